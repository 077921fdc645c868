package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.TimeAxis;

/**
 * The process chart of the program: time on the X axis, the values on the Y axis.
 */
public class TrendChart extends ProcessChart {

	public TrendChart() {
		super();
	}

	@Override
	protected void initChart() {
		xAxis = new TimeAxis();
		yAxis = new Axis();
		super.initChart();
	}

	/**
	 * Prints the chart on one page, scaled to the page width.
	 */
	public int print(Graphics g, PageFormat pf, int page) {
		if (page > 0) {
			return Printable.NO_SUCH_PAGE;
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.translate(pf.getImageableX(), pf.getImageableY());
		double scale = Math.min(1.0, pf.getImageableWidth() / Math.max(1, getWidth()));
		g2.scale(scale, scale);
		print(g2);
		return Printable.PAGE_EXISTS;
	}
}
