/*
 * Stand-in for JIDE's chart package (not served by any registry): joins a series' pixel points with straight lines.
 */
package com.jidesoft.chart.render;

import com.jidesoft.chart.Chart;

import java.awt.Point;
import java.awt.geom.Path2D;
import java.util.List;

public class DefaultLineRenderer {

    public DefaultLineRenderer(Chart chart) {
    }

    public Path2D path(List<Point> points) {
        Path2D path = new Path2D.Double();
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        return path;
    }
}
