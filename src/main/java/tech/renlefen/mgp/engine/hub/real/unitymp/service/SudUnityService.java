/*
 * Hosts a Unity player inside this service's process and exposes it to another process through an
 * AIDL stub. A remote client binds, registers listeners and calls createUnityPlayer. That launches
 * SudUnityMPPlayerActivity; when the activity reports its view, the player is stored in
 * mUnityPlayer and every listener gets onUnityCreated. Most stub calls are posted to mHandler, so
 * they run on the main thread in arrival order, and only then touch the player. Custom commands
 * from UnityGameCustomCommandHandler are broadcast to the same listeners, and destroyMG tears the
 * player down and kills the process.
 */
package tech.renlefen.mgp.engine.hub.real.unitymp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.unity3d.player.UnityPlayer;

import unitymp.SudMPUnityPlayer;
import unitymp.UnityServiceAidl;
import unitymp.UnityServiceListener;

import java.lang.reflect.Method;

import tech.renlefen.logger.LogUtils;
import tech.renlefen.mgp.engine.hub.real.unity.running.UnityGameCustomCommandHandler;
import tech.renlefen.mgp.logger.SudLogger;
import com.blankj.utilcode.util.StringUtils;

/**
 * Implements the game custom command listener because onCreate registers this instance with
 * UnityGameCustomCommandHandler, which makes both callbacks at the end of the class reachable.
 */
public class SudUnityService extends Service implements UnityGameCustomCommandHandler.GameCustomCommandListener {

    private static final String FILE_TAG = "SudUnityService";
    private static final String TAG = "SudMGP " + SudUnityService.class.getSimpleName();

    private String mCorePath;

    /**
     * Captured when the service object is constructed, so it is the pid of the process hosting
     * Unity that destroyUnity later kills.
     */
    private int mMyPid = Process.myPid();
    /** 游戏是否调用了销毁Unity */
    private boolean isCallDestroy = false;

    /** 是否在前台 */
    private boolean isForeground = false;

    /**
     * Null until the activity reports its view through mOnUnityViewCreatedListener; isUnityCreated
     * reports exactly this, and every stub call that touches the player checks it first.
     */
    public SudMPUnityPlayer mUnityPlayer;
    /**
     * A Handler built with no Looper argument binds to the constructing thread's looper, which for
     * a Service is the main thread, so posted tasks run there one after another.
     */
    private Handler mHandler = new Handler();
    /**
     * RemoteCallbackList keys listeners by their binder and drops entries whose client process
     * dies, so broadcasts only reach live clients.
     */
    private RemoteCallbackList<UnityServiceListener> mListenerList = new RemoteCallbackList<>();
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that window.
     */
    private static SudUnityService sSudUnityService;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.Config config = LogUtils.getConfig();
        // isSpace on a non-blank literal is false, so the file prefix ends up as "SudMGP".
        config.filePrefix = StringUtils.isSpace("SudMGP") ? "util" : "SudMGP";
        SudLogger.d(TAG, "onCreate" + " pid:" + mMyPid);
        LogUtils.file(FILE_TAG, "onCreate");
        sSudUnityService = this;
        UnityGameCustomCommandHandler.setIUnityGameCustomCommandListener(this);
    }

    /** 检查宿主Activity 状态 */
    private void checkActivityState() {
        // Relaunches the player activity only when all four checks pass: a player exists, destroy
        // has not been requested, the host is in the foreground, and the activity is not already
        // created. For example, if the activity dies while isForeground is false, nothing happens
        // until setForeground(true) runs this check again.
        if (mUnityPlayer == null) {
            SudLogger.d(TAG, "checkActivityState mUnityPlayer is null");
            LogUtils.file(FILE_TAG, "checkActivityState mUnityPlayer is null");
            return;
        }

        if (isCallDestroy) {
            SudLogger.d(TAG, "checkActivityState isCallDestroy");
            LogUtils.file(FILE_TAG, "checkActivityState isCallDestroy");
            return;
        }

        if (!isForeground) {
            SudLogger.d(TAG, "checkActivityState but no foreground");
            LogUtils.file(FILE_TAG, "checkActivityState but no foreground");
            return;
        }

        if (SudUnityMPPlayerActivity.isCreated) {
            SudLogger.d(TAG, "checkActivityState activity is running");
            LogUtils.file(FILE_TAG, "checkActivityState activity is running");
            return;
        }
        // Relaunches with the core path saved by createUnityPlayerInternal.
        startUnityPlayerActivity(mCorePath);
    }

    public static SudUnityService getInstance() {
        return sSudUnityService;
    }

    private void intentStartUnityPlayerActivity(String libraryPath) {
        SudLogger.d(TAG, "intentStartUnityPlayerActivity");
        LogUtils.file(FILE_TAG, "intentStartUnityPlayerActivity");
        // When a player already exists, no activity is started; the listener is called directly so
        // clients that registered since still receive onUnityCreated.
        if (mUnityPlayer != null) {
            mOnUnityViewCreatedListener.onUnityViewCreated(mUnityPlayer);
            return;
        }

        // The callback is installed before the launch so the new activity can report its view and
        // its destruction back to this service.
        SudUnityMPPlayerActivity.setOnUnityMPPlayerActivityListener(mOnUnityViewCreatedListener);
        startUnityPlayerActivity(libraryPath);
    }

    private void notifyOnUnityCreated() throws RemoteException {
        // beginBroadcast must always be paired with finishBroadcast, hence the finally. A
        // RemoteException from one listener ends the loop, skipping the rest, and propagates to
        // onUnityViewCreated, which logs it.
        int n = mListenerList.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                UnityServiceListener listener = mListenerList.getBroadcastItem(i);
                if (listener != null) {
                    listener.onUnityCreated();
                }
            }
        } finally {
            mListenerList.finishBroadcast();
        }
    }

    private void startUnityPlayerActivity(String libraryPath) {
        SudLogger.d(TAG, "startUnityPlayerActivity");
        LogUtils.file(FILE_TAG, "startUnityPlayerActivity");
        Intent intent = new Intent(this, SudUnityMPPlayerActivity.class);
        intent.putExtra("SudUnityPlayer-LIBRARYPATH", libraryPath);
        // NEW_TASK is needed because the activity is started from a Service context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private SudUnityMPPlayerActivity.UnityPlayerActivityListener mOnUnityViewCreatedListener = new SudUnityMPPlayerActivity.UnityPlayerActivityListener() {

        @Override
        public void onUnityViewCreated(SudMPUnityPlayer unityPlayer) {
            SudLogger.d(TAG, "onUnityViewCreated:" + unityPlayer);
            LogUtils.file(FILE_TAG, "onUnityViewCreated:" + unityPlayer);
            // The player is stored before notifying, so a listener that calls isUnityCreated from
            // onUnityCreated already sees true.
            mUnityPlayer = unityPlayer;
            try {
                notifyOnUnityCreated();
            } catch (Exception e) {
                e.printStackTrace();
                SudLogger.e(TAG, "error onUnityViewCreated:" + LogUtils.getErrorInfo(e));
                LogUtils.file(FILE_TAG, "error onUnityViewCreated:" + LogUtils.getErrorInfo(e));
            }
        }

        @Override
        public void onActivityDestroy() {
            SudLogger.d(TAG, "onActivityDestroy");
            LogUtils.file(FILE_TAG, "onActivityDestroy");
            // Runs the check after 500 ms on mHandler. A destroyMG or setForeground call that
            // arrives in that window sets its flag immediately, so it decides whether the activity
            // is relaunched.
            mHandler.postDelayed(SudUnityService.this::checkActivityState, 500L);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        SudLogger.d(TAG, "onBind");
        LogUtils.file(FILE_TAG, "onBind");
        // Every bind receives the same stub instance.
        return mStub;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SudLogger.d(TAG, "onDestroy");
        LogUtils.file(FILE_TAG, "onDestroy");
        // Clearing the static reference makes getInstance return null once the service is gone.
        sSudUnityService = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SudLogger.d(TAG, "onStartCommand");
        LogUtils.file(FILE_TAG, "onStartCommand");
        // START_NOT_STICKY tells the system not to recreate the service after its process is
        // killed.
        return START_NOT_STICKY;
    }

    private UnityServiceAidl.UnityServiceStub mStub = new UnityServiceAidl.UnityServiceStub() {
        @Override
        public void registerListener(UnityServiceListener listener) throws RemoteException {
            // Removing the listener first means re-registering the same binder replaces its entry
            // rather than adding a second one.
            unregisterListener(listener);
            mListenerList.register(listener);
            // The begin/finish pair is used only to read how many live listeners remain, for the
            // log line.
            int n = mListenerList.beginBroadcast();
            mListenerList.finishBroadcast();
            SudLogger.d(TAG, "registerListener listener size = " + n);
            LogUtils.file(FILE_TAG, "registerListener listener size = " + n);
        }

        @Override
        public void unregisterListener(UnityServiceListener listener) throws RemoteException {
            mListenerList.unregister(listener);
            int n = mListenerList.beginBroadcast();
            mListenerList.finishBroadcast();
            SudLogger.d(TAG, "unregisterListener listener size = " + n);
            LogUtils.file(FILE_TAG, "unregisterListener listener size = " + n);
        }

        @Override
        public boolean isUnityCreated() throws RemoteException {
            // Read directly on the binder thread, not through mHandler, so it reflects the last
            // value the main thread stored.
            return mUnityPlayer != null;
        }

        @Override
        public void createUnityPlayer(String corePath) throws RemoteException {
            SudLogger.d(TAG, "createUnityPlayer corePath:" + corePath);
            LogUtils.file(FILE_TAG, "createUnityPlayer corePath:" + corePath);
            // The launch is posted so it runs on the main thread, in order with the other posted
            // stub calls.
            mHandler.post(() -> createUnityPlayerInternal(corePath));
        }

        @Override
        public void unitySendMessage(String gameObject, String methodName, String data) throws RemoteException {
            LogUtils.file(FILE_TAG, "unitySendMessage data:" + data);
            // Unlike most stub calls, this goes to Unity directly on the calling binder thread.
            UnityPlayer.UnitySendMessage(gameObject, methodName, data);
        }

        private void createUnityPlayerInternal(String corePath) {
            mCorePath = corePath;
            intentStartUnityPlayerActivity(corePath);
        }

        @Override
        public void setSurface(Surface surface) throws RemoteException {
            mHandler.post(() -> setSurfaceInternal(surface));
        }

        private void setSurfaceInternal(Surface surface) {
            SudLogger.d(TAG, "setSurface:" + surface);
            LogUtils.file(FILE_TAG, "setSurface" + surface);
            if (mUnityPlayer != null) {
                try {
                    // Calls UnityPlayer's private updateDisplayInternal(int, Surface) through
                    // reflection, passing display index 0. Any failure, such as the method not
                    // existing, is only logged, and the surface is not applied.
                    Method method = UnityPlayer.class.getDeclaredMethod("updateDisplayInternal", int.class, Surface.class);
                    method.setAccessible(true);
                    Object object = method.invoke(mUnityPlayer, 0, surface);

                    SudLogger.d(SudMPUnityPlayer.TAG, "callUpdateDisplayInternal:" + object);
                    LogUtils.file("SudMPUnityPlayer", "callUpdateDisplayInternal:" + object);
                } catch (Exception e) {
                    SudLogger.e(SudMPUnityPlayer.TAG, "异常 callUpdateDisplayInternal:" + LogUtils.getErrorInfo(e));
                    LogUtils.file("SudMPUnityPlayer", "异常 callUpdateDisplayInternal:" + LogUtils.getErrorInfo(e));
                }
            }
        }

        @Override
        public void destroyMG() throws RemoteException {
            // The flag is set synchronously before posting, so a delayed checkActivityState that
            // runs before destroyUnity still sees it and does not relaunch the activity.
            isCallDestroy = true;
            mHandler.post(() -> destroyUnity());
        }

        private void destroyUnity() {
            try {
                SudLogger.d(TAG, "destroyMG");
                LogUtils.file(FILE_TAG, "destroyMG");
                // stopSelf only queues the stop; the player is then paused, unfocused, flagged and
                // destroyed.
                stopSelf();
                if (mUnityPlayer != null) {
                    mUnityPlayer.pause();
                    mUnityPlayer.windowFocusChanged(false);
                    // force the player to destroy
                    SudLogger.d(SudMPUnityPlayer.TAG, "forceDestroy");
                    LogUtils.file("SudMPUnityPlayer", "forceDestroy");
                    mUnityPlayer.isForceDestroy = true;
                    mUnityPlayer.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
                SudLogger.e(TAG, "error destroyMG:" + LogUtils.getErrorInfo(e));
                LogUtils.file(FILE_TAG, "error destroyMG:" + LogUtils.getErrorInfo(e));
            } finally {
                // The process is killed in every case, even if stopping or destroying the player
                // throws.
                Process.killProcess(mMyPid);
            }
        }

        @Override
        public void pause() throws RemoteException {
            mHandler.post(() -> pauseUnity());
        }

        private void pauseUnity() {
            SudLogger.d(TAG, "pause");
            LogUtils.file(FILE_TAG, "pause");
            if (mUnityPlayer != null) {
                mUnityPlayer.pause();
            }
        }

        @Override
        public void resume() throws RemoteException {
            mHandler.post(() -> resumeUnity());
        }

        private void resumeUnity() {
            SudLogger.d(TAG, "resume");
            LogUtils.file(FILE_TAG, "resume");
            if (mUnityPlayer != null) {
                mUnityPlayer.resume();
            }
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) throws RemoteException {
            mHandler.post(() -> windowFocusChangedInternal(hasFocus));
        }

        private void windowFocusChangedInternal(boolean hasFocus) {
            SudLogger.d(TAG, "windowFocusChanged:" + hasFocus);
            LogUtils.file(FILE_TAG, "windowFocusChanged:" + hasFocus);
            if (mUnityPlayer != null) {
                mUnityPlayer.windowFocusChanged(hasFocus);
            }
        }

        // checkActivityState reads the isForeground field, which setForeground assigned before
        // posting this call.
        private void onForegroundChange(boolean isForeground) {
            SudLogger.d(TAG, "onForegroundChange:" + isForeground);
            LogUtils.file(FILE_TAG, "onForegroundChange:" + isForeground);
            // 这里需要判断activity是否存在 不存在时需要启动
            checkActivityState();
        }

        @Override
        public void setForeground(boolean isForeground) throws RemoteException {
            // The field is written on the binder thread right away, so any check already queued on
            // mHandler sees the new value; only the activity check itself is posted.
            SudUnityService.this.isForeground = isForeground;
            mHandler.post(() -> onForegroundChange(isForeground));
        }

        private void sendSurfaceChangedEvent() {
            SudLogger.d(TAG, "onSurfaceChanged");
            LogUtils.file(FILE_TAG, "onSurfaceChanged");
            if (mUnityPlayer != null) {
                try {
                    // Calls UnityPlayer's private no-argument sendSurfaceChangedEvent through
                    // reflection; failures are logged and otherwise ignored.
                    Method method = UnityPlayer.class.getDeclaredMethod("sendSurfaceChangedEvent");
                    method.setAccessible(true);
                    method.invoke(mUnityPlayer);

                    SudLogger.d(SudMPUnityPlayer.TAG, "sendSurfaceChangedEvent");
                    LogUtils.file("SudMPUnityPlayer", "sendSurfaceChangedEvent");
                } catch (Exception e) {
                    SudLogger.e(SudMPUnityPlayer.TAG, "异常 sendSurfaceChangedEvent:" + LogUtils.getErrorInfo(e));
                    LogUtils.file("SudMPUnityPlayer", "异常 sendSurfaceChangedEvent:" + LogUtils.getErrorInfo(e));
                }
            }
        }

        @Override
        public void surfaceChanged() throws RemoteException {
            mHandler.post(() -> sendSurfaceChangedEvent());
        }

        @Override
        public boolean injectKeyEvent(KeyEvent event) throws RemoteException {
            // Injected directly on the binder thread; returns false when no player exists yet, so
            // the caller can treat the event as unhandled.
            if (mUnityPlayer != null) {
                return mUnityPlayer.injectEvent(event);
            }
            return false;
        }

        @Override
        public boolean injectMotionEvent(MotionEvent event) throws RemoteException {
            if (mUnityPlayer != null) {
                return mUnityPlayer.injectEvent(event);
            }
            // As with key events, false means no player was available to receive the motion event.
            return false;
        }
    };

    @Override
    public void onAppCustomCommandEventCallback(long ctxId, String state, String dataJson) {
        // Logs the full payload before forwarding it to every registered listener.
        String msg = "onAppCustomCommandEventCallback ctxId:" + ctxId + " state:" + state + " dataJson:" + dataJson;
        SudLogger.d(TAG, msg);
        LogUtils.file(FILE_TAG, msg);

        try {
            // The broadcast follows the same pattern as notifyOnUnityCreated, but the outer catch
            // keeps a failing listener from throwing back into the handler. A listener that throws
            // still stops delivery to the listeners after it.
            int n = mListenerList.beginBroadcast();
            try {
                for (int i = 0; i < n; i++) {
                    UnityServiceListener listener = mListenerList.getBroadcastItem(i);
                    if (listener != null) {
                        listener.onAppCustomCommandEventCallback(ctxId, state, dataJson);
                    }
                }
            } finally {
                mListenerList.finishBroadcast();
            }
        } catch (Exception e) {
            e.printStackTrace();
            SudLogger.e(TAG, "通知异常 onAppCustomCommandEventCallback:" + LogUtils.getErrorInfo(e));
            LogUtils.file(FILE_TAG, "通知异常 onAppCustomCommandEventCallback:" + LogUtils.getErrorInfo(e));
        }
    }

    @Override
    public void onGameCustomCommand(long ctxId, String gameId, String oper, String state, String dataJson) {
        String msg = "onGameCustomCommand ctxId:" + ctxId + " cmd:" + gameId + " param:" + oper + " state:" + state + " dataJson:" + dataJson;
        SudLogger.d(TAG, msg);
        LogUtils.file(FILE_TAG, msg);
        try {
            // The broadcast mirrors onAppCustomCommandEventCallback: all five values go unchanged
            // to each listener, and a failure stops the loop and is only logged.
            int n = mListenerList.beginBroadcast();
            try {
                for (int i = 0; i < n; i++) {
                    UnityServiceListener listener = mListenerList.getBroadcastItem(i);
                    if (listener != null) {
                        listener.onGameCustomCommand(ctxId, gameId, oper, state, dataJson);
                    }
                }
            } finally {
                mListenerList.finishBroadcast();
            }
        } catch (Exception e) {
            e.printStackTrace();
            SudLogger.e(TAG, "通知异常 onGameCustomCommand:" + LogUtils.getErrorInfo(e));
            LogUtils.file(FILE_TAG, "通知异常 onGameCustomCommand:" + LogUtils.getErrorInfo(e));
        }
    }
}
