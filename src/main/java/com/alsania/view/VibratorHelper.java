/*
 * Static helpers that read a vibration pattern and repeat index from an Intent's extras, check
 * them, and vibrate through the app context.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.alsania.ui.ShowSelfApp;

import app.util.SchemeRouter;

public abstract class VibratorHelper {

    /**
     * Accepts a non-empty pattern with repeat equal to -1 (no repeat) or a valid index into the
     * pattern. A length-4 pattern allows -1 through 3.
     */
    public static boolean isValidPattern(long[] pattern, int repeat) {
        return pattern != null && pattern.length != 0 && repeat >= -1 && repeat < pattern.length;
    }

    public static void vibrateFromIntent(Intent intent) {
        if (intent == null) return;
        long[] pattern = intent.getLongArrayExtra(SchemeRouter.ExtraKey.Pattern.name());
        // A missing repeat extra defaults to -1, so the pattern plays once.
        int repeat = intent.getIntExtra(SchemeRouter.ExtraKey.Repeat.name(), -1);
        if (VibratorHelper.isValidPattern(pattern, repeat)) {
            VibratorHelper.vibrate2(pattern, repeat);

        }
    }

    /**
     * Any exception from the service lookup or the vibrate call is printed and swallowed, so
     * callers never see a failure.
     */
    public static void vibrate2(long[] pattern, int repeat) {
        try {
            Vibrator vibrator = (Vibrator) ShowSelfApp.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(pattern, repeat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
