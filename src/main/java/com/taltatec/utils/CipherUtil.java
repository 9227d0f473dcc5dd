package com.taltatec.utils;

public class CipherUtil {
    public static String decryptData(String data, String key) throws Exception {
        String szPlainText = new DESPlus(key).decrypt(data);
        return szPlainText;
    }

    public static String encryptData(String data, String key) throws Exception {
        String szPlainText = new DESPlus(key).encrypt(data);
        return szPlainText;
    }
}
