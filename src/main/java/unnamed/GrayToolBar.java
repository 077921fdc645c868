/*
 * An IconToggleToolBar painted as opaque light gray (235, 235, 235) instead of its own background,
 * with the chevron not forced to stay visible.
 */
package unnamed;

import java.awt.Color;

public class GrayToolBar extends IconToggleToolBar {
	public GrayToolBar(String text, boolean hideTextDefault) {
		super(text, false);
		this.setOpaque(true);
		this.setPaintBackground(false);
		this.setBackground(new Color(235, 235, 235));
		this.setChevronAlwaysVisible(false);
		
	}
}
