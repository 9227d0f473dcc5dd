/*
 * Callback taking an item position and its checked state.
 */
package app.listeners;

public interface ToggleListener {

    void accept(int position, boolean isChecked);
}
