/*
 * Sets up the main gray toolbar with a painted border and stretching, adding an add-device action
 * button, then an expansion and the options menu.
 */
package unnamed;

public final class MainToolbar extends GrayToolBar {

    /**
     * The default class constructor.
     */
    public MainToolbar() {

        super("Main Toolbar", false);

        final GrayToolBar toolbar = this;

        toolbar.setBorderPainted(true);
        toolbar.setStretch(true);
        toolbar.add(new ActionButton(AddDeviceAction.getInstance()));
        toolbar.addExpansion();
        toolbar.addOptionsMenu();
    }

}
