package unnamed;

/**
 * The <code>NamedLogger</code> class provides a data logger identified by a given name.
 */
public final class NamedLogger extends DataLogger
{
   /*============================================================================
   ATTRIBUTES
   ============================================================================*/  
   /** The name of this logger entity. */
   private String name = null;
   
   /*============================================================================
   METHODS
   ============================================================================*/  
   /**
    * Constructs a new <code>NamedLogger</code>.
    * @param aName The name of the instrument.
    */
   public NamedLogger(String aName, DeviceController aDeviceController) 
   {
      // The device-only constructor never starts logging, so the header is not built from getLabel
      // while name is still null.
      super(aDeviceController);
      
      name = aName;
   }
   
   /**
    * Returns the name and device address of the instrument (i.e., Solo-1).
    * @return The name and address of the instrument in the format "(name)-(address)".
    */   
   @Override
   public final String getLabel()
   {
      // Name "Solo" at address 1 gives "Solo-1". This label heads the CSV columns and starts the
      // log file name, and it needs a device.
      return name + "-" + device.getAddress();
   } 
   
   @Override
   public final String getBaseName()
   {
      // Channel names for this logger are therefore just "name.index".
      return name;
   }
   
   /**
    * Returns the name and device address of the instrument (i.e., Solo-1).
    * @return The name and address of the instrument in the format "(name)-(address)".
    */   
   @Override
   public final String toString()
   {
      return name + "-" + device.getAddress();
   }   
}
