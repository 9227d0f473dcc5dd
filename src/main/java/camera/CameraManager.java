package camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import errors.CameraOpenException;
import errors.PreviewException;
import media.capture.CameraConfig;

/**
 * The phone camera (android.hardware.Camera): opens the configured camera, sizes its preview and
 * runs it into a SurfaceTexture. The first entry of the frame info list is the camera in use;
 * moving another one to the front and applying parameters switches cameras.
 */
public class CameraManager {
    private static final CameraManager INSTANCE = new CameraManager();

    public enum EffectMode {
        INIT,
        OPENED,
        PREVIEW
    }

    private CameraConfig config = CameraConfig.create();
    private final List<FrameInfo> frameInfoList = new ArrayList<>();
    private Camera camera;
    private EffectMode mode = EffectMode.INIT;
    private int width;
    private int height;
    private int fps;
    private SurfaceTexture texture;
    private int openedId = -1;
    private boolean streamFlipped;

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    public synchronized void applyConfig(CameraConfig config) {
        this.config = config;
        frameInfoList.clear();
    }

    public boolean isLandscape() {
        return config.getOrientation() == CameraConfig.Orientation.LANDSCAPE;
    }

    public EffectMode getMode() {
        return mode;
    }

    public Camera getCamera() {
        return camera;
    }

    public List<FrameInfo> getFrameInfoList() {
        return frameInfoList;
    }

    public FrameInfo getCurrentFrameInfo() {
        return frameInfoList.isEmpty() ? null : frameInfoList.get(0);
    }

    public FrameInfo getFrameInfo() {
        return getCurrentFrameInfo();
    }

    /**
     * 镜像推流: true pushes the picture flipped from the preview (the viewers see it the other way
     * round from the anchor), false pushes it as the preview shows it.
     */
    public void setStreamFlipped(boolean flipped) {
        streamFlipped = flipped;
    }

    public boolean isStreamFlipped() {
        return streamFlipped;
    }

    /** Turns the torch of the camera in use on, or off again; a camera without one stays as it is. */
    public synchronized void toggleTorch() {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return;
        }
        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode())
                ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(params);
    }

    /** Opens the camera in use (the configured facing first) for a width x height preview at fps. */
    public synchronized void open(int width, int height, int fps) throws CameraOpenException {
        this.width = width;
        this.height = height;
        this.fps = fps;
        if (frameInfoList.isEmpty()) {
            listCameras();
        }
        if (frameInfoList.isEmpty()) {
            throw new CameraOpenException("no camera");
        }
        openCurrent();
    }

    private void listCameras() {
        boolean frontFirst = config.getFacing() == CameraConfig.Facing.FRONT;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            FrameInfo frame = new FrameInfo();
            frame.cameraId = id;
            boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            frame.facing = front ? FrameInfo.FACING_FRONT : FrameInfo.FACING_BACK;
            frame.orientation = info.orientation;
            if (front == frontFirst) {
                frameInfoList.add(0, frame);
            } else {
                frameInfoList.add(frame);
            }
        }
    }

    private void openCurrent() throws CameraOpenException {
        FrameInfo frame = frameInfoList.get(0);
        if (camera != null) {
            camera.release();
            camera = null;
        }
        try {
            camera = Camera.open(frame.cameraId);
        } catch (RuntimeException e) {
            throw new CameraOpenException(e.getMessage());
        }
        if (camera == null) {
            throw new CameraOpenException("camera " + frame.cameraId + " did not open");
        }
        openedId = frame.cameraId;
        mode = EffectMode.OPENED;
    }

    /**
     * Sizes the preview of the camera in use (re-opening it when another one was moved to the
     * front of the list): the supported size closest to the requested one, the requested fps.
     */
    public synchronized void applyParameters() throws PreviewException {
        FrameInfo frame = getCurrentFrameInfo();
        if (frame == null) {
            throw new PreviewException("camera not opened");
        }
        try {
            if (camera == null || openedId != frame.cameraId) {
                openCurrent();
            }
            if (mode == EffectMode.PREVIEW) {
                camera.stopPreview();
                mode = EffectMode.OPENED;
            }
            Camera.Parameters params = camera.getParameters();
            Camera.Size best = null;
            for (Camera.Size size : params.getSupportedPreviewSizes()) {
                if (best == null || distance(size) < distance(best)) {
                    best = size;
                }
            }
            if (best != null) {
                params.setPreviewSize(best.width, best.height);
                frame.width = best.width;
                frame.height = best.height;
            }
            int[] range = null;
            for (int[] r : params.getSupportedPreviewFpsRange()) {
                if (r[0] <= fps * 1000 && r[1] >= fps * 1000 && (range == null || r[1] - r[0] < range[1] - range[0])) {
                    range = r;
                }
            }
            if (range != null) {
                params.setPreviewFpsRange(range[0], range[1]);
            }
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(params);
            camera.setDisplayOrientation(isLandscape() ? 0 : 90);
        } catch (CameraOpenException | RuntimeException e) {
            throw new PreviewException(e.getMessage());
        }
    }

    private int distance(Camera.Size size) {
        return Math.abs(size.width - width) + Math.abs(size.height - height);
    }

    public synchronized void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public synchronized void setPreviewTexture(SurfaceTexture texture) throws IOException {
        this.texture = texture;
        if (camera != null) {
            camera.setPreviewTexture(texture);
        }
    }

    public synchronized void startPreview() throws PreviewException, CameraOpenException {
        if (camera == null) {
            throw new CameraOpenException("camera not opened");
        }
        try {
            camera.startPreview();
        } catch (RuntimeException e) {
            throw new PreviewException(e.getMessage());
        }
        mode = EffectMode.PREVIEW;
    }

    public synchronized void stopPreview() {
        if (camera != null && mode == EffectMode.PREVIEW) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            mode = EffectMode.OPENED;
        }
    }

    /** Starts the preview again on the last texture when the camera is open. */
    public synchronized void startCapture() {
        if (camera == null || mode == EffectMode.PREVIEW) {
            return;
        }
        try {
            if (texture != null) {
                camera.setPreviewTexture(texture);
            }
            startPreview();
        } catch (IOException | PreviewException | CameraOpenException e) {
            e.printStackTrace();
        }
    }

    public synchronized void stopCapture() {
        stopPreview();
    }

    public synchronized void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        openedId = -1;
        mode = EffectMode.INIT;
    }
}
