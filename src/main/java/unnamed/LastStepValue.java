package unnamed;

/**
 * A pattern's Last Step Nbr; defaults to 7, the last of the eight steps, when built without an
 * argument.
 */
public class LastStepValue extends Value {

    private int value = 7;

    protected LastStepValue() {
    }

    public LastStepValue(int value) {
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
