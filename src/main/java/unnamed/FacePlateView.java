/*
 * Lazily creates a single dockable, floatable panel that holds a DeviceGridHolder. It refreshes
 * the grid when resized while no autohide popup is showing, whenever DevicesPanel reports a
 * change, and when shown through showAndActivate. Each refresh rebuilds every face panel from the
 * active devices.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class FacePlateView extends DockPanel {
    private static DockPanel instance = null;
    private DeviceGridHolder container = null;

    /**
     * Synchronized so that concurrent first calls still create only one view.
     */
    public static synchronized DockPanel getInstance() {
        if (FacePlateView.instance == null) {
            FacePlateView.instance = new FacePlateView();
        }

        return FacePlateView.instance;
    }

    private FacePlateView() {
        super("DisplayView", "DisplayView", "Display View");
        this.setFloatable(true);
        this.setDockable(true);
        // Preferred and maximum sizes are both 300x400.
        this.setPreferredSize(new Dimension(300, 400));
        this.setMaximumSize(new Dimension(300, 400));

        container = new DeviceGridHolder();
        container.setVisible(true);
        this.add(container);
        this.setAvailableButtons(-1);
        this.setHidable(true);


        FacePlateView.this.addComponentListener(new ComponentListener() {
            public final void componentShown(ComponentEvent event) {
                return;
            }

            public final void componentResized(ComponentEvent event) {
                // A resize while the autohide popup is showing does not trigger a rebuild.
                if (!FacePlateView.this.isAutohideShowing()) {
                	container.refresh();
                }
                return;
            }

            public final void componentMoved(ComponentEvent event) {
                return;
            }

            public final void componentHidden(ComponentEvent event) {
                return;
            }
        });

        // refresh whenever the devices panel reports a change
        ((DevicesPanel) DevicesPanel.getInstance()).addChangeListener(new PropertyChangeListener() {
            // Any change event, whatever its property, rebuilds the grid.
            public final void propertyChange(PropertyChangeEvent evt) {
                FacePlateView.this.container.refresh();
                return;
            }
        });
    }

    @Override
    public final void showAndActivate() {
        super.showAndActivate();
        // Refresh after showing, so the grid matches the active devices at the time it appears.
        this.container.refresh();
        return;
    }
}
