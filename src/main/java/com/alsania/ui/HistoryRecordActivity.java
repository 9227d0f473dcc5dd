/*
 * Shows the user's viewing history grouped by date and lets them follow rooms, open them and clear
 * the history. loadHistory runs on create and on each pull-down, flattening the server's date
 * groups into records, where each date becomes a header entry followed by that date's rooms; the
 * adapter renders that same list. Follow requests arrive as EventBus FollowEvents from list items
 * and are sent as request 10052. Their response comes back through handler into refresh, which
 * updates the item stored in position. The more button opens a confirm dialog whose confirm button
 * deletes all history and then reloads.
 */
package com.alsania.ui;

import stats.ClickStatsHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.show.bean.HistoryRecordBean;
import com.alsania.show.bean.RecommendAnchorInfo;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.DialogBuilder;
import com.alsania.view.PullToRefreshView;

import app.live.widget.AnchorAdapter;
import app.response.ApiConstants;
import app.util.DensityUtils;
import live.room.events.FollowEvent;
import task.RequestTask;
import tracking.ClickElement;
import tracking.PageName;
import tracking.events.RecordTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryRecordActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener {
    private ImageView backButton;
    private ImageView moreButton;
    /**
     * Shared with the adapter: it is cleared and refilled in place, then notifyDataSetChanged
     * redraws. Holds date header entries and room entries, both as RecommendAnchorInfo.
     */
    private List records;
    private PullToRefreshView refreshView;
    private ListView listView;
    private LinearLayout emptyView;
    private AnchorAdapter adapter;
    private DialogBuilder popupDialog;
    /**
     * requestType and position hold the last follow request until refresh handles its response; a
     * second request sent before the first answer overwrites both.
     */
    private int requestType;
    private int position;
    /**
     * Routes request results to refresh, passing what as the request id, obj as the result map and
     * arg1 as a third value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setLightMode();
        // init must run before initData, because the load callback uses the refreshView, records
        // and adapter that init sets up.
        init();
        initData();
        RecordTrack.trackHomeRecordClick(ClickElement.RoomList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RecordTrack.trackHomeRecordClick(ClickElement.Exit);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles follow requests posted from the list items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowEvent action) {
        switch (action.getType()) {
            case FOLLOW:
                // FOLLOW params are [type Integer, uid String, position Integer]; the uid is
                // parsed to int, so a non-numeric uid throws NumberFormatException.
                Integer followType = (Integer) action.getParams()[0];
                String fuid = (String) action.getParams()[1];
                Integer position = (Integer) action.getParams()[2];
                requestFollow(followType, Integer.parseInt(fuid), position);
                break;
            default:
                break;
        }

    }

    /**
     * send follow request
     *
     * @param type     1 to follow, 2 to unfollow
     * @param fuid     anchor uid
     * @param position position of the anchor in the list
     */
    public void requestFollow(int type, int fuid, int position) {
        this.position = position;
        requestType = type;
        HashMap pairs = new HashMap<>();
        pairs.put("fuid", fuid);
        pairs.put("type", type);
        // Request id 10052 is the one refresh checks for, and handler delivers the response.
        addTask(new RequestTask(10052, pairs), this, handler);

    }

    @Override
    public void refresh(Object... values) {
        // The pull-down header is reset on every response, whatever its request id.
        refreshView.resetHeader();
        int requestId = (Integer) values[0];
        HashMap resultMap = (HashMap) values[1];
        // With a null result map, resultCode and message keep these defaults and nothing else
        // happens.
        int resultCode = 0;
        String message = "";
        if (resultMap != null) {
            resultCode = (Integer) resultMap.get(ApiConstants.statusCodeKey);
            message = (String) resultMap.get(ApiConstants.messageKey);
            if (requestId == 10052) {
                // Status -770 is handled the same as success.
                if (resultCode == ApiConstants.resultSuccess || resultCode == -770) {
                    // Following turns relation 1 into 3 and 0 into 2, and unfollowing turns 3 into
                    // 1 and 2 into 0; any other value stays. Example: relation 0 with requestType
                    // 1 becomes 2 and is tracked as FollowRoom.
                    int relation = ((RecommendAnchorInfo) records.get(position)).getRelation();
                    if (requestType == 1) {
                        if (relation == 1) {
                            relation = 3;
                        } else if (relation == 0) {
                            relation = 2;
                        }
                    } else if (requestType == 2) {
                        if (relation == 3) {
                            relation = 1;
                        } else if (relation == 2) {
                            relation = 0;
                        }
                    }
                    ((RecommendAnchorInfo) records.get(position)).setRelation(relation);
                    adapter.notifyDataSetChanged();
                    // The tracked event follows the new relation: 2 or 3 counts as followed,
                    // anything else as unfollowed.
                    if(relation == 2 || relation == 3) {
                        RecordTrack.trackRoomRecordClick(ClickElement.FollowRoom,((RecommendAnchorInfo) records.get(position)).getRoomid());
                    } else {
                        RecordTrack.trackRoomRecordClick(ClickElement.UnFollowRoom,((RecommendAnchorInfo) records.get(position)).getRoomid());
                    }

                }
                // The server message is toasted for every 10052 response, whether or not it
                // succeeded.
                Utils.showToast(this, message);
            }
        }
    }

    /**
     * Sends a JSON request with empty params to the history delete endpoint; on statuscode 0 the
     * list reloads, otherwise the server message is toasted.
     */
    private void deleteHistory() {
        RequestParams2 params = new RequestParams2();
        String url = HttpRequestTask.lookupValue("v2/homepage/viewHistory/del", 1);
        ResponseParser responseParser = new ResponseParser(1);
        HttpRequestTask task = new HttpRequestTask(url, params, responseParser, this);
        task.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object result) {
                refreshView.resetHeader();
                // popupDialog was created by showPopup, whose confirm button is the only path to
                // this request, and it is closed whatever the result.
                popupDialog.dismissDialog();
                if (result instanceof JSONObject) {
                    JSONObject jsonObj = (JSONObject) result;
                    int code = jsonObj.optInt("statuscode");
                    String message = jsonObj.optString("message");
                    if (code == 0) {
                        loadHistory();
                    } else {
                        Utils.showToastDefault(message);
                    }
                }
            }
        });
    }

    /**
     * Fetches history grouped by date and rebuilds records from data.entities, where each entity
     * has a date and a rooms array. A result that is not a JSONObject leaves the list and views as
     * they were.
     */
    private void loadHistory() {
        RequestParams2 params = new RequestParams2();
        String url = HttpRequestTask.lookupValue("v2/homepage/viewHistorygroupbydate", 1);
        ResponseParser responseParser = new ResponseParser(1);
        HttpRequestTask task = new HttpRequestTask(url, params, responseParser, this);
        task.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object result) {
                refreshView.resetHeader();
                if (result instanceof JSONObject) {
                    JSONObject jsonObj = (JSONObject) result;
                    int code = jsonObj.optInt("statuscode");
                    String message = jsonObj.optString("message");
                    // Clearing before the status check means an error response also empties the
                    // list.
                    records.clear();
                    if (code == 0) {
                        JSONObject data = jsonObj.optJSONObject("data");
                        if (data != null) {
                            JSONArray jsonArray = data.optJSONArray("entities");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                // The more button is shown only when there is history to clear.
                                moreButton.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.optJSONObject(i);
                                    // Example: entities for two dates with 3 and 2 rooms give 7
                                    // records: a header, 3 rooms, a header, then 2 rooms.
                                    RecommendAnchorInfo dateHeader = new RecommendAnchorInfo();
                                    String date = json.optString("date");
                                    dateHeader.historyDate = date;
                                    // historyType 1 is set only on these date entries, which tells
                                    // them apart from the room entries added next.
                                    dateHeader.historyType = 1;
                                    records.add(dateHeader);
                                    ArrayList<RecommendAnchorInfo> lists = HistoryRecordBean.jsonToBean(json.optJSONArray("rooms"));
                                    records.addAll(lists);
                                }
                            } else {
                                moreButton.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);

                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Missing data shows the empty view but leaves the more button as it
                            // was.
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.VISIBLE);

                        }
                    } else {
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                        Utils.showToastDefault(message);
                    }

                }
            }
        });
    }

    private void showPopup() {

        // A new dialog is built on every open; tapping outside does not close it, and its cancel
        // and confirm buttons route to onClick.
        popupDialog = new DialogBuilder();
        popupDialog.setCanceledOnTouchOutside(false);
        View nutView = LayoutInflater.from(this).inflate(R.layout.dialog_clear_history, null);
        TextView namesBt = (TextView) nutView.findViewById(R.id.tv_cancel);
        TextView giveBt = (TextView) nutView.findViewById(R.id.tv_confirm);
        namesBt.setOnClickListener(this);
        giveBt.setOnClickListener(this);
        // Centered at 255 by 128 dp, converted to pixels for the current density.
        popupDialog.showStyledDialog(this, nutView, 1f, Gravity.CENTER, DensityUtils.dpToPx(255f), DensityUtils.dpToPx(128f), R.style.clear_history_dialog, R.style.clear_history_dialog_animation, false);
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.iv_back) {
            finish();

        } else if (viewID == R.id.iv_more) {
            showPopup();
        } else if (viewID == R.id.tv_cancel) {
            // Cancel only closes the dialog; confirm leaves it open until the delete callback
            // closes it.
            popupDialog.dismissDialog();
        } else if (viewID == R.id.tv_confirm) {//wipe history
            deleteHistory();
        }
    }

    public void init() {
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
        backButton = (ImageView) findViewById(R.id.iv_back);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_history);
        // The list created here is the same instance the adapter reads and loadHistory refills.
        records = new ArrayList();
        adapter = new AnchorAdapter(this, records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as a records index.
                RecommendAnchorInfo info = (RecommendAnchorInfo) records.get(position);
                // A live room (live_status 1) is entered with the history-record source code; any
                // other item opens the profile of its uid.
                if (info.getLive_status() == 1) {
                    ClickStatsHelper.reportRoomClick(info.getRoomid(), PageName.RecordRoomList);
                    RoomEnterHelper.enterRoomWithRoute(HistoryRecordActivity.this, info.getRoomid(), RoomEnterHelper.EnterSource.HISTORY_RECORD_ITEM.getCode());

                } else {
                    Intent intent = new Intent(HistoryRecordActivity.this, PersonInfoActivity.class);
                    // Items with an empty uid open nothing; otherwise the trimmed uid must be
                    // numeric or Integer.valueOf throws.
                    if(!TextUtils.isEmpty(info.getUid())) {
                        intent.putExtra("uid", Integer.valueOf(info.getUid().trim()));
                        startActivity(intent);
                    }
                }

            }
        });
    }

    private void initData() {
        loadHistory();

    }

    /**
     * for pulldown
     *
     * @param view PullToRefreshView
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reloads the list; the header is reset in the load callback.
        loadHistory();

    }

}
