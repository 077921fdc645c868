/*
 * Shared window listener that tracks the registered frames, treats the active frame as the main
 * frame, and ends the process once the last tracked frame has closed; close requests are ignored
 * while the exit-on-close flag is off.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Window adapter that tracks the application's frames and exits once the last one is closed.
 */
public final class WindowCloseHandler extends WindowAdapter {
	public static WindowCloseHandler INSTANCE = new WindowCloseHandler();
	
	private Vector openFrames;
	private boolean exitOnClose;
	
	private WindowCloseHandler() {
		this.openFrames = new Vector();
		this.exitOnClose = true;
	}
	
	/**
	 * Affects only windowClosing; windowClosed still removes frames and can still exit.
	 */
	public static void setExitOnClose(boolean exitOnClose) {
		INSTANCE.exitOnClose = exitOnClose;
	}
	
	public final void windowActivated(WindowEvent e) {
		JFrame frame = (JFrame) e.getWindow();
		FrameUtils.setMainFrame(frame);
	}
	
	public final void windowClosing(WindowEvent e) {
		if (exitOnClose) {
			JFrame frame = (JFrame) e.getWindow();
			closeFrame(frame);
		}
	}
	
	public final void windowClosed(WindowEvent e) {
		JFrame frame = (JFrame) e.getWindow();
		INSTANCE.openFrames.remove(frame);
		if (INSTANCE.openFrames.size() == 0) {
			System.exit(0);
		}
	}
	
	public static void closeAll() {
		// Iterates over a copy because each close can remove a frame from the tracked list while
		// the loop is running.
		for (Iterator iter = new Vector(INSTANCE.openFrames).iterator(); iter.hasNext();) {
			JFrame frame = (JFrame) iter.next();
			closeFrame(frame);
		}
		
	}
	
	private static void closeFrame(JFrame frame) {
		
		// if user is closing last window, save current layout
		if (INSTANCE.openFrames.size() == 1) {
			MainFrame mainFrame = (MainFrame) frame;
			mainFrame.getLayoutPersistence().saveLayoutDataAs("adcsolo");
		}
		frame.dispose();
		((DevicesPanel)DevicesPanel.getInstance()).saveSettingsAndClose();
	}
	
	public static void addFrame(JFrame frame) {
		INSTANCE.openFrames.add(frame);
	}
	
}
