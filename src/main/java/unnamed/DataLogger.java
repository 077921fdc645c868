package unnamed;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * A data logger writes the values read from a device to a CSV log.
 */
public abstract class DataLogger implements Serializable
{
   /*============================================================================
   CONSTANTS
   ============================================================================*/
   public static int CHANNEL_0 = 0;
   public static int CHANNEL_1 = 1;
   public static int CHANNEL_2 = 2;
   public static int CHANNEL_3 = 3;
   public static int CHANNEL_4 = 4;  
   
   private static String LABEL_SP = "SP";
   private static String LABEL_PV = "PV";
   private static String LABEL_CVH = "CVH";
   private static String LABEL_CVC = "CVC";
   private static String LABEL_RS_SP = "RS_SP";
   
   public static int DEFAULT_ID = 0;
   public static int UNASSIGNED = -1;
   
   /*============================================================================
   ATTRIBUTES
   ============================================================================*/
   
   /** The address of the logger. */ 
   protected int unitId = 0; 
   
   /** The device controller of the logger. */
   protected DeviceController device = null;
   
   /** The channels present on the logger. */
   private LinkedList channels = null;
   
   /** The five channels of the logger. */
   private LogChannel channel0 = null;    
   private LogChannel channel4 = null;   
   private LogChannel channel1 = null;   
   private LogChannel channel2 = null;  
   private LogChannel channel3 = null;
   
   /** Flag that reflects whether the device is actively being logged. */ 
   private boolean logging = false;     
   
   /** Output writer for the log. */
   private BufferedWriter writer = null;   
   
   /** Sample counter */
   private int sampleCounter = 1;
   
   /*============================================================================
   METHODS
   ============================================================================*/
   /**
    * Constructs a data logger with the specified unit id and device controller.
    * @param anId The unit id of the logger.
    * @param aDeviceController The device controller that accesses the baseunit.
    */
   protected DataLogger(int anId, DeviceController aDeviceController)
   {
      // Channels are added in index order, so getChannels lists channel 0 first and position
      // matches each channel's index.
      unitId = anId;
      
      channels = new LinkedList();
      channel0 = new LogChannel(this, 0);
      channel1 = new LogChannel(this, CHANNEL_1);
      channel2 = new LogChannel(this, CHANNEL_2);
      channel3 = new LogChannel(this, CHANNEL_3);
      channel4 = new LogChannel(this, CHANNEL_4);
      channels.add(channel0);
      channels.add(channel1);
      channels.add(channel2);
      channels.add(channel3);
      channels.add(channel4);
      device = aDeviceController;
      // Logging starts during construction, so the header is written before any subclass field is
      // set. When anId is UNASSIGNED, startLogging returns without opening anything.
      if (device != null)
         startLogging();
   }
   
   /** Allow for an unknown type of logger object. */
   protected DataLogger(DeviceController aDeviceController)
   {
      // This constructor never starts logging and leaves unitId at 0. NamedLogger depends on that,
      // because its getLabel reads name, which is assigned only after this returns.
      channels = new LinkedList();
      channel0 = new LogChannel(this, 0);
      channel1 = new LogChannel(this, CHANNEL_1);
      channel2 = new LogChannel(this, CHANNEL_2);
      channel3 = new LogChannel(this, CHANNEL_3);
      channel4 = new LogChannel(this, CHANNEL_4);
      channels.add(channel0);
      channels.add(channel1);
      channels.add(channel2);
      channels.add(channel3);
      channels.add(channel4);
      device = aDeviceController;
   }
   
   /**
    * Opens a new log file.
    * @param aFile The path to store the log.
    */
   public final void openLog(File aFile)
   {   
      // A plain file is overwritten, while a directory gets a generated file name inside it.
      // The previous writer is closed first. Failures are only logged.
      try 
      {
         if (writer != null)
            writer.close();
         // Check to see if the file is a directory
         if (!aFile.isDirectory())
         {
            writer = new BufferedWriter(new FileWriter(aFile, false));
         }
         else
         {
            // buildFileName reads device.lastUpdate, so this branch needs a device.
            writer = new BufferedWriter(new FileWriter(aFile + 
               File.separator + buildFileName(), false));
         }
      } 
      catch (IOException e)
      {
         AppLogger.logError(e);
      }      
   }
   
   /** @return True if the device is logging. */
   public final boolean isLogging()
   {
      return logging;
   }
   
   /**
    * Starts the logging process by opening the log file and writing the header
    * if the file is empty.
    */
   public final void startLogging()
   { 
      // If the unit is unassigned, then log nothing
      if (unitId == UNASSIGNED)
         return;
      
      // The log is opened for append, so restarting with the same file keeps the rows it already
      // holds.
      SerialSettings settings = SerialSettings.getInstance();
      try 
      {
         // Check to see if the file is a directory
         File aFile = null;
         if (!new File(settings.getLogPath()).isDirectory())
         {
            aFile = new File(settings.getLogPath());
         }
         else
         {
            aFile = new File(settings.getLogPath() + File.separator + buildFileName());
         }
        
         // A writer that is still open is closed before the log is opened again.
         if (writer != null)
            writer.close();
         writer = new BufferedWriter(new FileWriter(aFile, true));
         
         // Write the header if this is a new empty file
         if (aFile.length() == 0)
         {
            // The leading comma leaves an empty header cell over the first column that logSample
            // writes (lastUpdate). The five labels follow in the same order as the values written
            // per row.
            writer.write(
               "," + 
               getLabel() + "." + LABEL_PV + "," + 
               getLabel() + "." + LABEL_SP + "," +
               getLabel() + "." + LABEL_CVH + "," +
               getLabel() + "." + LABEL_CVC + "," +
               getLabel() + "." + LABEL_RS_SP);
            writer.newLine();
         }                  
         // This is reached only after the writer opened and any header was written. On an
         // exception logging stays false, so logSample writes no rows.
         logging = true;
      } 
      catch (FileNotFoundException e)
      {
         // Handle the disconnect action
         BaseAction action = DisconnectAction.getInstance();
         // The disconnect action is fired as if invoked from the UI. Its action command is used,
         // or its name when no command is set.
         String key = (String)action.getValue(Action.ACTION_COMMAND_KEY);
         if (key == null)
            key = (String)action.getValue(Action.NAME);
         action.actionPerformed(new ActionEvent(action, 
            ActionEvent.ACTION_PERFORMED, key));
         
         // Show dialog
         JOptionPane.showMessageDialog(FrameUtils.getMainFrame(), 
            "Error writing log. Verify that the file/folder still exists "
            + "" + "and the permissions are correct.", "Error", 
            JOptionPane.ERROR_MESSAGE);         
         AppLogger.logError(e);
      }
      catch (IOException e)
      {
         AppLogger.logError(e);
      }
   }

   /** Stops the logging process. */
   public final void stopLogging()
   {
      try
      {
         // Cleared before flushing, so a failing flush or close still leaves the logger marked as
         // not logging. Needs a writer that was opened earlier.
         logging = false;
         writer.flush();
         writer.close();
      }
      catch (IOException e)
      {
         AppLogger.logError(e);
      }  
   }
   
   /**
    * Helper method for generating a file name.
    * @return The name of the next log file.
    */
   private String buildFileName()
   {
      StringBuilder buffer = new StringBuilder().append(getLabel()).append("_");
      // Gives label, then "_", then time on a 24-hour clock, then "_", then month-day-year, then
      // ".csv".
      SimpleDateFormat formatter = new SimpleDateFormat("HHmmss_MM-dd-yyyy");
      buffer.append(formatter.format(device.lastUpdate)).append(".csv");
      return buffer.toString();
   }
   
   /**
    * Enables/disables log polling.
    * @param enabled True to start polling this logger, false otherwise.
    */
   public final void setEnabled(boolean enabled) 
   {
      if (device != null)
         this.device.setAutoRefresh(enabled);
   }
   
   /**
    * @return The current number of sample that the logger has.
    */
   public final int getAddress()
   {
      // Needs a device.
      return device.getAddress();
   }
   
   /**
    * @return True if the logger has empty sample memory.
    */
   public final boolean isEmpty()
   {
      return device.getAddress() == 0;
   }   
   
   /**
    * @return The label this channel is identified by.
    */
   public String getLabel()
   {
      return "Solo";
   }
   
   /**
    * Returns the device identification string.
    * @return "SL" followed by the model of the device in hex, or an empty string
    *   if there is no device.
    */
   public final String getDeviceId()
   {
      // A model of 0x4848 gives "SL4848".
      if (device != null)
         return "SL" + Integer.toHexString(device.getModel());
      else
         return "";
   }
   
   public final DeviceController getDevice()
   {
      return device;
   }
   
   /**
    * @return True if this logger is multi-register.
    */
   public final boolean isMultiRegister()
   {
      // Only Logger4848, Logger4896 and Logger9696 return true.
      if ((this instanceof Logger4848) || (this instanceof Logger4896) || 
         (this instanceof Logger9696))
         return true;
         
      return false;
   }
   
   /**
    * Same test as isMultiRegister.
    */
   public final boolean isMultiRegisterType()
   {
      if ((this instanceof Logger4848) || (this instanceof Logger4896) || 
         (this instanceof Logger9696))
         return true;
         
      return false;
   }      
   
   /**
    * Reads the device and, once every sample rate period, adds PV, SP, CVH, CVC,
    * and RS_SP to the log.
    * @return <code>true</code> if reading the device was successful. 
    *   <code>false</code> otherwise.
    */
   public final boolean logSample()
   { 
      boolean bSuccess = device.readMonitors();
      try 
      {       
         // The setting is in milliseconds. For example, 5000 ms gives 5, so one row is written on
         // every fifth call: the counter runs 1 to 5 and then resets to 1. Any rate below 2000 ms
         // gives 0 or 1, and then every call writes.
         int rate = SerialSettings.getInstance().getSampleRate() / 1000;
         if (sampleCounter == rate || sampleCounter > rate)
         {
            // Write to the log file if successful and logging
            if (bSuccess && logging && (writer != null))           
            {
               writer.write(
                     device.lastUpdate + "," + 
                     device.getProcessValue() + "," + 
                     device.getSetValue() + "," + 
                     device.getHeatOutput() + "," + 
                     device.getCoolOutput() + "," +
                     device.getRampSetPoint());
               writer.newLine();
               // Flushed per row so the file holds every written sample even if stopLogging is
               // never reached.
               writer.flush();
            }   
            sampleCounter = 1;
         }
         else
         {
            sampleCounter++;
         }  
      } 
      catch (IOException e)
      {
         AppLogger.logError(e);
      }
      return bSuccess;
   }      
   
   /**
    * Passes the given ramp/soak start pattern to the device.
    * @param aPattern The pattern to start from.
    */
   public final void setActivePattern(int aPattern)
   {
      device.setActivePage(aPattern);
   }
   
   /**
    * Writes a value to the specified register on the device.
    * @param aSymbol The symbol of the register to write.
    * @param aValue The value to write.
    * @return True if the write operation was successful.
    */
   public final boolean setValue(String aSymbol, Number aValue)
   {
      return device.writeNamed(aSymbol, aValue);
   }
      
   /**
    * @return A list of the channels that the logger has.
    */
   public final List getChannels()
   {
      // Returns the internal list itself, so callers that change it change this logger's channels.
      return channels;
   }
   
   /**
    * Retrieves the channel name for the channel specified.
    * @param aChannel The channel of interest, one of the CHANNEL_x values.
    * @return The name of the channel, or null if there is no such channel.
    */
   public final String getChannelName(int aChannel)
   {
      // Any index outside 0 to 4 gives null.
      String name = null;
      if (aChannel == 0)
         name = channel0.getName();
      else if (aChannel == CHANNEL_1)
         name = channel1.getName();
      else if (aChannel == CHANNEL_2)
         name = channel2.getName();
      else if (aChannel == CHANNEL_3)
         name = channel3.getName();
      else if (aChannel == CHANNEL_4)
         name = channel4.getName();
     
      return name;
   }
   
   /**
    * @return The base name of the logger.
    */
   public abstract String getBaseName();
}
