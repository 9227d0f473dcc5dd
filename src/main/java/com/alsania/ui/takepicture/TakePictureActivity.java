/*
 * Shows a camera preview on a SurfaceView using the legacy android.hardware.Camera API, takes a
 * JPEG after autofocus or takes an image from the gallery, and passes the resulting file on
 * according to the caller's mode. onResume registers a SurfaceCallback: its surfaceCreated opens
 * the camera and starts the preview, and its surfaceChanged applies JPEG quality and flash
 * parameters. onPause releases the camera and sets waitingForSurface to false, so the next
 * onResume restarts the preview itself. A shutter tap locks the controls, autofocuses and
 * captures; PictureCallback hands the bytes to saveTakenPicture, which writes and rotates the file
 * on a worker thread and then opens the crop screen (mode 1) or the preview screen. The flash
 * choice is kept in the "picture" preferences under "flash_type".
 */
package com.alsania.ui.takepicture;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import androidx.core.content.FileProvider;
import app.util.Logger2;
import app.util.PhotoFiles;

public class TakePictureActivity extends BaseActivity implements View.OnClickListener, Camera.AutoFocusCallback {
    private static final String TAG = "TakePictureActivity";
    // 0:正常拍照;1:PutvideoActivity;2:ActvyPersonActivity;3:ApplyActivity
    public int mode = 0;

    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public Camera camera;
    public ImageView closeButton;
    public ImageView captureButton;
    public ImageView galleryButton;
    public ImageView switchCameraButton;
    public ImageView flashButton;
    // 是否是前置摄像头
    public boolean frontCamera = false;
    /**
     * Index passed to Camera.open; it starts at 0 and only findCameraId changes it, when the user
     * switches lenses.
     */
    public int cameraId;
    public Bitmap bitmap = null;
    /**
     * Set by the save thread before it posts to the UI thread; the UI runnable reads it, and so
     * does the camera key in mode 1 to return the last saved path.
     */
    public File jpgFile;
    /**
     * Filled by applyCameraParameters; setFlashMode reuses it and only reads the camera's
     * parameters while it is still null.
     */
    public Camera.Parameters cameraParameters;
    /**
     * 0:关闭;1:打开;2:自动;
     */
    public int flashMode;
    /**
     * While true, flash clicks are ignored; a switch to the front camera turns the flash off and
     * clears it.
     */
    public boolean flashResetPending = false;
    /**
     * Display width in pixels, read in onCreate; a quarter of it is the crop output size, e.g.
     * 1080 gives a 270 by 270 crop.
     */
    public int screenWidth;
    /**
     * True until the first onPause, and again after the surface is destroyed; while true onResume
     * only adds a SurfaceCallback, otherwise it opens the camera and starts the preview itself.
     */
    public boolean waitingForSurface = true;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public Intent intent;
    /**
     * switchClickTime and lastSwitchTime limit lens switches to one per 3000 ms; flashClickTime
     * and lastFlashTime limit flash changes to one per 500 ms.
     */
    public long switchClickTime;
    public long flashClickTime;
    public long lastFlashTime;
    public long lastSwitchTime;
    /**
     * Lets the first switch skip the 3000 ms check against lastSwitchTime, which starts at 0.
     */
    public boolean firstSwitch = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set and init runs before super.onCreate, so the views exist by the time
        // the base class runs.
        setContentView(R.layout.activity_take_picture);
        intent = getIntent();
        String className = intent.getStringExtra("classname");
        Logger2.d(TAG, "className = " + className);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // A missing or unrecognised "classname" extra leaves mode at 0.
        if (!TextUtils.isEmpty(className)) {
            if ("PutvideoActivity".equals(className))
                mode = 1;
            else if ("ActvyPersonActivity".equals(className))
                mode = 2;
            else if ("ApplyActivity".equals(className))
                mode = 3;
        }
        preferences = getSharedPreferences("picture", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // Defaults to 2 (auto) when no flash choice has been saved yet.
        flashMode = preferences.getInt("flash_type", 2);
        Logger2.d(TAG, "flashType = " + flashMode);
        // init must run after flashMode is loaded, because it picks the flash icon from it.
        init();
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化
     */
    public void init() {
        surfaceView = findViewById(R.id.surface_view);
        closeButton = findViewById(R.id.iv_close);
        captureButton = findViewById(R.id.iv_take_picture);
        galleryButton = findViewById(R.id.iv_album);
        switchCameraButton = findViewById(R.id.iv_switch_camera);
        flashButton = findViewById(R.id.iv_flash);
        // Values outside 0 to 2 keep the layout's own background.
        switch (flashMode) {
            case 0:
                flashButton.setBackgroundResource(R.drawable.flash_off);
                break;
            case 1:
                flashButton.setBackgroundResource(R.drawable.flash_on);
                break;
            case 2:
                flashButton.setBackgroundResource(R.drawable.flash_auto);
                break;
            default:
                break;
        }
        closeButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 is the preview screen started by saveTakenPicture in modes 2 and 3; an OK
        // result is passed back to the caller unchanged.
        if (resultCode == RESULT_OK && requestCode == 2) {
            setResult(RESULT_OK, data);
            finish();
        }
        // Request 11 is the gallery pick started by the album button.
        if (resultCode == RESULT_OK && requestCode == 11) {
            Uri uri = data.getData();
            if (uri == null) {
                Utils.showToastResId(getApplicationContext(), R.string.pick_image_failed);
                return;
            }
            // Turns the content Uri into a file path and saves a rotated copy through PhotoFiles,
            // passing -1 as the angle, as the crop branch below also does.
            String imagePath = PhotoFiles.getImagePath(uri, this);
            File file = PhotoFiles.saveRotatedPhoto(this, imagePath, -1);
            // Mode 1 crops the picked Uri straight to a square of screenWidth / 4; the other modes
            // open the preview with the saved copy's path.
            if (mode == 1) {
                Utils.startImageCrop(this, uri, 1, 1, screenWidth / 4, screenWidth / 4);
            } else {
                // If the copy is null or the start fails, the exception is swallowed and this
                // screen stays open.
                try {
                    Intent intent = new Intent(getApplicationContext(), PictureAcitivityPreview.class);
                    intent.putExtra("isPutvideo", mode);
                    intent.putExtra("picPath", file.getAbsolutePath());
                    startActivity(intent);
                    finish();
                } catch (Exception e) {

                }
            }
        }
        // Request 111 reads the cropped image from the fixed path myPhoto/croptemp under the
        // external cache, saves a rotated copy and returns its path with result code 111 rather
        // than RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 111) {
            try {
                File file = PhotoFiles.saveRotatedPhoto(this, Utils.getExternalCachePath() + "/myPhoto/croptemp", -1);
                Intent intent = new Intent();
                intent.putExtra("picPath", file.getAbsolutePath());
                setResult(111, intent);
                finish();
                // The return skips the fallback below, so setResult and finish run only once on
                // success.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for every other result of request 111, including an OK result whose cropped
        // image could not be saved above.
        if (requestCode == 111) {
            setResult(resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refresh(Object... params) {

    }

    /**
     * Undoes the lock set by the shutter tap. The shutter uses setClickable and the other buttons
     * use setEnabled, matching how onClick locked them. Runs when autofocus fails or saving fails.
     */
    private void unlockControls() {
        captureButton.setClickable(true);
        closeButton.setEnabled(true);
        galleryButton.setEnabled(true);
        switchCameraButton.setEnabled(true);
        flashButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Every button goes through Utils.isRapidClick first, so a burst of taps is dropped before
        // any branch runs.
        if (Utils.isRapidClick())
            return;
        int id = v.getId();
        if (id == R.id.iv_close) {// 退出
            finish();
        } else if (id == R.id.iv_take_picture) {// 快门
            // The shutter stops taking taps and, when a camera exists, exit, gallery, lens and
            // flash are disabled, so nothing else starts while a capture is in progress.
            captureButton.setClickable(false);
            if (camera != null) {
                closeButton.setEnabled(false);
                galleryButton.setEnabled(false);
                switchCameraButton.setEnabled(false);
                flashButton.setEnabled(false);
                // The picture is taken only when focus succeeds; the callback's camera parameter
                // hides the field. A failed focus re-enables the controls without capturing.
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            if (camera != null) {
                                camera.takePicture(null, null, new PictureCallback());
                            }
                        } else {
                            unlockControls();
                        }
                    }
                });
            }
        } else if (id == R.id.iv_album) {// 打开相册
            // Request code 11 is handled in onActivityResult.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 11);
        } else if (id == R.id.iv_switch_camera) {// 切换镜头
            switchClickTime = System.currentTimeMillis();
            // At most one switch per 3000 ms: with an accepted tap at 10000 ms, a tap at 12000 is
            // ignored and one at 13500 is accepted.
            if (firstSwitch || switchClickTime - lastSwitchTime > 3000) {
                Logger2.d(TAG, "摄像头转换");
                lastSwitchTime = System.currentTimeMillis();
                firstSwitch = false;
                try {
                    // The throttle time has already been updated, so after this toast another tap
                    // within 3 s is also ignored.
                    if (Camera.getNumberOfCameras() == 1) {
                        Toast.makeText(this, R.string.single_camera_tip, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // switchCamera opens the other lens before frontCamera flips; if it throws,
                    // frontCamera keeps its old value and the catch only logs.
                    switchCamera(!frontCamera);
                    frontCamera = !frontCamera;
                    // The front camera hides the flash button. Going back to the rear camera
                    // resets the flash to auto (2) without saving that to preferences.
                    if (frontCamera) {
                        flashButton.setVisibility(View.GONE);
                    } else {
                        flashButton.setVisibility(View.VISIBLE);
                        flashButton.setBackgroundResource(R.drawable.flash_auto);
                        flashMode = 2;
                        setFlashMode(flashMode);
                    }
                    if (flashResetPending && frontCamera) {
                        setFlashMode(0);
                        flashResetPending = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.iv_flash) {
            flashClickTime = System.currentTimeMillis();
            // Ignored while flashResetPending is set, on the front camera, or within 500 ms of the
            // last accepted click, e.g. a second tap 400 ms later.
            if (flashResetPending || frontCamera || flashClickTime - lastFlashTime <= 500)
                return;
            lastFlashTime = System.currentTimeMillis();
            // Cycles auto to on to off to auto, applies the new mode to the camera and saves it
            // with apply, which writes to disk asynchronously.
            switch (flashMode) {
                case 2:
                    flashButton.setBackgroundResource(R.drawable.flash_on);
                    flashMode = 1;
                    setFlashMode(flashMode);
                    preferencesEditor.putInt("flash_type", flashMode);
                    preferencesEditor.apply();
                    break;
                case 1:
                    flashButton.setBackgroundResource(R.drawable.flash_off);
                    flashMode = 0;
                    setFlashMode(flashMode);
                    preferencesEditor.putInt("flash_type", flashMode);
                    preferencesEditor.apply();
                    break;
                case 0:
                    flashButton.setBackgroundResource(R.drawable.flash_auto);
                    flashMode = 2;
                    setFlashMode(flashMode);
                    preferencesEditor.putInt("flash_type", flashMode);
                    preferencesEditor.apply();
                    break;
            }
        }
    }

    /**
     * 保存图片
     *
     * @param data
     */
    public void saveTakenPicture(byte[] data) {
        // 显示正在保存对话框
        Utils.showLoadingDialog(this);
        // 通过线程保存图片
        new Thread() {
            @Override
            public void run() {


                String name;// 文件名字
                Date date;// 日期
                OutputStream outputStream = null;// 写入图片文件
                FileInputStream inputStream = null;// 用于读取文件操作
                BufferedOutputStream bufferedOutputStream = null; // 写入临时文件
                File fla = null;

                // The name has one-second resolution, in yyyyMMddHHmmss form plus ".jpg".
                date = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                name = dateFormat.format(date) + ".jpg";
                // Photos go into a Pictures folder under the external cache path, which is created
                // if it is missing.
                File file = new File(Utils.getExternalCachePath(),
                        Environment.DIRECTORY_PICTURES);
                if (!file.exists()) {
                    file.mkdirs();
                }
                byte[] bt = new byte[1024];
                try {
                    // The raw JPEG bytes first go to a fixed temp file, temp2. PhotoFiles then
                    // rotates it and returns the file the final copy is read from.
                    fla = new File(Utils.getExternalCachePath() + "/temp2");
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(fla));
                    bufferedOutputStream.write(data);
                    String deviceName = Build.MODEL;
                    // The rear camera rotates by 90; the front camera by 270, unless the model
                    // name contains one of the listed strings, in which case it stays at 90.
                    int rote = 90;
                    if (frontCamera && !(deviceName.contains("HTC") || deviceName.contains("htc") || deviceName.contains("M040") || deviceName.contains("M032"))) {
                        rote = 270;
                    }
                    fla = PhotoFiles.saveRotatedPhoto(TakePictureActivity.this, fla.getPath(), rote);
                    // Copies the rotated file into jpgFile in 1024-byte chunks; read returns -1 at
                    // the end.
                    jpgFile = new File(file, name);
                    inputStream = new FileInputStream(fla);
                    outputStream = new BufferedOutputStream(new FileOutputStream(jpgFile));
                    int len;
                    while ((len = inputStream.read(bt)) != -1) {
                        outputStream.write(bt, 0, len);
                    }
                    Logger2.d(TAG, "jpgFile = " + jpgFile.getAbsolutePath());
                    // 更新UI需要在主线程运行
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // 保存成功对话框消失
                            Utils.hideLoadingDialog(TakePictureActivity.this);
                            // The media scan makes the new file visible to gallery apps.
                            MediaScannerConnection.scanFile(TakePictureActivity.this, new String[]{jpgFile.toString()}, null, null);
                            if (mode == 1) {
                                Uri uri = Uri.fromFile(jpgFile);
                                // The file Uri is replaced with a FileProvider content Uri, whose
                                // authority is the app package name plus ".fileprovider", before
                                // it is handed to the crop screen.
                                uri = FileProvider.getUriForFile(TakePictureActivity.this, ShowSelfApp.getInstance2().getPackageName() + ".fileprovider", jpgFile);
                                Utils.startImageCrop(TakePictureActivity.this, uri, 1, 1, screenWidth / 4, screenWidth / 4);
                            } else {
                                // Modes 2 and 3 start the preview with request code 2; mode 0
                                // starts it without a result. Both finish this screen.
                                if (mode == 2 || mode == 3) {
                                    Intent intent = new Intent(getApplicationContext(), PictureAcitivityPreview.class);
                                    intent.putExtra("isPutvideo", mode);
                                    intent.putExtra("picPath", jpgFile.getAbsolutePath());
                                    startActivityForResult(intent, 2);
                                    finish();
                                } else if (jpgFile != null) {
                                    Intent intent = new Intent(getApplicationContext(), PictureAcitivityPreview.class);
                                    intent.putExtra("isPutvideo", mode);
                                    intent.putExtra("picPath", jpgFile.getAbsolutePath());
                                    startActivity(intent);
                                    finish();

                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // After takePicture the camera preview is stopped, so a failed save restarts
                    // it and unlocks the controls so the user can try again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.hideLoadingDialog(TakePictureActivity.this);
                            if (camera != null) {
                                camera.startPreview();
                            }
                            unlockControls();
                        }
                    });
                } finally {
                    // Closes the output streams first, then the input stream, each in its own try
                    // so one failure does not stop the others from closing.
                    try {
                        if (outputStream != null)
                            outputStream.close();
                        if (bufferedOutputStream != null)
                            bufferedOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (bufferedOutputStream != null) {
                                    try {
                                        bufferedOutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 自定义的回调方法
     *
     */
    public final class PictureCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                saveTakenPicture(data);
                Logger2.d(TAG, "拍照成功");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * SurfaceHolder中Surface的创建和销毁事件的处理器
     */
    public class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The holder is kept so that switchCamera can attach the new camera to the same
            // surface.
            surfaceHolder = holder;
            startCameraPreview(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            // Parameters are applied once the surface size is known, after surfaceCreated has
            // opened the camera.
            applyCameraParameters(holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releases the camera and sets the flag, so the next onResume registers a new callback
            // and waits for the surface.
            waitingForSurface = true;
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }

    /**
     * Does nothing without an open camera. Sets JPEG output at quality 100 and the flash from
     * flashMode. A rejected setParameters is logged instead of thrown, so a flash mode the device
     * lacks does not crash the screen.
     */
    public final void applyCameraParameters(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        cameraParameters = camera.getParameters();
        cameraParameters.setPictureFormat(ImageFormat.JPEG);
        cameraParameters.setJpegQuality(100);
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth(); // 屏幕宽度
        int screenHeight = display.getHeight();// 屏幕高度
        switch (flashMode) {// 0:关闭;1:打开;2:自动
            case 0:
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                break;
            case 1:
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                break;
            case 2:
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                break;
            default:
                break;
        }
        try {
            camera.setParameters(cameraParameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens only when no camera is held, so calls from both surfaceCreated and onResume do not
     * reopen it. On failure it releases any partly opened camera and leaves the field null, which
     * makes the other methods skip their work.
     */
    public final void startCameraPreview(SurfaceHolder holder) {
        try {
            if (camera == null) {
                camera = Camera.open(cameraId);
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
            e.printStackTrace();
        }
    }

    // 显示提示对话框
    public final void showExitDialog() {
        // OK finishes the screen; Cancel only closes the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.exit_dialog_title)
                .setMessage(R.string.exit_dialog_message)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    /**
     * 重写返回键
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does nothing here except reach the repeat check below and then super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 返回
                break;
            case KeyEvent.KEYCODE_CAMERA:// 相机
                // In mode 1 the camera key does not capture. It returns the last saved photo path
                // with result code 111, and does nothing before a photo is saved.
                if (mode == 1) {//如果是视频
                    if (jpgFile != null) {
                        Intent intent = new Intent();
                        intent.putExtra("picPath", jpgFile.getAbsolutePath());
                        setResult(111, intent);
                        finish();
                    }
                } else {
                    // A repeat count of 0 means holding the key captures only once. Unlike the
                    // shutter, this path does not lock the controls, and a failed focus does
                    // nothing.
                    if (camera != null && event.getRepeatCount() == 0) {
                        camera.autoFocus(new Camera.AutoFocusCallback() {

                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                if (success) {
                                    if (camera != null)
                                        camera.takePicture(null, null, new PictureCallback());
                                }
                            }
                        });
                    }
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // The second repeat event of a held back or camera key opens the exit dialog.
        if (event.getRepeatCount() == 1) {
            showExitDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 切换摄像头
     */
    public void switchCamera(boolean frontCamera) {
        // Stops and releases the current camera before opening another, because only one camera
        // can be open at a time. Camera.open can throw; onClick catches that.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        findCameraId(frontCamera);
        camera = Camera.open(cameraId);
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    /**
     * 找出camera id
     *
     * @param isFront
     */
    public final void findCameraId(boolean isFront) {
        // Picks the first camera whose facing matches, e.g. with 0 facing back and 1 facing front,
        // isFront true gives 1. If none matches, cameraId keeps its old value.
        int numCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    && isFront) {
                cameraId = i;
                break;
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK
                    && !isFront) {
                cameraId = i;
                break;
            }
        }
    }


    /**
     * 切换闪光灯
     */
    public void setFlashMode(int flashMode) {
        // Any value other than 1 or 2 maps to off here, while applyCameraParameters leaves the
        // flash unchanged for such values. Unlike that method, a failure in setParameters here is
        // not caught.
        if (camera == null)
            return;
        if (cameraParameters == null)
            cameraParameters = camera.getParameters();
        if (flashMode == 1)
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        else if (flashMode == 2)
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        else
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(cameraParameters);
    }

    @Override
    public void onResume() {
        // Keeps the screen on while the preview is shown.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        if (waitingForSurface) {
            surfaceHolder.addCallback(new SurfaceCallback());
        }
        if (!waitingForSurface) {
            startCameraPreview(surfaceHolder);
            applyCameraParameters(surfaceHolder);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Clearing the flag makes the next onResume reopen the camera directly, since the surface
        // may still exist then. The camera is released here so other apps can open it while this
        // screen is paused.
        waitingForSurface = false;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onPause();
    }


}
