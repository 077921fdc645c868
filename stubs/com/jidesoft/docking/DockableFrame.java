/*
 * Stand-in for JIDE's DockableFrame (JIDE's docking package is not served by any registry): a
 * component with a content pane, an optional bar shown at its top, a key and titles. The
 * DockingManager places it in the window. The calls that only configure JIDE's docking are kept.
 */
package com.jidesoft.docking;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Component;

public class DockableFrame extends JComponent {

    private final String key;
    private final JPanel contentPane = new JPanel(new BorderLayout());
    private final DockContext context = new DockContext();
    private DockingManager dockingManager;
    private Component bar;
    private String title;
    private String tabTitle;
    private int availableButtons = -1;
    private boolean showTitleBar = true;

    public DockableFrame(String key) {
        this(key, null);
    }

    public DockableFrame(String key, Icon icon) {
        this.key = key;
        this.title = key;
        this.tabTitle = key;
        setName(key);
        setLayout(new BorderLayout());
        super.addImpl(contentPane, BorderLayout.CENTER, -1);
    }

    /** Components added to the frame go to its content pane. */
    protected void addImpl(Component comp, Object constraints, int index) {
        contentPane.add(comp, constraints == null ? BorderLayout.CENTER : constraints, index);
    }

    public JPanel getContentPane() {
        return contentPane;
    }

    public void setJMenuBar(Component bar) {
        if (this.bar != null) {
            remove(this.bar);
        }
        this.bar = bar;
        super.addImpl(bar, BorderLayout.NORTH, -1);
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public DockContext getContext() {
        return context;
    }

    public boolean isDocked() {
        return dockingManager != null && dockingManager.isShown(this);
    }

    /**
     * Always false in this stub, unlike JIDE, where it is true while the frame is shown as an
     * autohide pop-out.
     */
    public boolean isAutohideShowing() {
        return false;
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    public void setDockingManager(DockingManager dockingManager) {
        this.dockingManager = dockingManager;
    }

    public int getAvailableButtons() {
        return availableButtons;
    }

    public void setAvailableButtons(int availableButtons) {
        this.availableButtons = availableButtons;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public void setFloatable(boolean floatable) {
        context.setFloatable(floatable);
    }

    public void setDockable(boolean dockable) {
        context.setDockable(dockable);
    }

    /**
     * Ignored in this stub. In JIDE it decides whether the frame can be hidden.
     */
    public void setHidable(boolean hidable) {
    }

    public void setInitIndex(int index) {
        context.setInitIndex(index);
    }

    /**
     * Ignored here. JIDE records this component and gives it focus when the frame is activated.
     */
    public void setLastFocusedComponent(Component component) {
    }
}
