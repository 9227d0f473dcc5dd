package unitymp;

import android.os.IInterface;
import android.os.RemoteException;

/** A client of SudUnityService, told when the player exists and of the game's commands. */
public interface UnityServiceListener extends IInterface {
    void onUnityCreated() throws RemoteException;

    void onAppCustomCommandEventCallback(long ctxId, String state, String dataJson) throws RemoteException;

    void onGameCustomCommand(long ctxId, String gameId, String oper, String state, String dataJson) throws RemoteException;
}
