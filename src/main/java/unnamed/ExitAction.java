/*
 * One shared Exit action is created in the static initializer; firing it closes every window
 * through WindowCloseHandler.closeAll.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public final class ExitAction extends BaseAction {
	private static final ExitAction instance;

	public static final ExitAction getInstance() {
		return instance;
	}

	private ExitAction() {
		super("Exit",
				new ImageIcon(ResourceLoader.loadImage("apps/images/common/exit.png")));
	}

	static {
		instance = new ExitAction();
	}

	public final void actionPerformed(ActionEvent e) {
		WindowCloseHandler.closeAll();
	}
}
