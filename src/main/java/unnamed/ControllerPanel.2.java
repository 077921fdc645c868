package unnamed;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ControllerPanel extends BaseGraphPanel {
	boolean connected = false;
	Device controller = null;
	private SecretKey secretKey = null;
	private String commsHeader = "#COMMS";
	private String paramsHeader = "#PARAMS";
	private String rampSoakHeader = "#RAMPSOAK";
	private File configFile = null;
 
	NumericField p34Field;
	private NumericField p116Field;
	private NumericField setValueField;
	private ValueChangeComboBox setValueCombo;
	private NumericField p13Field;
	private NumericField p14Field;
	private NumericField p15Field;
	private NumericField derivativeTimeField;
	private JTextField configPathField;
	
	private JPanel bottomPanel = null;
	private JPanel controlValueHeatSwatch;
	private JButton actionButton;
	private JPanel buttonPanel;
 
	private static String emptyText = "";
	private static String heatingItem = "Heating";
	private static String coolingItem = "Cooling";
	private static String heatCoolLabel = "Heating / Cooling";
	private static String coolHeatLabel = "Cooling / Heating";
	private static String alarmOffText11 = "17 In Soak";
	public static String KTypeText = "K Type";
	public static String JTypeText = "J Type";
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
	private static String decimal0Format = "0 (****)";
	private static String decimal1Format = "1 (***.*)";
	private static String decimal2Format = "2 (**.**)";
	private static String decimal3Format = "3 (*.***)";
    private ValueChangeComboBox modeCombo;
    private JLabel highLimitLabel;
    private ValueChangeComboBox alarm1Combo;
    private ValueChangeComboBox alarm2Combo;
    private JLabel alarm2ValueLabel;
    private JLabel alarm4ValueLabel;     
    private JLabel alarm5Label;
    private ValueChangeComboBox unitCombo;
    private JLabel alarm5ValueLabel; 
    private ValueChangeComboBox alarm6Combo;
    NumericField alarm6Field;
    private JLabel heatingLabel;
    private JLabel controlModeLabel;
    private JButton applyButton2;
    private ValueChangeComboBox controlModeCombo;
    private JLabel heatingCoolingLabel;
    private ValueChangeComboBox eventTwoCombo;
    private ValueChangeComboBox imageCombo;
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
    private NumericField cycleField;
    private NumericField p19Field;
    private NumericField coolingHysteresisField; 
    private NumericField coolingPeriodField;
    private NumericField deadbandField;
    private NumericField p114Field; 
    private NumericField autoTuneField;
    private ValueChangeComboBox p21Combo;
    private ValueChangeComboBox p11Combo;
    private ValueChangeComboBox alarmOneCombo;
    private NumericField alarmOneField;
    private ValueChangeComboBox alarmTwoCombo;
    private NumericField alarmTwoField;
    private NumericField alarmThreeField;
    private ValueChangeComboBox alarmThreeCombo;
    private NumericField alarmFourField;
    private NumericField alarmFiveField;
    private JLabel p311Label1;
    private JLabel p311Label2;
    private JLabel p311Label3;
    private ValueChangeComboBox p311Combo; 
	private ValueTable dataTable = null;
	ImageIcon greenIcon = null;
	ImageIcon image5 = null;
	ImageIcon image6 = null; 
	ImageIcon blueIcon = null; 
	ImageIcon iconLeft = null; 
	ImageIcon errorIcon = null;
	ImageIcon image10 = null;
	ImageIcon idleIcon = null; 
	private PlainCheckBox autoStartCheck;
	private PlainCheckBox heatingCheck;
	private JSpinner addressSpinner;
	private JButton applyButton3;
	private NumericField alarmField1;
	private NumericField alarmField2;
	private NumericField alarmField3;
	private NumericField alarmField4;
	private NumericField alarmField5;
	private NumericField alarmField6;
	private NumericField alarmField7;
	private JButton copyButton;
	private PlainCheckBox coolingCheck;
	private JButton connectButton;
	private JButton refreshButton;
	private JButton exportButton;
	private JButton runButton;
	private JButton stopButton;
	
	public final void setDeviceActive(boolean active) {
		if (controller != null) {
			controller.setEnabled(active);
		}
	}
	
	@Override
	public final ConfigModel getChart() {
		return chart;
	}
	
	final class ConnectTask implements Runnable {
	    @Override
	    public final void run() {
	       disconnect();
	   }
	}
	
	final class ApplyControllerTask implements Runnable {
		@Override
		public final void run() {
			controller.getDevice().refresh();
			dirty = false;
		}
	}

	public final void saveConfig() {
		AppSettings props = AppSettings.getInstance();
		File selectedConfig = new File(props.getConfigPath());
		JFileChooser chooser = new JFileChooser(selectedConfig);
		chooser.setDialogTitle("Save File");
		chooser.setApproveButtonText("Save");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setSelectedFile(selectedConfig);
		chooser.setCurrentDirectory(selectedConfig);

		FileNameExtensionFilter filter = new FileNameExtensionFilter("Config File(s)", new String[]{"cfg"});
		chooser.setFileFilter(filter);
		// OK_OPTION and YES_OPTION share the value 0 in JOptionPane, so only OK in the overwrite
		// prompt lets the save continue.
		int returnVal = chooser.showOpenDialog(AppWindow.getMainFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			configFile = chooser.getSelectedFile();
			if (!configFile.isDirectory()) {
				if(configFile.exists()) {
					int result3 = JOptionPane.showConfirmDialog(AppWindow.getMainFrame(), "File already exists. Do you want to overwrite the file?", "Warning", JOptionPane.OK_CANCEL_OPTION);
	    			if(result3 != JOptionPane.YES_OPTION) {
	    				return;
	    			}
				}
				try {		
					// Appends ".cfg" when the chosen name lacks it, so "run1" is saved as
					// "run1.cfg".
					if(!configFile.getAbsolutePath().endsWith(".cfg")) {
						configFile = new File(configFile.getAbsolutePath() + ".cfg");
					}
					configFile.createNewFile();
				} catch (IOException e) {
					ErrorLogger.logError(e);
				}
			}
			// The settings path and the path field are updated before any content is written, so
			// they point at the new file even if encryption or writing fails below.
			props.setConfigPath(configFile);
			configPathField.setText(configFile.getAbsolutePath());
			// The file is plain text with CRLF line ends in three sections, COMMS, PARAMS and
			// RAMPSOAK, and the whole text is encrypted before writing.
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
				// Combo boxes are stored by selected index and numeric fields as raw text;
				// anything that reads this file must use the same keys and index meanings.
				sb.append("sv_combo=" + setValueCombo.getSelectedIndex() + "\r\n");
				sb.append("sv_value=" + setValueField.getText() + "\r\n");
				sb.append("p312=" + modeCombo.getSelectedIndex() + "\r\n");
				sb.append("p210=" + alarm1Combo.getSelectedIndex() + "\r\n");
				sb.append("p31=" + alarm2Combo.getSelectedIndex() + "\r\n");
				sb.append("p32=" + unitCombo.getSelectedIndex() + "\r\n");
				sb.append("p23=" + alarm6Combo.getSelectedIndex() + "\r\n");
				sb.append("p33=" + alarm6Field.getText() + "\r\n");
				sb.append("p34=" + p34Field.getText() + "\r\n");
				sb.append("p116=" + p116Field.getText() + "\r\n");
				sb.append("p117=" + alarmField6.getText() + "\r\n");
				sb.append("p118=" + alarmField7.getText() + "\r\n");
				sb.append("p35=" + controlModeCombo.getSelectedIndex() + "\r\n");
				sb.append("p37=" + eventTwoCombo.getSelectedIndex() + "\r\n");
				sb.append("p21=" + p21Combo.getSelectedIndex() + "\r\n");
				sb.append("p11=" + p11Combo.getSelectedIndex() + "\r\n");
				sb.append("p38=" + alarmOneCombo.getSelectedIndex() + "\r\n");
				sb.append("p24=" + alarmOneField.getText() + "\r\n");
				sb.append("p25=" + alarmField1.getText() + "\r\n");
				sb.append("p39=" + alarmTwoCombo.getSelectedIndex() + "\r\n");
				sb.append("p26=" + alarmTwoField.getText() + "\r\n");
				sb.append("p27=" + alarmThreeField.getText() + "\r\n");
				sb.append("p310=" + alarmThreeCombo.getSelectedIndex() + "\r\n");
				sb.append("p28=" + alarmFourField.getText() + "\r\n");
				sb.append("p29=" + alarmFiveField.getText() + "\r\n");
				sb.append("p311=" + p311Combo.getSelectedIndex() + "\r\n");
				sb.append("p12=" + imageCombo.getSelectedIndex() + "\r\n");
				sb.append("p13=" + p13Field.getText() + "\r\n");
				sb.append("p14=" + p14Field.getText() + "\r\n");
				sb.append("p15=" + p15Field.getText() + "\r\n");
				sb.append("p16=" + derivativeTimeField.getText() + "\r\n");
				sb.append("p17=" + alarmField2.getText() + "\r\n");
				sb.append("p18=" + cycleField.getText() + "\r\n");
				sb.append("p19=" + p19Field.getText() + "\r\n");
				sb.append("p110=" + coolingHysteresisField.getText() + "\r\n");
				sb.append("p111=" + alarmField3.getText() + "\r\n");
				sb.append("p211=" + alarmField5.getText() + "\r\n");
				sb.append("p112=" + coolingPeriodField.getText() + "\r\n");
				sb.append("p212=" + alarmField4.getText() + "\r\n");
				sb.append("p113=" + deadbandField.getText() + "\r\n");
				sb.append("p114=" + p114Field.getText() + "\r\n");
				sb.append("p115=" + autoTuneField.getText() + "\r\n");
				//ramp/soak section
				sb.append(rampSoakHeader + "\r\n");
				CellGrid cells = getValueTable().getTableModel();
				// The first ramp/soak line is the device state, or 0 when there is no controller,
				// matching what getDeviceState returns.
				if(controller != null) {
					sb.append(controller.getDevice().getState() + "\r\n");
				}else {
					sb.append("0\r\n");
				}
				StringBuffer sb17 = new StringBuffer();
				// Rows 16, 17 and 18 are each written as one line of table columns 1 to 8, so
				// column 0 is never saved.
				for(int i=0;i<8;i++) {
					// Each value is followed by two spaces, so every ramp/soak line ends with
					// trailing spaces before the CRLF.
					sb17.append(((ValueCell)cells.getValueAt(16, i + 1)).getValue() + "  ");
				}
				sb.append(sb17.toString() + "\r\n");
				
				StringBuffer sb18 = new StringBuffer();
				for(int i=0;i<8;i++) {
					sb18.append(((ValueCell)cells.getValueAt(17, i + 1)).getValue() + "  ");
				}
				sb.append(sb18.toString() + "\r\n");
				
				StringBuffer sb19 = new StringBuffer();
				for(int i=0;i<8;i++) {
					sb19.append(((ValueCell)cells.getValueAt(18, i + 1)).getValue() + "  ");
				}
				sb.append(sb19.toString() + "\r\n");
				
				// Output line i takes column i + 1 from the even rows 0, 2, ... 14, giving eight
				// values per line.
				for(int i=0;i<8;i++) {
					StringBuffer sbT = new StringBuffer();
					for(int ii=0;ii<8;ii++) {
						sbT.append(((ValueCell)cells.getValueAt(ii * 2, i + 1)).getValue() + "  ");
					}
					sb.append(sbT.toString() + "\r\n");
				}
				
				// Output line i takes column i + 1 from the odd rows 1, 3, ... 15.
				for(int i=0;i<8;i++) {
					StringBuffer sbT = new StringBuffer();
					int col = 1;
					for(int ii=0;ii<8;ii++) {
						sbT.append(((ValueCell)cells.getValueAt(col, i + 1)).getValue() + "  ");
						col = col + 2;
					}
					sb.append(sbT.toString() + "\r\n");
				}
				// The "AES" transformation with no mode or padding uses the provider default, so
				// whatever reads the file back needs the same transformation string and secretKey.
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.ENCRYPT_MODE, secretKey);
				// getBytes() with no argument uses the platform default charset.
				byte[] cipheredSb = cipher.doFinal(sb.toString().getBytes());

				Files.write(Paths.get(configFile.getAbsolutePath()), cipheredSb);
			} catch (Exception e) {
				ErrorLogger.logError(e);
			}		
		}
	}
	
	@Override
	public final void setRange(double p13, double p14) {
		// Clears the auto-start check before fixing the chart range to p13 and p14.
		autoStartCheck.setSelected(false);
		chart.configureRanging(false, p13, p14);
	}
	
	final class LoadConfigTask implements Runnable {
	@Override
	public final void run() {
		saveSettings();
	}
	}
	
	private void updateButtonStates() {
		// Connect, refresh, export and the address spinner work only while disconnected; apply,
		// run and stop work only while connected.
		connectButton.setEnabled(!connected);
		
		applyButton3.setEnabled(connected);
		
		refreshButton.setEnabled(!connected);
		exportButton.setEnabled(!connected);
		addressSpinner.setEnabled(!connected);
		runButton.setEnabled(connected);
		stopButton.setEnabled(connected);
	}
	
	final class ReloadTask implements Runnable {
		@Override
		public final void run() {
			reload();
		}
	}
	
	/**
	 * Builds the table on the first call; every later call clears the existing table before
	 * returning it.
	 */
	private ValueTable getValueTable() {
		if(dataTable == null) {
			dataTable = ValueTable.create();
		}else {
			dataTable.clearTable();
		}
		return dataTable;			
	}
	
	
	protected final Pattern getStatus() {
		if(controller != null) {
			return controller.getDevice().getPattern();
		}
		return null;	
	}
	
	protected final void stopOperation() {
		// Needs a non-null controller; this method does not check for one.
		controller.getDevice().stop();		
	}
	
	
	protected final Device getDevice() {
		return controller;
	}
	
	protected final int getDeviceState() {
		if(controller == null) {
			return 0;
		}
		return controller.getDevice().getState();	
	}
	
	
	/**
	 * Ignored without a controller or a connection; otherwise both the mode and the "p22_value"
	 * parameter are set to the same state.
	 */
	protected final void setStateValue(final int state) {
		if(controller == null) {
			return;
		}
		if(!connected) {
			return;
		}
		controller.setMode(state);
		controller.setValue("p22_value", Integer.valueOf(state));
	}
	
	public final boolean isHeatingMode() {
		if(controller == null) {
			return false;
		}
		// The device reports its heating flag as a char, and only '1' counts as on.
		if(controller.getDevice().getHeatingFlag() == '1') {
			return true;
		}
		return false;
	}
	
	
	
	public final boolean isCoolingMode() {
		if(controller == null) {
			return false;
		}
		if(controller.getDevice().getCoolingFlag() == '1') {
			return true;
		}
		return false;
	}
	
	public final boolean isDeviceReady() {
		if(controller == null) {
			return false;
		}
		return controller.getDevice().isReady();
	}
	
	
	public final boolean isDeviceBusy() {
		if(controller == null) {
			return false;
		}
		return controller.getDevice().isBusy();
	}
	
	public final boolean isOutputOn() {
		if(controller == null) {
			return false;
		}
		return controller.getDevice().isOutputOn();
	}
	
	public final boolean isAlarmActive() {
		if(controller == null) {
			return false;
		}
		return controller.getDevice().isAlarmActive();
	}
	
	public final boolean isLocked() {
		if(controller == null) {
			return false;
		}
		return controller.getDevice().isLocked();
	}
	
	public final boolean isStandby() {
		if(controller == null) {
			return false;
		}
		return controller.getDevice().isStandby();
	}
	
	public final boolean isCompoundDevice() {
		if(controller == null) {
			return false;
		}
		// Only RampController and SoakController instances count as compound.
		if(controller instanceof RampController || controller instanceof SoakController) {
			return true;
		}
		return false;
	}
	
	/**
	 * The result comes from controller.isMultiRegister(), not from the connected field.
	 */
	public final boolean isConnected() {
		if(controller == null) {
			return false;
		}
		return controller.isMultiRegister();
	}
	
	public final boolean isSimulated() {
		if(controller == null) {
			return false;
		}
		// The result comes from controller.isMultiRegisterType().
		return controller.isMultiRegisterType();
	}
	
	public final String getDeviceName() {
		if(controller == null) {
			return "";
		}
		return controller.getDevice().getName();
	}
	
	/**
	 * Updates the enabled state of the p13 to p17 parameter controls.
	 */
	private void updateParameterEnables() {
		// When mode index 1 is selected nothing here changes, and the p13 to p17 controls keep
		// whatever state they had.
		boolean enabled = modeCombo.getSelectedIndex() == 1 ? Boolean.FALSE : Boolean.TRUE;
		if(enabled) {
			int p121 = imageCombo.getSelectedIndex();
			// Image selection index 5 disables all five parameter groups whatever the rules say.
			boolean cbState = p121 != 5 ? true : false;
			int eventsIndex = controlModeCombo.getSelectedIndex();
			int eventsIndex2 = eventTwoCombo.getSelectedIndex();
			// The rule key joins the two combo indexes with a dot, e.g. control mode 2 and event 0
			// give "2.0".
			String current = eventsIndex + "." + eventsIndex2;
			boolean cbState2 = RuleChecker.isEnabled(controller, current, "p13");
			eventLabelD.setEnabled(cbState && cbState2);
			eventLabelE.setEnabled(cbState && cbState2);
			eventLabelF.setEnabled(cbState && cbState2);
			p13Field.setEnabled(cbState && cbState2);
			boolean cbState4 = RuleChecker.isEnabled(controller, current, "p14");
			p14Label.setEnabled(cbState && cbState4);
			imageLabelB.setEnabled(cbState && cbState4);
			dwellLabel.setEnabled(cbState && cbState4);
			p14Field.setEnabled(cbState && cbState4);
			boolean cbState6 = RuleChecker.isEnabled(controller, current, "p15");
			holdTimeLabel.setEnabled(cbState && cbState6);
			endLabel.setEnabled(cbState && cbState6);
			integralTimeLabel.setEnabled(cbState && cbState6);
			p15Field.setEnabled(cbState && cbState6);
			boolean cbState8 = RuleChecker.isEnabled(controller, current, "p16");
			p16Label.setEnabled(cbState && cbState8);
			imageLabelD.setEnabled(cbState && cbState8);
			derivativeTimeLabel.setEnabled(cbState && cbState8);
			derivativeTimeField.setEnabled(cbState && cbState8);
			
			
			boolean cbState10 = RuleChecker.isEnabled(controller, current, "p17");
			p17Label.setEnabled(cbState && cbState10);
			p17Image.setEnabled(cbState && cbState10);
			p17Label3.setEnabled(cbState && cbState10);
			alarmField2.setEnabled(cbState && cbState10);
		}
	}
	
	private void updateModeControls2() {
		if(controlModeCombo.getSelectedItem() == null) {
			return;
		}
		// Updates the p311 controls before the heating and cooling checks change.
		updateHeatingControls();
		// Heating alone enables only the heating controls, cooling alone enables only the cooling
		// controls, and any other item enables both.
		if (heatingItem.equals(controlModeCombo.getSelectedItem().toString())) {
			heatingCheck.setSelected(true);
			// updateFlagC and updateFlagD run right after each check change, so the flags follow
			// the new selection.
			updateFlagC();
			coolingCheck.setSelected(false);
			updateFlagD();
			heatingCheck.setEnabled(true);
			controlValueHeatSwatch.setEnabled(true);
			actionButton.setEnabled(true);
			coolingCheck.setEnabled(false);
			bottomPanel.setEnabled(false);
			copyButton.setEnabled(false);
		} else if (coolingItem.equals(controlModeCombo.getSelectedItem().toString())) {
			heatingCheck.setSelected(false);
			updateFlagC();
			coolingCheck.setSelected(true);
			updateFlagD();
			heatingCheck.setEnabled(false);
			controlValueHeatSwatch.setEnabled(false);
			actionButton.setEnabled(false);
			coolingCheck.setEnabled(true);
			bottomPanel.setEnabled(true);
			copyButton.setEnabled(true);
		}else {
			heatingCheck.setSelected(true);
			updateFlagC();
			coolingCheck.setSelected(true);
			updateFlagD();
			heatingCheck.setEnabled(true);
			controlValueHeatSwatch.setEnabled(true);
			actionButton.setEnabled(true);
			coolingCheck.setEnabled(true);
			bottomPanel.setEnabled(true);
			copyButton.setEnabled(true);
		}
	}
	
	private void updateHeatingControls() {
		if(controlModeCombo.getSelectedItem() == null) {
			return;
		}
		// The p311 controls are disabled only for a HeatCoolDevice in one of the two combined
		// modes; every other case enables them.
		if(controller instanceof HeatCoolDevice) {
			if(coolHeatLabel.equals(controlModeCombo.getSelectedItem().toString()) || heatCoolLabel.equals(controlModeCombo.getSelectedItem().toString())) {
	    			p311Label1.setEnabled(false);
	    			p311Label2.setEnabled(false);
	    			p311Label3.setEnabled(false);
	    			p311Combo.setEnabled(false);
	    			return;
	    		}
	    	}
	    			
	    		p311Label1.setEnabled(true);
	    		p311Label2.setEnabled(true);
	    		p311Label3.setEnabled(true);
	    		p311Combo.setEnabled(true);
	}
	
	
	private void updateOptionModels() {
		String p311 = (String) alarm2Combo.getSelectedItem();
		// Voltage and current inputs have no temperature unit, so the unit controls are disabled
		// and only a fixed mA or V entry is offered.
		if (volt05Item.equals(p311) || VOLTAGE_0_10_LABEL.equals(p311) || CURRENT_0_20_LABEL.equals(p311) || ma420Item.equals(p311) || RANGE_0_50MV.equals(p311)) {
			alarm2ValueLabel.setEnabled(false);
			alarm4ValueLabel.setEnabled(false);
			alarm5Label.setEnabled(false);
			unitCombo.setEnabled(false);
			if (CURRENT_0_20_LABEL.equals(p311) || ma420Item.equals(p311)) {
				// The unit entry stays at index 2 in every model and F sits at index 1, so a saved
				// unit index keeps the same position whichever input type is chosen.
				unitCombo.setModel(new DefaultComboBoxModel(new String[] { emptyText, emptyText, maText}));
			} else {
				unitCombo.setModel(new DefaultComboBoxModel(new String[] { emptyText, emptyText, voltText }));
			}
		} else {
			alarm2ValueLabel.setEnabled(true);
			alarm4ValueLabel.setEnabled(true);
			alarm5Label.setEnabled(true);
			unitCombo.setEnabled(true);
			unitCombo.setModel(new DefaultComboBoxModel(new String[] { emptyText, fahrenheitItem, celsiusItem}));
		}
	}
	
	
	private void updateRangeOptions() {
		// Combo index 0 is the empty entry, so decimal point = index - 1; index 2 selects "1
		// (***.*)" and one decimal place.
		int selectedItem = alarm6Combo.getSelectedIndex();	
		String[] modeOptions = new String[] { decimal0Format, decimal1Format, decimal2Format, decimal3Format};
		// levels may hold at most four entries, one per decimal format in modeOptions.
		Boolean[] levels = RuleChecker.getLevels(controller, (String) alarm2Combo.getSelectedItem());
		int assignedLevels = 0;
		for (int ii = 0; ii < levels.length; ii++) {
			if (levels[ii]) {
				assignedLevels++;
			}
		}
		// Option count is the number of true levels plus the empty entry; levels {true, true,
		// false, false} gives {"", "0 (****)", "1 (***.*)"}.
		String[] options = new String[assignedLevels + 1];
		options[0] = emptyText;
		for (int ii = 0; ii < levels.length; ii++) {
			if (levels[ii]) {
				options[(ii + 1)] = modeOptions[ii];
			}
		}
		if(controller != null) {
			// keep the previous selection if it still fits, else fall back to the first option
			if(selectedItem - 1 < options.length) {
				// The decimal point is pushed to the device before the combo model is replaced
				// below.
				controller.getDevice().setDecimalPoint(selectedItem - 1);
				alarm6Combo.setSelectedIndex(selectedItem);
			}else {
				controller.getDevice().setDecimalPoint(0);
				alarm6Combo.setSelectedIndex(1);
			}
			
		}else {
			alarm6Combo.setSelectedIndex(1);
		}
		// The new model is installed after the selection calls above, so those calls act on the
		// previous model.
		alarm6Combo.setModel(new DefaultComboBoxModel(options));
	}


}
