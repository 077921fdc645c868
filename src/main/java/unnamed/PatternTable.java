/*
 * Builds a hierarchical pattern table over data read from the devices panel, drawing and editing
 * each cell according to its value's class. After construction, each public method forwards to the
 * table model, which holds the pattern, the dirty flag and the selection.
 */
package unnamed;

import com.jidesoft.grid.HierarchicalTable;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public final class PatternTable extends HierarchicalTable {
	private PatternTableModel model = null;
	private PatternData pattern = null;
	
	public PatternTable() {
		// Must run first, because the model below is built from the pattern field that this call
		// fills.
		loadPattern();
		
		setSortable(false);
		// Editing begins only on a double click, so a single click just selects the cell.
		setClickCountToStart(2);

		model = new PatternTableModel(pattern);
		setModel(model);
		
		// Columns exist only after setModel, so widths are set here: 80 for the heading column and
		// 20 for each of the eight pattern columns, as preferred widths.
		getColumnModel().getColumn(0).setPreferredWidth(80);
		getColumnModel().getColumn(1).setPreferredWidth(20);
		getColumnModel().getColumn(2).setPreferredWidth(20);
		getColumnModel().getColumn(3).setPreferredWidth(20);
		getColumnModel().getColumn(4).setPreferredWidth(20);
		getColumnModel().getColumn(5).setPreferredWidth(20);
		getColumnModel().getColumn(6).setPreferredWidth(20);
		getColumnModel().getColumn(7).setPreferredWidth(20);
		getColumnModel().getColumn(8).setPreferredWidth(20);
		
		PlainTableCellRenderer  timeRenderer        = new PlainTableCellRenderer();
		PlainTableCellRenderer  plainTableRenderer  = new PlainTableCellRenderer();
		PlainCellRenderer        plainRenderer      = new PlainCellRenderer();
		PatternCellRenderer     patternRenderer     = new PatternCellRenderer();

		// Renderers are chosen by the class of a cell's value, so time, numeric, last-step and
		// named values each get their own renderer; the two plain table renderers are separate
		// instances of the same class.
		setDefaultRenderer(TimeValue.class,      timeRenderer);
		setDefaultRenderer(NumericValue.class,   plainTableRenderer);
		setDefaultRenderer(LastStepValue.class,  plainRenderer);
		setDefaultRenderer(NamedValue.class,     patternRenderer);
		
		IntComboCellEditor    intComboEditor    = new IntComboCellEditor   (new JComboBox());
		ObjectComboCellEditor objectComboEditor = new ObjectComboCellEditor(new JComboBox());
		TimeCellEditor        timeEditor        = new TimeCellEditor       (new JTextField());
		// Last-step cells are edited through an integer combo box, setting cells through an object
		// combo box, and time cells through a text field.
		setDefaultEditor(LastStepValue.class,  intComboEditor);
		setDefaultEditor(SettingValue.class,   objectComboEditor);
		setDefaultEditor(TimeValue.class,      timeEditor);
		
		// ROW HEADING RENDERERS
		// Dispatch rendering to the sub-table cell
		DispatchingCellRenderer rowdr =
		    new DispatchingCellRenderer(PatternTableModel.PatternColumn.ROW_HEADING.ordinal(), this);
		
		DispatchingCellRenderer dr0 =
		    new DispatchingCellRenderer(PatternTableModel.PatternColumn.PATTERN_0.ordinal(), this);
		DispatchingCellRenderer dr1 =
		    new DispatchingCellRenderer(PatternTableModel.PatternColumn.PATTERN_1.ordinal(), this);
		DispatchingCellRenderer dr2 =
		    new DispatchingCellRenderer(PatternTableModel.PatternColumn.PATTERN_2.ordinal(), this);
		DispatchingCellRenderer dr3 =
		    new DispatchingCellRenderer(PatternTableModel.PatternColumn.PATTERN_3.ordinal(), this);
		DispatchingCellRenderer dr4 =
		    new DispatchingCellRenderer(PatternTableModel.PatternColumn.PATTERN_4.ordinal(), this);
		DispatchingCellRenderer dr5 =
		    new DispatchingCellRenderer(PatternTableModel.PatternColumn.PATTERN_5.ordinal(), this);
		DispatchingCellRenderer dr6 =
		    new DispatchingCellRenderer(PatternTableModel.PatternColumn.PATTERN_6.ordinal(), this);
		DispatchingCellRenderer dr7 =
		    new DispatchingCellRenderer(PatternTableModel.PatternColumn.PATTERN_7.ordinal(), this);
		
		// Dispatch editing to the sub-table cell
		DispatchingCellEditor  ed0 =
		    new DispatchingCellEditor(PatternTableModel.PatternColumn.PATTERN_0.ordinal(), this);
		DispatchingCellEditor  ed1 =
		    new DispatchingCellEditor(PatternTableModel.PatternColumn.PATTERN_1.ordinal(), this);
		DispatchingCellEditor  ed2 =
		    new DispatchingCellEditor(PatternTableModel.PatternColumn.PATTERN_2.ordinal(), this);
		DispatchingCellEditor  ed3 =
		    new DispatchingCellEditor(PatternTableModel.PatternColumn.PATTERN_3.ordinal(), this);
		DispatchingCellEditor  ed4 =
		    new DispatchingCellEditor(PatternTableModel.PatternColumn.PATTERN_4.ordinal(), this);
		DispatchingCellEditor  ed5 =
		    new DispatchingCellEditor(PatternTableModel.PatternColumn.PATTERN_5.ordinal(), this);
		DispatchingCellEditor  ed6 =
		    new DispatchingCellEditor(PatternTableModel.PatternColumn.PATTERN_6.ordinal(), this);
		DispatchingCellEditor  ed7 =
		    new DispatchingCellEditor(PatternTableModel.PatternColumn.PATTERN_7.ordinal(), this);
	}
	
	public final void loadPattern() {
		// Only replaces the stored pattern; the existing model keeps the data it was built with
		// until setPattern hands it new data.
		pattern = ((DevicesPanel)DevicesPanel.getInstance()).readPatterns();
	}
	
	/**
	 * Reflects the model's dirty flag.
	 */
	public final boolean isModified() {
		return model.isDirty();
	}
	
	public final void clearAll() {
		model.clearDirty();
	}
	
	public final void commit() {
		model.resetDirty();
	}

	public final void discard() {
		// Clears the model's selection; the dirty flag is left to clearAll and commit.
		model.clearSelection();
	}

	public final void setPattern(PatternData p) {
		model.setPatterns(p);
	}
	
	public final void setCell(int i, int j) {
		// Passes i and j unchanged to the model's selection.
		model.setSelection(i, j);
	}
	
	public final void refreshTable() {
		// Tells listeners that every row may have changed, so the whole table repaints from the
		// model.
		model.fireTableDataChanged();
	}
}
