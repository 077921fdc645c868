/*
 * One shared "Add Device" action is created in the static initializer. Each time it fires it
 * starts a new thread that asks the devices panel to show its not-connected view, so that call
 * runs off the event dispatch thread.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public final class AddDeviceAction extends BaseAction {
	private static final AddDeviceAction instance;

	public static final AddDeviceAction getInstance() {
		return instance;
	}

	private AddDeviceAction() {
		super("Add Device",
				new ImageIcon(ResourceLoader.loadImage("apps/images/main_toolbar/new_device.png")));
	}

	static {
		instance = new AddDeviceAction();
	}

	public final void actionPerformed(ActionEvent e) {
		new Thread (new Runnable() {
			public final void run() {
				((DevicesPanel)DevicesPanel.getInstance()).showNotConnected();
			}
		}).start();
	}

}
