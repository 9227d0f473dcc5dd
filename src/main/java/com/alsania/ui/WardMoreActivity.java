/*
 * Shows one anchor's ward props as two linked lists: propListView holds the categories in
 * wardProps, and wardListView shows the items of the category at selectedIndex. onCreate reads the
 * list, anchor id and switch state from the intent and AppPrefs, then init builds the views. Row
 * taps reach WardClickListener, which routes by view id to entering a room, using a prop, or
 * renewing. A renewal goes from the renew dialog to requestRenew; its result reaches refresh,
 * which reloads the list through loadWardProps. When anchorId equals the current user's id, the
 * switch toggle is shown and ownerFlag 1 is passed to the item adapter.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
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
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.ItemListBean;
import com.alsania.domain.PropShallRequest;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.WardPropsRequest;
import com.alsania.show.bean.PropShallBean;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

import app.audio.popup.ActionGuard;
import app.AppConfig;
import app.LakalaRechargeUtils;
import app.response.ApiConstants;
import app.adapter2.ImageTextListAdapter;
import app.adapter2.PropAdapter2;
import task.RequestTask;
import app.util.AppPrefs;
import app.util.ImageSizeListener;

import java.util.ArrayList;
import java.util.HashMap;

public class WardMoreActivity extends BaseActivity {

    /**
     * Categories shown in propListView. Each entry carries its own item list and selected flag,
     * and the whole list is replaced whenever the server returns a new one.
     */
    public ArrayList<ItemListBean> wardProps = new ArrayList<ItemListBean>();
    public WardClickListener clickListener;
    public ImageTextListAdapter propAdapter;
    public PropAdapter2 wardAdapter;
    public ListView wardListView;
    public ListView propListView;
    /**
     * 1 means the ward switch is on and any other value means off. It is read from AppPrefs in
     * onCreate and flipped only after the server accepts a toggle.
     */
    public int wardSwitch;
    /**
     * Set to 1 in init when the anchor is the current user, and passed to PropAdapter2 when that
     * adapter is built.
     */
    public int ownerFlag = 0;
    public Button backButton;
    public TextView titleText;
    public TextView toggleView;
    public int anchorId;
    /**
     * Index into wardProps of the category whose items fill wardListView. init resets it to 0, and
     * each category tap updates it.
     */
    public int selectedIndex;
    /**
     * Holds getCount() of the selected category, set just before switchWardProp sends it as fuid.
     */
    public int selectedPropId;
    public LinearLayout contentLayout;
    public TextView emptyText;
    public ImageLoader imageLoader;
    public UserInfo2 userInfo;

    // Forwards request results to refresh(what, obj, arg1)
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (refreshHandler == null) {
                return;
            }
            // Only message.obj matters downstream, because refresh reads params[1] and ignores
            // what and arg1.
            refresh(message.what, message.obj, message.arg1);
        }
    };

    /**
     * Queues the renew as task 10085 with refreshHandler, so its result map arrives in refresh.
     * uid is the anchor, and type and used are fixed at 2.
     */
    public final void requestRenew(PropShallBean bean) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", anchorId);
        map.put("fuid", bean.getFUid());
        map.put("type", 2);
        map.put("admin_pid", bean.getRenew_pid());
        map.put("used", 2);
        map.put("roomid", bean.getRoomid());    // 房间号
        addTask(new RequestTask(10085, map), this, refreshHandler);
    }

    public final void openLoginOrRecharge(String message) {
        // 从一个按钮跳转进入快速，不允许连续点击
        if (Utils.isRapidClick()) {
            return;
        }
        // AppConfig chooses between the H5 recharge flow and the native ProductsActivity.
        if (AppConfig.isUserRechargeUseH5()) {
            LakalaRechargeUtils.openRecharge(this);
        } else {
            startActivity(new Intent(this, ProductsActivity.class));
        }
    }

    public final void showCardPage(PropShallBean bean) {
        RoomEnterHelper.enterRoomWithContext(this, bean.getRoomid(), null, com.alsania.ui.show.RoomEnterHelper.EnterSource.CARD_PAGE_ROOM_WARD.getCode());
    }

    /**
     * Fetches the anchor's first 20 ward records (startindex 0, recordnum 20) and hands the parsed
     * map to handleWardResult.
     */
    public final void loadWardProps() {
        RequestParams2 params = new RequestParams2();
        params.putInt("anchor_uid", anchorId);
        params.putInt("type", 2);
        params.putInt("startindex", 0);
        params.putInt("recordnum", 20);
        String url = HttpRequestTask.lookupValue("serv_getprop_shall.php", 0);
        PropShallRequest parser = new PropShallRequest();
        new HttpRequestTask(url, params, parser, this).sendForm(new HttpCallback() {
            @Override
            @SuppressWarnings(value = {"unchecked"})
            public void onRequestFinish(HttpRequestTask task, Object res) {
                HashMap<String, Object> result = (HashMap<String, Object>) res;
                handleWardResult(result);
            }
        });
    }

    @SuppressWarnings(value = {"unchecked"})
    public final void handleWardResult(HashMap result) {
        if (result != null) {
            // Status and message are unboxed before any check, so a non-null map must carry an
            // integer status code.
            int statusCode = (Integer) result.get(ApiConstants.statusCodeKey);
            String message = (String) result.get(ApiConstants.messageKey);
            if (statusCode == ApiConstants.resultSuccess) {
                wardAdapter.notifyDataSetChanged();
                // The new list replaces wardProps, and the previous selectedIndex is reapplied so
                // the same category position stays highlighted.
                wardProps = (ArrayList<ItemListBean>) result.get("wardPropsBean");
                wardProps.get(selectedIndex).setSelected(true);
                propAdapter.setItems(wardProps);
                wardAdapter.setProps(wardProps.get(selectedIndex).getItems());
            } else {
                Utils.showToast(this, message);
            }
        }
    }

    /**
     * Fills the renew detail view from the bean: icon, name, labelled price and renew price, and
     * description. The confirm button gets this same DialogHelper through RenewClickListener, so a
     * confirmed renew can close this dialog.
     */
    public void showRenewDialog(PropShallBean bean) {
        final DialogHelper dialog = new DialogHelper();
        View view = View.inflate(this, R.layout.dialog_ward_renew, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_renew_icon);
        imageLoader.displayShowImage(bean.getPic_url(), icon, new ImageSizeListener(icon, this));
        TextView name = (TextView) view.findViewById(R.id.tv_renew_name);
        name.setText(bean.getName());
        TextView price = (TextView) view.findViewById(R.id.tv_renew_price);
        TextView renewPrice = (TextView) view.findViewById(R.id.tv_renew_renew_price);
        price.setText(getString(R.string.ward_price_label) + bean.getPrice() + getString(R.string.ward_price_unit));
        renewPrice.setText(getString(R.string.ward_renew_price_label) + bean.getRenew_price() + getString(R.string.ward_price_unit));
        TextView description = (TextView) view.findViewById(R.id.tv_renew_desc);
        description.setText(bean.getDesc());
        Button renew = (Button) view.findViewById(R.id.btn_renew_confirm);
        renew.setText(R.string.ward_renew);
        renew.setOnClickListener(new RenewClickListener(WardMoreActivity.this, dialog, bean));
        View cancelBtn = view.findViewById(R.id.iv_renew_close);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancelDialog();
            }
        });
        dialog.showSimpleDialogWithAnim(WardMoreActivity.this, view, 1.0F, Gravity.CENTER, R.style.dialog_anim);
    }

    /**
     * Sends the current switch value, not the new one. Only on success is wardSwitch flipped, the
     * label updated and the value saved. For example, with wardSwitch 1 the request carries 1, and
     * success sets 0, shows the off text and stores 0.
     */
    public void toggleWardSwitch() {
        Utils.showLoadingDialog(WardMoreActivity.this, null, false, false);
        RequestParams2 params = new RequestParams2();
        params.putInt("ward_switch", wardSwitch);
        String url = HttpRequestTask.lookupValue(ApiConstants.updateWardSwitchPath, 0);
        ResponseParser parser = new ResponseParser(2);
        new HttpRequestTask(url, params, parser, this).sendForm(new HttpCallback() {
            @Override
            @SuppressWarnings(value = {"unchecked"})
            public void onRequestFinish(HttpRequestTask task, Object res) {
                HashMap<String, Object> result = (HashMap<String, Object>) res;
                // Hidden before any check, so the loading dialog closes even on a null or failed
                // result.
                Utils.hideLoadingDialog(WardMoreActivity.this);
                if (result != null) {
                    // A missing status code counts as failure and leaves the switch untouched. The
                    // server message is still shown if present.
                    if (result.get("statuscode") != null && Integer.valueOf((Integer) result.get("statuscode")).intValue() == ApiConstants.resultSuccess) {
                        // 修改守护开关
                        if (wardSwitch == 1) {
                            wardSwitch = 0;
                            toggleView.setText(R.string.ward_switch_off);
                        } else {
                            wardSwitch = 1;
                            toggleView.setText(R.string.ward_switch_on);
                        }

                        // 将开关状态保存到本地
                        AppPrefs.setCardSwitch(wardSwitch);
                    }
                    if (result.get("message") != null) {
                        Utils.showToast(WardMoreActivity.this, (String) result.get("message"));
                    }
                }
            }
        });
    }

    /**
     * Sends the switch value, the bean's admin_pid as ward_id, selectedPropId as fuid and the
     * bean's status as type. WardPropsRequest parses the reply into a fresh category list.
     */
    public final void switchWardProp(PropShallBean bean) {
        Utils.showLoadingDialog(WardMoreActivity.this, null, false, false);
        RequestParams2 params = new RequestParams2();
        params.putInt("ward_switch", wardSwitch);
        params.putInt("ward_id", bean.getAdmin_pid());
        params.putInt("fuid", selectedPropId);
        params.putInt("type", bean.getStatus());
        String url = HttpRequestTask.lookupValue(ApiConstants.updateWardSwitchPath, 0);
        WardPropsRequest parser = new WardPropsRequest();
        new HttpRequestTask(url, params, parser, this).sendForm(new HttpCallback() {
            @Override
            @SuppressWarnings(value = {"unchecked"})
            public void onRequestFinish(HttpRequestTask task, Object res) {
                HashMap<String, Object> result = (HashMap<String, Object>) res;
                Utils.hideLoadingDialog(WardMoreActivity.this);
                if (result != null) {
                    if (result.get("statuscode") != null && Integer.valueOf((Integer) result.get("statuscode")).intValue() == ApiConstants.resultSuccess) {
                        if (wardProps != null) {
                            wardProps.clear();
                        }
                        wardProps = (ArrayList<ItemListBean>) result.get("wardPropsBean");
                        // Restores the highlight and scroll position at selectedIndex on the new
                        // list, then refills both adapters.
                        wardProps.get(selectedIndex).setSelected(true);
                        propListView.setSelection(selectedIndex);
                        propAdapter.setItems(wardProps);
                        wardAdapter.setProps(wardProps.get(selectedIndex).getItems());
                    }
                    if (result.get("message") != null) {
                        Utils.showToast(WardMoreActivity.this, (String) result.get("message"));
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        // Every exit, including the back button, returns RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * clickListener, wardSwitch, userInfo and wardProps must already be set, as onCreate does
     * before calling this.
     */
    public void init() {
        backButton = (Button) findViewById(R.id.btn_back);
        toggleView = (TextView) findViewById(R.id.tv_ward_switch);
        if (wardSwitch == 1) {
            toggleView.setText(R.string.ward_switch_on);
        } else {
            toggleView.setText(R.string.ward_switch_off);
        }
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("\u5b88\u62a4");
        titleText.setSelected(true);
        backButton.setOnClickListener(clickListener);
        toggleView.setOnClickListener(clickListener);
        wardListView = (ListView) findViewById(R.id.lv_ward);
        propListView = (ListView) findViewById(R.id.lv_prop);
        contentLayout = (LinearLayout) findViewById(R.id.ll_ward_content);
        emptyText = (TextView) findViewById(R.id.tv_ward_empty);
        // Only when the anchor is the current user are the switch toggle and ownerFlag 1 enabled.
        if (anchorId == userInfo.getUserId()) {
            ownerFlag = 1;
            toggleView.setVisibility(View.VISIBLE);
        } else {
            toggleView.setVisibility(View.GONE);
        }

        // With a null or empty list, the content is hidden and the empty text shown. propAdapter
        // and wardAdapter then stay null.
        if (wardProps != null && wardProps.size() != 0) {
            propAdapter = new ImageTextListAdapter(this);
            propListView.setAdapter(propAdapter);
            // The first category starts selected, and its items fill the item list.
            wardProps.get(0).setSelected(true);
            selectedIndex = 0;
            propAdapter.setItems(wardProps);
            wardAdapter = new PropAdapter2(this, ownerFlag, clickListener);
            wardListView.setAdapter(wardAdapter);
            wardAdapter.setProps(wardProps.get(0).getItems());
            propListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Exactly one category ends up selected. For example, tapping position 2 of 4
                    // clears entries 0, 1 and 3, sets 2, and selectedIndex becomes 2.
                    for (int i = 0; i < wardProps.size(); i++) {
                        if (i == position) {
                            wardProps.get(i).setSelected(true);
                        } else {
                            wardProps.get(i).setSelected(false);
                        }
                    }
                    selectedIndex = position;
                    propAdapter.setItems(wardProps);
                    wardAdapter.setProps(wardProps.get(position).getItems());
                }
            });
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.ward_empty);
        }

    }

    @Override
    @SuppressWarnings(value = {"unchecked"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ward_more);
        setLightMode();
        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent, and init then shows the
        // empty state.
        wardProps = (ArrayList<ItemListBean>) intent.getSerializableExtra("list");
        anchorId = intent.getIntExtra("id", 0);
        wardSwitch = AppPrefs.getCardSwitch();
        imageLoader = ImageLoader.getInstance(this);
        userInfo = AppPrefs.loadCurrentUser(this);
        // Created before init because init attaches it to the back button and the toggle, and
        // passes it to the item adapter.
        clickListener = new WardClickListener();
        init();
    }

    /**
     * Shared by the title bar and the PropAdapter2 rows. Row views carry their PropShallBean in
     * the view tag.
     */
    public class WardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.btn_back) {
                finish();
            } else if (id == R.id.tv_ward_switch) {
                toggleWardSwitch();
            } else if (id == R.id.iv_ward_room || id == R.id.tv_ward_room) {
                PropShallBean bean = (PropShallBean) v.getTag();
                showCardPage(bean);
            } else if (id == R.id.btn_ward_use || id == R.id.tv_ward_use) {
                PropShallBean bean = (PropShallBean) v.getTag();
                // Takes the count of the selected category. If more than one is flagged, the last
                // one wins.
                for (int i = 0; i < wardProps.size(); i++) {
                    if (wardProps.get(i).isSelected()) {
                        selectedPropId = wardProps.get(i).getCount();
                    }
                }
                switchWardProp(bean);
            } else if (id == R.id.btn_ward_renew || id == R.id.tv_ward_renew) {
                // ActionGuard.isBlocked can stop the renew flow before the dialog opens.
                if (ActionGuard.isBlocked(WardMoreActivity.this)) {
                    return;
                }
                PropShallBean bean = (PropShallBean) v.getTag();
                showRenewDialog(bean);
            }
        }

    }

    @Override
    @SuppressWarnings(value = {"unchecked"})
    public void refresh(Object... params) {
        // params[1] is the message object forwarded by refreshHandler, and a null map ends the
        // call here.
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        if (map == null) {
            return;
        }
        int id = (Integer) map.get(ApiConstants.statusCodeKey);
        String msg = (String) map.get(ApiConstants.messageKey);
        // Status 0 reloads the ward list and shows the message. -300 and -310 open recharge. Any
        // other status only shows the message.
        if (id == 0) {
            loadWardProps();
            Utils.showToast(WardMoreActivity.this, msg);
        } else if (id == -300 || id == -310) {
            openLoginOrRecharge(msg);
        } else {
            Utils.showToast(WardMoreActivity.this, msg);
        }
    }
}
