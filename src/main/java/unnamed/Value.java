/*
 * Base cell value: its setters do nothing and getValue returns 0 until a subclass overrides them.
 */
package unnamed;

public class Value {
	
	public Value() {}
	
	public void setValue (int v) {
		
	}
	
	public void setDouble (double d) {
		
	}
	
	public void setString(String str) {
		
	}
	
	public int getValue() {
		return 0;
	}
}
