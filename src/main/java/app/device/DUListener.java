package app.device;

import android.os.IInterface;
import android.os.RemoteException;

public interface DUListener extends IInterface {
    /**
     * Receives one result string across processes as transaction 1. DeviceIdTask also sends "NA"
     * and "NA_F" through it.
     */
    void n(String json) throws RemoteException;
}
