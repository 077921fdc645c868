/*
 * Table cell renderer that draws cells exactly as DefaultTableCellRenderer does.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class PlainCellRenderer extends DefaultTableCellRenderer {

    public PlainCellRenderer() {
    }

    //  implements javax.swing.table.TableCellRenderer
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // Returns the default renderer's component unchanged, with no change to its text, colours
        // or font.
        final Component rc = super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
        return rc;
    }
}
