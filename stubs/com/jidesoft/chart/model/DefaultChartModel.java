/*
 * Stand-in for JIDE's chart package (not served by any registry): a series of points kept in a list; changes tell the chart to repaint.
 */
package com.jidesoft.chart.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultChartModel implements ChartModel {

    private final String name;
    private final List<Chartable> points = new ArrayList<>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public DefaultChartModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized int getPointCount() {
        return points.size();
    }

    public synchronized Chartable getPoint(int index) {
        return index < points.size() ? points.get(index) : null;
    }

    public void addPoint(ChartPoint point, boolean fire) {
        synchronized (this) {
            points.add(point);
        }
        if (fire) {
            update();
        }
    }

    public void removePoint(int index) {
        synchronized (this) {
            points.remove(index);
        }
        update();
    }

    public void clearPoints() {
        synchronized (this) {
            points.clear();
        }
        update();
    }

    public void update() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(event);
        }
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
}
