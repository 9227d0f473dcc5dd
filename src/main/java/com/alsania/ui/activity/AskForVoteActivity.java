/*
 * Lists items that can be bought inside one activity for the user given by the "fuid" extra, and
 * offers two ways to share. The list is fetched as task 1008 and a purchase is sent as task 1010.
 * Both come back through refresh, which merges or reports the result and then redraws through
 * updateViews. The loading flag and startIndex are shared by loadProducts, onHeaderRefresh and
 * refresh, so only one list request runs at a time. The vote header authorizes through ShareHelper
 * and then startExposure; the share header logs in to QQ and opens ExposureSelfActivity with the
 * token. onActivityResult must forward results to both SDK objects for their callbacks to fire.
 */
package com.alsania.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.live.R;
import com.alsania.domain.ProductItem;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ExposureSelfActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.adapter2.GroupedListAdapter;
import app.auth.AuthResult;
import app.AppConfig;
import app.LakalaRechargeUtils;
import app.login.AuthPageConfig;
import app.login.ShareHelper;
import app.response.ApiConstants;
import task.LoadingDialogHelper;
import task.RequestTask;
import app.util.AppPrefs;
import app.util.ChatConfig;
import app.util.LoginPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class AskForVoteActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Read from the "aid" extra and sent as "actid" with each purchase; stays 0 when the extra is
     * absent.
     */
    public int activityId = 0;
    public String activityName;
    public Button backButton;
    public ShareHelper shareHelper;
    public UserInfo2 currentUser;
    public View headerView;
    public TextView hintText;
    public ListView listView;
    public String nickname;
    public TextView secondHintText;
    public GroupedListAdapter productAdapter;
    public List products;
    public String picUrl;
    public RelativeLayout shareLayout;
    public Tencent tencent;
    public TextView titleView;
    public TextView totalText;
    public PullToRefreshView refreshView;
    public RelativeLayout voteLayout;
    public TextView firstHintText;
    /**
     * Offset sent as "startindex". When it is 0, the next successful list response replaces the
     * list instead of appending to it. onHeaderRefresh resets it to 0, and refresh advances it by
     * the number of items received.
     */
    public int startIndex = 0;
    /**
     * Sent as "recordnum", so each list request asks for at most 20 items.
     */
    public int pageSize = 20;
    /**
     * Balance from the last successful list response, shown after the R.string.Q5 label.
     */
    public int money = 0;
    public int selectedIndex = -1;
    /**
     * Read from "fuid", 0 if absent. It is sent with purchases, and it is compared with the
     * current user's id to pick the share type and message.
     */
    public int fromUserId = 0;
    /**
     * True only while a list request is pending. loadProducts sets it and refresh clears it for
     * any task id, including a purchase result.
     */
    public boolean loading = false;

    @Override
    public void refresh(Object... objects) {
        Utils.hideLoadingDialog(this);
        // Cleared before the task id is checked, so a purchase result also re-enables list
        // loading.
        this.loading = false;
        int taskId = (Integer) objects[0];
        HashMap map = (HashMap) objects[1];
        if (map != null) {
            if (taskId == 1008) {
                int statusCode = (Integer) map.get(ApiConstants.statusCodeKey);
                String message = (String) map.get(ApiConstants.messageKey);
                if (ApiConstants.resultSuccess == statusCode) {
                    this.money = (Integer) map.get("money");
                    // Example: after a refresh startIndex is 0, so the old items are dropped; a
                    // page of 20 items then sets startIndex to 20.
                    if (this.startIndex == 0) {
                        this.products.clear();
                    }
                    List list = (List) map.get("products");
                    if (list != null) {
                        this.products.addAll(list);
                        // Advances by the number of items actually returned, not by pageSize, so a
                        // short last page gives the right offset.
                        this.startIndex += list.size();
                    }
                } else {
                    Utils.showToast(this, message);
                }
            } else if (taskId == 1010) {
                int statusCode = (Integer) map.get(ApiConstants.statusCodeKey);
                String message = (String) map.get(ApiConstants.messageKey);
                // Reloads the list and balance after every purchase result, whether it succeeded
                // or failed.
                this.refreshView.triggerRefresh();
                if (ApiConstants.resultSuccess == statusCode) {
                    Utils.showToastResId(this, R.string.h);
                } else if (statusCode == -300) {
                    showRechargeDialog();
                } else {
                    Utils.showToast(this, message);
                }
            }
        }
        updateViews();
        LoadingDialogHelper.dismiss(this);
    }

    /**
     * Starts one list request from the current offset; a call made while a request is pending does
     * nothing.
     */
    private void loadProducts() {
        if (this.loading) {
            return;
        }
        this.loading = true;
        HashMap<String, Object> params = new HashMap();
        params.put("type", "LAR");
        params.put("startindex", Integer.valueOf(this.startIndex));
        params.put("recordnum", Integer.valueOf(this.pageSize));
        // The response returns through refresh with task id 1008.
        addTask(new RequestTask(1008, params), this);
    }

    /**
     * The negative button only closes the dialog. The positive button opens the H5 recharge when
     * AppConfig enables it, and otherwise opens ProductsActivity.
     */
    private void showRechargeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.n6);
        builder.setNegativeButton(R.string.T5, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        builder.setPositiveButton(R.string.A3, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (AppConfig.isUserRechargeUseH5()) {
                    LakalaRechargeUtils.openRecharge(AskForVoteActivity.this);
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(AskForVoteActivity.this, ProductsActivity.class);
                AskForVoteActivity.this.startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shares through QQ. Slot 2 of LoginPrefs holds the saved openid ("account"), access token and
     * expiry time in epoch milliseconds. When both account and token are set, expiretime must be a
     * numeric string, because Long.parseLong is then called on it.
     */
    private void shareWithLogin() {
        HashMap<String, String> loginParams = LoginPrefs.getInstance().getLoginParams(2);
        String account = loginParams.get("account");
        String accessToken = loginParams.get("accesstoken");
        String expireTime = loginParams.get("expiretime");
        // Log in to QQ first unless a stored login is still valid.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(accessToken) || Long.parseLong(expireTime) <= System.currentTimeMillis()) {
            IUiListener loginListener = new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    JSONObject json = (JSONObject) response;
                    String openId = json.optString("openid");
                    String token = json.optString("access_token");
                    long optLong = json.optLong("expires_in");
                    // expires_in is in seconds; for example, 3600 gives an expiry 3,600,000 ms
                    // after now.
                    long expiresAt = System.currentTimeMillis() + (optLong * 1000);
                    // A result without a token or openid, or with a non-positive lifetime, is
                    // treated as a failed login.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(openId) && expiresAt > System.currentTimeMillis()) {
                        // Saves the expiry as a decimal millisecond string, the form that
                        // Long.parseLong reads on the next share.
                        LoginPrefs.getInstance().saveThirdPartyAccount(2, openId, token, expiresAt + "");
                        Intent intent = new Intent();
                        intent.setClass(AskForVoteActivity.this, ExposureSelfActivity.class);
                        // Picks one of four message templates, so ChatConfig.voteMessages needs at
                        // least four entries.
                        int nextInt = new Random().nextInt(4);
                        // Sharing one's own entry uses type 6 and a vote message with one's own
                        // nickname. Sharing someone else's uses type 5, whose message combines the
                        // current user's nickname, the activity name and the other user's
                        // nickname.
                        if (AskForVoteActivity.this.currentUser.getUserId() == AskForVoteActivity.this.fromUserId) {
                            intent.putExtra("type", 6);
                            intent.putExtra("content", String.format(ChatConfig.voteMessages[nextInt], AskForVoteActivity.this.currentUser.getNickname()));
                        } else {
                            intent.putExtra("type", 5);
                            intent.putExtra("content", String.format(ChatConfig.giftMessageFormat, AskForVoteActivity.this.currentUser.getNickname(), AskForVoteActivity.this.activityName, AskForVoteActivity.this.nickname));
                        }
                        intent.putExtra("token", token);
                        intent.putExtra("openid", openId);
                        intent.putExtra("picurl", AskForVoteActivity.this.picUrl);
                        AskForVoteActivity.this.startActivity(intent);
                        return;
                    }
                    Toast.makeText(AskForVoteActivity.this.getApplicationContext(), R.string.C0, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {
                    Toast.makeText(AskForVoteActivity.this.getApplicationContext(), R.string.B0, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(UiError uiError) {
                    Toast.makeText(AskForVoteActivity.this.getApplicationContext(), R.string.C0, Toast.LENGTH_SHORT).show();
                }
            };
            this.tencent.logout(this);
            this.tencent.login(this, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,add_t,add_pic_t,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", loginListener);
            return;
        }
        // The saved login is still valid: the same extras are built from the stored token and
        // account, with no login round trip.
        Intent intent = new Intent();
        intent.setClass(this, ExposureSelfActivity.class);
        int nextInt = new Random().nextInt(4);
        if (this.currentUser.getUserId() == this.fromUserId) {
            intent.putExtra("type", 6);
            intent.putExtra("content", String.format(ChatConfig.voteMessages[nextInt], this.currentUser.getNickname()));
        } else {
            intent.putExtra("type", 5);
            intent.putExtra("content", String.format(ChatConfig.giftMessageFormat, this.currentUser.getNickname(), this.activityName, this.nickname));
        }
        intent.putExtra("token", accessToken);
        intent.putExtra("openid", account);
        intent.putExtra("picurl", this.picUrl);
        startActivity(intent);
    }

    /**
     * Closes the pull header, shows hintText only when the list has items, and sets the total
     * label to the Q5 text with money appended; for example, money 150 appends "150".
     */
    private void updateViews() {
        this.refreshView.resetHeader();
        if (this.products.size() > 0) {
            this.hintText.setVisibility(View.VISIBLE);
        } else {
            this.hintText.setVisibility(View.GONE);
        }
        this.totalText.setText(getResources().getString(R.string.Q5) + this.money);
        this.productAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
        if (this.loading) {
            this.refreshView.resetHeader();
            return;
        }
        this.startIndex = 0;
        loadProducts();
    }

    /**
     * Must run after setContentView, because every view here is looked up in the content layout.
     */
    public void init() {
        Button button = (Button) findViewById(R.id.n1);
        this.backButton = button;
        // clickListener is a field initializer, so it already exists when init runs from onCreate.
        button.setOnClickListener(this.clickListener);
        TextView textView = (TextView) findViewById(R.id.mO);
        this.titleView = textView;
        textView.setText(R.string.x6);
        TextView totalView = (TextView) findViewById(R.id.EP);
        this.totalText = totalView;
        totalView.setText(getResources().getString(R.string.Q5));
        View header = LayoutInflater.from(this).inflate(R.layout.x0, null);
        this.headerView = header;
        this.voteLayout = (RelativeLayout) header.findViewById(R.id.Lm);
        this.shareLayout = (RelativeLayout) this.headerView.findViewById(R.id.Km);
        this.voteLayout.setOnClickListener(this.clickListener);
        this.shareLayout.setOnClickListener(this.clickListener);
        this.firstHintText = (TextView) this.headerView.findViewById(R.id.EM);
        this.secondHintText = (TextView) this.headerView.findViewById(R.id.DM);
        this.hintText = (TextView) this.headerView.findViewById(R.id.CM);
        this.firstHintText.setText(R.string.g);
        this.secondHintText.setText(R.string.e);
        this.hintText.setText(R.string.f);
        ListView listView = (ListView) findViewById(R.id.Dp);
        this.listView = listView;
        // The header is added before setAdapter, which makes it list position 0; ItemClickListener
        // relies on that offset.
        listView.addHeaderView(this.headerView);
        // The list exists before the adapter is built over it, and refresh later fills it and
        // calls notifyDataSetChanged.
        this.products = new ArrayList();
        PullToRefreshView pullToRefreshView = (PullToRefreshView) findViewById(R.id.Hs);
        this.refreshView = pullToRefreshView;
        pullToRefreshView.setOnHeaderRefreshListener(this);
        GroupedListAdapter groupedListAdapter = new GroupedListAdapter(this, this.products);
        this.productAdapter = groupedListAdapter;
        this.listView.setAdapter(groupedListAdapter);
        this.listView.setOnItemClickListener(new ItemClickListener());
        // The first load is requested through the refresh view rather than by calling loadProducts
        // directly.
        this.refreshView.triggerRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.tencent.onActivityResult(requestCode, resultCode, data);
        if (this.shareHelper != null) {
            this.shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        setContentView(R.layout.w0);
        this.currentUser = AppPrefs.loadCurrentUser(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("fuid")) {
            this.fromUserId = extras.getInt("fuid");
        }
        if (extras != null && extras.containsKey("aid")) {
            this.activityId = extras.getInt("aid");
        }
        if (extras != null && extras.containsKey("aname")) {
            this.activityName = extras.getString("aname");
        }
        if (extras != null && extras.containsKey("nickname")) {
            this.nickname = extras.getString("nickname");
        }
        if (extras != null && extras.containsKey("picurl")) {
            this.picUrl = extras.getString("picurl");
        }
        init();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        this.refreshView.triggerRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void purchaseProduct(int index) {
        // index is into products, not a list position. The progress indicator shown here is
        // hidden in refresh.
        this.selectedIndex = index;
        Utils.showLoadingDialog(this);
        // index must lie within products; the value there is read as a ProductItem to obtain the
        // "pid".
        ProductItem productItem = (ProductItem) this.products.get(index);
        HashMap<String, Object> params = new HashMap<>();
        params.put("pid", productItem.getProductId());
        params.put("actid", Integer.valueOf(this.activityId));
        params.put("fuid", Integer.valueOf(this.fromUserId));
        // The result returns through refresh with task id 1010.
        addTask(new RequestTask(1010, params), this);
    }

    @Override
    public void addTask(RequestTask requestTask, Context context) {
        super.addTask(requestTask, context);
    }

    /**
     * Opens the share screen after a ShareHelper authorization, with no QQ token: type 3 for one's
     * own entry and type 2 for someone else's. The messages are picked the same way as in
     * shareWithLogin.
     */
    private void startExposure() {
        Intent intent = new Intent();
        intent.setClass(this, ExposureSelfActivity.class);
        intent.putExtra("picurl", this.picUrl);
        int nextInt = new Random().nextInt(4);
        if (this.currentUser.getUserId() == this.fromUserId) {
            intent.putExtra("type", 3);
            intent.putExtra("content", String.format(ChatConfig.voteMessages[nextInt], this.currentUser.getNickname()));
        } else {
            intent.putExtra("type", 2);
            intent.putExtra("content", String.format(ChatConfig.giftMessageFormat, this.currentUser.getNickname(), this.activityName, this.nickname));
        }
        startActivity(intent);
    }

    /**
     * Handles the back button (n1), the vote header (Lm), which authorizes through ShareHelper,
     * and the share header (Km), which goes to shareWithLogin.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.n1) {
                AskForVoteActivity.this.finish();
            } else if (id == R.id.Lm) {
                // A new ShareHelper is kept in the field so onActivityResult can forward the
                // authorization result to it.
                AskForVoteActivity.this.shareHelper = new ShareHelper(3, AskForVoteActivity.this);
                // If the share channel is unavailable, the tap does nothing further.
                if (!AskForVoteActivity.this.shareHelper.isAvailable(AskForVoteActivity.this)) {
                    return;
                }
                // Each outcome is posted to handler as a message, not acted on in the callback.
                AskForVoteActivity.this.shareHelper.setAuthListener(new AuthPageConfig() {
                    @Override
                    public void onFailure(String msg, String code) {
                        Message message = new Message();
                        // Message codes are 1 for a failure, 0 for auth complete and 2 for
                        // cancel.
                        message.what = 1;
                        AskForVoteActivity.this.handler.sendMessage(message);
                    }

                    @Override
                    public void onTokenReceived(String token) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(AuthResult authResult) {
                        Message message = new Message();
                        message.what = 0;
                        AskForVoteActivity.this.handler.sendMessage(message);
                    }

                    @Override
                    public void onCancel() {
                        Message message = new Message();
                        message.what = 2;
                        AskForVoteActivity.this.handler.sendMessage(message);
                    }
                });
                // Runs only after the listener is set, so no outcome is missed.
                AskForVoteActivity.this.shareHelper.authorize();
            } else if (id == R.id.Km) {
                AskForVoteActivity.this.shareWithLogin();
            }
        }
    };
    /**
     * Only code 0, a completed authorization, opens the share screen; failure (1) and cancel (2)
     * are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what != 0) {
                return;
            }
            AskForVoteActivity.this.startExposure();
        }
    };

    /**
     * Asks for confirmation before buying the item that was tapped.
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {
        public ItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
            // Position 0 is the list header.
            if (position > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AskForVoteActivity.this);
                builder.setTitle(R.string.T7);
                builder.setMessage(R.string.d);
                builder.setPositiveButton(R.string.I7, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Converts the list position to a products index; for example, position 3
                        // buys products[2].
                        AskForVoteActivity.this.purchaseProduct(position - 1);
                    }
                });
                builder.setNegativeButton(R.string.T5, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }
}
