/*
 * Stand-in for JIDE's Workspace (JIDE's docking package is not served by any registry). Pure
 * configuration: frames are never dropped into a workspace here.
 */
package com.jidesoft.docking;

public class Workspace {

    public void setAcceptDockableFrame(boolean accept) {
    }

    public void setAdjustOpacityOnFly(boolean adjust) {
    }
}
