package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class ControllerPanel extends BaseGraphPanel {

	/**
	 * Commits a NumericField's edit when focus leaves it. Sources that are not NumericFields are
	 * ignored, and an unchanged field is not parsed, so tabbing through fields sends nothing.
	 */
	final class FocusCommitListener implements FocusListener {
		private ControllerPanel outer;

		public FocusCommitListener(ControllerPanel cPanel) {
			outer = cPanel;
		}

		@Override
		// invoked when this component gains the keyboard focus.
		public void focusGained(FocusEvent e) {
		}

		@Override
		// invoked when this component loses the keyboard focus.
		public void focusLost(FocusEvent e) {
			if ((e.getSource() instanceof NumericField)) {

				NumericField field = (NumericField) e.getSource();

				if (field.hasChanged()) {
					outer.parseField(field);
				}
			}
		}

	}

	/**
	 * Runnable that calls saveSettings on this panel when run.
	 */
	final class ReloadTask implements Runnable {
		private ControllerPanel outer;

		public ReloadTask() {
			outer = ControllerPanel.this;
		}

		@Override
		public final void run() {
			outer.saveSettings();
		}

	}

	/**
	 * Runnable that calls loadSettings on this panel when run.
	 */
	final class LoadConfigTask implements Runnable {
		private ControllerPanel outer;

		public LoadConfigTask() {
			outer = ControllerPanel.this;
		}

		@Override
		public final void run() {
			outer.loadSettings();
		}
	}

	/**
	 * Cleared by the connection-loss listener when this panel's controller drops. While false,
	 * combo changes are not written to the device.
	 */
	boolean connected = false;

	@SuppressWarnings("unused")
	private boolean connected2 = false;

	/**
	 * Only the alarm 6 combo branch of valueChangeListener reads this. While it is true, that
	 * branch does nothing.
	 */
	private boolean dirty = false;

	@SuppressWarnings("unused")
	private boolean connectBlocked = false;

	private JScrollPane parameterScroll;

	private DeviceTabPane tabPane = null;

	Device controller = null;

	private DeviceMonitor connection = null;

	/**
	 * Built once in the constructor. It stays null if the digest or the encoding lookup fails.
	 */
	private SecretKey secretKey = null;

	private String commsHeader = "#COMMS";
	private String paramsHeader = "#PARAMS";
	private String rampSoakHeader = "#RAMPSOAK";

	private static Color panelBackground = new Color(220, 220, 220);

	private File dataFile = null;

	NumericField setPointField;
	private NumericField lowLimitField;
	private NumericField highLimitField;

	private ValueChangeComboBox svCombo;
	private NumericField pvOffsetField;
	private NumericField pvFilterField;
	private NumericField outputLowField;
	private NumericField integralTimeField;
	private JTextField configPathField;
	private JTextField processValueField;
	private JTextField backgroundColorHex;
	private JTextField alarmColorPanel;
	private JTextField outputFileField;

	private JPanel topPanel = null;
	private JPanel leftPanel = null;
	private JPanel rightPanel = null;
	private JPanel bottomPanel = null;
	private JPanel controlValueHeatSwatch;

	private JButton applyButton;
	private JButton applyButton4;
	private JButton applyButton5;

	private JPanel buttonPanel;

	private TitledBorder pidBorder = null;

	private String onOffItem = "ON - OFF";
	private String titleText = "PID Parameter Setup";
	private String manualItem = "Manual";
	private static String emptyText = "";
	private static String patternStepText = "Pattern-Step";
	private static String svText = "SV";
	private static String timeLeftText = "Time Left";
	private static String enableItem = "Enable";
	private static String disableItem = "Disable";
	private static String MODE_PID = "PID";
	private static String MODE_ON_OFF = "On / Off";
	private static String MODE_MANUAL = "Manual";
	private static String MODE_RAMP_SOAK = "Ramp / Soak";
	private static String heatingItem = "Heating";
	private static String coolingItem = "Cooling";
	private static String heatCoolLabel = "Heating / Cooling";
	private static String coolHeatLabel = "Cooling / Heating";
	private static String unlockedItem = "Unlocked";
	private static String lockAllKeysItem = "Lock All Keys";
	private static String svChangeOnlyItem = "SV Change Only";
	private static String option0 = "0";
	private static String option1 = "1";
	private static String option2 = "2";
	private static String option3 = "3";
	private static String option4 = "4 (Auto)";

	/**
	 * The leading number in each label is the alarm type code. Codes 1, 4, 5, 8 and 11 to 13 have
	 * no label here.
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

	private static String disableAlarmItem = "Disable";
	@SuppressWarnings("unused")
	private static String alarm1Item = "Alarm 1";
	@SuppressWarnings("unused")
	private static String alarm2Item = "Alarm 2";
	@SuppressWarnings("unused")
	private static String alarm3Item = "Alarm 3";
	private static String STOP = "Stop";
	private static String RUN = "Run";
	private static String STOP_PROGRAM = "Stop Program";
	private static String HOLD_PROGRAM = "Hold Program";
	private static String stopAutoTuneItem = "Stop";
	private static String startAutoTuneItem = "Start";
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
	private static String fahrenheitItem = "F";
	private static String celsiusItem = "C";
	private static String maText = "mA";
	private static String voltText = "V";
	/**
	 * The leading digit is the number of decimal places. The asterisks show digit positions, so "3
	 * (*.***)" is one whole digit and three decimals.
	 */
	private static String decimal0Format = "0 (****)";
	private static String decimal1Format = "1 (***.*)";
	private static String decimal2Format = "2 (**.**)";
	private static String decimal3Format = "3 (*.***)";

	private JLabel p31Label;
	private JLabel p312Label;
	private JLabel p31Image;

	private ValueChangeComboBox modeCombo;
	private JLabel p32Label;
	private JLabel lowLimitLabel;
	private JLabel highLimitLabel;

	private ValueChangeComboBox alarm1Combo;

	private JLabel alarm1Label;
	private JLabel alarm2Label;
	private JLabel alarm3Label;

	private ValueChangeComboBox alarm2Combo;

	private JLabel alarm1ValueLabel;
	private JLabel alarm2ValueLabel;
	private JLabel alarm3ValueLabel;
	private JLabel alarm4Label;
	private JLabel alarm4ValueLabel;
	private ValueChangeComboBox unitCombo;
	private JLabel alarm5Label;
	private JLabel alarm5ValueLabel;
	private ValueChangeComboBox alarm6Combo;
	private JLabel alarm6Label;
	private JLabel alarm6ValueLabel;
	NumericField alarm6Field;
	private JLabel p34Label;
	private JLabel p34Image;
	private JLabel rangeLowLabel;
	private JLabel cycleLabel;
	private JLabel controlLabel;
	private JLabel offsetLabel;
	private JLabel integralLabel;
	private JLabel derivativeLabel;
	private JLabel deadbandLabel;
	private JLabel gainLabel;
	private JLabel offsetLabel2;
	private JLabel filterLabel;
	private JLabel heatingLabel;
	private JLabel p35Label;
	private JLabel p35Image;
	private JButton applyButton2;
	private ValueChangeComboBox controlModeCombo;
	private JLabel controlModeLabel;
	private JLabel eventOneLabel;
	private JLabel p36Label;
	private ValueChangeComboBox eventTwoCombo;
	private JLabel p37Image;
	private JLabel heatingCoolingLabel;
	private JLabel lowRangeLabel;
	private JLabel eventLabelA;
	private ValueChangeComboBox imageCombo;
	private JLabel eventLabelB;
	private JLabel eventLabelC;
	private JLabel eventLabelD;
	private JLabel eventLabelE;
	private JLabel eventLabelF;
	private JLabel p14Label;
	private JLabel imageLabelB;
	private JLabel dwellLabel;
	private JLabel holdTimeLabel;
	private JLabel endLabel;
	private JLabel integralTimeLabel;
	private JLabel p16Label;
	private JLabel imageLabelD;
	private JLabel derivativeTimeLabel;
	private JLabel p17Label;
	private JLabel p17Image;
	private JLabel p17Label3;
	private JLabel cycleCountLabel;
	private NumericField cycleField;
	private JLabel cycleTimeLabel;
	private JLabel cycleTargetLabel;
	private JLabel cycleValueLabel;
	private NumericField heatingHysteresisField;
	private JLabel modeLabel;
	private JLabel heatingHysteresisLabel;
	private JLabel lockLabel;
	private NumericField coolingHysteresisField;
	private JLabel lockValueLabel;
	private JLabel coolingHysteresisLabel;
	private JLabel p111Label;
	private JLabel p111Image;
	private JLabel outPeriod1Label;
	private JLabel lowerLimitLabel;
	private NumericField coolingPeriodField;
	private JLabel p112Image;
	private JLabel lowerAlarmLabel;
	private JLabel coolingPeriodLabel;
	private NumericField deadbandField;
	private JLabel lowerAlarmLabel2;
	private JLabel hysteresisValueLabel;
	private JLabel perAreaLabel;
	private NumericField outputRangeField;
	private JLabel deadbandValueLabel;
	private JLabel outputValueLabel;
	private JLabel outputLimitLabel;
	private NumericField autoTuneField;
	private JLabel outputRangeLabel;
	private JLabel autoTuneLabel;
	private JLabel autoTuneValueLabel;
	private ValueChangeComboBox autoTuneCombo;
	private JLabel autoTuneStateLabel;
	private JLabel tuneLabel;
	private JLabel tuneValueLabel;
	private ValueChangeComboBox runModeCombo;
	private JLabel startLabel;
	private JLabel tuneRateLabel;
	private JLabel tuneDwellLabel;

	private ValueChangeComboBox alarmOneCombo;
	private JLabel runStateLabel;
	private JLabel tuneEndLabel;
	private JLabel tuneTargetLabel;
	private NumericField alarmOneField;
	private JLabel primaryLabel1;
	private JLabel primaryLabel2;
	private JLabel primaryLabel3;
	private ValueChangeComboBox alarmTwoCombo;
	private JLabel tuneStepLabel;
	private JLabel tuneStepLabel2;
	private JLabel tuneStepLabel3;
	private NumericField alarmTwoField;
	private JLabel secondaryLabel1;
	private JLabel secondaryLabel2;
	private JLabel secondaryLabel3;
	private NumericField alarmThreeField;
	private JLabel secondaryLabel4;
	private JLabel secondaryLabel5;
	private JLabel secondaryLabel6;
	private ValueChangeComboBox alarmThreeCombo;
	private JLabel tuneStepLabel4;
	private JLabel tuneStepLabel11;
	private JLabel tuneStepLabel12;
	private NumericField alarmFourField;
	private JLabel tertiaryLabel1;
	private JLabel tertiaryLabel2;
	private JLabel tertiaryLabel3;
	private NumericField alarmFiveField;
	private JLabel tertiaryLabel4;
	private JLabel tertiaryLabel5;
	private JLabel tertiaryLabel6;
	private ValueChangeComboBox eventCombo;
	private JPanel tuneStepPanel;
	private JPanel primaryPanel;
	private JPanel secondaryPanel;
	private JLabel tuneStepLabel13;
	private JLabel p311Label1;
	private JLabel p311Label2;
	private JLabel p311Label3;
	private JLabel jLabel19;
	private JLabel jLabel3;

	private ValueTable dataTable = null;

	ImageIcon evOffTopIcon = null;
	ImageIcon evOffMidIcon = null;
	ImageIcon evOffBottomIcon = null;
	ImageIcon greenIcon = null;
	ImageIcon image5 = null;
	ImageIcon image6 = null;
	ImageIcon blueIcon = null;
	ImageIcon iconLeft = null;
	ImageIcon errorIcon = null;
	ImageIcon image10 = null;
	ImageIcon image11 = null;
	ImageIcon image12 = null;
	ImageIcon iconRight = null;
	ImageIcon image14 = null;
	ImageIcon idleIcon = null;
	ImageIcon iconStatus = null;
	ImageIcon image17 = null;
	ImageIcon image18 = null;

	/**
	 * The cast assumes every registered source is a NumericField. Adding this listener to any
	 * other component throws ClassCastException on its first action.
	 */
	private ActionListener actionListener = new ActionListener() {
		@Override
		public final void actionPerformed(final ActionEvent e) {
			final NumericField field = (NumericField) e.getSource();
			if (field.hasChanged()) {
				parseField(field);
			}
		}
	};

	private FocusListener focusListener = new FocusCommitListener(this);

	/**
	 * Writes a combo's new selection to the controller under the combo's name. It also refreshes
	 * dependent controls.
	 */
	private PropertyChangeListener valueChangeListener = new PropertyChangeListener() {
		@Override
		public final void propertyChange(final PropertyChangeEvent evt) {
			// Entered when there is no controller, the device is configured, or the panel is not
			// connected. Only the alarm 6 path below can do anything in that state.
			if (!(ControllerPanel.this.controller != null)
					|| ControllerPanel.this.controller.getDevice().isConfigured() || !ControllerPanel.this.connected) {

				// Continues only for the alarm 6 combo, with a controller, while not dirty and not
				// configured. With no controller the first operand is already true, so getDevice
				// is never reached.
				if (!(evt.getSource() == ControllerPanel.this.alarm6Combo
						&& ControllerPanel.this.controller != null && !ControllerPanel.this.dirty)
						|| ControllerPanel.this.controller.getDevice().isConfigured()) {
					return;
				}

				// Both values are selected index minus one. A combo left on index 0 sends -1.
				ControllerPanel.this.controller.getDevice()
						.setMode(ControllerPanel.this.alarm6Combo.getSelectedIndex() - 1);
				ControllerPanel.this.controller.getDevice()
						.setState(ControllerPanel.this.alarm2Combo.getSelectedIndex() - 1);

				// Reload so the other fields reflect the new mode and state.
				loadSettings();
				return;
			}

			if (!(evt.getSource() instanceof ValueChangeComboBox)) {
				return;
			}

			final ValueChangeComboBox combo = (ValueChangeComboBox) evt.getSource();
			// An event with no real selection change sends nothing to the device.
			if ((combo == null) || (combo.isSelectionChanged() == false)) {
				return;
			}

			// The alarm 1 combo skips device values; its third entry maps to 11
			int selIndex;
			// Worked example for alarm 1: selected index 3 is sent as 11, and selected index 2 is
			// sent as 1. Every other combo sends index minus one.
			if (evt.getSource() == ControllerPanel.this.alarm1Combo) {
				if (combo.getSelectedIndex() - 1 == 2) {
					selIndex = 11;
				} else {
					selIndex = combo.getSelectedIndex() - 1;
				}
			} else {
				selIndex = combo.getSelectedIndex() - 1;
			}

			// The combo's name is the key for the value. Renaming a combo changes which device
			// value it writes.
			ControllerPanel.this.controller.setValue(combo.getName(), selIndex);

			if (evt.getSource() == ControllerPanel.this.modeCombo) {
				updateModeControls();
			}

			// updateRangeOptions runs for every combo except the mode combo at selected index 1.
			if ((evt.getSource() != ControllerPanel.this.modeCombo)
					|| ((evt.getSource() == ControllerPanel.this.modeCombo)
							&& (ControllerPanel.this.modeCombo.getSelectedIndex() != 1))) {
				updateRangeOptions();
			}

			// Alarm 6 also sets the device scale, again as index minus one. The step controls are
			// then re-enabled or disabled to match.
			if (evt.getSource() == ControllerPanel.this.alarm6Combo) {
				ControllerPanel.this.controller.getDevice()
						.setScale(ControllerPanel.this.alarm6Combo.getSelectedIndex() - 1);
				updateStepEnabled();
			}
		}

	};

	/**
	 * Refreshes button states on any property change, but only once a controller is assigned.
	 */
	private PropertyChangeListener propertyChangeHandler = new PropertyChangeListener() {
		@Override
		public final void propertyChange(final PropertyChangeEvent evt) {
			if (ControllerPanel.this.controller != null) {
				updateButtonStates();
			}
		}

	};

	private PlainCheckBox pidRadio;

	private PlainCheckBox autoStartCheck;

	private PlainCheckBox ramperRadio;

	private PlainCheckBox onOffRadio;

	private PlainCheckBox autoTuneRadio;

	private PlainCheckBox manualRadio;

	private PlainCheckBox runRadio;

	private JSpinner addressSpinner;
	private JButton disconnectButton;

	private NumericField alarmField1;
	private NumericField alarmField2;
	private NumericField alarmField3;
	private NumericField alarmField4;
	private NumericField alarmField5;
	private NumericField alarmField6;
	private NumericField alarmField7;

	private JTextField outputPercentTwoField;

	private JButton refreshButton;

	private PlainCheckBox heatingCheck;

	private JButton connectButton;

	private JButton reloadButton;

	private JButton saveButton;

	private JButton loadButton;

	private JPanel footerPanel;

	private JPanel footerPanel2;

	private JPanel cardPanel;

	private JLabel infoLabel;

	private JLabel errorLabel;

	private JLabel primaryExtraLabel1;

	private JButton runButton;

	private JButton stopButton;

	int layoutMode = 1;

	private JButton holdButton;

	private JTextField colorText;

	/**
	 * The order of steps matters. The connection listener is registered first. The UIManager
	 * border is set before the titled border reads it. Components created by initComponents are
	 * used only after that call. The chart model is created before the checkboxes read from it.
	 */
	public ControllerPanel(final DeviceTabPane tabPane) {
		super();
		this.tabPane = tabPane;

		connection = DeviceMonitor.getInstance();
		// Reacts only when the lost device is this panel's controller. It stops logging and marks
		// the panel disconnected. Connect and the address spinner are enabled again, and
		// Disconnect is disabled.
		connection.addPropertyListener("prop.conn.loss", new PropertyChangeListener() {
			@Override
			public final void propertyChange(final PropertyChangeEvent evt) {
				final Device con = (Device) evt.getNewValue();
				if (con == ControllerPanel.this.controller) {
					con.stopLogging();
					ControllerPanel.this.connected = false;

					/* Enable "Connect" button */
					ControllerPanel.this.connectButton.setEnabled(true);

					ControllerPanel.this.addressSpinner.setEnabled(true);
					ControllerPanel.this.disconnectButton.setEnabled(false);
				}
			}
		});

		// This is a global UIManager default. It affects every TitledBorder created afterwards
		// that reads this key, not just this panel's border.
		UIManager.put("TitledBorder.border", new LineBorder(new Color(200, 200, 200), 1));

		topPanel = new JPanel();
		leftPanel = new JPanel();
		leftPanel.setPreferredSize(new Dimension(30, 10));
		controlValueHeatSwatch = new JPanel();
		controlValueHeatSwatch.setPreferredSize(new Dimension(30, 10));
		bottomPanel = new JPanel();
		bottomPanel.setPreferredSize(new Dimension(30, 10));

		// Reads the border that was put into UIManager just above. Moving this before that line
		// gives a different border.
		pidBorder = new TitledBorder(UIManager.getBorder("TitledBorder.border"), titleText, TitledBorder.LEADING,
				TitledBorder.TOP, null, new Color(0, 0, 205));

		// The fields used below are dereferenced only after this call, including the combos and
		// NumericFields, rightPanel and colorText.
		initComponents();

		svCombo = new ValueChangeComboBox();
		// This name becomes the value key in controller.setValue.
		svCombo.setName("sv_combo");
		svCombo.setSize(98, 20);
		svCombo.setEditable(false);
		// Index 0 is the empty entry. Through valueChangeListener, "Pattern-Step" is sent as 0,
		// "SV" as 1 and "Time Left" as 2, while the empty entry gives -1.
		final String[] names = { emptyText, patternStepText, svText, timeLeftText };
		svCombo.setModel(new DefaultComboBoxModel<>(names));

		// Each swatch panel takes its background from a text field's foreground colour.
		topPanel.setBackground(processValueField.getForeground());
		leftPanel.setBackground(backgroundColorHex.getForeground());
		rightPanel.setBackground(colorText.getForeground());
		controlValueHeatSwatch.setBackground(alarmColorPanel.getForeground());
		bottomPanel.setBackground(outputPercentTwoField.getForeground());

		setPreferredSize(new Dimension(1036, 766));

		GraphFactory.getInstance();
		chart = GraphFactory.createModel(0);
		// The chart is wrapped in its own JScrollPane inside parameterScroll's viewport.
		parameterScroll.setViewportView(new JScrollPane(chart));

		ControllerPanel self = this;

		/* Add change handler to combo boxes */
		modeCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, self.valueChangeListener);
		alarm1Combo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, self.valueChangeListener);
		alarm2Combo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, self.valueChangeListener);
		unitCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, self.valueChangeListener);
		alarm6Combo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, self.valueChangeListener);
		controlModeCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY,
				self.valueChangeListener);
		eventTwoCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, self.valueChangeListener);
		autoTuneCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, self.valueChangeListener);
		runModeCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, self.valueChangeListener);
		alarmOneCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, self.valueChangeListener);
		alarmTwoCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, self.valueChangeListener);
		alarmThreeCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, self.valueChangeListener);
		eventCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, self.valueChangeListener);
		imageCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, self.valueChangeListener);
		svCombo.addPropertyChangeListener(ValueChangeComboBox.VALUE_CHANGED_PROPERTY, self.valueChangeListener);

		// Only NumericFields may be added here, because actionListener casts its source
		// unconditionally.
		self.highLimitField.addActionListener(self.actionListener);
		self.alarm6Field.addActionListener(self.actionListener);
		self.setPointField.addActionListener(self.actionListener);
		self.lowLimitField.addActionListener(self.actionListener);
		self.alarmField6.addActionListener(self.actionListener);
		self.alarmField7.addActionListener(self.actionListener);
		self.alarmOneField.addActionListener(self.actionListener);
		self.alarmField1.addActionListener(self.actionListener);
		self.alarmTwoField.addActionListener(self.actionListener);
		self.alarmThreeField.addActionListener(self.actionListener);
		self.alarmFourField.addActionListener(self.actionListener);
		self.alarmFiveField.addActionListener(self.actionListener);
		self.pvOffsetField.addActionListener(self.actionListener);
		self.pvFilterField.addActionListener(self.actionListener);
		self.outputLowField.addActionListener(self.actionListener);
		self.integralTimeField.addActionListener(self.actionListener);
		self.alarmField2.addActionListener(self.actionListener);
		self.cycleField.addActionListener(self.actionListener);
		self.heatingHysteresisField.addActionListener(self.actionListener);
		self.coolingHysteresisField.addActionListener(self.actionListener);
		self.alarmField3.addActionListener(self.actionListener);
		self.alarmField5.addActionListener(self.actionListener);
		self.coolingPeriodField.addActionListener(self.actionListener);
		self.alarmField4.addActionListener(self.actionListener);
		self.deadbandField.addActionListener(self.actionListener);
		self.outputRangeField.addActionListener(self.actionListener);
		self.autoTuneField.addActionListener(self.actionListener);

		/* When user leaves field, validate / save changes */
		self.highLimitField.addFocusListener(self.focusListener);
		self.alarm6Field.addFocusListener(self.focusListener);
		self.setPointField.addFocusListener(self.focusListener);
		self.lowLimitField.addFocusListener(self.focusListener);
		self.alarmField6.addFocusListener(self.focusListener);
		self.alarmField7.addFocusListener(self.focusListener);
		self.alarmOneField.addFocusListener(self.focusListener);
		self.alarmField1.addFocusListener(self.focusListener);
		self.alarmTwoField.addFocusListener(self.focusListener);
		self.alarmThreeField.addFocusListener(self.focusListener);
		self.alarmFourField.addFocusListener(self.focusListener);
		self.alarmFiveField.addFocusListener(self.focusListener);
		self.pvOffsetField.addFocusListener(self.focusListener);
		self.pvFilterField.addFocusListener(self.focusListener);
		self.outputLowField.addFocusListener(self.focusListener);
		self.integralTimeField.addFocusListener(self.focusListener);
		self.alarmField2.addFocusListener(self.focusListener);
		self.cycleField.addFocusListener(self.focusListener);
		self.heatingHysteresisField.addFocusListener(self.focusListener);
		self.coolingHysteresisField.addFocusListener(self.focusListener);
		self.alarmField3.addFocusListener(self.focusListener);
		self.alarmField5.addFocusListener(self.focusListener);
		self.coolingPeriodField.addFocusListener(self.focusListener);
		self.alarmField4.addFocusListener(self.focusListener);
		self.deadbandField.addFocusListener(self.focusListener);
		self.outputRangeField.addFocusListener(self.focusListener);
		self.autoTuneField.addFocusListener(self.focusListener);

		// Must follow the createModel call above, since it reads from chart.
		autoStartCheck.setSelected(chart.isAutoStart());

		pidRadio.setSelected(chart.isCoolingMode());
		ramperRadio.setSelected(chart.isHeatingMode());

		updateModeControls2();
		updateModeControls();

		SerialSettings settings = SerialSettings.getInstance();
		outputFileField.setText(settings.getLogPath());
		configPathField.setText(settings.getConfigPath());

		try {
			// UTF-8 is a charset every Java platform must support, so the encoding catch is not
			// expected to run.
			byte[] key = "KEY_MATERIAL_PLACEHOLDER".getBytes("UTF-8");
			MessageDigest sha;
			sha = MessageDigest.getInstance("SHA-1");
			// SHA-1 gives 20 bytes. copyOf keeps the first 16, which makes a 128-bit AES key.
			key = sha.digest(key);
			key = Arrays.copyOf(key, 16);
			secretKey = new SecretKeySpec(key, "AES");
		} catch (NoSuchAlgorithmException e) {
			ErrorLogger.logError(e);
		} catch (UnsupportedEncodingException e) {
			ErrorLogger.logError(e);
		}

		// Runs after every control above exists, so every button it updates is assigned.
		updateButtonStates();

		// The eighteen icons follow the path pattern p1-{4,5,6}-{EV2,0,1,2,3,4}, giving three rows
		// by six states. The field names do not follow that pattern, so go by the path when
		// choosing an icon.
		evOffTopIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-4-EV2.tif"));
		evOffMidIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-5-EV2.tif"));
		evOffBottomIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-6-EV2.tif"));
		greenIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-4-0.tif"));
		image5 = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-5-0.tif"));
		image6 = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-6-0.tif"));
		blueIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-4-1.tif"));
		iconLeft = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-5-1.tif"));
		errorIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-6-1.tif"));
		image10 = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-4-2.tif"));
		image11 = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-5-2.tif"));
		image12 = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-6-2.tif"));
		iconRight = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-4-3.tif"));
		image14 = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-5-3.tif"));
		idleIcon = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-6-3.tif"));
		iconStatus = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-4-4.tif"));
		image17 = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-5-4.tif"));
		image18 = new ImageIcon(
				ResourceLoader.decodeImage("apps/images/param_displays/p1-6-4.tif"));
	}


}
