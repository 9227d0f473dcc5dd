package app.chatroom

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import app.AppConfig
import app.audio.popup.AudienceListPanel
import app.audio.popup.TelraFenDialogs
import app.audio.popup.BroadcastBannerController
import app.audio.popup.RoomActionPresenter
import app.binding.LiveRoomBinding2
import app.im.IMManager
import app.liveweb.RoomWebPopup
import app.room.RoomListener
import app.stats.ClickStatsHelper
import app.stats.RoomJoinStats
import app.util.Logger2
import com.google.gson.Gson
import com.talrivan.live.R
import com.alsania.domain.UserInfo2
import com.alsania.show.bean.UserBean
import com.alsania.show.utils.GiftPanel
import com.alsania.ui.show.TelraFenActivity
import com.alsania.utils.Utils
import com.sjroomchat.TalkManager
import live.room.events.RoomEvent
import org.jivesoftware.smack.PacketListener
import org.jivesoftware.smack.packet.Packet
import org.json.JSONObject
import ui.BaseBindingFragment

/**
 * Hosts the chat-room UI of TelraFenActivity; mActivity must be set before any listener or
 * handler here runs, or it throws.
 */
class ChatRoomFragment : BaseBindingFragment<LiveRoomBinding2>(), View.OnClickListener {
    private var handler: Handler? = null
    private var handlerThread: HandlerThread? = null
    @Volatile
    private var running = false

    private var gameController: RoomMicManager? = null
    private var callSendMessage: SudGameManager? = null
    private var flipInEnabled = false
    private var chatHelper: TelraFenDialogs? = null
    private var bottomPanel: RoomActionPresenter? = null
    private var comboHitHelper: GiftPanel? = null
    private var followPending = false
    private var dataHolder: RoomWebPopup? = null
    private var messageList: ArrayList<Any?>? = null
    private lateinit var mActivity: TelraFenActivity
    private var inited = false
    private var count = 0
    private var bannerHelper: AudienceListPanel? = null
    private var bubbleVisible = false

    private var effectManager: RoomListener? = null
    private var roomInfo: UserInfo2? = null
    private var packetListener: PacketHandler? = null
    private var bannerHost: BroadcastBannerController? = null

    private var isFollowing = false
    private lateinit var exitRunnable: Runnable

    /**
     * Asks at most one confirmation, checked in order: host, in a game, then on the first-mic
     * seat. action runs only if the dialog is confirmed, or at once when none of these apply.
     */
    fun confirmExit(showEnd: Boolean = false, action: () -> Unit) {
        // 房主退出房间，提示是否结束房间
        if (isRoleHost()) {
            Utils.createNoticeDialog(requireContext(), null,
                "关闭房间后，所有用户将会被清出房间。",
                getString(R.string.notice_negative_text), getResources().getColor(R.color.notice_negative_color),
                "关闭房间", getResources().getColor(R.color.notice_positive_color), { confirmed -> if (confirmed) action() }, true)
        } else {
            // A missing game manager counts as not in a game.
            val isGameRunning = callSendMessage?.getGameManager()?.isInGame() == true
            if (isGameRunning) {
                Utils.createNoticeDialog(requireContext(), null,
                    "您当前还在游戏中，是否退出房间",
                    getString(R.string.notice_negative_text), getResources().getColor(R.color.notice_negative_color),
                    getString(R.string.notice_positive_text), getResources().getColor(R.color.notice_positive_color), { confirmed -> if (confirmed) action() }, true)
            } else {
                val isFirstMicMode = gameController?.isFirstMicModel == true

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
        // Throws if comboHitHelper has not been assigned yet.
        comboHitHelper!!.refreshGifts()
        val config = mActivity.roomInfo.isVerticalPlayer()
        mActivity.reservedFlag = config
        applyRoomTheme()
        setupLayoutListener()
        startIntervalThread()
        // The divider shows only when the cached unread count is above zero.
        binding.dividerOne.setVisibility(if (IMManager.getCachedUnreadCount() > 0) View.VISIBLE else View.GONE)

        bottomPanel?.loadTreasureBoxes(mActivity.roomInfo.getPlayBoxCodes(), mActivity.roomInfo.getTreasureBoxes())
        this.isFollowing = AppConfig.isSpaceTrackEnabled()
        this.flipInEnabled = AppConfig.isFlipInMessageEnabled()
        // Seat model 3 also resets the mic game view.
        if (mActivity.roomInfo.getSeatModel() == 3) {
            binding.roomMicGameView.reset()
        }
        this.requestRoomInfo()
    }

    companion object {
        fun getTag(): String = ChatRoomFragment::class.java.simpleName
    }

    /**
     * Throws if given a null looper. It only logs when the activity should exit.
     */
    internal inner class IntervalHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            if (mActivity.isShouldExitActivity()) {
                Logger2.log("PullStreamActivity", "IntervalHandler->mShouldExitActivity=true")
            }
        }
    }

    internal inner class TalkLinkListener : TalkManager.Listener2 {
        override fun onLoadingChanged(isLoading: Boolean) {
            // Reports "off" while loading and "on" once loading ends.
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
                    // A non-numeric id throws here and uid stays 0, so the click is ignored.
                    e.printStackTrace()
                }
                // Skips failed parses and clicks on the current user.
                if (uid > 0 && uid != mActivity.user.uid) {
                    RoomJoinStats.recordJoin(uid, mActivity.roomId)
                    var info = UserBean()
                    info.setNickname(uName)
                    info.setUid(uid)
                    collapseHostPanel()
                    yn.c_2.d()
                        .m(RoomEvent(RoomEvent.EventType.APPEND_USER, RoomEvent.Payload(info, false)))
                    ClickStatsHelper.reportJoin(mActivity.roomId, mActivity.user.uid, uid)
                }
            }
        }

        override fun onLinkClick(uName: String, url: String) {
            if (url.contains("checklivestatus")
                || url.contains("liveshow")) {
                // A link to the current room only shows a toast. Other room links leave this room,
                // so they go through confirmExit first.
                if (url.contains(mActivity.roomId.toString())) {// 如果是当前房间
                    Utils.showToastDefault("您已在此房间！")
                } else {
                    confirmExit(action = { Utils.handleDeepLink(url, mActivity) })
                }
                return
            }
            // Links that are not room links open directly, with no confirmation.
            Utils.handleDeepLink(url, mActivity)
        }
    }

    internal inner class PacketRunnable(private val packet: Packet) : Runnable {
        override fun run() {
            // The packet is serialised with Gson and reparsed as a JSONObject before it is handed
            // on as a string.
            val json = Gson().toJson(packet)
            val jobj = JSONObject(json)
            // This already runs on the UI thread, so runOnUiThread calls the block straight away.
            mActivity.runOnUiThread { mActivity.appToCocoXmppMessage(jobj.toString()) }
        }
    }

    internal inner class PacketHandler : PacketListener {
        override fun processPacket(packet: Packet) {
            //主线程
            mActivity.runOnUiThread(PacketRunnable(packet))
        }
    }
}
