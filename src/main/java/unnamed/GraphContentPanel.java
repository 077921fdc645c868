/*
 * Holds one DevicePanel, places its split pane in a BorderLayout and forwards each call from the
 * frame to it. The add methods queue the device panel's add tasks on the event dispatch thread,
 * and refreshViews runs its real time device tree update.
 */
package unnamed;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Container for devicePanel contents. Encapsulates all dependencies between
 * components of the DevicePanel class.
 */
public final class GraphContentPanel extends JPanel {

//-----------------
//--FIELD MEMBERS--
//-----------------    
    
    private DevicePanel devicePanel  = null;

//-------------
//--CONSTRUCT--
//-------------

    /**
     * Constructor - initialize the device panel itself.
     * @see DevicePanel 
     */
    protected GraphContentPanel(boolean history, boolean realTime) {
        this.setLayout(new BorderLayout());
        
        this.devicePanel = new DevicePanel(history, realTime);
        // With no constraint, BorderLayout puts the split pane in the center, so it fills this
        // panel.
        this.add(devicePanel.getSplitPane());
        
    }//end constructor
    
    
    public final void addHistoryTab() {
        // The title passed here is not the one shown, because the task names the tab from the
        // highest existing number.
        SwingUtilities.invokeLater(devicePanel.new AddHistoryTask("History 2", new TrendPanel()));
    }
    
    
    public final void addRealTimeTab() {
        SwingUtilities.invokeLater(devicePanel.new AddRealTimeTask("Real Time 2", new GraphSettingsPanel()));
    }
    
    
    protected final void loadFile(File file) {
        devicePanel.openFile(file);
    }
  
    
    protected final void toggleHistory() {
        this.devicePanel.toggleHistory();
    }

    
    protected final boolean isHistoryEnabled() {
        return this.devicePanel.isHistoryEnabled();
    }
    
    
    protected final boolean isRealTimeEnabled() {
        return this.devicePanel.isRealTimeEnabled();
    }    
    
    
    protected final void toggleRealTime() {
        this.devicePanel.toggleRealTime();
    }
    
    
    protected final void refreshViews() {
        this.devicePanel.stopAllRealTime();
    }
    
}//end custom class GraphContentPanel
