package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This class dispatches rendering to other renderers:
 * 
 * 1. If the passed in value (to be rendered) is null, we use the original
 * renderer for the column.
 * <p>
 * 2. If the cell being rendered is in column 0, the default renderer
 * for NamedValue is used.
 * <p>
 * 3. Otherwise the default renderer for the type of the cell's row is used.
 */
public final class DispatchingCellRenderer 
		implements TableCellRenderer {

	/**
	 * Taken once at construction, before this renderer replaces the column's renderer.
	 */
	private TableCellRenderer originalRenderer;

	/**
	 * Constructs the dispatching renderer.
	 * 
	 * @param col the column for which the renderer is used.
	 * @param table the table for which the renderer is used.
	 */
	public DispatchingCellRenderer(int col, JTable table) {

		//
		// save the existing renderer
		//

		// see if there is a custom renderer for the default
		originalRenderer = table.getColumnModel().getColumn(col).getCellRenderer();
		// A column without its own renderer keeps the table default for the column class.
		if (originalRenderer == null) {
			originalRenderer = table.getDefaultRenderer(table.getColumnClass(col));
		}
		
		// plug ourselves in
		
		table.getColumnModel().getColumn(col).setCellRenderer(this);
	}

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		TableCellRenderer renderer;

		if (value == null) {
			renderer = originalRenderer;
		} else {

			// Column 0 uses the NamedValue renderer. Other columns use the default renderer for
			// the row's StepColumn type, so row must be below 19.
			if (column == 0) {
				renderer = table.getDefaultRenderer(NamedValue.class);
			} else {
				renderer = table.getDefaultRenderer(PatternTableModel.StepColumn.getAll()[row].getType());
			}
		}

		return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

}
