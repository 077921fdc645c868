package unnamed;

import java.awt.event.ActionEvent;

/**
 * <P>
 * Action to display the CommDialog
 * </P>
 **/
public final class CommunicationsAction extends BaseAction {

    /**
     * <P>
     * Get an instance of the action.
     * </P>
     * 
     * @return CommunicationsAction
     */
    public static final CommunicationsAction getInstance() {
        return CommunicationsAction.instance;
    }

    /**
     * Built once at class load; the public constructor still permits separate instances.
     */
    private static final CommunicationsAction instance = new CommunicationsAction();

    /**
     * <P>
     * Create the action.
     * </P>
     */
    public CommunicationsAction() {
        super("Communications...");
    }

    /**
     * <P>
     * Show the CommDialog centred on the main frame.
     * </P>
     */
    @Override
    public final void performAction(final ActionEvent event) {
        CommDialog dlg = CommDialog.create();
        // Positioned before setVisible so the dialog first appears already centred on the main
        // frame.
        dlg.setLocationRelativeTo(FrameUtils.getMainFrame());
        dlg.setVisible(true);
    }

}
