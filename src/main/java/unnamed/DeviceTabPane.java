/*
 * Holds one ControllerPanel per tab, with a static list devices kept index-aligned with the tabs
 * and shared by every instance. AddTabTask adds tabs on the event thread up to a limit of 16 and
 * fires "Tab.Count.Changed" to listeners registered through addTabCountListener. On a selection
 * change the newly selected panel is marked active, the previous one inactive, and the status bar
 * is given the new panel; after a tab drag the list is reordered to match. The static queries walk
 * the same list for running devices, and the selected-device helpers delegate to the panel at the
 * selected index.
 */
package unnamed;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DeviceTabPane extends DeviceTabbedPane implements ChangeListener {
	/**
	 * The panel made in the constructor; disconnectSelected, closeDevice and the
	 * connection-listener methods act on this panel, not on whichever tab is selected.
	 */
	private ControllerPanel device;
	/**
	 * Element i is the panel shown in tab i: AddTabTask appends to it, removeSelectedTab removes
	 * from it and stateChanged reorders it.
	 */
	private static Vector devices = new Vector();
	/**
	 * Set once the 16-tab dialog has been shown, so later attempts at the limit are refused
	 * silently.
	 */
	private boolean limitWarned=false;
	/**
	 * The tab selected at the previous change, whose panel is made inactive on the next one.
	 */
	private int lastTabIndex=0;
	private static String tabCountProperty = "Tab.Count.Changed"; 

	protected DeviceTabPane() {
		this.device = new ControllerPanel(this);
		this.setTabEditingAllowed(false);
		
		this.setShowCloseButton(true);
		this.setShowCloseButtonOnTab(true);
		this.setBoldActiveTab(true);
		this.setRightClickSelect(true);
		this.setShowCloseButtonOnSelectedTab(true);

		
		this.setCloseAction(DeleteTabAction.getInstance());
		// The first tab is added later on the event dispatch thread, after the constructor has
		// returned.
		SwingUtilities.invokeLater(new AddTabTask("Solo-Not Connected",this.device));
		
		this.addPropertyChangeListener(new PropertyChangeListener() {
			public final void propertyChange(PropertyChangeEvent evt) {
				ControllerPanel device;
				// Ignores every other property and any selection made before a panel is in the
				// list.
				if (!"selectedIndex".equals(evt.getPropertyName()) || devices.size() <= 0) {
				return;
				}
				if ((device = getSelectedDevice()) != null) {
					StatusBarPanel.getInstance().setDevice(device);
				}
			}
		});
		this.addChangeListener(this);
		
	}
	public void stateChanged(ChangeEvent e) {
		
		if (this.getSelectedIndex() != -1 && devices.size() > 0) {
			ControllerPanel device;
			// The lookup by selected index only works while the list order matches the tab order.
			device = (ControllerPanel)this.devices.get(this.getSelectedIndex());
			// keep the device list in step with a reordered tab
			if(getInsertIndex() != -1) {
				// When the moved tab is the selected one, its panel is inserted again at the
				// insert index and then one copy is removed: at the selected index when
				// insertAfter is set, one past it otherwise. This leaves one entry per tab.
				if(this.getSelectedIndex() == getMovedIndex()) {
					this.devices.insertElementAt(device,getInsertIndex());
					if(this.insertAfter)
						this.devices.remove(this.getSelectedIndex());
					else
						this.devices.remove(this.getSelectedIndex() + 1);
				}
			}
			if (device !=null) {
				// Checks that lastTabIndex is still inside the list, since tabs may have been
				// removed since it was recorded.
				if(lastTabIndex <= devices.size()-1)
					((ControllerPanel)this.devices.get(lastTabIndex)).setDeviceActive(false);
				device.setDeviceActive(true);
				StatusBarPanel.getInstance().setDevice(device);
				lastTabIndex = this.getSelectedIndex();
			}
		}
	}
	
	final class AddTabTask implements Runnable {
		private String title;
		private ControllerPanel device;
		public AddTabTask(String title,ControllerPanel device) {
			this.title=title;
			this.device=device;
		}
		public final void run() {
			try {
				// An add at 16 tabs is refused, and only the first refusal shows the dialog.
				if (DeviceTabPane.this.getTabCount() != 16) {
					
					JScrollPane sp=new JScrollPane(this.device);
					sp.setPreferredSize(new Dimension(530,530));
					// The name is the 1-based tab position at add time; for example, the third tab
					// added gets "3".
					device.setName("" + (DeviceTabPane.this.getTabCount()+1));
					// The panel goes into the list before addTab and setSelectedIndex. Both can
					// fire stateChanged, which must then find the panel at the new index.
					DeviceTabPane.devices.add(device);
					DeviceTabPane.this.addTab(this.title,sp);
					DeviceTabPane.this.setSelectedIndex(DeviceTabPane.this.getTabCount()-1);
					
					// The old value false and the new value, a panel, always differ, so the change
					// is always delivered to tab-count listeners.
					DeviceTabPane.this.firePropertyChange(DeviceTabPane.tabCountProperty, Boolean.valueOf(false), device);
				} else if (!DeviceTabPane.this.limitWarned) {
					DeviceTabPane.this.limitWarned=true;
					JOptionPane.showMessageDialog(this.device, "Only 16 devices can be configured at a time.", "Error", JOptionPane.ERROR_MESSAGE);
				}
				return;
			} catch (Exception e) {
				AppLogger.logError(e);
			}
		}
	}
	public final void addTabCountListener(PropertyChangeListener listener) {
		addPropertyChangeListener(tabCountProperty, listener);
	}
	/**
	 * Returns null when the list is empty or no tab is selected.
	 */
	final protected ControllerPanel getSelectedDevice() {
		ControllerPanel panel=null;
		if (this.devices.size() != 0 && this.getSelectedIndex() != -1) {
			panel=(ControllerPanel)this.devices.get(this.getSelectedIndex());
		} 
		return panel;
	}
	
	/**
	 * True if any running panel's device has the given address.
	 */
	public static boolean hasDevice(int address) {
		// Stops at the first match. A panel that is not running never matches, even when its
		// device has the address.
		boolean flag=false;
		
		Iterator<ControllerPanel> it=DeviceTabPane.devices.iterator();
		while (it.hasNext()) {
			ControllerPanel devicePanel = it.next();
		
			if(devicePanel.isRunning() &&
					devicePanel.getDevice() != null &&
					devicePanel.getDevice().getAddress() == address)
			{
				flag=true;
				break;
			}
		}

		return flag;
	}
	
	/**
	 * Returns the devices of running panels in tab order, as a raw List; the list is empty when
	 * none are running.
	 */
	public static List getActiveDevices()
	{
		List l = new ArrayList();
		Iterator<ControllerPanel> it=DeviceTabPane.devices.iterator();
		while (it.hasNext()) {
			ControllerPanel devicePanel = it.next();
			
			if(devicePanel.isRunning()) {
				l.add(devicePanel.getDevice());
			}
		}
		return l;
	}
	/**
	 * Needs a selected tab, as getSelectedDevice returns null otherwise; the same holds for the
	 * pattern methods below.
	 */
	public final DataLogger getSelectedLogger() {
		return this.getSelectedDevice().getDevice();
	}
	/**
	 * The panel leaves the list before its tab is removed. The selection change that the removal
	 * fires then sees a list that already matches the remaining tabs.
	 */
	protected final void removeSelectedTab() {
		ControllerPanel panel=null;
		if (this.devices.size() != 0 && this.getSelectedIndex() != -1) {
			panel=(ControllerPanel)this.devices.get(this.getSelectedIndex());
		}
		panel.disconnect();
		devices.remove(panel);
		this.remove(this.getSelectedComponent());
		if(this.getSelectedDevice() != null) {
			this.getSelectedDevice().requestFocus();
		}
	}
	protected final void disconnectSelected() {
		this.device.disconnect();
	}
	/**
	 * Returns true as soon as one panel is running; an empty list gives false.
	 */
	public static boolean isAnyConnected() {
		boolean flag=false;
		Iterator<ControllerPanel> it=DeviceTabPane.devices.iterator();
		while (it.hasNext()) {
			ControllerPanel devicePanel = it.next();
			if (devicePanel.isRunning()) {
				flag=true;
				break;
			}
		}
		return flag;
	}
	/**
	 * Calls disconnect on every panel in the list, running or not.
	 */
	protected static void disconnectAll() {
		Iterator<ControllerPanel> it=DeviceTabPane.devices.iterator();
		while (it.hasNext()) {
			it.next().disconnect();
		}
	}
	protected final void addConnectionListener(PropertyChangeListener listener) {
		// Listeners hear only the "connected" property of the constructor's panel.
		this.device.addPropertyChangeListener("connected",listener);
	}
	protected final void removeConnectionListener(PropertyChangeListener listener) {
		this.device.removePropertyChangeListener("connected",listener);
	}
	protected final void closeDevice() {
		this.device.onClose();
	}
	protected final PatternData readSelectedPatterns() {
		return this.getSelectedDevice().readPatterns();	
	}
	protected final void writeSelectedPatterns() {
		this.getSelectedDevice().writePatterns();
	}
	protected final int getSelectedActivePattern() {
		return this.getSelectedDevice().getActivePattern();
	}
	protected final void setSelectedActivePattern(int pattern) {
		this.getSelectedDevice().setActivePattern(pattern);
	}
}
