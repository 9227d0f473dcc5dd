package app.chatroom

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import app.AppConfig
import app.LakalaRechargeUtils
import app.audio.popup.AlertWebPopup
import app.audio.popup.AudienceListPanel
import app.audio.popup.TelraFenDialogs
import app.audio.popup.BroadcastBannerController
import app.audio.popup.GlobalMsgView
import app.audio.popup.PosterManager
import app.audio.popup.RedPacketController
import app.audio.popup.RoomActionPresenter
import app.audio.popup.UserInfoController
import app.audio.popup.VipMenuController
import app.binding.LiveRoomBinding2
import app.chatroom2.ChatRoomAction
import app.chatroom2.ChatRoomGameEvent
import app.alsavan.AlsaVanManager
import app.liveweb.RoomH5Controller
import app.liveweb.RoomWebPopup
import app.room.RoomListener
import app.util.AppPrefs
import app.util.DensityUtils
import app.util.Logger2
import app.util.PermissionHelper
import com.alsania.domain.CatchGiftData
import com.alsania.domain.UserInfo2
import com.alsania.show.utils.GiftPanel
import com.alsania.ui.show.TelraFenActivity
import com.alsania.utils.Utils
import com.sjroomchat.TalkManager
import gift.msg.MsgSlot
import live.room.events.BagMoneyEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jivesoftware.smack.PacketListener
import org.jivesoftware.smack.packet.Packet
import org.json.JSONException
import org.json.JSONObject
import ui.BaseBindingFragment

/**
 * This hosts the chat room UI inside TelraFenActivity. It wires the room controllers, the talk
 * panel and the EventBus handlers that adjust room state and layout.
 */
class ChatRoomFragment : BaseBindingFragment<LiveRoomBinding2>(), View.OnClickListener {

    private var giftController: GlobalMsgView? = null
    private var bannerPanel: BroadcastBannerController? = null
    private var seatController: AlertWebPopup? = null
    private var bannerHost: BroadcastBannerController? = null
    private var bannerView: RedPacketController? = null
    private var gameController2: PosterManager? = null

    private var connectionHelper: AlsaVanManager? = null
    private var talkManager: TalkManager? = null
    private var dataHolder: RoomWebPopup? = null
    private var callSendMessage: SudGameManager? = null

    private var bannerLayoutParams: RelativeLayout.LayoutParams? = null
    private var bubbleLayoutParams: RelativeLayout.LayoutParams? = null
    private var assignTimer: RelativeLayout.LayoutParams? = null
    private var packetListener: PacketHandler? = null
    private var chatController: RoomH5Controller? = null

    var cameraStatus: Int = 0
        private set
    var count: Int = 0
        private set

    private var roomInfo: UserInfo2? = null
    private var isReady = false
    private var effectManager: RoomListener? = null

    var messageList: ArrayList<Any?>? = null


    var adapter: UserInfoController? = null
    /**
     * Assigned in onViewCreated. Event handlers read it without a check, so they rely on the view
     * having been created.
     */
    private lateinit var mActivity: TelraFenActivity
    private var isGamePlaying = false
    private var chatHelper: TelraFenDialogs? = null

    private var bannerHelper: AudienceListPanel? = null



    private var bottomPanel: RoomActionPresenter? = null
    private var comboHitHelper: GiftPanel? = null

    private var audioPlayer: VipMenuController? = null

    private var gameController: RoomMicManager? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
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

        // Everything below is only built when the activity has room info. On null, the
        // controllers, talk manager, layout params, count and cameraStatus keep their initial null
        // or 0 values, and refreshRoom is not called.
        if (mActivity.roomInfo == null) {
            return
        }
        binding.titleText.text = formatRoomGold(mActivity.roomInfo.totalValue)
        giftController = GlobalMsgView(mActivity, binding.chatPanel)
        bannerPanel = BroadcastBannerController(mActivity, binding.giftPanel, true)
        bannerHost = BroadcastBannerController(mActivity, binding.overlayPanel, true)
        seatController = AlertWebPopup(mActivity, binding.micSlot17)
        gameController2 = PosterManager(mActivity)
        binding.micSlot13.addView(gameController2!!.getView())
        connectionHelper = AlsaVanManager(mActivity, binding.micSlot14)
        talkManager = TalkManager(mActivity, mActivity.roomId, TalkLinkListener())
        talkManager!!.setThemeName("haixiu", false)
        // Wehub is enabled only when the current user is an anchor and their own roomId equals
        // this room's id. Viewers and anchors visiting another room get false.
        val isIncludeWehub = if (roomInfo?.isAnchor() == true) {
            AppPrefs.getCurrentUser().roomId == mActivity.roomInfo.roomId
        } else {
            false
        }
        talkManager!!.setWehubEnabled(isIncludeWehub)
        binding.micPanel.addView(talkManager!!.createView())
        talkManager!!.enableStackFromEnd()
        binding.micPanel.visibility = View.VISIBLE
        gameController2!!.createView(binding.micSlot12)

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

        // The layout params are cast to RelativeLayout.LayoutParams, so these views must sit
        // inside a RelativeLayout.
        bannerLayoutParams = binding.micSlot18.layoutParams as RelativeLayout.LayoutParams
        bannerView = RedPacketController(this.mActivity)
        bannerView?.setContainer(binding.micSlot5)
        gameController = RoomMicManager(this@ChatRoomFragment)
        adapter = UserInfoController.factory.create(mActivity)
        effectManager = RoomListener(mActivity)


        dataHolder = RoomWebPopup()
        // Both values are read from AppConfig once per view creation and stay read-only from
        // outside through the private setters.
        count = AppConfig.getFlyMessageDefaultLevel()
        cameraStatus = AppConfig.getRoomDelaySeconds()


        bubbleLayoutParams =
            binding!!.giftDanmaku.layoutParams as RelativeLayout.LayoutParams
        assignTimer =
            binding!!.enterDanmaku.layoutParams as RelativeLayout.LayoutParams?
        refreshRoom()
    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, so views and layout params can be
     * changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomUIMainEvent(roomUIRefeshEvent: BagMoneyEvent) {
        val event1 = roomUIRefeshEvent.data
        val event2 = roomUIRefeshEvent.type
        when (event2) {
            BagMoneyEvent.EventType.ROOM_LIVE_STORE -> if (event1 != null) {
                if (mActivity.anchorInfo != null && event1.uid == mActivity.anchorInfo.anchor_uid) {
                    // This only applies when the event uid matches the anchor. A value of 1 sets
                    // relation 2, and any other value sets 0.
                    if (event1.value == 1) {
                        mActivity.roomBaseInfo.relation = 2
                    } else {
                        mActivity.roomBaseInfo.relation = 0
                    }
                    updateFollowButton()
                }
            }

            BagMoneyEvent.EventType.REFRESH_MONEY -> if (event1 != null) {
                if (mActivity.roomBaseInfo != null) {
                    mActivity.roomBaseInfo.money = event1.value
                }
            }

            BagMoneyEvent.EventType.REFRESH_ONLINE_COUNT -> {
                // params[0] must be a String, or the cast throws.
                refreshOnlineCount(roomUIRefeshEvent.params[0] as String)
            }

            BagMoneyEvent.EventType.REFRESH_FINISH -> refreshFinish(1)
            BagMoneyEvent.EventType.GET_PACKET_INFO -> loadPacketInfo()
            BagMoneyEvent.EventType.ABLE_REMOVE_VOTEVIEW -> removeVoteView()
            BagMoneyEvent.EventType.SHOW_CLOSE_MIC -> {
                showCloseMic(roomUIRefeshEvent.args[0] as Boolean)
            }

            BagMoneyEvent.EventType.REFRESH_ROOM_SETTING -> refreshRoomSetting()
            BagMoneyEvent.EventType.REFRESH_ONLINE_LIST -> refreshOnlineList(event1!!.payload)
            BagMoneyEvent.EventType.EXIT_ROOM_SHOW_VOTE -> {
                // The params order is fixed: Int, Int, then String. A different order fails the
                // casts.
                val paramsInt = roomUIRefeshEvent.params
                showExitVote(paramsInt[0] as Int, paramsInt[1] as Int, paramsInt[2] as String)
            }

            BagMoneyEvent.EventType.REFRESH_ROOM_TOPLAYOVER -> if (roomUIRefeshEvent.data != null) {
                val bottomBar = roomUIRefeshEvent.data.value
                connectionHelper!!.setVerticalOffset(bottomBar)
            }

            BagMoneyEvent.EventType.REFRESH_NEXT_PACKET -> {
                bannerView?.advance()
            }

            BagMoneyEvent.EventType.REFRESH_SHOP -> {
                val eventLayout: Int = event1!!.value
                val params = binding.topOverlay.layoutParams as RelativeLayout.LayoutParams
                // The bottom margin is the event value plus 267 dp converted by dp2px. The params
                // are reassigned so the new margin is applied.
                params.setMargins(0, 0, 0, eventLayout + DensityUtils.dp2px(267F))
                binding.topOverlay.layoutParams = params
            }

            BagMoneyEvent.EventType.PANEL_JIANPAN_DOWN -> {
                val softName: RelativeLayout.LayoutParams =
                    binding.topOverlay.layoutParams as RelativeLayout.LayoutParams
                // This sets a fixed 130 dp bottom margin, ignoring any offset set earlier by
                // REFRESH_SHOP.
                softName.setMargins(0, 0, 0, DensityUtils.dp2px(130f))
            }

            BagMoneyEvent.EventType.PANEL_DOWN -> {
                binding.topOverlay.setBackgroundDrawable(null)
            }

            BagMoneyEvent.EventType.GET_SEAT_INFO -> loadSeatInfo()
            BagMoneyEvent.EventType.CHAT_ROOM_RECGARGE_CLICK -> {

                LakalaRechargeUtils.openLakalaRecharge(
                    mActivity,
                    0
                )
            }

            // Only JSONException is caught here. A null event1 fails at the !! before parsing
            // starts.
            BagMoneyEvent.EventType.SHOW_CATCH_GIFT_ANIM -> try {
                val jsonObject = JSONObject(event1!!.data)

                val giftData = CatchGiftData()
                val received: Int = jsonObject.optInt("num")

                val real: Int = jsonObject.optInt("realnum")
                // optInt yields 0 for a missing key, so the larger of "num" and "realnum" wins.
                // For example, num 3 and realnum 5 give a count of 5, and num 4 with no realnum
                // gives 4.
                giftData.giftCount = maxOf(received, real)

                giftData.toName = jsonObject.optString("avatar")
                giftData.catchId = jsonObject.optInt("flipInType")
                giftData.giftName = jsonObject.optString("flipinText")
                giftData.nickname = jsonObject.optString("flipinUrl")
                giftData.giftIcon = jsonObject.optString("nickname")
                showCatchGiftAnim(giftData)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            BagMoneyEvent.EventType.HIDN_CATCH_GIFT_ANIM -> hideCatchGiftAnim()
            BagMoneyEvent.EventType.GET_ROOM_INFO -> loadRoomInfo()
            BagMoneyEvent.EventType.SEND_GIFT_AND_SHOW_GIFT_PANEL -> {
                // When checkBindAndPay returns true, neither the tab nor the gift panel is opened.
                // Otherwise event data takes precedence, and params are used only when there is
                // exactly one entry, which must be an Int.
                if (mActivity.checkBindAndPay()) {
                    return
                }
                if (event1?.data != null) {
                    val value = event1!!.data
                    sendSelectedTab(value)
                } else if (roomUIRefeshEvent.params != null && roomUIRefeshEvent.params.size == 1) {
                    showGiftPanel(roomUIRefeshEvent.params[0] as Int)
                }
            }

            BagMoneyEvent.EventType.HIDN_GIFT_PANEL_DIALOG -> comboHitHelper!!.dismissGiftDialog()
            BagMoneyEvent.EventType.PANEL_SHOW_SEAT_MARGING -> (binding.micSlot18.layoutParams as RelativeLayout.LayoutParams).rightMargin =
                PosterManager.margin

            BagMoneyEvent.EventType.PANEL_SHOW_CHAT_INFO -> showChatInfo()
            BagMoneyEvent.EventType.PANEL_LONG_TO_CHAT -> {
                val userInfo = roomUIRefeshEvent.data.user

                chatHelper!!.showMessage(
                    userInfo.uid,
                    userInfo.nickname,
                    userInfo.avatar,
                    "0"
                )
            }

            BagMoneyEvent.EventType.SEND_MIC_TO_AUDIO -> {
                // The dialog is dismissed for every value. Only "1" and "2" then trigger an
                // action, and "2" is still gated by checkBindAndPay.
                audioPlayer!!.dismissDialog()
                val value = roomUIRefeshEvent.params
                if (value != null && value.isNotEmpty()) {
                    if (value[0] == "1") {
                        bottomPanel!!.handleAction(1)
                    } else if (value[0] == "2") {
                        if (mActivity.checkBindAndPay()) {
                            return
                        }
                        sendSelectedTab("default")
                    }
                }
            }

            BagMoneyEvent.EventType.PANEL_SHOW_OPERATION_BOTTOM_BAR -> bottomPanel?.hideBoxDialog()
            else -> {}
        }
    }

    /**
     * Marked volatile so that a write in onStop is visible to code reading it on other threads.
     */
    @Volatile
    private var running = false
    override fun onStop() {
        super.onStop()
        // Cleared before the timer is cancelled, so anything checking the flag stops too.
        running = false
        cancelTimer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSudGameEvent(event: ChatRoomGameEvent) {
        Log.e(TAG, "onSudGameEvent: $event")
        when (event.getType()) {
            1 -> {
                updateFollowButton()
                // Captain is set only when the payload is a Boolean true. Any other payload type
                // is ignored.
                if (event.getObj() is Boolean && event.getObj() as Boolean) {
                    callSendMessage?.setSelfCaptain()
                }
            }

            2 -> {
                // Any payload other than a Boolean true, including null, marks the game as not
                // playing.
                isGamePlaying = event.getObj() is Boolean && event.getObj() as Boolean
            }

            // The Kotlin comparisons treat a null gameController as neither open nor silent-false,
            // so nothing happens when it is absent.
            3 -> {
                if (gameController?.isMicOpen() == true) {
                    callSendMessage?.setSelfCaptain()
                }
                if (gameController?.isMicSilent() == false) {
                    // The action with -1 is posted only from the permission callback, after
                    // record-audio access is requested.
                    PermissionHelper.requestRecordAudioFromFragment(this) {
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
        val slotId = slot.getSlotId()
        // Only slot 2 drives dividerOne. A count of 0 hides it, and any other count shows it.
        if (slotId == 2) {
            if (slot.getCount() == 0) {
                binding!!.dividerOne.visibility = View.GONE
            } else {
                binding!!.dividerOne.visibility = View.VISIBLE
            }
        }
    }

    private inner class PacketHandler : PacketListener {
        override fun processPacket(packet: Packet) {
            // runOnUiThread makes the packet get processed on the main thread, whichever thread
            // delivers it.
            mActivity.runOnUiThread(PacketRunnable(packet))
        }


    }
    @SuppressLint("HandlerLeak")
    private inner class IntervalHandler(looper: Looper) : Handler(looper) {
        /**
         * This only logs when the activity is flagged to exit. It posts nothing and does no other
         * work.
         */
        override fun handleMessage(msg: Message) {
            if (mActivity.isShouldExitActivity) {
                Logger2.log("PullStreamActivity", "IntervalHandler->mShouldExitActivity=true")
            }


        }
    }
    private var handlerThread: HandlerThread? = null

    companion object{
       var TAG = "ChatRoomFragment"
        fun getTag(): String {
            return TAG
        }
    }
}
