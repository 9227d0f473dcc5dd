/*
 * Receives instant-messaging callbacks and turns custom message payloads into app actions:
 * dialogs, toasts, event-bus posts, voice-chat ringing and call screens, or a new-message
 * vibration and sound. onRecvNewMessage and onRecvMessageModified parse each message with
 * MsgParser. They then branch on the parsed object or the message type. Hidden command messages go
 * to handleInvisibleMsg, and call invites go to showVoiceChatInvite. Call state changes go to
 * processVoiceChatCcd. Call state lives in IMManager's user id, base url and unread limit. An
 * invite sets them, and the end-of-call types clear them. A new invite is ignored while the user
 * id is still set.
 */
package app.im.handler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Vibrator
import android.provider.Settings
import android.text.TextUtils
import com.talrivan.live.R
import com.alsania.eventbus.GameBountyMatchEvent
import com.alsania.im.bean.CustomerMsgBean
import com.alsania.im.bean.InvisibleMsgBean
import com.alsania.im.bean.MsgParser
import com.alsania.im.bean.TaskBean
import com.alsania.im.bean.TaskFinishBean
import com.alsania.im.bean.VoiceChatCCDBean
import com.alsania.im.bean.VoiceChatInfoBean
import com.alsania.ui.BaseActivity
import com.alsania.ui.ShowSelfApp
import com.alsania.ui.activity.GameBountyPKActivity
import com.alsania.utils.Utils
import com.alsania.voicechat.VoiceChatFloatWindow
import com.alsania.voicechat.VoiceChatFullScreenActivity
import com.alsania.voicechat.VoiceChatService
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageExtension
import com.tencent.imsdk.v2.V2TIMMessageReactionChangeInfo
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import app.dialog.ImageDialog
import app.dialog.MoneyDialog
import app.dialog.TaskFinishDialog
import app.dialog.TaskListDialog
import app.dialog.TicketDialog
import app.dialog.ToggleDialog
import app.im.IMManager
import gift.msg.CountHolder
import gift.msg.MsgSlot
import org.json.JSONArray
import org.json.JSONObject
import androidx.core.content.ContextCompat
import roomdialog.GiftDialogFragment
import roomdialog.TipDialog
import app.userprofile.UserProfileManager
import app.util.JsonUtils
import app.util.SchemeRouter
import app.util.SettingsStore
import app.voicechat2.VoiceChatEvent
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class IMMessageListener : V2TIMAdvancedMsgListener() {

    /**
     * Set while a ringtone is playing, so overlapping playRingtone calls start only one player.
     * Cleared when playback completes or player setup throws.
     */
    var ringing = false

    companion object {

        /**
         * Chooses id when the left button was pressed and url otherwise, then asks SchemeRouter
         * for an Intent. Nothing is started when it returns null.
         */
        fun openClickUrl(id: String, url: String, context: Activity, isLeftBtn: Boolean) {
            val bizIdOrUrl = if (isLeftBtn) id else url

            val intent = SchemeRouter.parseIntent(bizIdOrUrl, context)
            intent?.let { context.startActivity(intent) }
        }
    }

    /**
     * Acts on a hidden command message by its subType, from 1100 to 1117. A null bean or an
     * unlisted subType does nothing. Most branches show a dialog on the top activity or post an
     * event. Content is free text, a number string or JSON, depending on the subType.
     */
    fun handleInvisibleMsg(invisibleMsgBean: InvisibleMsgBean?) {
        if (invisibleMsgBean == null) return
        when (invisibleMsgBean.subType) {
            1100 -> {
                invisibleMsgBean.content?.let {
                    TipDialog.newInstance(it).showDialog()
                }
                // Shows the tip first, then posts voice-chat event code 100 with empty content and
                // zero time.
                EventBus.getDefault().post(VoiceChatEvent(100, false, System.currentTimeMillis(), "", 0))
            }

            1101 -> {
                IMManager.fetchConversationList()
            }

            1102 -> {
                EventBus.getDefault().post(CountHolder(1))
            }

            1103 -> {
                // Codes 98 (here) and 99 (for 1104) pass the message's content and time through to
                // subscribers. Missing content becomes an empty string.
                EventBus.getDefault().post(
                    VoiceChatEvent(98, false, System.currentTimeMillis(), invisibleMsgBean.content ?: "", invisibleMsgBean.time)
                )
            }

            1104 -> {
                EventBus.getDefault().post(
                    VoiceChatEvent(99, false, System.currentTimeMillis(), invisibleMsgBean.content ?: "", invisibleMsgBean.time)
                )
            }

            1105 -> {
                UserProfileManager.requestProfile()
            }

            1106 -> {
                Utils.showToastDefault(invisibleMsgBean.content)
            }
            1107 -> {
                // A countdown of 0 opens the gift dialog straight away. Content defaults to "0"
                // when missing.
                GiftDialogFragment.FACTORY.newInstance(
                    0,
                    invisibleMsgBean.content ?: "0"
                ).showOnTopActivity()
            }

            1108 -> {
                // The message time and the current time are both in seconds. For example, a time
                // 30 s in the future gives 30, and the dialog counts down from it. A time already
                // passed gives 0 or less, and nothing is shown.
                val countdownTime = invisibleMsgBean.time - System.currentTimeMillis() / 1000
                if (countdownTime > 0) {
                    GiftDialogFragment.FACTORY.newInstance(
                        countdownTime,
                        invisibleMsgBean.content ?: "0"
                    ).showOnTopActivity()
                }
            }

            1109 -> {
                // Content must be a JSON array of task objects. Each element is converted back to
                // text and mapped to TaskBean with Gson.
                val list = ArrayList<TaskBean>()
                val array = JSONArray(invisibleMsgBean.content)
                for (i in 0 until array.length()) {
                    list.add(
                        ShowSelfApp.gson.fromJson(
                            array[i].toString(),
                            TaskBean::class.java
                        )
                    )
                }
                // An empty array shows no dialog.
                if (list.size > 0) {
                    (TaskListDialog.Companion as TaskListDialog.Companion).newInstance(list).showInTopActivity()
                }
            }

            1110 -> {
                invisibleMsgBean.content?.let {
                    // Content that does not parse as TaskFinishBean is skipped without showing
                    // anything.
                    val bean = JsonUtils.parseJson(it, TaskFinishBean::class.java)
                    if (bean != null) {
                        (TaskFinishDialog.Companion as TaskFinishDialog.Companion).newInstance(bean).showInTopActivity()
                    }
                }

            }

            1111 -> {
                // optString returns an empty string for any missing key, so absent fields give
                // blank titles, texts or urls instead of throwing. Missing content is parsed as an
                // empty object.
                val jsonObject = JSONObject(invisibleMsgBean.content ?: "{}")

                val title = jsonObject.optString("title")
                val message = jsonObject.optString("message")
                val rightClickUrl = jsonObject.optString("rightClickUrl")
                val leftClickUrl = jsonObject.optString("leftClickUrl")
                val rightButtonText = jsonObject.optString("rightButtonText")
                val leftButtonText = jsonObject.optString("leftButtonText")
                // With no activity in front, the notice is dropped.
                val topActivity = BaseActivity.getTopActivity() ?: return
                Utils.createNoticeDialog(BaseActivity.getTopActivity(), title, message,
                    leftButtonText,
                    ContextCompat.getColor(topActivity, R.color.noticeDialogLeftText),
                    rightButtonText, ContextCompat.getColor(topActivity, R.color.noticeDialogRightText),
                    { isLeftBtn ->
                        openClickUrl(
                            rightClickUrl,
                            leftClickUrl,
                            topActivity,
                            isLeftBtn
                        )
                    }, true
                )
            }

            // 1112 and 1113 open the same toggle dialog, with true and false respectively.
            1112 -> {
                (ToggleDialog.Companion as ToggleDialog.Companion).newInstance(true).showInTopActivity()
            }

            1113 -> {
                (ToggleDialog.Companion as ToggleDialog.Companion).newInstance(false).showInTopActivity()
            }

            1114 -> {
                (MoneyDialog.Companion as MoneyDialog.Companion).newInstance(invisibleMsgBean.content ?: "").showInTopActivity()
            }

            1115 -> {
                (ImageDialog.Companion as ImageDialog.Companion).newInstance(invisibleMsgBean.content ?: "").showInTopActivity()
            }

            1116 -> {
                (TicketDialog.Companion as TicketDialog.Companion).newInstance(invisibleMsgBean.content ?: "0").showInTopActivity()
            }

            1117 -> {
                // The top activity is needed both to test whether the PK screen is already open
                // and to launch it.
                val topActivity = BaseActivity.getTopActivity() ?: return
                invisibleMsgBean.content?.let {
                    JsonUtils.parseJson(it, GameBountyMatchEvent::class.java)?.let {
                        // Type 1 is honoured only until expireDateline, compared in seconds. For
                        // example, a deadline 5 s ago is dropped. Type 2 has no deadline check.
                        // Other types are ignored.
                        if (it.type == 1) {
                            if (Calendar.getInstance().timeInMillis / 1000 <= it.expireDateline) {
                                // When the PK screen is already in front, the bean is posted to it
                                // instead of opening a second screen.
                                if (topActivity is GameBountyPKActivity) {
                                    EventBus.getDefault().post(it)
                                } else {
                                    val intent =
                                        Intent(topActivity, GameBountyPKActivity::class.java)
                                    intent.putExtra("gamePkBean", it)
                                    topActivity.startActivity(intent)
                                }
                            }
                        } else if (it.type == 2) {
                            if (topActivity is GameBountyPKActivity) {
                                EventBus.getDefault().post(it)
                            } else {
                                val intent =
                                    Intent(topActivity, GameBountyPKActivity::class.java)
                                intent.putExtra("gamePkBean", it)
                                topActivity.startActivity(intent)
                            }
                        }
                    }

                }


            }

        }
    }

    /**
     * Reacts to a call-state message whose parsed ccd object is a VoiceChatCCDBean, and returns
     * silently otherwise. The 10xx and 12xx codes are handled in pairs with the same behaviour.
     * Ending codes (1001 to 1003, 1005 and their 12xx pairs) clear the IMManager user id and base
     * url, which allows the next invite in showVoiceChatInvite.
     */
    fun processVoiceChatCcd(msgParser: MsgParser, v2TIMMessage: V2TIMMessage, isMsgModified: Boolean) {
        val any = msgParser.ccdObj as? VoiceChatCCDBean ?: return
        // Types 1001 to 1003 always toast. Types 1201 to 1203 toast only when both texts are
        // present. For example, a 1202 with an empty toContent shows nothing.
        val isCheckContent =
            if ((any.type in 1001..1003) ||
                (any.type in 1201..1203 &&
                        !(TextUtils.isEmpty(any.data?.fromContent) || TextUtils.isEmpty(any.data?.toContent)))
            ) {
                true
            } else {
                false
            }

        if (isCheckContent) {
            // The sender sees fromContent and the receiver sees toContent.
            if (v2TIMMessage.isSelf) {
                Utils.showToastDefault(any.data?.fromContent)
            } else {
                Utils.showToastDefault(any.data?.toContent)
            }
        }

        val imManager = IMManager

        when (any.type) {
            // Clears the call markers only. No event is posted and the ring is not stopped.
            1001, 1201 -> {
                imManager.setUserId("")
                imManager.setBaseUrl("")
            }

            1002, 1202 -> {
                // Event code 1 carries whether this side sent the message.
                EventBus.getDefault().post(VoiceChatEvent(1, v2TIMMessage.isSelf, System.currentTimeMillis(), "", 0))

                imManager.setUserId("")
                imManager.setBaseUrl("")

                (VoiceChatFloatWindow.Companion as VoiceChatFloatWindow.Companion).stopRing()
                imManager.logError("processVoiceChat: 1002, 1202 stopRinging")
            }

            1003, 1203 -> {
                EventBus.getDefault().post(VoiceChatEvent(3, v2TIMMessage.isSelf, System.currentTimeMillis(), "", 0))
                imManager.setUserId("")
                imManager.setBaseUrl("")

                (VoiceChatFloatWindow.Companion as VoiceChatFloatWindow.Companion).stopRing()
                imManager.logError("processVoiceChat: 1003, 1203 stopRinging")
            }

            // The call is connected. Ringing stops and the unread limit records stage 1004. The
            // start time from the message is saved as the last sync time and sent with event 4,
            // falling back to the current time when the data has none. The user id is kept, so
            // further invites stay blocked during the call.
            1004, 1204 -> {
                (VoiceChatFloatWindow.Companion as VoiceChatFloatWindow.Companion).stopRing()

                imManager.logError("processVoiceChat: 1004, 1204 stopRinging")
                imManager.setUnreadLimit(1004)
                val startTimeStamp = any.data?.startTimeStamp ?: System.currentTimeMillis()
                imManager.setLastSyncTime(startTimeStamp)

                EventBus.getDefault().post(VoiceChatEvent(4, false, startTimeStamp, "", 0))
            }

            // The call is finished. Ringing stops, event 5 is posted, the markers are cleared and
            // the unread limit goes back to 0.
            1005, 1205 -> {
                (VoiceChatFloatWindow.Companion as VoiceChatFloatWindow.Companion).stopRing()

                imManager.logError("processVoiceChat: 1005, 1205 stopRinging")
                EventBus.getDefault().post(VoiceChatEvent(5, false, System.currentTimeMillis(), "", 0))

                imManager.setUserId("")
                imManager.setBaseUrl("")

                imManager.setUnreadLimit(0)
            }
        }
    }

    /**
     * Both push fields are cleared before delegating. Otherwise the pending 502 push check in
     * showVoiceChatInvite would make it return without showing the invite.
     */
    fun processVoiceChatFromPush(bean: VoiceChatInfoBean?, isSelf: Boolean, tUid: String, isImAudio: Boolean) {
        ShowSelfApp.lastPushExt = ""
        // 清空保存的push消息，表示该消息已处理
        ShowSelfApp.pushMessage = null
        IMManager.logError("processVoiceChatFromPush,由IMOfflineProcessor处理这个语音通话")
        showVoiceChatInvite(bean, isSelf, tUid, isImAudio)
    }

    /**
     * Shows an incoming or outgoing call invite once per session. It does nothing if a 502 push is
     * still pending, if an earlier invite's user id is still set, if there is no home activity or
     * if the bean is null. Otherwise it records the peer and biz id, sets the unread limit to 1000
     * and starts ringing before opening any call UI.
     */
    fun showVoiceChatInvite(bean: VoiceChatInfoBean?, isSelf: Boolean, uid: String, isImAudio: Boolean) {

        val pushMessage: CustomerMsgBean? = ShowSelfApp.pushMessage
        if (pushMessage != null) {
            if (pushMessage.type == 502) {
                IMManager.logError("onRecvNewMessage相同的消息,则忽略,由IMOfflineProcessor处理这个语音通话")
                return
            }
        }

        val imManager = IMManager
        if (imManager.getUserId().isNotEmpty()) {
            return
        }

        val homeActivity = BaseActivity.getHomeActivity() ?: return

        if (bean != null) {
            imManager.setEnable(isImAudio)

            imManager.setUserId(uid)
            imManager.setBaseUrl(bean.bizId.toString())

            imManager.setUnreadLimit(1000)

            (VoiceChatFloatWindow.Companion as VoiceChatFloatWindow.Companion).playRing(homeActivity)

            // The sender's side shows the callee's info. With overlay permission it runs the
            // floating call window through VoiceChatService, with command 6. Without it, it opens
            // the full-screen call activity. The receiver's side starts the float window with the
            // caller's info.
            if (isSelf) {
                val userInfo = bean.toUserInfo
                if (userInfo != null) {
                    if (Settings.canDrawOverlays(homeActivity)) {
                        //启动系统级小窗
                        if (Build.VERSION.SDK_INT >= 26) {
                            // API 26 及以上以前台服务方式启动
                            val intent = Intent(homeActivity, VoiceChatService::class.java)
                            intent.putExtra("commandType", 6)
                            intent.putExtra("VoiceChatUserInfoBean", userInfo)
                            intent.putExtra("isSelf", isSelf)
                            intent.putExtra("isAudio", isImAudio)
                            // From API 26 the service must be started as a foreground service.
                            homeActivity.startForegroundService(intent)
                        } else {
                            val intent = Intent(homeActivity, VoiceChatService::class.java)
                            intent.putExtra("commandType", 6)
                            intent.putExtra("VoiceChatUserInfoBean", userInfo)
                            intent.putExtra("isSelf", isSelf)
                            intent.putExtra("isAudio", isImAudio)
                            homeActivity.startService(intent)
                        }
                    } else {
                        val intent = Intent(homeActivity, VoiceChatFullScreenActivity::class.java)
                        intent.putExtra("VoiceChatUserInfoBean", userInfo)
                        intent.putExtra("isSelf", isSelf)
                        intent.putExtra("isAudio", isImAudio)
                        homeActivity.startActivity(intent)
                    }
                }
            } else {
                val fromUserInfo = bean.fromUserInfo
                if (fromUserInfo != null) {
                    // Falls back to the home activity when no BaseActivity is on top.
                    val context = BaseActivity.getTopBaseActivity() ?: BaseActivity.getHomeActivity()

                    (VoiceChatFloatWindow.Companion as VoiceChatFloatWindow.Companion).start(
                        context, fromUserInfo, false, isImAudio
                    )
                }
            }
        }
    }

    /**
     * Plays the new-message sound once, with no looping. MediaPlayer.create returns null when it
     * cannot create a player. The resulting exception is caught, and the flag is cleared, so a
     * later call can try again.
     */
    fun playRingtone() {
        if (ringing) {
            return
        }

        ringing = true
        try {
            val mediaPlayer = MediaPlayer.create(
                BaseActivity.getTopActivity(),
                R.raw.newMessageRing
            )
            // The player releases itself when the sound finishes, and that is the only place it is
            // freed.
            mediaPlayer.setOnCompletionListener {
                ringing = false
                it.release()
            }
            mediaPlayer.isLooping = false
            mediaPlayer.seekTo(0)
            mediaPlayer.start()
        } catch (e: Exception) {
            ringing = false
            e.printStackTrace()
        }
    }

    /**
     * Each of the two user settings is checked on its own, so vibration and sound can both fire,
     * either one alone, or neither.
     */
    fun alertUser() {
        val settings = SettingsStore.getInstance()
        if (settings.isNewMsgVibration) {
            vibrate()
        }
        if (settings.isNewMsgRing) {
            playRingtone()
        }
    }

    /**
     * Vibrates for 500 ms only when an activity is in front.
     */
    fun vibrate() {
        if (BaseActivity.getTopActivity() == null) {
            return
        }
        val vib = ShowSelfApp.getAppContext()
            .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vib.vibrate(500L)
    }

    override fun onRecvC2CReadReceipt(receiptList: MutableList<V2TIMMessageReceipt>?) {
        super.onRecvC2CReadReceipt(receiptList)

        IMManager.logError("onRecvC2CReadReceipt: receiptList = $receiptList")
    }

    override fun onRecvMessageExtensionsChanged(msgID: String?, extensions: MutableList<V2TIMMessageExtension>?) {
        super.onRecvMessageExtensionsChanged(msgID, extensions)
        IMManager.logError("onRecvMessageExtensionsChanged: msgID = $msgID, extensions = $extensions")
    }

    override fun onRecvMessageExtensionsDeleted(msgID: String?, keys: MutableList<String>?) {
        super.onRecvMessageExtensionsDeleted(msgID, keys)
        IMManager.logError("onRecvMessageExtensionsDeleted: msgID = $msgID, extensionKeys = $keys")
    }

    /**
     * Edited messages from the open chat's partner or from the logged-in user go to the chat view
     * as slot 5. Types 502 and 503 are then treated as call-state updates. The third argument is
     * true for 502 and false for 503.
     */
    override fun onRecvMessageModified(msg: V2TIMMessage) {
        super.onRecvMessageModified(msg)
        val msgParser = MsgParser.parse(msg)
        if (msg.sender == IMManager.getCurrentChatUid()
            || msg.sender == IMManager.getLoginUserID()
        ) {
            EventBus.getDefault().post(MsgSlot(5, msgParser))
        }

        if (msgParser.msgType == 502) {
            processVoiceChatCcd(msgParser, msg, true)
        }

        if (msgParser.msgType == 503) {
            processVoiceChatCcd(msgParser, msg, false)
        }

        IMManager.logError("onRecvMessageModified: msg = $msg")
    }

    override fun onRecvMessageReactionsChanged(changeInfos: MutableList<V2TIMMessageReactionChangeInfo>?) {
        super.onRecvMessageReactionsChanged(changeInfos)
        IMManager.logError("onRecvMessageReactionsChanged: changeInfos = $changeInfos")
    }

    override fun onRecvMessageReadReceipts(receiptList: MutableList<V2TIMMessageReceipt>?) {
        super.onRecvMessageReadReceipts(receiptList)
        IMManager.logError("onRecvMessageReadReceipts: receiptList = $receiptList")
    }

    override fun onRecvMessageRevoked(msgID: String?, operateUser: V2TIMUserFullInfo?, reason: String?) {
        super.onRecvMessageRevoked(msgID, operateUser, reason)
        IMManager.logError("onRecvMessageRevoked: msgID = $msgID, operateUser = $operateUser, reason = $reason")
    }

    /**
     * Messages from the open chat's partner or from the user are marked read and sent to the chat
     * view as slot 1. Hidden commands and call invites are then acted on only while fresh. Any
     * other message triggers the vibration and sound alert.
     */
    override fun onRecvNewMessage(msg: V2TIMMessage) {
        super<V2TIMAdvancedMsgListener>.onRecvNewMessage(msg)
        val msgParser = MsgParser.parse(msg)
        val imManager = IMManager

        if (msg.sender == imManager.getCurrentChatUid() || msg.sender == imManager.getLoginUserID()
        ) {
            imManager.markMessageAsRead(msg)
            EventBus.getDefault().post(MsgSlot(1, msgParser))
        }
        val any = msgParser.obj
        if (any is InvisibleMsgBean) {
            val msgCreateTime = msg.timestamp
            // The SDK timestamp is in seconds, so the current time is divided down to match. A
            // command sent 61 s ago is dropped, and one sent 60 s ago is still handled.
            val currentTimestamp = System.currentTimeMillis() / 1000

            if (currentTimestamp - msgCreateTime > 60) {
                return
            }

            // Only type 504 runs hidden commands, even when the parsed object is an
            // InvisibleMsgBean.
            if (msgParser.msgType == 504) {
                handleInvisibleMsg(msgParser.obj as? InvisibleMsgBean)
            }
        } else if (any is VoiceChatInfoBean) {
            val msgCreateTime = msg.timestamp
            val currentTimestamp = System.currentTimeMillis() / 1000
            // Call invites have a tighter window. One sent 11 s ago is dropped, so stale invites
            // do not ring.
            if (currentTimestamp - msgCreateTime > 10) {
                return
            }

            // Type 502 opens the invite with the audio flag true, and 503 opens it with false.
            // Both use the message's userID as the peer.
            if (msgParser.msgType == 502) {
                val bean = msgParser.obj as? VoiceChatInfoBean
                showVoiceChatInvite(bean, msg.isSelf, msg.userID, true)
            } else if (msgParser.msgType == 503) {
                val bean = msgParser.obj as? VoiceChatInfoBean
                showVoiceChatInvite(bean, msg.isSelf, msg.userID, false)
            }
        } else {
            alertUser()
        }

        IMManager.logError("onRecvNewMessage: msgType = ${msgParser.msgType}, msg = $msg")
    }

    override fun onRecvMessageRevoked(msgID: String?) {
        super.onRecvMessageRevoked(msgID)
        IMManager.logError("onRecvMessageRevoked: msgID = $msgID")
    }
}
