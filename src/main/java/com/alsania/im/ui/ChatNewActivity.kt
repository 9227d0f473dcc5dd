/*
 * Runs a one-to-one chat screen with a single target user id taken from the launch intent. On
 * creation it marks that target as the current chat in IMManager, clears the unread count, and
 * binds the message view with callbacks for recharge, audio call, image and video call. It then
 * sends two independent requests: the profile response sets the title, avatars and room-entry
 * handlers and then loads messages with refreshAction, while the social page response stores
 * funcController, whose popGuideInfo codes decide what those callbacks do later. EventBus events
 * arrive on the main thread to add incoming messages, play gift or level-up effects, reload page
 * info and close the screen; registration happens in onCreate and is undone in onDestroy.
 */
package com.alsania.im.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.AppConfig
import app.ImageUtils
import app.adapter.WebDialogFragment
import app.binding.CommentItem
import app.im.IMManager
import im.VapAnimHelper
import app.response.ApiConstants
import app.userprofile.UserProfileManager
import app.util.AnimResLoader
import app.util.AppPrefs
import app.util.JsonUtils
import app.util.StringUtils2
import app.util.PermissionHelper
import app.util.PhotoFiles
import app.util.SchemeRouter
import app.util.TextFormatter2
import com.talrivan.live.R
import com.alsania.basehttp.HttpRequestTask
import com.alsania.basehttp.RequestParams2
import com.alsania.basehttp.ResponseParser
import com.alsania.im.bean.CPLevelUpBean
import com.alsania.im.bean.FuncControllerBean
import com.alsania.im.bean.GiftMsgBean
import com.alsania.show.bean.MineProfileBean
import com.alsania.ui.BaseActivity
import com.alsania.ui.HtmlDisplayActivity
import com.alsania.ui.HtmlDisplaySingleTopActivity
import com.alsania.ui.activity.PersonInfoActivity
import com.alsania.ui.show.RoomEnterHelper
import com.alsania.utils.Utils
import com.alsania.view.DialogBuilder
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import gift.msg.GiftMessage
import gift.msg.MsgSlot
import gift.msg.CountHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import roomdialog.FirstRechargeDialog
import task.LoadingDialogHelper
import task.RequestTask
import live.room.events.NavigationEvent
import stats.StatsReporter
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Serves as the click listener for its own buttons and for the photo-picker dialog buttons, so all
 * of them are routed through onClick by view id; refresh is the target of the Message handler
 * below.
 */
class ChatNewActivity : BaseActivity(), View.OnClickListener {

    private val TAG = "ChatNewActivity"

    /**
     * Target user id as a string from the "tUid" extra, or "" when the extra is absent. Several
     * handlers parse it with Integer.parseInt or toLongOrNull, so they expect a numeric value.
     */
    private var targetUid = ""
    /**
     * Read from the intent and used only to clear the unread count in onCreate.
     */
    private var conversationId = ""
    /**
     * When true, refreshAction asks the message view to send a pick-up text once the message list
     * has loaded.
     */
    private var sendPickUpMsg = false
    private lateinit var binding: CommentItem
    /**
     * Panel tag written to the saved state and read back in onCreate to reopen the same panel
     * after recreation; nothing else in the class assigns it, so it stays "" unless restored.
     */
    private var currentTag = ""
    /**
     * Set from each successful profile response; null before that, and refreshAction does nothing
     * while it is null.
     */
    private var profileBean: MineProfileBean? = null
    /**
     * Result of the social page request. While it is null, every permission check below compares
     * null with 1 or 2 and fails, so audio and video fall through to a gift tip with an empty text
     * and image falls through to a toast with a null text.
     */
    private var funcController: FuncControllerBean? = null
    /**
     * Subscription behind the once-a-second countdown text; disposed before each new countdown
     * starts and again in onDestroy.
     */
    private var countDownDisposable: io.reactivex.disposables.Disposable? = null

    /**
     * Passed to loadMessages, so it runs after the message list loads. Only for a profile with
     * gender 1 or 2 and with sendPickUpMsg set does it send the pick-up text, passing whether
     * gender is 1, and on completion it posts MsgSlot(4); onIMEvent in this class takes no action
     * for slot 4.
     */
    private val refreshAction: () -> Unit = {
        profileBean?.let { bean ->
            if (bean.gender == 2 || bean.gender == 1) {
                if (sendPickUpMsg) {
                    binding.imView.sendPickUpText(bean.gender == 1) {
                        EventBus.getDefault().post(MsgSlot(4))
                    }
                }
            }
        }
    }

    /**
     * Created in onCreate once the binding exists; playEffectAnimation goes through a null-safe
     * call, so effects requested before that are dropped.
     */
    private var vapHelper: VapAnimHelper? = null

    companion object {
        @JvmStatic
        fun startWithIntUid(context: Context, uid: Int) {
            open(context, uid.toString())
        }


        @JvmStatic
        fun startWithUid(context: Context, uid: String) {
            open(context, uid)
        }

        /**
         * Returns without starting anything when uid is empty. The extra keys "tUid",
         * "conversationId" and "sendPickUpMsg" must stay identical to the keys onCreate reads
         * back.
         */
        fun open(context: Context, uid: String, conversationId: String = "", sendPickUpMsg: Boolean = false) {
            if (TextUtils.isEmpty(uid))
                return
            val intent = Intent(context, ChatNewActivity::class.java)
            intent.putExtra("tUid", uid)
            intent.putExtra("conversationId", conversationId)
            intent.putExtra("sendPickUpMsg", sendPickUpMsg)
            context.startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClose(event: NavigationEvent) {
        // Compares the event target's simple class name with this class's simple name; package
        // names are not part of the comparison.
        if (event.target.className == ChatNewActivity::class.java.simpleName)
            finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIMEvent(event: MsgSlot) {
        // Slot 1 carries a parsed incoming message, slot 6 opens the share dialog, and every other
        // slot is ignored.
        when (event.slotId) {
            1 -> {
                val parser = event.msgParser
                // A null parser means nothing is added and no effect plays.
                parser?.let {
                    binding.imView.addMessage(it)
                    val msgType = parser.msgType
                    // Type 3 is treated as a gift and its obj is cast to GiftMsgBean, type 508 as
                    // a level-up cast to CPLevelUpBean; a failed safe cast yields null and skips
                    // the animation, though the message itself has already been added.
                    if (msgType == 3) {
                        val msgBean = event.msgParser?.obj as? GiftMsgBean
                        msgBean?.let { gift ->
                            val giftRes = "{\"res\":\"giftTemplateAnimations\", \"cons\":{\"giftId\":\"${gift.giftId}\",\"templateId\":\"1001\"},\"property\":\"animUrl\"}"
                            // Resolves the animation URL by passing AppConfig a JSON query for the
                            // gift id with template 1001; the cast to String expects a non-null
                            // String result.
                            val url = AppConfig.fetchResource(giftRes) as String
                            // The effect is skipped when the event has isHandled set.
                            if (!event.isHandled) {
                                playEffectAnimation(url)
                            }
                        }
                    } else if (msgType == 508) {
                        val msgBean = event.msgParser?.obj as? CPLevelUpBean
                        msgBean?.let {
                            // A null dynamicUrl becomes "", which playEffectAnimation rejects.
                            playEffectAnimation(it.dynamicUrl ?: "")
                        }
                    }
                }
            }

            6 -> {
                showShareDialog()
            }

            else -> {}
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRelationChange(event: CountHolder) {
        // Only a value of 1 re-fetches the page info, refreshing the relation level, CP views,
        // permissions and task dot; other values are ignored.
        if (event.value == 1) {
            loadSocialFriendInfo()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendGift(event: GiftMessage) {
        // Uses the same resource query as incoming type-3 messages, keyed by the sent gift's id; a
        // null id skips everything, and the effect plays only when isSelected is false.
        val id = event.giftBean.giftId
        id?.let {
            val giftRes =
                "{\"res\":\"giftTemplateAnimations\", \"cons\":{\"giftId\":\"${id}\",\"templateId\":\"1001\"},\"property\":\"animUrl\"}"
            val url = AppConfig.fetchResource(giftRes) as String
            if (!event.isSelected) {
                playEffectAnimation(url)
            }
        }
    }

    private fun playEffectAnimation(url: String) {
        // Accepts only non-empty URLs beginning with "http", which also admits "https".
        // AnimResLoader fetches the resource and its callback reads the "vap" field and hands it
        // to vapHelper.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return
        }
        val animResLoader = AnimResLoader(
            url
        ) { jsonObject ->
            try {
                val vapUrl = jsonObject.getString("vap")
                if (!vapUrl.isNullOrEmpty()) {
                    vapHelper?.play(jsonObject.getString("vap"))
                }
            } catch (e: Exception) {
                // Any exception while reading the field is caught and printed, leaving no
                // animation and no crash of the event handler.
                e.printStackTrace();
            }
        }
        animResLoader.load()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before vapHelper is built and before EventBus registration,
        // because every subscriber touches binding views and events may be delivered as soon as
        // register returns.
        binding = CommentItem.inflate(layoutInflater)
        setContentView(binding.root)
        vapHelper = VapAnimHelper(binding.vap)
        EventBus.getDefault().register(this)


        //set listener
        binding.moreButton.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)
        binding.giftButton.setOnClickListener(this)
        binding.invitePanel.setOnClickListener(this)
        binding.cpAnimView.setOnClickListener(this)

        // Only on recreation: reopens the panel recorded in currentTag, before the message view is
        // bound.
        savedInstanceState?.let {
            currentTag = it.getString("currentTag") ?: ""
            binding.imView.showPanel(currentTag)
        }
        targetUid = intent.getStringExtra("tUid") ?: ""
        sendPickUpMsg = intent.getBooleanExtra("sendPickUpMsg", false)
        conversationId = intent.getStringExtra("conversationId") ?: ""
        val imManager = IMManager
        // Marks this target as the open chat in IMManager; onDestroy resets it to "".
        imManager.setCurrentChatUid(targetUid)


        // An empty target skips the profile request, and since loadMessages is called only from
        // that response, the message list is not loaded either.
        if (targetUid != "") {
            loadUserProfile()
        }
        // For a system uid the relation level, its animation and the more button are hidden;
        // loadSocialFriendInfo also returns early for such uids.
        if (imManager.isSysUid(targetUid)) {
            binding.socialLottie.visibility = View.GONE
            binding.socialLevelText.visibility = View.GONE
            binding.moreButton.visibility = View.GONE
        }
        imManager.clearUnread(conversationId)
        // After the uid, bind takes four positional callbacks: first-recharge dialog, audio call,
        // image message, video call, so their order matters.
        binding.imView.bind(
            targetUid,
            {
                FirstRechargeDialog.FACTORY.create("金币不足").showInTopActivity()
            },
            {
                // audioPermission code 1 opens the share dialog, 2 starts the call flow, and any
                // other value, including null, shows the gift tip with audioPopContext or an empty
                // tip.
                if (funcController?.popGuideInfo?.audioPermission == 1) {
                    showShareDialog()
                } else if (funcController?.popGuideInfo?.audioPermission == 2) {
                    // A non-empty user id from IMManager blocks a new call with a toast;
                    // return@bind leaves only this callback.
                    if (IMManager.getUserId().isNotEmpty()) {
                        Utils.showToastDefault("正在通话中，不可发起")
                        return@bind
                    }
                    // Microphone permission comes first; once granted, the phone-state request is
                    // made with a tip, and both callbacks passed to it start the audio call, so
                    // the call starts whichever one is invoked.
                    PermissionHelper.INSTANCE.requestRecordAudio(this, "语音通话需要您的麦克风权限", {
                        StatsReporter.audioPermissionRequested()
                        PermissionHelper.INSTANCE.requestPhoneStateWithTip(
                            this,
                            { startCall() },
                            { startCall() },
                            "星语申请通话状态权限，以保证外部手机通话或星语内语聊通话正常进行。"
                        )
                    }, null)
                } else {
                    // Falls back to an empty tip when no context text was sent.
                    if (funcController?.popGuideInfo?.audioPopContext.isNullOrEmpty()) {
                        showGiftTipDialog("")
                    } else {
                        funcController?.popGuideInfo?.audioPopContext?.let {
                            showGiftTipDialog(it)
                        }
                    }
                }
            },
            {
                // imageMsgPermission code 1 opens the share dialog, 2 shows the photo picker, and
                // any other value shows toastContext, which may be null.
                if (funcController?.popGuideInfo?.imageMsgPermission == 1) {
                    showShareDialog()
                } else if (funcController?.popGuideInfo?.imageMsgPermission == 2) {
                    showPickPhotoDialog()
                } else {
                    Utils.showToastDefault(funcController?.popGuideInfo?.toastContext)
                }
            },
            {
                // Same scheme as the audio callback, but using videoPermission, camera plus
                // microphone permission, startCall(true) and videoPopContext.
                if (funcController?.popGuideInfo?.videoPermission == 1) {
                    showShareDialog()
                } else if (funcController?.popGuideInfo?.videoPermission == 2) {
                    if (IMManager.getUserId().isNotEmpty()) {
                        Utils.showToastDefault("正在通话中，不可发起")
                        return@bind
                    }
                    PermissionHelper.requestCameraAndMic(this, null, {
                        StatsReporter.videoPermissionRequested()
                        PermissionHelper.INSTANCE.requestPhoneStateWithTip(
                            this,
                            { startCall(true) },
                            { startCall(true) },
                            "星语申请通话状态权限，以保证外部手机通话或星语内语聊通话正常进行。"
                        )

                    }, null)
                } else {
                    if (funcController?.popGuideInfo?.videoPopContext.isNullOrEmpty()) {
                        showGiftTipDialog("")
                    } else {
                        funcController?.popGuideInfo?.videoPopContext?.let {
                            showGiftTipDialog(it)
                        }
                    }
                }
            },
        )
        // The window is attached to the message view with the fragment manager before
        // contentCallback is set.
        val win: Window? = window
        win?.let {
            binding.imView.bindWindow(win, supportFragmentManager, 0)
            // Moves the invite panel and task dot up by the offset the message view reports; e.g.
            // an offset of 600 sets both translationY values to -600 pixels.
            binding.imView.contentCallback = {
                binding.invitePanel.translationY = -it
                binding.taskRedDot.translationY =  -it
            }
        }
        // Runs on every creation regardless of the profile request; the two responses may arrive
        // in either order.
        loadSocialFriendInfo()
    }

    /**
     * Confirmation dialog whose positive action blocks the target; showMoreOptionsDialog passes
     * the block_user_alert string as the text, and the target id is parsed with Integer.parseInt.
     */
    private fun showBlockUserAlert(blockUrl: String) {
        Utils.createNoticeDialog(
            this, getString(R.string.T7), blockUrl, null, 0,
            getString(R.string.I7), resources.getColor(R.color.colorRes3),
            { _ ->
                blockUser(Integer.parseInt(targetUid))
            }, true
        )
    }

    private fun loadSocialFriendInfo() {
        // System uids get no page info, so funcController stays null for them.
        if (IMManager.isSysUid(targetUid)) return
        val api =
            String.format(
                "v2/users/social/chat/page/info?toUid=%s",
                targetUid
            )
        RequestManager.sendJavaGetRequest(api, emptyMap(), this)
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(
                    statusCode: Int,
                    message: String?,
                    baseResp: BaseResp?
                ) {
                    // A non-zero status only toasts the server message; a zero status with a null
                    // parse result leaves the screen unchanged.
                    if (statusCode == 0) {
                        val socialFriendInfo =
                            baseResp?.data?.let {
                                JsonUtils.parseJson(
                                    it,
                                    FuncControllerBean::class.java
                                )
                            }
                        if (socialFriendInfo != null) {
                            // Stored before the views change, so callback clicks from now on read
                            // these permission codes.
                            funcController = socialFriendInfo
                            // The invite panel is visible only when popGuideInfo exists and
                            // inviteBtnPermission is 1.
                            if (socialFriendInfo.popGuideInfo != null
                                && socialFriendInfo.popGuideInfo!!.inviteBtnPermission == 1
                            ) {
                                binding.invitePanel.visibility = View.VISIBLE
                            } else {
                                binding.invitePanel.visibility = View.GONE
                            }
                            binding.imView.updateGuideTags(
                                socialFriendInfo.popGuideInfo,
                                socialFriendInfo.tagInfo
                            )
                            if (socialFriendInfo.socialFriendInfo != null) {
                                binding.socialLevelText.text =
                                    socialFriendInfo.socialFriendInfo?.level.toString()
                                // Tapping the relation animation opens relationUrl through
                                // SchemeRouter.
                                binding.socialLottie.setOnClickListener {
                                    startActivity(
                                        SchemeRouter.parseIntent(
                                            socialFriendInfo.socialFriendInfo?.relationUrl,
                                            this@ChatNewActivity
                                        )
                                    )
                                }
                                // Chooses a Lottie file and frame segment from scorePercentage: 0
                                // or null shows still frame 0, each quarter plays its own segment,
                                // and 100 shows still frame 449. For example, 40 falls in 26..50
                                // and plays frames 111 to 167; values outside 0..100 match no
                                // branch and keep the previous animation.
                                when (socialFriendInfo.socialFriendInfo?.scorePercentage) {
                                    0, null -> {
                                        binding.socialLottie.setAnimation(R.raw.rawResourceIdThree)
                                        binding.socialLottie.setMinAndMaxFrame(0, 0)
                                        binding.socialLottie.playAnimation()
                                    }

                                    in 1..25 -> {
                                        binding.socialLottie.setAnimation(R.raw.rawResourceIdThree)
                                        binding.socialLottie.setMinAndMaxFrame(
                                            27, 83
                                        )
                                        binding.socialLottie.playAnimation()
                                    }

                                    in 26..50 -> {
                                        binding.socialLottie.setAnimation(R.raw.rawResourceIdTwo)
                                        binding.socialLottie.setMinAndMaxFrame(
                                            111, 167
                                        )
                                        binding.socialLottie.playAnimation()
                                    }

                                    in 51..75 -> {
                                        binding.socialLottie.setAnimation(R.raw.rawResourceIdFour)
                                        binding.socialLottie.setMinAndMaxFrame(
                                            196, 251
                                        )
                                        binding.socialLottie.playAnimation()
                                    }

                                    in 76..99 -> {
                                        binding.socialLottie.setAnimation(R.raw.rawResourceIdFive)
                                        binding.socialLottie.setMinAndMaxFrame(
                                            279, 335
                                        )
                                        binding.socialLottie.playAnimation()
                                    }

                                    100 -> {
                                        binding.socialLottie.setAnimation(R.raw.rawResourceIdSix)
                                        binding.socialLottie.setMinAndMaxFrame(449, 449)
                                        binding.socialLottie.playAnimation()
                                    }

                                }
                            }
                            // Without cpInfo, the CP views are hidden, the seat view and title are
                            // shown, and the default background uses FIT_START; with cpInfo the
                            // visibility is reversed, chatBgImg is stretched with FIT_XY and the
                            // countdown starts.
                            if (socialFriendInfo.cpInfo == null) {
                                binding.cpAnimView.visibility = View.GONE
                                binding.partnerAvatar.visibility = View.GONE
                                binding.liveAnimView.visibility = View.GONE
                                binding.selfAvatar.visibility = View.GONE
                                binding.cpLevelText.visibility = View.GONE
                                binding.countDownText.visibility = View.GONE
                                binding.seatAnimView.visibility = View.VISIBLE
                                binding.chatBgImage.scaleType = ImageView.ScaleType.FIT_START
                                binding.chatBgImage.setImageResource(R.drawable.x3)
                                binding.titleBar.setTitleVisible(View.VISIBLE)
                            } else {
                                binding.cpAnimView.visibility = View.VISIBLE
                                binding.partnerAvatar.visibility = View.VISIBLE
                                binding.liveAnimView.visibility = View.VISIBLE
                                binding.selfAvatar.visibility = View.VISIBLE
                                binding.cpLevelText.visibility = View.VISIBLE
                                binding.countDownText.visibility = View.VISIBLE
                                binding.seatAnimView.visibility = View.GONE
                                binding.titleBar.setTitleVisible(View.GONE)
                                binding.cpLevelText.text = socialFriendInfo.cpInfo?.levelDesc
                                binding.chatBgImage.scaleType = ImageView.ScaleType.FIT_XY
                                val url = socialFriendInfo.cpInfo?.chatBgImg ?: ""
                                ImageUtils.loadImage(this@ChatNewActivity, url, binding.chatBgImage)
                                // countDownTime is an end time in epoch milliseconds, since
                                // startCountDown compares it with System.currentTimeMillis.
                                startCountDown(socialFriendInfo.cpInfo?.countDownTime)
                                // levelStyle 1 gives pink text and a looping animation; any other
                                // value gives grey text and an animation played once with repeat
                                // count 0.
                                if (socialFriendInfo.cpInfo?.levelStyle == 1) {
                                    binding.cpLevelText.setTextColor(Color.parseColor("#ff3f8e"))
                                    binding.cpAnimView.setAnimation(R.raw.rawResourceIdTen)
                                    binding.cpAnimView.setRepeatCount(Int.MAX_VALUE)
                                    binding.cpAnimView.playAnimation()
                                } else {
                                    binding.cpLevelText.setTextColor(Color.parseColor("#ABABAB"))
                                    binding.cpAnimView.setAnimation(R.raw.rawResourceIdEleven)
                                    binding.cpAnimView.setRepeatCount(0)
                                    binding.cpAnimView.playAnimation()
                                }
                            }
                            // The dot shows only when userTaskNum is non-zero, the cached user
                            // info exists with hadShowTaskInChatView false, and the target is not
                            // a system uid; null user info makes the comparison with false fail,
                            // so the dot stays hidden.
                            binding.taskRedDot.visibility = if (socialFriendInfo.userTaskNum != 0 &&
                                UserProfileManager.instance.getUserInfo()?.hadShowTaskInChatView == false &&
                                !IMManager.isSysUid(targetUid)
                            ) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }
                    } else {
                        Utils.showToastDefault(message)
                    }
                }
            })
    }

    private fun loadUserProfile() {

        // Fetches the target's profile; whatever the status, loadMessages(refreshAction) runs at
        // the end, so the message list loads even when the profile fails.
        val api = String.format("v2/users/profile/%s", targetUid)
        RequestManager.sendJavaGetRequest(api, emptyMap(), this)
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(
                    statusCode: Int,
                    message: String?,
                    baseResp: BaseResp?
                ) {
                    if (statusCode == 0) {
                        profileBean = MineProfileBean.from(baseResp?.data)
                        // Uses the IM user info cached for the target; when there is no entry, the
                        // OnShow update is skipped.
                        val userInfo =
                            IMManager.getUserInfoMap()[targetUid] as V2TIMUserFullInfo?
                        // "2": on a seat, "1": live, "0": neither
                        userInfo?.let {
                            // seatStatus is tested first, so a user with both seatStatus and
                            // liveStatus equal to 1 is stored as "2".
                            it.customInfo["OnShow"] = if (profileBean?.seatStatus == 1) {
                                "2".toByteArray()
                            } else if (profileBean?.liveStatus == 1) {
                                "1".toByteArray()
                            } else "0".toByteArray()
                        }

                        // The message view receives the raw profile data, or "" when the response
                        // has none.
                        binding.imView.buildProfileMessage(baseResp?.data ?: "")
                        profileBean?.let {
                            binding.titleBar.setTitle(it.nickname)
                            var avatar = it.avatar
                            ImageUtils.loadCircleImageFromView(
                                avatar,
                                binding.partnerAvatar
                            )
                            // The self avatar comes from the logged-in user in AppPrefs; the
                            // avatar variable is reused for it.
                            avatar = AppPrefs.getCurrentUser().avatar
                            ImageUtils.loadCircleImageFromView(
                                avatar,
                                binding.selfAvatar
                            )
                            // Seat takes precedence over live here as well. Each case sets both
                            // animations and one shared click handler on the title, seat and live
                            // views, which reports the entry and enters the room with the parsed
                            // target id.
                            if (it.seatStatus == 1) {
                                binding.seatAnimView.setAnimation(R.raw.rawResourceIdEight)
                                binding.seatAnimView.playAnimation()
                                binding.liveAnimView.setAnimation(R.raw.rawResourceIdSeven)
                                binding.liveAnimView.playAnimation()
                                val onClick = { _: View ->
                                    StatsReporter.audioRoomEntered()
                                    RoomEnterHelper.enterRoomWithUserFrom(
                                        this@ChatNewActivity,
                                        it.audioRoomId,
                                        6,
                                        StringUtils2.parseInt(targetUid)
                                    )
                                }
                                binding.titleBar.setTitleOnClickListener(onClick)
                                binding.seatAnimView.setOnClickListener(onClick)
                                binding.liveAnimView.setOnClickListener(onClick)
                            } else if (it.liveStatus == 1) {
                                // The live case enters roomId, while the seat case above enters
                                // audioRoomId.
                                binding.seatAnimView.setAnimation(R.raw.rawResourceIdNine)
                                binding.seatAnimView.playAnimation()
                                binding.liveAnimView.setAnimation(R.raw.rawResourceIdLive)
                                binding.liveAnimView.playAnimation()
                                val onClick = { _: View ->
                                    StatsReporter.liveRoomEntered()
                                    RoomEnterHelper.enterRoomWithUserFrom(
                                        this@ChatNewActivity,
                                        it.roomId,
                                        6,
                                        StringUtils2.parseInt(this@ChatNewActivity.targetUid)
                                    )
                                }
                                binding.titleBar.setTitleOnClickListener(onClick)
                                binding.seatAnimView.setOnClickListener(onClick)
                                binding.liveAnimView.setOnClickListener(onClick)
                            } else {
                                // Clears the title, seat and live click handlers when neither
                                // status is 1, so handlers set by an earlier response do not
                                // remain.
                                binding.titleBar.setTitleOnClickListener(null)
                                binding.seatAnimView.setOnClickListener(null)
                                binding.liveAnimView.setOnClickListener(null)
                            }

                        }

                    } else
                        Utils.showToastDefault(message)
                    // Runs for success and failure alike, passing refreshAction to be run after
                    // loading.
                    binding.imView.loadMessages(refreshAction)
                }
            })
    }

    private fun startCountDown(countdownTimeLong: Long?) {
        // Any running countdown is stopped first, so a null or past end time stops the ticking and
        // leaves the last shown text.
        countDownDisposable?.dispose()
        if (countdownTimeLong == null) return
        if(countdownTimeLong > System.currentTimeMillis()) {
            // Integer division drops the partial second; e.g. an end 90,500 ms ahead gives 90,
            // intervalRange emits 0 through 89 once a second starting at once, and duration -
            // aLong - 1 shows 89 down to 0.
            val duration: Long = (countdownTimeLong - System.currentTimeMillis()) / 1000
            val observable =
                io.reactivex.Observable.intervalRange(0, duration, 0, 1, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            // observeOn routes each tick to the main thread before the text view is updated.
            countDownDisposable = observable.subscribe { aLong -> binding.countDownText.text = TextFormatter2.formatSecondsLong(duration - aLong!! - 1) }

        }
    }

    override fun onClick(v: View) {
        // Rapid repeat clicks are dropped before the id is checked.
        if (Utils.isRapidClick()) return
        when (v.id) {
            R.id.Fa -> {
                showMoreOptionsDialog()
            }

            R.id.u1 -> {
                // Camera capture uses request code 444, which onActivityResult matches; the dialog
                // is dismissed right after the permission request is made, before its outcome.
                PermissionHelper.requestCameraAndStorage(
                    this,
                    { Utils.captureImage(this, 444) },
                    "发送图片信息需要摄像头，以及存储权限生成照片上传。"
                )
                pickPhotoDialog?.dismiss()
            }

            R.id.S1 -> {
                // Gallery picking uses request code 333, matched in onActivityResult.
                PermissionHelper.requestStorage(
                    this,
                    { Utils.pickImageFromGallery(this, 333) },
                    "发送图片信息需要读取照片文件上传。"
                )
                pickPhotoDialog?.dismiss()
            }

            R.id.K0 -> {
                pickPhotoDialog?.dismiss()
            }

            R.id.Ka -> {
                showShareDialog()
            }

            R.id.po -> {
                val intent = Intent(this, HtmlDisplaySingleTopActivity::class.java)
                intent.putExtra("displayTitle", false)
                // The CP space base URL replaces %s and the uid and tUid pairs follow; e.g. base
                // B, uid 5, target 9 gives "B?uid=5&tUid=9".
                intent.putExtra(
                    "url",
                    String.format(
                        "%s?uid=" + AppPrefs.getCurrentUser().uid + "&tUid=" + targetUid,
                        AppConfig.getCpSpaceInfoUrl()
                    )
                )
                startActivity(intent)
            }

            R.id.ea -> {
                // Marks the task hint as shown on the cached user info, so the task-dot condition
                // in loadSocialFriendInfo fails on later loads.
                val bean = UserProfileManager.instance.getUserInfo()
                bean?.let {
                    it.hadShowTaskInChatView = true
                }
                binding.taskRedDot.visibility = View.GONE
            }

            R.id.Do -> {
                HtmlDisplaySingleTopActivity.start2(this, AppConfig.getUserTaskCenterUrl())

            }
            else -> {}
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The "currentTag" key must match the one onCreate restores.
        outState.putString("currentTag", currentTag)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the current chat uid, stops the three looping-capable animations and the
        // countdown, then unregisters so no event reaches this destroyed activity.
        IMManager.setCurrentChatUid("");
        binding.cpAnimView.cancelAnimation()
        binding.liveAnimView.cancelAnimation()
        binding.seatAnimView.cancelAnimation()
        countDownDisposable?.dispose()
        EventBus.getDefault().unregister(this);
    }

    /**
     * Forwards what, obj and arg1 to refresh in that order, which is the order refresh reads
     * params[0] as the signal and params[1] as the result map.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            refresh(msg.what, msg.obj, msg.arg1)
        }
    }

    /**
     * Built on first use and kept for reuse; onClick dismisses it after each of its three buttons.
     */
    private var pickPhotoDialog: Dialog? = null

    private fun showPickPhotoDialog() {
        // The first call inflates the layout, sets the button texts, and shows the dialog full
        // width (-1), wrap height (-2) and anchored by gravity 80, which is Gravity.BOTTOM; later
        // calls only show it again.
        if (pickPhotoDialog == null) {
            val dialog = Dialog(this, R.style.f)
            val view =
                LayoutInflater.from(this).inflate(R.layout.card_dialog, null)
            val btnTakePhoto =
                view.findViewById<Button>(R.id.u1)!!
            btnTakePhoto.text = "拍照"
            val btnPickPhoto =
                view.findViewById<Button>(R.id.S1)!!
            btnPickPhoto.text = "从相册选择"
            val btnCancel =
                view.findViewById<Button>(R.id.K0)!!
            dialog.setContentView(view)
            dialog.window?.setLayout(-1, -2)
            dialog.window?.setGravity(80)
            dialog.window?.setWindowAnimations(R.style.d)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            // The buttons report to this activity's onClick, which handles ids u1, S1 and K0.
            btnTakePhoto.setOnClickListener(this)
            btnPickPhoto.setOnClickListener(this)
            btnCancel.setOnClickListener(this)
            pickPhotoDialog = dialog
        } else {
            pickPhotoDialog?.show()
        }
    }

    /**
     * The path is logged even when empty; only non-empty paths are sent.
     */
    fun sendImageMessage(path: String) {
        IMManager.logError("sendImgMsg filePath = $path")
        if (!TextUtils.isEmpty(path)) {
            binding.imView.sendImage(path)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gallery results (333) need data with a uri, else a toast is shown and nothing is sent.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == 333) {
                val uri = data.data
                if (uri == null) {
                    Utils.showToastById(R.string.X5)
                    return
                }
                val path = PhotoFiles.resolvePath(this, uri)
                sendImageMessage(path)
            }
        }
        // The camera result (444) is checked without requiring data and sends the photo path
        // stored in PhotoFiles.
        if (resultCode == RESULT_OK && requestCode == 444) {
            sendImageMessage(PhotoFiles.cameraPhotoPath)
        }
    }

    private fun reportUser(ruid: Int) {
        // When the enabled flag is 1 and the report URL is non-empty, the H5 report page opens
        // with uid, roomId 0 and isAnchor -1 appended with "&" if the URL already has "?"; e.g.
        // "R?a=1" becomes "R?a=1&uid=7&roomId=0&isAnchor=-1".
        val opid = AppConfig.queryInt("constants", "key", "h5.user.report.enabled", "value")
        val url = AppConfig.queryString("constants", "key", "h5.user.report", "value")
        if (opid == 1 && !TextUtils.isEmpty(url)) {
            var urlstr: String? = null
            if (!TextUtils.isEmpty(url)) {
                urlstr =
                    if (url!!.contains("?")) "$url&uid=$ruid&roomId=${0}&isAnchor=-1" else "$url?uid=$ruid&roomId=${0}&isAnchor=-1"
            } else {
                urlstr = "$url?uid=$ruid&roomId=${0}&isAnchor=-1"
            }
            val intent = Intent(this, HtmlDisplayActivity::class.java)
            intent.putExtra("url", urlstr)
            intent.putExtra("displayTitle", false)
            startActivity(intent)
        } else {
            // Otherwise a form request is posted with action 3, the target uid and 0 for flag and
            // roomid, and the returned "message" entry is toasted.
            val firstChoiceAction = 3
            val roomId = 0
            val params = RequestParams2()
            params.putInt("action", firstChoiceAction)
            params.putInt("uid", ruid)
            params.putInt("flag", roomId)
            params.putInt("roomid", roomId)
            val api = HttpRequestTask.lookupValue("serv_interact_shall.php", 0)
            val parser = ResponseParser(2)
            val task = HttpRequestTask(api, params, parser, this@ChatNewActivity)
            task.sendForm { request, result ->
                val data = result as HashMap<String, String>
                Utils.showToastDefault(data["message"])
            }
        }

    }

    private fun startCall(videoCall: Boolean = false) {
        val api: String

        // toUid is formatted from targetUid converted to Long.
        if (!videoCall)
            api =
                String.format("v2/social/audio/call?toUid=%d", targetUid.toLongOrNull())
        else
            api =
                String.format("v2/social/video/call?toUid=%d", targetUid.toLongOrNull())

        RequestManager.sendJavaPostRequest(api, emptyMap(), this)
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(
                    statusCode: Int,
                    message: String?,
                    baseResp: BaseResp?
                ) {
                    // Status -1680002 reports a call-start stat and opens the recharge dialog with
                    // the server message; other non-zero statuses toast the message, and 0 shows
                    // nothing.
                    if (statusCode == -1680002) {
                        if (videoCall)
                            StatsReporter.videoCallStarted()
                        else
                            StatsReporter.audioCallStarted()

                        FirstRechargeDialog.FACTORY.create(message).showInTopActivity()
                    } else if (statusCode != 0) {
                        Utils.showToastDefault(message)
                    }
                }
            })
    }

    /**
     * Queues RequestTask 10059 with the target as fuid and type 1; its result comes back through
     * handler into refresh, which handles signal 10059.
     */
    private fun blockUser(fuid: Int) {
        val data = HashMap<String, Any>()
        val type = 1
        data["fuid"] = fuid
        data["type"] = Integer.valueOf(type)
        val task = RequestTask(10059, data)
        addTask(task, this, handler)
    }

    override fun refresh(vararg params: Any?) {
        // Both loading indicators are hidden before the result is examined.
        Utils.hideLoadingDialog(this)
        LoadingDialogHelper.dismiss(this)
        val signal = params[0] as Int
        // A second parameter that is not a HashMap skips all handling after the dialogs close.
        val data = params[1] as? HashMap<*, *>
        data?.let {
            val status = data[ApiConstants.statusCodeKey] as Int
            val message = data[ApiConstants.messageKey] as String?
            when (signal) {
                // Signal 10059 is the block request from blockUser; success shows a fixed string,
                // failure shows the server message.
                10059 -> if (status == ApiConstants.resultSuccess) {
                    Utils.showToastResId(this, R.string.N0)
                } else {
                    Utils.showToast(this, message)
                }
                else -> {

                }
            }
        }
    }

    private fun showShareDialog() {
        // Builds the share URL the same way as the CP space page: base URL for %s, then uid and
        // tUid.
        val uid = AppPrefs.getCurrentUser().uid
        val url = String.format(
            "%s?uid=" + uid + "&tUid=" + targetUid,
            AppConfig.getCpGuidePopUrl()
        )
        WebDialogFragment.newInstance(url, true).showDialog(supportFragmentManager)
    }

    private fun showGiftTipDialog(tip: String) {
        // The callback receives a boolean; only when it is false does the message view hide the
        // keyboard and show the gift panel.
        Utils.createNoticeDialog(this, "提示", tip, "送礼物", androidx.core.content.ContextCompat.getColor(this, R.color.colorRes52), "文字聊天", androidx.core.content.ContextCompat.getColor(this, R.color.colorRes48), { yes ->
            if(!yes) {
                binding.imView.hideKeyboardAndShowGift()
            }
        }, true)
    }

    private fun showMoreOptionsDialog() {
        // Report and block dismiss the dialog after acting; the profile entry opens
        // PersonInfoActivity with the parsed target id without dismissing; the last entry only
        // dismisses.
        val builder = DialogBuilder()
        val defaultDialogView =
            LayoutInflater.from(this).inflate(R.layout.layoutId2131558554, null)
                .also {
                    val viewRoot = it.findViewById<TextView>(R.id.gK)!!
                    val viewReport = it.findViewById<TextView>(R.id.jK)!!
                    viewReport.setOnClickListener {
                        reportUser(Integer.parseInt(targetUid))
                        builder.dismissDialog()
                    }
                    viewRoot.setOnClickListener {
                        val blockHint = getString(R.string.block_user_alert)
                        showBlockUserAlert(blockHint)
                        builder.dismissDialog()
                    }
                    it.findViewById<TextView>(R.id.iK)!!.setOnClickListener {
                        val intent = Intent();
                        intent.setClass(this, PersonInfoActivity::class.java)
                        val bundle = Bundle();
                        bundle.putInt("uid", Integer.parseInt(targetUid));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    it.findViewById<TextView>(R.id.hK)!!.setOnClickListener { builder.dismissDialog() }


                }
        builder.showPositionedDialog(
            this,
            defaultDialogView,
            1.0f,
            Gravity.CENTER,
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            R.style.c
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch is offered to the message view with the focused view before normal dispatch,
        // and the normal dispatch result is returned unchanged.
        binding.imView.handleTouchOutside(ev, currentFocus)
        return super.dispatchTouchEvent(ev)
    }

}
