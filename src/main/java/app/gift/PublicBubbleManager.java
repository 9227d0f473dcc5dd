/*
 * Loads the user's chat bubbles, shows them in a settings dialog and applies the user's choice.
 * loadBubbles fetches the list, rebuilds the shared bubbles list and shows the dialog, whose
 * selection listener calls changeBubble. changeBubble posts the new status and, on success,
 * updates entries of bubbles by position, shows a toast and refreshes the dialog. The dialog is
 * created on its first show only; later shows reuse it and reattach the listener.
 */
package app.gift;

import android.app.Activity;
import android.content.Context;

import app.AppConfig;
import app.audio.popup.BubbleSettingDialogFragment;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.PublicBubbleBean;
import com.alsania.ui.PublicBubbleActivity;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;

import app.response.ApiClient;
import app.response.ApiConstants;
import app.util.AppPrefs;

import live.room.events.BagMoneyEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 气泡弹窗结果处理
 */

public class PublicBubbleManager {

    public Activity activity;
    public UserInfo2 user;
    public Context context;
    /**
     * Created by the first showBubbleDialog call and kept; changeBubble refreshes it after a
     * successful change.
     */
    public BubbleSettingDialogFragment bubbleDialog;
    /**
     * Filled by loadBubbles; the position passed to changeBubble indexes into this list.
     */
    public ArrayList<PublicBubbleBean> bubbles = new ArrayList<>();

    public PublicBubbleManager(Activity activity) {
        this.activity = activity;
        // The application context is kept for the change request and for toast strings.
        context = activity.getApplicationContext();
        this.user = AppPrefs.loadCurrentUser(context);
    }

    /**
     * 我的气泡弹窗接口
     */
    public void loadBubbles() {
        RequestParams2 params = new RequestParams2();
        // Example: user 42 requests v2/users/bubble/list/42, which then passes through
        // lookupValue.
        String url = String.format("v2/users/bubble/list/%d", user.getUserId());
        url = HttpRequestTask.lookupValue(url, 1);

        ResponseParser parser = new ResponseParser(1);
        HttpRequestTask httpRequestTask = new HttpRequestTask(url, params, parser, activity);
        httpRequestTask.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask httpRequestTask, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject json = (JSONObject) result;
                    // A missing statuscode defaults to -1, so it counts as failure and no dialog
                    // is shown.
                    int status = json.optInt("statuscode", -1);
                    if (status == 0) {
                        JSONObject jsonObject = json.optJSONObject("data");
                        // Without a data object the previous list is kept and no dialog is shown.
                        if (jsonObject == null) return;
                        JSONArray jsonArray = jsonObject.optJSONArray("entities");
                        // Cleared only once data exists, so an empty or missing entities array
                        // still opens the dialog, with no bubbles.
                        bubbles.clear();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                PublicBubbleBean bubbleBean = new PublicBubbleBean();
                                JSONObject object = jsonArray.optJSONObject(i);
                                bubbleBean.setName(object.optString("name"));
                                bubbleBean.setDescr(object.optString("descr"));
                                bubbleBean.setPreviewUrl(object.optString("previewUrl"));
                                bubbleBean.setDuration(object.optInt("duration"));
                                bubbleBean.setDeadline(object.optInt("deadline"));
                                bubbleBean.setStatus(object.optInt("status"));
                                bubbleBean.setAdminPropId(object.optInt("adminPropId"));

                                bubbles.add(bubbleBean);
                            }

                        }

                        showBubbleDialog(bubbles);
                    }
                }
            }
        });
    }

    /**
     * 更换气泡
     * @param adminPropId 气泡id
     * @param type 提交的状态
     * @param position 列表位置
     */
    public void changeBubble(int adminPropId, int type, int position) {
        RequestParams2 params = new RequestParams2();
        ResponseParser parser = new ResponseParser(1);
        params.putInt("adminPropId", adminPropId);
        params.putInt("status", type);
        // Uses a signed URL carrying a token; adminPropId and status travel in the JSON body.
        String url = ApiClient.getInstance().buildSignedUrlWithToken("v2/users/bubble/change");
        HttpRequestTask httpRequestTask = new HttpRequestTask(url, params, parser, context);
        httpRequestTask.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask httpRequestTask, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject json = (JSONObject) result;
                    int code= json.optInt("statuscode");
                    String message = json.optString(ApiConstants.messageKey);

                    if (code == 0) {
                        // For type 1 only this bubble gets status 1. Otherwise every bubble at
                        // status 2 is first set to 1 and then this one gets 2, leaving it the only
                        // bubble at status 2. Example: statuses 2, 1, 1 with position 2 become 1,
                        // 1, 2.
                        if (type == 1) {
                            bubbles.get(position).setStatus(1);
                            Utils.showToastDefault(getContext().getString(R.string.X7));
                        } else {
                            updateStatus(2);
                            bubbles.get(position).setStatus(2);
                            Utils.showToastDefault(getContext().getString(R.string.Y7));
                        }

                        getDialog().refresh();

                    } else {
                        // On failure the server message is shown and local statuses stay
                        // unchanged.
                        Utils.showToastDefault(message);
                    }
                }
            }
        });
    }

    /**
     * Moves every bubble holding the given status to status 1.
     */
    public final void updateStatus(int status) {
        for (PublicBubbleBean bubble : bubbles) {
            if (status == bubble.getStatus()) {
                bubble.setStatus(1);

            }
        }
    }

    private Context getContext() {
        return context;
    }

    private BubbleSettingDialogFragment getDialog() {
        return bubbleDialog;
    }


    public void showBubbleDialog(ArrayList bubbles) {
        // Built once with the list passed on the first call; later calls reuse this instance.
        if (bubbleDialog == null) {
            bubbleDialog = new BubbleSettingDialogFragment(activity, bubbles);
        }
        // Shown only for the two activity types that provide a support fragment manager; for any
        // other activity nothing is shown, though the listener is still set.
        if (activity instanceof TelraFenActivity) {
            bubbleDialog.show((((TelraFenActivity) activity).getSupportFragmentManager()), "bubble");
        } else if (activity instanceof PublicBubbleActivity) {
            bubbleDialog.show(((PublicBubbleActivity) activity).getSupportFragmentManager(), "bubble");
        }
        bubbleDialog.setSelectionListener(new BubbleSettingDialogFragment.SelectionListener() {
            @Override
            public void onItemSelected(int which, int position, int adminPropId) {
                // Choice 1 sends status 0 and choice 2 sends status 1; any other choice shows the
                // not-obtained message without a request.
                switch (which) {
                    case 1:
                        changeBubble(adminPropId, 0, position);
                        break;

                    case 2:
                        changeBubble(adminPropId, 1, position);
                        break;

                    default:
                        Utils.showToastDefault(AppConfig.getBubbleNotObtainedMessage());
                        break;
                }
            }
            @Override
            public void onDismiss() {
                // Closing the dialog posts a START_CHAT BagMoneyEvent on the default EventBus.
                org.greenrobot.eventbus.EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.START_CHAT));
            }
        });
    }

}
