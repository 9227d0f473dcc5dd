package pipeline;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import registry.EffectKey;

/**
 * One effect of the frame pipeline, known by its key: it names the effects it depends on, takes
 * the services the pipeline binds, and turns a frame's texture into the texture it hands on.
 */
public abstract class EffectBase {
    private Map services = Collections.emptyMap();

    public abstract EffectKey getKey();

    public List getDependencies() {
        return Collections.emptyList();
    }

    public int getFlags() {
        return 0;
    }

    public int getInputCount() {
        return 1;
    }

    public int getOutputCount() {
        return 1;
    }

    public void bindServices(Map services) {
        this.services = services;
    }

    public boolean hasService(EffectKey key) {
        return services.containsKey(key);
    }

    /** The base effect hands its input on unchanged. */
    public EffectResult process(EffectRequest request) {
        return new EffectResult(request.inputTexture);
    }
}
