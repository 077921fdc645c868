/*
 * Stand-in for JIDE's chart package (not served by any registry): a selection made with the mouse; the location is a Rectangle or a Point in pixels.
 */
package com.jidesoft.chart.event;

import java.util.EventObject;

public class ChartSelectionEvent extends EventObject {

    private final Object location;

    public ChartSelectionEvent(Object source, Object location) {
        super(source);
        this.location = location;
    }

    public Object getLocation() {
        return location;
    }
}
