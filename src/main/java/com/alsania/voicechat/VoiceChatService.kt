/*
 * Runs the floating call interface of a voice or video chat as a started foreground service that
 * draws its own windows through WindowManager rather than through an Activity. onCreate attaches
 * five windows once: a chat view, a back-key catcher, an incoming-call top banner, a small
 * draggable float bar and a full-screen animation view. After that they are only resized, shown or
 * hidden. Intents to onStartCommand, selected by the commandType extra, and EventBus events drive
 * the state kept in videoChatState, which moves the chat window between fullscreen, mini and
 * hidden. Gift events resolve an animation URL and play it. The end-of-call events stop the
 * service, and onDestroy then detaches every window.
 */
package com.alsania.voicechat

import android.Manifest
import android.animation.ValueAnimator
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import binding.VoiceChatFloatBinding
import app.voicechat2.VoiceChatCommand
import app.voicechat2.VoiceChatEvent
import com.talrivan.live.R
import com.alsania.chatroom.ChatRoomActivity
import com.alsania.im.bean.GiftMsgBean
import com.alsania.im.bean.VoiceChatInfoBean
import com.alsania.ui.BaseActivity
import com.alsania.ui.show.PullStreamActivity
import com.alsania.utils.Utils
import com.alsania.view.VapAnimView
import app.AppConfig
import app.im.IMManager
import im.VapAnimHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import phone.NameHolder
import gift.msg.GiftMessage
import gift.msg.MsgSlot
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.util.AnimResLoader
import app.util.DensityUtils
import app.util.TextFormatter2
import app.util.WindowUtils

/**
 * 语音聊天服务
 * 管理悬浮窗口、状态切换、事件分发
 */
class VoiceChatService : Service() {
    /**
     * Lazy, so the system service is looked up on first use inside onCreate, not during
     * construction.
     */
    private val windowManager by lazy {
        getSystemService(WINDOW_SERVICE) as WindowManager
    }
    private val channelId:String = "channel_voice_chat"
    /**
     * Both flags default to true and are overwritten from the isSelf and isAudio extras, which
     * themselves default to true when absent. isAudio chooses between the mini voice bar and the
     * mini video window in showFloat.
     */
    private var isSelf: Boolean = true
    private var isAudio: Boolean = true
    private val topViewWidth by lazy {
        DensityUtils.dp(197f)
    }
    /**
     * Current placement of the chat window. The toast callback, the back key, expandToFullscreen,
     * the 98 and 99 events and the countdown ticks read it to decide how to show things.
     */
    private var videoChatState:VCVState = VCVState.StateHideAll
    /**
     * Handed to VoiceChatView through setCallData. An argument of true collapses to whichever mini
     * form showFloat picks. An argument of false hides the banner and float bar and expands the
     * chat view to fullscreen.
     */
    private val viewCallback: (connectRtc:Boolean) -> Unit = {
        when(it) {
            true -> {
                showFloat()
            }
            false -> dismissTopView()
        }
    }

    companion object {
        const val TAG = "VoiceChatService"
    }

    /**
     * Guards inflateViews against running twice. It also tells onDestroy and startCountdown
     * whether the windows exist.
     */
    private var viewsInflated = false
    private var userInfo: VoiceChatInfoBean.Inner? = null
    /**
     * lateinit, assigned in createVapView during onCreate. onDestroy relies on it being set
     * because it calls hideAndStop unconditionally.
     */
    private lateinit var vapView: VapAnimView
    private var vapHelper: VapAnimHelper? = null
    private var topView: VoiceChatTopView? = null
    private var voiceChatView: VoiceChatView? = null
    private var backView: VoiceChatBackView? = null
    /**
     * Shared by the chat view window, FloatDragListener and the resize methods. Every size or
     * position change mutates this one object and then pushes it with updateViewLayout.
     */
    private lateinit var voiceChatViewLP: WindowManager.LayoutParams
    private var miniViewDragListener:FloatDragListener? = null
    private var binding: VoiceChatFloatBinding? = null
    private var topDragListener: FloatDragListener? = null
    private var countdownJob: Job? = null
    /**
     * Set when the call is answered while a room activity is on top. The room is closed first, and
     * onSomeActivityDestroy then reads this flag to start the call in fullscreen and clears it.
     */
    private var pendingFullscreen = false


    /**
     * Registration happens before the views exist. Any event arriving in between would find null
     * views, and the safe calls below turn those into no-ops.
     */
    override fun onCreate() {
        super.onCreate()
        // 注册 EventBus
        EventBus.getDefault().register(this)
        // Must run promptly after the service is started as a foreground service, so it comes
        // before view inflation.
        startForegroundNotice()
        if (!viewsInflated) {
            inflateViews()
        }
    }


    enum class VCVState {
        StateFull, StateMiniWaiting, StateMiniVoice, StateMiniVideo, StateHideAll
    }

    /**
     * Unregistering first stops EventBus callbacks from touching windows that are about to be
     * removed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // binding!! is safe here because inflateViews always sets binding before viewsInflated is
        // read again.
        if (viewsInflated) {
            windowManager.removeViewImmediate(topView)
            windowManager.removeViewImmediate(voiceChatView)
            windowManager.removeViewImmediate(backView)
            windowManager.removeViewImmediate(binding!!.root)
            windowManager.removeViewImmediate(vapView)
        }
        countdownJob?.cancel()
        // Cancels any snap animation still running so its update listener cannot call
        // updateViewLayout on a detached view.
        topDragListener?.run { animator?.cancel()}
        miniViewDragListener?.run { animator?.cancel()}
        vapView.hideAndStop()
        super.onDestroy()
    }

    /**
     * When a live or chat room activity is on top, this only closes it. The room's destruction
     * then arrives as a NameHolder event, and onSomeActivityDestroy opens fullscreen with
     * pendingFullscreen still false, so no call is started.
     */
    private fun onFloatBarClick() {
        val topActivity = BaseActivity.getTopActivity()
        val topActivityIsRoom =
            (topActivity is PullStreamActivity || topActivity is ChatRoomActivity)
        if (topActivityIsRoom) {
            closeRoomActivity()
        } else {
            showFullscreenAndStart(false, isAudio)
        }
    }


    /**
     * Same routing as the float bar click: close the room first, or else open fullscreen without
     * starting a call.
     */
    private fun onTopViewClick() {
        val topActivity = BaseActivity.getTopActivity()
        val topActivityIsRoom =
            (topActivity is PullStreamActivity || topActivity is ChatRoomActivity)
        if (topActivityIsRoom) {
            closeRoomActivity()
        } else {
            showFullscreenAndStart(false, isAudio)
        }
    }

    private fun onMinimizeClick() {
        showFloat()
    }

    private fun hideFloatBar() {
        binding?.root?.visibility = View.GONE
    }

    /**
     * Keeps the chat view attached but shrinks its window to 1x1 pixel. Later updateViewLayout
     * calls therefore still have a valid window to resize, and no removeView or addView is needed.
     */
    private fun hideAll() {

        Log.e(TAG, "hideFullscreen: videoChatState = VCVState.StateHideAll")
        videoChatState = VCVState.StateHideAll
        voiceChatViewLP.width = 1
        voiceChatViewLP.height = 1
        backView?.visibility = View.GONE
        windowManager.updateViewLayout(voiceChatView, voiceChatViewLP)

    }

    /**
     * The add order is chat view, back view, top banner, float bar, then animation view. The flag
     * is set first so that a re-entry during inflation cannot add the windows twice.
     */
    private fun inflateViews() {
        viewsInflated = true

        Log.e(TAG, "inflateViews: ")
        createViews()
        createTopView()
        addFloatBar()
        createVapView()
    }

    private fun addFloatBar() {
        binding = VoiceChatFloatBinding.inflate(LayoutInflater.from(this), null, false)
        // Worked numbers: the bar is dp(71) square and placed at screenWidth minus dp(83). That
        // leaves a dp(12) gap to the right edge, the same margin FloatDragListener snaps to. The
        // bar sits dp(200) above the bottom of the screen.
        val width = DensityUtils.dp(71f)
        val x = DensityUtils.screenWidth(this) - DensityUtils.dp(83f)
        val y = DensityUtils.screenHeight(this) - DensityUtils.dp(200f)
        val updateViewLayout = WindowUtils.INSTANCE.createFloatingWindowParams(width, width, x, y)
        windowManager.addView(binding!!.root, updateViewLayout)
        // The listener's field is named topDragListener, yet it drives the float bar. Taps under
        // the 3 px threshold are forwarded to performClick, which reaches onFloatBarClick.
        topDragListener = FloatDragListener(windowManager, binding!!.root, updateViewLayout)
        binding!!.root.setOnTouchListener(topDragListener)
        binding!!.root.setOnClickListener { onFloatBarClick() }
        // Starts hidden. showFloat and showWaiting reveal it later.
        this.hideFloatBar()
    }

    private fun createViews() {
        voiceChatView = VoiceChatView(this)
        voiceChatView!!.setMinimizeClick { onMinimizeClick() }
        // Called by the view to close everything at once. The countdown is also cancelled so the
        // float bar text stops updating.
        voiceChatView!!.setHideAllCallback {
            hideAll()
            hideFloatBar()
            countdownJob?.cancel()
        }
        // In fullscreen the message appears as a tip inside the chat view. In any mini or hidden
        // state it falls back to a normal toast, since the view may be too small or invisible.
        voiceChatView!!.setToastCallback { text:String ->
            if (videoChatState == VCVState.StateFull) {
                voiceChatView?.showTip(text)
            } else {
                Utils.showToastDefault(text)
            }
        }
        backView = VoiceChatBackView(this, null)
        // Returning true consumes the back key only in fullscreen, where back collapses to the
        // mini form. In other states the key passes through.
        backView!!.setBackKeyUpListener {
            if (this.videoChatState == VCVState.StateFull) {
                this.showFloat()
                return@setBackKeyUpListener true
            }
            false
        }
        // The chat view window starts at 1x1, the same hidden size hideAll uses.
        voiceChatViewLP =
            WindowUtils.INSTANCE.createTopLeftWindowParams(1, 1)
        windowManager.addView(voiceChatView, voiceChatViewLP)
        windowManager.addView(
            backView,
            WindowUtils.INSTANCE.createNotFocusableWindowParams(1, 1)
        )
        backView!!.visibility = View.GONE
    }

    private fun createTopView() {
        topView = VoiceChatTopView(this)
        topView!!.setOnClickListener { onTopViewClick() }
        // Answering while a room is on top defers the fullscreen start: pendingFullscreen is set
        // and the room is closed. Otherwise the call starts in fullscreen right away.
        topView!!.setReceiveCallback {
            val topActivity = BaseActivity.getTopActivity()
            val topActivityIsRoom =
                (topActivity is PullStreamActivity || topActivity is ChatRoomActivity)
            if (topActivityIsRoom) {
                pendingFullscreen = true
                closeRoomActivity()
            } else {
                showFullscreenAndStart(true, isAudio)
            }
        }
        // Rejecting stops the ringtone and animates the banner out before marking it GONE. Nothing
        // here ends the call itself.
        topView!!.setRejectCallback {
            VoiceChatFloatWindow.Companion().stopRing()
            topView?.hideWithCallback { topView?.visibility = View.GONE }
        }
        // Once the banner's hide animation ends, the call drops into whichever mini state
        // showFloat selects.
        topView!!.hideEndCallback = { showFloat() }
        windowManager.addView(
            topView,
            WindowUtils.INSTANCE.createFloatingWindowParams(-1, topViewWidth, 0, 0)
        )
        topView!!.visibility = View.GONE
    }


    private fun createVapView() {
        vapView = VapAnimView(this)
        windowManager.addView(vapView, WindowUtils.INSTANCE.createFullScreenWindowParams())
    }

    /**
     * Picks the collapsed form from IMManager.getUnreadLimit(). 1000 shows the waiting float bar.
     * 1004 shows the mini voice bar when isAudio is true, or else the mini video window. Any other
     * value hides everything. In each branch the state is assigned after hideAll, which itself
     * resets the state to StateHideAll.
     */
    private fun showFloat() {
        val im = IMManager
        if (im.getUnreadLimit() == 1000) {
            hideAll()
            showWaiting()
            videoChatState = VCVState.StateMiniWaiting
        } else if (im.getUnreadLimit() == 1004) {
            if (isAudio) {
                hideAll()
                showMiniVoice()
                videoChatState = VCVState.StateMiniVoice
            } else {
                // This video branch does not call hideAll, because showMiniVideo resizes the chat
                // window itself through floatFullscreen.
                hideFloatBar()
                showMiniVideo()
                videoChatState = VCVState.StateMiniVideo
            }
        } else {
            hideAll()
            hideFloatBar()
            videoChatState = VCVState.StateHideAll
        }
        Log.e(TAG, "showFloat: videoChatState = " + videoChatState)
    }



    private fun showMiniVoice() {
        binding?.bgView?.setBackgroundResource(R.drawable.b6)
        binding?.root?.visibility = View.VISIBLE
    }

    /**
     * The float offsets are read before restoreView so the mini window reopens where the view
     * reports it was. A fresh drag listener is bound to this layout each time.
     */
    private fun showMiniVideo() {
        backView?.visibility = View.GONE
        val tx = voiceChatView?.getFloatTx()?.toInt() ?: 0
        val ty = voiceChatView?.getFloatTy()?.toInt() ?: 0
        this.voiceChatView?.restoreView()
        miniViewDragListener = FloatDragListener(windowManager, voiceChatView, voiceChatViewLP)
        voiceChatView?.delegateView?.setOnTouchListener(this.miniViewDragListener)
        this.floatFullscreen(tx, ty)
    }

    private fun showWaiting() {
        binding?.statusText?.text = "等待接听"
        if (isAudio) {
            binding?.bgView?.setBackgroundResource(R.drawable.b6)
        } else {
            binding?.bgView?.setBackgroundResource(R.drawable.Y5)
        }
        binding?.root?.visibility = View.VISIBLE
    }

    /**
     * Coming from mini video, the drag handler is removed and the view is told its current window
     * x and y before the window grows to MATCH_PARENT.
     */
    private fun expandToFullscreen() {
        if (videoChatState == VCVState.StateMiniVideo) {
            backView?.visibility = View.VISIBLE
            voiceChatView?.delegateView?.setOnTouchListener(null)
            voiceChatView?.showMiniWithPosition(voiceChatViewLP.x, voiceChatViewLP.y)
        }
        Log.e(TAG, "showFullscreen: videoChatState = VCVState.StateFull")
        videoChatState = VCVState.StateFull
        voiceChatViewLP.width = ViewGroup.LayoutParams.MATCH_PARENT
        voiceChatViewLP.height = ViewGroup.LayoutParams.MATCH_PARENT
        backView?.visibility = View.VISIBLE
        windowManager.updateViewLayout(voiceChatView, voiceChatViewLP)
    }

    /**
     * Called both from viewCallback(false) and before any fullscreen change. Beyond hiding the
     * banner, it always ends in fullscreen.
     */
    private fun dismissTopView(){
        topView?.hideWithCallback { topView?.visibility = View.GONE }
        hideFloatBar()
        expandToFullscreen()
    }

    /**
     * dismissTopView runs before isAudio is updated, so expandToFullscreen works with the previous
     * mode. setCallData always passes false as the connect flag. When start is true, permissions
     * are checked and the calling status is shown.
     */
    private fun showFullscreenAndStart(start: Boolean, audio: Boolean) {
        Log.e(TAG, "showFullscreen: ")
        dismissTopView()
        isAudio = audio
        voiceChatView?.setCallData(userInfo, isSelf, isAudio, false, viewCallback)
        if (start) {
            voiceChatView?.checkPermissionsAndStart()
            voiceChatView?.showCallingStatus()
        }
    }

    /**
     * Despite the name, this shrinks the chat window to the mini video size of toScaledValue(112)
     * by toScaledValue(200) at (x, y). A tap on the delegate then expands it again through
     * expandVoiceView.
     */
    private fun floatFullscreen(x:Int, y:Int) {
        Log.e(TAG, "floatFullscreen: currentMiniTx = $x, currentMiniTy = $y")
        backView?.visibility = View.GONE
        voiceChatViewLP.width = TextFormatter2.INSTANCE.toScaledValue(112)
        voiceChatViewLP.height = TextFormatter2.INSTANCE.toScaledValue(200)
        voiceChatViewLP.x = x
        voiceChatViewLP.y = y
        voiceChatView?.setDelegateClick {
            videoChatState = VCVState.StateFull
            expandVoiceView()
        }
        windowManager.updateViewLayout(voiceChatView, voiceChatViewLP)
    }

    /**
     * The MATCH_PARENT resize is posted, so it runs after showMiniWithPosition has been applied to
     * the view.
     */
    private fun expandVoiceView() {
        backView?.visibility = View.VISIBLE
        voiceChatView?.showMiniWithPosition(voiceChatViewLP.x, voiceChatViewLP.y)
        voiceChatView?.post { this.applyFullscreenLayout() }
    }

    private fun applyFullscreenLayout() {
        voiceChatViewLP.width = ViewGroup.LayoutParams.MATCH_PARENT
        voiceChatViewLP.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Clears the tap handler so taps in fullscreen no longer re-trigger the expansion.
        voiceChatView?.setDelegateClick(null)
        windowManager.updateViewLayout(voiceChatView, voiceChatViewLP)
    }

    /**
     * Each room type is closed in its own way. Their destruction is what triggers
     * onSomeActivityDestroy.
     */
    private fun closeRoomActivity() {
        val activity = BaseActivity.getTopActivity()
        if (activity is PullStreamActivity) {
            activity.closeActivity()
        }
        if (activity is ChatRoomActivity) {
            activity.finish()
        }
    }


    /**
     * Only strings starting with "http" are loaded, which includes https. Empty or other values
     * are ignored silently.
     */
    private fun playVapUrl(url: String) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            AnimResLoader(url) { json: JSONObject ->
                try {
                    // getString throws when the vap key is missing. The catch below swallows that
                    // and any playback error, so a bad resource only skips the animation.
                    val vap = json.getString("vap")
                    if (!vap.isNullOrEmpty()) {
                        // The helper is created on the first playable result and reused for later
                        // gifts on the same vapView.
                        if (vapHelper == null) {
                            vapHelper = VapAnimHelper(this@VoiceChatService.vapView)
                        }
                        vapHelper?.play(json.getString("vap"))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.load()
        }
    }

    private fun startForegroundNotice() {
        // Notification channels exist only from Android O onward. Older versions build the
        // notification without registering one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(channelId, this@VoiceChatService.packageName, 3)
            val notificationManager =
                this.getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }
        val notification = NotificationCompat.Builder(this, channelId)
                .setContentTitle(
                    "星语"
                )
                .setContentText(
                    "通话中..."
                )
                .setSmallIcon(R.drawable.y6).build()

        // The service is promoted to foreground with notification id 3. It shares that number with
        // no other call in this service.
        this.startForeground(3, notification)
    }


    /**
     * Counts up from seconds, not down. Example: a last sync time 65,000 ms ago gives a start of
     * 65, then 66, 67 and so on once per second. Each tick writes the text to both the float bar
     * and the chat view. Any previous timer is cancelled first, so only one runs.
     */
    private fun startCountdown(seconds: Int = 0) {
        if (!viewsInflated) return
        countdownJob?.cancel()
        // Each call creates a fresh MainScope, so only countdownJob can stop this loop. The loop
        // ends once the job is cancelled, either here or by the call-end branches.
        countdownJob = MainScope().launch {
            var v = seconds
            while (isActive) {
                val s = TextFormatter2.formatSeconds(v)
                binding?.statusText?.text = s
                voiceChatView?.setTimeCount(s, videoChatState)
                delay(1000)
                v++
            }
        }
    }

    /**
     * Priority 10 lets this subscriber receive the event before lower-priority MAIN subscribers.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    fun onIMEvent(event: MsgSlot) {
        // The event is marked handled whenever the slot is 1 and the base URL is non-empty, even
        // when it carries no gift.
        if (event.slotId == 1 && IMManager.getBaseUrl().length > 0) {
            val msgParser = event.msgParser
            if (msgParser != null && msgParser.msgType == 3) {
                val `object` = msgParser.getObj()
                if (`object` is GiftMsgBean) {
                    // Builds a JSON query naming the gift id with templateId 1001 and asks
                    // AppConfig for its animUrl property. The result is cast straight to String.
                    val templateUrl = AppConfig.fetchResource(
                        "{\"res\":\"giftTemplateAnimations\", \"cons\":{\"giftId\":\"" + `object`.giftId + "\",\"templateId\":\"1001\"},\"property\":\"animUrl\"}"
                    ) as String
                    playVapUrl(templateUrl)
                }
            }
            event.isHandled = true
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhoneCall(e: VoiceChatCommand) {
        // Only code 1 reacts. It shows a toast and then presses the call button on the chat view.
        if (e.code == 1) {
            Utils.showToastDefault("监听到电话，已自动挂断语音通话")
            this.voiceChatView?.onCallButtonClick()
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    fun onSendGift(event: GiftMessage) {
        // Same lookup as onIMEvent, but keyed by the sent gift's id. A null id skips the animation
        // while isSelected is still set.
        if (IMManager.getBaseUrl().length > 0) {
            val id = event.giftBean.giftId
            if (id != null) {
                val templateUrl = AppConfig.fetchResource(
                    "{\"res\":\"giftTemplateAnimations\", \"cons\":{\"giftId\":\"" + id + "\",\"templateId\":\"1001\"},\"property\":\"animUrl\"}"
                ) as String
                playVapUrl(templateUrl)
            }
            event.isSelected = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSomeActivityDestroy(event: NameHolder) {
        Log.e(TAG, "onSomeActivityDestroy: event = " + event.name)
        if (event.name == "PullStreamActivity" || event.name == "ChatRoomActivity") {
            // pendingFullscreen decides whether the call is started. It is reset afterwards, so a
            // later room close only shows fullscreen.
            this.showFullscreenAndStart(pendingFullscreen, this.isAudio)
            pendingFullscreen = false
        }
    }



    override fun onBind(intent: Intent?): IBinder? {
        return null
    }



    /**
     * A shared drag-and-snap handler, used for the float bar and for the mini video window. Each
     * instance moves one window by mutating the given layoutParams in place.
     */
    inner class FloatDragListener(
        private val windowManager: WindowManager,
        private val anchorView: View?,
        private val layoutParams: WindowManager.LayoutParams
    ) :
        View.OnTouchListener {
        private var lastX = 0
        private var lastY = 0
        private var downX = 0
        private var downY = 0
        /**
         * The edges are computed lazily on first use and then fixed. rightX therefore keeps the
         * anchor width measured at the first snap.
         */
        private val margin by lazy {
            DensityUtils.dp(12f)
        }
        private val leftX: Int by lazy {  margin }
        private val rightX: Int by lazy {DensityUtils.screenWidth(this@VoiceChatService) - margin - (anchorView?.width ?: 0) }
        private val midX by lazy { DensityUtils.screenWidth(this@VoiceChatService) / 2 }
        /**
         * Public so onDestroy can cancel an in-flight snap.
         */
        var animator: ValueAnimator? = null

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    Log.e(TAG, "onTouch: ACTION_DOWN")
                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()
                    downX = event.rawX.toInt()
                    downY = event.rawY.toInt()
                    return true //这里需要改为true，后续的事件才会响应
                }

                MotionEvent.ACTION_MOVE -> {
                    Log.e(TAG, "onTouch: ACTION_MOVE")
                    val x = event.rawX.toInt()
                    val y = event.rawY.toInt()
                    // Deltas come from the previous move, not from the down point, so the window
                    // follows the finger incrementally.
                    val dx = x - lastX
                    val dy = y - lastY

                    lastX = x
                    lastY = y

                    layoutParams.x += dx
                    layoutParams.y += dy

                    windowManager.updateViewLayout(this.anchorView, this.layoutParams)
                    return true
                }

                MotionEvent.ACTION_UP -> {
                    Log.e(TAG, "onTouch: ACTION_UP")
                    val x = event.rawX.toInt()
                    val y = event.rawY.toInt()
                    // Worked case: down at (500, 800) and up at (502, 801) moves less than 3 px on
                    // both axes, so it counts as a click. Up at (520, 800) counts as a drag end
                    // and snaps.
                    if (Math.abs(x - downX) < 3 && Math.abs(y - downY) < 3) {
                        //判断为点击
                        view.performClick()
                    } else {
                        //判断是拖动后抬起
                        snapTo(this.layoutParams.x, this.anchorView, this.layoutParams)
                    }
                    return true
                }

                MotionEvent.ACTION_CANCEL -> {
                    Log.e(TAG, "onTouch: ACTION_CANCEL")
                    // When this branch does not return, execution falls through to return false.
                    if (this.layoutParams.x != leftX || this.layoutParams.x != rightX) {
                        this.snapTo(this.layoutParams.x, this.anchorView, this.layoutParams)
                        return true
                    }
                }
            }
            return false

        }

        /**
         * The side is chosen by the window's x against half the screen width. Example: on a 1080
         * px screen midX is 540, so x = 300 snaps to leftX (margin) and x = 700 snaps to rightX. A
         * snap requested while one is running is dropped.
         */
        private fun snapTo(
            x: Int,
            targetSnapView: View?,
            layoutParams: WindowManager.LayoutParams
        ) {
            val isLeftSnap = x < midX
            if (animator != null && animator!!.isRunning) {
                return
            }
            val end: Int = if (isLeftSnap) leftX else rightX
            // The animator and its update listener are built once, so the listener keeps the view
            // and params from the first call. Later snaps only reset the start and end values over
            // the same 100 ms.
            if (animator == null) {
                animator = ValueAnimator.ofInt(x, end)
                animator!!.setDuration(100)
                animator!!.addUpdateListener { animation ->
                    val newX = animation.animatedValue as Int
                    layoutParams.x = newX
                    windowManager.updateViewLayout(targetSnapView, layoutParams)
                }
            } else {
                animator!!.setIntValues(x, end)
            }
            this.animator!!.start()
        }
    }

    /**
     * Dispatches call-state commands posted on EventBus. Each branch that calls stopService ends
     * the service, and onDestroy then detaches the windows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoiceChatEvent(event: VoiceChatEvent) {
        when (event.command) {
            100 -> {
                showFloat()
            }

            // COMMAND_DONE
            5 -> {
                Log.e(TAG, "onVoiceChatEvent: COMMAND_DONE")
                countdownJob?.cancel()
                voiceChatView?.resetToInitialState()
                hideFloatBar()
                voiceChatView?.disconnectRtc()
                this.hideAll()
                stopService(Intent(this, VoiceChatService::class.java))
            }

            // COMMAND_CANCEL_CALL_BY_CANCEL
            1 -> {
                if (topView != null && topView!!.visibility == View.VISIBLE)
                    topView?.hideWithCallback()
                Log.e(TAG, "onVoiceChatEvent: COMMAND_CANCEL_CALL_BY_CANCEL")
                hideFloatBar()
                this.hideAll()
                voiceChatView?.disconnectRtc()
                stopService(Intent(this, VoiceChatService::class.java))
            }

            // Unlike 1 and 3, this branch does not hide the float bar or the top banner before
            // stopping.
            2 -> {
                this.hideAll()
                voiceChatView?.disconnectRtc()
                stopService(Intent(this, VoiceChatService::class.java))
            }

            // Requires a non-empty user id. From either mini state the window is expanded to
            // fullscreen first, so the notice shows inside the chat view.
            98 -> {
                if (IMManager.getUserId().length > 0) {
                    if (videoChatState == VCVState.StateMiniVideo || videoChatState == VCVState.StateMiniVoice) {
                        dismissTopView()
                    }
                    voiceChatView?.showNotice(event.msg, event.time)
                }
            }

            // Resumes the timer from the elapsed seconds since the last sync. When that time is 0
            // the running timer is left untouched.
            4 -> {
                val im = IMManager
                if (im.getLastSyncTime() != 0L) {
                    this.startCountdown(((System.currentTimeMillis() - im.getLastSyncTime()) / 1000).toInt())
                }
                voiceChatView?.showCallingStatus()
                // Outside a room, a call still in the waiting mini state is re-evaluated, so
                // showFloat can switch it to the voice or video mini form.
                if (!BaseActivity.isInRoom() && videoChatState == VCVState.StateMiniWaiting) {
                    showFloat()
                }
            }

            99 -> {
                val im = IMManager
                // Notice 99 is shown only outside a room. In both 98 and 99, a mini window is
                // first expanded to fullscreen.
                if (!BaseActivity.isInRoom() && im.getUserId().length > 0) {
                    if (videoChatState == VCVState.StateMiniVideo) {
                        dismissTopView()
                    }
                    voiceChatView?.showNotice(event.msg, event.time, true)
                }
            }

            // COMMAND_CANCEL_CALL_BY_REJECT
            3 -> {
                Log.e(TAG, "onVoiceChatEvent: COMMAND_CANCEL_CALL_BY_REJECT")
                hideFloatBar()
                this.hideAll()
                voiceChatView?.disconnectRtc()
                stopService(Intent(this, VoiceChatService::class.java))
            }

        }
    }

    /**
     * The READ_PHONE_STATE check repeats on every start command, so the phone listener is set up
     * only when the permission is held.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {


        Log.e(
            TAG,
            "onStartCommand: intent = " + intent + ", flags = " + flags + ", startId = " + startId
        )

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            IMManager.initPhoneListener(this)
        }
        intent?.let { it ->
            it.extras?.let {
                for (key in it.keySet()) {
                    Log.e(TAG, "onStartCommand: key: $key value = " + intent.extras?.get(key))
                }
            }
            // A missing commandType yields 0, which matches no branch, so such an intent only logs
            // its extras.
            when(intent.getIntExtra("commandType", 0)){
                // An outgoing or resumed call: data is stored and passed to the view, RTC starts
                // if connectRtc is set, and the timer starts from the last sync time or from 0.
                // The service then collapses to its mini form.
                1 ->{
                    userInfo = it.getSerializableExtra("VoiceChatUserInfoBean") as? VoiceChatInfoBean.Inner
                    val isConnect = it.getBooleanExtra("connectRtc", false)
                    isSelf = it.getBooleanExtra("isSelf", true)
                    isAudio = it.getBooleanExtra("isAudio", true)
                    voiceChatView?.setCallData(userInfo, isSelf, isAudio, isConnect, viewCallback)
                    if (isConnect) voiceChatView?.checkPermissionsAndStart()
                    val im = IMManager
                    if (im.getLastSyncTime() != 0L) startCountdown(((System.currentTimeMillis()-im.getLastSyncTime())/1000).toInt())
                    else startCountdown()
                    showFloat()
                }
                2 ->{
                    countdownJob?.cancel()
                    Log.e(TAG, "onStartCommand: COMMAND_TYPE_STOP_COUNT")
                    hideFloatBar()
                }
                // Same data as 1, but showFloat runs before setCallData and the RTC start is
                // delayed 1000 ms. The float bar text is then forced to the waiting text, whatever
                // showFloat chose.
                3 ->{
                    userInfo = it.getSerializableExtra("VoiceChatUserInfoBean") as? VoiceChatInfoBean.Inner
                    isSelf = it.getBooleanExtra("isSelf", true)
                    isAudio = it.getBooleanExtra("isAudio", true)
                    val isConnect = it.getBooleanExtra("connectRtc", false)
                    showFloat()
                    voiceChatView?.setCallData(userInfo, isSelf, isAudio, isConnect, viewCallback)
                    if(isConnect){ voiceChatView?.postDelayed({
                        voiceChatView?.checkPermissionsAndStart()
                    }, 1000) }
                    binding?.statusText?.text = "等待接听"
                }
                // An incoming call: the banner is shown only when the info extra deserializes to
                // VoiceChatInfoBean.Inner. Otherwise userInfo keeps its old value.
                4 ->{
                    isSelf = it.getBooleanExtra("isSelf", true)
                    isAudio = it.getBooleanExtra("isAudio", true)
                    (it.getSerializableExtra("VoiceChatUserInfoBean") as? VoiceChatInfoBean.Inner)?.also { inner ->
                        userInfo = inner
                        topView?.show(inner, isAudio){ topView?.visibility = View.VISIBLE }
                    }
                }
                5 ->{
                    topView?.hideWithCallback{ topView?.visibility = View.GONE }
                }
                // Opens fullscreen without the calling status. Permissions and RTC are started
                // only when this side placed the call.
                6 ->{
                    userInfo = it.getSerializableExtra("VoiceChatUserInfoBean") as? VoiceChatInfoBean.Inner
                    isSelf = it.getBooleanExtra("isSelf", true)
                    isAudio = it.getBooleanExtra("isAudio", true)
                    this.showFullscreenAndStart(false, isAudio)
                    if(isSelf){ voiceChatView?.checkPermissionsAndStart() }
                }
                7 ->{
                    showFloat()
                }
            }
        }

        // Returns the base Service restart behavior. Every branch above runs before it.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Never reached in practice, since onBind returns null and nothing can bind to this service.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }


}
