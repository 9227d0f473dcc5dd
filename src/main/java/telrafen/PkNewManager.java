/*
 * Drives the live-room PK overlay from server messages. handleMessage parses each JSON message and
 * routes it by status range and subtype. Two-room PKs update this object's own binding, countdown
 * controller and streak badges. Multi-room and team PKs are forwarded to the PkNewManager in
 * pkManager, whose methods are the ones in the lower half of the class that the second constructor
 * sets up. Changes other room code must see (RTC start and stop, layout, icon and poster changes,
 * PK start and stop) go out as EventBus events. The countdown controller's state and the progress
 * layout's visibility tell release, onStop and the start handlers whether a PK still needs tearing
 * down.
 */
package telrafen;

import org.greenrobot.eventbus.EventBus;

import app.binding.PkViewBinding;

import statistics.GiftStatistics;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import app.audio.popup.PkManager;

import com.talrivan.live.R;
import com.alsania.domain.PkInfo;
import com.alsania.show.bean.InvitePkRoomBean;
import com.alsania.show.bean.RoomInvitePkBean;
import com.alsania.show.bean.RoomPkInviteBean;
import com.alsania.show.utils.pk.view.PkResultView;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;
import com.alsania.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.AppConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import countdown.PkCountdownController;
import countdown.PkCountdownListener;

import app.live.rank.ContributionRankView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppPrefs;
import app.util.GiftUtils;
import app.util.JsonUtils;
import app.util.Logger2;

import drawable.DrawableUtils;

import live.room.events.BagMoneyEvent;
import live.room.events.PkEvent;
import live.room.events.PkStateEvent;
import live.room.events.RtcEvent;

import app.binding.PkPanelBinding;
import app.binding.RoomPanelBinding;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.alsania.ui.bean.PkRegalBean;
import com.alsania.view.DialogBuilder;
import io.reactivex.Observable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import app.util.DensityUtils;
import app.util.StringUtils2;
import app.util.TextFormatter2;
import app.util.TimeUtils;

/**
 * 新的PK管理
 */
public class PkNewManager {
    /**
     * Layout both halves of the class inflate into. initViews or initView set its height and top
     * margin, and the poster-layout methods and animateTopMargin move it later.
     */
    public RelativeLayout container;
    /**
     * Second manager that handles multi-room and team PKs. handleMessage forwards those messages
     * to it; release releases it and onStop hides it, both after a null check.
     */
    public PkNewManager pkManager;
    /**
     * Supplies the room id and holds fields shared with other room code: lastMessage, inPk,
     * pkRoomCount and lastCode. All of them are written from handleMessage or the methods it
     * calls.
     */
    public TelraFenActivity activity;
    /**
     * Badges for the current room and the opposing room. onPkStart and onPkRelated set their
     * streaks, preHandle and updateRelatingBars set their grades, ResultAnimationCallback updates
     * them after a result, and stopPk hides both.
     */
    public StreakBadge selfStreakBadge;
    public StreakBadge opponentStreakBadge;
    public Context context;

    /**
     * Room id of the other side. It comes from PkInfo or opponentRoom. onRoomClick uses it as the
     * room to enter and showContributionRank uses it as the room whose rank to show.
     */
    public int opponentRoomId;

    public ControllerCallback controllerCallback;
    /**
     * Created only by the first constructor. Its state is 0 when no stage runs, 1 after
     * onPkStartNew or onPkRelated, and 2 after onPkStart, onPkStartRoom, onPkEnd or onPkResult.
     * Score pop-ups and kill images only appear in state 1.
     */
    public PkCountdownController countdownController;
    public PkManager pkLaunchManager;
    /**
     * Only the host posts RTC start and stop events, sees the H5 dialog, and dismisses the launch
     * manager's dialogs. Viewers only see the overlay.
     */
    public boolean isHost;
    public PkViewBinding binding;
    /**
     * Kept so each poster relayout can cancel a running animation first; otherwise two animators
     * would write topMargin in turn.
     */
    public ValueAnimator topMarginAnimator;
    /**
     * Taken from the newest message that carries an id. It is passed to the result view, the
     * statistics calls, pkManager and the RTC channel id.
     */
    public int pkId;
    /**
     * When non-zero, startRtcForPk uses this as the RTC channel id instead of pkId.
     */
    public int restartPkId;
    /**
     * handleMessage treats 5 as a team PK with home and visiting sides. Type 3 with two rooms is
     * drawn by this object; type 4, and any type with more than two rooms, goes to pkManager.
     */
    public int pkType;
    public ArrayList visitTeamRooms;
    public ArrayList homeTeamRooms;
    /**
     * B comes from a dimension resource, and C adds the cached item height to it. D is 100/750 of
     * the screen width, e.g. 144 px on a 1080 px wide screen. E = C + D is the container height
     * set in initViews; C also enters the poster margin and the rank dialog height.
     */
    public static final int B = (int) Utils.getAppResources().getDimension(R.dimen.x);
    public static final int C = B + Utils.getCachedItemHeight();
    public static final int D = 100 * Utils.getScreenWidth() / 750;
    public static final int E = C + D;

    /**
     * Listener the countdown controller reports to. It writes the fight and punishment time texts
     * into the progress bar label, drives the result view's countdown ring from the punishment
     * progress, and clears the views when the punishment ends.
     */
    public class ControllerCallback implements PkCountdownListener {
        @Override
        public void onPkTimeText(String timeText) {
            binding.progressBarView.setLabel(timeText);
        }

        @Override
        public void onPunishEnd() {
            resetPkViews();
        }

        @Override
        public void onPkStageEnd() {
            countdownController.setActive(false);
            binding.resultView.hideCountDown();
        }

        @Override
        public void onPunishProgress(float progress) {
            binding.resultView.playCountDown(progress);
        }

        @Override
        public void onPunishTimeText(String timeText) {
            binding.progressBarView.updateLabel(timeText);
        }
    }

    /**
     * Order matters. The callback must exist before the controller that takes it, and initViews
     * runs last because it creates the binding that every other two-room method reads.
     */
    public PkNewManager(TelraFenActivity activity, RelativeLayout container, StreakBadge selfStreakBadge, StreakBadge opponentStreakBadge, PkManager pkLaunchManager, PkNewManager pkManager, boolean isHost) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.container = container;
        this.isHost = isHost;
        this.selfStreakBadge = selfStreakBadge;
        this.opponentStreakBadge = opponentStreakBadge;
        this.pkLaunchManager = pkLaunchManager;
        this.pkManager = pkManager;
        this.controllerCallback = new ControllerCallback();
        this.countdownController = new PkCountdownController(this.activity, this.controllerCallback);

        initViews();
    }

    public DialogHelper pkMatchDialog;

    /**
     * A non-empty lastMessage blocks entry and shows a dialog instead. It is set from
     * getCrossPlatform in handleMessage and cleared on status 8. Otherwise only viewers are taken
     * to the opponent's room; a click by the host does nothing.
     */
    private void onRoomClick(View v) {
        // 无法进入对方直播间时给出提示
        if (!TextUtils.isEmpty(activity.lastMessage) && activity != null) {
            activity.showConfirmDialog("无法进入该直播间");
            return;
        }
        // 非主播，点击进入对方主播的直播间
        if (!isHost) {
            RoomEnterHelper.enterRoomWithContext(
                    activity,
                    opponentRoomId,
                    null,
                    RoomEnterHelper.EnterSource.PK_NORMAL.getCode()
            );
        }

    }

    /**
     * Set as the regals view's item listener in initViews. The view's plain tag gives the side as
     * a Boolean, and the tag keyed by the view id gives an int index; both go to
     * showContributionRank.
     */
    private void onMemberClick(View v, boolean isAccepted) {
        Boolean accepted = (Boolean) v.getTag();
        int index = (int) v.getTag(v.getId());
        showContributionRank(accepted, index);
    }

    /**
     * The four add helpers each append one room id as a string. The lambdas for status 105 and 107
     * use them to build the home and visiting lists for startZuduiPk.
     */
    public static void addHomeRoomId(ArrayList<String> homeRoomIds, InvitePkRoomBean room) {
        homeRoomIds.add(String.valueOf(room.getRoomId()));
    }


    public static void addVisitRoomId(ArrayList<String> visitRoomIds, InvitePkRoomBean room) {
        visitRoomIds.add(String.valueOf(room.getRoomId()));
    }

    public static void addHomeRoomIdAfterPk(ArrayList<String> homeRoomIds, InvitePkRoomBean room) {
        homeRoomIds.add(String.valueOf(room.getRoomId()));
    }

    public static void addVisitRoomIdAfterPk(ArrayList<String> visitRoomIds, InvitePkRoomBean room) {
        visitRoomIds.add(String.valueOf(room.getRoomId()));
    }

    /**
     * 释放资源
     */
    public void release() {
        cancelTimer();
        if (disposable != null) {
            disposable.dispose();
        }
        cancelCountdown();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // State 0 with the progress layout hidden means no PK to tear down (a multi-room manager
        // has no countdown controller). pkManager is released in every case.
        if (countdownController != null && (countdownController.getState() != 0
                || (binding != null && binding.progressLayout != null && binding.progressLayout.getVisibility() == View.VISIBLE))) {
            if (isHost) {
                EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.STOP_RTC));
                EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, false));
            }
            stopPk();

            if (webDialog != null && webDialog.isShowing())
                webDialog.dismiss();
        }
        if (pkManager != null) {
            pkManager.release();
        }
    }

    /**
     * Clearing webDialog lets the next showPkH5Dialog build a new dialog. The page is blanked and
     * web storage and cookies are cleared before the web view is detached and destroyed.
     */
    private void onWebDialogDismiss(RelativeLayout verticalManyView, DialogInterface dialog) {
        webView.loadUrl("about:blank");
        webDialog = null;
        WebStorage.getInstance().deleteAllData();
        clearWebCookies();
        verticalManyView.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Clearing the field lets showContributionRank open the dialog again. The close is reported
     * with the same room id the dialog was opened for.
     */
    private void onMatchDialogDismiss(int opponentRoomId, DialogInterface dialog) {
        pkMatchDialog = null;
        GiftStatistics.onRankDialogClose(activity.getRoomId(), pkId, pkType, opponentRoomId);
    }

    /**
     * Unlike release, this posts no RTC events. In the pre-PK state set by preHandle (state 0,
     * progress layout visible), it only clears the name and hides the layout.
     */
    public void onStop() {
        if (countdownController.getState() != 0) {
            stopPk();
        } else if (binding != null && binding.progressLayout != null && binding.progressLayout.getVisibility() == View.VISIBLE) {
            binding.leftText.setText("");
            binding.progressLayout.setVisibility(View.GONE);
        }

        if (pkManager != null) {
            pkManager.hide();
        }
    }

    /**
     * Used for a subtype-2 snapshot whose show flag is 1. It sets state 2 and counts down the rest
     * time, so score pop-ups and kill images stay off. The score is drawn without animation.
     */
    public final void onPkStart(PkInfo pkInfo) {
        EventBus.getDefault().post(new PkStateEvent(PkStateEvent.PkStateType.START_PK));
        opponentRoomId = pkInfo.getRoomId();
        countdownController.setState(2);

        selfStreakBadge.setStreak(pkInfo.getFromStreak());
        opponentStreakBadge.setStreak(pkInfo.getToStreak());


        binding.progressLayout.setVisibility(View.VISIBLE);
        binding.leftText.setText(pkInfo.getNickname());
        binding.progressBarView.layoutWide();
        startPkLayout();
        countdownController.startMillis(pkInfo.getRestTime(), 0);
        binding.regalsView.showRegals(pkInfo.getCurrentContributeRank(), pkInfo.getAnotherContributeRank());
        updateScore(pkInfo, false);
    }

    /**
     * Reads the opponent from opponentRoom, which handleMessage picks from the room list just
     * before. It must not run before that choice. Sets state 2 and starts a countdown of the
     * message's pkSeconds.
     */
    public final void onPkStartRoom(RoomInvitePkBean roomInvitePkBean) {
        EventBus.getDefault().post(new PkStateEvent(PkStateEvent.PkStateType.START_PK));
        opponentRoomId = opponentRoom.getRoomId();
        countdownController.setState(2);
        binding.progressLayout.setVisibility(View.VISIBLE);
        binding.leftText.setText(opponentRoom.getNickName());
        binding.progressBarView.layoutWide();
        startPkLayout();
        countdownController.startSeconds(roomInvitePkBean.getPkSeconds());
        binding.regalsView.showRegals(selfRoom.getContributeRank(), opponentRoom.getContributeRank());
        updateMoneyBars(false);
    }

    /**
     * Ends the fight stage, then starts the following stage's countdown of pkSeconds in state 2.
     * The result view gets each room's win flag and the top user's avatar and name. The progress
     * bar returns to its wide reset layout.
     */
    public final void onPkResult(RoomInvitePkBean roomInvitePkBean) {
        binding.fatalMomentView.hide();
        controllerCallback.onPkStageEnd();
        countdownController.setState(2);
        countdownController.startSeconds(roomInvitePkBean.getPkSeconds());
        binding.regalsView.showRegalsAnimated(selfRoom.getContributeRank(), opponentRoom.getContributeRank());
        PkResultView.PkResultInfo pkResultInfo = new PkResultView.PkResultInfo(selfRoom.getWin(), opponentRoom.getWin(), roomInvitePkBean.getTopUserAvatar(), roomInvitePkBean.getTopUserName());
        binding.resultView.showResultInfo(pkResultInfo);
        binding.progressBarView.layoutWideReset();
        binding.progressBarView.clearPending();
        updateMoneyBars(false);
    }

    /**
     * Handles status 2. It hides the kill image, ends the stage, and counts down getShowTime
     * milliseconds in state 2. The regals animate to their final order, and the result view shows
     * the PkInfo.
     */
    public final void onPkEnd(PkInfo pkInfo) {
        binding.fatalMomentView.hide();
        controllerCallback.onPkStageEnd();
        countdownController.setState(2);
        countdownController.startMillis(pkInfo.getShowTime(), 0);
        binding.regalsView.showRegalsAnimated(pkInfo.getCurrentContributeRank(), pkInfo.getAnotherContributeRank());

        binding.resultView.showPkInfo(pkInfo);

        binding.progressBarView.layoutWideReset();
        binding.progressBarView.clearPending();
        applyPkStart(false);
        updateScore(pkInfo, false);
    }

    /**
     * Handles status 105 or 109 for a two-room type-3 PK, stopping any running PK first. It makes
     * the binding root visible again in case startPkPanel hid it. Sets state 1 and counts down
     * pkSeconds * 1000 ms, e.g. 180 s becomes 180000 ms.
     */
    public final void onPkStartNew(RoomInvitePkBean roomInvitePkBean) {
        // 先复位pk的布局
        if (countdownController.getState() != 0) {
            stopPk();
        }
        binding.getRoot().setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new PkStateEvent(PkStateEvent.PkStateType.START_PK));

        countdownController.setState(1);
        opponentRoomId = opponentRoom.getRoomId();
        binding.progressLayout.setVisibility(View.VISIBLE);
        binding.leftText.setText(opponentRoom.getNickName());
        startPkLayout();
        applyPkStart(false);
        countdownController.startMillis(roomInvitePkBean.getPkSeconds() * 1000, 1);
        binding.regalsView.setRegals(selfRoom.getContributeRank(), opponentRoom.getContributeRank());
        binding.progressBarView.layoutMedium(1);
        updateMoneyBars(false);
    }

    /**
     * PkInfo counterpart of onPkStartNew, used by status 1 and by non-show snapshots. It uses
     * initStreak instead of setStreak, counts down the rest time, and uses layoutMedium(0) instead
     * of layoutMedium(1).
     */
    public final void onPkRelated(PkInfo pkInfo) {
        // 先复位pk的布局
        if (countdownController.getState() != 0) {
            stopPk();
        }
        EventBus.getDefault().post(new PkStateEvent(PkStateEvent.PkStateType.START_PK));
        countdownController.setState(1);
        opponentRoomId = pkInfo.getRoomId();

        selfStreakBadge.initStreak(pkInfo.getFromStreak());
        opponentStreakBadge.initStreak(pkInfo.getToStreak());

        binding.progressLayout.setVisibility(View.VISIBLE);
        binding.leftText.setText(pkInfo.getNickname());
        startPkLayout();
        applyPkStart(false);
        countdownController.startMillis(pkInfo.getRestTime(), 0);
        binding.regalsView.setRegals(pkInfo.getCurrentContributeRank(), pkInfo.getAnotherContributeRank());
        binding.progressBarView.layoutMedium(0);
        updateScore(pkInfo,false);
        updateWinStreakText(pkInfo);
    }

    /**
     * Entry point for every PK message. The outer JSON carries nickname, subtype and a dataJson
     * string that holds the real payload. A status below 101 is handled with PkInfo, 101 to 104
     * goes to the launch manager (host only), and 105 to 111 is handled with RoomInvitePkBean. Any
     * other status is ignored.
     */
    public void handleMessage(JSONObject jsonObject) {
        Log.e("PKNewManager", "onReceiveOfMsg: " + ShowSelfApp.gson.toJson(jsonObject));
        try {
            String nickname = jsonObject.optString("nickname");
            String dataJson = jsonObject.optString("dataJson");
            int subtype = jsonObject.optInt("subtype");
            // dataJson is JSON text nested inside a string. If it does not parse, JSONException
            // goes to the catch at the end and the message is dropped.
            JSONObject data = new JSONObject(dataJson);
            if (data.optInt("status") < 101) {
                // Subtype 2 carries the PK's current state and is parsed with the flag true and no
                // nickname. Other subtypes are single events keyed by status.
                if (subtype == 2) {
                    PkInfo pkInfo = PkInfo.fromJson(data, true, null);
                    if (pkInfo != null) {
                        pkId = pkInfo.getId();
                        pkType = pkInfo.getPkType();
                        binding.resultView.setPkId(pkId);
                        // A pre-PK snapshot records the opponent and starts RTC without starting a
                        // stage. applyPkStart(true) shows the image view again after 2 s.
                        if (pkInfo.isPrePk()) {
                            preHandle(pkInfo);
                            applyPkStart(true);
                        } else {
                            applyPkStart(false);
                            // Only the top user gets the result view, after
                            // getFirstUserCountDownSeconds * 1000 ms, e.g. 5 s becomes 5000 ms.
                            if (pkInfo.getTopUser() == AppPrefs.getUserId()) {
                                binding.resultView.showWithDelay(pkInfo.getFirstUserCountDownSeconds() * 1000L);
                            }
                            activity.lastMessage = pkInfo.getCrossPlatform();
                            // Show flag 1 enters state 2 through onPkStart. Any other value enters
                            // the fight through onPkRelated (state 1) and applies the current
                            // flash room.
                            if (pkInfo.getShow() == 1) {
                                onPkStart(pkInfo);
                            } else {
                                onPkRelated(pkInfo);
                                updateFlashRoom(pkInfo.getFlashRoomId());
                            }
                            // Replays the kill state so a user who arrives mid-PK sees it. Status
                            // 14 shows the image and 15 hides it.
                            if (pkInfo.getStatus() == 14) {
                                updateKillState(true, Utils.getImageUrl(pkInfo.animation));
                            } else if (pkInfo.getStatus() == 15) {
                                updateKillState(false, null);
                            }
                            // The host joins RTC on the channel given by cmId, with only the
                            // opponent's room id in the list, and marks the PK as active.
                            if (isHost) {
                                activity.getRoomId();
                                pkInfo.getRoomId();
                                ArrayList<String> roomIds = new ArrayList<>();
                                roomIds.add(String.valueOf(pkInfo.getRoomId()));
                                EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.START_RTC, pkInfo.getCmId() + "", roomIds));
                                EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, true));
                            }
                        }
                        updateWinStreakText(pkInfo);
                    }
                } else {
                    // Event messages get the outer nickname. An id of 0 keeps the previous pkId,
                    // so messages without an id still report stats under the running PK.
                    PkInfo pkInfo = PkInfo.fromJson(data, false, nickname);
                    if (pkInfo.getId() != 0) {
                        pkId = pkInfo.getId();
                    }
                    pkType = pkInfo.getPkType();
                    binding.resultView.setPkId(pkId);
                    int msgType = pkInfo.getStatus();
                    // Read by webViewClient: a closedialog link after status 24 also resets the PK
                    // state.
                    lastMsgType = msgType;
                    switch (msgType) {
                        case 1:
                            Logger2.log("PkNewManager-pk开始", jsonObject.toString());
                            // Status 1 starts the fight. The host also closes any H5 dialog still
                            // showing from the pre-communication stage.
                            activity.lastMessage = pkInfo.getCrossPlatform();
                            onPkRelated(pkInfo);
                            if (isHost) {
                                activity.getRoomId();
                                pkInfo.getRoomId();
                                ArrayList<String> roomIds = new ArrayList<>();
                                roomIds.add(String.valueOf(pkInfo.getRoomId()));
                                EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.START_RTC, pkInfo.getCmId() + "", roomIds));
                                EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, true));
                                if (webDialog != null && webDialog.isShowing())
                                    webDialog.dismiss();
                            }
                            break;
                        case 2:
                            Logger2.log("PkNewManager-pk结束，惩罚开始", jsonObject.toString());
                            // Status 2 ends the fight. As with the snapshot, only the top user
                            // gets the result view, here after the configured number of seconds
                            // times 1000.
                            if (pkInfo.getTopUser() == AppPrefs.getUserId()) {
                                binding.resultView.showWithDelay(AppConfig.getPkFirstUserChooseSeconds() * 1000);
                            }
                            onPkEnd(pkInfo);
                            break;
                        case 5:
                            Logger2.log("PkNewManager--危险闪烁", jsonObject.toString());
                            updateFlashRoom(data.optInt("flashRoomId"));
                            break;
                        case 8:
                            // Status 8 ends the punishment stage. resetPkViews keeps the progress
                            // layout, and clearing lastMessage lets onRoomClick enter the other
                            // room again.
                            binding.rightText.setVisibility(View.GONE);
                            Logger2.log("PkNewManager--惩罚结束", jsonObject.toString());
                            resetPkViews();
                            showPkH5Dialog(jsonObject.toString(), false);
                            activity.lastMessage = null;
                            break;
                        case 12:
                            Logger2.log("PkNewManager--新的邀请", jsonObject.toString());
                            if (isHost) {
                                // Status 12 is a new invite; only the host is told to refresh its
                                // invite record.
                                EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_INVITE_RECORD));
                            }
                            break;
                        case 13:
                            Logger2.log("PkNewManager--更新战力值", jsonObject.toString());
                            // Status 13 updates scores. It is the one path that animates, so score
                            // pop-ups appear here as long as the state is 1.
                            binding.regalsView.updateRegals(pkInfo.getCurrentContributeRank(), pkInfo.getAnotherContributeRank());
                            updateScore(pkInfo, true);
                            break;
                        case 14:
                            Logger2.log("PkNewManager--绝杀", jsonObject.toString());
                            updateKillState(true, Utils.getImageUrl(pkInfo.animation));
                            break;
                        case 15:
                            Logger2.log("PkNewManager--反绝杀", jsonObject.toString());
                            updateKillState(false, null);
                            break;
                        case 20:
                            Logger2.log("PkNewManager--预沟通20", jsonObject.toString());
                            // Status 20 (pre-communication) records the match without starting a
                            // stage, closes the matching dialog, and tells the host the match
                            // succeeded.
                            preHandle(pkInfo);
                            if (pkLaunchManager != null && pkLaunchManager.matchingDialog != null && pkLaunchManager.matchingDialog.isShowing()) {
                                pkLaunchManager.matchingDialog.dismiss();
                            }
                            if (isHost) {
                                Utils.showToastDefault("匹配成功");
                            }
                            break;
                        case 21:
                        case 22:
                        case 23:
                            Logger2.log("PkNewManager--预沟通21，22，23", jsonObject.toString());
                            showPkH5Dialog(jsonObject.toString(), false);
                            break;
                        case 24:
                            Logger2.log("PkNewManager--断开连麦24", jsonObject.toString());
                            // For special 1, showPkH5Dialog is called with showToast true. The
                            // host gets the H5 dialog, while for a viewer that method calls
                            // resetPkState.
                            if (pkInfo.special == 1) {
                                showPkH5Dialog(jsonObject.toString(), true);
                                break;
                            }
                            resetPkState();
                            break;
                        case 25:
                            Logger2.log("PkNewManager--胜利方关闭showTime25", jsonObject.toString());
                            break;
                        case 26:
                            Logger2.log("PkNewManager--预沟通阶段挂断26", jsonObject.toString());
                            // Status 26 is a hang-up in the pre-communication stage. The toast
                            // goes only to the host of the room the message names as affected.
                            resetPkState();
                            if (isHost && activity.getRoomId() == pkInfo.getAffectedRoomId()) {
                                Utils.showToastWithDuration("对方主播拒绝与您PK", Toast.LENGTH_LONG);
                            }
                            break;
                        case 27:
                            Logger2.log("PkNewManager--27 再来一局或好友PK", jsonObject.toString());
                            showPkH5Dialog(jsonObject.toString(), false);
                            break;
                        default:
                            break;
                    }
                }
            } else if (isHost && data.optInt("status") >= 101 && data.optInt("status") <= 104) {
                // Invite statuses matter only to the host and are passed on with their status to
                // the launch manager.
                RoomPkInviteBean inviteBean = RoomPkInviteBean.jsonToBean(data);
                int status = inviteBean.status;
                pkLaunchManager.handlePkMessage(status, inviteBean);
            } else if (data.optInt("status") >= 105 && data.optInt("status") <= 111) {
                // The same dataJson text is parsed again into the room-PK bean. restartPkId is
                // kept for startRtcForPk and startPkRoomsRtc.
                RoomInvitePkBean roomInvitePkBean = JsonUtils.parseJson(dataJson, RoomInvitePkBean.class);
                int status = roomInvitePkBean.getStatus();
                roomInvitePkBean.getRoomId();
                pkId = roomInvitePkBean.getPkId();
                restartPkId = roomInvitePkBean.getRestartPkId();
                pkType = roomInvitePkBean.getPkType();
                int roomCount = GiftUtils.sizeOf(roomInvitePkBean.getPkRooms());
                // Team PK. setPkParams(pkId, pkType, isHost) fills pkManager's (pkType, pkMode,
                // isOnResume), so there pkMode holds this message's type and isOnResume holds the
                // host flag.
                if (pkType == 5) {
                    homeTeamRooms = roomInvitePkBean.getHomeTeam(activity.getRoomId());
                    visitTeamRooms = roomInvitePkBean.getVisitTeam(activity.getRoomId());
                    pkManager.setPkParams(pkId, pkType, isHost);
                } else {
                    if (roomCount == 2) {
                        // Picks the current room by room id. For rooms [A, B] viewed from room B,
                        // selfRoom is B and opponentRoom is A; the money bars and regals read
                        // these two fields.
                        if (roomInvitePkBean.getPkRooms().get(0).getRoomId() == activity.getRoomId()) {
                            selfRoom = roomInvitePkBean.getPkRooms().get(0);
                            opponentRoom = roomInvitePkBean.getPkRooms().get(1);
                        } else {
                            selfRoom = roomInvitePkBean.getPkRooms().get(1);
                            opponentRoom = roomInvitePkBean.getPkRooms().get(0);
                        }
                        // Type 3 with two rooms stays on this object's binding. Type 4, and any
                        // type with more than two rooms, is set up on pkManager.
                        if (pkType == 3) {
                            binding.resultView.setPkId(pkId);
                        } else if (pkType == 4) {
                            pkManager.setPkParams(pkId, pkType, isHost);
                        }
                    } else if (roomCount > 2) {
                        pkManager.setPkParams(pkId, pkType, isHost);
                    }
                    activity.inPk = true;
                }
                switch (status) {
                    case 105:
                        // Status 105 starts a PK. For a team, startPkPanel shows pkManager's panel
                        // and hides this binding. With pkMode 5, showCountdownLabel starts the
                        // range countdown, and the host starts team RTC with both team lists.
                        if (pkType == 5) {
                            Log.e("PKNewManager", "onReceiveOfMsg: 105" + jsonObject);
                            activity.pkRoomCount = roomCount;
                            startPkPanel(roomInvitePkBean, true);
                            pkManager.showCountdownLabel(roomInvitePkBean);
                            if (isHost) {
                                ArrayList<String> homeRoomIds = new ArrayList<>();
                                ArrayList<String> visitRoomIds = new ArrayList<>();
                                homeTeamRooms.forEach((Consumer<InvitePkRoomBean>) room -> addHomeRoomId(homeRoomIds, room));
                                visitTeamRooms.forEach((Consumer<InvitePkRoomBean>) room -> addVisitRoomId(visitRoomIds, room));
                                pkManager.startZuduiPk(pkId, homeRoomIds, visitRoomIds);
                                if (pkLaunchManager != null && pkLaunchManager.teamPkFragment != null && pkLaunchManager.teamPkFragment.isVisible()) {
                                    pkLaunchManager.teamPkFragment.dismiss();
                                }
                            }
                            break;
                        }
                        // Two rooms: type 3 starts this object's fight and type 4 shows
                        // pkManager's room layout; both then start RTC with the single opponent.
                        // With more rooms, the host starts multi-room RTC.
                        if (roomCount == 2) {
                            if (pkType == 3) {
                                onPkStartNew(roomInvitePkBean);
                            } else if (pkType == 4) {
                                showPkRoomsStateMulti(roomInvitePkBean);
                            }
                            startRtcForPk();
                        } else if (roomCount > 2) {
                            showPkRoomsStateMulti(roomInvitePkBean);
                            if (isHost) {
                                pkManager.startPkRoomsRtc(restartPkId, pkId, subtype);
                            }
                        }
                        if (isHost) {
                            if (pkLaunchManager != null && pkLaunchManager.inviteDialog != null && pkLaunchManager.inviteDialog.isShowing()) {
                                pkLaunchManager.inviteDialog.dismiss();
                            }
                        }
                        activity.pkRoomCount = roomCount;
                        break;
                    case 106:
                        // Status 106 updates money. Two-room type 3 animates this object's bars;
                        // type 3 with more rooms redraws pkManager's rooms; a team redraws its
                        // panel with animated regals.
                        if (pkType == 3) {
                            if (roomCount == 2) {
                                binding.regalsView.updateRegals(selfRoom.getContributeRank(), opponentRoom.getContributeRank());
                                updateMoneyBars(true);
                                break;
                            }
                            if (roomCount > 2) {
                                pkManager.showPkRooms(roomInvitePkBean);
                            }
                            break;
                        }
                        if (pkType == 5) {
                            Log.e("PKNewManager", "onReceiveOfMsg: 106" + jsonObject);
                            pkManager.showPkPanel(roomInvitePkBean, false);
                        }
                        break;
                    case 107:
                        // Status 107: for a team, subtype 2 starts the counting stage with its RTC
                        // and any other subtype shows the team result. For two rooms, subtype 2
                        // starts the show stage and any other subtype shows the result; an
                        // exception there only skips the result.
                        if (pkType == 5) {
                            Log.e("PKNewManager", "onReceiveOfMsg: 107" + jsonObject);
                            // Subtype 2 starts the team PK with a countdown. Other subtypes show
                            // the team result.
                            if (subtype == 2) {
                                startPkPanel(roomInvitePkBean, true);
                                pkManager.startCountdown(roomInvitePkBean.getPkSeconds());
                                showMultiStartTip(roomInvitePkBean);
                                if (isHost) {
                                    ArrayList<String> homeRoomIds = new ArrayList<>();
                                    ArrayList<String> visitRoomIds = new ArrayList<>();
                                    homeTeamRooms.forEach((Consumer<InvitePkRoomBean>) room -> addHomeRoomIdAfterPk(homeRoomIds, room));
                                    visitTeamRooms.forEach((Consumer<InvitePkRoomBean>) room -> addVisitRoomIdAfterPk(visitRoomIds, room));
                                    pkManager.startZuduiPk(pkId, homeRoomIds, visitRoomIds);
                                }
                                break;
                            }
                            pkManager.onZuDuiFinished(roomInvitePkBean);
                            break;
                        }
                        if (roomCount == 2) {
                            if (subtype == 2) {
                                onPkStartRoom(roomInvitePkBean);
                                startRtcForPk();
                            } else {
                                try {
                                    onPkResult(roomInvitePkBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (roomCount > 2) {
                            // More than two rooms: redraws the room layout and restarts the
                            // count-up timer from pkSeconds. The host restarts RTC only when
                            // subtype is 2.
                            pkManager.showPkRooms(roomInvitePkBean);
                            pkManager.showConnecting(roomInvitePkBean);
                            showMultiStartTip(roomInvitePkBean);
                            if (isHost && subtype == 2) {
                                pkManager.startPkRoomsRtc(restartPkId, pkId, subtype);
                            }
                        }
                        if (isHost) {
                            if (pkLaunchManager != null && pkLaunchManager.inviteResponseDialog != null && pkLaunchManager.inviteResponseDialog.isShowing()) {
                                pkLaunchManager.dismissInviteResponseDialog();
                            }
                        }
                        break;
                    case 108:
                        // Status 108 ends the PK. Each branch resets the matching view and, for
                        // hosts, stops the RTC kind in use; then the operator's name is toasted
                        // and the launch dialogs are closed.
                        if (pkType == 5) {
                            Log.e("PKNewManager", "onReceiveOfMsg: 108" + jsonObject);
                            pkManager.reset();
                            if (isHost) {
                                EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.STOP_MULTI_RTC));
                                EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, false));
                            }
                            Utils.showToastDefault(roomInvitePkBean.getOperateUserName() + "结束组队PK");
                            break;
                        }
                        if (roomCount == 2) {
                            if (pkType == 3) {
                                stopPkByMessage();
                            } else if (pkType == 4) {
                                if (isHost) {
                                    stopRtcIfNeeded();
                                }
                                pkManager.reset();
                            }
                        } else if (roomCount > 2) {
                            if (isHost) {
                                EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.STOP_MULTI_RTC));
                                EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, false));
                            }
                            pkManager.reset();
                        }
                        if (pkType == 3) {
                            Utils.showToastDefault(roomInvitePkBean.getOperateUserName() + "结束PK");
                        } else if (pkType == 4) {
                            Utils.showToastDefault(roomInvitePkBean.getOperateUserName() + "结束连麦");
                        }
                        dismissPkDialogs();
                        activity.inPk = false;
                        break;
                    case 109:
                        // Status 109 restarts a PK. For two rooms, RTC starts for both types but
                        // only type 3 resets pkManager and redraws this object's fight. inPk is
                        // not changed here.
                        if (roomCount == 2) {
                            if (pkType == 3) {
                                pkManager.reset();
                                onPkStartNew(roomInvitePkBean);
                            }
                            startRtcForPk();
                        } else if (roomCount > 2) {
                            showPkRoomsStateMulti(roomInvitePkBean);
                            if (isHost) {
                                pkManager.startPkRoomsRtc(restartPkId, pkId, subtype);
                            }
                        }
                        dismissPkDialogs();
                        break;
                    case 110:
                        // Status 110 updates the list of rooms still connected; teams ignore it.
                        if (pkType == 5) {
                            break;
                        }
                        handleOnlineRooms(data, roomCount);
                        break;
                    case 111:
                        roomInvitePkBean.getPkRooms();
                        // Status 111 changes the room list. If the current room is still listed
                        // the layout is redrawn; otherwise the host stops RTC, pkManager resets,
                        // and inPk is cleared.
                        boolean containsCurRoom = false;
                        if (GiftUtils.sizeOf(roomInvitePkBean.getPkRooms()) > 0) {
                            Iterator<InvitePkRoomBean> iterator = roomInvitePkBean.getPkRooms().iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getRoomId() == activity.getRoomId()) {
                                    containsCurRoom = true;
                                }
                            }
                        }
                        if (containsCurRoom) {
                            pkManager.showPkRooms(roomInvitePkBean);
                            break;
                        }
                        if (isHost) {
                            stopRtcIfNeeded();
                        }
                        pkManager.reset();
                        activity.inPk = false;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Log.e("PKNewManager", "Exception: " + e.getMessage());
            Log.e("PKNewManager", "Exception: " + ShowSelfApp.gson.toJson(e.getStackTrace()));
            e.printStackTrace();
        }
    }

    /**
     * Shows both badges with grade and power from the same PkInfo: From fields for the current
     * room, To fields for the opponent.
     */
    public final void updateRelatingBars(PkInfo pkInfo) {
        selfStreakBadge.setPkGrade(pkInfo.getFromPkGrade(), pkInfo.getFromPkPower());
        opponentStreakBadge.setPkGrade(pkInfo.getToPkGrade(), pkInfo.getToPkPower());
        opponentStreakBadge.setShowing(true);
        selfStreakBadge.setShowing(true);
    }

    /**
     * The bar always moves to the two rooms' money. The add-money pop-ups appear only when
     * animation is asked for and the state is 1. Needs selfRoom and opponentRoom set by
     * handleMessage.
     */
    public final void updateMoneyBars(boolean isAnimate) {
        if (isAnimate && countdownController.getState() == 1) {
            binding.progressBarView.animateTo(selfRoom.getMoney(), opponentRoom.getMoney());
            binding.scoreAnimationView.showScore((int) selfRoom.getAddMoney());
            binding.secondScoreAnimationView.showScore((int) opponentRoom.getAddMoney());
        } else {
            binding.progressBarView.animateTo(selfRoom.getMoney(), opponentRoom.getMoney());
        }
    }

    /**
     * The pop-up goes on the side of the affected room. If that is the current room it uses
     * scoreAnimationView, which initViews colours #e91f0c; otherwise it uses the second view,
     * coloured #0090ff.
     */
    public final void updateScore(PkInfo pkInfo, boolean isAnimate) {
        if (isAnimate && countdownController.getState() == 1) {
            binding.progressBarView.animateTo(pkInfo.getSelfMoney(), pkInfo.getToMoney());
            if (pkInfo.getAffectedRoomId() == activity.getRoomId()) {
                binding.scoreAnimationView.showScore(pkInfo.getAddValue());
            } else {
                binding.secondScoreAnimationView.showScore(pkInfo.getAddValue());
            }
            updateRelatingBars(pkInfo);
        } else {
            binding.progressBarView.animateTo(pkInfo.getSelfMoney(), pkInfo.getToMoney());
            updateRelatingBars(pkInfo);
        }
    }

    /**
     * Pk引导记录pk相关参数，暂时不开pk
     */
    public final void preHandle(PkInfo pkInfo) {
        countdownController.setState(0);
        opponentRoomId = pkInfo.getRoomId();
        selfStreakBadge.initStreak(pkInfo.getFromStreak());
        opponentStreakBadge.initStreak(pkInfo.getToStreak());
        updateRelatingBars(pkInfo);
        binding.progressLayout.setVisibility(View.VISIBLE);
        binding.leftText.setText(pkInfo.getNickname());
        hideRelatingLayout();
        EventBus.getDefault().post(new PkStateEvent(PkStateEvent.PkStateType.START_PK));

        if (isHost) {
            final int curRoomId = activity.getRoomId();
            int opVoiceCmId = pkInfo.getRoomId();
            ArrayList<String> roomIds = new ArrayList<>();
            roomIds.add(String.valueOf(opVoiceCmId));
            EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.START_RTC, pkInfo.getCmId() + "", roomIds));
            EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, true));
        }
        applyPkStart(true);
        Logger2.log("PKNewManager--preHandle", pkInfo.toString());
    }

    public boolean posterFixed = false;
    public int bottomOffset;

    /**
     * Only relayouts while the progress bar is shown. The near margin puts the container C +
     * offset above the bottom. Example: normal 400, near 350 with fixed true gives topMargin 350
     * and a payload difference of 50.
     */
    public void setPosterStateAndLayout(boolean fixed, int offset) {
        posterFixed = fixed;
        bottomOffset = offset;
        if (binding.progressBarView.isShown()) {
            int posterTopMarginNormal = Utils.getPosterTopMargin();
            int posterTopMarginNear = Utils.getScreenHeight() - Utils.getStatusBarHeight() - C - bottomOffset;
            if (topMarginAnimator != null) {
                topMarginAnimator.cancel();
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            if (posterFixed && posterTopMarginNormal >= posterTopMarginNear) {
                lp.topMargin = posterTopMarginNear;
                EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_POSTER_LAYOUT,
                        new BagMoneyEvent.EventPayload(posterTopMarginNormal - posterTopMarginNear, bottomOffset)));
            } else {
                lp.topMargin = posterTopMarginNormal;
                EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_POSTER_LAYOUT,
                        new BagMoneyEvent.EventPayload(0, bottomOffset)));
            }
        }
    }

    /**
     * Host-only H5 dialog for the pre-communication and after-PK prompts. The first call builds
     * the dialog and loads the page. Later calls while it shows pass the new message to the page's
     * refresh function instead of reloading.
     */
    public final void showPkH5Dialog(String alertData, boolean showToast) {
        // 仅主播展示
        if (isHost) {
            String url = AppConfig.getPkPrepkScreenH5Url();
            // The page gets the encrypted device id and the full message JSON, URL-encoded, as
            // query parameters. A URL that already has a query string is joined with & instead of
            // ?.
            url = url + (url.contains("?") ? "&activity=" : "?activity=") + Utils.getEncryptedDeviceId(activity) + "&alertData=" + URLEncoder.encode(alertData);
            Logger2.log("PkNewManager-H5--url", url);
            if (webDialog == null) {
                Logger2.log("PkNewManager", "showDialog");
                webDialog = new Dialog(activity, R.style.o);
                View webView_layout = LayoutInflater.from(activity).inflate(R.layout.n2, null);
                webView = (X5WebView) webView_layout.findViewById(R.id.LY);
                WebSettings websetting = webView.getSettings();
                websetting.setJavaScriptEnabled(true);
                websetting.setPluginState(WebSettings.PluginState.ON);
                websetting.setDomStorageEnabled(true);
                websetting.setUseWideViewPort(true);//将图片调整到适合webview的大小
                websetting.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
                websetting.setSupportZoom(false);
                websetting.setBuiltInZoomControls(false);
                websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
                // Plain-http content inside the https page is refused.
                websetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                RelativeLayout verticalManyView = (RelativeLayout) webView_layout.findViewById(R.id.Ww);
                // 远程地址
                webView.loadUrl(url);

                webView.getView().setBackgroundColor(0);
                webView.setWebViewClient(webViewClient);
                webDialog.setContentView(webView_layout);
                if (webDialog.getWindow() == null) {
                    return;
                }
                webDialog.getWindow().setDimAmount(0.0F);
                webDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                webDialog.getWindow().setGravity(Gravity.CENTER);
                // The dialog cannot be closed by touch or back. It closes only through dismiss
                // calls in this class or a closedialog link handled by webViewClient.
                webDialog.setCanceledOnTouchOutside(false);
                webDialog.setCancelable(false);

                webDialog.setOnDismissListener(dialog -> onWebDialogDismiss(verticalManyView, dialog));
                webDialog.show();
            } else {
                Logger2.log("PkNewManager", "updateDialog");
                // If the dialog exists but is not showing, the message is dropped. The JSON text
                // is put in as a JavaScript literal argument to refresh.
                if (webDialog.isShowing()) {
                    if (webView != null)
                        webView.evaluateJavascript("refresh(" + alertData + ")", null);
                }
            }
        } else if (showToast) {
            this.resetPkState();
        }
    }

    public X5WebView webView;
    public Dialog webDialog;
    public WebViewClient webViewClient = new WebViewClient() {
        // 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            String webUrl = url.replace("hostapp://", "liveapp://");
            try {
                if (webUrl.startsWith("liveapp://closedialog")) {
                    // 手动取消的时候重置状态
                    if (lastMsgType == 24) {
                        resetPkState();
                    }
                    webDialog.dismiss();
                } else if (webUrl.startsWith("liveapp://cancel/cm")) {
                    // resetPkState also dismisses the dialog for the host, so no separate dismiss
                    // is needed here.
                    resetPkState();
                } else {
                    webView.loadUrl(webUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        @Override
        public void onReceivedSslError(WebView mWebView, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    };



    public void showOpponentStreakBadge() {
        opponentStreakBadge.show();
    }

    public void hideOpponentStreakBadge() {
        opponentStreakBadge.hide();
    }

    /**
     * Status of the latest PkInfo event message. resetPkState and stopPkByMessage set it back to
     * 0.
     */
    public int lastMsgType;

    /**
     * Calls updatePosterLayout directly because updatePosterState only acts once the progress bar
     * is shown, and the bar is made visible only at the end here.
     */
    public final void startPkLayout() {
        updatePosterLayout();
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_RELATING_LAYOUT, "PK_TYPE_NEW_PK", true));
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_ICON, true));
        binding.progressBarView.setVisibility(View.VISIBLE);
    }

    /**
     * true shows the image view after 2000 ms; false hides it at once. A call with false does not
     * remove a show already posted by an earlier true.
     */
    public final void applyPkStart(boolean remove) {
        Logger2.log("PKNewManager--showPkOnce", "showPkOnce:" + remove);
        if (remove) {
            binding.imageView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    binding.imageView.setVisibility(View.VISIBLE);
                }
            }, 2000L);
        } else {
            binding.imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens at most one rank dialog at a time; the dismiss listener clears the field. toLeft picks
     * the current room, otherwise the opponent. The height is the screen minus status bar, poster
     * top margin and C, so the dialog ends below the PK strip.
     */
    public final void showContributionRank(boolean toLeft, int animate) {
        if (pkMatchDialog == null) {
            pkMatchDialog = new DialogHelper();
            int opponentRoomId;
            if (toLeft) {
                opponentRoomId = activity.getRoomId();
            } else {
                opponentRoomId = this.opponentRoomId;
            }
            ContributionRankView contribution_rank = new ContributionRankView(
                    activity, pkMatchDialog, pkId, pkType, opponentRoomId, toLeft, animate);
            GiftStatistics.onRankDialogShow(activity.getRoomId(), pkId, pkType, opponentRoomId);
            int height = Utils.getScreenHeight() - Utils.getStatusBarHeight() - Utils.getPosterTopMargin() - C;
            pkMatchDialog.setOnDismissListener(dialog -> onMatchDialogDismiss(opponentRoomId, dialog));
            pkMatchDialog.showStyledDialog(activity, contribution_rank, 1.0F, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, height, 0, R.style.l, false);
        }
    }

    /**
     * Kill images appear only in state 1 and are otherwise ignored. Hiding works in any state.
     */
    public void updateKillState(boolean flag, final String giftUrl) {
        if (flag) {
            if (countdownController.getState() == 1) {
                binding.fatalMomentView.showImage(giftUrl);
            }
        } else {
            binding.fatalMomentView.hide();
        }
    }

    /**
     * Clears scores, animations, countdowns and the result view and sets state 0, but keeps the
     * progress layout, name and badges. The image view comes back 2 s later.
     */
    public final void resetPkViews() {
        binding.regalsView.clearRegals();
        countdownController.stop();
        hideRelatingLayout();
        binding.resultView.resetViews();
        binding.scoreAnimationView.removeAllScoreViews();
        binding.secondScoreAnimationView.removeAllScoreViews();
        binding.progressBarView.releaseAll();
        binding.fatalMomentView.reset();
        countdownController.setState(0);
        applyPkStart(true);
    }

    /**
     * Full stop for a pre-communication or disconnect. Hosts stop single-room RTC, mark the PK
     * inactive and close the H5 dialog; then stopPk clears the views and any matching dialog is
     * closed.
     */
    public final void resetPkState() {
        lastMsgType = 0;
        if (isHost) {
            EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.STOP_RTC));
            EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, false));
            if (webDialog != null && webDialog.isShowing())
                webDialog.dismiss();

        }
        stopPk();

        if (pkLaunchManager != null && pkLaunchManager.matchingDialog != null && pkLaunchManager.matchingDialog.isShowing())
            pkLaunchManager.matchingDialog.dismiss();

    }

    /**
     * Both dialogs belong to the launch manager and are closed only for the host.
     */
    public final void dismissPkDialogs() {
        if (isHost) {
            if (pkLaunchManager != null && pkLaunchManager.inviteResponseDialog != null && pkLaunchManager.inviteResponseDialog.isShowing())
                pkLaunchManager.inviteResponseDialog.dismiss();
        }
        if (isHost) {
            if (pkLaunchManager != null && pkLaunchManager.winnerDialog != null && pkLaunchManager.winnerDialog.isShowing())
                pkLaunchManager.winnerDialog.dismiss();
        }
    }

    /**
     * Room id 0 means no room is flashing: pending flash tasks are cancelled, but only in state 1.
     * Any other id starts the flash for that room.
     */
    public final void updateFlashRoom(int flashRoomId) {

        if (flashRoomId == 0) {
            if (countdownController.getState() == 1) {
                binding.progressBarView.cancelTasks();
            }
        } else {
            binding.progressBarView.show(flashRoomId);
        }
    }

    /**
     * The sync manager instance is created before CookieManager is used. Session cookies and then
     * all cookies are removed, and flush writes the empty store.
     */
    public final void clearWebCookies() {
        //noinspection deprecation
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        //noinspection deprecation
        cookieManager.removeSessionCookies(null);
        cookieManager.removeAllCookie();
        cookieManager.flush();
    }

    /**
     * Two-room RTC for the host. The channel id is restartPkId when set, else pkId: restartPkId 0
     * and pkId 812 give "812". The list holds only the opponent's room id.
     */
    public final void startRtcForPk() {
        if (isHost) {
            final int curRoomId = activity.getRoomId();
            int opVoiceCmId = opponentRoom.getRoomId();
            ArrayList<String> roomIds = new ArrayList<>();
            roomIds.add(String.valueOf(opponentRoom.getRoomId()));
            EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.START_RTC, restartPkId == 0 ? pkId + "" : restartPkId + "", roomIds));
            EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, true));
        }
    }

    /**
     * The multi-start layout event is posted unless the online list has exactly one room.
     */
    public final void showMultiStartTip(RoomInvitePkBean roomInvitePkBean) {
        if (GiftUtils.sizeOf(roomInvitePkBean.getOnlineRoomIds()) != 1) {
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_MULTI_START_PK_RELATING_LAYOUT));
        }
    }

    /**
     * Chooses the RTC kind from the room count saved on status 105: 2 stops single-room RTC, more
     * than 2 stops multi-room RTC. The inactive PK status is posted in every case.
     */
    public final void stopRtcIfNeeded() {
        if (activity != null && activity.pkRoomCount == 2) {
            EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.STOP_RTC));
        } else if (activity != null && activity.pkRoomCount > 2) {
            EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.STOP_MULTI_RTC));
        }
        EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, false));
    }

    /**
     * Shows both punishment names joined with "+" to the host and to app players, and only when
     * bkPunishName is not empty. hideFlashLabel hides the same view.
     */
    public final void updateWinStreakText(PkInfo pkInfo) {
        if (!TextUtils.isEmpty(pkInfo.bkPunishName) && (activity.roomInfo.isAppPlayer() || isHost)) {
            binding.rightText.setVisibility(View.VISIBLE);
            binding.rightText.setText(pkInfo.bkPunishName+"+"+pkInfo.losePunishName);
        } else {
            binding.rightText.setVisibility(View.GONE);
        }
    }

    /**
     * Current and opposing rooms of a two-room room PK. handleMessage sets them from pkRooms by
     * matching the current room id. The room-bean start, result, money and RTC methods read them.
     */
    public InvitePkRoomBean selfRoom;
    public InvitePkRoomBean opponentRoom;

    /**
     * result is the message's room count. Online ids are collected and checked for the current
     * room, and lastCode on the activity gets their count. A malformed entry is skipped. pkManager
     * gets the list only for type 4, or type 3 with more than two rooms, and only when the current
     * room is online.
     */
    public final void handleOnlineRooms(JSONObject jsonObject, int result) {
        JSONArray onlineRooms = jsonObject.optJSONArray("onlineRoomIds");
        List<Integer> onlineRoom = new ArrayList<>();
        boolean findCurRoom = false;
        if (onlineRooms != null) {
            for (int i = 0; i < onlineRooms.length(); i++) {
                try {
                    onlineRoom.add(onlineRooms.getInt(i));
                    if (activity.getRoomId() == onlineRooms.getInt(i)) {
                        findCurRoom = true;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            try {
                // 只剩当前房间时隐藏PK相关布局
                if (onlineRooms.length() == 1 && onlineRooms.getInt(0) == activity.getRoomId()) {
                    EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_RELATING_LAYOUT, "PK_TYPE_NEW_PK", false));
                }

                // 当前房间的多人连麦人数
                activity.lastCode = onlineRooms.length();
                if (activity.lastCode > 1) {
                    if (pkType == 4 || (pkType == 3 && result > 2)) {
                        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_MULTI_START_PK_RELATING_LAYOUT));
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        if (findCurRoom && (pkType == 4 || (pkType == 3 && result > 2))) {
            pkManager.setOnlineRoomIds(onlineRoom);
        }
    }

    // 多人pk情况下显示布局和进行结果的展示
    public final void showPkRoomsStateMulti(RoomInvitePkBean roomInvitePkBean) {
        pkManager.showPkRooms(roomInvitePkBean);
        pkManager.showCountdownLabel(roomInvitePkBean);
        showMultiStartTip(roomInvitePkBean);
    }

    /**
     * Like resetPkState but picks the RTC kind from pkRoomCount and leaves the matching dialog
     * alone. Used for status 108 on a two-room type-3 PK.
     */
    public final void stopPkByMessage() {
        lastMsgType = 0;
        if (isHost) {
            if (activity != null && activity.pkRoomCount > 2) {
                EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.STOP_MULTI_RTC));
            } else {
                EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.STOP_RTC));
            }
            EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, false));
            if (webDialog != null && webDialog.isShowing())
                webDialog.dismiss();
        }
        stopPk();
    }

    /**
     * Near margin = real screen height − status bar − C − bottomOffset − the navigation bar height
     * when it shows. With fixed set and normal ≥ near, the container animates from normal to near
     * and the difference is posted; otherwise normal is used and 0 is posted.
     */
    public void updatePosterLayout() {
        int posterTopMarginNormal = Utils.getPosterTopMargin();
        int safeBlankSpace = 0;
        if (com.blankj.utilcode.util.BarUtils.isNavBarVisible(activity)) {
            safeBlankSpace = com.blankj.utilcode.util.BarUtils.getNavBarHeight();
        }
        int posterTopMarginNear = Utils.getRealScreenHeight() - Utils.getStatusBarHeight() - C - bottomOffset - safeBlankSpace;
        if (topMarginAnimator != null) {
            topMarginAnimator.cancel();
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        if (posterFixed && posterTopMarginNormal >= posterTopMarginNear) {
            lp.topMargin = posterTopMarginNear;
            animateTopMargin(posterTopMarginNormal, posterTopMarginNear);
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_POSTER_LAYOUT,
                    new BagMoneyEvent.EventPayload(posterTopMarginNormal - posterTopMarginNear, bottomOffset)));
        } else {
            lp.topMargin = posterTopMarginNormal;
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_POSTER_LAYOUT,
                    new BagMoneyEvent.EventPayload(0, bottomOffset)));
        }
    }

    /**
     * Saves the new state and relayouts only while the progress bar is shown. Otherwise the values
     * wait for the next startPkLayout.
     */
    public void updatePosterState(boolean fixed, int offset) {
        posterFixed = fixed;
        bottomOffset = offset;
        if (binding.progressBarView.isShown()) {
            updatePosterLayout();
        }
    }

    public void hideFlashLabel() {
        binding.rightText.setVisibility(View.GONE);
    }


    /**
     * Set on the result view in initViews. A win value of 2 counts as a win for that side, and
     * each badge also gets its new streak.
     */
    public class ResultAnimationCallback implements PkResultView.OnResultAnimationFinishedListener {
        @Override
        public void onResult(PkInfo pkInfo) {
            selfStreakBadge.onResult(pkInfo.getWin() == 2, pkInfo.getFromStreak());
            opponentStreakBadge.onResult(pkInfo.getToWin() == 2, pkInfo.getToStreak());
        }
    }

    /**
     * Turns off the relating layout and PK icon. The poster offset is set back to 0 only when the
     * poster was fixed, since only then was it moved.
     */
    public final void hideRelatingLayout() {
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_RELATING_LAYOUT, "PK_TYPE_NEW_PK", false));
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_ICON, false));

        if (posterFixed) {
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_POSTER_LAYOUT,
                    new BagMoneyEvent.EventPayload(0, bottomOffset)));
        }
        binding.progressBarView.setVisibility(View.GONE);
    }

    /**
     * Complete two-room teardown. It announces STOP_PK, stops and clears the controller, hides the
     * badges, name and progress layout, and resets every animated view. State 0 is set last, after
     * the controller has stopped.
     */
    public void stopPk() {
        EventBus.getDefault().post(new PkStateEvent(PkStateEvent.PkStateType.STOP_PK));
        binding.regalsView.clearRegals();
        countdownController.stop();
        countdownController.clear();
        hideRelatingLayout();
        opponentStreakBadge.setStreak(0);
        opponentStreakBadge.setShowing(false);
        selfStreakBadge.setShowing(false);
        binding.leftText.setText("");
        binding.progressLayout.setVisibility(View.GONE);

        binding.resultView.resetViews();
        binding.scoreAnimationView.removeAllScoreViews();
        binding.secondScoreAnimationView.removeAllScoreViews();
        binding.progressBarView.releaseAll();
        binding.fatalMomentView.reset();
        applyPkStart(false);
        countdownController.setState(0);
    }

    /**
     * The team panel takes the place of the two-room view: the PK layout is turned on, pkManager
     * draws its panel, and this object's binding root is hidden until onPkStartNew shows it again.
     */
    public final void startPkPanel(RoomInvitePkBean roomInvitePkBean, boolean isResultPage) {
        // 开启PK布局
        startPkLayout();
        pkManager.showPkPanel(roomInvitePkBean, isResultPage);
        binding.getRoot().setVisibility(View.GONE);
        showMultiStartTip(roomInvitePkBean);
    }

    /**
     * The animator is kept in topMarginAnimator so the next poster layout can cancel it.
     */
    public final void animateTopMargin(int startValue, int endValue) {
        // Runs over 100 ms from the normal margin to the near one. Each frame sets topMargin and
        // applies the params again, so the container is laid out anew.
        topMarginAnimator = ValueAnimator.ofInt(startValue, endValue);
        topMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                lp.topMargin = (int) animation.getAnimatedValue();
                container.setLayoutParams(lp);
            }
        });
        topMarginAnimator.setDuration(100L);
        topMarginAnimator.start();
    }

    /**
     * The container's height is set to E and its margin to the poster top margin before inflating,
     * so the attached layout takes that size. The PK parts start hidden until a message starts a
     * stage.
     */
    public final void initViews() {
        container.getLayoutParams().height = E;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        lp.topMargin = Utils.getPosterTopMargin();
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.room_pk_layout, container, true);
        binding.progressBarView.setVisibility(View.GONE);
        binding.fatalMomentView.setVisibility(View.GONE);
        binding.progressLayout.setVisibility(View.GONE);
        // Radius is half the layout height, so the short ends are fully round.
        binding.progressLayout.setBackground(DrawableUtils.createRoundedDrawable("#4d000000",
                binding.progressLayout.getLayoutParams().height / 2));

        binding.progressLayout.setOnClickListener(this::onRoomClick);
        binding.resultView.setOnResultAnimationFinishedListener(new ResultAnimationCallback());
        binding.regalsView.setOnItemClickListener(this::onMemberClick);

        binding.scoreAnimationView.setTextColor(Color.parseColor("#e91f0c"));
        binding.secondScoreAnimationView.setTextColor(Color.parseColor("#0090ff"));
    }

    // ---- multi-room PK layout and team PK panel ----
    public static final int marginPx;
    /**
     * marginPx and topOffset are set once in the static block; topOffset feeds the contribution
     * dialog height.
     */
    public static final int topOffset;
    /**
     * Set by setPkParams. handleMessage passes its isHost flag here, so it decides who gets icon
     * events and whether a room click enters another room.
     */
    public boolean isOnResume;
    /**
     * Three timer sources: a CountDownTimer for type-3 countdowns, a Timer counting up for
     * connected rooms, and an Rx subscription for the team countdown and count-up. Each start
     * method cancels its own kind first.
     */
    public PkCountdown countdown;
    public Timer timer;
    public Disposable disposable;

    public RoomPanelBinding roomBinding;
    public PkPanelBinding pkBinding;
    /**
     * Holds the PK type on pkManager (see setPkParams). 3 shows money and rank rows, and 5 uses
     * the team range countdown.
     */
    public int pkMode;
    /**
     * Room ids shown by refreshDisplayRooms; empty means every sorted room is shown.
     */
    public List<Integer> onlineRoomIds = new ArrayList<>();
    /**
     * Team sizes applied last by updateTeamRankIcons, so an unchanged size skips the work.
     */
    public int lastTeamPlan;
    /**
     * Holds the 500 ms delayed multi-room RTC start; reset and release remove its posts.
     */
    public Handler handler = new Handler();
    /**
     * Latest team message, kept so onPkItemClick can find the visiting team's first room.
     */
    public RoomInvitePkBean pkInfo;
    public int lastVisitPlan;

    /**
     * pkRooms is the server list, re-sorted by money for ranking. sortedRooms holds the current
     * room first, then the others by room id. displayRooms is sortedRooms filtered to online rooms
     * and drives the slot layout.
     */
    public ArrayList<InvitePkRoomBean> pkRooms;
    public ArrayList<InvitePkRoomBean> sortedRooms = new ArrayList<>();
    public ArrayList<InvitePkRoomBean> displayRooms = new ArrayList<>();
    public DialogBuilder contributionDialog;

    static {
        // Runs once per class load, so screen sizes read here stay fixed for the process.
        int dimension = (int) Utils.getAppResources().getDimension(R.dimen.x);
        marginPx = dimension;
        topOffset = Utils.getContentHeight() + dimension;
    }

    /**
     * Builds the multi-room and team half. binding and countdownController stay null here, so the
     * two-room methods are not meant for an object made this way.
     */
    public PkNewManager(TelraFenActivity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
        initView();
    }

    /**
     * Clears the field so showContributionDialog can open again, and reports the close with the
     * room it was opened for.
     */
    private void onDialogDismiss(int roomId, DialogInterface dialog) {
        contributionDialog = null;
        GiftStatistics.reportContributionDismiss(activity.getRoomId(), pkType, pkMode, roomId);
    }

    /**
     * Counts down for type-3 multi-room PKs and writes the remaining time into fifthLabel through
     * the outer formatTime.
     */
    public class PkCountdown extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public PkCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            roomBinding.fifthLabel.setText("00:00");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are truncated: 59999 ms shows "00:59" and 125000 ms shows "02:05".
            // formatTime may also change thirdPanel's background.
            int remaining = Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000;
            String time = formatTime(remaining + "");
            roomBinding.fifthLabel.setText(time);
        }
    }


    /**
     * Count-up for connected rooms, run on a Timer thread every second after a 1 s delay. It keeps
     * only a reference to the manager and posts each update to the UI thread.
     */
    public static class PkTimerTask extends TimerTask {

        private int seconds;
        private final PkNewManager manager;

        /**
         * @param startSeconds 起始秒数
         */
        public PkTimerTask(PkNewManager pkManager, int startSeconds) {
            manager = pkManager;
            seconds = startSeconds;
        }

        /**
         * 定时回调
         */
        @Override
        public void run() {
            // The count is incremented before display. A task started at startSeconds first shows
            // startSeconds+1, one second after scheduling. Views are only touched through
            // runOnUiThread, because Timer runs on its own thread.
            seconds++;
            manager.activity.runOnUiThread(new PkTickRunnable(this));
        }

        /**
         * Pads each part to two digits: 7 gives "00:07", 125 gives "02:05", 3725 gives "01:02:05".
         * Unlike the outer formatTime it touches no views, so only the string depends on the
         * count.
         */
        public String formatTime(String times) {
            String strTime = null;
            String strhour = null;
            String strminute = null;
            String strsecond = null;
            if (Integer.valueOf(times) < 60) {
                if (Integer.valueOf(times) < 10) {
                    strTime = "00:0" + times;
                } else if (Integer.valueOf(times) >= 10) {
                    strTime = "00:" + times;
                }

            } else if (60 <= Integer.valueOf(times) && Integer.valueOf(times) < 3600) {
                Integer minute = Integer.valueOf(times) / 60;
                if (minute != null && minute >= 0 && minute < 10) {
                    strminute = "0" + minute;
                } else {
                    strminute = minute.toString();
                }
                Integer second = Integer.valueOf(times) % 60;
                if (second != null && second >= 0 && second < 10) {
                    strsecond = "0" + second;
                } else {
                    strsecond = second.toString();
                }
                strTime = strminute + ":" + strsecond;
            } else if (Integer.valueOf(times) >= 3600) {

                //时
                Integer hour = Integer.valueOf(times) / 3600;
                if (hour >= 0 && hour < 10) {
                    strhour = "0" + hour;
                } else {
                    strhour = hour.toString();
                }
                //分
                Integer minute = Integer.valueOf(times) % 3600 / 60;
                if (minute >= 0 && minute < 10) {
                    strminute = "0" + minute;
                } else {
                    strminute = minute.toString();
                }
                Integer second = Integer.valueOf(times) % 3600 % 60;
                if (second >= 0 && second < 10) {
                    strsecond = "0" + second;
                } else {
                    strsecond = second.toString();
                }
                strTime = strhour + ":" + strminute + ":" + strsecond;
            }

            return strTime;
        }

        /**
         * Runs on the UI thread for each tick. From one hour on it changes thirdPanel's
         * background, then shows the formatted count.
         */
        public static class PkTickRunnable implements Runnable {
            private final PkTimerTask task;

            public PkTickRunnable(PkTimerTask runnable) {
                task = runnable;
            }

            @Override
            public void run() {
                if (task.seconds >= 60 * 60) {
                    task.manager.roomBinding.thirdPanel.setBackgroundResource(R.drawable.U4);
                }
                task.manager.roomBinding.fifthLabel.setText(task.formatTime(task.seconds + ""));
            }
        }
    }

    /**
     * Posted 3 s after showPkPanel shows the countdown label.
     */
    private void hideCountdownLabel() {
        pkBinding.imageFour.setVisibility(View.GONE);
    }

    /**
     * Full exit from a multi-room or team PK. Posts the layout-off events, hides the container and
     * both bindings, releases the progress bar, stops all three timers and drops delayed RTC
     * posts. The icon-off event is posted only when isOnResume is set.
     */
    public void reset() {
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_RELATING_LAYOUT, "PK_TYPE_NEW_PK", false));
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_MULTI_STOP_PK_RELATING_LAYOUT));
        container.setVisibility(View.GONE);
        roomBinding.getRoot().setVisibility(View.GONE);
        pkBinding.getRoot().setVisibility(View.GONE);
        pkBinding.progressBar.releaseAll();
        cancelTimer();
        if (disposable != null) {
            disposable.dispose();
        }
        cancelCountdown();
        handler.removeCallbacksAndMessages(null);
        if (isOnResume) {
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_ICON, false));
        }
    }

    /**
     * Lighter than reset: hides the container and stops the timers, but posts no events and keeps
     * the delayed posts.
     */
    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        cancelTimer();
        if (disposable != null) {
            disposable.dispose();
        }
        cancelCountdown();
    }

    /**
     * Team result. The title counts up from pkSeconds, and each team's money is summed to decide
     * the winner. Home 300 against visiting 200 gives codes (2, 1); equal sums give (0, 0).
     */
    public void onZuDuiFinished(RoomInvitePkBean info) {
        if (disposable != null) {
            disposable.dispose();
        }
        startCountUp(info.getPkSeconds());
        pkBinding.regalsView.showRegalsAnimated(info.getHomeTeamRank(), info.getVisitingTeamRank());
        pkBinding.resultView.hideCountDown();

        ArrayList<InvitePkRoomBean> homeTeam = info.getHomeTeam(activity.getRoomId());
        int homeAddMoney = 0;
        for (InvitePkRoomBean bean : homeTeam) {
            homeAddMoney += bean.getMoney();
        }
        Log.e("PKNewManager", "onZuDuiFinished: homeTeam1 = " + homeTeam + ", homeAddMoney = " + homeAddMoney);

        ArrayList<InvitePkRoomBean> visitTeam = info.getVisitTeam(activity.getRoomId());
        int visitAddMoney = 0;
        for (InvitePkRoomBean bean : visitTeam) {
            visitAddMoney += bean.getMoney();
        }
        Log.e("PKNewManager", "onZuDuiFinished: visitTeam1 = " + visitTeam + ", visitAddMoney = " + visitAddMoney);

        PkResultView.PkResultInfo zuDuiResult = new
                PkResultView.PkResultInfo(
                homeAddMoney > visitAddMoney ? 2 : 1,
                homeAddMoney > visitAddMoney ? 1 : 2,
                info.getTopUserAvatar(),
                info.getTopUserName());
        if (homeAddMoney == visitAddMoney) {
            zuDuiResult = new
                    PkResultView.PkResultInfo(
                    0,
                    0,
                    info.getTopUserAvatar(),
                    info.getTopUserName());
        }
        pkBinding.resultView.showResultInfo(zuDuiResult);

        pkBinding.progressBar.layoutWideReset();
        pkBinding.progressBar.clearPending();

        updateMoney(homeAddMoney, visitAddMoney);
    }


    /**
     * Money text appears only in mode 3; other modes set just the name. Above 100000000 the name
     * and money text shrink to 9 and 8 dip so both fit.
     */
    public final void setNameAndMoney(String name, long money, TextView name2, TextView money2) {
        if (pkMode != 3) {
            name2.setText(StringUtils2.truncateToWidth(name, 4));
        } else {
            if (money > 100000000) {
                name2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                money2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            }
            name2.setText(StringUtils2.truncateToWidth(name, 4));
            money2.setText(StringUtils2.truncateToWidth(money + "", 5));
        }
    }

    /**
     * A click enters that room, but only when isOnResume is false.
     */
    public final void setRoomClickListener(RelativeLayout room, int roomId) {
        room.setOnClickListener(view -> onPkButtonClick(roomId, view));
    }

    /**
     * position is an index into displayRooms at click time, not a room id.
     */
    public final void setRankClickListener(RelativeLayout relativeLayout, int position) {
        relativeLayout.setOnClickListener(view -> onMemberClick(position, view));
    }

    /**
     * Rank 1 gets its own background; every other rank shares one.
     */
    public final void setRankBackground(RelativeLayout relativeLayout, int r) {
        if (r == 1) {
            relativeLayout.setBackgroundResource(R.drawable.y8);
        } else {
            relativeLayout.setBackgroundResource(R.drawable.x8);
        }
    }

    /**
     * Only ranks 1 to 4 have icons; any other rank leaves the current image unchanged.
     */
    public final void setRankIcon(ImageView rank_Icon, int r) {
        switch (r) {
            case 1:
                rank_Icon.setImageResource(R.drawable.h2);
                break;
            case 2:
                rank_Icon.setImageResource(R.drawable.z8);
                break;
            case 3:
                rank_Icon.setImageResource(R.drawable.A8);
                break;
            case 4:
                rank_Icon.setImageResource(R.drawable.B8);
                break;
        }
    }

    /**
     * Multi-room layout. It sorts rooms into display order, ranks them by money, keeps the online
     * ids when the current room is among them, and then redraws the slots through
     * refreshDisplayRooms.
     */
    public void showPkRooms(RoomInvitePkBean info) {
        pkRooms = info.getPkRooms();
        container.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        layoutParams.height = Utils.getContentHeight();
        container.setLayoutParams(layoutParams);

        roomBinding.getRoot().setVisibility(View.VISIBLE);
        pkBinding.getRoot().setVisibility(View.GONE);

        if (isOnResume) {
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_ICON, true));
        }

        if (pkRooms.size() > 0) {
            // First sort by room id, so the rooms after the current one have a stable order.
            Collections.sort(pkRooms, (o1, o2) -> compareByRoomId(o1, o2));
        }
        sortedRooms.clear();
        InvitePkRoomBean firstRoom = null;
        for (InvitePkRoomBean pkRoom : pkRooms) {
            if (pkRoom.getRoomId() != activity.getRoomId()) {
                sortedRooms.add(pkRoom);
            } else {
                firstRoom = pkRoom;
            }
        }
        // The current room's bean goes to index 0, ahead of the others.
        sortedRooms.add(0, firstRoom);

        if (pkRooms.size() > 0) {
            // Re-sorts pkRooms by money, highest first, for ranking only; sortedRooms keeps its
            // room-id order.
            Collections.sort(pkRooms, (o1, o2) -> (int) (o2.getMoney() - o1.getMoney()));
        }
        // 按金额排名, 金额相同的名次相同
        HashMap<Long, Integer> ranks = new HashMap<>();
        // Equal money shares a rank and the next distinct amount takes its position: 500, 300,
        // 300, 100 give ranks 1, 2, 2, 4.
        for (int i = 0; i < pkRooms.size(); i++) {
            if (i == 0) {
                ranks.put(pkRooms.get(0).getMoney(), 1);
            }
            if (!ranks.containsKey(pkRooms.get(i).getMoney())) {
                ranks.put(pkRooms.get(i).getMoney(), i + 1);
            }
        }
        for (InvitePkRoomBean temp : sortedRooms) {
            temp.setRank(ranks.get(temp.getMoney()));
        }

        onlineRoomIds.clear();
        // lastCode is updated from any non-empty list. The ids are copied only if the current room
        // is online; otherwise the list stays empty and every room is shown.
        if (info.getOnlineRoomIds() != null && info.getOnlineRoomIds().size() > 0) {
            activity.lastCode = info.getOnlineRoomIds().size();
            boolean hasOnResume = false;
            for (Integer id : info.getOnlineRoomIds()) {
                if (id.intValue() == activity.getRoomId()) {
                    hasOnResume = true;
                }
            }
            if (hasOnResume) {
                onlineRoomIds.addAll(0, info.getOnlineRoomIds());
            }
        }

        refreshDisplayRooms();
    }

    /**
     * Ascending order by room id, by subtraction.
     */
    public static int compareByRoomId(InvitePkRoomBean o1, InvitePkRoomBean o2) {
        Integer roomId1 = o1.getRoomId();
        Integer roomId = o2.getRoomId();
        return roomId1 - roomId;
    }

    /**
     * The dialog is for the current room exactly when roomId equals it.
     */
    public final void joinRoom(int roomId, int contributionRank) {
        showContributionDialog(roomId, activity.getRoomId() == roomId, contributionRank);
    }

    /**
     * One dialog at a time. Height is the screen minus status bar, cached item height and
     * topOffset.
     */
    public final void showContributionDialog(int roomId, boolean self, int contributionRank) {
        if (contributionDialog == null) {
            contributionDialog = new DialogBuilder();
            ContributionRankView contributionRankView = new ContributionRankView(activity, contributionDialog, pkType, pkMode,
                    roomId, self, contributionRank);
            GiftStatistics.reportContributionShow(activity.getRoomId(), pkType, pkMode, roomId);
            int height = Utils.getScreenHeight() - Utils.getStatusBarHeight() - Utils.getCachedItemHeight() - topOffset;
            contributionDialog.setOnDismissListener(dialog -> onDialogDismiss(roomId, dialog));
            contributionDialog.showStyledDialog(activity, contributionRankView, 1f, Gravity.BOTTOM, -1, height, 0, R.style.l, false);
        }
    }

    private void onPkButtonClick(int roomId, View view) {
        if (!isOnResume) {
            RoomEnterHelper.enterRoomWithContext(activity, roomId, null, RoomEnterHelper.EnterSource.PK_NORMAL.getCode());
        }
    }

    /**
     * The index comes from setRankClickListener; one past the current list is ignored. The number
     * of contributors in that room's rank list is passed on to joinRoom.
     */
    private void onMemberClick(int position, View view) {
        if (position < displayRooms.size()) {
            InvitePkRoomBean bean = displayRooms.get(position);
            bean.getContributeRank();
            int contributionSize = GiftUtils.sizeOf(bean.getContributeRank());
            joinRoom(bean.getRoomId(), contributionSize);
        }
    }

    /**
     * Own side opens the current room's ranking. The other side uses the first visiting-team room
     * of the last panel message and does nothing if that team is empty. The view's id-keyed tag
     * supplies the int argument.
     */
    private void onPkItemClick(View view, boolean self) {
        if (self) {
            showContributionDialog(activity.getRoomId(), true, (Integer) view.getTag(view.getId()));
        } else {
            ArrayList<InvitePkRoomBean> list = pkInfo.getVisitTeam(activity.getRoomId());
            InvitePkRoomBean roomBean = GiftUtils.getOrNull(list, 0);
            if (roomBean != null) {
                showContributionDialog(roomBean.getRoomId(), false, (Integer) view.getTag(view.getId()));
            }
        }
    }

    /**
     * Starts hidden, with the content height and the cached item height as top margin. Both
     * layouts are inflated into the same container, and the show methods pick which one is
     * visible.
     */
    public final void initView() {
        container.setVisibility(View.GONE);
        container.getLayoutParams().height = Utils.getContentHeight();
        ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = Utils.getCachedItemHeight();
        roomBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.room_multi_pk_layout, container, true);
        pkBinding = PkPanelBinding.inflate(LayoutInflater.from(activity), container, true);

        pkBinding.regalsView.setOnItemClickListener((view, self) -> onPkItemClick(view, self));
    }

    /**
     * Team panel. The container is resized to the panel height plus 22 dp and the room layout is
     * hidden. The regals, money bar and up to four home (slots One to Four) and four visiting
     * (Five to Eight) rooms are filled in.
     */
    public void showPkPanel(RoomInvitePkBean info, boolean showCountdown) {
        pkInfo = info;
        pkRooms = info.getPkRooms();
        container.setVisibility(View.VISIBLE);
        roomBinding.getRoot().setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();

        layoutParams.height = Utils.getPanelHeight() + DensityUtils.dpToPx(activity, 22);
        container.setLayoutParams(layoutParams);

        pkBinding.getRoot().setVisibility(View.VISIBLE);
        pkBinding.imageOne.setVisibility(View.GONE);
        pkBinding.imageTwo.setVisibility(View.GONE);
        pkBinding.imageThree.setVisibility(View.VISIBLE);

        pkBinding.progressBar.layoutMedium(0);

        ArrayList<PkRegalBean> rankMine = info.getRankMine(activity.getRoomId());
        ArrayList<PkRegalBean> rankOther = info.getRankOther(activity.getRoomId());
        // At a stage start, the countdown label shows for 3 s and the regals are drawn directly.
        // Updates hide the label and animate the regals.
        if (showCountdown) {
            pkBinding.imageFour.setVisibility(View.VISIBLE);
            pkBinding.imageFour.postDelayed(this::hideCountdownLabel, 3000);

            pkBinding.regalsView.showRegals(rankMine, rankOther);
        } else {
            pkBinding.imageFour.setVisibility(View.GONE);
            pkBinding.regalsView.showRegalsAnimated(rankMine, rankOther);
        }
        updateMoney(info.getRankMineMoney(activity.getRoomId()), info.getRankOtherMoney(activity.getRoomId()));

        if (isOnResume) {
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_ICON, true));
        }

        List<InvitePkRoomBean> homeTeam = info.getHomeTeam(activity.getRoomId());
        List<InvitePkRoomBean> visitTeam = info.getVisitTeam(activity.getRoomId());
        final int LEN_HOME = GiftUtils.sizeOf(homeTeam);
        final int LEN_VISIT = GiftUtils.sizeOf(visitTeam);
        updateTeamRankIcons(LEN_HOME, LEN_VISIT);

        // Home slot One gets setValueOnly and the others bindInfo. Slots past the team size are
        // hidden, and rooms past the fourth are not shown.
        if (LEN_HOME > 0) {
            pkBinding.teamInfoOne.setVisibility(View.VISIBLE);
            pkBinding.teamInfoOne.setValueOnly(GiftUtils.getOrNull(homeTeam, 0));
        } else {
            pkBinding.teamInfoOne.setVisibility(View.GONE);
        }
        if (LEN_HOME > 1) {
            pkBinding.teamInfoTwo
                    .setVisibility(View.VISIBLE);
            pkBinding.teamInfoTwo.bindInfo(GiftUtils.getOrNull(homeTeam, 1), activity.busy);
        } else {
            pkBinding.teamInfoTwo.setVisibility(View.GONE);
        }
        if (LEN_HOME > 2) {
            pkBinding.teamInfoThree.setVisibility(View.VISIBLE);
            pkBinding.teamInfoThree.bindInfo(GiftUtils.getOrNull(homeTeam, 2), activity.busy);
        } else {
            pkBinding.teamInfoThree.setVisibility(View.GONE);
        }
        if (LEN_HOME > 3) {
            pkBinding.teamInfoFour.setVisibility(View.VISIBLE);
            pkBinding.teamInfoFour.bindInfo(GiftUtils.getOrNull(homeTeam, 3), activity.busy);
        } else {
            pkBinding.teamInfoFour.setVisibility(View.GONE);
        }


        if (LEN_VISIT > 0) {
            pkBinding.teamInfoFive.setVisibility(View.VISIBLE);
            pkBinding.teamInfoFive.bind(GiftUtils.getOrNull(visitTeam, 0), activity.busy, false);
        } else {
            pkBinding.teamInfoFive.setVisibility(View.GONE);
        }
        if (LEN_VISIT > 1) {
            pkBinding.teamInfoSix.setVisibility(View.VISIBLE);
            pkBinding.teamInfoSix.bind(GiftUtils.getOrNull(visitTeam, 1), activity.busy, false);
        } else {
            pkBinding.teamInfoSix.setVisibility(View.GONE);
        }
        if (LEN_VISIT > 2) {
            pkBinding.teamInfoSeven.setVisibility(View.VISIBLE);
            pkBinding.teamInfoSeven.bind(GiftUtils.getOrNull(visitTeam, 2), activity.busy, false);
        } else {
            pkBinding.teamInfoSeven.setVisibility(View.GONE);
        }
        if (LEN_VISIT > 3) {
            pkBinding.teamInfoEight.setVisibility(View.VISIBLE);
            pkBinding.teamInfoEight.bind(GiftUtils.getOrNull(visitTeam, 3), activity.busy, false);
        } else {
            pkBinding.teamInfoEight.setVisibility(View.GONE);
        }
    }


    /**
     * The timer depends on pkMode: 3 counts down pkSeconds * 1000 ms in fourthLabel's panel, 5
     * runs the team range countdown, and any other mode counts up through showConnecting. For mode
     * 3 the label background depends on whether now falls in the configured time range.
     */
    public void showCountdownLabel(RoomInvitePkBean info) {
        if (pkMode == 3) {
            if (TimeUtils.isNowInConfiguredRange()) {
                roomBinding.fourthLabel.setBackgroundResource(R.drawable.t8);
                roomBinding.fourthLabel.setText("");

            } else {
                roomBinding.fourthLabel.setBackgroundResource(R.drawable.u8);
                roomBinding.fourthLabel.setText("");

            }
            cancelTimer();
            startCountdown(info.getPkSeconds() * 1000);
        } else if (pkMode == 5) {
            startRangeCountdown(info.getPkSeconds());
        } else {
            showConnecting(info);
        }
    }

    /**
     * Only one Timer runs at a time. The first tick comes 1 s after scheduling, then one every
     * second.
     */
    public void startCountdownTimer(int startSeconds) {
        cancelTimer();
        timer = new Timer();
        timer.schedule(new PkTimerTask(this, startSeconds), 1000, 1000);
    }

    /**
     * Called as (restartPkId, pkId, subtype). The channel id is restartPkId when non-zero, else
     * pkId. Subtype 2 posts the RTC start 500 ms later through handler, with the room list taken
     * now from displayRooms.
     */
    public void startPkRoomsRtc(int roomId, int pkRoomId, int pkType) {
        ArrayList stringRooms = toRoomIdStrings(displayRooms);
        EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, true));
        if (pkType == 2) {
            handler.postDelayed(() -> startMultiRtc(roomId, pkRoomId, stringRooms), 500);
        } else {
            EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.START_MULTI_RTC, String.valueOf(roomId != 0 ? roomId : pkRoomId), stringRooms));
        }
    }

    /**
     * Team RTC uses pkId as channel, with the home and visiting room-id lists in that order.
     */
    public void startZuduiPk(int pkId, ArrayList leftrooms, ArrayList rightrooms) {
        EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, true));
        EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.START_ZUDUI_PK, String.valueOf(pkId), leftrooms, rightrooms));
    }

    /**
     * Switches fourthLabel from countdown to a status text ("表演中" in mode 3, "连麦中" otherwise) and
     * counts up from pkSeconds.
     */
    public void showConnecting(RoomInvitePkBean info) {
        cancelCountdown();
        roomBinding.fourthLabel.setBackgroundDrawable(null);
        if (pkMode == 3) {
            roomBinding.fourthLabel.setText("表演中");
        } else {
            roomBinding.fourthLabel.setText("连麦中");
        }
        startCountdownTimer(info.getPkSeconds());
    }

    public static void startMultiRtc(int roomId, int pkRoomId, ArrayList stringRooms) {
        EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.START_MULTI_RTC, String.valueOf(roomId != 0 ? roomId : pkRoomId), stringRooms));
    }

    /**
     * Zero or negative durations only cancel the old countdown. Ticks come once per second.
     */
    public void startCountdown(int milliSeconds) {
        cancelCountdown();
        if (milliSeconds > 0) {
            countdown = new PkCountdown(milliSeconds, 1000);
            countdown.start();
        }
    }

    /**
     * Emits 0 to total − 1, one per second starting at once, on the main thread. Errors show as a
     * toast.
     */
    public final void startRangeCountdown(int countdownTotal) {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.intervalRange(0, (long) countdownTotal, 0, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(val -> updateCountdown(countdownTotal, val), error -> reportError(error));
    }

    /**
     * Counts up from extraTime once per second until disposed; there is no end value.
     */
    public void startCountUp(int extraTime) {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.interval(0, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(val -> showPerforming(extraTime, val), error -> reportTimerError(error));
    }

    /**
     * Shows total − val − 1, so total 10 gives 9 down to 0. The title changes only while the value
     * is above 0.
     */
    private void updateCountdown(int countdownTotal, Long val) {
        long showValue = countdownTotal - val - 1;
        if (showValue > 0) {
            pkBinding.imageThree.setVisibility(View.VISIBLE);
            String timeStr = TextFormatter2.formatSecondsLong(showValue);
            pkBinding.titleText.setText(timeStr);
        }
        if (showValue < 6 && showValue > 0) {
            // The last five seconds fill the ring: 5 gives 0, 4 gives 0.2, and 1 gives 0.8.
            float process = 1f - ((float) showValue / 5f);
            pkBinding.resultView.playCountDown(process);
        }
    }

    /**
     * extraTime 30 shows 30, 31 and so on after the "表演中" prefix.
     */
    private void showPerforming(int time, Long val) {
        pkBinding.imageThree.setVisibility(View.GONE);
        String timeStr = TextFormatter2.formatSecondsLong(time + val);
        pkBinding.titleText.setText("表演中 " + timeStr);
    }

    public static void reportError(Throwable error) {
        Utils.showToastDefault(error.getMessage());
        error.printStackTrace();
    }

    public static void reportTimerError(Throwable error) {
        Utils.showToastDefault(error.getMessage());
        error.printStackTrace();
    }

    /**
     * The countdown field is left set after cancel; startCountdown replaces it.
     */
    public void cancelCountdown() {
        if (countdown != null) {
            countdown.cancel();
        }
    }

    /**
     * A cancelled Timer cannot be reused, so the field is cleared and startCountdownTimer makes a
     * new one.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Stores the list itself. A refresh happens only when its size differs from the number of
     * rooms shown, so a same-size change with other ids is not redrawn.
     */
    public void setOnlineRoomIds(List list) {
        onlineRoomIds = list;
        if (list != null && list.size() != displayRooms.size()) {
            refreshDisplayRooms();
        }
    }

    public final void updateMoney(long homeMoney, long visitMoney) {
        pkBinding.progressBar.update(homeMoney, visitMoney);
    }

    /**
     * Fixes or frees name widths by team size. Example: 3 home and 2 visiting rooms leave One
     * fixed, make Two and Three flexible, and keep Five and Six fixed. If either team is empty, or
     * neither size changed, nothing happens.
     */
    public void updateTeamRankIcons(int teamPlan, int visitPlan) {
        if (teamPlan == 0 || visitPlan == 0) return;
        if (lastTeamPlan == teamPlan && lastVisitPlan == visitPlan) {
            return;
        }
        lastVisitPlan = visitPlan;
        lastTeamPlan = teamPlan;
        switch (teamPlan) {
            case 1:
                pkBinding.teamInfoOne.setNameWidthFlexible(false);
                break;

            case 2:
                pkBinding.teamInfoOne.setNameWidthFlexible(false);
                pkBinding.teamInfoTwo.setNameWidthFlexible(false);
                break;

            case 3:
                pkBinding.teamInfoOne.setNameWidthFlexible(false);
                pkBinding.teamInfoTwo.setNameWidthFlexible(true);
                pkBinding.teamInfoThree.setNameWidthFlexible(true);
                break;
            case 4:
                pkBinding.teamInfoOne.setNameWidthFlexible(true);
                pkBinding.teamInfoTwo.setNameWidthFlexible(true);
                pkBinding.teamInfoThree.setNameWidthFlexible(true);
                pkBinding.teamInfoFour.setNameWidthFlexible(true);
                break;
        }

        switch (visitPlan) {
            case 1:
                pkBinding.teamInfoFive.setNameWidthFlexible(false);
                break;

            case 2:
                pkBinding.teamInfoFive.setNameWidthFlexible(false);
                pkBinding.teamInfoSix.setNameWidthFlexible(false);
                break;

            case 3:
                pkBinding.teamInfoFive.setNameWidthFlexible(false);
                pkBinding.teamInfoSix.setNameWidthFlexible(true);
                pkBinding.teamInfoSeven.setNameWidthFlexible(true);
                break;

            case 4:
                pkBinding.teamInfoFive.setNameWidthFlexible(true);
                pkBinding.teamInfoSix.setNameWidthFlexible(true);
                pkBinding.teamInfoSeven.setNameWidthFlexible(true);
                pkBinding.teamInfoEight.setNameWidthFlexible(true);
                break;
        }
    }


    public final ArrayList toRoomIdStrings(ArrayList<InvitePkRoomBean> rooms) {
        ArrayList rooms2 = new ArrayList();
        for (InvitePkRoomBean bean : rooms) {
            rooms2.add(String.valueOf(bean.getRoomId()));
        }
        return rooms2;
    }

    /**
     * Same two-digit formatting as PkTimerTask.formatTime, e.g. 125 gives "02:05". It also sets
     * thirdPanel's background: T4 from one minute, V4 from one hour, unchanged below a minute.
     */
    public String formatTime(String times) {
        String strTime = null;
        String strhour = null;
        String strminute = null;
        String strsecond = null;
        if (Integer.valueOf(times) < 60) {
            if (Integer.valueOf(times) < 10) {
                strTime = "00:0" + times;
            } else if (Integer.valueOf(times) >= 10) {
                strTime = "00:" + times;
            }

        } else if (60 <= Integer.valueOf(times) && Integer.valueOf(times) < 3600) {
            Integer minute = Integer.valueOf(times) / 60;
            if (minute >= 0 && minute < 10) {
                strminute = "0" + minute;
            } else {
                strminute = minute.toString();
            }
            Integer second = Integer.valueOf(times) % 60;
            if (second >= 0 && second < 10) {
                strsecond = "0" + second;
            } else {
                strsecond = second.toString();
            }
            strTime = strminute + ":" + strsecond;
            roomBinding.thirdPanel.setBackgroundResource(R.drawable.T4);
        } else if (Integer.valueOf(times) >= 3600) {
            roomBinding.thirdPanel.setBackgroundResource(R.drawable.V4);

            //时
            Integer hour = Integer.valueOf(times) / 3600;
            if (hour >= 0 && hour < 10) {
                strhour = "0" + hour;
            } else {
                strhour = hour.toString();
            }
            //分
            Integer minute = Integer.valueOf(times) % 3600 / 60;
            if (minute >= 0 && minute < 10) {
                strminute = "0" + minute;
            } else {
                strminute = minute.toString();
            }
            Integer second = Integer.valueOf(times) % 3600 % 60;
            if (second >= 0 && second < 10) {
                strsecond = "0" + second;
            } else {
                strsecond = second.toString();
            }
            strTime = strhour + ":" + strminute + ":" + strsecond;
        }

        return strTime;
    }

    /**
     * handleMessage calls this as setPkParams(pkId, pkType, isHost), so the fields named here
     * receive those three values in that order.
     */
    public void setPkParams(int pkType, int pkMode, boolean isOnResume) {
        this.pkMode = pkMode;
        this.pkType = pkType;
        this.isOnResume = isOnResume;
    }


    /**
     * Rebuilds displayRooms from sortedRooms in order, keeping online ids, so the current room
     * comes first when online. It then fills the slots by count; counts outside 1 to 4 change no
     * views. Rank rows and money show only in mode 3.
     */
    public final void refreshDisplayRooms() {
        displayRooms.clear();
        if (onlineRoomIds != null && onlineRoomIds.size() > 0) {
            if (onlineRoomIds.size() != displayRooms.size()) {
                for (InvitePkRoomBean roomBean : sortedRooms) {
                    for (Integer id : onlineRoomIds) {
                        if (id.intValue() == roomBean.getRoomId()) {
                            displayRooms.add(roomBean);
                        }
                    }
                }
            }
        } else {
            displayRooms.addAll(0, sortedRooms);
        }

        // One room: only the bottom slot (fifthRow, bottomIcon, secondLabel) stays, and only in
        // mode 3.
        if (displayRooms.size() == 1) {//1人
            roomBinding.firstRow.setVisibility(View.GONE);
            roomBinding.thirdRow.setVisibility(View.GONE);
            roomBinding.secondPanel.setVisibility(View.GONE);


            setRankIcon(roomBinding.bottomIcon, displayRooms.get(0).getRank());
            setRankBackground(roomBinding.fifthRow, displayRooms.get(0).getRank());
            if (pkMode == 3) {
                roomBinding.fifthRow.setVisibility(View.VISIBLE);
                roomBinding.secondLabel.setText("" + displayRooms.get(0).getMoney());
                setRankClickListener(roomBinding.fifthRow, 0);
            } else {
                roomBinding.fifthRow.setVisibility(View.GONE);
            }
        } else if (displayRooms.size() == 2) {//2人
            roomBinding.firstRow.setVisibility(View.GONE);
            roomBinding.thirdRow.setVisibility(View.GONE);
            roomBinding.secondPanel.setVisibility(View.VISIBLE);

            roomBinding.seventhRow.setVisibility(View.GONE);
            roomBinding.tenthRow.setVisibility(View.VISIBLE);

            if (pkMode == 3) {
                roomBinding.fifthRow.setVisibility(View.VISIBLE);
                roomBinding.eleventhRow.setVisibility(View.VISIBLE);

                setRankIcon(roomBinding.bottomIcon, displayRooms.get(0).getRank());
                setRankBackground(roomBinding.fifthRow, displayRooms.get(0).getRank());
                roomBinding.secondLabel.setText("" + displayRooms.get(0).getMoney());
                setRankClickListener(roomBinding.fifthRow, 0);

                setRankIcon(roomBinding.rightIcon, displayRooms.get(1).getRank());
                setRankBackground(roomBinding.eleventhRow, displayRooms.get(1).getRank());
                setRankClickListener(roomBinding.eleventhRow, 1);
            } else {
                roomBinding.fifthRow.setVisibility(View.GONE);
                roomBinding.eleventhRow.setVisibility(View.GONE);
            }
            setNameAndMoney(displayRooms.get(1).getNickName(), displayRooms.get(1).getMoney(), roomBinding.ninthLabel, roomBinding.eighthLabel);
            setRoomClickListener(roomBinding.ninthRow, displayRooms.get(1).getRoomId());
        } else if (displayRooms.size() == 3) {//3人
            roomBinding.firstRow.setVisibility(View.GONE);
            roomBinding.thirdRow.setVisibility(View.GONE);
            roomBinding.secondPanel.setVisibility(View.VISIBLE);

            roomBinding.seventhRow.setVisibility(View.VISIBLE);
            roomBinding.tenthRow.setVisibility(View.VISIBLE);

            if (pkMode == 3) {
                roomBinding.fifthRow.setVisibility(View.VISIBLE);
                roomBinding.eighthRow.setVisibility(View.VISIBLE);
                roomBinding.eleventhRow.setVisibility(View.VISIBLE);

                setRankIcon(roomBinding.bottomIcon, displayRooms.get(0).getRank());
                setRankBackground(roomBinding.fifthRow, displayRooms.get(0).getRank());
                roomBinding.secondLabel.setText("" + displayRooms.get(0).getMoney());

                setRankIcon(roomBinding.leftIcon, displayRooms.get(1).getRank());
                setRankBackground(roomBinding.eighthRow, displayRooms.get(1).getRank());

                setRankIcon(roomBinding.rightIcon, displayRooms.get(2).getRank());
                setRankBackground(roomBinding.eleventhRow, displayRooms.get(2).getRank());

                setRankClickListener(roomBinding.fifthRow, 0);
                setRankClickListener(roomBinding.eighthRow, 1);
                setRankClickListener(roomBinding.eleventhRow, 2);
            } else {
                roomBinding.fifthRow.setVisibility(View.GONE);
                roomBinding.eighthRow.setVisibility(View.GONE);
                roomBinding.eleventhRow.setVisibility(View.GONE);
            }
            setNameAndMoney(displayRooms.get(1).getNickName(), displayRooms.get(1).getMoney(), roomBinding.seventhLabel, roomBinding.sixthLabel);
            setNameAndMoney(displayRooms.get(2).getNickName(), displayRooms.get(2).getMoney(), roomBinding.ninthLabel, roomBinding.eighthLabel);
            setRoomClickListener(roomBinding.sixthRow, displayRooms.get(1).getRoomId());
            setRoomClickListener(roomBinding.ninthRow, displayRooms.get(2).getRoomId());
        } else if (displayRooms.size() == 4) {//4人
            roomBinding.firstRow.setVisibility(View.VISIBLE);
            roomBinding.thirdRow.setVisibility(View.VISIBLE);
            roomBinding.secondPanel.setVisibility(View.VISIBLE);

            roomBinding.seventhRow.setVisibility(View.VISIBLE);
            roomBinding.tenthRow.setVisibility(View.VISIBLE);

            if (pkMode == 3) {
                roomBinding.secondRow.setVisibility(View.VISIBLE);
                roomBinding.eighthRow.setVisibility(View.VISIBLE);
                roomBinding.eleventhRow.setVisibility(View.VISIBLE);
                roomBinding.fifthRow.setVisibility(View.VISIBLE);

                setRankIcon(roomBinding.topIcon, displayRooms.get(0).getRank());
                setRankBackground(roomBinding.secondRow, displayRooms.get(0).getRank());
                roomBinding.firstLabel.setText("" + displayRooms.get(0).getMoney());

                setRankIcon(roomBinding.leftIcon, displayRooms.get(1).getRank());
                setRankBackground(roomBinding.eighthRow, displayRooms.get(1).getRank());

                setRankIcon(roomBinding.rightIcon, displayRooms.get(3).getRank());
                setRankBackground(roomBinding.eleventhRow, displayRooms.get(3).getRank());

                setRankIcon(roomBinding.bottomIcon, displayRooms.get(2).getRank());
                setRankBackground(roomBinding.fifthRow, displayRooms.get(2).getRank());

                setRankClickListener(roomBinding.secondRow, 0);
                setRankClickListener(roomBinding.eighthRow, 1);
                setRankClickListener(roomBinding.eleventhRow, 3);
                setRankClickListener(roomBinding.fifthRow, 2);
            } else {
                roomBinding.secondRow.setVisibility(View.GONE);
                roomBinding.eighthRow.setVisibility(View.GONE);
                roomBinding.eleventhRow.setVisibility(View.GONE);
                roomBinding.fifthRow.setVisibility(View.GONE);
            }
            setNameAndMoney(displayRooms.get(1).getNickName(), displayRooms.get(1).getMoney(), roomBinding.seventhLabel, roomBinding.sixthLabel);
            setNameAndMoney(displayRooms.get(3).getNickName(), displayRooms.get(3).getMoney(), roomBinding.ninthLabel, roomBinding.eighthLabel);

            setNameAndMoney(displayRooms.get(2).getNickName(), displayRooms.get(2).getMoney(), roomBinding.thirdLabel, roomBinding.secondLabel);

            setRoomClickListener(roomBinding.sixthRow, displayRooms.get(1).getRoomId());
            setRoomClickListener(roomBinding.ninthRow, displayRooms.get(3).getRoomId());
            setRoomClickListener(roomBinding.thirdRow, displayRooms.get(2).getRoomId());
        }
    }
}
