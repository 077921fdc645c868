/*
 * Stand-in for JIDE's chart package (not served by any registry): a point that can be highlighted.
 */
package com.jidesoft.chart.model;

public interface Highlightable {

    void setHighlight(Highlight highlight);

    Highlight getHighlight();
}
