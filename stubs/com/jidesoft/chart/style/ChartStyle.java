/*
 * Stand-in for JIDE's chart package (not served by any registry): how a series is drawn: colours, line width, fill under the line, point size, visibility.
 */
package com.jidesoft.chart.style;

import java.awt.Color;

public class ChartStyle {

    private Color lineColor;
    private Color pointColor;
    private Color lineFill;
    private int lineWidth = 1;
    private int pointSize = 3;
    private boolean pointsVisible;
    private boolean linesVisible;

    public ChartStyle(Color color, boolean pointsVisible, boolean linesVisible) {
        this.lineColor = color;
        this.pointColor = color;
        this.pointsVisible = pointsVisible;
        this.linesVisible = linesVisible;
    }

    public ChartStyle(ChartStyle other) {
        this(other.lineColor, other.pointsVisible, other.linesVisible);
        pointColor = other.pointColor;
        lineFill = other.lineFill;
        lineWidth = other.lineWidth;
        pointSize = other.pointSize;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public Color getPointColor() {
        return pointColor;
    }

    public void setPointColor(Color pointColor) {
        this.pointColor = pointColor;
    }

    public Color getLineFill() {
        return lineFill;
    }

    public void setLineFill(Color lineFill) {
        this.lineFill = lineFill;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getPointSize() {
        return pointSize;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }

    public boolean isPointsVisible() {
        return pointsVisible;
    }

    public void setPointsVisible(boolean pointsVisible) {
        this.pointsVisible = pointsVisible;
    }

    public boolean isLinesVisible() {
        return linesVisible;
    }

    public void setLinesVisible(boolean linesVisible) {
        this.linesVisible = linesVisible;
    }
}
