/*
 * A lazily created singleton, guarded by synchronization and used as the tab pane's close action.
 * Firing it makes the devices panel refresh its devices; any exception is logged rather than
 * rethrown.
 */
package unnamed;

import java.awt.event.ActionEvent;

public final class DeleteTabAction extends BaseAction {
	private static DeleteTabAction instance;
	
	public synchronized static DeleteTabAction getInstance() {
		if(instance == null) {
			instance = new DeleteTabAction();
		}
		return instance;
	}
	
	private DeleteTabAction() {
		super("Delete Tab");
	}

	public final void actionPerformed(ActionEvent e) {
		try {
			((DevicesPanel)DevicesPanel.getInstance()).refreshDevices();
		}catch (Exception ex) {
			AppLogger.logError(ex);
		}
	}
}
