package algorithm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import logging.TaskLogger;

/**
 * A detection task on the preview frames: it is initialised once, then processes frame after
 * frame while enabled, and publishes what it shares under config keys.
 */
public abstract class AlgorithmTask {
    protected final Context context;
    protected final ModelPathSource modelPathSource;
    private final Map<String, Object> config = new HashMap<>();
    private boolean needsReset;

    public AlgorithmTask(Context context, ModelPathSource modelPathSource) {
        this.context = context;
        this.modelPathSource = modelPathSource;
    }

    public abstract TaskLogger getLogger();

    /** 0 when the task is ready. */
    public abstract int initialize();

    /** A task runs on every frame once it exists. */
    public boolean isEnabled() {
        return true;
    }

    /** Marks the task to start over at the next frame. */
    public void setNeedsReset(boolean needsReset) {
        this.needsReset = needsReset;
    }

    public void putConfig(String key, Object value) {
        config.put(key, value);
    }

    /** The base task detects nothing and draws no texture; a pending reset is taken here. */
    public ProcessResult processFrame(ProcessInput frame) {
        if (needsReset) {
            getLogger().log("reset");
            needsReset = false;
        }
        return new ProcessResult();
    }

    public int release() {
        config.clear();
        return 0;
    }
}
