/*
 * Base panel for dockable frames that stay where they are placed: the constructor turns off
 * docking and floating, fixes a 300 by 400 preferred and maximum size and clears bit 8 of the
 * available-buttons mask. Each instance takes the next value of a class-wide counter as its
 * initial index, so panels get ascending indices in creation order, starting at 1. When
 * dockableFrameHidden is delivered and clearOnHide is set, the panel empties its content pane.
 */
package unnamed;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPopupMenu;

public class DockPanel extends DockableFrame implements DockableFrameListener, PropertyChangeListener {

	private boolean pinned = false;
	private boolean clearOnHide = true;
	/**
	 * Shared by all instances and read and incremented only inside the synchronized block in the
	 * constructor, so two panels built on different threads never get the same index.
	 */
	private static Integer instanceCounter = 1;

	public DockPanel(String key, String title, String tabtitle) {
		super(key);
		// The name must equal the key, because showAndActivate passes getName() to the docking
		// manager to find this frame.
		setName(key);
		setTabTitle(tabtitle);
		setTitle(title);
		getContext().setDockable(false);
		getContext().setFloatable(false);
		setPreferredSize(new Dimension(300, 400));
		setMaximumSize(new Dimension(300, 400));
		setAvailableButtons(getAvailableButtons() & ~8);
		synchronized (DockPanel.class) {
			setInitIndex(DockPanel.instanceCounter++);
		}
	}

	public static void clearMenu(JPopupMenu menu) {
		menu.removeAll();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		evt.getSource().getClass();
		evt.getPropertyName();
	}

	@Override
	public void setDockingManager(DockingManager manager) {
		super.setDockingManager(manager);
	}

	public void dockableFrameActivated(DockableFrameEvent evt) {
	}

	public void dockableFrameAdded(DockableFrameEvent evt) {
	}

	public void dockableFrameAutohidden(DockableFrameEvent evt) {
	}

	public void dockableFrameAutohideShowing(DockableFrameEvent evt) {
	}

	public void dockableFrameDeactivated(DockableFrameEvent evt) {
	}

	public void dockableFrameDocked(DockableFrameEvent evt) {
	}

	public void dockableFrameFloating(DockableFrameEvent evt) {
	}

	public void dockableFrameMaximized(DockableFrameEvent evt) {
	}

	public void dockableFrameRemoved(DockableFrameEvent evt) {
	}

	public void dockableFrameRestored(DockableFrameEvent evt) {
	}

	public void dockableFrameMoved(DockableFrameEvent evt) {
	}

	public void dockableFrameShown(DockableFrameEvent evt) {
		this.getContentPane().getComponentCount();
	}

	public void dockableFrameHidden(DockableFrameEvent evt) {
		// The last focused component is cleared as well, since it could otherwise still point at a
		// child that was just removed.
		if (clearOnHide) {
			this.getContentPane().removeAll();
			this.setLastFocusedComponent(null);
		}
	}

	public void dockableFrameTabShown(DockableFrameEvent evt) {
		this.getContentPane().getComponentCount();
	}

	public void dockableFrameTabHidden(DockableFrameEvent evt) {
	}

	public void dockableFrameTransferred(DockableFrameEvent evt) {
	}

	public void showAndActivate() {
		getDockingManager().showFrame(getName());
		getDockingManager().activateFrame(getName());
	}

}
