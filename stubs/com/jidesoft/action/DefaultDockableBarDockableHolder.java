/*
 * Stand-in for JIDE's DefaultDockableBarDockableHolder (JIDE's action package is not served by
 * any registry): a JFrame with the bars across the top, the docked frames in the middle and a
 * BorderLayout content pane, so that a status bar can go at SOUTH.
 */
package com.jidesoft.action;

import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.LayoutPersistence;

import javax.swing.JFrame;
import java.awt.BorderLayout;

public class DefaultDockableBarDockableHolder extends JFrame {

    private final DockableBarManager barManager = new DockableBarManager();
    private final DockingManager dockingManager = new DockingManager();
    private final LayoutPersistence layoutPersistence = new LayoutPersistence(dockingManager);

    public DefaultDockableBarDockableHolder() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(barManager.getArea(), BorderLayout.NORTH);
        getContentPane().add(dockingManager.getComponent(), BorderLayout.CENTER);
    }

    public DockableBarManager getDockableBarManager() {
        return barManager;
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    public LayoutPersistence getLayoutPersistence() {
        return layoutPersistence;
    }
}
