/*
 * Runs a voice-changing engine through a lifecycle held in the state field: prepare authorizes
 * (online with a token, otherwise through an offline license), then makes sure model files exist
 * and downloads them when a token is present. initialize queues engine creation on the audio
 * thread, which hands JSON lists of model files and voices to the transcriber singleton, and
 * setVoice picks a speaker through the auth singleton. start and stop decide whether transform
 * converts audio frames, which it does synchronously on the caller's thread once a voice is
 * selected. Results reach the ActionListener, mostly posted to the handler. release clears the
 * handler, context and callback, so notifications that read those fields afterwards are skipped.
 */
package dubbing.engine;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import app.model.download.DownloadListener2;
import app.model.download.DubbingAuth;
import app.model.download.ModelDownloader;
import app.model.download.VCLog;
import app.model.download.VCResultListener;

import com.gerzz.dubbing.sdk.SpeechTranscriberRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DebugLog {
    /**
     * Read again at each notification rather than cached, so once release sets it to null, later
     * results are skipped.
     */
    public ActionListener callback;
    /**
     * Supplies the files directory, the package name and the model readiness check; release sets
     * it to null.
     */
    public Context context;
    public EngineVendor config;
    /**
     * Used as the frame buffer size only when greater than zero; otherwise the constructor derives
     * one from outputSampleRate.
     */
    public int bufferSize;
    /**
     * Both rates go to initEngineData and into its log line; the output rate also sizes the
     * default buffer.
     */
    public int inputSampleRate;
    public int outputSampleRate;
    /**
     * When null or empty, prepare takes the offline license path and setVoice uses
     * selectActiveSpeaker without a token; when set, it is resent to the audio thread by start and
     * after a voice switch.
     */
    public String token;
    /**
     * Chooses what transform returns while it is not converting: null when true, the input array
     * unchanged when false.
     */
    public boolean muted;
    /**
     * Thread on which most listener notifications run; every post site checks it for null, and
     * release nulls it.
     */
    public Handler handler;
    /**
     * Moves IDLE to PREPARING to PREPARED to INITIALIZING to INITIALIZED, then between STARTED and
     * STOPPED; CALIBRATING is set for a while by the audio thread and RELEASED is set by release.
     */
    public EngineState state;
    /**
     * Changed only when the transcriber accepts the new mode by returning the LimitConfig maximum.
     */
    public VoiceMode mode;
    /**
     * Set only after a speaker switch succeeds; while it is null, transform passes audio through
     * or mutes it.
     */
    public VcVoice currentVoice;
    /**
     * True while a speaker request is outstanding; setVoice calls made meanwhile return with no
     * callback at all.
     */
    public boolean switchingVoice;
    /**
     * Prefix of every localPath written into the engine JSON, so model files are expected directly
     * inside this folder.
     */
    public final String modelDir;
    /**
     * Worker that runs engine creation posted by initialize, reports calibration through its
     * callback and receives the token through sendRetry.
     */
    public final VoiceChangeThread audioThread;

    /**
     * Stores the arguments (extras is not kept), starts in IDLE with NORMAL mode, registers the
     * download listener with the downloader singleton, clears its model folder and installs the
     * calibration callback on the audio thread.
     */
    public DebugLog(
        Context context2,
        ActionListener callback2,
        int inputSampleRate2,
        int outputSampleRate2,
        int bufferSize2,
        EngineVendor config2,
        String token2,
        EngineExtras extras,
        boolean muted2,
        Handler handler2
    ) {
        this.context = context2;
        this.callback = callback2;
        this.inputSampleRate = inputSampleRate2;
        this.outputSampleRate = outputSampleRate2;
        this.bufferSize = bufferSize2;
        this.config = config2;
        this.token = token2;
        this.muted = muted2;
        this.handler = handler2;
        StringBuilder sb = new StringBuilder();
        Context context3 = this.context;
        // With a null context the builder appends the text "null", giving "null/vc_model";
        // otherwise the value is the app files directory followed by "/vc_model".
        this.modelDir = sb.append(context3 == null ? null : context3.getFilesDir()).append("/vc_model").toString();
        // Frame buffer size is the given bufferSize. When it is 0, it is (outputSampleRate / 100)
        // * 16 * 2 with integer division. For 16000 Hz that is 160 * 16 * 2 = 5120. For 44100 Hz
        // it is 441 * 16 * 2 = 14112. EngineBuilder uses the same formula for its default bufferSize.
        this.audioThread = new VoiceChangeThread(this.bufferSize > 0 ? this.bufferSize : ((this.outputSampleRate / 100) * 16) * 2);
        this.state = EngineState.IDLE;
        this.mode = VoiceMode.NORMAL;
        // Download events arrive from the downloader and are posted to the handler; each one reads
        // callback and handler when the event fires, so after release it does nothing.
        app.model.download.ModelDownloader.Companion.getInstance().init(this.context, new DownloadListener2() {
            @Override
            public void onDownload(final int id, final int reason, final int rate) {
                final ActionListener actionListener = DebugLog.this.callback;
                if (actionListener == null) {
                    return;
                }
                Handler handler = DebugLog.this.handler;
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        notifyProgress(actionListener, id, reason, rate);
                    }
                });
            }

            @Override
            public void onError() {
                // The state goes back to IDLE before the listener checks, so it changes even when
                // nobody is listening.
                DebugLog.this.state = EngineState.IDLE;
                final ActionListener actionListener = DebugLog.this.callback;
                if (actionListener == null) {
                    return;
                }
                Handler handler = DebugLog.this.handler;
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        notifyError(actionListener);
                    }
                });
            }

            @Override
            public void onComplete() {
                VCLog.INSTANCE.logInfo("engine prepared");
                // PREPARED is the only state from which createEngine will build the engine.
                DebugLog.this.state = EngineState.PREPARED;
                final ActionListener actionListener = DebugLog.this.callback;
                if (actionListener == null) {
                    return;
                }
                Handler handler = DebugLog.this.handler;
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        notifySuccess(actionListener);
                    }
                });
            }
        });
        // The folder is cleaned here and again at the start of each checkModelFiles, before
        // readiness is tested.
        app.model.download.ModelDownloader.Companion.getInstance().cleanModelDir();
        this.audioThread.onEvent(null);
        this.audioThread.setCallback(new VoiceChangeThread.ProcessCallback() {
            // State to restore once the calibration has finished
            private EngineState savedState;

            // Saves the current state so it can be put back once calibration ends; while
            // CALIBRATING, setVoice refuses to switch speakers.
            @Override
            public void onStart() {
                this.savedState = DebugLog.this.state;
                DebugLog.this.state = EngineState.CALIBRATING;
            }

            // Applies the measured intonation and pitch by switching to Pro mode, reports them,
            // and then restores the saved state only if it is still CALIBRATING, so a state set
            // meanwhile (such as RELEASED) is not overwritten.
            @Override
            public void onCalibrated(float intonation, float sawtooth) {
                DebugLog.this.setMode2(VoiceMode.Pro, intonation, sawtooth);
                ActionListener actionListener = DebugLog.this.callback;
                if (actionListener != null) {
                    Handler handler = DebugLog.this.handler;
                    if (handler != null) {
                        handler.post(() -> DebugLog.notifyCalibrated(actionListener, intonation, sawtooth));
                    }
                }
                if (DebugLog.this.state == EngineState.CALIBRATING && this.savedState != null) {
                    DebugLog.this.state = this.savedState;
                }
            }

            // Mode is left unchanged; the same restore rule as onCalibrated applies.
            @Override
            public void onError(String message) {
                ActionListener actionListener = DebugLog.this.callback;
                if (actionListener != null) {
                    Handler handler = DebugLog.this.handler;
                    if (handler != null) {
                        handler.post(() -> DebugLog.notifyCalibrationError(actionListener, message));
                    }
                }
                if (DebugLog.this.state == EngineState.CALIBRATING && this.savedState != null) {
                    DebugLog.this.state = this.savedState;
                }
            }

            // Handled as an expired login: the engine is released and the listener then receives
            // LOGIN with AUTH_ERROR.
            @Override
            public void onComplete() {
                ActionListener actionListener = DebugLog.this.callback;
                Handler handler = DebugLog.this.handler;
                // Reads the handler and callback before release() nulls them, and posts the
                // notification after release() has cleared the queued messages.
                DebugLog.this.release();
                if (actionListener != null && handler != null) {
                    handler.post(() -> DebugLog.notifyLoginExpired(actionListener));
                }
            }
        });
    }

    /**
     * Ignores the marker and delegates to the main constructor; EngineBuilder.build calls this
     * form with a null marker.
     */
    public DebugLog(
        Context context2,
        ActionListener callback2,
        int inputSampleRate2,
        int outputSampleRate2,
        int bufferSize2,
        EngineVendor config2,
        String token2,
        EngineExtras extras,
        boolean muted2,
        Handler handler2,
        DefaultConstructorMarker marker
    ) {
        this(context2, callback2, inputSampleRate2, outputSampleRate2, bufferSize2, config2, token2, extras, muted2, handler2);
    }

    /**
     * With a token the state becomes PREPARING and online authorization runs; without one the
     * state is left as is and an offline license is requested. Either way checkModelFiles runs
     * only after a SUCCESS result.
     */
    public void prepare() {
        String str = this.token;
        boolean isEmpty = str == null || str.length() == 0;
        if (!isEmpty) {
            VCLog.INSTANCE.logInfo("prepare engine start...");
            this.state = EngineState.PREPARING;
            checkAuth(new Runnable() {
                @Override
                public final void run() {
                    DebugLog.this.checkModelFiles();
                }
            });
        } else {
            checkLogin(new Runnable() {
                @Override
                public final void run() {
                    DebugLog.this.checkModelFiles();
                }
            });
        }
    }

    /**
     * If the auth singleton is already ready, the runnable runs at once on the caller's thread;
     * otherwise the singleton is initialized with the handler and token and onAuthResult decides.
     * An empty token only logs an error and returns, with no callback.
     */
    public void checkAuth(final Runnable runnable) {
        if (!DubbingAuth.Companion.getInstance().isAllReady()) {
            VCLog.INSTANCE.logInfo("auth not legal");
            String str = this.token;
            boolean z = true;
            if (str != null && str.length() != 0) {
                z = false;
            }
            if (z) {
                VCLog.INSTANCE.logError("checkAuth error, token is null");
                return;
            }
            DubbingAuth instance = DubbingAuth.Companion.getInstance();
            Handler handler = this.handler;
            String str2 = this.token;
            Intrinsics.checkNotNull(str2);
            instance.init(handler, str2, new VCResultListener() {
                @Override
                public void onResult(ActionType actionType, ResultCode resultCode, String str) {
                    onAuthResult(actionType, resultCode, str, runnable);
                }

            });
            return;
        }
        VCLog.INSTANCE.logInfo("auth legal");
        runnable.run();
    }

    /**
     * Identifies the app by package name; a missing context or empty name is turned into an
     * AUTH_ERROR result without contacting the auth singleton.
     */
    public void checkLogin(final Runnable runnable) {
        if (DubbingAuth.Companion.getInstance().isAllReady()) {
            VCLog.INSTANCE.logInfo("auth legal");
            runnable.run();
            return;
        }
        VCLog.INSTANCE.logInfo("auth not legal");
        Context context2 = this.context;
        String packageName = context2 == null ? null : context2.getPackageName();
        boolean isEmpty = packageName == null || packageName.length() == 0;
        if (isEmpty) {
            onAuthResult(ActionType.LOGIN, ResultCode.AUTH_ERROR, "package name error", runnable);
        } else {
            DubbingAuth.Companion.getInstance().releaseOfflineLicense(this.handler, packageName, new VCResultListener() {
                @Override
                public void onResult(ActionType actionType, ResultCode resultCode, String str) {
                    onAuthResult(actionType, resultCode, str, runnable);
                }

            });
        }
    }

    /**
     * SUCCESS runs next on whichever thread delivered the result. AUTH_ERROR resets to IDLE and
     * reports LOGIN with AUTH_ERROR; any other code resets to IDLE and reports LOGIN with
     * SERVER_ERROR. The listener is called directly, not posted.
     */
    public void onAuthResult(ActionType action, ResultCode code, String msg, Runnable next) {
        String str = msg;
        // A null message is logged as an empty string but passed on to the listener as null.
        VCLog.INSTANCE.logInfo("onAuthResult " + action.name() + ' ' + code.name() + ' ' + (str == null ? "" : str));
        switch (code) {
            case SUCCESS:
                next.run();
                return;
            case AUTH_ERROR:
                this.state = EngineState.IDLE;
                ActionListener actionListener = this.callback;
                if (actionListener == null) {
                    return;
                }
                actionListener.onActionResult(ActionType.LOGIN, ResultCode.AUTH_ERROR, str);
                return;
            default:
                this.state = EngineState.IDLE;
                ActionListener actionListener2 = this.callback;
                if (actionListener2 == null) {
                    return;
                }
                actionListener2.onActionResult(ActionType.LOGIN, ResultCode.SERVER_ERROR, str);
                return;
        }
    }

    /**
     * Reports through a direct listener call rather than a handler post, so the listener runs on
     * the thread that finished authorization.
     */
    public final void checkModelFiles() {
        ModelDownloader.Companion.getInstance().cleanModelDir();
        // When every model file is present, the engine counts as prepared at once and no download
        // is started.
        if (ModelDownloader.Companion.getInstance().isModelReady(this.context)) {
            VCLog.INSTANCE.logInfo("engine prepared");
            this.state = EngineState.PREPARED;
            ActionListener actionListener = this.callback;
            if (actionListener == null) {
                return;
            }
            actionListener.onActionResult(ActionType.PREPARE, ResultCode.SUCCESS, null);
            return;
        }
        VCLog.INSTANCE.logInfo("mode file not ready");
        String str = this.token;
        boolean isEmpty = str == null || str.length() == 0;
        // Without a token nothing is downloaded: the state returns to IDLE and PREPARE fails with
        // AUTH_ERROR.
        if (isEmpty) {
            this.state = EngineState.IDLE;
            ActionListener actionListener2 = this.callback;
            if (actionListener2 == null) {
                return;
            }
            actionListener2.onActionResult(ActionType.PREPARE, ResultCode.AUTH_ERROR, "file not ready");
            return;
        }
        // The result arrives later through the constructor's download listener: onComplete sets
        // PREPARED, onError sets IDLE.
        ModelDownloader.Companion.getInstance().startDownload();
    }

    /**
     * States that already rule out initializing get a posted explanation and nothing else. Any
     * other state, PREPARED among them, starts the audio thread if needed and queues runEngineInit
     * on it; createEngine then reports not-ready unless the state is PREPARED.
     */
    public void initialize() {
        try {
            if (this.state == EngineState.INITIALIZING) {
                ActionListener actionListener = this.callback;
                if (actionListener != null) {
                    Handler handler2 = this.handler;
                    if (handler2 != null) {
                        handler2.post(new Runnable() {
                            @Override
                            public final void run() {
                                notifyInitializing(actionListener);
                            }
                        });
                    }
                }
            } else if (this.state == EngineState.INITIALIZED || this.state == EngineState.STARTED || this.state == EngineState.STOPPED) {
                ActionListener actionListener2 = this.callback;
                if (actionListener2 != null) {
                    Handler handler3 = this.handler;
                    if (handler3 != null) {
                        handler3.post(new Runnable() {
                            @Override
                            public final void run() {
                                notifyAlreadyInitialized(actionListener2);
                            }
                        });
                    }
                }
            } else if (this.state == EngineState.RELEASED) {
                ActionListener actionListener3 = this.callback;
                if (actionListener3 != null) {
                    Handler handler4 = this.handler;
                    if (handler4 != null) {
                        handler4.post(new Runnable() {
                            @Override
                            public final void run() {
                                notifyReleased(actionListener3);
                            }
                        });
                    }
                }
            } else if (this.state == EngineState.CHECKING) {
                ActionListener actionListener4 = this.callback;
                if (actionListener4 != null) {
                    Handler handler5 = this.handler;
                    if (handler5 != null) {
                        handler5.post(new Runnable() {
                            @Override
                            public final void run() {
                                notifyChecking(actionListener4);
                            }
                        });
                    }
                }
            } else if (this.state == EngineState.ERROR) {
                ActionListener actionListener5 = this.callback;
                if (actionListener5 != null) {
                    Handler handler6 = this.handler;
                    if (handler6 != null) {
                        handler6.post(new Runnable() {
                            @Override
                            public final void run() {
                                notifyEngineError(actionListener5);
                            }
                        });
                    }
                }
            } else {
                // Polls every 10 ms on the calling thread until the new thread reports ready, so
                // post2 only hands it work once it can accept it.
                if (!this.audioThread.isAlive()) {
                    this.audioThread.start();
                    while (!this.audioThread.isReady()) {
                        VCLog.INSTANCE.logInfo("wait vc thread...");
                        Thread.sleep(10);
                    }
                }
                this.audioThread.post2(new Runnable() {
                    @Override
                    public final void run() {
                        DebugLog.this.runEngineInit();
                    }
                });
            }
        } catch (Throwable thrown) {
            // Thread.sleep throws the checked InterruptedException; sneakyThrow rethrows it, and
            // any other throwable, unchanged without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs on the audio thread. The LimitConfig maximum sets INITIALIZED and reports success; the
     * minimum means not ready; any other code is reported with its value. On failure the state
     * captured before createEngine comes back, e.g. PREPARED becomes INITIALIZING and returns to
     * PREPARED, so initialize can be called again.
     */
    public final void runEngineInit() {
        VCLog.INSTANCE.logInfo("init engine start...");
        // Restored when the engine could not be created
        EngineState previousState = this.state;
        int state2 = createEngine();
        if (state2 == LimitConfig.INSTANCE.getMax()) {
            this.state = EngineState.INITIALIZED;
            Handler handler2 = this.handler;
            if (handler2 != null) {
                handler2.post(new Runnable() {
                    @Override
                    public final void run() {
                        DebugLog.this.notifyInitSuccess();
                    }
                });
            }
        } else if (state2 == LimitConfig.INSTANCE.getMin()) {
            this.state = previousState;
            Handler handler3 = this.handler;
            if (handler3 != null) {
                handler3.post(new Runnable() {
                    @Override
                    public final void run() {
                        DebugLog.this.notifyEngineNotReady();
                    }
                });
            }
        } else {
            this.state = previousState;
            Handler handler4 = this.handler;
            if (handler4 != null) {
                handler4.post(new Runnable() {
                    @Override
                    public final void run() {
                        DebugLog.this.notifyInitFailure(state2);
                    }
                });
            }
        }
        VCLog.INSTANCE.logInfo(Intrinsics.stringPlus("init engine code: ", Integer.valueOf(state2)));
        VCLog.INSTANCE.logInfo("init engine end...");
    }

    /**
     * Order of checks: a pending switch drops the call, auth not ready reports a token error,
     * CALIBRATING is refused, and only INITIALIZED, STARTED or STOPPED reach the auth singleton;
     * any other state is reported as not initialized.
     */
    public void setVoice(final VcVoice voice) {
        if (this.switchingVoice) {
            return;
        }
        if (!DubbingAuth.Companion.getInstance().isAllReady()) {
            final ActionListener actionListener = this.callback;
            if (actionListener != null) {
                Handler handler2 = this.handler;
                if (handler2 != null) {
                    handler2.post(new Runnable() {
                        @Override
                        public final void run() {
                            notifyTokenError(actionListener);
                        }
                    });
                }
            }
            VCLog.INSTANCE.logError("setVoiceId error, token is null");
        } else if (this.state == EngineState.CALIBRATING) {
            final ActionListener actionListener2 = this.callback;
            if (actionListener2 != null) {
                Handler handler3 = this.handler;
                if (handler3 != null) {
                    handler3.post(new Runnable() {
                        @Override
                        public final void run() {
                            notifyCalibrating(actionListener2);
                        }
                    });
                }
            }
            VCLog.INSTANCE.logError("setVoiceId error, pro calibrating");
        } else if (this.state == EngineState.INITIALIZED || this.state == EngineState.STARTED || this.state == EngineState.STOPPED) {
            String str = this.token;
            boolean z = true;
            if (str != null && str.length() != 0) {
                z = false;
            }
            // Without a token the speaker is chosen through selectActiveSpeaker, and nothing is
            // resent to the audio thread afterwards.
            if (z) {
                this.switchingVoice = true;
                DubbingAuth.Companion.getInstance().selectActiveSpeaker(voice.getId(), new VCResultListener() {
                    @Override
                    public void onResult(ActionType actionType, ResultCode resultCode, String message) {
                        DebugLog.this.switchingVoice = false;
                        VCLog.INSTANCE.logInfo("setVoice: " + voice.getId() + ',' + voice.getName() + " result: " + resultCode + ' ' + (message == null ? "" : message));
                        if (resultCode == ResultCode.SUCCESS) {
                            DebugLog.this.currentVoice = voice;
                        }
                        ActionListener actionListener = DebugLog.this.callback;
                        if (actionListener != null) {
                            Handler handler = DebugLog.this.handler;
                            if (handler != null) {
                                handler.post(() -> notifySetVoiceResult(actionListener, actionType, resultCode, message));
                            }
                        }
                    }

                });
                return;
            }
            // The flag is raised before the request and cleared in its listener whatever the
            // result, so exactly one switch is outstanding at a time.
            this.switchingVoice = true;
            DubbingAuth instance = DubbingAuth.Companion.getInstance();
            int id = voice.getId();
            String str2 = this.token;
            Intrinsics.checkNotNull(str2);
            instance.setActiveSpeaker(id, str2, new VCResultListener() {
                @Override
                public void onResult(ActionType actionType, ResultCode resultCode, String message) {
                    DebugLog.this.switchingVoice = false;
                    VCLog.INSTANCE.logInfo("setVoice: " + voice.getId() + ',' + voice.getName() + " result: " + resultCode + ' ' + (message == null ? "" : message));
                    if (resultCode == ResultCode.SUCCESS) {
                        DebugLog.this.currentVoice = voice;
                        String currentToken = DebugLog.this.token;
                        Intrinsics.checkNotNull(currentToken);
                        // On success the token is sent again to the audio thread so it can proceed
                        // with the new speaker.
                        DebugLog.this.audioThread.sendRetry(currentToken);
                    }
                    ActionListener actionListener = DebugLog.this.callback;
                    if (actionListener != null) {
                        Handler handler = DebugLog.this.handler;
                        if (handler != null) {
                            handler.post(() -> notifySetVoiceResult(actionListener, actionType, resultCode, message));
                        }
                    }
                }

            });
        } else {
            final ActionListener actionListener3 = this.callback;
            if (actionListener3 != null) {
                Handler handler4 = this.handler;
                if (handler4 != null) {
                    handler4.post(new Runnable() {
                        @Override
                        public final void run() {
                            notifyNotInitialized(actionListener3);
                        }
                    });
                }
            }
            VCLog.INSTANCE.logError("setVoiceId error, engine not prepare");
        }
    }

    /**
     * Runs on the caller's thread. Conversion happens only when the state is STARTED and a voice
     * is set; otherwise reset2 is called and the result is null when muted or the same input array
     * when not.
     */
    public byte[] transform(byte[] originData) {
        Intrinsics.checkNotNullParameter(originData, "originData");
        if (this.state != EngineState.STARTED || this.currentVoice == null) {
            if (this.muted) {
                this.audioThread.reset2();
                VCLog.INSTANCE.logDebug("engine status: " + this.state.name() + ',' + (this.currentVoice != null ? "" : " voice is null,") + " return mute data");
                return null;
            }
            this.audioThread.reset2();
            VCLog.INSTANCE.logDebug("engine status: " + this.state.name() + ',' + (this.currentVoice != null ? "" : " voice is null,") + " return origin data");
            return originData;
        }
        VCLog.INSTANCE.logDebug(Thread.currentThread().getId() + " transform sync start, originData size " + originData.length);
        // Blocking call into the transcriber singleton; its result may be null or differ in length
        // from the input, and the log below prints "null" in that case.
        byte[] transform = SpeechTranscriberRequest.Companion.getInstance().transfer(originData);
        long id = Thread.currentThread().getId();
        StringBuilder append = new StringBuilder().append(id).append(" transform end, result ");
        Integer valueOf;
        if (transform == null) {
            valueOf = null;
        } else {
            valueOf = Integer.valueOf(transform.length);
        }
        VCLog.INSTANCE.logDebug(append.append(valueOf).toString());
        return transform;
    }

    /**
     * RELEASED is set first, so a concurrent initialize or setVoice already sees the final state
     * while the rest is torn down.
     */
    public void release() {
        this.state = EngineState.RELEASED;
        VCLog.INSTANCE.logInfo("releaseEngine start ...");
        Handler handler2 = this.handler;
        if (handler2 != null) {
            // A null token removes every queued callback and message, so notifications posted
            // before release are never delivered.
            handler2.removeCallbacksAndMessages(null);
        }
        // Post sites check the handler for null, so anything that tries to notify after this line
        // does nothing.
        this.handler = null;
        this.audioThread.exit();
        DubbingAuth.Companion.getInstance().release();
        // Both the auth and downloader singletons are released, so a new engine has to run prepare
        // again.
        ModelDownloader.Companion.getInstance().release();
        this.context = null;
        this.callback = null;
        VCLog.INSTANCE.logInfo("releaseEngine end");
    }

    /**
     * Only INITIALIZED, STARTED or STOPPED may start. With a token it is resent to the audio
     * thread; with no token and auth not ready, the engine is released and stays RELEASED. Unlike
     * initialize, this does not wait for the thread to become ready.
     */
    public void start() {
        if (!(this.state == EngineState.INITIALIZED || this.state == EngineState.STARTED || this.state == EngineState.STOPPED)) {
            VCLog.INSTANCE.logError("engine status " + this.state.name() + ", can not start");
            return;
        }
        if (!this.audioThread.isAlive()) {
            this.audioThread.start();
        }
        if (this.token != null) {
            VoiceChangeThread voiceChangeThread = this.audioThread;
            String str = this.token;
            Intrinsics.checkNotNull(str);
            voiceChangeThread.sendRetry(str);
        } else if (!DubbingAuth.Companion.getInstance().isAllReady()) {
            release();
            return;
        }
        if (this.state != EngineState.STARTED) {
            VCLog.INSTANCE.isDebugEnabled();
        }
        this.state = EngineState.STARTED;
        VCLog.INSTANCE.logInfo("engine start");
    }

    /**
     * Accepts the same states as start. STOPPED makes transform pass audio through, and the
     * pending token retry is cancelled.
     */
    public void stop() {
        if (!(this.state == EngineState.INITIALIZED || this.state == EngineState.STARTED || this.state == EngineState.STOPPED)) {
            VCLog.INSTANCE.logError("engine status " + this.state.name() + ", can not stop");
            return;
        }
        this.state = EngineState.STOPPED;
        this.audioThread.cancelRetry();
        this.audioThread.reset2();
        VCLog.INSTANCE.logInfo("engine stop");
    }

    /**
     * Passes the mode code and both values to the transcriber; the field changes only when the
     * call returns the LimitConfig maximum, so a rejected mode leaves the previous one in place.
     */
    public void setMode2(VoiceMode mode2, float intonation, float sawtooth) {
        Intrinsics.checkNotNullParameter(mode2, "mode");
        if (SpeechTranscriberRequest.Companion.getInstance().setMode(mode2.getCode(), intonation, sawtooth) == LimitConfig.INSTANCE.getMax()) {
            this.mode = mode2;
        }
    }

    /**
     * Returns an empty list when the downloader has no voices; entries missing an id or name are
     * skipped, while a null cover is kept.
     */
    public final ArrayList<VcVoice> getVoiceList() {
        ArrayList<VcVoice> voices = new ArrayList<>();
        List<Voice> voiceList = ModelDownloader.Companion.getInstance().getVoiceList();
        if (voiceList != null) {
            for (Voice it : voiceList) {
                if (!(it.getId() == null || it.getName() == null)) {
                    voices.add(new VcVoice(it.getId().intValue(), it.getName(), it.getCover()));
                }
            }
        }
        return voices;
    }

    /**
     * Fixed value, independent of sample rate and buffer size.
     */
    public final int getFrameLength() {
        return 240;
    }

    /**
     * Outside PREPARED it returns the LimitConfig minimum and leaves the state untouched.
     * Otherwise it sets INITIALIZING and leaves the final state to runEngineInit. The model-file
     * array is passed first and the voice array second.
     */
    public final int createEngine() {
        if (this.state != EngineState.PREPARED) {
            return LimitConfig.INSTANCE.getMin();
        }
        this.state = EngineState.INITIALIZING;
        VCLog.INSTANCE.logInfo("start create vc engine ...");
        String modelJson = buildModelJson();
        String speakerJson = buildSpeakerJson();
        SpeechTranscriberRequest instance = SpeechTranscriberRequest.Companion.getInstance();
        int retCode2 = instance.initEngineData(speakerJson, modelJson, this.inputSampleRate, this.outputSampleRate);
        VCLog.INSTANCE.logInfo("create vc engine result:" + retCode2 + " inputSampleRate:" + this.inputSampleRate + " outputSampleRate:" + this.outputSampleRate);
        return retCode2;
    }

    /**
     * Produces one object per model file, e.g. id 3, bid 7 and file "a.bin" give
     * {"id":3,"bid":7,"localPath":"<modelDir>/a.bin"}; no files gives "[]".
     */
    public final String buildSpeakerJson() {
        try {
            List<ModelFile> fileList = ModelDownloader.Companion.getInstance().getModelList();
            JSONArray jArray = new JSONArray();
            if (fileList != null) {
                for (ModelFile modelFileInfo : fileList) {
                    JSONObject json2 = new JSONObject();
                    json2.put("id", modelFileInfo.getId());
                    json2.put("bid", modelFileInfo.getBid());
                    json2.put("localPath", this.modelDir + '/' + modelFileInfo.getFileName());
                    jArray.put(json2);
                }
            }
            String jArray2 = jArray.toString();
            Intrinsics.checkNotNullExpressionValue(jArray2, "jArray.toString()");
            return jArray2;
        } catch (Throwable thrown) {
            // JSONObject.put declares the checked JSONException, which is rethrown unchanged here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Produces one object per voice, e.g. id 1, bin ids 3 and 4 and file "v.bin" give
     * {"id":1,"binFileIds":[3,4],"localPath":"<modelDir>/v.bin"}; a null id list becomes an empty
     * array.
     */
    public final String buildModelJson() {
        try {
            List<Voice> voiceList = ModelDownloader.Companion.getInstance().getVoiceList();
            JSONArray jArray = new JSONArray();
            if (voiceList != null) {
                for (Voice voice : voiceList) {
                    JSONObject json = new JSONObject();
                    json.put("id", voice.getId());
                    JSONArray fileArray = new JSONArray();
                    List<Number> binFileIds = voice.getBinFileIds();
                    if (binFileIds != null) {
                        for (Number it : binFileIds) {
                            fileArray.put(it.intValue());
                        }
                    }
                    json.put("binFileIds", fileArray);
                    json.put("localPath", this.modelDir + '/' + voice.getFileName());
                    jArray.put(json);
                }
            }
            String jArray2 = jArray.toString();
            Intrinsics.checkNotNullExpressionValue(jArray2, "jArray.toString()");
            return jArray2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The static helpers receive the listener captured when the post was made, not the current
     * callback field.
     */
    private static void notifyProgress(ActionListener $cb, int id, int reason, int rate) {
        Intrinsics.checkNotNullParameter($cb, "$cb");
        $cb.onDownload(id, reason, rate);
    }

    private static void notifyError(ActionListener $cb) {
        Intrinsics.checkNotNullParameter($cb, "$cb");
        $cb.onActionResult(ActionType.PREPARE, ResultCode.SERVER_ERROR, "download error");
    }

    private static void notifySuccess(ActionListener $cb) {
        Intrinsics.checkNotNullParameter($cb, "$cb");
        $cb.onActionResult(ActionType.PREPARE, ResultCode.SUCCESS, null);
    }

    /**
     * Values are formatted into a JSON-like string, e.g. 1.5 and 0.8 give {"intonation": 1.5,
     * "pitch": 0.8}; the second value is labelled pitch.
     */
    private static void notifyCalibrated(ActionListener $cb, float intonation, float sawtooth) {
        Intrinsics.checkNotNullParameter($cb, "$cb");
        $cb.onActionResult(ActionType.PRO_CALIBRATION, ResultCode.SUCCESS, "{\"intonation\": " + intonation + ", \"pitch\": " + sawtooth + "}");
    }

    private static void notifyCalibrationError(ActionListener $cb, String message) {
        Intrinsics.checkNotNullParameter($cb, "$cb");
        Intrinsics.checkNotNullParameter(message, "$msg");
        $cb.onActionResult(ActionType.PRO_CALIBRATION, ResultCode.SERVER_ERROR, message);
    }

    /**
     * Posted after release with a captured listener, so it is still delivered although the
     * callback field is already null.
     */
    private static void notifyLoginExpired(ActionListener $cb) {
        Intrinsics.checkNotNullParameter($cb, "$cb");
        $cb.onActionResult(ActionType.LOGIN, ResultCode.AUTH_ERROR, "login expired");
    }

    /**
     * The instance helpers read the callback field when they run, so nothing is delivered once
     * release has cleared it.
     */
    private void notifyInitSuccess() {
        ActionListener actionListener = this.callback;
        if (actionListener == null) {
            return;
        }
        actionListener.onActionResult(ActionType.INITIALIZE, ResultCode.SUCCESS, null);
    }

    private void notifyEngineNotReady() {
        ActionListener actionListener = this.callback;
        if (actionListener == null) {
            return;
        }
        actionListener.onActionResult(ActionType.INITIALIZE, ResultCode.SERVER_ERROR, "引擎未准备");
    }

    private void notifyInitFailure(int state2) {
        ActionListener actionListener = this.callback;
        if (actionListener == null) {
            return;
        }
        // The failing code is appended to a fixed prefix, so for example -3 is sent as the prefix
        // followed by "-3".
        actionListener.onActionResult(ActionType.INITIALIZE, ResultCode.SERVER_ERROR, Intrinsics.stringPlus("引擎初始化失败：", Integer.valueOf(state2)));
    }

    private static void notifyInitializing(ActionListener $cb) {
        Intrinsics.checkNotNullParameter($cb, "$cb");
        $cb.onActionResult(ActionType.INITIALIZE, ResultCode.SERVER_ERROR, "引擎正在初始化...");
    }

    /**
     * Reports SUCCESS, so a repeated initialize on a working engine is not treated as a failure.
     */
    private static void notifyAlreadyInitialized(ActionListener $cb) {
        Intrinsics.checkNotNullParameter($cb, "$cb");
        $cb.onActionResult(ActionType.INITIALIZE, ResultCode.SUCCESS, "引擎已经初始化...");
    }

    private static void notifyReleased(ActionListener $cb) {
        Intrinsics.checkNotNullParameter($cb, "$cb");
        $cb.onActionResult(ActionType.INITIALIZE, ResultCode.SERVER_ERROR, "引擎已经释放...");
    }

    private static void notifyChecking(ActionListener $cb) {
        Intrinsics.checkNotNullParameter($cb, "$cb");
        $cb.onActionResult(ActionType.INITIALIZE, ResultCode.SERVER_ERROR, "正在检查文件...");
    }

    private static void notifyEngineError(ActionListener $cb) {
        Intrinsics.checkNotNullParameter($cb, "$cb");
        $cb.onActionResult(ActionType.INITIALIZE, ResultCode.SERVER_ERROR, "引擎错误...");
    }

    /**
     * All three SET_VOICE rejections use AUTH_ERROR and differ only in their message.
     */
    private static void notifyCalibrating(ActionListener $cb) {
        Intrinsics.checkNotNullParameter($cb, "$cb");
        $cb.onActionResult(ActionType.SET_VOICE, ResultCode.AUTH_ERROR, "pro calibrating");
    }

    private static void notifyTokenError(ActionListener $cb) {
        Intrinsics.checkNotNullParameter($cb, "$cb");
        $cb.onActionResult(ActionType.SET_VOICE, ResultCode.AUTH_ERROR, "token or license is error");
    }

    private static void notifyNotInitialized(ActionListener $cb) {
        Intrinsics.checkNotNullParameter($cb, "$cb");
        $cb.onActionResult(ActionType.SET_VOICE, ResultCode.AUTH_ERROR, "engine not initialize");
    }

    /**
     * Forwards the auth singleton's action, code and message unchanged.
     */
    private static void notifySetVoiceResult(ActionListener $cb, ActionType $action, ResultCode $code, String message) {
        Intrinsics.checkNotNullParameter($cb, "$cb");
        Intrinsics.checkNotNullParameter($action, "$action");
        Intrinsics.checkNotNullParameter($code, "$code");
        $cb.onActionResult($action, $code, message);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable propagates as it is; the
        // return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }

    /**
     * Collects settings and builds an engine whose handler runs on the main looper, so posted
     * notifications reach the listener on the main thread. Defaults are 16000 Hz in and out,
     * muted, and a buffer size of zero.
     */
    public static final class EngineBuilder {
        public Context context;
        public String token;
        public EngineVendor config;
        public ActionListener callback;
        public boolean muted2;
        public int sampleRate;
        public int outputSampleRate;
        public int bufferSize2;
        /**
         * Passed along with debug to VCLog.setFlags when build runs.
         */
        public boolean verbose;
        public boolean debug;

        public EngineBuilder(Context context2) {
            this.context = context2;
            this.sampleRate = 16000;
            this.outputSampleRate = 16000;
            this.muted2 = true;
        }

        /**
         * Stores the raw token; build wraps it before the engine sees it.
         */
        public final EngineBuilder setToken(String token2) {
            Intrinsics.checkNotNullParameter(token2, "token");
            this.token = token2;
            return this;
        }

        public final EngineBuilder setCallback(ActionListener callback2) {
            Intrinsics.checkNotNullParameter(callback2, "callback");
            this.callback = callback2;
            return this;
        }

        public final EngineBuilder setSampleRate(int sampleRate2) {
            this.sampleRate = sampleRate2;
            return this;
        }

        public final EngineBuilder setOutputSampleRate(int outputSampleRate2) {
            this.outputSampleRate = outputSampleRate2;
            return this;
        }

        /**
         * Zero means build computes the size from the output rate.
         */
        public final EngineBuilder setBufferSize(int bufferSize2) {
            this.bufferSize2 = bufferSize2;
            return this;
        }

        public final EngineBuilder setMuted(boolean muted) {
            this.muted2 = muted;
            return this;
        }

        public final EngineBuilder enableDebug() {
            this.debug = true;
            return this;
        }

        /**
         * The log flags are set on the VCLog singleton, so they apply globally. The token is
         * wrapped only when both token and context are set, and a null token stays null, which
         * later sends prepare down the offline license path.
         */
        public final DebugLog build() {
            VCLog.INSTANCE.setFlags(this.debug, this.verbose);
            if (this.bufferSize2 == 0) {
                // For example 48000 Hz gives 480 * 16 * 2 = 15360.
                this.bufferSize2 = ((this.outputSampleRate / 100) * 16) * 2;
            }
            if (this.token != null && this.context != null) {
                // Adds a fixed prefix and the device's android_id setting as the avc value; an
                // empty token is wrapped as well and so is no longer empty afterwards.
                this.token = "DubbingSdk " + this.token + ",avc=\"" + Settings.System.getString(this.context.getContentResolver(), "android_id") + "\"";
            }
            // Each build creates its own handler, so release on one engine does not clear another
            // engine's queued messages.
            Handler handler = new Handler(Looper.getMainLooper());
            return new DebugLog(this.context, this.callback, this.sampleRate, this.outputSampleRate, this.bufferSize2, this.config, this.token, null, this.muted2, handler, null);
        }
    }
}
