/*
 * Action that, when performed, asks the shared GraphFrame to add a history tab and logs any
 * exception instead of passing it on.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public final class AddHistoryViewAction extends BaseAction{
	private static AddHistoryViewAction instance = null;

	/**
	 * Lazily builds the one instance; synchronized so two first calls cannot each create their
	 * own.
	 */
	protected synchronized static AddHistoryViewAction getInstance(){
		if( instance == null ){
			instance = new AddHistoryViewAction();
		}
		return instance;
	}

	private AddHistoryViewAction(){
		super(
				"Add History View",
				new ImageIcon(ResourceLoader.loadImage("apps/images/history_add.png")));
	}

	@Override
	public final void performAction(final ActionEvent event){
		try{
			final GraphFrame view = (GraphFrame)GraphFrame.getInstance();
			view.addHistoryTab();
		} catch( final Exception e ){
			AppLogger.logError(e);
		}
	}
}
