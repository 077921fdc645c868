/*
 * Names a DataLogger for the SL4824 model. Channel names are built from the base name, while log
 * headers and file names use the label.
 */
package unnamed;

public final class Logger4824 extends DataLogger
{   
   public Logger4824(int anId, DeviceController aDeviceController)
   {
      super(anId, aDeviceController);
   }
   
   @Override
   public final String getBaseName()
   {
      StringBuilder buffer = new StringBuilder("SL4824").append(".").append(unitId);
      return buffer.toString();
   }

   @Override
   public final String getLabel()
   {
      // Needs a non-null device; for example, address 7 gives "SL4824-7", so a new log starts with
      // the header column "SL4824-7.PV".
      StringBuilder buffer = new StringBuilder("SL4824").append("-").append(
         device.getAddress());
      return buffer.toString();
   }
   
   @Override
   public final String toString()
   {
      StringBuilder buffer = new StringBuilder("SL4824").append("-").append(
         device.getAddress());
      return buffer.toString();
   }
}
