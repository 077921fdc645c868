/*
 * Stand-in for JIDE's layout persistence (JIDE's docking package is not served by any registry):
 * keeps which frames are shown and which one is active, under a name in java.util.prefs, or reads
 * them from a file holding the line "layout=<shown keys, comma separated>|<active key>".
 */
package com.jidesoft.docking;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.prefs.Preferences;

public class LayoutPersistence {

    private static final Preferences NODE = Preferences.userRoot().node("com/jidesoft/docking/layouts");

    private final DockingManager manager;

    public LayoutPersistence(DockingManager manager) {
        this.manager = manager;
    }

    public boolean isLayoutAvailable(String name) {
        return NODE.get(name, null) != null;
    }

    public void loadLayoutDataFrom(String name) {
        String layout = NODE.get(name, null);
        if (layout != null) {
            manager.setLayout(layout);
        }
    }

    public void saveLayoutDataAs(String name) {
        NODE.put(name, manager.getLayout());
    }

    public void loadLayoutDataFromFile(String file) {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
            manager.setLayout(p.getProperty("layout", ""));
        } catch (IOException e) {
            manager.resetToDefault();
        }
    }
}
