/*
 * Edits either the name or the icon of an army group, chosen by the "type" extra: 1 edits the
 * name, any other value edits the icon. For an icon, tapping the image asks for storage
 * permission, opens the gallery with request code 1, crops the picked file, and stores it as a
 * data-prefixed Base64 string in `iconData` while previewing it. Pressing the submit button
 * validates the single field being edited and calls `submitUpdate`, which posts to the name or
 * icon endpoint. `onUpdateResult` closes the screen on success. The `requesting` flag keeps a
 * second submit from starting while one is pending.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.ArmyUpdateParser;
import com.alsania.domain.UserInfo2;
import com.alsania.utils.Utils;

import permission.PermissionCallback2;
import permission.PermissionDialogManager;
import permission.PermissionHelper;

import app.response.ApiClient;
import app.response.ApiConstants;

import callback.FileCallback;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.AppPrefs;
import app.util.Base64Util;
import app.util.PhotoFiles;

public class ArmySetInfoActivity extends BaseActivity implements View.OnClickListener{
    public EditText nameEdit;
    public Button submitButton;
    public ImageView iconImage;
    public TextView backText;
    /**
     * Set only when `type` is 1. In icon mode it stays null when `submitUpdate` adds it to the
     * request.
     */
    public String armyName;
    /**
     * Set only in icon mode, copied from `iconData` at submit time.
     */
    public String iconUrl;
    public UserInfo2 userInfo;
    /**
     * Holds a "data:image/jpg;" or "data:image/png;" prefix followed by the encoded file. It is
     * null after a file with an unsupported extension.
     */
    public String iconData;
    public int armyGroupId;
    public int screenWidth;
    public TextView titleText;
    public LinearLayout extraLayout;
    /**
     * True from the moment a submit request is sent until its response is handled.
     */
    public boolean requesting;
    /**
     * Mode from the "type" extra (default 0). It selects the visible section, the validation and
     * the endpoint.
     */
    public int type;
    /**
     * Created in `requestStoragePermission`. `onRequestPermissionsResult` forwards to it, so
     * permission results are expected only after that call.
     */
    public PermissionHelper permissionHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m);
        requesting=false;
        init();
    }

    @Override
    public void refresh(Object... object) {

    }
    public void init(){
        Intent intent = getIntent();
        // Group id comes from the "jid" extra, with 0 when it is absent.
        armyGroupId = intent.getIntExtra("jid", 0);
        userInfo = AppPrefs.loadCurrentUser(getApplicationContext());
        nameEdit=(EditText) findViewById(R.id.Z3);
        submitButton=(Button) findViewById(R.id.X1);
        titleText=(TextView) findViewById(R.id.QA);
        backText=(TextView) findViewById(R.id.RA);
        iconImage=(ImageView) findViewById(R.id.R7);
        extraLayout=(LinearLayout) findViewById(R.id.Zk);
        extraLayout.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.k0));
        submitButton.setText(getResources().getString(R.string.j0));
        iconImage.setOnClickListener(this);
        backText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        screenWidth=getWindowManager().getDefaultDisplay().getWidth();
        type=intent.getIntExtra("type",0);
        // Each branch hides the section of the mode not being edited and replaces the title set a
        // few lines above.
        if(type==1){
            findViewById(R.id.Ux).setVisibility(View.GONE);
            titleText.setText(getResources().getString(R.string.q1));
        }else{
            titleText.setText(getResources().getString(R.string.p1));
            findViewById(R.id.Oo).setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the gallery request made in `requestStoragePermission`.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Uri uri = data.getData();
            // A result without a URI shows a toast and leaves `iconData` unchanged.
            if (uri == null) {
                Utils.showToastResId(this, R.string.X5);
                return;
            }
            String photoPath = PhotoFiles.resolvePath(this, uri);
            Utils.loadAndCropImage(this, photoPath, new FileCallback() {
                @Override
                public void onFileReady(File file) {
                    try {
                        // The cropped file's extension picks the MIME prefix. For example, a file
                        // ending in "png" gives "data:image/png;" plus its encoding.
                        if (file.getName().endsWith("jpg")) {
                            iconData = "data:image/jpg;" + Base64Util.encodeFile(file.getPath());
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            iconImage.setImageBitmap(bitmap);
                        } else if (file.getName().endsWith("png")) {
                            iconData = "data:image/png;" + Base64Util.encodeFile(file.getPath());
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            iconImage.setImageBitmap(bitmap);
                        } else {
                            Utils.showToast(ArmySetInfoActivity.this, getResources().getString(R.string.R));
                            // Clearing the data makes icon-mode submit stop at its empty check.
                            iconData = null;
                        }
                    } catch (Exception e) {
                        // An exception while encoding leaves `iconData` at its previous value.
                        e.printStackTrace();
                    }
                }
            });
            return;
        } else if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            try {
                File file = PhotoFiles.saveRotatedPhoto(this, Utils.getExternalCachePath() + "/myPhoto/croptemp", -1);
                if (file.getName().endsWith("jpg")) {
                    iconData = "data:image/jpg;" + Base64Util.encodeFile(Utils.getExternalCachePath() + "/myPhoto/croptemp");
                    Bitmap bitmap = BitmapFactory.decodeFile(Utils.getExternalCachePath() + "/myPhoto/croptemp");
                    iconImage.setImageBitmap(bitmap);
                } else if (file.getName().endsWith("png")) {
                    iconData = "data:image/png;" + Base64Util.encodeFile(Utils.getExternalCachePath() + "/myPhoto/croptemp");
                    Bitmap bitmap = BitmapFactory.decodeFile(Utils.getExternalCachePath() + "/myPhoto/croptemp");
                    iconImage.setImageBitmap(bitmap);
                } else {
                    Utils.showToast(this, getResources().getString(R.string.R));
                    iconData = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Results with any other code or status are passed to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick (View v){
        switch(v.getId()){
            case R.id.RA:
                finish();
                break;
            case R.id.R7:
                requestStoragePermission();
                break;
            case R.id.X1:
                // Name mode requires a non-empty name of exactly two characters, all in the
                // ideograph range. For example, "张三" passes, "张" fails on length, and "A张" fails
                // `isValidName` and clears the field.
                if(type==1){
                    String name = nameEdit.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        Utils.showToast(this, getResources().getString(R.string.U));
                        return;
                    }
                    if (!isValidName(name) || name.length() != 2) {
                        Utils.showToast(this, getResources().getString(R.string.V));
                        nameEdit.setText("");
                        return;
                    }
                    armyName=name;
                }else{
                    // Icon mode submits only after an image has been picked and encoded.
                    if (TextUtils.isEmpty(iconData)) {
                        Utils.showToast(this, getResources().getString(R.string.T));
                        return;
                    }
                    iconUrl=iconData;
                }
                submitUpdate();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the helper call `onGranted` or `onDenied` for the request it started.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 判断名字是否合法
     * 规定名字只能为汉字
     */
    public boolean isValidName(String strName) {
        String strIsChinese = filterChinese(strName);
        // Equality holds only when filtering removed nothing, so one character outside the range
        // makes the name invalid. An empty string would return true, which is why `onClick` checks
        // for empty first.
        return strIsChinese.equals(strName);
    }

    public final void requestStoragePermission() {
        // A new helper is created on every tap, so each tap starts its own permission request.
        permissionHelper = new PermissionHelper(this);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionHelper.requestPermissions(permissions, new PermissionCallback2() {
            @Override
            public void onGranted() {
                Utils.pickImageFromGallery(ArmySetInfoActivity.this, 1);
            }

            @Override
            public void onDenied(String deniedPermissions) {
                // When permission is denied, a dialog lists the denied permissions instead of
                // opening the gallery.
                String title = getString(R.string.l7);
                PermissionDialogManager dialogManager = new PermissionDialogManager(ArmySetInfoActivity.this);
                dialogManager.showPermissionDialog(title, deniedPermissions);
            }
        });

    }

    public final void submitUpdate() {
        // Repeated taps while a submit is pending are ignored. The loading dialog stays up until
        // `onUpdateResult`.
        if(!requesting){
            Utils.showLoadingDialog(this);
            requesting=true;
            RequestParams2 params = new RequestParams2();
            params.putString("armyIconUrl", iconUrl);
            params.putInt("armyGroupId", armyGroupId);
            params.putString("armyGroupName", armyName);
            // The user id is sent as a string. Both name and icon values are always included, and
            // the one not being edited is null.
            params.putString("uid", "" + userInfo.getUid());
            String url;
            // Type 1 posts to the name endpoint. Every other type posts to the icon endpoint.
            if (type == 1) {
                url = ApiClient.getInstance().buildApiUrl("armyservice/armygroupinfo/updatename");
            } else {
                url = ApiClient.getInstance().buildApiUrl("armyservice/armygroupinfo/updateicon");
            }
            ArmyUpdateParser translator = new ArmyUpdateParser();
            HttpRequestTask httpRequestTask = new HttpRequestTask(url,params,translator,this);
            httpRequestTask.sendJson(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask httpRequestTask, Object result) {
                    HashMap<String,Object> resultMap=(HashMap<String, Object>) result;
                    onUpdateResult(resultMap);
                }
            });
        }
    }

    public final void onUpdateResult(HashMap<String,Object> resultMap){
        // The flag is cleared and the dialog hidden before the null check, so a failed request
        // still allows another submit.
        requesting=false;
        Utils.hideLoadingDialog(this);
        if(resultMap!=null){
            int status = (Integer) resultMap.get(ApiConstants.statusCodeKey);
            String desc = (String) resultMap.get(ApiConstants.messageKey);
            if (status == ApiConstants.resultSuccess) {
                Utils.showToast(this, getResources().getString(R.string.u1));
                // Success closes the screen. Any other status shows the server message and keeps
                // the screen open for another try.
                finish();
            }else{
                Utils.showToast(this,desc);
            }
        }
    }

    /**
     * 去除非汉字字符
     */
    public String filterChinese(String text) {
        // Matches every character outside U+4E00–U+9FA5, so removing the matches leaves only
        // characters inside that range.
        Pattern p = Pattern.compile("[^\\u4E00-\\u9FA5]");
        Matcher m = p.matcher(text);
        String chineseOnly = m.replaceAll("");
        return chineseOnly.trim();
    }
}
