/*
 * Bottom-sheet dialog that lists chat gifts for one target user and lets the user send one. The
 * factory fixes the mode before the view exists: countdown mode shows a ticking timer and loads
 * gift type 1, plain mode hides it and loads type 2. selectedGiftId is set by the adapter callback
 * and by the first loaded gift, and the send button resolves it back to a gift. A successful send
 * request is followed by an IM custom message and an EventBus post.
 */
package roomdialog;

import app.binding.GroupRecyclerBinding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.adapter.BaseListAdapter;
import app.elneza.BaseBottomSheetFragment;
import app.im.IMManager;
import app.im.OfflinePushHelper;
import app.im.SendMessageCallback;
import app.userprofile.UserProfileManager;
import app.track.MessageTracker;
import app.util.AppPrefs;
import app.util.JsonUtils;
import app.util.TextFormatter2;

import chat.adapter.GiftListAdapter;

import com.talrivan.live.R;
import com.talrivan.live.global.bean.RAMUserInfoBean;
import com.alsania.im.bean.ChatGiftBean;
import com.alsania.im.bean.GiftMsgBean;
import com.alsania.im.bean.SendMsgBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.activity.MineAvatarCertActivity;
import com.alsania.ui.bean.UserMoneyBean;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;

import gift.msg.GiftMessage;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.Charsets;

import live.room.events.NavigationEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天礼物弹窗
 *
 * 通过 countdownSeconds 区分显示逻辑：
 * - countdownSeconds > 0：显示倒计时区域，并每秒更新倒计时
 * - 否则：隐藏倒计时区域
 */
public final class GiftDialogFragment extends BaseBottomSheetFragment<GroupRecyclerBinding>
        implements View.OnClickListener {

    // ============ 状态 ============

    // 是否有倒计时（countdownSeconds > 0）
    public boolean hasCountdown;

    // 倒计时秒数
    public long countdownSeconds;

    // 目标用户uid
    public String targetUid = "0";

    // 礼物列表Adapter
    public GiftListAdapter giftAdapter;

    // 已选中的礼物ID
    public int selectedGiftId = 0;

    @NonNull
    @Override
    public GroupRecyclerBinding createBinding(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup container) {
        return GroupRecyclerBinding.inflate(inflater, container, false);
    }

    /**
     * 防止重复发送的标志
     */
    public boolean sending = false;

    /**
     * Order matters here. The mode fields set by the factory are read first, and giftAdapter is
     * created before loadGifts so the response handler has an adapter to fill.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 根据有无倒计时，调整显示和文案
        if (hasCountdown) {
            // 有倒计时：显示倒计时区域，启动计时器
            getViewRoot().group.setVisibility(View.VISIBLE);
            // Started only in countdown mode. The first tick fires at once, so the timer text is
            // never left blank for a second.
            startCountdown();
            getViewRoot().textOne.setText("稍后再来");
            // 调整弹窗高度，包含倒计时区域
            ViewGroup.LayoutParams firstItemParams = getViewRoot().viewOne.getLayoutParams();
            // The LayoutParams object is changed in place: 297 scaled units with the countdown
            // area, 239 without it.
            firstItemParams.height = TextFormatter2.INSTANCE.toScaledValue(297);
        } else {
            // 无倒计时：隐藏倒计时区域
            getViewRoot().group.setVisibility(View.GONE);
            getViewRoot().textOne.setText("先不聊了");
            ViewGroup.LayoutParams firstItemParams = getViewRoot().viewOne.getLayoutParams();
            firstItemParams.height = TextFormatter2.INSTANCE.toScaledValue(239);
        }

        // 设置礼物列表
        giftAdapter = new GiftListAdapter(giftId -> {

            // The adapter hands back the tapped gift id as a boxed number. The lambda returns Unit
            // because the adapter expects a Kotlin function.
            selectedGiftId = ((Number) giftId).intValue();
            return Unit.INSTANCE;
        });
        getViewRoot().recycler.setAdapter(giftAdapter);

        // 设置按钮点击
        getViewRoot().textOne.setOnClickListener(this);
        getViewRoot().textTwo.setOnClickListener(this);

        // 加载礼物数据
        loadGifts();
    }

    /**
     * 加载礼物列表
     */
    public final void loadGifts() {
        // Countdown mode asks for type 1 and plain mode for type 2, e.g.
        // "v2/social/biz/chat/gifts?type=1".
        int type = hasCountdown ? 1 : 2;
        String url = String.format("v2/social/biz/chat/gifts?type=%d", type);

        RequestManager.sendJavaGetRequest(url, MapsKt.emptyMap())
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int errno, String errmsg, BaseResp resp) {
                        // On errno 0 with null data, or data that fails to parse, the list is left
                        // untouched. Any other errno only shows errmsg as a toast.
                        if (errno == 0) {
                            if (resp != null && resp.data != null) {
                                ChatGiftBean data = JsonUtils.parseJson(resp.data, ChatGiftBean.class);
                                if (data != null) {
                                    BaseListAdapter adapter = giftAdapter;
                                    List<ChatGiftBean.Inner> list = data.getChatGiftList();
                                    // The first gift is preselected and flagged before setItems,
                                    // so it shows as selected. With an empty list selectedGiftId
                                    // keeps its old value (0 at start), and the send button then
                                    // finds no match.
                                    ChatGiftBean.Inner first = CollectionsKt.firstOrNull(list);
                                    if (first != null) {
                                        selectedGiftId = first.getGiftId();
                                        first.setSelected(true);
                                    }

                                    adapter.setItems(list);

                                    getViewRoot().textSix.setText(data.getMessage());
                                }
                            }
                        } else {
                            Utils.showToastDefault(errmsg);
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {
                        // The request subscription goes into the same disposable store as the
                        // countdown timer.
                        addDisposable(d);
                    }
                });
    }

    /**
     * 启动倒计时
     * 每秒更新一次倒计时文案
     */
    public final void startCountdown() {
        // intervalRange(0, n, 0, 1s) emits 0 to n-1, the first at once and then one per second,
        // and then completes. Because remaining = n - it - 1, n = 60 shows 59 down to 0. Ticks are
        // moved to the main thread because they write to views.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.intervalRange(0L,
                        countdownSeconds,
                        0L, 1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((it) -> {
                    long remaining = countdownSeconds - it - 1;
                    Pair<String, String> temp = TextFormatter2.splitDuration(remaining);
                    getViewRoot().textThree.setText(temp.getFirst());
                    getViewRoot().textFour.setText(temp.getSecond());

                });
        addDisposable(disposable);
    }

    /**
     * 发送礼物——用户点击"发送"按钮时调用
     */
    public final void sendGift(@NonNull String giftId,
                               @NonNull String icon,
                               @NonNull String name) {

        // Taps while a request is in flight are ignored. The flag is cleared in doFinally, which
        // runs on completion, error or disposal.
        if (sending) {
            return;
        }
        sending = true;
        GiftDialogFragment self = this;
        // giftId and targetUid are parsed as ints here, so both must hold decimal numbers.
        // giftTplId and giftNum are sent as fixed values.
        RequestManager.sendJavaPostRequest("v2/users/im/sendGift", MapsKt.mapOf(
                        TuplesKt.to("uid", AppPrefs.getUserIdString()),
                        TuplesKt.to("giftId", Integer.parseInt(giftId)),
                        TuplesKt.to("fuid", Integer.parseInt(targetUid)),
                        TuplesKt.to("giftTplId", 1001),
                        TuplesKt.to("giftNum", 1)
                )).doFinally(() -> self.sending = false)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int errno, String errmsg, BaseResp resp) {
                        switch (errno) {
                            case 0:
                                MessageTracker.trackSendOutClick();
                                // The chat gift message is only sent when the response data parses
                                // into a UserMoneyBean. The toast and dismiss run on every errno
                                // 0.
                                UserMoneyBean recharge = UserMoneyBean.Companion.from(resp != null ? resp.data : null);
                                if (recharge != null) {
                                    // 发送聊天礼物
                                    self.sendCustomMessage(new GiftMsgBean(giftId, icon, name));
                                }
                                Utils.showToastDefault("您已开通畅聊");
                                // 关闭弹窗
                                dismiss();
                                break;
                            // Both -310 and -300 open the recharge dialog with the server's errmsg
                            // instead of a toast.
                            case -310:
                            case -300:
                                FirstRechargeDialog.Factory.createForRoomType$default(FirstRechargeDialog.FACTORY, errmsg, null, 2, null).showInTopActivity();
                                break;
                            default:
                                Utils.showToastDefault(errmsg);
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {
                        getDisposables().add(d);
                    }
                });
    }

    /**
     * 发送聊天礼物
     *
     * @param bean 礼物消息内容
     */
    public final void sendCustomMessage(@NonNull GiftMsgBean bean) {
        // The gift is wrapped as message type 3, serialized with Gson and encoded as UTF-8 bytes
        // to form the custom message payload.
        SendMsgBean<GiftMsgBean> msg = new SendMsgBean<GiftMsgBean>(3, bean);
        String msgStr = ShowSelfApp.gson.toJson(msg);
        byte[] byteCustom = msgStr.getBytes(Charsets.UTF_8);
        V2TIMMessage temp = V2TIMManager.getMessageManager().createCustomMessage(byteCustom);
        // push
        V2TIMOfflinePushInfo offlinePushInfo = OfflinePushHelper.INSTANCE.createOfflinePushInfo();
        // Sent to targetUid with offline push info. Success and failure are only logged, through
        // the two logger singletons.
        IMManager.INSTANCE.sendCustomMsg(targetUid, temp,
                new SendMessageCallback(temp, SendSuccessLogger.INSTANCE, SendErrorLogger.INSTANCE),
                offlinePushInfo);

        // Posted as soon as the send has started, without waiting for the IM callback.
        EventBus.getDefault().post(new GiftMessage(bean, false,temp));
    }

    /**
     * 处理按钮点击事件
     */
    @Override
    public void onClick(@NonNull View v) {
        if (Utils.isRapidClick()) {
            return;
        }
        // In countdown mode this button only closes the sheet. In plain mode it posts Chat
        // navigation and closes, apart from the gender check below.
        if (v.getId() == R.id.kC) {
            if (!hasCountdown) {
                if (AppPrefs.getCurrentUser().getGender() == 2) {
                    RAMUserInfoBean userInfo = UserProfileManager.INSTANCE.getUserInfo();
                    // A null profile counts as not certified. The sheet is dismissed at once
                    // whichever choice is made in the notice dialog. Confirming opens the
                    // certification screen from the top activity, and declining posts the same
                    // Chat navigation as the normal path.
                    if (userInfo == null || !userInfo.getPersonalCertPass()) {
                        // 未完成真人认证：提示去认证
                        Utils.createNoticeDialog(BaseActivity.getTopActivity(),
                                "解锁更多次数",
                                "完成真人认证，可拥有更多开启聊天的机会！",
                                 "残忍离开", ContextCompat.getColor(requireContext(), R.color.p),
                                 "去认证", ContextCompat.getColor(requireContext(), R.color.r),
                                 (boolean goCertification) -> {

                                     if (goCertification) {
                                         Activity bastAct = BaseActivity.getTopActivity();
                                         if (bastAct != null) {
                                             bastAct.startActivity(new Intent(BaseActivity.getTopActivity(),
                                                     MineAvatarCertActivity.class));
                                         }
                                     } else {
                                         EventBus.getDefault().post(new NavigationEvent(NavigationEvent.NavigationTarget.Chat));
                                     }
                        }, false);
                        dismiss();
                        return;
                    }
                }
                EventBus.getDefault().post(new NavigationEvent(NavigationEvent.NavigationTarget.Chat));
            }
            dismiss();
            return;
        }
        if (v.getId() == R.id.rC) {
            // 查找当前选中的礼物并发送
            ChatGiftBean.Inner selectedGift = null;
            // Linear search for the gift whose id equals selectedGiftId; each item is cast to
            // ChatGiftBean.Inner. If the list is empty or has no match, nothing is sent.
            List list = giftAdapter.getList();
            for (Object item : list) {
                if (((ChatGiftBean.Inner) item).getGiftId() == selectedGiftId) {
                    selectedGift = (ChatGiftBean.Inner) item;
                    break;
                }
            }
            if (selectedGift != null) {
                String giftId = String.valueOf(selectedGift.getGiftId());
               sendGift(giftId, selectedGift.getIcon(), selectedGift.getName());
            }
            return;
        }
    }

    // ============ 工厂方法 ============

    public static final class GiftDialogFactory {

        /**
         * @param countdownSeconds 倒计时秒数，>0 时显示倒计时模式，否则为无倒计时模式
         * @param toUid            目标用户 uid
         */
        public final GiftDialogFragment newInstance(long countdownSeconds,
                                                    String toUid) {
            // Sets every mode field before the fragment is shown, since onViewCreated and
            // loadGifts read them. Zero or negative seconds give plain mode, with hasCountdown
            // false and countdownSeconds left at 0.
            GiftDialogFragment instance = new GiftDialogFragment();
            instance.targetUid = toUid;

            if (countdownSeconds > 0) {
                instance.hasCountdown = true;
                // Countdown mode gets the taller sheet, 500 scaled units against 448, to fit the
                // timer area.
                instance.setDialogHeight(TextFormatter2.INSTANCE.toScaledValue(500));
                instance.countdownSeconds = countdownSeconds;
            } else {
                instance.setDialogHeight(TextFormatter2.INSTANCE.toScaledValue(448));
            }

            return instance;
        }
    }

    public static final GiftDialogFactory FACTORY = new GiftDialogFactory();


}
