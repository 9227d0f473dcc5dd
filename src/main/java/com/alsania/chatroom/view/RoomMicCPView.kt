/*
 * A chat-room seat panel: it shows one anchor seat, eight numbered seats and four pair-info cards,
 * and turns seat taps into dialogs or EventBus posts. Data comes in through setData for a full
 * refresh, setDataSingle for one seat, or setCpData for one pair card and its two seats. After
 * each of these it posts a MicList built from the seats it now holds. The host must call
 * setActivity before any tap that needs the activity. The view receives StreamInfo events only
 * while attached, and uses them to start or stop the anchor ripple.
 */
package com.alsania.chatroom.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.AppConfig
import app.ImageUtils
import app.audio.popup.LottieHelper
import app.binding.ViewRoomMicCpBinding
import app.chatroom2.ChatRoomAction
import app.chatroom2.MicList
import app.chatroom2.StreamInfo
import app.dialog2.UserActionDialog
import app.dialog2.WebDialog
import app.util.AppPrefs
import app.util.GiftUtils
import app.util.PermissionHelper
import com.alsania.chatroom.ChatRoomActivity
import com.alsania.chatroom.bean.GiftMicBean
import com.alsania.chatroom.bean.MicCPInfoBean
import com.alsania.chatroom.bean.MicInfoBean
import com.alsania.show.bean.UserBean
import com.alsania.ui.show.TelraFenActivity
import com.alsania.utils.Utils
import live.room.events.ProfileDialogEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The view inflates its binding into itself, so every child view belongs to this layout.
 */
class RoomMicCPView : ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var binding: ViewRoomMicCpBinding

    /**
     * Set by setData and used in stream-id matching and in every seat action this view posts.
     */
    private var roomId = 0
    /**
     * Compared with 10 and 11 in the click branches; it stays 0 until setMyRole is called.
     */
    private var myRole = 0
    private var activity: ChatRoomActivity? = null

    /**
     * The first access also attaches itemClickListener to all eight items. That access must come
     * after the property at 218 is set, which holds because nothing touches this list before the
     * view is attached.
     */
    private val micItemList: List<RoomMicCPItemView> by lazy {
        val viewArray =
            arrayOf(
                binding.micItem1,
                binding.micItem2,
                binding.micItem3,
                binding.micItem4,
                binding.micItem5,
                binding.micItem6,
                binding.micItem7,
                binding.micItem8
            )
        viewArray.forEach {
            it.setOnClickListener(itemClickListener)
        }
        viewArray.asList()
    }

    /**
     * Card n (1-based) sits above items 2n-2 and 2n-1 of micItemList, the pairing setCpData relies
     * on.
     */
    private val micRelativeList: List<RoomMicCPInfoView> by lazy {
        listOf(binding.cpInfo1, binding.cpInfo2, binding.cpInfo3, binding.cpInfo4)
    }

    /**
     * The seat last passed to setAnchorData; click handling, ripple matching and the avatar list
     * all read it.
     */
    private var anchorMic: MicInfoBean.Inner? = null

    init {
        binding = ViewRoomMicCpBinding.inflate(LayoutInflater.from(context), this)
        binding.ivHat.setOnClickListener(::onHatClick)
        binding.confessionGuide.setOnClickListener(::onShowClick)
    }

    /**
     * Throws if setActivity has not been called, because of the non-null assertion.
     */
    private fun onHatClick(v: View) {
        WebDialog.Companion().create(
            AppConfig.getHatGameInfoUrl(),
            "星语帽子戏法"
        ).showDialog(activity!!.supportFragmentManager)
    }

    /**
     * Does nothing unless the stored activity is also a TelraFenActivity.
     */
    private fun onShowClick(v: View) {
        (activity as? TelraFenActivity)?.openUrl(AppConfig.getConfessionLevelGuideUrl())
    }

    /**
     * A null seat keeps the old display but still installs the click listener. A non-null seat
     * first clears the ripple and the hat, then draws either the empty-seat look (userId -1) or
     * the user's avatar, name, hat and frame.
     */
    private fun setAnchorData(inner: MicInfoBean.Inner?) {
        anchorMic = inner
        binding.anchorLayout.setOnClickListener(anchorClickListener)
        if (inner != null) {
            binding.anchorRipple.cancelAnimation()
            binding.anchorRipple.visibility = View.INVISIBLE
            binding.tvAnchorValue.text = inner.value.toString()
            binding.ivHat.setImageResource(0)
            binding.ivHat.visibility = View.GONE
            if (inner.userId == -1) {
                binding.ivAnchorAvatar.setBackgroundResource(inner.getMicEmptyDrawable(2))
                binding.ivAnchorAvatar.setImageResource(0)
                binding.tvAnchorName.text = ""
                inner.renderMicSoundStatus(binding.ivMicStatus)
                binding.avatarFrame.visibility = View.GONE
            } else {
                ImageUtils.loadCircleImageFromView(inner.userAvatar, binding.ivAnchorAvatar)
                if (!inner.hatIcon.isNullOrEmpty()) {
                    binding.ivHat.visibility = View.VISIBLE
                    ImageUtils.loadImageFromView(inner.hatIcon, binding.ivHat)
                }
                binding.tvAnchorName.text = inner.userName
                inner.renderMicSoundStatus(binding.ivMicStatus)
                if (TextUtils.isEmpty(inner.getAvatarFrameShow())) {
                    binding.avatarFrame.visibility = View.GONE
                } else {
                    binding.avatarFrame.visibility = View.VISIBLE
                    // The frame animation restarts only when it has stopped or the frame source
                    // has changed. The tag holds the last source loaded, so repeat updates do not
                    // restart the animation.
                    if (!binding.avatarFrame.isAnimating || binding.avatarFrame.tag != inner.getAvatarFrameShow()) {
                        binding.avatarFrame.tag = inner.getAvatarFrameShow()
                        LottieHelper.loadAnimation(binding.avatarFrame, inner.getAvatarFrameShow())
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRipper(event: StreamInfo) {
        // Matches when the stream id ends with "_" plus the anchor's userId (for userId 42,
        // "room_42"), or equals "liveanchor_" plus roomId. With no anchor seat, the suffix is
        // "_null".
        if (event.streamId.endsWith("_" + anchorMic?.userId.toString()) || event.streamId == "liveanchor_$roomId") {
            if (event.push) {
                // The ripple plays only for a push while the anchor status is 2. The early return
                // skips the hide below.
                anchorMic?.takeIf { it.status == 2 }?.let {
                    if (binding.anchorRipple.visibility != View.VISIBLE) {
                        binding.anchorRipple.visibility = View.VISIBLE
                        binding.anchorRipple.playAnimation()
                    }
                    return
                }
            }
            // Reached for any matching event that is not a push, or when the anchor status is not
            // 2, so the ripple stops.
            if (binding.anchorRipple.visibility != View.INVISIBLE) {
                binding.anchorRipple.cancelAnimation()
                binding.anchorRipple.visibility = View.INVISIBLE
            }

        }
    }

    private fun setOtherData(inner: MicInfoBean.Inner?) {
        if (inner != null) {
            // seatNum is 1-based for the eight items, so seat 3 goes to micItemList[2].
            val index = inner.seatNum - 1
            micItemList[index].setMicData(inner)
        }
    }

    fun setActivity(requireActivity: FragmentActivity) {
        activity = requireActivity as ChatRoomActivity
    }

    /**
     * Entry 0 of seatList is the anchor; entry i goes to item i-1. Entry i of confessionList goes
     * to card i. The MicList is built from the incoming bean, not from the item views.
     */
    fun setData(micInfoBean: MicInfoBean) {
        roomId = micInfoBean.roomId
        micInfoBean.seatList.forEachIndexed { index, inner ->
            if (index == 0) {
                setAnchorData(inner)
            } else {
                micItemList[index - 1].setMicData(inner)
            }
        }
        micInfoBean.confessionList.forEachIndexed { index, bean ->
            micRelativeList[index].setData(bean)
        }
        EventBus.getDefault().post(MicList(GiftMicBean.fromMicInfoBean(micInfoBean)))
    }

    /**
     * Seat number 0 routes to the anchor and any other number to an item. The MicList is posted
     * even when inner is null.
     */
    fun setDataSingle(inner: MicInfoBean.Inner?) {
        if (inner != null) {
            if (inner.seatNum == 0) {
                setAnchorData(inner)
            } else {
                setOtherData(inner)
            }
        }
        EventBus.getDefault().post(MicList(getMicAvatarUid()))
    }

    fun setCpData(
        relativeBean: MicCPInfoBean,
        left: MicInfoBean.Inner?,
        right: MicInfoBean.Inner?
    ) {
        // For confessionNum 3: card index 2, left seat item 4, right seat item 5. If the card
        // lookup yields null, nothing is updated or posted.
        GiftUtils.getOrNull(micRelativeList, relativeBean.confessionNum - 1)?.let {
            it.setData(relativeBean)
            if (left != null) GiftUtils.getOrNull(
                micItemList,
                (relativeBean.confessionNum - 1) * 2
            )?.setMicData(left)
            if (right != null) GiftUtils.getOrNull(
                micItemList,
                (relativeBean.confessionNum - 1) * 2 + 1
            )
                ?.setMicData(right)
            EventBus.getDefault().post(MicList(getMicAvatarUid()))
        }
    }

    fun setMyRole(role: Int) {
        myRole = role
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden panel keeps its layout space.
     */
    fun setWaitingVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.waitingView.visibility = View.VISIBLE
            binding.normalView.visibility = View.INVISIBLE
        } else {
            binding.waitingView.visibility = View.INVISIBLE
            binding.normalView.visibility = View.VISIBLE
        }
    }

    private val itemClickListener = OnClickListener(::onItemClick)

    private val anchorClickListener = OnClickListener(::onAnchorClick)

    /**
     * False when no anchor seat is stored, since a null userId never equals an Int.
     */
    fun isOnMic() = anchorMic?.userId == AppPrefs.getCurrentUser().userId

    fun isSelfInAnyMic() = isOnMic() || micItemList.any { it.micBean?.userId == AppPrefs.getCurrentUser().userId }

    /**
     * The anchor entry comes first, if fromAnchor returns one. Items follow with seat numbers
     * index+1, and null results are skipped.
     */
    fun getMicAvatarUid(): List<GiftMicBean> {
        val list: MutableList<GiftMicBean> = ArrayList<GiftMicBean>()
        val anchorMic: GiftMicBean? = GiftMicBean.fromAnchor(anchorMic)
        if (anchorMic != null) {
            list.add(anchorMic)
        }
        micItemList.forEachIndexed { index, roomMicCPItemView ->
            GiftMicBean.from(roomMicCPItemView.micBean, index + 1)?.let { list.add(it) }
        }
        return list
    }

    /**
     * Taps are dropped on a rapid repeat, or when checkBindAndPay returns true.
     */
    private fun onAnchorClick(v: View) {
        if (Utils.isRapidClick()) return
        if (activity?.checkBindAndPay() == true) return
        val selfId: Int = AppPrefs.getCurrentUser().userId

        // Tapping another user's anchor seat in status 2 or 3 opens their profile straight away,
        // with no microphone permission request.
        if (anchorMic?.status == 2 || anchorMic?.status == 3) {
            if (anchorMic == null || selfId != anchorMic!!.userId) {
                EventBus.getDefault().post(
                    ProfileDialogEvent(
                        ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG,
                        ProfileDialogEvent.Params(anchorMic!!.userId)
                    )
                )
                return
            }
        }
        // The remaining cases run only inside the record-audio permission callback. Nothing
        // happens if no activity has been set.
        activity?.let {
            PermissionHelper.INSTANCE.requestRecordAudio(it, "上麦需要您的麦克风权限", {
                when (anchorMic?.status) {
                    0 -> {
                        ///点击就上麦
                        if (myRole == 10 || myRole == 11) {
                            EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType0(roomId, 0))
                        } else {
                            Utils.showToastDefault("仅厅主和主持可上主持麦")
                        }
                    }

                    // Only the user's own seat reaches here through the early branch above. The
                    // else path is kept for a status change between the tap and the callback.
                    2, 3 -> {
                        if (anchorMic != null && selfId == anchorMic!!.userId) {
                            //点击的是自己
                            val userActionDialog =
                                UserActionDialog.factory.newInstance(UserBean(selfId), roomId, 0, false, false)
                            userActionDialog.showFragment((v.context as FragmentActivity).supportFragmentManager)
                        } else {
                            EventBus.getDefault().post(
                                ProfileDialogEvent(
                                    ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG,
                                    ProfileDialogEvent.Params(anchorMic!!.userId)
                                )
                            )
                            //查看信息
                        }
                    }
                }
            }, null)
        }
    }

    private fun onItemClick(v: View) {
        if (Utils.isRapidClick()) return
        if (activity?.checkBindAndPay() == true) return
        val selfId: Int = AppPrefs.getCurrentUser().userId
        // Seat number comes from the item's string tag; a non-numeric tag gives 0.
        if (v !is RoomMicCPItemView) return
        val micBean = v.micBean ?: return
        val seatNum = (v.tag as String).toIntOrNull() ?: 0
        // As with the anchor, another user's occupied seat opens the profile without asking for
        // permission.
        if (micBean.status == 2 || micBean.status == 3) {
            if (selfId != micBean.userId) {
                EventBus.getDefault().post(
                    ProfileDialogEvent(
                        ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG,
                        ProfileDialogEvent.Params(micBean.userId)
                    )
                )
                return
            }
        }
        activity?.let {
            PermissionHelper.INSTANCE.requestRecordAudio(it, "上麦需要您的麦克风权限", {
                when (micBean.status) {
                    // 空麦位
                    0 -> {
                        // The user is already on a seat, so this tap is a request to move.
                        if (isSelfInAnyMic()) {

                            // Since && binds tighter than ||, role 10 alone is enough, and role 11
                            // needs the anchor seat. Both open the dialog; everyone else posts the
                            // move action directly.
                            if (myRole == 10 || myRole == 11 && isOnMic()) {
                                val userActionDialog = UserActionDialog.factory.newInstance(
                                    UserBean(-1),
                                    roomId, seatNum, false, false
                                )
                                userActionDialog.showFragment((v.context as FragmentActivity).supportFragmentManager)
                            } else {
                                EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType0(roomId, seatNum))
                            }
                            return@requestRecordAudio Unit
                        }
                        ///点击就上麦
                        if (myRole == 10) {
                            val userActionDialog = UserActionDialog.factory.newInstance(
                                UserBean(-1),
                                roomId, seatNum, false, true
                            )
                            userActionDialog.showFragment((v.context as FragmentActivity).supportFragmentManager)
                        } else {
                            EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType0(roomId, seatNum))
                        }
                    }

                    2, 3 -> {
                        if (selfId == micBean.userId) {
                            //点击的是自己
                            val userActionDialog =
                                UserActionDialog.factory.newInstance(UserBean(selfId), roomId, seatNum, false, false)
                            userActionDialog.showFragment((v.context as FragmentActivity).supportFragmentManager)
                        } else {
                            EventBus.getDefault().post(
                                ProfileDialogEvent(
                                    ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG,
                                    ProfileDialogEvent.Params(micBean.userId)
                                )
                            )
                            //查看信息
                        }
                    }

                    // 锁麦
                    1 -> {
                        // Only role 10, or role 11 while on the anchor seat, may open the dialog
                        // for this seat with its third flag set.
                        if (myRole == 10 || (myRole == 11 && isOnMic())) {
                            val userActionDialog = UserActionDialog.factory.newInstance(
                                UserBean(-1),
                                roomId, seatNum, true, false
                            )
                            userActionDialog.showFragment((v.context as FragmentActivity).supportFragmentManager)
                        } else {
                            Utils.showToastDefault("锁麦不可申请，请申请其余空麦位")
                        }
                    }
                }
            }, null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach resets the panel to the default data before subscribing, so earlier content
        // is wiped on reattach.
        setData(MicInfoBean.getDefault())
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the register call above so this view is not kept as a subscriber after it
        // leaves the window.
        EventBus.getDefault().unregister(this)
    }
}
