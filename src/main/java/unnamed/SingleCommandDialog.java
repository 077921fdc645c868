/*
 * Builds a modal Swing dialog that sends one Modbus request at a time through the device obtained
 * from modbusClient, then shows the sent frame, its checksum, the raw reply and the decoded
 * values. The constructor connects the shared serial connection and stacks three panels: message
 * setup, message details and buttons. Its last step calls updateForCommand so the form matches the
 * initially selected command, and the command box listener calls it again on each new selection.
 * The Send handler reads the slave id, the hex register address and the word fields, converts
 * values through parseFieldValue and dispatches on the selected command label. It then fills the
 * details fields from the transceiver's sender and receiver. Commands are matched by equals
 * against the same six label fields used for the combo box model, updateForCommand and Send.
 */
package unnamed;

import com.adc.helper.AdcAppHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.h2.util.StringUtils;

/**
 * Widgets are kept as fields because the Send handler and updateForCommand read and change them
 * after the constructor has returned.
 */
public class SingleCommandDialog extends JDialog {

	// reference to the modbus port connector
	private DataLogger modbusClient = null;

	// controls common to setup panels
	private final JPanel setupPanel = new JPanel();
	/**
	 * Slave id for the request, limited by its model to whole numbers from 1 through 254.
	 */
	private JSpinner addressSpinner;
	private ValueChangeComboBox commandBox;
	/**
	 * Start address typed as up to four hex digits. Send parses it with radix 16, so "102C"
	 * becomes 4140, and parseFieldValue compares its uppercased text with validRegisterAddresses.
	 */
	private NumericField modbusAddressField;

	/**
	 * These six label fields are both the combo box entries and the keys every command check
	 * compares with equals, so editing one text keeps the model and all checks in step.
	 */
	private String readRegisterLabel = "Read Register";
	private String writeOneWordLabel = "Write One Word";
	private String writeMultiWordsLabel = "Write Multi-Words";
	private String readBitsLabel = "Read Bits";
	private String writeBitLabel = "Write Bit";
	private String userDefineLabel = "User Define";
	/**
	 * Retitled by updateForCommand to say what wordField0 holds for the chosen command: a count,
	 * data or bit content.
	 */
	private JLabel valueLabel;
	// addresses whose values are sent without the implied decimal digit
	private Set validRegisterAddresses = new HashSet();
	{
		// Matching is an exact string compare against the uppercased address text, so leading
		// zeros matter: "0810" matches but "810" does not.
		validRegisterAddresses.add("0810");
		validRegisterAddresses.add("4726");
		validRegisterAddresses.add("102C");
		validRegisterAddresses.add("471E");
		validRegisterAddresses.add("1004");
		validRegisterAddresses.add("4718");
		validRegisterAddresses.add("0811");
		validRegisterAddresses.add("4724");
		validRegisterAddresses.add("0812");
		validRegisterAddresses.add("4725");
		validRegisterAddresses.add("1005");
		validRegisterAddresses.add("4719");
		validRegisterAddresses.add("1006");
		validRegisterAddresses.add("471A");
		validRegisterAddresses.add("0814");
		validRegisterAddresses.add("4723");
		validRegisterAddresses.add("0813");
		validRegisterAddresses.add("4727");
		validRegisterAddresses.add("1020");
		validRegisterAddresses.add("4720");
		validRegisterAddresses.add("1021");
		validRegisterAddresses.add("4721");
		validRegisterAddresses.add("1022");
		validRegisterAddresses.add("4722");
		validRegisterAddresses.add("1023");
		validRegisterAddresses.add("471F");
		validRegisterAddresses.add("101C");

	}

	// event listener for command box changes
	private ItemListener commandListener = new ItemListener() {
		// Only SELECTED events are handled; a selection change also fires DESELECTED for the old
		// item, which would otherwise reapply the form for the previous label.
		public final void itemStateChanged(ItemEvent event) {
			int stateChange = event.getStateChange();
			if (stateChange == ItemEvent.SELECTED) {
				updateForCommand((String) event.getItem());
			}
		}
	};

	// variable values for each command type
	private NumericField wordField0;
	/**
	 * wordField0 carries the count or single value for every command. wordField1 through
	 * wordField7 are enabled only for Write Multi-Words, and each is read only while every field
	 * before it is non-empty.
	 */
	private NumericField wordField1;
	private NumericField wordField2;
	private NumericField wordField3;
	private NumericField wordField4;
	private NumericField wordField5;
	private NumericField wordField6;
	private NumericField wordField7;

	// message details and button controls
	private JPanel buttonPanel;
	private JPanel detailsPanel;
	private JButton sendButton;
	private JButton clearButton;
	private JButton closeButton;
	private JButton helpButton;
	/**
	 * Message Details outputs: sentField shows the request frame in hex, checksumField its LRC or
	 * CRC, receivedField the raw reply, and resultArea the decoded values or an error text.
	 */
	private JTextField sentField;
	private JTextField checksumField;
	private JTextField receivedField;
	private JLabel returnedLabel;
	private JLabel checksumLabelText;
	private JTextArea resultArea;

	/**
	 * Create the dialog.
	 */
	public SingleCommandDialog() {
		// Connects the shared serial connection before any request can be sent; the ASCII-mode
		// checks in Send and at the end of this constructor read the same singleton.
		SerialConnection.getInstance().connect();
		modbusClient = GraphFactory.createDefaultGraph();

		// create the form
		setTitle("Single Command Test");
		// Modal, so a caller that shows this dialog blocks until Close disposes it.
		setModal(true);

		java.net.URL iconURL = SingleCommandDialog.class
				.getResource("/apps/images/frame_icon.png");
		setIconImage(Toolkit.getDefaultToolkit().getImage(iconURL));
		setBounds(100, 100, 356, 452);

		setupPanel.setBackground(new Color(220, 220, 220));
		setupPanel.setBorder(new TitledBorder(null, "Message Setup",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0,
						255)));

		addressSpinner = new JSpinner();
		addressSpinner.setModel(new SpinnerNumberModel(1, 1, 254, 1));

		JLabel addressLabel = new JLabel("Address");

		JLabel modbusAddressLabel = new JLabel("Modbus Address");

		// Integer-only hex entry capped at four characters, the same width as the address keys in
		// validRegisterAddresses.
		modbusAddressField = new NumericField();
		modbusAddressField.setDecimalMode(false);
		modbusAddressField.setBypassFilter(true);
		modbusAddressField.setMaxLength(4);
		modbusAddressField.setColumns(10);

		valueLabel = new JLabel("Value");

		JLabel commandLabel = new JLabel("Command");

		// Model order makes Read Register the initial selection, which the constructor's final
		// updateForCommand call applies to the form.
		commandBox = new ValueChangeComboBox();
		commandBox.setModel(new DefaultComboBoxModel(new String[] {
				readRegisterLabel, writeOneWordLabel, writeMultiWordsLabel,
				readBitsLabel, writeBitLabel, userDefineLabel }));

		// Holds the eight word fields in two rows of four.
		JPanel wordsPanel = new JPanel();
		wordsPanel.setBackground(new Color(220, 220, 220));

		// Red hint under the Modbus address field; Send always parses that address with radix 16.
		JLabel hexValuesLabel = new JLabel("(Hex Values Only)");
		hexValuesLabel.setForeground(Color.RED);
		hexValuesLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
		// Setup layout has two columns: slave address, Modbus address and the hex hint on the
		// left, and the command box and words panel on the right, each with a fixed preferred
		// width.
		GroupLayout setupLayout = new GroupLayout(setupPanel);
		setupLayout.setHorizontalGroup(setupLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						setupLayout
								.createSequentialGroup()
								.addGroup(
										setupLayout
												.createParallelGroup(
														Alignment.LEADING)
												.addGroup(
														setupLayout
																.createSequentialGroup()
																.addGap(5)
																.addGroup(
																		setupLayout
																				.createParallelGroup(
																						Alignment.LEADING)
																				.addComponent(
																						addressLabel)
																				.addComponent(
																						modbusAddressLabel,
																						GroupLayout.PREFERRED_SIZE,
																						89,
																						GroupLayout.PREFERRED_SIZE)
																				.addGroup(
																						setupLayout
																								.createSequentialGroup()
																								.addGap(10)
																								.addComponent(
																										addressSpinner,
																										GroupLayout.PREFERRED_SIZE,
																										67,
																										GroupLayout.PREFERRED_SIZE))
																				.addGroup(
																						setupLayout
																								.createSequentialGroup()
																								.addGap(10)
																								.addComponent(
																										modbusAddressField,
																										GroupLayout.PREFERRED_SIZE,
																										54,
																										GroupLayout.PREFERRED_SIZE))))
												.addGroup(
														setupLayout
																.createSequentialGroup()
																.addGap(3)
																.addComponent(
																		hexValuesLabel)))
								.addGap(15)
								.addGroup(
										setupLayout
												.createParallelGroup(
														Alignment.LEADING)
												.addGroup(
														setupLayout
																.createSequentialGroup()
																.addGap(10)
																.addComponent(
																		wordsPanel,
																		GroupLayout.PREFERRED_SIZE,
																		187,
																		GroupLayout.PREFERRED_SIZE))
												.addGroup(
														setupLayout
																.createSequentialGroup()
																.addGap(10)
																.addComponent(
																		commandBox,
																		GroupLayout.PREFERRED_SIZE,
																		171,
																		GroupLayout.PREFERRED_SIZE))
												.addComponent(commandLabel)
												.addComponent(valueLabel,
														GroupLayout.PREFERRED_SIZE,
														103,
														GroupLayout.PREFERRED_SIZE))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Vertically, the address spinner and command box share the first row; the Modbus address
		// with its hint then sits beside the value label and words panel.
		setupLayout.setVerticalGroup(setupLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						setupLayout
								.createSequentialGroup()
								.addGap(3)
								.addGroup(
										setupLayout
												.createParallelGroup(
														Alignment.TRAILING)
												.addGroup(
														setupLayout
																.createSequentialGroup()
																.addComponent(
																		addressLabel)
																.addPreferredGap(
																		ComponentPlacement.RELATED)
																.addComponent(
																		addressSpinner,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE))
												.addGroup(
														setupLayout
																.createSequentialGroup()
																.addComponent(
																		commandLabel)
																.addPreferredGap(
																		ComponentPlacement.RELATED)
																.addComponent(
																		commandBox,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)))
								.addGap(10)
								.addGroup(
										setupLayout
												.createParallelGroup(
														Alignment.LEADING)
												.addGroup(
														setupLayout
																.createSequentialGroup()
																.addComponent(
																		modbusAddressLabel)
																.addPreferredGap(
																		ComponentPlacement.RELATED)
																.addComponent(
																		modbusAddressField,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE)
																.addGap(4)
																.addComponent(
																		hexValuesLabel))
												.addGroup(
														setupLayout
																.createSequentialGroup()
																.addComponent(
																		valueLabel)
																.addPreferredGap(
																		ComponentPlacement.RELATED)
																.addComponent(
																		wordsPanel,
																		GroupLayout.PREFERRED_SIZE,
																		42,
																		GroupLayout.PREFERRED_SIZE)))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		// Each word field starts in decimal mode with up to six characters. updateForCommand later
		// changes only wordField0's mode and length per command, so fields 1 to 7 keep these
		// settings.
		this.wordField0 = new NumericField();
		this.wordField0.setDecimalMode(true);
		this.wordField0.setMaxLength(6);
		this.wordField0.setSize(new Dimension(100, 20));
		this.wordField0.setPreferredSize(new Dimension(100, 20));
		this.wordField0.setMaxIntDigits(20);
		this.wordField0.setColumns(10);
		this.wordField0.setActive(true);

		this.wordField1 = new NumericField();
		this.wordField1.setDecimalMode(true);
		this.wordField1.setMaxLength(6);
		this.wordField1.setSize(new Dimension(100, 20));
		this.wordField1.setPreferredSize(new Dimension(100, 20));
		this.wordField1.setMaxIntDigits(20);
		this.wordField1.setColumns(10);
		this.wordField1.setActive(true);

		this.wordField2 = new NumericField();
		this.wordField2.setDecimalMode(true);
		this.wordField2.setMaxLength(6);
		this.wordField2.setSize(new Dimension(100, 20));
		this.wordField2.setPreferredSize(new Dimension(100, 20));
		this.wordField2.setMaxIntDigits(20);
		this.wordField2.setColumns(10);
		this.wordField2.setActive(true);

		this.wordField3 = new NumericField();
		this.wordField3.setDecimalMode(true);
		this.wordField3.setMaxLength(6);
		this.wordField3.setSize(new Dimension(100, 20));
		this.wordField3.setPreferredSize(new Dimension(100, 20));
		this.wordField3.setMaxIntDigits(20);
		this.wordField3.setColumns(10);
		this.wordField3.setActive(true);

		this.wordField4 = new NumericField();
		this.wordField4.setDecimalMode(true);
		this.wordField4.setMaxLength(6);
		this.wordField4.setSize(new Dimension(100, 20));
		this.wordField4.setPreferredSize(new Dimension(100, 20));
		this.wordField4.setMaxIntDigits(20);
		this.wordField4.setColumns(10);
		this.wordField4.setActive(true);

		this.wordField5 = new NumericField();
		this.wordField5.setDecimalMode(true);
		this.wordField5.setMaxLength(6);
		this.wordField5.setSize(new Dimension(100, 20));
		this.wordField5.setPreferredSize(new Dimension(100, 20));
		this.wordField5.setMaxIntDigits(20);
		this.wordField5.setColumns(10);
		this.wordField5.setActive(true);

		this.wordField6 = new NumericField();
		this.wordField6.setDecimalMode(true);
		this.wordField6.setMaxLength(6);
		this.wordField6.setSize(new Dimension(100, 20));
		this.wordField6.setPreferredSize(new Dimension(100, 20));
		this.wordField6.setMaxIntDigits(20);
		this.wordField6.setColumns(10);
		this.wordField6.setActive(true);

		this.wordField7 = new NumericField();
		this.wordField7.setDecimalMode(true);
		this.wordField7.setMaxLength(6);
		this.wordField7.setSize(new Dimension(100, 20));
		this.wordField7.setPreferredSize(new Dimension(100, 20));
		this.wordField7.setMaxIntDigits(20);
		this.wordField7.setColumns(10);
		this.wordField7.setActive(true);
		// Two rows of four 42-pixel fields, wordField0 to 3 on top and 4 to 7 below; this is also
		// the order in which the multi-word write reads them.
		GroupLayout wordsLayout = new GroupLayout(wordsPanel);
		wordsLayout.setHorizontalGroup(wordsLayout.createParallelGroup(
				Alignment.LEADING).addGroup(
				wordsLayout
						.createSequentialGroup()
						.addGroup(
								wordsLayout
										.createParallelGroup(Alignment.LEADING)
										.addGroup(
												wordsLayout
														.createSequentialGroup()
														.addComponent(
																wordField0,
																GroupLayout.PREFERRED_SIZE,
																42,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(
																ComponentPlacement.RELATED)
														.addComponent(
																wordField1,
																GroupLayout.PREFERRED_SIZE,
																42,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(
																ComponentPlacement.RELATED)
														.addComponent(
																wordField2,
																GroupLayout.PREFERRED_SIZE,
																42,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(
																ComponentPlacement.RELATED)
														.addComponent(
																wordField3,
																GroupLayout.PREFERRED_SIZE,
																42,
																GroupLayout.PREFERRED_SIZE))
										.addGroup(
												wordsLayout
														.createSequentialGroup()
														.addComponent(
																wordField4,
																GroupLayout.PREFERRED_SIZE,
																42,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(
																ComponentPlacement.RELATED)
														.addComponent(
																wordField5,
																GroupLayout.PREFERRED_SIZE,
																42,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(
																ComponentPlacement.RELATED)
														.addComponent(
																wordField6,
																GroupLayout.PREFERRED_SIZE,
																42,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(
																ComponentPlacement.RELATED)
														.addComponent(
																wordField7,
																GroupLayout.PREFERRED_SIZE,
																42,
																GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(1, Short.MAX_VALUE)));
		wordsLayout.setVerticalGroup(wordsLayout.createParallelGroup(
				Alignment.LEADING).addGroup(
				wordsLayout
						.createSequentialGroup()
						.addGroup(
								wordsLayout
										.createParallelGroup(Alignment.BASELINE)
										.addComponent(wordField0,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(wordField1,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(wordField2,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(wordField3,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addGap(2)
						.addGroup(
								wordsLayout
										.createParallelGroup(Alignment.BASELINE)
										.addComponent(wordField4,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(wordField5,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(wordField6,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(wordField7,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addGap(0, 0, Short.MAX_VALUE)));
		wordsPanel.setLayout(wordsLayout);
		setupPanel.setLayout(setupLayout);

		// Absolute positioning: each button's setBounds places it in a single row across the
		// 340-pixel-wide panel.
		buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		{

			// Clear empties only the received text and the decoded result; the sent frame and
			// checksum stay until the next Send overwrites them.
			clearButton = new JButton("Clear Result");
			clearButton.addActionListener(new ActionListener() {
				public final void actionPerformed(ActionEvent e) {
					receivedField.setText("");
					resultArea.setText("");
				}
			});
			clearButton.setBounds(85, 11, 95, 23);
			clearButton.setActionCommand("OK");
			buttonPanel.add(clearButton);
			// Default button, so pressing Enter in the dialog runs Clear rather than Send.
			getRootPane().setDefaultButton(clearButton);
		}
		{
			closeButton = new JButton("Close");
			closeButton.setBounds(190, 11, 65, 23);
			closeButton.setActionCommand("Cancel");
			closeButton.addActionListener(new ActionListener() {
				public final void actionPerformed(ActionEvent evnt) {
					dispose();
				}
			});
			buttonPanel.add(closeButton);
		}
		{
			helpButton = new JButton("Help");
			helpButton.addActionListener(new ActionListener() {
				public final void actionPerformed(ActionEvent e) {
					AdcAppHelper.showHelp("Single_Command_Help");
				}
			});
			helpButton.setBounds(265, 11, 65, 23);
			buttonPanel.add(helpButton);
		}
		{
			sendButton = new JButton("Send");
			sendButton.setSelected(true);
			sendButton.addActionListener(new ActionListener() {
				public final void actionPerformed(ActionEvent e) {
					// Every command path either sets transceiver and message or returns early
					// after writing an error to resultArea. The shared tail after the branches
					// then fills the sent, checksum and received fields.
					Number value = null;
					int slaveId = 0;
					Transceiver transceiver = null;
					ResponseMessage message = null;
					int[] values = null;
					StringBuffer buffer = null;
					String text = null;
					String currentCommand = null;
					String binaryValue = null;

					// The spinner model holds Integer values, so this cast matches its content.
					slaveId = (Integer) addressSpinner.getValue();

					// Parsed for every command before branching, even for Write Bit and Write
					// Multi-Words, which take their data elsewhere. wordField0 must therefore hold
					// a number: text that Double.valueOf cannot parse, including empty text,
					// raises NumberFormatException.
					value = parseFieldValue(wordField0);
					currentCommand = (String) commandBox.getSelectedItem();
					// Read Register and User Define share this path. The count is wordField0 read
					// as a decimal int, and the parsed value is passed along as well.
					if (currentCommand.equals(readRegisterLabel)
							|| currentCommand.equals(userDefineLabel)) {
						int registerCount = Integer.parseInt(wordField0
								.getText());
						// The address text is read as hex, so "0810" gives 2064.
						transceiver = modbusClient.getDevice().readRegisters(slaveId,
								(int) Long.parseLong(modbusAddressField
										.getText(), 16), registerCount, value);

						message = transceiver.getReceiver();
						buffer = new StringBuffer();
						// Both early returns below skip the shared tail, so sentField,
						// checksumField and receivedField keep the text from the previous request.
						if (!message.isException()) {
							values = message.getRegisters();
							if (values == null) {
								resultArea
										.setText("Invalid device address or communitcation setup.");
								return;
							}
							else if (values.length == 0) {
								showTimeout();
								return;
							}
							text = modbusAddressField.getText();
							// Runs registerCount times, one entry per register, advancing the
							// address text with incrementHex each step. It indexes values by the
							// requested count, so the reply needs at least that many registers.
							for (int i = 0; i < registerCount && values != null; i++) {
								// Each entry shows the register as four hex digits and as its
								// signed 16-bit value. 0xFFFE prints as (FFFE)(-002), because the
								// short cast gives -2 and %04d pads to width four, sign included.
								buffer.append("  "
										+ text.toUpperCase()
										+ " = ("
										+ String.format("%04X", values[i]) + ")"
										+ "("
										+ String.format("%04d", (short) (values[i]))
										+ ")"); // signed decimal value
								// Even indexes end with a tab and odd ones with CRLF, so two
								// registers share each line.
								if ((i & 1) == 0)
									buffer.append("\t   ");
								else
									buffer.append("\r\n");
								// Later labels lose leading zeros: 0810 is followed by 811. The
								// toUpperCase call restores capitals but not zeros.
								text = incrementHex(text);
							}
							resultArea.setText(buffer.toString());
						}
						else {
							resultArea.setText(message.getErrorMessage());
						}
					}
					else if (currentCommand.equals(writeOneWordLabel)) {
						// Single-register write. Only an exception reply writes to resultArea; a
						// successful write leaves it unchanged.
						transceiver = modbusClient.getDevice().writeRegister(
								slaveId,
								(int) Long.parseLong(modbusAddressField
										.getText(), 16), value);
						message = transceiver.getReceiver();
						if (message.isException()) {
							resultArea.setText(message.getErrorMessage());
						}
					}
					else if (currentCommand.equals(writeMultiWordsLabel)) {
						Number[] words = null;
						int elements = 0;

						// Counts consecutive non-empty fields starting at wordField0 and stops at
						// the first empty one. With fields 0 and 1 filled, 2 empty and 3 filled,
						// elements is 2 and wordField3 is not sent.
						if (!"".equals(wordField0.getText())) {
							elements++;
							if (!"".equals(wordField1.getText())) {
								elements++;
								if (!"".equals(wordField2.getText())) {
									elements++;
									if (!"".equals(wordField3.getText())) {
										elements++;
										if (!"".equals(wordField4.getText())) {
											elements++;
											if (!"".equals(wordField5.getText())) {
												elements++;
												if (!"".equals(wordField6
														.getText())) {
													elements++;
													if (!"".equals(wordField7
															.getText())) {
														elements++;
													}
												}
											}
										}
									}
								}
							}
						}
						// Fills words in field order up to elements. Each value goes through
						// parseFieldValue, so the same decimal-scaling and address rules apply as
						// for a single write.
						words = new Number[elements];
						if (words.length > 0) {
							words[0] = parseFieldValue(wordField0);
						}
						if (words.length >= 2) {
							words[1] = parseFieldValue(wordField1);
						}
						if (words.length >= 3) {
							words[2] = parseFieldValue(wordField2);
						}
						if (words.length >= 4) {
							words[3] = parseFieldValue(wordField3);
						}
						if (words.length >= 5) {
							words[4] = parseFieldValue(wordField4);
						}
						if (words.length >= 6) {
							words[5] = parseFieldValue(wordField5);
						}
						if (words.length >= 7) {
							words[6] = parseFieldValue(wordField6);
						}
						if (words.length >= 8) {
							words[7] = parseFieldValue(wordField7);
						}

						// This command writes no text to resultArea; only the details fields
						// filled afterwards show what was sent and received.
						transceiver = modbusClient
								.getDevice()
								.writeRegisters(
										slaveId,
										(int) Long
												.parseLong(modbusAddressField
														.getText(), 16),
										words);
						message = transceiver.getReceiver();
					}
					else if (currentCommand.equals(readBitsLabel)) {
						// The bit count is read from wordField0 as a decimal int, the same way the
						// register path reads its count.
						int bitCount = Integer.parseInt(wordField0.getText());
						transceiver = modbusClient.getDevice().readInputs(
								slaveId,
								(int) Long.parseLong(modbusAddressField
										.getText(), 16), bitCount, value);
						message = transceiver.getReceiver();
						buffer = new StringBuffer();
						if (message.isException()) {
							resultArea.setText(message.getErrorMessage());
						}
						else {
							values = message.getRegisters();
							// As on the register path, a null array is a bad address or setup
							// and an empty one a timeout.
							if (values == null) {
								resultArea
										.setText("Invalid device address or communitcation setup.");
								return;
							}
							else if (values.length == 0) {
								showTimeout();
								return;
							}
							// Only values[0] is decoded. Its binary form is left-padded with zeros
							// to bitCount characters: value 5 with bitCount 4 gives "101", then "
							// 101", then "0101".
							binaryValue = Integer.toBinaryString(values[0]);
							binaryValue = String.format("%1$" + bitCount + "s",
									binaryValue).replace(' ', '0');
							text = modbusAddressField.getText();
							// Walks the padded string from its last character, so the lowest bit
							// is reported for the start address: "0101" gives ON, OFF, ON, OFF for
							// four consecutive addresses. i counts entries, so odd ones end with a
							// tab and even ones with CRLF, two per line.
							for (int i = 1, j = bitCount; j > 0; i++, j--) {
								String tmp = (binaryValue.charAt(j - 1) == '1') ? "ON"
										: "OFF";
								buffer.append(" " + text.toUpperCase() + " ="
										+ " (" + tmp + ")");
								if ((i & 1) == 0)
									buffer.append("\r\n");
								else
									buffer.append("\t   ");
								text = incrementHex(text);
							}
							resultArea.setText(buffer.toString());
						}
					}
					else if (currentCommand.equals(writeBitLabel)) {
						// Writes the bit taken from wordField0.getNumber() rather than the value
						// parsed at the top. Like Write One Word, it shows only an exception reply
						// in resultArea.
						transceiver = modbusClient.getDevice().writeBit(
								slaveId,
								(int) Long.parseLong(modbusAddressField
										.getText(), 16), wordField0.getNumber());
						message = transceiver.getReceiver();
						if (message.isException()) {
							resultArea.setText(message.getErrorMessage());
						}
					}
					// Shared tail, reached by every command that did not return early; it uses the
					// transceiver from whichever branch ran.
					sentField.setText(transceiver.getSender().getHexFrame());
					// In ASCII mode the checksum is cut to one byte and printed as two hex digits,
					// so 0x1A5 prints A5, and the reply's raw bytes are shown as trimmed text.
					// Otherwise the checksum is cut to 16 bits and printed as four hex digits, and
					// the reply is shown as uppercase hex through H2's StringUtils.
					if (SerialConnection.getInstance().isAsciiMode()) {
						checksumField
								.setText(String.format(
										"%02X",
										(byte) transceiver.getSender()
												.getChecksum()));
						receivedField.setText(new String(message.getRawData())
								.trim());
					}
					else {
						checksumField
								.setText(String.format(
										"%04X",
										(short) transceiver.getSender()
												.getChecksum()));
						receivedField.setText(StringUtils
								.convertBytesToHex(message.getRawData()).trim()
								.toUpperCase());
					}
				}
			});
			sendButton.setBounds(10, 11, 65, 23);
			buttonPanel.add(sendButton);
		}

		detailsPanel = new JPanel();
		detailsPanel.setBackground(new Color(220, 220, 220));
		detailsPanel
				.setBorder(new TitledBorder(null, "Message Details",
						TitledBorder.LEADING, TitledBorder.TOP, null,
						new Color(0, 0, 255)));
		// Content layout stacks setup (144 px), details (206 px) and buttons (41 px) from top to
		// bottom; setup and details are sized together in one parallel group so they share a
		// width.
		GroupLayout contentLayout = new GroupLayout(getContentPane());
		contentLayout.setHorizontalGroup(contentLayout.createParallelGroup(
				Alignment.LEADING).addGroup(
				contentLayout
						.createSequentialGroup()
						.addGroup(
								contentLayout.createParallelGroup(
										Alignment.LEADING).addComponent(
										buttonPanel,
										GroupLayout.PREFERRED_SIZE, 340,
										GroupLayout.PREFERRED_SIZE).addGroup(
										contentLayout
												.createSequentialGroup()
												.addContainerGap()
												.addGroup(
														contentLayout
																.createParallelGroup(
																		Alignment.TRAILING,
																		false)
																.addComponent(
																		setupPanel,
																		Alignment.LEADING,
																		0,
																		0,
																		Short.MAX_VALUE)
																.addComponent(
																		detailsPanel,
																		Alignment.LEADING,
																		GroupLayout.DEFAULT_SIZE,
																		322,
																		Short.MAX_VALUE))))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		contentLayout.setVerticalGroup(contentLayout.createParallelGroup(
				Alignment.LEADING).addGroup(
				contentLayout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(setupPanel, GroupLayout.PREFERRED_SIZE,
								144, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(detailsPanel, GroupLayout.PREFERRED_SIZE,
								206, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE,
								41, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		JLabel messageSentLabel = new JLabel("Message Sent");

		sentField = new JTextField();
		sentField.setMaximumSize(new Dimension(216, 20));
		sentField.setColumns(10);

		// Initial caption only; the end of the constructor sets LRC or CRC from the serial mode.
		checksumLabelText = new JLabel("LRC");

		checksumField = new JTextField();
		checksumField.setEditable(false);
		checksumField.setColumns(10);

		receivedField = new JTextField();
		receivedField.setMaximumSize(new Dimension(267, 20));
		receivedField.setBorder(new LineBorder(Color.LIGHT_GRAY));
		receivedField.setEditable(false);

		JLabel messageReceivedLabel = new JLabel("Message Received");

		returnedLabel = new JLabel(
				"Returned Values - Modbus Address = (Hex) (Decimal)");

		// Read-only, wrapping result area; updateForCommand disables it for the write commands and
		// enables it for the read commands and User Define.
		resultArea = new JTextArea();
		resultArea.setLineWrap(true);
		resultArea.setMargin(new Insets(15, 15, 3, 3));
		resultArea.setBorder(new LineBorder(Color.LIGHT_GRAY));
		resultArea.setMinimumSize(new Dimension(300, 72));
		resultArea.setPreferredSize(new Dimension(300, 72));
		resultArea.setEditable(false);
		// Details rows, top to bottom: sent frame with the checksum beside it, received frame, the
		// returned-values caption and the result area.
		GroupLayout detailsLayout = new GroupLayout(detailsPanel);
		detailsLayout
				.setHorizontalGroup(detailsLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								detailsLayout
										.createSequentialGroup()
										.addGroup(
												detailsLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addGroup(
																detailsLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(
																				returnedLabel))
														.addGroup(
																detailsLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addGroup(
																				detailsLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addGroup(
																								detailsLayout
																										.createParallelGroup(
																												Alignment.LEADING,
																												false)
																										.addGroup(
																												detailsLayout
																														.createSequentialGroup()
																														.addGap(10)
																														.addComponent(
																																receivedField))
																										.addGroup(
																												detailsLayout
																														.createSequentialGroup()
																														.addGroup(
																																detailsLayout
																																		.createParallelGroup(
																																				Alignment.LEADING)
																																		.addGroup(
																																				detailsLayout
																																						.createSequentialGroup()
																																						.addGap(10)
																																						.addComponent(
																																								sentField,
																																								GroupLayout.PREFERRED_SIZE,
																																								216,
																																								GroupLayout.PREFERRED_SIZE))
																																		.addComponent(
																																				messageSentLabel))
																														.addPreferredGap(
																																ComponentPlacement.RELATED)
																														.addGroup(
																																detailsLayout
																																		.createParallelGroup(
																																				Alignment.LEADING)
																																		.addComponent(
																																				checksumLabelText)
																																		.addGroup(
																																				detailsLayout
																																						.createSequentialGroup()
																																						.addGap(4)
																																						.addComponent(
																																								checksumField,
																																								GroupLayout.PREFERRED_SIZE,
																																								43,
																																								GroupLayout.PREFERRED_SIZE)))))
																						.addComponent(
																								messageReceivedLabel)))
														.addGroup(
																detailsLayout
																		.createSequentialGroup()
																		.addGap(20)
																		.addComponent(
																				resultArea,
																				GroupLayout.PREFERRED_SIZE,
																				273,
																				GroupLayout.PREFERRED_SIZE)))
										.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		detailsLayout
				.setVerticalGroup(detailsLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								detailsLayout
										.createSequentialGroup()
										.addGap(3)
										.addGroup(
												detailsLayout
														.createParallelGroup(
																Alignment.TRAILING)
														.addGroup(
																detailsLayout
																		.createSequentialGroup()
																		.addComponent(
																				messageSentLabel)
																		.addPreferredGap(
																				ComponentPlacement.RELATED)
																		.addComponent(
																				sentField,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE))
														.addGroup(
																detailsLayout
																		.createSequentialGroup()
																		.addComponent(
																				checksumLabelText)
																		.addGap(6)
																		.addComponent(
																				checksumField,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)))
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(messageReceivedLabel)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(
												receivedField,
												GroupLayout.PREFERRED_SIZE, 20,
												GroupLayout.PREFERRED_SIZE)
										.addGap(11)
										.addComponent(returnedLabel)
										.addPreferredGap(
												ComponentPlacement.RELATED,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(resultArea,
												GroupLayout.PREFERRED_SIZE, 58,
												GroupLayout.PREFERRED_SIZE)
										.addGap(13)));
		detailsPanel.setLayout(detailsLayout);
		getContentPane().setLayout(contentLayout);
		// Registered only after every widget exists, because updateForCommand touches valueLabel,
		// resultArea, returnedLabel and the word fields. The direct call then applies the initial
		// selection, which adding a listener does not fire.
		commandBox.addItemListener(commandListener);
		updateForCommand((String) commandBox.getSelectedItem());
		// The caption follows the serial mode read once here, while Send rereads the mode on each
		// request to choose the checksum and reply format.
		if (SerialConnection.getInstance().isAsciiMode()) {
			this.checksumLabelText.setText("LRC");
		}
		else {
			this.checksumLabelText.setText("CRC");
		}
	}

	/**
	 * Resets wordField0 to six characters in decimal mode, then sets the value caption, result
	 * area enabling and wordField0's mode according to the label. It also picks the result caption
	 * and enables wordField1 to 7 only for Write Multi-Words. An unmatched label gets only the
	 * reset, the hex/decimal caption and disabled extra fields.
	 */
	private void updateForCommand(String command) {
		// tweak the form to reflect the current command
		wordField0.setMaxLength(6);
		wordField0.setDecimalMode(true);
		if (command.equals(readRegisterLabel)) {
			valueLabel.setText("Word Count");
			resultArea.setEnabled(true);
			wordField0.setDecimalMode(false);
		}
		else if (command.equals(writeOneWordLabel)) {
			valueLabel.setText("Write Data");
			resultArea.setEnabled(false);
		}
		else if (command.equals(writeMultiWordsLabel)) {
			valueLabel.setText("Word Data");
			resultArea.setEnabled(false);
		}
		else if (command.equals(readBitsLabel)) {
			valueLabel.setText("Bit Count");
			resultArea.setEnabled(true);
			wordField0.setDecimalMode(false);
		}
		else if (command.equals(writeBitLabel)) {
			valueLabel.setText("Content");
			// reduce the current value to a single 0/1 digit: 1 when any digit is not zero
			String text = wordField0.getText();
			// Examples: "0A" strips to "A" and becomes 1, and "000" strips to empty and becomes 0.
			// A one-character value is kept as typed.
			if (text.length()>1){
				Integer num = text.replaceAll("[^1-9A-Fa-f]", "").length();
				wordField0.setText(""+(num>0?1:0));	
			}
			wordField0.setMaxLength(1);
			wordField0.setDecimalMode(false);
			resultArea.setEnabled(false);
		}
		else if (command.equals(userDefineLabel)) {
			valueLabel.setText("Data");
			resultArea.setEnabled(true);
		}
		// Bit reads print ON/OFF states; every other command uses the hex and signed-decimal
		// caption of the register path.
		if (command.equals(readBitsLabel)) {
			returnedLabel
					.setText("Returned Values - Modbus Address = (Status)");
		}
		else {
			returnedLabel
					.setText("Returned Values - Modbus Address = (Hex) (Decimal)");
		}
		// The extra word fields are enabled only for the multi-word write. Disabling them does not
		// clear their text.
		boolean flag = command.equals(writeMultiWordsLabel);
		wordField1.setEnabled(flag);
		wordField2.setEnabled(flag);
		wordField3.setEnabled(flag);
		wordField4.setEnabled(flag);
		wordField5.setEnabled(flag);
		wordField6.setEnabled(flag);
		wordField7.setEnabled(flag);
	}

	/**
	 * Used by both read paths when the reply holds an empty array.
	 */
	private void showTimeout() {
		resultArea
				.setText("Device timeout. Check to make sure the device address communication settings are valid.");
	}

	/**
	 * Parses hex, adds one and returns lowercase hex without padding: "0FFF" gives "1000" and
	 * "0810" gives "811". Text that is not hex, such as an empty address, raises
	 * NumberFormatException.
	 */
	private static String incrementHex(String hex) {
		int n = Integer.parseInt(hex, 16);
		n++;
		hex = Integer.toHexString(n);
		return hex;
	}
	/**
	 * Turns a field's text into the number to send. Text starting with a lowercase "0x" is first
	 * decoded to decimal digits, so "0x1A" becomes "26". Text with a point is scaled to an
	 * integer, ten per fractional digit. A whole number gets a trailing 0, so 26 becomes 260, when
	 * the field reports decimal places and the address is not in validRegisterAddresses; otherwise
	 * it is sent unchanged.
	 */
	private Number parseFieldValue(NumericField field){
		Number value = null;

		    String fieldText = field.getText();
		       if(fieldText.startsWith("0x"))
		       {
		    	   Integer sharedAddressValue=Integer.decode(fieldText);   
		    	   fieldText = sharedAddressValue+"";
		       }
		       // Parsed as a Double first, which rejects non-numeric text; both branches below
		       // replace the Double with an Integer.
		       value = Double.valueOf(fieldText);
		       if ( fieldText.indexOf(".") != -1 ) {
		    	      // The multiplier counts the characters after the first point: "12.34" uses
		    	      // 100 and gives round(1234.0) = 1234, "1.50" gives 150 and "1.5" gives 15.
		    	      Double multiplier = Math.pow(10, fieldText.substring( fieldText.indexOf(".") + 1, fieldText.length() ).length()); 
		    	      // Rounded, so a product that lands just below a whole number keeps its value.
		    	      value = (int) Math.round((double)value * (double)multiplier);
		    	    }
		    	    else {
		    	    	boolean isValid = true;
		    	    	String text = modbusAddressField.getText();
		    	    	// The address set is consulted only on the whole-number path; a value with
		    	    	// a point is scaled the same way for every address.
		    	    	if (validRegisterAddresses.contains(text.toUpperCase())){
		    	    		isValid = false;
		    	    	}	
		    	    	if (isValid&&field.getDecimalPlaces() > 0) {
		    	    		// Appending a digit to the text multiplies the value by ten, so "7"
		    	    		// becomes 70. Text containing a point never reaches here, because it
		    	    		// took the branch above.
		    	    		value = Integer.valueOf(fieldText + "0");
		    	    	}
		    	    	else {
		    	    		value = Integer.valueOf(fieldText);
		    	    	}
		    	    	
		    	    }
		       
			return value;
		}

}
