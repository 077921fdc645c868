package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * This class is a cell editor that dispatches to different editors depending
 * on the value to be edited and the row of the cell.
 */
public class DispatchingCellEditor
    implements TableCellEditor {

	private TableCellEditor originalEditor;
    /**
     * Set on each getTableCellEditorComponent call: the column's original editor for a null value,
     * otherwise the table's default editor for the row's StepColumn type. Every other method
     * forwards to it and asserts it is set.
     */
    private TableCellEditor activeEditor;
    
    /**
     * Constructs the dispatching editor.
     * @param col the column for which the editor is used.
     * @param table the table for which the editor is used.
     */
    public DispatchingCellEditor(int col, JTable table) {
    	
    	//
        // save the existing editor
        //
        
    	originalEditor = table.getColumnModel().getColumn(col).getCellEditor();
        // With no editor set on the column, the table default for the column class is kept. This
        // instance then replaces the column's editor.
        if (originalEditor == null)
        	originalEditor = table.getDefaultEditor(table.getColumnClass(col));

        //
        // plug ourselves in
        //
        
        table.getColumnModel().getColumn(col).setCellEditor(this);
    }
    
    /* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
   
        //
        // get the editor, 'value' is the value to be edited
        //
        
        if (value == null)
        	activeEditor = originalEditor;
        else
            activeEditor = table.getDefaultEditor(PatternTableModel.StepColumn.getAll()[row].getType());
        
        //
        // get the editing component
        //

        return activeEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
	 */
	public void addCellEditorListener(CellEditorListener l) {

    	// The listener is added to whichever editor is active now.
    	assert activeEditor != null;
    	activeEditor.addCellEditorListener(l);
        
    }

    /* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#cancelCellEditing()
	 */
	public void cancelCellEditing() {
        
    	assert activeEditor != null;
    	activeEditor.cancelCellEditing();
       
    }

    /* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {

    	assert activeEditor != null;
    	return activeEditor.getCellEditorValue();

    }

    /* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#isCellEditable(java.util.EventObject)
	 */
	public boolean isCellEditable(EventObject anEvent) {
        
        // Any event, with any click count, is accepted. The active editor's own click setting is
        // not consulted here.
        if (anEvent instanceof MouseEvent) {
        	((MouseEvent) anEvent).getClickCount();
        }
        
        return true;
    }

    /* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)
	 */
	public void removeCellEditorListener(CellEditorListener l) {
        
    	assert activeEditor != null;
    	activeEditor.removeCellEditorListener(l);

    }

    /* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#shouldSelectCell(java.util.EventObject)
	 */
	public boolean shouldSelectCell(EventObject anEvent) {
        
    	assert activeEditor != null;
    	return activeEditor.shouldSelectCell(anEvent);
        
    }

    /* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#stopCellEditing()
	 */
	public boolean stopCellEditing() {
        
    	assert activeEditor != null;
    	return activeEditor.stopCellEditing();

    }
}
