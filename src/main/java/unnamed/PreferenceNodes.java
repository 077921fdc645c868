package unnamed;

import java.util.prefs.Preferences;

/**
 * Some helper methods to make using Preferences easier.
 */
public abstract class PreferenceNodes extends Preferences {

	/**
	 * Uses the class name to create a node in the preferences tree.
	 * @param inClassName class to create node
	 * @return a node in the user preferences tree
	 */
	public static Preferences nodeForName(String inClassName) {
		Preferences p = userRoot();
		// Null or empty names share the fixed node /<unnamed>; otherwise dots become slashes, so
		// a.b.C maps to /a/b/C.
		String path = "/<unnamed>";
		if ((inClassName != null) && (inClassName.length() > 0)) {
			path = "/" + inClassName.replace('.', '/');
		}
		return p.node(path);
	}
}
