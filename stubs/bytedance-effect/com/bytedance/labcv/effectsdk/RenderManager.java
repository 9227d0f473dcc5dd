package com.bytedance.labcv.effectsdk;

import android.content.Context;

/**
 * Stand-in for the render manager of the ByteDance (BytePlus) labcv effect SDK, which no registry
 * serves. There is no effect engine here: init checks the licence and always refuses it (no
 * licence can be verified, so none passes), and an engine that was not initialised draws nothing.
 * The other calls are accepted and do nothing.
 */
public class RenderManager {
    /** init's answer: the licence was refused. */
    public static final int RESULT_LICENSE_REFUSED = -1;

    public String getSDKVersion() {
        return "stand-in";
    }

    public int init(Context context, String modelDir, String licensePath) {
        return RESULT_LICENSE_REFUSED;
    }

    /** Draws the effects of srcTexture into dstTexture; false when nothing was drawn. */
    public boolean processTexture(int srcTexture, int dstTexture, int width, int height,
                                  BytedEffectConstants.Rotation rotation, long timestamp) {
        return false;
    }

    public int setComposerNodes(String[] nodes) {
        return RESULT_LICENSE_REFUSED;
    }

    public int updateComposerNodes(String node, String key, float value) {
        return RESULT_LICENSE_REFUSED;
    }

    public int setFilter(String path) {
        return RESULT_LICENSE_REFUSED;
    }

    public int updateFilterIntensity(float intensity) {
        return RESULT_LICENSE_REFUSED;
    }

    public int setSticker(String path) {
        return RESULT_LICENSE_REFUSED;
    }

    public void release() {
    }
}
