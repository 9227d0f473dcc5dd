/*
 * Abstract class with no fields or methods of its own.
 */
package app.audio.popup;

public abstract class EmptyBase {
}
