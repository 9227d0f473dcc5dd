/*
 * Time helpers that format a duration in seconds as days, hours or minutes, build a date-time
 * string, and check whether a time lies inside a start-end window, including a window that crosses
 * midnight.
 */
package app.util;

import app.AppConfig;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class TimeUtils {
    public static String formatDuration(int duration) {
        // Whole units are truncated: 90000 s gives 1 day and 7200 s gives 2 hours. Exactly 86400 s
        // falls to the hour branch as 24 hours.
        if (duration > 86400)
            return duration / 86400 + "天";
        if (duration > 3600)
            return duration / 3600 + "小时";

        return duration / 60 + "分钟";
    }


    public static String currentDateTimeString() {
        String time="";
        Calendar mCalendar = Calendar.getInstance();
        // Fields are not zero-padded, and the month gets 1 added because Calendar months start at
        // zero.
        time = mCalendar.get(Calendar.YEAR) + "-"
                + (mCalendar.get(Calendar.MONTH) + 1) + "-"
                + mCalendar.get(Calendar.DAY_OF_MONTH) + " "
                +mCalendar.get(Calendar.HOUR_OF_DAY) + ":" + mCalendar.get(Calendar.MINUTE)
                +":" +mCalendar.get(Calendar.SECOND);
        return time;
    }


    //判断是否在On-Off时间之间
    public static boolean isInTimeRange(Date current, Date start, Date end) {
        if (current.getTime() == start.getTime()
                || current.getTime() == end.getTime()) {
            return true;
        }

        Calendar date = Calendar.getInstance();
        date.setTime(current);

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(start);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(end);

        // A start after the end means the window wraps past midnight, so a time after the start or
        // before the end counts as inside.
        if (startCalendar.after(endCalendar)) {
            return date.after(startCalendar) || date.before(endCalendar);
        }

        if (date.after(startCalendar) && date.before(endCalendar)) {
            return true;
        } else {
            return false;
        }
    }

    //判断当前时间是否在配置的时间区间内
    public static boolean isNowInConfiguredRange() {
        try {
            // Formatting and then parsing with HHmm drops the date, so the three values compare by
            // time of day only. A parse failure returns false.
            DateFormat df = new SimpleDateFormat("HHmm");
            Date nowTime = df.parse(df.format(new Date()));
            Date startTime = df.parse(AppConfig.getPkGovernmentStartTime());
            Date endTime = df.parse(AppConfig.getPkGovernmentEndTime());
            return isInTimeRange(nowTime, startTime, endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
