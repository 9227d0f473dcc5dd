/*
 * Lists the luck-number props passed in as the "list" extra for the anchor given by the "id"
 * extra, and lets the user act on or renew each one. init shows an empty message and returns
 * early, with no adapter, when the list is empty; otherwise it binds a PropAdapter built with the
 * owner flag and the shared click listener. Row buttons carry their PropShallBean in the view tag.
 * One pair of buttons calls interactProp over HttpRequestTask. The other pair confirms in a dialog
 * and then calls requestRenew through addTask with handler. A successful result from either path
 * calls loadLuckNums, which fetches the list again and hands it to the adapter.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.audio.popup.DialogHelper;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.PropListRequest;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.PropShallRequest;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.HttpCallback;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.Utils;

import app.adapter2.PropAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.response.ApiConstants;
import app.util.AppPrefs;

import roomdialog.FirstRechargeDialog;

import task.RequestTask;

public class LuckNumMoreActivity extends BaseActivity {
    /**
     * Replaced by the intent extra in onCreate and then by each successful load reply; may be null
     * when the extra is absent.
     */
    public ArrayList luckNumProps = new ArrayList();
    public Button backButton;
    public TextView titleText;
    public ListView listView;
    public UserInfo2 user;
    public PropAdapter adapter;
    public ImageLoader imageLoader;
    public int anchorUid;
    /**
     * Set to 1 in init when the anchor uid equals the current user's uid, and passed to
     * PropAdapter.
     */
    public int isOwner = 0;
    public LinearLayout emptyLayout;
    public TextView emptyText;
    /**
     * One instance handles the back button and every row button; it is created in onCreate before
     * init because init hands it out.
     */
    public LuckNumClickListener clickListener;

    public class LuckNumClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Dispatches on view id; row buttons identify their prop through the PropShallBean
            // stored in the view's tag.
            switch (view.getId()) {
                case R.id.n1:
                    LuckNumMoreActivity.this.finish();
                    break;

                case R.id.OU:
                case R.id.PU:
                    PropShallBean oj = (PropShallBean) view.getTag();
                    interactProp(oj);
                    break;

                case R.id.MU:
                case R.id.NU:
                    // When DialogHelper.showDialog returns true, the renew flow stops here and no
                    // confirm dialog is shown.
                    if (DialogHelper.showDialog(LuckNumMoreActivity.this)) {
                        return;
                    }
                    final PropShallBean bean = (PropShallBean) view.getTag();
                    AlertDialog.Builder builder = new AlertDialog.Builder(LuckNumMoreActivity.this);
                    builder.setMessage("确认续费靓号" + bean.getLuck_number() + "?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Repeated quick taps on the confirm button are ignored through
                            // Utils.isRapidClick, so only one renew request is sent.
                            if (Utils.isRapidClick())
                                return;
                            requestRenew(bean);
                        }
                    });
                    // The cancel button does no work; the dialog closes on its own when a button
                    // is pressed.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (Utils.isRapidClick())
                                return;
                        }
                    });
                    builder.create().show();
                    break;
            }
        }

    }

    /**
     * Renews on behalf of the current user (fuid) for the anchor (uid), with type 2, used 2, and
     * the bean's renew pid and room id. The request goes out under id 10085, and its reply comes
     * back as a message to handler and from there to refresh.
     */
    public final void requestRenew(PropShallBean bean) {
        RequestTask task;
        HashMap params = new HashMap();
        params.put("uid", anchorUid);
        params.put("fuid", user.getUid());
        params.put("type", 2);
        params.put("admin_pid", bean.getRenew_pid());
        params.put("used", 2);
        params.put("roomid", bean.getRoomid());
        task = new RequestTask(10085, params);
        addTask(task, this, handler);
    }

    /**
     * 获取靓号数据
     */
    public final void loadLuckNums() {

        // Always asks for the first 20 records of type 2 for this anchor, so the list is reloaded
        // from the top each time.
        RequestParams2 params = new RequestParams2();
        params.putInt("anchor_uid", anchorUid);
        params.putInt("type", 2);
        params.putInt("startindex", 0);
        params.putInt("recordnum", 20);
        // The endpoint URL is looked up by its script name through HttpRequestTask.lookupValue.
        String url = HttpRequestTask.lookupValue("serv_getprop_shall.php", 0);

        // PropShallRequest turns the response into the map that the callback casts and passes to
        // onLoadResult.
        HttpRequestTask requestTask = new HttpRequestTask(url, params, new PropShallRequest(), this);
        requestTask.sendForm(new HttpCallback() {
            @Override
            public void onRequestFinish(final HttpRequestTask task, Object result) {
                @SuppressWarnings("unchecked")
                HashMap data = (HashMap) result;
                onLoadResult(data);

            }
        });

    }

    /**
     * 更新靓号数据
     */
    public final void onLoadResult(HashMap data) {
        // A null result is dropped with no message; on success the adapter is notified and then
        // given the new list through setItems.
        if (data != null) {

            int code = (Integer) data.get(ApiConstants.statusCodeKey);
            String message = (String) data.get(ApiConstants.messageKey);
            if (code == ApiConstants.resultSuccess) {
                adapter.notifyDataSetChanged();
                luckNumProps = (ArrayList) data.get("luckNumberPropsBean");
                adapter.setItems(luckNumProps);
            } else {
                Utils.showToast(LuckNumMoreActivity.this, message);
            }
        }
    }

    /**
     * 靓号操作结果
     */
    public final void onInteractResult(HashMap data, Boolean isFromService) {
        if (data != null) {

            int code = (Integer) data.get(ApiConstants.statusCodeKey);
            String message = (String) data.get(ApiConstants.messageKey);
            // On success the list is reloaded before the server message is shown; on failure only
            // the message is shown.
            if (code == ApiConstants.resultSuccess) {
                loadLuckNums();
                Utils.showToast(LuckNumMoreActivity.this, message);
            } else {
                Utils.showToast(LuckNumMoreActivity.this, message);
            }
        }
    }

    /**
     * Sends action 52 with the bean's admin pid and status, the anchor uid and a fixed room id of
     * 7000000.
     */
    public final void interactProp(final PropShallBean bean) {

        RequestParams2 params = new RequestParams2();
        params.putInt("admin_pid", bean.getAdmin_pid());
        params.putInt("status", bean.getStatus());
        params.putInt("action", 52);
        params.putInt("uid", anchorUid);
        params.putInt("roomid", 7000000);
        String url = HttpRequestTask.lookupValue("serv_interact_shall.php", 0);

        HttpRequestTask requestTask = new HttpRequestTask(url, params, new PropListRequest(), this);
        requestTask.sendForm(new HttpCallback() {
            @Override
            public void onRequestFinish(final HttpRequestTask task, Object result) {
                @SuppressWarnings("unchecked")
                HashMap data = (HashMap) result;
                onInteractResult(data, true);

            }
        });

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
        titleText.setText("靓号");

        titleText.setSelected(true);
        backButton.setOnClickListener(clickListener);
        // Hides the hp view in the shared n7 layout.
        findViewById(R.id.hp).setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.ip);
        emptyLayout = (LinearLayout) findViewById(R.id.en);
        emptyText = (TextView) findViewById(R.id.oL);
        if (anchorUid == user.getUid()) {
            isOwner = 1;
        }

        // An empty or missing list shows the k6 text and returns before the adapter is created and
        // set.
        if (luckNumProps == null || luckNumProps.size() == 0) {
            emptyLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.k6);
            return;
        }
        adapter = new PropAdapter(this, isOwner, clickListener);
        listView.setAdapter(adapter);
        adapter.setItems(luckNumProps);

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
        luckNumProps = (ArrayList) intent.getSerializableExtra("list");
        anchorUid = intent.getIntExtra("id", 0);
        imageLoader = ImageLoader.getInstance(this);
        user = AppPrefs.loadCurrentUser(this);
        clickListener = new LuckNumClickListener();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void refresh(Object... params) {
        // Handles the renew reply passed on by handler; the branch is chosen by the status code,
        // not by the request id.
        int id = (Integer) params[0];
        HashMap data = (HashMap) params[1];
        if (data != null) {

            int code = (Integer) data.get(ApiConstants.statusCodeKey);
            String message = (String) data.get(ApiConstants.messageKey);
            // Code 0 reloads the list and shows the message; -300 and -310 open
            // FirstRechargeDialog with the message; any other code only shows the message.
            switch (code) {
                case 0:
                    loadLuckNums();
                    Utils.showToast(LuckNumMoreActivity.this, message);
                    break;
                case -300:
                case -310:
                    FirstRechargeDialog.newInstance(message).showInTopActivity();
                    break;
                default:
                    Utils.showToast(LuckNumMoreActivity.this, message);
            }
        }
    }

    // 用来接受其他线程传来的消息的Handler对象
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (LuckNumMoreActivity.this.handler == null)
                return;
            int id = msg.what;
            HashMap data = (HashMap) msg.obj;
            int code = msg.arg1;
            refresh(id, data, code);
        }
    };

}
