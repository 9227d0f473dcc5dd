/*
 * Holds one static HeaderStore shared across the process; addHeader writes into it.
 */
package app.lordarel;

public abstract class WbHttpConfig {
    public static HeaderStore store = new HeaderStore();
    
    public static void addHeader(String key, String value) {
        store.putHeader(key, value);
    }
    
    public static void setCallback(final LordaRelListener o) {
    
    }
}
