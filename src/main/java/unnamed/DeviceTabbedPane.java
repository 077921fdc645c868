package unnamed;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Tabbed pane of the device and graph tabs. A tab dragged and dropped on another tab moves before
 * or after it, by the half it was dropped on. insertIndex and movedIndex describe a tab being
 * moved to a new place while the change listeners run; -1 means no tab is being moved.
 */
public class DeviceTabbedPane extends JideTabbedPane {

	/** True when the moved tab goes after the insert index. */
	protected boolean insertAfter = false;
	private int insertIndex = -1;
	private int movedIndex = -1;

	public DeviceTabbedPane() {
		super();
		MouseAdapter drag = new MouseAdapter() {
			private int pressedIndex = -1;
			private boolean dragged = false;

			@Override
			public void mousePressed(MouseEvent e) {
				pressedIndex = indexAtLocation(e.getX(), e.getY());
				dragged = false;
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				dragged = true;
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				int target = indexAtLocation(e.getX(), e.getY());
				if (dragged && pressedIndex != -1 && target != -1 && target != pressedIndex) {
					moveTab(pressedIndex, e.getX() < getBoundsAt(target).getCenterX() ? target : target + 1);
				}
				pressedIndex = -1;
			}
		};
		addMouseListener(drag);
		addMouseMotionListener(drag);
	}

	/**
	 * Moves the tab at from into the gap before the tab at insert (the tab count for the end). The
	 * listeners first see the moved tab selected with the indexes set, then the tab in its new
	 * place with the indexes cleared.
	 */
	void moveTab(int from, int insert) {
		if (insert == from || insert == from + 1) {
			return;
		}
		setSelectedIndex(from);
		movedIndex = from;
		insertIndex = insert;
		insertAfter = insert > from;
		fireStateChanged();
		movedIndex = -1;
		insertIndex = -1;
		insertAfter = false;
		moveSelectedTabTo(insert > from ? insert - 1 : insert);
		fireStateChanged();
	}

	public int getInsertIndex() {
		return insertIndex;
	}

	public int getMovedIndex() {
		return movedIndex;
	}
}
