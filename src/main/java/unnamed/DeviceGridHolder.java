/*
 * Fills itself with a single DeviceGridPanel through a BorderLayout. refresh() forwards to the
 * grid's updateLayout, which rebuilds every face panel and recomputes the grid rows.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public final class DeviceGridHolder extends JPanel {
    private DeviceGridPanel gridPanel = null;

    protected DeviceGridHolder() {
        super();
        this.setLayout(new BorderLayout());

        gridPanel = new DeviceGridPanel();
        this.add(gridPanel);

    }

    protected final void refresh() {
        gridPanel.updateLayout();

        return;
    }
}
