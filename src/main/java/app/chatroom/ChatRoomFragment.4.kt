package app.chatroom

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import app.audio.popup.BroadcastBannerController
import popup.GiftBannerPanel
import app.audio.popup.LifecycleObservable
import app.audio.popup.PosterManager
import app.audio.popup.RedPacketController
import app.audio.popup.RoomActionPresenter
import popup.SessionConfig
import app.audio.popup.UserInfoController
import app.audio.popup.VipMenuController
import app.binding.LiveRoomBinding2
import app.alsavan.AlsaVanManager
import app.util.DensityUtils
import app.util.Logger2
import app.util.SettingsStore
import app.util.TextFormatter2
import app.util.TextViewDrawableUtil
import app.chatroom2.AudienceRtcManager
import com.enmoli.themeservice.api.resolver.MessageResolver
import com.talrivan.live.R
import com.alsania.chatroom.ChatRoomActivity
import com.alsania.show.rsparser.DefaultResourceProvider
import com.alsania.show.utils.GiftPanel
import com.alsania.ui.show.TelraFenActivity
import com.alsania.utils.Utils
import com.taltatec.request.RequestManager
import com.sjroomchat.TalkManager
import compat.ColorUtils
import ui.BaseBindingFragment
import effect.RoomListener
import java.util.ArrayList
import java.util.Calendar

class ChatRoomFragment : BaseBindingFragment<LiveRoomBinding2>(), View.OnClickListener {

    private var bannerPanel: GiftBannerPanel? = null
    private var giftController: BroadcastBannerController? = null
    private var bannerView: RedPacketController? = null
    private var gameController: RoomMicManager? = null
    private var callSendMessage: SudGameManager? = null
    private var packetListener: PacketHandler? = null
    var intervalHandler: IntervalHandler? = null
    private var handlerThread: HandlerThread? = null
    private var messageList: ArrayList<Any?>? = null
    private var assignStreamer = 0
    private var bubbleVisible = false
    private var isGamePlaying = false

    private lateinit var mActivity: TelraFenActivity
    private var audioPlayer: VipMenuController? = null
    private var bottomPanel: RoomActionPresenter? = null
    private var comboHitHelper: GiftPanel? = null
    private var adapter: UserInfoController? = null
    private var gameController2: PosterManager? = null
    private var talkManager: TalkManager? = null
    private var effectManager: RoomListener? = null
    private var connectionHelper: AlsaVanManager? = null
    private var micRoomView: SessionConfig? = null
    private var bannerHost: GiftBannerPanel? = null
    private var isActive = true
    private var handler: Handler? = null

    inner class IntervalHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // This runs on the background looper, not the main thread, so it must not touch views.
            if (mActivity.isShouldExitActivity()) {
                Logger2.log("PullStreamActivity", "IntervalHandler->mShouldExitActivity=true")
            }
        }

    }

    fun showBanner(type: String?, content: String?, extra: String?) {
        // The layout is made visible before enqueueing, so a queued broadcast is never pushed into
        // a hidden container.
        binding.broadcastLayout.visibility = View.VISIBLE
        bannerHost?.enqueueBroadcast(type, content, extra)
    }

    /**
     * 判断保存的时间是否为今天
     */
    fun isServerToday(): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = SettingsStore.getInstance().getLastFirstRechargeDialogMill()
        val calendar2 = Calendar.getInstance()
        // Both calendars use the device's default time zone, so "today" means since local
        // midnight. The year is compared too, because the same day-of-year in another year must
        // not count. A stored value of 0 maps to the epoch date, so it only matches on that date.
        return calendar[Calendar.YEAR] == calendar2[Calendar.YEAR] && calendar[Calendar.DAY_OF_YEAR] == calendar2[Calendar.DAY_OF_YEAR]
    }

    fun expandHostPanel() {
        // 设置背景图片
        binding.micBanner.setBackgroundResource(R.drawable.bg_mic_banner_expanded)
        // 加载并启动动画
        val animation: Animation = AnimationUtils.loadAnimation(
            requireContext(), com.talrivan.live.R.anim.panel_expand
        )

        binding.hostPanel.startAnimation(animation)
        binding.hostPanel.visibility = View.VISIBLE

        // The same Animation instance drives both hostPanel and playerView, so they animate in
        // step.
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
        binding.giftAnimView.visibility = View.VISIBLE
        binding.giftAnimView.startPlay()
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
        // This changes the banner's existing params in place. BELOW holds a single anchor, so this
        // replaces the anchor set by collapseHostPanel, and the margins are reset to zero.
        val layoutParams1: RelativeLayout.LayoutParams? = binding.micBanner.layoutParams as RelativeLayout.LayoutParams?
        layoutParams1!!.addRule(RelativeLayout.BELOW, R.id.expand_top_anchor)
        layoutParams1!!.setMargins(0,0,0,0)
        binding.micBanner.layoutParams = layoutParams1
        binding.expandedLayout.visibility = View.VISIBLE

    }

    /**
     * 隐藏麦克风
     */
    fun hideMicBanner() {
        val animation = AnimationUtils.loadAnimation(
            requireContext(), com.talrivan.live.R.anim.mic_banner_hide
        )
        binding.micBanner.startAnimation(animation)
        binding.micBanner.visibility = View.GONE
    }

    fun startPublishing() {
        Log.e(TAG, "startPublishing: ")
        if (isRoleHost()) {
            binding.publisherView.prepare()
            binding.publisherView.muteMic(false)
            // Host publishing is stopped by muting and setting capture volume to 0 in
            // stopPublishing. The stream is torn down only in releaseRoom, so full volume is
            // restored here.
            binding.publisherView.setCaptureVolume(100)
            binding.publisherView.startPublish()
        } else {
            val instance = AudienceRtcManager

            instance!!.startZegoPublish()
        }
    }



    fun hideRankView() {
        binding.rankView.visibility=View.GONE

    }
    /**
     * 停止推流
     */
    fun stopPublishing() {
        Log.e(TAG, "stopPublishing: ")
        if (isRoleHost()) {
            // Muting keeps the host's publish session alive, so startPublishing can resume without
            // reconnecting.
            binding.publisherView.muteMic(true)
            binding.publisherView.setCaptureVolume(0)
        } else {
           val instance = AudienceRtcManager

            instance!!.stopZegoPublish()
        }
    }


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
        binding.giftAnimView.visibility = View.INVISIBLE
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


        // This replaces the expanded top anchor with the collapsed one. The 130dp bottom margin
        // reserves space that the expanded layout does not need.
        val layoutParams1: RelativeLayout.LayoutParams? = binding.micBanner.layoutParams as RelativeLayout.LayoutParams?
        layoutParams1!!.addRule(RelativeLayout.BELOW, R.id.collapse_top_anchor)
        layoutParams1!!.setMargins(0,0,0,  DensityUtils.dp2px(130F))
        binding.micBanner.layoutParams = layoutParams1
        binding.expandedLayout.visibility = View.GONE

    }

    fun releaseRoom() {
        mActivity.lastCode = -1
        mActivity.lastResult = -1
        mActivity.resultFlag = false
        binding.callLayout.visibility = View.GONE

        // The stream is stopped before the RTC room switch and before the chat connection is
        // closed.
        binding.publisherView.stopPublish()

        AudienceRtcManager.switchRoom()
        OpenFireConnectInstance.closeConnection(packetListener)
        mActivity.mBaseInfo = null

        mActivity.anchor = null

        // Seat model 3 restores the room's social game. Every other model switches the game to 0.
        if (mActivity.roomInfo.seatModel == 3) {

            callSendMessage?.switchGame(mActivity.roomInfo.socialGameId)

        } else {
            callSendMessage?.switchGame(0)

        }
        refreshSeatLayout()
        LifecycleObservable.getInstance().notifyObservers()
        giftController?.clearAll()
        bannerPanel?.clearAll()
        bannerHost?.clearAll()
        audioPlayer?.dismiss()
        adapter?.hide()

        binding.giftAnimView.clear()
        gameController2?.updateVisibility(false)
        bottomPanel?.hidePopup()

        talkManager?.clearPending()
        // Pending messages are cleared first, then the source is set to the current roomId, so old
        // messages are not sent under the new room.
        talkManager?.setSourceId(mActivity.roomId)
        connectionHelper?.clear()
        binding.seatLayout.reset()

        bannerView?.clear()
        effectManager?.release()

        binding.noticeView.visibility = View.GONE
        binding.tipView.visibility = View.GONE
        this.bubbleVisible = false
        // Removes every pending callback and message so delayed tasks from the previous room
        // cannot fire after the switch.
        this.handler?.removeCallbacksAndMessages(null)
        clearViewBackgrounds()
        // 刷新房间信息
        refreshRoom()

        // The countdown is stopped only when the controller reports ready.
        if (isControllerReady()) {
            stopCountdown()
        }
    }

    fun initRoomViews() {
        showAnchorInfo(mActivity.mBaseInfo)
        updateSilentButton()
        updateFollowButton()
        if (isRoleHost()) {
            binding.modeIcon.setImageResource(R.drawable.ic_mode_host)
        } else {
            binding.modeIcon.setImageResource(R.drawable.ic_mode_guest)
        }
        binding.moreButton.setOnClickListener { v -> onClick(v) }
        val memberNum = mActivity.mBaseInfo.member_num
        setMemberNum(memberNum)

        val instance = DefaultResourceProvider.getInstance()
        val resolver = MessageResolver()
        resolver.setResourceProvider(instance)
        // Predefined messages are loaded with a resolver backed by the same resource provider, so
        // both read the same data.
        val dataLists: Map<String, List<Map<String, Any?>?>> = instance.getResourceMap().getDataLists()
        talkManager?.loadPredefinedMessages(dataLists, resolver)

        comboHitHelper?.onStart()
        checkRecharged()
        requestRoomSetting()
    }

    fun requestRoomSetting() {

        val gameId = (mActivity as? ChatRoomActivity)?.gameId

        // A gameId of 0 skips the request. A null gameId, from an activity that is not a
        // ChatRoomActivity, still goes through.
        if (gameId != null && gameId == 0L) {
            return
        }

        // The settings request is sent only while the activity is busy.
        if (mActivity.busy) {
            RequestManager.sendJavaPostRequest(
                "v2/yrooms/anchor/room/setting",
                mapOf(
                    "roomId" to mActivity.roomId,
                    "socialGameId" to gameId,
                    "seatModel" to 3
                ),
                this
            ).subscribe(object : ZegoRchSubscriber() {
                override fun onResult(data: DataEntity) {
                    // Any code other than 200 is dropped silently, so room settings stay as they
                    // were.
                    if (data.getCode() != 200) {
                        return
                    }
                    ZegoRoomSettingCallback.handle(data.getData())
                }

            })
        }
    }

    fun updateSocialGame(
        gameId: Long,
        gameName: String?
    ) {
        mActivity.roomInfo.socialGameId=gameId
        mActivity.roomInfo.socialGameName=gameName

        // The game manager is created once, lazily, and handed to the mic manager. Later calls
        // reuse it.
        if (callSendMessage == null) {
            val gameManager = SudGameManager.create(
                mActivity,
                mActivity.roomId.toString(),
                binding.gameContainer
            )
            callSendMessage = gameManager
            gameController?.setGameManager(gameManager)
        }
        // A gameId of 0 is still recorded on roomInfo but triggers no switch.
        if (gameId != 0L) {
            callSendMessage?.switchGame(gameId)
        }

    }


    fun startIntervalThread() {
        // The old thread is quit before a new one starts, so repeated calls never leave two
        // loopers running. Messages still queued on the old IntervalHandler are dropped with its
        // looper.
        if (handlerThread != null) {
            handlerThread!!.quit()
            handlerThread = null
        }
        handlerThread = HandlerThread("ShowIntervalThread")
        handlerThread!!.start()
        intervalHandler = IntervalHandler(handlerThread!!.getLooper())
    }

    fun setMemberNum(memberNum: String?) {
        binding.memberNumText.text = Utils.formatNumber(
            memberNum
        )
    }

    fun resetPublisher() {
        binding.publisherView.prepare()
    }


    /**
     * 更新Follow按钮的状态
     * 根据mBaseInfo中的关系状态、角色和麦位状态更新Follow按钮的文本、背景和文本颜色
     */
    fun updateFollowButton() {
        // Nothing is updated while mBaseInfo is null, so the button keeps its previous state.
        if (mActivity.mBaseInfo != null) {
            // 从mBaseInfo获取关系状态
            val relationStatus = mActivity.mBaseInfo.relation
            // Relation 2 or 3, role 10, or an open mic all show the followed style. The text then
            // comes from the seat model name instead of "关注".
            if ((relationStatus == 2 || relationStatus == 3 || mActivity.roomInfo.role == 10) || gameController?.isMicOpen == true) {
                binding.followButton.setTextColor(ColorUtils.getColor(requireContext(), R.color.follow_text_done))

                binding.followButton.text = getSeatModelName()

                // The highlighted background and icon need an open mic or role 10. Relation alone
                // gets the plain followed background with no icon.
                if (gameController?.isMicOpen == true || mActivity.roomInfo.role == 10) {
                    binding.followButton.setBackgroundResource(R.drawable.bg_followed_highlight)

                    TextViewDrawableUtil.setDrawable(
                        binding.followButton,
                        R.drawable.ic_followed,
                        TextFormatter2.dpToPx(8),
                        TextFormatter2.dpToPx(8)
                    )
                } else {
                    binding.followButton.setBackgroundResource(R.drawable.bg_followed)
                    binding.followButton.setCompoundDrawables(null, null, null, null)
                }
            } else {
                // 文本为关注
                binding.followButton.setTextColor(ColorUtils.getColor(requireContext(), R.color.follow_text))
                binding.followButton.setBackgroundResource(R.drawable.bg_follow)
                binding.followButton.text = "关注"
                binding.followButton.setCompoundDrawables(null, null, null, null)
            }
        }
    }

    fun refreshPublishState() {
        if (isRoleHost()) {
            resetPublisher()
        } else {
            val zegoManager = AudienceRtcManager
            zegoManager!!.initZegoRtc(mActivity.roomId, mActivity.busy)
        }
    }

    fun showCoverImage(isShow: Boolean, path: String?) {
        if (isShow) {
            binding.coverView.visibility = View.VISIBLE
            // A null or empty path skips decoding. decodeFile returning null for an unreadable
            // file also falls back to the default background.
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
            // Touch handling in the activity is disabled while the cover is shown and restored
            // when it is hidden.
            mActivity.setShouldHandleTouch(false)
        } else {
            binding.coverView.visibility = View.GONE
            binding.coverView.background = null
            mActivity.setShouldHandleTouch(true)
        }
    }

    companion object {
         var TAG: String = "ChatRoomFragment"
    }

    val isRoomReady: Boolean
        get() = isGamePlaying


}
