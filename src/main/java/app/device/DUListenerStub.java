package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DUListenerStub extends Binder implements DUListener {

    public DUListenerStub() {
        // Registering the descriptor lets asInterface return this object in the same process.
        this.attachInterface(this, "cn.shuzilm.core.DUListener");
    }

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

    /** Unpacks transaction 1 as DUListenerProxy packs it and hands the string to n. */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString("cn.shuzilm.core.DUListener");
            return true;
        }
        if (code == 1) {
            data.enforceInterface("cn.shuzilm.core.DUListener");
            n(data.readString());
            reply.writeNoException();
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
