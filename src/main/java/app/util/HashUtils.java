package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 in lowercase hex: of a text (file names and cache keys of downloaded urls) or of bytes (the
 * signature of a payment request, the app's signing certificate). Members called under several
 * names do the same.
 */
public class HashUtils {

    public static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hash(String text) {
        return md5(text);
    }

    public static String hashName(String text) {
        return md5(text);
    }

    public static String hashKey(String text) {
        return md5(text);
    }

    public static String toFileName(String text) {
        return md5(text);
    }

    public static String digest(byte[] bytes) {
        return md5(bytes);
    }

    public static String hexDigest(byte[] bytes) {
        return md5(bytes);
    }
}
