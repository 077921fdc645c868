/*
 * Stand-in for JIDE's chart package (not served by any registry): one data point (X: epoch ms on a time axis).
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

public class ChartPoint implements Chartable, Highlightable {

    private final RealPosition x;
    private final RealPosition y;
    private Highlight highlight;

    public ChartPoint(double x, double y) {
        this.x = new RealPosition(x);
        this.y = new RealPosition(y);
    }

    public Positionable getX() {
        return x;
    }

    public Positionable getY() {
        return y;
    }

    public void setHighlight(Highlight highlight) {
        this.highlight = highlight;
    }

    public Highlight getHighlight() {
        return highlight;
    }
}
