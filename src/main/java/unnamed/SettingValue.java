package unnamed;

/**
 * Used for setting cell values in the pattern table.
 */
public class SettingValue extends Value {
	
	/**
	 * Sentinel value: toString shows it as OFF_LABEL, and setString maps OFF_LABEL back to it.
	 */
	public static int OFF_VALUE = 8;
	public static String OFF_LABEL = "Off";
	
	private int value = 0;
	
	protected SettingValue() {
		
	}
	
	public SettingValue(int setValue) {
		value = setValue;
	}
	
	public final int getValue() {
		return value;
	}
	
	public final void setValue(int v) {
		value = v;
	}
	
	/**
	 * Doubles are ignored for this value type.
	 */
	public final void setDouble(double d) {
	}
	
	public final void setString(String str) { // the off label or a number, as toString shows them
		if (OFF_LABEL.equals(str)) {
			value = OFF_VALUE;
		} else {
			value = Integer.parseInt(str);
		}
	}
	
	public String toString() {
		if (value == OFF_VALUE) {
			return OFF_LABEL;
		}
		
		// Every other value is shown as a plain decimal number.
		return value + "";
	}
}
