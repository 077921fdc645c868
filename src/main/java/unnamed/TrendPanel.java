/*
 * Shows loaded log files as a check box tree, each log node holding five channel rows, beside a
 * chart whose series visibility follows the checked rows. FileLoader reads a file and calls
 * addLogFile, which adds the tree node and the log's series; removeLogFile takes both away again.
 * Each series is keyed by the log name, a dot and a channel id, with "0" as the process channel.
 * On mouse release the panel walks the visible rows in order to match checked rows to series; a
 * double click on a channel opens a colour chooser and a right click on a log offers its removal.
 * Option boxes switch autoscale, line fill and tooltips.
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
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class TrendPanel extends BaseGraphPanel {
	private JideScrollPane chartScroll;
	private CheckBoxTree treeView;
	/**
	 * Names of log nodes the user has expanded, added on expansion and removed on collapse.
	 */
	private List<String> expandedNodes;
	private PlainCheckBox toolTipBox;
	private PlainCheckBox lineFillBox;
	private PlainCheckBox autoscaleBox;

	public TrendPanel() {
		super();
		expandedNodes = new ArrayList();
		GraphFactory.getInstance();
		// chart, inherited from BaseGraphPanel, is created first because the check boxes and the
		// tree renderer below read it.
		chart = GraphFactory.createModel(0);

		chart.setAutoRangingFromY(true);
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

		// With a null layout the check boxes sit at their fixed bounds.
		optionsPanel.setLayout(null);
		optionsPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Trend Options", TitledBorder.LEADING,
				TitledBorder.TOP, null, Color.BLUE));
		optionsPanel.setBackground(new Color(220, 220, 220));

		autoscaleBox = new PlainCheckBox();
		autoscaleBox.addActionListener(new ActionListener() {
			public final void actionPerformed(final ActionEvent e) {
				chart.setAutoRangingFromY(autoscaleBox.isSelected());
			}
		});
		autoscaleBox.setText("Autoscale");
		// Mirrors the chart's ranging state, turned on just above.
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
		// Selected at start, but the chart gets line fill only through applyLineFill, which
		// addLogFile calls for each new log.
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
		// A maximum size of Short.MAX_VALUE lets a component grow without limit.
		final GroupLayout groupLayout = new GroupLayout(this);
		// Options panel above the data files panel on the left at fixed widths; the trend panel
		// takes the rest of the width and height.
		groupLayout
				.setHorizontalGroup(groupLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								groupLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(optionsPanel, GroupLayout.PREFERRED_SIZE, 254, GroupLayout.PREFERRED_SIZE)
														.addComponent(dataFilesPanel, GroupLayout.PREFERRED_SIZE, 256, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(trendPanel, GroupLayout.DEFAULT_SIZE, 465, Short.MAX_VALUE)));
		groupLayout.setVerticalGroup(groupLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						groupLayout
								.createSequentialGroup()
								.addGap(11)
								.addGroup(
										groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(trendPanel, GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE)
												.addGroup(groupLayout.createSequentialGroup()
														.addComponent(optionsPanel, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(dataFilesPanel, GroupLayout.PREFERRED_SIZE, 131, Short.MAX_VALUE))).addGap(16)));
		final JScrollPane scrollPane = new JScrollPane();
		final GroupLayout dataFilesLayout = new GroupLayout(dataFilesPanel);
		dataFilesLayout.setHorizontalGroup(dataFilesLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE));
		dataFilesLayout.setVerticalGroup(dataFilesLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				dataFilesLayout.createSequentialGroup().addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 122, Short.MAX_VALUE).addGap(0)));
		treeView = new CheckBoxTree();
		scrollPane.setViewportView(treeView);
		treeView.setScrollsOnExpand(true);
		// One child per loaded log hangs under this root; the root is hidden, so logs show as
		// top-level rows.
		treeView.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("Solo Logs")));
		treeView.setDigIn(true);

		treeView.setCellRenderer(new DeviceTreeRenderer(0, chart));
		// It governs the ordinary selection, not the check boxes.
		treeView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		treeView.addTreeExpansionListener(new TreeExpansionListener() {

			public final void treeExpanded(final TreeExpansionEvent t) {
				// Expanding or collapsing a node also selects it.
				treeView.setSelectionPath(t.getPath());

				expandedNodes.add((String) ((DefaultMutableTreeNode) t.getPath().getLastPathComponent()).getUserObject());
			}

			public final void treeCollapsed(final TreeExpansionEvent t) {
				treeView.setSelectionPath(t.getPath());

				expandedNodes.remove(((DefaultMutableTreeNode) t.getPath().getLastPathComponent()).getUserObject());
			}
		});
		treeView.addMouseListener(new MouseListener() {
			public final void mouseReleased(final MouseEvent e) {
				// Right-button releases are left to mouseClicked, which shows the popup menu.
				if (SwingUtilities.isRightMouseButton(e)) {
					return;
				}
				final int rowAt = treeView.getRowForLocation(e.getX(), e.getY());
				// Only a click on an expanded row moves the selection; leaf rows and points
				// outside any row, where rowAt is -1, count as collapsed.
				if (!treeView.isCollapsed(rowAt)) {
					final TreePath path = treeView.getPathForLocation(e.getX(), e.getY());
					treeView.setSelectionPath(path);
					if (rowAt >= 0) {
						treeView.setSelectionRow(rowAt);
					}
				}
				// The check box state lives in this model, apart from the ordinary selection.
				final CheckBoxTreeSelectionModel selectionModel = treeView.getCheckBoxTreeSelectionModel();
				if (!selectionModel.isSelectionEmpty()) {
					final DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeView.getModel()
							.getRoot();
					final TreePath leadPath = selectionModel.getLeadSelectionPath();

					// pos is the visible row being examined; it must advance as the tree lays out
					// rows, one for a collapsed log and six for an expanded one, or channels get
					// matched to the wrong rows.
					int pos = 0;
					int n = root.getChildCount();

					for (int i = 0; i < n; i++) {
						boolean doesPathExistInCheckBoxTree = false;

						final DefaultMutableTreeNode logNode = (DefaultMutableTreeNode) root.getChildAt(i);
						String key = (String) logNode
								.getUserObject();
						// When the lead checked path is the hidden root, every log's series are
						// shown by name without walking the rows.
						if (leadPath.getParentPath() == null) {
							chart.showSeriesNamed(key);

						} else {
							// skip a log node that is collapsed and only partially selected
							if (selectionModel.isPartiallySelected(new TreePath(logNode.getPath()))
									&& treeView.isCollapsed(new TreePath(logNode.getPath()))) {

								// The log counts as one row and its series keep whatever
								// visibility they had.
								pos++;

								continue;
							}

							// check if this node is toggled on
							// With dig-in on, checking a log node records only that node's path,
							// not its children. So a checked log shows up as its own row, never as
							// five channel rows.
							final int[] checkedRows = selectionModel.getRowMapper()
									.getRowsForPaths(selectionModel.getSelectionPaths());
							if (ArrayUtils.contains(checkedRows, pos)) {

								doesPathExistInCheckBoxTree = true;
							}
							pos++;
							// A collapsed, unchecked log has no visible channel rows, so all five
							// of its series are hidden.
							if (treeView.isCollapsed(new TreePath(logNode.getPath())) && !doesPathExistInCheckBoxTree) {
								chart.setSeriesVisible(key + "." + DataLogger.CHANNEL_1, false);
								chart.setSeriesVisible(key + "." + "0", false);
								chart.setSeriesVisible(key + "." + DataLogger.CHANNEL_4, false);
								chart.setSeriesVisible(key + "." + DataLogger.CHANNEL_2, false);
								chart.setSeriesVisible(key + "." + DataLogger.CHANNEL_3, false);
							} else {
								boolean showSetPoint;
								boolean showProcess;
								boolean showRsSetPoint;
								boolean showControlH;
								boolean showControlC;

								if (!doesPathExistInCheckBoxTree) {
									// The flags are read in the child order addLogFile uses, set
									// point, process, RS set point, control H, control C, and are
									// paired below with the series ids CHANNEL_1, "0", CHANNEL_4,
									// CHANNEL_2 and CHANNEL_3.
									showSetPoint = ArrayUtils.contains(checkedRows, pos++);
									showProcess = ArrayUtils.contains(checkedRows, pos++);
									showRsSetPoint = ArrayUtils.contains(checkedRows, pos++);
									showControlH = ArrayUtils.contains(checkedRows, pos++);
									showControlC = ArrayUtils.contains(checkedRows, pos++);
								} else {
									// A checked log shows all five series; if it is expanded, its
									// five channel rows are still skipped.
									if (!treeView.isCollapsed(new TreePath(logNode.getPath()))) {
										pos += 5;

									}
									showSetPoint = true;
									showProcess = true;
									showRsSetPoint = true;
									showControlH = true;
									showControlC = true;
								}

								chart.setSeriesVisible(key + "." + DataLogger.CHANNEL_1, showSetPoint);
								chart.setSeriesVisible(key + "." + "0", showProcess);
								chart.setSeriesVisible(key + "." + DataLogger.CHANNEL_4, showRsSetPoint);
								chart.setSeriesVisible(key + "." + DataLogger.CHANNEL_2, showControlH);
								chart.setSeriesVisible(key + "." + DataLogger.CHANNEL_3, showControlC);
							}
						}
					}
				} else {
					// With nothing checked every series is hidden.
					chart.hideAllSeries();

				}
			}

			public final void mousePressed(final MouseEvent e) {
			}

			public final void mouseExited(final MouseEvent e) {
			}

			public final void mouseEntered(final MouseEvent e) {
			}

			public final void mouseClicked(final MouseEvent e) {
				final CheckBoxTree checkBoxTree = (CheckBoxTree) e.getSource();
				// The node under the mouse, which need not be the selected one.
				final TreePath clickedPath = checkBoxTree.getPathForLocation(e.getX(), e.getY());
				final DefaultMutableTreeNode clickedNode = clickedPath == null ? null
						: (DefaultMutableTreeNode) clickedPath.getLastPathComponent();
				// A right click on a log node offers a removal action for that log; channel rows
				// are leaves and get no menu.
				if (SwingUtilities.isRightMouseButton(e) && clickedNode != null && !clickedNode.isLeaf()) {
					final JPopupMenu popupMenu = new JPopupMenu();
					requestFocus();
					final RemoveLogAction action = new RemoveLogAction((String) clickedNode.getUserObject(),

					TrendPanel.this);
					popupMenu.add(action);
					popupMenu.show(checkBoxTree, e.getX(), e.getY());
					return;
				}
				// A double click acts on the single selected row; its text is compared with the
				// channel labels below.
				if (e.getClickCount() == 2 && checkBoxTree.getSelectionRows().length == 1) {
					final String label = checkBoxTree.getSelectionPath().getLastPathComponent().toString();
					final DefaultMutableTreeNode root = (DefaultMutableTreeNode) checkBoxTree.getModel().getRoot();
					// Stays null when the selected row is itself a log, since its parent is the
					// hidden root.
					String logName = null;
					// Finds the owning log as the parent node of the selected row.
					for (int i = 0; i < root.getChildCount(); ++i) {
						final DefaultMutableTreeNode logNode = (DefaultMutableTreeNode) root.getChildAt(i);
						if (checkBoxTree.getSelectionPath().getParentPath().getLastPathComponent() == logNode) {
							logName = (String) logNode.getUserObject();
							break;
						}
					}
					// The RS set point colour is only editable when the chart holds an extra for this
					// log.
					if (!chart.hasExtra(logName) && ProcessChart.RS_SET_POINT_LABEL.equals(label)) {
						return;
					}
					if (ProcessChart.SET_POINT_LABEL.equals(label)) {
						// Each channel opens a chooser seeded with its current colour; cancel
						// returns null and the colour stays, otherwise the colour is set by
						// channel id and by the log's series key.
						final JColorChooser chooser = new JColorChooser(chart.getSetPointColor());
						final Color color = JColorChooser.showDialog(chooser, "Choose Color", chart.getSetPointColor());
						if (color != null) {
							chart.setSeriesColor(DataLogger.CHANNEL_1, logName + "." + DataLogger.CHANNEL_1, color);
						}
					} else if (ProcessChart.PROCESS_LABEL.equals(label)) {
						final JColorChooser chooser = new JColorChooser(chart.getProcessColor());
						final Color color = JColorChooser.showDialog(chooser, "Choose Color", chart.getProcessColor());
						if (color != null) {
							chart.setSeriesColor(0, logName + "." + "0", color);
						}
					} else if (ProcessChart.RS_SET_POINT_LABEL.equals(label)) {
						final JColorChooser chooser = new JColorChooser(chart.getRsSetPointColor());
						final Color color = JColorChooser.showDialog(chooser, "Choose Color", chart.getRsSetPointColor());
						if (color != null) {
							chart.setSeriesColor(DataLogger.CHANNEL_4, logName + "." + DataLogger.CHANNEL_4, color);
						}
					} else if (ProcessChart.CONTROL_H_LABEL.equals(label)) {
						final JColorChooser chooser = new JColorChooser(chart.getControlHColor());
						final Color color = JColorChooser.showDialog(chooser, "Choose Color", chart.getControlHColor());
						if (color != null) {
							chart.setSeriesColor(DataLogger.CHANNEL_2, logName + "." + DataLogger.CHANNEL_2, color);
						}
					} else if (ProcessChart.CONTROL_C_LABEL.equals(label)) {
						final JColorChooser chooser = new JColorChooser(chart.getControlCColor());
						final Color color = JColorChooser.showDialog(chooser, "Choose Color", chart.getControlCColor());
						if (color != null) {
							chart.setSeriesColor(DataLogger.CHANNEL_3, logName + "." + DataLogger.CHANNEL_3, color);
						}
					}
				}
			}
		});

		treeView.setEditable(false);
		treeView.setRootVisible(false);
		treeView.setShowsRootHandles(true);
		dataFilesPanel.setLayout(dataFilesLayout);
		chartScroll = new JideScrollPane();
		chartScroll.setViewportView(chart);
		final GroupLayout trendLayout = new GroupLayout(trendPanel);
		trendLayout.setHorizontalGroup(trendLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				trendLayout.createSequentialGroup().addComponent(chartScroll, GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE).addContainerGap()));
		trendLayout.setVerticalGroup(trendLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(chartScroll, GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE));
		trendPanel.setLayout(trendLayout);
		this.setLayout(groupLayout);
	}

	@Override
	public final void setRange(double min, double max) {

		// An explicit range turns autoscale off, in the check box as well as in the chart.
		autoscaleBox.setSelected(false);

		getChart().configureRanging(false, min, max);
	}

	private void applyLineFill() {
		chart.setLineFillEnabled(this.lineFillBox.isSelected());
	}

	/**
	 * Removes every log node with this name from the tree, then clears and removes the log's five
	 * channel series from the chart.
	 */
	public final void removeLogFile(final String name) {
		final DefaultTreeModel treeModel = (DefaultTreeModel) treeView.getModel();
		final DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		// A copy of the children, so removing a node does not skip the next one.
		final Enumeration children = java.util.Collections.enumeration(java.util.Collections.list(root.children()));

		while (children.hasMoreElements()) {
			final DefaultMutableTreeNode logNode = (DefaultMutableTreeNode) children.nextElement();
			if (name.equals(logNode.getUserObject())) {

				treeModel.removeNodeFromParent(logNode);
			}
		}
		// Each model is emptied before it leaves the chart.
		final DefaultChartModel setPointModel = (DefaultChartModel) chart.getModel(name + "." + DataLogger.CHANNEL_1);
		final DefaultChartModel processModel = (DefaultChartModel) chart.getModel(name + "." + "0");
		final DefaultChartModel rsSetPointModel = (DefaultChartModel) chart.getModel(name + "." + DataLogger.CHANNEL_4);
		final DefaultChartModel controlHModel = (DefaultChartModel) chart.getModel(name + "." + DataLogger.CHANNEL_2);
		final DefaultChartModel controlCModel = (DefaultChartModel) chart.getModel(name + "." + DataLogger.CHANNEL_3);

		setPointModel.clearPoints();
		processModel.clearPoints();
		rsSetPointModel.clearPoints();
		controlHModel.clearPoints();
		controlCModel.clearPoints();

		chart.removeModel(setPointModel);
		chart.removeModel(processModel);
		chart.removeModel(rsSetPointModel);
		chart.removeModel(controlHModel);
		chart.removeModel(controlCModel);
	}

	/**
	 * Adds a log node with its five channel children, in the order the row walk on mouse release
	 * expects, then adds the log's series.
	 */
	public final void addLogFile(final String logName, final DataLogger dataLogger) {
		final DefaultTreeModel treeModel = (DefaultTreeModel) treeView.getModel();
		((DefaultMutableTreeNode) treeModel.getRoot()).add(new DefaultMutableTreeNode(logName) {
			{
				this.add(new DefaultMutableTreeNode(ProcessChart.SET_POINT_LABEL));
				this.add(new DefaultMutableTreeNode(ProcessChart.PROCESS_LABEL));
				this.add(new DefaultMutableTreeNode(ProcessChart.RS_SET_POINT_LABEL));
				this.add(new DefaultMutableTreeNode(ProcessChart.CONTROL_H_LABEL));
				this.add(new DefaultMutableTreeNode(ProcessChart.CONTROL_C_LABEL));
			}
		});
		treeModel.reload();
		boolean anyChecked = false;
		final CheckBoxTreeSelectionModel selectionModel = treeView.getCheckBoxTreeSelectionModel();
		if (selectionModel.getSelectionPaths().length > 0) {
			anyChecked = true;
		}
		chart.addSeries(dataLogger, false);
		// New series are shown only when something is already checked, and are otherwise hidden,
		// matching a tree with no checked rows.
		if (anyChecked) {
			chart.showSeries(dataLogger);
		} else {
			chart.hideSeries(dataLogger);
		}

		// Applies the line fill box to the new series as well.
		this.applyLineFill();
	}

	/**
	 * Loads one log file: reads it whole as UTF-8, names the log after the file name, adds its
	 * series models from the text, then registers it through addLogFile.
	 */
	final class FileLoader implements Runnable {
		private File file;
		private TrendPanel owner;

		public FileLoader(final File file) {
			this.owner = TrendPanel.this;
			this.file = file;
		}

		@Override
		public final void run() {
			try {
				final byte[] bytes = Files.readAllBytes(Paths.get(this.file.getAbsolutePath()));
				final String content = new String(bytes, StandardCharsets.UTF_8);
				final String logName = Paths.get(this.file.getPath()).getFileName().toString();
				this.owner.chart.addSeriesModels(logName, content);

				final DataLogger dataLogger = GraphFactory.createTextGraph(logName);
				// Raises the lazy rendering threshold from the 100000 set in the constructor.
				this.owner.chart.setLazyRenderingThreshold(1000000);
				this.owner.addLogFile(logName, dataLogger);
			} catch (final IOException ex) {
				// A read failure is logged and nothing is added.
				AppLogger.logError(ex);
			}
		}
	}
}
