/*
 * Stand-in for JIDE's DockableBarPopupMenuCustomizer (not served by any registry): changes the
 * popup menu of the bars before it shows.
 */
package com.jidesoft.action;

import javax.swing.JPopupMenu;
import java.awt.Component;

public interface DockableBarPopupMenuCustomizer {

    void customizePopupMenu(JPopupMenu menu, DockableBarManager manager, Component component);
}
