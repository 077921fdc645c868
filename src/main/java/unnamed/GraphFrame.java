/*
 * Lazily creates one dockable, floatable panel titled Graph that holds the graph content panel and
 * a toolbar set as its menu bar. The enabled states of the history and real time panes are read
 * from stored preferences before the content panel and toolbar are built. Each toggle copies the
 * panel's new state back into this frame's fields before saving them. The other public methods
 * forward file loading, tab adding and device refreshes to the content panel.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.security.AccessControlException;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

/**
 * Wrapper class around the graph content panel. Also handles the dock-panel stuff.
 */
public final class GraphFrame extends DockPanel {

//-----------------
//--FIELD MEMBERS--
//-----------------
    
    private static DockPanel instance;
    private GraphContentPanel graphPanel;
    private GraphPrefs prefs                = null;
    /**
     * These mirror the content panel's pane states; GraphPrefs loads them at construction and
     * saves them after each toggle.
     */
    private boolean historyEnabled          = true;
    private boolean realTimeEnabled         = true;
    private GraphToolbar menuBar            = null;

//------------------------    
//--IMPLEMENT SINGLETONs--
//------------------------
    
    /**
     * 
     * @return the single GraphFrame instance
     */
    public final static synchronized DockPanel getInstance() {
        
        // Creation happens under the class lock, so concurrent first calls still make only one
        // frame.
        if (instance == null) {
            instance = new GraphFrame();
        }
        return instance;
        
    }//getInstance()
    
    
//-------------
//--CONSTRUCT--
//-------------
    
    /**
     * GraphFrame default constructor. Initialize graph panel content. Controlled by singleton.
     */
    private GraphFrame() {
        super("Graph", "Graph", "Graph");

        this.setFloatable(true);
        this.setDockable(true);
        
        // This must come before the content panel is built, because GraphPrefs overwrites the
        // enabled fields from stored preferences and those values decide which panes the panel
        // starts with.
        prefs = new GraphPrefs();
        
        this.setPreferredSize(new Dimension(300, 400));
        this.setMaximumSize(new Dimension(300, 400));
        
        graphPanel = new GraphContentPanel(historyEnabled, realTimeEnabled);
        graphPanel.setVisible(true);
        this.add(graphPanel);
        
        menuBar = new GraphToolbar();
        menuBar.setHistoryControlsEnabled(historyEnabled);
        menuBar.setRealTimeControlsEnabled(realTimeEnabled);
        this.setJMenuBar(menuBar);
        this.setAvailableButtons(-1);
        this.setHidable(true);
    }
    

    /**
     * {@inheritDoc}
     */    
    @Override
    public final void showAndActivate() {
        super.showAndActivate();
        // Each time the frame is shown, every real time tab's device tree is updated.
        this.graphPanel.refreshViews();
    }
    
    
    public final void loadFile(File file) {
        graphPanel.loadFile(file);
    }

    
    public final GraphToolbar getMenuBar() {
        return this.menuBar;
    }

    
    public final void addHistoryTab() {
        graphPanel.addHistoryTab();
    }
    
    
    public final void addRealTimeTab() {
        graphPanel.addRealTimeTab();
    }
    
    
    public final void toggleHistoryEnabled() {
        graphPanel.toggleHistory();
        // The field is copied from the panel before saving, because savePrefs writes this frame's
        // fields, not the panel's.
        this.historyEnabled = graphPanel.isHistoryEnabled();
        this.prefs.savePrefs();
    }
    
    
    public final void toggleRealTimeEnabled() {
        graphPanel.toggleRealTime();
        this.realTimeEnabled = graphPanel.isRealTimeEnabled();
        this.prefs.savePrefs();
    }
    
    
    public final void refreshDevices() {
        
        ProgressDialog dlg = ProgressDialog.show(SwingUtilities.getWindowAncestor(this),
                "Refreshing...",
                true);
        // The refresh runs while the progress dialog is up, and the dialog is closed once the
        // refresh returns.
        this.graphPanel.refreshViews();
        ProgressDialog.close(dlg);
        
    }
    
//-----------------
//--INNER CLASSES--
//-----------------
    
    

    /**
     * Loads and stores the enabled state of the history and real time views.
     */
    final class GraphPrefs {
        
        private String historyKey, realTimeKey, prefix;
        
        public GraphPrefs() {
            super();
            
            // The key prefix is the file name of a caller taken from the current stack trace at a
            // fixed depth, plus ".prop".
            prefix = Thread.currentThread().getStackTrace()[6].getFileName() + ".prop";
            historyKey = prefix + "_isHistoryEnabled_pref";
            realTimeKey = prefix + "_isRealTimeEnabled_pref";
            
            try {
                Preferences prefs = PreferenceNodes.nodeForName(null);
                
                // Missing keys default to true, so both panes start enabled when nothing has been
                // stored yet.
                historyEnabled = prefs.getBoolean(historyKey, true);
                realTimeEnabled = prefs.getBoolean(realTimeKey, true);
            }
            catch (AccessControlException e) {
                // If preference access is denied, both panes fall back to enabled.
                GraphFrame.this.historyEnabled = true;
                GraphFrame.this.realTimeEnabled = true;
            }
        }
        
        
        /**
         * Writes the outer frame's current flags under the keys built in the constructor.
         */
        public final void savePrefs() {
        
            Preferences prefs = PreferenceNodes.nodeForName(null);
            
            prefs.putBoolean(historyKey, historyEnabled);
            prefs.putBoolean(realTimeKey, realTimeEnabled);
        }
        
    }//end internal class GraphPrefs
    
}//end class GraphFrame
