/*
 * Runs one request/response exchange with a device. The constructor pairs a RequestMessage and a
 * ResponseMessage on the same port and command, and transact runs a SendTask on a shared scheduler
 * and waits a bounded time. The result is true only when the send and the receive both succeed and
 * the two messages share a port.
 */
package unnamed;

import Serialio.SerialPortLocal;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Transceiver 
{
	protected RequestMessage sender;
	protected ResponseMessage receiver;
	/**
	 * Static and single-threaded, so exchanges from every Transceiver run one at a time; daemon
	 * threads do not keep the JVM alive.
	 */
	private static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r);
		thread.setDaemon(true);
		return thread;
	});
	
   public Transceiver(int deviceId, SerialPortLocal port, DeviceController.Command functionType)
   {
	  assert port != null;
      sender = new RequestMessage(deviceId, port, functionType);
      receiver = new ResponseMessage(port, functionType);
   }
    
   public final int [] getRegisters()
   {
      return receiver.getRegisters();
   }
   
   final class SendTask implements Callable
   {
	   private Transceiver owner;
	   SendTask()
	   {
		   owner = Transceiver.this;
	   }
	   
		public final Object call()
		{
			boolean bSuccess = true;
			
			// Receive runs only after a successful send; a failed send prints the request hex
			// instead.
			if (bSuccess = owner.sender.send())
				bSuccess = owner.receiver.receive();
			else
				System.out.println("tx failed: " + owner.sender.getDataHex());
			
			return bSuccess;

		}
	}

   public final synchronized boolean transact() 
   {

	   boolean bSuccess = true;
	   
	   try 
	   {
		   // The exchange starts 50 ms after scheduling, and this time counts against the 1000 ms
		   // wait.
		   Future schedule = scheduler.schedule(new SendTask(), 50, TimeUnit.MILLISECONDS);
		   try
		   {
			   // A timeout here returns false and cancels the task, so it neither runs later nor
			   // keeps the shared thread.
			   bSuccess = (boolean) schedule.get(1000, TimeUnit.MILLISECONDS);
		   }
		   catch (Exception e) 
		   {
			   schedule.cancel(true);
			   AppLogger.logError(e);
			   return false;
			} 
	   }
	   catch (Exception e)
	   {
		   AppLogger.logError(e);
	   }
	      
	   // Report (non-verbose) if error sending/receiving
	   int bResult = 1
			   & ((this.receiver.getPort() == sender.getPort()) ? 1 : 0);
	   if (bResult==0)
		   System.out.println("Invaild");
	   
	   if(bResult!=0 && bSuccess) 
		   return true;
	   else
		   return false;
	}
   
   public final ResponseMessage getReceiver()
   {
      return receiver;
   }
   
   public final RequestMessage getSender()
   {
      return sender;
   }
   
}
