/*
 * Action that brings the graph frame forward by calling showAndActivate on the GraphFrame
 * instance; one instance is built eagerly when the class loads, and getInstance returns it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public final class GlobalGraphAction extends BaseAction{
	private static final GlobalGraphAction instance = new GlobalGraphAction();
	public static final GlobalGraphAction getInstance(){
		return instance;
	}

	public GlobalGraphAction(){
		super(
				"Global Graph...",
				new ImageIcon(ResourceLoader.loadImage("apps/images/main_toolbar/graph_icon.png")));
	}

	@Override
	public final void performAction(final ActionEvent event){
		GraphFrame.getInstance().showAndActivate();
	}
}
