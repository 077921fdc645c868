/*
 * Builds the menu bar of File, Tools and Help menus from action instances. File and Tools fill
 * themselves through popup customizers, which clear and re-add their items; each customizer is
 * also run once when it is built, so the menu has contents before it is first opened. Help is
 * filled once in its constructor. The bar is stretched across its container and can be neither
 * rearranged nor hidden.
 */
package unnamed;

import com.jidesoft.action.CommandMenuBar;
import com.jidesoft.swing.JideMenu;

import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;

public final class MainMenuBar extends CommandMenuBar {
	public MainMenuBar() {
		super("Menu Bar");
		this.setPaintBackground(false);
		this.setStretch(true);
		this.setRearrangable(false);
		this.setHidable(false);
		this.getContext().setInitMode(2);
		this.getContext().setInitSide(1);
		this.getContext().setInitIndex(0);
		
		this.add(new FileMenu());
		this.add(new ToolsMenu());
		this.add(new HelpMenu());
	}

	public final class ToolsMenu extends JideMenu {
		public ToolsMenu() {
			super("Tools");
			this.setMnemonic((new Integer(KeyEvent.VK_E)).intValue());
			this.setPopupMenuCustomizer(new ToolsMenuCustomizer());
		}
		
		public final class ToolsMenuCustomizer
		implements PopupMenuCustomizer {
			private ToolsMenu menu;
			
			public ToolsMenuCustomizer() {
				menu=ToolsMenu.this;
				// Runs customize once at once with a throwaway popup, which customize ignores, so
				// the items exist before the first showing.
				this.customize(new JPopupMenu());
			}

			public final void customize(JPopupMenu popupMenu) {
				menu.removeAll();
				menu.add(CommunicationsAction.getInstance());
				menu.addSeparator();
				menu.add(GlobalGraphAction.getInstance());
				menu.addSeparator();
				// A new GraphOptionsAction is built on each rebuild from the panel selected at
				// that moment. The lock-layout entry is a checkbox item, so its check follows the
				// action's "selected" value.
				menu.add(new GraphOptionsAction(((DevicesPanel)DevicesPanel.getInstance()).getSelectedPanel()));
				menu.addSeparator();
				menu.add(FacePlateViewAction.getInstance());
				menu.addSeparator();
				menu.add(new ActionCheckBoxMenuItem(LockLayoutAction.getInstance()));

				
			}
		}//ToolsMenuCustomizer
	}//ToolsMenu

	public final class HelpMenu extends JideMenu {
		public HelpMenu() {
			super("Help");
			this.setMnemonic((new Integer(KeyEvent.VK_H)).intValue());
			this.add(HelpAction.getInstance());
			this.add(UserManualAction.getInstance());
		}
	}//Help Menu
	
	public final class FileMenu
	extends JideMenu {
		public FileMenu() {
			// The File menu's label is read from the "apps/uilabels/MenuBar" resource under
			// "FILE_MENU".
			super(ResourceLoader.getText("apps/uilabels/MenuBar", "FILE_MENU"));
			this.setMnemonic((new Integer(KeyEvent.VK_F)).intValue());
			this.setPopupMenuCustomizer(new FileMenuCustomizer());
		}
		public final class FileMenuCustomizer
		implements PopupMenuCustomizer {
			private FileMenu menu;
			
			public FileMenuCustomizer() {
				menu=FileMenu.this;
				this.customize(new JPopupMenu());
			}

			public final void customize(JPopupMenu popupMenu) {
				menu.removeAll();
				menu.add(SaveAction.getInstance());
				// create returns a new instance on each rebuild, so its enabled state reflects
				// isAnyConnected at that moment.
				menu.add(PrintAction.create());
				menu.addSeparator();
				menu.add(ExitAction.getInstance());
			}
		}//FileMenuCustomizer
	}//FileMenu
}//MainMenuBar
