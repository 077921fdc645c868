package unnamed;

/**
 * Class representing a double value stored in a pattern.
 */
public class NumericValue extends Value {
	
	private Double value;

	/**
	 * Default constructs.
	 */
	public NumericValue() {
		
		super();
		this.value = 0.0;
	}

	/**
	 * Constructs with a double value parameter.
	 * 
	 * @param value, the double to set the Value to.
	 */
	public NumericValue(Double value) {
		
		super();
		this.value = value;
	}


	/**
	 * see parent
	 */
	public final int getValue() {
		// Ten times the value, cut to an int, e.g. 12.37 gives 123.
		return (int) (this.value * 10);
	};

	public final void setValue(int value) {
		// Takes tenths, as getValue gives them, so 123 is held as 12.3.
		this.value = value / 10.0;
	}

	public final void setDouble(double value) {
		this.value = value;
	}

	public String toString() {
		return value + "";
	}
	
}
