/*
 * Runs one chat screen: a message list with pull-to-refresh for older history, an input bar, and a
 * bottom panel that swaps among emoji, gift and game fragments. Callers must call bindWindow
 * (fragment manager, window, list height) and then bind (peer uid, callbacks) before loading
 * history or opening panels. History pages come in through loadMessages and are prepended. New
 * messages are appended through addMessage, either from the send paths or from EventBus events
 * received while the view is attached. Keyboard show and hide events from KeyboardHeightWatcher,
 * and touches passed in through handleTouchOutside, decide whether the panel is collapsed or
 * opened to the last measured height.
 */
package com.alsania.im.view

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.AppConfig
import app.audio.popup.KeyboardHeightWatcher
import app.binding.SmartRefreshBinding
import app.im.IMManager
import app.im.OfflinePushHelper
import app.im.SendMessageCallback
import app.social.BubbleBindingFragment
import app.social.GiftFragment
import app.social.SkillInviteFragment
import app.util.DensityUtils
import app.util.JsonUtils
import app.util.TextFormatter2
import chat.ChatMessageAdapter
import com.talrivan.live.R
import com.alsania.im.bean.ChatExtraInfoBean
import com.alsania.im.bean.FuncControllerBean
import com.alsania.im.bean.MsgParser
import com.alsania.utils.Utils
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import io.reactivex.disposables.Disposable
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import gift.msg.GiftMessage
import gift.msg.MsgSlot
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider

/**
 * Custom ConstraintLayout that inflates its own layout and acts as the click listener for the
 * input bar's buttons, routing each click by view id in onClick.
 */
class ChatAndInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Set by bindWindow and read only by isImeVisible; while it is null, the keyboard is always
     * treated as hidden.
     */
    private var window: Window? = null

    /**
     * Peer user id for history queries, hint requests, sends and the gift or game fragments; bind
     * sets it, so it is empty before that call.
     */
    var targetUid: String = ""
    private var rechargeCallback: (() -> Unit)? = null
    private var imageClickCallback: (() -> Unit)? = null
    private var voiceChatClickCallback: (() -> Unit)? = null
    private var videoChatClickCallback: (() -> Unit)? = null

    /**
     * Becomes true once a history page returns fewer than 20 messages, or a cached query comes
     * back empty; canRefresh then blocks further pull-to-refresh.
     */
    private var historyExhausted = false

    val binding: SmartRefreshBinding

    init {
        // The layout is inflated with attachToRoot true, so the binding's views become children of
        // this layout. initListeners runs here, before messageAdapter exists, because init blocks
        // run in declaration order; it touches only input views.
        binding = SmartRefreshBinding.inflate(LayoutInflater.from(context), this, true)
        initListeners()
    }

    private val messageAdapter: ChatMessageAdapter

    /**
     * The editor preview uses a fixed 1000; at runtime this starts at 390dp and is replaced by
     * each height that onKeyboardHidden reports.
     */
    private var panelHeight = if (isInEditMode) {
        1000
    } else {
        DensityUtils.dp(390f)
    }

    init {
        messageAdapter = ChatMessageAdapter()
        // Retry resends a failed message as a new one. The old copy is deleted from IM storage and
        // from the adapter first, so only the new copy stays in the list.
        messageAdapter.setRetryCallback { msgParser ->
            when (msgParser.msgType) {
                // Type 401 is resent through sendImage, which needs the local file path that
                // sendImage stored in localCustomData; if that path is empty or the file is gone,
                // only a toast is shown.
                401 -> {
                    val localCustomData = msgParser.message?.localCustomData
                    if (TextUtils.isEmpty(localCustomData) || !File(localCustomData.orEmpty()).exists()) {
                        Utils.showToastDefault("图片不存在，重发失败。")
                    } else {
                        IMManager.deleteMessage(msgParser.message) {
                            messageAdapter.removeMessage(msgParser)
                            sendImage(msgParser.message?.localCustomData!!)
                        }
                    }
                }

                // Type 900 is resent as plain text from msgContent; any other type is ignored on
                // retry.
                900 -> {
                    IMManager.deleteMessage(msgParser.message) {
                        messageAdapter.removeMessage(msgParser)
                        sendText(msgParser.msgContent)
                    }
                }
            }
        }
        binding.recyclerView.adapter = messageAdapter

        // Only pulling down (older history) is allowed, and only until history is exhausted; newer
        // messages arrive through addMessage instead of load-more.
        binding.refreshLayout.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View): Boolean {
                return historyExhausted.not()
            }

            override fun canLoadMore(content: View): Boolean {
                return false
            }
        })
    }

    /**
     * 自定义个人信息，客服会话除外。
     */
    private var profileMessageParser: MsgParser? = null

    /**
     * Wraps the caller's JSON as the data field of a type-400 custom message, so profileString
     * must itself be valid JSON; for example {"n":1} gives {"type":400,"data":{"n":1}}. The
     * message is never sent. It is shown locally at the top once history reaches its start, and it
     * is excluded from the conversation's last-message preview.
     */
    fun buildProfileMessage(profileString: String) {
        val text = """
            {"type":400,"data":$profileString}
        """.trimIndent()
        profileMessageParser =
            MsgParser.parse(
                V2TIMManager.getMessageManager().createCustomMessage(text.toByteArray())?.apply {
                    isExcludedFromLastMessage = true
                }
            )
    }

    private var params: LayoutParams? = null

    /**
     * Keeps only the latest hint request's subscription; onDetachedFromWindow disposes it.
     */
    private var disposable: Disposable? = null

    /**
     * Receives each requested panel height, as a float, right away, even when the layout change
     * itself is delayed.
     */
    var contentCallback: ((Float) -> Unit)? = null

    /**
     * Requests the input hint for targetUid; bind passes type 1 and a successful text send passes
     * type 2, for example uid 42 and type 2 give v2/users/send/message/check/42?type=2. The
     * response's data is parsed into ChatExtraInfoBean and its note becomes the hint, so a missing
     * body or note sets the hint to null.
     */
    private fun fetchChatHint(type: Int) {
        if (params == null) {
            params = binding.inputText.layoutParams as LayoutParams
        }
        RequestManager.sendJavaGetRequest(
            String.format("v2/users/send/message/check/%s?type=%d", targetUid, type),
            emptyMap()
        )
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, msg: String?, resp: BaseResp?) {
                    val bean: ChatExtraInfoBean? =
                        resp?.data?.let { JsonUtils.parseJson(it, ChatExtraInfoBean::class.java) }
                    val note = bean?.note
                    binding.inputText.hint = note
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }
            })
    }

    /**
     * Paging cursor: the oldest message loaded so far. Null means the first page has not been
     * loaded yet.
     */
    private var lastMessage: V2TIMMessage? = null

    /**
     * Loads the next 20 older cloud messages before lastMessage and prepends them. Both the
     * pull-to-refresh listener and external callers use it.
     */
    fun loadMessages(callback: (() -> Unit)? = null) {
        // 自定义个人信息，客服会话除外。
        IMManager.getHistoryMessages(
            V2TIMMessageListGetOption().apply {
                getType = V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG
                userID = targetUid
                count = 20
                lastMsg = lastMessage
            }
        ) { message: ArrayList<MsgParser>, isCached: Boolean ->
            message.let {
                if (it.isNotEmpty()) {
                    // A short page means the start of the conversation was reached, so the local
                    // profile card is placed first, except for system uids. For example, 12
                    // results mark history exhausted.
                    if (it.size < 20) {
                        historyExhausted = true
                        if (!IMManager.isSysUid(targetUid)
                            && profileMessageParser != null
                        ) {
                            it.add(0, profileMessageParser!!)
                        }
                    }
                    // The warning message is appended to the end of this page, before the page is
                    // prepended to the list.
                    if (messageAdapter.warningInFirstPage(it)) {
                        IMManager.createWarningMessage(targetUid)?.let { message ->
                            it.add(MsgParser.parse(message))
                        }
                    }
                    // message and it are the same list, so the page includes the profile card and
                    // the warning added above.
                    messageAdapter.prependMessages(message)
                    // Only the first page scrolls to the newest message; later pages leave the
                    // scroll position alone.
                    if (lastMessage == null) {
                        scrollToBottom()
                    }
                    IMManager.logDebug("getMsg onSuccess: p0.size = ${it.size}, p0 = $it")
                    // The cursor moves to the page's oldest entry. When the profile card was
                    // inserted at index 0, that entry is the card's local message, but history is
                    // already marked exhausted at that point.
                    lastMessage = it.first().message
                } else if (isCached) {
                    if (lastMessage == null && profileMessageParser != null && !IMManager.isSysUid(
                            targetUid
                        )
                    ) {
                        messageAdapter.prependMessages(arrayListOf(profileMessageParser!!))
                    }
                    historyExhausted = true
                }
            }

            // The refresh spinner is stopped and the callback runs whatever the result was.
            binding.refreshLayout.finishRefresh()
            callback?.invoke()
        }
    }

    ////////////////////////// ChatAndInputView //////////////////////////
    private var contentLayoutParams: LayoutParams? = null
    /**
     * Panel fragments are created on first use in showPanel and kept for reuse while this view
     * lives.
     */
    private var emojiFragment: BubbleBindingFragment? = null
    private var giftFragment: GiftFragment? = null
    private var gameFragment: SkillInviteFragment? = null
    /**
     * Only hides whichever of the three fragments exist, inside the caller's transaction;
     * showPanel then shows the chosen one in the same commit.
     */
    private fun attachFragments(transaction: FragmentTransaction) {
        emojiFragment?.let {
            transaction.hide(it)
        }
        giftFragment?.let {
            transaction.hide(it)
        }
        gameFragment?.let {
            transaction.hide(it)
        }
    }

    private val inputMethodManager: InputMethodManager by lazy {
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Focus is cleared before the soft keyboard is hidden, so the field does not keep a cursor.
     */
    fun hideKeyboard(view: View) {
        view.clearFocus()
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Drops messages more than 15 seconds older than now (timestamps in seconds); for example,
     * with now at 1000 and a timestamp of 980 the gap is 20, so the message is dropped. With no
     * message or timestamp, the fallback is milliseconds, the difference is negative, and the
     * message is kept.
     */
    fun addMessage(
        msg: MsgParser,
        scrollToBottom: Boolean = false
    ) {
        if (System.currentTimeMillis() / 1000 - (msg.message?.timestamp
                ?: System.currentTimeMillis()) > 15
        ) {
            return
        }
        msg.apply {
            val lastMessage = messageAdapter.list.lastOrNull() as MsgParser?
            lastMessage?.let {
                // A time label is shown when the gap to the current last item is over 900 seconds;
                // for example, 2000 after 1000 is a gap of 1000, which is over 900. Missing
                // timestamps count as 0.
                showTime = (message?.timestamp ?: 0) - (it.message?.timestamp ?: 0) > 15 * 60
            }
            messageAdapter.addMessage(this)
        }
        // Scrolls only when asked to or when already at the bottom, so a user reading older
        // messages is not moved.
        if (scrollToBottom || isListAtBottom()) {
            this@ChatAndInputView.scrollToBottom()
        }
    }

    /**
     * Compares only the touch y with the view's top in window coordinates; x is ignored.
     */
    private fun isTouchAboveView(view: View, ev: MotionEvent): Boolean {
        val location = intArrayOf(0, 0)
        view.getLocationInWindow(location)

        val edY = location[1]
        return ev.y < edY
    }

    fun isListAtBottom(): Boolean {
        // True when the list cannot scroll further down, which also holds when it is too short to
        // scroll at all.
        return !binding.recyclerView.canScrollVertically(1)
    }

    /**
     * x is inclusive of both edges, while y excludes the top and bottom edges.
     */
    private fun isTouchInsideView(view: View, ev: MotionEvent): Boolean {
        // 获取 View 在窗口中的位置
        val location = intArrayOf(0, 0)
        view.getLocationInWindow(location)

        // 计算 View 的边界
        val edLeft = location[0]
        val edTop = location[1]
        val edRight = edLeft + view.width
        val edBottom = edTop + view.height


        return ev.x >= edLeft && ev.x <= edRight &&
                ev.y > edTop && ev.y < edBottom
    }

    /**
     * Reads IME visibility from the decor view's root insets; returns false when no window is
     * bound or no insets are available yet.
     */
    private fun isImeVisible(): Boolean {
        val result = window?.let {
            ViewCompat.getRootWindowInsets(it.decorView)?.isVisible(WindowInsetsCompat.Type.ime())
                ?: false
        } ?: false
        return result
    }

    /**
     * Handles only ACTION_DOWN; the caller passes the touch and the currently focused view.
     */
    fun handleTouchOutside(ev: MotionEvent?, currentFocus: View?) {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val isGiftClick: Boolean = isTouchInsideView(binding.ivFace, ev)
            // 隐藏键盘逻辑
            if (currentFocus == null) {
                // With nothing focused, a touch above the input bar and outside the panel area
                // collapses the panel and restores the input bar and footer. This step needs
                // bindWindow to have set fragmentManager.
                val isEditTextClick: Boolean = isTouchAboveView(binding.clInput, ev)
                    && !isTouchInsideView(binding.flContent, ev)
                if (isEditTextClick) {
                    // 点击了 EditText 外部区域
                    val beginTransaction = fragmentManager!!.beginTransaction()
                    attachFragments(beginTransaction)
                    beginTransaction.commit()
                    setPanelHeight(0)
                    binding.clInput.visibility = VISIBLE
                    binding.footerLayout.visibility = VISIBLE
                }
            } else {
                // With an EditText focused, the keyboard is hidden for a touch outside it while
                // the IME is visible, or for any touch on ivFace.
                if (currentFocus is EditText) {
                    val isEditTextClick: Boolean = isTouchInsideView(currentFocus, ev)
                    if ((!isEditTextClick && isImeVisible()) || isGiftClick) {
                        hideKeyboard(currentFocus)
                    }
                }
            }

        }
    }

    /**
     * Every branch first refreshes the failed message's row. Then 120100 calls the recharge
     * callback, 120101 shows a toast, 120102 through 120200 show an alert (..< excludes 120201),
     * and anything else shows a toast.
     */
    private fun handleImError(message: V2TIMMessage?, code: Int, desc: String) {
        if (code == 120100) {
            messageAdapter.updateMessageById(message)
            rechargeCallback?.invoke()
        } else if (code == 120101) {
            messageAdapter.updateMessageById(message)
            Utils.showToastDefault(desc)
        } else if (code in 120102..< 120201) {
            messageAdapter.updateMessageById(message)
            Utils.showSimpleAlert(context, desc)
        } else {
            messageAdapter.updateMessageById(message)
            Utils.showToastDefault(desc)
        }
    }

    fun scrollToBottom() {
        binding.recyclerView.scrollToPosition(messageAdapter.list.size - 1)
    }

    /********************* 消息操作 开始 *********************/
    fun sendImage(filePath: String) {
        // The file path goes into localCustomData so that the retry callback can find the file
        // again.
        val message = V2TIMManager.getMessageManager().createImageMessage(filePath)
        message.localCustomData = filePath
        val offlinePushInfo = OfflinePushHelper.imageInfo()
        IMManager.sendImageMsg(
            targetUid,
            message,
            SendMessageCallback(
                message,
                { sentMsg ->
                    IMManager.logError("sendCustomMsg onSuccess: p0 = $sentMsg")
                    sentMsg?.let {
                        if (it.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
                            messageAdapter.updateMessageById(it)
                        }
                    }

                    // Unlike sendText, the image appears in the list only after the success
                    // callback, and it is added even when its status is send-failed.
                    addMessage(MsgParser.parse(sentMsg), true)
                },
                { failedMsg, code, desc ->
                    IMManager.logError("sendCustomMsg onError: p0 = $code, p1 = $desc")
                    handleImError(failedMsg, code, desc)
                }),
            offlinePushInfo
        )
    }

    /**
     * Returns false and leaves the input untouched when the text is blank or longer than the
     * configured limit; for example, a limit of 500 rejects text of length 501.
     */
    fun sendText(text: String, callback: (() -> Unit)? = null): Boolean {
        if (text.isBlank()) {
            Utils.showToastDefault("不能发送空消息")
            return false
        }
        if (text.length > AppConfig.getSocialChatTextWordLimit()) {
            Utils.showToastDefault("消息长度超过最大限制${AppConfig.getSocialChatTextWordLimit()}个，当前${text.length}")
            return false
        }
        // The input is cleared and the message shown before sending; the send callbacks later
        // update that same row by id.
        binding.inputText.setText("")
        val message = V2TIMManager.getMessageManager().createTextMessage(text)
        addMessage(MsgParser.parse(message), true)
        val offlinePushInfo = OfflinePushHelper.textInfo(text)
        IMManager.sendCustomerStringMsg(
            targetUid,
            message,
            SendMessageCallback(
                message,
                { sentMsg ->
                    IMManager.logError("sendCustomMsg onSuccess: p0 = $sentMsg")
                    sentMsg?.let {
                        if (it.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
                            messageAdapter.updateMessageById(it)
                        }
                    }
                    // After a successful send the hint is requested again with type 2.
                    fetchChatHint(2)
                    callback?.invoke()
                },
                { failedMsg, code, desc ->
                    IMManager.logError("sendCustomMsg onError: p0 = $code, p1 = $desc")
                    handleImError(failedMsg, code, desc)
                }),
            offlinePushInfo
        )
        // True means the text was accepted and queued, not that it was delivered.
        return true
    }

    /**
     * Sends a random greeting chosen by gender. The callback runs only after a successful send; a
     * blank or over-long greeting is rejected and the callback never runs.
     */
    fun sendPickUpText(isMale: Boolean, callback: () -> Unit) {
        val text = if (isMale) {
            AppConfig.getRandomMaleSayHelloMessage()
        } else {
            AppConfig.getRandomFemaleSayHelloMessage()
        }
        sendText(
            text,
            callback
        )
    }

    /********************* 消息操作 结束 *********************/

    private fun setPanelHeight(height: Int, deplay: Long = 0L) {
        contentCallback?.invoke(height.toFloat())
        binding.flContent.postDelayed({
            if (contentLayoutParams == null) {
                contentLayoutParams = binding.flContent.layoutParams as LayoutParams
            }
            contentLayoutParams?.height = height
            binding.flContent.layoutParams = contentLayoutParams
        }, deplay)
    }

    /**
     * A permission value of 2 selects one icon and any other value selects the other; a null
     * popGuideInfo leaves the icons unchanged. Each tag text is hidden when its description is
     * empty or tagInfo is null.
     */
    fun updateGuideTags(
        popGuideInfo: FuncControllerBean.PopGuideInfo?,
        tagInfo: FuncControllerBean.TagInfo?
    ) {
        popGuideInfo?.let {
            if (popGuideInfo.imageMsgPermission == 2) {
                binding.imageF.setImageResource(R.drawable.w3)
            } else {
                binding.imageF.setImageResource(R.drawable.v3)
            }
            if (popGuideInfo.audioPermission == 2) {
                binding.imageA.setImageResource(R.drawable.A3)
            } else {
                binding.imageA.setImageResource(R.drawable.z3)
            }
            if (popGuideInfo.videoPermission == 2) {
                binding.imageG.setImageResource(R.drawable.M3)
            } else {
                binding.imageG.setImageResource(R.drawable.L3)
            }
        }

        if (TextUtils.isEmpty(tagInfo?.audioTagDesc)) {
            binding.textA.visibility = GONE
        } else {
            binding.textA.visibility = VISIBLE
            binding.textA.text = tagInfo?.audioTagDesc
        }

        if (TextUtils.isEmpty(tagInfo?.videoTagDesc)) {
            binding.textC.visibility = GONE
        } else {
            binding.textC.visibility = VISIBLE
            binding.textC.text = tagInfo?.videoTagDesc
        }

        if (TextUtils.isEmpty(tagInfo?.imgTagDesc)) {
            binding.textB.visibility = GONE
        } else {
            binding.textB.visibility = VISIBLE
            binding.textB.text = tagInfo?.imgTagDesc
        }

    }

    /********************* 入口 *********************/

    private var fragmentManager: FragmentManager? = null

    /**
     * Must come before showPanel, handleTouchOutside or any keyboard event, since those read
     * fragmentManager. It also fixes the list area's height and starts watching keyboard height.
     */
    fun bindWindow(window: Window, fragmentManager: FragmentManager, height: Int) {
        this.fragmentManager = fragmentManager
        this.window = window

        binding.refreshLayout.layoutParams.apply {
            this.height = height
        }.also {
            binding.refreshLayout.layoutParams = it
        }

        KeyboardHeightWatcher.attach(window, object : KeyboardHeightWatcher.KeyboardListener {
            // When the keyboard opens, the panel is hidden and collapsed so the two never stack.
            override fun onKeyboardShown(height: Int) {
                val beginTransaction = this@ChatAndInputView.fragmentManager!!.beginTransaction()
                attachFragments(beginTransaction)
                beginTransaction.commit()
                setPanelHeight(0)
                binding.clInput.visibility = VISIBLE
                binding.footerLayout.visibility = VISIBLE

            }

            // The reported height becomes the panel height, and the panel opens after 180ms. If
            // the list was at the bottom before the resize, it scrolls back after 200ms, once the
            // new layout has settled.
            override fun onKeyboardHidden(height: Int) {
                val isAtBottom = isListAtBottom()
                panelHeight = height
                setPanelHeight(panelHeight, 180L)
                if (isAtBottom) {
                    binding.recyclerView.postDelayed({
                        scrollToBottom()
                    }, 200L)
                }
            }
        })
    }

    /**
     * Sets the peer and callbacks, enables pull-to-refresh loading, hides the input bar and footer
     * for system uids, wires the button clicks and fetches the first hint.
     */
    fun bind(
        uid: String,
        onRecharge: () -> Unit = {},
        onVoiceChatClick: () -> Unit = {},
        onImageClick: () -> Unit = {},
        onVideoChatClick: () -> Unit = {},
    ) {
        this.targetUid = uid
        rechargeCallback = onRecharge
        imageClickCallback = onImageClick
        voiceChatClickCallback = onVoiceChatClick
        videoChatClickCallback = onVideoChatClick
        binding.refreshLayout.setOnRefreshListener {
            loadMessages()
        }
        if (IMManager.isSysUid(targetUid)) {
            binding.clInput.visibility = GONE
            binding.footerLayout.visibility = GONE
        } else {
            binding.clInput.visibility = VISIBLE
            binding.footerLayout.visibility = VISIBLE
        }
        binding.ivFace.setOnClickListener(this)
        binding.imageD.setOnClickListener(this)
        binding.imageF.setOnClickListener(this)
        binding.imageA.setOnClickListener(this)
        binding.imageG.setOnClickListener(this)
        binding.imageC.setOnClickListener(this)

        fetchChatHint(1)
    }

    ///////////////////////////////////  界面事件 ///////////////////////////////////
    private fun initListeners() {
        binding.imageE.setOnClickListener(this)
        // Multi-line input; the send action is handled in onEditorAction.
        binding.inputText.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
        binding.inputText.isSingleLine = false
        binding.inputText.setOnEditorActionListener { textView, actionId, keyEvent ->
            onEditorAction(textView, actionId, keyEvent)
        }
    }

    private fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Returning sendText's result leaves a rejected send unconsumed, so the IME can handle the
        // action itself.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            val accepted: Boolean = sendText(
                binding.inputText.text.toString()
            )
            return accepted
        }
        return false
    }

    private var currentTag = ""
    /**
     * Hides the keyboard by the input field's window token, then opens the gift panel.
     */
    fun hideKeyboardAndShowGift() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.hideSoftInputFromWindow(binding.inputText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        showPanel("GIFT")

    }

    /**
     * Does nothing before bindWindow. GAME uses a fixed scaled height of 142 and keeps the input
     * bar visible; other tags open to panelHeight and hide the input bar and footer. An unknown
     * tag opens the panel with every fragment hidden.
     */
    fun showPanel(tag: String) {
        if(fragmentManager==null){
            return
        }
        currentTag = tag
        if (tag == "GAME") {
            setPanelHeight(TextFormatter2.INSTANCE.toScaledValue(142))
        } else {
            setPanelHeight(panelHeight)
            binding.clInput.visibility = GONE
            binding.footerLayout.visibility = GONE
        }
        val beginTransaction = fragmentManager!!.beginTransaction()
        attachFragments(beginTransaction)
        when (tag) {
            "EMOJI" -> {
                if (emojiFragment == null) {
                    emojiFragment = BubbleBindingFragment()
                }
                emojiFragment?.apply {
                    if (!this.isAdded) {
                        // Each fragment is added under the id q5 only once; later calls just show
                        // it again.
                        beginTransaction.add(R.id.q5, this)
                    }
                    beginTransaction.show(this)
                }
            }

            "GIFT" -> {
                if (giftFragment == null) {
                    // Created with the targetUid of its first showing; later changes to targetUid
                    // do not recreate it.
                    giftFragment = GiftFragment.newInstance(targetUid)
                }
                giftFragment?.apply {
                    if (!this.isAdded) {
                        beginTransaction.add(R.id.q5, this)
                    }
                    beginTransaction.show(this)
                }
            }

            "GAME" -> {
                if (gameFragment == null) {
                    gameFragment = SkillInviteFragment.factory.create(targetUid)
                }
                gameFragment?.apply {
                    if (!this.isAdded) {
                        beginTransaction.add(R.id.q5, this)
                    }
                    beginTransaction.show(this)
                }
            }
        }
        beginTransaction.commit()
        scrollToBottom()
    }

    /**
     * EventBus delivery is tied to window attachment; onDetachedFromWindow unregisters and cancels
     * the hint request.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onClick(v: View) {
        // Rapid repeat clicks are ignored for every button.
        if (Utils.isRapidClick()) {
            return
        }
        when (v.id) {
            R.id.Q9 -> { // 礼物
                showPanel("GIFT")
            }

            R.id.v9 -> { //点击表情按钮
                showPanel("EMOJI")
            }

            R.id.yb -> { //图片按钮
                imageClickCallback?.invoke()
            }

            R.id.P8 -> { //语音点击
                voiceChatClickCallback?.invoke()
            }

            R.id.gc -> { //视频点击
                videoChatClickCallback?.invoke()
            }

            R.id.xb -> { //点击发送按钮
                sendText(binding.inputText.text.toString())
            }

            R.id.L9 -> {
                showPanel("GAME")
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIMEvent(event: MsgSlot) {
        // Only slot 5 is handled. The adapter updates the message, and the list scrolls after
        // 100ms if it was at the bottom or the message type is 502 or 503.
        if (event.slotId == 5) {
            val isAtBottom = isListAtBottom()
            messageAdapter.updateMessageParser(event.msgParser)
            if (isAtBottom || event.msgParser?.msgType == 502 || event.msgParser?.msgType == 503) {
                binding.recyclerView.postDelayed(
                    { scrollToBottom() },
                    100L
                )
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendGift(event: GiftMessage) {
        // When a user id is available, the gift message is shown only if that id equals targetUid;
        // with an empty id it is always shown. The 15-second filter in addMessage still applies.
        val userId = IMManager.getUserId()
        if (userId.isNotEmpty()) {
            if (userId == targetUid) {
                addMessage(MsgParser.parse(event.rawMsg), scrollToBottom = true)
            }
        } else {
            addMessage(MsgParser.parse(event.rawMsg), scrollToBottom = true)
        }
    }
}

// SmartRefreshBinding (layout yb) holds the input bar's views under other names than this view reads.
private val SmartRefreshBinding.clInput get() = firstLayout
/**
 * Each alias returns the binding's view of a different name, so code above can change which view
 * it uses here without changing call sites.
 */
private val SmartRefreshBinding.footerLayout get() = secondLayout
private val SmartRefreshBinding.flContent get() = frameLayout
private val SmartRefreshBinding.inputText get() = editText
private val SmartRefreshBinding.imageA get() = firstImage
private val SmartRefreshBinding.imageC get() = secondImage
private val SmartRefreshBinding.imageD get() = firstCompatImage
private val SmartRefreshBinding.ivFace get() = thirdImage
private val SmartRefreshBinding.imageE get() = secondCompatImage
private val SmartRefreshBinding.imageF get() = fourthImage
private val SmartRefreshBinding.imageG get() = fifthImage
private val SmartRefreshBinding.textA get() = firstText
private val SmartRefreshBinding.textB get() = secondText
private val SmartRefreshBinding.textC get() = thirdText
