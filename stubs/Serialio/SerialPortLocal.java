/*
 * Stand-in for the Serialio library's SerialPortLocal (not served by any registry), handing the
 * work on to jSerialComm. Codes: baud 5..9 = 2400..38400, parity 0/1/2 = none/odd/even, data bits
 * 2/3 = 7/8, stop bits 0/1 = 1/2, -1 = not set (jSerialComm's default stays). The system property
 * "serialio.extraPorts" names port paths jSerialComm does not enumerate (e.g. a socat pty),
 * separated by the path separator; they are listed as well.
 */
package Serialio;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SerialPortLocal {

    public static final String EXTRA_PORTS = "serialio.extraPorts";

    private static final int[] BAUDS = {2400, 4800, 9600, 19200, 38400};

    private final SerialPort port;
    private final int baud, dataBits, stopBits, parity;
    private int timeoutRx = 1000;

    public SerialPortLocal(SerialConfig config) throws IOException {
        if (config.getPortName() == null || config.getPortName().isEmpty()) {
            throw new IOException("No serial port selected");
        }
        try {
            port = SerialPort.getCommPort(config.getPortName());
        } catch (SerialPortInvalidPortException e) {
            throw new IOException(e.getMessage(), e);
        }
        baud = config.getBitRate() >= 5 && config.getBitRate() <= 9
                ? BAUDS[config.getBitRate() - 5] : port.getBaudRate();
        dataBits = config.getDataBits() == 2 ? 7 : config.getDataBits() == 3 ? 8 : port.getNumDataBits();
        stopBits = config.getStopBits() == 1 ? SerialPort.TWO_STOP_BITS
                : config.getStopBits() == 0 ? SerialPort.ONE_STOP_BIT : port.getNumStopBits();
        parity = config.getParity() == 1 ? SerialPort.ODD_PARITY
                : config.getParity() == 2 ? SerialPort.EVEN_PARITY
                : config.getParity() == 0 ? SerialPort.NO_PARITY : port.getParity();
    }

    public static String[] getPortList() throws IOException {
        PortDriverInfo[] infos = getDriverInfoList();
        String[] names = new String[infos.length];
        for (int i = 0; i < infos.length; i++) {
            names[i] = infos[i].getPortName();
        }
        return names;
    }

    public static PortDriverInfo[] getDriverInfoList() throws IOException {
        List<PortDriverInfo> list = new ArrayList<>();
        for (SerialPort p : SerialPort.getCommPorts()) {
            list.add(new PortDriverInfo(p.getSystemPortPath(), p.getDescriptivePortName(), p.getManufacturer()));
        }
        String extra = System.getProperty(EXTRA_PORTS, "");
        for (String path : extra.split(File.pathSeparator)) {
            if (!path.isEmpty()) {
                list.add(new PortDriverInfo(path, "Serial Port", ""));
            }
        }
        return list.toArray(new PortDriverInfo[0]);
    }

    public boolean isOpen() {
        return port.isOpen();
    }

    public void open() throws IOException {
        if (!port.openPort()) {
            throw new IOException("Cannot open " + port.getSystemPortPath());
        }
        // Set on the open port: parameters other than 8N1 set before openPort() make every later
        // open of the same path fail.
        port.setComPortParameters(baud, dataBits, stopBits, parity);
        applyTimeout();
        // A closed port keeps nothing: bytes that reached the line before the open are dropped.
        port.flushIOBuffers();
    }

    public void close() throws IOException {
        if (!port.closePort()) {
            throw new IOException("Cannot close " + port.getSystemPortPath());
        }
    }

    public void setTimeoutRx(int ms) throws IOException {
        timeoutRx = ms;
        applyTimeout();
    }

    private void applyTimeout() {
        port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, timeoutRx, 0);
    }

    public int putData(byte[] data, int offset, int len) throws IOException {
        int n = port.writeBytes(data, len, offset);
        if (n < 0) {
            throw new IOException("Write failed on " + port.getSystemPortPath());
        }
        return n;
    }

    /** Waits until the written bytes have left the output buffer. */
    public void txDrain() throws IOException {
        long end = System.currentTimeMillis() + timeoutRx;
        while (port.bytesAwaitingWrite() > 0 && System.currentTimeMillis() < end) {
            Thread.onSpinWait();
        }
    }

    /** Waits until len bytes arrived or the receive timeout ended; missing bytes stay as they were. */
    public int getData(byte[] data, int offset, int len) throws IOException {
        long end = System.currentTimeMillis() + timeoutRx;
        int got = 0;
        while (got < len && System.currentTimeMillis() < end && port.isOpen()) {
            int n = port.readBytes(data, len - got, offset + got);
            if (n > 0) {
                got += n;
            }
        }
        return got;
    }
}
