package app.lordarel;

/**
 * Hears the results of a session's requests; WbHttpConfig.setCallback takes one (the session sets
 * none).
 */
public interface LordaRelListener {
}
