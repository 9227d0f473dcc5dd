/*
 * Plays a live room for a viewer inside a vertical pager that a RoomSwitcher owns, and lets the
 * viewer swipe to other rooms. onCreate reads the entry extras and calls init, which attaches the
 * GL view and builds the pager with its two fragments. The class then reacts to EventBus events
 * for account changes, news notices, juvenile actions, box downloads and the slide guide, and to
 * two Handlers that drive the stream line-switch dialog. onNewIntent reuses the same instance for
 * another room. finish either hands the room to a floating window by posting EXIT_ROOM or resets
 * the RTC engine.
 */
package com.alsania.ui.show;

import app.AppConfig;

import app.adapter2.TabPagerAdapter;

import app.audience.TelraFenControlFragment;
import app.audience.RoomFragment;

import app.audio.popup.RoomSwitcher;

import app.juvenile.JuvenileActionHolder;

import app.util.AppPrefs;
import app.util.Logger2;
import app.util.LoginPrefs;
import app.util.RtcEngineHolder;
import app.util.SchemeRouter;
import com.blankj.utilcode.util.ServiceUtils;
import app.util.StatusBarUtils;

import stats.ClickStatsHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.UserInfo2;
import com.alsania.h5notice.H5NoticeManager;
import com.alsania.h5notice.H5NotificationDialog;
import com.alsania.h5notice.NewsHandleEvent;
import com.alsania.h5notice.NewsNoticeInfo;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.fragment.InputFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.utils.Utils;
import com.alsania.view.AppUpdateDialog;
import com.alsania.view.CustomViewPager;
import com.alsania.view.DialogBuilder;
import com.alsania.view.StreamMenuView;
import com.alsania.view.UserTaskNotificationManager;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import task.LoadingDialogHelper;

import live.room.events.AccountEvent;
import live.room.events.AccountEvent2;
import live.room.events.AnimRemoveEvent;
import live.room.events.BagMoneyEvent;
import live.room.events.BoxEvent;
import live.room.events.DownloadEvent;
import live.room.events.SvgaEvent;
import live.room.events.VapEvent;

/**
 * @Description: 拉流
 */
public class PullStreamActivity extends TelraFenActivity {
    /**
     * Loaded in onCreate; its uid, nickname and avatar go into the special message sent when a
     * stream line is picked.
     */
    private UserInfo2 account;//本人信息
    private CustomViewPager viewPager;
    /**
     * Created in initViewPager and used without null checks by onResume, onDestroy, finish,
     * onKeyDown and onNewIntent, so init must have run before any of them.
     */
    public RoomSwitcher playerController;
    private TelraFenControlFragment homeFragment;
    public RoomFragment boxFragment;
    private TabPagerAdapter pagerAdapter;
    /**
     * Mirrors the saved "slide guide shown" preference, so the first forward swipe writes it once
     * and later swipes skip the write.
     */
    private boolean isMuted;
    private RelativeLayout contentLayout;
    public boolean isLiveActive;
    private String bigAvatarUrl;
    /**
     * Decremented once per countdownHandler tick; the dialog opens when it reaches zero or below.
     */
    private int countdownSeconds;//线路切换弹窗倒计时
    /**
     * The Message.what code for countdown ticks; onDestroy also removes messages by this code.
     */
    private int countdownMessageId = 1;
    private InputFragment inputFragment;
    public DialogBuilder popupDialog;//线路切换弹窗
    /**
     * Indexed 0 to 2 by audienceHandler message codes 1 to 3, and passed whole to StreamMenuView.
     */
    private String[] streamUrls; //线路地址
    private String streamName;
    /**
     * Cleared after a successful guide redirect, so isGuideJumpNeeded returns false for the rest
     * of this instance.
     */
    private boolean isGuideJumpEnabled = true;

    /**
     * Posted as a delayed runnable from init when the GL view has to attach late.
     */
    private void initCocosView() {
        attachGlView(R.id.s5);
    }

    @Override
    public void init() {
        // Attaches the GL view after 1000 ms when the intent sets lateInitCocos, otherwise right
        // away, and sets the input length limit only for rooms whose VIP level is above 0. The
        // pager must exist before isMuted is read, because the RoomSwitcher listener writes that
        // flag.
        super.init();
        contentLayout = findViewById(R.id.ry);
        if (getIntent().getBooleanExtra("lateInitCocos", false)) {
            contentLayout.postDelayed(this::initCocosView, 1000);
        } else {
            attachGlView(R.id.s5);
        }
        inputFragment = findViewById(R.id.ay);
        contentLayout.setFitsSystemWindows(true);

        if (roomInfo != null && roomInfo.getVipLevel() > 0) {
            handleRoomAction(AppConfig.getRoomMessageLengthLimit());
        }
        initViewPager();

        // Read after the pager is built, so a saved true keeps the first-swipe branch in
        // onForwardSwitch from writing the preference again.
        isMuted = AppPrefs.isMsgShowGuideSlide();
        UserTaskNotificationManager.start(this, contentLayout);
    }

    public String getBigAvatar() {
        return bigAvatarUrl;
    }

    public void refreshPlayer() {
        playerController.loadRecommendRooms();
    }

    private void initViewPager() {
        // The loading callback stores the controller itself when playerController is still null,
        // for example when it fires before the constructor returns. onPlayerStateChanged then
        // reaches updatePlayerVisibility with a usable reference.
        playerController = new RoomSwitcher(this, new RoomSwitcher.SwitchListener() {
            @Override
            public void onForwardSwitch() {
                if (!isMuted) {
                    isMuted = true;
                    AppPrefs.setMsgShowGuideSlide(true);
                }
            }

            @Override
            public void onLoadingChanged(RoomSwitcher controller, boolean isLoading) {
                if (playerController == null) {
                    playerController = controller;
                }
                onPlayerStateChanged(isLoading);
            }
        });
        viewPager = playerController.findInnerPager();
        // Uses reflection on ViewPager's private fields to set the fling distance to 300 and the
        // minimum fling velocity to 180. If a field is missing or inaccessible, the exception is
        // printed and the pager keeps its default swipe thresholds.
        try {
            Field flingDistanceField = ViewPager.class.getDeclaredField("mFlingDistance");  //反射找到mFlingDistance
            flingDistanceField.setAccessible(true);
            int mFlingDistance = (int) flingDistanceField.get(viewPager); //设置可以划动时的最小距离
            flingDistanceField.set(viewPager, 300);
            Field minVelocityField = ViewPager.class.getDeclaredField("mMinimumVelocity");  //反射找到mMinimumVelocity
            minVelocityField.setAccessible(true);
            int mMinimumVelocity = (int) minVelocityField.get(viewPager); //设置可以划动时的最小速度
            minVelocityField.set(viewPager, 180);
        } catch (Exception e) {
            e.printStackTrace();
        }
        homeFragment = new TelraFenControlFragment();
        boxFragment = new RoomFragment();
        // The adapter takes homeFragment before boxFragment; restorePageState later chooses item 0
        // or 1 from that order.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), homeFragment, boxFragment);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 0 removes running animations and sets hideAnimations, which locks
                // room swiping through updatePlayerVisibility; any other page clears the flag
                // again.
                if (position == 0) {
                    removeAnimationAndNotify(0);
                }
                hideAnimations = position == 0;
                updatePlayerVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        restorePageState();
    }

    /**
     * Reports whether boxFragment's audio dialog is open, not whether the fragment itself is
     * visible.
     */
    public boolean isBoxFragmentVisible() {
        return boxFragment.isAudioDialogShowing();
    }

    /** The private message list over the room (a message banner tapped while in the room). */
    public void showChatMenu() {
        boxFragment.showAudioDialog();
    }

    private BoxItemBean findBoxItem(String itemId) {
        // Returns null before initViewPager has created the fragment, so early download or
        // progress events are ignored.
        if (boxFragment == null) {
            return null;
        }
        return boxFragment.findBoxItem(itemId);
    }


    //推拉流异常消息处理
    @SuppressLint("HandlerLeak")
    public Handler audienceHandler = new Handler() {
        // Codes 1, 2 and 3 pick streamUrls[0], [1] or [2]; any other code leaves url null. The
        // special message is sent only while the line dialog is showing, with the first anchor's
        // nickname and uid. An out-of-range index or an empty anchor list throws inside the try,
        // which is caught and printed. Nothing runs once shouldExitActivity is set.
        @Override
        public void handleMessage(Message msg) {
            if (!shouldExitActivity) {
                try {
                    String url = null;
                    switch (msg.what) {
                        case 1: {
                            url = streamUrls[0];
                            break;
                        }
                        case 2: {
                            url = streamUrls[1];
                            break;
                        }
                        case 3: {
                            url = streamUrls[2];
                            break;
                        }
                    }
                    // Drops any queued copies of the same code, so one line choice dismisses the
                    // dialog and sends once.
                    audienceHandler.removeMessages(msg.what);
                    if ((popupDialog != null) && (popupDialog.isShowing())) {
                        popupDialog.dismissDialog();
                        if (inputFragment != null)
                            inputFragment.sendSpecialMessage(account.getUid(), getRoomId(), account.getNickname(),
                                    account.getAvatar(), url, roomBaseInfo.getAnchors().get(0).getAnchor_nickname(), roomBaseInfo.getAnchors().get(0).getAnchor_uid());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger2.debug("PullStreamActivity", "mAudienceHandler->shouldExitActivity=true");
            }
        }
    };

    //显示切换线路弹窗
    public void showAnchorDialog() {
        // The DialogBuilder is created once and reused. A new StreamMenuView is built only when no
        // dialog is showing, so repeated calls do not stack dialogs. roomBaseInfo must hold at
        // least one anchor, whose avatar is shown in the menu.
        if (popupDialog == null) {
            popupDialog = new DialogBuilder();
        }
        if (!popupDialog.isShowing()) {
            StreamMenuView layout = new StreamMenuView(this, streamUrls, streamName, roomBaseInfo.getAnchors().get(0).getAnchor_avatar());
            popupDialog.createAndShowDialog(this, layout.createView(), 1f, Gravity.CENTER, -1, -1, 0, R.style.m);
        }
    }


    //倒计时结束后显示线路切换弹窗
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        // Each tick lowers countdownSeconds. While it stays above zero, the handler stops if
        // loaded is already true and otherwise posts the next tick one second later. Example:
        // starting at 3, ticks leave 2 and 1 and repost, and the third tick reaches 0 and opens
        // the line dialog.
        @Override
        public void handleMessage(Message msg) {
            if (shouldExitActivity) {
                Logger2.debug("PullStreamActivity", "mRookieHandler->shouldExitActivity=true");
                return;
            }
            try {
                if (msg.what == countdownMessageId) {
                    countdownSeconds--;
                    if (countdownSeconds > 0) {
                        if (loaded) {//已加载则停止倒计时
                            removeMessages(countdownMessageId);
                            return;
                        } else {
                            sendEmptyMessageDelayed(countdownMessageId, 1000);
                        }
                    } else {
                        showAnchorDialog();//显示线路切换弹窗
                        removeMessages(countdownMessageId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Resets the RTC engine and calls super.finish directly, skipping this class's finish, so no
     * EXIT_ROOM event is posted for the floating window.
     */
    public void closeActivity() {
        RtcEngineHolder.resetEngine();
        ShowSelfApp.flagE = false;
        super.finish();
    }


    /**
     * 关闭输入框和宝箱
     */
    public void resetInputAndChat() {
        // Dereferences inputFragment and boxFragment directly, so it is only valid after init.
        if (inputFragment.isShown()) {
            inputFragment.hideInputLayout2();
        }
        boxFragment.dismissAudioDialog();
    }

    /**
     * 处理H5新闻推送
     */
    private synchronized void showH5NewsNotice() {
        // Returns early while the juvenile state is non-zero or the app update dialog is open.
        // synchronized because onResume, onNewIntent and handleNews all call it.
        if (user.getJuvenileState() != 0) {
            return;
        }
        if (AppUpdateDialog.getInstance().isDialogShowing()) {
            return;
        }
        List<NewsNoticeInfo> list = H5NoticeManager.getNotification();
        if (list != null) {
            Logger2.info("H5NoticeManager---TelraFen", list.size() + "");
            NewsNoticeInfo info = null;
            // Takes the first non-null notice whose location is "room" or "all". Example: a list
            // of null, "home" and "all" selects the third entry.
            for (NewsNoticeInfo temp :
                    list) {
                if (temp == null) {
                    continue;
                }
                final String location = temp.getLocation();
                if (!TextUtils.isEmpty(location)) {
                    if (location.equals("room") || location.equals("all")) {
                        info = temp;
                        Logger2.info("H5NoticeManager-TelraFen", info.toString());
                        break;//选出要显示的一条
                    }
                }
            }
            final boolean isShowing = H5NotificationDialog.getInstance().dialogIsShowing();
            if (info != null) {
                final String location = info.getLocation();
                if (!TextUtils.isEmpty(location)) {
                    if (location.equals("all")) {
                        // The notice is removed from the list and shown only when no H5 dialog is
                        // open and this activity is on top; otherwise it stays queued for a later
                        // call.
                        if (!isShowing) {
                            if (Utils.isTopActivity(PullStreamActivity.class.getCanonicalName())) {
                                H5NoticeManager.removeNotice(list, info);
                                H5NoticeManager.showH5Notice(this, info);
                            }
                        }
                    } else if (location.equals("room")) {
                        if (!isShowing) {
                            if (Utils.isTopActivity(PullStreamActivity.class.getCanonicalName())) {
                                H5NoticeManager.removeNotice(list, info);
                                H5NoticeManager.showH5Notice(this, info);
                            }
                        }
                    }
                } else {//移除空位置消息
                    H5NoticeManager.removeNotice(list, info);
                }
            }
        }
    }

    private void showSlideGuide() {
        // The preference is written before the guide appears, so the guide is shown once for as
        // long as the preference stays true. Locking the pager keeps the viewer from swiping while
        // the guide is up.
        AppPrefs.setMsgShowGuideSlide(true);
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_SLIDE_GUIDE));
        viewPager.setNoScroll(true);
    }

    private boolean isNoScrollMode;

    private void restorePageState() {
        // Special users get a pager locked on item 0; everyone else starts on item 1 with swiping
        // allowed, unless updatePlayerVisibility locks it for another reason.
        isNoScrollMode = Utils.isSpecialUser();
        viewPager.setNoScroll(isNoScrollMode);
        viewPager.setCurrentItem(isNoScrollMode ? 0 : 1);
        updatePlayerVisibility();
    }

    private boolean isAudioLoaded;

    public void onPlayerStateChanged(boolean loaded) {
        // Called from the RoomSwitcher loading callback; while loading is true, room swiping stays
        // locked.
        isAudioLoaded = loaded;
        updatePlayerVisibility();
    }

    private boolean keepOnBack;

    /**
     * When true, the back key is consumed and CHECK_SLIDE_GUIDE does not finish the activity;
     * onNewIntent resets it to false for each new room.
     */
    public void setKeepOnBack(boolean keepOnBack) {
        this.keepOnBack = keepOnBack;
    }

    private void updatePlayerVisibility() {
        // Swiping between rooms is locked if any one of the three flags is true. Example: item 1
        // selected, not in no-scroll mode, a room still loading gives a locked pager.
        playerController.setPagerNoScroll(hideAnimations || isAudioLoaded || isNoScrollMode);
    }

    @Override
    public void exitRoom(boolean isReconnect, boolean isEnterRoom) {
        // Both arguments are ignored. The first call sets shouldExitActivity and finishes; later
        // calls do nothing because the flag is already set.
        if (!isShouldExitActivity()) {
            shouldExitActivity = true;
            finish();
        }
    }

    @Override
    public void finish() {
        // The floating-window path needs four things: the config switch on, the user's
        // floating-window setting on, entry from HomeActivity, and a session that did not start on
        // the short video page. That path posts EXIT_ROOM with the room, live status, a copy of
        // reservedFlag, the media URL and the current stream id, does not reset the RTC engine,
        // and requires roomInfo to be non-null. Every other case resets the engine.
        if (AppConfig.isFloatWindowEnabled() && (LoginPrefs.getInstance().isFloatingWindow()
                && "com.alsania.ui.HomeActivity".equals(sourceClassName) && sessionState != RoomEnterHelper.EnterSource.SHORT_VIDEO_PAGE.getCode())) {
            boolean reservedBooleanTemp = reservedFlag;//不改变reservedFlag值传入
            EventBus.getDefault().post(
                    new AccountEvent(AccountEvent.AccountEventType.EXIT_ROOM, this.roomId, roomInfo.getLive_status(), reservedBooleanTemp, 0, roomInfo.getMedia_url_app(), playerController.getCurrentStreamId()));
        } else {
            RtcEngineHolder.resetEngine();
        }
        ShowSelfApp.flagE = false;
        super.finish();
    }

    /**
     * 切换账号 重新初始化界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(AccountEvent2 event) {
        // finish only schedules the close, so the code below still runs. It reloads the user,
        // resets the switcher and re-enters the same roomId with the UNKNOWN route under the new
        // account.
        switch (event.getType()) {
            case CHANGE_ACCOUNT:
                finish();
                user = AppPrefs.loadCurrentUser(ShowSelfApp.getAppContext());
                if (null != playerController) {
                    playerController.requestReset();
                }
                RoomEnterHelper.enterRoomWithOptions(this, roomId, null, null, RoomEnterHelper.EnterSource.UNKNOWN.getCode(), false, false);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNews(NewsHandleEvent event) {
        // A null event is ignored; any other event re-checks the queued H5 notices.
        if (event == null) {
            return;
        }
        showH5NewsNotice();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JuvenileActionHolder juvenileActionHolder) {
        // Only FINISH_ACTIVITY acts, and it goes through this class's finish, including the
        // floating-window check.
        switch (juvenileActionHolder.getAction()) {
            case FINISH_ACTIVITY:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 111 are passed to boxFragment before the default handling runs.
        if (requestCode == 111) {
            if (boxFragment != null) {
                boxFragment.handleActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refresh(Object... params) {
    }

    @Override
    public void onDestroy() {
        // Releases the player and empties both handler queues, then nulls the handlers so no
        // pending line or countdown message runs after destruction. fitsSystemWindows is cleared
        // last, after super.onDestroy.
        Logger2.debug(getClass().getName(), "onDestroy start");
        LoadingDialogHelper.dismiss(this);
        playerController.release();
        if (audienceHandler != null) {
            audienceHandler.removeCallbacksAndMessages(null);
            audienceHandler = null;
        }
        if (countdownHandler != null) {
            countdownHandler.removeMessages(countdownMessageId);
            countdownHandler = null;
        }
        super.onDestroy();
        Logger2.debug(getClass().getName(), "onDestroy end");
        contentLayout.setFitsSystemWindows(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Entry extras are read before init. sessionState copies the userRoute value, and finish
        // compares it with the short video route; userFrom defaults to -1 and userFromUid to 0
        // when missing.
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightNavigationBar(this, false);
        StatusBarUtils.setNavigationBarColor(this, getResources().getColor(R.color.b0));
        setContentView(R.layout.B0);
        StatusBarUtils.applyStatusBarPaddingDefault(this, null);
        bigAvatarUrl = getIntent().getStringExtra("bigAvatar");
        sessionCount = getIntent().getIntExtra("userRoute", RoomEnterHelper.EnterSource.UNKNOWN.getCode());
        reservedInt = getIntent().getIntExtra("userFrom", -1);
        reservedState = getIntent().getIntExtra("userFromUid", 0);
        sessionState = sessionCount;
        reservedText = getIntent().getStringExtra(SchemeRouter.ExtraKey.Protocol.name());
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        // Loaded before init, so the user data exists before any handler can send a line-switch
        // message with it.
        account = AppPrefs.loadCurrentUser(this);
        init();
        BaseActivity.finishAccount();
    }

    private void requestGuideJump() {
        // Sends a GET to the guidejump endpoint for the current room. Only statuscode 0 with a
        // non-null data.roomid redirects: it records the jump, enters that room with the redirect
        // route and disables further jumps. A null result, another status or a missing roomid
        // finishes the activity. Example: {"statuscode":0,"data":{"roomid":123}} enters room 123.
        RequestParams2 params = new RequestParams2();
        String addr = HttpRequestTask.lookupValue(String.format("v2/homepage/%d/guidejump", getRoomId()), 1);
        ResponseParser parser = new ResponseParser(1);
        HttpRequestTask jsonTask = new HttpRequestTask(addr, params, parser, this);
        jsonTask.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object result) {
                JSONObject jsonObject = (JSONObject) result;
                if (jsonObject != null) {
                    if (jsonObject.optInt("statuscode") == 0) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null && !data.isNull("roomid")) {
                            int roomId = data.optInt("roomid");
                            ClickStatsHelper.recordGuideJump(getRoomId(), roomId);
                            RoomEnterHelper.enterRoomWithRoute(PullStreamActivity.this, roomId, RoomEnterHelper.EnterSource.WECHAT_USER_REDIRECT.getCode());
                            isGuideJumpEnabled = false;
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    private boolean isGuideJumpNeeded() {
        // Requires the room's guide-jump flag and no earlier redirect. A live_status of 3 checks
        // the off-show config switch and any other status checks the on-show switch; example:
        // status 1 uses isGuideJumpOnShow.
        if (roomInfo.isGuideJump() && isGuideJumpEnabled) {
            if (roomInfo.getLive_status() != 3 && AppConfig.isGuideJumpOnShow()) {//后台开关
                return true;
            } else if (roomInfo.getLive_status() == 3 && AppConfig.isGuideJumpOffShow()) {//后台开关
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIMainEvent(BagMoneyEvent event) {
        // Priority order: a needed guide jump first, then the slide guide if it was never shown,
        // and otherwise finish unless keepOnBack is set.
        switch (event.getType()) {
            case CHECK_SLIDE_GUIDE:
                if (isGuideJumpNeeded()) {
                    requestGuideJump();
                } else if (!AppPrefs.isMsgShowGuideSlide()) {
                    showSlideGuide();
                } else {
                    if (!keepOnBack) {
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Set by an AnimRemoveEvent that targets this activity, after which platform animations are
     * suppressed; onNewIntent clears it for the next room.
     */
    private boolean hasRemovedAnim = false;

    @Override
    public void handleRoomAction(int type) {
        // The incoming value is used directly as the input box's maximum message length.
        if (inputFragment != null) {
            inputFragment.setMaxLength(type);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        BaseActivity.finishAccount();
        // A missing or zero roomid ignores the intent. The same room only shows a toast, unless
        // isNoScroll is true, in which case the room is reloaded anyway.
        int roomId = intent.getIntExtra("roomid", 0);//获取当前要跳转的房间
        if (roomId == 0) {
            return;
        }
        boolean isNoScroll = intent.getBooleanExtra("isNoScroll", false);
        if (roomId == this.roomId) {//判断是否为相同房间
            Utils.showToastDefault("您已在此房间！");
            if (!isNoScroll) {
                return;//isNoScroll为true时仍刷新房间
            }
        }
        // Clears per-room state before switching: the pending message queue, animations, the
        // removed-animation flag and lastMessage.
        pendingMessages.clear();
        clearAnimations();
        hasRemovedAnim = false;
        Serializable serializable = intent.getSerializableExtra("roomInfo");
        // roomInfo is replaced only when the extra really is a RoomInfo; otherwise the previous
        // room's info is kept.
        if (serializable instanceof RoomInfo) {
            RoomInfo roomInfo = (RoomInfo) serializable;
            this.roomInfo = roomInfo;
        }
        sessionCount = intent.getIntExtra("userRoute", RoomEnterHelper.EnterSource.UNKNOWN.getCode());
        sessionState = sessionCount;
        reservedInt = intent.getIntExtra("userFrom", -1);
        reservedState = intent.getIntExtra("userFromUid", 0);
        reservedText = intent.getStringExtra(SchemeRouter.ExtraKey.Protocol.name());
        this.roomId = roomId;
        lastMessage = null;
        this.bigAvatarUrl = intent.getStringExtra("bigAvatar");
        // The switcher must learn the new roomId before the box fragment and pager state are reset
        // for it.
        playerController.onRoomSwitched(roomId, bigAvatarUrl);
        ClickStatsHelper.recordEnterRoom(roomId);
        boxFragment.resetRoomState();
        restorePageState();
        setKeepOnBack(false);
        showH5NewsNotice();
        if (this.inputFragment != null) {
            this.inputFragment.reset();
        }
        super.onNewIntent(intent);
    }


    /**
     * 宝箱下载EventBus处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(DownloadEvent event) {
        // args[0] is the item id string, args[2] the success flag and args[3] the room id. The
        // game starts only on success, with no game already showing, and for the current room; a
        // non-numeric id is caught. The item then gets state 2 with progress 100 on success, or
        // state 0 with progress 0 on failure.
        BoxItemBean holder = findBoxItem((String) event.args[0]);
        if (holder != null) {
            boolean isSuccess = (boolean) event.args[2];
            int downloadState;
            if (isSuccess && !isGameShowing && roomId == (int) event.args[3]) {//只有当前进入的房间才会进入游戏
                try {
                    startSmallHostGm(Integer.parseInt((String) event.args[0]));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            downloadState = !isSuccess ? 0 : 2;
            holder.downloadState = downloadState;
            holder.progress = isSuccess ? 100 : 0;
        }
    }

    /**
     * 宝箱进度EventBus处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(BoxEvent event) {
        // args[0] names the box item and args[1] is its integer progress, written straight onto
        // the item.
        BoxItemBean holder = findBoxItem((String) event.args[0]);
        if (holder != null) {
            holder.progress = (int) event.args[1];
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveAnimMsg(AnimRemoveEvent event) {
        // Only type 1 events whose first argument is a PullStreamActivity set the flag; other
        // events are ignored.
        if (event.type == 1) {
            Object[] objects = event.args;
            if (objects != null && objects.length > 0) {
                if (objects[0] instanceof PullStreamActivity) {
                    hasRemovedAnim = true;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts playback, re-checks queued H5 notices and starts ShowselfService if
        // it is not running.
        playerController.resumePlayer();
        showH5NewsNotice();
        if (!ServiceUtils.isServiceRunning(ShowselfService.class)) {
            Utils.startServiceQuietly(PullStreamActivity.this, new Intent(PullStreamActivity.this, ShowselfService.class));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press acts, so held-key repeats fall through. It closes an open game
        // layer first. If the slide guide was never shown and a next room exists, it shows the
        // guide instead of leaving. keepOnBack swallows the key; otherwise default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isGameShowing()) {
                hideGmLayer();
                resetGameShowing();
                return true;
            } else if (!AppPrefs.isMsgShowGuideSlide() && playerController.hasNextRoom()) {
                showSlideGuide();
                return true;
            } else {
                if (keepOnBack) {
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onToAppPlayPlatFormAnimation(JSONObject jsonObject) {
        // An "svga" value wins over "vap". With neither set, nothing is posted, and nothing plays
        // after this activity's animations were removed.
        if (!hasRemovedAnim) {
            if (!TextUtils.isEmpty(jsonObject.optString("svga"))) {
                EventBus.getDefault().post(new SvgaEvent(0, jsonObject));
            } else if (!TextUtils.isEmpty(jsonObject.optString("vap"))) {
                EventBus.getDefault().post(new VapEvent(0, jsonObject));
            }
        }
    }

    @Override
    public void onCocosToAppMinimize(int gameId, String seat_index) {
        // Keeps the minimized game's id and shows the box fragment's loading background for the
        // given seat.
        lastGameId = gameId;
        boxFragment.showLoadingBackground(true, seat_index);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }
}
