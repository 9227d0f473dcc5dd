/*
 * Runs the anchor's camera preview and live push during PK sessions by tying stream callbacks,
 * EventBus commands and lifecycle calls to a CameraLivingView. onCreate builds the message
 * handler, registers for events and reads the quality argument. initViews then sets showActivity
 * before the camera view and listeners are built, because both read it. Stream results come back
 * as handler messages that drive the success path, a bounded retry loop, the countdown bubble
 * animation and the error dialog. PK start and stop share channelId, isMultiRtcOnGoing, layoutBean
 * and a polling timer, and onDestroy stops the timer, stream, listeners and handler.
 */
package app.audience;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import audio.VolumeEvent;

import app.elneza.BaseBindingFragment;

import beauty.BeautyConfig;

import camera.CameraManager;

import com.talrivan.live.R;
import com.media.laifeng.ui.CameraLivingView;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.RecordInfo;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;

import app.DialogUtils;

import util.DisplayUtils;

import prop.PipelineOptions;

import live.room.events.AnchorViolationEvent;
import live.room.events.BagMoneyEvent;
import live.room.events.RtcEvent;
import live.room.events.SeatLayouts;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import event.BeautyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import t6.AudioLevelInfo;
import t6.LayoutItem;
import streamer.StreamerConfigBuilder;
import t6.MixInfo;
import t6.PkInfo;



import stream.StreamType;

import app.util.AppPrefs;
import app.util.BaseMixApi;
import app.util.DensityUtils;
import app.util.Logger2;
import app.util.ResultCallback;

import watermark.WaterMark;
import watermark.WaterMarkView;

/**
 * Fragment that owns the push view. Its public start and stop methods are reached mostly through
 * the EventBus subscribers below. Most work runs on the main thread; the polling timer's own
 * thread hands its work back with runOnUiThread.
 */
public class PkLiveFragment extends BaseBindingFragment {
    /**
     * Last error code reported by onStreamResult. Zero makes showErrorDialog use the generic
     * string resource; any other value is shown in the message, for example "错误码:-3" for -3.
     */
    private int errorCode = 0;

    /**
     * Counts restarts in retryCountdown. Handler messages 1 and 2 reset it, so ten failures are
     * allowed after each success or init-done.
     */
    private int countdownStep = 0;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private boolean pendingStart = false;
    private volatile boolean resumed = false;
    private Context context;
    private TextureView textureView;
    private AudioManager audioManager;
    private CameraLivingView cameraView;
    private PhoneStateCallback phoneStateListener;
    private TelraFenActivity showActivity;
    private boolean isMultiRtcOnGoing;
    private String channelId = "";
    private String quality;
    private String roomIds;
    /**
     * Passed as the format argument when the room-id time watermark bitmap is drawn in
     * addWaterMarks.
     */
    private int timeFormat = -1;
    private Handler handler;
    private ImageView bubbleImage;
    private LinearLayout animationContainer;
    /**
     * Index into bubbleDrawables for the next countdown frame. Nothing in this class resets it to
     * zero.
     */
    private int animationStep;
    /**
     * Frames shown in this order by playCountdownAnimation, one per second.
     */
    private int[] bubbleDrawables = {
            R.drawable.Ea,
            R.drawable.Da,
            R.drawable.Ca
    };
    /**
     * Scale holders are created once on first use and reused by every countdown frame's animator.
     */
    private PropertyValuesHolder scaleXHolder;
    private PropertyValuesHolder scaleYHolder;
    private FrameLayout topLayout;
    private boolean isPkFailed;
    private boolean streamFailed = false;
    /**
     * Set when onStreamResult reports needMix. START_STREAM checks it so an already-running stream
     * posts success instead of restarting the preview.
     */
    private boolean streamReady = false;
    /**
     * Ensures audio focus is requested only on the first onResume. The listener from that request
     * is abandoned in onDestroy.
     */
    private boolean audioFocusPending = true;
    private AudioFocusListener audioFocusListener;

    /**
     * Passes the quality string through the fragment arguments so onCreate can read it after
     * recreation.
     */
    public static PkLiveFragment newInstance(String quality) {
        PkLiveFragment fragment = new PkLiveFragment();
        Bundle args = new Bundle();
        args.putString("quality", quality);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 美颜重置提示框回调
     * @param reset 是否确认重置
     */
    public static void requestBeautyReset(boolean reset) {
        // Only a confirmed reset posts the event; a cancel does nothing.
        if(reset) {
            EventBus.getDefault().post(new BeautyEvent(BeautyEvent.BeautyEventType.RESET_BEAUTY));
        }
    }

    /**
     * Builds a text bitmap from the record and hands it to the camera view as a watermark named
     * "subtitle", placed with the record's mode and startIndex. Failures are printed and
     * swallowed, so a bad record leaves the current overlay in place.
     */
    public void setSubtitle(RecordInfo record) {
        try {
            Bitmap bitmap = Utils.createTextBitmap(record);
            WaterMark waterMark = new WaterMark(bitmap, record.mode, record.startIndex);
            WaterMarkView waterMarkView = new WaterMarkView();
            waterMarkView.setName("subtitle");
            waterMarkView.setWaterMark(waterMark);
            cameraView.setWaterMarkView(waterMarkView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSubtitle() {
        try {
            // Clears the subtitle by passing the same "subtitle" name to the renderer's
            // setLutFile. Exceptions, including a camera view that is not built yet, are
            // swallowed.
            cameraView.renderer.setLutFile("subtitle");
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayouts() {
        // 组队PK混流画面布局：左侧一路，右侧上下两路
        layoutList = config.AppConfig.current.getLayoutRegions();
        // Fallback layout: left (0,0)-(270,480) is full height, right top is (270,0)-(540,240) and
        // right bottom is (270,240)-(540,480). Only the left region gets a streamId, the current
        // room id.
        if (layoutList.isEmpty()) {
            LayoutItem leftItem = new LayoutItem();
            leftItem.width = 540;
            leftItem.height = 480;
            leftItem.left = 0;
            leftItem.top = 0;
            leftItem.right = 270;
            leftItem.bottom = 480;
            leftItem.streamId = config.AppConfig.current.getRoomId();
            LayoutItem rightTopItem = new LayoutItem();
            rightTopItem.width = 540;
            rightTopItem.height = 480;
            rightTopItem.left = 270;
            rightTopItem.top = 0;
            rightTopItem.right = 540;
            rightTopItem.bottom = 240;
            LayoutItem rightBottomItem = new LayoutItem();
            rightBottomItem.width = 540;
            rightBottomItem.height = 480;
            rightBottomItem.left = 270;
            rightBottomItem.top = 240;
            rightBottomItem.right = 540;
            rightBottomItem.bottom = 480;
            layoutList.add(leftItem);
            layoutList.add(rightTopItem);
            layoutList.add(rightBottomItem);
        }
    }

    /**
     * Safe to call repeatedly. Nulling the field lets startTimer tell that no timer is running.
     */
    private final void cancelTimer() {
        if(null == this.timer) {
            return;
        }
        this.timer.cancel();
        this.timer = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Captures the application context before super.onCreate, so createView and startLive get
        // a context that outlives the activity.
        context = getActivity().getApplicationContext();
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // 1: 推流成功, 2: 推流初始化完成, 9999: 推流失败重试, 1000000: 违规禁言结束, 1001: 倒计时动画
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message text, used only by the default branch as a toast. A message with no obj
                // toasts an empty string.
                String text = msg.obj != null ? msg.obj.toString() : "";
                switch (msg.what) {
                    case 1:
                        // A successful start resets the retry budget so a later failure gets its
                        // full ten retries.
                        countdownStep = 0;
                        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SEND_START_OF));
                        break;
                    case 2:
                        // Sent from the mix API's release callback. It marks the activity's init
                        // as done and resets the retry budget.
                        showActivity.initDone = true;
                        countdownStep = 0;

                        break;
                    case 9997:
                        break;
                    case 9999:
                        retryCountdown();
                        break;
                    case 1000000:
                        // Only undoes a mute that handleAnchorViolation actually applied. A
                        // timeout after a status 3 or 4 violation posts nothing.
                        if (anchorMuted) {
                            anchorMuted = false;
                            EventBus.getDefault().post(new AnchorViolationEvent(AnchorViolationEvent.AnchorViolationType.ANCHOR_VIOLATIONS_MUTE_STATUS, false));
                        }
                        Logger2.log("anchorStopPush---", "COUNT_DOWN_OVER");
                        break;
                    case 1001:
                        playCountdownAnimation();
                        break;
                    default:
                Utils.showToastDefault(text);
                break;
            }
            }
        };
        // Read after the handler exists. Used later by setupCameraView when the encoder config is
        // built.
        quality = getArguments().getString("quality");

    }

    private Timer timer;
    /**
     * Called for each retry and on START_STREAM; passes straight to the camera view's pull retry.
     */
    public void restartPreview() {
        cameraView.retryPullState();
    }

    public void onTouch(MotionEvent event) {
        cameraView.handleTouch(event);
    }

    /**
     * Must run after showActivity is set, because the encoder config reads its room id. initViews
     * keeps that order.
     */
    private void setupCameraView() {
        config.AppConfig.debugEnabled = true;
        cameraView = (CameraLivingView) findViewById2(R.id.Ol);
        textureView = (TextureView) findViewById2(R.id.Xs);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        // The texture view fills the right half of the screen below the cached item height. For
        // example, on a 1080-wide screen it is 540 wide with a 540 left margin.
        params.topMargin = Utils.getCachedItemHeight();
        params.width = Utils.getScreenWidth() / 2;
        params.height = Utils.getScreenHeight();
        params.leftMargin = Utils.getScreenWidth() / 2;
        textureView.setLayoutParams(params);
        FrameLayout.LayoutParams cameraParams = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
        cameraParams.width = Utils.getScreenWidth();
        cameraParams.height = Utils.getScreenHeight();
        cameraView.setLayoutParams(cameraParams);

        // Quality comes from the fragment arguments; room, user id and token come from the
        // activity and saved user. startLive receives the application context captured in
        // onCreate.
        StreamerConfigBuilder iEncoderJni = new StreamerConfigBuilder();
        iEncoderJni.setQuality(quality);
        iEncoderJni.setRoomId("" + showActivity.getRoomId());
        iEncoderJni.setUserId("" + AppPrefs.getCurrentUser().getUserId());
        iEncoderJni.setToken(AppPrefs.getCurrentUser().getToken());
        cameraView.startLive(context, iEncoderJni);
        // Outside PK the preview has 10dp rounded corners. The PK start methods set the radius to
        // 0 and stopPk sets it back to 10dp.
        cameraView.setOutlineProvider(new RoundOutlineProvider(DensityUtils.dp2px(10)));
        cameraView.setClipToOutline(true);
        addWaterMarks();
        topLayout = (FrameLayout) findViewById2(R.id.U5);
        // Gives the countdown container the same top offset as the texture view.
        FrameLayout.LayoutParams countdownLayoutParams = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
        countdownLayoutParams.topMargin = Utils.getCachedItemHeight();

    }

    /**
     * One countdown frame per call. Each frame re-posts message 1001 one second later. Started at
     * t=0, it shows Ea, then Da at 1s and Ca at 2s, and at 3s hides the container.
     */
    private void playCountdownAnimation() {
        // Views are looked up on first use; both are fetched together, so checking one is enough.
        if (bubbleImage == null) {
            bubbleImage = (ImageView) findViewById2(R.id.dA);
            animationContainer = (LinearLayout) findViewById2(R.id.Tn);
        }
        if (scaleXHolder == null) {
            // Each frame grows from half size to 4x, drops back to half and settles at 1x within
            // 400ms.
            scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 4f, 0.5f, 1f);
            scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 4f, 0.5f, 1f);
        }
        if (animationStep < 3) {
            animationContainer.setVisibility(View.VISIBLE);
            bubbleImage.setBackgroundResource(bubbleDrawables[animationStep]);
            ObjectAnimator.ofPropertyValuesHolder(bubbleImage, scaleXHolder, scaleYHolder).setDuration(400).start();
            animationStep++;
            handler.sendEmptyMessageDelayed(1001, 1000);
        } else {
            animationContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Skips when the activity is gone or finishing, since the dialog needs a live activity window.
     */
    public void showErrorDialog() {
        if(this.showActivity == null
                || this.showActivity.isFinishing()) {
            return;
        }
        // A zero code uses the localized generic message; any other code is added to the fixed
        // Chinese message.
        String errorMsg = (errorCode == 0) ? this.showActivity.getResources().getString(R.string.f8) : "直播异常，请检查网络环境 错误码:" + errorCode;
        Utils.createNoticeDialog(this.showActivity, null, errorMsg, null, 0, getString(R.string.I7),
                this.showActivity.getResources().getColor(R.color.C), new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                showActivity.setShouldExit(true);
                EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SEND_STOP_OF));
                showActivity.finish();
            }
        }, false);

    }

    /**
     * Sends the pending invited room ids to the PK online endpoint and then clears them, so each
     * batch goes once whatever the response. An empty roomIds skips the request.
     */
    private synchronized void updateInvitedOnline() {
        if (TextUtils.isEmpty(roomIds)) {
            return;
        }
        RequestParams2 param = new RequestParams2();
        param.putString("roomIds", roomIds);
        String url = HttpRequestTask.lookupValue("v2/ygames/pkgame/invited/online/update", 1);
        ResponseParser parser = new ResponseParser(1);
        HttpRequestTask task = new HttpRequestTask(url, param, parser, showActivity);
        task.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask httpRequestTask, Object responseObj) {

            }
        });
        // Cleared right after the request is queued, not in the empty callback, so a failed
        // request is not resent.
        roomIds = "";

    }

    /**
     * Each failure before the limit restarts the preview and counts. countdownStep goes 0→10 over
     * ten failures, and the eleventh failure shows the error dialog instead.
     */
    public void retryCountdown() {
        int maxRetry = 10;
        if (countdownStep < maxRetry) {
            countdownStep++;
            restartPreview();
        } else {
            showErrorDialog();
        }
    }

    /**
     * True only while a status 5 violation mute is active; message 1000000 clears it.
     */
    private boolean anchorMuted = false;

    /**
     * Status 5 mutes the pushed video and tells listeners. Statuses 3 and 4 only log. Every status
     * schedules the end-of-violation message duration seconds ahead.
     */
    public void handleAnchorViolation(int status, int duration) {
        try {
            switch (status) {
                case 3:
                    Logger2.log("anchorStopPush---", "3");
                    break;
                case 4:
                    Logger2.log("anchorStopPush---", "4");
                    break;
                case 5:
                    cameraView.setVideoMute(true);
                    anchorMuted = true;
                    EventBus.getDefault().post(new AnchorViolationEvent(AnchorViolationEvent.AnchorViolationType.ANCHOR_VIOLATIONS_MUTE_STATUS, true));
                    Logger2.log("anchorStopPush---", "5");
                    break;
            }
            // Removing the pending message first means the latest violation's duration wins. A 60s
            // violation followed by a 10s one ends 10s after the second. The delay is computed as
            // an int in milliseconds.
            handler.removeMessages(1000000);
            handler.sendEmptyMessageDelayed(1000000, duration * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public View createView() {
        // Inflated with the application context and no parent; BaseBindingFragment attaches the
        // result.
        return View.inflate(context, R.layout.M0, null);
    }

    @Override
    public void updateTitle() {

    }

    @Override
    public void initViews() {
        // Order matters: the camera setup and listeners both read showActivity, and initListener
        // needs cameraView from setupCameraView.
        showActivity = (TelraFenActivity) getActivity();
        setupCameraView();
        initListener();
    }

    /**
     * 开始PK（推流）
     */
    public void startMultiRtc(String channelId,ArrayList<String> anchorPkIds) {
        Log.e("PKNewManager", "startMultiRTC: channelId = " + channelId + ", mixStreamId = " + anchorPkIds);
        // An empty channel id is ignored. So is a second start while a PK runs, and a start for
        // the channel already stored.
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        Log.e("PKNewManager", "startMultiRTC: isMultiRTCOnGoing = " + isMultiRtcOnGoing + ", mChannelId = " + this.channelId);
        if (isMultiRtcOnGoing || (!TextUtils.isEmpty(this.channelId) && channelId.equals(this.channelId))) {
            return;
        }
        // Cleared after the duplicate check, so createMixInfo returns null for a plain PK and
        // only team PK supplies a mix layout.
        layoutBean = null;

        this.channelId = channelId;

        initLayouts();

        // Switches the view to PK output with square corners before the link starts.
        cameraView.setOutputParams(2);
        cameraView.setOutlineProvider(new RoundOutlineProvider(DensityUtils.dp2px(0)));    //圆角设置为0

        cameraView.startPkLink(channelId,anchorPkIds);

        isMultiRtcOnGoing = true;
        // Starts the invited-online polling only once the PK link is up; stopPk cancels it.
        startTimer();
    }

    /**
     * Raw list of LayoutItem regions filled by initLayouts.
     */
    private ArrayList layoutList = new ArrayList();

    /**
     * Team layout handed to the mix API through createMixInfo. startMultiRtc sets it to null and
     * startZuDuiPk sets it from both teams.
     */
    private PkInfo layoutBean;

    /**
     * 开始组队PK（推流）
     * @param leftList 左边房间ID集合
     * @param rightList 右边房间ID集合
     */
    public void startZuDuiPk(String channelId, ArrayList<String >leftList,ArrayList<String >rightList) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        // Built before the duplicate check, so a call that is then rejected still replaces the
        // layout the mix API will read.
        layoutBean = SeatLayouts.createLayout(leftList,rightList);

        if (isMultiRtcOnGoing || (!TextUtils.isEmpty(this.channelId) && channelId.equals(this.channelId))) {
            return;
        }
        this.channelId = channelId;

        initLayouts();
        cameraView.setOutputParams(2);
        cameraView.setOutlineProvider(new RoundOutlineProvider(DensityUtils.dp2px(0)));    //圆角设置为0

        // The link receives left rooms then right rooms, for example left [a] and right [b, c]
        // give [a, b, c].
        ArrayList<String> anchorList = new ArrayList<>();
        anchorList.addAll(leftList);
        anchorList.addAll(rightList);
        cameraView.startPkLink(channelId,anchorList);
        Log.e("PKNewManager", "startZuDuiPk: leftRoomIds = " + ShowSelfApp.gson.toJson(leftList) + ", rightRoomIds = " +
                ShowSelfApp.gson.toJson(rightList));
        Log.e("PKNewManager", "startZuDuiPk: layoutBean = " + ShowSelfApp.gson.toJson(layoutBean));

        isMultiRtcOnGoing = true;
        startTimer();
    }
    /**
     * 结束PK（停止推流）
     */
    public void stopPk() {

        // Cleared before the running check, so after any stop a new start for the same channel
        // passes the duplicate check.
        channelId = "";
        if (!isMultiRtcOnGoing) {
            return;
        }
        // Restores the 10dp rounded preview that non-PK mode uses before dropping the link.
        cameraView.setOutlineProvider(new RoundOutlineProvider(DensityUtils.dp2px(10)));
        cameraView.stopLinkMic();

        isMultiRtcOnGoing = false;
        cancelTimer();
    }

    /**
     * At most one timer runs: any previous one is cancelled first. The first tick comes after 1s
     * and then one every 3s.
     */
    private void startTimer() {
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(roomIds)) {
                    // TimerTask runs on the timer's own thread, so the request is moved to the UI
                    // thread. updateInvitedOnline checks roomIds again there.
                    showActivity.runOnUiThread(() -> updateInvitedOnline());
                }
            }
        }, 1000, 3000);
    }

    /**
     * 启动AR特效动画请求
     * @param roomId 房间ID
     * @param bundle 特效文件路径
     * @param duration 动画时长（毫秒）
     * */
    private void playArAnimation(int roomId,String bundle, int duration) {
        // Skipped while offline; the call is only a notification and has no local effect.
        if (!Utils.isNetworkConnected(ShowSelfApp.getInstance())) {
            return;
        }

        String url = HttpRequestTask.lookupValue(String.format("v2/yrooms/%s/arAnimation",roomId), 1);
        RequestParams2 params = null;
        if (!TextUtils.isEmpty(bundle)) {
            // Only the last path segment is sent: "a/b/x.bundle" sends "x.bundle". The duration is
            // converted from ms to whole seconds, so 2500 becomes 2.
            String[] bundles = bundle.split("/");
            String bundleSuffix = bundles[bundles.length-1];

            ResponseParser parser = new ResponseParser(1);
            params = new RequestParams2();
            params.putString("bundle",bundleSuffix);
            params.putInt("duration",duration/1000);
            HttpRequestTask task = new HttpRequestTask(url, params, parser, this.showActivity);
            task.sendJson(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask httpRequestTask, Object responseObj) {

                }
            });
        }

    }
   /**
    * 应用主播端AR道具并保存，PK失败状态下仅提示
    * @param options
    */
   private void applyFaceUnityProp(PipelineOptions options) {
      // While PK is in the failed state the prop is not applied or saved; only a toast is shown.
      if(!this.isPkFailed) {
          this.cameraView.setSticker(options);
          // Id 0 is saved as null, which clears the stored prop rather than storing an empty one.
          if(options.getId() == 0) {
              AppPrefs.savePropData(null);
          } else {
              AppPrefs.savePropData(options);
          }
      } else {
          Utils.showToastById(R.string.D7);
      }
   }

    /**
     * Pauses the push while the phone rings and resumes it when the line is idle. Off-hook falls
     * to the default branch and leaves the state unchanged.
     */
    private class PhoneStateCallback extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if(null != cameraView) {
                        cameraView.resumeLive();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if(null != cameraView) {
                        cameraView.pauseLive();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Transient focus loss pauses the push and regaining focus resumes it. Permanent loss and
     * ducking are ignored.
     */
    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: //LOSS -> PAUSE
                    if (cameraView != null) {
                        cameraView.pauseLive();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_GAIN: //GAIN -> RESUME
                    if (cameraView != null) {
                        cameraView.resumeLive();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void addWaterMarks() {
        try {

            // Adds two overlays to the camera view: a logo named "waterMarkImg", then a 60x55dp
            // room-id time badge named "waterTime". Any failure is printed and both steps after it
            // are skipped.
            Bitmap markBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.Z0);
            WaterMark watermark = new WaterMark(markBitmap,
                    DensityUtils.dp2px(40),
                    DensityUtils.dp2px(13));

            WaterMarkView waterMarkView = new WaterMarkView();
            waterMarkView.setName("waterMarkImg");
            waterMarkView.setWaterMark(watermark);
            cameraView.setWaterMarkView(waterMarkView);

            int w = DensityUtils.dp2px(60);
            int h = DensityUtils.dp2px(55);
            Bitmap timeBitmap = Utils.createWatermarkBitmap(showActivity.getRoomId(), timeFormat, w, h);
            WaterMark timeWatermark = new WaterMark(timeBitmap, w, h);
            WaterMarkView timeWaterMarkView = new WaterMarkView();
            timeWaterMarkView.setName("waterTime");
            timeWaterMarkView.setWaterMark(timeWatermark);
            cameraView.setWaterMarkView(timeWaterMarkView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initListener() {

        // Registered here and removed with LISTEN_NONE in onDestroy; both go through the
        // activity's telephony service.
        phoneStateListener = new PhoneStateCallback();
        TelephonyManager manager = (TelephonyManager) showActivity.getSystemService(Context.TELEPHONY_SERVICE);

        manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        cameraView.setSJStreamerMixApi(new BaseMixApi(requireContext()) {
            @Override
            public void release() {
                // Each callback first checks that the activity is alive, because it can arrive
                // after the screen is closed.
                if (!Utils.isActivityAlive(showActivity)) {
                    return;
                }
                // Init finished: message 2 marks the activity's init done and resets retries.
                handler.obtainMessage(2, "KSYVIDEO_INIT_DONE").sendToTarget();
            }

            @Override
            public void onStreamResult(boolean needMix, StreamType streamType, int errorCode, boolean needDestroyAgent) {
                if (!Utils.isActivityAlive(showActivity)) {
                    return;
                }
                // needMix means the stream started. Otherwise the code is kept for the dialog and
                // a retry is queued. Once onDestroy has nulled the handler, the dialog is shown
                // directly.
                if (needMix) {
                    streamReady = true;
                    if (handler != null) {
                        handler.obtainMessage(1, "start stream succeed").sendToTarget();
                    }
                } else {
                    PkLiveFragment.this.errorCode = errorCode;
                    streamReady = false;

                    if (handler != null) {

                        handler.obtainMessage(9999, "").sendToTarget();

                    } else {
                        showErrorDialog();
                    }
                }

            }

            @Override
            public void handleMixInfo(MixInfo mediaHost) {


            }

            @Override
            public void onAudioLevel(AudioLevelInfo infomation, boolean isCurrentTag) {

            }

            @Override
            public PkInfo createMixInfo(ArrayList listPosition) {
                // Plain PK gets null here; team PK gets the layout built from both teams.
                return layoutBean;
            }

        });

    }



    @Override
    public void onDestroy() {
        // Teardown stops the timer and the push first, then removes the phone listener. Pending
        // handler messages are cleared and the handler nulled, so retries and countdown frames
        // stop. Audio focus is abandoned and the EventBus subscription removed last.
        super.onDestroy();
        cancelTimer();
        cameraView.stopLive();
        cameraView.stopPreview();
        executor.shutdownNow();
        TelephonyManager manager = (TelephonyManager) showActivity.getSystemService(Context.TELEPHONY_SERVICE);

        manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = null;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioFocusListener = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaEvent(BeautyEvent event) {
        // Dispatches beauty, preview and layout commands from the beauty UI on the main thread.
        switch (event.getType()) {
            case BEAUTY_RESET:
                cameraView.resetBeauty();
                break;
            case BEAUTY_CHANGE:
                cameraView.setBeautyParam((BeautyConfig) event.getArgs()[0]);
                break;
            case IF_H5_DIALOG_RESUME:
                cameraView.startPreview();
                break;
            case BEAUTY_FILTER_NAME:
                // The filter-name event carries its value at index 1; the value event carries it
                // at index 0.
                cameraView.setBeautyValue((Float) event.getArgs()[1]);
                break;
            case BEAUTY_FILTER_VALUE:
                cameraView.setBeautyValue((Float) event.getArgs()[0]);
                break;
            case SHOW_RESET_DIALOG:
                DialogUtils.showConfirmDialog(getContext(), PkLiveFragment::requestBeautyReset);
                break;
            case BEAUTY_DIALOG_DISMISS:
                // Offline skips the whole event, because the method returns instead of breaking.
                if (!Utils.isNetworkConnected(ShowSelfApp.getInstance())) {
                    return;
                }
                String url = HttpRequestTask.lookupValue(String.format("v2/yrooms/%s/anchorBeautyParam",showActivity.getRoomId()), 1);
                RequestParams2 params = new RequestParams2();
                // Each entry of the map in args[0] becomes one request parameter. The request is
                // sent with no callback, so its result is ignored.
                Map<String,Object> map = (Map<String, Object>) event.getArgs()[0];
                for(String key :map.keySet()) {
                    params.putObject(key,map.get(key));
                }

                ResponseParser parser = new ResponseParser(1);
                HttpRequestTask task = new HttpRequestTask(url, params, parser, ShowSelfApp.getInstance());
                task.sendJson(null);
                break;
            case CHANGE_LAYOUT_TO_PK_MODE:
                FrameLayout.LayoutParams seekBarParams = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
                // args[0] equal to 1 means PK mode. When args[1] is true the view goes full screen
                // whatever args[0] is.
                int bitrate = (Integer) event.getArgs()[0];
                boolean isLianmai = (Boolean) event.getArgs()[1];
                if(isLianmai) {
                    //全屏模式
                    seekBarParams.topMargin = 0;
                    seekBarParams.width = Utils.getScreenWidth();
                    seekBarParams.height = Utils.getScreenHeight();
                    cameraView.setLayoutParams(seekBarParams);
                } else {
                    // Any value other than 1 leaves the layout as it is.
                    if(bitrate == 1) {  //PK模式
                        seekBarParams.topMargin = Utils.getCachedItemHeight();
                        seekBarParams.width = Utils.getScreenWidth() / 2;
                        seekBarParams.height = Utils.getPanelHeight();
                        cameraView.setLayoutParams(seekBarParams);
                        cameraView.setOutlineProvider(new RoundOutlineProvider(DensityUtils.dp2px(0)));    //圆角设置为0
                    }
                }
                break;
            case CHANGE_LAYOUT_TO_FULL_SCREEN:   //全屏模式
                FrameLayout.LayoutParams vipLayoutLp = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
                vipLayoutLp.topMargin = 0;
                vipLayoutLp.width = Utils.getScreenWidth();
                vipLayoutLp.height = Utils.getScreenHeight();
                cameraView.setLayoutParams(vipLayoutLp);
                cameraView.setOutlineProvider(new RoundOutlineProvider(DensityUtils.dp2px(10)));
                // Watermarks are re-added through the view's message queue, so they run after the
                // new layout params are applied.
                cameraView.post(() -> addWaterMarks());
                break;
            default:
        }
    }

    /**
     * 直播控制事件回调
     * @param eventObj 事件类型及参数集合
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJinShanPushEvent(RtcEvent eventObj) {
        // Dispatches push-control commands. The payload is read once and used by the mute and
        // mirror cases.
        RtcEvent.RtcEventPayload payload = eventObj.getPayload();
        switch (eventObj.getType()) {
            case START_MULTI_RTC: // 开始PK推流
            case START_RTC:
                startMultiRtc((String) eventObj.getArgs()[0],(ArrayList<String >) eventObj.getArgs()[1]);
                break;
            case STOP_MULTI_RTC: // 停止PK推流
            case STOP_RTC:
                stopPk();
                break;
            case START_ZUDUI_PK: // 开始组队PK推流
                Log.e("PKNewManager", "onJinShanPushEvent: START_ZUDUI_PK");
                startZuDuiPk((String) eventObj.getArgs()[0],(ArrayList<String >) eventObj.getArgs()[1],(ArrayList<String >) eventObj.getArgs()[2]);
                break;
            case STOP_ZUDUI_PK: // 停止组队PK推流
                Log.e("PKNewManager", "onJinShanPushEvent: STOP_ZUDUI_PK");
                break;
            case START_STREAM:
                // args[0] true means start. If the stream is already up, success is re-posted and
                // the method returns without a preview restart. Otherwise the countdown runs and
                // then the preview restarts.
                if ((Boolean)eventObj.getArgs()[0]) {
                    streamFailed = false;

                    if (streamReady) {
                        handler.obtainMessage(1, "start stream succ").sendToTarget();
                        return;
                    }
                    playCountdownAnimation();

                } else {
                    // A failed start is recorded and still restarts the preview below.
                    streamFailed = true;
                }
                restartPreview();
                break;
            case SET_MUTE_AUDIO: // 静音
                cameraView.setVideoMute(payload.isEnabled());
                break;
            case RESET_MIC_STATUS: // 重置麦位开关
                // args[0] reports the mic as on, so muting is its inverse.
                cameraView.setVideoMute(!(Boolean)eventObj.getArgs()[0]);
                break;
            case SET_CAMERA_MIRROR: // 镜像推流
                CameraManager.getInstance().setStreamFlipped(payload.isEnabled());
                break;
            case TOGGLE_TORCH: // 闪光灯
                CameraManager.getInstance().toggleTorch();
                break;
            case SWITCH_CAMERA: // 切换摄像头
                cameraView.renderer.updateSurface();
                break;
            case USE_FACE_UNITY_PROP: // 使用AR特效
                PipelineOptions value = (PipelineOptions) eventObj.getArgs()[0];
                int duration = (Integer) eventObj.getArgs()[1];
                // Unlike USE_FACE_UNITY_PROP_BY_ANCHOR, this applies the prop whatever the PK
                // failed state, and does not save it.
                cameraView.setSticker(value);
                playArAnimation(showActivity.getRoomId(), value.getBundle(),duration);
                break;
            case ERASE_FACE_UNITY_PROP:
                cameraView.renderer.pipeline.eraseProp((String) eventObj.getArgs()[0]);
                break;
            case SHOW_MAGIC_PROP:
                payload.getParams();
                break;
            case IS_PK_FAILED_STATE:
                // Read by applyFaceUnityProp to block anchor props while PK is lost.
                isPkFailed = (Boolean) eventObj.getArgs()[0];
                break;
            case USE_FACE_UNITY_PROP_BY_ANCHOR:
                applyFaceUnityProp((PipelineOptions) eventObj.getArgs()[0]);
                break;
            case CHANGE_LAYOUT_TO_PK_MODE:
                FrameLayout.LayoutParams pkLayoutLp = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
                int bitrate = (Integer) eventObj.getArgs()[0];
                // Unlike the beauty-event version, this does not change the corner radius or check
                // a link-mic flag.
                if(bitrate == 1) {  //PK模式
                    pkLayoutLp.topMargin = Utils.getCachedItemHeight();
                    pkLayoutLp.width = Utils.getScreenWidth() / 2;
                    pkLayoutLp.height = Utils.getPanelHeight();
                    cameraView.setLayoutParams(pkLayoutLp);
                }
                break;
            case CHANGE_LAYOUT_TO_FULL_SCREEN:   //全屏模式
                FrameLayout.LayoutParams frameLp = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
                frameLp.topMargin = 0;
                // Uses MATCH_PARENT rather than the measured screen size, and does not redraw
                // watermarks or corners.
                frameLp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                frameLp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                cameraView.setLayoutParams(frameLp);

                break;
            case ANCHOR_VIOLATIONS:  //主播违规
                Object[] args = eventObj.getArgs();
                int status = (int) args[0];
                int violationDuration = (int) args[1];
                // Statuses and durations that are zero or negative are ignored, so no mute or
                // timeout is scheduled.
                if (status > 0 && violationDuration > 0) {
                    handleAnchorViolation(status, violationDuration);
                }
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkVoiceSettingEvent(VolumeEvent e) {
        if (e == null) {
            return;
        }
        // Only volume-type events change the mic; the volume and target go to setMicMute as they
        // are.
        if(e.type.equals("IS_VOLUNE_TYPE")) {
            int volume = e.volume;
            cameraView.setMicMute(volume,e.target);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview restarts on every resume. Audio focus is requested only on the first one.
        cameraView.startPreview();
        resumed = true;
        if(audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if(audioFocusPending) {
            audioFocusPending = false;

            audioFocusListener = new AudioFocusListener();
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

    }
    /**
     * Outline provider that rounds the view's corners; a radius of 0 gives square corners.
     */
    private static class RoundOutlineProvider extends ViewOutlineProvider {
        private float radius;

        public RoundOutlineProvider(float radius) {
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            // The outline uses the view's visible size with its origin at 0,0. A fully visible
            // 1080x1920 view gets the rect (0,0,1080,1920). A view half off screen is outlined
            // only over its visible part.
            view.getGlobalVisibleRect(rect);
            Rect selfRect = new Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0);
            outline.setRoundRect(selfRect, radius);
        }
    }
}
