/*
 * Stand-in for JIDE's HierarchicalTable (JIDE's grid package is not served by any registry): a
 * JTable that paints each cell with the CellStyle of its StyleModel, and starts editing after the
 * set number of clicks.
 */
package com.jidesoft.grid;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

public class HierarchicalTable extends JTable {

    private int clickCountToStart = 1;

    public void setSortable(boolean sortable) {
        setAutoCreateRowSorter(sortable);
    }

    public void setClickCountToStart(int clickCountToStart) {
        this.clickCountToStart = clickCountToStart;
    }

    public boolean editCellAt(int row, int column, EventObject e) {
        if (e instanceof MouseEvent && ((MouseEvent) e).getClickCount() < clickCountToStart) {
            return false;
        }
        return super.editCellAt(row, column, e);
    }

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (getModel() instanceof StyleModel && ((StyleModel) getModel()).isCellStyleOn()) {
            CellStyle style = ((StyleModel) getModel()).getCellStyleAt(row, column);
            if (style != null && !isCellSelected(row, column)) {
                if (style.getBackground() != null) {
                    c.setBackground(style.getBackground());
                }
                if (style.getBorder() != null && c instanceof JComponent) {
                    ((JComponent) c).setBorder(style.getBorder());
                }
            }
        }
        return c;
    }
}
