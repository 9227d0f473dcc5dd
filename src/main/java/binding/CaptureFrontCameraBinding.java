package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * The views of the front-camera capture screen (capture_front_camera).
 */
public final class CaptureFrontCameraBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PreviewView previewView;

    @NonNull
    public final ImageView capturedImage;

    @NonNull
    public final TextView countdownText;

    private CaptureFrontCameraBinding(@NonNull FrameLayout rootView, @NonNull PreviewView previewView, @NonNull ImageView capturedImage, @NonNull TextView countdownText) {
        this.rootView = rootView;
        this.previewView = previewView;
        this.capturedImage = capturedImage;
        this.countdownText = countdownText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CaptureFrontCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CaptureFrontCameraBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.capture_front_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds each view by its id; a missing one ends with an exception naming the id. */
    @NonNull
    public static CaptureFrontCameraBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.preview_view;
            PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
            if (previewView == null) {
                break missingId;
            }

            id = R.id.captured_image;
            ImageView capturedImage = ViewBindings.findChildViewById(rootView, id);
            if (capturedImage == null) {
                break missingId;
            }

            id = R.id.countdown_text;
            TextView countdownText = ViewBindings.findChildViewById(rootView, id);
            if (countdownText == null) {
                break missingId;
            }

            return new CaptureFrontCameraBinding((FrameLayout) rootView, previewView, capturedImage, countdownText);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
