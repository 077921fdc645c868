/*
 * Shows one DeviceFacePanel per active device in a GridLayout. It listens to DeviceMonitor for
 * three property names and posts each event to the event thread as a task. A value update
 * refreshes the existing face panels in place. A removal, or any other event, discards them and
 * builds new ones from DeviceTabPane.getActiveDevices, then recomputes the rows. The displays
 * vector is the list of current face panels shared by the rebuild and the refresh task.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class DeviceGridPanel extends JPanel {
    private DeviceMonitor deviceMonitor=null;
    /**
     * Holds the same face panels, in the same order, that were added to gridPanel; the update task
     * walks it.
     */
    private Vector displays=null;
    /**
     * Each event is passed to SwingUtilities.invokeLater, so the tasks run on the event thread
     * whatever thread fires the event. Any property name other than the two tested here, including
     * "prop.device.added", takes the add path.
     */
    private PropertyChangeListener deviceListener=new PropertyChangeListener() {
        public final void propertyChange(PropertyChangeEvent evt) {
            if ("prop.value.updated".equals(evt.getPropertyName())) {
                SwingUtilities.invokeLater(new DeviceGridPanel.UpdateDisplaysTask());
            } else if ("prop.device.removed".equals(evt.getPropertyName())) {
                SwingUtilities.invokeLater(new DeviceGridPanel.RemoveDisplayTask());
            } else {
                SwingUtilities.invokeLater(new DeviceGridPanel.AddDisplayTask());
            }

        }
    };
    private JPanel gridPanel;

    /**
     * Clears both the vector and the grid first, so old face panels are dropped and every active
     * device gets a new one built from its current state. deviceCount must be set here because
     * updateLayout reads it right after this call.
     */
    private void rebuildDisplays() {
        this.displays.clear();
		this.gridPanel.removeAll();


		DevicesPanel devPanel = (DevicesPanel) DevicesPanel.getInstance();
		
		List active = DeviceTabPane.getActiveDevices();
		this.deviceCount = active.size();
		
		for (Iterator it = active.iterator(); it.hasNext();) {
			DataLogger device = (DataLogger) it.next();

			DeviceFacePanel facePanel = new DeviceFacePanel(device);
			this.displays.add(facePanel);
			// GridLayout fills its cells in the order components are added; it does not use the
			// alignment argument.
			this.gridPanel.add(facePanel, GroupLayout.Alignment.CENTER);
			this.repaint();
		}
		return;
    }
    
    /**
     * Rows are the device count divided by four, rounded up; for example, 9 devices give 2 plus 1
     * for the remainder, so 3 rows. Columns are set before rows so that setRows(0), which happens
     * with no devices, never meets zero columns. With a non-zero row count, GridLayout works out
     * the columns from the rows and the component count; for example, 5 devices give 2 rows and 3
     * columns.
     */
    protected final void updateLayout() {
		this.rebuildDisplays();
		int columnCount = 4;
		int rows = (deviceCount / 4);
		int boxCount = (deviceCount % 4);
		if (boxCount > 0)
			rows++;
		((GridLayout)this.gridPanel.getLayout()).setColumns(columnCount);
		((GridLayout)this.gridPanel.getLayout()).setRows(rows);
    	return;
    }
    
    /**
     * The number of active devices at the last rebuild; it is 0 until the first rebuild.
     */
    private int deviceCount = 0;
    
    public DeviceGridPanel() {
        super();
        this.setLayout(new BorderLayout());

        this.gridPanel = new JPanel();
        gridPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        gridPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        gridPanel.setBounds(0, 0, 450, 300);
        this.add(gridPanel);
        
        // The grid starts as 1 row by 4 columns with no gaps and keeps that until updateLayout
        // first runs.
        this.gridPanel.setLayout(new GridLayout(1, 4, 0, 0));
        

        // Must exist before rebuildDisplays, which clears it.
        this.displays = new Vector();

        // populate with the currently active devices
        this.rebuildDisplays();

        // Listening starts only after the first fill, so events before this point are not seen.
        deviceMonitor = DeviceMonitor.getInstance();
        // listen for value updates
        deviceMonitor.addListener("prop.value.updated", deviceListener);
        // listen for devices being added or removed
        deviceMonitor.addListener("prop.device.added", deviceListener);
        deviceMonitor.addListener("prop.device.removed", deviceListener);
    
        return;
    }

    /**
     * Refreshes every display after a value update.
     */
    final class UpdateDisplaysTask implements Runnable {
        /**
         * The enclosing grid panel, whose displays the task refreshes.
         */
        private DeviceGridPanel owner = null;

        public UpdateDisplaysTask() {
            super();
            this.owner = DeviceGridPanel.this;
            // This names the enclosing grid panel, not a thread, and it happens when the task is
            // created on the firing thread.
            DeviceGridPanel.this.setName("UpdateDisplays");
        }

        public final void run() {
            try {
                // An exception from any panel ends the loop, so later panels skip this refresh;
                // the error is logged instead of propagating.
                Iterator i = owner.displays.iterator();
                while (i.hasNext()) {                	
                    DeviceFacePanel panel = (DeviceFacePanel) i.next();
                    panel.refresh();
                }
            } catch (Exception e) {
                AppLogger.logError(e);
            }
            return;
        }
    }

    /**
     * Rebuilds the grid after a device was removed.
     */
    final class RemoveDisplayTask implements Runnable {
        private DeviceGridPanel owner = null;

        public RemoveDisplayTask() {
            super();
            this.owner = DeviceGridPanel.this;
            DeviceGridPanel.this.setName("RemoveDisplay");
        }

        public final void run() {
            try {
            	// Rebuild first, so that revalidate lays out the new children with the new row
            	// count.
            	owner.updateLayout();
                // update the layout accordingly
                owner.revalidate();
                owner.repaint();
            } catch (Exception e) {
                AppLogger.logError(e);
            }
            return;
        }
    }

    /**
     * Rebuilds the grid after a device was added or any other device event.
     */
    final class AddDisplayTask implements Runnable {
        private DeviceGridPanel owner = null;

        public AddDisplayTask() {
            super();
            this.owner = DeviceGridPanel.this;
            DeviceGridPanel.this.setName("AddDisplay");
        }

        public final void run() {
            try {
            	// Same steps as the remove task: rebuild, revalidate, then repaint.
            	owner.updateLayout();

                // update the layout accordingly
                owner.revalidate();
                owner.repaint();
            } catch (Exception e) {
                AppLogger.logError(e);
            }

            return;
        }
    }
}
