/*
 * Abstract checked exception with no members of its own.
 */
package app.lordarel;

public abstract class LordaRelException extends Exception {
}
