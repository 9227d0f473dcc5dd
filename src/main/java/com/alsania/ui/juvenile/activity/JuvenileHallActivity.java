/*
 * Shows the juvenile-mode room list and tracks how long the user spends on it. Pull-to-refresh and
 * scrolling to the bottom call loadEntities, which requests pages of 20 rooms; the result comes
 * back through uiHandler to refresh, which appends the page and sets the footer and empty view.
 * startRefreshTimer adds one minute per tick to the user's daily period and shows a limit dialog
 * once a restricted hour starts or the daily cap is reached, stopping the timer in both cases.
 * EventBus events can finish this page or restart the timer, and the back key leaves to the
 * launcher after a confirmation dialog.
 */
package com.alsania.ui.juvenile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter2.RoomThemeAdapter2;
import app.AppConfig;
import app.juvenile.JuvenileActionHolder;
import app.juvenile.JuvenilePrefs;
import app.juvenile.SupervisionConfig;
import app.juvenile.TimeLimitDialogs;
import app.response.ApiConstants;
import app.track.EventFlusher;
import app.util.AppPrefs;
import app.util.ResultCallback;
import task.RequestTask;

import com.talrivan.live.R;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 青少年模式大厅页。
 * 展示青少年模式下的房间列表（分页加载 & 下拉刷新），
 * 并通过定时器累加单次使用时长：
 * 每分钟累加 1 分钟；达到上限弹密码弹窗；受限时段弹限制弹窗；
 * 达到上限/受限后停止计时。
 */
public class JuvenileHallActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {

    /**
     * 顶部操作按钮：spvSwitch 为 2 时打开网页，否则跳转到青少年模式状态页。
     */
    public TextView actionView;

    /**
     * 房间列表展示区域。
     */
    public ListView listView;

    /**
     * 列表数据适配器。
     */
    public RoomThemeAdapter2 listAdapter;

    /**
     * 列表底部加载状态（加载中/已结束）。
     */
    public LoadingViewHelper footerAdapter;

    /**
     * 记录当前列表滚动状态。
     */
    public int scrollState;

    /**
     * 分页起始游标。
     */
    public int startIndex = 0;

    /**
     * 是否正在请求数据，避免重复加载。
     */
    public boolean loading = false;

    /**
     * 是否还有更多分页数据。
     */
    public boolean hasMoreFlag = true;

    /**
     * 下拉刷新控件。
     */
    public PullToRefreshView refreshView;
    public TextView emptyView;
    /**
     * Holds every room loaded so far; the list is cleared only when a response arrives for
     * startIndex 0.
     */
    public ArrayList entities = new ArrayList<>();

    /**
     * Request results reach the UI here as what, obj and arg1, and refresh unpacks the first two.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // onDestroy sets the field to null, and a message already being handled then does
            // nothing.
            if (uiHandler == null) {
                return;
            }
            try {
                refresh(message.what, message.obj, message.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Read from the spvSwitch extra, 0 by default. It picks the action button's text and target
     * and is passed on to the limit dialogs.
     */
    public int spvMode;

    /** 计时使用的当前用户信息。 */
    public UserInfo2 user;
    /** 1 分钟周期计时器，开始计时时创建；停止时置为 null。 */
    public Timer refreshTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.L5);
        setLightMode();
        // Registering before init means a FINISH_ACTIVITY or START_TIMER event can already reach
        // this page while it is being set up.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopRefreshTimer();
        TimeLimitDialogs.dismissDialog();
        if (uiHandler != null) {
            // Removes pending results and the delayed dialog runnables, so none of them runs
            // against the destroyed page.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    @Override
    public void refresh(Object... objects) {
        Utils.hideLoadingDialog(null);
        refreshView.resetHeader();
        // Every response clears the loading flag and the refresh header, whatever its what code,
        // so a failed page can be loaded again.
        loading = false;
        int what = (Integer) objects[0];
        HashMap<String, Object> params = (HashMap<String, Object>) objects[1];
        if (params != null) {
            // The status is unboxed straight to int, so a response map without a status would
            // throw here; handleMessage catches and logs that.
            int statusCode = (Integer) params.get(ApiConstants.statusCodeKey);
            String message = (String) params.get(ApiConstants.messageKey);
            switch (what) {
                // 20009 is the code loadEntities gives its RequestTask, so only list results are
                // handled below.
                case 20009: {
                    // 处理房间列表返回，并分页追加到适配器
                    if (statusCode == 0) {
                        ArrayList temp = (ArrayList) params.get("entities");
                        // A first page decides the empty view: no rooms hides the list and shows
                        // emptyView.
                        if (startIndex == 0) {
                            entities.clear();
                            if (temp == null || temp.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                refreshView.setVisibility(View.VISIBLE);
                            }
                        }
                        if (temp != null && !temp.isEmpty()) {
                            entities.addAll(temp);
                            // A page with fewer than 20 items is the last. Example: 20 rooms move
                            // startIndex from 0 to 20 and keep hasMoreFlag; a later page of 7
                            // moves it to 27 and clears the flag.
                            if (temp.size() < 20) {
                                hasMoreFlag = false;
                            } else {
                                hasMoreFlag = true;
                            }
                            startIndex += temp.size();
                        } else {
                            // An empty page also ends paging, so no more loads happen until a
                            // pull-to-refresh.
                            hasMoreFlag = false;
                        }
                        if (hasMoreFlag) {
                            footerAdapter.setState(0);
                        } else {
                            footerAdapter.setState(2);
                        }
                        listAdapter.setRooms(entities);
                        listAdapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(this, message);
                    }
                    break;
                }
            }
        }
        Utils.checkAppUpdate(this);
    }

    /**
     * 初始化视图与事件。
     */
    public void init() {
        spvMode = getIntent().getIntExtra("spvSwitch", 0);
        actionView = findViewById(R.id.rL);
        // spvMode 2 shows one label and opens a web page; any other value shows the other label
        // and opens JuvenileStateActivity.
        actionView.setText(spvMode == 2 ? R.string.B4 : R.string.z4);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spvMode == 2) {
                    Intent intent = new Intent(JuvenileHallActivity.this, HtmlDisplayActivity.class);
                    intent.putExtra("title", getString(R.string.T4));
                    intent.putExtra("url", AppConfig.getUserIdCardUnbindValidUrl());
                    intent.putExtra("type", 0);
                    intent.putExtra("bindState", 2);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(JuvenileHallActivity.this, JuvenileStateActivity.class);
                    startActivity(intent);
                }
            }
        });
        listView = findViewById(R.id.bp);
        footerAdapter = new LoadingViewHelper(this);
        // The footer is added before setAdapter so the ListView wraps the adapter with it.
        listView.addFooterView(footerAdapter.createView());
        listAdapter = new RoomThemeAdapter2(this, SupervisionConfig.getTagId());
        listView.setAdapter(listAdapter);
        emptyView = findViewById(R.id.oL);
        emptyView.setVisibility(View.GONE);
        refreshView = findViewById(R.id.Os);
        listView.setOnScrollListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        // Starts the first load right away; it arrives through onHeaderRefresh with startIndex set
        // to 0.
        refreshView.triggerRefresh();
        // The user has to be loaded before the timer starts, because every tick and check reads
        // its user id.
        user = AppPrefs.loadCurrentUser(this);
        startRefreshTimer();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull while a request is in flight only closes the header; the current request keeps
        // its startIndex.
        if (loading) {
            refreshView.resetHeader();
            return;
        }
        // Resetting startIndex makes the next response replace the list, not add to it.
        startIndex = 0;
        loadEntities();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        scrollState = state;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState != SCROLL_STATE_IDLE) {
            // Fires when the last visible row is the last item, footer included. Example: first
            // 15, visible 5, total 20 gives 19 on both sides.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                if (hasMoreFlag && !loading) {
                    loadEntities();
                }
            }
        }
    }

    /**
     * 拉取青少年模式房间列表（分页）。
     */
    public final void loadEntities() {
        if (loading) {
            return;
        }
        loading = true;
        // The footer shows state 0 for a first page and state 1 while a later page loads.
        if (startIndex == 0) {
            footerAdapter.setState(0);
        } else {
            footerAdapter.setState(1);
        }
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        Context context = ShowSelfApp.getInstance2().getApplicationContext();
        PackageInfo packageInfo = Utils.getPackageInfoOf(context);
        requestParams.put("ver", packageInfo.versionName);
        requestParams.put("startIndex", startIndex);
        requestParams.put("recordNum", 20);
        requestParams.put("tag_id", SupervisionConfig.getTagId());
        RequestTask requestTask = new RequestTask(20009, requestParams);
        addTask(requestTask, this, uiHandler);
    }

    /**
     * 启动计时（每分钟累计），并处理限制逻辑。
     */
    public final void startRefreshTimer() {
        // In a restricted hour the timer is not started and the time-limit dialog appears after
        // 300 ms.
        if (TimeLimitDialogs.isRestrictedHour()) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TimeLimitDialogs.showTimeLimitDialog(spvMode);
                }
            }, 300);
            return;
        }
        // If today's period has already reached the configured maximum, the password dialog
        // appears after 300 ms and no timer starts.
        if (JuvenilePrefs.getDailyPeriod(user.getUserId()) >= SupervisionConfig.getMaxMins()) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TimeLimitDialogs.showPasswordChangeDialog(spvMode);
                }
            }, 300);
            return;
        }
        long interval = 60L * 1000L;
        // Only one timer can exist, so a repeated START_TIMER event does not add a second minute
        // per tick.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            // The first delay is 0, so starting the timer counts one minute at once and then one
            // more every 60 s.
            refreshTimer.scheduleAtFixedRate(
                    new java.util.TimerTask() {
                        @Override
                        public void run() {
                            // The minute is added on the Timer thread, and the limit checks are
                            // posted to the main thread, where the dialogs are shown.
                            JuvenilePrefs.addPeriod(user.getUserId(), 1);
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The restricted hour is checked before the daily cap, so only
                                    // the time-limit dialog appears when both apply.
                                    if (TimeLimitDialogs.isRestrictedHour()) {
                                        stopRefreshTimer();
                                        TimeLimitDialogs.showTimeLimitDialog(spvMode);
                                        return;
                                    }
                                    if (JuvenilePrefs.getDailyPeriod(user.getUserId()) >= SupervisionConfig.getMaxMins()) {
                                        TimeLimitDialogs.showPasswordChangeDialog(spvMode);
                                        stopRefreshTimer();
                                    }
                                }
                            });
                        }
                    },
                    0,
                    interval);
        }
    }

    /**
     * 停止并清理计时器引用，停止累计时长与弹窗触发。
     */
    public final void stopRefreshTimer() {
        if (refreshTimer != null) {
            // Cancelling stops future ticks; a tick already posted to uiHandler can still run its
            // checks once.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JuvenileActionHolder event) {
        switch (event.getAction()) {
            // Posted by JuvenileChangeStateActivity after the mode is turned off.
            case FINISH_ACTIVITY:
                finish();
                break;
            case START_TIMER:
                // Restarting runs the same checks again, so it may show a dialog rather than start
                // counting.
                startRefreshTimer();
                break;
        }
    }

    /**
     * Only the back key is consumed. Back shows a confirmation dialog and never finishes the page
     * directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The dialog has two buttons, each with its own label and color, and reports the
                // choice as a boolean to the callback.
                Utils.createNoticeDialog(this, null, getString(R.string.A4), getString(R.string.ba), getResources().getColor(R.color.A), getString(R.string.ca), getResources().getColor(R.color.C), new ResultCallback() {
                    @Override
                    public void onResult(boolean result) {
                        // A false result sends the app to the launcher, flushes tracked events and
                        // exits every activity 500 ms later.
                        if (!result) {
                            try {
                                Intent i = new Intent();
                                i.addCategory(Intent.CATEGORY_HOME);
                                i.setAction(Intent.ACTION_MAIN);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            EventFlusher.flush();
                            // The delay gives the launcher intent and the event flush time to
                            // start before BaseActivity.exit runs.
                            actionView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BaseActivity.exit();
                                }
                            }, 500);
                        }
                    }
                }, true);
            }
        }
        // Returning true for back stops the default back handling from finishing the page; other
        // keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
