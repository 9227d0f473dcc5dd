/*
 * Shows the props and medals section of a user's profile card. onCreate reads the user id and
 * optional page info from the arguments, and initViews builds a UserCardPanel over the inflated
 * container, applies cached visibility flags, registers this fragment as click listener and sends
 * up to three requests. The props response goes through parseProps, the achievements response
 * straight to the panel, and the user-info response (request id 20016) through the handler to
 * onDataReceived. Medal lists, level URLs and vehicle props from the props response are kept in
 * fields so onClick can forward them to detail screens.
 */
package app.live2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.PropShallRequest;
import com.alsania.domain.UserCardAchievementRequest;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.UserLists;
import com.alsania.domain.UserPageInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.MotoringMoreActivity;
import com.alsania.ui.activity.card.CardMedalMoreActivity;
import com.alsania.utils.Utils;

import app.AppConfig;
import app.UserCardPanel;
import app.elneza.BaseBindingFragment;
import app.response.ApiConstants;
import app.util.AppPrefs;
import task.RequestTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UserPropsFragment extends BaseBindingFragment implements View.OnClickListener {

    // UI位置
    public LinearLayout container;

    /**
     * Application context taken from the hosting activity in onCreate; it is used for the request
     * queue and for loading the session.
     */
    public Context context;
    public BaseActivity activity;
    /**
     * Read from the "id" argument, then sent as fuid, anchor_uid, the achievement path segment and
     * the uid query parameter.
     */
    public int userId;

    /**
     * Created in initViews. applyCachedConfig and every response callback call into it, so they
     * can only run after initViews.
     */
    public UserCardPanel propsManager;
    public UserInfo2 session;
    public UserPageInfo pageInfo;

    // 请求数据
    public ArrayList anchorMedals;
    /**
     * These fields and anchorMedals stay null or zero until parseProps handles a successful props
     * response. onClick forwards them as they are, so a tap before that passes nulls and zeros.
     */
    public ArrayList userMedals;
    public String anchorLevelUrl;
    public int userMedalTotalStatus;
    public String userLevelUrl;
    public int anchorMedalNum;
    public int userMedalNum;
    public ArrayList vehicleProps;

    /**
     * Receives the results of the RequestTask queued in requestUserInfo. The no-argument Handler
     * binds to the looper of the thread that creates the fragment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // onDestroy sets the field to null, so a message dispatched after that returns here
            // instead of binding data to a destroyed fragment.
            if (UserPropsFragment.this.handler == null)
                return;
            // msg.what carries the request id and msg.obj the result map. arg1 is passed along,
            // but onDataReceived reads only the first two values.
            onDataReceived(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * The "id" and "pageInfo" keys written here are the ones onCreate reads back, so the fragment
     * should be built through this method.
     */
    public static UserPropsFragment newInstance(int userId, UserPageInfo pageInfo) {
        UserPropsFragment fragment = new UserPropsFragment();
        Bundle args = new Bundle();
        args.putInt("id", userId);
        args.putSerializable("pageInfo", pageInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The two comma lists are paired by position. For example, "guards,vips" with "1,0" calls
     * setGuardVisible("1") and setPropVisible("0"). The enabled list needs at least as many entries
     * as the key list, or the index runs past its end. Unknown keys are skipped. If either setting
     * is empty, the panel keeps its defaults.
     */
    public final void applyCachedConfig() {
        String key = AppConfig.getPersonalItemsKey();
        String enabled = AppConfig.getPersonalItemsEnabledFlag();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(enabled)) {
            return;
        }
        String[] keys = key.split(",");
        String[] enabledArrays = enabled.split(",");
        for (int index = 0; index < keys.length; index++) {
            switch (keys[index]) {
                case "guards":
                    propsManager.setGuardVisible(enabledArrays[index]);
                    break;
                case "anchorlevels":
                    propsManager.setAchievementFlagB(enabledArrays[index]);
                    break;
                case "userlevels":
                    propsManager.setAchievementFlagA(enabledArrays[index]);
                    break;
                case "flowers":
                    propsManager.setAchievementFlagC(enabledArrays[index]);
                    break;
                case "clothes":
                    propsManager.setTeamFlag(enabledArrays[index]);
                    break;
                case "roommanager":
                    propsManager.setWardVisible(enabledArrays[index]);
                    break;
                case "vehicles":
                    propsManager.setLuckFlag(enabledArrays[index]);
                    break;
                case "vips":
                    propsManager.setPropVisible(enabledArrays[index]);
                    break;
                case "medals":
                    propsManager.setRankFlag(enabledArrays[index]);
                    break;
                case "armies":
                    propsManager.setTeamEntryVisible(enabledArrays[index]);
                    break;
                case "idcards":
                    propsManager.setBadgeFlag(enabledArrays[index]);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Queues request 20016 for the profiled user, with the result handed to handler. It is called
     * from initViews when page info exists and again from setPageInfo.
     */
    public final void requestUserInfo() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("fuid", userId);
        RequestTask userProfileTask = new RequestTask(20016, param);
        activity.addTask(userProfileTask, context, handler);
    }

    public final void requestAchievements() {
        RequestParams2 params = new RequestParams2();
        // The user id fills the path, so user 42 gives "v2/users/42/achievement" before
        // lookupValue resolves it to a full URL.
        String path = String.format("v2/users/%d/achievement", Integer.valueOf(userId));
        String url = HttpRequestTask.lookupValue(path, 1);
        UserCardAchievementRequest request = new UserCardAchievementRequest();
        HttpRequestTask httpRequestTask = new HttpRequestTask(url, params, request, getBaseActivity());
        httpRequestTask.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object result) {
                HashMap<String, Object> map = (HashMap<String, Object>) result;
                // A null result is dropped without any message, unlike a failed props request,
                // which shows a toast.
                if (map == null) return;
                // The status entry must be present as an Integer, because the cast unboxes it.
                int status = (int) map.get(ApiConstants.statusCodeKey);
                if (status == ApiConstants.resultSuccess && map.containsKey("UserCardAchievementInfo")) {
                    UserLists lists = (UserLists) map.get("UserCardAchievementInfo");
                    propsManager.bindGuardAndBadges(lists);
                }
            }
        });
    }

    /**
     * Asks for the first 20 records (startindex 0, recordnum 20) of type 2 for this user, posted
     * as a form, and passes the result map to parseProps.
     */
    public final void requestProps() {
        RequestParams2 params = new RequestParams2();
        params.putInt("anchor_uid", userId);
        params.putInt("type", 2);
        params.putInt("startindex", 0);
        params.putInt("recordnum", 20);
        String url = HttpRequestTask.lookupValue("serv_getprop_shall.php", 0);
        PropShallRequest propShallRequest = new PropShallRequest();
        HttpRequestTask httpRequestTask = new HttpRequestTask(url, params, propShallRequest, getBaseActivity());
        httpRequestTask.sendForm(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object result) {
                HashMap<String, Object> map = (HashMap<String, Object>) result;
                parseProps(map);
            }
        });
    }

    /**
     * On success it saves the ward switch to prefs, stores the medal lists, level URLs and counts
     * in fields, and binds the lists to the panel only when the privilege switch allows it. On
     * failure it shows the server message as a toast. Every int entry read here must be present,
     * because each cast unboxes it.
     */
    public final void parseProps(HashMap<String, Object> map) {
        if (map != null) {
            int status = (int) map.get(ApiConstants.statusCodeKey);
            String message = (String) map.get(ApiConstants.messageKey);
            if (status == ApiConstants.resultSuccess) {
                setWardSwitch((int) map.get("ward_switch"));
                anchorMedals = (ArrayList) map.get("anchor_medal");
                userMedals = (ArrayList) map.get("user_medal");
                ArrayList wardProps = (ArrayList) map.get("wardPropsBean");
                vehicleProps = (ArrayList) map.get("vehiclePropsBean");
                ArrayList lucks = (ArrayList) map.get("luckNumberPropsBean");
                ArrayList rooms = (ArrayList) map.get("manageRoomsBean");
                ArrayList switchList = (ArrayList) map.get("shall_privilege_switch");
                anchorLevelUrl = (String) map.get("anchor_level_url");
                userMedalTotalStatus = (int) map.get("usermedal_totalstatus");
                userLevelUrl = (String) map.get("user_level_url");
                anchorMedalNum = (int) map.get("anchor_medal_num");
                userMedalNum = (int) map.get("user_medal_num");
                // Gates on the first element only: [1] binds the lists, while [0] or a missing
                // list leaves the panel as it was, though the fields above are already updated. A
                // list that is present needs at least one element.
                if (switchList != null && (int) switchList.get(0) != 0) {
                    propsManager.bindMedalAndPropLists(rooms, wardProps, lucks, anchorMedals, userMedals, vehicleProps);
                }
            } else {
                Utils.showToastDefault(message);
            }
        }
    }

    /**
     * Expects arg[0] to be the request id and arg[1] the result map. It hides the loading dialog
     * first, whatever the outcome. Only request 20016 with a success status binds user info, using
     * the current pageInfo.
     */
    public void onDataReceived(Object... arg) {
        Utils.hideLoadingDialog(null);
        int id = (int) arg[0];
        HashMap<String, Object> map = (HashMap<String, Object>) arg[1];
        if (map != null) {
            int status = (int) map.get(ApiConstants.statusCodeKey);
            String message = (String) map.get(ApiConstants.messageKey);
            if (id == 20016) {
                if (status == ApiConstants.resultSuccess) {
                    JSONObject info = (JSONObject) map.get("data");
                    propsManager.bindUserInfo(pageInfo, info, userId);
                }
            }
        }
        // Runs after every delivered message, including one with a null map or an unrelated id.
        Utils.checkAppUpdate(getActivity());
    }

    /**
     * Stores the ward_switch value from the props response in AppPrefs rather than in this
     * fragment.
     */
    public final void setWardSwitch(int value) {
        AppPrefs.setCardSwitch(value);
    }

    /**
     * Replacing the page info sends a new user-info request, so the next 20016 response binds
     * against this page info.
     */
    public void setPageInfo(final UserPageInfo pageInfo) {
        this.pageInfo = pageInfo;
        requestUserInfo();
    }

    @Override
    public void updateTitle() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on three layout ids: clothes, medals and vehicles. Clicks from any other view
        // do nothing.
        if (v.getId() == R.id.clothes_layout) {
            Intent intent = new Intent(activity, HtmlDisplayActivity.class);
            intent.putExtra("title", "时装");
            intent.putExtra("displayTitle", false);
            String url = AppConfig.getPersonalClothesUrl();
            if (!TextUtils.isEmpty(url)) {
                // Adds uid with "&" or "?" depending on whether a query already exists: "page?a=1"
                // becomes "page?a=1&uid=42", and "page" becomes "page?uid=42". An empty URL means
                // no screen opens.
                url = url.contains("?") ? url + "&uid=" + userId : url + "?uid=" + userId;
                intent.putExtra("url", Utils.appendMyselfParam(1, url));
                activity.startActivity(intent);
            }
        } else if (v.getId() == R.id.medal_layout) {
            // 打开勋章列表
            if (pageInfo != null) {
                Intent intent = new Intent(activity, CardMedalMoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user_list", userMedals);
                bundle.putSerializable("anchor_list", anchorMedals);
                bundle.putInt("id", userId);
                // The medal screen opens only when pageInfo exists. The user counts as an anchor
                // when the page's room id is positive.
                bundle.putBoolean("isAnchor", pageInfo.getRoomId() > 0);
                bundle.putInt("mType", 2);
                bundle.putString("user_level_url", userLevelUrl);
                bundle.putInt("user_medal_num", userMedalNum);
                bundle.putInt("usermedal_totalstatus", userMedalTotalStatus);
                bundle.putString("anchor_level_url", anchorLevelUrl);
                bundle.putInt("anchor_medal_num", anchorMedalNum);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        } else if (v.getId() == R.id.vehicle_layout) {
            // A config flag selects the vehicle view: an H5 page built from the vehicle URL, or a
            // native list fed with the cached vehicleProps.
            if (AppConfig.isUserProfileVehicleH5()) {
                Intent next = new Intent(activity, HtmlDisplayActivity.class);
                next.putExtra("title", "座驾");
                String urlString = AppConfig.getVehicleH5Url(false);
                if (!TextUtils.isEmpty(urlString)) {
                    // Uses the same "?"/"&" uid rule as the clothes link, then lets Utils append
                    // terminal parameters to the whole URL.
                    urlString = Utils.appendTerminalParams(urlString.contains("?") ? urlString + "&uid=" + userId : urlString + "?uid=" + userId);
                    next.putExtra("url", urlString);
                    next.putExtra("type", 2);
                    next.putExtra("displayTitle", false);
                    activity.startActivity(next);
                }
            } else {
                // 点击坐驾跳转
                Intent intent = new Intent(activity, MotoringMoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", vehicleProps);
                bundle.putInt("id", userId);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a BaseActivity, because requestUserInfo queues its task
        // through it.
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        session = AppPrefs.loadCurrentUser(context);
        // getArguments() must be non-null here, which newInstance guarantees.
        userId = getArguments().getInt("id");
        Serializable serializable = getArguments().getSerializable("pageInfo");
        // If the argument is missing or of another type, pageInfo stays null. initViews then skips
        // the user-info request and medal taps do nothing.
        if (serializable instanceof UserPageInfo) {
            pageInfo = (UserPageInfo) serializable;
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops queued messages and clears the field, so any later delivery stops at the null
            // check in handleMessage.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public View createView() {
        // Inflated with no parent; the base class attaches the returned view.
        return View.inflate(getContext(), R.layout.fragment_user_props, null);
    }

    @Override
    public void initViews() {
        container = (LinearLayout) findViewById2(R.id.card_container);
        // The panel must exist before the cached flags, the click listeners and any response
        // callback touch it.
        propsManager = new UserCardPanel(activity, container, false, session, userId);

        // The flags are applied before any request is sent, so they are already set when responses
        // start binding data.
        applyCachedConfig();

        propsManager.bindLayoutListeners(this);

        // The three requests go out together and each answers through its own callback. Nothing
        // here orders their arrival.
        requestProps();
        requestAchievements();

        if (pageInfo != null) {
            requestUserInfo();
        }
    }

}
