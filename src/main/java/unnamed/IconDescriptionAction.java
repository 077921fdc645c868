/*
 * Toggles the toolbar's text labels. The starting "selected" value is the reverse of the toolbar's
 * hideText. On each firing, the source button's check state decides whether text is hidden, and
 * the value is written back so that bound checkbox items stay in step.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

public final class IconDescriptionAction extends BaseAction {
	private IconToggleToolBar toolBar;

	public IconDescriptionAction(IconToggleToolBar toolbar) {
		super("Show Icon Descriptions");
		this.toolBar = toolbar;
		this.putValue("selected", !this.toolBar.isHideText());
	}

	public final void actionPerformed(ActionEvent e) {
		// The event source must be an AbstractButton, such as the ActionCheckBoxMenuItem in the
		// options menu.
		boolean hideText = !((AbstractButton)e.getSource()).isSelected();

		this.putValue("selected", !hideText);
		toolBar.setHideText(hideText);
	}
}
