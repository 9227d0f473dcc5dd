/*
 * Lists the rooms passed in as the "list" extra for the anchor given by the "id" extra, and lets
 * the viewer open a room or remove it from management. Opening a room hands its id to
 * RoomEnterHelper with the room-manager enter source. Removing a room posts action 45 to
 * serv_interact_shall.php, and a successful reply calls loadManageRooms, whose reply updateRooms
 * passes to the adapter. When the list is empty, init shows an empty message and returns without
 * creating the adapter.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.ManageRoomsRequest;
import com.alsania.domain.PropShallRequest;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.HttpCallback;
import com.alsania.show.bean.PropShallBean;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;

import app.adapter2.RoomAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.response.ApiConstants;
import app.util.AppPrefs;

public class ManageMoreActivity extends BaseActivity {
    /**
     * Replaced by the intent extra in onCreate and then by each successful reload; may be null
     * when the extra is absent.
     */
    public ArrayList manageRooms = new ArrayList();
    public Button backButton;
    public TextView titleText;
    public ListView listView;
    public UserInfo2 user;
    public RoomAdapter adapter;
    public int anchorUid;
    /**
     * Set to 1 in init when the anchor uid equals the current user's uid; it decides the empty
     * text and is passed to RoomAdapter.
     */
    public int isOwner = 0;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    /**
     * One instance serves the back button and every row button; it is created before init, which
     * hands it out.
     */
    public ManageClickListener clickListener;



    public class ManageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.n1:
                    ManageMoreActivity.this.finish();
                    break;

                case R.id.OU:
                case R.id.PU:
                    // Row buttons carry their room as a PropShallBean in the view tag.
                    PropShallBean roomToOpen = (PropShallBean) view.getTag();
                    openRoom(roomToOpen);
                    break;

                case R.id.MU:
                case R.id.NU:
                    final PropShallBean roomToRemove = (PropShallBean) view.getTag();
                    removeRoom(roomToRemove);
                    break;
            }

        }

    }

    public final void openRoom(PropShallBean bean) {
        // Enters the bean's room with no extra data, tagged with the room-manager card page as the
        // enter source.
        RoomEnterHelper.enterRoomWithContext(
            this,
            bean.getRoomid(),
            null,
            RoomEnterHelper.EnterSource.CARD_PAGE_ROOM_MANAGER.getCode()
        );
    }

    public final void removeRoom(final PropShallBean bean) {
        RequestParams2 params = new RequestParams2();
        // Sends the room id both as a comma-terminated list and on its own: room id 123 gives
        // roomid_arr "123," and roomid 123.
        params.putString("roomid_arr", bean.getRoomid() + ",");
        params.putInt("roomid", bean.getRoomid());
        params.putInt("action", 45);
        String url = HttpRequestTask.lookupValue("serv_interact_shall.php", 0);

        // ManageRoomsRequest parses the reply, and the callback casts the result to a map for
        // onManageResult.
        HttpRequestTask requestTask = new HttpRequestTask(url, params, new ManageRoomsRequest(), this);
        requestTask.sendForm(new HttpCallback() {
            @Override
            public void onRequestFinish(final HttpRequestTask task, Object result) {
                @SuppressWarnings("unchecked")
                HashMap data = (HashMap) result;
                onManageResult(data);

            }
        });

    }


    /**
     * 获取管理房间数据
     */
    public final void loadManageRooms() {

        // Always asks for the first 20 records of type 2 for this anchor, so the list is reloaded
        // from the top each time.
        RequestParams2 params = new RequestParams2();
        params.putInt("anchor_uid", anchorUid);
        params.putInt("type", 2);
        params.putInt("startindex", 0);
        params.putInt("recordnum", 20);
        String url = HttpRequestTask.lookupValue("serv_getprop_shall.php", 0);

        HttpRequestTask requestTask = new HttpRequestTask(url, params, new PropShallRequest(), this);
        requestTask.sendForm(new HttpCallback() {
            @Override
            public void onRequestFinish(final HttpRequestTask task, Object result) {
                @SuppressWarnings("unchecked")
                HashMap data = (HashMap) result;
                // The reply parsed by PropShallRequest is passed on unchanged.
                updateRooms(data);

            }
        });

    }

    /**
     * 更新房间数据
     */
    public final void updateRooms(HashMap data) {
        // A null result is dropped with no message; on success the rooms are read from the
        // "manageRoomsBean" key and given to the adapter.
        if (data != null) {

            int code = (Integer) data.get(ApiConstants.statusCodeKey);
            String message = (String) data.get(ApiConstants.messageKey);
            if (code == ApiConstants.resultSuccess) {
                adapter.notifyDataSetChanged();
                manageRooms = (ArrayList) data.get("manageRoomsBean");
                adapter.setItems(manageRooms);
            } else {
                Utils.showToast(ManageMoreActivity.this, message);
            }
        }
    }

    /**
     * 房间管理操作结果
     */
    public void onManageResult(HashMap data) {
        if (data != null) {

            int code = (Integer) data.get(ApiConstants.statusCodeKey);
            String message = (String) data.get(ApiConstants.messageKey);
            // Success reloads the list without showing a message; any other code only shows the
            // server message.
            switch (code) {
                case 0:
                    loadManageRooms();
                    break;
                default:
                    Utils.showToast(ManageMoreActivity.this, message);
            }
        }
    }


    @Override
    public void finish() {
        // Every exit reports RESULT_OK to the caller, including exits through the back button.
        setResult(RESULT_OK);
        super.finish();
    }

    public void init() {
        backButton = (Button) findViewById(R.id.n1);
        titleText = (TextView) findViewById(R.id.mO);
        titleText.setText("管理房间");

        titleText.setSelected(true);
        backButton.setOnClickListener(clickListener);
        findViewById(R.id.hp).setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.ip);
        emptyLayout = (LinearLayout) findViewById(R.id.en);
        emptyText = (TextView) findViewById(R.id.oL);
        // Unlike the shared n7 layout's default, the list gets the O6 background here.
        listView.setBackgroundResource(R.drawable.O6);

        if (anchorUid == user.getUid()) {
            isOwner = 1;
        }

        // An empty or missing list shows the empty text view and returns before the adapter
        // exists; the l6 text is set only for the owner, so other viewers see the view's existing
        // text.
        if (manageRooms == null || manageRooms.size() == 0) {
            emptyLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            if (isOwner == 1) {
                emptyText.setText(R.string.l6);
            }

            return;
        }
        adapter = new RoomAdapter(this, isOwner, clickListener);
        listView.setAdapter(adapter);
        adapter.setItems(manageRooms);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n7);
        setLightMode();
        Intent intent = this.getIntent();
        // The list comes in as a Serializable extra; a missing extra gives null, which init treats
        // as empty.
        manageRooms = (ArrayList) intent.getSerializableExtra("list");
        anchorUid = intent.getIntExtra("id", 0);
        user = AppPrefs.loadCurrentUser(this);
        clickListener = new ManageClickListener();
        init();

    }

    /**
     * Has no body, so messages routed to handler end here without any effect.
     */
    @Override
    public void refresh(Object... params) {
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Turns a message into refresh arguments: what becomes the id, obj becomes the data
            // map, and arg1 becomes a third argument.
            if (ManageMoreActivity.this.handler == null)
                return;
            int id = msg.what;
            HashMap data = (HashMap) msg.obj;
            int code = msg.arg1;
            refresh(id, data, code);
        }
    };


}
