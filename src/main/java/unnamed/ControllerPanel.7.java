package unnamed;

import java.awt.Color;
import java.io.File;
import javax.crypto.SecretKey;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Panel for one controller device. LiveRefresher copies the device's current readings into the
 * panel's fields and combos and advances the chart on a tick count.
 */
public class ControllerPanel extends BaseGraphPanel {
   private boolean dirty = false;
   private boolean connected2 = false;
   private boolean connectBlocked = false;
   private JScrollPane parameterScroll;
   private DeviceTabPane deviceTabPane = null;
   /**
    * LiveRefresher reads the device to display from this logger on every run.
    */
   DataLogger controller = null;
   private SecretKey secretKey = null;
   private String commsHeader = "#COMMS";
   private String paramsHeader = "#PARAMS";
   private String rampSoakHeader = "#RAMPSOAK";

   private static Color panelBackground = new Color(220, 220, 220);
   private File configFile = null;
   NumericField channel2Field;
   private NumericField slotCField;
   private NumericField setValueField;
   private ParamComboBox timerACombo;
   private NumericField ratioEField;
   private NumericField gainAField;
   private NumericField scaleAField;
   private NumericField derivativeTimeField;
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
   private JButton backgroundColorButton;

   /**
    * Runnable whose only action is calling disconnect() on the enclosing panel.
    */
   final class RefreshTask implements Runnable
   {
      @Override
      public final void run() {
         ControllerPanel.this.disconnect();
      }
  
      public RefreshTask() {
  
      }

   }

   /**
    * Runnable whose only action is calling saveSettings() on the enclosing panel.
    */
   final class ReloadTask implements Runnable
   {
      @Override
      public final void run() {
         ControllerPanel.this.saveSettings();
      }
  
      public ReloadTask() {
         
      }
   }

   /**
    * Runnable that refreshes the chart every Nth run and copies the device state into all
    * non-focused inputs on every run.
    */
   final class LiveRefresher implements Runnable
   {
      @Override
      public final void run() {
         try {
            // the chart series is refreshed once every sample interval, counted in ticks
            final int el = SerialSettings.getInstance().getSampleRate() / 1000;
            // Worked example: with a sample rate of 5000 the limit is 5, so runs with counter 1 to
            // 4 only count up and the fifth run refreshes and resets to 1. A rate below 1000 gives
            // a limit of 0, so every run refreshes. A counter already past the limit also
            // refreshes and resets.
            if ((ControllerPanel.this.layoutMode != el) && (ControllerPanel.this.layoutMode <= el)) {
               ControllerPanel.this.layoutMode += 1;
            } else
            // Refresh series
            {
               ControllerPanel.this.chart.refreshSeriesLater(dg);
               ControllerPanel.this.layoutMode = 1;
            }
            // load the textFields depending on current state
            final DeviceController device = ControllerPanel.this.controller.getDevice();

            // The º mark is appended only when the device reports ready; otherwise two spaces take
            // its place.
            ControllerPanel.this.backgroundColorHex.setText(device.getSetValue() + (device.isReady() ? " \u00ba" : "  "));
            ControllerPanel.this.processValueField.setText(device.getProcessValue() + (device.isReady() ? " \u00ba" : "  "));
            ControllerPanel.this.colorText.setText(device.getRawInputScaled() + (device.isReady() ? " \u00ba" : "  "));

            // The active setpoint is shown as a percentage only for type zero or types two and
            // three; other types always show "0.00 %".
            if (device.isTypeZero() || device.isTypeTwoOrThree())
               ControllerPanel.this.alarmColorPanel.setText(ControllerPanel.this.controller.getDevice().getActiveSetpoint()
                     + " %");
            else
               ControllerPanel.this.alarmColorPanel.setText("0.00 %");
            // Same rule for the second output, with type one instead of type zero.
            if (device.isTypeOne() || device.isTypeTwoOrThree())
               ControllerPanel.this.outputPercentTwoField
                     .setText(ControllerPanel.this.controller.getDevice().getOtherSetpoint() + " %");
            else
               ControllerPanel.this.outputPercentTwoField.setText("0.00 %");

            // Every field and combo below is skipped while it has focus, so a value the user is
            // typing is not overwritten by the next device reading.
            if (!ControllerPanel.this.alarmField5.hasFocus())
               ControllerPanel.this.alarmField5.setText(device.getLowLimit() + "");
            if (!ControllerPanel.this.alarmField4.hasFocus())
               ControllerPanel.this.alarmField4.setText(device.getHighLimit() + "");
            if (!ControllerPanel.this.setValueField.hasFocus())
               ControllerPanel.this.setValueField.setText(device.getSetValue() + "");
            // The unit is used directly as the index, with no +1 shift.
            if (!ControllerPanel.this.unitCombo.hasFocus())
               ControllerPanel.this.unitCombo.setSelectedIndex(device.getUnit());
            if (!ControllerPanel.this.alarm6Combo.hasFocus()) {
               // Device mode m selects item m+1; a result past the end of the list falls back to
               // item 1 instead of an invalid index.
               final int index = device.getMode() + 1;
               if (index < ControllerPanel.this.alarm6Combo.getItemCount())
                  ControllerPanel.this.alarm6Combo.setSelectedIndex(device.getMode() + 1);
               else
                  ControllerPanel.this.alarm6Combo.setSelectedIndex(1);
            }
            // Unlike alarm6Combo above, this index is not checked against the item count.
            if (!ControllerPanel.this.modeCombo.hasFocus())
               ControllerPanel.this.modeCombo.setSelectedIndex(device.getOutput() + 1);

            // When the selector shows "Start" but the device does not report status one, the
            // selector is moved to item 1.
            if ("Start".equals(ControllerPanel.this.startStopCombo.getSelectedItem().toString()) && !device.isStatusOne())
               ControllerPanel.this.startStopCombo.setSelectedIndex(1);

            // Heating mode shows the start label in dark red, otherwise black.
            if (ControllerPanel.this.isHeatingMode()) {
               ControllerPanel.this.startLabel.setForeground(Color.RED.darker());
            } else {
               ControllerPanel.this.startLabel.setForeground(Color.BLACK);
            }
            boolean enabled = false;
            int i = 0;

            // A compound device in cooling mode disables both event groups and shows the fixed
            // "off" icons. The label gains a red EV2 marker.
            if (ControllerPanel.this.isCompoundDevice() && ControllerPanel.this.isCoolingMode()) {
               ControllerPanel.this.lowRangeLabel.setText("<html>SV (Set Point)<font color=red > EV2</font></html>");
               ControllerPanel.this.eventLabelA.setEnabled(false);
               ControllerPanel.this.eventLabelB.setEnabled(false);
               ControllerPanel.this.eventLabelC.setEnabled(false);
               ControllerPanel.this.imageCombo.setEnabled(false);
               ControllerPanel.this.eventLabelD.setEnabled(false);
               ControllerPanel.this.eventLabelE.setEnabled(false);
               ControllerPanel.this.eventLabelF.setEnabled(false);
               ControllerPanel.this.ratioEField.setEnabled(false);
               ControllerPanel.this.imageLabelB.setIcon(ControllerPanel.this.evOffTopIcon);
               ControllerPanel.this.endLabel.setIcon(ControllerPanel.this.evOffMidIcon);
               ControllerPanel.this.imageLabelD.setIcon(ControllerPanel.this.evOffBottomIcon);
            } else {
               ControllerPanel.this.lowRangeLabel.setText("SV (Set Point)");
               // These two combos are read here but only updated from the device further down in
               // this run, so the enable state uses the selection from the previous run.
               final int kind = ControllerPanel.this.controlModeCombo.getSelectedIndex();
               final int type = ControllerPanel.this.eventTwoCombo.getSelectedIndex();

               // The feature key joins the two combo indices with a dot, e.g. kind 2 and type 0
               // give "2.0"; p12 governs the first group of event controls and p13 the second.
               enabled = FeatureFlags.isEnabled(ControllerPanel.this.controller, kind + "." + type, "p12");
               ControllerPanel.this.eventLabelA.setEnabled(enabled);
               ControllerPanel.this.eventLabelB.setEnabled(enabled);
               ControllerPanel.this.eventLabelC.setEnabled(enabled);
               ControllerPanel.this.imageCombo.setEnabled(enabled);

               enabled = FeatureFlags.isEnabled(ControllerPanel.this.controller, kind + "." + type, "p13");
               ControllerPanel.this.eventLabelD.setEnabled(enabled);
               ControllerPanel.this.eventLabelE.setEnabled(enabled);
               ControllerPanel.this.eventLabelF.setEnabled(enabled);
               ControllerPanel.this.ratioEField.setEnabled(enabled);

               // select image
               i = ControllerPanel.this.imageCombo.getSelectedIndex() - 1;
               if (i == 0) {
                  ControllerPanel.this.imageLabelB.setIcon(ControllerPanel.this.greenIcon);
                  ControllerPanel.this.endLabel.setIcon(ControllerPanel.this.image5);
                  ControllerPanel.this.imageLabelD.setIcon(ControllerPanel.this.image6);
               } else if (i == 1) {
                  ControllerPanel.this.imageLabelB.setIcon(ControllerPanel.this.blueIcon);
                  ControllerPanel.this.endLabel.setIcon(ControllerPanel.this.iconLeft);
                  ControllerPanel.this.imageLabelD.setIcon(ControllerPanel.this.errorIcon);
               } else if (i == 2) {
                  ControllerPanel.this.imageLabelB.setIcon(ControllerPanel.this.image10);
                  ControllerPanel.this.endLabel.setIcon(ControllerPanel.this.image11);
                  ControllerPanel.this.imageLabelD.setIcon(ControllerPanel.this.image12);
               } else if (i == 3) {
                  ControllerPanel.this.imageLabelB.setIcon(ControllerPanel.this.iconRight);
                  ControllerPanel.this.endLabel.setIcon(ControllerPanel.this.image14);
                  ControllerPanel.this.imageLabelD.setIcon(ControllerPanel.this.idleIcon);
               } else if (i == 4) {
                  ControllerPanel.this.imageLabelB.setIcon(ControllerPanel.this.iconStatus);
                  ControllerPanel.this.endLabel.setIcon(ControllerPanel.this.image17);
                  ControllerPanel.this.imageLabelD.setIcon(ControllerPanel.this.image18);
               }
            }

            // A running output shows its label in dark green, otherwise black.
            if (ControllerPanel.this.isOutputOn()) {
               ControllerPanel.this.runStateLabel.setForeground(Color.GREEN.darker());
            } else {
               ControllerPanel.this.runStateLabel.setForeground(Color.BLACK);
            }

            if (!ControllerPanel.this.ratioEField.hasFocus())
               ControllerPanel.this.ratioEField.setText(device.getRatioE() + "");
            if (!ControllerPanel.this.gainAField.hasFocus())
               ControllerPanel.this.gainAField.setText(device.getGainA() + "");
            if (!ControllerPanel.this.scaleAField.hasFocus())
               ControllerPanel.this.scaleAField.setText(device.getScaleA() + "");
            if (!ControllerPanel.this.derivativeTimeField.hasFocus())
               ControllerPanel.this.derivativeTimeField.setText(device.getScaleB() + "");

            if (!ControllerPanel.this.alarmField2.hasFocus())
               ControllerPanel.this.alarmField2.setText(device.getRatioB() + "");
            if (!ControllerPanel.this.cycleField.hasFocus())
               ControllerPanel.this.cycleField.setText(device.getRatioA() + "");

            if (!ControllerPanel.this.alarmOneField.hasFocus())
               ControllerPanel.this.alarmOneField.setText(device.getCh3() + "");
            if (!ControllerPanel.this.alarmField1.hasFocus())
               ControllerPanel.this.alarmField1.setText(device.getCh4() + "");
            if (!ControllerPanel.this.alarmTwoField.hasFocus())
               ControllerPanel.this.alarmTwoField.setText(device.getCh5() + "");
            if (!ControllerPanel.this.alarmThreeField.hasFocus())
               ControllerPanel.this.alarmThreeField.setText(device.getCh6() + "");
            if (!ControllerPanel.this.alarmFourField.hasFocus())
               ControllerPanel.this.alarmFourField.setText(device.getCh7() + "");
            if (!ControllerPanel.this.alarmFiveField.hasFocus())
               ControllerPanel.this.alarmFiveField.setText(device.getCh8() + "");
            if (!ControllerPanel.this.alarm6Field.hasFocus())
               ControllerPanel.this.alarm6Field.setText(device.getCh1() + "");
            if (!ControllerPanel.this.channel2Field.hasFocus())
               ControllerPanel.this.channel2Field.setText(device.getCh2() + "");

            if (!ControllerPanel.this.slotCField.hasFocus())
               ControllerPanel.this.slotCField.setText(device.getSlotC() + "");
            if (!ControllerPanel.this.displayPointAField.hasFocus())
               ControllerPanel.this.displayPointAField.setText(device.getDisplayPointA() + "");
            if (!ControllerPanel.this.coolingHysteresisField.hasFocus())
               ControllerPanel.this.coolingHysteresisField.setText(device.getDisplayPointB() + "");

            if (!ControllerPanel.this.autoTuneField.hasFocus())
               ControllerPanel.this.autoTuneField.setText(device.getTypeFlag() + "");
            if (!ControllerPanel.this.alarm1Combo.hasFocus())
               ControllerPanel.this.alarm1Combo.getModel().setSelectedItem(
                     ControllerPanel.this.alarm1Combo.getModel().getElementAt(device.getPidGroup() + 1));
            if (!ControllerPanel.this.alarm2Combo.hasFocus())
               ControllerPanel.this.alarm2Combo.getModel().setSelectedItem(
                     ControllerPanel.this.alarm2Combo.getModel().getElementAt(device.getState() + 1));
            if (!ControllerPanel.this.alarmField6.hasFocus())
               ControllerPanel.this.alarmField6.setText(device.getOffsetA() + "");
            if (!ControllerPanel.this.alarmField7.hasFocus())
               ControllerPanel.this.alarmField7.setText(device.getOffsetB() + "");

            // For these combos a device value v selects item v+1, so item 0 is never chosen from a
            // device reading.
            if (!ControllerPanel.this.controlModeCombo.hasFocus())
               ControllerPanel.this.controlModeCombo.getModel().setSelectedItem(
                     ControllerPanel.this.controlModeCombo.getModel().getElementAt(device.getKind() + 1));
            if (!ControllerPanel.this.eventTwoCombo.hasFocus())
               ControllerPanel.this.eventTwoCombo.getModel().setSelectedItem(
                     ControllerPanel.this.eventTwoCombo.getModel().getElementAt(device.getControlType() + 1));
            if (!ControllerPanel.this.setValueField.hasFocus())
               ControllerPanel.this.setValueField.setText(device.getSetValue() + "");
            if (!ControllerPanel.this.timerACombo.hasFocus())
               ControllerPanel.this.timerACombo.getModel().setSelectedItem(
                     ControllerPanel.this.timerACombo.getModel().getElementAt(device.getTimerA() + 1));
            if (!ControllerPanel.this.valueD2Combo.hasFocus())
               ControllerPanel.this.valueD2Combo.getModel().setSelectedItem(
                     ControllerPanel.this.valueD2Combo.getModel().getElementAt(device.getValueD2() + 1));

            if (!ControllerPanel.this.alarmOneCombo.hasFocus()) {
               final int alarmValue = device.getValueA2();
               // Values below 14 select item value+1 and values from 14 on select item value
               // itself, e.g. 12 selects item 13 and 15 selects item 15.
               if (alarmValue < 14)
                  ControllerPanel.this.alarmOneCombo.getModel().setSelectedItem(
                        ControllerPanel.this.alarmOneCombo.getModel().getElementAt(alarmValue + 1));
               else
                  ControllerPanel.this.alarmOneCombo.getModel().setSelectedItem(
                        ControllerPanel.this.alarmOneCombo.getModel().getElementAt(alarmValue));
            }

            if (!ControllerPanel.this.alarmTwoCombo.hasFocus()) {
               final int alarmValue = device.getValueB2();
               if (alarmValue < 14)
                  ControllerPanel.this.alarmTwoCombo.getModel().setSelectedItem(
                        ControllerPanel.this.alarmTwoCombo.getModel().getElementAt(alarmValue + 1));
               else
                  ControllerPanel.this.alarmTwoCombo.getModel().setSelectedItem(
                        ControllerPanel.this.alarmTwoCombo.getModel().getElementAt(alarmValue));
            }

            if (!ControllerPanel.this.alarmThreeCombo.hasFocus()) {
               final int alarmValue = device.getValueC2();
               if (alarmValue < 14)
                  ControllerPanel.this.alarmThreeCombo.getModel().setSelectedItem(
                        ControllerPanel.this.alarmThreeCombo.getModel().getElementAt(alarmValue + 1));
               else
                  ControllerPanel.this.alarmThreeCombo.getModel().setSelectedItem(
                        ControllerPanel.this.alarmThreeCombo.getModel().getElementAt(alarmValue));
            }

            if (!ControllerPanel.this.slotDCombo.hasFocus())
               ControllerPanel.this.slotDCombo.getModel().setSelectedItem(
                     ControllerPanel.this.slotDCombo.getModel().getElementAt(device.getSlotD() + 1));

            if (!ControllerPanel.this.imageCombo.hasFocus()) {
               ControllerPanel.this.imageCombo.getModel().setSelectedItem(
                     ControllerPanel.this.imageCombo.getModel().getElementAt(device.getIconStyle() + 1));
            }

            if (!ControllerPanel.this.alarmField3.hasFocus())
               ControllerPanel.this.alarmField3.setText(device.getSlotA() + "");

            if (!ControllerPanel.this.coolingPeriodField.hasFocus())
               ControllerPanel.this.coolingPeriodField.setText(device.getSlotA() + "");
            if (!ControllerPanel.this.deadbandField.hasFocus())
               ControllerPanel.this.deadbandField.setText(device.getSlotB() + "");
            if (!ControllerPanel.this.ratioCField.hasFocus())
               ControllerPanel.this.ratioCField.setText(device.getRatioC() + "");

         } catch (final Exception ex) {
            CameraEventPanel.error(ex);
         }
      }

      /**
       * The logger passed here is the one whose chart series gets refreshed; device values are
       * still read through the panel's controller field.
       */
      public LiveRefresher(DataLogger dg) {
         this.dg = dg;
      }

      private DataLogger dg;

   }

   private JButton actionButton;
   /**
    * Input type labels.
    */
   public static String KTypeText = "K Type",
         JTypeText = "J Type",
         ETypeText = "E Type",
         RTypeText = "R Type",
         STypeText = "S Type",
         BTypeText = "B Type",
         LTypeText = "L Type",
         UTypeText = "U Type";
   public static String PT100_LABEL = "Pt100",
         VOLTAGE_0_10_LABEL = "0 ~ 10V",
         CURRENT_0_20_LABEL = "0 ~ 20mA";

   private ParamComboBox modeCombo;
   private ParamComboBox alarm1Combo;
   private ParamComboBox alarm2Combo;
   private ParamComboBox unitCombo;
   private ParamComboBox alarm6Combo;
   NumericField alarm6Field;

   private ParamComboBox controlModeCombo;
   private JLabel eventOneLabel;
   private ParamComboBox eventTwoCombo;
   private JLabel lowRangeLabel;
   private JLabel eventLabelA;
   private JLabel eventLabelB;
   private JLabel eventLabelC;
   private ParamComboBox imageCombo;
   private JLabel eventLabelD;
   private JLabel eventLabelE;
   private JLabel eventLabelF;
   private JLabel imageLabelB;
   private JLabel endLabel;
   private JLabel imageLabelD;
   private NumericField cycleField;
   private NumericField displayPointAField;
   private NumericField coolingHysteresisField;
   private NumericField coolingPeriodField;
   private NumericField deadbandField;
   private NumericField ratioCField, autoTuneField;
   private JLabel startLabel;
   private ParamComboBox valueD2Combo;
   private JLabel runStateLabel;
   private ParamComboBox startStopCombo;
   private ParamComboBox alarmOneCombo;
   private NumericField alarmOneField;
   private ParamComboBox alarmTwoCombo;
   private NumericField alarmTwoField;
   private NumericField alarmThreeField;
   private ParamComboBox alarmThreeCombo;
   private NumericField alarmFourField, alarmFiveField;
   private ParamComboBox slotDCombo;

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

   private NumericField alarmField1;
   private NumericField alarmField2;
   private NumericField alarmField3;
   private NumericField alarmField4;
   private NumericField alarmField5;

   private NumericField alarmField6;

   private NumericField alarmField7;

   private JTextField outputPercentTwoField;

   /**
    * Tick counter used by LiveRefresher; it starts at 1 and goes back to 1 after each chart
    * refresh.
    */
   int layoutMode = 1;

   private JTextField colorText;

}
