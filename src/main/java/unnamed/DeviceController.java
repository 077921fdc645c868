package unnamed;

import Serialio.SerialPortLocal;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;

/**
 * Keeps a local copy of one device's registers. poll refreshes the copy, and writeNamed, pushAll
 * and verifyPages write it back, each transaction under the shared static lock.
 */
public final class DeviceController implements Serializable {

    private boolean dirty = false;

    private boolean autoRefresh = false;

    // scaling factor for all values
    //
    private int scale = 10;

    // address of this device
    //
    private int address;

    // the actual process value (PV)
    //
    private int processValue = 0;

    // the actual set value (SV)
    //
    private double setValue = 0;

    // the low limit value
    //
    private int lowLimit = 0;

    // the high limit value
    //
    private int highLimit = 0;

    // the current mode, also selects the scale
    //
    private int mode = 0;

    // the actual output level
    //
    private int outputLevel = 0;

    // the current status of the device
    //
    private int status = 0;

    // the supplementary status bits (alarm 1-4, unit, alarm 6-7)
    //
    private int statusBits = 0;

    private boolean alarm1 = false;

    private boolean alarm2 = false;

    private boolean alarm3 = false;

    private boolean alarm4 = false;

    // unit flag from the status bits
    //
    private boolean fahrenheit = false;

    private boolean alarm6 = false;

    private boolean alarm7 = false;

    // raw display value, shown as hex digits
    //
    private int displayRaw = 0;

    // scaled, raw input value
    //
    private int rawInput = 0;

    // output flag characters from the monitor bits
    //
    private int outputFlagA = 0;

    private int outputFlagB = 0;

    // the four timer values
    //
    private int timerA = 0;

    private int timerB = 0;

    private int timerC = 0;

    private int timerD = 0;

    // the control action type
    //
    private int controlType = 0;

    // the low display point
    //
    private int pointLow = 0;

    // the high display point
    //
    private int pointHigh = 0;

    // offset coefficient A
    //
    private short offsetA = 0;

    // offset coefficient B
    //
    private short offsetB = 0;

    // the current state of the device
    //
    private int state = 0;

    private int kind = 0;

    private short ch1 = 0;

    private short ch2 = 0;

    private short ch3 = 0;

    private short ch4 = 0;

    private short ch5 = 0;

    private short ch6 = 0;

    private short ch7 = 0;

    private short ch8 = 0;

    private double gainA = 0.0D;

    private int scaleA = 0;

    private int scaleB = 0;

    private double ratioA = 0.0D;

    private double ratioB = 0.0D;

    private double ratioC = 0.0D;

    private int ratioD = 0;

    private int slotA = 0;

    private int slotB = 0;

    private short slotC = 0;

    private int typeFlag = 0;

    private int slotD = 0;

    private int valueA2 = 0;

    private int valueB2 = 0;

    private int valueC2 = 0;

    private int valueD2 = 0;

    private int valueE2 = 0;

    // the number of the active PID group
    //
    private int pidGroup = 0;

    private short ratioE = 0;

    // the last time that the device was updated
    //
    public Date lastUpdate = null;

    // the model number of the device
    //
    private int model;

    // the SerialIO COM port to use
    //
    private SerialPortLocal port;

    // a register-address map
    //
    private static HashMap registerMap;

    private boolean configured = false;

    // the entire configuration paging data
    //
    private PatternData pageTable = null;

    // the current set point page in use
    //
    private int activePage = 0;

    private boolean busy = false;

    private boolean paused = false;

    private boolean integerMode = true;

    /**
     * The lock is static, so serial traffic from every controller instance goes through one
     * monitor.
     */
    private static Object lock = new Object();

    /** Creates a new instance of DeviceController. */
    public DeviceController(int theAddress, SerialPortLocal thePort) {

        address = theAddress;

        port = thePort;

        // initialize model state
        //
        lastUpdate = new Date();

        // initialize the setting pages table
        //
        pageTable = new PatternData();

        // use a local helper transceiver
        //
        synchronized (lock) {

            Transceiver tx = new Transceiver(theAddress, thePort, Command.CONNECT);

            tx.transact();

            int[] data = tx.getRegisters();

            try {

                // Without a response the map is not built, and configured stays false.
                if (data != null) {

                    // determine device model
                    //
                    if (SerialConnection.getInstance().isAsciiMode()) {

                        // In ASCII mode the model is taken as received. Otherwise only the low 16
                        // bits are kept, so -2 becomes 65534.
                        model = data[2];

                    } else {

                        model = 0xFFFF & data[2];
                    }

                    // poll for initial values
                    //
                    poll();

                    // create register map
                    //
                    registerMap = new HashMap();

                    // SV
                    //
                    registerMap.put("sv_value", new Integer(0x4701));

                    // P312
                    //
                    registerMap.put("p312_value", new Integer(0x4726));

                    // P210
                    //
                    registerMap.put("p210_value", new Integer(0x471E));

                    // P31
                    //
                    registerMap.put("p31_value", new Integer(0x4718));

                    // P32
                    //
                    registerMap.put("p32_value", new Integer(0x4724));

                    // P33
                    //
                    registerMap.put("p33_value", new Integer(0x4704));

                    // P34
                    //
                    registerMap.put("p34_value", new Integer(0x4705));

                    // P116
                    //
                    registerMap.put("p116_value", new Integer(0x471D));

                    // P117
                    //
                    registerMap.put("p117_value", new Integer(0x4715));

                    // P118
                    //
                    registerMap.put("p118_value", new Integer(0x4716));

                    // P35
                    //
                    registerMap.put("p35_value", new Integer(0x4719));

                    // P37
                    //
                    registerMap.put("p37_value", new Integer(0x471A));

                    // P21
                    //
                    registerMap.put("p21_value", new Integer(0x4723));

                    // P11
                    //
                    registerMap.put("p11_value", new Integer(0x4727));

                    // P38
                    //
                    registerMap.put("p38_value", new Integer(0x4720));

                    // P24
                    //
                    registerMap.put("p24_value", new Integer(0x4706));

                    // P25
                    //
                    registerMap.put("p25_value", new Integer(0x4707));

                    // P39
                    //
                    registerMap.put("p39_value", new Integer(0x4721));

                    // P26
                    //
                    registerMap.put("p26_value", new Integer(0x4708));

                    // P27
                    //
                    registerMap.put("p27_value", new Integer(0x4709));

                    // P310
                    //
                    registerMap.put("p310_value", new Integer(0x4722));

                    // P28
                    //
                    registerMap.put("p28_value", new Integer(0x470A));

                    // P29
                    //
                    registerMap.put("p29_value", new Integer(0x470B));

                    // P311
                    //
                    registerMap.put("p311_value", new Integer(0x471F));

                    // P12
                    //
                    registerMap.put("p12_value", new Integer(0x4756));

                    // P13
                    //
                    registerMap.put("p13_value", new Integer(0x101D));

                    // P14
                    //
                    registerMap.put("p14_value", new Integer(0x470C));

                    // P15
                    //
                    registerMap.put("p15_value", new Integer(0x470D));

                    // P16
                    //
                    registerMap.put("p16_value", new Integer(0x470E));

                    // P17
                    //
                    registerMap.put("p17_value", new Integer(0x4710));

                    // P18
                    //
                    registerMap.put("p18_value", new Integer(0x470F));

                    // P19
                    //
                    registerMap.put("p19_value", new Integer(0x4713));

                    // P110
                    //
                    registerMap.put("p110_value", new Integer(0x4714));

                    // P111
                    //
                    registerMap.put("p111_value", new Integer(0x471B));

                    // P211
                    //
                    registerMap.put("p211_value", new Integer(0x4702));

                    // P112
                    //
                    registerMap.put("p112_value", new Integer(0x471B));

                    // P212
                    //
                    registerMap.put("p212_value", new Integer(0x4703));

                    // P113
                    //
                    registerMap.put("p113_value", new Integer(0x471C));

                    // P114
                    //
                    registerMap.put("p114_value", new Integer(0x4711));

                    // P115
                    //
                    registerMap.put("p115_value", new Integer(0x4712));

                    // P22
                    //
                    registerMap.put("p22_value", new Integer(0x4767));

                    // SV_COMBO
                    //
                    registerMap.put("sv_combo", new Integer(0x4762));

                    // REG_ENABLE
                    //
                    registerMap.put("reg_enable", new Integer(0x472A));

                    // P23
                    //
                    registerMap.put("p23_value", new Integer(0x4725));

                    // PID_GROUP
                    //
                    registerMap.put("pid_group", new Integer(0x4756));

                    // Set only after the map is built. The poll above already cleared configured,
                    // so this leaves it true until the next monitor update.
                    configured = true;

                } else
                    AppLogger.logMessage(Level.INFO, "Problem connecting to device on address: " + theAddress);

            } catch (Exception Ex) {

                AppLogger.logMessage(Level.INFO, "Problem connecting to device on address: " + theAddress);
                AppLogger.logError(Ex);
            }
        }
    }

    /**
     * Creates a new instance of DeviceController
     */
    public DeviceController(SerialPortLocal thePort) {

        port = thePort;
        lastUpdate = new Date();
    }

    /**
     * Creates a new instance of DeviceControler
     */
    public DeviceController() {

        // all initial values are setup early-on
    }

    public final boolean isReady() {

        // States 13 through 17 count as not ready.
        if (state == 13 || state == 14 || state == 15 || state == 16 || state == 17)
            return false;

        return true;
    }

    public final void invalidate() {

        configured = false;
    }

    public final void setAutoRefresh(boolean enable) {

        this.autoRefresh = enable;
    }

    public final void setScale(int value) {

        // Mode 0 makes scaleValue return whole numbers. Modes 1 to 3 keep fractions and set the
        // divisor to 10, 100 or 1000. Any other value keeps fractions and leaves scale unchanged.
        // Under mode 0, states 13 to 16 use a divisor of 1 and all other states use 10.
        integerMode = value != 0;

        if (value == 0) {

            if (state == 16 || state == 15 || state == 14 || state == 13)
                scale = 1;

            else
                scale = 10; // otherwise, scale = 10
        } else if (value == 1)
            this.scale = 10;

        else if (value == 2)
            this.scale = 100;

        else if (value == 3)
            this.scale = 1000;
    }

    public final int getScale() {

        return this.scale;
    }

    public final boolean isConfigured() {

        return this.configured;
    }

    public final int getModel() {

        return this.model;
    }

    // write to a single register
    //
    public final Transceiver writeRegister(int address, int register, Number value) {

      synchronized (lock) {

        Command c = Command.WRITE;

        // address
        //
        c.setAddress(register);

        // length
        //
        c.setLength(value.intValue());

        // function
        //
        c.setFunction((byte) 6);

        // transact register value
        //
        Transceiver tx = new Transceiver(address, port, c);

        tx.transact();

        // check result
        //
        int[] data = tx.getRegisters();

        if (data != null && register == data[0])
            value.intValue();

        // return raw transaction
        //
        return tx;
      }
    }

    private Transceiver transact(int address, int register, Number value, Command c) {

        Transceiver tx = new Transceiver(address, this.port, c);

        tx.transact();

        // check result
        //
        int[] data = tx.getRegisters();

        if (data != null && data.length == 2 && register == data[0])
            value.intValue();

        // return raw transaction
        //
        return tx;
    }

    // read multiple registers
    //
    public final Transceiver readRegisters(int address, int register, int value, Number length) {

        Transceiver tx;

        synchronized (lock) {

            // setLength and then setCount both write count, so the count sent is value. length is
            // only passed on to transact.
            Command c = Command.READ;

            // address
            //
            c.setAddress(register);

            // length
            //
            c.setLength(length.intValue());

            // count
            //
            c.setCount(value);

            // function
            //
            c.setFunction((byte) 3);

            // do actual transaction
            //
            tx = transact(address, register, length, c);
        }

        // return raw transaction
        //
        return tx;
    }

    // read coils/inputs using function code 2
    //
    public final Transceiver readInputs(int address, int register, int value, Number length) {

        Transceiver tx;

        synchronized (lock) {

            Command c = Command.READ;

            // address
            //
            c.setAddress(register);

            // length
            //
            c.setLength(length.intValue());

            // count
            //
            c.setCount(value);

            // function
            //
            c.setFunction((byte) 2);

            // do actual transaction
            //
            tx = transact(address, register, length, c);
        }

        // return raw transaction
        //
        return tx;
    }

    public final Transceiver writeBit(int address, int register, Number value) {

        Transceiver tx;

        synchronized (lock) {

            Command c = Command.WRITE;

            // address
            //
            c.setAddress(register);

            // length
            //
            c.setLength(value.intValue() == 1 ? 0xFF00 : 0);

            // function
            //
            c.setFunction((byte) 5);

            // do actual transaction
            //
            tx = transact(address, register, value, c);
        }

        // return raw transaction
        //
        return tx;
    }

    // write multiple registers
    //
    public final Transceiver writeRegisters(int address, int register, Number data[]) {

        Transceiver tx;

        synchronized (lock) {

            Command c = Command.WRITE;

            // address
            //
            c.setAddress(register);

            // data
            //
            c.setData(data);

            // function
            //
            c.setFunction((byte) 16);

            // count
            //
            c.setCount(data.length);

            // do actual transaction
            //
            tx = new Transceiver(address, port, c);

            tx.transact();

            tx.getRegisters();
        }

        // return raw transaction
        //
        return tx;
    }

    // write to the named register
    //
    public final boolean writeNamed(String name, Number value) {

        boolean result = false;

        synchronized (lock) {

            Command c = Command.WRITE;

            // address
            //
            c.setAddress(((Integer) registerMap.get(name)).intValue());

            // length (typically equals the Number's integer value)
            //
            if (!name.equals("p38_value") && !name.equals("p39_value") && !name.equals("p310_value") || value.intValue() < 13)
                c.setLength(value.intValue());

            else {
                value = value.intValue() + 1;
                c.setLength(value.intValue());

                System.out.println("p39_value write: " + value);
            }

            // function
            //
            c.setFunction((byte) 6);

            // transact register value
            //
            Transceiver tx = new Transceiver(address, port, c);

            tx.transact();

            // check result
            //
            int[] data = tx.getRegisters();

            if (data != null)
                if (((Integer) registerMap.get(name)).equals(data[0]) && value.intValue() == (short) data[1]) {

                    HashMap setValues = new HashMap();

                    if ("sv_value".equals(name))
                        setValue = value.intValue();

                    else if ("p312_value".equals(name))
                        outputLevel = value.intValue();

                    else if ("p210_value".equals(name))
                        typeFlag = value.intValue();

                    else if ("p31_value".equals(name))
                        state = value.intValue();

                    else if ("p32_value".equals(name))
                        valueE2 = value.intValue();

                    else if ("p33_value".equals(name))
                        ch1 = (short) value.intValue();

                    else if ("p34_value".equals(name))
                        ch2 = (short) value.intValue();

                    else if ("p116_value".equals(name))
                        slotC = (short) value.intValue();

                    else if ("p117_value".equals(name))
                        offsetA = (short) value.intValue();

                    else if ("p118_value".equals(name))
                        offsetB = (short) value.intValue();

                    else if ("p35_value".equals(name))
                        kind = value.intValue();

                    else if ("p37_value".equals(name))
                        controlType = value.intValue();

                    else if ("p21_value".equals(name))
                        valueD2 = value.intValue();

                    else if ("p11_value".equals(name))
                        status = value.intValue();

                    else if ("p38_value".equals(name))
                        valueA2 = value.intValue();

                    else if ("p24_value".equals(name))
                        ch3 = (short) value.intValue();

                    else if ("p25_value".equals(name))
                        ch4 = (short) value.intValue();

                    else if ("p39_value".equals(name))
                        valueB2 = value.intValue();

                    else if ("p26_value".equals(name))
                        ch5 = (short) value.intValue();

                    else if ("p27_value".equals(name))
                        ch6 = (short) value.intValue();

                    else if ("p310_value".equals(name))
                        valueC2 = value.intValue();

                    else if ("p28_value".equals(name))
                        ch7 = (short) value.intValue();

                    else if ("p29_value".equals(name))
                        ch8 = (short) value.intValue();

                    else if ("p311_value".equals(name))
                        slotD = value.intValue();

                    else if ("p12_value".equals(name))
                        pidGroup = value.intValue();

                    else if ("p13_value".equals(name))
                        ratioE = (short) value.intValue();

                    else if ("p14_value".equals(name))
                        gainA = value.intValue();

                    else if ("p15_value".equals(name))
                        scaleA = value.intValue();

                    else if ("p16_value".equals(name))
                        scaleB = value.intValue();

                    else if ("p17_value".equals(name))
                        ratioB = value.intValue();

                    else if ("p18_value".equals(name))
                        ratioA = value.intValue();

                    else if ("p19_value".equals(name))
                        pointLow = value.intValue();

                    else if ("p110_value".equals(name))
                        pointHigh = value.intValue();

                    else if ("p111_value".equals(name))
                        slotA = value.intValue();

                    else if ("p211_value".equals(name))
                        lowLimit = value.intValue();

                    else if ("p112_value".equals(name))
                        slotA = value.intValue();

                    else if ("p212_value".equals(name))
                        highLimit = value.intValue();

                    else if ("p113_value".equals(name))
                        slotB = value.intValue();

                    else if ("p114_value".equals(name))
                        ratioC = (short) value.intValue();

                    else if ("p115_value".equals(name))
                        ratioD = value.intValue();

                    else if ("p23_value".equals(name))
                        mode = value.intValue();

                    // it worked
                    //
                    result = true;
                }
        }

        // return result
        //
        return result;
    }

    // write all the values back to the configurator
    //
    public final void pushAll() {

        // busy makes readMonitors skip its reads, so polling does not overwrite the fields while
        // they are being written one by one.
        busy = true;

      try {
        // The fields hold the raw register values, e.g. 25.5 at scale 10 is held and written as
        // 255.
        writeNamed("sv_value", new Integer((int) setValue));

        writeNamed("p312_value", new Integer(outputLevel));

        writeNamed("p210_value", new Integer(getTypeFlag()));

        writeNamed("p31_value", new Integer(state));

        writeNamed("p32_value", new Integer(valueE2));

        writeNamed("p33_value", new Integer(ch1));

        writeNamed("p34_value", new Integer(ch2));

        writeNamed("p116_value", new Integer(slotC));

        writeNamed("p117_value", new Short(offsetA));

        writeNamed("p118_value", new Short(offsetB));

        writeNamed("p35_value", new Integer(kind));

        writeNamed("p37_value", new Integer(controlType));

        writeNamed("p21_value", new Integer(getValueD2()));

        writeNamed("p11_value", new Integer(status));

        writeNamed("p38_value", new Integer(valueA2));

        writeNamed("p24_value", new Integer(ch3));

        writeNamed("p25_value", new Integer(ch4));

        writeNamed("p39_value", new Integer(valueB2));

        writeNamed("p26_value", new Integer(ch5));

        writeNamed("p27_value", new Integer(ch6));

        writeNamed("p310_value", new Integer(valueC2));

        writeNamed("p28_value", new Integer(ch7));

        writeNamed("p29_value", new Integer(ch8));

        writeNamed("p311_value", new Integer(slotD));

        writeNamed("p12_value", new Integer(pidGroup));

        writeNamed("p13_value", new Integer(ratioE));

        // Gain is held in tenths whatever the mode, matching getGainA. For example 3.5 is written
        // as 35.
        writeNamed("p14_value", new Integer((int) gainA));

        writeNamed("p15_value", new Integer(scaleA));

        writeNamed("p16_value", new Integer(scaleB));

        writeNamed("p17_value", new Integer((int) ratioB));

        writeNamed("p18_value", new Integer((int) ratioA));

        writeNamed("p19_value", new Integer((int) Math.round(getDisplayPointA().doubleValue() * scale)));

        writeNamed("p110_value", new Integer((int) Math.round(getDisplayPointB().doubleValue() * scale)));

        writeNamed("p111_value", new Integer(slotA));

        writeNamed("p112_value", new Integer(slotA));

        writeNamed("p113_value", new Integer(slotB));

        writeNamed("p114_value", new Integer((int) ratioC));

        writeNamed("p115_value", new Integer(ratioD));

        // Mode is written last.
        writeNamed("p23_value", new Integer(mode));

      } finally {
        busy = false;
      }
    }

    // write the enable code to the enable registers
    //
    public final void initRegisters() {

        // 0x472A is the register that registerMap calls reg_enable.
        this.writeRegister(address, 0x472A, new Integer(0x1234));
        this.writeRegister(address, 0x474E, new Integer(0x1234));
    }

    // update all device state values
    //
    public final boolean poll() {

        // read the group and monitor registers
        //
        try {

            readGroups();
            readMonitors();

        } catch (Exception Ex) {

        }

        // Returns true whatever happens, because exceptions are discarded. Call readMonitors
        // directly to get the transaction result.
        return true;
    }

    private void readGroups() {

        synchronized (lock) {

            // All groups share one try block. A failed read, such as null registers, stops the
            // remaining groups, so those keep their earlier values and no error reaches the
            // caller.
            try {

                // control type
                //
                Transceiver tx = new Transceiver(address, port, Command.GROUP1);

                tx.transact();

                controlType = tx.getRegisters()[0];

                // display points, offsets, state, kind and control type
                //
                tx = new Transceiver(address, port, Command.GROUP2);

                tx.transact();

                int[] data = tx.getRegisters();

                // GROUP2 starts at 0x4713, so the values arrive in order: pointLow from 0x4713,
                // pointHigh from 0x4714, offsetA from 0x4715, offsetB from 0x4716, state from
                // 0x4718, kind from 0x4719 and controlType from 0x471A. controlType is therefore
                // read a second time, from the same register GROUP1 reads.
                pointLow = data[0];

                pointHigh = data[1];

                offsetA = (short) data[2];

                offsetB = (short) data[3];

                // data[4] is not used
                //
                state = data[5];

                kind = data[6];

                controlType = data[7];

                tx = new Transceiver(address, port, Command.GROUP3);

                tx.transact();

                // scaled inputs
                //
                data = tx.getRegisters();

                // GROUP3 covers 0x4704 to 0x470B, the registers p33, p34 and p24 to p29 write. The
                // values are stored as shorts, so they are signed 16-bit.
                ch1 = (short) data[0];

                ch2 = (short) data[1];

                ch3 = (short) data[2];

                ch4 = (short) data[3];

                ch5 = (short) data[4];

                ch6 = (short) data[5];

                ch7 = (short) data[6];

                ch8 = (short) data[7];

                tx = new Transceiver(address, this.port, Command.GROUP4);

                tx.transact();

                // config parameters
                //
                data = tx.getRegisters();

                // GROUP4 covers 0x470C to 0x4712. ratioA comes from 0x470F and ratioB from 0x4710,
                // the registers p18_value and p17_value write.
                gainA = data[0];

                scaleA = data[1];

                scaleB = data[2];

                ratioA = data[3];

                ratioB = data[4];

                ratioC = (short) data[5];

                ratioD = data[6];

                tx = new Transceiver(address, port, Command.GROUP5);

                tx.transact();

                // board parameters
                //
                data = tx.getRegisters();

                slotA = data[0];

                slotB = data[1];

                slotC = (short) data[2];

                typeFlag = data[3];

                slotD = data[4];

                tx = new Transceiver(address, port, Command.GROUP6);

                tx.transact();

                // special parameters
                //
                data = tx.getRegisters();

                valueA2 = data[0];

                valueB2 = data[1];

                System.out.println("p39_value read: " + valueB2);

                valueC2 = data[2];

                valueD2 = data[3];

                valueE2 = data[4];

                tx = new Transceiver(address, this.port, Command.GROUP7);

                tx.transact();

                data = tx.getRegisters();

                // pid group, from the register it is written to (the map's p12_value)
                //
                pidGroup = readRegisters(address, (Integer) registerMap.get("p12_value"), 1, 1).getRegisters()[0];

                ratioE = (short) data[1];

                // read const group8
                //
                tx = new Transceiver(address, this.port, Command.GROUP8);

                tx.transact();

                data = tx.getRegisters();

                // read const group9
                //
                tx = new Transceiver(address, port, Command.GROUP9);

                tx.transact();

                data = tx.getRegisters();
            }

            catch (Exception Ex) {

            }
        }
    }

    public final boolean readMonitors() {

        synchronized (lock) {

            boolean result = true;

            try {

                // While pushAll, loadPages or verifyPages has busy set, or while paused, no reads
                // happen and the result is still true.
                if (busy || paused)
                    return true;

                // read 0x4700 - 0x4703
                // process values pv, sv, limit-low, limit-hi
                //
                Transceiver tx = new Transceiver(address, port, Command.MONITOR1);

                result &= tx.transact();

                int[] data = tx.getRegisters();

                // MONITOR1 reads 0x4700 to 0x4703. setValue comes from the sv_value register, and
                // the limits come from the p211 and p212 registers.
                processValue = data[0];

                setValue = data[1];

                lowLimit = data[2];

                highLimit = data[3];

                // read 0x4725 - 0x472C
                // mode, output, status, status bits
                //
                tx = new Transceiver(address, this.port, Command.MONITOR2);

                result &= tx.transact();

                data = tx.getRegisters();

                mode = data[0];

                // The scale follows the device's mode on every monitor cycle. It also depends on
                // state, which is only refreshed by readGroups.
                setScale(mode);

                outputLevel = data[1];

                status = data[2];

                statusBits = data[3];

                // Pads the binary string to eight characters with leading zeros, so charAt(0) is
                // bit 7 and charAt(7) is bit 0. For example 0x88 gives "10001000", which sets
                // alarm1 and fahrenheit. Bit 2 (charAt(5)) is not read. A value above 0xFF gives a
                // longer string and shifts every position.
                String bs = String.format("%1$8s", Integer.toBinaryString(statusBits)).replace(' ', '0');

                alarm1 = bs.charAt(0) == '1';

                alarm2 = bs.charAt(1) == '1';

                alarm3 = bs.charAt(2) == '1';

                alarm4 = bs.charAt(3) == '1';

                fahrenheit = bs.charAt(4) == '1';

                alarm6 = bs.charAt(6) == '1';

                alarm7 = bs.charAt(7) == '1';

                // displayRaw comes from 0x472A and rawInput from 0x472C. 0x4729 and 0x472B are not
                // used.
                displayRaw = data[5];

                rawInput = data[7];

                // read 0x472D
                // output flags
                //
                tx = new Transceiver(address, port, Command.MONITOR3);

                result &= tx.transact();

                data = tx.getRegisters();

                bs = String.format("%1$8s", Integer.toBinaryString(data[0])).replace(' ', '0');

                // Stores the character code, not a bit value, so a clear bit gives 48 ('0') and a
                // set bit gives 49 ('1'). These are bits 3 and 2 of the 0x472D register.
                outputFlagA = bs.charAt(4);

                outputFlagB = bs.charAt(5);

                // read 0x4762 - 0x4766
                // timers
                //
                tx = new Transceiver(address, port, Command.MONITOR4);

                result &= tx.transact();

                data = tx.getRegisters();

                timerA = data[0];

                timerB = data[1];

                // 0x4764 is skipped, so timerC comes from 0x4765 and timerD from 0x4766.
                timerC = data[3];

                timerD = data[4];

                // mark successful update
                //
                lastUpdate.setTime(System.currentTimeMillis());

                // clear the configured flag
                //
                configured = false;

                // readGroups takes the same lock again. Java monitors are reentrant, so this
                // nested call does not block.
                if (autoRefresh)
                    readGroups();

            } catch (Exception Ex) {
                // A reply without registers (a silent device) ends here: the read failed.
                result = false;
            }

            return result;
        }
    }

    public final int getTimerA() {

        return this.timerA;
    }

    public final int getTimerB() {

        return this.timerB;
    }

    public final int getTimerC() {

        return this.timerC;
    }

    public final int getTimerD() {

        return this.timerD;
    }

    /**
     * Returns 1 when the Fahrenheit bit is set and 2 otherwise.
     */
    public final int getUnit() {

        if (fahrenheit)
            return 1;

        else
            return 2;
    }

    public final int getAddress() {

        return this.address;
    }

    public final Number getProcessValue() {

        // The (short) cast reads the register as signed 16 bits, so 65526 becomes -10, which is
        // -1.0 at scale 10.
        return scaleValue(new Short((short) processValue));
    }

    public final Number getSetValue() {

        return scaleValue(new Short((short) setValue));
    }

    public final Number getRawInput() {

        return scaleValue(new Short((short) rawInput));
    }

    // scale each number type appropriately
    //
    private Number scaleValue(Number value) {

        // The else branches bind by position, not by indentation. When integerMode is true, the
        // division is done in floating point: raw 253 at scale 10 gives 25.3. Otherwise the value
        // is truncated to int and divided as integers: 253 gives 25. Only Short, Float and Double
        // are handled, and any other Number type throws ClassCastException.
        if (integerMode)
            if (value instanceof Float)
                return (Float) value / scale;

            else if (value instanceof Double)
                return (Double) value / scale;

        else
            return (double) (Short) value / scale;

        else if (value instanceof Float)
            return (int) ((Float) value).floatValue() / scale;

        else if (value instanceof Double)
            return (int) ((Double) value).doubleValue() / scale;

        else
            return (int) (double) (Short) value / scale;
    }

    public final boolean isAlarm2() {

        return this.alarm2;
    }

    public final boolean isAlarm3() {

        return this.alarm3;
    }

    public final boolean isAlarm1() {

        return this.alarm1;
    }

    public final boolean isStatusOne() {

        return this.status == 1;
    }

    public final boolean isAlarm4() {

        return this.alarm4;
    }

    public final boolean isAlarm6() {

        return this.alarm6;
    }

    public final boolean isAlarm7() {

        return this.alarm7;
    }

    public final double getLowLimit() {

        // The limits always use tenths, regardless of scale; for example 253 gives 25.3.
        return lowLimit / 10.0D;
    }

    public final double getHighLimit() {

        return highLimit / 10.0D;
    }

    public final double getActiveSetpoint() {

        double result = 0;

        // Control type 3 uses the high limit. Types 0, 1 and 2 use the low limit. Any other type
        // gives 0.
        if (controlType == 3) {

            result = highLimit / 10.0D;

        } else if (controlType == 2 || isTypeZero() || isTypeOne()) {

            result = lowLimit / 10.0D;
        }

        return result;
    }

    public final double getOtherSetpoint() {

        double result = 0;

        // This is the mirror of getActiveSetpoint. Type 2 uses the high limit, types 0, 1 and 3
        // use the low limit, and any other type gives 0.
        if (controlType == 2) {

            result = highLimit / 10.0D;

        } else if (controlType == 3 || isTypeZero() || isTypeOne()) {

            result = lowLimit / 10.0D;
        }

        return result;
    }

    public final boolean isTypeZero() {

        if (controlType == 0)
            return true;

        else
            return false;
    }

    public final boolean isTypeTwoOrThree() {

        if (controlType == 2 || controlType == 3)
            return true;

        else
            return false;
    }

    public final boolean isTypeOne() {

        if (controlType == 1)
            return true;

        else
            return false;
    }

    public final int getMode() {

        return mode;
    }

    public final int getOutput() {

        return outputLevel;
    }

    public final int getStatus() {

        return status;
    }

    public final String getDisplayValue() {

        // Formats displayRaw as at least three uppercase hex digits, reads those digits back as a
        // decimal number and divides by 100, so each nibble acts as one decimal digit. For example
        // 0x253 (595) gives "253", then 2.53. A nibble above 9 gives a string that Double.valueOf
        // may reject with NumberFormatException. "%-4s" pads on the right and the spaces become
        // '0', so 0x120 gives "1.2" and then "1.20". Results of five or more characters, like
        // "12.34", are left as they are.
        String result = String.format("%-4s", "" + Double.valueOf(String.format("%03X", displayRaw)).doubleValue() / 100D).replace(' ', '0');

        return result;
    }

    // scaled raw input
    //
    public final Number getRawInputScaled() {

        return scaleValue(new Short((short) rawInput));
    }

    public final int getOutputFlagA() {

        return outputFlagA;
    }

    public final int getOutputFlagB() {

        return outputFlagB;
    }

    public final int getControlType() {

        return controlType;
    }

    public final Number getDisplayPointA() {

        if (kind == 1 && isTypeZero())
            if (controlType == 0)
                return scaleValue(new Double(pointLow));

            else
                return scaleValue(new Double(pointHigh));

        else
            return scaleValue(new Double(pointLow));
    }

    public final Number getDisplayPointB() {

        // Returns pointLow only for kind 1 with control type 1, and pointHigh in every other case.
        if (kind == 1 && isTypeOne())
            if (controlType == 0)
                return scaleValue(new Double(pointHigh));

            else
                return scaleValue(new Double(pointLow));

        else
            return scaleValue(new Double(pointHigh));
    }

    public final Number getOffsetA() {

        return new Short(offsetA);
    }

    public final Number getOffsetB() {

        return new Short(offsetB);
    }

    public final int getState() {

        return state;
    }

    public final int getKind() {

        return kind;
    }

    public final Number getCh1() {

        return scaleValue(new Double(ch1));
    }

    public final Number getCh2() {

        return scaleValue(new Float(ch2));
    }

    public final Number getCh3() {

        return scaleValue(new Double(ch3));
    }

    public final Number getCh4() {

        return scaleValue(new Double(ch4));
    }

    public final Number getCh5() {

        return scaleValue(new Double(ch5));
    }

    public final Number getCh6() {

        return scaleValue(new Double(ch6));
    }

    public final Number getCh7() {

        return scaleValue(new Double(ch7));
    }

    public final Number getCh8() {

        return scaleValue(new Double(ch8));
    }

    public final Number getGainA() {

        return gainA / 10.0D;
    }

    public final int getScaleA() {

        return scaleA;
    }

    public final int getScaleB() {

        return scaleB;
    }

    public final Number getRatioA() {

        return ratioA / 10.0D;
    }

    public final Number getRatioB() {

        return ratioB / 10.0D;
    }

    /**
     * Stored in hundredths, so 125 gives 1.25.
     */
    public final Number getRatioC() {

        return ratioC / 100.0D;
    }

    public final Number getRatioD() {

        return scaleValue(new Short((short) ratioD));
    }

    public final int getSlotA() {

        return slotA;
    }

    public final int getSlotB() {

        return slotB;
    }

    public final Number getSlotC() {

        return scaleValue(new Double(slotC));
    }

    // determine appropriate default setting
    //
    public final int getTypeFlag() {

        // A stored 11 is reported as 2, and pushAll writes back this reported value.
        if (typeFlag == 11)
            return 2;

        else
            return typeFlag;
    }

    public final int getSlotD() {

        return slotD;
    }

    public final int getValueA2() {

        return valueA2;
    }

    public final int getValueB2() {

        return valueB2;
    }

    public final int getValueC2() {

        return valueC2;
    }

    // determine appropriate default setting
    //
    public final int getValueD2() {

        // A stored 4 is reported as 0, and pushAll writes back this reported value.
        if (valueD2 == 4)
            return 0;

        else
            return valueD2;
    }

    public final int getValueE2() {

        return valueE2;
    }

    public final int getPidGroup() {

        return pidGroup;
    }

    public final Number getRatioE() {

        return scaleValue(new Double(ratioE));
    }

    public final int getActivePage() {

        return this.activePage;
    }

    public final void setActivePage(int page) {

        this.activePage = page;
    }

    // download the setting pages
    //
    public final PatternData loadPages() {

        PatternData result;

        synchronized (lock) {

            busy = true;

          try {
            // first 0x4780 - 0x47FF
            //
            Command cmd = Command.RS_P319_320;

            int addr = cmd.getAddress();

            int data[];

            int key = 0;

            int index = 0;

            for (int page = 0; page < 16; page++) {

                if (page != 0) {

                    addr = cmd.getAddress();

                    // Each read covers eight registers at 0x4780 + 8*page; for example page 5
                    // reads from 0x47A8. Sixteen pages cover 0x4780 through 0x47FF.
                    cmd.setRegister(addr + (page << 3));
                }

                // read the next block of eight registers
                //
                Transceiver tx = new Transceiver(address, port, cmd);

                tx.transact();

                // convert setting pages to fields
                //
                data = tx.getRegisters();

                // Restores the base register after every read. RS_P319_320 is a shared enum
                // constant, and without this reset the next getAddress would return the offset
                // address, so the offsets would accumulate.
                cmd.setRegister(addr);

                HashMap values = pageTable.getPage(key);

                // Two consecutive reads fill one key, so every key gets entries 0 to 15. Even
                // entries are numbers in tenths (253 becomes 25.3), and odd entries are times.
                // When data is null that read is skipped and the page keeps its old entries.
                for (int i = 0; data != null && i < data.length; index++, i++)
                    if ((i & 1) == 0)
                        values.put(index, new NumericValue(Double.valueOf(data[i] / 10.0D)));

                    else
                        values.put(index, new TimeValue(data[i]));

                // next setting page?
                //
                if ((page & 1) != 0) {

                    // Moves on only after odd pages, so pages 0 and 1 fill key 0, pages 2 and 3
                    // fill key 1, and so on up to key 7.
                    key++;

                    index = 0;
                }
            }

            // second 0x4768
            //
            cmd = Command.RS_P321;

            Transceiver tx = new Transceiver(address, port, cmd);

            tx.transact();

            data = tx.getRegisters();

            for (int i = 0; data != null && i < data.length; i++) {

                // Each of the eight registers in this block belongs to one of pages 0 to 7 and is
                // stored there under key 16. The next two blocks use keys 17 and 18 the same way.
                HashMap values = (HashMap) pageTable.getPage(i);

                values.put(16, new DataBitsValue(data[i]));
            }

            // third 0x4770
            //
            cmd = Command.RS_P322;

            tx = new Transceiver(address, port, cmd);

            tx.transact();

            data = tx.getRegisters();

            for (int i = 0; data != null && i < data.length; i++) {

                HashMap values = (HashMap) pageTable.getPage(i);

                values.put(17, new IntValue(data[i]));
            }

            // fourth 0x4778
            //
            cmd = Command.RS_P323;

            tx = new Transceiver(address, port, cmd);

            tx.transact();

            data = tx.getRegisters();

            for (int i = 0; data != null && i < data.length; i++) {

                HashMap values = (HashMap) pageTable.getPage(i);

                values.put(18, new SettingValue(data[i]));
            }

            // active set point page
            //
            cmd = Command.RS_P22;

            tx = new Transceiver(address, port, cmd);

            tx.transact();

            data = tx.getRegisters();

            // The active page is read from 0x4767, the register that p22_value writes.
            activePage = data[0];

          } finally {
            busy = false;
          }

            result = pageTable;
        }

        return result;
    }

    // write back rows to the controller
    //
    public final boolean verifyPages() {

        boolean result;

        synchronized (lock) {

            busy = true;

            boolean ok = true;

          try {
            // active point (P2-2)
            //
            writeNamed("p22_value", new Integer(activePage));

            // setting pages (0x4780)
            //
            Command cmd = Command.WRITE;

            // These writes never set the function code on WRITE. They rely on the writeNamed call
            // just above having left it at 6. Keep that call first, or set the function here.
            cmd.setAddress(Command.RS_P319_320.getAddress());

            int addr = cmd.getAddress();

            // each page
            //
            for (int i = 0; i < 8; i++)

                // each row
                //
                for (int k = 0; k < 16; k++) {

                    // length written equals value
                    //
                    int data = ((Value) ((HashMap) pageTable.get(i)).get(k)).getValue();

                    // Page i, row k goes to register 0x4780 + 16*i + k; for example page 2, row 3
                    // goes to 0x47A3. This matches the layout loadPages reads, where pages 4 and 5
                    // of the read loop fill key 2.
                    cmd.setLength(data);

                    // starting register +increment
                    //
                    cmd.setAddress(addr++);

                    Transceiver tx = new Transceiver(address, port, cmd);

                    tx.transact();

                    // check result
                    //
                    int[] result2 = tx.getRegisters();

                    // fail if the echo differs in both register and value
                    //
                    if (result2 != null && result2[0] != addr && data != result2[1])
                        ok = false;
                }

            // the data bits (0x4768)
            //
            cmd.setAddress(Command.RS_P321.getAddress());

            addr = cmd.getAddress();

            // each page
            //
            for (int i = 0; i < 8; i++) {

                // length written equals value
                //
                int data = ((Value) ((HashMap) pageTable.get(i)).get(16)).getValue();

                cmd.setLength(data);

                // starting register +increment
                //
                cmd.setAddress(addr++);

                Transceiver tx = new Transceiver(address, port, cmd);

                tx.transact();

                // check result
                //
                int[] result2 = tx.getRegisters();

                // fail if the echo differs in both register and value
                //
                if (result2 != null && result2[0] != addr && data != result2[1])
                    ok = false;
            }

            // the integer settings (0x4770)
            //
            cmd.setAddress(Command.RS_P322.getAddress());

            addr = cmd.getAddress();

            // each page
            //
            for (int i = 0; i < 8; i++) {

                // length written equals value
                //
                int data = ((Value) ((HashMap) pageTable.get(i)).get(17)).getValue();

                cmd.setLength(data);

                // starting register +increment
                //
                cmd.setAddress(addr++);

                Transceiver tx = new Transceiver(address, port, cmd);

                tx.transact();

                // check result
                //
                int[] result2 = tx.getRegisters();

                // fail if the echo differs in both register and value
                //
                if (result2 != null && result2[0] != addr && data != result2[1])
                    ok = false;
            }

            // setting options (0x4778)
            //
            cmd.setAddress(Command.RS_P323.getAddress());

            addr = cmd.getAddress();

            // each page
            //
            for (int i = 0; i < 8; i++) {

                // length written equals value
                //
                int data = ((Value) ((HashMap) pageTable.get(i)).get(18)).getValue();

                cmd.setLength(data);

                // starting register +increment
                //
                cmd.setAddress(addr++);

                Transceiver tx = new Transceiver(address, port, cmd);

                tx.transact();

                // check result
                //
                int[] result2 = tx.getRegisters();

                // fail if the echo differs in both register and value
                //
                if (result2 != null && result2[0] != addr && data != result2[1])
                    ok = false;
            }

          } finally {
            busy = false;
          }

            result = ok;
        }

        return result;
    }

    public final void setSetValue(double value) {

        this.setValue = value;
    }

    public final void setMode(int value) {

        this.mode = value;

        // -1 stores the mode without changing scale or integer mode.
        if (value != -1)
            setScale(value);
    }

    public final void setOutputLevel(int value) {

        this.outputLevel = value;
    }

    public final void setStatus(int value) {

        this.status = value;
    }

    public final void setTimerA(int value) {

        this.timerA = value;
    }

    public final void setControlType(int value) {

        this.controlType = value;
    }

    public final void setPointLow(int value) {

        this.pointLow = value;
    }

    public final void setPointHigh(int value) {

        this.pointHigh = value;
    }

    public final void setOffsetA(short value) {

        this.offsetA = value;
    }

    public final void setOffsetB(short value) {

        this.offsetB = value;
    }

    public final void setState(int value) {

        this.state = value;
    }

    public final void setKind(int value) {

        this.kind = value;
    }

    public final void setCh1(short value) {

        this.ch1 = value;
    }

    public final void setCh2(short value) {

        this.ch2 = value;
    }

    public final void setCh3(short value) {

        this.ch3 = value;
    }

    public final void setCh4(short value) {

        this.ch4 = value;
    }

    public final void setCh5(short value) {

        this.ch5 = value;
    }

    public final void setCh6(short value) {

        this.ch6 = value;
    }

    public final void setCh7(short value) {

        this.ch7 = value;
    }

    public final void setCh8(short value) {

        this.ch8 = value;
    }

    public final void setGainA(int value) {

        this.gainA = value;
    }

    public final void setScaleA(int value) {

        this.scaleA = value;
    }

    public final void setScaleB(int value) {

        this.scaleB = value;
    }

    public final void setRatioA(int value) {

        this.ratioA = value;
    }

    public final void setRatioB(int value) {

        this.ratioB = value;
    }

    public final void setRatioC(short value) {

        this.ratioC = value;
    }

    public final void setRatioD(int value) {

        this.ratioD = value;
    }

    public final void setSlotA(int value) {

        this.slotA = value;
    }

    public final void setSlotB(int value) {

        this.slotB = value;
    }

    public final void setSlotC(short value) {

        this.slotC = value;
    }

    public final void setTypeFlag(int value) {

        this.typeFlag = value;
    }

    public final void setSlotD(int value) {

        this.slotD = value;
    }

    public final void setValueA2(int value) {

        this.valueA2 = value;
    }

    public final void setValueB2(int value) {

        this.valueB2 = value;
    }

    public final void setValueC2(int value) {

        this.valueC2 = value;
    }

    public final void setValueD2(int value) {

        this.valueD2 = value;
    }

    public final void setValueE2(int value) {

        this.valueE2 = value;
    }

    // set the PID group in the configurator as well
    //
    public final void setPidGroup(int value) {

        this.pidGroup = value;

        // The device is written only when the panel's selected device has alarm1 set. The write
        // goes through pid_group at 0x4756, and the local field changes either way.
        if (((DevicesPanel) DevicesPanel.getInstance()).getDeviceInfo().isOutputOn())
            writeNamed("pid_group", new Integer(pidGroup));
    }

    public final void setRatioE(short value) {

        this.ratioE = value;
    }

    // pause device controller updates
    //
    public final void setPaused(boolean value) {

        this.paused = value;
    }

    // command set: each constant holds the function code,
    // the start register and the register count
    //
    // to write, address is the register number and length
    // represents any command/data needed and a count is
    // optional as well
    public enum Command {

        // connect
        //
        CONNECT((byte) 3, 0x4744, 4, (byte) 0x6D),

        // process and set values, limits
        //
        MONITOR1((byte) 3, 0x4700, 4, (byte) 0xB1),

        // device status monitor
        //
        MONITOR2((byte) 3, 0x4725, 8, (byte) 0x88),

        // output flags
        //
        MONITOR3((byte) 3, 0x472D, 1, (byte) 0x87),

        // timers
        //
        MONITOR4((byte) 3, 0x4762, 5, (byte) 0x87),

        // read control type
        //
        GROUP1((byte) 3, 0x471A, 1, (byte) 0x9A),

        // read display point group
        //
        GROUP2((byte) 3, 0x4713, 8, (byte) 0x9A),

        // read scaled input group
        //
        GROUP3((byte) 3, 0x4704, 8, (byte) 0xA9),

        // read config group
        //
        GROUP4((byte) 3, 0x470C, 7, (byte) 0xA2),

        // read board group
        //
        GROUP5((byte) 3, 0x471B, 5, (byte) 0x95),

        // read special group
        //
        GROUP6((byte) 3, 0x4720, 5, (byte) 0x90),

        // read pid group
        //
        GROUP7((byte) 3, 0x101C, 2, (byte) 0xCE),

        // read const group8
        //
        GROUP8((byte) 3, 0x4730, 2, (byte) 0x83),

        // read const group9
        //
        GROUP9((byte) 3, 0x4732, 7, (byte) 0x7C),

        // setting pages
        //
        RS_P319_320((byte) 3, 0x4780, 8, (byte) 0x7C),

        // data bit flags
        //
        RS_P321((byte) 3, 0x4768, 8, (byte) 0x7C),

        // integer settings
        //
        RS_P322((byte) 3, 0x4770, 8, (byte) 0x7C),

        // option settings
        //
        RS_P323((byte) 3, 0x4778, 8, (byte) 0x7C),

        // P2-2
        //
        RS_P22((byte) 3, 0x4767, 1, (byte) 0x7C),

        // holding-register read
        //
        HR_SP((byte) 3, 0x7C, 1, (byte) 0x7C),

        // reusable read and write commands
        //
        READ((byte) 3, 0x00, 0x00, (byte) 0x00),

        WRITE((byte) 6, 0x00, 0, (byte) 0x00);

        private byte function;

        private int address;

        private int count;

        private Number data[];

        /**
         * setLength and setCount both store into count, and setRegister and setAddress both store
         * into address. Each constant is a single shared instance, and anything set on it stays
         * for the next user, so every caller sets each field it depends on.
         */
        Command(byte function, int address, int count, byte length) {

            this.address = address;

            this.function = function;

            this.count = count;
        }

        public final byte getFunction() {

            return function;
        }

        public final int getAddress() {

            return address;
        }

        public final int getCount() {

            return count;
        }

        public final Number[] getData() {

            return this.data;
        }

        public final void setFunction(byte function) {

            this.function = function;
        }

        public final void setAddress(int address) {

            this.address = address;
        }

        public final void setCount(int count) {

            this.count = count;
        }

        public final void setLength(int length) {

            this.count = length;
        }

        public final void setData(Number data[]) {

            this.data = data;
        }

        public final void setRegister(int register) {

            this.address = register;
        }
    }
}
