package unnamed;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.StyleModel;

import java.awt.Color;
import java.util.HashMap;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

/**
 * Model defining patterns that appear in the PatternTable.
 */
public class PatternTableModel 
		extends AbstractTableModel
		implements StyleModel {
	
	// table data
	private boolean dirty;
	/**
	 * Null until patterns are given or the first edit stores a value, which creates a PatternData.
	 * Each pattern index maps to a HashMap keyed by row index.
	 */
	private PatternData patterns;

	// currently selected cell in the table
	private int selectedColumn;
	/**
	 * -1 in both selection fields means no cell is selected.
	 */
	private int selectedRow;
	
	// style objects used to color the various cells
	private static final Color whiteColor = Color.white;
	private static final Color lightGrayColor = new Color(240, 240, 240);
	private static final Color greenColor = new Color(0, 255, 128);
	private static final CellStyle editableStyle = new CellStyle();
	private static final CellStyle readOnlyStyle = new CellStyle();
	private static final CellStyle selectedStyle = new CellStyle();
	
	private boolean unusedFlag = false;
	
	static {
		// The styles are static, so every model instance shares them. Each keeps its default
		// border but adds 1 pixel of padding above and below and 5 pixels left and right.
		editableStyle.setBackground(whiteColor);
		editableStyle.setBorder(new CompoundBorder(new EmptyBorder(1, 5, 1, 5), editableStyle.getBorder()));
		readOnlyStyle.setBackground(lightGrayColor);
		readOnlyStyle.setBorder(new CompoundBorder(new EmptyBorder(1, 5, 1, 5), readOnlyStyle.getBorder()));
		selectedStyle.setBackground(greenColor);
		selectedStyle.setBorder(new CompoundBorder(new EmptyBorder(1, 5, 1, 5), selectedStyle.getBorder()));
	}
	
	public PatternTableModel() {
		
		this.dirty = false;
		this.patterns = null;
		this.selectedColumn = -1;
		this.selectedRow = -1;
	}

	public PatternTableModel(PatternData pData) {
		
		this.dirty = false;
		this.patterns = pData;
		this.selectedColumn = -1;
		this.selectedRow = -1;
	}

	public final void clearDirty() {
		this.dirty = false;
	}

	public final boolean isDirty() {
		return this.dirty;
	}

	public final void resetDirty() {
		this.dirty = false;
	}

		@SuppressWarnings("unchecked")
	public Class getColumnClass(int columnIndex) {
		// columnIndex must be 0..8, one per PatternColumn constant, or the array lookup throws.
		return PatternColumn.getAll()[columnIndex].type;
	}

		public int getColumnCount() {
		return PatternColumn.getAll().length;
	}

		public String getColumnName(int columnIndex) {
		return PatternColumn.getAll()[columnIndex].title;
	}

		public int getRowCount() {
		// One row per StepColumn constant, so 19 rows in declaration order.
		return StepColumn.getAll().length;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		
		Object value = null;
		
		switch (PatternColumn.getAll()[columnIndex]) {
		
			case ROW_HEADING:
				
				// Column 0 shows the row title and never reads stored data.
				value = new NamedValue(StepColumn.getAll()[rowIndex].getTitle());
				break;

			case PATTERN_0:

				value = getStoredValue(rowIndex, columnIndex);
				break;

			case PATTERN_1:
				
				value = getStoredValue(rowIndex, columnIndex);
				break;
			
			case PATTERN_2:
				
				value = getStoredValue(rowIndex, columnIndex);
				break;
				
			case PATTERN_3:
				
				value = getStoredValue(rowIndex, columnIndex);
				break;
				
			case PATTERN_4:
				
				value = getStoredValue(rowIndex, columnIndex);
				break;
				
			case PATTERN_5:
				
				value = getStoredValue(rowIndex, columnIndex);
				break;
				
			case PATTERN_6:
				
				value = getStoredValue(rowIndex, columnIndex);
				break;
				
			case PATTERN_7:
				
				value = getStoredValue(rowIndex, columnIndex);
				break;
				
			default:
				
				break;
		}

		// if no value was stored then create a default value according to the type
		
		if (value == null) {
			
			// A default is built only for display and is not stored. It is picked by the row title
			// text, so renaming a StepColumn title changes the type built here.
			String rowName;
			
			rowName = StepColumn.getAll()[rowIndex].getTitle();
			
			if (rowName.contains("SV")) {
				
				value = new NumericValue();
			
			} else if (rowName.contains("Time")) {
				
				value = new TimeValue();
			
			} else if (rowName.equals("Last Step Nbr")) {
				
				value = new LastStepValue();
			
			} else if (rowName.equals("Additional Cycles")) {
				
				value = new IntValue();
			
			} else if (rowName.equals("Next Pattern Nbr")) {
				
				value = new SettingValue();
			
			}
			
		}
		
		return value;		
	}

	private Object getStoredValue(int rowIndex, int columnIndex) {
		
		Object value = null;
		
		if (patterns != null) {
			
			// pattern data array indexes from 0, while our table data indexes from column 1
			HashMap rowValues = (HashMap) patterns.get(columnIndex - 1);
			
			// The row index is boxed as the map key. Gives null if this row of the pattern was
			// never set.
			value = rowValues.get(rowIndex);
			
		}
	
		return value;
	}
		
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
				
		Value oldValue;
		Value newValue;
		String rowName;
		
		// Additional Cycles is checked first. Non-numeric text, or a number outside 0..99,
		// restores the previous number, shows a dialog and returns before the model is marked
		// dirty.
		if (rowIndex == StepColumn.ADD_CYCLES.ordinal()) {
			
			// set and check the value by stepping on the edit value
			
			int saveValue;
			IntValue mVal = (IntValue) getValueAt(rowIndex, columnIndex);
			
			saveValue = mVal.getValue();
			try {
				mVal.setValue(Integer.valueOf((String) aValue));
			} catch (NumberFormatException e) {
				mVal.setValue(saveValue);
				MessageDialog.showMessage("Enter a valid value (1-99).", "Invalid Value");
				return;
			}
			
			if (mVal.getValue() < 0 || mVal.getValue() > 99) {
				mVal.setValue(saveValue);
				MessageDialog.showMessage("Enter a valid value (1-99).", "Invalid Value");
				return;
			}
		}
		 
		// Marked dirty before writing, so any edit that gets past the check above counts as a
		// change.
		dirty = true;
		oldValue = (Value) getStoredValue(rowIndex, columnIndex);
		
		if (oldValue != null) {
			
			// use the existing object in the table
			if (oldValue.toString().indexOf(".") != -1) {
				oldValue.setDouble(Double.valueOf(aValue + "").doubleValue());
			} else if (aValue instanceof java.lang.Integer) {
				oldValue.setValue(Integer.valueOf(aValue + "").intValue());
			} else {
				oldValue.setString(aValue + "");
			}
			
			return;
			
		}
		
		// there wasn't already a value present
		// so create a default value according to the type
		// of this row
		
		newValue = null;
		// No value was stored yet. The new object's type is chosen by row title, the same way as
		// in getValueAt.
		rowName = StepColumn.getAll()[rowIndex].getTitle();
		
		if (rowName.contains("SV")) {
			
			newValue = new NumericValue();
		
		} else if (rowName.contains("Time")) {
			
			newValue = new TimeValue();
		
		} else if (rowName.equals("Last Step Nbr")) {
			
			newValue = new LastStepValue();
		
		} else if (rowName.equals("Additional Cycles")) {
			
			newValue = new IntValue(Integer.valueOf((String) aValue));
		
		} else if (rowName.equals("Next Pattern Nbr")) {
			
			newValue = new SettingValue();
		
		}
			
		// IntValue already holds the parsed number from its constructor. Other non-decimal types
		// given String input are set from that text, and other input is parsed as an
		// int.
		if (newValue.toString().indexOf(".") != -1) {
			newValue.setDouble(Double.valueOf(aValue + "").doubleValue());
		} else if (!(newValue instanceof IntValue)) {
			if (aValue instanceof String) {
				newValue.setString(aValue + "");
			} else {
				newValue.setValue(Integer.valueOf(aValue + "").intValue());
			}
		}
		
		// setValue takes the column first, then the row.
		setValue(columnIndex, rowIndex, newValue);
	}

	private void setValue(int columnIndex, int rowIndex, Value value) {
		
		// pattern data array indexes from 0, while our table data indexes from column 1
		
		HashMap rowValues;
		int realColumnIndex;
		int realRowIndex;
		
		if (patterns == null) {
			
			patterns = new PatternData();
		
		}
		
		// Table column 1 is pattern index 0, so PATTERN_7 in column 8 is index 7. Rows map one to
		// one.
		realColumnIndex = columnIndex - 1;
		realRowIndex = rowIndex;
		
		rowValues = (HashMap) patterns.get(realColumnIndex);
		
		rowValues.put(realRowIndex, value);
	}

	/**
	 * Replaces the pattern data, clears the dirty flag
	 * and redraws the table.
	 */
	public final void setPatterns(PatternData pData) {
		
		this.patterns = pData;
		
		dirty = false;
		
		// Tells views to reread every cell, since the whole data set changed.
		fireTableDataChanged();
		
	}


	
	//------------------------------------------------
	// Hilite Selection
	//------------------------------------------------
	
	
	/**
	 * Called to set the currently selected cell.
	 * Needed so that we can "hilite" that cell in a different color.
	 * 
	 * @param columnIndex, the current column index of the selected cell 
	 * @param rowIndex, the current row index of the selected cell
	 */
	public final void setSelection(int columnIndex, int rowIndex) {
		
		// save current selection
		selectedColumn = columnIndex;
		selectedRow = rowIndex;
		
		// Fires a full data change so the old and new highlighted cells both repaint.
		fireTableDataChanged();		
	}

	/**
	 * Called to clear the currently selected cell.
	 * 
	 * @see #setSelection(int, int)
	 */
	public final void clearSelection() {
		selectedColumn = -1;
		selectedRow = -1;
		fireTableDataChanged();		
	}
		
	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Column 0 holds row headings and is the only read-only column.
		return (columnIndex != 0) ? true : false;
	}

	
	//------------------------------------------------
	// TableModel Style Interface implementation
	//------------------------------------------------

	
	/**
	 * Returns the style of a cell: the selected cell is highlighted,
	 * editable cells use the white style and the others the gray one.
	 */
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		
		CellStyle style;
		
		// the selected row is doubled to find the table row of the selected cell
		if (selectedColumn + 1 == columnIndex && 
				(selectedRow << 1 == rowIndex)) {
			
			// Example: setSelection(2, 3) highlights table column 3, row 6. With no selection, -1
			// + 1 = 0 and -1 << 1 = -2, and no row is -2, so nothing is highlighted.
			style = selectedStyle;
			
		} else if (isCellEditable(rowIndex, columnIndex)) {

			style = editableStyle;
			
		} else {
			
			style = readOnlyStyle;
		
		}

		return style;
		
	}
	
	/* (non-Javadoc)
	 * @see com.jidesoft.grid.StyleModel#isCellStyleOn()
	 */
	public boolean isCellStyleOn() {
		return true;
	}

	protected void finalize() throws Throwable {
		// fails when assertions are enabled
		assert false;
		super.finalize();
	}

	
	//------------------------------------------------------
	// Nested Enumerations
	//------------------------------------------------------
	
    /**
     * Defines the rows that appear in the Pattern Table.<br>
     * @see unnamed.PatternTableModel.PatternColumn
     */
    public enum StepColumn {

		/**
		 * Declaration order fixes row indexes: ADD_CYCLES.ordinal() is the cycles row. getValueAt
		 * and setValueAt match these title strings by text.
		 */
		STEP_0_SV("Step 0 SV", NumericValue.class),
		STEP_0_TIME("Step 0 Time (HH:MM)", TimeValue.class),
		STEP_1_SV("Step 1 SV", NumericValue.class),
		STEP_1_TIME("Step 1 Time (HH:MM)", TimeValue.class),
		STEP_2_SV("Step 2 SV", NumericValue.class),
		STEP_2_TIME("Step 2 Time (HH:MM)", TimeValue.class),
		STEP_3_SV("Step 3 SV", NumericValue.class),
		STEP_3_TIME("Step 3 Time (HH:MM)", TimeValue.class),
		STEP_4_SV("Step 4 SV", NumericValue.class),
		STEP_4_TIME("Step 4 Time (HH:MM)", TimeValue.class),
		STEP_5_SV("Step 5 SV", NumericValue.class),
		STEP_5_TIME("Step 5 Time (HH:MM)", TimeValue.class),
		STEP_6_SV("Step 6 SV", NumericValue.class),
		STEP_6_TIME("Step 6 Time (HH:MM)", TimeValue.class),
		STEP_7_SV("Step 7 SV", NumericValue.class),
		STEP_7_TIME("Step 7 Time (HH:MM)", TimeValue.class),
		LAST_STEP_NBR("Last Step Nbr", LastStepValue.class),
		ADD_CYCLES("Additional Cycles", IntValue.class),
		NEXT_PATTERN_NBR("Next Pattern Nbr", SettingValue.class);
		
        /**
         * The type of the values in the cells of this row, used to pick
         * the renderer and editor of a cell.
         */
    	private final Class  type;
        
    	/**
    	 * The title of the row.
    	 */
    	private final String title;
    	
        /**
         * @param title, the title to appear in the row header
         * @param type, the type of the data in the cells of this row.
         */
        StepColumn(String title, Class type) {
        
            this.title = title;
        	this.type = type;
        }
        
        /**
		 * @return the type
		 */
		protected final Class getType() {
			return type;
		}

		/**
		 * @return the rowTitle
		 */
		protected final String getTitle() {
			return title;
		}
		
    	/**
    	 * Returns an array of all the rows.
    	 */
    	public static StepColumn[] getAll() {
            
    		return (StepColumn[]) StepColumn.values().clone();
    	}
    }

    
    /**
     * Defines the columns that appear in the Pattern Table.<br>
     * @see unnamed.PatternTableModel.StepColumn
     */
    public enum PatternColumn {

    	// since we have 8 patterns, create an enumeration value for each
		ROW_HEADING("", String.class),
		/**
		 * The ordinal is the table column. PATTERN_n sits in column n + 1 and is stored at pattern
		 * index n.
		 */
		PATTERN_0("Pattern 0", String.class),
		PATTERN_1("Pattern 1", String.class),
		PATTERN_2("Pattern 2", String.class),
		PATTERN_3("Pattern 3", String.class),
		PATTERN_4("Pattern 4", String.class),
		PATTERN_5("Pattern 5", String.class),
		PATTERN_6("Pattern 6", String.class),
		PATTERN_7("Pattern 7", String.class);
		
    	/**
    	 * The title of the column.
    	 */
    	private final String title;
    	
        /**
         * The class reported for the cells of this column.
         */
    	private final Class  type;
        
        /**
         * @param title, the title to appear in the column header
         * @param type, the class reported for the cells of this column.
         */
        PatternColumn(String title, Class type) {
        
            this.title = title;
        	this.type = type;
        }
        
    	/**
    	 * Returns an array of all the columns.
    	 */
    	public static PatternColumn[] getAll() {
            
    		return (PatternColumn[]) PatternColumn.values().clone();
    	}
    }
}
