/*
 * Runs the native voice-changing engine on one dedicated Looper thread so every engine call
 * happens in sequence. run() prepares the Looper, builds a VoiceHandler on it and sets ready from
 * a posted task, so isReady turns true only once messages can be processed. msgData messages carry
 * byte arrays that go through transfer, and each non-null result is wrapped and appended to
 * outputQueue. msgCalibrate runs pro calibration on a file path and reports through
 * ProcessCallback, msgRetry starts a delayed ping loop, and msgQuit or exit() tears the thread
 * down.
 */
package dubbing.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gerzz.dubbing.sdk.SpeechTranscriberRequest;

import app.model.download.DubbingAuth;
import app.model.download.VCLog;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 单线程，通过Thread和Handler实现，Handler要绑定Looper，
 *
 * 通过Handler实现顺序调用，
 *
 * 变声处理
 * 并设计几个关键指令
 */
public final class VoiceChangeThread extends Thread {
    /**
     * Public concurrent queue of ByteBuffers wrapping transfer results, so other threads can read
     * it while this thread fills it.
     */
    public final ConcurrentLinkedQueue outputQueue;
    public final int targetSamples;
    /**
     * Handler message codes set in the constructor: 10001 audio data, 10002 calibration, 10003
     * retry, 99999 quit.
     */
    public final int msgData;
    public final int msgCalibrate;
    public final int msgRetry;
    public final int msgQuit;
    /**
     * Consecutive failed pings; reset to 0 on success and compared with threshold in
     * onFileChecked.
     */
    public int count;
    /**
     * Set true by a task posted in run and cleared in exit.
     */
    public boolean ready;
    /**
     * Delay before a retry message fires: 3 * 60 * 1000 = 180000 ms, three minutes.
     */
    public final long timeoutMillis;
    public VoiceHandler handler;
    public final ConcurrentLinkedQueue pendingQueue;
    /**
     * Failed pings in a row after which onComplete is called instead of scheduling another retry.
     */
    public final int threshold;
    public int queueSize;
    public ProcessCallback callback;

    public VoiceChangeThread(int targetSamples) {
        this.targetSamples = targetSamples;
        this.outputQueue = new ConcurrentLinkedQueue();
        this.pendingQueue = new ConcurrentLinkedQueue();
        this.msgData = 10001;
        this.msgCalibrate = 10002;
        this.msgRetry = 10003;
        this.msgQuit = 99999;
        this.timeoutMillis = 3 * 60 * 1000;
        this.threshold = 5;
    }

    /**
     * Removes every queued message and runnable first, then empties both queues and posts a native
     * reset, so the reset runs on the looper thread and no stale audio is handled after it.
     * Without a handler, only the queues are cleared.
     */
    public final void reset2() {
        VoiceChangeThread.VoiceHandler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages((Object) null);
        }

        this.pendingQueue.clear();
        this.outputQueue.clear();
        handler = this.handler;
        if (handler != null) {
            handler.post((Runnable) (new Runnable() {
                public final void run() {
                    resetNativeEngine();
                }
            }));
        }
    }

    /**
     * From another thread it purges via reset2 and sends msgQuit, so the real teardown later runs
     * here through handleMessage; on this thread it releases the engine, quits the Looper,
     * detaches the handler and clears state.
     */
    public final void exit() {
        VCLog log;
        if (Thread.currentThread() != (Thread) this) {
            log = VCLog.instance;
            log.logInfo("VCThread exit thread asynchronously");
            this.reset2();
            VoiceChangeThread.VoiceHandler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessage(this.msgQuit);
            }

        } else {
            log = VCLog.instance;
            log.logInfo("VCThread exit start...");
            VoiceChangeThread.VoiceHandler handler = this.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages((Object) null);
                log.logInfo("VCThread exit, release native engine start...");
                // Release runs on the looper thread, the same one that calls transfer, so the two
                // cannot overlap.
                SpeechTranscriberRequest.Companion.getInstance().release();
                log.logInfo("VCThread exit, release native engine end");
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    looper.quit();
                }

                // Clears the handler's owner, so any message still delivered is only logged and
                // ignored.
                handler.release2();
                this.outputQueue.clear();
                this.ready = false;
                this.handler = (VoiceChangeThread.VoiceHandler) null;
                this.count = 0;
            }
            this.callback = (VoiceChangeThread.ProcessCallback) null;
            log.logInfo("VCThread exit end");
        }
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Looper.loop blocks until the Looper quits in exit, so the end log appears only after
     * teardown.
     */
    @Override
    public void run() {
        VCLog log = VCLog.instance;
        String message = Thread.currentThread().getId() + " VCThread start...";
        log.logInfo(message);
        log.logInfo(Thread.currentThread().getId() + " VCThread targetSamples " + this.targetSamples);
        Looper.prepare();
        Looper looper = Looper.myLooper();

        // The handler exists only from here on; post2, sendRetry, cancelRetry and reset2 do
        // nothing with it before this point.
        this.handler = new VoiceHandler(this, looper);
        VoiceHandler handler = this.handler;

        Runnable markReadyTask = () -> markReady(this);
        handler.post(markReadyTask);
        Looper.loop();
        message = Thread.currentThread().getId() + " VCThread end...";
        log.logInfo(message);
    }

    /**
     * Queues work onto the engine thread; silently dropped when no handler exists, before run or
     * after exit.
     */
    public void post2(Runnable runnable) {
        VoiceChangeThread.VoiceHandler handler = this.handler;
        if (handler != null) {
            handler.post(runnable);
        }

    }

    public void onEvent(EngineExtras event) {

    }

    public final void setCallback(ProcessCallback callback) {
        this.callback = callback;
    }

    /**
     * Schedules one retry after timeoutMillis with the token as payload; the hasMessages check
     * keeps at most one pending, so repeated calls do not stack.
     */
    public final void sendRetry(String token) {
        VoiceChangeThread.VoiceHandler handler = this.handler;
        if (handler != null && !handler.hasMessages(this.msgRetry)) {
            final Message message = new Message();
            message.what = msgRetry;
            message.obj = token;
            handler.sendMessageDelayed(message, timeoutMillis);
        }
    }

    /**
     * Removing the pending retry stops the ping loop, unless a ping already running on its own
     * thread reschedules through sendRetry.
     */
    public final void cancelRetry() {
        VoiceChangeThread.VoiceHandler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(this.msgRetry);
        }
    }

    /**
     * onStart, onCalibrated and onError are called on the engine thread during calibration;
     * onComplete is called from the background thread running onFileChecked.
     */
    public interface ProcessCallback {
        void onComplete();

        void onCalibrated(float firstValue, float secondValue);

        void onStart();

        void onError(String message);
    }

    public final class VoiceHandler extends Handler {
        public VoiceChangeThread owner;

        public VoiceHandler(VoiceChangeThread owner, Looper looper) {
            super(looper);
            this.owner = owner;
        }

        /**
         * Dispatches on msg.what and ignores unknown codes; once release2 has run, messages are
         * only logged.
         */
        @Override
        public void handleMessage(Message msg) {
            if (this.owner == null) {
                VCLog log = VCLog.instance;
                log.logDebug(Thread.currentThread().getId() + " handler is already released!");
            } else {
                int what = msg.what;
                if (what == VoiceChangeThread.this.msgData) {
                    // Decremented even when the payload is not a byte array.
                    VoiceChangeThread.this.queueSize = VoiceChangeThread.this.queueSize - 1;
                    Object payload = msg.obj;
                    byte[] data;
                    if (payload instanceof byte[]) {
                        data = (byte[]) payload;
                    } else {
                        data = null;
                    }

                    VCLog log = VCLog.instance;
                    log.logDebug("------------------------");
                    StringBuilder builder = new StringBuilder();
                    int size;
                    if (data != null) {
                        size = data.length;
                    } else {
                        size = 0;
                    }

                    String text = builder.append("handleMessage originData size: ").append(size).append(", messageQueue size ").append(VoiceChangeThread.this.queueSize).toString();
                    log.logDebug(text);
                    // Empty payloads skip the engine; a null transfer result adds nothing, so
                    // outputQueue can hold fewer entries than messages handled.
                    if (data != null) {
                        byte[] result;
                        if (log.isDebugEnabled()) {
                            long startTime = System.currentTimeMillis();
                            result = SpeechTranscriberRequest.Companion.getInstance().transfer(data);
                            long endTime = System.currentTimeMillis();
                            String cost = Thread.currentThread().getId() + " engine transform, size: " + (result != null ? result.length : 0) + ", time: " + (endTime - startTime);
                            log.logDebug(cost);
                        } else {
                            result = SpeechTranscriberRequest.Companion.getInstance().transfer(data);
                        }

                        if (result != null) {
                            ByteBuffer buffer = ByteBuffer.wrap(result);
                            VoiceChangeThread.this.outputQueue.add(buffer);
                        }
                    }
                } else if (what == VoiceChangeThread.this.msgCalibrate) {
                    Object payload = msg.obj;
                    String path;
                    if (payload instanceof String) {
                        path = (String) payload;
                    } else {
                        path = null;
                    }

                    boolean isEmpty;
                    if (path != null && path.length() != 0) {
                        isEmpty = false;
                    } else {
                        isEmpty = true;
                    }

                    if (isEmpty) {
                        ProcessCallback callback = VoiceChangeThread.this.callback;
                        if (callback != null) {
                            callback.onError("找不到pcm文件");
                        }
                    } else {
                        ProcessCallback callback = VoiceChangeThread.this.callback;
                        if (callback != null) {
                            callback.onStart();
                        }

                        // Calibration blocks this thread, so queued audio waits until it returns.
                        float[] values = SpeechTranscriberRequest.Companion.getInstance().proCalibration(path);
                        ProcessCallback resultCallback = VoiceChangeThread.this.callback;
                        if (resultCallback != null) {
                            // At least three values are needed and values[1], values[2] are
                            // reported: a 3-element result succeeds, a 2-element or null one gives
                            // onError.
                            if ((values != null ? values.length : 0) > 2) {
                                resultCallback.onCalibrated(values[1], values[2]);
                            } else {
                                resultCallback.onError("校准失败");
                            }
                        }
                    }

                    VCLog.instance.logInfo("pro calibration start...");
                } else if (what == VoiceChangeThread.this.msgRetry) {
                    Object obj = msg.obj;
                    String token;
                    if (obj instanceof String) {
                        token = (String) obj;
                    } else {
                        token = null;
                    }

                    // The ping runs on a new thread so it does not hold up audio messages on the
                    // looper.
                    if (token != null) {
                        final Runnable checkTask = () -> onFileChecked(token, VoiceChangeThread.this, token);
                        (new Thread(checkTask)).start();
                    }
                } else if (what == VoiceChangeThread.this.msgQuit) {
                    VoiceChangeThread owner = this.owner;
                    if (owner != null) {
                        owner.exit();
                    }
                }
            }
        }

        public final void release2() {
            this.owner = null;
        }


        /**
         * Any success resets count to 0 and each failure adds 1; only when count equals threshold
         * does onComplete fire and the loop stop, otherwise sendRetry queues the next check. E.g.
         * five failures in a row: counts 1 to 4 reschedule, the fifth calls onComplete.
         */
        public static final void onFileChecked(String t, VoiceChangeThread thread, String data) {
            DubbingAuth auth = DubbingAuth.Companion.getInstance();
            if (auth.ping(t)) {
                thread.count = 0;
            } else {
                thread.count = thread.count + 1;
            }

            if (thread.count == thread.threshold) {
                ProcessCallback callback = thread.callback;
                if (callback != null) {
                    callback.onComplete();
                }
            } else {
                thread.sendRetry(data);
            }

        }
    }

    private static final void markReady(VoiceChangeThread thread) {
        thread.ready = true;
    }

    private static void resetNativeEngine() {
        VCLog log = VCLog.instance;
        log.logInfo(Thread.currentThread().getId() + " VCThread reset native");
        SpeechTranscriberRequest.Companion.getInstance().reset();
    }
}
