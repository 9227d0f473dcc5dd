/*
 * Holds a single public, mutable name string with a getter.
 */
package phone;

public final class NameHolder {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }
}
