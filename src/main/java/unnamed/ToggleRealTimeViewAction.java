/*
 * Action that, when performed, tells the shared GraphFrame to toggle its real-time view and logs
 * any exception instead of passing it on.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public final class ToggleRealTimeViewAction extends BaseAction{
	private static ToggleRealTimeViewAction instance = null;

	/**
	 * Lazily builds the one instance; synchronized so two first calls cannot each create their
	 * own.
	 */
	protected synchronized static ToggleRealTimeViewAction getInstance(){
		if( instance == null ){
			instance = new ToggleRealTimeViewAction();
		}
		return instance;
	}

	private ToggleRealTimeViewAction(){
		super(
				"Toggle Real Time View",
				new ImageIcon(ResourceLoader.loadImage("apps/images/real_time.png")));
	}

	@Override
	public final void performAction(final ActionEvent event){
		try{
			final GraphFrame view = (GraphFrame)GraphFrame.getInstance();
			view.toggleRealTimeEnabled();
		} catch( final Exception e ){
			AppLogger.logError(e);
		}
	}
}
