package app.holder;

/**
 * Mutable wrapper around one String, shared and changed through a reference.
 */
public class StringBox {
    public String value;

    public StringBox(String value) {
        super();
        this.value = value;
    }
}
