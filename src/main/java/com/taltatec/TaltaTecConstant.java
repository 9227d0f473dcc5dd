package com.taltatec;

/**
 * Base URLs of the Retrofit layer; TaltaTecEngine.init sets both from the engine info (the Java and
 * the PHP API live on the same API host).
 */
public class TaltaTecConstant {
    public static String BASE_JAVA_URL = "";
    public static String BASE_PHP_URL = "";
}
