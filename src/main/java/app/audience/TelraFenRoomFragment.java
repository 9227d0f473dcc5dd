/*
 * Runs the broadcaster's live-room overlay: it builds the room views and their controllers, enters
 * the room, keeps the socket session alive, and turns server packets and app events into screen
 * updates. The ENTER_ROOM event queues request task 20001. Its reply comes back through uiHandler
 * to handleEnterResponse, which fills room and anchor data and posts a delayed enter packet on a
 * background looper. Once the server accepts that packet, startStream starts a one-second
 * HeartbeatTask. Smack packets are moved to the main thread and handled by PacketRunnable, which
 * resolves template regions and then switches on the numeric packet type. Shared state ties these
 * paths together: multiPkFlag and flagPending choose the PK layout, containerHeight is measured
 * once, bottomOffset comes from the first layout, and bubbleQueue holds the chat bubbles. onPause
 * drops the connection, onResume re-enters, and onDestroy releases controllers, handlers, the
 * timer and the socket in turn.
 */
package app.audience;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import beauty.BeautyCallback;
import beauty.BeautyPanel;
import app.customerservice.CustomerServiceManager;
import util.DisplayUtils;
import live.room.events.InputEvent;
import live.room.events.JsonPayload;
import live.room.events.ProfileDialogEvent;
import live.room.events.BagMoneyEvent;
import live.room.events.RtcEvent;
import app.alsavan.AlsaVanManager;
import app.im.IMManager;
import app.liveweb.RoomWebPopup;
import app.localdb.ChatMessageDao;
import gift.msg.MsgSlot;
import telrafen.PkBountyPanel;
import telrafen.PkGiftPanel;
import telrafen.PkNewManager;
import telrafen.StreakBadge;
import app.audio.popup.AlertWebPopup;
import app.audio.popup.AudienceListPanel;
import app.audio.popup.TelraFenDialogs;
import app.audio.popup.BroadcastBannerController;
import app.audio.popup.FaceUnityPropQueue;
import app.audio.popup.GlobalMsgView;
import app.audio.popup.LifecycleObservable;
import app.audio.popup.MagicPropView;
import app.audio.popup.PkManager;
import app.audio.popup.PosterManager;
import app.audio.popup.RecommendPanelController;
import app.audio.popup.RedPacketController;
import app.audio.popup.RoomActionPresenter;
import app.audio.popup.StreamControlPanel;
import app.audio.popup.UserInfoController;
import app.audio.popup.VipMenuController;
import app.audio.popup.WeekStarView;
import app.response.ApiConstants;
import openfire.OpenFireConnector;
import app.xmpp.XmppConstants;
import openfire.PacketCallback;
import stats.ClickStatsHelper;
import stats.RoomStatsHelper;
import task.LoadingDialogHelper;
import task.RequestTask;
import app.track.GiftTracker;
import app.util.AppPaths;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.Logger2;
import app.util.LoginPrefs;
import app.util.ResultCallback;
import app.util.TextFormatter2;

import com.android.volley.toolbox.ImageLoader;
import com.blankj.utilcode.util.BarUtils;
import com.enmoli.core.util.JsonUtil;
import com.enmoli.themeservice.api.resolver.FragmentType;
import com.enmoli.themeservice.api.resolver.MessageResolver;
import com.enmoli.themeservice.api.resolver.ResolvedMessage;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.CatchGiftData;
import com.alsania.domain.ShowInfo;
import com.alsania.domain.StringFieldsBean;
import com.alsania.domain.UserInfo2;
import com.alsania.eventbus.NewsClickEvent;
import com.alsania.h5notice.H5NotificationDialog;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.LuckyGiftTimes;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.bean.UserBean;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.show.utils.GiftPanel;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.utils.Utils;
import com.alsania.view.DialogBuilder;
import com.alsania.view.GiftDanmakuView;
import com.alsania.view.combo.ComboHitLayout;
import com.sjroomchat.TalkManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every view and controller of the room screen in public fields, so the nested listener,
 * handler and runnable classes below can reach them directly. Nearly all of them are assigned in
 * initViews and released or nulled in onDestroy, so code running outside that window can find them
 * null.
 */
public class TelraFenRoomFragment extends BaseBindingFragment {
    public TextView timeText;
    public RelativeLayout rankEntry;
    public TextView subTitleText;
    public ImageView anchorAvatar;
    public RelativeLayout pkInfoLayout;
    public View pkMessageDot;
    public RelativeLayout audienceTab;
    public PkManager pkManager;
    public TextView audienceCountText;
    public ImageView stopButton;
    public RelativeLayout audienceContainer;
    public BeautyPanel beautyPanel;
    public VipMenuController vipMenuController;
    public StreamControlPanel streamControlPanel;
    public AudienceListPanel audiencePanel;
    public MagicPropView magicPropView;
    public RelativeLayout topInfoLayout;
    public RedPacketController redPacketController;
    public TextView totalValueText;
    public RelativeLayout redPacketLayout;
    public TextView headlineRankText;
    public RelativeLayout.LayoutParams redPacketParams;
    public RelativeLayout bottomLayout;
    /**
     * Read from the fragment arguments under mWindowHeight in onCreate, so the fragment must be
     * created with a non-null arguments bundle.
     */
    public int windowHeight;
    public StreakBadge streakBadge;
    public UserInfoController userInfoController;
    public RelativeLayout sceneContainer;
    /**
     * Loaded from AppConfig in initViews and used as the weight of a FlyingMessage template when
     * the packet has no weight field.
     */
    public int flyMessageDefaultLevel;
    public RelativeLayout bountyLayout;
    /**
     * Zero until the first global layout of posterPanel, when addLayoutListener records the panel
     * height once. adjustPosterLayout and showMultiPkLayout size the poster area and the danmaku
     * offset from it, so any layout computed before that first pass uses zero.
     */
    public int containerHeight = 0;
    public GlobalMsgView globalMsgView;
    public ImageView leftBoxButton;
    public RelativeLayout leftBannerLayout;
    public ImageView rightBoxButton;
    public BroadcastBannerController leftBanner;
    public RelativeLayout alertLayout;
    public RelativeLayout rightBannerLayout;
    public AlertWebPopup alertWebPopup;
    public BroadcastBannerController rightBanner;
    /**
     * Read in initListeners; while it is false, type 331 packets are ignored.
     */
    public boolean spaceTrackEnabled;
    public GiftDanmakuView giftDanmaku;
    /**
     * Read in initListeners; FlipIn template regions become danmaku gifts only while it is true.
     */
    public boolean flipInEnabled;
    public RelativeLayout touchLayout;
    public RoomWebPopup roomWebPopup;
    public RelativeLayout posterLayout;
    public View bgMask;
    public PosterManager posterManager;
    /**
     * The gap between the content height and the usable screen height, capped as computed in
     * updateBubbleLayout. showChatPanel reuses it as the message list bottom margin and, plus
     * 46dp, as the bubble image bottom margin.
     */
    public int bottomOffset;
    public RelativeLayout chatInputLayout;
    /**
     * Raw list of RoomInfo.Bubble entries whose show flag is 1, in room-info order. Index 0 is the
     * bubble that is on screen or shows next; clickBubble removes it and chains to the new head.
     */
    public ArrayList bubbleQueue;
    public RelativeLayout weekStarLayout;
    public ImageView bubbleImage;
    /**
     * Set to TRUE once any bubble after the first reaches its countdown. clickBubble chains to the
     * next queued bubble only while it is TRUE, and resetBubbles sets it back to FALSE.
     */
    public Boolean bubbleActive;
    /**
     * Holds only the most recently posted bubble runnable. Each scheduleBubble or
     * scheduleBubbleShow call replaces it, so resetBubbles can remove just that last one from
     * uiHandler.
     */
    public Runnable pendingBubbleTask;
    public FaceUnityPropQueue propQueue;
    public RelativeLayout bountyContainer;
    public RelativeLayout contentLayout;
    public PkBountyPanel pkBountyPanel;
    public Context context;
    public WeekStarView weekStarView;
    public RelativeLayout pkNewContainer;
    public TelraFenActivity activity;
    public ImageView stampImage;
    public PkNewManager pkNewManager;
    public UserInfo2 user;
    public RelativeLayout pkGiftLayout;
    public RecommendPanelController shareInfo;
    public ImageLoader imageLoader;
    public PkGiftPanel pkGiftPanel;
    public RelativeLayout.LayoutParams giftDanmakuParams;
    public AlsaVanManager alsaVanManager;
    public RoomClickListener clickListener;
    public RelativeLayout messageListLayout;
    public ProgressDialog progressDialog;
    public RelativeLayout posterPanel;
    public OpenFireConnector socketClient;
    public RelativeLayout talkContainer;
    public String pkTypeName;
    public XmppPacketListener packetListener;
    public TalkManager talkManager;
    /**
     * Top padding for posterPanel in PK mode: PkNewManager.C plus D for the new PK type and for a
     * multi-PK start, 35dp for the fight-king type, and 0 otherwise.
     */
    public int pkPaddingTop;
    /**
     * Counts failed enter attempts for retryEnterShow; startStream resets it to zero after the
     * server accepts the enter packet.
     */
    public int retryCount;
    public LinearLayout bottomToolbar;
    /**
     * Bound to intervalThread's looper. Enter packets are posted here with a 500 ms delay, so
     * sendEnterRoomPacket and its socket calls run off the main thread.
     */
    public IntervalHandler intervalHandler;
    public TextView sendButton;
    public RelativeLayout.LayoutParams posterLayoutParams;
    public HandlerThread intervalThread;
    /**
     * One-second Timer that drives HeartbeatTask. startStream and startTimer cancel and rebuild
     * it; stopTimer, onStop, onPause and onDestroy cancel it.
     */
    public Timer heartbeatTimer;
    public ImageView pkButton;
    /**
     * Set in onPause after the socket is disconnected. onResume restarts the timer and re-sends
     * the enter packet only while it is true, then clears it.
     */
    public boolean paused;
    public ImageView boxButton;
    public LinearLayout headerLayout;
    public ChatMessageDao chatDao;
    public ImageView popupButton;
    public View unreadDot;
    public ImageView pkIcon;
    public TelraFenDialogs audioDialogs;
    public TextView anchorNameText;
    public RoomActionPresenter roomActionPresenter;
    public TextView roomIdText;
    public ImageView bubbleButton;
    public ImageView anchorBadge;
    public GiftPanel giftPanel;
    /**
     * False while hideChatPanel has collapsed the room chrome; during that time showGlobalHtml
     * keeps the bounty layout hidden and drops the message.
     */
    public boolean chatVisible = true;
    public int bubbleIndex = 0;
    /**
     * Packet keys whose JSON arrays dispatchTemplates copies into the animation extras map when
     * the packet carries them.
     */
    public String textArrayKey = "textArray";
    public String picArrayKey = "picArray";
    /**
     * Main-thread handler for request-task replies, whose what is the task id (20001, 20004 or
     * 20101 here), and for message 15, which showStamp queues to hide the stamp. onDestroy clears
     * and nulls it, so the null check drops anything still in flight.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (uiHandler != null) {
                int what = msg.what;
                if (what != 15) {
                    // The reply map travels in msg.obj. handleEnterResponse reads the task id from
                    // the first slot and casts the second slot to a HashMap.
                    handleEnterResponse(new Object[]{what, msg.obj, msg.arg1});
                } else {
                    // hides the stamp after its display time
                    hideLoading();
                }
            }
        }
    };
    /**
     * Registered in onCreate for the two actions below and unregistered in onDestroy. Both actions
     * only call updateTitle, whose body in this class is empty.
     */
    public BroadcastReceiver roomReceiver = new BroadcastReceiver() {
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
     * True while a multi-anchor PK layout is active, as set by updatePkLayout. It chooses between
     * the 65dp and 125dp message list margins and switches the gift danmaku offsets in
     * adjustPkLayout and adjustPosterLayout.
     */
    public Boolean multiPkFlag = Boolean.FALSE;
    /**
     * Set by showMultiPkLayout and cleared by the multi-stop event. While it is set,
     * adjustPkLayout uses the 403dp offset and showChatPanel reapplies the multi layout when
     * lastCode is not 1.
     */
    public boolean flagPending = false;

    /**
     * Runs when a bubble's countdown ends. The first bubble shows at once. A later bubble only
     * marks bubbles active and shows directly when the image is hidden and it is the only entry
     * left; otherwise it waits for clickBubble to advance the queue. Example: with three bubbles
     * queued, the third bubble's countdown only sets bubbleActive, because the queue size is 3.
     */
    private void showBubbleNow(int index, RoomInfo.Bubble bubble) {
        if (index == 0) {
            scheduleBubbleShow(bubble, 0);
        } else {
            bubbleActive = Boolean.TRUE;
            if (bubbleImage.getVisibility() == View.GONE && bubbleQueue.size() == 1) {
                scheduleBubbleShow(bubble, 0);
            }
        }
    }

    /**
     * Splits the gap between the measured content height and the usable screen height into a
     * bottom offset for the message list and a bottom margin for the chat input, then places the
     * bubble image 46dp above that offset. initViews posts it, so contentLayout already has a
     * measured height when it runs.
     */
    private void updateBubbleLayout() {
        int contentHeight = contentLayout.getMeasuredHeight();
        int usableHeight = DisplayUtils.getUsableHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageListLayout.getLayoutParams();
        // Example at 3x density, where 52dp is 156px: a gap of 300 gives offset 144 and an input
        // margin of 300; a gap of 120 gives offset 120 and a margin of 312; a gap of zero or less
        // gives offset 0 and a margin of 156.
        int adjustedHeight = contentHeight - usableHeight;
        int defaultHeight = DensityUtils.dp2px(52.0F);
        if (adjustedHeight > defaultHeight) {
            bottomOffset = adjustedHeight - defaultHeight;
        } else if (adjustedHeight > 0 && adjustedHeight <= defaultHeight) {
            bottomOffset = adjustedHeight;
            adjustedHeight = defaultHeight * 2;
        } else {
            bottomOffset = 0;
            adjustedHeight = defaultHeight;
        }
        // Only a field of the existing message-list params is changed here, while the chat input
        // params below are applied again with setLayoutParams.
        layoutParams.bottomMargin = bottomOffset;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) chatInputLayout.getLayoutParams();
        marginLayoutParams.bottomMargin = adjustedHeight;
        chatInputLayout.setLayoutParams(marginLayoutParams);
        ((RelativeLayout.LayoutParams) bubbleImage.getLayoutParams()).bottomMargin = bottomOffset + DensityUtils.dp2px(46.0F);
    }

    /**
     * Makes the bubble visible and shifts it in from the right edge by bubble.type, subtracting a
     * term scaled by the ratio of getScaledSize(32) to 65, then loads the bubble's background
     * image into it.
     */
    private void showBubble(RoomInfo.Bubble bubble) {
        bubbleImage.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bubbleImage.getLayoutParams();
        // Example: if getScaledSize returned 65, ratio is 1; a type 1 bubble whose dp2px(24.5F) is
        // 74 gets a rightMargin of 74 - 36 = 38px, and another type whose dp2px(63.5F) is 190 gets
        // 190 - 109 = 81px.
        float ratio = DensityUtils.getScaledSize(requireContext(), 32.0F) / 65.0F;
        if (bubble.type == 1) {
            layoutParams.rightMargin = (int) (DensityUtils.dp2px(24.5F) - ratio * 36.0F);
        } else {
            layoutParams.rightMargin = (int) (DensityUtils.dp2px(63.5F) - ratio * 109.0F);
        }
        ImageLoader.getInstance(context).displayImage(bubble.bg, bubbleImage);
    }

    /**
     * Packet handlers and the audience-count event both pass the raw count string, which
     * Utils.formatCount formats for display.
     */
    public final void setAudienceCount(String count) {
        audienceCountText.setText(Utils.formatCount(count));
    }

    /**
     * Called on the GET_EXTRA_INFO event. It cancels the last pending bubble task, rebuilds the
     * queue from the room's bubbles whose show flag is 1, and schedules each bubble after its own
     * countdown with its queue index. An empty queue hides the bubble image.
     */
    public final void resetBubbles() {
        if (uiHandler != null && pendingBubbleTask != null) {
            uiHandler.removeCallbacks(pendingBubbleTask);
        }
        bubbleActive = Boolean.FALSE;
        // getBubbles may return null; a null list and an empty list both leave the new queue
        // empty.
        ArrayList<RoomInfo.Bubble> bubbles = activity.roomInfo.getBubbles();
        bubbleQueue = new ArrayList<>();
        if (bubbles != null && bubbles.size() > 0) {
            for (int i = 0; i < bubbles.size(); ++i) {
                RoomInfo.Bubble bubble = bubbles.get(i);
                if (bubble.show == 1) {
                    bubbleQueue.add(bubble);
                }
            }
        }
        if (bubbleQueue.size() > 0) {
            for (int j = 0; j < bubbleQueue.size(); ++j) {
                scheduleBubble((RoomInfo.Bubble) bubbleQueue.get(j), j);
            }
        } else {
            bubbleImage.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the gift danmaku top margin when a bottom dialog opens or closes; dialogHeight
     * comes from the event payload and is 0 on dismiss. Single mode sets the margin directly,
     * while multi mode and the pending-multi state go through applyDanmakuTop. When more than one
     * branch runs, the later call sets the final margin.
     */
    public final void adjustPkLayout(boolean dialogShown, int dialogHeight) {
        boolean singleMode = !multiPkFlag;
        // The navigation bar height counts only while the bar is shown, so it is subtracted from
        // the available space only in that case.
        boolean navBarVisible = BarUtils.isNavBarVisible(activity);
        int navBarHeight;
        if (navBarVisible) {
            navBarHeight = BarUtils.getNavBarHeight();
        } else {
            navBarHeight = 0;
        }
        if (singleMode) {
            if (dialogShown) {
                // Worked example at 3x density, where 395dp is 1185px: with availableHeight 600
                // and a 400px dialog, the margin is -1185 + 600 - 400 = -985px.
                int availableHeight = Utils.getScreenHeight() - Utils.getStatusBarHeight()
                        - (int) getResources().getDimension(R.dimen.y) - Utils.getContentHeight() - navBarHeight;
                giftDanmakuParams.topMargin = -DensityUtils.dp2px(395.0F) + availableHeight - dialogHeight;
            } else {
                // With no dialog, the margin equals the single-mode value from
                // adjustPosterLayout(true): containerHeight minus 276dp, 395dp and 23dp.
                giftDanmakuParams.topMargin = containerHeight - DensityUtils.dp2px(276.0F) - DensityUtils.dp2px(395.0F)
                        - DensityUtils.dp2px(23.0F);
            }
        } else {
            applyDanmakuTop(dialogShown, dialogHeight, navBarHeight, 395, 0, 0);
        }
        if (multiPkFlag) {
            // An extra 20dp is subtracted when the space left below the PK area, after the dialog
            // and any navigation bar, is smaller than the cached header item height.
            int headerHeight = Utils.getCachedItemHeight();
            applyDanmakuTop(dialogShown, dialogHeight, navBarHeight, 395, 23,
                    Utils.getScreenHeight() - Utils.getStatusBarHeight() - PkNewManager.C - dialogHeight
                            - navBarHeight < headerHeight ? DensityUtils.dp2px(20.0F) : 0);
        } else if (flagPending) {
            applyDanmakuTop(dialogShown, dialogHeight, navBarHeight, 403, 23, 0);
        }
    }

    /**
     * Used after fatal enter replies and after a kick; it does nothing once onDestroy has nulled
     * the client.
     */
    public final void disconnectSocket() {
        if (socketClient != null) {
            socketClient.disconnect();
        }
    }

    /**
     * Shows bgMask over the room with the decoded file image, or with a fallback drawable when the
     * path is empty or decoding returns null, and stops the activity from handling touches while
     * the mask is up. Hiding the mask clears its background and turns touch handling back on. A
     * click on the mask calls resumeMinimizedGame, which hides it again.
     */
    public void setBackgroundImage(boolean isShow, String imagePath) {
        Bitmap image = null;
        if (isShow) {
            bgMask.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(imagePath)) {
                image = BitmapFactory.decodeFile(imagePath);
            }
            if (image != null) {
                bgMask.setBackground(new BitmapDrawable(getResources(), image));
            } else {
                bgMask.setBackgroundResource(R.drawable.Z0);
            }
            activity.setShouldHandleTouch(false);
        } else {
            bgMask.setVisibility(View.GONE);
            bgMask.setBackground(null);
            activity.setShouldHandleTouch(true);
        }
    }

    /**
     * Retries the enter packet after 500 ms on the interval thread. retryCount is pre-incremented,
     * so the first and second failures retry and the third shows the error dialog and disconnects.
     * The same error path runs at once when intervalHandler is null.
     */
    public final void retryEnterShow() {
        if (++retryCount < 3 && intervalHandler != null) {
            intervalHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A retry is skipped once the activity is marked to exit, so a closing room
                    // does not send another enter packet.
                    if (!activity.isShouldExitActivity()) {
                        try {
                            sendEnterRoomPacket();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger2.debug("PullStreamActivity", "TASK_SHOW_ENTER->sub thread->mShouldExitActivity=true");
                    }
                }
            }, 500L);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showMessageResDialog(R.string.n2);
                disconnectSocket();
            }
        });
    }

    /**
     * Switches the poster panel to the multi-PK layout: full container height, the danmaku at
     * -403dp minus 23dp, and top padding for the PK area. The flag and padding are set before the
     * header check, so when the header is hidden the layout is applied later by showChatPanel.
     */
    public void showMultiPkLayout() {
        flagPending = true;
        pkPaddingTop = PkNewManager.C + PkNewManager.D;
        if (posterPanel != null) {
            if (headerLayout.getVisibility() == View.GONE) {
                return;
            }
            posterLayoutParams.width = posterPanel.getWidth();
            posterLayoutParams.height = containerHeight;
            giftDanmakuParams.topMargin = -DensityUtils.dp2px(403.0F) - DensityUtils.dp2px(23.0F);
            posterPanel.setPadding(DensityUtils.dip2px(activity, 5.0F), DensityUtils.dp2px(8.0F),
                    DensityUtils.dip2px(activity, 50.0F), 0);
        }
    }

    /**
     * Runs after the server accepts the enter packet. It resets the retry count, restarts the
     * one-second heartbeat and, on the main thread, shows the anchor stamp, requests poster and
     * audience data, and posts START_STREAM. The live-start packet goes out from that block only
     * when streamStarted is already true, as on a later re-entry after a pause.
     */
    public final void startStream() {
        retryCount = 0;
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
        heartbeatTimer = new Timer();
        heartbeatTimer.schedule(new HeartbeatTask(), 1000L, 1000L);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stamp time is in seconds; multiplying by 1000 gives the delay in milliseconds
                // for the hide message.
                showStamp(activity.anchor.getStampUrl(), activity.anchor.getStampTime() * 1000);
                posterManager.requestGamePoster();
                audiencePanel.requestAudienceList();
                EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.START_STREAM, Boolean.TRUE));
                if (activity.streamStarted) {
                    startLive();
                }
            }
        });
        activity.streamStarted = true;
    }

    /**
     * Stores the PK type and mode, then picks the poster padding: C plus D for the new PK type,
     * 35dp for the fight-king type, and 0 otherwise. The poster area gets the single layout when
     * multiPk is false. The poster is hidden for the new PK type only while it sits above the
     * isViewInWindowTop threshold.
     */
    public void updatePkLayout(String pkType, boolean multiPk) {
        multiPkFlag = multiPk;
        pkTypeName = pkType;
        pkPaddingTop = 0;
        if ("PK_TYPE_NEW_PK".equals(pkType)) {
            pkPaddingTop = PkNewManager.C + PkNewManager.D;
        } else if ("PK_TYPE_FIGHT_KING_PK".equals(pkType)) {
            pkPaddingTop = DensityUtils.dp2px(35.0F);
        }
        if (posterPanel != null) {
            // adjustPosterLayout returns early while the header is hidden, leaving the change to a
            // later showChatPanel call.
            adjustPosterLayout(!multiPk);
            if (multiPk) {
                posterPanel.setPadding(DensityUtils.dip2px(activity, 5.0F), pkPaddingTop,
                        DensityUtils.dip2px(activity, 50.0F), 0);
            } else {
                posterPanel.setPadding(DensityUtils.dip2px(activity, 8.0F), 0,
                        DensityUtils.dip2px(activity, 50.0F), 0);
            }
        }
        if ("PK_TYPE_NEW_PK".equals(pkType) && isViewInWindowTop()) {
            posterManager.setPosterHidden(multiPk);
        }
    }

    /**
     * Builds and sends the enter packet. It returns without sending when the activity is
     * finishing, when room data or the anchor is missing, or when the client is gone. It can run
     * on the interval thread. A reply whose status.statuscode is 0 leads to startStream; any other
     * reply, including none, leads to retryEnterShow.
     */
    public final void sendEnterRoomPacket() {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.roomBaseInfo == null || activity.anchor == null) {
            return;
        }
        RoomInfo roomInfo = activity.roomInfo;
        if (roomInfo == null) {
            return;
        }
        OpenFireConnector client = socketClient;
        if (client == null) {
            return;
        }
        // The server address and port come from roomInfo on every attempt, so a retry or re-entry
        // uses the current room values.
        client.setServerAddress(roomInfo.getShall_serv_ip());
        socketClient.setServerPort(activity.roomInfo.getShall_serv_port());
        try {
            socketClient.setUid(user.getUid());
            // Adding the listener here restores the one that onPause removed, so a resumed room
            // receives packets again.
            socketClient.addPacketListener(packetListener);
            JSONObject enterObject = new JSONObject();
            enterObject.put("type", 104);
            enterObject.put("uid", user.getUid());
            enterObject.put("roomid", activity.getRoomId());
            enterObject.put("avatar", user.getAvatar());
            int scene = activity.reservedInt;
            // -1 stands for no scene here, so the key is left out of the packet in that case.
            if (scene != -1) {
                enterObject.put("scene", scene);
            }
            enterObject.put("toUid", activity.reservedState);
            enterObject.put("nickname", user.getNickname());
            enterObject.put("", user.getNickname());
            PacketCallback enterPacket = new PacketCallback(enterObject.toString()) {
                @Override
                public void onResult(JSONObject response) {
                    if (response != null) {
                        JSONObject status = response.optJSONObject("status");
                        if (status != null && status.optInt("statuscode") == 0) {
                            startStream();
                        } else {
                            retryEnterShow();
                        }
                    } else {
                        retryEnterShow();
                    }
                }
            };
            socketClient.sendPacket(enterPacket);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * isAdjust true gives the single-anchor layout: a 230dp poster and a danmaku margin measured
     * from containerHeight. false gives a full-height poster with the danmaku at -395dp. Multi PK
     * then overrides the margin with another 23dp. Nothing changes while the header is hidden.
     */
    public final void adjustPosterLayout(boolean isAdjust) {
        if (headerLayout.getVisibility() == View.GONE) {
            return;
        }
        if (isAdjust) {
            posterLayoutParams.width = posterPanel.getWidth();
            posterLayoutParams.height = DensityUtils.dp2px(230.0F);
            // Example at 3x density with containerHeight 2000: 2000 - 828 - 1185 - 69 = -82px.
            giftDanmakuParams.topMargin = containerHeight - DensityUtils.dp2px(276.0F) - DensityUtils.dp2px(395.0F)
                    - DensityUtils.dp2px(23.0F);
        } else {
            posterLayoutParams.width = posterPanel.getWidth();
            posterLayoutParams.height = containerHeight;
            giftDanmakuParams.topMargin = -DensityUtils.dp2px(395.0F);
        }
        if (multiPkFlag) {
            giftDanmakuParams.topMargin = -DensityUtils.dp2px(395.0F) - DensityUtils.dp2px(23.0F);
        }
    }

    /**
     * countDown is in seconds, so a bubble with countDown 5 reaches showBubbleNow after 5000 ms.
     * Each call overwrites pendingBubbleTask, so only the last scheduled bubble can be removed by
     * resetBubbles.
     */
    public final void scheduleBubble(RoomInfo.Bubble bubble, int index) {
        uiHandler.postDelayed(pendingBubbleTask = () -> showBubbleNow(index, bubble), bubble.countDown * 1000L);
    }

    /**
     * Adds a one-shot global layout listener on posterPanel. On the first layout it records the
     * panel height as containerHeight if that is still zero, applies the single-mode poster
     * layout, and then unregisters itself so later layout passes do not reset the PK layout.
     */
    public final void addLayoutListener() {
        posterPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (containerHeight == 0) {
                    containerHeight = posterPanel.getHeight();
                }
                adjustPosterLayout(true);
                posterPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Dismisses and drops the progress dialog before every request reply is handled; exceptions
     * from the dismiss are printed and swallowed so reply handling continues.
     */
    public void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the ENTER_ROOM event. It resumes the gift panel, reveals the content layout that
     * initViews left invisible, and queues task 20001 with startshow 1; the reply returns through
     * uiHandler to handleEnterResponse.
     */
    public final void enterRoom() {
        giftPanel.onResume();
        contentLayout.setVisibility(View.VISIBLE);
        HashMap params = new HashMap<>();
        params.put("roomid", activity.getRoomId());
        params.put("startshow", 1);
        activity.addTask(new RequestTask(20001, params), activity, uiHandler);
    }

    /**
     * Builds the running coin total shown in totalValueText. Values of 10000 and above go through
     * formatCountOneDecimal, smaller positive values are printed as they are (9999 prints as
     * 9999), and zero or negative values give the fixed zero text.
     */
    public final String formatTotalValue(int value) {
        if (value > 0) {
            if (value >= 10000) {
                return String.format("本场%s金币", TextFormatter2.formatCountOneDecimal(value));
            }
            return String.format("本场%s金币", Integer.valueOf(value));
        }
        return "本场0金币";
    }

    /**
     * Returns null once onDestroy has released and nulled the presenter.
     */
    public BoxItemBean getBoxItemBean(String code) {
        RoomActionPresenter presenter = roomActionPresenter;
        if (presenter == null) {
            return null;
        }
        return presenter.findBoxByGameCode(code);
    }

    /**
     * Queues task 20101 with packetType 0; handleEnterResponse writes the gameConf value from a
     * successful reply into the room's money.
     */
    public final void loadBagMoney() {
        HashMap params = new HashMap<>();
        params.put("packetType", 0);
        activity.addTask(new RequestTask(20101, params), context, uiHandler);
    }

    /**
     * org.json's optString returns an empty string for a missing key, so both an absent and an
     * empty first key fall back to the second. Example: with only from_avatar set to a, asking for
     * avatar with that fallback yields a.
     */
    public final String optStringFallback(JSONObject holder, String key, String fallbackKey) {
        String value = holder.optString(key);
        return TextUtils.isEmpty(value) ? holder.optString(fallbackKey) : value;
    }

    /**
     * Called from onPause and onStop. Nulling the field matters because a cancelled
     * java.util.Timer cannot schedule again, so startTimer and startStream always create a fresh
     * one.
     */
    public final void stopTimer() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * Called from onResume after a pause. It restarts the heartbeat only when room info exists and
     * kick is not 1, so a kicked user does not get the timer back from this path.
     */
    public final void startTimer() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        BaseInfoInRoom baseInfo = activity.roomBaseInfo;
        if (baseInfo != null && baseInfo.getKick() != 1) {
            heartbeatTimer = new Timer();
            heartbeatTimer.schedule(new HeartbeatTask(), 1000L, 1000L);
        }
    }

    /**
     * Places the gift danmaku posterHeight plus baseMargin dp above its anchor. When a dialog is
     * visible and taller than the space under the content, the view also moves up by the
     * difference and by extraOffset. Example at 3x density with posterHeight 395, baseMargin 23,
     * availableHeight 600 and a 900px dialog: -1185 + 600 - 900 - 69 = -1554px; a 500px dialog
     * keeps -1254px.
     */
    public final void applyDanmakuTop(boolean visible, int dialogHeight, int navBarHeight, int posterHeight,
            int baseMargin, int extraOffset) {
        if (visible) {
            int availableHeight = Utils.getScreenHeight() - Utils.getStatusBarHeight()
                    - (int) getResources().getDimension(R.dimen.y) - Utils.getContentHeight() - navBarHeight;
            if (dialogHeight > availableHeight) {
                giftDanmakuParams.topMargin = -DensityUtils.dp2px(posterHeight) + availableHeight - dialogHeight
                        - DensityUtils.dp2px(baseMargin) - extraOffset;
            } else {
                giftDanmakuParams.topMargin = -DensityUtils.dp2px(posterHeight) - DensityUtils.dp2px(baseMargin);
            }
        } else {
            giftDanmakuParams.topMargin = -DensityUtils.dp2px(posterHeight) - DensityUtils.dp2px(baseMargin);
        }
    }

    public void hideLoading() {
        stampImage.setVisibility(View.GONE);
    }

    /**
     * Collapses the room chrome for typing. Header, top info, bounty, bottom PK layout and toolbar
     * hide, and chatVisible turns false. The red packet moves to line up with the chat input's
     * bottom, and the message list moves below the header anchor with a 65dp top margin in multi
     * PK or 125dp otherwise. showChatPanel reverses each step.
     */
    public void hideChatPanel() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.w);
        headerLayout.startAnimation(animation);
        headerLayout.setVisibility(View.GONE);
        topInfoLayout.startAnimation(animation);
        topInfoLayout.setVisibility(View.GONE);
        chatVisible = false;
        bountyLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        pkGiftPanel.getSceneController().hideOpponentStreakBadge();
        if (pkGiftPanel != null) {
            int navBarHeight = BarUtils.isNavBarVisible(activity) ? BarUtils.getNavBarHeight() : 0;
            // The PK panel gets the height left below the PK area: the screen less the status bar,
            // PkNewManager.C, and any visible navigation bar.
            pkGiftPanel.updateScene(true,
                    Utils.getScreenHeight() - Utils.getStatusBarHeight() - PkNewManager.C - navBarHeight);
        }
        RelativeLayout.LayoutParams layoutParamsRelativeLayout = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(activity, 40.0F), -2);
        layoutParamsRelativeLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParamsRelativeLayout.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.cw);
        layoutParamsRelativeLayout.setMargins(DensityUtils.dip2px(activity, 12.0F), 0, 0, 0);
        View redPacketView = redPacketLayout;
        if (redPacketView != null) {
            redPacketView.setLayoutParams(layoutParamsRelativeLayout);
        }
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) messageListLayout.getLayoutParams();
        layoutParams1.addRule(RelativeLayout.BELOW, R.id.lT);
        if (multiPkFlag) {
            layoutParams1.setMargins(0, DensityUtils.dp2px(65.0F), 0, 0);
        } else {
            layoutParams1.setMargins(0, DensityUtils.dp2px(125.0F), 0, 0);
        }
        messageListLayout.setLayoutParams(layoutParams1);
        bottomToolbar.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) bubbleImage.getLayoutParams()).bottomMargin = 0;
    }

    /**
     * Needs activity.roomBaseInfo to be non-null; it is called only after that check.
     */
    public void initRoomInfo() {
        adjustToBaseInfo(activity.roomBaseInfo);
        setAudienceCount(activity.roomBaseInfo.getMember_num());
        // The chat manager gets the same resource data lists and a resolver bound to the shared
        // provider that dispatchTemplates uses for packet templates.
        DefaultResourceProvider provider = DefaultResourceProvider.getInstance();
        MessageResolver messageResolver = new MessageResolver();
        messageResolver.setResourceProvider(provider);
        Map<String, List<Map<String, Object>>> dataLists = provider.getResourceMap().getDataLists();
        talkManager.initResources(dataLists, messageResolver);
        giftPanel.onStart();
    }

    /**
     * Quits any earlier thread first, so repeated calls leave a single background looper, whose
     * handler then runs the delayed enter-room work.
     */
    public final void initIntervalThread() {
        if (intervalThread != null) {
            intervalThread.quit();
            intervalThread = null;
        }
        intervalThread = new HandlerThread("ShowIntervalThread");
        intervalThread.start();
        intervalHandler = new IntervalHandler(intervalThread.getLooper());
    }

    public boolean isAudioDialogShowing() {
        TelraFenDialogs dialogs = audioDialogs;
        if (dialogs == null) {
            return false;
        }
        return dialogs.isDialogShowing();
    }

    public final void dismissAudioDialog() {
        if (audioDialogs != null) {
            audioDialogs.dismissDialog();
        }
    }

    /** The chat history page is open over the room, so the unread dot goes. */
    public void onChatHistoryOpened() {
        unreadDot.setVisibility(View.GONE);
    }

    /**
     * Compares the poster layout's window y with the PK area height D plus the cached header
     * height plus the status bar. Example: D 150, a header of 600 and a status bar of 72 give 822,
     * so a poster at y 700 counts as on top.
     */
    public final boolean isViewInWindowTop() {
        int heightWindow = PkNewManager.D + Utils.getCachedItemHeight() + Utils.getStatusBarHeight();
        int[] outLocation = new int[2];
        posterLayout.getLocationInWindow(outLocation);
        return outLocation[1] < heightWindow;
    }

    /**
     * Sends a raw payload; the heartbeat calls it from the timer thread. Before sending, it
     * reloads the user if the field is empty and re-adds the packet listener that onPause removes.
     * When no response comes back, the client is disconnected and prepared again with the uid and
     * listener, ready for the next send.
     */
    public final void sendPacketString(String payload) {
        if (user == null) {
            user = AppPrefs.loadCurrentUser(activity);
        }
        if (socketClient != null && !socketClient.hasListener(packetListener)) {
            socketClient.addPacketListener(packetListener);
        }
        PacketCallback packet = new PacketCallback(payload) {
            @Override
            public void onResult(JSONObject response) {
                // no answer: reconnect and listen again
                if (response == null && user != null && !activity.isFinishing() && socketClient != null) {
                    socketClient.disconnect();
                    socketClient.setUid(user.getUid());
                    if (!socketClient.hasListener(packetListener)) {
                        socketClient.addPacketListener(packetListener);
                    }
                }
            }
        };
        if (socketClient != null) {
            socketClient.sendPacket(packet);
        }
    }

    /**
     * Forwards activity results to the dialogs helper; results are dropped before initViews
     * creates it.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        TelraFenDialogs dialogs = audioDialogs;
        if (dialogs != null) {
            dialogs.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Hides the mask on the game-closed event; unlike setBackgroundImage(false, ...), it leaves
     * the activity's touch handling as it was.
     */
    public final void hideBackgroundMask() {
        bgMask.setVisibility(View.GONE);
        bgMask.setBackground(null);
    }

    /**
     * Same flow as the send button. When silent is not 1, the panel collapses and NORMAL_SPEAK
     * opens the input; a silenced user only gets a toast. roomBaseInfo must already be set.
     */
    public final void startChat() {
        if (activity.roomBaseInfo.getSilent() != 1) {
            hideChatPanel();
            EventBus.getDefault().post(new InputEvent(InputEvent.Type.NORMAL_SPEAK, new InputEvent.Payload(false)));
        } else {
            Utils.showToast(context, "您已经被禁言，请稍后再试");
        }
    }

    /**
     * Called at the end of initViews, once posterPanel, unreadDot and the presenter exist. The
     * layout listener must be on posterPanel before its first layout pass, and the interval thread
     * must exist before handleEnterResponse, which skips the enter packet while intervalHandler is
     * null.
     */
    public final void initListeners() {
        headerLayout.setBackgroundDrawable(null);
        messageListLayout.setBackgroundDrawable(null);
        addLayoutListener();
        initIntervalThread();
        // The unread dot starts from the IM unread count and later follows onUnreadMsgNumChange.
        unreadDot.setVisibility(IMManager.INSTANCE.calculateUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        roomActionPresenter.loadTreasureBoxes(activity.roomInfo.getPlayBoxCodes(), activity.roomInfo.getTreasureBoxes());
        spaceTrackEnabled = AppConfig.isSpaceTrackEnabled();
        flipInEnabled = AppConfig.isFlipInMessageEnabled();
    }

    /**
     * Ignored once the presenter has been released.
     */
    public void openGame(int gameId) {
        RoomActionPresenter presenter = roomActionPresenter;
        if (presenter == null) {
            return;
        }
        presenter.handleBoxByGameCode(gameId);
    }

    /**
     * Handles request-task replies on the main thread. Progress dialogs are dismissed first for
     * every task. Task 20101 updates the bag money, 20004 reports privilege actions 5 to 8, and
     * 20001 carries the enter-room reply, which sets room info, the anchor and the socket account
     * before the delayed enter packet. A null result map does nothing beyond the dismissal.
     */
    public final void handleEnterResponse(Object... args) {
        dismissDialog();
        LoadingDialogHelper.dismiss(activity);
        int taskId = (Integer) args[0];
        HashMap result = (HashMap) args[1];
        if (result != null) {
            int statusCode = (Integer) result.get(ApiConstants.statusCodeKey);
            String statusDesc = (String) result.get(ApiConstants.messageKey);
            if (taskId != 20001) {
                if (taskId != 20004) {
                    if (taskId == 20101 && statusCode == ApiConstants.resultSuccess) {
                        StringFieldsBean gameConf = (StringFieldsBean) result.get("gameConf");
                        TelraFenActivity showActivity = activity;
                        if (showActivity != null && showActivity.roomBaseInfo != null && gameConf != null
                                && gameConf.getValue() != null) {
                            activity.roomBaseInfo.setMoney(Integer.parseInt(gameConf.getValue()));
                        }
                    }
                } else {
                    // Actions 5 and 6 only show the server text. Actions 7 and 8 also set the user
                    // info controller's state to 1 or 0 and post a refresh for open profile
                    // dialogs.
                    int action = (Integer) result.get("action");
                    if (action == 5) {
                        Toast.makeText(activity, statusDesc, Toast.LENGTH_SHORT).show();
                    } else if (action == 6) {
                        Toast.makeText(activity, statusDesc, Toast.LENGTH_SHORT).show();
                    } else if (action == 7) {
                        userInfoController.onRoomChanged(1);
                        Toast.makeText(activity.getApplicationContext(), statusDesc, Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new ProfileDialogEvent(ProfileDialogEvent.Type.REFRESH_PROFILE_DIALOG, null));
                    } else if (action == 8) {
                        userInfoController.onRoomChanged(0);
                        Toast.makeText(activity.getApplicationContext(), statusDesc, Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new ProfileDialogEvent(ProfileDialogEvent.Type.REFRESH_PROFILE_DIALOG, null));
                    }
                }
            } else if (ApiConstants.resultSuccess == statusCode) {
                // With login type -1, the rest of the reply is not used: a session-expired
                // broadcast limited to this app's package is sent and the activity finishes.
                if (LoginPrefs.getInstance().getLoginType() == -1) {
                    Intent intent = new Intent();
                    intent.setAction("HAIXIU_SESSION_EXPIRED_ACTION");
                    intent.setPackage(Utils.getPackageInfoOf(getContext()).packageName);
                    intent.putExtra("message", "请重新登录");
                    intent.putExtra("skip_to_page", 1);
                    activity.sendBroadcast(intent);
                    activity.finish();
                    return;
                }
                activity.userLevel = (Integer) result.get("grade");
                activity.roomBaseInfo = (BaseInfoInRoom) result.get("roominfo");
                TelraFenActivity showActivity = activity;
                BaseInfoInRoom baseInfo = showActivity.roomBaseInfo;
                if (baseInfo != null) {
                    // A kicked user sees the server message and the socket closes; no enter packet
                    // is posted, and startTimer later refuses to run for kick 1.
                    if (baseInfo.getKick() == 1) {
                        activity.showMessageDialog(activity.roomBaseInfo.getMsg());
                        disconnectSocket();
                        return;
                    }
                    activity.counter = (Integer) result.get("has_subscribed");
                    // Only the first anchor in the list is used. With no list the anchor stays
                    // null, and sendEnterRoomPacket then returns without sending.
                    activity.anchor = activity.roomBaseInfo.getAnchors() != null
                            ? activity.roomBaseInfo.getAnchors().get(0) : null;
                    EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.ANCHOR_VIOLATIONS,
                            Integer.valueOf(activity.roomInfo.getPunishType()),
                            Integer.valueOf(activity.roomInfo.getPunishLeftSeconds())));
                    // initRoomInfo reads activity.roomBaseInfo, so it must follow the assignment
                    // above.
                    initRoomInfo();
                    EventBus.getDefault().post(new InputEvent(InputEvent.Type.INIT));
                    // The socket account is prefix_roomId, with _resourceId added for login type 4
                    // and _2 always appended. Example: prefix p, room 1234 and resource r9 give
                    // p_1234_r9_2, while any other login type gives p_1234_2.
                    String account = XmppConstants.resourcePrefix + "_" + activity.getRoomId();
                    if (4 == LoginPrefs.getInstance().getLoginType()) {
                        // Visitor credentials from the reply are saved under login type 4 before
                        // the account name is built.
                        int visitorUid = (Integer) result.get("visitor_uid");
                        String resourceId = (String) result.get("resource_id");
                        String visitorPass = (String) result.get("visitor_pass");
                        LoginPrefs.getInstance().saveAccount(4, "" + visitorUid, visitorPass);
                        account = account + "_" + resourceId;
                    }
                    String accountName = account + "_2";
                    if (socketClient != null) {
                        socketClient.setConfig(accountName);
                    }
                    // The first enter attempt waits 500 ms on the interval thread; later failures
                    // go through retryEnterShow.
                    if (intervalHandler != null) {
                        intervalHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!activity.isShouldExitActivity()) {
                                    try {
                                        sendEnterRoomPacket();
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
                    if (activity.gameHelper != null) {
                        activity.gameHelper.onEnterRoom();
                    }
                } else if (statusCode != ApiConstants.errorCodeGeneral && statusCode != ApiConstants.errorCodeUnauthorized) {
                    showActivity.showMessageResDialog(R.string.p2);
                    disconnectSocket();
                } else {
                    showActivity.finish();
                }
            } else if (statusCode == -4111) {
                activity.showBindPhoneDialog();
            } else if (statusCode == -4009) {
                ShowSelfApp.setBanned(true);
                activity.showWarningDialog(statusDesc);
                disconnectSocket();
            } else if (statusCode != -4000 && statusCode != -4049) {
                activity.showMessageResDialog(R.string.n2);
                disconnectSocket();
            } else {
                activity.showMessageDialog(statusDesc);
                disconnectSocket();
            }
        }
    }

    /**
     * The maximize call is queued for the GL thread, while the mask is removed at once on the main
     * thread and touch handling is turned back on.
     */
    public final void resumeMinimizedGame() {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                activity.appToCocoMaximize();
            }
        });
        setBackgroundImage(false, null);
    }

    /**
     * Handles pull-up requests only while PushStreamActivity is the top activity. Gift tabs open
     * only when checkBindAndPay returns false; the knapsack and tab-id variants pick other tabs,
     * and the tab id arrives as a string to parse. The customer service chat is skipped while the
     * activity reports inRoom.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNews(NewsClickEvent event) {
        if (event != null && Utils.isTopActivity(PushStreamActivity.class.getCanonicalName())) {
            switch (event.type) {
                case PULL_UP_POSTER:
                    activity.openUrl((String) event.args[0]);
                    break;
                case PULL_UP_GIFT:
                    if (activity.checkBindAndPay()) {
                        return;
                    }
                    showGiftPanel("default");
                    break;
                case PULL_UP_GIFT_KNAPSACK:
                    if (activity.checkBindAndPay()) {
                        return;
                    }
                    showGiftPanel("收藏");
                    break;
                case PULL_UP_GIFT_BY_TAB_ID:
                    if (activity.checkBindAndPay()) {
                        return;
                    }
                    showGiftPanelByTab(Integer.parseInt((String) event.args[0]));
                    break;
                case PULL_UP_GAME:
                    openGame((Integer) event.args[0]);
                    break;
                case PULL_UP_CUSTOMER_SERVICE:
                    if (((PushStreamActivity) activity).inRoom) {
                        break;
                    }
                    CustomerServiceManager.getInstance().openChatWithUid(activity, 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles a click on the visible bubble. It hides the bubble, removes the queue head, shows
     * the new head after 500 ms if later bubbles are active, and reports the click over HTTP with
     * the room id, type and refId in the path. The visibility check stops a second click from
     * removing another head.
     */
    public final void clickBubble(int type, int refId) {
        if (bubbleImage.getVisibility() == View.GONE) {
            return;
        }
        bubbleImage.setVisibility(View.GONE);
        bubbleQueue.remove(0);
        if (bubbleQueue.size() > 0 && bubbleActive) {
            scheduleBubbleShow((RoomInfo.Bubble) bubbleQueue.get(0), 500);
        }
        RequestParams2 params = new RequestParams2();
        String url = HttpRequestTask.lookupValue(String.format(Locale.CHINA,
                "v2/yrooms/%d/bubble/click?bubbleType=%d&refId=%d", Integer.valueOf(activity.getRoomId()),
                Integer.valueOf(type), Integer.valueOf(refId)), 1);
        ResponseParser parser = new ResponseParser(1);
        new HttpRequestTask(url, params, parser, requireContext()).sendJson((httpTask, result) -> {
            JSONObject jsonObject = (JSONObject) result;
            if (jsonObject != null) {
                jsonObject.optInt("statuscode");
            }
        });
    }

    public void sendPacket(PacketCallback packet) {
        if (socketClient != null) {
            socketClient.sendPacket(packet);
        }
    }

    /**
     * Queues task 20004 with the room, target uid, action and note; the reply's action field picks
     * the toast and refresh in handleEnterResponse.
     */
    public void sendPrivilegeRequest(int action, int targetUid, String note) {
        HashMap params = new HashMap<>();
        params.put("roomid", activity.getRoomId());
        params.put("fuid", targetUid);
        params.put("action", action);
        params.put("note", note);
        RequestTask task = new RequestTask(20004, params);
        TelraFenActivity showActivity = activity;
        showActivity.addTask(task, showActivity, uiHandler);
    }

    /**
     * Reports push start or stop over HTTP with liveType 1; the reply callback is empty, so a
     * failure has no effect here.
     */
    public final void pushStatus(boolean isStart) {
        RequestParams2 requestParams = new RequestParams2();
        ResponseParser responseParser = new ResponseParser(1);
        String url = HttpRequestTask.lookupValue(String.format("v2/yrooms/%d/pushStatus?pushStatus=%s&liveType=1",
                Integer.valueOf(activity.getRoomId()), isStart ? "true" : "false"), 1);
        new HttpRequestTask(url, requestParams, responseParser, activity).sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask httpRequestTask, Object objResponseResult) {
            }
        });
    }

    /**
     * Sends socket packet type 221 with status 3 and live_status 1, then reports the push start
     * over HTTP. It runs on SEND_START_OF and from startStream on re-entry. An incoming 201 or 221
     * packet with liveStatus 3 for this user ends the stream in the packet handler.
     */
    public void startLive() {
        try {
            JSONObject statusObject = new JSONObject();
            statusObject.put("type", 221);
            statusObject.put("uid", user.getUid());
            statusObject.put("roomid", activity.getRoomId());
            statusObject.put("status", 3);
            statusObject.put("live_status", 1);
            PacketCallback statusPacket = new PacketCallback(statusObject.toString()) {
                @Override
                public void onResult(JSONObject result) {
                }
            };
            socketClient.sendPacket(statusPacket);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pushStatus(true);
    }

    /**
     * Counterpart of startLive: a type 221 packet with status 4 and no live_status, then the HTTP
     * stop report. confirmStopLive calls it before finishing, and so does SEND_STOP_OF.
     */
    public final void stopLive() {
        try {
            JSONObject statusObject = new JSONObject();
            statusObject.put("type", 221);
            statusObject.put("uid", user.getUid());
            statusObject.put("roomid", activity.getRoomId());
            statusObject.put("status", 4);
            PacketCallback statusPacket = new PacketCallback(statusObject.toString()) {
                @Override
                public void onResult(JSONObject result) {
                }
            };
            socketClient.sendPacket(statusPacket);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pushStatus(false);
    }

    /**
     * Fills the header from the anchor: avatar, nickname, room id, level and the current time as
     * HH:mm. The whole block shares one catch, so an exception partway through leaves the later
     * fields unset.
     */
    public void adjustToBaseInfo(BaseInfoInRoom room) {
        if (room == null) {
            return;
        }
        AnchorBean anchor = activity.anchor;
        if (anchor != null) {
            try {
                ImageUtils.loadImage(context, anchor.getAnchor_avatar(), pkIcon);
                String anchorNickname = anchor.getAnchor_nickname();
                anchorNameText.setText(anchorNickname);
                roomIdText.setText("" + activity.getRoomId());
                setLevel(anchor.getGrade());
                anchorBadge.setVisibility(View.VISIBLE);
                DateFormat format = new SimpleDateFormat("HH:mm");
                timeText.setText(format.format(new Date()));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Registers for EventBus and the room broadcasts, undone in the same places in onDestroy; the
     * host activity must be a TelraFenActivity for the cast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (TelraFenActivity) getActivity();
        context = getBaseActivity().getApplicationContext();
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.haixiu.receive_openfiremsg");
        intentFilter.addAction(AppPaths.notificationAction);
        activity.registerReceiver(roomReceiver, intentFilter);
        windowHeight = getArguments().getInt("mWindowHeight");
    }

    /**
     * Releases the controllers first, then stops every message source in order. Handlers are
     * cleared and nulled so late posts and stamp messages are dropped, the interval thread quits,
     * and the heartbeat stops. Last, the socket listener is removed and the connection closed and
     * cleaned up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(roomReceiver);
        EventBus.getDefault().unregister(this);
        LifecycleObservable.getInstance().destroyObservers();
        if (roomActionPresenter != null) {
            roomActionPresenter.release();
            roomActionPresenter = null;
        }
        if (giftPanel != null) {
            giftPanel.destroy();
            giftPanel = null;
        }
        if (globalMsgView != null) {
            globalMsgView.release();
            globalMsgView = null;
        }
        if (alsaVanManager != null) {
            alsaVanManager.destroy();
        }
        if (leftBanner != null) {
            leftBanner.release();
            leftBanner = null;
        }
        if (rightBanner != null) {
            rightBanner.release();
            rightBanner = null;
        }
        if (weekStarView != null) {
            weekStarView.hide();
        }
        if (pkGiftPanel != null) {
            pkGiftPanel.release();
        }
        if (pkBountyPanel != null) {
            pkBountyPanel.release();
        }
        if (posterManager != null) {
            posterManager.release();
        }
        if (userInfoController != null) {
            userInfoController.unregister();
        }
        if (streamControlPanel != null) {
            streamControlPanel.unregisterEvents();
        }
        if (magicPropView != null) {
            magicPropView.release();
        }
        if (pkManager != null) {
            pkManager.release();
        }
        if (propQueue != null) {
            propQueue.release();
        }
        if (vipMenuController != null) {
            vipMenuController.unregister();
        }
        if (redPacketController != null) {
            redPacketController.clear();
        }
        if (alertWebPopup != null) {
            alertWebPopup.closeAll();
        }
        roomWebPopup.unregisterEventBus();
        talkManager.release();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            // With uiHandler null, showStamp, resetBubbles and the handler's own check skip their
            // work.
            uiHandler = null;
        }
        if (intervalHandler != null) {
            intervalHandler.removeCallbacksAndMessages(null);
            intervalHandler = null;
        }
        if (intervalThread != null) {
            intervalThread.quit();
            intervalThread = null;
        }
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        if (socketClient != null) {
            try {
                socketClient.removePacketListener(packetListener);
                socketClient.disconnect();
                socketClient.cleanup();
            } catch (Exception e) {
                e.printStackTrace();
            }
            socketClient = null;
            packetListener = null;
        }
    }

    /**
     * Stops the heartbeat and drops the socket connection while the screen is hidden; the paused
     * flag lets onResume reconnect by re-sending the enter packet.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
        if (socketClient != null) {
            try {
                socketClient.removePacketListener(packetListener);
                socketClient.disconnect();
                Logger2.debug("ShowTimerTask", "called cleanup onPause");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        paused = true;
    }

    /**
     * On the first start paused is false, so entry waits for the ENTER_ROOM event. After a pause
     * it restarts the timer and re-enters the room before clearing the flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            startTimer();
            sendEnterRoomPacket();
            paused = false;
        }
        updateTitle();
    }

    /**
     * Main-thread dispatcher for BagMoneyEvent, where each type maps to one UI action. Payloads
     * and args are cast to the types each case expects, so a sender has to supply matching values
     * or the cast throws in this handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIMainEvent(BagMoneyEvent event) {
        BagMoneyEvent.EventPayload data = event.getPayload();
        switch (event.getType()) {
            case UPDATE_MONEY:
                if (data != null) {
                    TelraFenActivity showActivity = activity;
                    if (showActivity != null) {
                        BaseInfoInRoom baseInfo = showActivity.roomBaseInfo;
                        if (baseInfo != null) {
                            baseInfo.setMoney(data.getValue());
                        }
                    }
                }
                break;
            case UPDATE_AUDIENCE_COUNT:
                setAudienceCount((String) event.getArgs()[0]);
                break;
            case UPDATE_PK_RELATING_LAYOUT:
                // args carry the PK type name and the multi flag, in that order.
                updatePkLayout((String) event.getArgs()[0], (Boolean) event.getArgs()[1]);
                break;
            case UPDATE_MULTI_START_PK_RELATING_LAYOUT:
                showMultiPkLayout();
                break;
            case UPDATE_MULTI_STOP_PK_RELATING_LAYOUT:
                flagPending = false;
                break;
            case UPDATE_PK_ICON: {
                ImageView view = anchorAvatar;
                if (view != null) {
                    // The boolean arg picks one of two drawables for the anchor avatar slot.
                    view.setImageResource(((Boolean) event.getArgs()[0]).booleanValue() ? R.drawable.B5 : R.drawable.A5);
                }
                break;
            }
            case UPDATE_PK_MESSAGE_DOT_STATUS:
                if ((Boolean) event.getArgs()[0]) {
                    pkMessageDot.setVisibility(View.VISIBLE);
                    break;
                }
                pkMessageDot.setVisibility(View.GONE);
                break;
            case SHOW_STAMP_DIALOG:
                // args carry the stamp id and the message text for a new stamp panel.
                showStampDialog((Integer) event.getArgs()[0], (String) event.getArgs()[1]);
                break;
            case SHOW_TOP:
                showChatPanel();
                break;
            case SEND_IQ:
                sendPacket(data.getCallback());
                break;
            case SHOW_BEAUTY_SETTING:
                beautyPanel.show(activity, new BeautyCallback() {
                    @Override
                    public void onParamsChanged(Map map) {
                    }
                });
                break;
            case ENTER_ROOM:
                enterRoom();
                ((PushStreamActivity) activity).checkH5Notice();
                break;
            case SEND_START_OF:
                startLive();
                break;
            case SEND_STOP_OF:
                stopLive();
                break;
            case SEND_PRIVILEGE_REQUEST: {
                Object[] args = event.getArgs();
                sendPrivilegeRequest((Integer) args[0], (Integer) args[1], (String) args[2]);
                break;
            }
            case SHOW_DIALOG:
                if (pkGiftPanel != null && event.getPayload() != null) {
                    pkGiftPanel.updateScene(true, event.getPayload().getValue());
                }
                // The payload value is the dialog height used to lift the gift danmaku.
                adjustPkLayout(true, event.getPayload().getValue());
                break;
            case DISMISS_DIALOG:
                if (pkGiftPanel != null && event.getPayload() != null) {
                    pkGiftPanel.updateScene(false, event.getPayload().getValue());
                }
                adjustPkLayout(false, 0);
                // falls through
            case UPDATE_POSTER_LAYOUT:
                if (posterLayout != null && event.getPayload() != null) {
                    int offset = event.getPayload().getValue();
                    // The payload value becomes the flying-message vertical offset; DISMISS_DIALOG
                    // reaches this block too.
                    alsaVanManager.setVerticalOffset(offset);
                }
                break;
            case CLOSEREDPACKET:
                redPacketController.advance();
                break;
            case EMOJIOPEN: {
                data.getValue();
                ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) messageListLayout.getLayoutParams();
                // The emoji panel moves the message list to a 115dp top margin; EMOJICLOSE
                // restores 65dp in multi PK or 125dp otherwise, matching hideChatPanel.
                layoutParams.setMargins(0, DensityUtils.dp2px(115.0F), 0, 0);
                messageListLayout.setLayoutParams(layoutParams);
                break;
            }
            case EMOJICLOSE:
                ((RelativeLayout.LayoutParams) messageListLayout.getLayoutParams()).setMargins(0,
                        DensityUtils.dp2px(multiPkFlag ? 65.0F : 125.0F), 0, 0);
                messageListLayout.setLayoutParams(messageListLayout.getLayoutParams());
                break;
            case SCROLLTOBOTTOM:
                messageListLayout.setBackgroundDrawable(null);
                break;
            case UPDATE_BAG_MONEY:
                loadBagMoney();
                break;
            case SHOW_SELF_RECHARGE:
                roomWebPopup.show(activity, LakalaRechargeUtils.halfUrl);
                break;
            case PLAY_BUBBLE_MSG:
                try {
                    JSONObject object = new JSONObject(data.getText());
                    CatchGiftData giftInfo = new CatchGiftData();
                    // The larger of num and realnum is shown, so num 1 with realnum 10 gives 10.
                    giftInfo.giftCount = Math.max(object.optInt("num"), object.optInt("realnum"));
                    giftInfo.avatar = object.optString("avatar");
                    giftInfo.flipInType = object.optInt("flipInType");
                    giftInfo.text = object.optString("flipinText");
                    giftInfo.giftIcon = object.optString("flipinUrl");
                    giftInfo.nickname = object.optString("nickname");
                    addFlipInGift(giftInfo);
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            case RESUME_MINIMIZED_GAME:
                resumeMinimizedGame();
                break;
            case ON_GAME_CLOSED:
                hideBackgroundMask();
                break;
            case SHOW_GIFT_DIALOG:
                // When checkBindAndPay returns true, no gift panel opens.
                if (activity.checkBindAndPay()) {
                    return;
                }
                showGiftPanel(data.getText());
                break;
            case CLOSE_GIFT_DIALOG:
                giftPanel.dismissGiftDialog();
                break;
            case POSTER_VISIBLE_CHANGE:
                ((RelativeLayout.LayoutParams) posterPanel.getLayoutParams()).rightMargin = PosterManager.margin;
                break;
            case PRIVATE_CHAT: {
                UserBean bean = event.getPayload().getUser();
                audioDialogs.showMessage(bean.getUid(), bean.getNickname(), bean.getAvatar(), "0");
                break;
            }
            case START_CHAT:
                startChat();
                break;
            case GET_EXTRA_INFO:
                // GET_EXTRA_INFO rebuilds the bubble queue from the activity's current room info.
                resetBubbles();
                break;
            case CLOSE_VIP_DIALOG: {
                vipMenuController.dismissDialog();
                Object[] args = event.getArgs();
                if (args != null && args.length > 0) {
                    // Arg 1 hands action 1 to the presenter; arg 2 opens the default gift tab,
                    // subject to checkBindAndPay.
                    if (args[0].equals("1")) {
                        roomActionPresenter.handleAction(1);
                        break;
                    }
                    if (args[0].equals("2")) {
                        if (activity.checkBindAndPay()) {
                            return;
                        }
                        showGiftPanel("default");
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only the heartbeat stops here; in the Android lifecycle onPause runs first and has already
     * closed the socket.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopTimer();
    }

    /**
     * Only slot 2 drives the unread dot, and any count above zero shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadMsgNumChange(MsgSlot unreadEvent) {
        if (unreadEvent.getSlotId() == 2) {
            if (unreadEvent.getCount() == 0) {
                unreadDot.setVisibility(View.GONE);
            } else {
                unreadDot.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void addFlipInGift(CatchGiftData giftInfo) {
        giftDanmaku.addGift(giftInfo);
    }

    /**
     * Unlike scheduleBubble, time here is in milliseconds; clickBubble passes 500 to space out
     * consecutive bubbles.
     */
    public final void scheduleBubbleShow(RoomInfo.Bubble bubble, int time) {
        uiHandler.postDelayed(pendingBubbleTask = () -> showBubble(bubble), time);
    }

    public void showPkDialog() {
        TelraFenDialogs dialogs = audioDialogs;
        if (dialogs == null) {
            return;
        }
        dialogs.showPkDialog();
    }

    /**
     * Forwards the h5url and extraInfo pair from a JsonPayload event to the activity's web
     * function; missing keys become empty strings through optString.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNews(JsonPayload payload) {
        JSONObject data = payload.getData();
        if (data != null) {
            try {
                String h5url = data.optString("h5url");
                String extraInfo = data.optString("extraInfo");
                activity.callWebFunction(h5url, extraInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds every view, creates the controllers that wrap them and wires the click listeners;
     * contentLayout stays invisible until enterRoom. Later code depends on fields set here: the
     * socket client and listener for entry, posterPanel and its params for the PK layout, and
     * giftDanmakuParams for the danmaku offsets.
     */
    @Override
    public void initViews() {
        AppPrefs.currentUser = null;
        user = AppPrefs.loadCurrentUser(activity);
        imageLoader = ImageLoader.getInstance(context);
        contentLayout = (RelativeLayout) findViewById2(R.id.Lw);
        contentLayout.setVisibility(View.INVISIBLE);
        propQueue = new FaceUnityPropQueue(activity);
        clickListener = new RoomClickListener();
        // The socket client and its listener are created once per fragment; onDestroy removes the
        // listener and nulls both.
        socketClient = new OpenFireConnector();
        packetListener = new XmppPacketListener();
        headerLayout = (LinearLayout) findViewById2(R.id.Sn);
        // The header height comes from the cached item height, the same value isViewInWindowTop
        // and adjustPkLayout use.
        headerLayout.getLayoutParams().height = Utils.getCachedItemHeight();
        pkIcon = (ImageView) findViewById2(R.id.vf);
        bubbleImage = (ImageView) findViewById2(R.id.zJ);
        pkIcon.setOnClickListener(clickListener);
        anchorNameText = (TextView) findViewById2(R.id.PI);
        roomIdText = (TextView) findViewById2(R.id.aR);
        subTitleText = (TextView) findViewById2(R.id.uD);
        subTitleText.setVisibility(View.GONE);
        pkInfoLayout = (RelativeLayout) findViewById2(R.id.Tt);
        pkInfoLayout.setVisibility(View.GONE);
        popupButton = (ImageView) findViewById2(R.id.n1);
        popupButton.setOnClickListener(clickListener);
        audienceTab = (RelativeLayout) findViewById2(R.id.Vt);
        audienceTab.setOnClickListener(clickListener);
        audienceCountText = (TextView) findViewById2(R.id.MN);
        audienceContainer = (RelativeLayout) findViewById2(R.id.dv);
        // Packets 103, 104 and 291 later update this audience panel.
        audiencePanel = new AudienceListPanel(activity);
        audienceContainer.addView(audiencePanel.createView());
        vipMenuController = new VipMenuController(activity, true);
        topInfoLayout = (RelativeLayout) findViewById2(R.id.Pt);
        totalValueText = (TextView) findViewById2(R.id.LB);
        int totalValue = activity.roomInfo.getTotalValue();
        totalValueText.setText(formatTotalValue(totalValue));
        headlineRankText = (TextView) findViewById2(R.id.YF);
        headlineRankText.setText(RoomInfo.getHeadlineRankShow(activity.roomInfo.getHeadlineRank()));
        RelativeLayout.LayoutParams layoutParamsRelativeLayout = (RelativeLayout.LayoutParams) topInfoLayout.getLayoutParams();
        // Centers a 62dp block in the header and moves it down 40dp. Example: a 600px header at 3x
        // density gives (600 - 186) / 2 + 120 = 327px.
        layoutParamsRelativeLayout.topMargin = (Utils.getCachedItemHeight() - DensityUtils.dp2px(62.0F)) / 2
                + DensityUtils.dp2px(40.0F);
        sceneContainer = (RelativeLayout) findViewById2(R.id.Zw);
        // The bounty layout sits 16.5dp above the top info block and starts hidden until
        // showGlobalHtml or showChatPanel shows it.
        bountyLayout = (RelativeLayout) findViewById2(R.id.E5);
        ((RelativeLayout.LayoutParams) bountyLayout.getLayoutParams()).topMargin = layoutParamsRelativeLayout.topMargin
                - DensityUtils.dp2px(16.5F);
        bountyLayout.setVisibility(View.GONE);
        globalMsgView = new GlobalMsgView(activity, bountyLayout);
        leftBannerLayout = (RelativeLayout) findViewById2(R.id.Vz);
        leftBannerLayout.setVisibility(View.GONE);
        leftBanner = new BroadcastBannerController(activity, leftBannerLayout, false);
        rightBannerLayout = (RelativeLayout) findViewById2(R.id.O);
        rightBannerLayout.setVisibility(View.GONE);
        rightBanner = new BroadcastBannerController(activity, rightBannerLayout, true);
        giftDanmaku = (GiftDanmakuView) findViewById2(R.id.g3);
        // The alert popup sits 36dp above the bottom of the header.
        alertLayout = (RelativeLayout) findViewById2(R.id.ax);
        ((RelativeLayout.LayoutParams) alertLayout.getLayoutParams()).topMargin = Utils.getCachedItemHeight()
                - DensityUtils.dp2px(36.0F);
        alertWebPopup = new AlertWebPopup(activity, alertLayout);
        touchLayout = (RelativeLayout) findViewById2(R.id.fy);
        touchLayout.setOnTouchListener(new RoomTouchListener());
        touchLayout.getLayoutParams().height = Utils.getContentHeight();
        posterLayout = (RelativeLayout) findViewById2(R.id.dw);
        posterManager = new PosterManager(activity);
        posterLayout.addView(posterManager.getView());
        findViewById2(R.id.Lu).setVisibility(View.GONE);
        weekStarLayout = (RelativeLayout) findViewById2(R.id.Rx);
        weekStarView = new WeekStarView(activity);
        weekStarView.createView(weekStarLayout);
        stampImage = (ImageView) findViewById2(R.id.Xi);
        bottomLayout = (RelativeLayout) findViewById2(R.id.Nw);
        streakBadge = new StreakBadge(activity);
        streakBadge.attach(bottomLayout);
        // The second badge starts 7dp right of the screen center, while the first is attached to
        // bottomLayout; PkGiftPanel gets both.
        RelativeLayout rightBadgeLayout = (RelativeLayout) findViewById2(R.id.Ow);
        ((ViewGroup.MarginLayoutParams) rightBadgeLayout.getLayoutParams()).leftMargin = Utils.getScreenWidth() / 2
                + DensityUtils.dp2px(7.0F);
        StreakBadge rightStreakBadge = new StreakBadge(activity);
        rightStreakBadge.attach(rightBadgeLayout);
        pkNewContainer = (RelativeLayout) findViewById2(R.id.xv);
        pkNewManager = new PkNewManager(activity, pkNewContainer);
        pkManager = new PkManager(activity);
        pkGiftLayout = (RelativeLayout) findViewById2(R.id.Vv);
        // PkGiftPanel gets the poster layout, both streak badges and both PK managers; packets
        // 234, 270 and 273 reach it later.
        pkGiftPanel = new PkGiftPanel(activity, pkGiftLayout, posterLayout, streakBadge, rightStreakBadge, pkManager,
                pkNewManager, true);
        bountyContainer = (RelativeLayout) findViewById2(R.id.eu);
        pkBountyPanel = new PkBountyPanel(activity, bountyContainer);
        alsaVanManager = new AlsaVanManager(activity, contentLayout);
        messageListLayout = (RelativeLayout) findViewById2(R.id.Fn);
        posterPanel = (RelativeLayout) findViewById2(R.id.jx);
        talkContainer = (RelativeLayout) findViewById2(R.id.T5);
        talkManager = new TalkManager(activity, activity.getRoomId(), new TalkCallback());
        talkManager.setThemeName("haixiu", false);
        talkManager.setScrollEnabled(true);
        talkContainer.addView(talkManager.getView());
        // The chat list starts before entry, and dispatchTemplates later adds PublicMessage lines
        // to it.
        talkManager.start();
        talkContainer.setVisibility(View.VISIBLE);
        chatInputLayout = (RelativeLayout) findViewById2(R.id.cw);
        posterManager.createView(chatInputLayout);
        bottomToolbar = (LinearLayout) findViewById2(R.id.En);
        sendButton = (TextView) findViewById2(R.id.xS);
        sendButton.setOnClickListener(clickListener);
        pkButton = (ImageView) findViewById2(R.id.B7);
        chatDao = new ChatMessageDao();
        unreadDot = findViewById2(R.id.V3);
        pkButton.setOnClickListener(clickListener);
        boxButton = (ImageView) findViewById2(R.id.E7);
        boxButton.setVisibility(View.VISIBLE);
        boxButton.setOnClickListener(clickListener);
        audioDialogs = new TelraFenDialogs(activity);
        roomActionPresenter = new RoomActionPresenter(activity, true);
        bubbleButton = (ImageView) findViewById2(R.id.C7);
        bubbleButton.setOnClickListener(clickListener);
        giftPanel = new GiftPanel(activity, roomActionPresenter, (ComboHitLayout) findViewById2(R.id.u6));
        rankEntry = (RelativeLayout) findViewById2(R.id.Uw);
        anchorAvatar = (ImageView) findViewById2(R.id.D7);
        pkMessageDot = findViewById2(R.id.W3);
        stopButton = (ImageView) findViewById2(R.id.A7);
        rankEntry.setVisibility(View.VISIBLE);
        rankEntry.setOnClickListener(clickListener);
        pkMessageDot.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        stopButton.setOnClickListener(clickListener);
        beautyPanel = new BeautyPanel();
        streamControlPanel = new StreamControlPanel(activity);
        magicPropView = new MagicPropView(activity, (RelativeLayout) findViewById2(R.id.pv));
        redPacketLayout = (RelativeLayout) findViewById2(R.id.cv);
        redPacketLayout.setVisibility(View.GONE);
        redPacketController = new RedPacketController(activity);
        redPacketController.setContainer(redPacketLayout);
        userInfoController = UserInfoController.create(activity);
        shareInfo = new RecommendPanelController((TelraFenActivity) requireActivity(),
                (RelativeLayout) findViewById2(R.id.mt));
        leftBoxButton = (ImageView) findViewById2(R.id.y7);
        rightBoxButton = (ImageView) findViewById2(R.id.z7);
        leftBoxButton.setOnClickListener(clickListener);
        rightBoxButton.setOnClickListener(clickListener);
        bgMask = findViewById2(R.id.WX);
        bgMask.setOnClickListener(clickListener);
        // Default red packet placement: 40dp wide, aligned left, 80dp above the message list;
        // showChatPanel builds the same params again.
        redPacketParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(activity, 40.0F), -2);
        redPacketParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        redPacketParams.addRule(RelativeLayout.ABOVE, R.id.Fn);
        int bottomMargin = DensityUtils.dip2px(activity, 80.0F);
        redPacketParams.setMargins(DensityUtils.dip2px(activity, 12.0F), 0, 0, bottomMargin);
        View redPacketView = redPacketLayout;
        if (redPacketView != null) {
            redPacketView.setLayoutParams(redPacketParams);
        }
        posterLayoutParams = (RelativeLayout.LayoutParams) posterPanel.getLayoutParams();
        roomWebPopup = new RoomWebPopup();
        flyMessageDefaultLevel = AppConfig.getFlyMessageDefaultLevel();
        // initListeners uses posterPanel, unreadDot and roomActionPresenter, which are all
        // assigned above.
        initListeners();
        // Posted so contentLayout has a measured height when updateBubbleLayout reads it.
        contentLayout.post(() -> updateBubbleLayout());
        giftDanmakuParams = (RelativeLayout.LayoutParams) giftDanmaku.getLayoutParams();
        // A 5dp starting margin; the first global layout of posterPanel replaces it through
        // adjustPosterLayout.
        giftDanmakuParams.topMargin = DensityUtils.dp2px(5.0F);
    }

    /**
     * Opens the gift panel on the given tab and counts the click, but only once an anchor is
     * known.
     */
    public final void showGiftPanel(String tabName) {
        TelraFenActivity showActivity = activity;
        if (showActivity.anchor != null) {
            ClickStatsHelper.onGiftClick(showActivity.getRoomId());
            giftPanel.setGiftName(tabName);
        }
    }

    /**
     * Maps the tab id to its name, opens that tab, and logs the panel view with the current user
     * and room; the logging runs even when no anchor is set.
     */
    public final void showGiftPanelByTab(int tabId) {
        String tabName = giftPanel.getTabNameById(tabId);
        showGiftPanel(tabName);
        GiftTracker.onGiftPanelShow(AppPrefs.loadCurrentUser(activity).getUid(), activity.roomInfo.getRoomId(), "", tabName);
    }

    @Override
    public View createView() {
        return View.inflate(activity, R.layout.ea, null);
    }

    /**
     * Shows a global rich-text message in the bounty layout only while the chat panel is visible;
     * otherwise the layout stays hidden and the message is dropped.
     */
    public final void showGlobalHtml(String richText, String richBg, String color, String trackType, String trackJson) {
        if (chatVisible) {
            bountyLayout.setVisibility(View.VISIBLE);
            globalMsgView.showHtml(richText, richBg, color, trackType, trackJson);
        } else {
            bountyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Removing any queued message 15 first gives the newest stamp its full keepTime. Example: a 5
     * s stamp arriving 2 s into a 10 s one hides 5 s later, not 8 s later.
     */
    public void showStamp(String stampUrl, int keepTime) {
        imageLoader.displayImage(stampUrl, stampImage);
        if (uiHandler != null) {
            uiHandler.removeMessages(15);
            uiHandler.sendEmptyMessageDelayed(15, keepTime);
        }
        stampImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateTitle() {
    }

    /**
     * Each call builds a new panel and dialog builder for the given stamp id and message.
     */
    public void showStampDialog(int stampId, String message) {
        DialogBuilder builder = new DialogBuilder();
        app.audio.popup.GiftPanel stampPanel = new app.audio.popup.GiftPanel(activity, roomActionPresenter, stampId, message, builder);
        builder.showPositionedDialog(activity, stampPanel.buildView(), 1.0F, 80, -1, DensityUtils.dip2px(activity, 371.0F), 0);
    }

    /**
     * Reverses hideChatPanel. It restores header, top info, bounty, toolbar and danmaku, sets
     * chatVisible, puts the red packet back above the message list, and puts the message list
     * below the touch layout with bottomOffset. The bottom PK layout returns only in multi PK that
     * is not pending and has no result flag.
     */
    public void showChatPanel() {
        messageListLayout.setBackgroundResource(R.drawable.ba);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.v);
        headerLayout.startAnimation(animation);
        headerLayout.setVisibility(View.VISIBLE);
        topInfoLayout.startAnimation(animation);
        topInfoLayout.setVisibility(View.VISIBLE);
        chatVisible = true;
        bountyLayout.setVisibility(View.VISIBLE);
        if (multiPkFlag && !flagPending && !activity.resultFlag) {
            bottomLayout.setVisibility(View.VISIBLE);
            pkGiftPanel.getSceneController().showOpponentStreakBadge();
        }
        if (pkGiftPanel != null) {
            pkGiftPanel.updateScene(true, 0);
        }
        View danmakuView = giftDanmaku;
        if (danmakuView != null) {
            danmakuView.setVisibility(View.VISIBLE);
            // Running danmaku animations are cancelled when the panel returns.
            giftDanmaku.cancelAnimators();
        }
        RelativeLayout.LayoutParams layoutParamsRelativeLayout = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(activity, 40.0F), -2);
        layoutParamsRelativeLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParamsRelativeLayout.addRule(RelativeLayout.ABOVE, R.id.Fn);
        int bottomMargin = DensityUtils.dip2px(activity, 80.0F);
        layoutParamsRelativeLayout.setMargins(DensityUtils.dip2px(activity, 12.0F), 0, 0, bottomMargin);
        View redPacketView = redPacketLayout;
        if (redPacketView != null) {
            redPacketView.setLayoutParams(layoutParamsRelativeLayout);
        }
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) messageListLayout.getLayoutParams();
        layoutParams1.addRule(RelativeLayout.BELOW, R.id.fy);
        layoutParams1.setMargins(0, 0, 0, bottomOffset);
        messageListLayout.setLayoutParams(layoutParams1);
        bottomToolbar.setVisibility(View.VISIBLE);
        // Pending multi PK gets the multi layout unless lastCode is 1; otherwise
        // adjustPosterLayout picks the layout from multiPkFlag.
        if (flagPending && activity.lastCode != 1) {
            showMultiPkLayout();
        } else {
            adjustPosterLayout(!multiPkFlag);
        }
        ((RelativeLayout.LayoutParams) bubbleImage.getLayoutParams()).bottomMargin = bottomOffset
                + DensityUtils.dp2px(46.0F);
    }

    /**
     * With show true, asks for confirmation and calls itself with false on the positive button.
     * With false, it marks the activity to exit, sends the stop packet and finishes. Incoming 201
     * or 221 packets with liveStatus 3 for this user call it with false directly.
     */
    public void confirmStopLive(boolean show) {
        if (show) {
            Utils.createNoticeDialog(activity, null, "确认要下播吗？", getString(R.string.T5),
                    getResources().getColor(R.color.A), getString(R.string.I7), getResources().getColor(R.color.C),
                    new ResultCallback() {
                        @Override
                        public void onResult(boolean buttonResult) {
                            if (buttonResult) {
                                confirmStopLive(false);
                            }
                        }
                    }, true);
        } else {
            activity.setShouldExit(true);
            stopLive();
            activity.finish();
        }
    }

    public void setLevel(int level) {
    }

    /**
     * Smack calls processPacket off the main thread. Each packet is wrapped in a PacketRunnable
     * and run on the UI thread, where the views it changes live.
     */
    public class XmppPacketListener implements PacketListener {
        public XmppPacketListener() {
        }

        @Override
        public void processPacket(Packet packet) {
            activity.runOnUiThread(new PacketRunnable(packet));
        }
    }

    /**
     * Plain messages are only logged. The real work reaches this looper as posted runnables, which
     * run without passing through handleMessage.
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

    /**
     * Dispatches each clickable view of the room by id after a rapid-click guard.
     */
    public class RoomClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (Utils.isRapidClick()) {
                return;
            }
            // without room info only the stop button works
            if (activity.roomBaseInfo == null && view.getId() != R.id.n1) {
                return;
            }
            int vId = view.getId();
            if (vId == R.id.Mx) {
                vipMenuController.showDialog(1, true);
            } else if (vId == R.id.n1) {
                confirmStopLive(true);
            } else if (vId == R.id.Vt) {
                vipMenuController.showDialog(0, true);
            } else if (vId == R.id.vf) {
                ClickStatsHelper.onAvatarClick(activity.getRoomId());
                AnchorBean anchor = activity.anchor;
                userInfoController.requestUserInfo(anchor.getAnchor_uid());
            } else if (vId == R.id.xS) {
                if (activity.roomBaseInfo.getSilent() != 1) {
                    hideChatPanel();
                    EventBus.getDefault().post(new InputEvent(InputEvent.Type.NORMAL_SPEAK, new InputEvent.Payload(false)));
                } else {
                    Utils.showToast(context, "您已经被禁言，请稍后再试");
                }
            } else if (vId == R.id.B7) {
                audioDialogs.showPkDialog();
            } else if (vId != R.id.E7 && vId != R.id.y7 && vId != R.id.z7) {
                if (vId == R.id.Uw) {
                    pkManager.fetchPkStatus();
                } else if (vId == R.id.A7) {
                    streamControlPanel.showPopup(stopButton);
                } else if (vId == R.id.C7) {
                    if (activity.checkBindAndPay()) {
                        return;
                    }
                    // When the head bubble is type 1, the click is also reported and the queue
                    // advanced before the gift panel opens.
                    if (bubbleQueue != null && bubbleQueue.size() > 0
                            && ((RoomInfo.Bubble) bubbleQueue.get(0)).type == 1) {
                        clickBubble(1, ((RoomInfo.Bubble) bubbleQueue.get(0)).refId);
                    }
                    showGiftPanel("default");
                } else if (vId == R.id.WX) {
                    resumeMinimizedGame();
                }
            } else {
                roomActionPresenter.showDefaultBoxDialog();
            }
        }
    }

    /**
     * Returns false, so this listener never consumes touches on touchLayout.
     */
    public class RoomTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return false;
        }
    }

    public class TalkCallback implements TalkManager.Listener2 {
        public TalkCallback() {
        }

        @Override
        public void onLoadingChanged(boolean active) {
            // active is reported as off and inactive as on.
            ClickStatsHelper.onChatToggle(activity.getRoomId(), activity.user.getUid(), active ? "off" : "on");
        }

        @Override
        public void onUserClick(String nickname, String link) {
            // The first scheme is rewritten to the second, so both link forms match the user
            // prefix checked next.
            String userLink = link.replace("showself://", "lingxilive://");
            if (userLink.startsWith("lingxilive://user/")) {
                int uid;
                try {
                    if (!TextUtils.isEmpty(userLink) && userLink.startsWith("lingxilive")) {
                        // substring(13) drops the 13-character scheme and slashes, so a link
                        // ending in user/123 splits into user and 123 and gives uid 123; anything
                        // that fails to parse becomes 0.
                        String[] parts = userLink.substring(13).split("/");
                        if (parts.length > 1 && "user".endsWith(parts[0])) {
                            uid = Integer.parseInt(parts[1]);
                        } else {
                            uid = 0;
                        }
                    } else {
                        uid = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    uid = 0;
                }
                // Clicks on your own name or on an invalid uid are ignored; others append the user
                // to the input through APPEND_USER and are logged.
                if (uid > 0 && uid != activity.user.getUid()) {
                    RoomStatsHelper.onUserClick(uid, activity.getRoomId());
                    UserBean bean = new UserBean();
                    bean.setNickname(nickname);
                    bean.setUid(uid);
                    EventBus.getDefault().post(new InputEvent(InputEvent.Type.APPEND_USER, new InputEvent.Payload(bean, false)));
                    ClickStatsHelper.onUserLinkClick(activity.getRoomId(), activity.user.getUid(), uid);
                }
            }
        }

        @Override
        public void onLinkClick(String text, String link) {
            // Links containing checklivestatus or liveshow are not opened from chat; all others go
            // through the deep-link handler.
            if (!link.contains("checklivestatus") && !link.contains("liveshow")) {
                Utils.handleDeepLink(link, activity);
            }
        }
    }

    /**
     * Runs every second on the Timer thread. It cancels the timer once the activity finishes,
     * plays one queued GL animation when the game view is ready, advances the prop queue, and
     * sends the type 109 packet on the fifteen-tick cycle.
     */
    public class HeartbeatTask extends TimerTask {
        public String payload;
        public final int period;
        public int tickCount;

        public HeartbeatTask() {
            period = 15;
            // Starting at -1 makes the first run see 0, so a heartbeat goes out one second after
            // scheduling.
            tickCount = -1;
        }

        @Override
        public void run() {
            tickCount++;
            try {
                if (activity.isFinishing()) {
                    if (heartbeatTimer != null) {
                        heartbeatTimer.cancel();
                    }
                    return;
                }
                if (TextUtils.isEmpty(payload)) {
                    // The heartbeat payload is built on the first run and reused for the life of
                    // the task.
                    payload = new JSONObject().put("type", 109).put("uid", user.getUid())
                            .put("roomid", activity.getRoomId()).toString();
                }
                if (activity.pendingMessages != null && !activity.pendingMessages.isEmpty()) {
                    // With animations hidden the backlog is discarded; otherwise at most one
                    // queued message is played per second, and only once the GL view exists and
                    // the game is ready.
                    if (activity.hideAnimations) {
                        activity.pendingMessages.clear();
                    } else if (activity.mGLSurfaceView != null && activity.gameReady) {
                        JSONObject object = (JSONObject) activity.pendingMessages.remove(0);
                        activity.playAnimationOnGl(object);
                    }
                }
                propQueue.processNext();
                // heartbeat packet every 15 ticks
                if (tickCount % 15 == 0 && Utils.isNetworkConnectedOrConnecting(activity)) {
                    // tickCount resets only when a heartbeat is sent, so with the network down at
                    // tick 15 the count keeps growing and the next try comes at tick 30.
                    tickCount = 0;
                    sendPacketString(payload);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles one incoming packet on the UI thread: template regions are resolved first, then the
     * numeric type picks a specific handler.
     */
    public class PacketRunnable implements Runnable {
        public Packet packet;

        public PacketRunnable(Packet packet) {
            this.packet = packet;
        }

        /**
         * Parses msg into a map and, when it has a templates key, resolves it into messages by
         * region. Animation loads a gift animation, PublicMessage adds a chat line for this room,
         * FlyingMessage and FlyingSuperMessage go to the screen overlay, and FlipIn builds a
         * danmaku gift. Exceptions are caught here, so the type switch in run still executes.
         */
        public final void dispatchTemplates(int roomId, JSONObject jsonObj, String msg) {
            try {
                int type = jsonObj.optInt("type");
                DefaultResourceProvider provider = DefaultResourceProvider.getInstance();
                MessageResolver resolver = new MessageResolver();
                resolver.setResourceProvider(provider);
                Map result = JsonUtil.fromJson(msg, Map.class);
                if (result.containsKey("templates")) {
                    List<ResolvedMessage> msgs = resolver.resolve(result);
                    for (int i = 0; i < msgs.size(); i++) {
                        ResolvedMessage resolved = msgs.get(i);
                        String regionKey = resolved.getRegion().name();
                        List<ResolvedMessage.Fragment> msgList = resolved.getFragments();
                        if (msgList != null && msgList.size() != 0) {
                            Logger2.info("regionName", "regionName:" + regionKey + "type:" + type + "msg" + msg);
                            if ("Animation".equals(regionKey)) {
                                HashMap ext = new HashMap<>();
                                Iterator<ResolvedMessage.Fragment> iterator = msgList.iterator();
                                String filePath = "";
                                int faceDetection = 0;
                                // Animation fragments supply the file path, the face detection
                                // flag and their own entries; Param fragments add the entries of
                                // their JSON text. A later fragment overwrites earlier keys.
                                while (iterator.hasNext()) {
                                    ResolvedMessage.Fragment fragment = iterator.next();
                                    String fragmentKey = fragment.getType().name();
                                    if ("Animation".equals(fragmentKey)) {
                                        filePath = (String) fragment.getValue();
                                        if (fragment.containsKey("faceDetection")) {
                                            faceDetection = (Integer) fragment.get("faceDetection");
                                        }
                                        ext.putAll(fragment);
                                        continue;
                                    }
                                    if ("Param".equals(fragmentKey)) {
                                        String json = (String) fragment.getValue();
                                        if (!TextUtils.isEmpty(json)) {
                                            ext.putAll((HashMap) JsonUtil.fromJson(json, HashMap.class));
                                        }
                                    }
                                }
                                if (!jsonObj.isNull(textArrayKey)) {
                                    ext.put(textArrayKey, jsonObj.optJSONArray(textArrayKey));
                                }
                                if (!jsonObj.isNull(picArrayKey)) {
                                    ext.put(picArrayKey, jsonObj.optJSONArray(picArrayKey));
                                }
                                int animationTimes = jsonObj.optInt("animationTimes");
                                // animationTimes below 1, including a missing value, plays the
                                // animation once.
                                int times = animationTimes < 1 ? 1 : animationTimes;
                                String playTemplate = (String) ext.get("playTemplate");
                                // Animations flagged for face detection are not loaded here.
                                if (!TextUtils.isEmpty(filePath) && faceDetection == 0) {
                                    int fromUid = jsonObj.optInt("fromUid");
                                    int uid = jsonObj.optInt("uid");
                                    int triggeredUid = jsonObj.optInt("triggeredUid");
                                    int selfUid;
                                    if (activity.user != null) {
                                        selfUid = activity.user.getUid();
                                    } else {
                                        selfUid = AppPrefs.loadCurrentUser(activity).getUid();
                                    }
                                    // Targets the current user when they sent or received the
                                    // gift. With self uid 5, fromUid 9 and uid 5, the target is 5;
                                    // if neither matches, triggeredUid is used.
                                    int targetUid = fromUid == selfUid ? fromUid : uid == selfUid ? uid : triggeredUid;
                                    activity.loadAnimation(roomId, targetUid, "gift", filePath, times, ext, playTemplate);
                                }
                            } else if ("PublicMessage".equals(regionKey) && roomId == activity.getRoomId()) {
                                if (talkManager != null) {
                                    String newBg = jsonObj.optString("newBg");
                                    if (!TextUtils.isEmpty(newBg)) {
                                        newBg = Utils.getImageUrl(newBg);
                                    }
                                    // noBg 1 drops the message background, and newLine defaults to
                                    // false.
                                    boolean noBg = jsonObj.optInt("noBg") == 1;
                                    boolean newLineFlag = jsonObj.optBoolean("newLine", false);
                                    talkManager.addMessage(newLineFlag, msgList, newBg, noBg, type, null);
                                }
                            } else if ("FlyingMessage".equals(regionKey)) {
                                String flyBg = jsonObj.optString("flyBg");
                                // weight defaults to flyMessageDefaultLevel when absent.
                                int flyLevel = jsonObj.optInt("weight", flyMessageDefaultLevel);
                                long currentTime = System.currentTimeMillis();
                                alsaVanManager.addScreenMessage(msgList, flyBg, currentTime, flyLevel);
                            } else if ("FlyingSuperMessage".equals(regionKey)) {
                                String style = jsonObj.optString("flyStyle");
                                String fromAvatar = jsonObj.optString("avatar");
                                Object templates = result.get("templates");
                                String refer = jsonObj.optString("refer");
                                alsaVanManager.addOverlayMessage(msgList, style, refer, fromAvatar, templates);
                            } else if ("FlipIn".equals(regionKey) && flipInEnabled) {
                                // The last Text fragment becomes the text and the last Image
                                // fragment the icon.
                                Iterator<ResolvedMessage.Fragment> iterator = msgList.iterator();
                                String flipImage = null;
                                String value = null;
                                while (iterator.hasNext()) {
                                    ResolvedMessage.Fragment fragment = iterator.next();
                                    String fragmentKey = fragment.getType().name();
                                    if (FragmentType.Text.name().equals(fragmentKey)) {
                                        value = (String) fragment.getValue();
                                        continue;
                                    }
                                    if (FragmentType.Image.name().equals(fragmentKey)) {
                                        flipImage = (String) fragment.getValue();
                                    }
                                }
                                CatchGiftData giftInfo = new CatchGiftData();
                                giftInfo.giftIcon = flipImage;
                                giftInfo.text = value;
                                giftInfo.subcategory = jsonObj.optInt("subcategory");
                                giftInfo.toName = jsonObj.optString("toNickname");
                                giftInfo.fromUid = jsonObj.optInt("uid");
                                giftInfo.toUid = jsonObj.optInt("toUid");
                                giftInfo.giftId = jsonObj.optInt("giftId");
                                giftInfo.giftName = jsonObj.optString("giftName");
                                giftInfo.giftCount = jsonObj.optInt("realnum");
                                // Avatar and nickname fall back to the from_ keys when empty.
                                giftInfo.avatar = optStringFallback(jsonObj, "avatar", "from_avatar");
                                giftInfo.nickname = optStringFallback(jsonObj, "nickname", "from_nickname");
                                giftInfo.flipInType = jsonObj.optInt("flipInType");
                                // duration defaults to 3 when absent.
                                giftInfo.duration = jsonObj.optInt("duration", 3);
                                giftInfo.newFlipInBg = jsonObj.optString("newFlipInBg");
                                giftInfo.petName = jsonObj.optString("petName");
                                JSONArray luckyRewards = jsonObj.optJSONArray("luckyGiftRewards");
                                if (luckyRewards != null) {
                                    giftInfo.luckyGiftReward = LuckyGiftTimes.from(luckyRewards);
                                }
                                // Only flipInType 1 reaches the danmaku; other types are built and
                                // then dropped.
                                if (giftInfo.flipInType == 1) {
                                    addFlipInGift(giftInfo);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Casts the packet to a Smack Message, strips the CDATA markers, and ignores packets until
         * roomBaseInfo exists. Handlers mostly read optional fields, so missing keys become 0 or
         * empty; any exception lands in the outer catch and drops the rest of that packet.
         */
        @Override
        public void run() {
            try {
                String msgBody = ((org.jivesoftware.smack.packet.Message) packet).getBody();
                if (!TextUtils.isEmpty(msgBody) && activity.roomBaseInfo != null) {
                    String msg = msgBody.replaceAll("<!\\[CDATA\\[", "").replaceAll("\\]\\]>", "");
                    JSONObject jsonObj = new JSONObject(msg);
                    int msgType = jsonObj.optInt("type");
                    int roomId = jsonObj.optInt("roomid");
                    // types 222 and 236 are accepted from any room
                    if (msgType != 222 && msgType != 236 && roomId != activity.getRoomId()) {
                        return;
                    }
                    Logger2.info("Packet", "Packet:" + msg + "type:" + msgType);
                    dispatchTemplates(roomId, jsonObj, msg);
                    switch (msgType) {
                        case 103:
                            // 103 removes and 104 adds an audience entry built from the packet.
                            audiencePanel.removeAudience(jsonObj);
                            break;
                        case 104:
                            audiencePanel.addAudienceFromJson(jsonObj);
                            break;
                        case 105:
                            jsonObj.optInt("flowerTotalNum");
                            break;
                        case 107:
                        case 208:
                            // isAppShow 2 leaves the member count unchanged; subtype 41 also sets
                            // the level.
                            if (jsonObj.optInt("isAppShow") != 2) {
                                String memberNum = jsonObj.optString("vnum_plus_guest");
                                if (!TextUtils.isEmpty(memberNum)) {
                                    activity.roomBaseInfo.setMember_num(memberNum);
                                    setAudienceCount(memberNum);
                                }
                            }
                            if (jsonObj.optInt("subtype") == 41) {
                                int level = jsonObj.optInt("level");
                                setLevel(level);
                            }
                            break;
                        case 114: {
                            String dataJson = jsonObj.optString("dataJson");
                            // dataJson is nested JSON text, and only a non-empty taskUrl is
                            // opened.
                            JSONObject newData = new JSONObject(dataJson);
                            if (!TextUtils.isEmpty(newData.optString("taskUrl"))) {
                                activity.openUrl(newData.optString("taskUrl"));
                            }
                            break;
                        }
                        case 121: {
                            String subType = jsonObj.optString("subType");
                            String subPosterUrl = jsonObj.optString("subposterurl");
                            String posterData = jsonObj.optString("data");
                            // halfView sends the data to the half-screen web view, popView
                            // refreshes the notice dialog's web view, and any other subType
                            // updates the game poster when a URL is present.
                            if (!TextUtils.isEmpty(subType) && "halfView".equals(subType)) {
                                activity.callWebFunction(subPosterUrl, posterData);
                                break;
                            }
                            if (!TextUtils.isEmpty(subType) && "popView".equals(subType)) {
                                H5NotificationDialog.getInstance().refreshHalfWebview(subPosterUrl, posterData);
                                break;
                            }
                            if (!TextUtils.isEmpty(subPosterUrl)) {
                                posterManager.updateGamePoster(subPosterUrl, posterData);
                            }
                            break;
                        }
                        case 201:
                        case 221: {
                            int liveStatus = jsonObj.optInt("liveStatus");
                            // liveStatus 1 or 3 resets the total to zero; 3 with this user's own
                            // uid ends the stream without confirmation.
                            if (liveStatus == 1 || liveStatus == 3) {
                                totalValueText.setText(formatTotalValue(0));
                            }
                            if (liveStatus == 3 && user.getUid() == jsonObj.optInt("uid")) {
                                confirmStopLive(false);
                            }
                            break;
                        }
                        case 202: {
                            // totalCount is applied only when present and not null.
                            if (!jsonObj.isNull("totalCount")) {
                                setAudienceCount("" + jsonObj.optInt("totalCount"));
                            }
                            JSONObject anchorPower = jsonObj.optJSONObject("anchorPower");
                            if (anchorPower != null) {
                                streakBadge.setPkGrade(anchorPower.optInt("pkGrade"), anchorPower.optInt("pkPower"));
                                streakBadge.setStreak(anchorPower.optInt("winTimes"));
                            }
                            break;
                        }
                        case 209:
                            // The total updates only for gifts sent to the current anchor.
                            if (activity.anchor != null && activity.anchor.getAnchor_uid() == jsonObj.optInt("toUid")) {
                                totalValueText.setText(formatTotalValue(jsonObj.optInt("totalValue")));
                            }
                            // A face prop is applied only when the gift's target is both the
                            // anchor and this user and giftType or gift_type is 7; the animation
                            // URL is looked up from config by giftId and templateId.
                            if (activity.anchor != null && user != null
                                    && jsonObj.optInt("toUid") == activity.anchor.getAnchor_uid()
                                    && jsonObj.optInt("toUid") == user.getUid()
                                    && (jsonObj.optInt("giftType") == 7 || jsonObj.optInt("gift_type") == 7)) {
                                String aniUrl = (String) AppConfig.fetchResource(
                                        "{\"res\":\"giftTemplateAnimations\", \"cons\":{\"giftId\":\""
                                                + jsonObj.optInt("giftId") + "\",\"templateId\":\""
                                                + jsonObj.optInt("templateId") + "\"},\"property\":\"animUrl\"}");
                                int animationTimes = jsonObj.optInt("animationTimes");
                                // faceUnitType defaults to 1 when the key is absent.
                                int faceUnitType = jsonObj.has("faceUnitType") ? jsonObj.optInt("faceUnitType") : 1;
                                String punishEffects = jsonObj.optString("ar_punish_effects");
                                boolean pkFailed;
                                // ar_punish_effects 1 posts the PK-failed state and flags the
                                // prop.
                                if (!TextUtils.isEmpty(punishEffects) && punishEffects.equals("1")) {
                                    EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.IS_PK_FAILED_STATE, new Object[]{Boolean.TRUE}));
                                    pkFailed = true;
                                } else {
                                    pkFailed = false;
                                }
                                if (!TextUtils.isEmpty(aniUrl)) {
                                    propQueue.applyFaceUnityProp(aniUrl, faceUnitType, 1, animationTimes, pkFailed);
                                }
                            }
                            break;
                        case 219:
                            if (jsonObj.optInt("subtype") == 2 && activity != null && !activity.isFinishing()
                                    && activity instanceof PushStreamActivity) {
                                ((PushStreamActivity) activity).webHelper.hidePopupAndBottom();
                            }
                            break;
                        case 220: {
                            String memberNum = jsonObj.optString("vnum_plus_guest");
                            if (!TextUtils.isEmpty(memberNum)) {
                                activity.roomBaseInfo.setMember_num(memberNum);
                                setAudienceCount(memberNum);
                            }
                            JSONObject anchorPower = jsonObj.optJSONObject("anchorPower");
                            if (anchorPower != null) {
                                streakBadge.setPkGrade(anchorPower.optInt("pkGrade"), anchorPower.optInt("pkPower"));
                                streakBadge.setStreak(anchorPower.optInt("winTimes"));
                            }
                            break;
                        }
                        case 222: {
                            // richTextV2 is used when present, otherwise richtext. Both hold
                            // Base64 JSON whose text and style fields are shown, decoded to a
                            // String in the platform default charset.
                            byte[] richBytes = Base64.decode(!TextUtils.isEmpty(jsonObj.optString("richTextV2"))
                                    ? jsonObj.optString("richTextV2") : jsonObj.optString("richtext"), Base64.DEFAULT);
                            String richJson = new String(richBytes);
                            JSONObject richTextHolder = new JSONObject(richJson);
                            showGlobalHtml(richTextHolder.optString("text"), null, richTextHolder.optString("style"),
                                    jsonObj.optString("trackType"), jsonObj.optString("trackJson"));
                            break;
                        }
                        case 223: {
                            int subtype = jsonObj.optInt("subtype");
                            String richText = jsonObj.optString("richtext");
                            // Subtype 1 can set the level for event type 11. Subtypes 2 and 3
                            // refresh the VIP dialog, and 5 shows a Base64 JSON broadcast in the
                            // right banner. Subtypes 6 and 8 call activity actions; 8 passes the
                            // configured message length limit for a positive level and 40
                            // otherwise.
                            if (subtype == 1) {
                                int eventType = jsonObj.optInt("event_type");
                                int newLevel = jsonObj.optInt("newlevel");
                                if (eventType == 11 && newLevel != 0) {
                                    setLevel(newLevel);
                                }
                                JSONArray templates = jsonObj.optJSONArray("templates");
                                if (templates != null) {
                                    for (int i = 0; i < templates.length(); i++) {
                                        if (((String) templates.get(i)).equals("ContributeRankUpdateMessage")
                                                && jsonObj.optInt("periodType") == 1 && jsonObj.optInt("rank") == 1) {
                                            TextUtils.isEmpty(jsonObj.optString("avatar"));
                                        }
                                    }
                                }
                            } else if (subtype == 2 || subtype == 3) {
                                vipMenuController.refreshDialog();
                            } else if (subtype == 5) {
                                byte[] broadcastBytes = Base64.decode(richText, Base64.DEFAULT);
                                String broadcastJson = new String(broadcastBytes);
                                JSONObject broadcastContent = new JSONObject(broadcastJson);
                                rightBannerLayout.setVisibility(View.VISIBLE);
                                rightBanner.enqueueBroadcast(broadcastContent.optString("text"), broadcastContent.optString("color"), null);
                            } else if (subtype == 6) {
                                activity.startSmallHostGm(56);
                            } else if (subtype == 8) {
                                if (jsonObj.optInt("level") > 0) {
                                    activity.handleRoomAction(AppConfig.getRoomMessageLengthLimit());
                                } else {
                                    activity.handleRoomAction(40);
                                }
                            }
                            break;
                        }
                        case 229: {
                            int subtype = jsonObj.optInt("subtype");
                            int massRoomId = jsonObj.optInt("massRoomId");
                            String massRoomName = jsonObj.optString("massRoomName");
                            String sendMassNickname = jsonObj.optString("sendMassNickname");
                            // Subtypes 1 and 2 show the two center dialog variants for the mass
                            // room.
                            if (subtype == 1) {
                                Utils.showCenterDialog(activity, sendMassNickname, massRoomName, massRoomId);
                                break;
                            }
                            if (subtype == 2) {
                                Utils.showCenterDialogAlt(activity, sendMassNickname, massRoomName, massRoomId);
                            }
                            break;
                        }
                        case 232:
                            // Only stamps aimed at the anchor with a positive id are shown, for
                            // duration seconds.
                            if (jsonObj.optInt("isAnchor") == 1) {
                                int stampId = jsonObj.optInt("toStampId");
                                if (stampId > 0) {
                                    String stampUrl = Utils.getStampImage(stampId);
                                    int duration = jsonObj.optInt("duration");
                                    showStamp(stampUrl, duration * 1000);
                                }
                            }
                            break;
                        case 234:
                            // Product 76051 goes to the bounty panel; any other product shows a PK
                            // gift effect for the current anchor.
                            if (jsonObj.optInt("productId") == 76051) {
                                pkBountyPanel.handleMessage(jsonObj);
                                break;
                            }
                            pkGiftPanel.showGiftEffect(jsonObj, activity.anchor.getAnchor_uid());
                            break;
                        case 239: {
                            String dataJson = jsonObj.optString("dataJson");
                            // dataJson is parsed before the product check, so a type 239 packet
                            // without valid dataJson ends in the outer catch whatever its product.
                            long baseTime = new JSONObject(dataJson).optLong("basetime");
                            if (jsonObj.optInt("productId") != 7612) {
                                break;
                            }
                            int packetRoomId = jsonObj.optInt("roomid");
                            JSONArray packetList = jsonObj.optJSONArray("packetList");
                            if (packetList != null) {
                                for (int i = 0; i < packetList.length(); i++) {
                                    JSONObject packetObject = packetList.optJSONObject(i);
                                    if (packetObject != null) {
                                        String packetAvatar = packetObject.optString("avatar");
                                        String packetNickname = packetObject.optString("nickname");
                                        int packetUid = packetObject.optInt("uid");
                                        int gameId = packetObject.optInt("gameId");
                                        long dateline = packetObject.optLong("dateline");
                                        ShowInfo show = new ShowInfo();
                                        show.setUrl(packetAvatar);
                                        show.setContent(packetNickname);
                                        show.setPrice(gameId);
                                        show.setScore(packetRoomId);
                                        show.setCount(packetUid);
                                        show.setStartTime(dateline);
                                        show.setEndTime(baseTime);
                                        // A dateline after basetime shows a countdown first.
                                        // Example: dateline 1000 with basetime 990 counts down,
                                        // while a dateline of 990 or less adds the packet at once.
                                        if (dateline - baseTime > 0L) {
                                            redPacketController.showCountdown(show);
                                        } else {
                                            redPacketController.addPacket(show);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        case 270:
                        case 273:
                            // 270 and 273 go to the PK scene; 255 posts START_STREAM with false.
                            pkGiftPanel.onSceneMessage(jsonObj);
                            break;
                        case 255:
                            EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.START_STREAM, new Object[]{Boolean.FALSE}));
                            break;
                        case 260: {
                            int subtype = jsonObj.optInt("subtype");
                            if (subtype == 17) {
                                // Single quotes in dataJson are replaced with double quotes before
                                // it is parsed as JSON.
                                String dataJson = jsonObj.optString("dataJson").replace("'", "\"");
                                JSONObject punishData = new JSONObject(dataJson);
                                int punishType = punishData.optInt("punishType");
                                int punishTotalSeconds = punishData.optInt("punishTotalSeconds");
                                // Subtype 17 posts the punishment type and total seconds; subtype
                                // 13 opens a web dialog when a dialogueUrl is present.
                                EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.ANCHOR_VIOLATIONS,
                                        new Object[]{punishType, punishTotalSeconds}));
                                break;
                            }
                            if (subtype == 13) {
                                String dataJson = jsonObj.optString("dataJson").replace("'", "\"");
                                String dialogueUrl = new JSONObject(dataJson).optString("dialogueUrl");
                                if (!TextUtils.isEmpty(dialogueUrl)) {
                                    ((PushStreamActivity) activity).webHelper.showWebDialog(activity, dialogueUrl,
                                            dataJson, activity.getRoomId());
                                }
                            }
                            break;
                        }
                        case 271: {
                            // getInt throws when subtype is absent, which ends in the outer catch.
                            if (jsonObj.getInt("subtype") != 2) {
                                break;
                            }
                            String[] animParts = jsonObj.optString("ar_anim").split("/");
                            // The prop name is the last path segment without .zip, so
                            // a/b/prop1.zip gives prop1.
                            String propName = animParts[animParts.length - 1].replace(".zip", "");
                            EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.ERASE_FACE_UNITY_PROP, new Object[]{propName}));
                            break;
                        }
                        case 280: {
                            int subtype = jsonObj.optInt("subtype");
                            int eventType = jsonObj.optInt("event_type");
                            int newLevel = jsonObj.optInt("newlevel");
                            // The level updates only for subtype 1, event type 11, a nonzero
                            // level, and the anchor's own uid.
                            if (subtype == 1 && eventType == 11 && newLevel != 0
                                    && activity.anchor.getAnchor_uid() == jsonObj.optInt("uid")) {
                                setLevel(newLevel);
                            }
                            break;
                        }
                        case 291:
                            audiencePanel.updateContribution(jsonObj);
                            break;
                        case 299:
                            // The packet is forwarded as text to the game on the GL thread, but
                            // only once the game is ready.
                            if (activity.gameReady) {
                                activity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.appToCocoXmppMessage(jsonObj.toString());
                                    }
                                });
                            }
                            break;
                        case 302:
                            giftPanel.refreshGifts();
                            break;
                        case 331:
                            if (spaceTrackEnabled) {
                                // The raw message text, not the parsed object, is passed to the
                                // alert popup.
                                alertWebPopup.showAlertContent(msg);
                            }
                            break;
                        case 334:
                            posterManager.handlePosterData(jsonObj);
                            break;
                        case 388: {
                            int subtype = jsonObj.optInt("subtype");
                            // Subtype 1 passes the packet to the web layer, and subtype 2 passes
                            // an empty string.
                            if (subtype == 1) {
                                activity.notifyWeb(jsonObj.toString());
                                break;
                            }
                            if (subtype == 2) {
                                activity.notifyWeb("");
                            }
                            break;
                        }
                        case 400: {
                            String phoneNumber = jsonObj.optString("phone_number");
                            int uid = jsonObj.optInt("uid");
                            // A phone binding for this user is set on the user object and saved to
                            // login info.
                            if (!TextUtils.isEmpty(phoneNumber) && user.getUid() == uid) {
                                user.setBindPhone(1);
                                user.setPhone(phoneNumber);
                                AppPrefs.saveLoginInfo(activity, user);
                            }
                            break;
                        }
                        case 401: {
                            int rank = jsonObj.optInt("rank");
                            // The headline rank text is rebuilt from the packet's rank.
                            headlineRankText.setText(RoomInfo.getHeadlineRankShow(rank));
                            break;
                        }
                        case 402:
                            // Subtype 1 resumes the gift panel.
                            if (jsonObj.optInt("subtype") == 1) {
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
