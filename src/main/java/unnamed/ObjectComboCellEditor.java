/*
 * Table cell editor whose combo box offers the integers 0 to 7 plus the SettingValue.OFF_LABEL
 * entry, starting on a double click.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

public final class ObjectComboCellEditor extends DefaultCellEditor {

    public ObjectComboCellEditor(final JComboBox comboBox) {
        super(comboBox);
        super.setClickCountToStart(2);
    }

    //  implements javax.swing.table.TableCellEditor
    @Override
    public Component getTableCellEditorComponent(final JTable table,
            final Object value,
            final boolean isSelected,
            final int row,
            final int column) {
        final JComboBox combo = (JComboBox) super.getTableCellEditorComponent(table,
                value, isSelected, row, column);
        // The list mixes Integer items with the off label, so the edited value can come back as
        // either kind. setSelectedItem matches the cell value by equals, so the cell must hold the
        // same kind for it to be preselected.
        final Object[] choices = {0, 1, 2, 3, 4, 5, 6, 7, SettingValue.OFF_LABEL};
        combo.setModel(new DefaultComboBoxModel(choices));
        combo.setSelectedItem(value);
        return combo;
    }
}
