package app.holder;

/**
 * Mutable wrapper around one int, shared and changed through a reference.
 */
public class IntBox {
    public int value;

    public IntBox(int value) {
        super();
        this.value = value;
    }
}
