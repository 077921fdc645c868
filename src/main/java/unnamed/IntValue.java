/*
 * Value holding a plain int that defaults to 0; setDouble is ignored and toString gives the
 * decimal digits.
 */
package unnamed;

public final class IntValue extends Value {

    private int value = 0;

    protected IntValue() {
    }

    public IntValue(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void setValue(int i) {
        this.value = i;
    }

    @Override
    public void setDouble(double v) {
    }

    @Override
    public void setString(String v) {
        // Integer.valueOf throws NumberFormatException on text that is not a whole number, e.g.
        // "3.5"; a valid result is unboxed into value.
        value = Integer.valueOf(v);
    }

    @Override
    public String toString() {
        return value + "";
    }
}
