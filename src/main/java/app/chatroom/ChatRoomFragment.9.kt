package app.chatroom

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import app.audio.popup.AudienceListPanel
import app.audio.popup.CountdownBanner
import app.audio.popup.PosterManager
import app.audio.popup.RoomLayerHelper
import app.audio.popup.RoomPanelHelper
import app.audio.popup.VipMenuController
import app.binding.LiveRoomBinding2
import app.chatroom2.AudienceRtcManager
import app.chatroom2.MicStateEvent
import app.AppConfig
import app.im.RoomIq
import app.liveweb.RoomH5Controller
import app.util.AppPrefs
import app.util.Logger2
import app.util.SchemeRouter
import app.web.WebPopupHelper
import com.talrivan.live.R
import com.alsania.domain.UserInfo2
import com.alsania.show.utils.GiftPanel
import com.alsania.ui.show.TelraFenActivity
import com.alsania.ui.show.PullStreamActivity
import com.alsania.ui.show.RoomEnterHelper
import com.alsania.utils.Utils
import com.alsania.view.EnterRoomDanmakuView
import org.jivesoftware.smack.PacketListener
import org.jivesoftware.smack.packet.Packet
import org.json.JSONObject
import ui.BaseBindingFragment
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Timer
import java.util.concurrent.ExecutorService
import java.util.regex.Pattern

class ChatRoomFragment : BaseBindingFragment<LiveRoomBinding2>(), View.OnClickListener {

    companion object {
        var TAG: String = "ChatRoomFragment"
    }

    private var roomMicManager: RoomMicManager? = null
    private var callSendMessage: SudGameManager? = null
    private var hasEntered: Boolean = false
    private var isJoined: Boolean = false
    private lateinit var packetListener: PacketHandler
    private var micPosition: Int = 0
    private var intervalHandler: IntervalHandler? = null
    private var handlerThread: HandlerThread? = null
    private var timer: Timer? = null
    private var timerCount: Int = 0
    private var isClosing: Boolean = false

    @Volatile
    private var running: Boolean = false
    private var layoutParams: RelativeLayout.LayoutParams? = null
    private var roomInfo: UserInfo2? = null
    private var isLoaded: Boolean = false
    private var dataList: ArrayList<Any>? = null
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var offsetY: Int = 0
    private var isMicOn: Boolean = false
    private var isPlaying: Boolean = false
    private var isInited: Boolean = false
    private lateinit var mActivity: TelraFenActivity
    private var vipMenuController: VipMenuController? = null
    private var audienceListPanel: AudienceListPanel? = null
    private var panelHelper: RoomPanelHelper? = null
    private var layerHelper: RoomLayerHelper? = null
    private var giftPanel: GiftPanel? = null
    private var posterManager: PosterManager? = null
    private var webPopupHelper: WebPopupHelper? = null
    private var h5Controller: RoomH5Controller? = null
    private var countdownBanner: CountdownBanner? = null
    private var canShow: Boolean = true
    private val refreshRunnable: Runnable
    private var handler: Handler? = null
    private var executor: ExecutorService? = null
    private val sourceTag: String
    private val pageTag: String
    private var retryTimes: Int = 0

    inner class IntervalHandler : Handler {
        constructor(looper: Looper?) : super(looper!!)

        override fun handleMessage(msg: Message) {
            if (mActivity.isShouldExitActivity()) {
                Logger2.log("PullStreamActivity", "IntervalHandler->mShouldExitActivity=true")
            }
        }
    }

    inner class PacketHandler : PacketListener {
        override fun processPacket(packet: Packet) {
            //主线程更新UI
            mActivity.runOnUiThread(PacketRunnable(packet))
        }
    }

    // Parses a room message received from the chat connection and handles it by its type.
    inner class PacketRunnable : Runnable {
        private val packet: Packet?

        constructor(packet: Packet?) {
            this.packet = packet
        }

        override fun run() {
            try {
                val msg = packet as org.jivesoftware.smack.packet.Message
                val body = msg.body

                if (!TextUtils.isEmpty(body)) {
                    if (mActivity.roomBaseInfo == null) {
                        return
                    }
                    var pattern = Pattern.compile("<!\\[CDATA\\[")
                    var matcher = pattern.matcher(body)
                    val body1 = matcher.replaceAll("")

                    pattern = Pattern.compile("\\]\\]>")
                    matcher = pattern.matcher(body1)
                    val result = matcher.replaceAll("")

                    val jobj = JSONObject(result)
                    val type = jobj.optInt("type")
                    val roomId = jobj.optInt("roomid")

                    if (type != 222 && type != 236 && type != 280 && roomId != mActivity.getRoomId()) {
                        return
                    }
                    dispatchRoomMessage(roomId, jobj, result)

                    when (type) {
                        104 -> {
                            audienceListPanel?.addAudienceFromJson(jobj)
                            binding.enterDanmaku.enqueue(EnterRoomDanmakuView.DanmakuMessage.fromJson(jobj))
                        }
                        103 -> audienceListPanel?.removeAudience(jobj)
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
                                updateSeq(id, name)
                            }
                            if (liveStatus != 1) {
                                getTalkAdapter()?.switchGame(0)
                            }
                            mActivity.roomInfo.live_status = liveStatus
                            mActivity.roomInfo.seatModel = model
                            if (liveStatus == 1 || liveStatus == 3) {
                                binding.titleText.text = formatTotalValue(0)
                                roomMicManager?.changeLiveStatus(
                                    liveStatus == 1,
                                    mActivity.roomInfo.seatModel
                                )
                            }
                            if (mActivity.roomInfo.live_status == 1 && mActivity.reservedFlag) {
                                setMuted(true)
                            } else {
                                setMuted(false)
                            }
                        }
                        107, 208 -> {
                            if (jobj.optInt("isAppShow") != 2) {
                                val audienceNum = jobj.optString("vnum_plus_guest")
                                if (!TextUtils.isEmpty(audienceNum)) {
                                    mActivity.roomBaseInfo.member_num = audienceNum
                                    setTotalAudience(audienceNum)
                                }
                            }
                        }
                        114 -> {
                            val dataJson = JSONObject(jobj.optString("dataJson"))
                            if (dataJson.optString("taskUrl") != null) {
                                mActivity.openTaskUrl(dataJson.optString("taskUrl"))
                            }
                        }
                        116 -> {
                            val popUrl = jobj.optString("popUrl")
                            val data = jobj.optString("data")
                            val alertData = if (!TextUtils.isEmpty(data)) URLEncoder.encode(data) else data
                            val width = jobj.optInt("width")
                            val height = jobj.optInt("height")
                            val url = if (hn.o_2.I(popUrl, "?", false, 2, null)) {
                                "$popUrl&alertData=$alertData"
                            } else {
                                "$popUrl?alertData=$alertData"
                            }
                            webPopupHelper?.showPopup(mActivity, url, alertData, width, height, mActivity.getRoomId())
                        }
                        121 -> {
                            val subPosterUrl = jobj.optString("subposterurl")
                            val posterJson = jobj.optString("data")
                            if (!TextUtils.isEmpty(subPosterUrl)) {
                                posterManager?.showSubPoster(subPosterUrl, posterJson)
                            }
                        }
                        209 -> {
                            binding.titleText.text = formatTotalValue(jobj.optInt("totalValue"))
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
                                setTotalAudience(audienceNum)
                            }
                        }
                        203 -> {
                            if (roomInfo != null) {
                                val uid = jobj.optInt("uid")
                                if (roomInfo!!.getUid() == uid) {
                                    val cmd = JSONObject()
                                    cmd.put("type", 215)
                                    cmd.put("subtype", 203)
                                    cmd.put("uid", roomInfo?.getUid())
                                    cmd.put("roomid", mActivity.getRoomId())
                                    val iq = cmd.toString()
                                    OpenFireConnectInstance.sendIQ(RoomIq(iq))
                                    mActivity.roomBaseInfo.silent = 1
                                    updateSilentButton()
                                }
                            }
                        }
                        204 -> {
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
                                    OpenFireConnectInstance.sendIQ(RoomIq(iq))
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
                                    OpenFireConnectInstance.sendIQ(RoomIq(iq))
                                }
                            }
                        }
                        206 -> {
                            val cmd = JSONObject()
                            cmd.put("type", 215)
                            cmd.put("subtype", 206)
                            cmd.put("uid", roomInfo?.getUid())
                            cmd.put("roomid", mActivity.getRoomId())
                            val iq = cmd.toString()
                            OpenFireConnectInstance.sendIQ(RoomIq(iq))
                        }
                        213 -> {
                            val cmd = JSONObject()
                            cmd.put("type", 215)
                            cmd.put("subtype", 213)
                            cmd.put("uid", roomInfo?.getUid())
                            cmd.put("roomid", mActivity.getRoomId())
                            val iq = cmd.toString()
                            OpenFireConnectInstance.sendIQ(RoomIq(iq))
                            mActivity.roomBaseInfo.silent = 0
                            updateSilentButton()
                        }
                        219 -> {
                            if (jobj.optInt("subtype") == 2 && !mActivity.isFinishing) {
                                if (mActivity is PullStreamActivity) {
                                    (mActivity as PullStreamActivity).webHelper.reload()
                                }
                            }
                        }
                        220 -> {
                            val audienceNum = jobj.optString("vnum_plus_guest")
                            if (!TextUtils.isEmpty(audienceNum)) {
                                mActivity.roomBaseInfo.member_num = audienceNum
                                setTotalAudience(audienceNum)
                            }
                        }
                        222 -> {
                            val richText = if (!TextUtils.isEmpty(jobj.optString("richTextV2"))) {
                                Base64.decode(jobj.optString("richTextV2"), Base64.DEFAULT)
                            } else Base64.decode(jobj.optString("richtext"), Base64.DEFAULT)
                            val richTextJson = JSONObject(String(richText, hn.c_2.b))
                            if (mActivity.roomInfo.seatModel == 3) {
                                return
                            }
                            val sendByNickname = richTextJson.optString("text")
                            val redirecturl = richTextJson.optString("redirecturl")
                            val style = richTextJson.optString("style")
                            val trackType = jobj.optString("trackType")
                            val trackData = jobj.optString("trackJson")
                            updateStreamer(sendByNickname, redirecturl, style, trackType, trackData)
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
                                4 -> {
                                }
                                6 -> {
                                    mActivity.openPanel(56)
                                }
                                2, 3 -> {
                                    vipMenuController?.refreshDialog()
                                }
                                5 -> {
                                    val broadcast = Base64.decode(richText, Base64.DEFAULT)
                                    val broadcastJson = JSONObject(String(broadcast, hn.c_2.b))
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
                            if (uid == mActivity.user.getUid()) {
                                if (subtype == 1 && eventType == 10 && newLevel != 0) {
                                    AppPrefs.getCurrentUser().setLevel(newLevel)
                                }
                                Utils.isBalanceInsufficient()
                                audienceListPanel?.refresh()
                            }
                        }
                        291 -> {
                            audienceListPanel?.updateContribution(jobj)
                        }
                        299 -> {
                            if (mActivity.gameReady) {
                                mActivity.runOnGLThread { sendAppMessage(jobj) }
                            }
                        }
                        302 -> {
                            giftPanel?.onResume()
                        }
                        331 -> {
                            if (!Utils.isBalanceInsufficient() && canShowAlert() && mActivity.roomInfo.seatModel != 3) {
                                getAlertWebPopup()?.showAlertContent(result)
                            }
                        }
                        334 -> {
                            posterManager?.handlePosterData(jobj)
                        }
                        342 -> {
                            val url = jobj.optString("url")
                            h5Controller?.showUrl(url)
                        }
                        343 -> {
                            if (mActivity.roomBaseInfo != null) {
                                val relation = jobj.optInt("relation")
                                mActivity.roomBaseInfo.relation = relation
                                refreshRelation()
                            }
                        }
                        346 -> {
                            val protocol = jobj.optString("protocol")
                            SchemeRouter.routeUri(mActivity, protocol)
                        }
                        347 -> {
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
                                1 -> mActivity.notifyWeb(jobj.toString())
                                2 -> mActivity.notifyWeb("")
                            }
                        }
                        400 -> {
                            val phoneNumber = jobj.optString("phone_number")
                            val uid = jobj.optInt("uid")
                            if (!TextUtils.isEmpty(phoneNumber) && roomInfo != null && roomInfo!!.getUid() == uid) {
                                roomInfo?.setBindPhone(1)
                                roomInfo?.setPhoneNumber(phoneNumber)
                                AppPrefs.saveLoginInfo(mActivity, roomInfo)
                            }
                        }
                        402 -> {
                            val action = jobj.optInt("subtype")
                            if (action == 1) {
                                giftPanel?.refreshGifts()
                            }
                        }
                        410 -> {
                            val roomId = jobj.optInt("roomid")
                            if (roomId == mActivity.getRoomId()) {
                                when (jobj.optInt("subType")) {
                                    1 -> {
                                        roomMicManager?.updateSingleMic(jobj.optString("seatInfo"))
                                        Log.e(TAG, "run: 410-1, jobj = $jobj")
                                    }
                                    2 -> {
                                        roomMicManager?.loadMicsInfo(
                                            mActivity.getRoomId(),
                                            mActivity.roomInfo.seatModel
                                        )
                                        Log.e(
                                            TAG,
                                            "run: 410-2, jobj = $jobj, model = ${mActivity.roomInfo.seatModel}, " +
                                                    "liveStatus = ${mActivity.roomInfo.live_status}"
                                        )
                                    }
                                    3 -> {
                                        yn.c_2.d().m(MicStateEvent())
                                        Log.e(TAG, "run: 410-3, jobj = $jobj")
                                    }
                                    4 -> {
                                        Log.e(TAG, "run: 410-4, jobj = $jobj")
                                        setMicState(false)
                                    }
                                    5 -> {
                                        Log.e(TAG, "run: 410-5, jobj = $jobj")
                                        setMicState(true)
                                    }
                                    6 -> {
                                        Log.e(TAG, "run: 410-6, jobj = $jobj")
                                        roomMicManager?.applyKeepScreenOn(true)
                                        AudienceRtcManager.setMute(false)
                                        setAudioEnabled(false)
                                        resetAudioState()
                                    }
                                    7 -> {
                                        Log.e(TAG, "run: 410-7, jobj = $jobj")
                                        roomMicManager?.applyKeepScreenOn(false)
                                        AudienceRtcManager.setMute(true)
                                        refreshStatus()
                                        refreshList()
                                    }
                                    8 -> {
                                        Log.e(TAG, "run: 410-8, jobj = $jobj")
                                        val inviteUid = jobj.optString("inviteId")
                                        handleInvite(inviteUid)
                                    }
                                    9 -> {
                                        roomMicManager?.loadMicsInfo(
                                            mActivity.getRoomId(),
                                            mActivity.roomInfo.seatModel
                                        )
                                        Log.e(TAG, "run: 410-9, jobj = $jobj")
                                    }
                                    11 -> {
                                        val cpData = jobj.optString("confessionInfo")
                                        val leftSeatResult = jobj.optString("leftSeatResult")
                                        val rightSeatResult = jobj.optString("rightSeatResult")
                                        roomMicManager?.updateCPInfo(cpData, leftSeatResult, rightSeatResult)
                                        Log.e(TAG, "run: 410-11, jobj = $jobj")
                                    }
                                    12 -> {
                                        val model = jobj.optInt("seatModel", 1)
                                        mActivity.roomInfo.seatModel = model

                                        if (model != 3) {
                                            getTalkAdapter()?.switchGame(0)
                                        }
                                        roomMicManager?.loadMicsInfo(mActivity.getRoomId(), model)
                                        updateSeatLayout()
                                        Log.e(TAG, "run: 410-12, jobj = $jobj")
                                    }
                                    50 -> {
                                        val status = jobj.optInt("status")
                                        mActivity.roomInfo.hatGameStatus = status
                                    }
                                    99 -> {
                                        val content = jobj.optString("message")
                                        Utils.showToast(content)
                                    }
                                }
                            }
                        }
                        411 -> {
                            val role = jobj.optInt("role")
                            mActivity.roomInfo.role = role
                            roomMicManager?.applyMyRole(role)
                        }
                        412 -> {
                            Log.e(TAG, "run: 412 $jobj")
                            val id = jobj.optLong("socialGameId", 0)
                            val name = jobj.optString("socialGameName")
                            updateSeq(id, name)
                            binding.roomMicGameView.refresh()
                        }
                    }
                }
            } catch (exp: Exception) {
                Log.e(TAG, "e:", exp.cause)
                exp.printStackTrace()
            }
        }
    }

}
