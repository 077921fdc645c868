/*
 * Stand-in for JIDE's LabelStatusBarItem (JIDE's status package is not served by any registry): a
 * status bar cell showing a label; getComponent() is that JLabel.
 */
package com.jidesoft.status;

import javax.swing.JLabel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

public class LabelStatusBarItem extends StatusBarItem {

    private final JLabel label = new JLabel();

    public LabelStatusBarItem() {
        add(label, BorderLayout.CENTER);
    }

    public Component getComponent() {
        return label;
    }

    public void setText(String text) {
        label.setText(text);
    }

    public String getText() {
        return label.getText();
    }

    public void setForeground(Color color) {
        super.setForeground(color);
        if (label != null) {
            label.setForeground(color);
        }
    }
}
