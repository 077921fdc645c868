/*
 * Dockable panel that holds the tab pane of devices and, when first built, restores the serial
 * connection from the saved settings and opens it. One instance is created lazily and shared
 * through getInstance; CommDialog reaches it there to disconnect devices. Most methods forward to
 * the owned DeviceTabPane. resetDevices and setSampleRate use static calls instead.
 */
package unnamed;

import Serialio.PortDriverInfo;
import Serialio.SerialPortLocal;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public final class DevicesPanel extends DockPanel {

    /**
     * Typed as DockPanel, so callers cast to DevicesPanel to reach the other methods, as
     * CommDialog does.
     */
    private static DockPanel instance = null;
    private DeviceTabPane devicePanel = null;
    public static String SOLO_DEVICES_TITLE = "Solo Devices";
    private SerialSettings settings = null;

    /**
     * Synchronized so two threads calling at once cannot build two panels, and with them two
     * connect attempts.
     */
    public static synchronized DockPanel getInstance() {
        if (instance == null) {
            instance = new DevicesPanel();
        }
        return instance;
    }

    /**
     * Creates a new instance of DevicesPanel
     */
    private DevicesPanel() {
        super("Devices", "Devices", "Devices");

        final RunSingleCommandAction singleCommAction = new RunSingleCommandAction();

        // Binds the action's own accelerator under the name singleCommAction; the
        // ancestor-of-focus map makes the key work while any child of this panel has focus.
        KeyStroke commandKey = (KeyStroke) singleCommAction.getValue(Action.ACCELERATOR_KEY);
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(commandKey, "singleCommAction");
        getActionMap().put("singleCommAction", singleCommAction);
        setShowTitleBar(false);
        setPreferredSize(new Dimension(300, 400));
        setMaximumSize(new Dimension(300, 400));

        devicePanel = new DeviceTabPane();
        devicePanel.setVisible(true);
        add(devicePanel);

        MainToolbar tbar = new MainToolbar();
        setJMenuBar(tbar);

        settings = SerialSettings.getInstance();
        SerialConnection connection = SerialConnection.getInstance();

        try {
            String[] portNames;
            portNames = SerialPortLocal.getPortList();

            final ArrayList portNameList = new ArrayList(Arrays.asList(portNames));
            final PortDriverInfo[] defaultInfo = SerialPortLocal.getDriverInfoList();

            for (int i = 0; i < defaultInfo.length; i++) {
                // The saved text is a description such as "desc (COM3) ", so contains() checks
                // whether this driver's port name appears inside it; the port must also be present
                // now. The first driver that passes is used and the loop stops.
                if (settings.getPort().contains(defaultInfo[i].getPortName()) &&
                    portNameList.contains(defaultInfo[i].getPortName())) {
                    final String desc = defaultInfo[i].getDriverDesc() + " (" +
                            defaultInfo[i].getPortName() + ") ";

                    // Rebuilt in the same description format as CommDialog.loadPorts, so it equals
                    // the entry the dialog lists for that port.
                    connection.setSettings(new PortEntry(defaultInfo[i].getPortName(), desc, "Silicon Labs".equals(defaultInfo[i].getDriverMfgr())));
                    break;
                }
            }
        } catch (final IOException e) {
            // After an error, or when nothing matches, setSettings is not called and the
            // connection keeps its earlier port. The line settings are still applied and connect()
            // still runs.
            AppLogger.logError(e);
        }
        
        // The saved display text is the key into SerialConnection's tables, the same lookup that
        // CommDialog's OK button does.
        connection.setBitRate((Integer) SerialConnection.bitRates.get(settings.getBaud()));
        connection.setParity((Integer) SerialConnection.parities.get(settings.getParity()));
        connection.setDataBits((Integer) SerialConnection.dataBits.get(settings.getDataBits()));
        connection.setStopBits((Integer) SerialConnection.stopBits.get(settings.getStopBits()));
        connection.connect();
    }

    public void refreshDevices() {
        devicePanel.removeSelectedTab();
    }

    public void showNotConnected() {
        DeviceTabPane tabPane = devicePanel;
        // AddTabTask is queued with invokeLater, so the tab is added later on the event thread
        // even when this is called from another thread.
        SwingUtilities.invokeLater(tabPane.new AddTabTask("Solo-Not Connected", new ControllerPanel(tabPane)));
    }

    public DataLogger getSelectedLogger() {
        return devicePanel.getSelectedLogger();
    }

    public ControllerPanel getSelectedPanel() {
        return devicePanel.getSelectedDevice();
    }

    public static void setSampleRate(int rate) {
        // Stores the new rate, then stops the shared DeviceMonitor; nothing here restarts it.
        SerialSettings.getInstance().setSampleRate(rate);
        DeviceMonitor.getInstance().stop();
    }

    public PatternData readPatterns() {
        return devicePanel.readSelectedPatterns();
    }

    public void writePatterns() {
        devicePanel.writeSelectedPatterns();

    }

    public int getActivePattern() {
        return devicePanel.getSelectedActivePattern();
    }

    public void setActivePattern(int pattern) {
        devicePanel.setSelectedActivePattern(pattern);
    }

    public void disconnectSelected() {
        devicePanel.disconnectSelected();
    }

    public void resetDevices() {
        // Uses a static DeviceTabPane call, so it acts on every device, not only the selected tab.
        DeviceTabPane.disconnectAll();
    }

    public void addChangeListener(PropertyChangeListener listener) {
        devicePanel.addConnectionListener(listener);
    }

    public void removeChangeListener(PropertyChangeListener listener) {
        devicePanel.removeConnectionListener(listener);
    }

    public void addTabCountListener(PropertyChangeListener listener) {
        devicePanel.addTabCountListener(listener);
    }

    public void saveSettingsAndClose() {
        // The save comes first, so it has already happened even if closing the device throws.
        settings.save();
        devicePanel.closeDevice();
    }
}
