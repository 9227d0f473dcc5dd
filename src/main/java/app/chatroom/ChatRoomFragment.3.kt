package app.chatroom

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import app.binding.LiveRoomBinding2
import color.ColorUtils
import com.talrivan.live.R
import com.alsania.basehttp.HttpRequestTask
import com.alsania.basehttp.RequestParams2
import com.alsania.basehttp.ResponseParser
import com.alsania.chatroom.bean.GiftMicBean
import com.alsania.domain.CatchGiftData
import com.alsania.domain.UserInfo2
import com.alsania.show.bean.BaseInfoInRoom
import com.alsania.show.bean.RoomInfo
import com.alsania.show.utils.GiftPanel
import com.alsania.ui.show.TelraFenActivity
import com.alsania.utils.Utils
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import app.ImageUtils
import org.json.JSONException
import org.json.JSONObject
import packet.IqMessage
import app.audio.popup.TelraFenDialogs
import app.audio.popup.GlobalMsgView
import app.chatroom2.AudienceRtcManager
import stats.ClickStatsHelper
import task.RequestTask
import app.track.WindowTracker
import ui.BaseBindingFragment
import app.util.AppPrefs
import app.util.Logger2
import app.util.TextFormatter2
import widget.RoomWidget
import java.util.Timer

// This file holds a middle section of the chat room fragment. It covers mic and seat
// state, gift panel syncing, follow and recharge checks, banner and bubble display,
// room theme handling and the timer. The members below are declared in other sections
// and are used here:
// handlePushStatusResult(request: HttpRequestTask, result: Any?)
// applyBubbleLayout(fragment: ChatRoomFragment, bubble: RoomInfo.Bubble)
// isBannerShown(fragment: ChatRoomFragment): Boolean
// clearSeatState(fragment: ChatRoomFragment)
// refreshMicState(fragment: ChatRoomFragment)
// handleInviteResult(fragment: ChatRoomFragment, text: String, accepted: Boolean)
// showMiniTalk(fragment: ChatRoomFragment)
// scheduleRechargeCheck(fragment: ChatRoomFragment)
// updateLiveStatus(fragment: ChatRoomFragment, enabled: Boolean)
// applyRoomMode(fragment: ChatRoomFragment, enabled: Boolean)
// clearViewBackgrounds()
// adjustLayoutParams(enabled: Boolean)
// isRoleHost(): Boolean
// analysisMessage(code: Int, json: JSONObject, text: String)
// PacketHandler, HeartbeatTask
class ChatRoomFragment : BaseBindingFragment<LiveRoomBinding2>(), View.OnClickListener {
    private var giftController: GlobalMsgView? = null
    private var gameController: MicController? = null
    private var roomHelper: ChatRoomHelper? = null
    private var hasEntered = false
    private var inited = false

    private var packetListener: PacketHandler? = null
    private var handlerThread: HandlerThread? = null
    private var timer: Timer? = null

    /**
     * Volatile so a write on one thread is seen by others, such as the Timer's thread.
     */
    @Volatile
    var running = false

    private var bubbleLayoutParams: RelativeLayout.LayoutParams? = null
    private var roomInfo: UserInfo2? = null
    private var followPending = false

    private var assignStreamer = 0

    private var isFollowing = false

    private lateinit var mActivity: TelraFenActivity

    private var chatHelper: TelraFenDialogs? = null
    var comboHitHelper: GiftPanel? = null
    private var roomWidget: RoomWidget? = null

    private var isActive = true
    private var handler: Handler? = null

    private var defaultWidth = 0

    inner class IntervalHandler(looper: Looper?) : Handler(looper!!) {
        override fun handleMessage(msg: Message) {
            // Only logs when the activity is flagged to exit; no other message is acted on.
            if (mActivity.isShouldExitActivity) {
                Logger2.d(
                    "PullStreamActivity",
                    "IntervalHandler->mShouldExitActivity=true"
                )
            }
        }
    }

    fun pushRoomStatus(isOn: Boolean) {
        val params = RequestParams2()
        val parser = ResponseParser(1)

        var state = if (isOn) "true" else "false"

        // For room 123 and isOn true this gives
        // "v2/yrooms/123/pushStatus?pushStatus=true&liveType=1".
        val url = String.format(
            "v2/yrooms/%d" + "/pushStatus?pushStatus=%s" + "&liveType=1",
            mActivity.getRoomId(),
            state
        )

        val task =
            HttpRequestTask(HttpRequestTask.lookupValue(url, 1), params, parser, mActivity)

        task.sendJson { request, result ->
            handlePushStatusResult(request, result)
        }
    }

    fun cancelChatTimer() {
        if (chatHelper != null) {
            chatHelper!!.dismissDialog()
        }
    }

    fun setMiniTalkHiding() {
        // Clearing inited makes getListHeight return assignStreamer again.
        inited = false
        binding.rankButton.setImageResource(R.drawable.ic_mini_talk_show)
        adjustLayoutParams(false)
    }

    /**开播推流状态的更改*/
    fun resumePull() {
        // Local live_status becomes 1 before the packet is built; terminalPush mirrors this with 3
        // and IQ status 4.
        mActivity.roomInfo.setLive_status(1)
        try {
            val params = JSONObject()
            params.put("type", 221)
            // roomInfo must be set: a null here throws, and the catch below handles only
            // JSONException.
            params.put("uid", roomInfo!!.uid)
            params.put("roomid", mActivity.getRoomId())
            params.put("status", 3)
            params.put("live_status", 1)
            val packet = IqMessage(params.toString())
            OpenFireConnectInstance.sendIQ(packet)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Runs even when building the packet failed, so the HTTP status and local live_status are
        // still updated.
        pushRoomStatus(true)
    }

    fun requestRefresh() {
        // While a follow request is pending, no refresh is sent.
        if (!followPending) {
            val params: MutableMap<String?, Any?> = HashMap<String?, Any?>()
            params["roomid"] = mActivity.getRoomId()
            mActivity.addTask(RequestTask(20001, params), mActivity, handler)
        }
    }

    /**停播推流状态的更改*/
    fun terminalPush() {
        mActivity.roomInfo.setLive_status(3)
        try {
            val info = JSONObject()
            info.put("type", 221)
            info.put("uid", roomInfo!!.uid)
            info.put("roomid", mActivity.getRoomId())
            info.put("status", 4)

            val packet = IqMessage(info.toString())
            OpenFireConnectInstance.sendIQ(packet)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        pushRoomStatus(false)
    }

    fun resetViewer() {
        binding.cameraView.reset()
    }

    fun showAnchor(showInfo: BaseInfoInRoom) {
        val anchor = mActivity.anchor
        if (anchor != null) {
            // Any failure loading the avatar or setting text is printed, and later fields may stay
            // unset.
            try {
                ImageUtils.loadImage(requireContext(), anchor.getAnchor_avatar(), binding.cameraButton)
                binding.subTitle.setText(anchor.anchor_nickname)
                binding.rankText.setText("${mActivity.getRoomId()}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun unfollowAnchor(followed: Int) {
        if (!followPending) {
            if (mActivity.anchor != null) {
                // Set before the request so repeated calls send nothing until followPending is
                // cleared.
                followPending = true
                val params: MutableMap<String?, Any?> = HashMap<String?, Any?>()
                params["fuid"] = mActivity.anchor.anchor_uid
                params["type"] = followed
                mActivity.addTask(RequestTask(10052, params), mActivity, handler)
            }
        }
    }

    fun toggleTalkState(z: Boolean) {
        setMicIcon(z)
        // Muting sets capture volume to 0, unmuting to 100; local audio is muted only for the host
        // role.
        binding.cameraView.setCaptureVolume(if (z) 0 else 100)
        if (isRoleHost()) {
            binding.cameraView.muteLocalAudio(z)
        }

        // 同步RTC层的禁麦状态
        AudienceRtcManager.applyMute(z)
    }

    /**
     * 9999 gives "本场9999金币"; from 10000 the count goes through formatCountTwoDecimals; zero or
     * negative gives "本场0金币".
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

    fun setMicIcon(z: Boolean) {
        binding.moreButton.setImageResource(if (z) R.drawable.ic_mic_off else R.drawable.ic_mic_on)
    }

    fun getRoomHelper(): ChatRoomHelper? = roomHelper

    val isShowGiftTips: Boolean
        get() {
            var isShow = false
            if (roomInfo != null) {
                // 168 hours is seven days; tips show to users registered less than that, until
                // their tip count reaches 3.
                if (roomInfo!!.registeredHours < 168L) {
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

    fun recharged() {
        val params = RequestManager.sendJavaGetRequest(
            "v2/users/recharged", emptyMap<String, Any>(),
            this
        )
        params.subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String?, data: BaseResp?) {
                if (code == 0) {
                    // The entry is shown while the server still reports no recharge
                    val notRecharged = data != null && data.data != null && data.data
                        .contains("\"success\":false")
                    if (notRecharged) {
                        binding.likeButton.setVisibility(View.VISIBLE)
                        binding.likeButton.setOnClickListener(this@ChatRoomFragment)
                        // The recharge check is scheduled only while no banner is showing.
                        if (!isBannerShown(this@ChatRoomFragment)) {
                            scheduleRechargeCheck(this@ChatRoomFragment)
                        }
                    } else {
                        binding.likeButton.setVisibility(View.GONE)
                    }
                } else {
                    // Any non-zero code hides the entry, as does a missing body.
                    binding.likeButton.setVisibility(View.GONE)
                }
            }
        })
    }

    fun setGiftInfo(giftData: CatchGiftData) {
        binding.giftDanmaku.showGift(giftData)
    }

    public fun optStringFallback(json: JSONObject, key1: String?, key2: String?): String? {
        val value = json.optString(key1)
        // optString returns "" for a missing key, so a missing or empty key1 falls back to key2,
        // and both missing gives "".
        return if (TextUtils.isEmpty(value)) json.optString(key2) else value
    }

    fun showAnimatedView() {
        val shake = AnimationUtils.loadAnimation(
            requireContext(),
            R.anim.top_overlay_in
        )
        binding.topOverlay.startAnimation(shake)
        binding.topOverlay.setVisibility(View.VISIBLE)
    }

    fun refreshPersonInfo(resetHistory: Boolean) {
        if (gameController != null) {
            gameController!!.loadMicsInfo(
                mActivity.getRoomId(),
                mActivity.roomInfo.getSeatModel()
            ) { isSuccess: Boolean, isSpeaking: Boolean ->
                updateLiveStatus(
                    this,
                    isSuccess
                )
                refreshMicState(this)
                // Mini talk is shown only for seat model 3 and only when resetHistory is false.
                if (!resetHistory && mActivity.roomInfo.getSeatModel() == 3) {
                    showMiniTalk(this)
                }
                // On failure the seat state is cleared instead of applying the room mode.
                if (isSuccess) {
                    applyRoomMode(this, isSpeaking)
                } else {
                    clearSeatState(this)
                }
            }
        }
    }

    fun delayBubble(bg: RoomInfo.Bubble, delay: Int) {
        if (handler != null) {
            // Without a handler the bubble is dropped, not deferred.
            handler!!.postDelayed(Runnable { applyBubbleLayout(this, bg) }, delay.toLong())
        }
    }

    fun fetchPacketInfo() {
        val params: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        params["packetType"] = 0
        mActivity.addTask(
            RequestTask(20101, params),
            requireContext(), handler
        )
    }

    fun handleTalkSelected(uid: Int) {
        if (comboHitHelper != null) {
            if (mActivity.anchor != null) {
                ClickStatsHelper.reportGiftClick(mActivity.getRoomId())
                val list = gameController?.mics ?: emptyList()
                var matched: GiftMicBean? = null
                // Only the first mic with this uid is marked selected; with no match the list is
                // passed unchanged.
                for (bean in list) {
                    if (bean.uid == uid) {
                        matched = bean
                        break
                    }
                }
                if (matched != null) {
                    matched.isSelected = true
                }
                // "default" is the same key selectGiftTab maps to the panel's default tab name.
                comboHitHelper?.setGiftList("default", list)
                val me2 = AppPrefs.loadCurrentUser(mActivity).uid
                WindowTracker.logWindowClick(
                    me2,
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
            var title = "语聊"
            // Unknown seat models keep "语聊"; model 3 takes the game name from room info.
            when (mActivity.roomInfo.getSeatModel()) {
                1 -> title = "语聊"
                2 -> title = "官宣"
                3 -> title = mActivity.roomInfo.getSocialGameName()
            }
            return title
        }

    fun selectGiftTab(tabKey: String?) {
        if (comboHitHelper != null) {
            if (mActivity.anchor != null) {
                ClickStatsHelper.reportGiftClick(mActivity.getRoomId())
                val list = gameController?.mics ?: emptyList()
                comboHitHelper?.setGiftList(tabKey, list)
                val me2 = AppPrefs.loadCurrentUser(mActivity).uid
                // The default tab is logged by its display name, any other tab by its key.
                val action = if (tabKey == "default") comboHitHelper?.getDefaultTabName() else tabKey
                WindowTracker.logWindowClick(me2, mActivity.getRoomId(), "", action)
            }
        }
    }

    fun showBanner(
        avatar: String?, userName: String?, giftId: String?,
        text: String?, color: String?
    ) {
        // While inactive, the banner content is dropped and the panel hidden.
        if (isActive) {
            binding.chatPanel.setVisibility(View.VISIBLE)
            giftController?.showHtml(avatar, userName, giftId, text, color)
        } else {
            binding.chatPanel.setVisibility(View.GONE)
        }
    }

    fun getListHeight(): Int {
        // Only seat model 3 with inited set returns defaultWidth; every other case returns
        // assignStreamer.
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

    fun showInviteDialog(message: String?) {
        Utils.showConfirmDialog(
            requireContext(),
            "", "房间主持邀请您上麦，上麦一起玩~",
            "拒绝", ColorUtils.getColor(
                requireContext(),
                R.color.invite_dialog_button
            ), "上麦", ColorUtils.getColor(
                requireContext(),
                R.color.invite_dialog_button
            ),
            { isAccepted: Boolean ->
                handleInviteResult(this, message, isAccepted)
            },
            false
        )
    }

    fun cancelTimer() {
        if (timer != null) {
            // Nulled after cancel so later cancel or start calls don't touch a cancelled Timer.
            timer!!.cancel()
            timer = null
        }
    }

    fun startTimer() {
        running = true
        // Cancelling first keeps at most one Timer, and so one heartbeat thread, alive.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        // The heartbeat runs only when base info is loaded and getKick() is not 1, but running is
        // set true either way.
        if (mActivity.roomBaseInfo != null && mActivity.roomBaseInfo.getKick() != 1) {
            timer = Timer()
            // First tick after 1000 ms, then one every 1000 ms, on the Timer's own thread.
            timer!!.schedule(HeartbeatTask(), 1000, 1000)
        }
    }


    fun showMicState(z: Boolean) {
        setMicIcon(z)
        binding.moreButton.setVisibility(View.VISIBLE)
    }

    /**
     * 处理房间信息
     */
    fun handleRoomInfo() {
        val rTheme = mActivity.roomInfo.getRoomTheme()
        // Without a room theme, hasEntered is cleared and the spine map is not read.
        if (rTheme == null) {
            hasEntered = false
            return
        }
        val spineMap = rTheme.getSpineMap()
        if (!TextUtils.isEmpty(spineMap)) {
            try {
                val info = JSONObject(spineMap)
                val rId = info.optInt("roomid")
                // A spine map for another room returns here, so the theme check below is skipped
                // and hasEntered keeps its old value.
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
            // Backgrounds are cleared before hasEntered is set, and only when a theme string is
            // present.
            clearViewBackgrounds()
            hasEntered = true
        } else {
            hasEntered = false
        }
    }

    companion object {
        var TAG: String = "ChatRoomFragment"
    }
}
