package app.device;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class RemoteStringArgsProxy implements IInterface {

    public final DeviceCore owner;
    public IBinder remote;
    public String descriptor;

    public RemoteStringArgsProxy(DeviceCore owner, IBinder remote, String descriptor) {
        this.owner = owner;
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Sends transaction code 1 with the three strings in this order, and the remote side must read
     * them in the same order. Returns null on a null descriptor or any failure.
     */
    public String callForStringWithArgs(String appId, String ts, String dk) {
        String result = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            String d = descriptor;
            if (d != null) {
                data.writeInterfaceToken(d);
                data.writeString(appId);
                data.writeString(ts);
                data.writeString(dk);
                remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readString();
            }
        } catch (Throwable t) {
        } finally {
            // Recycled on every path, so a failed transaction does not leak parcels.
            reply.recycle();
            data.recycle();
        }
        return result;
    }
}
