package unnamed;

public final class Logger9696 extends DataLogger
{

   /**
    * Constructs a new logger with the given unit ID and device controller.
    * @param anId The unit ID of the controller.
    * @param aDeviceController The device controller of the logger.
    */
   public Logger9696(int anId, DeviceController aDeviceController)
   {
      super(anId, aDeviceController);
   }
   
   @Override
   public final String getBaseName()
   {
      // unitId 4 gives "SL9696.4".
      StringBuilder buffer = new StringBuilder("SL9696").append(".").append(unitId);
      return buffer.toString();
   }

   @Override
   public final String getLabel()
   {
      // Address 7 gives "SL9696-7". This is the text used in the CSV header and in the log file
      // name.
      StringBuilder buffer = new StringBuilder("SL9696").append("-").append(
         device.getAddress());
      return buffer.toString();
   }
   
   @Override
   public final String toString()
   {
      StringBuilder buffer = new StringBuilder("SL9696").append("-").append(
         device.getAddress());
      return buffer.toString();
   }  
}
