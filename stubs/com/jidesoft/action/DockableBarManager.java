/*
 * Stand-in for JIDE's DockableBarManager (JIDE's action package is not served by any registry):
 * shows the bars across the top of the window. Right-clicking a bar opens the bars' popup menu
 * (an item per bar that shows or hides it, and the hide/rearrange/float switches), which the
 * customizer changes before it shows.
 */
package com.jidesoft.action;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class DockableBarManager {

    private final JPanel area = new JPanel(new GridLayout(0, 1));
    private final List<DockableBar> bars = new ArrayList<>();
    private DockableBarPopupMenuCustomizer customizer;
    private boolean hidable = true;
    private boolean rearrangable = true;
    private boolean floatable = true;

    public JPanel getArea() {
        return area;
    }

    public void addDockableBar(final DockableBar bar) {
        bars.add(bar);
        area.add(bar);
        bar.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            public void mouseReleased(MouseEvent e) {
                popup(e);
            }

            private void popup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    createPopupMenu(bar).show(bar, e.getX(), e.getY());
                }
            }
        });
        area.revalidate();
    }

    JPopupMenu createPopupMenu(DockableBar clicked) {
        JPopupMenu menu = new JPopupMenu();
        for (final DockableBar bar : bars) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(bar.getTitle(), bar.isVisible());
            item.setName(bar.getTitle());
            item.setEnabled(hidable);
            item.addActionListener(e -> bar.setVisible(!bar.isVisible()));
            menu.add(item);
        }
        menu.addSeparator();
        menu.add(switchItem("DockableBar.hidable", "Hidable", hidable, v -> hidable = v));
        menu.add(switchItem("DockableBar.rearrangeable", "Rearrangeable", rearrangable, v -> rearrangable = v));
        menu.add(switchItem("DockableBar.floatable", "Floatable", floatable, v -> floatable = v));
        if (customizer != null) {
            customizer.customizePopupMenu(menu, this, clicked);
        }
        return menu;
    }

    private JCheckBoxMenuItem switchItem(String name, String text, boolean value,
            java.util.function.Consumer<Boolean> setter) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(text, value);
        item.setName(name);
        item.addActionListener(e -> setter.accept(((JCheckBoxMenuItem) e.getSource()).isSelected()));
        return item;
    }

    public void setDockableBarPopupMenuCustomizer(DockableBarPopupMenuCustomizer customizer) {
        this.customizer = customizer;
    }

    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }

    public void setRearrangable(boolean rearrangable) {
        // The flag set here and by setFloatable only shows as a checkbox in the popup menu; bars
        // in this stub can never be dragged or floated, unlike JIDE, where these switches control
        // dragging and floating.
        this.rearrangable = rearrangable;
    }

    public void setFloatable(boolean floatable) {
        this.floatable = floatable;
    }

    /**
     * Only makes every bar visible again; JIDE's reset also restores the bars' initial layout.
     */
    public void resetToDefault() {
        for (DockableBar bar : bars) {
            bar.setVisible(true);
        }
    }
}
