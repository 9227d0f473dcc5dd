package util;

/** 开播时记下的推流方案与用户 */
public class StreamConfig {
    public static boolean isRtc;
    public static String userId;
    public static String token;
}
