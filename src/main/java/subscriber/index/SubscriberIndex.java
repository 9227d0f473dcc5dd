/*
 * Gives EventBus a prebuilt table of subscriber methods per class, so that when an object
 * registers, EventBus can read its handlers from this table instead of scanning the class by
 * reflection. The static block fills one shared map, class by class, through putIndex.
 * getSubscriberInfo answers EventBus's lookups from that map. Each entry names a handler by string
 * and gives its single event parameter type, and EventBus turns these into real methods only when
 * an instance of that class registers. Values left out mean the posting thread, priority 0 and not
 * sticky.
 */
package subscriber.index;

import app.audience.TelraFenRoomFragment;
import app.audience.HallPlayerManager;
import app.audience.HomeRoomFragment;
import app.audience.PkLiveFragment;
import app.audience.RoomFragment;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import app.audio.popup.AnchorLayoutController;
import app.audio.popup.BaseAlertPanel;
import app.audio.popup.BaseAlertView;
import app.audio.popup.ChestBoxPresenter;
import app.audio.popup.EmptyBase;
import app.audio.popup.MagicPropView;
import app.audio.popup.PkManager;
import audio.VolumeEvent;
import app.audio.popup.PosterManager;
import app.audio.popup.RoomRankFragment;
import app.audio.popup.StreamControlPanel;
import app.audio.popup.UserInfoController;
import app.audio.popup.VipMenuController;

import app.download.GameDownloadManager;
import app.alsavan.AlsaVanLayer;
import app.chatroom.ChatRoomFragment;
import app.chatroom.RoomMicManager;
import app.chatroom2.MicStateEvent;
import app.chatroom2.ChatRoomAction;
import app.chatroom2.ChatRoomGameEvent;
import app.chatroom2.MicList;
import app.chatroom2.RoomEvent;
import app.chatroom2.SeatIndex;
import app.chatroom2.StreamInfo;
import app.chatroom2.TextMessage;
import app.dialog2.ApplyMicDialog;
import app.social.FansFragment;
import app.social.FollowFragment;
import app.social.SocialTagFragment;
import app.live2.LiveProfileFragment;
import app.live2.MineFragment;
import app.live2.UserProfileFragment;
import app.liveweb.RoomH5Controller;
import app.liveweb.RoomWebPopup;
import app.juvenile.JuvenileActionHolder;
import app.telrafen.overlay.BaseConstraintLayout;
import app.elneza.HomeFragment;
import app.elneza.LiveShowHomeFragment;
import app.elneza.MessageListFragment2;
import app.im.IMManager;
import roomdialog.ConversationFragment;
import roomdialog.LiveRoomDialog;
import gift.msg.CountHolder;
import gift.msg.GiftMessage;
import gift.msg.MsgSlot;
import live.recharge.BaseRechargeListener;
import live.recharge.RechargePresenter;
import app.holder.IntBundle;
import app.holder.IntBox;
import app.holder.StringBox;
import shortvideo.ShortVideoFragment;
import shortvideo.ShortVideoFragment2;
import app.voicechat2.VoiceChatCommand;
import app.voicechat2.VoiceChatEvent;
import phone.NameHolder;
import event.MineProfileChangeEvent;
import event.BeautyEvent;
import message.MessageEvent2;
import message.MessageEvent3;

import live.room.events.AccountEvent;
import live.room.events.AccountEvent2;
import events.AlertEvent;
import events.AlertViewEvent;
import live.room.events.AnchorViolationEvent;
import live.room.events.AnimRemoveEvent;
import live.room.events.AuthEvent;
import live.room.events.BagMoneyEvent;
import live.room.events.BottomIconEvent;
import live.room.events.BoxEvent;
import live.room.events.ChatUpdateEvent;
import live.room.events.CodedEvent;
import live.room.events.CodedRequest;
import live.room.events.CodedResponse;
import live.room.events.CustomerServiceEvent;
import live.room.events.DownloadEvent;
import live.room.events.EventBusMessage;
import live.room.events.FollowEvent;
import live.room.events.InputEvent;
import live.room.events.JsonPayload;
import live.room.events.MagicPropEvent;
import live.room.events.NavigationEvent;
import events.NewbieTimerEvent;
import live.room.events.PkEvent;
import live.room.events.PkStateEvent;
import live.room.events.PosterEvent;
import live.room.events.VipDialogEvent;
import live.room.events.ProfileDialogEvent;
import live.room.events.RefreshEvent;
import events.RoomPlayerEvent;
import events.RoomStateEvent;
import live.room.events.RoomUiEvent;
import live.room.events.RtcEvent;
import live.room.events.SvgaEvent;
import live.room.events.UpdateAppEvent;
import live.room.events.VapEvent;
import live.room.events.VisibilityEvent;

import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.chatroom.view.RoomMicCPItemView;
import com.alsania.chatroom.view.RoomMicCPView;
import com.alsania.chatroom.view.RoomMicGameItemView;
import com.alsania.chatroom.view.RoomMicGameView;
import com.alsania.chatroom.view.RoomMicItemView;
import com.alsania.chatroom.view.RoomMicView;
import com.alsania.eventbus.FloatButtonEvent;
import com.alsania.eventbus.GameBountyBtnEvent;
import com.alsania.eventbus.GameBountyMatchEvent;
import com.alsania.eventbus.MessageEvent;
import com.alsania.eventbus.NewsClickEvent;
import com.alsania.eventbus.OAIDEvent;
import com.alsania.eventbus.RechargeResultEvent;
import com.alsania.eventbus.SudCommonEvent;
import com.alsania.h5notice.NewsHandleEvent;
import com.alsania.im.ui.ChatNewActivity;
import com.alsania.im.view.ChatAndInputView;
import com.alsania.service.UpdateService;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.utils.GiftPanel;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.show.view.RoomNewbieTimerView;
import com.alsania.show.view.RoomSvgaView;
import com.alsania.show.view.RoomVapView;
import com.alsania.ui.HistoryRecordActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.HtmlProductsActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.NickNamAfterRegisterActivity;
import com.alsania.ui.RegisterActivity;
import com.alsania.ui.activity.EditInfoActivity;
import com.alsania.ui.activity.GameBountyPKActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.activity.SettingActivity;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.ui.view.CountDownTextView;
import com.alsania.view.CertAvatarTipView;
import com.alsania.view.UserTaskNotificationManager;
import com.alsania.voicechat.BeautySettingActivity;
import com.alsania.voicechat.VoiceChatFloatWindow;
import com.alsania.voicechat.VoiceChatFullScreenActivity;
import com.alsania.voicechat.VoiceChatService;

import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Index of EventBus subscriber methods, looked up by subscriber class.
 */
public class SubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact Class object, so a subclass never matches its parent's key. The static
     * block below fills it only through putIndex.
     */
    public static final Map<Class, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must run before the first putIndex call, because putIndex writes straight into this
        // field. If it ran later, class initialization would fail with a NullPointerException.
        SUBSCRIBER_INDEX = new HashMap<Class, SubscriberInfo>();

        // The trailing 0 and true mean priority 0 and sticky. When a RegisterActivity registers,
        // EventBus at once hands loginSuccess the latest MessageEvent posted with postSticky, if
        // one is stored, on the main thread. NickNamAfterRegisterActivity has the same entry.
        putIndex(new SimpleSubscriberInfo(RegisterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("loginSuccess", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The three-argument form keeps priority 0 and non-sticky. ThreadMode.MAIN has EventBus
        // call onEvent on the Android main thread: directly if the post happens there, otherwise
        // queued to it, in which case post returns before the handler runs.
        putIndex(new SimpleSubscriberInfo(UpdateService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", UpdateAppEvent.class, ThreadMode.MAIN),
        }));

        // MineProfileChangeEvent has five subscribers here under the one name onMineProfileChange:
        // this class, EditInfoActivity, PersonInfoActivity, MessageListFragment2 and MineFragment.
        // Each registered instance of them receives every post.
        putIndex(new SimpleSubscriberInfo(CertAvatarTipView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMineProfileChange", MineProfileChangeEvent.class, ThreadMode.MAIN),
        }));

        // Method names are plain strings, resolved with getDeclaredMethod(name, eventType) when a
        // RoomSvgaView registers. Renaming onReceiveEventBusMsg, or changing its parameter away
        // from exactly SvgaEvent, makes register throw EventBusException at run time; the compiler
        // will not catch it.
        putIndex(new SimpleSubscriberInfo(RoomSvgaView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", SvgaEvent.class, ThreadMode.MAIN),
        }));

        // FollowEvent has three subscribers: this class, HistoryRecordActivity and FansFragment,
        // all named onEvent. The name only has to match the method declared in each class.
        putIndex(new SimpleSubscriberInfo(FollowFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FollowEvent.class, ThreadMode.MAIN),
        }));

        // NameHolder also reaches VoiceChatFloatWindow and VoiceChatService under the same method
        // name. All three use priority 0, so EventBus calls them in the order their instances
        // registered.
        putIndex(new SimpleSubscriberInfo(IMManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSomeActivityDestroy", NameHolder.class, ThreadMode.MAIN),
        }));

        // With EventBus's default event inheritance, a post reaches this method when the posted
        // object is a CodedEvent or a subtype of it. CodedRequest and CodedResponse are separate
        // keys with their own subscribers below.
        putIndex(new SimpleSubscriberInfo(GameDownloadManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", CodedEvent.class, ThreadMode.MAIN),
        }));

        // The two onReceiveEventBusMsg lines are overloads that differ only by parameter type.
        // Both, the BoxEvent one and the DownloadEvent one, must stay declared in
        // PullStreamActivity itself. BaseConstraintLayout, ChestBoxPresenter and PushStreamActivity
        // list the same pair.
        putIndex(new SimpleSubscriberInfo(PullStreamActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", JuvenileActionHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleNews", NewsHandleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRoomUIMainEvent", BagMoneyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMessage", AccountEvent2.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRemoveAnimMsg", AnimRemoveEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReceiveEventBusMsg", BoxEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReceiveEventBusMsg", DownloadEvent.class, ThreadMode.MAIN),
        }));

        // Shares ProfileDialogEvent with UserInfoController under the same name onEvent. One post
        // reaches both when both are registered.
        putIndex(new SimpleSubscriberInfo(EmptyBase.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ProfileDialogEvent.class, ThreadMode.MAIN),
        }));

        // VisibilityEvent appears nowhere else in this index. With no AlsaVanLayer registered, a
        // post finds no subscriber here, and under default settings EventBus then posts a
        // NoSubscriberEvent.
        putIndex(new SimpleSubscriberInfo(AlsaVanLayer.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAlsaVanEvent", VisibilityEvent.class, ThreadMode.MAIN),
        }));

        // refreshNews taking JsonPayload appears in four classes: this one, RoomFragment,
        // HomeActivity and TelraFenRoomFragment. All four run on the main thread.
        putIndex(new SimpleSubscriberInfo(HtmlDisplayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshNews", JsonPayload.class, ThreadMode.MAIN),
        }));

        // StreamInfo goes to six mic views under the name onRipper: RoomMicCPItemView,
        // RoomMicCPView, RoomMicItemView, RoomMicGameView, RoomMicGameItemView and RoomMicView. A
        // single post is delivered to every registered one of them.
        putIndex(new SimpleSubscriberInfo(RoomMicCPItemView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRipper", StreamInfo.class, ThreadMode.MAIN),
        }));

        // Delivery on the main thread lets onInputEvent touch views. A post from a background
        // thread is queued rather than run inline.
        putIndex(new SimpleSubscriberInfo(InputFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInputEvent", InputEvent.class, ThreadMode.MAIN),
        }));

        // The two-argument form defaults to ThreadMode.POSTING, priority 0, not sticky.
        // onEstablished therefore runs synchronously on whatever thread posts the MsgSlot. MsgSlot
        // is the most widely subscribed type in this index, with thirteen classes.
        putIndex(new SimpleSubscriberInfo(SocialTagFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEstablished", MsgSlot.class),
        }));

        putIndex(new SimpleSubscriberInfo(RoomMicCPView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRipper", StreamInfo.class, ThreadMode.MAIN),
        }));

        // Takes IntBox, while ShortVideoFragment below takes IntBundle under the same method name.
        // Each fragment sees only posts of its own type or its subtypes.
        putIndex(new SimpleSubscriberInfo(ShortVideoFragment2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", IntBox.class, ThreadMode.MAIN),
        }));

        // EventBus makes a separate subscription for each method and event type pair. A
        // DownloadEvent post therefore calls only the DownloadEvent overload here, never the
        // BoxEvent one.
        putIndex(new SimpleSubscriberInfo(BaseConstraintLayout.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", BoxEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReceiveEventBusMsg", DownloadEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EditInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMineProfileChange", MineProfileChangeEvent.class, ThreadMode.MAIN),
        }));

        // Not sticky, so an OAIDEvent posted before LoadingActivity registers is lost to
        // onFetchOaId, not replayed.
        putIndex(new SimpleSubscriberInfo(LoadingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFetchOaId", OAIDEvent.class, ThreadMode.MAIN),
        }));

        // BeautyEvent also goes to PkLiveFragment.onMediaEvent. Both run on the main thread with
        // priority 0.
        putIndex(new SimpleSubscriberInfo(BeautySettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("showResetDialog", BeautyEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(UserTaskNotificationManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", EventBusMessage.class, ThreadMode.MAIN),
        }));

        // Seven handlers in one class. The two onReceiveEventBusMsg overloads separate
        // RoomStateEvent from RefreshEvent, because lookup uses the name together with the
        // parameter type. RoomStateEvent is shared with BaseRechargeListener, and RefreshEvent
        // with LiveShowHomeFragment.
        putIndex(new SimpleSubscriberInfo(RoomFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", RoomStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRoomUIMainEvent", BagMoneyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReceiveEventBusMsg", RefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRoomPlayerEvent", PkStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnreadMsgNumChange", MsgSlot.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshNews", JsonPayload.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleNews", NewsClickEvent.class, ThreadMode.MAIN),
        }));

        // BagMoneyEvent has seven subscribers. Here and in LiveProfileFragment and MineFragment
        // the method is named onEvent; elsewhere it is onRoomUIMainEvent. This entry gives no
        // thread mode, so onEvent runs on the posting thread, while the other six run on the main
        // thread.
        putIndex(new SimpleSubscriberInfo(UserProfileFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BagMoneyEvent.class),
        }));

        // RechargeResultEvent also reaches HtmlProductsActivity and RoomWebPopup, where the method
        // is named handleNews.
        putIndex(new SimpleSubscriberInfo(RechargePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", RechargeResultEvent.class, ThreadMode.MAIN),
        }));

        // Modes differ within one class. BagMoneyEvent and AccountEvent2 arrive on the main
        // thread, and AuthEvent on the posting thread. onGetFloatMessage is sticky, so a
        // FloatButtonEvent posted with postSticky before this fragment registers is replayed on
        // registration. It stays stored, so HomeRoomFragment receives it as well whenever it
        // registers.
        putIndex(new SimpleSubscriberInfo(LiveProfileFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BagMoneyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", AuthEvent.class),
            new SubscriberMethodInfo("handleMessage", AccountEvent2.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetFloatMessage", FloatButtonEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(PersonInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMineProfileChange", MineProfileChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(UserInfoController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ProfileDialogEvent.class, ThreadMode.MAIN),
        }));

        // Same method name as PosterManager's handler but with a different event type,
        // VipDialogEvent. Each instance receives only posts of its own declared type or its
        // subtypes.
        putIndex(new SimpleSubscriberInfo(VipMenuController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPosterManagerEvent", VipDialogEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ShortVideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", IntBundle.class, ThreadMode.MAIN),
        }));

        // JuvenileActionHolder also goes to PullStreamActivity.onEvent. Both use the main thread.
        putIndex(new SimpleSubscriberInfo(JuvenileHallActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", JuvenileActionHolder.class, ThreadMode.MAIN),
        }));

        // Same sticky MessageEvent subscription as RegisterActivity. A stored sticky MessageEvent
        // is delivered again each time either activity registers, until it is removed.
        putIndex(new SimpleSubscriberInfo(NickNamAfterRegisterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("loginSuccess", MessageEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The event type is a nested class of the subscriber. getDeclaredMethod needs onMill to
        // take exactly CountDownTextView.TickEvent, so moving or renaming TickEvent means changing
        // this entry too.
        putIndex(new SimpleSubscriberInfo(CountDownTextView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMill", CountDownTextView.TickEvent.class, ThreadMode.MAIN),
        }));

        // PkEvent also goes to StreamControlPanel, under the name onJinShanPushEvent.
        putIndex(new SimpleSubscriberInfo(PkManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPKLaunchingEvent", PkEvent.class, ThreadMode.MAIN),
        }));

        // CodedRequest also reaches RoomNewbieTimerView, where it is one of two
        // onReceiveEventBusMsg overloads.
        putIndex(new SimpleSubscriberInfo(AnchorLayoutController.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", CodedRequest.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RoomMicItemView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRipper", StreamInfo.class, ThreadMode.MAIN),
        }));

        // NavigationEvent is shared with ChatNewActivity, both through onClose on the main thread.
        putIndex(new SimpleSubscriberInfo(SettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onClose", NavigationEvent.class, ThreadMode.MAIN),
        }));

        // Priority 10 on onSendGift and onIMEvent: among main-thread subscribers, EventBus calls
        // these before any priority-0 ones. For example, a MsgSlot posted on the main thread
        // reaches this onIMEvent (10) before ConversationFragment.onIMEvent (0). VoiceChatService
        // uses the same priorities.
        putIndex(new SimpleSubscriberInfo(VoiceChatFullScreenActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPhoneCall", VoiceChatCommand.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onVoiceChatEvent", VoiceChatEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSendGift", GiftMessage.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onIMEvent", MsgSlot.class, ThreadMode.MAIN, 10, false),
        }));

        // Twelve handlers, the largest entry. onImSignExpired and onUnreadMsgNumChange both take
        // MsgSlot, so both run on the same instance for each MsgSlot post.
        // PullCustomerServiceEvent starts with a capital letter, and the string must match the
        // declared name exactly, case included. onInterActionMsg is sticky for StringBox.
        putIndex(new SimpleSubscriberInfo(HomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", AccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMessage", AccountEvent2.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onImSignExpired", MsgSlot.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReceiveEventBusMsg", UpdateAppEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleNews", NewsHandleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInterActionMsg", StringBox.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("refreshNews", JsonPayload.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReceiveEventBusMsg", DownloadEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChangeBottomIcon", BottomIconEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("PullCustomerServiceEvent", CustomerServiceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReachConsumeLimit", ChatUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnreadMsgNumChange", MsgSlot.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(HistoryRecordActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FollowEvent.class, ThreadMode.MAIN),
        }));

        // Three unrelated event types, all on the main thread. The name onJinShanPushEvent takes
        // RtcEvent here but PkEvent in StreamControlPanel.
        putIndex(new SimpleSubscriberInfo(PkLiveFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMediaEvent", BeautyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onJinShanPushEvent", RtcEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPkVoiceSettingEvent", VolumeEvent.class, ThreadMode.MAIN),
        }));

        // Shares RoomStateEvent with RoomFragment through the same method name.
        putIndex(new SimpleSubscriberInfo(BaseRechargeListener.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", RoomStateEvent.class, ThreadMode.MAIN),
        }));

        // Two overloads on one name: NewbieTimerEvent and CodedRequest each map to a separate
        // method declared in RoomNewbieTimerView.
        putIndex(new SimpleSubscriberInfo(RoomNewbieTimerView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", NewbieTimerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReceiveEventBusMsg", CodedRequest.class, ThreadMode.MAIN),
        }));

        // CodedResponse appears only in this entry.
        putIndex(new SimpleSubscriberInfo(RoomH5Controller.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", CodedResponse.class, ThreadMode.MAIN),
        }));

        // The name onRoomUIMainEvent takes AccountEvent here, BagMoneyEvent in four classes and
        // RoomUiEvent in GiftPanel. The parameter type, not the name, decides what is delivered.
        putIndex(new SimpleSubscriberInfo(HallPlayerManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRoomUIMainEvent", AccountEvent.class, ThreadMode.MAIN),
        }));

        // Takes MessageEvent2, while LiveShowHomeFragment's getMessage takes MessageEvent3. Its
        // onGetFloatMessage shares the sticky FloatButtonEvent with LiveProfileFragment.
        putIndex(new SimpleSubscriberInfo(HomeRoomFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getMessage", MessageEvent2.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetFloatMessage", FloatButtonEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // handleNews takes RechargeResultEvent here, as in RoomWebPopup, but takes NewsHandleEvent
        // or NewsClickEvent in other classes.
        putIndex(new SimpleSubscriberInfo(HtmlProductsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleNews", RechargeResultEvent.class, ThreadMode.MAIN),
        }));

        // Priority 0 for GiftMessage and MsgSlot. On the main thread, the voice chat subscribers
        // at priority 10 receive these events first.
        putIndex(new SimpleSubscriberInfo(ChatAndInputView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSendGift", GiftMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onIMEvent", MsgSlot.class, ThreadMode.MAIN),
        }));

        // ChatRoomAction has this single subscriber in the index.
        putIndex(new SimpleSubscriberInfo(RoomMicManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("micOption", ChatRoomAction.class, ThreadMode.MAIN),
        }));

        // VoiceChatEvent reaches this class as onCallCancel and the two voice chat classes as
        // onVoiceChatEvent, all on the main thread.
        putIndex(new SimpleSubscriberInfo(VoiceChatFloatWindow.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCallCancel", VoiceChatEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSomeActivityDestroy", NameHolder.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MagicPropView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMagicPropEvent", MagicPropEvent.class, ThreadMode.MAIN),
        }));

        // Four handlers, with onIMEvent and onSendGift at priority 0. Their order relative to
        // other priority-0 subscribers follows registration order.
        putIndex(new SimpleSubscriberInfo(ChatNewActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onIMEvent", MsgSlot.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSendGift", GiftMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRelationChange", CountHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClose", NavigationEvent.class, ThreadMode.MAIN),
        }));

        // Same two subscriptions as ChatAndInputView, with the names listed in the opposite order.
        // Order within an entry does not change priority.
        putIndex(new SimpleSubscriberInfo(LiveRoomDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onIMEvent", MsgSlot.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSendGift", GiftMessage.class, ThreadMode.MAIN),
        }));

        // Joins the MsgSlot and MineProfileChangeEvent audiences, both on the main thread.
        putIndex(new SimpleSubscriberInfo(MessageListFragment2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onIMEvent", MsgSlot.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMineProfileChange", MineProfileChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ChestBoxPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", BoxEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReceiveEventBusMsg", DownloadEvent.class, ThreadMode.MAIN),
        }));

        // Four main-thread handlers that match RoomFragment's names for BagMoneyEvent,
        // NewsClickEvent, JsonPayload and MsgSlot.
        putIndex(new SimpleSubscriberInfo(TelraFenRoomFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRoomUIMainEvent", BagMoneyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleNews", NewsClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshNews", JsonPayload.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnreadMsgNumChange", MsgSlot.class, ThreadMode.MAIN),
        }));

        // RefreshEvent and AccountEvent2 are shared with RoomFragment and HomeActivity
        // respectively, under the same method names.
        putIndex(new SimpleSubscriberInfo(LiveShowHomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", RefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleMessage", AccountEvent2.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getMessage", MessageEvent3.class, ThreadMode.MAIN),
        }));

        // ChatRoomGameEvent also goes to ChatRoomFragment.onSudGameEvent. StreamInfo goes to the
        // other mic views.
        putIndex(new SimpleSubscriberInfo(RoomMicGameView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGameStageChange", ChatRoomGameEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRipper", StreamInfo.class, ThreadMode.MAIN),
        }));

        // Takes AlertViewEvent, a different type from BaseAlertPanel's AlertEvent, so the two do
        // not receive each other's posts unless one type extends the other.
        putIndex(new SimpleSubscriberInfo(BaseAlertView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", AlertViewEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(FansFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", FollowEvent.class, ThreadMode.MAIN),
        }));

        // Five handlers, all on the main thread, including onUnreadMsgNumChange for MsgSlot and
        // onSudGameEvent for ChatRoomGameEvent.
        putIndex(new SimpleSubscriberInfo(ChatRoomFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOFConnectStatusChange", SeatIndex.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginZeGo", RoomEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRoomUIMainEvent", BagMoneyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnreadMsgNumChange", MsgSlot.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSudGameEvent", ChatRoomGameEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RoomVapView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", VapEvent.class, ThreadMode.MAIN),
        }));

        // AnimRemoveEvent also reaches PullStreamActivity.onRemoveAnimMsg.
        putIndex(new SimpleSubscriberInfo(ChatRoomActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRemoveAnimMsg", AnimRemoveEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChangeBackground", TextMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(BaseAlertPanel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiveEventBusMsg", AlertEvent.class, ThreadMode.MAIN),
        }));

        // Two handlers with different names and types. onJinShanPushEvent takes PkEvent here,
        // while PkManager handles the same type as onPKLaunchingEvent.
        putIndex(new SimpleSubscriberInfo(StreamControlPanel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onJinShanPushEvent", PkEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("micStatusRefresh", AnchorViolationEvent.class, ThreadMode.MAIN),
        }));

        // RoomPlayerEvent has this single subscriber in the index, delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(DownloadService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRoomPlayerEvent", RoomPlayerEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RoomMicGameItemView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRipper", StreamInfo.class, ThreadMode.MAIN),
        }));

        // Takes RoomUiEvent through onRoomUIMainEvent and MicList through onMicChange.
        putIndex(new SimpleSubscriberInfo(GiftPanel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRoomUIMainEvent", RoomUiEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMicChange", MicList.class, ThreadMode.MAIN),
        }));

        // Same BoxEvent and DownloadEvent overload pair as PullStreamActivity, plus handleNews for
        // NewsHandleEvent.
        putIndex(new SimpleSubscriberInfo(PushStreamActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleNews", NewsHandleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReceiveEventBusMsg", BoxEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReceiveEventBusMsg", DownloadEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(RoomWebPopup.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleNews", RechargeResultEvent.class, ThreadMode.MAIN),
        }));

        // Like CountDownTextView, this subscribes to a class nested in itself,
        // RoomRankFragment.RoomRecommendEvent.
        putIndex(new SimpleSubscriberInfo(RoomRankFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFetchData", RoomRankFragment.RoomRecommendEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(PosterManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPosterManagerEvent", PosterEvent.class, ThreadMode.MAIN),
        }));

        // MicStateEvent is handled here only, through onRefreshApplyList.
        putIndex(new SimpleSubscriberInfo(ApplyMicDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshApplyList", MicStateEvent.class, ThreadMode.MAIN),
        }));

        // Mirrors VoiceChatFullScreenActivity's four handlers and priorities and adds
        // onSomeActivityDestroy. When both classes are registered, a GiftMessage reaches the two
        // priority-10 handlers first, in registration order.
        putIndex(new SimpleSubscriberInfo(VoiceChatService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPhoneCall", VoiceChatCommand.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onVoiceChatEvent", VoiceChatEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSendGift", GiftMessage.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onIMEvent", MsgSlot.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onSomeActivityDestroy", NameHolder.class, ThreadMode.MAIN),
        }));

        // Same split as LiveProfileFragment: BagMoneyEvent on the main thread and AuthEvent on the
        // posting thread, both under the name onEvent.
        putIndex(new SimpleSubscriberInfo(MineFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMineProfileChange", MineProfileChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", BagMoneyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", AuthEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(RoomMicView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRipper", StreamInfo.class, ThreadMode.MAIN),
        }));

        // No thread mode, so onEvent for MsgSlot runs inline on the posting thread, unlike most
        // MsgSlot subscribers, which use MAIN.
        putIndex(new SimpleSubscriberInfo(HomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MsgSlot.class),
        }));

        putIndex(new SimpleSubscriberInfo(ConversationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onIMEvent", MsgSlot.class, ThreadMode.MAIN),
        }));

        // onGameBtnClick and onMatched default to the posting thread, while onGameStarted is moved
        // to the main thread.
        putIndex(new SimpleSubscriberInfo(GameBountyPKActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGameBtnClick", GameBountyBtnEvent.class),
            new SubscriberMethodInfo("onMatched", GameBountyMatchEvent.class),
            new SubscriberMethodInfo("onGameStarted", SudCommonEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keys by info.getSubscriberClass(), so a second call for the same class replaces the earlier
     * entry rather than merging the method arrays. A null info throws NullPointerException.
     */
    public static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this for the registering class and again for each of its superclasses,
     * stopping at platform classes such as those under java. or android.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class lookup: a subclass with no entry of its own gets null here, even when its
        // parent has an entry.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // A null result tells EventBus this class is not indexed, and it then scans that single
        // class by reflection.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
