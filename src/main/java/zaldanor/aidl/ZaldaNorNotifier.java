/*
 * Binder callback interface with one call, onNotify(String). NotifierStub receives transaction 1,
 * checks the interface token, reads the string, calls onNotify and writes an empty success reply.
 * It also answers descriptor queries with its interface name and hands any other code to Binder.
 */
package zaldanor.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ZaldaNorNotifier extends IInterface {
    void onNotify(String command);

    public abstract static class NotifierStub extends Binder implements ZaldaNorNotifier {
        public NotifierStub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it directly without marshalling.
            this.attachInterface(this, "com.oppo.zaldanor.IOIfaceNotifier");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
            case 1:
                data.enforceInterface("com.oppo.zaldanor.IOIfaceNotifier");
                String cmd = data.readString();
                this.onNotify(cmd);
                reply.writeNoException();
                return true;
            // IBinder.INTERFACE_TRANSACTION
            case 1598968902:
                reply.writeString("com.oppo.zaldanor.IOIfaceNotifier");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
