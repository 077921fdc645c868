/*
 * Names a DataLogger for the SL4896 model, which DataLogger counts as multi-register.
 */
package unnamed;

public final class Logger4896 extends DataLogger
{
   
   public Logger4896(int anId, DeviceController aDeviceController)
   {
      super(anId, aDeviceController);
   }
   
   @Override
   public final String getBaseName()
   {
      // The base name holds only the unit id; LogChannel adds the address and index, so unit 3,
      // address 4, channel 0 gives "SL4896.3.4.0".
      StringBuilder buffer = new StringBuilder("SL4896").append(".").append(unitId);
      return buffer.toString();
   }

   @Override
   public final String getLabel()
   {
      StringBuilder buffer = new StringBuilder("SL4896").append("-").append(
         device.getAddress());
      return buffer.toString();
   }
   
   @Override
   public final String toString()
   {
      StringBuilder buffer = new StringBuilder("SL4896").append("-").append(
         device.getAddress());
      return buffer.toString();
   }  
}
