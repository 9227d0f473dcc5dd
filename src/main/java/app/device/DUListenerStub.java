package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class DUListenerStub extends Binder implements DUListener {

    /**
     * Returns the local object when the binder lives in this process and a proxy otherwise. A null
     * binder gives null.
     */
    public static DUListener asInterface(IBinder obj) {
        if (obj == null) return null;
        IInterface iface = obj.queryLocalInterface("cn.shuzilm.core.DUListener");
        if (iface != null && iface instanceof DUListener) {
            return (DUListener) iface;
        }
        return new DUListenerProxy(obj);
    }
}
