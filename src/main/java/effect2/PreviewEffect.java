/*
 * Preview effect that declares PreviewSource as its one dependency and registers a factory under
 * previewEffectKey when the class is first initialized. Each factory call returns a new instance,
 * and frame processing comes from BaseEffect.
 */
package effect2;

import android.content.Context;

import pipeline.EffectBase;
import pipeline.EffectContext;

import registry.EffectKey;
import registry.EffectKeys;
import registry.EffectRegistry;

import source.PreviewSource;

import java.util.Collections;
import java.util.List;

public class PreviewEffect extends BaseEffect {

    public static final EffectKey previewEffectKey = EffectKeys.create("previewEffect", true);

    /**
     * 依赖的effect
     */
    @Override
    public List getDependencies() {
        // The returned list holds exactly one key and cannot be modified.
        return Collections.singletonList(PreviewSource.key);
    }

    static {
        EffectRegistry.register(previewEffectKey, new EffectRegistry.EffectFactory() {
            @Override
            public EffectBase create(Context context, EffectContext effectContext) {
                return new PreviewEffect();
            }
        });
    }

    @Override
    public EffectKey getKey() {
        return previewEffectKey;
    }
}
