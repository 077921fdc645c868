/*
 * Stand-in for JIDE's chart package (not served by any registry): the X and Y ranges of one zoom level.
 */
package com.jidesoft.chart.event;

import com.jidesoft.range.Range;

public class ZoomFrame {

    private final Range<?> xRange;
    private final Range<?> yRange;

    public ZoomFrame(Range<?> xRange, Range<?> yRange) {
        this.xRange = xRange;
        this.yRange = yRange;
    }

    public Range<?> getXRange() {
        return xRange;
    }

    public Range<?> getYRange() {
        return yRange;
    }
}
