package unnamed;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Dialog which can be used to indicate to the user that the application is busy. An instance can
 * be created via the {@link #show} method and released via {@link #close}.
 */
public class ProgressDialog implements ActionListener {
	/**
	 * At most one dialog exists at a time; it is set and cleared under the class lock.
	 */
	private static ProgressDialog current;
	
	private JDialog dialog;
	private JWindow backWindow;
	private JLabel messageLabel;
	private JProgressBar progressBar;
	
	private Timer showTimer;
	
	private WindowOpenWaiter waiter;
	private RuntimeException failure;
	
	/**
	 * Shows a ProgressDialog. The show timer is always started.
	 *
	 * @param owner the Window from which the dialog is displayed
	 * @param message the message to display (may not be null)
	 * @param startTimer not used
	 * @return a ProgressDialog (may be null if another is already displayed)...
	 */
	public static ProgressDialog show(Window owner, String message, boolean startTimer) {
		// Always open-ended: there is no action, so the dialog is shown later on the EDT and this
		// returns at once.
		return showInternal(owner, message, true, null);
	}
	
	/**
	 * Common code for showing ProgressDialogs which are either open-ended or
	 * tied to the completion of a long running operation.
	 */
	private static ProgressDialog showInternal(
	    Window owner,
	    String message,
	    boolean startTimer,
	    final Runnable action)
	{
		final Runnable finalizer = null;
		ProgressDialog pd = null;
		
		// Checking and setting under the class lock means a concurrent caller gets null instead of
		// a second dialog.
		synchronized (ProgressDialog.class) {
			if (current == null) {
				current = pd = new ProgressDialog(owner, message, startTimer);
			}
		}
		
		if (pd != null) {
			final ProgressDialog dlg = pd;
			
			// all ProgressDialogs invoke this
			Runnable dialogRunner = new Runnable() {
				public final void run() {
					// The dialog is application-modal, so setVisible blocks its caller until the
					// dialog is disposed.
					dlg.dialog.setVisible(true);
				}
			};
			
			// for open-ended ProgressDialogs
			if (action == null) {
				// Deferred to the EDT so the caller is not blocked by the modal setVisible.
				SwingUtilities.invokeLater(dialogRunner);
			}
			
			// for ProgressDialogs tied to an operation
			else {
				dlg.failure = null;
				
				Runnable actionRunner = new Runnable() {
					public final void run() {
						try {
							// Holds the action back until the dialog window has opened, or closed,
							// so it never runs before the dialog is up.
							dlg.waiter.awaitOpened();
							action.run();
						} catch (RuntimeException e) {
							dlg.failure = e;
						} finally {
							finalizer.run();
						}
					}
				};
				
				// If ProgressDialog is shown from EDT, run action in new background thread.
				if (SwingUtilities.isEventDispatchThread()) {
					// On the EDT the action must run on another thread, because the modal
					// setVisible below blocks this thread.
					new Thread(actionRunner).start();
					dialogRunner.run();
				}
				
				// If ProgressDialog is shown from non-EDT thread, show the dialog on the EDT
				// and run the action on the current thread
				else {
					SwingUtilities.invokeLater(dialogRunner);
					actionRunner.run();
				}
				
				// Rethrows on the caller's thread any RuntimeException the action raised.
				if (dlg.failure != null) {
					throw (RuntimeException) dlg.failure;
				}
			}
		}
		
		return pd;
	}
	
	/**
	 * Hides the current ProgressDialog if one is being displayed.
	 */
	public synchronized static void hide() {
		if (current != null) {
			final ProgressDialog progress = current;
			SwingUtilities.invokeLater(new Runnable() {
				public final void run() {
					// If the show timer is still pending, stopping it keeps the back window from
					// ever appearing; otherwise the visible back window is hidden.
					boolean isRunning = progress.showTimer.isRunning();
					boolean isVisible = progress.backWindow.isVisible();
					
					if (isRunning || isVisible) {
						if (isRunning) {
							progress.showTimer.stop();
						} else {
							progress.backWindow.setVisible(false);
						}
					}
					
				}
			});
		}
	}
	
	/**
	 * Reveals the current ProgressDialog if one is being displayed.
	 */
	public synchronized static void reveal() {
		if (current != null){
			final ProgressDialog progress = current;
			SwingUtilities.invokeLater(new Runnable() {
				public final void run() {
					boolean isRunning = progress.showTimer.isRunning();
					boolean isVisible = progress.backWindow.isVisible();
					// Restarts the zero-delay timer only when the back window is neither pending
					// nor visible.
					if (!(isRunning || isVisible)) {
						progress.showTimer.start();
					}
				}
			});
		}
	}
	
	/**
	 * Closes the current ProgressDialog and releases all associated resources.
	 */
	public synchronized static void close(final ProgressDialog target) {
		// A stale handle is ignored. current is cleared at once, so a new show can succeed before
		// this disposal runs.
		if (current != null && current == target) {
			current = null;
			
			SwingUtilities.invokeLater(new Runnable() {
				public final void run() {
					// Stop the timer in case dialog is closed before it fires...
					target.showTimer.stop();
					
					// A dialog shown since keeps the wait cursor and the suspended closing.
					if (current == null)
						target.dialog.getOwner().setCursor(Cursor.getDefaultCursor());
					target.progressBar.setIndeterminate(false);
					
					target.backWindow.dispose();
					target.dialog.dispose();
					
					// Re-enables frame closing, which was suspended in the constructor.
					if (current == null)
						WindowCloseHandler.setExitOnClose(true);
				}
			});
		}
	}
	
	public synchronized static void forceClose() {
		if (current == null) {
			return;
		}
		// Unlike close, current is cleared only inside this runnable, so show returns null until
		// it has run.
		SwingUtilities.invokeLater(new Runnable() {
			public final void run() {
				// Already closed by an earlier close or forceClose.
				if (current == null)
					return;
				// Stop the timer in case dialog is closed before it fires...
				current.showTimer.stop();
				
				current.dialog.getOwner().setCursor(Cursor.getDefaultCursor());
				current.progressBar.setIndeterminate(false);
				
				current.backWindow.dispose();
				current.dialog.dispose();
				 
				WindowCloseHandler.setExitOnClose(true);
				
				current = null;
			}
		});
	}
	
	/**
	 * Creates a new ProgressDialog. Falls back to the main frame as the owner
	 * when the given owner is null or not displayable.
	 *
	 * @param owner the window which owns this dialog
	 * @param message the message to display in the dialog (may not be null)
	 * @param startTimer whether to start the show timer immediately
	 */
	private ProgressDialog(Window owner, String message, boolean startTimer) {
		if (owner == null || !owner.isDisplayable()) {
			owner = FrameUtils.getMainFrame();
		}
		
		this.dialog = new JDialog(owner, Dialog.ModalityType.APPLICATION_MODAL);
		this.dialog.setUndecorated(true);
		this.waiter = new WindowOpenWaiter();
		this.dialog.addWindowListener(waiter);
		
		// All visible content goes in this back window owned by the dialog; the undecorated dialog
		// itself has no content.
		this.backWindow = new JWindow(dialog);
		this.backWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		JPanel p = new JPanel(new GridBagLayout());
		p.setBorder(BorderFactory.createEtchedBorder());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets.top = 45;
		gc.insets.left = 11;
		gc.insets.right = 12;
		gc.insets.bottom = 12;
		gc.anchor = GridBagConstraints.FIRST_LINE_START;
		gc.fill = GridBagConstraints.HORIZONTAL;
		
		this.progressBar = new JProgressBar();
		this.progressBar.setIndeterminate(true);
		
		p.add(progressBar, gc);
		gc.gridy += 1;
		gc.insets.top = 0;
		gc.fill = GridBagConstraints.BOTH;
		
		messageLabel = new JLabel();
		
		gc.weightx = 1.0d;
		gc.weighty = 1.0d;
		p.add(messageLabel, gc);
		backWindow.getContentPane().add(p, BorderLayout.CENTER);
		
		backWindow.setSize(300, 150);
		backWindow.setLocationRelativeTo(owner);
		
		// A zero delay with no repeat makes actionPerformed show the back window once, on a later
		// EDT turn.
		this.showTimer = new Timer(0, this);
		this.showTimer.setRepeats(false);
		messageLabel.setText(message);
		
		// Frame closing stays off while this dialog exists; close and forceClose turn it back on.
		WindowCloseHandler.setExitOnClose(false);
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		if (startTimer) {
			showTimer.start();
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		this.backWindow.setVisible(true);
	}
	
	/**
	 * While opened is true, awaitOpened waits; windowOpened or windowClosed clears it and wakes
	 * the waiter.
	 */
	final class WindowOpenWaiter extends WindowAdapter {
		private boolean opened;
		
		private WindowOpenWaiter() {
			this.opened = true;
		}
		
		public final synchronized void
		windowOpened(WindowEvent e) {
			this.opened = false;
			this.notify();
		}
		
		public final synchronized void
		windowClosed(WindowEvent e) {
			this.opened = false;
			this.notify();
		}
		
		private synchronized void awaitOpened() {
			while (opened) {
				try {
					// An interrupt does not end the wait; the loop keeps waiting until the flag is
					// cleared.
					this.wait();
				} catch (InterruptedException e) {
					// tough luck...
				}
			}
		}
	}
}
