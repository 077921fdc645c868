/*
 * Builds and drives a Swing panel for one serially connected process controller. It lays out
 * parameter editors, trace options and a live trend chart, and moves values between those widgets
 * and the device model reached through controller.getDevice(). Connecting runs ConnectTask, which
 * creates the logger for the spinner address, then either reloads the widgets or pushes them to
 * the device, and subscribes to value updates. Each update queues a LiveRefresher that copies
 * device values into every editor without keyboard focus. Edits flow back through
 * valueChangeListener for combos and through actionListener or focusListener for numeric fields.
 * Settings can also be saved to, and loaded from, an AES-encrypted text file.
 */
package unnamed;

import com.adc.helper.AdcAppHelper;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Scanner;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;



/**
 * Every combo model in this class starts with a blank entry at index 0. Device values are
 * therefore stored as selected index minus one and shown at value plus one. Most widgets carry a
 * name of the form pNN_label, pNN_image, pNN_desc or pNN_value, and those names drive both the
 * FeatureFlags lookups and the parameter names passed to controller.setValue, so renaming a widget
 * changes behaviour.
 */
public class ControllerPanel extends BaseGraphPanel
{
  /**
   * True from a ConnectTask that was not blocked until disconnect or a connection-loss event for
   * this controller. isRunning returns it, and it gates setActivePattern, updateButtonStates, the
   * Ramp/Soak table button and whether edits are written to the device at once.
   */
  boolean connected = false;
  /**
   * Set by the Open File button. The next ConnectTask then asks whether the panel's values should
   * overwrite the device, and clears the flag whatever the answer. ApplyControllerTask also clears
   * it. While it is false and the panel is disconnected, valueChangeListener lets a decimal point
   * change update the device model and reload the widgets.
   */
  private boolean dirty = false;
  /**
   * Raised by the Write File button around its own ConnectTask. That task then creates the logger
   * and loads or pushes settings, but skips adding the chart series, registering with the device
   * monitor and setting connected.
   */
  private boolean connectBlocked = false;

  /**
   * Hosts the trend chart: the constructor sets its viewport to a nested JScrollPane that wraps
   * chart.
   */
  private JScrollPane parameterScroll;

  /**
   * Logger for the connected address, null until ConnectTask or loadConfigFile creates one. Many
   * helpers below return false, 0, an empty string or null, or do nothing, while it is null.
   */
  DataLogger controller = null;

  private static Color panelBackground = new Color(220, 220, 220);

  /**
   * Last file picked in a chooser. saveConfig, the Open File button and the Browse button for the
   * trend output all assign it. loadConfigFile falls back to the saved config path only when it is
   * still null.
   */
  private File configFile = null;

  /**
   * The two range fields bound the set point check in commitWhileRunning, which parses both texts
   * as doubles before writing sv_value.
   */
  NumericField rangeLowField;
  private NumericField offsetField;
  private NumericField setPointField;
  private NumericField targetSvField;
  private NumericField proportionBandField;
  private NumericField integralTimeField;
  private NumericField derivativeTimeField;

  private JTextField configPathField;
  private JTextField processValueField;
  private JTextField setPointValueField;
  private JTextField heatOutputField;
  private JTextField outputFileField;

  private JPanel processValueSwatch = null;
  private JPanel setPointSwatch = null;
  private JPanel rampSetPointSwatch = null;
  private JPanel coolOutputSwatch = null;
  private JPanel controlValueHeatSwatch;

  private JButton processValueColorButton;
  private JButton setPointColorButton;
  private JButton heatOutputColorButton;

  private JPanel pidPanel;

  private TitledBorder pidBorder = null;

  /**
   * Blank first entry of every combo model. Index 0 therefore stands for no value, which is why
   * device values are shown at value plus one and written back as index minus one.
   */
  private static String emptyText = "";
  private static String enableItem = "Enable";
  private static String disableItem = "Disable";

  /**
   * Control mode texts in controlModeCombo order after the blank. updateModeControls compares the
   * selected item with them, and saveSettings stores index minus one, so Ramp / Soak at index 4
   * becomes device mode 3.
   */
  private static String MODE_PID = "PID";
  private static String MODE_ON_OFF = "On / Off";
  private static String MODE_MANUAL = "Manual";
  private static String MODE_RAMP_SOAK = "Ramp / Soak";

  /**
   * Heating/cooling texts. The combo lists Heating, Cooling, Heating / Cooling and Cooling /
   * Heating after the blank. updateEventControls and updateOutput2Controls compare the selected
   * item with them, so these texts must match the model entries exactly.
   */
  private static String heatingItem = "Heating";
  private static String coolingItem = "Cooling";
  private static String heatCoolLabel = "Heating / Cooling";
  private static String coolHeatLabel = "Cooling / Heating";

  /**
   * Lock mode entries. valueChangeListener writes SV Change Only, at index 3, as 11 instead of the
   * index-minus-one value 2.
   */
  private static String unlockedItem = "Unlocked";
  private static String lockAllKeysItem = "Lock All Keys";
  private static String svChangeOnlyItem = "SV Change Only";

  /**
   * PID group entries. handleGainTypeChange turns the selected index minus one into an image file
   * suffix, and refreshParameterDisplay disables the p13 to p17 rows when 4 (Auto), at index 5, is
   * selected.
   */
  private static String option0Text = "0";
  private static String option1Text = "1";
  private static String option2Text = "2";
  private static String option3Text = "3";
  private static String option4Text = "4 (Auto)";

  /**
   * System alarm entries for systemAlarmCombo, saved and loaded as index minus one and plus one
   * like the other combos.
   */
  private static String disableAlarmItem = "Disable";
  private static String alarm1Item = "Alarm 1";
  private static String alarm2Item = "Alarm 2";
  private static String alarm3Item = "Alarm 3";

  /**
   * Run/stop entries. updateModeControls offers Stop Program and Hold Program only in Ramp / Soak
   * mode and trims the model to blank, Stop and Run otherwise.
   */
  private static String STOP = "Stop";
  private static String RUN = "Run";
  private static String STOP_PROGRAM = "Stop Program";
  private static String HOLD_PROGRAM = "Hold Program";
  private static String stopAutoTuneItem = "Stop";
  private static String startAutoTuneItem = "Start";

  /**
   * Input type texts in inputTypeCombo order. updateOptionModels treats the two voltage entries,
   * the two current entries and the millivolt entry as analog inputs; every other entry is a
   * temperature input with F or C units. The texts also go to FeatureFlags.getLevels as keys.
   */
  public static String KTypeText = "K Type";
  public static String JTypeText = "J Type";
  public static String TTypeText = "T Type";
  public static String ETypeText = "E Type";
  public static String NTypeText = "N Type";
  public static String RTypeText = "R Type";
  public static String STypeText = "S Type";
  public static String BTypeText = "B Type";
  public static String LTypeText = "L Type";
  public static String UTypeText = "U Type";
  public static String TXKText = "TXK";
  public static String JPt100Text = "JPt100";
  public static String PT100_LABEL = "Pt100";
  public static String volt05Item = "0 ~ 5V";
  public static String VOLTAGE_0_10_LABEL = "0 ~ 10V";
  public static String CURRENT_0_20_LABEL = "0 ~ 20mA";
  public static String ma420Item = "4 ~ 20mA";
  public static String RANGE_0_50MV = "0 ~ 50mV";

  /**
   * Unit entries: F sits at index 1 and C at index 2 of unitCombo while a temperature input is
   * selected.
   */
  private static String fahrenheitItem = "F";
  private static String celsiusItem = "C";

  /**
   * Decimal point formats, shown in this order after the blank. updateOptionLimits keeps only
   * those that FeatureFlags.getLevels allows for the selected input type.
   */
  private static String decimal0Format = "0 (****)";
  private static String decimal1Format = "1 (***.*)";
  private static String decimal2Format = "2 (**.**)";
  private static String decimal3Format = "3 (*.***)";

  /**
   * Each parameter row has a label, an image and a description JLabel plus one value widget.
   * stripSuffix reduces their names to the shared pNN key used by FeatureFlags.
   */
  private JLabel p312Label;
  private JLabel p312Image;
  private JLabel p312Desc;
  /**
   * On-line configuration. Selecting index 1 (Disable) makes updateParameterEnables disable the
   * parameter panels, makes refreshParameterDisplay leave its rows alone, and stops
   * valueChangeListener and ConnectTask from calling updateRangeOptions.
   */
  private ValueChangeComboBox onlineConfigCombo;
  private JLabel p210Label;
  private JLabel p210Image;
  private JLabel p210Desc;
  private ValueChangeComboBox lockModeCombo;
  private JLabel p31Label;
  private JLabel p31Image;
  private JLabel p31Desc;
  private ValueChangeComboBox inputTypeCombo;
  private JLabel p32Label;
  private JLabel p23Label;
  private JLabel p33Label;
  private JLabel p32Image;
  private JLabel p32Desc;
  private ValueChangeComboBox unitCombo;
  private JLabel p23Image;
  private JLabel p23Desc;
  private ValueChangeComboBox decimalPointCombo;
  private JLabel p33Image;
  private JLabel p33Desc;
  NumericField rangeHighField;
  private JLabel p34Label;
  private JLabel p34Image;
  private JLabel p34Desc;
  private JLabel p116Label;
  private JLabel p116Image;
  private JLabel p116Desc;
  private JLabel p117Label;
  private JLabel p117Image;
  private JLabel p117Desc;
  private JLabel p118Label;
  private JLabel p118Image;
  private JLabel p118Desc;
  private JLabel p35Label;
  private JLabel p35Image;
  private JLabel p35Desc;
  private JButton rampSoakTableButton;
  /**
   * Control mode. Its action listener goes through handleComboBoxAction to updateModeControls, and
   * its selected index, joined with heatingCoolingCombo's, forms the FeatureFlags key.
   */
  private ValueChangeComboBox controlModeCombo;
  private JLabel p37Label;
  private JLabel p37Image;
  private JLabel p37Desc;
  /**
   * Heating/cooling type. It feeds the same FeatureFlags key and decides which control value
   * traces updateEventControls shows.
   */
  private ValueChangeComboBox heatingCoolingCombo;
  /**
   * Set point caption. LiveRefresher replaces its text with an HTML version carrying a red EV2
   * marker while event 2 is on, and puts back the plain text otherwise.
   */
  private JLabel svDesc;
  private JLabel p12Label;
  private JLabel p12Image;
  private JLabel p12Desc;
  /**
   * PID parameter group. Its selection chooses the images of the p13 to p18 rows and the icon set
   * that LiveRefresher shows for p14 to p16.
   */
  private ValueChangeComboBox pidGroupCombo;
  private JLabel p13Label;
  private JLabel p13Image;
  private JLabel p13Desc;
  private JLabel p14Label;
  private JLabel p14Image;
  private JLabel p14Desc;
  private JLabel p15Label;
  private JLabel p15Image;
  private JLabel p15Desc;
  private JLabel p16Label;
  private JLabel p16Image;
  private JLabel p16Desc;
  private JLabel p17Label;
  private JLabel p17Image;
  private JLabel p17Desc;
  private JLabel p18Label;
  private JLabel p18Image;
  private JLabel p18Desc;
  private NumericField integralOffsetField;
  private JLabel p19Label;
  private JLabel p19Image;
  private JLabel p19Desc;
  private NumericField heatingHysteresisField;
  private JLabel p110Label;
  private JLabel p110Image;
  private JLabel p110Desc;
  private NumericField coolingHysteresisField;
  private JLabel p111Label;
  private JLabel p111Image;
  private JLabel p111Desc;
  private JLabel p112Label;
  private JLabel p112Image;
  private JLabel p112Desc;
  private NumericField coolingPeriodField;
  private JLabel p113Label;
  private JLabel p113Image;
  private JLabel p113Desc;
  private NumericField out2PeriodField;

  /**
   * Device address, limited by its model to 1 to 247. It is enabled only while disconnected.
   */
  private JSpinner addressSpinner;
  private NumericField alarm1HighField;
  private NumericField alarm1LowField;
  private ValueChangeComboBox alarm1TypeCombo;
  private NumericField alarm2HighField;
  private NumericField alarm2LowField;
  private ValueChangeComboBox alarm2TypeCombo;
  private NumericField alarm3HighField;
  private NumericField alarm3LowField;
  private ValueChangeComboBox alarm3TypeCombo;
  private JPanel alarmSetupPanel;
  private ValueChangeComboBox autoTuningCombo;
  /**
   * Autoscale, line fill and tool tip checkboxes mirror chart settings and pass changes straight
   * to the chart.
   */
  private PlainCheckBox autoscaleCheck;
  private JButton connectButton;
  private JPanel controlSetupPanel;
  private PlainCheckBox coolOutputCheck;
  private JButton coolOutputColorButton;
  private JTextField coolOutputField;
  private NumericField deadBandField;
  private JButton disconnectButton;
  private PlainCheckBox heatOutputCheck;
  private NumericField heatingPeriodField;
  private JPanel inputSetupPanel;
  private PlainCheckBox lineFillCheck;
  private JButton openFileButton;
  private JPanel operationModePanel;
  private NumericField out1HighAdjustField;
  private NumericField out1LevelField;
  private NumericField out1LowAdjustField;
  private NumericField out2LevelField;
  private JPanel outputSetupPanel;
  private JLabel p114Desc;
  private JLabel p114Image;
  private JLabel p114Label;
  private JLabel p115Desc;
  private JLabel p115Image;
  private JLabel p115Label;
  private JLabel p11Desc;
  private JLabel p11Image;
  private JLabel p11Label;
  private JLabel p211Desc;
  private JLabel p211Image;
  private JLabel p211Label;
  private JLabel p212Desc;
  private JLabel p212Image;
  private JLabel p212Label;
  private JLabel p21Desc;
  private JLabel p21Image;
  private JLabel p21Label;
  private JLabel p24Desc;
  private JLabel p24Image;
  private JLabel p24Label;
  private JLabel p25Desc;
  private JLabel p25Image;
  private JLabel p25Label;
  private JLabel p26Desc;
  private JLabel p26Image;
  private JLabel p26Label;
  private JLabel p27Desc;
  private JLabel p27Image;
  private JLabel p27Label;
  private JLabel p28Desc;
  private JLabel p28Image;
  private JLabel p28Label;
  private JLabel p29Desc;
  private JLabel p29Image;
  private JLabel p29Label;
  private JLabel p310Desc;
  private JLabel p310Image;
  private JLabel p310Label;
  private JLabel p311Desc;
  private JLabel p311Image;
  private JLabel p311Label;
  private JLabel p38Desc;
  private JLabel p38Image;
  private JLabel p38Label;
  private JLabel p39Desc;
  private JLabel p39Image;
  private JLabel p39Label;
  private NumericField pdOffsetField;
  private PlainCheckBox processValueCheck;
  private NumericField propBandCoefficientField;
  private PlainCheckBox rampSetPointCheck;
  private JButton rampSetPointColorButton;
  private JTextField rampSetPointField;
  private JButton refreshButton;
  private JButton resetDefaultsButton;
  private ValueChangeComboBox runStopCombo;
  private JButton saveFileButton;
  private PlainCheckBox setPointCheck;
  private JPanel setPointPanel;
  private ValueChangeComboBox systemAlarmCombo;
  private PlainCheckBox toolTipCheck;
  private JButton writeFileButton;
    /**
     * Titles given to the PID border in On/Off and Manual modes. PID and Ramp / Soak modes use
     * titleText.
     */
    private String onOffText = "ON - OFF";
    private String manualText = "Manual";
	/**
	 * True while loadConfigFile runs. It is cleared only when loading finishes without an
	 * exception.
	 */
	private boolean loadingConfig = false;
	private DeviceTabPane tabPane = null;
	private DeviceMonitor deviceMonitor = null;
	/**
	 * AES key built in the constructor and shared by saveConfig and loadConfigFile. If building it
	 * failed it stays null, and both methods then log the exception from cipher.init instead of
	 * writing or reading.
	 */
	private SecretKey secretKey = null;
	/**
	 * Section headers written by saveConfig in this order. loadConfigFile skips each header line
	 * by position rather than matching its text.
	 */
	private String commsHeader = "#COMMS";
	private String paramsHeader = "#PARAMS";
	private String rampSoakHeader = "#RAMPSOAK";
	/**
	 * Set point display selector that replaces setPointField in Ramp / Soak mode. It is built
	 * after initComponents and moved into setPointPanel by updateModeControls.
	 */
	private ValueChangeComboBox svCombo;
	private String onOffItem = "ON - OFF";
	private String titleText = "PID Parameter Setup";
	private String manualItem = "Manual";
	/**
	 * Entries of svCombo after the blank, saved as index minus one through setSvDisplay.
	 */
	private static String patternStepText = "Pattern-Step";
	private static String svText = "SV";
	private static String timeLeftText = "Time Left";
	private static String option0 = "0";
	private static String option1 = "1";
	private static String option2 = "2";
	private static String option3 = "3";
	private static String option4 = "4 (Auto)";
	/**
	 * Alarm type texts matched in updateRangeOptions. equals compares them with the selected combo
	 * item, so each must equal a model entry exactly to have any effect.
	 */
	private static String alarm1Type0Text = "0 Alarm Disabled";
	private static String alarm1Type2Text = "2 Dev. upper limit";
	private static String alarm1Type3Text = "3 Dev. lower limit";
	private static String alarm1Type6Text = "6 Abs. value upper limit";
	private static String alarm1Type7Text = "7 Abs. value lower limit";
	private static String alarm1Type9Text = "9 Standby Dev. upper limit";
	private static String alarm1Type10Text = "10 Standby Dev. lower limit";
	private static String alarm1Type14Text = "14 Ramp / Soak Completed";
	private static String alarm1Type15Text = "15 In Ramp Up";
	private static String alarm1Type16Text = "16 In Ramp Down";
	private static String alarm1Type17Text = "17 In Soak";
	private static String alarm1Type18Text = "18 Ramp / Soak Running";
	private static String alarm2Type0Text = "0 Alarm Disabled";
	private static String alarm2Type2Text = "2 Dev. upper limit";
	private static String alarm2Type3Text = "3 Dev. lower limit";
	private static String alarm2Type6Text = "6 Abs. value upper limit";
	private static String alarm2Type7Text = "7 Abs. value lower limit";
	private static String alarm2Type9Text = "9 Standby Dev. upper limit";
	private static String alarm2Type10Text = "10 Standby Dev. lower limit";
	private static String alarm2Type14Text = "14 Ramp / Soak Completed";
	private static String alarm2Type15Text = "15 In Ramp Up";
	private static String alarm2Type16Text = "16 In Ramp Down";
	private static String alarm2Type17Text = "17 In Soak";
	private static String alarm2Type18Text = "18 Ramp / Soak Running";
	private static String alarm3Type0Text = "0 Alarm Disabled";
	private static String alarm3Type2Text = "2 Dev. upper limit";
	private static String alarm3Type3Text = "3 Dev. lower limit";
	private static String alarm3Type6Text = "6 Abs. value upper limit";
	private static String alarm3Type7Text = "7 Abs. value lower limit";
	private static String alarm3Type9Text = "9 Standby Dev. upper limit";
	private static String alarm3Type10Text = "10 Standby Dev. lower limit";
	private static String alarm3Type14Text = "14 Ramp / Soak Completed";
	private static String alarm3Type15Text = "15 In Ramp Up";
	private static String alarm3Type16Text = "16 In Ramp Down";
	private static String alarm3Type17Text = "17 In Soak";
	private static String alarm3Type18Text = "18 Ramp / Soak Running";
	/**
	 * Unit text shown in unitCombo for current inputs (mA) and for voltage or millivolt inputs
	 * (V).
	 */
	private static String maText = "mA";
	private static String voltText = "V";
	/**
	 * Ramp/soak editor, built lazily by getRampSoakDialog and dropped by disconnect.
	 */
	private RampSoakDialog rampSoakDialog = null;
	/**
	 * Images for the p14, p15 and p16 rows (top, middle and bottom). The Off set is shown while
	 * event 2 is on, and the 0 to 4 sets follow the PID group; LiveRefresher swaps them on each
	 * refresh.
	 */
	ImageIcon evOffTopIcon = null;
	ImageIcon evOffMidIcon = null;
	ImageIcon evOffBottomIcon = null;
	ImageIcon ev0TopIcon = null;
	ImageIcon ev0MidIcon = null;
	ImageIcon ev0BottomIcon = null;
	ImageIcon ev1TopIcon = null;
	ImageIcon ev1MidIcon = null;
	ImageIcon ev1BottomIcon = null;
	ImageIcon ev2TopIcon = null;
	ImageIcon ev2MidIcon = null;
	ImageIcon ev2BottomIcon = null;
	ImageIcon ev3TopIcon = null;
	ImageIcon ev3MidIcon = null;
	ImageIcon ev3BottomIcon = null;
	ImageIcon ev4TopIcon = null;
	ImageIcon ev4MidIcon = null;
	ImageIcon ev4BottomIcon = null;
	/**
	 * Counts LiveRefresher runs between chart refreshes. It starts at 1 and is reset to 1 after
	 * each refresh.
	 */
	int sampleTick = 1;

	/**
	 * Handles Enter in a NumericField. It is registered only on NumericFields, so the cast below
	 * holds.
	 */
	private ActionListener actionListener = new ActionListener() {
		@Override
		public final void actionPerformed(final ActionEvent e) {
			final NumericField field = (NumericField) e.getSource();
			// Unchanged text does nothing, so pressing Enter repeatedly does not resend a value.
			if (field.hasChanged()) {
				// While connected the value is written to the device at once. Otherwise
				// commitWhileStopped only parses and normalises the text.
				if (isRunning()) {
					commitWhileRunning(field);
				} else {
					commitWhileStopped(field);
				}
			}
		}
	};

	private FocusListener focusListener = new FocusCommitListener(this);

	/**
	 * Reacts to a combo's value-changed property. While connected it writes the combo's value to
	 * the device under the combo's name.
	 */
	private PropertyChangeListener valueChangeListener = new PropertyChangeListener() {
		@Override
		public final void propertyChange(final PropertyChangeEvent evt) {
			// The block is entered when there is no controller, when the device reports itself
			// configured, or when the panel is disconnected. Passing this test therefore means a
			// controller exists, the device is not configured and the panel is connected, which is
			// the only path that writes to the device.
			if (!(ControllerPanel.this.controller != null)
					|| ControllerPanel.this.controller.getDevice().isConfigured() || !ControllerPanel.this.connected) {

				// Inside the block, only one case gets past this test: the panel is disconnected,
				// a controller exists, dirty is false, the source is the decimal point combo and
				// the device is not configured. With no controller the first operand already
				// returns, so the second is never evaluated on null.
				if (!(evt.getSource() == ControllerPanel.this.decimalPointCombo
						&& ControllerPanel.this.controller != null && !ControllerPanel.this.dirty)
						|| ControllerPanel.this.controller.getDevice().isConfigured()) {
					return;
				}

				// Both the decimal point and the input type are copied into the device model as
				// index minus one before loadSettings redraws every widget from that model.
				ControllerPanel.this.controller.getDevice()
						.setDecimalPoint(ControllerPanel.this.decimalPointCombo.getSelectedIndex() - 1);
				ControllerPanel.this.controller.getDevice()
						.setInputType(ControllerPanel.this.inputTypeCombo.getSelectedIndex() - 1);

				loadSettings();
				return;
			}

			// Only ValueChangeComboBox sources carry a selection index and a parameter name to
			// write.
			if (!(evt.getSource() instanceof ValueChangeComboBox)) {
				return;
			}

			final ValueChangeComboBox combo = (ValueChangeComboBox) evt.getSource();
			// isSelectionChanged filters out events where the selection stayed the same, so
			// reselecting an entry sends nothing.
			if ((combo == null) || (combo.isSelectionChanged() == false)) {
				return;
			}

			// The alarm 1 combo skips device values; its third entry maps to 11
			int selIndex;
			// For lockModeCombo, index 3 (SV Change Only) gives 2 after subtracting one and is
			// sent as 11; indexes 1 and 2 are sent as 0 and 1. Every other combo sends index minus
			// one.
			if (evt.getSource() == ControllerPanel.this.lockModeCombo) {
				if (combo.getSelectedIndex() - 1 == 2) {
					selIndex = 11;
				} else {
					selIndex = combo.getSelectedIndex() - 1;
				}
			} else {
				selIndex = combo.getSelectedIndex() - 1;
			}

			// The combo's name, such as p35_value, names the device parameter. For example Ramp /
			// Soak at index 4 of controlModeCombo is written as p35_value with 3.
			ControllerPanel.this.controller.setValue(combo.getName(), selIndex);

			// Changing on-line configuration can switch every parameter panel on or off, so the
			// enabled states are recomputed at once.
			if (evt.getSource() == ControllerPanel.this.onlineConfigCombo) {
				updateParameterEnables();
			}

			// The alarm value rows are recomputed after every change, except when on-line
			// configuration has just been set to Disable (index 1), which would otherwise
			// re-enable rows that updateParameterEnables disabled.
			if ((evt.getSource() != ControllerPanel.this.onlineConfigCombo)
					|| ((evt.getSource() == ControllerPanel.this.onlineConfigCombo)
							&& (ControllerPanel.this.onlineConfigCombo.getSelectedIndex() != 1))) {
				updateRangeOptions();
			}

			// A decimal point change while connected also changes the device scale that parseField
			// multiplies by, then reloads every widget so values appear with the new number of
			// places.
			if (evt.getSource() == ControllerPanel.this.decimalPointCombo) {
				ControllerPanel.this.controller.getDevice()
						.setScale(ControllerPanel.this.decimalPointCombo.getSelectedIndex() - 1);
				loadSettings();
			}
		}

	};

	/**
	 * Builds the widgets, registers listeners, derives the file encryption key and loads the event
	 * icons. tabPane is kept so the tab holding this panel can be retitled with the controller's
	 * label.
	 */
	public ControllerPanel(final DeviceTabPane tabPane) {
		super();
		this.tabPane = tabPane;

		deviceMonitor = DeviceMonitor.getInstance();
		// A lost connection is reported with the lost logger as the new value. Only the one
		// identical to this panel's controller is handled: logging stops, listeners hear connected
		// go from true to false, and the address and Connect controls are enabled again.
		deviceMonitor.addListener("prop.conn.loss", new PropertyChangeListener() {
			@Override
			public final void propertyChange(final PropertyChangeEvent evt) {
				final DataLogger lost = (DataLogger) evt.getNewValue();
				if (lost == ControllerPanel.this.controller) {
					lost.stopLogging();
					ControllerPanel.this.connected = false;
					ControllerPanel.this.firePropertyChange("connected", true, false);

					/* Enable "Connect" button */
					ControllerPanel.this.connectButton.setEnabled(true);

					ControllerPanel.this.addressSpinner.setEnabled(true);
					ControllerPanel.this.disconnectButton.setEnabled(false);
				}
			}
		});

		// Sets the global default border for titled borders. It must run before initComponents,
		// which reads this key for every panel border it creates.
		UIManager.put("TitledBorder.border", new LineBorder(new Color(200, 200, 200), 1));

		processValueSwatch = new JPanel();
		setPointSwatch = new JPanel();
		setPointSwatch.setPreferredSize(new Dimension(30, 10));
		controlValueHeatSwatch = new JPanel();
		controlValueHeatSwatch.setPreferredSize(new Dimension(30, 10));
		coolOutputSwatch = new JPanel();
		coolOutputSwatch.setPreferredSize(new Dimension(30, 10));

		// Created before initComponents because pidPanel is given this border there.
		// updateModeControls later changes its title by control mode and repaints pidPanel.
		pidBorder = new TitledBorder(UIManager.getBorder("TitledBorder.border"), titleText, TitledBorder.LEADING,
				TitledBorder.TOP, null, new Color(0, 0, 205));

		// The fields used below are dereferenced only after this call, including the combos and
		// NumericFields, rampSetPointSwatch and rampSetPointField.
		initComponents();

		// svCombo is not placed in any panel here; updateModeControls adds it to setPointPanel in
		// Ramp / Soak mode. Its name gives no suffix that stripSuffix recognises.
		svCombo = new ValueChangeComboBox();
		svCombo.setName("sv_combo");
		svCombo.setSize(98, 20);
		svCombo.setEditable(false);
		final String[] names = { emptyText, patternStepText, svText, timeLeftText };
		svCombo.setModel(new DefaultComboBoxModel<>(names));

		// initComponents builds new swatch panels inside the colour buttons, so their colours are
		// set here from each value field's text colour; chooseTraceColor keeps the two in step
		// later.
		processValueSwatch.setBackground(processValueField.getForeground());
		setPointSwatch.setBackground(setPointValueField.getForeground());
		rampSetPointSwatch.setBackground(rampSetPointField.getForeground());
		controlValueHeatSwatch.setBackground(heatOutputField.getForeground());
		coolOutputSwatch.setBackground(coolOutputField.getForeground());

		// Preferred size of the whole panel in pixels. The columns inside are pinned to their own
		// preferred sizes in initComponents.
		setPreferredSize(new Dimension(1036, 766));

		GraphFactory.getInstance();
		// chart belongs to BaseGraphPanel. It is created here with argument 0 and wrapped in its
		// own scroll pane inside parameterScroll.
		chart = GraphFactory.createModel(0);
		parameterScroll.setViewportView(new JScrollPane(chart));

		/* Add change handler to combo boxes */
		onlineConfigCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, valueChangeListener);
		// Every combo that maps to a device parameter shares valueChangeListener, which tells them
		// apart by event source and writes under each combo's name.
		lockModeCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, valueChangeListener);
		inputTypeCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, valueChangeListener);
		unitCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, valueChangeListener);
		decimalPointCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, valueChangeListener);
		controlModeCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY,
				valueChangeListener);
		heatingCoolingCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, valueChangeListener);
		runStopCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, valueChangeListener);
		autoTuningCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, valueChangeListener);
		alarm1TypeCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, valueChangeListener);
		alarm2TypeCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, valueChangeListener);
		alarm3TypeCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, valueChangeListener);
		systemAlarmCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, valueChangeListener);
		pidGroupCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, valueChangeListener);
		svCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, valueChangeListener);

		// Enter in these fields triggers actionListener. The same fields get focusListener below,
		// so leaving a field also reaches the panel.
		setPointField.addActionListener(actionListener);
		rangeHighField.addActionListener(actionListener);
		rangeLowField.addActionListener(actionListener);
		offsetField.addActionListener(actionListener);
		out1HighAdjustField.addActionListener(actionListener);
		out1LowAdjustField.addActionListener(actionListener);
		alarm1HighField.addActionListener(actionListener);
		alarm1LowField.addActionListener(actionListener);
		alarm2HighField.addActionListener(actionListener);
		alarm2LowField.addActionListener(actionListener);
		alarm3HighField.addActionListener(actionListener);
		alarm3LowField.addActionListener(actionListener);
		targetSvField.addActionListener(actionListener);
		proportionBandField.addActionListener(actionListener);
		integralTimeField.addActionListener(actionListener);
		derivativeTimeField.addActionListener(actionListener);
		pdOffsetField.addActionListener(actionListener);
		integralOffsetField.addActionListener(actionListener);
		heatingHysteresisField.addActionListener(actionListener);
		coolingHysteresisField.addActionListener(actionListener);
		heatingPeriodField.addActionListener(actionListener);
		out1LevelField.addActionListener(actionListener);
		coolingPeriodField.addActionListener(actionListener);
		out2LevelField.addActionListener(actionListener);
		out2PeriodField.addActionListener(actionListener);
		propBandCoefficientField.addActionListener(actionListener);
		deadBandField.addActionListener(actionListener);

		/* When user leaves field, validate / save changes */
		setPointField.addFocusListener(focusListener);
		// The same twenty-seven NumericFields as above, in the same order.
		rangeHighField.addFocusListener(focusListener);
		rangeLowField.addFocusListener(focusListener);
		offsetField.addFocusListener(focusListener);
		out1HighAdjustField.addFocusListener(focusListener);
		out1LowAdjustField.addFocusListener(focusListener);
		alarm1HighField.addFocusListener(focusListener);
		alarm1LowField.addFocusListener(focusListener);
		alarm2HighField.addFocusListener(focusListener);
		alarm2LowField.addFocusListener(focusListener);
		alarm3HighField.addFocusListener(focusListener);
		alarm3LowField.addFocusListener(focusListener);
		targetSvField.addFocusListener(focusListener);
		proportionBandField.addFocusListener(focusListener);
		integralTimeField.addFocusListener(focusListener);
		derivativeTimeField.addFocusListener(focusListener);
		pdOffsetField.addFocusListener(focusListener);
		integralOffsetField.addFocusListener(focusListener);
		heatingHysteresisField.addFocusListener(focusListener);
		coolingHysteresisField.addFocusListener(focusListener);
		heatingPeriodField.addFocusListener(focusListener);
		out1LevelField.addFocusListener(focusListener);
		coolingPeriodField.addFocusListener(focusListener);
		out2LevelField.addFocusListener(focusListener);
		out2PeriodField.addFocusListener(focusListener);
		propBandCoefficientField.addFocusListener(focusListener);
		deadBandField.addFocusListener(focusListener);

		// The trace option checkboxes start from the chart's current settings, so their ticks
		// match what the chart draws.
		autoscaleCheck.setSelected(chart.isAutoScaleEnabled());

		lineFillCheck.setSelected(chart.isLineFillEnabled());
		toolTipCheck.setSelected(chart.isTooltipEnabled());

		// controller is still null, so the chart toggles called inside these do nothing yet. They
		// only set checkbox, button and mode widget states.
		updateEventControls();
		updateModeControls();

		// The output and config path fields show the paths stored in the serial settings,
		// replacing the text set by initComponents.
		SerialSettings settings = SerialSettings.getInstance();
		outputFileField.setText(settings.getLogPath());
		configPathField.setText(settings.getConfigPath());

		try {
			// SHA-1 gives 20 bytes and copyOf keeps the first 16, so the key is a 128-bit AES key.
			// The same input bytes give the same key on every run, which lets a file saved in one
			// session be read in another.
			byte[] key = "KEY_MATERIAL_PLACEHOLDER".getBytes("UTF-8");
			MessageDigest sha;
			sha = MessageDigest.getInstance("SHA-1");
			key = sha.digest(key);
			key = Arrays.copyOf(key, 16);
			secretKey = new SecretKeySpec(key, "AES");
		} catch (NoSuchAlgorithmException e) {
			AppLogger.logError(e);
		} catch (UnsupportedEncodingException e) {
			AppLogger.logError(e);
		}

		// connected is still false here, so Connect, Open File, Write File and the address spinner
		// start enabled while Disconnect, Refresh and Reset to Defaults start disabled.
		updateButtonStates();

		// The eighteen icons follow the path pattern p1-{4,5,6}-{EV2,0,1,2,3,4}, giving three rows
		// (top, middle, bottom) by six states (off and event codes 0 to 4).
		evOffTopIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-4-EV2.tif"));
		// Each icon is decoded once here and reused by LiveRefresher on every refresh.
		evOffMidIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-5-EV2.tif"));
		evOffBottomIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-6-EV2.tif"));
		ev0TopIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-4-0.tif"));
		ev0MidIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-5-0.tif"));
		ev0BottomIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-6-0.tif"));
		ev1TopIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-4-1.tif"));
		ev1MidIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-5-1.tif"));
		ev1BottomIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-6-1.tif"));
		ev2TopIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-4-2.tif"));
		ev2MidIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-5-2.tif"));
		ev2BottomIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-6-2.tif"));
		ev3TopIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-4-3.tif"));
		ev3MidIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-5-3.tif"));
		ev3BottomIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-6-3.tif"));
		ev4TopIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-4-4.tif"));
		ev4MidIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-5-4.tif"));
		ev4BottomIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-6-4.tif"));
	}

	/**
	 * Passes the active flag to the logger. Without a controller it does nothing.
	 */
	public final void setDeviceActive(boolean active) {
		if (controller != null) {
			controller.setEnabled(active);
		}
	}

	/**
	 * Asks for a .cfg file and writes the panel's values to it encrypted. The plain text holds a
	 * #COMMS section of five serial settings, a #PARAMS section of key=value lines in the fixed
	 * order loadConfigFile reads back, and a #RAMPSOAK section with the active pattern and the
	 * pattern table.
	 */
	public final void saveConfig() {
		SerialSettings props = SerialSettings.getInstance();
		File selectedConfig = new File(props.getConfigPath());
		JFileChooser chooser = new JFileChooser(selectedConfig);
		chooser.setDialogTitle("Save File");
		chooser.setApproveButtonText("Save");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setSelectedFile(selectedConfig);
		chooser.setCurrentDirectory(selectedConfig);

		FileNameExtensionFilter filter = new FileNameExtensionFilter("Config File(s)", new String[]{"cfg"});
		chooser.setFileFilter(filter);
		// An open dialog with Save as the approve text. The chosen file need not exist, and a
		// directory choice skips the extension and create steps below.
		int returnVal = chooser.showOpenDialog(FrameUtils.getMainFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			configFile = chooser.getSelectedFile();
			if (!configFile.isDirectory()) {
				if(configFile.exists()) {
					// YES_OPTION and OK_OPTION are both 0, so OK goes on to write, while Cancel or
					// closing the dialog returns without writing anything.
					int answer = JOptionPane.showConfirmDialog(FrameUtils.getMainFrame(), "File already exists. Do you want to overwrite the file?", "Warning", JOptionPane.OK_CANCEL_OPTION);
	    			if(answer != JOptionPane.YES_OPTION) {
	    				return;
	    			}
				}
				try {		
					// For example a chosen name of heater becomes heater.cfg. The settings and the
					// path field then record the extended name.
					if(!configFile.getAbsolutePath().endsWith(".cfg")) {
						configFile = new File(configFile.getAbsolutePath() + ".cfg");
					}
					configFile.createNewFile();
				} catch (IOException e) {
					AppLogger.logError(e);
				}
			}
			// The config path is recorded before writing, so it changes even if the write below
			// fails.
			props.setConfigPath(configFile);
			configPathField.setText(configFile.getAbsolutePath());
			StringBuffer sb = new StringBuffer();
			try {
				sb.append(commsHeader + "\r\n");
				//comms section
				if (!connected) {
					sb.append("baud=9600\r\n");
					sb.append("dataBits=7 bits\r\n");
					sb.append("parity=Even\r\n");
					sb.append("stopBits=1 bit\r\n");
					sb.append("format=ASCII\r\n");
				}else {
					sb.append("baud=" + props.getBaud() + "\r\n");
					sb.append("dataBits=" + props.getDataBits() + "\r\n");
					sb.append("parity=" + props.getParity() + "\r\n");
					sb.append("stopBits=" + props.getStopBits() + "\r\n");
					sb.append("format=" + props.getFormat() + "\r\n");
				}
				//params section
				sb.append(paramsHeader + "\r\n");
				// Combos are saved as their raw selected index, blank included, and fields as
				// their display text. loadConfigFile restores combos with setSelectedIndex, so a
				// saved index round-trips only while the combo model has the same entries.
				sb.append("sv_combo=" + svCombo.getSelectedIndex() + "\r\n");
				sb.append("sv_value=" + setPointField.getText() + "\r\n");
				sb.append("p312=" + onlineConfigCombo.getSelectedIndex() + "\r\n");
				sb.append("p210=" + lockModeCombo.getSelectedIndex() + "\r\n");
				sb.append("p31=" + inputTypeCombo.getSelectedIndex() + "\r\n");
				sb.append("p32=" + unitCombo.getSelectedIndex() + "\r\n");
				sb.append("p23=" + decimalPointCombo.getSelectedIndex() + "\r\n");
				sb.append("p33=" + rangeHighField.getText() + "\r\n");
				sb.append("p34=" + rangeLowField.getText() + "\r\n");
				sb.append("p116=" + offsetField.getText() + "\r\n");
				sb.append("p117=" + out1HighAdjustField.getText() + "\r\n");
				sb.append("p118=" + out1LowAdjustField.getText() + "\r\n");
				sb.append("p35=" + controlModeCombo.getSelectedIndex() + "\r\n");
				sb.append("p37=" + heatingCoolingCombo.getSelectedIndex() + "\r\n");
				sb.append("p21=" + runStopCombo.getSelectedIndex() + "\r\n");
				sb.append("p11=" + autoTuningCombo.getSelectedIndex() + "\r\n");
				sb.append("p38=" + alarm1TypeCombo.getSelectedIndex() + "\r\n");
				sb.append("p24=" + alarm1HighField.getText() + "\r\n");
				sb.append("p25=" + alarm1LowField.getText() + "\r\n");
				sb.append("p39=" + alarm2TypeCombo.getSelectedIndex() + "\r\n");
				sb.append("p26=" + alarm2HighField.getText() + "\r\n");
				sb.append("p27=" + alarm2LowField.getText() + "\r\n");
				sb.append("p310=" + alarm3TypeCombo.getSelectedIndex() + "\r\n");
				sb.append("p28=" + alarm3HighField.getText() + "\r\n");
				sb.append("p29=" + alarm3LowField.getText() + "\r\n");
				sb.append("p311=" + systemAlarmCombo.getSelectedIndex() + "\r\n");
				sb.append("p12=" + pidGroupCombo.getSelectedIndex() + "\r\n");
				sb.append("p13=" + targetSvField.getText() + "\r\n");
				sb.append("p14=" + proportionBandField.getText() + "\r\n");
				sb.append("p15=" + integralTimeField.getText() + "\r\n");
				sb.append("p16=" + derivativeTimeField.getText() + "\r\n");
				sb.append("p17=" + pdOffsetField.getText() + "\r\n");
				sb.append("p18=" + integralOffsetField.getText() + "\r\n");
				sb.append("p19=" + heatingHysteresisField.getText() + "\r\n");
				sb.append("p110=" + coolingHysteresisField.getText() + "\r\n");
				sb.append("p111=" + heatingPeriodField.getText() + "\r\n");
				sb.append("p211=" + out1LevelField.getText() + "\r\n");
				sb.append("p112=" + coolingPeriodField.getText() + "\r\n");
				sb.append("p212=" + out2LevelField.getText() + "\r\n");
				sb.append("p113=" + out2PeriodField.getText() + "\r\n");
				sb.append("p114=" + propBandCoefficientField.getText() + "\r\n");
				sb.append("p115=" + deadBandField.getText() + "\r\n");
				//ramp/soak section
				sb.append(rampSoakHeader + "\r\n");
				// Table rows 0 to 15 hold the steps as alternating even and odd rows; row 16 holds
				// the last step, row 17 the cycles and row 18 the next pattern. Column i+1 is
				// pattern i, for eight patterns.
				PatternTableModel cells = getRampSoakDialog().getTableModel();
				// The first ramp/soak line is the active pattern, or 0 when there is no controller,
				// matching what getActivePattern returns.
				if(controller != null) {
					sb.append(controller.getDevice().getActivePage() + "\r\n");
				}else {
					sb.append("0\r\n");
				}
				// Rows 16 to 18 are each written as one line of eight values, one per pattern,
				// separated by two spaces. The trailing separator is dropped by split when
				// loading.
				StringBuffer lastStepLine = new StringBuffer();
				for(int i=0;i<8;i++) {
					lastStepLine.append(((Value)cells.getValueAt(16, i + 1)).getValue() + "  ");
				}
				sb.append(lastStepLine.toString() + "\r\n");
				
				StringBuffer cyclesLine = new StringBuffer();
				for(int i=0;i<8;i++) {
					cyclesLine.append(((Value)cells.getValueAt(17, i + 1)).getValue() + "  ");
				}
				sb.append(cyclesLine.toString() + "\r\n");
				
				StringBuffer nextPatternLine = new StringBuffer();
				for(int i=0;i<8;i++) {
					nextPatternLine.append(((Value)cells.getValueAt(18, i + 1)).getValue() + "  ");
				}
				sb.append(nextPatternLine.toString() + "\r\n");
				
				// Then eight lines, one per pattern, each holding that pattern's even-row values
				// from rows 0, 2, and so on up to 14.
				for(int i=0;i<8;i++) {
					StringBuffer rowLine = new StringBuffer();
					for(int ii=0;ii<8;ii++) {
						rowLine.append(((Value)cells.getValueAt(ii * 2, i + 1)).getValue() + "  ");
					}
					sb.append(rowLine.toString() + "\r\n");
				}
				
				// And eight more lines for the odd rows 1, 3, and so on up to 15. col steps by two
				// here and holds a row index.
				for(int i=0;i<8;i++) {
					StringBuffer rowLine = new StringBuffer();
					int col = 1;
					for(int ii=0;ii<8;ii++) {
						rowLine.append(((Value)cells.getValueAt(col, i + 1)).getValue() + "  ");
						col = col + 2;
					}
					sb.append(rowLine.toString() + "\r\n");
				}
				// Cipher.getInstance with only the algorithm name uses the provider's default mode
				// and padding. loadConfigFile asks for the same string, so both sides agree.
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.ENCRYPT_MODE, secretKey);
				byte[] cipheredSb = cipher.doFinal(sb.toString().getBytes());

				// The ciphertext replaces the file's contents. Any exception from building the
				// text to writing it is logged, which can leave the empty file made by
				// createNewFile.
				Files.write(Paths.get(configFile.getAbsolutePath()), cipheredSb);
			} catch (Exception e) {
				AppLogger.logError(e);
			}		
		}
	}

	/**
	 * Fixes the chart's y range to the two bounds and unticks Autoscale so the checkbox matches
	 * the chart.
	 */
	@Override
	public final void setRange(double p13, double p14) {
		autoscaleCheck.setSelected(false);
		chart.configureRanging(false, p13, p14);
	}

	/**
	 * Called at construction, after ConnectTask and from the Disconnect button and the address
	 * Enter key.
	 */
	private void updateButtonStates() {
		// Connect, Open File, Write File and the address spinner work only while disconnected;
		// Disconnect, Refresh and Reset to Defaults only while connected.
		connectButton.setEnabled(!connected);
		
		disconnectButton.setEnabled(connected);
		
		openFileButton.setEnabled(!connected);
		writeFileButton.setEnabled(!connected);
		addressSpinner.setEnabled(!connected);
		refreshButton.setEnabled(connected);
		resetDefaultsButton.setEnabled(connected);
	}

	/**
	 * Builds the table on the first call; every later call returns it as it is, keeping what it
	 * holds, such as patterns loaded from a file. The dialog reads the device's patterns when it
	 * is built (again after each disconnect) and on Read.
	 */
	private RampSoakDialog getRampSoakDialog() {
		if(rampSoakDialog == null) {
			rampSoakDialog = RampSoakDialog.create();
		}
		return rampSoakDialog;			
	}

	/**
	 * Returns the pages loaded from the device, or null without a controller.
	 */
	protected final PatternData readPatterns() {
		if(controller != null) {
			return controller.getDevice().loadPages();
		}
		return null;	
	}

	/**
	 * Sends the device model's pages to the device. It requires a non-null controller.
	 */
	protected final void writePatterns() {
		controller.getDevice().writePages();		
	}

	protected final DataLogger getDevice() {
		return controller;
	}

	/**
	 * Active pattern reported by the device model, or 0 without a controller.
	 */
	protected final int getActivePattern() {
		if(controller == null) {
			return 0;
		}
		return controller.getDevice().getActivePage();
	}

	/**
	 * Ignored without a controller or a connection; otherwise both the active pattern and the
	 * "p22_value" parameter are set to the same pattern.
	 */
	protected final void setActivePattern(final int pattern) {
		if(controller == null) {
			return;
		}
		if(!connected) {
			return;
		}
		controller.setActivePattern(pattern);
		controller.setValue("p22_value", Integer.valueOf(pattern));
	}

	/**
	 * Polled by LiveRefresher to colour the P2-1 label dark red while event 1 is on.
	 */
	public final boolean isEvent1On() {
		if(controller == null) {
			return false;
		}
		// The device reports its event 1 flag as a char, and only '1' counts as on.
		if(controller.getDevice().getEvent1Flag() == '1') {
			return true;
		}
		return false;
	}

	/**
	 * Uses the same '1' test as isEvent1On. LiveRefresher consults it only when hasEvent2 is true.
	 */
	public final boolean isEvent2On() {
		if(controller == null) {
			return false;
		}
		if(controller.getDevice().getEvent2Flag() == '1') {
			return true;
		}
		return false;
	}

	/**
	 * The lamp getters below return false without a controller and otherwise pass on the device
	 * model's lamp state.
	 */
	public final boolean isOut1On() {
		if(controller == null) {
			return false;
		}
		return controller.getDevice().isOut1LampOn();
	}

	public final boolean isOut2On() {
		if(controller == null) {
			return false;
		}
		return controller.getDevice().isOut2LampOn();
	}

	public final boolean isAutoTuneOn() {
		if(controller == null) {
			return false;
		}
		return controller.getDevice().isAutoTuneLampOn();
	}

	public final boolean isAlarm1On() {
		if(controller == null) {
			return false;
		}
		return controller.getDevice().isAlarm1LampOn();
	}

	public final boolean isAlarm2On() {
		if(controller == null) {
			return false;
		}
		return controller.getDevice().isAlarm2LampOn();
	}

	public final boolean isAlarm3On() {
		if(controller == null) {
			return false;
		}
		return controller.getDevice().isAlarm3LampOn();
	}

	public final boolean hasEvent2() {
		if(controller == null) {
			return false;
		}
		// Only the multi-register loggers have EVENT 2.
		if(controller.isMultiRegister()) {
			return true;
		}
		return false;
	}

	/**
	 * Only the multi-register loggers have ALARM 2.
	 */
	public final boolean hasAlarm2() {
		if(controller == null) {
			return false;
		}
		return controller.isMultiRegister();
	}

	public final boolean hasAlarm3() {
		if(controller == null) {
			return false;
		}
		// Only the multi-register loggers have ALARM 3.
		return controller.isMultiRegisterType();
	}

	/**
	 * Empty string without a controller.
	 */
	public final String getFirmware() {
		if(controller == null) {
			return "";
		}
		return controller.getDevice().getFirmwareVersion();
	}

	/**
	 * Updates the enabled state of the p13 to p17 parameter controls.
	 */
	private void refreshParameterDisplay() {
		// Index 1 of the on-line configuration combo is Disable. In that case this method leaves
		// every row as it is, and updateParameterEnables governs them.
		boolean enabled = onlineConfigCombo.getSelectedIndex() == 1 ? Boolean.FALSE : Boolean.TRUE;
		if(enabled) {
			int p121 = pidGroupCombo.getSelectedIndex();
			// PID group index 5 is 4 (Auto), which disables all five rows whatever FeatureFlags
			// says.
			boolean cbState = p121 != 5 ? true : false;
			int eventsIndex = controlModeCombo.getSelectedIndex();
			int eventsIndex2 = heatingCoolingCombo.getSelectedIndex();
			// The key joins the control mode index and the heating/cooling index with a dot, blank
			// counted as 0. For example PID (1) with Heating (1) gives 1.1.
			String current = eventsIndex + "." + eventsIndex2;
			boolean cbState2 = FeatureFlags.isEnabled(controller, current, "p13");
			p13Label.setEnabled(cbState && cbState2);
			p13Image.setEnabled(cbState && cbState2);
			p13Desc.setEnabled(cbState && cbState2);
			targetSvField.setEnabled(cbState && cbState2);
			boolean cbState4 = FeatureFlags.isEnabled(controller, current, "p14");
			p14Label.setEnabled(cbState && cbState4);
			p14Image.setEnabled(cbState && cbState4);
			p14Desc.setEnabled(cbState && cbState4);
			proportionBandField.setEnabled(cbState && cbState4);
			boolean cbState6 = FeatureFlags.isEnabled(controller, current, "p15");
			p15Label.setEnabled(cbState && cbState6);
			p15Image.setEnabled(cbState && cbState6);
			p15Desc.setEnabled(cbState && cbState6);
			integralTimeField.setEnabled(cbState && cbState6);
			boolean cbState8 = FeatureFlags.isEnabled(controller, current, "p16");
			p16Label.setEnabled(cbState && cbState8);
			p16Image.setEnabled(cbState && cbState8);
			p16Desc.setEnabled(cbState && cbState8);
			derivativeTimeField.setEnabled(cbState && cbState8);
			
			
			// Each row's label, image, description and field share one state, so a row is greyed
			// out as a whole.
			boolean cbState10 = FeatureFlags.isEnabled(controller, current, "p17");
			p17Label.setEnabled(cbState && cbState10);
			p17Image.setEnabled(cbState && cbState10);
			p17Desc.setEnabled(cbState && cbState10);
			pdOffsetField.setEnabled(cbState && cbState10);
		}
	}

	/**
	 * Matches the trace checkboxes, swatches and colour buttons to the heating/cooling selection.
	 * Heating shows only control value H, Cooling only control value C, and any other item, the
	 * blank entry included, shows both.
	 */
	private void updateEventControls() {
		if(heatingCoolingCombo.getSelectedItem() == null) {
			return;
		}
		// The system alarm row depends on the same selection, so it is refreshed first.
		updateOutput2Controls();
		// toString on the selected item; a null item already returned above.
		if (heatingItem.equals(heatingCoolingCombo.getSelectedItem().toString())) {
			heatOutputCheck.setSelected(true);
			// handleHeatingControlToggle and handleCoolingControlToggle run right after each check
			// change, so the flags follow the new selection.
			handleHeatingControlToggle();
			// Each setSelected is followed by its toggle handler because setSelected does not fire
			// the checkbox's action listener.
			coolOutputCheck.setSelected(false);
			handleCoolingControlToggle();
			heatOutputCheck.setEnabled(true);
			controlValueHeatSwatch.setEnabled(true);
			heatOutputColorButton.setEnabled(true);
			coolOutputCheck.setEnabled(false);
			coolOutputSwatch.setEnabled(false);
			coolOutputColorButton.setEnabled(false);
		} else if (coolingItem.equals(heatingCoolingCombo.getSelectedItem().toString())) {
			heatOutputCheck.setSelected(false);
			handleHeatingControlToggle();
			coolOutputCheck.setSelected(true);
			handleCoolingControlToggle();
			heatOutputCheck.setEnabled(false);
			controlValueHeatSwatch.setEnabled(false);
			heatOutputColorButton.setEnabled(false);
			coolOutputCheck.setEnabled(true);
			coolOutputSwatch.setEnabled(true);
			coolOutputColorButton.setEnabled(true);
		}else {
			heatOutputCheck.setSelected(true);
			handleHeatingControlToggle();
			coolOutputCheck.setSelected(true);
			handleCoolingControlToggle();
			heatOutputCheck.setEnabled(true);
			controlValueHeatSwatch.setEnabled(true);
			heatOutputColorButton.setEnabled(true);
			coolOutputCheck.setEnabled(true);
			coolOutputSwatch.setEnabled(true);
			coolOutputColorButton.setEnabled(true);
		}
	}

	private void updateOutput2Controls() {
		if(heatingCoolingCombo.getSelectedItem() == null) {
			return;
		}
		// The p311 controls are disabled only for a connected device in one of the two combined
		// modes; every other case enables them.
		if(controller != null) {
			// With no controller this test is skipped, so the rows are enabled.
			if(coolHeatLabel.equals(heatingCoolingCombo.getSelectedItem().toString()) || heatCoolLabel.equals(heatingCoolingCombo.getSelectedItem().toString())) {
	    			p311Label.setEnabled(false);
	    			p311Image.setEnabled(false);
	    			p311Desc.setEnabled(false);
	    			systemAlarmCombo.setEnabled(false);
	    			return;
	    		}
	    	}
	    			
	    		// Reached for Heating, Cooling, the blank entry or no controller.
	    		p311Label.setEnabled(true);
	    		p311Image.setEnabled(true);
	    		p311Desc.setEnabled(true);
	    		systemAlarmCombo.setEnabled(true);
	}

	/**
	 * Rebuilds the unit combo for the selected input type. Analog inputs lock it and show mA or V
	 * at index 2; temperature inputs get F and C. Every model built here has three entries.
	 */
	private void updateOptionModels() {
		String p311 = (String) inputTypeCombo.getSelectedItem();
		int unitIndex = unitCombo.getSelectedIndex();
		// The input type text is compared with the analog entries, so a new analog input type must
		// be added to this list and to the current test below.
		if (volt05Item.equals(p311) || VOLTAGE_0_10_LABEL.equals(p311) || CURRENT_0_20_LABEL.equals(p311) || ma420Item.equals(p311) || RANGE_0_50MV.equals(p311)) {
			p32Label.setEnabled(false);
			p32Image.setEnabled(false);
			p32Desc.setEnabled(false);
			unitCombo.setEnabled(false);
			if (CURRENT_0_20_LABEL.equals(p311) || ma420Item.equals(p311)) {
				unitCombo.setModel(new DefaultComboBoxModel(new String[] { emptyText, emptyText, maText}));
			} else {
				unitCombo.setModel(new DefaultComboBoxModel(new String[] { emptyText, emptyText, voltText }));
			}
		} else {
			p32Label.setEnabled(true);
			p32Image.setEnabled(true);
			p32Desc.setEnabled(true);
			unitCombo.setEnabled(true);
			unitCombo.setModel(new DefaultComboBoxModel(new String[] { emptyText, fahrenheitItem, celsiusItem}));
		}
		// The previous index is put back on the new model. Because every model has three entries,
		// an index from 0 to 2 stays valid, although for an analog input index 1 shows a blank.
		unitCombo.setSelectedIndex(unitIndex);
	}

	private void updateOptionLimits() {
		// Read before setModel replaces the model and its selection.
		int selectedItem = decimalPointCombo.getSelectedIndex();	
		String[] modeOptions = new String[] { decimal0Format, decimal1Format, decimal2Format, decimal3Format};
		// FeatureFlags decides, per input type, which of the four formats the device allows. The
		// count of true entries sizes the new model.
		Boolean[] levels = FeatureFlags.getLevels(controller, (String) inputTypeCombo.getSelectedItem());
		int assignedLevels = 0;
		for (int ii = 0; ii < levels.length; ii++) {
			if (levels[ii]) {
				assignedLevels++;
			}
		}
		// For example levels of true, true, false, false give options of blank, 0 (****) and 1
		// (***.*), three entries in all.
		String[] options = new String[assignedLevels + 1];
		options[0] = emptyText;
		for (int ii = 0; ii < levels.length; ii++) {
			if (levels[ii]) {
				options[(ii + 1)] = modeOptions[ii];
			}
		}
		// The new model is installed before the selection calls below, so those calls act on the
		// new model.
		decimalPointCombo.setModel(new DefaultComboBoxModel(options));
		// With a controller the device scale is kept in step with the selection made below.
		if(controller != null) {
			// keep the previous selection if it still fits, else fall back to the first option
			if(selectedItem < options.length) {
				// The decimal point is pushed to the device after the combo model is replaced
				// above.
				controller.getDevice().setScale(selectedItem - 1);
				// e.g. previous index 2 with three options is kept, and scale 1 is pushed.
				decimalPointCombo.setSelectedIndex(selectedItem);
			}else {
				// e.g. previous index 4 (3 places) with only three options: 4 is not below 3, so
				// index 1 and scale 0 are used.
				controller.getDevice().setScale(0);
				decimalPointCombo.setSelectedIndex(1);
				// The empty entry before it counts as no change, so decimal point 0 is written here.
				if (connected) controller.setValue(decimalPointCombo.getName(), 0);
			}
			
		}else {
			// Without a controller the first format is selected.
			decimalPointCombo.setSelectedIndex(1);
		}
	}

    private void updateModeControls() {
    	
    	// A blank or missing control mode leaves every mode widget as it is.
    	if ("".equals((String) controlModeCombo.getSelectedItem()) || controlModeCombo.getSelectedItem() == null) 
    		return;
    	
    	// Read before any model is replaced, since setModel resets the selection.
    	int selectedIndex = runStopCombo.getSelectedIndex();

        if (emptyText.equals(controlModeCombo.getSelectedItem().toString())) {
            
        	rampSoakTableButton.setEnabled(false);
        	rampSoakTableButton.setToolTipText("Must be in Ramp/Soak mode.");
        	
            rampSetPointCheck.setSelected(false);
            rampSetPointCheck.setEnabled(false);
            handleRampSetPointToggle();
            
            rampSetPointSwatch.setEnabled(false);
            rampSetPointColorButton.setEnabled(false);
            
            return;
        }
        
        if (MODE_PID.equals(controlModeCombo.getSelectedItem().toString())) { // Disable on PID, Manual and On/Off Modes
            
        	// PID allows only blank, Stop and Run. Index 0 or 1 is kept, while index 2 and above
        	// fall back to Stop at index 1; for example Stop Program at 3 becomes Stop.
        	runStopCombo.setModel(new DefaultComboBoxModel<String>(new String[] {emptyText, STOP, RUN}));
        	if (selectedIndex < runStopCombo.getItemCount() - 1) {
        		runStopCombo.setSelectedIndex(selectedIndex);
        	} else {
        		runStopCombo.setSelectedIndex(1);
        	}
        	
        	rampSoakTableButton.setEnabled(false);
        	rampSoakTableButton.setToolTipText("Must be in Ramp/Soak mode.");
        	
            // The border title changes with the mode, and repaint redraws pidPanel so the new
            // title appears.
            pidBorder.setTitle(titleText);
            pidPanel.setName(titleText);
            pidPanel.repaint();
            
            // The set point panel holds one widget at a time: setPointField outside Ramp / Soak
            // and svCombo inside it. revalidate lays it out again after the swap.
            setPointPanel.remove(svCombo);
            setPointPanel.add(setPointField);
            setPointPanel.revalidate();
            
            // Outside Ramp / Soak the ramp set point trace is unticked and hidden, and its
            // checkbox and colour button are disabled.
            rampSetPointCheck.setSelected(false);
            rampSetPointCheck.setEnabled(false);
            handleRampSetPointToggle();
            
            rampSetPointSwatch.setEnabled(false);
            rampSetPointColorButton.setEnabled(false);
            
            return;
        }
        
        if (MODE_MANUAL.equals(controlModeCombo.getSelectedItem().toString())) { 
            
        	// Same three entries as PID. The second check then puts back any previous index below
        	// 3, so Run at 2 survives, while 3 or 4 fall back to Stop.
        	runStopCombo.setModel(new DefaultComboBoxModel<String>(new String[] {emptyText, STOP, RUN}));
        	if (selectedIndex < runStopCombo.getItemCount() - 1) {
        		runStopCombo.setSelectedIndex(selectedIndex);
        	} else {
        		runStopCombo.setSelectedIndex(1);
        	}
            
            if (selectedIndex < runStopCombo.getItemCount()) {
                runStopCombo.setSelectedIndex(selectedIndex);
            }
            
            rampSoakTableButton.setEnabled(false);
            rampSoakTableButton.setToolTipText("Must be in Ramp/Soak mode.");
            
            pidBorder.setTitle(manualText);
            pidPanel.setName(manualText); //$NON-NLS-1$
            pidPanel.repaint();
            
            setPointPanel.remove(svCombo);
            setPointPanel.add(setPointField);
            setPointPanel.revalidate();
            
            rampSetPointCheck.setSelected(false);
            rampSetPointCheck.setEnabled(false);
            handleRampSetPointToggle();
            
            rampSetPointSwatch.setEnabled(false);
            rampSetPointColorButton.setEnabled(false);
            
            return;
        } 
        
        if (MODE_ON_OFF.equals(controlModeCombo.getSelectedItem().toString())) { 
            
        	// Same run/stop handling as Manual, with On / Off as the border title.
        	runStopCombo.setModel(new DefaultComboBoxModel<String>(new String[] {emptyText, STOP, RUN}));
        	if (selectedIndex < runStopCombo.getItemCount() - 1) {
        		runStopCombo.setSelectedIndex(selectedIndex);
        	} else {
        		runStopCombo.setSelectedIndex(1);
        	}
            
            if (selectedIndex < runStopCombo.getItemCount()) {
                runStopCombo.setSelectedIndex(selectedIndex);
            }
            
            rampSoakTableButton.setEnabled(false);
            rampSoakTableButton.setToolTipText("Must be in Ramp/Soak mode.");
            
            pidBorder.setTitle(onOffText);
            pidPanel.setName(onOffText);
            pidPanel.repaint();
            
            setPointPanel.remove(svCombo);
            setPointPanel.add(setPointField);
            setPointPanel.revalidate();
            
            rampSetPointCheck.setSelected(false);
            rampSetPointCheck.setEnabled(false);
            handleRampSetPointToggle();
            
            rampSetPointSwatch.setEnabled(false);
            rampSetPointColorButton.setEnabled(false);
            
            return;
        }
        
        if (MODE_RAMP_SOAK.equals(controlModeCombo.getSelectedItem().toString())) {
            
        	// Ramp / Soak offers all five entries, so the previous index, at most 4, is put back
        	// directly.
        	runStopCombo.setModel(new DefaultComboBoxModel<String>(new String[] {emptyText, STOP, RUN, STOP_PROGRAM, HOLD_PROGRAM}));
        	runStopCombo.setSelectedIndex(selectedIndex);
        	
        	// The table button and its tooltip follow the connection state.
        	rampSoakTableButton.setEnabled(connected);
        	rampSoakTableButton.setToolTipText(connected ? "Edit Ramp/Soak mode." : "Must be in Ramp/Soak mode.");
        	
            pidBorder.setTitle(titleText);
            pidPanel.setName(titleText);
            pidPanel.repaint();
            
            setPointPanel.remove(setPointField);
            setPointPanel.add(svCombo);
            setPointPanel.revalidate();
            
            // The ramp set point checkbox keeps its state here, and handleRampSetPointToggle shows
            // or hides that trace to match.
            rampSetPointCheck.setEnabled(true);
            handleRampSetPointToggle();
            
            rampSetPointSwatch.setEnabled(true);
            rampSetPointColorButton.setEnabled(true);
            
            return;
        }
        // Reached only by an item that matches none of the four mode texts.
        rampSoakTableButton.setEnabled(connected);
    }

    /**
     * Applies one enabled state to each direct child whose name carries a recognised suffix.
     * Unnamed children such as spacers and setPointPanel, and rampSoakTableButton, are skipped, so
     * callers set those separately.
     */
    private void setComponentsEnabled(Component[] components, boolean status) {
        for (Component component : components) {
        	String str = stripSuffix(component.getName());
            if (str == null)
                continue;
            component.setEnabled(status);
        }
    }

    /**
     * Lets FeatureFlags decide each named child's state for the current mode and heating/cooling
     * pair. A null answer leaves that child as it is.
     */
    private void applyComponentStates(Component[] components) {
        
    	int controlMode = controlModeCombo.getSelectedIndex();
        int eventType = heatingCoolingCombo.getSelectedIndex();
        
        for (Component item : components) {
            
        	String name;
        	if ((name = stripSuffix(item.getName())) == null) {
        		continue;
        	}
            
        	// For example p14_value under PID with Heating is looked up as key 1.1 and name p14.
        	Boolean enabled = FeatureFlags.isEnabled(controller, controlMode + "." + eventType, name);
        	
        	if (enabled != null) {
                item.setEnabled(enabled);
            }
            
        }
    }

    /**
     * Reduces a widget name to its parameter key, e.g. p14_value to p14 or p311_desc to p311. A
     * name with no known suffix, such as sv_combo or rampSoakTableButton, and a null name both
     * give null. replace removes every occurrence of the suffix found.
     */
    private static String stripSuffix(String name) {
    	String strippedName = null;
    	if (name != null) {
    		 if (name.contains("_label")) {
    			 strippedName = name.replace("_label", "");
    		 } else if (name.contains("_image")) {
    			 strippedName = name.replace("_image", "");
    		 } else if (name.contains("_desc")) {
    			 strippedName = name.replace("_desc", "");
    		 } else if (name.contains("_value")) {
    			 strippedName = name.replace("_value", "");
    		 }
    	}
    	return strippedName;
    }

    /**
     * Passes the Line Fill tick to the chart.
     */
    private void handleLineFillToggle() {
        chart.setLineFillEnabled(lineFillCheck.isSelected());
    }

    private void handleRampSetPointToggle() {
    	if (controller != null) {
    		// The chart names its series through the logger's channel names, so the trace toggles
    		// do nothing until a controller exists. Channel 4 is the ramp set point here, and
    		// channels 2 and 3 below are the H and C control values.
    		chart.setSeriesVisible(controller.getChannelName(DataLogger.CHANNEL_4),  rampSetPointCheck.isSelected());
    	}
    }

    private void handleHeatingControlToggle() {
    	if (controller != null) {
    		chart.setSeriesVisible(controller.getChannelName(DataLogger.CHANNEL_2),  heatOutputCheck.isSelected());
    	}
    }

    private void handleCoolingControlToggle() {
    	if (controller != null) {
    		chart.setSeriesVisible(controller.getChannelName(DataLogger.CHANNEL_3),  coolOutputCheck.isSelected());
    	}
    }

    protected final void connect() {
    	
    	// ConnectTask is queued on the event thread, so the Connect click returns before the
    	// connection is attempted.
    	SwingUtilities.invokeLater(new ConnectTask());
    }

    /**
     * Clears connected first, so the later updateModeControls call disables the Ramp/Soak apply
     * button.
     */
    protected final void disconnect() {
    	try {
    		connected = false;
    		
    		if (controller != null) {
    			// Logging stops first, then the logger is taken off the monitor whether or not it
    			// is null.
    			controller.stopLogging();
    		}
    		
    		deviceMonitor.removeDevice(controller);
            // Removing the listener stops further LiveRefresher tasks from being queued for this
            // panel.
            deviceMonitor.removeListener("prop.value.updated", propertyChangeHandler); 
            
    		// Listeners hear connected go from true to false even if it was already false.
    		firePropertyChange("connected", true, false); 
    		
    		// connected is already false, so the table button ends disabled and the Connect
    		// controls enabled.
    		updateModeControls();
            updateButtonStates();
            
            ((GraphFrame)GraphFrame.getInstance()).refreshDevices();
    		// Dropping the dialog makes the next getRampSoakDialog build a fresh one from the
    		// device.
    		rampSoakDialog = null;
            
        } catch (Exception e) {
        
        	// Any exception is logged and reported in an error dialog; the state changes already
        	// made are kept.
        	AppLogger.logError(e);
        	String error = "There was an error disconnecting."; 
            JOptionPane.showMessageDialog(ControllerPanel.this, error, "Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
        }
    }

	/**
	 * Same as connected; the name is what listeners and button handlers call.
	 */
	public final boolean isRunning() {
		return connected;
	}

    /**
     * Converts a field's text into the number the device stores. Which branch runs depends on the
     * field's dirty and active flags set in initComponents.
     */
    private Number parseField(NumericField field) {
    	
    	String newText = field.getText();
    	
    	// Unparsable text counts as 0, and the text used by the branches below becomes "0".
    	Double value = 0.0; 
    	try {
    		value = Double.valueOf(newText);
    		
    	} catch (NumberFormatException e) {
    		newText = "0"; //$NON-NLS-1$
    	}
    	Number returnVal;
    	// Dirty fields ignore the text and use the parsed value times the device scale.
    	if (field.isDirty()) {
    		
    		// An edited field is scaled by the device factor and rounded. For example, "12.5"
    		// with factor 10 gives 125.
    		returnVal = (int) Math.round(value * controller.getDevice().getScale()); 
    		
    	} else {
	
	    	// A trailing dot is dropped, e.g. "12." becomes "12".
	    	if (newText.indexOf(".") != -1 && newText.indexOf(".") == newText.length() - 1) {
	    		
	    		newText = newText.substring(0, newText.length() - 1);
	    	}
	    	
	    	if (newText.indexOf(".") == -1) {
	    		// Active fields stand for decimal values, inactive ones for whole numbers.
	    		if (field.isActive()) {
	    			if (field.isDirty()) {
	    				returnVal = Integer.valueOf(newText + "0"); 
	    			} else {
	    				// The text is padded on the right with zeros to its length plus the
	    				// decimal places. For example "12" with one place uses "%1$-3s", giving
	    				// "12 ", then "120", and 120.0.
	    				String decimalPlaces = "%1$-" + (field.getDecimalPlaces() + newText.length()) + "s"; //$NON-NLS-1$ //$NON-NLS-2$
	    				returnVal = Double.valueOf(String.format(decimalPlaces, newText).replace(' ', '0'));
	    			}
	    			// The field's text is normalised to a double string, e.g. 12 becomes 12.0.
	    			field.setText(String.valueOf(Double.valueOf(newText)));
	    		} else {
					// Inactive fields hold whole numbers, e.g. "12" gives 12 and the text stays
					// "12".
					returnVal = Integer.valueOf(newText);
		    		field.setText(newText);
				}
	    		
	    	} else {
	    		if (!field.isActive()) {
	    			// e.g. "12.7" gives 12: the fraction is cut off, not rounded, and the field
	    			// shows 12.
	    			returnVal = Integer.valueOf(newText.substring(0, newText.indexOf("."))); //$NON-NLS-1$
	    			field.setText(String.valueOf(returnVal));
	    		} else {
	    			int decimalPlaces = field.isDirty() ?
	    				newText.substring(newText.indexOf(".") + 1, newText.length()).length() : //$NON-NLS-1$
	    					field.getDecimalPlaces();
	    			// e.g. "12.5" in a field with one decimal place gives 125.
	    			returnVal = (int) Math.round(value * Math.pow(10, decimalPlaces));
	    		}
	    	}
    	}
    	return returnVal;
    }

    /**
     * Copies every value from the device model into the widgets; combos select value plus one
     * because of the blank entry. It requires a controller.
     */
    private void loadSettings() {
        
    	if (!controller.isEmpty()) {
    		// The tab holding this panel is found through its enclosing JScrollPane and renamed
    		// with the controller's label.
    		tabPane.setTitleAt(tabPane.indexOfComponent(SwingUtilities.getAncestorOfClass(JScrollPane.class, this)),
    				controller.getLabel());
    	}
    	
    	DeviceController c = controller.getDevice(); 
    	
    	// Selection goes through the model rather than setSelectedIndex.
    	onlineConfigCombo.getModel().setSelectedItem(onlineConfigCombo.getModel().getElementAt(c.getOnlineConfig() + 1));
    	lockModeCombo.getModel().setSelectedItem(lockModeCombo.getModel().getElementAt(c.getLockMode() + 1));
    	inputTypeCombo.getModel().setSelectedItem(inputTypeCombo.getModel().getElementAt(c.getInputType() + 1));
    	unitCombo.getModel().setSelectedItem(unitCombo.getModel().getElementAt(c.getTemperatureUnit() + 1));
    	decimalPointCombo.getModel().setSelectedItem(decimalPointCombo.getModel().getElementAt(c.getDecimalPoint() + 1));
    	
        // Numeric values are shown as their plain string form, with no formatting by decimal
        // places.
        rangeHighField.setText(String.valueOf(c.getRangeHigh())); 
        rangeLowField.setText(String.valueOf(c.getRangeLow()));
        offsetField.setText(String.valueOf(c.getOffset())); 
        out1HighAdjustField.setText(String.valueOf(c.getOut1HighAdjust()));
        out1LowAdjustField.setText(String.valueOf(c.getOut1LowAdjust()));
    	
    	controlModeCombo.getModel().setSelectedItem(controlModeCombo.getModel().getElementAt(c.getControlMode() + 1));
    	heatingCoolingCombo.getModel().setSelectedItem(heatingCoolingCombo.getModel().getElementAt(c.getControlType() + 1));
    	setPointField.setText(String.valueOf(c.getSetValue())); 
    	svCombo.getModel().setSelectedItem(svCombo.getModel().getElementAt(c.getSvDisplay() + 1));
    	
    	runStopCombo.getModel().setSelectedItem(runStopCombo.getModel().getElementAt(c.getRunStop() + 1));
    	autoTuningCombo.getModel().setSelectedItem(autoTuningCombo.getModel().getElementAt(c.getAutoTuning() + 1));
    	
    	// Alarm types skip 13 in the combo. For example device type 2 selects index 3 ("2 Dev.
    	// upper limit"), while type 14 selects index 14 ("14 Ramp / Soak Completed") directly.
    	int s = c.getAlarm1Type();
    	if (s < 14)
    		alarm1TypeCombo.getModel().setSelectedItem(alarm1TypeCombo.getModel().getElementAt(s+1));
    	else
    		alarm1TypeCombo.getModel().setSelectedItem(alarm1TypeCombo.getModel().getElementAt(s));
    	
    	alarm1HighField.setText(String.valueOf(c.getAlarm1High()));
    	alarm1LowField.setText(String.valueOf(c.getAlarm1Low()));
    	
    	s = c.getAlarm2Type();
    	if (s < 14)
    		alarm2TypeCombo.getModel().setSelectedItem(alarm2TypeCombo.getModel().getElementAt(s+1));
    	else
    		alarm2TypeCombo.getModel().setSelectedItem(alarm2TypeCombo.getModel().getElementAt(s));
    	
    	alarm2HighField.setText(String.valueOf(c.getAlarm2High()));
    	alarm2LowField.setText(String.valueOf(c.getAlarm2Low()));
    	
    	s = c.getAlarm3Type();
    	if (s < 14)
    		alarm3TypeCombo.getModel().setSelectedItem(alarm3TypeCombo.getModel().getElementAt(s+1));
    	else
    		alarm3TypeCombo.getModel().setSelectedItem(alarm3TypeCombo.getModel().getElementAt(s));
    	
    	alarm3HighField.setText(String.valueOf(c.getAlarm3High()));
    	alarm3LowField.setText(String.valueOf(c.getAlarm3Low()));
    	
    	// System alarm and PID group follow the usual value-plus-one mapping.
    	systemAlarmCombo.getModel().setSelectedItem(systemAlarmCombo.getModel().getElementAt(c.getSystemAlarm() + 1));

    	pidGroupCombo.getModel().setSelectedItem(pidGroupCombo.getModel().getElementAt(c.getPidGroup() + 1));
    	
        // The PID and output values are copied as plain strings.
        targetSvField.setText(String.valueOf(c.getTargetSv()));
        proportionBandField.setText(String.valueOf(c.getProportionBand()));
        integralTimeField.setText(String.valueOf(c.getIntegralTime()));
        derivativeTimeField.setText(String.valueOf(c.getDerivativeTime()));
        
        pdOffsetField.setText(String.valueOf(c.getPdOffset()));
        integralOffsetField.setText(String.valueOf(c.getIntegralOffset()));
        heatingHysteresisField.setText(String.valueOf(c.getHeatingHysteresis()));
        coolingHysteresisField.setText(String.valueOf(c.getCoolingHysteresis()));
        heatingPeriodField.setText(String.valueOf(c.getOut1Period()));
        out1LevelField.setText(String.valueOf(c.getHeatOutput()));
        coolingPeriodField.setText(String.valueOf(c.getOut1Period()));
        out2LevelField.setText(String.valueOf(c.getCoolOutput()));
        out2PeriodField.setText(String.valueOf(c.getOut2Period()));
        propBandCoefficientField.setText(String.valueOf(c.getPropBandCoefficient()));
        deadBandField.setText(String.valueOf(c.getDeadBand()));
    }

    /**
     * Reverse of loadSettings: copies the widgets into the device model without sending anything.
     * ApplyControllerTask or ConnectTask pushes the model afterwards with pushAll.
     */
    private void saveSettings() {
    	
        DeviceController c = controller.getDevice();
        
        // Combos store index minus one, so a blank selection is stored as -1.
        c.setOnlineConfig(onlineConfigCombo.getSelectedIndex() - 1);
        c.setLockMode(lockModeCombo.getSelectedIndex() - 1);
        c.setInputType(inputTypeCombo.getSelectedIndex() - 1);
        c.setDecimalPoint(decimalPointCombo.getSelectedIndex() - 1);
        c.setTemperatureUnit(unitCombo.getSelectedIndex() - 1);
        // Numeric fields go through parseField, which may rewrite their text, and most results are
        // narrowed to short.
        c.setRangeHigh((short)parseField(rangeHighField).intValue());
        c.setRangeLow((short)parseField(rangeLowField).intValue());
        c.setOffset((short)parseField(offsetField).intValue());
        c.setOut1HighAdjust((short)parseField(out1HighAdjustField).intValue());
        c.setOut1LowAdjust((short)parseField(out1LowAdjustField).intValue());
        
        c.setControlMode(controlModeCombo.getSelectedIndex() - 1);
        c.setControlType(heatingCoolingCombo.getSelectedIndex() - 1);
        // The set value is stored as a double holding the integer from parseField.
        c.setSetValue((double) parseField(setPointField).intValue());
        c.setSvDisplay(svCombo.getSelectedIndex() - 1);
        
        // Run/stop and auto tuning follow the same index-minus-one rule.
        c.setRunStop(runStopCombo.getSelectedIndex() - 1);
        c.setAutoTuning(autoTuningCombo.getSelectedIndex() - 1);
        
        // Alarm types are stored as index minus one.
        c.setAlarm1Type(alarm1TypeCombo.getSelectedIndex() - 1);
        c.setAlarm1High((short)parseField(alarm1HighField).intValue());
        c.setAlarm1Low((short)parseField(alarm1LowField).intValue());
        c.setAlarm2Type(alarm2TypeCombo.getSelectedIndex() - 1);
        c.setAlarm2High((short)parseField(alarm2HighField).intValue());
        c.setAlarm2Low((short)parseField(alarm2LowField).intValue());
        c.setAlarm3Type(alarm3TypeCombo.getSelectedIndex() - 1);
        c.setAlarm3High((short)parseField(alarm3HighField).intValue());
        c.setAlarm3Low((short)parseField(alarm3LowField).intValue());
        
        // The remaining PID and output values are stored as ints, except target SV and the
        // coefficient, which are narrowed to short.
        c.setSystemAlarm(systemAlarmCombo.getSelectedIndex() - 1);
        c.setPidGroup(pidGroupCombo.getSelectedIndex() - 1);
        c.setTargetSv((short)parseField(targetSvField).intValue());
        c.setProportionBand(parseField(proportionBandField).intValue());
        c.setIntegralTime(parseField(integralTimeField).intValue());
        c.setDerivativeTime(parseField(derivativeTimeField).intValue());
        c.setPdOffset(parseField(pdOffsetField).intValue());
        c.setIntegralOffset(parseField(integralOffsetField).intValue());
        c.setHeatingHysteresis(parseField(heatingHysteresisField).intValue());
        c.setCoolingHysteresis(parseField(coolingHysteresisField).intValue());
        c.setOut1Period(parseField(heatingPeriodField).intValue());
        c.setOut1Period(parseField(coolingPeriodField).intValue());
        c.setOut2Period(parseField(out2PeriodField).intValue());
        c.setPropBandCoefficient((short)parseField(propBandCoefficientField).intValue());
        c.setDeadBand(parseField(deadBandField).intValue());
    }

    /**
     * Closing the panel disconnects it.
     */
    protected final void onClose() {
    	this.disconnect();
    }

	/**
	 * Writes the value of the given field to the controller. The "sv_value"
	 * field is first checked against the range given by the limit fields.
	 */
	void commitWhileRunning(NumericField field) {
		final ControllerPanel panel = this;
		// Called from actionListener only while connected, so the first test holds there.
		if (panel.connected || field.hasChanged()) {
			// Non-numeric text in either range field, or in the edited field, throws
			// NumberFormatException here before anything is written.
			Double high = Double.valueOf(panel.rangeHighField.getText());
			Double low = Double.valueOf(panel.rangeLowField.getText());
			String text = field.getText();
			Double value = Double.valueOf(text);
			// The range check applies only to the set point. For example low 0, high 400 and value
			// 450 shows "Value (450.0) is out of range (0.0-400.0)". Other fields are written
			// whatever their value.
			if (value <= high && value >= low || !"sv_value".equals(field.getName())) {
				// The device value comes from parseField, not from the text, so it may be scaled.
				Number number = panel.parseField(field);
				String name = field.getName();
				// type 1 controllers with the flag set take this value as "p19_value"
				if ("p110_value".equals(name) && panel.controller.getDevice().getControlMode() == 1
						&& panel.controller.getDevice().isCooling()) {
					name = "p19_value";
				}
				// A true result from setValue records the text as committed.
				if (panel.controller.setValue(name, number)) {
					field.setCommittedText(text);
					return;
				}
				// A rejected write restores the last committed text so the field matches the
				// device.
				field.setText(field.getCommittedText());
				JOptionPane.showMessageDialog(panel, "Error Writing Value", "Error", JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(panel,
						"Value (" + value + ") is out of range (" + low + "-" + high + ")", "Error",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Nothing is sent while disconnected. Parsing still normalises the field's text, e.g. 12
	 * becomes 12.0 in an active, non-dirty field, and the parsed number is returned.
	 */
	Number commitWhileStopped(NumericField field) {
		final ControllerPanel panel = this;
		return panel.parseField(field);
	}

	/** Enables or disables the controls depending on the selected mode. */
	void updateParameterEnables() {
		final ControllerPanel panel = this;
		// Index 1 of the on-line configuration combo is Disable.
		boolean enabled = panel.onlineConfigCombo.getSelectedIndex() != 1;
		// PID, operation mode and alarm panels are decided by FeatureFlags while enabled; the
		// other panels simply follow the on-line setting.
		Component[] buttonComponents = panel.pidPanel.getComponents();
		if (enabled) {
			panel.applyComponentStates(buttonComponents);
		} else {
			panel.setComponentsEnabled(buttonComponents, enabled);
		}
		// Lock mode lives in the controller setup panel, which is not walked here, so its row is
		// set by hand.
		panel.p210Label.setEnabled(enabled);
		panel.p210Image.setEnabled(enabled);
		panel.p210Desc.setEnabled(enabled);
		panel.lockModeCombo.setEnabled(enabled);
		Component[] footerComponents = panel.controlSetupPanel.getComponents();
		// setPointField and svCombo sit inside the unnamed setPointPanel, which
		// setComponentsEnabled skips, so they are set here directly.
		panel.setPointField.setEnabled(enabled);
		panel.svCombo.setEnabled(enabled);
		// The table button is enabled only when panels are enabled and Ramp / Soak is the selected
		// mode.
		panel.rampSoakTableButton.setEnabled(enabled && panel.controlModeCombo.getSelectedItem() != null
				&& !emptyText.equals(panel.controlModeCombo.getSelectedItem().toString())
				&& MODE_RAMP_SOAK.equals(panel.controlModeCombo.getSelectedItem().toString()));
		// Control, output and input setup follow the on-line setting alone, without FeatureFlags.
		panel.setComponentsEnabled(footerComponents, enabled);
		panel.setComponentsEnabled(panel.outputSetupPanel.getComponents(), enabled);
		panel.setComponentsEnabled(panel.inputSetupPanel.getComponents(), enabled);
		Component[] primaryComponents = panel.operationModePanel.getComponents();
		if (enabled) {
			panel.applyComponentStates(primaryComponents);
		} else {
			panel.setComponentsEnabled(primaryComponents, enabled);
		}
		// The alarm panel gets the same treatment as the PID and operation mode panels.
		Component[] secondaryComponents = panel.alarmSetupPanel.getComponents();
		if (enabled) {
			panel.applyComponentStates(secondaryComponents);
			return;
		}
		panel.setComponentsEnabled(secondaryComponents, enabled);
	}

	/** Enables the alarm value fields that the selected alarm types use. */
	void updateRangeOptions() {
		final ControllerPanel panel = this;
		// Every alarm row is enabled first, and the checks below only disable. A type none of them
		// mentions (1, 4, 5, 8, 11, 12) keeps both value rows enabled.
		panel.p24Label.setEnabled(true);
		panel.p24Image.setEnabled(true);
		panel.p24Desc.setEnabled(true);
		panel.alarm1HighField.setEnabled(true);
		panel.p25Desc.setEnabled(true);
		panel.p25Label.setEnabled(true);
		panel.p25Image.setEnabled(true);
		panel.alarm1LowField.setEnabled(true);
		panel.p26Label.setEnabled(true);
		panel.p26Image.setEnabled(true);
		panel.p26Desc.setEnabled(true);
		panel.alarm2HighField.setEnabled(true);
		panel.p27Label.setEnabled(true);
		panel.p27Image.setEnabled(true);
		panel.p27Desc.setEnabled(true);
		panel.alarm2LowField.setEnabled(true);
		panel.p28Label.setEnabled(true);
		panel.p28Image.setEnabled(true);
		panel.p28Desc.setEnabled(true);
		panel.alarm3HighField.setEnabled(true);
		panel.p29Label.setEnabled(true);
		panel.p29Image.setEnabled(true);
		panel.p29Desc.setEnabled(true);
		panel.alarm3LowField.setEnabled(true);
		// Without a controller all six rows stay enabled.
		if (panel.controller != null) {
			int modeIndex = panel.controlModeCombo.getSelectedIndex();
			int eventIndex = panel.heatingCoolingCombo.getSelectedIndex();
			// supported is the FeatureFlags answer for the alarm 3 type row, key p310, under the
			// current mode pair. When false, both alarm 3 value rows are disabled by the tests
			// below.
			boolean supported = FeatureFlags.isEnabled(panel.controller, modeIndex + "." + eventIndex,
					stripSuffix(panel.alarm3TypeCombo.getName()));
			// An item matches only if the selected item is a String equal to the constant, so
			// these texts must agree exactly with the combo entries. Types 2, 6 and 9 disable the
			// alarm1LowField group, and types 3, 7 and 10 disable the alarm1HighField group.
			if (alarm1Type2Text.equals(panel.alarm1TypeCombo.getSelectedItem())) {
				// For example "2 Dev. upper limit" for alarm 1 greys out the P2-5 row and keeps
				// P2-4 editable.
				panel.alarm1LowField.setEnabled(false);
				panel.p25Label.setEnabled(false);
				panel.p25Image.setEnabled(false);
				panel.p25Desc.setEnabled(false);
			}
			if (alarm2Type2Text.equals(panel.alarm2TypeCombo.getSelectedItem())) {
				panel.alarm2LowField.setEnabled(false);
				panel.p27Image.setEnabled(false);
				panel.p27Desc.setEnabled(false);
				panel.p27Label.setEnabled(false);
			}
			if (!supported || alarm3Type2Text.equals(panel.alarm3TypeCombo.getSelectedItem())) {
				panel.alarm3LowField.setEnabled(false);
				panel.p29Image.setEnabled(false);
				panel.p29Desc.setEnabled(false);
				panel.p29Label.setEnabled(false);
			}
			// For example "3 Dev. lower limit" for alarm 1 greys out the P2-4 row and keeps P2-5
			// editable.
			if (alarm1Type3Text.equals(panel.alarm1TypeCombo.getSelectedItem())) {
				panel.alarm1HighField.setEnabled(false);
				panel.p24Image.setEnabled(false);
				panel.p24Desc.setEnabled(false);
				panel.p24Label.setEnabled(false);
			}
			if (alarm2Type3Text.equals(panel.alarm2TypeCombo.getSelectedItem())) {
				panel.alarm2HighField.setEnabled(false);
				panel.p26Image.setEnabled(false);
				panel.p26Desc.setEnabled(false);
				panel.p26Label.setEnabled(false);
			}
			if (!supported || alarm3Type3Text.equals(panel.alarm3TypeCombo.getSelectedItem())) {
				panel.alarm3HighField.setEnabled(false);
				panel.p28Image.setEnabled(false);
				panel.p28Desc.setEnabled(false);
				panel.p28Label.setEnabled(false);
			}
			if (alarm1Type6Text.equals(panel.alarm1TypeCombo.getSelectedItem())) {
				panel.alarm1LowField.setEnabled(false);
				panel.p25Label.setEnabled(false);
				panel.p25Image.setEnabled(false);
				panel.p25Desc.setEnabled(false);
			}
			if (alarm2Type6Text.equals(panel.alarm2TypeCombo.getSelectedItem())) {
				panel.alarm2LowField.setEnabled(false);
				panel.p27Image.setEnabled(false);
				panel.p27Desc.setEnabled(false);
				panel.p27Label.setEnabled(false);
			}
			if (!supported || alarm3Type6Text.equals(panel.alarm3TypeCombo.getSelectedItem())) {
				panel.alarm3LowField.setEnabled(false);
				panel.p29Image.setEnabled(false);
				panel.p29Desc.setEnabled(false);
				panel.p29Label.setEnabled(false);
			}
			if (alarm1Type7Text.equals(panel.alarm1TypeCombo.getSelectedItem())) {
				panel.alarm1HighField.setEnabled(false);
				panel.p24Image.setEnabled(false);
				panel.p24Desc.setEnabled(false);
				panel.p24Label.setEnabled(false);
			}
			if (alarm2Type7Text.equals(panel.alarm2TypeCombo.getSelectedItem())) {
				panel.alarm2HighField.setEnabled(false);
				panel.p26Image.setEnabled(false);
				panel.p26Desc.setEnabled(false);
				panel.p26Label.setEnabled(false);
			}
			if (!supported || alarm3Type7Text.equals(panel.alarm3TypeCombo.getSelectedItem())) {
				panel.alarm3HighField.setEnabled(false);
				panel.p28Image.setEnabled(false);
				panel.p28Desc.setEnabled(false);
				panel.p28Label.setEnabled(false);
			}
			if (alarm1Type9Text.equals(panel.alarm1TypeCombo.getSelectedItem())) {
				panel.alarm1LowField.setEnabled(false);
				panel.p25Label.setEnabled(false);
				panel.p25Image.setEnabled(false);
				panel.p25Desc.setEnabled(false);
			}
			if (alarm2Type9Text.equals(panel.alarm2TypeCombo.getSelectedItem())) {
				panel.alarm2LowField.setEnabled(false);
				panel.p27Image.setEnabled(false);
				panel.p27Desc.setEnabled(false);
				panel.p27Label.setEnabled(false);
			}
			if (!supported || alarm3Type9Text.equals(panel.alarm3TypeCombo.getSelectedItem())) {
				panel.alarm3LowField.setEnabled(false);
				panel.p29Image.setEnabled(false);
				panel.p29Desc.setEnabled(false);
				panel.p29Label.setEnabled(false);
			}
			if (alarm1Type10Text.equals(panel.alarm1TypeCombo.getSelectedItem())) {
				panel.alarm1HighField.setEnabled(false);
				panel.p24Image.setEnabled(false);
				panel.p24Desc.setEnabled(false);
				panel.p24Label.setEnabled(false);
			}
			if (alarm2Type10Text.equals(panel.alarm2TypeCombo.getSelectedItem())) {
				panel.alarm2HighField.setEnabled(false);
				panel.p26Image.setEnabled(false);
				panel.p26Desc.setEnabled(false);
				panel.p26Label.setEnabled(false);
			}
			if (!supported || alarm3Type10Text.equals(panel.alarm3TypeCombo.getSelectedItem())) {
				panel.alarm3HighField.setEnabled(false);
				panel.p28Image.setEnabled(false);
				panel.p28Desc.setEnabled(false);
				panel.p28Label.setEnabled(false);
			}
			// Types 0 and 14 to 18, and the blank entry, use neither value, so both rows go off.
			if (alarm1Type0Text.equals(panel.alarm1TypeCombo.getSelectedItem())
					|| alarm1Type14Text.equals(panel.alarm1TypeCombo.getSelectedItem())
					|| alarm1Type15Text.equals(panel.alarm1TypeCombo.getSelectedItem())
					|| alarm1Type16Text.equals(panel.alarm1TypeCombo.getSelectedItem())
					|| alarm1Type17Text.equals(panel.alarm1TypeCombo.getSelectedItem())
					|| alarm1Type18Text.equals(panel.alarm1TypeCombo.getSelectedItem())
					|| emptyText.equals(panel.alarm1TypeCombo.getSelectedItem())) {
				panel.alarm1HighField.setEnabled(false);
				panel.p24Image.setEnabled(false);
				panel.p24Desc.setEnabled(false);
				panel.p24Label.setEnabled(false);
				panel.alarm1LowField.setEnabled(false);
				panel.p25Label.setEnabled(false);
				panel.p25Image.setEnabled(false);
				panel.p25Desc.setEnabled(false);
			}
			// The same rule for alarm 2, covering rows P2-6 and P2-7.
			if (alarm2Type0Text.equals(panel.alarm2TypeCombo.getSelectedItem())
					|| alarm2Type14Text.equals(panel.alarm2TypeCombo.getSelectedItem())
					|| alarm2Type15Text.equals(panel.alarm2TypeCombo.getSelectedItem())
					|| alarm2Type16Text.equals(panel.alarm2TypeCombo.getSelectedItem())
					|| alarm2Type17Text.equals(panel.alarm2TypeCombo.getSelectedItem())
					|| alarm2Type18Text.equals(panel.alarm2TypeCombo.getSelectedItem())
					|| emptyText.equals(panel.alarm2TypeCombo.getSelectedItem())) {
				panel.alarm2HighField.setEnabled(false);
				panel.p26Image.setEnabled(false);
				panel.p26Desc.setEnabled(false);
				panel.p26Label.setEnabled(false);
				panel.alarm2LowField.setEnabled(false);
				panel.p27Image.setEnabled(false);
				panel.p27Desc.setEnabled(false);
				panel.p27Label.setEnabled(false);
			}
			// And for alarm 3, rows P2-8 and P2-9, also switched off when supported is false.
			if (!supported || alarm3Type0Text.equals(panel.alarm3TypeCombo.getSelectedItem())
					|| alarm3Type14Text.equals(panel.alarm3TypeCombo.getSelectedItem())
					|| alarm3Type15Text.equals(panel.alarm3TypeCombo.getSelectedItem())
					|| alarm3Type16Text.equals(panel.alarm3TypeCombo.getSelectedItem())
					|| alarm3Type17Text.equals(panel.alarm3TypeCombo.getSelectedItem())
					|| alarm3Type18Text.equals(panel.alarm3TypeCombo.getSelectedItem())
					|| emptyText.equals(panel.alarm3TypeCombo.getSelectedItem())) {
				panel.alarm3HighField.setEnabled(false);
				panel.p28Image.setEnabled(false);
				panel.p28Desc.setEnabled(false);
				panel.p28Label.setEnabled(false);
				panel.alarm3LowField.setEnabled(false);
				panel.p29Image.setEnabled(false);
				panel.p29Desc.setEnabled(false);
				panel.p29Label.setEnabled(false);
			}
		}
	}

	/** Refreshes the controller status on the event thread, then reloads the values. */
	void refreshParameters() {
		final ControllerPanel panel = this;
		// The refresh is queued on the event thread, so poll and loadSettings block the window
		// until they return.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public final void run() {
				try {
					// Pausing wraps only the poll; setPaused(false) runs just after a successful
					// poll.
					DeviceController status = panel.controller.getDevice();
					status.setPaused(true);
					// If poll throws, the exception is only printed. setPaused(false) and
					// loadSettings are then skipped, so the device stays paused. A
					// null controller ends up in the same catch.
					status.poll();
					status.setPaused(false);
					panel.loadSettings();
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		});
	}

	void refreshDisplayValues() {
		final ControllerPanel panel = this;
		// Each call queues a LiveRefresher bound to the controller present at that moment.
		SwingUtilities.invokeLater(panel.new LiveRefresher(panel.controller));
	}

	/**
	 * Registered with the device monitor under prop.value.updated by ConnectTask and removed by
	 * disconnect.
	 */
	private PropertyChangeListener propertyChangeHandler = new PropertyChangeListener() {
		@Override
		public final void propertyChange(PropertyChangeEvent event) {
			if (controller != null) {
				ControllerPanel.this.refreshDisplayValues();
			}
		}
	};

	// Decrypts the stored configuration file and applies its values to the panel
	void loadConfigFile() {
		final ControllerPanel panel = this;
		try {
			// loadingConfig stays true if an exception ends loading early.
			panel.loadingConfig = true;
			SerialSettings conf = SerialSettings.getInstance();
			// When no file was chosen in this session, the config path from the serial settings is
			// read.
			if (panel.configFile == null) {
				panel.configFile = new File(conf.getConfigPath());
			}
			Cipher cipher = Cipher.getInstance("AES");
			// The whole file is ciphertext. A file not written by saveConfig with this key
			// normally fails to decrypt, and that failure is only logged, leaving the panel
			// unchanged.
			byte[] decodedData = Files.readAllBytes(Paths.get(panel.configFile
					.getAbsolutePath()));
			cipher.init(Cipher.DECRYPT_MODE, panel.secretKey);
			byte[] bytes = cipher.doFinal(decodedData);
			// Decrypted bytes are decoded as UTF-8.
			String decryptedData = new String(bytes, StandardCharsets.UTF_8);

			/*
			 * cutting the String to get the corresponding values
			 */

			Scanner reader = new Scanner(decryptedData);
			// Lines are read by position: first the #COMMS header, then baud, data bits, parity
			// and stop bits. A file with fewer lines throws NoSuchElementException, which is
			// caught below and keeps the values already applied.
			reader.nextLine();

			String line = reader.nextLine();
			// Each value is the text after the first =, e.g. baud=9600 gives 9600; a line without
			// = is taken whole.
			conf.setBaud(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			conf.setDataBits(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			conf.setParity(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			conf.setStopBits(line.substring(line.indexOf("=") + 1, line.length()));

			// Skips the format line and the #PARAMS header, so the format is not restored.
			reader.nextLine();
			reader.nextLine();

			line = reader.nextLine();
			// Combos get back the raw index saveConfig wrote. An index outside the current model
			// throws, which ends loading with the values set so far.
			panel.svCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			// Fields receive the saved text as it is; parseField converts it later in
			// saveSettings.
			panel.setPointField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.onlineConfigCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.lockModeCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.inputTypeCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.unitCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.decimalPointCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.rangeHighField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.rangeLowField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.offsetField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.out1HighAdjustField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.out1LowAdjustField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.controlModeCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.heatingCoolingCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.runStopCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.autoTuningCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.alarm1TypeCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.alarm1HighField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.alarm1LowField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.alarm2TypeCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.alarm2HighField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.alarm2LowField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.alarm3TypeCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.alarm3HighField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.alarm3LowField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.systemAlarmCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.pidGroupCombo.setSelectedIndex(Integer.valueOf(line.substring(line.indexOf("=") + 1, line.length())));

			line = reader.nextLine();
			panel.targetSvField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.proportionBandField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.integralTimeField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.derivativeTimeField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.pdOffsetField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.integralOffsetField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.heatingHysteresisField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.coolingHysteresisField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.heatingPeriodField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.out1LevelField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.coolingPeriodField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.out2LevelField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.out2PeriodField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.propBandCoefficientField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			line = reader.nextLine();
			panel.deadBandField.setText(line.substring(line.indexOf("=") + 1, line.length()));

			// Builds the dialog now if needed, so its table exists to receive the patterns.
			RampSoakDialog dialog = panel.getRampSoakDialog();
			PatternTableModel patternModel = dialog.getTableModel();
			// Skips the #RAMPSOAK header.
			reader.nextLine();

			// index
			dialog.setPatternIndex(Integer.valueOf(reader.nextLine().trim()).intValue());

			// Each line splits on two spaces; the trailing separator written by saveConfig leaves
			// no empty last item.
			String[] lastSteps = reader.nextLine().split("  ");
			for (int i = 0; i < lastSteps.length; ++i) {
				// Last steps are stored as Integers, cycles as trimmed text, and next patterns as
				// text when they equal SettingValue.OFF_LABEL and as Integers otherwise.
				patternModel.setValueAt(Integer.valueOf(lastSteps[i].trim()), 16, i + 1);
			}

			String[] additionalCycles = reader.nextLine().split("  ");
			for (int i = 0; i < additionalCycles.length; ++i) {
				patternModel.setValueAt(additionalCycles[i].trim(), 17, i + 1);
			}

			String[] nextPatterns = reader.nextLine().split("  ");
			for (int i = 0; i < nextPatterns.length; ++i) {
				patternModel.setValueAt(SettingValue.OFF_LABEL.equals(nextPatterns[i].trim()) ? nextPatterns[i].trim()
						: Integer.valueOf(nextPatterns[i].trim()), 18, i + 1);
			}

			// even rows take the values divided by ten, odd rows the whole numbers
			int k;
			// k runs from 5 to 12 over the eight even-row lines and carries on from 13 to 20 over
			// the odd-row lines; k minus 4 and k minus 12 give pattern columns 1 to 8.
			for (k = 5; k >= 5 && k <= 12; ++k) {
				String[] values = reader.nextLine().split("  ");
				for (int j = 0; j < values.length; ++j) {
					// j shifted left by one is the even row 0, 2, ..., 14 for step j.
					patternModel.setValueAt(Double.valueOf(values[j].trim()) / 10.0, j << 1, k - 5 + 1);
				}
			}

			for (; k >= 13 && k <= 20; ++k) {
				String[] values = reader.nextLine().split("  ");
				int row = 1;
				for (int j = 0; j < values.length; ++j) {
					Double value = Double.valueOf(values[j].trim()) / 10.0;
					// Dividing and then multiplying by ten gives back a whole number as an
					// Integer, e.g. 30 becomes 3.0 and then 30.
					patternModel.setValueAt(Integer.valueOf((int) (value.doubleValue() * 10.0)), row, k - 13 + 1);
					row += 2;
				}
			}

			// The filled model is handed back to the dialog.
			dialog.setTableModel(patternModel);
			// The table button is enabled even without a connection; the dialog's own controls
			// still follow connected when it opens.
			panel.rampSoakTableButton.setEnabled(true);
			reader.close();

			// Without a logger a default one is created, so saveSettings has a device model to
			// fill and loadSettings a model to read.
			if (panel.controller == null) {
				panel.controller = GraphFactory.createDefaultGraph();
			}
			// The round trip through the device model normalises every widget: fields show the
			// model's values and combos the matching entries.
			panel.saveSettings();
			panel.loadSettings();
			panel.loadingConfig = false;
		} catch (Exception e1) {
			AppLogger.logError(e1);
		}
	}

	/**
	 * Address 0, or one already open in another tab, is refused. The spinner itself never yields
	 * 0.
	 */
	static boolean isValidAddress(ControllerPanel panel, int address) {
		if (address != 0 && !DeviceTabPane.hasDevice(address)) {
			return true;
		}
		return false;
	}

	void handleComboBoxAction(ActionEvent event) {
		final ControllerPanel panel = this;
		// Acts only while neither control mode nor heating/cooling is blank.
		if (!"".equals((String) panel.controlModeCombo.getSelectedItem())
				&& !"".equals((String) panel.heatingCoolingCombo.getSelectedItem())) {
			// Only a control mode change rebuilds the mode widgets.
			if (event.getSource() == panel.controlModeCombo) {
				panel.updateModeControls();
			}
			// An input type change rebuilds the unit model first, then the decimal point model,
			// both of which read the new input type.
			if (event.getSource() == panel.inputTypeCombo) {
				panel.updateOptionModels();
				panel.updateOptionLimits();
			}
			// FeatureFlags keys depend on both mode combos, so the three flag-driven panels are
			// recomputed after any of these changes.
			panel.applyComponentStates(panel.pidPanel.getComponents());
			panel.applyComponentStates(panel.operationModePanel.getComponents());
			panel.applyComponentStates(panel.alarmSetupPanel.getComponents());
			// updateEventControls runs last, after the flags have set the panels.
			if (event.getSource() == panel.heatingCoolingCombo) {
				panel.updateEventControls();
			}
		}
	}

	void handleGainTypeChange(ActionEvent event) {
		final ControllerPanel panel = this;
		ValueChangeComboBox source = (ValueChangeComboBox) event.getSource();
		// Only the PID group combo changes images here.
		if (source == panel.pidGroupCombo) {
			// The file suffix is the selected index minus one, e.g. index 3 ("2") loads p1-3-2.tif
			// for the target SV row and the matching files for p14 to p16 and p18.
			// refreshParameterDisplay then sets the rows' enabled states.
			panel.p13Image.setIcon(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-3-"
					+ (source.getSelectedIndex() - 1) + ".tif")));
			panel.p14Image.setIcon(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-4-"
					+ (source.getSelectedIndex() - 1) + ".tif")));
			panel.p15Image.setIcon(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-5-"
					+ (source.getSelectedIndex() - 1) + ".tif")));
			panel.p16Image.setIcon(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-6-"
					+ (source.getSelectedIndex() - 1) + ".tif")));
			panel.p18Image.setIcon(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-8-"
					+ (source.getSelectedIndex() - 1) + ".tif")));
			panel.refreshParameterDisplay();
		}
	}

	/**
	 * Shows or hides the set point trace, channel 1, to match its checkbox; without a controller
	 * nothing happens.
	 */
	void handleSetPointToggle() {
		final ControllerPanel panel = this;
		if (panel.controller != null) {
			panel.chart.setSeriesVisible(panel.controller.getChannelName(DataLogger.CHANNEL_1),
					panel.setPointCheck.isSelected());
		}
	}

	/**
	 * Process value trace, channel 0, handled the same way.
	 */
	void handleProcessValueToggle() {
		final ControllerPanel panel = this;
		if (panel.controller != null) {
			panel.chart.setSeriesVisible(panel.controller.getChannelName(0), panel.processValueCheck.isSelected());
		}
	}

	void chooseTraceColor(ActionEvent event) {
		final ControllerPanel panel = this;
		// Each button sets one chart colour plus a matching swatch background and text colour.
		// setPointColorButton sets the set point, rampSetPointColorButton the RS set point,
		// processValueColorButton the process value, heatOutputColorButton control value H and
		// coolOutputColorButton control value C. The chart holds them as channels 1, 4, 0, 2 and 3.
		if (event.getSource() == panel.setPointColorButton) {
			// The chooser starts from the swatch's current colour.
			JColorChooser chooser = new JColorChooser(panel.setPointSwatch.getBackground());
			Color color = JColorChooser.showDialog(chooser, "Choose Color", panel.setPointSwatch.getBackground());
			// showDialog returns null on Cancel, and then nothing changes.
			if (color != null) {
				panel.chart.setSetPointColor(color);
				panel.setPointSwatch.setBackground(color);
				panel.setPointValueField.setForeground(color);
			}
		} else if (event.getSource() == panel.rampSetPointColorButton) {
			JColorChooser chooser = new JColorChooser(panel.rampSetPointSwatch.getBackground());
			Color color = JColorChooser.showDialog(chooser, "Choose Color", panel.rampSetPointSwatch.getBackground());
			if (color != null) {
				panel.chart.setRsSetPointColor(color);
				panel.rampSetPointSwatch.setBackground(color);
				panel.rampSetPointField.setForeground(color);
			}
		} else if (event.getSource() == panel.processValueColorButton) {
			JColorChooser chooser = new JColorChooser(panel.processValueSwatch.getBackground());
			Color color = JColorChooser.showDialog(chooser, "Choose Color", panel.processValueSwatch.getBackground());
			if (color != null) {
				panel.chart.setProcessColor(color);
				panel.processValueSwatch.setBackground(color);
				panel.processValueField.setForeground(color);
			}
		} else if (event.getSource() == panel.heatOutputColorButton) {
			JColorChooser chooser = new JColorChooser(panel.controlValueHeatSwatch.getBackground());
			Color color = JColorChooser.showDialog(chooser, "Choose Color",
					panel.controlValueHeatSwatch.getBackground());
			if (color != null) {
				panel.chart.setControlHColor(color);
				panel.controlValueHeatSwatch.setBackground(color);
				panel.heatOutputField.setForeground(color);
			}
		} else if (event.getSource() == panel.coolOutputColorButton) {
			JColorChooser chooser = new JColorChooser(panel.coolOutputSwatch.getBackground());
			Color color = JColorChooser.showDialog(chooser, "Choose Color", panel.coolOutputSwatch.getBackground());
			if (color != null) {
				panel.chart.setControlCColor(color);
				panel.coolOutputSwatch.setBackground(color);
				panel.coolOutputField.setForeground(color);
			}
		}
	}

	/**
	 * Passes the Autoscale tick to the chart's y range handling.
	 */
	void handleAutoscaleToggle() {
		final ControllerPanel panel = this;
		panel.chart.setAutoRangingFromY(panel.autoscaleCheck.isSelected());
	}

	/**
	 * Passes the Tool Tip tick to the chart.
	 */
	void handleToolTipToggle() {
		final ControllerPanel panel = this;
		panel.chart.setTooltipEnabled(panel.toolTipCheck.isSelected());
	}

	/**
	 * Connects to the spinner address and brings the panel into the connected state. Whatever the
	 * outcome, it ends by refreshing enables, range options, the PID rows, the buttons and the
	 * input-type dependent combos.
	 */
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
				// A refused address closes any progress dialog and reports the address; nothing
				// else changes before the final refresh.
				if (!ControllerPanel.isValidAddress(getOuter(), intValue)) {
					ProgressDialog.forceClose();
					JOptionPane
							.showMessageDialog(
									getOuter(),
									"<html>Address '"
											+ intValue
											+ "' is not a valid address.<br>Make sure the address is within range and not in use by another device.</html>",
									"Error", JOptionPane.ERROR_MESSAGE);
				} else if (SerialConnection.getInstance().connect()) {
					// Reached only after SerialConnection reported success. The logger for the
					// address replaces any earlier controller.
					getOuter().controller = GraphFactory.createGraph(intValue);
					getOuter().setDeviceActive(true);
					// An UnknownLogger gets only an error message, queued on the event thread.
					if (!(getOuter().controller instanceof UnknownLogger)) {
						// dirty means a file was opened, so the user chooses between the panel's
						// values and the device's.
						if (getOuter().dirty) {
							int response = JOptionPane
									.showConfirmDialog(
											FrameUtils.getMainFrame(),
											"Do you want to overwrite the current controller configuration?",
											"Warning", JOptionPane.YES_NO_OPTION);
							if (response == JOptionPane.YES_OPTION) {
								getOuter().tabPane.setTitleAt(
										getOuter().tabPane.indexOfComponent(SwingUtilities.getAncestorOfClass(JScrollPane.class, getOuter())),
										getOuter().controller.getLabel());
								getOuter().saveSettings();
								// Yes sends the panel's values: saveSettings fills the device
								// model and pushAll writes it. No discards them by reloading the
								// widgets from the device.
								getOuter().controller.getDevice().pushAll();
							} else {
								getOuter().loadSettings();
							}
							// dirty is cleared whichever answer was given.
							getOuter().dirty = false;
						} else {
							getOuter().loadSettings();
						}

						// The Write File button raises connectBlocked, so its temporary connection
						// never joins the chart, the monitor or the connected state.
						if (!getOuter().connectBlocked) {
							getOuter().chart.addSeries(getOuter().controller);
							getOuter().deviceMonitor.addDevice(getOuter().controller);
							getOuter().deviceMonitor.addListener("prop.value.updated",
									getOuter().propertyChangeHandler);
							// connected must be true before updateModeControls, which enables the
							// Ramp/Soak table button from it.
							getOuter().connected = true;
							getOuter().firePropertyChange("connected", false, true);
							getOuter().updateModeControls();
							((GraphFrame) GraphFrame.getInstance())
									.refreshDevices();
							// Heating/cooling controls are set again now that the chart has this
							// logger's series.
							getOuter().updateEventControls();
						}
					} else {
						EventQueue.invokeLater(new Runnable() {
							// Copies the address into the runnable so the message can name it.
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
					// No configured port: the error is shown later on the event thread.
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
				// Runs after every branch, the error ones included.
				getOuter().updateParameterEnables();
				// Skipped when on-line configuration is Disable, which leaves the alarm rows as
				// updateParameterEnables set them.
				if (getOuter().onlineConfigCombo.getSelectedIndex() != 1)
					getOuter().updateRangeOptions();
				getOuter().refreshParameterDisplay();
				getOuter().updateButtonStates();
				// Unit and decimal point models are rebuilt for the input type the device
				// reported.
				getOuter().updateOptionModels();
				getOuter().updateOptionLimits();
			} catch (java.lang.Exception e) {
				AppLogger.logError(e);
			}
		}

		/**
		 * Gives the nested runnables access to the panel.
		 */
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
	 * Writes every value in the device model to the device and marks the panel clean. The Write
	 * File button runs it after ReloadTask.
	 */
	final class ApplyControllerTask implements Runnable {
		public ApplyControllerTask() {
		}

		@Override
		public final void run() {
			controller.getDevice().pushAll();
			dirty = false;
		}
	}

	/**
	 * Copies the panel's widgets into the device model through saveSettings, ahead of
	 * ApplyControllerTask.
	 */
	final class ReloadTask implements Runnable {
		public ReloadTask() {
		}

		@Override
		public final void run() {
			saveSettings();
		}
	}

	/**
	 * Runs loadConfigFile on the thread that starts it.
	 */
	final class LoadConfigTask implements Runnable {
		public LoadConfigTask() {
		}

		@Override
		public final void run() {
			ControllerPanel.this.loadConfigFile();
		}
	}

   /**
    * Queued once per value update. It copies the device model into the display fields and into
    * every editor without keyboard focus, so text being typed is not overwritten.
    */
   final class LiveRefresher implements Runnable
   {
      @Override
      public final void run() {
         try {
            // the chart series is refreshed once every sample interval, counted in ticks
            final int ticksPerSample = SerialSettings.getInstance().getSampleRate() / 1000;
            // e.g. a 5000 ms sample rate gives 5 ticks: runs 1 to 4 only count up, and the fifth
            // refreshes the series and resets the count. A rate below 1000 gives 0, so every run
            // refreshes.
            if ((ControllerPanel.this.sampleTick != ticksPerSample) && (ControllerPanel.this.sampleTick <= ticksPerSample)) {
               ControllerPanel.this.sampleTick += 1;
            } else
            // Refresh series
            {
               ControllerPanel.this.chart.refreshSeriesLater(logger);
               ControllerPanel.this.sampleTick = 1;
            }
            // load the textFields depending on current state
            final DeviceController device = ControllerPanel.this.controller.getDevice();

            // A ready device gets a trailing mark after the value; otherwise two spaces are
            // appended.
            ControllerPanel.this.setPointValueField.setText(device.getSetValue() + (device.isReady() ? " \u00ba" : "  "));
            ControllerPanel.this.processValueField.setText(device.getProcessValue() + (device.isReady() ? " \u00ba" : "  "));
            ControllerPanel.this.rampSetPointField.setText(device.getRampSetPoint() + (device.isReady() ? " \u00ba" : "  "));

            // Heat output is shown only in heating or combined mode and cool output only in
            // cooling or combined mode; otherwise the field reads 0.00 %.
            if (device.isHeating() || device.isHeatingCooling())
               ControllerPanel.this.heatOutputField.setText(ControllerPanel.this.controller.getDevice().getHeatOutput()
                     + " %");
            else
               ControllerPanel.this.heatOutputField.setText("0.00 %");
            if (device.isCooling() || device.isHeatingCooling())
               ControllerPanel.this.coolOutputField
                     .setText(ControllerPanel.this.controller.getDevice().getCoolOutput() + " %");
            else
               ControllerPanel.this.coolOutputField.setText("0.00 %");

            // Each editor is refreshed only while it lacks focus.
            if (!ControllerPanel.this.out1LevelField.hasFocus())
               ControllerPanel.this.out1LevelField.setText(device.getOut1Level() + "");
            if (!ControllerPanel.this.out2LevelField.hasFocus())
               ControllerPanel.this.out2LevelField.setText(device.getOut2Level() + "");
            if (!ControllerPanel.this.setPointField.hasFocus())
               ControllerPanel.this.setPointField.setText(device.getSetValue() + "");
            if (!ControllerPanel.this.unitCombo.hasFocus())
               ControllerPanel.this.unitCombo.setSelectedIndex(device.getUnit());
            // The decimal point index is checked against the current model, e.g. device value 2
            // gives index 3, but with only three entries index 1 is chosen.
            if (!ControllerPanel.this.decimalPointCombo.hasFocus()) {
               final int index = device.getDecimalPoint() + 1;
               if (index < ControllerPanel.this.decimalPointCombo.getItemCount())
                  ControllerPanel.this.decimalPointCombo.setSelectedIndex(device.getDecimalPoint() + 1);
               else
                  ControllerPanel.this.decimalPointCombo.setSelectedIndex(1);
            }
            // Unlike decimalPointCombo above, this index is not checked against the item count.
            if (!ControllerPanel.this.onlineConfigCombo.hasFocus())
               ControllerPanel.this.onlineConfigCombo.setSelectedIndex(device.getOnlineConfig() + 1);

            // A Start selection returns to Stop once the device no longer reports auto tuning.
            if ("Start".equals(ControllerPanel.this.autoTuningCombo.getSelectedItem().toString()) && !device.isAutoTuning())
               ControllerPanel.this.autoTuningCombo.setSelectedIndex(1);

            // Event 1 colours the P2-1 label dark red.
            if (ControllerPanel.this.isEvent1On()) {
               ControllerPanel.this.p21Label.setForeground(Color.RED.darker());
            } else {
               ControllerPanel.this.p21Label.setForeground(Color.BLACK);
            }
            // enabled and i are reused below for the FeatureFlags answers and the PID group index.
            boolean enabled = false;
            int i = 0;

            // While event 2 is on, the PID group and target SV rows are disabled and the p14 to
            // p16 rows show the Off icons.
            if (ControllerPanel.this.hasEvent2() && ControllerPanel.this.isEvent2On()) {
               ControllerPanel.this.svDesc.setText("<html>SV (Set Point)<font color=red > EV2</font></html>");
               ControllerPanel.this.p12Label.setEnabled(false);
               ControllerPanel.this.p12Image.setEnabled(false);
               ControllerPanel.this.p12Desc.setEnabled(false);
               ControllerPanel.this.pidGroupCombo.setEnabled(false);
               ControllerPanel.this.p13Label.setEnabled(false);
               ControllerPanel.this.p13Image.setEnabled(false);
               ControllerPanel.this.p13Desc.setEnabled(false);
               ControllerPanel.this.targetSvField.setEnabled(false);
               ControllerPanel.this.p14Image.setIcon(ControllerPanel.this.evOffTopIcon);
               ControllerPanel.this.p15Image.setIcon(ControllerPanel.this.evOffMidIcon);
               ControllerPanel.this.p16Image.setIcon(ControllerPanel.this.evOffBottomIcon);
            } else {
               ControllerPanel.this.svDesc.setText("SV (Set Point)");
               final int kind = ControllerPanel.this.controlModeCombo.getSelectedIndex();
               final int type = ControllerPanel.this.heatingCoolingCombo.getSelectedIndex();

               // Otherwise FeatureFlags decides the p12 and p13 rows for the current mode pair.
               enabled = FeatureFlags.isEnabled(ControllerPanel.this.controller, kind + "." + type, "p12");
               ControllerPanel.this.p12Label.setEnabled(enabled);
               ControllerPanel.this.p12Image.setEnabled(enabled);
               ControllerPanel.this.p12Desc.setEnabled(enabled);
               ControllerPanel.this.pidGroupCombo.setEnabled(enabled);

               enabled = FeatureFlags.isEnabled(ControllerPanel.this.controller, kind + "." + type, "p13");
               ControllerPanel.this.p13Label.setEnabled(enabled);
               ControllerPanel.this.p13Image.setEnabled(enabled);
               ControllerPanel.this.p13Desc.setEnabled(enabled);
               ControllerPanel.this.targetSvField.setEnabled(enabled);

               // select image
               i = ControllerPanel.this.pidGroupCombo.getSelectedIndex() - 1;
               // The PID group index minus one picks the icon set; the blank entry gives -1 and
               // keeps the current icons.
               if (i == 0) {
                  ControllerPanel.this.p14Image.setIcon(ControllerPanel.this.ev0TopIcon);
                  ControllerPanel.this.p15Image.setIcon(ControllerPanel.this.ev0MidIcon);
                  ControllerPanel.this.p16Image.setIcon(ControllerPanel.this.ev0BottomIcon);
               } else if (i == 1) {
                  ControllerPanel.this.p14Image.setIcon(ControllerPanel.this.ev1TopIcon);
                  ControllerPanel.this.p15Image.setIcon(ControllerPanel.this.ev1MidIcon);
                  ControllerPanel.this.p16Image.setIcon(ControllerPanel.this.ev1BottomIcon);
               } else if (i == 2) {
                  ControllerPanel.this.p14Image.setIcon(ControllerPanel.this.ev2TopIcon);
                  ControllerPanel.this.p15Image.setIcon(ControllerPanel.this.ev2MidIcon);
                  ControllerPanel.this.p16Image.setIcon(ControllerPanel.this.ev2BottomIcon);
               } else if (i == 3) {
                  ControllerPanel.this.p14Image.setIcon(ControllerPanel.this.ev3TopIcon);
                  ControllerPanel.this.p15Image.setIcon(ControllerPanel.this.ev3MidIcon);
                  ControllerPanel.this.p16Image.setIcon(ControllerPanel.this.ev3BottomIcon);
               } else if (i == 4) {
                  ControllerPanel.this.p14Image.setIcon(ControllerPanel.this.ev4TopIcon);
                  ControllerPanel.this.p15Image.setIcon(ControllerPanel.this.ev4MidIcon);
                  ControllerPanel.this.p16Image.setIcon(ControllerPanel.this.ev4BottomIcon);
               }
            }

            // A lit autotune lamp shows the p11 label in dark green, otherwise black.
            if (ControllerPanel.this.isAutoTuneOn()) {
               ControllerPanel.this.p11Label.setForeground(Color.GREEN.darker());
            } else {
               ControllerPanel.this.p11Label.setForeground(Color.BLACK);
            }

            // The PID values are refreshed as plain strings.
            if (!ControllerPanel.this.targetSvField.hasFocus())
               ControllerPanel.this.targetSvField.setText(device.getTargetSv() + "");
            if (!ControllerPanel.this.proportionBandField.hasFocus())
               ControllerPanel.this.proportionBandField.setText(device.getProportionBand() + "");
            if (!ControllerPanel.this.integralTimeField.hasFocus())
               ControllerPanel.this.integralTimeField.setText(device.getIntegralTime() + "");
            if (!ControllerPanel.this.derivativeTimeField.hasFocus())
               ControllerPanel.this.derivativeTimeField.setText(device.getDerivativeTime() + "");

            if (!ControllerPanel.this.pdOffsetField.hasFocus())
               ControllerPanel.this.pdOffsetField.setText(device.getPdOffset() + "");
            if (!ControllerPanel.this.integralOffsetField.hasFocus())
               ControllerPanel.this.integralOffsetField.setText(device.getIntegralOffset() + "");

            // Alarm and range values follow.
            if (!ControllerPanel.this.alarm1HighField.hasFocus())
               ControllerPanel.this.alarm1HighField.setText(device.getAlarm1High() + "");
            if (!ControllerPanel.this.alarm1LowField.hasFocus())
               ControllerPanel.this.alarm1LowField.setText(device.getAlarm1Low() + "");
            if (!ControllerPanel.this.alarm2HighField.hasFocus())
               ControllerPanel.this.alarm2HighField.setText(device.getAlarm2High() + "");
            if (!ControllerPanel.this.alarm2LowField.hasFocus())
               ControllerPanel.this.alarm2LowField.setText(device.getAlarm2Low() + "");
            if (!ControllerPanel.this.alarm3HighField.hasFocus())
               ControllerPanel.this.alarm3HighField.setText(device.getAlarm3High() + "");
            if (!ControllerPanel.this.alarm3LowField.hasFocus())
               ControllerPanel.this.alarm3LowField.setText(device.getAlarm3Low() + "");
            if (!ControllerPanel.this.rangeHighField.hasFocus())
               ControllerPanel.this.rangeHighField.setText(device.getRangeHigh() + "");
            if (!ControllerPanel.this.rangeLowField.hasFocus())
               ControllerPanel.this.rangeLowField.setText(device.getRangeLow() + "");

            if (!ControllerPanel.this.offsetField.hasFocus())
               ControllerPanel.this.offsetField.setText(device.getOffset() + "");
            if (!ControllerPanel.this.heatingHysteresisField.hasFocus())
               ControllerPanel.this.heatingHysteresisField.setText(device.getHeatingHysteresis() + "");
            if (!ControllerPanel.this.coolingHysteresisField.hasFocus())
               ControllerPanel.this.coolingHysteresisField.setText(device.getCoolingHysteresis() + "");

            if (!ControllerPanel.this.deadBandField.hasFocus())
               ControllerPanel.this.deadBandField.setText(device.getDeadBand() + "");
            // Combos are set through the model, as in loadSettings.
            if (!ControllerPanel.this.lockModeCombo.hasFocus())
               ControllerPanel.this.lockModeCombo.getModel().setSelectedItem(
                     ControllerPanel.this.lockModeCombo.getModel().getElementAt(device.getLockMode() + 1));
            if (!ControllerPanel.this.inputTypeCombo.hasFocus())
               ControllerPanel.this.inputTypeCombo.getModel().setSelectedItem(
                     ControllerPanel.this.inputTypeCombo.getModel().getElementAt(device.getInputType() + 1));
            if (!ControllerPanel.this.out1HighAdjustField.hasFocus())
               ControllerPanel.this.out1HighAdjustField.setText(device.getOut1HighAdjust() + "");
            if (!ControllerPanel.this.out1LowAdjustField.hasFocus())
               ControllerPanel.this.out1LowAdjustField.setText(device.getOut1LowAdjust() + "");

            if (!ControllerPanel.this.controlModeCombo.hasFocus())
               ControllerPanel.this.controlModeCombo.getModel().setSelectedItem(
                     ControllerPanel.this.controlModeCombo.getModel().getElementAt(device.getControlMode() + 1));
            if (!ControllerPanel.this.heatingCoolingCombo.hasFocus())
               ControllerPanel.this.heatingCoolingCombo.getModel().setSelectedItem(
                     ControllerPanel.this.heatingCoolingCombo.getModel().getElementAt(device.getControlType() + 1));
            if (!ControllerPanel.this.setPointField.hasFocus())
               ControllerPanel.this.setPointField.setText(device.getSetValue() + "");
            if (!ControllerPanel.this.svCombo.hasFocus())
               ControllerPanel.this.svCombo.getModel().setSelectedItem(
                     ControllerPanel.this.svCombo.getModel().getElementAt(device.getSvDisplay() + 1));
            if (!ControllerPanel.this.runStopCombo.hasFocus())
               ControllerPanel.this.runStopCombo.getModel().setSelectedItem(
                     ControllerPanel.this.runStopCombo.getModel().getElementAt(device.getRunStop() + 1));

            // Alarm types use the same skip-13 mapping as loadSettings.
            if (!ControllerPanel.this.alarm1TypeCombo.hasFocus()) {
               final int alarmValue = device.getAlarm1Type();
               if (alarmValue < 14)
                  ControllerPanel.this.alarm1TypeCombo.getModel().setSelectedItem(
                        ControllerPanel.this.alarm1TypeCombo.getModel().getElementAt(alarmValue + 1));
               else
                  ControllerPanel.this.alarm1TypeCombo.getModel().setSelectedItem(
                        ControllerPanel.this.alarm1TypeCombo.getModel().getElementAt(alarmValue));
            }

            if (!ControllerPanel.this.alarm2TypeCombo.hasFocus()) {
               final int alarmValue = device.getAlarm2Type();
               if (alarmValue < 14)
                  ControllerPanel.this.alarm2TypeCombo.getModel().setSelectedItem(
                        ControllerPanel.this.alarm2TypeCombo.getModel().getElementAt(alarmValue + 1));
               else
                  ControllerPanel.this.alarm2TypeCombo.getModel().setSelectedItem(
                        ControllerPanel.this.alarm2TypeCombo.getModel().getElementAt(alarmValue));
            }

            if (!ControllerPanel.this.alarm3TypeCombo.hasFocus()) {
               final int alarmValue = device.getAlarm3Type();
               if (alarmValue < 14)
                  ControllerPanel.this.alarm3TypeCombo.getModel().setSelectedItem(
                        ControllerPanel.this.alarm3TypeCombo.getModel().getElementAt(alarmValue + 1));
               else
                  ControllerPanel.this.alarm3TypeCombo.getModel().setSelectedItem(
                        ControllerPanel.this.alarm3TypeCombo.getModel().getElementAt(alarmValue));
            }

            // System alarm and PID group use value plus one.
            if (!ControllerPanel.this.systemAlarmCombo.hasFocus())
               ControllerPanel.this.systemAlarmCombo.getModel().setSelectedItem(
                     ControllerPanel.this.systemAlarmCombo.getModel().getElementAt(device.getSystemAlarm() + 1));

            if (!ControllerPanel.this.pidGroupCombo.hasFocus()) {
               ControllerPanel.this.pidGroupCombo.getModel().setSelectedItem(
                     ControllerPanel.this.pidGroupCombo.getModel().getElementAt(device.getPidGroup() + 1));
            }

            // Period fields come last.
            if (!ControllerPanel.this.heatingPeriodField.hasFocus())
               ControllerPanel.this.heatingPeriodField.setText(device.getOut1Period() + "");

            if (!ControllerPanel.this.coolingPeriodField.hasFocus())
               ControllerPanel.this.coolingPeriodField.setText(device.getOut1Period() + "");
            if (!ControllerPanel.this.out2PeriodField.hasFocus())
               ControllerPanel.this.out2PeriodField.setText(device.getOut2Period() + "");
            if (!ControllerPanel.this.propBandCoefficientField.hasFocus())
               ControllerPanel.this.propBandCoefficientField.setText(device.getPropBandCoefficient() + "");

         } catch (final Exception ex) {
            // Any exception, such as one from a null controller or a null selected item, is
            // logged, and the fields not yet reached keep their old values.
            AppLogger.logError(ex);
         }
      }

      /**
       * Keeps the logger whose series the chart refreshes.
       */
      public LiveRefresher(DataLogger logger) {
         this.logger = logger;
      }

      private DataLogger logger;

   }

  /**
   * Builds every widget, names it for stripSuffix and FeatureFlags, and arranges the panels with
   * GroupLayout. The top row holds the trend settings beside the chart; below it sit three
   * columns: the left setup panels, the control, operation and alarm panels, and the PID panel
   * with its buttons.
   */
  private void initComponents()
  {
    parameterScroll = new JScrollPane();
    // This border's title is black, while the parameter panels use blue (0, 0, 205).
    parameterScroll.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Trend  (Right Click for Options)", TitledBorder.LEADING,
        TitledBorder.TOP, null, new Color(0, 0, 0)));
    // Column for control setup, operation mode and alarm setup, filled near the end.
    JPanel controlColumn = new JPanel();

    operationModePanel = new JPanel();
    operationModePanel.setBackground(panelBackground);
    operationModePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Operation Mode", TitledBorder.LEADING, TitledBorder.TOP, null,
        new Color(0, 0, 205)));
    // Names follow the pNN_label, pNN_desc, pNN_image and pNN_value pattern. Renaming one changes
    // its FeatureFlags lookup and, for value widgets, the parameter name sent to the device.
    p21Label = new JLabel("P2-1");
    p21Label.setName("p21_label");
    p21Desc = new JLabel("Run/Stop");
    p21Desc.setName("p21_desc");
    runStopCombo = new ValueChangeComboBox();
    // Starts with all five run/stop entries; updateModeControls trims them outside Ramp / Soak.
    runStopCombo.setModel(new DefaultComboBoxModel<>(new String[] { emptyText, STOP, RUN, STOP_PROGRAM, HOLD_PROGRAM }));
    runStopCombo.setName("p21_value");
    p11Label = new JLabel("P1-1");
    p11Label.setName("p11_label");
    p11Desc = new JLabel("Auto Tuning");
    p11Desc.setName("p11_desc");
    autoTuningCombo = new ValueChangeComboBox();
    autoTuningCombo.setModel(new DefaultComboBoxModel<>(new String[] { emptyText, stopAutoTuneItem, startAutoTuneItem }));
    autoTuningCombo.setName("p11_value");
    p21Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p2-1.tif")));
    p21Image.setName("p21_image");
    p11Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-1.tif")));
    p11Image.setName("p11_image");

    // The operation mode rows line up label, a 43-pixel image, description and a 98-pixel combo,
    // the arrangement every parameter panel repeats.
    GroupLayout operationLayout = new GroupLayout(operationModePanel);
    operationLayout.setHorizontalGroup(operationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(operationLayout.createSequentialGroup().addContainerGap()
        .addGroup(operationLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p21Label).addComponent(p11Label))
        .addGap(12)
        .addGroup(operationLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p21Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addComponent(p11Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(operationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(operationLayout.createSequentialGroup().addComponent(p21Desc)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 90, Short.MAX_VALUE).addComponent(runStopCombo, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE))
        .addGroup(operationLayout.createSequentialGroup().addComponent(p11Desc)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 82, Short.MAX_VALUE).addComponent(autoTuningCombo, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)))
        .addGap(3)));
    operationLayout.setVerticalGroup(operationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(operationLayout.createSequentialGroup()
        .addGroup(operationLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p21Label).addComponent(p21Desc)
        .addComponent(p21Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(runStopCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(operationLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p11Label).addComponent(p11Desc)
        .addComponent(p11Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(autoTuningCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    operationModePanel.setLayout(operationLayout);

    alarmSetupPanel = new JPanel();
    alarmSetupPanel.setBackground(panelBackground);
    alarmSetupPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Alarm Setup", TitledBorder.LEADING, TitledBorder.TOP, null,
        new Color(0, 0, 205)));
    p38Label = new JLabel("P3-8");
    p38Label.setName("p38_label");
    p38Desc = new JLabel("Alarm 1");
    p38Desc.setName("p38_desc");
    alarm1TypeCombo = new ValueChangeComboBox();
    // Alarm types list 0 to 12 and then 14 to 18, with no 13. That is why loadSettings and
    // LiveRefresher map device types from 14 to their own index and lower ones to value plus one.
    alarm1TypeCombo.setModel(new DefaultComboBoxModel<>(new String[] { "", "0 Alarm Disabled", "1 Dev. upper/lower limit",
        "2 Dev. upper limit", "3 Dev. lower limit", "4 Rev. Dev. upper/lower limit", "5 Abs. upper/lower limit",
        "6 Abs. value upper limit", "7 Abs. value lower limit", "8 Standby upper/lower limit",
        "9 Standby Dev. upper limit", "10 Standby Dev. lower limit", "11 Hysteresis upper limit",
        "12 Hysteresis lower limit", "14 Ramp / Soak Completed", "15 In Ramp Up", "16 In Ramp Down",
        "17 In Soak", "18 Ramp / Soak Running" }));
    alarm1TypeCombo.setName("p38_value");
    p39Label = new JLabel("P3-9");
    p39Label.setName("p39_label");
    p39Desc = new JLabel("Alarm 2");
    p39Desc.setName("p39_desc");
    alarm2TypeCombo = new ValueChangeComboBox();
    alarm2TypeCombo.setModel(new DefaultComboBoxModel<>(new String[] { "", "0 Alarm Disabled", "1 Dev. upper/lower limit",
        "2 Dev. upper limit", "3 Dev. lower limit", "4 Rev. Dev. upper/lower limit", "5 Abs. upper/lower limit",
        "6 Abs. value upper limit", "7 Abs. value lower limit", "8 Standby upper/lower limit",
        "9 Standby Dev. upper limit", "10 Standby Dev. lower limit", "11 Hysteresis upper limit",
        "12 Hysteresis lower limit", "14 Ramp / Soak Completed", "15 In Ramp Up", "16 In Ramp Down",
        "17 In Soak", "18 Ramp / Soak Running" }));
    alarm2TypeCombo.setName("p39_value");
    p310Label = new JLabel("P3-10");
    p310Label.setName("p310_label");
    p310Desc = new JLabel("Alarm 3");
    p310Desc.setName("p310_desc");
    alarm3TypeCombo = new ValueChangeComboBox();
    // The alarm 3 combo gets an explicit size; its layout entry then uses its preferred size.
    alarm3TypeCombo.setSize(new Dimension(80, 20));
    alarm3TypeCombo.setModel(new DefaultComboBoxModel<>(new String[] { "", "0 Alarm Disabled", "1 Dev. upper/lower limit",
        "2 Dev. upper limit", "3 Dev. lower limit", "4 Rev. Dev. upper/lower limit", "5 Abs. upper/lower limit",
        "6 Abs. value upper limit", "7 Abs. value lower limit", "8 Standby upper/lower limit",
        "9 Standby Dev. upper limit", "10 Standby Dev. lower limit", "11 Hysteresis upper limit",
        "12 Hysteresis lower limit", "14 Ramp / Soak Completed", "15 In Ramp Up", "16 In Ramp Down",
        "17 In Soak", "18 Ramp / Soak Running" }));
    alarm3TypeCombo.setName("p310_value");
    p311Label = new JLabel("P3-11");
    p311Label.setName("p311_label");
    p311Desc = new JLabel("System Alarm");
    p311Desc.setName("p311_desc");
    systemAlarmCombo = new ValueChangeComboBox();
    // System alarm entries: blank, Disable and alarms 1 to 3.
    systemAlarmCombo.setModel(new DefaultComboBoxModel<>(new String[] { emptyText, disableAlarmItem, alarm1Item, alarm2Item, alarm3Item }));
    systemAlarmCombo.setName("p311_value");
    p311Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p3-11.tif")));
    p311Image.setName("p311_image");
    p310Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p3-10.tif")));
    p310Image.setName("p310_image");
    p39Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p3-9.tif")));
    p39Image.setName("p39_image");
    p38Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p3-8.tif")));
    p38Image.setName("p38_image");
    p24Label = new JLabel("P2-4");
    p24Label.setName("p24_label");
    p25Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p2-5.tif")));
    p25Image.setName("p25_image");
    p24Desc = new JLabel("Alarm 1 High");
    p24Desc.setName("p24_desc");
    alarm1HighField = new NumericField(10, 3);
    // setDirty(true) sends these fields through parseField's scaled branch, which multiplies by
    // the device scale and rounds.
    alarm1HighField.setDirty(true);
    alarm1HighField.setActive(true);
    alarm1HighField.setName("p24_value");
    alarm1HighField.setEditable(true);
    p25Label = new JLabel("P2-5");
    p25Label.setName("p25_label");
    p25Desc = new JLabel("Alarm 1 Low");
    p25Desc.setName("p25_desc");
    alarm1LowField = new NumericField(10, 3);
    alarm1LowField.setDirty(true);
    alarm1LowField.setActive(true);
    alarm1LowField.setName("p25_value");
    alarm1LowField.setEditable(true);
    p27Label = new JLabel("P2-7");
    p27Label.setName("p27_label");
    p26Label = new JLabel("P2-6");
    p26Label.setName("p26_label");
    p26Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p2-6.tif")));
    p26Image.setName("p26_image");
    p27Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p2-7.tif")));
    p27Image.setName("p27_image");
    p27Desc = new JLabel("Alarm 2 Low");
    p27Desc.setName("p27_desc");
    p26Desc = new JLabel("Alarm 2 High");
    p26Desc.setName("p26_desc");
    alarm2HighField = new NumericField(10, 3);
    alarm2HighField.setDirty(true);
    alarm2HighField.setActive(true);
    alarm2HighField.setName("p26_value");
    alarm2HighField.setEditable(true);
    alarm2LowField = new NumericField(10, 3);
    alarm2LowField.setDirty(true);
    alarm2LowField.setActive(true);
    alarm2LowField.setName("p27_value");
    alarm2LowField.setEditable(true);
    p29Label = new JLabel("P2-9");
    p29Label.setName("p29_label");
    p28Label = new JLabel("P2-8");
    p28Label.setName("p28_label");
    p28Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p2-8.tif")));
    p28Image.setName("p28_image");
    p29Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p2-9.tif")));
    p29Image.setName("p29_image");
    p29Desc = new JLabel("Alarm 3 Low");
    p29Desc.setName("p29_desc");
    p28Desc = new JLabel("Alarm 3 High");
    p28Desc.setName("p28_desc");
    alarm3HighField = new NumericField(10, 3);
    alarm3HighField.setDirty(true);
    alarm3HighField.setActive(true);
    alarm3HighField.setName("p28_value");
    alarm3HighField.setEditable(true);
    alarm3LowField = new NumericField(10, 3);
    alarm3LowField.setDirty(true);
    alarm3LowField.setActive(true);
    alarm3LowField.setName("p29_value");
    alarm3LowField.setEditable(true);
    p24Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p2-4.tif")));
    p24Image.setName("p24_image");
    // Unnamed spacers only fill space; setComponentsEnabled and applyComponentStates skip them.
    JPanel alarm1Spacer = new JPanel();
    alarm1Spacer.setBackground(panelBackground);
    JPanel alarm3Spacer = new JPanel();
    alarm3Spacer.setBackground(panelBackground);
    JPanel alarm2Spacer = new JPanel();
    alarm2Spacer.setBackground(panelBackground);

    // Three alarm blocks, each a type row with indented high and low rows, then the system alarm
    // row.
    GroupLayout alarmLayout = new GroupLayout(alarmSetupPanel);
    alarmLayout.setHorizontalGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createSequentialGroup().addContainerGap()
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(alarmLayout.createSequentialGroup()
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createSequentialGroup().addComponent(p311Label)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p311Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p311Desc))
        .addGroup(alarmLayout.createSequentialGroup().addGap(21)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addGroup(alarmLayout.createSequentialGroup().addComponent(p29Label).addGap(5).addComponent(p29Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p29Desc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addGroup(alarmLayout.createSequentialGroup().addComponent(p28Label).addGap(5).addComponent(p28Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p28Desc))))).addGap(14)
        .addComponent(alarm3Spacer, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 12, Short.MAX_VALUE)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(systemAlarmCombo, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
        .addGroup(alarmLayout.createSequentialGroup().addComponent(alarm3HighField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
        .addGroup(alarmLayout.createSequentialGroup().addComponent(alarm3LowField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))))
        .addGroup(alarmLayout.createSequentialGroup()
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(alarmLayout.createSequentialGroup().addComponent(p310Label)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p310Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p310Desc)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 25, Short.MAX_VALUE).addComponent(alarm3TypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGroup(alarmLayout.createSequentialGroup().addGap(21)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addComponent(p27Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(p26Label, GroupLayout.PREFERRED_SIZE, 26, Short.MAX_VALUE)).addGap(2)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p27Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addComponent(p26Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p26Desc).addComponent(p27Desc))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(alarm2Spacer, GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
        .addGap(26)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(alarm2LowField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
        .addComponent(alarm2HighField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)))
        .addGroup(alarmLayout.createSequentialGroup().addComponent(p39Label).addGap(12).addComponent(p39Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p39Desc, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(alarm2TypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGroup(alarmLayout.createSequentialGroup().addGap(2).addComponent(p38Label).addGap(10)
        .addComponent(p38Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p38Desc)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 25, Short.MAX_VALUE).addComponent(alarm1TypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGroup(alarmLayout.createSequentialGroup().addGap(21)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createSequentialGroup().addComponent(p25Label).addGap(5).addComponent(p25Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p25Desc))
        .addGroup(alarmLayout.createSequentialGroup().addComponent(p24Label).addGap(5).addComponent(p24Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p24Desc)))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(alarm1Spacer, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 23, Short.MAX_VALUE)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(alarm1LowField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
        .addComponent(alarm1HighField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))).addGap(3)));
    alarmLayout.setVerticalGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createSequentialGroup()
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p38Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(alarm1TypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
        .addComponent(p38Label, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(p38Image, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 20, Short.MAX_VALUE)))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createSequentialGroup()
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p24Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(p24Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p24Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(alarm1HighField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addComponent(p25Desc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(p25Image, GroupLayout.DEFAULT_SIZE, 20, Short.MAX_VALUE).addComponent(p25Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        .addComponent(alarm1LowField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addComponent(alarm1Spacer, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)).addGap(6)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p39Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(alarm2TypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
        .addComponent(p39Label, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(p39Image, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 20, Short.MAX_VALUE)))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
        .addGroup(alarmLayout.createSequentialGroup()
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(p26Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(p26Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addComponent(p26Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p27Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(p27Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p27Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
        .addGroup(alarmLayout.createSequentialGroup().addComponent(alarm2HighField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(alarm2LowField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addComponent(alarm2Spacer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
        .addComponent(p310Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p310Desc, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
        .addComponent(alarm3TypeCombo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addComponent(p310Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addGroup(alarmLayout.createSequentialGroup()
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p28Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(p28Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p28Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(alarm3HighField, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p29Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(p29Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p29Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
        .addGroup(alarmLayout.createSequentialGroup().addGap(6).addComponent(alarm3LowField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addGap(15)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p311Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(systemAlarmCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(p311Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addComponent(p311Label, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)))
        .addComponent(alarm3Spacer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
    alarmSetupPanel.setLayout(alarmLayout);

    controlSetupPanel = new JPanel();
    controlSetupPanel.setBackground(panelBackground);
    controlSetupPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Control Setup", TitledBorder.LEADING, TitledBorder.TOP, null,
        new Color(0, 0, 205)));
    p35Label = new JLabel("P3-5");
    p35Label.setName("p35_label");
    p35Desc = new JLabel("Control Mode");
    p35Desc.setName("p35_desc");
    controlModeCombo = new ValueChangeComboBox();
    // The control mode and heating/cooling combos share handleComboBoxAction, which tells them
    // apart by event source.
    controlModeCombo.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        handleComboBoxAction(e);
      }
    });
    controlModeCombo.setModel(new DefaultComboBoxModel<>(new String[] { emptyText, MODE_PID, MODE_ON_OFF, MODE_MANUAL, MODE_RAMP_SOAK }));
    controlModeCombo.setName("p35_value");
    controlModeCombo.setEnabled(true);
    p37Label = new JLabel("P3-7");
    p37Label.setName("p37_label");
    p37Desc = new JLabel("Heating/Cooling");
    p37Desc.setName("p37_desc");
    heatingCoolingCombo = new ValueChangeComboBox();
    heatingCoolingCombo.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        handleComboBoxAction(e);
      }
    });
    heatingCoolingCombo.setModel(new DefaultComboBoxModel<>(new String[] { emptyText, heatingItem, coolingItem, heatCoolLabel, coolHeatLabel }));
    heatingCoolingCombo.setName("p37_value");
    svDesc = new JLabel("SV (Set Point)");
    svDesc.setName("sv_desc");
    p35Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p3-5.tif")));
    p35Image.setName("p35_image");
    p37Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p3-7.tif")));
    p37Image.setName("p37_image");
    // Named without a recognised suffix, so the name-driven enable helpers skip it;
    // updateModeControls and updateParameterEnables set it directly.
    rampSoakTableButton = new JButton("");
    rampSoakTableButton.setName("rampSoakTableButton");
    rampSoakTableButton.setContentAreaFilled(false);
    rampSoakTableButton.setIcon(new ImageIcon(ControllerPanel.class.getResource("/apps/images/rampsoakdialog.png")));
    rampSoakTableButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        // The dialog is the same instance loadConfigFile filled; its controls are enabled only
        // while connected.
        RampSoakDialog dialog = getRampSoakDialog();
        dialog.setLocationRelativeTo(FrameUtils.getMainFrame());
        dialog.setControlsEnabled(connected);
        dialog.setVisible(true);
      }
    });
    setPointPanel = new JPanel();
    setPointPanel.setBorder(null);
    // Named sv_value, which makes commitWhileRunning check it against the range fields before
    // writing.
    setPointField = new NumericField(10, 3);
    setPointField.setDirty(true);
    setPointField.setActive(true);
    setPointField.setName("sv_value");
    setPointField.setColumns(10);

    GroupLayout controlLayout = new GroupLayout(controlSetupPanel);
    controlLayout.setHorizontalGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(controlLayout.createSequentialGroup().addContainerGap()
        .addGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p35Label).addComponent(p37Label))
        .addGap(12)
        .addGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(p35Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addComponent(p37Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p37Desc)
        .addGroup(controlLayout.createSequentialGroup().addComponent(p35Desc)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(rampSoakTableButton, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addComponent(svDesc))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 29, Short.MAX_VALUE)
        .addGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(heatingCoolingCombo, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
        .addComponent(controlModeCombo, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE).addComponent(setPointPanel, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)).addGap(3)));
    controlLayout.setVerticalGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(controlLayout.createSequentialGroup()
        .addGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(controlLayout.createSequentialGroup()
        .addGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.BASELINE, false)
        .addComponent(p35Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p35Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p35Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addComponent(rampSoakTableButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p37Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(p37Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p37Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(svDesc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addGroup(controlLayout.createSequentialGroup().addGap(1).addComponent(controlModeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(heatingCoolingCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(setPointPanel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
        .addContainerGap()));
    // A one-column grid makes the single widget fill the set point panel.
    setPointPanel.setLayout(new GridLayout(0, 1, 0, 0));
    setPointPanel.add(setPointField);
    controlSetupPanel.setLayout(controlLayout);

    JPanel leftColumn = new JPanel();
    JPanel trendSettingsColumn = new JPanel();
    JPanel pidColumn = new JPanel();
    // Refresh polls the device and reloads the widgets; it is enabled only while connected.
    refreshButton = new JButton("Refresh");
    refreshButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        refreshParameters();
      }
    });
    resetDefaultsButton = new JButton("Reset to Defaults");
    // Reset to Defaults is handled by a separate listener given this panel.
    resetDefaultsButton.addActionListener(new ResetActionListener(this));
    JButton helpButton = new JButton("Help");
    helpButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        AdcAppHelper.showHelp("Main_Screen_Help");
      }
    });

    // Built while the three columns are still empty. GroupLayout keeps the references, and each
    // column is filled and pinned to its size further down before setLayout at the end.
    GroupLayout mainLayout = new GroupLayout(this);
    mainLayout.setHorizontalGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(mainLayout.createSequentialGroup().addGap(1)
        .addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(mainLayout.createSequentialGroup().addComponent(leftColumn, GroupLayout.PREFERRED_SIZE, 339, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(controlColumn, GroupLayout.PREFERRED_SIZE, 340, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addComponent(pidColumn, GroupLayout.PREFERRED_SIZE, 340, Short.MAX_VALUE)
        .addGroup(mainLayout.createSequentialGroup().addComponent(refreshButton)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(resetDefaultsButton)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(helpButton))))
        .addGroup(mainLayout.createSequentialGroup().addComponent(trendSettingsColumn, GroupLayout.PREFERRED_SIZE, 327, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(parameterScroll, GroupLayout.DEFAULT_SIZE, 698, Short.MAX_VALUE)))
        .addContainerGap()));
    // Vertically the trend row comes first, then the three columns, with the buttons 18 pixels
    // under the PID column.
    mainLayout.setVerticalGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(mainLayout.createSequentialGroup()
        .addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(parameterScroll)
        .addComponent(trendSettingsColumn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addGroup(mainLayout.createSequentialGroup().addComponent(pidColumn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18)
        .addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(helpButton)
        .addComponent(resetDefaultsButton).addComponent(refreshButton))).addComponent(leftColumn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(controlColumn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(22, Short.MAX_VALUE)));

    // Gets pidBorder from the constructor, so the mode-dependent title appears here.
    pidPanel = new JPanel();
    pidPanel.setBackground(panelBackground);
    pidPanel.setBorder(pidBorder);
    p12Label = new JLabel("P1-2");
    p12Label.setName("p12_label");
    p13Label = new JLabel("P1-3");
    p13Label.setName("p13_label");
    p14Label = new JLabel("P1-4");
    p14Label.setName("p14_label");
    p15Label = new JLabel("P1-5");
    p15Label.setName("p15_label");
    p16Label = new JLabel("P1-6");
    p16Label.setName("p16_label");
    p17Label = new JLabel("P1-7");
    p17Label.setName("p17_label");
    p111Label = new JLabel("P1-11");
    p111Label.setMaximumSize(new Dimension(28, 16));
    p111Label.setName("p111_label");
    p12Desc = new JLabel("PID Parameter Group");
    p12Desc.setName("p12_desc");
    pidGroupCombo = new ValueChangeComboBox();
    // Ignores the blank entry so no image named with -1 is requested.
    pidGroupCombo.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        // Ignore the blank entry
        String selectedItem = (String) ((ValueChangeComboBox) e.getSource()).getSelectedItem();
        if (!"".equals(String.valueOf(selectedItem).trim()))
          handleGainTypeChange(e);
      }
    });
    // Six entries: blank, groups 0 to 3 and 4 (Auto).
    pidGroupCombo.setModel(new DefaultComboBoxModel<>(new String[] { emptyText, option0Text, option1Text, option2Text, option3Text, option4Text }));
    pidGroupCombo.setName("p12_value");
    p13Desc = new JLabel("Target SV");
    p13Desc.setName("p13_desc");
    // Dirty and active, so parseField scales it by the device factor.
    targetSvField = new NumericField(10, 3);
    targetSvField.setDirty(true);
    targetSvField.setActive(true);
    targetSvField.setName("p13_value");
    targetSvField.setColumns(10);
    p14Desc = new JLabel("Proportion Band");
    p14Desc.setName("p14_desc");
    p15Desc = new JLabel("Integral Time");
    p15Desc.setName("p15_desc");
    p16Desc = new JLabel("Derivative Time");
    p16Desc.setName("p16_desc");
    p17Desc = new JLabel("PD Offset");
    p17Desc.setName("p17_desc");
    p111Desc = new JLabel("OUT1 Heating Period");
    p111Desc.setName("p111_desc");
    // Not dirty, active, one decimal place: parseField multiplies by ten, e.g. 30.5 gives 305.
    proportionBandField = new NumericField(10, 3);
    proportionBandField.setDecimalPlaces(1);
    proportionBandField.setDirty(false);
    proportionBandField.setActive(true);
    proportionBandField.setName("p14_value");
    proportionBandField.setColumns(10);
    // Integral and derivative times keep the NumericField defaults for the dirty and active flags.
    integralTimeField = new NumericField(10, 2);
    integralTimeField.setName("p15_value");
    integralTimeField.setColumns(10);
    derivativeTimeField = new NumericField(10, 2);
    derivativeTimeField.setDecimalMode(false);
    derivativeTimeField.setName("p16_value");
    derivativeTimeField.setColumns(10);
    // PD offset is active with one decimal place, like the integral offset below.
    pdOffsetField = new NumericField(10, 3);
    pdOffsetField.setDecimalPlaces(1);
    pdOffsetField.setActive(true);
    pdOffsetField.setName("p17_value");
    pdOffsetField.setColumns(10);
    // Heating period with the default flags; coolingPeriodField below is built the same way.
    heatingPeriodField = new NumericField(10, 2);
    heatingPeriodField.setName("p111_value");
    heatingPeriodField.setColumns(10);
    p12Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-2.tif")));
    // Each image hugs the left of its 43-pixel cell.
    p12Image.setHorizontalAlignment(SwingConstants.LEFT);
    p12Image.setName("p12_image");
    // The p13 to p16 and p18 images start on set 0 and change with the PID group.
    p13Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-3-0.tif")));
    p13Image.setHorizontalAlignment(SwingConstants.LEFT);
    p13Image.setName("p13_image");
    p111Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-11.tif")));
    p111Image.setHorizontalAlignment(SwingConstants.LEFT);
    p111Image.setName("p111_image");
    p17Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-7.tif")));
    p17Image.setHorizontalAlignment(SwingConstants.LEFT);
    p17Image.setName("p17_image");
    p16Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-6-0.tif")));
    p16Image.setHorizontalAlignment(SwingConstants.LEFT);
    p16Image.setName("p16_image");
    p15Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-5-0.tif")));
    p15Image.setHorizontalAlignment(SwingConstants.LEFT);
    p15Image.setName("p15_image");
    p14Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-4-0.tif")));
    p14Image.setHorizontalAlignment(SwingConstants.LEFT);
    p14Image.setName("p14_image");
    p19Label = new JLabel("P1-9");
    p19Label.setName("p19_label");
    p19Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-9.tif")));
    p19Image.setHorizontalAlignment(SwingConstants.LEFT);
    p19Image.setName("p19_image");
    p19Desc = new JLabel("Heating Hysteresis");
    p19Desc.setName("p19_desc");
    // Dirty and active, so scaled by the device factor; the three decimal places are not used on
    // that branch.
    heatingHysteresisField = new NumericField(10, 3);
    heatingHysteresisField.setDecimalPlaces(3);
    heatingHysteresisField.setDirty(true);
    heatingHysteresisField.setActive(true);
    heatingHysteresisField.setName("p19_value");
    heatingHysteresisField.setColumns(10);
    p18Label = new JLabel("P1-8");
    p18Label.setName("p18_label");
    p18Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-8-0.tif")));
    p18Image.setHorizontalAlignment(SwingConstants.LEFT);
    p18Image.setName("p18_image");
    p18Desc = new JLabel("Integral Offset");
    p18Desc.setName("p18_desc");
    integralOffsetField = new NumericField(10, 3);
    integralOffsetField.setDecimalPlaces(1);
    integralOffsetField.setActive(true);
    integralOffsetField.setName("p18_value");
    integralOffsetField.setColumns(10);
    p110Label = new JLabel("P1-10");
    p110Label.setName("p110_label");
    p110Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-10.tif")));
    p110Image.setHorizontalAlignment(SwingConstants.LEFT);
    p110Image.setName("p110_image");
    p110Desc = new JLabel("Cooling Hysteresis");
    p110Desc.setName("p110_desc");
    coolingHysteresisField = new NumericField(10, 3);
    coolingHysteresisField.setDecimalPlaces(3);
    coolingHysteresisField.setDirty(true);
    coolingHysteresisField.setActive(true);
    coolingHysteresisField.setName("p110_value");
    coolingHysteresisField.setColumns(10);
    p112Label = new JLabel("P1-12");
    p112Label.setName("p112_label");
    p112Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-12.tif")));
    p112Image.setHorizontalAlignment(SwingConstants.LEFT);
    p112Image.setName("p112_image");
    p112Desc = new JLabel("OUT1 Cooling Period");
    p112Desc.setName("p112_desc");
    coolingPeriodField = new NumericField(10, 2);
    coolingPeriodField.setName("p112_value");
    coolingPeriodField.setColumns(10);
    p113Label = new JLabel("P1-13");
    p113Label.setName("p113_label");
    p114Label = new JLabel("P1-14");
    p114Label.setName("p114_label");
    p115Label = new JLabel("P1-15");
    p115Label.setName("p115_label");
    p113Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-13.tif")));
    p113Image.setName("p113_image");
    p114Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-14.tif")));
    p114Image.setName("p114_image");
    p115Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-15.tif")));
    p115Image.setName("p115_image");
    p113Desc = new JLabel("OUT2 Period");
    p113Desc.setName("p113_desc");
    p114Desc = new JLabel("Prop Band Coefficient");
    p114Desc.setName("p114_desc");
    p115Desc = new JLabel("Dead Band");
    p115Desc.setName("p115_desc");
    out2PeriodField = new NumericField(10, 2);
    out2PeriodField.setName("p113_value");
    out2PeriodField.setColumns(10);
    // Two decimal places and not dirty: e.g. 1.25 gives 125 in parseField.
    propBandCoefficientField = new NumericField(10, 3);
    propBandCoefficientField.setDecimalPlaces(2);
    propBandCoefficientField.setDirty(false);
    propBandCoefficientField.setActive(true);
    propBandCoefficientField.setName("p114_value");
    propBandCoefficientField.setColumns(10);
    // Dead band is dirty and active like the hysteresis fields.
    deadBandField = new NumericField(10, 3);
    deadBandField.setDecimalPlaces(3);
    deadBandField.setActive(true);
    deadBandField.setDirty(true);
    deadBandField.setName("p115_value");
    deadBandField.setColumns(10);
    p211Label = new JLabel("P2-11");
    p211Label.setName("p211_label");
    p211Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p2-11.tif")));
    p211Image.setHorizontalAlignment(SwingConstants.LEFT);
    p211Image.setName("p211_image");
    p211Desc = new JLabel("OUT1 Level (%)");
    p211Desc.setName("p211_desc");
    // Output levels are active with one decimal place; LiveRefresher overwrites them from the
    // device while they lack focus.
    out1LevelField = new NumericField(10, 3);
    out1LevelField.setDecimalPlaces(1);
    out1LevelField.setActive(true);
    out1LevelField.setName("p211_value");
    out1LevelField.setColumns(10);
    p212Label = new JLabel("P2-12");
    p212Label.setName("p212_label");
    p212Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p2-12.tif")));
    p212Image.setName("p212_image");
    p212Desc = new JLabel("OUT2 Level (%)");
    p212Desc.setName("p212_desc");
    out2LevelField = new NumericField(10, 3);
    out2LevelField.setDecimalPlaces(1);
    out2LevelField.setActive(true);
    out2LevelField.setName("p212_value");
    out2LevelField.setColumns(10);

    // One row per PID parameter, in the order p12 to p19, p110, p111, p211, p112, p212, p113, p114
    // and p115.
    GroupLayout pidLayout = new GroupLayout(pidPanel);
    pidLayout.setHorizontalGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createSequentialGroup().addContainerGap()
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addComponent(p115Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(p12Label).addComponent(p13Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(p14Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(p15Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(p16Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(p17Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(p18Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(p19Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(p110Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(p211Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(p112Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(p114Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(p113Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(p212Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(p111Label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createSequentialGroup().addGap(1)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p115Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addComponent(p114Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).addComponent(p113Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).addComponent(p212Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addComponent(p112Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE))).addComponent(p211Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).addComponent(p111Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE))
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p17Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addComponent(p110Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).addComponent(p19Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).addComponent(p12Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addComponent(p13Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).addComponent(p14Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).addComponent(p15Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addComponent(p16Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).addComponent(p18Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(pidLayout.createSequentialGroup()
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p12Desc).addComponent(p13Desc)
        .addComponent(p14Desc).addComponent(p15Desc).addComponent(p16Desc).addComponent(p110Desc)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
        .addComponent(p112Desc, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(p111Desc, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addComponent(p211Desc)
        .addComponent(p212Desc, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE).addComponent(p113Desc).addComponent(p114Desc).addComponent(p115Desc).addComponent(p17Desc)
        .addComponent(p19Desc)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(pidGroupCombo, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
        .addComponent(targetSvField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE).addComponent(proportionBandField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE).addComponent(integralTimeField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
        .addComponent(derivativeTimeField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE).addComponent(coolingHysteresisField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE).addComponent(heatingPeriodField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
        .addComponent(out1LevelField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE).addComponent(coolingPeriodField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE).addComponent(out2LevelField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
        .addComponent(out2PeriodField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE).addComponent(propBandCoefficientField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE).addComponent(deadBandField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
        .addComponent(pdOffsetField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE).addComponent(heatingHysteresisField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)))
        .addGroup(pidLayout.createSequentialGroup().addComponent(p18Desc)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 48, Short.MAX_VALUE).addComponent(integralOffsetField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)))
        .addGap(4)));
    pidLayout.setVerticalGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createSequentialGroup().addGap(1)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p12Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(pidGroupCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(p12Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p12Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p13Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(targetSvField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(p13Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p13Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p14Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p14Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(proportionBandField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(p14Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p15Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(integralTimeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(p15Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p15Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p16Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p16Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(derivativeTimeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(p16Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p17Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(pdOffsetField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(p17Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p17Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(p18Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p18Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(integralOffsetField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addComponent(p18Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p19Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p19Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(heatingHysteresisField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(p19Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p110Desc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(coolingHysteresisField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(p110Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addComponent(p110Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p111Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(heatingPeriodField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(p111Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p111Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p211Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(out1LevelField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(p211Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p211Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p112Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p112Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(coolingPeriodField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(p112Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p212Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p212Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(out2LevelField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(p212Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p113Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p113Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(out2PeriodField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(p113Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p114Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p114Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(propBandCoefficientField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(p114Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p115Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(deadBandField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(p115Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p115Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    pidPanel.setLayout(pidLayout);
    // The sub-panels stack top to bottom.
    pidColumn.setLayout(new BoxLayout(pidColumn, BoxLayout.Y_AXIS));
    pidColumn.add(pidPanel);
    // Read after pidPanel has its layout and contents. Pinning minimum and maximum to this size
    // stops mainLayout stretching the column, even though mainLayout allows it up to
    // Short.MAX_VALUE.
    Dimension pidColumnSize = pidColumn.getPreferredSize();
    // The same pinning is repeated for the trend settings, control and left columns below.
    pidColumn.setMinimumSize(pidColumnSize);
    pidColumn.setMaximumSize(pidColumnSize);

    // Shows the trend log path and lets the user pick a new one.
    JPanel trendOutputPanel = new JPanel();
    trendOutputPanel.setAlignmentY(0.0F);
    trendOutputPanel.setAlignmentX(0.0F);
    trendOutputPanel.setBackground(panelBackground);
    trendOutputPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Trend Output", TitledBorder.LEADING, TitledBorder.TOP, null,
        new Color(0, 0, 205)));
    outputFileField = new JTextField();
    outputFileField.setEnabled(false);
    outputFileField.setEditable(false);
    outputFileField.setColumns(10);
    JLabel outputFileLabel = new JLabel("Output File:");
    JButton browseButton = new JButton("Browse");
    // Picks the trend log file or folder; the chosen path is also stored in configFile.
    browseButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent event)
      {
        SerialSettings settings = SerialSettings.getInstance();
        File dir = new File(settings.getLogPath());
        JFileChooser chooser = new JFileChooser(dir);
        chooser.setDialogTitle("Select File");
        chooser.setApproveButtonText("Select");
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        chooser.setSelectedFile(dir);
        chooser.setCurrentDirectory(dir);
        FileNameExtensionFilter txtFilter = new FileNameExtensionFilter("Text File(s)", "txt");
        FileNameExtensionFilter csvFilter = new FileNameExtensionFilter("CSV File(s)", "csv");
        chooser.setFileFilter(txtFilter);
        chooser.addChoosableFileFilter(csvFilter);
        if (chooser.showOpenDialog(FrameUtils.getMainFrame()) == JFileChooser.APPROVE_OPTION)
        {
          configFile = chooser.getSelectedFile();
          // A file gets the extension of the selected filter; a folder is used as it is.
          if (!configFile.isDirectory())
          {
            // OK_CANCEL_OPTION: anything but OK keeps the existing file and returns.
            if (configFile.exists() && JOptionPane.showConfirmDialog(FrameUtils.getMainFrame(),
                "File already exists. Do you want to overwrite the file?", "Warning", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
              return;
            try
            {
              // The active filter's description decides the extension: Text means .txt, anything
              // else .csv.
              boolean writeTXT = chooser.getFileFilter().getDescription().contains("Text");
              // Make the file extension match the selected filter
              if (!configFile.getAbsolutePath().endsWith(".txt") && !configFile.getAbsolutePath().endsWith(".csv"))
              {
                // e.g. log with the CSV filter becomes log.csv, and a.txt with the CSV filter
                // becomes a.csv.
                String suffix = writeTXT ? ".txt" : ".csv";
                configFile = new File(configFile.getAbsolutePath() + suffix);
              }
              else if (configFile.getAbsolutePath().endsWith(".txt") && !writeTXT)
              {
                String fname = configFile.getAbsolutePath().replace(".txt", ".csv");
                configFile = new File(fname);
              }
              else if (configFile.getAbsolutePath().endsWith(".csv") && writeTXT)
              {
                String fname = configFile.getAbsolutePath().replace(".csv", ".txt");
                configFile = new File(fname);
              }
              configFile.createNewFile();
            }
            catch (IOException e)
            {
              AppLogger.logError(e);
            }
          }
          else if (!configFile.exists() && configFile.isDirectory())
          {
            configFile.mkdir();
          }
          // The log path is saved and, with a controller, the log is reopened on it.
          settings.setLogPath(configFile);
          if (controller != null)
            controller.openLog(configFile);
          outputFileField.setText(configFile.getAbsolutePath());
        }
        // Restart logging so the new output file is used
        if (controller != null && controller.isLogging())
        {
          controller.stopLogging();
          controller.startLogging();
        }
      }
    });

    GroupLayout trendOutputLayout = new GroupLayout(trendOutputPanel);
    trendOutputLayout.setHorizontalGroup(trendOutputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(trendOutputLayout.createSequentialGroup().addContainerGap()
        .addGroup(trendOutputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(trendOutputLayout.createSequentialGroup().addGap(10).addComponent(outputFileField, GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE))
        .addGroup(trendOutputLayout.createSequentialGroup().addComponent(outputFileLabel)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 102, Short.MAX_VALUE).addComponent(browseButton)))
        .addContainerGap()));
    trendOutputLayout.setVerticalGroup(trendOutputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(trendOutputLayout.createSequentialGroup()
        .addGroup(trendOutputLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(browseButton)
        .addComponent(outputFileLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(outputFileField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(21, Short.MAX_VALUE)));
    trendOutputPanel.setLayout(trendOutputLayout);

    JPanel trendOptionsPanel = new JPanel();
    trendOptionsPanel.setAlignmentY(0.0F);
    trendOptionsPanel.setAlignmentX(0.0F);
    trendOptionsPanel.setBackground(panelBackground);
    trendOptionsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Trend Options", TitledBorder.LEADING, TitledBorder.TOP, null,
        new Color(0, 0, 205)));
    // Trace checkboxes start ticked; each one's action listener shows or hides its series.
    processValueCheck = new PlainCheckBox();
    processValueCheck.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        handleProcessValueToggle();
      }
    });
    processValueCheck.setSelected(true);
    processValueCheck.setBackground(panelBackground);
    processValueCheck.setText("Process Value");
    // Read-only display fields on black. LiveRefresher fills them and chooseTraceColor recolours
    // their text.
    processValueField = new JTextField();
    processValueField.setAlignmentX(0.0F);
    processValueField.setHorizontalAlignment(SwingConstants.RIGHT);
    processValueField.setFont(new Font("Tahoma", Font.BOLD, 11));
    processValueField.setForeground(Color.RED);
    processValueField.setText("0.0 \u00ba");
    processValueField.setEditable(false);
    processValueField.setBackground(Color.BLACK);
    processValueField.setColumns(10);
    setPointCheck = new PlainCheckBox();
    setPointCheck.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        handleSetPointToggle();
      }
    });
    setPointCheck.setSelected(true);
    setPointCheck.setBackground(panelBackground);
    setPointCheck.setText("Set Point");
    setPointValueField = new JTextField();
    setPointValueField.setAlignmentX(0.0F);
    setPointValueField.setHorizontalAlignment(SwingConstants.RIGHT);
    setPointValueField.setFont(new Font("Tahoma", Font.BOLD, 11));
    setPointValueField.setForeground(new Color(0, 204, 0));
    setPointValueField.setText("0.0 \u00ba");
    setPointValueField.setEditable(false);
    setPointValueField.setColumns(10);
    setPointValueField.setBackground(Color.BLACK);
    setPointCheck.setSelected(true);
    setPointCheck.setBackground(panelBackground);
    setPointCheck.setText("Set Point");
    heatOutputCheck = new PlainCheckBox();
    heatOutputCheck.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        handleHeatingControlToggle();
      }
    });
    heatOutputCheck.setSelected(true);
    heatOutputCheck.setBackground(panelBackground);
    heatOutputCheck.setText("Control Value (H)");
    heatOutputField = new JTextField();
    heatOutputField.setAlignmentX(0.0F);
    heatOutputField.setHorizontalAlignment(SwingConstants.RIGHT);
    heatOutputField.setFont(new Font("Tahoma", Font.BOLD, 11));
    heatOutputField.setForeground(Color.ORANGE);
    heatOutputField.setText("0.00 %");
    heatOutputField.setEditable(false);
    heatOutputField.setColumns(10);
    heatOutputField.setBackground(Color.BLACK);
    // These calls still reach the swatches made in the constructor, which are replaced below; the
    // constructor colours the new ones afterwards.
    processValueSwatch.setBackground(processValueField.getForeground());
    processValueColorButton = new JButton();
    processValueColorButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        chooseTraceColor(e);
      }
    });
    processValueColorButton.setMargin(new Insets(2, 2, 2, 2));
    processValueColorButton.setIconTextGap(0);
    processValueColorButton.setHorizontalTextPosition(SwingConstants.LEFT);
    processValueColorButton.setForeground(new Color(51, 51, 255));
    setPointSwatch.setBackground(setPointValueField.getForeground());
    // The set point and ramp set point colour buttons are fixed at 30 by 12 pixels.
    setPointColorButton = new JButton();
    setPointColorButton.setMinimumSize(new Dimension(30, 12));
    setPointColorButton.setSize(new Dimension(30, 12));
    setPointColorButton.setPreferredSize(new Dimension(30, 12));
    setPointColorButton.setMaximumSize(new Dimension(30, 12));
    setPointColorButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        chooseTraceColor(e);
      }
    });
    setPointColorButton.setMargin(new Insets(2, 2, 2, 2));
    setPointColorButton.setIconTextGap(0);
    setPointColorButton.setHorizontalTextPosition(SwingConstants.LEFT);
    setPointColorButton.setForeground(new Color(51, 51, 255));
    controlValueHeatSwatch.setBackground(heatOutputField.getForeground());
    heatOutputColorButton = new JButton();
    heatOutputColorButton.setPreferredSize(new Dimension(30, 12));
    heatOutputColorButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        chooseTraceColor(e);
      }
    });
    heatOutputColorButton.setMargin(new Insets(2, 2, 2, 2));
    heatOutputColorButton.setIconTextGap(0);
    heatOutputColorButton.setHorizontalTextPosition(SwingConstants.LEFT);
    heatOutputColorButton.setForeground(new Color(51, 51, 255));
    // Autoscale, line fill and tool tip start unticked here; the constructor copies the chart's
    // settings into them.
    autoscaleCheck = new PlainCheckBox();
    autoscaleCheck.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        handleAutoscaleToggle();
      }
    });
    autoscaleCheck.setBackground(panelBackground);
    autoscaleCheck.setText("Autoscale");
    lineFillCheck = new PlainCheckBox();
    lineFillCheck.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        handleLineFillToggle();
      }
    });
    lineFillCheck.setBackground(panelBackground);
    lineFillCheck.setText("Line Fill");
    toolTipCheck = new PlainCheckBox();
    toolTipCheck.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        handleToolTipToggle();
      }
    });
    toolTipCheck.setBackground(panelBackground);
    toolTipCheck.setText("Tool Tip");
    // Control value (C) checkbox; updateEventControls sets its tick and enabled state from
    // heating/cooling.
    coolOutputCheck = new PlainCheckBox();
    coolOutputCheck.setAlignmentY(0.0F);
    coolOutputCheck.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        handleCoolingControlToggle();
      }
    });
    coolOutputCheck.setText("Control Value (C)");
    coolOutputCheck.setSelected(true);
    coolOutputCheck.setBackground(new Color(220, 220, 220));
    coolOutputField = new JTextField();
    coolOutputField.setAlignmentY(0.0F);
    coolOutputField.setAlignmentX(0.0F);
    coolOutputField.setText("0.00 %");
    coolOutputField.setHorizontalAlignment(SwingConstants.RIGHT);
    coolOutputField.setForeground(Color.YELLOW);
    coolOutputField.setFont(new Font("Tahoma", Font.BOLD, 11));
    coolOutputField.setEditable(false);
    coolOutputField.setColumns(10);
    coolOutputField.setBackground(Color.BLACK);
    coolOutputColorButton = new JButton();
    coolOutputColorButton.setPreferredSize(new Dimension(30, 12));
    coolOutputColorButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        chooseTraceColor(e);
      }
    });
    coolOutputColorButton.setMargin(new Insets(2, 2, 2, 2));
    coolOutputColorButton.setIconTextGap(0);
    coolOutputColorButton.setHorizontalTextPosition(SwingConstants.LEFT);
    coolOutputColorButton.setForeground(new Color(51, 51, 255));
    // Ramp set point checkbox, usable only in Ramp / Soak mode.
    rampSetPointCheck = new PlainCheckBox();
    rampSetPointCheck.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        handleRampSetPointToggle();
      }
    });
    rampSetPointCheck.setText("Ramp Set Point");
    rampSetPointCheck.setSelected(true);
    rampSetPointCheck.setBackground(panelBackground);
    rampSetPointField = new JTextField();
    rampSetPointField.setText("0.0 \u00ba");
    rampSetPointField.setHorizontalAlignment(SwingConstants.RIGHT);
    rampSetPointField.setForeground(new Color(102, 145, 245));
    rampSetPointField.setFont(new Font("Tahoma", Font.BOLD, 11));
    rampSetPointField.setEditable(false);
    rampSetPointField.setColumns(10);
    rampSetPointField.setBackground(Color.BLACK);
    rampSetPointField.setAlignmentX(0.0F);
    rampSetPointColorButton = new JButton();
    rampSetPointColorButton.setMinimumSize(new Dimension(30, 12));
    rampSetPointColorButton.setSize(new Dimension(30, 12));
    rampSetPointColorButton.setPreferredSize(new Dimension(30, 12));
    rampSetPointColorButton.setMaximumSize(new Dimension(30, 12));
    rampSetPointColorButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        chooseTraceColor(e);
      }
    });
    rampSetPointColorButton.setMargin(new Insets(2, 2, 2, 2));
    rampSetPointColorButton.setIconTextGap(0);
    rampSetPointColorButton.setHorizontalTextPosition(SwingConstants.LEFT);
    rampSetPointColorButton.setForeground(new Color(51, 51, 255));

    // Trace rows: checkbox, a 77-pixel value field and a 35-pixel colour button.
    GroupLayout trendOptionsLayout = new GroupLayout(trendOptionsPanel);
    trendOptionsLayout.setHorizontalGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(trendOptionsLayout.createSequentialGroup().addContainerGap()
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(trendOptionsLayout.createSequentialGroup()
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(trendOptionsLayout.createSequentialGroup().addComponent(autoscaleCheck, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(9)
        .addComponent(lineFillCheck, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(9).addComponent(toolTipCheck, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGroup(trendOptionsLayout.createSequentialGroup()
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(heatOutputCheck, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(coolOutputCheck, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(27)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(trendOptionsLayout.createSequentialGroup().addComponent(coolOutputField, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(coolOutputColorButton, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
        .addGroup(trendOptionsLayout.createSequentialGroup().addComponent(heatOutputField, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(heatOutputColorButton, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))))).addGap(61))
        .addGroup(trendOptionsLayout.createSequentialGroup()
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(setPointCheck, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
        .addComponent(processValueCheck, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE).addComponent(rampSetPointCheck, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)).addGap(27)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(trendOptionsLayout.createSequentialGroup().addComponent(rampSetPointField, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE).addGap(10)
        .addComponent(rampSetPointColorButton, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
        .addGroup(trendOptionsLayout.createSequentialGroup()
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(processValueField, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
        .addComponent(setPointValueField, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)).addGap(10)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(processValueColorButton, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
        .addComponent(setPointColorButton, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)))).addGap(60)))));
    trendOptionsLayout.setVerticalGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(trendOptionsLayout.createSequentialGroup()
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(autoscaleCheck, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(lineFillCheck, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(toolTipCheck, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(7)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
        .addGroup(trendOptionsLayout.createSequentialGroup()
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(processValueCheck, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(processValueField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(setPointCheck, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(setPointValueField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        .addGroup(trendOptionsLayout.createSequentialGroup().addComponent(processValueColorButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(setPointColorButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))).addGap(6)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(rampSetPointField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(rampSetPointCheck, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addComponent(rampSetPointColorButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(heatOutputField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(heatOutputCheck, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addComponent(heatOutputColorButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(coolOutputCheck, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(coolOutputField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(coolOutputColorButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGap(17)));
    trendOptionsPanel.setLayout(trendOptionsLayout);

    // Colour swatches shown inside the trace colour buttons
    processValueSwatch = new JPanel();
    // Each swatch is added into its colour button, so the button shows the trace colour.
    processValueSwatch.setAlignmentX(0.0F);
    processValueSwatch.setPreferredSize(new Dimension(10, 5));
    processValueSwatch.setSize(30, 10);
    processValueSwatch.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    processValueColorButton.add(processValueSwatch);
    setPointSwatch = new JPanel();
    setPointSwatch.setAlignmentX(0.0F);
    setPointSwatch.setSize(30, 10);
    setPointSwatch.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    setPointColorButton.add(setPointSwatch);
    controlValueHeatSwatch = new JPanel();
    controlValueHeatSwatch.setSize(30, 10);
    controlValueHeatSwatch.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    heatOutputColorButton.add(controlValueHeatSwatch);
    coolOutputSwatch = new JPanel();
    coolOutputSwatch.setAlignmentX(0.0F);
    coolOutputSwatch.setSize(30, 10);
    coolOutputSwatch.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    coolOutputColorButton.add(coolOutputSwatch);
    rampSetPointSwatch = new JPanel();
    rampSetPointSwatch.setAlignmentX(0.0F);
    rampSetPointSwatch.setSize(30, 10);
    rampSetPointSwatch.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    rampSetPointColorButton.add(rampSetPointSwatch);

    // Trend output above trend options, pinned to their combined preferred size.
    trendSettingsColumn.setLayout(new BoxLayout(trendSettingsColumn, BoxLayout.Y_AXIS));
    trendSettingsColumn.add(trendOutputPanel);
    trendSettingsColumn.add(trendOptionsPanel);
    Dimension trendSettingsSize = trendSettingsColumn.getPreferredSize();
    trendSettingsColumn.setMinimumSize(trendSettingsSize);
    trendSettingsColumn.setMaximumSize(trendSettingsSize);
    // Control setup, operation mode and alarm setup stack in that order.
    controlColumn.setLayout(new BoxLayout(controlColumn, BoxLayout.Y_AXIS));
    controlColumn.add(controlSetupPanel);
    controlColumn.add(operationModePanel);
    controlColumn.add(alarmSetupPanel);
    Dimension controlColumnSize = controlColumn.getPreferredSize();
    controlColumn.setMinimumSize(controlColumnSize);
    controlColumn.setMaximumSize(controlColumnSize);

    JPanel controllerSetupPanel = new JPanel();
    controllerSetupPanel.setBackground(panelBackground);
    controllerSetupPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Controller Setup", TitledBorder.LEADING, TitledBorder.TOP, null,
        new Color(0, 0, 205)));
    p312Label = new JLabel("P3-12");
    p312Label.setName("p312_label");
    p312Label.setHorizontalAlignment(SwingConstants.LEFT);
    // On-line configuration: blank, Disable and Enable.
    onlineConfigCombo = new ValueChangeComboBox();
    onlineConfigCombo.setName("p312_value");
    onlineConfigCombo.setModel(new DefaultComboBoxModel<>(new String[] { emptyText, disableItem, enableItem }));
    onlineConfigCombo.setEnabled(true);
    p312Desc = new JLabel("On-Line Configuration");
    p312Desc.setName("p312_desc");
    p210Label = new JLabel("P2-10");
    p210Label.setName("p210_label");
    p210Desc = new JLabel("Lock Mode");
    p210Desc.setName("p210_desc");
    lockModeCombo = new ValueChangeComboBox();
    lockModeCombo.setName("p210_value");
    lockModeCombo.setEnabled(true);
    // Lock mode: blank, Unlocked, Lock All Keys and SV Change Only.
    lockModeCombo.setModel(new DefaultComboBoxModel<>(new String[] { emptyText, unlockedItem, lockAllKeysItem, svChangeOnlyItem }));
    p312Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p3-12.tif")));
    p312Image.setName("p312_image");
    p210Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p2-10.tif")));
    p210Image.setName("p210_image");

    GroupLayout controllerLayout = new GroupLayout(controllerSetupPanel);
    controllerLayout.setHorizontalGroup(controllerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(controllerLayout.createSequentialGroup().addContainerGap()
        .addGroup(controllerLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p312Label).addComponent(p210Label))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(controllerLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(p312Image).addComponent(p210Image))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(controllerLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p312Desc).addComponent(p210Desc))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 64, Short.MAX_VALUE)
        .addGroup(controllerLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addComponent(lockModeCombo, 0, 0, Short.MAX_VALUE).addComponent(onlineConfigCombo, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)).addGap(3)));
    controllerLayout.setVerticalGroup(controllerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(controllerLayout.createSequentialGroup()
        .addGroup(controllerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(controllerLayout.createSequentialGroup()
        .addGroup(controllerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p312Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(p312Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p312Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(controllerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p210Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(p210Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p210Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
        .addGroup(controllerLayout.createSequentialGroup().addComponent(onlineConfigCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lockModeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        .addContainerGap(12, Short.MAX_VALUE)));
    controllerSetupPanel.setLayout(controllerLayout);

    inputSetupPanel = new JPanel();
    inputSetupPanel.setAlignmentY(0.0F);
    inputSetupPanel.setBackground(panelBackground);
    inputSetupPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Input Setup", TitledBorder.LEADING, TitledBorder.TOP, null,
        new Color(0, 0, 205)));
    p31Label = new JLabel("P3-1");
    p31Label.setName("p31_label");
    inputTypeCombo = new ValueChangeComboBox();
    // Input type changes rebuild the unit and decimal point combos through handleComboBoxAction.
    inputTypeCombo.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        handleComboBoxAction(e);
      }
    });
    // Nineteen entries: the blank, thirteen temperature inputs and five analog inputs.
    inputTypeCombo.setModel(new DefaultComboBoxModel<>(new String[] { emptyText, KTypeText, JTypeText, TTypeText, ETypeText, NTypeText,
        RTypeText, STypeText, BTypeText, LTypeText, UTypeText, TXKText, JPt100Text, PT100_LABEL, volt05Item, VOLTAGE_0_10_LABEL,
        CURRENT_0_20_LABEL, ma420Item, RANGE_0_50MV }));
    inputTypeCombo.setName("p31_value");
    inputTypeCombo.setEnabled(true);
    p31Desc = new JLabel("Input Type");
    p31Desc.setName("p31_desc");
    p32Label = new JLabel("P3-2");
    p32Label.setName("p32_label");
    p32Desc = new JLabel("Unit");
    p32Desc.setName("p32_desc");
    unitCombo = new ValueChangeComboBox();
    unitCombo.setModel(new DefaultComboBoxModel<>(new String[] { emptyText, fahrenheitItem, celsiusItem }));
    unitCombo.setName("p32_value");
    p23Label = new JLabel("P2-3");
    p23Label.setName("p23_label");
    p23Desc = new JLabel("Decimal Point Position");
    p23Desc.setName("p23_desc");
    decimalPointCombo = new ValueChangeComboBox();
    // All four decimal formats until updateOptionLimits trims the list for the input type.
    decimalPointCombo.setModel(new DefaultComboBoxModel<>(new String[] { emptyText, decimal0Format, decimal1Format, decimal2Format, decimal3Format }));
    decimalPointCombo.setName("p23_value");
    p33Label = new JLabel("P3-3");
    p33Label.setName("p33_label");
    p33Desc = new JLabel("Range High");
    p33Desc.setName("p33_desc");
    p34Label = new JLabel("P3-4");
    p34Label.setName("p34_label");
    p34Desc = new JLabel("Range Low");
    p34Desc.setName("p34_desc");
    // Range and offset fields are dirty and active, so they are scaled by the device factor.
    rangeHighField = new NumericField(10, 3);
    rangeHighField.setDirty(true);
    rangeHighField.setActive(true);
    rangeHighField.setName("p33_value");
    rangeHighField.setColumns(10);
    rangeLowField = new NumericField(10, 3);
    rangeLowField.setDirty(true);
    rangeLowField.setActive(true);
    rangeLowField.setName("p34_value");
    rangeLowField.setColumns(10);
    offsetField = new NumericField(10, 3);
    offsetField.setActive(true);
    offsetField.setDirty(true);
    offsetField.setName("p116_value");
    offsetField.setColumns(10);
    p31Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p3-1.tif")));
    p31Image.setName("p31_image");
    p32Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p3-2.tif")));
    p32Image.setName("p32_image");
    p23Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p2-3.tif")));
    p23Image.setName("p23_image");
    p33Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p3-3.tif")));
    p33Image.setName("p33_image");
    p34Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p3-4.tif")));
    p34Image.setName("p34_image");
    p116Label = new JLabel("P1-16");
    p116Label.setName("p116_label");
    p116Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-16.tif")));
    p116Image.setName("p116_image");
    p116Desc = new JLabel("Offset");
    p116Desc.setName("p116_desc");

    GroupLayout inputLayout = new GroupLayout(inputSetupPanel);
    inputLayout.setHorizontalGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(inputLayout.createSequentialGroup().addContainerGap()
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(inputLayout.createSequentialGroup()
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(inputLayout.createSequentialGroup().addComponent(p32Label, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE).addGap(6)
        .addComponent(p32Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(p32Desc, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
        .addGroup(inputLayout.createSequentialGroup().addComponent(p31Label, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE).addGap(6)
        .addComponent(p31Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p31Desc))
        .addGroup(inputLayout.createSequentialGroup()
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p23Label, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
        .addComponent(p33Label, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)).addGap(6)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addGroup(inputLayout.createSequentialGroup().addComponent(p33Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p33Desc))
        .addGroup(inputLayout.createSequentialGroup().addComponent(p23Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p23Desc)))))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 16, Short.MAX_VALUE)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(unitCombo, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
        .addComponent(decimalPointCombo, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE).addComponent(inputTypeCombo, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE).addComponent(rangeHighField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)))
        .addGroup(inputLayout.createSequentialGroup()
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(inputLayout.createSequentialGroup().addComponent(p116Label, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE).addGap(6)
        .addComponent(p116Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p116Desc))
        .addGroup(inputLayout.createSequentialGroup().addComponent(p34Label, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE).addGap(6)
        .addComponent(p34Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p34Desc)))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 66, Short.MAX_VALUE)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(rangeLowField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
        .addComponent(offsetField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)))).addGap(3)));
    inputLayout.setVerticalGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(inputLayout.createSequentialGroup()
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(inputLayout.createSequentialGroup()
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p31Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(p31Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p31Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p32Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(p32Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p32Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p23Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(p23Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p23Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
        .addGroup(inputLayout.createSequentialGroup().addComponent(inputTypeCombo, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(unitCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(decimalPointCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(p33Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(rangeHighField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(p33Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addComponent(p33Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(p34Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addComponent(rangeLowField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(p34Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p34Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(offsetField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent(p116Desc, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addComponent(p116Label, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(p116Image, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        .addContainerGap(6, Short.MAX_VALUE)));
    inputSetupPanel.setLayout(inputLayout);

    outputSetupPanel = new JPanel();
    outputSetupPanel.setBackground(panelBackground);
    outputSetupPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Output 1 Setup (Analog Output)", TitledBorder.LEADING,
        TitledBorder.TOP, null, new Color(0, 0, 205)));
    p117Label = new JLabel("P1-17");
    p117Label.setName("p117_label");
    p117Desc = new JLabel("High Adjustment");
    p117Desc.setName("p117_desc");
    // Output adjustments keep the NumericField defaults for the dirty and active flags.
    out1HighAdjustField = new NumericField(10, 2);
    out1HighAdjustField.setName("p117_value");
    out1HighAdjustField.setColumns(10);
    p118Label = new JLabel("P1-18");
    p118Label.setName("p118_label");
    p118Desc = new JLabel("Low Adjustment");
    p118Desc.setName("p118_desc");
    out1LowAdjustField = new NumericField(10, 2);
    out1LowAdjustField.setName("p118_value");
    out1LowAdjustField.setColumns(10);
    p117Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-17.tif")));
    p117Image.setName("p117_image");
    p118Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-18.tif")));
    p118Image.setName("p118_image");

    GroupLayout outputLayout = new GroupLayout(outputSetupPanel);
    outputLayout.setHorizontalGroup(outputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(outputLayout.createSequentialGroup().addContainerGap()
        .addGroup(outputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(outputLayout.createSequentialGroup().addComponent(p118Label)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p118Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p118Desc))
        .addGroup(outputLayout.createSequentialGroup().addComponent(p117Label)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p117Image, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p117Desc)))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 37, Short.MAX_VALUE)
        .addGroup(outputLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(out1HighAdjustField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
        .addComponent(out1LowAdjustField, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)).addGap(3)));
    outputLayout.setVerticalGroup(outputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(outputLayout.createSequentialGroup()
        .addGroup(outputLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p117Label).addComponent(p117Desc)
        .addComponent(p117Image, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(out1HighAdjustField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(outputLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p118Label)
        .addComponent(p118Desc).addComponent(p118Image, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(out1LowAdjustField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(12, Short.MAX_VALUE)));
    outputSetupPanel.setLayout(outputLayout);

    JPanel connectionPanel = new JPanel();
    connectionPanel.setBackground(panelBackground);
    connectionPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Device Connection", TitledBorder.LEADING, TitledBorder.TOP, null,
        new Color(0, 0, 205)));
    JLabel addressLabel = new JLabel("Address");
    addressSpinner = new JSpinner();
    // Address model: start 1, minimum 1, maximum 247, step 1.
    addressSpinner.setModel(new SpinnerNumberModel(1, 1, 247, 1));
    // The "#" pattern shows the address without grouping separators.
    JSpinner.NumberEditor addressEditor = new JSpinner.NumberEditor(addressSpinner, "#");
    addressSpinner.setEditor(addressEditor);
    ((JSpinner.DefaultEditor) addressSpinner.getEditor()).getTextField().addKeyListener(new KeyAdapter()
    {
      public final void keyReleased(KeyEvent e)
      {
        // Enter in the address field connects when not already connected
        if (e.getKeyCode() == KeyEvent.VK_ENTER && !isRunning())
        {
          // Enter connects only while disconnected.
          connect();
          updateButtonStates();
        }
      }
    });
    connectButton = new JButton("Connect");
    connectButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        connect();
      }
    });
    disconnectButton = new JButton("Disconnect");
    disconnectButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        // Disconnect also refreshes the button states at once.
        disconnect();
        updateButtonStates();
      }
    });

    GroupLayout connectionLayout = new GroupLayout(connectionPanel);
    connectionLayout.setHorizontalGroup(connectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(connectionLayout.createSequentialGroup().addContainerGap().addComponent(addressLabel)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(addressSpinner, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
        .addGap(18, 18, Short.MAX_VALUE).addComponent(connectButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(disconnectButton).addGap(5)));
    connectionLayout.setVerticalGroup(connectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(connectionLayout.createSequentialGroup()
        .addGroup(connectionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(addressLabel)
        .addComponent(addressSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(connectButton).addComponent(disconnectButton)).addContainerGap(12, Short.MAX_VALUE)));
    connectionPanel.setLayout(connectionLayout);

    JPanel configOptionsPanel = new JPanel();
    configOptionsPanel.setBackground(panelBackground);
    configOptionsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Configuration Options", TitledBorder.LEADING, TitledBorder.TOP,
        null, new Color(0, 0, 205)));
    openFileButton = new JButton("Open File");
    openFileButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        SerialSettings settings = SerialSettings.getInstance();
        File dir = new File(settings.getConfigPath());
        JFileChooser chooser = new JFileChooser(dir);
        chooser.setDialogTitle("Open File");
        chooser.setApproveButtonText("Open");
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setSelectedFile(dir);
        chooser.setCurrentDirectory(dir);
        chooser.setFileFilter(new FileNameExtensionFilter("Config File(s)", "cfg"));
        if (chooser.showOpenDialog(FrameUtils.getMainFrame()) == JFileChooser.APPROVE_OPTION)
        {
          configFile = chooser.getSelectedFile();
          // Marks the panel dirty so the next connect asks whether to write these values to the
          // device.
          dirty = true;
          // A missing file or a folder is not read, but its path is still recorded.
          if (configFile.exists() && !configFile.isDirectory())
            loadConfigFile();
          settings.setConfigPath(configFile);
          configPathField.setText(configFile.getAbsolutePath());
        }
      }
    });
    writeFileButton = new JButton("Write File to Device");
    writeFileButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        // Blocks ConnectTask from joining the chart and the monitor for this temporary connection.
        connectBlocked = true;
        Thread connectTask = new Thread(new ConnectTask(), "Connecting...");
        // Threads are built first but started only after the confirmation.
        Thread loadTask = new Thread(new LoadConfigTask(), "Reading Confif File...");
        Thread reloadTask = new Thread(new ReloadTask(), "Populating Attrs...");
        Thread applyTask = new Thread(new ApplyControllerTask(), "Writing Attrs...");
        Thread refreshTask = new Thread(new RefreshTask(), "Disconnecting...");
        if (JOptionPane.showConfirmDialog(FrameUtils.getMainFrame(),
            "Do you want to overwrite the current controller configuration?", "Warning", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
          return;
        // Connect temporarily when no connection is open, and disconnect again afterwards
        boolean didConnect = false;
        // When already connected the file is not reloaded: the current panel values are pushed
        // instead.
        if (!isRunning())
        {
          // dirty is cleared so ConnectTask reloads from the device instead of asking, and the
          // file loaded next then overwrites the widgets.
          dirty = false;
          didConnect = true;
          connectTask.start();
          try
          {
            // Each task is joined before the next starts, so they run in sequence and this handler
            // holds the event thread until they end.
            connectTask.join();
          }
          catch (InterruptedException e1)
          {
            e1.printStackTrace();
          }
          loadTask.start();
          try
          {
            loadTask.join();
          }
          catch (InterruptedException e1)
          {
            e1.printStackTrace();
          }
        }
        // saveSettings copies the widgets into the device model, and pushAll then writes them.
        reloadTask.start();
        try
        {
          reloadTask.join();
        }
        catch (InterruptedException e1)
        {
          e1.printStackTrace();
        }
        applyTask.start();
        try
        {
          applyTask.join();
        }
        catch (InterruptedException e1)
        {
          e1.printStackTrace();
        }
        // RefreshTask disconnects again only if this handler made the connection; it is started
        // without a join.
        if (didConnect)
          refreshTask.start();
        // connectBlocked is lowered and logging restarts on the controller.
        connectBlocked = false;
        controller.startLogging();
      }
    });
    saveFileButton = new JButton("Save File");
    saveFileButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        saveConfig();
      }
    });
    // Its initial text is replaced in the constructor by the saved config path.
    configPathField = new JTextField();
    configPathField.setEditable(false);
    configPathField.setEnabled(false);
    configPathField.setText("C:\\Documents\\Solo Configurations\\Heater");
    configPathField.setColumns(10);

    GroupLayout configLayout = new GroupLayout(configOptionsPanel);
    configLayout.setHorizontalGroup(configLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(configLayout.createSequentialGroup().addContainerGap()
        .addGroup(configLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(configPathField, GroupLayout.DEFAULT_SIZE, 297, Short.MAX_VALUE)
        .addGroup(configLayout.createSequentialGroup().addComponent(saveFileButton)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(openFileButton)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(writeFileButton))).addGap(3)));
    configLayout.setVerticalGroup(configLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(configLayout.createSequentialGroup().addComponent(configPathField, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(configLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(writeFileButton).addComponent(openFileButton)
        .addComponent(saveFileButton)).addContainerGap(12, Short.MAX_VALUE)));
    configOptionsPanel.setLayout(configLayout);

    // Connection, configuration options, controller setup, input setup and output setup stack in
    // that order.
    leftColumn.setLayout(new BoxLayout(leftColumn, BoxLayout.Y_AXIS));
    leftColumn.add(connectionPanel);
    leftColumn.add(configOptionsPanel);
    leftColumn.add(controllerSetupPanel);
    leftColumn.add(inputSetupPanel);
    leftColumn.add(outputSetupPanel);
    Dimension leftColumnSize = leftColumn.getPreferredSize();
    leftColumn.setMinimumSize(leftColumnSize);
    leftColumn.setMaximumSize(leftColumnSize);
    // Installs the main layout after every column has been filled and pinned.
    setLayout(mainLayout);
  }
}
