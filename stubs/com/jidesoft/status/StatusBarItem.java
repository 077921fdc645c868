/*
 * Stand-in for JIDE's StatusBarItem (JIDE's status package is not served by any registry): one
 * cell of the status bar.
 */
package com.jidesoft.status;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class StatusBarItem extends JPanel {

    public StatusBarItem() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
    }
}
