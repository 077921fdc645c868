package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Base of the program's actions. actionPerformed hands on to performAction; an action overrides
 * one or the other.
 */
public abstract class BaseAction extends AbstractAction {

	public BaseAction(String name) {
		super(name);
	}

	public BaseAction(String name, Icon icon) {
		super(name, icon);
	}

	public void actionPerformed(ActionEvent e) {
		performAction(e);
	}

	public void performAction(ActionEvent e) {
	}
}
