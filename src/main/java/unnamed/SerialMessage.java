package unnamed;

import Serialio.SerialPortLocal;

@SuppressWarnings("unused")
public class SerialMessage 
{
	/** The serial port to send message frames on. */
	private SerialPortLocal port = null;

	/** The number of bytes in the data portion of the message. */
	protected int byteCount;
   
	private int messageId = 0;
   
   	private int offset = 0;
   
   	protected Integer numRegisters;
   	private int railPosition = 0;
   
   	// mode
   	private boolean writeFlag = false;

   	private int byteSum = 0;
   	
   	/** The frame that represent the full ModBus message. */
   	protected byte[] data;
   
   	/** The data stored in the Modbus message. */
   	protected int[] registers;
	
   /**
    * Constructs a new blank <code>Message</code>.
    */
   public SerialMessage()
   {
   }

   /**
    * Constructs a new <code>Message</code> on the serial port provided.
    * @param pPort The serial port the message is sent or received on.
    */
   public SerialMessage(SerialPortLocal pPort)
   {
	   this.port = pPort;
   }

   /**
    * Compute the LRC checksum for the given sequence of bytes.
    * @param anArray A storage location for the message as bytes.
    * @return An LRC checksum byte.
    */
   public static byte checksumLrc(byte[] anArray)
   {
      // This is the negated byte sum, kept to 8 bits. For bytes 01 03 10 00 00 02 the sum is 0x16
      // and the result is 0xEA. Adding every byte and the LRC gives 0 modulo 256.
      int cksum = 0;
      for (int count = 0; count < anArray.length; ++count)
         cksum -= anArray[count];
      return (byte)cksum;
   }
	
	/**
	 * Compute the Modbus CRC-16 for the given sequence of bytes.
	 */
	public static int crc16(final byte[] buffer) 
	{
		// CRC-16 with start value 0xFFFF and the reflected polynomial 0xA001. "123456789" gives
		// 0x4B37. The result is held in the low 16 bits, and callers send the low byte first.
		int crc = 0xffff;
		int lsb;

		for (int i = 0; i < buffer.length; i++) 
		{
			// The mask stops negative bytes from sign-extending into the upper CRC bits.
			crc ^= (buffer[i] & 0xff);

			for (int row = 0; row < 8; row++)
			{
				lsb = (crc & 0x0001);
				if(1 == lsb){
					crc >>= 1;
					crc ^= 0xa001;
				}else
					crc >>= 1;
			}
		}
		
		return crc;
	}
	
   public final SerialPortLocal getPort()
   {
      return port;
   }

   public final int [] getRegisters()
   {
      return registers;
   }
   
   public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RxMessage [byteCount=" + byteCount + 
				", messageID=" + this.messageId + 
				", multipointAddress=" + this.offset +
				", numRegisters=" + this.numRegisters + 
				", railPosition=" + this.railPosition + 
				", tableNumber=" + null + 
				", write=" + this.writeFlag + 
				", offset=" + this.offset + 
				", byteSum=" + this.byteSum + 
				", port=" + this.port +
				", " + "\nsuper.toString()=" + super.toString()
				+ ", " + "\n");
		return builder.toString();
	}

	public String getDataHex() {
		StringBuilder builder = new StringBuilder();
		
		// Needs data to be set. Each byte becomes two uppercase digits and a space, so -1 gives
		// "FF ".
		for(byte b : data) {
			builder.append(String.format("%02X ", b));
		}
		
		return builder.toString();
	}
}
