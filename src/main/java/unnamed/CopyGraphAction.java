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
     * One shared action, which copies the graph of the latest call (the chart whose menu is shown).
     */
    public static synchronized CopyGraphAction getInstance(ProcessChart graph) {
        if (instance == null) {
            instance = new CopyGraphAction(graph);
        }
        instance.graph = graph;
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
    	// Copies the chart given by the latest getInstance call.
    	ChartUtils.copyImageToClipboard(graph);
    }
}
