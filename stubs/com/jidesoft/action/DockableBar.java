/*
 * Stand-in for JIDE's DockableBar (JIDE's action package is not served by any registry): a bar
 * with a title that the DockableBarManager shows across the top of the window.
 */
package com.jidesoft.action;

import javax.swing.JMenuBar;

public abstract class DockableBar extends JMenuBar {

    private final String title;
    private final DockableBarContext context = new DockableBarContext();

    protected DockableBar(String title) {
        this.title = title;
        setName(title);
    }

    public String getTitle() {
        return title;
    }

    public DockableBarContext getContext() {
        return context;
    }

    public void setInitIndex(int index) {
        context.setInitIndex(index);
    }

    public void setInitSide(int side) {
        context.setInitSide(side);
    }

    public void setInitMode(int mode) {
        context.setInitMode(mode);
    }
}
