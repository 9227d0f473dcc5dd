package telrafen;

import app.binding.PkPanelBinding;
import app.binding.RoomPanelBinding;

import ae.GiftStatistics;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.talrivan.live.R;
import com.alsania.show.bean.InvitePkRoomBean;
import com.alsania.show.bean.RoomInvitePkBean;
import com.alsania.show.utils.pk.view.PkResultView;
import com.alsania.ui.bean.PkRegalBean;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.DialogBuilder;

import hl.l_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import jl.a_2;

import kl.b_2;

import app.live.rank.ContributionRankView;

import app.util.DensityUtils;
import app.util.GiftUtils;
import app.util.StringUtils2;
import app.util.TextFormatter2;
import app.util.TimeUtils;

import yn.c_2;

import live.room.events.BagMoneyEvent;
import live.room.events.PkEvent;
import live.room.events.RtcEvent;

/**
 * Shows the multi-room PK layout (roomBinding) and the team PK panel (pkBinding) inside one
 * container. It owns three timers — a Timer count-up, a CountDownTimer and an Rx subscription —
 * that the stop methods cancel together.
 */
public class PkNewManager {
    public static final int marginPx;
    public static final int topOffset;
    public boolean isOnResume;
    public PkCountdown countdown;
    public Timer timer;
    public b_2 disposable;

    public RoomPanelBinding roomBinding;
    public TelraFenActivity activity;
    public PkPanelBinding pkBinding;
    public RelativeLayout container;
    public int pkType;
    public int pkMode;
    public List<Integer> onlineRoomIds = new ArrayList<>();
    public int lastTeamPlan;
    public Handler handler = new Handler();
    public RoomInvitePkBean pkInfo;
    public int lastVisitPlan;

    public ArrayList<InvitePkRoomBean> pkRooms;
    public ArrayList<InvitePkRoomBean> sortedRooms = new ArrayList<>();
    public ArrayList<InvitePkRoomBean> displayRooms = new ArrayList<>();
    public DialogBuilder contributionDialog;

    static {
        // Computed once at class load. topOffset is the content height plus one margin, and the
        // contribution dialog height subtracts it.
        int dimension = (int) Utils.getAppResources().getDimension(R.dimen.x);
        marginPx = dimension;
        topOffset = Utils.getContentHeight() + dimension;
    }

    public PkNewManager(TelraFenActivity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
        initView();
    }

    private void onDialogDismiss(int roomId, DialogInterface dialog) {
        // Clearing the field here lets showContributionDialog open a new dialog.
        contributionDialog = null;
        GiftStatistics.reportContributionDismiss(activity.getRoomId(), pkType, pkMode, roomId);
    }

    /**
     * Countdown shown in fifthLabel, ticking each countDownInterval.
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
            // onTick may not fire for the last partial second, so the final value is set
            // explicitly.
            roomBinding.fifthLabel.setText("00:00");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated. Example: 59,900 ms shows "00:59".
            int remaining = Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000;
            String time = formatTime(remaining + "");
            roomBinding.fifthLabel.setText(time);
        }
    }


    /**
     * Seconds count-up run on a Timer thread, starting from the given seconds.
     */
    public static class PkTimerTask extends TimerTask {

        private int seconds;
        private final PkNewManager manager;

        /**
         * @param i 起始秒数
         */
        public PkTimerTask(PkNewManager pkManager, int i) {
            manager = pkManager;
            seconds = i;
        }

        /**
         * 定时回调
         */
        @Override
        public void run() {
            // The count is incremented before display. A task started at i first shows i+1, one
            // second after scheduling. Views are only touched through runOnUiThread, because Timer
            // runs on its own thread.
            seconds++;
            manager.activity.runOnUiThread(new PkTickRunnable(this));
        }

        /**
         * Same formatting as the manager's formatTime but with no view side effects, so it can be
         * called from the task. 3725 gives "01:02:05".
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
         * Applies the task's current count to the views on the UI thread.
         */
        public static class PkTickRunnable implements Runnable {
            private final PkTimerTask task;

            public PkTickRunnable(PkTimerTask runnable) {
                task = runnable;
            }

            @Override
            public void run() {
                // At one hour or more the panel background is switched here, because the task's
                // formatTime does not touch views.
                if (task.seconds >= 60 * 60) {
                    task.manager.roomBinding.thirdPanel.setBackgroundResource(R.drawable.U4);
                }
                task.manager.roomBinding.fifthLabel.setText(task.formatTime(task.seconds + ""));
            }
        }
    }

    private void hideCountdownLabel() {
        pkBinding.imageFour.setVisibility(View.GONE);
    }

    /**
     * Hides every view, stops all three timers and drops pending handler posts, including a
     * delayed RTC start.
     */
    public void reset() {
        c_2.d().m(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_RELATING_LAYOUT, "PK_TYPE_NEW_PK", false));
        c_2.d().m(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_MULTI_STOP_PK_RELATING_LAYOUT));
        container.setVisibility(View.GONE);
        roomBinding.getRoot().setVisibility(View.GONE);
        pkBinding.getRoot().setVisibility(View.GONE);
        pkBinding.progressBar.resetProgress();
        cancelTimer();
        if (disposable != null) {
            disposable.dispose();
        }
        cancelCountdown();
        handler.removeCallbacksAndMessages(null);
        // The icon event is sent only when isOnResume is set, matching the show methods that send
        // it as true.
        if (isOnResume) {
            c_2.d().m(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_ICON, false));
        }
    }

    /**
     * Unlike reset, pending handler posts are kept and the bindings stay visible inside the hidden
     * container.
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

    public void onZuDuiFinished(RoomInvitePkBean info) {
        if (disposable != null) {
            disposable.dispose();
        }
        startCountUp(info.getPkSeconds());
        pkBinding.regalsView.showFinalRanks(info.getHomeTeamRank(), info.getVisitingTeamRank());
        pkBinding.resultView.hideCountDown();

        // Totals are summed over each team's rooms from the final info, and also drive the
        // progress bar via updateMoney.
        ArrayList<InvitePkRoomBean> list = info.getHomeTeam(activity.getRoomId());
        int homeAddMoney = 0;
        for (InvitePkRoomBean bean : list) {
            homeAddMoney += bean.getMoney();
        }
        Log.e("PKNewManager", "onZuDuiFinished: homeTeam1 = " + list + ", homeAddMoney = " + homeAddMoney);

        ArrayList<InvitePkRoomBean> list2 = info.getVisitTeam(activity.getRoomId());
        int visitAddMoney = 0;
        for (InvitePkRoomBean bean : list2) {
            visitAddMoney += bean.getMoney();
        }
        Log.e("PKNewManager", "onZuDuiFinished: visitTeam1 = " + list2 + ", visitAddMoney = " + visitAddMoney);

        // Winner is decided by summed room money, not by the ranks shown in regalsView.
        PkResultView.PkResultInfo zuDuiResult = new
                PkResultView.PkResultInfo(
                homeAddMoney > visitAddMoney ? 2 : 1,
                homeAddMoney > visitAddMoney ? 1 : 2,
                info.getTopUserAvatar(),
                info.getTopUserName());
        // Equal totals override the result with 0, 0. The comparison above would otherwise give
        // the visiting side the win on a tie.
        if (homeAddMoney == visitAddMoney) {
            zuDuiResult = new
                    PkResultView.PkResultInfo(
                    0,
                    0,
                    info.getTopUserAvatar(),
                    info.getTopUserName());
        }
        pkBinding.resultView.showResult(zuDuiResult);

        pkBinding.progressBar.finishProgress();
        pkBinding.progressBar.stopAnimation();

        updateMoney(homeAddMoney, visitAddMoney);
    }


    public final void setNameAndMoney(String name, long money, TextView name2, TextView money2) {
        // Money is shown only in pkMode 3. In other modes only the truncated name is set and the
        // money view is left untouched.
        if (pkMode != 3) {
            name2.setText(StringUtils2.truncateToWidth(name, 4));
        } else {
            // Amounts above 100,000,000 shrink both texts (name 9dp, money 8dp) so they fit.
            // Smaller amounts keep the layout's sizes.
            if (money > 100000000) {
                name2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                money2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            }
            name2.setText(StringUtils2.truncateToWidth(name, 4));
            money2.setText(StringUtils2.truncateToWidth(money + "", 5));
        }
    }

    public final void setRoomClickListener(RelativeLayout room, int roomId) {
        room.setOnClickListener(view -> onPkButtonClick(roomId, view));
    }

    public final void setRankClickListener(RelativeLayout relativeLayout, int position) {
        relativeLayout.setOnClickListener(view -> onMemberClick(position, view));
    }

    /**
     * Rank 1 gets its own background, and every other rank shares one.
     */
    public final void setRankBackground(RelativeLayout relativeLayout, int r) {
        if (r == 1) {
            relativeLayout.setBackgroundResource(R.drawable.y8);
        } else {
            relativeLayout.setBackgroundResource(R.drawable.x8);
        }
    }

    /**
     * Only ranks 1 to 4 have icons. Other values leave the current image in place.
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

    public void showPkRooms(RoomInvitePkBean info) {
        pkRooms = info.getPkRooms();
        container.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        layoutParams.height = Utils.getContentHeight();
        container.setLayoutParams(layoutParams);

        roomBinding.getRoot().setVisibility(View.VISIBLE);
        pkBinding.getRoot().setVisibility(View.GONE);

        if (isOnResume) {
            c_2.d().m(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_ICON, true));
        }

        if (pkRooms.size() > 0) {
            // Sorts by room id first so the non-own rooms in sortedRooms keep a stable,
            // id-ascending order.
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
        // The current room is put at index 0 whatever its id. refreshDisplayRooms and the layout
        // code treat index 0 as the own room.
        sortedRooms.add(0, firstRoom);

        if (pkRooms.size() > 0) {
            // This re-sorts pkRooms itself, highest money first. sortedRooms keeps its id order
            // because it holds its own list of the same beans.
            Collections.sort(pkRooms, (o1, o2) -> (int) (o2.getMoney() - o1.getMoney()));
        }
        // 按金额排名, 金额相同的名次相同
        HashMap<Long, Integer> ranks = new HashMap<>();
        // Builds a rank for each distinct amount. Rooms with equal money share the rank of the
        // first room holding that amount, so later ranks skip. Example: amounts 500, 300, 300, 100
        // get ranks 1, 2, 2, 4. This relies on pkRooms having just been sorted by money, highest
        // first.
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
        // Online ids are kept only when they include the current room. Otherwise onlineRoomIds
        // stays empty, and every room is displayed.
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

    public static int compareByRoomId(InvitePkRoomBean o1, InvitePkRoomBean o2) {
        Integer roomId1 = o1.getRoomId();
        Integer roomId = o2.getRoomId();
        // Ascending by room id.
        return roomId1 - roomId;
    }

    public final void joinRoom(int roomId, int contributionRank) {
        showContributionDialog(roomId, activity.getRoomId() == roomId, contributionRank);
    }

    public final void showContributionDialog(int roomId, boolean self, int contributionRank) {
        // Only one contribution dialog at a time. The field is cleared in onDialogDismiss, which
        // allows the next one.
        if (contributionDialog == null) {
            contributionDialog = new DialogBuilder();
            ContributionRankView contributionRankView = new ContributionRankView(activity, contributionDialog, pkType, pkMode,
                    roomId, self, contributionRank);
            GiftStatistics.reportContributionShow(activity.getRoomId(), pkType, pkMode, roomId);
            // Dialog height is what remains of the screen after the status bar, the cached item
            // height and topOffset.
            int height = Utils.getScreenHeight() - Utils.getStatusBarHeight() - Utils.getCachedItemHeight() - topOffset;
            contributionDialog.setOnDismissListener(dialog -> onDialogDismiss(roomId, dialog));
            contributionDialog.createAndShowDialog(activity, contributionRankView, 1f, Gravity.BOTTOM, -1, height, 0, R.style.l);
        }
    }

    private void onPkButtonClick(int roomId, View view) {
        // Navigation to another room happens only when isOnResume is false.
        if (!isOnResume) {
            RoomEnterHelper.enterRoomWithContext(activity, roomId, null, RoomEnterHelper.EnterSource.PK_NORMAL.getCode());
        }
    }

    private void onMemberClick(int position, View view) {
        // Listeners keep positions from an earlier layout while displayRooms may have shrunk
        // since. Out-of-range positions are ignored.
        if (position < displayRooms.size()) {
            InvitePkRoomBean bean = displayRooms.get(position);
            bean.getContributeRank();
            // The size of the room's contribution list is what is passed on as contributionRank.
            int contributionSize = GiftUtils.sizeOf(bean.getContributeRank());
            joinRoom(bean.getRoomId(), contributionSize);
        }
    }

    private void onPkItemClick(View view, boolean self) {
        if (self) {
            // The tag stored under the view's own id is read as an Integer contribution rank.
            showContributionDialog(activity.getRoomId(), true, (Integer) view.getTag(view.getId()));
        } else {
            // The other side's dialog always opens for the first visiting room. With no visiting
            // room, nothing opens.
            ArrayList<InvitePkRoomBean> list = pkInfo.getVisitTeam(activity.getRoomId());
            InvitePkRoomBean roomBean = GiftUtils.getOrNull(list, 0);
            if (roomBean != null) {
                showContributionDialog(roomBean.getRoomId(), false, (Integer) view.getTag(view.getId()));
            }
        }
    }

    public final void initView() {
        container.setVisibility(View.GONE);
        container.getLayoutParams().height = Utils.getContentHeight();
        ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin = Utils.getCachedItemHeight();
        // Both bindings are attached to the container at once. Visibility alone decides which one
        // is seen.
        roomBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.y9, container, true);
        pkBinding = PkPanelBinding.inflate(LayoutInflater.from(activity), container, true);

        pkBinding.regalsView.setOnItemClickListener((view, self) -> onPkItemClick(view, self));
    }

    public void showPkPanel(RoomInvitePkBean info, boolean showCountdown) {
        pkInfo = info;
        pkRooms = info.getPkRooms();
        container.setVisibility(View.VISIBLE);
        roomBinding.getRoot().setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();

        // The PK panel uses panel height plus 22dp. showPkRooms sets the container back to the
        // full content height.
        layoutParams.height = Utils.getPanelHeight() + DensityUtils.dpToPx(activity, 22);
        container.setLayoutParams(layoutParams);

        pkBinding.getRoot().setVisibility(View.VISIBLE);
        pkBinding.imageOne.setVisibility(View.GONE);
        pkBinding.imageTwo.setVisibility(View.GONE);
        pkBinding.imageThree.setVisibility(View.VISIBLE);

        pkBinding.progressBar.startProgress();

        ArrayList<PkRegalBean> rankMine = info.getRankMine(activity.getRoomId());
        ArrayList<PkRegalBean> rankOther = info.getRankOther(activity.getRoomId());
        if (showCountdown) {
            pkBinding.imageFour.setVisibility(View.VISIBLE);
            // The label is hidden three seconds later. The callback is posted on the view rather
            // than on handler.
            pkBinding.imageFour.postDelayed(this::hideCountdownLabel, 3000);

            pkBinding.regalsView.showRanksOnResume(rankMine, rankOther);
        } else {
            pkBinding.imageFour.setVisibility(View.GONE);
            pkBinding.regalsView.showRanks(rankMine, rankOther);
        }
        updateMoney(info.getRankMineMoney(activity.getRoomId()), info.getRankOtherMoney(activity.getRoomId()));

        if (isOnResume) {
            c_2.d().m(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_ICON, true));
        }

        List<InvitePkRoomBean> homeTeam = info.getHomeTeam(activity.getRoomId());
        List<InvitePkRoomBean> visitTeam = info.getVisitTeam(activity.getRoomId());
        // Each team has four slots. Members beyond the fourth are not shown, and unused slots are
        // hidden. The home team's first slot uses setValueOnly, while the others take
        // teamViewMode.
        final int LEN_HOME = GiftUtils.sizeOf(homeTeam);
        final int LEN_VISIT = GiftUtils.sizeOf(visitTeam);
        updateTeamRankIcons(LEN_HOME, LEN_VISIT);

        if (LEN_HOME > 0) {
            pkBinding.teamInfoOne.setVisibility(View.VISIBLE);
            pkBinding.teamInfoOne.setValueOnly(GiftUtils.getOrNull(homeTeam, 0));
        } else {
            pkBinding.teamInfoOne.setVisibility(View.GONE);
        }
        if (LEN_HOME > 1) {
            pkBinding.teamInfoTwo
                    .setVisibility(View.VISIBLE);
            pkBinding.teamInfoTwo.setHomeValue(GiftUtils.getOrNull(homeTeam, 1), activity.teamViewMode);
        } else {
            pkBinding.teamInfoTwo.setVisibility(View.GONE);
        }
        if (LEN_HOME > 2) {
            pkBinding.teamInfoThree.setVisibility(View.VISIBLE);
            pkBinding.teamInfoThree.setHomeValue(GiftUtils.getOrNull(homeTeam, 2), activity.teamViewMode);
        } else {
            pkBinding.teamInfoThree.setVisibility(View.GONE);
        }
        if (LEN_HOME > 3) {
            pkBinding.teamInfoFour.setVisibility(View.VISIBLE);
            pkBinding.teamInfoFour.setHomeValue(GiftUtils.getOrNull(homeTeam, 3), activity.teamViewMode);
        } else {
            pkBinding.teamInfoFour.setVisibility(View.GONE);
        }


        if (LEN_VISIT > 0) {
            pkBinding.teamInfoFive.setVisibility(View.VISIBLE);
            pkBinding.teamInfoFive.setVisitValue(GiftUtils.getOrNull(visitTeam, 0), activity.teamViewMode, false);
        } else {
            pkBinding.teamInfoFive.setVisibility(View.GONE);
        }
        if (LEN_VISIT > 1) {
            pkBinding.teamInfoSix.setVisibility(View.VISIBLE);
            pkBinding.teamInfoSix.setVisitValue(GiftUtils.getOrNull(visitTeam, 1), activity.teamViewMode, false);
        } else {
            pkBinding.teamInfoSix.setVisibility(View.GONE);
        }
        if (LEN_VISIT > 2) {
            pkBinding.teamInfoSeven.setVisibility(View.VISIBLE);
            pkBinding.teamInfoSeven.setVisitValue(GiftUtils.getOrNull(visitTeam, 2), activity.teamViewMode, false);
        } else {
            pkBinding.teamInfoSeven.setVisibility(View.GONE);
        }
        if (LEN_VISIT > 3) {
            pkBinding.teamInfoEight.setVisibility(View.VISIBLE);
            pkBinding.teamInfoEight.setVisitValue(GiftUtils.getOrNull(visitTeam, 3), activity.teamViewMode, false);
        } else {
            pkBinding.teamInfoEight.setVisibility(View.GONE);
        }
    }


    public void showCountdownLabel(RoomInvitePkBean info) {
        // The timer depends on pkMode. Mode 3 uses a millisecond CountDownTimer, mode 5 an Rx
        // range countdown in seconds, and every other mode a count-up Timer via showConnecting.
        if (pkMode == 3) {
            if (TimeUtils.isNowInConfiguredRange()) {
                roomBinding.fourthLabel.setBackgroundResource(R.drawable.t8);
                roomBinding.fourthLabel.setText("");

            } else {
                roomBinding.fourthLabel.setBackgroundResource(R.drawable.u8);
                roomBinding.fourthLabel.setText("");

            }
            // Stops the count-up Timer so it cannot overwrite fifthLabel while the countdown runs.
            cancelTimer();
            startCountdown(info.getPkSeconds() * 1000);
        } else if (pkMode == 5) {
            startRangeCountdown(info.getPkSeconds());
        } else {
            showConnecting(info);
        }
    }

    public void startCountdownTimer(int i) {
        cancelTimer();
        timer = new Timer();
        // The first run is one second after scheduling, then every second. Any earlier Timer is
        // cancelled first so only one task updates fifthLabel.
        timer.schedule(new PkTimerTask(this, i), 1000, 1000);
    }

    public void startPkRoomsRtc(int roomId, int pkRoomId, int pkType) {
        ArrayList stringRooms = toRoomIdStrings(displayRooms);
        c_2.d().m(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, true));
        // For pkType 2 the RTC start is posted 500 ms later on handler, so reset and release drop
        // it if they run first. The room id list is captured now, not when the post runs.
        if (pkType == 2) {
            handler.postDelayed(() -> startMultiRtc(roomId, pkRoomId, stringRooms), 500);
        } else {
            // A zero roomId falls back to pkRoomId.
            c_2.d().m(new RtcEvent(RtcEvent.RtcEventType.START_MULTI_RTC, String.valueOf(roomId != 0 ? roomId : pkRoomId), stringRooms));
        }
    }

    public void startZuduiPk(int pkId, ArrayList leftrooms, ArrayList rightrooms) {
        c_2.d().m(new PkEvent(PkEvent.PkEventType.UPDATE_PK_STATUS, true));
        c_2.d().m(new RtcEvent(RtcEvent.RtcEventType.START_ZUDUI_PK, String.valueOf(pkId), leftrooms, rightrooms));
    }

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
        c_2.d().m(new RtcEvent(RtcEvent.RtcEventType.START_MULTI_RTC, String.valueOf(roomId != 0 ? roomId : pkRoomId), stringRooms));
    }

    public void startCountdown(int milliSeconds) {
        cancelCountdown();
        // The old countdown is cancelled even when the new duration is zero or negative, and in
        // that case nothing new starts.
        if (milliSeconds > 0) {
            countdown = new PkCountdown(milliSeconds, 1000);
            countdown.start();
        }
    }

    public final void startRangeCountdown(int countdownTotal) {
        if (disposable != null) {
            disposable.dispose();
        }
        // The first emission comes with no delay, so the title is set as soon as this subscribes.
        // Any earlier countdown or count-up is disposed first, so only one subscription writes
        // titleText.
        disposable = l_2.intervalRange(0, (long) countdownTotal, 0, 1L, TimeUnit.SECONDS)
                .observeOn(a_2.a())
                .subscribe(val -> updateCountdown(countdownTotal, val), error -> reportError(error));
    }

    public void startCountUp(int extraTime) {
        if (disposable != null) {
            disposable.dispose();
        }
        // Counts up from 0 with no initial delay. showPerforming adds each value to the starting
        // seconds.
        disposable = l_2.interval(0, 1L, TimeUnit.SECONDS)
                .observeOn(a_2.a())
                .subscribe(val -> showPerforming(extraTime, val), error -> reportTimerError(error));
    }

    private void updateCountdown(int countdownTotal, Long val) {
        // intervalRange(0, total, ...) emits 0 to total-1, so showValue runs from total-1 down to
        // 0. With total 10, the first tick shows 9. The final tick has showValue 0 and changes
        // nothing, so the title keeps its last shown value.
        long showValue = countdownTotal - val - 1;
        if (showValue > 0) {
            pkBinding.imageThree.setVisibility(View.VISIBLE);
            String timeStr = TextFormatter2.formatSecondsLong(showValue);
            pkBinding.titleText.setText(timeStr);
        }
        // Drives the result animation over the last five seconds only. Example: showValue 5 gives
        // progress 0, 1 gives 0.8. Zero never reaches here, so progress stops at 0.8.
        if (showValue < 6 && showValue > 0) {
            float process = 1f - ((float) showValue / 5f);
            pkBinding.resultView.playCountDown(process);
        }
    }

    private void showPerforming(int time, Long val) {
        pkBinding.imageThree.setVisibility(View.GONE);
        // Elapsed time is the server's starting seconds plus seconds since subscription. Example:
        // time 30 and val 5 shows 35 seconds.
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

    public void cancelCountdown() {
        if (countdown != null) {
            countdown.cancel();
        }
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setOnlineRoomIds(List list) {
        onlineRoomIds = list;
        // A list whose size differs from the shown room count triggers a rebuild. A null list is
        // stored without a rebuild, and refreshDisplayRooms treats null as showing all rooms.
        if (list != null && list.size() != displayRooms.size()) {
            refreshDisplayRooms();
        }
    }

    public final void updateMoney(long homeMoney, long visitMoney) {
        pkBinding.progressBar.setMoney(homeMoney, visitMoney);
    }

    public void updateTeamRankIcons(int teamPlan, int visitPlan) {
        // Does nothing while either team is empty. It also skips repeats of the last applied
        // counts, and the zero start means the first non-empty call always applies. Three or more
        // members switch slots 2 and up to small mode, and four switch all. Counts above 4 change
        // nothing.
        if (teamPlan == 0 || visitPlan == 0) return;
        if (lastTeamPlan == teamPlan && lastVisitPlan == visitPlan) {
            return;
        }
        lastVisitPlan = visitPlan;
        lastTeamPlan = teamPlan;
        switch (teamPlan) {
            case 1:
                pkBinding.teamInfoOne.setSmallMode(false);
                break;

            case 2:
                pkBinding.teamInfoOne.setSmallMode(false);
                pkBinding.teamInfoTwo.setSmallMode(false);
                break;

            case 3:
                pkBinding.teamInfoOne.setSmallMode(false);
                pkBinding.teamInfoTwo.setSmallMode(true);
                pkBinding.teamInfoThree.setSmallMode(true);
                break;
            case 4:
                pkBinding.teamInfoOne.setSmallMode(true);
                pkBinding.teamInfoTwo.setSmallMode(true);
                pkBinding.teamInfoThree.setSmallMode(true);
                pkBinding.teamInfoFour.setSmallMode(true);
                break;
        }

        switch (visitPlan) {
            case 1:
                pkBinding.teamInfoFive.setSmallMode(false);
                break;

            case 2:
                pkBinding.teamInfoFive.setSmallMode(false);
                pkBinding.teamInfoSix.setSmallMode(false);
                break;

            case 3:
                pkBinding.teamInfoFive.setSmallMode(false);
                pkBinding.teamInfoSix.setSmallMode(true);
                pkBinding.teamInfoSeven.setSmallMode(true);
                break;

            case 4:
                pkBinding.teamInfoFive.setSmallMode(true);
                pkBinding.teamInfoSix.setSmallMode(true);
                pkBinding.teamInfoSeven.setSmallMode(true);
                pkBinding.teamInfoEight.setSmallMode(true);
                break;
        }
    }

    /**
     * Stops timers and handler posts without changing any view.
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
    }

    /**
     * Room ids as strings, in displayRooms order, for the RTC events.
     */
    public final ArrayList toRoomIdStrings(ArrayList<InvitePkRoomBean> rooms) {
        ArrayList rooms2 = new ArrayList();
        for (InvitePkRoomBean bean : rooms) {
            rooms2.add(String.valueOf(bean.getRoomId()));
        }
        return rooms2;
    }

    /**
     * Formats a seconds count as "00:07", "02:05" or "01:02:05" (from 7, 125 and 3725). Unlike the
     * task's copy, it also switches thirdPanel's background once the value reaches 60 and again at
     * 3600. Below 60 the background is left as it was.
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
     * pkMode and isOnResume are read by every show and refresh method, so set them before those
     * run.
     */
    public void setPkParams(int pkType, int pkMode, boolean isOnResume) {
        this.pkMode = pkMode;
        this.pkType = pkType;
        this.isOnResume = isOnResume;
    }


    /**
     * Rebuilds displayRooms from sortedRooms, keeping that order: own room first, then the others
     * by room id. When onlineRoomIds is non-empty, only rooms whose id appears in it are kept. A
     * room id listed twice in onlineRoomIds is added twice.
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
            // Null or empty onlineRoomIds means every sorted room is shown.
            displayRooms.addAll(0, sortedRooms);
        }

        // Index 0 is the own room and uses the bottom slot (fifthRow) for one to three rooms. Only
        // slots 1 and up get name, money and room click listeners. Sizes of 0 or above 4 leave the
        // layout as it was.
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
