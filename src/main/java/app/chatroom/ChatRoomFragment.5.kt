package app.chatroom

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import app.adapter.ClickStatsHelper
import app.audio.popup.AlertWebPopup
import app.audio.popup.TelraFenDialogs
import app.audio.popup.BroadcastBannerController
import app.audio.popup.GiftController
import app.audio.popup.LifecycleObservable
import app.audio.popup.PosterManager
import app.audio.popup.RoomBottomPanel
import app.audio.popup.UserInfoController
import app.audio.popup.VipMenuController
import ui.BaseBindingFragment
import app.binding.LiveRoomBinding2
import app.chatroom2.AudienceRtcManager
import app.chatroom2.ChatRoomAction
import app.chatroom2.RoomEvent
import app.chatroom2.SeatIndex
import app.dialog2.ApplyMicDialog
import app.dialog2.RoomModeDialog
import app.effect.EffectManager
import app.alsavan.AlsaVanManager
import app.liveweb.RoomWebPopup
import app.track.SaleKeyTracker
import app.util.AppPrefs
import app.util.DensityUtils
import app.util.ScreenExt.toPxAuto
import com.talrivan.live.R
import com.alsania.chatroom.ChatRoomActivity
import com.alsania.domain.UserInfo
import com.alsania.show.bean.RoomInfo
import com.alsania.show.utils.GiftPanel
import com.alsania.ui.login.LoginListDialogActivity
import com.alsania.ui.show.TelraFenActivity
import com.alsania.utils.Utils
import com.sjroomchat.TalkManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import roomdialog.FirstRechargeDialog
import tracking.Section
import java.util.Timer

class ChatRoomFragment : BaseBindingFragment<LiveRoomBinding2>(), View.OnClickListener {

    @Volatile
    private var isAdjusting = false
    private var rootHeight = 0
    var roomInfo: UserInfo? = null
    private var messageList: ArrayList<Any>? = ArrayList<Any>()
    private var timer: Timer? = null

    internal var assignStreamer: Int = 0
    private var talkState = 0
    private var talkLayoutParams: RelativeLayout.LayoutParams? = null
    private var bannerLayoutParams: RelativeLayout.LayoutParams? = null
    private var bubbleLayoutParams: RelativeLayout.LayoutParams? = null
    internal var isFollowing: Boolean = false
    /** Whether currently in game (mini-game). */
    var isGamePlaying: Boolean = false
    var callSendMessage: SudGameManager? = null
    internal lateinit var mActivity: TelraFenActivity
    private var audioPlayer: VipMenuController? = null
    private var chatHelper: TelraFenDialogs? = null
    private var bottomPanel: RoomBottomPanel? = null
    private var giftController: GiftController? = null

    private var bannerHost: BroadcastBannerController? = null
    private var bannerPanel: BroadcastBannerController? = null

    private var seatController: AlertWebPopup? = null
    private var dataHolder: RoomWebPopup? = null
    private var comboHitHelper: GiftPanel? = null
    private var adapter_: UserInfoController? = null
    private var effectManager: EffectManager? = null
    private var gameController: GameController? = null
    private var isLoggedIn: Boolean = false
    private var handlerThread: HandlerThread? = null
    internal var intervalHandler: IntervalHandler? = null
    var handler: Handler? = null
        private set
    private var packetListener: RoomPacketListener? = null

    private var gameController2: PosterManager? = null
    private var connectionHelper: AlsaVanManager? = null
    private var bubbleVisible = false

    private var talkManager: TalkManager? = null

    private var inited: Boolean = false

    val exitRunnable: Runnable

    fun updateNormalPoster() {
        Log.e(TAG, "updateNormalPoster: mActivity.mRoomInfo.seatModel = ${mActivity.mRoomInfo.seatModel}")
        // Seat model 3 shifts the poster down by 180 (converted with toPxAuto); any other model
        // resets it to 0.
        if (mActivity.mRoomInfo.seatModel == 3) {
            Log.e(TAG, "updateNormalPoster: 180.toPxAuto().toFloat()")
            binding.poster.translationY = 180.toPxAuto().toFloat()
        } else {
            Log.e(TAG, "updateNormalPoster: 0f")
            binding.poster.translationY = 0f
        }
    }

    fun isChatDialogShowing(): Boolean {
        // Reports false when no dialog helper exists yet.
        return if (chatHelper == null) false else chatHelper!!.isShowing()
    }

    fun adjustTalkLayout(immediate: Boolean) {
        // Layout adjustment only applies while the game container is shown; a GONE container
        // leaves the params untouched.
        if (binding.gameContainer.visibility == View.GONE) {
            return
        }
        if (immediate) {
            talkLayoutParams?.width = binding.talkContainer.width
            talkLayoutParams?.height = getTalkContainerHeight()
            bannerLayoutParams?.topMargin =
                rootHeight - DensityUtils.dp2px(210f) - DensityUtils.dp2px(395f) - DensityUtils.dp2px(23f)
            bubbleLayoutParams?.topMargin =
                rootHeight - DensityUtils.dp2px(210f) - DensityUtils.dp2px(99f) - DensityUtils.dp2px(23f)
        } else {
            // Posting to the container defers the update until after the pending layout pass, when
            // measured sizes are available.
            binding.talkContainer.post { updatePosterLayout(this) }
        }
    }

    override fun onClick(v: View?) {
        if (Utils.isRapidClick()){
            return
        }
        val roomBaseInfo = mActivity.roomBaseInfo
        // Until room base info has loaded, every click except n1 is dropped, so exiting the room
        // always works.
        if (roomBaseInfo == null) {
            if (v!!.id != R.id.n1) {
                return
            }
        }
        when (v!!.id) {
            R.id.uX -> LoginListDialogActivity.start4(mActivity, mActivity.getRoomId())
            R.id.n1 -> mActivity.exitRoom(true, true)
            R.id.uD -> {
                val baseInfoInRoom = mActivity.roomBaseInfo
                if (baseInfoInRoom == null) {
                    return
                }
                // Relation 2 or 3 goes to the bottom panel and is tracked as Ward; any other
                // relation sends a follow request instead.
                if (baseInfoInRoom.relation == 2 || baseInfoInRoom.relation == 3) {
                    if (bottomPanel != null) {
                        bottomPanel!!.handleAction(1)
                    }
                    ClickStatsHelper.track(Section.Ward, mActivity.getRoomId(), mActivity.user.userId)
                } else {
                    requestFollow(1)
                    ClickStatsHelper.track(Section.Following, mActivity.getRoomId(), mActivity.user.userId)

                }
            }
            R.id.Vt -> if (audioPlayer != null)
                audioPlayer!!.showDialog(0, false)
            R.id.oE -> sendNormalSpeak()
            R.id.wa -> {
                // The mic dialog opens only while live_status is 1.
                if (mActivity.mRoomInfo.live_status == 1) {
                    var onMicOfHost = true
                    // A host is always treated as on mic; role 11 counts only while the game
                    // controller reports the mic open; every other role does not.
                    if (!isRoleHost()) {
                        if (mActivity.mRoomInfo.role == 11) {
                            if (!gameController!!.isMicOpen) {
                                onMicOfHost = false
                            }
                        } else {
                            onMicOfHost = false
                        }
                    }
                    ApplyMicDialog.newInstance(mActivity as ChatRoomActivity, onMicOfHost).showFragment(childFragmentManager)
                }
            }

            // Posts action 9 while muted and action 10 otherwise, so each tap flips the current
            // mute state.
            R.id.xa -> if (AudienceRtcManager.getMute()) {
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
                    if (adapter_ != null)
                        adapter_!!.requestUserInfo(anchorBean.anchor_uid)
            }
            R.id.I9 -> if (bottomPanel != null) {
                val canOpenBox =
                        isRoleHost() || isGameRunning()
                val isOpenHatGame = mActivity.mRoomInfo.hatGameStatus == 1
                val isCloseGameBox =
                    isRoleHost() || isGameRunning()

                bottomPanel!!.showBoxPopup(canOpenBox, isOpenHatGame, isCloseGameBox,
                        mActivity.mRoomInfo.seatModel, mActivity.mRoomInfo.socialGameId,
                        isGamePlaying)
            }
            R.id.Q9 -> {
                // A true result from checkBindAndPay stops the click before any bubble or tip
                // handling.
                if (mActivity.checkBindAndPay()) {
                    return
                }
                // Only the first queued entry is consumed, and only a type-1 bubble triggers the
                // bubble click.
                if (messageList != null && messageList!!.size > 0) {
                    val bubble = messageList!![0] as RoomInfo.Bubble
                    if (bubble.type == 1) {
                        onBubbleClick(1, bubble.refId)
                    }
                }
                if (isRechargeEligible()) {
                    AppPrefs.addSendGiftTips(roomInfo!!.userId, 3)
                }
                binding.nameText.visibility = View.GONE
                bubbleVisible = false
                sendSelectedTab("default")
            }
            R.id.mb -> {
                // The same button toggles between resetting the mini talk and turning the mic icon
                // on, based on inited.
                if (inited == true) {
                    resetMiniTalk()
                } else {
                    setMicIconOn()
                }
            }
            R.id.FD -> {
                val seat = binding.priceText.text
                // While the label shows the follow text, the tap acts as a follow request and
                // never reaches mode switching.
                if (seat == "关注") {
                    val baseInfoInRoom = mActivity.roomBaseInfo ?: return
                    if (baseInfoInRoom.relation != 2 && baseInfoInRoom.relation != 3) {
                        requestFollow(1)
                        ClickStatsHelper.track(Section.Following, mActivity.getRoomId(), mActivity.user.userId)
                    }
                    return
                }
                // Mode switching needs an open mic or role 10; a null game controller counts as a
                // closed mic.
                if ((gameController == null || !gameController!!.isMicOpen) && mActivity.mRoomInfo.role != 10) {
                    return
                }
                // The mode can't change while a game is in progress.
                if (isGamePlaying == true) {
                    Utils.showToast("当前正在游戏中，不可切换游戏。")
                } else {
                    RoomModeDialog.createWithShowInfo(mActivity.mRoomInfo.seatModel,
                            mActivity.getRoomId(), mActivity.mRoomInfo.socialGameId).showFragment(childFragmentManager)
                }
            }
            R.id.z9 -> {
                SaleKeyTracker.trackFirstRechargeClick()
                FirstRechargeDialog.FACTORY.create("", true)
                        .show(childFragmentManager)
            }
            R.id.WX -> releaseGameView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        // The game manager is paused before the fragment's own pause, and resumed after
        // super.onResume.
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
        binding.cameraView.resume()
        startTimer()
    }

    override fun onDestroy() {
        // Removed first so a pending exit can't run against a view that is being torn down.
        binding.root.removeCallbacks(exitRunnable)
        super.onDestroy()
        // Registered in onCreate and unregistered here, so subscribers keep receiving events while
        // the fragment is paused.
        EventBus.getDefault().unregister(this)
        LifecycleObservable.getInstance().destroyObservers()

        resetPlayer()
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

        if (gameController2 != null) {
            gameController2!!.release()
        }
        if (adapter_ != null) {
            adapter_!!.unregister()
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
        binding.comboHit?.release()
        if (dataHolder != null)
            dataHolder!!.unregisterEventBus()
        if (talkManager != null) {
            talkManager!!.release()
        }
        if (gameController != null) {
            gameController!!.unregisterEvents()
        }
        // Callbacks are cleared once more and the handler dropped, so later handler checks see
        // null.
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
        binding.cameraView.release()
        // Queued interval messages are cleared before the thread's looper is quit.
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
        packetListener = null

        if (callSendMessage != null) {
            callSendMessage!!.onDestroy()
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginZeGo(zegoEvent: RoomEvent) {
        // Only type 1 events act; the room id is refreshed before deciding whether to start or
        // stop publishing.
        if (zegoEvent.type == 1) {
            AudienceRtcManager.updateRoomId(mActivity.getRoomId())
            if (isLoggedIn) {
                startPublishing()
            } else {
                stopPublishing()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOFConnectStatusChange(action: SeatIndex) {
        // Only index 1 triggers a seat model refresh.
        if (action.index == 1) {
            refreshSeatModel(true)
        }
    }


    companion object {
        internal var TAG = "ChatRoomFragment"
    }

}
