package unitymp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

/** The calls that SudUnityService takes from the game hub. */
public interface UnityServiceAidl extends IInterface {
    void registerListener(UnityServiceListener listener) throws RemoteException;

    void unregisterListener(UnityServiceListener listener) throws RemoteException;

    boolean isUnityCreated() throws RemoteException;

    void createUnityPlayer(String corePath) throws RemoteException;

    void unitySendMessage(String gameObject, String methodName, String data) throws RemoteException;

    void setSurface(Surface surface) throws RemoteException;

    void destroyMG() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void onWindowFocusChanged(boolean hasFocus) throws RemoteException;

    void setForeground(boolean isForeground) throws RemoteException;

    void surfaceChanged() throws RemoteException;

    boolean injectKeyEvent(KeyEvent event) throws RemoteException;

    boolean injectMotionEvent(MotionEvent event) throws RemoteException;

    /** The service side, handed out by onBind. */
    abstract class UnityServiceStub extends Binder implements UnityServiceAidl {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
