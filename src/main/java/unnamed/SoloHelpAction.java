/*
 * A help action that opens the "Graph_Help" topic. getInstance lazily makes one shared instance
 * under synchronization, while the public constructor still allows separate instances.
 */
package unnamed;

import com.adc.helper.AdcAppHelper;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public final class SoloHelpAction  extends BaseAction {
	private static SoloHelpAction instance = null;

	public synchronized static SoloHelpAction getInstance() {
		if(instance == null) {
			instance = new SoloHelpAction();
		}
		return instance;
	}

	public SoloHelpAction() {
		super("Solo Device Help", new ImageIcon(ResourceLoader.loadImage("apps/images/common/help.png")));
	}

	public final void actionPerformed(ActionEvent e) {
		AdcAppHelper.showHelp("Graph_Help");
	}
}
