/*
 * Gives a toolbar button its name, selection, short text and focusability from a Swing Action,
 * reading the action's values by their string keys. The constructor copies the action's "Name"
 * onto the component and removes the Alt+mnemonic keystrokes from the window-wide input map.
 * configurePropertiesFromAction sets the starting selection and short text when the action is a
 * BaseAction, and actionPropertyChanged keeps them in step as those values change. setSelected
 * turns the rollover look off while the button is selected.
 */
package unnamed;

import com.jidesoft.swing.JideButton;

import java.awt.event.InputEvent;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public final class ActionButton extends JideButton {
	
	public ActionButton() {}

    public ActionButton(Action a) {
        super(a);
        this.setName((String)a.getValue("Name"));
        Object key = a.getValue("MnemonicKey");

        if (key instanceof Integer) {
            Integer mnemonicKey = (Integer)key;
            // The three removals drop the Alt+key press, Alt+key release and plain key release
            // bindings, so the mnemonic stays set on the action but those keystrokes are no longer
            // bound for this button in the focused-window map.
            InputMap inputMap = SwingUtilities.getUIInputMap(this, JComponent.WHEN_IN_FOCUSED_WINDOW);

            inputMap.remove(KeyStroke.getKeyStroke(mnemonicKey.intValue(), InputEvent.ALT_MASK, false));
            inputMap.remove(KeyStroke.getKeyStroke(mnemonicKey.intValue(), InputEvent.ALT_MASK, true));
            inputMap.remove(KeyStroke.getKeyStroke(mnemonicKey.intValue(), 0, true));
        }

        // "FOCUSABLE" is optional; when the action leaves it unset the button keeps Swing's
        // default focusability.
        Boolean focusable = (Boolean)a.getValue("FOCUSABLE");

        if (focusable != null) {
            this.setFocusable(focusable.booleanValue());
        }

    }

    protected final void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction(a);

        if (a != null) {
            // Selection and short text are only taken from BaseAction instances; any other Action
            // gets just the standard configuration done by super.
            if (a instanceof BaseAction) {
                BaseAction toggleAction = (BaseAction)a;

                Boolean selected = (Boolean)toggleAction.getValue("selected");

                if (selected != null) {
                    this.setSelected(selected.booleanValue());
                }

                String actionShort = (String)toggleAction.getValue("SHORTNAME");

                // A short name, when present, replaces the text that super set from the action's
                // name.
                if (actionShort != null) {
                    this.setText(actionShort);
                }

                Boolean highlighted = (Boolean) ((BaseAction)toggleAction).getValue("Highlighted");

                if (highlighted != null) {
                    highlighted.booleanValue();
                }
            }

        }
    }

    protected final void actionPropertyChanged(Action a, String propertyName) {
        // The value is unboxed directly, so the action must hold a non-null Boolean under
        // "selected" whenever it fires this change.
        if (propertyName.equals("selected")) {
                this.setSelected(((Boolean)a.getValue("selected")).booleanValue());
                this.revalidate();
                this.repaint();
        } else if (propertyName.equals("Highlighted")) {
            ((Boolean)a.getValue("Highlighted")).booleanValue();

            this.revalidate();
            this.repaint();
        } else if (propertyName.equals("SHORTNAME")) {
            this.setText((String)a.getValue("SHORTNAME"));
        } else {
            super.actionPropertyChanged(a, propertyName);
        }

    }

    public final void setSelected(boolean b) {
        super.setSelected(b);
        // While selected, rollover is disabled and any current rollover cleared, so a selected
        // button never shows the hover look; deselecting turns rollover back on.
        this.setRolloverEnabled(!b);
        this.getModel().setRollover(false);
    }
}
