/*
 * Stand-in for JIDE's chart package (not served by any registry): a named series of points.
 */
package com.jidesoft.chart.model;

import javax.swing.event.ChangeListener;

public interface ChartModel {

    String getName();

    int getPointCount();

    Chartable getPoint(int index);

    void addChangeListener(ChangeListener listener);

    void removeChangeListener(ChangeListener listener);
}
