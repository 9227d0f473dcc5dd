/*
 * Hosts the home screen: a four-tab bottom bar (liveshow, board, message, me) that swaps lazily
 * created fragments in one container, a splash ad with a skip countdown, a draggable floating live
 * player and a movable chat-room badge. Startup popups are chained through two flags. Hiding the
 * ad clears adPending and opens the juvenile time-limit dialog. Dismissing that dialog clears
 * popupPending, so showNoticeIfReady may then show an H5 notice. The floating player gets its room
 * from room-exit events and the float-window config request, plays through RtcEngineHolder, and
 * re-fetches the room via requestRoomInfo after a play error. The EventBus subscription and the
 * broadcast receivers set up during onCreate react to account changes, unread counts, IM signature
 * expiry and pushes, and onDestroy releases them.
 */
package com.alsania.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.audio.popup.SobotChatManager;

import com.alsania.show.utils.download.service.DownloadService.ConnectivityReceiver;

import com.airbnb.lottie.LottieAnimationView;
import com.example.view.SJMediaPlayerView;
import com.talrivan.live.R;
import com.alsania.accountswitch.AccountSwitchModel;
import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.FloatWindow;
import com.alsania.domain.StatusRequest;
import com.alsania.domain.SharePoster;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.ShareNewInfoRequest;
import com.alsania.domain.UnreadCountManager;
import com.alsania.h5notice.H5NoticeManager;
import com.alsania.h5notice.H5NotificationDialog;
import com.alsania.h5notice.NewsHandleEvent;
import com.alsania.h5notice.NewsNoticeInfo;
import com.alsania.im.bean.AfterLoginBean;
import com.alsania.im.ui.ChatNewActivity;
import com.alsania.service.UpdateService;
import com.alsania.shortvideo.activity.InteractiveMessageActivity;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.ui.notificationbox.ChatOfficialMsgActivity;
import com.alsania.ui.notificationbox.ChatServiceCenterActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.DragView;
import com.alsania.view.AppUpdateDialog;
import com.alsania.view.UserTaskNotificationManager;
import com.alsania.view.DialogHelper;
import com.alsania.view.ShareWebDialog;
import com.alsania.voicechat.MovableView;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.sobot.chat.conversation.SobotChatActivity;
import com.tencent.bugly.crashreport.CrashReport;

import app.AppConfig;
import app.ImageUtils;

import app.lantavan.LimitSettingFragment;

import app.chatroom.OpenFireConnectInstance;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.voicechat.VoiceChatHelper;

import app.live2.LiveProfileFragment;
import app.live2.MineFragment;

import app.userprofile.UserProfileManager;

import tracking.Section;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;

import org.json.JSONException;
import org.json.JSONObject;

import app.customerservice.CustomerServiceManager;

import app.juvenile.TimeLimitDialogs;

import app.social2.SocialHomeFragment;

import app.event.EventBuilder;
import app.event.ErrorLogger;
import app.event.Tracker;

import util.AppActions;
import com.blankj.utilcode.util.ServiceUtils;
import app.util.AppPrefs;
import app.util.FileDownloader;
import app.util.PhotoFiles;
import app.util.StatusBarUtils;
import app.util.GiftUtils;
import app.util.HashUtils;
import app.util.RtcEngineHolder;
import app.util.AudioFocusManager;
import app.util.WindowUtils;
import app.util.XInstallData;
import app.util.LoginPrefs;
import app.util.SchemeRouter;
import app.util.Logger2;
import app.util.NotificationState;
import app.util.DensityUtils;
import app.util.ViewUtils;

import app.elneza.HomeFragment;
import app.elneza.MessageFriendsFragment;

import app.stats.PageNavigation;
import app.stats.HomeEvents;

import app.im.IMManager;

import app.response.ApiConstants;
import app.response.ApiClient;

import app.localdb.ChatMessageDao;

import app.holder.StringBox;
import app.holder.IntBundle;

import gift.msg.MsgSlot;

import live.room.events.AuthEvent;
import live.room.events.BottomIconEvent;
import live.room.events.DownloadEvent;
import live.room.events.AccountEvent;
import live.room.events.UpdateAppEvent;
import live.room.events.AccountEvent2;
import live.room.events.JsonPayload;
import live.room.events.CustomerServiceEvent;
import live.room.events.ChatUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.chatroom2.AudienceRtcManager;

import task.RequestTask;

import message.MessageEvent3;

import app.player.PlayerCallback;


import stream.StreamType;

import camera.CameraSource;

import app.emoji2.EmojiManager;

import shutdown.AppExit;

import app.audience.HallPlayerManager;

import app.download.PreloadManager;

public class HomeActivity extends BaseActivity {

    /**
     * Tab order matters: onCreate indexes this list with the configured default bottom-navigation
     * index, so 0 gives "liveshow" and 3 gives "me". The same strings are the tags that switchTab
     * switches on and onSaveInstanceState stores.
     */
    private static final List<String> TAB_TAGS = Arrays.asList("liveshow", "board", "message", "me");

    /**
     * Message codes handled by mainHandler: MSG_PLAYER_REFRESH resizes the floating window,
     * MSG_PLAYER_START shows the floating player and MSG_REFRESH_MAIN re-requests room info for a
     * retry.
     */
    private static final int MSG_PLAYER_REFRESH = 1002;
    private static final int MSG_REFRESH_MAIN = 1210;
    private static final int MSG_PLAYER_START = 1220;
    /**
     * Request codes for the task API; they come back as param[0] of refresh() and pick its switch
     * branch.
     */
    private static final int REQUEST_MOBILE_APP_SETTINGS = 10031;
    private static final int REQUEST_CHECK_APP_VERSION_CODE = 10032;
    private static final int REQUEST_FLOAT_WINDOW_CONFIG = 20025;

    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    private SocialHomeFragment liveshowFragment;
    private HomeFragment boardFragment;
    private MessageFriendsFragment messageFragment;
    private MineFragment meFragment;
    private LottieAnimationView liveshowIcon, boardIcon, messageIcon, meIcon;
    private TextView meBadge;
    private TextView messageBadge;
    private View liveshowTab, boardTab, messageTab, meTab;
    private ShareWebDialog homeDialog;
    private ImageView adImage;
    private TextView skipText;
    private RelativeLayout adRootLayout;
    private RelativeLayout adContainer;
    private FrameLayout adFrame;
    /**
     * Seconds left on the splash ad skip label; 3 is only the default, because initAdView replaces
     * it with the "time_count" extra.
     */
    private int skipCount = 3;
    /**
     * Stays true until setAdVisible(false) runs, so showNoticeIfReady holds back notices while a
     * splash ad may still appear.
     */
    private boolean adPending = true;
    /**
     * True while the juvenile time-limit dialog is pending or showing; its dismiss listeners clear
     * it and then retry showNoticeIfReady.
     */
    public boolean popupPending = true;
    /**
     * Player identity passed to every RtcEngineHolder play call, built once in onCreate.
     */
    private String zegoUid;

    private DragView floatingDragView;
    private ImageView volumeIcon;
    private SJMediaPlayerView playerView;
    private RelativeLayout floatingContainer;
    private ImageView floatingCloseIcon;
    private boolean volumeOn = true;
    private int roomId;
    private int liveStatus;
    private String streamId;
    private boolean isLandscape;
    private String streamUrl = null;
    /**
     * Play-error retries made for the current floating stream; scheduleFloatingRetry allows one
     * before stopping the player.
     */
    private int retryCount = 0;

    private MovableView movableView;
    private ImageView movableImage;
    private TextView movableText;
    private LottieAnimationView movableLoading;

    /**
     * Volatile because the worker thread started in onRoomChanged polls it while the main thread's
     * ad countdown clears it.
     */
    private volatile boolean adShowing = false;
    /**
     * Time of the last back press in milliseconds, used for the two-press exit window.
     */
    private long lastBackTime = 0L;
    private boolean initialized = false;
    private boolean layoutReady = false;
    private TextView dialogConfirmButton;
    private UserInfo2 currentAccount;
    private HttpRequestTask roomRequest;
    private LottieAnimationView gameIcon;
    private ConnectivityReceiver networkReceiver;
    private Dialog reachLimitDialog;
    private GameCompetitionReceiver timeTickReceiver;

    /**
     * Runs the skip countdown on the main thread. Message 0 ticks once a second: with skipCount 3
     * the label reads 2, then 1, then 0, and the tick that reaches 0 hides the ad through
     * decreaseSkipCount and stops posting.
     */
    private Handler skipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                skipText.setText("跳过 " + decreaseSkipCount());
                if (skipCount > 0) {
                    skipHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    adShowing = false;
                }
            }
        }
    };

    /**
     * Receives results of tasks queued with it, such as the float-window config. msg.what carries
     * the request code and msg.obj the result map, which refresh() reads as param[0] and param[1].
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (refreshHandler == null) return;
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * Bound to the main looper so the worker thread in onRoomChanged can post MSG_PLAYER_START
     * while every view change stays on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAYER_REFRESH:
                    resizeFloatingWindow(!isLandscape);
                    break;
                case MSG_PLAYER_START:
                    showFloatingPlayer();
                    break;
                case MSG_REFRESH_MAIN:
                    requestRoomInfo();
                    break;
            }
        }
    };

    /**
     * Marks exactly one bottom tab selected and sets the board label: "刷新" while the board tab is
     * selected and bottomMeSelectedFlag is set, "娱乐" in every other case.
     */
    private void selectTab(View tab) {
        liveshowTab.setSelected(false);
        boardTab.setSelected(false);
        messageTab.setSelected(false);
        meTab.setSelected(false);
        tab.setSelected(true);
        TextView boardTabTv = boardTab.findViewById(R.id.live_tab_text);
        if (tab == boardTab && bottomMeSelectedFlag) {
            boardTabTv.setText("刷新");
        } else {
            boardTabTv.setText("娱乐");
        }
    }

    /**
     * Shows at most one H5 notice per call, and only once the update dialog, the splash ad and the
     * juvenile dialog are all out of the way; the callbacks that clear those gates call this
     * again. Synchronized because several callbacks enter it.
     */
    private synchronized void showNoticeIfReady() {
        if (AppUpdateDialog.getInstance().isDialogShowing()
                || adShowing
                || adPending) {
            return;
        }
        if (popupPending) {
            return;
        }
        // The first non-null notice whose location is "hall", "all" or "allpage" is chosen; the
        // rest stay in the list for later calls.
        List<NewsNoticeInfo> noticeList = H5NoticeManager.getNotification();
        if (noticeList != null) {
            Logger2.debug("H5NoticeManager---Home", "" + noticeList.size());
            NewsNoticeInfo newsNoticeInfo = null;
            for (NewsNoticeInfo info : noticeList) {
                if (info == null) continue;
                String locationStr = info.getLocation();
                if (!TextUtils.isEmpty(locationStr) && (locationStr.equals("hall") || locationStr.equals("all") || locationStr.equals("allpage"))) {
                    newsNoticeInfo = info;
                    Logger2.debug("H5NoticeManager", info.toString());
                    break;
                }
            }
            boolean dialogShowing = H5NotificationDialog.getInstance().dialogIsShowing();
            if (newsNoticeInfo != null) {
                String locationStr = newsNoticeInfo.getLocation();
                if (TextUtils.isEmpty(locationStr)) {
                    H5NoticeManager.removeNotice(noticeList, newsNoticeInfo);
                    return;
                }
                // Hall-wide notices show only on the board tab (HomeFragment) while this activity
                // is on top and no notice dialog is open. The notice is removed from the list just
                // before it is shown, so it shows once.
                if (locationStr.equals("hall") || locationStr.equals("all")) {
                    if (currentFragment instanceof HomeFragment && !dialogShowing) {
                        boolean homeActivityShowing = Utils.isTopActivity(HomeActivity.class.getCanonicalName());
                        if (homeActivityShowing) {
                            H5NoticeManager.removeNotice(noticeList, newsNoticeInfo);
                            H5NoticeManager.showH5Notice(this, newsNoticeInfo);
                        }
                    }
                } else if (locationStr.equals("allpage")) {
                    // Page-wide notices go to whatever activity is on top, still one dialog at a
                    // time.
                    if (dialogShowing) return;
                    boolean hasTopActivity = BaseActivity.isHomeActivityRunning();
                    if (hasTopActivity) {
                        H5NoticeManager.removeNotice(noticeList, newsNoticeInfo);
                        H5NoticeManager.showH5Notice(BaseActivity.getTopActivity(), newsNoticeInfo);
                    }
                }
            }
        }
    }

    /**
     * Stops and rewinds every tab icon, then plays only the selected one. Unselected icons are
     * clamped to frames 0–1 so they rest on their idle frame. The selected icon plays 1–21, except
     * the board icon, which plays 26–38 while bottomMeSelectedFlag is set.
     */
    private void resetTabAnimations(LottieAnimationView selectedIcon) {
        liveshowIcon.cancelAnimation();
        liveshowIcon.setProgress(0);
        boardIcon.cancelAnimation();
        boardIcon.setProgress(0);
        messageIcon.cancelAnimation();
        messageIcon.setProgress(0);
        meIcon.cancelAnimation();
        meIcon.setProgress(0);
        if (selectedIcon != liveshowIcon) liveshowIcon.setMinAndMaxFrame(0, 1);
        else liveshowIcon.setMinAndMaxFrame(1, 21);
        if (selectedIcon != boardIcon) boardIcon.setMinAndMaxFrame(0, 1);
        else {
            if (bottomMeSelectedFlag) {
                boardIcon.setMinAndMaxFrame(26, 38);
            } else {
                boardIcon.setMinAndMaxFrame(1, 21);
            }

        }
        if (selectedIcon != messageIcon) messageIcon.setMinAndMaxFrame(0, 1);
        else messageIcon.setMinAndMaxFrame(1, 21);
        if (selectedIcon != meIcon) meIcon.setMinAndMaxFrame(0, 1);
        else meIcon.setMinAndMaxFrame(1, 21);
        selectedIcon.playAnimation();
    }

    /**
     * Shows the in-app chat banner; tapping it runs onMessageClick.
     */
    private void showNotificationBanner(final String openfireId) {
        NotificationState.show(openfireId, (View view) -> {
            onMessageClick(view);
        });
    }

    /**
     * Shows the banner with the unread customer-service text from UnreadCountManager; tapping it
     * opens the service center through onPrivateMsgClick.
     */
    private void showUnreadNotification() {
        NotificationState.show(UnreadCountManager.getInstance().getUnreadText(this, true), (View view) -> {
            onPrivateMsgClick(view);
        });
    }

    private void onGameIconClick(View view) {
        HtmlDisplaySingleTopActivity.start2(this, AppConfig.getGameCompetitionH5Url());
    }

    /**
     * Posted from init so the movable view aligns to the screen end after its first layout pass,
     * when its size is known.
     */
    private void onMovableReady() {
        movableView.alignToEnd();
    }

    /**
     * Closing the movable badge tears down the chat-room connection and the audience live show
     * before hiding the badge.
     */
    private void onMovableCloseClick(View view) {
        OpenFireConnectInstance.INSTANCE.closeConnection(null);
        AudienceRtcManager.INSTANCE.finishLiveShow();
        hideMovableView();
    }

    private void onMovableOpenClick(View view) {
        OpenFireConnectInstance.INSTANCE.openRoom(this);
    }

    /**
     * Hands the pending push (ShowSelfApp.lastPushExt) to VoiceChatHelper after IM login.
     */
    private void dispatchLaunch() {
        VoiceChatHelper.dispatchPendingMessage(this, ShowSelfApp.lastPushExt);
    }

    /**
     * Passed to IMManager.login2 as the login callback; it waits 500 ms on boardTab's queue before
     * handing over the pending push.
     */
    private kotlin.Unit scheduleDispatch() {
        boardTab.postDelayed(this::dispatchLaunch, 500);
        return null;
    }

    /**
     * Asks the server whether to show the guide-room popup; PopGuideObserver opens the web dialog
     * when the reply says so. switchTab schedules this three seconds after the board tab is
     * entered.
     */
    private void requestPopGuide() {
        RequestManager.sendJavaGetRequest("v2/homepage/social/pop/guide/room", Collections.emptyMap(), this)
                .subscribe(new PopGuideObserver(this));
    }

    /**
     * Dismiss listener of the juvenile dialog shown from onNewIntent. When no guide-room query is
     * needed and ShowSelfApp.guideRoomId is non-zero, the user goes straight into that room and no
     * notice is tried. Otherwise the notice gate is retried.
     */
    private void onNewIntentDialogDismiss(DialogInterface dialog) {
        popupPending = false;
        if (!ShowSelfApp.needQueryGuideRoomPop) {
            int autoRoomId = ShowSelfApp.guideRoomId;
            if (autoRoomId != 0) {
                RoomEnterHelper.enterRoomWithRoute(this, autoRoomId, RoomEnterHelper.EnterSource.UNKNOWN.getCode());
                return;
            }
        }
        showNoticeIfReady();
    }

    private void dismissReachLimitDialog(View view) {
        reachLimitDialog.dismiss();
    }

    /**
     * Opens the limit settings sheet on the activity that owns the dialog, which
     * onReachConsumeLimit has already checked is a FragmentActivity, and closes the dialog.
     */
    private void openLimitSettings(Activity activity, View view) {
        new LimitSettingFragment().showFragment(((FragmentActivity) activity).getSupportFragmentManager());
        reachLimitDialog.dismiss();
    }

    /**
     * Callback of the update dialog: only a confirmed choice starts UpdateService with the app
     * name and download URL, followed by a toast.
     */
    private void downloadUpdate(String url, boolean confirmed) {
        if (confirmed) {
            Intent intent = new Intent(this, UpdateService.class);
            intent.putExtra("Key_App_Name", getString(R.string.app_name));
            intent.putExtra("Key_Down_Url", url);
            startService(intent);
            Utils.showToastById(R.string.start_download);
        }
    }

    /**
     * Opens the chat entry on whichever activity is on top. Nothing opens when this activity
     * itself is on top, but the click is still tracked with the current user's uid.
     */
    private void onMessageClick(View view) {
        if (Utils.isRapidClick()) {
            return;
        }
        NotificationState.dismiss();
        Activity topActivity = BaseActivity.getTopActivity();
        // A push-stream host that is in its room shows its own menu. Otherwise ChatMenuActivity
        // is launched.
        if (!(topActivity instanceof HomeActivity)) {
            if (topActivity instanceof PullStreamActivity) {
                PullStreamActivity pullActivity = (PullStreamActivity) topActivity;
                pullActivity.showChatMenu();
                pullActivity.showChatMenu();
            } else if (topActivity instanceof PushStreamActivity) {
                PushStreamActivity pushActivity = (PushStreamActivity) topActivity;
                if (pushActivity.inRoom) {
                    pushActivity.showChatMenu();
                } else {
                    startActivity(new Intent(topActivity, ChatMenuActivity.class));
                }
            } else {
                startActivity(new Intent(topActivity, ChatMenuActivity.class));
            }
        }
        Tracker.track(EventBuilder.create().withCategory(Section.News).withPage(PageName.PrivateChat)
                .withAction(ClickElement.UserProfile).withType(EventAction.Click).putParam("uid", currentAccount.getUid()).build());
    }

    /**
     * Opens the customer-service center on the top activity for the current user's show id, after
     * dismissing the banner.
     */
    private void onPrivateMsgClick(View view) {
        if (Utils.isRapidClick()) {
            return;
        }
        NotificationState.dismiss();
        Activity topActivity = BaseActivity.getTopActivity();
        CustomerServiceManager.getInstance().openServiceCenter(topActivity, 1, AppPrefs.getCurrentUser().getShowId());
        Tracker.track(EventBuilder.create().withCategory(Section.News).withPage(PageName.PrivateChat)
                .withAction(ClickElement.UserProfile).withType(EventAction.Click).putParam("uid", currentAccount.getUid()).build());
    }

    /**
     * Dismiss listener of the juvenile dialog shown when the splash ad closes: it clears
     * popupPending, the last startup gate, and retries the notice.
     */
    private void onReachLimitDismiss(DialogInterface dialog) {
        popupPending = false;
        showNoticeIfReady();
    }

    /**
     * User-started close: passing true also posts FLOATING_PLAYER_CLOSED, which the automatic stop
     * paths do not post.
     */
    private void closeFloatingPlayer() {
        stopFloatingPlayer(true);
    }

    /**
     * Customer-service broadcasts get the unread-count banner; the other push actions get the chat
     * banner.
     */
    private void handlePushMessage(String openfireId, Intent intent) {
        if ("com.haixiu.receive_sobot_msg".equals(intent.getAction()))
            showUnreadNotification();
        else
            showNotificationBanner(openfireId);
    }

    public String getOpenfireUid() {
        return "";

    }

    /**
     * A first press, or any press more than two seconds after the last one, only shows the exit
     * hint. A second press within two seconds, for example at 1.5 s, sends the user to the
     * launcher, runs AppExit.onExit and calls exitApp half a second later.
     */
    private void handleBackPress() {
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            Utils.showToastDefault(getString(R.string.exit_prompt));
            lastBackTime = System.currentTimeMillis();
        } else {
            Utils.cancelBottomToast();
            try {
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppExit.onExit();
            liveshowTab.postDelayed(() -> exitApp(), 500);
        }
    }

    /**
     * Restarts the preload DownloadService. A running download is stopped first. The service then
     * starts again only for logged-in users with preloading enabled and enough free storage.
     * onNewIntent calls this again.
     */
    private void initServices() {
        if (ShowSelfApp.getInstance2().isDownloading()) {
            stopService(new Intent(this, DownloadService.class));
        }
        if (!LoginPrefs.isVisitorLogin() && AppConfig.isPreLoadEnabled() && !PreloadManager.checkStorageLow()) {
            Utils.startServiceSafely(this, new Intent(this, DownloadService.class));
        }
    }

    /**
     * Re-fetches the room for the floating player; for room 42 the path is
     * "v2/yrooms/42/initialRooms?showType=2" before lookupValue resolves it. The task is kept in
     * roomRequest so onDestroy and room events can cancel it, and the reply goes to
     * onRoomInfoResult.
     */
    public void requestRoomInfo() {
        RequestParams2 requestParams = new RequestParams2();
        ResponseParser dataParser = new ResponseParser(1);
        String url = HttpRequestTask.lookupValue(String.format("v2/yrooms/%d/initialRooms?showType=%d",
                Integer.valueOf(roomId), Integer.valueOf(2)), 1);
        roomRequest = new HttpRequestTask(url, requestParams, dataParser, this);
        roomRequest.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object responseResult) {
                onRoomInfoResult(responseResult);
            }
        });
    }

    /**
     * Sizes the floating player at 113×201 dp for portrait video and 170×151 dp for landscape. It
     * keeps the drag view's saved margins but pulls the window back on screen when it would
     * overflow.
     */
    private void resizeFloatingWindow(boolean portrait) {
        if (portrait) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatingDragView.getLayoutParams();
            int width = DensityUtils.dp(113.0F);
            int height = DensityUtils.dp(201.0F);
            // If the window would run past the bottom, its top moves up to screen height minus
            // window height. Example: screen 2000 px, height 603 px, saved top 1600: 2000 − 1600 =
            // 400 < 603, so the top becomes 1397.
            int topMargin = Utils.getScreenHeight() - floatingDragView.getFloatingTopMargin() < DensityUtils.dp(201.0F)
                    ? Utils.getScreenHeight() - DensityUtils.dp(201.0F)
                    : floatingDragView.getFloatingTopMargin();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.setMargins(floatingDragView.getFloatingLeftMargin(), topMargin, 0, 0);
            floatingDragView.setLayoutParams(layoutParams);
        } else {
            // Same clamp on the horizontal axis, against the 170 dp landscape width.
            int leftMargin = Utils.getScreenWidth() - floatingDragView.getFloatingLeftMargin() < DensityUtils.dp(170.0F)
                    ? Utils.getScreenWidth() - DensityUtils.dp(170.0F)
                    : floatingDragView.getFloatingLeftMargin();
            // When the drag view reports a left margin of -1, the window gets a 60 dp bottom
            // margin instead of 0.
            int bottomMargin = floatingDragView.getFloatingLeftMargin() == -1 ? DensityUtils.dp(60.0F) : 0;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatingDragView.getLayoutParams();
            int width = DensityUtils.dp(170.0F);
            int height = DensityUtils.dp(151.0F);
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.setMargins(leftMargin, floatingDragView.getFloatingTopMargin(), 0, bottomMargin);
            floatingDragView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Handles requestRoomInfo's reply, clearing roomRequest first so later cancels skip a finished
     * task. With status 0 and live status 1, a non-empty media URL is played, the retry count is
     * reset and a resize follows 50 ms later. A room that is no longer live stops the player.
     * Other replies leave the player as it is.
     */
    public void onRoomInfoResult(Object result) {
        roomRequest = null;
        if (result instanceof JSONObject) {
            JSONObject jResult = (JSONObject) result;
            if (jResult.optInt("statuscode") == 0) {
                JSONObject jData = jResult.optJSONObject("data");
                RoomInfo roomInfo = RoomInfo.jsonToBean(jData.toString());
                String rtmp = roomInfo.getMedia_url_app();
                liveStatus = roomInfo.getLive_status();
                if (liveStatus == 1) {
                    if (!TextUtils.isEmpty(rtmp)) {
                        retryCount = 0;
                        RtcEngineHolder.getEngine().play(streamId, zegoUid, rtmp, volumeOn, playerView);
                        mainHandler.sendEmptyMessageDelayed(MSG_PLAYER_REFRESH, 50);
                    }
                } else {
                    stopFloatingPlayer(false);
                    retryCount = 0;
                }
            }
        }
    }

    /**
     * Routes a PUSH_PROTOCOL extra, when present, through SchemeRouter with the push-notification
     * enter source; parse or dispatch errors are only printed.
     */
    private void handlePushProtocol(Intent intent) {
        String push_protocol = intent.getStringExtra("PUSH_PROTOCOL");
        if (!TextUtils.isEmpty(push_protocol)) {
            try {
                SchemeRouter.dispatchIntent(this, SchemeRouter.parseSchemeUri(push_protocol, this, RoomEnterHelper.EnterSource.PUSH_NOTIFICATION));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds the splash ad views; the ad is set up here only when the login advert config is not 1.
     */
    private void initViews() {
        adImage = (ImageView) findViewById(R.id.home_ad_img);
        skipText = (TextView) findViewById(R.id.skip_text);
        adRootLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        adContainer = (RelativeLayout) findViewById(R.id.ad_root_layout);
        adFrame = (FrameLayout) findViewById(R.id.ad_frame_layout);
        if (!isLoginAdEnabled()) {
            initAdView();
        }
    }

    private boolean isLoginAdEnabled() {
        return AppConfig.getIntConfig("user.login.advert.enabled") == 1;
    }

    /**
     * Downloads the SDK certificate from the configured URL and, once saved, hands the file path
     * and the configured file name to CameraSource.
     */
    private void initSdkCertificate() {
        String certUrl = AppConfig.getStringConfig("dy.sdk.cert");
        String certFileName = AppConfig.getStringConfig("dy.sdk.cert.file.name");
        FileDownloader.DownloadListener2 listener = new FileDownloader.DownloadListener2() {
            @Override
            public void onDownloaded(String filePath) {
                CameraSource.getInstance().saveFile(filePath, certFileName);
            }

            @Override
            public void onProgress(int progress, int total) {

            }
        };
        new FileDownloader(certUrl, ".licbag", listener).start();
    }

    /**
     * Wires the floating player's controls. Tapping the window stops its stream and enters that
     * room with the floating-player enter source.
     */
    private void initListeners() {
        floatingDragView.setOnDragViewClickListener(new DragView.OnDragViewClickListener() {
            @Override
            public void onDragViewClick(View view) {
                RtcEngineHolder.getEngine().stopStream(streamId);
                RoomEnterHelper.enterRoomWithRoute(HomeActivity.this, roomId, RoomEnterHelper.EnterSource.HOME_FLOATING_PLAYER.getCode());
            }
        });
        floatingCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While AppPrefs.isFloatingOpen() is true, the flag is reset with
                // setFloatingClose(false) and a non-cancelable dialog appears; its confirm button
                // closes the player. Otherwise the player closes at once.
                boolean isShowFloatWin = AppPrefs.isFloatingOpen();
                if (isShowFloatWin) {
                    AppPrefs.setFloatingClose(false);
                    final DialogHelper dialogHelper = new DialogHelper();
                    View dialogView = View.inflate(HomeActivity.this, R.layout.dialog_float_window_close, null);
                    dialogConfirmButton = dialogView.findViewById(R.id.btn_comfirm);
                    dialogConfirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogHelper.dismissDialog();
                            closeFloatingPlayer();
                        }
                    });
                    dialogHelper.setCancelable2(false);
                    dialogHelper.createAndShowDialog(HomeActivity.this, dialogView, 1.0f, Gravity.CENTER, DensityUtils.dp(282.0f), DensityUtils.dp(159.0f), 0, R.style.dialog_style);
                } else {
                    closeFloatingPlayer();
                }
            }
        });
        // Volume starts on each time the listeners are wired. The toggle flips volumeOn, swaps the
        // icon, pauses or resumes engine audio and tells AudioFocusManager whether playback is
        // paused.
        volumeOn = true;
        volumeIcon.setImageResource(R.drawable.ic_volume_on);
        volumeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (volumeOn) {
                    volumeOn = false;
                    volumeIcon.setImageResource(R.drawable.ic_volume_off);
                    setPlayerMute(volumeOn);
                } else {
                    volumeOn = true;
                    volumeIcon.setImageResource(R.drawable.ic_volume_on);
                    setPlayerMute(volumeOn);
                }
                AudioFocusManager.getInstance().setPaused(!volumeOn);
            }
        });
    }

    private void setupPlaceholder() {
    }

    /**
     * Installs the player callback and starts playing the stored stream. streamUrl is consumed and
     * cleared here, so a retry goes through requestRoomInfo for a fresh URL. A resize follows 50
     * ms later, and a muted start also marks audio focus as paused.
     */
    private void initPlayer() {
        Log.e("HomeActivity", "initPlayer: mStreamId = " + streamId + ", url = " + streamUrl + ", zegoUid = " + zegoUid);
        RtcEngineHolder.getEngine().setCallback(new PlayerCallback() {
            @Override
            public void onStreamStarted(String streamId) {

            }

            @Override
            public void onError(String streamId, int errorCode) {

            }

            // Every state update re-applies the mute setting. A non-zero error while the room is
            // live shows the window and its container and schedules a retry; a zero code hides the
            // container.
            @Override
            public void onPlayStateUpdate(String reason, int errorCode) {
                setPlayerMute(volumeOn);
                if (errorCode != 0) {
                    if (liveStatus == 1) {
                        floatingDragView.setVisibility(View.VISIBLE);
                        volumeIcon.setVisibility(View.VISIBLE);
                        floatingContainer.setVisibility(View.VISIBLE);
                        scheduleFloatingRetry();
                    }
                } else {
                    floatingContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStopped() {

            }

            // Picks the window shape from the video's own size: 720×1280 is portrait, 1280×720 is
            // landscape.
            @Override
            public void onVideoSizeChangedTo(String streamId, int width, int height) {
                boolean isPortrait = width < height;
                resizeFloatingWindow(isPortrait);
            }

            @Override
            public String getStreamPrefix(StreamType streamType) {
                return null;
            }

            // showFloatingPlayer made the window and volume icon invisible; they appear only once
            // the first frame renders.
            @Override
            public void onRenderRemoteVideoFirstFrame(String streamId) {
                floatingDragView.setVisibility(View.VISIBLE);
                volumeIcon.setVisibility(View.VISIBLE);
            }
        });
        RtcEngineHolder.getEngine().play(streamId, zegoUid, streamUrl, volumeOn, playerView);
        streamUrl = null;
        mainHandler.sendEmptyMessageDelayed(MSG_PLAYER_REFRESH, 50);
        if(!volumeOn){
            AudioFocusManager.getInstance().setPaused(!volumeOn);
        }
    }

    /**
     * 设置是否需要静音
     *
     * @param volumeStatus
     */
    private void setPlayerMute(boolean volumeStatus) {
        // true means sound on and resumes engine audio; false pauses it.
        if (volumeStatus) {
            RtcEngineHolder.getEngine().resumeAudio();
        } else {
            RtcEngineHolder.getEngine().pauseAudio();
        }
    }

    private void initEmpty() {
    }

    /**
     * Reloads the current user and tags crash reports with its show id.
     */
    private void refreshUserId() {
        currentAccount = AppPrefs.loadCurrentUser(this);
        CrashReport.setUserId("" + currentAccount.getShowId());
    }

    /**
     * Listens for the chat and customer-service push actions; onDestroy unregisters the receiver.
     */
    private void initPushReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(AppActions.ACTION_RECEIVE_OPENFIRE);
        filter.addAction("com.haixiu.receive_openfiremsg");
        filter.addAction("com.haixiu.receive_sobot_msg");

        registerReceiver(homeReceiver, filter);
    }

    /**
     * Turns push broadcasts into banners. A customer-service push needs non-empty unread text, a
     * chat push needs a non-empty openfire uid, and a "type" extra of 4 is dropped.
     */
    private BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppActions.ACTION_RECEIVE_OPENFIRE.equals(intent.getAction())
                    || "com.haixiu.receive_openfiremsg".equals(intent.getAction())
                    || "com.haixiu.receive_sobot_msg".equals(intent.getAction())) {
                String openfireUid = getOpenfireUid();
                String text = UnreadCountManager.getInstance().getUnreadText(HomeActivity.this, true);
                if (("com.haixiu.receive_sobot_msg"
                        .equals(intent.getAction()) && !TextUtils.isEmpty(text))
                        || ("com.haixiu.receive_openfiremsg"
                        .equals(intent.getAction()) && !TextUtils.isEmpty(openfireUid))) {
                    final int pushType = intent.getIntExtra("type", 0);
                    if (pushType == 4)
                        return;
                    dispatchPushMessage(openfireUid, intent);
                }

            }
        }
    };

    /**
     * 分发push消息
     */
    private void dispatchPushMessage(final String openfireUid, final Intent intent) {
        // No banner appears when the user already sees messages: the message tab here, the box
        // fragment in a pull-stream room, a ready push-stream room, or any of the listed chat
        // activities on top.
        Activity top = BaseActivity.getTopActivity();
        boolean isMessageNow = false;
        if (top instanceof HomeActivity) {
            isMessageNow = messageTab.isSelected();
        } else if (top instanceof PullStreamActivity) {
            isMessageNow = ((PullStreamActivity) top).isBoxFragmentVisible();
        } else if (top instanceof PushStreamActivity) {
            isMessageNow = ((PushStreamActivity) top).isStreamReady();
        }
        boolean isChatNewActivity = Utils.isTopActivity(ChatServiceCenterActivity.class.getCanonicalName())
                || Utils.isTopActivity(ChatMenuActivity.class.getCanonicalName())
                || Utils.isTopActivity(SobotChatActivity.class.getCanonicalName())
                || Utils.isTopActivity(InteractiveMessageActivity.class.getCanonicalName())
                || Utils.isTopActivity(ChatOfficialMsgActivity.class.getCanonicalName())
                || Utils.isTopActivity(ChatNewActivity.class.getCanonicalName());
        if (isChatNewActivity || isMessageNow) {
            return;
        }
        // While LoadingActivity is on top the banner waits 300 ms; otherwise it shows at once.
        if (top instanceof LoadingActivity) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlePushMessage(openfireUid, intent);
                }
            }, 300);
        } else {
            handlePushMessage(openfireUid, intent);
        }
    }

    /**
     * Opens customer service on request, unless its chat screen is already on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PullCustomerServiceEvent(CustomerServiceEvent event) {
        switch (event.type) {
            case PULL_UP_CUSTOMER_SERVICE:
                boolean isCsc = Utils.isTopActivity(SobotChatActivity.class.getCanonicalName());
                if (!isCsc) {
                    CustomerServiceManager.getInstance().openServiceCenter(HomeActivity.this, 1, AppPrefs.getCurrentUser().getShowId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the share poster web page with the given parameter string; the dismiss listener does
     * nothing.
     */
    private void showShareWebDialog(String url, String postParam) {
        homeDialog = new ShareWebDialog(this, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        homeDialog.showUrl(url, postParam);
    }

    /**
     * Records the current show id as the switch source before the stored accounts load.
     */
    private void initAccountSwitch() {
        AccountSwitchModel model = new AccountSwitchModel(this);
        if (currentAccount != null) {
            SJAccountSwitchManager.getInstance().setFromShowId(currentAccount.getShowId() + "");
        }
        model.initAccount();
    }

    public static void exitApp() {
        exit();
    }

    /**
     * Startup order matters. EventBus and the time-tick receiver are registered before any view
     * work. The restored or configured tab is chosen before init() builds the bottom bar. zegoUid
     * and currentAccount are set before the player, the listeners and the invite requests use
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared here and set again by handleRoomIntent when the launch intent names a room.
        ShowSelfApp.openedRoomFromIntent = false;
        EventBus.getDefault().register(this);
        initTimeTickReceiver();
        // A recreated activity restores its last tab with no sub-page. A fresh start uses the
        // configured default tab and sub-page; for example, index 1 gives "board".
        if (savedInstanceState != null) {
            currentTag = savedInstanceState.getString("currentTag", "liveshow");
        } else {
            int parent = AppConfig.getDefaultBottomNavigationIndex();
            initialSubIndex = AppConfig.getDefaultBottomNavigationSubIndex();
            currentTag = GiftUtils.getOrDefault(TAB_TAGS, parent, "liveshow");
        }
        setContentView(R.layout.activity_home);
        ViewUtils.initDecorView(getWindow().getDecorView());
        overridePendingTransition(0, 0);
        fragmentManager = getSupportFragmentManager();
        initServices();
        ShowSelfApp.getInstance2().onHomeCreated();
        ShowSelfApp.getInstance2().initMicLinkApp();
        initSdkCertificate();
        // Player identity: "haixiu_" plus the user's uid, passed through appendRandomSuffix.
        zegoUid = LoginPrefs.appendRandomSuffix("haixiu_" + AppPrefs.getCurrentUser().getUid());
        refreshUserId();
        init();
        SchemeRouter.routeUri(this, getIntent().getStringExtra("custom_url"));
        app.ShareHelper.requestShareSettings(this);
        StatusBarUtils.applyStatusBarPaddingDefault(this, null);
        initListeners();
        requestFloatWindowConfig();
        // The launch intent may carry a room to enter, a custom URL routed above and a push
        // protocol routed below.
        handleRoomIntent(getIntent());
        // Seeds the unread room count from the local database, then broadcasts
        // ACTION_RECEIVE_OPENFIRE so listeners refresh their badges.
        UnreadCountManager.getInstance().updateRoomCount(new ChatMessageDao().getUnreadTotal(AppPrefs.loadCurrentUser(this).getUid()));
        sendBroadcast(new Intent(AppActions.ACTION_RECEIVE_OPENFIRE));
        setupPlaceholder();
        handlePushProtocol(getIntent());
        SobotChatManager.getInstance().init(this, AppPrefs.getCurrentUser().getShowId());
        UserTaskNotificationManager.start(this, (ViewGroup) findViewById(R.id.root_layout));
        initAccountSwitch();
        PhotoFiles.deleteTempFile();
        // HallPlayerManager registers only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            HallPlayerManager.getInstance().register();
        }
        networkReceiver = new ConnectivityReceiver();
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        WindowUtils.INSTANCE.setLightStatusBarMode(getWindow(), false);
        Logger2.info("XInstall", "XinstallUtils:data:" + XInstallData.getInstance().getData());

        // Install data, when present, is JSON. A missing inviteCode falls back to XinShareId, so
        // {"XinShareId":"s1"} binds "s1". The code is then posted. The poster request follows only
        // when the code, a non-zero aid and a posterName are all present. Malformed JSON is
        // ignored.
        if (!TextUtils.isEmpty(XInstallData.getInstance().getData())) {
            try {
                JSONObject params = new JSONObject(XInstallData.getInstance().getData());
                String inviteCode = params.optString("inviteCode");
                String shareId = params.optString("XinShareId");
                inviteCode = TextUtils.isEmpty(inviteCode) && !TextUtils.isEmpty(shareId) ? shareId : inviteCode;
                int aid = params.optInt("aid");
                String posterName = params.optString("posterName");
                postInviteCode(inviteCode);
                if (!TextUtils.isEmpty(inviteCode) && aid != 0 && !TextUtils.isEmpty(posterName)) {
                    requestSharePoster(posterName, inviteCode, aid);
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * On success with a poster URL, the install data is cleared so the poster shows once, and the
     * page opens with a parameter string such as "&inviteCode=ab&aid=7&posterName=p". A failing
     * status shows the server message.
     */
    public void handleSharePosterResponse(HashMap result, String inviteCode, int aid) {
        if (result != null) {
            int statusCode = (int) result.get(ApiConstants.statusCodeKey);
            String desc = (String) result.get(ApiConstants.messageKey);
            if (statusCode == ApiConstants.resultSuccess) {
                SharePoster shareNewInfoBean = (SharePoster) result.get("shareNewInfoBean");
                if (shareNewInfoBean != null && !TextUtils.isEmpty(shareNewInfoBean.getUrl())) {
                    XInstallData.getInstance().clear();
                    showShareWebDialog(shareNewInfoBean.getUrl(), "&inviteCode=" + inviteCode + "&aid=" + aid + "&posterName=" + shareNewInfoBean.getPosterName());
                }
            } else {
                Utils.showToastDefault(desc);
            }
        }
    }

    /**
     * Looks up the poster by name; the reply map, parsed by ShareNewInfoRequest, goes to
     * handleSharePosterResponse with the same code and aid.
     */
    public void requestSharePoster(String posterName, String inviteCode, int aid) {
        RequestParams2 requestParams = new RequestParams2();
        HashMap parameters = new HashMap();
        parameters.put("posterName", posterName);
        String url = ApiClient.getInstance().buildUrlWithParams(ApiConstants.sharePosterNameSettingPath, parameters);
        ShareNewInfoRequest dataParser = new ShareNewInfoRequest();
        HttpRequestTask share2Task = new HttpRequestTask(url, requestParams, dataParser, this);
        share2Task.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object responseResult) {
                HashMap result = (HashMap) responseResult;
                handleSharePosterResponse(result, inviteCode, aid);
            }
        });
    }

    /**
     * Binds the current user's uid to the invite code; the reply is not used.
     */
    private void postInviteCode(String inviteCode) {
        RequestParams2 jsonParams = new RequestParams2();
        jsonParams.putInt("uid", currentAccount.getUid());
        jsonParams.putString("inviteCode", inviteCode);
        String url = HttpRequestTask.lookupValue(ApiConstants.shareUserBindPath, 1);
        StatusRequest dataParser = new StatusRequest();
        HttpRequestTask postAid = new HttpRequestTask(url, jsonParams, dataParser, this);
        postAid.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object responseResult) {
            }
        });
    }

    /**
     * Shows the cached splash ad when the launch intent names one. The image comes from the cache
     * file named by hashing its display URL. Only a non-empty file that decodes to a bitmap shows
     * the ad, sets adShowing and starts the countdown 1.5 s later. No URL or no cached file hides
     * the ad at once, which also releases the startup gates.
     */
    private void initAdView() {
        skipText.setOnClickListener(adClickListener);
        skipText.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) skipText.getLayoutParams();
        // Keeps the skip label 10 dp below the status bar.
        params.topMargin = DensityUtils.dp(10) + StatusBarUtils.getStatusBarHeight();
        Intent intent = getIntent();
        String displayUrl = intent.getStringExtra("ad_display_url");
        String hyperLink = intent.getStringExtra("ad_hyper_link");
        skipCount = intent.getIntExtra("time_count", 3);
        adImage.setOnClickListener(adClickListener);
        // The hyperlink rides on the image's tag so adClickListener can read it.
        adImage.setTag(hyperLink);
        if (!TextUtils.isEmpty(displayUrl)) {
            File file = new File(getCacheDir(), HashUtils.hashKey(displayUrl));
            if (file.exists() && file.length() > 0) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    if (bitmap != null) {
                        adShowing = true;
                        setAdVisible(true);
                        skipText.setText("跳过 " + skipCount);
                        adImage.setImageBitmap(bitmap);
                        skipHandler.sendEmptyMessageDelayed(0, 1500);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else setAdVisible(false);
        } else setAdVisible(false);
    }

    /**
     * Showing only makes the ad root visible. Hiding clears adShowing and adPending, removes the
     * ad views, then starts the juvenile time-limit dialog, whose dismissal clears popupPending.
     * This is the first link of the startup popup chain.
     */
    public final void setAdVisible(boolean visible) {
        if (visible) {
            adRootLayout.setVisibility(View.VISIBLE);
        } else {
            adShowing = false;
            adRootLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            adFrame.removeAllViews();
            adFrame.setVisibility(View.GONE);
            adPending = false;
            TimeLimitDialogs.showJuvenileDialogWithListener(HomeActivity.this, this::onReachLimitDismiss);
        }
    }

    public boolean isAdPending() {
        return adPending;
    }

    /** The Me tab's dot shows while the current user has an unread mall message (set and cleared by the Me page). */
    public void updateMallBadge() {
        meBadge.setVisibility(AppPrefs.isRelevantMessage(AppPrefs.getUserId()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Skip stops the countdown and hides the ad now. An image tap with a non-empty link reports
     * the click, opens the parsed intent and hides the ad one second later through PanelHideTask.
     * A link that fails to parse does nothing more.
     */
    private View.OnClickListener adClickListener = (View v) -> {
        if (Utils.isRapidClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.skip_text) {
            skipHandler.removeCallbacksAndMessages(null);
            setAdVisible(false);
        } else if (id == R.id.home_ad_img) {
            String tag = (String) v.getTag();
            if (tag != null && !TextUtils.isEmpty(tag)) {
                HomeEvents.reportSplashClick();
                Intent intent;
                try {
                    intent = SchemeRouter.parseIntent(tag, getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    intent = null;
                }
                if (intent != null) {
                    SchemeRouter.dispatchIntent(HomeActivity.this, intent);
                    new Handler().postDelayed(new PanelHideTask(HomeActivity.this), 1000);
                }
            }
        }
    };

    /**
     * Set by updateMeIcon from bottom-icon events; while true the board tab uses its refresh look.
     */
    private boolean bottomMeSelectedFlag = false;
    private int initialSubIndex;
    /**
     * Allows one retry of the after-login request; cleared on success.
     */
    private boolean imLoginFailed = false;

    /**
     * Fetches the IM signature and logs IM in again. A failed status or an empty payload retries
     * once; a second failure in a row shows a toast and resets IM. So fail, retry, fail ends in
     * the toast, while fail then success clears the flag.
     */
    private void requestAfterLogin() {
        RequestManager.sendJavaGetRequest("v2/users/after/login", Collections.emptyMap(), this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int errCode, String msg, BaseResp baseResp) {
                if (errCode == 0) {
                    AfterLoginBean afterLoginBean = AfterLoginBean.from(baseResp.data);
                    if (afterLoginBean != null) {
                        imLoginFailed = false;
                        IMManager.userSign = afterLoginBean.getImUserSig();
                        IMManager.resetAndLogin();

                    } else {
                        if (!imLoginFailed) {
                            imLoginFailed = true;
                            requestAfterLogin();
                        } else {
                            Utils.showToastDefault("IM聊天登录失败");
                            IMManager.reset();
                        }
                    }
                } else {
                    if (!imLoginFailed) {
                        imLoginFailed = true;
                        requestAfterLogin();
                    } else {
                        Utils.showToastDefault("IM聊天登录失败");
                        IMManager.reset();
                    }
                }

            }
        });
    }


    /**
     * Slot 3 signals an expired IM signature; slot 2 is handled by onUnreadMsgNumChange.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImSignExpired(MsgSlot slot) {
        if (slot.getSlotId() == 3) requestAfterLogin();
    }

    /**
     * Sticky, so an interaction message posted before registration still arrives. If the
     * interaction page is on top, it gets the message. Otherwise type 1 bumps the stored like
     * count and type 2 the comment count for the current show id, the unread count is reloaded and
     * a banner is tried.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onInterActionMsg(StringBox box) {
        String json = box.value;
        try {
            JSONObject extraInfo = new JSONObject(json).optJSONObject("extraInfo");
            Activity topActivity = BaseActivity.getTopActivity();
            int type = extraInfo.optInt("type");
            if (topActivity instanceof InteractiveMessageActivity) {
                ((InteractiveMessageActivity) topActivity).onInteractionMessage(type, extraInfo);
            } else {
                if (type == 1) {
                    int count = AppPrefs.getInterActionLike(currentAccount.getShowId());
                    AppPrefs.setInterActionLike(currentAccount.getShowId(), count + 1);
                } else if (type == 2) {
                    int count = AppPrefs.getInterActionComment(currentAccount.getShowId());
                    AppPrefs.setInterActionComment(currentAccount.getShowId(), count + 1);
                }
                UnreadCountManager.getInstance().updateRoomCount(LoginPrefs.isVisitorLogin() ? 0 : new ChatMessageDao().getUnreadTotal(currentAccount.getUid()));
                Intent intent = new Intent(AppActions.ACTION_RECEIVE_OPENFIRE);
                sendBroadcast(intent);
                dispatchPushMessage(getOpenfireUid(), intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // --- Initialization ---
    public void init() {
        initViews();
        View xqView = findViewById(R.id.xqwlTv);
        ViewUtils.fitStatusBar(xqView);
        liveshowTab = findViewById(R.id.radio_personal_center);
        boardTab = findViewById(R.id.radio_home);
        messageTab = findViewById(R.id.radio_message);
        meTab = findViewById(R.id.radio_my);
        liveshowIcon = liveshowTab.findViewById(R.id.iconAnim);
        boardIcon = boardTab.findViewById(R.id.iconAnim);
        messageIcon = messageTab.findViewById(R.id.iconAnim);
        meIcon = meTab.findViewById(R.id.iconAnim);
        liveshowIcon.setAnimation("lottie/square.json");
        boardIcon.setAnimation("lottie/home.json");
        messageIcon.setAnimation("lottie/chat.json");
        meIcon.setAnimation("lottie/user.json");
        ((TextView) liveshowTab.findViewById(R.id.live_tab_text)).setText("交友");
        ((TextView) boardTab.findViewById(R.id.live_tab_text)).setText("娱乐");
        ((TextView) messageTab.findViewById(R.id.live_tab_text)).setText("消息");
        ((TextView) meTab.findViewById(R.id.live_tab_text)).setText("我");
        gameIcon = findViewById(R.id.img_intimacy);
        gameIcon.setOnClickListener((View view) -> {
            onGameIconClick(view);
        });

        meBadge = meTab.findViewById(R.id.iv_new_task_point);
        messageBadge = messageTab.findViewById(R.id.iv_new_message_point);
        liveshowTab.setOnClickListener(tabClickListener);
        boardTab.setOnClickListener(tabClickListener);
        messageTab.setOnClickListener(tabClickListener);
        meTab.setOnClickListener(tabClickListener);
        liveshowTab.setSelected(true);
        initEmpty();
        initPushReceiver();
        floatingDragView = findViewById(R.id.floatWindowIcon);
        playerView = findViewById(R.id.surface);
        floatingContainer = findViewById(R.id.float_container);
        floatingCloseIcon = findViewById(R.id.floatWindowDelete);

        movableView = findViewById(R.id.movableView);
        movableImage = findViewById(R.id.movable_content);
        movableView.setClickChildFirst(true);
        movableView.post(this::onMovableReady);
        movableView.addClickListener(R.id.movable_close, this::onMovableCloseClick);
        movableView.addClickListener(R.id.movable_content, this::onMovableOpenClick);
        movableText = findViewById(R.id.movable_text);
        movableLoading = findViewById(R.id.movable_loading);
        volumeIcon = findViewById(R.id.mute);
        // switchTab needs every tab view and icon bound above; it shows the tab chosen in
        // onCreate.
        switchTab(currentTag, initialSubIndex);
        addTask(Utils.buildApiRequest(this), this);
        liveshowTab.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOpenfireUid();
            }
        }, 1000);
        ErrorLogger.getInstance().init(getApplicationContext());
        String url = AppConfig.queryString("constants", "key", "emoji.json.url", "value");
        EmojiManager.loadConfig(url);
        // When IM login completes, scheduleDispatch hands over the pending push half a second
        // later.
        IMManager.INSTANCE.login2(this::scheduleDispatch);

        UserProfileManager.instance.clear();
    }

    /**
     * switchTab schedules this for the board tab, and every other tab and onSaveInstanceState
     * remove it, so the guide request fires only if the user stays on board for three seconds.
     */
    private Runnable refreshRunnable = () -> {
        requestPopGuide();
    };

    /**
     * Tab taps are debounced. Tapping the already selected board tab resets its refresh layout;
     * re-tapping any other selected tab does nothing. The board report passes 2 when
     * bottomMeSelectedFlag is set, else 1.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (Utils.isRapidClick()) return;
            HomeFragment gkFragment = (HomeFragment) fragmentManager.findFragmentByTag("liveshow");
            int id = view.getId();
            if (id == R.id.radio_personal_center) {
                HomeEvents.reportHomeClick(Section.Following);
                if (!liveshowTab.isSelected()) {
                    switchTab("liveshow", 0);
                }
            } else if (id == R.id.radio_home) {
                HomeEvents.reportRoomListClick(bottomMeSelectedFlag ? 2 : 1);
                if (!boardTab.isSelected()) {
                    switchTab("board", 0);
                } else {
                    boardFragment.resetRefreshLayout();
                }
            } else if (id == R.id.radio_home_other) {

            } else if (id == R.id.radio_message) {
                HomeEvents.reportHomeClick(Section.News);
                if (!messageTab.isSelected()) {
                    switchTab("message", 0);
                }
            } else if (id == R.id.radio_my) {
                if (!meTab.isSelected()) {
                    HomeEvents.reportMeClick();
                    switchTab("me", 0);
                }
            }
        }
    };

    /**
     * Tag of the shown tab, saved in onSaveInstanceState and restored in onCreate.
     */
    private String currentTag = "liveshow";

    /**
     * Queued through refreshHandler; the reply arrives in refresh() under
     * REQUEST_FLOAT_WINDOW_CONFIG.
     */
    public void requestFloatWindowConfig() {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        addTask(new RequestTask(REQUEST_FLOAT_WINDOW_CONFIG, params), this, refreshHandler);
    }

    /**
     * Hides every created fragment, then adds the target fragment on first use and shows it, all
     * in one transaction committed with state loss allowed. Fragments are created lazily and kept
     * for later switches. A subIndex above 0 selects a sub-page on the tabs that support it.
     */
    private void switchTab(String tag, int subIndex) {
        PageNavigation.navigateToPage(tag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        currentTag = tag;
        hideAllFragments(transaction);
        switch (tag) {
            case "liveshow":
                mainHandler.removeCallbacks(refreshRunnable);
                if (liveshowFragment == null) {
                    liveshowFragment = new SocialHomeFragment();
                }
                if (!liveshowFragment.isAdded()) {
                    transaction.add(R.id.replaceFramelayout, liveshowFragment);
                }
                transaction.show(liveshowFragment);
                currentFragment = liveshowFragment;
                resetTabAnimations(liveshowIcon);
                selectTab(liveshowTab);
                if (subIndex > 0) {
                    liveshowFragment.selectPage(subIndex);
                }
                break;
            case "board":
                // The guide popup check runs three seconds later only while the guide is unshown
                // and a query is needed.
                if(!ShowSelfApp.guideShown&&ShowSelfApp.needQueryGuideRoomPop){
                    mainHandler.postDelayed(refreshRunnable, 3000);
                }
                if (boardFragment == null) {
                    boardFragment = new HomeFragment();
                }
                if (!boardFragment.isAdded()) {
                    transaction.add(R.id.replaceFramelayout, boardFragment);
                }
                transaction.show(boardFragment);
                currentFragment = boardFragment;
                resetTabAnimations(boardIcon);
                selectTab(boardTab);
                if (subIndex > 0) {
                    boardFragment.setPageIndex(subIndex);
                }
                // Board is the only tab that tries the H5 notice, which matches the HomeFragment
                // check in showNoticeIfReady; it also asks for a status bar mode change.
                showNoticeIfReady();
                EventBus.getDefault().post(new MessageEvent3("LIVE_SHOW_FRAGMENT_CHANGE_STATUS_BAR_MODE"));
                break;
            case "message":
                mainHandler.removeCallbacks(refreshRunnable);
                // When startWithEventBus returns true, this returns before the final
                // transaction.commitAllowingStateLoss() call, and the tab stays as it was.
                boolean isLogin = LoginListDialogActivity.startWithEventBus(this, true);
                if (isLogin) return;
                if (messageFragment == null) {
                    messageFragment = new MessageFriendsFragment();
                }
                if (!messageFragment.isAdded()) {
                    transaction.add(R.id.replaceFramelayout, messageFragment);
                }
                transaction.show(messageFragment);
                currentFragment = messageFragment;
                resetTabAnimations(messageIcon);
                selectTab(messageTab);
                if (subIndex > 0) {
                    messageFragment.selectPage(subIndex);
                }
                break;
            case "me":
                mainHandler.removeCallbacks(refreshRunnable);
                // Same login gate as the message tab.
                boolean isLoginMe = LoginListDialogActivity.startWithEventBus(this, true);
                if (isLoginMe) return;
                if (meFragment == null) {
                    meFragment = MineFragment.newInstance();
                }
                if (!meFragment.isAdded()) {
                    transaction.add(R.id.replaceFramelayout, meFragment);
                }
                transaction.show(meFragment);
                currentFragment = meFragment;
                resetTabAnimations(meIcon);
                selectTab(meTab);
                break;
            default:
                mainHandler.removeCallbacks(refreshRunnable);
                break;

        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only the visible fragment receives activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        if (boardFragment != null) transaction.hide(boardFragment);
        if (liveshowFragment != null) transaction.hide(liveshowFragment);
        if (messageFragment != null) transaction.hide(messageFragment);
        if (meFragment != null) transaction.hide(meFragment);
    }

    /**
     * UPDATE_BOTTOM_ICON carries one boolean in args[0].
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeBottomIcon(BottomIconEvent event) {
        switch (event.type) {
            case UPDATE_BOTTOM_ICON:
                boolean isMaleCustomerService = (boolean) event.args[0];
                updateMeIcon(isMaleCustomerService);
                break;
            default:
                break;

        }
    }

    /**
     * Acts only when the flag changes. Turning it on switches the board icon to frames 26–38 and,
     * if board is selected, to the refresh label. Turning it off restores frames 1–21 and "娱乐".
     * The flag is stored last, after these comparisons.
     */
    public void updateMeIcon(boolean isMaleCustomerService) {
        if (isMaleCustomerService) {
            if (!bottomMeSelectedFlag) {
                boardIcon.setMinAndMaxFrame(26, 38);
                ((TextView) boardTab.findViewById(R.id.live_tab_text)).setText(boardTab.isSelected() ? "刷新" : "娱乐");
                boardIcon.playAnimation();
            }
        } else {
            if (bottomMeSelectedFlag) {
                boardIcon.setMinAndMaxFrame(1, 21);
                ((TextView) boardTab.findViewById(R.id.live_tab_text)).setText("娱乐");
                boardIcon.playAnimation();
            }
        }
        bottomMeSelectedFlag = isMaleCustomerService;
    }

    /**
     * Slot 2 is the unread message count: zero hides the badge, and any other count shows the
     * number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadMsgNumChange(MsgSlot slot) {
        if (slot.getSlotId() == 2) {
            if (slot.getCount() == 0) {
                messageBadge.setVisibility(View.GONE);
            } else {
                messageBadge.setVisibility(View.VISIBLE);
            }
            messageBadge.setText(String.valueOf(slot.getCount()));
        }
    }

    /**
     * Handles task replies; a null result map is ignored.
     */
    @Override
    public void refresh(Object... param) {
        int requstCode = (int) param[0];
        HashMap result = (HashMap) param[1];
        if (result != null) {
            int statusCode = (int) result.get(ApiConstants.statusCodeKey);
            switch (requstCode) {
                case REQUEST_CHECK_APP_VERSION_CODE:
                    if (statusCode == 0) {
                        JSONObject content = (JSONObject) result.get("data");
                        content.optString("currentVersion");
                        content.optString("latestVersion");
                        String url = content.optString("downloadUrl");
                        String remindText = content.optString("remindText");
                        boolean needUpdate = content.optBoolean("needUpdate");
                        boolean forcedDownloading = content.optBoolean("forceUpdate");
                        // A forced update gets an empty cancel label and passes false as the last
                        // argument; an optional update gets the exit label.
                        String confirmText = !forcedDownloading ? getString(R.string.exit) : "";
                        if (needUpdate) {
                            Utils.createNoticeDialog(this, "更新弹窗", remindText, confirmText, Color.parseColor("#a3a3a3"), "确定", Color.parseColor("#007aff"), confirmed -> {
                                downloadUpdate(url, confirmed);
                            }, !forcedDownloading);
                        }
                    }
                    break;
                case REQUEST_MOBILE_APP_SETTINGS:
                    if (statusCode == 0) {
                        String isNewAndroid = (String) result.get("is_new_android");
                        Utils.showUpdateDialog(this, isNewAndroid, false);
                    }
                    break;
                // The floating player starts only when the request succeeded, the float window is
                // enabled in config and in the user's settings, and the reply names a non-zero
                // room with a non-empty stream URL. Live mode "liveMode:16/9" means landscape,
                // enterState 3 makes it wait for the splash ad, and the stream id is the room id
                // plus "0", so room 123 gives "1230".
                case REQUEST_FLOAT_WINDOW_CONFIG:
                    if (statusCode == 0 && AppConfig.isFloatWindowEnabled()) {
                        if (LoginPrefs.getInstance().isFloatingWindow()) {
                            FloatWindow floatWindow = (FloatWindow) result.get("floatWindow");
                            if (floatWindow != null && floatWindow.getRoomId() != 0 && floatWindow.getStreamUrl().length() > 0) {
                                onRoomChanged(
                                        floatWindow.getRoomId(),
                                        1,
                                        floatWindow.getLiveMode().equals("liveMode:16/9"),
                                        3,
                                        floatWindow.getStreamUrl(),
                                        floatWindow.getRoomId() + "0"
                                );
                            }
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Drops a pending guide request before state is saved, then stores the current tag.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mainHandler.removeCallbacks(refreshRunnable);
        super.onSaveInstanceState(outState);
        outState.putString("currentTag", currentTag);
    }

    /**
     * Undoes onCreate's registrations and stops the floating player and its engine. Pending
     * handler messages and an in-flight room request are cancelled first so they cannot touch the
     * player afterwards.
     */
    @Override
    public void onDestroy() {
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (roomRequest != null) {
            roomRequest.cancel();
        }
        stopFloatingPlayer(false);
        RtcEngineHolder.getEngine().release();
        EventBus.getDefault().unregister(this);
        if (networkReceiver != null) unregisterReceiver(networkReceiver);
        if (timeTickReceiver != null) unregisterReceiver(timeTickReceiver);

        SobotChatManager.getInstance().unregister();
        super.onDestroy();
    }

    /**
     * Called on a play error and does nothing while offline. An error with retryCount at 0 bumps
     * it to 1 and re-fetches the room, and a live refetch resets it to 0. An error with the count
     * still at 1 stops the player and resets the count.
     */
    public void scheduleFloatingRetry() {
        if (!Utils.isNetworkConnected(this)) return;
        if (retryCount < 1) {
            retryCount++;
            mainHandler.sendEmptyMessage(MSG_REFRESH_MAIN);
        } else {
            stopFloatingPlayer(false);
            retryCount = 0;
        }
    }

    /**
     * Handles returns to the home screen. It refreshes the account, the unread count and the
     * services. It switches to the "to" tab with its "subIndex" when given. It re-arms
     * popupPending and shows the juvenile dialog, whose dismissal goes to
     * onNewIntentDialogDismiss. Then it routes the room and push extras.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Logger2.info("XInstall", "XinstallUtils:onNewIntent:" + XInstallData.getInstance().getData());
        currentAccount = AppPrefs.loadCurrentUser(this);
        UnreadCountManager.getInstance().updateRoomCount(LoginPrefs.isVisitorLogin() ? 0 : new ChatMessageDao().getUnreadTotal(currentAccount.getUid()));

        sendBroadcast(new Intent(AppActions.ACTION_RECEIVE_OPENFIRE));
        initServices();
        String strTo = intent.getStringExtra("to");
        int subIndex = intent.getIntExtra("subIndex", 0);
        if (!TextUtils.isEmpty(strTo)) {
            switchTab(strTo, subIndex);
        }
        EventBus.getDefault().post(new IntBundle(1));
        refreshUserId();
        if (!LoginPrefs.isVisitorLogin()) {
            EventBus.getDefault().post(new AuthEvent(AuthEvent.AuthEventType.REFRESH_CARD_DATA));
        }
        popupPending = true;
        TimeLimitDialogs.showJuvenileDialogWithListener(this, this::onNewIntentDialogDismiss);
        handleRoomIntent(intent);
        setupPlaceholder();
        handlePushProtocol(intent);
        SobotChatManager.getInstance().init(this, AppPrefs.getCurrentUser().getShowId());

        UserProfileManager.instance.requestProfile();
        super.onNewIntent(intent);
    }

    /**
     * A non-zero roomId extra enters that room and sets ShowSelfApp.openedRoomFromIntent;
     * otherwise the flag stays false.
     */
    private void handleRoomIntent(Intent intent) {
        ShowSelfApp.openedRoomFromIntent = false;
        int roomId = intent.getIntExtra("roomId", 0);
        if (roomId != 0) {
            ShowSelfApp.openedRoomFromIntent = true;
            RoomEnterHelper.enterRoomWithRoute(this, roomId, RoomEnterHelper.EnterSource.HOME_EXTRA_INTENT.getCode());
        }
    }

    /**
     * Adding or changing an account reloads the user and unread count and refreshes share
     * settings, account-switch state and IM login. It also refreshes the current fragment when
     * that is a LiveProfileFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(AccountEvent2 accountEvent) {
        if (accountEvent == null) return;
        if (accountEvent.type == AccountEvent2.AccountEventType.ADD_ACCOUNT || accountEvent.type == AccountEvent2.AccountEventType.CHANGE_ACCOUNT) {
            EventBus.getDefault().post(new IntBundle(1));
            currentAccount = AppPrefs.loadCurrentUser(this);
            UnreadCountManager.getInstance().updateRoomCount(new ChatMessageDao().getUnreadTotal(currentAccount.getUid()));
            app.ShareHelper.requestShareSettings(this);
            getOpenfireUid();
            SJAccountSwitchManager.getInstance().onChangeAccount();
            requestAfterLogin();
            UserProfileManager.instance.clear();
            if (currentFragment instanceof LiveProfileFragment) {
                ((LiveProfileFragment) currentFragment).refreshUserData();
                ((LiveProfileFragment) currentFragment).bindUserInfo();
            }
        }
    }

    /**
     * Any news event retries the notice gate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNews(NewsHandleEvent event) {
        if (event == null) return;
        showNoticeIfReady();
    }

    /**
     * ENTER_ROOM and SWITCH_ACCOUNT/LOGOUT cancel pending player work and stop the floating
     * player; account switches also refetch the float-window config.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(final AccountEvent event) {
        switch (event.type) {
            case ENTER_ROOM: {
                mainHandler.removeCallbacksAndMessages(null);
                if (roomRequest != null) roomRequest.cancel();
                stopFloatingPlayer(false);
                if (event.type == AccountEvent.AccountEventType.SWITCH_ACCOUNT) {
                    requestFloatWindowConfig();
                }
                // The chat-room connection is kept when it already belongs to the room being
                // entered; otherwise it is closed along with the live show.
                if (event.args != null && event.args.length > 0) {
                    int roomId = (int) event.args[0];
                    if (roomId != 0) {
                        OpenFireConnectInstance cns = OpenFireConnectInstance.INSTANCE;
                        if (!cns.isConnectedToRoom(roomId)) {
                            cns.closeConnection(null); // 重新进入新的房间，关掉之前的connection
                            AudienceRtcManager.INSTANCE.finishLiveShow();
                        }
                    }
                }
                hideMovableView();
            }
            break;
            case SWITCH_ACCOUNT:
            case LOGOUT: {
                mainHandler.removeCallbacksAndMessages(null);
                if (roomRequest != null) roomRequest.cancel();
                stopFloatingPlayer(false);
                if (event.type == AccountEvent.AccountEventType.SWITCH_ACCOUNT) {
                    requestFloatWindowConfig();
                }
                OpenFireConnectInstance.INSTANCE.closeConnection(null);
                AudienceRtcManager.INSTANCE.finishLiveShow();
                hideMovableView();
            }
            break;
            // EXIT_ROOM args hold, in order: room id, live status, landscape flag, enter state,
            // stream URL and stream id.
            case EXIT_ROOM:
                int roomId = (int) event.args[0];
                int live_status = (int) event.args[1];
                boolean is_landscape_live = (boolean) event.args[2];
                int isenter = (int) event.args[3];
                String url = (String) event.args[4];
                String streamid = (String) event.args[5];
                onRoomChanged(roomId, live_status, is_landscape_live, isenter, url, streamid);
                break;
            default:
                break;
        }
    }

    /**
     * Shows one non-cancelable consumption-limit dialog on the top activity, which must be a
     * FragmentActivity; another event while it shows is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReachConsumeLimit(ChatUpdateEvent event) {
        Activity activity = getTopActivity();
        if (activity == null) return;
        if (!(activity instanceof FragmentActivity)) return;
        if (reachLimitDialog != null && reachLimitDialog.isShowing()) return;
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_reach_consume_limit, null);
        reachLimitDialog = new DialogHelper().createDialog(activity, dialogView, 0.72f, Gravity.CENTER,
                DensityUtils.dpToPx(this, 325.0f), DensityUtils.dpToPx(this, 307.0f), 0, R.style.dialog_style_dim);
        dialogView.findViewById(R.id.dismissReachLimitDialog).setOnClickListener((View v) -> {
            dismissReachLimitDialog(v);
        });
        dialogView.findViewById(R.id.setting).setOnClickListener((View view) -> {
            openLimitSettings(activity, view);
        });
        reachLimitDialog.setCancelable(false);
        reachLimitDialog.setCanceledOnTouchOutside(false);
        reachLimitDialog.show();
    }

    /**
     * Reloads the half-screen notice web view with the event's h5url and extraInfo; failures are
     * only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNews(JsonPayload json) {
        JSONObject object = json.getData();
        if (object != null) {
            try {
                String h5url = object.optString("h5url");
                String extraInfo = object.optString("extraInfo");
                H5NotificationDialog.getInstance().refreshHalfWebview(h5url, extraInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores the room the floating player should play, and a null URL keeps the previous
     * streamUrl. A live room starts at once when enterState is 0; any other enterState waits until
     * the splash ad is gone. A room that is not live stops the player.
     */
    private void onRoomChanged(int roomId, int status, boolean isLandscape, int enterState, String url, String streamId) {
        this.roomId = roomId;
        this.streamId = streamId;
        this.liveStatus = status;
        this.isLandscape = isLandscape;
        if (url != null) streamUrl = url;

        if (status == 1) {
            if (enterState != 0) {
                // This thread spins until adShowing turns false, then posts MSG_PLAYER_START so
                // the view work runs on the main looper.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (adShowing);
                        mainHandler.sendEmptyMessage(MSG_PLAYER_START);
                    }
                }).start();
            } else {
                showFloatingPlayer();
            }
        } else {
            stopFloatingPlayer(false);
        }
    }

    /**
     * Needs a positive room id and live status 1. It posts FLOATING_PLAYER_SHOWN, hides the window
     * until the first frame renders and starts the player 50 ms later.
     */
    private void showFloatingPlayer() {
        if (roomId <= 0 || liveStatus != 1) return;
        EventBus.getDefault().post(new AccountEvent(AccountEvent.AccountEventType.FLOATING_PLAYER_SHOWN));
        floatingDragView.setVisibility(View.INVISIBLE);
        volumeIcon.setVisibility(View.INVISIBLE);
        floatingDragView.postDelayed(this::startFloatingPlayer, 50);
    }

    private void startFloatingPlayer() {
        initPlayer();
    }

    /**
     * Stops the stream and clears room, stream and status, so showFloatingPlayer and onResume
     * treat the player as idle; passing true also announces the close.
     */
    public void stopFloatingPlayer(boolean resume) {
        RtcEngineHolder.getEngine().stopStream(streamId);
        floatingDragView.setVisibility(View.GONE);
        roomId = 0;
        streamId = null;
        liveStatus = 0;
        if (resume) {
            EventBus.getDefault().post(new AccountEvent(AccountEvent.AccountEventType.FLOATING_PLAYER_CLOSED));
        }
    }

    /**
     * Shows the movable badge with the room image in its loading state; showMovableLoading(false)
     * later switches it to text.
     */
    public void showMovableView(String url) {
        movableView.setVisibility(View.VISIBLE);
        ImageUtils.loadImageFromView(url, movableImage);
        showMovableLoading(true);
    }

    /**
     * Has no effect unless the badge is visible.
     */
    public void showMovableLoading(boolean loading) {
        if (movableView.getVisibility() == View.VISIBLE) {
            if (loading) {
                movableText.setVisibility(View.GONE);
                movableLoading.setVisibility(View.VISIBLE);
                movableLoading.playAnimation();
            } else {
                movableText.setVisibility(View.VISIBLE);
                movableLoading.setVisibility(View.GONE);
                movableLoading.cancelAnimation();
            }
        }
    }

    private void hideMovableView() {
        movableLoading.cancelAnimation();
        movableView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the update dialog on the top activity with the JSON in args[0].
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(final UpdateAppEvent event) {
        if (event == null) return;
        if (event.type == UpdateAppEvent.UpdateAppEventType.UPDATE_APP) {
            Activity top = getTopActivity();
            if (top != null) AppUpdateDialog.getInstance().showUpdateDialog(top, (JSONObject) event.args[0]);
        }
    }

    /**
     * args[1] is the game name and args[2] the success flag; only failures show a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(final DownloadEvent event) {
        final String gameName = (String) event.args[1];
        final boolean isSuccess = (boolean) event.args[2];
        if (!isSuccess) {
            Utils.showToastDefault(gameName + "游戏下载失败，请重试");
        }
    }

    /**
     * ACTION_TIME_TICK reaches receivers registered in code once a minute; onDestroy unregisters
     * this one.
     */
    public void initTimeTickReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        timeTickReceiver = new GameCompetitionReceiver();
        registerReceiver(timeTickReceiver, intentFilter);
    }

    /**
     * Shows the game icon from the configured start hour up to, but not including, the end hour.
     * With 20 and 22, it shows at 21:30 and hides at 22:00.
     */
    class GameCompetitionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                int startTimeSetting = AppConfig.getIntConfig("game.competition.start.hour");
                int endTimeSetting = AppConfig.getIntConfig("game.competition.end.hour");
                int time = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (time >= startTimeSetting && time < endTimeSetting) {
                    gameIcon.setVisibility(View.VISIBLE);
                } else {
                    gameIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Keeps the background service running for logged-in users and claims audio focus for the
     * current live status. It resumes floating audio when the user left volume on, then retries
     * the notice gate.
     */
    @Override
    public void onResume() {
        super.onResume();
        currentAccount = AppPrefs.loadCurrentUser(this);
        if (!LoginPrefs.isVisitorLogin() && !ServiceUtils.isServiceRunning(ShowselfService.class)) {
            Utils.startServiceSafely(this, new Intent(this, ShowselfService.class));
        }
        getOpenfireUid();
        ShowSelfApp.setInForeground(true);
        AudioFocusManager.getInstance().setMode(liveStatus);
        AudioFocusManager.getInstance().requestFocus();
        UserProfileManager.instance.requestProfile();
        if (volumeOn && roomId > 0 && liveStatus == 1) {
            RtcEngineHolder.getEngine().resumeAudio();
        }
        showNoticeIfReady();
    }

    /**
     * Back presses go to the two-press exit instead of finishing the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reaching zero hides the ad and cancels further ticks; the returned value is shown on the
     * skip label.
     */
    private int decreaseSkipCount() {
        skipCount--;
        if (skipCount <= 0) {
            setAdVisible(false);
            skipHandler.removeCallbacksAndMessages(null);
        }
        return skipCount;
    }

    /**
     * Main-looper handler used for delayed banners.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

}
