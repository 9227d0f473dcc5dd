/*
 * Runs the live chat room screen. Room data comes from numbered request tasks whose results return
 * through handler into handleEvent. A successful 20001 room response opens the chat session and
 * posts a connect attempt onto the background intervalHandler thread. When OpenFireConnectInstance
 * reports success, startIntervalTimer starts the once-per-second HeartbeatTask and
 * onConnectionSuccess sets up streaming and seats on the UI thread; a failure goes back through
 * retryEnterRoom. Incoming chat packets pass from PacketHandler to PacketRunnable on the UI
 * thread, which filters by room, feeds themed regions to analysisMessage and then dispatches on
 * the packet type. Clicks, EventBus events and packets all read and change mActivity.roomInfo,
 * roomBaseInfo and anchor, so onViewCreated must set mActivity and the controllers first, and
 * releaseRoom clears roomBaseInfo and anchor before it requests the next room.
 */
package app.chatroom

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.AppConfig
import app.ImageUtils
import app.LakalaRechargeUtils
import app.alsavan.AlsaVanManager
import app.audio.popup.AlertWebPopup
import app.audio.popup.AudienceListPanel
import app.audio.popup.BroadcastBannerController
import app.audio.popup.CountdownBanner
import app.audio.popup.GlobalMsgView
import app.audio.popup.LifecycleObservable
import app.audio.popup.PosterManager
import app.audio.popup.RedPacketController
import app.audio.popup.RoomActionPresenter
import app.audio.popup.TelraFenDialogs
import app.audio.popup.UserInfoController
import app.audio.popup.VipMenuController
import app.binding.LiveRoomBinding2
import app.chatroom2.AudienceRtcManager
import app.chatroom2.ChatRoomAction
import app.chatroom2.ChatRoomGameEvent
import app.chatroom2.MicStateEvent
import app.chatroom2.RoomEvent
import app.chatroom2.SeatIndex
import app.dialog2.ApplyMicDialog
import app.dialog2.RoomModeDialog
import app.im.IMManager
import app.liveweb.RoomH5Controller
import app.liveweb.RoomWebPopup
import app.response.ApiConstants
import app.audio.popup.FaceUnityPropQueue
import stats.ClickStatsHelper
import app.stats.RoomJoinStats
import app.track.SaleKeyTracker
import app.track.WindowTracker
import app.util.AppPrefs
import app.util.BaseMixApi
import app.util.DensityUtils
import app.util.FragmentTracker
import app.util.Logger2
import app.util.LoginPrefs
import app.util.PermissionHelper
import app.util.SchemeRouter
import app.util.SettingsStore
import app.util.TextFormatter2
import app.util.TextViewDrawableUtil
import app.util.WindowUtils
import app.xmpp.RoomIQ
import app.xmpp.XmppConstants
import com.alsania.basehttp.HttpRequestTask
import com.alsania.basehttp.RequestParams2
import com.alsania.basehttp.ResponseParser
import com.alsania.chatroom.ChatRoomActivity
import com.alsania.chatroom.bean.GiftMicBean
import com.alsania.chatroom.view.RoomMicGameView
import com.alsania.domain.CatchGiftData
import com.alsania.domain.StringFieldsBean
import com.alsania.domain.UserInfo2
import com.alsania.show.bean.BaseInfoInRoom
import com.alsania.show.bean.LuckyGiftTimes
import com.alsania.show.bean.RoomInfo
import com.alsania.show.bean.UserBean
import com.alsania.show.rsparser.DefaultResourceProvider
import com.alsania.show.utils.GiftPanel
import com.alsania.ui.ShowSelfApp
import com.alsania.ui.login.LoginListDialogActivity
import com.alsania.ui.show.PullStreamActivity
import com.alsania.ui.show.RoomEnterHelper
import com.alsania.ui.show.TelraFenActivity
import com.alsania.utils.Utils
import com.alsania.view.EnterRoomDanmakuView
import com.enmoli.core.util.JsonUtil
import com.enmoli.themeservice.api.resolver.FragmentType
import com.enmoli.themeservice.api.resolver.MessageResolver
import com.google.gson.Gson
import com.sjroomchat.TalkManager
import com.talrivan.live.R
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import gift.msg.MsgSlot
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Pattern
import live.room.events.BagMoneyEvent
import live.room.events.ProfileDialogEvent
import live.room.events.InputEvent
import app.dialog2.MessageDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jivesoftware.smack.PacketListener
import org.jivesoftware.smack.packet.Packet
import org.json.JSONException
import org.json.JSONObject
import roomdialog.FirstRechargeDialog
import streamer.StreamerConfigBuilder
import task.LoadingDialogHelper
import task.RequestTask
import tracking.Section
import ui.BaseBindingFragment
import live.room.events.InputEvent as LiveRoomEvent

/**
 * Every clickable view in onViewCreated registers this fragment as its listener, so onClick picks
 * the action by view id. EventBus subscriptions run from onCreate to onDestroy, and all of them
 * are delivered on the main thread.
 */
class ChatRoomFragment : BaseBindingFragment<LiveRoomBinding2>(), View.OnClickListener {
    private var bannerPanel: BroadcastBannerController? = null
    private var giftController: GlobalMsgView? = null
    private var seatController: AlertWebPopup? = null
    private var dataHolder: RoomWebPopup? = null
    private var bannerView: RedPacketController? = null
    /**
     * Seat and mic queries (isMicOpen, isMicSilent, getMicsInfo, changeLiveStatus) go through this
     * manager. It is created in onViewCreated only after the room-info null check, so every use
     * goes through ?. or a prior null check.
     */
    private var gameController: RoomMicManager? = null
    /**
     * The game manager is created lazily, once, by updateSocialGame or updateGame, and is handed
     * to gameController through setGameManager. switchGame(0) is called on it whenever the room
     * leaves seat model 3 or stops being live.
     */
    var callSendMessage: SudGameManager? = null
    /**
     * Set to true by handleRoomInfo only when the room theme carries a non-empty theme string; a
     * missing theme object or an empty theme string sets it to false.
     */
    private var hasEntered: Boolean = false
    /**
     * True while the mini talk panel is expanded: showMiniTalk sets it and setMiniTalkHiding
     * clears it. getListHeight and the mb click both read it to choose between the two panel
     * heights or the two toggle actions.
     */
    private var inited: Boolean = false
    /**
     * When run, this shows the first-recharge dialog through showStartupDialog. scheduleBubbleHide
     * posts it on the root view with a 5 s delay, and onDestroy removes it, so a post still
     * pending at destroy is dropped.
     */
    val exitRunnable: Runnable = Runnable { showStartupDialog() }

    // 主线程 Handler：obj 为 HashMap 时转交 handleEvent
    var handler: Handler? = Handler(Looper.getMainLooper()) { msg ->
        if (msg.obj is HashMap<*, *>) {
            // Request tasks for ids 20001, 20004, 20101 and 10052 are queued with this handler.
            // msg.what carries the task id and msg.obj carries the result map, and both become
            // args[0] and args[1] of handleEvent. Messages whose obj is not a HashMap are ignored.
            handleEvent(msg.what, msg.obj, msg.arg1)
        }
        // Returning false passes the message on to the Handler's own handleMessage, which does
        // nothing for a plain Handler.
        false
    }
        private set

    /**
     * The listener is created in onViewCreated and passed to every connect, close, reconnect and
     * heartbeat call on OpenFireConnectInstance. It is set to null in onDestroy.
     */
    private var packetListener: PacketHandler? = null

    /**
     * Counts failed connect attempts. startIntervalTimer resets it to 0 on success, and
     * retryEnterRoom increments it before comparing it with 3.
     */
    private var retryCount: Int = 0
    /**
     * Bound to handlerThread's looper by startIntervalThread. handleEvent and retryEnterRoom use
     * it to run connection attempts 500 ms later, off the UI thread.
     */
    internal var intervalHandler: IntervalHandler? = null

    private var handlerThread: HandlerThread? = null
    /**
     * Drives HeartbeatTask every 1000 ms. startTimer and startIntervalTimer replace it, and
     * onStop, cancelTimer, onDestroy and a finishing activity cancel it. A cancelled
     * java.util.Timer cannot be scheduled again, which is why each start creates a new one.
     */
    private var timer: Timer? = null
    /** UID */
    private var getTalkStateField: Int = 0
    /**
     * Holds the on-seat result, not a login state. updateLiveStatus, resetAudioState and
     * refreshStatus write it, and onLoginZeGo reads it to choose between startPublishing and
     * stopPublishing.
     */
    private var isLoggedIn : Boolean = false
    @Volatile
    private var running = false

    /**
     * Keys under which analysisMessage copies the packet's text and picture arrays into the
     * animation parameters, after all fragments have been merged.
     */
    private val textArrayKey = "textArray"
    private val picArrayKey = "picArray"

    /**
     * Captured from micSlot18 in onViewCreated. updatePosterLayout resizes it and adjustTalkLayout
     * moves its top margin, and both changes go through ?. so nothing happens before capture.
     */
    private var bannerLayoutParams : RelativeLayout.LayoutParams? = null
    private var bubbleLayoutParams : RelativeLayout.LayoutParams? = null
    private var secondaryLayoutParams : RelativeLayout.LayoutParams? = null
    private var assignTimer: RelativeLayout.LayoutParams? = null
    private var talkLayoutParams: RelativeLayout.LayoutParams? = null
    private var rootHeight = 0
    /**
     * In seat model 3, getListHeight returns this scaled height while the mini talk panel is
     * expanded and assignStreamer while it is folded.
     */
    private var defaultWidth : Int = TextFormatter2.INSTANCE.toScaledValue(122)
    internal var assignStreamer: Int = 0
    /**
     * Records micSlot18's height on its first layout pass, set only once by setupLayoutListener.
     */
    private var bannerHeight = 0

    /**
     * True while the host panel is expanded: expandHostPanel sets it and collapseHostPanel clears
     * it. showBanner drops the global gift message and canShowAlert blocks web alerts while it is
     * false.
     */
    private var isActive : Boolean = true

    /**
     * Holds the logged-in user loaded in onViewCreated, not room data. Its uid goes into the
     * heartbeat, live-status packets and the 215 replies, and the !! uses require onViewCreated to
     * have run.
     */
    private var roomInfo: UserInfo2? = null
    /**
     * Set by unfollowAnchor before the 10052 request and cleared when handleEvent gets the 10052
     * result. While it is set, both a second follow request and requestRefresh are skipped.
     */
    private var followPending = false
    /**
     * Queue of bubbles whose head is the one on screen. onBubbleClick removes the head, and the
     * gift icon click reports the head's refId when its type is 1.
     */
    var messageList: ArrayList<RoomInfo.Bubble>? = null
    /**
     * Default weight for FlyingMessage regions when the packet carries no weight field, read from
     * AppConfig in onViewCreated.
     */
    var count: Int = 0
        private set

    var cameraStatus = 0
        private set
    internal var isFollowing: Boolean = false
    /**
     * Read once from AppConfig in applyRoomState. analysisMessage handles FlipIn regions only
     * while it is true.
     */
    private var flipInEnabled = false
    private var bubbleShowing: Boolean = false
    /**
     * Cleared by releaseRoom and by the gift icon click. isBannerShown returns it, and recharged
     * uses that to decide whether to schedule the first-recharge dialog.
     */
    private var bubbleVisible = false
    /** Whether currently in game (mini-game). */
    var isGamePlaying = false
    /**
     * Set only by foldMiniTalk when seat model 3 is laid out.
     */
    private var isMiniTalkFolded: Boolean = false

    /**
     * Set as the first step of onViewCreated. Any member that touches mActivity earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mActivity: TelraFenActivity
    private var audioPlayer: VipMenuController? = null
    private var bannerHelper: AudienceListPanel? = null
    private var chatHelper: TelraFenDialogs? = null
    private var bottomPanel: RoomActionPresenter? = null
    var comboHitHelper: GiftPanel? = null
    var adapter: UserInfoController? = null
    private var posterManager: PosterManager? = null
    private var talkManager: TalkManager? = null
    private var effectManager: FaceUnityPropQueue? = null
    private var connectionHelper: AlsaVanManager? = null
    private var chatController: RoomH5Controller? = null
    /**
     * A second BroadcastBannerController bound to overlayPanel. The three-argument showBanner
     * queues broadcasts here, while bannerPanel sits on giftPanel; both are cleared on room switch
     * and released on destroy.
     */
    private var bannerHost: BroadcastBannerController? = null
    private var seatPanel: RoomMicGameView? = null
    /**
     * Created lazily by the first 347 packet. isControllerReady checks it so releaseRoom only
     * stops a countdown that exists.
     */
    private var countdownBanner: CountdownBanner? = null

    /**
     * TAG is readable from Java as a static and cannot be changed from outside because its setter
     * is private; getTagName returns the same value.
     */
    companion object {

        @JvmStatic
        var TAG = "ChatRoomFragment"
            private set

        @JvmStatic
        fun getTagName(): String = TAG
    }



    /** 显示首充弹窗 */
    private fun ChatRoomFragment.showStartupDialog() {
        // Only shows the dialog while the fragment is attached, because childFragmentManager needs
        // an attached fragment. The show time is then stored so isServerToday can keep the
        // automatic dialog to one per calendar day.
        if (isAdded) {
            FirstRechargeDialog.FACTORY.createForRoomType("", true)
                .showDialog(childFragmentManager)
            SettingsStore.getInstance().lastFirstRechargeDialogMill = System.currentTimeMillis()
        }
    }


    /**
     * Smack invokes processPacket on its connection thread. Each packet is wrapped in a
     * PacketRunnable and posted to the UI thread, so all view and state changes made for a packet
     * run on the main thread.
     */
    inner class PacketHandler : PacketListener {
        override fun processPacket(packet: Packet) {
            mActivity.runOnUiThread(PacketRunnable(packet))
        }
    }


    /**
     * The looper must be non-null or the !! throws. handleMessage only logs when the activity is
     * set to exit; Runnables posted with postDelayed bypass it and run directly on the handler
     * thread.
     */
    inner class IntervalHandler(looper: Looper?) :
        Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            if (mActivity.isShouldExitActivity) {
                Logger2.info("PullStreamActivity", "IntervalHandler->mShouldExitActivity=true")
            }
        }
    }


    /**
     * Stops the live push (terminalPush sends the stop packet and the pushStatus=false request)
     * before running the callback, and does nothing at all when the user declined.
     */
    private fun ChatRoomFragment.onConfirmResult(isConfirm: Boolean, onConfirm: () -> Unit) {
        if (!isConfirm) return
        terminalPush()
        onConfirm()
    }


    /** 通用：释放发送器 → 回调 */
    private fun ChatRoomFragment.release(onConfirm: () -> Unit, isConfirm: Boolean) {
        // A declined dialog returns here, so neither the game manager release nor the callback
        // runs.
        if (!isConfirm) return
        callSendMessage?.release()
        onConfirm()
    }


    /**
     * Runs the callback only for a confirmed dialog; a declined one leaves everything unchanged.
     */
    private fun runIfConfirmed(onConfirm: () -> Unit, isConfirm: Boolean) {
        if (!isConfirm) return
        onConfirm()
    }


    /**
     * Runs on the interval thread 500 ms after a successful 20001 response. It does nothing once
     * the activity is set to exit, and exceptions from connectToShallServer are only printed, so
     * no retry starts from here.
     */
    private fun ChatRoomFragment.runEnterTask() {
        if (!mActivity.isShouldExitActivity) {
            try {
                connectToShallServer()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else Logger2.info("PullStreamActivity", "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true")
    }

    /**
     * Called on the GL thread through runOnGLThread from releaseGameView.
     */
    private fun ChatRoomFragment.appToCocoMaximizeTask(){
        mActivity.appToCocoMaximize()
    }

    /**
     * Makes the same connect attempt as runEnterTask; retryEnterRoom posts it for the second and
     * third attempts.
     */
    private fun ChatRoomFragment.runLeaveTask() {
        if (!mActivity.isShouldExitActivity) {
            try {
                connectToShallServer()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else Logger2.info("PullStreamActivity", "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true")
    }


    /**
     * Runs on the UI thread once retries are used up: it shows the n2 message and closes the chat
     * connection for packetListener.
     */
    private fun ChatRoomFragment.showLeaveError() {
        mActivity.showMessageResDialog(R.string.n2)
        unregisterPacketListener()
    }


    /**
     * The bubble-click report's status code is read and discarded, so the UI does not depend on
     * the result.
     */
    private fun ignoreResponse(req: HttpRequestTask, result: Any?) {
        (result as JSONObject?)?.optInt("statuscode")
    }


    /**
     * The pushStatus response is only logged; a failed status update leaves no visible trace.
     */
    private fun onPushStatusResponse(req: HttpRequestTask, result: Any?) {
        Log.e(TAG, "sendPushStatus: ")
    }


    /**
     * Runs on the UI thread after the chat connection succeeds. It requests the game poster,
     * restarts the host's live state, starts the host camera push, attaches the mix API, refreshes
     * seats and layout, reports the live status to the seat manager, loads the audience list and
     * routes any reserved URI once.
     */
    private fun ChatRoomFragment.onConnectionSuccess() {

        posterManager?.requestGamePoster()

        // For the host, resumePull marks the room live (live_status 1), sends the 221 status
        // packet and reports pushStatus=true.
        if (isRoleHost()) {
            Log.e(TAG, "refresh: isRoomOwner() sendStartOf()")
            resumePull()
        }

        Log.e(TAG, "connOFSuccess: ${ShowSelfApp.gson.toJson(mActivity.roomInfo)}")
        // Only the host with an attached context starts pushing; the push URL, room id, anchor
        // fields and the optional quality argument go into the streamer config.
        if (isRoleHost() && context != null) {
            val cameraView = binding.cameraView
            val context = requireContext()
            cameraView.startLive(
                context,
                StreamerConfigBuilder().apply {
                    setPushUrl(mActivity.roomInfo.pushMediaUrl)
                    setRoomId(mActivity.roomInfo.roomId.toString())
                    setAnchorUid(mActivity.anchor?.anchor_uid?.toString() ?: "")
                    setAnchorNickname(mActivity.anchor?.anchor_nickname ?: "")
                    setQuality(arguments?.getString("quality"))
                    setEnabled(true)
                }
            )
        }

        val cameraView = binding.cameraView
        // A detached fragment stops here, so the mix API, seat refresh, layout and audience list
        // are all skipped.
        val context = getContext() ?: return
        cameraView.setSJStreamerMixApi(StreamerMixApiHandler(this@ChatRoomFragment, context))
        refreshPersonInfo(false)
        updateSeatModelLayout()

        // Seats count as live for the host or when the room's live_status is 1; the current seat
        // model is passed along with that flag.
        gameController?.changeLiveStatus((isRoleHost() || mActivity.roomInfo.live_status == 1) , mActivity.roomInfo.seatModel)
        // bannerHelper is created in onViewCreated before the room-info null check, so it is
        // non-null whenever a connection could have been made.
        bannerHelper!!.requestAudienceList()
        // The reserved URI is routed once and then cleared, so a reconnect does not route it
        // again.
        if (!TextUtils.isEmpty(mActivity.reservedText)) {
            SchemeRouter.routeUri(mActivity, mActivity.reservedText)
            mActivity.reservedText = null
        }

    }


    /**
     * ratio scales the bubble art, which is designed 65 units wide, to 32 dp. If dip2px(32) gives
     * 64, ratio is about 0.985; type 1 then gets 53 - 35.4, which truncates to 17 px of right
     * margin, and other types get 131 - 107.3, which truncates to 23 px. The bubble background
     * image then loads into bubbleImage.
     */
    private fun ChatRoomFragment.showBubble(bubble: RoomInfo.Bubble) {
        binding.bubbleImage.visibility = View.VISIBLE
        val params = binding.bubbleImage.layoutParams as RelativeLayout.LayoutParams
        val ratio = DensityUtils.dip2px(requireContext(), 32.0f) / 65.0f
        // 按气泡类型调整右边距
        if (bubble.type == 1) {
            params.rightMargin = (DensityUtils.dp2px(26.5f) - 36 * ratio).toInt()
        } else {
            params.rightMargin = (DensityUtils.dp2px(65.5f) - 109 * ratio).toInt()
        }
        ImageUtils.loadImage(requireContext(), bubble.bg, binding.bubbleImage)
    }


    /**
     * When granted, record-audio permission is requested and RecordAudioCallback posts the
     * join-seat action with -1. Otherwise an event.RoomEvent carrying the room id and the given
     * string is posted instead.
     */
    private fun ChatRoomFragment.onPermissionResult(optString: String, granted: Boolean) {
        if (granted) {
            PermissionHelper.INSTANCE.requestRecordAudioFromFragment(this, RecordAudioCallback(this))
        } else {
            EventBus.getDefault().post(event.RoomEvent.create(mActivity.roomId.toString(), optString))
        }
    }


    /**
     * The dialog receives roomInfo.notice as it is, so a null notice is passed on unchanged.
     */
    private fun ChatRoomFragment.showNotice(view: View?) {
        val dialog = MessageDialog.factory.newInstance(mActivity.roomInfo?.notice)
        dialog.showDialog(mActivity.supportFragmentManager)
    }


    /**
     * Runs after a layout pass (posted by adjustTalkLayout), so posterLayout.width is measured.
     * The poster container takes that width and getListHeight(), and the two other params get
     * fixed negative top margins of 395 dp and 99 dp.
     */
    private fun ChatRoomFragment.updatePosterLayout() {
        bannerLayoutParams?.width = binding.posterLayout.width
        bannerLayoutParams?.height = getListHeight()
        bannerLayoutParams?.topMargin = DensityUtils.dp2px(8.0f)
        binding.posterLayout.layoutParams = bannerLayoutParams
        bubbleLayoutParams?.topMargin = -DensityUtils.dp2px(395.0f)
        secondaryLayoutParams?.topMargin = -DensityUtils.dp2px(99.0f)
        Log.e(TAG, "updatePosterLayout: width = " + binding.posterLayout.width + "\uff0c height = " + getListHeight())
    }


    private fun onStopLive() {
        terminalPush()
    }




    /**
     * Every call first dismisses both loading dialogs. args[0] is the task id, and args[1] must be
     * a map whose status code entry is an Int, otherwise the cast throws before any branch runs;
     * task ids outside the four cases are ignored.
     */
    fun handleEvent(vararg args: Any?) {
        Utils.dismissLoadingDialog()
        LoadingDialogHelper.dismiss(mActivity)
        var loadID = Integer.valueOf(args[0] as Int)
        var result = args[1] as HashMap<Any?, Any>
        var code = result[ApiConstants.statusCodeKey] as Int
        var message = result[ApiConstants.messageKey] as String?
        when (loadID) {
            // Result of requestRefresh, which is the room-info request that starts the whole entry
            // sequence.
            20001 -> {
                if (ApiConstants.resultSuccess == code) {
                    // A successful response with loginType -1 is treated as an expired session:
                    // the broadcast asks for a new login and the mActivity closes before any room
                    // data is read.
                    if (LoginPrefs.getInstance().loginType == -1) {
                        val toAll = Intent()
                        toAll.action = "HAIXIU_SESSION_EXPIRED_ACTION"
                        toAll.setPackage(Utils.getPackageInfoOf(context).packageName)
                        toAll.putExtra("message", "请重新登录")
                        toAll.putExtra("skip_to_page", 1)
                        mActivity.sendBroadcast(toAll)
                        callSendMessage?.onDestroy()
                        mActivity.finish()
                        return
                    }
                    // grade, roominfo and later has_subscribed are cast directly, so a successful
                    // response must carry them with those types.
                    mActivity.userLevel = (result["grade"] as Int)
                    mActivity.roomBaseInfo = result["roominfo"] as BaseInfoInRoom?
                    gameController?.setMyRole(mActivity.roomInfo.role)
                    if (mActivity.roomBaseInfo != null) {
                        // A kicked user sees the server message and the chat connection is closed;
                        // no views are built and no connection attempt is posted.
                        if (mActivity.roomBaseInfo!!.kick == 1) {
                            mActivity.showMessageDialog(mActivity.roomBaseInfo!!.msg)
                            unregisterPacketListener()
                            return
                        }
                        mActivity.counter = result["has_subscribed"] as Int
                        if (mActivity is PullStreamActivity) {
                            (mActivity as PullStreamActivity).refreshPlayer()
                        }
                        posterManager?.setPosterHidden(false)
                        // The anchor becomes the first entry of anchors, or null when the list is
                        // absent; connectToShallServer later refuses to connect without an anchor.
                        mActivity.anchor =
                            if (mActivity.roomBaseInfo!!.anchors == null) null else mActivity.roomBaseInfo!!.anchors[0]
                        // initRoomViews reads roomBaseInfo, so it runs only after roomBaseInfo and
                        // the anchor are set.
                        initRoomViews()
                        EventBus.getDefault().post(InputEvent(InputEvent.Type.INIT))
                        // Session id example: with roomId 1001 and sessionCount 3 for a normal
                        // login this builds resourcePrefix + "_1001_2_UR-3". A visitor gets "_" +
                        // resource_id inserted before "_2", and its uid and password are saved
                        // with account type 4.
                        var session = XmppConstants.resourcePrefix + "_" + mActivity.roomId
                        if (LoginPrefs.isVisitorLogin()) {
                            getTalkStateField = result["visitor_uid"] as Int
                            var resource_id = result["resource_id"] as String?
                            var password = result["visitor_pass"] as String?
                            LoginPrefs.getInstance()
                                .saveAccount(4, "" + getTalkStateField, password)
                            session = "$session" + "_" + resource_id
                        }
                        session = "$session" + "_2"
                        session = "$session" + "_UR-" + mActivity.sessionCount
                        OpenFireConnectInstance.INSTANCE.newConnect(
                            mActivity.roomId,
                            session
                        )
                        // The connection attempt runs on the interval thread 500 ms later. If
                        // startIntervalThread has not run yet, intervalHandler is null and no
                        // attempt is posted from here.
                        if (intervalHandler != null) {
                            intervalHandler!!.postDelayed({ runEnterTask() }, 500)
                        }
                        // The game helper is told about the room entry after the connect attempt
                        // has been scheduled.
                        if (mActivity.gameHelper != null) {
                            mActivity.gameHelper.onEnterRoom()
                        }
                    } else {
                        if (code == ApiConstants.errorCodeGeneral || code == ApiConstants.errorCodeUnauthorized) {
                            callSendMessage?.onDestroy()
                            mActivity.finish()
                        } else {
                            mActivity.showMessageResDialog(R.string.p2)
                            unregisterPacketListener()
                        }
                    }
                } else {

                    // -4111 only opens the bind-phone dialog and keeps the connection. -4009 sets
                    // the debug flag and shows a warning, and -4049 and every other code show a
                    // message; all three close the chat connection.
                    if (code == -4111) {
                        mActivity.showBindPhoneDialog()
                    } else if (code == -4009) {
                        ShowSelfApp.setDebugFlag(true)
                        mActivity.showWarningDialog(message)
                        unregisterPacketListener()
                    } else if (code == -4049) {
                        // 提示消息
                        mActivity.showMessageDialog(message)
                        unregisterPacketListener()
                    } else {
                        mActivity.showMessageResDialog(R.string.n2)
                        unregisterPacketListener()
                    }

                }
            }

            // Result of reportTipOff. The status code is not checked: actions 5 and 6 show the
            // server message as a toast, 7 and 8 ask the profile dialog to refresh, and other
            // actions do nothing.
            20004 -> {
                var action = result["action"] as Int
                when (action) {
                    5, 6 -> {
                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show()
                    }

                    7, 8 -> EventBus.getDefault()
                        .post(
                            ProfileDialogEvent(
                                ProfileDialogEvent.Type.REFRESH_PROFILE_DIALOG,
                                null
                            )
                        )
                }
            }

            // Result of fetchPacketInfo. On success the room money is set from
            // gameConf.currentMoney, parsed as an integer, and only when room info, the config and
            // the money string are all present.
            20101 -> {
                if (code == ApiConstants.resultSuccess) {
                    var redPacketSetBean = result["gameConf"] as StringFieldsBean?
                    if (mActivity.roomBaseInfo != null && redPacketSetBean != null && redPacketSetBean.currentMoney != null) {
                        mActivity.roomBaseInfo.setMoney(Integer.parseInt(redPacketSetBean.currentMoney))
                    }
                }
            }

            10052 -> {
                // The pending flag is cleared for both success and failure, and also when
                // roomBaseInfo is null, before that check returns.
                followPending = false
                if (mActivity.roomBaseInfo == null) {
                    return
                }
                // -770 is handled the same as success. type 1 sets relation 2 and type 2 sets
                // relation 0, any other or missing type leaves relation unchanged, and the
                // follower count and button are always updated.
                if (code == ApiConstants.resultSuccess || code == -770) {
                    var count = result["follow_number"] as Int
                    var type = result["type"] as Int?
                    if (type != null && type == 1) {
                        mActivity.roomBaseInfo.setRelation(2)
                    } else if (type != null && type == 2) {
                        mActivity.roomBaseInfo.setRelation(0)
                    }
                    mActivity.roomBaseInfo.setFollow_number(count)
                    updateFollowButton()
                } else {
                    Utils.showToast(requireContext(), message)
                }
            }
        }
    }


    /**
     * Called after a theme is applied and on room switch, so the side toolbar and top overlay show
     * no leftover background.
     */
    fun clearViewBackgrounds() {
        binding.sideToolbar.setBackgroundDrawable(null)
        binding.topOverlay.setBackgroundDrawable(null)
    }


    /**
     * Asks the game engine to maximise on the GL thread, then hides the cover image, which also
     * re-enables touch handling.
     */
    fun releaseGameView() {
        mActivity.runOnGLThread(Runnable { appToCocoMaximizeTask() })
        showCoverImage(false, null)
    }


    /**
     * Used on kick, on fatal entry errors and after failed retries; it passes packetListener to
     * closeConnection.
     */
    fun unregisterPacketListener() {
        OpenFireConnectInstance.INSTANCE.closeConnection(packetListener)
    }


    /**
     * Example: the first failure makes retryCount 1 and the second 2, and both post runLeaveTask
     * after 500 ms; the third makes it 3 and shows the error instead. Without an interval thread
     * the error shows on the first failure.
     */
    fun retryEnterRoom() {
        if (++retryCount < 3 && intervalHandler != null) {
            intervalHandler!!.postDelayed({ runLeaveTask() }, 500)
        } else {
            mActivity.runOnUiThread { showLeaveError() }
        }
    }


    /**
     * Despite its name, it shows the first-recharge dialog 5 s later through exitRunnable on the
     * root view.
     */
    fun scheduleBubbleHide() {
        binding.root.postDelayed(exitRunnable, (5 * DateUtils.SECOND_IN_MILLIS))
    }


    /**
     * A hidden badge means the head bubble was already consumed, so a repeated click removes
     * nothing more. messageList must be non-null whenever the badge is visible, or the !! throws.
     */
    fun onBubbleClick(bubbleType: Int, refId: Int) {
        if (binding.badgeIcon.visibility == View.GONE) {
            return
        }
        binding.badgeIcon.visibility = View.GONE
        messageList!!.removeAt(0)
        // The next bubble is shown 500 ms later, and only while bubbleShowing is set.
        if (messageList!!.size > 0 && bubbleShowing) {
            var bubble = messageList!![0]
            delayBubble(bubble, 500)
        }
        val params = RequestParams2()
        // Example: roomId 1001, bubbleType 1 and refId 7 give
        // "v2/yrooms/1001/bubble/click?bubbleType=1&refId=7". The fixed locale keeps number
        // formatting independent of the device language.
        val address: String = String.format(
            Locale.CHINA,
            "v2/yrooms/%d/bubble/click?bubbleType=%d&refId=%d",
            mActivity.roomId,
            bubbleType,
            refId
        )
        val query = HttpRequestTask.lookupValue(
            address,
            1
        )
        val parser = ResponseParser(1)
        val task = HttpRequestTask(query, params, parser, requireContext())
        task.sendJson {task,args->ignoreResponse(task, args)}
    }


    /**
     * 启动定时器
     */
    fun startIntervalTimer() {
        // This is the success callback of connectToShallServer. It resets the retry budget,
        // replaces any running timer with a heartbeat starting after 1 s and repeating every 1 s,
        // and then runs onConnectionSuccess on the UI thread.
        retryCount = 0
        timer?.cancel()
        timer = null
        timer = Timer()
        try {
            timer!!.schedule(HeartbeatTask(), 1000, 1000)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        mActivity.runOnUiThread(Runnable { onConnectionSuccess() })
        // Set after the connection setup has been posted to the UI thread.
        mActivity.reservedFlag2 = true
    }


    /**
     * Sends the given room IQ directly through the shared chat connection.
     */
    fun addEvent(iq: RoomIQ) {
        OpenFireConnectInstance.INSTANCE.sendIQ(iq)
    }


    /**
     * 举报
     *
     * @param action        动作
     * @param fuid          用户ID
     * @param tipOffContent 举报信息
     */
    fun reportTipOff(action: Int, fuid: Int, tipOffContent: String) {
        // The report result returns through handler to handleEvent as task 20004, where actions 5
        // to 8 are handled.
        val map = HashMap<String, Any>()
        map["roomid"] = mActivity.roomId
        map["fuid"] = fuid
        map["action"] = action
        map["note"] = tipOffContent
        val mTask = RequestTask(20004, map)
        mActivity.addTask(mTask, activity, handler)
    }


    /**
     * 连接openfire
     */
    fun connectToShallServer() {
        // The connection is skipped while the activity is finishing, or until a 20001 response has
        // set both roomBaseInfo and anchor. releaseRoom clears both, so no connection starts
        // between rooms.
        if (!mActivity.isFinishing) {
            if (mActivity.roomBaseInfo == null || mActivity.anchor == null) {
                return
            }
            mActivity.roomInfo?.apply {
                val shall_serv_ip = this.shall_serv_ip
                val shall_serv_port = this.shall_serv_port
                // The connect call receives the server address from roomInfo, the visitor uid (0
                // for normal logins) and the session fields. Success leads to startIntervalTimer
                // and failure to retryEnterRoom.
                OpenFireConnectInstance.INSTANCE.connectOpenFire(
                    shall_serv_ip,
                    shall_serv_port,
                    packetListener,
                    getTalkStateField,
                    mActivity.roomId,
                    mActivity.sessionCount,
                    mActivity.reservedInt,
                    mActivity.reservedState,
                    { startIntervalTimer() },
                    { retryEnterRoom() }
                )
            }
        }
    }




    /**
     * Example: room 1001 with isOn true gives
     * "v2/yrooms/1001/pushStatus?pushStatus=true&liveType=1". The response is only logged.
     */
    fun pushRoomStatus(isOn: Boolean) {
        val params = RequestParams2()
        val parser = ResponseParser(1)

        var state = if (isOn) "true" else "false"

        val url = String.format(
            "v2/yrooms/%d" + "/pushStatus?pushStatus=%s" + "&liveType=1",
            mActivity.getRoomId(),
            state
        )

        val task =
            HttpRequestTask(HttpRequestTask.lookupValue(url, 1), params, parser, mActivity)

        task.sendJson { request, result ->
            onPushStatusResponse(request, result)
        }
    }


    /**
     * Dismisses the TelraFenDialogs dialog when that helper exists.
     */
    fun cancelChatTimer() {
        if (chatHelper != null) {
            chatHelper!!.dismissDialog()
        }
    }


    /**
     * Folds the mini talk panel: the flag goes false, the toggle icon changes, and the layout
     * change is posted until after the next layout pass.
     */
    fun setMiniTalkHiding() {
        inited = false
        binding.rankButton.setImageResource(R.drawable.ic_mini_talk_show)
        adjustTalkLayout(false)
    }


    /**开播推流状态的更改*/
    fun resumePull() {
        // The local live state changes before the packet is built, so the UI reads the room as
        // live even if JSON building fails. roomInfo!! needs the logged-in user loaded in
        // onViewCreated.
        mActivity.roomInfo.setLive_status(1)
        try {
            val params = JSONObject()
            params.put("type", 221)
            params.put("uid", roomInfo!!.uid)
            params.put("roomid", mActivity.getRoomId())
            params.put("status", 3)
            params.put("live_status", 1)
            val packet = RoomIQ(params.toString())
            OpenFireConnectInstance.INSTANCE.sendIQ(packet)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The HTTP status report is sent even when the packet could not be built.
        pushRoomStatus(true)
    }


    /**
     * Skipped while a follow request is pending, so a refresh asked for during that time is
     * dropped, not queued. The result arrives in handleEvent as 20001.
     */
    fun requestRefresh() {
        if (!followPending) {
            val params = HashMap<String, Any>()
            params["roomid"] = mActivity.getRoomId()
            mActivity.addTask(RequestTask(20001, params), mActivity, handler)
        }
    }


    /**停播推流状态的更改*/
    fun terminalPush() {
        // Mirror of resumePull: live_status 3 locally, a 221 packet with status 4, and
        // pushStatus=false over HTTP.
        mActivity.roomInfo.setLive_status(3)
        try {
            val info = JSONObject()
            info.put("type", 221)
            info.put("uid", roomInfo!!.uid)
            info.put("roomid", mActivity.getRoomId())
            info.put("status", 4)

            val packet = RoomIQ(info.toString())
            OpenFireConnectInstance.INSTANCE.sendIQ(packet)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        pushRoomStatus(false)
    }


    /**
     * Resets the camera view's stream; onDestroy calls it before the controllers are released.
     */
    fun resetViewer() {
        binding.cameraView.resetStream()
    }


    /**
     * Fills the anchor avatar, nickname and room id only when an anchor is set; view errors are
     * printed and do not stop the caller.
     */
    fun showAnchor(showInfo: BaseInfoInRoom) {
        val anchor = mActivity.anchor
        if (anchor != null) {
            try {
                ImageUtils.loadImage(requireContext(), anchor.getAnchor_avatar(), binding.cameraButton)
                binding.subTitle.setText(anchor.anchor_nickname)
                binding.rankText.setText("${mActivity.getRoomId()}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Despite its name, this sends the 10052 request with the given type, and every caller shown
     * passes 1. The pending flag is set before the request is queued, so repeated taps send one
     * request until handleEvent clears it.
     */
    fun unfollowAnchor(followed: Int) {
        if (!followPending) {
            if (mActivity.anchor != null) {
                followPending = true
                val params = HashMap<String, Any>()
                params["fuid"] = mActivity.anchor.anchor_uid
                params["type"] = followed
                mActivity.addTask(RequestTask(10052, params), mActivity, handler)
            }
        }
    }


    /**
     * muted turns the mic icon off and sets capture volume to 0 (100 when unmuted). Only the host
     * also mutes video, and the RTC layer always gets the same mute state.
     */
    fun toggleTalkState(muted: Boolean) {
        setMicIcon(muted)
        binding.cameraView.setCaptureVolume(if (muted) 0 else 100)
        if (isRoleHost()) {
            binding.cameraView.setVideoMute(muted)
        }

        // 同步RTC层的禁麦状态
        AudienceRtcManager.INSTANCE.applyMute(muted)
    }


    /**
     * Examples: 0 or a negative count gives "本场0金币", 9999 gives "本场9999金币", and 12345 is shortened
     * by TextFormatter2.formatCountTwoDecimals before it is inserted.
     */
    fun formatGoldCount(goldNumber: Int): String {
        if (goldNumber > 0) {
            if (goldNumber >= 10000) {
                return String.format(
                    "本场%s金币",
                    TextFormatter2.formatCountTwoDecimals(goldNumber)
                )
            } else {
                return String.format("本场%s金币", goldNumber)
            }
        } else {
            return "本场0金币"
        }
    }


    /**
     * The icon is the only change; visibility is handled by showMicState and clearSeatState.
     */
    fun setMicIcon(muted: Boolean) {
        binding.moreButton.setImageResource(if (muted) R.drawable.ic_mic_off else R.drawable.ic_mic_on)
    }


    /**
     * True only when the user is loaded, registered less than 168 hours (7 days) ago, and has seen
     * the gift tip fewer than 3 times. Example: 100 hours and a count of 2 gives true, and a count
     * of 3 gives false.
     */
    val isShowGiftTips: Boolean
        get() {
            var isShow = false
            if (roomInfo != null) {
                if (roomInfo!!.registerHours < 168L) {
                    if (AppPrefs.getSendGiftTipsCount(
                            roomInfo!!.uid
                        ) < 3
                    ) {
                        isShow = true
                    }
                }
            }
            return isShow
        }


    /**
     * The entry is wired to this fragment's onClick. When it is shown and no bubble is visible,
     * scheduleRechargeCheck may auto-show the first-recharge dialog, at most once per calendar
     * day.
     */
    fun recharged() {
        val params = RequestManager.sendJavaGetRequest(
            "v2/users/recharged", emptyMap<String, Any>(),
            this
        )
        params.subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String?, data: BaseResp?) {
                // The check is a substring match on the raw response text, so a body without the
                // exact "success":false text hides the entry.
                if (code == 0) {
                    // The entry is shown while the server still reports no recharge
                    val notRecharged = data != null && data.data != null && data.data
                        .contains("\"success\":false")
                    if (notRecharged) {
                        binding.likeButton.setVisibility(View.VISIBLE)
                        binding.likeButton.setOnClickListener(this@ChatRoomFragment)
                        if (!isBannerShown()) {
                            scheduleRechargeCheck()
                        }
                    } else {
                        binding.likeButton.setVisibility(View.GONE)
                    }
                } else {
                    binding.likeButton.setVisibility(View.GONE)
                }
            }
        })
    }


    /**
     * The gift goes to giftDanmaku's queue; the view decides when to display it.
     */
    fun setGiftInfo(giftData: CatchGiftData) {
        binding.giftDanmaku.addGift(giftData)
    }


    /**
     * Example: for {"from_avatar":"a.png"} with key "avatar" and fallback "from_avatar" the result
     * is "a.png".
     */
    public fun optStringFallback(json: JSONObject, key: String?, fallbackKey: String?): String? {
        val value = json.optString(key)
        // optString returns "" for a missing key, so a missing or empty key falls back to fallbackKey,
        // and both missing gives "".
        return if (TextUtils.isEmpty(value)) json.optString(fallbackKey) else value
    }


    /**
     * Starts the top_overlay_in animation before making the overlay visible.
     */
    fun showAnimatedView() {
        val shake = AnimationUtils.loadAnimation(
            requireContext(),
            R.anim.top_overlay_in
        )
        binding.topOverlay.startAnimation(shake)
        binding.topOverlay.setVisibility(View.VISIBLE)
    }


    /**
     * The seat query is asynchronous. Its first flag is stored as the on-seat state, which
     * onLoginZeGo uses for publishing and which decides whether the mic button shows; its second
     * flag sets the mic icon. resetHistory true, used by the reconnect event, keeps the mini talk
     * panel as it is in seat model 3.
     */
    fun refreshPersonInfo(resetHistory: Boolean) {
        if (gameController != null) {
            gameController!!.getMicsInfo(
                mActivity.getRoomId(),
                mActivity.roomInfo.getSeatModel()
            ) { isSuccess: Boolean, isSpeaking: Boolean ->
                updateLiveStatus(isSuccess
                )
                refreshMicState()
                if (!resetHistory && mActivity.roomInfo.getSeatModel() == 3) {
                    showMiniTalk()
                }
                if (isSuccess) {
                    applyRoomMode(isSpeaking)
                } else {
                    clearSeatState()
                }
            }
        }
    }


    /**
     * Does nothing after onDestroy nulls handler. releaseRoom clears all handler callbacks, which
     * drops a bubble still pending.
     */
    fun delayBubble(bg: RoomInfo.Bubble, delay: Int) {
        if (handler != null) {
            handler!!.postDelayed(Runnable { showBubble(bg) }, delay.toLong())
        }
    }


    /**
     * Packet type 0 is requested; the result arrives in handleEvent as 20101.
     */
    fun fetchPacketInfo() {
        val params = HashMap<String, Any>()
        params["packetType"] = 0
        mActivity.addTask(
            RequestTask(20101, params),
            requireContext(), handler
        )
    }


    /**
     * Needs both the gift panel and an anchor. The first mic entry whose uid matches is marked
     * selected in gameController's own list before it goes to the default gift tab; with no match,
     * the list is passed on unchanged.
     */
    fun handleTalkSelected(uid: Int) {
        if (comboHitHelper != null) {
            if (mActivity.anchor != null) {
                ClickStatsHelper.reportGiftClick(mActivity.getRoomId())
                val list = gameController?.mics ?: emptyList()
                var matched: GiftMicBean? = null
                for (bean in list) {
                    if (bean.uid == uid.toLong()) {
                        matched = bean
                        break
                    }
                }
                if (matched != null) {
                    matched.isSelected = true
                }
                comboHitHelper?.setGiftList("default", list)
                val myUid = AppPrefs.loadCurrentUser(mActivity).uid
                WindowTracker.logWindowClick(
                    myUid,
                    mActivity.getRoomId(),
                    "",
                    comboHitHelper?.getDefaultTabName()
                )
            }
        }
    }


    /**
     * 玩法名称
     */
    val talkModeName: String
        get() {
            // Seat model 1 and any unknown model read "语聊", model 2 reads "官宣", and model 3 uses
            // the room's social game name.
            var title = "语聊"
            when (mActivity.roomInfo.getSeatModel()) {
                1 -> title = "语聊"
                2 -> title = "官宣"
                3 -> title = mActivity.roomInfo.getSocialGameName()
            }
            return title
        }


    /**
     * The whole mic list goes to the chosen tab. For the "default" key the click log records the
     * panel's default tab name, otherwise the key itself.
     */
    fun selectGiftTab(tabKey: String?) {
        if (comboHitHelper != null) {
            if (mActivity.anchor != null) {
                ClickStatsHelper.reportGiftClick(mActivity.getRoomId())
                val list = gameController?.mics ?: emptyList()
                comboHitHelper?.setGiftList(tabKey, list)
                val myUid = AppPrefs.loadCurrentUser(mActivity).uid
                val action = if (tabKey == "default") comboHitHelper?.getDefaultTabName() else tabKey
                WindowTracker.logWindowClick(myUid, mActivity.getRoomId(), "", action)
            }
        }
    }


    /**
     * Called from 222 packets with its five values in that order. The panel shows only while the
     * host panel is expanded; otherwise the panel is hidden and the message is dropped.
     */
    fun showBanner(
        avatar: String?, userName: String?, giftId: String?,
        text: String?, color: String?
    ) {
        if (isActive) {
            binding.chatPanel.setVisibility(View.VISIBLE)
            giftController?.showHtml(avatar, userName, giftId, text, color)
        } else {
            binding.chatPanel.setVisibility(View.GONE)
        }
    }


    /**
     * Only seat model 3 with the mini talk panel expanded returns defaultWidth; every other
     * combination returns assignStreamer.
     */
    fun getListHeight(): Int {
        if (mActivity.roomInfo.getSeatModel() == 3) {
            if (this.inited) {
                Log.e(
                    TAG,
                    "getTalkContainerHeight: isMiniTalk $defaultWidth"
                )
                return defaultWidth
            } else {
                Log.e(
                    TAG,
                    "getTalkContainerHeight:!isMiniTalk $assignStreamer"
                )
                return assignStreamer
            }
        } else {
            Log.e(TAG, "getTalkContainerHeight: != 3 $assignStreamer")
            return assignStreamer
        }
    }


    /**
     * message carries the invite id from the 410-8 packet. Accepting passes it to
     * handleInviteResult, and the dialog cannot be cancelled from outside its buttons (last
     * argument false).
     */
    fun showInviteDialog(message: String?) {
        Utils.createNoticeDialog(
            requireContext(),
            "", "房间主持邀请您上麦，上麦一起玩~",
            "拒绝", ContextCompat.getColor(
                requireContext(),
                R.color.invite_dialog_button
            ), "上麦", ContextCompat.getColor(
                requireContext(),
                R.color.invite_dialog_button
            ),
            { isAccepted: Boolean ->
                handleInviteResult(message, isAccepted)
            },
            false
        )
    }


    /**
     * Stops the heartbeat without touching retryCount; onStop calls it and onResume starts a new
     * timer.
     */
    fun cancelTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }


    /**
     * Called from onResume. The heartbeat restarts only once room info is loaded and the user is
     * not kicked, so before the first 20001 result only startIntervalTimer can start it.
     */
    fun startTimer() {
        running = true
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        if (mActivity.roomBaseInfo != null && mActivity.roomBaseInfo.getKick() != 1) {
            timer = Timer()
            timer!!.schedule(HeartbeatTask(), 1000, 1000)
        }
    }


    /**
     * Unlike setMicIcon, this also makes the mic button visible; clearSeatState hides it again.
     */
    fun showMicState(muted: Boolean) {
        setMicIcon(muted)
        binding.moreButton.setVisibility(View.VISIBLE)
    }


    /**
     * 处理房间信息
     */
    fun handleRoomInfo() {
        // Without a theme object, nothing themed is applied and hasEntered goes false.
        val rTheme = mActivity.roomInfo.getRoomTheme()
        if (rTheme == null) {
            hasEntered = false
            return
        }
        val spineMap = rTheme.getSpineMap()
        if (!TextUtils.isEmpty(spineMap)) {
            try {
                val info = JSONObject(spineMap)
                val rId = info.optInt("roomid")
                // A spine map for another room ends the method, so the theme step below is skipped
                // and hasEntered keeps its old value. A JSON error is caught and processing goes
                // on to the theme.
                if (rId != mActivity.getRoomId()) {
                    return
                }
                analysisMessage(rId, info, spineMap)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        val theme = rTheme.getTheme()
        if (!TextUtils.isEmpty(theme)) {
            clearViewBackgrounds()
            hasEntered = true
        } else {
            hasEntered = false
        }
    }




    /**
     * Called for 223 subtype 5 broadcasts. The broadcast layout is always shown and the item goes
     * into bannerHost's queue, whatever the panel state.
     */
    fun showBanner(type: String?, content: String?, extra: String?) {
        binding.broadcastLayout.visibility = View.VISIBLE
        bannerHost?.enqueueBroadcast(type, content, extra)
    }


    /**
     * 判断保存的时间是否为今天
     */
    fun isServerToday(): Boolean {
        // Compares year and day of year in the device's default time zone. Example: a dialog shown
        // at 23:59 and a check at 00:01 the next day give false, so the dialog may show again.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = SettingsStore.getInstance().getLastFirstRechargeDialogMill()
        val calendar2 = Calendar.getInstance()
        return calendar[Calendar.YEAR] == calendar2[Calendar.YEAR] && calendar[Calendar.DAY_OF_YEAR] == calendar2[Calendar.DAY_OF_YEAR]
    }


    /**
     * Expands the host panel and reverses collapseHostPanel. In seat model 3 the player view stays
     * hidden, and the mic banner is re-anchored below expand_top_anchor with zero margins. addRule
     * for the same verb replaces the anchor set by collapse.
     */
    fun expandHostPanel() {
        // 设置背景图片
        binding.micBanner.setBackgroundResource(R.drawable.bg_mic_banner_expanded)
        // 加载并启动动画
        val animation: Animation = AnimationUtils.loadAnimation(
            requireContext(), com.talrivan.live.R.anim.panel_expand
        )

        binding.hostPanel.startAnimation(animation)
        binding.hostPanel.visibility = View.VISIBLE

        binding.playerView.startAnimation(animation)
        // 根据座位模式设置播放者视图的可见性
        if (mActivity.roomInfo.seatModel == 3) {

            binding.playerView.visibility = View.GONE

        } else {

            binding.playerView.visibility = View.VISIBLE

        }
        // 设置播放者激活状态
        isActive = true
        binding.sideButton.visibility = View.VISIBLE
        binding.giftDanmaku.visibility = View.VISIBLE
        binding.giftDanmaku.cancelAnimators()
        // 调整布局属性
        // 计算宽度
        val micBannerWidth = DensityUtils.dip2px(mActivity, 40f)

        // 计算左边距和底部边距
        val leftMargin = DensityUtils.dip2px(mActivity, 12f)

        val bottomMargin = DensityUtils.dip2px(mActivity, 80f)

        // 创建新的RelativeLayout.LayoutParams并设置属性
        val layoutParams = RelativeLayout.LayoutParams(
            micBannerWidth, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        layoutParams.addRule(
            RelativeLayout.ABOVE,
            R.id.expand_anchor
        )

        layoutParams.setMargins(
            leftMargin, 0, 0, bottomMargin
        )
        val micBannerParams: RelativeLayout.LayoutParams? = binding.micBanner.layoutParams as RelativeLayout.LayoutParams?
        micBannerParams!!.addRule(RelativeLayout.BELOW, R.id.expand_top_anchor)
        micBannerParams!!.setMargins(0,0,0,0)
        binding.micBanner.layoutParams = micBannerParams
        binding.expandedLayout.visibility = View.VISIBLE

    }


    /**
     * 隐藏麦克风
     */
    fun hideMicBanner() {
        // The hide animation starts and the banner goes GONE at once, so it leaves the layout.
        val animation = AnimationUtils.loadAnimation(
            requireContext(), com.talrivan.live.R.anim.mic_banner_hide
        )
        binding.micBanner.startAnimation(animation)
        binding.micBanner.visibility = View.GONE
    }


    /**
     * Called when the user is on a seat. The host unmutes and resumes its own camera push at full
     * capture volume, while an audience member starts publishing through the RTC manager.
     */
    fun startPublishing() {
        Log.e(TAG, "startPublishing: ")
        if (isRoleHost()) {
            binding.cameraView.startAudioHouse()
            binding.cameraView.setVideoMute(false)
            binding.cameraView.setCaptureVolume(100)
            binding.cameraView.resumeLive()
        } else {
            val instance = AudienceRtcManager.INSTANCE

            instance!!.startZegoPublish()
        }
    }


    /**
     * Hides only the rank view; nothing else refers to its state.
     */
    fun hideRankView() {
        binding.rankView.visibility=View.GONE

    }

    /**
     * 停止推流
     */
    fun stopPublishing() {
        // The host keeps its push running but mutes video and sets capture volume to 0; an
        // audience member stops RTC publishing.
        Log.e(TAG, "stopPublishing: ")
        if (isRoleHost()) {
            binding.cameraView.setVideoMute(true)
            binding.cameraView.setCaptureVolume(0)
        } else {
           val instance = AudienceRtcManager.INSTANCE

            instance!!.stopZegoPublish()
        }
    }


    /**
     * Besides hiding the panel, this clears isActive, so later global gift messages and web alerts
     * are dropped until expandHostPanel runs. giftDanmaku goes INVISIBLE and keeps its space, and
     * the mic banner moves below collapse_top_anchor with a 130 dp bottom margin.
     */
    fun collapseHostPanel() {
        // 加载并启动动画
        val animation: Animation = AnimationUtils.loadAnimation(
            requireContext(), com.talrivan.live.R.anim.panel_collapse
        )
        binding.hostPanel.startAnimation(animation)
        binding.hostPanel.visibility = View.GONE
        binding.playerView.startAnimation(animation)
        // 设置播放者视图不可见
        binding.playerView.visibility = View.GONE
        // 设置播放者激活状态
        isActive = false
        binding.sideButton.visibility = View.GONE
        binding.giftDanmaku.visibility = View.INVISIBLE
        // 调整布局属性
        // 计算宽度
        val micBannerWidth = DensityUtils.dip2px(mActivity, 40f)

        // 计算左边距和底部边距
        val leftMargin = DensityUtils.dip2px(mActivity, 12f)

        val bottomMargin = 0

        // 创建新的RelativeLayout.LayoutParams并设置属性
        val layoutParams = RelativeLayout.LayoutParams(
            micBannerWidth, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        layoutParams.addRule(
            RelativeLayout.ALIGN_BOTTOM,
            R.id.collapse_anchor
        )
        layoutParams.setMargins(
            leftMargin, 0, 0, bottomMargin
        )


        val micBannerParams: RelativeLayout.LayoutParams? = binding.micBanner.layoutParams as RelativeLayout.LayoutParams?
        micBannerParams!!.addRule(RelativeLayout.BELOW, R.id.collapse_top_anchor)
        micBannerParams!!.setMargins(0,0,0,  DensityUtils.dp2px(130F))
        binding.micBanner.layoutParams = micBannerParams
        binding.expandedLayout.visibility = View.GONE

    }


    /**
     * Tears the current room down before switching. It resets the activity's result fields, pauses
     * the camera, switches the RTC room, closes the chat connection and clears roomBaseInfo and
     * anchor, so clicks and connection attempts wait for the next room's data.
     */
    fun releaseRoom() {
        mActivity.lastCode = -1
        mActivity.lastResult = -1
        mActivity.resultFlag = false
        binding.callLayout.visibility = View.GONE

        binding.cameraView.pauseStreaming()

        AudienceRtcManager.INSTANCE.switchRoom()
        OpenFireConnectInstance.INSTANCE.closeConnection(packetListener)
        mActivity.roomBaseInfo = null

        mActivity.anchor = null

        // The game follows the seat model still stored for the old room: model 3 keeps its social
        // game, any other model switches to 0.
        if (mActivity.roomInfo.seatModel == 3) {

            callSendMessage?.switchGame(mActivity.roomInfo.socialGameId)

        } else {
            callSendMessage?.switchGame(0)

        }
        updateSeatModelLayout()
        LifecycleObservable.getInstance().notifyObservers()
        giftController?.clearAll()
        bannerPanel?.clearAll()
        bannerHost?.clearAll()
        audioPlayer?.dismissDialog()
        adapter?.dismissDialog()

        binding.giftDanmaku.reset()
        posterManager?.updateVisibility(false)
        bottomPanel?.hidePopup()

        talkManager?.clearPending()
        talkManager?.setSourceId(mActivity.roomId)
        connectionHelper?.clear()
        binding.roomMicGameView.reset()

        bannerView?.clear()
        effectManager?.release()

        binding.noticeView.visibility = View.GONE
        binding.tipView.visibility = View.GONE
        this.bubbleVisible = false
        // Drops all pending handler work, including delayed bubbles, before the refresh result for
        // the new room arrives.
        this.handler?.removeCallbacksAndMessages(null)
        clearViewBackgrounds()
        // 刷新房间信息
        requestRefresh()

        // The countdown is stopped only if a 347 packet ever created it.
        if (isControllerReady()) {
            stopCountdown()
        }
    }


    /**
     * Needs roomBaseInfo set, since member_num and the silent flag are read without null checks.
     * It fills the anchor header, buttons and member count, loads the predefined chat messages
     * from the resource map, then checks the recharge state and room settings.
     */
    fun initRoomViews() {
        showAnchor(mActivity.roomBaseInfo)
        updateSilentButton()
        updateFollowButton()
        if (isRoleHost()) {
            binding.modeIcon.setImageResource(R.drawable.ic_mode_host)
        } else {
            binding.modeIcon.setImageResource(R.drawable.ic_mode_guest)
        }
        binding.moreButton.setOnClickListener { v -> onClick(v) }
        val memberNum = mActivity.roomBaseInfo.member_num
        setMemberNum(memberNum)

        val instance = DefaultResourceProvider.getInstance()
        val resolver = MessageResolver()
        resolver.setResourceProvider(instance)
        val dataLists: Map<String, List<Map<String, Any?>?>> = instance.getResourceMap().getDataLists()
        talkManager?.loadPredefinedMessages(dataLists, resolver)

        comboHitHelper?.onStart()
        recharged()
        requestRoomSetting()
    }


    fun requestRoomSetting() {

        // gameId is null when the activity is not a ChatRoomActivity. Only an explicit 0 ends the
        // call here; null continues.
        val gameId = (mActivity as? ChatRoomActivity)?.gameId

        if (gameId != null && gameId == 0L) {
            return
        }

        // The request is sent only while the activity is busy, and it always asks for seat model 3
        // with the current game id.
        if (mActivity.busy) {
            RequestManager.sendJavaPostRequest(
                "v2/yrooms/anchor/room/setting",
                mapOf(
                    "roomId" to mActivity.roomId,
                    "socialGameId" to gameId,
                    "seatModel" to 3
                ),
                this
            ).subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, message: String?, data: BaseResp?) {
                    // Any failure is dropped silently, so room settings stay as they were; the
                    // new mode arrives as a 410-12 room packet.
                    if (code != 0) {
                        return
                    }
                }

            })
        }
    }


    fun updateSocialGame(
        gameId: Long,
        gameName: String?
    ) {
        // The game id and name are stored on roomInfo before the manager is used.
        mActivity.roomInfo.socialGameId=gameId
        mActivity.roomInfo.socialGameName=gameName

        // The game manager is created once and shared with gameController; later calls reuse it.
        if (callSendMessage == null) {
            val gameManager = SudGameManager.companion.create(
                mActivity,
                mActivity.roomId.toString(),
                binding.gameContainer
            )
            callSendMessage = gameManager
            gameController?.setGameManager(gameManager)
        }
        // A zero id leaves the current game as it is; callers that need to leave the game call
        // switchGame(0) themselves.
        if (gameId != 0L) {
            callSendMessage?.switchGame(gameId)
        }

    }


    /**
     * Repeated calls keep a single thread. The old looper quits, which discards its pending
     * connection attempts, and intervalHandler is replaced by one bound to the new thread.
     */
    fun startIntervalThread() {
        if (handlerThread != null) {
            handlerThread!!.quit()
            handlerThread = null
        }
        handlerThread = HandlerThread("ShowIntervalThread")
        handlerThread!!.start()
        intervalHandler = IntervalHandler(handlerThread!!.getLooper())
    }


    /**
     * Packets pass the count as a string, and AudienceListPanel.formatCount produces the displayed
     * text.
     */
    fun setMemberNum(memberNum: String?) {
        binding.memberNumText.text = AudienceListPanel.formatCount(
            memberNum
        )
    }


    /**
     * Restarts the host's audio stream on the camera view; refreshPublishState uses it for the
     * host role.
     */
    fun resetPublisher() {
        binding.cameraView.startAudioHouse()
    }


    /**
     * 更新Follow按钮的状态
     * 根据mBaseInfo中的关系状态、角色和麦位状态更新Follow按钮的文本、背景和文本颜色
     */
    fun updateFollowButton() {
        // No-op until room info is loaded. Example: relation 0, role 11 and a closed mic show
        // "关注". Relation 2 with a closed mic shows the play-mode name on the plain followed
        // background. An open mic or the host role (10) shows the highlighted background with a
        // small followed icon.
        if (mActivity.roomBaseInfo != null) {
            // 从mBaseInfo获取关系状态
            val relationStatus = mActivity.roomBaseInfo.relation
            if ((relationStatus == 2 || relationStatus == 3 || mActivity.roomInfo.role == 10) || gameController?.isMicOpen == true) {
                binding.followButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.follow_text_done))

                binding.followButton.text = talkModeName

                if (gameController?.isMicOpen == true || mActivity.roomInfo.role == 10) {
                    binding.followButton.setBackgroundResource(R.drawable.bg_followed_highlight)

                    TextViewDrawableUtil.setDrawable(
                        binding.followButton,
                        R.drawable.ic_followed,
                        DensityUtils.dp2px(8f),
                        DensityUtils.dp2px(8f)
                    )
                } else {
                    binding.followButton.setBackgroundResource(R.drawable.bg_followed)
                    binding.followButton.setCompoundDrawables(null, null, null, null)
                }
            } else {
                // 文本为关注
                binding.followButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.follow_text))
                binding.followButton.setBackgroundResource(R.drawable.bg_follow)
                binding.followButton.text = "关注"
                binding.followButton.setCompoundDrawables(null, null, null, null)
            }
        }
    }


    /**
     * The host restarts its own audio stream, while others initialise RTC for the room with the
     * activity's busy flag.
     */
    fun refreshPublishState() {
        if (isRoleHost()) {
            resetPublisher()
        } else {
            val zegoManager = AudienceRtcManager.INSTANCE
            zegoManager!!.initZegoRtc(mActivity.roomId, mActivity.busy)
        }
    }


    /**
     * A missing path or an unreadable file gives no bitmap, so the default cover is used. Touch
     * handling in the activity is off while the cover shows and is turned back on when it hides.
     */
    fun showCoverImage(isShow: Boolean, path: String?) {
        if (isShow) {
            binding.coverView.visibility = View.VISIBLE
            val bitmap: Bitmap? = if (!TextUtils.isEmpty(path)) {
                BitmapFactory.decodeFile(path)
            } else {
                null
            }
            if (bitmap != null) {
                binding.coverView.background = BitmapDrawable(resources, bitmap)
            } else {
                binding.coverView.setBackgroundResource(R.drawable.bg_cover_default)
            }
            mActivity.setShouldHandleTouch(false)
        } else {
            binding.coverView.visibility = View.GONE
            binding.coverView.background = null
            mActivity.setShouldHandleTouch(true)
        }
    }


    /**
     * Reports the same flag as isGamePlaying, which ChatRoomGameEvent type 2 sets.
     */
    val isRoomReady: Boolean
        get() = isGamePlaying




    /**
     * In seat model 3 the poster shifts down by the scaled value of 180; every other model resets
     * it to 0.
     */
    fun updateNormalPoster() {
        Log.e(TAG, "updateNormalPoster: mActivity.roomInfo.seatModel = ${mActivity.roomInfo.seatModel}")
        if (mActivity.roomInfo.seatModel == 3) {
            Log.e(TAG, "updateNormalPoster: 180.toPxAuto().toFloat()")
            binding.poster.translationY = TextFormatter2.INSTANCE.toScaledValue(180).toFloat()
        } else {
            Log.e(TAG, "updateNormalPoster: 0f")
            binding.poster.translationY = 0f
        }
    }


    /**
     * False when the dialog helper does not exist yet.
     */
    fun isChatDialogShowing(): Boolean {
        return if (chatHelper == null) false else chatHelper!!.isDialogShowing()
    }


    /**
     * Does nothing while the game container is GONE. Example for the immediate branch, if dp2px
     * doubles its input and rootHeight is 2000: the banner top margin becomes 2000 - 420 - 790 -
     * 46 = 744 and the bubble margin 2000 - 420 - 198 - 46 = 1336. Otherwise updatePosterLayout is
     * posted so it reads measured widths.
     */
    fun adjustTalkLayout(immediate: Boolean) {
        if (binding.gameContainer.visibility == View.GONE) {
            return
        }
        if (immediate) {
            talkLayoutParams?.width = binding.talkContainer.width
            talkLayoutParams?.height = getListHeight()
            bannerLayoutParams?.topMargin =
                rootHeight - DensityUtils.dp2px(210f) - DensityUtils.dp2px(395f) - DensityUtils.dp2px(23f)
            bubbleLayoutParams?.topMargin =
                rootHeight - DensityUtils.dp2px(210f) - DensityUtils.dp2px(99f) - DensityUtils.dp2px(23f)
        } else {
            binding.talkContainer.post { updatePosterLayout() }
        }
    }


    override fun onClick(v: View?) {
        // Taps in quick succession are dropped before any state is read.
        if (Utils.isRapidClick()){
            return
        }
        val roomBaseInfo = mActivity.roomBaseInfo
        // Until room info is loaded, and after releaseRoom clears it, only the n1 view responds,
        // and it calls exitRoom(true, true).
        if (roomBaseInfo == null) {
            if (v!!.id != R.id.n1) {
                return
            }
        }
        when (v!!.id) {
            R.id.uX -> LoginListDialogActivity.start(mActivity, mActivity.getRoomId())
            R.id.n1 -> mActivity.exitRoom(true, true)
            // Relation 2 or 3 means the anchor is already followed, so bottom panel action 1 runs;
            // otherwise a follow request of type 1 is sent. Each path logs its own click section.
            R.id.uD -> {
                val baseInfoInRoom = mActivity.roomBaseInfo
                if (baseInfoInRoom == null) {
                    return
                }
                if (baseInfoInRoom.relation == 2 || baseInfoInRoom.relation == 3) {
                    if (bottomPanel != null) {
                        bottomPanel!!.handleAction(1)
                    }
                    ClickStatsHelper.track(Section.Ward, mActivity.getRoomId(), mActivity.user.userId)
                } else {
                    unfollowAnchor(1)
                    ClickStatsHelper.track(Section.Following, mActivity.getRoomId(), mActivity.user.userId)

                }
            }
            R.id.Vt -> if (audioPlayer != null)
                audioPlayer!!.showDialog(0, false)
            R.id.oE -> sendNormalSpeak()
            // Only while the room is live. onMicOfHost stays true for the host or for role 11 with
            // an open mic; any other role gets false.
            R.id.wa -> {
                if (mActivity.roomInfo.live_status == 1) {
                    var onMicOfHost = true
                    if (!isRoleHost()) {
                        if (mActivity.roomInfo.role == 11) {
                            if (!gameController!!.isMicOpen) {
                                onMicOfHost = false
                            }
                        } else {
                            onMicOfHost = false
                        }
                    }
                    ApplyMicDialog.factory.newInstance(mActivity as ChatRoomActivity, onMicOfHost).showFragment(childFragmentManager)
                }
            }

            // Posts action type 9 while the RTC layer is muted and type 10 otherwise.
            R.id.xa -> if (AudienceRtcManager.INSTANCE.getMute()) {
                EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType9(mActivity.getRoomId()))
            } else {
                EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType10(mActivity.getRoomId()))
            }
            R.id.va -> {
                if (chatHelper != null)
                    chatHelper!!.showPkDialog()
            }
            R.id.vf -> {
                ClickStatsHelper.trackEvent(mActivity.getRoomId())
                val anchorBean = mActivity.anchor
                if (anchorBean != null)
                    if (adapter != null)
                        adapter!!.requestUserInfo(anchorBean.anchor_uid)
            }
            // Opening and closing the game box are both allowed for the host or a user with an
            // open mic; the hat-game flag comes from hatGameStatus 1.
            R.id.I9 -> if (bottomPanel != null) {
                val canOpenBox =
                        isRoleHost() || isGameRunning()
                val isOpenHatGame = mActivity.roomInfo.hatGameStatus == 1
                val isCloseGameBox =
                    isRoleHost() || isGameRunning()

                bottomPanel!!.showBoxPopup(canOpenBox, isOpenHatGame, isCloseGameBox,
                        mActivity.roomInfo.seatModel, mActivity.roomInfo.socialGameId,
                        isGamePlaying)
            }
            R.id.gift_icon -> {
                // checkBindAndPay returning true stops here. Otherwise a head bubble of type 1 is
                // reported as clicked, the gift tip is recorded for new users, and the default
                // gift tab opens.
                if (mActivity.checkBindAndPay()) {
                    return
                }
                if (messageList != null && messageList!!.size > 0) {
                    val bubble = messageList!![0] as RoomInfo.Bubble
                    if (bubble.type == 1) {
                        onBubbleClick(1, bubble.refId)
                    }
                }
                if (isShowGiftTips) {
                    AppPrefs.addSendGiftTips(roomInfo!!.userId, 3)
                }
                binding.nameText.visibility = View.GONE
                bubbleVisible = false
                selectGiftTab("default")
            }
            // Toggles the mini talk panel by the inited flag.
            R.id.mb -> {
                if (inited == true) {
                    setMiniTalkHiding()
                } else {
                    showMiniTalk()
                }
            }
            // While priceText reads "关注" it acts as a follow button and returns. Otherwise only a
            // user with an open mic or the host role can open the mode dialog, and not while a
            // game is being played.
            R.id.FD -> {
                val seat = binding.priceText.text
                if (seat == "关注") {
                    val baseInfoInRoom = mActivity.roomBaseInfo ?: return
                    if (baseInfoInRoom.relation != 2 && baseInfoInRoom.relation != 3) {
                        unfollowAnchor(1)
                        ClickStatsHelper.track(Section.Following, mActivity.getRoomId(), mActivity.user.userId)
                    }
                    return
                }
                if ((gameController == null || !gameController!!.isMicOpen) && mActivity.roomInfo.role != 10) {
                    return
                }
                if (isGamePlaying == true) {
                    Utils.showToastDefault("当前正在游戏中，不可切换游戏。")
                } else {
                    RoomModeDialog.Companion().create(mActivity.roomInfo.seatModel,
                            mActivity.getRoomId(), mActivity.roomInfo.socialGameId).showFragment(childFragmentManager)
                }
            }
            // Opens the first-recharge dialog directly. This path does not store the show time, so
            // it does not count toward the once-per-day automatic dialog.
            R.id.z9 -> {
                SaleKeyTracker.trackFirstRechargeClick()
                FirstRechargeDialog.FACTORY.createForRoomType("", true)
                        .showDialog(childFragmentManager)
            }
            // Returns from the game view through releaseGameView.
            R.id.WX -> releaseGameView()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy. All @Subscribe methods here use ThreadMode.MAIN, so
        // events arrive on the UI thread.
        EventBus.getDefault().register(this)
    }


    override fun onPause() {
        // The game manager is paused before the fragment's own pause.
        if (callSendMessage != null) {
            callSendMessage!!.onPause()
        }
        super.onPause()
    }


    override fun onResume() {
        super.onResume()
        if (callSendMessage != null) {
            callSendMessage!!.onResume()
        }
        // Resumes the camera push and restarts the heartbeat that onStop cancelled.
        binding.cameraView.resumeLive()
        startTimer()
    }


    override fun onDestroy() {
        // The pending first-recharge post is removed first so it cannot run during teardown.
        binding.root.removeCallbacks(exitRunnable)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        LifecycleObservable.getInstance().destroyObservers()

        resetViewer()
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
        }
        if (bottomPanel != null) {
            bottomPanel!!.release()
            bottomPanel = null
        }
        if (comboHitHelper != null) {
            comboHitHelper!!.destroy()
        }

        if (giftController != null) {
            giftController!!.release()
            giftController = null
        }
        talkManager?.cancelHandler()
        if (connectionHelper != null) {
            connectionHelper!!.destroy()
        }

        if (bannerHost != null) {
            bannerHost!!.release()
            bannerHost = null
        }
        if (bannerPanel != null) {
            bannerPanel!!.release()
            bannerPanel = null
        }

        if (posterManager != null) {
            posterManager!!.release()
        }
        if (adapter != null) {
            adapter!!.unregister()
        }
        if (audioPlayer != null) {
            audioPlayer!!.unregister()
        }
        if (effectManager != null) {
            effectManager!!.release()

        }
        if (seatController != null) {
            seatController!!.closeAll()

        }
        binding.comboHit?.dismiss()
        if (dataHolder != null)
            dataHolder!!.unregisterEventBus()
        if (talkManager != null) {
            talkManager!!.release()
        }
        if (gameController != null) {
            gameController!!.unregisterEvents()
        }
        // handler becomes null, so delayBubble stops posting and request results stop being
        // delivered.
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
        binding.cameraView.stopLive()
        // Pending connection attempts are dropped and the interval thread is quit, then the
        // heartbeat timer is cancelled.
        if (intervalHandler != null) {
            intervalHandler!!.removeCallbacksAndMessages(null)
            intervalHandler = null
        }
        if (handlerThread != null) {
            handlerThread!!.quit()
            handlerThread = null
        }
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        // Later connect or close calls receive a null listener.
        packetListener = null

        if (callSendMessage != null) {
            callSendMessage!!.onDestroy()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginZeGo(zegoEvent: RoomEvent) {
        // Only type 1 is handled. The RTC manager gets the current room id, then publishing starts
        // when the user is on a seat and stops otherwise.
        if (zegoEvent.type == 1) {
            AudienceRtcManager.INSTANCE.updateRoomId(mActivity.getRoomId())
            if (isLoggedIn) {
                startPublishing()
            } else {
                stopPublishing()
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOFConnectStatusChange(action: SeatIndex) {
        // Index 1 refreshes seats with resetHistory true, so the mini talk panel state is kept.
        if (action.index == 1) {
            refreshPersonInfo(true)
        }
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must be a TelraFenActivity, otherwise the cast throws.
        mActivity = requireActivity() as TelraFenActivity
        roomInfo = AppPrefs.loadCurrentUser(mActivity)
        packetListener = PacketHandler()
        binding.cameraButton.setOnClickListener(this)
        binding.giftIcon.setOnClickListener(this)
        binding.coverImage.setOnClickListener(this)
        binding.dividerThree.setOnClickListener(this)
        binding.micSlot3.setOnClickListener(this)
        binding.moreButton.setOnClickListener(this)
        binding.rankButton.setOnClickListener(this)
        binding.priceText.setOnClickListener(this)
        updateOnlineViews()
        Utils.isBalanceInsufficient()
        bannerHelper = AudienceListPanel(mActivity)
        binding.micSlot6.addView(bannerHelper!!.createView())
        audioPlayer = VipMenuController(mActivity, false)

        // Without room info only the audience panel and the VIP controller exist. Everything
        // created below, including the gift panel that applyRoomState needs, stays null and
        // applyRoomState is not reached.
        if (mActivity.roomInfo == null) {
            return
        }
        binding.titleText.text = formatGoldCount(mActivity.roomInfo.totalValue)
        giftController = GlobalMsgView(mActivity, binding.chatPanel)
        bannerPanel = BroadcastBannerController(mActivity, binding.giftPanel, true)
        bannerHost = BroadcastBannerController(mActivity, binding.overlayPanel, true)
        seatController = AlertWebPopup(mActivity, binding.micSlot17)
        posterManager = PosterManager(mActivity)
        binding.micSlot13.addView(posterManager!!.getView())
        connectionHelper = AlsaVanManager(mActivity, binding.micSlot14)
        talkManager = TalkManager(mActivity, mActivity.roomId, TalkLinkListener())
        talkManager!!.setThemeName("haixiu", false)
        // The chat link option is on only when the user is an anchor whose own room id equals this
        // room's id.
        val isIncludeWehub = if (roomInfo?.isAnchor() == true) {
            AppPrefs.getCurrentUser().roomId == mActivity.roomInfo.roomId
        } else {
            false
        }
        talkManager!!.setWehubEnabled(isIncludeWehub)
        binding.micPanel.addView(talkManager!!.createView())
        talkManager!!.enableStackFromEnd()
        binding.micPanel.visibility = View.VISIBLE
        posterManager!!.createView(binding.micSlot12)

        binding.countText.setOnClickListener(this)
        binding.beautyButton.setOnClickListener(this)
        binding.settingButton.setOnClickListener(this)

        chatHelper = TelraFenDialogs(mActivity)
        bottomPanel =
            RoomActionPresenter(mActivity, isRoleHost())
        comboHitHelper = GiftPanel(mActivity, bottomPanel, binding.comboHit, true)

        binding.closeButton.setOnClickListener(this)
        binding.micButton.setOnClickListener(this)
        binding.dividerFour.setOnClickListener(this)

        bannerLayoutParams = binding.micSlot18.layoutParams as RelativeLayout.LayoutParams
        bannerView = RedPacketController(this.mActivity)
        bannerView?.setContainer(binding.micSlot5)
        gameController = RoomMicManager(this@ChatRoomFragment)
        adapter = UserInfoController.factory.create(mActivity)
        effectManager = FaceUnityPropQueue(mActivity)


        dataHolder = RoomWebPopup()
        // The fly-message weight and the room delay seconds are read once from AppConfig.
        count = AppConfig.getFlyMessageDefaultLevel()
        cameraStatus = AppConfig.getRoomDelaySeconds()


        bubbleLayoutParams =
            binding!!.giftDanmaku.layoutParams as RelativeLayout.LayoutParams
        assignTimer =
            binding!!.enterDanmaku.layoutParams as RelativeLayout.LayoutParams?
        applyRoomState()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomUIMainEvent(roomUIRefeshEvent: BagMoneyEvent) {
        // Dispatches bag/money UI events. Most branches read payload or args without checks, so
        // each event type must carry the fields its branch casts.
        val payload = roomUIRefeshEvent.payload
        val eventType = roomUIRefeshEvent.type
        when (eventType) {
            // Only a store event for the current anchor changes the relation: value 1 sets 2 and
            // anything else sets 0. roomBaseInfo is used without a null check here.
            BagMoneyEvent.EventType.ROOM_LIVE_STORE -> if (payload != null) {
                if (mActivity.anchor != null && payload.uid == mActivity.anchor.anchor_uid) {
                    if (payload.value == 1) {
                        mActivity.roomBaseInfo.relation = 2
                    } else {
                        mActivity.roomBaseInfo.relation = 0
                    }
                    updateFollowButton()
                }
            }

            BagMoneyEvent.EventType.REFRESH_MONEY -> if (payload != null) {
                if (mActivity.roomBaseInfo != null) {
                    mActivity.roomBaseInfo.money = payload.value
                }
            }

            // args[0] must be the member count as a String.
            BagMoneyEvent.EventType.REFRESH_ONLINE_COUNT -> {
                setMemberNum(roomUIRefeshEvent.args[0] as String)
            }

            BagMoneyEvent.EventType.REFRESH_FINISH -> refreshFinish(1)
            BagMoneyEvent.EventType.GET_PACKET_INFO -> fetchPacketInfo()
            BagMoneyEvent.EventType.ABLE_REMOVE_VOTEVIEW -> removeVoteView()
            BagMoneyEvent.EventType.SHOW_CLOSE_MIC -> {
                showMicState(roomUIRefeshEvent.args[0] as Boolean)
            }

            BagMoneyEvent.EventType.REFRESH_ROOM_SETTING -> requestRoomSetting()
            BagMoneyEvent.EventType.REFRESH_ONLINE_LIST -> refreshOnlineList(payload)
            // args holds the width, height and URL of the exit vote page, in that order.
            BagMoneyEvent.EventType.EXIT_ROOM_SHOW_VOTE -> {
                val paramsInt = roomUIRefeshEvent.args
                showExitVote(paramsInt[0] as Int, paramsInt[1] as Int, paramsInt[2] as String)
            }

            BagMoneyEvent.EventType.REFRESH_ROOM_TOPLAYOVER -> if (roomUIRefeshEvent.payload != null) {
                val bottomBar = roomUIRefeshEvent.payload.value
                connectionHelper!!.setVerticalOffset(bottomBar)
            }

            BagMoneyEvent.EventType.REFRESH_NEXT_PACKET -> {
                bannerView?.advance()
            }

            // Example: a payload value of 100 with dp2px(267) = 534 gives a 634 px bottom margin
            // for the top overlay.
            BagMoneyEvent.EventType.REFRESH_SHOP -> {
                val eventLayout: Int = payload!!.value
                val params = binding.topOverlay.layoutParams as RelativeLayout.LayoutParams
                params.setMargins(0, 0, 0, eventLayout + DensityUtils.dp2px(267F))
                binding.topOverlay.layoutParams = params
            }

            BagMoneyEvent.EventType.PANEL_JIANPAN_DOWN -> {
                val softName: RelativeLayout.LayoutParams =
                    binding.topOverlay.layoutParams as RelativeLayout.LayoutParams
                softName.setMargins(0, 0, 0, DensityUtils.dp2px(130f))
                binding.topOverlay.layoutParams = softName
            }

            BagMoneyEvent.EventType.PANEL_DOWN -> {
                binding.topOverlay.setBackgroundDrawable(null)
            }

            BagMoneyEvent.EventType.GET_SEAT_INFO -> refreshPersonInfo(false)
            BagMoneyEvent.EventType.CHAT_ROOM_RECGARGE_CLICK -> {

                LakalaRechargeUtils.openLakalaRecharge(
                    mActivity,
                    0
                )
            }

            // Only JSONException is caught here. A null payload fails at the !! before parsing
            // starts.
            BagMoneyEvent.EventType.SHOW_CATCH_GIFT_ANIM -> try {
                val jsonObject = JSONObject(payload!!.text)

                val giftData = CatchGiftData()
                val received: Int = jsonObject.optInt("num")

                val real: Int = jsonObject.optInt("realnum")
                // The larger of num and realnum is shown; for num 3 and realnum 5 the count is 5.
                giftData.giftCount = maxOf(received, real)

                giftData.avatar = jsonObject.optString("avatar")
                giftData.catchId = jsonObject.optInt("flipInType")
                giftData.giftName = jsonObject.optString("flipinText")
                giftData.nickname = jsonObject.optString("nickname")
                giftData.giftIcon = jsonObject.optString("flipinUrl")
                setGiftInfo(giftData)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            BagMoneyEvent.EventType.HIDN_CATCH_GIFT_ANIM -> hideCatchGiftAnim()
            BagMoneyEvent.EventType.GET_ROOM_INFO -> requestRefresh()
            // The input's room lines (107, directed and quick lines) go out on the room chat.
            BagMoneyEvent.EventType.SEND_IQ -> OpenFireConnectInstance.INSTANCE.sendIQ(payload?.callback)
            // args holds the action, target uid and report text that reportTipOff sends as task
            // 20004.
            BagMoneyEvent.EventType.SEND_PRIVILEGE_REQUEST -> roomUIRefeshEvent.args.let {
                reportTipOff(it[0] as Int, it[1] as Int, it[2] as String)
            }
            BagMoneyEvent.EventType.SEND_GIFT_AND_SHOW_GIFT_PANEL -> {
                if (mActivity.checkBindAndPay()) {
                    return
                }
                // A text payload selects that gift tab by key; otherwise a single argument is read
                // as a uid whose mic entry is preselected.
                if (payload?.text != null) {
                    val value = payload!!.text
                    selectGiftTab(value)
                } else if (roomUIRefeshEvent.args != null && roomUIRefeshEvent.args.size == 1) {
                    handleTalkSelected(roomUIRefeshEvent.args[0] as Int)
                }
            }

            BagMoneyEvent.EventType.HIDN_GIFT_PANEL_DIALOG -> comboHitHelper!!.dismissGiftDialog()
            BagMoneyEvent.EventType.PANEL_SHOW_SEAT_MARGING -> (binding.micSlot18.layoutParams as RelativeLayout.LayoutParams).rightMargin =
                PosterManager.margin

            BagMoneyEvent.EventType.PANEL_SHOW_CHAT_INFO -> showChatInfo()
            BagMoneyEvent.EventType.PANEL_LONG_TO_CHAT -> {
                val userInfo = roomUIRefeshEvent.payload.user

                chatHelper!!.showMessage(
                    userInfo.uid,
                    userInfo.nickname,
                    userInfo.avatar,
                    "0"
                )
            }

            BagMoneyEvent.EventType.SEND_MIC_TO_AUDIO -> {
                // The VIP dialog closes first. Value "1" runs bottom panel action 1, and "2" opens
                // the default gift tab unless checkBindAndPay returns true.
                audioPlayer!!.dismissDialog()
                val value = roomUIRefeshEvent.args
                if (value != null && value.isNotEmpty()) {
                    if (value[0] == "1") {
                        bottomPanel!!.handleAction(1)
                    } else if (value[0] == "2") {
                        if (mActivity.checkBindAndPay()) {
                            return
                        }
                        selectGiftTab("default")
                    }
                }
            }

            BagMoneyEvent.EventType.PANEL_SHOW_OPERATION_BOTTOM_BAR -> bottomPanel?.hideBoxDialog()
            else -> {}
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping cancels the heartbeat; onResume starts it again through startTimer.
        running = false
        cancelTimer()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSudGameEvent(event: ChatRoomGameEvent) {
        Log.e(TAG, "onSudGameEvent: $event")
        // Type 1 refreshes the follow button and makes the user captain when the payload is true.
        // Type 2 stores the playing flag, where a non-Boolean payload counts as false.
        when (event.getType()) {
            1 -> {
                updateFollowButton()
                if (event.getObj() is Boolean && event.getObj() as Boolean) {
                    callSendMessage?.setSelfCaptain()
                }
            }

            2 -> {
                isGamePlaying = event.getObj() is Boolean && event.getObj() as Boolean
            }

            // An open mic makes the user captain. A mic that is not silent requests record-audio
            // permission and then posts the join-seat action with -1; a missing seat manager skips
            // both.
            3 -> {
                if (gameController?.isMicOpen() == true) {
                    callSendMessage?.setSelfCaptain()
                }
                if (gameController?.isMicSilent() == false) {
                    PermissionHelper.INSTANCE.requestRecordAudioFromFragment(this) {
                        EventBus.getDefault().post(
                            ChatRoomAction.FACTORY.createActionType2(
                                mActivity.roomId,
                                -1
                            )
                        )
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnreadMsgNumChange(slot: MsgSlot) {
        // Only slot 2 is handled: a count of 0 hides dividerOne and any other count shows it.
        val slotId = slot.getSlotId()
        if (slotId == 2) {
            if (slot.getCount() == 0) {
                binding!!.dividerOne.visibility = View.GONE
            } else {
                binding!!.dividerOne.visibility = View.VISIBLE
            }
        }
    }




    /**
     * Reports the mic-open state from the seat manager, and false without one.
     */
    private fun isGameRunning(): Boolean = gameController?.isMicOpen() ?: false


    /**
     * Role 10 is treated as the host throughout the fragment.
     */
    private fun isRoleHost(): Boolean = mActivity.roomInfo.role == 10


    fun updateSoftInputRelatingLayout(isOpen: Boolean) {
        Log.e(TAG, "updateSoftInputRelatingLayout: ")
        // An open soft keyboard always hides the poster banner. When the keyboard is closed it
        // shows only if posters are enabled for the user's uid and the seat model is not 3.
        if (isOpen) {
            binding.rlPosterBannerContainer.visibility = View.INVISIBLE
            return
        }
        Log.e(TAG, "updateSoftInputRelatingLayout: mActivity.roomInfo.seatModel = ${mActivity.roomInfo.seatModel}")
        if (LoginPrefs.getInstance().isPosterEnabled(roomInfo!!.uid)) {
            if (mActivity.roomInfo.seatModel != 3) {
                Log.e(TAG, "updateSoftInputRelatingLayout: binding.rlPosterBannerContainer.visibility = View.VISIBLE")
                binding.rlPosterBannerContainer.visibility = View.VISIBLE
            } else {
                Log.e(TAG, "updateSoftInputRelatingLayout: binding.rlPosterBannerContainer.visibility = View.INVISIBLE")
                binding.rlPosterBannerContainer.visibility = View.INVISIBLE
            }
        } else {
            Log.e(TAG, "updateSoftInputRelatingLayout: binding.rlPosterBannerContainer.visibility = View.INVISIBLE")
            binding.rlPosterBannerContainer.visibility = View.INVISIBLE
        }
    }


    /**
     * Creates the game manager once, like updateSocialGame. A live room switches to its stored
     * social game, and any other live status switches to 0.
     */
    fun updateGame() {
        if (callSendMessage == null) {
            callSendMessage = SudGameManager.companion.create(
                mActivity, mActivity.getRoomId().toString(), binding.gameContainer
            )
            gameController?.setGameManager(callSendMessage)
        }
        if (mActivity.roomInfo.live_status == 1) {
            callSendMessage?.switchGame(mActivity.roomInfo.socialGameId)
        } else {
            callSendMessage?.switchGame(0)
        }
    }


    private fun setupLayoutListener() {
        // One-shot listener: bannerHeight takes micSlot18's height from the first layout pass, and
        // the listener removes itself even when that height is 0.
        binding.micSlot18.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (bannerHeight == 0) {
                    bannerHeight = binding.micSlot18.height
                }
                binding.micSlot18.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }


    private fun updateOnlineViews() {
        // Visitors get the gift icon hidden while coverImage and dividerThree show; logged-in
        // users get the reverse.
        if (LoginPrefs.isVisitorLogin()) {
            binding.giftIcon.visibility = View.INVISIBLE
            binding.coverImage.visibility = View.VISIBLE
            binding.dividerThree.visibility = View.VISIBLE
        } else {
            binding.giftIcon.visibility = View.VISIBLE
            binding.coverImage.visibility = View.GONE
            binding.dividerThree.visibility = View.GONE
        }
    }


    private fun foldMiniTalk() {
        // The flag is set before adjustTalkLayout(false) runs.
        isMiniTalkFolded = true
        // Only seatToggleIcon changes here; inited and the rankButton icon keep their state.
        binding.seatToggleIcon.setImageResource(R.drawable.icon_mini_talk_fold)
        adjustTalkLayout(false)
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LiveRoomBinding2 {
        // The fragment is registered with FragmentTracker before the view is inflated without
        // attaching it to the container.
        FragmentTracker.track(this)
        return LiveRoomBinding2.inflate(inflater, container, false)
    }


    /**
     * Wraps the raw JSON string in a RoomIQ and sends it on the shared connection.
     */
    private fun sendPacket(message: String) {
        OpenFireConnectInstance.INSTANCE.sendIQ(RoomIQ(message))
    }


    private fun updateSeatModelLayout() {
        // Poster visibility, poster offset and follow text are refreshed first for the new seat
        // model. Models 1 and 2 show the seat container with the mini talk panel hidden, and model
        // 3 folds the panel, lifts the talk layout by 20 dp and shows the toggle icon; other
        // models get only the first three calls.
        updateSoftInputRelatingLayout(false)
        updateNormalPoster()
        updateFollowButton()
        when (mActivity.roomInfo.seatModel) {
            1, 2 -> {
                setMiniTalkHiding()
                binding.talkLayout.translationY = 0f
                binding.seatToggleIcon.visibility = View.GONE
                binding.seatContainer.visibility = View.VISIBLE
            }
            3 -> {
                foldMiniTalk()
                binding.talkLayout.translationY = DensityUtils.dp2px(-20f).toFloat()
                binding.seatToggleIcon.visibility = View.VISIBLE
                binding.seatContainer.visibility = View.GONE
                seatPanel?.refresh()
            }
        }
    }


    /**
     * The overlay is hidden and its background released.
     */
    private fun hideBgOverlay() {
        binding.bgOverlay.visibility = View.GONE
        binding.bgOverlay.background = null
    }


    // Splits a themed room message into its regions and hands each one to the matching view.
    private fun analysisMessage(roomId: Int, jobj: JSONObject, json: String) {
        // Only messages with a "templates" key are resolved; any exception aborts the rest of that
        // message, including later regions.
        try {
            val type = jobj.optInt("type")
            val provider = DefaultResourceProvider.getInstance()
            val resolver = MessageResolver()
            resolver.setResourceProvider(provider)
            // The raw JSON is parsed again into a map because the resolver works on maps, not on
            // JSONObject.
            val map = JsonUtil.fromJson(json, Map::class.java) as Map<String, Any>
            if (map.containsKey("templates")) {
                val list = resolver.resolve(map)
                for (i in 0 until list.size) {
                    val message = list[i]
                    val region = message.region.name
                    val fragments = message.fragments
                    if (fragments != null && fragments.size != 0) {
                        // For Animation regions the URL, face detection flag and parameters are
                        // collected from all fragments before one animation is played.
                        if ("Animation" == region) {
                            var animUrl = ""
                            val hashMapParam = HashMap<String, Any>()
                            var faceDetection = 0
                            for (fragment in fragments) {
                                val fragmentType = fragment.type.name
                                if ("Animation" == fragmentType) {
                                    animUrl = fragment.value as String
                                    if (fragment.containsKey("faceDetection")) {
                                        faceDetection = fragment["faceDetection"] as Int
                                    }
                                    // Keys are merged in fragment order, so a later Param fragment
                                    // overwrites the same key from an earlier Animation fragment.
                                    // The textArrayKey and picArrayKey entries are added after the loop
                                    // and win over both.
                                    hashMapParam.putAll(fragment as HashMap<String, Any>)
                                } else if ("Param" == fragmentType) {
                                    val param = fragment.value as String
                                    if (!TextUtils.isEmpty(param)) {
                                        // A Param fragment holds a JSON object string, and its
                                        // keys are merged into the same parameter map.
                                        hashMapParam.putAll(JsonUtil.fromJson(param, HashMap::class.java) as HashMap<String, String>)
                                    }
                                }
                            }
                            if (!jobj.isNull(textArrayKey)) {
                                hashMapParam[textArrayKey] = jobj.optJSONArray(textArrayKey)
                            }
                            if (!jobj.isNull(picArrayKey)) {
                                hashMapParam[picArrayKey] = jobj.optJSONArray(picArrayKey)
                            }
                            val animationTimes = jobj.optInt("animationTimes")
                            // The repeat count is at least 1: animationTimes 0 or a missing value
                            // plays once, and 3 plays three times.
                            val times = if (animationTimes < 1) 1 else animationTimes
                            val playTemplate = hashMapParam["playTemplate"] as String?
                            if (!TextUtils.isEmpty(animUrl) && faceDetection == 0) {
                                // Nothing plays when no URL was found or faceDetection is
                                // non-zero.
                                val fromUid = jobj.optInt("fromUid")
                                val uid = jobj.optInt("uid")
                                val triggeredUid = jobj.optInt("triggeredUid")
                                // Example: fromUid 5, uid 9 and triggeredUid 12 target 9 when the
                                // local uid is 9, and 12 when it is 7.
                                val myUid = if (mActivity.user != null) {
                                    mActivity.user.uid
                                } else {
                                    AppPrefs.loadCurrentUser(mActivity).uid
                                }
                                // Prefer the local user's own uid among sender, receiver and trigger.
                                val targetUid = if (fromUid == myUid) fromUid else if (uid == myUid) uid else triggeredUid
                                Log.e(
                                    TAG,
                                    "analysisMessage: animUrl = $animUrl, hashMapParam = $hashMapParam\uff0c playTemplate = $playTemplate"
                                )
                                mActivity.loadAnimation(roomId, targetUid, "gift", animUrl, times, hashMapParam, playTemplate)
                            }
                        } else {
                            // Public messages go to the chat list only for the current room;
                            // continue skips the remaining region checks for that message.
                            if ("PublicMessage" == region && roomId == mActivity.getRoomId()) {
                                if (talkManager != null) {
                                    var newBg = jobj.optString("newBg")
                                    if (!TextUtils.isEmpty(newBg)) {
                                        newBg = Utils.getImageUrl(newBg)
                                    }
                                    val noBg = jobj.optInt("noBg") == 1
                                    val newLine = jobj.optBoolean("newLine", false)
                                    talkManager?.appendMessage(newLine, fragments, newBg, noBg, type, null)
                                }
                                continue
                            }
                            if ("FlyingMessage" == region) {
                                val flyBg = jobj.optString("flyBg")
                                // A packet without weight uses count, the default level from
                                // AppConfig.
                                val weight = jobj.optInt("weight", count)
                                val currentTimeMillis = System.currentTimeMillis()
                                connectionHelper?.addScreenMessage(fragments, flyBg, currentTimeMillis, weight)
                            } else if ("FlyingSuperMessage" == region) {
                                val flyStyle = jobj.optString("flyStyle")
                                val avatar = jobj.optString("avatar")
                                val templates = map["templates"]
                                val refer = jobj.optString("refer")
                                connectionHelper?.addOverlayMessage(fragments, flyStyle, refer, avatar, templates)
                            } else if ("FlipIn" == region && flipInEnabled) {
                                var image: String? = null
                                var text: String? = null
                                for (fragment in fragments) {
                                    val fragmentType = fragment.type.name
                                    if (FragmentType.Text.name == fragmentType) {
                                        text = fragment.value as String
                                    } else if (FragmentType.Image.name == fragmentType) {
                                        image = fragment.value as String
                                    }
                                }
                                val giftData = CatchGiftData()
                                giftData.giftIcon = image
                                giftData.text = text
                                giftData.subcategory = jobj.optInt("subcategory")
                                giftData.toName = jobj.optString("toNickname")
                                giftData.fromUid = jobj.optInt("uid")
                                giftData.toUid = jobj.optInt("toUid")
                                giftData.giftId = jobj.optInt("giftId")
                                giftData.giftName = jobj.optString("giftName")
                                giftData.giftCount = jobj.optInt("realnum")
                                // Avatar and nickname fall back to from_avatar and from_nickname
                                // when the main keys are missing or empty.
                                giftData.avatar = optStringFallback(jobj, "avatar", "from_avatar")
                                giftData.nickname = optStringFallback(jobj, "nickname", "from_nickname")
                                giftData.flipInType = jobj.optInt("flipInType")
                                giftData.giftFlipBg = jobj.optInt("giftFlipBg")
                                giftData.duration = jobj.optInt("duration", 3)
                                giftData.newFlipInBg = jobj.optString("newFlipInBg")
                                giftData.petName = jobj.optString("petName")
                                val luckyGiftRewards = jobj.optJSONArray("luckyGiftRewards")
                                if (luckyGiftRewards != null) {
                                    giftData.luckyGiftReward = LuckyGiftTimes.from(luckyGiftRewards)
                                }
                                if (giftData.flipInType == 1) {
                                    setGiftInfo(giftData)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun sendNormalSpeak() {
        // A user with silent 1 gets a toast; otherwise the host panel collapses and the normal
        // speak input opens.
        if (mActivity.roomBaseInfo.silent != 1) {
            collapseHostPanel()
            EventBus.getDefault().post(
                LiveRoomEvent(LiveRoomEvent.Type.NORMAL_SPEAK, LiveRoomEvent.Payload(false))
            )
        } else {
            Utils.showToast(requireContext(), "您已经被禁言，请稍后再试")
        }
    }


    private fun updateSilentButton() {
        // Silent 0 gets the normal button style, and any other value gets the disabled style with
        // grey text.
        if (mActivity.roomBaseInfo.silent == 0) {
            binding.countText.setBackgroundResource(R.drawable.bg_silent_button_normal)
            binding.countText.setTextColor(ContextCompat.getColor(mActivity, R.color.colorRes50))
        } else {
            binding.countText.setBackgroundResource(R.drawable.bg_silent_button_disabled)
            binding.countText.setTextColor(Color.parseColor("#96959b"))
        }
    }


    fun operateOpenfire(disconnect: Boolean) {
        // disconnect true closes the connection and ends the live show with nothing else.
        // Otherwise a non-muted RTC state posts action 10 first, then the connection is reopened
        // with the anchor avatar.
        Log.e(TAG, "operateOF: forceCloseOF = $disconnect")
        if (disconnect) {
            OpenFireConnectInstance.INSTANCE.closeConnection(packetListener)
            AudienceRtcManager.INSTANCE.finishLiveShow()
            return
        }
        if (!AudienceRtcManager.INSTANCE.getMute()) {
            EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType10(mActivity.getRoomId()))
        }
        OpenFireConnectInstance.INSTANCE.reconnectWithMessage(packetListener, mActivity.anchor?.anchor_avatar)
    }




    fun confirmExit(showEnd: Boolean = false, action: () -> Unit) {
        // 房主退出房间，提示是否结束房间
        if (isRoleHost()) {
            Utils.createNoticeDialog(requireContext(), null,
                "关闭房间后，所有用户将会被清出房间。",
                getString(R.string.notice_negative_text), getResources().getColor(R.color.notice_negative_color),
                "关闭房间", getResources().getColor(R.color.notice_positive_color), { confirmed -> if (confirmed) action() }, true)
        } else {
            // In-game audience members are asked next. Users whose seat is reported silent get one
            // of two texts chosen by showEnd, and everyone else runs the action at once; a
            // declined dialog never runs it.
            val isGameRunning = callSendMessage?.getGameManager()?.isInGame() == true
            if (isGameRunning) {
                Utils.createNoticeDialog(requireContext(), null,
                    "您当前还在游戏中，是否退出房间",
                    getString(R.string.notice_negative_text), getResources().getColor(R.color.notice_negative_color),
                    getString(R.string.notice_positive_text), getResources().getColor(R.color.notice_positive_color), { confirmed -> if (confirmed) action() }, true)
            } else {
                val isFirstMicMode = gameController?.isMicSilent() == true

                if (isFirstMicMode) {
                    Utils.createNoticeDialog(requireContext(), null,
                        if (showEnd) "您正在麦上，退出房间会断开连麦。" else "您正在麦上，最小化房间将会暂停推流，依旧在麦位且可以收听，进入原房间自动重新推流。",
                        getString(R.string.notice_negative_text), getResources().getColor(R.color.notice_negative_color),
                        getString(R.string.notice_positive_text), getResources().getColor(R.color.notice_positive_color), { confirmed -> if (confirmed) action() }, true)
                } else {
                    action()
                }
            }
        }
    }


    fun applyRoomState() {
        // comboHitHelper!! requires onViewCreated to have passed the room-info check, which it
        // always has when this is called from there.
        comboHitHelper!!.refreshGifts()
        val config = mActivity.roomInfo.isVerticalPlayer()
        mActivity.reservedFlag = config
        handleRoomInfo()
        setupLayoutListener()
        // The interval thread must exist before requestRefresh, since the 20001 result posts the
        // connect attempt to intervalHandler and skips it when the handler is null.
        startIntervalThread()
        // The unread badge starts from the IM manager's count and later follows MsgSlot events.
        binding.dividerOne.setVisibility(if (IMManager.getAppCommonUnReadCount() > 0) View.VISIBLE else View.GONE)

        bottomPanel?.loadTreasureBoxes(mActivity.roomInfo.getPlayBoxCodes(), mActivity.roomInfo.getTreasureBoxes())
        this.isFollowing = AppConfig.isSpaceTrackEnabled()
        this.flipInEnabled = AppConfig.isFlipInMessageEnabled()
        if (mActivity.roomInfo.getSeatModel() == 3) {
            binding.roomMicGameView.reset()
        }
        this.requestRefresh()
    }


    internal inner class TalkLinkListener : TalkManager.Listener2 {
        /**
         * Loading true reports "off" and false reports "on" with the room and user ids.
         */
        override fun onLoadingChanged(isLoading: Boolean) {
            ClickStatsHelper.report(mActivity.roomId, mActivity.user.uid, if (isLoading) "off" else "on")
        }

        override fun onUserClick(uName: String, url: String) {
            //点击用户
            var uid = 0
            val newUrl = url.replace("showself://", "lingxilive://")
            if (newUrl.startsWith("lingxilive://user/")) {
                try {
                    if (!TextUtils.isEmpty(newUrl) && newUrl.startsWith("lingxilive")) {
                        //以"/"切割成多个字符串，结果是一个String数组
                        val matches: Array<String> =
                            newUrl.substring(13).split("/".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        //String数组大于1，并且判断第一个是不是"user"
                        if (matches.size > 1 && "user" == matches[0]) {
                            //获取UID值
                            uid = matches[1].toInt()
                        }
                    }
                } catch (e: Exception) {
                    // A non-numeric uid lands here and leaves uid at 0, so nothing follows.
                    e.printStackTrace()
                }
                // Positive uids other than the user's own are recorded, the panel collapses, and
                // the user is appended to the chat input.
                if (uid > 0 && uid != mActivity.user.uid) {
                    RoomJoinStats.recordJoin(uid, mActivity.roomId)
                    var info = UserBean()
                    info.setNickname(uName)
                    info.setUid(uid)
                    collapseHostPanel()
                    EventBus.getDefault()
                        .post(LiveRoomEvent(LiveRoomEvent.Type.APPEND_USER, LiveRoomEvent.Payload(info, false)))
                    ClickStatsHelper.reportJoin(mActivity.roomId, mActivity.user.uid, uid)
                }
            }
        }

        override fun onLinkClick(uName: String, url: String) {
            // Only room links are checked against the current room. Other URLs go straight to
            // handleDeepLink.
            if (url.contains("checklivestatus")
                || url.contains("liveshow")) {
                // The lookarounds stop a match inside a longer number: for room 123,
                // "roomid=123&x" matches and "roomid=1234" does not.
                if (Regex("(?<![0-9])" + mActivity.roomId.toString() + "(?![0-9])").containsMatchIn(url)) {// 如果是当前房间
                    Utils.showToastDefault("您已在此房间！")
                } else {
                    // Leaving for another room goes through confirmExit, so hosts, players and
                    // seated users confirm first.
                    confirmExit(action = { Utils.handleDeepLink(url, mActivity) })
                }
                return
            }
            Utils.handleDeepLink(url, mActivity)
        }
    }




    // Parses a room message received from the chat connection and handles it by its type.
    inner class PacketRunnable : Runnable {
        /**
         * Holds the packet captured on the connection thread for use on the UI thread.
         */
        private val packet: Packet?

        constructor(packet: Packet?) {
            this.packet = packet
        }

        override fun run() {
            try {
                // Non-message packets fail this cast and end up in the catch below.
                val msg = packet as org.jivesoftware.smack.packet.Message
                val body = msg.body

                // Empty bodies are ignored, and so is every packet until room info is loaded.
                if (!TextUtils.isEmpty(body)) {
                    if (mActivity.roomBaseInfo == null) {
                        return
                    }
                    // CDATA start and end markers are removed wherever they appear before the body
                    // is parsed as JSON.
                    var pattern = Pattern.compile("<!\\[CDATA\\[")
                    var matcher = pattern.matcher(body)
                    val bodyWithoutCdataStart = matcher.replaceAll("")

                    pattern = Pattern.compile("\\]\\]>")
                    matcher = pattern.matcher(bodyWithoutCdataStart)
                    val result = matcher.replaceAll("")

                    val jobj = JSONObject(result)
                    val type = jobj.optInt("type")
                    val roomId = jobj.optInt("roomid")

                    // Types 222, 236 and 280 are accepted from any room; every other type must
                    // carry the current room id.
                    if (type != 222 && type != 236 && type != 280 && roomId != mActivity.getRoomId()) {
                        return
                    }
                    // Themed regions are handled for every accepted packet before its
                    // type-specific handling.
                    analysisMessage(roomId, jobj, result)

                    when (type) {
                        104 -> {
                            bannerHelper?.addAudienceFromJson(jobj)
                            binding.enterDanmaku.enqueue(EnterRoomDanmakuView.DanmakuMessage.fromJson(jobj))
                        }
                        103 -> bannerHelper?.removeAudience(jobj)
                        // Status 1 with a different category re-enters the room through routing
                        // and stops here. Model 3 loads its game, a room that is not live leaves
                        // the game, and the status and model are then stored.
                        201, 221 -> {
                            val liveStatus = jobj.optInt("liveStatus")
                            val showType = jobj.optInt("category")
                            val model = jobj.optInt("seatModel", 1)
                            Log.e(TAG, "run: jobj = $jobj")
                            Log.e(TAG, "run: 221, liveStatus = $liveStatus, seatModel = $model")
                            if (liveStatus == 1) {
                                if (mActivity.roomInfo.showType != showType) {
                                    RoomEnterHelper.enterRoomWithRoute(
                                        requireActivity(),
                                        mActivity.getRoomId(),
                                        RoomEnterHelper.EnterSource.UNKNOWN.code
                                    )
                                    return
                                }
                            }
                            if (model == 3) {
                                val id = jobj.optLong("socialGameId", 0)
                                val name = jobj.optString("socialGameName")
                                updateSocialGame(id, name)
                            }
                            if (liveStatus != 1) {
                                callSendMessage?.switchGame(0)
                            }
                            mActivity.roomInfo.live_status = liveStatus
                            mActivity.roomInfo.seatModel = model
                            // Statuses 1 and 3 reset the gold total to 0 and update the seats'
                            // live flag.
                            if (liveStatus == 1 || liveStatus == 3) {
                                binding.titleText.text = formatGoldCount(0)
                                gameController?.changeLiveStatus(
                                    liveStatus == 1,
                                    mActivity.roomInfo.seatModel
                                )
                            }
                            // Audience audio is muted only when the room is live and the
                            // vertical-player flag from applyRoomState is set; every other case
                            // unmutes.
                            if (mActivity.roomInfo.live_status == 1 && mActivity.reservedFlag) {
                                AudienceRtcManager.INSTANCE.applyMute(true)
                            } else {
                                AudienceRtcManager.INSTANCE.applyMute(false)
                            }
                        }
                        107, 208 -> {
                            // isAppShow 2 skips the update; an empty count leaves the number
                            // unchanged.
                            if (jobj.optInt("isAppShow") != 2) {
                                val audienceNum = jobj.optString("vnum_plus_guest")
                                if (!TextUtils.isEmpty(audienceNum)) {
                                    mActivity.roomBaseInfo.member_num = audienceNum
                                    setMemberNum(audienceNum)
                                }
                            }
                        }
                        114 -> {
                            // dataJson must itself be a JSON string or parsing throws into the
                            // outer catch; an empty taskUrl opens nothing.
                            val dataJson = JSONObject(jobj.optString("dataJson"))
                            if (!TextUtils.isEmpty(dataJson.optString("taskUrl"))) {
                                mActivity.openUrl(dataJson.optString("taskUrl"))
                            }
                        }
                        116 -> {
                            val popUrl = jobj.optString("popUrl")
                            val data = jobj.optString("data")
                            // Example: popUrl "p?x=1" gives "p?x=1&alertData=..." and "p" gives
                            // "p?alertData=..."; data is URL-encoded only when non-empty.
                            val alertData = if (!TextUtils.isEmpty(data)) URLEncoder.encode(data) else data
                            val width = jobj.optInt("width")
                            val height = jobj.optInt("height")
                            val url = if (popUrl.contains("?")) {
                                "$popUrl&alertData=$alertData"
                            } else {
                                "$popUrl?alertData=$alertData"
                            }
                            seatController?.show(mActivity, url, alertData, width, height, mActivity.getRoomId())
                        }
                        121 -> {
                            val subPosterUrl = jobj.optString("subposterurl")
                            val posterJson = jobj.optString("data")
                            if (!TextUtils.isEmpty(subPosterUrl)) {
                                posterManager?.updateGamePoster(subPosterUrl, posterJson)
                            }
                        }
                        209 -> {
                            // The gold total is always shown. A gift to the anchor sent by the
                            // current user adds a positive coinAmount to lastTimestamp.
                            binding.titleText.text = formatGoldCount(jobj.optInt("totalValue"))
                            val toUid = jobj.optInt("toUid")
                            if (toUid == mActivity.anchor.anchor_uid) {
                                val user = roomInfo
                                if (user != null && jobj.optInt("uid") == user.getUid()) {
                                    val coinAmount = jobj.optLong("coinAmount")
                                    if (coinAmount > 0) {
                                        mActivity.lastTimestamp =
                                            (mActivity.lastTimestamp + coinAmount)
                                    }
                                }
                            }
                        }
                        202 -> {
                            if (!jobj.isNull("totalCount")) {
                                val audienceNum = "" + jobj.optInt("totalCount")
                                setMemberNum(audienceNum)
                            }
                        }
                        203 -> {
                            // Addressed to the current user: a 215 reply with subtype 203 is sent
                            // and the user is marked silent 1.
                            if (roomInfo != null) {
                                val uid = jobj.optInt("uid")
                                if (roomInfo!!.getUid() == uid) {
                                    val cmd = JSONObject()
                                    cmd.put("type", 215)
                                    cmd.put("subtype", 203)
                                    cmd.put("uid", roomInfo?.getUid())
                                    cmd.put("roomid", mActivity.getRoomId())
                                    val iq = cmd.toString()
                                    OpenFireConnectInstance.INSTANCE.sendIQ(RoomIQ(iq))
                                    mActivity.roomBaseInfo.silent = 1
                                    updateSilentButton()
                                }
                            }
                        }
                        204 -> {
                            // Addressed to the current user: the q2 message shows and a 215 reply
                            // with subtype 204 is sent.
                            if (roomInfo != null) {
                                val uid = jobj.optInt("uid")
                                if (roomInfo!!.getUid() == uid) {
                                    mActivity.showMessageResDialog(R.string.q2)
                                    val cmd = JSONObject()
                                    cmd.put("type", 215)
                                    cmd.put("subtype", 204)
                                    cmd.put("uid", roomInfo?.getUid())
                                    cmd.put("roomid", mActivity.getRoomId())
                                    val iq = cmd.toString()
                                    OpenFireConnectInstance.INSTANCE.sendIQ(RoomIQ(iq))
                                }
                            }
                        }
                        205 -> {
                            if (roomInfo != null) {
                                val uid = jobj.optInt("uid")
                                if (roomInfo!!.getUid() == uid) {
                                    val cmd = JSONObject()
                                    cmd.put("type", 215)
                                    cmd.put("subtype", 205)
                                    cmd.put("uid", roomInfo?.getUid())
                                    cmd.put("roomid", mActivity.getRoomId())
                                    val iq = cmd.toString()
                                    OpenFireConnectInstance.INSTANCE.sendIQ(RoomIQ(iq))
                                }
                            }
                        }
                        // Unlike 203 to 205, these replies are sent without checking the packet's
                        // uid; 213 also resets silent to 0.
                        206 -> {
                            val cmd = JSONObject()
                            cmd.put("type", 215)
                            cmd.put("subtype", 206)
                            cmd.put("uid", roomInfo?.getUid())
                            cmd.put("roomid", mActivity.getRoomId())
                            val iq = cmd.toString()
                            OpenFireConnectInstance.INSTANCE.sendIQ(RoomIQ(iq))
                        }
                        213 -> {
                            val cmd = JSONObject()
                            cmd.put("type", 215)
                            cmd.put("subtype", 213)
                            cmd.put("uid", roomInfo?.getUid())
                            cmd.put("roomid", mActivity.getRoomId())
                            val iq = cmd.toString()
                            OpenFireConnectInstance.INSTANCE.sendIQ(RoomIQ(iq))
                            mActivity.roomBaseInfo.silent = 0
                            updateSilentButton()
                        }
                        219 -> {
                            // Subtype 2 hides the web popup and bottom bar, only on
                            // PullStreamActivity and while it is not finishing.
                            if (jobj.optInt("subtype") == 2 && !mActivity.isFinishing) {
                                if (mActivity is PullStreamActivity) {
                                    (mActivity as PullStreamActivity).webHelper.hidePopupAndBottom()
                                }
                            }
                        }
                        220 -> {
                            val audienceNum = jobj.optString("vnum_plus_guest")
                            if (!TextUtils.isEmpty(audienceNum)) {
                                mActivity.roomBaseInfo.member_num = audienceNum
                                setMemberNum(audienceNum)
                            }
                        }
                        222 -> {
                            // richTextV2 is preferred over richtext, and both are base64 JSON.
                            // Seat model 3 drops the banner after decoding.
                            val richText = if (!TextUtils.isEmpty(jobj.optString("richTextV2"))) {
                                Base64.decode(jobj.optString("richTextV2"), Base64.DEFAULT)
                            } else Base64.decode(jobj.optString("richtext"), Base64.DEFAULT)
                            val richTextJson = JSONObject(String(richText, Charsets.UTF_8))
                            if (mActivity.roomInfo.seatModel == 3) {
                                return
                            }
                            val sendByNickname = richTextJson.optString("text")
                            val redirecturl = richTextJson.optString("redirecturl")
                            val style = richTextJson.optString("style")
                            val trackType = jobj.optString("trackType")
                            val trackData = jobj.optString("trackJson")
                            // The five values are passed positionally to the five-argument
                            // showBanner.
                            showBanner(sendByNickname, redirecturl, style, trackType, trackData)
                        }
                        223 -> {
                            val subtype = jobj.optInt("subtype")
                            val richText = jobj.optString("richtext")
                            when (subtype) {
                                1 -> {
                                    val templates = jobj.optJSONArray("templates")
                                    if (null != templates) {
                                        for (i in 0 until templates.length()) {
                                            if (templates.get(i) as String == "ContributeRankUpdateMessage") {
                                                if (jobj.optInt("periodType") == 1 && jobj.optInt("rank") == 1) {
                                                    val avatar = jobj.optString("avatar")
                                                    if (TextUtils.isEmpty(avatar)) {
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Subtype 6 and 8 call handleRoomAction: 6 passes 56, and 8 passes
                                // AppConfig's length limit for a VIP level above 0 and 40
                                // otherwise. Subtypes 2 and 3 refresh the VIP dialog.
                                4 -> {
                                }
                                6 -> {
                                    mActivity.handleRoomAction(56)
                                }
                                2, 3 -> {
                                    audioPlayer?.refreshDialog()
                                }
                                5 -> {
                                    // Subtype 5 carries a base64 JSON broadcast whose text, color
                                    // and redirect URL go to the three-argument showBanner.
                                    val broadcast = Base64.decode(richText, Base64.DEFAULT)
                                    val broadcastJson = JSONObject(String(broadcast, Charsets.UTF_8))
                                    val sendByNickname = broadcastJson.optString("text")
                                    val color = broadcastJson.optString("color")
                                    val redirecturl = broadcastJson.optString("redirecturl")
                                    showBanner(sendByNickname, color, redirecturl)
                                }
                                8 -> {
                                    val level = jobj.optInt("level")
                                    mActivity.roomInfo.vipLevel = level
                                    if (level > 0) {
                                        mActivity.handleRoomAction(AppConfig.getRoomMessageLengthLimit())
                                    } else {
                                        mActivity.handleRoomAction(40)
                                    }
                                }
                            }
                        }
                        229 -> {
                            // Subtype 1 and 2 open two center dialogs for the mass room id and
                            // name; other subtypes show nothing.
                            val subtype = jobj.optInt("subtype")
                            val id = jobj.optInt("massRoomId")
                            val roomName = jobj.optString("massRoomName")
                            val nickName = jobj.optString("sendMassNickname")
                            when (subtype) {
                                1 -> Utils.showCenterDialog(mActivity, nickName, roomName, id)
                                2 -> Utils.showCenterDialogAlt(mActivity, nickName, roomName, id)
                            }
                        }
                        280 -> {
                            val subtype = jobj.optInt("subtype")
                            val eventType = jobj.optInt("event_type")
                            val newLevel = jobj.optInt("newlevel")
                            val uid = jobj.optInt("uid")
                            // Only the current user's packets count. The stored level changes only
                            // for subtype 1, event type 10 and a non-zero level; the balance check
                            // and audience refresh run for any such packet.
                            if (uid == mActivity.user.getUid()) {
                                if (subtype == 1 && eventType == 10 && newLevel != 0) {
                                    AppPrefs.getCurrentUser().setUserLevel(newLevel)
                                }
                                Utils.isBalanceInsufficient()
                                bannerHelper?.refresh()
                            }
                        }
                        291 -> {
                            bannerHelper?.updateContribution(jobj)
                        }
                        299 -> {
                            // Forwarded to the game engine on the GL thread only once the game is
                            // ready; earlier packets are dropped.
                            if (mActivity.gameReady) {
                                mActivity.runOnGLThread { mActivity.appToCocoXmppMessage(jobj.toString()) }
                            }
                        }
                        302 -> {
                            comboHitHelper?.onResume()
                        }
                        331 -> {
                            // The whole cleaned body goes to the alert when the balance check
                            // returns false, the host panel is expanded and the seat model is not
                            // 3.
                            if (!Utils.isBalanceInsufficient() && canShowAlert() && mActivity.roomInfo.seatModel != 3) {
                                seatController?.showAlertContent(result)
                            }
                        }
                        334 -> {
                            posterManager?.handlePosterData(jobj)
                        }
                        342 -> {
                            val url = jobj.optString("url")
                            chatController?.showUrl(url)
                        }
                        343 -> {
                            if (mActivity.roomBaseInfo != null) {
                                val relation = jobj.optInt("relation")
                                mActivity.roomBaseInfo.relation = relation
                                updateFollowButton()
                            }
                        }
                        346 -> {
                            val protocol = jobj.optString("protocol")
                            SchemeRouter.routeUri(mActivity, protocol)
                        }
                        347 -> {
                            // The countdown banner is created on the first 347 packet and rebound
                            // on each later one.
                            if (countdownBanner == null) {
                                countdownBanner = CountdownBanner(
                                    mActivity,
                                    binding.extraStub,
                                    binding.roomMicView
                                )
                            }
                            countdownBanner?.bind(jobj)
                        }
                        388 -> {
                            val action = jobj.optInt("subtype")
                            when (action) {
                                // Subtype 1 sends the packet JSON to the web page and 2 sends an
                                // empty string.
                                1 -> mActivity.notifyWeb(jobj.toString())
                                2 -> mActivity.notifyWeb("")
                            }
                        }
                        400 -> {
                            val phoneNumber = jobj.optString("phone_number")
                            val uid = jobj.optInt("uid")
                            // A phone number bound to the current user is stored on the user
                            // object and saved to preferences.
                            if (!TextUtils.isEmpty(phoneNumber) && roomInfo != null && roomInfo!!.getUid() == uid) {
                                roomInfo?.setBindPhone(1)
                                roomInfo?.setPhoneNumber(phoneNumber)
                                AppPrefs.saveLoginInfo(mActivity, roomInfo)
                            }
                        }
                        402 -> {
                            val action = jobj.optInt("subtype")
                            if (action == 1) {
                                comboHitHelper?.refreshGifts()
                            }
                        }
                        410 -> {
                            val roomId = jobj.optInt("roomid")
                            if (roomId == mActivity.getRoomId()) {
                                // Seat events: 1 updates one seat, 2 and 9 refetch all seats, 4
                                // and 5 unmute and mute the mic, 6 puts the user on a seat, 7
                                // takes them off, and 12 changes the seat model.
                                when (jobj.optInt("subType")) {
                                    1 -> {
                                        gameController?.updateSingleMic(jobj.optString("seatInfo"))
                                        Log.e(TAG, "run: 410-1, jobj = $jobj")
                                    }
                                    2 -> {
                                        gameController?.getMicsInfo(
                                            mActivity.getRoomId(),
                                            mActivity.roomInfo.seatModel,
                                            null
                                        )
                                        Log.e(
                                            TAG,
                                            "run: 410-2, jobj = $jobj, model = ${mActivity.roomInfo.seatModel}, " +
                                                    "liveStatus = ${mActivity.roomInfo.live_status}"
                                        )
                                    }
                                    3 -> {
                                        EventBus.getDefault().post(MicStateEvent())
                                        Log.e(TAG, "run: 410-3, jobj = $jobj")
                                    }
                                    4 -> {
                                        Log.e(TAG, "run: 410-4, jobj = $jobj")
                                        toggleTalkState(false)
                                    }
                                    5 -> {
                                        Log.e(TAG, "run: 410-5, jobj = $jobj")
                                        toggleTalkState(true)
                                    }
                                    6 -> {
                                        Log.e(TAG, "run: 410-6, jobj = $jobj")
                                        // Being put on a seat keeps the screen on, unmutes RTC and
                                        // the mic, then marks the user on-seat and starts
                                        // publishing.
                                        gameController?.setKeepScreenOn(true)
                                        AudienceRtcManager.INSTANCE.setMute(false)
                                        toggleTalkState(false)
                                        resetAudioState()
                                    }
                                    7 -> {
                                        Log.e(TAG, "run: 410-7, jobj = $jobj")
                                        // Leaving a seat releases the screen, mutes RTC, stops
                                        // publishing and refetches seats so the mic button is
                                        // hidden.
                                        gameController?.setKeepScreenOn(false)
                                        AudienceRtcManager.INSTANCE.setMute(true)
                                        refreshStatus()
                                        refreshPersonInfo(false)
                                    }
                                    8 -> {
                                        Log.e(TAG, "run: 410-8, jobj = $jobj")
                                        val inviteUid = jobj.optString("inviteId")
                                        showInviteDialog(inviteUid)
                                    }
                                    9 -> {
                                        gameController?.getMicsInfo(
                                            mActivity.getRoomId(),
                                            mActivity.roomInfo.seatModel,
                                            null
                                        )
                                        Log.e(TAG, "run: 410-9, jobj = $jobj")
                                    }
                                    11 -> {
                                        val cpData = jobj.optString("confessionInfo")
                                        val leftSeatResult = jobj.optString("leftSeatResult")
                                        val rightSeatResult = jobj.optString("rightSeatResult")
                                        gameController?.updateCPInfo(cpData, leftSeatResult, rightSeatResult)
                                        Log.e(TAG, "run: 410-11, jobj = $jobj")
                                    }
                                    12 -> {
                                        // A model other than 3 leaves the game; seats are
                                        // refetched for the new model and the layout is rebuilt.
                                        val model = jobj.optInt("seatModel", 1)
                                        mActivity.roomInfo.seatModel = model

                                        if (model != 3) {
                                            callSendMessage?.switchGame(0)
                                        }
                                        gameController?.getMicsInfo(mActivity.getRoomId(), model, null)
                                        updateSeatModelLayout()
                                        Log.e(TAG, "run: 410-12, jobj = $jobj")
                                    }
                                    50 -> {
                                        val status = jobj.optInt("status")
                                        mActivity.roomInfo.hatGameStatus = status
                                    }
                                    99 -> {
                                        val content = jobj.optString("message")
                                        Utils.showToastDefault(content)
                                    }
                                }
                            }
                        }
                        411 -> {
                            // The new role is stored and passed to the seat manager; isRoleHost
                            // reads the stored value.
                            val role = jobj.optInt("role")
                            mActivity.roomInfo.role = role
                            gameController?.setMyRole(role)
                        }
                        412 -> {
                            Log.e(TAG, "run: 412 $jobj")
                            // The game switches to the packet's id, or keeps the current game when
                            // the id is missing or 0, and the seat game view refreshes.
                            val id = jobj.optLong("socialGameId", 0)
                            val name = jobj.optString("socialGameName")
                            updateSocialGame(id, name)
                            binding.roomMicGameView.refresh()
                        }
                    }
                }
            } catch (exp: Exception) {
                // Any parse or cast error drops only this packet.
                Log.e(TAG, "e:", exp.cause)
                exp.printStackTrace()
            }
        }
    }




    /**
     * Runs on the Timer thread once per second. Each run plays at most one pending animation, and
     * a heartbeat is sent when tickCount is a multiple of 15.
     */
    inner class HeartbeatTask : TimerTask() {
        private val intervalTicks = 15
        /**
         * Starting at -1 makes the first run tick 0, so a heartbeat goes out on the first tick
         * when the network is up.
         */
        private var tickCount = -1
        private var heartbeatJson = ""

        override fun run() {
            tickCount++
            try {
                // A finishing activity cancels the shared timer from inside its own task, which
                // ends further runs.
                if (mActivity.isFinishing) {
                    if (timer != null) {
                        timer!!.cancel()
                        timer = null
                    }
                    return
                }

                // The heartbeat JSON is built once per task with the uid and room id at that time;
                // a new task builds it again.
                if (TextUtils.isEmpty(heartbeatJson)) {
                    heartbeatJson = JSONObject().put("type", 109).put("uid", roomInfo?.getUid())
                        .put("roomid", mActivity.roomId).toString()
                }

                //尝试取队列中的动画来播放（固定时间间隔）
                if (mActivity.pendingMessages != null && mActivity.pendingMessages.isNotEmpty()) {
                    // With animations hidden the whole queue is cleared; otherwise one item is
                    // played only when the GL view exists and the game is ready.
                    if (mActivity.hideAnimations) {
                        mActivity.pendingMessages.clear()
                    } else {
                        if (mActivity.mGLSurfaceView != null && mActivity.gameReady) {
                            val item = mActivity.pendingMessages.removeAt(0) as JSONObject
                            mActivity.playAnimationOnGl(item)
                        }
                    }
                }
                //根据轮询间隔发心跳
                if (tickCount % intervalTicks == 0) {
                    if (Utils.isNetworkConnectedOrConnecting(mActivity)) {
                        // Example: while offline at tick 15, tickCount is not reset, so the next
                        // check comes at 30; a sent heartbeat resets it to 0.
                        tickCount = 0
                        OpenFireConnectInstance.INSTANCE.sendHeartBeat(heartbeatJson, packetListener)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /** 麦位：拿到自己是否在麦上；在麦上的用户进房后才推流（onLoginZeGo） */
    private fun updateLiveStatus(onSeat: Boolean) {
        // The on-seat state from the seat query is stored for onLoginZeGo.
        isLoggedIn = onSeat
    }

    /** 麦位变化后，关注按钮随麦上状态显示玩法名 */
    private fun refreshMicState() {
        // Seat changes can switch the follow button between the follow text and the play-mode
        // name.
        updateFollowButton()
    }

    /** 在麦上：显示麦克风按钮，按麦位的闭麦状态设置图标 */
    private fun applyRoomMode(micClosed: Boolean) {
        // The flag from the seat query sets the icon while the button becomes visible.
        showMicState(micClosed)
    }

    /** 不在麦上：隐藏麦克风按钮 */
    private fun clearSeatState() {
        // Hides the mic button after a failed seat query.
        binding.moreButton.visibility = View.GONE
    }

    /** 展开小窗聊天：与 setMiniTalkHiding 相对 */
    fun showMiniTalk() {
        // Opposite of setMiniTalkHiding: inited goes true and getListHeight returns defaultWidth
        // in seat model 3.
        inited = true
        binding.rankButton.setImageResource(R.drawable.ic_mini_talk_hide)
        adjustTalkLayout(false)
    }

    /** 主持邀请上麦：同意发 8（接受邀请），拒绝不发请求 */
    private fun handleInviteResult(inviteId: String?, accepted: Boolean) {
        // A declined or id-less invite sends nothing; an accepted one posts action type 8 with the
        // invite id.
        if (accepted && inviteId != null) {
            EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType8(mActivity.roomId, inviteId))
        }
    }

    /**
     * Reads bubbleVisible, which recharged checks before scheduling the first-recharge dialog.
     */
    private fun isBannerShown(): Boolean = bubbleVisible

    /** 首充弹窗每天最多一次 */
    private fun scheduleRechargeCheck() {
        // Only when the stored show time is not today is the dialog scheduled 5 s later;
        // showStartupDialog then stores a new time.
        if (!isServerToday()) {
            scheduleBubbleHide()
        }
    }

    /**
     * True once a 347 packet has created the countdown banner.
     */
    private fun isControllerReady(): Boolean = countdownBanner != null

    /**
     * Cancels only the countdown timer and leaves the banner itself in place.
     */
    private fun stopCountdown() {
        countdownBanner?.cancelTimer()
    }

    /** 410-6：被抱上麦，开始推流 */
    private fun resetAudioState() {
        // Sets the on-seat state before publishing, so a later onLoginZeGo keeps publishing.
        isLoggedIn = true
        startPublishing()
    }

    /** 410-7：下麦，停止推流 */
    private fun refreshStatus() {
        // Clears the on-seat state and stops publishing: the host mutes, and an audience member
        // stops RTC publishing.
        isLoggedIn = false
        stopPublishing()
    }

    /**
     * The type is ignored and the room is simply re-requested, subject to the pending-follow
     * guard.
     */
    private fun refreshFinish(type: Int) {
        requestRefresh()
    }

    /**
     * Hides the content of the alert popup that showExitVote and 331 packets use.
     */
    private fun removeVoteView() {
        seatController?.hideContent()
    }

    /**
     * Opens the vote page in the alert popup with no alert data.
     */
    private fun showExitVote(width: Int, height: Int, url: String) {
        seatController?.show(mActivity, url, "", width, height, mActivity.roomId)
    }

    /**
     * Opens the same dialog as the va click.
     */
    private fun showChatInfo() {
        chatHelper?.showPkDialog()
    }

    /**
     * The payload is ignored and the audience list refreshes.
     */
    private fun refreshOnlineList(payload: Any?) {
        bannerHelper?.refresh()
    }

    /**
     * Hides the gift danmaku entirely (GONE), unlike collapseHostPanel which keeps its space.
     */
    private fun hideCatchGiftAnim() {
        binding.giftDanmaku.visibility = View.GONE
    }

    /** 在麦上（仍占着麦位）时离开房间要保留连接 */
    fun needKeepConnection(): Boolean = gameController?.isMicSilent() == true

    /** 展开状态下才弹网页提醒 */
    private fun canShowAlert(): Boolean = isActive

    /** 开播推流的配置回调 */
    inner class StreamerMixApiHandler(val fragment: ChatRoomFragment, context: android.content.Context) : BaseMixApi(context)

    /** 录音权限拿到后上麦（-1 由服务端分配麦位） */
    inner class RecordAudioCallback(val fragment: ChatRoomFragment) : () -> Unit {
        /**
         * Runs after record-audio permission is granted and posts join-seat action type 2 with -1
         * for the current room.
         */
        override fun invoke() {
            EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType2(mActivity.roomId, -1))
        }
    }
}
