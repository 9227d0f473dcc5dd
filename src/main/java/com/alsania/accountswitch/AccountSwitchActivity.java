/*
 * Lists the saved login accounts read from stored preferences, marks the one whose show id matches
 * the switch manager's current id as logged in, and lets the user switch to, delete or add an
 * account. Tapping a row posts logout events, resets the RTC engine, records the chosen show id
 * and passes credentials to the manager's callback for either a password login or a token login.
 * The manager's change listener then rebuilds the list, shows a success toast and closes the
 * screen. Swiping a row opens a delete menu that removes that account and redraws the list. The
 * same marking loop runs in initData, refreshData and refreshListData, and each one re-reads the
 * stored JSON first.
 */
package com.alsania.accountswitch;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.enmoli.core.util.JsonUtil;
import com.talrivan.live.R;
import com.alsania.accountswitch.adapter.ChangeAccountAdapter;
import com.alsania.accountswitch.adapter.SJAccountBaseAdapter;
import com.alsania.accountswitch.callback.IAccountChangeListener;
import com.alsania.accountswitch.utils.SJAccountStatusBarUtil;
import com.alsania.accountswitch.utils.SJAccountUtils;
import com.alsania.accountswitch.view.SJAccountStatusBar;
import com.alsania.eventbus.FloatButtonEvent;
import com.alsania.show.bean.AccountInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.Utils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

import task.TaskScheduler;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.RtcEngineHolder;

import org.greenrobot.eventbus.EventBus;

import live.room.events.AccountEvent;
import live.room.events.NavigationEvent;

public class AccountSwitchActivity extends BaseActivity implements View.OnClickListener, SJAccountBaseAdapter.OnItemClickListener {
    private ImageView iv_change_account_back;
    private SwipeRecyclerView recycler;
    private ChangeAccountAdapter adapter;
    private RelativeLayout rl_change_account_add;
    private SJAccountStatusBar mStatusBar;

    /**
     * List handed to the adapter in init; onItemClick looks up the tapped row here by index.
     */
    private List<AccountInfo.DataBean> lists;
    /**
     * Read from the launching intent's showAddAccount extra; it sets the add row's visibility and
     * is passed back to the callback in onDestroy.
     */
    private boolean showAddAccount;
    /**
     * Read from the roomId extra with a default of 0; toLoginListPage takes its room id from the
     * switch manager instead.
     */
    private int roomId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_switch);
        SJAccountStatusBarUtil.setTransparentForImageViewInFragment(AccountSwitchActivity.this,null);
        // init must run before initData, because initData uses the recycler and adapter created
        // there.
        init();
        initData();
        SJAccountStatusBarUtil.setLightMode(this, mStatusBar, R.color.status_bar_color,true);
        finishAddAccount();
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void init(){
        lists = new ArrayList<>();

        iv_change_account_back = findViewById(R.id.iv_change_account_back);
        recycler = findViewById(R.id.recycler);
        rl_change_account_add = findViewById(R.id.rl_change_account_add);
        mStatusBar = findViewById(R.id.status_bar);
        iv_change_account_back.setOnClickListener(this);
        rl_change_account_add.setOnClickListener(this);

        // The layout manager is set before the adapter is attached at the end of this method.
        initRecycler();
        adapter = new ChangeAccountAdapter(this, lists);
        adapter.setItemClickListener(this);

        recycler.setNestedScrollingEnabled(false);

        recycler.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem item = new SwipeMenuItem(AccountSwitchActivity.this);
                item.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                item.setWidth(DensityUtils.dp2px(90.0F));
                // -1 is MATCH_PARENT, so the delete button fills the row's height.
                item.setHeight(-1);
                item.setTextSize(18);
                item.setTextColor(Color.WHITE);
                item.setText("删除");
                rightMenu.addMenuItem(item);
            }
        });


        // The menu is closed first and the delete runs 100 ms later, so the row data is not
        // rebuilt while the menu is still open.
        recycler.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                recycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshListData(adapterPosition);
                    }
                }, 100);

            }
        });

        recycler.setAdapter(adapter);

        // Missing extras default to false and 0, so the add row stays hidden unless the caller
        // asks for it.
        showAddAccount = getIntent().getBooleanExtra("showAddAccount",false);
        roomId = getIntent().getIntExtra("roomId",0);

        if(!showAddAccount)rl_change_account_add.setVisibility(View.GONE);
        else rl_change_account_add.setVisibility(View.VISIBLE);

        // The manager fires this listener after a switch completes; it calls refreshData, which
        // finishes this activity.
        SJAccountSwitchManager.getInstance().setChangeListener(new IAccountChangeListener() {
            @Override
            public void onChange() {
                refreshData();
            }
        });
    }

    private void initRecycler(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
    }

    private void initData(){
        AccountInfo mAccountInfo = JsonUtil.fromJson(AppPrefs.getLoginInfoArray(), AccountInfo.class);
        // Each stored account is compared by showId with the manager's current id. The match is
        // flagged isLogin and its swipe menu is disabled, so the active account cannot be swiped
        // away, and every other row stays swipeable. Example: with ids A, B, C and current id B,
        // only row 1 is marked and locked.
        for (int i = 0; i< mAccountInfo.data.size(); i++){
            if (mAccountInfo.data.get(i).showId.equals(SJAccountSwitchManager.getInstance().getFromShowId())){
                mAccountInfo.data.get(i).isLogin = true;
                recycler.setSwipeItemMenuEnabled(i,false);
            }else {
                mAccountInfo.data.get(i).isLogin = false;
                recycler.setSwipeItemMenuEnabled(i,true);
            }
        }
        adapter.refresh(mAccountInfo.data);
    }


    @Override
    public void onClick(View v) {
        // isFastClick drops repeated taps, so one action is not started twice.
        if(SJAccountUtils.isFastClick()) return;

        if(v.getId() == R.id.iv_change_account_back){
            onBackPressed();
        }else if(v.getId() == R.id.rl_change_account_add){
            EventBus.getDefault().post(new AccountEvent(AccountEvent.AccountEventType.LOGOUT));
            EventBus.getDefault().postSticky(new FloatButtonEvent("login_out"));
            SJAccountSwitchManager.getInstance().getCallBack().addAccount(this);
        }
    }

    @Override
    public void onItemClick(Object data, int type) {
        if(SJAccountUtils.isFastClick()) return;

        // The second argument is used as the row index into lists.
        AccountInfo.DataBean bean = lists.get(type);
        // Rows with no show id, or rows that are already the active account, are ignored, so
        // tapping the current account does nothing.
        if (bean == null || TextUtils.isEmpty(bean.showId) || bean.isLogin){
            return;
        }

        // The loading dialog stays up until refreshData's delayed task or a failure path dismisses
        // it.
        Utils.showLoadingDialog(BaseActivity.getTopActivity(),false,false);
        changeAccount(bean);
    }

    /**
     * 切换登录
     * @param bean  切换信息
     */
    private void changeAccount(AccountInfo.DataBean bean){
        // The current session's logout is announced and the RTC engine is reset before the chosen
        // show id is recorded.
        EventBus.getDefault().post(new AccountEvent(AccountEvent.AccountEventType.LOGOUT));
        EventBus.getDefault().postSticky(new FloatButtonEvent("login_out"));
        RtcEngineHolder.resetEngine();

        SJAccountSwitchManager.getInstance().setFromShowId(bean.showId);
        // loginType 0 selects password login. Any other value uses the stored access token and the
        // expiry time, with the expiry turned into a string.
        if (bean.loginType == 0){
            loginCommon(bean.account,bean.password,bean.loginType);
        }else {
            loginWithEngine(bean.account,bean.accesstoken,bean.expiretime+"",bean.loginType);
        }
    }


    /**
     * 进行普通登录
     * @param account  账号
     * @param password  密码
     */
    private void loginCommon(String account,String password,int type){
        // A missing account or password aborts the switch: the dialog is dismissed, an error toast
        // is shown and the user is sent to the login list with status -50.
        if (account == null || password == null){
            Utils.dismissLoadingDialog();
            SJAccountUtils.showToast("账号存在异常");
            toLoginListPage(-50,"账号存在异常");
            return;
        }

        // The current account is logged out through the callback before the new login starts.
        SJAccountSwitchManager.getInstance().getCallBack().logoutAccount();
        SJAccountSwitchManager.getInstance().getCallBack().loginCommon(account,password,type);
    }


    /**
     * 引擎登录
     * @param account  账号
     */
    private void loginWithEngine(String account,String accesstoken,String time,int type){
        if (time == null){
            time = "0";
        }

        // The expiry must pass isNumeric. If it does not, or if the account or token is missing,
        // the switch aborts the same way as loginCommon's failure path.
        boolean isNumber = SJAccountUtils.isNumeric(time);
        if (account == null || accesstoken == null || !isNumber){
            Utils.dismissLoadingDialog();
            SJAccountUtils.showToast("账号存在异常");
            toLoginListPage(-50,"账号存在异常");
            return;
        }

        SJAccountSwitchManager.getInstance().getCallBack().logoutAccount();
        SJAccountSwitchManager.getInstance().getCallBack().loginWithEngine(account,accesstoken,time,type);
    }

    /**
     * 刷新用户数据
     */
    private void refreshData(){
        // Re-reads the stored accounts so the list reflects the login the callback just completed.
        AccountInfo mAccountInfo = JsonUtil.fromJson(AppPrefs.getLoginInfoArray(), AccountInfo.class);
        for (int i = 0; i< mAccountInfo.data.size(); i++){
            if (mAccountInfo.data.get(i).showId.equals(SJAccountSwitchManager.getInstance().getFromShowId())){
                mAccountInfo.data.get(i).isLogin = true;
                recycler.setSwipeItemMenuEnabled(i,false);
            }else {
                mAccountInfo.data.get(i).isLogin = false;
                recycler.setSwipeItemMenuEnabled(i,true);
            }
        }
        adapter.refresh(mAccountInfo.data);

        // After 300 ms this dismisses the loading dialog, shows a success toast, posts a
        // navigation event with the Setting target and closes the screen.
        TaskScheduler.postDelayed(() -> {
                Utils.dismissLoadingDialog();
                Utils.showToastDefault("切换成功");

                EventBus.getDefault().post(new NavigationEvent(NavigationEvent.NavigationTarget.Setting));

                finish();
        },300L);
    }

    /**
     * 刷新删除数据
     */
    private void refreshListData(int position){
        // The position comes from the swiped row and indexes this freshly read stored list, so the
        // stored order must match the displayed order.
        AccountInfo mAccountInfo = JsonUtil.fromJson(AppPrefs.getLoginInfoArray(), AccountInfo.class);

        // The manager deletes the account by show id before the local copy drops it. Later rows
        // then shift down by one; for example, deleting index 1 from A, B, C leaves A and C, with
        // C now at index 1, and the loop below re-marks them.
        SJAccountSwitchManager.getInstance().deleteLoginAccount(mAccountInfo.data.get(position).showId);
        mAccountInfo.data.remove(position);


        for (int i = 0; i< mAccountInfo.data.size(); i++){
            if (mAccountInfo.data.get(i).showId.equals(SJAccountSwitchManager.getInstance().getFromShowId())){
                mAccountInfo.data.get(i).isLogin = true;
                recycler.setSwipeItemMenuEnabled(i,false);
            }else {
                mAccountInfo.data.get(i).isLogin = false;
                recycler.setSwipeItemMenuEnabled(i,true);
            }
        }
        adapter.refresh(mAccountInfo.data);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Tells the callback whether this screen was opened with the add-account option.
        SJAccountSwitchManager.getInstance().getCallBack().onDestroy(showAddAccount);

        super.onDestroy();
    }

    /**
     * 跳转到登录列表页面
     */
    private void toLoginListPage(int status,String msg) {
        // Clears the current session and asks the manager to delete the account whose show id
        // changeAccount just stored.
        SJAccountUtils.logoutAccount();
        SJAccountSwitchManager.deleteLoginAccount(SJAccountSwitchManager.getInstance().getFromShowId());

        Intent intent = new Intent();
        intent.setClass(this, LoginListActivity.class);

        // The room id comes from the manager, not from this activity's roomId field.
        intent.putExtra("roomid", SJAccountSwitchManager.getInstance().getRoomId());

        // The login list receives the status code and the message under errorCode and errorMsg.
        intent.putExtra("errorCode", status);
        intent.putExtra("errorMsg", msg);
        startActivity(intent);
    }

}
