package unnamed;

import java.io.File;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Application logging functions.
 */
public final class AppLogger extends Logger {

	/** Warning logging level. */
	public static final Level warningLevel = Level.WARNING;	

	/** Logging level to use. */
	private static Level debugLevel = Level.FINEST;

	/**
	 * Time in milliseconds of the last console activity.
	 */
	static long lastActivityTime;

	/** The configured loggers, held here: java.util.logging keeps loggers only weakly. */
	private static final Logger errorLogger = Logger.getLogger("error");
	private static final Logger debugLogger = Logger.getLogger("debug");

	/**
	 * Initialize static logging variables.
	 */
	static {
		// Runs on first use of AppLogger and builds the SystemConfig singleton through
		// getLogFolder.
		try {
			// create log directory if it does not exist
			File logDir = new File(SystemConfig.getLogFolder());
			if (!logDir.exists()) {
				logDir.mkdir();
			}

			// create error log
			FileHandler errorLogHandler = 
				new FileHandler(new File(logDir, "AdcErrorLog.txt").getPath(), 100000, 2, true);
			errorLogHandler.setFormatter(new SimpleFormatter());
			Logger errorLog = Logger.getLogger("error");
			errorLog.addHandler(errorLogHandler);
			errorLog.setLevel(Level.ALL);

			// create debug log
			FileHandler debugLogHandler = 
				new FileHandler(new File(logDir, "AdcDebugLog.txt").getPath(), 100000, 2, true);
			debugLogHandler.setFormatter(new SimpleFormatter());
			Logger debugLog = Logger.getLogger("debug");
			debugLog.addHandler(debugLogHandler);
			debugLog.setLevel(Level.ALL);
		} catch (Exception xcp) {
			// On failure the loggers keep only their parent handlers, so logging still works
			// without the files.
			xcp.printStackTrace();
		}
	}

	
	/**<p>Prevents creation from external method.
	 * @param inName A Name.
	 * @param inResource resource bundle name
	 */
	private AppLogger(String inName, String inResource) {
		super(inName, inResource);
	}

	
	/**
	 * Logs an exception to the "error" logger.
	 * @param inThrowable unexpected event information
	 */
	public static void logError(Throwable inThrowable) {
		Logger errorLog = Logger.getLogger("error");
		// The message may be null; the throwable and its stack are still recorded.
		errorLog.log(Level.SEVERE, inThrowable.getMessage(), inThrowable);
	}

	
	/**
	 * Logs severe and warning messages to the "error" logger, all others to the "debug" logger.
	 * @param inLevel logging level
	 * @param inMessage unexpected event information
	 */
	public static void logMessage(Level inLevel, Object inMessage) {
		Logger logger;
		// Levels are compared by identity, so only the standard SEVERE and WARNING objects reach
		// the error log.
		if (inLevel == Level.SEVERE ||  inLevel == Level.WARNING) {
			logger = Logger.getLogger("error");
			logger.log(inLevel, String.valueOf(inMessage));
		}
		else {
			logger = Logger.getLogger("debug");
			logger.log(inLevel, String.valueOf(inMessage));
			// Only FINEST messages are echoed to stdout; while console capture runs, that echo is
			// also piped back into the console log.
			if (inLevel == debugLevel  &&  logger.isLoggable(inLevel)) {
				System.out.println(inMessage);
			}			
		}
	}

	
	/**
	 * Starts a thread that captures console output into the console log.
	 */
	public static void startConsoleCapture() {
		// Each call starts another redirector thread.
		ConsoleRedirector redirector = new ConsoleRedirector("Console Log");
		redirector.start();
	}
}
