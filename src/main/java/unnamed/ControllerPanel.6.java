package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class ControllerPanel extends BaseGraphPanel {

	/**
	 * Set only after a connect that registered the series and listener; connected2 is different
	 * and is true only while loadConfig runs.
	 */
	boolean connected = false;
	private boolean dirty = false;
	private boolean connected2 = false;
	private boolean connectBlocked = false;
	private DeviceTabPane tabPane = null;
	DataLogger controller = null;
	private DeviceMonitor connection = null;
	private SecretKey secretKey = null;
	/**
	 * Resolved from the SerialSettings config path on the first load, then reused by later loads.
	 */
	private File configFile = null;
	NumericField upperLimitField;
	private NumericField lowerLimitField;
	private NumericField inputAdjustField;
	private ValueChangeComboBox inputTypeCombo;
	private NumericField proportionalField;
	private NumericField integralField;
	private NumericField outputLimitField;
	private NumericField derivativeTimeField;
	private JTextField processValueField;
	private JTextField backgroundColorHex;
	private JTextField alarmColorPanel;
	private JPanel topPanel = null;
	private JPanel leftPanel = null;
	private JPanel rightPanel = null;
	private JPanel bottomPanel = null;
	private JPanel controlValueHeatSwatch;
	private JButton applyButton;
	private JButton backgroundColorButton;
	private JButton actionButton;
	private JPanel buttonPanel;
	private static String IN_SOAK_TEXT = "17 In Soak";
	public static String KTypeText = "K Type";
	public static String JTypeText = "J Type";
	public static String ETypeText = "E Type";
	public static String NTypeText = "N Type";
	public static String STypeText = "S Type";
	public static String BTypeText = "B Type";
	public static String LTypeText = "L Type";
	public static String RANGE_0_50MV = "0 ~ 50mV";

	private ValueChangeComboBox modeCombo;
	private ValueChangeComboBox alarm1Combo;
	private ValueChangeComboBox alarm2Combo;
	private ValueChangeComboBox unitCombo;
	private JLabel alarm5ValueLabel;
	private ValueChangeComboBox alarm6Combo;
	NumericField alarm6Field;
	private JButton applyButton2;
	private ValueChangeComboBox controlModeCombo;
	private ValueChangeComboBox eventTwoCombo;
	private ValueChangeComboBox imageCombo;
	private JLabel eventLabel;
	private JLabel sensorImageLabel;
	private JLabel endLabel;
	private JLabel outputImageLabel;
	private JLabel cycleTimeLabel;
	private NumericField cycleField;
	private NumericField heatingHysteresisField;
	private NumericField coolingHysteresisField;
	private NumericField coolingPeriodField;
	private NumericField deadbandField;
	private NumericField rampRateField;
	private NumericField autoTuneField;
	private ValueChangeComboBox controlActionCombo;
	private ValueChangeComboBox outputTypeCombo;
	private ValueChangeComboBox alarmOneCombo;
	private NumericField alarmOneField;
	private ValueChangeComboBox alarmTwoCombo;
	private NumericField alarmTwoField;
	private NumericField alarmThreeField;
	private ValueChangeComboBox alarmThreeCombo;
	private NumericField alarmFourField;
	private NumericField alarmFiveField;
	private ValueChangeComboBox alarmFourCombo;
	private JPanel primaryPanel;
	private JPanel secondaryPanel;

	ImageIcon evOffTopIcon = null;
	ImageIcon greenIcon = null;
	ImageIcon image5 = null;
	ImageIcon image6 = null;
	ImageIcon blueIcon = null;
	ImageIcon errorIcon = null;
	ImageIcon image10 = null;
	ImageIcon image11 = null;
	ImageIcon image12 = null;
	ImageIcon iconStatus = null;
	ImageIcon image17 = null;

	/**
	 * Events arriving before a controller exists are ignored, so no refresh runs against a null
	 * logger.
	 */
	private PropertyChangeListener propertyChangeHandler = new PropertyChangeListener() {
		@Override
		public final void propertyChange(PropertyChangeEvent event) {
			if (controller != null) {
				ControllerPanel.refreshDisplayValues(ControllerPanel.this);
			}
		}
	};
	private PlainCheckBox autoStartCheck;
	private PlainCheckBox modeRadio3;
	private PlainCheckBox modeRadio4;
	private PlainCheckBox modeRadio5;
	private JSpinner addressSpinner;

	private NumericField alarmField1;
	private NumericField alarmField2;
	private NumericField alarmField3;
	private NumericField alarmField4;
	private NumericField alarmField5;
	private NumericField alarmField6;
	private NumericField alarmField7;
	private JTextField outputPercentTwoField;
	private JButton copyButton;
	private JButton holdButton;
	private JTextField colorText;

	// Decrypts the stored configuration file and applies its values to the panel
	static void loadConfig(ControllerPanel panel) {
		try {
			// Stays true if loading throws, because the reset is only reached at the end of the
			// try block.
			panel.connected2 = true;
			SerialSettings conf = SerialSettings.getInstance();
			if (panel.configFile == null) {
				panel.configFile = new File(conf.getConfigPath());
			}
			// Decrypts the whole file in memory with the provider's default AES mode and padding;
			// a wrong key or a corrupt file throws here, before any field is touched.
			Cipher cipher = Cipher.getInstance("AES");
			byte[] decodedData = Files.readAllBytes(Paths.get(panel.configFile
					.getAbsolutePath()));
			cipher.init(Cipher.DECRYPT_MODE, panel.secretKey);
			byte[] bytes = cipher.doFinal(decodedData);
			String decryptedData = new String(bytes, StandardCharsets.UTF_8);

			/*
			 * cutting the String to get the corresponding values
			 */

			Scanner reader = new Scanner(decryptedData);
			// The file is read strictly by position. The first line is skipped and the next four
			// are serial settings, so adding or reordering a line shifts every later value.
			reader.nextLine();

			String line = reader.nextLine();
			// Each value is the text after the first '='. A line with no '=' gives indexOf -1, so
			// the whole line is taken.
			conf.setBaud(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			conf.setDataBits(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			conf.setParity(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			conf.setStopBits(line.substring(line.indexOf("=") + 1, line.length()));

			// Two lines between the serial block and the controller block carry no values.
			reader.nextLine();
			reader.nextLine();

			line = reader.nextLine();
			// A non-numeric or out-of-range index throws and ends the load. Values applied before
			// that line stay in the panel.
			panel.inputTypeCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.inputAdjustField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.modeCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.alarm1Combo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.alarm2Combo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.unitCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.alarm6Combo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.alarm6Field.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.upperLimitField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.lowerLimitField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.alarmField6.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.alarmField7.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.controlModeCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.eventTwoCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.controlActionCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.outputTypeCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.alarmOneCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.alarmOneField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.alarmField1.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.alarmTwoCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.alarmTwoField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.alarmThreeField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.alarmThreeCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.alarmFourField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.alarmFiveField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.alarmFourCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.imageCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.proportionalField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.integralField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.outputLimitField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.derivativeTimeField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.alarmField2.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.cycleField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.heatingHysteresisField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.coolingHysteresisField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.alarmField3.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.alarmField5.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.coolingPeriodField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.alarmField4.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.deadbandField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.rampRateField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.autoTuneField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			// The pattern block begins after one skipped line; its index line is trimmed before
			// parsing.
			RampSoakDialog betty = panel.getValueTable();
			PatternTableModel magnum = betty.getTableModel();
			reader.nextLine();

			// index
			betty.setPatternIndex(Integer.valueOf(reader.nextLine().trim()).intValue());

			// Values are separated by exactly two spaces, and column 0 is left untouched. For
			// example, "5  7" fills columns 1 and 2 of row 16.
			String[] berr = reader.nextLine().split("  ");
			for (int i = 0; i < berr.length; ++i) {
				magnum.setValueAt(berr[i].trim(), 16, i + 1);
			}

			String[] cerr = reader.nextLine().split("  ");
			for (int i = 0; i < cerr.length; ++i) {
				magnum.setValueAt(cerr[i].trim(), 17, i + 1);
			}

			String[] derr = reader.nextLine().split("  ");
			for (int i = 0; i < derr.length; ++i) {
				magnum.setValueAt(derr[i].trim(), 18, i + 1);
			}

			// even rows take the values divided by ten, odd rows the whole numbers
			int k;
			// Eight lines, one per column 1 to 8. Value j goes to row 2*j, so "125  40" puts 12.5
			// in row 0 and 4.0 in row 2.
			for (k = 5; k >= 5 && k <= 12; ++k) {
				String[] values = reader.nextLine().split("  ");
				for (int j = 0; j < values.length; ++j) {
					magnum.setValueAt(Double.valueOf(values[j].trim()) / 10.0, j << 1, k - 5 + 1);
				}
			}

			// k continues from 13, giving eight more lines for columns 1 to 8. Value j goes to row
			// 2*j+1. The int cast truncates, so "25.7" becomes 25, and "30" stays 30.
			for (; k >= 13 && k <= 20; ++k) {
				String[] values = reader.nextLine().split("  ");
				int row = 1;
				for (int j = 0; j < values.length; ++j) {
					Double value = Double.valueOf(values[j].trim()) / 10.0;
					magnum.setValueAt(Integer.valueOf((int) (value.doubleValue() * 10.0)), row, k - 13 + 1);
					row += 2;
				}
			}

			betty.setTableModel(magnum);
			panel.applyButton2.setEnabled(true);
			reader.close();

			// saveSettings needs a logger to write into, so a default one is made when no device
			// is connected.
			if (panel.controller == null) {
				panel.controller = GraphFactory.createDefaultGraph();
			}
			panel.saveSettings();
			// Saving first pushes the panel values into the logger; loading then refreshes the
			// panel from it.
			panel.loadSettings();
			panel.connected2 = false;
		} catch (Exception e1) {
			AppLogger.logError(e1);
		}
	}

	/**
	 * Address 0 is rejected, and so is any address another tab's device already holds.
	 */
	static boolean isValidAddress(ControllerPanel panel, int address) {
		if (address != 0 && !DeviceTabPane.hasDevice(address)) {
			return true;
		}
		return false;
	}

	static void handleComboAction(ControllerPanel panel, ActionEvent event) {
		// Acts only when both combos have a selection. A null selection passes this check, and a
		// non-String item throws on the cast.
		if (!"".equals((String) panel.controlModeCombo.getSelectedItem())
				&& !"".equals((String) panel.eventTwoCombo.getSelectedItem())) {
			if (event.getSource() == panel.controlModeCombo) {
				panel.updateModeControls();
			}
			if (event.getSource() == panel.alarm2Combo) {
				panel.updateOptionModels();
				panel.updateOptionLimits();
			}
			// Component enablement is refreshed after the mode and option models change and before
			// the event controls update.
			panel.updateComponentStates(panel.buttonPanel.getComponents());
			panel.updateComponentStates(panel.primaryPanel.getComponents());
			panel.updateComponentStates(panel.secondaryPanel.getComponents());
			if (event.getSource() == panel.eventTwoCombo) {
				panel.updateEventControls();
			}
		}
	}

	static void handleImageComboAction(ControllerPanel panel, ActionEvent event) {
		ValueChangeComboBox source = (ValueChangeComboBox) event.getSource();
		if (source == panel.imageCombo) {
			// The image suffix is the selected index minus one. Index 3 loads p1-3-2.tif, and
			// index 0 gives a "-1" suffix.
			panel.eventLabel.setIcon(new ImageIcon(ResourceLoader.getResource("apps/images/param_displays/p1-3-"
					+ (source.getSelectedIndex() - 1) + ".tif")));
			panel.sensorImageLabel.setIcon(new ImageIcon(ResourceLoader.getResource("apps/images/param_displays/p1-4-"
					+ (source.getSelectedIndex() - 1) + ".tif")));
			panel.endLabel.setIcon(new ImageIcon(ResourceLoader.getResource("apps/images/param_displays/p1-5-"
					+ (source.getSelectedIndex() - 1) + ".tif")));
			panel.outputImageLabel.setIcon(new ImageIcon(ResourceLoader.getResource("apps/images/param_displays/p1-6-"
					+ (source.getSelectedIndex() - 1) + ".tif")));
			panel.cycleTimeLabel.setIcon(new ImageIcon(ResourceLoader.getResource("apps/images/param_displays/p1-8-"
					+ (source.getSelectedIndex() - 1) + ".tif")));
			panel.refreshParameterDisplay();
		}
	}

	static void toggleSecondarySeries(ControllerPanel panel) {
		if (panel.controller != null) {
			panel.chart.setSeriesVisible(panel.controller.getSeries(DataLogger.SECONDARY_SERIES),
					panel.modeRadio4.isSelected());
		}
	}

	static void togglePrimarySeries(ControllerPanel panel) {
		if (panel.controller != null) {
			panel.chart.setSeriesVisible(panel.controller.getSeries(0), panel.modeRadio5.isSelected());
		}
	}

	static void handleColorAction(ControllerPanel panel, ActionEvent event) {
		// Each button sets one chart colour plus a matching swatch background and text colour.
		// holdButton sets the grid colour, applyButton the process value, actionButton the alarm,
		// and copyButton the output.
		if (event.getSource() == panel.backgroundColorButton) {
			JColorChooser chooser = new JColorChooser(panel.leftPanel.getBackground());
			Color color = JColorChooser.showDialog(chooser, "Choose Color", panel.leftPanel.getBackground());
			// A cancelled chooser returns null and leaves that colour unchanged.
			if (color != null) {
				panel.chart.setBackgroundColor(color);
				panel.leftPanel.setBackground(color);
				panel.backgroundColorHex.setForeground(color);
			}
		} else if (event.getSource() == panel.holdButton) {
			JColorChooser chooser = new JColorChooser(panel.rightPanel.getBackground());
			Color color = JColorChooser.showDialog(chooser, "Choose Color", panel.rightPanel.getBackground());
			if (color != null) {
				panel.chart.setGridColor(color);
				panel.rightPanel.setBackground(color);
				panel.colorText.setForeground(color);
			}
		} else if (event.getSource() == panel.applyButton) {
			JColorChooser chooser = new JColorChooser(panel.topPanel.getBackground());
			Color color = JColorChooser.showDialog(chooser, "Choose Color", panel.topPanel.getBackground());
			if (color != null) {
				panel.chart.setProcessValueColor(color);
				panel.topPanel.setBackground(color);
				panel.processValueField.setForeground(color);
			}
		} else if (event.getSource() == panel.actionButton) {
			JColorChooser chooser = new JColorChooser(panel.controlValueHeatSwatch.getBackground());
			Color color = JColorChooser.showDialog(chooser, "Choose Color",
					panel.controlValueHeatSwatch.getBackground());
			if (color != null) {
				panel.chart.setAlarmColor(color);
				panel.controlValueHeatSwatch.setBackground(color);
				panel.alarmColorPanel.setForeground(color);
			}
		} else if (event.getSource() == panel.copyButton) {
			JColorChooser chooser = new JColorChooser(panel.bottomPanel.getBackground());
			Color color = JColorChooser.showDialog(chooser, "Choose Color", panel.bottomPanel.getBackground());
			if (color != null) {
				panel.chart.setOutputColor(color);
				panel.bottomPanel.setBackground(color);
				panel.outputPercentTwoField.setForeground(color);
			}
		}
		// Runs for every event, including a cancelled chooser or an unmatched source.
		panel.applyColors();
	}

	static void toggleAutoStart(ControllerPanel panel) {
		panel.chart.setAutoStart(panel.autoStartCheck.isSelected());
	}

	static void toggleGridMode(ControllerPanel panel) {
		panel.chart.setGridMode(panel.modeRadio3.isSelected());
	}

	final class ConnectTask implements Runnable {
		public ConnectTask() {
		}

		@Override
		public final void run() {
			try {
				/*
				 * Check the address. The connection is established only if a
				 * serial port has been configured; an error message is shown
				 * otherwise. If the panel holds unsaved changes, ask whether
				 * they should overwrite the controller configuration.
				 */
				int intValue = (int) getOuter().addressSpinner.getValue();
				if (!ControllerPanel.isValidAddress(getOuter(), intValue)) {
					// The progress dialog is closed before the error is shown.
					ProgressDialog.forceClose();
					JOptionPane
							.showMessageDialog(
									getOuter(),
									"<html>Address '"
											+ intValue
											+ "' is not a valid address.<br>Make sure the address is within range and not in use by another device.</html>",
									"Error", JOptionPane.ERROR_MESSAGE);
				} else if (SerialConnection.getInstance().connect()) {
					// Only the address is passed in. A logger that is an UnknownLogger counts as a
					// failed connect.
					getOuter().controller = GraphFactory.createGraph(intValue);
					getOuter().setDeviceActive(true);
					if (!(getOuter().controller instanceof UnknownLogger)) {
						// If the user agrees, unsaved panel values are written to the device;
						// otherwise the panel is reloaded from the device. Either way dirty is
						// cleared.
						if (getOuter().dirty) {
							int response = JOptionPane
									.showConfirmDialog(
											FrameUtils.getMainFrame(),
											"Do you want to overwrite the current controller configuration?",
											"Warning", JOptionPane.YES_NO_OPTION);
							if (response == JOptionPane.YES_OPTION) {
								getOuter().tabPane.setTitleAt(
										getOuter().tabPane.getSelectedIndex(),
										getOuter().controller.getLabel());
								getOuter().saveSettings();
								getOuter().controller.getDevice().applyChanges();
							} else {
								getOuter().loadSettings();
							}
							getOuter().dirty = false;
						} else {
							getOuter().loadSettings();
						}

						// When blocked, the device is created and settings are exchanged, but no
						// series or listener is registered, and connected stays false.
						if (!getOuter().connectBlocked) {
							getOuter().chart.addSeries(getOuter().controller);
							getOuter().connection.addDevice(getOuter().controller);
							getOuter().connection.addListener("prop.value.updated",
									getOuter().propertyChangeHandler);
							getOuter().connected = true;
							// Fires only on a successful connect; the connected flag is set first
							// so listeners read true.
							getOuter().firePropertyChange("connected", false, true);
							getOuter().updateModeControls();
							((GraphFrame) GraphFrame.getInstance())
									.refreshDevices();
							getOuter().updateEventControls();
						}
					} else {
						EventQueue.invokeLater(new Runnable() {
							// Copies the address for the deferred error message.
							private int address = intValue;

							@Override
							public void run() {
								try {
									ProgressDialog.forceClose();
									JOptionPane
											.showMessageDialog(
													ConnectTask.this.getOuter(),
													"Error connecting to the device on address: "
															+ this.address,
													"Error",
													JOptionPane.ERROR_MESSAGE);
								} catch (java.lang.Exception localException) {
									localException.printStackTrace();
								}
							}
						});
					}
				} else {
					EventQueue.invokeLater(new Runnable() {
						@Override
						public void run() {
							try {
								ProgressDialog.forceClose();
								JOptionPane
										.showMessageDialog(
												ConnectTask.this.getOuter(),
												"There is no port configured. Go to Tools > Communications to configure a port.",
												"Error",
												JOptionPane.ERROR_MESSAGE);
							} catch (java.lang.Exception localException) {
								localException.printStackTrace();
							}
						}
					});
				}
				// These refreshes run on every path, including invalid address and failed connect.
				ControllerPanel.updateParameterEnables(getOuter());
				// Range options are left as they are when mode index 1 is selected.
				if (getOuter().modeCombo.getSelectedIndex() != 1)
					ControllerPanel.updateRangeOptions(getOuter());
				getOuter().refreshParameterDisplay();
				getOuter().updateButtonStates();
				getOuter().updateOptionModels();
				getOuter().updateOptionLimits();
			} catch (java.lang.Exception e) {
				AppLogger.logError(e);
			}
		}

		final ControllerPanel getOuter() {
			return ControllerPanel.this;
		}
	}

	// Disconnects the data logger
	final class RefreshTask implements Runnable {
		public RefreshTask() {
		}

		@Override
		public final void run() {
			disconnect();
		}
	}

	/**
	 * Requires a connected controller. dirty is cleared only after applyChanges returns normally.
	 */
	final class ApplyControllerTask implements Runnable {
		public ApplyControllerTask() {
		}

		@Override
		public final void run() {
			controller.getDevice().applyChanges();
			dirty = false;
		}
	}

	/**
	 * Only runs saveSettings; nothing is read back from the device.
	 */
	final class ReloadTask implements Runnable {
		public ReloadTask() {
		}

		@Override
		public final void run() {
			saveSettings();
		}
	}

	final class LoadConfigTask implements Runnable {
		public LoadConfigTask() {
		}

		@Override
		public final void run() {
			ControllerPanel.loadConfig(ControllerPanel.this);
		}
	}
}
