package unnamed;

import javax.swing.JPanel;

/**
 *
 * Base class of the graph panels that hold a chart.
 *
 */
public class BaseGraphPanel extends JPanel{
	/**
	 * Stays null until a subclass assigns it.
	 */
	protected ProcessChart chart = null;

	public BaseGraphPanel(){

	}

	/**
	 * Does nothing by default.
	 */
	public void setRange(final double min, final double max){
		// overridden by subclasses
	}

	public ProcessChart getChart(){
		return this.chart;
	}
}
