/*
 * Creates a new army group from a name, an icon and an announcement. Tapping the icon asks for
 * storage permission and opens the gallery with request code 1. onActivityResult then crops the
 * picked file, encodes it as a data URL and previews it, and iconDataUrl holds that value until
 * submit. The submit tap checks the name and the icon, copies the fields and posts them to the
 * create endpoint. On success, onCreateResult opens the new group's TeamPersonActivity when the
 * reply holds an ArmyCreateBean, then closes this screen.
 */
package com.alsania.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.ArmyUpdateParser;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.ArmyCreateBean;
import com.alsania.utils.Utils;

import permission.PermissionCallback2;
import permission.PermissionDialogManager;
import permission.PermissionHelper;

import app.response.ApiClient;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.Base64Util;
import app.util.PhotoFiles;

import callback.FileCallback;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.app.Activity;

public class ArmyCreateActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iconView;
    private EditText nameInput;
    private EditText announcementInput;
    private Button submitButton;
    private UserInfo2 user;
    private String announcement;
    private String armyIcon;
    private String armyName;
    private TextView backView;
    private TextView titleView;
    private int screenWidth;
    private String iconDataUrl;
    private boolean submitting;
    private PermissionHelper permissionRequester;

    /**
     * Forwards each message to refresh as [what, obj, arg1], unless the handler field is null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (getHandler(ArmyCreateActivity.this) == null) {
                return;
            }
            refresh(new Object[] { Integer.valueOf(message.what), message.obj, Integer.valueOf(message.arg1) });
        }
    };

    /**
     * These static accessors take the activity, which lets the anonymous callbacks below reach
     * iconView and iconDataUrl.
     */
    private static ImageView getIconView(ArmyCreateActivity activity) {
        return activity.iconView;
    }
    /**
     * Stores the encoded icon, or null, and returns the stored value; storing null blocks submit
     * until another image is chosen.
     */
    private static String setIconData(ArmyCreateActivity activity, String iconData) {
        activity.iconDataUrl = iconData;;
        return activity.iconDataUrl;
    }

    private static Handler getHandler(ArmyCreateActivity activity) {
        return activity.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m);
        setLightMode();
        this.submitting = false;
        init();
    }

    public void init() {
        this.user = AppPrefs.loadCurrentUser(getApplicationContext());
        this.nameInput = ((EditText)findViewById(R.id.Z3));
        this.announcementInput = ((EditText)findViewById(R.id.a4));
        this.submitButton = ((Button)findViewById(R.id.X1));
        this.titleView = ((TextView)findViewById(R.id.QA));
        this.backView = ((TextView)findViewById(R.id.RA));
        this.iconView = ((ImageView)findViewById(R.id.R7));

        this.titleView.setText(getResources().getString(R.string.X));
        this.submitButton.setText(getResources().getString(R.string.Q));
        this.iconView.setOnClickListener(this);
        this.backView.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public void refresh(Object... params) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 1 matches the gallery request made in requestIconPick; the intent's data Uri is the
        // chosen image.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 1)) {
            Uri uri = intent.getData();
            if (uri == null) {
                Utils.showToastResId(this,R.string.X5);
                return;
            }
            String path = PhotoFiles.resolvePath(this, uri);
            // iconDataUrl and the preview are written from this callback, so the submit check sees
            // the icon only after the crop has produced a file.
            Utils.loadAndCropImage(this, path, new FileCallback() {
                @Override
                public void onFileReady(File file) {
                    try {
                        // The extension test sets the MIME part of the data URL: a name ending in
                        // jpg gives "data:image/jpg;" followed by the encoded file, and one ending
                        // in png gives the png prefix.
                        if (file.getName().endsWith("jpg")) {
                            setIconData(ArmyCreateActivity.this, "data:image/jpg;" + Base64Util.encodeFile(file.getPath()));
                            Bitmap btmp = BitmapFactory.decodeFile(file.getPath());
                            getIconView(ArmyCreateActivity.this).setImageBitmap(btmp);
                        } else if (file.getName().endsWith("png")) {
                            setIconData(ArmyCreateActivity.this, "data:image/png;" + Base64Util.encodeFile(file.getPath()));
                            Bitmap btmp = BitmapFactory.decodeFile(file.getPath());
                            getIconView(ArmyCreateActivity.this).setImageBitmap(btmp);
                        } else {
                            Utils.showToast(ArmyCreateActivity.this, getResources().getString(R.string.R));
                            // Any other extension clears the stored icon, so an earlier valid pick
                            // no longer counts.
                            setIconData(ArmyCreateActivity.this, null);
                        }
                    } catch (Exception e) {
                        // The exception is only printed; whatever iconDataUrl held at that moment
                        // stays.
                        e.printStackTrace();
                    }
                }
            });

            return;
        }

        if ((resultCode == Activity.RESULT_OK) && (requestCode == 111)) {
            try {
                // Code 111 reads a fixed croptemp file under the external cache path. The returned
                // file's name picks the prefix, while the bytes are read from that fixed path.
                File file = PhotoFiles.saveRotatedPhoto(this, Utils.getExternalCachePath() + "/myPhoto/croptemp", -1);
                if (file.getName().endsWith("jpg")) {
                    this.iconDataUrl = "data:image/jpg;" + Base64Util.encodeFile(Utils.getExternalCachePath() + "/myPhoto/croptemp");
                    Bitmap btmp = BitmapFactory.decodeFile(Utils.getExternalCachePath() + "/myPhoto/croptemp");
                    this.iconView.setImageBitmap(btmp);
                } else if (file.getName().endsWith("png")) {
                    this.iconDataUrl = "data:image/png;" + Base64Util.encodeFile(Utils.getExternalCachePath() + "/myPhoto/croptemp");
                    Bitmap btmp = BitmapFactory.decodeFile(Utils.getExternalCachePath() + "/myPhoto/croptemp");
                    this.iconView.setImageBitmap(btmp);
                } else {
                    Utils.showToast(this, getResources().getString(R.string.R));
                    this.iconDataUrl = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Other request codes, and results that are not RESULT_OK, go to the base class.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.RA:
                finish();
                break;
            case R.id.R7:
                requestIconPick();
                break;
            case R.id.X1:
                // friendName holds the entered group name, and friendAnnounce holds the
                // announcement, which may be empty.
                String friendName = this.nameInput.getText().toString();
                String friendAnnounce = this.announcementInput.getText().toString();

                // Checks run in order: empty name, then the name rule, then the icon. Each failure
                // shows its own toast and sends nothing.
                if (!TextUtils.isEmpty(friendName)) {

                    // The name must consist of exactly two Chinese characters
                    if (!isValidName(friendName) || 2 != friendName.length()) {
                        Utils.showToast(this, getResources().getString(R.string.V));
                        nameInput.setText("");
                    } else if (iconDataUrl != null) {

                        this.armyName = friendName;
                        this.announcement = friendAnnounce;
                        this.armyIcon = this.iconDataUrl;
                        submitCreate();
                    } else {
                        Utils.showToast(this,
                                getResources().getString(R.string.T));
                    }
                } else {
                    Utils.showToast(this,
                            getResources().getString(R.string.U));
                }
                break;

        }
    }

    /**
     * True when removing non-CJK characters changes nothing: "a1" strips to "" and fails, while a
     * name made only of ideographs in the range passes. An empty string also passes, so callers
     * check for emptiness first.
     */
    public boolean isValidName(String nickname) {
        String names = stripNonChinese(nickname);
        return nickname.equals(names);
    }

    private void requestIconPick() {
        // A new helper is made on each tap and kept in the field, because
        // onRequestPermissionsResult forwards the results to it.
        permissionRequester = new PermissionHelper(this);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionRequester.requestPermissions(permissions, new PermissionCallback2() {
            @Override
            public void onGranted() {
                Utils.pickImageFromGallery(ArmyCreateActivity.this, 1);
            }

            @Override
            public void onDenied(String permission) {
                // On denial, a dialog is shown with string l7 and the denied permission, and the
                // gallery is not opened.
                String message = getString(R.string.l7);
                PermissionDialogManager dialogManager = new PermissionDialogManager(ArmyCreateActivity.this);
                dialogManager.showPermissionDialog(message, permission);
            }
        });
    }

    // Removes every character outside the CJK unified ideographs range
    public String stripNonChinese(String nickname) {
        Pattern p = Pattern.compile("[^\\u4E00-\\u9FA5]");
        Matcher matcher = p.matcher(nickname);
        String chineseOnly = matcher.replaceAll("");
        // Whitespace lies outside the kept range and is already removed, so trim finds nothing
        // left to strip.
        chineseOnly = chineseOnly.trim();
        return chineseOnly;
    }

    private void onCreateResult(HashMap<String, Object> response) {
        Utils.hideLoadingDialog(this);
        // The dialog and the flag are cleared before the null check, so a null reply ends the
        // pending submit without a message.
        this.submitting = false;

        if (response != null) {
            int statusCode = ((Integer)response.get(ApiConstants.statusCodeKey)).intValue();
            Log.d("status----", statusCode+"");
            String message = (String)response.get(ApiConstants.messageKey);
            if (statusCode == ApiConstants.resultSuccess) {

                // The bean may be absent; success still shows the toast and finishes, just without
                // opening the group page.
                ArmyCreateBean createBean = (ArmyCreateBean)response.get("armycreate");
                if (createBean != null) {
                    int groupId = createBean.getArmyGroupId();

                    Intent intent = new Intent(this, TeamPersonActivity.class);
                    intent.putExtra("jid", groupId);
                    startActivity(intent);
                }
                Utils.showToast(this, getResources().getString(R.string.W));
                finish();
            } else {
                Utils.showToast(this, message);
            }
        }
    }

    private void submitCreate() {
        // The loading dialog is shown before the submitting check; onCreateResult hides it and
        // clears the flag.
        Utils.showLoadingDialog(this);
        if (this.submitting) {
            return;
        }

        this.submitting = true;
        RequestParams2 params = new RequestParams2();
        params.putString("announcement", this.announcement);
        params.putString("armyIconUrl", this.armyIcon);
        params.putString("armyName", this.armyName);
        // createUid is sent as a string built from the int uid.
        params.putString("createUid", this.user.getUid() + "");

        String url = ApiClient.getInstance().buildSignedUrlWithToken("armyservice/armygroupinfo/saveCustArmyGroupInfo.do");

        ArmyUpdateParser CreatParser = new ArmyUpdateParser();
        HttpRequestTask task = new HttpRequestTask(url, params, CreatParser, this);
        task.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask request, Object response) {
                HashMap map = (HashMap) response;
                onCreateResult(map);

            }
        });

    }

    /**
     * Calls the base handler first, then passes the same results to the helper created in
     * requestIconPick, the object that was given the granted and denied callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResult);
    }
}
