package telrafen;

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

import app.audio.popup.PkLaunchManager;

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

import eventbus.EventBus;

/**
 * 新的PK管理
 */
public class PkNewManager {
    public RelativeLayout container;
    public MultiPkManager pkManager;
    public TelraFenActivity activity;
    public StreakBadge selfStreakBadge;
    public StreakBadge opponentStreakBadge;
    public Context context;

    public int opponentRoomId;

    public ControllerCallback controllerCallback;
    public PkCountdownController countdownController;
    public PkLaunchManager pkLaunchManager;
    public boolean isHost;
    public PkViewBinding binding;
    public ValueAnimator topMarginAnimator;
    public int pkId;
    public int restartPkId;
    public int pkType;
    public ArrayList visitTeamRooms;
    public ArrayList homeTeamRooms;
    public static final int B = (int) Utils.getResources().getDimension(R.dimen.x);
    public static final int C = B + Utils.getTopBarHeight();
    /**
     * Multiplying before dividing keeps integer precision. Width 1080 gives 144, not 100 * (1080 /
     * 750) = 100.
     */
    public static final int D = 100 * Utils.getScreenWidth() / 750;
    public static final int E = C + D;

    public class ControllerCallback implements PkCountdownListener {
        @Override
        public void onPkTimeText(String timeText) {
            binding.progressBarView.setPkTimeText(timeText);
        }

        @Override
        public void onPunishEnd() {
            // Clears the PK visuals when punishment ends; the progress layout and badges stay.
            resetPkViews();
        }

        @Override
        public void onPkStageEnd() {
            // Deactivates the countdown before the result view switches to its result stage.
            countdownController.setActive(false);
            binding.resultView.showResultStage();
        }

        @Override
        public void onPunishProgress(float progress) {
            binding.resultView.setPunishProgress(progress);
        }

        @Override
        public void onPunishTimeText(String timeText) {
            binding.progressBarView.setPunishTimeText(timeText);
        }
    }

    public PkNewManager(TelraFenActivity activity, RelativeLayout container, StreakBadge selfStreakBadge, StreakBadge opponentStreakBadge, PkLaunchManager pkLaunchManager, MultiPkManager pkManager, boolean isHost) {
        this.activity = activity;
        // The application context is used for preferences; activity is kept separately for dialogs
        // and inflation.
        this.context = activity.getApplicationContext();
        this.container = container;
        this.isHost = isHost;
        this.selfStreakBadge = selfStreakBadge;
        this.opponentStreakBadge = opponentStreakBadge;
        this.pkLaunchManager = pkLaunchManager;
        this.pkManager = pkManager;
        this.controllerCallback = new ControllerCallback();
        // The countdown controller reports to controllerCallback, which needs binding. binding is
        // created by initViews, which runs last.
        this.countdownController = new PkCountdownController(this.activity, this.controllerCallback);

        initViews();
    }

    public DialogHelper pkMatchDialog;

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

    private void onMemberClick(View v, boolean isAccepted) {
        // The regals view must set a Boolean tag and an index tag keyed by the view's own id.
        // Unboxing fails if either is missing.
        Boolean accepted = (Boolean) v.getTag();
        int index = (int) v.getTag(v.getId());
        showContributionRank(accepted, index);
    }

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
        // State 0 means no PK to tear down. pkManager is released in every case.
        if (countdownController.getState() != 0) {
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
     * The page is blanked and web storage and cookies are cleared before the view is detached and
     * destroyed. Setting webDialog to null makes the next showPkH5Dialog build a fresh dialog and
     * WebView.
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

    private void onMatchDialogDismiss(int opponentRoomId, DialogInterface dialog) {
        pkMatchDialog = null;
        GiftStatistics.onRankDialogClose(activity.getRoomId(), pkId, pkType, opponentRoomId);
    }

    /**
     * State 0 is also what preHandle leaves behind while the progress layout is visible. The else
     * branch clears that leftover layout without running the full stopPk teardown.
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

    public final void onPkStart(PkInfo pkInfo) {
        EventBus.getDefault().post(new PkStateEvent(PkStateEvent.PkStateType.START_PK));
        opponentRoomId = pkInfo.getRoomId();
        // Set to 2, unlike onPkRelated which uses 1, so score animations and kill effects stay off
        // during this stage.
        countdownController.setState(2);

        // setStreak here, while onPkRelated and preHandle use initStreak.
        selfStreakBadge.setStreak(pkInfo.getFromStreak());
        opponentStreakBadge.setStreak(pkInfo.getToStreak());


        binding.progressLayout.setVisibility(View.VISIBLE);
        binding.leftText.setText(pkInfo.getNickname());
        binding.progressBarView.showPunishStage();
        startPkLayout();
        // Resumes from the remaining time given in the message, not from a full duration.
        countdownController.startMillis(pkInfo.getRestTime(), 0);
        binding.regalsView.restoreResultRanks(pkInfo.getCurrentContributeRank(), pkInfo.getAnotherContributeRank());
        updateScore(pkInfo, false);
    }

    public final void onPkStartRoom(RoomInvitePkBean roomInvitePkBean) {
        EventBus.getDefault().post(new PkStateEvent(PkStateEvent.PkStateType.START_PK));
        // Relies on selfRoom and opponentRoom set from the same message for a two-room PK.
        opponentRoomId = opponentRoom.getRoomId();
        countdownController.setState(2);
        binding.progressLayout.setVisibility(View.VISIBLE);
        binding.leftText.setText(opponentRoom.getNickName());
        binding.progressBarView.showPunishStage();
        startPkLayout();
        countdownController.startSeconds(roomInvitePkBean.getPkSeconds());
        binding.regalsView.restoreResultRanks(selfRoom.getContributeRank(), opponentRoom.getContributeRank());
        updateMoneyBars(false);
    }

    public final void onPkResult(RoomInvitePkBean roomInvitePkBean) {
        binding.fatalMomentView.stop();
        // Ends the fight stage first, then restarts the countdown with the bean's seconds for the
        // result stage.
        controllerCallback.onPkStageEnd();
        countdownController.setState(2);
        countdownController.startSeconds(roomInvitePkBean.getPkSeconds());
        binding.regalsView.showResultRanks(selfRoom.getContributeRank(), opponentRoom.getContributeRank());
        PkResultView.PkResultInfo pkResultInfo = new PkResultView.PkResultInfo(selfRoom.getWin(), opponentRoom.getWin(), roomInvitePkBean.getTopUserAvatar(), roomInvitePkBean.getTopUserName());
        binding.resultView.showRoomResult(pkResultInfo);
        binding.progressBarView.enterPunishStage();
        binding.progressBarView.stopProgressAnimation();
        updateMoneyBars(false);
    }

    public final void onPkEnd(PkInfo pkInfo) {
        binding.fatalMomentView.stop();
        // Ends the fight stage first, then restarts the countdown with the show time for the
        // result stage.
        controllerCallback.onPkStageEnd();
        countdownController.setState(2);
        countdownController.startMillis(pkInfo.getShowTime(), 0);
        binding.regalsView.showResultRanks(pkInfo.getCurrentContributeRank(), pkInfo.getAnotherContributeRank());

        binding.resultView.showResult(pkInfo);

        binding.progressBarView.enterPunishStage();
        binding.progressBarView.stopProgressAnimation();
        applyPkStart(false);
        updateScore(pkInfo, false);
    }

    public final void onPkStartNew(RoomInvitePkBean roomInvitePkBean) {
        // 先复位pk的布局
        if (countdownController.getState() != 0) {
            stopPk();
        }
        // startPkPanel hides this root for team PKs, so it is made visible again before a two-room
        // PK is drawn.
        binding.getRoot().setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new PkStateEvent(PkStateEvent.PkStateType.START_PK));

        countdownController.setState(1);
        opponentRoomId = opponentRoom.getRoomId();
        binding.progressLayout.setVisibility(View.VISIBLE);
        binding.leftText.setText(opponentRoom.getNickName());
        startPkLayout();
        applyPkStart(false);
        // The bean gives seconds and the controller takes milliseconds. For example, 300 s becomes
        // 300000 ms.
        countdownController.startMillis(roomInvitePkBean.getPkSeconds() * 1000, 1);
        binding.regalsView.setRanks(selfRoom.getContributeRank(), opponentRoom.getContributeRank());
        binding.progressBarView.startPk(1);
        updateMoneyBars(false);
    }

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
        binding.regalsView.setRanks(pkInfo.getCurrentContributeRank(), pkInfo.getAnotherContributeRank());
        binding.progressBarView.startPk(0);
        updateScore(pkInfo,false);
        updateWinStreakText(pkInfo);
    }

    public void handleMessage(JSONObject jsonObject) {
        Log.e("PKNewManager", "onReceiveOfMsg: " + ShowSelfApp.gson.toJson(jsonObject));
        try {
            String nickname = jsonObject.optString("nickname");
            String dataJson = jsonObject.optString("dataJson");
            int subtype = jsonObject.optInt("subtype");
            JSONObject data = new JSONObject(dataJson);
            // optInt returns 0 when "status" is absent, so messages without a status take this
            // first path. An empty or malformed dataJson makes the JSONObject constructor throw,
            // and the outer catch logs and drops the message.
            if (data.optInt("status") < 101) {
                if (subtype == 2) {
                    PkInfo pkInfo = PkInfo.parse(data, true, null);
                    if (pkInfo != null) {
                        pkId = pkInfo.getPkId();
                        pkType = pkInfo.getPkType();
                        binding.resultView.setPkId(pkId);
                        // A pre-PK only records parameters and shows the image after a delay; no
                        // countdown starts.
                        if (pkInfo.isPrePk()) {
                            preHandle(pkInfo);
                            applyPkStart(true);
                        } else {
                            applyPkStart(false);
                            // The punish duration is set only on the client of the user who
                            // triggered the PK.
                            if (pkInfo.getOperateUid() == AppPrefs.getInstance(context).getUserId()) {
                                binding.resultView.setPunishDuration(pkInfo.getPunishTime() * 1000L);
                            }
                            activity.lastMessage = pkInfo.getCrossPlatformName();
                            if (pkInfo.getPkStage() == 1) {
                                onPkStart(pkInfo);
                            } else {
                                onPkRelated(pkInfo);
                                updateFlashRoom(pkInfo.getFlashRoomId());
                            }
                            // Re-applies the kill state carried in the restored message.
                            if (pkInfo.getMsgType() == 14) {
                                updateKillState(true, Utils.getImageUrl(pkInfo.getKillImage()));
                            } else if (pkInfo.getMsgType() == 15) {
                                updateKillState(false, null);
                            }
                            // Only the host opens RTC, using the message's cmId as the channel and
                            // the opponent room as the peer.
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
                    PkInfo pkInfo = PkInfo.parse(data, false, nickname);
                    // A message carrying pkId 0 keeps the previously stored id, so follow-up
                    // messages without an id still match the running PK.
                    if (pkInfo.getPkId() != 0) {
                        pkId = pkInfo.getPkId();
                    }
                    pkType = pkInfo.getPkType();
                    binding.resultView.setPkId(pkId);
                    int msgType = pkInfo.getMsgType();
                    // Recorded so the H5 close link can tell whether the dialog was opened by a
                    // type 24 message, which needs a state reset on close.
                    lastMsgType = msgType;
                    switch (msgType) {
                        case 1:
                            Logger2.log("PkNewManager-pk开始", jsonObject.toString());
                            activity.lastMessage = pkInfo.getCrossPlatformName();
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
                            if (pkInfo.getOperateUid() == AppPrefs.getInstance(context).getUserId()) {
                                // Seconds from config, converted to milliseconds.
                                binding.resultView.setPunishDuration(AppConfig.getPunishSeconds() * 1000);
                            }
                            onPkEnd(pkInfo);
                            break;
                        case 5:
                            Logger2.log("PkNewManager--危险闪烁", jsonObject.toString());
                            updateFlashRoom(data.optInt("flashRoomId"));
                            break;
                        case 8:
                            binding.rightText.setVisibility(View.GONE);
                            Logger2.log("PkNewManager--惩罚结束", jsonObject.toString());
                            resetPkViews();
                            showPkH5Dialog(jsonObject.toString(), false);
                            activity.lastMessage = null;
                            break;
                        case 12:
                            Logger2.log("PkNewManager--新的邀请", jsonObject.toString());
                            if (isHost) {
                                EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_INVITE_RECORD));
                            }
                            break;
                        case 13:
                            Logger2.log("PkNewManager--更新战力值", jsonObject.toString());
                            binding.regalsView.updateRanks(pkInfo.getCurrentContributeRank(), pkInfo.getAnotherContributeRank());
                            updateScore(pkInfo, true);
                            break;
                        case 14:
                            Logger2.log("PkNewManager--绝杀", jsonObject.toString());
                            updateKillState(true, Utils.getImageUrl(pkInfo.getKillImage()));
                            break;
                        case 15:
                            Logger2.log("PkNewManager--反绝杀", jsonObject.toString());
                            updateKillState(false, null);
                            break;
                        case 20:
                            Logger2.log("PkNewManager--预沟通20", jsonObject.toString());
                            preHandle(pkInfo);
                            if (pkLaunchManager != null && pkLaunchManager.matchingDialog != null && pkLaunchManager.matchingDialog.isShowing()) {
                                pkLaunchManager.matchingDialog.dismiss();
                            }
                            if (isHost) {
                                Utils.showToast("匹配成功");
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
                            // With alertFlag 1 the reset is left to the H5 dialog. On a viewer,
                            // showPkH5Dialog with showToast true calls resetPkState directly, so
                            // both roles still end up reset.
                            if (pkInfo.getAlertFlag() == 1) {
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
                            resetPkState();
                            if (isHost && activity.getRoomId() == pkInfo.getTargetRoomId()) {
                                Utils.showLongToast("对方主播拒绝与您PK");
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
                RoomPkInviteBean inviteBean = RoomPkInviteBean.jsonToBean(data);
                int status = inviteBean.status;
                pkLaunchManager.onInviteStatus(status, inviteBean);
            } else if (data.optInt("status") >= 105 && data.optInt("status") <= 111) {
                RoomInvitePkBean roomInvitePkBean = (RoomInvitePkBean) JsonUtils.fromJson(dataJson, RoomInvitePkBean.class);
                int status = roomInvitePkBean.getStatus();
                roomInvitePkBean.getRoomId();
                pkId = roomInvitePkBean.getPkId();
                restartPkId = roomInvitePkBean.getRestartPkId();
                pkType = roomInvitePkBean.getPkType();
                int roomCount = GiftUtils.sizeOf(roomInvitePkBean.getPkRooms());
                // Type 5 is a team PK. The teams are split relative to the current room and drawn
                // by pkManager.
                if (pkType == 5) {
                    homeTeamRooms = roomInvitePkBean.getHomeTeam(activity.getRoomId());
                    visitTeamRooms = roomInvitePkBean.getVisitTeam(activity.getRoomId());
                    pkManager.setPkInfo(pkId, pkType, isHost);
                } else {
                    // selfRoom and opponentRoom are assigned only when exactly two rooms are
                    // present. The own room is whichever entry's id matches the activity's room;
                    // otherwise the second entry is taken as self. Everything below that reads
                    // selfRoom or opponentRoom runs under a roomCount == 2 check.
                    if (roomCount == 2) {
                        if (((InvitePkRoomBean) roomInvitePkBean.getPkRooms().get(0)).getRoomId() == activity.getRoomId()) {
                            selfRoom = (InvitePkRoomBean) roomInvitePkBean.getPkRooms().get(0);
                            opponentRoom = (InvitePkRoomBean) roomInvitePkBean.getPkRooms().get(1);
                        } else {
                            selfRoom = (InvitePkRoomBean) roomInvitePkBean.getPkRooms().get(1);
                            opponentRoom = (InvitePkRoomBean) roomInvitePkBean.getPkRooms().get(0);
                        }
                        if (pkType == 3) {
                            binding.resultView.setPkId(pkId);
                        } else if (pkType == 4) {
                            pkManager.setPkInfo(pkId, pkType, isHost);
                        }
                    } else if (roomCount > 2) {
                        pkManager.setPkInfo(pkId, pkType, isHost);
                    }
                    // Set for every non-team room PK, including when the room count is neither 2
                    // nor above 2.
                    activity.inPk = true;
                }
                switch (status) {
                    case 105:
                        // Team PKs are handled first and break out before the two-room and
                        // multi-room handling below.
                        if (pkType == 5) {
                            Log.e("PKNewManager", "onReceiveOfMsg: 105" + jsonObject);
                            activity.pkRoomCount = roomCount;
                            startPkPanel(roomInvitePkBean, true);
                            pkManager.showPkRoomsState(roomInvitePkBean);
                            if (isHost) {
                                ArrayList<String> homeRoomIds = new ArrayList<>();
                                ArrayList<String> visitRoomIds = new ArrayList<>();
                                homeTeamRooms.forEach((Consumer<InvitePkRoomBean>) room -> addHomeRoomId(homeRoomIds, room));
                                visitTeamRooms.forEach((Consumer<InvitePkRoomBean>) room -> addVisitRoomId(visitRoomIds, room));
                                pkManager.startTeamRtc(pkId, homeRoomIds, visitRoomIds);
                                if (pkLaunchManager != null && pkLaunchManager.teamPkFragment != null && pkLaunchManager.teamPkFragment.isVisible()) {
                                    pkLaunchManager.teamPkFragment.dismiss();
                                }
                            }
                            break;
                        }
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
                                pkManager.startMultiRtc(restartPkId, pkId, subtype);
                            }
                        }
                        if (isHost) {
                            if (pkLaunchManager != null && pkLaunchManager.inviteWaitDialog != null && pkLaunchManager.inviteWaitDialog.isShowing()) {
                                pkLaunchManager.inviteWaitDialog.dismiss();
                            }
                        }
                        // Recorded for stopRtcIfNeeded and stopPkByMessage, which choose the RTC
                        // stop event from it.
                        activity.pkRoomCount = roomCount;
                        break;
                    case 106:
                        if (pkType == 3) {
                            if (roomCount == 2) {
                                binding.regalsView.updateRanks(selfRoom.getContributeRank(), opponentRoom.getContributeRank());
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
                        if (pkType == 5) {
                            Log.e("PKNewManager", "onReceiveOfMsg: 107" + jsonObject);
                            // Subtype 2 starts the team PK with a countdown. Other subtypes only
                            // update the panel.
                            if (subtype == 2) {
                                startPkPanel(roomInvitePkBean, true);
                                pkManager.startCountdown(roomInvitePkBean.getPkSeconds());
                                showMultiStartTip(roomInvitePkBean);
                                if (isHost) {
                                    ArrayList<String> homeRoomIds = new ArrayList<>();
                                    ArrayList<String> visitRoomIds = new ArrayList<>();
                                    homeTeamRooms.forEach((Consumer<InvitePkRoomBean>) room -> addHomeRoomIdAfterPk(homeRoomIds, room));
                                    visitTeamRooms.forEach((Consumer<InvitePkRoomBean>) room -> addVisitRoomIdAfterPk(visitRoomIds, room));
                                    pkManager.startTeamRtc(pkId, homeRoomIds, visitRoomIds);
                                }
                                break;
                            }
                            pkManager.updateTeamPk(roomInvitePkBean);
                            break;
                        }
                        if (roomCount == 2) {
                            // Subtype 2 starts the PK; any other subtype shows the result.
                            if (subtype == 2) {
                                onPkStartRoom(roomInvitePkBean);
                                startRtcForPk();
                            } else {
                                // Caught locally so a failure while showing the result does not
                                // skip closing the host's invite dialog below.
                                try {
                                    onPkResult(roomInvitePkBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (roomCount > 2) {
                            pkManager.showPkRooms(roomInvitePkBean);
                            pkManager.showResult(roomInvitePkBean);
                            showMultiStartTip(roomInvitePkBean);
                            if (isHost && subtype == 2) {
                                pkManager.startMultiRtc(restartPkId, pkId, subtype);
                            }
                        }
                        if (isHost) {
                            if (pkLaunchManager != null && pkLaunchManager.pkInviteDialog != null && pkLaunchManager.pkInviteDialog.isShowing()) {
                                pkLaunchManager.closeInviteDialog(false);
                            }
                        }
                        break;
                    case 108:
                        if (pkType == 5) {
                            Log.e("PKNewManager", "onReceiveOfMsg: 108" + jsonObject);
                            pkManager.stop();
                            if (isHost) {
                                EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.STOP_MULTI_RTC));
                                EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, false));
                            }
                            Utils.showToast(roomInvitePkBean.getOperateUserName() + "结束组队PK");
                            break;
                        }
                        // Two-room type 3 PKs stop through stopPkByMessage. Type 4 and larger PKs
                        // stop RTC and pkManager.
                        if (roomCount == 2) {
                            if (pkType == 3) {
                                stopPkByMessage();
                            } else if (pkType == 4) {
                                if (isHost) {
                                    stopRtcIfNeeded();
                                }
                                pkManager.stop();
                            }
                        } else if (roomCount > 2) {
                            if (isHost) {
                                EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.STOP_MULTI_RTC));
                                EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, false));
                            }
                            pkManager.stop();
                        }
                        if (pkType == 3) {
                            Utils.showToast(roomInvitePkBean.getOperateUserName() + "结束PK");
                        } else if (pkType == 4) {
                            Utils.showToast(roomInvitePkBean.getOperateUserName() + "结束连麦");
                        }
                        dismissPkDialogs();
                        activity.inPk = false;
                        break;
                    case 109:
                        // For a two-room type 3 PK, any multi-room panel is stopped first and
                        // onPkStartNew then tears down the previous local PK before restarting.
                        if (roomCount == 2) {
                            if (pkType == 3) {
                                pkManager.stop();
                                onPkStartNew(roomInvitePkBean);
                            }
                            startRtcForPk();
                        } else if (roomCount > 2) {
                            showPkRoomsStateMulti(roomInvitePkBean);
                            if (isHost) {
                                pkManager.startMultiRtc(restartPkId, pkId, subtype);
                            }
                        }
                        dismissPkDialogs();
                        break;
                    case 110:
                        if (pkType == 5) {
                            break;
                        }
                        handleOnlineRooms(data, roomCount);
                        break;
                    case 111:
                        roomInvitePkBean.getPkRooms();
                        boolean containsCurRoom = false;
                        if (GiftUtils.sizeOf(roomInvitePkBean.getPkRooms()) > 0) {
                            Iterator<InvitePkRoomBean> iterator = roomInvitePkBean.getPkRooms().iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().getRoomId() == activity.getRoomId()) {
                                    containsCurRoom = true;
                                }
                            }
                        }
                        // The current room is still among the PK rooms, so only the room list is
                        // refreshed. Otherwise this room has left the PK and its RTC and panel are
                        // stopped.
                        if (containsCurRoom) {
                            pkManager.showPkRooms(roomInvitePkBean);
                            break;
                        }
                        if (isHost) {
                            stopRtcIfNeeded();
                        }
                        pkManager.stop();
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

    public final void updateRelatingBars(PkInfo pkInfo) {
        selfStreakBadge.setPkGrade(pkInfo.getFromPkGrade(), pkInfo.getFromPkPower());
        opponentStreakBadge.setPkGrade(pkInfo.getToPkGrade(), pkInfo.getToPkPower());
        opponentStreakBadge.setShowing(true);
        selfStreakBadge.setShowing(true);
    }

    public final void updateMoneyBars(boolean isAnimate) {
        // Same rule as updateScore, for the two-room bean data. The added money is truncated to
        // int for display.
        if (isAnimate && countdownController.getState() == 1) {
            binding.progressBarView.updateMoney(selfRoom.getMoney(), opponentRoom.getMoney());
            binding.scoreAnimationView.showAddValue((int) selfRoom.getAddMoney());
            binding.secondScoreAnimationView.showAddValue((int) opponentRoom.getAddMoney());
        } else {
            binding.progressBarView.updateMoney(selfRoom.getMoney(), opponentRoom.getMoney());
        }
    }

    public final void updateScore(PkInfo pkInfo, boolean isAnimate) {
        // Score increments animate only in countdown state 1; other states just set the totals.
        // The increment goes to the left view when this room is the gift target and to the right
        // view otherwise.
        if (isAnimate && countdownController.getState() == 1) {
            binding.progressBarView.updateMoney(pkInfo.getSelfMoney(), pkInfo.getToMoney());
            if (pkInfo.getTargetRoomId() == activity.getRoomId()) {
                binding.scoreAnimationView.showAddValue(pkInfo.getAddValue());
            } else {
                binding.secondScoreAnimationView.showAddValue(pkInfo.getAddValue());
            }
            updateRelatingBars(pkInfo);
        } else {
            binding.progressBarView.updateMoney(pkInfo.getSelfMoney(), pkInfo.getToMoney());
            updateRelatingBars(pkInfo);
        }
    }

    /**
     * Pk引导记录pk相关参数，暂时不开pk
     */
    public final void preHandle(PkInfo pkInfo) {
        // State 0 here means later countdown checks in release and onStop treat the room as not in
        // a PK.
        countdownController.setState(0);
        opponentRoomId = pkInfo.getRoomId();
        selfStreakBadge.initStreak(pkInfo.getFromStreak());
        opponentStreakBadge.initStreak(pkInfo.getToStreak());
        updateRelatingBars(pkInfo);
        binding.progressLayout.setVisibility(View.VISIBLE);
        binding.leftText.setText(pkInfo.getNickname());
        // The progress layout is shown but the relating layout stays hidden until the PK actually
        // starts.
        hideRelatingLayout();
        EventBus.getDefault().post(new PkStateEvent(PkStateEvent.PkStateType.START_PK));

        if (isHost) {
            final int curRoomId = activity.getRoomId();
            int opVoiceCmId = pkInfo.getRoomId();
            ArrayList<String> roomIds = new ArrayList<>();
            roomIds.add(String.valueOf(opponentRoom.getRoomId()));
            EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.START_RTC, pkInfo.getCmId() + "", roomIds));
            EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, true));
        }
        applyPkStart(true);
        Logger2.log("PKNewManager--preHandle", pkInfo.toString());
    }

    public boolean posterFixed = false;
    public int bottomOffset;

    public void setPosterStateAndLayout(boolean fixed, int offset) {
        posterFixed = fixed;
        bottomOffset = offset;
        if (binding.progressBarView.isShown()) {
            int posterTopMarginNormal = Utils.getPosterTopMargin();
            // For example, screen 2340, status bar 80, C 300 and bottomOffset 200 give a near
            // limit of 1760. Nothing is recomputed while the progress bar is not shown.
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
     * Only the host gets the H5 dialog. A viewer, when asked with showToast, just resets the PK
     * state.
     */
    public final void showPkH5Dialog(String alertData, boolean showToast) {
        // 仅主播展示
        if (isHost) {
            String url = AppConfig.getPkAlertUrl();
            // The query joiner depends on whether the base URL already has a "?". alertData is
            // URL-encoded because it is raw message JSON.
            url = url + (url.contains("?") ? "&activity=" : "?activity=") + Utils.getActivityParam(activity) + "&alertData=" + URLEncoder.encode(alertData);
            Logger2.log("PkNewManager-H5--url", url);
            // The dialog is built once. While it is showing, later messages refresh the page in
            // place through the page's refresh function instead of reloading it.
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
                webDialog.setCanceledOnTouchOutside(false);
                webDialog.setCancelable(false);

                webDialog.setOnDismissListener(dialog -> onWebDialogDismiss(verticalManyView, dialog));
                webDialog.show();
            } else {
                Logger2.log("PkNewManager", "updateDialog");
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
            // Both schemes are handled the same way. Returning true keeps every navigation inside
            // this WebView.
            String webUrl = url.replace("hostapp://", "liveapp://");
            try {
                if (webUrl.startsWith("liveapp://closedialog")) {
                    // 手动取消的时候重置状态
                    if (lastMsgType == 24) {
                        resetPkState();
                    }
                    webDialog.dismiss();
                } else if (webUrl.startsWith("liveapp://cancel/cm")) {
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

        // Any certificate error cancels the load.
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

    public int lastMsgType;

    public final void startPkLayout() {
        updatePosterLayout();
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_RELATING_LAYOUT, "PK_TYPE_NEW_PK", true));
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_ICON, true));
        binding.progressBarView.setVisibility(View.VISIBLE);
    }

    /**
     * true shows the image after 2000 ms; false hides it at once.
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

    public final void showContributionRank(boolean toLeft, int animate) {
        // Only one rank sheet at a time. onMatchDialogDismiss sets the field back to null so the
        // next click can open a new one.
        if (pkMatchDialog == null) {
            pkMatchDialog = new DialogHelper();
            // The local shadows the field. The dismiss lambda captures it, so the close statistic
            // reports the same room id as the show statistic.
            int opponentRoomId;
            if (toLeft) {
                opponentRoomId = activity.getRoomId();
            } else {
                opponentRoomId = this.opponentRoomId;
            }
            ContributionRankView contribution_rank = new ContributionRankView(
                    activity, pkMatchDialog, pkId, pkType, opponentRoomId, toLeft, animate);
            GiftStatistics.onRankDialogShow(activity.getRoomId(), pkId, pkType, opponentRoomId);
            // The sheet fills the space below the poster area. For example, screen 2340, status
            // bar 80, poster margin 400 and C 300 give a height of 1560.
            int height = Utils.getScreenHeight() - Utils.getStatusBarHeight() - Utils.getPosterTopMargin() - C;
            pkMatchDialog.setOnDismissListener(dialog -> onMatchDialogDismiss(opponentRoomId, dialog));
            pkMatchDialog.show(activity, contribution_rank, 1.0F, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, height, 0, R.style.l);
        }
    }

    public void updateKillState(boolean flag, final String giftUrl) {
        // A kill effect is shown only in countdown state 1. The anti-kill effect is shown in any
        // state.
        if (flag) {
            if (countdownController.getState() == 1) {
                binding.fatalMomentView.showKill(giftUrl);
            }
        } else {
            binding.fatalMomentView.showAntiKill();
        }
    }

    /**
     * Clears PK visuals but keeps the progress layout and streak badges and posts no STOP_PK. Use
     * stopPk for a full teardown.
     */
    public final void resetPkViews() {
        binding.regalsView.clear();
        countdownController.stop();
        hideRelatingLayout();
        binding.resultView.reset();
        binding.scoreAnimationView.reset();
        binding.secondScoreAnimationView.reset();
        binding.progressBarView.reset();
        binding.fatalMomentView.reset();
        countdownController.setState(0);
        applyPkStart(true);
    }

    /**
     * Full reset. The host also stops RTC and closes the H5 dialog. lastMsgType goes back to 0 so
     * a later close link does not reset twice.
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

        if (pkLaunchManager != null && pkLaunchManager.waitingDialog != null && pkLaunchManager.waitingDialog.isShowing())
            pkLaunchManager.waitingDialog.dismiss();

    }

    public final void dismissPkDialogs() {
        if (isHost) {
            if (pkLaunchManager != null && pkLaunchManager.pkInviteDialog != null && pkLaunchManager.pkInviteDialog.isShowing())
                pkLaunchManager.pkInviteDialog.dismiss();
        }
        if (isHost) {
            if (pkLaunchManager != null && pkLaunchManager.restartDialog != null && pkLaunchManager.restartDialog.isShowing())
                pkLaunchManager.restartDialog.dismiss();
        }
    }

    /**
     * A flash room id of 0 stops flashing, but only in state 1. Any other id starts flashing on
     * that room.
     */
    public final void updateFlashRoom(int flashRoomId) {

        if (flashRoomId == 0) {
            if (countdownController.getState() == 1) {
                binding.progressBarView.stopFlash();
            }
        } else {
            binding.progressBarView.startFlash(flashRoomId);
        }
    }

    public final void clearWebCookies() {
        //noinspection deprecation
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        //noinspection deprecation
        cookieManager.removeSessionCookies(null);
        cookieManager.removeAllCookie();
        cookieManager.flush();
    }

    public final void startRtcForPk() {
        if (isHost) {
            final int curRoomId = activity.getRoomId();
            int opVoiceCmId = opponentRoom.getRoomId();
            ArrayList<String> roomIds = new ArrayList<>();
            roomIds.add(String.valueOf(opponentRoom.getRoomId()));
            // A restarted PK joins the RTC channel under restartPkId; 0 means no restart. For
            // example, restartPkId 0 with pkId 512 gives "512".
            EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.START_RTC, restartPkId == 0 ? pkId + "" : restartPkId + "", roomIds));
            EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, true));
        }
    }

    public final void showMultiStartTip(RoomInvitePkBean roomInvitePkBean) {
        // The multi-room tip is posted unless exactly one room id is online.
        if (GiftUtils.sizeOf(roomInvitePkBean.getOnlineRoomIds()) != 1) {
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_MULTI_START_PK_RELATING_LAYOUT));
        }
    }

    public final void stopRtcIfNeeded() {
        // Picks the RTC stop event from the room count recorded when the PK started. The status
        // update is posted in every case.
        if (activity != null && activity.pkRoomCount == 2) {
            EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.STOP_RTC));
        } else if (activity != null && activity.pkRoomCount > 2) {
            EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.STOP_MULTI_RTC));
        }
        EventBus.getDefault().post(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, false));
    }

    public final void updateWinStreakText(PkInfo pkInfo) {
        if (!TextUtils.isEmpty(pkInfo.bkPunishName) && (activity.roomInfo.isAppPlayer() || isHost)) {
            binding.rightText.setVisibility(View.GONE);
            binding.rightText.setText(pkInfo.bkPunishName+"+"+pkInfo.losePunishName);
        } else {
            binding.rightText.setVisibility(View.GONE);
        }
    }

    public InvitePkRoomBean selfRoom;
    public InvitePkRoomBean opponentRoom;

    /**
     * result is the PK room count. Multi-room handling applies to type 4 and to type 3 with more
     * than two rooms.
     */
    public final void handleOnlineRooms(JSONObject jsonObject, int result) {
        JSONArray onlineRooms = jsonObject.optJSONArray("onlineRoomIds");
        List<Integer> onlineRoom = new ArrayList<>();
        boolean findCurRoom = false;
        if (onlineRooms != null) {
            for (int i = 0; i < onlineRooms.length(); i++) {
                try {
                    // A bad element is skipped by the inner catch and the loop goes on with the
                    // rest.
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
                activity.flagP = onlineRooms.length();
                if (activity.flagP > 1) {
                    if (pkType == 4 || (pkType == 3 && result > 2)) {
                        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_MULTI_START_PK_RELATING_LAYOUT));
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // pkManager gets the list only while this room is still online and the PK is a multi-room
        // one.
        if (findCurRoom && (pkType == 4 || (pkType == 3 && result > 2))) {
            pkManager.setOnlineRoomIds(onlineRoom);
        }
    }

    // 多人pk情况下显示布局和进行结果的展示
    public final void showPkRoomsStateMulti(RoomInvitePkBean roomInvitePkBean) {
        pkManager.showPkRooms(roomInvitePkBean);
        pkManager.showPkRoomsState(roomInvitePkBean);
        showMultiStartTip(roomInvitePkBean);
    }

    /**
     * Like resetPkState, but the RTC stop event depends on the recorded room count, and the launch
     * waiting dialog is left open.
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

    public void updatePosterLayout() {
        int posterTopMarginNormal = Utils.getPosterTopMargin();
        int safeBlankSpace = 0;
        if (com.blankj.utilcode.util.e_2.d(activity)) {
            safeBlankSpace = com.blankj.utilcode.util.e_2.a();
        }
        // Like setPosterStateAndLayout, but it uses the real screen height and subtracts
        // safeBlankSpace when the check above passes. For example, 2400 - 80 - 300 - 200 - 0 =
        // 1820.
        int posterTopMarginNear = Utils.getRealScreenHeight() - Utils.getStatusBarHeight() - C - bottomOffset - safeBlankSpace;
        // Cancelled first so an earlier margin animation cannot overwrite the new target.
        if (topMarginAnimator != null) {
            topMarginAnimator.cancel();
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        // When the poster is fixed and its normal position would reach past the near limit, it is
        // clamped to the limit. Listeners receive the overlap, normal minus near, so they can
        // shift by the same amount.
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
     * The new values are stored even when the bar is hidden, so the next startPkLayout uses them.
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


    public class ResultAnimationCallback implements PkResultView.OnResultAnimationFinishedListener {
        @Override
        public void onFinished(PkInfo pkInfo) {
            // Each badge receives its result, compared against 2, and its new streak once the
            // result animation finishes.
            selfStreakBadge.onResult(pkInfo.getGiftId() == 2, pkInfo.getFromStreak());
            opponentStreakBadge.onResult(pkInfo.getToResult() == 2, pkInfo.getToStreak());
        }
    }

    public final void hideRelatingLayout() {
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_RELATING_LAYOUT, "PK_TYPE_NEW_PK", false));
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_ICON, false));

        // Undoes the poster shift reported by updatePosterLayout, but only when the poster was
        // fixed.
        if (posterFixed) {
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_POSTER_LAYOUT,
                    new BagMoneyEvent.EventPayload(0, bottomOffset)));
        }
        binding.progressBarView.setVisibility(View.GONE);
    }

    /**
     * Full teardown. STOP_PK is posted first, and the countdown state is set back to 0 only after
     * every view is reset.
     */
    public void stopPk() {
        EventBus.getDefault().post(new PkStateEvent(PkStateEvent.PkStateType.STOP_PK));
        binding.regalsView.clear();
        countdownController.stop();
        countdownController.clear();
        hideRelatingLayout();
        opponentStreakBadge.setStreak(0);
        opponentStreakBadge.setShowing(false);
        selfStreakBadge.setShowing(false);
        binding.leftText.setText("");
        binding.progressLayout.setVisibility(View.GONE);

        binding.resultView.reset();
        binding.scoreAnimationView.reset();
        binding.secondScoreAnimationView.reset();
        binding.progressBarView.reset();
        binding.fatalMomentView.reset();
        applyPkStart(false);
        countdownController.setState(0);
    }

    public final void startPkPanel(RoomInvitePkBean roomInvitePkBean, boolean isResultPage) {
        // 开启PK布局
        startPkLayout();
        pkManager.showPkPanel(roomInvitePkBean, isResultPage);
        // Team PKs are drawn by pkManager's panel, so this manager's own views are hidden.
        // onPkStartNew restores them.
        binding.getRoot().setVisibility(View.GONE);
        showMultiStartTip(roomInvitePkBean);
    }

    public final void animateTopMargin(int startValue, int endValue) {
        // Runs over 100 ms from the normal margin to the near one. Each frame writes topMargin
        // directly into the container's params.
        topMarginAnimator = ValueAnimator.ofInt(startValue, endValue);
        topMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                lp.topMargin = (int) animation.getAnimatedValue();
            }
        });
        topMarginAnimator.setDuration(100L);
        topMarginAnimator.start();
    }

    public final void initViews() {
        // E = C + D. For example, with screen width 1080, D = 100 * 1080 / 750 = 144 (integer
        // division).
        container.getLayoutParams().height = E;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        lp.topMargin = Utils.getPosterTopMargin();
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.I9, container, true);
        binding.progressBarView.setVisibility(View.GONE);
        binding.fatalMomentView.setVisibility(View.GONE);
        binding.progressLayout.setVisibility(View.GONE);
        // The corner radius is half the declared layout height, so the ends are fully rounded. For
        // example, a height of 60 gives a radius of 30. This needs a fixed height in the layout
        // params, not a match or wrap constant.
        binding.progressLayout.setBackground(DrawableUtils.roundRectDrawable("#4d000000",
                binding.progressLayout.getLayoutParams().height / 2));

        binding.progressLayout.setOnClickListener(this::onRoomClick);
        binding.resultView.setOnResultAnimationFinishedListener(new ResultAnimationCallback());
        binding.regalsView.setOnItemClickListener(this::onMemberClick);

        binding.scoreAnimationView.setTextColor(Color.parseColor("#e91f0c"));
        binding.secondScoreAnimationView.setTextColor(Color.parseColor("#0090ff"));
    }
}
