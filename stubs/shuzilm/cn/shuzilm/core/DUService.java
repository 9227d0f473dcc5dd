// Stand-in for the Shuzilm (数盟) device-ID SDK's service (cn.shuzilm.core.DUService), which is not
// served: it binds to nothing (there is no device-ID service) and hands its tasks the process's
// helper.
package cn.shuzilm.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DUService extends Service {

    public static DUHelper a(DUService service) {
        return DUHelper.d();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
