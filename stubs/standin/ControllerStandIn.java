/*
 * Plain stand-in for a temperature controller (a device, not rebuilt): answers Modbus ASCII or RTU
 * requests for its slave address on a serial port from a register memory. Function 03 reads
 * holding registers, 06 writes one, 16 writes several, 05 writes a coil, 02 reads coils as inputs;
 * any other function, or a register outside 0x1000-0x4FFF, gets an exception reply in the
 * controller's form: the function byte is 0x80 + the error (0x81 function not served, 0x82 register
 * outside the memory, 0x83 bad word count), which is what the program reads. Every reply is
 * computed from the request and the memory.
 *
 * Arguments: port ASCII|RTU slave model [baud [parity N|O|E [dataBits [stopBits [registerFile]]]]]
 * The register file holds lines "register=value" (hex). A line "REGISTER=VALUE" (hex) on standard
 * input changes a register while it runs, standing for the sensor. slave may list several addresses
 * ("1,7"): a controller each on the same line, each with its own memory; file and input lines go to
 * all of them.
 */
package standin;

import com.fazecast.jSerialComm.SerialPort;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

public final class ControllerStandIn {

    static final int MODEL_REGISTER = 0x4746;
    /** Unit register p32 (0 is °F) and the status word whose bit 3 shows °F, kept in step with it. */
    static final int UNIT_REGISTER = 0x4724, STATUS_REGISTER = 0x4728;

    private final Map<Integer, Integer> registers = new HashMap<>();
    private final Map<Integer, Boolean> coils = new HashMap<>();
    private final int slave;
    /** Another controller on the same line, or null. */
    private final ControllerStandIn next;

    public ControllerStandIn(int slave, int model) {
        this(slave, model, null);
    }

    public ControllerStandIn(int slave, int model, ControllerStandIn next) {
        this.slave = slave;
        this.next = next;
        registers.put(MODEL_REGISTER, model);
    }

    public synchronized void set(int register, int value) {
        registers.put(register, value & 0xFFFF);
    }

    public synchronized int get(int register) {
        int value = registers.getOrDefault(register, 0);
        return register == STATUS_REGISTER ? value & ~0x08 | (get(UNIT_REGISTER) == 0 ? 0x08 : 0) : value;
    }

    private static boolean supported(int register, int count) {
        return register >= 0x1000 && register + count <= 0x5000 && count > 0 && count <= 125;
    }

    /** The reply PDU (function and data) to a request PDU, or null when the request is not ours. */
    synchronized byte[] answer(byte[] frame) {
        if (frame.length < 6) {
            return null;
        }
        if ((frame[0] & 0xFF) != slave) {
            return next == null ? null : next.answer(frame);
        }
        int fn = frame[1] & 0xFF;
        int register = word(frame, 2);
        int operand = word(frame, 4);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(slave);
        switch (fn) {
            case 0x03:
                if (!supported(register, operand)) {
                    return exception(2);
                }
                out.write(fn);
                out.write(operand * 2);
                for (int i = 0; i < operand; i++) {
                    int v = get(register + i);
                    out.write(v >> 8);
                    out.write(v);
                }
                break;
            case 0x06:
                if (!supported(register, 1)) {
                    return exception(2);
                }
                set(register, operand);
                out.write(frame, 1, 5);
                break;
            case 0x10:
                if (!supported(register, operand) || frame.length < 7 + operand * 2) {
                    return exception(3);
                }
                for (int i = 0; i < operand; i++) {
                    set(register + i, word(frame, 7 + i * 2));
                }
                out.write(frame, 1, 5);
                break;
            case 0x05:
                if (operand != 0xFF00 && operand != 0) {
                    return exception(3);
                }
                coils.put(register, operand == 0xFF00);
                out.write(frame, 1, 5);
                break;
            case 0x02:
                if (operand < 1 || operand > 2000) {
                    return exception(3);
                }
                out.write(fn);
                out.write((operand + 7) / 8);
                for (int i = 0; i < (operand + 7) / 8; i++) {
                    int bits = 0;
                    for (int k = 0; k < 8 && i * 8 + k < operand; k++) {
                        bits |= coils.getOrDefault(register + i * 8 + k, false) ? 1 << k : 0;
                    }
                    out.write(bits);
                }
                break;
            default:
                return exception(1);
        }
        return out.toByteArray();
    }

    private byte[] exception(int error) {
        return new byte[] {(byte) slave, (byte) (0x80 | error), (byte) error};
    }

    private static int word(byte[] f, int i) {
        return i + 1 < f.length ? ((f[i] & 0xFF) << 8) | (f[i + 1] & 0xFF) : 0;
    }

    static int lrc(byte[] b, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += b[i];
        }
        return -sum & 0xFF;
    }

    static int crc(byte[] b, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= b[i] & 0xFF;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }

    /** One ASCII request line (without CR LF) to its reply line, or null. */
    String answerAscii(String line) {
        line = line.trim();
        if (!line.startsWith(":") || line.length() < 9 || line.length() % 2 == 0) {
            return null;
        }
        byte[] b = new byte[(line.length() - 1) / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(line.substring(1 + i * 2, 3 + i * 2), 16);
        }
        if (lrc(b, b.length - 1) != (b[b.length - 1] & 0xFF)) {
            return null;
        }
        byte[] pdu = new byte[b.length - 1];
        System.arraycopy(b, 0, pdu, 0, pdu.length);
        byte[] reply = answer(pdu);
        if (reply == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(":");
        for (byte x : reply) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.append(String.format("%02X", lrc(reply, reply.length))).append("\r\n").toString();
    }

    /** One RTU request frame (with CRC) to its reply frame, or null. */
    byte[] answerRtu(byte[] frame) {
        int n = frame.length - 2;
        if (n < 6 || crc(frame, n) != ((frame[n] & 0xFF) | (frame[n + 1] & 0xFF) << 8)) {
            return null;
        }
        byte[] pdu = new byte[n];
        System.arraycopy(frame, 0, pdu, 0, n);
        byte[] reply = answer(pdu);
        if (reply == null) {
            return null;
        }
        byte[] out = new byte[reply.length + 2];
        System.arraycopy(reply, 0, out, 0, reply.length);
        int c = crc(reply, reply.length);
        out[reply.length] = (byte) c;
        out[reply.length + 1] = (byte) (c >> 8);
        return out;
    }

    /** Applies a "REGISTER=VALUE" line (hex); false when the line is not one. */
    boolean applyLine(String line) {
        String[] kv = line.trim().split("=");
        if (kv.length != 2) {
            return false;
        }
        try {
            set(Integer.parseInt(kv[0].trim(), 16), Integer.parseInt(kv[1].trim(), 16));
            return next == null || next.applyLine(line);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static int readByte(SerialPort port, long timeoutMs) {
        byte[] one = new byte[1];
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (port.readBytes(one, 1) == 1) {
                return one[0] & 0xFF;
            }
            // a millisecond's pause between empty reads, so waiting takes no processor
            LockSupport.parkNanos(1000000);
        }
        return -1;
    }

    /** Answers requests on the port until it is closed. */
    public void serve(SerialPort port, boolean ascii) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        while (port.isOpen()) {
            int c = readByte(port, ascii ? 1000 : frame.size() == 0 ? 1000 : 20);
            if (ascii) {
                if (c == ':') {
                    frame.reset();
                }
                if (c >= 0 && c != '\r' && c != '\n') {
                    frame.write(c);
                }
                if (c == '\n') {
                    String reply = answerAscii(frame.toString());
                    frame.reset();
                    if (reply != null) {
                        byte[] out = reply.getBytes();
                        port.writeBytes(out, out.length);
                    }
                }
            } else if (c >= 0) {
                frame.write(c);
            } else if (frame.size() > 0) {
                byte[] reply = answerRtu(frame.toByteArray());
                frame.reset();
                if (reply != null) {
                    port.writeBytes(reply, reply.length);
                }
            }
        }
    }

    /** Opens a port with the given line settings (parity N, O or E); null when it cannot be opened. */
    public static SerialPort open(String path, int baud, String parity, int dataBits, int stopBits) {
        SerialPort port = SerialPort.getCommPort(path);
        port.setComPortParameters(baud, dataBits, stopBits == 2 ? SerialPort.TWO_STOP_BITS : SerialPort.ONE_STOP_BIT,
                parity.equals("O") ? SerialPort.ODD_PARITY : parity.equals("N") ? SerialPort.NO_PARITY : SerialPort.EVEN_PARITY);
        port.setComPortTimeouts(SerialPort.TIMEOUT_NONBLOCKING, 0, 0);
        return port.openPort() ? port : null;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 4) {
            System.err.println("usage: port ASCII|RTU slave[,slave...] modelHex [baud [N|O|E [dataBits [stopBits [registerFile]]]]]");
            System.exit(2);
        }
        ControllerStandIn chain = null;
        String[] slaves = args[2].split(",");
        for (int i = slaves.length - 1; i >= 0; i--) {
            chain = new ControllerStandIn(Integer.parseInt(slaves[i].trim()), Integer.parseInt(args[3], 16), chain);
        }
        final ControllerStandIn device = chain;
        if (args.length > 8) {
            try (BufferedReader in = new BufferedReader(new FileReader(args[8]))) {
                for (String line; (line = in.readLine()) != null;) {
                    device.applyLine(line);
                }
            }
        }
        SerialPort port = open(args[0], args.length > 4 ? Integer.parseInt(args[4]) : 9600,
                args.length > 5 ? args[5] : "E", args.length > 6 ? Integer.parseInt(args[6]) : 7,
                args.length > 7 ? Integer.parseInt(args[7]) : 1);
        if (port == null) {
            System.err.println("cannot open " + args[0]);
            System.exit(1);
        }
        Thread sensor = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null;) {
                    device.applyLine(line);
                }
            } catch (IOException e) {
                // standard input closed: the memory stays as it is
            }
        });
        sensor.setDaemon(true);
        sensor.start();
        System.out.println("ready");
        device.serve(port, args[1].equalsIgnoreCase("ASCII"));
    }
}
