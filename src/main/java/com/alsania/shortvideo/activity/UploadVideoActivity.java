/*
 * Lets the user write a 4–30 character description for a picked video and publish it. init takes
 * the first selected media item and shows a bitmap that Glide decodes from it, scaled into the
 * preview. init also saves that bitmap as a JPEG cover and prepares the upload client. A publish
 * tap fetches temporary upload credentials, then uploads the video and cover together. Upload
 * callbacks post message codes to uiHandler, which updates progress or reports failure; on success
 * it sends the video id, thumbnail URL and description to the backend before opening
 * MyVideoActivity. The description, its length and the credentials live in fields shared by these
 * steps.
 */
package com.alsania.shortvideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.bumptech.glide.Glide;
import com.talrivan.live.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.DialogBuilder;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import app.AppConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import media.CoverCache;
import com.blankj.utilcode.util.UriUtils;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import app.util.Logger2;
import app.util.DensityUtils;

/**
 * 短视频发布页
 */
public class UploadVideoActivity extends BaseActivity {

    /**
     * Created at the end of init, then paused, resumed and released along with the activity
     * lifecycle; fetchStsToken also pushes refreshed credentials into it.
     */
    private VODSVideoUploadClient uploadClient;
    /**
     * Raw list taken from the "photoList" extra; only its first element, cast to LocalMedia, is
     * used.
     */
    private ArrayList photoList;
    private EditText descriptionInput;
    private TextView publishText;
    private RelativeLayout publishLayout;
    private LottieAnimationView loadingView;
    /**
     * Path or URI string used for the preview, for Glide loading and for the upload title.
     */
    private String videoPath;
    private DialogBuilder loadingDialog;
    /**
     * File-system path that is actually uploaded and checked for existence first; when no real
     * path exists it falls back to videoPath, or to a file resolved from its URI.
     */
    private String localPath;
    /**
     * Enforced by an InputFilter in init and used by the character counter.
     */
    private int maxLength = 30;//最多输入字符

    /**
     * Length after spaces and newlines are stripped; onPublishClick requires at least 4.
     */
    private int textLength = 0;
    /**
     * Percent written from upload callbacks and read by uiHandler; set to 100 on success and -1 on
     * failure.
     */
    private long uploadProgress = 1;
    private String coverPath = null;
    /**
     * Temporary credentials filled by fetchStsToken; uploadVideo refuses to start while any of the
     * four is empty.
     */
    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";
    private String expiration = "";
    /**
     * Copy of the stripped description text, which publishVideo sends to the backend.
     */
    private String description = "";
    /**
     * Set by onPublishClick and cleared when the token response arrives, so repeated taps during
     * the request start only one fetch.
     */
    private boolean tokenRequesting = false;

    /**
     * Created on the main thread, so messages posted from upload callbacks are handled where views
     * can be touched. Code 112 refreshes the progress label, 111 passes the upload result on to
     * publishVideo, and 100 resets the button and dismisses the dialog after a failure.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data;

            switch (msg.what) {
                case 112:
                    //进度提示
                    publishText.setText("发布中(" + String.valueOf(uploadProgress) + "%)");
                    break;
                case 111:
                    // These keys match the ones filled in by onUploadSucceed.
                    data = msg.getData();
                    String vid = data.getString("videoId");
                    String imageURL = data.getString("imageUrl");
                    publishVideo(vid, imageURL);
                    publishText.setText("发布中(" + String.valueOf(uploadProgress) + "%)");
                    break;
                // Also sent by publishVideo when the backend rejects the post, and by uploadVideo
                // when building or starting the session throws.
                case 100:
                    Utils.showCenterToast("上传失败，请稍后再试");
                    loadingView.cancelAnimation();
                    loadingView.setVisibility(View.GONE);
                    publishText.setText("发布");
                    publishLayout.setBackgroundResource(R.drawable.publish_bg_enabled);
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                    }
                    break;

            }
        }
    };


    /**
     * Writes the bitmap as a JPEG at quality 80; file and I/O errors are printed and swallowed, so
     * callers get no signal of failure.
     */
    public static void saveBitmapAsJpeg(String filePath, Bitmap bitmap) {
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With refresh false this is the first request after a publish tap: on success it opens the
     * blocking dialog and starts the upload. With refresh true it comes from onSTSTokenExpried and
     * only hands the new credentials to uploadClient. A non-zero result shows the server message
     * and leaves the fields unchanged.
     */
    private void fetchStsToken(final boolean refresh) {
        HashMap<String, Object> pairs = new HashMap<>();
        String api = String.format("v2/users/video/aliyun/token");
        RequestManager.sendJavaGetRequest(api, pairs).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultCode, String msg, BaseResp resp) {
                // Cleared before the result check so that a failed request still lets the user tap
                // publish again.
                tokenRequesting = false;
                if (resultCode == 0) {
                    accessKeyId = resp.getJsonString("accessKeyId");
                    accessKeySecret = resp.getJsonString("accessKeySecret");
                    expiration = resp.getJsonString("expiration");
                    securityToken = resp.getJsonString("securityToken");
                    if (refresh) {
                        uploadClient.refreshSTSToken(accessKeyId, accessKeySecret, securityToken, expiration);
                    } else {
                        showPublishDialog();
                        uploadVideo();
                    }
                } else {
                    Utils.showCenterToast(msg);
                }
            }
        });

    }

    /**
     * Sends operateCode 1 with the video id and thumbnail URL from the upload and the description
     * captured by the text watcher.
     */
    private void publishVideo(String videoId, String url) {
        HashMap<String, Object> map = new HashMap<>();
        String api = String.format("v2/users/video/operate");
        map.put("operateCode", 1);
        map.put("aliyunVideoId", videoId);
        map.put("thumbUrl", url);
        map.put("text", description);
        RequestManager.sendJavaPostRequest(api, map).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultCode, String msg, BaseResp resp) {
                if (resultCode == 0) {
                    // Opens MyVideoActivity and closes this page.
                    loadingView.cancelAnimation();
                    Intent intent = new Intent(UploadVideoActivity.this, MyVideoActivity.class);
                    startActivity(intent);
                    Utils.showCenterToast("视频上传成功");
                    finish();
                } else {
                    Utils.showCenterToast(msg);
                    // Goes through the same failure message so the button and dialog reset.
                    uiHandler.sendEmptyMessage(100);
                }
            }
        });
    }

    /**
     * Each precondition failure (local video file or cover directory missing, any credential
     * empty) shows a toast and dismisses the dialog without touching the upload client.
     */
    private void uploadVideo() {
        if (new File(localPath).exists() && new File(CoverCache.dirPath).exists()) {
            if (TextUtils.isEmpty(accessKeyId) || TextUtils.isEmpty(accessKeySecret) || TextUtils.isEmpty(securityToken) || TextUtils.isEmpty(expiration)) {
                Utils.showCenterToast("缺少上传参数");
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
                return;
            }
            // Switches the button to its uploading state before the client reports any progress.
            loadingView.playAnimation();
            loadingView.setVisibility(View.VISIBLE);
            //上传
            publishText.setText("发布中(" + String.valueOf(0) + "%)");
            publishLayout.setBackgroundResource(R.drawable.publish_bg_uploading);

            // The upload uses two retries and 15-second connect and socket timeouts.
            try {
                //上传请求配置
                VodHttpClientConfig httpClientConfig = new VodHttpClientConfig.Builder()
                        .setMaxRetryCount(2)
                        .setConnectionTimeout(15 * 1000)
                        .setSocketTimeout(15 * 1000)
                        .build();
                SvideoInfo svideoInfo = new SvideoInfo();
                // The title is the last path segment of videoPath, which may be a URI string.
                svideoInfo.setTitle(new File(videoPath).getName());
                svideoInfo.setDesc(descriptionInput.getText().toString());
                svideoInfo.setCateId(1);
                svideoInfo.setUserData("{\"Type\":\"oss\",\"Domain\":\"oss-accelerate.aliyuncs.com\"}");
                // Uploads the cover saved at CoverCache.imagePath together with the video, in 1
                // MiB parts (1024 × 1024 bytes), with transcoding requested.
                VodSessionCreateInfo sessionInfo = new VodSessionCreateInfo.Builder().setImagePath(CoverCache.imagePath).setVideoPath(localPath).setAccessKeyId(accessKeyId).setAccessKeySecret(accessKeySecret).setSecurityToken(securityToken).setRequestID(coverPath).setExpriedTime(expiration).setIsTranscode(true).setSvideoInfo(svideoInfo).setPartSize(1024L * 1024).setVodHttpClientConfig(httpClientConfig).build();

                // These callbacks only update fields and post messages; all view work goes through
                // uiHandler.
                uploadClient.uploadWithVideoAndImg(sessionInfo, new VODSVideoUploadCallback() {
                    @Override
                    public void onUploadSucceed(String videoId, String imageUrl) {
                        Logger2.log("vvvvvvvvvvvvvvvvvv", "onUploadSucceed" + "videoId:" + videoId + "imageUrl" + imageUrl);
                        uploadProgress = 100;
                        Message msg = Message.obtain();
                        msg.what = 111;
                        Bundle bundle = new Bundle();
                        bundle.putString("imageUrl", imageUrl);
                        bundle.putString("videoId", videoId);
                        msg.setData(bundle);
                        uiHandler.sendMessage(msg);

                    }

                    @Override
                    public void onUploadFailed(String code, String message) {
                        Logger2.log("vvvvvvvvvvvvvvvvvv", "onUploadFailed" + "code" + code + "message" + message);
                        uploadProgress = -1;
                        uiHandler.sendEmptyMessage(100);
                    }

                    @Override
                    public void onUploadProgress(long uploadedSize, long totalSize) {
                        // Multiplies before dividing so integer division keeps the percent: 3 MiB
                        // uploaded of 12 MiB gives 100*3145728/12582912 = 25.
                        long progress = (100 * uploadedSize / totalSize);
                        Logger2.log("vvvvvvvvvvvvvvvvvv", "onUploadProgress - " + progress + "%");
                        uploadProgress = progress;
                        uiHandler.sendEmptyMessage(112);
                    }

                    @Override
                    public void onUploadRetry(String code, String message) {
                        //上传重试
                        Logger2.log("vvvvvvvvvvvvvvvvvv", "onUploadRetry" + "code" + code + "message" + message);
                    }

                    @Override
                    public void onUploadRetryResume() {
                        //重试后恢复上传
                        Logger2.log("vvvvvvvvvvvvvvvvvv", "onUploadRetryResume");
                    }

                    // Passes the fresh credentials to refreshSTSToken instead of starting a new
                    // upload.
                    @Override
                    public void onSTSTokenExpried() {
                        Logger2.log("vvvvvvvvvvvvvvvvvv", "onSTSTokenExpried");
                        fetchStsToken(true);
                        //token过期
                    }

                });

            } catch (Exception e) {
                Logger2.log("vvvvvvvvvvvvvvvvvv", String.valueOf(e.getMessage()));
                uiHandler.sendEmptyMessage(100);
                return;
            }
        } else {
            Utils.showCenterToast("视频路径出错");
            if (loadingDialog != null) {
                loadingDialog.dismissDialog();
            }
        }
    }


    /**
     * A full-screen dialog that neither back presses nor outside touches can dismiss, because
     * setCancelable2 and setCanceledOnTouchOutside are both false. It stays open until failure
     * handling dismisses it or the page finishes.
     */
    private void showPublishDialog() {
        loadingDialog = new DialogBuilder();
        loadingDialog.setCancelable2(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        View loadingDialogView = View.inflate(this, R.layout.dialog_upload_loading, null);
        loadingDialog.createAndShowDialog(this, loadingDialogView, 1.0f, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, R.style.Mm_theme_dialog_custom, R.style.Mm_anim_custom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        setLightMode();
        init();
    }

    @Override
    public void refresh(Object... params) {

    }

    /**
     * uploadClient is created only at the end of init; onResume relies on it being set.
     */
    public void init() {
        TextView title = findViewById(R.id.title_text);
        title.setText("视频描述");
        title.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        title.getPaint().setStrokeWidth(1f);
        Button backBtn = findViewById(R.id.back_button);
        descriptionInput = findViewById(R.id.description_input);
        final TextView countText = findViewById(R.id.count_text);
        publishText = findViewById(R.id.publish_text);
        publishLayout = findViewById(R.id.publish_layout);
        publishLayout.setBackgroundResource(R.drawable.publish_bg_disabled);
        publishText.setText("发布");
        publishText.setTextColor(Color.parseColor("#FF999999"));
        publishText.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        publishText.getPaint().setStrokeWidth(0.6f);
        loadingView = findViewById(R.id.loading_view);
        loadingView.setAnimation("lottie/loading.json");
        loadingView.setVisibility(View.GONE);
        final ImageView videoImage = findViewById(R.id.video_image);
        // Expects at least one entry, because photoList.get(0) below reads the first one.
        photoList = getIntent().getParcelableArrayListExtra("photoList");
        countText.setText("0" + "/" + maxLength);
        //限制输入最多输入的字符为maxLength
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        // Longer input, including pasted text, is cut at maxLength characters.
        descriptionInput.setFilters(filters);
        //回车换行和空格过滤
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //去掉回车换行和空格
                String etInput = null;
                // Setting the text inside onTextChanged fires the watcher again, but the new text
                // has no spaces or newlines, so the second pass skips this branch. For example,
                // typing "ab c" becomes "abc" with length 3, and publish stays disabled.
                if (s.toString().contains("\n") || s.toString().contains(" ")) {
                    etInput = s.toString().replace("\n", "").toString().replace(" ", "");
                    descriptionInput.setText(etInput.toString());
                    int position = etInput.toString().length();
                    descriptionInput.setSelection(position);
                    s = etInput;
                }
                int textSize = s.length();
                textLength = textSize;
                // The counter updates only while the length is within maxLength.
                if (maxLength - textSize >= 0) {
                    countText.setText(s.length() + "/30");
                }
                description = s.toString();
                // Uses the same four-character threshold that onPublishClick checks; this branch
                // only changes appearance.
                if (textSize >= 4) {
                    //发布字体4-30改变颜色
                    publishText.setTextColor(Color.parseColor("#FFFFFFFF"));
                    publishLayout.setBackgroundResource(R.drawable.publish_bg_enabled);
                } else {
                    //发布字体4-30改变颜色
                    publishText.setTextColor(Color.parseColor("#FF999999"));
                    publishLayout.setBackgroundResource(R.drawable.publish_bg_disabled);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // realPath is preferred for upload when present; availablePath may be a content URI.
        LocalMedia localMedia = (LocalMedia) photoList.get(0);
        videoPath = localMedia.getAvailablePath();
        localPath = localMedia.getRealPath();
        // When no real path is given and the available path is a URI, the file path is resolved
        // from it. Otherwise the available path is used as the file path.
        if (localPath == null) {
            if (videoPath.contains("://")) {
                localPath = UriUtils.uri2File(Uri.parse(videoPath)).getAbsolutePath();
            } else {
                localPath = videoPath;
            }
        }
        // For a video path, Glide decodes a still frame as the bitmap.
        Glide.with(this).asBitmap().load(videoPath).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        onBitmapReady((Bitmap) resource, transition);
                    }

                    public void onBitmapReady(Bitmap resource, Transition transition) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        RelativeLayout.LayoutParams imageLayout = (RelativeLayout.LayoutParams) videoImage.getLayoutParams();
                        imageLayout.width = DensityUtils.dp2px(174.0f);
                        // Keeps the aspect ratio at a fixed 174dp width. The integer math
                        // multiplies first: a 522 px width with a 720×1280 frame gives
                        // 522*1280/720 = 928 px.
                        imageLayout.height = DensityUtils.dp2px(174.0f) * height / width;
                        imageLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                        videoImage.setLayoutParams(imageLayout);
                        videoImage.setImageBitmap(resource);
                        // The directory must exist before the JPEG is written; uploadVideo later
                        // checks it and uploads this file as the cover.
                        CoverCache.createDir();
                        saveBitmapAsJpeg(CoverCache.imagePath, resource);
                    }

                }
        );
        videoImage.setOnClickListener((v) -> openPreview(v)
        );
        publishLayout.setOnClickListener((v) ->
                onPublishClick(v)
        );
        // Usage reporting is turned off and the region comes from AppConfig before any upload
        // starts.
        VODSVideoUploadClientImpl client = new VODSVideoUploadClientImpl(this.getApplicationContext());
        uploadClient = client;
        client.setReportEnabled(false);
        uploadClient.init();
        uploadClient.setRegion(AppConfig.getShortVideoAliyunRegionId());
        // 设置断点续传进度记录
        uploadClient.setRecordUploadProgressEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        uploadClient.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses any running upload while the page is hidden; onResume resumes it.
        uploadClient.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing queued messages stops a late 111, 112 or 100 from touching views or calling
        // publishVideo after destroy.
        uploadClient.release();
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Passes videoPath, not localPath, under "path", the key VideoPlayPreviewActivity reads.
     */
    private void openPreview(View v) {
        Intent intent = new Intent(this, VideoPlayPreviewActivity.class);
        intent.putExtra("path", videoPath);
        startActivity(intent);
    }

    /**
     * Below 4 characters only a hint toast appears; otherwise tokenRequesting limits the taps to
     * one token request at a time.
     */
    private void onPublishClick(View v) {
        if (textLength >= 4) {
            if (tokenRequesting) {
                return;
            }
            tokenRequesting = true;
            Utils.showCenterToast("视频开始上传");
            fetchStsToken(false);
        } else {
            Utils.showCenterToast("请填写4-30字的视频描述");
        }
    }

}
