/*
 * A checkbox menu item whose check state follows the "selected" Boolean value on its Action, both
 * when the action is attached and whenever that value changes; every other property falls through
 * to the standard handling.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public final class ActionCheckBoxMenuItem  extends JCheckBoxMenuItem {
	public ActionCheckBoxMenuItem() {}

    public ActionCheckBoxMenuItem(Action action) {
        super(action);
    }

    protected final void configurePropertiesFromAction(Action action) {
        super.configurePropertiesFromAction(action);

        if (action != null) {
            // If the action has no "selected" value, the check state stays as super left it.
            Boolean selected = (Boolean) action.getValue("selected");

            if (selected != null) {
                setSelected(selected);
            }
        }
    }

    protected final void actionPropertyChanged(Action action, String propertyName) {
        if (propertyName.equals("selected")) {
                // Unboxed directly, so "selected" must be non-null whenever this change is fired.
                setSelected((Boolean) action.getValue("selected"));
                repaint();
        } else {
            super.actionPropertyChanged(action, propertyName);
        }
    }

}
