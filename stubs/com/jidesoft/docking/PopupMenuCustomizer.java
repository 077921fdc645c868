/*
 * Stand-in for JIDE's docking PopupMenuCustomizer (not served by any registry): changes the popup
 * menu of a frame's tab before it shows.
 */
package com.jidesoft.docking;

import javax.swing.JPopupMenu;

public interface PopupMenuCustomizer {

    void customizePopupMenu(JPopupMenu menu, DockingManager manager, DockableFrame frame, boolean onTab);
}
