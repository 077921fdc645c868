/*
 * Each performance builds a fresh SingleCommandDialog, places it relative to the main frame and
 * shows it; Ctrl+L is registered as the accelerator key.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 *
 * Opens a dialog which allows a user to run a single command.
 *
 */
public final class RunSingleCommandAction extends BaseAction{

	static{
		// Class initialisation runs the constructor once, and the instance is not kept here.
		new RunSingleCommandAction();
	}

	public RunSingleCommandAction(){
		super("Run Single Command...");
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
	}

	@Override
	public final void performAction(final ActionEvent event){
		final SingleCommandDialog dialog = new SingleCommandDialog();
		dialog.setLocationRelativeTo(FrameUtils.getMainFrame());
		dialog.setVisible(true);

	}
}
