package app.audio.popup;

import android.app.Activity;

import com.alsania.ui.login.LoginListDialogActivity;

/**
 * Guards actions a visitor may not take: for a visitor session it opens the login sheet and
 * reports true, so the caller stops; logged-in users pass.
 */
public final class ActionGuard {
    private ActionGuard() {
    }

    public static boolean intercept(Activity activity) {
        return LoginListDialogActivity.startIfAgreed(activity);
    }

    public static boolean isBlocked(Activity activity) {
        return intercept(activity);
    }
}
