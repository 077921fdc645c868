package unnamed;

import Serialio.SerialPortLocal;

import java.io.IOException;
import java.util.stream.IntStream;

public class ResponseMessage extends SerialMessage {
	
	/*============================================================================
	   ATTRIBUTES
	   ============================================================================*/  
	   private boolean exceptionReply = false;
	   
	   private byte exceptionCode = 0;
	   
	   private int receiveCount = 0;
	   
	   private DeviceController.Command functionType;
	   
	   
	   
   /*============================================================================
   METHODS
   ============================================================================*/
   /**
    * Constructs a new blank <code>ResponseMessage</code>.
    */
   public ResponseMessage()
   {
      super();
   }
   
   public ResponseMessage(SerialPortLocal port, DeviceController.Command functionType)
   {
	   super(port);
	   this.functionType = functionType;
   }

   /**
    * Method that performs the receive request immediately.  Reads the response
    *   from the serial port and, unless only zero bytes were received, parses it
    *   into the correct variables.
    * @return <code>false</code> when the port could not be read.
    */
   public final boolean receive() 
   {
	   assert getPort() != null;
	   assert getPort().isOpen();
	   
	   int size = 0;
	   // Size of the expected response frame
		if (functionType != DeviceController.Command.WRITE) 
		{
			if (SerialConnection.getInstance().isAsciiMode()) 
			{
				// ASCII frame length: 7 characters for ':', address, function and byte count, 4
				// for LRC and CRLF, and 4 per register. A count of 2 gives 19.
				size = 7 + 4 + (functionType.getCount()*4);
			} else {
				if(functionType.getFunction() == 0x05){
					size = 16;
				}
				else if(functionType.getFunction() == 0x02){
					if(functionType.getCount() <= 8){
						size = 6;
					}
					else {
						
						size = 8;
					}
					
				}
				else{
					// RTU frame length: address, function and byte count, 2 bytes per register,
					// then a 2-byte CRC. A count of 2 gives 9.
					size = 5 + functionType.getCount() * 2;
				}
			}
		} else {
			if (SerialConnection.getInstance().isAsciiMode()) 
			{
				// Gives 17 characters: ':', address and function (5), register address and value
				// (8), then LRC and CRLF (4).
				size = 7 + 6 + 4;
			} else {
				// Address, function, two 16-bit fields and a 2-byte CRC.
				size = 8;
			}
		}
		this.data = new byte[size];
		// Read the frame
		try {
			// If the 500 ms timeout cannot be set, reading goes on with the port's previous
			// timeout.
			this.getPort().setTimeoutRx(500);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			getPort().getData(data, 0, data.length);
			
			// A frame of only zero bytes counts as no response
			if (IntStream.range(0, data.length).parallel().allMatch(i -> {
				if(data[i] == 0) {
					return true;
				}
				
				return false;
			})) {
				++receiveCount;
			} else {
				parseResponse();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			
			// A read error is reported as a failed receive.
			return false;
		}
	    return true;
	}
		
	   
   /**
    * The response message has been received raw.  This method parses the response
    *   and sets the data needed into the correct variables.
    */
   private void parseResponse()
   {
	   // ASCII layout: ':' at 0, address at 1 to 2, function at 3 to 4, byte count at 5 to 6, data
	   // from 7.
	   String asciiString = new String(data);
	   
	   // Process the response
		if (SerialConnection.getInstance().isAsciiMode()) 
		{
			// Ascii mode
			byte[] checksum = new byte[6];
			checksum[0] = (byte) Integer.parseInt(asciiString.substring(1, 2),
					16);
			checksum[1] = (byte) Integer.parseInt(asciiString.substring(3, 5),
					16);
			checksum[2] = (byte) ((functionType.getAddress() >>> 8) & 0xff);
			checksum[3] = (byte) (functionType.getAddress() & 0xff);
			checksum[4] = (byte) ((functionType.getCount() >>> 8) & 0xff);
			checksum[5] = (byte) (functionType.getCount() & 0xff);

			// The results are discarded, but a non-hex field still throws NumberFormatException
			// here.
			Integer.parseInt(asciiString.substring(1, 3), 16);
			Integer.parseInt(asciiString.substring(3, 5), 16);
			byteCount = Integer.parseInt(asciiString.substring(5, 7), 16);
			numRegisters = 4;

			// Exception
			if (("8".equals(asciiString.substring(3, 4))
					|| "9".equals(asciiString.substring(3, 4)))) {
				// An exception reply has a function starting with '8' or '9'. exceptionCode keeps
				// the character at index 4, so function "83" stores '3' (0x33), which
				// getErrorMessage maps to the word-count message.
				this.exceptionReply = true;
				exceptionCode = data[4];
			} else {

				// Handle response
				int pos = 5;
				// A write echo holds two 4-digit fields starting at position 5.
				if (functionType == DeviceController.Command.WRITE) {
					registers = new int[2];

					for (int i = 0; i < 2; i++) {
						registers[i] = Integer.parseInt(asciiString.substring(
								pos, pos + 4), 16);
						pos += 4;
					}

				} else if (functionType.getFunction() == 0x02)
				{
					// Function 0x02 data is kept one entry per byte, two hex digits each.
					registers = new int[byteCount];
					pos = 7;

					for (int i = 0; i < byteCount; i++) {
						registers[i] = Integer.parseInt(asciiString.substring(
								pos, pos + 2), 16);
						pos += 2;
					}

				}

				else {
					// Four hex digits per register, so a byte count of 4 gives 2 registers.
					registers = new int[byteCount / 2];
					pos = 7;

					for (int i = 0; i < byteCount / 2; i++) {
						registers[i] = Integer.parseInt(asciiString.substring(
								pos, pos + 4), 16);
						pos += 4;
					}

				}

			}

		} else {

			// Binary mode
			byteCount = (int) data[2];
			numRegisters = 4;

			// Exception
			if ((data[1] == (byte) 0x81 || data[1] == (byte) 0x82
					|| data[1] == (byte) 0x83 || data[1] == (byte) 0x84
					|| data[1] == (byte) 0x85 || data[1] == (byte) 0x86 || data[1] == (byte) 0x89))
			{
				// In RTU mode exceptionCode holds the function byte itself, and getErrorMessage
				// matches it through data[1].
				this.exceptionReply = true;
				exceptionCode = data[1];

			} else {
				int pos;

				// Handle response
				pos = 2;
				if (functionType == DeviceController.Command.WRITE) {
					registers = new int[2];

					for (int i = 0; i < 2; i++) {
						// Each pair becomes a signed 16-bit value: FF 38 gives -200. Java
						// evaluates operands left to right, so the high byte is taken first.
						registers[i] = (short) ((data[pos++] << 8) | (data[pos++] & 0xff));
					}
				
				} else if (functionType.getFunction() == 0x02)
				{
					registers = new int[byteCount];
					pos = 3;

					for (int i = 0; i < byteCount; i++) {
						// Bytes are kept signed, so 0x80 gives -128.
						registers[i] = data[pos++];
					}

				}

				else {
					registers = new int[byteCount / 2];
					pos = 3;

					for (int i = 0; i < byteCount / 2; i++) {
						// 00 64 gives 100 and FF 38 gives -200.
						registers[i] = ((short) ((data[pos++] << 8) | (data[pos++] & 0xff)));
					}

				}

			}
		} 
   }
   
   /**
    * Getter for if this response is an exception (no data). 
    * @return <code>true</code> if this response is a exception 
    * <code>false</code> if it is a normal data response.
    */
   public final boolean isException()
   {
      // parseResponse only ever sets this flag, so once true it stays true for this object.
      return exceptionReply;
   }
   
   public final String getErrorMessage()
   {
      String error = "";
      
      // The exceptionCode test serves ASCII replies and the data[1] test serves RTU replies. With
      // no match the result is an empty string. Needs a received frame.
      if (exceptionCode == (byte)0x31 || data[1] == (byte)0x81)
         error = "Command not supported.";
      else if (exceptionCode == (byte)0x32 || data[1] == (byte)0x82)
         error = "Illegal function address.";
      else if (exceptionCode == (byte)0x33 || data[1] == (byte)0x83)
         error = "Illegal read/write word count.";
      else if (exceptionCode == (byte)0x34 || data[1] == (byte)0x84)
         error = "Data process fail.";
      else if (exceptionCode == (byte)0x39 || data[1] == (byte)0x89)
         error = "Checksum error.";
      else if (exceptionCode == (byte)0x36 || data[1] == (byte)0x86)
         error = "Error writing value.";
      else if (exceptionCode == (byte)0x35 || data[1] == (byte)0x85)
         error = "Cannot write to a read-only register.";
     
      return error;
   }
   
   public final byte[] getRawData()
   {
      return data;
   }

   /**
    * Describes the object as a string.
    * @return The message fields as a string.
    */
   public String toString()
   {
      // Re-parses the received frame, so this needs data and a command to be set.
      parseResponse();
      return super.toString();
   }   
   
   public final String getDataHex()
   {
      parseResponse();
      return super.getDataHex();
   }

}
