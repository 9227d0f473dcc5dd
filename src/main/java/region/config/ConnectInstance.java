/*
 * Static entry points delegate to ConnectInstanceImpl: initialize with a Context under a
 * class-wide lock, then fetch the default instance or one bound to a given AppConfig.
 */
package region.config;

import android.content.Context;
import android.util.Log;

import core.ConnectInstanceImpl;

public abstract class ConnectInstance {
    public abstract Context getContext();

    public abstract AppConfig getConfig();

    public static ConnectInstance getDefault() {
        return ConnectInstanceImpl.getDefaultInstance();
    }

    public static synchronized void initialize(Context context) {
        Log.i("AGConnectInstance", "AGConnectInstance#initialize");
        ConnectInstanceImpl.initialize(context);
    }

    public static ConnectInstance fromConfig(AppConfig appConfig) {
        return ConnectInstanceImpl.getInstance(appConfig);
    }
}
