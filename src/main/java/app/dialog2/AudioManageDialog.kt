/*
 * Bottom-sheet grid of management actions aimed at one chat-room user. newInstance stores the
 * target UserBean, the host activity and the seat index. onViewCreated builds the items with
 * buildMenuItems from the viewer's room role and the target's role and seat, then routes clicks
 * through seatListener to onMenuItemClicked, which switches on each item's seq. Host and admin
 * changes go to the server through sendManageRequest or are posted as BagMoneyEvent, mic actions
 * post ChatRoomAction events, kick and mute call UserSeatHelper and post events, and report opens
 * a web page.
 */
package app.dialog2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.AppConfig
import app.adapter.BaseListAdapter
import app.elneza.BaseBottomSheetFragment
import app.binding.ManageListBinding
import app.chatroom.adapter.GiftDetailAdapter
import app.chatroom2.ChatRoomAction
import app.seat.UserSeatHelper
import app.util.AppPrefs
import app.util.DensityUtils
import com.talrivan.live.R
import com.alsania.chatroom.ChatRoomActivity
import com.alsania.show.bean.UserBean
import com.alsania.ui.HtmlDisplayActivity
import com.alsania.ui.show.TelraFenActivity
import com.alsania.utils.Utils
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import io.reactivex.disposables.Disposable
import live.room.events.BagMoneyEvent
import live.room.events.ProfileDialogEvent

import org.greenrobot.eventbus.EventBus
/*
 * 语音管理
 */
class AudioManageDialog : BaseBottomSheetFragment<ManageListBinding>() {
    private lateinit var userBean: UserBean
    private var telraFenActivity: TelraFenActivity?= null
    private var seatIndex = -1

    /**
     * seq is the action id that onMenuItemClicked switches on. name is the label shown to the user
     * and is also compared there. icon is a drawable resource.
     */
    data class Role(val seq : Int,val name: String, val icon: Int)

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ManageListBinding {
        return ManageListBinding.inflate(layoutInflater, container, false)
    }

    companion object Factory {
        /**
         * role is the target user's role, while the room role read from activity decides what the
         * viewer may do. With a null activity, only the kick, mute and report items can appear.
         * Example: room role 10 and target role 1 on seat 3 yield seven items: add host, cancel
         * admin, close mic, disconnect, kick, mute for 10 minutes, and report.
         */
        fun buildMenuItems(role: Int, activity: TelraFenActivity?, seatNum: Int): ArrayList<Role> {
            val items = ArrayList<Role>()
            val roomRole = activity?.roomInfo?.role
            // Only room role 10 gets the host item. Its label, and so the request type sent later,
            // depends on whether the target already has role 11.
            if(roomRole == 10) {
                if(role == 11){
                    items.add(Role(0,"取消主持", R.drawable.p5))
                } else {
                    items.add(Role(0,"添加主持", R.drawable.p5))
                }
            }

            // && binds tighter than ||, so this reads as room role 2, or 10, or 11 while the
            // ChatRoomActivity is playing. Only target roles 0, 1, 12 and 13 get an admin item: 1
            // and 12 are shown as cancel, 0 and 13 as add.
            if (roomRole == 2 || roomRole == 10 || roomRole == 11 && activity is ChatRoomActivity && (activity as ChatRoomActivity).isFragmentPlaying()) {
                when (role) {
                    0, 1, 12, 13 -> if (role == 1 || role == 12) {
                        items.add(Role(1,"取消管理", R.drawable.q5))
                    } else {
                        items.add(Role(1,"添加管理", R.drawable.q5))
                    }
                }
            }
            // The mic items also need the target to be on a seat, which a seatNum of -1 rules out.
            if ((roomRole == 10 || roomRole == 11 && activity is ChatRoomActivity && activity.isFragmentPlaying())
                && seatNum > -1
            ) {
                items.add(Role(2,"闭麦", R.drawable.r5))
                items.add(Role(3,"断开连麦", R.drawable.s5))
            }
            if (role != 10 && role != 11 && role != 2) {
                items.add(Role(4,"踢出房间", R.drawable.t5))
                items.add(Role(5,"禁言10分钟", R.drawable.u5))
            }
            // Report is added unconditionally, so the list always has at least one item and the
            // span count in onViewCreated is never zero.
            items.add(Role(6,"举报", R.drawable.v5))
            return items
        }

        fun newInstance(userBean: UserBean, activity: TelraFenActivity, seatIndex: Int): AudioManageDialog {
            val dialog = AudioManageDialog()
            dialog.telraFenActivity = activity
            dialog.setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.userBean = userBean
            dialog.seatIndex = seatIndex
            return dialog
        }
    }

    val seatListener = BaseListAdapter.OnItemClickListener { index, item ->
        onMenuItemClicked(index, item as Role)
    }

    private fun onMenuItemClicked(index : Int, item: Role) {
        var uid = 0
        // The host must be an TelraFenActivity, or this cast throws.
        val roomId = (requireActivity() as TelraFenActivity).getRoomId()
        when (item.seq) {
            0 -> {
                // Add and cancel share one seq, so the label text decides which request is sent.
                // It must match buildMenuItems exactly, or the click does nothing. Host changes
                // dismiss the dialog only after sendManageRequest succeeds.
                if (item.name == "添加主持") {
                    sendManageRequest(1)
                } else if (item.name == "取消主持") {
                    sendManageRequest(3)
                }
            }
            1 -> {
                if (item.name == "添加管理") {
                    // When paused is true, the change goes straight to the server with type 2 (4
                    // for cancel). Otherwise a SEND_PRIVILEGE_REQUEST event with 7 (8 for cancel)
                    // is posted and the dialog stays open.
                    if (telraFenActivity!!.paused) {
                        sendManageRequest(2)
                    } else {
                        EventBus.getDefault().post(
                            BagMoneyEvent(
                                BagMoneyEvent.EventType.SEND_PRIVILEGE_REQUEST,
                                7,
                                userBean.uid,
                                ""
                            )
                        )
                    }
                } else if (item.name == "取消管理") {
                    if (telraFenActivity!!.paused) {
                        sendManageRequest(4)
                    } else {
                        EventBus.getDefault().post(
                            BagMoneyEvent(
                                BagMoneyEvent.EventType.SEND_PRIVILEGE_REQUEST,
                                8,
                                userBean.uid,
                                ""
                            )
                        )
                    }
                }
            }
            // Both mic actions post a ChatRoomAction built from the room id, the stored seat index
            // and the target uid, then close the dialog.
            2 -> {
                //闭麦
                EventBus.getDefault()
                    .post(ChatRoomAction.FACTORY.createActionType11(roomId, seatIndex, userBean.uid))
                dismiss()
            }
            3 -> {
                //断开连麦
                EventBus.getDefault()
                    .post(ChatRoomAction.FACTORY.createActionType13(roomId, seatIndex, userBean.uid))
                dismiss()
            }
            4 -> {
                // Kick and mute first call UserSeatHelper, then post a SEND_PRIVILEGE_REQUEST
                // event with 5 for kick or 6 for mute.
                uid = userBean.uid
                //踢出房间
                UserSeatHelper.removeFromRoom(uid, roomId)
                EventBus.getDefault().post(
                    BagMoneyEvent(
                        BagMoneyEvent.EventType.SEND_PRIVILEGE_REQUEST,
                        5,
                        userBean.uid,
                        ""
                    )
                )
                dismiss()
            }
            5 -> {
                uid = userBean.uid
                //禁言
                UserSeatHelper.muteUser(uid, roomId)
                EventBus.getDefault().post(
                    BagMoneyEvent(
                        BagMoneyEvent.EventType.SEND_PRIVILEGE_REQUEST,
                        6,
                        userBean.uid,
                        ""
                    )
                )
                dismiss()
            }
            6 -> {
                uid = userBean.uid
                //举报
                UserSeatHelper.reportUser(uid, roomId)
                // The report page opens in HtmlDisplayActivity with the built URL and displayTitle
                // set to false.
                val url = AppConfig.buildReportUrl(userBean.uid, (requireActivity() as TelraFenActivity).getRoomId(), userBean.role)
                val intent = Intent(requireContext(), HtmlDisplayActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("displayTitle", false)
                requireContext().startActivity(intent)
                dismiss()
            }
        }
    }

    //操作请求
    // 操作 3取消主持 4取消
    // 管理员
    fun sendManageRequest(type: Int) {
        // Types sent by the menu are 1 add host, 2 add admin, 3 cancel host and 4 cancel admin.
        // roomId in this map is null when no activity was stored.
        val params = mapOf(
            "roomId" to telraFenActivity?.getRoomId(),
            "targetUid" to userBean.uid,
            "uid" to AppPrefs.getCurrentUser().getUid(),
            "type" to type
        )
        RequestManager.sendJavaPostRequest("v2/yrooms/room/manage", params)
            .subscribe(object : ResponseObserver() {
                override fun onSubscribe(d: Disposable) {
                    disposables!!.add(d)
                }

                override fun onResponseFinish(code: Int, message: String, resp: BaseResp) {
                    // Code 0 counts as success: it shows a toast, posts a REFRESH_PROFILE_DIALOG
                    // event, then dismisses. Any other code shows the server message and keeps the
                    // dialog open.
                    if (code == 0) {
                        Utils.showToastDefault("操作成功")
                        EventBus.getDefault().post(
                            ProfileDialogEvent(
                                ProfileDialogEvent.Type.REFRESH_PROFILE_DIALOG,
                                null
                            )
                        )
                        dismiss()
                    } else {
                        Utils.showToastDefault(message)
                    }
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Covers instances made without newInstance, such as a fragment the system recreated,
        // where userBean was never set and every action would fail.
        if (!::userBean.isInitialized) {
            dismiss()
            return
        }
        val listAdapter = GiftDetailAdapter()
        listAdapter.setOnItemClickListener(seatListener)

        val titles = Factory.buildMenuItems(userBean.role, telraFenActivity, userBean.seatNum )
        // The grid has at most four columns. With fewer items, the list is narrowed to 111dp per
        // column; for example, two items give a width of dp2px(111) * 2.
        val spanCount = if (titles.size >= 4) 4 else titles.size
        val mGridLayoutManager = GridLayoutManager(requireContext(), spanCount)
        viewRoot.recyclerView.layoutManager = mGridLayoutManager
        if(spanCount != 4){
            val width = DensityUtils.dp2px(111.0f) * spanCount
            val layoutParams = viewRoot.recyclerView.layoutParams
            layoutParams.width = width
            viewRoot.recyclerView.layoutParams = layoutParams
        }
        viewRoot.recyclerView.adapter = listAdapter
        listAdapter.setItems(titles)
    }
}
