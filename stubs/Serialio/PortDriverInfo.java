/*
 * Stand-in for the Serialio library's PortDriverInfo (not served by any registry): the name,
 * description and manufacturer of one serial port, as jSerialComm reports them.
 */
package Serialio;

public class PortDriverInfo {

    private final String portName;
    private final String driverDesc;
    private final String driverMfgr;

    public PortDriverInfo(String portName, String driverDesc, String driverMfgr) {
        this.portName = portName;
        this.driverDesc = driverDesc;
        this.driverMfgr = driverMfgr;
    }

    public String getPortName() {
        return portName;
    }

    public String getDriverDesc() {
        return driverDesc;
    }

    public String getDriverMfgr() {
        return driverMfgr;
    }
}
