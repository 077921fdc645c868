/*
 * Builds a fixed 229x177 panel that mimics a controller's front face for one DataLogger. It shows
 * a red process-value readout, a green set-value readout, the device id and two logos, above a
 * strip of six indicator cells. The constructor reads the controller state once to fill the
 * readouts, lays everything out, and enables the ALM2 and ALM3 cells from the device type. After
 * that, refresh() re-reads the same state object to reset the readout text and each cell's bullet
 * icon, then repaints.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class DeviceFacePanel extends JPanel {

	/**
	 * Each cell pairs a caption label with a bullet label directly below it; refresh() changes
	 * only the bullets' icons.
	 */
	private JLabel	pvValue;
	private JLabel	svValue;
	private JLabel	atLabel;
	private JLabel	out1Label;
	private JLabel	out2Label;
	private JLabel	alm1Label;
	private JLabel	alm2Label;
	private JLabel	alm3Label;
	private JLabel	out2Bullet;
	private JLabel	atBullet;
	private JLabel	out1Bullet;
	private JLabel	alm3Bullet;
	private JLabel	alm2Bullet;
	private JLabel	alm1Bullet;
	private JLabel	soloLogo;
	private JLabel	adcLogo;
	private JLabel	deviceId;

	/**
	 * The device supplies the id, address and register-type flags; state supplies the readings and
	 * lamp bits.
	 */
	private DataLogger 	device 	= null;
	private DeviceController state	= null;
	
	public DeviceFacePanel(DataLogger device) {

		// always size it at 229x177
		this.setMaximumSize(new Dimension(229, 177));
		this.setBorder(new LineBorder(new Color(0, 0, 0)));
		this.device	= device;
		// The state object is fetched once here, and refresh() keeps reading this same reference.
		this.state 	= device.getDevice();

		// ensure it doesn't attempt to size any different
		this.setPreferredSize(new Dimension(229, 177));
		// Minimum, preferred and maximum sizes are all set to 229x177 so they agree.
		this.setMinimumSize(new Dimension(229, 177));

		JPanel controlPanel = new JPanel();
		controlPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		controlPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// With no layout manager, every cell is placed by its own setBounds, 36x20 each. Captions
		// sit at y 0 and bullets at y 20, in columns at x 0, 36, 72, 108, 142 and 178. That makes
		// the strip 214 wide, the width the group layout gives it.
		controlPanel.setLayout(null);

		atLabel = new JLabel("AT");
		atLabel.setBounds(0, 0, 36, 20);
		atLabel.setBorder(new LineBorder(new Color(0, 0, 0)));
		atLabel.setFont(new Font("Tahoma", Font.PLAIN, 12));
		atLabel.setHorizontalAlignment(SwingConstants.CENTER);
		atLabel.setPreferredSize(new Dimension(30, 20));
		controlPanel.add(atLabel);

		out1Label = new JLabel("OUT1");
		out1Label.setBounds(36, 0, 36, 20);
		out1Label.setPreferredSize(new Dimension(30, 20));
		out1Label.setHorizontalAlignment(SwingConstants.CENTER);
		out1Label.setFont(new Font("Tahoma", Font.PLAIN, 12));
		out1Label.setBorder(new LineBorder(new Color(0, 0, 0)));
		controlPanel.add(out1Label);

		out2Label = new JLabel("OUT2");
		out2Label.setBounds(72, 0, 36, 20);
		out2Label.setPreferredSize(new Dimension(30, 20));
		out2Label.setHorizontalAlignment(SwingConstants.CENTER);
		out2Label.setFont(new Font("Tahoma", Font.PLAIN, 12));
		out2Label.setBorder(new LineBorder(new Color(0, 0, 0)));
		controlPanel.add(out2Label);

		// Bullet cells have empty text and are opaque with a black background, so an off lamp
		// shows as a black cell. refresh() sets the icon for an on lamp.
		out2Bullet = new JLabel("");
		out2Bullet.setHorizontalTextPosition(SwingConstants.CENTER);
		out2Bullet.setBackground(Color.BLACK);
		out2Bullet.setOpaque(true);
		out2Bullet.setBounds(72, 20, 36, 20);
		out2Bullet.setPreferredSize(new Dimension(30, 20));
		out2Bullet.setHorizontalAlignment(SwingConstants.CENTER);
		out2Bullet.setFont(new Font("Tahoma", Font.PLAIN, 15));
		out2Bullet.setBorder(new LineBorder(new Color(0, 0, 0)));
		controlPanel.add(out2Bullet);

		atBullet = new JLabel("");
		atBullet.setHorizontalTextPosition(SwingConstants.CENTER);
		atBullet.setOpaque(true);
		atBullet.setBackground(Color.BLACK);
		atBullet.setPreferredSize(new Dimension(30, 20));
		atBullet.setHorizontalAlignment(SwingConstants.CENTER);
		atBullet.setFont(new Font("Tahoma", Font.PLAIN, 15));
		atBullet.setBorder(new LineBorder(new Color(0, 0, 0)));
		atBullet.setBounds(0, 20, 36, 20);
		controlPanel.add(atBullet);

		out1Bullet = new JLabel("");
		out1Bullet.setHorizontalTextPosition(SwingConstants.CENTER);
		out1Bullet.setBackground(Color.BLACK);
		out1Bullet.setOpaque(true);
		out1Bullet.setPreferredSize(new Dimension(30, 20));
		out1Bullet.setHorizontalAlignment(SwingConstants.CENTER);
		out1Bullet.setFont(new Font("Tahoma", Font.PLAIN, 15));
		out1Bullet.setBorder(new LineBorder(new Color(0, 0, 0)));
		out1Bullet.setBounds(36, 20, 36, 20);
		controlPanel.add(out1Bullet);

		alm1Label = new JLabel("ALM1");
		alm1Label.setPreferredSize(new Dimension(30, 20));
		alm1Label.setHorizontalAlignment(SwingConstants.CENTER);
		alm1Label.setFont(new Font("Tahoma", Font.PLAIN, 12));
		alm1Label.setBorder(new LineBorder(new Color(0, 0, 0)));
		alm1Label.setBounds(108, 0, 36, 20);
		controlPanel.add(alm1Label);

		alm2Label = new JLabel("ALM2");
		alm2Label.setPreferredSize(new Dimension(30, 20));
		alm2Label.setHorizontalAlignment(SwingConstants.CENTER);
		alm2Label.setFont(new Font("Tahoma", Font.PLAIN, 12));
		alm2Label.setBorder(new LineBorder(new Color(0, 0, 0)));
		alm2Label.setBounds(142, 0, 36, 20);
		controlPanel.add(alm2Label);

		alm3Label = new JLabel("ALM3");
		alm3Label.setPreferredSize(new Dimension(30, 20));
		alm3Label.setHorizontalAlignment(SwingConstants.CENTER);
		alm3Label.setFont(new Font("Tahoma", Font.PLAIN, 12));
		alm3Label.setBorder(new LineBorder(new Color(0, 0, 0)));
		alm3Label.setBounds(178, 0, 36, 20);
		controlPanel.add(alm3Label);

		alm3Bullet = new JLabel("");
		alm3Bullet.setHorizontalTextPosition(SwingConstants.CENTER);
		alm3Bullet.setBackground(Color.BLACK);
		alm3Bullet.setOpaque(true);
		alm3Bullet.setPreferredSize(new Dimension(30, 20));
		alm3Bullet.setHorizontalAlignment(SwingConstants.CENTER);
		alm3Bullet.setFont(new Font("Tahoma", Font.PLAIN, 15));
		alm3Bullet.setBorder(new LineBorder(new Color(0, 0, 0)));
		alm3Bullet.setBounds(178, 20, 36, 20);
		controlPanel.add(alm3Bullet);

		alm2Bullet = new JLabel("");
		alm2Bullet.setHorizontalTextPosition(SwingConstants.CENTER);
		alm2Bullet.setBackground(Color.BLACK);
		alm2Bullet.setOpaque(true);
		alm2Bullet.setPreferredSize(new Dimension(30, 20));
		alm2Bullet.setHorizontalAlignment(SwingConstants.CENTER);
		alm2Bullet.setFont(new Font("Tahoma", Font.PLAIN, 15));
		alm2Bullet.setBorder(new LineBorder(new Color(0, 0, 0)));
		alm2Bullet.setBounds(142, 20, 36, 20);
		controlPanel.add(alm2Bullet);

		alm1Bullet = new JLabel("");
		alm1Bullet.setHorizontalTextPosition(SwingConstants.CENTER);
		alm1Bullet.setBackground(Color.BLACK);
		alm1Bullet.setOpaque(true);
		alm1Bullet.setPreferredSize(new Dimension(30, 20));
		alm1Bullet.setHorizontalAlignment(SwingConstants.CENTER);
		alm1Bullet.setFont(new Font("Tahoma", Font.PLAIN, 15));
		alm1Bullet.setBorder(new LineBorder(new Color(0, 0, 0)));
		alm1Bullet.setBounds(108, 20, 36, 20);
		controlPanel.add(alm1Bullet);

		// The readout text is the value, a space, and a unit letter: unit code 1 gives "F" and any
		// other code gives "C". For example, a set value of 150 with unit 1 reads "150 F".
		svValue = new JLabel(String.valueOf(state.getSetValue()) + " " + (state.getUnit() == 1 ? "F" : "C"));
		svValue.setAlignmentY(Component.TOP_ALIGNMENT);
		svValue.setAlignmentX(Component.CENTER_ALIGNMENT);
		svValue.setOpaque(true);
		svValue.setBackground(new Color(0, 0, 0));
		svValue.setVerticalTextPosition(SwingConstants.BOTTOM);
		svValue.setVerticalAlignment(SwingConstants.BOTTOM);
		svValue.setHorizontalAlignment(SwingConstants.RIGHT);
		svValue.setForeground(new Color(50, 205, 50));
		// If the named display font is not installed, Java substitutes a default font at this
		// size.
		svValue.setFont(new Font("Open 24 Display St", Font.PLAIN, 38));

		JLabel svLabel = new JLabel("SV");
		svLabel.setFont(new Font("Tahoma", Font.BOLD, 14));

		JLabel pvLabel = new JLabel("PV");
		pvLabel.setFont(new Font("Tahoma", Font.BOLD, 14));

		// Built the same way as the set value, but in a larger font and in red.
		pvValue = new JLabel(String.valueOf(state.getProcessValue()) + " " + (state.getUnit() == 1 ? "F" : "C"));
		pvValue.setOpaque(true);
		pvValue.setBackground(new Color(0, 0, 0));
		pvValue.setVerticalAlignment(SwingConstants.BOTTOM);
		pvValue.setVerticalTextPosition(SwingConstants.BOTTOM);
		pvValue.setHorizontalAlignment(SwingConstants.RIGHT);
		pvValue.setForeground(Color.RED);
		pvValue.setFont(new Font("Open 24 Display St", Font.PLAIN, 48));

		soloLogo = new JLabel("");
		// Both logos are loaded from the classpath by absolute resource path.
		soloLogo.setIcon(new ImageIcon(DeviceFacePanel.class.getResource("/apps/images/solo_logo.png")));

		adcLogo = new JLabel("");
		adcLogo.setIcon(new ImageIcon(DeviceFacePanel.class.getResource("/apps/images/adc_logo_full.png")));

		// Shown as device id, a hyphen, then the address.
		deviceId = new JLabel(String.valueOf(device.getDeviceId()) + "-" + device.getAddress());
		deviceId.setFont(new Font("Tahoma", Font.BOLD, 11));
		
		// Horizontally, the top row holds the solo logo, a gap of 2, the id, a stretchable gap,
		// and the ADC logo. Below it, the PV and SV rows each hold a caption, a gap of 6 and a
		// readout fixed at 169 wide, with the 214-wide control strip aligned to their trailing
		// edge.
		GroupLayout groupLayout = new GroupLayout(this);
				groupLayout.setHorizontalGroup(
					groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
								.addGroup(groupLayout.createSequentialGroup()
									.addGap(6)
									.addComponent(soloLogo)
									.addGap(2)
									.addComponent(deviceId)
									.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(adcLogo))
								.addGroup(groupLayout.createSequentialGroup()
									.addGap(6)
									.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
										.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
											.addGroup(groupLayout.createSequentialGroup()
												.addComponent(pvLabel)
												.addGap(6)
												.addComponent(pvValue, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
											.addGroup(groupLayout.createSequentialGroup()
												.addComponent(svLabel)
												.addGap(6)
												.addComponent(svValue, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)))
										.addComponent(controlPanel, GroupLayout.PREFERRED_SIZE, 214, GroupLayout.PREFERRED_SIZE))))
							.addContainerGap())
				);
		// Vertically, from the top: a gap of 6, the logo row, a gap of 6, the PV row (readout 46
		// high), a gap of 6, the SV row (46 high), a gap of 3, the 39-high strip, then at least 7
		// at the bottom.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(6)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(soloLogo)
						.addComponent(adcLogo)
						.addComponent(deviceId))
					.addGap(6)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(pvLabel)
						.addComponent(pvValue, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE))
					.addGap(6)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(svLabel)
						.addComponent(svValue, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE))
					.addGap(3)
					.addComponent(controlPanel, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(7, Short.MAX_VALUE))
		);
		// The layout is built with this panel as its host and only takes effect once installed
		// here.
		this.setLayout(groupLayout);

		// ALM2 follows isMultiRegister and ALM3 follows isMultiRegisterType. Both are set only
		// here, so a device whose type changes needs a new panel. refresh() can still put icons on
		// these cells while they are disabled.
		alm2Label.setEnabled(device.isMultiRegister());
		alm2Bullet.setEnabled(device.isMultiRegister());
		alm3Label.setEnabled(device.isMultiRegisterType());
		alm3Bullet.setEnabled(device.isMultiRegisterType());

	}

	/**
	 * Called for each panel by the grid's value-update task, which runs through
	 * SwingUtilities.invokeLater on the event thread.
	 */
	protected final void refresh() {

		// When the state is not ready, the unit letter is replaced by a second space so the text
		// keeps its length. For example, "150 F" becomes "150  ", both five characters.
		if (state.isReady()) {
			pvValue.setText(String.valueOf(state.getProcessValue()) + " " + (state.getUnit() == 1 ? "F" : "C"));
			svValue.setText(String.valueOf(state.getSetValue()) + " " + (state.getUnit() == 1 ? "F" : "C"));
		} else {
			// not ready: show the values without a unit
			pvValue.setText(String.valueOf(state.getProcessValue()) + "  ");
			svValue.setText(String.valueOf(state.getSetValue()) + "  ");
		}
		
		// update the status indicators
		if (state.isAutoTuneLampOn())
			atBullet.setIcon(new ImageIcon(DeviceFacePanel.class.getResource("/apps/images/face_plate_view/bullet_green.png")));
		else
			atBullet.setIcon(null);
		// Each lamp follows the same rule: on sets a new green bullet icon, off clears the icon
		// and leaves the black cell. A fresh ImageIcon is created on every refresh.
		if (state.isOut1LampOn())
			out1Bullet.setIcon(new ImageIcon(DeviceFacePanel.class.getResource("/apps/images/face_plate_view/bullet_green.png")));
		else
			out1Bullet.setIcon(null);
		if (state.isOut2LampOn())
			out2Bullet.setIcon(new ImageIcon(DeviceFacePanel.class.getResource("/apps/images/face_plate_view/bullet_green.png")));
		else
			out2Bullet.setIcon(null);
		// The alarm cells turn red from the ALM1 to ALM3 lamp bits, and the AT, OUT1 and OUT2 cells
		// turn green from their lamp bits.
		if (state.isAlarm1LampOn())
			alm1Bullet.setIcon(new ImageIcon(DeviceFacePanel.class.getResource("/apps/images/face_plate_view/bullet_red.png")));
		else
			alm1Bullet.setIcon(null);
		if (state.isAlarm2LampOn())
			alm2Bullet.setIcon(new ImageIcon(DeviceFacePanel.class.getResource("/apps/images/face_plate_view/bullet_red.png")));
		else
			alm2Bullet.setIcon(null);
		if (state.isAlarm3LampOn())
			alm3Bullet.setIcon(new ImageIcon(DeviceFacePanel.class.getResource("/apps/images/face_plate_view/bullet_red.png")));
		else
			alm3Bullet.setIcon(null);
		
		// Repaint so the changed text and icons show even where no relayout happens.
		this.repaint();
		
		return;
	}
	
}
