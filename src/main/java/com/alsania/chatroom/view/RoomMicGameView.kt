/*
 * Shows an anchor seat and eight numbered seats for a game chat room, fills them from MicInfoBean
 * data, and turns taps into profile dialogs, seat-action dialogs or join requests. setData and
 * setDataSingle write seat beans into the child item views and then post a MicList of gift targets
 * on EventBus. The click handlers read the current user, myRole, roomId and the activity passed to
 * setActivity, so those setters must run before taps do anything useful. While attached, the view
 * is registered on EventBus, and each attach first resets every seat to MicInfoBean.getDefault().
 * Stream events drive the anchor seat's speaking ripple.
 */
package com.alsania.chatroom.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import binding.RoomMicGameBinding
import app.chatroom.SudGameManager
import app.chatroom2.ChatRoomAction
import app.chatroom2.ChatRoomGameEvent
import app.chatroom2.MicList
import app.chatroom2.StreamInfo
import app.dialog2.UserActionDialog
import app.util.AppPrefs
import app.util.PermissionHelper
import com.alsania.chatroom.ChatRoomActivity
import com.alsania.chatroom.bean.GiftMicBean
import com.alsania.chatroom.bean.MicInfoBean
import com.alsania.show.bean.UserBean
import com.alsania.utils.Utils
import live.room.events.ProfileDialogEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomMicGameView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated layout directly under this
     * ConstraintLayout.
     */
    private val binding: RoomMicGameBinding = RoomMicGameBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The anchor click listener is installed only on the first read of micItems. itemClickListener
     * is already set by then, because a lazy block runs on first access, after construction.
     */
    private val micItems: List<RoomMicGameItemView> by lazy {
        binding.anchorMicItem.setOnClickListener(this@RoomMicGameView::onAnchorClick)
        listOf(
            binding.micItem1, binding.micItem2, binding.micItem3, binding.micItem4,
            binding.micItem5, binding.micItem6, binding.micItem7, binding.micItem8
        ).apply { forEach { it.setOnClickListener(itemClickListener) } }
    }

    private val itemClickListener = View.OnClickListener {
        onItemClick(it)
    }

    /**
     * Seat 0's data. It stays null until setAnchorData runs. Status 2 or 3 is treated as occupied
     * throughout the click handlers.
     */
    private var anchorMic: MicInfoBean.Inner? = null
    /**
     * Replaced on each setData call. It is used as the room in every action posted or dialog
     * opened here.
     */
    private var roomId: Int = 0

    //我的在房间中的角色
    private var myRole: Int = 0

    /**
     * Stays null until setActivity runs. Without it, clicks pass the checks but request no
     * permission and so do nothing.
     */
    private var activity: ChatRoomActivity? = null

    private fun onAnchorClick(v: View) {
        if (Utils.isRapidClick()) {
            return
        }
        // A true result from checkBindAndPay ends the click here. A null activity does not stop it
        // at this point.
        if (activity?.checkBindAndPay() == true) {
            return
        }
        val uid = AppPrefs.getCurrentUser().userId
        // A seat held by someone else opens that user's profile right away, without asking for the
        // microphone permission.
        if (anchorMic != null && (anchorMic!!.status == 2 || anchorMic!!.status == 3)) {
            if (uid != anchorMic!!.userId) {
                EventBus.getDefault().post(
                    ProfileDialogEvent(
                        ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG,
                        ProfileDialogEvent.Params(anchorMic!!.userId)
                    )
                )
                return
            }
        }
        // The status branch runs inside the callback given to requestRecordAudio, with null as the
        // last argument. A null or other status, such as 1, does nothing.
        activity?.let {
            PermissionHelper.INSTANCE.requestRecordAudio(it, "上麦需要您的麦克风权限", {
                when (anchorMic?.status) {
                    0 -> {
                        // Only roles 10 and 11 may take the empty anchor seat, posted as a type-0
                        // action for position 0. Any other role only sees the toast.
                        if (myRole != 10 && myRole != 11) {
                            Utils.showToastDefault("仅厅主和主持可上主持麦")
                        } else {
                            EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType0(roomId, 0))
                        }
                    }

                    2, 3 -> {
                        // The current user on their own anchor seat gets the UserActionDialog for
                        // position 0.
                        if (anchorMic != null && uid == anchorMic!!.userId) {
                            UserActionDialog.factory
                                .newInstance(UserBean(uid), roomId, 0, false, false)
                                .showFragment((v.context as FragmentActivity).supportFragmentManager)
                        } else {
                            EventBus.getDefault().post(
                                ProfileDialogEvent(
                                    ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG,
                                    ProfileDialogEvent.Params(anchorMic!!.userId)
                                )
                            )
                        }
                    }
                }
            }, null)
        }

    }

    private fun onItemClick(view: View) {
        if (Utils.isRapidClick()) {
            return
        }
        if (activity?.checkBindAndPay() == true) {
            return
        }
        val uid = AppPrefs.getCurrentUser().userId
        // Only RoomMicGameItemView taps that carry a mic bean are handled.
        if (view is RoomMicGameItemView) {
            view.getMicBean()?.let { micBean ->
                val pos = (view.tag as String).toIntOrNull() ?: 0
                // Tapping another user's occupied seat opens their profile at once, with no
                // permission request.
                if ((micBean.status == 2 || micBean.status == 3) && uid != micBean.userId) {
                    EventBus.getDefault().post(
                        ProfileDialogEvent(
                            ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG,
                            ProfileDialogEvent.Params(micBean.userId)
                        )
                    )
                    return
                }

                activity?.let {
                    PermissionHelper.INSTANCE.requestRecordAudio(it, "上麦需要您的麦克风权限", {
                        when (micBean.status) {
                            0 -> {
                                // Someone already seated who is role 10, or role 11 while holding
                                // the anchor seat, gets the empty-seat dialog. Everyone else posts
                                // a type-0 action for pos.
                                if (isSelfOnMic()) {
                                    if (myRole == 10 || (myRole == 11 && isAnchorMe())) {
                                        UserActionDialog.factory
                                            .newInstance(UserBean(-1), roomId, pos, false, false)
                                            .showFragment((view.context as FragmentActivity).supportFragmentManager)
                                    } else {
                                        EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType0(roomId, pos))
                                    }
                                } else {
                                    // Someone not seated gets the dialog only as role 10, with the
                                    // last flag true. Other roles post the type-0 action for pos.
                                    if (myRole == 10) {
                                        UserActionDialog.factory
                                            .newInstance(UserBean(-1), roomId, pos, false, true)
                                            .showFragment((view.context as FragmentActivity).supportFragmentManager)
                                    } else {
                                        EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType0(roomId, pos))
                                    }
                                }
                            }

                            // Status 1 is a locked seat. Managers get the dialog with the fourth
                            // argument true, and everyone else gets a toast.
                            1 -> {
                                if (myRole == 10 || (myRole == 11 && isAnchorMe())) {
                                    UserActionDialog.factory
                                        .newInstance(UserBean(-1), roomId, pos, true, false)
                                        .showFragment((view.context as FragmentActivity).supportFragmentManager)
                                } else {
                                    Utils.showToastDefault("锁麦不可申请，请申请其余空麦位")
                                }
                            }

                            2, 3 -> {
                                // Tapping your own seat opens your UserActionDialog for that
                                // position. Someone else's seat posts their profile, although the
                                // early return above normally handles that case already.
                                if (uid == micBean.userId) {
                                    UserActionDialog.factory
                                        .newInstance(UserBean(uid), roomId, pos, false, false)
                                        .showFragment((view.context as FragmentActivity).supportFragmentManager)
                                } else {
                                    EventBus.getDefault().post(
                                        ProfileDialogEvent(
                                            ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG,
                                            ProfileDialogEvent.Params(micBean.userId)
                                        )
                                    )
                                }
                            }
                        }
                    }, null)
                }
            }
        }
    }

    /**
     * Stores seat 0 and, outside the layout editor, posts ChatRoomGameEvent type 1 with whether
     * the anchor is the current user. A null mic posts false.
     */
    private fun setAnchorData(mic: MicInfoBean.Inner?) {
        anchorMic = mic
        if (!isInEditMode) {
            EventBus.getDefault().post(
                ChatRoomGameEvent(
                    1,
                    mic != null && mic.userId == AppPrefs.getUserId()
                )
            )
        }
        binding.anchorMicItem.setMicData(mic)
    }

    private fun setOtherData(mic: MicInfoBean.Inner?) {
        if (mic != null) {
            // seatNum must be 1 to 8. For example, seatNum 3 fills micItems[2], while 0 or 9 would
            // be out of range.
            micItems[mic.seatNum - 1].setMicData(mic)
        }
    }

    /**
     * Builds the gift targets in order: the anchor first if fromAnchor returns one, then each seat
     * that yields a bean, numbered from 1 by its index.
     */
    fun getMicAvatarUid(): List<GiftMicBean> {
        val list = ArrayList<GiftMicBean>()
        val anchor = GiftMicBean.fromAnchor(anchorMic)
        if (anchor != null) {
            list.add(anchor)
        }

        micItems.forEachIndexed { i, micItem ->
            GiftMicBean.from(micItem.getMicBean(),i+1)?.let {
                list.add(it)
            }
        }
        return list
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resetting before registering means no stream or game event arrives while the default
        // seats are being written.
        setData(MicInfoBean.getDefault())
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Matches the register call in onAttachedToWindow, so a detached view stops receiving
        // events.
        EventBus.getDefault().unregister(this)
    }

    /** Redraws every seat, the anchor's too. */
    fun refresh() {
        binding.anchorMicItem.refresh()
        micItems.forEach {
            it.refresh()
        }
    }

    /** Back to the empty seats. */
    fun reset() {
        setData(MicInfoBean.getDefault())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameStageChange(e: ChatRoomGameEvent) {
        // Only game-event types 4 and 2 redraw the seats. Other types, including the type 1 this
        // view posts, are ignored.
        if (e.type == 4 || e.type == 2) {
            binding.anchorMicItem.refresh()
            micItems.forEach {
                it.refresh()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRipper(event: StreamInfo) {
        // A stream matches if a "_"-separated part of its id (after the first) equals the anchor's
        // user id, or it equals "liveanchor_" plus the room id. With no anchor seat the part is "null".
        if ("${event.streamId}_".contains("_${anchorMic?.userId}_") || event.streamId == "liveanchor_$roomId") {
            // The ripple plays only while the matched stream is pushing and the anchor seat has
            // status 2. Any other matched event, including status 3, hides it.
            if (event.push && anchorMic != null && anchorMic!!.status == 2) {
                // The visibility checks keep repeated stream events from calling playAnimation() or
                // cancelAnimation() again while the ripple is already in that state.
                if (binding.anchorMicItem.micItemBinding.speakingAnimation.visibility != VISIBLE) {
                    binding.anchorMicItem.micItemBinding.speakingAnimation.visibility = VISIBLE
                    binding.anchorMicItem.micItemBinding.speakingAnimation.playAnimation()
                }
            } else {
                if (binding.anchorMicItem.micItemBinding.speakingAnimation.visibility != INVISIBLE) {
                    binding.anchorMicItem.micItemBinding.speakingAnimation.cancelAnimation()
                    binding.anchorMicItem.micItemBinding.speakingAnimation.visibility = INVISIBLE
                }
            }
        }
    }

    fun setActivity(requireActivity: FragmentActivity) {
        // The cast requires the activity to be a ChatRoomActivity. The same activity is handed to
        // each numbered seat.
        val activity = requireActivity as ChatRoomActivity
        this.activity = activity
        micItems.forEach { it.setActivity(activity) }
    }

    fun setMyRole(myRole: Int) {
        // Setting the role does not redraw anything. It only changes how later clicks branch.
        this.myRole = myRole
    }

    fun setData(micInfoBean: MicInfoBean) {
        roomId = micInfoBean.roomId
        // seat 0 is the anchor, the others map onto the mic items in order
        micInfoBean.seatList.forEachIndexed { index, mic ->
            if (index == 0) {
                setAnchorData(mic)
            } else {
                micItems[index - 1].setMicData(mic)
            }
        }
        // The posted MicList comes from micInfoBean itself rather than from the seat views, unlike
        // in setDataSingle.
        EventBus.getDefault().post(MicList(GiftMicBean.fromMicInfoBean(micInfoBean)))
    }

    fun setDataSingle(data: MicInfoBean.Inner?) {
        // seatNum 0 goes to the anchor seat, and any other number goes to setOtherData.
        data?.let {
            if (it.seatNum == 0) {
                setAnchorData(it)
            } else {
                setOtherData(it)
            }
        }
        // The MicList is posted even when data is null. It is rebuilt from the seats as they are
        // now.
        EventBus.getDefault().post(MicList(getMicAvatarUid()))
    }

    fun setGameManager(gameManager: SudGameManager?) {
        // The anchor seat and all eight numbered seats share the same manager, which may be null.
        binding.anchorMicItem.setGameManager(gameManager)
        micItems.forEach {
            it.setGameManager(gameManager)
        }
    }

    fun setMicVisible(visible: Boolean) {
        // The mic layout and the placeholder always have opposite visibility. INVISIBLE keeps each
        // one's space in the layout.
        if (visible) {
            binding.micLayout.visibility = VISIBLE
            binding.placeholderLayout.visibility = INVISIBLE
        } else {
            binding.micLayout.visibility = INVISIBLE
            binding.placeholderLayout.visibility = VISIBLE
        }
    }

    fun isAnchorMe(): Boolean {
        // The comparison uses getCurrentUser().userId, the same source the click handlers use.
        return anchorMic != null && anchorMic!!.userId == AppPrefs.getCurrentUser().userId
    }

    fun isSelfOnMic(): Boolean {
        // This is true if the current user holds the anchor seat or any seat whose bean has their
        // user id. Seats without a bean never match.
        return isAnchorMe() || micItems.any {
            it.getMicBean()?.userId == AppPrefs.getCurrentUser().userId
        }
    }

    fun clearMics() {
        // This does the same as refresh(). It calls refresh on each item and does not replace any
        // seat data.
        binding.anchorMicItem.refresh()
        micItems.forEach {
            it.refresh()
        }
    }
}
