package util;

import android.app.Activity;

import com.alsania.eventbus.OAIDEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Fetches the device identifiers at launch (OAID, VAID, AAID: which ones is chosen per call). The
 * identifier SDK (msaoaidsec) is not part of this build, so the fetch ends at once without ids;
 * onFetched runs and OAIDEvent tells LoadingActivity that the OAID step is over (device activation).
 */
public class LaunchHelper {
    private final Runnable onFetched;

    public LaunchHelper(Runnable onFetched) {
        this.onFetched = onFetched;
    }

    public void start(Activity activity, boolean fetchOaid, boolean fetchVaid, boolean fetchAaid) {
        if (onFetched != null) {
            onFetched.run();
        }
        if (fetchOaid) {
            EventBus.getDefault().post(new OAIDEvent());
        }
    }
}
