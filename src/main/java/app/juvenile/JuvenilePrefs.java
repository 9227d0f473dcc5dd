/*
 * Keeps per-id juvenile-mode state in the "juvenile" SharedPreferences file, with every key ending
 * in the id. Days are told apart by comparing stored "yyyy-MM-dd" strings with getTodayDate. The
 * usage counter shares its day marker with the time-limit date key. Reading the counter through
 * getDailyPeriod or addPeriod is what makes it start over each day.
 */
package app.juvenile;

import android.content.Context;
import android.content.SharedPreferences;

import com.alsania.ui.ShowSelfApp;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class JuvenilePrefs {
    
    
    /**
     * Zeroes the counter but leaves the stored date, so the reset holds for the rest of today.
     */
    public static void resetPeriod(int id) {
        setStoredPeriod(id, 0);
    }
    
    /**
     * Uses the default time zone and a new formatter on each call; callers compare its result by
     * plain string equality.
     */
    public static String getTodayDate() {
        Date date = new Date();
        SimpleDateFormat sdfFormatDate = new SimpleDateFormat("yyyy-MM-dd");
        return sdfFormatDate.format(date);
    }
    
    public static String getEnterDialogDate(int id) {
        SharedPreferences preferences = ShowSelfApp.getAppContext().getApplicationContext().
                getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        return preferences.getString("enter_juvenile_dialog_"+ id, "");
    }
    
    /**
     * When the stored date is not today, including the first call when it is "", the date moves to
     * today and the counter is zeroed before it is read; for example, 40 stored yesterday reads as
     * 0 today.
     */
    public static int getDailyPeriod(int id) {
        if (!getTodayDate().equals(getTimeLimitDialogDate(id))) {
            setTimeLimitDialogDate(id, getTodayDate());
            setStoredPeriod(id, 0);
        }
        return getStoredPeriod(id);
    }
    
    public static int getStoredPeriod(int id) {
        SharedPreferences preferences = ShowSelfApp.getAppContext().getApplicationContext().
                getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        return preferences.getInt("juvenile_period_" + id, 0);
    }
    
    public static String getTimeLimitDialogDate(int id) {
        SharedPreferences preferences = ShowSelfApp.getAppContext().getApplicationContext().
                getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        return preferences.getString("time_limit_dialog_"+ id, "");
    }
    
    /**
     * Returns true only when today is already recorded. Otherwise it records today and returns
     * false, so the first call each day for an id gives false and later calls give true.
     */
    public static boolean shouldShowEnterDialog(int id) {
        String enterDialogDate = getEnterDialogDate(id);
        if (getTodayDate().equals(enterDialogDate)) {
            return true;
        } else {
            setEnterDialogDate(id, getTodayDate());
            return false;
        }
    }
    
    public static void setEnterDialogDate(int id, String todayDate) {
        SharedPreferences preferences = ShowSelfApp.getAppContext().getApplicationContext().
                getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("enter_juvenile_dialog_" + id, todayDate);
        editor.apply();
    }
    
    /**
     * Adds to the day-aware value: 30 stored today plus 5 gives 35, while 30 stored yesterday plus
     * 5 gives 5.
     */
    public static void addPeriod(int id, int i) {
        int dailyPeriod = getDailyPeriod(id);
        setStoredPeriod(id, dailyPeriod + i);
    }
    
    public static void setStoredPeriod(int id, int period) {
        SharedPreferences preferences = ShowSelfApp.getAppContext().getApplicationContext().
                getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("juvenile_period_" + id, period);
        editor.apply();
    }
    
    public static void setTimeLimitDialogDate(int id, String date) {
        SharedPreferences preferences = ShowSelfApp.getAppContext().getApplicationContext().
                getSharedPreferences("juvenile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("time_limit_dialog_" + id, date);
        editor.apply();
    }
}
