package registry;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import pipeline.EffectBase;
import pipeline.EffectContext;

/** The effects the pipeline can make, each registered under its key with its factory. */
public final class EffectRegistry {
    private static final Map<EffectKey, EffectFactory> factories = new HashMap<>();

    public interface EffectFactory {
        EffectBase create(Context context, EffectContext effectContext);
    }

    private EffectRegistry() {
    }

    /** A later registration under the same key takes the earlier one's place. */
    public static synchronized void register(EffectKey key, EffectFactory factory) {
        factories.put(key, factory);
    }
}
