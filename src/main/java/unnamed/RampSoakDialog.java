/*
 * Modal Swing dialog for editing ramp/soak patterns in a PatternTable and moving them between the
 * table, the connected device (through DevicesPanel read and write calls) and a plain text file.
 * Value-update events from DeviceMonitor each queue a ClockUpdater on the event thread, which
 * marks the running step in the table and shows the remaining soak time. Serial connection status
 * events switch the read and write buttons on and off. The text file is one pattern-index line,
 * three lines for table rows 16, 17 and 18, eight lines for the even rows and eight for the odd
 * rows, with values separated by two spaces, so the open and write handlers must stay mirror
 * images of each other.
 */
package unnamed;

import com.adc.helper.AdcAppHelper;
import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.TableCellEditor;

public class RampSoakDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();

	private JButton okButton;
	private JButton cancelButton;

	/**
	 * Holds the pattern grid that every button handler reads or fills; column 0 is not data, so
	 * pattern columns are 1 to 8.
	 */
	private PatternTable patternTable = null;
	private ValueChangeComboBox patternComboBox;
	private DeviceMonitor deviceMonitor = null;

	/**
	 * Starting folder for both file choosers, taken from the platform file system view.
	 */
	private File homeDirectory = null;
	/**
	 * Last file opened or written; it later seeds the chooser, which opens in that file's parent
	 * folder because it is not a directory.
	 */
	private File currentFile = null;

	/**
	 * Device value events may arrive off the Swing thread, so the table and time-field update is
	 * queued with invokeLater, and nothing is queued when no logger is selected.
	 */
	private PropertyChangeListener valueListener = new PropertyChangeListener() {
		public final void propertyChange(PropertyChangeEvent event) {
			DataLogger device = ((DevicesPanel) DevicesPanel.getInstance()).getSelectedLogger();
			if (device != null) {
				SwingUtilities.invokeLater(new ClockUpdater(device));
			}
		}
	};
	private JTextField remainingTimeField;
	private JButton readButton;
	private JButton writeButton;

	/**
	 * Each call builds a new dialog, and each build adds fresh listeners to the shared
	 * DeviceMonitor and SerialConnection instances.
	 */
	public static RampSoakDialog create() {
		return new RampSoakDialog();
	}

	private RampSoakDialog() {
		this.setResizable(false);
		this.setModal(true);
		this.setTitle("Ramp/Soak Pattern Editor");

		this.homeDirectory = FileSystemView.getFileSystemView().getHomeDirectory();
		this.patternTable = new PatternTable();

		this.setIconImage(
				Toolkit.getDefaultToolkit().getImage(RampSoakDialog.class.getResource("/apps/images/rampsoakdialog.png")));

		setBounds(100, 100, 580, 506);
		getContentPane().setLayout(new BorderLayout());
		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(this.contentPanel, BorderLayout.CENTER);

		this.deviceMonitor = DeviceMonitor.getInstance();
		this.deviceMonitor.addListener("prop.value.updated", this.valueListener);

		// The fields readButton and writeButton are read when an event fires, so this listener
		// works with the buttons assigned further down in this constructor.
		SerialConnection.getInstance().addPropertyChangeListener(SerialConnection.connectionStatusProperty,
				new PropertyChangeListener() {
					public final void propertyChange(PropertyChangeEvent event) {
						readButton.setEnabled(SerialConnection.getInstance().isConnected());
						writeButton.setEnabled(SerialConnection.getInstance().isConnected());
					}
				});

		JideScrollPane scrollPane = new JideScrollPane(patternTable);

		okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				// Ending an in-progress cell edit first pushes the typed value into the model, so
				// the isModified check below sees it.
				if (patternTable.isEditing()) {
					TableCellEditor editor = patternTable.getCellEditor();
					editor.stopCellEditing();
				}

				// Cancelling this confirmation keeps the dialog open with the edits in the table,
				// which then no longer count as unwritten.
				if (patternTable.isModified()) {
					int confirmResult = JOptionPane.showConfirmDialog(FrameUtils.getMainFrame(),
							"Changes have not been written to the device.", "Info", JOptionPane.OK_CANCEL_OPTION);

					if (confirmResult == JOptionPane.OK_OPTION) {
						dispose();
					}
					patternTable.clearAll();
				} else {
					dispose();
				}
			}
		});
		okButton.setActionCommand("OK");
		// Pressing Enter anywhere in the dialog runs the OK handler, including its
		// unwritten-changes confirmation.
		getRootPane().setDefaultButton(okButton);

		cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				dispose();
			}
		});
		JButton helpButton = new JButton("Help");
		helpButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				AdcAppHelper.showHelp("Ramp_Soak_Help");
			}
		});

		JPanel configPanel = new JPanel();
		// The constants 4 and 2 are TitledBorder.LEADING and TitledBorder.TOP.
		configPanel.setBorder(new TitledBorder(null, "Pattern Configuration Options", 4, 2, null, null));

		this.patternComboBox = new ValueChangeComboBox();
		// The chosen index is forwarded as the device's active pattern rather than kept only in
		// this dialog.
		this.patternComboBox.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				((DevicesPanel) DevicesPanel.getInstance()).setActivePattern(patternComboBox.getSelectedIndex());
			}
		});
		// The labels must stay "Pattern " plus the index, because the file loader selects entries
		// by building that exact text.
		this.patternComboBox.setModel(new DefaultComboBoxModel(new String[] { "Pattern 0",
				"Pattern 1",
				"Pattern 2",
				"Pattern 3",
				"Pattern 4",
				"Pattern 5",
				"Pattern 6",
				"Pattern 7" }));
		JLabel patternLabel = new JLabel("P2-2 (Start Pattern)");
		this.remainingTimeField = new JTextField();
		this.remainingTimeField.setEditable(false);
		this.remainingTimeField.setColumns(10);

		JLabel soakLabel = new JLabel("Remaining Soak Time:");
		GroupLayout groupLayout = new GroupLayout(this.contentPanel);
		groupLayout
		.setHorizontalGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
						.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
								.addGroup(groupLayout.createSequentialGroup().addContainerGap()
										.addComponent(this.okButton)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(this.cancelButton)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(helpButton))
								.addGroup(
										groupLayout.createParallelGroup(Alignment.LEADING).addGroup(groupLayout
												.createSequentialGroup().addComponent(patternLabel)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(this.patternComboBox, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED, 214, Short.MAX_VALUE)
												.addComponent(soakLabel).addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(this.remainingTimeField, GroupLayout.PREFERRED_SIZE, 52,
														GroupLayout.PREFERRED_SIZE))
												.addComponent(configPanel, GroupLayout.DEFAULT_SIZE, 544,
														Short.MAX_VALUE)))
										.addContainerGap())
										.addComponent(scrollPane, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 554,
												Short.MAX_VALUE));
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(Alignment.TRAILING).addGroup(groupLayout
				.createSequentialGroup()
				.addGroup(
						groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(patternLabel)
						.addComponent(this.patternComboBox, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(this.remainingTimeField, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(soakLabel))
						.addPreferredGap(ComponentPlacement.RELATED).addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 331, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(configPanel, GroupLayout.PREFERRED_SIZE, 59, Short.MAX_VALUE).addGap(7)
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.okButton)
								.addComponent(this.cancelButton).addComponent(helpButton))
								.addContainerGap()));

		// Replaces the table contents with whatever DevicesPanel reads back from the device.
		readButton = new JButton("Read from Solo");
		readButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				PatternData patterns = ((DevicesPanel) DevicesPanel.getInstance()).readPatterns();
				patternTable.setPattern(patterns);
			}
		});
		writeButton = new JButton("Write to Solo");
		writeButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				// As in the OK handler, the open edit is committed to the model before the device
				// write so the typed value is included.
				if (patternTable.isEditing()) {
					TableCellEditor editor = patternTable.getCellEditor();
					editor.stopCellEditing();
				}
				((DevicesPanel) DevicesPanel.getInstance()).writePatterns();

				// Runs after writePatterns returns, so the table is committed only once the device
				// write call has finished.
				patternTable.commit();
			}
		});
		JButton openButton = new JButton("Open File");
		openButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				JFileChooser dialog = new JFileChooser(homeDirectory.getAbsoluteFile());
				dialog.setDialogTitle("Select File");
				dialog.setApproveButtonText("Open");
				dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);

				FileNameExtensionFilter txtFilter = new FileNameExtensionFilter("Text File(s)", new String[] { "txt" });
				dialog.setFileFilter(txtFilter);
				if (currentFile != null) {
					dialog.setCurrentDirectory(new File(currentFile.getAbsolutePath()));
				}

				int chooseResult = dialog.showOpenDialog(FrameUtils.getMainFrame());
				if (chooseResult == JFileChooser.APPROVE_OPTION) {
					File file = dialog.getSelectedFile();
					if (file != null) {
						// Only names ending in .txt, in any letter case, are loaded; anything else
						// returns silently and leaves currentFile unchanged.
						if (file.getName().toLowerCase().endsWith(".txt")) {
							currentFile = file;
						} else {
							return;
						}
					} else {
						return;
					}

					// Lines are matched by number: 1 pattern index, 2 to 4 rows 16 to 18, 5 to 12
					// the even rows, 13 to 20 the odd rows; any later line is read and ignored.
					try (BufferedReader reader = new BufferedReader(new FileReader(currentFile))) {
						int line = 1;
						String lineData = null;

						PatternTableModel model = (PatternTableModel) patternTable.getModel();
						while ((lineData = reader.readLine()) != null) {
							if (line == 1)
							{
								// A line reading " 3 " selects "Pattern 3"; text matching no entry
								// leaves the selection as it was.
								patternComboBox.setSelectedItem("Pattern " + lineData.trim());
							}
							else if (line == 2)
							{
								// Values are split on exactly two spaces and the x-th value goes
								// to column x+1; a non-integer value throws NumberFormatException,
								// which the IOException catch below does not handle.
								String[] values = lineData.split("  ");
								for (int x=0;x < values.length; x++)
								{
									model.setValueAt(Integer.valueOf(values[x].trim()), 16, x + 1);
								}
							}
							else if (line == 3)
							{
								String[] values = lineData.split("  ");
								for (int x=0;x < values.length; x++)
								{
									// Row 17 is stored as the trimmed text, with no number
									// parsing.
									model.setValueAt(values[x].trim(), 17, x + 1);
								}
							}
							else if (line == 4)
							{
								String[] values = lineData.split("  ");
								for (int x=0;x < values.length; x++)
								{
									// Row 18 holds either the OFF label text as is or an integer.
									model.setValueAt(SettingValue.OFF_LABEL.equals(values[x].trim()) ? values[x].trim()
											: Integer.valueOf(values[x].trim()), 18, x + 1);
								}
							}
							else if (line < 13 && line > 4)
							{
								String[] values = lineData.split("  ");
								for (int x=0;x < values.length; x++)
								{
									model.setValueAt((Double.valueOf(values[x].trim())/10), x * 2, line - 5 + 1);  // Need to scale values by 1/10
								}
							}
							else if (line < 21 && line > 12)
							{
								String[] values = lineData.split("  ");
								int rowInc = 1;
								for (int x=0;x < values.length; x++)
								{
									// The divide-then-multiply by ten yields a truncated integer:
									// 125 becomes 125, but 12.5 becomes 1.25 and then 12.
									Double dValue = Double.valueOf(values[x].trim())/10;
									// Line L fills column L-12, stepping rowInc through the odd
									// rows 1, 3, 5 up to 15 for eight values.
									model.setValueAt(Integer.valueOf((int) (dValue.doubleValue() * 10) + ""), rowInc, line - 13 + 1);
									rowInc = rowInc + 2;
								}
							}
							line++;
						}

						// Called once after all lines so the view redraws with every value set by
						// the loop.
						patternTable.refreshTable();
					} catch (IOException exc) {
						AppLogger.logError(exc);
					}
				}
			}
		});
		JButton writeFileButton = new JButton("Write to File");
		writeFileButton.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent event) {
				JFileChooser dialog = new JFileChooser(homeDirectory.getAbsoluteFile());
				dialog.setDialogTitle("Select File");
				dialog.setApproveButtonText("Write");
				// Directories are selectable too; a directory chosen here still gets .txt appended
				// below and is then opened for writing.
				dialog.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

				FileNameExtensionFilter txtFilter = new FileNameExtensionFilter("Text File(s)", new String[] { "txt" });
				dialog.setFileFilter(txtFilter);
				if (currentFile != null) {
					dialog.setCurrentDirectory(new File(currentFile.getAbsolutePath()));
				}

				// This is an open dialog with its approve button relabelled, so choosing a file
				// that does not exist yet is still allowed.
				int chooseResult = dialog.showOpenDialog(FrameUtils.getMainFrame());
				if (chooseResult == JFileChooser.APPROVE_OPTION) {
					File file = dialog.getSelectedFile();
					if (file != null) {
						currentFile = file;

						// The check is case-sensitive: "ramp" becomes "ramp.txt", and "ramp.TXT"
						// becomes "ramp.TXT.txt".
						if (!currentFile.getAbsolutePath().endsWith(".txt")) {
							currentFile = new File(currentFile.getAbsolutePath() + ".txt");
						}
					} else {
						return;
					}

					try {
						// 1st line --> pattern
						// rest lines --> data

						BufferedWriter out = new BufferedWriter(new FileWriter(currentFile, false));

						PatternTableModel model = (PatternTableModel) patternTable.getModel();
						// Writes the bare index, for example 3, which the loader turns back into
						// "Pattern 3".
						out.write(patternComboBox.getSelectedIndex() + "");
						out.newLine();
						StringBuffer rowText = new StringBuffer();
						for (int x=0;x < 8; x++)
						{
							// Every value, the last included, is followed by two spaces; on
							// reading, split drops the trailing empty piece, so eight values come
							// back.
							rowText.append(((Value) model.getValueAt(16,x+1)).toString()+"  ");
						}
						out.write(rowText.toString());
						out.newLine();
						rowText = new StringBuffer();
						for (int x=0;x < 8; x++)
						{
							rowText.append(((Value) model.getValueAt(17,x+1)).toString()+"  ");
						}
						out.write(rowText.toString());
						out.newLine();
						rowText = new StringBuffer();
						for (int x=0;x < 8; x++)
						{
							rowText.append(((Value) model.getValueAt(18,x+1)).toString()+"  ");
						}
						out.write(rowText.toString());
						out.newLine();
						for (int x = 0;x < 8; x++) {  // even rows, one line per column
							rowText = new StringBuffer();
							for (int y = 0;y < 8;y++) {
								// The grid rows are written with getValue(), while rows 16 to 18
								// above use toString().
								rowText.append(((Value)model.getValueAt(y*2,x+1)).getValue()+"  ");
							}
							out.write(rowText.toString());
							out.newLine();	
						}
						for (int y = 0;y < 8; y++) {  // odd rows, one line per column
							rowText = new StringBuffer();
							int rowInc = 1;
							for (int x = 0;x < 8;x++) {
								rowText.append(((Value)model.getValueAt(rowInc,y+1)).getValue()+"  ");
								rowInc = rowInc + 2;
							}
							out.write(rowText.toString());
							out.newLine();	
						}

						out.close();
					} catch (IOException exc) {
						AppLogger.logError(exc);
					}
				}
			}
		});
		GroupLayout groupLayout2 = new GroupLayout(configPanel);
		groupLayout2.setHorizontalGroup(groupLayout2.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING,
				groupLayout2.createSequentialGroup().addContainerGap(41, Short.MAX_VALUE).addComponent(this.readButton)
						.addPreferredGap(ComponentPlacement.RELATED).addComponent(this.writeButton, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
						.addGap(18).addComponent(openButton, GroupLayout.PREFERRED_SIZE, 105,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(writeFileButton, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
						.addGap(38)));
		groupLayout2.setVerticalGroup(
				groupLayout2.createParallelGroup(Alignment.TRAILING).addGroup(Alignment.LEADING, groupLayout2
						.createSequentialGroup()
						.addGroup(groupLayout2.createParallelGroup(Alignment.BASELINE).addComponent(this.readButton)
								.addComponent(this.writeButton).addComponent(openButton).addComponent(writeFileButton))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		configPanel.setLayout(groupLayout2);
		this.contentPanel.setLayout(groupLayout);

		// Runs after the combo box listener is attached, starting the dialog on the pattern
		// DevicesPanel reports as active.
		this.patternComboBox.setSelectedIndex(((DevicesPanel) DevicesPanel.getInstance()).getActivePattern());
	}

	/**
	 * Disabling also throws away the table's pending edits and blanks the remaining-time field;
	 * enabling only turns the buttons back on.
	 */
	public final void setControlsEnabled(boolean enable) {
		this.readButton.setEnabled(enable);
		this.writeButton.setEnabled(enable);
		if (enable == false) {
			this.patternTable.discard();
			this.remainingTimeField.setText("");
		}
	}

	public final void clearTable() {
		// Despite its name, this only delegates to the table's loadPattern.
		this.patternTable.loadPattern();
	}

	public final PatternTableModel getTableModel() {
		return (PatternTableModel) this.patternTable.getModel();
	}

	public final void setTableModel(PatternTableModel tableModel) {
		this.patternTable.setModel(tableModel);
	}

	public final void setPatternIndex(int index) {
		this.patternComboBox.setSelectedIndex(index);
	}

	/**
	 * Runs on the Swing thread through invokeLater, for one snapshot of the logger handed in at
	 * construction.
	 */
	final class ClockUpdater implements Runnable {
		private DataLogger source = null;

		public ClockUpdater(DataLogger instance) {
			this.source = instance;
		}

		public final void run() {
			try {
				DeviceController controller = this.source.getDevice();
				if (controller != null) {
					// Marks the running pattern and step in the table before the time field is
					// refreshed.
					patternTable.setCell(controller.getRunningPattern(), controller.getRunningStep());

					// The time is split into whole hours, minutes within the hour and leftover
					// seconds: 3725 gives tmin 62, thr 1, newtsec 5, shown as "01:02:05"; hours
					// are not wrapped, so 360000 seconds prints "100:00:00".
					int tsec = controller.getTimeLeft();
					int tmin = tsec / 60;
					int thr = tmin / 60;
					int newtsec = tsec - tmin * 60;

					remainingTimeField.setText(String.format("%02d", thr) + ":" + String.format("%02d", tmin % 60) + ":"
							+ String.format("%02d", newtsec));
				}
			} catch (Exception exc) {
				AppLogger.logError(exc);
			}
		}
	}
}
