/*
 * Shows a scrollable list of medals for one user, together with a title, a medal count, an
 * optional level image and a help button. The list, level image URL, count and mode come from the
 * arguments that newInstance packs and onCreate reads back; initViews then binds the views and
 * fills them from those fields. Tapping a medal row sends a show/hide update for that medal. On
 * success the local list is cleared and requestMedalList fetches fresh data, which applyMedalList
 * writes back into the same fields and views, choosing anchor_ or user_ keys by medalType. The
 * help button opens an HTML page whose URL comes from app config.
 */
package app.live2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.PropListRequest;
import com.alsania.domain.PropShallRequest;
import com.alsania.show.bean.MedalListBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.utils.Utils;

import app.AppConfig;
import app.ImageUtils;
import app.adapter2.MedalAdapter;
import app.elneza.BaseBindingFragment;
import app.response.ApiConstants;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MedalFragment extends BaseBindingFragment {

    private Context context;
    private BaseActivity activity;
    private int anchorUid;
    private int medalType;
    private int medalMode;
    /**
     * Starts as the argument list from onCreate and is replaced by the server list in
     * applyMedalList. It is cleared in handleUpdateResult after a successful update, so between
     * the clear and the refetch it may be empty.
     */
    private ArrayList medals = new ArrayList();
    private String levelUrl;
    private int medalNum;

    private TextView titleText;
    private TextView descText;
    private TextView countText;
    private ListView medalList;
    private ImageView levelImage;
    private ImageView helpButton;
    private MedalAdapter adapter;
    private LinearLayout levelLayout;
    private MedalClickListener itemClickListener;

    ImageLoader imageLoader;

    /**
     * Stores each value under the key onCreate reads it back from, so a key renamed here must also
     * be renamed there. The list goes in as a Serializable, so its elements must be serializable
     * too when the Bundle is saved.
     */
    public static MedalFragment newInstance(int uid, int type, String level_url, int medal_num, ArrayList list, int mType) {
        MedalFragment fragment = new MedalFragment();
        Bundle args = new Bundle();
        args.putInt("id", uid);
        args.putInt("type", type);
        args.putInt("medal_num", medal_num);
        args.putInt("mType", mType);
        args.putString("level_url", level_url);
        args.putSerializable("list", list);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Reads every argument before the views exist, because initViews uses these fields. The cast
     * requires the host activity to be a BaseActivity. The application context is kept for
     * inflating, loading images and sending requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (BaseActivity) getActivity();
        this.context = activity.getApplicationContext();
        this.anchorUid = getArguments().getInt("id");
        medalType = getArguments().getInt("type");
        medalMode = getArguments().getInt("mType");
        levelUrl = getArguments().getString("level_url");
        medalNum = getArguments().getInt("medal_num");
        medals = (ArrayList) getArguments().getSerializable("list");
        imageLoader = ImageLoader.getInstance(context);
    }


    @Override
    public void initViews() {
        levelImage = (ImageView) findViewById2(R.id.ng);
        titleText = (TextView) findViewById2(R.id.IN);
        countText = (TextView) findViewById2(R.id.KN);
        descText = (TextView) findViewById2(R.id.JN);
        helpButton = (ImageView) findViewById2(R.id.mg);

        levelLayout = (LinearLayout) findViewById2(R.id.Yn);
        medalList = (ListView) findViewById2(R.id.ip);
        // A medalType of 0 picks one title string, and any other value picks the other.
        // applyMedalList, by contrast, handles only 0 and 1.
        if (medalType == 0) {
            titleText.setText(getResources().getString(R.string.u5));
        } else {
            titleText.setText(getResources().getString(R.string.t5));
        }
        // Only mode 1 shows the level row. The same mode is also handed to MedalAdapter.
        if (medalMode == 1) {
            levelLayout.setVisibility(View.VISIBLE);
        } else {
            levelLayout.setVisibility(View.GONE);
        }
        // The count is shown as the number followed directly by a suffix string, with no
        // separator, so 3 becomes "3" plus the suffix.
        countText.setText(medalNum + getResources().getString(R.string.s5));
        // The callback resizes levelImage to the loaded bitmap's aspect ratio, rather than just
        // setting the image.
        imageLoader.displayImage(levelUrl, levelImage, new MedalImageCallback(levelImage));
        descText.setText(getResources().getString(R.string.r5));
        // One listener serves both the adapter's rows and the help button, so its onClick must
        // tell them apart by view id.
        itemClickListener = new MedalClickListener();
        adapter = new MedalAdapter(getBaseActivity(), medalMode, itemClickListener);
        medalList.setAdapter(adapter);
        adapter.setMedals(medals);
        helpButton.setOnClickListener(itemClickListener);
    }

    @Override
    public View createView() {
        return View.inflate(context, R.layout.e3, null);
    }

    @Override
    public void updateTitle() {

    }

    private class MedalClickListener implements View.OnClickListener {
        public MedalClickListener() {
        }

        public void onClick(View view) {
            int id = view.getId();
            // For either of these two ids the view's tag is cast straight to MedalListBean, so any
            // view carrying those ids must have such a bean set as its tag.
            if (id == R.id.OU || id == R.id.PU) {
                MedalListBean medal = (MedalListBean) view.getTag();
                updateMedalShow(medal);
            } else if (id == R.id.mg) {
                Intent intent = new Intent(context, HtmlDisplayActivity.class);
                String url = AppConfig.getStringConfig("user.medal.h5");
                intent.putExtra("title", getResources().getString(R.string.q5));
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }

    }

    /**
     * Asks for records starting at index 0 with at most 20 per request, for anchorUid and with
     * type 2. PropShallRequest turns the reply into the map that applyMedalList reads. This method
     * is only called after a successful medal update.
     */
    private void requestMedalList() {
        RequestParams2 params = new RequestParams2();
        params.putInt("anchor_uid", anchorUid);
        params.putInt("type", 2);
        params.putInt("startindex", 0);
        params.putInt("recordnum", 20);

        String url = HttpRequestTask.lookupValue("serv_getprop_shall.php", 0);
        PropShallRequest request = new PropShallRequest();
        new HttpRequestTask(url, params, request, context).sendForm(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask task, Object result) {
                    HashMap<String, Object> map = (HashMap<String, Object>) result;
                    applyMedalList(map);
                }
            }
        );
    }

    /**
     * A null map is ignored. A non-success code shows the server message as a toast. On success,
     * medalType 1 reads the anchor_ keys and 0 reads the user_ keys. Any other medalType leaves
     * the three fields as they were, but they are still redrawn.
     */
    private void applyMedalList(HashMap<String, Object> map) {
        if (map != null) {
            int code = (Integer) map.get(ApiConstants.statusCodeKey);
            String statusErrMessage = (String) map.get(ApiConstants.messageKey);
            if (code == ApiConstants.resultSuccess) {
                adapter.notifyDataSetChanged();
                if (medalType == 1) {
                    medals = (ArrayList) map.get("anchor_medal");
                    levelUrl = (String) map.get("anchor_level_url");
                    medalNum = (int) map.get("anchor_medal_num");
                } else if (medalType == 0) {
                    medals = (ArrayList) map.get("user_medal");
                    levelUrl = (String) map.get("user_level_url");
                    medalNum = (int) map.get("user_medal_num");
                }

                // The image is loaded here through ImageUtils instead of MedalImageCallback, so
                // levelImage keeps whatever layout params the first load gave it.
                ImageUtils.loadImageFromView(levelUrl, levelImage);
                countText.setText(medalNum + getResources().getString(R.string.s5));
                adapter.setMedals(medals);
            } else {
                Utils.showToast(context, statusErrMessage);
            }

        }
    }

    /**
     * A null map does nothing. On success the current list is emptied, and when refresh is true
     * the server message is shown and the list is fetched again. On failure only the message is
     * shown.
     */
    private void handleUpdateResult(HashMap<String, Object> map, Boolean refresh) {
        if (map != null) {
            int code = (Integer) map.get(ApiConstants.statusCodeKey);
            String statusErrMessage = (String) map.get(ApiConstants.messageKey);
            if (code == ApiConstants.resultSuccess) {
                if (medals != null) {
                    medals.clear();
                }
                if (refresh) {
                    Utils.showToast(context, statusErrMessage);
                    requestMedalList();
                }

            } else {
                Utils.showToast(context, statusErrMessage);
            }
        }
    }

    /**
     * Sends the medal's id and its current is_use value together with fixed action and room
     * values. The reply goes to handleUpdateResult with refresh set to true, so every successful
     * update triggers a refetch.
     */
    private void updateMedalShow(MedalListBean medal) {
        RequestParams2 params = new RequestParams2();
        params.putInt("admin_pid", medal.getMedal_id());
        params.putInt("status", medal.getIs_use());
        params.putInt("action", 52);
        params.putInt("uid", anchorUid);
        params.putInt("roomid", 7000000);

        String url = HttpRequestTask.lookupValue("serv_update_medalshow.php", 0);
        PropListRequest request = new PropListRequest();
        new HttpRequestTask(url, params, request, context).sendForm(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask task, Object result) {
                    HashMap<String, Object> map = (HashMap<String, Object>) result;
                    handleUpdateResult(map, true);
                }
            }
        );
    }

    /**
     * Sizes the target ImageView to a fixed 15dp height while keeping the bitmap's aspect ratio,
     * and adds a 4dp left margin.
     */
    private class MedalImageCallback implements ImageLoader.ImageListener {
        private ImageView image;
        private LinearLayout.LayoutParams layoutParams;

        public MedalImageCallback(ImageView image) {
            this.image = image;
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

            // A response without a bitmap is skipped, so the view keeps its previous size and
            // image.
            if (response != null && response.getBitmap() != null) {
                layoutParams.height = DensityUtils.dip2px(activity, 15);
                // The width is computed in integer dp before conversion. For example, a 60x20
                // bitmap gives 15*60/20 = 45dp, and a 50x20 bitmap gives 750/20 = 37dp, because
                // the fraction is truncated.
                layoutParams.width = DensityUtils.dip2px(activity, 15 * response.getBitmap().getWidth() / response.getBitmap().getHeight());
                layoutParams.leftMargin = DensityUtils.dip2px(activity, 4);
                image.setLayoutParams(layoutParams);
                image.setImageBitmap(response.getBitmap());
            }
        }

        /**
         * A failed load leaves levelImage unchanged.
         */
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }



}
