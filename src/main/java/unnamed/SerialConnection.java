/*
 * Keeps one shared serial link to a device: callers pass port settings and line parameters through
 * the setters, then call connect to open a port built from them. Each setter raises a changed flag
 * when a value that was already set is given a different one, and connect then closes and rebuilds
 * the port. The constructor fills the static maps from display labels to integer codes, so they
 * stay null until getInstance first runs. isAsciiMode reads the current format from SerialSettings
 * through the protocols map.
 */
package unnamed;

import Serialio.SerialConfig;
import Serialio.SerialPortLocal;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.HashMap;

/**
 * <P>
 * Serial connection
 * </P>
 **/
public final class SerialConnection {

    public static String connectionStatusProperty = "prop.connection.status";
    public static HashMap bitRates = null;
    public static HashMap parities = null;
    public static HashMap dataBits = null;
    public static HashMap stopBits = null;
    public static HashMap protocols = null;

    /**
     * <p>
     * Get the single instance, creating it on first use.
     * </p>
     * 
     * @return SerialConnection
     */
    public static SerialConnection getInstance() {
        // Created lazily on first call; later calls return the same object.
        if (SerialConnection.instance == null) {
            SerialConnection.instance = new SerialConnection();
        }
        return SerialConnection.instance;
    }

    private static SerialConnection instance = null;
    private static SerialConfig serialConfig = null;
    private PortEntry settings = null;
    private SerialPortLocal port = null;
    /**
     * -1 marks "never set", so the first setter call records a value without raising the changed
     * flag.
     */
    private int bitRate = -1;
    private int parity = -1;
    private int dataBitCount = -1;
    private int stopBitCount = -1;
    private int mode = -1;

    private boolean connected = false;

    /**
     * Raised only by the setters and cleared only when connect closes the old port or opens a new
     * one.
     */
    private boolean changed = false;
    private ObservableWrapper listenerSupport = null;

    private SerialConnection() {
        super();
        listenerSupport = new ObservableWrapper(this);

        SerialConnection.bitRates = new HashMap();
        SerialConnection.bitRates.put("2400", Integer.valueOf(5));
        SerialConnection.bitRates.put("4800", Integer.valueOf(6));
        SerialConnection.bitRates.put("9600", Integer.valueOf(7));
        SerialConnection.bitRates.put("19200", Integer.valueOf(8));
        SerialConnection.bitRates.put("38400", Integer.valueOf(9));

        SerialConnection.parities = new HashMap();
        SerialConnection.parities.put("None", Integer.valueOf(0));
        SerialConnection.parities.put("Even", Integer.valueOf(2));
        SerialConnection.parities.put("Odd", Integer.valueOf(1));

        SerialConnection.dataBits = new HashMap();
        SerialConnection.dataBits.put("7 bits", Integer.valueOf(2));
        SerialConnection.dataBits.put("8 bits", Integer.valueOf(3));

        SerialConnection.stopBits = new HashMap();
        SerialConnection.stopBits.put("1 bit", Integer.valueOf(0));
        SerialConnection.stopBits.put("2 bits", Integer.valueOf(1));

        SerialConnection.protocols = new HashMap();
        SerialConnection.protocols.put("ASCII", Integer.valueOf(0));
        SerialConnection.protocols.put("RTU", Integer.valueOf(1));
    }

    /**
     * <p>
     * Get the current port being used for communications.
     * </p>
     * 
     * @return SerialPortLocal
     */
    public final SerialPortLocal getPort() {
        return port;
    }

    /**
     * <p>
     * Return whether the connection is currently active or not.
     * </p>
     * 
     * @return boolean
     */
    public final boolean isConnected() {
        return connected;
    }

    /**
     * <p>
     * Return whether the connection to be used is ASCII (TRUE) or RTU (FALSE).
     * </p>
     * 
     * @return boolean
     */
    public final boolean isAsciiMode() {
        SerialSettings serialSettings = SerialSettings.getInstance();
        String theFormat = serialSettings.getFormat();
        // Overwrites mode directly, bypassing setMode's change check; "ASCII" gives 0 and returns
        // true, "RTU" gives 1 and returns false, and any other format makes get return null so
        // intValue throws NullPointerException.
        mode = ((Integer) SerialConnection.protocols.get(theFormat)).intValue();
        if (mode == 0) {
            return true;
        }
        return false;
    }

    /**
     * <p>
     * Try to connect to the target device.
     * </p>
     * 
     * @return boolean
     */
    public final boolean connect() {
        // With no settings nothing is opened, and connected only reflects any port already held.
        if (settings != null) {
            // Create the serial configuration object.
            serialConfig = new SerialConfig(settings.getPortName());
            // Parameters never set are passed on as -1.
            serialConfig.setBitRate(bitRate);
            serialConfig.setParity(parity);
            serialConfig.setDataBits(dataBitCount);
            serialConfig.setStopBits(stopBitCount);
            // Close the existing port when the settings have changed
            if (port != null && changed) {
                // If close throws, port stays non-null and changed stays true, so the open branch
                // below is skipped and the old port's state decides the result.
                try {
                    if (port.isOpen()) {
                        port.close();
                    }
                    port = null;
                    changed = false;
                } catch (IOException e) {
                    AppLogger.logError(e);
                }
            }
            if (port == null) {
                try {
                    port = new SerialPortLocal(serialConfig);
                    port.setTimeoutRx(1000);
                    if (!port.isOpen()) {
                        port.open();
                    }
                    // Reached only after a successful open, so a failed open leaves changed as it
                    // was.
                    changed = false;
                } catch (IOException e) {
                    // Open failures are logged, not thrown; the caller sees only a false result, and
                    // the next connect opens the port anew.
                    AppLogger.logError(e);
                    port = null;
                }
            }
        }
        // Recomputed on each call from the port itself, so a port that was closed elsewhere
        // reports false.
        connected = port != null && port.isOpen();
        return connected;
    }

    public final boolean isChanged() {
        return changed;
    }

    public final void setSettings(PortEntry settings) {
        // Compares only port names: going from "COM1" to "COM2" or to null raises changed, the
        // same name does not, and the first assignment from null never does.
        if (this.settings != null && (settings == null || !this.settings.getPortName().equals(settings.getPortName()))) {
            changed = true;
        }
        this.settings = settings;
    }

    public final void setBitRate(int bitRate) {
        // Example: setBitRate(7) after -1 leaves changed false; a later setBitRate(9) raises it,
        // and setting 7 again does not clear it, since only connect does.
        if (this.bitRate != -1 && this.bitRate != bitRate) {
            changed = true;
        }
        this.bitRate = bitRate;
    }

    public final void setParity(int parity) {
        if (this.parity != -1 && this.parity != parity) {
            changed = true;
        }
        this.parity = parity;
    }

    public final void setDataBits(int dataBitCount) {
        if (this.dataBitCount != -1 && this.dataBitCount != dataBitCount) {
            changed = true;
        }
        this.dataBitCount = dataBitCount;
    }

    public final void setStopBits(int stopBitCount) {
        if (this.stopBitCount != -1 && this.stopBitCount != stopBitCount) {
            changed = true;
        }
        this.stopBitCount = stopBitCount;
    }

    public final void setMode(int mode) {
        // Uses the same rule as the other setters, though isAsciiMode may already have replaced -1
        // with a looked-up code.
        if (this.mode != -1 && this.mode != mode) {
            changed = true;
        }
        this.mode = mode;
    }

    public final void addPropertyChangeListener(String aName, PropertyChangeListener aListener) {
        // Registration is delegated to the wrapper created in the constructor, keyed by property
        // name.
        listenerSupport.addPropertyListener(aName, aListener);
    }

}
