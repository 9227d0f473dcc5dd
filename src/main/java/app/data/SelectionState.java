/*
 * Mutable selection record that starts at index -1 with a count of zero.
 */
package app.data;

public class SelectionState {
    public int index = -1;
    public int count = 0;
}
