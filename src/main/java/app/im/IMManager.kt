package app.im

import android.content.Context
import android.content.Intent
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import app.AppConfig
import app.im.handler.ConversationListener
import app.im.handler.FriendshipListener
import app.im.handler.IMMessageListener
import app.im.handler.SdkListener
import app.util.AppPrefs
import app.util.GiftUtils
import app.util.JsonUtils
import com.alsania.chatroom.ChatRoomActivity
import com.alsania.im.bean.ConversationParser
import com.alsania.im.bean.MsgParser
import com.alsania.im.bean.RelationBean
import com.alsania.im.bean.SendMsgBean
import com.alsania.im.bean.VoiceChatInfoBean
import com.alsania.im.bean.WarningMsgBean
import com.alsania.ui.BaseActivity
import com.alsania.ui.ShowSelfApp
import com.alsania.ui.show.PullStreamActivity
import com.alsania.utils.Utils
import com.alsania.voicechat.VoiceChatFullScreenActivity
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationOperationResult
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMUserInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.push.TIMPushManager
import com.tencent.qcloud.tim.push.interfaces.TIMPushCallback
import gift.msg.MsgSlot
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import phone.CallStateListener
import phone.NameHolder
import java.util.Collections

object IMManager {

    private var userId = ""
    private var showLog = false
    private val friendsListener = SdkListener()
    private val messageListener = FriendshipListener()
    private val conversationListener = ConversationListener()
    private val voiceChatListener = IMMessageListener()
    private var sysUidList = AppConfig.getSocialChatSystemUserList2()
    private var noShowWelcomeMsgList = AppConfig.getNoShowChatMsgUids()
    private var conversationList = mutableListOf<ConversationParser>()
    private var userInfoMap = hashMapOf<String, V2TIMUserInfo>()
    private var mRelationBean = RelationBean()
    private var appCommonUnReadCount = 0
    // Tencent IM SDKAppID placeholder
    private var sdkAppID = 0
    @JvmField
    var userSign = ""
    private var isEnable = true
    private var baseUrl = ""
    private var currentChatUid = ""
    private var lastSyncTime = 0L
    private var limit: Int = 0
    private var phoneStateListener: CallStateListener? = null

    /**
     * 待打开全屏语音界面的信息
     */
    private var showInfo: VoiceChatInfoBean.Inner? = null
    private var callFlag: Boolean? = null
    private var isAudio: Boolean? = null
    private var autoReceive: Boolean = false

    init {
        EventBus.getDefault().register(this)
    }

    fun setSysUidList(sysUidList: Array<String>?) {
        this.sysUidList = sysUidList
    }

    fun getBaseUrl(): String {
        return baseUrl
    }

    fun setBaseUrl(baseUrl: String) {
        this.baseUrl = baseUrl
    }

    fun getSysUidList() = sysUidList

    /**
     * 返回第一个非系统会话的下标，没有则返回0
     */
    fun getFirstNonSysIndex(): Int {
        conversationList.forEachIndexed { index, parser ->
            if (!sysUidList.contains(parser.conversation.userID)) {
                return index
            }
        }
        return 0
    }

    fun addConversations(addList: List<V2TIMConversation>) {
        val parsedConversations: MutableList<ConversationParser> = mutableListOf()
        addList.forEach {
            val conversationParser = ConversationParser(it)
            parsedConversations.add(conversationParser)
        }
        conversationList.addAll(parsedConversations)
        sortConversations(conversationList)
        val userIDList = addList.map {
            it.userID
        }
        fetchFriendInfo(userIDList.toMutableList())
    }

    fun updateConversations(changedList: List<V2TIMConversation>) {
        val updatedConversations: MutableList<ConversationParser> = mutableListOf()
        changedList.forEach {
            val conversationParser = ConversationParser(it)
            updatedConversations.add(conversationParser)
        }
        updatedConversations.forEach {
            val oldConversation = conversationList.find { old->
                old.conversation.conversationID == it.conversation.conversationID
            }
            if (oldConversation != null) {
                it.parse()
                Collections.replaceAll(conversationList, oldConversation, it)
            }
        }
        sortConversations(conversationList)
        notifyUnreadChanged()
    }

    fun removeConversations(deleteList: List<String>) {
        conversationList.removeAll {
            deleteList.contains(it.conversation.conversationID)
        }
        notifyUnreadChanged()
    }

    @JvmStatic
    fun getConversationListener() = conversationListener

    @JvmStatic
    fun getMessageListener() = messageListener

    @JvmStatic
    fun getVoiceChatListener() = voiceChatListener

    fun getLoginUserID(): String? {
        return V2TIMManager.getInstance().loginUser
    }

    fun getRelationInfo(): RelationBean {
        return mRelationBean
    }

    fun setRelationInfo(relationBean: RelationBean) {
        mRelationBean = relationBean
    }

    @JvmStatic
    fun setAppCommonUnReadCount(count: Int) {
        appCommonUnReadCount = count
    }

    @JvmStatic
    fun getAppCommonUnReadCount() = appCommonUnReadCount

    fun getUnreadLimit(): Int {
        return limit
    }

    fun setUnreadLimit(limit: Int) {
        this.limit = limit
    }

    fun getLastSyncTime() = lastSyncTime

    fun getUserId() = userId

    fun setEnable(enable: Boolean) {
        isEnable = enable
    }

    fun isEnable() = isEnable

    fun getNoShowWelcomeMsgList() = noShowWelcomeMsgList

    fun setNoShowWelcomeMsgList(list: Array<String>?) {
        this.noShowWelcomeMsgList = list
    }

    fun setLastSyncTime(lastSyncTime: Long) {
        this.lastSyncTime = lastSyncTime
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSomeActivityDestroy(event: NameHolder) {
        if (event.name == "PullStreamActivity" || event.name == "ChatRoomActivity") {
            if (showInfo != null) {
                //用首页打开全屏语音界面
                val homeActivity = BaseActivity.getHomeActivity()
                if (homeActivity != null && !homeActivity.isFinishing) {
                    val intent = Intent(homeActivity, VoiceChatFullScreenActivity::class.java)
                    intent.putExtra("VoiceChatUserInfoBean", showInfo)
                    intent.putExtra("AutoReceive", autoReceive)
                    intent.putExtra("isAudio", isAudio)
                    homeActivity.startActivity(intent)
                }
            }
            showInfo = null
            autoReceive = false
            callFlag = null
            isAudio = null
        }
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun initPhoneListener(context: Context) {
        if (phoneStateListener == null) {
            phoneStateListener = CallStateListener()
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        }
    }

    fun initSdk() {
        val config = V2TIMSDKConfig()
        config.logLevel = V2TIMSDKConfig.V2TIM_LOG_ERROR
        V2TIMManager.getInstance().addIMSDKListener(friendsListener)
        V2TIMManager.getInstance().initSDK(ShowSelfApp.getInstance2().getApplicationContext(), sdkAppID, config)
    }

    fun setPendingVoiceChat(showInfo: VoiceChatInfoBean.Inner?, calling: Boolean, isAudio: Boolean, autoReceive: Boolean) {
        IMManager.showInfo = showInfo
        this.callFlag = calling
        this.autoReceive = autoReceive
        this.isAudio = isAudio
        //先判断当前有没有在运行的视频界面，有的话，关闭当前界面
        val instance = BaseActivity.getTopBaseActivity()
        if (instance is PullStreamActivity)
            instance.closeActivity()//在线或者正在推流，先关掉,再显示全屏语音界面
        if (instance is ChatRoomActivity) {
            instance.finish()
        }
    }

    fun createWarningMessage(tUid: String): V2TIMMessage {
        val inner = WarningMsgBean.Inner().apply {
            value = "完成"
            sequence = 1
            type = "text"
            color = "#BBBBBB"
        }
        val inner2 = WarningMsgBean.Inner().apply {
            value = "真人认证"
            sequence = 2
            type = "url"
            url = "exampleapp://realPersonCert"
            color = "#9877ff"
        }
        val inner3 = WarningMsgBean.Inner().apply {
            value = ",获得更多曝光机会，提高小哥哥回复率"
            sequence = 3
            type = "text"
            color = "#BBBBBB"
        }
        val bodyBean = WarningMsgBean(listOf(inner, inner2, inner3), true, 1)
        val warningMsg = SendMsgBean(500, bodyBean)
        val json = ShowSelfApp.gson.toJson(warningMsg)
        val message = V2TIMManager.getMessageManager().createCustomMessage(json.toByteArray())
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(message, tUid, AppPrefs.getUserIdString(), null)
        return message
    }

    fun clearAllUnread() {
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(
            "c2c", 0, 0, object : V2TIMCallback {
                override fun onSuccess() {
                    Utils.showToastDefault("全部已读成功")
                }

                override fun onError(code: Int, desc: String?) {
                    Utils.showToastDefault("全部已读失败")
                }

            }
        )
    }

    fun login2(callback: (() -> Unit)? = null) {
        val userID: String = AppPrefs.getCurrentUser().userId.toString()
        if (userSign != "") {
            val loginCallback = LoginCallback(callback)
            V2TIMManager.getInstance().login(userID, userSign, loginCallback)
        } else {
            logError("userSign == ''")
        }
    }

    fun logout2() {
        TIMPushManager.getInstance().unRegisterPush(UnregisterPushCallback())
        V2TIMManager.getInstance().logout(LogoutCallback())
    }

    fun getCurrentChatUid() = currentChatUid

    fun deleteConversation(cId: String) {
        V2TIMManager.getConversationManager().deleteConversation(cId, DeleteConversationCallback())
    }

    fun deleteMessage(message: V2TIMMessage?, onDeleted: () -> Unit) {
        V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(message,
            object : V2TIMCallback {
                override fun onError(code: Int, desc: String) {}

                override fun onSuccess() {
                    onDeleted.invoke()
                }
            })
    }

    fun fetchConversationList(needNotifyUnreadChange: Boolean = false) {
        V2TIMManager.getConversationManager()
            .getConversationList(
                0,
                Int.MAX_VALUE,
                object : V2TIMValueCallback<V2TIMConversationResult> {
                    override fun onSuccess(result: V2TIMConversationResult) {
                        logError("getConversationList onSuccess: p0 = ${result.conversationList}")
                        val newConversationList = mutableListOf<ConversationParser>()
                        val newConversationListData = result.conversationList
                        newConversationListData.forEach {
                            val conversationParser = ConversationParser(it)
                            newConversationList.add(conversationParser)
                        }
                        sortConversations(newConversationList)
                        getConversationList2().clear()
                        getConversationList2().addAll(newConversationList)
                        val userIDList = newConversationList.map {
                            it.conversation.userID
                        }
                        fetchFriendInfo(userIDList.toMutableList(), needNotifyUnreadChange)
                    }

                    override fun onError(code: Int, desc: String) {
                        logError("getConversationList onError: p0 = $code, p1 = $desc")
                    }

                }
            )
    }

    fun setCurrentChatUid(chatUid: String) {
        this.currentChatUid = chatUid
    }

    fun markMessageAsRead(v2Message: V2TIMMessage?) {
        v2Message ?: return
        V2TIMManager.getMessageManager()
            .markC2CMessageAsRead(v2Message.userID, object : V2TIMCallback {
                override fun onSuccess() {}

                override fun onError(code: Int, desc: String) {}

            })
    }

    fun getHistoryMessages(option: V2TIMMessageListGetOption, callback: (ArrayList<MsgParser>, Boolean) -> Unit) {
        V2TIMManager.getMessageManager().getHistoryMessageList(option,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onError(code: Int, desc: String?) {
                    logError("getMsg onError: p0 = $code, p1 = $desc")
                    if (code == 70107) {
                        Utils.showToastDefault("用户未同步到腾讯云")
                    }
                    callback.invoke(arrayListOf(), false)
                }

                override fun onSuccess(result: List<V2TIMMessage>?) {
                    if (!GiftUtils.isNullOrEmpty(result)) {
                        val newMessageList = mutableListOf<MsgParser>()
                        result!!.forEach {
                            val msgParser = MsgParser.parse(it)
                            newMessageList.add(msgParser)
                        }
                        val sortedList = ArrayList(newMessageList.distinct().reversed())

                        var lastTimeStamp = 0L
                        sortedList.forEach {
                            if (it.message != null && (it.message!!.timestamp - lastTimeStamp) > 15 * 60) {
                                it.showTime = true
                            }
                            lastTimeStamp = it.message?.timestamp ?: 0
                        }

                        callback.invoke(sortedList, true)
                    } else {
                        callback.invoke(arrayListOf(), true)
                    }
                }
            })
    }

    fun deleteConversations(list: List<String>, callback: (Boolean) -> Unit) {
        V2TIMManager.getConversationManager().deleteConversationList(list, true, object: V2TIMValueCallback<List<V2TIMConversationOperationResult>> {
            override fun onSuccess(result: List<V2TIMConversationOperationResult>?) {
                logError("deleteConversationList onSuccess t = ${ShowSelfApp.gson.toJson(result)}")
                callback.invoke(true)
            }

            override fun onError(code: Int, desc: String?) {
                logError("deleteConversationList onError code = $code, desc = $desc")
                callback.invoke(false)
            }
        })
    }

    fun fetchFriendInfo(friendIds: List<String>, needNotifyUnreadChange: Boolean = false) {
        logError("fetchFriendInfo: friendIds = $friendIds")
        if (GiftUtils.isNullOrEmpty(friendIds)) {
            fetchChatInfo(needNotifyUnreadChange)
            return
        }
        logError("fetchFriendInfo: after remove friendIds = $friendIds")
        V2TIMManager.getInstance().getUsersInfo(friendIds,
            object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {

                override fun onSuccess(result: List<V2TIMUserFullInfo>?) {
                    logError("fetchFriendInfo onSuccess: p0.size = ${result?.size} p0 = ${ShowSelfApp.gson.toJson(result)}")
                    if (GiftUtils.isNullOrEmpty(result) == false) {
                        result?.forEach {
                            val userId = it.userID
                            userInfoMap[userId] = it
                        }
                    }
                    fetchChatInfo(needNotifyUnreadChange)
                }

                override fun onError(code: Int, desc: String?) {
                    logError("fetchFriendInfo onError: p0 = $code, p1 = $desc")
                    fetchChatInfo(needNotifyUnreadChange)
                }

            })
    }

    /**
     * 拉取会话关系信息，结束后刷新未读数并重新解析会话
     */
    fun fetchChatInfo(needNotifyUnreadChange: Boolean = false) {
        RequestManager.sendJavaGetRequest("v2/users/social/chat/list/info", mapOf())
            .doFinally {
                notifyUnreadChanged(needNotifyUnreadChange)
                conversationList.forEach {
                    it.parse()
                }
            }
            .subscribe(RelationInfoObserver())
    }

    fun calculateUnreadCount(): Int {
        var count = 0
        conversationList.forEach {
            count += it.conversation.unreadCount
        }
        appCommonUnReadCount = count
        return count
    }

    fun notifyUnreadChanged(showToast: Boolean = false) {
        if (showToast) {
            Utils.showToastDefault("刷新成功")
        }
        EventBus.getDefault().post(MsgSlot(2, calculateUnreadCount()))
    }

    fun isSysUid(tUid: String): Boolean {
        if (sysUidList.isNullOrEmpty()) {
            sysUidList = AppConfig.getSocialChatSystemUserList2()
            if (sysUidList.isNullOrEmpty()) sysUidList = arrayOf("3000096")
        }
        return sysUidList.contains(tUid)
    }

    fun isSysUid(uid: Int): Boolean {
        return isSysUid(uid.toString())
    }

    fun getConversationList2(): MutableList<ConversationParser> = conversationList

    fun getFilteredConversations(): List<ConversationParser> {
        getConversationList2().forEach {
            it.selected = false
        }
        val filteredConversationList = mutableListOf<ConversationParser>()
        filteredConversationList.addAll(getConversationList2())
        filteredConversationList.removeIf {
            isSysUid(it.conversation.userID)
        }

        return filteredConversationList
    }

    fun getUserInfoMap() = userInfoMap

    /**
     * 系统会话置顶，隐藏不显示的系统会话，其余按最后一条消息时间倒序
     */
    fun sortConversations(conversationList: MutableList<ConversationParser>) {
        if (conversationList.isEmpty()) return
        val sysConversations = conversationList.filter {
            sysUidList.contains(it.conversation.userID)
        }
        conversationList.removeAll {
            sysUidList.contains(it.conversation.userID)
        }
        conversationList.removeAll {
            noShowWelcomeMsgList.contains(it.conversation.userID)
        }
        conversationList.sortByDescending {
            it.conversation.lastMessage?.timestamp ?: 0L
        }
        conversationList.addAll(0, sysConversations)
    }

    fun processVoiceChatFromPush(voiceChatInfoBean: VoiceChatInfoBean?, callFlag: Boolean, tUid: String, isAudio: Boolean) {
        voiceChatListener.processVoiceChatFromPush(voiceChatInfoBean, callFlag, tUid, isAudio)
    }

    fun getRelationIcon(uid: String): String {
        for (relation in mRelationBean.relationList) {
            if (relation.userList.contains(uid)) {
                return relation.icon
            }
        }
        return ""
    }

    fun sendCustomMsg(receiver: String?, message: V2TIMMessage?, callback: V2TIMSendCallback<V2TIMMessage>?, offlinePushInfo: V2TIMOfflinePushInfo?) {
        logError("sendCustomMsg to $receiver before: message = $message")
        V2TIMManager.getMessageManager().sendMessage(message, receiver, null, 0, false, offlinePushInfo, callback)
    }

    fun sendCustomerStringMsg(receiver: String?, message: V2TIMMessage, callback: V2TIMSendCallback<V2TIMMessage>?, offlinePushInfo: V2TIMOfflinePushInfo?) {
        logError("sendCustomerStringMsg to $receiver before: message = $message")
        V2TIMManager.getMessageManager().sendMessage(message, receiver, null, 0, false, offlinePushInfo, callback)
    }

    fun sendImageMsg(receiver: String?, message: V2TIMMessage?, callback: V2TIMSendCallback<V2TIMMessage>?, offline: V2TIMOfflinePushInfo) {
        logError("sendImageMsg to $receiver before: message = $message")
        V2TIMManager.getMessageManager().sendMessage(message, receiver, null, 0, false, offline, callback)
    }

    fun logDebug(msg: String) {
        if (showLog) {
            Log.d("IMManager", msg)
        }
    }

    fun logError(msg: String) {
        if (showLog) {
            Log.e("IMManager", msg)
        }
    }

    class UnregisterPushCallback : TIMPushCallback<Any>() {

        override fun onSuccess(result: Any?) {
            super.onSuccess(result)
            logError("unregisterPush success " + result)
        }

        override fun onError(code: Int, desc: String?, data: Any?) {
            super.onError(code, desc, data)
            logError("unregisterPush fail    errCode = $code, errMsg = $desc, data = $data")
        }

    }

    class LoginCallback(val callback: (() -> Unit)?) : V2TIMCallback {
        override fun onSuccess() {
            logError("login " + getLoginUserID() + " success add 3 listener")
            callback?.invoke()
            setSysUidList(AppConfig.getSocialChatSystemUserList2())
            setNoShowWelcomeMsgList(AppConfig.getNoShowChatMsgUids())
            fetchConversationList()
            V2TIMManager.getFriendshipManager().addFriendListener(getMessageListener())
            V2TIMManager.getMessageManager().addAdvancedMsgListener(getVoiceChatListener())
            V2TIMManager.getConversationManager().addConversationListener(getConversationListener())
            // 注册推送的用户ID
            val instance = TIMPushManager.getInstance()
            val context = ShowSelfApp.getAppContext()
            instance.registerPush(context, RegisterPushCallback())
        }

        override fun onError(code: Int, desc: String) {
            if (code == 6206 || code == 70001) {
                EventBus.getDefault().post(MsgSlot(3))
                logError("login failure, 重新获取sign")
            }
            logError("login failure, code:$code, desc:$desc")
        }

        class RegisterPushCallback: TIMPushCallback<Any>() {

            override fun onSuccess(result: Any?) {
                super.onSuccess(result)
                logError("registerPush success " + result)
            }

            override fun onError(code: Int, desc: String?, data: Any?) {
                super.onError(code, desc, data)
                logError("unregisterPush fail    errCode = $code, errMsg = $desc, data = $data")
            }

        }

    }

    class DeleteConversationCallback : V2TIMCallback {
        override fun onError(code: Int, desc: String) {
            logError("deleteConversation onError: ")
        }

        override fun onSuccess() {
            logError("deleteConversation onSuccess: ")
        }

    }

    class LogoutCallback : V2TIMCallback {
        override fun onError(code: Int, desc: String?) {
            logError("logout onError: p0 = $code, p1 = $desc")
        }

        override fun onSuccess() {
            logError("logout onSuccess: remove 3 listener")
            getConversationList2().clear()
            setAppCommonUnReadCount(0)
            V2TIMManager.getFriendshipManager().removeFriendListener(getMessageListener())
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(getVoiceChatListener())
            V2TIMManager.getConversationManager().removeConversationListener(getConversationListener())
        }

    }

    @JvmStatic
    fun reset() {
        appCommonUnReadCount = 0
        getConversationList2().clear()
        getUserInfoMap().clear()
        notifyUnreadChanged()
    }

    /**
     * 清空会话数据后重新登录
     */
    @JvmStatic
    fun resetAndLogin() {
        appCommonUnReadCount = 0
        getConversationList2().clear()
        getUserInfoMap().clear()
        login2()
    }

    fun clearUnread(conversationId: String?) {
        conversationId ?: return
        if (conversationId.isEmpty()) return
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(
            conversationId, 0, 0, null
        )
    }

    class RelationInfoObserver : ResponseObserver() {

        override fun onResponseFinish(code: Int, message: String?, resp: BaseResp?) {
            if (code == 0) {
                val relationBean = resp?.data?.let {
                    JsonUtils.parseJson(it, RelationBean::class.java)
                }
                if (relationBean != null) {
                    setRelationInfo(relationBean)
                }
            } else {
                Utils.showToastDefault(message)
            }
        }

    }

}
