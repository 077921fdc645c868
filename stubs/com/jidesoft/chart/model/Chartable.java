/*
 * Stand-in for JIDE's chart package (not served by any registry): a point with an X and a Y position.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

public interface Chartable {

    Positionable getX();

    Positionable getY();
}
