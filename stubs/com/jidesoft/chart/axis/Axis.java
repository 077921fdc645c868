/*
 * Stand-in for JIDE's chart package (not served by any registry): an axis; a range set on it is shown as it is, else the chart fits the range to the data (the output range).
 */
package com.jidesoft.chart.axis;

import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

public class Axis {

    private Range<?> range;
    private Range<?> outputRange = makeRange(0, 1);
    private boolean ticksVisible = true;

    /** A range of this axis' kind. */
    public Range<?> makeRange(double min, double max) {
        return new NumericRange(min, max);
    }

    public Range<?> getRange() {
        return range != null ? range : outputRange;
    }

    public void setRange(Range<?> range) {
        this.range = range;
    }

    /** True while a range set on the axis replaces the fitted one. */
    public boolean isRangeSet() {
        return range != null;
    }

    public Range<?> getOutputRange() {
        return outputRange;
    }

    /** The range shown; the chart sets it when it paints. */
    public void setOutputRange(double min, double max) {
        outputRange = makeRange(min, max);
    }

    public double minimum() {
        return getRange().minimum();
    }

    public double maximum() {
        return getRange().maximum();
    }

    public void setTicksVisible(boolean ticksVisible) {
        this.ticksVisible = ticksVisible;
    }

    public String label(double value) {
        return Math.abs(value) >= 100 ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }
}
