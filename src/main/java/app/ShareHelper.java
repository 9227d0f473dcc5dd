/*
 * Builds share content and the share picker. requestShareSettings fetches share templates from the
 * v2/share/multisetting endpoint and stores five numbered category arrays through AppPrefs.
 * createRoomShareInfo and createVideoShareInfo read a JSON array back from AppPrefs, pick one
 * template at random and fill its placeholders into a ShareBundle. showShareDialog shows a bottom
 * dialog whose four items all report to one click listener.
 */
package app;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.ResponseParser;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.domain.ShareBundle;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.response.ApiClient;
import app.util.AppPrefs;
import android.view.Gravity;

public abstract class ShareHelper {

    /**
     * Returns null after a toast and hiding the loading dialog when the stored data is empty or is
     * an empty array. It returns null without a toast when the stored text is not a JSON array.
     * {nickname} is filled in content and title, and {roomId} in url, so a url ".../{roomId}" for
     * room 123 becomes ".../123".
     */
    public static ShareBundle createRoomShareInfo(Context context, String nickName, int roomIdNumber, String roomPortrait) {
        ShareBundle shareBundle = null;
        String shareData = AppPrefs.getMyLiveData();
        if (TextUtils.isEmpty(shareData)) {
            Utils.showToastDefault(context.getResources().getString(R.string.share_config_unavailable));
            Utils.hideLoadingDialog(context);
            return shareBundle;
        }
        try {
            JSONArray arrayJson = new JSONArray(shareData);
            if (arrayJson.length() == 0) {
                Utils.showToastDefault(context.getResources().getString(R.string.share_config_unavailable));
                Utils.hideLoadingDialog(context);
                return shareBundle;
            }
            // One template is picked at random from the non-empty array. An entry that is not an
            // object makes selected null.
            JSONObject selected = arrayJson.optJSONObject(new Random().nextInt(arrayJson.length()));
            shareBundle = new ShareBundle();
            shareBundle.label = selected.optString("content").replace("{nickname}", nickName);
            shareBundle.title = selected.optString("title").replace("{nickname}", nickName);
            shareBundle.link = selected.optString("url").replace("{roomId}", String.valueOf(roomIdNumber));
            shareBundle.picture = roomPortrait;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shareBundle;
    }

    public static void requestShareSettings(final Context context) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The URL is signed through ApiClient.buildSignedUrl with the current user's access token.
        // The GET completes asynchronously, so nothing is saved until the callback runs.
        paramsMap.put("accessToken", AppPrefs.loadCurrentUser(context).getAccessToken());
        ApiClient client = ApiClient.getInstance();
        String urlSettings = client.buildSignedUrl("v2/share/multisetting", paramsMap);
        ResponseParser responseParser = new ResponseParser(1);
        HttpRequestTask settingsTask = new HttpRequestTask(urlSettings, null, responseParser, context);
        settingsTask.sendGet(new HttpCallback() {

            @Override
            public void onRequestFinish(HttpRequestTask httpTask, Object responseObj) {
                JSONObject settingsJson = (JSONObject) responseObj;
                // A null response or a non-zero statuscode leaves stored data untouched. optInt
                // reads a missing statuscode as 0, which passes this check.
                if (settingsJson == null || settingsJson.optInt("statuscode") != 0) {
                    return;
                }
                JSONObject dataJson = settingsJson.optJSONObject("data");
                if (dataJson == null) {
                    return;
                }
                // Keys "1" to "5" each go to their own AppPrefs save method. A missing key passes
                // null to that method.
                JSONArray currentLive = dataJson.optJSONArray("1");
                AppPrefs.saveMyLive(currentLive);
                JSONArray currentWatch = dataJson.optJSONArray("2");
                AppPrefs.saveMyWatch(currentWatch);
                JSONArray currentPicture = dataJson.optJSONArray("3");
                AppPrefs.savePicShare(currentPicture);
                JSONArray currentEnd = dataJson.optJSONArray("4");
                AppPrefs.saveLiveEnd(currentEnd);
                JSONArray shortVideoShare = dataJson.optJSONArray("5");
                AppPrefs.saveMyShortVideos(shortVideoShare);
            }
        });
    }

    /**
     * Mirrors createRoomShareInfo over the short-video templates read from
     * AppPrefs.getMyShortVideo, with {videoId} in the url replaced by videoIdentity.
     */
    public static ShareBundle createVideoShareInfo(Context context, String nickName, int videoIdentity, String videoPortrait) {
        ShareBundle shareBundle = null;
        String videoShareData = AppPrefs.getMyShortVideo();
        if (TextUtils.isEmpty(videoShareData)) {
            Utils.showToastDefault(context.getResources().getString(R.string.share_config_unavailable));
            Utils.hideLoadingDialog(context);
            return shareBundle;
        }
        try {
            JSONArray videoArray = new JSONArray(videoShareData);
            if (videoArray.length() == 0) {
                Utils.showToastDefault(context.getResources().getString(R.string.share_config_unavailable));
                Utils.hideLoadingDialog(context);
                return shareBundle;
            }
            JSONObject selectedVideo = videoArray.optJSONObject(new Random().nextInt(videoArray.length()));
            shareBundle = new ShareBundle();
            shareBundle.label = selectedVideo.optString("content").replace("{nickname}", nickName);
            shareBundle.title = selectedVideo.optString("title").replace("{nickname}", nickName);
            shareBundle.link = selectedVideo.optString("url").replace("{videoId}", String.valueOf(videoIdentity));
            shareBundle.picture = videoPortrait;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shareBundle;
    }

    public static void showShareDialog(Context context, View.OnClickListener clickListener) {
        final Dialog dialog = new Dialog(context, R.style.share_dialog);
        View view = View.inflate(context, R.layout.share_dialog, null);
        view.findViewById(R.id.share_item_first).setOnClickListener(clickListener);
        view.findViewById(R.id.share_item_second).setOnClickListener(clickListener);
        view.findViewById(R.id.share_item_third).setOnClickListener(clickListener);
        view.findViewById(R.id.share_item_fourth).setOnClickListener(clickListener);
        dialog.setContentView(view);
        // -1 and -2 are the LayoutParams MATCH_PARENT and WRAP_CONTENT values, so the dialog spans
        // the window width, wraps its height and is anchored to the bottom.
        dialog.getWindow().setLayout(-1, -2);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.share_dialog_animation);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown only if Utils.isContextValid accepts the context; otherwise it is
        // built and never shown.
        if (Utils.isContextValid(context)) {
            dialog.show();
        }
    }

}
