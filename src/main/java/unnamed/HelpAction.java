package unnamed;

import com.adc.helper.AdcAppHelper;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Eager singleton opening the main tool bar help page.
 */
public final class HelpAction extends BaseAction {
	private static final HelpAction instance;

	public static final HelpAction getInstance() {
		return instance;
	}

	private HelpAction() {
		super("Help...",
				new ImageIcon(ResourceLoader.loadImage("apps/images/common/help.png")));
		// Mnemonic is I.
		this.putValue("MnemonicKey", new Integer(KeyEvent.VK_I));
		// F1 with no modifiers.
		this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
	}

	static {
		instance = new HelpAction();
	}

	public final void actionPerformed(ActionEvent e) {
		AdcAppHelper.showHelp("Main_Tool_Bar_Help");
	}
}
