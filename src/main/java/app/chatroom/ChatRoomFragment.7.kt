package app.chatroom

import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import app.audio.popup.AudienceListPanel
import app.audio.popup.SeatPanel
import app.binding.LiveRoomBinding
import app.chatroom2.AudienceRtcManager
import app.chatroom2.ChatRoomAction
import app.alsavan.AlsaVanManager
import app.liveweb.RoomH5Controller
import app.room.RoomListener
import app.util.FragmentTracker
import app.util.LoginPrefs
import app.util.UserHelper
import app.util.WindowUtils
import com.enmoli.core.util.JsonUtil
import com.enmoli.themeservice.api.resolver.FragmentType
import com.enmoli.themeservice.api.resolver.MessageResolver
import com.talrivan.live.R
import com.alsania.domain.CatchGiftData
import com.alsania.domain.UserInfo2
import com.alsania.show.bean.LuckyGiftTimes
import com.alsania.show.rsparser.DefaultResourceProvider
import com.alsania.ui.show.TelraFenActivity
import com.alsania.utils.Utils
import com.sjroomchat.TalkManager
import live.room.events.RoomEvent
import org.jivesoftware.smack.PacketListener
import org.jivesoftware.smack.packet.Packet
import org.json.JSONObject
import r0.b_2
import ui.BaseBindingFragment
import yn.c_2
import java.util.Timer

class ChatRoomFragment : BaseBindingFragment<LiveRoomBinding>(), View.OnClickListener {
    companion object {
        var TAG: String = "ChatRoomFragment"
    }

    private var messageList: ArrayList<Any> = ArrayList()
    private var count: Int = 0
    private var cameraStatus: Int = 0
    private var isFollowing: Boolean = false
    private var flipInEnabled: Boolean = false
    private var bubbleShowing: Boolean = false
    private val textArray: String
    private val picArray: String

    inner class PacketHandler : PacketListener {
        override fun processPacket(packet: Packet) {
            // Smack calls processPacket on its own listener thread, and views may only be touched
            // on the UI thread, so each packet is handed over as a runnable.
            mActivity.runOnUiThread(
                PacketRunnable(packet)
            )
        }
    }

    private fun isGameRunning(): Boolean = gameController?.isMicOpen() ?: false

    private fun isRoleHost(): Boolean = mActivity.roomInfo.role == 10

    fun updateSoftInputRelatingLayout(isOpen: Boolean) {
        Log.e(TAG, "updateSoftInputRelatingLayout: ")
        if (isOpen) {
            // INVISIBLE keeps the banner's space, so the layout does not shift while the keyboard
            // is open.
            binding.rlPosterBannerContainer.visibility = View.INVISIBLE
            return
        }
        Log.e(TAG, "updateSoftInputRelatingLayout: mActivity.mRoomInfo.seatModel = ${mActivity.roomInfo.seatModel}")
        // The `!!` throws if roomInfo is still null. The banner is shown only when posters are
        // enabled for this uid and seatModel is not 3.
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

    fun updateGame() {
        // The game manager is created once and shared with gameController. Later calls reuse it
        // and only switch the game.
        if (callSendMessage == null) {
            callSendMessage = SudGameManager.create(
                mActivity, mActivity.getRoomId().toString(), binding.gameContainer
            )
            gameController?.setGameManager(callSendMessage)
        }
        // Only live_status 1 loads socialGameId. Every other status switches to 0.
        if (mActivity.roomInfo.live_status == 1) {
            callSendMessage?.switchGame(mActivity.roomInfo.socialGameId)
        } else {
            callSendMessage?.switchGame(0)
        }
    }

    private fun setupLayoutListener() {
        binding.micSlot18.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (bannerHeight == 0) {
                    bannerHeight = binding.micSlot18.height
                }
                // This is a one-shot listener that removes itself after the first layout pass. If
                // that pass measures 0, bannerHeight stays 0 because nothing re-measures it later.
                binding.micSlot18.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun updateOnlineViews() {
        // Visitors get the cover image and divider in place of the gift icon, and logged-in users
        // get the reverse.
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
        // The flag is set before updateMiniTalk(false) runs.
        isMiniTalkFolded = true
        binding.seatToggleIcon.setImageResource(R.drawable.icon_mini_talk_fold)
        updateMiniTalk(false)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LiveRoomBinding {
        FragmentTracker.track(this)
        return LiveRoomBinding.inflate(inflater, container, false)
    }

    private fun sendPacket(message: String) {
        OpenFireConnectInstance.sendMessage(message, packetListener)
    }

    private fun updateSeatModelLayout() {
        // Re-evaluates the poster banner, because its visibility depends on the seat model set
        // below.
        updateSoftInputRelatingLayout(false)
        updateNormalPoster()
        updateFollowButton()
        // Seat models other than 1, 2 and 3 leave the seat and talk views as they were.
        when (mActivity.roomInfo.seatModel) {
            1, 2 -> {
                resetMiniTalk()
                binding.talkLayout.translationY = 0f
                binding.seatToggleIcon.visibility = View.GONE
                binding.seatContainer.visibility = View.VISIBLE
            }
            3 -> {
                foldMiniTalk()
                // In model 3 the talk list is lifted by 20dp, and the seat grid is replaced by the
                // toggle icon.
                binding.talkLayout.translationY = WindowUtils.dp2px(-20)
                binding.seatToggleIcon.visibility = View.VISIBLE
                binding.seatContainer.visibility = View.GONE
                seatPanel?.refresh()
            }
        }
    }

    private fun hideBgOverlay() {
        binding.bgOverlay.visibility = View.GONE
        // Clearing the background also drops the drawable, so it is not held while the overlay is
        // hidden.
        binding.bgOverlay.background = null
    }

    // Splits a themed room message into its regions and hands each one to the matching view.
    private fun analysisMessage(roomId: Int, jobj: JSONObject, json: String) {
        // Any exception here, such as a bad cast or unparsable JSON, abandons the rest of the
        // resolved list and is only printed.
        try {
            val type = jobj.optInt("type")
            val provider = DefaultResourceProvider.getInstance()
            val resolver = MessageResolver()
            resolver.setResourceProvider(provider)
            val map = JsonUtil.fromJson(json, Map::class.java) as Map<String, Any>
            // Only payloads that carry "templates" are resolved. Every other payload is ignored
            // without a log.
            if (map.containsKey("templates")) {
                val list = resolver.resolve(map)
                for (i in 0 until list.size) {
                    val message = list[i]
                    val region = message.region.name
                    val fragments = message.fragments
                    // A region with null or empty fragments is skipped.
                    if (fragments != null && fragments.size != 0) {
                        if ("Animation" == region) {
                            var animUrl = ""
                            val hashMapParam = HashMap<String, Any>()
                            var faceDetection = 0
                            for (fragment in fragments) {
                                val fragmentType = fragment.type.name
                                if ("Animation" == fragmentType) {
                                    animUrl = fragment.value as String
                                    if (fragment.containsKey("faceDetection")) {
                                        // A faceDetection value that is not an Int throws a
                                        // ClassCastException, and the outer catch then drops the
                                        // whole message.
                                        faceDetection = fragment["faceDetection"] as Int
                                    }
                                    // Keys are merged in fragment order, so a later Param fragment
                                    // overwrites the same key from an earlier Animation fragment.
                                    // The textArray and picArray entries are added after the loop
                                    // and win over both.
                                    hashMapParam.putAll(fragment as HashMap<String, Any>)
                                } else if ("Param" == fragmentType) {
                                    val param = fragment.value as String
                                    if (!TextUtils.isEmpty(param)) {
                                        hashMapParam.putAll(JsonUtil.fromJson(param, HashMap::class.java) as HashMap<String, String>)
                                    }
                                }
                            }
                            if (!jobj.isNull(textArray)) {
                                hashMapParam[textArray] = jobj.optJSONArray(textArray)
                            }
                            if (!jobj.isNull(picArray)) {
                                hashMapParam[picArray] = jobj.optJSONArray(picArray)
                            }
                            val animationTimes = jobj.optInt("animationTimes")
                            // A missing, zero or negative count still plays once. For example, an
                            // absent key gives optInt 0, which becomes 1.
                            val times = if (animationTimes < 1) 1 else animationTimes
                            val playTemplate = hashMapParam["playTemplate"] as String?
                            if (!TextUtils.isEmpty(animUrl) && faceDetection == 0) {
                                // The animation plays only with a non-empty URL and faceDetection
                                // 0, so any message with face detection set is skipped here.
                                val fromUid = jobj.optInt("fromUid")
                                val uid = jobj.optInt("uid")
                                val triggeredUid = jobj.optInt("triggeredUid")
                                // Falls back to the stored user when the activity has no current
                                // user yet.
                                val myUid = if (mActivity.currentUser != null) {
                                    mActivity.currentUser.uid
                                } else {
                                    UserHelper.getCurrentUser(mActivity).uid
                                }
                                // Prefer the local user's own uid among sender, receiver and trigger.
                                val targetUid = if (fromUid == myUid) fromUid else if (uid == myUid) uid else triggeredUid
                                Log.e(
                                    TAG,
                                    "analysisMessage: animUrl = $animUrl, hashMapParam = $hashMapParam\uff0c playTemplate = $playTemplate"
                                )
                                mActivity.showGiftAnimation(roomId, targetUid, "gift", animUrl, times, hashMapParam, playTemplate)
                            }
                        } else {
                            // Public messages for any room other than the current one are not
                            // appended. The continue keeps a public message out of the flying
                            // branches below.
                            if ("PublicMessage" == region && roomId == mActivity.getRoomId()) {
                                if (talkManager != null) {
                                    var newBg = jobj.optString("newBg")
                                    if (!TextUtils.isEmpty(newBg)) {
                                        newBg = Utils.completeUrl(newBg)
                                    }
                                    val noBg = jobj.optInt("noBg") == 1
                                    val newLine = jobj.optBoolean("newLine", false)
                                    talkManager?.appendMessage(newLine, fragments, newBg, noBg, type, null)
                                }
                                continue
                            }
                            if ("FlyingMessage" == region) {
                                val flyBg = jobj.optString("flyBg")
                                // When the payload has no weight, the current count is used.
                                val weight = jobj.optInt("weight", count)
                                val currentTimeMillis = System.currentTimeMillis()
                                connectionHelper?.showFlyingMessage(fragments, flyBg, currentTimeMillis, weight)
                            } else if ("FlyingSuperMessage" == region) {
                                val flyStyle = jobj.optString("flyStyle")
                                val avatar = jobj.optString("avatar")
                                val templates = map["templates"]
                                val refer = jobj.optString("refer")
                                connectionHelper?.showFlyingSuperMessage(fragments, flyStyle, refer, avatar, templates)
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
                                giftData.imageUrl = image
                                giftData.text = text
                                giftData.subcategory = jobj.optInt("subcategory")
                                giftData.toNickname = jobj.optString("toNickname")
                                giftData.uid = jobj.optInt("uid")
                                giftData.toUid = jobj.optInt("toUid")
                                giftData.giftId = jobj.optInt("giftId")
                                giftData.giftName = jobj.optString("giftName")
                                giftData.realNum = jobj.optInt("realnum")
                                giftData.avatar = optStringFallback(jobj, "avatar", "from_avatar")
                                giftData.nickname = optStringFallback(jobj, "nickname", "from_nickname")
                                giftData.flipInType = jobj.optInt("flipInType")
                                giftData.giftFlipBg = jobj.optInt("giftFlipBg")
                                // Defaults to 3 when the payload has no duration.
                                giftData.duration = jobj.optInt("duration", 3)
                                giftData.newFlipInBg = jobj.optString("newFlipInBg")
                                giftData.petName = jobj.optString("petName")
                                val luckyGiftRewards = jobj.optJSONArray("luckyGiftRewards")
                                if (luckyGiftRewards != null) {
                                    giftData.luckyGiftTimes = LuckyGiftTimes.from(luckyGiftRewards)
                                }
                                if (giftData.flipInType == 1) {
                                    updateGiftInfo(giftData)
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
        // Only silent == 1 blocks speaking. The style in updateSilentButton treats every value
        // except 0 as disabled.
        if (mActivity.roomBaseInfo.silent != 1) {
            collapseHostPanel()
            c_2.d().m(
                RoomEvent(RoomEvent.Type.NORMAL_SPEAK, RoomEvent.Payload(false))
            )
        } else {
            Utils.showToast(requireContext(), "您已经被禁言，请稍后再试")
        }
    }

    private fun updateSilentButton() {
        if (mActivity.roomBaseInfo.silent == 0) {
            binding.countText.setBackgroundResource(R.drawable.bg_silent_button_normal)
            binding.countText.setTextColor(b_2.b(mActivity, R.color.colorRes50))
        } else {
            binding.countText.setBackgroundResource(R.drawable.bg_silent_button_disabled)
            binding.countText.setTextColor(Color.parseColor("#96959b"))
        }
    }

    private fun operateOpenfire(disconnect: Boolean) {
        Log.e(TAG, "operateOF: forceCloseOF = $disconnect")
        // Disconnecting also ends the audience RTC session and skips the reconnect below.
        if (disconnect) {
            OpenFireConnectInstance.closeConnection(packetListener)
            AudienceRtcManager.finishLiveShow()
            return
        }
        // The action is posted only while the RTC audio is unmuted, and always before the
        // reconnect.
        if (!AudienceRtcManager.getMute()) {
            c_2.d().m(ChatRoomAction.FACTORY.createActionType10(mActivity.getRoomId()))
        }
        OpenFireConnectInstance.reconnectWithMessage(packetListener, mActivity.anchor?.anchor_avatar)
    }

    private var seatPanel: SeatPanel? = null
    private var gameController: GameController? = null
    private var callSendMessage: SudGameManager? = null
    private var isMiniTalkFolded: Boolean = false
    private var packetListener: PacketHandler? = null
    private var timer: Timer? = null
    /**
     * Volatile so that a write from one thread is seen by reads on other threads.
     */
    @Volatile private var running: Boolean = false
    private var bannerLayoutParams: RelativeLayout.LayoutParams? = null
    private var roomInfo: UserInfo2? = null
    private lateinit var mActivity: TelraFenActivity
    private var bannerHelper: AudienceListPanel? = null
    private var talkManager: TalkManager? = null
    private var effectManager: RoomListener? = null
    private var connectionHelper: AlsaVanManager? = null
    private var chatController: RoomH5Controller? = null
    private var handler: Handler? = null
}
