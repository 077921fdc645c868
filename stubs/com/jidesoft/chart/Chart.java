/*
 * Stand-in for JIDE's chart package (not served by any registry): a component that paints its background, grid, axes with tick labels and every model added in its style (lines, fill under the line, points), then the drawables added. The axes are fitted to the data by the auto ranger unless a range is set on them. The calls that only configure JIDE's rendering are kept.
 */
package com.jidesoft.chart;

import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.event.PointSelection;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.Highlightable;
import com.jidesoft.chart.render.DefaultLineRenderer;
import com.jidesoft.chart.render.DefaultPointRenderer;
import com.jidesoft.chart.style.ChartStyle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Chart extends JComponent {

    private static final int LEFT = 55, RIGHT = 15, TOP = 10, BOTTOM = 25;

    private final Map<ChartModel, ChartStyle> models = new LinkedHashMap<>();
    private final List<Drawable> drawables = new CopyOnWriteArrayList<>();
    private final ChangeListener repainter = e -> repaint();
    private Axis xAxis = new Axis();
    private Axis yAxis = new Axis();
    private DefaultAutoRanger autoRanger = new DefaultAutoRanger();
    private DefaultPointRenderer pointRenderer = new DefaultPointRenderer();
    private DefaultLineRenderer lineRenderer = new DefaultLineRenderer(this);
    private final Map<String, ChartStyle> highlightStyles = new LinkedHashMap<>();
    private boolean autoRanging = true;
    private boolean antiAliasing;
    private Color panelBackground = Color.white;
    private Color chartBackground = Color.white;
    private Color gridColor = Color.lightGray;
    private Color labelColor = Color.black;
    private boolean verticalGrid = true;
    private boolean horizontalGrid = true;

    public synchronized List<ChartModel> getModels() {
        return new ArrayList<>(models.keySet());
    }

    public synchronized ChartModel getModel(String name) {
        for (ChartModel m : models.keySet()) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        return null;
    }

    public synchronized ChartModel getModel(int index) {
        List<ChartModel> list = getModels();
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public void addModel(ChartModel model, ChartStyle style) {
        synchronized (this) {
            models.put(model, style);
        }
        model.addChangeListener(repainter);
        repaint();
    }

    public void removeModel(ChartModel model) {
        synchronized (this) {
            models.remove(model);
        }
        model.removeChangeListener(repainter);
        repaint();
    }

    public void removeModels() {
        for (ChartModel m : getModels()) {
            removeModel(m);
        }
    }

    public synchronized ChartStyle getStyle(ChartModel model) {
        return models.get(model);
    }

    public void update() {
        repaint();
    }

    public void addDrawable(Drawable drawable) {
        drawables.add(drawable);
    }

    public Axis getXAxis() {
        return xAxis;
    }

    public Axis getYAxis() {
        return yAxis;
    }

    public void setXAxis(Axis axis) {
        if (axis != null) {
            xAxis = axis;
        }
    }

    public void setYAxis(Axis axis) {
        if (axis != null) {
            yAxis = axis;
        }
    }

    public boolean isAutoRanging() {
        return autoRanging;
    }

    public void setAutoRanging(boolean autoRanging) {
        this.autoRanging = autoRanging;
    }

    public void setAutoRanger(DefaultAutoRanger autoRanger) {
        this.autoRanger = autoRanger;
        repaint();
    }

    public void setHighlightStyle(Highlight highlight, ChartStyle style) {
        highlightStyles.put(highlight.getName(), style);
    }

    public void setPointRenderer(DefaultPointRenderer renderer) {
        pointRenderer = renderer;
    }

    public void setLineRenderer(DefaultLineRenderer renderer) {
        lineRenderer = renderer;
        repaint();
    }

    public void setAntiAliasing(boolean antiAliasing) {
        this.antiAliasing = antiAliasing;
    }

    /**
     * Has no effect in this stub, whereas JIDE changes its rendering quality with this switch.
     */
    public void setHighQuality(boolean highQuality) {
    }

    /**
     * Ignored here: every point is drawn on each paint, whereas JIDE uses this count to render
     * large models lazily.
     */
    public void setLazyRenderingThreshold(int threshold) {
    }

    public void setPanelBackground(Color color) {
        panelBackground = color;
        repaint();
    }

    public void setChartBackground(Color color) {
        chartBackground = color;
        repaint();
    }

    public void setGridColor(Color color) {
        gridColor = color;
        repaint();
    }

    /**
     * The color is dropped in this stub, which draws no tick marks, unlike JIDE, which draws its
     * ticks in this color.
     */
    public void setTickColor(Color color) {
        repaint();
    }

    public void setLabelColor(Color color) {
        labelColor = color;
        repaint();
    }

    public void setVerticalGridLinesVisible(boolean visible) {
        verticalGrid = visible;
    }

    public void setHorizontalGridLinesVisible(boolean visible) {
        horizontalGrid = visible;
    }

    /** The mouse wheel zooms the X (and Y) range in and out around the mouse. */
    public void addMouseZoomer(final boolean zoomX, final boolean zoomY) {
        addMouseWheelListener(e -> {
            double f = e.getWheelRotation() > 0 ? 1.25 : 0.8;
            Point2D at = calculateUserPoint(e.getPoint());
            if (zoomX) {
                xAxis.setRange(xAxis.makeRange(at.getX() - (at.getX() - xAxis.minimum()) * f,
                        at.getX() + (xAxis.maximum() - at.getX()) * f));
            }
            if (zoomY) {
                yAxis.setRange(yAxis.makeRange(at.getY() - (at.getY() - yAxis.minimum()) * f,
                        at.getY() + (yAxis.maximum() - at.getY()) * f));
            }
            repaint();
        });
    }

    public int getXStart() {
        return LEFT;
    }

    public int getXEnd() {
        return Math.max(LEFT + 1, getWidth() - RIGHT);
    }

    public int getYStart() {
        return TOP;
    }

    public int getChartHeight() {
        return Math.max(1, getHeight() - BOTTOM);
    }

    /** The smallest and largest X of all visible points, or null when there are none. */
    public double[] getDataXRange() {
        double[] r = dataRange(true);
        return r[0] > r[1] ? null : r;
    }

    private double[] dataRange(boolean x) {
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (ChartModel m : getModels()) {
            ChartStyle s = getStyle(m);
            if (s == null || !(s.isLinesVisible() || s.isPointsVisible())) {
                continue;
            }
            for (int i = 0; i < m.getPointCount(); i++) {
                Chartable p = m.getPoint(i);
                if (p != null) {
                    double v = x ? p.getX().position() : p.getY().position();
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
        }
        return new double[] {min, max};
    }

    private void fit() {
        for (boolean x : new boolean[] {true, false}) {
            Axis axis = x ? xAxis : yAxis;
            if (axis.isRangeSet()) {
                axis.setOutputRange(axis.getRange().minimum(), axis.getRange().maximum());
                continue;
            }
            double[] data = dataRange(x);
            if (data[0] > data[1]) {
                data = x ? new double[] {System.currentTimeMillis() - 60000, System.currentTimeMillis()}
                        : new double[] {0, 100};
            }
            double[] r = autoRanging && autoRanger != null ? autoRanger.fit(x, data[0], data[1])
                    : new DefaultAutoRanger().fit(x, data[0], data[1]);
            axis.setOutputRange(r[0], r[1]);
        }
    }

    public Point calculatePixelPoint(Point2D user) {
        double xs = (getXEnd() - LEFT) / (xAxis.getOutputRange().maximum() - xAxis.getOutputRange().minimum());
        double ys = (getChartHeight() - TOP) / (yAxis.getOutputRange().maximum() - yAxis.getOutputRange().minimum());
        return new Point((int) Math.round(LEFT + (user.getX() - xAxis.getOutputRange().minimum()) * xs),
                (int) Math.round(getChartHeight() - (user.getY() - yAxis.getOutputRange().minimum()) * ys));
    }

    public Point2D calculateUserPoint(Point pixel) {
        double xs = (xAxis.getOutputRange().maximum() - xAxis.getOutputRange().minimum()) / (getXEnd() - LEFT);
        double ys = (yAxis.getOutputRange().maximum() - yAxis.getOutputRange().minimum()) / (getChartHeight() - TOP);
        return new Point2D.Double(xAxis.getOutputRange().minimum() + (pixel.x - LEFT) * xs,
                yAxis.getOutputRange().minimum() + (getChartHeight() - pixel.y) * ys);
    }

    public PointSelection nearestPoint(Point pixel, ChartModel model) {
        Chartable best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < model.getPointCount(); i++) {
            Chartable p = model.getPoint(i);
            if (p == null) {
                continue;
            }
            double d = pixel.distance(calculatePixelPoint(new Point2D.Double(p.getX().position(), p.getY().position())));
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best == null ? null : new PointSelection(best, bestDistance);
    }

    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        if (antiAliasing) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        fit();
        int x0 = LEFT, x1 = getXEnd(), y0 = TOP, y1 = getChartHeight();
        g.setColor(panelBackground);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(chartBackground);
        g.fillRect(x0, y0, x1 - x0, y1 - y0);
        g.setFont(getFont() != null ? getFont().deriveFont(10f) : g.getFont());
        // Always six evenly spaced grid lines and labels per axis, at 0/5 to 5/5 of the output
        // range; JIDE takes tick positions from the axis's tick calculator instead.
        for (int i = 0; i <= 5; i++) {
            double xv = xAxis.getOutputRange().minimum() + i * (xAxis.getOutputRange().maximum() - xAxis.getOutputRange().minimum()) / 5;
            double yv = yAxis.getOutputRange().minimum() + i * (yAxis.getOutputRange().maximum() - yAxis.getOutputRange().minimum()) / 5;
            Point p = calculatePixelPoint(new Point2D.Double(xv, yv));
            g.setColor(gridColor);
            if (verticalGrid) {
                g.drawLine(p.x, y0, p.x, y1);
            }
            if (horizontalGrid) {
                g.drawLine(x0, p.y, x1, p.y);
            }
            g.setColor(labelColor);
            String xl = xAxis.label(xv);
            g.drawString(xl, Math.min(p.x - g.getFontMetrics().stringWidth(xl) / 2, getWidth() - g.getFontMetrics().stringWidth(xl)), y1 + 14);
            g.drawString(yAxis.label(yv), 4, p.y + 4);
        }
        g.setColor(gridColor);
        g.drawRect(x0, y0, x1 - x0, y1 - y0);
        g.clipRect(x0, y0, x1 - x0 + 1, y1 - y0 + 1);
        for (ChartModel m : getModels()) {
            paintModel(g, m, getStyle(m), y1);
        }
        g.setClip(null);
        for (Drawable d : drawables) {
            d.draw(g);
        }
        g.dispose();
    }

    private void paintModel(Graphics2D g, ChartModel m, ChartStyle s, int bottom) {
        if (s == null) {
            return;
        }
        List<Point> pixels = new ArrayList<>();
        List<Chartable> points = new ArrayList<>();
        for (int i = 0; i < m.getPointCount(); i++) {
            Chartable p = m.getPoint(i);
            if (p != null) {
                points.add(p);
                pixels.add(calculatePixelPoint(new Point2D.Double(p.getX().position(), p.getY().position())));
            }
        }
        if (pixels.isEmpty()) {
            return;
        }
        if (s.isLinesVisible()) {
            Path2D path = lineRenderer.path(pixels);
            if (s.getLineFill() != null) {
                Path2D area = (Path2D) path.clone();
                area.lineTo(pixels.get(pixels.size() - 1).x, bottom);
                area.lineTo(pixels.get(0).x, bottom);
                area.closePath();
                g.setColor(s.getLineFill());
                g.fill(area);
            }
            g.setColor(s.getLineColor());
            g.setStroke(new BasicStroke(s.getLineWidth()));
            g.draw(path);
        }
        for (int i = 0; i < points.size(); i++) {
            Chartable p = points.get(i);
            Highlight h = p instanceof Highlightable ? ((Highlightable) p).getHighlight() : null;
            ChartStyle hs = h == null ? null : highlightStyles.get(h.getName());
            if (hs != null) {
                pointRenderer.renderPoint(g, pixels.get(i), hs.getPointColor(), hs.getPointSize());
            } else if (s.isPointsVisible()) {
                pointRenderer.renderPoint(g, pixels.get(i), s.getPointColor(), s.getPointSize());
            }
        }
    }

    /** Repaints on the event thread. */
    public void repaint() {
        if (SwingUtilities.isEventDispatchThread()) {
            super.repaint();
        } else {
            SwingUtilities.invokeLater(super::repaint);
        }
    }
}
