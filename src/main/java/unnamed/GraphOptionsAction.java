/*
 * Menu action that opens the graph options dialog for the given panel and logs any failure instead
 * of passing it on.
 */
package unnamed;

import java.awt.event.ActionEvent;

public final class GraphOptionsAction extends BaseAction
{
	private BaseGraphPanel settings = null;

	public GraphOptionsAction(final BaseGraphPanel panel)
	{
		super("Graphs Options...");
		settings = panel;

		final DevicesPanel devicesPanel = (DevicesPanel) DevicesPanel.getInstance();

		// Enabled state is set once here, from whether any device is connected when the action is
		// built.
		setEnabled(DeviceTabPane.isAnyConnected());
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		try
		{
			ProcessChart.showDialog(settings);
		}
		catch (final Exception ex)
		{
			AppLogger.logError(ex);
		}

	}
}
