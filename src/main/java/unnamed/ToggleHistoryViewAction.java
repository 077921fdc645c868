/*
 * Action that, when performed, tells the shared GraphFrame to toggle its history view and logs any
 * exception instead of passing it on.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public final class ToggleHistoryViewAction extends BaseAction{
	private static ToggleHistoryViewAction instance = null;

	/**
	 * Lazily builds the one instance; synchronized so two first calls cannot each create their
	 * own.
	 */
	protected synchronized static ToggleHistoryViewAction getInstance(){
		if( instance == null ){
			instance = new ToggleHistoryViewAction();
		}
		return instance;
	}

	private ToggleHistoryViewAction(){
		super(
				"Toggle History View",
				new ImageIcon(ResourceLoader.loadImage("apps/images/history.png")));
	}

	@Override
	public final void performAction(final ActionEvent event){
		try{
			final GraphFrame view = (GraphFrame)GraphFrame.getInstance();
			view.toggleHistoryEnabled();
		} catch( final Exception e ){
			AppLogger.logError(e);
		}
	}
}
