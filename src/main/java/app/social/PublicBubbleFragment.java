/*
 * Lists the current user's chat bubbles and lets the user equip or unequip one. When the lazy-load
 * base asks for data, requestBubbleList fetches the list for the id from UserIdSupplier. It
 * rebuilds bubbles from the JSON entities and attaches a new adapter to the binding's
 * RecyclerView. A tap reported by the adapter sends a change request. On success the local
 * statuses change so that after an equip the chosen bubble is the only one with status 2.
 */
package app.social;

import app.binding.BubbleListBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.show.bean.PublicBubbleBean;
import com.alsania.utils.Utils;

import app.adapter2.BubbleItemAdapter;
import app.AppConfig;
import app.response.ApiClient;
import app.response.ApiConstants;
import ui.LazyLoadFragment;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public final class PublicBubbleFragment extends LazyLoadFragment<BubbleListBinding> implements View.OnClickListener {

    /**
     * The user id is read from preferences on the first getUserId call, not when the fragment is
     * constructed.
     */
    public final Lazy userIdLazy;

    public ArrayList<PublicBubbleBean> bubbles;
    public BubbleItemAdapter bubbleAdapter;

    public PublicBubbleFragment() {
        this.userIdLazy = LazyKt.lazy(UserIdSupplier.INSTANCE);
        this.bubbles = new ArrayList<>();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onClick(@NonNull View v) {
        // Taps that come too close together are ignored.
        if (Utils.isRapidClick()) {
            return;
        }
        v.getId();
    }

    @Override
    public void loadData() {
        requestBubbleList();
    }

    public final void requestBubbleList() {
        RequestParams2 params = new RequestParams2();
        HttpRequestTask request = new HttpRequestTask(
                HttpRequestTask.lookupValue(
                        String.format("v2/users/bubble/list/%d", getUserId()),
                        1
                ),
                params,
                new ResponseParser(1),
                requireContext());
        request.sendGet((task, result) -> {
            if (result instanceof JSONObject) {
                JSONObject data = (JSONObject) result;
                // A missing statuscode defaults to -1 and is handled as a failure that shows the
                // server message.
                int statusCode = data.optInt("statuscode", -1);
                if (statusCode == 0) {
                    data = data.optJSONObject("data");
                    // A success with no data object leaves both the list and the screen unchanged.
                    if (data == null) {
                        return;
                    }
                    JSONArray entities = data.optJSONArray("entities");
                    // The list is cleared before it is rebuilt, so reloads replace entries, and a
                    // reply with no entities shows an empty list.
                    bubbles.clear();
                    if (entities != null && entities.length() > 0) {
                        int length = entities.length();
                        for (int i = 0; i < length; i++) {
                            PublicBubbleBean bean = new PublicBubbleBean();
                            JSONObject dataObj = entities.optJSONObject(i);
                            bean.setName(dataObj.optString("name"));
                            bean.setDescr(dataObj.optString("descr"));
                            bean.setPreviewUrl(dataObj.optString("previewUrl"));
                            bean.setDuration(dataObj.optInt("duration"));
                            bean.setDeadline(dataObj.optInt("deadline"));
                            bean.setStatus(dataObj.optInt("status"));
                            bean.setAdminPropId(dataObj.optInt("adminPropId"));
                            bubbles.add(bean);
                        }
                    }
                    showBubbleList();
                } else {
                    String statusMessage = data.optString("message");
                    Utils.showToastDefault(statusMessage);
                }
            }
        });
    }

    public final void showBubbleList() {
        // Each load creates a new adapter over the same bubbles list, which changeBubbleStatus
        // later edits in place.
        bubbleAdapter = new BubbleItemAdapter(requireContext(), R.layout.layoutId2131558943, bubbles);
        bubbleAdapter.setOnActionListener((status, position, adminPropId) -> {
            // The item's status selects the request value. For example, a bubble in status 1 sends
            // 0, and on success becomes 2 (equipped); a bubble in status 2 sends 1.
            if (status == 1) {
                changeBubbleStatus(adminPropId, 0, position);
            } else if (status == 2) {
                changeBubbleStatus(adminPropId, 1, position);
            } else {
                Utils.showToastDefault(AppConfig.getBubbleNotObtainedMessage());
            }
        });
        binding.recyclerView.setAdapter(bubbleAdapter);

    }

    public final void changeBubbleStatus(int adminPropId, int status, int position) {
        RequestParams2 params = new RequestParams2();
        ResponseParser responseParser = new ResponseParser(1);

        params.putInt("adminPropId", adminPropId);
        params.putInt("status", status);

        // Unlike the list request, this URL is built signed with the token and the body is sent as
        // JSON.
        String url = ApiClient.getInstance().buildSignedUrlWithToken("v2/users/bubble/change");
        HttpRequestTask request = new HttpRequestTask(url, params, responseParser, requireContext());
        request.sendJson((task, result) -> {
            if (result instanceof JSONObject) {
                JSONObject data = (JSONObject) result;
                int statusCode = data.optInt("statuscode");
                String statusMessage = data.optString(ApiConstants.messageKey);
                if (statusCode == 0) {
                    // This status is the value that was sent, not the item's own: 1 means unequip,
                    // and anything else means equip.
                    if (status == 1) {
                        PublicBubbleBean item = bubbles.get(position);
                        item.setStatus(1);
                        Utils.showToastDefault(getString(R.string.bubble_unequipped));
                    } else {
                        // Any bubble still marked 2 is dropped back to 1 before the chosen one is
                        // set to 2.
                        resetBubblesWithStatus(2);
                        PublicBubbleBean item = bubbles.get(position);
                        item.setStatus(2);
                        Utils.showToastDefault(getString(R.string.bubble_equipped));
                    }
                    if (bubbleAdapter != null) {
                        bubbleAdapter.notifyDataSetChanged();
                    }
                } else {
                    Utils.showToastDefault(statusMessage);
                }
            }
        });
    }

    /**
     * Every bean whose status equals currentStatus is set to 1; beans with other statuses are left
     * alone.
     */
    public final void resetBubblesWithStatus(int currentStatus) {
        for (PublicBubbleBean bean : bubbles) {
            if (currentStatus == bean.getStatus()) {
                bean.setStatus(1);
            }
        }
    }

    public final int getUserId() {
        // The lazy holds a boxed Integer from UserIdSupplier, which is read through Number and
        // unboxed.
        return ((Number) userIdLazy.getValue()).intValue();
    }

    @NonNull
    @Override
    public BubbleListBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        BubbleListBinding inflate = BubbleListBinding.inflate(inflater, container, false);
        return inflate;
    }

}
