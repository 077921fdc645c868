/*
 * Stand-in for JIDE's chart package (not served by any registry): an arrow at the left or right edge of the plot shown while data lies beyond it.
 */
package com.jidesoft.chart.event;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Drawable;

import java.awt.Color;
import java.awt.Graphics;

public class PanIndicator implements Drawable {

    public enum Placement { LEFT, RIGHT }

    private final Chart chart;
    private final Placement placement;

    public PanIndicator(Chart chart, Placement placement) {
        this.chart = chart;
        this.placement = placement;
    }

    public void draw(Graphics g) {
        double[] data = chart.getDataXRange();
        if (data == null) {
            return;
        }
        boolean left = placement == Placement.LEFT;
        if (left ? data[0] < chart.getXAxis().minimum() : data[1] > chart.getXAxis().maximum()) {
            int x = left ? chart.getXStart() + 4 : chart.getXEnd() - 4;
            int y = chart.getYStart() + 10;
            int d = left ? 8 : -8;
            g.setColor(Color.LIGHT_GRAY);
            g.fillPolygon(new int[] {x, x + d, x + d}, new int[] {y, y - 6, y + 6}, 3);
        }
    }
}
