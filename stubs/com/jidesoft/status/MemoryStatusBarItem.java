/*
 * Stand-in for JIDE's MemoryStatusBarItem (JIDE's status package is not served by any registry):
 * shows the used and total heap, refreshed every second.
 */
package com.jidesoft.status;

import javax.swing.Timer;

public class MemoryStatusBarItem extends LabelStatusBarItem {

    public MemoryStatusBarItem() {
        Timer timer = new Timer(1000, e -> refresh());
        timer.start();
        refresh();
    }

    private void refresh() {
        Runtime rt = Runtime.getRuntime();
        long total = rt.totalMemory() >> 20;
        setText((total - (rt.freeMemory() >> 20)) + "M of " + total + "M");
    }
}
