package unnamed;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.border.EmptyBorder;

/**
 * Utility class to store the main frame of the application.
 */
public class FrameUtils {

	/**
	 * Main frame of the application.
	 */
	private static JFrame mainFrame;
	
	
	
	
	
	/**
	 * Sets the main frame of the application.
	 * @param inFrame main frame
	 */
	public static void setMainFrame(JFrame inFrame) {
		// A frame may be set only once; a different frame later trips the assertion when
		// assertions are on, and otherwise replaces the stored one.
		assert (mainFrame == null || mainFrame == inFrame);
		if (mainFrame != inFrame) {
			mainFrame = inFrame;
		}
	}
	
	
	
	
	
	/**
	 * Gets the main frame of the application.
	 * @return main frame
	 */
	public static JFrame getMainFrame() {
		return mainFrame;
	}
	
	
	
	
	
	/**
	 * Sets the border padding for a Swing container (12 pixels top and left, 11 bottom and right).
	 * @param inPanel a Swing container
	 */
	public static void applyPadding(JComponent inPanel) {
		// EmptyBorder takes top, left, bottom, right: here 12, 12, 11, 11.
		inPanel.setBorder(new EmptyBorder(12,12,11,11));
	}
}
