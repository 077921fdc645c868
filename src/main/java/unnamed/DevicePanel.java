/*
 * Builds a vertical split pane with up to two panes, each a scroll pane around a tabbed pane: one
 * holds trend (history) panels and one holds graph settings (real time) panels. The constructor
 * gives each tab set one unwrapped panel and adds only the enabled panes. The toggle methods later
 * add or remove a pane and keep the enabled flags and the frame's toolbar in step. The two inner
 * Runnable tasks append more tabs, wrapping each new panel in a JScrollPane, so openFile and
 * stopAllRealTime accept both forms when they look up a tab's panel. The split pane is handed out
 * through getSplitPane for the caller to place, since this panel never adds it to itself.
 */
package unnamed;

import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.JideSplitPane;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Split pane holding the history tabs and the real time tabs.
 */
public final class DevicePanel extends JPanel {

    /**
     * The first history and real time panels, placed directly in the first tabs without a scroll
     * pane wrapper.
     */
    private TrendPanel historyView              = null;
    private GraphSettingsPanel realTimeView     = null;
    
    private JideSplitPane splitPane;
    
    private DeviceTabbedPane historyTabs        = null;
    private DeviceTabbedPane realTimeTabs       = null;
    
    /**
     * Scroll panes currently holding each tab set; a toggle removes the current one, and
     * re-enabling puts in a new one around the same tab set.
     */
    private JideScrollPane historyScroll        = null;
    private JideScrollPane realTimeScroll       = null;
    
    /**
     * Whether each pane is currently in the split pane; set by the constructor and changed only by
     * the toggle methods.
     */
    private boolean historyEnabled              = true;
    private boolean realTimeEnabled             = true;
    
    
    public DevicePanel(boolean historyEnabled, boolean realTimeEnabled) {
        super();
        
        this.historyEnabled = historyEnabled;
        this.realTimeEnabled = realTimeEnabled;
        
        historyTabs = new DeviceTabbedPane();
        realTimeTabs = new DeviceTabbedPane();
        
        historyTabs.setTabEditingAllowed(true);
        historyTabs.setShowCloseButton(true);
        historyTabs.setShowCloseButtonOnTab(true);
        historyTabs.setBoldActiveTab(true);
        historyTabs.setRightClickSelect(true);
        historyTabs.setShowCloseButtonOnSelectedTab(true);
        
        realTimeTabs.setTabEditingAllowed(true);
        realTimeTabs.setShowCloseButton(true);
        realTimeTabs.setShowCloseButtonOnTab(true);
        realTimeTabs.setBoldActiveTab(true);
        realTimeTabs.setRightClickSelect(true);
        realTimeTabs.setShowCloseButtonOnSelectedTab(true);
        
        historyView = new TrendPanel();
        realTimeView = new GraphSettingsPanel();
        
        // Initial titles end in 1, so the add tasks, which number from the highest existing
        // suffix, go on with 2.
        historyTabs.addTab("History 1", historyView);
        realTimeTabs.addTab("Real Time 1", realTimeView);
        
        splitPane = new JideSplitPane();
        splitPane.setShowGripper(true);
        splitPane.setOneTouchExpandable(true);
        splitPane.setEnabled(true);
        splitPane.setProportionalLayout(true);
        splitPane.setOrientation(JideSplitPane.VERTICAL_SPLIT);
        splitPane.setOpaque(false);
        
        historyScroll = new JideScrollPane();
        realTimeScroll = new JideScrollPane();
        historyScroll.setViewportView(historyTabs);
        realTimeScroll.setViewportView(realTimeTabs);
        
        // A disabled pane's scroll pane is still built, but it stays out of the split pane until
        // it is toggled on.
        if(this.historyEnabled) {
            splitPane.add(historyScroll, JideBoxLayout.FLEXIBLE);
        }
        if(this.realTimeEnabled) {
            splitPane.add(realTimeScroll, JideBoxLayout.FLEXIBLE);
        }
    }

    
    protected final boolean isHistoryEnabled() {
        return this.historyEnabled;
    }
    
    
    protected final boolean isRealTimeEnabled() {
        return this.realTimeEnabled;
    }
    
    
    protected final void openFile(File file) {
        TrendPanel historyPanel;
        
        // The first history tab holds a TrendPanel directly, while tabs from AddHistoryTask hold a
        // JScrollPane around one, so the selected tab is unwrapped through its viewport, which the
        // cast expects to be the scroll pane's first child.
        if (this.historyTabs.getSelectedComponent() instanceof TrendPanel) {
            historyPanel = (TrendPanel)this.historyTabs.getSelectedComponent();  
        }
        else {
            // added tabs wrap the panel in a scroll pane
            JScrollPane scroll;
            scroll = (JScrollPane)this.historyTabs.getSelectedComponent();
            historyPanel = (TrendPanel)((JViewport)scroll.getComponents()[0]).getComponent(0);
        }
        
        // Loading is queued on the event dispatch thread through the panel's inner FileLoader, and
        // it targets the panel that was selected when this method ran.
        SwingUtilities.invokeLater(historyPanel.new FileLoader(file));
        
    }
    
    
    protected final void toggleHistory() {
        
        boolean changeTo = !this.historyEnabled;

        // The toolbar controls are switched to the new state before the pane is added or removed.
        GraphToolbar toolbar = ((GraphFrame)GraphFrame.getInstance()).getMenuBar();
        toolbar.setHistoryControlsEnabled(changeTo);
        
        if(changeTo) {
            // A new scroll pane wraps the same tab set, so existing tabs survive a hide and show;
            // it is appended after any pane already present, so history re-enabled while real time
            // is shown ends up below it.
            this.historyScroll = new JideScrollPane(this.historyTabs);
            splitPane.add(this.historyScroll, JideBoxLayout.FLEXIBLE);
            this.historyEnabled = true;
        }
        else {
            splitPane.removePane(this.historyScroll);
            this.historyEnabled = false;
        }
        
        // Re-lays out the split pane so the added or removed pane shows at once.
        splitPane.validate();
        
    }
    
    
    /**
     * Same steps as toggleHistory, for the real time pane and its toolbar controls.
     */
    protected final void toggleRealTime() {
        
        boolean changeTo = !this.realTimeEnabled;

        GraphToolbar toolbar = ((GraphFrame)GraphFrame.getInstance()).getMenuBar();
        toolbar.setRealTimeControlsEnabled(changeTo);
        
        if(changeTo) {
            this.realTimeScroll = new JideScrollPane(this.realTimeTabs);
            splitPane.add(this.realTimeScroll, JideBoxLayout.FLEXIBLE);
            this.realTimeEnabled = true;
        }
        else {
            splitPane.removePane(this.realTimeScroll);
            this.realTimeEnabled = false;
        }
        
        splitPane.validate();
        
    }
    

    /**
     * Asks each real time tab's settings panel to update its device tree; reached when the frame
     * is shown and on a device refresh.
     */
    public final void stopAllRealTime() {
        
        for (int i = 0; i < this.realTimeTabs.getTabCount(); ++ i) {
            
            GraphSettingsPanel settingsPanel;
            
            // Same two tab forms as in openFile: the first tab holds the panel itself, and added
            // tabs wrap it in a JScrollPane.
            if (this.realTimeTabs.getComponentAt(i) instanceof GraphSettingsPanel) {
                settingsPanel = (GraphSettingsPanel)this.realTimeTabs.getComponentAt(i);
            }
            else {
                JScrollPane scroll = (JScrollPane)this.realTimeTabs.getComponentAt(i);
                settingsPanel = (GraphSettingsPanel)scroll.getViewport().getComponent(0);
            }
            
            settingsPanel.updateDeviceTree();
        }
    }    

    
    /**
     * GraphContentPanel adds the returned split pane to its own layout.
     */
    protected final JComponent getSplitPane() {
        return this.splitPane;
    }
    
    
    /**
     * Appends a history tab for the given panel; it is queued on the event dispatch thread through
     * invokeLater.
     */
    final class AddHistoryTask implements Runnable {
        
        private String title;
        private TrendPanel view;
        
        
        public AddHistoryTask(String title, TrendPanel view) {
            this.title = title;
            this.view = view;
        }

        
        @Override
        public final void run() {
            
            String baseName;
            String idxName;
            
            int idxNumber;
            int nameIdx;
            int maxIndex = 0;
            
            try {
                
                // The cap is checked as exactly 16 tabs; at that count the tab is refused with an
                // error dialog parented to the new view.
                if (historyTabs.getTabCount() != 16) {
                
                    baseName = "History";
                    idxName = "";
                    
                    // Finds the highest number after "History" in any title; for example, "History
                    // 1" and "History 3" give 3, so the new tab is "History 4". The title field is
                    // reused for each scanned title and then for the generated name, so the
                    // constructor's title does not reach the tab.
                    for (int i = 0; i < historyTabs.getTabCount(); ++ i) {
                        
                        idxNumber = 0;
                        title = historyTabs.getTitleAt(i);
                    
                        nameIdx = title.indexOf(baseName);
                        // A bare "History" fails the length check and is skipped.
                        if ((nameIdx != -1) && (title.length() > baseName.length())) {
                            
                            // Everything after "History" is taken, so "My History 2" still yields
                            // 2, while a non-numeric suffix such as "History A" is ignored by the
                            // catch.
                            idxName = title.substring(nameIdx + baseName.length(), title.length());

                            try {
                                idxNumber = Integer.parseInt(idxName.trim());
                                
                                if (idxNumber > maxIndex) {
                                    maxIndex = idxNumber;
                                }
                            }
                            catch (NumberFormatException ex) {
                                // ignore titles whose suffix is not a number
                            }
                        }
                    }
                
                    title = baseName + " " + (maxIndex + 1);
                    // Added tabs are wrapped in a JScrollPane, which is why lookups unwrap through
                    // the viewport.
                    JScrollPane scroll = new JScrollPane(view);
                    historyTabs.addTab(title, scroll);
                }
                else {
                    JOptionPane.showMessageDialog(view,
                            "Only 16 devices can be configured at a time.",
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
            catch (Exception e) {
                // Any other failure is logged instead of escaping onto the event dispatch thread.
                AppLogger.logError(e);
            }
        }
    }
    
    
    /**
     * Same steps as AddHistoryTask, for tabs named "Real Time n"; with only "Real Time 1" present,
     * the new tab becomes "Real Time 2".
     */
    final class AddRealTimeTask implements Runnable {
        
        private String title;
        private GraphSettingsPanel view;
        
        
        public AddRealTimeTask(String title, GraphSettingsPanel view) {
            super();
            
            this.title = title;
            this.view = view;
        }

        
        @Override
        public final void run() {
            
            String baseName;
            String idxName;
            
            int idxNumber;
            int maxIndex = 0;
            int nameIdx;
            
            try {
                
                if (realTimeTabs.getTabCount() != 16) {
                    
                    baseName = "Real Time";
                    idxName = "";
                    
                    for (int i = 0; i < realTimeTabs.getTabCount(); ++ i) {
                    
                        idxNumber = 0;
                        title = realTimeTabs.getTitleAt(i);
                    
                        nameIdx = title.indexOf(baseName);
                        if ((nameIdx != -1) && (title.length() > baseName.length())) {
                        
                            idxName = title.substring(nameIdx + baseName.length(), title.length());
                            try {
                                idxNumber = Integer.parseInt(idxName.trim());
                                
                                if (idxNumber > maxIndex) {
                                    maxIndex = idxNumber;
                                }
                            }
                            catch (NumberFormatException ex) {
                                // ignore titles whose suffix is not a number
                            }
                        }
                    }

                    title = baseName + " " + (maxIndex + 1);
                    JScrollPane scroll = new JScrollPane(view);
                    realTimeTabs.addTab(title, scroll);
                }
                else {
                    JOptionPane.showMessageDialog(view, 
                            "Only 16 devices can be configured at a time.",
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
            catch (Exception e) {
                AppLogger.logError(e);
            }
        }
    }
}
