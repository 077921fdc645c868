package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

/**
 * Combo box class implementation that overrides the
 * actionPerformed method to pass on an event
 * only if the user changed the combo box selection.
 */
public final class ValueChangeComboBox
        extends JComboBox {

    private Object lastValue;

    public static String VALUE_CHANGED_PROPERTY = "VALUE_CHANGED";

    /**
     * The default class constructor.
     */
    public ValueChangeComboBox() {

        // The private constructor takes a dummy byte. Registering this box as its own action
        // listener makes actionPerformed run on every selection event.
        this((byte) 0);

        super.addActionListener(this);
        super.setOpaque(false);
        super.setBackground(Color.WHITE);
    }

    /**
     * @param unused Ignored.
     */
    private ValueChangeComboBox(final byte unused) {

        super();

        super.setOpaque(false);
        super.setBackground(Color.WHITE);
    }

    /**
     * Override the action listener for the combo box.
     *
     * @see javax.swing.JComboBox#actionPerformed(java.awt.event.ActionEvent e)
     */
    public final void actionPerformed(final ActionEvent action) {

        final String value;

        // No selection (a value the list does not hold) counts as empty, not as the text "null".
        value = getSelectedItem() == null ? "" : String.valueOf(getSelectedItem()).trim();

        // Fires only for a non-empty trimmed value that differs from the last one fired. Then
        // lastValue holds that trimmed string.
        if (!"".equals(value) && !value.equals(lastValue)) {

            firePropertyChange(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, lastValue, value);

            lastValue = value;
        } else if (!"".equals(lastValue)) {

            // Empty text, or the same value again, puts the last value back as the selection.
            setSelectedItem(lastValue);
        }
    }

    /**
     * Override the setSelectedIndex method to save the previous
     * combo box selection as the last item.
     *
     * @see javax.swing.JComboBox#setSelectedIndex(int anIndex)
     */
    public final void setSelectedIndex(final int anIndex) {

        // Here lastValue holds the raw previous item, not a trimmed string.
        lastValue = getSelectedItem();
        super.setSelectedIndex(anIndex);

    }

    /**
     * Returns true if the combo box selection has changed.
     *
     * @return True if the current selection is not equal to the previous selection.
     */
    public final boolean isSelectionChanged() {

        boolean isChanged = false;
        // A null or empty previous value never counts as a change.
        if (lastValue != null && !"".equals(lastValue) &&
                !lastValue.equals(getSelectedItem())) {
            isChanged = true;
        }

        return isChanged;
    }

}
