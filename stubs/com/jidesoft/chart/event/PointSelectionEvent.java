/*
 * Stand-in for JIDE's chart package (not served by any registry): a click.
 */
package com.jidesoft.chart.event;

import java.awt.Point;

public class PointSelectionEvent extends ChartSelectionEvent {

    public PointSelectionEvent(Object source, Point point) {
        super(source, point);
    }
}
