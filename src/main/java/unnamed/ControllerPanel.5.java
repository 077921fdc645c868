package unnamed;
import java.awt.Component;
import java.awt.EventQueue;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ControllerPanel extends BaseGraphPanel {

	boolean connected = false;
	Device controller = null;
	NumericField setpointLowField;
	private NumericField controlField;
	private ValueChangeComboBox controlCombo;
	private JButton actionButton;
	private JPanel buttonPanel;

	/**
	 * An empty selection counts like a disabled alarm in updateAlarmControls.
	 */
	private static String emptyText = "";

	private static String MODE_RAMP_SOAK = "Ramp / Soak";

	/**
	 * Item texts of alarmOneCombo as tested in updateAlarmControls, compared by exact text.
	 */
	private static String alarm0Text = "0 Alarm Disabled";
	private static String alarm2Text = "2 Dev. upper limit";
	private static String alarm3Text = "3 Dev. lower limit";
	private static String absUpperLimit = "6 Abs. value upper limit";
	private static String absLowerLimit = "7 Abs. value lower limit";
	private static String alarm9Text = "9 Standby Dev. upper limit";
	private static String alarm10Text = "10 Standby Dev. lower limit";

	private static String alarm14Text = "14 Ramp / Soak Completed";
	private static String alarm15Text = "15 In Ramp Up";
	private static String alarm16Text = "16 In Ramp Down";
	private static String alarm17Text = "17 In Soak";
	private static String alarm18Text = "18 Ramp / Soak Running";

	/**
	 * Same texts, compared against alarmTwoCombo.
	 */
	private static String alarmOffText1 = "0 Alarm Disabled";
	private static String alarmOffText2 = "2 Dev. upper limit";
	private static String alarmOffText3 = "3 Dev. lower limit";
	private static String alarmOffText4 = "6 Abs. value upper limit";
	private static String alarmOffText5 = "7 Abs. value lower limit";
	private static String alarmOffText6 = "9 Standby Dev. upper limit";
	private static String alarmOffText7 = "10 Standby Dev. lower limit";

	private static String alarmOffText8 = "14 Ramp / Soak Completed";
	private static String alarmOffText9 = "15 In Ramp Up";
	private static String alarmOffText10 = "16 In Ramp Down";
	private static String alarmOffText11 = "17 In Soak";
	private static String alarmOffText12 = "18 Ramp / Soak Running";

	/**
	 * Same texts again, compared against alarmThreeCombo.
	 */
	private static String alarmOffText13 = "0 Alarm Disabled";
	private static String alarmOffText14 = "2 Dev. upper limit";
	private static String alarmOffText15 = "3 Dev. lower limit";
	private static String alarmOffText16 = "6 Abs. value upper limit";
	private static String alarmOffText17 = "7 Abs. value lower limit";
	private static String alarmOffText18 = "9 Standby Dev. upper limit";
	private static String alarmOffText19 = "10 Standby Dev. lower limit";

	private static String alarmOffText20 = "14 Ramp / Soak Completed";
	private static String alarmOffText21 = "15 In Ramp Up";
	private static String alarmOffText22 = "16 In Ramp Down";
	private static String alarmOffText23 = "17 In Soak";
	private static String alarmOffText24 = "18 Ramp / Soak Running";

	public static String KTypeText = "K Type";
	public static String JTypeText = "J Type";
	public static String ETypeText = "E Type";
	public static String RTypeText = "R Type";
	public static String STypeText = "S Type";

	public static String PT100_LABEL = "Pt100";

	private ValueChangeComboBox modeCombo;
	private JLabel lowLimitLabel;
	private JLabel highLimitLabel;
	private JLabel hysteresisLabel;
	private ValueChangeComboBox alarm1Combo;
	NumericField alarm6Field;
	private JButton applyButton2;
	private ValueChangeComboBox controlModeCombo;
	private JLabel eventOneLabel;
	private ValueChangeComboBox eventTwoCombo;
	private ValueChangeComboBox alarmOneCombo;
	private JLabel primaryLabel1;
	private JLabel primaryLabel2;
	private JLabel primaryLabel3;
	private NumericField alarmOneField;
	private ValueChangeComboBox alarmTwoCombo;
	private JLabel secondaryLabel1;
	private JLabel secondaryLabel2;
	private JLabel secondaryLabel3;
	private NumericField alarmTwoField;
	private JLabel secondaryLabel4;
	private JLabel secondaryLabel5;
	private JLabel secondaryLabel6;
	private NumericField alarmThreeField;
	private ValueChangeComboBox alarmThreeCombo;
	private JLabel tertiaryLabel1;
	private JLabel tertiaryLabel2;
	private JLabel tertiaryLabel3;
	private NumericField alarmFourField;
	private JLabel tertiaryLabel4;
	private JLabel tertiaryLabel5;
	private JLabel tertiaryLabel6;
	private NumericField alarmFiveField;
	private JPanel primaryPanel;
	private JPanel secondaryPanel;

	ImageIcon iconLeft = null;
	ImageIcon iconRight = null;
	ImageIcon iconStatus = null;
	private NumericField alarmField1;
	private JPanel cardPanel;
	private JPanel rangePanel;
	private JPanel footerPanel;
	private JLabel primaryExtraLabel1;
	private JLabel errorLabel;
	private JLabel infoLabel;

	final class RefreshTask implements Runnable {
		@Override
		public final void run() {
			disconnect();
		}
	}; // end RefreshTask

	final class ReloadTask implements Runnable {
		@Override
		public final void run() {
			saveSettings();
		}
	}; // end ReloadTask

	/**
	 * Writes the value of the given field to the controller. The "sv_value"
	 * field is first checked against the range given by the limit fields.
	 */
	static void writeValue(ControllerPanel panel, NumericField field) {
		// Writes whenever connected, even if the field is unchanged; when not connected, only a
		// changed field is written.
		if (panel.connected || field.hasChanged()) {
			// Both limit texts and the field text are parsed before the range test. Unparseable
			// text in either limit field throws NumberFormatException, even when writing a field
			// other than "sv_value".
			Double high = Double.valueOf(panel.alarm6Field.getText());
			Double low = Double.valueOf(panel.setpointLowField.getText());
			String text = field.getText();
			Double value = Double.valueOf(text);
			// && binds tighter than ||, so only "sv_value" is range-checked and any other field
			// passes. Bounds are inclusive: with low 0 and high 400, 400 is written and 400.1 is
			// refused.
			if (value <= high && value >= low || !"sv_value".equals(field.getName())) {
				Number number = panel.parseNumber(field);
				String name = field.getName();
				// type 1 controllers with the flag set take this value as "p19_value"
				if ("p110_value".equals(name) && panel.controller.getStatus().getType() == 1
						&& panel.controller.getStatus().usesAlternateRegister()) {
					name = "p19_value";
				}
				if (panel.controller.writeValue(name, number)) {
					// Remember this text so a later failed write can revert to it.
					field.setCommittedText(text);
					return;
				}
				// On a failed write the field falls back to the last successfully written text
				// before the error is shown.
				field.setText(field.getCommittedText());
				JOptionPane.showMessageDialog(panel, "Error Writing Value", "Error", JOptionPane.ERROR_MESSAGE);
			} else {
				// An out-of-range value is left in the field, not reverted.
				JOptionPane.showMessageDialog(panel,
						"Value (" + value + ") is out of range (" + low + "-" + high + ")", "Error",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	static Number readNumber(ControllerPanel panel, NumericField field) {
		return panel.parseNumber(field);
	}

	/** Enables or disables the controls depending on the selected mode. */
	static void updateControlsEnabled(ControllerPanel panel) {
		// Mode index 1 disables the controls below; every other index enables them.
		boolean enabled = panel.modeCombo.getSelectedIndex() != 1;
		Component[] buttonComponents = panel.buttonPanel.getComponents();
		if (enabled) {
			panel.enableComponents(buttonComponents);
		} else {
			panel.setComponentsEnabled(buttonComponents, enabled);
		}
		panel.lowLimitLabel.setEnabled(enabled);
		panel.highLimitLabel.setEnabled(enabled);
		panel.hysteresisLabel.setEnabled(enabled);
		panel.alarm1Combo.setEnabled(enabled);
		Component[] footerComponents = panel.footerPanel.getComponents();
		panel.controlField.setEnabled(enabled);
		panel.controlCombo.setEnabled(enabled);
		// The null check must come first, since toString on a null selection would throw. The
		// button is on only when the panel is enabled and the control mode is "Ramp / Soak".
		panel.applyButton2.setEnabled(enabled && panel.controlModeCombo.getSelectedItem() != null
				&& !emptyText.equals(panel.controlModeCombo.getSelectedItem().toString())
				&& MODE_RAMP_SOAK.equals(panel.controlModeCombo.getSelectedItem().toString()));
		panel.setComponentsEnabled(footerComponents, enabled);
		panel.setComponentsEnabled(panel.cardPanel.getComponents(), enabled);
		panel.setComponentsEnabled(panel.rangePanel.getComponents(), enabled);
		Component[] primaryComponents = panel.primaryPanel.getComponents();
		if (enabled) {
			panel.enableComponents(primaryComponents);
		} else {
			panel.setComponentsEnabled(primaryComponents, enabled);
		}
		Component[] secondaryComponents = panel.secondaryPanel.getComponents();
		if (enabled) {
			panel.enableComponents(secondaryComponents);
			return;
		}
		panel.setComponentsEnabled(secondaryComponents, enabled);
	}

	/** Enables the alarm value fields that the selected alarm types use. */
	static void updateAlarmControls(ControllerPanel panel) {
		// Everything is re-enabled first because the checks below only ever disable. Without this
		// reset, a field greyed out by an earlier selection would stay greyed out.
		panel.primaryLabel1.setEnabled(true);
		panel.primaryLabel2.setEnabled(true);
		panel.primaryLabel3.setEnabled(true);
		panel.alarmOneField.setEnabled(true);
		panel.primaryExtraLabel1.setEnabled(true);
		panel.errorLabel.setEnabled(true);
		panel.infoLabel.setEnabled(true);
		panel.alarmField1.setEnabled(true);
		panel.secondaryLabel1.setEnabled(true);
		panel.secondaryLabel2.setEnabled(true);
		panel.secondaryLabel3.setEnabled(true);
		panel.alarmTwoField.setEnabled(true);
		panel.secondaryLabel4.setEnabled(true);
		panel.secondaryLabel5.setEnabled(true);
		panel.secondaryLabel6.setEnabled(true);
		panel.alarmThreeField.setEnabled(true);
		panel.tertiaryLabel1.setEnabled(true);
		panel.tertiaryLabel2.setEnabled(true);
		panel.tertiaryLabel3.setEnabled(true);
		panel.alarmFourField.setEnabled(true);
		panel.tertiaryLabel4.setEnabled(true);
		panel.tertiaryLabel5.setEnabled(true);
		panel.tertiaryLabel6.setEnabled(true);
		panel.alarmFiveField.setEnabled(true);
		// Without a controller no alarm type is checked. Every field stays enabled and
		// refreshAlarmState is not called.
		if (panel.controller != null) {
			int modeIndex = panel.controlModeCombo.getSelectedIndex();
			int eventIndex = panel.eventTwoCombo.getSelectedIndex();
			// The key joins the two selected indexes with a dot, e.g. mode 2 and event 0 give
			// "2.0". When unsupported, both value fields of the third alarm stay disabled whatever
			// type is chosen.
			boolean supported = ParameterTable.isSupported(panel.controller, modeIndex + "." + eventIndex,
					mapParameterName(panel.alarmThreeCombo.getName()));
			// An item matches only if the selected item is a String equal to the constant, so
			// these texts must agree exactly with the combo entries. Types 2, 6 and 9 disable the
			// alarmField1 group, and types 3, 7 and 10 disable the alarmOneField group.
			if (alarm2Text.equals(panel.alarmOneCombo.getSelectedItem())) {
				panel.alarmField1.setEnabled(false);
				panel.errorLabel.setEnabled(false);
				panel.infoLabel.setEnabled(false);
				panel.primaryExtraLabel1.setEnabled(false);
			}
			if (alarmOffText2.equals(panel.alarmTwoCombo.getSelectedItem())) {
				panel.alarmThreeField.setEnabled(false);
				panel.secondaryLabel5.setEnabled(false);
				panel.secondaryLabel6.setEnabled(false);
				panel.secondaryLabel4.setEnabled(false);
			}
			if (!supported || alarmOffText14.equals(panel.alarmThreeCombo.getSelectedItem())) {
				panel.alarmFiveField.setEnabled(false);
				panel.tertiaryLabel5.setEnabled(false);
				panel.tertiaryLabel6.setEnabled(false);
				panel.tertiaryLabel4.setEnabled(false);
			}
			if (alarm3Text.equals(panel.alarmOneCombo.getSelectedItem())) {
				panel.alarmOneField.setEnabled(false);
				panel.primaryLabel2.setEnabled(false);
				panel.primaryLabel3.setEnabled(false);
				panel.primaryLabel1.setEnabled(false);
			}
			if (alarmOffText3.equals(panel.alarmTwoCombo.getSelectedItem())) {
				panel.alarmTwoField.setEnabled(false);
				panel.secondaryLabel2.setEnabled(false);
				panel.secondaryLabel3.setEnabled(false);
				panel.secondaryLabel1.setEnabled(false);
			}
			if (!supported || alarmOffText15.equals(panel.alarmThreeCombo.getSelectedItem())) {
				panel.alarmFourField.setEnabled(false);
				panel.tertiaryLabel2.setEnabled(false);
				panel.tertiaryLabel3.setEnabled(false);
				panel.tertiaryLabel1.setEnabled(false);
			}
			if (absUpperLimit.equals(panel.alarmOneCombo.getSelectedItem())) {
				panel.alarmField1.setEnabled(false);
				panel.errorLabel.setEnabled(false);
				panel.infoLabel.setEnabled(false);
				panel.primaryExtraLabel1.setEnabled(false);
			}
			if (alarmOffText4.equals(panel.alarmTwoCombo.getSelectedItem())) {
				panel.alarmThreeField.setEnabled(false);
				panel.secondaryLabel5.setEnabled(false);
				panel.secondaryLabel6.setEnabled(false);
				panel.secondaryLabel4.setEnabled(false);
			}
			if (!supported || alarmOffText16.equals(panel.alarmThreeCombo.getSelectedItem())) {
				panel.alarmFiveField.setEnabled(false);
				panel.tertiaryLabel5.setEnabled(false);
				panel.tertiaryLabel6.setEnabled(false);
				panel.tertiaryLabel4.setEnabled(false);
			}
			if (absLowerLimit.equals(panel.alarmOneCombo.getSelectedItem())) {
				panel.alarmOneField.setEnabled(false);
				panel.primaryLabel2.setEnabled(false);
				panel.primaryLabel3.setEnabled(false);
				panel.primaryLabel1.setEnabled(false);
			}
			if (alarmOffText5.equals(panel.alarmTwoCombo.getSelectedItem())) {
				panel.alarmTwoField.setEnabled(false);
				panel.secondaryLabel2.setEnabled(false);
				panel.secondaryLabel3.setEnabled(false);
				panel.secondaryLabel1.setEnabled(false);
			}
			if (!supported || alarmOffText17.equals(panel.alarmThreeCombo.getSelectedItem())) {
				panel.alarmFourField.setEnabled(false);
				panel.tertiaryLabel2.setEnabled(false);
				panel.tertiaryLabel3.setEnabled(false);
				panel.tertiaryLabel1.setEnabled(false);
			}
			if (alarm9Text.equals(panel.alarmOneCombo.getSelectedItem())) {
				panel.alarmField1.setEnabled(false);
				panel.errorLabel.setEnabled(false);
				panel.infoLabel.setEnabled(false);
				panel.primaryExtraLabel1.setEnabled(false);
			}
			if (alarmOffText6.equals(panel.alarmTwoCombo.getSelectedItem())) {
				panel.alarmThreeField.setEnabled(false);
				panel.secondaryLabel5.setEnabled(false);
				panel.secondaryLabel6.setEnabled(false);
				panel.secondaryLabel4.setEnabled(false);
			}
			if (!supported || alarmOffText18.equals(panel.alarmThreeCombo.getSelectedItem())) {
				panel.alarmFiveField.setEnabled(false);
				panel.tertiaryLabel5.setEnabled(false);
				panel.tertiaryLabel6.setEnabled(false);
				panel.tertiaryLabel4.setEnabled(false);
			}
			if (alarm10Text.equals(panel.alarmOneCombo.getSelectedItem())) {
				panel.alarmOneField.setEnabled(false);
				panel.primaryLabel2.setEnabled(false);
				panel.primaryLabel3.setEnabled(false);
				panel.primaryLabel1.setEnabled(false);
			}
			if (alarmOffText7.equals(panel.alarmTwoCombo.getSelectedItem())) {
				panel.alarmTwoField.setEnabled(false);
				panel.secondaryLabel2.setEnabled(false);
				panel.secondaryLabel3.setEnabled(false);
				panel.secondaryLabel1.setEnabled(false);
			}
			if (!supported || alarmOffText19.equals(panel.alarmThreeCombo.getSelectedItem())) {
				panel.alarmFourField.setEnabled(false);
				panel.tertiaryLabel2.setEnabled(false);
				panel.tertiaryLabel3.setEnabled(false);
				panel.tertiaryLabel1.setEnabled(false);
			}
			// Types 0 and 14 to 18, and an empty selection, disable both value groups of this
			// alarm.
			if (alarm0Text.equals(panel.alarmOneCombo.getSelectedItem())
					|| alarm14Text.equals(panel.alarmOneCombo.getSelectedItem())
					|| alarm15Text.equals(panel.alarmOneCombo.getSelectedItem())
					|| alarm16Text.equals(panel.alarmOneCombo.getSelectedItem())
					|| alarm17Text.equals(panel.alarmOneCombo.getSelectedItem())
					|| alarm18Text.equals(panel.alarmOneCombo.getSelectedItem())
					|| emptyText.equals(panel.alarmOneCombo.getSelectedItem())) {
				panel.alarmOneField.setEnabled(false);
				panel.primaryLabel2.setEnabled(false);
				panel.primaryLabel3.setEnabled(false);
				panel.primaryLabel1.setEnabled(false);
				panel.alarmField1.setEnabled(false);
				panel.errorLabel.setEnabled(false);
				panel.infoLabel.setEnabled(false);
				panel.primaryExtraLabel1.setEnabled(false);
			}
			if (alarmOffText1.equals(panel.alarmTwoCombo.getSelectedItem())
					|| alarmOffText8.equals(panel.alarmTwoCombo.getSelectedItem())
					|| alarmOffText9.equals(panel.alarmTwoCombo.getSelectedItem())
					|| alarmOffText10.equals(panel.alarmTwoCombo.getSelectedItem())
					|| alarmOffText11.equals(panel.alarmTwoCombo.getSelectedItem())
					|| alarmOffText12.equals(panel.alarmTwoCombo.getSelectedItem())
					|| emptyText.equals(panel.alarmTwoCombo.getSelectedItem())) {
				panel.alarmTwoField.setEnabled(false);
				panel.secondaryLabel2.setEnabled(false);
				panel.secondaryLabel3.setEnabled(false);
				panel.secondaryLabel1.setEnabled(false);
				panel.alarmThreeField.setEnabled(false);
				panel.secondaryLabel5.setEnabled(false);
				panel.secondaryLabel6.setEnabled(false);
				panel.secondaryLabel4.setEnabled(false);
			}
			if (!supported || alarmOffText13.equals(panel.alarmThreeCombo.getSelectedItem())
					|| alarmOffText20.equals(panel.alarmThreeCombo.getSelectedItem())
					|| alarmOffText21.equals(panel.alarmThreeCombo.getSelectedItem())
					|| alarmOffText22.equals(panel.alarmThreeCombo.getSelectedItem())
					|| alarmOffText23.equals(panel.alarmThreeCombo.getSelectedItem())
					|| alarmOffText24.equals(panel.alarmThreeCombo.getSelectedItem())
					|| emptyText.equals(panel.alarmThreeCombo.getSelectedItem())) {
				panel.alarmFourField.setEnabled(false);
				panel.tertiaryLabel2.setEnabled(false);
				panel.tertiaryLabel3.setEnabled(false);
				panel.tertiaryLabel1.setEnabled(false);
				panel.alarmFiveField.setEnabled(false);
				panel.tertiaryLabel5.setEnabled(false);
				panel.tertiaryLabel6.setEnabled(false);
				panel.tertiaryLabel4.setEnabled(false);
			}
			panel.refreshAlarmState();
		}
	}

	/** Refreshes the controller status on the event thread, then reloads the values. */
	static void refreshDeviceAsync(ControllerPanel panel) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public final void run() {
				try {
					ControllerStatus status = panel.controller.getStatus();
					status.setUpdating(true);
					// If refresh throws, the exception is only printed. setUpdating(false) and
					// reloadValues are then skipped, so the status stays marked as updating. A
					// null controller ends up in the same catch.
					status.refresh();
					status.setUpdating(false);
					panel.reloadValues();
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		});
	}

	static void scheduleDeviceUpdate(ControllerPanel panel) {
		// panel.controller is read now, when the task is created, not when it runs.
		SwingUtilities.invokeLater(panel.new DeviceUpdateTask(panel.controller));
	}

}
