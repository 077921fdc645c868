/*
 * One shared Disconnect action is created in the static initializer and starts disabled. It
 * listens to the devices panel and takes its enabled state from each event's new value. Firing it
 * disconnects the devices panel's selected device.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;

public final class DisconnectAction extends BaseAction {
	private static final DisconnectAction instance;

	public static final DisconnectAction getInstance() {
		return instance;
	}

	private DisconnectAction() {
		super("Disconnect",
				new ImageIcon(ResourceLoader.loadImage("apps/images/common/disconnect.png")));
		this.setEnabled(false);

		((DevicesPanel)DevicesPanel.getInstance()).addChangeListener(new PropertyChangeListener() {
			public final void propertyChange(PropertyChangeEvent evt) {
				// Unboxes the new value directly, so every event from the devices panel must carry
				// a non-null Boolean.
				DisconnectAction.this.setEnabled(((Boolean)evt.getNewValue()).booleanValue());
			}
		});
	}

	static {
		instance = new DisconnectAction();
	}

	public final void actionPerformed(ActionEvent e) {
		((DevicesPanel)DevicesPanel.getInstance()).disconnectSelected();
	}
}
