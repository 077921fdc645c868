package unnamed;

/**
 * Defaults to 7 when built without an argument, matching the dialog's default of "7 bits".
 */
public class DataBitsValue extends Value {

    private int value = 7;

    protected DataBitsValue() {
    }

    public DataBitsValue(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }

    @Override
    public final void setValue(int i) {
        this.value = i;
    }

    @Override
    public final void setDouble(double v) {
    }

    @Override
    public String toString() {
        return value + "";
    }
}
