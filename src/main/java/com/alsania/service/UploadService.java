/*
 * Uploads a video or audio item described by an intent, then may submit it for sharing.
 * onHandleIntent runs on the IntentService worker thread: it builds a request from the extras,
 * passes it to LoadingDialogHelper with this service as the callback, and blocks in wait() until
 * onResult calls wakeUp. onResult handles request code 10096 for video, 1005 for audio (whose
 * result carries a PhotoItem) and 10124 for the share submission. After a successful upload it
 * broadcasts the result and, if share targets were given, sends a second request through
 * submitShare. Fields carry state from the worker thread into the callback.
 */
package com.alsania.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import app.response.ApiConstants;

import app.util.AppPrefs;

import com.talrivan.live.R;
import com.alsania.domain.PhotoItem;
import com.alsania.domain.ShowVideoBean;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import task.LoadingDialogHelper;
import task.RequestTask;
import task.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadService extends IntentService implements ResultCallback {

    /**
     * Comes from the intent; 0 selects the general broadcast and the share-request path in
     * onResult, and any other value selects the direct broadcast path.
     */
    public int aid;

    public String note;

    /**
     * Set to 2 for video and 1 for audio; it is sent as the share type, and the 10124 branch uses
     * it to choose the photo URL or the media URL. Other actions leave the previous value in
     * place.
     */
    public int mediaType;
    public PhotoItem photo;
    public String photoPath;
    public ShowVideoBean mediaInfo;

    public Handler handler;

    /**
     * Holds Integer target codes from the "shareTo" extra; only 1, 2 and 5 are translated when a
     * share request is built.
     */
    public ArrayList shareTargets = new ArrayList();

    public UploadService() {
        super("upload_service");
        this.handler = new Handler();
    }

    @Override // android.app.IntentService, android.app.Service
    public void onCreate() {
        super.onCreate();
    }

    @Override // android.app.IntentService
    public void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        // The intent must carry extras, because every getExtras() call here dereferences the
        // result directly.
        this.aid = intent.getExtras().getInt("aid");
        int uid = intent.getIntExtra("uid", -1);
        String tags = intent.getExtras().getString("tags");
        this.note = intent.getExtras().getString("note");
        String imagePath = intent.getExtras().getString("phontPath");
        this.photoPath = imagePath;
        int duration = intent.getExtras().getInt("duration");
        if (intent.getExtras().containsKey("shareTo")) {
            this.shareTargets = (ArrayList) intent.getExtras().getSerializable("shareTo");
        }
        String mediaPath = "";
        String mediaKey = "";
        int requestCode;
        // action.equals dereferences the action, so an intent without an action throws here. Any
        // action other than the two below leaves mediaKey and mediaPath empty and the request code
        // at 0.
        if (action.equals("com.alsania.upload.VIDEO")) {
            mediaPath = intent.getExtras().getString("mediopath");
            this.mediaType = 2;
            mediaKey = "mediopath";
            requestCode = 10096;
        } else if (action.equals("com.alsania.upload.AUDIO")) {
            mediaPath = intent.getExtras().getString("audiopath");
            mediaKey = "audiopath";
            this.mediaType = 1;
            requestCode = 1005;
        } else {
            requestCode = 0;
        }
        HashMap params = new HashMap();
        params.put("uid", Integer.valueOf(uid));
        params.put("aid", Integer.valueOf(this.aid));
        params.put("tags", tags);
        params.put("note", this.note);
        params.put(mediaKey, mediaPath);
        params.put("duration", Integer.valueOf(duration));
        params.put("imagePath", imagePath);
        RequestTask requestTask = new RequestTask(requestCode, params);
        LoadingDialogHelper.show(this);
        LoadingDialogHelper.execute(requestTask, this);
        // Keep the worker thread alive until the upload result arrives
        synchronized (this) {
            try {
                wait();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override // task.ResultCallback
    public void onResult(Object... results) {
        LoadingDialogHelper.dismiss(this);
        int requestCode = ((Integer) results[0]).intValue();
        HashMap resultMap = (HashMap) results[1];
        if (resultMap == null) {
            wakeUp();
        }
        if (resultMap != null) {
            int statusCode = ((Integer) resultMap.get(ApiConstants.statusCodeKey)).intValue();
            String message = (String) resultMap.get(ApiConstants.messageKey);
            // The 10096 and 1005 branches end with an unconditional wakeUp, so the worker resumes
            // right after a share request is sent and does not wait for its 10124 result.
            if (requestCode != 1005) {
                if (requestCode == 10096) {
                    if (statusCode == 0) {
                        Utils.showToastResId(this, R.string.g8);
                        this.mediaInfo = (ShowVideoBean) resultMap.get("MediaInfo");
                        if (this.aid == 0) {
                            sendBroadcast(new Intent("com.haixiu.updata"));
                            if (!this.shareTargets.isEmpty()) {
                                // Each selected target maps to the code the share request uses, 1
                                // to 4, 2 to 5 and 5 to 1, each followed by a comma. For targets
                                // [1, 5] this builds "4,1," and removing the trailing comma gives
                                // "4,1".
                                StringBuilder sb = new StringBuilder();
                                Iterator it = this.shareTargets.iterator();
                                while (it.hasNext()) {
                                    switch (((Integer) it.next()).intValue()) {
                                        case 1:
                                            sb.append("4,");
                                            break;
                                        case 2:
                                            sb.append("5,");
                                            break;
                                        case 5:
                                            sb.append("1,");
                                            break;
                                    }
                                }
                                sb.deleteCharAt(sb.length() - 1);
                                submitShare(sb.toString(), this.mediaInfo.getMid());
                            } else {
                                wakeUp();
                            }
                        } else {
                            sendBroadcast(new Intent("com.haixiu.updata.activity").putExtra("MediaInfo", this.mediaInfo));
                            wakeUp();
                        }
                    } else {
                        Utils.showToast(this, message);
                        wakeUp();
                    }
                    wakeUp();
                } else if (requestCode == 10124 && statusCode == 0) {
                    // The share response nests the shares array under "share_data"; audio shares
                    // use the photo URL and video shares use the media image URL.
                    JSONArray shares = (JSONArray) ((HashMap) resultMap.get("share_data")).get("shares");
                    if (this.mediaType == 1) {
                        processShares(this.photo.getUrl(), shares);
                    } else {
                        processShares(this.mediaInfo.getImageUrl(), shares);
                    }
                }
            } else {
                if (statusCode == 0) {
                    Utils.showToastResId(this, R.string.g8);
                    this.photo = (PhotoItem) resultMap.get("photo");
                    if (this.aid == 0) {
                        sendBroadcast(new Intent("com.haixiu.updata"));
                    } else {
                        sendBroadcast(new Intent("activity_notify").putExtra("photo", this.photo));
                    }
                    // With a nonzero aid the share text is looked up at once with no shares array;
                    // with aid 0 a share request is sent first, and its 10124 result supplies the
                    // array.
                    if (!this.shareTargets.isEmpty()) {
                        if (this.aid != 0) {
                            PhotoItem photoItem = this.photo;
                            if (photoItem != null) {
                                processShares(photoItem.getUrl(), null);
                            }
                        } else {
                            StringBuilder sb = new StringBuilder();
                            Iterator it = this.shareTargets.iterator();
                            while (it.hasNext()) {
                                switch (((Integer) it.next()).intValue()) {
                                    case 1:
                                        sb.append("4,");
                                        break;
                                    case 2:
                                        sb.append("5,");
                                        break;
                                    case 5:
                                        sb.append("1,");
                                        break;
                                }
                            }
                            sb.deleteCharAt(sb.length() - 1);
                            submitShare(sb.toString(), this.photo.getPhotoId());
                        }
                    } else {
                        wakeUp();
                    }
                } else {
                    Utils.showToast(this, message);
                    wakeUp();
                }
                wakeUp();
            }
        }
    }

    /**
     * Caps text plus hidden info at 140 chars by cutting text from the front. Text 150 and hidden
     * 10 gives substring(20, 150), so 130 + 10 = 140. When the text is no longer than the
     * overflow, both are returned uncut.
     */
    public final String buildShareText(JSONObject jsonObject) {
        String textInfo = jsonObject.optString("text_info");
        String hiddenInfo = jsonObject.optString("hidden_info");
        int length = textInfo.length() + hiddenInfo.length();
        if (length > 140) {
            if (textInfo.length() > length - 140) {
                return textInfo.substring(textInfo.length() + hiddenInfo.length() - 140, textInfo.length()) + hiddenInfo;
            }
            return textInfo + hiddenInfo;
        }
        return textInfo + hiddenInfo;
    }

    /**
     * pid is the uploaded item's id, the media id for video or the photo id for audio, and both
     * nickname fields carry the current user's nickname. The result comes back to onResult under
     * code 10124.
     */
    public final void submitShare(String targets, int pid) {
        StringBuilder sb = new StringBuilder();
        // loadCurrentUser must return a user, because getNickname is called on it directly.
        String nickname = AppPrefs.loadCurrentUser(this).getNickname();
        HashMap params = new HashMap();
        params.put("type", Integer.valueOf(this.mediaType));
        params.put("subtype", 3);
        params.put("pid", Integer.valueOf(pid));
        params.put("target", targets);
        params.put("token", sb.toString());
        params.put("anickname", nickname);
        params.put("bnickname", nickname);
        params.put("act_name", "");
        RequestTask requestTask = new RequestTask(10124, params);
        LoadingDialogHelper.show(this);
        LoadingDialogHelper.execute(requestTask, this);
    }

    /**
     * Takes the service's monitor, the same one onHandleIntent waits on, and wakes every thread
     * waiting on it.
     */
    public final void wakeUp() {
        synchronized (this) {
            notifyAll();
        }
    }

    public final void processShares(String url, JSONArray shares) {
        findShareContent(url, shares);
    }

    public final void findShareContent(String url, JSONArray shares) {
        // Callers reach this only with a non-empty target list, and only its first entry is
        // matched.
        int shareTarget = ((Integer) this.shareTargets.get(0)).intValue();
        if (this.aid == 0 && shares != null) {
            int index = 0;
            String shareText = null;
            while (true) {
                if (index >= shares.length()) {
                    break;
                }
                JSONObject share = shares.optJSONObject(index);
                int mappedTarget;
                // Translates a server target back to the local code, reversing the mapping in
                // onResult: 4 to 1, 5 to 2, 1 to 5 and anything else to 0. For example, a server
                // entry with target 4 matches when the first local target is 1.
                switch (share.optInt("target")) {
                    case 1:
                        mappedTarget = 5;
                        break;
                    case 2:
                    case 3:
                    default:
                        mappedTarget = 0;
                        break;
                    case 4:
                        mappedTarget = 1;
                        break;
                    case 5:
                        mappedTarget = 2;
                        break;
                }
                // The loop stops at the first matching entry, and shareText stays null when no
                // entry matches.
                if (mappedTarget == shareTarget) {
                    shareText = buildShareText(share);
                    break;
                }
                index++;
            }
            TextUtils.isEmpty(shareText);
        }
    }
}
