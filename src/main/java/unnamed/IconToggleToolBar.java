/*
 * A command bar whose buttons can show or hide their action text, with the choice stored per
 * toolbar class in user preferences. Every add overload passes the component through
 * configureButton, so buttons pick up the current hideText. setHideText reapplies the setting to
 * all existing buttons, saves it and lays the bar out again. init builds PreferenceBinding, which
 * reads the saved value, and then the IconDescriptionAction whose checkbox in the options menu
 * drives setHideText.
 */
package unnamed;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideMenu;

import java.awt.Component;
import java.security.AccessControlException;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class IconToggleToolBar  extends CommandBar {
	/**
	 * True means buttons show icons only. It starts as true and is normally replaced by
	 * PreferenceBinding during init.
	 */
	private boolean hideText = true;
    /**
     * Used when no saved preference exists; the no-argument constructor leaves it false.
     */
    private boolean defaultHideText = false;
    private IconDescriptionAction iconToggleAction;
    private PreferenceBinding prefsBinding;
    /**
     * The last value read from or written to preferences, as "true" or "false" text, or null when
     * there is none.
     */
    private String savedPrefValue;

    public IconToggleToolBar() {
        this.init();
    }

    public IconToggleToolBar(String text, boolean hideTextDefault) {
        super(text);
        this.defaultHideText = hideTextDefault;
        this.init();
    }

    private void init() {
        // The order matters. PreferenceBinding must set hideText before IconDescriptionAction
        // reads isHideText for its starting check state. getKey's text becomes the preference key.
        this.prefsBinding = new PreferenceBinding(this.getClass().getSimpleName(), this.getKey());
        this.iconToggleAction = new IconDescriptionAction(this);
        // Applies savedPrefValue again, which repeats what PreferenceBinding has just set.
        this.loadPreference();
        this.setFloatable(false);
    }

    public final void addOptionsMenu() {
        // The glue pushes the options menu to the far end of the bar.
        this.add(Box.createGlue());
        this.add(new OptionsMenu());
    }

    public final boolean isHideText() {
        return this.hideText;
    }

    public final void setHideText(boolean _hideText) {
        this.hideText = _hideText;
        Component[] components = this.getComponents();
        int count = components.length;

        for (int i = 0; i < count; ++i) {
            Component c = components[i];

            if (c instanceof AbstractButton) {
                this.configureButton(c);
            }
        }

        // The setting is saved on every call. The parent is then invalidated and validated so that
        // the changed button widths take effect.
        this.prefsBinding.savePreference();
        this.getParent().invalidate();
        this.getParent().validate();
        this.revalidate();
    }

    private Component configureButton(Component c) {
        // Non-buttons pass through unchanged; when text is shown on a button it sits to the right
        // of the icon.
        if (c instanceof AbstractButton) {
            ((AbstractButton) c).setHideActionText(this.hideText);
            ((AbstractButton) c).setHorizontalTextPosition(SwingConstants.RIGHT);
        }

        return c;
    }

    public Component add(Component c, int index) {
        return super.add(this.configureButton(c), index);
    }

    public void add(Component c, Object constraints, int index) {
        super.add(this.configureButton(c), constraints, index);
    }

    public void add(Component c, Object constraints) {
        super.add(this.configureButton(c), constraints);
    }

    public Component add(Component c) {
        return super.add(this.configureButton(c));
    }

    /**
     * A JMenu is an AbstractButton, so menus get the same setting; the menu itself is returned,
     * not super's result.
     */
    public JMenu add(JMenu menu) {
        super.add(this.configureButton(menu));
        return menu;
    }

    public Component add(String name, Component c) {
        return super.add(name, this.configureButton(c));
    }

    public final void loadPreference() {
        // Skips null and "0". Any other string goes through Boolean, where only "true" in any case
        // gives true; for example, "TRUE" gives true and "yes" gives false.
        if (this.savedPrefValue != null && !"0".equals(this.savedPrefValue)) {
            this.hideText = (new Boolean(this.savedPrefValue)).booleanValue();
        }

    }

    public final class OptionsMenu extends JideMenu {
    	
    	
        public OptionsMenu() {
            this.setPopupMenuCustomizer(new OptionsMenuCustomizer());
        }
        
        final IconToggleToolBar getOuter()
        {
        	return IconToggleToolBar.this;
        }

        public final class OptionsMenuCustomizer implements PopupMenuCustomizer {
        	private OptionsMenu menu;
        	
        	public OptionsMenuCustomizer() {
        		menu=OptionsMenu.this;
        	}
            /**
             * Clears the menu before adding the checkbox item, so repeated calls never pile up
             * entries.
             */
            public final void customize(JPopupMenu popupMenu) {
                menu.removeAll();
                menu.add(
                		menu.add(
                		new ActionCheckBoxMenuItem(menu.getOuter().iconToggleAction)
                		)
                );
            }
        }
    }

    /**
     * Reads the saved value in its constructor and writes it in savePreference. The node is chosen
     * by the toolbar's simple class name, and the key is the toolbar key with spaces turned into
     * underscores plus "_prefs". For example, "Main Tool Bar" becomes "Main_Tool_Bar_prefs".
     */
    final class PreferenceBinding extends ObservableModel {
    	
    	private String className;
    	private String prefsKey;
    	private IconToggleToolBar owner;
		
		/**
		 * Mirrors the runtime assertion flag, so the two null checks below run only when
		 * assertions are enabled.
		 */
		private static final boolean assertionsDisabled = !IconToggleToolBar.class.desiredAssertionStatus();
        public PreferenceBinding(String className, String prefKey) {
        	owner=IconToggleToolBar.this;
            if(!assertionsDisabled && className == null) {
                throw new AssertionError();
            }
            
            
            this.className = className;
            if(!assertionsDisabled && prefKey == null) {
                throw new AssertionError();
            }
            
            prefKey = prefKey.replaceAll(" ", "_");
            this.prefsKey = prefKey + "_prefs";

            
            try {//if user has privileges crete the pref management objects
            	//intialise savedPref accordingly..
            	savedPrefValue = PreferenceNodes.nodeForName(className).get(prefsKey, null);
            	if (savedPrefValue != null) {//pref exists
            		hideText = (new Boolean(savedPrefValue)).booleanValue();
            	} else {
            		hideText = defaultHideText;
            	}
            } catch (AccessControlException ac) {//user dont have privileges,use load pref
            	loadPreference();
            }
        }

        public final void savePreference() {
        	//if hideText =false then set save false else save true
        	owner.savedPrefValue = owner.hideText + "";
            Preferences pref = PreferenceNodes.nodeForName(this.className);

            pref.put(this.prefsKey, owner.savedPrefValue);
        }
    }
	
}
