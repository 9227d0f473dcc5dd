package com.bytedance.labcv.effectsdk;

/**
 * Stand-in for the constants of the ByteDance (BytePlus) labcv effect SDK, which no registry
 * serves: only the values the app names.
 */
public class BytedEffectConstants {

    /** Rotation of the frame handed to the effect engine. */
    public enum Rotation {
        CLOCKWISE_ROTATE_0
    }

    /** Kind of texture handed to the effect engine. */
    public enum TextureFormat {
        Texture_Oes
    }
}
