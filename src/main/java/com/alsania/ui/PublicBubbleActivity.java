/*
 * Shows the current user's bubbles in a two-column grid and lets the user switch them on or off
 * through the server. onCreate styles the status bar and calls loadBubbleList, whose callback
 * rebuilds bubbleList from the reply and only then calls initViews to wire the grid and the
 * buttons. Adapter actions call changeBubbleStatus. On a successful change, its callback edits the
 * statuses in bubbleList and redraws the adapter, which shares that list.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.PublicBubbleBean;
import com.alsania.ui.show.ShowPublicBubbleSettingActivity;
import com.alsania.utils.Utils;

import app.AppConfig;
import app.adapter2.BubbleItemAdapter;
import app.response.ApiClient;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.StatusBarUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicBubbleActivity extends BaseActivity {
    public Button closeButton, settingsButton;
    public ViewClickListener clickListener;
    /**
     * Shared by reference with bubbleAdapter, so edits here show up after notifyDataSetChanged.
     */
    public ArrayList<PublicBubbleBean> bubbleList = new ArrayList<>();
    public BubbleItemAdapter bubbleAdapter;
    public UserInfo2 accountManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m8);
        // White is used when setLightStatusBarUi returns true, black otherwise.
        int color = StatusBarUtils.setLightStatusBarUi(this) ? Color.WHITE : Color.BLACK;
        StatusBarUtils.setTranslucentStatusBar(PublicBubbleActivity.this, color, 0);
        accountManager = AppPrefs.loadCurrentUser(this);
        loadBubbleList();
    }


    public void loadBubbleList() {
        RequestParams2 params = new RequestParams2();
        ResponseParser parser = new ResponseParser(1);
        // For user 42 the key is "v2/users/bubble/list/42"; lookupValue with 1 turns it into the
        // address used for the GET.
        String key = String.format("v2/users/bubble/list/%d", Integer.valueOf(accountManager.getUserId()));
        String httpList = HttpRequestTask.lookupValue(key, 1);
        HttpRequestTask request = new HttpRequestTask(httpList, params, parser, this);
        request.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) result;
                    // A reply without "statuscode" reads as -1 and, like any non-zero code, is
                    // dropped without a message.
                    int memberStatusCode = jsonObject.optInt("statuscode", -1);
                    if (memberStatusCode == 0) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            JSONArray entitiesArray = data.optJSONArray("entities");
                            // The list is cleared only once a data object exists, so a failed
                            // reply leaves the earlier list in place.
                            bubbleList.clear();
                            if (entitiesArray != null && entitiesArray.length() > 0) {
                                for (int i = 0; i < entitiesArray.length(); i++) {
                                    PublicBubbleBean bean = new PublicBubbleBean();
                                    JSONObject object = entitiesArray.optJSONObject(i);
                                    bean.setName(object.optString("name"));
                                    bean.setDescr(object.optString("descr"));
                                    bean.setPreviewUrl(object.optString("previewUrl"));
                                    bean.setDuration(object.optInt("duration"));
                                    bean.setDeadline(object.optInt("deadline"));
                                    bean.setStatus(object.optInt("status"));
                                    bean.setAdminPropId(object.optInt("adminPropId"));
                                    bubbleList.add(bean);
                                }
                            }
                            // Runs even when no entities came back, giving an empty grid. The
                            // buttons get their listeners only here, after a successful load.
                            initViews();
                        }
                    }
                }
            }
        });
    }


    /**
     * status is the value sent to the server, and index is the adapter position whose bean is
     * updated on success.
     */
    public void changeBubbleStatus(int adminPropId, final int status, final int index) {
        RequestParams2 params = new RequestParams2();
        ResponseParser parser = new ResponseParser(1);
        params.putInt("adminPropId", adminPropId);
        params.putInt("status", status);
        String httpList = ApiClient.getInstance().buildUrl("v2/users/bubble/change");
        HttpRequestTask request = new HttpRequestTask(httpList, params, parser, this);
        request.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) result;
                    int statuscode = jsonObject.optInt("statuscode");
                    String messageStr = jsonObject.optString(ApiConstants.messageKey);
                    if (statuscode == 0) {
                        // Sending 1 marks only that item as 1. Any other value, such as the 0 sent
                        // for action type 1, marks the item as 2 locally.
                        if (status == 1) {
                            bubbleList.get(index).setStatus(1);
                            Utils.showToastDefault(getString(R.string.X7));
                        } else {
                            // Resetting first leaves the chosen item as the only one with status
                            // 2. For example, items with statuses 2, 1 and 1 become 1, 1 and 2
                            // when index 2 is chosen.
                            resetBubbleStatus(2);
                            bubbleList.get(index).setStatus(2);
                            Utils.showToastDefault(getString(R.string.Y7));
                        }
                        bubbleAdapter.notifyDataSetChanged();
                    } else {
                        Utils.showToastDefault(messageStr);
                    }
                }
            }
        });
    }

    /**
     * Every bean whose status equals the argument is set to 1; beans with other statuses are left
     * alone.
     */
    public final void resetBubbleStatus(int status) {
        for (PublicBubbleBean bubbleBean : bubbleList) {
            if (status == bubbleBean.getStatus()) {
                bubbleBean.setStatus(1);
            }
        }
    }


    public void initViews() {
        clickListener = new ViewClickListener();
        closeButton = findViewById(R.id.n1);
        settingsButton = findViewById(R.id.r1);
        TextView titleText = findViewById(R.id.mO);
        // Filling and stroking the glyphs with a 0.7 stroke draws the title slightly bolder.
        titleText.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        titleText.getPaint().setStrokeWidth(0.7F);
        RecyclerView bubbleRecycler = findViewById(R.id.ur);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        bubbleRecycler.setLayoutManager(gridLayoutManager);
        bubbleAdapter = new BubbleItemAdapter(this, R.layout.y6, bubbleList);
        bubbleAdapter.setOnActionListener(new BubbleItemAdapter.OnActionListener() {
            @Override
            public void onAction(int type, int postion, int id) {
                // Type 1 sends status 0 and type 2 sends status 1. Any other type only shows a
                // toast.
                switch (type) {
                    case 1:
                        changeBubbleStatus(id, 0, postion);
                        break;
                    case 2:
                        changeBubbleStatus(id, 1, postion);
                        break;
                    default:
                        Utils.showToastDefault(AppConfig.getBubbleNotObtainedMessage());
                }
            }
        });
        // Center the two-column grid horizontally
        int space = Utils.getScreenWidth() - DensityUtils.dp2px(160.0F) * 2 - DensityUtils.dp2px(15.0F);
        // Example: on a 1080-pixel-wide screen where 160dp is 480 pixels and 15dp is 45, space is
        // 1080 - 960 - 45 = 75, so the left padding is 37.
        bubbleRecycler.setAdapter(bubbleAdapter);
        // Only left padding is set, with half of the spare width.
        bubbleRecycler.setPadding(space / 2, 0, 0, 0);
        closeButton.setOnClickListener(clickListener);
        settingsButton.setOnClickListener(clickListener);
    }

    @Override
    public void refresh(Object... vals) {

    }

    public class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int viewID = view.getId();
            if (viewID == R.id.n1) {
                finish();
            } else if (viewID == R.id.r1) {
                Intent intent = new Intent();
                intent.setClass(PublicBubbleActivity.this, ShowPublicBubbleSettingActivity.class);
                // The settings screen receives type 1.
                intent.putExtra("type", 1);
                startActivity(intent);
            }

        }
    }
}
