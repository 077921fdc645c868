package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Starts the program: version, console capture, look and feel, then the main window on the event
 * thread.
 */
public final class Main {

	private Main() {
	}

	public static void main(String[] args) throws Exception {
		VersionInfo.setAppVersion("Temperature Controller Configurator");
		AppLogger.startConsoleCapture();
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MainFrame frame = MainFrame.getInstance();
				frame.setSize(1280, 900);
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});
	}
}
