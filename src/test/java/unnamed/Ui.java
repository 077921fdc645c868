/*
 * Helpers that drive the Swing interface from a test thread the way a user would. Every read or
 * change of components goes through edt, which runs it on the event thread and hands back its
 * result or exception. Components are found by walking the tree from a root, and find fails the
 * test on no match. Lookups for windows, file choosers and conditions poll every 100 ms and throw
 * AssertionError once their try limit runs out.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Finds and works the program's components as a user would. */
final class Ui {

	private Ui() {
	}

	/**
	 * If already on the event thread it calls directly, because invokeAndWait throws when called
	 * from the event thread itself.
	 */
	static <T> T edt(Callable<T> call) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			return call.call();
		}
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		// A Runnable cannot throw checked exceptions, so the result or the exception is carried
		// out through the references and rethrown on the calling thread.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	/** All components of the given type under root (menus included), in tree order. */
	static <T extends Component> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, List<T> found) {
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		// A JMenu keeps its items in its popup menu rather than as children, so getMenuComponents
		// is used for it. A component that is not a container yields no children, which ends the
		// recursion.
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component child : children) {
			collect(child, type, found);
		}
	}

	/**
	 * Returns the first match in tree order, so the root itself wins if it matches.
	 */
	static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
		for (T c : all(root, type)) {
			if (test.test(c)) {
				return c;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " found");
	}

	static AbstractButton button(Component root, String text) {
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Clicks later on the event thread, so that a modal dialog it opens does not block the test. */
	static void clickLater(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Waits for a shown window holding the text (in a label, text or option pane) and returns it. */
	static Window window(String text) throws Exception {
		// 200 tries 100 ms apart give a window about 20 seconds to appear.
		for (int i = 0; i < 200; i++) {
			Window w = edt(() -> {
				for (Window candidate : Window.getWindows()) {
					if (candidate.isShowing() && holds(candidate, text)) {
						return candidate;
					}
				}
				return null;
			});
			if (w != null) {
				return w;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window shows \"" + text + "\"");
	}

	static boolean holds(Component root, String text) {
		for (JOptionPane pane : all(root, JOptionPane.class)) {
			// String.valueOf turns a non-string message into its toString text and a null message
			// into "null" before matching.
			if (String.valueOf(pane.getMessage()).contains(text)) {
				return true;
			}
		}
		for (JLabel label : all(root, JLabel.class)) {
			if (label.getText() != null && label.getText().contains(text)) {
				return true;
			}
		}
		for (JTextComponent field : all(root, JTextComponent.class)) {
			if (field.getText() != null && field.getText().contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Presses the button of the window that holds the text. */
	static void answer(String text, String buttonText) throws Exception {
		Window w = window(text);
		// The click runs synchronously on the event thread, so this returns only after the
		// button's listeners have finished.
		edt(() -> {
			button(w, buttonText).doClick();
			return null;
		});
	}

	/** Answers the file chooser that the program shows with the file. */
	static void choose(File file) throws Exception {
		for (int i = 0; i < 200; i++) {
			JFileChooser chooser = edt(() -> {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && !all(w, JFileChooser.class).isEmpty()) {
						// Takes the first chooser of the first showing window that has one.
						return all(w, JFileChooser.class).get(0);
					}
				}
				return null;
			});
			if (chooser != null) {
				edt(() -> {
					// Selecting the file before approving matters, because approveSelection closes
					// the chooser with whatever is selected at that moment.
					chooser.setSelectedFile(file);
					chooser.approveSelection();
					return null;
				});
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no file chooser shown");
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// 300 tries give about 30 seconds, and a null or false result counts as not yet met.
		for (int i = 0; i < 300; i++) {
			if (Boolean.TRUE.equals(edt(condition))) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("condition not met");
	}
}
