/*
 * Formats counts, durations and dates into display strings. The count helpers divide by ten
 * thousand and append a literal w suffix through DecimalFormat, and the duration helpers split
 * seconds into hours, minutes and seconds. formatRelativeTime picks a wording by how far a seconds
 * timestamp lies from now, calling formatDate for each pattern it needs. The static methods and
 * the instance methods reached through INSTANCE share no state beyond the constant weekday table.
 */
package app.util;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.text.StringsKt;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class TextFormatter2 {
    public static final TextFormatter2 INSTANCE = new TextFormatter2();

    /**
     * Seven names indexed by Calendar DAY_OF_WEEK minus one, so Sunday (value 1) maps to index 0.
     */
    public static final String[] WEEKDAY_NAMES = {"\u661f\u671f\u65e5", "\u661f\u671f\u4e00", "\u661f\u671f\u4e8c",
            "\u661f\u671f\u4e09", "\u661f\u671f\u56db", "\u661f\u671f\u4e94", "\u661f\u671f\u516d"};


    /**
     * The # digits are optional, so trailing zeros drop: 12345 becomes 1.2345 and is shown as
     * 1.2w, while 20000 gives 2w.
     */
    public static final String formatCountOneDecimal(int c) {
        String fmt = "#.#w";
        DecimalFormat df = new DecimalFormat(fmt);
        float d = ((float) c) / 10000f;
        String formatted = df.format(d);
        Intrinsics.checkNotNullExpressionValue(formatted, "df.format(d)");
        return formatted;
    }

    /**
     * Same as formatCountOneDecimal but with two decimals: 12345 gives 1.23w.
     */
    public static final String formatCountTwoDecimals(int c) {
        String fmt = "#.##w";
        DecimalFormat df = new DecimalFormat(fmt);
        float d = ((float) c) / 10000f;
        String formatted = df.format(d);
        Intrinsics.checkNotNullExpressionValue(formatted, "df.format(d)");
        return formatted;
    }

    /**
     * The long is converted to float before dividing, so very large counts lose precision in their
     * lower digits.
     */
    public static final String formatLongCount(long c) {
        String fmt = "#.##w";
        DecimalFormat df = new DecimalFormat(fmt);
        float d = ((float) c) / 10000f;
        String formatted = df.format(d);
        Intrinsics.checkNotNullExpressionValue(formatted, "df.format(d)");
        return formatted;
    }

    /**
     * Groups digits by threes with the default locale's separator, so 1234567 gives 1,234,567 in
     * an English locale.
     */
    public final String formatThousands(int c) {
        String fmt = "#,###";
        DecimalFormat df = new DecimalFormat(fmt);
        String formatted = df.format(Integer.valueOf(c));
        Intrinsics.checkNotNullExpressionValue(formatted, "decimalFormat.format(number)");
        return formatted;
    }

    /**
     * Hours appear only when non-zero and are not capped at 24: 125 gives 02:05 and 3725 gives
     * 01:02:05.
     */
    public static final String formatSeconds(int sec) {
        int hour = sec / (60 * 60);
        int min = (sec % (60 * 60)) / 60;
        int s = sec % 60;
        String formatted;
        if (hour == 0) {
            formatted = String.format("%02d:%02d", Arrays.copyOf(new Object[]{min, s}, 2));
            Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
        } else {
            formatted = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{hour, min, s}, 3));
            Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
        }
        return formatted;
    }

    /**
     * Long variant of formatSeconds with the same output rules.
     */
    public static final String formatSecondsLong(long sec) {
        long hour = sec / (60 * 60);
        long min = (sec % (60 * 60)) / 60;
        long s = sec % 60;
        String formatted;
        if (hour == 0L) {
            formatted = String.format("%02d:%02d", Arrays.copyOf(new Object[]{min, s}, 2));
            Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
        } else {
            formatted = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{hour, min, s}, 3));
            Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
        }
        return formatted;
    }

    /**
     * Returns only minutes and seconds, each padded to two digits; whole hours are dropped, so
     * 3725 gives (02, 05).
     */
    public static final Pair splitDuration(long sec) {
        long hour = sec / (60 * 60);
        long min = (sec % (60 * 60)) / 60;
        long s = sec % 60;
        return TuplesKt.to(min < 10 ? "0" + min : String.valueOf(min), s < 10 ? "0" + s : String.valueOf(s));
    }

    /**
     * Returns an empty string instead of throwing when the pattern is invalid; the default locale
     * supplies any month or day names.
     */
    public static final String formatDate(Date dt, String pattern) {
        Intrinsics.checkNotNullParameter(dt, "dt");
        Intrinsics.checkNotNullParameter(pattern, "pattern");
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            String format = sdf.format(dt);
            Intrinsics.checkNotNullExpressionValue(format, "{\n            val sdf = \u2026 sdf.format(dt)\n        }");
            result = format;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * time is in seconds since the epoch (it is multiplied by 1000), and null or 0 gives an empty
     * string. Checks run in order: other calendar year, same day, one day back, two days back,
     * under 168 hours, under 61320 hours, then the full date.
     */
    public final String formatRelativeTime(Long time, boolean showTime) {
        String timeStr;
        String dateStripStr = "";
        if (time == null || time == 0L) return dateStripStr;
        try {
            Calendar gcSrc;
            GregorianCalendar g = new GregorianCalendar();
            g.setTime(new Date());
            // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based, hence the +1) and
            // DAY_OF_MONTH.
            int curYearSrc = g.get(1);
            int m = g.get(2);
            int curMonthSrc = m + 1;
            int dayOfMonth = g.get(5);
            int curDateSrc = dayOfMonth;
            gcSrc = new GregorianCalendar();
            gcSrc.setTime(new Date(time * 1000));
            int yearSrc = gcSrc.get(1);
            int monthSrc = gcSrc.get(2) + 1;
            int dateSrc = gcSrc.get(5);
            // Most branches append timeStr after a space; when it is empty, the final trim removes
            // that trailing space.
            if (showTime) {
                Date srcTime = gcSrc.getTime();
                Intrinsics.checkNotNullExpressionValue(srcTime, "gcSrc.time");
                String formatDate = formatDate(srcTime, "HH:mm");
                timeStr = formatDate;
            } else {
                timeStr = "";
            }

            if (curYearSrc != yearSrc) {
                Date srcTime = gcSrc.getTime();
                Intrinsics.checkNotNullExpressionValue(srcTime, "gcSrc.time");
                String formatDate2 = formatDate(srcTime, "yyyy/M/d");
                dateStripStr = formatDate2 + " " + timeStr;
            } else {
                long diffMillis = g.getTimeInMillis() - gcSrc.getTimeInMillis();
                if (curMonthSrc == monthSrc && curDateSrc == dateSrc) {
                    // Within the same day, under a minute gives a fixed word and anything older
                    // gives only HH:mm, with no date.
                    if (diffMillis < 60000) {
                        dateStripStr = "\u521a\u521a";
                    } else {
                        Date srcTime = gcSrc.getTime();
                        Intrinsics.checkNotNullExpressionValue(srcTime, "gcSrc.time");
                        String formatDate3 = formatDate(srcTime, "HH:mm");
                        dateStripStr = formatDate3;
                    }
                } else {
                    Calendar sevenDayDate = new GregorianCalendar();
                    // This calendar is one day before now and the next is two days before; only
                    // month and day are compared, since the year already matches.
                    sevenDayDate.add(5, -1);
                    Calendar sevenDayDate2 = new GregorianCalendar();
                    sevenDayDate2.add(5, -2);
                    if (monthSrc == sevenDayDate.get(2) + 1 && dateSrc == sevenDayDate.get(5)) {
                        dateStripStr = "\u6628\u5929 " + timeStr;
                    } else if (monthSrc == sevenDayDate2.get(2) + 1 && dateSrc == sevenDayDate2.get(5)) {
                        dateStripStr = "\u524d\u5929 " + timeStr;
                    } else {
                        // 168 hours is seven days; a timestamp later than now in the same year but
                        // on another day has a negative difference and also lands here.
                        if (diffMillis / (((60 * 60) * 1) * 1000) < 168) {
                            dateStripStr = WEEKDAY_NAMES[gcSrc.get(7) - 1] + " " + timeStr;
                        } else if (diffMillis / (((60 * 60) * 1) * 1000) < 61320) {
                            Date srcTime = gcSrc.getTime();
                            Intrinsics.checkNotNullExpressionValue(srcTime, "gcSrc.time");
                            String formatDate4 = formatDate(srcTime, "M/d");
                            dateStripStr = formatDate4 + " " + timeStr;
                        } else {
                            Date srcTime = gcSrc.getTime();
                            Intrinsics.checkNotNullExpressionValue(srcTime, "gcSrc.time");
                            String formatDate5 = formatDate(srcTime, "yyyy/M/d");
                            dateStripStr = formatDate5 + " " + timeStr;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringsKt.trim((CharSequence) dateStripStr).toString();
    }

    /**
     * Converts a dp value to pixels through the one-argument DensityUtils.dip2px.
     */
    public final int toScaledValue(int c) {
        return DensityUtils.dip2px(c);
    }
}
