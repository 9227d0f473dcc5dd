/*
 * Settings page for a single on/off switch plus a list of three fixed entries drawn by
 * RankIconAdapter. Each onResume reloads the user and fetches the switch state with a GET. Every
 * toggle of the SlipButton goes through requestSwitchUpdate to updateBubbleSwitch, which posts the
 * new status as JSON and sets the switch from the result. The "type" intent extra, stored in
 * bubbleType, picks the tracking section.
 */
package com.alsania.ui.show;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.RankIconAdapter;
import app.event.EventBuilder;
import app.event.Tracker;
import app.response.ApiClient;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.LoginPrefs;
import app.util.StatusBarUtils;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.SlipButton;

import org.json.JSONObject;

import task.LoadingDialogHelper;

import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 守护优先展示公聊气泡开关设置页面
 */
public class ShowPublicBubbleSettingActivity extends BaseActivity implements View.OnClickListener {
    public LoginPrefs bubbleConfig;
    public UserInfo2 accountInfo;
    public RecyclerView bubbleList;
    public RankIconAdapter bubbleAdapter;
    public Button backButton;
    public SlipButton bubbleSwitch;
    /**
     * From the "type" extra, default 0; 0 tracks under Section.Room, any other value under
     * Section.Me.
     */
    public int bubbleType;

    /**
     * 查询开关状态
     */
    public final void loadSwitchState() {
        RequestParams2 requestParams = new RequestParams2();
        ResponseParser responseParser = new ResponseParser(1);
        // The query URL is guardPriorityPath formatted with the current user id, then passed
        // through HttpRequestTask.lookupValue with 1.
        String bubbleSwitchState = String.format(ApiConstants.guardPriorityPath,AppPrefs.loadCurrentUser(this).getUserId());
        bubbleSwitchState = HttpRequestTask.lookupValue(bubbleSwitchState, 1);
        HttpRequestTask httpRequestTask = new HttpRequestTask(bubbleSwitchState, requestParams, responseParser, this);
        httpRequestTask.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask httpRequestTask, Object result) {
                // Only a JSONObject with statuscode 0 and a "data" object changes the switch: data
                // "str" equal to "1" means on, any other value off. Otherwise the switch is left
                // as it was.
                if(result instanceof JSONObject){
                    JSONObject response = (JSONObject) result;
                    int statusCode = response.optInt("statuscode");
                    if(statusCode==0 && response.optJSONObject("data")!=null){
                        boolean status = "1".equals(response.optJSONObject("data").optString("str"));
                        getSwitchButton(ShowPublicBubbleSettingActivity.this).setState(status);
                    }
                }
            }
        });
    }

    /**
     * 更新开关
     */
    public final void updateBubbleSwitch(boolean isOpen) {
        // Rapid repeat clicks are dropped before any dialog or request.
        if (Utils.isRapidClick()) {
            return;
        }
        // The loading dialog is shown here and hidden first thing in the callback, whatever the
        // result.
        Utils.showLoadingDialog(ShowPublicBubbleSettingActivity.this, null, false, false);
        RequestParams2 requestParams = new RequestParams2();
        String url = ApiClient.getInstance().buildSignedUrlWithToken(ApiConstants.guardPriorityChangePath);
        // Status is sent as 1 or 0, with the user's access token in the JSON body.
        requestParams.putInt("status", isOpen ? 1 : 0);
        requestParams.putString("accessToken",AppPrefs.loadCurrentUser(ShowPublicBubbleSettingActivity.this).getAccessToken());
        ResponseParser responseParser = new ResponseParser(1);
        HttpRequestTask httpRequestTask = new HttpRequestTask(url, requestParams, responseParser, this);
        httpRequestTask.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask httpRequestTask, Object result) {
                Utils.hideLoadingDialog(ShowPublicBubbleSettingActivity.this);
                if(result instanceof JSONObject) {
                    JSONObject response = (JSONObject) result;
                    int statusCode = response.optInt("statuscode");
                    String message = response.optString(ApiConstants.messageKey);
                    // On success the switch is set to the requested state, and a toast and a click
                    // event with status "on" or "off" follow.
                    if (statusCode == 0) {
                        getSwitchButton(ShowPublicBubbleSettingActivity.this).setState(isOpen);
                        if(isOpen){
                            Utils.showToastDefault("已打开");
                            Tracker.track(EventBuilder.create()
                                    .withCategory(getBubbleType(ShowPublicBubbleSettingActivity.this) == 0 ? Section.Room : Section.Me)
                                    .withPage(PageName.ChatBubble)
                                    .withAction(ClickElement.GuardChatBubble)
                                    .withType(EventAction.Click)
                                    .putParam("status", "on")
                                    .build());
                        } else {
                            Utils.showToastDefault("已关闭");
                            Tracker.track(EventBuilder.create()
                                    .withCategory(getBubbleType(ShowPublicBubbleSettingActivity.this) == 0 ? Section.Room : Section.Me)
                                    .withPage(PageName.ChatBubble)
                                    .withAction(ClickElement.GuardChatBubble)
                                    .withType(EventAction.Click)
                                    .putParam("status", "off")
                                    .build());
                        }
                    } else {
                        // On failure the switch is set to the opposite of the requested state and
                        // the server message is shown. A result that is not a JSONObject only
                        // hides the dialog.
                        getSwitchButton(ShowPublicBubbleSettingActivity.this).setState(!isOpen);
                        Utils.showToastDefault(message);
                    }
                }
            }
        });
    }

    @Override
    public void refresh(Object... params) {
        // params[0] is the action id and params[1] the result map; the loading dialog is dismissed
        // first.
        LoadingDialogHelper.dismiss(this);
        int action = (Integer) params[0];
        HashMap<String, Object> res = (HashMap<String, Object>) params[1];
        if (res != null) {
            int code = (Integer) res.get(ApiConstants.statusCodeKey);
            String msg = (String) res.get(ApiConstants.messageKey);
        }
    }

    public void init() {
        bubbleType = getIntent().getIntExtra("type",0);
        TextView title = (TextView) this.findViewById(R.id.mO);
        title.setText("公聊气泡设置");
        // Fill-and-stroke with width 0.7 makes the title text look bold.
        title.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        title.getPaint().setStrokeWidth(0.7f); // 描边宽度
        this.findViewById(R.id.n1).setOnClickListener(this);
        bubbleList = (RecyclerView) this.findViewById(R.id.vr);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bubbleList.setLayoutManager(linearLayoutManager);
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        list.add(3);
        bubbleAdapter = new RankIconAdapter(this, R.layout.layoutId2131558944, list);
        bubbleList.setAdapter(bubbleAdapter);
        // The left padding centres a 339 dp list: on a 1080 px screen at 3x density, 1080 - 1017 =
        // 63, and half of that is 31 px after integer division.
        int margin = Utils.getScreenWidth() - DensityUtils.dp2px(339);
        bubbleList.setPadding(margin / 2, 0, 0, 0);
        // 设置左上角返回键
        backButton = (Button) this.findViewById(R.id.n1);
        backButton.setBackgroundResource(R.drawable.V6);
        // The back button is resized to a 28 dp square, vertically centred, 10 dp from the left.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(28), DensityUtils.dp2px(28));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = DensityUtils.dp2px(10);
        backButton.setLayoutParams(params);
        backButton.setOnClickListener(this);

        View switchView = this.findViewById(R.id.kz);
        TextView switchTitle = switchView.findViewById(R.id.dT);
        switchTitle.setText("优先展示守护公聊气泡");
        bubbleSwitch = switchView.findViewById(R.id.Uz);
        //先隐藏图标
        View ivIcon = switchView.findViewById(R.id.Kn);
        ivIcon.setVisibility(View.GONE);
        bubbleSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checked) {
                // Every change of the switch sends an update to the server.
                requestSwitchUpdate(ShowPublicBubbleSettingActivity.this, checked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.n1) {
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layoutId2131559307);
        // The status bar colour is white when setLightStatusBarUi returns true, black otherwise.
        int color = StatusBarUtils.setLightStatusBarUi(this)?0xffffffff:0xff000000;
        StatusBarUtils.setTranslucentStatusBar(this, color, 0);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user and prefs are reloaded and the state refetched each time the page comes back.
        accountInfo = AppPrefs.loadCurrentUser(this);
        bubbleConfig = LoginPrefs.getInstance();
        loadSwitchState();
    }

    /**
     * Static bridges used by the anonymous callbacks to reach the instance.
     */
    public static void requestSwitchUpdate(ShowPublicBubbleSettingActivity activity, boolean isOpen) {
        activity.updateBubbleSwitch(isOpen);
    }

    public static SlipButton getSwitchButton(ShowPublicBubbleSettingActivity activity) {
        return activity.bubbleSwitch;
    }

    public static int getBubbleType(ShowPublicBubbleSettingActivity activity) {
        return activity.bubbleType;
    }
}
