package app.chatroom

import app.audio.popup.AudienceListPanel
import app.audio.popup.PosterManager
import app.audio.popup.RoomActionPresenter
import ui.BaseBindingFragment
import app.binding.RoomLayoutBinding
import app.eventbus.EventBus
import app.alsavan.AlsaVanManager
import app.listener.RoomListener
import app.liveweb.RoomH5Controller
import app.response.ApiConstants
import app.util.LoginPrefs
import app.util.Logger2
import app.xmpp.RoomIQ
import app.xmpp.XmppConstants
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.format.DateUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.talrivan.live.R
import com.alsania.basehttp.HttpRequestTask
import com.alsania.basehttp.RequestParams2
import com.alsania.basehttp.ResponseParser
import com.alsania.domain.StringFieldsBean
import com.alsania.domain.UserInfo2
import com.alsania.show.bean.BaseInfoInRoom
import com.alsania.show.bean.RoomInfo
import com.alsania.ui.ShowSelfApp
import com.alsania.ui.show.TelraFenActivity
import com.alsania.ui.show.PullStreamActivity
import com.alsania.utils.Utils
import java.util.Locale
import java.util.Timer
import live.room.events.ProfileDialogEvent
import live.room.events.RoomStateEvent
import org.jivesoftware.smack.PacketListener
import org.jivesoftware.smack.packet.Packet
import task.LoadingDialogHelper
import task.RequestTask

class ChatRoomFragment : BaseBindingFragment<RoomLayoutBinding>(), View.OnClickListener {

    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null
    private var intervalHandler: IntervalHandler? = null
    private var roomInfo: UserInfo2? = null
    private var packetListener: PacketHandler? = null
    private var followPending = false
    private var isFollowing = false
    private var timer: Timer? = null
    private var examineRoomId = false
    private var messageList: ArrayList<RoomInfo.Bubble>? = null
    private var bubbleLayoutParams: RelativeLayout.LayoutParams? = null
    private var bubbleShowing: Boolean = false
    private var bubbleVisible = false
    private var assignTimer: RelativeLayout.LayoutParams? = null
    private var gameController: RoomMicManager? = null
    /** UID */
    private var getTalkStateField = 0
    private var bannerHelper: AudienceListPanel? = null
    private var bottomPanel: RoomActionPresenter? = null
    private var retryCount = 0
    private var gameController2: PosterManager? = null
    private var flipInEnabled = true
    private var effectManager: RoomListener? = null
    private var connectionHelper: AlsaVanManager? = null
    private var chatController: RoomH5Controller? = null
    private lateinit var activity: TelraFenActivity
    private var callSendMessage: SudGameManager? = null
    val exitRunnable: Runnable

    /**
     * A null looper throws here, because of the non-null assertion.
     */
    inner class IntervalHandler(looper: Looper?) : Handler(looper!!) {

        override fun handleMessage(msg: Message) {
            if (activity.isShouldExitActivity) {
                Logger2.log("PullStreamActivity", "IntervalHandler->mShouldExitActivity=true")
            }
        }
    }


    fun handleEvent(vararg args: Any?) {
        // Both loading dialogs are dismissed for every load id, before the result is checked.
        Utils.dismissLoadingDialog()
        LoadingDialogHelper.dismiss(activity)
        var loadID = Integer.valueOf(args[0] as Int)
        var result = args[1] as HashMap<Any?, Any>
        var code = result[ApiConstants.statusCodeKey] as Int
        var message = result[ApiConstants.messageKey] as String?
        when (loadID) {
            20001 -> {
                if (ApiConstants.resultSuccess == code) {
                    // A successful response with loginType -1 is treated as an expired session:
                    // the broadcast asks for a new login and the activity closes before any room
                    // data is read.
                    if (LoginPrefs.getInstance().loginType == -1) {
                        val toAll = Intent()
                        toAll.action = "HAIXIU_SESSION_EXPIRED_ACTION"
                        toAll.setPackage(Utils.getPackageInfoOf(context).packageName)
                        toAll.putExtra("message", "请重新登录")
                        toAll.putExtra("skip_to_page", 1)
                        activity.sendBroadcast(toAll)
                        callSendMessage?.onDestroy()
                        activity.finish()
                        return
                    }
                    activity.userLevel = (result["grade"] as Int)
                    activity.roomBaseInfo = result["roominfo"] as BaseInfoInRoom?
                    gameController?.applyMyRole(activity.roomInfo.role)
                    if (activity.roomBaseInfo != null) {
                        // A kicked user gets only the message; returning here skips view setup,
                        // the room-state event and the chat connection.
                        if (activity.roomBaseInfo!!.kick == 1) {
                            activity.showMessageDialog(activity.roomBaseInfo!!.msg)
                            unregisterPacketListener()
                            return
                        }
                        activity.counter = result["has_subscribed"] as Int
                        if (activity is PullStreamActivity) {
                            (activity as PullStreamActivity).refreshPlayer()
                        }
                        gameController2?.posterHidden = false
                        // A null anchors list leaves anchor null, and connectToShallServer then
                        // returns without connecting.
                        activity.anchor =
                            if (activity.roomBaseInfo!!.anchors == null) null else activity.roomBaseInfo!!.anchors[0]
                        initRoomViews()
                        EventBus.getDefault().post(RoomStateEvent(RoomStateEvent.Type.INIT))
                        var session = XmppConstants.resourcePrefix + "_" + activity.roomId
                        if (LoginPrefs.isVisitorLogin()) {
                            getTalkStateField = result["visitor_uid"] as Int
                            var resource_id = result["resource_id"] as String?
                            var password = result["visitor_pass"] as String?
                            LoginPrefs.getInstance()
                                .saveAccount(4, "" + getTalkStateField, password)
                            session = "$session" + "_" + resource_id
                        }
                        // The suffix order is fixed: with roomId 88, sessionCount 3 and no visitor
                        // login this gives "<resourcePrefix>_88_2_UR-3"; a visitor with
                        // resource_id "r1" gets "<resourcePrefix>_88_r1_2_UR-3".
                        session = "$session" + "_2"
                        session = "$session" + "_UR-" + activity.sessionCount
                        OpenFireConnectInstance.newConnect(
                            activity.roomId,
                            session
                        )
                        if (intervalHandler != null) {
                            intervalHandler!!.postDelayed({ runEnterTask(this@ChatRoomFragment) }, 500)
                        }
                        if (activity.gameHelper != null) {
                            activity.gameHelper.onEnterRoom()
                        }
                    } else {
                        // The room info is missing even though the status was success. The general
                        // and unauthorized error codes close the room; any other code shows a
                        // message and stops the packet listener.
                        if (code == ApiConstants.errorCodeGeneral || code == ApiConstants.errorCodeUnauthorized) {
                            callSendMessage?.onDestroy()
                            activity.finish()
                        } else {
                            activity.showMessageResDialog(R.string.p2)
                            unregisterPacketListener()
                        }
                    }
                } else {

                    if (code == -4111) {
                        activity.showBindPhoneDialog()
                    } else if (code == -4009) {
                        // Only this code sets the debug flag before the warning is shown.
                        ShowSelfApp.setDebugFlag(true)
                        activity.showWarningDialog(message)
                        unregisterPacketListener()
                    } else if (code == -4049) {
                        // 提示消息
                        activity.showMessageDialog(message)
                        unregisterPacketListener()
                    } else {
                        activity.showMessageResDialog(R.string.n2)
                        unregisterPacketListener()
                    }

                }
            }

            // These are responses to reportTipOff, which sends requests with this load id. Actions
            // 5 and 6 show the server message, and 7 and 8 refresh the profile dialog.
            20004 -> {
                var action = result["action"] as Int
                when (action) {
                    5, 6 -> {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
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

            20101 -> {
                if (code == ApiConstants.resultSuccess) {
                    var redPacketSetBean = result["gameConf"] as StringFieldsBean?
                    if (activity.roomBaseInfo != null && redPacketSetBean != null && redPacketSetBean.currentMoney != null) {
                        // currentMoney is a string here, and parseInt throws if it is not a plain
                        // integer.
                        activity.roomBaseInfo.setMoney(Integer.parseInt(redPacketSetBean.currentMoney))
                    }
                }
            }

            10052 -> {
                if (activity.roomBaseInfo == null) {
                    return
                }
                // The pending flag is cleared for both success and failure, but not when
                // roomBaseInfo is null, because that check returns first.
                followPending = false
                // -770 is handled like success and still applies the returned follow count and
                // relation.
                if (code == ApiConstants.resultSuccess || code == -770) {
                    var count = result["follow_number"] as Int
                    var type = result["type"] as Int?
                    if (type != null && type == 1) {
                        activity.roomBaseInfo.setRelation(2)
                    } else if (type != null && type == 2) {
                        activity.roomBaseInfo.setRelation(0)
                    }
                    activity.roomBaseInfo.setFollow_number(count)
                    updateFollowButton()
                } else {
                    Utils.showToast(requireContext(), message)
                }
            }
        }
    }

    inner class PacketHandler() : PacketListener {

        override fun processPacket(packet: Packet) {
            // Each packet is passed to the UI thread so that PacketRunnable can change views.
            activity.runOnUiThread(PacketRunnable(packet))
        }
    }

    fun clearViewBackgrounds() {
        binding.sideToolbar.setBackgroundDrawable(null)
        binding.topOverlay.setBackgroundDrawable(null)
    }

    fun releaseGameView() {
        // appToCocoMaximize runs on the GL thread, while the cover image is hidden on the calling
        // thread.
        activity.runOnGLThread(Runnable { appToCocoMaximize(this@ChatRoomFragment) })
        showCoverImage(false, null)
    }

    fun unregisterPacketListener() {
        OpenFireConnectInstance.closeConnection(packetListener)
    }

    fun retryEnterRoom() {
        // The pre-increment allows two delayed retries; the third failure, or a missing
        // intervalHandler, shows the leave error instead. startIntervalTimer resets the count
        // after a successful connection.
        if (++retryCount < 3 && intervalHandler != null) {
            intervalHandler!!.postDelayed({ runLeaveTask(this@ChatRoomFragment) }, 500)
        } else {
            activity.runOnUiThread { showLeaveError(this@ChatRoomFragment) }
        }
    }

    fun scheduleBubbleHide() {
        // 5 × 1000 ms = 5000 ms before exitRunnable runs.
        binding.root.postDelayed(exitRunnable, (5 * DateUtils.SECOND_IN_MILLIS))
    }

    fun onBubbleClick(bubbleType: Int, refId: Int) {
        // This guard stops a second click on the same bubble from removing another list entry.
        if (binding.badgeIcon.visibility == View.GONE) {
            return
        }
        binding.badgeIcon.visibility = View.GONE
        // The clicked bubble is always the head of the list; the next one is shown after 500 ms
        // only while bubbles are enabled.
        messageList!!.removeAt(0)
        if (messageList!!.size > 0 && bubbleShowing) {
            var bubble = messageList!![0]
            showBubbleDelayed(bubble, 500)
        }
        val params = RequestParams2()
        // The locale is fixed so the numbers in the path do not depend on the device locale.
        val address: String = String.format(
            Locale.CHINA,
            "v2/yrooms/%d/bubble/click?bubbleType=%d&refId=%d",
            activity.roomId,
            bubbleType,
            refId
        )
        val query = HttpRequestTask.lookupValue(
            address,
            1
        )
        val parser = ResponseParser(1)
        val task = HttpRequestTask(query, params, parser, requireContext())
        // The click is only reported; the response is not used.
        task.sendJson {task,args->ignoreResponse(task, args)}
    }

    /**
     * 启动定时器
     */
    fun startIntervalTimer() {
        // Reached after a successful connection, so the retry budget starts over for the next
        // failure.
        retryCount = 0
        // The old timer is cancelled first so only one heartbeat runs at a time.
        timer?.cancel()
        timer = null
        timer = Timer()
        try {
            // First run after 1 s, then every 1 s. A scheduling exception is only logged, and the
            // success callback below still runs.
            timer!!.schedule(HeartbeatTask(), 1000, 1000)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        activity.runOnUiThread(Runnable { onConnectionSuccess(this@ChatRoomFragment) })
        activity.reservedFlag2 = true
    }

    fun addEvent(iq: RoomIQ) {
        OpenFireConnectInstance.sendIQ(iq)
    }

    /**
     * 举报
     *
     * @param action        动作
     * @param fuid          用户ID
     * @param tipOffContent 举报信息
     */
    fun reportTipOff(action: Int, fuid: Int, tipOffContent: String) {
        val map: MutableMap<String, Any> = HashMap()
        map["roomid"] = activity.roomId
        map["fuid"] = fuid
        map["action"] = action
        map["note"] = tipOffContent
        // 20004 is the same load id that handleEvent handles for report results.
        val mTask = RequestTask(20004, map)
        activity.addTask(mTask, activity, handler)
    }

    /**
     * 连接openfire
     */
    fun connectToShallServer() {
        if (!activity.isFinishing) {
            // Nothing connects until the room info and the anchor have been loaded by the 20001
            // response.
            if (activity.roomBaseInfo == null || activity.anchor == null) {
                return
            }
            activity.roomInfo?.apply {
                val shall_serv_ip = this.shall_serv_ip
                val shall_serv_port = this.shall_serv_port
                // On success the heartbeat timer starts; on failure the room entry is retried.
                OpenFireConnectInstance.connectOpenFire(
                    shall_serv_ip,
                    shall_serv_port,
                    packetListener,
                    getTalkStateField,
                    activity.roomId,
                    activity.sessionCount,
                    activity.reservedInt,
                    activity.reservedState,
                    { startIntervalTimer() },
                    { retryEnterRoom() }
                )
            }
        }
    }
}
