/*
 * Shows a chat conversation in a RecyclerView. Each MsgParser in the adapter's list becomes a row
 * whose layout is chosen from its msgType, and each row type has an inner view holder that binds
 * the message's fields. Callers change the list through addMessage, prependMessages,
 * updateMessageParser, updateMessageById and removeMessage, and each of these edits the list and
 * then sends the matching notify call. The holders share adapter helpers for the time label, the
 * left or right avatar layout, the bubble colours and the failed-send icon, and they reach the
 * shared retryCallback through those helpers. While the adapter is attached to a RecyclerView, a
 * one-second timer posts CountDownTextView.TickEvent on the default EventBus, and detaching
 * disposes that timer.
 */
package chat

import app.adapter.BaseListAdapter2
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talrivan.live.R
import com.alsania.im.ImagePreviewActivity
import com.alsania.im.bean.CPFemaleBean
import com.alsania.im.bean.CPLevelUpBean
import com.alsania.im.bean.CPMaleBean
import com.alsania.im.bean.ChatGameAnchorInviteBean
import com.alsania.im.bean.ChatGameUserInviteBean
import com.alsania.im.bean.ChatRelationMsgBean
import com.alsania.im.bean.GiftMsgBean
import com.alsania.im.bean.ImageCCDBean
import com.alsania.im.bean.MsgParser
import com.alsania.im.bean.VoiceChatCCDBean
import com.alsania.im.bean.WarningMsgBean
import com.alsania.show.bean.MineProfileBean
import com.alsania.ui.BaseActivity
import com.alsania.ui.activity.PersonInfoActivity
import com.alsania.ui.show.RoomEnterHelper
import com.alsania.ui.view.CountDownTextView
import com.alsania.utils.Utils
import com.tencent.imsdk.v2.V2TIMMessage
import app.binding.CardHeaderBinding
import app.binding.ChatGameAnchorInviteBinding
import app.binding.ChatGameUserInviteBinding
import app.binding.ChatRelationBinding
import app.binding.CpLevelUpBinding
import app.binding.CpMaleBinding
import app.binding.EmptyBinding
import app.binding.GiftMsgBinding
import app.binding.InfoPanelBinding2
import app.binding.ItemCardBinding
import app.binding.ItemHeaderBinding
import app.binding.ProfileHeaderBinding
import app.binding.TextPanelBinding
import app.binding.TwoLabelBinding
import app.binding.VideoCallBinding
import live.room.events.NavigationEvent
import app.ImageUtils
import org.json.JSONObject
import tracking2.TrackingEvents
import app.userprofile.UserProfileManager
import app.util.AppPrefs
import app.util.DensityUtils
import app.util.GiftUtils
import app.util.TextFormatter2
import java.util.concurrent.TimeUnit

//region Chat RecyclerView Adapter
class ChatMessageAdapter : BaseListAdapter2() {

    companion object

    // region 点击事件回调
    // 发送失败图标的点击回调
    // The companion object makes Kotlin 2 give this private property a setter of the same JVM
    // name as setRetryCallback; it gets another name.
    @set:JvmName("assignRetryCallback")
    private var retryCallback: ((MsgParser) -> Unit)? = null

    /**
     * Stores the handler that every failed-send icon calls with its row's message. bindFailIcon
     * reads the field with ?. at tap time, so a handler set after binding still takes effect.
     * Passing null keeps failed icons visible, but taps on them then do nothing.
     */
    fun setRetryCallback(callback: ((MsgParser) -> Unit)?) {
        retryCallback = callback
    }
    // endregion

    // region 校验数据,获取索引
    // 第一页消息需要补充警告提示时返回true
    fun warningInFirstPage(firstPageMsg: MutableList<MsgParser>): Boolean {
        //没有消息，直接返回
        if (GiftUtils.isNullOrEmpty(firstPageMsg)) return false
        //性别为1时不处理
        if (AppPrefs.getCurrentUser().getGender() == 1) return false
        //是否是左侧的消息，不是则直接返回
        if (!firstPageMsg.first().isLeft) return false
        //消息是否是人工发送的消息
        if (!firstPageMsg.first().isManMadeMsg) return false
        //已通过个人认证
        if (UserProfileManager.getProfile()?.personalCertPass == true) {
            // A certified profile needs no warning. A null profile fails the == true test, so
            // checking goes on. If every check passes, the last line returns true only when no
            // item holds a WarningMsgBean of type 1, because indexOfFirst gives -1 when nothing
            // matches. Example: the first message is from the other side and sent by hand, the
            // current gender is anything but 1, the user has no certification and the list has no
            // such warning, so the result is true.
            return false
        }
        //列表中还没有类型为1的警告消息
        return firstPageMsg.indexOfFirst { (it.obj as? WarningMsgBean)?.type == 1 } <= -1
    }
    // endregion

    // region 获取item样式
    override fun getItemViewType(position: Int): Int {
        // A null item reports type 900 and so gets the plain text holder. Otherwise the message's
        // own msgType picks the layout in createItemViewHolder.
        val message = getItem(position) as MsgParser?
        return message?.msgType ?: 900
    }
    // endregion

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        // Each msgType maps to one holder and one binding, and any type not listed falls back to
        // the plain text holder. 501 inflates the same ItemHeaderBinding layout as 900 but binds
        // it through SpannableTextViewHolder. 503 and 502 use separate layouts for the voice and
        // video call cards, though the two holders bind in the same way.
        return when (viewType) {
            //图片模板
            401 -> ImageViewHolder(InfoPanelBinding2.inflate(inflater, parent, false))
            //警告模板
            500 -> WarningViewHolder(TwoLabelBinding.inflate(inflater, parent, false))
            //礼物模板
            3 -> GiftViewHolder(GiftMsgBinding.inflate(inflater, parent, false))
            //语音通话模板
            503 -> VoiceCallViewHolder(
                CardHeaderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            //视频通话模板
            502 -> VideoCallViewHolder(
                VideoCallBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            //空白模板
            504 -> EmptyViewHolder(EmptyBinding.inflate(inflater, parent, false))
            // 文本模板
            900 -> TextMsgViewHolder(
                ItemHeaderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            //当前用户的配置文件模板
            400 -> MineProfileViewHolder(
                ProfileHeaderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            //自定义文字中间有可点击部分组件
            501 -> SpannableTextViewHolder(
                ItemHeaderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            // 506 and 507 show CP cards built from CPMaleBean and CPFemaleBean. The female card
            // uses TextPanelBinding, and its views are reached through the extension getters at
            // the end of the file.
            506 -> CpMaleViewHolder(CpMaleBinding.inflate(inflater, parent, false))
            507 -> CpFemaleViewHolder(
                TextPanelBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            // 与CP相关的等级提升通知
            508 -> CpLevelUpViewHolder(
                CpLevelUpBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            // 509 shows relation requests, which can carry accept and reject buttons.
            509 -> ChatRelationViewHolder(
                ChatRelationBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            // 511 and 510 show game invitations. They are bound by the user-invite and
            // anchor-invite holders, and only the anchor card can be tapped to enter a room.
            511 -> ChatGameUserInviteViewHolder(
                ChatGameUserInviteBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            510 -> ChatGameAnchorInviteViewHolder(
                ChatGameAnchorInviteBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            else -> TextMsgViewHolder(ItemHeaderBinding.inflate(inflater, parent, false))
        }
    }

    // region 适配器添加消息
    fun addMessage(msgParser: MsgParser) {
        // Checks for duplicates by msgID. A message whose ID is already in the list is dropped
        // with no notify call, so repeated deliveries of one message add only one row. A message
        // with a null or empty ID skips this check and is always appended.
        if (!TextUtils.isEmpty(msgParser.message?.msgID)) {
            if (list.any { (it as MsgParser?)?.message?.msgID == msgParser.message?.msgID }) {
                return
            }
        }
        //与列表最后一条消息的时间差大于15分钟时显示时间
        var showTime = (list.lastOrNull() as MsgParser?)?.message?.timestamp ?: 0L
        // Here showTime holds the timestamp of the current last message, not a flag, and an empty
        // list gives 0. The gap must exceed 15 * 60 = 900, which is the 15 minutes above if
        // timestamps are in seconds. Example: last 1000 and new 1901 gives 901, so the time shows;
        // new 1900 gives exactly 900, so it does not. This method only ever sets the flag to true
        // and never clears it.
        if ((msgParser.message?.timestamp ?: 0L) - showTime > 15 * 60) {
            msgParser.showTime = true
        }
        list.add(msgParser)
        val index = list.size - 1
        // The new row always goes at the end, so the single inserted position is the new last
        // index.
        notifyItemInserted(index)
    }
    // endregion

    // region 卡片操作
    fun updateMessageParser(value: MsgParser?) {
        // Null input does nothing. The new parser's showTime is recomputed against whatever is
        // last in the list now, not against the row just before the one being replaced. With an
        // empty list, the incoming flag is kept. The !! requires the new parser to carry a message
        // whenever the list is non-empty; otherwise a NullPointerException is thrown.
        value?.let { newParser ->
            // 与最后一条消息的时间差大于15分钟时显示时间
            list.lastOrNull()?.let { prevItem ->
                val showTime = newParser.message!!.timestamp - ((prevItem as MsgParser).message?.timestamp ?: 0L)
                // Unlike addMessage, this assigns both outcomes, so an earlier true can become
                // false. Example: previous 1000 and new 1500 gives 500, which is not above 900, so
                // the flag becomes false.
                newParser.showTime = showTime > 15 * 60
            }
            // 获取列表的索引
            val index = list.indexOfFirst { (it as MsgParser?)?.message?.msgID == newParser.message?.msgID }
            // 更新列表项
            if (index>-1) {
                // Only the first row with the same msgID is replaced. If no row matches, the list
                // is unchanged and nothing is notified, so this method never adds a message.
                list[index] = newParser
                notifyItemChanged(index)
            }
        }
    }
    // 消息管理相关函数
    fun updateMessageById(value: V2TIMMessage?) {
        val index = list.indexOfFirst {
            (it as MsgParser?)?.message?.msgID == value?.msgID
        }
        if (index != -1) {
            // The matching row is replaced by a new MsgParser that MsgParser.parse builds from the
            // V2TIMMessage; the old parser's fields are not edited. Only that one position is
            // rebound.
            list[index] = MsgParser.parse(value)
            notifyItemChanged(index)
        }
    }
    fun removeMessage(value: MsgParser) {
        // Uses indexOfLast, while the update methods use indexOfFirst. If one msgID appears more
        // than once, each call removes only the last occurrence.
        val index = list.indexOfLast {
            (it as MsgParser?)?.message?.msgID == value.message?.msgID
        }
        //处理删除消息
        if (index > -1) {
            list.removeAt(index)
            notifyItemRemoved(index)
        }
    }
    fun prependMessages(messages: List<Any>) {
        // The count before insertion is kept so that the number inserted can be worked out
        // afterwards. Example: 20 rows plus 10 prepended gives 30, so positions 0 to 9 are
        // announced as inserted.
        val index = itemCount
        list.addAll(0, messages)
        // 拿到插入后的新长度，这样就能算出来插入的数量：
        val newCount = itemCount
        // 如果确实插入了数据，就刷新对应范围
        if (newCount > index) {
            // An empty message list leaves the count unchanged and sends no notify call. Existing
            // rows shift down by the inserted count and are not rebound.
            notifyItemRangeInserted(0, newCount - index)
        }
    }
    // endregion

    // region 通用绑定
    // 显示或隐藏消息时间
    fun bindTimeText(show: Boolean, tv: TextView, time: Long?) {
        // Rows whose flag is false are set to GONE, so they take no space. The flag is set by
        // addMessage or updateMessageParser.
        if (show) {
            tv.visibility = View.VISIBLE
            tv.text = TextFormatter2.INSTANCE.formatRelativeTime(time, true)
        } else {
            tv.visibility = View.GONE
        }
    }

    // 根据消息方向设置头像和内容的约束
    fun bindAvatarLayout(isLeft: Boolean, iv: ImageView, faceUrl: String?, content: View, userId: String?) {
        // Avatar and content are constrained in opposite ways for the two sides. Both branches set
        // every constraint, including UNSET for the unused edge, because a holder can be reused
        // for a message on the other side and would otherwise keep that side's anchors.
        val params = iv.layoutParams as ConstraintLayout.LayoutParams
        if (isLeft) {
            params.startToStart = R.id.bq
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET
            params.marginStart = DensityUtils.dp2px(17.0f)
            params.marginEnd = DensityUtils.dp2px(0.0f)
            // Only the other party's avatar opens a profile, using the message's userID. The
            // own-side branch removes the listener, so a reused row does not keep it.
            iv.setOnClickListener {
                PersonInfoActivity.startByUidString(iv.context, userId)
            }
        } else {
            params.startToStart = ConstraintLayout.LayoutParams.UNSET
            params.endToEnd = R.id.bq
            params.marginStart = DensityUtils.dp2px(0.0f)
            params.marginEnd = DensityUtils.dp2px(17.0f)
            iv.setOnClickListener(null)
        }
        // The avatar URL is loaded on both sides before the params are written back. Assigning
        // layoutParams again is what makes the view lay out with the edited constraints.
        ImageUtils.loadCircleImageFromView(faceUrl, iv)
        iv.layoutParams = params
        // The content view is placed next to the avatar on its inner side: after R.id.E8 for left
        // messages and before it for right ones. The unused edge is set to UNSET in each case.
        val contentParams = content.layoutParams as ConstraintLayout.LayoutParams
        if (isLeft) {
            contentParams.startToEnd = R.id.E8
            contentParams.endToStart = ConstraintLayout.LayoutParams.UNSET
        } else {
            contentParams.startToEnd = ConstraintLayout.LayoutParams.UNSET
            contentParams.endToStart = R.id.E8
        }
        content.layoutParams = contentParams
    }

    // 气泡背景和文字颜色
    private fun applyBubbleStyle(isLeft: Boolean, tv: TextView, bg: View) {
        // The text holders pass the same TextView as both text and background, so one view gets
        // both the bubble drawable and the colour. The call cards pass a separate background view.
        if (isLeft) {
            bg.setBackgroundResource(R.drawable.J9)
            tv.setTextColor(androidx.core.content.ContextCompat.getColor(tv.context, R.color.o))
        } else {
            bg.setBackgroundResource(R.drawable.I9)
            tv.setTextColor(androidx.core.content.ContextCompat.getColor(tv.context, R.color.d))
        }
    }

    // 发送失败图标
    fun bindFailIcon(msgParser: MsgParser, iv: ImageView) {
        // The icon is shown only for failed messages. It sits after R.id.O2 for left messages and
        // before it for right ones, and the opposite edge is set to UNSET.
        val params = iv.layoutParams as ConstraintLayout.LayoutParams
        if (msgParser.isFailMsg) {
            iv.visibility = View.VISIBLE
            if (msgParser.isLeft) {
                params.startToEnd = R.id.O2
                params.endToStart = ConstraintLayout.LayoutParams.UNSET
            } else {
                params.startToEnd = ConstraintLayout.LayoutParams.UNSET
                params.endToStart = R.id.O2
            }
            // A tap hands this row's MsgParser to retryCallback. For messages that did not fail,
            // the listener is cleared, so a reused row stops reacting.
            iv.setOnClickListener {
                retryCallback?.invoke(msgParser)
            }
        } else {
            iv.visibility = View.GONE
            iv.setOnClickListener(null)
        }
    }
    // endregion

    // region 倒计时
    private var timerDisposable: io.reactivex.disposables.Disposable? = null
    //当 RecyclerView 被添加到窗口时调用（适配器附加到 RecyclerView）
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // 每秒发出一次倒计时事件
        timerDisposable = io.reactivex.Observable.interval(
            1000L,  // 初始延迟
            1000L,  // 间隔
            TimeUnit.MILLISECONDS
        )
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe {
                // observeOn moves delivery to the main thread, so anything handling TickEvent can
                // update views directly. All rows share this single timer and do not start their
                // own.
                org.greenrobot.eventbus.EventBus.getDefault().post(CountDownTextView.TickEvent())
            }
    }
    // endregion

    // region 清理工作
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Disposing stops further TickEvents once the adapter leaves its RecyclerView. The next
        // attach assigns a new subscription to timerDisposable.
        super.onDetachedFromRecyclerView(recyclerView)
        // 取消订阅，停止 interval 发射
        timerDisposable?.dispose()
    }
    // endregion

    //region 创建View容器
    // 礼物
    inner class GiftViewHolder(binding: GiftMsgBinding) :
        BaseViewHolder<GiftMsgBinding>(binding) {
        override fun bind(item: Any?, position: Int) {
            // Casts the untyped item to MsgParser?, and an item of any other type throws
            // ClassCastException. Every holder below follows this bind → bindMessage pattern, and
            // each bindMessage calls the base bind first.
            bindMessage(item as MsgParser?, position)
        }
        fun bindMessage(item: MsgParser?, position: Int) {
            super.bind(item, position)
            if (item!=null) {
                val value = item
                binding.apply {
                    bindTimeText(value.showTime, tvTime, value.message?.timestamp)
                    bindAvatarLayout(value.isLeft, ivAvatar, value.faceUrl, clContent.root, value.message?.userID)
                    // The gift image and name are filled only when obj is a GiftMsgBean. Otherwise
                    // only the time and avatar are bound.
                    val giftBean = value.obj as? GiftMsgBean
                    if (giftBean!=null) {
                        ImageUtils.loadImageFromView(giftBean.giftUrl, clContent.ivGift)
                        clContent.tvGiftName.text = "送出%s".format(giftBean.giftName)
                    }
                }
            }
        }
    }
    // 空白
    inner class EmptyViewHolder(binding: EmptyBinding) :
        BaseViewHolder<EmptyBinding>(binding) {
        override fun bind(item: Any?, position: Int) {
            bindMessage(item as MsgParser?, position)
        }
        fun bindMessage(item: MsgParser?, position: Int) {
            // Only the base bind runs, so the 504 row shows its layout with no message data.
            super.bind(item, position)
        }
    }
    // cp男性
    inner class CpMaleViewHolder(binding: CpMaleBinding) :
        BaseViewHolder<CpMaleBinding>(binding) {
        override fun bind(item: Any?, position: Int) {
            bindMessage(item as MsgParser?, position)
        }
        fun bindMessage(item: MsgParser?, position: Int) {
            super.bind(item, position)
            if (item!=null) {
                val value = item
                binding.apply {
                    bindTimeText(value.showTime, tvTime, value.message?.timestamp)
                    // Both discount labels show the same value. %d needs discount, singleMsgPrice
                    // and audioPrice to be integral values; otherwise format throws.
                    val bean = value.obj as? CPMaleBean
                    if (bean!=null) {
                        nameText.text = bean.nameShow
                        discount1Text.text = "%d折".format(bean.discount)
                        discount2Text.text = "%d折".format(bean.discount)
                        singlePriceText.text = "%d金币/条".format(bean.singleMsgPrice)
                        audioPriceText.text = "%d金币/分钟".format(bean.audioPrice)
                    }
                }
            }
        }
    }
    //cp 女子
    inner class CpFemaleViewHolder(binding: TextPanelBinding) :
        BaseViewHolder<TextPanelBinding>(binding) {
        override fun bind(item: Any?, position: Int) {
            bindMessage(item as MsgParser?, position)
        }
        fun bindMessage(item: MsgParser?, position: Int) {
            super.bind(item, position)
            if (item!=null) {
                val value = item
                binding.apply {
                    bindTimeText(value.showTime, tvTime, value.message?.timestamp)
                    // The female card has no avatar. Only the time, name and discount sentence are
                    // bound, and the last two only when obj is a CPFemaleBean.
                    val bean = value.obj as? CPFemaleBean
                    if (bean!=null) {
                        titleText.text = bean.nameShow
                        countText.text = "24小时内对方私聊和语音通话均享%d折优惠～".format(bean.discount)
                    }
                }
            }
        }
    }
    // 等级提升
    inner class CpLevelUpViewHolder(binding: CpLevelUpBinding) :
        BaseViewHolder<CpLevelUpBinding>(binding) {

        override fun bind(item: Any?, position: Int) {
            bindMessage(item as MsgParser?, position)
        }

        fun bindMessage(item: MsgParser?, position: Int) {
            super.bind(item, position)
            if (item!=null) {
                val value = item
                binding.apply {
                    bindTimeText(value.showTime, tvTime, value.message?.timestamp)
                    // Both avatars of the pair are loaded as circles from the bean, whatever
                    // isLeft is, so this card looks the same on either side apart from its time
                    // label.
                    val bean = value.obj as? CPLevelUpBean
                    if (bean!=null) {
                        // 加载头像
                        ImageUtils.loadCircleImageFromView(bean.avatar, avatar)
                        ImageUtils.loadCircleImageFromView(bean.toAvatar, toAvatar)
                        // 设置标题和内容
                        title1.text = bean.title1
                        title2.text = bean.title2
                        content.text = bean.content
                    }
                }
            }
        }
    }
    // 关系
    inner class ChatRelationViewHolder(binding: ChatRelationBinding) :
        BaseViewHolder<ChatRelationBinding>(binding) {
        override fun bind(item: Any?, position: Int) {
            bindMessage(item as MsgParser?, position)
        }
        fun bindMessage(item: MsgParser?, position: Int) {
            super.bind(item, position)
            if (item!=null) {
                val value = item
                binding.apply {
                    bindTimeText(value.showTime, tvTime, value.message?.timestamp)
                    bindAvatarLayout(value.isLeft, ivAvatar, value.faceUrl, clContent.root, value.message?.userID)
                    bindFailIcon(value, ivFail)
                    // 设置卡片数据
                    val ccd = value.ccdObj as? ChatRelationMsgBean.CCDBean
                    // ccd sets the state and obj supplies the text. Status 0 collapses the row and
                    // status 1 means pending. Any other status, or a null ccd, is treated as
                    // handled, which means no buttons and "对方已处理" on the sender's side.
                    val bean = value.obj as? ChatRelationMsgBean
                    if (bean!=null) {
                        // 状态为0时高度设为0，隐藏整条消息
                        if (ccd?.status == 0) {
                            // The height is set on the existing params without assigning them
                            // back. A collapsed row stays zero-height until a later bind with
                            // another status sets -2, which is
                            // ViewGroup.LayoutParams.WRAP_CONTENT. Both branches set the height
                            // because rows are reused.
                            root.layoutParams.height=0
                        } else {
                            root.layoutParams.height=-2
                            // 设置标题
                            clContent.tvTip.text = "对方申请成为你的%s".format(bean.relationName)
                            // 设置操作文本
                            if (value.isLeft) {
                                // The receiving side gets the question text. The sending side
                                // shows the waiting text while status is 1 and the handled text
                                // otherwise.
                                clContent.tvAction.text = "选择是否成为ta的“%s”".format(bean.relationName)
                            } else {
                                if (ccd?.status==1) clContent.tvAction.text = "等待对方通过..." else clContent.tvAction.text = "对方已处理"
                            }
                            // 加载头像
                            ImageUtils.loadCircleImageFromView(bean.fromAvatar, clContent.ivFromAvatar)
                            ImageUtils.loadCircleImageFromView(bean.toAvatar, clContent.ivToAvatar)
                            // 显示/隐藏按钮
                            if (value.isLeft && ccd?.status==1) {
                                clContent.btnAccept.visibility = View.VISIBLE
                                clContent.btnReject.visibility = View.VISIBLE
                                // 设置接受按钮点击事件
                                clContent.btnAccept.setOnClickListener {
                                    UserProfileManager.applyFriendRequest(bean.fromUid, bean.toUid, bean.recordId, 3)
                                }
                                // 设置拒绝按钮点击事件
                                clContent.btnReject.setOnClickListener {
                                    UserProfileManager.applyFriendRequest(bean.fromUid, bean.toUid, bean.recordId, 2)
                                }
                            } else {
                                clContent.btnAccept.visibility = View.GONE
                                clContent.btnReject.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }
    // 语音通话
    inner class VoiceCallViewHolder(binding: CardHeaderBinding) :
        BaseViewHolder<CardHeaderBinding>(binding) {
        override fun bind(item: Any?, position: Int) {
            bindMessage(item as MsgParser?, position)
        }
        //处理显示隐藏
        fun setVisibilityAll(visibility: Int) {
            // Shows or hides the header and card together. iconRight is set to GONE whatever the
            // argument, so it never shows on this card.
            binding.apply {
                tvTime.visibility = visibility
                ivAvatar.visibility = visibility
                clContent.root.visibility = visibility
                iconRight.visibility = View.GONE
            }
        }
        fun bindMessage(item: MsgParser?, position: Int) {
            super.bind(item, position)
            if (item==null) return
            // A non-null ccdObj of another type returns before any view is touched. Only a null
            // ccdObj reaches the else branch below, where the card is hidden.
            if (item.ccdObj!=null && item.ccdObj !is VoiceChatCCDBean) {
                return
            }
            val ccdObj = item.ccdObj
            when(ccdObj) {
                is VoiceChatCCDBean -> {
                    // Type 1204 hides the whole card, as a null ccdObj does. Any other
                    // VoiceChatCCDBean type shows the card.
                    if (ccdObj.type != 1204) {
                        //显示并填充数据
                        setVisibilityAll(View.VISIBLE)
                        binding.apply {
                            //顶部数据
                            bindTimeText(item.showTime, tvTime, item.message?.timestamp)
                            bindAvatarLayout(item.isLeft, ivAvatar, item.faceUrl, clContent.root, item.message?.userID)
                            //底部卡片
                            applyBubbleStyle(item.isLeft, clContent.tvContent, clContent.llPhoneBg)
                            // Received calls show the left status icon and tag, and sent calls
                            // show the right pair. The other pair is always hidden, so a reused
                            // row never shows both.
                            if (item.isLeft) {
                                clContent.ivStatusLeft.visibility = View.VISIBLE
                                clContent.tagRight.visibility = View.GONE
                                clContent.ivStatusRight.visibility = View.GONE
                                clContent.tagLeft.visibility = View.VISIBLE
                            } else {
                                clContent.ivStatusLeft.visibility = View.GONE
                                clContent.tagRight.visibility = View.VISIBLE
                                clContent.ivStatusRight.visibility = View.VISIBLE
                                clContent.tagLeft.visibility = View.GONE
                            }
                            // Received rows show the to-side text and sent rows the from-side
                            // text. The system line below follows the same rule, but it appears
                            // only when both sys texts are non-empty, so one empty side hides it
                            // for both parties.
                            clContent.tvContent.text = if (item.isLeft) ccdObj.data?.toContent else ccdObj.data?.fromContent
                            //底部提示
                            if (ccdObj.data?.fromSysContent.isNullOrEmpty()
                                || ccdObj.data?.toSysContent.isNullOrEmpty()) {
                                subtitleText.visibility = View.GONE
                            } else {
                                subtitleText.visibility = View.VISIBLE
                                subtitleText.text = if (item.isLeft) ccdObj.data?.toSysContent else ccdObj.data?.fromSysContent
                            }
                        }
                    } else {
                        //隐藏
                        setVisibilityAll(View.GONE)
                    }
                }
                else -> {
                    //隐藏
                    setVisibilityAll(View.GONE)
                }
            }
        }
    }
    // 视频通话
    inner class VideoCallViewHolder(binding: VideoCallBinding) :
        BaseViewHolder<VideoCallBinding>(binding) {
        override fun bind(item: Any?, position: Int) {
            bindMessage(item as MsgParser?, position)
        }
        //处理显示隐藏
        fun setVisibilityAll(visibility: Int) {
            // Works like the voice card, but here the failed-send icon is the view forced to GONE.
            // This holder never calls bindFailIcon, so that icon stays hidden.
            binding.apply {
                tvTime.visibility = visibility
                ivAvatar.visibility = visibility
                clContent.root.visibility = visibility
                ivFail.visibility = View.GONE
            }
        }
        fun bindMessage(item: MsgParser?, position: Int) {
            super.bind(item, position)
            if (item==null) return
            // Mirrors the voice holder: a ccdObj of another type returns with no views touched,
            // and on this card type 1004, not 1204, is the value that hides it.
            if (item.ccdObj!=null && item.ccdObj !is VoiceChatCCDBean) {
                return
            }
            val ccdObj = item.ccdObj
            when(ccdObj) {
                is VoiceChatCCDBean -> {
                    if (ccdObj.type != 1004) {
                        //显示并填充数据
                        setVisibilityAll(View.VISIBLE)
                        binding.apply {
                            //顶部数据
                            bindTimeText(item.showTime, tvTime, item.message?.timestamp)
                            bindAvatarLayout(item.isLeft, ivAvatar, item.faceUrl, clContent.root, item.message?.userID)
                            //底部卡片
                            applyBubbleStyle(item.isLeft, clContent.tvContent, clContent.llPhoneBg)
                            if (item.isLeft) {
                                clContent.ivStatusLeft.visibility = View.VISIBLE
                                clContent.tagRight.visibility = View.GONE
                                clContent.ivStatusRight.visibility = View.GONE
                                clContent.tagLeft.visibility = View.VISIBLE
                            } else {
                                clContent.ivStatusLeft.visibility = View.GONE
                                clContent.tagRight.visibility = View.VISIBLE
                                clContent.ivStatusRight.visibility = View.VISIBLE
                                clContent.tagLeft.visibility = View.GONE
                            }
                            clContent.tvContent.text = if (item.isLeft) ccdObj.data?.toContent else ccdObj.data?.fromContent
                            //底部提示
                            if (ccdObj.data?.fromSysContent.isNullOrEmpty()
                                || ccdObj.data?.toSysContent.isNullOrEmpty()
                            ) {
                                tvSysContent.visibility = View.GONE
                            } else {
                                tvSysContent.visibility = View.VISIBLE
                                tvSysContent.text = if (item.isLeft) ccdObj.data?.toSysContent else ccdObj.data?.fromSysContent
                            }
                        }
                    } else {
                        //隐藏
                        setVisibilityAll(View.GONE)
                    }
                }
                else -> {
                    //隐藏
                    setVisibilityAll(View.GONE)
                }
            }
        }
    }
    // 图片
    inner class ImageViewHolder(binding: InfoPanelBinding2) :
        BaseViewHolder<InfoPanelBinding2>(binding) {
        override fun bind(item: Any?, position: Int) {
            bindMessage(item as MsgParser?, position)
        }
        fun bindMessage(item: MsgParser?, position: Int) {
            super.bind(item, position)
            if (item!=null) {
                val value = item
                binding.apply {
                    bindTimeText(value.showTime, tvTime, value.message?.timestamp)
                    bindAvatarLayout(value.isLeft, ivAvatar, value.faceUrl, clContent.root, value.message?.userID)
                    bindFailIcon(value, ivFail)
                    // The image views are bound only when the message has an imageElem. Time,
                    // avatar and fail icon are bound either way.
                    var imageElem = value.message?.imageElem
                    if (imageElem!=null) {
                        // 设置卡片数据
                        val ccd = value.ccdObj as? ImageCCDBean
                        //图片是否被拒绝
                        val reject = ccd?.let { it.reject==1} ?: false
                        // 获取图片URL,加载图片
                        val lgUrl = imageElem.imageList?.firstOrNull { it.type==2 }?.url
                        // lgUrl and url both take the first image entry of type 2. url is what the
                        // thumbnail loads, and lgUrl is what a tap opens. An empty or missing URL
                        // skips loading, and the reject flag is passed to the loader along with
                        // the URL.
                        val url = imageElem.imageList?.firstOrNull { it.type==2 }?.url
                        if (!TextUtils.isEmpty(url)) ImageUtils.loadRoundedImage(url, reject, clContent.ivImage)
                        // 处理锁定状态
                        if (reject) {
                            // A rejected image (ccd.reject == 1) shows the four lock views and
                            // loses its click listener. A missing ImageCCDBean counts as not
                            // rejected.
                            clContent.ivLockBg.visibility = View.VISIBLE
                            clContent.ivLock.visibility = View.VISIBLE
                            clContent.tvLockText.visibility = View.VISIBLE
                            clContent.tvLockSubText.visibility = View.VISIBLE
                            clContent.root.setOnClickListener(null)
                        } else {
                            clContent.ivLockBg.visibility = View.GONE
                            clContent.ivLock.visibility = View.GONE
                            clContent.tvLockText.visibility = View.GONE
                            clContent.tvLockSubText.visibility = View.GONE
                            // 设置点击事件
                            clContent.root.setOnClickListener {
                                // A tap opens the preview through onImageClick with the type-2
                                // URL. That URL is null if no such entry exists.
                                onImageClick(lgUrl)
                            }
                        }
                    }
                    // 对方消息的标签展示
                    val result = value.ccdObj as? ImageCCDBean
                    // The tag shows only on received images that have an ImageCCDBean, whether or
                    // not the image is rejected. Type 0 hides it, types 1 and 2 show the text with
                    // different icons, and any other type shows the text alone with the icon
                    // hidden.
                    if (value.isLeft && result!=null) {
                        clContent.tagContainer.visibility = View.VISIBLE
                        // 有标签，根据类型动态加载 icon
                        when(result.type) {
                            0 -> {
                                clContent.tagContainer.visibility = View.GONE
                            }
                            1 -> {
                                clContent.tagContainer.visibility = View.VISIBLE
                                clContent.ivTypeIcon.visibility = View.VISIBLE
                                clContent.ivTypeIcon.setImageResource(R.drawable.t3)
                                clContent.tvTypeText.text = result.text
                            }
                            2 -> {
                                clContent.tagContainer.visibility = View.VISIBLE
                                clContent.ivTypeIcon.visibility = View.VISIBLE
                                clContent.ivTypeIcon.setImageResource(R.drawable.s3)
                                clContent.tvTypeText.text = result.text
                            }
                            else -> {
                                clContent.tagContainer.visibility = View.VISIBLE
                                clContent.ivTypeIcon.visibility = View.GONE
                                clContent.tvTypeText.text = result.text
                            }
                        }
                    } else {
                        clContent.tagContainer.visibility = View.GONE
                    }
                }
            }
        }

        //图片点击预览
        private fun onImageClick(url: String?) {
            val context = binding.root.context
            // The holder's context is cast to Activity, so the RecyclerView must live in an
            // Activity context. Any other context makes this cast throw ClassCastException.
            ImagePreviewActivity.start(context as Activity, url)
        }
    }
    // 警告
    inner class WarningViewHolder(binding: TwoLabelBinding) :
        BaseViewHolder<TwoLabelBinding>(binding) {
        override fun bind(item: Any?, position: Int) {
            bindMessage(item as MsgParser?, position)
        }
        fun bindMessage(item: MsgParser?, position: Int) {
            super.bind(item, position)
            //使文本中的 ClickableSpan 可以响应点击
            binding.subtitleLabel.movementMethod = LinkMovementMethod.getInstance()
            if (item!=null) {
                val value = item
                binding.apply {
                    bindTimeText(value.showTime, tvTime, value.message?.timestamp)
                    val result = value.obj as? WarningMsgBean
                    if (result!=null) {
                        // The spannable comes from WarningMsgBean, built with the root context.
                        // For any other obj type, only the time is bound.
                        subtitleLabel.text = result.getSpannableString(binding.root.context)
                    }
                }
            }
        }
    }
    // 可富文本
    inner class SpannableTextViewHolder(binding: ItemHeaderBinding) :
        BaseViewHolder<ItemHeaderBinding>(binding) {
        override fun bind(item: Any?, position: Int) {
            bindMessage(item as MsgParser?, position)
        }
        fun bindMessage(item: MsgParser?, position: Int) {
            super.bind(item, position)
            if (item!=null) {
                val value = item
                binding.apply {
                    bindTimeText(value.showTime, tvTime, value.message?.timestamp)
                    bindAvatarLayout(value.isLeft, ivAvatar, value.faceUrl, clContent.root, value.message?.userID)
                    // This holder reuses the text layout, but it sets the content only from a
                    // WarningMsgBean's getSpannableString501. Without one, the bubble text is not
                    // set here.
                    applyBubbleStyle(value.isLeft, clContent.tvContent, clContent.tvContent)
                    val result = value.obj as? WarningMsgBean
                    if (result!=null) {
                        // LinkMovementMethod is set only when a spannable is bound, which lets its
                        // ClickableSpans receive taps inside the bubble.
                        clContent.tvContent.movementMethod = LinkMovementMethod.getInstance()
                        clContent.tvContent.text = result.getSpannableString501(binding.root.context)
                    }
                }
            }
        }
    }
    // 文本
    inner class TextMsgViewHolder(binding: ItemHeaderBinding) :
        BaseViewHolder<ItemHeaderBinding>(binding) {
        override fun bind(item: Any?, position: Int) {
            bindMessage(item as MsgParser?, position)
        }
        fun bindMessage(item: MsgParser?, position: Int) {
            super.bind(item, position)
            if (item!=null) {
                val value = item
                binding.apply {
                    bindTimeText(value.showTime, tvTime, value.message?.timestamp)
                    bindAvatarLayout(value.isLeft, ivAvatar, value.faceUrl, clContent.root, value.message?.userID)
                    bindFailIcon(value, ivFail)
                    applyBubbleStyle(value.isLeft, clContent.tvContent, clContent.tvContent)
                    //设置文本
                    clContent.tvContent.text = value.msgContent
                    //复制文本
                    clContent.tvContent.setOnLongClickListener {view ->
                        onLongClickCopy(value, view)
                    }
                    //文本标签处理
                    val cloudCustomData = value.message?.cloudCustomData
                    // The tag is read only for received messages with non-empty cloudCustomData.
                    // That data must be a JSON object string, because the JSONObject constructor
                    // throws on anything else. A missing "type" key reads as 0 and hides the tag,
                    // and each branch parses the string again to read "text".
                    if (value.isLeft && !TextUtils.isEmpty(cloudCustomData)) {
                        //有标签，根据类型动态加载 icon
                        when(JSONObject(cloudCustomData).optInt("type")) {
                            0 -> {
                                clContent.tagContainer.visibility = View.GONE
                            }
                            1 -> {
                                clContent.tagContainer.visibility = View.VISIBLE
                                clContent.ivTagIcon.visibility = View.VISIBLE
                                clContent.ivTagIcon.setImageResource(R.drawable.t3)
                                clContent.tvTagText.text = JSONObject(cloudCustomData).optString("text")
                            }
                            2 -> {
                                clContent.tagContainer.visibility = View.VISIBLE
                                clContent.ivTagIcon.visibility = View.VISIBLE
                                clContent.ivTagIcon.setImageResource(R.drawable.s3)
                                clContent.tvTagText.text = JSONObject(cloudCustomData).optString("text")
                            }
                            else -> {
                                clContent.tagContainer.visibility = View.VISIBLE
                                clContent.ivTagIcon.visibility = View.GONE
                                clContent.tvTagText.text = JSONObject(cloudCustomData).optString("text")
                            }
                        }
                    } else {
                        // Own messages, and messages with no custom data, hide the tag, so a
                        // reused row never keeps one from an earlier bind.
                        clContent.tagContainer.visibility = View.GONE
                    }
                }
            }
        }
        //复制长按处理
        private fun onLongClickCopy(value: MsgParser?, view: View):Boolean {
            // Copies msgContent as plain text with the label "text". If the clipboard service is
            // not a ClipboardManager, nothing is copied. The toast and the return value do not
            // depend on that, and returning true consumes the long press.
            val copy = ClipData.newPlainText("text", value?.msgContent)
            binding.root.context.getSystemService(Context.CLIPBOARD_SERVICE)
                .let { it as? ClipboardManager }
                ?.setPrimaryClip(copy)
            Utils.showToastDefault("复制成功")
            return true
        }
    }
    // 我配置文件
    inner class MineProfileViewHolder(binding: ProfileHeaderBinding) :
        BaseViewHolder<ProfileHeaderBinding>(binding) {
        override fun bind(item: Any?, position: Int) {
            bindMessage(item as MsgParser?, position)
        }
        fun bindMessage(item: MsgParser?, position: Int) {
            super.bind(item, position)
            item?.let { parser ->
                //设置值
                val bean = MineProfileBean.from( parser.msgContent)
                // The profile card's data is parsed from msgContent by MineProfileBean.from. A
                // null result binds nothing.
                bean?.let {
                    binding.apply {
                        root.setOnClickListener { view -> onProfileClick(it, view) }
                        personalCertIcon.visibility = if (it.personalCertPass) View.VISIBLE else View.GONE
                        idCheckIcon.visibility = if (it.idCheckPass) View.VISIBLE else View.GONE
                        // Gender 1 selects one icon, and every other value selects the other.
                        genderIcon.setImageResource(if (it.gender == 1) R.drawable.v4 else R.drawable.t4)
                        ageText.text = it.age.toString() //年龄
                        heightText.text = it.heightShow //身高
                        introText.text = it.intro //签名
                        cityText.text = it.cityShow //地址
                        // 按顺序把相册图片加载到albumImage1-5
                        val imageViews = arrayListOf(albumImage1, albumImage2, albumImage3, albumImage4, albumImage5)
                        // Photos map by index onto the five image views, and entries beyond the
                        // fifth are not shown.
                        it.album.take(imageViews.size).forEachIndexed { i, photo ->
                            ImageUtils.loadRoundedImageFromView(photo, TextFormatter2.INSTANCE.toScaledValue(9), imageViews[i])
                        }
                    }
                }
            }
        }
        //点击打开个人资料页
        private fun onProfileClick(value: MineProfileBean, view: View) {
            val context = view.context
            // Unlike the avatar tap, which uses PersonInfoActivity.startByUidString, this builds
            // the intent directly with the bean's uid under the "uid" extra and starts it from the
            // view's context.
            val intent = Intent(view.context, PersonInfoActivity::class.java)
            intent.putExtra("uid", value.uid)
            context.startActivity(intent)
        }
    }
    // 游戏邀请（用户）
    inner class ChatGameUserInviteViewHolder(binding: ChatGameUserInviteBinding) :
        BaseViewHolder<ChatGameUserInviteBinding>(binding) {
        override fun bind(item: Any?, position: Int) {
            bindMessage(item as MsgParser?, position)
        }
        /**
         * Called on every bind. Each branch sets all four text constraints and both icon
         * constraints, with UNSET for unused edges, so a reused row switches sides correctly.
         * Received cards pin the icon to the end of R.id.O2 and place the text between O2's start
         * and F3's start, and sent cards mirror this.
         */
        fun setAvatarAlignment(isLeft: Boolean) {
            // 获取 LayoutParams 并转换类型
            val contentParams = binding.clContent.ivTipIcon.layoutParams as ConstraintLayout.LayoutParams
            val textParams = binding.clContent.tvTip1.layoutParams as ConstraintLayout.LayoutParams
            // 根据isLeft动态设置布局参数
            if (isLeft) {
                contentParams.apply {
                    startToStart = ConstraintLayout.LayoutParams.UNSET
                    endToEnd = R.id.O2
                }
                textParams.apply {
                    startToStart = R.id.O2
                    endToStart = R.id.F3
                    startToEnd = ConstraintLayout.LayoutParams.UNSET
                    endToEnd = ConstraintLayout.LayoutParams.UNSET
                }
            } else {
                contentParams.apply {
                    startToStart = R.id.O2
                    endToEnd = ConstraintLayout.LayoutParams.UNSET
                }
                textParams.apply {
                    startToStart = ConstraintLayout.LayoutParams.UNSET
                    endToStart = ConstraintLayout.LayoutParams.UNSET
                    startToEnd = R.id.F3
                    endToEnd = R.id.O2
                }
            }
            // 重新应用布局参数
            binding.clContent.ivTipIcon.layoutParams = contentParams
            binding.clContent.tvTip1.layoutParams = textParams
        }
        fun bindMessage(item: MsgParser?, position: Int) {
            super.bind(item, position)
            if (item!=null) {
                val value = item
                binding.apply {
                    bindTimeText(value.showTime, tvTime, value.message?.timestamp)
                    bindAvatarLayout(value.isLeft, ivAvatar, value.faceUrl, clContent.root, value.message?.userID)
                    bindFailIcon(value, ivFail)
                    // 根据左右设置提示背景和文字颜色
                    if (item.isLeft) {
                        // Received invites use the J9 bubble, with colours o and s for the two
                        // lines. Sent invites use I9, with colour d for both lines. For tvTip1
                        // these are the same choices that applyBubbleStyle makes.
                        clContent.clContent.setBackgroundResource(R.drawable.J9)
                        clContent.tvTip1.setTextColor(androidx.core.content.ContextCompat.getColor(clContent.tvTip1.context, R.color.o))
                        clContent.tvTip2.setTextColor(androidx.core.content.ContextCompat.getColor(clContent.tvTip1.context, R.color.s))
                    } else {
                        clContent.clContent.setBackgroundResource(R.drawable.I9)
                        clContent.tvTip1.setTextColor(androidx.core.content.ContextCompat.getColor(clContent.tvTip1.context, R.color.d))
                        clContent.tvTip2.setTextColor(androidx.core.content.ContextCompat.getColor(clContent.tvTip1.context, R.color.d))
                    }
                    // 动态调整头像位置
                    setAvatarAlignment(value.isLeft)
                    val ccd = value.obj as? ChatGameUserInviteBean
                    // Game name, image and colour are bound only when obj is a
                    // ChatGameUserInviteBean. The name appears in quotes in tvTip2 and without
                    // quotes in tvGameName.
                    if (ccd!=null) {
                        // 设置tv2文本
                        clContent.tvTip2.text = "“%s”".format(ccd.gameName)
                        ImageUtils.loadImageFromView(ccd.gameImage, clContent.ivGameImage)
                        clContent.tvGameName.text = ccd.gameName
                        try {
                            // Color.parseColor throws on a malformed colour string, and any
                            // exception is caught and printed. In that case the label's background
                            // is not changed by this bind.
                            clContent.tvGameName.setBackgroundColor(Color.parseColor(ccd.color))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
    // 游戏邀请（主播）
    inner class ChatGameAnchorInviteViewHolder(binding: ChatGameAnchorInviteBinding) :
        BaseViewHolder<ChatGameAnchorInviteBinding>(binding) {
        override fun bind(item: Any?, position: Int) {
            bindMessage(item as MsgParser?, position)
        }
        private fun onAnchorInviteClick(value: MsgParser, holder:ChatGameAnchorInviteViewHolder, ccd: ChatGameAnchorInviteBean, view: View) {
            // Records the click and posts a NavigationEvent for the Chat target before entering a
            // room. Received invites enter by roomId through enterRoomWithRoute with the UNKNOWN
            // source code. Sent invites start the push-stream room with roomId, 0, 1 and
            // socialGameId, which needs the context to be a BaseActivity or the cast throws.
            TrackingEvents.trackLantaRenInviteClick()
            org.greenrobot.eventbus.EventBus.getDefault().post(NavigationEvent(NavigationEvent.NavigationTarget.Chat))
            if (value.isLeft) {
                RoomEnterHelper.enterRoomWithRoute(
                    holder.binding.root.context,
                    ccd.roomId,
                    RoomEnterHelper.EnterSource.UNKNOWN.code
                )
            }else {
                RoomEnterHelper.startPushStreamRoomInternal((holder.binding.root.context as BaseActivity), ccd.roomId, 0, 1, ccd.socialGameId)
            }
        }

        fun bindMessage(item: MsgParser?, position: Int) {
            super.bind(item, position)
            if (item!=null) {
                val value = item
                binding.apply {
                    // 头像和时间
                    bindTimeText(value.showTime, tvTime, value.message?.timestamp)
                    bindAvatarLayout(value.isLeft, ivAvatar, value.faceUrl, clContent.root, value.message?.userID)
                    bindFailIcon(value, ivFail)
                    // 游戏信息
                    val ccd = value.obj as? ChatGameAnchorInviteBean
                    if (ccd!=null) {
                        // 游戏名称和标签
                        clContent.tvGameName.text = ccd.gameName
                        try {
                            // As on the user invite card, a bad colour string is caught and
                            // printed, and here the background of tvContent is left as it was.
                            clContent.tvContent.setBackgroundColor(Color.parseColor(ccd.color))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // 游戏图标设置
                        ImageUtils.loadImageFromView(ccd.gameImage, clContent.ivGameImage)
                        // 内容文本
                        clContent.tvContent.text = if (value.isLeft) {
                            // Received cards show toContent and sent ones show fromContent. The
                            // state checks below may replace this text.
                            ccd.toContent
                        } else {
                            ccd.fromContent
                        }
                        // 状态显示
                        val currentTime = System.currentTimeMillis() / 1000
                        // currentTime is in seconds (milliseconds / 1000), which is the unit it is
                        // compared with against expireTime. The click listener is cleared first,
                        // so only the live branch below leaves the card clickable.
                        clContent.root.setOnClickListener(null)
                        // An invite is expired only when the time is strictly past expireTime.
                        // Example: with currentTime 1000, an expireTime of 999 is expired and an
                        // expireTime of 1000 is still live. An expired card is greyed out,
                        // relabelled and has its countdown reset.
                        if (currentTime > ccd.expireTime) {
                            try {
                                clContent.tvContent.setBackgroundColor(Color.parseColor("#c1c1c1"))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            clContent.tvContent.text = "邀请已失效"
                            clContent.countDown.reset()
                        }else if (ccd.socialGameId==0L) {
                            // A socialGameId of 0 leaves the card unclickable with its countdown
                            // reset, even before it expires.
                            clContent.countDown.reset()
                        }else {
                            // 添加点击事件
                            clContent.root.setOnClickListener {
                                onAnchorInviteClick(value, this@ChatGameAnchorInviteViewHolder, ccd, it)
                            }
                            clContent.countDown.visibility = View.VISIBLE
                            // setCountDown receives expireTime, changeTime and two callbacks. The
                            // first callback swaps in toAfterContent, on received cards only. The
                            // second applies the same unclickable, grey, expired state as the
                            // expired branch above.
                            clContent.countDown.setCountDown(
                                ccd.expireTime,
                                ccd.changeTime,
                                {
                                    if (value.isLeft) {
                                        clContent.tvContent.text = ccd.toAfterContent
                                    }
                                },
                                {
                                    clContent.root.setOnClickListener(null)
                                    clContent.tvContent.text = "邀请已失效"
                                    try {
                                        clContent.tvContent.setBackgroundColor(Color.parseColor("#c1c1c1"))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                })
                        }
                    }
                }
            }
        }
    }

}
//endregion

// The first commit's bindings of these cards (layouts N4, y4, G4, M4) hold their views under other
// names than the holders read.
private val CardHeaderBinding.tvTime get() = tvHeadName
/**
 * Each getter only forwards to the named binding view, so holders can read tvTime, ivAvatar,
 * clContent and similar names on bindings whose generated names differ. These getters are private
 * to this file.
 */
private val CardHeaderBinding.ivAvatar get() = ivDelete
private val CardHeaderBinding.clContent get() = includedBar
private val CardHeaderBinding.iconRight get() = ivShare
private val CardHeaderBinding.subtitleText get() = tvSubName
/**
 * The CP female holder reads titleText, tvTime and countText from the first, second and third text
 * views of TextPanelBinding.
 */
private val TextPanelBinding.titleText get() = firstText
private val TextPanelBinding.tvTime get() = secondText
private val TextPanelBinding.countText get() = thirdText
/**
 * The image holder reaches its time, avatar, content and fail icon through these four getters.
 */
private val InfoPanelBinding2.tvTime get() = titleText
private val InfoPanelBinding2.ivAvatar get() = firstImage
private val InfoPanelBinding2.clContent get() = includedHeader
private val InfoPanelBinding2.ivFail get() = secondImage
/**
 * ItemHeaderBinding serves both the 900 and the 501 rows, so both holders share these mappings.
 * clContent resolves to cardBinding, whose views the getters below rename.
 */
private val ItemHeaderBinding.tvTime get() = nameText
private val ItemHeaderBinding.ivAvatar get() = avatarImage
private val ItemHeaderBinding.clContent get() = cardBinding
private val ItemHeaderBinding.ivFail get() = badgeImage
/**
 * These name the ItemCardBinding views that the text holders use as bubble text and tag: icon,
 * container, content and tag text.
 */
private val ItemCardBinding.ivTagIcon get() = coverImage
private val ItemCardBinding.tagContainer get() = infoLayout
private val ItemCardBinding.tvContent get() = titleText
private val ItemCardBinding.tvTagText get() = subtitleText
