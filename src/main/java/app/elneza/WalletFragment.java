/*
 * Shows the user's coin and diamond balances with a list of purchase options, and routes each
 * option to its payment screen. Each resume posts a pull-to-refresh 200 ms later. onHeaderRefresh
 * resets the start index, and loadProducts sends request 1008 through the host activity, with
 * messageHandler carrying the reply to onTaskResult. A successful reply updates the balances, the
 * official contact line, the conversion data and the product list, and broadcasts the new coin
 * balance on the EventBus. One shared click listener handles the back button, the convert button
 * and the product rows, telling them apart by view tag or view id.
 */
package app.elneza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.UnreadCountManager;
import com.alsania.ui.AliRechargeActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ConvertActivity;
import com.alsania.ui.RechargeActivity;
import com.alsania.ui.WXPayActivity;
import com.alsania.ui.YBDepositPayActivity;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.adapter2.GoodsAdapter;
import app.response.ApiConstants;
import app.util.AppPaths;
import live.room.events.BagMoneyEvent;
import task.RequestTask;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import org.greenrobot.eventbus.EventBus;

public class WalletFragment extends BaseBindingFragment implements PullToRefreshView.OnHeaderRefreshListener {

    private Context appContext;
    private BaseActivity hostActivity5;
    private ListView productList;
    private GoodsAdapter productAdapter;
    /**
     * Conversion options from the last reply that included them; the convert button does nothing
     * while this is null.
     */
    private JSONArray convertArray;

    /**
     * Room id from the arguments, 0 if absent, forwarded to most payment screens.
     */
    private int roomId;
    private TextView titleView, tipView, convertButton, moneyView, jewelView, qqView;
    /**
     * Paging values sent with each product request; a pull always resets startIndex to 0 first.
     */
    private int startIndex = 0;
    private int pageSize = 20;
    /**
     * Latest balances from a successful reply, also passed to the conversion screen.
     */
    private int money = 0, jewel = 0;
    private PullToRefreshView refreshView;
    /**
     * Stays null until the first successful reply, and is cleared and nulled again in onDestroy.
     */
    List products;
    private int pageCount = 0;
    /**
     * Guards loadProducts so only one product request is pending at a time; every reply clears it.
     */
    private boolean loading = false;

    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message m) {
            // Null once onDestroy has run, so late messages are dropped rather than touching
            // views.
            if (messageHandler == null) {
                return;
            }
            onTaskResult(m.what, m.obj, m.arg1);
        }
    };

    public void onTaskResult(Object... objs) {
        // The loading dialog, the loading flag and the refresh header are reset before the null
        // check, so even an empty reply leaves the screen ready for another pull.
        Utils.hideLoadingDialog(null);
        loading = false;
        refreshView.resetHeader();
        int id = (Integer) objs[0];
        //noinspection unchecked
        HashMap<String, Object> result = (HashMap<String, Object>) objs[1];
        if (result == null) {
            return;
        }
        switch (id) {
            case 1008:
                int code = (Integer)result.get(ApiConstants.statusCodeKey);
                String message = (String)result.get(ApiConstants.messageKey);
                if (ApiConstants.resultSuccess == code) {
                    // The reply's diamond field is kept as jewel, the second balance shown and
                    // passed to the conversion screen.
                    money = (Integer)result.get("money");
                    jewel = (Integer)result.get("diamond");
                    Object offQQ = result.get("official_qq");
                    String qq = (String) offQQ;
                    // The official contact line is only updated for a non-empty value, so an empty
                    // value leaves the previous text in place.
                    if (!TextUtils.isEmpty(qq)) {
                        qqView.setText(getString(R.string.g7) + qq);

                    }
                    Object convertInfo = result.get("convert");
                    // A reply without conversion data keeps the previous array, so the convert
                    // button still works with the older options.
                    if (convertInfo != null) {
                        convertArray = (JSONArray)convertInfo;
                    }
                    moneyView.setText(getString(R.string.Q5) + ":" + money);
                    jewelView.setText(getString(R.string.P5) + ":" +jewel);
                    products = (List)result.get("products");
                    productAdapter.setItems(products);
                    // Screens subscribed to BagMoneyEvent receive the new coin balance after each
                    // successful load.
                    EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_MONEY, new BagMoneyEvent.EventPayload(money)));
                }else{
                    Utils.showToast(appContext, message);
                }
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {//下拉刷新
        // Every pull reloads from the first record.
        startIndex = 0;
        loadProducts();
    }

    public static WalletFragment newInstance(int roomid) {
        WalletFragment frament = new WalletFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("roomid", roomid);
        frament.setArguments(bundle);

        return frament;
    }

    private void loadProducts(){
        // Ignores a new pull while a request is pending; the flag is cleared when the reply
        // arrives in onTaskResult.
        if (loading) {
            return;
        }
        loading = true;
        HashMap<String, Object> postData = new HashMap<String, Object>();
        // Asks for up to pageSize items starting at startIndex, with the type and subcategory
        // fixed in code.
        postData.put("type", "IAP");
        postData.put("startindex", startIndex);
        postData.put("recordnum", pageSize);
        postData.put("subcategory", "android");
        // 1008 is the id that onTaskResult matches the reply against.
        RequestTask requestTask = new RequestTask(1008, postData);
        hostActivity5.addTask(requestTask, appContext, messageHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        hostActivity5 = (BaseActivity)getActivity();
        appContext = hostActivity5.getApplicationContext();
        // newInstance stores roomid in the arguments; the default of 0 covers a fragment created
        // without it.
        roomId = getArguments().getInt("roomid", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pending messages and refresh runnables are removed before the handler field is nulled.
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
        if (null != products) {
            products.clear();
        }
        products = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // start a refresh shortly after the page becomes visible
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.triggerRefresh();
            }
        }, 200);
    }

    @Override
    public View createView() {
        View contentView = LayoutInflater.from(appContext).inflate(R.layout.Z7, null);
        return contentView;
    }

    @Override
    public void initViews() {
        View backButton = (TextView) findViewById2(R.id.n1);

        titleView = (TextView) findViewById2(R.id.mO);
        tipView = (TextView) findViewById2(R.id.AO);

        convertButton = (TextView) findViewById2(R.id.lO);
        // The convert label is made visible with no background, and the shared listener handles it
        // under its view id.
        convertButton.setBackgroundDrawable(null);
        convertButton.setVisibility(View.VISIBLE);
        convertButton.setText(R.string.S1);
        convertButton.setOnClickListener(clickListener);
        moneyView = (TextView) findViewById2(R.id.EP);
        jewelView = (TextView) findViewById2(R.id.CP);
        productList = (ListView) findViewById2(R.id.Dp);
        qqView =  (TextView) findViewById2(R.id.DP);


        backButton.setOnClickListener(clickListener);
        titleView.setText(R.string.z3);
        // The coin label shows its caption alone until the first reply fills in the amount.
        moneyView.setText(getResources().getString(R.string.Q5) + " ");
        refreshView = (PullToRefreshView)findViewById2(R.id.Hs);
        refreshView.setOnHeaderRefreshListener(this);
        // products has not been assigned yet here, so the adapter starts without a list and
        // receives one through setItems after the first reply. It is also given the shared
        // listener for its rows.
        productAdapter = new GoodsAdapter(appContext, products, clickListener);
        productList.setAdapter(productAdapter);
    }

    @Override
    public void updateTitle() {
        String text = UnreadCountManager.getInstance().getTotalText();
        if (text == null) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(text);
        }
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id;
            // A tagged view is routed by its tag, read as an Integer, and matched against the
            // payment type numbers below; an untagged view is matched by its view id. An id that
            // matches no branch does nothing.
            if (v.getTag() == null) {
                id = v.getId();
            } else {
                id =  (Integer)v.getTag();
            }
            if (id == R.id.n1) {
                hostActivity5.finish();
            } else if (id == R.id.lO) {
                // The conversion screen opens only once a reply has supplied conversion data whose
                // text form is not empty. It receives both balances and the array as a JSON
                // string.
                if (null == convertArray || TextUtils.isEmpty(convertArray.toString())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ConvertActivity.class);
                intent.putExtra("money", money);
                intent.putExtra("jewel", jewel);
                intent.putExtra("jsonArray", convertArray.toString());
                getActivity().startActivity(intent);
            }else if(id == 103){
                // Types 103, 106, 112, 123, 124, 125 and 126 all open RechargeActivity with a
                // title, the room id, two hint strings and category 1. Types 123 and 126 reuse the
                // strings of 103, 124 reuses those of 106, and 125 reuses those of 112.
                Intent intent = new Intent(appContext, RechargeActivity.class);
                intent.putExtra("title", getString(R.string.J1));
                intent.putExtra("type", 103);
                intent.putExtra("roomid", roomId);//直播间ID
                intent.putExtra("nohint", getString(R.string.wa));
                intent.putExtra("pwhint",getString(R.string.xa));//充值界面密码提示语
                intent.putExtra("category", 1);
                startActivity(intent);
            }else if(id == 106){
                Intent intent = new Intent(appContext, RechargeActivity.class);
                intent.putExtra("title", getString(R.string.Sa));
                intent.putExtra("type", 106);
                intent.putExtra("roomid", roomId);//直播间ID
                intent.putExtra("nohint", getString(R.string.K1));
                intent.putExtra("pwhint",getString(R.string.L1));//充值界面密码提示语
                intent.putExtra("category", 1);
                startActivity(intent);
            }else if(id == 112){
                Intent intent = new Intent(appContext, RechargeActivity.class);
                intent.putExtra("title", getString(R.string.ta));
                intent.putExtra("type", 112);
                intent.putExtra("roomid", roomId);//直播间ID
                intent.putExtra("nohint", getString(R.string.Ta));
                intent.putExtra("pwhint",getString(R.string.Ua));//充值界面密码提示语
                intent.putExtra("category", 1);
                startActivity(intent);
            }else if(id == 116){
                // Type 116 opens AliRechargeActivity with no hint strings.
                Intent intent = new Intent(appContext, AliRechargeActivity.class);
                intent.putExtra("title",getString(R.string.r));
                intent.putExtra("type",116);
                intent.putExtra("roomid",roomId);//直播间ID
                intent.putExtra("category", 1);
                startActivity(intent);
            }else if(id == 121){
                // Types 121 and 122 share YBDepositPayActivity and differ only in title and type.
                Intent intent = new Intent(appContext, YBDepositPayActivity.class);
                intent.putExtra("title", getString(R.string.Pb));
                intent.putExtra("type", 121);
                intent.putExtra("roomid", roomId);
                intent.putExtra("category", 1);
                startActivity(intent);
            }else if(id == 122){
                Intent intent = new Intent(appContext, YBDepositPayActivity.class);
                intent.putExtra("title", getString(R.string.Ob));
                intent.putExtra("type", 122);
                intent.putExtra("roomid", roomId);
                intent.putExtra("category", 1);
                startActivity(intent);
            } else if( id == 123){
                Intent intent = new Intent(appContext, RechargeActivity.class);
                intent.putExtra("title", getString(R.string.J1));
                intent.putExtra("type", 123);
                intent.putExtra("roomid", roomId);//直播间ID
                intent.putExtra("nohint", getString(R.string.wa));
                intent.putExtra("pwhint",getString(R.string.xa));//充值界面密码提示语
                intent.putExtra("category", 1);
                startActivity(intent);
            } else if(id == 124){
                Intent intent = new Intent(appContext, RechargeActivity.class);
                intent.putExtra("title", getString(R.string.Sa));
                intent.putExtra("type", 124);
                intent.putExtra("roomid", roomId);//直播间ID
                intent.putExtra("nohint", getString(R.string.K1));
                intent.putExtra("pwhint",getString(R.string.L1));//充值界面密码提示语
                intent.putExtra("category", 1);
                startActivity(intent);
            } else if(id == 131){
                // The WeChat SDK client is created and registered with the app id before asking
                // whether WeChat is installed and which API level it supports.
                IWXAPI api = WXAPIFactory.createWXAPI(appContext, AppPaths.wxAppId, true);
                api.registerApp(AppPaths.wxAppId);
                if (!api.isWXAppInstalled()) {
                    Utils.showToast(appContext, appContext.getResources().getString(R.string.h6));
                } else {
                    int wxSdkVersion = api.getWXAppSupportAPI();
                    // The payment screen opens only when the reported API level is above the
                    // threshold; otherwise a toast is shown. Unlike the other payment types, no
                    // room id is passed.
                    if (wxSdkVersion > 553779201) {
                        Intent intent = new Intent(appContext, WXPayActivity.class);
                        intent.putExtra("title", getString(R.string.Db));
                        intent.putExtra("type", 131);
                        intent.putExtra("category", 1);
                        startActivity(intent);
                    }else{
                        Utils.showToast(appContext, appContext.getResources().getString(R.string.Gb));
                    }
                }
            }else if(id == 125){
                Intent intent = new Intent(appContext, RechargeActivity.class);
                intent.putExtra("title",getString(R.string.ta));
                intent.putExtra("type",125);
                intent.putExtra("roomid",roomId);//直播间ID
                intent.putExtra("nohint",getString(R.string.Ta));
                intent.putExtra("pwhint",getString(R.string.Ua));//充值界面密码提示语
                intent.putExtra("category", 1);
                startActivity(intent);
            } else if (id == 126) {
                Intent intent = new Intent(appContext, RechargeActivity.class);
                intent.putExtra("title", getString(R.string.J1));
                intent.putExtra("type", 126);
                intent.putExtra("roomid", roomId);//直播间ID
                intent.putExtra("nohint", getString(R.string.wa));
                intent.putExtra("pwhint", getString(R.string.xa));//充值界面密码提示语
                intent.putExtra("category", 1);
                startActivity(intent);
            }
        }
    };
}
