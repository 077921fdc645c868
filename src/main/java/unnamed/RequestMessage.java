/*
 * Builds and sends one Modbus request for a device address and a DeviceController.Command, in
 * ASCII or RTU form, chosen by SerialConnection's mode at build time. buildFrame lays out the
 * address, function, register address and count, plus register data for function 0x10. It then
 * adds an LRC or a CRC-16 and stores the bytes to send in data. send, toString and getDataHex each
 * rebuild the frame first, while getHexFrame and getChecksum return what the last build left.
 */
package unnamed;

import Serialio.SerialPortLocal;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.h2.util.StringUtils;

public class RequestMessage extends SerialMessage 
{
	private int address;

	/**
	 * Supplies the function code, start register, count and, for function 0x10, the values to
	 * write.
	 */
	private DeviceController.Command function = null;

   private String hexFrame ="";
   
   private byte checksumByte = 0;
   
   private int crc = 0;
   
   /**
    * Constructs a new blank <code>RequestMessage</code>.
    */
   public RequestMessage()
   {
      // Leaves the port and command null, and buildFrame reads the command.
      super();
   }
   
   public RequestMessage(int deviceId, SerialPortLocal port,
			DeviceController.Command fn) 
   {
	   super(port);
	   this.address = deviceId;
	   this.function = fn;
	}
   
   /**
    * Method that performs the send request immediately.
    */
   public final boolean send() 
   {
	  assert getPort() != null;
	  assert getPort().isOpen();
	  boolean success = true;
	  
	  try
	      {
      		  // The frame is rebuilt on every send, so it follows the mode in force at that
      		  // moment.
      		  buildFrame();
	          getPort().putData(data, 0, data.length);
	          getPort().txDrain();
	      }
	      catch (Exception e)
	      {
	          success = false;
	          AppLogger.logError(e);
	      }
	      finally
	      {
	          // Every failure is logged above and reported as false
	          return success;
	      }
	  }  
   
   private void buildFrame() {
	   if (SerialConnection.getInstance().isAsciiMode()) 
		{
		   // ASCII mode
		   hexFrame = ":";
		   // For example, address 1, function 3, register 0x1000 and count 2 give ":010310000002"
		   // before the checksum.
		   hexFrame += String.format("%02X", address);
		   hexFrame += String.format("%02X", function.getFunction());
		   hexFrame += String.format("%04X", function.getAddress());

		   if(function.getFunction() == 0x10)
		   {
		   hexFrame += String.format("%04X", function.getCount());
		   // For 0x10 the register count is followed by the data byte count, count*2, as two hex
		   // digits, then each value as four.
		   hexFrame += String.format("%02X", (function.getCount() << 1));
		   Number[] array= function.getData();
		   for (int i = 0; i < array.length; i++) {
			   hexFrame += String.format("%04X",array[i]);
		   }
		   }
		   else
		   {
			  if (function.getCount() >= 0)
				  hexFrame += String.format("%04X", function.getCount());
			  else
			      {
				  // A negative count formats as eight hex digits of two's complement, so only the
				  // last four are kept: -1 gives "FFFFFFFF", then "FFFF".
				  String buff = String.format("%04X", function.getCount());
				  hexFrame += buff.substring(buff.length()-4, buff.length());
			      }
		   }
		   byte[] frameBytes;
		   if(function.getFunction() == 0x10)
		   {
			   // The LRC is taken over a binary form of the fields: six bytes for other functions,
			   // or 7 plus two per register for 0x10, so count 3 gives 13.
			   frameBytes = new byte[7 + (function.getCount() << 1)];   
		   }
		   else
		   {
		       frameBytes = new byte[6];
		   }
		   frameBytes[0] = (byte) address;
		   frameBytes[1] = function.getFunction();
		   frameBytes[2] = (byte) ((function.getAddress()>>>8)&0xff);
		   frameBytes[3] = (byte) (function.getAddress() & 0xff);
		   if(function.getFunction() == 0x10)
		   {
			   frameBytes[4] = (byte) function.getCount();
			   frameBytes[5] = (byte) (((function.getCount() << 1) >>> 8) & 0xff);
			   frameBytes[6] = (byte) ((function.getCount()<<1) & 0xff);
			   Number[] array= function.getData();
			   int i = 7; // We are starting from frameBytes[7] because (0-6) are already present
			   for (int j = 0; j < array.length; j++) {
				   frameBytes[i++] = (byte) ((array[j].intValue()>>>8) & 0xff);
				   frameBytes[i++] = (byte) (array[j].intValue() & 0xff);
			   }
		   }
		   else
		   {
			   frameBytes[4] = (byte) ((function.getCount()>>>8)&0xff);
		       frameBytes[5] = (byte) (function.getCount() & 0xff);
		   }
		   // The LRC is the negated byte sum: 01+03+10+00+00+02 is 0x16, so the checksum is 0xEA
		   // and the frame ends "EA\r\n".
		   checksumByte = checksumLrc(frameBytes);
		   
		   hexFrame += String.format("%02X", checksumByte);
		   hexFrame += "\r\n";

		   // In ASCII mode data holds the hex characters, and send writes these to the port.
		   this.data = hexFrame.getBytes();
		   
		}
		else
		{
			// RTU mode
			
			 byte[] frameBytes;
			   if(function.getFunction() == 0x10)
			   {
				   // The CRC-16 is computed over these bytes, which are then copied into a buffer
				   // two bytes longer so the CRC can follow them.
				   frameBytes = new byte[7 + (function.getCount() << 1)];
			   }
			   else
			   {
			       frameBytes = new byte[6];
			   }
			   frameBytes[0] = (byte) address;
			   frameBytes[1] = function.getFunction();
			   frameBytes[2] = (byte) ((function.getAddress()>>>8)&0xff);
			   frameBytes[3] = (byte) (function.getAddress() & 0xff);
			   if(function.getFunction() == 0x10)
			   {
				   frameBytes[4] = (byte) ((function.getCount() >>> 8) & 0xff);
				   frameBytes[5] = (byte) (function.getCount() & 0xff);
				   frameBytes[6] = (byte) ((function.getCount()<<1) & 0xff);
				   Number[] array= function.getData();
				   int i = 7; // We are starting from frameBytes[7] because (0-6) are already present
				   for (int j = 0; j < array.length; j++) {
					   frameBytes[i++] = (byte) ((array[j].intValue()>>>8) & 0xff);
					   frameBytes[i++] = (byte) (array[j].intValue() & 0xff);
				   }
			   }
			   else
			   {
				   frameBytes[4] = (byte) ((function.getCount()>>>8)&0xff);
				   frameBytes[5] = (byte) (function.getCount() & 0xff);
			   }
			   this.crc = crc16(frameBytes);
			   
			ByteBuffer buf = ByteBuffer.allocate(2 + frameBytes.length);
			buf.order(ByteOrder.BIG_ENDIAN);
			
			buf.put( (byte) address);
			buf.put( (byte) function.getFunction());
			buf.put((byte) ((function.getAddress()>>>8)&0xff));
			buf.put((byte) (function.getAddress() & 0xff));
			if(function.getFunction() == 0x10)
			{
				buf.put((byte) ((function.getCount() >>> 8) & 0xff));
				buf.put((byte) (function.getCount() & 0xff));
				buf.put((byte) ((function.getCount()<<1) & 0xff));
				Number[] array= function.getData();
				for (int i = 0; i < array.length; i++) {
					buf.put((byte) ((array[i].intValue()>>>8) & 0xff));
					buf.put((byte) (array[i].intValue() & 0xff));
				}
			}
			else
			{
				buf.put((byte) ((function.getCount()>>>8)&0xff));
				buf.put((byte) (function.getCount() & 0xff));
			}
			
			// The CRC is sent low byte first
			buf.order(ByteOrder.LITTLE_ENDIAN);
			buf.putShort((short)crc);
			
			buf.order(ByteOrder.BIG_ENDIAN);
			buf.flip();
			// The backing array is exactly filled, so the whole array is the frame plus CRC.
			this.data = buf.array();
			// Stores the CRC in wire order, so 0x1234 becomes 0x3412. Through the short cast,
			// results of 0x8000 and above come out negative.
			this.crc=(short) ((((short)crc) & 0xFF)<<8 | ((((short)crc)>>8)& 0xFF));
			
			// Unlike ASCII mode, this hex has no ':' or line end; it is the upper-case hex of
			// data, CRC included.
			hexFrame = StringUtils.convertBytesToHex(data).trim().toUpperCase();
	   }
   }
   
  
   /**
    * Describes the object as a string.
    * @return This objects sending message fields described as a string.
    */
   public String toString()
   {
	   buildFrame();
       return super.toString();
   }
   
   public final String getDataHex()
   {
	   // data stays null until a frame is built, so the frame is rebuilt before the dump.
	   buildFrame();
	   return super.getDataHex();
   }
   
  public final String getHexFrame()
  {
  	return hexFrame;
  }
  
  public final int getChecksum()
  {
	  // Chooses by the current mode, so it matches the last frame only if the mode has not changed
	  // since. The LRC byte is sign-extended, so 0xEA returns -22.
	  if (SerialConnection.getInstance().isAsciiMode()) 
		{
	  		return checksumByte;
		}
	  else
	  {
		  return crc;
	  }
  }
}
