/*
 * Commits an edited NumericField when it loses focus for good, through the owner panel's running
 * or stopped path, and selects all of a field's text after it gains focus.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingUtilities;

final class FocusCommitListener implements FocusListener {
	private ControllerPanel owner;

	FocusCommitListener(final ControllerPanel owner) {
		this.owner = owner;

	}

	public final void focusLost(final FocusEvent focusEvent) {
		final NumericField numericField = (NumericField) focusEvent.getSource();
		// Temporary focus loss and unchanged or empty text skip the commit.
		if (!focusEvent.isTemporary() && numericField.hasChanged()) {
			if (owner.isRunning()) {
				owner.commitWhileRunning(numericField);
			} else {
				owner.commitWhileStopped(numericField);
			}
		}

	}

	public final void focusGained(final FocusEvent focusEvent) {
		SwingUtilities.invokeLater(new Runnable() {
			private FocusEvent event;

			{
				this.event = focusEvent;
			}

			public final void run() {
				((NumericField) this.event.getSource()).selectAll();
			}
		});
	}
}
