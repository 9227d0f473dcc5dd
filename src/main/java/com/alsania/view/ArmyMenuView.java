/*
 * Builds the menu for one group, which is hosted in a DialogHelper dialog, and handles its
 * buttons. createView inflates the layout, sets the action button's text, hides the profile
 * buttons unless role is 2, and makes this object the click listener for every button, so it must
 * run before any click arrives. The navigation buttons start an activity that carries groupId and
 * then close the hosting dialog. The action button either asks for confirmation and then sends a
 * status-change request, or sends an exit request at once. Both requests share busy and tipResId,
 * and both pass their parsed reply to handleResponse.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.response.ApiConstants;
import app.util.ResultCallback;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.ui.ArmyContributionActivity;
import com.alsania.ui.ArmySetInfoActivity;
import com.alsania.ui.TeamManagerActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class ArmyMenuView implements View.OnClickListener {
    /**
     * Sent as armyGroupId in both requests, and as the "jid" extra to every activity this menu
     * opens.
     */
    public int groupId;
    private Context context;
    private DialogHelper dialog;
    private View rootView;
    private Button contributionButton;
    private Button setInfoButton;
    private Button teamManagerButton;
    public String groupName;
    public int userId;
    /**
     * Only compared with 2. That value selects the status-change path and shows the profile
     * buttons; any other value takes the exit path and hides those buttons.
     */
    public int role;
    private Button actionButton;
    private Button cancelButton;
    private OnStatusUpdatedListener listener;
    /**
     * Blocks a second request while one is pending. Each request sets it, and only handleResponse
     * clears it, so a request started while busy is dropped without any message.
     */
    private boolean busy;
    /**
     * The string resource shown on success. Whichever request starts last sets it, and
     * handleResponse reads it later, which lets both requests share one response handler.
     */
    private int tipResId;

    public ArmyMenuView(Context context, DialogHelper dialog, int role, int userId, int groupId, String groupName, OnStatusUpdatedListener listener) {
        this.context = context;
        this.dialog = dialog;
        this.role = role;
        this.groupId = groupId;
        this.groupName = groupName;
        this.userId = userId;
        this.listener = listener;
        busy = false;
    }

    /**
     * Posts uid and armyGroupId as JSON to the status-change endpoint. It is reached only after
     * the user confirms in onClick, and the reply goes through the callback to handleResponse.
     */
    private void updateArmyStatus() {
        if (busy) {
            return;
        }
        busy = true;
        tipResId = R.string.army_change_status_success;
        RequestParams2 hashMap = new RequestParams2();
        hashMap.putInt("uid", userId);
        hashMap.putInt("armyGroupId", groupId);
        String path = HttpRequestTask.lookupValue("armyservice/armygroupinfo/updatearmygroupstatus.do", 1);
        ResponseParser parser = new ResponseParser(2);
        HttpRequestTask httpRequestTask = new HttpRequestTask(path, hashMap, parser, context);
        httpRequestTask.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object result) {
                // The parser's result is treated as a map; handleResponse also accepts null.
                final HashMap<String, Object> resultMap = (HashMap<String, Object>) result;
                handleResponse(resultMap);
            }
        });
    }

    /**
     * Creates every button field that onClick relies on, so it must be called before the view is
     * shown.
     */
    public View createView() {
        rootView = View.inflate(context, R.layout.sm_teammenu, null);
        teamManagerButton = (Button) rootView.findViewById(R.id.btn_team_manager);
        contributionButton = (Button) rootView.findViewById(R.id.btn_army_contribution);
        setInfoButton = (Button) rootView.findViewById(R.id.btn_set_info_type1);
        setInfoButton2 = (Button) rootView.findViewById(R.id.btn_set_info_type2);
        actionButton = (Button) rootView.findViewById(R.id.btn_army_action);
        cancelButton = (Button) rootView.findViewById(R.id.btn_menu_cancel);

        if (role == 2) {
            actionButton.setText(R.string.army_change_status);
        } else {
            actionButton.setText(R.string.army_exit);
        }
        // 只有身份为2时才显示资料设置相关按钮
        if (role != 2) {
            setInfoButton2.setVisibility(View.GONE);
            setInfoButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.divider_set_info).setVisibility(View.GONE);
            rootView.findViewById(R.id.divider_set_info_extra).setVisibility(View.GONE);
        }
        teamManagerButton.setOnClickListener(this);
        contributionButton.setOnClickListener(this);
        setInfoButton.setOnClickListener(this);
        setInfoButton2.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return rootView;
    }

    /**
     * Clears busy first, so a null or failed reply still lets the next request through. The map
     * must hold an Integer under statusCodeKey. A code of 0 shows tipResId and notifies the
     * listener; any other code shows the server's message text instead. A null map shows nothing.
     */
    public void handleResponse(HashMap map) {
        busy = false;
        if (map != null) {
            int statusCode = ((Integer) map.get(ApiConstants.statusCodeKey)).intValue();
            String message = (String) map.get(ApiConstants.messageKey);
            if (statusCode == 0) {
                Utils.showToastResId(context, tipResId);
                listener.onUpdated();
            } else {
                Utils.showToast(context, message);
            }
        }
    }

    private Button setInfoButton2;

    private void exitArmyGroup() {
        if (busy) {
            return;
        }
        busy = true;
        tipResId = R.string.army_exit_success;
        RequestParams2 hashMap = new RequestParams2();
        hashMap.putInt("uid", userId);
        hashMap.putInt("armyGroupId", groupId);
        String path = HttpRequestTask.lookupValue("armyservice/armygroupinfo/exitarmygroup.do", 1);
        ResponseParser parser = new ResponseParser(2);
        HttpRequestTask httpRequestTask = new HttpRequestTask(path, hashMap, parser, context);
        httpRequestTask.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object result) {
                final HashMap<String, Object> resultMap = (HashMap<String, Object>) result;
                handleResponse(resultMap);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses the hosting dialog, so the menu closes after any tap. The
        // navigation branches dismiss it only after starting their activity.
        final int viewId = v.getId();
        if (viewId == R.id.btn_team_manager) {
            Intent intent = new Intent(context, TeamManagerActivity.class);
            // The group name goes under "name" here, but under "jname" for the contribution
            // screen.
            intent.putExtra("jid", groupId);
            intent.putExtra("name", groupName);
            context.startActivity(intent);
            this.dialog.dismissDialog();
        } else if (viewId == R.id.btn_army_contribution) {
            Intent intent = new Intent(context, ArmyContributionActivity.class);
            intent.putExtra("jid", groupId);
            intent.putExtra("jname", groupName);
            context.startActivity(intent);
            this.dialog.dismissDialog();
        } else if (viewId == R.id.btn_set_info_type1) {
            Intent intent = new Intent(context, ArmySetInfoActivity.class);
            intent.putExtra("jid", groupId);
            // Both profile buttons open the same activity; only the "type" extra, 1 or 2, tells
            // them apart.
            intent.putExtra("type", 1);
            context.startActivity(intent);
            this.dialog.dismissDialog();
        } else if (viewId == R.id.btn_set_info_type2) {
            Intent intent = new Intent(context, ArmySetInfoActivity.class);
            intent.putExtra("jid", groupId);
            intent.putExtra("type", 2);
            context.startActivity(intent);
            this.dialog.dismissDialog();
        } else if (viewId == R.id.btn_army_action) {
            // 身份为2时先弹出确认框，确认后再更新状态
            if (role == 2) {
                final String confirmFormat = context.getString(R.string.army_change_status_confirm);
                // The format string receives groupName as its only argument, so the confirmation
                // text names the group.
                final String confirmMessage = String.format(confirmFormat, groupName);
                final String confirm = context.getString(R.string.army_change_status_ok);
                final int confirmColor = context.getResources().getColor(R.color.colorRes2);
                String cancel = context.getString(R.string.army_change_status_cancel);
                int cancelColor = context.getResources().getColor(R.color.colorRes4);
                Utils.createNoticeDialog(this.context, null, confirmMessage, cancel, cancelColor, confirm, confirmColor, new ResultCallback() { // the right button reports true
                    @Override
                    public void onResult(boolean ok) {
                        if (ok) {
                            ArmyMenuView.this.updateArmyStatus();
                        }
                    }
                }, true);
            } else {
                // Any role other than 2 sends the exit request without asking first.
                exitArmyGroup();
            }
            // The menu closes right after the confirmation dialog is created. The confirmation
            // then stays on screen by itself, and its callback still reaches this object.
            this.dialog.dismissDialog();
        } else if (viewId == R.id.btn_menu_cancel) {
            this.dialog.dismissDialog();
        } else {
            this.dialog.dismissDialog();
        }
    }

    /**
     * Called only when a reply's status code is 0, after either a status change or an exit, so the
     * owner can refresh.
     */
    public interface OnStatusUpdatedListener {
        void onUpdated();
    }
}
