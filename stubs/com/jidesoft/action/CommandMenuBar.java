/*
 * Stand-in for JIDE's CommandMenuBar (JIDE's action package is not served by any registry): the
 * window's menu bar. The calls that only configure JIDE's look are kept and change nothing.
 */
package com.jidesoft.action;

public class CommandMenuBar extends DockableBar {

    private boolean rearrangable = true;
    private boolean hidable = true;

    public CommandMenuBar(String title) {
        super(title);
    }

    public void setPaintBackground(boolean paint) {
    }

    public void setStretch(boolean stretch) {
    }

    public void setRearrangable(boolean rearrangable) {
        this.rearrangable = rearrangable;
    }

    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }
}
