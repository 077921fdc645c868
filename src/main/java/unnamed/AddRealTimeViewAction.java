/*
 * Action that, when performed, asks the shared GraphFrame to add a real-time tab and logs any
 * exception instead of passing it on.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public final class AddRealTimeViewAction extends BaseAction{
	private static AddRealTimeViewAction instance = null;

	/**
	 * Lazily builds the one instance; synchronized so two first calls cannot each create their
	 * own.
	 */
	protected synchronized static AddRealTimeViewAction getInstance(){
		if( instance == null ){
			instance = new AddRealTimeViewAction();
		}
		return instance;
	}

	private AddRealTimeViewAction(){
		super(
				"Add Real Time View",
				new ImageIcon(ResourceLoader.loadImage("apps/images/realtime_add.png")));
	}

	@Override
	public final void performAction(final ActionEvent event){
		try{
			final GraphFrame view = (GraphFrame)GraphFrame.getInstance();
			view.addRealTimeTab();
		} catch( final Exception e ){
			AppLogger.logError(e);
		}
	}
}
