/*
 * Builds and holds the single application window: the constructor registers it with
 * WindowCloseHandler and FrameUtils, docks the main menu bar, adds the devices frame, GraphFrame
 * and FacePlateView plus the status bar, and loads a layout last. The selected state of
 * LockLayoutAction sets the initial rearrange flags, is reapplied on each "selected" property
 * change, shapes the bar popup menu and is checked again whenever a frame is activated. A layout
 * comes from the persisted store first, then from a defaultLayout file, then from the docking
 * manager's defaults.
 */
package unnamed;

import com.jidesoft.action.DefaultDockableBarDockableHolder;
import com.jidesoft.action.DockableBar;
import com.jidesoft.action.DockableBarManager;
import com.jidesoft.action.DockableBarPopupMenuCustomizer;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.PopupMenuCustomizer;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.status.MemoryStatusBarItem;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;

/**
 * This is the main frame of the application.
 * It is implemented as a singleton class, so only one
 * instance can be created.
 */
public final class MainFrame extends DefaultDockableBarDockableHolder implements PropertyChangeListener {
	private static MainFrame instance = null;

	/**
	 * Gets a singleton MainFrame instance.
	 * There can be only one instance of this class.
	 * @return the one and only instance of this class
	 */
	public static synchronized MainFrame getInstance() {
		if (instance == null)
			instance = new MainFrame();
		return instance;
	}

	/**
	 * Class constructor; builds the docking layout and the status bar.
	 */
	private MainFrame() {
		setTitle(VersionInfo.getAppVersion()+" "+VersionInfo.getFullVersion());
		setIconImage(ResourceLoader.loadImage("apps/images/frame_icon.png"));
		addWindowListener(WindowCloseHandler.INSTANCE);
		// Swing itself does not close the window; the close request goes to the WindowCloseHandler
		// listener added above.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		ToolTipManager.sharedInstance().setInitialDelay(200);
		ToolTipManager.sharedInstance().setDismissDelay(7000);
		WindowCloseHandler.addFrame(this);
		FrameUtils.setMainFrame(this);
		DockableBar menuBar = new MainMenuBar();
		menuBar.setInitIndex(1);
		menuBar.setInitSide(1);
		menuBar.setInitMode(2);
		getDockableBarManager().addDockableBar(menuBar);
		getDockableBarManager().setDockableBarPopupMenuCustomizer(new DockableBarPopupMenuCustomizer() {
			// While the action is selected, the menu keeps its entries except those named for
			// hiding, rearranging or floating bars; while it is not selected, every entry is
			// removed.
			public void customizePopupMenu(JPopupMenu menu, DockableBarManager manager, Component component) {
				// remove built-in menu items about hiding/showing bars
				if (LockLayoutAction.getInstance().isSelected2()) {
					String menuName;
					int menuCount = menu.getComponentCount();
					Component[] menus = menu.getComponents();
					// Walks from the end because items are removed by index while menus is a
					// snapshot taken before the loop: removing index 3 of five items leaves
					// indices 0 to 2 unchanged, so menus[i] still matches menu position i at every
					// later step.
					for (int i = menuCount - 1; i >= 0; i--) {
						Component item = menus[i];
						menuName = item.getName();
						if ("DockableBar.hidable".equals(menuName)
								|| "DockableBar.rearrangeable".equals(menuName)
								|| "DockableBar.floatable".equals(menuName)) {
							menu.remove(i);
						}
					}
					// The snapshot is taken again because the removals shifted positions; a
					// separator left in the last place is then dropped.
					menus = menu.getComponents();
					menuCount = menu.getComponentCount();
					if (menus[menuCount - 1] instanceof JPopupMenu.Separator) {
						menu.remove(menuCount - 1);
					}
					// When the menu belongs to a bar, the entry named after that bar's title is
					// moved to position 0 with a new separator at 1; only the first match found
					// from the end is moved.
					if (component instanceof DockableBar) {
						// move the item of the bar that was clicked to the top of the menu
						menus = menu.getComponents();
						menuCount = menu.getComponentCount();
						String barTitle = ((DockableBar) component).getTitle();
						for (int i = menuCount - 1; i >= 0; i--) {
							Component item = menus[i];
							if (barTitle.equals(item.getName())) {
								menu.remove(i);
								menu.insert(item, 0);
								menu.insert(new JPopupMenu.Separator(), 1);
								break;
							}
						}
					}
				} else {
					menu.removeAll();
				}
			}
		});
		DockingManager manager = getDockingManager();
		DockableFrame devicesFrame = new DockableFrame(DevicesPanel.SOLO_DEVICES_TITLE, JideIconsFactory.getImageIcon("jide/dockableframe_1.gif"));
		devicesFrame.setPreferredSize(new Dimension(200, 200));
		devicesFrame.getContext().setInitMode(4);
		devicesFrame.getContext().setInitSide(16);
		devicesFrame.getContext().setInitIndex(1);
		devicesFrame.setFloatable(false);
		devicesFrame.setDockable(false);
		devicesFrame.setShowTitleBar(false);
		devicesFrame.setFocusable(true);

		devicesFrame.add((DevicesPanel) DevicesPanel.getInstance());
		getDockableBarManager().setHidable(true);
		getDockingManager().setFloatable(true);
		getDockingManager().setHidable(true);
		manager.addFrame(devicesFrame);
		manager.addFrame(GraphFrame.getInstance());
		manager.addFrame(FacePlateView.getInstance());

		manager.getWorkspace().setAcceptDockableFrame(false);
		manager.getWorkspace().setAdjustOpacityOnFly(true);
		
		StatusBarPanel statusBar = StatusBarPanel.getInstance();
		if(SystemConfig.isInternalMode()) {
			statusBar.add(new MemoryStatusBarItem(), "flexible");
		}
		add(statusBar, BorderLayout.SOUTH);
		// From here on each "selected" change of LockLayoutAction reaches propertyChange below and
		// reapplies the rearrange flags.
		LockLayoutAction.getInstance().addPropertyChangeListener(this);
		final MainFrame mainFrame = this;
		final DockingManager dockingManager = this.getDockingManager();
		dockingManager.setDoubleClickAction(-1);
		// setRearrangeEnabled at the end of the constructor sets the rearrangeable flag again from
		// the action's state, replacing this value.
		dockingManager.setRearrangable(false);
		dockingManager.setFloatable(true);
		dockingManager.setHidable(true);
		dockingManager.setShowTitleBar(true);
		dockingManager.setOutlineMode(2);
		dockingManager.setSidebarRollover(false);
		dockingManager.setAutohideAllTabs(false);
		dockingManager.setGroupAllowedOnSidePane(false);
		dockingManager.setStepDelay(10);
		dockingManager.setSteps(10);
		dockingManager.addDockableFrameListener(new DockableFrameListener() {
			
			public void dockableFrameTransferred(DockableFrameEvent event) {
			}
			
			public void dockableFrameTabShown(DockableFrameEvent event) {
			}
			
			public void dockableFrameTabHidden(DockableFrameEvent event) {
			}
			
			public void dockableFrameShown(DockableFrameEvent event) {
			}
			
			public void dockableFrameRestored(DockableFrameEvent event) {
			}
			
			public void dockableFrameRemoved(DockableFrameEvent event) {
			}
			
			public void dockableFrameMoved(DockableFrameEvent event) {
			}
			
			public void dockableFrameMaximized(DockableFrameEvent event) {
			}
			
			public void dockableFrameHidden(DockableFrameEvent event) {
			}
			
			public void dockableFrameFloating(DockableFrameEvent event) {
			}
			
			public void dockableFrameDocked(DockableFrameEvent event) {
			}
			
			public void dockableFrameDeactivated(DockableFrameEvent event) {
			}
			
			public void dockableFrameAutohideShowing(DockableFrameEvent event) {
			}
			
			public void dockableFrameAutohidden(DockableFrameEvent event) {
			}
			
			public void dockableFrameAdded(DockableFrameEvent event) {
			}
			
			// While the action is selected, activating the frame keyed by SOLO_DEVICES_TITLE turns
			// rearranging off and activating any other frame turns it back on; while it is not
			// selected the flags are left as they are.
			public void dockableFrameActivated(DockableFrameEvent event) {
				if (LockLayoutAction.getInstance().isSelected2()) {
					mainFrame.setRearrangeEnabled(!DevicesPanel.SOLO_DEVICES_TITLE.equals(event.getDockableFrame().getKey()));
				}
			}
		});
		dockingManager.setTabbedPaneCustomizer(new DockingManager.TabbedPaneCustomizer() {
			public void customize(JideTabbedPane tabbedPane) {
				tabbedPane.setTabPlacement(JTabbedPane.TOP);
			}
		});
		// Popup menus of DockPanel frames are emptied through DockPanel.clearMenu; the menus of
		// other frames keep their default entries.
		dockingManager.setPopupMenuCustomizer(new PopupMenuCustomizer() {
			public void customizePopupMenu(JPopupMenu menu, DockingManager dockingManager, DockableFrame dockableFrame, boolean onTab) {
				if(dockableFrame instanceof DockPanel) {
					DockPanel.clearMenu(menu);
				}
			}
		});
		
		// Applies the action's current state once, since the listener only reacts to later
		// changes.
		setRearrangeEnabled(LockLayoutAction.getInstance().isSelected2());
		
		loadLayout();
	}
	
	private void loadLayout() {
		getDockingManager().beginLoadLayoutData();
		// A persisted layout takes priority; the file and the defaults are used only when
		// loadSavedLayout returns false.
		if (loadSavedLayout())
			return;
		File file = new File("defaultLayout");
		// success records only that defaultLayout, resolved against the working directory, is a
		// regular file.
		boolean success = file.isFile();
		if (success) {
			this
					.getLayoutPersistence().loadLayoutDataFromFile("defaultLayout");
		} else {
			System.out.println("cannot open file defaultLayout");
		}
		if (!success) {
			System.out.println("AdcDesktop: failed to load default layout - loading explicit");
			// With neither layout source available, both managers fall back to their defaults, and
			// each frame that is not docked after the reset is hidden.
			getDockingManager().resetToDefault();
			getDockableBarManager().resetToDefault();
			DockingManager manager = getDockingManager();
			List frameNames = manager.getAllFrameNames();
			for (Iterator iterator = frameNames.iterator(); iterator.hasNext();) {
				String name = (String) iterator.next();
				DockableFrame frame = manager.getFrame(name);
				if (!frame.isDocked()) {
					manager.hideFrame(name);
				}
			}
		}
	}
	
	/**
	 * true lets the user rearrange and float dock bars, rearrange frames and reorder tabs; false
	 * turns all of these off and makes dragging preserve frame state.
	 */
	private void setRearrangeEnabled(boolean value) {
		// disable rearranging dock tool bars
		getDockableBarManager().setRearrangable(value);
		getDockableBarManager().setFloatable(value);
		
		// disable rearranging dock
		DockingManager manager = getDockingManager();
		manager.setRearrangable(value);
		manager.setPreserveStateOnDragging(!value);
		manager.setTabReorderAllowed(value);
	}

	/**
	 * Returns true only when a layout stored under LAYOUTPRESISTENTIDENTIFIER exists and loads
	 * without a RuntimeException; such an exception is printed and reported as false, so
	 * loadLayout moves on to the file.
	 */
	private boolean loadSavedLayout() {
		boolean loaded = false;
		try {
			if (getLayoutPersistence().isLayoutAvailable(LAYOUTPRESISTENTIDENTIFIER)) {
				getLayoutPersistence().loadLayoutDataFrom(LAYOUTPRESISTENTIDENTIFIER); 
				loaded=true;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return loaded;
	}
	
	private transient static final String LAYOUTPRESISTENTIDENTIFIER="adcsolo";

	public void propertyChange(PropertyChangeEvent evt) {
		// Only the "selected" property is handled; its new value is unboxed, so it must be a
		// non-null Boolean.
		if ("selected".equals(evt.getPropertyName())) {
			Object newValue = evt.getNewValue();
			setRearrangeEnabled((Boolean) newValue);
		}
	}
}
