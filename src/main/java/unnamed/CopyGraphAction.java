package unnamed;

import com.jidesoft.chart.util.ChartUtils;

import java.awt.event.ActionEvent;

/**
 * This class implements the Copy Graph action. This action places a copy of the
 * graph on the system clipboard.
 * From there it can be pasted into other applications.
 */
public final class CopyGraphAction extends BaseAction {

    private static CopyGraphAction instance = null;
    private ProcessChart graph = null;

    /**
     * The graph from the first call is kept. Later calls ignore their argument and return that
     * same action.
     */
    public static synchronized CopyGraphAction getInstance(ProcessChart graph) {
        if (instance == null) {
            instance = new CopyGraphAction(graph);
        }
        return instance;
    }

    
    private CopyGraphAction(ProcessChart graph) {
    	super("Copy Graph");
    	this.graph=graph;
    	
    }
    
    /**
     * Copies the graph image to the clipboard.
     * @param e the action event
     */
    @Override
    public void performAction(ActionEvent e) {
    	// Copies the chart given when the action was first created.
    	ChartUtils.copyImageToClipboard(graph);
    }
}
