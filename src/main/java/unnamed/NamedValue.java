/*
 * Holds a fixed text set at construction and returns it from toString.
 */
package unnamed;

public class NamedValue {
	private String text = "";

	protected NamedValue (String str) {
		text = str;
	}
	
	public String toString() {
		return text;
	}
}
