/*
 * Stand-in for JIDE's chart package (not served by any registry): joins a series' pixel points with curves; smoothness 0 gives straight lines.
 */
package com.jidesoft.chart.render;

import com.jidesoft.chart.Chart;

import java.awt.Point;
import java.awt.geom.Path2D;
import java.util.List;

public class SmoothLineRenderer extends DefaultLineRenderer {

    private double smoothness;

    public SmoothLineRenderer(Chart chart) {
        super(chart);
    }

    public void setSmoothness(double smoothness) {
        this.smoothness = smoothness;
    }

    public Path2D path(List<Point> points) {
        Path2D path = new Path2D.Double();
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if (i == 0) {
                path.moveTo(p.x, p.y);
                continue;
            }
            Point a = points.get(i - 1);
            Point before = points.get(Math.max(0, i - 2));
            Point after = points.get(Math.min(points.size() - 1, i + 1));
            path.curveTo(a.x + (p.x - before.x) * smoothness / 2, a.y + (p.y - before.y) * smoothness / 2,
                    p.x - (after.x - a.x) * smoothness / 2, p.y - (after.y - a.y) * smoothness / 2, p.x, p.y);
        }
        return path;
    }
}
