package unnamed;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class ControllerPanel extends BaseGraphPanel {
	
    boolean connected = false;

    private DeviceTabPane tabPane = null;
    
    Device controller = null; 
    
    private DeviceMonitor connection = null; 
    
    NumericField ch2Field;
    private NumericField slotCField;
    private NumericField setValueField;
    
    private ValueChangeComboBox timerCombo;
    private NumericField ratioEField;
    private NumericField gainField;
    private NumericField scaleAField;
    private NumericField derivativeTimeField;
    /* Ramp/Soak Mode Controls */
    private JPanel rightPanel = null;
    
    private JButton actionButton;
    private JPanel buttonPanel;
    private TitledBorder pidBorder = null;
    private String onOffText = "ON - OFF";
    private String titleText = "PID Parameter Setup";
    private String manualText = "Manual";
    
    /* Control mode and run state names */
    private static String emptyText = "";
    private static String MODE_PID = "PID";
    private static String MODE_ON_OFF = "On / Off";
    private static String MODE_MANUAL = "Manual";
    private static String MODE_RAMP_SOAK = "Ramp / Soak";
    private static String STOP = "Stop";
    private static String RUN = "Run";
    private static String STOP_PROGRAM = "Stop Program";
    private static String HOLD_PROGRAM = "Hold Program";
    
    public static String BTypeText = "B Type";
    public static String RANGE_0_50MV = "0 ~ 50mV";
    
    private ValueChangeComboBox modeCombo;
    private ValueChangeComboBox alarm1Combo;
    private ValueChangeComboBox alarm2Combo;
    private ValueChangeComboBox unitCombo;
    private ValueChangeComboBox alarm6Combo;
    NumericField alarm6Field;
    private JButton applyButton2;
    private ValueChangeComboBox controlModeCombo;
    private JLabel infoLabel;
    private ValueChangeComboBox eventTwoCombo;
    private ValueChangeComboBox imageCombo;
    private NumericField cycleField;
    private NumericField pointLowField;
    private NumericField coolingHysteresisField;
    private NumericField coolingPeriodField;
    private NumericField deadbandField;
    private NumericField ratioCField;
    private NumericField autoTuneField;
    private ValueChangeComboBox runStateCombo;
    private ValueChangeComboBox statusCombo;
    private ValueChangeComboBox alarmOneCombo;
    private NumericField alarmOneField;
    private ValueChangeComboBox alarmTwoCombo;
    private NumericField alarmTwoField;
    private NumericField alarmThreeField;
    private ValueChangeComboBox alarmThreeCombo;
    private NumericField alarmFourField;
    private NumericField alarmFiveField;
    private ValueChangeComboBox slotDCombo;
    private JPanel tuneStepPanel;
    
    private ValueTable dataTable = null;
    
    ImageIcon evOffTopIcon = null;
    ImageIcon evOffMidIcon = null;
    ImageIcon evOffBottomIcon = null;
    ImageIcon greenIcon = null;
    ImageIcon image11 = null;
    ImageIcon image12 = null;
    ImageIcon iconRight = null;
    ImageIcon idleIcon = null;
    ImageIcon iconStatus = null;
    ImageIcon image17 = null;
    
    /**
     * Property change events are ignored until a controller is assigned.
     */
    private PropertyChangeListener propertyChangeHandler = new PropertyChangeListener() {
    	@Override
    	public final void propertyChange(PropertyChangeEvent event) {
    		if (ControllerPanel.this.controller != null) {
    			ControllerPanel.this.updateButtonStates();
    		}
    	}
    };

    private SeriesCheckBox modeRadio1;
    private SeriesCheckBox modeRadio6;
    private SeriesCheckBox heatingCheck;
    private NumericField alarmField1;
    private NumericField alarmField4;
    private NumericField alarmField3;
    private NumericField otherSetpointField;
    private NumericField alarmField5;
    private NumericField alarmField6;
    private NumericField alarmField7;
    private SeriesCheckBox coolingCheck;
    private JButton holdButton;

    private void updateHeatingControls() {
    	
    	// Nothing is changed while the mode selection is null or the blank entry.
    	if ("".equals((String) controlModeCombo.getSelectedItem()) || controlModeCombo.getSelectedItem() == null) 
    		return;
    	
    	// Read the index before setModel replaces the model, because the new model has its own
    	// selection.
    	int selectedIndex = runStateCombo.getSelectedIndex();

        if (emptyText.equals(controlModeCombo.getSelectedItem().toString())) {
            
        	applyButton2.setEnabled(false);
        	applyButton2.setToolTipText("Must be in Ramp/Soak mode.");
        	
            modeRadio6.setSelected(false);
            modeRadio6.setEnabled(false);
            updateFlagB();
            
            rightPanel.setEnabled(false);
            holdButton.setEnabled(false);
            
            return;
        }
        
        if (MODE_PID.equals(controlModeCombo.getSelectedItem().toString())) { // Disable on PID, Manual and On/Off Modes
            
        	// Without Ramp/Soak, the run state list offers only the blank entry, Stop and Run.
        	runStateCombo.setModel(new DefaultComboBoxModel<String>(new String[] {emptyText, STOP, RUN}));
        	// Keeps the earlier index only when it is 0 or 1. Anything higher, including 3 or 4
        	// from the Ramp/Soak list, falls back to Stop at index 1.
        	if (selectedIndex < runStateCombo.getItemCount() - 1) {
        		runStateCombo.setSelectedIndex(selectedIndex);
        	} else {
        		runStateCombo.setSelectedIndex(1);
        	}
        	
        	applyButton2.setEnabled(false);
        	applyButton2.setToolTipText("Must be in Ramp/Soak mode.");
        	
            pidBorder.setTitle(titleText);
            buttonPanel.setName(titleText);
            buttonPanel.repaint();
            
            // Container.remove ignores a component that is not a child, and add first detaches the
            // component from its parent. Repeating the swap therefore never duplicates a control.
            tuneStepPanel.remove(timerCombo);
            tuneStepPanel.add(setValueField);
            tuneStepPanel.revalidate();
            
            modeRadio6.setSelected(false);
            modeRadio6.setEnabled(false);
            updateFlagB();
            
            rightPanel.setEnabled(false);
            holdButton.setEnabled(false);
            
            return;
        }
        
        if (MODE_MANUAL.equals(controlModeCombo.getSelectedItem().toString())) { 
            
        	runStateCombo.setModel(new DefaultComboBoxModel<String>(new String[] {emptyText, STOP, RUN}));
        	if (selectedIndex < runStateCombo.getItemCount() - 1) {
        		runStateCombo.setSelectedIndex(selectedIndex);
        	} else {
        		runStateCombo.setSelectedIndex(1);
        	}
            
            runStateCombo.setSelectedIndex(selectedIndex);
            
            applyButton2.setEnabled(false);
            applyButton2.setToolTipText("Must be in Ramp/Soak mode.");
            
            pidBorder.setTitle(manualText);
            buttonPanel.setName(manualText); //$NON-NLS-1$
            buttonPanel.repaint();
            
            tuneStepPanel.remove(timerCombo);
            tuneStepPanel.add(setValueField);
            tuneStepPanel.revalidate();
            
            modeRadio6.setSelected(false);
            modeRadio6.setEnabled(false);
            updateFlagB();
            
            rightPanel.setEnabled(false);
            holdButton.setEnabled(false);
            
            return;
        } 
        
        if (MODE_ON_OFF.equals(controlModeCombo.getSelectedItem().toString())) { 
            
        	runStateCombo.setModel(new DefaultComboBoxModel<String>(new String[] {emptyText, STOP, RUN}));
        	if (selectedIndex < runStateCombo.getItemCount() - 1) {
        		runStateCombo.setSelectedIndex(selectedIndex);
        	} else {
        		runStateCombo.setSelectedIndex(1);
        	}
            
            runStateCombo.setSelectedIndex(selectedIndex);
            
            applyButton2.setEnabled(false);
            applyButton2.setToolTipText("Must be in Ramp/Soak mode.");
            
            pidBorder.setTitle(onOffText);
            buttonPanel.setName(onOffText);
            buttonPanel.repaint();
            
            tuneStepPanel.remove(timerCombo);
            tuneStepPanel.add(setValueField);
            tuneStepPanel.revalidate();
            
            modeRadio6.setSelected(false);
            modeRadio6.setEnabled(false);
            updateFlagB();
            
            rightPanel.setEnabled(false);
            holdButton.setEnabled(false);
            
            return;
        }
        
        if (MODE_RAMP_SOAK.equals(controlModeCombo.getSelectedItem().toString())) {
            
        	// The five-entry list holds every index the shorter lists can produce, so the earlier
        	// index is reused as it is.
        	runStateCombo.setModel(new DefaultComboBoxModel<String>(new String[] {emptyText, STOP, RUN, STOP_PROGRAM, HOLD_PROGRAM}));
        	runStateCombo.setSelectedIndex(selectedIndex);
        	
        	// Ramp/Soak editing is allowed only while the panel is connected.
        	applyButton2.setEnabled(connected);
        	applyButton2.setToolTipText(connected ? "Edit Ramp/Soak mode." : "Must be in Ramp/Soak mode.");
        	
            pidBorder.setTitle(titleText);
            buttonPanel.setName(titleText);
            buttonPanel.repaint();
            
            tuneStepPanel.remove(setValueField);
            tuneStepPanel.add(timerCombo);
            tuneStepPanel.revalidate();
            
            modeRadio6.setEnabled(true);
            updateFlagB();
            
            rightPanel.setEnabled(true);
            holdButton.setEnabled(true);
            
            return;
        }
        // This is reached only when the selected mode matches none of the known names.
        applyButton2.setEnabled(connected);
    }
    
    /**
     * Components whose name carries none of the known suffixes are left untouched.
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
     * Enables or disables each named component according to the rules for the current control mode
     * and event type. The key is "mode.event" built from combo indices, so the blank entries count
     * as 0 and no selection as -1, for example "2.1".
     */
    private void applyComponentStates(Component[] components) {
        
    	int controlMode = controlModeCombo.getSelectedIndex();
        int eventType = eventTwoCombo.getSelectedIndex();
        
        for (Component item : components) {
            
        	String name;
        	if ((name = stripSuffix(item.getName())) == null) {
        		continue;
        	}
            
        	Boolean enabled = RuleChecker.isEnabled(controller, controlMode + "." + eventType, name);
        	
        	// A null result means no rule exists, and the component keeps its current state.
        	if (enabled != null) {
                item.setEnabled(enabled);
            }
            
        }
    }

    /**
     * Removes the first matching suffix, checked in the order label, image, desc, value. For
     * example, "gain_value" becomes "gain". A name with none of these suffixes, or a null name,
     * returns null.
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

    private void updateStepEnabled() {
        chart.setStepsVisible(modeRadio1.isSelected());
    }

    /**
     * The chart series toggles do nothing until a controller is assigned.
     */
    private void updateFlagB() {
    	if (controller != null) {
    		chart.setSeriesVisible(controller.getChannelName(Device.CHANNEL_4),  modeRadio6.isSelected());
    	}
    }

    private void updateFlagC() {
    	if (controller != null) {
    		chart.setSeriesVisible(controller.getChannelName(Device.CHANNEL_2),  heatingCheck.isSelected());
    	}
    }
    
    private void updateFlagD() {
    	if (controller != null) {
    		chart.setSeriesVisible(controller.getChannelName(Device.CHANNEL_3),  coolingCheck.isSelected());
    	}
    }
    
    /**
     * Queues the connect task on the event dispatch thread rather than running it now.
     */
    protected final void refreshLater() {
    	
    	SwingUtilities.invokeLater(new ConnectTask());
    }
    
    /**
     * Clears connected first, so the later updateHeatingControls call disables the Ramp/Soak apply
     * button.
     */
    protected final void disconnect() {
    	try {
    		connected = false;
    		
    		if (controller != null) {
    			// Logging is stopped before the device is removed from the monitor.
    			controller.stopLogging();
    		}
    		
    		connection.removeDevice(controller);
            connection.removePropertyChangeListener("prop.value.updated", propertyChangeHandler); 
            
    		firePropertyChange("connected", true, false); 
    		
    		updateHeatingControls();
            updateButtonStates();
            
            ((GraphFrame)GraphFrame.getInstance()).refreshDevices();
    		// The table is dropped only when every earlier step succeeded. Any exception,
    		// including one from a null connection, is logged and reported in a dialog instead.
    		dataTable = null;
            
        } catch (Exception e) {
        
        	ErrorLogger.logError(e);
        	String error = "There was an error disconnecting."; 
            JOptionPane.showMessageDialog(ControllerPanel.this, error, "Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
        }
    }
    
	/**
	 * Reports the connected flag, which disconnect clears.
	 */
	public final boolean isRunning() {
		return connected;
	}

    /**
     * Converts a field's text to the integer form the device stores. Unparseable text counts as 0
     * for the value and as "0" for the text.
     */
    private Number parseField(NumericField field) {
    	
    	String newText = field.getText();
    	
    	Double value = 0.0; 
    	try {
    		value = Double.valueOf(newText);
    		
    	} catch (NumberFormatException e) {
    		newText = "0"; //$NON-NLS-1$
    	}
    	Number returnVal;
    	if (field.isDirty()) {
    		
    		// An edited field is scaled by the device factor and truncated. For example, "12.5"
    		// with factor 10 gives 125.
    		returnVal = (int) (value * controller.getDevice().getScaleFactor()); 
    		
    	} else {
	
	    	// A trailing dot is dropped first, so "12." is handled as "12".
	    	if (newText.indexOf(".") != -1 && newText.indexOf(".") == newText.length() - 1) {
	    		
	    		newText = newText.substring(0, newText.length() - 1);
	    	}
	    	
	    	if (newText.indexOf(".") == -1) {
	    		if (field.isActive()) {
	    			if (field.isDirty()) {
	    				returnVal = Integer.valueOf(newText + "0"); 
	    			} else {
	    				// Pads the text on the right with zeros up to the field's decimal places.
	    				// For example, "12" with 1 place is formatted as "12 ", which becomes
	    				// "120" and then 120.0.
	    				String decimalPlaces = "%1$-" + (field.getDecimalPlaces() + newText.length()) + "s"; //$NON-NLS-1$ //$NON-NLS-2$
	    				returnVal = Double.valueOf(String.format(decimalPlaces, newText).replace(' ', '0'));
	    			}
	    			// Shows the whole number with a decimal part, so "12" is redisplayed as
	    			// "12.0".
	    			field.setText(String.valueOf(Double.valueOf(newText)));
	    		} else {
					returnVal = Integer.valueOf(newText);
		    		field.setText(newText);
				}
	    		
	    	} else {
	    		if (!field.isActive()) {
	    			// An inactive field keeps only the integer part, so "12.7" gives 12 and is
	    			// redisplayed as "12".
	    			returnVal = Integer.valueOf(newText.substring(0, newText.indexOf("."))); //$NON-NLS-1$
	    			field.setText(String.valueOf(returnVal));
	    		} else {
	    			int decimalPlaces = field.isDirty() ?
	    				newText.substring(newText.indexOf(".") + 1, newText.length()).length() : //$NON-NLS-1$
	    					field.getDecimalPlaces();
	    			// An active field with a dot is shifted by the field's decimal places. For
	    			// example, "1.5" with 2 places gives 150.
	    			returnVal = (int) (value * Math.pow(10, decimalPlaces));
	    		}
	    	}
    	}
    	return returnVal;
    }
    
    private void loadSettings() {
        
    	// The tab title is replaced only when the controller is not empty.
    	if (!controller.isEmpty()) {
    		tabPane.setTitleAt(tabPane.getSelectedIndex(), controller.getLabel());
    	}
    	
    	DeviceController c = controller.getDevice(); 
    	
    	// Every combo has a blank entry at index 0, so a device value v is shown at index v + 1.
    	// For example, output 0 selects element 1.
    	modeCombo.getModel().setSelectedItem(modeCombo.getModel().getElementAt(c.getOutput() + 1));
    	alarm1Combo.getModel().setSelectedItem(alarm1Combo.getModel().getElementAt(c.getTypeFlag() + 1));
    	alarm2Combo.getModel().setSelectedItem(alarm2Combo.getModel().getElementAt(c.getState() + 1));
    	unitCombo.getModel().setSelectedItem(unitCombo.getModel().getElementAt(c.getValueE2() + 1));
    	alarm6Combo.getModel().setSelectedItem(alarm6Combo.getModel().getElementAt(c.getMode() + 1));
    	
        alarm6Field.setText(String.valueOf(c.getCh1())); 
        ch2Field.setText(String.valueOf(c.getCh2()));
        slotCField.setText(String.valueOf(c.getSlotC())); 
        alarmField6.setText(String.valueOf(c.getOffsetA()));
        alarmField7.setText(String.valueOf(c.getOffsetB()));
    	
    	controlModeCombo.getModel().setSelectedItem(controlModeCombo.getModel().getElementAt(c.getKind() + 1));
    	eventTwoCombo.getModel().setSelectedItem(eventTwoCombo.getModel().getElementAt(c.getControlType() + 1));
    	setValueField.setText(String.valueOf(c.getSetValue())); 
    	timerCombo.getModel().setSelectedItem(timerCombo.getModel().getElementAt(c.getTimerA() + 1));
    	
    	runStateCombo.getModel().setSelectedItem(runStateCombo.getModel().getElementAt(c.getValueD2() + 1));
    	statusCombo.getModel().setSelectedItem(statusCombo.getModel().getElementAt(c.getStatus() + 1));
    	
    	int s = c.getValueA2();
    	// Alarm type values below 14 are shifted by one for the blank entry, while 14 and above
    	// are used as the index directly.
    	if (s < 14)
    		alarmOneCombo.getModel().setSelectedItem(alarmOneCombo.getModel().getElementAt(s+1));
    	else
    		alarmOneCombo.getModel().setSelectedItem(alarmOneCombo.getModel().getElementAt(s));
    	
    	alarmOneField.setText(String.valueOf(c.getCh3()));
    	alarmField1.setText(String.valueOf(c.getCh4()));
    	
    	s = c.getValueB2();
    	if (s < 14)
    		alarmTwoCombo.getModel().setSelectedItem(alarmTwoCombo.getModel().getElementAt(s+1));
    	else
    		alarmTwoCombo.getModel().setSelectedItem(alarmTwoCombo.getModel().getElementAt(s));
    	
    	alarmTwoField.setText(String.valueOf(c.getCh5()));
    	alarmThreeField.setText(String.valueOf(c.getCh6()));
    	
    	s = c.getValueC2();
    	if (s < 14)
    		alarmThreeCombo.getModel().setSelectedItem(alarmThreeCombo.getModel().getElementAt(s+1));
    	else
    		alarmThreeCombo.getModel().setSelectedItem(alarmThreeCombo.getModel().getElementAt(s));
    	
    	alarmFourField.setText(String.valueOf(c.getCh7()));
    	alarmFiveField.setText(String.valueOf(c.getCh8()));
    	
    	slotDCombo.getModel().setSelectedItem(slotDCombo.getModel().getElementAt(c.getSlotD() + 1));

    	imageCombo.getModel().setSelectedItem(imageCombo.getModel().getElementAt(c.getPidGroup() + 1));
    	
        ratioEField.setText(String.valueOf(c.getRatioE()));
        gainField.setText(String.valueOf(c.getGainA()));
        scaleAField.setText(String.valueOf(c.getScaleA()));
        derivativeTimeField.setText(String.valueOf(c.getScaleB()));
        
        alarmField4.setText(String.valueOf(c.getRatioB()));
        cycleField.setText(String.valueOf(c.getRatioA()));
        pointLowField.setText(String.valueOf(c.getDisplayPointA()));
        coolingHysteresisField.setText(String.valueOf(c.getDisplayPointB()));
        alarmField3.setText(String.valueOf(c.getSlotA()));
        alarmField5.setText(String.valueOf(c.getActiveSetpoint()));
        coolingPeriodField.setText(String.valueOf(c.getSlotA()));
        otherSetpointField.setText(String.valueOf(c.getOtherSetpoint()));
        deadbandField.setText(String.valueOf(c.getSlotB()));
        ratioCField.setText(String.valueOf(c.getRatioC()));
        autoTuneField.setText(String.valueOf(c.getRatioD()));
    }
    
    /**
     * Writes the panel back into the device as the inverse of loadSettings. Each index minus one
     * gives the device value, so a blank selection stores -1.
     */
    private void saveSettings() {
    	
        DeviceController c = controller.getDevice();
        
        c.setOutputLevel(modeCombo.getSelectedIndex() - 1);
        c.setTypeFlag(alarm1Combo.getSelectedIndex() - 1);
        c.setMode(alarm6Combo.getSelectedIndex() - 1);
        c.setState(alarm2Combo.getSelectedIndex() - 1);
        c.setValueE2(unitCombo.getSelectedIndex() - 1);
        // The short casts keep only the low 16 bits, so 40000 would be stored as -25536.
        c.setCh1((short)parseField(alarm6Field).intValue());
        c.setCh2((short)parseField(ch2Field).intValue());
        c.setSlotC((short)parseField(slotCField).intValue());
        c.setOffsetA((short)parseField(alarmField6).intValue());
        c.setOffsetB((short)parseField(alarmField7).intValue());
        
        c.setKind(controlModeCombo.getSelectedIndex() - 1);
        c.setControlType(eventTwoCombo.getSelectedIndex() - 1);
        // The set value is the integer result of parseField widened back to a double.
        c.setSetValue((double) parseField(setValueField).intValue());
        c.setTimerA(timerCombo.getSelectedIndex() - 1);
        
        c.setValueD2(runStateCombo.getSelectedIndex() - 1);
        c.setStatus(statusCombo.getSelectedIndex() - 1);
        
        c.setValueA2(alarmOneCombo.getSelectedIndex() - 1);
        c.setCh3((short)parseField(alarmOneField).intValue());
        c.setCh4((short)parseField(alarmField1).intValue());
        c.setValueB2(alarmTwoCombo.getSelectedIndex() - 1);
        c.setCh5((short)parseField(alarmTwoField).intValue());
        c.setCh6((short)parseField(alarmThreeField).intValue());
        c.setValueC2(alarmThreeCombo.getSelectedIndex() - 1);
        c.setCh7((short)parseField(alarmFourField).intValue());
        c.setCh8((short)parseField(alarmFiveField).intValue());
        
        c.setSlotD(slotDCombo.getSelectedIndex() - 1);
        c.setPidGroup(imageCombo.getSelectedIndex() - 1);
        c.setRatioE((short)parseField(ratioEField).intValue());
        c.setGainA(parseField(gainField).intValue());
        c.setScaleA(parseField(scaleAField).intValue());
        c.setScaleB(parseField(derivativeTimeField).intValue());
        c.setRatioB(parseField(alarmField4).intValue());
        c.setRatioA(parseField(cycleField).intValue());
        c.setPointLow(parseField(pointLowField).intValue());
        c.setPointHigh(parseField(coolingHysteresisField).intValue());
        // Slot A is written twice; the cooling period value, set last, is the one kept.
        c.setSlotA(parseField(alarmField3).intValue());
        c.setSlotA(parseField(coolingPeriodField).intValue());
        c.setSlotB(parseField(deadbandField).intValue());
        c.setRatioC((short)parseField(ratioCField).intValue());
        c.setRatioD(parseField(autoTuneField).intValue());
    }
    
    protected final void onClose() {
    	this.disconnect();
    }
}
