package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer that shows the string value of a cell with
 * the default table formatting.
 * <p>
 * The color of Pattern Table column 0 is set in the PatternTableModel method getCellStyleAt().
 */
final class PlainTableCellRenderer 
		extends DefaultTableCellRenderer {

	public PlainTableCellRenderer() {
		super();
	}
	
	/**
	 * Returns the default renderer component unchanged. Cell background colours come from the
	 * model's getCellStyleAt.
	 */
	public final Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {

		Component renderer;
		
		renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		return renderer;
	}
}
