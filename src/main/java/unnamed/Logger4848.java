/*
 * Names a DataLogger for the SL4848 model, which DataLogger counts as multi-register.
 */
package unnamed;

public final class Logger4848 extends DataLogger
{
   public Logger4848(int anId, DeviceController aDeviceController)
   {
      super(anId, aDeviceController);
   }
   
   @Override
   public final String getBaseName()
   {
      // The device address is already in the base name, and LogChannel appends it again: unit 2,
      // address 5, channel 1 gives "SL4848.2.5.5.1". Both calls need a non-null device.
      StringBuilder buffer = new StringBuilder("SL4848")
         .append(".").append(unitId).append(".").append(device.getAddress());
      return buffer.toString();
   }

   @Override
   public final String getLabel()
   {
      StringBuilder buffer = new StringBuilder("SL4848").append("-").append(
         device.getAddress());
      return buffer.toString();
   }
   
   @Override
   public final String toString()
   {
      StringBuilder buffer = new StringBuilder("SL4848").append("-").append(
         device.getAddress());
      return buffer.toString();
   }
}
