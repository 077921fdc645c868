/*
 * On a confirmed OK, resets the device registers to defaults, disconnects the owner panel, and
 * then queues a notice telling the user to power cycle and reconnect.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ResetActionListener implements ActionListener {

	final ControllerPanel owner;

	ResetActionListener(final ControllerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Cancel or closing the dialog does nothing.
		if (JOptionPane.showConfirmDialog(
				FrameUtils.getMainFrame(),
				"All parameters (including Modbus Address) will be set to default values. Proceed?",
				"Warning", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			owner.controller.getDevice().initRegisters();
			owner.disconnect();

			// The notice is queued behind pending events rather than shown inside this handler.
			EventQueue.invokeLater(new Runnable() {
				@Override
				public final void run() {
					try {
						JOptionPane.showMessageDialog(owner, "The device has been reset. Power cycle the device and reconnect.", "Info", 
								JOptionPane.INFORMATION_MESSAGE);
					} catch (final Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
	}
}
