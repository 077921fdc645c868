package unnamed;

import java.io.Serializable;

/**
 * The log channel represents one of the channels of a data logger.
 */
public final class LogChannel implements Serializable
{
   /*============================================================================
   ATTRIBUTES
   ============================================================================*/
   /** The owner of the channel. */
   private DataLogger owner = null;
   
   /**
    * Matches one of DataLogger's CHANNEL_x values, 0 to 4.
    */
   private int index = 0;
   
   /*============================================================================
   METHODS
   ============================================================================*/
   /** 
    * Constructs a log channel using the given arguments.
    * @param anOwner The logger assigned owner.
    * @param pIndex The index of the channel.
    */
   public LogChannel(DataLogger anOwner, int pIndex)
   {
      owner = anOwner;
      index = pIndex;
   }
 
   /**
    * @return The name of the channel.
    */
   public final String getName()
   {
      // A NamedLogger called "Oven" gives "Oven.2" for index 2. Other loggers insert the device
      // address: base "SL4824.1", address 3 and index 2 give "SL4824.1.3.2".
      if (owner instanceof NamedLogger)
      {
         return owner.getBaseName() + "." + index;
      }
      else
      {
         return owner.getBaseName() + "." + owner.getAddress() + "." + index;
      }
   } 
   
   public final int getIndex()
   {
      return index;
   }
}
