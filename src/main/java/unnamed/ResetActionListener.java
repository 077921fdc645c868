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
		final int showConfirmDialog;
		final int choice;
		// 0 is OK_OPTION; Cancel or closing the dialog does nothing.
		if ((choice = (showConfirmDialog = JOptionPane.showConfirmDialog(
				FrameUtils.getMainFrame(),
				"All parameters (including Modbus Address) will be set to default values. Proceed?",
				"Warning", JOptionPane.OK_CANCEL_OPTION))) == 0) {
			// The device is reset before disconnecting, while the link is still open.
			owner.controller.getDevice().initRegisters();
			owner.disconnect();

			// Queued so the notice appears after this action has finished.
			EventQueue.invokeLater(new Runnable() {
				private ResetActionListener listener;
				{
					listener = ResetActionListener.this;
				}
				@Override
				public final void run() {
					try {
						final ControllerPanel panel;

						// Message type 1 is INFORMATION_MESSAGE.
						JOptionPane.showMessageDialog(panel = listener.owner, "The device has been reset. Power cycle the device and reconnect.", "Info", 
								1);
					} catch (final Exception ex) {
						final Exception ex2 = ex;
						ex.printStackTrace();
					}
				}
			});
		}
	}
}
