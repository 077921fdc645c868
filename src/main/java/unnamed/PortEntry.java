/*
 * One serial port in the port list: its bare port name, the text shown for it, and a flag set when
 * its driver matched the fixed vendor name.
 */
package unnamed;

public final class PortEntry {

    private boolean siliconLabs = false;
    private String description = "";
    private String portName = "";

    public PortEntry(String portName, String desc, boolean silabs) {
        this.description = desc;
        this.portName = portName;
        this.siliconLabs = silabs;
    }

    public String getPortName() {
        return portName;
    }

    public boolean isSiliconLabs() {
        return siliconLabs;
    }

    /**
     * Returns the description, which combo boxes display and which CommDialog saves and matches
     * saved ports against, so changing its format changes which saved ports match.
     */
    @Override
    public String toString() {
        return description;
    }
}
