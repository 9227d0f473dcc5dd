package app.util;

import android.content.Context;

import com.alsania.domain.SessionConfig;

/**
 * Starts the device-risk check at launch: the device-ID service's query id and the device's risk
 * label are fetched into SessionConfig (the label arrives asynchronously).
 */
public class DeviceFraudHelper {

    public static void initDeviceCheck(Context context) {
        SessionConfig config = SessionConfig.getInstance();
        config.getQueryId();
        config.getDeviceLabel();
    }
}
