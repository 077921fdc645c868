/*
 * Stand-in for JIDE's CellStyle (JIDE's grid package is not served by any registry): the
 * background and border a HierarchicalTable paints a cell with.
 */
package com.jidesoft.grid;

import javax.swing.border.Border;
import java.awt.Color;

public class CellStyle {

    private Color background;
    private Border border;

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public Border getBorder() {
        return border;
    }

    public void setBorder(Border border) {
        this.border = border;
    }
}
