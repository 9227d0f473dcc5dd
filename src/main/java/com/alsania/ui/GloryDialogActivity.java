/*
 * Shows a share dialog for a data map passed in the intent, after adding images decoded from files
 * in the app cache directory. The "what" extra picks the dialog variant. Its share buttons show a
 * loading dialog and start ShareImageThread, which downloads the map's "share_image" URL off the
 * main thread and posts SaveScreenshotTask to mainHandler. That task merges the dialog content
 * with the download, writes it to the cache, sets imagePath and calls onImageReady. The close
 * button and the two user entries cancel the dialog and finish the activity.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talrivan.live.R;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;
import com.alsania.view.DialogBuilder;

import app.response.ApiConstants;
import app.login.ShareHelper;
import task.LoadingDialogHelper;
import app.util.ShareDialogViews;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class GloryDialogActivity extends BaseActivity {
    // value of the "what" extra, selects the dialog variant
    private int type;
    /**
     * Absolute path of the merged share JPEG, written by SaveScreenshotTask; it stays null until a
     * share image has been saved.
     */
    String imagePath;
    private DialogBuilder dialog;
    /**
     * Created along with the activity, so it runs posted work on the main thread; ShareImageThread
     * posts SaveScreenshotTask here because that task reads views.
     */
    Handler mainHandler = new Handler();
    /**
     * Maps message what 1 to the success toast and 2 to the failure toast; any other value shows
     * nothing.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Utils.showToastDefault(getString(R.string.share_success));
                    break;
                case 2:
                    Utils.showToastDefault(getString(R.string.share_failed));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 数据来源
     */
    HashMap data;
    /**
     * Receives the activity results forwarded by onActivityResult whenever it is non-null.
     */
    private ShareHelper mShareHelper;

    /**
     * Returns null when the cache file is absent; BitmapFactory.decodeFile also returns null for a
     * file it cannot decode.
     */
    private Bitmap loadCachedBitmap(String name) {
        File file = new File(getCacheDir(), name);
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = intent.getIntExtra("what", 0);
        // The data extra is required: the put calls below write into this map and ShareImageThread
        // reads from it, so a missing extra makes them throw.
        data = (HashMap) intent.getSerializableExtra("data");
        Bitmap bgImage = loadCachedBitmap("bg_image");
        Bitmap titleImage = loadCachedBitmap("title_image");
        Bitmap image1 = loadCachedBitmap("image0");
        Bitmap image2 = loadCachedBitmap("image1");
        // The first three image keys are always put, possibly with null values, while image2 (read
        // from the image1 file) is added only when it decoded, so otherwise the map has no image2
        // key.
        data.put("image_bg", bgImage);
        data.put("image_title", titleImage);
        data.put("image1", image1);
        if (image2 != null) {
            data.put("image2", image2);
        }
        showDialog();
    }

    final void onImageReady(int what, Bitmap image) {
        // the generated share image is not used any further
    }


    private void showDialog() {
        // Type 1 builds the full share dialog; any other value, including the default 0 from a
        // missing extra, builds the simple one.
        if (type == 1) {
            dialog = ShareDialogViews.createShareDialog(this, new ButtonClickListener(), data);
        } else {
            dialog = ShareDialogViews.createSimpleShareDialog(this, new ButtonClickListener(), data);
        }
        // Without a dialog there is nothing to show, so the activity ends at once.
        if (dialog == null) {
            finish();
        }
    }

    /**
     * Handles the share buttons, the close button and the two user entries of the dialog.
     */
    private class ButtonClickListener implements View.OnClickListener {
        public void onClick(View v) {
            int what = 0;
            // Share buttons set the share type 4, 3 or 2, which travels through ShareImageThread
            // and SaveScreenshotTask to onImageReady.
            if (v.getId() == R.id.btn_share_4) {
                what = 4;
            } else if (v.getId() == R.id.btn_share_3) {
                what = 3;
            } else if (v.getId() == R.id.btn_share_2) {
                what = 2;
            } else if (v.getId() == R.id.btn_close) {
                dialog.cancelDialog();
                finish();
            } else if(v.getId() == R.id.first_user) {
                try {
                    // users holds a JSON array string, and entry 0 gives the first user's fuid; a
                    // parse error is only printed, leaving the dialog open.
                    JSONArray array = new JSONArray((String) data.get("users"));
                    Intent intent = new Intent(GloryDialogActivity.this, PersonInfoActivity.class);
                    intent.putExtra("uid",array.optJSONObject(0).optInt("fuid"));
                    startActivity(intent);
                    dialog.cancelDialog();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if(v.getId() == R.id.second_user) {
                try {
                    JSONArray array = new JSONArray((String) data.get("users"));
                    Intent intent = new Intent(GloryDialogActivity.this, PersonInfoActivity.class);
                    // Same as the first user entry, but reads array entry 1.
                    intent.putExtra("uid",array.optJSONObject(1).optInt("fuid"));
                    startActivity(intent);
                    dialog.cancelDialog();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Sharing runs for every click not handled as close or a user entry, which covers the
            // three share buttons.
            if (v.getId() != R.id.btn_close && v.getId() != R.id.first_user && v.getId() != R.id.second_user){
                share(dialog.getContentView(), what);
            }

        }
    }
    private void share(View rootView, int shareType) {
        // The loading dialog shown here is hidden by SaveScreenshotTask once the download has been
        // posted back.
        Utils.showLoadingDialog(this);
        new ShareImageThread(this, rootView, shareType).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareHelper != null) {
            mShareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void refresh(Object... params) {
        // params carries the request id at index 0 and the result map at index 1; the loading
        // dialog is dismissed whatever the result.
        HashMap resultMap = (HashMap) params[1];
        int requestId = (Integer) params[0];
        if (resultMap != null) {
            Integer statusCode = (Integer) resultMap.get(ApiConstants.statusCodeKey);
            String message = (String) resultMap.get(ApiConstants.messageKey);
        }
        LoadingDialogHelper.dismiss(this);
    }
}
