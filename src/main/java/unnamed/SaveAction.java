package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * <p>
 * A file store action.
 * </p>
 **/
public final class SaveAction extends BaseAction {

    /**
     * <p>
     * Create a new instance of the action.
     * </p>
     * 
     * @return SaveAction
     */
    public static final SaveAction getInstance() {
        // Each call builds a fresh action, so its enabled state reflects the connection at the
        // moment it is created.
        return new SaveAction();
    }

    private SaveAction() {
        super("Save...", new ImageIcon(ResourceLoader.loadImage("apps/images/common/save.png")));
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
        DevicesPanel dp = (DevicesPanel) DevicesPanel.getInstance();
        // Disabled when no device is connected at creation time.
        setEnabled(DeviceTabPane.isAnyConnected());
    }

    /**
     * <p>
     * Save the configuration of the device panel on a background thread.
     * </p>
     */
    @Override
    public final void performAction(final ActionEvent event) {
        // Saving runs on a new thread so the calling thread is not held while the configuration is
        // written.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                DevicesPanel dp = (DevicesPanel) DevicesPanel.getInstance();
                ControllerPanel controlPane = dp.getSelectedPanel();
                controlPane.saveConfig();
            }
        }).start();
    }

}
