/*
 * Stand-in for JIDE's chart package (not served by any registry): a left-button drag on the chart draws a rectangle and reports it to the zoom listeners; a left click reports a point.
 */
package com.jidesoft.chart.event;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.Drawable;

import javax.swing.SwingUtilities;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class RubberBandZoomer extends MouseAdapter implements Drawable {

    private final Chart chart;
    private final List<ZoomListener> listeners = new ArrayList<>();
    private Point start;
    private Rectangle band;

    public RubberBandZoomer(Chart chart) {
        this.chart = chart;
        // Registers itself with the chart here. With JIDE's zoomer, the caller adds it to the
        // chart as a mouse listener, a motion listener and a drawable.
        chart.addMouseListener(this);
        chart.addMouseMotionListener(this);
        chart.addDrawable(this);
    }

    public void addZoomListener(ZoomListener listener) {
        listeners.add(listener);
    }

    private static boolean plain(MouseEvent e) {
        return SwingUtilities.isLeftMouseButton(e) && !e.isShiftDown() && !e.isControlDown();
    }

    public void mousePressed(MouseEvent e) {
        start = plain(e) ? e.getPoint() : null;
        band = null;
    }

    public void mouseDragged(MouseEvent e) {
        if (start != null) {
            band = new Rectangle(Math.min(start.x, e.getX()), Math.min(start.y, e.getY()),
                    Math.abs(e.getX() - start.x), Math.abs(e.getY() - start.y));
            chart.repaint();
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (start == null) {
            return;
        }
        ChartSelectionEvent event = band != null && band.width > 3 && band.height > 3
                ? new RectangleSelectionEvent(chart, band) : band == null ? new PointSelectionEvent(chart, start) : null;
        start = null;
        band = null;
        if (event != null) {
            for (ZoomListener l : new ArrayList<>(listeners)) {
                l.zoomChanged(event);
            }
        }
        chart.repaint();
    }

    public void draw(Graphics g) {
        if (band != null) {
            g.setColor(new Color(128, 128, 255, 60));
            g.fillRect(band.x, band.y, band.width, band.height);
            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(band.x, band.y, band.width, band.height);
        }
    }
}
