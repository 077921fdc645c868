/*
 * A text field for integer or decimal input that filters each insertion through its inner document
 * and limits typed length with a key listener. Mode 2 is integer and mode 3 is decimal, with at
 * most decimalPlaces fraction digits. hasChanged compares the text with committedText, which
 * setText sets to the new value and each insertion moves to the text from before the previous
 * insertion.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public final class NumericField extends JTextField {
	private int maxIntDigits = 0;

	private int numberType = 2;
	private String minusSign = "";
	private String allowedChars = null;

	private String decimalSeparator = "";

	private boolean negativeAllowed = false;

	private boolean dirty = false;
	private boolean active = false;
	private boolean bypassFilter = false;

	private int decimalPlaces = 0;

	protected String lastText;

	private String committedText;
	private int maxLength;

	private PlainDocument document;

	public NumericField() {
		this(10, 2);
	}

	public NumericField(final int v, final int numberType) {
		new Double(Double.MAX_VALUE);
		new Double(-Double.MAX_VALUE);
		this.maxLength = 128;

		this.setNegativeAllowed(true);
		this.setMaxIntDigits(10);
		// Any numberType other than 3 falls back to integer mode with no decimal places.
		switch (numberType) {
		case 3: {
			this.numberType = 3;
			this.decimalPlaces = 3;
			this.allowedChars = "0123456789.";
			break;
		}
		default: {
			this.numberType = 2;
			this.decimalPlaces = 0;
			this.allowedChars = "0123456789";
			break;
		}
		}
		this.document = this.new NumericDocument();
		super.setDocument(this.document);
		this.addKeyListener(new KeyListener() {
			public final void keyTyped(final KeyEvent e) {
				int n;

				// Typed keys are dropped once the text would exceed maxLength; selected text
				// counts as replaced, so with maxLength 128, 128 characters and 3 of them
				// selected, the key passes.
				if (getSelectedText() == null) {

					if (getText().length() >= maxLength) {
						e.consume();
					}
				} else if ((n = getText().length() - getSelectedText().length()) >= maxLength) {
					e.consume();

				}
			}

			public final void keyReleased(final KeyEvent e) {
			}

			public final void keyPressed(final KeyEvent e) {
			}
		});
	}

	public final boolean isDirty() {
		return this.dirty;
	}

	public final void setDirty(final boolean dirty) {
		this.dirty = dirty;
	}

	public final void setMaxLength(final int maxLength) {
		this.maxLength = maxLength;
	}

	public final void setBypassFilter(final boolean bypassFilter) {
		this.bypassFilter = bypassFilter;
	}

	public final void setActive(final boolean active) {
		this.active = active;
	}

	public final boolean isActive() {
		return this.active;
	}

	public final boolean hasChanged() {
		// Empty text never counts as changed, so a cleared field is not committed.
		return !"".equals(this.getText()) && !this.getText().equals(this.committedText);
	}

	public final void setMaxIntDigits(final int maxIntDigits) {
		// A zero or negative limit is stored as 0, which makes insertString refuse any text
		// holding an integer digit.
		if (maxIntDigits > 0) {
			this.maxIntDigits = maxIntDigits;
		} else {
			this.maxIntDigits = 0;
		}
	}

	public final void setDecimalPlaces(final int decimalPlaces) {
		// Integer mode keeps its decimal places; a negative count in decimal mode becomes 3.
		if (this.numberType == 2) {
			return;
		}
		if (decimalPlaces >= 0) {
			this.decimalPlaces = decimalPlaces;
		} else {
			this.decimalPlaces = 3;
		}
	}

	public final int getDecimalPlaces() {
		return this.decimalPlaces;
	}

	/**
	 * Partial text such as "" or "-" throws NumberFormatException here.
	 */
	public final Number getNumber() {
		Number n;
		if (this.numberType == 2) {
			n = new Integer(this.getText());
		} else {
			n = new Double(this.getText());
		}
		return n;
	}

	public final double getDoubleValue() {
		final Double n = new Double(this.getText());

		return n;
	}

	public final void setDoubleValue(final double v) {
		this.setText(String.valueOf(v));
		this.repaint();
	}

	public final void setNegativeAllowed(final boolean b) {
		this.negativeAllowed = b;
		this.minusSign = b ? "-" : "";
	}

	public final void setDecimalMode(final boolean b) {
		if (b) {
			this.numberType = 3;
			this.decimalSeparator = ".";
			this.setDecimalPlaces(1);
		} else {
			this.numberType = 2;
			this.decimalSeparator = "";
			this.setDecimalPlaces(0);
		}
	}

	public final String getCommittedText() {
		return this.committedText;
	}

	public final void setCommittedText(final String committedText) {
		this.committedText = committedText;
	}

	@Override
	public final void setText(final String committedText) {
		// super.setText goes through insertString, which moves committedText, so it is assigned
		// afterwards to make the new text the committed one.
		super.setText(committedText);
		this.committedText = committedText;
	}

	final class NumericDocument extends PlainDocument {
		private NumericField owner;

		public NumericDocument() {
			super();
			this.owner = NumericField.this;

		}

		@Override
		public final void insertString(final int offs, final String str, final AttributeSet attributeSet) throws BadLocationException {
			// Shifts the history: committedText takes the text from before the previous insertion,
			// and lastText takes the text from before this one.
			this.owner.setCommittedText(this.owner.lastText);
			this.owner.lastText = this.owner.getText();

			if (!this.owner.bypassFilter) {
				// The text as it would be after the insert, e.g. "12" with "5" at offset 1 gives
				// "152"; every rejection below returns without inserting.
				final String s = this.getText(0, offs) + str + this.getText(offs, this.getLength() - offs);
				if (str == null || s == null) {
					return;
				}
				for (int i = 0; i < str.length(); ++i) {
					if ((this.owner.allowedChars + this.owner.minusSign + this.owner.decimalSeparator).indexOf(str.charAt(i)) == -1) {
						return;
					}
				}
				int fractionDigits = 0;
				int pointCount = 0;
				int minusCount = 0;
				final int length = s.length();
				try {
					if (this.owner.numberType == 2) {
						// A lone minus sign passes unparsed so that a negative number can be
						// started.
						if (!s.equals(this.owner.minusSign) || s.length() != 1) {
							Long.parseLong(s);
						}
					} else if (this.owner.numberType == 3) {
						// A lone "-" or "." is let through as the start of a number; a point is
						// still counted below.
						if (!s.equals(this.owner.minusSign) && !s.equals(".")) {
							Double.parseDouble(s);
						}
						int pointIndex;
						if ((pointIndex = s.indexOf('.')) != -1) {
							pointCount = 1;
							// E.g. decimalPlaces 3 and "1.2345": the point is at 1 and 6-1-1 = 4
							// fraction digits, so the insert is dropped and lastText goes back to
							// the committed text.
							if ((fractionDigits = length - pointIndex - 1) > this.owner.decimalPlaces) {
								this.owner.lastText = this.owner.getCommittedText();
								return;
							}
						}
					}
				} catch (Exception ex) {
					return;
				}
				if (s.startsWith("-")) {
					if (!this.owner.negativeAllowed) {
						return;
					}
					minusCount = 1;
				}
				// Integer digits are the length less point, fraction digits and sign: "-123.45"
				// gives 7-1-2-1 = 3.
				if (this.owner.maxIntDigits < length - pointCount - fractionDigits - minusCount) {
					return;
				}
			}
			super.insertString(offs, str, attributeSet);
		}
	}
}
