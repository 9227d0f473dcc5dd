/*
 * Runs the viewer side of a live room: it builds and owns the overlay views, fetches room data,
 * joins the room's XMPP channel and routes everything that arrives back onto the screen. initViews
 * builds the views and ends in setupRoom, which sends task 20001. Its reply, handled on uiHandler
 * by handleTaskResult, stores activity.roomBaseInfo and the anchor, sets the XMPP resource and
 * posts sendEnterRoomRequest to the interval thread. A successful enter reply starts
 * RoomTimerTask, which plays queued GL animations and sends a heartbeat every 15 seconds. Incoming
 * packets go from PacketReceiver to PacketDispatchTask on the main thread, and EventBus events
 * drive the layout. resetRoomState tears this state down and calls setupRoom again to switch
 * rooms, and onDestroy releases it for good.
 */
package app.audience;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.AppConfig;
import app.ImageUtils;
import app.LakalaRechargeUtils;
import app.elneza.BaseBindingFragment;
import app.audio.popup.AnchorLayoutController;
import app.audio.popup.AudienceListPanel;
import app.audio.popup.TelraFenDialogs;
import app.audio.popup.BroadcastBannerController;
import app.audio.popup.CountdownBanner;
import app.audio.popup.FreeGiftView;
import app.audio.popup.GiftPanel;
import app.audio.popup.GlobalMsgView;
import app.audio.popup.LifecycleObservable;
import app.audio.popup.PosterManager;
import app.audio.popup.RecommendPanelController;
import app.audio.popup.RedPacketController;
import app.audio.popup.RoomActionPresenter;
import app.audio.popup.RoomSwitcher;

import app.audio.popup.UserInfoController;
import app.audio.popup.VipMenuController;
import app.audio.popup.WeekStarView;
import app.alsavan.AlsaVanManager;
import openfire.OpenFireConnector;
import app.xmpp.XmppConstants;
import openfire.PacketCallback;
import app.liveweb.RoomH5Controller;
import app.liveweb.RoomWebPopup;
import app.localdb.ChatMessageDao;
import gift.msg.MsgSlot;
import app.response.ApiConstants;
import stats.ClickStatsHelper;
import app.stats.FollowStatsHelper;
import app.track.GiftTracker;
import app.track.SaleKeyTracker;
import app.im.IMManager;
import app.util.AppPrefs;
import app.util.AppPaths;
import app.util.DensityUtils;
import app.util.Logger2;
import app.util.LoginPrefs;
import helper.GameHelper;
import app.util.SchemeRouter;
import app.util.SettingsStore;
import app.util.TextFormatter2;
import app.audio.popup.AlertWebPopup;
import telrafen.PkBountyPanel;
import telrafen.PkGiftPanel;
import telrafen.PkNewManager;
import telrafen.StreakBadge;
import live.room.events.BagMoneyEvent;
import events.RoomStateEvent;
import live.room.events.JsonPayload;
import live.room.events.PkStateEvent;
import live.room.events.ProfileDialogEvent;
import live.room.events.RefreshEvent;
import live.room.events.InputEvent;
import roomdialog.FirstRechargeDialog;
import task.LoadingDialogHelper;
import task.RequestTask;
import tracking.Section;

import com.android.volley.toolbox.ImageLoader;
import com.enmoli.core.util.JsonUtil;
import com.enmoli.themeservice.api.resolver.FragmentType;
import com.enmoli.themeservice.api.resolver.MessageResolver;
import com.enmoli.themeservice.api.resolver.ResolvedMessage;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.CatchGiftData;
import com.alsania.domain.GameConfig;
import com.alsania.domain.ShowInfo;
import com.alsania.domain.UserInfo2;
import com.alsania.eventbus.NewsClickEvent;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.LuckyGiftTimes;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.bean.UserBean;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.show.utils.pk.view.ArrangeMicView;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.DialogBuilder;
import com.alsania.view.EnterRoomDanmakuView;
import com.alsania.view.GiftDanmakuView;
import com.alsania.view.combo.ComboHitLayout;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.sjroomchat.TalkManager;

import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/** 观众 —— 直播间 */
public class RoomFragment extends BaseBindingFragment {

    public TextView followText;
    public View unreadDot;
    public RelativeLayout giftEntry;
    public TelraFenDialogs audioDialogs;
    public TextView audienceText;
    public RoomActionPresenter actionPresenter;
    public RelativeLayout audiencePanelContainer;
    public ImageView rechargeIcon;
    /**
     * Last PK type passed to updatePkLayout. Only the three string values tested there change
     * pkTopOffset.
     */
    public String pkType;
    public VipMenuController vipMenu;
    public ImageView bubbleIcon;
    /**
     * Top padding in pixels given to playerBox while pkRelating is true. updatePkLayout recomputes
     * it from pkType and resets it to 0 first, so an unknown type gives no offset.
     */
    public int pkTopOffset;
    public AudienceListPanel audiencePanel;
    public com.alsania.show.utils.GiftPanel giftPanel;
    public RelativeLayout bottomBar;
    public RelativeLayout secondaryBar;
    /**
     * The same params object playerBox uses, taken once in initViews. layoutPanels changes its
     * width, height and top margin in place.
     */
    public RelativeLayout.LayoutParams playerLayoutParams;
    public TextView totalValueText;
    public ImageView secondaryIcon;
    public TextView headlineRankText;
    public RedPacketController redPacketController;
    public RelativeLayout pkInfoLayout;
    public RelativeLayout floatingButton;
    public StreakBadge streakBadge;
    public RelativeLayout slideGuideLayout;
    public RelativeLayout pkPanelLayout;
    /**
     * Floating button params built in initViews: 40dp wide, pinned left, above chatLayout with an
     * 80dp bottom margin. showTopControls and hideChatPanel each build a fresh local copy with the
     * same name.
     */
    public RelativeLayout.LayoutParams floatingParams;
    public RelativeLayout newsLayout;
    public UserInfoController userCardManager;
    public GlobalMsgView globalMsgView;
    public AlertWebPopup alertWebPopup;
    public RelativeLayout bannerLayout;
    /**
     * Fallback weight for FlyingMessage regions whose packet has no "weight" key. It is read from
     * AppConfig in initViews.
     */
    public int defaultWeight;
    public BroadcastBannerController broadcastBanner;
    public View chestEntry;
    public RelativeLayout bannerLayout2;
    public View chestBoxDot;
    public BroadcastBannerController secondBroadcast;
    public ImageView shareIcon;
    public GiftDanmakuView giftDanmaku;
    public RelativeLayout noticeContainer;
    public EnterRoomDanmakuView enterDanmaku;
    public AlertWebPopup userInfoController;
    public RelativeLayout roomContainer;
    /**
     * Set from AppConfig in every setupRoom call. Type 331 packets show alert content only while
     * it is true.
     */
    public boolean roomNoticeEnabled;
    public RelativeLayout posterContainer;
    /**
     * Set in setupRoom. FlipIn template regions are ignored while it is false.
     */
    public boolean flipInEnabled;
    public PosterManager posterManager;
    public RoomWebPopup roomWebPopup;
    public RelativeLayout controlBarParent;
    public RelativeLayout mainSlot;
    public RelativeLayout freeGiftLayout;
    public View overlayView;
    public FreeGiftView freeGiftView;
    public ArrangeMicView arrangeMicView;
    /**
     * This and the five fields after it (except context) are overwritten together by each type 345
     * packet.
     */
    public boolean hasRecharged;
    public boolean isTargetUser;
    public boolean showPurchaseIcon;
    public String protocolUrl;
    /**
     * Application context taken in onCreate. It is used for toasts, animations and the image
     * loader so that no Activity reference is held there.
     */
    public Context context;
    public boolean showReceiveIcon;
    public TelraFenActivity activity;
    public int purchaseRoomId;
    public UserInfo2 userInfo;
    public RelativeLayout treasureLayout;
    public RoomH5Controller h5Controller;
    public ImageLoader imageLoader;
    public WeekStarView weekStarView;
    /**
     * Bubbles from roomInfo whose show flag is 1, in server order. Index 0 is the bubble on screen
     * or the next one due: clickBubble removes it and shows the new head.
     */
    public ArrayList<RoomInfo.Bubble> bubbleList;
    /**
     * Set by followAnchor and cleared by the 10052 result or resetRoomState. While it is set, both new follow
     * requests and requestOnlineList are skipped.
     */
    public boolean requesting;
    public ImageView stampImage;
    /**
     * Boxed flag that resetBubbles sets to FALSE before any bubble is scheduled. The second
     * bubble's countdown sets it to TRUE, and from then on clickBubble chains to the next bubble.
     */
    public Boolean bubblesActive;
    public RelativeLayout pkBountyLayout;
    public PkNewManager pkNewManager;
    public ClickListener2 clickListener;
    public RelativeLayout pkScenePanel;
    public RoomSwitcher roomSwitcher;
    public OpenFireConnector xmppManager;
    public PkGiftPanel pkGiftPanel;
    public RelativeLayout.LayoutParams giftDanmakuParams;
    public PacketReceiver packetListener;
    public RelativeLayout pkBountyContainer;
    public RelativeLayout.LayoutParams enterDanmakuParams;
    /**
     * Failed enter-room attempts since the last successful enter. startRoomTimer zeroes it, and
     * retryEnterRoom gives up when the count reaches 3.
     */
    public int retryCount;
    public PkBountyPanel pkBountyPanel;
    /**
     * Handler on intervalThread. Enter-room requests are posted here, so sendEnterRoomRequest and
     * its retries run off the main thread. It is replaced whenever startIntervalThread runs.
     */
    public IntervalHandler intervalHandler;
    public AlsaVanManager alsaVanManager;
    public HandlerThread intervalThread;
    public RelativeLayout chatLayout;
    public TextView tipText;
    /**
     * Timer that drives RoomTimerTask once per second. Each of startRoomTimer, startRoomTimer2,
     * cancelRoomTimer, onDestroy and the task itself cancels the old timer before dropping it, so
     * at most one timer is live through these paths.
     */
    public Timer timer;
    public RelativeLayout playerBox;
    public ImageView bubbleImage;
    public RelativeLayout rootLayout;
    public RelativeLayout chatContainer;
    public ComboHitLayout comboHit;
    public LinearLayout topBar;
    public LinearLayout controlBar;
    /**
     * Only the most recently posted tip or bubble runnable is held here, so removeCallbacks with
     * this field cancels just that one. The full removeCallbacksAndMessages in resetRoomState and
     * onDestroy clears the rest.
     */
    public Runnable pendingTipTask;
    public ImageView micIcon;
    public TalkManager talkManager;
    /**
     * Delay before the gift tip appears, in seconds. scheduleTipReminder multiplies it by 1000;
     * for example 30 gives 30000 ms.
     */
    public int tipDelaySeconds;
    public View micOnView;
    /**
     * True once showTopBanner has put server HTML into tipText. While it is set,
     * scheduleTipReminder posts nothing, so the local tip cannot replace the server text.
     */
    public boolean tipShown;
    public View micOffView;
    public TextView rechargeBtn;
    public AnchorLayoutController anchorLayout;
    public ImageView anchorAvatar;
    public CountdownBanner countdownBanner;
    public TextView anchorNameText;
    public ImageView sendIcon;
    public RecommendPanelController recommendPanel;
    public TextView anchorIdText;
    public ChatMessageDao chatDao;
    /**
     * Uid given to visitors in the 20001 reply. sendEnterRoomRequest sends it instead of the
     * stored user's uid when the login is a visitor login.
     */
    public int visitorUid;
    /**
     * Toggled by showTopControls and hideChatPanel. showChatBar only reveals newsLayout while it
     * is true.
     */
    public boolean chatVisible = true;
    public boolean initialized = false;
    /**
     * Cached height in pixels of the player area; 0 means it has not been measured yet. Values
     * under 100 are treated as a bad measurement and replaced from chatLayout minus controlBar.
     */
    public int topHeight = 0;
    public int chatOffset = 0;
    /**
     * JSON keys copied straight from a packet into the animation parameters in
     * handleTemplateMessage.
     */
    public String textArrayKey = "textArray";
    public String picArrayKey = "picArray";
    /**
     * Main handler for RequestTask results and the stamp timeout. what is the task id and obj the
     * result map, which handleTaskResult reads as results[0] and results[1]. Message 15 hides the
     * stamp instead. The null check makes late messages do nothing once onDestroy has cleared the
     * field.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (uiHandler != null) {
                int what = message.what;
                // 15：印章展示到期
                if (what != 15) {
                    handleTaskResult(what, message.obj, message.arg1);
                } else {
                    hideStampImage();
                }
            }
        }
    };
    /**
     * Registered in onCreate and removed in onDestroy. It reacts to two actions and ignores a null
     * intent.
     */
    public BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("com.haixiu.receive_openfiremsg".equals(action) || AppPaths.notificationAction.equals(action)) {
                    updateTitle();
                }
            }
        }
    };
    /**
     * Set by applyRoomTheme when the theme has a non-empty URL. Type 201/221 packets then call
     * showPlayerView instead of refreshPlayerLayout.
     */
    public boolean hasRoomTheme = false;
    /**
     * Kept as a field so onDestroy can remove exactly this runnable from rechargeIcon's queue.
     */
    public final Runnable rechargeDialogTask = () -> showRechargeDialog();
    /**
     * Boxed PK flag. updatePkLayout assigns a primitive to it, which autoboxes; the if tests unbox
     * it back.
     */
    public Boolean pkRelating = Boolean.FALSE;
    /**
     * Set by onMultiPkStart and cleared by the stop event and resetRoomState. It picks the margin
     * set in adjustDialogMargins and the branch in showTopControls.
     */
    public boolean multiPkStarted = false;

    /**
     * Runs from a playerBox.post so heights are measured first. For example, if playerBox reports
     * 0 and chatLayout is 1800 px with a 150 px controlBar, topHeight becomes 1650.
     */
    private void updateBubbleHeight() {
        if (topHeight == 0) {
            topHeight = playerBox.getHeight();
        }
        if (topHeight < 100) {
            topHeight = chatLayout.getHeight() - controlBar.getHeight();
        }
    }

    /**
     * Runs when a bubble's countDown ends. Index 0 always shows. A later bubble only marks the
     * chain active, and shows itself only when nothing is on screen and it is the sole entry left,
     * because the earlier ones were clicked away.
     */
    private void onBubbleCountDown(int index, RoomInfo.Bubble bubble) {
        if (index == 0) {
            showBubbleDelayed(bubble, 0);
        } else {
            bubblesActive = Boolean.TRUE;
            if (bubbleImage.getVisibility() == View.GONE && bubbleList.size() == 1) {
                showBubbleDelayed(bubble, 0);
            }
        }
    }

    /**
     * Posted on rechargeIcon, so it can run after the fragment has been detached; isAdded guards
     * that case. The stored time is what isSameDayAsServer reads, which limits this automatic
     * dialog to once per calendar day.
     */
    private void showRechargeDialog() {
        if (isAdded()) {
            FirstRechargeDialog.newInstanceForRoom("", Boolean.TRUE).showDialog(getChildFragmentManager());
            SettingsStore.Companion.getInstance().setLastFirstRechargeDialogMill(System.currentTimeMillis());
        }
    }

    /**
     * Also clears the activity's keep-on-back flag that SHOW_SLIDE_GUIDE set, so back presses
     * behave normally again.
     */
    private void hideSlideGuide(View v) {
        slideGuideLayout.setVisibility(View.GONE);
        ((PullStreamActivity) activity).setKeepOnBack(false);
    }

    private static void handleClickBubbleResult(HttpRequestTask task, Object result) {
        JSONObject object = (JSONObject) result;
        if (object != null) {
            object.optInt("statuscode");
        }
    }

    /**
     * rightMargin lines the image up with the bubble icon. scale is 32dp in pixels over 65. If
     * both helpers give 3 px per dp, scale is 96/65, about 1.48. Type 1 then gets about 79.5 − 53
     * = 26 px, and other types get about 196.5 − 161 = 35 px.
     */
    private void showBubble(RoomInfo.Bubble bubble) {
        bubbleImage.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bubbleImage.getLayoutParams();
        float scale = DensityUtils.toPixels(requireContext(), 32.0f) / 65.0f;
        if (bubble.type == 1) {
            layoutParams.rightMargin = (int) (DensityUtils.dp2px(26.5f) - scale * 36.0f);
        } else {
            layoutParams.rightMargin = (int) (DensityUtils.dp2px(65.5f) - scale * 109.0f);
        }
        ImageLoader.getInstance(context).displayImage(bubble.bg, bubbleImage);
    }

    // 心跳，回调为空时重新连接消息通道
    public final void sendHeartbeat(String message) {
        if (userInfo == null) {
            userInfo = AppPrefs.loadCurrentUser(activity);
        }
        if (xmppManager != null && !xmppManager.hasListener(packetListener)) {
            xmppManager.addPacketListener(packetListener);
        }
        PacketCallback callback = new PacketCallback(message) {
            // A null result is taken as a dead channel. The reconnect steps run only while the
            // activity is alive and a user is known.
            @Override
            public void onResult(JSONObject object) {
                if (object == null && userInfo != null && !activity.isFinishing() && xmppManager != null) {
                    xmppManager.disconnect();
                    xmppManager.setUid(userInfo.getUid());
                    if (!xmppManager.hasListener(packetListener)) {
                        xmppManager.addPacketListener(packetListener);
                    }
                }
            }
        };
        if (xmppManager != null) {
            xmppManager.sendPacket(callback);
        }
    }

    /**
     * Forwards to audioDialogs so dialogs it started can read their results. Nothing happens
     * before initViews has created it.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (audioDialogs != null) {
            audioDialogs.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Hides the loading overlay like showLoadingBackground(false, …) does, but does not touch the
     * activity's touch-handling flag.
     */
    public final void onGameClosed() {
        overlayView.setVisibility(View.GONE);
        overlayView.setBackground(null);
    }

    /**
     * Silent value 1 means the viewer is muted: they get a toast and no input. Any other value
     * posts NORMAL_SPEAK with a false payload to open the input.
     */
    public final void startChat() {
        if (activity.roomBaseInfo.getSilent() != 1) {
            EventBus.getDefault().post(new InputEvent(InputEvent.Type.NORMAL_SPEAK, new InputEvent.Payload(false)));
        } else {
            Utils.showToast(context, "\u60a8\u5df2\u7ecf\u88ab\u7981\u8a00\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
    }

    /**
     * Shared start-up path for initViews and resetRoomState. The old interval thread is replaced
     * before anything posts to it. The chest dot needs both the presenter's box result and the
     * per-user pref, and userInfo must already be loaded. requestOnlineList comes last: its 20001
     * reply starts the enter flow.
     */
    public final void setupRoom() {
        giftPanel.onResume();
        // reservedFlag records whether the player is vertical. layoutPanels and the PK code use it
        // to choose the small-window layout.
        activity.reservedFlag = activity.roomInfo.isVerticalPlayer();
        totalValueText.setText(formatTotalValue(activity.roomInfo.getTotalValue()));
        applyRoomTheme();
        postBubbleHeightUpdate();
        startIntervalThread();
        boolean showChestDot;
        if (actionPresenter != null) {
            showChestDot = actionPresenter.loadTreasureBoxes(activity.roomInfo.getPlayBoxCodes(), activity.roomInfo.getTreasureBoxes());
            if (showChestDot) {
                showChestDot = LoginPrefs.getInstance().isChestDotEnabled(userInfo.getUid());
            }
        } else {
            showChestDot = false;
        }
        chestBoxDot.setVisibility(showChestDot ? View.VISIBLE : View.GONE);
        unreadDot.setVisibility(IMManager.INSTANCE.calculateUnreadCount() <= 0 ? View.GONE : View.VISIBLE);
        roomNoticeEnabled = AppConfig.isSpaceTrackEnabled();
        flipInEnabled = AppConfig.isFlipInMessageEnabled();
        requestOnlineList();
    }

    public void openGame(int gameId) {
        if (actionPresenter == null) {
            return;
        }
        actionPresenter.handleBoxByGameCode(gameId);
    }

    /**
     * Every task result first dismisses both loading dialogs, even when the map is null. The map
     * must contain the status code, which is unboxed from an Integer.
     */
    public final void handleTaskResult(Object... results) {
        Utils.dismissLoadingDialog();
        LoadingDialogHelper.dismiss(activity);
        int taskType = (Integer) results[0];
        HashMap map = (HashMap) results[1];
        if (map == null) {
            return;
        }
        int statusCode = (Integer) map.get(ApiConstants.statusCodeKey);
        String message = (String) map.get(ApiConstants.messageKey);
        // Reply to followAnchor. Status -770 is handled the same way as success.
        if (taskType == 10052) {
            if (activity.roomBaseInfo == null) {
                return;
            }
            // requesting is cleared only past the baseInfo check. baseInfo is null only after
            // resetRoomState, which clears requesting itself.
            requesting = false;
            if (statusCode != ApiConstants.resultSuccess && statusCode != -770) {
                Utils.showToast(context, message);
            } else {
                int followNumber = (Integer) map.get("follow_number");
                Integer type = (Integer) map.get("type");
                // Reply type 1 stores relation 2 and type 2 stores relation 0. refreshFollowButton
                // treats 2 and 3 as followed.
                if (type.intValue() == 1) {
                    activity.roomBaseInfo.setRelation(2);
                } else if (type.intValue() == 2) {
                    activity.roomBaseInfo.setRelation(0);
                }
                activity.roomBaseInfo.setFollow_number(followNumber);
                refreshFollowButton();
            }
        } else if (taskType == 20001) {
            if (ApiConstants.resultSuccess == statusCode) {
                // A login type of -1 means no valid session. The session-expired broadcast goes
                // only to this app's own package, and the activity closes before any room state is
                // stored.
                if (LoginPrefs.getInstance().getLoginType() == -1) {
                    Intent intent = new Intent();
                    intent.setAction("HAIXIU_SESSION_EXPIRED_ACTION");
                    intent.setPackage(Utils.getPackageInfoOf(getContext()).packageName);
                    intent.putExtra("message", "\u8bf7\u91cd\u65b0\u767b\u5f55");
                    intent.putExtra("skip_to_page", 1);
                    activity.sendBroadcast(intent);
                    activity.finish();
                    return;
                }
                activity.userLevel = (Integer) map.get("grade");
                activity.roomBaseInfo = (BaseInfoInRoom) map.get("roominfo");
                BaseInfoInRoom baseInfo = activity.roomBaseInfo;
                if (baseInfo != null) {
                    // A kicked user sees the server message and the channel is disconnected. No
                    // enter packet is sent.
                    if (baseInfo.getKick() == 1) {
                        activity.showMessageDialog(activity.roomBaseInfo.getMsg());
                        releaseMessageManager();
                        return;
                    }
                    // The has_subscribed flag goes into activity.counter and must be present in
                    // the map, because it is unboxed.
                    activity.counter = (Integer) map.get("has_subscribed");
                    if (freeGiftView != null) {
                        freeGiftView.fetchGift();
                    }
                    if (activity instanceof PullStreamActivity) {
                        ((PullStreamActivity) activity).refreshPlayer();
                    }
                    posterManager.setPosterHidden(false);
                    // The anchor is the first entry of the anchors list. A null list leaves
                    // activity.anchor null, and sendEnterRoomRequest then returns early.
                    activity.anchor = activity.roomBaseInfo.getAnchors() != null
                            ? activity.roomBaseInfo.getAnchors().get(0) : null;
                    if (activity.roomInfo.getLive_status() != 1) {
                        roomSwitcher.setPlayerLiveStatus(activity.roomInfo.getLive_status());
                    }
                    roomSwitcher.loadRecommendRooms();
                    refreshRoomInfo();
                    EventBus.getDefault().post(new InputEvent(InputEvent.Type.INIT));
                    // Builds the XMPP resource as prefix_roomId[_resourceId]_2_UR-sessionCount.
                    // For example, room 8001, a non-visitor login and sessionCount 3 give prefix +
                    // "_8001_2_UR-3". A visitor with resource id "abc" gives prefix +
                    // "_8001_abc_2_UR-3".
                    String resource = XmppConstants.resourcePrefix + "_" + activity.getRoomId();
                    if (LoginPrefs.isVisitorLogin()) {
                        visitorUid = (Integer) map.get("visitor_uid");
                        String resourceId = (String) map.get("resource_id");
                        String visitorPass = (String) map.get("visitor_pass");
                        // Visitor credentials from the reply are saved as account type 4, with the
                        // numeric uid stored as a string.
                        LoginPrefs.getInstance().saveAccount(4, "" + visitorUid, visitorPass);
                        resource = resource + "_" + resourceId;
                    }
                    String resourceWithVersion = resource + "_2";
                    String fullResource = resourceWithVersion + "_UR-" + activity.sessionCount;
                    if (xmppManager != null) {
                        xmppManager.setConfig(fullResource);
                    }
                    // The enter request waits 500 ms on the interval thread. If intervalHandler is
                    // null no enter request is sent at all, and nothing is retried.
                    if (intervalHandler != null) {
                        intervalHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!activity.isShouldExitActivity()) {
                                    try {
                                        sendEnterRoomRequest();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Logger2.debug("PullStreamActivity",
                                            "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true");
                                }
                            }
                        }, 500L);
                    }
                    GameHelper reporter = activity.gameHelper;
                    if (reporter != null) {
                        reporter.onEnterRoom();
                    }
                } else if (statusCode != ApiConstants.errorCodeGeneral && statusCode != ApiConstants.errorCodeUnauthorized) {
                    activity.showMessageResDialog(R.string.p2);
                    releaseMessageManager();
                } else {
                    activity.finish();
                }
            } else if (statusCode == -4111) {
                activity.showBindPhoneDialog();
            } else if (statusCode == -4009) {
                ShowSelfApp.setBanned(true);
                activity.showWarningDialog(message);
                releaseMessageManager();
            } else if (statusCode == -4049) {
                activity.showMessageDialog(message);
                releaseMessageManager();
            } else {
                activity.showMessageResDialog(R.string.n2);
                releaseMessageManager();
            }
        } else if (taskType == 20004) {
            int action = (Integer) map.get("action");
            if (action != 5 && action != 6) {
                if (action == 7 || action == 8) {
                    EventBus.getDefault().post(new ProfileDialogEvent(ProfileDialogEvent.Type.REFRESH_PROFILE_DIALOG, null));
                }
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        } else if (taskType == 20101 && statusCode == ApiConstants.resultSuccess) {
            GameConfig gameConfig = (GameConfig) map.get("gameConf");
            if (activity != null && activity.roomBaseInfo != null && gameConfig != null && gameConfig.getMoney() != null) {
                activity.roomBaseInfo.setMoney(Integer.parseInt(gameConfig.getMoney()));
            }
        }
    }

    /**
     * The maximize call is queued on the GL thread. Hiding the overlay and turning touches back on
     * happens right away on the calling thread.
     */
    public final void resumeMinimizedGame() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                activity.appToCocoMaximize();
            }
        });
        showLoadingBackground(false, null);
    }

    /**
     * Posting through the view queues the dialog for the main thread. It is the same runnable that
     * onDestroy removes.
     */
    public final void scheduleRechargeDialog() {
        rechargeIcon.post(rechargeDialogTask);
    }

    /**
     * Does nothing unless a bubble is showing, so double clicks cannot remove two entries. The
     * next bubble follows 500 ms later only after the chain is active. The report URL is built as,
     * for example, "v2/yrooms/8001/bubble/click?bubbleType=1&refId=42" for room 8001, type 1 and
     * ref 42.
     */
    public final void clickBubble(int type, int refId) {
        if (bubbleImage.getVisibility() == View.GONE) {
            return;
        }
        bubbleImage.setVisibility(View.GONE);
        bubbleList.remove(0);
        if (bubbleList.size() > 0 && bubblesActive) {
            showBubbleDelayed(bubbleList.get(0), 500);
        }
        RequestParams2 params = new RequestParams2();
        String urlString = String.format(Locale.CHINA, "v2/yrooms/%d/bubble/click?bubbleType=%d&refId=%d",
                Integer.valueOf(activity.getRoomId()), Integer.valueOf(type), Integer.valueOf(refId));
        String realUrl = HttpRequestTask.lookupValue(urlString, 1);
        ResponseParser parser = new ResponseParser(1);
        HttpRequestTask task = new HttpRequestTask(realUrl, params, parser, requireContext());
        task.sendJson((requestTask, result) -> handleClickBubbleResult(requestTask, result));
    }

    /**
     * Used by the SEND_IQ event. Does nothing after onDestroy has nulled the connector.
     */
    public void sendXmppPacket(PacketCallback callback) {
        if (xmppManager != null) {
            xmppManager.sendPacket(callback);
        }
    }

    /**
     * Task 20004. Its reply is handled in handleTaskResult by the action code echoed in the result
     * map.
     */
    public void sendPrivilegeRequest(int action, int targetUid, String note) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("roomid", activity.getRoomId());
        map.put("fuid", targetUid);
        map.put("action", action);
        map.put("note", note);
        RequestTask task = new RequestTask(20004, map);
        activity.addTask(task, activity, uiHandler);
    }

    /**
     * The argument is only checked for null; the avatar, name and id all come from
     * activity.anchor. Any exception while binding is swallowed, so the old values stay on screen.
     */
    public void showAnchorInfo(BaseInfoInRoom room) {
        if (room == null) {
            return;
        }
        AnchorBean anchor = activity.anchor;
        if (anchor != null) {
            try {
                ImageUtils.loadCircleImage(context, anchor.getAnchor_avatar(), anchorAvatar);
                String anchorNickname = anchor.getAnchor_nickname();
                anchorNameText.setText(anchorNickname);
                anchorIdText.setText("" + activity.getRoomId());
            } catch (Exception e) {
            }
        }
    }

    public void resetChatBackground() {
        chatLayout.setBackgroundResource(R.drawable.ba);
    }

    /**
     * Called for every dispatched packet body and for the room theme's spineMap. The body is
     * parsed a second time into a Map and only bodies with a "templates" key are resolved. Each
     * resolved message goes to a region by name, and messages without fragments are skipped. One
     * exception ends the whole call, so resolved messages after a failing one are not shown.
     */
    public final void handleTemplateMessage(int roomid, JSONObject json, String body) {
        try {
            int type = json.optInt("type");
            DefaultResourceProvider provider = DefaultResourceProvider.getInstance();
            MessageResolver resolver = new MessageResolver();
            resolver.setResourceProvider(provider);
            Map resMap = JsonUtil.fromJson(body, Map.class);
            if (resMap.containsKey("templates")) {
                List<ResolvedMessage> messages = resolver.resolve(resMap);
                for (int i = 0; i < messages.size(); i++) {
                    ResolvedMessage msg = messages.get(i);
                    String regionName = msg.getRegion().name();
                    List<ResolvedMessage.Fragment> fragments = msg.getFragments();
                    if (fragments == null || fragments.size() == 0) {
                        continue;
                    }
                    Logger2.info("regionName", "regionName:" + regionName + "type:" + type + "msg" + body);
                    // Collects the animation URL from the Animation fragment and merges that
                    // fragment's own entries with any Param fragment JSON into params. A later
                    // fragment's keys replace earlier ones.
                    if ("Animation".equals(regionName)) {
                        String animUrl = "";
                        HashMap<String, Object> params = new HashMap<>();
                        int faceDetection = 0;
                        for (ResolvedMessage.Fragment fragment : fragments) {
                            String typeName = fragment.getType().name();
                            Logger2.info("animUrllll", "animUrllll:" + fragment.getValue() + "typeName:" + typeName);
                            if ("Animation".equals(typeName)) {
                                animUrl = (String) fragment.getValue();
                                // A nonzero faceDetection value stops the animation from playing
                                // in the check further down.
                                if (fragment.containsKey("faceDetection")) {
                                    faceDetection = (Integer) fragment.get("faceDetection");
                                }
                                params.putAll(fragment);
                            } else if ("Param".equals(typeName)) {
                                String paramJson = (String) fragment.getValue();
                                if (!TextUtils.isEmpty(paramJson)) {
                                    Logger2.info("animUrllll", "json:" + paramJson);
                                    HashMap<String, Object> dic = JsonUtil.fromJson(paramJson, HashMap.class);
                                    params.putAll(dic);
                                }
                            }
                        }
                        Logger2.info("animUrlll", "animUrl:" + animUrl);
                        if (!json.isNull(textArrayKey)) {
                            JSONArray textArray = json.optJSONArray(textArrayKey);
                            params.put(textArrayKey, textArray);
                        }
                        if (!json.isNull(picArrayKey)) {
                            JSONArray picArray = json.optJSONArray(picArrayKey);
                            params.put(picArrayKey, picArray);
                        }
                        // A missing or zero animationTimes still plays once. For example, an
                        // absent key gives 0, which becomes 1.
                        int repeat = json.optInt("animationTimes");
                        if (repeat < 1) repeat = 1;
                        String playTemplate = (String) params.get("playTemplate");
                        if (!TextUtils.isEmpty(animUrl) && faceDetection == 0) {
                            int fromUid = json.optInt("fromUid");
                            int uid = json.optInt("uid");
                            int toUid = json.optInt("triggeredUid");
                            int myUid;
                            UserInfo2 entity = activity.user;
                            if (entity != null) {
                                myUid = entity.getUid();
                            } else {
                                // Falls back to the stored user when the activity has no user yet.
                                myUid = AppPrefs.loadCurrentUser(activity).getUid();
                            }
                            // Picks whichever uid belongs to the viewer, else the triggered uid.
                            // For example, with my uid 500, fromUid 7 and uid 500 the result is
                            // 500. With neither matching it is triggeredUid.
                            int usedUid = fromUid == myUid ? fromUid : uid == myUid ? uid : toUid;
                            activity.loadAnimation(roomid, usedUid, "gift", animUrl, repeat, params, playTemplate);
                        }
                    } else if ("PublicMessage".equals(regionName) && roomid == activity.getRoomId()) {
                        if (talkManager != null) {
                            String newBg = json.optString("newBg");
                            if (!TextUtils.isEmpty(newBg)) {
                                newBg = Utils.getImageUrl(newBg);
                            }
                            int noBg = json.optInt("noBg");
                            // noBg equal to 1 asks the talk manager for its default background.
                            // newLine, absent by default, is passed as its adorn flag.
                            boolean defBgType = noBg == 1;
                            boolean defAdorn = json.optBoolean("newLine", false);
                            talkManager.appendMessage(defAdorn, fragments, newBg, defBgType, type, null);
                        }
                    } else if ("FlyingMessage".equals(regionName)) {
                        String flyBg = json.optString("flyBg");
                        int weight = json.optInt("weight", defaultWeight);
                        // The current time in milliseconds serves as the sequence id, so two
                        // messages in the same millisecond share one.
                        long seqId = System.currentTimeMillis();
                        alsaVanManager.addScreenMessage(fragments, flyBg, seqId, weight);
                    } else if ("FlyingSuperMessage".equals(regionName)) {
                        String flyStyle = json.optString("flyStyle");
                        // The packet's avatar field is passed as the background argument, and the
                        // raw templates object from the body goes along with it.
                        String flyBg = json.optString("avatar");
                        Object templates = resMap.get("templates");
                        String tidKey = json.optString("refer");
                        alsaVanManager.addOverlayMessage(fragments, flyStyle, tidKey, flyBg, templates);
                    } else if ("FlipIn".equals(regionName) && flipInEnabled) {
                        String name;
                        String imgUrl = null;
                        String text = null;
                        // If several Text or Image fragments exist, the last of each kind wins.
                        for (ResolvedMessage.Fragment fragment : fragments) {
                            name = fragment.getType().name();
                            if (FragmentType.Text.name().equals(name)) {
                                text = (String) fragment.getValue();
                            } else if (FragmentType.Image.name().equals(name)) {
                                imgUrl = (String) fragment.getValue();
                            }
                        }
                        CatchGiftData bean = new CatchGiftData();
                        bean.giftIcon = imgUrl;
                        bean.text = text;
                        bean.subcategory = json.optInt("subcategory");
                        bean.toName = json.optString("toNickname");
                        bean.fromUid = json.optInt("uid");
                        bean.toUid = json.optInt("toUid");
                        bean.giftId = json.optInt("giftId");
                        bean.giftName = json.optString("giftName");
                        bean.giftCount = json.optInt("realnum");
                        // Prefers avatar and nickname, and falls back to from_avatar and
                        // from_nickname when those are empty.
                        bean.avatar = optStringOrFallback(json, "avatar", "from_avatar");
                        bean.nickname = optStringOrFallback(json, "nickname", "from_nickname");
                        bean.flipInType = json.optInt("flipInType");
                        bean.giftFlipBg = json.optInt("giftFlipBg");
                        // Display duration defaults to 3 when the packet has none.
                        bean.duration = json.optInt("duration", 3);
                        bean.newFlipInBg = json.optString("newFlipInBg");
                        bean.petName = json.optString("petName");
                        JSONArray feedLuckyGiftTimes = json.optJSONArray("luckyGiftRewards");
                        if (feedLuckyGiftTimes != null) {
                            bean.luckyGiftReward = LuckyGiftTimes.from(feedLuckyGiftTimes);
                        }
                        // Only flipInType 1 is shown; the bean is built and dropped for any other
                        // value.
                        if (bean.flipInType == 1) {
                            showFlipInMessage(bean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers use this to decide whether the gift tip may still appear: scheduleTipReminder checks
     * it, and the bubble-icon click adds 3 to the count while it holds. For example, a count of 0
     * becomes 3 and the check then fails. A missing user always gives false.
     */
    public final boolean isSpeakCooldownOver() {
        if (userInfo == null) {
            return false;
        }
        // 注册不满一周且提醒次数少于三次
        return userInfo.getRegisterHours() < 168L && AppPrefs.getSendGiftTipsCount(userInfo.getUid()) < 3;
    }

    /**
     * Requires activity.roomBaseInfo to be set. Silent 0 gets the normal style, and any other
     * value gets the grey style.
     */
    public void updateSilentButton() {
        if (activity.roomBaseInfo.getSilent() == 0) {
            rechargeBtn.setBackgroundResource(R.drawable.n9);
            rechargeBtn.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.q));
        } else {
            rechargeBtn.setBackgroundResource(R.drawable.o9);
            int color = Color.parseColor("#96959b");
            rechargeBtn.setTextColor(color);
        }
    }

    public final void showFlipInMessage(CatchGiftData bean) {
        giftDanmaku.addGift(bean);
    }

    /**
     * Triggered by GET_EXTRA_INFO. It cancels the pending tip and rebuilds bubbleList from
     * roomInfo with only shown bubbles, then schedules each one on its own countDown. With no
     * bubbles it hides the image and falls back to the timed gift tip.
     */
    public final void resetBubbles() {
        if (uiHandler != null && pendingTipTask != null) {
            uiHandler.removeCallbacks(pendingTipTask);
        }
        bubblesActive = Boolean.FALSE;
        ArrayList<RoomInfo.Bubble> listBubble = activity.roomInfo.getBubbles();
        bubbleList = new ArrayList<>();
        if (listBubble != null && listBubble.size() > 0) {
            for (int i = 0; i < listBubble.size(); i++) {
                RoomInfo.Bubble bubble = listBubble.get(i);
                if (bubble.show == 1)
                    bubbleList.add(bubble);
            }
        }
        if (bubbleList.size() > 0) {
            for (int i = 0; i < bubbleList.size(); i++) {
                scheduleBubble(bubbleList.get(i), i);
            }
        } else {
            bubbleImage.setVisibility(View.GONE);
            scheduleTipReminder();
        }
    }

    /**
     * Starts the fade-in and makes the chat area visible in the same frame.
     */
    public final void showBottomBar() {
        Animation fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.d);
        chatLayout.startAnimation(fadeInAnim);
        chatLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The non-short-circuit & evaluates both checks. The reminder is posted only when no server
     * tip is showing and the account still qualifies, and each display adds 1 to the stored tip
     * count.
     */
    public final void scheduleTipReminder() {
        if (!tipShown & isSpeakCooldownOver()) {
            uiHandler.postDelayed(pendingTipTask = new Runnable() {
                @Override
                public void run() {
                    tipText.setText("如果喜欢TA，就送个礼物吧");
                    tipText.setVisibility(View.VISIBLE);
                    if (userInfo != null) {
                        AppPrefs.addSendGiftTips(userInfo.getUid(), 1);
                    }
                }
            }, tipDelaySeconds * 1000);
        }
    }

    /**
     * The posted runnable is not stored in pendingTipTask, so only the full handler clear in
     * resetRoomState or onDestroy cancels it.
     */
    public final void showBubbleDelayed(RoomInfo.Bubble bubble, int time) {
        uiHandler.postDelayed(() -> showBubble(bubble), time);
    }

    /**
     * Run when a room theme is applied or the room is reset, so theme art is not covered by the
     * default backgrounds.
     */
    public final void clearBackgrounds() {
        topBar.setBackgroundDrawable(null);
        chatLayout.setBackgroundDrawable(null);
    }

    public void showAudioDialog() {
        if (audioDialogs == null) {
            return;
        }
        audioDialogs.showPkDialog();
    }

    /**
     * Only disconnects. The listener and connector stay, unlike the removal and cleanup done by
     * resetRoomState and onDestroy.
     */
    public final void releaseMessageManager() {
        if (null != xmppManager) {
            xmppManager.disconnect();
        }
    }

    /**
     * Needs both the panel and a known anchor. The tab name is handed to the panel as given;
     * "default" is turned into the panel's real default tab only for the tracking call.
     */
    public final void showGiftDialog(String tabName) {
        if (giftPanel == null || activity.anchor == null) return;
        ClickStatsHelper.onGiftPanelOpen(activity.getRoomId());
        giftPanel.setGiftName(tabName);
        String defaultTabName = tabName.equals("default") ? giftPanel.getDefaultTabName() : tabName;
        GiftTracker.onGiftPanelShow(AppPrefs.loadCurrentUser(activity).getUid(), activity.getRoomId(), "", defaultTabName);
    }

    // 进房失败时重试，三次后提示退出
    public final void retryEnterRoom() {
        if (++retryCount < 3 && intervalHandler != null) {
            intervalHandler.postDelayed(new Runnable() {
                public void run() {
                    if (!activity.isShouldExitActivity()) {
                        try {
                            sendEnterRoomRequest();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger2.debug("PullStreamActivity", "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true");
                    }

                }
            }, 500);
        } else {
            // The callback can run off the main thread, so the dialog and disconnect are hopped to
            // the UI thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.showMessageResDialog(R.string.n2);
                    releaseMessageManager();

                }
            });
        }
    }

    /**
     * Maps a numeric tab id to its name and reuses showGiftDialog's checks.
     */
    public final void showGiftTab(int tabId) {
        String tabName = giftPanel.getTabNameById(tabId);
        showGiftDialog(tabName);
    }

    //更新房间数据
    public final void startRoomTimer() {
        retryCount = 0;
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();

        try {
            timer.schedule(new RoomTimerTask(), 1000, 1000);
        } catch (Exception ex) {
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.anchor != null) {
                    // The anchor's stamp time is in seconds; for example 10 becomes 10000 ms for
                    // showStampImage.
                    showStampImage(activity.anchor.getStampUrl(), activity.anchor.getStampTime() * 1000);
                }
                posterManager.requestGamePoster();
                audiencePanel.requestAudienceList();
                // A pending deep link is routed once, then cleared so re-entries do not repeat it.
                if (!TextUtils.isEmpty(activity.reservedText)) {
                    SchemeRouter.routeUri(activity, activity.reservedText);
                    activity.reservedText = null;
                }
            }
        });
        activity.reservedFlag2 = true;
    }

    /**
     * While the chat panel is hidden, newsLayout is kept gone and the message is dropped rather
     * than queued.
     */
    public final void showChatBar(String type, String imgurl, String text, String gid, String sid) {
        if (chatVisible) {
            newsLayout.setVisibility(View.VISIBLE);
            globalMsgView.showHtml(type, imgurl, text, gid, sid);
        } else {
            newsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early unless room info, anchor and roomInfo are all set, so it must follow a
     * successful 20001 reply. userInfo must be loaded, because its uid, avatar and nickname go
     * into the packet.
     */
    public final void sendEnterRoomRequest() {
        if (activity.isFinishing() || activity.roomBaseInfo == null || activity.anchor == null || activity.roomInfo == null) {
            return;
        }
        if (xmppManager != null) {

            xmppManager.setServerAddress(activity.roomInfo.getShall_serv_ip());
            xmppManager.setServerPort(activity.roomInfo.getShall_serv_port());
            try {
                //连接消息通道，成功后返回进房结果
                xmppManager.setUid(userInfo.getUid());
                xmppManager.addPacketListener(packetListener);

                JSONObject object = new JSONObject();
                // Type 104 is the same type the dispatcher treats as an entrance when it arrives
                // from others.
                object.put("type", 104);
                object.put("uid", LoginPrefs.isVisitorLogin() ? visitorUid : userInfo.getUid());
                object.put("roomid", activity.getRoomId()); //房间号
                object.put("avatar", userInfo.getAvatar());
                object.put("nickname", userInfo.getNickname());
                // Scene is sent only when reservedInt differs from -1; toUid and userRoute are
                // always sent.
                if (activity.reservedInt != -1) {
                    object.put("scene", activity.reservedInt);
                }
                object.put("toUid", activity.reservedState);
                object.put("userRoute", activity.sessionCount);
                object.put("", userInfo.getNickname());
                PacketCallback callback = new PacketCallback(object.toString()) {

                    @Override
                    public void onResult(JSONObject resp) {
                        // The status code is read from the reply's status object. A missing object
                        // leaves it at -1, so only an explicit 0 counts as entered; null or any
                        // other code retries.
                        if (resp != null) {
                            int code = -1;
                            JSONObject status = resp.optJSONObject("status");
                            if (status != null)
                                code = status.optInt("statuscode");
                            if (code == 0) {
                                startRoomTimer();
                            } else {
                                retryEnterRoom();
                            }
                        } else
                            retryEnterRoom();
                    }
                };
                xmppManager.sendPacket(callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty input or HTML that renders to nothing leaves the view unchanged. A real banner cancels
     * the pending tip reminder and sets tipShown, which blocks later reminders until a bubble-icon
     * click or resetRoomState clears it.
     */
    public final void showTopBanner(String url) {
        if (TextUtils.isEmpty(url)) return;

        CharSequence htmlText = Html.fromHtml(url);

        if (htmlText != null && htmlText.length() > 0) {

            if (uiHandler != null && pendingTipTask != null) {
                uiHandler.removeCallbacks(pendingTipTask);
            }
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(htmlText);
            tipShown = true;
        }
    }

    /**
     * countDown is in seconds and is multiplied as a long; for example 5 gives 5000 ms. Each call
     * replaces pendingTipTask, so only the last scheduled bubble can be cancelled through it.
     */
    public final void scheduleBubble(RoomInfo.Bubble bubble, int index) {
        uiHandler.postDelayed(pendingTipTask = () -> onBubbleCountDown(index, bubble), bubble.countDown * 1000L);
    }

    /**
     * Makes the second banner area visible and queues the message on its controller.
     */
    public void showTopBanner2(String text, String bgUrl, String htmlText) {
        bannerLayout2.setVisibility(View.VISIBLE);
        secondBroadcast.enqueueBroadcast(text, bgUrl, htmlText);
    }

    public final void dismissAudioDialog() {
        if (audioDialogs != null) {
            audioDialogs.dismissDialog();
        }
    }

    /**
     * showTime is in milliseconds. Removing message 15 first keeps only the newest expiry, so a
     * new stamp is not hidden early by an older timer. An empty URL or a time of 0 or less hides
     * the stamp at once.
     */
    public void showStampImage(String imgRes, int showTime) {
        if (!TextUtils.isEmpty(imgRes) && showTime > 0) {
            imageLoader.displayImage(
                    imgRes,
                    stampImage
            );
            if (null != uiHandler) {
                uiHandler.removeMessages(15);
                uiHandler.sendEmptyMessageDelayed(15, showTime);
            }
            stampImage.setVisibility(View.VISIBLE);
        } else {
            stampImage.setVisibility(View.GONE);
        }

    }

    // 请求房间信息
    public final void requestOnlineList() {
        if (requesting) return;
        HashMap<String, Object> map = new HashMap<>();

        map.put("roomid", activity.getRoomId());

        RequestTask task = new RequestTask(20001, map);

        activity.addTask(task, activity, uiHandler);
    }

    /**
     * Shows the stamp gift panel in a bottom-anchored dialog built from the shared presenter, with
     * a fixed height of 371dp.
     */
    public void showStampDialog(int stampId, String nickname) {

        DialogBuilder builder = new DialogBuilder();
        GiftPanel panel = new GiftPanel(activity, actionPresenter, stampId, nickname, builder);
        builder.showPositionedDialog(activity, panel.buildView(), 1.0f, Gravity.BOTTOM, -1, DensityUtils.dip2px(activity, 371f), 0);

    }

    /**
     * Ignored while a request is pending or no anchor is known, so rapid taps send one request.
     * The flag stays set until the 10052 reply.
     */
    public final void followAnchor(int type) {
        if (!requesting && activity.anchor != null) {
            requesting = true;
            HashMap<String, Object> map = new HashMap<>();
            map.put("fuid", activity.anchor.getAnchor_uid());
            map.put("type", type);
            RequestTask task = new RequestTask(10052, map);
            activity.addTask(task, activity, uiHandler);
        }
    }

    /**
     * Reverses hideChatPanel: it restores the bars, news, danmaku and floating button position,
     * and puts chatLayout below roomContainer with no bottom margin. PK info comes back only
     * during a single PK with no result flag. layoutPanels then gets true for the small window:
     * during multi-PK with lastCode 1 when no single PK runs, otherwise only when no PK of either
     * kind runs. Both cases also need a vertical player and a live status other than 3.
     */
    public void showTopControls() {
        chatLayout.setBackgroundResource(R.drawable.ba);
        Animation fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.v);
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        chatVisible = true;
        newsLayout.setVisibility(View.VISIBLE);
        if (pkRelating && !multiPkStarted && !activity.resultFlag) {
            pkInfoLayout.setVisibility(View.VISIBLE);
            pkGiftPanel.getSceneController().showOpponentStreakBadge();
        }

        if (null != giftDanmaku) {
            giftDanmaku.setVisibility(View.VISIBLE);
            giftDanmaku.cancelAnimators();
        }
        if (pkGiftPanel != null) {
            pkGiftPanel.updateScene(true, 0);
        }
        RelativeLayout.LayoutParams floatingParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(activity, 40.0f), RelativeLayout.LayoutParams.WRAP_CONTENT);

        floatingParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        floatingParams.addRule(RelativeLayout.ABOVE, R.id.Fn);
        int bottom = DensityUtils.dip2px(activity, 80.0f);
        floatingParams.setMargins(DensityUtils.dip2px(activity, 12.0f), 0, 0, bottom);
        if (floatingButton != null) {
            floatingButton.setLayoutParams(floatingParams);
        }

        RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams) chatLayout.getLayoutParams();

        chatParams.addRule(RelativeLayout.BELOW, R.id.fy);
        int bottomMargin = 0;
        chatParams.setMargins(0, 0, 0, bottomMargin);
        chatLayout.setLayoutParams(chatParams);
        controlBar.setVisibility(View.VISIBLE);

        if (multiPkStarted && activity.lastCode == 1) {
            boolean isStop = !pkRelating && activity.reservedFlag && (activity.roomInfo.getLive_status() != 3);
            layoutPanels(isStop);
        } else {
            boolean isStart = !(multiPkStarted || pkRelating) && activity.reservedFlag && (activity.roomInfo.getLive_status() != 3);
            layoutPanels(isStart);
        }
    }

    /**
     * Zero or negative values give the zero label. Values under 10000 are shown as they are, for
     * example 9999. From 10000 up the helper's one-decimal format is used.
     */
    public final String formatTotalValue(int value) {
        if (value > 0) {
            if (value >= 10000) {
                return String.format("本场%s金币", TextFormatter2.formatCountOneDecimal(value));
            } else {
                return String.format("本场%s金币", value);
            }
        }
        return "本场0金币";
    }

    /**
     * Only vertical-player rooms change height; the cached topHeight is written back. START_PK
     * triggers it through a posted runnable.
     */
    public final void restorePlayerHeight() {
        if (activity.reservedFlag) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerBox.getLayoutParams();
            layoutParams.height = topHeight;
            playerBox.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns null before the presenter exists or after onDestroy has released it.
     */
    public BoxItemBean findBoxItem(String code) {
        if (actionPresenter == null) {
            return null;
        }
        return actionPresenter.findBoxByGameCode(code);
    }

    /**
     * Switches the fragment to a new room in place. The channel is torn down before roomBaseInfo
     * is cleared. From then on, late packets are dropped by PacketDispatchTask and clicks are
     * ignored by ClickListener2. Panels, banners and queued handler work are cleared, including
     * stamp timeouts and task results not yet delivered. setupRoom then requests room info for the
     * activity's current room id.
     */
    public void resetRoomState() {
        multiPkStarted = false;
        activity.lastCode = -1;
        activity.lastResult = -1;
        activity.resultFlag = false;
        if (null != stampImage) {
            stampImage.setVisibility(View.GONE);
        }

        bubbleImage.setVisibility(View.GONE);
        // Player height goes back to the full content height, undoing any small-window layout.
        roomContainer.getLayoutParams().height = Utils.getContentHeight();

        if (xmppManager != null) {
            try {
                xmppManager.removePacketListener(packetListener);
                xmppManager.disconnect();
                xmppManager.cleanup();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (null != activity) {
            activity.roomBaseInfo = null;
            activity.anchor = null;
        }

        LifecycleObservable.getInstance().notifyObservers();
        pkGiftPanel.onPause();
        globalMsgView.clearAll();
        broadcastBanner.clearAll();
        secondBroadcast.clearAll();
        vipMenu.dismissDialog();
        userCardManager.dismissDialog();
        giftDanmaku.reset();
        if (posterManager != null) {
            posterManager.setPosterHidden(false);
        }
        weekStarView.hide();
        actionPresenter.dismissBoxPopup();
        arrangeMicView.reset();
        talkManager.clearMessages();
        talkManager.setRoomId(activity.getRoomId());

        pkGiftPanel.hide();
        pkGiftPanel.release();
        streakBadge.reset();
        alsaVanManager.clear();
        if (comboHit != null) {
            comboHit.hide();
        }
        recommendPanel.dismissDialog();
        redPacketController.clear();
        if (alertWebPopup != null) {
            alertWebPopup.dismissDialog();
        }
        slideGuideLayout.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        tipShown = false;
        // Cleared here so the requestOnlineList at the end of setupRoom is not skipped by a follow
        // reply that will never arrive.
        requesting = false;
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        clearBackgrounds();
        if (pkBountyPanel != null) {
            pkBountyPanel.reset();
        }

        // Runs after the handler clear, so the new interval thread and room request are not wiped
        // by it.
        setupRoom();
        if (isAudioDialogShowing()) {
            dismissAudioDialog();
        }
    }

    /**
     * Status 0 with the literal text "success":false in the body means the user has never
     * recharged. The text is matched as raw characters, not parsed. The icon then opens the
     * first-recharge dialog on click, and the dialog also opens by itself once per day. Any other
     * outcome hides the icon.
     */
    public final void requestRechargeStatus() {
        HashMap<String, Object> params = new HashMap<>();
        RequestManager.sendJavaGetRequest("v2/users/recharged", params, this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int status, String msg, BaseResp resp) {
                if (status == 0) {
                    if (resp.data.contains("\"success\":false")) {
                        rechargeIcon.setVisibility(View.VISIBLE);
                        rechargeIcon.setOnClickListener(clickListener);
                        if (!isSameDayAsServer()) {
                            scheduleRechargeDialog();
                        }

                    } else {
                        rechargeIcon.setVisibility(View.GONE);
                    }
                } else {
                    rechargeIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void setAudienceCount(String count) {
        audienceText.setText(Utils.formatCount(count));
    }

    /**
     * Task 20101 with packet type 0. Its reply updates roomBaseInfo's money.
     */
    public final void requestBagMoney() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("packetType", 0);
        RequestTask task = new RequestTask(20101, map);
        activity.addTask(task, context, uiHandler);
    }

    /**
     * Relations 2 and 3 count as followed and get the blank, followed style. Every other value
     * shows the follow label. Nothing changes while room info is null.
     */
    public final void refreshFollowButton() {
        BaseInfoInRoom info = activity.roomBaseInfo;
        if (info != null) {
            if (info.getRelation() != 2 && activity.roomBaseInfo.getRelation() != 3) {
                followText.setText("\u5173\u6ce8");
                followText.setBackgroundResource(R.drawable.P9);
            } else {
                followText.setText("");
                followText.setBackgroundResource(R.drawable.y5);
            }
        }
    }

    /**
     * Empty counts as missing. For example, avatar "" with from_avatar set returns from_avatar.
     */
    public final String optStringOrFallback(JSONObject json, String key1, String key2) {
        String value = json.optString(key1);
        return TextUtils.isEmpty(value) ? json.optString(key2) : value;
    }

    /**
     * Recomputes both danmaku top margins when a bottom dialog opens (dialogView true with its
     * height) or closes. The PK branches run last and overwrite the base values. In the
     * small-window case with no dialog, a topHeight of 1650 at 3 px per dp gives 1650 − 630 − 1185
     * − 69 = −234 for the gift danmaku.
     */
    public final void adjustDialogMargins(boolean dialogView, int height) {
        //重置控件margin
        boolean smallWindowFlag = false;
        // Small window means a vertical player, no single PK, and live status other than 3.
        if (!pkRelating && activity.reservedFlag && activity.roomInfo.getLive_status() != 3) {
            smallWindowFlag = true;
        }
        int statusHeight = 0;
        // Adds BarUtils.getNavBarHeight() to the reserved height when BarUtils.isNavBarVisible(activity) is true.
        if (com.blankj.utilcode.util.BarUtils.isNavBarVisible(activity)) {
            statusHeight = com.blankj.utilcode.util.BarUtils.getNavBarHeight();
        }

        if (smallWindowFlag) {
            if (dialogView) {
                int top = Utils.getScreenHeight() - Utils.getStatusBarHeight() - (int) getResources().getDimension(R.dimen.y) - Utils.getContentHeight() - statusHeight;
                giftDanmakuParams.topMargin = -DensityUtils.dp2px(395.0f) + top - height;
                enterDanmakuParams.topMargin = -DensityUtils.dp2px(99.0f) + top - height;
            } else {
                giftDanmakuParams.topMargin = topHeight - DensityUtils.dp2px(210.0f) - DensityUtils.dp2px(395.0f) - DensityUtils.dp2px(23.0f);
                enterDanmakuParams.topMargin = topHeight - DensityUtils.dp2px(210.0f) - DensityUtils.dp2px(99.0f) - DensityUtils.dp2px(23.0f);
            }
        } else {
            setBottomTopMargin(dialogView, height, statusHeight, 395, 0, 0);
            setTopMarginRight(dialogView, height, statusHeight, 99, 0, 0);
        }

        if (pkRelating) {
            int shadowHeight = Utils.getCachedItemHeight();
            // Adds 20dp of padding when the space left under the PK area is smaller than the
            // cached top-bar height.
            int paddingHeight = Utils.getScreenHeight() - Utils.getStatusBarHeight() - PkNewManager.C - height - statusHeight < shadowHeight ? DensityUtils.dp2px(20.0f) : 0;
            setBottomTopMargin(dialogView, height, statusHeight, 395, 23, paddingHeight);
            setTopMarginRight(dialogView, height, statusHeight, 99, 23, paddingHeight);
        } else if (multiPkStarted) {
            setBottomTopMargin(dialogView, height, statusHeight, 403, 23, 0);
            setTopMarginRight(dialogView, height, statusHeight, 107, 23, 0);
        }

    }

    /**
     * Called from onStop. onResume restarts the timer through startRoomTimer2.
     */
    public final void cancelRoomTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Showing covers the room with the decoded file, or the default image when the path is empty
     * or does not decode, and stops the activity handling touches. Hiding reverses both.
     */
    public void showLoadingBackground(boolean show, String bgPath) {
        Bitmap bitmap = null;
        if (show) {
            overlayView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bgPath)) {
                bitmap = BitmapFactory.decodeFile(bgPath);
            }
            if (bitmap != null) {
                overlayView.setBackground(new BitmapDrawable(getResources(), bitmap));
            } else {
                overlayView.setBackgroundResource(R.drawable.Z0);
            }
            activity.setShouldHandleTouch(false);
        } else {
            overlayView.setVisibility(View.GONE);
            overlayView.setBackground(null);
            activity.setShouldHandleTouch(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNews(NewsClickEvent event) {
        // Ignored unless the pull-stream activity is on top. The three gift cases stop when
        // checkBindAndPay reports it handled the tap.
        if (event != null && Utils.isTopActivity(PullStreamActivity.class.getCanonicalName())) {
            switch (event.type) {
                case PULL_UP_POSTER:
                    activity.openUrl((String) event.args[0]);
                    break;
                case PULL_UP_GIFT:
                    if (activity.checkBindAndPay()) {
                        return;
                    }
                    showGiftDialog("default");
                    break;
                case PULL_UP_GIFT_KNAPSACK:
                    if (activity.checkBindAndPay()) {
                        return;
                    }
                    showGiftDialog("\u6536\u85cf");
                    break;
                case PULL_UP_GIFT_BY_TAB_ID:
                    if (activity.checkBindAndPay()) {
                        return;
                    }
                    showGiftTab(Integer.parseInt((String) event.args[0]));
                    break;
                case PULL_UP_GAME:
                    openGame((Integer) event.args[0]);
                    break;
                case REFRESH_ROOM:
                    RoomEnterHelper.enterRoomWithRoute(activity, activity.getRoomId(),
                            RoomEnterHelper.EnterSource.SECRET_PERSON_REFRESH_ROOM.getCode());
                    // The room id is zeroed after re-entry is started through the helper.
                    activity.setRoomId(0);
                    break;
                case EXIT_ROOM:
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Restart path used by onResume. Unlike startRoomTimer it keeps retryCount and does no UI
     * work. It starts nothing before room info exists or when the user was kicked, so on first
     * resume the heartbeat waits for a successful enter.
     */
    public final void startRoomTimer2() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (activity.roomBaseInfo == null || activity.roomBaseInfo.getKick() == 1) return;
        timer = new Timer();
        timer.schedule(new RoomTimerTask(), 1000, 1000);
    }

    /**
     * Fixed multi-PK margins: 403dp and 107dp plus a 23dp band. playerBox being set shows
     * initViews has captured the params.
     */
    public void onMultiPkStart() {
        multiPkStarted = true;
        //重置控件margin
        if (playerBox != null) {
            giftDanmakuParams.topMargin = -DensityUtils.dp2px(403.0f) - DensityUtils.dp2px(23.0f);
            enterDanmakuParams.topMargin = -DensityUtils.dp2px(107.0f) - DensityUtils.dp2px(23.0f);
        }
    }

    /**
     * top is the space left below the content area once bars and the R.dimen.y height are taken
     * off. A dialog taller than that pushes the gift danmaku up by the overflow. For example, at 3
     * px per dp with top 500, dialog 800, layout 395 and no extras, the margin is −1185 + 500 −
     * 800 = −1485. An equal or shorter dialog gives −1185.
     */
    public final void setBottomTopMargin(boolean dialogView, int dialogHeight, int statusHeight, int layout, int backgroundHeight, int paddingHeight) {
        if (dialogView) {
            int top = Utils.getScreenHeight() - Utils.getStatusBarHeight() - (int) getResources().getDimension(R.dimen.y) - Utils.getContentHeight() - statusHeight;
            if (dialogHeight > top) {
                giftDanmakuParams.topMargin = -DensityUtils.dp2px(layout) + top - dialogHeight - DensityUtils.dp2px(backgroundHeight) - paddingHeight;
            } else {
                giftDanmakuParams.topMargin = -DensityUtils.dp2px(layout) - DensityUtils.dp2px(backgroundHeight);
            }
        } else {
            giftDanmakuParams.topMargin = -DensityUtils.dp2px(layout) - DensityUtils.dp2px(backgroundHeight);
        }
    }

    //房间状态更新
    public void updatePkLayout(String pkType, boolean pkRelating) {
        this.pkRelating = pkRelating;
        this.pkType = pkType;
        pkTopOffset = 0;
        if ("PK_TYPE_NEW_PK".equals(pkType)) {
            pkTopOffset = PkNewManager.C + PkNewManager.D;
        } else if ("PK_TYPE_FIGHT_KING_PK".equals(pkType)) {
            pkTopOffset = DensityUtils.dp2px(35.0f);
        } else if ("PK_TYPE_CHUN_HUANG_PK".equals(pkType)) {
            pkTopOffset = (int) Utils.getAppResources().getDimension(R.dimen.v);
        }
        if (playerBox != null) {
            layoutPanels(!pkRelating && activity.reservedFlag);
            if (pkRelating) {
                playerBox.setPadding(0, pkTopOffset, DensityUtils.dip2px(activity, 50.0f), 0);
            } else {
                playerBox.setPadding(0, 0, DensityUtils.dip2px(activity, 50.0f), 0);
            }
        }

        // For the new PK type the poster is hidden while relating, and only when its container
        // sits above the PK area.
        if ("PK_TYPE_NEW_PK".equals(pkType)) {
            if (isPkPositionHigh()) {
                posterManager.setPosterHidden(pkRelating);
            }
        }

    }

    /**
     * Same computation as setBottomTopMargin, applied to the entrance danmaku instead.
     */
    public final void setTopMarginRight(boolean dialogFlag, int dialogHeight, int statusHeight, int layout, int backgroundHeight, int paddingHeight) {
        if (dialogFlag) {
            int top = Utils.getScreenHeight() - Utils.getStatusBarHeight() - (int) getResources().getDimension(R.dimen.y) - Utils.getContentHeight() - statusHeight;
            if (dialogHeight > top) {
                enterDanmakuParams.topMargin = -DensityUtils.dp2px(layout) + top - dialogHeight - DensityUtils.dp2px(backgroundHeight) - paddingHeight;
            } else {
                enterDanmakuParams.topMargin = -DensityUtils.dp2px(layout) - DensityUtils.dp2px(backgroundHeight);
            }
        } else {
            enterDanmakuParams.topMargin = -DensityUtils.dp2px(layout) - DensityUtils.dp2px(backgroundHeight);
        }
    }

    //房间调整尺寸
    public final void layoutPanels(boolean mode) {
        if (topBar.getVisibility() == View.GONE) {
            return;
        }
        if (topHeight < 100) {
            topHeight = chatLayout.getHeight() - controlBar.getHeight() - DensityUtils.dpToPx(6.0f);
        }
        if (mode) {
            playerLayoutParams.width = playerBox.getWidth();
            playerLayoutParams.height = DensityUtils.dp2px(230.0f);

            giftDanmakuParams.topMargin = topHeight - DensityUtils.dp2px(210.0f) - DensityUtils.dp2px(395.0f) - DensityUtils.dp2px(23.0f);
            enterDanmakuParams.topMargin = topHeight - DensityUtils.dp2px(210.0f) - DensityUtils.dp2px(99.0f) - DensityUtils.dp2px(23.0f);
        } else {
            playerLayoutParams.width = playerBox.getWidth();
            playerLayoutParams.height = topHeight;
            playerLayoutParams.topMargin = DensityUtils.dp2px(8.0f);
            giftDanmakuParams.topMargin = -DensityUtils.dp2px(395.0f);
            enterDanmakuParams.topMargin = -DensityUtils.dp2px(99.0f);
        }

        if (pkRelating) {
            giftDanmakuParams.topMargin = -DensityUtils.dp2px(395.0f) - DensityUtils.dp2px(23.0f);
            enterDanmakuParams.topMargin = -DensityUtils.dp2px(99.0f) - DensityUtils.dp2px(23.0f);
        }
    }

    /**
     * A spineMap whose roomid matches the current room is played through handleTemplateMessage. A
     * mismatch returns before the theme URL check, so hasRoomTheme keeps its old value. A
     * non-empty theme URL clears the default backgrounds.
     */
    public final void applyRoomTheme() {
        RoomInfo.RoomThemeBean themeBean = activity.roomInfo.getRoomTheme();
        if (themeBean == null) {
            hasRoomTheme = false;
            return;
        }
        String spineMap = themeBean.getSpineMap();
        if (!TextUtils.isEmpty(spineMap)) {
            try {
                JSONObject json = new JSONObject(spineMap);
                int roomid = json.optInt("roomid");
                if (roomid != activity.getRoomId()) return;
                handleTemplateMessage(roomid, json, spineMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String themeUrl = themeBean.getTheme();
        if (!TextUtils.isEmpty(themeUrl)) {
            clearBackgrounds();
            hasRoomTheme = true;
        } else {
            hasRoomTheme = false;
        }
    }

    /**
     * Posting delays the height read until playerBox has been laid out.
     */
    public final void postBubbleHeightUpdate() {
        playerBox.post(() -> updateBubbleHeight());
    }

    // 上次弹出充值提示是否在今天
    public final boolean isSameDayAsServer() {
        Calendar record = Calendar.getInstance();
        record.setTimeInMillis(SettingsStore.Companion.getInstance().getLastFirstRechargeDialogMill());
        Calendar now = Calendar.getInstance();
        return record.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                record.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Visitors see the on and off views in place of the mic icon; the off view opens the login
     * list.
     */
    public final void updateMicButtons() {
        if (LoginPrefs.isVisitorLogin()) {
            micIcon.setVisibility(View.INVISIBLE);
            micOnView.setVisibility(View.VISIBLE);
            micOffView.setVisibility(View.VISIBLE);
        } else {
            micIcon.setVisibility(View.VISIBLE);
            micOnView.setVisibility(View.GONE);
            micOffView.setVisibility(View.GONE);
        }
    }

    /**
     * The view is gone in the same frame the fade-out starts.
     */
    public final void hideBottomBar() {
        Animation fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.e);

        chatLayout.startAnimation(fadeOutAnim);
        chatLayout.setVisibility(View.GONE);
    }

    public void hideStampImage() {
        stampImage.setVisibility(View.GONE);
    }

    /**
     * Registers for EventBus and the two broadcast actions before any views exist. Both are undone
     * in onDestroy.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = (TelraFenActivity) getActivity();
        context = getBaseActivity().getApplicationContext();
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.haixiu.receive_openfiremsg");
        filter.addAction(AppPaths.notificationAction);
        activity.registerReceiver(msgReceiver, filter);
        h5Controller = new RoomH5Controller(activity);
    }

    /**
     * Releases everything built in initViews and onCreate. Handlers are nulled so the uiHandler
     * null check turns late messages into no-ops. The interval thread's looper is quit, and the
     * XMPP listener and connector are removed and dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(this.msgReceiver);
        EventBus.getDefault().unregister(this);
        LifecycleObservable.getInstance().destroyObservers();
        rechargeIcon.removeCallbacks(rechargeDialogTask);
        if (actionPresenter != null) {
            actionPresenter.release();
            actionPresenter = null;
        }
        if (giftPanel != null) {
            giftPanel.destroy();
        }
        if (globalMsgView != null) {
            globalMsgView.release();
            globalMsgView = null;
        }
        if (talkManager != null) {
            talkManager.release();
        }
        if (alsaVanManager != null) {
            alsaVanManager.destroy();
        }
        if (broadcastBanner != null) {
            broadcastBanner.release();
            broadcastBanner = null;
        }
        if (secondBroadcast != null) {
            secondBroadcast.release();
            secondBroadcast = null;
        }
        if (weekStarView != null) {
            weekStarView.hide();
        }
        if (pkGiftPanel != null) {
            pkGiftPanel.onStop();
            pkGiftPanel.release();
        }
        if (pkBountyPanel != null) {
            pkBountyPanel.reset();
        }
        if (freeGiftView != null) {
            freeGiftView.stopAnimation();
        }
        if (posterManager != null) {
            posterManager.release();
        }
        if (userCardManager != null) {
            userCardManager.unregister();
        }
        if (vipMenu != null) {
            vipMenu.unregister();
        }
        if (redPacketController != null) {
            redPacketController.clear();
        }
        if (alertWebPopup != null) {
            alertWebPopup.closeAll();
        }
        if (userInfoController != null) {
            userInfoController.closeAll();
        }
        if (comboHit != null) {
            comboHit.dismiss();
        }
        roomWebPopup.unregisterEventBus();
        talkManager.destroy();
        arrangeMicView.onDestroy();
        Handler handler = uiHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        Handler interval = intervalHandler;
        if (interval != null) {
            interval.removeCallbacksAndMessages(null);
            intervalHandler = null;
        }
        HandlerThread thread = intervalThread;
        if (thread != null) {
            thread.quit();
            intervalThread = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (xmppManager != null) {
            try {
                xmppManager.removePacketListener(packetListener);
                xmppManager.disconnect();
                xmppManager.cleanup();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            xmppManager = null;
            packetListener = null;
        }
        if (uiHandler != null && pendingTipTask != null) {
            uiHandler.removeCallbacks(pendingTipTask);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(RoomStateEvent event) {
        // Only type 1 events are handled. Sub-code 4 preselects a gift id from JSON. Sub-code 3
        // opens the stamp dialog for the uid in the JSON, or for the anchor when there is none; a
        // nickname is needed in either case. Bad JSON ends the handler quietly.
        if (event.type == 1) {
            Object[] args = event.args;
            int uid = 0;
            int what = (Integer) args[0];
            if (what != 3) {
                if (what == 4) {
                    String json = (String) event.args[1];
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            int giftId = new JSONObject(json).optInt("giftId");
                            if (giftId > 0 && giftPanel != null) {
                                ClickStatsHelper.onGiftPanelOpen(activity.getRoomId());
                                giftPanel.setGiftId(giftId);
                            }
                        } catch (JSONException e) {
                            return;
                        }
                    }
                }
            } else {
                String json = (String) event.args[1];
                String nickname;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        uid = object.optInt("uid");
                        nickname = object.optString("nickname");
                    } catch (JSONException e) {
                        return;
                    }
                } else {
                    nickname = null;
                }
                if (uid <= 0) {
                    AnchorBean anchor = activity.anchor;
                    if (anchor != null) {
                        uid = anchor.getAnchor_uid();
                        nickname = activity.anchor.getAnchor_nickname();
                    }
                }
                if (uid > 0 && !TextUtils.isEmpty(nickname)) {
                    showStampDialog(uid, nickname);
                }
            }
        }
    }

    /**
     * Restarts the heartbeat timer that onStop cancelled, if room info allows.
     */
    @Override
    public void onResume() {
        super.onResume();
        startRoomTimer2();
        updateTitle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomPlayerEvent(PkStateEvent event) {
        event.getArgs();
        switch (event.getType()) {
            case START_PK:
                // The new handler uses the main looper this MAIN-mode subscriber runs on, so the
                // height restore runs after the current event finishes.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        restorePlayerHeight();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIMainEvent(BagMoneyEvent event) {
        BagMoneyEvent.EventPayload payload = event.getPayload();
        switch (event.getType()) {
            // Applies only when the event's uid is the anchor's. Value 1 becomes relation 2 and
            // anything else relation 0.
            case RELATION_CHANGE_STATE:
                if (payload != null && activity != null && activity.anchor != null
                        && payload.getUid() == activity.anchor.getAnchor_uid()) {
                    if (payload.getValue() == 1) {
                        activity.roomBaseInfo.setRelation(2);
                    } else {
                        activity.roomBaseInfo.setRelation(0);
                    }
                    refreshFollowButton();
                }
                break;
            case UPDATE_MONEY:
                if (payload != null && activity != null) {
                    BaseInfoInRoom info = activity.roomBaseInfo;
                    if (info != null) {
                        info.setMoney(payload.getValue());
                    }
                }
                break;
            case UPDATE_AUDIENCE_COUNT:
                setAudienceCount((String) event.getArgs()[0]);
                break;
            case UPDATE_PK_RELATING_LAYOUT:
                updatePkLayout((String) event.getArgs()[0], (Boolean) event.getArgs()[1]);
                break;
            case UPDATE_MULTI_START_PK_RELATING_LAYOUT:
                onMultiPkStart();
                break;
            case UPDATE_MULTI_STOP_PK_RELATING_LAYOUT:
                multiPkStarted = false;
                break;
            case SHOW_STAMP_DIALOG:
                showStampDialog((Integer) event.getArgs()[0], (String) event.getArgs()[1]);
                break;
            case FOLLOW:
                followAnchor(1);
                break;
            case HIDE_BOTTOM:
                hideBottomBar();
                break;
            case SHOW_BOTTOM:
                showBottomBar();
                break;
            case SHOW_TOP:
                showTopControls();
                break;
            case SEND_IQ:
                sendXmppPacket(payload.getCallback());
                break;
            case SEND_PRIVILEGE_REQUEST: {
                Object[] args = event.getArgs();
                sendPrivilegeRequest((Integer) args[0], (Integer) args[1], (String) args[2]);
                break;
            }
            // The payload value is the dialog height; it drives both the PK scene and the danmaku
            // margins.
            case SHOW_DIALOG:
                if (pkGiftPanel != null && event.getPayload() != null) {
                    pkGiftPanel.updateScene(true, event.getPayload().getValue());
                }
                adjustDialogMargins(true, event.getPayload().getValue());
                break;
            case DISMISS_DIALOG:
                if (pkGiftPanel != null && event.getPayload() != null) {
                    pkGiftPanel.updateScene(false, event.getPayload().getValue());
                }
                adjustDialogMargins(false, 0);
                break;
            case UPDATE_POSTER_LAYOUT:
                if (posterContainer != null && event.getPayload() != null) {
                    int offset = event.getPayload().getValue();
                    alsaVanManager.setVerticalOffset(offset);
                }
                break;
            case CLOSEREDPACKET:
                redPacketController.advance();
                break;
            // Keyboard height plus 267dp keeps the chat above the emoji panel.
            case EMOJIOPEN: {
                int keyboardHeight = payload.getValue();
                ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) chatLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, keyboardHeight + DensityUtils.dp2px(267.0f));
                chatLayout.setLayoutParams(layoutParams);
                break;
            }
            // Closing drops the margin back to the 130dp that hideChatPanel also uses.
            case EMOJICLOSE:
                ((RelativeLayout.LayoutParams) chatLayout.getLayoutParams()).setMargins(0, 0, 0, DensityUtils.dp2px(130.0f));
                break;
            case SCROLLTOBOTTOM:
                chatLayout.setBackgroundDrawable(null);
                break;
            case UPDATE_BAG_MONEY:
                requestBagMoney();
                break;
            // The guide is dismissed by a tap, which also clears the keep-on-back flag set here.
            case SHOW_SLIDE_GUIDE: {
                View view = slideGuideLayout;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    slideGuideLayout.setOnClickListener(v -> hideSlideGuide(v));
                    if (activity instanceof PullStreamActivity) {
                        ((PullStreamActivity) activity).setKeepOnBack(true);
                    }
                }
                break;
            }
            case SHOW_SELF_RECHARGE:
                LakalaRechargeUtils.openLakalaRecharge(activity, 0);
                break;
            case PLAY_BUBBLE_MSG:
                try {
                    JSONObject object = new JSONObject(payload.getText());
                    CatchGiftData bean = new CatchGiftData();
                    // The larger of num and realnum is shown as the gift count.
                    bean.giftCount = Math.max(object.optInt("num"), object.optInt("realnum"));
                    bean.avatar = object.optString("avatar");
                    bean.flipInType = object.optInt("flipInType");
                    bean.text = object.optString("flipinText");
                    bean.giftIcon = object.optString("flipinUrl");
                    bean.nickname = object.optString("nickname");
                    showFlipInMessage(bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case RESUME_MINIMIZED_GAME:
                resumeMinimizedGame();
                break;
            case ON_GAME_CLOSED:
                onGameClosed();
                break;
            case SHOW_GIFT_DIALOG:
                if (activity.checkBindAndPay()) {
                    return;
                }
                showGiftDialog(payload.getText());
                break;
            case CLOSE_GIFT_DIALOG:
                giftPanel.dismissGiftDialog();
                break;
            case SHOW_GIFT_TIP:
                showTopBanner(payload.getText());
                break;
            case POSTER_VISIBLE_CHANGE:
                ((RelativeLayout.LayoutParams) playerBox.getLayoutParams()).rightMargin = PosterManager.margin;
                break;
            case START_CHAT:
                startChat();
                break;
            case GET_EXTRA_INFO:
                resetBubbles();
                break;
            case PRIVATE_CHAT: {
                UserBean bean = event.getPayload().getUser();
                audioDialogs.showMessage(bean.getUid(), bean.getNickname(), bean.getAvatar(), "0");
                break;
            }
            // The VIP dialog always closes. Argument "1" runs presenter action 1, the same one a
            // followed user's follow-button tap runs. Argument "2" opens the gift panel unless
            // checkBindAndPay handled it.
            case CLOSE_VIP_DIALOG: {
                vipMenu.dismissDialog();
                Object[] args = event.getArgs();
                if (args != null && args.length > 0) {
                    if (args[0].equals("1")) {
                        actionPresenter.handleAction(1);
                        break;
                    }
                    if (args[0].equals("2")) {
                        if (activity.checkBindAndPay()) {
                            return;
                        }
                        showGiftDialog("default");
                    }
                }
                break;
            }
            case HIDE_CHEST_BOX_MINE_DOT:
                chestBoxDot.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Stops heartbeats and animation draining while the fragment is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelRoomTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadMsgNumChange(MsgSlot event) {
        // Only slot 2 drives the unread dot; a count of 0 hides it.
        if (event.getSlotId() == 2) {
            if (event.getCount() == 0) {
                unreadDot.setVisibility(View.GONE);
            } else {
                unreadDot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the bars, news and PK info, then gives the PK scene the full height below the status
     * bar minus the nav bar. The floating button moves to the bottom of controlBarParent.
     * chatLayout goes below R.id.lT with a 130dp bottom margin.
     */
    public void hideChatPanel() {
        Animation fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.w);

        topBar.startAnimation(fadeOutAnim);
        topBar.setVisibility(View.GONE);
        bottomBar.startAnimation(fadeOutAnim);
        bottomBar.setVisibility(View.GONE);
        chatVisible = false;
        newsLayout.setVisibility(View.GONE);
        pkInfoLayout.setVisibility(View.GONE);

        pkGiftPanel.getSceneController().hideOpponentStreakBadge();
        if (null != giftDanmaku) {
            giftDanmaku.setVisibility(View.INVISIBLE);
        }
        if (pkGiftPanel != null) {
            int statusBarHeight = 0;
            if (com.blankj.utilcode.util.BarUtils.isNavBarVisible(activity)) {
                statusBarHeight = com.blankj.utilcode.util.BarUtils.getNavBarHeight();
            }
            pkGiftPanel.updateScene(true, Utils.getScreenHeight() - Utils.getStatusBarHeight() - PkNewManager.C - statusBarHeight);
        }
        RelativeLayout.LayoutParams floatingParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(activity, 40.0f), RelativeLayout.LayoutParams.WRAP_CONTENT);

        floatingParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        floatingParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.cw);
        int bottom = 0;
        floatingParams.setMargins(DensityUtils.dip2px(activity, 12.0f), 0, 0, bottom);
        if (floatingButton != null) {
            floatingButton.setLayoutParams(floatingParams);

        }

        RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams) chatLayout.getLayoutParams();
        chatParams.addRule(RelativeLayout.BELOW, R.id.lT);
        int bottomMargin = DensityUtils.dp2px(130.0f);
        chatParams.setMargins(0, 0, 0, bottomMargin);
        chatLayout.setLayoutParams(chatParams);
        controlBar.setVisibility(View.GONE);
    }

    /**
     * Fills the top bar and chat resources once 20001 data is stored, so roomBaseInfo must be set.
     * It ends by checking whether the recharge icon should show.
     */
    public void refreshRoomInfo() {
        showAnchorInfo(activity.roomBaseInfo);
        updateSilentButton();
        refreshFollowButton();
        setAudienceCount(activity.roomBaseInfo.getMember_num());
        DefaultResourceProvider provider = DefaultResourceProvider.getInstance();
        MessageResolver resolver = new MessageResolver();
        resolver.setResourceProvider(provider);
        Map<String, List<Map<String, Object>>> resMap = provider.getResourceMap().getDataLists();
        talkManager.setResources(resMap, resolver);

        giftPanel.onStart();
        requestRechargeStatus();
    }

    /**
     * Quits any earlier thread so repeated setupRoom calls do not leak loopers. Runnables still
     * queued on the old handler are dropped with its looper.
     */
    public final void startIntervalThread() {
        if (intervalThread != null) {
            intervalThread.quit();
            intervalThread = null;
        }
        intervalThread = new HandlerThread("ShowIntervalThread");
        intervalThread.start();
        intervalHandler = new IntervalHandler(intervalThread.getLooper());
    }

    /**
     * Passes the packet's h5url and extraInfo to the activity's web function; empty strings are
     * passed through as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNews(JsonPayload event) {
        JSONObject object = event.getData();
        if (object != null) {
            try {
                String h5url = object.optString("h5url");
                String extraInfo = object.optString("extraInfo");
                activity.callWebFunction(h5url, extraInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds every view and controller, then runs setupRoom. The connector, listener and both
     * danmaku params must exist first, because setupRoom and the reply paths use them.
     */
    @Override
    public void initViews() {
        roomSwitcher = ((PullStreamActivity) activity).playerController;
        userInfo = AppPrefs.loadCurrentUser(activity);
        imageLoader = ImageLoader.getInstance(context);
        rootLayout = (RelativeLayout) findViewById2(R.id.Lw);
        clickListener = new ClickListener2();
        xmppManager = new OpenFireConnector();
        packetListener = new PacketReceiver();

        topBar = (LinearLayout) findViewById2(R.id.Sn);
        topBar.getLayoutParams().height = Utils.getCachedItemHeight();

        anchorAvatar = (ImageView) findViewById2(R.id.vf);
        anchorAvatar.setOnClickListener(clickListener);
        anchorNameText = (TextView) findViewById2(R.id.PI);
        anchorIdText = (TextView) findViewById2(R.id.aR);
        followText = (TextView) findViewById2(R.id.uD);
        followText.setOnClickListener(clickListener);
        micIcon = (ImageView) findViewById2(R.id.n1);
        micIcon.setOnClickListener(clickListener);
        micOffView = findViewById2(R.id.uX);
        micOnView = findViewById2(R.id.p1);

        micOnView.setOnClickListener(clickListener);
        micOffView.setOnClickListener(clickListener);
        updateMicButtons();
        giftEntry = (RelativeLayout) findViewById2(R.id.Vt);
        giftEntry.setOnClickListener(clickListener);

        audienceText = (TextView) findViewById2(R.id.MN);
        Utils.isBalanceInsufficient();

        audiencePanelContainer = (RelativeLayout) findViewById2(R.id.dv);
        //在线人数面板
        audiencePanel = new AudienceListPanel(activity);
        audiencePanelContainer.addView(audiencePanel.createView());

        vipMenu = new VipMenuController(activity, false);

        bottomBar = (RelativeLayout) findViewById2(R.id.Pt);
        totalValueText = (TextView) findViewById2(R.id.LB);
        headlineRankText = (TextView) findViewById2(R.id.YF);
        headlineRankText.setText(RoomInfo.getHeadlineRankShow(activity.roomInfo.getHeadlineRank()));
        RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        // Centres the bottom bar in the cached top-bar height and adds 40dp. For example, 300 px
        // at 3 px per dp gives (300 − 186) / 2 + 120 = 177.
        bottomBarParams.topMargin = (Utils.getCachedItemHeight() - DensityUtils.dp2px(62.0f)) / 2 + DensityUtils.dp2px(40.0f);

        pkPanelLayout = (RelativeLayout) findViewById2(R.id.Zw);
        newsLayout = (RelativeLayout) findViewById2(R.id.E5);
        RelativeLayout.LayoutParams newsParams = (RelativeLayout.LayoutParams) newsLayout.getLayoutParams();
        newsParams.topMargin = bottomBarParams.topMargin - DensityUtils.dp2px(16.5f);
        newsLayout.setVisibility(View.GONE);
        globalMsgView = new GlobalMsgView(activity, newsLayout);
        bannerLayout = (RelativeLayout) findViewById2(R.id.Vz);
        bannerLayout.setVisibility(View.GONE);
        broadcastBanner = new BroadcastBannerController(activity, bannerLayout, false);
        bannerLayout2 = (RelativeLayout) findViewById2(R.id.O);
        bannerLayout2.setVisibility(View.GONE);
        secondBroadcast = new BroadcastBannerController(activity, bannerLayout2, true);
        giftDanmaku = (GiftDanmakuView) findViewById2(R.id.g3);
        enterDanmaku = (EnterRoomDanmakuView) findViewById2(R.id.g4);

        noticeContainer = (RelativeLayout) findViewById2(R.id.ax);
        userInfoController = new AlertWebPopup(activity, noticeContainer);
        roomContainer = (RelativeLayout) findViewById2(R.id.fy);
        roomContainer.getLayoutParams().height = Utils.getContentHeight();

        posterContainer = (RelativeLayout) findViewById2(R.id.dw);
        posterManager = new PosterManager(activity);
        posterContainer.addView(posterManager.getView());
        freeGiftLayout = (RelativeLayout) findViewById2(R.id.Lu);
        freeGiftView = new FreeGiftView(activity);
        freeGiftView.createView(freeGiftLayout);
        if (LoginPrefs.isVisitorLogin()) {
            freeGiftLayout.setVisibility(View.GONE);
        } else {
            freeGiftLayout.setVisibility(View.VISIBLE);
        }
        treasureLayout = (RelativeLayout) findViewById2(R.id.Rx);
        weekStarView = new WeekStarView(activity);
        weekStarView.createView(treasureLayout);

        stampImage = (ImageView) findViewById2(R.id.Xi);
        pkInfoLayout = (RelativeLayout) findViewById2(R.id.Nw);
        streakBadge = new StreakBadge(activity);
        streakBadge.attach(pkInfoLayout);

        RelativeLayout pkRightLayout = (RelativeLayout) findViewById2(R.id.Ow);
        ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) pkRightLayout.getLayoutParams();
        // The right-hand streak badge starts 7dp past the middle of the screen.
        rightParams.leftMargin = Utils.getScreenWidth() / 2 + DensityUtils.dp2px(7.0f);
        StreakBadge rightBadge = new StreakBadge(activity);
        rightBadge.attach(pkRightLayout);

        pkBountyLayout = (RelativeLayout) findViewById2(R.id.xv);
        pkNewManager = new PkNewManager(activity, pkBountyLayout);
        pkScenePanel = (RelativeLayout) findViewById2(R.id.Vv);
        mainSlot = (RelativeLayout) findViewById2(R.id.Dv);
        pkGiftPanel = new PkGiftPanel(activity, pkScenePanel, posterContainer, streakBadge, rightBadge, null, pkNewManager, false);
        pkGiftPanel.attachLayout(mainSlot);
        pkBountyContainer = (RelativeLayout) findViewById2(R.id.eu);
        pkBountyPanel = new PkBountyPanel(activity, pkBountyContainer);
        arrangeMicView = (ArrangeMicView) findViewById2(R.id.D);

        alsaVanManager = new AlsaVanManager(activity, rootLayout);
        chatLayout = (RelativeLayout) findViewById2(R.id.Fn);
        playerBox = (RelativeLayout) findViewById2(R.id.jx);
        chatContainer = (RelativeLayout) findViewById2(R.id.T5);
        // The chat view is built with input disabled and loads its history before it is shown.
        talkManager = new TalkManager(activity, activity.getRoomId(), new TalkEventListener());
        talkManager.setChannel("haixiu", false);
        talkManager.setInputEnabled(false);
        //语音留言面板
        chatContainer.addView(talkManager.getView());
        talkManager.loadHistory();
        chatContainer.setVisibility(View.VISIBLE);

        controlBarParent = (RelativeLayout) findViewById2(R.id.cw);
        posterManager.createView(controlBarParent);
        rechargeBtn = (TextView) findViewById2(R.id.xS);
        rechargeBtn.setOnClickListener(clickListener);

        controlBar = (LinearLayout) findViewById2(R.id.En);
        sendIcon = (ImageView) findViewById2(R.id.B7);
        rechargeIcon = (ImageView) findViewById2(R.id.z9);
        chatDao = new ChatMessageDao();
        unreadDot = findViewById2(R.id.V3);
        sendIcon.setOnClickListener(clickListener);
        audioDialogs = new TelraFenDialogs(activity);
        actionPresenter = new RoomActionPresenter(activity, false);

        bubbleIcon = (ImageView) findViewById2(R.id.C7);
        bubbleIcon.setOnClickListener(clickListener);
        comboHit = (ComboHitLayout) findViewById2(R.id.u6);
        giftPanel = new com.alsania.show.utils.GiftPanel(activity, actionPresenter, comboHit);
        secondaryBar = (RelativeLayout) findViewById2(R.id.Uw);
        secondaryIcon = (ImageView) findViewById2(R.id.A7);
        secondaryBar.setVisibility(View.GONE);
        secondaryIcon.setVisibility(View.GONE);
        floatingButton = (RelativeLayout) findViewById2(R.id.cv);
        floatingButton.setVisibility(View.GONE);
        redPacketController = new RedPacketController(activity);
        redPacketController.setContainer(floatingButton);

        slideGuideLayout = (RelativeLayout) findViewById2(R.id.Xw);
        chestEntry = findViewById2(R.id.tu);
        chestEntry.setVisibility(View.GONE);
        chestBoxDot = findViewById2(R.id.U3);
        shareIcon = (ImageView) findViewById2(R.id.E7);
        shareIcon.setVisibility(View.VISIBLE);
        chestEntry.setOnClickListener(clickListener);
        shareIcon.setOnClickListener(clickListener);

        if (anchorLayout == null) {
            ViewStub viewStub = (ViewStub) findViewById2(R.id.jq);
            View anchorView = findViewById2(R.id.sX);
            anchorLayout = new AnchorLayoutController(viewStub, topBar, anchorView);
        }

        overlayView = findViewById2(R.id.WX);
        overlayView.setOnClickListener(clickListener);

        tipText = (TextView) findViewById2(R.id.vR);
        bubbleImage = (ImageView) findViewById2(R.id.zJ);
        playerLayoutParams = (RelativeLayout.LayoutParams) playerBox.getLayoutParams();
        userCardManager = UserInfoController.create(activity);
        alertWebPopup = new AlertWebPopup(activity);
        roomWebPopup = new RoomWebPopup();
        recommendPanel = new RecommendPanelController((TelraFenActivity) requireActivity(), (RelativeLayout) findViewById2(R.id.mt));

        floatingParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(activity, 40.0f), RelativeLayout.LayoutParams.WRAP_CONTENT);

        floatingParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        floatingParams.addRule(RelativeLayout.ABOVE, R.id.Fn);
        int bottom = DensityUtils.dip2px(activity, 80.0f);
        floatingParams.setMargins(DensityUtils.dip2px(activity, 12.0f), 0, 0, bottom);
        if (floatingButton != null) {
            floatingButton.setLayoutParams(floatingParams);
        }
        defaultWeight = AppConfig.getFlyMessageDefaultLevel();
        tipDelaySeconds = AppConfig.getRoomDelaySeconds();
        giftDanmakuParams = (RelativeLayout.LayoutParams) giftDanmaku.getLayoutParams();
        enterDanmakuParams = (RelativeLayout.LayoutParams) enterDanmaku.getLayoutParams();
        setupRoom();
    }

    /**
     * Small-window layout only for a vertical player in live status 1.
     */
    public void refreshPanelsForLive() {
        boolean smallWindowFlag = false;
        if (activity.reservedFlag && activity.roomInfo.getLive_status() == 1) {
            smallWindowFlag = true;
        }
        layoutPanels(smallWindowFlag);
    }

    public boolean isAudioDialogShowing() {
        if (audioDialogs != null) {
            return audioDialogs.isDialogShowing();
        }
        return false;
    }

    @Override
    public View createView() {
        return View.inflate(activity, R.layout.ea, null);
    }

    /**
     * True when the poster container's top in window pixels is above the PK area, which is the PK
     * constant plus the cached bar height plus the status bar.
     */
    public final boolean isPkPositionHigh() {
        int height = PkNewManager.D + Utils.getCachedItemHeight() + Utils.getStatusBarHeight();
        int[] location = new int[2];
        posterContainer.getLocationInWindow(location);
        return location[1] < height;
    }

    @Override
    public void updateTitle() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(RefreshEvent event) {
        Utils.isBalanceInsufficient();
        audiencePanel.refresh();
    }

    /**
     * Rapid repeats are ignored. Before room info exists only the mic icon (R.id.n1) responds.
     */
    public class ClickListener2 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (Utils.isRapidClick()) return;
            if (activity.roomBaseInfo == null && v.getId() != R.id.n1) {
                return;
            }

            int id = v.getId();
            if (id == R.id.Mx) {
                vipMenu.showDialog(1, false);
            } else if (id == R.id.z9) { //充值按钮
                SaleKeyTracker.trackRechargeClick();
                FirstRechargeDialog.newInstanceForRoom("", Boolean.FALSE).showDialog(getChildFragmentManager());
            } else if (id == R.id.uX) {
                LoginListDialogActivity.start(activity, activity.getRoomId());
            } else if ((id == R.id.n1) || (id == R.id.p1)) {
                EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.CHECK_SLIDE_GUIDE));
            } else if (id == R.id.uD) { //关注点击
                BaseInfoInRoom info = activity.roomBaseInfo;
                if (info == null) {
                    return;
                }
                // A followed anchor (relation 2 or 3) runs presenter action 1 and logs one
                // section. Otherwise a follow request is sent and the other section is logged.
                if (info.getRelation() == 2 || info.getRelation() == 3) {
                    actionPresenter.handleAction(1);
                    ClickStatsHelper.onFollowClick(Section.Ward, activity.getRoomId(), activity.user.getUid());
                }// 未关注和关注
                else {
                    followAnchor(1);
                    ClickStatsHelper.onFollowClick(Section.Following, activity.getRoomId(), activity.user.getUid());
                }
            } else if ((id == R.id.Vt)) {
                vipMenu.showDialog(0, false);

            } else if (id == R.id.vf) {
                ClickStatsHelper.onAnchorAvatarClick(activity.getRoomId());
                if (activity.anchor != null) {
                    userCardManager.requestUserInfo(activity.anchor.getAnchor_uid());
                }
            } else if (id == R.id.xS) {
                startChat();

            } else if (id == R.id.B7) {

                audioDialogs.showPkDialog();

            } else if (id == R.id.tu || id == R.id.E7) {

                actionPresenter.showDefaultBoxDialog();

            } else if (id == R.id.C7) {
                if (activity.checkBindAndPay()) {
                    return;
                }
                if (bubbleList != null && bubbleList.size() > 0) {
                    if (bubbleList.get(0).type == 1) {
                        clickBubble(1, bubbleList.get(0).refId);
                    }
                }
                if (isSpeakCooldownOver()) {
                    AppPrefs.addSendGiftTips(userInfo.getUid(), 3);
                }
                tipText.setVisibility(View.GONE);
                tipShown = false;
                showGiftDialog("default");
            } else if (id == R.id.WX) {
                resumeMinimizedGame();
            }
        }

    }

    /**
     * Called on the connector's thread. Each packet is handed to the main thread, so views are
     * only touched there.
     */
    public class PacketReceiver implements PacketListener {

        @Override
        public void processPacket(Packet packet) {
            activity.runOnUiThread(new PacketDispatchTask(packet));
        }

    }

    /**
     * Its handleMessage only logs an exit state. The real work is the runnables posted to it,
     * which run on intervalThread.
     */
    public class IntervalHandler extends Handler {

        public IntervalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity.isShouldExitActivity()) {
                Logger2.debug("PullStreamActivity", "IntervalHandler->mShouldExitActivity=true");
            }
        }
    }

    public class TalkEventListener implements TalkManager.Listener2 {

        @Override
        public void onMuteToggled(boolean open) {
            // open true is logged as "off" and false as "on".
            ClickStatsHelper.onChatToggle(activity.getRoomId(), activity.user.getUid(), open ? "off" : "on");
        }

        @Override
        public void onLinkClick(String name, String url) {
            // Only the user-link form after the scheme rewrite is handled. For example,
            // "…://user/123" splits into "user" and "123", giving uid 123. Parse errors give 0,
            // which is ignored, as are links to the viewer themselves.
            String scheme = url.replace("showself://", "lingxilive://");
            int userId = 0;
            if (scheme.startsWith("lingxilive://user/")) {

                try {
                    if (!TextUtils.isEmpty(scheme) && scheme.startsWith("lingxilive")) {
                        int firstLogo = "lingxilive://".length();
                        String param = scheme.substring(firstLogo);
                        String[] s = param.split("/");
                        if (s.length > 1 && "user".endsWith(s[0])) {
                            userId = Integer.parseInt(s[1]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    userId = 0;
                }

                if (userId > 0 && userId != activity.user.getUid()) {
                    FollowStatsHelper.onUserLinkClick(userId, activity.getRoomId());
                    UserBean userBean = new UserBean();
                    userBean.setNickname(name);
                    userBean.setUid(userId);
                    // Hides the chat panel before posting APPEND_USER with the linked user.
                    hideChatPanel();
                    EventBus.getDefault().post(new InputEvent(InputEvent.Type.APPEND_USER, new InputEvent.Payload(userBean, false)));
                    ClickStatsHelper.onUserNameClick(activity.getRoomId(), activity.user.getUid(), userId);
                }

            }
        }

        @Override
        public void onUrlClick(String type, String closeToUid) {
            Utils.handleDeepLink(closeToUid, activity);
        }
    }

    /**
     * Runs once per second on the Timer thread. tickCount starts at -1, so the first tick is 0 and
     * sends a heartbeat at once, then every 15 ticks. If the network is down on a multiple of 15,
     * the next attempt is 15 ticks later, since 30 % 15 is also 0.
     */
    public class RoomTimerTask extends TimerTask {
        public String heartbeatJson;
        public final int tickWhat = 15;
        public int tickCount = -1;

        @Override
        public void run() {
            tickCount++;
            try {
                if (activity.isFinishing()) {
                    if (null == timer) {
                        return;
                    }
                    timer.cancel();
                    timer = null;
                    return;
                }
                // The type 109 heartbeat body is built once per task and reused, so a new task is
                // needed for a changed user or room.
                if (TextUtils.isEmpty(heartbeatJson)) {
                    heartbeatJson = new JSONObject().put("type", 109).put("uid", userInfo.getUid()).put("roomid", activity.getRoomId()).toString();
                }
                // Takes at most one queued animation per tick, and only once the GL view and game
                // are ready. With animations hidden the whole queue is dropped.
                if (null != activity.pendingMessages && !activity.pendingMessages.isEmpty()) {
                    if (activity.hideAnimations) {
                        activity.pendingMessages.clear();
                    } else if ((null != activity.mGLSurfaceView) && activity.gameReady) {
                        JSONObject msg = (JSONObject) activity.pendingMessages.remove(0);
                        activity.playAnimationOnGl(msg);
                    }
                }
                // 每 15 秒发送一次心跳
                if (tickCount % 15 == 0 && Utils.isNetworkConnectedOrConnecting(activity)) {
                    tickCount = 0;
                    sendHeartbeat(heartbeatJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Carries one packet from PacketReceiver to the main thread.
     */
    public class PacketDispatchTask implements Runnable {

        public Packet packet;

        public PacketDispatchTask(Packet packet) {
            this.packet = packet;
        }

        /**
         * Runs on the main thread, posted by PacketReceiver. A packet that is not a smack Message
         * fails the cast below and ends in the catch, as does any JSON error, so one bad packet
         * never stops later ones. Bodies are ignored until room info has set activity.roomBaseInfo,
         * and again after resetRoomState clears it. This drops late packets from a room that is
         * being left.
         */
        @Override
        public void run() {
            try {
                String body = ((org.jivesoftware.smack.packet.Message) packet).getBody();
                if (!TextUtils.isEmpty(body) && activity.roomBaseInfo != null) {
                    // CDATA markers are stripped so the body parses as plain JSON.
                    body = body.replaceAll("<!\\[CDATA\\[", "");
                    body = body.replaceAll("\\]\\]>", "");
                    JSONObject json = new JSONObject(body);
                    int type = json.optInt("type");
                    int roomid = json.optInt("roomid");
                    // Types 222, 236 and 280 are handled for any room; every other type must carry
                    // the current room id.
                    if (type != 222 && type != 236 && type != 280 && roomid != activity.getRoomId())
                        return;

                    // Template rendering runs for each packet that gets past the filter, before
                    // and apart from the type switch.
                    handleTemplateMessage(roomid, json, body);

                    Logger2.info("Packet", "Packet:" + body + "type:" + type);
                    switch (type) {
                        case 103:
                            audiencePanel.removeAudience(json);
                            break;
                        case 104:
                            audiencePanel.addAudienceFromJson(json);
                            enterDanmaku.enqueue(EnterRoomDanmakuView.DanmakuMessage.fromJson(json));
                            break;
                        case 105:
                            json.optInt("flowerTotalNum");
                            break;
                        case 107:
                        case 208:
                            // isAppShow 2 skips the count update; otherwise a non-empty count
                            // updates both the room info and the label.
                            if (json.optInt("isAppShow") != 2) {
                                String count = json.optString("vnum_plus_guest");
                                if (!TextUtils.isEmpty(count)) {
                                    activity.roomBaseInfo.setMember_num(count);
                                    setAudienceCount(count);
                                }
                            }
                            break;
                        case 114: {
                            // dataJson is itself a JSON string and has to be parsed again.
                            JSONObject data = new JSONObject(json.optString("dataJson"));
                            if (!TextUtils.isEmpty(data.optString("taskUrl"))) {
                                activity.openUrl(data.optString("taskUrl"));
                            }
                            break;
                        }
                        case 116: {
                            String popUrl = json.optString("popUrl");
                            String data = json.optString("data");
                            // Data is URL-encoded and appended as alertData. A popUrl without a
                            // question mark gets "?alertData=", and one with it gets
                            // "&alertData=".
                            String encodedData = !TextUtils.isEmpty(data) ? URLEncoder.encode(data) : data;
                            int width = json.optInt("width");
                            int height = json.optInt("height");
                            StringBuilder builder = new StringBuilder();
                            builder.append(popUrl);
                            if (popUrl.contains("?")) {
                                builder.append("&alertData=");
                            } else {
                                builder.append("?alertData=");
                            }
                            builder.append(encodedData);
                            String fullUrl = builder.toString();
                            alertWebPopup.show(activity, fullUrl, encodedData, width, height, activity.getRoomId());
                            break;
                        }
                        case 121: {
                            String subPosterUrl = json.optString("subposterurl");
                            String data = json.optString("data");
                            if (!TextUtils.isEmpty(subPosterUrl)) {
                                posterManager.updateGamePoster(subPosterUrl, data);
                            }
                            break;
                        }
                        case 201:
                        case 221: {
                            int liveStatus = json.optInt("liveStatus");
                            int showType = json.optInt("category");
                            // Going live with a different category re-enters the room. Live status
                            // 1 or 3 resets the total to zero before the status is stored.
                            if (liveStatus == 1 && activity.roomInfo.getShowType() != showType) {
                                RoomEnterHelper.enterRoomWithRoute(requireActivity(), activity.getRoomId(), RoomEnterHelper.EnterSource.UNKNOWN.getCode());
                                break;
                            }
                            if (liveStatus == 1 || liveStatus == 3) {
                                totalValueText.setText(formatTotalValue(0));
                            }
                            activity.roomInfo.setLive_status(liveStatus);
                            freeGiftView.bindGift();
                            roomSwitcher.setPlayerLiveStatusAndMedia(activity.roomInfo.getLive_status());

                            boolean isLiving = activity.roomInfo.getLive_status() == 1;
                            // Live, vertical and not in PK gives the small window; everything else
                            // gets the full layout. A room theme makes the switcher show its
                            // player view instead.
                            if (isLiving && activity.reservedFlag && !pkRelating) {
                                layoutPanels(true);
                                if (hasRoomTheme) {
                                    roomSwitcher.showPlayerView(null, isLiving);
                                    break;
                                }
                                roomSwitcher.refreshPlayerLayout(false, null, isLiving);
                                break;
                            }
                            layoutPanels(false);
                            if (hasRoomTheme) {
                                roomSwitcher.showPlayerView(null, isLiving);
                                break;
                            }
                            roomSwitcher.refreshPlayerLayout(true, null, isLiving);
                            break;
                        }
                        case 202: {
                            if (!json.isNull("totalCount")) {
                                setAudienceCount("" + json.optInt("totalCount"));
                            }
                            JSONObject anchorPower = json.optJSONObject("anchorPower");
                            if (anchorPower != null) {
                                streakBadge.setPkGrade(anchorPower.optInt("pkGrade"), anchorPower.optInt("pkPower"));
                                streakBadge.setStreak(anchorPower.optInt("winTimes"));
                            }
                            break;
                        }
                        case 203:
                            // Each type 203 to 213 case that reaches its send replies with type
                            // 215 carrying the incoming type as subtype. Type 203 also mutes the
                            // viewer, and 213 unmutes for every recipient. Types 204 and 205 reply
                            // only for this viewer's uid, 206 and 213 reply for anyone.
                            if (userInfo.getUid() == json.optInt("uid")) {
                                if (xmppManager != null) {
                                    JSONObject object = new JSONObject();
                                    object.put("type", 215);
                                    object.put("subtype", 203);
                                    object.put("uid", userInfo.getUid());
                                    object.put("roomid", activity.getRoomId()); //房间号
                                    PacketCallback packetCallback = new PacketCallback(object.toString()) {
                                        @Override
                                        public void onResult(JSONObject result) {
                                        }
                                    };
                                    xmppManager.sendPacket(packetCallback);
                                }
                                activity.roomBaseInfo.setSilent(1);
                                updateSilentButton();
                            }
                            break;
                        case 204:
                            if (userInfo.getUid() == json.optInt("uid") && xmppManager != null) {
                                activity.showMessageResDialog(R.string.q2);
                                JSONObject object = new JSONObject();
                                object.put("type", 215);
                                object.put("subtype", 204);
                                object.put("uid", userInfo.getUid());
                                object.put("roomid", activity.getRoomId()); //房间号
                                PacketCallback packetCallback = new PacketCallback(object.toString()) {
                                        @Override
                                        public void onResult(JSONObject result) {
                                        }
                                    };
                                xmppManager.sendPacket(packetCallback);
                            }
                            break;
                        case 205:
                            if (userInfo.getUid() == json.optInt("uid") && xmppManager != null) {
                                JSONObject object = new JSONObject();
                                object.put("type", 215);
                                object.put("subtype", 205);
                                object.put("uid", userInfo.getUid());
                                object.put("roomid", activity.getRoomId()); //房间号
                                PacketCallback packetCallback = new PacketCallback(object.toString()) {
                                        @Override
                                        public void onResult(JSONObject result) {
                                        }
                                    };
                                xmppManager.sendPacket(packetCallback);
                            }
                            break;
                        case 206:
                            if (xmppManager != null) {
                                JSONObject object = new JSONObject();
                                object.put("type", 215);
                                object.put("subtype", 206);
                                object.put("uid", userInfo.getUid());
                                object.put("roomid", activity.getRoomId()); //房间号
                                PacketCallback packetCallback = new PacketCallback(object.toString()) {
                                        @Override
                                        public void onResult(JSONObject result) {
                                        }
                                    };
                                xmppManager.sendPacket(packetCallback);
                            }
                            break;
                        case 209:
                            // Only totals for the current anchor are shown. Coins this viewer sent
                            // to the anchor are added to activity.lastTimestamp.
                            if (activity.anchor.getAnchor_uid() == json.optInt("toUid")) {
                                totalValueText.setText(formatTotalValue(json.optInt("totalValue")));
                                if (json.optInt("toUid") == activity.anchor.getAnchor_uid() && json.optInt("uid") == userInfo.getUid() && json.optLong("coinAmount") > 0) {
                                    activity.lastTimestamp = activity.lastTimestamp + json.optLong("coinAmount");
                                }
                            }
                            break;
                        case 213:
                            if (xmppManager != null) {
                                JSONObject object = new JSONObject();
                                object.put("type", 215);
                                object.put("subtype", 213);
                                object.put("uid", userInfo.getUid());
                                object.put("roomid", activity.getRoomId()); //房间号
                                PacketCallback packetCallback = new PacketCallback(object.toString()) {
                                        @Override
                                        public void onResult(JSONObject result) {
                                        }
                                    };
                                xmppManager.sendPacket(packetCallback);
                            }
                            activity.roomBaseInfo.setSilent(0);
                            updateSilentButton();
                            break;
                        case 219:
                            if (json.optInt("subtype") == 2) {
                                if (activity != null && !activity.isFinishing() && activity instanceof PullStreamActivity) {
                                    ((PullStreamActivity) activity).webHelper.hidePopupAndBottom();
                                }
                            }
                            break;
                        case 220: {
                            String count = json.optString("vnum_plus_guest");
                            if (!TextUtils.isEmpty(count)) {
                                activity.roomBaseInfo.setMember_num(count);
                                setAudienceCount(count);
                            }
                            JSONObject anchorPower = json.optJSONObject("anchorPower");
                            if (anchorPower != null) {
                                streakBadge.setPkGrade(anchorPower.optInt("pkGrade"), anchorPower.optInt("pkPower"));
                                streakBadge.setStreak(anchorPower.optInt("winTimes"));
                            }
                            break;
                        }
                        case 222: {
                            // richTextV2 is preferred over richtext. The chosen value is Base64
                            // JSON whose text, redirect and style fields fill the news bar.
                            String richText = !TextUtils.isEmpty(json.optString("richTextV2")) ? json.optString("richTextV2")
                                    : json.optString("richtext");
                            String decoded = new String(Base64.decode(richText, Base64.DEFAULT));
                            JSONObject rich = new JSONObject(decoded);
                            showChatBar(rich.optString("text"), rich.optString("redirecturl"),
                                    rich.optString("style"), json.optString("trackType"), json.optString("trackJson"));
                            break;
                        }
                        case 223: {
                            int subType = json.optInt("subtype");
                            String richText = json.optString("richtext");
                            // Subtype 2 or 3 refreshes the VIP dialog, 5 decodes a Base64 banner
                            // for the second banner area, and 6 starts the host game with 56.
                            // Subtype 8 stores the VIP level and passes AppConfig's limit for
                            // levels above 0, or 40 otherwise.
                            if (subType == 1) {
                                JSONArray templates = json.optJSONArray("templates");
                                if (templates != null) {
                                    for (int i = 0; i < templates.length(); i++) {
                                        if (((String) templates.get(i)).equals("ContributeRankUpdateMessage")
                                                && json.optInt("periodType") == 1 && json.optInt("rank") == 1) {
                                            TextUtils.isEmpty(json.optString("avatar"));
                                        }
                                    }
                                }
                            } else if (subType == 2 || subType == 3) {
                                vipMenu.refreshDialog();
                            } else if (subType == 5) {
                                String decoded = new String(Base64.decode(richText, Base64.DEFAULT));
                                JSONObject rich = new JSONObject(decoded);
                                showTopBanner2(rich.optString("text"), rich.optString("color"), rich.optString("redirecturl"));
                            } else if (subType == 6) {
                                activity.startSmallHostGm(56);
                            } else if (subType == 8) {
                                int level = json.optInt("level");
                                activity.roomInfo.setVipLevel(level);
                                if (level > 0) {
                                    activity.handleRoomAction(AppConfig.getRoomMessageLengthLimit());
                                } else {
                                    activity.handleRoomAction(40);
                                }
                            }
                            break;
                        }
                        case 229: {
                            int subType = json.optInt("subtype");
                            int massRoomId = json.optInt("massRoomId");
                            String massRoomName = json.optString("massRoomName");
                            String senderNickname = json.optString("sendMassNickname");
                            // Subtypes 1 and 2 show the two centre-dialog variants for the same
                            // room and sender; others do nothing.
                            if (subType == 1) {
                                Utils.showCenterDialog(activity, senderNickname, massRoomName, massRoomId);
                            } else if (subType == 2) {
                                Utils.showCenterDialogAlt(activity, senderNickname, massRoomName, massRoomId);
                            }
                            break;
                        }
                        case 232:
                            // Only anchor stamps with a positive id show; the duration is in
                            // seconds.
                            if (json.optInt("isAnchor") == 1) {
                                int stampId = json.optInt("toStampId");
                                if (stampId > 0) {
                                    String stampUrl = Utils.getStampImage(stampId);
                                    int duration = json.optInt("duration");
                                    showStampImage(stampUrl, duration * 1000);
                                }
                            }
                            break;
                        case 234:
                            // Product 76051 goes to the bounty panel, every other product to the
                            // PK gift effect.
                            if (json.optInt("productId") == 76051) {
                                pkBountyPanel.handleMessage(json);
                            } else {
                                pkGiftPanel.showGiftEffect(json, activity.anchor.getAnchor_uid());
                            }
                            break;
                        case 235:
                            roomSwitcher.stopPlayer();
                            break;
                        case 238:
                            roomSwitcher.setPlayerLiveStatusAndMedia(activity.roomInfo.getLive_status());
                            break;
                        case 239: {
                            // basetime is read before the product check, so malformed dataJson
                            // throws even for other products. Only product 7612 goes on, and
                            // visitors return.
                            long baseTime = new JSONObject(json.optString("dataJson")).optLong("basetime");
                            if (json.optInt("productId") != 7612) {
                                break;
                            }
                            if (LoginPrefs.isVisitorLogin()) {
                                return;
                            }
                            int packetRoomId = json.optInt("roomid");
                            JSONArray packetList = json.optJSONArray("packetList");
                            if (packetList != null) {
                                for (int i = 0; i < packetList.length(); i++) {
                                    JSONObject item = packetList.optJSONObject(i);
                                    if (item != null) {
                                        String avatar = item.optString("avatar");
                                        String nickname = item.optString("nickname");
                                        int uid = item.optInt("uid");
                                        int gameId = item.optInt("gameId");
                                        long dateline = item.optLong("dateline");
                                        ShowInfo info = new ShowInfo();
                                        info.setUrl(avatar);
                                        info.setContent(nickname);
                                        info.setPrice(gameId);
                                        info.setScore(packetRoomId);
                                        info.setCount(uid);
                                        info.setStartTime(dateline);
                                        info.setEndTime(baseTime);
                                        // A dateline after basetime gets a countdown, otherwise
                                        // the packet is added at once. For example, 1000 against
                                        // 990 counts down, and 990 against 1000 is added.
                                        if (dateline - baseTime > 0L) {
                                            redPacketController.showCountdown(info);
                                        } else {
                                            redPacketController.addPacket(info);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        case 270:
                            pkGiftPanel.onSceneMessage(json);
                            break;
                        case 273:
                            pkGiftPanel.onSceneMessage(json);
                            break;
                        case 279:
                            arrangeMicView.onInfo(json);
                            break;
                        case 280: {
                            int subType = json.optInt("subtype");
                            int eventType = json.optInt("event_type");
                            int newLevel = json.optInt("newlevel");
                            // Only events for this viewer count. A level-up (subtype 1, event 10,
                            // nonzero level) updates the stored user before the audience panel
                            // refreshes.
                            if (json.optInt("uid") == activity.user.getUid()) {
                                if (subType == 1 && eventType == 10 && newLevel != 0) {
                                    AppPrefs.getCurrentUser().setUserLevel(newLevel);
                                }
                                Utils.isBalanceInsufficient();
                                audiencePanel.refresh();
                            }
                            break;
                        }
                        case 291:
                            audiencePanel.updateContribution(json);
                            break;
                        case 299:
                            // Forwarded to the GL thread only once the game is ready; otherwise it
                            // is dropped.
                            if (activity.gameReady) {
                                activity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.appToCocoXmppMessage(json.toString());
                                    }
                                });
                            }
                            break;
                        case 302:
                            giftPanel.refreshGifts();
                            break;
                        case 331:
                            if (!Utils.isBalanceInsufficient() && roomNoticeEnabled) {
                                userInfoController.showAlertContent(body);
                            }
                            break;
                        case 334:
                            posterManager.handlePosterData(json);
                            break;
                        case 335:
                            if (activity.anchor != null) {
                                pkGiftPanel.showGiftEffect(json, activity.anchor.getAnchor_uid());
                            }
                            break;
                        case 342:
                            h5Controller.showUrl(json.optString("url"));
                            break;
                        case 343:   // 关注状态消息
                            if (activity.roomBaseInfo != null) {
                                int relation = json.optInt("relation");
                                activity.roomBaseInfo.setRelation(relation);
                                refreshFollowButton();
                            }
                            break;
                        case 345:
                            isTargetUser = json.optBoolean("isTargetUser");
                            showPurchaseIcon = json.optBoolean("showPurchaseIcon");
                            showReceiveIcon = json.optBoolean("showReceiveIcon");
                            hasRecharged = json.optBoolean("hasRecharged");
                            protocolUrl = json.optString("protocol");
                            purchaseRoomId = json.optInt("purchaseRoomId");
                            break;
                        case 346: {
                            String cUrl = json.optString("protocol");
                            SchemeRouter.routeUri(activity, cUrl);
                            break;
                        }
                        case 347:
                            // The countdown banner is inflated from its ViewStub on the first type
                            // 347 packet and reused for the ones after.
                            if (countdownBanner == null) {
                                countdownBanner = new CountdownBanner(activity, (ViewStub) findViewById2(R.id.QU), roomContainer);
                            }
                            countdownBanner.bind(json);
                            break;
                        case 388: {
                            int subTypeSecond = json.optInt("subtype");
                            // Subtype 1 passes the packet to the web layer and 2 sends an empty
                            // string.
                            if (subTypeSecond == 1) {
                                activity.notifyWeb(json.toString());
                            } else if (subTypeSecond == 2) {
                                activity.notifyWeb("");
                            }
                            break;
                        }
                        case 400: {
                            String phoneNum = json.optString("phone_number");
                            int uid = json.optInt("uid");
                            // A phone number bound to this viewer's uid is stored and saved at
                            // once.
                            if (!TextUtils.isEmpty(phoneNum) && userInfo.getUid() == uid) {
                                userInfo.setPhoneBind(1);
                                userInfo.setPhone(phoneNum);
                                AppPrefs.saveLoginInfo(activity, userInfo);
                            }
                            break;
                        }
                        case 401: {
                            int rank = json.optInt("rank");
                            headlineRankText.setText(RoomInfo.getHeadlineRankShow(rank));
                            break;
                        }
                        case 402:
                            if (json.optInt("subtype") == 1) {
                                giftPanel.onResume();
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
