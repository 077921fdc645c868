/*
 * Single status bar that shows the connection state and the indicators of one controller panel:
 * autotune, two outputs, three alarms, two events and the firmware text. refreshStatus is the one
 * place that maps device state to the labels; it runs at construction, from setDevice, on every
 * "prop.value.updated" event of DeviceMonitor and through deviceListener. deviceListener is
 * attached to the "connected" property of each ControllerPanel that DevicesPanel reports through
 * its tab count listener, but it acts only on events from the panel last passed to setDevice.
 */
package unnamed;

import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.status.StatusBar;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public final class StatusBarPanel extends StatusBar
{
	private static StatusBarPanel instance;
	/**
	 * The panel whose state is shown; it stays null until setDevice is called, and refreshStatus
	 * treats null like a device that is not running.
	 */
	private ControllerPanel device=null;
	private LabelStatusBarItem connectionItem=null;
	private LabelStatusBarItem autotuneItem=null;
	private LabelStatusBarItem out1Item=null;
	private LabelStatusBarItem out2Item=null;
	private LabelStatusBarItem alarm1Item=null;
	private LabelStatusBarItem alarm2Item=null;
	private LabelStatusBarItem alarm3Item=null; 
	private LabelStatusBarItem event1Item=null;
	private LabelStatusBarItem event2Item=null;
	private LabelStatusBarItem varyItem=null;
	private LabelStatusBarItem firmwareItem=null;
    
    public static synchronized StatusBarPanel getInstance() {
    	if(instance==null) {
    		instance=new StatusBarPanel();
    	}
    	return instance;
    }
    
    /**
     * device must be non-null, since isRunning is called on it before refreshStatus; the
     * connection text is set here because refreshStatus never changes it.
     */
    public final void setDevice(ControllerPanel device) {
    	this.device=device;
		this.connectionItem.setText(device.isRunning()?"Connected":"Not Connected");
    	refreshStatus();
    }
    
    private StatusBarPanel() {
        // Separators are added by hand between groups of items, not after every item.
        setAutoAddSeparator(false);
        LabelStatusBarItem item=new LabelStatusBarItem();
        item=new LabelStatusBarItem();
        item.setText("Status:");
        item.setName("connectStatus");
        // Every item is added with "fix" except varyItem, which uses "vary", and the memory item
        // that MainFrame may add with "flexible".
        this.add(item, "fix");
        
        this.connectionItem=new LabelStatusBarItem();
		this.connectionItem.setForeground(Color.BLUE);
        this.connectionItem.setText("Not Connected");
        this.add(connectionItem, "fix");
        this.addSeparator();

        this.autotuneItem=new LabelStatusBarItem();
		this.autotuneItem.setForeground(Color.BLACK);
        this.autotuneItem.setText("Autotune");
        this.add(autotuneItem, "fix");
        this.addSeparator();

        //out1
        this.out1Item=new LabelStatusBarItem();
		this.out1Item.setForeground(Color.BLACK);
        this.out1Item.setText("OUT 1");
        this.add(out1Item, "fix");
        
        //out2
        this.out2Item=new LabelStatusBarItem();
		this.out2Item.setForeground(Color.BLACK);
        this.out2Item.setText("OUT 2");
        this.add(out2Item, "fix");
        this.addSeparator();

        //alarm1
        this.alarm1Item=new LabelStatusBarItem();
		this.alarm1Item.setForeground(Color.BLACK);
        this.alarm1Item.setText("");
        this.add(alarm1Item, "fix");

        //alarm2
        this.alarm2Item=new LabelStatusBarItem();
		this.alarm2Item.setForeground(Color.BLACK);
        this.alarm2Item.setText("");
        this.add(alarm2Item, "fix");

        //alarm3
        this.alarm3Item=new LabelStatusBarItem();
		this.alarm3Item.setForeground(Color.BLACK);
        this.alarm3Item.setText("");
        this.add(alarm3Item, "fix");
        this.addSeparator();

        //event1
        this.event1Item=new LabelStatusBarItem();
		this.event1Item.setForeground(Color.BLACK);
        this.event1Item.setText("");
        this.add(event1Item, "fix");

        //event2
        this.event2Item=new LabelStatusBarItem();
		this.event2Item.setForeground(Color.BLACK);
        this.event2Item.setText("");
        this.add(event2Item, "fix");
        this.addSeparator();

        this.varyItem=new LabelStatusBarItem();
		this.varyItem.setForeground(Color.BLACK);
        this.varyItem.setText("");
        this.add(varyItem, "vary");
        this.addSeparator();

        this.firmwareItem=new LabelStatusBarItem();
		this.firmwareItem.setForeground(Color.BLACK);
        this.firmwareItem.setText("Firmware: ");
        this.add(firmwareItem, "fix");
        this.addSeparator();
        
		// Every value update from the monitor refreshes all indicators, whatever the event holds;
		// refreshStatus then reads only the current device.
		DeviceMonitor.getInstance().addListener("prop.value.updated", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				refreshStatus();
			}});
		((DevicesPanel)DevicesPanel.getInstance()).addTabCountListener(new PropertyChangeListener() {
			// The new value must be a ControllerPanel. deviceListener is read when the event
			// arrives, and field initialisers run before this constructor body, so it is already
			// set.
			public void propertyChange(PropertyChangeEvent evt) {
				((ControllerPanel)evt.getNewValue()).addPropertyChangeListener("connected", deviceListener);
			}
			
		});
        
        // Runs while device is still null, so the bar starts in the not-running state with every
        // indicator shown as text.
        this.refreshStatus();
    }

    /**
     * For a running device, each indicator that is on shows its icon with empty text, and each one
     * that is off shows its label with no icon in black; autotune changes only its colour, dark
     * green when on. Otherwise every label is reset to text, made visible, and the firmware value
     * is cleared. Example: a running device whose hasAlarm2 is false hides alarm2Item; once it
     * stops running, the else branch shows "ALARM 2" again.
     */
    private void refreshStatus() {
    	if (device != null && device.isRunning()) {
            if(device.isEvent1On()) {
        		this.event1Item.setText("");
        		((JLabel)this.event1Item.getComponent()).setIcon(new ImageIcon(ResourceLoader.loadImage("apps/images/event1.png")));
            } else {
        		this.event1Item.setText("EVENT 1");
        		((JLabel)this.event1Item.getComponent()).setIcon(null);
                this.event1Item.setForeground(Color.BLACK);
            }
            // EVENT 2 is visible only for multi-register devices.
            if(device.hasEvent2()) {
    			this.event2Item.setVisible(true);
            	if(device.isEvent2On()) {
        			this.event2Item.setText("");
            		((JLabel)this.event2Item.getComponent()).setIcon(new ImageIcon(ResourceLoader.loadImage("apps/images/event2.png")));
                } else {
        			this.event2Item.setText("EVENT 2");
            		((JLabel)this.event2Item.getComponent()).setIcon(null);
                    this.event2Item.setForeground(Color.BLACK);
                }
            } else {
            	// Besides hiding the item, its text, icon and colour are reset, so no earlier
            	// state shows if it becomes visible again.
            	this.event2Item.setVisible(false);
            	this.event2Item.setText("");
        		((JLabel)this.event2Item.getComponent()).setIcon(null);
                this.event2Item.setForeground(Color.BLACK);
            }
            if(device.isOut1On()) {
        		this.out1Item.setText("");
        		((JLabel)this.out1Item.getComponent()).setIcon(new ImageIcon(ResourceLoader.loadImage("apps/images/out1.png")));
            } else {
        		this.out1Item.setText("  OUT 1 ");
        		((JLabel)this.out1Item.getComponent()).setIcon(null);
                this.out1Item.setForeground(Color.BLACK);
            }
            if(device.isOut2On()) {
        		this.out2Item.setText("");
        		((JLabel)this.out2Item.getComponent()).setIcon(new ImageIcon(ResourceLoader.loadImage("apps/images/out2.png")));
            } else {
        		this.out2Item.setText(" OUT 2  ");
        		((JLabel)this.out2Item.getComponent()).setIcon(null);
                this.out2Item.setForeground(Color.BLACK);
            }
            
            if (device.isAutoTuneOn()) {
            	this.autotuneItem.setForeground(Color.GREEN.darker());
            } else {
                this.autotuneItem.setForeground(Color.BLACK);
            }
            
            if(device.isAlarm1On()) {
           		this.alarm1Item.setText("");
        		((JLabel)this.alarm1Item.getComponent()).setIcon(new ImageIcon(ResourceLoader.loadImage("apps/images/alarm1.png")));
            } else {
        		this.alarm1Item.setText("ALARM 1");
        		((JLabel)this.alarm1Item.getComponent()).setIcon(null);
                this.alarm1Item.setForeground(Color.BLACK);
            }

            // ALARM 2 and ALARM 3 are visible only for multi-register devices.
            if(device.hasAlarm2()) {
           		// setVisible is called only when the item is hidden, so a refresh that changes
           		// nothing leaves visibility alone.
           		if(!alarm2Item.isVisible())
            		this.alarm2Item.setVisible(true);
           		if(device.isAlarm2On()) {
               		this.alarm2Item.setText("");
            		((JLabel)this.alarm2Item.getComponent()).setIcon(new ImageIcon(ResourceLoader.loadImage("apps/images/alarm2.png")));
               } else {
           			this.alarm2Item.setText("ALARM 2");
               		((JLabel)this.alarm2Item.getComponent()).setIcon(null);
                    this.alarm2Item.setForeground(Color.BLACK);
                }
            } else {
            	this.alarm2Item.setVisible(false);
           		this.alarm2Item.setText("");
        		((JLabel)this.alarm2Item.getComponent()).setIcon(null);
                this.alarm2Item.setForeground(Color.BLACK);
            }

            if(device.hasAlarm3()) {
           		if(!alarm3Item.isVisible())
           			this.alarm3Item.setVisible(true);
           		if(device.isAlarm3On()) {
               		this.alarm3Item.setText("");
            		((JLabel)this.alarm3Item.getComponent()).setIcon(new ImageIcon(ResourceLoader.loadImage("apps/images/alarm3.png")));
                } else {
           			this.alarm3Item.setText("ALARM 3");
               		((JLabel)this.alarm3Item.getComponent()).setIcon(null);
                    this.alarm3Item.setForeground(Color.BLACK);
                }
            } else {
            	this.alarm3Item.setVisible(false);
           		this.alarm3Item.setText("");
        		((JLabel)this.alarm3Item.getComponent()).setIcon(null);
                this.alarm3Item.setForeground(Color.BLACK);
            }

    		// getFirmware is appended as it is; the text goes back to "Firmware: " when there is
    		// no running device.
    		this.firmwareItem.setText("Firmware: "+device.getFirmware());
    	} else {
            // The connection label is not touched here; setDevice and deviceListener are the only
            // code that sets it.
            this.autotuneItem.setForeground(Color.BLACK);

            this.out1Item.setText("  OUT 1 ");
    		((JLabel)this.out1Item.getComponent()).setIcon(null);
            this.out1Item.setForeground(Color.BLACK);

            this.out2Item.setText(" OUT 2  ");
    		((JLabel)this.out2Item.getComponent()).setIcon(null);
            this.out2Item.setForeground(Color.BLACK);

            this.alarm1Item.setText("ALARM 1");
    		((JLabel)this.alarm1Item.getComponent()).setIcon(null);
    		// Items hidden for a device that lacks alarm 2, alarm 3 or event 2 are shown again
    		// here, so in this branch all five alarm and event items are visible.
    		this.alarm1Item.setVisible(true);
            this.alarm2Item.setText("ALARM 2");
    		((JLabel)this.alarm2Item.getComponent()).setIcon(null);
    		this.alarm2Item.setVisible(true);
            this.alarm3Item.setText("ALARM 3");
    		((JLabel)this.alarm3Item.getComponent()).setIcon(null);
    		this.alarm3Item.setVisible(true);

    		this.event1Item.setText("EVENT 1");
    		((JLabel)this.event1Item.getComponent()).setIcon(null);
    		this.event1Item.setVisible(true);
            this.event2Item.setText("EVENT 2");
    		((JLabel)this.event2Item.getComponent()).setIcon(null);
    		this.event2Item.setVisible(true);

            this.firmwareItem.setText("Firmware: ");
    	}
    }
    
    /**
     * Updates the connection text and the indicators, so that a disconnect clears them.
     */
    private PropertyChangeListener deviceListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			// The listener is attached to every reported panel, so this check is what limits
			// updates to the current device; events from other panels do nothing.
			if(evt.getSource()==device) {
		        connectionItem.setText(device.isRunning()?"Connected":"Not Connected");
		        refreshStatus();
			}
		}};
	
}
