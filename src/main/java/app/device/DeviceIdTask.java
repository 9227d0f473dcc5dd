package app.device;

import android.content.Context;
import android.os.Build;

import cn.shuzilm.core.DUHelper;

public final class DeviceIdTask implements Runnable {

    public final DUListener listener;
    public final Context context;

    public DeviceIdTask(Context context, DUListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            DUHelper.L().lock();
            try {
                DeviceCore pl = DUHelper.P();
                if (pl == null) {
                    pl = new DeviceCore(context);
                    DUHelper.l(pl);
                    DUHelper.P().init();
                }
                DeviceCore core = DUHelper.P();
                // A freshly created core can be initialised twice, once on creation and again here
                // if ready is still false.
                boolean ready = DeviceCore.initialized;
                if (!ready) {
                    DUHelper.P().init();
                }
                core = DUHelper.P();
                ready = DeviceCore.initialized;
                if (ready) {
                    String manufacturer = Build.MANUFACTURER.toUpperCase();
                    String encoded = null;
                    boolean known = DUHelper.P().supports(manufacturer);
                    if (known) {
                        encoded = DUHelper.P().getKey(manufacturer);
                        encoded = DUHelper.e(context, encoded);
                    }
                    // "NA" means the manufacturer is unsupported or no id came back. "NA_F" below
                    // means the core never became ready.
                    String json = encoded == null ? "NA" : encoded;
                    listener.n(json);
                } else {
                    listener.n("NA_F");
                }
            } finally {
                DUHelper.L().unlock();
            }
        } catch (Throwable e) {
            // Any failure, including one thrown by the listener, is only printed, so the listener
            // may get no callback.
            e.printStackTrace();
        }
    }
}
