/*
 * Base for effects that render a frame through an EffectEngine taken from the bound services.
 * bindServices must run first and store the engine found under engineKey. process then asks the
 * engine for an output texture of the request size, applies the effect from the input texture only
 * when needsProcess agrees, and returns the parent's result with its output texture replaced.
 */
package effect2;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;

import pipeline.EffectBase;
import pipeline.EffectRequest;
import pipeline.EffectResult;

import registry.EffectKey;
import registry.EffectKeys;

import android.os.Trace;

import java.util.Map;

/**
 * 美颜基类
 */
public abstract class BaseEffect extends EffectBase {

    public static final EffectKey engineKey = EffectKeys.create("effectInterface");

    /**
     * Contract an object stored under engineKey must meet, since bindServices casts it to this
     * type.
     */
    public interface EffectEngine {

        /**
         * 获取输出texture
         */
        int getTexture(int width, int height);

        boolean needsProcess(int input, int output, int width, int height, BytedEffectConstants.Rotation rotation, long timestamp);

        void applyEffect(int inputTexId, int outputTexId, int width, int height);
    }

    public EffectEngine engine;

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public int getInputCount() {
        return 0;
    }

    @Override
    public int getOutputCount() {
        return 0;
    }

    @Override
    public EffectResult process(EffectRequest request) {
        Trace.beginSection("effectProcess");
        // This texture is returned even when needsProcess declines and applyEffect is skipped.
        int output = engine.getTexture(request.size.getWidth(), request.size.getHeight());
        if (engine.needsProcess(request.inputTexture, output, request.size.getWidth(), request.size.getHeight(), request.rotation, request.timestamp)) {
            engine.applyEffect(request.inputTexture, output, request.size.getWidth(), request.size.getHeight());
        }
        Trace.endSection();
        EffectResult result = super.process(request);
        result.outputTexture = output;
        return result;
    }

    @Override
    public void bindServices(Map services) {
        super.bindServices(services);
        // Without that service, engine keeps whatever value it held before.
        if (hasService(engineKey)) {
            engine = (EffectEngine) services.get(engineKey);
        }
    }
}
