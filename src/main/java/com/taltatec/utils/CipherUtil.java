/*
 * Thin wrappers that build a new DesCipher from the key on each call and convert between text and
 * hex ciphertext. Exceptions from the cipher are passed on to the caller.
 */
package com.taltatec.utils;

import crypto.DesCipher;

public class CipherUtil {
    public static String decryptData(String data, String key) throws Exception {
        String szPlainText = new DesCipher(key).decryptHex(data);
        return szPlainText;
    }

    public static String encryptData(String data, String key) throws Exception {
        String szPlainText = new DesCipher(key).encryptToHex(data);
        return szPlainText;
    }
}
