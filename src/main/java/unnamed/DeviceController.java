package unnamed;

import Serialio.SerialPortLocal;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;

/**
 * Keeps a local copy of one device's registers. poll refreshes the copy, and writeNamed, pushAll
 * and writePages write it back, each transaction under the shared static lock.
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

    // the output 1 level (p211)
    //
    private int out1Level = 0;

    // the output 2 level (p212)
    //
    private int out2Level = 0;

    // the decimal point position (p23), also selects the scale
    //
    private int decimalPoint = 0;

    // the online configuration (p312)
    //
    private int onlineConfig = 0;

    // the auto-tuning setting (p11)
    //
    private int autoTuning = 0;

    // the status lamp bits (autotune, out 1, out 2, alarm 1, unit, alarm 2, alarm 3)
    //
    private int statusBits = 0;

    private boolean autoTuneLamp = false;

    private boolean out1Lamp = false;

    private boolean out2Lamp = false;

    private boolean alarm1Lamp = false;

    // unit flag from the status bits
    //
    private boolean fahrenheit = false;

    private boolean alarm2Lamp = false;

    private boolean alarm3Lamp = false;

    // raw firmware version, shown as hex digits
    //
    private int firmwareRaw = 0;

    // the ramp (RS) set point, raw
    //
    private int rampSetPoint = 0;

    // event 1 and 2 flag characters from the monitor bits
    //
    private int event1Flag = 0;

    private int event2Flag = 0;

    // the SV display choice and the running ramp/soak pattern's time left, step and pattern
    //
    private int svDisplay = 0;

    private int timeLeft = 0;

    private int runningStep = 0;

    private int runningPattern = 0;

    // the control action type
    //
    private int controlType = 0;

    // the heating hysteresis (p19)
    //
    private int heatingHysteresis = 0;

    // the cooling hysteresis (p110)
    //
    private int coolingHysteresis = 0;

    // the output 1 high adjustment (p117)
    //
    private short out1HighAdjust = 0;

    // the output 1 low adjustment (p118)
    //
    private short out1LowAdjust = 0;

    // the input type (p31)
    //
    private int inputType = 0;

    private int controlMode = 0;

    private short rangeHigh = 0;

    private short rangeLow = 0;

    private short alarm1High = 0;

    private short alarm1Low = 0;

    private short alarm2High = 0;

    private short alarm2Low = 0;

    private short alarm3High = 0;

    private short alarm3Low = 0;

    private double proportionBand = 0.0D;

    private int integralTime = 0;

    private int derivativeTime = 0;

    private double integralOffset = 0.0D;

    private double pdOffset = 0.0D;

    private double propBandCoefficient = 0.0D;

    private int deadBand = 0;

    private int out1Period = 0;

    private int out2Period = 0;

    private short offset = 0;

    private int lockMode = 0;

    private int systemAlarm = 0;

    private int alarm1Type = 0;

    private int alarm2Type = 0;

    private int alarm3Type = 0;

    private int runStop = 0;

    private int temperatureUnit = 0;

    // the number of the active PID group
    //
    private int pidGroup = 0;

    private short targetSv = 0;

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

    private boolean showFractions = true;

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
        if (inputType == 13 || inputType == 14 || inputType == 15 || inputType == 16 || inputType == 17)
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

        // Decimal point 0 makes scaleValue return whole numbers. 1 to 3 keep fractions and set the
        // divisor to 10, 100 or 1000. Any other value keeps fractions and leaves scale unchanged.
        // Under decimal point 0, input types 13 to 16 use a divisor of 1 and all others use 10.
        showFractions = value != 0;

        if (value == 0) {

            if (inputType == 16 || inputType == 15 || inputType == 14 || inputType == 13)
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

                    if ("sv_value".equals(name))
                        setValue = value.intValue();

                    else if ("p312_value".equals(name))
                        onlineConfig = value.intValue();

                    else if ("p210_value".equals(name))
                        lockMode = value.intValue();

                    else if ("p31_value".equals(name))
                        inputType = value.intValue();

                    else if ("p32_value".equals(name))
                        temperatureUnit = value.intValue();

                    else if ("p33_value".equals(name))
                        rangeHigh = (short) value.intValue();

                    else if ("p34_value".equals(name))
                        rangeLow = (short) value.intValue();

                    else if ("p116_value".equals(name))
                        offset = (short) value.intValue();

                    else if ("p117_value".equals(name))
                        out1HighAdjust = (short) value.intValue();

                    else if ("p118_value".equals(name))
                        out1LowAdjust = (short) value.intValue();

                    else if ("p35_value".equals(name))
                        controlMode = value.intValue();

                    else if ("p37_value".equals(name))
                        controlType = value.intValue();

                    else if ("p21_value".equals(name))
                        runStop = value.intValue();

                    else if ("p11_value".equals(name))
                        autoTuning = value.intValue();

                    else if ("p38_value".equals(name))
                        alarm1Type = value.intValue();

                    else if ("p24_value".equals(name))
                        alarm1High = (short) value.intValue();

                    else if ("p25_value".equals(name))
                        alarm1Low = (short) value.intValue();

                    else if ("p39_value".equals(name))
                        alarm2Type = value.intValue();

                    else if ("p26_value".equals(name))
                        alarm2High = (short) value.intValue();

                    else if ("p27_value".equals(name))
                        alarm2Low = (short) value.intValue();

                    else if ("p310_value".equals(name))
                        alarm3Type = value.intValue();

                    else if ("p28_value".equals(name))
                        alarm3High = (short) value.intValue();

                    else if ("p29_value".equals(name))
                        alarm3Low = (short) value.intValue();

                    else if ("p311_value".equals(name))
                        systemAlarm = value.intValue();

                    else if ("p12_value".equals(name))
                        pidGroup = value.intValue();

                    else if ("p13_value".equals(name))
                        targetSv = (short) value.intValue();

                    else if ("p14_value".equals(name))
                        proportionBand = value.intValue();

                    else if ("p15_value".equals(name))
                        integralTime = value.intValue();

                    else if ("p16_value".equals(name))
                        derivativeTime = value.intValue();

                    else if ("p17_value".equals(name))
                        pdOffset = value.intValue();

                    else if ("p18_value".equals(name))
                        integralOffset = value.intValue();

                    else if ("p19_value".equals(name))
                        heatingHysteresis = value.intValue();

                    else if ("p110_value".equals(name))
                        coolingHysteresis = value.intValue();

                    else if ("p111_value".equals(name))
                        out1Period = value.intValue();

                    else if ("p211_value".equals(name))
                        out1Level = value.intValue();

                    else if ("p112_value".equals(name))
                        out1Period = value.intValue();

                    else if ("p212_value".equals(name))
                        out2Level = value.intValue();

                    else if ("p113_value".equals(name))
                        out2Period = value.intValue();

                    else if ("p114_value".equals(name))
                        propBandCoefficient = (short) value.intValue();

                    else if ("p115_value".equals(name))
                        deadBand = value.intValue();

                    else if ("p23_value".equals(name))
                        decimalPoint = value.intValue();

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

        writeNamed("p312_value", new Integer(onlineConfig));

        writeNamed("p210_value", new Integer(getLockMode()));

        writeNamed("p31_value", new Integer(inputType));

        writeNamed("p32_value", new Integer(temperatureUnit));

        writeNamed("p33_value", new Integer(rangeHigh));

        writeNamed("p34_value", new Integer(rangeLow));

        writeNamed("p116_value", new Integer(offset));

        writeNamed("p117_value", new Short(out1HighAdjust));

        writeNamed("p118_value", new Short(out1LowAdjust));

        writeNamed("p35_value", new Integer(controlMode));

        writeNamed("p37_value", new Integer(controlType));

        writeNamed("p21_value", new Integer(getRunStop()));

        writeNamed("p11_value", new Integer(autoTuning));

        writeNamed("p38_value", new Integer(alarm1Type));

        writeNamed("p24_value", new Integer(alarm1High));

        writeNamed("p25_value", new Integer(alarm1Low));

        writeNamed("p39_value", new Integer(alarm2Type));

        writeNamed("p26_value", new Integer(alarm2High));

        writeNamed("p27_value", new Integer(alarm2Low));

        writeNamed("p310_value", new Integer(alarm3Type));

        writeNamed("p28_value", new Integer(alarm3High));

        writeNamed("p29_value", new Integer(alarm3Low));

        writeNamed("p311_value", new Integer(systemAlarm));

        writeNamed("p12_value", new Integer(pidGroup));

        writeNamed("p13_value", new Integer(targetSv));

        // Gain is held in tenths whatever the decimal point, matching getProportionBand. For
        // example 3.5 is written as 35.
        writeNamed("p14_value", new Integer((int) proportionBand));

        writeNamed("p15_value", new Integer(integralTime));

        writeNamed("p16_value", new Integer(derivativeTime));

        writeNamed("p17_value", new Integer((int) pdOffset));

        writeNamed("p18_value", new Integer((int) integralOffset));

        writeNamed("p19_value", new Integer((int) Math.round(getHeatingHysteresis().doubleValue() * scale)));

        writeNamed("p110_value", new Integer((int) Math.round(getCoolingHysteresis().doubleValue() * scale)));

        writeNamed("p111_value", new Integer(out1Period));

        writeNamed("p112_value", new Integer(out1Period));

        writeNamed("p113_value", new Integer(out2Period));

        writeNamed("p114_value", new Integer((int) propBandCoefficient));

        writeNamed("p115_value", new Integer(deadBand));

        // The decimal point is written last.
        writeNamed("p23_value", new Integer(decimalPoint));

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

                // hysteresis, output 1 adjustments, input type, control mode and control type
                //
                tx = new Transceiver(address, port, Command.GROUP2);

                tx.transact();

                int[] data = tx.getRegisters();

                // GROUP2 starts at 0x4713, so the values arrive in order: heatingHysteresis from
                // 0x4713, coolingHysteresis from 0x4714, out1HighAdjust from 0x4715, out1LowAdjust
                // from 0x4716, inputType from 0x4718, controlMode from 0x4719 and controlType from
                // 0x471A. controlType is therefore read a second time, from the same register
                // GROUP1 reads.
                heatingHysteresis = data[0];

                coolingHysteresis = data[1];

                out1HighAdjust = (short) data[2];

                out1LowAdjust = (short) data[3];

                // data[4] is not used
                //
                inputType = data[5];

                controlMode = data[6];

                controlType = data[7];

                tx = new Transceiver(address, port, Command.GROUP3);

                tx.transact();

                // scaled inputs
                //
                data = tx.getRegisters();

                // GROUP3 covers 0x4704 to 0x470B, the registers p33, p34 and p24 to p29 write. The
                // values are stored as shorts, so they are signed 16-bit.
                rangeHigh = (short) data[0];

                rangeLow = (short) data[1];

                alarm1High = (short) data[2];

                alarm1Low = (short) data[3];

                alarm2High = (short) data[4];

                alarm2Low = (short) data[5];

                alarm3High = (short) data[6];

                alarm3Low = (short) data[7];

                tx = new Transceiver(address, this.port, Command.GROUP4);

                tx.transact();

                // config parameters
                //
                data = tx.getRegisters();

                // GROUP4 covers 0x470C to 0x4712. integralOffset comes from 0x470F and pdOffset
                // from 0x4710, the registers p18_value and p17_value write.
                proportionBand = data[0];

                integralTime = data[1];

                derivativeTime = data[2];

                integralOffset = data[3];

                pdOffset = data[4];

                propBandCoefficient = (short) data[5];

                deadBand = data[6];

                tx = new Transceiver(address, port, Command.GROUP5);

                tx.transact();

                // board parameters
                //
                data = tx.getRegisters();

                out1Period = data[0];

                out2Period = data[1];

                offset = (short) data[2];

                lockMode = data[3];

                systemAlarm = data[4];

                tx = new Transceiver(address, port, Command.GROUP6);

                tx.transact();

                // special parameters
                //
                data = tx.getRegisters();

                alarm1Type = data[0];

                alarm2Type = data[1];

                System.out.println("p39_value read: " + alarm2Type);

                alarm3Type = data[2];

                runStop = data[3];

                temperatureUnit = data[4];

                tx = new Transceiver(address, this.port, Command.GROUP7);

                tx.transact();

                data = tx.getRegisters();

                // pid group, from the register it is written to (the map's p12_value)
                //
                pidGroup = readRegisters(address, (Integer) registerMap.get("p12_value"), 1, 1).getRegisters()[0];

                targetSv = (short) data[1];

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

                // While pushAll, loadPages or writePages has busy set, or while paused, no reads
                // happen and the result is still true.
                if (busy || paused)
                    return true;

                // read 0x4700 - 0x4703
                // process values pv, sv, output 1 and 2 levels
                //
                Transceiver tx = new Transceiver(address, port, Command.MONITOR1);

                result &= tx.transact();

                int[] data = tx.getRegisters();

                // MONITOR1 reads 0x4700 to 0x4703. setValue comes from the sv_value register, and
                // the output levels come from the p211 and p212 registers.
                processValue = data[0];

                setValue = data[1];

                out1Level = data[2];

                out2Level = data[3];

                // read 0x4725 - 0x472C
                // decimal point, online configuration, autotuning, status bits
                //
                tx = new Transceiver(address, this.port, Command.MONITOR2);

                result &= tx.transact();

                data = tx.getRegisters();

                decimalPoint = data[0];

                // The scale follows the device's decimal point on every monitor cycle. It also
                // depends on inputType, which is only refreshed by readGroups.
                setScale(decimalPoint);

                onlineConfig = data[1];

                autoTuning = data[2];

                statusBits = data[3];

                // Pads the binary string to eight characters with leading zeros, so charAt(0) is
                // bit 7 and charAt(7) is bit 0. For example 0x88 gives "10001000", which sets the
                // autotune lamp and fahrenheit. Bit 2 (charAt(5)) is not read. A value above 0xFF
                // gives a longer string and shifts every position.
                String bs = String.format("%1$8s", Integer.toBinaryString(statusBits)).replace(' ', '0');

                autoTuneLamp = bs.charAt(0) == '1';

                out1Lamp = bs.charAt(1) == '1';

                out2Lamp = bs.charAt(2) == '1';

                alarm1Lamp = bs.charAt(3) == '1';

                fahrenheit = bs.charAt(4) == '1';

                alarm2Lamp = bs.charAt(6) == '1';

                alarm3Lamp = bs.charAt(7) == '1';

                // firmwareRaw comes from 0x472A and rampSetPoint from 0x472C. 0x4729 and 0x472B are
                // not used.
                firmwareRaw = data[5];

                rampSetPoint = data[7];

                // read 0x472D
                // event flags
                //
                tx = new Transceiver(address, port, Command.MONITOR3);

                result &= tx.transact();

                data = tx.getRegisters();

                bs = String.format("%1$8s", Integer.toBinaryString(data[0])).replace(' ', '0');

                // Stores the character code, not a bit value, so a clear bit gives 48 ('0') and a
                // set bit gives 49 ('1'). These are bits 3 and 2 of the 0x472D register.
                event1Flag = bs.charAt(4);

                event2Flag = bs.charAt(5);

                // read 0x4762 - 0x4766
                // timers
                //
                tx = new Transceiver(address, port, Command.MONITOR4);

                result &= tx.transact();

                data = tx.getRegisters();

                svDisplay = data[0];

                timeLeft = data[1];

                // 0x4764 is skipped, so runningStep comes from 0x4765 and runningPattern from
                // 0x4766.
                runningStep = data[3];

                runningPattern = data[4];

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

    public final int getSvDisplay() {

        return this.svDisplay;
    }

    public final int getTimeLeft() {

        return this.timeLeft;
    }

    public final int getRunningStep() {

        return this.runningStep;
    }

    public final int getRunningPattern() {

        return this.runningPattern;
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

        return scaleValue(new Short((short) rampSetPoint));
    }

    // scale each number type appropriately
    //
    private Number scaleValue(Number value) {

        // The else branches bind by position, not by indentation. When showFractions is true, the
        // division is done in floating point: raw 253 at scale 10 gives 25.3. Otherwise the value
        // is truncated to int and divided as integers: 253 gives 25. Only Short, Float and Double
        // are handled, and any other Number type throws ClassCastException.
        if (showFractions)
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

    public final boolean isOut1LampOn() {

        return this.out1Lamp;
    }

    public final boolean isOut2LampOn() {

        return this.out2Lamp;
    }

    public final boolean isAutoTuneLampOn() {

        return this.autoTuneLamp;
    }

    public final boolean isAutoTuning() {

        return this.autoTuning == 1;
    }

    public final boolean isAlarm1LampOn() {

        return this.alarm1Lamp;
    }

    public final boolean isAlarm2LampOn() {

        return this.alarm2Lamp;
    }

    public final boolean isAlarm3LampOn() {

        return this.alarm3Lamp;
    }

    public final double getOut1Level() {

        // The output levels always use tenths, regardless of scale; for example 253 gives 25.3.
        return out1Level / 10.0D;
    }

    public final double getOut2Level() {

        return out2Level / 10.0D;
    }

    public final double getHeatOutput() {

        double result = 0;

        // Control type 3 uses the output 2 level. Types 0, 1 and 2 use the output 1 level. Any
        // other type gives 0.
        if (controlType == 3) {

            result = out2Level / 10.0D;

        } else if (controlType == 2 || isHeating() || isCooling()) {

            result = out1Level / 10.0D;
        }

        return result;
    }

    public final double getCoolOutput() {

        double result = 0;

        // This is the mirror of getHeatOutput. Type 2 uses the output 2 level, types 0, 1 and 3
        // use the output 1 level, and any other type gives 0.
        if (controlType == 2) {

            result = out2Level / 10.0D;

        } else if (controlType == 3 || isHeating() || isCooling()) {

            result = out1Level / 10.0D;
        }

        return result;
    }

    public final boolean isHeating() {

        if (controlType == 0)
            return true;

        else
            return false;
    }

    public final boolean isHeatingCooling() {

        if (controlType == 2 || controlType == 3)
            return true;

        else
            return false;
    }

    public final boolean isCooling() {

        if (controlType == 1)
            return true;

        else
            return false;
    }

    public final int getDecimalPoint() {

        return decimalPoint;
    }

    public final int getOnlineConfig() {

        return onlineConfig;
    }

    public final int getAutoTuning() {

        return autoTuning;
    }

    public final String getFirmwareVersion() {

        // Formats firmwareRaw as at least three uppercase hex digits, reads those digits back as a
        // decimal number and divides by 100, so each nibble acts as one decimal digit. For example
        // 0x253 (595) gives "253", then 2.53. A nibble above 9 gives a string that Double.valueOf
        // may reject with NumberFormatException. "%-4s" pads on the right and the spaces become
        // '0', so 0x120 gives "1.2" and then "1.20". Results of five or more characters, like
        // "12.34", are left as they are.
        String result = String.format("%-4s", "" + Double.valueOf(String.format("%03X", firmwareRaw)).doubleValue() / 100D).replace(' ', '0');

        return result;
    }

    // scaled ramp set point
    //
    public final Number getRampSetPoint() {

        return scaleValue(new Short((short) rampSetPoint));
    }

    public final int getEvent1Flag() {

        return event1Flag;
    }

    public final int getEvent2Flag() {

        return event2Flag;
    }

    public final int getControlType() {

        return controlType;
    }

    public final Number getHeatingHysteresis() {

        if (controlMode == 1 && isHeating())
            if (controlType == 0)
                return scaleValue(new Double(heatingHysteresis));

            else
                return scaleValue(new Double(coolingHysteresis));

        else
            return scaleValue(new Double(heatingHysteresis));
    }

    public final Number getCoolingHysteresis() {

        // Returns heatingHysteresis only for controlMode 1 with control type 1, and
        // coolingHysteresis in every other case.
        if (controlMode == 1 && isCooling())
            if (controlType == 0)
                return scaleValue(new Double(coolingHysteresis));

            else
                return scaleValue(new Double(heatingHysteresis));

        else
            return scaleValue(new Double(coolingHysteresis));
    }

    public final Number getOut1HighAdjust() {

        return new Short(out1HighAdjust);
    }

    public final Number getOut1LowAdjust() {

        return new Short(out1LowAdjust);
    }

    public final int getInputType() {

        return inputType;
    }

    public final int getControlMode() {

        return controlMode;
    }

    public final Number getRangeHigh() {

        return scaleValue(new Double(rangeHigh));
    }

    public final Number getRangeLow() {

        return scaleValue(new Float(rangeLow));
    }

    public final Number getAlarm1High() {

        return scaleValue(new Double(alarm1High));
    }

    public final Number getAlarm1Low() {

        return scaleValue(new Double(alarm1Low));
    }

    public final Number getAlarm2High() {

        return scaleValue(new Double(alarm2High));
    }

    public final Number getAlarm2Low() {

        return scaleValue(new Double(alarm2Low));
    }

    public final Number getAlarm3High() {

        return scaleValue(new Double(alarm3High));
    }

    public final Number getAlarm3Low() {

        return scaleValue(new Double(alarm3Low));
    }

    public final Number getProportionBand() {

        return proportionBand / 10.0D;
    }

    public final int getIntegralTime() {

        return integralTime;
    }

    public final int getDerivativeTime() {

        return derivativeTime;
    }

    public final Number getIntegralOffset() {

        return integralOffset / 10.0D;
    }

    public final Number getPdOffset() {

        return pdOffset / 10.0D;
    }

    /**
     * Stored in hundredths, so 125 gives 1.25.
     */
    public final Number getPropBandCoefficient() {

        return propBandCoefficient / 100.0D;
    }

    public final Number getDeadBand() {

        return scaleValue(new Short((short) deadBand));
    }

    public final int getOut1Period() {

        return out1Period;
    }

    public final int getOut2Period() {

        return out2Period;
    }

    public final Number getOffset() {

        return scaleValue(new Double(offset));
    }

    // determine appropriate default setting
    //
    public final int getLockMode() {

        // A stored 11 is reported as 2, and pushAll writes back this reported value.
        if (lockMode == 11)
            return 2;

        else
            return lockMode;
    }

    public final int getSystemAlarm() {

        return systemAlarm;
    }

    public final int getAlarm1Type() {

        return alarm1Type;
    }

    public final int getAlarm2Type() {

        return alarm2Type;
    }

    public final int getAlarm3Type() {

        return alarm3Type;
    }

    // determine appropriate default setting
    //
    public final int getRunStop() {

        // A stored 4 is reported as 0, and pushAll writes back this reported value.
        if (runStop == 4)
            return 0;

        else
            return runStop;
    }

    public final int getTemperatureUnit() {

        return temperatureUnit;
    }

    public final int getPidGroup() {

        return pidGroup;
    }

    public final Number getTargetSv() {

        return scaleValue(new Double(targetSv));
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

                values.put(16, new LastStepValue(data[i]));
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
    public final boolean writePages() {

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
                    int[] echo = tx.getRegisters();

                    // fail if the echo differs in both register and value
                    //
                    if (echo != null && echo[0] != addr && data != echo[1])
                        ok = false;
                }

            // the last step numbers (0x4768)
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
                int[] echo = tx.getRegisters();

                // fail if the echo differs in both register and value
                //
                if (echo != null && echo[0] != addr && data != echo[1])
                    ok = false;
            }

            // the additional cycles (0x4770)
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
                int[] echo = tx.getRegisters();

                // fail if the echo differs in both register and value
                //
                if (echo != null && echo[0] != addr && data != echo[1])
                    ok = false;
            }

            // the next patterns (0x4778)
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
                int[] echo = tx.getRegisters();

                // fail if the echo differs in both register and value
                //
                if (echo != null && echo[0] != addr && data != echo[1])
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

    public final void setDecimalPoint(int value) {

        this.decimalPoint = value;

        // -1 stores the decimal point without changing the scale or the fraction display.
        if (value != -1)
            setScale(value);
    }

    public final void setOnlineConfig(int value) {

        this.onlineConfig = value;
    }

    public final void setAutoTuning(int value) {

        this.autoTuning = value;
    }

    public final void setSvDisplay(int value) {

        this.svDisplay = value;
    }

    public final void setControlType(int value) {

        this.controlType = value;
    }

    public final void setHeatingHysteresis(int value) {

        this.heatingHysteresis = value;
    }

    public final void setCoolingHysteresis(int value) {

        this.coolingHysteresis = value;
    }

    public final void setOut1HighAdjust(short value) {

        this.out1HighAdjust = value;
    }

    public final void setOut1LowAdjust(short value) {

        this.out1LowAdjust = value;
    }

    public final void setInputType(int value) {

        this.inputType = value;
    }

    public final void setControlMode(int value) {

        this.controlMode = value;
    }

    public final void setRangeHigh(short value) {

        this.rangeHigh = value;
    }

    public final void setRangeLow(short value) {

        this.rangeLow = value;
    }

    public final void setAlarm1High(short value) {

        this.alarm1High = value;
    }

    public final void setAlarm1Low(short value) {

        this.alarm1Low = value;
    }

    public final void setAlarm2High(short value) {

        this.alarm2High = value;
    }

    public final void setAlarm2Low(short value) {

        this.alarm2Low = value;
    }

    public final void setAlarm3High(short value) {

        this.alarm3High = value;
    }

    public final void setAlarm3Low(short value) {

        this.alarm3Low = value;
    }

    public final void setProportionBand(int value) {

        this.proportionBand = value;
    }

    public final void setIntegralTime(int value) {

        this.integralTime = value;
    }

    public final void setDerivativeTime(int value) {

        this.derivativeTime = value;
    }

    public final void setIntegralOffset(int value) {

        this.integralOffset = value;
    }

    public final void setPdOffset(int value) {

        this.pdOffset = value;
    }

    public final void setPropBandCoefficient(short value) {

        this.propBandCoefficient = value;
    }

    public final void setDeadBand(int value) {

        this.deadBand = value;
    }

    public final void setOut1Period(int value) {

        this.out1Period = value;
    }

    public final void setOut2Period(int value) {

        this.out2Period = value;
    }

    public final void setOffset(short value) {

        this.offset = value;
    }

    public final void setLockMode(int value) {

        this.lockMode = value;
    }

    public final void setSystemAlarm(int value) {

        this.systemAlarm = value;
    }

    public final void setAlarm1Type(int value) {

        this.alarm1Type = value;
    }

    public final void setAlarm2Type(int value) {

        this.alarm2Type = value;
    }

    public final void setAlarm3Type(int value) {

        this.alarm3Type = value;
    }

    public final void setRunStop(int value) {

        this.runStop = value;
    }

    public final void setTemperatureUnit(int value) {

        this.temperatureUnit = value;
    }

    // set the PID group in the configurator as well
    //
    public final void setPidGroup(int value) {

        this.pidGroup = value;

        // The device is written only when the panel's selected device has its autotune lamp on. The
        // write goes through pid_group at 0x4756, and the local field changes either way.
        if (((DevicesPanel) DevicesPanel.getInstance()).getSelectedPanel().isAutoTuneOn())
            writeNamed("pid_group", new Integer(pidGroup));
    }

    public final void setTargetSv(short value) {

        this.targetSv = value;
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

        // process and set values, output levels
        //
        MONITOR1((byte) 3, 0x4700, 4, (byte) 0xB1),

        // device status monitor
        //
        MONITOR2((byte) 3, 0x4725, 8, (byte) 0x88),

        // event flags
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

        // last step numbers
        //
        RS_P321((byte) 3, 0x4768, 8, (byte) 0x7C),

        // additional cycles
        //
        RS_P322((byte) 3, 0x4770, 8, (byte) 0x7C),

        // next patterns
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
