package auth;

/**
 * The kind of sign-in page a one-key login controller brings up.
 */
public enum LoginType {
}
