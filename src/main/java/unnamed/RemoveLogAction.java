/*
 * Menu action that asks the trend panel to remove one log, whose name is fixed when the action is
 * built.
 */
package unnamed;

import java.awt.event.ActionEvent;

public final class RemoveLogAction extends BaseAction
{
	private TrendPanel trendPanel = null;
	private String logName = null;

	public RemoveLogAction(final String log, final TrendPanel panel)
	{
		super("Remove Log");
		trendPanel = panel;
		logName = log;
	}

	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		trendPanel.removeLogFile(logName);
	}
}
