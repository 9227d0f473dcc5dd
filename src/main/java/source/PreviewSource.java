package source;

import registry.EffectKey;
import registry.EffectKeys;

/** The camera preview as a frame source of the effect pipeline. */
public final class PreviewSource {
    public static final EffectKey key = EffectKeys.create("previewSource", true);

    private PreviewSource() {
    }
}
