/*
 * Builds the graph frame toolbar in this order: the history and real-time toggles, a separator,
 * the two add-tab actions, a separator, the open-data action and a help button, then an expansion
 * and the options menu.
 */
package unnamed;

public final class GraphToolbar extends GrayToolBar{
	private ToggleHistoryViewAction historyToggle = null;
	private ToggleRealTimeViewAction realTimeToggle = null;
	private AddHistoryViewAction addHistoryAction = null;
	private AddRealTimeViewAction addRealTimeAction = null;
	private OpenGraphDataAction openGraphAction = null;

	public GraphToolbar(){
		super("Graph Toolbar", false);

		setBorderPainted(true);
		setStretch(true);

		final ActionButton helpButton = new ActionButton(SoloHelpAction.getInstance());

		historyToggle = ToggleHistoryViewAction.getInstance();
		realTimeToggle = ToggleRealTimeViewAction.getInstance();
		openGraphAction = OpenGraphDataAction.getInstance();
		addHistoryAction = AddHistoryViewAction.getInstance();
		addRealTimeAction = AddRealTimeViewAction.getInstance();

		add(historyToggle);
		add(realTimeToggle);
		addSeparator();

		add(addHistoryAction);
		add(addRealTimeAction);
		addSeparator();

		add(openGraphAction);

		add(helpButton);
		addExpansion();

		addOptionsMenu();
	}

	/**
	 * Enables or disables the add-history and open-data actions together, leaving both toggles as
	 * they are; since these are the shared action instances, the change applies to the action
	 * objects themselves.
	 */
	public final void setHistoryControlsEnabled(final boolean enabled){
		addHistoryAction.setEnabled(enabled);
		openGraphAction.setEnabled(enabled);
	}

	public final void setRealTimeControlsEnabled(final boolean enabled){
		addRealTimeAction.setEnabled(enabled);
	}
}
