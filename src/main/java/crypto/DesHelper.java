/*
 * Offers one-call DES hex encryption and decryption: each static method builds a fresh DesCipher
 * from the keyword and delegates to it, so key setup repeats on every call and nothing is kept
 * between calls.
 */
package crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class DesHelper {
	/**
	 * Succeeds only for hex produced under a keyword with the same first 8 bytes.
	 */
	public static String decryptHex(String txt, String keyworld) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return new DesCipher(keyworld).decryptHex(txt);
    }

    public static String encryptToHex(String txt, String keyworld) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return new DesCipher(keyworld).encryptToHex(txt);
    }
}
