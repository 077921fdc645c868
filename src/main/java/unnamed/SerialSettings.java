package unnamed;

import java.io.File;
import java.security.AccessControlException;
import java.util.prefs.Preferences;

import javax.swing.filechooser.FileSystemView;

/**
 * Serial port and path preferences.
 */
public final class SerialSettings {
	
	/** Singleton static instance. */
	private static SerialSettings instance=null;
	/** Default sample rate. */
	private static int defaultSampleRate = 5 * 1000;
	
	/**
	 * Gets the singleton instance of SerialSettings. 
	 * @return SerialSettings singleton
	 */
	public static synchronized SerialSettings getInstance() {
		// Synchronized, so concurrent first calls still share one instance.
		if (instance == null) {
			instance = new SerialSettings();
		}
		return instance;
	}

	/**
	 * The class is final, so the preference node is always /unnamed/SerialSettings under the user
	 * root.
	 */
	private String className = this.getClass().getName();
	private String portKey = "browsepanel_port_pref";
	private String baudKey = "browsepanel_baud_pref";
	private String dataBitsKey = "browsepanel_data_bits_pref";
	private String parityKey = "browsepanel_parity_pref";
	private String stopBitsKey = "browsepanel_stop_bits_pref";
	private String formatKey = "browsepanel_format_pref";
	
	private String logPathKey = "browsepanel_logpath_pref";
	private String configPathKey = "browsepanel_configpath_pref";
	
	private String sampleRateKey = "browsepanel_sample_rate_pref";

	private String port = ""; 
	private String baud = ""; 
	private String dataBits = ""; 
	private String parity = ""; 
	private String stopBits = ""; 
	private String format = "";

	private String logPath = ""; 
	private String configPath = ""; 
	
	/**
	 * Milliseconds; the default is 5 * 1000 = 5000 ms, or five seconds.
	 */
	private int sampleRate = defaultSampleRate;
	
	/**
	 * Constructor with default settings.
	 */
	private SerialSettings() {
		// Stored values win; defaults apply only to absent keys. When preference access is denied,
		// the fixed defaults below are used instead.
		try {
			Preferences serialPrefs = PreferenceNodes.nodeForName(className);
			port = serialPrefs.get(portKey, "");
			baud = serialPrefs.get(baudKey, "9600");
			dataBits = serialPrefs.get(dataBitsKey, "7 bits");
			parity = serialPrefs.get(parityKey, "Even");
			stopBits = serialPrefs.get(stopBitsKey, "1 bit");
			// Default log and config paths come from the file system view's default directory.
			logPath = serialPrefs.get(logPathKey, javax.swing.filechooser.FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath());
			configPath = serialPrefs.get(configPathKey, javax.swing.filechooser.FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath());
			sampleRate = serialPrefs.getInt(sampleRateKey, defaultSampleRate);
			format = serialPrefs.get(formatKey, "ASCII");

		} catch (AccessControlException acex) {
			port = "";
			baud = "9600";
			dataBits = "7 bits";
			parity = "Even";
			stopBits = "1 bit";

			// This fallback uses the home directory, not the default directory used above.
			logPath = javax.swing.filechooser.FileSystemView.getFileSystemView().getHomeDirectory().getAbsolutePath();
			configPath = javax.swing.filechooser.FileSystemView.getFileSystemView().getHomeDirectory().getAbsolutePath();
			sampleRate = defaultSampleRate;
			format = "ASCII";
		}
	}
	
	/**
	 * Save all settings to the preference store.
	 */
	public void save() {
		// Writes every key on each call; no flush() is called, so the Preferences store decides
		// when values reach its backing store.
		Preferences serialPrefs = PreferenceNodes.nodeForName(className);
		serialPrefs.put(portKey, port);
		serialPrefs.put(baudKey, baud);
		serialPrefs.put(dataBitsKey, dataBits);
		serialPrefs.put(parityKey, parity);
		serialPrefs.put(stopBitsKey, stopBits);
		serialPrefs.put(logPathKey, logPath);
		serialPrefs.put(configPathKey, configPath);
		serialPrefs.putInt(sampleRateKey, sampleRate);
		serialPrefs.put(formatKey, format);
	}

	/**
	 * Gets the sample rate in milliseconds.
	 * @return sample rate in milliseconds
	 */
	public int getSampleRate() {
		return sampleRate;
	}

	/**
	 * Gets the com port number.
	 * @return serial port number
	 */
	public String getPort() {
		return port;
	}

	/**
	 * Gets the baud rate.
	 * @return baud rate
	 */
	public String getBaud() {
		return baud;
	}

	/**
	 * Gets the number of data bits.
	 * @return number of data bits
	 */
	public String getDataBits() {
		return dataBits;
	}

	/**
	 * Gets the number of stop bits.
	 * @return number of stop bits
	 */
	public String getStopBits() {
		return stopBits;
	}

	/**
	 * Gets the parity setting.
	 * @return evenParity parity setting
	 */
	public String getParity() {
		return parity;
	}

	/**
	 * Gets the default log path.
	 * @return default log path
	 */
	public String getLogPath() {
		return logPath;
	}

	/**
	 * Gets the default config path.
	 * @return default config path
	 */
	public String getConfigPath() {
		return configPath;
	}
	
	/**
	 * Gets the data format.
	 * @return data format
	 */
	public String getFormat() {
		return format;
	}
	
	/**
	 * Sets the sample rate from a value in seconds.
	 * @param inSampleRate - new sample rate in seconds, stored in milliseconds
	 */
	public void setSampleRate(int inSampleRate) {
		// The input is in seconds and is stored in milliseconds, so 5 becomes 5000. Values above
		// 2147483 overflow int.
		sampleRate = (inSampleRate * 1000);
		save();
	}

	/**
	 * Sets the serial port.
	 * @param inPort - new serial port
	 */
	public void setPort(String inPort) {
		// Every setter saves at once; a null value makes Preferences.put throw
		// NullPointerException.
		port = inPort;
		save();
	}
	
	/**
	 * Sets the baud rate.
	 * @param inBaud new baud rate
	 */
	public void setBaud(String inBaud) {
		baud = inBaud;
		save();
	}
	
	/**
	 * Sets the number of data bits.
	 * @param inDataBits - new data bits.
	 */
	public void setDataBits(String inDataBits) {
		dataBits = inDataBits;
		save();
	}
	
	/**
	 * Sets the stop bits.
	 * @param inStopBits new stop bit count
	 */
	public void setStopBits(String inStopBits) {
		stopBits = inStopBits;
		save();
	}
	
	/**
	 * Sets the parity.
	 * @param inParity new parity
	 */
	public void setParity(String inParity) {
		parity = inParity;
		save();
	}
	
	/**
	 * Sets the format.
	 * @param inFormat new format
	 */
	public void setFormat(String inFormat) {
		format = inFormat;
		save();
	}
	
	/**
	 * Sets the config path.
	 * @param inConfigPath - new default config path
	 */
	public void setConfigPath(File inConfigPath) {
		// Stored as an absolute path, so a relative File resolves against the current directory.
		configPath = inConfigPath.getAbsolutePath();
		save();
	}
	
	/**
	 * Sets the log path.
	 * @param inLogPath - new default log path
	 */
	public void setLogPath(File inLogPath) {
		logPath = inLogPath.getAbsolutePath();
		save();
	}
}
