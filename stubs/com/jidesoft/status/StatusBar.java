/*
 * Stand-in for JIDE's StatusBar (JIDE's status package is not served by any registry): lays its
 * items out in a row; "fix" and "vary" items keep their preferred width, "flexible" items and an
 * empty filler at the end share the rest. addSeparator adds a vertical line.
 */
package com.jidesoft.status;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class StatusBar extends JPanel {

    private final Component filler = Box.createHorizontalGlue();
    private boolean autoAddSeparator = true;

    public StatusBar() {
        super(new GridBagLayout());
        super.addImpl(filler, cell(1, GridBagConstraints.NONE), -1);
    }

    private static GridBagConstraints cell(double weight, int fill) {
        GridBagConstraints c = new GridBagConstraints();
        c.weightx = weight;
        c.fill = fill;
        c.anchor = GridBagConstraints.WEST;
        return c;
    }

    public void setAutoAddSeparator(boolean autoAddSeparator) {
        this.autoAddSeparator = autoAddSeparator;
    }

    public void add(Component item, Object constraint) {
        if (autoAddSeparator && getComponentCount() > 1) {
            addSeparator();
        }
        boolean flexible = "flexible".equals(constraint);
        super.addImpl(item, cell(flexible ? 1 : 0, flexible ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE),
                getComponentCount() - 1);
    }

    public void addSeparator() {
        super.addImpl(new JSeparator(SwingConstants.VERTICAL), cell(0, GridBagConstraints.VERTICAL),
                getComponentCount() - 1);
    }
}
