package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * MessageDialog is a helper that shows modal message boxes. The progress dialog
 * is hidden while a message box is onscreen, and message boxes for an iconified
 * frame are deferred until the frame is restored.
 * 
 * @see ProgressDialog
 */
public final class MessageDialog 
		extends JDialog 
		implements WindowListener {


	/**
	 * Maps a Frame to a Vector of DeferredDialog requests. It is static and shared by all calls.
	 */
	private static HashMap dialogsByFrame = new HashMap();
	/**
	 * A single shared instance receives every showMessage call and listens on iconified frames. It
	 * is created when the class loads, so it needs a non-headless environment.
	 */
	private static MessageDialog dialog = new MessageDialog();
	

	/**
	 * This isn't meant to be instantiated - its just a helper
	 * for showing message boxes.
	 */
	private MessageDialog() {
	}
	
	private MessageDialog(Frame owner, String title, boolean modal) {
		// Always created modal; the modal argument is not read.
		super(owner, title, true);
	}
	
	private MessageDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, true);
	}


	// ---------------------------------------------------------------------------------------------
	// Static Show Message Methods
	// ---------------------------------------------------------------------------------------------

	
    /**
     * Displays an error-message dialog over the main frame.
     * 
     * @param message  The message to show.
     * @param title  The dialog title.
     */
    public static void showMessage(String message, String title) {
    	
    	// The main frame from FrameUtils is the parent.
    	dialog.showDialog(FrameUtils.getMainFrame(), message, title, JOptionPane.ERROR_MESSAGE, false, true);
    }
	
    /**
     * Wrapper for showMessageDialog(java.awt.Component parentComponent, Object message, String title, int messageType)
     * 	where the message type is ERROR_MESSAGE
     * 
     * @param parentComponent gives the Frame in which the dialog is displayed,
	 *        if null the dialog is shown without a parent
     * @param message  The message to show.
     * @param title  The dialog title.
     */
    public static void showMessage(Component parentComponent, String message, String title) {
    	
    	dialog.showDialog(parentComponent, message, title, JOptionPane.ERROR_MESSAGE, false, true);
    }

	/**
	 * Displays a dialog wrapping around JOptionPane.showMessage()
	 *
	 * @param parentComponent parent Component relative to where this dialog will be displayed
	 * @param message the message
	 * @param title String dialog title
	 * @param messageType int allow icon relative to message
	 * @param useInternalFrame boolean if true, use JInternalFrame rather than JDialog to
	 *        display a deferred message box
	 * @param modal boolean if true, use modal JDialog rather than non-modal
	 *        JDialog to display a deferred message box
	 */
	private void showDialog(Component parentComponent, String message, String title, int messageType, boolean useInternalFrame, boolean modal) {

		JOptionPane optionPane;
		
		if (parentComponent != null) {

			Frame frame;
		
		    frame = JOptionPane.getFrameForComponent(parentComponent);
		    // With no frame, or a frame that is not showing, the message is dropped without being
		    // shown.
		    if (frame == null || !frame.isShowing()) {
		            return;
		    }
		    
		    // Messages for an iconified frame are queued. The window listener is added only when
		    // the frame's first request creates its list, so it is registered once per frame.
		    if (frame.getState() == java.awt.Frame.ICONIFIED) {

		        // the main dialog is iconified, so we defer the message
		        // box until the main dialog is restored

		    	Vector requests; 
		    	requests = (Vector) dialogsByFrame.get(frame);
		    	
		    	if (requests == null) {
			    	requests = new Vector();
			        dialogsByFrame.put(frame, requests);
			        frame.addWindowListener(this);
			    }
		    	
		    	requests.add(new DeferredDialog(parentComponent, message, title, messageType, useInternalFrame, modal));
		    	
		    } else {
		    	
				// The progress dialog stays hidden until the modal message box closes.
				ProgressDialog.hide();

				int decorationStyle;

				// pick the window decoration style matching the message type
				if (messageType == JOptionPane.INFORMATION_MESSAGE) {
					decorationStyle = JRootPane.INFORMATION_DIALOG;

				} else if (messageType == JOptionPane.WARNING_MESSAGE) {
					decorationStyle = JRootPane.WARNING_DIALOG;

				} else if (messageType == JOptionPane.QUESTION_MESSAGE) {
					decorationStyle = JRootPane.QUESTION_DIALOG;

				} else if (messageType == JOptionPane.ERROR_MESSAGE) {
					decorationStyle = JRootPane.ERROR_DIALOG;

				} else {
					// default plain message
					decorationStyle = JRootPane.PLAIN_DIALOG;
				}
				
				optionPane = new JOptionPane(message, messageType);

				MessageDialog dialog;
				Window window;

				// The owner is the component itself if it is a Window, otherwise its ancestor
				// window. Anything that is not a Frame is treated as a Dialog.
				if (parentComponent instanceof Window) {
					window = (Window)parentComponent;
				} else {
					window = SwingUtilities.windowForComponent(parentComponent);
				}

				if (window instanceof Frame) {
					dialog = new MessageDialog((Frame) window, title, true);
				} else {
					dialog = new MessageDialog((Dialog)window, title, true);
				}

				Container contentPane = dialog.getContentPane();
				contentPane.setLayout(new BorderLayout());
				contentPane.add(optionPane, BorderLayout.CENTER);
				dialog.setResizable(false);
				// When the look and feel draws dialog decorations, the native frame is removed and
				// the decoration style is set to match the message type.
				if (JDialog.isDefaultLookAndFeelDecorated()) {
					boolean supportsWindowDecorations = UIManager
							.getLookAndFeel().getSupportsWindowDecorations();
					if (supportsWindowDecorations) {
						dialog.setUndecorated(true);
						optionPane.getRootPane().setWindowDecorationStyle(decorationStyle);
					}
				}

				dialog.pack();
				dialog.setLocationRelativeTo(parentComponent);
				// These listeners do the closing work: closing the window sets the value to null,
				// showing resets it, and a real answer hides the dialog.
				dialog.addWindowListener(new FocusHandler(optionPane));
				dialog.addWindowFocusListener(new FocusHandler(optionPane));
				dialog.addComponentListener(new ShowResetListener(optionPane));
				optionPane.addPropertyChangeListener(new PropertyCloser(dialog, optionPane));
				dialog.setModal(true);
				// Modal: this blocks until the dialog is hidden. Only then is it disposed and the
				// progress dialog revealed.
				dialog.setVisible(true);
				dialog.dispose();

				ProgressDialog.reveal();

		    	
		    }
		    
				
		} else {

            ProgressDialog.hide();
			
			// With no parent component, nothing is deferred and the standard option pane dialog is
			// used.
			JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
			
            ProgressDialog.reveal();
			
		}
		
	}
	

	
    final class PropertyCloser implements PropertyChangeListener {
        
    	private JOptionPane     pane;
        private JDialog         owner;

        public PropertyCloser(final JDialog owner, final JOptionPane pane) {
            
        	super();
            
        	this.owner = owner;
            this.pane = pane;
        }

        public final void propertyChange(final PropertyChangeEvent event) {
        	
            // Hides only on a real answer from this pane: the "value" property, neither null nor
            // UNINITIALIZED_VALUE.
            if (this.owner.isVisible() &&
                    event.getSource() == this.pane &&
                    event.getPropertyName().equals("value") && 
                    event.getNewValue () != null &&
                    event.getNewValue () != JOptionPane.UNINITIALIZED_VALUE) {
                this.owner.setVisible(false);
            }    
        }
    }
	
	
    final class ShowResetListener extends ComponentAdapter {
        
    	private JOptionPane pane;

        public ShowResetListener(final JOptionPane pane) {
         
        	super();
            
        	this.pane = pane;
            }

        public final void componentShown(final ComponentEvent event) {
         
        	// Clears any old value each time the dialog is shown, so a stale answer cannot close
        	// it.
        	pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
        }
    }

    
    final class FocusHandler extends WindowAdapter {
        
    	private JOptionPane pane;
        private boolean     focusHandled;

        public FocusHandler(final JOptionPane pane) {
            
        	this.pane = pane;
            this.focusHandled = false;
        }

        public final void windowClosing(final WindowEvent event) {
        	pane.setValue(null);
        }

        public  final void windowGainedFocus(final WindowEvent event) {

            // Initial focus is set only on the first focus gain, not on every later one.
            if (!focusHandled) {
                
            	pane.selectInitialValue();
                focusHandled = true;
            }    
            
        }
    }

    
	// ---------------------------------------------------------------------------------------------
	// Inner Deferred Dialog Class
	// ---------------------------------------------------------------------------------------------

	
	final class DeferredDialog 
			implements Runnable {
		
		private Component parentComponent;
		private String message;
		private String title;
		private boolean useInternalFrame;
		private boolean modal;
		private int messageType;
		
		/**
		 * Creates a deferral to a JOptionPane.showMessage() call.
		 * 
		 * @param parentComponent
		 * @param message
		 * @param title
		 * @param messageType
		 * @param useInternalFrame
		 * @param modal
		 */
		public DeferredDialog(Component parentComponent, String message, String title, int messageType, boolean useInternalFrame, boolean modal) {
			this.parentComponent = parentComponent;
			this.message = message;
			this.title = title;
			this.messageType = messageType;
			this.useInternalFrame = useInternalFrame;
			this.modal = modal;
		}

		/**
		 * Calls JOptionPane.showMessage()
		 */
		public final void run() {

			// createInternalFrame needs parentComponent to be inside a JDesktopPane.
			if (useInternalFrame) {
				
				JOptionPane optionPane;
				JInternalFrame internalFrame;

				optionPane = new JOptionPane(message, messageType);
				internalFrame = optionPane.createInternalFrame(parentComponent, title);
				internalFrame.setVisible(true);
			
			} else {

				JOptionPane optionPane;
				JDialog dialog;

				optionPane = new JOptionPane(message, messageType);
				dialog = optionPane.createDialog(parentComponent, title);
				// Modal deferred dialogs block, so queued messages appear one at a time.
				dialog.setModal(modal);
				dialog.setVisible(true);
			}
		}
	}

	
	// ---------------------------------------------------------------------------------------------
	// Window Listener Methods
	// ---------------------------------------------------------------------------------------------
	
	
	/**
	 * When a frame with deferred dialogs is restored, stop listening to it
	 * and show its deferred dialogs by calling each dialog's run() method.
	 * 
	 * @param e WindowEvent triggering this listener
	 * 
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public final void windowDeiconified(WindowEvent e) {

		Window frame;
		Vector dialogs;
		DeferredDialog dialog;
		int j;
		
		frame = e.getWindow();
		
		// Only JFrame windows are handled. Other windows keep the listener and their queue.
		if (frame instanceof JFrame) {
			
			// The listener and the list are removed before the dialogs run, so the next iconify
			// starts a fresh list.
			frame.removeWindowListener(this);
			
			// see if there is a list of deferred dialogs associated with
			// the restored frame
	        
			dialogs = (Vector) dialogsByFrame.remove(frame);
	        
			// if there are deferred dialogs execute them now
	        
			if (dialogs != null) {
	                
				int jmax = dialogs.size();
				// Runs the requests in the order they were queued.
				for (j = 0; j < jmax; j++) {
	                	
					dialog = (DeferredDialog) dialogs.elementAt(j);
	            	
					dialog.run();
				}
			}
		}
	}
	
	/**
	 * Other window events need no action.
	 */
	public final void windowIconified(WindowEvent e) {
	}
    public final void windowOpened(WindowEvent e) {
    }
    public final void windowClosed(WindowEvent e) {
    }
    public final void windowClosing(WindowEvent e) {
    }
    public final void windowActivated(WindowEvent e) {
    }
    public final void windowDeactivated(WindowEvent e) {
    }


}
