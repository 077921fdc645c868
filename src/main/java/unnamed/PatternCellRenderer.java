/*
 * Table cell renderer that keeps the default label rendering and picks a tooltip from the row
 * index alone, ignoring the column and the value.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a single cell of the pattern table and sets a tooltip depending on the row.
 */
final class PatternCellRenderer extends DefaultTableCellRenderer {
	public PatternCellRenderer() {
	
	}
	
	public final Component getTableCellRendererComponent(JTable table,
	    Object value,
	    boolean isSelected,
	    boolean hasFocus,
	    int row,
	    int column) {
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		if (row == 16) {
			label.setToolTipText("P3-21");
		} else if (row == 17) {
			label.setToolTipText("P3-22");
		} else if (row == 18) {
			label.setToolTipText("P3-23");
		} else if ((row & 1) == 0 && row < 16) {
			label.setToolTipText("P3-19");
		} else if ((row & 1) != 0 && row < 16) {
			label.setToolTipText("P3-20");
		}
		
		return label;
	}
	
}
