package provider;

import java.security.Provider;

/**
 * Stand-in for the JCE provider (SunJCE) that crypto.DesCipher registers before
 * Cipher.getInstance("DES"). It is appended last and adds no services, so DES comes from the
 * platform's default provider, as it does with the real one.
 */
public class CryptoProvider extends Provider {
    public CryptoProvider() {
        super("CryptoProvider", "1.0", "stand-in for SunJCE");
    }
}
