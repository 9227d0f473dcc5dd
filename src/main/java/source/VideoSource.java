package source;

import registry.EffectKey;
import registry.EffectKeys;

/** A played video as a frame source of the effect pipeline. */
public final class VideoSource {
    public static final EffectKey key = EffectKeys.create("videoSource", true);

    private VideoSource() {
    }
}
