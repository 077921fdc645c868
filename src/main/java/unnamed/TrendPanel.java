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
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.RowMapper;
import javax.swing.tree.TreePath;

/**
 * Trend tab: a chart of five series per loaded log file, plus a check-box tree whose checked rows
 * decide which series are visible.
 */
public final class TrendPanel extends BaseGraphPanel {
	private JideScrollPane chartScroll;
	private CheckBoxTree treeView;
	/**
	 * Holds the user objects of expanded tree nodes. A collapse removes only the first equal
	 * entry.
	 */
	private List<String> expandedNodes;
	private PlainCheckBox toolTipBox;
	private PlainCheckBox lineFillBox;
	private PlainCheckBox autoscaleBox;

	public TrendPanel() {
		super();
		expandedNodes = new ArrayList();
		GraphFactory.getInstance();
		chart = GraphFactory.createModel(0);

		chart.setAutoRangingFromY(true);
		// FileLoader raises this threshold once a file has been loaded.
		chart.setLazyRenderingThreshold(100000);

		final JPanel trendPanel = new JPanel();
		trendPanel.setBackground(new Color(220, 220, 220));
		trendPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Trend", TitledBorder.LEADING,
				TitledBorder.TOP, null, Color.BLUE));
		final JPanel dataFilesPanel = new JPanel();
		dataFilesPanel.setBackground(new Color(220, 220, 220));
		dataFilesPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Data Files", TitledBorder.LEADING,
				TitledBorder.TOP, null, Color.BLUE));
		final JPanel optionsPanel = new JPanel();

		optionsPanel.setLayout(null);
		optionsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Trend Options", TitledBorder.LEADING,
				TitledBorder.TOP, null, Color.BLUE));
		optionsPanel.setBackground(new Color(220, 220, 220));

		autoscaleBox = new PlainCheckBox();
		// setSelected on this box does not fire this listener, so setRange can uncheck it without
		// turning auto ranging back on.
		autoscaleBox.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				chart.setAutoRangingFromY(autoscaleBox.isSelected());
			}
		});
		autoscaleBox.setText("Autoscale");
		autoscaleBox.setSelected(chart.isAutoRanging());
		autoscaleBox.setBackground(new Color(220, 220, 220));
		autoscaleBox.setBounds(6, 18, 73, 23);
		optionsPanel.add(autoscaleBox);

		lineFillBox = new PlainCheckBox();
		lineFillBox.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				applyLineFill();
			}
		});
		lineFillBox.setText("Line Fill");
		lineFillBox.setSelected(true);
		lineFillBox.setBackground(new Color(220, 220, 220));
		lineFillBox.setBounds(97, 18, 59, 23);
		optionsPanel.add(lineFillBox);

		toolTipBox = new PlainCheckBox();
		toolTipBox.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				chart.setTooltipEnabled(toolTipBox.isSelected());
			}
		});
		toolTipBox.setText("Tool Tip");
		toolTipBox.setSelected(false);
		toolTipBox.setBackground(new Color(220, 220, 220));
		toolTipBox.setBounds(174, 18, 63, 23);
		optionsPanel.add(toolTipBox);
		// In the GroupLayout sizes, -2 is PREFERRED_SIZE, -1 is DEFAULT_SIZE and 32767 is
		// Short.MAX_VALUE, which lets a component grow without limit.
		final GroupLayout groupLayout = new GroupLayout(this);
		groupLayout
				.setHorizontalGroup(groupLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								groupLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(optionsPanel, -2, 254, -2)
														.addComponent(dataFilesPanel, -2, 256, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(trendPanel, -1, 465, 32767)));
		groupLayout.setVerticalGroup(groupLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						groupLayout
								.createSequentialGroup()
								.addGap(11)
								.addGroup(
										groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(trendPanel, -1, 185, 32767)
												.addGroup(groupLayout.createSequentialGroup()
														.addComponent(optionsPanel, -2, 48, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(dataFilesPanel, -2, 131, 32767))).addGap(16)));
		final JScrollPane scrollPane = new JScrollPane();
		final GroupLayout groupLayout_1 = new GroupLayout(dataFilesPanel);
		groupLayout_1.setHorizontalGroup(groupLayout_1.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(scrollPane, -1, 244, 32767));
		groupLayout_1.setVerticalGroup(groupLayout_1.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				groupLayout_1.createSequentialGroup().addComponent(scrollPane, -1, 122, 32767).addGap(0)));
		treeView = new CheckBoxTree();
		scrollPane.setViewportView(treeView);
		treeView.setScrollsOnExpand(true);
		treeView.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("Solo Logs")));
		treeView.setDigIn(true);

		treeView.setCellRenderer(new DeviceTreeRenderer(0, chart));
		// Mode 1 is SINGLE_TREE_SELECTION. It governs the ordinary selection, not the check boxes.
		treeView.getSelectionModel().setSelectionMode(1);
		treeView.addTreeExpansionListener(new TreeExpansionListener() {

			public final void treeExpanded(final TreeExpansionEvent t) {
				treeView.setSelectionPath(t.getPath());

				expandedNodes.add((String) ((DefaultMutableTreeNode) t.getPath().getLastPathComponent()).getUserObject());
			}

			public final void treeCollapsed(final TreeExpansionEvent t) {
				treeView.setSelectionPath(t.getPath());

				expandedNodes.remove(((DefaultMutableTreeNode) t.getPath().getLastPathComponent()).getUserObject());
			}
		});
		treeView.addMouseListener(new MouseListener() {
			// Recomputes series visibility from the check-box state after every left-button
			// release, whether or not a box changed.
			public final void mouseReleased(final MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					return;
				}
				final int rowAt = treeView.getRowForLocation(e.getX(), e.getY());
				if (!treeView.isCollapsed(rowAt)) {
					final TreePath pathForLocation = treeView.getPathForLocation(e.getX(), e.getY());
					treeView.setSelectionPath(pathForLocation);
					if (rowAt >= 0) {
						treeView.setSelectionRow(rowAt);
					}
				}
				final CheckBoxTreeSelectionModel getCheckBoxTreeSelectionModel;
				// With no box checked at all, every series is hidden.
				if (!(getCheckBoxTreeSelectionModel = treeView.getCheckBoxTreeSelectionModel()).isSelectionEmpty()) {
					final DefaultTreeModel getModel;
					final DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) (getModel = (DefaultTreeModel) treeView.getModel())
							.getRoot();
					final TreePath getSelectionPath = getCheckBoxTreeSelectionModel.getLeadSelectionPath();

					// pos follows visible row numbers. The root is hidden, so row 0 is the first
					// log node. A collapsed log takes one row; an expanded one takes its own row
					// plus five channel rows.
					int pos = 0;
					int n = defaultMutableTreeNode.getChildCount();

					for (int i = 0; i < n; i++) {
						boolean doesPathExistInCheckBoxTree = false;

						final DefaultMutableTreeNode defaultMutableTreeNode2;
						String key = (String) (defaultMutableTreeNode2 = (DefaultMutableTreeNode) defaultMutableTreeNode.getChildAt(i))
								.getUserObject();
						// A lead checked path with no parent is the root itself: every log is
						// checked, so each log's series are shown by name.
						if (getSelectionPath.getParentPath() == null) {
							chart.showSeriesNamed(key);

						} else {
							// skip a log node that is collapsed and only partially selected
							if (getCheckBoxTreeSelectionModel.isPartiallySelected(new TreePath(defaultMutableTreeNode2.getPath()))
									&& treeView.isCollapsed(new TreePath(defaultMutableTreeNode2.getPath()))) {

								// The node still takes one row, so pos moves past it. Its series
								// keep whatever visibility they already had.
								pos++;

								continue;
							}

							// check if this node is toggled on
							final RowMapper getRowMapper;
							// With dig-in on, checking a log node records only that node's path,
							// not its children. So a checked log shows up as its own row, never as
							// five channel rows.
							final int[] getRowsForPaths = (getRowMapper = getCheckBoxTreeSelectionModel.getRowMapper())
									.getRowsForPaths(getCheckBoxTreeSelectionModel.getSelectionPaths());
							// pos is this log node's own row here.
							if (ArrayUtils.contains(getRowsForPaths, pos)) {

								doesPathExistInCheckBoxTree = true;
							}
							pos++;
							// A collapsed, unchecked log hides all five of its series.
							if (treeView.isCollapsed(new TreePath(defaultMutableTreeNode2.getPath())) && !doesPathExistInCheckBoxTree) {
								chart.setSeriesVisible(key + "." + DataLogger.CHANNEL_1, false);
								chart.setSeriesVisible(key + "." + "0", false);
								chart.setSeriesVisible(key + "." + DataLogger.CHANNEL_4, false);
								chart.setSeriesVisible(key + "." + DataLogger.CHANNEL_2, false);
								chart.setSeriesVisible(key + "." + DataLogger.CHANNEL_3, false);
							} else {
								boolean something1;
								boolean something2;
								boolean something3;
								boolean something4;
								boolean something5;

								// The log row is unchecked, so each of the next five rows is
								// tested. Each test advances pos by one, in the same order as the
								// children added in addLogFile.
								if (!doesPathExistInCheckBoxTree) {
									final boolean contains = ArrayUtils.contains(getRowsForPaths, pos++);
									final boolean contains2 = ArrayUtils.contains(getRowsForPaths, pos++);
									final boolean contains3 = ArrayUtils.contains(getRowsForPaths, pos++);
									final boolean contains4 = ArrayUtils.contains(getRowsForPaths, pos++);
									final boolean contains5 = ArrayUtils.contains(getRowsForPaths, pos++);
									something1 = contains;
									something2 = contains2;
									something3 = contains3;
									something4 = contains4;
									something5 = contains5;
								} else {
									// A checked log row turns on all five channels whatever its
									// children show.
									final boolean b = true;
									final boolean b2 = true;
									final boolean b3 = true;
									final boolean b4 = true;
									final boolean b5 = true;

									if (!treeView.isCollapsed(new TreePath(defaultMutableTreeNode2.getPath()))) {
										pos += 5;

									}
									something1 = b;
									something2 = b2;
									something3 = b3;
									something4 = b4;
									something5 = b5;
								}

								// The channel order here must match the child order in addLogFile
								// and the label-to-channel pairs in mouseClicked.
								chart.setSeriesVisible(key + "." + DataLogger.CHANNEL_1, something1);
								chart.setSeriesVisible(key + "." + "0", something2);
								chart.setSeriesVisible(key + "." + DataLogger.CHANNEL_4, something3);
								chart.setSeriesVisible(key + "." + DataLogger.CHANNEL_2, something4);
								chart.setSeriesVisible(key + "." + DataLogger.CHANNEL_3, something5);
							}
						}
					}
				} else {
					chart.hideAllSeries();

				}
			}

			public final void mousePressed(final MouseEvent e) {
			}

			public final void mouseExited(final MouseEvent e) {
			}

			public final void mouseEntered(final MouseEvent e) {
			}

			// A right click on a log node offers removal. A double click on one channel row opens
			// a colour chooser for that channel's series.
			public final void mouseClicked(final MouseEvent e) {
				final CheckBoxTree checkBoxTree;
				// The node under the mouse, which need not be the selected one.
				final TreePath clickedPath = (checkBoxTree = (CheckBoxTree) e.getSource()).getPathForLocation(e.getX(), e.getY());
				final DefaultMutableTreeNode selectedPathComponent = clickedPath == null ? null
						: (DefaultMutableTreeNode) clickedPath.getLastPathComponent();
				if (SwingUtilities.isRightMouseButton(e) && selectedPathComponent != null && !selectedPathComponent.isLeaf()) {
					final JPopupMenu popupMenu = new JPopupMenu();
					requestFocus();
					final RemoveLogAction action = new RemoveLogAction((String) selectedPathComponent.getUserObject(),

					TrendPanel.this);
					popupMenu.add(action);
					popupMenu.show(checkBoxTree, e.getX(), e.getY());
					return;
				}
				if (e.getClickCount() == 2 && checkBoxTree.getSelectionRows().length == 1) {
					final String lowerCase = checkBoxTree.getSelectionPath().getLastPathComponent().toString();
					final DefaultTreeModel defaultTreeModel = (DefaultTreeModel) checkBoxTree.getModel();
					final DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) defaultTreeModel.getRoot();
					String userObject = null;
					// Finds the owning log as the parent node of the selected row.
					for (int i = 0; i < defaultMutableTreeNode.getChildCount(); ++i) {
						final DefaultMutableTreeNode defaultMutableTreeNode2 = (DefaultMutableTreeNode) defaultMutableTreeNode.getChildAt(i);
						if (checkBoxTree.getSelectionPath().getParentPath().getLastPathComponent() == defaultMutableTreeNode2) {
							userObject = (String) defaultMutableTreeNode2.getUserObject();
							break;
						}
					}
					// The RS set point colour is only editable when the chart holds an extra for this
					// log.
					if (!chart.hasExtra(userObject) && ProcessChart.RS_SET_POINT_LABEL.equals(lowerCase)) {
						return;
					}
					if (ProcessChart.SET_POINT_LABEL.equals(lowerCase)) {
						final JColorChooser jColorChooser = new JColorChooser(chart.getSetPointColor());
						final Color showDialog = JColorChooser.showDialog(jColorChooser, "Choose Color", chart.getSetPointColor());
						// A null colour means the dialog was cancelled, so the colour is left as
						// it was.
						if (showDialog != null) {
							chart.setSeriesColor(DataLogger.CHANNEL_1, userObject + "." + DataLogger.CHANNEL_1, showDialog);
						}
					} else if (ProcessChart.PROCESS_LABEL.equals(lowerCase)) {
						final JColorChooser jColorChooser2 = new JColorChooser(chart.getProcessColor());
						final Color showDialog2 = JColorChooser.showDialog(jColorChooser2, "Choose Color", chart.getProcessColor());
						if (showDialog2 != null) {
							chart.setSeriesColor(0, userObject + "." + "0", showDialog2);
						}
					} else if (ProcessChart.RS_SET_POINT_LABEL.equals(lowerCase)) {
						final JColorChooser jColorChooser3 = new JColorChooser(chart.getControlCColor());
						final Color showDialog3 = JColorChooser.showDialog(jColorChooser3, "Choose Color", chart.getControlCColor());
						if (showDialog3 != null) {
							chart.setSeriesColor(DataLogger.CHANNEL_4, userObject + "." + DataLogger.CHANNEL_4, showDialog3);
						}
					} else if (ProcessChart.CONTROL_H_LABEL.equals(lowerCase)) {
						final JColorChooser jColorChooser4 = new JColorChooser(chart.getRsSetPointColor());
						final Color showDialog4 = JColorChooser.showDialog(jColorChooser4, "Choose Color", chart.getRsSetPointColor());
						if (showDialog4 != null) {
							chart.setSeriesColor(DataLogger.CHANNEL_2, userObject + "." + DataLogger.CHANNEL_2, showDialog4);
						}
					} else if (ProcessChart.CONTROL_C_LABEL.equals(lowerCase)) {
						final JColorChooser jColorChooser5 = new JColorChooser(chart.getControlHColor());
						final Color showDialog5 = JColorChooser.showDialog(jColorChooser5, "Choose Color", chart.getControlHColor());
						if (showDialog5 != null) {
							chart.setSeriesColor(DataLogger.CHANNEL_3, userObject + "." + DataLogger.CHANNEL_3, showDialog5);
						}
					}
				}
			}
		});

		treeView.setEditable(false);
		// With the root hidden, each log file is a top-level row. The row arithmetic in
		// mouseReleased depends on this.
		treeView.setRootVisible(false);
		treeView.setShowsRootHandles(true);
		dataFilesPanel.setLayout(groupLayout_1);
		chartScroll = new JideScrollPane();
		chartScroll.setViewportView(chart);
		final GroupLayout groupLayout_2 = new GroupLayout(trendPanel);
		groupLayout_2.setHorizontalGroup(groupLayout_2.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				groupLayout_2.createSequentialGroup().addComponent(chartScroll, -1, 440, 32767).addContainerGap()));
		groupLayout_2.setVerticalGroup(groupLayout_2.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(chartScroll, -1, 167, 32767));
		trendPanel.setLayout(groupLayout_2);
		this.setLayout(groupLayout);
	}

	@Override
	public final void setRange(double min, double max) {

		// A manual range turns off autoscale so the checkbox agrees with the chart's ranging.
		autoscaleBox.setSelected(false);

		getChart().configureRanging(false, min, max);
	}

	private void applyLineFill() {
		chart.setLineFillEnabled(this.lineFillBox.isSelected());
	}

	/**
	 * Drops every top-level node named name, then empties and detaches that log's five series
	 * models.
	 */
	public final void removeLogFile(final String name) {
		final DefaultTreeModel getModel;
		final DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) (getModel = (DefaultTreeModel) treeView.getModel()).getRoot();
		// A copy of the children, so removing a node does not skip the next one.
		final Enumeration children = java.util.Collections.enumeration(java.util.Collections.list(defaultMutableTreeNode.children()));

		while (children.hasMoreElements()) {
			final DefaultMutableTreeNode defaultMutableTreeNode2;
			if (name.equals((defaultMutableTreeNode2 = (DefaultMutableTreeNode) children.nextElement()).getUserObject())) {

				getModel.removeNodeFromParent(defaultMutableTreeNode2);
			}
		}
		final ProcessChart processChart;
		final DefaultChartModel defaultChartModel = (DefaultChartModel) (processChart = chart).getModel(name + "." + DataLogger.CHANNEL_1);
		final DefaultChartModel defaultChartModel2 = (DefaultChartModel) processChart.getModel(name + "." + "0");
		final DefaultChartModel defaultChartModel3 = (DefaultChartModel) processChart.getModel(name + "." + DataLogger.CHANNEL_4);
		final DefaultChartModel defaultChartModel4 = (DefaultChartModel) processChart.getModel(name + "." + DataLogger.CHANNEL_2);
		final DefaultChartModel defaultChartModel5 = (DefaultChartModel) processChart.getModel(name + "." + DataLogger.CHANNEL_3);

		defaultChartModel.clearPoints();
		defaultChartModel2.clearPoints();
		defaultChartModel3.clearPoints();
		defaultChartModel4.clearPoints();
		defaultChartModel5.clearPoints();

		processChart.removeModel(defaultChartModel);
		processChart.removeModel(defaultChartModel2);
		processChart.removeModel(defaultChartModel3);
		processChart.removeModel(defaultChartModel4);
		processChart.removeModel(defaultChartModel5);
	}

	/**
	 * Adds a log node with five channel children, whose order the visibility code relies on, then
	 * adds its series to the chart.
	 */
	public final void addLogFile(final String s, final DataLogger dataLogger) {
		final DefaultTreeModel getModel;
		((DefaultMutableTreeNode) (getModel = (DefaultTreeModel) treeView.getModel()).getRoot()).add(new DefaultMutableTreeNode(s) {
			{
				this.add(new DefaultMutableTreeNode(ProcessChart.SET_POINT_LABEL));
				this.add(new DefaultMutableTreeNode(ProcessChart.PROCESS_LABEL));
				this.add(new DefaultMutableTreeNode(ProcessChart.RS_SET_POINT_LABEL));
				this.add(new DefaultMutableTreeNode(ProcessChart.CONTROL_H_LABEL));
				this.add(new DefaultMutableTreeNode(ProcessChart.CONTROL_C_LABEL));
			}
		});
		// Nodes were added straight to the tree node, so the model must reload before the tree
		// shows them.
		getModel.reload();
		boolean b = false;
		final CheckBoxTreeSelectionModel getCheckBoxTreeSelectionModel2;

		getCheckBoxTreeSelectionModel2 = treeView.getCheckBoxTreeSelectionModel();
		getCheckBoxTreeSelectionModel2.getSelectionPaths();
		// The new series start visible only if some box is already checked. With none checked the
		// chart stays blank, matching hideAllSeries in mouseReleased.
		if (getCheckBoxTreeSelectionModel2.getSelectionPaths().length > 0) {
			b = true;
		}
		chart.addSeries(dataLogger, false);
		if (b) {
			chart.showSeries(dataLogger);
		} else {
			chart.hideSeries(dataLogger);
		}

		// Applies the current Line Fill setting to the newly added series.
		this.applyLineFill();
	}

	/**
	 * Reads a whole log file as UTF-8 and adds it to the chart under its bare file name.
	 */
	final class FileLoader implements Runnable {
		private File file;
		private TrendPanel owner;

		public FileLoader(final File file2) {
			this.owner = TrendPanel.this;
			this.file = null;

			this.file = file2;
		}

		@Override
		public final void run() {
			try {
				final byte[] readAllBytes = Files.readAllBytes(Paths.get(this.file.getAbsolutePath()));
				final String s = new String(readAllBytes, StandardCharsets.UTF_8);
				// The file name without directories becomes the key. Series are named key + "." +
				// channel, for example "run.txt.0".
				final String text = Paths.get(this.file.getPath(), new String[0]).getFileName().toString();
				this.owner.chart.addSeriesModels(text, s);

				final DataLogger dataLogger;

				dataLogger = GraphFactory.createTextGraph(text);
				this.owner.chart.setLazyRenderingThreshold(1000000);
				this.owner.addLogFile(text, dataLogger);
			} catch (final IOException ex) {
				final IOException ex2 = ex;
				// A read failure is logged and no tree node or series is added.
				AppLogger.logError(ex);
			}
		}
	}
}
