/*
 * Video effect that declares VideoSource as its one dependency and registers a factory under
 * videoEffectKey when the class is first initialized. Each factory call returns a new instance,
 * and frame processing comes from BaseEffect.
 */
package effect2;

import android.content.Context;

import pipeline.EffectBase;
import pipeline.EffectContext;

import registry.EffectKey;
import registry.EffectKeys;
import registry.EffectRegistry;

import source.VideoSource;

import java.util.Collections;
import java.util.List;

public class VideoEffect extends BaseEffect {

    public static final EffectKey videoEffectKey = EffectKeys.create("videoEffect", true);

    /**
     * 依赖的effect
     */
    @Override
    public List getDependencies() {
        // The returned list holds exactly one key and cannot be modified.
        return Collections.singletonList(VideoSource.key);
    }

    static {
        EffectRegistry.register(videoEffectKey, new EffectRegistry.EffectFactory() {
            @Override
            public EffectBase create(Context context, EffectContext effectContext) {
                return new VideoEffect();
            }
        });
    }

    @Override
    public EffectKey getKey() {
        return videoEffectKey;
    }
}
