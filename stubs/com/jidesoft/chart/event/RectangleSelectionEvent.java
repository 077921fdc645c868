/*
 * Stand-in for JIDE's chart package (not served by any registry): a dragged rectangle.
 */
package com.jidesoft.chart.event;

import java.awt.Rectangle;

public class RectangleSelectionEvent extends ChartSelectionEvent {

    public RectangleSelectionEvent(Object source, Rectangle rectangle) {
        super(source, rectangle);
    }
}
