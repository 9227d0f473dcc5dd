/*
 * Shows a live-room user card as a bottom sheet and lets the viewer act on that user. newInstance
 * stores the bean and host activity, and onViewCreated wires the click listeners and calls
 * bindUserInfo, which fills every view from the bean; updateUserInfo swaps the bean and binds
 * again. onClick picks an action by view id: open the profile, chat, open the manage dialog,
 * follow, or post a gift event. A follow change goes through sendRelation as request 10052, and
 * its result comes back on the main looper through UserInfoHandler to handleResult. The requesting
 * flag keeps that request from overlapping itself.
 */
package app.telrafen.overlay

import org.greenrobot.eventbus.EventBus

import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ImageUtils
import app.elneza.BaseBottomSheetFragment
import app.audio.popup.LottieHelper
import app.audio.popup.UserInfoController
import app.binding.FragmentUserInfoBinding
import app.dialog2.AudioManageDialog
import app.response.ApiConstants
import app.util.AppPrefs
import app.util.DensityUtils
import app.util.ImageSizeListener
import com.android.volley.toolbox.ImageLoader
import com.talrivan.live.R
import com.alsania.im.ui.ChatNewActivity
import com.alsania.show.bean.UserBean
import com.alsania.show.bean.UserInfoDialogBean
import com.alsania.ui.ShowSelfApp
import com.alsania.ui.activity.PersonInfoActivity
import com.alsania.ui.show.TelraFenActivity
import com.alsania.utils.Utils
import java.lang.ref.WeakReference
import live.room.events.BagMoneyEvent
import task.LoadingDialogHelper
import task.RequestTask

/**
 * 直播间内用户信息弹层
 *
 * 位于直播页内，展示用户详情并支持操作（如关注、聊天、查看详情、管理、送礼）。
 */
class UserInfoDialogFragment: BaseBottomSheetFragment<FragmentUserInfoBinding>(), View.OnClickListener {

    /**
     * Set by newInstance or updateUserInfo. When it is null, onViewCreated dismisses the sheet and
     * onClick ignores every tap.
     */
    private var userInfo: UserInfoDialogBean? = null
    private var isAudioLive = false
    /**
     * The host activity from newInstance, used for image loading, dp conversion and the manage
     * dialog; the manage branch unwraps it with !!.
     */
    private var activity: TelraFenActivity? = null
    /**
     * The manage dialog opened from onClick; dismiss() closes it along with this sheet.
     */
    private var cardDialog: AudioManageDialog? = null

    private var imageLoader: ImageLoader? = null

    /**
     * Both animators are cancelled in onDismiss if they are running.
     */
    private var glowAnimator: ObjectAnimator? = null
    private var scaleAnimator: ObjectAnimator? = null

    /**
     * True from sendRelation until handleResult gets the answer to request 10052; while it is
     * true, sendRelation does nothing.
     */
    private var requesting = false
    /**
     * The type passed to the last sendRelation call, sent back out in the RELATION_CHANGE_STATE
     * event when the request succeeds.
     */
    private var relationType = 0

    /**
     * Only the size of this array is read, and it caps how many network medals are shown.
     */
    private val medalViewIds = intArrayOf(
            R.id.bk,
            R.id.ck,
            R.id.dk,
            R.id.ek,
            R.id.fk
    )

    /**
     * Local medal images, matched by index to the five medal views; they are shown only when the
     * bean has no medals.
     */
    private val medalDrawables = intArrayOf(
            R.drawable.p9,
            R.drawable.q9,
            R.drawable.r9,
            R.drawable.s9,
            R.drawable.t9
    )
    /**
     * Cleared and refilled on every bindUserInfo, so binding again never adds duplicates.
     */
    private val medalViews: MutableList<ImageView> = ArrayList<ImageView>()

    private val animDuration = 500L

    /**
     * Holds the fragment weakly, so a result that arrives after the fragment is gone is dropped.
     */
    val resultHandler: UserInfoHandler by lazy { UserInfoHandler(WeakReference(this)) }


    /**
     * 创建ViewBinding
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentUserInfoBinding =
            FragmentUserInfoBinding.inflate(inflater, container, false)

    /**
     * 视图创建完成后初始化View和数据（对应 Activity 的 onCreate）
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a bean the sheet closes at once and the listeners are never set.
        if (userInfo == null) { dismiss(); return }

        viewRoot.manageButton.setOnClickListener(this)
        viewRoot.followButton.setOnClickListener(this)
        viewRoot.x.setOnClickListener(this)
        viewRoot.g.setOnClickListener(this)
        viewRoot.avatarImage.setOnClickListener(this)

        // This must run before bindUserInfo, whose level images are skipped through ?. when the
        // loader is null.
        imageLoader = ImageLoader.getInstance(activity)
        bindUserInfo()
    }

    /**
     * Returns 0 when there is no bean.
     */
    fun getTargetUid(): Int = userInfo?.uid ?: 0

    /**
     * 延迟执行任务
     */
    fun runDelayed(function: () -> Unit, delay: Long) {
        // Posts to the root view, so it needs the view to exist; the task runs on the main thread
        // after the delay in milliseconds.
        viewRoot.root.postDelayed({ function() }, delay)
    }

    /**
     * 绑定用户信息到UI
     */
    fun bindUserInfo() {
        // Returns without touching the views if there is no bean.
        val info = userInfo ?: return
        // The user counts as self when the stored current user id equals the card's uid.
        val currentUserId = AppPrefs.loadCurrentUser(ShowSelfApp.getAppContext()).userId

        // 判断是否是自己
        val isSelf = currentUserId == info.uid

        // UI 控制逻辑
        if (isSelf) {
            // View g is hidden in both branches; for self, the follow, divider, x and relation
            // views are hidden too.
            viewRoot.g.visibility = View.GONE
            viewRoot.followButton.visibility = View.GONE
            viewRoot.divider.visibility = View.GONE
            viewRoot.x.visibility = View.GONE
            viewRoot.relationIcon.visibility = View.GONE
        } else {
            viewRoot.g.visibility = View.GONE
            viewRoot.followButton.visibility = View.VISIBLE
            viewRoot.divider.visibility = View.VISIBLE
            viewRoot.x.visibility = View.VISIBLE
            viewRoot.relationIcon.visibility = View.VISIBLE
        }

        // 头像、昵称、ID
        ImageUtils.loadCircleImage(context, info.avatar, viewRoot.avatarImage)
        viewRoot.nicknameText.text = info.nickname
        viewRoot.showIdText.text = info.getShowIdShow()

        // 性别 / 年龄
        val genderView = viewRoot.genderImage
        info.renderGender(genderView)

        // 关注 / 粉丝
        viewRoot.followCountText.text = info.getFollowShow()
        viewRoot.fansCountText.text = info.getFansShow()

        // 等级 / 主播等级
        imageLoader?.displayShowImage(info.userLevelUrl, viewRoot.userLevelImage, ImageSizeListener(
                viewRoot.userLevelImage, 1, activity, DensityUtils.dp2px(activity, 16f)))
        imageLoader?.displayShowImage(info.anchorLevelUrl, viewRoot.anchorLevelImage, ImageSizeListener(
                viewRoot.anchorLevelImage, 1, activity, DensityUtils.dp2px(activity, 16f)))

        // 勋章
        medalViews.clear()
        medalViews.add(viewRoot.medalImage1)
        medalViews.add(viewRoot.medalImage2)
        medalViews.add(viewRoot.medalImage3)
        medalViews.add(viewRoot.medalImage4)
        medalViews.add(viewRoot.medalImage5)
        // An empty medal list shows all five local images, so medalDrawables[i] fills view i for i
        // from 0 to 4.
        if (info.medals.isEmpty()) {
            val size = medalViews.size
            for (i in 0 until size) {
                medalViews[i].visibility = View.VISIBLE
                medalViews[i].setImageResource(medalDrawables[i]) // 本地资源，直接设置
            }
        } else {
            val size = medalViews.size
            for (i in 0 until size) {
                medalViews[i].visibility = View.GONE
            }
            // 更新勋章
            val count = minOf(medalViewIds.size, info.medals.size)
            for (i in 0 until count) {
                medalViews[i].visibility = View.VISIBLE
                imageLoader!!.displayImage(info.medals[i], medalViews[i]) // 网络资源
            }
        }

        // 座驾
        if (info.vehicle != 0) {
            val url = Utils.queryResourceProperty("vehicles", "vehicleId", info.vehicle, "icon")
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance(activity).displayImage(url, viewRoot.vehicleImage)
            }
        }

        // 关注按钮
        viewRoot.relationIcon.setBackgroundResource(info.getRelationShow())

        // 设置头像框
        val avatarFrameUrl = info.avatarFrameUrl
        // A null or empty frame URL hides the Lottie frame view; otherwise the animation is loaded
        // from that URL.
        if (avatarFrameUrl == null || avatarFrameUrl.isEmpty()) {
            viewRoot.avatarFrameView.visibility = View.GONE
        } else {
            viewRoot.avatarFrameView.visibility = View.VISIBLE
            LottieHelper.loadAnimation(viewRoot.avatarFrameView, info.avatarFrameUrl)
        }
    }

    /**
     * 更新用户信息并刷新UI
     */
    fun updateUserInfo(userInfo: UserInfoDialogBean?) {
        // Replaces the bean and binds again; this needs the view to exist, since bindUserInfo
        // writes to viewRoot.
        this.userInfo = userInfo
        bindUserInfo()
    }

    override fun dismiss() {
        super.dismiss()
        if (cardDialog != null) cardDialog!!.dismiss()
    }

    override fun onClick(v: View) {
        val userInfo = userInfo
        // Taps are ignored when there is no bean, when the uid is 0, or when Utils reports a rapid
        // repeat click.
        if (userInfo == null || userInfo.uid == 0) return
        if (Utils.isRapidClick()) return

        val id = v.id
        if (id == R.id.mE || id == R.id.E8) {               // 查看详情
            val mIntent = Intent(context, PersonInfoActivity::class.java)
            mIntent.putExtra("uid", this.userInfo?.uid)
            startActivity(mIntent)
            dismiss()
        } else if (id == R.id.dK) {                         // 聊天
            userInfo?.let {
                ChatNewActivity.startWithIntUid(requireContext(), it.uid)
                dismiss()
            }
        } else if (id == R.id.Fa) {                         // 管理
            // The manage dialog gets a UserBean built from the card's uid, nickname, avatar, role
            // and seat number, and is shown in the child fragment manager.
            val bean = UserBean().apply {
                this.uid = userInfo.uid
                this.nickname = userInfo.nickname
                this.avatar = userInfo.avatar
                this.role = userInfo.role
                this.seatNum = userInfo.seatNum
            }
            cardDialog = AudioManageDialog.Factory.newInstance(bean, activity!!, userInfo.seatNum)
            cardDialog?.showFragment(childFragmentManager)
        } else if (id == R.id.vD) {                         // 关注
            userInfo?.let {
                // A relation of 0 or 1 sends type 1 directly; 2 or 3 first asks for confirmation,
                // which then sends type 2; any other value does nothing.
                when (it.relation) {
                    0, 1 -> sendRelation(1)
                    2, 3 -> {
                        val message = getString(R.string.Qa)
                        showConfirmDialog(message)
                    }
                }
            }
        } else if (id == R.id.La) {                         // 礼物
            // Posts a gift event carrying the uid so the room can open the gift dialog, then
            // closes the card.
            EventBus.getDefault().post(BagMoneyEvent(
                    BagMoneyEvent.EventType.SHOW_GIFT_DIALOG, userInfo.uid)
            )
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Animators still running when the sheet closes are cancelled.
        glowAnimator?.let {
            if (it.isRunning) it.cancel()
        }
        scaleAnimator?.let {
            if (it.isRunning) it.cancel()
        }
    }

    class UserInfoHandler(private val fragmentRef: WeakReference<UserInfoDialogFragment>)
        : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            // Returns if the fragment has been collected; otherwise what, obj and arg1 are
            // forwarded in that order.
            if (fragmentRef.get() == null) return
            val fragment = fragmentRef.get()
            fragment?.handleResult(msg.what, msg.obj, msg.arg1)
        }
    }

    /**
     * Called by UserInfoHandler with (msg.what, msg.obj, msg.arg1), so args[0] is the request id
     * passed to RequestTask and args[1] is the result map; a null map returns early.
     */
    fun handleResult(vararg args: Any?) {
        // The loading dialog is hidden first, whatever the result.
        Utils.hideLoadingDialog(null)
        val type = args[0] as Int
        // A missing result map ends the call with no toast; for request 10052 it also clears
        // requesting, so the user can try again.
        val data = args[1] as HashMap<*, *>? ?: run {
            if (type == 10052) requesting = false
            return
        }
        // The status code is cast straight to Int, so the map must hold one under that key.
        val mResultCode = data[ApiConstants.statusCodeKey] as Int
        val statusDesc = data[ApiConstants.messageKey] as String?
        when (type) {
            10052 -> {  // 关注
                // Both resultSuccess and -770 are handled as success: the relation change is
                // posted and the user info is requested again. The toast with the server message
                // shows in every case.
                if (mResultCode == ApiConstants.resultSuccess || mResultCode == -770) {
                    EventBus.getDefault().post(BagMoneyEvent(BagMoneyEvent.EventType.RELATION_CHANGE_STATE, BagMoneyEvent.EventPayload(relationType, userInfo?.uid ?: 0)))
                    UserInfoController.getInstance()?.requestUserInfo(userInfo!!.uid)
                }
                Utils.showToastDefault(statusDesc)
                requesting = false
            }
        }
    }

    /**
     * Does nothing while a request is in flight. Without a bean, fuid falls back to 0.
     */
    fun sendRelation(type: Int) {
        if (!requesting) {
            relationType = type
            val map = HashMap<String, Any>()
            map["fuid"] = userInfo?.uid ?: 0
            map["type"] = type

            val task = RequestTask(10052, map)
            LoadingDialogHelper.execute(task, requireContext(), resultHandler)
            // Set after the task is handed to LoadingDialogHelper and cleared again in
            // handleResult.
            requesting = true
        }
    }

    /**
     * 显示确认对话框
     */
    fun showConfirmDialog(message: String?) {
        // The positive button sends type 2; the negative button only closes the dialog.
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.T7)
            .setMessage(message)
            .setPositiveButton(R.string.I7) { d, _ ->
                sendRelation(2)
            }
            .setNegativeButton(R.string.T5, null)
            .create()
            .show()
    }

    companion object {

        /**
         * 创建弹窗
         */
        fun newInstance(userBean: UserInfoDialogBean, activity: TelraFenActivity): UserInfoDialogFragment {
            // The only shown way to create the sheet with a bean; it sets the height to wrap
            // content and stores the bean and the activity before any view exists, which
            // onViewCreated needs.
            return UserInfoDialogFragment().apply {
                setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                this.userInfo = userBean
                this.isAudioLive = activity.paused
                this.activity = activity
            }
        }
    }
}
