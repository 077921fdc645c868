package unnamed;

import java.io.InputStream;
import java.util.PropertyResourceBundle;

/**
 * Class to hold info about project version.  Auto-pulls info from an included project file.
 */
public final class VersionInfo {

	/** Application version info. */
	private static String appVersion;
	/** Major version number. */
	private static int major;
	/** Minor version number. */
	private static int minor;
	/** Minor version for minor bug fixes. */
	private static int subminor;
	/** Build number. */
	private static int build;

	/** Full version text. */
	private static String fullVersion;

	/**
	 * Static Initializer.
	 */
	static {
		// Runs at class load; on failure the numbers stay 0 and fullVersion stays null until a
		// getter retries.
		loadVersion();
	}
	
	/**
	 * Sets the application version info if it has not been set yet.
	 * @param inVersionInfo user defined version info 
	 */
	public static void setAppVersion(String inVersionInfo) {
		// The first value wins; later calls are ignored.
		if (appVersion == null) {
			appVersion = inVersionInfo;
		}
	}
	
	/**
	 * Getter method for application version number.
	 * @return application version info
	 */
	public static String getAppVersion() {
		if (appVersion == null) {
			loadVersion();
		}
		return appVersion;
	}
	
	/**
	 * Gets the full version string.
	 * @return Full version string;
	 */
	public static String getFullVersion() {
		// Retries the load when the first attempt failed.
		if (fullVersion == null) {
			loadVersion();
		}
		return fullVersion;
	}

	/**
	 * Loads version info from a versioning text file.
	 */
	private static void loadVersion() {
		try {
			String verFilePath = "common/data/version.txt";			
			InputStream resStream = ResourceLoader.openResource(verFilePath);
			// A missing resource gives a null stream, which makes this constructor throw; the
			// catch below handles it.
			PropertyResourceBundle verFileBundle = new PropertyResourceBundle(resStream);
			resStream.close();
			
			verFileBundle.getString("BUILD_DATE");
			verFileBundle.getString("BUILD_TIME");
			major = Integer.parseInt(verFileBundle.getString("RELEASE_MAJOR"));
			minor = Integer.parseInt(verFileBundle.getString("RELEASE_MINOR"));
			subminor = Integer.parseInt(verFileBundle.getString("RELEASE_SUBMINOR"));
			build = Integer.parseInt(verFileBundle.getString("RELEASE_BUILD"));
			// For major 2, minor 1, subminor 3 and build 45 this gives "2.1.3 (45)".
			fullVersion = major + "." + minor + "." + subminor + " (" + build + ")";
			verFileBundle.getString("TOOL_VERSION_JAVA");
				
		} catch (Exception e) {
			// A missing key or a non-numeric value ends the load here; fields parsed before the
			// failure keep their new values.
			AppLogger.logError(e);
		}
	}
}
