/*
 * Stand-in for JIDE's chart package (not served by any registry): the point of a series nearest to a pixel, and its distance in pixels.
 */
package com.jidesoft.chart.event;

import com.jidesoft.chart.model.Chartable;

public class PointSelection {

    private final Chartable selected;
    private final double distance;

    public PointSelection(Chartable selected, double distance) {
        this.selected = selected;
        this.distance = distance;
    }

    public Chartable getSelected() {
        return selected;
    }

    public Double getDistance() {
        return distance;
    }
}
