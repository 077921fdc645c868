/*
 * Stand-in for JIDE's chart package (not served by any registry): a position on an axis.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

public class RealPosition implements Positionable {

    private final double position;

    public RealPosition(double position) {
        this.position = position;
    }

    public double position() {
        return position;
    }

    public int compareTo(Positionable other) {
        return Double.compare(position, other.position());
    }

    public String toString() {
        return String.valueOf(position);
    }
}
