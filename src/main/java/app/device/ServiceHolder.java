package app.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.shuzilm.core.Main;

public class ServiceHolder implements ServiceConnection {

    /**
     * Shared by all remote tasks. It is null while disconnected or after a failed conversion.
     */
    public static DeviceService service = null;

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            this.service = ServiceStub.asInterface(service);
            if (this.service != null) {
                // Main.mLock is released only when the conversion yields a service.
                Main.mLock.unlock();
            }
        } catch (Exception e) {
            this.service = null;
        }
    }
}
