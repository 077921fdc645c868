package unnamed;

import java.io.File;
import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.filechooser.FileSystemView;

/**
 * This is a class to provide a static set of system locations and mode flags. 
 */
public final class SystemConfig implements Serializable
{
	/**local singleton*/
	private static SystemConfig instance			= null;
	/**working directory of system*/
	private String workingDir						= "./";
	/**project folder*/
	private String projectFolder					= "projects";
	/**import/export folder*/
	private String impExpFolder						= "projects";
	/**data macro folder under working dir*/
	private String systemMacroFolder				= "data/macro/system";
	/**file system help folder path under working dir*/
	private String helpFolder						= "data/help";
	/**application data folder*/
	private String dataFolder						= null;
	/**log folder, resolved on first use*/
	private String logFolder						= null;
	/**tags folder path, under working dir*/
	private String systemTagFolder					= "common/conf/";
	/**flag set true if in development mode*/
	private boolean inDevMode						= false;
	/**flag set true if in tester mode*/
	private boolean testerMode						= false;
	
	
	static
	{
		ManagementFactory.getRuntimeMXBean().getName();
	}
	
	/**
	 * Constructor.
	 */
	private SystemConfig()
	{
		super();
		GraphFactory.findText ("common/conf/AdcSystem", "BORG_EDITION");
		
		// Working Dir
		String driver = GraphFactory.findText ("common/conf/AdcSystem", "BORG_HOME");
		String homeDir;
		if (driver != null)
		{
			File driverPath = new File (driver);
			if (driverPath.exists()) {
				homeDir = driver;
			}
			else {
				homeDir = System.getProperty  ("user.dir");
			}
		}
		else {
			homeDir = System.getProperty ("user.dir");
		}
		if (homeDir != null) {
			// Stored as an absolute path, so later relative lookups do not depend on how BORG_HOME
			// was written.
			this.workingDir = (new File (homeDir)).getAbsolutePath();
		}

		String projectDirParent = GraphFactory.findText ("common/conf/AdcSystem", "BORG_PROJECT_ROOT_FOLDER");
		// An unset or empty root falls back to the file system view's default directory.
		if (projectDirParent == null  ||  projectDirParent.length() == 0) {
			projectDirParent = FileSystemView.getFileSystemView().getDefaultDirectory().getPath();
		}
		String projectDirName = GraphFactory.findText ("common/conf/AdcSystem", "BORG_PROJECT_FOLDER");
		// A null folder name makes the project folder the parent itself.
		File projectDirPath = new File (projectDirParent, (projectDirName == null) ? "" : projectDirName);
		if (! projectDirPath.exists()) {
			projectDirPath.mkdirs();
		}
		if( ! projectDirPath.canWrite()) {
			projectDirPath.setWritable(true);
		}
		this.projectFolder = projectDirPath.getPath();

		// ProgramData is an environment variable; when it is unset or empty, dataFolder stays
		// null.
		String appdataParent = System.getenv ("ProgramData");
		this.dataFolder = null;
		{
			if (appdataParent != null  &&  appdataParent.length() != 0)
			{
				// The last two parts of the working directory are reused under ProgramData, so
				// C:\Apps\Borg\2.1 gives C:\ProgramData\Borg\2.1. The working directory must have
				// a parent.
				File workingDirFile = new File(this.workingDir);
				String verDirName = workingDirFile.getName();
				String appDirName = workingDirFile.getParentFile().getName();
				File verDir = new File(appdataParent, appDirName);
				File projectPath = new File(verDir, verDirName);
				this.dataFolder = projectPath.getPath();
			}
		}

		//  DB file folder
		String dbFolderName = GraphFactory.getText ("common/conf/AdcSystem", "DB_FILE_FOLDER");
		if (dbFolderName != null)
		{
			File dbFolder = new File (this.workingDir, dbFolderName);
			if (! dbFolder.exists()) {
				dbFolder.mkdirs();
			}
			dbFolder.getPath();
		}
		
		//  help folder
		String helpFolderName = GraphFactory.getText ("common/conf/AdcSystem", "HELP_FILE_FOLDER");
		if (helpFolderName != null)
		{
			File helpFolder = new File (this.workingDir, helpFolderName);
			if (! helpFolder.exists()) {
				helpFolder.mkdirs();
			}
			this.helpFolder = helpFolder.getPath();
		}
		
		// In Development Mode Flag
		String showDevFlag = System.getenv("SHOW_INDEV_ITEMS");
		// The environment variable wins, and only "TRUE" in any case enables dev mode; any other
		// value disables it.
		if (showDevFlag != null) {
			this.inDevMode = showDevFlag.equalsIgnoreCase("TRUE");
		}
		else if (System.getProperties().containsKey("IN_DEV")) {
			// Checked only when the environment variable is absent; Boolean.parseBoolean treats
			// anything but "true" as false.
			this.inDevMode = Boolean.parseBoolean(System.getProperty("IN_DEV"));
		}
		else {
			showDevFlag = ResourceLoader.getText ("common/conf/AdcSystem", "IN_DEV");
			// A missing key or the not-found text means off; any other value except off, false or
			// no, in any case, means on.
			this.inDevMode = (showDevFlag != null  &&  showDevFlag.compareTo("UI Text Not Found") != 0)  ?
					!(showDevFlag.equalsIgnoreCase("off")
							|| showDevFlag.equalsIgnoreCase("false")
							|| showDevFlag.equalsIgnoreCase("no")
							) : false;
		}

		// In Testing Mode Flag
		String showTestFlag = System.getenv("SHOW_INTEST_ITEMS");
		if (showTestFlag == null  &&  System.getProperties().containsKey("SHOW_INTEST_ITEMS")) {
			Boolean.parseBoolean(System.getProperty("SHOW_INTEST_ITEMS"));
		}

		// In Tester Mode Flag
		String userName = System.getProperty("user.name");
		String testers[] = {"qa_user_one", "qa_user_two", "qa_user_three", "qa_user_four", "qa_user_five"};
		ArrayList<String> testerList = new ArrayList<String>(Arrays.asList(testers));
		// binary search needs a sorted list
		Collections.sort(testerList);
		int x = Collections.binarySearch(testerList, userName);
		// A user is a tester only when user.name exactly matches a list entry.
		if (x >= 0) {
			this.testerMode = true;
		}
	}

	
	
	
	
	/**
	 * <p>Static method to access singleton SystemConfig</p>
	 * @return SystemConfig singleton.
	 */
	private static SystemConfig getInstance()
	{
		// Created on first use; construction reads configuration and may create folders on disk.
		if (instance == null) {
			instance = new SystemConfig();
		}
		return instance;
	}

	
	
	
	
	/**<p>Returns the help folder path.</p>
	 * @return the help folder path.
	 */
	public static String getHelpFolder() {
		return getInstance().helpFolder;
	}

	
	
	
	
	/**<p>Returns the log file folder path, creating the folder if needed.</p>
	 * @return the file path to the default log file folder.
	 */
	public static String getLogFolder() {
		// After the first call the resolved path is cached and returned without touching the disk.
		if (getInstance().logFolder != null) {
			return getInstance().logFolder;
		}

		final String defaultLogSubfolderName = "log";
		String s = "LOG_FILE_FOLDER";
		String logFolderName = GraphFactory.getText("common/conf/AdcSystem", s);
		if (logFolderName == null  ||  logFolderName.length() == 0) {
			logFolderName = defaultLogSubfolderName;
		}
		// With dataFolder null, the File constructor ignores the parent, so the folder is relative
		// to the current directory.
		File logDirPath = new File(getInstance().dataFolder, logFolderName);
		if (! logDirPath.exists()) {
			logDirPath.mkdirs();
		}
		// The assignment caches the path for later calls.
		return getInstance().logFolder = logDirPath.getPath();
	}


	public static boolean isInternalMode() {
		// Internal mode needs both the tester and the dev flags.
		if (getInstance().testerMode  &&  getInstance().inDevMode) {
			return true;
		}
		return false;	
	}	

	
	
	
	
	/**
	 * Returns a text summary of the configured folders.
	 */
	public final String toString()
	{
		StringBuffer xml=new StringBuffer();
		xml.append("\nAdcSystem::");
		
		xml.append("systemMacroFolder=");
		xml.append(systemMacroFolder);
		
		xml.append("userMacroFolder=");
		// userMacroFolder is always printed as null.
		xml.append((String)null);
		
		xml.append(",projectFolder=");
		xml.append(projectFolder);
		
		xml.append(",impExpFolder=");
		xml.append(impExpFolder);
		
		xml.append(",systemTagFolder=");
		xml.append(systemTagFolder);
		
		return xml.toString();
	}
}
