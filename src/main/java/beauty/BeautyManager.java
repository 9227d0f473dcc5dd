package beauty;

import android.content.Context;

import com.bytedance.labcv.effectsdk.RenderManager;

import java.io.File;

import app2.App;

/**
 * Holds what the beauty effects share across previews: the app context, the effect engine and
 * the place of its resources (the "resource" assets copied out by app.beauty.BeautyResources).
 */
public class BeautyManager {
    private static final BeautyManager INSTANCE = new BeautyManager();

    private RenderManager engine;

    public static BeautyManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return App.getAppContext();
    }

    /** The effect engine, made on first use; release() drops it. */
    public synchronized RenderManager getEngine() {
        if (engine == null) {
            engine = new RenderManager();
        }
        return engine;
    }

    /** The directory that the effect models and composer resources were copied to. */
    public String getModelPath() {
        return new File(getContext().getExternalFilesDir("assets"), "resource").getAbsolutePath();
    }

    /** Frees the effect engine when the live preview ends; the next preview makes a new one. */
    public synchronized void release() {
        if (engine != null) {
            engine.release();
            engine = null;
        }
    }
}
