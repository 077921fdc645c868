/*
 * Renders tree leaves that name chart series with a color swatch from ProcessChart, and picks
 * folder icons by kind. For a leaf, it finds the top-level node whose text matches the leaf's
 * parent and builds a series key from that node's user object. A DataLogger object supplies the
 * key through getChannelName, and a String object is joined to a channel number with a dot. The
 * renderer reuses its leaf icon across rows: once a ColorSwatchIcon is set, later rows recolor it
 * instead of replacing it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

public final class DeviceTreeRenderer extends DefaultTreeCellRenderer {
    /**
     * Values for kind. The code tests kind against the literal 0, the value of TYPE_ROOT, for the
     * grey RS SP rule and the text folder icon.
     */
    public static int TYPE_ROOT				= 0;
    public static int TYPE_DEVICE			= 1;
    /**
     * Supplies the series colors and hasExtra, the test behind the grey RS SP swatch.
     */
    private ProcessChart colors 			= null;
    private int 	kind					= 0;
    
    public DeviceTreeRenderer(int kind, ProcessChart colors) {
        super();
        this.kind = kind;
        this.colors = colors;
        
        Color selectHighlight = Color.RED;
    }

    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // DefaultTreeCellRenderer returns itself, so this cast yields this object, and icon
        // changes carry over to every row painted later.
        DeviceTreeRenderer renderer = (DeviceTreeRenderer) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        if (leaf) {
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        	String nodeKey = null;
        	Object nodeObject = null;

        	// find the top-level node that owns this leaf
        	for (int i = 0; i < root.getChildCount(); i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode)root.getChildAt(i);
				if (((DefaultMutableTreeNode)value).getParent().toString().equals(child.toString())) {
					nodeObject = child.getUserObject();
					break;
				}
			}

            // Series map to channels: PV to CHANNEL_1, SP to 0, RS SP to CHANNEL_4, CVH to
            // CHANNEL_2 and CVC to CHANNEL_3. A leaf with any other text keeps whatever color the
            // shared swatch last had.
            if (nodeObject instanceof DataLogger) {
            	final DataLogger device = (DataLogger) nodeObject;

                // Recolors the existing swatch in place; a new swatch is made only while the leaf
                // icon is not yet a ColorSwatchIcon.
                if (renderer.getLeafIcon() instanceof ColorSwatchIcon) {
                    if (value.toString().equals(ProcessChart.SERIES_PV)) {
                    	((ColorSwatchIcon) renderer.getLeafIcon()).setColor(colors.getSeriesColor(device.getChannelName(DataLogger.CHANNEL_1)));
                    } else if (value.toString().equals(ProcessChart.SERIES_SP)) {
                		((ColorSwatchIcon) renderer.getLeafIcon()).setColor(colors.getSeriesColor(device.getChannelName(0)));
                	} else if (value.toString().equals(ProcessChart.SERIES_RS_SP)) {
                    	((ColorSwatchIcon) renderer.getLeafIcon()).setColor(colors.getSeriesColor(device.getChannelName(DataLogger.CHANNEL_4)));
                	} else if (value.toString().equals(ProcessChart.SERIES_CVH)) {
                		((ColorSwatchIcon) renderer.getLeafIcon()).setColor(colors.getSeriesColor(device.getChannelName(DataLogger.CHANNEL_2)));
                	} else if (value.toString().equals(ProcessChart.SERIES_CVC)) {
                		((ColorSwatchIcon) renderer.getLeafIcon()).setColor(colors.getSeriesColor(device.getChannelName(DataLogger.CHANNEL_3)));
                	}
                } else if (value.toString().equals(ProcessChart.SERIES_PV))
                    renderer.setLeafIcon(new ColorSwatchIcon(colors.getSeriesColor(device.getChannelName(DataLogger.CHANNEL_1))));
                else if (value.toString().equals(ProcessChart.SERIES_SP))
                    renderer.setLeafIcon(new ColorSwatchIcon(colors.getSeriesColor(device.getChannelName(0))));
                else if (value.toString().equals(ProcessChart.SERIES_RS_SP))
                	renderer.setLeafIcon(new ColorSwatchIcon(colors.getSeriesColor(device.getChannelName(DataLogger.CHANNEL_4))));
                else if (value.toString().equals(ProcessChart.SERIES_CVH))
                    renderer.setLeafIcon(new ColorSwatchIcon(colors.getSeriesColor(device.getChannelName(DataLogger.CHANNEL_2))));
                else if (value.toString().equals(ProcessChart.SERIES_CVC))
                    renderer.setLeafIcon(new ColorSwatchIcon(colors.getSeriesColor(device.getChannelName(DataLogger.CHANNEL_3))));
            } else {
				// Anything that is not a DataLogger must be a String or null, or this cast throws
				// ClassCastException. The key becomes this string, a dot, and the channel; for
				// example, key "A" with SP gives "A.0".
				nodeKey = (String)nodeObject;

                if (renderer.getLeafIcon() instanceof ColorSwatchIcon) {
                    if (value.toString().equals(ProcessChart.SERIES_PV))
                    	((ColorSwatchIcon) renderer.getLeafIcon()).setColor(colors.getSeriesColor(nodeKey + "." + DataLogger.CHANNEL_1));
                    else if (value.toString().equals(ProcessChart.SERIES_SP))
                    	((ColorSwatchIcon) renderer.getLeafIcon()).setColor(colors.getSeriesColor(nodeKey + ".0"));
                    else if (value.toString().equals(ProcessChart.SERIES_RS_SP)) {
                    	// RS SP turns grey only when the chart has no extra data for this key and
                    	// kind is not TYPE_DEVICE; for example, kind 0 with hasExtra false gives
                    	// grey.
                    	if (!colors.hasExtra(nodeKey) && kind != TYPE_DEVICE)
                    		((ColorSwatchIcon) renderer.getLeafIcon()).setColor(Color.GRAY);
                    	else
                    		((ColorSwatchIcon) renderer.getLeafIcon()).setColor(colors.getSeriesColor(nodeKey + "." + DataLogger.CHANNEL_4));
                    } else if (value.toString().equals(ProcessChart.SERIES_CVH))
                    	((ColorSwatchIcon) renderer.getLeafIcon()).setColor(colors.getSeriesColor(nodeKey + "." + DataLogger.CHANNEL_2));
                    else if (value.toString().equals(ProcessChart.SERIES_CVC))
                    	((ColorSwatchIcon) renderer.getLeafIcon()).setColor(colors.getSeriesColor(nodeKey + "." + DataLogger.CHANNEL_3));
                } else if (value.toString().equals(ProcessChart.SERIES_PV))
                    renderer.setLeafIcon(new ColorSwatchIcon(colors.getSeriesColor(nodeKey + "." + DataLogger.CHANNEL_1)));
                else if (value.toString().equals(ProcessChart.SERIES_SP))
                    renderer.setLeafIcon(new ColorSwatchIcon(colors.getSeriesColor(nodeKey + ".0")));
                else if (value.toString().equals(ProcessChart.SERIES_RS_SP)) {
                	if (!colors.hasExtra(nodeKey) && kind != TYPE_DEVICE)
                		renderer.setLeafIcon(new ColorSwatchIcon(Color.GRAY));
                	else
                		renderer.setLeafIcon(new ColorSwatchIcon(colors.getSeriesColor(nodeKey + "." + DataLogger.CHANNEL_4)));
                } else if (value.toString().equals(ProcessChart.SERIES_CVH))
                    renderer.setLeafIcon(new ColorSwatchIcon(colors.getSeriesColor(nodeKey + "." + DataLogger.CHANNEL_2)));
                else if (value.toString().equals(ProcessChart.SERIES_CVC))
                    renderer.setLeafIcon(new ColorSwatchIcon(colors.getSeriesColor(nodeKey + "." + DataLogger.CHANNEL_3)));
        	}

            // This runs for every leaf. Kind 0 with an RS SP leaf and no extra data gets a grey
            // swatch and grey text, which overrides the choices above.
            if (kind == 0 && value.toString().equals(ProcessChart.SERIES_RS_SP) && !colors.hasExtra(nodeKey)) {
            	renderer.setLeafIcon(new ColorSwatchIcon(Color.GRAY));
            	renderer.setForeground(Color.GRAY);
            } else {
            	if (nodeKey != null)
            		renderer.setLeafIcon(new ColorSwatchIcon(colors.getSeriesColor(nodeKey + "." + DataLogger.CHANNEL_4)));
            	// Black text is set here for every other leaf, so grey text from an earlier row
            	// does not carry over.
            	renderer.setForeground(Color.BLACK);
            }
		}

        // Both folder states use the same image, which is reloaded on every call: text.png for
        // kind 0 and device.png otherwise.
        if (kind == 0) {
        	renderer.setClosedIcon(new ImageIcon(ResourceLoader.loadImage("apps/images/text.png")));
            renderer.setOpenIcon(new ImageIcon(ResourceLoader.loadImage("apps/images/text.png")));
        } else {
        	renderer.setClosedIcon(new ImageIcon(ResourceLoader.loadImage("apps/images/device.png")));
            renderer.setOpenIcon(new ImageIcon(ResourceLoader.loadImage("apps/images/device.png")));
        }

        // Returns the shared renderer itself, configured for this row.
        return renderer;
    }
}
