/*
 * Stand-in for JIDE's chart package (not served by any registry): a named highlight a point can carry.
 */
package com.jidesoft.chart.model;

public class Highlight {

    private final String name;

    public Highlight(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
