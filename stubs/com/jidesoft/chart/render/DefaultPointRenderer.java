/*
 * Stand-in for JIDE's chart package (not served by any registry): draws a point as a filled circle, with an outline when asked.
 */
package com.jidesoft.chart.render;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class DefaultPointRenderer {

    private boolean alwaysShowOutlines;
    private Color outlineColor = Color.black;
    private float outlineWidth = 1f;

    public void setAlwaysShowOutlines(boolean alwaysShowOutlines) {
        this.alwaysShowOutlines = alwaysShowOutlines;
    }

    public void setOutlineColor(Color outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    public void renderPoint(Graphics2D g, Point p, Color color, int size) {
        int r = size / 2;
        g.setColor(color);
        g.fillOval(p.x - r, p.y - r, size, size);
        if (alwaysShowOutlines) {
            g.setColor(outlineColor);
            g.setStroke(new BasicStroke(outlineWidth));
            g.drawOval(p.x - r, p.y - r, size, size);
        }
    }
}
