/*
 * Captures everything written to System.out and System.err and copies it both to the original
 * console and to a rotating file log. run() points both streams at one pipe and reads from it in a
 * loop. Complete lines are echoed to the saved console stream, and all text is also added to a
 * shared buffer. A FlushTask on a one-second timer writes that buffer to the console logger once
 * no input has arrived for a second, checking AppLogger.lastActivityTime, which each read updates.
 * If reading fails, the outer loop builds a fresh pipe and redirects the streams again.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Timer;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**<br>Forces redirection of error messages and console messages to the log.
 */
final class ConsoleRedirector extends Thread {

	
	
	
	/**<p>Constructor.
	 * @param inName Name of the thread
	 */
	/* PackageLevel */ ConsoleRedirector(String inName) {
		super(inName);
	}

	
	
	/**
	 * Redirects stdout and stderr into the console log.
	 */
	public final void run() {
		// Saved before redirection so echoes and stack traces reach the real console instead of
		// the pipe.
		PrintStream systemConsole = System.out;
		final Logger consoleLogger = Logger.getLogger("console");
		Handler logHandler;
		consoleLogger.setLevel(Level.ALL);
		// Without this, records would also reach the root ConsoleHandler, which after redirection
		// writes into the pipe and would be captured again.
		consoleLogger.setUseParentHandlers(false);
		try {
			logHandler = new FileHandler(new File(SystemConfig.getLogFolder(), "AdcConsole.txt").getPath(),
					100000, 2, true);
			logHandler.setFormatter(new SimpleFormatter());
			consoleLogger.addHandler(logHandler);
		} catch (Exception xcp) {
			xcp.printStackTrace(systemConsole);
			return;
		}

		PipedInputStream input = null;
		final byte[] buffer = new byte[1024];
		StringBuilder consoleMessage = new StringBuilder();

		final StringBuffer pendingMessage = new StringBuffer();
		Timer timer = new Timer("Message Flush", true);
		FlushTask timerTask = new FlushTask(this, pendingMessage, consoleLogger);
		timer.schedule(timerTask, 1000, 1000);

		while (true) {
			input = new PipedInputStream();
			try {
				PrintStream redirect = new PrintStream(new PipedOutputStream(input));
				System.setOut(redirect);
				System.setErr(redirect);
				// replace the root console handler so it writes to the redirected stream
				Logger rootLogger = consoleLogger;
				while (rootLogger.getParent() != null) {
					rootLogger = rootLogger.getParent();
				}
				Handler[] handlers = rootLogger.getHandlers();
				for (Handler handler : handlers) {
					if (handler instanceof ConsoleHandler) {
						rootLogger.removeHandler(handler);
						// A ConsoleHandler binds to System.err when it is built, so the
						// replacement writes into the pipe.
						rootLogger.addHandler(new ConsoleHandler());
						break;
					}
				}
			}
			catch (Exception xcp) {
				xcp.printStackTrace(systemConsole);
				StringWriter errors = new StringWriter();
				PrintWriter output = new PrintWriter(errors);
				xcp.printStackTrace(output);
				consoleLogger.log(Level.INFO, errors.toString());
				return;
			}
			int lineEnd;
			try {
				int bytesRead;
				while (true) {
					AppLogger.lastActivityTime = System.currentTimeMillis();
					bytesRead = input.read(buffer, 0	, buffer.length);
					// A return of -1 means the pipe has closed; the exception leads to the catch,
					// and the outer loop then opens a new pipe.
					if (bytesRead < 0) {
						throw new IOException();
					}
					String bytesAsString = new String(buffer, 0, bytesRead);
					consoleMessage.append(bytesAsString);
					// Locks the task because its run method is synchronized, so text cannot be
					// appended between the task logging the buffer and clearing it.
					synchronized (timerTask) {
						pendingMessage.append(bytesAsString);
					}
					// only output on line boundaries
					if ((lineEnd = consoleMessage.lastIndexOf("\n")) >= 0) {
						// Example: the buffer "ab\ncd" has its last newline at index 2, so "ab\n"
						// is printed and "cd" waits for more input.
						systemConsole.print(consoleMessage.substring(0, lineEnd + 1));
						consoleMessage.delete(0, lineEnd + 1);
					}
				}
			}
			catch (IOException xcp) {
				System.out.close();
			}
			catch (Exception xcp) {
				System.out.close();
				xcp.printStackTrace(systemConsole);
				StringWriter errors = new StringWriter();
				PrintWriter output = new PrintWriter(errors);
				xcp.printStackTrace(output);
				consoleLogger.log(Level.INFO, errors.toString());
			}
		}
	}
}
