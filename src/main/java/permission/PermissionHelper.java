/*
 * Asks for runtime permissions and reports the outcome through one stored PermissionCallback2.
 * Each request call stores the callback and finds the permissions not yet granted. If there are
 * none, onGranted runs at once; otherwise a system request starts with code 10000, and the
 * callback fires only when the host passes the result to onRequestPermissionsResult. A second
 * request before that result replaces the stored callback. The class also probes the microphone
 * and camera by briefly using them.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.fragment.app.Fragment;

import com.talrivan.live.R;

import java.util.HashMap;

public class PermissionHelper {

    public Activity activity;
    /**
     * Maps permission names to localized descriptions, filled once in the constructor. A denied
     * permission missing from the map is appended as the text "null".
     */
    public final HashMap permissionMessages;

    public PermissionCallback2 callback;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
        permissionMessages = new HashMap();

        permissionMessages.put(
                Manifest.permission.READ_PHONE_STATE, activity.getString(R.string.permission_phone_state));
        permissionMessages.put(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getString(R.string.permission_storage));
        permissionMessages.put(
                Manifest.permission.ACCESS_FINE_LOCATION, activity.getString(R.string.permission_location));
        permissionMessages.put(
                Manifest.permission.RECORD_AUDIO, activity.getString(R.string.permission_microphone));
        permissionMessages.put(
                Manifest.permission.CAMERA, activity.getString(R.string.permission_camera));
        permissionMessages.put(
                Manifest.permission.REQUEST_INSTALL_PACKAGES, activity.getString(R.string.permission_install_packages));
    }

    /**
     * 录音能启动时返回 true
     */
    public boolean isMicrophoneUnavailable() {
        AudioRecord record = null;
        try {
            //录音
            int SAMPLERATE = 22050;

            // The setup is 22050 Hz, mono, 16-bit. If it is unsupported, getMinBufferSize returns
            // a negative error code, the AudioRecord constructor throws, and the catch turns that
            // into false.
            int minBufferSize = AudioRecord.getMinBufferSize(SAMPLERATE,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

            record = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    SAMPLERATE,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize);
            // startRecording throws IllegalStateException on a record that failed to initialize,
            // which also ends in false.
            record.startRecording();

            // A state other than stopped means recording actually began; a record that stays
            // stopped falls through to return false.
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                record.stop();
                record.release();
                return true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            // Releases the record on every exit path, including after an exception.
            if (record != null) {
                record.release();
            }
        }

        return false;
    }

    /**
     * 摄像头能打开时返回 true
     */
    public boolean isCameraUnavailable() {
        try {
            // Camera.open returns null on a device without a back-facing camera; release then
            // throws NullPointerException and the method returns false.
            Camera.open().release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void requestPermissions(String[] permissions, PermissionCallback2 callback) {
        this.callback = callback;
        String[] permissonsNeedToRequest = PermissionUtils.getDeniedPermissions(activity, permissions);
        // With nothing to ask, onGranted runs synchronously and no system dialog appears.
        if (permissonsNeedToRequest == null || permissonsNeedToRequest.length <= 0) {
            this.callback.onGranted();
            return;
        }
        PermissionUtils.requestPermissionsFromActivity(activity, permissonsNeedToRequest, 10000);
    }

    public void requestPermissionsFromFragment(Fragment fragment, String[] permissions, PermissionCallback2 callback) {
        this.callback = callback;
        // The grant check uses the activity, but the request goes through the fragment, so the
        // result reaches the fragment's onRequestPermissionsResult.
        String[] permissonsNeedToRequest = PermissionUtils.getDeniedPermissions(activity, permissions);
        if (permissonsNeedToRequest == null || permissonsNeedToRequest.length <= 0) {
            this.callback.onGranted();
            return;
        }
        PermissionUtils.requestPermissionsFromFragment(fragment, permissonsNeedToRequest, 10000);
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes return false so the caller can handle them itself.
        if (requestCode == 10000) {
            boolean granted = true;
            StringBuilder sb = new StringBuilder();
            // Joins the descriptions of the denied permissions with commas. If CAMERA and
            // RECORD_AUDIO are both denied, onDenied gets the camera text, a comma, then the
            // microphone text.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(permissionMessages.get(permissions[i]));
                }
            }
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied(sb.toString());
            }
            return true;
        }
        return false;
    }
}
