/*
 * Stand-in for JIDE's chart package (not served by any registry): something the chart paints over its plot.
 */
package com.jidesoft.chart;

import java.awt.Graphics;

public interface Drawable {

    void draw(Graphics g);
}
