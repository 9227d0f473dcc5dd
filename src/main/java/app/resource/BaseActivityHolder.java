/*
 * Abstract subclass that adds nothing to WeakActivityHolder's behavior.
 */
package app.resource;

public abstract class BaseActivityHolder extends WeakActivityHolder {
}
