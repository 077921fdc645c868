/*
 * Shows a ProcessChart beside a check-box tree of the active devices, where each device node holds
 * five channel leaves that map to chart series. Releasing the mouse on the tree recomputes which
 * series are visible from the checked boxes, and a double click on a channel leaf recolours that
 * series. Three option boxes switch autoscale, line fill and tooltips on the chart.
 * updateDeviceTree keeps the tree nodes and chart series in step with the active device list, and
 * each value update from DeviceMonitor queues one refresh per device node on the event thread.
 * expandedPaths, filled by the expansion listener, lets updateDeviceTree re-expand nodes after the
 * tree model is reloaded.
 */
package unnamed;

import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.CheckBoxTreeSelectionModel;
import com.jidesoft.swing.JideScrollPane;
import com.serotonin.cdc.util.ArrayUtils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class GraphSettingsPanel extends BaseGraphPanel {
	/**
	 * The shared monitor that the constructor subscribes to for value updates.
	 */
	private DeviceMonitor deviceMonitor = null;
	/**
	 * Background of the three titled panels; the option check boxes use an equal colour that is
	 * built separately.
	 */
	private static Color BACKGROUND_COLOR = new Color(220,220,220);
	/**
	 * Devices whose tree nodes are currently expanded, each listed at most once; updateDeviceTree
	 * re-expands the staying nodes found here after it reloads the model.
	 */
	private List<DataLogger> expandedPaths = new ArrayList<DataLogger>();
	/**
	 * Hidden root with one child per device (its user object is a DataLogger), and each child
	 * holds five String leaves named after the chart series.
	 */
	private CheckBoxTree deviceTree;
	/**
	 * Posted through invokeLater so that one device's chart refresh runs on the event thread; an
	 * Exception is logged inside run rather than thrown into the event queue, and because each
	 * device gets its own task, one failing refresh does not stop the others.
	 */
	final class DeviceUpdateTask implements Runnable{
		private DataLogger device;

		public DeviceUpdateTask( final DataLogger device ){
			this.device = device;
		}

		@Override
		public final void run(){
			try{
				GraphSettingsPanel.this.chart.refreshSeriesLater(device);
			}
			catch( final Exception e ){
				AppLogger.logError(e);
			}
		}

	}
	private JideScrollPane chartScrollPane;
	/**
	 * Kept as fields because their listeners read their state and the end of the constructor syncs
	 * them with the chart; setRange also unticks autoscaleBox.
	 */
	private PlainCheckBox autoscaleBox;
	private PlainCheckBox lineFillBox;
	private PlainCheckBox toolTipBox;

	/**
	 * Ignores the event contents: any update queues one DeviceUpdateTask per device node in the
	 * tree at that moment, so with three devices shown, a single event causes three refreshes.
	 */
	private PropertyChangeListener propertyListener = new PropertyChangeListener(){

		@Override
		public final void propertyChange(final PropertyChangeEvent event){

			final DefaultTreeModel treeModel = (DefaultTreeModel)deviceTree.getModel();
			final DefaultMutableTreeNode root = (DefaultMutableTreeNode)treeModel.getRoot();
			for( int i = 0; i < root.getChildCount(); i++ ){
				final DefaultMutableTreeNode child = (DefaultMutableTreeNode)root.getChildAt(i);
				final DataLogger updatedDevice = (DataLogger)child.getUserObject();

				SwingUtilities.invokeLater(new DeviceUpdateTask(updatedDevice));
			}
		}
	};

	public GraphSettingsPanel(){
		GraphFactory.getInstance();
		// The chart is created first because the option listeners, the tree renderer and the
		// scroll pane all take it.
		chart = GraphFactory.createModel(0);
		// Autoranging starts on, and the autoscale box later follows this value through the sync
		// at the end of the constructor.
		chart.setAutoRangingFromY(true);

		final JPanel panel = new JPanel();
		panel.setBackground(BACKGROUND_COLOR);
		panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Trend", TitledBorder.LEADING, TitledBorder.TOP, null, Color.BLUE));

		final JPanel devicesPanel = new JPanel();
		devicesPanel.setBackground(BACKGROUND_COLOR);
		devicesPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Devices", TitledBorder.LEADING, TitledBorder.TOP, null, Color.BLUE));

		final JPanel optionsPanel = new JPanel();
		optionsPanel.setBackground(BACKGROUND_COLOR);
		optionsPanel.setBorder(new TitledBorder(null, "Trend Options", TitledBorder.LEADING, TitledBorder.TOP, null, Color.BLUE));
		// Outer layout: options sit above devices in a left column, and the Trend panel beside
		// them takes the extra width and height.
		final GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(optionsPanel, GroupLayout.PREFERRED_SIZE, 254, GroupLayout.PREFERRED_SIZE)
								.addComponent(devicesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(panel, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
								.addGap(5))
				);
		groupLayout.setVerticalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(groupLayout.createSequentialGroup()
										.addComponent(panel, GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
										.addGap(9))
										.addGroup(groupLayout.createSequentialGroup()
												.addComponent(optionsPanel, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(devicesPanel, GroupLayout.DEFAULT_SIZE, 134, Short.MAX_VALUE)
												.addContainerGap()))
				)
				);
		// No layout manager is used here, so each check box below is placed by its setBounds
		// coordinates.
		optionsPanel.setLayout(null);

		this.autoscaleBox = new PlainCheckBox();
		// On each click the chart's autoranging follows the box directly.
		this.autoscaleBox.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(final ActionEvent e)
			{
				chart.setAutoRangingFromY(autoscaleBox.isSelected());
			}
		});

		this.autoscaleBox.setText("Autoscale");
		// Overwritten at the end of the constructor by chart.isAutoRanging(), just as the other
		// two boxes are overwritten by their chart getters.
		this.autoscaleBox.setSelected(false);
		this.autoscaleBox.setBackground(new Color(220, 220, 220));
		this.autoscaleBox.setBounds(6, 18, 73, 23);
		optionsPanel.add(this.autoscaleBox);

		this.lineFillBox = new PlainCheckBox();
		this.lineFillBox.addActionListener(new ActionListener()
		{
			@Override
			public final void actionPerformed(final ActionEvent e)
			{
				chart.setLineFillEnabled(lineFillBox.isSelected());
			}
		});
		this.lineFillBox.setText("Line Fill");
		this.lineFillBox.setSelected(true);
		this.lineFillBox.setBackground(new Color(220, 220, 220));
		this.lineFillBox.setBounds(97, 18, 59, 23);
		optionsPanel.add(this.lineFillBox);

		this.toolTipBox = new PlainCheckBox();
		this.toolTipBox.addActionListener(new ActionListener()
		{
			@Override
			public final void actionPerformed(final ActionEvent e)
			{
				chart.setTooltipEnabled(toolTipBox.isSelected());
			}
		});
		this.toolTipBox.setText("Tool Tip");
		this.toolTipBox.setSelected(false);
		this.toolTipBox.setBackground(new Color(220, 220, 220));
		this.toolTipBox.setBounds(174, 18, 63, 23);
		optionsPanel.add(this.toolTipBox);
		final JScrollPane devicesScrollPane = new JScrollPane();
		final GroupLayout devicesLayout = new GroupLayout(devicesPanel);
		devicesLayout.setHorizontalGroup(
				devicesLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(devicesScrollPane, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 242, Short.MAX_VALUE)
				);
		devicesLayout.setVerticalGroup(
				devicesLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(devicesScrollPane, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)
				);
		this.deviceTree = new CheckBoxTree();
		devicesScrollPane.setViewportView(this.deviceTree);
		this.deviceTree.setScrollsOnExpand(true);

		// The root label is never seen because setRootVisible(false) is applied further down;
		// device nodes are added by updateDeviceTree.
		this.deviceTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("Solo Devices") {
		}));
		// Dig-in ties a device's box to its channel boxes, so checking a device checks all five
		// channels, and a device with only some channels checked reads as partially selected,
		// which mouseReleased relies on.
		this.deviceTree.setDigIn(true);
		this.deviceTree.setCellRenderer(new DeviceTreeRenderer(DeviceTreeRenderer.TYPE_DEVICE,chart));
		// This limits only the ordinary highlight to one row; the check marks live in the separate
		// CheckBoxTreeSelectionModel.
		this.deviceTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.deviceTree.addTreeExpansionListener(new TreeExpansionListener() {
			@Override
			public final void treeExpanded(final TreeExpansionEvent evt) {
				// The node that was toggled also becomes the highlighted row.
				deviceTree.setSelectionPath(evt.getPath());

				/* When a node is expanded we keep track of which ones are expanded to
				 * keep the GUI display the same after a tree update.
				 * A node expanded again is listed once.
				 */
				expandedPaths.remove((DataLogger)((DefaultMutableTreeNode)evt.getPath().getLastPathComponent()).getUserObject());
				expandedPaths.add((DataLogger)((DefaultMutableTreeNode)evt.getPath().getLastPathComponent()).getUserObject());
			}

			@Override
			public final void treeCollapsed(final TreeExpansionEvent evt) {
				deviceTree.setSelectionPath(evt.getPath());

				/* When a node is collapsed we keep track of which ones are expanded to
				 * keep the GUI display the same after a tree update.
				 */
				expandedPaths.remove((DataLogger) ((DefaultMutableTreeNode)evt.getPath().getLastPathComponent()).getUserObject());
			}
		});
		this.deviceTree.addMouseListener(new MouseListener() {
			public final void mousePressed(final MouseEvent e) {}

			public final void mouseExited(final MouseEvent e) {}

			public final void mouseEntered(final MouseEvent e) {}

			// A double click on a channel leaf opens a colour chooser for that series. The owning
			// device is the parent node of the leaf.
			public final void mouseClicked(final MouseEvent e) {
				final CheckBoxTree tree = (CheckBoxTree)e.getSource();
				// Acts only on a double click with exactly one highlighted row; the loop then
				// finds the device whose node is, by identity, the parent of that row.
				if ((e.getClickCount() == 2) && (tree.getSelectionRows().length == 1)) {
					final String value = tree.getSelectionPath().getLastPathComponent().toString();
					final DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
					final DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();

					DataLogger clickedDevice = null;
					for (int i = 0; i < root.getChildCount(); i++) {
						final DefaultMutableTreeNode deviceNode = (DefaultMutableTreeNode)root.getChildAt(i);
						if (tree.getSelectionPath().getParentPath().getLastPathComponent() == deviceNode) {
							clickedDevice = (DataLogger)deviceNode.getUserObject();
							break;
						}
					}
					// Each leaf name selects one channel constant and the chart getter for that
					// series' current colour, and the SERIES_NAME_0 branch passes channel 0 as a
					// literal. A name matching no branch does nothing. The chooser object serves
					// only as the parent component of the static showDialog, which returns null on
					// cancel, so the colour then stays unchanged.
					if (ProcessChart.SERIES_NAME_1.equals(value)) {
						JColorChooser chooser = new JColorChooser(chart.getSetPointColor());
						Color currentColor = chart.getSetPointColor();
						currentColor = JColorChooser.showDialog(chooser,
								"Choose Color",
								currentColor);
						if( currentColor != null )
							chart.setSeriesColor(DataLogger.CHANNEL_1,clickedDevice.getChannelName(DataLogger.CHANNEL_1), currentColor);
					} else if (ProcessChart.SERIES_NAME_0.equals(value)) {
						JColorChooser chooser = new JColorChooser(chart.getProcessColor());
						Color currentColor = chart.getProcessColor();
						currentColor = JColorChooser.showDialog(chooser,
								"Choose Color",
								currentColor);
						if( currentColor != null )
							chart.setSeriesColor(0, clickedDevice.getChannelName(0), currentColor);
					} else if (ProcessChart.SERIES_NAME_4.equals(value)) {
						JColorChooser chooser = new JColorChooser(chart.getRsSetPointColor());
						Color currentColor = chart.getRsSetPointColor();
						currentColor = JColorChooser.showDialog(chooser,
								"Choose Color",
								currentColor);
						if( currentColor != null )
							chart.setSeriesColor(DataLogger.CHANNEL_4, clickedDevice.getChannelName(DataLogger.CHANNEL_4), currentColor);
					} else if (ProcessChart.SERIES_NAME_2.equals(value)) {
						JColorChooser chooser = new JColorChooser(chart.getControlHColor());
						Color currentColor = chart.getControlHColor();
						currentColor = JColorChooser.showDialog(chooser,
								"Choose Color",
								currentColor);
						if( currentColor != null )
							chart.setSeriesColor(DataLogger.CHANNEL_2, clickedDevice.getChannelName(DataLogger.CHANNEL_2), currentColor);
					} else if (ProcessChart.SERIES_NAME_3.equals(value)) {
						JColorChooser chooser = new JColorChooser(chart.getControlCColor());
						Color currentColor = chart.getControlCColor();
						currentColor = JColorChooser.showDialog(chooser,
								"Choose Color",
								currentColor);
						if( currentColor != null )
							chart.setSeriesColor(DataLogger.CHANNEL_3, clickedDevice.getChannelName(DataLogger.CHANNEL_3), currentColor);
					}
				}
			}

			public final void mouseReleased(final MouseEvent e)
			{
				// The row under the pointer is highlighted only when it is not a collapsed node,
				// and the selRow >= 0 guard keeps a click outside any row from reaching
				// setSelectionRow.
				final int selRow = deviceTree.getRowForLocation(e.getX(), e.getY());
				if( !deviceTree.isCollapsed(selRow) ){
					final TreePath selPath = deviceTree.getPathForLocation(e.getX(), e.getY());
					deviceTree.setSelectionPath(selPath);

					if( selRow >= 0 ){
						deviceTree.setSelectionRow(selRow);
					}
				}

				// Visibility is rebuilt from the check marks on every release; with nothing
				// checked, every series is hidden.
				final CheckBoxTreeSelectionModel selectionModel = deviceTree.getCheckBoxTreeSelectionModel();
				if( !selectionModel.isSelectionEmpty() ){
					final DefaultTreeModel model = (DefaultTreeModel)deviceTree.getModel();
					final DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();

					// When the lead checked path is the root itself, every device's series are
					// shown and the row counter is not used.
					final TreePath leadPath = selectionModel.getLeadSelectionPath();
					int[] rows;
					// one counter walks the visible rows of devices and channels
					int r = 0;
					for( int i = 0, len = root.getChildCount(); i < len; i++ ){
						final DefaultMutableTreeNode child = (DefaultMutableTreeNode)root.getChildAt(i);
						final DataLogger device = (DataLogger)child.getUserObject();
						if( leadPath.getParentPath() == null )
							chart.showSeries(device);
						else{

							// A collapsed device that is only partly checked has no visible
							// channel rows to read, so it uses just its own row and its series
							// stay as they were.
							if( selectionModel.isPartiallySelected(new TreePath(child.getPath())) &&
									deviceTree.isCollapsed(new TreePath(child.getPath())) ){
								r++;
								continue;
							}

							// Rows of all checked paths; contains is true when the device node's
							// own row is among them, and then all five of its channels stay
							// visible.
							rows = selectionModel.getRowMapper().getRowsForPaths(selectionModel.getSelectionPaths());
							Arrays.asList(rows).indexOf(-1);
							final boolean contains = ArrayUtils.contains(rows,r);

							r++;
							// A collapsed, unchecked device hides all five of its series and uses
							// one row.
							if( deviceTree.isCollapsed(new TreePath(child.getPath())) && !contains ){
								chart.setSeriesVisible(device.getChannelName(DataLogger.CHANNEL_1), false);
								chart.setSeriesVisible(device.getChannelName(0), false);
								chart.setSeriesVisible(device.getChannelName(DataLogger.CHANNEL_4), false);
								chart.setSeriesVisible(device.getChannelName(DataLogger.CHANNEL_2), false);
								chart.setSeriesVisible(device.getChannelName(DataLogger.CHANNEL_3), false);



							}else{
								// Example: an expanded, unchecked device at row 0 has its leaves
								// at rows 1 to 5 in the order SERIES_NAME_1, 0, 4, 2, 3. With rows
								// {1, 3} checked, channel 1 and channel 4 are shown and the rest
								// hidden, and r ends at 6 for the next device. A checked device
								// keeps all five flags true.
								boolean visibleChan1,visibleChan0,visibleChan4,visibleChan2,visibleChan3;
								visibleChan1=visibleChan0=visibleChan4=visibleChan2=visibleChan3=true;
								if(!contains){
									visibleChan1 = ArrayUtils.contains(rows, r++);
									visibleChan0 = ArrayUtils.contains(rows, r++);
									visibleChan4 = ArrayUtils.contains(rows, r++);
									visibleChan2 = ArrayUtils.contains(rows, r++);
									visibleChan3 = ArrayUtils.contains(rows, r++);
								}else{
									// a checked device shows all its channels; skip its expanded channel rows
									if(!deviceTree.isCollapsed(new TreePath(child.getPath()))){
										r += 5;
									}
								}
								chart.setSeriesVisible(device.getChannelName(DataLogger.CHANNEL_1), visibleChan1);
								chart.setSeriesVisible(device.getChannelName(0), visibleChan0);
								chart.setSeriesVisible(device.getChannelName(DataLogger.CHANNEL_4), visibleChan4);
								chart.setSeriesVisible(device.getChannelName(DataLogger.CHANNEL_2), visibleChan2);
								chart.setSeriesVisible(device.getChannelName(DataLogger.CHANNEL_3), visibleChan3);


							}
						}
					}
				} else
					chart.hideAllSeries();
			}
		});

		this.deviceTree.setEditable(false);
		this.deviceTree.setRootVisible(false);
		this.deviceTree.setShowsRootHandles(true);
		devicesPanel.setLayout(devicesLayout);

		this.chartScrollPane = new JideScrollPane();
		this.chartScrollPane.setViewportView(this.chart);

		final GroupLayout trendLayout = new GroupLayout(panel);
		trendLayout.setHorizontalGroup(
				trendLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(trendLayout.createSequentialGroup()
						.addComponent(this.chartScrollPane, GroupLayout.DEFAULT_SIZE, 438, Short.MAX_VALUE)
						.addContainerGap())
				);
		trendLayout.setVerticalGroup(
				trendLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(this.chartScrollPane, GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)

				);
		panel.setLayout(trendLayout);



		setLayout(groupLayout);
		// fill the tree with the devices that exist now
		updateDeviceTree();

		this.deviceMonitor = DeviceMonitor.getInstance();



		// Only prop.value.updated events reach propertyListener, which then refreshes every device
		// node.
		this.deviceMonitor.addListener(
				"prop.value.updated",
				this.propertyListener);

		// setSelected does not fire action listeners, so these lines only update the boxes to the
		// chart's state and leave the chart untouched.
		this.autoscaleBox.setSelected(chart.isAutoRanging());
		this.lineFillBox.setSelected(chart.isLineFillEnabled());
		this.toolTipBox.setSelected(chart.isTooltipEnabled());


	}

	/**
	 * A fixed range turns autoranging off. Because setSelected does not fire the box's action
	 * listener, the chart is configured directly with the same flag.
	 */
	@Override
	public void setRange(final double min, final double max) {
		this.autoscaleBox.setSelected(false);
		chart.configureRanging(false, min, max);
	}

	/*
	 * Brings the device nodes of the tree and the chart series in line
	 * with the active devices.
	 */
	public final void updateDeviceTree() {
		final DevicesPanel tabManager = (DevicesPanel)DevicesPanel.getInstance();

		// Grab all the active devices...
		final List<DataLogger> devices = DeviceTabPane.getActiveDevices();
		final DefaultTreeModel treeModel = (DefaultTreeModel)this.deviceTree.getModel();
		DefaultMutableTreeNode root, child;
		root = (DefaultMutableTreeNode)treeModel.getRoot();

		// If there are no active devices the tree and the chart are cleared.
		if( root.getChildCount() > 0 && devices.size() == 0 ){
			root.removeAllChildren();
			treeModel.reload();
			chart.clearSeries();
			return;
		}

		// Each matched device is removed from the devices list, so after this loop the list holds
		// only devices that have no node yet; matching uses equals through contains.
		final Enumeration<?> s = root.children();
		// Removal waits until the enumeration ends, so the children being walked do not change
		// mid-walk.
		final List<DefaultMutableTreeNode> nodesToLeave = new ArrayList<DefaultMutableTreeNode>();
		final List<DefaultMutableTreeNode> nodesToStay = new ArrayList<DefaultMutableTreeNode>();

		// for every device node
		while( s.hasMoreElements() ){
			child = (DefaultMutableTreeNode)s.nextElement();
			final DataLogger device = (DataLogger)child.getUserObject();

			/* If this existing device is in the list of devices
			 * this node can stay. If not, this node must go.
			 */
			if( devices.contains(device) ){
				devices.remove(device);

				nodesToStay.add(child);
			}
			else
				nodesToLeave.add(child);
		}

		/* Remove the leaving nodes from the tree and clear and remove
		 * the chart models of their devices.
		 */
		for( final DefaultMutableTreeNode leavingChild : nodesToLeave ){
			// removeNodeFromParent fires a removal event for this node alone, so other nodes keep
			// their expanded state, unlike the reload used when adding.
			treeModel.removeNodeFromParent(leavingChild);

			final ProcessChart chart = this.chart;
			final DataLogger device = (DataLogger)leavingChild.getUserObject();

			final DefaultChartModel channel1Model = (DefaultChartModel)chart.getModel(device.getChannelName(DataLogger.CHANNEL_1));
			final DefaultChartModel channel0Model = (DefaultChartModel)chart.getModel(device.getChannelName(0));
			final DefaultChartModel channel4Model = (DefaultChartModel)chart.getModel(device.getChannelName(DataLogger.CHANNEL_4));
			final DefaultChartModel channel2Model = (DefaultChartModel)chart.getModel(device.getChannelName(DataLogger.CHANNEL_2));
			final DefaultChartModel channel3Model = (DefaultChartModel)chart.getModel(device.getChannelName(DataLogger.CHANNEL_3));
			channel1Model.clearPoints();
			channel0Model.clearPoints();
			channel4Model.clearPoints();
			channel2Model.clearPoints();
			channel3Model.clearPoints();
			chart.removeModel(channel1Model);
			chart.removeModel(channel0Model);
			chart.removeModel(channel4Model);
			chart.removeModel(channel2Model);
			chart.removeModel(channel3Model);
		}

		/* Whatever is left in the "devices" list is not in the tree yet
		 * and a node needs to be added to the tree to reflect this change.
		 */
		for( final DataLogger device : devices ){

			// Leaves are added in the fixed order SERIES_NAME_1, 0, 4, 2, 3. mouseReleased counts
			// rows in this order to map checked rows to channels, so changing the order means
			// changing that walk too.
			root.add(new DefaultMutableTreeNode(device){
				{
					add(new DefaultMutableTreeNode(ProcessChart.SERIES_NAME_1));
					add(new DefaultMutableTreeNode(ProcessChart.SERIES_NAME_0));
					add(new DefaultMutableTreeNode(ProcessChart.SERIES_NAME_4));
					add(new DefaultMutableTreeNode(ProcessChart.SERIES_NAME_2));
					add(new DefaultMutableTreeNode(ProcessChart.SERIES_NAME_3));
				}});

			// reload rebuilds the view from the root and can drop the expanded state of existing
			// nodes, which the last loop restores from expandedPaths.
			treeModel.reload();

			final ProcessChart chart = this.chart;
			chart.addSeries(device);

			// With nothing checked, the new device's series start hidden, matching mouseReleased,
			// which hides every series when no box is checked.
			if( this.deviceTree.getCheckBoxTreeSelectionModel().getSelectionPaths().length == 0 )
				chart.hideSeries(device);
		}

		// Expand again the staying nodes that were expanded before
		for( final DefaultMutableTreeNode newChild : nodesToStay ){
			if( this.expandedPaths.contains((DataLogger)newChild.getUserObject()) )
				this.deviceTree.expandPath(new TreePath(newChild.getPath()));
		}
	}
}
