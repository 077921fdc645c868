/*
 * Stand-in for JIDE's chart package (not served by any registry): dragging with Shift or Ctrl held, or with the middle button, moves the X range with the mouse.
 */
package com.jidesoft.chart.event;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.range.Range;

import javax.swing.SwingUtilities;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class MouseDragPanner extends MouseAdapter {

    private final Chart chart;
    private int startX = -1;
    private double startMin;
    private double startMax;

    public MouseDragPanner(Chart chart, boolean panX, boolean panY) {
        this.chart = chart;
    }

    /** The bounds of panning; null for none. */
    public Range getXLimits() {
        return null;
    }

    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isMiddleMouseButton(e) || e.isShiftDown() || e.isControlDown()) {
            startX = e.getX();
            startMin = chart.getXAxis().minimum();
            startMax = chart.getXAxis().maximum();
        } else {
            startX = -1;
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (startX < 0) {
            return;
        }
        double perPixel = (startMax - startMin) / Math.max(1, chart.getXEnd() - chart.getXStart());
        double shift = (startX - e.getX()) * perPixel;
        Axis axis = chart.getXAxis();
        axis.setRange(axis.makeRange(startMin + shift, startMax + shift));
        chart.repaint();
    }

    public void mouseReleased(MouseEvent e) {
        startX = -1;
    }
}
