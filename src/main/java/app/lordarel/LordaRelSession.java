/*
 * Lazily builds one shared session whose constructor registers a gzip Accept-Encoding header in
 * WbHttpConfig and sets the static success URL.
 */
package app.lordarel;

public class LordaRelSession {
    public static LordaRelSession instance;
    public static String successUrl;
    
    /**
     * Constructor to create instance of LordaRelSession class.
     */
    public LordaRelSession() {
        WbHttpConfig.addHeader("Accept-Encoding", "gzip");
        WbHttpConfig.setCallback(null);
        successUrl = "lordarel://success";
    }
    
    /**
     * Get a instance of class
     */
    public static synchronized LordaRelSession getInstance() {
        // Synchronized, so concurrent first calls still build a single instance.
        if (instance == null) {
            instance = new LordaRelSession();
        }
        return instance;
    }
    
    public LordaRelListener getListener() throws LordaRelException {
        return null;
    }
}
