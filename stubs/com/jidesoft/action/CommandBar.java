/*
 * Stand-in for JIDE's CommandBar (JIDE's action package is not served by any registry): a tool bar
 * whose add(Action) makes a button and addExpansion a stretching gap. The calls that only
 * configure JIDE's look are kept and change nothing.
 */
package com.jidesoft.action;

import javax.swing.Box;
import javax.swing.JToolBar;

public class CommandBar extends JToolBar {

    private final String key;

    public CommandBar() {
        this("CommandBar");
    }

    public CommandBar(String key) {
        super(key);
        this.key = key;
        setName(key);
    }

    public String getKey() {
        return key;
    }

    public void addExpansion() {
        add(Box.createHorizontalGlue());
    }

    public void setStretch(boolean stretch) {
    }

    public void setPaintBackground(boolean paint) {
    }

    public void setChevronAlwaysVisible(boolean visible) {
    }
}
