/*
 * Stand-in for the Serialio library's SerialConfig (not served by any registry): the port name and
 * the line settings in the codes the program passes (see SerialPortLocal). -1 means "not set".
 */
package Serialio;

public class SerialConfig {

    private final String portName;
    private int bitRate = -1;
    private int parity = -1;
    private int dataBits = -1;
    private int stopBits = -1;

    public SerialConfig(String portName) {
        this.portName = portName;
    }

    public String getPortName() {
        return portName;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public void setParity(int parity) {
        this.parity = parity;
    }

    public void setDataBits(int dataBits) {
        this.dataBits = dataBits;
    }

    public void setStopBits(int stopBits) {
        this.stopBits = stopBits;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getParity() {
        return parity;
    }

    public int getDataBits() {
        return dataBits;
    }

    public int getStopBits() {
        return stopBits;
    }
}
