/*
 * Image effect that registers itself in EffectRegistry under imageEffectKey when the class is
 * first initialized. The factory ignores both context arguments and builds a new ImageEffect on
 * each call, and all frame work is inherited from BaseEffect.
 */
package effect2;

import android.content.Context;

import pipeline.EffectBase;
import pipeline.EffectContext;

import registry.EffectKey;
import registry.EffectKeys;
import registry.EffectRegistry;

public class ImageEffect extends BaseEffect {

    public static final EffectKey imageEffectKey = EffectKeys.create("imageEffect", true);

    static {
        EffectRegistry.register(imageEffectKey, new EffectRegistry.EffectFactory() {
            @Override
            public EffectBase create(Context context, EffectContext effectContext) {
                return new ImageEffect();
            }
        });
    }

    @Override
    public EffectKey getKey() {
        return imageEffectKey;
    }
}
