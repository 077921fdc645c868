package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Provide a custom cell editor for use in Time cells. The values are
 * edited using a combination of two JTextFields and a label
 * to separate the Hour:Minutes components.<br>
 * <p>
 * This editor implements a compound editor of the HH:MM values. The returned JPanel
 * contains: the textfield of HH followed by a ':' label, the textfield of MM.<p>
 * Editing starts on a double-click.
 * 
 * @see unnamed.TimeCellEditor.TimeEditorPanel
 * @see javax.swing.DefaultCellEditor
 */
public final class TimeCellEditor extends DefaultCellEditor {

	/**
	 * Panel holding the editing components.
	 */
	final public class TimeEditorPanel extends JPanel {
		
		protected TimeEditorPanel() {
			super();
		}
	}
	
	private TimeEditorPanel editorPanel;

	
	
	public TimeCellEditor(JTextField textField) {

		super(textField);
		
		this.editorPanel = null;
		
        // A single click selects the cell, and a double click starts editing.
        setClickCountToStart(2);
	}


	/**
	 * Intercepts the return of this component to turn it
	 * into a panel with a HH:MM edit format.
	 * 
	 * @param table The JTable that is asking the editor to edit; can be null.
	 * @param value The value of the cell to be edited.
	 * @param isSelected true if the cell is to be rendered with highlighting.
	 * @param row The row of the cell being edited.
	 * @param column The column of the cell being edited.
	 * 
	 * @return The component for editing.
	 * 
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
    public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    	
    	// get the default component
    	JTextField editor = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
    	
    	// split out the two parts of the time value
    	String minutes; 
    	String seconds; 
		// The cell text must contain ':', e.g. "02:05" splits into "02" and "05". Without a colon,
		// values[1] throws.
		String[] values = editor.getText().split(":");
		
		minutes = values[0];
		seconds = values[1];
    	
    	// reuse the default text field for the first part
		editor.setText(String.valueOf(minutes));
		// Both fields use a 10 point font so they fit in one table row.
		Font myFont = editor.getFont().deriveFont(10.0f);
		editor.setFont(myFont);
    	
    	// create a new JTextField for the second part
		JTextField secEditor = new JTextField(String.valueOf(seconds));
		myFont = secEditor.getFont().deriveFont(10.0f);
		secEditor.setFont(myFont);
		
    	// create the panel
		editorPanel = new TimeEditorPanel();
		editorPanel.setBackground(new Color(245, 245, 245)); // light grey, #F5F5F5
		editorPanel.setLayout(new BoxLayout(editorPanel, BoxLayout.X_AXIS));
		
		JLabel sepLabel = new JLabel(":");
		
    	// fill the panel with the two fields separated by a label with the colon (':')
		editorPanel.add(Box.createHorizontalGlue());
		editorPanel.add(editor);
		editorPanel.add(sepLabel);
		editorPanel.add(secEditor);
				
    	return editorPanel;
    
	}

	/* (non-Javadoc)
	 * @see javax.swing.DefaultCellEditor#getCellEditorValue()
	 */
	public final Object getCellEditorValue() {
		
		// get the content from the JPanel fields
		
    	JTextField minutesEditor = (JTextField) editorPanel.getComponent(1);
    	JTextField secondsEditor = (JTextField) editorPanel.getComponent(3);
    	
		// Gives first * 60 + second, e.g. "02" and "05" give 125. Non-numeric text throws
		// NumberFormatException, which stopCellEditing turns into a refusal.
		Integer min = Integer.valueOf(minutesEditor.getText());
		Integer sec = Integer.valueOf(secondsEditor.getText());
		
		Integer time = min * 60 + sec;

		return time;
	}

	/**
	 * Text that is not a number keeps the editor open instead of ending the edit.
	 */
	public final boolean stopCellEditing() {
		try {
			getCellEditorValue();
		} catch (NumberFormatException e) {
			return false;
		}
		return super.stopCellEditing();
	}
}
