/*
 * Stand-in for JIDE's DockableBarContext (JIDE's action package is not served by any registry):
 * where a bar starts. Pure configuration, kept and not used for layout.
 */
package com.jidesoft.action;

public class DockableBarContext {

    private int initMode;
    private int initSide;
    private int initIndex;

    public void setInitMode(int initMode) {
        this.initMode = initMode;
    }

    public void setInitSide(int initSide) {
        this.initSide = initSide;
    }

    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }
}
