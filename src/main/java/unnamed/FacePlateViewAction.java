/*
 * Toolbar action that opens the face plate view, creating it on first use through
 * FacePlateView.getInstance. A shared instance is created when the class loads.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public final class FacePlateViewAction extends BaseAction {
    private static final FacePlateViewAction instance = new FacePlateViewAction();

    public static final FacePlateViewAction getInstance() {
        return FacePlateViewAction.instance;
    }

    public FacePlateViewAction() {
        super("Face Plate View...", new ImageIcon(ResourceLoader.loadImage("apps/images/main_toolbar/graph_icon.png")));

        return;
    }

    @Override
    public final void actionPerformed(ActionEvent eve) {
        // Each click calls showAndActivate, which shows the view and also rebuilds its grid.
        FacePlateView.getInstance().showAndActivate();
        return;
    }
}
