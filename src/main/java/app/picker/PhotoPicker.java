package app.picker;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

/**
 * Opens the photo album for images and videos. The picked items come back to the activity's
 * onActivityResult under the request code given to start, as a list of Photo under
 * "keyOfEasyPhotosResult".
 */
public class PhotoPicker {
    private final Activity activity;
    private boolean showCamera;
    private String fileProvider;
    private int maxCount = 1;

    private PhotoPicker(Activity activity, boolean showCamera, boolean useWidth, PickerConfig config) {
        this.activity = activity;
        this.showCamera = showCamera;
    }

    public static PhotoPicker create(Activity activity, boolean showCamera, boolean useWidth, PickerConfig config) {
        return new PhotoPicker(activity, showCamera, useWidth, config);
    }

    /** The authority of the FileProvider that shares a camera shot. */
    public PhotoPicker setFileProvider(String authority) {
        this.fileProvider = authority;
        return this;
    }

    public PhotoPicker setMaxCount(int count) {
        this.maxCount = count;
        return this;
    }

    public PhotoPicker setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, EasyPhotosActivity.class);
        intent.putExtra(EasyPhotosActivity.EXTRA_COUNT, maxCount);
        intent.putExtra(EasyPhotosActivity.EXTRA_CAMERA, showCamera);
        intent.putExtra(EasyPhotosActivity.EXTRA_FILE_PROVIDER, fileProvider);
        activity.startActivityForResult(intent, requestCode);
    }
}
