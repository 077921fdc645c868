package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SerialMessageTest {

    @Test
    void lrcAndCrcOfKnownModbusFrames() {
        // ":0103474400046D" reads 4 registers at 0x4744 of slave 1.
        assertEquals((byte) 0x6D, SerialMessage.checksumLrc(new byte[] {1, 3, 0x47, 0x44, 0, 4}));
        // RTU "01 03 47 44 00 04" ends with CRC bytes 10 A8 (low byte first).
        assertEquals(0xA810, SerialMessage.crc16(new byte[] {1, 3, 0x47, 0x44, 0, 4}));
    }
}
