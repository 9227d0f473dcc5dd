package beauty;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import camera.CameraManager;
import com.media.laifeng.ui.RenderSurfaceView;
import media.capture.CameraConfig;
import media.capture.EncoderConfig;
import observer.BeautyObserver;

/**
 * The camera preview of the beauty settings screen: the front camera upright, drawn through the
 * same renderer as the live view, so the beauty panel's changes show as they are made.
 */
public class BeautyPreviewView extends RenderSurfaceView {
    private BeautyObserver observer;

    public BeautyPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the camera up for this screen and lets the observer bring the panel's changes here. */
    public void bind(Activity activity, BeautyObserver observer) {
        CameraManager.getInstance().applyConfig(new CameraConfig.CameraConfigBuilder()
                .setFacing(CameraConfig.Facing.FRONT)
                .setOrientation(CameraConfig.Orientation.PORTRAIT)
                .build());
        renderer.setDetectionData(new EncoderConfig.EncoderConfigBuilder().setSize(720, 1280).build());
        this.observer = observer;
        observer.attach(renderer);
    }

    public void resume() {
        renderer.resume();
    }

    public void unbind() {
        if (observer != null) {
            observer.detach();
            observer = null;
        }
        renderer.pause();
    }

    /** Frees the renderer's GL objects and the camera. */
    public void destroy() {
        renderer.releaseOnGlThread();
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().release();
    }
}
