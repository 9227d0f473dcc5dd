package pipeline;

import android.util.Size;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;

/** One frame going through an effect: its texture, size, rotation and time. */
public class EffectRequest {
    public int inputTexture;
    public Size size;
    public BytedEffectConstants.Rotation rotation;
    public long timestamp;

    public EffectRequest(int inputTexture, Size size, BytedEffectConstants.Rotation rotation, long timestamp) {
        this.inputTexture = inputTexture;
        this.size = size;
        this.rotation = rotation;
        this.timestamp = timestamp;
    }
}
