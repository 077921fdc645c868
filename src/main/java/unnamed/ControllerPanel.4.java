package unnamed;

import com.adc.helper.AdcAppHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Main controller screen: the trend chart and its options, device connection, configuration file
 * actions, and one labelled row for each controller parameter. Each row is a code label such as
 * "P3-5", an image, a description and a value widget.
 */
public class ControllerPanel extends BaseGraphPanel
{
  /**
   * Passed to the ramp / soak dialog to enable or disable its controls.
   */
  boolean connected = false;
  /**
   * Set true after Open File, even when the chosen file does not exist. Cleared only when Write
   * File to Device has to open its own connection.
   */
  private boolean dirty = false;
  /**
   * Set true at the start of the Write File to Device handler and cleared only at the end of its
   * task sequence.
   */
  private boolean connectBlocked = false;

  private JScrollPane parameterScroll;

  /**
   * Checked for null before use in the Browse handler.
   */
  DataLogger controller = null;

  /**
   * Shared grey for every titled sub-panel and spacer. Other panels that should match must use
   * this value.
   */
  private static Color panelBackground = new Color(220, 220, 220);

  /**
   * Holds whichever file was chosen last, by either the trend output Browse button or Open File.
   * Both handlers overwrite it, so after browsing for a log file it no longer points at a
   * configuration file.
   */
  private File configFile = null;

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
   * First entry of most combo models, so a combo can show no choice. The PID group listener
   * ignores this entry.
   */
  private static String emptyText = "";
  private static String enableItem = "Enable";
  private static String disableItem = "Disable";

  /**
   * Control mode choices, listed in this order after the blank entry.
   */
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

  /**
   * PID parameter group choices 0 to 4. The last one is labelled "4 (Auto)".
   */
  private static String option0Text = "0";
  private static String oneItem = "1";
  private static String option2Text = "2";
  private static String option3Text = "3";
  private static String fourAutoItem = "4 (Auto)";

  /**
   * Same text as disableItem but used only by the system alarm combo.
   */
  private static String disableAlarmItem = "Disable";
  private static String alarm1Item = "Alarm 1";
  private static String alarm2Item = "Alarm 2";
  private static String alarm3Item = "Alarm 3";

  private static String STOP = "Stop";
  private static String RUN = "Run";
  private static String STOP_PROGRAM = "Stop Program";
  private static String HOLD_PROGRAM = "Hold Program";
  /**
   * Share their text with STOP. Each combo holds its own copy of the label.
   */
  private static String stopAutoTuneItem = "Stop";
  private static String startAutoTuneItem = "Start";

  /**
   * Input type labels. They are public, and inputTypeCombo lists them in this exact order after
   * the blank entry.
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

  private static String fahrenheitItem = "F";
  private static String celsiusItem = "C";

  /**
   * The digit is the number of decimals and the stars show the layout. For example, "2 (**.**)"
   * means two digits before and two after the point.
   */
  private static String decimal0Format = "0 (****)";
  private static String decimal1Format = "1 (***.*)";
  private static String decimal2Format = "2 (**.**)";
  private static String decimal3Format = "3 (*.***)";

  private JLabel p312Label;
  private JLabel p312Image;
  private JLabel p312Desc;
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
  private ValueChangeComboBox controlModeCombo;
  private JLabel p37Label;
  private JLabel p37Image;
  private JLabel p37Desc;
  private ValueChangeComboBox heatingCoolingCombo;
  private JLabel svDesc;
  private JLabel p12Label;
  private JLabel p12Image;
  private JLabel p12Desc;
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
   * Builds every sub-panel, then groups them into three fixed-width columns plus the trend row.
   * Each column's preferred size is read only after all its panels are added. That size is then
   * pinned as both minimum and maximum, so anything added to a column later does not change its
   * size.
   */
  private void initComponents()
  {
    parameterScroll = new JScrollPane();
    // Justification 4 is TitledBorder.LEADING and position 2 is TitledBorder.TOP. This border's
    // title is black, while the parameter panels use blue (0, 0, 205).
    parameterScroll.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Trend  (Right Click for Options)", 4,
        2, null, new Color(0, 0, 0)));
    JPanel controlColumn = new JPanel();

    operationModePanel = new JPanel();
    operationModePanel.setBackground(panelBackground);
    operationModePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Operation Mode", 4, 2, null,
        new Color(0, 0, 205)));
    p21Label = new JLabel("P2-1");
    p21Label.setName("p21_label");
    p21Desc = new JLabel("Run/Stop");
    p21Desc.setName("p21_desc");
    runStopCombo = new ValueChangeComboBox();
    // Run / Stop choices after the blank entry. The two program entries come after Run.
    runStopCombo.setModel(new DefaultComboBoxModel<>(new String[] { emptyText, STOP, RUN, STOP_PROGRAM, HOLD_PROGRAM }));
    runStopCombo.setName("p21_value");
    p11Label = new JLabel("P1-1");
    p11Label.setName("p11_label");
    p11Desc = new JLabel("Auto Tuning");
    p11Desc.setName("p11_desc");
    autoTuningCombo = new ValueChangeComboBox();
    // Auto tuning choices after the blank entry: Stop, then Start.
    autoTuningCombo.setModel(new DefaultComboBoxModel<>(new String[] { emptyText, stopAutoTuneItem, startAutoTuneItem }));
    autoTuningCombo.setName("p11_value");
    // Each parameter row names its widgets with one stem plus _label, _desc, _value and _image.
    // Keep that pattern when adding a row.
    p21Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p2-1.tif")));
    p21Image.setName("p21_image");
    p11Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-1.tif")));
    p11Image.setName("p11_image");

    // In these layouts, -2 is GroupLayout.PREFERRED_SIZE, -1 is DEFAULT_SIZE and 32767 is
    // Short.MAX_VALUE. For example, addComponent(c, -2, 43, -2) fixes c at 43 pixels, and (c, -1,
    // 216, 32767) lets c grow from a preferred 216.
    GroupLayout operationLayout = new GroupLayout(operationModePanel);
    // Columns run left to right as code label, 43-pixel image, description, then a 98-pixel combo.
    // The flexible gap pushes the combos to the right edge.
    operationLayout.setHorizontalGroup(operationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(operationLayout.createSequentialGroup().addContainerGap()
        .addGroup(operationLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p21Label).addComponent(p11Label))
        .addGap(12)
        .addGroup(operationLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p21Image, -2, 43, -2)
        .addComponent(p11Image, -2, 43, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(operationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(operationLayout.createSequentialGroup().addComponent(p21Desc)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 90, 32767).addComponent(runStopCombo, -2, 98, -2))
        .addGroup(operationLayout.createSequentialGroup().addComponent(p11Desc)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 82, 32767).addComponent(autoTuningCombo, -2, 98, -2)))
        .addGap(3)));
    // Rows align on text baseline, and each image is held at 20 pixels high.
    operationLayout.setVerticalGroup(operationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(operationLayout.createSequentialGroup()
        .addGroup(operationLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p21Label).addComponent(p21Desc)
        .addComponent(p21Image, -2, 20, -2).addComponent(runStopCombo, -2, -1, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(operationLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p11Label).addComponent(p11Desc)
        .addComponent(p11Image, -2, 20, -2).addComponent(autoTuningCombo, -2, -1, -2)).addContainerGap(-1, 32767)));
    operationModePanel.setLayout(operationLayout);

    alarmSetupPanel = new JPanel();
    alarmSetupPanel.setBackground(panelBackground);
    alarmSetupPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Alarm Setup", 4, 2, null,
        new Color(0, 0, 205)));
    p38Label = new JLabel("P3-8");
    p38Label.setName("p38_label");
    p38Desc = new JLabel("Alarm 1");
    p38Desc.setName("p38_desc");
    alarm1TypeCombo = new ValueChangeComboBox();
    // Each label starts with its alarm type number. There is no entry for 13, so list index and
    // type number differ. Index 1 holds type 0 and index 13 holds type 12, then index 14 holds
    // type 14. From 14 on, index and type number are equal.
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
    // Same list as alarm 1. Keep all three alarm type lists identical.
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
    alarm3TypeCombo.setSize(new Dimension(80, 20));
    // Same list as alarm 1 and alarm 2.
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
    // System alarm choices: Disable, then alarms 1 to 3.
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
    // The six alarm limit fields are configured identically. Keep their flags in step when
    // changing one.
    alarm1HighField = new NumericField(10, 3);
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
    // Blank panels in the panel grey. They fill the gap between each alarm's descriptions and its
    // limit fields, at widths 27, 23 and 34 in the horizontal layout.
    JPanel alarm1Spacer = new JPanel();
    alarm1Spacer.setBackground(panelBackground);
    JPanel alarm3Spacer = new JPanel();
    alarm3Spacer.setBackground(panelBackground);
    JPanel alarm2Spacer = new JPanel();
    alarm2Spacer.setBackground(panelBackground);

    GroupLayout alarmLayout = new GroupLayout(alarmSetupPanel);
    // Rows nest per alarm: the type combo row, then its high and low limit rows indented by 21.
    // The system alarm row sits under alarm 3's limits.
    alarmLayout.setHorizontalGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createSequentialGroup().addContainerGap()
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(alarmLayout.createSequentialGroup()
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createSequentialGroup().addComponent(p311Label)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p311Image, -2, 43, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p311Desc))
        .addGroup(alarmLayout.createSequentialGroup().addGap(21)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addGroup(alarmLayout.createSequentialGroup().addComponent(p29Label).addGap(5).addComponent(p29Image, -2, 43, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p29Desc, -1, -1, 32767))
        .addGroup(alarmLayout.createSequentialGroup().addComponent(p28Label).addGap(5).addComponent(p28Image, -2, 43, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p28Desc))))).addGap(14)
        .addComponent(alarm3Spacer, -2, 34, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 12, 32767)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(systemAlarmCombo, -2, 98, -2)
        .addGroup(alarmLayout.createSequentialGroup().addComponent(alarm3HighField, -2, 98, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))
        .addGroup(alarmLayout.createSequentialGroup().addComponent(alarm3LowField, -2, 98, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))))
        .addGroup(alarmLayout.createSequentialGroup()
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(alarmLayout.createSequentialGroup().addComponent(p310Label)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p310Image, -2, 43, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p310Desc)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 25, 32767).addComponent(alarm3TypeCombo, -2, -1, -2))
        .addGroup(alarmLayout.createSequentialGroup().addGap(21)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addComponent(p27Label, -1, -1, 32767).addComponent(p26Label, -2, 26, 32767)).addGap(2)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p27Image, -2, 43, -2)
        .addComponent(p26Image, -2, 43, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p26Desc).addComponent(p27Desc))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(alarm2Spacer, -1, 23, 32767)
        .addGap(26)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(alarm2LowField, -2, 98, -2)
        .addComponent(alarm2HighField, -2, 98, -2)))
        .addGroup(alarmLayout.createSequentialGroup().addComponent(p39Label).addGap(12).addComponent(p39Image, -2, 43, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p39Desc, -2, 57, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767).addComponent(alarm2TypeCombo, -2, -1, -2))
        .addGroup(alarmLayout.createSequentialGroup().addGap(2).addComponent(p38Label).addGap(10)
        .addComponent(p38Image, -2, 43, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p38Desc)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 25, 32767).addComponent(alarm1TypeCombo, -2, -1, -2))
        .addGroup(alarmLayout.createSequentialGroup().addGap(21)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createSequentialGroup().addComponent(p25Label).addGap(5).addComponent(p25Image, -2, 43, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p25Desc))
        .addGroup(alarmLayout.createSequentialGroup().addComponent(p24Label).addGap(5).addComponent(p24Image, -2, 43, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p24Desc)))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(alarm1Spacer, -2, 27, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 23, 32767)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(alarm1LowField, -2, 98, -2)
        .addComponent(alarm1HighField, -2, 98, -2)))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED))).addGap(3)));
    // The spacers stretch vertically (alarm1Spacer is fixed at 45) so each alarm block keeps its
    // height beside the limit fields.
    alarmLayout.setVerticalGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createSequentialGroup()
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p38Desc, -2, 20, -2)
        .addComponent(alarm1TypeCombo, -2, -1, -2))
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
        .addComponent(p38Label, GroupLayout.Alignment.LEADING, -1, -1, 32767)
        .addComponent(p38Image, GroupLayout.Alignment.LEADING, -1, 20, 32767)))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createSequentialGroup()
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p24Desc, -2, 20, -2)
        .addComponent(p24Label, -2, 20, -2).addComponent(p24Image, -2, 20, -2).addComponent(alarm1HighField, -2, -1, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addComponent(p25Desc, -1, -1, 32767).addComponent(p25Image, -1, 20, 32767).addComponent(p25Label, -1, -1, 32767))
        .addComponent(alarm1LowField, -2, -1, -2))).addComponent(alarm1Spacer, -2, 45, -2)).addGap(6)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p39Desc, -2, 20, -2)
        .addComponent(alarm2TypeCombo, -2, -1, -2))
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
        .addComponent(p39Label, GroupLayout.Alignment.LEADING, -1, -1, 32767)
        .addComponent(p39Image, GroupLayout.Alignment.LEADING, -1, 20, 32767)))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
        .addGroup(alarmLayout.createSequentialGroup()
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(p26Desc, -2, 20, -2)
        .addComponent(p26Image, -2, 20, -2)).addComponent(p26Label, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p27Label, -2, 20, -2)
        .addComponent(p27Image, -2, 20, -2).addComponent(p27Desc, -2, 20, -2)))
        .addGroup(alarmLayout.createSequentialGroup().addComponent(alarm2HighField, -2, -1, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(alarm2LowField, -2, -1, -2))
        .addComponent(alarm2Spacer, -1, -1, 32767)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
        .addComponent(p310Label, -1, -1, 32767)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p310Desc, -2, 19, -2)
        .addComponent(alarm3TypeCombo, -1, -1, 32767)).addComponent(p310Image, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addGroup(alarmLayout.createSequentialGroup()
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p28Label, -2, 20, -2)
        .addComponent(p28Image, -2, 20, -2).addComponent(p28Desc, -2, 20, -2).addComponent(alarm3HighField, -2, 20, -2))
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(alarmLayout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p29Label, -2, 20, -2)
        .addComponent(p29Image, -2, 20, -2).addComponent(p29Desc, -2, 20, -2)))
        .addGroup(alarmLayout.createSequentialGroup().addGap(6).addComponent(alarm3LowField, -2, -1, -2))).addGap(15)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(alarmLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p311Desc, -2, 20, -2)
        .addComponent(systemAlarmCombo, -2, -1, -2).addComponent(p311Image, -2, 20, -2)).addComponent(p311Label, -2, 18, -2)))
        .addComponent(alarm3Spacer, -1, -1, 32767)).addContainerGap()));
    alarmSetupPanel.setLayout(alarmLayout);

    controlSetupPanel = new JPanel();
    controlSetupPanel.setBackground(panelBackground);
    controlSetupPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Control Setup", 4, 2, null,
        new Color(0, 0, 205)));
    p35Label = new JLabel("P3-5");
    p35Label.setName("p35_label");
    p35Desc = new JLabel("Control Mode");
    p35Desc.setName("p35_desc");
    controlModeCombo = new ValueChangeComboBox();
    controlModeCombo.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        handleComboBoxAction(e);
      }
    });
    // Control mode entries follow the MODE_ constants after the blank entry.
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
    // Heating / cooling direction choices after the blank entry, including the two combined modes.
    heatingCoolingCombo.setModel(new DefaultComboBoxModel<>(new String[] { emptyText, heatingItem, coolingItem, heatCoolLabel, coolHeatLabel }));
    heatingCoolingCombo.setName("p37_value");
    svDesc = new JLabel("SV (Set Point)");
    svDesc.setName("sv_desc");
    p35Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p3-5.tif")));
    p35Image.setName("p35_image");
    p37Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p3-7.tif")));
    p37Image.setName("p37_image");
    rampSoakTableButton = new JButton("");
    rampSoakTableButton.setName("rampSoakTableButton");
    rampSoakTableButton.setContentAreaFilled(false);
    // The leading slash makes this an absolute classpath lookup. The parameter images go through
    // ResourceLoader with a path that has no leading slash.
    rampSoakTableButton.setIcon(new ImageIcon(ControllerPanel.class.getResource("/apps/images/rampsoakdialog.png")));
    rampSoakTableButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        // The ramp / soak dialog's controls are enabled only while connected is true.
        RampSoakDialog dialog = getValueTable();
        dialog.setLocationRelativeTo(FrameUtils.getMainFrame());
        dialog.setControlsEnabled(connected);
        dialog.setVisible(true);
      }
    });
    setPointPanel = new JPanel();
    setPointPanel.setBorder(null);
    // The set point field sits inside setPointPanel, so the layout sizes the panel, not the field.
    setPointField = new NumericField(10, 3);
    setPointField.setDirty(true);
    setPointField.setActive(true);
    setPointField.setName("sv_value");
    setPointField.setColumns(10);

    GroupLayout controlLayout = new GroupLayout(controlSetupPanel);
    // Combos and the set point panel share a right-aligned 108-pixel column. The ramp / soak
    // button sits at 21 pixels beside the control mode description.
    controlLayout.setHorizontalGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(controlLayout.createSequentialGroup().addContainerGap()
        .addGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p35Label).addComponent(p37Label))
        .addGap(12)
        .addGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(p35Image, -2, 43, -2)
        .addComponent(p37Image, -2, 43, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p37Desc)
        .addGroup(controlLayout.createSequentialGroup().addComponent(p35Desc)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(rampSoakTableButton, -2, 21, -2)).addComponent(svDesc))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 29, 32767)
        .addGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(heatingCoolingCombo, -2, 108, -2)
        .addComponent(controlModeCombo, -2, 108, -2).addComponent(setPointPanel, -2, 108, -2)).addGap(3)));
    controlLayout.setVerticalGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(controlLayout.createSequentialGroup()
        .addGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(controlLayout.createSequentialGroup()
        .addGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.BASELINE, false)
        .addComponent(p35Label, -2, 20, -2).addComponent(p35Desc, -2, 20, -2).addComponent(p35Image, -2, 20, -2))
        .addComponent(rampSoakTableButton, -2, 20, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(controlLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p37Label, -2, 20, -2)
        .addComponent(p37Desc, -2, 20, -2).addComponent(p37Image, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(svDesc, -2, 20, -2))
        .addGroup(controlLayout.createSequentialGroup().addGap(1).addComponent(controlModeCombo, -2, -1, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(heatingCoolingCombo, -2, -1, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(setPointPanel, -2, 20, -2)))
        .addContainerGap()));
    // One column with any number of rows. With a single child, the field fills the panel's 108 by
    // 20 cell.
    setPointPanel.setLayout(new GridLayout(0, 1, 0, 0));
    setPointPanel.add(setPointField);
    controlSetupPanel.setLayout(controlLayout);

    JPanel leftColumn = new JPanel();
    JPanel trendSettingsColumn = new JPanel();
    JPanel pidColumn = new JPanel();
    refreshButton = new JButton("Refresh");
    refreshButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        refreshParameters();
      }
    });
    resetDefaultsButton = new JButton("Reset to Defaults");
    // The reset listener receives this panel.
    resetDefaultsButton.addActionListener(new ResetActionListener(this));
    JButton helpButton = new JButton("Help");
    helpButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        AdcAppHelper.showHelp("Main_Screen_Help");
      }
    });

    // Created with this panel as host, but installed only at the end of initComponents, after the
    // columns are filled and sized.
    GroupLayout mainLayout = new GroupLayout(this);
    // Horizontally there are two rows. The three parameter columns sit beside each other, and the
    // buttons are right-aligned under the PID column. The trend settings column (fixed at 327)
    // sits beside the chart scroll pane, which has a preferred width of 698 and can grow.
    mainLayout.setHorizontalGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(mainLayout.createSequentialGroup().addGap(1)
        .addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(mainLayout.createSequentialGroup().addComponent(leftColumn, -2, 339, 32767)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(controlColumn, -2, 340, 32767)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addComponent(pidColumn, -2, 340, 32767)
        .addGroup(mainLayout.createSequentialGroup().addComponent(refreshButton)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(resetDefaultsButton)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(helpButton))))
        .addGroup(mainLayout.createSequentialGroup().addComponent(trendSettingsColumn, -2, 327, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(parameterScroll, -1, 698, 32767)))
        .addContainerGap()));
    // Vertically the trend row comes first and the parameter columns below it, so the chart
    // appears above the parameters.
    mainLayout.setVerticalGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(mainLayout.createSequentialGroup()
        .addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(parameterScroll)
        .addComponent(trendSettingsColumn, -1, -1, 32767)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addGroup(mainLayout.createSequentialGroup().addComponent(pidColumn, -2, -1, -2).addGap(18)
        .addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(helpButton)
        .addComponent(resetDefaultsButton).addComponent(refreshButton))).addComponent(leftColumn, -1, -1, 32767).addComponent(controlColumn, -2, -1, -2))
        .addContainerGap(22, 32767)));

    // The PID rows share this one panel. Labels, images, descriptions and value fields each form
    // their own aligned column.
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
    pidGroupCombo.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        // Ignore the blank entry
        String selectedItem = (String) ((ValueChangeComboBox) e.getSource()).getSelectedItem();
        // String.valueOf turns a null selection into the text "null", which is not blank. Only the
        // empty entry is filtered out here.
        if (!"".equals(String.valueOf(selectedItem).trim()))
          handleGainTypeChange(e);
      }
    });
    // Group entries follow the blank entry as 0 to 3, then "4 (Auto)".
    pidGroupCombo.setModel(new DefaultComboBoxModel<>(new String[] { emptyText, option0Text, oneItem, option2Text, option3Text, fourAutoItem }));
    pidGroupCombo.setName("p12_value");
    p13Desc = new JLabel("Target SV");
    p13Desc.setName("p13_desc");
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
    proportionBandField = new NumericField(10, 3);
    proportionBandField.setDecimalPlaces(1);
    proportionBandField.setDirty(false);
    proportionBandField.setActive(true);
    proportionBandField.setName("p14_value");
    proportionBandField.setColumns(10);
    integralTimeField = new NumericField(10, 2);
    integralTimeField.setName("p15_value");
    integralTimeField.setColumns(10);
    derivativeTimeField = new NumericField(10, 2);
    derivativeTimeField.setDecimalMode(false);
    derivativeTimeField.setName("p16_value");
    derivativeTimeField.setColumns(10);
    pdOffsetField = new NumericField(10, 3);
    pdOffsetField.setDecimalPlaces(1);
    pdOffsetField.setActive(true);
    pdOffsetField.setName("p17_value");
    pdOffsetField.setColumns(10);
    heatingPeriodField = new NumericField(10, 2);
    heatingPeriodField.setName("p111_value");
    heatingPeriodField.setColumns(10);
    p12Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-2.tif")));
    // Alignment 2 is SwingConstants.LEFT, so each image hugs the left of its 43-pixel cell.
    p12Image.setHorizontalAlignment(2);
    p12Image.setName("p12_image");
    p13Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-3-0.tif")));
    p13Image.setHorizontalAlignment(2);
    p13Image.setName("p13_image");
    p111Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-11.tif")));
    p111Image.setHorizontalAlignment(2);
    p111Image.setName("p111_image");
    p17Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-7.tif")));
    p17Image.setHorizontalAlignment(2);
    p17Image.setName("p17_image");
    p16Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-6-0.tif")));
    p16Image.setHorizontalAlignment(2);
    p16Image.setName("p16_image");
    p15Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-5-0.tif")));
    p15Image.setHorizontalAlignment(2);
    p15Image.setName("p15_image");
    p14Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-4-0.tif")));
    p14Image.setHorizontalAlignment(2);
    p14Image.setName("p14_image");
    p19Label = new JLabel("P1-9");
    p19Label.setName("p19_label");
    p19Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-9.tif")));
    p19Image.setHorizontalAlignment(2);
    p19Image.setName("p19_image");
    p19Desc = new JLabel("Heating Hysteresis");
    p19Desc.setName("p19_desc");
    heatingHysteresisField = new NumericField(10, 3);
    heatingHysteresisField.setDecimalPlaces(1);
    heatingHysteresisField.setDirty(true);
    heatingHysteresisField.setActive(true);
    heatingHysteresisField.setName("p19_value");
    heatingHysteresisField.setColumns(10);
    p18Label = new JLabel("P1-8");
    p18Label.setName("p18_label");
    p18Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-8-0.tif")));
    p18Image.setHorizontalAlignment(2);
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
    p110Image.setHorizontalAlignment(2);
    p110Image.setName("p110_image");
    p110Desc = new JLabel("Cooling Hysteresis");
    p110Desc.setName("p110_desc");
    coolingHysteresisField = new NumericField(10, 3);
    coolingHysteresisField.setDecimalPlaces(1);
    coolingHysteresisField.setDirty(true);
    coolingHysteresisField.setActive(true);
    coolingHysteresisField.setName("p110_value");
    coolingHysteresisField.setColumns(10);
    p112Label = new JLabel("P1-12");
    p112Label.setName("p112_label");
    p112Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p1-12.tif")));
    p112Image.setHorizontalAlignment(2);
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
    propBandCoefficientField = new NumericField(10, 3);
    propBandCoefficientField.setDecimalPlaces(2);
    propBandCoefficientField.setDirty(false);
    propBandCoefficientField.setActive(true);
    propBandCoefficientField.setName("p114_value");
    propBandCoefficientField.setColumns(10);
    deadBandField = new NumericField(10, 3);
    deadBandField.setDecimalPlaces(1);
    deadBandField.setActive(true);
    deadBandField.setDirty(true);
    deadBandField.setName("p115_value");
    deadBandField.setColumns(10);
    p211Label = new JLabel("P2-11");
    p211Label.setName("p211_label");
    p211Image = new JLabel(new ImageIcon(ResourceLoader.decodeImage("apps/images/param_displays/p2-11.tif")));
    p211Image.setHorizontalAlignment(2);
    p211Image.setName("p211_image");
    p211Desc = new JLabel("OUT1 Level (%)");
    p211Desc.setName("p211_desc");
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

    GroupLayout pidLayout = new GroupLayout(pidPanel);
    // All value fields share one right-aligned 98-pixel column. The integral offset row is laid
    // out on its own with a 48-pixel minimum gap.
    pidLayout.setHorizontalGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createSequentialGroup().addContainerGap()
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addComponent(p115Label, -1, -1, 32767).addComponent(p12Label).addComponent(p13Label, -1, -1, 32767)
        .addComponent(p14Label, -1, -1, 32767).addComponent(p15Label, -1, -1, 32767).addComponent(p16Label, -1, -1, 32767)
        .addComponent(p17Label, -1, -1, 32767).addComponent(p18Label, -1, -1, 32767).addComponent(p19Label, -1, -1, 32767)
        .addComponent(p110Label, -1, -1, 32767).addComponent(p211Label, -1, -1, 32767).addComponent(p112Label, -1, -1, 32767)
        .addComponent(p114Label, -1, -1, 32767).addComponent(p113Label, -1, -1, 32767).addComponent(p212Label, -1, -1, 32767)
        .addComponent(p111Label, -1, -1, 32767)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createSequentialGroup().addGap(1)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p115Image, -2, 43, -2)
        .addComponent(p114Image, -2, 43, -2).addComponent(p113Image, -2, 43, -2).addComponent(p212Image, -2, 43, -2)
        .addComponent(p112Image, -2, 43, -2))).addComponent(p211Image, -2, 43, -2).addComponent(p111Image, -2, 43, -2))
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p17Image, -2, 43, -2)
        .addComponent(p110Image, -2, 43, -2).addComponent(p19Image, -2, 43, -2).addComponent(p12Image, -2, 43, -2)
        .addComponent(p13Image, -2, 43, -2).addComponent(p14Image, -2, 43, -2).addComponent(p15Image, -2, 43, -2)
        .addComponent(p16Image, -2, 43, -2).addComponent(p18Image, -2, 43, -2)))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(pidLayout.createSequentialGroup()
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p12Desc).addComponent(p13Desc)
        .addComponent(p14Desc).addComponent(p15Desc).addComponent(p16Desc).addComponent(p110Desc)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
        .addComponent(p112Desc, GroupLayout.Alignment.LEADING, -1, -1, 32767)
        .addComponent(p111Desc, GroupLayout.Alignment.LEADING, -1, -1, 32767)).addComponent(p211Desc)
        .addComponent(p212Desc, -2, 116, -2).addComponent(p113Desc).addComponent(p114Desc).addComponent(p115Desc).addComponent(p17Desc)
        .addComponent(p19Desc)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(pidGroupCombo, -2, 98, -2)
        .addComponent(targetSvField, -2, 98, -2).addComponent(proportionBandField, -2, 98, -2).addComponent(integralTimeField, -2, 98, -2)
        .addComponent(derivativeTimeField, -2, 98, -2).addComponent(coolingHysteresisField, -2, 98, -2).addComponent(heatingPeriodField, -2, 98, -2)
        .addComponent(out1LevelField, -2, 98, -2).addComponent(coolingPeriodField, -2, 98, -2).addComponent(out2LevelField, -2, 98, -2)
        .addComponent(out2PeriodField, -2, 98, -2).addComponent(propBandCoefficientField, -2, 98, -2).addComponent(deadBandField, -2, 98, -2)
        .addComponent(pdOffsetField, -2, 98, -2).addComponent(heatingHysteresisField, -2, 98, -2)))
        .addGroup(pidLayout.createSequentialGroup().addComponent(p18Desc)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 48, 32767).addComponent(integralOffsetField, -2, 98, -2)))
        .addGap(4)));
    // Rows run top to bottom in parameter order, P1-2 to P1-10, then P1-11, P2-11, P1-12, P2-12,
    // P1-13, P1-14 and P1-15. Reordering them here changes the screen order.
    pidLayout.setVerticalGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createSequentialGroup().addGap(1)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p12Desc, -2, 20, -2)
        .addComponent(pidGroupCombo, -2, -1, -2)).addComponent(p12Image, -2, 20, -2).addComponent(p12Label, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p13Desc, -2, 20, -2)
        .addComponent(targetSvField, -2, -1, -2)).addComponent(p13Image, -2, 20, -2).addComponent(p13Label, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p14Image, -2, 20, -2)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p14Desc, -2, 20, -2)
        .addComponent(proportionBandField, -2, -1, -2)).addComponent(p14Label, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p15Desc, -2, 20, -2)
        .addComponent(integralTimeField, -2, -1, -2)).addComponent(p15Image, -2, 20, -2).addComponent(p15Label, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p16Image, -2, 20, -2)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p16Desc, -2, 20, -2)
        .addComponent(derivativeTimeField, -2, -1, -2)).addComponent(p16Label, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p17Desc, -2, 20, -2)
        .addComponent(pdOffsetField, -2, -1, -2).addComponent(p17Image, -2, 20, -2).addComponent(p17Label, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(p18Image, -2, 20, -2)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p18Desc, -2, 20, -2)
        .addComponent(integralOffsetField, -2, -1, -2))).addComponent(p18Label, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p19Image, -2, 20, -2)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p19Desc, -2, 20, -2)
        .addComponent(heatingHysteresisField, -2, -1, -2)).addComponent(p19Label, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p110Desc, -1, -1, 32767)
        .addComponent(coolingHysteresisField, -2, -1, -2)).addComponent(p110Image, -2, 20, -2)).addComponent(p110Label, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p111Desc, -2, 20, -2)
        .addComponent(heatingPeriodField, -2, -1, -2)).addComponent(p111Image, -2, 20, -2).addComponent(p111Label, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p211Desc, -2, 20, -2)
        .addComponent(out1LevelField, -2, -1, -2)).addComponent(p211Image, -2, 20, -2).addComponent(p211Label, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p112Image, -2, 20, -2)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p112Desc, -2, 20, -2)
        .addComponent(coolingPeriodField, -2, -1, -2)).addComponent(p112Label, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p212Image, -2, 20, -2)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p212Desc, -2, 20, -2)
        .addComponent(out2LevelField, -2, -1, -2)).addComponent(p212Label, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p113Image, -2, 20, -2)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p113Desc, -2, 20, -2)
        .addComponent(out2PeriodField, -2, -1, -2)).addComponent(p113Label, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p114Image, -2, 20, -2)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p114Desc, -2, 20, -2)
        .addComponent(propBandCoefficientField, -2, -1, -2)).addComponent(p114Label, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(pidLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p115Desc, -2, 20, -2)
        .addComponent(deadBandField, -2, -1, -2)).addComponent(p115Image, -2, 20, -2).addComponent(p115Label, -2, 20, -2))
        .addContainerGap(-1, 32767)));
    pidPanel.setLayout(pidLayout);
    // Axis 1 is BoxLayout.Y_AXIS, so the sub-panels stack top to bottom.
    pidColumn.setLayout(new BoxLayout(pidColumn, 1));
    pidColumn.add(pidPanel);
    // Read after pidPanel has its layout and contents. Pinning minimum and maximum to this size
    // stops mainLayout stretching the column, even though mainLayout allows it up to 32767.
    Dimension pidColumnSize = pidColumn.getPreferredSize();
    pidColumn.setMinimumSize(pidColumnSize);
    pidColumn.setMaximumSize(pidColumnSize);

    JPanel trendOutputPanel = new JPanel();
    trendOutputPanel.setAlignmentY(0.0F);
    trendOutputPanel.setAlignmentX(0.0F);
    trendOutputPanel.setBackground(panelBackground);
    trendOutputPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Trend Output", 4, 2, null,
        new Color(0, 0, 205)));
    outputFileField = new JTextField();
    outputFileField.setEnabled(false);
    outputFileField.setEditable(false);
    outputFileField.setColumns(10);
    JLabel outputFileLabel = new JLabel("Output File:");
    JButton browseButton = new JButton("Browse");
    browseButton.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent event)
      {
        // The chooser starts at the stored log path and accepts either a file or a directory.
        SerialSettings settings = SerialSettings.getInstance();
        File dir = new File(settings.getLogPath());
        JFileChooser chooser = new JFileChooser(dir);
        chooser.setDialogTitle("Select File");
        chooser.setApproveButtonText("Select");
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        chooser.setSelectedFile(dir);
        chooser.setCurrentDirectory(dir);
        // The text filter is active at first and CSV is the alternative. The filter in use when
        // Select is pressed decides the extension below.
        FileNameExtensionFilter txtFilter = new FileNameExtensionFilter("Text File(s)", "txt");
        FileNameExtensionFilter csvFilter = new FileNameExtensionFilter("CSV File(s)", "csv");
        chooser.setFileFilter(txtFilter);
        chooser.addChoosableFileFilter(csvFilter);
        if (chooser.showOpenDialog(FrameUtils.getMainFrame()) == JFileChooser.APPROVE_OPTION)
        {
          configFile = chooser.getSelectedFile();
          // A directory choice skips the overwrite prompt and extension handling. The directory
          // itself becomes the log path.
          if (!configFile.isDirectory())
          {
            // The existence check uses the name exactly as picked, before any extension is added
            // or swapped below. Cancel leaves the path, the log and the logging state unchanged.
            if (configFile.exists() && JOptionPane.showConfirmDialog(FrameUtils.getMainFrame(),
                "File already exists. Do you want to overwrite the file?", "Warning", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
              return;
            try
            {
              // Only a filter whose description contains "Text" writes .txt. Any other filter,
              // including the accept-all filter, gives .csv unless its description contains
              // "Text".
              boolean writeTXT = chooser.getFileFilter().getDescription().contains("Text");
              // Make the file extension match the selected filter
              if (!configFile.getAbsolutePath().endsWith(".txt") && !configFile.getAbsolutePath().endsWith(".csv"))
              {
                // For a picked name "run" under the text filter, this gives "run.txt". Under the
                // CSV filter it gives "run.csv".
                String suffix = writeTXT ? ".txt" : ".csv";
                configFile = new File(configFile.getAbsolutePath() + suffix);
              }
              else if (configFile.getAbsolutePath().endsWith(".txt") && !writeTXT)
              {
                // For example, "run.txt" picked while the CSV filter is active becomes "run.csv".
                String fname = configFile.getAbsolutePath().replace(".txt", ".csv");
                configFile = new File(fname);
              }
              else if (configFile.getAbsolutePath().endsWith(".csv") && writeTXT)
              {
                // For example, "run.csv" picked while the text filter is active becomes "run.txt".
                String fname = configFile.getAbsolutePath().replace(".csv", ".txt");
                configFile = new File(fname);
              }
              // Creates the file only if it is absent. An existing file is left as is.
              configFile.createNewFile();
            }
            catch (IOException e)
            {
              // A failed create is only logged. The path is still stored and handed to the logger
              // below.
              AppLogger.logError(e);
            }
          }
          else if (!configFile.exists() && configFile.isDirectory())
          {
            configFile.mkdir();
          }
          // The log path is saved even when the chosen file could not be created.
          settings.setLogPath(configFile);
          // The chosen path is recorded and shown even when no controller exists yet.
          if (controller != null)
            controller.openLog(configFile);
          outputFileField.setText(configFile.getAbsolutePath());
        }
        // Restart logging so the new output file is used
        if (controller != null && controller.isLogging())
        {
          // Reached even when the chooser was cancelled, because the check sits outside the
          // approve branch. Stopping and starting makes an active logger pick up the current log
          // file.
          controller.stopLogging();
          controller.startLogging();
        }
      }
    });

    GroupLayout trendOutputLayout = new GroupLayout(trendOutputPanel);
    trendOutputLayout.setHorizontalGroup(trendOutputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(trendOutputLayout.createSequentialGroup().addContainerGap()
        .addGroup(trendOutputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(trendOutputLayout.createSequentialGroup().addGap(10).addComponent(outputFileField, -1, 216, 32767))
        .addGroup(trendOutputLayout.createSequentialGroup().addComponent(outputFileLabel)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 102, 32767).addComponent(browseButton)))
        .addContainerGap()));
    trendOutputLayout.setVerticalGroup(trendOutputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(trendOutputLayout.createSequentialGroup()
        .addGroup(trendOutputLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(browseButton)
        .addComponent(outputFileLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(outputFileField, -2, -1, -2).addContainerGap(21, 32767)));
    trendOutputPanel.setLayout(trendOutputLayout);

    JPanel trendOptionsPanel = new JPanel();
    trendOptionsPanel.setAlignmentY(0.0F);
    trendOptionsPanel.setAlignmentX(0.0F);
    trendOptionsPanel.setBackground(panelBackground);
    trendOptionsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Trend Options", 4, 2, null,
        new Color(0, 0, 205)));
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
    processValueField = new JTextField();
    processValueField.setAlignmentX(0.0F);
    // Alignment 4 is SwingConstants.RIGHT, and font style 1 is Font.BOLD.
    processValueField.setHorizontalAlignment(4);
    processValueField.setFont(new Font("Tahoma", 1, 11));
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
    setPointValueField.setHorizontalAlignment(4);
    setPointValueField.setFont(new Font("Tahoma", 1, 11));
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
    heatOutputField.setHorizontalAlignment(4);
    heatOutputField.setFont(new Font("Tahoma", 1, 11));
    heatOutputField.setForeground(Color.ORANGE);
    heatOutputField.setText("0.00 %");
    heatOutputField.setEditable(false);
    heatOutputField.setColumns(10);
    heatOutputField.setBackground(Color.BLACK);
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
    // Text position 2 is SwingConstants.LEFT.
    processValueColorButton.setHorizontalTextPosition(2);
    processValueColorButton.setForeground(new Color(51, 51, 255));
    setPointSwatch.setBackground(setPointValueField.getForeground());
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
    setPointColorButton.setHorizontalTextPosition(2);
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
    heatOutputColorButton.setHorizontalTextPosition(2);
    heatOutputColorButton.setForeground(new Color(51, 51, 255));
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
    // Same grey as panelBackground, written out as a literal. Keep the two in step.
    coolOutputCheck.setBackground(new Color(220, 220, 220));
    coolOutputField = new JTextField();
    coolOutputField.setAlignmentY(0.0F);
    coolOutputField.setAlignmentX(0.0F);
    coolOutputField.setText("0.00 %");
    coolOutputField.setHorizontalAlignment(4);
    coolOutputField.setForeground(Color.YELLOW);
    coolOutputField.setFont(new Font("Tahoma", 1, 11));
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
    coolOutputColorButton.setHorizontalTextPosition(2);
    coolOutputColorButton.setForeground(new Color(51, 51, 255));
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
    rampSetPointField.setHorizontalAlignment(4);
    rampSetPointField.setForeground(new Color(102, 145, 245));
    rampSetPointField.setFont(new Font("Tahoma", 1, 11));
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
    rampSetPointColorButton.setHorizontalTextPosition(2);
    rampSetPointColorButton.setForeground(new Color(51, 51, 255));

    GroupLayout trendOptionsLayout = new GroupLayout(trendOptionsPanel);
    // Check boxes take a 107-pixel column and value readouts 77 pixels, and the colour buttons are
    // 35 or 36 pixels wide. These widths take priority over the sizes set on the buttons
    // themselves.
    trendOptionsLayout.setHorizontalGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(trendOptionsLayout.createSequentialGroup().addContainerGap()
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(trendOptionsLayout.createSequentialGroup()
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(trendOptionsLayout.createSequentialGroup().addComponent(autoscaleCheck, -2, -1, -2).addGap(9)
        .addComponent(lineFillCheck, -2, -1, -2).addGap(9).addComponent(toolTipCheck, -2, -1, -2))
        .addGroup(trendOptionsLayout.createSequentialGroup()
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(heatOutputCheck, -2, -1, -2)
        .addComponent(coolOutputCheck, -2, -1, -2)).addGap(27)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(trendOptionsLayout.createSequentialGroup().addComponent(coolOutputField, -2, 77, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(coolOutputColorButton, -2, 35, -2))
        .addGroup(trendOptionsLayout.createSequentialGroup().addComponent(heatOutputField, -2, 77, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(heatOutputColorButton, -2, 35, -2))))).addGap(61))
        .addGroup(trendOptionsLayout.createSequentialGroup()
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(setPointCheck, -2, 107, -2)
        .addComponent(processValueCheck, -2, 107, -2).addComponent(rampSetPointCheck, -2, 107, -2)).addGap(27)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(trendOptionsLayout.createSequentialGroup().addComponent(rampSetPointField, -2, 77, -2).addGap(10)
        .addComponent(rampSetPointColorButton, -2, 35, -2))
        .addGroup(trendOptionsLayout.createSequentialGroup()
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(processValueField, -2, 77, -2)
        .addComponent(setPointValueField, -2, 77, -2)).addGap(10)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(processValueColorButton, -2, 36, -2)
        .addComponent(setPointColorButton, -2, 35, -2)))).addGap(60)))));
    // Row order is the chart options, process value, set point, ramp set point, heat output, then
    // cool output.
    trendOptionsLayout.setVerticalGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(trendOptionsLayout.createSequentialGroup()
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(autoscaleCheck, -2, -1, -2)
        .addComponent(lineFillCheck, -2, -1, -2).addComponent(toolTipCheck, -2, -1, -2)).addGap(7)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
        .addGroup(trendOptionsLayout.createSequentialGroup()
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(processValueCheck, -2, 20, -2)
        .addComponent(processValueField, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(setPointCheck, -2, 20, -2)
        .addComponent(setPointValueField, -2, -1, -2)))
        .addGroup(trendOptionsLayout.createSequentialGroup().addComponent(processValueColorButton, -2, 20, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(setPointColorButton, -2, 20, -2))).addGap(6)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(rampSetPointField, -2, -1, -2)
        .addComponent(rampSetPointCheck, -2, 20, -2)).addComponent(rampSetPointColorButton, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(heatOutputField, -2, -1, -2)
        .addComponent(heatOutputCheck, -2, 20, -2)).addComponent(heatOutputColorButton, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(trendOptionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(coolOutputCheck, -2, 20, -2)
        .addComponent(coolOutputField, -2, -1, -2).addComponent(coolOutputColorButton, -2, 20, -2)).addGap(17)));
    trendOptionsPanel.setLayout(trendOptionsLayout);

    // Colour swatches shown inside the trace colour buttons
    processValueSwatch = new JPanel();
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

    // Stacks trend output above trend options, then pins the column to its preferred size.
    trendSettingsColumn.setLayout(new BoxLayout(trendSettingsColumn, 1));
    trendSettingsColumn.add(trendOutputPanel);
    trendSettingsColumn.add(trendOptionsPanel);
    Dimension trendSettingsSize = trendSettingsColumn.getPreferredSize();
    trendSettingsColumn.setMinimumSize(trendSettingsSize);
    trendSettingsColumn.setMaximumSize(trendSettingsSize);
    // Order here is the top-to-bottom order on screen: control setup, operation mode, alarm setup.
    controlColumn.setLayout(new BoxLayout(controlColumn, 1));
    controlColumn.add(controlSetupPanel);
    controlColumn.add(operationModePanel);
    controlColumn.add(alarmSetupPanel);
    // Read after all three panels are added, so the pinned size covers them all.
    Dimension controlColumnSize = controlColumn.getPreferredSize();
    controlColumn.setMinimumSize(controlColumnSize);
    controlColumn.setMaximumSize(controlColumnSize);

    JPanel controllerSetupPanel = new JPanel();
    controllerSetupPanel.setBackground(panelBackground);
    controllerSetupPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Controller Setup", 4, 2, null,
        new Color(0, 0, 205)));
    p312Label = new JLabel("P3-12");
    p312Label.setName("p312_label");
    p312Label.setHorizontalAlignment(2);
    onlineConfigCombo = new ValueChangeComboBox();
    onlineConfigCombo.setName("p312_value");
    // Unlike the other combos, Disable comes before Enable.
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
    // Lock mode choices after the blank entry.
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
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 64, 32767)
        .addGroup(controllerLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addComponent(lockModeCombo, 0, 0, 32767).addComponent(onlineConfigCombo, -2, 98, -2)).addGap(3)));
    controllerLayout.setVerticalGroup(controllerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(controllerLayout.createSequentialGroup()
        .addGroup(controllerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(controllerLayout.createSequentialGroup()
        .addGroup(controllerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p312Label, -2, 20, -2)
        .addComponent(p312Desc, -2, 20, -2).addComponent(p312Image, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(controllerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p210Label, -2, 20, -2)
        .addComponent(p210Desc, -2, 20, -2).addComponent(p210Image, -2, 20, -2)))
        .addGroup(controllerLayout.createSequentialGroup().addComponent(onlineConfigCombo, -2, -1, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lockModeCombo, -2, -1, -2)))
        .addContainerGap(12, 32767)));
    controllerSetupPanel.setLayout(controllerLayout);

    inputSetupPanel = new JPanel();
    inputSetupPanel.setAlignmentY(0.0F);
    inputSetupPanel.setBackground(panelBackground);
    inputSetupPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Input Setup", 4, 2, null,
        new Color(0, 0, 205)));
    p31Label = new JLabel("P3-1");
    p31Label.setName("p31_label");
    inputTypeCombo = new ValueChangeComboBox();
    inputTypeCombo.addActionListener(new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        handleComboBoxAction(e);
      }
    });
    // Thermocouple types first, then the RTD types, then the voltage, current and millivolt
    // ranges. The order must match the public label constants.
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
    // Decimal position choices 0 to 3 after the blank entry.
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
    // Belongs to parameter P1-16 but sits in the input panel, so its name uses the p116 stem.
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
    // Range low and offset have their own group with a wider minimum gap of 66, so their fields
    // still line up with the right-aligned column above.
    inputLayout.setHorizontalGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(inputLayout.createSequentialGroup().addContainerGap()
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(inputLayout.createSequentialGroup()
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(inputLayout.createSequentialGroup().addComponent(p32Label, -2, 42, -2).addGap(6)
        .addComponent(p32Image, -2, 43, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(p32Desc, -2, 32, -2))
        .addGroup(inputLayout.createSequentialGroup().addComponent(p31Label, -2, 42, -2).addGap(6)
        .addComponent(p31Image, -2, 43, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p31Desc))
        .addGroup(inputLayout.createSequentialGroup()
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p23Label, -2, 42, -2)
        .addComponent(p33Label, -2, 42, -2)).addGap(6)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        .addGroup(inputLayout.createSequentialGroup().addComponent(p33Image, -2, 43, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p33Desc))
        .addGroup(inputLayout.createSequentialGroup().addComponent(p23Image, -2, 43, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p23Desc)))))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 16, 32767)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(unitCombo, -2, 98, -2)
        .addComponent(decimalPointCombo, -2, 98, -2).addComponent(inputTypeCombo, -2, 98, -2).addComponent(rangeHighField, -2, 98, -2)))
        .addGroup(inputLayout.createSequentialGroup()
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(inputLayout.createSequentialGroup().addComponent(p116Label, -2, 42, -2).addGap(6)
        .addComponent(p116Image, -2, 43, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p116Desc))
        .addGroup(inputLayout.createSequentialGroup().addComponent(p34Label, -2, 42, -2).addGap(6)
        .addComponent(p34Image, -2, 43, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p34Desc)))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 66, 32767)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(rangeLowField, -2, 98, -2)
        .addComponent(offsetField, -2, 98, -2)))).addGap(3)));
    inputLayout.setVerticalGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(inputLayout.createSequentialGroup()
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(inputLayout.createSequentialGroup()
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p31Label, -2, 20, -2)
        .addComponent(p31Image, -2, 20, -2).addComponent(p31Desc, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p32Label, -2, 20, -2)
        .addComponent(p32Image, -2, 20, -2).addComponent(p32Desc, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(p23Label, -2, 20, -2)
        .addComponent(p23Image, -2, 20, -2).addComponent(p23Desc, -2, 20, -2)))
        .addGroup(inputLayout.createSequentialGroup().addComponent(inputTypeCombo, -2, 20, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(unitCombo, -2, -1, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(decimalPointCombo, -2, -1, -2)))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(p33Image, -2, 20, -2)
        .addComponent(rangeHighField, -2, -1, -2).addComponent(p33Label, -2, 20, -2)).addComponent(p33Desc, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(p34Desc, -2, 20, -2)
        .addComponent(rangeLowField, -2, -1, -2).addComponent(p34Label, -2, 20, -2).addComponent(p34Image, -2, 20, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(inputLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(offsetField, -2, -1, -2)
        .addComponent(p116Desc, -2, 20, -2)).addComponent(p116Label, -2, 20, -2).addComponent(p116Image, -2, 20, -2))
        .addContainerGap(6, 32767)));
    inputSetupPanel.setLayout(inputLayout);

    outputSetupPanel = new JPanel();
    outputSetupPanel.setBackground(panelBackground);
    outputSetupPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Output 1 Setup (Analog Output)", 4,
        2, null, new Color(0, 0, 205)));
    p117Label = new JLabel("P1-17");
    p117Label.setName("p117_label");
    p117Desc = new JLabel("High Adjustment");
    p117Desc.setName("p117_desc");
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
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p118Image, -2, 43, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p118Desc))
        .addGroup(outputLayout.createSequentialGroup().addComponent(p117Label)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p117Image, -2, 43, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(p117Desc)))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 37, 32767)
        .addGroup(outputLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(out1HighAdjustField, -2, 98, -2)
        .addComponent(out1LowAdjustField, -2, 98, -2)).addGap(3)));
    outputLayout.setVerticalGroup(outputLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(outputLayout.createSequentialGroup()
        .addGroup(outputLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p117Label).addComponent(p117Desc)
        .addComponent(p117Image, -2, 18, -2).addComponent(out1HighAdjustField, -2, -1, -2))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(outputLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(p118Label)
        .addComponent(p118Desc).addComponent(p118Image, -2, 18, -2).addComponent(out1LowAdjustField, -2, -1, -2)).addContainerGap(12, 32767)));
    outputSetupPanel.setLayout(outputLayout);

    JPanel connectionPanel = new JPanel();
    connectionPanel.setBackground(panelBackground);
    connectionPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Device Connection", 4, 2, null,
        new Color(0, 0, 205)));
    JLabel addressLabel = new JLabel("Address");
    addressSpinner = new JSpinner();
    // Starts at 1 and allows whole numbers from 1 to 247 in steps of 1.
    addressSpinner.setModel(new SpinnerNumberModel(1, 1, 247, 1));
    // The "#" pattern shows a plain integer with no decimals or grouping separators.
    JSpinner.NumberEditor addressEditor = new JSpinner.NumberEditor(addressSpinner, "#");
    addressSpinner.setEditor(addressEditor);
    ((JSpinner.DefaultEditor) addressSpinner.getEditor()).getTextField().addKeyListener(new KeyAdapter()
    {
      public final void keyReleased(KeyEvent e)
      {
        // Enter in the address field connects when not already connected
        if (e.getKeyCode() == KeyEvent.VK_ENTER && !isRunning())
        {
          // Enter connects only when isRunning() is false, then refreshes the button states. The
          // Connect button calls connect() alone.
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
        // Button states are refreshed right after disconnecting.
        disconnect();
        updateButtonStates();
      }
    });

    GroupLayout connectionLayout = new GroupLayout(connectionPanel);
    connectionLayout.setHorizontalGroup(connectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(connectionLayout.createSequentialGroup().addContainerGap().addComponent(addressLabel)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(addressSpinner, -2, 67, -2)
        .addGap(18, 18, 32767).addComponent(connectButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(disconnectButton).addGap(5)));
    connectionLayout.setVerticalGroup(connectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(connectionLayout.createSequentialGroup()
        .addGroup(connectionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(addressLabel)
        .addComponent(addressSpinner, -2, -1, -2).addComponent(connectButton).addComponent(disconnectButton)).addContainerGap(12, 32767)));
    connectionPanel.setLayout(connectionLayout);

    JPanel configOptionsPanel = new JPanel();
    configOptionsPanel.setBackground(panelBackground);
    configOptionsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Configuration Options", 4, 2,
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
        // Only files can be picked, and the filter shows .cfg files.
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setSelectedFile(dir);
        chooser.setCurrentDirectory(dir);
        chooser.setFileFilter(new FileNameExtensionFilter("Config File(s)", "cfg"));
        if (chooser.showOpenDialog(FrameUtils.getMainFrame()) == JFileChooser.APPROVE_OPTION)
        {
          configFile = chooser.getSelectedFile();
          // A typed name that does not exist is not loaded, but it is still stored as the config
          // path, shown in the path field, and marks the panel dirty.
          if (configFile.exists() && !configFile.isDirectory())
            loadConfigFile();
          dirty = true;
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
        // Set before the confirmation prompt. Only the last step of this handler clears it.
        connectBlocked = true;
        // The thread names are labels only. All five tasks are created before the prompt, whether
        // or not they run.
        Thread connectTask = new Thread(new ConnectTask(), "Connecting...");
        Thread loadTask = new Thread(new LoadConfigTask(), "Reading Confif File...");
        Thread reloadTask = new Thread(new ReloadTask(), "Populating Attrs...");
        Thread applyTask = new Thread(new ApplyControllerTask(), "Writing Attrs...");
        Thread refreshTask = new Thread(new RefreshTask(), "Disconnecting...");
        // Each task below is started and then joined, so the steps run strictly in order: connect
        // and load the file (only when not connected), then reload, then apply.
        if (JOptionPane.showConfirmDialog(FrameUtils.getMainFrame(),
            "Do you want to overwrite the current controller configuration?", "Warning", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
          return;
        // Connect temporarily when no connection is open, and disconnect again afterwards
        boolean didConnect = false;
        // When a connection is already open, the connect and file-load steps are skipped and only
        // the reload and apply steps run.
        if (!isRunning())
        {
          // Cleared only on this path, where the handler opens its own connection.
          dirty = false;
          // Records that this handler opened the connection, so it starts the disconnect task at
          // the end.
          didConnect = true;
          connectTask.start();
          try
          {
            connectTask.join();
          }
          catch (InterruptedException e1)
          {
            // An interrupted wait is only printed. The next step still starts.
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
        // Not joined, so the handler goes on while the disconnect task may still be running.
        if (didConnect)
          refreshTask.start();
        connectBlocked = false;
        // Logging is restarted after every write, whether or not this handler opened the
        // connection.
        controller.getDevice().startLogging();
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
    configPathField = new JTextField();
    configPathField.setEditable(false);
    configPathField.setEnabled(false);
    // Initial text only. Open File replaces it with the chosen file's full path.
    configPathField.setText("C:\\Documents\\Solo Configurations\\Heater");
    configPathField.setColumns(10);

    GroupLayout configLayout = new GroupLayout(configOptionsPanel);
    configLayout.setHorizontalGroup(configLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
        .addGroup(configLayout.createSequentialGroup().addContainerGap()
        .addGroup(configLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(configPathField, -1, 297, 32767)
        .addGroup(configLayout.createSequentialGroup().addComponent(saveFileButton)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(openFileButton)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(writeFileButton))).addGap(3)));
    configLayout.setVerticalGroup(configLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(configLayout.createSequentialGroup().addComponent(configPathField, -2, 20, -2)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(configLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(writeFileButton).addComponent(openFileButton)
        .addComponent(saveFileButton)).addContainerGap(12, 32767)));
    configOptionsPanel.setLayout(configLayout);

    // Top-to-bottom order: connection, configuration options, controller setup, input setup,
    // output setup.
    leftColumn.setLayout(new BoxLayout(leftColumn, 1));
    leftColumn.add(connectionPanel);
    leftColumn.add(configOptionsPanel);
    leftColumn.add(controllerSetupPanel);
    leftColumn.add(inputSetupPanel);
    leftColumn.add(outputSetupPanel);
    // Read after all five panels are added. Pinning minimum and maximum keeps this column at its
    // preferred width and height inside mainLayout.
    Dimension leftColumnSize = leftColumn.getPreferredSize();
    leftColumn.setMinimumSize(leftColumnSize);
    leftColumn.setMaximumSize(leftColumnSize);
    // Installed last, once every column has its contents and pinned size.
    setLayout(mainLayout);
  }
}
