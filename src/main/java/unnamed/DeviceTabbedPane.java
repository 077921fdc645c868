package unnamed;

import com.jidesoft.swing.JideTabbedPane;

/**
 * Tabbed pane of the device and graph tabs. insertIndex and movedIndex describe a tab being
 * moved to a new place; -1 means no tab is being moved.
 */
public class DeviceTabbedPane extends JideTabbedPane {

	/** True when the moved tab goes after the insert index. */
	protected boolean insertAfter = false;
	private int insertIndex = -1;
	private int movedIndex = -1;

	public DeviceTabbedPane() {
		super();
	}

	public int getInsertIndex() {
		return insertIndex;
	}

	public int getMovedIndex() {
		return movedIndex;
	}
}
