/*
 * Stand-in for JIDE's chart package (not served by any registry): hears of a zoom selection.
 */
package com.jidesoft.chart.event;

import java.util.EventListener;

public interface ZoomListener extends EventListener {

    void zoomChanged(ChartSelectionEvent event);
}
