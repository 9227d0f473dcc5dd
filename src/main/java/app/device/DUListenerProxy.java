package app.device;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class DUListenerProxy implements DUListener {

    public IBinder remote;

    public DUListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Sends json as transaction 1 under the listener descriptor and rethrows any remote exception
     * carried in the reply.
     */
    @Override
    public void n(String json) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("cn.shuzilm.core.DUListener");
            _data.writeString(json);
            // Flag 0 makes this wait until the remote side finishes.
            remote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
