package unnamed;

import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Task to schedule output log to the log file.
 */
final class FlushTask extends TimerTask {
	
	/** Buffered output to go to the log file. */
	private StringBuffer pendingMessage;
	/** Logger to send output to . */
	private Logger consoleLogger;
	

	/**
	 * Constructor.
	 * @param inOwner redirector thread that owns this task
	 * @param inPendingMessage Buffered output to go to the log file.
	 * @param inConsoleLogger Logger to send output to. 
	 */
	/* PackageLevel */ FlushTask(ConsoleRedirector inOwner, StringBuffer inPendingMessage
			, Logger inConsoleLogger) {
		super();
		pendingMessage = inPendingMessage;
		consoleLogger = inConsoleLogger;
	}


	/**
	 * Synchronized on the task, the monitor the redirector locks when appending. Logs only after
	 * 1000 ms with no new data, so a burst becomes one record: output at t=0 and t=400 is flushed
	 * at the first tick at or after t=1400.
	 */
	public final synchronized void run() {
		if (System.currentTimeMillis() - AppLogger.lastActivityTime >= 1000
				&&  pendingMessage.length() > 0) {
			consoleLogger.log(Level.INFO, pendingMessage.toString());
			pendingMessage.setLength(0);
		}		
	}
}
