/*
 * Client side of a Binder service with two calls. asInterface returns the local object when the
 * binder lives in this process and wraps a remote binder in ServiceProxy otherwise.
 * registerNotifier sends the callback's binder with code 0x9a and waits for a reply. sendCommand
 * sends a string with code 0x9b as a one-way call.
 */
package zaldanor.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ZaldaNorService extends IInterface {
    void registerNotifier(ZaldaNorNotifier notifier) throws RemoteException;

    void sendCommand(String command) throws RemoteException;

    public abstract static class ServiceStub extends Binder implements ZaldaNorService {
        public static ZaldaNorService asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            } else {
                IInterface i = binder.queryLocalInterface("com.oppo.zaldanor.IOIfaceService");
                // queryLocalInterface returns non-null only for a binder in this process that
                // attached this descriptor, so any other binder gets a proxy.
                return(i != null && i instanceof ZaldaNorService?(ZaldaNorService)i: new ServiceStub.ServiceProxy(binder));
            }
        }

        public static class ServiceProxy implements ZaldaNorService {
            public IBinder remote;

            public ServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void registerNotifier(ZaldaNorNotifier notifier) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oppo.zaldanor.IOIfaceService");
                    // A null notifier is written as a null binder rather than failing here.
                    data.writeStrongBinder(notifier != null?notifier.asBinder(): null);
                    this.remote.transact(0x9a, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both pooled parcels even when transact throws.
                    reply.recycle();
                    data.recycle();
                }

            }

            public void sendCommand(String command) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.oppo.zaldanor.IOIfaceService");
                    data.writeString(command);
                    // one-way call, no reply parcel
                    this.remote.transact(0x9b, data, null, 1);
                } finally {
                    // Only the data parcel is recycled, since no reply parcel was obtained.
                    data.recycle();
                }

            }
        }
    }
}
