/*
 * Declares a checked exception type with no added fields or constructors.
 */
package zaldanor.error;

public class ServiceException extends Exception {

}
