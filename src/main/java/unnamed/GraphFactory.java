/*
 * Static factory that builds chart and data-logger objects and passes UI text lookups on to
 * ResourceLoader; getInstance also offers a lazily created shared instance. createGraph opens a
 * DeviceController for the given index on the port of the shared SerialConnection and lets the
 * controller's getModel value pick the logger class. createDefaultGraph skips that query and
 * builds a Logger9696 marked DataLogger.UNASSIGNED.
 */
package unnamed;

public class GraphFactory {

    private static GraphFactory instance = null;

    /**
     * Gets a singleton instance of this class.
     * @return the singleton factory instance
     */
    public static synchronized GraphFactory getInstance() {
        if (instance == null) {
            instance = new GraphFactory();
        }
        return instance;
    }

    public static ProcessChart createModel(int index) {
        return new TrendChart();
    }

    public static DataLogger createGraph(int index) {
        DeviceController controller=new DeviceController(index, SerialConnection.getInstance().getPort());
        DataLogger graph = null;
        // Each recognised getModel value maps to one logger class, built with 0 and the same
        // controller; any other value yields an UnknownLogger, which is not given the controller.
        switch (controller.getModel()) {
            case 0x4824:
                graph = new Logger4824(0, controller);
                break;
            case 0x4848:
                graph = new Logger4848(0, controller);
                break;
            case 0x4896:
                graph = new Logger4896(0, controller);
                break;
            case 0x9696:
                graph = new Logger9696(0, controller);
                break;
            default:
                graph = new UnknownLogger();
            	break;
        }
        return graph;
    }

    public static DataLogger createTextGraph(String logName) {
    	// This controller is made with no index or port, unlike the ones in createGraph and
    	// createDefaultGraph.
    	NamedLogger namedLogger = new NamedLogger(logName, new DeviceController());
        return namedLogger;
    }
    
    public static DataLogger createDefaultGraph() {
        DeviceController controller=new DeviceController(SerialConnection.getInstance().getPort());
        DataLogger graph = null;
        graph = new Logger9696(DataLogger.UNASSIGNED, controller);
        return graph;
    }

    public static String getText(String textIdentifier, String defaultText) {
    	return ResourceLoader.getText(textIdentifier, defaultText);
    }

    /**
     * Get the text string associated with the specified identifier.
     * @param textIdentifier text identifier
     * @param defaultText text passed on to the lookup
     * @return the text string if found, or null
     */
    public static String findText(String textIdentifier, String defaultText) {
        String text = ResourceLoader.getText(textIdentifier, defaultText);
        // compareTo returning 0 means the strings are equal, so only the exact sentinel text
        // becomes null; text that merely contains it is returned as is.
        if (text == null || text.compareTo("UI Text Not Found") == 0) {
        	return null;
        }
    	return text;
    }
}
