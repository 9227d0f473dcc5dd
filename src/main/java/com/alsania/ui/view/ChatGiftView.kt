/*
 * Provides a chat panel for picking a gift and sending it to one target user. showGiftUI refreshes
 * the coin balance and, at most once every five minutes, reloads and sorts the gift list from the
 * resource map into the adapter. The send action posts a purchase request; on success it updates
 * the balance, sends a custom IM message to the target and posts a local EventBus event. setTUid
 * must be called before sending, and all pending requests are cancelled when the view detaches.
 */
package com.alsania.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ChatGiftBinding
import app.home.adapter.GiftListAdapter
import gift.msg.GiftMessage
import app.im.IMManager
import app.im.SendMessageCallback
import app.im.OfflinePushHelper
import app.track.MessageTracker
import app.util.AppPrefs
import com.google.gson.reflect.TypeToken
import com.talrivan.live.R
import com.alsania.im.bean.GiftMsgBean
import com.alsania.im.bean.SendMsgBean
import com.alsania.show.bean.GiftBean
import com.alsania.show.rsparser.DefaultResourceProvider
import com.alsania.ui.ShowSelfApp
import com.alsania.ui.bean.UserMoneyBean
import com.alsania.utils.Utils
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import com.tencent.imsdk.v2.V2TIMManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import roomdialog.FirstRechargeDialog

class ChatGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Passing this as parent attaches the inflated layout directly to this view.
     */
    private val binding = ChatGiftBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Holds the subscriptions from both requests so onDetachedFromWindow can cancel them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Time in milliseconds of the last gift list load; starting at 0 makes the first showGiftUI
     * always load.
     */
    private var lastParseResource: Long = 0
    private var adapter: GiftListAdapter = GiftListAdapter()
    private var chargeCallback: (() -> Unit)? = null
    /**
     * Starts empty and is read with toInt when sending, so setTUid must supply a numeric id first.
     */
    private var tUid: String
    private var showClose = false

    init {
        binding.tvMoney.setOnClickListener(this)
        binding.ivCoin.setOnClickListener(this)
        binding.tvRecharge.setOnClickListener(this)
        binding.tvSend.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        binding.rvGifts.adapter = adapter
        binding.rvGifts.itemAnimator = null
        tUid = ""
    }

    private fun getGifts() {
        val data = DefaultResourceProvider.getInstance().resourceMap.dataLists["socialGifts"]
        // Round-tripping through Gson turns the raw resource entry into typed GiftBean objects; a
        // missing entry serializes to null, giving a null list and skipping the sort.
        val listData = ShowSelfApp.gson.fromJson<MutableList<GiftBean>>(
            ShowSelfApp.gson.toJson(data),
            object : TypeToken<MutableList<GiftBean>>() {}.type
        )
        // Sort by display order, then price, then gift id
        listData?.sortWith { o1, o2 ->
            if (o1.displayOrder != o2.displayOrder)
                o1.displayOrder - o2.displayOrder
            else if (o1.price.toInt() != o2.price.toInt())
                o1.price.toInt() - o2.price.toInt()
            else
                o1.giftid.toInt() - o2.giftid.toInt()
        }
        adapter.setItems(listData)
    }

    private fun getMyId(): Int {
        return AppPrefs.getCurrentUser().uid
    }

    private fun getUserMoney() {
        RequestManager.sendJavaGetRequest("v2/users/money", emptyMap())
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, msg: String?, result: BaseResp?) {
                    // Only code 0 updates the balance text; any other result leaves it unchanged.
                    if (code == 0) {
                        UserMoneyBean.from(result?.data)?.let {
                            binding.tvMoney.text = it.money.toString()
                        }
                    }
                }

                override fun onSubscribe(b: Disposable) {
                    disposables.add(b)
                }
            })
    }

    /**
     * Stops overlapping requests; doFinally clears it on success, error or disposal.
     */
    private var isSending = false
    private fun sendGift(gId: String, originalUrl: String, name: String) {
        if (isSending) return
        isSending = true
        if (showClose) Utils.dismissLoadingDialog()
        // Each request buys exactly one gift for the target user.
        RequestManager.sendJavaPostRequest(
            "v2/users/im/sendGift",
            mapOf(
                "uid" to getMyId(),
                "giftId" to gId.toInt(),
                "fuid" to tUid.toInt(),
                "giftTplId" to 1001,
                "giftNum" to 1
            )
        )
            .doFinally { isSending = false }
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, msg: String?, result: BaseResp?) {
                    // Codes -300 and -310 show the recharge dialog with the server message, and
                    // every other non-zero code shows it as a toast.
                    when (code) {
                        0 -> {
                            MessageTracker.trackSendOutClick()
                            // The IM message goes out only when the response data parses into a
                            // balance.
                            UserMoneyBean.from(result?.data)?.let {
                                binding.tvMoney.text = it.money.toString()
                                sendIMMsg(GiftMsgBean(gId, originalUrl, name))
                            }
                        }

                        -300,
                        -310 -> {
                            FirstRechargeDialog.FACTORY.create(msg).showInTopActivity()
                            chargeCallback?.invoke()
                        }

                        else -> Utils.showToastDefault(msg)
                    }
                }

                override fun onSubscribe(b: Disposable) {
                    disposables.add(b)
                }
            })
    }

    private fun sendIMMsg(bean: GiftMsgBean) {
        // The payload is a SendMsgBean with type 3 wrapping the gift, serialized to JSON and
        // encoded as UTF-8 bytes.
        val message =
            V2TIMManager.getMessageManager().createCustomMessage(
                ShowSelfApp.gson.toJson(SendMsgBean(3, bean)).
                toByteArray(charset("utf-8")))
        val info = OfflinePushHelper.createOfflinePushInfo()
        IMManager.sendCustomMsg(tUid, message,
            SendMessageCallback(message,
                onSuccess = {
                    IMManager.logError("sendCustomMsg onSuccess: p0 = $it")
                    it?.status
                },
                onError = { _, p1, p2 ->
                    IMManager.logError("sendCustomMsg onError: p0 = $p1, p1 = $p2")
                }), info)
        // Posted right after the send call without waiting for its callback, so local listeners
        // see the gift even if delivery later fails.
        EventBus.getDefault().post(GiftMessage(bean, false, message))
    }

    override fun onClick(v: View) {
        // Rapid repeated clicks are ignored.
        if (Utils.isRapidClick()) return
        // These three ids open the recharge dialog and return before the action handling below.
        val needCharge = when (v.id) {
            R.id.XD, R.id.Ea, R.id.X9 -> true
            else -> false
        }
        if (needCharge) {
            FirstRechargeDialog.FACTORY.create("金币不足，请充值。").showInTopActivity()
            chargeCallback?.invoke()
            return
        }
        when (v.id) {
            R.id.kG -> {
                // Sends the first selected item; nothing happens when no item is selected.
                adapter.list.firstOrNull { it.isSelected }?.also {
                    sendGift(it.giftid, it.originalUrl, it.name)
                }
            }

            R.id.X8 -> {
                translationY = -1f
            }
        }
    }

    override fun onDetachedFromWindow() {
        // clear cancels pending requests so their callbacks cannot touch the binding after detach,
        // while the container stays usable if the view is attached again.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    fun setCallback(chargeCallback: () -> Unit) {
        this.chargeCallback = chargeCallback
    }

    fun setTUid(tUid: String) {
        this.tUid = tUid
    }

    fun showGiftUI(showClose: Boolean = false) {
        this.showClose = showClose
        if (showClose) {
            binding.ivClose.visibility = View.VISIBLE
            // Shifts the panel up by its measured height, which is 0 if the view has not been
            // measured yet.
            translationY = -measuredHeight.toFloat()
        }
        getUserMoney()
        // 5 * 60 * 1000 is 300000 ms, so the list reloads only when more than five minutes have
        // passed since the last load.
        if (System.currentTimeMillis() - lastParseResource > 5 * 60 * 1000) {
            lastParseResource = System.currentTimeMillis()
            getGifts()
        }
    }

}
