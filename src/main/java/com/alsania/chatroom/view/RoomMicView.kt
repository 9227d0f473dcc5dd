/*
 * A custom ConstraintLayout that draws a voice room's seats: one anchor seat and eight numbered
 * seats. Seat data comes in through `data` (the whole seat list) or `dataSingle` (one seat by
 * seatNum). Both setters then post a MicList of gift targets on EventBus. A tap on a seat is
 * checked for rapid clicks and bind/pay, then asks for record-audio permission, and then posts a
 * seat action, opens a UserActionDialog or posts a profile event, based on seat status and myRole.
 * While attached, the view is registered on EventBus, and StreamInfo events switch the anchor
 * ripple on or off; setActivity must be called before any tap.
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
import binding.RoomMicBinding
import app.chatroom2.ChatRoomAction
import app.chatroom2.MicList
import app.chatroom2.StreamInfo
import com.alsania.chatroom.ChatRoomActivity
import com.alsania.chatroom.bean.GiftMicBean
import com.alsania.chatroom.bean.MicInfoBean
import com.alsania.show.bean.UserBean
import com.alsania.ui.show.TelraFenActivity
import com.alsania.utils.Utils
import app.dialog2.UserActionDialog
import app.dialog2.WebDialog
import live.room.events.ProfileDialogEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.audio.popup.LottieHelper
import app.util.AppPrefs
import app.util.PermissionHelper

/**
 * 语音房的麦位总布局
 */
class RoomMicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with `this` as the parent puts the layout's views directly inside this view.
     */
    private val micBinding: RoomMicBinding = RoomMicBinding.inflate(LayoutInflater.from(context), this)

    /**
     * 房主信息
     */
    internal var anchorData: MicInfoBean.Inner? = null
        /**
         * Every assignment redraws the anchor seat; a null value only sets the click listener
         * again and leaves the old views as they are.
         */
        private set(data) {
            field = data

            micBinding.anchorContainer.setOnClickListener(anchorClickListener)
            if (data != null) {
                // 房主数据
                micBinding.anchorRipple.cancelAnimation()
                // The ripple is reset on each update and comes back only with a later StreamInfo
                // that matches this anchor.
                micBinding.anchorRipple.visibility = INVISIBLE
                micBinding.tvAnchorValue.text = data.value.toString()
                // The hat is cleared first, so a previous occupant's hat is never left showing.
                micBinding.ivHat.setImageResource(0)
                micBinding.ivHat.visibility = GONE
                // A userId of -1 marks an empty anchor seat, drawn with the empty-seat background
                // instead of an avatar.
                if (data.userId == -1) {
                    // 空麦
                    micBinding.ivAnchorAvatar.setBackgroundResource(data.getMicEmptyDrawable(1))
                    micBinding.ivAnchorAvatar.setImageResource(0)
                    micBinding.tvAnchorName.text = ""
                    data.renderMicSoundStatus(micBinding.ivMicStatus)
                    micBinding.avatarFrame.visibility = GONE
                } else {
                    // 有人麦
                    ImageUtils.loadCircleImageFromView(data.userAvatar, micBinding.ivAnchorAvatar)
                    if (!data.hatIcon.isNullOrEmpty()) {
                        micBinding.ivHat.visibility = VISIBLE
                        ImageUtils.loadImageFromView(data.hatIcon, micBinding.ivHat)
                    }
                    micBinding.tvAnchorName.text = data.userName
                    data.renderMicSoundStatus(micBinding.ivMicStatus)
                    val frameUrl = data.getAvatarFrameShow()
                    if (TextUtils.isEmpty(frameUrl)) {
                        micBinding.avatarFrame.visibility = GONE
                    } else {
                        micBinding.avatarFrame.visibility = VISIBLE
                        // The URL is kept in the tag, so the frame animation is reloaded only when
                        // it has stopped or the URL has changed, not on every update.
                        if (!micBinding.avatarFrame.isAnimating || micBinding.avatarFrame.tag != frameUrl) {
                            micBinding.avatarFrame.tag = frameUrl
                            LottieHelper.loadAnimation(micBinding.avatarFrame, frameUrl)
                        }
                    }
                }
            }
        }


    /**
     * 麦位信息
     */
    private val micItemList: List<RoomMicItemView> by lazy {
        // List index i is the view for seat number i + 1; building the list on first use also
        // attaches the shared click listener to all eight items.
        listOf(
            micBinding.micItem1,
            micBinding.micItem2,
            micBinding.micItem3,
            micBinding.micItem4,
            micBinding.micItem5,
            micBinding.micItem6,
            micBinding.micItem7,
            micBinding.micItem8
        ).also { lst ->
            for (it in lst) {
                it.setOnClickListener(itemClickListener)
            }
        }
    }

    private var mActivity: ChatRoomActivity? = null
    private var roomId = 0
    private var myRole = 0

    init {
        micBinding.ivHat.setOnClickListener { showHatDialog(it) }
    }

    private fun showHatDialog(view: View) {
        val dialog = WebDialog.Companion().create(AppConfig.getHatGameInfoUrl(), "灵希帽子戏法")
        // mActivity is read with !!, so tapping the hat before setActivity throws.
        dialog.showDialog((mActivity!!.supportFragmentManager))
    }

    private fun setOtherData(data: MicInfoBean.Inner) {
        // seatNum must be 1 to 8; for example seatNum 3 goes to micItemList[2], and any other
        // value throws IndexOutOfBoundsException.
        micItemList[data.seatNum - 1].setMicData(data)
    }

    private val anchorClickListener = View.OnClickListener { v ->
        onAnchorClick(v)
    }

    private fun onAnchorClick(view: View) {
        if (Utils.isRapidClick()) return

        val activity = mActivity
        if (activity is TelraFenActivity) {
            if (activity.checkBindAndPay()) return
        }
        val myUserId = AppPrefs.getCurrentUser().userId
        if (!(anchorData != null && (anchorData!!.status == 2 || anchorData!!.status == 3))
            || myUserId == anchorData!!.userId
        ) {
            mActivity?.let {
                PermissionHelper.INSTANCE.requestRecordAudio(it, "上麦需要您的麦克风权限", {
                    if (anchorData != null && anchorData!!.status == 0) {
                        // Only roles 10 and 11 may take the anchor seat; the action is posted with
                        // seat index 0.
                        if (myRole == 10 || myRole == 11) {//能上主播麦位的角色：厅主、主持人
                            EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType0(roomId, 0))
                        } else {
                            Utils.showToastDefault("仅厅主和主持可上主播麦")
                        }
                    } else if (anchorData != null && (anchorData!!.status == 2 || anchorData!!.status == 3)) {
                        if (anchorData != null && myUserId == anchorData!!.userId) {
                            // Tapping my own anchor seat opens the action dialog for myself on
                            // seat 0.
                            UserActionDialog.factory.newInstance(UserBean(myUserId), roomId, 0, false, false).showFragment((view.context as androidx.fragment.app.FragmentActivity).supportFragmentManager)
                        } else {
                            EventBus.getDefault().post(ProfileDialogEvent(ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG, ProfileDialogEvent.Params(anchorData!!.userId)))
                        }
                    }
                }, null)
            }
        } else {
            EventBus.getDefault().post(ProfileDialogEvent(ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG, ProfileDialogEvent.Params(anchorData!!.userId)))
        }
    }

    /**
     * Builds the gift target list with the anchor first, then each seat numbered index + 1,
     * skipping seats whose bean gives null, so it holds at most nine entries.
     */
    val micAvatarUid: List<GiftMicBean>
        get() = buildList {
            GiftMicBean.fromAnchor(anchorData)?.let { add(it) }
            micItemList.forEachIndexed { index, v ->
                val bean = GiftMicBean.from(v.micBean, index + 1)
                if (bean != null) add(bean)
            }
        }

    private val itemClickListener = OnClickListener { v -> onItemClick(v) }

    private fun onItemClick(view: View) {
        if (Utils.isRapidClick()) return
        val activity = mActivity
        if (activity is TelraFenActivity) {
            if (activity.checkBindAndPay()) return
        }
        if (view !is RoomMicItemView) return
        val bean = view.micBean ?: return
        val myUserId = AppPrefs.getCurrentUser().userId
        // The item's tag must be a String; if it is not numeric, micIndex falls back to 0.
        val micIndex = (view.tag as String).toIntOrNull() ?: 0

        // A seat held by another user opens their profile at once, with no permission prompt.
        if ((bean.status == 2 || bean.status == 3) && myUserId != bean.userId) {
            EventBus.getDefault().post(ProfileDialogEvent(ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG, ProfileDialogEvent.Params(bean.userId)))
            return
        }

        mActivity?.let {
            PermissionHelper.INSTANCE.requestRecordAudio(it, "上麦需要您的麦克风权限", {
                // The fragment manager is looked up lazily, only in the branches that open a
                // dialog; view.context must be a FragmentActivity.
                val fm by lazy { (view.context as androidx.fragment.app.FragmentActivity).supportFragmentManager }
                when (bean.status) {
                    0 -> {
                        if (hasSelfOnMic()) {
                            // Because && binds tighter than ||, this reads as role 10, or role 11
                            // while holding the anchor seat; those users get the seat dialog, and
                            // all others post a seat action for micIndex.
                            if (myRole == 10 || myRole == 11 && isOwnAnchor) {
                                UserActionDialog.factory.newInstance(UserBean(-1), roomId, micIndex, false, false).showFragment(fm)
                            } else {
                                EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType0(roomId, micIndex))
                            }
                        } else {//没上麦
                            // When the user holds no seat, only role 10 gets the dialog (last flag
                            // true); all other roles post the seat action straight away.
                            if (myRole == 10) {
                                UserActionDialog.factory.newInstance(UserBean(-1), roomId, micIndex, false, true).showFragment(fm)
                            } else {
                                EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType0(roomId, micIndex))
                            }
                        }
                    }
                    1 -> {
                        // For a locked seat (status 1), the same role test opens the dialog with
                        // the locked flag true; all others only get a toast.
                        if (myRole == 10 || myRole == 11 && isOwnAnchor) {
                            UserActionDialog.factory.newInstance(UserBean(-1), roomId, micIndex, true, false).showFragment(fm)
                        } else {
                            Utils.showToastDefault("锁麦不可申请，请申请其余空麦位")
                        }
                    }
                    2, 3 -> {
                        if (myUserId == bean.userId) {
                            // Tapping my own occupied seat opens my own action dialog for that
                            // seat index.
                            UserActionDialog.factory.newInstance(UserBean(myUserId), roomId, micIndex, false, false).showFragment(fm)
                        } else {
                            EventBus.getDefault().post(ProfileDialogEvent(ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG, ProfileDialogEvent.Params(bean.userId)))
                        }
                    }
                }
            }, null)
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach first draws the default seat data, which also posts a MicList, and only then
        // registers for events.
        data = MicInfoBean.getDefault()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering here means a detached view no longer gets StreamInfo updates.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRipper(event: StreamInfo) {
        val streamId: String = event.streamId
        // A stream matches when one of its underscore-separated parts equals the anchor's userId,
        // as with "12_34" for userId 34, or when it is exactly "liveanchor_" plus roomId, as with
        // "liveanchor_88" for room 88.
        if (streamId.split("_").contains(anchorData?.userId.toString()) || streamId == "liveanchor_$roomId") {
            // The ripple shows only for a pushing stream while the anchor seat has status 2. The
            // visibility checks keep a running animation from being restarted or cancelled again.
            if (event.push && anchorData != null && anchorData!!.status == 2) {
                if (micBinding.anchorRipple.visibility != VISIBLE) {
                    micBinding.anchorRipple.visibility = VISIBLE
                    micBinding.anchorRipple.playAnimation()
                }
            } else {
                if (micBinding.anchorRipple.visibility != INVISIBLE) {
                    micBinding.anchorRipple.cancelAnimation()
                    micBinding.anchorRipple.visibility = INVISIBLE
                }
            }
        }
    }

    /**
     * True only when an anchor is set and its userId equals the current user's.
     */
    val isOwnAnchor: Boolean
        get() = anchorData != null && anchorData!!.userId == AppPrefs.getCurrentUser().userId

    /**
     * Checks the anchor seat first, then each of the eight seats, for the current user's userId.
     */
    fun hasSelfOnMic(): Boolean {
        return isOwnAnchor || micItemList.any { v ->
            val micBean = v.micBean
            return@any micBean != null && micBean.userId == AppPrefs.getCurrentUser().userId
        }
    }

    /**
     * Write-only: roomId is set first, seatList[0] goes to the anchor and seatList[k] to seat view
     * k - 1, so a list of more than nine entries throws. The MicList is built from micInfo, not
     * from the views.
     */
    var data: MicInfoBean
        set(micInfo) {
            roomId = micInfo.roomId
            for ((index, it) in micInfo.seatList.withIndex()) {
                if (index == 0) {
                    anchorData = it
                } else {
                    micItemList[index - 1].setMicData(it)
                }
            }
            EventBus.getDefault().post(MicList(GiftMicBean.fromMicInfoBean(micInfo)))
        }
        get() = throw IllegalArgumentException("please use get anchorData or micItemList")
    /**
     * Write-only: seatNum 0 updates the anchor and any other seatNum updates that seat. A null
     * value changes nothing but still posts a MicList built from the current views.
     */
    var dataSingle: MicInfoBean.Inner?
        set(micBean) {
            if (micBean != null) {
                if (micBean.seatNum == 0) {
                    anchorData = micBean
                } else {
                    setOtherData(micBean)
                }
            }
            EventBus.getDefault().post(MicList(micAvatarUid))
        }
        get() {
            throw IllegalArgumentException("please use get anchorData or micItemList")
        }

    fun setActivity(activity: FragmentActivity) {
        // The activity must be a ChatRoomActivity, otherwise the cast throws; each seat view gets
        // the same activity.
        this.mActivity = activity as ChatRoomActivity
        for (v in micItemList) {
            v.setActivity(activity)
        }
    }

    /**
     * The role is read when a tap happens, so a change here affects only later clicks.
     */
    fun setMyRole(role: Int) {
        myRole = role
    }


    /**
     * The icon and its placeholder are always kept in opposite states, so one of them is visible
     * at any time.
     */
    var micIconVisibility: Boolean
        @Deprecated(message = "please use set")
        get() {
            return micBinding.micIcon.visibility == VISIBLE
        }
        set(visibility) {
            if (visibility) {
                micBinding.micIcon.visibility = VISIBLE
                micBinding.micIconPlaceholder.visibility = INVISIBLE
            } else {
                micBinding.micIcon.visibility = INVISIBLE
                micBinding.micIconPlaceholder.visibility = VISIBLE
            }
        }


}
