/*
 * Routes the live room's action buttons to screens, dialogs and server requests. handleAction maps
 * an integer action type to one of these, and sometimes first stores the type (propType,
 * armyAction) so a later response can be read. Requests go through the activity's task queue with
 * messageHandler as the reply target; the handler forwards each reply into handleMessage, which
 * switches on the request code, reads the status code and message from the result map, then opens
 * a follow-up screen or shows a toast. The box list is the activity's own list: loadTreasureBoxes
 * refills it, and the box popup and game-code lookups read it.
 */
package app.audio.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.StatusRequest;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.ui.JoinTeamGroupActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.TaskAwardActivity;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.GiftPackActivity;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;
import com.alsania.view.ManagedRoomListController;
import com.alsania.view.RoomListController;
import com.alsania.view.RoomPkListController;
import com.alsania.view.RoomPropPanel;

import app.AppConfig;
import app.telrafen.overlay.RedPacketDialog;
import app.telrafen.overlay.SendPacketDialog;
import app.download.GameDownloadManager;
import org.greenrobot.eventbus.EventBus;
import app.response.ApiConstants;
import app.lantavan.LimitSettingFragment;
import statistics.BoxStatistics;
import app.statistics.RoomStatistics;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.Logger2;
import live.room.events.BagMoneyEvent;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播间动作分发器
 */
public class RoomActionPresenter implements VisibilityListener, SimpleCallback, Refreshable {
    /**
     * Owning room screen; it supplies the room id, room info, anchors, the task queue and the
     * items list shared as boxList.
     */
    private TelraFenActivity activity;
    private DialogHelper progressDialog;
    /**
     * Lets only one army-status request (code 200029) run at a time; requestLoginBox sets it and
     * the 200029 reply clears it.
     */
    private boolean requesting;
    /**
     * Read from the first anchor of the room info in showBoxPopup and sent as anchor_uid by the
     * prop-list request; it stays 0 until showBoxPopup has run.
     */
    private int anchorUid;
    private LinkedHashMap propList;
    /**
     * Ids gathered from both JSON arrays in parseLoginBoxIds; when empty, loadTreasureBoxes keeps
     * every enabled box instead of filtering.
     */
    private ArrayList loginBoxIds = new ArrayList();

    private UserInfo2 user;
    /**
     * The join status, group id and role are copied from the last 200029 reply; armyAction is set
     * before the request (1 from action 22, 2 from action 23) so the reply knows which follow-up
     * to run.
     */
    private int armyJoinStatus;
    private int armyGroupId;
    private int armyRole;
    private int armyAction;
    /**
     * Set to the action type on every handleAction call, but read only by the 20007 reply, where
     * 1, 2 and 3 choose the panel show type 1, 3 and 16.
     */
    private int propType;
    /**
     * Replaced each time showSendMassPopup inflates its layout; sendMass reads the target room id
     * from it.
     */
    private EditText sendMassInput;
    /**
     * Same list instance as the activity's items field, so clearing or filling it here also
     * changes what the activity sees.
     */
    private ArrayList<BoxItemBean> boxList;

    /**
     * Shared by the week-rank, star, gift and prop panels; each show method dismisses the previous
     * one first, so only one of them is visible at a time.
     */
    private DialogHelper popupDialog;
    /**
     * Created once and reused, so showBoxPopup can check whether the box panel is already open.
     */
    private DialogHelper boxDialog;
    private ButtonClickListener clickListener;
    private Context appContext;

    private int screenWidth;
    private ContributeBoardDialog contributeDialog;
    /**
     * Holds the send-mass popup; the close icon and a successful send both dismiss it.
     */
    private DialogHelper rechargeDialog;
    private boolean landscape;
    /**
     * Cleared after a SendPacketDialog opens and set again only in onTrigger, so a second record
     * dialog cannot open until then.
     */
    private boolean canOpenRecordDialog = true;
    /**
     * Same one-shot guard for RedPacketDialog, set again only in onRefresh.
     */
    private boolean canOpenDialog = true;

    /**
     * Screen width is read once here and later sizes the send-mass popup; the user is loaded once,
     * so later changes to the stored user are not seen by this presenter.
     */
    public RoomActionPresenter(TelraFenActivity roomActivity, boolean landscape) {
        this.activity = roomActivity;
        this.landscape = landscape;
        boxList = activity.items;
        appContext = roomActivity.getApplicationContext();
        user = AppPrefs.loadCurrentUser(activity);
        clickListener = new ButtonClickListener();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    /**
     * Created on the constructing thread's looper; it boxes msg.what as the request code and
     * passes msg.obj as the result map into handleMessage.
     */
    private android.os.Handler messageHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            RoomActionPresenter.this.handleMessage(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * Both loading indicators are hidden before the switch, so every reply clears them, including
     * codes this switch ignores; args[0] is the request code and args[1] the result map.
     */
    public void handleMessage(Object... args) {
        Utils.hideLoadingDialog(activity);
        LoadingDialogHelper.hide(activity);
        int what = ((Integer) args[0]).intValue();
        switch (what) {
            // Army status reply; requesting is cleared even when the result is null, so the army
            // buttons work again after any reply.
            case 200029: {
                HashMap<String, Object> resultTask = (HashMap<String, Object>) args[1];
                requesting = false;
                if (resultTask != null) {
                    int statusCode = (int) resultTask.get(ApiConstants.statusCodeKey);
                    String message = (String) resultTask.get(ApiConstants.messageKey);
                    if (statusCode == 0) {
                        armyJoinStatus = (int) resultTask.get("isJoin");
                        armyGroupId = (int) resultTask.get("armyGroupId");
                        armyRole = (int) resultTask.get("role");
                        // For armyAction 1, status 0 opens the join screen and status 1 opens the
                        // group-member screen with jid set to the group id; any other status opens
                        // nothing, but the progress view is still dismissed.
                        if (armyAction == 1) {
                            if (armyJoinStatus == 0) {
                                Intent intent = new Intent(activity, JoinTeamGroupActivity.class);
                                activity.startActivity(intent);
                            } else if (armyJoinStatus == 1) {
                                Intent intent = new Intent(activity, TeamPersonActivity.class);
                                intent.putExtra("jid", armyGroupId);
                                activity.startActivity(intent);
                            }
                            onVisibilityChanged(true);
                        } else if (armyAction == 2) {
                            // For armyAction 2, roles 1 and 2 get the send-mass popup, role 0 gets
                            // a no-permission toast, and any other role leads to no action.
                            if (armyRole == 2 || armyRole == 1) {
                                onVisibilityChanged(false);
                                showSendMassPopup();
                            } else if (armyRole == 0) {
                                onVisibilityChanged(true);
                                Utils.showToast(appContext, activity.getString(R.string.army_send_mass_no_permission));
                            }
                        }
                    } else {
                        onVisibilityChanged(true);
                        Utils.showToast(appContext, message);
                    }
                }
                break;
            }
            // Prop-list reply; an empty or missing list shows nothing, and propType picks the
            // panel mode, so propType 2 shows type 3 after reporting vehicle-list statistics.
            case 20007: {
                HashMap<String, Object> resultTask = (HashMap<String, Object>) args[1];
                if (resultTask != null) {
                    int statusCode = (int) resultTask.get(ApiConstants.statusCodeKey);
                    String message = (String) resultTask.get(ApiConstants.messageKey);
                    if (statusCode == 0) {
                        propList = (LinkedHashMap) resultTask.get("prop_list");
                        if (propList != null && propList.size() > 0) {
                            if (propType == 1) {
                                BoxStatistics.reportGuardListShow(activity.getRoomId());
                                showPropListDialog(propList, 1);
                            } else if (propType == 2) {
                                BoxStatistics.reportVehicleListShow(activity.getRoomId());
                                showPropListDialog(propList, 3);
                            } else if (propType == 3) {
                                showPropListDialog(propList, 16);
                            }
                        }
                    } else {
                        Utils.showToast(appContext, message);
                    }
                }
                break;
            }
            // userStatus 0 only toasts the server's message; any other value dismisses the
            // progress view and opens the red-packet dialog through openTaskDialog.
            case 200030: {
                HashMap<String, Object> resultTask = (HashMap<String, Object>) args[1];
                if (resultTask != null) {
                    int statusCode = (int) resultTask.get(ApiConstants.statusCodeKey);
                    String message = (String) resultTask.get(ApiConstants.messageKey);
                    if (statusCode == 0) {
                        int userStatus = (int) resultTask.get("userStatus");
                        String messageWin = (String) resultTask.get("message");
                        if (userStatus == 0) {
                            onVisibilityChanged(true);
                            Utils.showToast(appContext, messageWin);
                        } else {
                            onVisibilityChanged(false);
                            openTaskDialog();
                        }
                    } else {
                        onVisibilityChanged(true);
                        Utils.showToast(appContext, message);
                    }
                }
                break;
            }
            // A money value of 0 leaves the room's money unchanged; a non-zero value replaces it.
            // A failed reply goes to the recharge screen instead of showing a toast.
            case 10085: {
                HashMap<String, Object> resultTask = (HashMap<String, Object>) args[1];
                if (resultTask != null) {
                    int statusCode = (int) resultTask.get(ApiConstants.statusCodeKey);
                    String message = (String) resultTask.get(ApiConstants.messageKey);
                    if (statusCode == 0) {
                        int money = (int) resultTask.get("money");
                        if (money != 0) {
                            activity.roomBaseInfo.setMoney(money);
                        }
                        Utils.showToast(appContext, message);
                    } else {
                        showRechargeOrProducts(message);
                    }

                }
                break;
            }
        }
    }

    /**
     * One instance serves both the send button and the close icon of the send-mass popup; taps
     * that Utils judges too fast are dropped before the view id is checked.
     */
    public class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (Utils.isRapidClick())
                return;
            int id = view.getId();
            if (id == R.id.send_mass_button) {
                sendMass();
            } else if (id == R.id.send_mass_close) {
                if (rechargeDialog != null && rechargeDialog.isShowing()) {
                    rechargeDialog.dismissDialog();
                }
            }
        }
    }

    /**
     * The input is the target room id, prefilled with the current room id; after trimming, an
     * empty value shows a toast and sends nothing. The reply comes back through the callback to
     * onSendMassResult, not through messageHandler.
     */
    public void sendMass() {
        String massNumber = sendMassInput.getText().toString().trim();
        if (TextUtils.isEmpty(massNumber)) {
            Utils.showToastResId(activity, R.string.send_mass_input_empty);
            return;
        }
        Utils.showLoadingDialog(activity);
        RequestParams2 requestParams = new RequestParams2();
        requestParams.putInt("uid", user.getUid());
        requestParams.putInt("armyGroupId", armyGroupId);
        requestParams.putString("roomId", massNumber);
        String url = HttpRequestTask.lookupValue("armyservice/custarmygroupsendmass/sendmass.do", 1);
        StatusRequest request = new StatusRequest();
        HttpRequestTask requestTask = new HttpRequestTask(url, requestParams, request, activity);
        requestTask.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object result) {
                HashMap<String, Object> resultTask = (HashMap<String, Object>) result;
                onSendMassResult(resultTask);
            }
        });
    }

    /**
     * The loading dialog is hidden even when the result is null; the popup closes only on status
     * 0, so the user can edit the id and retry after a failure.
     */
    private void onSendMassResult(HashMap<String, Object> resultTask) {
        Utils.hideLoadingDialog(activity);
        if (resultTask != null) {
            int statusCode = (int) resultTask.get(ApiConstants.statusCodeKey);
            String message = (String) resultTask.get(ApiConstants.messageKey);
            if (statusCode == 0) {
                Utils.showToast(activity, activity.getResources().getString(R.string.send_mass_success));
                if (rechargeDialog != null && rechargeDialog.isShowing()) {
                    rechargeDialog.dismissDialog();
                }
            } else {
                Utils.showToast(activity, message);
            }
        }
    }

    /**
     * Opens the chest panel only if it is not already showing, so repeat calls while it is open
     * only refresh anchorUid and report statistics. The local ChestBoxPresenter variable hides the
     * field of the same name, so this.boxDialog is the dialog that gets shown.
     */
    public void showBoxPopup(boolean isShowVip, boolean isShowReturnFra,
                             boolean isShowPlayer, int
                                     isFra, long boxSeq,boolean isFillJd) {
        BoxStatistics.reportBoxPanelShow(activity.getRoomId());
        if (activity.roomBaseInfo != null) {
            anchorUid = activity.roomBaseInfo.getAnchors().get(0).getAnchor_uid();
        }
        if (boxDialog == null) {
            boxDialog = new DialogHelper();
        }
        if (!boxDialog.isShowing()) {
            ChestBoxPresenter boxDialog = new ChestBoxPresenter(activity,boxList,this,
                    isShowVip,isShowReturnFra,isShowPlayer,isFra,boxSeq,isFillJd);
            this.boxDialog.createAndShowDialog(activity,boxDialog.createView(), 1f, Gravity.BOTTOM, -1, -2, 0, R.style.BottomDialog);
        }
    }

    /**
     * Dismisses any contribute dialog still attached, then shows a new one for the rank type
     * returned by requestHiddenRank.
     */
    private void showContributeDialog(String type) {
        if (contributeDialog != null && contributeDialog.isAdded()) {
            contributeDialog.dismiss();
        }
        contributeDialog = ContributeBoardDialog.newInstance(activity, activity.getRoomId(), type, 0, landscape);
        contributeDialog.show(activity.getSupportFragmentManager(), "RoomContributeDialog");
    }

    /**
     * Closes any earlier send-mass popup, then shows a centered popup 30dp narrower than the
     * screen and 240dp tall.
     */
    private void showSendMassPopup() {
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismissDialog();
        }
        rechargeDialog = new DialogHelper();
        View view = View.inflate(activity, R.layout.dialog_send_mass, null);
        sendMassInput = view.findViewById(R.id.send_mass_input);
        Button sendMass = view.findViewById(R.id.send_mass_button);
        ImageView dismiss = view.findViewById(R.id.send_mass_close);
        sendMassInput.setText("" + activity.getRoomId());
        sendMass.setOnClickListener(clickListener);
        dismiss.setOnClickListener(clickListener);
        rechargeDialog.showPositionedDialog(activity,view, 1f, Gravity.CENTER, screenWidth - DensityUtils.dp2px(appContext, 30f), DensityUtils.dp2px(appContext, 240f), 0);
    }

    /**
     * Same pattern as the star and gift panels: close the shared popup, create a new DialogHelper
     * and show the controller's view at the bottom.
     */
    private void showWeekRankPanel() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismissDialog();
        }
        popupDialog = new DialogHelper();
        RoomListController listController = new RoomListController(activity, popupDialog, activity.getRoomId());
        popupDialog.showPositionedDialog(activity,listController.createView(), 1f, Gravity.BOTTOM, -1, -2, 0);
    }

    private void showStarPanel() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismissDialog();
        }
        popupDialog = new DialogHelper();
        ManagedRoomListController listController = new ManagedRoomListController(activity, popupDialog, activity.getRoomId());
        popupDialog.showPositionedDialog(activity,listController.createView(), 1f, Gravity.BOTTOM, -1, -2, 0);
    }

    private void showGiftPanel() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismissDialog();
        }
        popupDialog = new DialogHelper();
        RoomPkListController roomPkListController = new RoomPkListController(activity, popupDialog, activity.getRoomId());
        popupDialog.showPositionedDialog(activity,roomPkListController.createView(), 1f, Gravity.BOTTOM, -1, -2, 0);
    }

    /**
     * Dismisses the progress view with its dismiss listener removed, closes the shared popup, and
     * stops if the activity is gone. The panel gets messageHandler, so any messages it posts come
     * back into handleMessage.
     */
    private void showPropListDialog(LinkedHashMap propList, int giftShowType) {
        onVisibilityChanged(false);
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismissDialog();
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        popupDialog = new DialogHelper();
        RoomPropPanel roomPropPanel = new RoomPropPanel(activity, popupDialog, messageHandler, giftShowType, propList);
        popupDialog.showPositionedDialog(activity,roomPropPanel.createView(), 1f, Gravity.BOTTOM, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0);
    }

    /**
     * Default entry: no vip, return or player sections, isFra 1, box sequence 0, and isFillJd
     * false.
     */
    public void showDefaultBoxDialog() {
        showBoxPopup(false, false, false, 1, 0,false);
    }

    /**
     * Does nothing without a loaded user; otherwise it opens the red-packet dialog, subject to the
     * canOpenDialog guard.
     */
    private void openTaskDialog() {
        if (user == null) {
            return;
        }
        openGameTaskDialog(activity, 1, activity.getRoomId(), user.getUid());
    }

    private void openRecordDialog() {
        if (user == null) {
            return;
        }
        openGameRecordDialog(activity, 1, activity.getRoomId(), user.getUid());
    }

    /**
     * Acts only when progressDialog is showing. With visible false, the dismiss listener is
     * removed first, so it does not run; with true, the listener runs as usual on dismiss.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!visible) {
                progressDialog.setOnDismissListener(null);
            }
            progressDialog.dismissDialog();
        }
    }

    @Override
    public void onTrigger() {
        canOpenRecordDialog = true;
    }

    @Override
    public void onRefresh() {
        canOpenDialog = true;
    }

    /**
     * Opens at most one RedPacketDialog until onRefresh clears the guard; the dialog gets this
     * presenter as its callback.
     */
    private void openGameTaskDialog(Context context, int id, int roomId, int userId) {
        if (canOpenDialog) {
            new RedPacketDialog(this, context, roomId, userId);
            canOpenDialog = false;
        }
    }

    private void openGameRecordDialog(Context context, int id, int roomId, int userId) {
        if (canOpenRecordDialog) {
            new SendPacketDialog(this, context, roomId, userId);
            canOpenRecordDialog = false;
        }
    }

    /**
     * The reply arrives as code 200030 in handleMessage.
     */
    private void queryUserStatus() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", user.getUid());
        RequestTask requestTask = new RequestTask(200030, params);
        activity.addTask(requestTask, appContext, messageHandler);
    }

    /**
     * 处理宝箱下载状态
     */
    private void handleBoxDownload(BoxItemBean box) {
        // State 0 is set to 1 before the download starts, so a second tap while downloading falls
        // through the switch and does nothing; states other than 0 and 2 are ignored.
        switch (box.downloadState) {
            case 0:
                box.downloadState = 1;
                GameDownloadManager.getInstance().downloadBoxItem(box, activity.getRoomId());
                break;
            case 2:
                // If a game is already on screen, the same game code resumes the minimized game
                // and a different one shows a notice that a game is still running; either way no
                // new game starts.
                if (activity.isGameShowing) {
                    // 游戏正在显示，检查是否是同一个游戏
                    if (activity.lastGameId == box.gameCode) {
                        EventBus.getDefault().post(new BagMoneyEvent(
                                BagMoneyEvent.EventType.RESUME_MINIMIZED_GAME));
                    } else {
                        Utils.createNoticeDialog(activity,
                                Utils.getStringById(R.string.dialog_notice_title),
                                "您还有游戏未结束！",
                                null,
                                Gravity.NO_GRAVITY,
                                Utils.getStringById(R.string.dialog_notice_confirm),
                                activity.getResources().getColor(R.color.dialog_notice_button),
                                null,
                                true);
                    }
                    return;
                }
                // 游戏未显示，启动游戏
                activity.startSmallHostGm(box.gameCode);
                break;
        }
    }

    /**
     * Download states are refreshed before the search, so handleBoxDownload sees current values.
     * Only the first box with the code is used, and the gift dialog is closed through an event
     * before it is handled.
     */
    public void handleBoxByGameCode(int gameCode) {
        GameDownloadManager.getInstance().markDownloadStates(boxList);
        boolean found = false;
        for (int i = 0; i < boxList.size(); i++) {
            if (boxList.get(i).gameCode == gameCode) {
                EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.CLOSE_GIFT_DIALOG));
                handleBoxDownload(boxList.get(i));
                found = true;
                break;
            }
        }
        if (!found) {
            Utils.showToastById(R.string.game_box_not_found);
        }
    }

    /**
     * Dismisses the box popup, drops any queued replies and nulls the handler.
     */
    public void release() {
        dismissBoxPopup();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    /**
     * Skipped entirely when Utils judges the call too fast; otherwise it opens recharge either as
     * an H5 event or as the native products screen with the room id.
     */
    private void showRechargeOrProducts(String message) {
        if (Utils.isRapidClick()) {
            return;
        }
        if (AppConfig.isUserRechargeUseH5()) {
            EventBus.getDefault().post(new BagMoneyEvent(
                    BagMoneyEvent.EventType.SHOW_SELF_RECHARGE));
        } else {
            Intent intent = new Intent(activity, ProductsActivity.class);
            intent.putExtra("roomid", activity.getRoomId());
            activity.startActivity(intent);
        }
    }

    public void hideBoxDialog() {
        if (boxDialog != null && boxDialog.isShowing()) {
            boxDialog.dismissDialog();
        }
    }

    public void hidePopup() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismissDialog();
        }
    }

    /**
     * Same check as hideBoxDialog.
     */
    public void dismissBoxPopup() {
        if (boxDialog != null && boxDialog.isShowing()) {
            boxDialog.dismissDialog();
        }
    }

    /**
     * Clears first, then appends all ids followed by game ids, keeping duplicates. Both arrays are
     * parsed before either loop, so an invalid game-id string leaves the list empty and the
     * exception is only printed.
     */
    private void parseLoginBoxIds(String allId, String gameId) {
        loginBoxIds.clear();
        try {
            JSONArray allIds = new JSONArray(allId);
            JSONArray gameIds = new JSONArray(gameId);
            if (allIds.length() > 0) {
                for (int j = 0; j < allIds.length(); j++) {
                    loginBoxIds.add(allIds.optInt(j));
                }
            }
            if (gameIds.length() > 0) {
                for (int i = 0; i < gameIds.length(); i++) {
                    loginBoxIds.add(gameIds.optInt(i));
                }
            }
            logLoginBoxIds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether box 1061 made it into the list. Example: with ids [1061, 7] and enabled
     * configured boxes 7 (seq 2), 1061 (seq 1) and 9, boxes 7 and 1061 match, sorting gives 1061
     * then 7, and the result is true. Disabled boxes are always skipped, and boxList is cleared
     * even when the configuration is empty.
     */
    public boolean loadTreasureBoxes(String loginBox, String treasureBoxesId) {
        boolean hasHappyKingBox = false;
        parseLoginBoxIds(loginBox, treasureBoxesId);
        boxList.clear();
        List<BoxItemBean> allBoxList = AppConfig.parseResourceList(BoxItemBean.class, "treasureBoxes");
        List<BoxItemBean> matchedBoxes = new ArrayList<>();
        if (allBoxList.size() > 0) {
            for (int j = 0; j < allBoxList.size(); j++) {
                BoxItemBean boxItemBean = allBoxList.get(j);
                if (!boxItemBean.enabled) continue;
                Logger2.log("gameCodeloginBox", "allBoxList:" + allBoxList.get(j).codeKey + "codeKey:" + allBoxList.get(j).id + "name:" + allBoxList.get(j).appearances.get(0).text + "path:" + allBoxList.get(j).appearances.get(0).iconPath);
                // With no parsed ids every enabled box is kept; otherwise a box is kept once on
                // its first matching id, so a duplicate id does not add it twice.
                if (loginBoxIds.size() != 0) {
                    for (int i = 0; i < loginBoxIds.size(); i++) {
                        if (boxItemBean.id == (int) loginBoxIds.get(i)) {
                            matchedBoxes.add(boxItemBean);
                            if (boxItemBean.id == 1061) {
                                hasHappyKingBox = true;
                            }
                            break;
                        }
                    }
                } else {
                    matchedBoxes.add(boxItemBean);
                    if (boxItemBean.id == 1061) {
                        hasHappyKingBox = true;
                    }
                }

            }
            if (matchedBoxes.size() > 0) {
                // Ascending by seq; Collections.sort is stable, so boxes with equal seq keep their
                // configuration order.
                Collections.sort(matchedBoxes, new Comparator<BoxItemBean>() {
                    @Override
                    public int compare(BoxItemBean o1, BoxItemBean o2) {
                        if (o1.seq > o2.seq) {
                            return 1;
                        } else if (o1.seq == o2.seq) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
            }
            boxList.addAll(matchedBoxes);
        }
        logBoxes();
        return hasHappyKingBox;
    }


    public void logBoxes() {
        Logger2.print("gameCodeloginBox", "loginBox:" + boxList.size());
        for (int i = 0; i < boxList.size(); i++) {
            Logger2.log("gameCodeloginBox", "loginBox:" + boxList.get(i).type + "gameBox:" + boxList.get(i).url);
        }
    }

    public void logLoginBoxIds() {
        for (int i = 0; i < loginBoxIds.size(); i++) {
            Logger2.log("gameCodeloginBox", "loginBoxID:" + loginBoxIds.get(i));
        }
    }

    /**
     * The room id is formatted into the path. Success needs statuscode 0 and a data object; its
     * hiddenRank string becomes the contribute dialog type. A non-JSON result shows the generic
     * request-failed toast.
     */
    private void requestHiddenRank() {
        String hiddenRankUrl = String.format(ApiConstants.hiddenRankPath, activity.getRoomId());
        String url = HttpRequestTask.lookupValue(hiddenRankUrl, 1);
        ResponseParser parser = new ResponseParser(1);
        RequestParams2 requestParams2 = new RequestParams2();
        HttpRequestTask httpRequestTask = new HttpRequestTask(url, requestParams2, parser, appContext);
        httpRequestTask.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask request, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject data = (JSONObject) result;
                    int statuscode = data.optInt("statuscode");
                    String message = data.optString("message");
                    if (statuscode == 0 && data.optJSONObject("data") != null) {
                        String hiddenRank = data.optJSONObject("data").optString("hiddenRank");
                        String type = hiddenRank;
                        onVisibilityChanged(false);
                        showContributeDialog(type);
                    } else {
                        Utils.showToastDefault(message);
                    }
                } else {
                    Utils.showToastById(R.string.request_failed);
                }
            }
        });
    }

    /**
     * 根据 gameCode 查找对应的宝箱数据
     */
    public BoxItemBean findBoxByGameCode(String gameCode) {
        if (boxList != null && boxList.size() > 0) {
            for (int i = 0; i < boxList.size(); i++) {
                BoxItemBean box = boxList.get(i);
                if (("" + box.gameCode).equals(gameCode)) {
                    return box;
                }
            }
        }
        return null;
    }

    /**
     * propType is overwritten for every action even though only 1 to 3 use it. Unlisted action
     * types do nothing.
     */
    public void handleAction(int actionType) {
        propType = actionType;
        switch (actionType) {
            case 4:
                // The recharge and record actions stop here when ActionGuard intercepts.
                if (ActionGuard.intercept(activity)) {
                    return;
                }
                BoxStatistics.reportRechargeClick(activity.getRoomId());
                onVisibilityChanged(true);
                if (AppConfig.isUserRechargeUseH5()) {
                    EventBus.getDefault().post(new BagMoneyEvent(
                            BagMoneyEvent.EventType.SHOW_SELF_RECHARGE));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, ProductsActivity.class);
                    intent.putExtra("roomid", activity.getRoomId());
                    activity.startActivity(intent);
                }
                break;

            case 9:
                new PointSongPanel(activity, this).clickSongIfLive();
                break;

            case 10:
                requestHiddenRank();
                break;

            case 11:
                onVisibilityChanged(true);
                Intent intent = new Intent(activity, GiftPackActivity.class);
                intent.putExtra("roomid", activity.getRoomId());
                // Reads the first anchor of the room info.
                intent.putExtra("anchor_uid", activity.roomBaseInfo.getAnchors().get(0).getAnchor_uid());
                activity.startActivity(intent);
                break;

            case 13:
                onVisibilityChanged(true);
                activity.startActivity(new Intent(activity, TaskAwardActivity.class));
                break;

            case 14:
                onVisibilityChanged(false);
                showWeekRankPanel();
                break;

            case 15:
                BoxStatistics.reportStarPanelClick(activity.getRoomId());
                onVisibilityChanged(false);
                showStarPanel();
                break;

            case 17:
                onVisibilityChanged(false);
                showGiftPanel();
                break;

            case 18:
                if (ActionGuard.intercept(activity)) {
                    return;
                }
                onVisibilityChanged(false);
                openRecordDialog();
                break;

            case 20:
                RoomStatistics.reportTaskClick(activity.getRoomId());
                onVisibilityChanged(true);
                activity.openTaskPanel();
                break;

            case 30:
                new LimitSettingFragment().showFragment(activity.getSupportFragmentManager());
                break;

            case 22:
                BoxStatistics.reportArmyJoinClick(activity.getRoomId());
                armyAction = 1;
                requestLoginBox();
                break;

            case 23:
                BoxStatistics.reportArmySendMassClick(activity.getRoomId());
                armyAction = 2;

                requestLoginBox();
                break;

            // Queries user status; the reply is handled under code 200030.
            case 0x00000C35:
                queryUserStatus();
                break;

            case 1:
            case 2:
            case 3:
                // With guard H5 enabled, the anchor id is appended with & if the URL already has a
                // query, else with ?, so "path/guard" becomes "path/guard?anchorId=5". A null URL
                // returns without showing anything.
                if (actionType == 1) {
                    if (AppConfig.isUserProfileGuardH5()) {
                        String guardRoomUrl = AppConfig.getGuardRoomUrl();
                        if (guardRoomUrl != null) {
                            String url = guardRoomUrl + (guardRoomUrl.contains("?")
                                    ? "&anchorId=" : "?anchorId=")
                                    + activity.anchor.getAnchor_uid();
                            activity.openUrl(url);
                            onVisibilityChanged(false);
                        }
                        return;
                    }

                } else if (actionType == 2) {
                    // Action 3, and actions 1 and 2 when their H5 switch is off, fall through to
                    // the native prop-list request.
                    if (AppConfig.isUserProfileVehicleH5()) {
                        String roomMallUrl = AppConfig.getRoomMallUrl();
                        activity.openUrl(roomMallUrl);
                        onVisibilityChanged(false);
                        return;
                    }
                }

                HashMap<String, Object> params = new HashMap<String, Object>();
                // Sends the anchorUid stored by the last showBoxPopup call, which is 0 before any.
                params.put("anchor_uid", anchorUid);
                RequestTask requestTask = new RequestTask(20007, params);
                activity.addTask(requestTask, appContext, messageHandler);
                break;
            default:
                break;
        }
    }

    /**
     * 请求是否开通社团
     */
    private void requestLoginBox() {
        if (!requesting) {
            requesting = true;
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("uid", user.getUid());
            RequestTask requestTask = new RequestTask(200029, params);
            activity.addTask(requestTask, appContext, messageHandler);
        }
    }
}
