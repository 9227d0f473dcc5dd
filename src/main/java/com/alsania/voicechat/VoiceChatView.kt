/*
 * Drives a one-to-one audio or video call screen built on a ConstraintLayout. It starts local
 * capture in init, sends answer, cancel, refuse and finish POST requests to the backend, and calls
 * connectRtc once permissions pass to pull the remote stream into textureView. setCallData
 * supplies the peer and the call mode, then picks the calling or waiting button set from the value
 * IMManager.getUnreadLimit() returns. Two movable views trade places between full screen and a
 * small float, with isOrigin recording which is which and twelfthIcon showing an avatar over the
 * float. Push results come in through CameraPushListener and reach the main thread as a Handler
 * message, and the four request subscriptions share one CompositeDisposable that is disposed on
 * detach.
 */
package com.alsania.voicechat

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talrivan.live.R
import com.alsania.im.bean.VoiceChatInfoBean
import com.alsania.ui.BaseActivity
import com.alsania.utils.Utils
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import app.binding.LiveRoomBinding
import app.im.IMManager
import app.ImageUtils
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.CropTransformation
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import t6.AudioLevelInfo
import model.NetworkQuality
import model.MixApiConfig
import params.EmptyParams
import outline.OutlineUtils
import o6.CaptureSettings
import config.PushSchemeType
import stream.StreamType
import api.QualityListener
import com.blankj.utilcode.util.BarUtils
import stats.CallStats
import stats.GiftStats
import app.util.AppPrefs
import app.util.BaseMixApi
import util.DisplayUtils
import app.util.PermissionHelper
import app.util.TextFormatter2
import com.bumptech.glide.load.MultiTransformation
/**
 * Acting as its own OnClickListener lets one onClick dispatch every child registered in init.
 * Acting as QualityListener lets the camera view report remote camera status and network quality
 * once connectRtc registers it.
 */
class VoiceChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener,
    QualityListener {
    /**
     * Marks this side as the one that started the call. Combined with the IMManager counter, it
     * selects isSelfCalling or isIncomingCall. It also decides whether a push success sends
     * answerCall and which button a permission denial clicks.
     */
    private var isSelf = true
    /**
     * Chooses the "audio" or "video" path segment for every request and hides the camera button.
     * It also makes onRemoteCameraStatusUpdate ignore updates.
     */
    private var isAudio = true
    /**
     * Holds the peer's uid as text, set only when setCallData gets a non-null inner.
     * onNetworkQuality uses it to recognise the pulled stream.
     */
    private var remoteUid = ""
    /**
     * Inflating with this as parent attaches the layout directly under this view. Property
     * initializers and init run top to bottom, so anything init touches must be declared above it.
     */
    private val binding: LiveRoomBinding = LiveRoomBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Collects the Disposable of every POST request so onDetachedFromWindow can cancel the ones
     * still in flight.
     */
    private val disposables = CompositeDisposable()
    /**
     * True means bottomMovableView is the small float and topMovableView fills the screen, as
     * swapToOriginView sets them. False means the reverse. getFloatTx, getFloatTy and
     * updateMiniAvatar all branch on it.
     */
    private var isOrigin = true
    /**
     * Receives short status texts such as the microphone, speaker and camera results and network
     * warnings. Nothing is shown while it is unset.
     */
    private var toastCallback: ((String) -> Unit)? = null
    /**
     * Called when a request comes back with one of the two end-of-call flags, or when connectRtc
     * finds no room id.
     */
    private var hideAllCallback: (() -> Unit)? = null
    /**
     * Set when the push succeeds, and cleared by disconnectRtc and by hanging up. disconnectRtc
     * calls stopLinkMic only while this is true.
     */
    private var isPushing = false
    /**
     * True while the notice layer from showNotice is showing. Set back to false when that layer is
     * dismissed.
     */
    private var toastShown = false
    /**
     * Invoked with true just before a permission request starts and with false once it is granted.
     * It is not invoked on denial.
     */
    private var permissionCallback: ((Boolean) -> Unit)? = null

    /**
     * Runs on the main looper so the push result can touch views. what 1 is the same value as
     * MSG_WHAT_PUSH_SUCCESS. Returning false lets the Handler's own handleMessage run as well.
     * showTip also posts hideTipRunnable here, which is why onDetachedFromWindow clears this
     * handler.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        if (msg.what == 1) {
            Log.e(TAG, "MSG_WHAT_PUSH_SUCCESS: hadReceived = $hadReceived")
            // The callee sends answerCall once its own push succeeds. If setCallData passed
            // hadReceive = true, that one answer is skipped and the flag is reset, so a later push
            // success on the callee side would answer.
            if (!isSelf && !hadReceived) {
                answerCall()
            }
            if (hadReceived) {
                hadReceived = false
            }
            // Set for the caller and the callee alike, so a later disconnectRtc or hang-up will
            // stop the link.
            isPushing = true
        }
        false
    })
    /**
     * Declared below the handler because the lambda reads it only when a message arrives, which is
     * after construction.
     */
    private var hadReceived: Boolean = false

    /**
     * Every control is routed to onClick, then capture is configured and started, all before
     * setCallData has supplied the peer or the call mode.
     */
    init {
        binding.fourteenthIcon.setOnClickListener(this)
        binding.fifteenthIcon.setOnClickListener(this)
        binding.fourthIcon.setOnClickListener(this)
        binding.fifthIcon.setOnClickListener(this)
        binding.sixthIcon.setOnClickListener(this)
        binding.thirdIcon.setOnClickListener(this)
        binding.secondIcon.setOnClickListener(this)
        binding.badgeIcon.setOnClickListener(this)
        binding.bottomMovableView.setOnClickListener(this)
        binding.topMovableView.setOnClickListener(this)
        binding.contentLayout.setOnClickListener(this)
        binding.footerTextFive.setOnClickListener(this)
        // The selected states of fifthIcon (microphone) and secondIcon (camera) are the on/off
        // states that connectRtc, onClick and updateMiniAvatar read, so both start out as on.
        binding.fifthIcon.isSelected = true
        binding.secondIcon.isSelected = true
        binding.cameraView.setLiveMute(false)
        // The room id comes from IMManager.getBaseUrl() at construction time and may still be
        // empty here. connectRtc checks it again before pulling.
        binding.cameraView.startLive(context, MixApiConfig().apply {
            setRoomId(IMManager.getBaseUrl())
            setUserId(myId.toString())
            setToken(AppPrefs.getCurrentUser().getRtcToken())
            setScheme(PushSchemeType.SJPushSchemeType_CDN)
        })
        // The camera preview and the remote texture both get rounded corners with a radius of 10
        // scaled units, and content outside the outline is clipped.
        binding.cameraView.outlineProvider = OutlineUtils.RoundOutlineProvider(TextFormatter2.INSTANCE.toScaledValue(10))
        binding.cameraView.clipToOutline = true
        binding.textureView.outlineProvider = OutlineUtils.RoundOutlineProvider(TextFormatter2.INSTANCE.toScaledValue(10))
        binding.textureView.clipToOutline = true
        binding.cameraView.setVideoMute(false)
        binding.cameraView.setPushPaused(false)
        // The listener's onStreamResult is what posts the push-success message to handler.
        binding.cameraView.setSJStreamerMixApi(CameraPushListener(context))
        // 礼物面板高度和底部留白加上导航栏高度
        binding.chatGiftView.post {
            val chatGiftView = binding.chatGiftView
            chatGiftView.layoutParams = (chatGiftView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                height = DisplayUtils.dpToPx(380f) + BarUtils.getNavBarHeight()
            }
            chatGiftView.setPadding(0, 0, 0, BarUtils.getNavBarHeight())
        }
        // The gift view's callback clicks eleventhIcon, so it ends up in whatever listener the
        // owner passed to setMinimizeClick.
        binding.chatGiftView.setCallback {
            binding.eleventhIcon.performClick()
        }
        // 小头像跟随可拖动的小窗移动
        binding.bottomMovableView.setTransCallback { tx, ty ->
            binding.twelfthIcon.translationX = tx
            binding.twelfthIcon.translationY = ty
        }
        binding.topMovableView.setTransCallback { tx, ty ->
            binding.twelfthIcon.translationX = tx
            binding.twelfthIcon.translationY = ty
        }
        // topMovableView starts full size, so only bottomMovableView starts out movable.
        binding.topMovableView.enableMove = false
    }

    /**
     * An inner class so it can post to the enclosing view's handler.
     */
    inner class CameraPushListener(context: Context) : BaseMixApi(context) {
        /**
         * Only logs; nothing is released here.
         */
        override fun release() {
            Log.e(TAG, "onOpenCameraSuccess")
        }

        /**
         * Audio levels are ignored by this view.
         */
        override fun onAudioLevel(streamId: AudioLevelInfo?, opened: Boolean) {
        }

        /**
         * Reports whether the push started. On failure it only shows a toast, so isPushing stays
         * false and no answer is sent.
         */
        override fun onStreamResult(
            isOpenCam: Boolean,
            pushType: StreamType?,
            screenFps: Int,
            isHardWare: Boolean
        ) {
            Log.e(TAG, "startSuccess: pushType = ${pushType?.name}")
            if (!isOpenCam) {
                Utils.showToastDefault("网络错误，推流失败")
            } else {
                // Message.obtain reuses a pooled Message. The handler then runs the answer logic
                // on the main thread.
                handler.sendMessage(Message.obtain().apply {
                    what = MSG_WHAT_PUSH_SUCCESS
                })
            }
        }
    }

    /**
     * First sets the controls to a known start. Each one is changed only if it differs: microphone
     * on, sixthIcon unselected with its "off" text, camera on. The camera-view flags follow the
     * same mapping as onClick: setVideoMute(false) goes with the microphone on, setPushPaused gets
     * sixthIcon's new selected state, and setLiveMute(true) goes with the camera on.
     */
    private fun connectRtc() {
        if (!binding.fifthIcon.isSelected) {
            // 如果麦克风是静音的，则尝试取消静音
            binding.fifthIcon.isSelected = true
            binding.countText.text = "麦克风已开"
            binding.cameraView.setVideoMute(false)
        }
        if (binding.sixthIcon.isSelected) {
            binding.sixthIcon.isSelected = false
            binding.nameText.text = "扬声器已关"
            binding.cameraView.setPushPaused(false)
        }
        if (!binding.secondIcon.isSelected) {
            // 如果摄像头是关闭的
            binding.secondIcon.isSelected = true
            binding.titleText.text = "摄像头已开"
            binding.cameraView.setLiveMute(true)

        }

        // Set to true before every connect attempt. disconnectRtc sets the same value.
        CaptureSettings.streamEnabled = true

        // Registered here and removed again in onDetachedFromWindow, so camera-status and quality
        // callbacks only arrive after a connect.
        binding.cameraView.setQualityListener(this)

        // Without a room id nothing is pulled. The user sees a tip and the owner is told to hide
        // everything.
        if (IMManager.getBaseUrl().isEmpty()) {
            showTip("通话状态异常,1v1私聊房间号为空,请重新发起或接听.")
            Log.e(TAG, "connectRTC")

            hideAllCallback?.invoke()
        } else {
            // Tearing down first means a repeated connect stops any link still marked as pushing
            // before starting the pull again.
            disconnectRtc()
            Log.e(
                TAG,
                "connectRTC: startChatRTC myId = ${myId} bizId = ${IMManager.getBaseUrl()} isAudio = $isAudio"
            )

            // The first argument is the local id plus "_live"; for example, uid 42 gives
            // "42_live". The second is channelId. The two branches differ only in the boolean:
            // false for audio, true for video.
            if (isAudio) {
                // 音频模式
                binding.cameraView.startRemoteView(
                    "${myId}" + "_live", channelId,
                    false,
                binding.textureView
            )
            } else {
                binding.cameraView.startRemoteView(
                    "${myId}" + "_live",channelId,
                    true,
                    binding.textureView,
                )
            }
        }
    }

    /**
     * The prefix comes from IMManager.isEnable(), not from the local isAudio flag. The two are
     * set from different places.
     */
    private val channelId: String
        get() = if (IMManager.isEnable()) {
            "TalkAudio_" + IMManager.getBaseUrl()
        } else {
            "TalkVideo_" + IMManager.getBaseUrl()
        }

    /**
     * Public, so the owner can stop the link too. stopLinkMic runs only if a push succeeded since
     * the last disconnect, and the flag is cleared either way.
     */
    fun disconnectRtc() {
        Log.e(TAG, "disconnectRTC: isPushing = $isPushing")
        if (isPushing) {
            binding.cameraView.stopLinkMic()
        }

        CaptureSettings.streamEnabled = true

        isPushing = false
    }

    /**
     * Used by restoreView to collapse the call screen. It shows dividerView, hides the peer info
     * and call buttons, shrinks bottomMovableView to one scaled pixel, zeroes every translation
     * and turns off dragging on both movable views.
     */
    private fun resetViewState() {
        binding.dividerView.visibility = VISIBLE
        binding.ninthIcon.visibility = GONE
        binding.tenthIcon.visibility = GONE
        binding.eighthIcon.visibility = GONE
        binding.timeText.visibility = GONE
        binding.statusText.visibility = GONE
        binding.bottomMovableView.layoutParams = get1pxLP()
        binding.bottomMovableView.translationX = 0f
        binding.bottomMovableView.translationY = 0f
        binding.bottomMovableView.enableMove = false
        binding.topMovableView.translationX = 0f
        binding.topMovableView.translationY = 0f
        binding.topMovableView.enableMove = false
        binding.twelfthIcon.translationX = 0f
        binding.twelfthIcon.translationY = 0f
        binding.lantaVanText.visibility = GONE
        binding.fifthIcon.visibility = GONE
        binding.sixthIcon.visibility = GONE
        binding.secondIcon.visibility = GONE
        binding.thirdIcon.visibility = GONE
        binding.fourthIcon.visibility = GONE
        // overlayLayout and chatGiftView get a translationY of -1, the same value that onClick and
        // resetToInitialState assign.
        binding.overlayLayout.translationY = -1f
        binding.eleventhIcon.visibility = GONE
        binding.chatGiftView.translationY = -1f
    }

    /**
     * Reverses resetViewState. bottomMovableView fills the screen, and topMovableView becomes the
     * draggable float at the given offset with twelfthIcon moved to match. A translationZ of -5
     * scaled units sits above -8, so the float is drawn over the full-screen view.
     */
    private fun showFloatingViews(currentTX: Float, currentTY: Float) {
        binding.dividerView.visibility = GONE
        binding.ninthIcon.visibility = VISIBLE
        binding.tenthIcon.visibility = VISIBLE
        binding.eighthIcon.visibility = VISIBLE
        binding.timeText.visibility = VISIBLE
        binding.statusText.visibility = VISIBLE
        binding.bottomMovableView.layoutParams = getLargeLP()
        binding.bottomMovableView.translationX = 0f
        binding.bottomMovableView.translationY = 0f
        binding.bottomMovableView.translationZ = -TextFormatter2.INSTANCE.toScaledValue(8).toFloat()
        binding.bottomMovableView.enableMove = false
        binding.topMovableView.layoutParams = getMiniFloatLP()
        binding.topMovableView.translationX = currentTX
        binding.topMovableView.translationY = currentTY
        binding.topMovableView.translationZ = -TextFormatter2.INSTANCE.toScaledValue(5).toFloat()
        binding.topMovableView.enableMove = true
        binding.twelfthIcon.translationX = currentTX
        binding.twelfthIcon.translationY = currentTY
        binding.lantaVanText.visibility = VISIBLE
        binding.fifthIcon.visibility = VISIBLE
        binding.sixthIcon.visibility = VISIBLE
        binding.secondIcon.visibility = VISIBLE
        binding.thirdIcon.visibility = VISIBLE
        binding.fourthIcon.visibility = VISIBLE
        binding.eleventhIcon.visibility = VISIBLE
    }

    /**
     * Posts to "v2/social/<audio|video>/<room id>/cancel" with empty params; for example, an audio
     * call in room "abc" posts "v2/social/audio/abc/cancel". Flag -1680005 or -1680004 stops the
     * ring at once and, after 1000 ms, shows the result and hides everything. Flag 0 does nothing,
     * and any other flag only shows the result.
     */
    private fun cancelCall() {
        val url = if (isAudio) {
            String.format("v2/social/audio/%s/cancel", IMManager.getBaseUrl())
        } else {
            String.format("v2/social/video/%s/cancel", IMManager.getBaseUrl())
        }
        RequestManager.sendJavaPostRequest(url, EmptyParams.create())
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(flag: Int, result: String?, baseResp: BaseResp?) {
                    when (flag) {
                        -1680005, -1680004 -> {
                            // This uses the view's own postDelayed, not handler, so removing the
                            // handler's callbacks does not affect it.
                            postDelayed({
                                showTip(result)
                                Log.e(TAG, "onResponseFinish: cancel")
                                hideAllCallback?.invoke()
                            }, 1000)
                            VoiceChatFloatWindow.Companion().stopRing()
                        }

                        0 -> {
                        }

                        else -> {
                            showTip(result)
                        }
                    }
                }

                // Registering the Disposable lets onDetachedFromWindow cancel the request. super
                // still runs, so the base observer sees the subscription.
                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                    disposables.add(d)
                    super.onSubscribe(d)
                }
            })
    }

    /**
     * Called from the handler when the callee's push succeeds. It uses the same URL pattern and
     * flag handling as cancelCall, except that the ring stops inside the delayed block.
     */
    private fun answerCall() {
        val url = if (isAudio) {
            String.format("v2/social/audio/%s/answer", IMManager.getBaseUrl())
        } else {
            String.format("v2/social/video/%s/answer", IMManager.getBaseUrl())
        }
        RequestManager.sendJavaPostRequest(url, EmptyParams.create())
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(flag: Int, result: String?, bean: BaseResp?) {
                    when (flag) {
                        -1680005, -1680004 -> {
                            postDelayed({
                                showTip(result)
                                VoiceChatFloatWindow.Companion().stopRing()
                                Log.e(TAG, "onResponseFinish: receive")
                                hideAllCallback?.invoke()
                            }, 1000)
                        }

                        0 -> {
                        }

                        else -> {
                            showTip(result)
                        }
                    }

                }

                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                    disposables.add(d)
                    super.onSubscribe(d)
                }
            })
    }

    /**
     * These three flags read IMManager.getUnreadLimit() each time they are accessed, so they
     * follow IMManager rather than any state stored here. With value 1000, isSelf alone decides
     * between incoming and self-calling.
     */
    private val isIncomingCall: Boolean
        get() = IMManager.getUnreadLimit() == 1000 && !isSelf

    private val isSelfCalling: Boolean
        get() = isSelf && IMManager.getUnreadLimit() == 1000

    /**
     * The value 1004 counts as in-call whichever side started the call.
     */
    private val isInCallState: Boolean
        get() = IMManager.getUnreadLimit() == 1004

    /**
     * Sent after the user declines, and also when a callee denies permissions, through the
     * fifteenthIcon click. The flag handling matches answerCall.
     */
    private fun refuseCall() {
        val url = if (isAudio) {
            String.format("v2/social/audio/%s/refuse", IMManager.getBaseUrl())
        } else {
            String.format("v2/social/video/%s/refuse", IMManager.getBaseUrl())
        }
        RequestManager.sendJavaPostRequest(url, EmptyParams.create())
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(flag: Int, result: String?, bean: BaseResp?) {
                    when (flag) {
                        -1680005, -1680004 -> {
                            postDelayed({
                                showTip(result)
                                VoiceChatFloatWindow.Companion().stopRing()
                                Log.e(TAG, "onResponseFinish: reject")
                                hideAllCallback?.invoke()
                            }, 1000)
                        }

                        0 -> {
                        }

                        else -> {
                            showTip(result)
                        }
                    }
                }

                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                    disposables.add(d)
                    super.onSubscribe(d)
                }
            })
    }

    /**
     * Stores hadReceive and the permission callback, fills in the peer's avatar and name, then
     * stores isSelf and isAudio. Only after that does it set the camera preview and button layout,
     * so those steps read the new values.
     */
    fun setCallData(
        inner: VoiceChatInfoBean.Inner?,
        isSelf: Boolean,
        isAudio: Boolean,
        hadReceive: Boolean = false,
        permCallback: ((Boolean) -> Unit)? = null
    ) {
        Log.e(TAG, "setData: isSelf = $isSelf hadReceived = $hadReceive")
        this.hadReceived = hadReceive
        this.permissionCallback = permCallback
        if (inner != null) {
            remoteUid = inner.uid.toString()
            binding.chatGiftView.setTUid(remoteUid)
            // The 10 ms delay gives ninthIcon a chance to be measured, so the crop can match its
            // size. The avatar is then center-cropped and blurred with radius 25 as a background.
            binding.ninthIcon.postDelayed({
                val multi = MultiTransformation(
                    CropTransformation(
                        binding.ninthIcon.measuredWidth,
                        binding.ninthIcon.measuredHeight,
                        CropTransformation.CropType.CENTER
                    ),
                    BlurTransformation(25)
                )
                Glide.with(this@VoiceChatView)
                    .load(inner.avatar)
                    .apply(RequestOptions.bitmapTransform(multi))
                    .into(binding.ninthIcon)
            }, 10)
            // A null avatar is stored as an empty string for later updateMiniAvatar calls.
            remoteAvatar = inner.avatar ?: ""
            ImageUtils.loadCircleImageFromView(inner.avatar, binding.eighthIcon)
            binding.timeText.text = inner.nickname
        }
        this.isSelf = isSelf
        this.isAudio = isAudio

        // Audio calls hide the preview, set the camera text to off and make topMovableView
        // INVISIBLE, which keeps its layout space but draws nothing.
        if (isAudio) {
            binding.cameraView.visibility = GONE
            binding.cameraView.setLiveMute(false)

            binding.titleText.text = "摄像头已关"
            binding.topMovableView.visibility = INVISIBLE
        } else {
            // The preview is shown only when the camera button is on and the CAMERA permission is
            // already granted. Otherwise the preview is hidden with setLiveMute(false).
            if (binding.secondIcon.isSelected && (context.checkSelfPermission(
                    Manifest.permission.CAMERA
                )
                        == PackageManager.PERMISSION_GRANTED)
            ) {
                binding.cameraView.visibility = VISIBLE
                binding.cameraView.setLiveMute(true)
            } else {
                binding.cameraView.visibility = GONE
                binding.cameraView.setLiveMute(false)
            }

            Log.e(TAG, "setData: binding.secondIcon.isSelected = ${binding.secondIcon.isSelected}")
            Log.e(TAG, "setData: binding.cameraView.visibility = ${binding.cameraView.visibility}")
            binding.titleText.text = "摄像头已开"
            binding.topMovableView.visibility = VISIBLE
        }

        // The self-calling and in-call states both use the calling layout, and an incoming call
        // uses the waiting layout. Any other counter value leaves the buttons as they are.
        if (isSelfCalling) {
            showCallingStatus()
        } else if (isInCallState) {
            showCallingStatus()
        } else if (isIncomingCall) {
            showWaitingStatus()
        }
    }

    /**
     * statusText always gets the time. lantaVanText shows it only in a video call whose state is
     * not StateMiniVideo.
     */
    fun setTimeCount(time: String, videoChatState: VoiceChatService.VCVState) {
        Log.e(TAG, "setTimeCount: time = $time, videoChatState = $videoChatState")
        binding.statusText.text = time
        if (isAudio) {
            binding.lantaVanText.visibility = GONE
        } else {
            if (videoChatState == VoiceChatService.VCVState.StateMiniVideo) {
                binding.lantaVanText.visibility = GONE
            } else {
                binding.lantaVanText.visibility = VISIBLE
                binding.lantaVanText.text = time
            }
        }
    }

    /**
     * Only one countdown runs at a time, because showNotice and onDetachedFromWindow cancel the
     * previous job.
     */
    private var countdownJob: Job? = null
    /**
     * Blocks dismissing the notice in onClick while a countdown is still running.
     */
    private var canDismissNotice = true
    /**
     * Holds the last remote camera status from onRemoteCameraStatusUpdate. It starts at 0 and
     * resetToInitialState sets it to -1, a value that makes updateMiniAvatar leave the remote-side
     * avatar alone.
     */
    private var targetCameraStatus: Int = 0

    // 显示提示弹层，duration 不为 0 时倒计时结束后才可关闭
    fun showNotice(content: String, duration: Int, isVideoIllegal: Boolean = false) {
        // Cancelling first stops an older countdown from making a new notice dismissible too
        // early. A translationZ of 10 raises fourthIcon while the notice is up.
        countdownJob?.cancel()
        binding.contentLayout.visibility = View.VISIBLE
        binding.fourthIcon.translationZ = 10f
        binding.footerTextFour.text = content
        toastShown = true

        // Does the same as turning the camera off in onClick, but skips setLiveMute's pairing with
        // the camera-view flag order there. It also reports the reason through toastCallback.
        if (isVideoIllegal) {
            // 关闭摄像头
            binding.secondIcon.isSelected = false
            binding.titleText.text = "摄像头已关"
            binding.cameraView.visibility = View.GONE
            binding.cameraView.setLiveMute(false)
            binding.lantaVanText.visibility = GONE
            toastCallback?.invoke("视频违规，摄像头自动关闭。")
            updateMiniAvatar()
        }

        // A duration of 0 makes the notice dismissible at once. Any other value blocks dismissal
        // until startCountdown finishes.
        if (duration == 0) {
            canDismissNotice = true
        } else {
            canDismissNotice = false
            startCountdown(duration)
        }
    }

    /**
     * Runs on the main dispatcher. With duration 3, the label reads 3S, 2S and 1S one second
     * apart, then the plain label appears and dismissal is allowed after about 3 s. A negative
     * duration never reaches zero, so the loop runs until the job is cancelled.
     */
    private fun startCountdown(duration: Int) {
        var remain = duration
        countdownJob = MainScope().launch {
            while (isActive && remain != 0) {
                binding.footerTextFive.text = "我已知晓(${remain}S)"
                // If the job is cancelled, delay throws CancellationException, so the reset lines
                // after the loop run only when the count reaches zero.
                delay(1000L)
                remain--
            }
            binding.footerTextFive.text = "我已知晓"
            canDismissNotice = true
        }
    }

    /**
     * The two checks are independent. In-call shows thirdIcon with the hang-up label, and
     * self-calling shows the cancel label with a connecting status.
     */
    fun showCallingStatus() {
        setCallButtonsVisibility(View.VISIBLE)
        setMiniButtonsVisibility(View.GONE)
        if (isInCallState) {
            binding.priceText.text = "挂断"
            binding.thirdIcon.visibility = View.VISIBLE
        } else {
            binding.thirdIcon.visibility = View.GONE
        }
        if (isSelfCalling) {
            binding.priceText.text = "取消"
            binding.statusText.text = "对方连接中..."
        }
    }

    /**
     * Swaps to the two mini buttons used for an incoming call and sets the waiting texts. It does
     * nothing beyond the visibility changes unless isIncomingCall holds.
     */
    private fun showWaitingStatus() {
        setCallButtonsVisibility(View.GONE)
        setMiniButtonsVisibility(View.VISIBLE)
        if (isIncomingCall) {
            binding.priceText.text = "取消"
            binding.statusText.text = "等待连接中..."
        }
    }

    /**
     * secondIcon stays hidden in audio calls whatever visibility is passed in.
     */
    private fun setCallButtonsVisibility(visibility: Int) {
        binding.fifthIcon.visibility = visibility
        binding.sixthIcon.visibility = visibility
        binding.fourthIcon.visibility = visibility
        if (isAudio) {
            binding.secondIcon.visibility = View.GONE
        } else {
            binding.secondIcon.visibility = visibility
        }
    }

    private fun setMiniButtonsVisibility(visibility: Int) {
        binding.fourteenthIcon.visibility = visibility
        binding.fifteenthIcon.visibility = visibility
    }

    private fun swapToMiniView() {
        // The float position is read before isOrigin changes, because getFloatTx and getFloatTy
        // pick the view by isOrigin. The small float keeps its place across the swap.
        val currentTX = getFloatTx()
        val currentTY = getFloatTy()
        Log.e(
            TAG,
            "toAnotherView: currTX = $currentTX, currTY = $currentTY, before isOrigin = $isOrigin, after isOrigin = false"
        )
        isOrigin = false
        binding.topMovableView.layoutParams = getMiniFloatLP()
        binding.topMovableView.translationX = currentTX
        binding.topMovableView.translationY = currentTY
        binding.topMovableView.translationZ = -TextFormatter2.INSTANCE.toScaledValue(5).toFloat()
        binding.topMovableView.enableMove = true

        binding.bottomMovableView.layoutParams = getLargeLP()
        binding.bottomMovableView.translationX = 0f
        binding.bottomMovableView.translationY = 0f
        binding.bottomMovableView.translationZ = -TextFormatter2.INSTANCE.toScaledValue(8).toFloat()
        binding.bottomMovableView.enableMove = false

        // Shown when the remote camera is off. updateMiniAvatar just below makes the final
        // decision, based on textureView.
        if (targetCameraStatus == 1) {
            binding.twelfthIcon.visibility = VISIBLE
        }

        updateMiniAvatar()
    }

    /**
     * Mirror of swapToMiniView. It reads the float position first, then makes bottomMovableView
     * the draggable float at that spot and topMovableView full screen.
     */
    private fun swapToOriginView() {
        val currentTX = getFloatTx()
        val currentTY = getFloatTy()
        Log.e(
            TAG,
            "toOriginView : currTX = $currentTX, currTY = $currentTY, before isOrigin = $isOrigin, after isOrigin = true"
        )
        isOrigin = true
        // bottom view
        binding.bottomMovableView.layoutParams = getMiniFloatLP()
        binding.bottomMovableView.translationX = currentTX
        binding.bottomMovableView.translationY = currentTY
        binding.bottomMovableView.translationZ = -TextFormatter2.INSTANCE.toScaledValue(5).toFloat()
        binding.bottomMovableView.enableMove = true
        // top view
        binding.topMovableView.layoutParams = getLargeLP()
        binding.topMovableView.translationX = 0f
        binding.topMovableView.translationY = 0f
        binding.topMovableView.translationZ = -TextFormatter2.INSTANCE.toScaledValue(8).toFloat()
        binding.topMovableView.enableMove = false

        updateMiniAvatar()
    }

    private var remoteAvatar = ""
    /**
     * When isOrigin is true, it loads the local avatar and shows it only while the local camera
     * button is off. Otherwise it loads remoteAvatar and hides it for status 0, or shows it for
     * status 1 only while textureView is gone. Any other status, such as -1 after a reset, leaves
     * the visibility unchanged.
     */
    private fun updateMiniAvatar() {
        Log.e(
            TAG,
            "considerShowMiniAvatar: isOrigin = $isOrigin, targetCameraStatus = $targetCameraStatus, binding.textureView.visibility = ${binding.textureView.visibility}"
        )
        if (isOrigin) {
            ImageUtils.loadCircleImageFromView(myAvatar, binding.twelfthIcon)
            if (binding.secondIcon.isSelected) {
                // 自己开了摄像头
                binding.twelfthIcon.visibility = GONE
            } else {
                // 自己关了摄像头
                binding.twelfthIcon.visibility = VISIBLE
            }
        } else {
            ImageUtils.loadCircleImageFromView(remoteAvatar, binding.twelfthIcon)
            if (targetCameraStatus == 0) {
                // 对方开了摄像头,不显示小头像
                binding.twelfthIcon.visibility = GONE
            } else if (targetCameraStatus == 1) {
                // 对方关了摄像头,画面不显示时显示小头像
                if (binding.textureView.visibility == GONE) {
                    binding.twelfthIcon.visibility = VISIBLE
                } else {
                    binding.twelfthIcon.visibility = GONE
                }
            }
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            // Each of these ids is gated by one movable view's enableMove. Only a tap on whichever
            // view is currently the draggable float swaps the layout, and a tap on the full-screen
            // one returns early.
            R.id.aq, R.id.Zp -> {
                if (v.id == R.id.aq) {
                    if (!binding.bottomMovableView.enableMove) {
                        return
                    }
                } else if (v.id == R.id.Zp) {
                    if (!binding.topMovableView.enableMove) {
                        return
                    }
                }

                if (isOrigin) {
                    swapToMiniView()
                } else {
                    swapToOriginView()
                }
            }

            // Stops the ring, then enters the permission flow, which ends in connectRtc once
            // access is granted.
            R.id.kc -> {
                VoiceChatFloatWindow.Companion().stopRing()
                checkPermissionsAndStart()
            }

            // The statistic is chosen by IMManager.isEnable(), not by isAudio, before the refuse
            // request is sent.
            R.id.lc -> {
                VoiceChatFloatWindow.Companion().stopRing()
                if (IMManager.isEnable()) {
                    CallStats.audioRefused()
                } else {
                    CallStats.videoRefused()
                }
                refuseCall()
            }

            // While a countdown runs, taps are ignored and the notice stays up.
            R.id.XH -> {
                if (canDismissNotice) {
                    binding.contentLayout.visibility = View.GONE
                    binding.fourthIcon.translationZ = 0f
                    toastShown = false
                }
            }

            R.id.da -> {
                binding.overlayLayout.translationY = -1f
            }

            R.id.z8 -> {
                onCallButtonClick()
            }

            // The old selected state decides the new text, and it is passed to setVideoMute, so
            // turning the microphone off passes true.
            R.id.A8 -> {
                val isSelected = binding.fifthIcon.isSelected
                binding.fifthIcon.isSelected = !isSelected
                if (isSelected) {
                    binding.countText.text = "麦克风已关"
                } else {
                    binding.countText.text = "麦克风已开"
                }
                binding.cameraView.setVideoMute(isSelected)

                toastCallback?.invoke(binding.countText.text.toString())
            }

            // sixthIcon's new selected state is passed to setPushPaused. For example, going from
            // selected to unselected passes false and shows the "off" text.
            R.id.B8 -> {
                val isSelected = binding.sixthIcon.isSelected
                binding.sixthIcon.isSelected = !isSelected
                if (isSelected) {
                    binding.nameText.text = "扬声器已关"
                } else {
                    binding.nameText.text = "扬声器已开"
                }
                binding.cameraView.setPushPaused(!isSelected)
                toastCallback?.invoke(binding.nameText.text.toString())
            }

            // setLiveMute gets the camera button's new state. updateMiniAvatar follows because the
            // local avatar depends on whether the camera is on.
            R.id.x8 -> {
                val isSelected = binding.secondIcon.isSelected
                binding.secondIcon.isSelected = !isSelected
                if (isSelected) {
                    binding.titleText.text = "摄像头已关"
                    binding.cameraView.visibility = GONE
                    binding.lantaVanText.visibility = GONE
                } else {
                    binding.titleText.text = "摄像头已开"
                    binding.cameraView.visibility = VISIBLE
                    binding.lantaVanText.visibility = VISIBLE
                }

                binding.cameraView.setLiveMute(!isSelected)
                toastCallback?.invoke(binding.titleText.text.toString())
                updateMiniAvatar()
            }

            R.id.y8 -> {
                GiftStats.giftClicked()
                binding.chatGiftView.showGiftUI(true)
            }
        }
    }

    /**
     * Starts from showMiniWithPosition with the default offsets, then puts bottomMovableView back
     * as the draggable float at scaled (319, 120) with topMovableView full screen. It also clears
     * the remote camera state and avatar, and hides the preview, remote texture and notice.
     */
    fun resetToInitialState() {
        showMiniWithPosition()
        binding.contentLayout.visibility = GONE
        binding.fourthIcon.translationZ = 0f
        binding.thirdIcon.visibility = GONE
        binding.cameraView.visibility = GONE
        isOrigin = true
        targetCameraStatus = -1
        remoteAvatar = ""
        // A value of -1 is ConstraintLayout.LayoutParams.UNSET, so the view has no vertical
        // constraints and its translation alone places it.
        binding.bottomMovableView.layoutParams = ConstraintLayout.LayoutParams(
            TextFormatter2.INSTANCE.toScaledValue(112),
            TextFormatter2.INSTANCE.toScaledValue(200)
        ).apply {
            topToTop = -1
            bottomToBottom = -1
        }
        // Translations are posted so they apply after the new layout params have taken effect.
        binding.bottomMovableView.post {
            binding.bottomMovableView.translationX = TextFormatter2.INSTANCE.toScaledValue(319).toFloat()
            binding.bottomMovableView.translationY = TextFormatter2.INSTANCE.toScaledValue(120).toFloat()
            binding.bottomMovableView.translationZ = -TextFormatter2.INSTANCE.toScaledValue(5).toFloat()
        }
        binding.bottomMovableView.enableMove = true

        // twelfthIcon is given the same size and offset as the float, so it starts exactly over
        // it.
        binding.twelfthIcon.layoutParams = ConstraintLayout.LayoutParams(
            TextFormatter2.INSTANCE.toScaledValue(112),
            TextFormatter2.INSTANCE.toScaledValue(200)
        ).apply {
            topToTop = -1
            bottomToBottom = -1
        }
        binding.twelfthIcon.translationX = TextFormatter2.INSTANCE.toScaledValue(319).toFloat()
        binding.twelfthIcon.translationY = TextFormatter2.INSTANCE.toScaledValue(120).toFloat()
        binding.twelfthIcon.visibility = GONE

        binding.topMovableView.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        ).apply {
            topToTop = -1
            bottomToBottom = -1
        }
        binding.topMovableView.post {
            binding.topMovableView.translationX = 0f
            binding.topMovableView.translationY = 0f
            binding.topMovableView.translationZ = -TextFormatter2.INSTANCE.toScaledValue(8).toFloat()
        }
        binding.topMovableView.enableMove = false

        binding.textureView.visibility = GONE
        binding.lantaVanText.visibility = GONE
        binding.overlayLayout.translationY = -1f
        binding.chatGiftView.translationY = -1f
    }

    /**
     * Returns a fresh 1x1 scaled-unit instance on each call, so views never share one LayoutParams
     * object.
     */
    private fun get1pxLP(): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(
            TextFormatter2.INSTANCE.toScaledValue(1),
            TextFormatter2.INSTANCE.toScaledValue(1)
        ).apply {
            topToTop = -1
            bottomToBottom = -1
        }
    }

    private fun getLargeLP(): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        ).apply {
            topToTop = -1
            bottomToBottom = -1
        }
    }

    /**
     * The float size is 112x200 scaled units, the same size resetToInitialState builds inline.
     */
    private fun getMiniFloatLP(): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(
            TextFormatter2.INSTANCE.toScaledValue(112),
            TextFormatter2.INSTANCE.toScaledValue(200)
        ).apply {
            topToTop = -1
            bottomToBottom = -1
        }
    }

    /**
     * The listener goes on dividerView, the same view delegateView exposes.
     */
    fun setDelegateClick(clickListener: OnClickListener?) {
        binding.dividerView.setOnClickListener(clickListener)
    }

    fun setHideAllCallback(callback: () -> Unit) {
        this.hideAllCallback = callback
    }

    fun setMinimizeClick(l: OnClickListener) {
        binding.eleventhIcon.setOnClickListener(l)
    }

    /**
     * If needed, it first swaps so that topMovableView becomes the float, then collapses the
     * screen with resetViewState.
     */
    fun restoreView() {
        if (isOrigin) {
            swapToMiniView()
        }
        resetViewState()
    }

    val delegateView: View
        get() = binding.dividerView

    /**
     * Clears queued push-success and tip-hide work, cancels requests in flight, stops any link,
     * cancels the countdown and unregisters the quality listener. A disposed CompositeDisposable
     * disposes any later additions at once, so requests started after a re-attach are cancelled
     * immediately.
     */
    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null) // 防止内存泄漏
        disposables.dispose()
        disconnectRtc()
        countdownJob?.cancel()
        binding.cameraView.setQualityListener(null)
        super.onDetachedFromWindow()
    }

    /**
     * Reads the current user on every access, so a changed login is picked up without
     * reinitialising.
     */
    private val myAvatar: String
        get() = AppPrefs.getCurrentUser().getAvatar()

    private val myId: Int
        get() = AppPrefs.getCurrentUser().getUid()

    /**
     * Reads the translation of the current float, bottomMovableView when isOrigin is true and
     * topMovableView otherwise. A value of 0 is treated as not yet placed and replaced by scaled
     * 319, so a float dragged to exactly x = 0 reports 319.
     */
    fun getFloatTx(): Float {
        val tx =
            if (isOrigin) binding.bottomMovableView.translationX else binding.topMovableView.translationX
        return if (tx == 0f) TextFormatter2.INSTANCE.toScaledValue(319).toFloat() else tx
    }

    /**
     * Same rule on the y axis: a translation of 0 is reported as scaled 120.
     */
    fun getFloatTy(): Float {
        val ty =
            if (isOrigin) binding.bottomMovableView.translationY else binding.topMovableView.translationY
        return if (ty == 0f) TextFormatter2.INSTANCE.toScaledValue(120).toFloat() else ty
    }

    /**
     * A null or 0 argument falls back to the default offset of scaled 319 or 120. For example,
     * showMiniWithPosition(0, 50) places the float at (319 scaled, 50).
     */
    fun showMiniWithPosition(defaultTx: Int? = null, defaultTy: Int? = null) {
        val currentTX = if (defaultTx == null || defaultTx == 0) {
            TextFormatter2.INSTANCE.toScaledValue(319)
        } else {
            defaultTx
        }
        val currentTY = if (defaultTy == null || defaultTy == 0) {
            TextFormatter2.INSTANCE.toScaledValue(120)
        } else {
            defaultTy
        }
        showFloatingViews(currentTX.toFloat(), currentTY.toFloat())
    }

    /**
     * Uses the top activity if it is a FragmentActivity, otherwise the home activity. If neither
     * exists, only a toast appears and no connection is made.
     */
    fun checkPermissionsAndStart() {
        val activity = BaseActivity.getTopActivity()
        val fragmentActivity = activity as? FragmentActivity
        val baseActivity = fragmentActivity ?: BaseActivity.getHomeActivity()

        baseActivity?.also {
            if (isAudio) {
                // 音频通话：只需要录音权限
                if (it.checkSelfPermission(Manifest.permission.RECORD_AUDIO) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    // On denial, performClick runs that button's onClick branch as if the user had
                    // tapped it. That is fourthIcon for the caller and fifteenthIcon for the
                    // callee, and a toast explains the automatic cancel or refusal.
                    permissionCallback?.invoke(true)
                    PermissionHelper.INSTANCE.requestRecordAudio(it, "语音通话需要您的麦克风权限", {
                            permissionCallback?.invoke(false)
                            connectRtc()
                        }, {
                            if (isSelf) {
                                binding.fourthIcon.performClick()
                                Utils.showToastDefault("无法获取麦克风权限，已自动取消")
                            } else {
                                binding.fifteenthIcon.performClick()
                                Utils.showToastDefault("无法获取麦克风权限，已自动拒绝")
                            }
                        })
                } else {
                    connectRtc()
                }
            } else {
                // 视频通话：需要录音和摄像头权限
                val hasMicPermission =
                    it.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                val hasCameraPermission =
                    it.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

                if (hasMicPermission && hasCameraPermission) {
                    connectRtc()
                } else {
                    // The preview stays hidden while permissions are pending and is shown again
                    // only in the grant callback.
                    binding.cameraView.visibility = GONE // 没有摄像头权限直接不显示
                    permissionCallback?.invoke(true)
                    PermissionHelper.requestCameraAndMic(it, "视频通话需要摄像头，以及录音权限。", {
                            permissionCallback?.invoke(false)
                            connectRtc()
                            binding.cameraView.visibility = VISIBLE
                            binding.cameraView.setLiveMute(true)
                        }, {
                            if (isSelf) {
                                binding.fourthIcon.performClick()
                                Utils.showToastDefault("无法获取麦克风和摄像头权限，已自动取消")
                            } else {
                                binding.fifteenthIcon.performClick()
                                Utils.showToastDefault("无法获取麦克风和摄像头权限，已自动拒绝")
                            }
                        })
                }
            }
        } ?: Utils.showToastDefault("星云APP发生异常，无法接听语音/视频通话，请重新启动APP")
    }

    /**
     * In a call, it sends the finish request and stops the link right away without waiting for the
     * response. While self-calling, it sends cancel instead. In any other state, the click does
     * nothing.
     */
    fun onCallButtonClick() {
        if (isInCallState) {
            hangupCall()
            binding.cameraView.stopLinkMic()
            isPushing = false
            return
        }
        if (isSelfCalling) {
            cancelCall()
        }
    }

    /**
     * Posts to the "finish" path and handles flags the same way as answerCall.
     */
    private fun hangupCall() {
        val url = if (isAudio) {
            String.format("v2/social/audio/%s/finish", IMManager.getBaseUrl())
        } else {
            String.format("v2/social/video/%s/finish", IMManager.getBaseUrl())
        }
        RequestManager.sendJavaPostRequest(url, EmptyParams.create())
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(flag: Int, result: String?, bean: BaseResp?) {
                    when (flag) {
                        -1680005, -1680004 -> {
                            postDelayed({
                                showTip(result)
                                VoiceChatFloatWindow.Companion().stopRing()
                                Log.e(TAG, "onResponseFinish: hangup")
                                hideAllCallback?.invoke()
                            }, 1000)
                        }

                        0 -> {
                        }

                        else -> {
                            showTip(result)
                        }
                    }
                }

                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                    disposables.add(d)
                    super.onSubscribe(d)
                }
            })
    }

    /**
     * Lets the owner set the push state directly. This changes whether disconnectRtc will call
     * stopLinkMic.
     */
    fun setPushing(pushing: Boolean) {
        this.isPushing = pushing
    }

    fun isPushing(): Boolean {
        return isPushing
    }

    fun setToastCallback(toastCallback: (String) -> Unit) {
        this.toastCallback = toastCallback
    }

    /**
     * Ignores null ids and audio calls. Only stream ids containing IMManager.getUserId() count.
     * Status 0 shows textureView and any other value hides it, and the status is stored for
     * updateMiniAvatar.
     */
    override fun onRemoteCameraStatusUpdate(
        streamId: String?,
        status: Int
    ) {
        Log.e(
            TAG,
            "onRemoteCameraStatusUpdate: streamID = $streamId, status = $status"
        )
        if (streamId == null) return
        if (streamId.contains(IMManager.getUserId()) && !isAudio) {
            targetCameraStatus = status
            if (status == 0) {
                binding.textureView.visibility = View.VISIBLE
            } else {
                binding.textureView.visibility = View.GONE
            }
            updateMiniAvatar()
        }
    }

    /**
     * Streams are matched by substring, with the local id checked first. With myId 42, a stream id
     * such as "42_live" counts as the local upstream even if it also contains remoteUid. A quality
     * level of 3 or higher triggers the warning.
     */
    override fun onNetworkQuality(
        streamId: String,
        txQuality: NetworkQuality
    ) {
        if (streamId.contains(myId.toString())) {
            //  推流的网络质量
            if (txQuality.getQualityLevel() >= 3) {
                toastCallback?.invoke("自己网络不佳，请切换网络~")
            }
        } else if (streamId.contains(remoteUid)) {
            //  拉流的网络质量
            if (txQuality.getQualityLevel() >= 3) {
                toastCallback?.invoke("对方网络不佳~")
            }
        }
    }

    /**
     * Each call restarts the 1500 ms hide timer, so rapid tips stay visible until 1.5 s after the
     * last one. A null tip shows as empty text, since TextView treats null as an empty string.
     */
    fun showTip(tip: String?) {
        // 显示提示TextView
        binding.noticeText.text = tip
        binding.noticeText.visibility = VISIBLE
        // 取消之前的隐藏操作，重新计时
        handler.removeCallbacks(hideTipRunnable)
        // 延迟隐藏提示
        handler.postDelayed(hideTipRunnable, 1500)
    }

    /**
     * Declared after init, which is fine because it is used only by showTip at runtime.
     */
    private val hideTipRunnable = Runnable {
        binding.noticeText.visibility = GONE
    }

    companion object {
        private const val TAG = "VoiceChatView"
        /**
         * Equal to the literal 1 the handler checks, so the two must stay the same.
         */
        private const val MSG_WHAT_PUSH_SUCCESS = 1
    }
}
