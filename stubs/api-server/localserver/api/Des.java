/*
 * Stand-in for the app's backend server: the DES step of its protocol. Request bodies
 * (the "jsonstr" field, the Retrofit layer's flat bodies) are DES/ECB/PKCS5 of the JSON text,
 * written as hex; the key is the first 8 bytes of the key word, zero-padded, as crypto.DesCipher
 * builds it. The server speaks the app's "dev" build setting (ServerConfig.buildEnv = "dev"),
 * whose key word Utils.getEncryptKey() gives in the open.
 */
package localserver.api;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Des {
    /** The key word of the "dev" build setting (Utils.getEncryptKey()). */
    public static final String DEV_KEY = "12345678";

    private Des() {
    }

    private static Cipher cipher(int mode, String keyWord) throws Exception {
        byte[] k = new byte[8];
        byte[] given = keyWord.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, k, 0, Math.min(8, given.length));
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "DES"));
        return c;
    }

    public static String encryptToHex(String text, String keyWord) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, keyWord).doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder(out.length * 2);
            for (byte x : out) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts hex text; null when it is not hex or does not decrypt with the key. */
    public static String decryptHex(String hex, String keyWord) {
        if (!isHex(hex)) return null;
        try {
            byte[] in = new byte[hex.length() / 2];
            for (int k = 0; k < in.length; k++) in[k] = (byte) Integer.parseInt(hex.substring(2 * k, 2 * k + 2), 16);
            return new String(cipher(Cipher.DECRYPT_MODE, keyWord).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isHex(String s) {
        if (s == null || s.isEmpty() || s.length() % 16 != 0) return false;
        for (int k = 0; k < s.length(); k++) {
            if (Character.digit(s.charAt(k), 16) < 0) return false;
        }
        return true;
    }
}
