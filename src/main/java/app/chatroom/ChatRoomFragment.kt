package app.chatroom

import ui.BaseBindingFragment
import bus.MessageBus
import app.binding.LiveRoomBinding2
import event.RoomEvent
import app.alsavan.AlsaVanManager
import app.ImageUtils
import listener.RoomListener
import app.liveweb.RoomH5Controller
import app.liveweb.RoomWebPopup
import notice.NoticeDialog
import app.audio.popup.AlertWebPopup
import app.audio.popup.AudienceListPanel
import app.audio.popup.TelraFenDialogs
import app.audio.popup.BroadcastBannerController
import app.audio.popup.GlobalMsgView
import app.audio.popup.PosterManager
import app.audio.popup.RedPacketController
import app.audio.popup.RoomActionPresenter
import popup.SessionConfig
import app.audio.popup.UserInfoController
import app.audio.popup.VipMenuController
import roomdialog.FirstRechargeDialog
import streamer.StreamerConfigBuilder
import app.util.DensityUtils
import app.util.Logger2
import app.util.PermissionHelper
import util.ScaleUtils
import app.util.SchemeRouter
import app.util.SettingsStore
import com.talrivan.live.R
import com.alsania.basehttp.HttpRequestTask
import com.alsania.domain.UserInfo2
import com.alsania.show.bean.RoomInfo
import com.alsania.show.utils.GiftPanel
import com.alsania.ui.ShowSelfApp
import com.alsania.ui.show.TelraFenActivity
import com.sjroomchat.TalkManager
import org.jivesoftware.smack.PacketListener
import org.jivesoftware.smack.packet.Packet
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

class ChatRoomFragment : BaseBindingFragment<LiveRoomBinding2>(), View.OnClickListener {
    private var bannerPanel: BroadcastBannerController? = null
    private var giftController: GlobalMsgView? = null
    private var seatController: AlertWebPopup? = null
    private var dataHolder: RoomWebPopup? = null
    private var bannerView: RedPacketController? = null
    private var gameController: RoomMicManager? = null
    private var callSendMessage: SudGameManager? = null
    private var hasEntered: Boolean = false
    private var mInited: Boolean = false
    /**
     * Runs the first-recharge dialog step. If it fires after the fragment is detached, the isAdded
     * check makes it do nothing.
     */
    private val exitRunnable: Runnable? = Runnable { showStartupDialog() }

    // 主线程 Handler：obj 为 HashMap 时转交 handleEvent
    private var mHandler: Handler? = Handler(Looper.getMainLooper()) { msg ->
        if (msg.obj is HashMap<*, *>) {
            // Only HashMap payloads are forwarded, along with what and arg1. Messages with any
            // other obj are dropped here.
            handleEvent(msg.what, msg.obj, msg.arg1)
        }
        // Returning false lets Handler.handleMessage run as well. The base Handler does nothing
        // there, so this has no further effect.
        false
    }

    private var mPacketListener: PacketHandler? = null

    private var retryCount: Int = 0
    private var mIntervalHandler: IntervalHandler? = null

    private var handlerThread: HandlerThread? = null
    private var timer: Timer? = null
    private var getTalkStateField: Int = 0
    private var isLoggedIn : Boolean = false
    private var active = false
    private var getStreamerHelper = false
    /**
     * Volatile so a write from one thread is seen by reads on another.
     */
    @Volatile
    private var running = false

    /**
     * A single worker thread, so submitted tasks run one at a time in submission order.
     */
    private var executor: ExecutorService? = Executors.newSingleThreadExecutor()
    private val textArrayKey = "textArray"
    private val picArrayKey = "picArray"

    private var bannerLayoutParams : RelativeLayout.LayoutParams? = null
    private var bubbleLayoutParams : RelativeLayout.LayoutParams? = null
    private var secondaryLayoutParams : RelativeLayout.LayoutParams? = null
    private var savedOffset = 0
    private var defaultWidth : Int = ScaleUtils.toScaledValue(122)

    private var isActive : Boolean = true

    private var roomInfo: UserInfo2? = null
    private var followPending = false
    private var messageList: ArrayList<Any>? = null
    private var count: Int = 0

    private var isPublishing: Boolean = false
    private var cameraStatus = 0
    private var isFollowing: Boolean = false
    private var flipInEnabled = false
    private var isGamePlaying = false
    private var isCountingDown = false

    private lateinit var mActivity: TelraFenActivity
    private var audioPlayer: VipMenuController? = null
    private var bannerHelper: AudienceListPanel? = null
    private var chatHelper: TelraFenDialogs? = null
    private var bottomPanel: RoomActionPresenter? = null
    private var comboHitHelper: GiftPanel? = null
    private var adapter: UserInfoController? = null
    private var gameController2: PosterManager? = null
    private var talkManager: TalkManager? = null
    private var effectManager: RoomListener? = null
    private var connectionHelper: AlsaVanManager? = null
    private var chatController: RoomH5Controller? = null
    private var micRoomView: SessionConfig? = null
    private var bannerHost: BroadcastBannerController? = null

    companion object {

        @JvmStatic
        var TAG = "ChatRoomFragment"
            private set
    }

    /** 显示首充弹窗 */
    private fun ChatRoomFragment.showStartupDialog() {
        // childFragmentManager is only usable while attached. Detached calls skip both the dialog
        // and the timestamp.
        if (isAdded) {
            FirstRechargeDialog.FACTORY.newInstanceForRoom("", true)
                .showDialog(childFragmentManager)
            // The time is stored only after the dialog was actually shown.
            SettingsStore.getInstance().lastFirstRechargeDialogMill = System.currentTimeMillis()
        }
    }

    inner class PacketHandler : PacketListener {
        override fun processPacket(packet: Packet) {
            // Moves packet handling onto the UI thread so it may touch views.
            mActivity.runOnUiThread(PacketRunnable(packet))
        }
    }

    inner class IntervalHandler(looper: Looper?) :
        Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            // Only logs the exit flag. Every message is otherwise ignored.
            if (mActivity.isShouldExitActivity) {
                Logger2.info("PullStreamActivity", "IntervalHandler->mShouldExitActivity=true")
            }
        }
    }

    private fun ChatRoomFragment.onConfirmResult(isConfirm: Boolean, onConfirm: () -> Unit) {
        if (!isConfirm) return
        // The live-stopped notice goes out before the callback runs, and only on confirm.
        notifyLiveStopped()
        onConfirm()
    }

    /** 通用：释放发送器 → 回调 */
    private fun ChatRoomFragment.release(onConfirm: () -> Unit, isConfirm: Boolean) {
        if (!isConfirm) return
        // The sender is released before the callback. If there is no sender, the callback still
        // runs.
        callSendMessage?.release()
        onConfirm()
    }

    private fun runIfConfirmed(onConfirm: () -> Unit, isConfirm: Boolean) {
        if (!isConfirm) return
        onConfirm()
    }

    private fun ChatRoomFragment.runEnterTask() {
        if (!mActivity.isShouldExitActivity) {
            try {
                // Any exception from the connect is printed and swallowed, so the caller never
                // sees a failure.
                connectToShallServer()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else Logger2.info("PullStreamActivity", "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true")
    }
    private fun ChatRoomFragment.appToCocoMaximizeTask(){
        mActivity.appToCocoMaximize()
    }
    private fun ChatRoomFragment.runLeaveTask() {
        if (!mActivity.isShouldExitActivity) {
            try {
                connectToShallServer()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else Logger2.info("PullStreamActivity", "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true")
    }

    private fun ChatRoomFragment.showLeaveError() {
        mActivity.showMessageResDialog(R.string.n2)
        // The error is shown first, then packet delivery stops.
        unregisterPacketListener()
    }

    private fun ignoreResponse(req: HttpRequestTask, result: Any?) {
        (result as JSONObject?)?.optInt("statuscode")
    }

    private fun onPushStatusResponse(req: HttpRequestTask, result: Any?) {
        Log.e(TAG, "sendPushStatus: ")
    }

    private fun ChatRoomFragment.onConnectionSuccess() {

        gameController2?.requestGamePoster()

        if (isRoleHost()) {
            Log.e(TAG, "refresh: isRoomOwner() sendStartOf()")
            // The host announces live start before the camera push begins.
            notifyLiveStarted()
        }

        Log.e(TAG, "connOFSuccess: ${ShowSelfApp.gson.toJson(mActivity.roomInfo)}")
        // requireContext throws when detached, so the push is skipped without a context.
        if (isRoleHost() && context != null) {
            val cameraView = binding.cameraView
            val context = requireContext()
            cameraView.startLive(
                context,
                StreamerConfigBuilder().apply {
                    setPushUrl(mActivity.roomInfo.pushMediaUrl)
                    setRoomId(mActivity.roomInfo.roomId.toString())
                    // A missing anchor yields empty uid and nickname strings.
                    setAnchorUid(mActivity.anchor?.anchor_uid?.toString() ?: "")
                    setAnchorNickname(mActivity.anchor?.anchor_nickname ?: "")
                    // The value is null when the "quality" argument is absent.
                    setQuality(arguments?.getString("quality"))
                    setEnabled(true)
                }
            )
        }

        val cameraView = binding.cameraView
        val context = requireContext()
        cameraView.setSJStreamerMixApi(StreamerMixApiHandler(this@ChatRoomFragment, context))
        refreshSeatModel()
        refreshSeatLayout()

        // The room counts as live for the host, or when live_status is 1.
        gameController?.changeLiveStatus((isRoleHost() || mActivity.roomInfo.live_status == 1) , mActivity.roomInfo.seatModel)
        // Throws if bannerHelper has not been set by this point.
        bannerHelper!!.requestAudienceList()
        if (!TextUtils.isEmpty(mActivity.reservedText)) {
            SchemeRouter.routeUri(mActivity, mActivity.reservedText)
            // Cleared after routing, so a later connection success does not route it again.
            mActivity.reservedText = null
        }

    }

    private fun ChatRoomFragment.showBubble(bubble: RoomInfo.Bubble) {
        binding.bubbleImage.visibility = View.VISIBLE
        val params = binding.bubbleImage.layoutParams as RelativeLayout.LayoutParams
        // Scale of a 65-unit reference against 32dp. If dip2px(32) is 64, ratio ≈ 0.985. For type
        // 1 with dp2px(26.5) = 53, the margin is 53 − 35.45 = 17.55, truncated to 17.
        val ratio = DensityUtils.dip2px(requireContext(), 32.0f) / 65.0f
        // 按气泡类型调整右边距
        if (bubble.type == 1) {
            params.rightMargin = (DensityUtils.dp2px(26.5f) - 36 * ratio).toInt()
        } else {
            params.rightMargin = (DensityUtils.dp2px(65.5f) - 109 * ratio).toInt()
        }
        ImageUtils.load(bubble.bg, binding.bubbleImage)
    }

    private fun ChatRoomFragment.onPermissionResult(optString: String, granted: Boolean) {
        if (granted) {
            PermissionHelper.request(this, RecordAudioCallback(this))
        } else {
            // On denial, posts a room event with the room key and the given string.
            MessageBus.getDefault().post(RoomEvent.create(mActivity.getRoomKey(), optString))
        }
    }

    private fun ChatRoomFragment.showNotice(view: View?) {
        val dialog = NoticeDialog.newInstance(mActivity.roomInfo?.notice)
        dialog.showDialog(mActivity.supportFragmentManager)
    }

    private fun ChatRoomFragment.updatePosterLayout() {
        // The width is copied from the current posterLayout width, which is 0 before the first
        // layout pass.
        bannerLayoutParams?.width = binding.posterLayout.width
        bannerLayoutParams?.height = getPosterHeight()
        bannerLayoutParams?.topMargin = DensityUtils.dp2px(8.0f)
        binding.posterLayout.layoutParams = bannerLayoutParams
        // Negative top margins pull these views up by 395dp and 99dp.
        bubbleLayoutParams?.topMargin = -DensityUtils.dp2px(395.0f)
        secondaryLayoutParams?.topMargin = -DensityUtils.dp2px(99.0f)
        Log.e(TAG, "updatePosterLayout: width = " + binding.posterLayout.width + "\uff0c height = " + getPosterHeight())
    }

    private fun onStopLive() {
        notifyLiveStopped()
    }
}
