/*
 * Modal dialog for choosing the serial port and line settings used to talk to devices. The
 * constructor builds the widgets, fills the port list from the serial library's driver info, then
 * preselects every combo from the saved SerialSettings. OK copies the choices two ways: into the
 * live SerialConnection, as numbers looked up from its tables by the displayed text, and into
 * SerialSettings, as the displayed text itself. When a device is connected and the connection
 * reports a change, OK also asks whether to disconnect all devices. Cancel closes without writing
 * anything.
 */
package unnamed;

import Serialio.PortDriverInfo;
import Serialio.SerialPortLocal;

import com.adc.helper.AdcAppHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

public final class CommDialog extends JDialog {

    /**
     * Ports found by loadPorts, in driver-list order; the constructor copies them into
     * comPortCombo.
     */
    private Vector ports;
    /**
     * First listed port whose driver manufacturer matches the fixed vendor name checked in
     * loadPorts; stays null when none does.
     */
    private PortEntry defaultPort = null;

    /**
     * Returns a new dialog owned by the main frame without showing it, so the caller must make it
     * visible.
     */
    public static CommDialog create() {
        return new CommDialog(FrameUtils.getMainFrame(), true);
    }

    /** Creates new form CommDialog */
    private CommDialog(java.awt.Frame parent, boolean modal) {
        super(parent, true);
        // Captured for the anonymous listeners below, where this would refer to the listener
        // rather than the dialog.
        final CommDialog dialog = this;
        // Closing with the window button disposes without applying anything, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setTitle("Communication");

        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The selection goes to the shared connection first; each combo's display text is
                // the key into the matching SerialConnection table, e.g. "9600" into bitRates.
                SerialConnection connection = SerialConnection.getInstance();
                connection.setSettings((PortEntry) comPortCombo.getSelectedItem());
                connection.setBitRate((Integer) SerialConnection.bitRates.get((String) baudCombo.getSelectedItem()));
                connection.setParity((Integer) SerialConnection.parities.get((String) parityCombo.getSelectedItem()));
                connection.setDataBits((Integer) SerialConnection.dataBits.get((String) dataBitsCombo.getSelectedItem()));
                connection.setStopBits((Integer) SerialConnection.stopBits.get((String) stopBitsCombo.getSelectedItem()));
                connection.setMode((Integer) SerialConnection.protocols.get((String) comTypeCombo.getSelectedItem()));

                // Then the same choices are persisted as display text, which the constructor later
                // feeds straight back into setSelectedItem.
                SerialSettings settings = SerialSettings.getInstance();
                // The port is saved by its description text (PortEntry.toString), not by its bare
                // port name. Both the constructor below and DevicesPanel match against that text.
                // With no port listed, empty text is saved.
                settings.setPort(java.util.Objects.toString(comPortCombo.getSelectedItem(), ""));
                settings.setBaud((String) baudCombo.getSelectedItem());
                settings.setParity((String) parityCombo.getSelectedItem());
                settings.setDataBits((String) dataBitsCombo.getSelectedItem());
                settings.setStopBits((String) stopBitsCombo.getSelectedItem());
                settings.setFormat((String) comTypeCombo.getSelectedItem());

                DevicesPanel panel = (DevicesPanel) DevicesPanel.getInstance();

                // The prompt appears only when a device is connected and the connection reports a
                // change; otherwise the dialog just closes. The new settings are already applied
                // here, whichever way the prompt is answered.
                if (DeviceTabPane.isAnyConnected() && connection.isChanged()) {
                    int answer = JOptionPane.showConfirmDialog(FrameUtils.getMainFrame(),
                            "Communication port settings have been changed.  Disconnect device(s)?", "Warning",
                            JOptionPane.OK_CANCEL_OPTION);

                    // OK disconnects every device through DevicesPanel; Cancel leaves them
                    // connected but does not undo the settings written above.
                    if (answer == JOptionPane.OK_OPTION) {
                        ((DevicesPanel) DevicesPanel.getInstance()).resetDevices();
                    }
                    dialog.dispose();

                } else {
                    dialog.dispose();
                }
            }
        });
        okButton.getAccessibleContext().setAccessibleName("okButton");

        cancelButton = new javax.swing.JButton();
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Discards the edits, since nothing has been written to the connection or the
                // settings yet.
                dialog.dispose();
            }
        });
        cancelButton.getAccessibleContext().setAccessibleName("cancelButton");

        helpButton = new javax.swing.JButton();
        helpButton.setText("Help");
        helpButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AdcAppHelper.showHelpForKey("Comms_Help");
            }
        });
        helpButton.getAccessibleContext().setAccessibleName("helpButton");

        serialPanel = new javax.swing.JPanel();
        serialPanel.setBackground(new java.awt.Color(220, 220, 220));
        comPortLabel = new javax.swing.JLabel();
        comPortCombo = new javax.swing.JComboBox();
        baudLabel = new javax.swing.JLabel();
        baudCombo = new javax.swing.JComboBox();
        baudCombo.setEditable(false);
        dataBitsLabel = new javax.swing.JLabel();
        dataBitsCombo = new javax.swing.JComboBox();
        dataBitsCombo.setEditable(false);
        parityLabel = new javax.swing.JLabel();
        parityCombo = new javax.swing.JComboBox();
        parityCombo.setEditable(false);
        stopBitsLabel = new javax.swing.JLabel();
        stopBitsCombo = new javax.swing.JComboBox();
        stopBitsCombo.setEditable(false);
        modbusFormatLabel = new javax.swing.JLabel();
        comTypeCombo = new javax.swing.JComboBox();
        // RTU forces data bits to index 1 ("8 bits") and stop bits to index 0 ("1 bit") and locks
        // both; any other format unlocks them but keeps their current picks. JComboBox fires this
        // on every setSelectedItem, so it also runs from the constructor and from the reset
        // button.
        comTypeCombo.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if ("RTU".equals(comTypeCombo.getSelectedItem())) {
                    dataBitsCombo.setSelectedIndex(1);
                    dataBitsCombo.setEnabled(false);
                    stopBitsCombo.setSelectedIndex(0);
                    stopBitsCombo.setEnabled(false);
                } else {
                    dataBitsCombo.setEnabled(true);
                    stopBitsCombo.setEnabled(true);

                }
            }
        });
        comTypeCombo.setEditable(false);

        serialPanel.setBorder(new javax.swing.border.TitledBorder(null, "Serial Port Settings",
                javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP, null,
                new java.awt.Color(0, 0, 255)));
        comPortLabel.setText("COM Port");

        comPortCombo.setFont(new java.awt.Font("Segoe UI", 0, 10));

        baudLabel.setText("Baud Rate");

        baudCombo.setModel(new DefaultComboBoxModel(
                new String[]{"2400", "4800", "9600", "19200", "38400"}));
        // Index 2 is "9600", the same default the reset button restores.
        baudCombo.setSelectedIndex(2);

        dataBitsLabel.setText("Data Bits");
        // Defaults are "7 bits" here, "Even" for parity below and the first item, "1 bit", for
        // stop bits, matching the values the reset button restores.
        dataBitsCombo.setModel(new DefaultComboBoxModel(new String[]{"7 bits", "8 bits"}));
        dataBitsCombo.setSelectedIndex(0);

        parityLabel.setText("Parity");
        parityCombo.setModel(new DefaultComboBoxModel(new String[]{"None", "Odd", "Even"}));
        parityCombo.setSelectedIndex(2);

        stopBitsLabel.setText("Stop Bits");
        stopBitsCombo.setModel(new DefaultComboBoxModel(new String[]{"1 bit", "2 bits"}));

        modbusFormatLabel.setText("Modbus Format");

        comTypeCombo.setModel(new DefaultComboBoxModel(new String[]{"ASCII", "RTU"}));

        GroupLayout serialPanelLayout = new GroupLayout(
                serialPanel);
        serialPanel.setLayout(serialPanelLayout);
        serialPanelLayout.setHorizontalGroup(serialPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(serialPanelLayout.createSequentialGroup().addContainerGap().addGroup(serialPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(serialPanelLayout.createSequentialGroup().addGap(10, 10, 10).addComponent(comPortCombo, 0, 255, Short.MAX_VALUE)).addGroup(serialPanelLayout.createSequentialGroup().addGroup(serialPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(dataBitsLabel).addComponent(baudLabel).addComponent(parityLabel).addComponent(stopBitsLabel).addComponent(modbusFormatLabel)).addGap(127, 127, 127).addGroup(serialPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(baudCombo, 0, 0, Short.MAX_VALUE).addComponent(dataBitsCombo, 0, 0, Short.MAX_VALUE).addComponent(parityCombo, 0, 0, Short.MAX_VALUE).addComponent(stopBitsCombo, 0, 0, Short.MAX_VALUE).addComponent(comTypeCombo, 0, 64, Short.MAX_VALUE))).addComponent(comPortLabel)).addContainerGap()));
        serialPanelLayout.setVerticalGroup(serialPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(serialPanelLayout.createSequentialGroup().addComponent(comPortLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(comPortCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(serialPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(baudCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(baudLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(serialPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(dataBitsCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(dataBitsLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(serialPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(parityCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(parityLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(serialPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(stopBitsCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(stopBitsLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(serialPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(comTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(modbusFormatLabel)).addGap(95)));

        comPortCombo.getAccessibleContext().setAccessibleName("comPortCombo");
        baudCombo.getAccessibleContext().setAccessibleName("baudComboBox");
        dataBitsCombo.getAccessibleContext().setAccessibleName("databitsComboBox");
        parityCombo.getAccessibleContext().setAccessibleName("parityComboBox");
        stopBitsCombo.getAccessibleContext().setAccessibleName("stopbitsComboBox");
        comTypeCombo.getAccessibleContext().setAccessibleName("comTypeComboBox");

        javax.swing.JButton resetButton = new javax.swing.JButton();
        // Restores 9600, 7 bits, Even, 1 bit and ASCII, but leaves the port alone. ASCII is set
        // last so the format listener re-enables the data and stop bit combos if RTU had locked
        // them.
        resetButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                baudCombo.setSelectedItem("9600");
                dataBitsCombo.setSelectedItem("7 bits");
                parityCombo.setSelectedItem("Even");
                stopBitsCombo.setSelectedItem("1 bit");
                comTypeCombo.setSelectedItem("ASCII");
            }
        });
        resetButton.setText("Reset to Default");

        GroupLayout buttonPanelLayout = new GroupLayout(
                buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(buttonPanelLayout.createSequentialGroup().addContainerGap().addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(buttonPanelLayout.createSequentialGroup().addComponent(resetButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(okButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(helpButton)).addComponent(serialPanel, GroupLayout.DEFAULT_SIZE, 297, Short.MAX_VALUE)).addGap(11, 11, 11)));
        buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(buttonPanelLayout.createSequentialGroup().addContainerGap().addComponent(serialPanel, GroupLayout.PREFERRED_SIZE, 206, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(helpButton).addComponent(cancelButton).addComponent(okButton).addComponent(resetButton)).addGap(12, 12, 12)));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
        pack();

        // Fills ports; after an IOException the vector is empty or partial, so the loop below
        // still runs.
        loadPorts();
        final Iterator portlist = ports.iterator();
        while (portlist.hasNext()) {
            // The first addItem into an empty model also selects that entry, so the first port
            // stays chosen when no saved port matches below. With no ports at all, nothing is
            // selected.
            comPortCombo.addItem(portlist.next());
        }

        SerialSettings settings = SerialSettings.getInstance();
        final ComboBoxModel portModel = comPortCombo.getModel();
        // Picks the first port whose description equals the saved text exactly, since
        // PortEntry.toString returns that description.
        for (int i = 0; i < portModel.getSize(); i++) {
            PortEntry entry = (PortEntry) portModel.getElementAt(i);
            if (settings.getPort().equals(entry.toString())) {
                comPortCombo.setSelectedIndex(i);
                break;
            }
        }

        // A combo with non-null text that is not in its list rejects it, so the default above
        // stays; e.g. a saved baud of "115200" leaves 9600 selected.
        baudCombo.setSelectedItem(settings.getBaud());
        dataBitsCombo.setSelectedItem(settings.getDataBits());
        parityCombo.setSelectedItem(settings.getParity());
        stopBitsCombo.setSelectedItem(settings.getStopBits());
        // Format is restored last on purpose: if it is "RTU", the listener overrides the saved
        // data and stop bits with 8 bits and 1 bit and locks them. Setting it earlier would let
        // the lines above re-select the saved values afterwards.
        comTypeCombo.setSelectedItem(settings.getFormat());

        // Packs again so the dialog size takes in the port descriptions just added to
        // comPortCombo.
        pack();
    }

    /**
     * Keeps only drivers whose port name is in the current port list, so each entry names a port
     * that is present. Each description is the driver description, the port name in parentheses
     * and a trailing space; e.g. a driver described as "USB UART" on "COM3" gives "USB UART (COM3)
     * ".
     */
    private void loadPorts() {
        try {
            String[] portNames;
            // Created before the library calls, so a thrown IOException still leaves a usable
            // vector for the constructor to iterate.
            ports = new Vector();
            portNames = SerialPortLocal.getPortList();

            final ArrayList portNameList = new ArrayList(Arrays.asList(portNames));
            final PortDriverInfo[] defaultInfo = SerialPortLocal.getDriverInfoList();

            for (int i = 0; i < defaultInfo.length; i++) {
                if (portNameList.contains(defaultInfo[i].getPortName())) {
                    final String desc = defaultInfo[i].getDriverDesc() + " (" +
                            defaultInfo[i].getPortName() + ") ";

                    // The flag is true only when the driver manufacturer string equals the fixed
                    // vendor name exactly.
                    final PortEntry entry = new PortEntry(defaultInfo[i].getPortName(), desc, "Silicon Labs".equals(defaultInfo[i].getDriverMfgr()));

                    ports.add(entry);
                    // Keeps the first flagged entry; later flagged ones do not replace it.
                    if (defaultPort == null && entry.isSiliconLabs()) {
                        defaultPort = entry;
                    }
                }
            }
        } catch (final IOException e) {
            // Errors are only logged; the dialog still opens with whatever ports were added before
            // the failure.
            AppLogger.logError(e);
        }
    }

    /**
     * Widgets created in the constructor and read by its listeners when they fire.
     */
    private javax.swing.JComboBox baudCombo;
    private javax.swing.JButton cancelButton;
    private javax.swing.JComboBox comPortCombo;
    private javax.swing.JComboBox comTypeCombo;
    private javax.swing.JComboBox dataBitsCombo;
    private javax.swing.JButton helpButton;
    private javax.swing.JLabel comPortLabel;
    private javax.swing.JLabel baudLabel;
    private javax.swing.JLabel dataBitsLabel;
    private javax.swing.JLabel parityLabel;
    private javax.swing.JLabel stopBitsLabel;
    private javax.swing.JLabel modbusFormatLabel;
    private javax.swing.JPanel serialPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JComboBox parityCombo;
    private javax.swing.JComboBox stopBitsCombo;
    private javax.swing.JPanel buttonPanel;

}
