/*
 * Stand-in for JIDE's chart package (not served by any registry): fits the axes to the data, keeping the bounds given and adding margins.
 */
package com.jidesoft.chart;

public class DefaultAutoRanger {

    private final Double xMin;
    private final Double yMin;
    private final Double xMax;
    private final Double yMax;
    private double leadingX;
    private double trailingX;
    private double leadingY;
    private double trailingY;

    public DefaultAutoRanger() {
        this(null, null, null, null);
    }

    public DefaultAutoRanger(Double xMin, Double yMin, Double xMax, Double yMax) {
        this.xMin = xMin;
        this.yMin = yMin;
        this.xMax = xMax;
        this.yMax = yMax;
    }

    public void setLeadingXMarginProportion(double p) {
        leadingX = p;
    }

    public void setTrailingXMarginProportion(double p) {
        trailingX = p;
    }

    public void setLeadingYMarginProportion(double p) {
        leadingY = p;
    }

    public void setTrailingYMarginProportion(double p) {
        trailingY = p;
    }

    /** The range of one axis for data from min to max: given bounds stay, fitted ones get margins. */
    public double[] fit(boolean x, double min, double max) {
        Double fixedMin = x ? xMin : yMin;
        Double fixedMax = x ? xMax : yMax;
        if (max <= min) {
            max = min + (x ? 60000 : 1);
            min = min - (x ? 0 : 1);
        }
        double size = max - min;
        double lo = fixedMin != null ? fixedMin : min - size * (x ? leadingX : leadingY);
        double hi = fixedMax != null ? fixedMax : max + size * (x ? trailingX : trailingY);
        return new double[] {lo, hi > lo ? hi : lo + 1};
    }
}
