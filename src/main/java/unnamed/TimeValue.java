package unnamed;

/**
 * Class representing a Time value stored in a pattern.
 * 
 * Implements a time value of HH:MM for the Pattern Time
 * rows of the PatternTableModel.
 * @see unnamed.PatternTableModel
 */
public class TimeValue extends Value {

	/**
	 * The time value in minutes.
	 */
	private int minutes;

	/**
	 * The time value in seconds.
	 */
	private int seconds;
	
	public TimeValue() {
		
		super();
		this.minutes = 0;
		this.seconds = 0;
	}

	/**
	 * Constructs with an int value parameter.
	 * 
	 * @param value, the int to set the Value to.
	 */
	public TimeValue(int value) {
		
		super();
		// The int is split by 60, e.g. 125 gives 2 and 5, shown as "02:05". getValue joins them
		// back into 125.
		this.minutes = value / 60;
		this.seconds = value % 60;
	}


	/**
	 * see parent
	 */
	public final int getValue() {
		return this.minutes * 60 + this.seconds;
	}

	public final void setValue(int value) {
		this.minutes = value / 60;
		this.seconds = value % 60;
	}

	/**
	 * Decimal input is ignored, and the stored time stays as it was.
	 */
	public final void setDouble(double value) {
	}

	public String toString() {
		return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
	}
	
}
