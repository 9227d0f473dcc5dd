/*
 * Drives the camera preview through the shared CameraManager singleton and reports results to a
 * CameraCallback on the main thread. setConfig must run before startPreview, which returns at once
 * while config is null. startPreview checks the environment, then opens and configures the camera,
 * attaches the texture and starts frames flowing into lastFrame. restartPreview swaps the first
 * two entries of the manager's frame list and repeats that setup, and stopPreview halts it;
 * previewing follows the outcome. Failures are turned into integer codes and posted through
 * postError rather than thrown.
 */
package app.camera2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;

import java.util.List;

import thread.MainThreadHandler;

import camera.CameraCallback;
import camera.CameraEnvironment;
import camera.CameraManager;
import camera.FrameInfo;

import media.capture.EncoderConfig;

import measure.SizeUtils;

import errors.CameraOpenException;
import errors.EnvironmentException;
import errors.PreviewException;
import zaldanor.error.ServiceException;

/**
 * CameraPreview 类管理相机预览。
 */
public class CameraPreview {

    // 配置信息
    public EncoderConfig config;
    // 预览宽高
    public int previewWidth;
    /**
     * Holds the aligned config width, so previewWidth and previewHeight stay crosswise to config;
     * these are the preview sizes that focusAt passes to the focus-area mapping.
     */
    public int previewHeight;
    // 预览状态
    public boolean previewing;

    // 最后一帧数据
    public byte[] lastFrame;
    // 监听器
    public CameraCallback listener;
    // 主线程 Handler
    public final MainThreadHandler mainHandler = new MainThreadHandler(Looper.getMainLooper());

    /**
     * 设置监听器
     */
    public void setListener(CameraCallback listener) {
        // Can be set or cleared at any time; posts already queued on mainHandler read the field
        // again when they run, so a listener cleared in between receives nothing.
        this.listener = listener;
    }

    /**
     * 设置配置并计算预览宽高
     */
    public void setConfig(EncoderConfig config) {
        this.config = config;
        // Width comes from height and height from width, the same crosswise order
        // that open() receives them in below.
        this.previewWidth = SizeUtils.align(config.height);
        this.previewHeight = SizeUtils.align(config.width);
    }

    /**
     * 启动预览。
     */
    public void startPreview(Context context, SurfaceTexture previewTexture) {
        // Without a config there is no size or frame rate to open the camera with, so the call
        // does nothing and posts no error.
        if (config == null) return;
        try {
            // Environment failures map to code 3 and service failures to code 2, and either one
            // stops startup before the camera is touched.
            CameraEnvironment.checkEnvironment(context);
        } catch (EnvironmentException environmentException) {
            postError(3);
            environmentException.printStackTrace();
            return;
        } catch (ServiceException serviceException) {
            postError(2);
            serviceException.printStackTrace();
            return;
        }
        // When the manager already reports PREVIEW mode the whole setup is skipped, so a second
        // call neither reopens the camera nor posts onStarted again.
        if (CameraManager.getInstance().getMode() != CameraManager.EffectMode.PREVIEW) {
            try {
                // The callback keeps only the newest buffer, replacing lastFrame on every frame. A
                // PreviewException posts code 4 and a CameraOpenException posts code 1, and both
                // return before any texture is attached.
                CameraManager.getInstance().open(config.height, config.width, config.frameRate);
                CameraManager.getInstance().applyParameters();
                CameraManager.getInstance().setPreviewCallback((data, camera) -> {
                    lastFrame = data;
                });
            } catch (PreviewException previewException) {
                previewException.printStackTrace();
                postError(4);
                return;
            } catch (CameraOpenException cameraOpenException) {
                cameraOpenException.printStackTrace();
                postError(1);
                return;
            }
            try {
                // A failure to attach the texture is only printed; startPreview below is still
                // attempted.
                CameraManager.getInstance().setPreviewTexture(previewTexture);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                CameraManager.getInstance().startPreview();
                // onStarted is queued on the main thread, so previewing is already true when the
                // listener runs; on failure previewing keeps its old value.
                if (listener != null) mainHandler.post(this::dispatchStarted);
                previewing = true;
            } catch (PreviewException previewException) {
                previewException.printStackTrace();
                postError(4);
            } catch (CameraOpenException cameraOpenException) {
                cameraOpenException.printStackTrace();
                postError(1);
            }
        }
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        // previewing is cleared without checking the manager's mode.
        CameraManager.getInstance().stopPreview();
        previewing = false;
    }

    /**
     * 重启预览
     */
    public void restartPreview(SurfaceTexture previewTexture) {
        // Acts only while the manager is in PREVIEW mode; otherwise it returns with nothing
        // changed.
        if (CameraManager.getInstance().getMode() != CameraManager.EffectMode.PREVIEW) return;
        List<FrameInfo> frameList = CameraManager.getInstance().getFrameInfoList();
        // Moving element 1 to the front swaps the first two entries in the manager's own list,
        // e.g. [A, B, C] becomes [B, A, C]. With fewer than two entries remove(1) throws and
        // control goes straight to the catch below.
        try {
            // 切换摄像头
            frameList.add(0, frameList.remove(1));
            CameraManager.getInstance().applyParameters();
            // 设置回调
            CameraManager.getInstance().setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    lastFrame = data;
                }
            });
            // 重新启动预览
            try {
                CameraManager.getInstance().setPreviewTexture(previewTexture);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CameraManager.getInstance().startPreview();
            previewing = true;
        } catch (Exception e) {
            // On any failure the same swap runs again and restores the order, e.g. [B, A, C] back
            // to [A, B, C], and the preview is rebuilt on that camera. On this path a texture
            // failure is not caught on its own, previewing is left as it was and nothing is posted
            // to the listener.
            try {
                // 再次切换摄像头
                frameList.add(0, frameList.remove(1));
                CameraManager.getInstance().applyParameters();
                CameraManager.getInstance().setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        lastFrame = data;
                    }
                });
                CameraManager.getInstance().setPreviewTexture(previewTexture);
                CameraManager.getInstance().startPreview();
            } catch (Exception e1) {
                e1.printStackTrace();
                e.printStackTrace();
            }
        }
    }

    /**
     * 指定位置对焦
     */
    public void focusAt(float touchX, float touchY, int surfaceWidth, int surfaceHeight, int displayOrientation) {
        try {
            // The current frame info's camera id selects whose facing is looked up. That facing is
            // passed with the surface size of the touch and the aligned preview size from
            // setConfig.
            FrameInfo frameInfo = CameraManager.getInstance().getCurrentFrameInfo();
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(frameInfo.cameraId, info);
            CameraEnvironment.setFocusArea(CameraManager.getInstance().getCamera(), touchX, touchY, surfaceWidth, surfaceHeight, previewWidth, previewHeight, displayOrientation, info.facing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否正在预览
     */
    public boolean isPreviewing() {
        return previewing;
    }

    /* 错误处理：在主线程回调错误码 */
    public final void postError(int errorType) {
        // Posts only when a listener is set at call time, and dispatchError checks again on the
        // main thread. The codes used in this class are 1 for camera open, 2 for service, 3 for
        // environment and 4 for preview.
        if (listener != null) mainHandler.post(() -> dispatchError(errorType));
    }

    private void dispatchError(int errorType) {
        if (listener != null) listener.onError(errorType);
    }

    private void dispatchStarted() {
        if (listener != null) listener.onStarted();
    }
}
