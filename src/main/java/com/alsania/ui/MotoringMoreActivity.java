/*
 * Shows a user's vehicle props, lets the owner act on each one, and renews a prop through a
 * confirmation dialog. The starting list and the target user id come from the launching intent.
 * init decides owner mode by comparing that id with the stored current user, and builds the
 * adapter only when the list has items. Row buttons all go to one shared listener. "Use" buttons
 * send a status-change request. "Cancel" buttons open a renew dialog that shows the price and
 * discount; confirming it sends a purchase request and then refetches the list. Each successful
 * reply replaces the whole props field and hands it to the adapter.
 */
package com.alsania.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.PropListRequest;
import com.alsania.domain.PropShallRequest;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

import app.adapter2.PropListAdapter3;
import app.response.ApiConstants;
import app.audio.popup.ActionGuard;
import app.util.AppPrefs;
import app.util.ImageSizeListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 轿车更多的界面
 */
public class MotoringMoreActivity extends BaseActivity {
    /**
     * Filled from the intent's "list" extra in onCreate, and replaced wholesale by each successful
     * server reply rather than merged.
     */
    public ArrayList<PropShallBean> props = new ArrayList<>();
    public TextView titleText;
    public PropListAdapter3 adapter;
    public Button backButton;
    public ListView propList;
    public LinearLayout listLayout;
    public TextView emptyText;
    public ImageLoader imageLoader;
    /**
     * One instance serves the back button and, through the adapter, every row button; onClick
     * tells them apart by view id.
     */
    public ActionClickListener clickListener;
    public UserInfo2 currentUser;
    public ImageView emptyImage;
    public int targetUid;
    /**
     * 1 when the viewer is the target user, otherwise 0; passed to the adapter constructor and set
     * only once, in init.
     */
    public int isOwner=0;
    /**
     * The discount percentage of the prop last shown in the renew dialog; overwritten each time
     * that dialog opens.
     */
    public int discount;
    @Override
    public void finish() {
        // Set before super.finish so the caller gets RESULT_OK whichever path calls finish().
        setResult(Activity.RESULT_OK);//设置回调结果
        super.finish();
    }
    @Override
    public void refresh(Object... object) {

    }

    /**
     * Must run after onCreate has set props, targetUid, currentUser and clickListener, because it
     * reads all four.
     */
    public void init() {
        backButton = (Button) findViewById(R.id.n1);
        titleText = (TextView) findViewById(R.id.mO);
        titleText.setText("座驾");
        titleText.setSelected(true);
        backButton.setOnClickListener(clickListener);
        findViewById(R.id.hp).setVisibility(View.GONE);
        propList = (ListView) findViewById(R.id.ip);
        listLayout = (LinearLayout) findViewById(R.id.en);
        emptyText = (TextView) findViewById(R.id.oL);
        emptyImage = (ImageView) findViewById(R.id.Ee);
        propList.setBackgroundResource(R.drawable.O6);
        // Example: targetUid 1001 and current uid 1001 give isOwner 1; any other pair leaves it at
        // 0.
        if(targetUid==currentUser.getUid()){
            isOwner=1;
        }
        // The adapter is created only here and only when there is at least one item; an absent
        // (null) or empty list shows the empty view instead.
        if (props != null && props.size() != 0) {
            adapter = new PropListAdapter3(this, isOwner, clickListener);
            propList.setAdapter(adapter);
            adapter.setItems(props);
        } else {
            showEmptyView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n7);
        setLightMode();
        Intent intent = this.getIntent();
        // Unchecked cast of the serializable extra; null when the extra is absent, which init's
        // null check covers.
        props = (ArrayList<PropShallBean>) intent.getSerializableExtra("list");
        // Defaults to 0 when the launching intent carries no "id".
        targetUid = intent.getIntExtra("id", 0);
        imageLoader = ImageLoader.getInstance(this);
        currentUser = AppPrefs.loadCurrentUser(this);
        clickListener = new ActionClickListener();
        init();
    }
    /**
     * Asks for the first page, start index 0 and at most 20 records, of type 2 props for the
     * target user. The parsed reply goes to handlePropListResponse.
     */
    public final void requestPropList(){
        RequestParams2 params = new RequestParams2();
        params.putInt("anchor_uid", targetUid);
        params.putInt("type", 2);
        params.putInt("startindex", 0);
        params.putInt("recordnum", 20);
        String url = HttpRequestTask.lookupValue("serv_getprop_shall.php", 0);
        PropShallRequest parser = new PropShallRequest();
        HttpRequestTask task = new HttpRequestTask(url, params, parser, this);
        task.sendForm(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask httpRequestTask, Object resul) {
                final HashMap result = (HashMap) resul;
                handlePropListResponse(result);
            }
        });
    }

    /**
     * Sends the prop's admin pid and its current status with action 40 for the target user. The
     * reply carries the refreshed list under "tag", and the success toast is shown.
     */
    public final void requestStatusChange(PropShallBean prop) {
        RequestParams2 params = new RequestParams2();
        params.putInt("admin_pid", prop.getAdmin_pid());
        params.putInt("status", prop.getStatus());
        params.putInt("action", 40);
        params.putInt("uid", targetUid);//主播uid
        // The same fixed room id is sent by requestRenew.
        params.putInt("roomid", 7000000);
        String url = HttpRequestTask.lookupValue("serv_interact_shall.php", 0);
        PropListRequest parser = new PropListRequest();
        HttpRequestTask task = new HttpRequestTask(url, params, parser,this);
        task.sendForm(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask httpRequestTask, Object response) {
                HashMap result = (HashMap) response;
                handleStatusResponse(result,true);
            }
        });
    }

    /**
     * A null result is ignored. needToast only silences the success toast; a failure always shows
     * the server message.
     */
    public final void handleStatusResponse (HashMap result, Boolean needToast) {
        if (result != null) {
            int statuscode = ((Integer) result.get(ApiConstants.statusCodeKey)).intValue();
            final String message = (String) result.get(ApiConstants.messageKey);
            if (statuscode == ApiConstants.resultSuccess) {

                // The old list object is emptied and the adapter notified before the new list is
                // fetched from the reply and passed to setItems.
                if (props != null) {
                    props.clear();
                }

                adapter.notifyDataSetChanged();
                // The field now points to a new list object from the reply, so later clears act on
                // this one.
                props = (ArrayList<PropShallBean>) result.get("tag");
                adapter.setItems(props);
                if (needToast) {
                    Utils.showToast(MotoringMoreActivity.this, message);
                }

            } else {
                Utils.showToast(MotoringMoreActivity.this, message);
            }
        }

    }


    /**
     * Same status check as handleStatusResponse, but the list comes under "vehiclePropsBean" and
     * success shows no toast.
     */
    public final void handlePropListResponse(HashMap result){
        if (result != null) {
            final int statuscode = ((Integer) result.get(ApiConstants.statusCodeKey)).intValue();
            final String message = (String) result.get(ApiConstants.messageKey);
            if (statuscode == ApiConstants.resultSuccess) {
                adapter.notifyDataSetChanged();
                props = (ArrayList<PropShallBean>) result.get("vehiclePropsBean");
                adapter.setItems(props);
            } else {
                Utils.showToast(MotoringMoreActivity.this, message);
            }
        }
    }

    public class ActionClickListener implements View.OnClickListener {

        public ActionClickListener() {
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.n1) {
                finish();
            } else if (id == R.id.btn_prop_use_left || id == R.id.btn_prop_use_right) {
                // Row buttons carry their PropShallBean as the view tag, which both branches rely
                // on.
                PropShallBean prop = (PropShallBean) view.getTag();
                requestStatusChange(prop);
            } else if (id == R.id.btn_prop_cancel_left || id == R.id.btn_prop_cancel_right) {
                // The guard applies only to the renew path; when it blocks, no dialog opens.
                if (ActionGuard.isBlocked(MotoringMoreActivity.this)) return;
                PropShallBean prop = (PropShallBean) view.getTag();
                showRenewDialog(prop);
            }
        }
    }
    /**
     * Second step of a renewal: holds the activity, the custom renew dialog and the prop. Its
     * nested listeners close that renew dialog whether the user confirms or cancels.
     */
    class RenewClickListener implements View.OnClickListener{
        private MotoringMoreActivity activity;
        private PropShallBean bean;
        private DialogHelper dialog;
        public RenewClickListener(MotoringMoreActivity activity,DialogHelper dialog,PropShallBean bean){
            this.activity=activity;
            this.dialog=dialog;
            this.bean=bean;
        }
        @Override
        public void onClick(View v) {
            // Early return on a rapid repeat tap, so one tap opens at most one confirmation.
            if (Utils.isRapidClick()) {
                return;
            }
            // This local AlertDialog shadows the dialog field. It is only the yes/no question; the
            // field is the custom renew dialog beneath it.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage("你确定要续费这个道具吗？")
                    .setPositiveButton("确定", new RenewConfirmListener(this)).setNegativeButton("取消", new RenewCancelListener(this))
                    .create();
            dialog.show();
        }
        class RenewConfirmListener implements DialogInterface.OnClickListener {
            private final RenewClickListener renewClickListener;
            public RenewConfirmListener(RenewClickListener renewClickListener) {
                this.renewClickListener = renewClickListener;
            }
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (Utils.isRapidClick()) {
                    return;
                }
                // Closes the underlying renew dialog before starting the purchase, so neither
                // dialog stays on screen.
                renewClickListener.dialog.cancelDialog();
                activity.requestRenew(renewClickListener.bean);
            }
        }
        class RenewCancelListener implements DialogInterface.OnClickListener {
            private final RenewClickListener renewClickListener;
            public RenewCancelListener(RenewClickListener renewClickListener) {
                this.renewClickListener = renewClickListener;
            }
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (Utils.isRapidClick()) {
                    return;
                }
                // Cancelling also closes the renew dialog, not only the question.
                this.renewClickListener.dialog.cancelDialog();
            }
        }
    }
    /**
     * A renewal is sent as a purchase of the prop's renew pid. fuid and uid are both the target
     * user, with type 2 and used 2.
     */
    public final void requestRenew(PropShallBean bean){
        RequestParams2 params = new RequestParams2();
        params.putInt("admin_pid", bean.getRenew_pid());
        params.putInt("fuid", targetUid);
        params.putInt("uid", targetUid);
        params.putInt("type", 2);
        params.putInt("used", 2);
        params.putInt("roomid", 7000000);
        String url = HttpRequestTask.lookupValue(ApiConstants.buyPropPath, 0);
        PropListRequest parser = new PropListRequest();
        HttpRequestTask task = new HttpRequestTask(url, params, parser, this);
        task.sendForm(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask httpRequestTask, Object response) {
                HashMap result = (HashMap<Object, Object>) response;
                handleRenewResult(result);
            }
        });
    }
    /**
     * Success and failure are handled the same way: the list is refetched from the server and the
     * server message is shown. A null result does nothing.
     */
    public final void handleRenewResult(HashMap result ) {
        if (result != null) {
            int statuscode = ((Integer) result.get(ApiConstants.statusCodeKey)).intValue();
            final String message = (String) result.get(ApiConstants.messageKey);
            if (statuscode == ApiConstants.resultSuccess) {
                requestPropList();
                Utils.showToast(MotoringMoreActivity.this, message);
            } else {
                requestPropList();
                Utils.showToast(MotoringMoreActivity.this, message);
            }
        }
    }
    /**
     * Builds a fresh view and DialogHelper on every call. The same DialogHelper is captured by the
     * close button and by RenewClickListener, so either can dismiss it.
     */
    public void showRenewDialog(PropShallBean bean) {
        final DialogHelper dialog = new DialogHelper();
        View view = View.inflate(MotoringMoreActivity.this, R.layout.Na, null);
        ImageView image = (ImageView) view.findViewById(R.id.Ni);
        imageLoader.displayImage(bean.getPic_url(), image, new ImageSizeListener(image,MotoringMoreActivity.this));
        TextView carName = (TextView) view.findViewById(R.id.IK);
        carName.setText(bean.getName());
        TextView priceText = (TextView) view.findViewById(R.id.OR);
        TextView disCountText = (TextView) view.findViewById(R.id.PR);
        // The price text is a prefix string, the raw renew price and a suffix string.
        priceText.setText(getString(R.string.W7) + bean.getRenew_price() + getString(R.string.V7));
        discount = bean.getDiscount();
        // Integer math truncates. For example, price 300 with discount 80 gives 24000/100 = 240,
        // and price 199 with discount 85 gives 16915/100 = 169.
        int discountprice = bean.getRenew_price() * discount / 100;
        disCountText.setText(getString(R.string.U7) + discountprice + getString(R.string.V7));
        TextView desc = (TextView) view.findViewById(R.id.Pz);
        desc.setText(bean.getDesc());
        Button button = (Button) view.findViewById(R.id.V);
        button.setText("续费");
        button.setOnClickListener(new RenewClickListener(this, dialog, bean));
        view.findViewById(R.id.me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancelDialog();

            }
        });
        dialog.showSimpleDialogWithAnim(this, view, 1, Gravity.CENTER, R.style.c);
    }

    /**
     * Hides the list container and shows the empty text and image instead. The cast assumes
     * emptyText sits in a LinearLayout, and its top margin comes from a dimension resource.
     */
    public final void showEmptyView() {
        listLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.d6);
        emptyText.setTextColor(getResources().getColor(R.color.I));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyText.getLayoutParams();
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.c);
        emptyText.setLayoutParams(layoutParams);
        emptyImage.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.drawable.U6);
    }
}
