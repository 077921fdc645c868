/*
 * Stand-in for JIDE's DockingManager (JIDE's docking package is not served by any registry): lays
 * out the frames in the window. The first frame added is the main area on the left; the others
 * are tabs of a tabbed pane beside it. showFrame/hideFrame add and remove a frame's tab,
 * activateFrame selects it; listeners hear of shown, hidden and activated frames. While not
 * rearrangable the divider and the tabs stay where they are. The calls that only configure JIDE's
 * docking are kept and change nothing.
 */
package com.jidesoft.docking;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.swing.JideTabbedPane;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DockingManager {

    /** Called with the tabbed pane that holds the side frames. */
    public interface TabbedPaneCustomizer {
        void customize(JideTabbedPane tabbedPane);
    }

    private final Map<String, DockableFrame> frames = new LinkedHashMap<>();
    private final List<DockableFrameListener> listeners = new ArrayList<>();
    private final JPanel area = new JPanel(new BorderLayout());
    private final JideTabbedPane tabs = new JideTabbedPane();
    private final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    private final Workspace workspace = new Workspace();
    private DockableFrame main;
    private PopupMenuCustomizer popupMenuCustomizer;
    private boolean rearrangable = true;

    public DockingManager() {
        split.setResizeWeight(0.6);
        split.addHierarchyListener(e -> {
            if ((e.getChangeFlags() & java.awt.event.HierarchyEvent.SHOWING_CHANGED) != 0 && split.isShowing()) {
                split.setDividerLocation(0.6);
            }
        });
        split.setRightComponent(tabs);
        // The docked sides shrink as far as the divider is dragged; their contents scroll.
        tabs.setMinimumSize(new Dimension(0, 0));
        area.add(split, BorderLayout.CENTER);
        tabs.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(e);
            }
        });
    }

    private void popup(MouseEvent e) {
        int index = tabs.indexAtLocation(e.getX(), e.getY());
        if (!e.isPopupTrigger() || index < 0) {
            return;
        }
        final DockableFrame frame = (DockableFrame) tabs.getComponentAt(index);
        JPopupMenu menu = new JPopupMenu();
        JMenuItem hide = new JMenuItem("Hide");
        hide.addActionListener(a -> hideFrame(frame.getKey()));
        menu.add(hide);
        if (popupMenuCustomizer != null) {
            popupMenuCustomizer.customizePopupMenu(menu, this, frame, true);
        }
        if (menu.getComponentCount() > 0) {
            menu.show(tabs, e.getX(), e.getY());
        }
    }

    public JComponent getComponent() {
        return area;
    }

    public void addFrame(DockableFrame frame) {
        // The frame's DockContext is ignored here, whereas JIDE places a new frame by its init
        // mode and side.
        frames.put(frame.getKey(), frame);
        frame.setDockingManager(this);
        if (main == null) {
            main = frame;
            main.setMinimumSize(new Dimension(0, 0));
            split.setLeftComponent(frame);
        } else {
            showFrame(frame.getKey());
        }
        fire(frame, "Added");
    }

    public DockableFrame getFrame(String key) {
        return frames.get(key);
    }

    public List<String> getAllFrameNames() {
        return new ArrayList<>(frames.keySet());
    }

    boolean isShown(DockableFrame frame) {
        return frame == main || tabs.indexOfComponent(frame) >= 0;
    }

    public void showFrame(String key) {
        DockableFrame frame = frames.get(key);
        if (frame == null || isShown(frame)) {
            return;
        }
        tabs.addTab(frame.getTabTitle(), frame);
        split.setRightComponent(tabs);
        area.revalidate();
        fire(frame, "Shown");
    }

    public void hideFrame(String key) {
        DockableFrame frame = frames.get(key);
        if (frame == null || frame == main || !isShown(frame)) {
            return;
        }
        tabs.remove(frame);
        if (tabs.getTabCount() == 0) {
            split.setRightComponent(null);
        }
        area.revalidate();
        fire(frame, "Hidden");
    }

    public void activateFrame(String key) {
        DockableFrame frame = frames.get(key);
        if (frame == null) {
            return;
        }
        if (frame != main) {
            showFrame(key);
            tabs.setSelectedComponent(frame);
        }
        frame.requestFocusInWindow();
        fire(frame, "Activated");
    }

    /** The keys of the shown side frames, then "|" and the selected one. */
    String getLayout() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            sb.append(i == 0 ? "" : ",").append(((DockableFrame) tabs.getComponentAt(i)).getKey());
        }
        DockableFrame selected = (DockableFrame) tabs.getSelectedComponent();
        return sb.append('|').append(selected == null ? "" : selected.getKey()).toString();
    }

    void setLayout(String layout) {
        String[] parts = layout.split("\\|", -1);
        List<String> shown = java.util.Arrays.asList(parts[0].split(","));
        for (String key : getAllFrameNames()) {
            if (shown.contains(key)) {
                showFrame(key);
            } else {
                hideFrame(key);
            }
        }
        if (parts.length > 1 && frames.containsKey(parts[1])) {
            activateFrame(parts[1]);
        }
    }

    public void resetToDefault() {
        for (String key : getAllFrameNames()) {
            showFrame(key);
        }
    }

    /**
     * Does nothing in this stub. In JIDE it opens a layout load that a later loadLayoutData call
     * completes.
     */
    public void beginLoadLayoutData() {
    }

    public void addDockableFrameListener(DockableFrameListener listener) {
        listeners.add(listener);
    }

    private void fire(DockableFrame frame, String what) {
        DockableFrameEvent event = new DockableFrameEvent(frame);
        for (DockableFrameListener l : new ArrayList<>(listeners)) {
            switch (what) {
                case "Added": l.dockableFrameAdded(event); break;
                case "Shown": l.dockableFrameShown(event); break;
                case "Hidden": l.dockableFrameHidden(event); break;
                default: l.dockableFrameActivated(event); break;
            }
        }
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public void setTabbedPaneCustomizer(TabbedPaneCustomizer customizer) {
        // Applied at once to the single tabbed pane here and not kept, whereas JIDE keeps the
        // customizer and applies it to each tabbed pane it creates.
        customizer.customize(tabs);
    }

    public void setPopupMenuCustomizer(PopupMenuCustomizer customizer) {
        this.popupMenuCustomizer = customizer;
    }

    public boolean isRearrangable() {
        return rearrangable;
    }

    public void setRearrangable(boolean rearrangable) {
        // Here it only enables or disables the divider. In JIDE it decides whether the user can
        // drag frames to new places.
        this.rearrangable = rearrangable;
        split.setEnabled(rearrangable);
    }

    public void setTabReorderAllowed(boolean allowed) {
        tabs.setTabEditingAllowed(false);
        tabs.setDragOverDisabled(!allowed);
    }

    /**
     * This and each setter below has no effect in this stub, while in JIDE each one changes how
     * frames look or behave.
     */
    public void setFloatable(boolean floatable) {
    }

    public void setHidable(boolean hidable) {
    }

    public void setShowTitleBar(boolean show) {
    }

    public void setDoubleClickAction(int action) {
    }

    public void setOutlineMode(int mode) {
    }

    public void setSidebarRollover(boolean rollover) {
    }

    public void setAutohideAllTabs(boolean autohide) {
    }

    public void setGroupAllowedOnSidePane(boolean allowed) {
    }

    public void setStepDelay(int delay) {
    }

    public void setSteps(int steps) {
    }

    public void setPreserveStateOnDragging(boolean preserve) {
    }
}
