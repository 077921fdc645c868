package unnamed;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

/**
 * <p>
 * Show the SL User Manual (sl-user-m.pdf).
 * </p>
 **/
public final class UserManualAction extends BaseAction {

    private UserManualAction() {
        super("SL-USER-M");
    }

    /**
     * <p>
     * Get the action instance.
     * </p>
     * 
     * @return UserManualAction
     */
    public final static UserManualAction getInstance() {
        return UserManualAction.instance;
    }

    /**
     * Created eagerly at class load, so getInstance always returns this same object.
     */
    private final static UserManualAction instance = new UserManualAction();

    /**
     * <p>
     * Open the manual with the desktop's default viewer.
     * </p>
     */
    @Override
    public final void performAction(ActionEvent e) {
        // Without desktop support the action does nothing and shows no message.
        if (Desktop.isDesktopSupported()) {
            try {
                File myFile = new File(SystemConfig.getHelpFolder(), "sl-user-m.pdf");
                Desktop.getDesktop().open(myFile);
            } catch (IOException | IllegalArgumentException ex) {
                // Open failures are reported in a dialog rather than passed to the caller.
                MessageDialog.showMessage(FrameUtils.getMainFrame(), "Unable to open sl-user-m.pdf", "Error");
            }
        }
    }

}
