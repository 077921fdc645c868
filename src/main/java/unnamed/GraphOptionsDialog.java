/*
 * Builds a modal dialog that shows the chart's current Y axis bounds in two text fields and, on
 * OK, parses them and passes them to the graph panel. Text that Double.parseDouble rejects, or a
 * minimum that is not strictly below the maximum, brings up a message and leaves the dialog open
 * so the user can correct it. Cancel closes the dialog without applying anything.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The "Graphs Options" dialog of a graph panel's chart: the Y range, which OK sets through the
 * panel (BaseGraphPanel.setRange).
 */
public final class GraphOptionsDialog extends JDialog {

	public GraphOptionsDialog(final BaseGraphPanel graph) {
		super(FrameUtils.getMainFrame(), "Graphs Options", true);
		final ProcessChart chart = graph.getChart();
		// The fields start from the axis bounds as they are when the dialog opens, so pressing OK
		// without edits applies the current range again as a fixed range.
		final JTextField min = new JTextField(String.valueOf(chart.getYAxis().minimum()), 8);
		final JTextField max = new JTextField(String.valueOf(chart.getYAxis().maximum()), 8);

		JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
		fields.add(new JLabel("Y minimum"));
		fields.add(min);
		fields.add(new JLabel("Y maximum"));
		fields.add(max);

		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				double low, high;
				try {
					low = Double.parseDouble(min.getText());
					high = Double.parseDouble(max.getText());
				} catch (NumberFormatException x) {
					JOptionPane.showMessageDialog(GraphOptionsDialog.this, "The range must be numbers.");
					return;
				}
				// Equal bounds are refused as well: 10 and 10 fail this check, while 10 and 60
				// pass.
				if (low >= high) {
					JOptionPane.showMessageDialog(GraphOptionsDialog.this, "The minimum must be below the maximum.");
					return;
				}
				// fixes the range and unticks the panel's own Autoscale box
				graph.setRange(low, high);
				dispose();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}
}
