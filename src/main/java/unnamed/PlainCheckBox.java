/*
 * A JCheckBox subclass whose constructor adds nothing to the standard default state.
 */
package unnamed;

import javax.swing.JCheckBox;

public final class PlainCheckBox extends JCheckBox {
	public PlainCheckBox() {
		new Boolean(false);
	}
}
