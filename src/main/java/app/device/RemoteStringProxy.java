package app.device;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class RemoteStringProxy implements IInterface {

    public final DeviceCore owner;
    public IBinder remote;
    public String descriptor;
    public int code;

    public RemoteStringProxy(DeviceCore owner, IBinder remote, String descriptor, int code) {
        this.owner = owner;
        this.remote = remote;
        this.descriptor = descriptor;
        this.code = code;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Returns null when descriptor is null, code is negative, or transact or the reply's exception
     * throws. Errors never propagate.
     */
    public String callForString() {
        String result = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            String d = descriptor;
            if (d != null && code >= 0) {
                data.writeInterfaceToken(d);
                remote.transact(code, data, reply, 0);
                reply.readException();
                result = reply.readString();
            }
        } catch (Throwable t) {
        } finally {
            // Both parcels are recycled on every path, including after a failed transact.
            reply.recycle();
            data.recycle();
        }
        return result;
    }
}
