/*
 * Provides one shared toggle action for locking the layout. getInstance builds it lazily and seeds
 * its short name, tooltip and a "selected" flag of false. performAction then swaps the icon and
 * labels to follow the clicked button and stores the button's state back into "selected".
 * propertyChange disables the action whenever an observed "selected" property turns true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * <p>
 * The action to lock the layout.
 * </p>
 **/
public final class LockLayoutAction extends BaseAction implements PropertyChangeListener {

    /**
     * Stays null until the first getInstance call; the synchronized getter keeps concurrent first
     * calls from building two instances.
     */
    private static LockLayoutAction instance = null;

    /**
     * <p>
     * Get the singleton instance.
     * </p>
     * 
     * @return LockLayoutAction
     */
    public static synchronized LockLayoutAction getInstance() {
        if (LockLayoutAction.instance == null) {
            LockLayoutAction.instance = new LockLayoutAction();
            LockLayoutAction.instance.putValue("SHORTNAME", ResourceLoader.getText("apps/uilabels/MenuBar",
                    "LAYOUT_UNLOCK_MI"));
            LockLayoutAction.instance.putValue(SHORT_DESCRIPTION, ResourceLoader.getText("apps/uilabels/MenuBar",
                    "LAYOUT_UNLOCK_MI"));
            // isSelected2 unboxes this value, so it must be seeded here before any caller reads
            // it.
            LockLayoutAction.instance.putValue("selected", Boolean.FALSE);
        }
        return LockLayoutAction.instance;
    }

    /**
     * <p>
     * Constructor to initialise the action.
     * </p>
     **/
    protected LockLayoutAction() {
        super(ResourceLoader.getText("apps/uilabels/MenuBar", "LAYOUT_UNLOCK_MI"), new ImageIcon(ResourceLoader
                .loadImage("apps/images/locked_desktop.png")));
    }

    /**
     * <p>
     * Toggle the icon and labels to follow the button's selection state.
     * </p>
     */
    @Override
    public final void performAction(final ActionEvent aEvent) {
        // The event source must be an AbstractButton, such as a toggle button or checkbox menu
        // item, or the cast throws ClassCastException.
        AbstractButton item = (AbstractButton) aEvent.getSource();
        boolean checked = item.isSelected();
        // A selected button means the layout is unlocked, so it shows the unlocked icon and offers
        // "Lock Layout"; clearing it reverses both.
        if (checked) {
            this.putValue(SMALL_ICON, new ImageIcon(ResourceLoader.loadImage("apps/images/unlocked_desktop.png")));
            this.putValue(SHORT_DESCRIPTION, "Lock Layout");
            this.putValue(Action.NAME, "Lock Layout");
        } else {
            this.putValue(SMALL_ICON, new ImageIcon(ResourceLoader.loadImage("apps/images/locked_desktop.png")));
            this.putValue(SHORT_DESCRIPTION, "Unlock Layout");
            this.putValue(Action.NAME, "Unlock Layout");
        }
        // Mirrors the button state so isSelected2 and any listeners on this action see the latest
        // value.
        this.putValue("selected", Boolean.valueOf(checked));
    }

    public final boolean isSelected2() {
        // Throws NullPointerException if "selected" was never set, as on an instance built by the
        // constructor without getInstance.
        return ((Boolean) this.getValue("selected")).booleanValue();
    }

    /*
     * (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public final void propertyChange(final PropertyChangeEvent aEvent) {
        // The new value must be a Boolean; true disables the action and false re-enables it.
        if ("selected".equals(aEvent.getPropertyName())) {
            setEnabled(!((Boolean) aEvent.getNewValue()).booleanValue());
        }
    }

}
