/*
 * Runs one chat dialog through a fixed order of lifecycle steps. onCreate reads userId and marks
 * it as the current chat. onViewCreated binds the message view, creates the animation controller
 * and starts the profile request. onStart pins the window to the bottom at full screen width. The
 * profile response sets the nickname and a click that joins the user's audio seat or live room.
 * Incoming slot-1 messages and gift events both go to playGiftAnimation. That method resolves a
 * gift template URL through AppConfig, loads it, and plays its vap entry.
 */
package roomdialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.AppConfig
import app.elneza.BaseViewBindingDialog
import app.binding.LiveRoomDialogBinding
import im.VapAnimHelper
import app.util.AnimResLoader
import app.util.DensityUtils
import com.talrivan.live.R
import com.alsania.im.bean.GiftMsgBean
import com.alsania.show.bean.MineProfileBean
import com.alsania.ui.show.RoomEnterHelper
import com.alsania.utils.Utils
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import gift.msg.GiftMessage
import gift.msg.MsgSlot
import io.reactivex.disposables.Disposable
import live.room.events.BagMoneyEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import ud.RoomGuard

/**
 * Bottom dialog for chatting with one user, given to newInstance. It loads the profile, shows
 * messages and plays gift animations, and it listens on EventBus from onCreate to onDismiss.
 */
class LiveRoomDialog : BaseViewBindingDialog<LiveRoomDialogBinding>() {


    /**
     * Filled in onCreate from the arguments. When it is blank, no profile request is made.
     */
    private var userId = ""                     // 用户ID
    private var roomId = ""                     // 房间ID
    private var profile : MineProfileBean? = null
    /**
     * Created in onViewCreated. Before that it is null, so gift animations are silently skipped.
     */
    private var vapController: VapAnimHelper? = null


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LiveRoomDialogBinding {
        return LiveRoomDialogBinding.inflate(inflater, container, false)
    }

    /**
     * Sends a GET request for this userId's profile. Its subscription goes into the dialog's
     * disposables.
     */
    fun loadProfile() {

        val path = String.format("v2/users/profile/%s", userId)
        val observer = object : ResponseObserver() {
            override fun onResponseFinish(code: Int, msg: String?, resp: BaseResp?) {
                // 是否成功了
                if (code == 0) {
                    // 信息内容
                    profile = MineProfileBean.from(resp?.data)
                    // The raw response data builds the profile message, with an empty string when
                    // data is null.
                    binding.imView.buildProfileMessage(resp?.data ?: "")
                    // 昵称
                    binding.nicknameView.text = profile?.nickname
                    profile?.let {

                        // seatStatus is checked before liveStatus. A user with both set to 1 gets
                        // the audio room animation, and a click joins audioRoomId. If the profile
                        // is null, no branch runs and the earlier listeners stay as they were.
                        if (it.seatStatus == 1){
                            // 显示房间图标
                            binding.animView.visibility = View.VISIBLE
                            binding.animView.setAnimation(R.raw.anim_audio_room)
                            binding.animView.playAnimation()

                            // 加入房间
                            val joinListener = { view : View ->
                                RoomGuard.checkAudio()
                                RoomEnterHelper.enterRoomWithRoute(requireContext(), it.audioRoomId, RoomEnterHelper.EnterSource.UNKNOWN.code)
                            }

                            // 昵称加入
                            binding.nicknameView.setOnClickListener(joinListener)
                            // 图标加入点击
                            binding.animView.setOnClickListener(joinListener)


                        }else if (it.liveStatus == 1){

                            // 显示房间图标
                            binding.animView.visibility = View.VISIBLE
                            binding.animView.setAnimation(R.raw.anim_live_room)
                            binding.animView.playAnimation()

                            // 加入直播
                            val joinListener = { view : View ->
                                RoomGuard.checkLive()
                                RoomEnterHelper.enterRoomWithRoute(requireContext(), it.roomId, RoomEnterHelper.EnterSource.UNKNOWN.code)
                            }

                            // 昵称加入
                            binding.nicknameView.setOnClickListener(joinListener)
                            // 图标加入点击
                            binding.animView.setOnClickListener(joinListener)

                        }else{
                            // 没得点击了
                            binding.nicknameView.setOnClickListener(null)

                            // 隐藏动画图标
                            binding.animView.visibility = View.GONE
                            // 动画点击监听
                            binding.animView.setOnClickListener(null)


                        }
                    }

                } else {
                    // A failure only shows a toast. In both cases the message list is loaded next,
                    // so messages appear only after this request ends.
                    Utils.showToastDefault(msg)
                }
                // 加载统一的消息列表
                binding.imView.loadMessages()
            }

            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }
        }
        // 请求数据
        RequestManager.sendJavaGetRequest(path, emptyMap())
            .subscribe(observer)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIMEvent(msg: MsgSlot) {

        // Only slot 1 is shown in this dialog. Each parsed message is added. Type 3 carries a
        // GiftMsgBean whose giftId, when present, starts an animation.
        if (msg.slotId == 1){
            msg.msgParser?.let {
                binding.imView.addMessage(it)
                if (it.msgType == 3) {
                    (msg.msgParser?.obj as? GiftMsgBean)?.let {
                        // 播放动画
                        it.giftId?.let(::playGiftAnimation)
                    }
                }
            }
        }
    }

    /**
     * Fills the giftId into a JSON query with a fixed templateId and asks AppConfig for the
     * animUrl property. Loading goes ahead only for a non-empty result that starts with http.
     */
    fun playGiftAnimation(giftId: String) {
        // 礼物动画
        val watcher = "{\"res\":\"giftTemplateAnimations\", \"cons\":{\"giftId\":\"%s\",\"templateId\":\"1001\"},\"property\":\"animUrl\"}"
        val encode = String.format(watcher, giftId)
        // The result is cast straight to String, so a non-String result throws here.
        val vapFileUrl = AppConfig.fetchResource(encode) as String
        if (!TextUtils.isEmpty(vapFileUrl) && vapFileUrl.startsWith("http")) {
            AnimResLoader(vapFileUrl, ::onGiftTemplateLoaded).load()
        }
    }

    /**
     * Called with the loaded template JSON. It plays the vap value through vapController.
     */
    private fun onGiftTemplateLoaded(it: JSONObject) {
        try {
            // getString throws when vap is missing. That is caught and printed, so no animation
            // plays.
            val vap = it.getString("vap")
            if (!vap.isNullOrEmpty()) {
                vapController?.play(it.getString("vap"))
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendGift(event: GiftMessage) {
        // Gift events with a null giftId are ignored.
        val giftBean = event.giftBean
        val giftId: String? = giftBean.giftId
        if (giftId != null) {
            playGiftAnimation(giftId)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = arguments?.getString("userId") ?: ""
        // This registration is balanced only by the unregister in onDismiss.
        EventBus.getDefault().register(this)
        app.im.IMManager.setCurrentChatUid(userId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), R.style.BottomDialogStyle) {

            /**
             * Each touch is first given to the message view with the focused view, and then
             * dispatched as usual.
             */
            override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
                binding.imView.handleTouchOutside(ev, currentFocus)
                return super.dispatchTouchEvent(ev)
            }
        }
    }

    /**
     * Undoes both steps from onCreate, so the dialog stops getting events and no chat stays marked
     * as current.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        EventBus.getDefault().unregister(this)
        app.im.IMManager.setCurrentChatUid("")
    }

    /**
     * Runs after the dialog exists. It sets bottom gravity, full screen width and a transparent,
     * light status bar.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null){
            val window = dialog.window
            window?.let {
                val layoutParams = it.attributes
                if (layoutParams != null){
                    layoutParams.gravity = Gravity.BOTTOM
                    layoutParams.width = DensityUtils.screenWidth(requireContext())
                }
                it.attributes = layoutParams


                // 窗口全屏显示透明状态栏
                it.setStatusBarColor(Color.TRANSPARENT)
                // 取消窗口状态栏全透明
                it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // 设置打开状态 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // 增加状态栏标志位 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // 窗口状态栏颜色透明
                it.setStatusBarColor(Color.TRANSPARENT)

            }
        }
    }

    /**
     * userId was already read in onCreate. The profile request starts before imView.bind, but its
     * callback touches imView only later, on the main thread.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        if (userId.isNotBlank()){
            // 加载用户数据
            loadProfile()
        }


        // 清除历史数字
        app.im.IMManager.clearUnread("c2c_$userId")

        // 绑定消息视图
        val toRecharge = { EventBus.getDefault().post(BagMoneyEvent(BagMoneyEvent.EventType.SHOW_SELF_RECHARGE)) }
        val toShowSelf = { Utils.showToastDefault("在直播间中不可发起") }
        binding.imView.bind(userId, toRecharge, toShowSelf)

        // vap控制器
        vapController = VapAnimHelper(binding.vap)

        // 关闭按钮
        binding.closeButton.setOnClickListener(::onCloseClick)

        // 绑定输入面板
        dialog?.window?.let {
            // The input panel is bound with a height of 320dp, converted to pixels.
            val height = DensityUtils.dpToPx(320f)
            binding.imView.bindWindow(it, childFragmentManager, height)
        }

    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    companion object {
        /**
         * Puts userId into the arguments, where onCreate reads it under the same key.
         */
        fun newInstance(userId: String): LiveRoomDialog = LiveRoomDialog().apply {
            arguments = Bundle().apply { putString("userId", userId) }
        }
    }
}
