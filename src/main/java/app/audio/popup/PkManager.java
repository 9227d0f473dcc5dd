package app.audio.popup;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.show.bean.RoomPkInviteBean;
import com.alsania.show.bean.ZuDuiPkInfoBean;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.AppConfig;
import app.ImageUtils;
import app.adapter2.PkInviteAdapter;
import app.response.ApiClient;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.ImageSizeListener;
import app.util.JsonUtils;
import app.util.StringUtils2;

import live.room.events.BagMoneyEvent;
import live.room.events.PkEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.content.Context;
import android.util.TypedValue;
/**
 * One instance is the click listener for every dialog it builds, so onClick tells the sources
 * apart only by view id; ids reused across layouts (iv_close, tv_start, the time options) are
 * handled by whichever views are bound at that moment.
 */
public class PkManager implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Every show method except showPkSettingDialog makes a new Dialog and overwrites its field.
     * The settings sheet is built once and reused. The fields let dismissAllDialogs, the
     * sendOperate callbacks and handlePkMessage close whatever is open.
     */
    public Dialog winnerDialog;
    public Dialog matchingDialog;
    public Dialog randomMatchDialog;
    public Dialog pkSettingDialog;
    public Dialog teamInviteDialog;
    public Dialog inviteDialog;
    public Dialog inviteResponseDialog;
    /**
     * Fragment-based dialogs: pkInviteFragment shows an incoming invite when its pkType is 5,
     * teamPkFragment is the team launch screen that sendTeamOperate reports into, and
     * teamInviteFragment shows team info parsed from the status reply.
     */
    public PkInviteDialog pkInviteFragment;
    public PkMultipleLaunchDialog teamPkFragment;
    public TeamPkDialog teamInviteFragment;
    public Dialog multiLinkDialog;

    /**
     * Views bound by createWinnerView and createMatchView; they stay null until that builder runs,
     * which is why the countdown code checks matchReadyText and matchCountdownText for null first.
     */
    public TextView firstWinsText;
    public TextView secondWinsText;
    public TextView winStreakText;
    public TextView powerText;
    public RelativeLayout startMatchLayout;
    public TextView matchingTitle;
    public TextView matchReadyText;
    public TextView matchCountdownText;

    /**
     * Tab headers of the settings sheet; onClick recolours and resizes them and slides
     * tabIndicator between them.
     */
    public TextView tabPk;
    public TextView tabMultiLink;

    public LinearLayout pkPanel;
    public LinearLayout multiPanel;
    public RelativeLayout matchButton;
    public RelativeLayout resetButton;
    public RelativeLayout teamPkButton;

    /**
     * Seat slots bound by initPkView. A slot's tag holds the invited room id as an Integer and the
     * slot is disabled while occupied; an empty slot has a null tag and is enabled.
     * handlePkMessage finds the slot to update by comparing this tag with the pushed roomId.
     */
    public LinearLayout slot1Layout;
    public LinearLayout slot2Layout;
    public LinearLayout slot3Layout;
    public ImageView slot1AvatarImage;
    public TextView slot1StatusText;
    public ImageView slot2AvatarImage;
    public TextView slot2StatusText;
    public ImageView slot3AvatarImage;
    public TextView slot3StatusText;
    public TextView startButton;
    public TextView cancelInvitesButton;
    public TextView timeOption2Text;
    public TextView timeOption1Text;

    /**
     * inviteCountdown drives the reject-button countdown in the response sheet; matchTimer drives
     * the random-match countdown. Each is cancelled before it is replaced, so only one of each
     * ticks at a time.
     */
    public CountDownTimer inviteCountdown;
    public MatchTimer matchTimer;

    /**
     * Bound by createInviteResponseView; the sendOperate success handler switches between the
     * accept/reject row (waitLayout) and the waiting hint with its give-up button. giveUpButton is
     * the same view as the builder's local giveUpText, since both are found by the tv_give_up id.
     */
    public TextView waitHintText;
    public TextView giveUpButton;
    public LinearLayout waitLayout;
    public TextView waitingHintText;
    /**
     * Bound by createTeamInviteView; showWaitingHint decides whether the two action buttons or the
     * waiting hint are visible.
     */
    public TextView firstActionButton;
    public TextView secondActionButton;
    public ImageView matchCloseButton;

    public TextView firstNameText;
    public TextView secondNameText;
    public ImageView firstAvatar;
    public ImageView secondAvatar;
    public ImageView ownerAvatar;
    public ImageView closeImage;
    /**
     * contentView is the settings sheet root that createPkSettingView inflates; the multi-link tab
     * passes it back into initPkView so the slot views are rebound from that sheet.
     */
    public View tabIndicator;
    public View contentView;

    /**
     * Bound by createInviteEditView. Each JSON reply handled by bindInviteList or bindOwnerCard
     * first hides inviteInfoLayout and shows loadingText; only a successful search result swaps
     * them back.
     */
    public TextView loadingText;
    public RelativeLayout inviteInfoLayout;
    /**
     * Set to true just before a dismiss that the user started. The next dismissAllDialogs call
     * then closes nothing and resets the flag, so the flag silences exactly one call and leaves
     * the other dialogs open.
     */
    public boolean userDismissed = false;

    /**
     * pkGrade, pkPower and winStreak come from setPkStats during fetchPkStatus and are shown by
     * createMatchView. The tab measurements are filled once in createPkSettingView, when
     * tabPkWidth is still 0.
     */
    public int pkGrade;
    public int pkPower;
    public int winStreak;
    public int tabPkWidth;
    public int tabStartMargin;
    public int tabMultiWidth;
    public int tabMultiOffset;
    public int indicatorWidth;
    /**
     * PK mode sent as pkTypeCode. The shown code only ever sets it to 3 (default,
     * showRandomMatchDialog) or 4 (multi-link tab, createMultiLinkView). initPkView,
     * createInviteEditView, sendInviteRequest and sendOperate branch on it.
     */
    public int pkType = 3;

    /**
     * Codes posted as operateCode to the invite-operate endpoint; the sendOperate callback
     * compares against these same fields to pick its UI update. In onClick: tv_accept sends
     * operateStopMatch, tv_reject and tv_give_up operateAbandonInvite, tv_cancel_invites
     * operateClearInvites, tv_start operateDeclineInvite, tv_first_action operateAddSeat,
     * tv_multi_leave and tv_second_action operateRemoveSeat, and tv_multi_accept
     * operateAcceptSeat.
     */
    public int operateInvite = 1;
    public int operateStopMatch = 2;
    public int operateAbandonInvite = 3;
    public int operateClearInvites = 4;
    public int operateDeclineInvite = 5;
    public int operateAddSeat = 6;
    public int operateRemoveSeat = 7;
    public int operateAcceptSeat = 8;

    /**
     * selectedMinutes starts at 5 and is replaced by the server's "time" (0 when absent).
     * firstTimeSelected says which of the two time options is highlighted. pendingSlot (1 to 3) is
     * the slot that the next successful invite fills, set by the slot clicks.
     */
    public int selectedMinutes = 5;
    public boolean firstTimeSelected = true;
    public int pendingSlot = 1;

    /**
     * timeOptions is the server's comma-separated "timeStr" split into strings, e.g. "5,10"
     * becomes ["5","10"]. invitees is a raw list of RoomPkInviteBean shared by all the view
     * builders. selectedTab is -1 for none, 0 for PK and 1 for multi-link; it is reset to -1 when
     * the settings sheet closes so the next show reapplies its tab.
     */
    public String[] timeOptions;
    public ArrayList invitees = new ArrayList();
    public int selectedTab = -1;

    public TelraFenActivity activity;

    /**
     * Registering here means release must be called once the activity is done, or the EventBus
     * keeps this manager and the activity reachable.
     */
    public PkManager(TelraFenActivity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    /**
     * A pkType of 5 goes to the fragment dialog; every other type gets a bottom sheet built by
     * createInviteResponseView, which also starts inviteCountdown. The dismiss listener cancels
     * that countdown, so a sheet closed early does not later run the countdown's dismiss and
     * icon-update logic.
     */
    public void showInviteDialog(int pkType, RoomPkInviteBean inviteInfo) {
        if (pkType == 5) {
            pkInviteFragment = PkInviteDialog.createInstance(inviteInfo);
            pkInviteFragment.showFragment(activity.getSupportFragmentManager());
        } else {
            inviteResponseDialog = new Dialog(activity, R.style.BottomDialog);
            View contentView = createInviteResponseView(pkType, inviteInfo);
            inviteResponseDialog.setContentView(contentView);
            inviteResponseDialog.getWindow().setGravity(Gravity.BOTTOM);
            // A width of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the sheet spans the screen
            // and its height is fixed in dp.
            inviteResponseDialog.getWindow().setLayout(-1, DensityUtils.dpToPx(344.0f));
            inviteResponseDialog.show();
            inviteResponseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (inviteCountdown != null) {
                        inviteCountdown.cancel();
                    }
                }
            });
        }
    }

    /**
     * Non-team search used by the three slot clicks; invites from it go through sendInviteRequest.
     */
    public void showDefaultInviteDialog() {
        showInviteEditDialog(false, false);
    }

    /**
     * isTeamPk and isHostTeam are captured by the list and search callbacks and decide whether an
     * invite goes to sendTeamOperate or sendInviteRequest. Dismissing re-enables the launch button
     * of teamPkFragment, if one exists.
     */
    public void showInviteEditDialog(boolean isTeamPk, boolean isHostTeam) {
        inviteDialog = new Dialog(activity, R.style.BottomDialog);
        View contentView = createInviteEditView(isTeamPk, isHostTeam);
        inviteDialog.setContentView(contentView);
        inviteDialog.getWindow().setGravity(Gravity.BOTTOM);
        inviteDialog.getWindow().setLayout(-1, DensityUtils.dpToPx(440.0f));
        inviteDialog.show();
        inviteDialog.setOnDismissListener((dialog) -> onInviteDialogDismiss(dialog));
    }

    /**
     * Shows the seat view from createMultiLinkView, which also forces pkType to 4.
     */
    public void showMultiLinkDialog() {
        multiLinkDialog = new Dialog(activity, R.style.BottomDialog);
        View contentView = createMultiLinkView();
        multiLinkDialog.setContentView(contentView);
        multiLinkDialog.getWindow().setGravity(Gravity.BOTTOM);
        multiLinkDialog.getWindow().setLayout(-1, DensityUtils.dpToPx(344.0f));
        multiLinkDialog.show();
        multiLinkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Animates the indicator's leftMargin from start to end over 200 ms; each frame writes the
     * params back with setLayoutParams so the view is laid out again at the new offset.
     */
    public final void animateIndicator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{start, end});
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
                params.leftMargin = value;
                tabIndicator.setLayoutParams(params);
            }
        });
        animator.setDuration(200L);
        animator.start();
    }

    /**
     * A value of zero or less does nothing, so createMatchView's -1 leaves the sheet in its ready
     * state. Otherwise any earlier timer is cancelled and a new one started with 1 s ticks, e.g.
     * 300 becomes 300000 ms. The view switch runs only if the match views are bound.
     */
    public final void startMatchCountdown(int seconds) {
        if (seconds > 0) {
            cancelMatchCountdown();
            if (matchReadyText != null) {
                matchReadyText.setVisibility(View.GONE);
                matchCloseButton.setVisibility(View.GONE);
                matchingTitle.setVisibility(View.VISIBLE);
                matchCountdownText.setVisibility(View.VISIBLE);
                matchCountdownText.setText("(匹配中，剩余时间" + seconds + "s)");
            }
            matchTimer = new MatchTimer(seconds * 1000, 1000);
            matchTimer.start();
        }
    }

    /**
     * matchTimer is kept after cancel, so a later startMatchCountdown can cancel it again without
     * error.
     */
    public void cancelMatchCountdown() {
        if (matchTimer != null) {
            matchTimer.cancel();
        }
    }

    /**
     * Posts the current user id and room id to the match endpoint. On success the 300-second
     * countdown starts; on a failure status the server's message is shown. A reply that is not a
     * JSONObject is ignored.
     */
    public final void sendMatchRequest() {
        RequestParams2 params = new RequestParams2();
        params.putInt("uid", AppPrefs.loadCurrentUser(activity).getUserId());
        params.putInt("roomId", activity.getRoomId());
        String url = HttpRequestTask.lookupValue("v2/ygames/pkgame/applyMatch", 1);
        ResponseParser parser = new ResponseParser(1);
        HttpRequestTask task = new HttpRequestTask(url, params, parser, activity);
        task.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask httpTask, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject json = (JSONObject) result;
                    if (json.optInt(ApiConstants.statusCodeKey) == ApiConstants.resultSuccess) {
                        startMatchCountdown(300);
                    } else {
                        Utils.showCenterToast(json.optString(ApiConstants.messageKey));
                    }
                }
            }
        });
    }

    /**
     * A hidden first option means only one duration exists, so the second view is highlighted
     * alone. Otherwise firstTimeSelected decides which of the two gets the selected colour and
     * background and which gets the unselected ones.
     */
    public final void refreshTimeOptions() {
        if (timeOption1Text.getVisibility() == View.GONE) {
            timeOption2Text.setTextColor(Color.parseColor("#FFFFFF"));
            timeOption2Text.setBackgroundResource(R.drawable.pk_time_selected_bg);
        } else if (firstTimeSelected) {
            timeOption1Text.setTextColor(Color.parseColor("#FFFFFF"));
            timeOption2Text.setTextColor(Color.parseColor("#333333"));
            timeOption1Text.setBackgroundResource(R.drawable.pk_time_selected_bg);
            timeOption2Text.setBackgroundResource(R.drawable.pk_time_unselected_bg);
        } else {
            timeOption1Text.setTextColor(Color.parseColor("#333333"));
            timeOption2Text.setTextColor(Color.parseColor("#FFFFFF"));
            timeOption1Text.setBackgroundResource(R.drawable.pk_time_unselected_bg);
            timeOption2Text.setBackgroundResource(R.drawable.pk_time_selected_bg);
        }
    }

    /**
     * True shows only the waiting hint; false shows the two action buttons. createTeamInviteView
     * passes its host flag here, so the host sees the hint.
     */
    public void showWaitingHint(boolean syncMode) {
        if (syncMode) {
            firstActionButton.setVisibility(View.GONE);
            secondActionButton.setVisibility(View.GONE);
            waitingHintText.setVisibility(View.VISIBLE);
        } else {
            firstActionButton.setVisibility(View.VISIBLE);
            secondActionButton.setVisibility(View.VISIBLE);
            waitingHintText.setVisibility(View.GONE);
        }
    }

    /**
     * For PK mode this fills the time options, which must already be bound by
     * createRandomMatchView or createPkSettingView. It then binds the three slots from rootView,
     * empties them, and refills them from invitees. rootView must contain the slot, tv_start and
     * tv_cancel_invites ids.
     */
    public final void initPkView(View rootView) {
        if (pkType != 4) {
            if (timeOptions != null && timeOptions.length > 1) {
                timeOption1Text.setVisibility(View.VISIBLE);
                timeOption2Text.setVisibility(View.VISIBLE);
                timeOption1Text.setText(timeOptions[0] + "分钟");
                timeOption2Text.setText(timeOptions[1] + "分钟");
                // timeOptions[0] must parse as an int or this throws NumberFormatException.
                // Example: options ["5","10"] with selectedMinutes 10 gives false, so the
                // 10-minute option is highlighted. A selectedMinutes of 0 (no server value) falls
                // back to the first option.
                if (selectedMinutes != 0) {
                    firstTimeSelected = selectedMinutes == Integer.parseInt(timeOptions[0]);
                } else {
                    firstTimeSelected = true;
                }
            } else if (timeOptions != null && timeOptions.length > 0) {
                timeOption1Text.setVisibility(View.GONE);
                timeOption2Text.setVisibility(View.VISIBLE);
                timeOption2Text.setText(timeOptions[0] + "分钟");
            }

            refreshTimeOptions();
        }
        slot1Layout = (LinearLayout) rootView.findViewById(R.id.ll_slot1);
        slot2Layout = (LinearLayout) rootView.findViewById(R.id.ll_slot2);
        slot3Layout = (LinearLayout) rootView.findViewById(R.id.ll_slot3);
        slot1AvatarImage = (ImageView) rootView.findViewById(R.id.iv_slot1_avatar);
        slot1StatusText = (TextView) rootView.findViewById(R.id.tv_slot1_status);
        slot2AvatarImage = (ImageView) rootView.findViewById(R.id.iv_slot2_avatar);
        slot2StatusText = (TextView) rootView.findViewById(R.id.tv_slot2_status);
        slot3AvatarImage = (ImageView) rootView.findViewById(R.id.iv_slot3_avatar);
        slot3StatusText = (TextView) rootView.findViewById(R.id.tv_slot3_status);
        // Emptying first keeps slots from an earlier invite round from showing when invitees is
        // now shorter.
        resetInviteSlots();
        startButton = (TextView) rootView.findViewById(R.id.tv_start);
        cancelInvitesButton = (TextView) rootView.findViewById(R.id.tv_cancel_invites);
        // While invitations exist, the cancel-invites button is shown and the close image is
        // hidden. With none, only start and close are available.
        if (invitees != null && invitees.size() > 0) {
            startButton.setVisibility(View.VISIBLE);
            cancelInvitesButton.setVisibility(View.VISIBLE);
            if (closeImage != null) {
                closeImage.setVisibility(View.GONE);
            }
            // Only indexes 0 to 2 map to slots; further invitees are not shown. Status 0 gets the
            // inviting label and any other status the accepted label, but only status 1 gets the
            // dark colour, so any other non-zero status shows the accepted label in grey.
            for (int i = 0; i < invitees.size(); ++i) {
                if (i == 0) {
                    ImageUtils.loadCircleImage(activity, ((RoomPkInviteBean) invitees.get(i)).avatar, slot1AvatarImage);
                    slot1StatusText.setText(((RoomPkInviteBean) invitees.get(i)).status == 0 ? "邀请中" : "已接受");
                    slot1StatusText.setTextColor(Color.parseColor(((RoomPkInviteBean) invitees.get(i)).status == 1 ? "#FF333333" : "#FF999999"));
                    slot1Layout.setEnabled(false);
                    // The room id in the tag is what handlePkMessage matches pushed accept and
                    // reject messages against.
                    slot1Layout.setTag(((RoomPkInviteBean) invitees.get(i)).roomId);
                } else if (i == 1) {
                    ImageUtils.loadCircleImage(activity, ((RoomPkInviteBean) invitees.get(i)).avatar, slot2AvatarImage);
                    slot2StatusText.setText(((RoomPkInviteBean) invitees.get(i)).status == 0 ? "邀请中" : "已接受");
                    slot2StatusText.setTextColor(Color.parseColor(((RoomPkInviteBean) invitees.get(i)).status == 1 ? "#FF333333" : "#FF999999"));
                    slot2Layout.setEnabled(false);
                    slot2Layout.setTag(((RoomPkInviteBean) invitees.get(i)).roomId);
                } else if (i == 2) {
                    ImageUtils.loadCircleImage(activity, ((RoomPkInviteBean) invitees.get(i)).avatar, slot3AvatarImage);
                    slot3StatusText.setText(((RoomPkInviteBean) invitees.get(i)).status == 0 ? "邀请中" : "已接受");
                    slot3StatusText.setTextColor(Color.parseColor(((RoomPkInviteBean) invitees.get(i)).status == 1 ? "#FF333333" : "#FF999999"));
                    slot3Layout.setEnabled(false);
                    slot3Layout.setTag(((RoomPkInviteBean) invitees.get(i)).roomId);
                }
            }
        } else {
            startButton.setVisibility(View.VISIBLE);
            cancelInvitesButton.setVisibility(View.GONE);
            if (closeImage != null) {
                closeImage.setVisibility(View.VISIBLE);
            }
        }

        // Only PK mode makes the time options clickable; in multi-link mode the duration cannot be
        // changed from this view.
        if (pkType == 3) {
            timeOption2Text.setOnClickListener(this);
            timeOption1Text.setOnClickListener(this);
        }

        slot1Layout.setOnClickListener(this);
        slot2Layout.setOnClickListener(this);
        slot3Layout.setOnClickListener(this);
        startButton.setOnClickListener(this);
        cancelInvitesButton.setOnClickListener(this);
    }

    /**
     * Runs after the server accepts a non-team invite. userDismissed is set before dismissing the
     * search sheet; that sheet's own dismiss listener does not call dismissAllDialogs, so the flag
     * stays set until the next dismissAllDialogs call, which then closes nothing.
     */
    public final void showInvitingSlot(String avatarUrl, int roomId) {
        userDismissed = true;
        if (inviteDialog != null) {
            inviteDialog.dismiss();
        }

        // The slot picked by the last slot click becomes occupied: it shows the avatar and
        // inviting label, is disabled, and is tagged with roomId. A pendingSlot outside 1 to 3
        // changes no slot, but the cancel button and start background below still change.
        if (pendingSlot == 1) {
            ImageUtils.loadCircleImage(activity, avatarUrl, slot1AvatarImage);
            slot1StatusText.setText("邀请中");
            slot1StatusText.setTextColor(Color.parseColor("#FF999999"));
            slot1Layout.setEnabled(false);
            slot1Layout.setTag(roomId);
        } else if (pendingSlot == 2) {
            ImageUtils.loadCircleImage(activity, avatarUrl, slot2AvatarImage);
            slot2StatusText.setText("邀请中");
            slot2StatusText.setTextColor(Color.parseColor("#FF999999"));
            slot2Layout.setEnabled(false);
            slot2Layout.setTag(roomId);
        } else if (pendingSlot == 3) {
            ImageUtils.loadCircleImage(activity, avatarUrl, slot3AvatarImage);
            slot3StatusText.setText("邀请中");
            slot3StatusText.setTextColor(Color.parseColor("#FF999999"));
            slot3Layout.setEnabled(false);
            slot3Layout.setTag(roomId);
        }

        if (closeImage != null) {
            closeImage.setVisibility(View.GONE);
        }

        cancelInvitesButton.setVisibility(View.VISIBLE);
        // The start button keeps this inviting background until a successful operateClearInvites
        // restores the normal one.
        startButton.setBackgroundResource(R.drawable.pk_start_inviting_bg);
    }

    /**
     * Posts with no parameters. On success, if the countdown text is on screen, the sheet returns
     * to its ready state and the timer stops; otherwise only the timer stops. A failure status
     * shows the server message.
     */
    public final void cancelMatch() {
        RequestParams2 params = new RequestParams2();
        String url = HttpRequestTask.lookupValue("v2/ygames/pkgame/cancelMatch", 1);
        ResponseParser parser = new ResponseParser(1);
        HttpRequestTask task = new HttpRequestTask(url, params, parser, activity);
        task.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask httpTask, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject json = (JSONObject) result;
                    if (json.optInt(ApiConstants.statusCodeKey) == ApiConstants.resultSuccess) {
                        if (matchReadyText != null && matchCountdownText.isShown()) {
                            matchReadyText.setVisibility(View.VISIBLE);
                            matchCloseButton.setVisibility(View.VISIBLE);
                            matchingTitle.setVisibility(View.GONE);
                            matchCountdownText.setVisibility(View.GONE);
                        }

                        if (matchTimer != null) {
                            matchTimer.cancel();
                        }
                    } else {
                        Utils.showCenterToast(json.optString(ApiConstants.messageKey));
                    }
                }
            }
        });
    }

    /**
     * Stops the match countdown and unregisters from EventBus; the other dialogs and
     * inviteCountdown are left as they are.
     */
    public void release() {
        if (matchTimer != null) {
            matchTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unless userDismissed is set, closes the random-match, invite-search, matching and settings
     * dialogs and the two launch and invite fragments that are showing. The winner, team-invite,
     * multi-link and response dialogs and teamInviteFragment are not touched. The matching and
     * random-match dialogs call this from their own dismiss listeners, so this method re-enters
     * itself; the isShowing and isVisible checks make the inner call skip dialogs that are already
     * closed.
     */
    public void dismissAllDialogs() {
        if (!userDismissed) {
            if (randomMatchDialog != null && randomMatchDialog.isShowing()) {
                randomMatchDialog.dismiss();
            }

            if (inviteDialog != null && inviteDialog.isShowing()) {
                inviteDialog.dismiss();
            }

            if (matchingDialog != null && matchingDialog.isShowing()) {
                matchingDialog.dismiss();
            }

            if (pkSettingDialog != null && pkSettingDialog.isShowing()) {
                pkSettingDialog.dismiss();
            }

            if (teamPkFragment != null && teamPkFragment.isVisible()) {
                teamPkFragment.dismiss();
            }

            if (pkInviteFragment != null && pkInviteFragment.isVisible()) {
                pkInviteFragment.dismiss();
            }
        }
        // Reset on every call so that one user-started dismiss suppresses only the next cleanup.
        userDismissed = false;
    }

    /**
     * GETs the current PK state. On statuscode 0, the stats and time options are stored and
     * invitees is rebuilt from the room list, then one dialog is chosen. Example: pkId 12, pkType
     * 3, status 0, no roomOwner and two pkRoomList entries gives two invitees and reopens the
     * random-match sheet with two filled slots. Non-JSON replies and non-zero status codes do
     * nothing.
     */
    public void fetchPkStatus() {
        RequestParams2 params = new RequestParams2();
        ResponseParser parser = new ResponseParser(1);
        String url = HttpRequestTask.lookupValue(ApiConstants.pkGameInvitedDisplayPath, 1);
        HttpRequestTask task = new HttpRequestTask(url, params, parser, activity);
        task.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask httpTask, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject json = (JSONObject) result;
                    Log.e("PKNewManager", "onRequestFinish: " + json);
                    if (json.optInt("statuscode") == 0) {
                        JSONObject data = json.optJSONObject("data");
                        // pkId stays 0 when data is missing; such replies skip the active-PK
                        // branch and go to the pending-match check or the settings sheet.
                        int pkId = 0;
                        if (data != null) {
                            pkId = data.optInt("pkId");
                            // optInt returns 0 when "time" is absent, which initPkView and
                            // createMultiLinkView treat as no stored choice.
                            selectedMinutes = data.optInt("time");
                            JSONObject gameConf = data.optJSONObject("gameConf");
                            if (gameConf != null) {
                                String timeStr = gameConf.optString("timeStr");
                                if (!TextUtils.isEmpty(timeStr)) {
                                    timeOptions = timeStr.split(",");
                                }
                            }
                            setPkStats(data.optInt("pkGrade"), data.optInt("pkPower"), data.optInt("winTimes"));
                        }

                        // Cleared on every successful reply, even one without data, so the views
                        // never show invitees from an earlier state.
                        invitees.clear();
                        if (data != null && pkId != 0) {
                            int type = data.optInt("pkType");
                            int status = data.optInt("status");
                            // Parsed from the whole data object; only the type-5 branches use it,
                            // to build teamInviteFragment.
                            ZuDuiPkInfoBean zuDuiInfo = JsonUtils.parseJson(json.optString("data"), ZuDuiPkInfoBean.class);
                            // Team PK (type 5) keeps its rooms and owner under separate keys. A
                            // missing array leaves invitees empty, and a malformed entry is
                            // skipped with the rest kept.
                            JSONArray roomListArray = data.optJSONArray(type == 5 ? "teamPkRoomList" : "pkRoomList");
                            JSONObject inviterObj = data.optJSONObject(type == 5 ? "teamPkRoomOwner" : "roomOwner");
                            if (roomListArray != null && roomListArray.length() > 0) {
                                int j;
                                for (j = 0; j < roomListArray.length(); ++j) {
                                    try {
                                        JSONObject item = roomListArray.getJSONObject(j);
                                        RoomPkInviteBean invite = new RoomPkInviteBean();
                                        invite.anchorLevelUrl = item.optString("anchorLevelUrl");
                                        invite.avatar = item.optString("avatar");
                                        invite.nickName = item.optString("nickName");
                                        invite.roomId = item.optInt("roomId");
                                        invite.winTimes = item.optInt("winTimes");
                                        invite.status = item.optInt("status");
                                        invite.initiatorFlag = item.optInt("initiatorFlag");
                                        invite.validSeconds = item.optInt("validSeconds");
                                        invite.time = item.optInt("time");
                                        invitees.add(invite);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            RoomPkInviteBean inviter = null;
                            // For type 5 the inviter is the invitee with initiatorFlag 1, and its
                            // status, validSeconds and time are replaced with the owner object's
                            // values; if several entries are flagged, the last one wins. Other
                            // types build the inviter from the owner object, which may be null.
                            if (type == 5) {
                                for (int i = 0; i < invitees.size(); ++i) {
                                    if (((RoomPkInviteBean) invitees.get(i)).initiatorFlag == 1) {
                                        inviter = (RoomPkInviteBean) invitees.get(i);
                                        if (inviterObj != null) {
                                            ((RoomPkInviteBean) invitees.get(i)).status = inviterObj.optInt("status");
                                            ((RoomPkInviteBean) invitees.get(i)).validSeconds = inviterObj.optInt("validSeconds");
                                            ((RoomPkInviteBean) invitees.get(i)).time = inviterObj.optInt("time");
                                        }
                                    }
                                }
                            } else {
                                inviter = RoomPkInviteBean.jsonToBean(inviterObj);
                            }

                            // Type 0 opens the settings sheet on its PK tab, type 1 the winner
                            // view, and types 3, 4 and 5 go by status; any other type opens
                            // nothing.
                            if (type == 0) {
                                showPkSettingDialog(3);
                            } else if (type == 1) {
                                showWinnerDialog();
                            } else if (type == 3 || type == 4 || type == 5) {
                                // With status 0: an owner object means this room received an
                                // invite, so the response UI opens. An empty owner with invitees
                                // means this room is still inviting, so its invite screen is
                                // reopened. With neither, the stale invite is cancelled on the
                                // server and the settings sheet is shown.
                                if (status == 0) {
                                    if (inviterObj != null) {
                                        showInviteDialog(type, inviter);
                                    } else if (invitees != null && invitees.size() > 0) {
                                        if (type == 3) {
                                            showRandomMatchDialog();
                                        } else if (type == 5) {
                                            teamPkFragment = PkMultipleLaunchDialog.newInstance(PkManager.this, timeOptions);
                                            teamPkFragment.showDialog(activity.getSupportFragmentManager());
                                        } else {
                                            showPkSettingDialog(4);
                                        }
                                    } else if (invitees != null) {
                                        if (type == 5) {
                                            sendTeamOperate("CANCEL", 0, false, "");
                                        } else {
                                            sendOperate(operateClearInvites);
                                        }
                                        if (cancelInvitesButton != null) {
                                            cancelInvitesButton.setVisibility(View.GONE);
                                        }
                                        showPkSettingDialog(3);
                                    }
                                } else if (status == 1) {
                                    if (type == 3) {
                                        showTeamInviteDialog(true);
                                    } else if (type == 5) {
                                        teamInviteFragment = TeamPkDialog.newInstance(zuDuiInfo, activity.getRoomId());
                                        teamInviteFragment.showFragment(activity.getSupportFragmentManager());
                                    } else {
                                        showMultiLinkDialog();
                                    }
                                } else if (status != 6 && status != 4) {
                                    if (status == 2 && type == 5) {
                                        teamInviteFragment = TeamPkDialog.newInstance(zuDuiInfo, activity.getRoomId());
                                        teamInviteFragment.showFragment(activity.getSupportFragmentManager());
                                    }
                                } else {
                                    showTeamInviteDialog(false);
                                }
                            }
                        } else if (data != null && data.optInt("pkType") == 1) {
                            if (data.optInt("status") == 0) {
                                showMatchDialog(data.optInt("expire"));
                            }
                        } else {
                            // Every other successful reply, including one without data, falls back
                            // to the settings sheet on its PK tab.
                            showPkSettingDialog(3);
                        }
                    }
                }
            }
        });
    }

    /**
     * The current pkType goes into the signed query, and team invites read a different room path;
     * the reply is handed to bindInviteList with the views and flags captured.
     */
    public final void loadInviteList(RecyclerView listView, LinearLayout emptyView, TextView footerText, boolean isTeamPk, boolean isHostTeam) {
        RequestParams2 params = new RequestParams2();
        ResponseParser parser = new ResponseParser(1);
        HashMap query = new HashMap();
        query.put("pkType", pkType);
        String path = isTeamPk ? "v2/ygames/pkgame/team/pk/rooms" : ApiConstants.pkGameInvitedHistoryPath;
        String url = ApiClient.getInstance().buildSignedUrl(path, query);
        HttpRequestTask task = new HttpRequestTask(url, params, parser, activity);
        task.sendGet((httpTask, result) -> bindInviteList(isTeamPk, isHostTeam, listView, emptyView, footerText, httpTask, result));
    }

    /**
     * Reads the highlighted option's text and strips the minutes suffix, e.g. "10分钟" gives "10".
     * isShown also requires the view to be attached and its ancestors visible, so when the first
     * option is not on screen the second option's text is used. Empty text gives "5". Callers
     * parse the result with Integer.parseInt.
     */
    public final String getSelectedMinutesText() {
        String text;
        if (!timeOption1Text.isShown()) {
            text = (String) timeOption2Text.getText();
        } else if (firstTimeSelected) {
            text = (String) timeOption1Text.getText();
        } else {
            text = (String) timeOption2Text.getText();
        }

        if (!TextUtils.isEmpty(text)) {
            text = text.replace("分钟", "");
            return text;
        } else {
            return "5";
        }
    }

    /**
     * The keyword is URL-encoded with Uri.encode before being formatted into the search path; the
     * views and flags are passed through to bindOwnerCard.
     */
    public final void requestRoomOwnerInfo(String keyword, ImageView avatarView, ImageView levelView, TextView nameView, TextView roomIdView, TextView inviteView, boolean isTeamPk, boolean isHostTeam) {
        RequestParams2 params = new RequestParams2();
        ResponseParser parser = new ResponseParser(1);
        String url = HttpRequestTask.lookupValue(String.format(ApiConstants.pkGameSearchPath, Uri.encode(keyword)), 1);
        HttpRequestTask task = new HttpRequestTask(url, params, parser, activity);
        task.sendGet((httpTask, result) -> bindOwnerCard(avatarView, levelView, nameView, roomIdView, inviteView, isTeamPk, isHostTeam, httpTask, result));
    }

    /**
     * Binds the match views that the countdown and the cancel callback update. A positive timeout
     * resumes the matching state with its countdown; zero or less (onClick passes -1) shows the
     * ready state. Grade icon, power and win streak come from the last setPkStats call.
     */
    public final View createMatchView(int timeout) {
        View rootView = View.inflate(activity, R.layout.dialog_pk_match, null);
        matchCloseButton = rootView.findViewById(R.id.iv_close);
        ownerAvatar = rootView.findViewById(R.id.iv_pk_grade);
        powerText = rootView.findViewById(R.id.tv_pk_power);
        winStreakText = rootView.findViewById(R.id.tv_win_streak);
        startMatchLayout = rootView.findViewById(R.id.rl_start_match);
        matchReadyText = rootView.findViewById(R.id.tv_match_ready);
        matchingTitle = rootView.findViewById(R.id.tv_matching);
        matchCountdownText = rootView.findViewById(R.id.tv_match_countdown);
        if (timeout > 0) {
            matchCountdownText.setText("(匹配中，剩余时间" + timeout + "s)");
            startMatchCountdown(timeout);
        } else {
            matchReadyText.setVisibility(View.VISIBLE);
            matchingTitle.setVisibility(View.GONE);
            matchCountdownText.setVisibility(View.GONE);
        }

        String gradeIconUrl = Utils.getGradeIconB(pkGrade);
        ImageLoader.getInstance(activity).displayImage(gradeIconUrl, ownerAvatar);
        powerText.setText("战力值：" + pkPower);
        winStreakText.setText(winStreak + "连胜");
        matchCloseButton.setOnClickListener(this);
        startMatchLayout.setOnClickListener(this);
        return rootView;
    }

    /**
     * Only the first two invitees are shown, each with a nickname truncated by truncateToWidth
     * with a limit of 6 and a wins label; with fewer invitees the missing side keeps its layout
     * defaults.
     */
    public final View createWinnerView() {
        View rootView = View.inflate(activity, R.layout.dialog_pk_winner, null);
        firstAvatar = rootView.findViewById(R.id.iv_first_avatar);
        secondAvatar = rootView.findViewById(R.id.iv_second_avatar);
        firstNameText = rootView.findViewById(R.id.tv_first_name);
        secondNameText = rootView.findViewById(R.id.tv_second_name);
        firstWinsText = rootView.findViewById(R.id.tv_first_wins);
        secondWinsText = rootView.findViewById(R.id.tv_second_wins);
        for (int i = 0; i < invitees.size(); ++i) {
            if (i == 0) {
                ImageUtils.loadCircleImage(activity, ((RoomPkInviteBean) invitees.get(i)).avatar, firstAvatar);
                firstNameText.setText(StringUtils2.truncateToWidth(((RoomPkInviteBean) invitees.get(i)).nickName, 6));
                firstWinsText.setText(((RoomPkInviteBean) invitees.get(i)).winTimes + "连胜");
            } else if (i == 1) {
                ImageUtils.loadCircleImage(activity, ((RoomPkInviteBean) invitees.get(i)).avatar, secondAvatar);
                secondNameText.setText(StringUtils2.truncateToWidth(((RoomPkInviteBean) invitees.get(i)).nickName, 6));
                secondWinsText.setText(((RoomPkInviteBean) invitees.get(i)).winTimes + "连胜");
            }
        }
        return rootView;
    }

    /**
     * firstTimeSelected is reset to true before initPkView, which may switch it to the second
     * option from selectedMinutes. The close image gets its own listener, so onClick never sees it
     * from this sheet; it sets userDismissed before dismissing so the dismiss listener's
     * dismissAllDialogs closes nothing else. showRandomMatchDialog assigns randomMatchDialog
     * before this listener can fire.
     */
    public final View createRandomMatchView() {
        firstTimeSelected = true;
        View rootView = View.inflate(activity, R.layout.dialog_pk_invite_setting, null);
        closeImage = (ImageView) rootView.findViewById(R.id.iv_close);
        timeOption2Text = (TextView) rootView.findViewById(R.id.tv_time_option2);
        timeOption1Text = (TextView) rootView.findViewById(R.id.tv_time_option1);
        TextView labelText = (TextView) rootView.findViewById(R.id.tv_duration_label);
        TextView durationTip = (TextView) rootView.findViewById(R.id.tv_duration_tip);
        TextView startPkText = (TextView) rootView.findViewById(R.id.tv_start);
        timeOption2Text.setVisibility(View.VISIBLE);
        timeOption1Text.setVisibility(View.VISIBLE);
        durationTip.setVisibility(View.GONE);
        labelText.setText("PK时长");
        startPkText.setText("开始PK");
        initPkView(rootView);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userDismissed = true;
                randomMatchDialog.dismiss();
            }
        });
        return rootView;
    }

    /**
     * Shows up to four invitee avatars; seats 2 to 4 also get a PK badge, seat 1 does not. Every
     * seat starts hidden and only seats backed by an invitee are shown. Both action buttons route
     * through onClick to operateAddSeat and operateRemoveSeat.
     */
    public final View createTeamInviteView(boolean host) {
        View rootView = View.inflate(activity, R.layout.dialog_pk_team_invite, null);
        ImageView slot1Avatar = (ImageView) rootView.findViewById(R.id.iv_seat1);
        ImageView slot2Avatar = (ImageView) rootView.findViewById(R.id.iv_seat2);
        ImageView slot3Avatar = (ImageView) rootView.findViewById(R.id.iv_seat3);
        ImageView slot4Avatar = (ImageView) rootView.findViewById(R.id.iv_seat4);
        ImageView slot2Pk = (ImageView) rootView.findViewById(R.id.iv_seat2_pk);
        ImageView slot3Pk = (ImageView) rootView.findViewById(R.id.iv_seat3_pk);
        ImageView slot4Pk = (ImageView) rootView.findViewById(R.id.iv_seat4_pk);
        firstActionButton = (TextView) rootView.findViewById(R.id.tv_first_action);
        secondActionButton = (TextView) rootView.findViewById(R.id.tv_second_action);
        waitingHintText = (TextView) rootView.findViewById(R.id.tv_waiting_hint);
        showWaitingHint(host);
        slot1Avatar.setVisibility(View.GONE);
        slot2Avatar.setVisibility(View.GONE);
        slot3Avatar.setVisibility(View.GONE);
        slot4Avatar.setVisibility(View.GONE);
        slot2Pk.setVisibility(View.GONE);
        slot3Pk.setVisibility(View.GONE);
        slot4Pk.setVisibility(View.GONE);

        for (int i = 0; i < invitees.size(); ++i) {
            if (i == 0) {
                slot1Avatar.setVisibility(View.VISIBLE);
                ImageUtils.loadCircleImage(activity, ((RoomPkInviteBean) invitees.get(i)).avatar, slot1Avatar);
            } else if (i == 1) {
                slot2Avatar.setVisibility(View.VISIBLE);
                slot2Pk.setVisibility(View.VISIBLE);
                ImageUtils.loadCircleImage(activity, ((RoomPkInviteBean) invitees.get(i)).avatar, slot2Avatar);
            } else if (i == 2) {
                slot3Avatar.setVisibility(View.VISIBLE);
                slot3Pk.setVisibility(View.VISIBLE);
                ImageUtils.loadCircleImage(activity, ((RoomPkInviteBean) invitees.get(i)).avatar, slot3Avatar);
            } else if (i == 3) {
                slot4Avatar.setVisibility(View.VISIBLE);
                slot4Pk.setVisibility(View.VISIBLE);
                ImageUtils.loadCircleImage(activity, ((RoomPkInviteBean) invitees.get(i)).avatar, slot4Avatar);
            }
        }

        firstActionButton.setOnClickListener(this);
        secondActionButton.setOnClickListener(this);
        return rootView;
    }

    /**
     * Slot views must already be bound by initPkView. Clearing the tag and re-enabling each slot
     * lets it accept a new invite and stops handlePkMessage from matching old room ids.
     */
    public final void resetInviteSlots() {
        slot1AvatarImage.setImageResource(R.drawable.pk_seat_empty);
        slot1StatusText.setText("虚位以待");
        slot1StatusText.setTextColor(Color.parseColor("#FF999999"));
        slot2AvatarImage.setImageResource(R.drawable.pk_seat_empty);
        slot2StatusText.setText("虚位以待");
        slot2StatusText.setTextColor(Color.parseColor("#FF999999"));
        slot3AvatarImage.setImageResource(R.drawable.pk_seat_empty);
        slot3StatusText.setText("虚位以待");
        slot3StatusText.setTextColor(Color.parseColor("#FF999999"));
        slot1Layout.setEnabled(true);
        slot1Layout.setTag(null);
        slot2Layout.setEnabled(true);
        slot2Layout.setTag(null);
        slot3Layout.setEnabled(true);
        slot3Layout.setTag(null);
    }

    /**
     * Shows the inviter's card. With invite.status 1 (already accepted), only the waiting hint and
     * give-up button appear. Otherwise the accept and reject buttons appear, with a countdown from
     * validSeconds on the reject label. pkType 4 uses multi-link wording; other types show PK
     * wording with the invite's minutes.
     */
    public final View createInviteResponseView(final int pkType, final RoomPkInviteBean invite) {
        View view = View.inflate(activity, R.layout.dialog_pk_invite_response, null);
        ImageView avatar = (ImageView) view.findViewById(R.id.iv_inviter_avatar);
        ImageView levelIcon = (ImageView) view.findViewById(R.id.iv_inviter_level);
        TextView titleText = (TextView) view.findViewById(R.id.tv_invite_title);
        TextView nickname = (TextView) view.findViewById(R.id.tv_inviter_name);
        nickname.setText(invite.nickName);
        waitHintText = (TextView) view.findViewById(R.id.tv_wait_hint);
        giveUpButton = (TextView) view.findViewById(R.id.tv_give_up);
        waitLayout = (LinearLayout) view.findViewById(R.id.ll_invite_actions);
        waitHintText.setVisibility(View.GONE);
        giveUpButton.setVisibility(View.GONE);
        waitLayout.setVisibility(View.VISIBLE);
        TextView roomId = (TextView) view.findViewById(R.id.tv_inviter_room_id);
        roomId.setText("房间号:" + invite.roomId);
        final TextView rejectText = (TextView) view.findViewById(R.id.tv_reject);
        rejectText.setText("拒绝(" + invite.validSeconds + "s)");
        TextView acceptText = (TextView) view.findViewById(R.id.tv_accept);
        TextView giveUpText = (TextView) view.findViewById(R.id.tv_give_up);
        ImageUtils.loadCircleImage(activity, invite.avatar, avatar);
        ImageLoader.getInstance(activity).displayShowImage(invite.anchorLevelUrl, levelIcon, new ImageSizeListener(levelIcon, 2, activity));
        giveUpText.setOnClickListener(this);
        rejectText.setOnClickListener(this);
        acceptText.setOnClickListener(this);
        if (pkType == 4) {
            titleText.setText("多人连麦");
            waitHintText.setText("等待房主开启连麦...");
            giveUpText.setText("放弃连麦");
        } else {
            titleText.setText("邀请PK(" + invite.time + "分钟)");
            waitHintText.setText("等待房主开启PK...");
            giveUpText.setText("放弃PK");
        }

        if (invite.status == 1) {
            waitHintText.setVisibility(View.VISIBLE);
            giveUpText.setVisibility(View.VISIBLE);
            waitLayout.setVisibility(View.GONE);
        } else {
            waitHintText.setVisibility(View.GONE);
            giveUpText.setVisibility(View.GONE);
            waitLayout.setVisibility(View.VISIBLE);
            int waitSeconds = invite.validSeconds;
            // Cancelled first so only one countdown writes to the reject label and dismisses the
            // sheet.
            if (inviteCountdown != null) {
                inviteCountdown.cancel();
            }

            // Ticks each second; millis are cut to whole seconds by integer division, e.g. 14600
            // becomes 14. A tick that rounds down to 0 closes the sheet, stops the timer and posts
            // UPDATE_PK_ICON false; onFinish closes the sheet without posting.
            inviteCountdown = new CountDownTimer(waitSeconds * 1000, 1000L) {
                @Override
                public void onFinish() {
                    dismissInviteResponseDialog();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    int seconds = Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000;
                    if (seconds > 0) {
                        rejectText.setText("拒绝(" + seconds + "s)");
                    } else {
                        dismissInviteResponseDialog();
                        inviteCountdown.cancel();
                        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_ICON, false));
                    }
                }
            }.start();
        }

        return view;
    }

    /**
     * Any exception thrown by dismiss is swallowed, so the countdown callbacks can call this at
     * any time without propagating an error.
     */
    public final void dismissInviteResponseDialog() {
        try {
            if (inviteResponseDialog != null) {
                inviteResponseDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads the recent or team room list right away and wires search on the keyboard's search
     * action. The list is set visible before the reply arrives; bindInviteList later switches to
     * the empty state if needed. The search card stays hidden until a search is submitted.
     */
    public final View createInviteEditView(final boolean isTeamPk, final boolean isHostTeam) {
        View view = View.inflate(activity, R.layout.dialog_pk_invite_search, null);
        final EditText searchInput = (EditText) view.findViewById(R.id.et_search);
        TextView cancelText = (TextView) view.findViewById(R.id.tv_search_cancel);
        TextView titleText = (TextView) view.findViewById(R.id.tv_search_title);
        if (pkType == 4) {
            titleText.setText("多人连麦");
        } else {
            titleText.setText("邀请PK");
        }

        final LinearLayout ownerCard = (LinearLayout) view.findViewById(R.id.ll_search_result);
        final ImageView ownerAvatar = (ImageView) view.findViewById(R.id.iv_search_avatar);
        final ImageView ownerLevelIcon = (ImageView) view.findViewById(R.id.iv_search_level);
        final TextView ownerName = (TextView) view.findViewById(R.id.tv_search_name);
        final TextView ownerRoomId = (TextView) view.findViewById(R.id.tv_search_room_id);
        inviteInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_search_info);
        loadingText = (TextView) view.findViewById(R.id.tv_search_empty);
        final TextView enterRoomText = (TextView) view.findViewById(R.id.tv_search_invite);
        LinearLayout roomListEmpty = (LinearLayout) view.findViewById(R.id.ll_room_list_empty);
        TextView syncPkText = (TextView) view.findViewById(R.id.tv_room_list_footer);
        RecyclerView roomRecyclerView = (RecyclerView) view.findViewById(R.id.rv_rooms);
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(activity);
        recyclerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        roomRecyclerView.setLayoutManager(recyclerLayoutManager);
        loadInviteList(roomRecyclerView, roomListEmpty, syncPkText, isTeamPk, isHostTeam);
        roomListEmpty.setVisibility(View.GONE);
        syncPkText.setVisibility(View.GONE);
        roomRecyclerView.setVisibility(View.VISIBLE);
        ownerCard.setVisibility(View.GONE);
        // The lambda captures the card views and flags so onSearchAction can pass them to
        // requestRoomOwnerInfo and onward to bindOwnerCard.
        searchInput.setOnEditorActionListener((v, actionCode, event) -> onSearchAction(searchInput, ownerAvatar, ownerLevelIcon, ownerName, ownerRoomId, enterRoomText, isTeamPk, isHostTeam, ownerCard, v, actionCode, event));
        cancelText.setOnClickListener(v -> onInviteDialogCancel(v));
        return view;
    }

    /**
     * Built once per settings dialog. The tab widths are fixed at 65 dp, and the offsets are
     * computed only while tabPkWidth is 0. Example at 3x density: widths 195 px, PK tab margin 30,
     * multi-link tab margin 45, indicator 60 px gives an indicator margin of 30 + (195 - 60) / 2 =
     * 97 and tabMultiOffset of 30 + 195 + 45 = 270.
     */
    public final View createPkSettingView() {
        contentView = View.inflate(activity, R.layout.dialog_pk_setting, null);
        tabPk = (TextView) contentView.findViewById(R.id.tv_tab_pk);
        tabMultiLink = (TextView) contentView.findViewById(R.id.tv_tab_multi_link);
        pkPanel = (LinearLayout) contentView.findViewById(R.id.ll_pk_panel);
        matchButton = (RelativeLayout) contentView.findViewById(R.id.rl_random_match);
        resetButton = (RelativeLayout) contentView.findViewById(R.id.rl_invite_pk);
        teamPkButton = (RelativeLayout) contentView.findViewById(R.id.rl_team_pk);
        multiPanel = (LinearLayout) contentView.findViewById(R.id.ll_multi_panel);
        tabIndicator = contentView.findViewById(R.id.v_tab_indicator);
        TextView startPkText = (TextView) contentView.findViewById(R.id.tv_duration_label);
        timeOption2Text = (TextView) contentView.findViewById(R.id.tv_time_option2);
        timeOption1Text = (TextView) contentView.findViewById(R.id.tv_time_option1);
        TextView cancelMatchText = (TextView) contentView.findViewById(R.id.tv_duration_tip);
        TextView openMultiText = (TextView) contentView.findViewById(R.id.tv_start);
        // The time options and labels bound here belong to the multi-link panel. initPkView skips
        // the time section when pkType is 4, so on this sheet they stay hidden while the tip text
        // is shown.
        timeOption2Text.setVisibility(View.GONE);
        timeOption1Text.setVisibility(View.GONE);
        cancelMatchText.setVisibility(View.VISIBLE);
        startPkText.setText("连麦时长");
        openMultiText.setText("开始连麦");
        RelativeLayout.LayoutParams indicatorParams;
        if (tabPkWidth == 0) {
            tabPk.measure(0, 0);
            tabPkWidth = DensityUtils.dpToPx(65.0f);
            tabMultiLink.measure(0, 0);
            tabMultiWidth = DensityUtils.dpToPx(65.0f);
            indicatorWidth = (int) activity.getResources().getDimension(R.dimen.pk_tab_indicator_width);
            indicatorParams = (RelativeLayout.LayoutParams) tabPk.getLayoutParams();
            tabStartMargin = indicatorParams.leftMargin;
            indicatorParams = (RelativeLayout.LayoutParams) tabMultiLink.getLayoutParams();
            tabMultiOffset = tabStartMargin + tabPkWidth;
            tabMultiOffset += indicatorParams.leftMargin;
            indicatorParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
            indicatorParams.leftMargin = tabStartMargin + (tabPkWidth - indicatorWidth) / 2;
        }

        // The indicator starts under the PK tab; tab clicks animate it from this margin.
        indicatorParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
        indicatorParams.leftMargin = tabStartMargin + (tabPkWidth - indicatorWidth) / 2;

        tabPk.setOnClickListener(this);
        tabMultiLink.setOnClickListener(this);
        matchButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        teamPkButton.setOnClickListener(this);

        return contentView;
    }

    /**
     * Required by the refresh interface; a header refresh does nothing.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    }

    /**
     * Switches pkType to 4, so later sends use multi-link codes. The time options are filled the
     * same way as in initPkView, and timeOptions[0] must parse as an int when there are two
     * options. Up to four invitee avatars are shown. Time clicks, accept and leave all go through
     * onClick.
     */
    public final View createMultiLinkView() {
        View view = View.inflate(activity, R.layout.dialog_multi_link, null);
        ImageView slot1Avatar = view.findViewById(R.id.iv_seat1);
        ImageView slot2Avatar = view.findViewById(R.id.iv_seat2);
        ImageView slot3Avatar = view.findViewById(R.id.iv_seat3);
        ImageView slot4Avatar = view.findViewById(R.id.iv_seat4);
        pkType = 4;
        firstTimeSelected = true;
        timeOption2Text = view.findViewById(R.id.tv_time_option2);
        timeOption1Text = view.findViewById(R.id.tv_time_option1);
        TextView acceptButton = view.findViewById(R.id.tv_multi_accept);
        TextView leaveButton = view.findViewById(R.id.tv_multi_leave);
        timeOption2Text.setVisibility(View.VISIBLE);
        timeOption1Text.setVisibility(View.VISIBLE);
        slot1Avatar.setVisibility(View.GONE);
        slot2Avatar.setVisibility(View.GONE);
        slot3Avatar.setVisibility(View.GONE);
        slot4Avatar.setVisibility(View.GONE);

        if (timeOptions != null && timeOptions.length > 1) {
            timeOption1Text.setVisibility(View.VISIBLE);
            timeOption2Text.setVisibility(View.VISIBLE);
            timeOption1Text.setText(timeOptions[0] + "分钟");
            timeOption2Text.setText(timeOptions[1] + "分钟");
            if (selectedMinutes != 0) {
                firstTimeSelected = selectedMinutes == Integer.parseInt(timeOptions[0]);
            } else {
                firstTimeSelected = true;
            }
        } else if (timeOptions != null && timeOptions.length > 0) {
            timeOption1Text.setVisibility(View.GONE);
            timeOption2Text.setVisibility(View.VISIBLE);
            timeOption2Text.setText(timeOptions[0] + "分钟");
        }

        refreshTimeOptions();

        for (int i = 0; i < invitees.size(); ++i) {
            if (i == 0) {
                slot1Avatar.setVisibility(View.VISIBLE);
                ImageUtils.loadCircleImage(activity, ((RoomPkInviteBean) invitees.get(i)).avatar, slot1Avatar);
            } else if (i == 1) {
                slot2Avatar.setVisibility(View.VISIBLE);
                ImageUtils.loadCircleImage(activity, ((RoomPkInviteBean) invitees.get(i)).avatar, slot2Avatar);
            } else if (i == 2) {
                slot3Avatar.setVisibility(View.VISIBLE);
                ImageUtils.loadCircleImage(activity, ((RoomPkInviteBean) invitees.get(i)).avatar, slot3Avatar);
            } else if (i == 3) {
                slot4Avatar.setVisibility(View.VISIBLE);
                ImageUtils.loadCircleImage(activity, ((RoomPkInviteBean) invitees.get(i)).avatar, slot4Avatar);
            }
        }

        leaveButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        timeOption2Text.setOnClickListener(this);
        timeOption1Text.setOnClickListener(this);
        return view;
    }

    /**
     * Runs for each JSON reply: it first swaps the search card back to loadingText, then shows the
     * room list only when statuscode is 0 and data has a non-empty entities array. Every other
     * case shows the empty view and hides the list and footer. A non-JSON reply changes nothing.
     */
    private void bindInviteList(final boolean isTeamPk, final boolean isHostTeam, RecyclerView listView, LinearLayout emptyView, TextView footerText, HttpRequestTask httpTask,
                                Object inviteInfo) {
        if (inviteInfo instanceof JSONObject) {
            JSONObject json = (JSONObject) inviteInfo;
            inviteInfoLayout.setVisibility(View.GONE);
            loadingText.setVisibility(View.VISIBLE);
            if (json.optInt("statuscode") == 0) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONArray entities = data.optJSONArray("entities");
                    if (entities != null && entities.length() > 0) {
                        ArrayList list = new ArrayList();

                        int i;
                        for (i = 0; i < entities.length(); ++i) {
                            try {
                                JSONObject item = entities.getJSONObject(i);
                                RoomPkInviteBean room = new RoomPkInviteBean();
                                room.anchorLevelUrl = item.optString("anchorLevelUrl");
                                room.avatar = item.optString("avatar");
                                room.nickName = item.optString("nickName");
                                room.roomId = item.optInt("roomId");
                                list.add(room);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        PkInviteAdapter adapter = new PkInviteAdapter(activity, R.layout.item_pk_invite_room, list);
                        // An item tap invites that room with the flags this list was loaded with.
                        adapter.setListener((roomId, avatarUrl) -> onInviteItemClick(isTeamPk, isHostTeam, roomId, avatarUrl));
                        listView.setAdapter(adapter);
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        footerText.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        footerText.setVisibility(View.GONE);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    footerText.setVisibility(View.GONE);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                footerText.setVisibility(View.GONE);
            }
        }
    }

    private void onInviteItemClick(boolean isTeamPk, boolean isHostTeam, int roomId, String avatarUrl) {
        sendInvite(roomId, avatarUrl, isTeamPk, isHostTeam);
    }

    /**
     * Team invites go through the team operate endpoint with "INVITE"; others go through the
     * invite-operate endpoint, which fills the pending slot on success.
     */
    public final void sendInvite(int roomId, String avatarUrl, boolean isTeamPk, boolean isHostTeam) {
        if (isTeamPk) {
            sendTeamOperate("INVITE", roomId, isHostTeam, avatarUrl);
        } else {
            sendInviteRequest(roomId, avatarUrl);
        }
    }

    /**
     * PK mode (3) sends the selected duration, which must parse as an int; multi-link mode sends
     * none. On success the slot chosen by pendingSlot shows the invited room; on a failure status
     * the server message is shown.
     */
    public final void sendInviteRequest(final int roomId, final String avatarUrl) {
        RequestParams2 params = new RequestParams2();
        if (pkType == 3) {
            params.putInt("time", Integer.parseInt(getSelectedMinutesText()));
        }

        params.putInt("toRoomId", roomId);
        params.putInt("operateCode", operateInvite);
        params.putInt("pkTypeCode", pkType);
        String url = HttpRequestTask.lookupValue(ApiConstants.pkGameInvitedOperatePath, 1);
        ResponseParser parser = new ResponseParser(1);
        HttpRequestTask task = new HttpRequestTask(url, params, parser, activity);
        task.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask httpTask, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject json = (JSONObject) result;
                    if (json.optInt(ApiConstants.statusCodeKey) == ApiConstants.resultSuccess) {
                        showInvitingSlot(avatarUrl, roomId);
                    } else {
                        Utils.showCenterToast(json.optString(ApiConstants.messageKey));
                    }
                }
            }
        });
    }

    /**
     * Reads roomId from the search result; optInt gives 0 when it is missing.
     */
    private void onRecentRoomClick(JSONObject room, String avatarUrl, boolean isTeamPk, boolean isHostTeam, View view) {
        sendInvite(room.optInt("roomId"), avatarUrl, isTeamPk, isHostTeam);
    }

    /**
     * Shows only the first search hit and wires its invite button; any later hits are ignored. On
     * a failure status, missing data or no hits, loadingText stays visible and the card stays
     * hidden. A JSONException from reading the first entry is logged and leaves the same state.
     */
    private void bindOwnerCard(ImageView avatarImage, ImageView levelImage, TextView nickName, TextView roomId, TextView inviteView, final boolean isTeamPk, final boolean isHostTeam, HttpRequestTask httpTask,
                               Object responseObj) {
        if (responseObj instanceof JSONObject) {
            JSONObject response = (JSONObject) responseObj;
            inviteInfoLayout.setVisibility(View.GONE);
            loadingText.setVisibility(View.VISIBLE);
            if (response.optInt("statuscode") == 0) {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    JSONArray roomArray = data.optJSONArray("entities");
                    if (roomArray != null && roomArray.length() > 0) {
                        try {
                            JSONObject ownerObj = roomArray.getJSONObject(0);
                            final String avatarUrl = ownerObj.optString("avatar");
                            ImageUtils.loadCircleImage(activity, avatarUrl, avatarImage);
                            ImageLoader.getInstance(activity).displayShowImage(ownerObj.optString("anchorLevelUrl"), levelImage, new ImageSizeListener(levelImage, 1, activity));
                            nickName.setText(ownerObj.optString("nickName"));
                            roomId.setText("房间号:" + ownerObj.optInt("roomId"));
                            inviteInfoLayout.setVisibility(View.VISIBLE);
                            loadingText.setVisibility(View.GONE);
                            inviteView.setOnClickListener(v -> onRecentRoomClick(ownerObj, avatarUrl, isTeamPk, isHostTeam, v));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * actionId 3 is EditorInfo.IME_ACTION_SEARCH; flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
     * The result layout is shown at once while the request runs, and returning true consumes the
     * action. Other actions return false and let the editor handle them.
     */
    private boolean onSearchAction(EditText searchInput, ImageView avatarView, ImageView levelView, TextView nameView, TextView roomIdView, TextView inviteView, boolean isTeamPk, boolean isHostTeam, LinearLayout resultLayout, TextView actionView, int actionId, KeyEvent event) {
        if (actionId == 3) {
            InputMethodManager inputManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(actionView.getWindowToken(), 2);
            requestRoomOwnerInfo(searchInput.getText().toString(), avatarView, levelView, nameView, roomIdView, inviteView, isTeamPk, isHostTeam);
            resultLayout.setVisibility(View.VISIBLE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * userDismissed is set before the dismiss. This dialog's dismiss listener does not call
     * dismissAllDialogs, so the flag stays set until that method next runs.
     */
    private void onInviteDialogCancel(View view) {
        userDismissed = true;
        inviteDialog.dismiss();
    }

    /**
     * Runs from doFinally after every team operation, whether it succeeded, failed or errored, so
     * the launch button is always re-enabled.
     */
    private void cancelTeamPkMatch() {
        if (teamPkFragment != null) {
            teamPkFragment.enableLaunch();
        }
    }

    /**
     * Re-enables launch on the team screen whenever the invite search sheet closes, however it was
     * closed.
     */
    private void onInviteDialogDismiss(DialogInterface dialog) {
        if (teamPkFragment != null) {
            teamPkFragment.enableLaunch();
        }
    }

    /**
     * Handles pushed PK messages by action code. 101 closes the manager's dialogs, opens the
     * response UI and posts UPDATE_PK_ICON true. 102 marks an invitee accepted and 103 frees its
     * slot with a toast. 104 closes the response UI and toasts by type, and 105 closes it without
     * a toast. Other codes are ignored.
     */
    public void handlePkMessage(final int action, final RoomPkInviteBean invite) {
        int roomId = invite.roomId;
        if (action == 101) {
            this.dismissAllDialogs();
            this.showInviteDialog(invite.pkType, invite);
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_ICON, true));
        } else if (action == 102) {
            // Team invites update teamPkFragment instead of the slots, so it must have been
            // created for a type-5 message.
            if (invite.pkType == 5) {
                teamPkFragment.markAccepted(roomId);
                return;
            }

            // The tag is unboxed and compared with roomId; only the first slot whose tag matches
            // is updated, and a roomId with no matching slot changes nothing.
            if (this.slot1Layout.getTag() != null && roomId == (Integer) this.slot1Layout.getTag()) {
                this.slot1StatusText.setText("已接受");
                this.slot1StatusText.setTextColor(Color.parseColor("#FF333333"));
            } else if (this.slot2Layout.getTag() != null && roomId == (Integer) this.slot2Layout.getTag()) {
                this.slot2StatusText.setText("已接受");
                this.slot2StatusText.setTextColor(Color.parseColor("#FF333333"));
            } else if (this.slot3Layout.getTag() != null && roomId == (Integer) this.slot3Layout.getTag()) {
                this.slot3StatusText.setText("已接受");
                this.slot3StatusText.setTextColor(Color.parseColor("#FF333333"));
            }
        } else if (action == 103) {
            // A non-team reject empties the matching slot, re-enables it and clears its tag, so
            // the seat can be reused.
            if (invite.pkType == 5) {
                teamPkFragment.markRejected(roomId);
            } else if (this.slot1Layout.getTag() != null && roomId == (Integer) this.slot1Layout.getTag()) {
                this.slot1StatusText.setText("已拒绝");
                this.slot1StatusText.setTextColor(Color.parseColor("#FF999999"));
                this.slot1AvatarImage.setImageResource(R.drawable.pk_seat_empty);
                this.slot1Layout.setEnabled(true);
                this.slot1Layout.setTag(null);
            } else if (this.slot2Layout.getTag() != null && roomId == (Integer) this.slot2Layout.getTag()) {
                this.slot2StatusText.setText("已拒绝");
                this.slot2StatusText.setTextColor(Color.parseColor("#FF999999"));
                this.slot2AvatarImage.setImageResource(R.drawable.pk_seat_empty);
                this.slot2Layout.setEnabled(true);
                this.slot2Layout.setTag(null);
            } else if (this.slot3Layout.getTag() != null && roomId == (Integer) this.slot3Layout.getTag()) {
                this.slot3StatusText.setText("已拒绝");
                this.slot3StatusText.setTextColor(Color.parseColor("#FF999999"));
                this.slot3AvatarImage.setImageResource(R.drawable.pk_seat_empty);
                this.slot3Layout.setEnabled(true);
                this.slot3Layout.setTag(null);
            }

            // The toast shows for every 103 message, team or not, even when no slot matched.
            if (invite.pkType == 3) {
                Utils.showCenterToast(invite.nickName + "拒绝PK");
            } else if (invite.pkType == 5) {
                Utils.showCenterToast(invite.nickName + "放弃PK");
            } else {
                Utils.showCenterToast(invite.nickName + "拒绝连麦");
            }
        } else if (action == 104) {
            // Both the bottom sheet and the team-invite fragment are closed, since an incoming
            // invite may have used either one.
            if (inviteResponseDialog != null) {
                inviteResponseDialog.dismiss();
            }

            if (pkInviteFragment != null && pkInviteFragment.isVisible()) {
                pkInviteFragment.dismiss();
            }

            if (invite.pkType == 3) {
                Utils.showCenterToast("房主已取消PK邀请");
            } else if (invite.pkType == 5) {
                Utils.showCenterToast("房主已取消PK");
            } else {
                Utils.showCenterToast("房主已取消连麦邀请");
            }
        } else if (action == 105) {
            if (inviteResponseDialog != null) {
                inviteResponseDialog.dismiss();
            }

            if (pkInviteFragment != null && pkInviteFragment.isVisible()) {
                pkInviteFragment.dismiss();
            }
        }
    }

    /**
     * Posts operateCode with pkTypeCode; operateRemoveSeat in multi-link mode is sent as type 3
     * with the selected duration, and every other case sends the current pkType. On success the
     * code picks the UI change; on a failure status the server message is shown.
     */
    public final void sendOperate(final int operateCode) {
        RequestParams2 params = new RequestParams2();
        params.putInt("operateCode", operateCode);
        if (operateCode == operateRemoveSeat && pkType == 4) {
            params.putInt("pkTypeCode", 3);
            params.putInt("time", Integer.parseInt(getSelectedMinutesText()));
        } else {
            params.putInt("pkTypeCode", pkType);
        }

        String url = HttpRequestTask.lookupValue(ApiConstants.pkGameInvitedOperatePath, 1);
        ResponseParser parser = new ResponseParser(1);
        HttpRequestTask task = new HttpRequestTask(url, params, parser, activity);
        task.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask httpTask, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject json = (JSONObject) result;
                    if (json.optInt(ApiConstants.statusCodeKey) == ApiConstants.resultSuccess) {
                        // operateStopMatch (the accept button) switches the response sheet to its
                        // waiting state and stops the reject countdown.
                        if (operateCode == operateStopMatch) {
                            waitHintText.setVisibility(View.VISIBLE);
                            giveUpButton.setVisibility(View.VISIBLE);
                            waitLayout.setVisibility(View.GONE);
                            inviteCountdown.cancel();
                        } else if (operateCode == operateAbandonInvite) {
                            if (inviteCountdown != null) {
                                inviteCountdown.cancel();
                            }

                            inviteResponseDialog.dismiss();
                            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_ICON, false));
                        } else if (operateCode == operateClearInvites && (multiPanel != null && multiPanel.getVisibility() == View.VISIBLE || randomMatchDialog != null && randomMatchDialog.isShowing())) {
                            if (randomMatchDialog != null && randomMatchDialog.isShowing() && closeImage != null) {
                                closeImage.setVisibility(View.VISIBLE);
                            }

                            invitees.clear();
                            cancelInvitesButton.setVisibility(View.GONE);
                            startButton.setBackgroundResource(R.drawable.pk_start_normal_bg);
                            resetInviteSlots();
                        } else if (operateCode != operateAddSeat && operateCode != operateRemoveSeat) {
                            if (operateCode == operateDeclineInvite) {
                                if (randomMatchDialog != null && randomMatchDialog.isShowing()) {
                                    randomMatchDialog.dismiss();
                                } else if (multiPanel != null && multiPanel.getVisibility() == View.VISIBLE && pkSettingDialog != null && pkSettingDialog.isShowing()) {
                                    invitees.clear();
                                    pkSettingDialog.dismiss();
                                }

                                if (cancelInvitesButton != null) {
                                    cancelInvitesButton.setVisibility(View.GONE);
                                }
                            } else if (operateCode == operateAcceptSeat && multiLinkDialog != null && multiLinkDialog.isShowing()) {
                                multiLinkDialog.dismiss();
                            }
                        } else if (teamInviteDialog != null && teamInviteDialog.isShowing()) {
                            teamInviteDialog.dismiss();
                        }
                    } else {
                        Utils.showCenterToast(json.optString(ApiConstants.messageKey));
                    }
                }
            }
        });
    }

    /**
     * Sends the team operation with the target room and team side; duration is added only when
     * teamPkFragment exists. On code 0 the fragment shows the pending invitee and the search sheet
     * closes; otherwise the message is toasted. The shown callers pass "INVITE" or "CANCEL".
     */
    public final void sendTeamOperate(String operate, final int roomId, boolean hostTeam, final String avatarUrl) {
        HashMap body = new HashMap();
        if (teamPkFragment != null) {
            body.put("duration", teamPkFragment.getSelectedDuration());
        }

        body.put("toRoomId", roomId);
        body.put("operate", operate);
        if (hostTeam) {
            body.put("teamType", "HOST_TEAM");
        } else {
            body.put("teamType", "VISITING_TEAM");
        }

        RequestManager.sendJavaPostRequest("v2/ygames/pkgame/team/pk/operate", body, activity).doFinally(() -> cancelTeamPkMatch()).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp resp) {
                if (code == 0) {
                    if (teamPkFragment != null) {
                        teamPkFragment.showInvitePending(avatarUrl, roomId);
                    }
                    if (inviteDialog != null) {
                        inviteDialog.dismiss();
                    }
                } else {
                    Utils.showToastDefault(message);
                }
            }
        });
    }

    /**
     * Stores the stats that createMatchView shows; it is only read when a match view is next
     * built.
     */
    public void setPkStats(int grade, int power, int wins) {
        pkGrade = grade;
        pkPower = power;
        winStreak = wins;
    }

    /**
     * Closing this sheet triggers dismissAllDialogs, so the other manager dialogs close with it
     * unless the user's close button set userDismissed first.
     */
    public void showMatchDialog(int timeout) {
        matchingDialog = new Dialog(activity, R.style.BottomDialog);
        View contentView = createMatchView(timeout);
        matchingDialog.setContentView(contentView);
        matchingDialog.getWindow().setGravity(Gravity.BOTTOM);
        matchingDialog.getWindow().setLayout(-1, DensityUtils.dpToPx(440.0f));
        matchingDialog.show();
        matchingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissAllDialogs();
            }
        });
    }

    /**
     * Shows the first two invitees as built by createWinnerView; closing it has no side effect.
     */
    public void showWinnerDialog() {
        winnerDialog = new Dialog(activity, R.style.BottomDialog);
        View contentView = createWinnerView();
        winnerDialog.setContentView(contentView);
        winnerDialog.getWindow().setGravity(Gravity.BOTTOM);
        winnerDialog.getWindow().setLayout(-1, DensityUtils.dpToPx(344.0f));
        winnerDialog.show();
        winnerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * pkType is set to 3 before the view is built, because initPkView and the time-option wiring
     * read it. Closing the sheet runs dismissAllDialogs.
     */
    public void showRandomMatchDialog() {
        pkType = 3;
        randomMatchDialog = new Dialog(activity, R.style.BottomDialog);
        View contentView = createRandomMatchView();
        randomMatchDialog.setContentView(contentView);
        randomMatchDialog.getWindow().setGravity(Gravity.BOTTOM);
        randomMatchDialog.getWindow().setLayout(-1, DensityUtils.dpToPx(440.0f));
        randomMatchDialog.show();
        randomMatchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissAllDialogs();
            }
        });
    }

    /**
     * The isHost flag decides whether the host's waiting hint or the two action buttons are shown.
     */
    public void showTeamInviteDialog(boolean isHost) {
        teamInviteDialog = new Dialog(activity, R.style.BottomDialog);
        View contentView = createTeamInviteView(isHost);
        teamInviteDialog.setContentView(contentView);
        teamInviteDialog.getWindow().setGravity(Gravity.BOTTOM);
        teamInviteDialog.getWindow().setLayout(-1, DensityUtils.dpToPx(344.0f));
        teamInviteDialog.show();
        teamInviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Reuses the sheet once built, so its views and tab offsets persist. The dismiss listener is
     * re-set on each show and clears selectedTab, so the performClick below always reapplies the
     * tab. A tab click can be refused (invites pending on the PK tab, or the feature flag on the
     * multi-link tab), leaving the previous tab shown.
     */
    public void showPkSettingDialog(int pkType) {
        if (pkSettingDialog == null) {
            pkSettingDialog = new Dialog(activity, R.style.BottomDialog);
            View settingView = createPkSettingView();
            pkSettingDialog.setContentView(settingView);
            pkSettingDialog.getWindow().setGravity(Gravity.BOTTOM);
            pkSettingDialog.getWindow().setLayout(-1, DensityUtils.dpToPx(440.0f));
        }

        pkSettingDialog.show();
        pkSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                selectedTab = -1;
            }
        });
        if (pkType == 4) {
            tabMultiLink.performClick();
        } else {
            tabPk.performClick();
        }
    }

    /**
     * Dispatches by view id. Views are bound to fields by the last builder that ran, so handlers
     * act on the most recently built dialog's views.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_tab_pk) {
            // While the settings sheet shows pending invitations, switching back to PK is refused
            // with a toast until the invites are cancelled.
            if (pkSettingDialog != null && pkSettingDialog.isShowing() && cancelInvitesButton != null && cancelInvitesButton.getVisibility() == View.VISIBLE) {
                Utils.showCenterToast("请取消全部邀请，再发起PK");
                return;
            }

            // Only a real tab change restyles, animates and posts UPDATE_PK_ICON false; clicking
            // the selected tab again does nothing.
            if (selectedTab != 0) {
                selectedTab = 0;
                tabPk.setTextColor(Color.parseColor("#333333"));
                tabPk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                tabMultiLink.setTextColor(Color.parseColor("#999999"));
                tabMultiLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
                RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
                animateIndicator(indicatorParams.leftMargin, tabStartMargin + (tabPkWidth - indicatorWidth) / 2);
                pkPanel.setVisibility(View.VISIBLE);
                multiPanel.setVisibility(View.GONE);
                EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_ICON, false));
            }
        } else if (id == R.id.tv_tab_multi_link) {
            // When AppConfig.isInvitedPkDisabled() is true, the multi-link tab is refused with a
            // toast.
            if (AppConfig.isInvitedPkDisabled()) {
                Utils.showCenterToast("新版功能一周后上线");
                return;
            }

            if (selectedTab != 1) {
                selectedTab = 1;
                tabPk.setTextColor(Color.parseColor("#999999"));
                tabPk.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
                tabMultiLink.setTextColor(Color.parseColor("#333333"));
                tabMultiLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
                animateIndicator(indicatorParams.leftMargin, tabMultiOffset + (tabMultiWidth - indicatorWidth) / 2);
                pkPanel.setVisibility(View.GONE);
                // Switching to multi-link sets pkType 4 and rebinds the slots from the settings
                // sheet, filling them from the current invitees.
                pkType = 4;
                initPkView(contentView);
                multiPanel.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.rl_random_match) {
            // -1 opens the matching sheet in its ready state with no countdown.
            showMatchDialog(-1);
        } else if (id == R.id.rl_team_pk) {
            teamPkFragment = PkMultipleLaunchDialog.newInstance(this, timeOptions);
            teamPkFragment.showDialog(activity.getSupportFragmentManager());
            if (pkSettingDialog != null) {
                pkSettingDialog.dismiss();
            }
        } else if (id == R.id.rl_invite_pk) {
            if (AppConfig.isInvitedPkDisabled()) {
                Utils.showCenterToast("新版功能一周后上线");
                return;
            }

            // Starting a fresh invite round clears the old invitees so the random-match sheet
            // opens with empty slots.
            invitees.clear();
            showRandomMatchDialog();
        } else if (id == R.id.iv_close) {
            userDismissed = true;
            matchingDialog.dismiss();
        } else if (id == R.id.tv_time_option2) {
            // Once invitations are out on the random-match sheet, the duration is locked; the
            // time-option branches check the cancel button's visibility for this.
            if (randomMatchDialog != null && randomMatchDialog.isShowing() && cancelInvitesButton != null && cancelInvitesButton.getVisibility() == View.VISIBLE) {
                Utils.showCenterToast("邀请已发起，不可更改时间");
                return;
            }

            firstTimeSelected = false;
            refreshTimeOptions();
        } else if (id == R.id.tv_time_option1) {
            if (randomMatchDialog != null && randomMatchDialog.isShowing() && cancelInvitesButton != null && cancelInvitesButton.getVisibility() == View.VISIBLE) {
                Utils.showCenterToast("邀请已发起，不可更改时间");
                return;
            }

            firstTimeSelected = true;
            refreshTimeOptions();
        } else if (id == R.id.ll_slot1) {
            pendingSlot = 1;
            showDefaultInviteDialog();
        } else if (id == R.id.ll_slot2) {
            pendingSlot = 2;
            showDefaultInviteDialog();
        } else if (id == R.id.ll_slot3) {
            pendingSlot = 3;
            showDefaultInviteDialog();
        } else if (id == R.id.tv_search_invite) {
            // The search result's invite button has its own listener.
        } else if (id == R.id.tv_multi_accept) {
            sendOperate(operateAcceptSeat);
        } else if (id == R.id.tv_start) {
            if (pkType == 3) {
                String minutesText;
                if (!this.timeOption1Text.isShown()) {
                    minutesText = (String) this.timeOption2Text.getText();
                } else if (this.firstTimeSelected) {
                    minutesText = (String) this.timeOption1Text.getText();
                } else {
                    minutesText = (String) this.timeOption2Text.getText();
                }
            }

            sendOperate(operateDeclineInvite);
        } else if (id == R.id.tv_multi_leave) {
            sendOperate(operateRemoveSeat);
        } else if (id == R.id.tv_first_action) {
            sendOperate(operateAddSeat);
        } else if (id == R.id.tv_second_action) {
            sendOperate(operateRemoveSeat);
        } else if (id == R.id.tv_cancel_invites) {
            sendOperate(operateClearInvites);
        } else if (id == R.id.rl_start_match) {
            if (matchReadyText.isShown()) {
                sendMatchRequest();
            } else {
                cancelMatch();
            }
        } else if (id == R.id.tv_reject || id == R.id.tv_give_up) {
            sendOperate(operateAbandonInvite);
        } else if (id == R.id.tv_accept) {
            sendOperate(operateStopMatch);
        }
    }

    /**
     * Delivered on the main thread, so it can touch views; UPDATE_PK_STATUS closes the manager's
     * dialogs, subject to userDismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKLaunchingEvent(PkEvent event) {
        switch (event.getType()) {
            case UPDATE_PK_STATUS:
                this.dismissAllDialogs();
                break;
            default:
                break;
        }
    }

    /**
     * Inner class, so each tick reads the outer manager's current match views; replacing
     * matchTimer cancels the earlier instance first.
     */
    public class MatchTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
         */
        public MatchTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Updates only while the countdown text is on screen and the matching dialog is showing,
         * so matchingDialog must not be null. Example: started at 300 s, ticks show 299, 298 and
         * so on; a tick under 1000 ms gives 0, which returns the sheet to ready and shows a
         * no-match toast.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (matchCountdownText != null && matchCountdownText.isShown() && matchingDialog.isShowing()) {
                int seconds = Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000;
                if (seconds > 0) {
                    matchCountdownText.setText("(匹配中，剩余时间" + seconds + "s)");
                } else if (matchReadyText != null && matchCountdownText.isShown()) {
                    matchReadyText.setVisibility(View.VISIBLE);
                    matchCloseButton.setVisibility(View.VISIBLE);
                    matchingTitle.setVisibility(View.GONE);
                    matchCountdownText.setVisibility(View.GONE);
                    Utils.showCenterToast("未找到条件匹配的主播，请稍后再试");
                }
            }
        }

        @Override
        public void onFinish() {
            if (matchReadyText != null) {
                matchReadyText.setVisibility(View.VISIBLE);
                matchCloseButton.setVisibility(View.VISIBLE);
                matchingTitle.setVisibility(View.GONE);
                matchCountdownText.setVisibility(View.GONE);
            }
        }
    }
}
