/*
 * Runs the real-person avatar certification step. It closes at once for users whose certification
 * already passed, shows the profile avatar, and handles three click targets. One picks a gallery
 * image under storage permission, crops it and uploads it as the new avatar. One, under camera and
 * storage permission, opens CaptureFrontCameraActivity with the current avatarUrl and closes this
 * screen, and the third shows a bottom sheet.
 */
package com.alsania.ui.activity;

import app.ImageUtils;
import app.elneza.BaseBottomSheetFragment;
import app.elneza.ThemedBindingFragment;
import app.binding.ActivityBinding;
import app.binding.ViewBindingFactory;
import app.dialog.ConfirmDialog;
import app.response.ApiConstants;
import app.userprofile.UserProfileManager;
import app.util.AppPrefs;
import app.util.PermissionHelper;
import app.util.PhotoFiles;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.show.bean.MineProfileBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CaptureFrontCameraActivity;
import com.alsania.utils.Utils;

import java.io.File;

import org.json.JSONObject;

public final class MineAvatarCertActivity extends BaseActivity implements View.OnClickListener {
    public ActivityBinding binding;
    /**
     * Starts as the logged-in user's avatar, is handed to the camera screen, and is replaced by
     * the URL returned from an upload.
     */
    public String avatarUrl = "";
    public File avatarFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MineProfileBean profileBean = UserProfileManager.instance.getProfile();
        // A missing profile counts as not passed, so the page stays open.
        boolean passed = profileBean != null && profileBean.getPersonalCertPass();
        if(passed){
            Utils.showToastDefault("您的真人认真已通过，不能再进入认证页！");
            finish();
        }
        avatarUrl = AppPrefs.getCurrentUser().getAvatar();
        binding = ActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // All three views share this activity as listener; onClick tells them apart by view id.
        binding.subtitleText.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        binding.actionText.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so the image follows the cached profile, which uploadAvatar
        // updates.
        MineProfileBean profileBean = UserProfileManager.instance.getProfile();
        String url = profileBean != null ? profileBean.getAvatar() : null;
        ImageUtils.loadCircleImageFromView(url,binding.backImage);
    }

    @Override
    public void onClick(View v) {
        if (Utils.isRapidClick())
            return;
        int id = v.getId();
        if (id == R.id.lC) {
            requestAvatarPick();
        } else if (id == R.id.RD) {
            PermissionHelper.requestCameraAndStorage(this,
                    () -> {
                        Intent intent = new Intent(this, CaptureFrontCameraActivity.class);
                        intent.putExtra("avatarUrl", avatarUrl);
                        startActivity(intent);
                        // This screen is removed once the camera screen has been started.
                        this.finish();
                        return null;
                    },
                    "真人认证需要摄像头，以及存储权限生成照片上传。"
                    );

        } else if (id == R.id.hF) {
            BaseBottomSheetFragment fragment = ThemedBindingFragment.withBinding(ViewBindingFactory.inflate(getLayoutInflater())).setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            fragment.showFragment(getSupportFragmentManager());
        }

    }

    /**
     * 选择头像
     */
    public final void requestAvatarPick() {
        // Picking waits for storage permission and then a confirm dialog; only confirming opens
        // the gallery, with request code 333 that onActivityResult matches.
        PermissionHelper.requestStorage$default(this, () -> {
            BaseBottomSheetFragment avatarDlg = ConfirmDialog.Companion3.newInstance(() -> {
                Utils.pickImageFromGallery(this, 333);
                return null;
            });
            avatarDlg.showFragment(getSupportFragmentManager());
            return null;
        }, null, 2, null);
    }

    private void onAvatarPicked(File file) {
        avatarFile = file;
        if(avatarFile != null){
            uploadAvatar(avatarFile);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored silently; a result without a URI
        // shows the X5 toast.
        if (data != null && resultCode == RESULT_OK) {
            if (333 == requestCode) {
                Uri uri = data.getData();
                if (uri == null) {
                    Utils.showToastById(R.string.X5);
                    return;
                }
                String tempUrl = PhotoFiles.resolvePath(this,uri);
                // The URI is resolved to a file path and cropped; the cropped file comes back
                // through onAvatarPicked, which uploads it when it is not null.
                Utils.loadAndCropImage(this, tempUrl,this::onAvatarPicked);
            }
        }
    }

    public final void uploadAvatar(File avatarFile) {
        String url = String.format(ApiConstants.uploadAvatarPath, AppPrefs.getUserId());
        // Query flags are appended to the formatted path before HttpRequestTask.lookupValue
        // produces the final URL.
        url = HttpRequestTask.lookupValue(url + "?fromApp=false&platform=10&isCheckDisable=false", 1);
        ResponseParser parser = new ResponseParser(1);
        RequestParams2 params = new RequestParams2();
        params.addFile("image", "application/octet-stream",
                avatarFile.getAbsolutePath(), avatarFile.getName());
        new HttpRequestTask(url, params, parser, this).postMultipart(
                (request1, response) -> {
                    // 在这里处理上传结果
                    if (response != null && response instanceof JSONObject) {
                        JSONObject jsonObject = ((JSONObject) response).optJSONObject("data");
                        // The new URL is read from data.str; without a data object avatarUrl
                        // becomes null and both the image view and the cached profile receive
                        // null.
                        avatarUrl = jsonObject != null ? jsonObject.optString("str") : null;
                        ImageUtils.loadCircleImageFromView(avatarUrl,binding.backImage);
                        MineProfileBean profile = UserProfileManager.instance.getProfile();
                        if (profile != null) {
                            profile.setAvatar(avatarUrl);
                        }
                    }
                    Log.e("MineAvatarCertActivity", "uploadFile: " + response);
                    // The loading dialog is hidden for every response, including null or non-JSON
                    // ones.
                    Utils.hideLoadingDialog(MineAvatarCertActivity.this);
                });
    }
}
