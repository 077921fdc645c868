package unnamed;

/**
 * A blank logger to be used when you don't know what model
 *   the instrument/controller is.
 */
public final class UnknownLogger extends DataLogger
{ 
   public UnknownLogger()
   {
      // Id 0 and no device, so the constructor skips startLogging. getLabel falls back to "Solo".
      super(0, null);
   }
 
   @Override
   public final String getBaseName()
   {
      StringBuilder buffer = new StringBuilder("SLUnknown");
      return buffer.toString();
   }


   @Override
   public final String toString()
   {
      return getBaseName();
   }
}
