package observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import beauty.BeautyConfig;
import event.BeautyEvent;
import glrender.PreviewRenderer;

/**
 * Carries the beauty panel's changes (its BeautyEvents) to a preview that is not live, the way
 * the live view (CameraLivingView) takes them: while attached, each change goes to the preview's
 * renderer on the main thread.
 */
public class BeautyObserver {
    private PreviewRenderer renderer;

    public void attach(PreviewRenderer renderer) {
        this.renderer = renderer;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void detach() {
        EventBus.getDefault().unregister(this);
        renderer = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBeautyEvent(BeautyEvent event) {
        if (renderer == null) {
            return;
        }
        Object[] args = event.getArgs();
        switch (event.getType()) {
            case BEAUTY_CHANGE:
                renderer.setBeautyConfig((BeautyConfig) args[0]);
                break;
            case BEAUTY_RESET:
                renderer.resetBeauty();
                break;
            case BEAUTY_FILTER_NAME:
                renderer.setStickerPath((String) args[0]);
                renderer.setSmoothLevel((Float) args[1]);
                break;
            case BEAUTY_FILTER_VALUE:
                renderer.setSmoothLevel((Float) args[0]);
                break;
            case BEAUTY_MAKEUP:
                renderer.setStyleLevel((String) args[0], (String) args[1], (Float) args[2]);
                break;
            case ADD_BEAUTY_MAKEUP:
                renderer.loadBeautyModels(new String[]{(String) args[0]});
                break;
            case REMOVE_BEAUTY_MAKEUP:
                renderer.loadModels(new String[]{(String) args[0]});
                break;
            default:
                break;
        }
    }
}
