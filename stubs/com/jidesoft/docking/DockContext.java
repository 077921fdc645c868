/*
 * Stand-in for JIDE's DockContext (JIDE's docking package is not served by any registry): where a
 * frame starts. Pure configuration, kept and not used for layout.
 */
package com.jidesoft.docking;

public class DockContext {

    private int initMode;
    private int initSide;
    private int initIndex;
    private boolean dockable = true;
    private boolean floatable = true;

    public void setInitMode(int initMode) {
        this.initMode = initMode;
    }

    public void setInitSide(int initSide) {
        this.initSide = initSide;
    }

    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }

    public void setDockable(boolean dockable) {
        this.dockable = dockable;
    }

    public void setFloatable(boolean floatable) {
        this.floatable = floatable;
    }
}
