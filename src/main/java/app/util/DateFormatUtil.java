package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app shows them (times in milliseconds): today's key, a date, a date and time, and
 * how long something is still valid.
 */
public class DateFormatUtil {

    /** Today as yyyyMMdd, the key of the per-day counters. */
    public static String getToday() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** "永久" for no expiry (0 or less), else the days left of expireTime seconds (a coupon's), at least one ("3天"). */
    public static String formatExpireTime(long expireTime) {
        if (expireTime <= 0) {
            return "永久";
        }
        long days = Math.max(1, (expireTime + 86399L) / 86400L);
        return days + "天";
    }
}
