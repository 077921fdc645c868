/*
 * Drives the whole program from Main.main through its windows, menus and dialogs while the other
 * end of a serial line answers from a register map that each test sets and reads. The class is
 * PER_CLASS, so the link and frame set up once in start are shared, and OrderAnnotation runs the
 * tests in sequence. Each test builds on the state the earlier ones leave: the chosen port and
 * ASCII format, a connected first device, and the second device tab added in order 12. The helpers
 * find components by name, text or type under the selected device tab's panel and wait on
 * conditions, because writes and polls finish on other threads.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The jobs of the program, run from its own start (Main) against the controller stand-in on a
 * virtual serial line, in the order a user would run them.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ProgramTest {

	/**
	 * The device end's register map, link.device, is what the tests seed before a read and check
	 * after a write. Order 21 closes the link early so the device stops answering.
	 */
	private StandInLink link;
	private MainFrame frame;
	/** The length of the error log before this run, which keeps the entries of earlier runs. */
	private static long errorLogStart;

	@BeforeAll
	void start() throws Exception {
		// These registers are seeded before Main runs, so the first Connect reads known numbers.
		// 0x4704 at 4000 is what order 3 waits to see as 400.0 in p33_value, and 0x4725 at 1 is
		// the one-decimal setting that the later tests return to.
		link = new StandInLink("ASCII");
		link.device.set(0x4700, 253);
		link.device.set(0x4701, 300);
		link.device.set(0x4704, 4000);
		link.device.set(0x4725, 1);
		link.device.set(0x4726, 1);
		// both ends of the line are offered, as two extra ports
		System.setProperty("serialio.extraPorts", link.programEnd + File.pathSeparator + link.deviceEnd);
		// This is taken before Main.main, so anything the program logs while starting counts as
		// this run's output in errorLog.
		errorLogStart = errorLogFile().length();
		Main.main(new String[0]);
		// Main.main only queues the window on the event thread and returns, so the test waits
		// until the singleton frame shows before keeping a reference to it.
		Ui.waitFor(() -> MainFrame.getInstance().isShowing());
		frame = MainFrame.getInstance();
	}

	@AfterAll
	void stop() {
		link.close();
	}

	private DevicesPanel devices() {
		return (DevicesPanel) DevicesPanel.getInstance();
	}

	/**
	 * Every field and button lookup goes through the selected device tab's panel, so lookups
	 * follow whichever tab a test has most recently selected or added.
	 */
	private ControllerPanel panel() throws Exception {
		return Ui.edt(() -> devices().getSelectedPanel());
	}

	/**
	 * The component name is the same parameter key (sv_value, p33_value) that DataLogger.setValue
	 * takes in DeviceLayerTest.
	 */
	private NumericField field(String name) throws Exception {
		return Ui.edt(() -> Ui.find(panel(), NumericField.class, f -> name.equals(f.getName())));
	}

	private ValueChangeComboBox combo(String name) throws Exception {
		return Ui.edt(() -> Ui.find(panel(), ValueChangeComboBox.class, f -> name.equals(f.getName())));
	}

	/**
	 * Every status-bar label text is joined with spaces so that checks can use contains. Because
	 * "Connected" is also part of "Not Connected", connected checks elsewhere also require that
	 * "Not Connected" is absent.
	 */
	private String status() throws Exception {
		return Ui.edt(() -> String.join(" ", Ui.all(StatusBarPanel.getInstance(), javax.swing.JLabel.class).stream()
				.map(javax.swing.JLabel::getText).toArray(String[]::new)));
	}

	@Test
	@Order(1)
	void startOpensTheWindowWithMenusFramesAndStatusBar() throws Exception {
		assertTrue(frame.getTitle().contains("1.0.0 (1)"));
		// When the frame has no menu bar, the menus are searched in the content pane. Only menus
		// whose parent is a JMenuBar count, so submenus stay out of the joined list.
		assertEquals("File Tools Help", Ui.edt(() -> String.join(" ", Ui.all(frame.getJMenuBar() == null
				? frame.getContentPane() : frame.getJMenuBar(), javax.swing.JMenu.class).stream()
				.filter(m -> m.getParent() instanceof javax.swing.JMenuBar).map(javax.swing.JMenu::getText)
				.toArray(String[]::new))));
		assertEquals("Solo-Not Connected", Ui.edt(() -> devicesTabs().getTitleAt(0)));
		assertTrue(frame.getDockingManager().getFrame("Graph").isDocked());
		assertTrue(frame.getDockingManager().getFrame("DisplayView").isDocked());
		assertTrue(status().contains("Not Connected"));
		// the error log keeps its file after a garbage collection
		System.gc();
		// The nanoTime suffix makes the message unique, so a match in errorLog can only come from
		// this call.
		String message = "logged after a collection at " + System.nanoTime();
		AppLogger.logMessage(java.util.logging.Level.WARNING, message);
		assertTrue(errorLog().contains(message));
	}

	private static File errorLogFile() {
		return new File(SystemConfig.getLogFolder(), "AdcErrorLog.txt.0");
	}

	/** What this run appended to the error log. */
	private static String errorLog() throws Exception {
		byte[] log = java.nio.file.Files.readAllBytes(errorLogFile().toPath());
		// If the file is now shorter than at the start, the whole file is read instead of starting
		// at an offset past its end. For example, with a start of 5000 and a length of 800,
		// reading begins at 0.
		int start = log.length < errorLogStart ? 0 : (int) errorLogStart;
		return new String(log, start, log.length - start);
	}

	private JTabbedPane devicesTabs() {
		// The predicate accepts every candidate, so the pane is chosen by its type alone.
		return Ui.find(devices(), DeviceTabPane.class, t -> true);
	}

	@Test
	@Order(2)
	void communicationsSettingsAreSavedAndRtuForcesEightBitsOneStop() throws Exception {
		// The click is queued with clickLater instead of being made inside Ui.edt, so a dialog it
		// shows cannot hold up the test thread, which then reaches that dialog through Ui.window.
		Ui.clickLater(Ui.edt(() -> Ui.find(frame.getContentPane(), javax.swing.AbstractButton.class,
				b -> b.getAction() == CommunicationsAction.getInstance())));
		java.awt.Window dialog = Ui.window("Modbus Format");
		Ui.edt(() -> {
			// The three combos are matched by accessible name, not by component name.
			JComboBox<?> format = Ui.find(dialog, JComboBox.class, c -> "comTypeComboBox"
					.equals(c.getAccessibleContext().getAccessibleName()));
			JComboBox<?> dataBits = Ui.find(dialog, JComboBox.class, c -> "databitsComboBox"
					.equals(c.getAccessibleContext().getAccessibleName()));
			JComboBox<?> stopBits = Ui.find(dialog, JComboBox.class, c -> "stopbitsComboBox"
					.equals(c.getAccessibleContext().getAccessibleName()));
			// Data and stop bits are set before RTU is chosen. The asserts show that choosing RTU
			// itself forces 8 data bits and 1 stop bit and disables the data-bits box, whatever
			// was chosen before.
			dataBits.setSelectedItem("7 bits");
			stopBits.setSelectedItem("2 bits");
			format.setSelectedItem("RTU");
			assertEquals("8 bits", dataBits.getSelectedItem());
			assertEquals("1 bit", stopBits.getSelectedItem());
			assertFalse(dataBits.isEnabled());
			// Reset to Default brings back ASCII and 7 bits, which match the ASCII framing the
			// link was opened with in start.
			Ui.button(dialog, "Reset to Default").doClick();
			assertEquals("ASCII", format.getSelectedItem());
			assertEquals("7 bits", dataBits.getSelectedItem());
			JComboBox<?> port = Ui.find(dialog, JComboBox.class, c -> c.getItemCount() > 0
					&& c.getItemAt(0) instanceof PortEntry);
			// There is no break, so if several entries carry the program end's name, the last one
			// stays selected.
			for (int i = 0; i < port.getItemCount(); i++) {
				if (((PortEntry) port.getItemAt(i)).getPortName().equals(link.programEnd)) {
					port.setSelectedIndex(i);
				}
			}
			Ui.button(dialog, "OK").doClick();
			return null;
		});
		// the port chosen again in a new dialog is the same port: no change to reset devices for
		assertFalse(SerialConnection.getInstance().isChanged());
		assertTrue(SerialSettings.getInstance().getPort().contains(link.programEnd));
		assertEquals("ASCII", SerialSettings.getInstance().getFormat());
		// The data bits are read directly from the user preferences node, showing that OK stored
		// them and did not only keep them in memory.
		assertEquals("7 bits", java.util.prefs.Preferences.userRoot().node("unnamed/SerialSettings")
				.get("browsepanel_data_bits_pref", null));
		// with no port listed, OK still saves the settings and closes the dialog
		Ui.clickLater(Ui.edt(() -> Ui.find(frame.getContentPane(), javax.swing.AbstractButton.class,
				b -> b.getAction() == CommunicationsAction.getInstance())));
		java.awt.Window none = Ui.window("Modbus Format");
		Ui.edt(() -> {
			// Selecting null leaves the dialog with no port at all, and OK must still close it.
			Ui.find(none, JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) instanceof PortEntry)
					.setSelectedItem(null);
			Ui.button(none, "OK").doClick();
			return null;
		});
		assertFalse(none.isShowing());
		assertEquals("", SerialSettings.getInstance().getPort());
	}

	@Test
	@Order(3)
	void connectFillsThePanelAndFollowsLiveValues() throws Exception {
		Ui.edt(() -> {
			// The tab title turns from "Solo-Not Connected" into the model and slave address once
			// the device answers. connectSecondDevice gets SL4848-7 the same way, with the spinner
			// at 7.
			Ui.button(panel(), "Connect").doClick();
			return null;
		});
		Ui.waitFor(() -> "SL4848-1".equals(devicesTabs().getTitleAt(0)));
		// This is 0x4704's 4000 from start, shown with one decimal.
		Ui.waitFor(() -> "400.0".equals(field("p33_value").getText()));
		assertTrue(status().contains("Connected") && !status().contains("Not Connected"));
		// Changing the process-value register while connected shows that polling picks up live
		// values: 275 appears as 27.5 in a read-only readout.
		link.device.set(0x4700, 275);
		waitForReadout("27.5 ");
	}

	private void waitForReadout(String text) throws Exception {
		// Only read-only fields count, so an editable parameter field that holds the same text
		// cannot satisfy the wait. The trailing space in callers' text such as "27.5 " means 27.56
		// does not match.
		Ui.waitFor(() -> Ui.all(panel(), JTextField.class).stream().anyMatch(f -> f.getText().startsWith(text)
				&& !f.isEditable()));
	}

	private javax.swing.JButton rampSoakButton() throws Exception {
		return Ui.edt(() -> Ui.find(panel(), javax.swing.JButton.class, b -> "rampSoakTableButton".equals(b.getName())));
	}

	/**
	 * The whole text is replaced the way typing over a selection would. The field's action event
	 * is then posted the way Enter posts it, and the device write follows from that action, which
	 * is why callers then wait on a register.
	 */
	private void type(NumericField f, String text) throws Exception {
		Ui.edt(() -> {
			f.requestFocusInWindow();
			f.selectAll();
			f.replaceSelection(text);
			return null;
		});
		// This is posted outside the edt block, so a dialog the action raises, such as the
		// out-of-range message, does not stop this thread from going on to Ui.answer.
		javax.swing.SwingUtilities.invokeLater(f::postActionEvent);
	}

	@Test
	@Order(4)
	void numericParameterIsRangeCheckedWrittenAndReadBack() throws Exception {
		type(field("sv_value"), "45.5");
		// 45.5 is written as 455 because the decimal point is set to one place.
		Ui.waitFor(() -> link.device.get(0x4701) == 455);
		Ui.waitFor(() -> Ui.all(panel(), JTextField.class).stream().anyMatch(f -> f.getText().startsWith("45.5 ")));

		type(field("sv_value"), "500");
		Ui.answer("is out of range (0.0-400.0)", "OK");
		// After the range message is answered, the register still holds 455, so the refused 500
		// was never sent.
		assertEquals(455, link.device.get(0x4701));

		// at decimal point 2 (a voltage input) Dead Band shows and writes two decimals
		select("p31_value", "0 ~ 10V");
		select("p23_value", "2 (**.**)");
		select("p37_value", "Heating / Cooling");
		// The decimal point shows in 0x4725 going to 2, and the Heating / Cooling choice shows in
		// 0x471A going to 2.
		Ui.waitFor(() -> link.device.get(0x4725) == 2 && link.device.get(0x471A) == 2);
		link.device.set(0x4712, 28);
		// 28 in 0x4712 reads as 0.28 at decimal point 2, and typing 0.31 writes 31 back.
		Ui.waitFor(() -> "0.28".equals(field("p115_value").getText()));
		type(field("p115_value"), "0.31");
		Ui.waitFor(() -> link.device.get(0x4712) == 31);
		// The settings are put back in reverse order, so the next tests start from Heating, K Type
		// and one decimal; the wait checks the three registers for 0, 0 and 1.
		select("p37_value", "Heating");
		select("p31_value", "K Type");
		select("p23_value", "1 (***.*)");
		Ui.waitFor(() -> link.device.get(0x471A) == 0 && link.device.get(0x4718) == 0 && link.device.get(0x4725) == 1);
	}

	@Test
	@Order(5)
	void comboParameterIsWrittenWithItsSideEffects() throws Exception {
		Ui.edt(() -> {
			combo("p21_value").setSelectedItem("Run");
			return null;
		});
		Ui.waitFor(() -> link.device.get(0x4723) == 1);
		Ui.edt(() -> {
			// Ramp / Soak is written as 3 and also enables the ramp/soak table button, which order
			// 8 opens.
			combo("p35_value").setSelectedItem("Ramp / Soak");
			return null;
		});
		Ui.waitFor(() -> link.device.get(0x4719) == 3);
		assertTrue(Ui.edt(() -> rampSoakButton().isEnabled()));

		// PID lists no "Hold Program": the refresh finds no entry for the device's run state
		// a decimal-point change reloads the panel; the unit it reads back is not written again
		select("p23_value", "0 (****)");
		Ui.waitFor(() -> link.device.get(0x4725) == 0);
		// a thermocouple chosen after a voltage input at decimal point 2 brings the device to 0
		select("p31_value", "0 ~ 10V");
		select("p23_value", "2 (**.**)");
		Ui.waitFor(() -> link.device.get(0x4725) == 2);
		select("p31_value", "K Type");
		Ui.waitFor(() -> link.device.get(0x4718) == 0 && link.device.get(0x4725) == 0);
		select("p23_value", "1 (***.*)");
		Ui.waitFor(() -> link.device.get(0x4725) == 1);
		// Hold Program is written as 3 into the same run-state register that Run set to 1.
		select("p21_value", "Hold Program");
		Ui.waitFor(() -> link.device.get(0x4723) == 3);
		// Manual from Hold Program, an index past the shorter run list, is written all the same
		select("p35_value", "Manual");
		Ui.waitFor(() -> link.device.get(0x4719) == 2);
		select("p35_value", "PID");
		Ui.waitFor(() -> link.device.get(0x4719) == 0);
		select("p12_value", "2");
		Ui.waitFor(() -> link.device.get(0x4756) == 2);
		// a unit change sticks: the device's status word shows the unit written
		selectBetweenPolls("p32_value", "C");
		Ui.waitFor(() -> link.device.get(0x4724) == 1);
		selectBetweenPolls("p32_value", "F");
		Ui.waitFor(() -> link.device.get(0x4724) == 0);
		// A new process value appearing shows that a poll has completed after the writes. The
		// asserts then show that the poll did not bring back older values for the run state, the
		// unit or the two combos.
		link.device.set(0x4700, 276);
		waitForReadout("27.6 ");
		assertEquals(3, link.device.get(0x4723));
		assertEquals(0, link.device.get(0x4724));
		assertEquals("F", Ui.edt(() -> combo("p32_value").getSelectedItem()));
		assertEquals("2", Ui.edt(() -> combo("p12_value").getSelectedItem()));
		// The process value and Ramp / Soak are put back, so the following tests start from 27.5
		// with the ramp/soak button enabled.
		link.device.set(0x4700, 275);
		select("p35_value", "Ramp / Soak");
		Ui.waitFor(() -> link.device.get(0x4719) == 3);
	}

	/**
	 * Selects the item after the panel's refresh from a poll, as a user does between two polls; a
	 * poll already under way when the item is written would still show the device's earlier value.
	 */
	private void selectBetweenPolls(String name, String item) throws Exception {
		// The latch count check makes the selection happen once, on the first update to arrive,
		// even though the listener stays registered until the await ends.
		java.util.concurrent.CountDownLatch selected = new java.util.concurrent.CountDownLatch(1);
		java.beans.PropertyChangeListener afterPoll = e -> javax.swing.SwingUtilities.invokeLater(() -> {
			if (selected.getCount() > 0) {
				Ui.find(devices().getSelectedPanel(), ValueChangeComboBox.class, f -> name.equals(f.getName()))
						.setSelectedItem(item);
				selected.countDown();
			}
		});
		DeviceMonitor.getInstance().addListener("prop.value.updated", afterPoll);
		// The test fails if no poll update arrives within ten seconds. Removing the listener
		// afterwards keeps later updates from changing the combo again.
		assertTrue(selected.await(10, java.util.concurrent.TimeUnit.SECONDS));
		DeviceMonitor.getInstance().removeListener("prop.value.updated", afterPoll);
	}

	private void select(String name, String item) throws Exception {
		Ui.edt(() -> {
			// Only the combo changes here. The device write follows from that change, so callers
			// wait on the register afterwards.
			combo(name).setSelectedItem(item);
			return null;
		});
	}

	@Test
	@Order(6)
	void refreshReadsAllParametersAgain() throws Exception {
		// The register changes while the panel is connected. Refresh has to read it again, which
		// moves p33 from 400.0 to 350.0.
		link.device.set(0x4704, 3500);
		Ui.edt(() -> {
			Ui.button(panel(), "Refresh").doClick();
			return null;
		});
		Ui.waitFor(() -> "350.0".equals(field("p33_value").getText()));
	}

	private void click(String text) throws Exception {
		Ui.clickLater(Ui.edt(() -> Ui.button(panel(), text)));
	}

	@Test
	@Order(7)
	void configurationIsSavedOpenedAndWrittenToTheDevice() throws Exception {
		File cfg = File.createTempFile("panel", ".cfg");
		// a two-decimal value, 0.29, that a truncating write would send as 0.28
		link.device.set(0x4711, 29);
		Ui.waitFor(() -> "0.29".equals(field("p114_value").getText()));
		// Save File opens a chooser. The temp file already exists, so the overwrite question must
		// be answered before the file gets any content.
		click("Save File");
		Ui.choose(cfg);
		Ui.answer("already exists", "OK");
		Ui.waitFor(() -> cfg.length() > 0);
		// the device's unit moves away from the file's before the disconnect
		link.device.set(0x4724, 1);
		// Polling picks up the unit register, so the combo shows C before Disconnect, while the
		// saved file holds the F left by order 5.
		Ui.waitFor(() -> "C".equals(combo("p32_value").getSelectedItem()));

		click("Disconnect");
		Ui.waitFor(() -> status().contains("Not Connected"));
		// While the panel is disconnected, the device gets other values. After Write File to
		// Device, the registers can only hold the file's 350.0 and 0.29 as 3500 and 29.
		link.device.set(0x4704, 1000);
		link.device.set(0x4711, 0);
		click("Open File");
		Ui.choose(cfg);
		Ui.waitFor(() -> "350.0".equals(field("p33_value").getText()));
		assertEquals("F", Ui.edt(() -> combo("p32_value").getSelectedItem()));

		click("Write File to Device");
		Ui.answer("overwrite the current controller configuration", "OK");
		Ui.waitFor(() -> link.device.get(0x4704) == 3500 && link.device.get(0x4711) != 0);
		assertEquals(29, link.device.get(0x4711));

		// a file at decimal point 0 on a voltage input, opened with the device on a thermocouple:
		// Connect "overwrite?" Yes writes the set value as the file holds it
		click("Connect");
		Ui.waitFor(() -> panel().connected && !panel().getDevice().getDevice().isConfigured());
		// At decimal point 0, the set value 291 shows as 291 with no decimal, and it is saved into
		// the same file.
		select("p31_value", "0 ~ 10V");
		select("p23_value", "0 (****)");
		link.device.set(0x4701, 291);
		Ui.waitFor(() -> link.device.get(0x4725) == 0);
		waitForReadout("291 ");
		click("Save File");
		Ui.choose(cfg);
		Ui.answer("already exists", "OK");
		// The device is put back to K Type with one decimal before Disconnect, so the file about
		// to be opened differs from the device.
		select("p31_value", "K Type");
		select("p23_value", "1 (***.*)");
		Ui.waitFor(() -> link.device.get(0x4718) == 0 && link.device.get(0x4725) == 1);
		click("Disconnect");
		Ui.waitFor(() -> status().contains("Not Connected"));
		// The set value is changed while disconnected, so if 291 appears after the Yes answer, it
		// can only have come from the file.
		link.device.set(0x4701, 455);
		click("Open File");
		Ui.choose(cfg);
		Ui.waitFor(() -> "0 (****)".equals(combo("p23_value").getSelectedItem()));
		click("Connect");
		Ui.answer("overwrite the current controller configuration", "Yes");
		Ui.waitFor(() -> panel().connected && !panel().getDevice().getDevice().isConfigured());
		// The file's 291 arrives unscaled even though the device was at one decimal when Connect
		// wrote it.
		assertEquals(291, link.device.get(0x4701));
		select("p31_value", "K Type");
		select("p23_value", "1 (***.*)");
		link.device.set(0x4701, 455);
		Ui.waitFor(() -> link.device.get(0x4718) == 0 && link.device.get(0x4725) == 1);
		click("Disconnect");
		Ui.waitFor(() -> status().contains("Not Connected"));
	}

	@Test
	@Order(8)
	void rampSoakPatternsAreReadEditedWrittenSavedAndFollowTheRunningStep() throws Exception {
		click("Connect");
		Ui.waitFor(() -> status().contains("Connected") && !status().contains("Not Connected"));
		// 505 here is what the table shows at row 0, column 2 as 50.5 after Read from Solo.
		// Writing 60.0 in that cell puts 600 back into the same register.
		link.device.set(0x4780 + 16, 505);
		link.device.set(0x4765, 1);
		link.device.set(0x4766, 1);
		// With these three registers set, the dialog marks cell (2, 2) in green and shows
		// 01:02:05, which is 3725 read as seconds: 3600 + 120 + 5.
		link.device.set(0x4763, 3725);
		Ui.waitFor(() -> rampSoakButton().isEnabled());
		Ui.clickLater(rampSoakButton());
		java.awt.Window dialog = Ui.window("Remaining Soak Time");
		PatternTable table = Ui.edt(() -> Ui.find(dialog, PatternTable.class, t -> true));
		Ui.edt(() -> {
			Ui.button(dialog, "Read from Solo").doClick();
			return null;
		});
		Ui.waitFor(() -> "50.5".equals(String.valueOf(table.getValueAt(0, 2))));
		Ui.edt(() -> {
			// The model takes the text as a user's edit would, and Write to Solo then sends it as
			// 600.
			table.getModel().setValueAt("60.0", 0, 2);
			Ui.button(dialog, "Write to Solo").doClick();
			return null;
		});
		Ui.waitFor(() -> link.device.get(0x4780 + 16) == 600);

		PatternTableModel model = (PatternTableModel) table.getModel();
		Ui.waitFor(() -> new java.awt.Color(0, 255, 128).equals(model.getCellStyleAt(2, 2).getBackground()));
		Ui.window("01:02:05");

		File text = File.createTempFile("patterns", ".txt");
		// Last step 4 and next pattern 2 are set before saving. The wait needs more than five
		// lines in the file, with the sixth beginning with the 600 just written.
		setCells(model, 4, 2);
		Ui.clickLater(Ui.edt(() -> Ui.button(dialog, "Write to File")));
		Ui.choose(text);
		Ui.waitFor(() -> java.nio.file.Files.readAllLines(text.toPath()).size() > 5
				&& java.nio.file.Files.readAllLines(text.toPath()).get(5).startsWith("600"));
		// the file brings back the last step and the next pattern of each pattern
		setCells(model, 1, "Off");
		Ui.clickLater(Ui.edt(() -> Ui.button(dialog, "Open File")));
		Ui.choose(text);
		// Rows 16 and 18 of column 1 must return to 4 and 2 from the file, replacing the "Off" set
		// just before.
		Ui.waitFor(() -> "4".equals(String.valueOf(model.getValueAt(16, 1)))
				&& "2".equals(String.valueOf(model.getValueAt(18, 1))));

		// a time that is not a number is refused and the cell stays in its editor
		Ui.edt(() -> {
			table.editCellAt(1, 2);
			((JTextField) ((java.awt.Container) table.getEditorComponent()).getComponent(1)).setText("x");
			assertFalse(table.getCellEditor().stopCellEditing());
			assertTrue(table.isEditing());
			table.getCellEditor().cancelCellEditing();
			return null;
		});

		// an edit not written to the device is still there when the editor opens again
		Ui.edt(() -> {
			model.setValueAt("61.0", 0, 2);
			return null;
		});
		Ui.clickLater(Ui.edt(() -> Ui.button(dialog, "OK")));
		// OK with an unwritten edit brings up this warning. Reopening the dialog through the same
		// button shows the same table, still holding 61.0.
		Ui.answer("Changes have not been written to the device.", "OK");
		Ui.waitFor(() -> !dialog.isShowing());
		Ui.clickLater(rampSoakButton());
		Ui.waitFor(() -> dialog.isShowing());
		assertEquals("61.0", Ui.edt(() -> String.valueOf(table.getValueAt(0, 2))));
		Ui.edt(() -> {
			Ui.button(dialog, "Cancel").doClick();
			return null;
		});
	}

	/** Last Step Nbr and Next Pattern Nbr of the first pattern. */
	private static void setCells(PatternTableModel model, Object lastStep, Object nextPattern) throws Exception {
		Ui.edt(() -> {
			model.setValueAt(lastStep, 16, 1);
			model.setValueAt(nextPattern, 18, 1);
			return null;
		});
	}

	/** The register field, then the word fields, as they stand in the dialog. */
	private static java.util.List<NumericField> byPosition(java.awt.Window dialog) {
		// The register field is the leftmost, so a sort by x picks it out first. The word fields
		// are then ordered in rows, with y divided by 10 grouping fields within the same ten-pixel
		// band, and then by x. For example, fields at y 103 and 108 both fall in band 10 and are
		// ordered left to right.
		java.util.List<NumericField> fields = Ui.all(dialog, NumericField.class);
		fields.sort(java.util.Comparator.comparing((NumericField f) -> f.getLocationOnScreen().x));
		NumericField register = fields.remove(0);
		fields.sort(java.util.Comparator.comparing((NumericField f) -> f.getLocationOnScreen().y / 10)
				.thenComparing(f -> f.getLocationOnScreen().x));
		fields.add(0, register);
		return fields;
	}

	/**
	 * This is called only inside Ui.edt blocks, and it replaces the whole text the way typing over
	 * a selection does.
	 */
	private void fill(NumericField f, String text) {
		f.selectAll();
		f.replaceSelection(text);
	}

	@Test
	@Order(9)
	void singleCommandShowsTheFrameTheReplyAndTheDeviceError() throws Exception {
		// The action runs later on the event thread instead of inside Ui.edt, leaving the test
		// thread free to wait for the dialog.
		javax.swing.SwingUtilities.invokeLater(() -> devices().getActionMap().get("singleCommAction")
				.actionPerformed(new java.awt.event.ActionEvent(devices(), 0, "")));
		java.awt.Window dialog = Ui.window("(Hex Values Only)");
		javax.swing.JTextArea result = Ui.edt(() -> {
			java.util.List<NumericField> fields = byPosition(dialog);
			fill(fields.get(0), "4700");
			fill(fields.get(1), "2");
			Ui.button(dialog, "Send").doClick();
			return Ui.find(dialog, javax.swing.JTextArea.class, a -> true);
		});
		// The reply line for register 4700 appears in the result area. The sent frame's text is
		// then found as a Modbus ASCII read: a colon, then slave 01, function 03 and address 4700.
		Ui.waitFor(() -> result.getText().contains("4700 = (0113)(0275)"));
		Ui.window(":0103470000");
		// a register the device does not hold is refused with the same text for a read and a write
		Ui.edt(() -> {
			// Register 0100 is not held by the device, so the read's exception reply shows as its
			// error text.
			fill(byPosition(dialog).get(0), "0100");
			Ui.button(dialog, "Send").doClick();
			return null;
		});
		Ui.waitFor(() -> result.getText().equals("Illegal function address."));
		Ui.edt(() -> {
			java.util.List<NumericField> fields = byPosition(dialog);
			Ui.find(dialog, ValueChangeComboBox.class, c -> true).setSelectedItem("Write One Word");
			fill(fields.get(0), "0100");
			fill(fields.get(1), "5");
			Ui.button(dialog, "Send").doClick();
			return null;
		});
		// This frame is a Modbus function 06 single-register write to 0100, and it gets the same
		// error text that the read got.
		Ui.window(":0106010000");
		Ui.waitFor(() -> result.getText().equals("Illegal function address."));
		// Write Bit takes a value that is not zero as 1; a bit read that no slave answers is a bad address
		Ui.edt(() -> {
			NumericField content = byPosition(dialog).get(1);
			fill(content, "10");
			Ui.find(dialog, ValueChangeComboBox.class, c -> true).setSelectedItem("Write Bit");
			// Switching to Write Bit turns the 10 already typed into 1 at once, before anything is
			// sent.
			assertEquals("1", content.getText());
			Ui.find(dialog, ValueChangeComboBox.class, c -> true).setSelectedItem("Read Bits");
			// The spinner goes to 9, a slave that does not answer on this line.
			Ui.find(dialog, javax.swing.JSpinner.class, s -> true).setValue(9);
			fill(content, "8");
			Ui.button(dialog, "Send").doClick();
			return null;
		});
		Ui.waitFor(() -> result.getText().startsWith("Invalid device address"));
		Ui.edt(() -> {
			Ui.button(dialog, "Close").doClick();
			return null;
		});
	}

	@Test
	@Order(10)
	void trendLogGoesToTheChosenFolderAndOpensInAHistoryView() throws Exception {
		File folder = java.nio.file.Files.createTempDirectory("trend").toFile();
		// Browse picks the folder for the trend log. The wait needs exactly one SL4848-1 log
		// holding at least three lines, a header and two samples, so that the spacing between
		// samples can be measured.
		click("Browse");
		Ui.choose(folder);
		Ui.waitFor(() -> {
			File[] logs = folder.listFiles((d, n) -> n.startsWith("SL4848-1_") && n.endsWith(".csv"));
			return logs.length == 1 && java.nio.file.Files.readAllLines(logs[0].toPath()).size() >= 3;
		});
		// The folder is new, so its only file is the log just waited for. The copy is made in this
		// folder only afterwards.
		File log = folder.listFiles()[0];
		java.util.List<String> rows = java.nio.file.Files.readAllLines(log.toPath());
		// The header starts with an empty time column and then lists five channels, each named
		// label.column.
		assertTrue(rows.get(0).equals(",SL4848-1.PV,SL4848-1.SP,SL4848-1.CVH,SL4848-1.CVC,SL4848-1.RS_SP"));
		// a row per sample interval (5 s)
		java.text.SimpleDateFormat date = new java.text.SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",
				java.util.Locale.US);
		// The first column is parsed with Date.toString's pattern in the US locale, so day and
		// month names parse on any system. The limit of 6000 allows one second beyond the 5000 ms
		// interval.
		long interval = date.parse(rows.get(2).split(",")[0]).getTime() - date.parse(rows.get(1).split(",")[0]).getTime();
		assertTrue(interval <= 6000, "rows " + interval + " ms apart");

		javax.swing.SwingUtilities.invokeLater(() -> OpenGraphDataAction.getInstance().performAction(null));
		Ui.choose(log);
		TrendPanel history = Ui.edt(() -> Ui.find(GraphFrame.getInstance(), TrendPanel.class, t -> true));
		Ui.waitFor(() -> {
			// Each opened log's channels are chart models named by the file name, a dot and the
			// channel number. The .0 model is the PV column, and its first point must be the 27.5
			// process value.
			com.jidesoft.chart.model.ChartModel pv = history.getChart().getModel(log.getName() + ".0");
			return pv != null && pv.getPointCount() >= 2 && pv.getPoint(0).getY().position() == 27.5;
		});
		assertEquals(45.5, history.getChart().getModel(log.getName() + "." + DataLogger.CHANNEL_1).getPoint(0)
				.getY().position());
		// The set-point series of a history log takes the chart's set-point colour.
		assertEquals(history.getChart().getSeriesColor(log.getName() + "." + DataLogger.CHANNEL_1),
				history.getChart().getSetPointColor());
		// a copy of the log opened beside it, both expanded and ticked; unticking the copy's "Control Value (C)"
		// hides its CVC column (channel 3) and keeps its SP and RS_SP (channels 1 and 4) and the first log's CVC
		File copy = new File(log.getParentFile(), "copy-" + log.getName());
		java.nio.file.Files.copy(log.toPath(), copy.toPath());
		javax.swing.SwingUtilities.invokeLater(() -> OpenGraphDataAction.getInstance().performAction(null));
		Ui.choose(copy);
		Ui.waitFor(() -> history.getChart().getModel(copy.getName() + ".0") != null);
		com.jidesoft.swing.CheckBoxTree logs = Ui.edt(() -> Ui.find(history, com.jidesoft.swing.CheckBoxTree.class,
				t -> true));
		Ui.edt(() -> {
			// Row 0 is expanded first, which pushes the copy's node down to row 6, below the first
			// log's channel rows. Both logs are then ticked before one channel of the copy is
			// unticked.
			logs.expandRow(0);
			logs.expandRow(6);
			logs.getCheckBoxTreeSelectionModel().addSelectionPath(logs.getPathForRow(0));
			logs.getCheckBoxTreeSelectionModel().addSelectionPath(logs.getPathForRow(6));
			untick(logs, ProcessChart.CONTROL_C_LABEL);
			return null;
		});
		assertFalse(history.getChart().getStyle(history.getChart().getModel(copy.getName() + "." + DataLogger.CHANNEL_3))
				.isLinesVisible());
		assertTrue(history.getChart().getStyle(history.getChart().getModel(copy.getName() + "." + DataLogger.CHANNEL_4))
				.isLinesVisible());
		assertTrue(history.getChart().getStyle(history.getChart().getModel(copy.getName() + "." + DataLogger.CHANNEL_1))
				.isLinesVisible());
		assertTrue(history.getChart().getStyle(history.getChart().getModel(log.getName() + "." + DataLogger.CHANNEL_3))
				.isLinesVisible());

		Ui.edt(() -> {
			// a right click on the log's row, with no row selected
			logs.clearSelection();
			java.awt.Rectangle row = logs.getRowBounds(0);
			// The right click is dispatched directly at the centre of the log's row after the
			// selection is cleared.
			logs.dispatchEvent(new java.awt.event.MouseEvent(logs, java.awt.event.MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, (int) row.getCenterX(), (int) row.getCenterY(), 1, false,
					java.awt.event.MouseEvent.BUTTON3));
			return null;
		});
		// Every window is searched, because a pop-up menu can show in a window of its own.
		Ui.waitFor(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).flatMap(w -> Ui.all(w,
				javax.swing.JMenuItem.class).stream()).anyMatch(i -> i.isShowing() && "Remove Log".equals(i.getText())));
		Ui.edt(() -> {
			java.util.Arrays.stream(java.awt.Window.getWindows()).flatMap(w -> Ui.all(w, javax.swing.JMenuItem.class)
					.stream()).filter(i -> i.isShowing() && "Remove Log".equals(i.getText())).findFirst().get().doClick();
			return null;
		});
		// Remove Log drops the first log's models from the chart, and the copy stays.
		Ui.waitFor(() -> history.getChart().getModel(log.getName() + ".0") == null);
	}

	/** Unticks the last row named so and releases the mouse on the tree, as a click on its box does. */
	private static void untick(com.jidesoft.swing.CheckBoxTree tree, String name) {
		// The rows are walked from the bottom, so with two logs or two devices the name matches
		// the channel of the later one.
		for (int r = tree.getRowCount() - 1; r >= 0; r--) {
			if (name.equals(tree.getPathForRow(r).getLastPathComponent().toString())) {
				tree.getCheckBoxTreeSelectionModel().removeSelectionPath(tree.getPathForRow(r));
				break;
			}
		}
		tree.dispatchEvent(new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_RELEASED,
				System.currentTimeMillis(), 0, 2, 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
	}

	/** The item of a menu as the menu shows it when opened. */
	private javax.swing.JMenuItem menuItem(String menu, String item) throws Exception {
		// The pop-up is opened and closed before the lookup, so the search runs on the items as
		// they stand when the menu is shown.
		return Ui.edt(() -> {
			javax.swing.JMenu m = Ui.find(frame.getContentPane(), javax.swing.JMenu.class, x -> menu.equals(x.getText()));
			m.setPopupMenuVisible(true);
			m.setPopupMenuVisible(false);
			return Ui.find(m, javax.swing.JMenuItem.class, x -> item.equals(x.getText()));
		});
	}

	@Test
	@Order(11)
	void statusBarAndFacePlateFollowTheDevice() throws Exception {
		// 0x80 in 0x4728 turns the Autotune label dark green and puts OUT 1 in the status bar.
		link.device.set(0x4728, 0x80);
		Ui.waitFor(() -> java.awt.Color.GREEN.darker().equals(autotune().getForeground()));
		assertTrue(status().contains("OUT 1"));
		// OUT 1 is bit 6 of 0x4728, as on the face plate; it stays lit until the device disconnects
		link.device.set(0x4728, 0xC0);
		Ui.waitFor(() -> !status().contains("OUT 1"));
		Ui.edt(() -> {
			FacePlateViewAction.getInstance().actionPerformed(null);
			return null;
		});
		// The face plate opened by the action must show the current 27.5 process value in one of
		// its labels.
		Ui.waitFor(() -> Ui.all(FacePlateView.getInstance(), javax.swing.JLabel.class).stream()
				.anyMatch(l -> l.getText() != null && l.getText().startsWith("27.5")));
	}

	private javax.swing.JLabel autotune() {
		return Ui.find(StatusBarPanel.getInstance(), javax.swing.JLabel.class, l -> "Autotune".equals(l.getText()));
	}

	@Test
	@Order(12)
	void realTimeViewChartsTheCheckedDeviceAndTheChartZoomsAndPans() throws Exception {
		Ui.edt(() -> {
			GlobalGraphAction.getInstance().performAction(null);
			return null;
		});
		GraphSettingsPanel realTime = Ui.edt(() -> Ui.find(GraphFrame.getInstance(), GraphSettingsPanel.class, g -> true));
		com.jidesoft.swing.CheckBoxTree tree = Ui.edt(() -> Ui.find(realTime, com.jidesoft.swing.CheckBoxTree.class,
				t -> true));
		// The second device is connected after the real-time view is open, and the view's tree
		// then lists both devices.
		DataLogger second = connectSecondDevice();
		Ui.waitFor(() -> tree.getRowCount() == 2);
		Ui.edt(() -> {
			// both devices expanded and ticked, then the second one's Process Value (row 8) unticked
			tree.expandRow(1);
			tree.expandRow(0);
			tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(0));
			tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(6));
			tree.getCheckBoxTreeSelectionModel().removeSelectionPath(tree.getPathForRow(8));
			// and its "Control Value (C)", the cool output of channel 3
			untick(tree, ProcessChart.CONTROL_C_LABEL);
			// the partly ticked device draws its check box
			tree.paint(new java.awt.image.BufferedImage(tree.getWidth(), tree.getHeight(),
					java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
			return null;
		});
		ProcessChart chart = realTime.getChart();
		// The unticks reach the chart per channel: channels 0 and 3 of the second device are
		// hidden, while 1 and 4 stay drawn.
		Ui.waitFor(() -> !chart.getStyle(chart.getModel(second.getChannelName(0))).isLinesVisible()
				&& chart.getStyle(chart.getModel(second.getChannelName(DataLogger.CHANNEL_1))).isLinesVisible()
				&& !chart.getStyle(chart.getModel(second.getChannelName(DataLogger.CHANNEL_3))).isLinesVisible()
				&& chart.getStyle(chart.getModel(second.getChannelName(DataLogger.CHANNEL_4))).isLinesVisible());
		// a double click on its "RS Set Point" (row 9) opens the chooser on that trace's colour, which OK keeps
		java.awt.Color rampColour = chart.getStyle(chart.getModel(second.getChannelName(DataLogger.CHANNEL_4)))
				.getLineColor();
		// This runs later because the double click opens a colour chooser, which chooseColour then
		// answers.
		javax.swing.SwingUtilities.invokeLater(() -> {
			tree.setSelectionRow(9);
			tree.dispatchEvent(new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, 2, 2, 2, false, java.awt.event.MouseEvent.BUTTON1));
		});
		chooseColour(null);
		assertEquals(rampColour, Ui.edt(() -> chart.getStyle(chart.getModel(second.getChannelName(
				DataLogger.CHANNEL_4))).getLineColor()));
		// The wait is for any drawn series with more than one point, so the chart has data to
		// zoom.
		Ui.waitFor(() -> chart.getModels().stream().anyMatch(m -> m.getPointCount() > 1
				&& chart.getStyle(m).isLinesVisible()));

		// the chart has painted a second of data, so a zoom to a sixth of it is no rounding of milliseconds
		Ui.waitFor(() -> chart.getXAxis().maximum() - chart.getXAxis().minimum() >= 1000);
		java.awt.Rectangle area = Ui.edt(() -> chart.getBounds());
		double before = chart.getXAxis().maximum() - chart.getXAxis().minimum();
		// A plain left drag from a third of the width to half of it zooms in. A shift drag back
		// pans, which raises the minimum, and a press and release at one spot with no drag widens
		// the span again.
		drag(chart, area.width / 3, area.width / 2, 0);
		Ui.waitFor(() -> chart.getXAxis().maximum() - chart.getXAxis().minimum() < before / 2);
		double zoomedMin = chart.getXAxis().minimum();
		drag(chart, area.width / 2, area.width / 3, java.awt.event.InputEvent.SHIFT_DOWN_MASK);
		Ui.waitFor(() -> chart.getXAxis().minimum() > zoomedMin);
		drag(chart, area.width / 2, area.width / 2, 0);
		Ui.waitFor(() -> chart.getXAxis().maximum() - chart.getXAxis().minimum() > before / 2);

		java.awt.Point near = Ui.edt(() -> {
			chart.setTooltipEnabled(true);
			com.jidesoft.chart.model.ChartModel model = chart.getModels().stream().filter(m -> m.getPointCount() > 1
					&& chart.getStyle(m).isLinesVisible()).findFirst().get();
			com.jidesoft.chart.model.Chartable point = model.getPoint(model.getPointCount() - 1);
			return chart.calculatePixelPoint(new java.awt.geom.Point2D.Double(point.getX().position(),
					point.getY().position()));
		});
		// The move is made three pixels below the last point of a drawn series. The chart's
		// tooltip and highlighted fields must be set, and then the tooltip must hide again.
		Ui.edt(() -> {
			chart.dispatchEvent(new java.awt.event.MouseEvent(chart, java.awt.event.MouseEvent.MOUSE_MOVED,
					System.currentTimeMillis(), 0, near.x, near.y + 3, 0, false));
			return null;
		});
		Ui.waitFor(() -> chart.tooltip != null && chart.highlighted != null);
		Ui.waitFor(() -> !chart.tooltip.isVisible());

		Ui.edt(() -> {
			// a right click as it comes here: the press is the pop-up trigger
			long now = System.currentTimeMillis();
			chart.dispatchEvent(new java.awt.event.MouseEvent(chart, java.awt.event.MouseEvent.MOUSE_PRESSED, now,
					java.awt.event.InputEvent.BUTTON3_DOWN_MASK, 20, 20, 1, true, java.awt.event.MouseEvent.BUTTON3));
			chart.dispatchEvent(new java.awt.event.MouseEvent(chart, java.awt.event.MouseEvent.MOUSE_RELEASED, now, 0,
					20, 20, 1, false, java.awt.event.MouseEvent.BUTTON3));
			return null;
		});
		Ui.waitFor(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).flatMap(w -> Ui.all(w,
				javax.swing.JMenuItem.class).stream()).anyMatch(i -> i.isShowing() && "Print Graph...".equals(i.getText())));
		javax.swing.JMenuItem print = Ui.edt(() -> java.util.Arrays.stream(java.awt.Window.getWindows())
				.flatMap(w -> Ui.all(w, javax.swing.JMenuItem.class).stream())
				.filter(i -> i.isShowing() && "Print Graph...".equals(i.getText())).findFirst().get());
		// Print Graph ends in the no-print-service message when no printer is installed where the
		// tests run.
		Ui.clickLater(print);
		Ui.answer("No print service found.", "OK");
	}

	/** Adds a tab and connects it to the second controller (slave 7); returns its logger. */
	private DataLogger connectSecondDevice() throws Exception {
		Ui.edt(() -> {
			AddDeviceAction.getInstance().actionPerformed(null);
			return null;
		});
		Ui.waitFor(() -> devicesTabs().getSelectedIndex() == 1);
		Ui.edt(() -> {
			// The spinner sets the slave address to 7, which the tab title then shows as SL4848-7.
			Ui.find(panel(), javax.swing.JSpinner.class, s -> true).setValue(7);
			Ui.button(panel(), "Connect").doClick();
			return null;
		});
		Ui.waitFor(() -> "SL4848-7".equals(devicesTabs().getTitleAt(1)));
		return panel().getDevice();
	}

	/** Presses, drags and releases the left button across the chart's middle row. */
	private static void drag(java.awt.Component c, int fromX, int toX, int modifiers) throws Exception {
		// The press is 40 pixels above the middle and the release 40 below. When fromX equals toX,
		// the drag event is skipped, which leaves a plain press and release.
		int y = c.getHeight() / 2;
		Ui.edt(() -> {
			long now = System.currentTimeMillis();
			c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_PRESSED, now,
					modifiers | java.awt.event.InputEvent.BUTTON1_DOWN_MASK, fromX, y - 40, 1, false, 1));
			if (toX != fromX) {
				c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_DRAGGED, now,
						modifiers | java.awt.event.InputEvent.BUTTON1_DOWN_MASK, toX, y + 40, 1, false, 1));
			}
			c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_RELEASED, now,
					modifiers, toX, y + 40, 1, false, 1));
			return null;
		});
	}

	@Test
	@Order(13)
	void graphsOptionsAreAppliedToTheChartAndKept() throws Exception {
		ProcessChart chart = panel().getChart();
		// Autoscale is ticked first, so the asserts can show that a refused range leaves it on and
		// that an accepted range turns it off.
		Ui.edt(() -> {
			if (!Ui.button(panel(), "Autoscale").isSelected()) {
				Ui.button(panel(), "Autoscale").doClick();
			}
			return null;
		});
		Ui.clickLater(menuItem("Tools", "Graphs Options..."));
		java.awt.Window dialog = Ui.window("Y maximum");
		// The first field is taken as the minimum and the second as the maximum, matching the
		// order in which the dialog adds them.
		java.util.List<JTextField> range = Ui.edt(() -> Ui.all(dialog, JTextField.class));
		// a range that is not numbers, or whose minimum is not below its maximum, is refused
		Ui.edt(() -> {
			// "ten" fails Double.parseDouble, which brings up the numbers message. After that, 60
			// and 10 bring up the minimum message.
			range.get(0).setText("ten");
			return null;
		});
		Ui.clickLater(Ui.edt(() -> Ui.button(dialog, "OK")));
		Ui.answer("The range must be numbers.", "OK");
		Ui.edt(() -> {
			range.get(0).setText("60");
			range.get(1).setText("10");
			return null;
		});
		Ui.clickLater(Ui.edt(() -> Ui.button(dialog, "OK")));
		Ui.answer("The minimum must be below the maximum.", "OK");
		assertTrue(chart.isAutoScaleEnabled());
		Ui.edt(() -> {
			range.get(0).setText("10");
			range.get(1).setText("60");
			Ui.button(dialog, "OK").doClick();
			return null;
		});
		// the range is set through the panel, which unticks its own Autoscale box
		assertFalse(chart.isAutoScaleEnabled() || Ui.edt(() -> Ui.button(panel(), "Autoscale").isSelected()));
		Ui.waitFor(() -> {
			// The chart is painted before each check, and the axis output range is then compared
			// with 10 and 60.
			chart.paintImmediately(chart.getBounds());
			return chart.getYAxis().getOutputRange().minimum() == 10 && chart.getYAxis().getOutputRange().maximum() == 60;
		});
	}

	@Test
	@Order(14)
	void trendOptionsShowHideFillAndRecolourTheTraces() throws Exception {
		ProcessChart chart = panel().getChart();
		com.jidesoft.chart.model.ChartModel pv = Ui.edt(() -> chart.getModel(panel().getDevice().getChannelName(0)));
		// the chart starts with the panel's colours: process value red, set point green
		assertEquals(java.awt.Color.RED, chart.getStyle(pv).getLineColor());
		assertEquals(new java.awt.Color(0, 204, 0), Ui.edt(() -> chart.getStyle(chart.getModel(panel().getDevice()
				.getChannelName(DataLogger.CHANNEL_1))).getLineColor()));
		Ui.edt(() -> {
			// Process Value is clicked once to hide the series, and Line Fill is turned off if it
			// was on, so both checks start from a known state.
			Ui.button(panel(), "Process Value").doClick();
			if (Ui.button(panel(), "Line Fill").isSelected()) {
				Ui.button(panel(), "Line Fill").doClick();
			}
			return null;
		});
		assertFalse(chart.getStyle(pv).isLinesVisible());
		assertEquals(null, chart.getStyle(pv).getLineFill());
		Ui.edt(() -> {
			Ui.button(panel(), "Process Value").doClick();
			Ui.button(panel(), "Line Fill").doClick();
			return null;
		});
		// Clicking both buttons once more brings the line back, now with a fill.
		assertTrue(chart.getStyle(pv).isLinesVisible() && chart.getStyle(pv).getLineFill() != null);

		ControllerPanel p = panel();
		recolour(p, java.awt.Color.RED, java.awt.Color.BLUE);
		Ui.waitFor(() -> java.awt.Color.BLUE.equals(chart.getStyle(pv).getLineColor()));
		// Control Value (H), the orange swatch, is the chart's channel 2 (the logger's CVH column)
		recolour(p, java.awt.Color.ORANGE, java.awt.Color.MAGENTA);
		Ui.waitFor(() -> java.awt.Color.MAGENTA.equals(chart.getStyle(chart.getModel(p.getDevice().getChannelName(
				DataLogger.CHANNEL_2))).getLineColor()));
	}

	/** Clicks the colour button holding the swatch and chooses the colour. */
	private static void recolour(ControllerPanel p, java.awt.Color swatch, java.awt.Color chosen) throws Exception {
		// The button is chosen by a JPanel inside it whose background matches the swatch, so the
		// choice goes by the colour it shows now. After a recolour, the same button matches the
		// new colour.
		Ui.clickLater(Ui.edt(() -> Ui.find(p, javax.swing.JButton.class, b -> Ui.all(b, javax.swing.JPanel.class)
				.stream().anyMatch(w -> swatch.equals(w.getBackground())))));
		chooseColour(chosen);
	}

	/** Chooses the colour in the colour chooser that shows, or keeps the one it opened on (null). */
	private static void chooseColour(java.awt.Color chosen) throws Exception {
		Ui.waitFor(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w.isShowing()
				&& !Ui.all(w, javax.swing.JColorChooser.class).isEmpty()));
		java.awt.Window chooser = Ui.edt(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).filter(w -> w
				.isShowing() && !Ui.all(w, javax.swing.JColorChooser.class).isEmpty()).findFirst().get());
		Ui.edt(() -> {
			if (chosen != null) {
				Ui.find(chooser, javax.swing.JColorChooser.class, c -> true).setColor(chosen);
			}
			Ui.button(chooser, "OK").doClick();
			return null;
		});
	}

	@Test
	@Order(15)
	void graphViewsAreAddedAndToggledAndTheChartIsCopied() throws Exception {
		Ui.edt(() -> {
			// The second history and real-time views each add a tab, titled History 2 and Real
			// Time 2.
			AddHistoryViewAction.getInstance().performAction(null);
			AddRealTimeViewAction.getInstance().performAction(null);
			return null;
		});
		Ui.waitFor(() -> Ui.all(GraphFrame.getInstance(), JTabbedPane.class).stream().anyMatch(t ->
				t.getTabCount() == 2 && "History 2".equals(t.getTitleAt(1))));
		Ui.waitFor(() -> Ui.all(GraphFrame.getInstance(), JTabbedPane.class).stream().anyMatch(t ->
				t.getTabCount() == 2 && "Real Time 2".equals(t.getTitleAt(1))));
		Ui.edt(() -> {
			// The first toggle hides every history panel and the second shows one again.
			ToggleHistoryViewAction.getInstance().performAction(null);
			return null;
		});
		Ui.waitFor(() -> Ui.all(GraphFrame.getInstance(), TrendPanel.class).stream().noneMatch(t -> t.isShowing()));
		Ui.edt(() -> {
			ToggleHistoryViewAction.getInstance().performAction(null);
			return null;
		});
		Ui.waitFor(() -> Ui.all(GraphFrame.getInstance(), TrendPanel.class).stream().anyMatch(t -> t.isShowing()));

		ProcessChart chart = panel().getChart();
		Ui.edt(() -> {
			// The copied image on the system clipboard must be exactly as wide as the chart.
			CopyGraphAction.getInstance(chart).performAction(null);
			return null;
		});
		java.awt.Image copied = (java.awt.Image) java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
				.getData(java.awt.datatransfer.DataFlavor.imageFlavor);
		assertEquals(chart.getWidth(), copied.getWidth(null));
	}

	@Test
	@Order(16)
	void aDraggedDeviceTabMovesWithItsPanelAndDevice() throws Exception {
		// the second tab (slave 7) is dropped on the left half of the first, then back on the right half
		dragTab(1, 0, 0.25);
		assertTabsShow("SL4848-7", "SL4848-1", 0);
		dragTab(0, 1, 0.75);
		assertTabsShow("SL4848-1", "SL4848-7", 1);
	}

	private void dragTab(int from, int onto, double across) throws Exception {
		JTabbedPane tabs = devicesTabs();
		Ui.edt(() -> {
			java.awt.Rectangle source = tabs.getBoundsAt(from);
			java.awt.Rectangle target = tabs.getBoundsAt(onto);
			// x is the given fraction of the target tab's width, so 0.25 falls in its left half
			// and 0.75 in its right half. The press is made five pixels inside the source tab's
			// left edge.
			int x = target.x + (int) (target.width * across);
			int y = target.y + target.height / 2;
			long now = System.currentTimeMillis();
			tabs.dispatchEvent(new java.awt.event.MouseEvent(tabs, java.awt.event.MouseEvent.MOUSE_PRESSED, now,
					java.awt.event.InputEvent.BUTTON1_DOWN_MASK, source.x + 5, y, 1, false, 1));
			tabs.dispatchEvent(new java.awt.event.MouseEvent(tabs, java.awt.event.MouseEvent.MOUSE_DRAGGED, now,
					java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, 1));
			tabs.dispatchEvent(new java.awt.event.MouseEvent(tabs, java.awt.event.MouseEvent.MOUSE_RELEASED, now, 0, x, y,
					1, false, 1));
			return null;
		});
	}

	/** The tab titles, the selected tab, and that each tab's panel is the one the program uses for it. */
	private void assertTabsShow(String first, String second, int selected) throws Exception {
		assertEquals(first + " " + second, Ui.edt(() -> devicesTabs().getTitleAt(0) + " " + devicesTabs().getTitleAt(1)));
		assertEquals(selected, Ui.edt(() -> devicesTabs().getSelectedIndex()));
		ControllerPanel shown = Ui.edt(() -> Ui.find(devicesTabs().getComponentAt(selected), ControllerPanel.class,
				c -> true));
		// This is an identity check: the panel inside the selected tab must be the same panel that
		// panel() returns.
		assertTrue(shown == panel());
		assertEquals(selected == 0 ? first : second, Ui.edt(() -> panel().getDevice().getLabel()));
	}

	@Test
	@Order(17)
	void devicesAreAddedUpToSixteenAndClosedAndTheLayoutLocks() throws Exception {
		// The loop adds until the count passes 16. With 2 tabs, that makes 15 calls: 14 of them
		// reach 16 tabs, and the fifteenth brings up the limit message.
		for (int i = Ui.edt(() -> devicesTabs().getTabCount()); i <= 16; i++) {
			AddDeviceAction.getInstance().actionPerformed(null);
		}
		Ui.answer("Only 16 devices can be configured at a time.", "OK");
		Ui.waitFor(() -> devicesTabs().getTabCount() == 16);
		Ui.waitFor(() -> "Solo-Not Connected".equals(devicesTabs().getTitleAt(15)));
		// The last tab is deleted until two remain, which leaves the first device and slave 7.
		while (Ui.edt(() -> devicesTabs().getTabCount()) > 2) {
			Ui.edt(() -> {
				devicesTabs().setSelectedIndex(devicesTabs().getTabCount() - 1);
				DeleteTabAction.getInstance().actionPerformed(null);
				return null;
			});
		}
		// closing the connected tab of slave 7 ends its polling
		Ui.edt(() -> {
			devicesTabs().setSelectedIndex(1);
			return null;
		});
		DataLogger second = panel().getDevice();
		java.util.concurrent.atomic.AtomicBoolean polled = new java.util.concurrent.atomic.AtomicBoolean();
		// compareAndSet from false sets the flag on the first update from the second logger.
		// Updates from other loggers leave it false, and once set it stays set until cleared.
		DeviceMonitor.getInstance().addListener("prop.value.updated", e -> polled.compareAndSet(false,
				e.getNewValue() == second));
		Ui.waitFor(polled::get);
		Ui.edt(() -> {
			DeleteTabAction.getInstance().actionPerformed(null);
			return null;
		});
		// Half a tick lets a poll already under way finish and fire before the flag is cleared. If
		// polling had gone on, the three ticks that follow would hold at least two more polls.
		Thread.sleep(DeviceMonitor.TICK / 2);
		polled.set(false);
		Thread.sleep(3 * DeviceMonitor.TICK);
		assertFalse(polled.get());
		assertEquals("SL4848-1", Ui.edt(() -> devicesTabs().getTitleAt(0)));
		assertEquals(1, Ui.edt(() -> devicesTabs().getTabCount()));

		// The layout starts locked, and the two Tools items turn the docking manager's rearranging
		// on and off.
		assertFalse(frame.getDockingManager().isRearrangable());
		Ui.edt(() -> {
			menuItem("Tools", "Unlock Layout").doClick();
			return null;
		});
		assertTrue(frame.getDockingManager().isRearrangable());
		Ui.edt(() -> {
			menuItem("Tools", "Lock Layout").doClick();
			return null;
		});
		assertFalse(frame.getDockingManager().isRearrangable());
	}

	@Test
	@Order(18)
	void helpShowsTheTopicsPageAndTheManualSaysWhenItCannotOpen() throws Exception {
		Ui.edt(() -> {
			menuItem("Help", "Help...").doClick();
			return null;
		});
		// Help shows a window whose text begins with the Add Device topic.
		assertTrue(Ui.window("Add Device adds a device tab").isShowing());
		// the manual is opened through the desktop; without desktop support nothing is shown
		Ui.clickLater(menuItem("Help", "SL-USER-M"));
		if (java.awt.Desktop.isDesktopSupported()) {
			Ui.answer("Unable to open sl-user-m.pdf", "OK");
		} else {
			// One second gives an error dialog time to appear before the assert checks that none
			// did.
			Thread.sleep(1000);
			assertFalse(Ui.edt(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w.isShowing()
					&& Ui.holds(w, "Unable to open sl-user-m.pdf"))));
		}
	}

	@Test
	@Order(19)
	void printShowsThePrintDialogForASnapshotOfTheWindow() throws Exception {
		File tmp = new File(System.getProperty("java.io.tmpdir"));
		java.io.FileFilter prints = f -> f.getName().startsWith("SoloPrint") && f.getName().endsWith(".png");
		// Old snapshots are deleted first, so the first match listed after Print can only be this
		// run's file.
		for (File old : tmp.listFiles(prints)) {
			old.delete();
		}
		Ui.clickLater(menuItem("File", "Print..."));
		Ui.window("No print service found.");
		// the snapshot of the window is there while the print dialog is, in a file of its own, and removed after
		File snapshot = tmp.listFiles(prints)[0];
		assertTrue(snapshot.length() > 0);
		Ui.answer("No print service found.", "OK");
		Ui.waitFor(() -> !snapshot.exists());
	}

	@Test
	@Order(20)
	void resetToDefaultsResetsTheDeviceAndDisconnects() throws Exception {
		click("Reset to Defaults");
		// Two dialogs are answered in turn: the confirmation of the reset, then the request to
		// power cycle and reconnect.
		Ui.answer("All parameters (including Modbus Address) will be set to default values", "OK");
		Ui.answer("Power cycle the device and reconnect.", "OK");
		assertEquals(0x1234, link.device.get(0x472A));
		assertEquals(0x1234, link.device.get(0x474E));
		assertTrue(status().contains("Not Connected"));
		// After the reset disconnects the device, the status bar shows OUT 1 and the Autotune
		// label is back to black.
		assertTrue(status().contains("OUT 1") && java.awt.Color.BLACK.equals(Ui.edt(() -> autotune().getForeground())));
		// disconnecting lets the poller finish its exchange instead of interrupting it
		assertFalse(errorLog().contains("InterruptedException"));
	}

	@Test
	@Order(21)
	void aDeviceThatStopsAnsweringTurnsTheStatusBarToNotConnected() throws Exception {
		click("Connect");
		Ui.waitFor(() -> status().contains("Connected") && !status().contains("Not Connected"));
		// Closing the link makes the next poll go unanswered. The resulting connection loss turns
		// the status bar back to Not Connected.
		link.close();
		Ui.waitFor(() -> status().contains("Not Connected"));
	}

	@Test
	@Order(22)
	void exitSavesTheLayoutAndSettingsAndEndsTheProgram() throws Exception {
		java.util.concurrent.atomic.AtomicBoolean exited = new java.util.concurrent.atomic.AtomicBoolean();
		// The security manager allows everything except exit. On exit it records the call and
		// throws, so the program's System.exit cannot end the test JVM, and the empty
		// checkPermission refuses nothing else.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				exited.set(true);
				throw new SecurityException("the test keeps the JVM");
			}
		});
		try {
			// The saved layout is removed first, so the Graph entry found afterwards must have
			// been written by this Exit.
			java.util.prefs.Preferences.userRoot().node("com/jidesoft/docking/layouts").remove("adcsolo");
			Ui.edt(() -> {
				menuItem("File", "Exit").doClick();
				return null;
			});
			Ui.waitFor(exited::get);
			assertFalse(frame.isShowing());
			assertTrue(java.util.prefs.Preferences.userRoot().node("com/jidesoft/docking/layouts")
					.get("adcsolo", "").contains("Graph"));
		} finally {
			// The default security manager is restored even if the waits or asserts fail.
			System.setSecurityManager(null);
		}
	}
}
