package camera;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import java.util.Collections;

import errors.EnvironmentException;
import zaldanor.error.ServiceException;

/** 相机是否可用，以及点击对焦 */
public class CameraEnvironment {

    public static void checkEnvironment(Context context) throws EnvironmentException, ServiceException {
        if (Camera.getNumberOfCameras() <= 0) {
            throw new EnvironmentException("no camera");
        }
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm != null && dpm.getCameraDisabled(null)) {
            throw new ServiceException();
        }
    }

    /**
     * Focuses and meters on the touched point. The view point is mapped to the preview, then to
     * the camera's -1000..1000 area space, mirrored for the front camera.
     */
    public static void setFocusArea(Camera camera, float touchX, float touchY, int surfaceWidth, int surfaceHeight,
                                    int previewWidth, int previewHeight, int displayOrientation, int facing) {
        if (camera == null || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        float x = touchX / surfaceWidth;
        float y = touchY / surfaceHeight;
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            x = 1 - x;
        }
        // the sensor is rotated against the screen: screen x runs along the sensor's y
        float sensorX = displayOrientation % 180 == 0 ? x : y;
        float sensorY = displayOrientation % 180 == 0 ? y : 1 - x;
        int cx = (int) (sensorX * 2000 - 1000);
        int cy = (int) (sensorY * 2000 - 1000);
        int half = 100;
        Rect rect = new Rect(clamp(cx - half), clamp(cy - half), clamp(cx + half), clamp(cy + half));
        Camera.Parameters params = camera.getParameters();
        if (params.getMaxNumFocusAreas() > 0) {
            params.setFocusAreas(Collections.singletonList(new Camera.Area(rect, 1000)));
        }
        if (params.getMaxNumMeteringAreas() > 0) {
            params.setMeteringAreas(Collections.singletonList(new Camera.Area(rect, 1000)));
        }
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.cancelAutoFocus();
        camera.setParameters(params);
        camera.autoFocus(null);
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }
}
