/*
 * Table cell editor that edits a cell through a combo box offering the integers 0 to 7, starting
 * only on a double click.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

public final class IntComboCellEditor extends DefaultCellEditor {

    public IntComboCellEditor(final JComboBox comboBox) {
        super(comboBox);
        super.setClickCountToStart(2);
    }

    //  implements javax.swing.table.TableCellEditor
    @Override
    public Component getTableCellEditorComponent(JTable table,
            Object value,
            boolean isSelected,
            int row,
            int column) {

        // The base class hands back the shared combo. Its model is replaced on every edit so the
        // choices are always 0 to 7, and the cell's current value is then reselected.
        final JComboBox combo = (JComboBox) super.getTableCellEditorComponent(table,
                value, isSelected, row, column);

        final Integer[] steps = {0, 1, 2, 3, 4, 5, 6, 7};
        combo.setModel(new DefaultComboBoxModel(steps));
        combo.setSelectedItem(value);
        return combo;
    }
}
