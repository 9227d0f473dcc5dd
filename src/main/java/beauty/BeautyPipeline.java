package beauty;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.bytedance.labcv.effectsdk.RenderManager;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import app.AppConfig;
import app.util.Logger2;
import glrender.FramePass;
import glrender.GlUtil;
import prop.PipelineOptions;

/**
 * The beauty stage of the live preview (glrender.PreviewRenderer): turns the camera's texture into
 * an upright 2D frame and has the effect engine draw the beauty, reshape, filter, style makeup and
 * prop effects on it. Every setting is kept here and handed to the engine once it is initialised,
 * so settings made before (or while the engine refuses its licence) are not lost; without an
 * engine the frame goes on unchanged.
 */
public class BeautyPipeline {
    /** The composer nodes the beauty panel's skin list drives (BeautyPanel.ProgressListener). */
    private static final String[] BASE_NODES = {"beauty_Android_lite", "reshape_lite", "beauty_4Items"};

    private final Context context;
    private final EffectRenderer effectRenderer = new EffectRenderer();
    private final Set<String> nodes = new LinkedHashSet<>();
    /** Node intensities by node, then key. */
    private final Map<String, Map<String, Float>> intensities = new LinkedHashMap<>();
    private String filterPath;
    private float filterIntensity;
    private String stickerPath;
    private boolean ready;
    private boolean paused;
    private int surfaceWidth;
    private int surfaceHeight;

    public BeautyPipeline(Context context) {
        this.context = context;
        for (String node : BASE_NODES) {
            nodes.add(node);
        }
        readConfig();
    }

    /** Takes every skin, reshape and filter value from BeautyConfig again, e.g. after its reset. */
    public void reloadConfig() {
        readConfig();
        if (ready) {
            engine().setFilter(filterPath == null ? null : resourcePath(filterPath));
            applyIntensities();
        }
    }

    private void readConfig() {
        setIntensity("beauty_Android_lite", "smooth", BeautyConfig.smooth);
        setIntensity("beauty_Android_lite", "whiten", BeautyConfig.whiten);
        setIntensity("beauty_Android_lite", "sharp", BeautyConfig.sharpen);
        setIntensity("reshape_lite", "Internal_Deform_Overall", BeautyConfig.deformOverall);
        setIntensity("reshape_lite", "Internal_Deform_Face", BeautyConfig.deformFace);
        setIntensity("reshape_lite", "Internal_Deform_CutFace", BeautyConfig.deformCutFace);
        setIntensity("reshape_lite", "Internal_Deform_Zoom_Cheekbone", BeautyConfig.deformZoomCheekbone);
        setIntensity("reshape_lite", "Internal_Deform_Zoom_Jawbone", BeautyConfig.deformZoomJawbone);
        setIntensity("reshape_lite", "Internal_Deform_Chin", BeautyConfig.deformChin);
        setIntensity("reshape_lite", "Internal_Deform_Forehead", BeautyConfig.deformForehead);
        setIntensity("reshape_lite", "Internal_Deform_Eye", BeautyConfig.deformEye);
        setIntensity("reshape_lite", "Internal_Eye_Spacing", BeautyConfig.eyeSpacing);
        setIntensity("reshape_lite", "Internal_Deform_Eye_Move", BeautyConfig.eyeMove);
        setIntensity("reshape_lite", "Internal_Deform_RotateEye", BeautyConfig.rotateEye);
        setIntensity("beauty_4Items", "BEF_BEAUTY_BRIGHTEN_EYE", BeautyConfig.brightenEye);
        setIntensity("beauty_4Items", "BEF_BEAUTY_REMOVE_POUCH", BeautyConfig.removePouch);
        setIntensity("reshape_lite", "Internal_Deform_Nose", BeautyConfig.deformNose);
        setIntensity("reshape_lite", "Internal_Deform_MovNose", BeautyConfig.deformMovNose);
        setIntensity("reshape_lite", "Internal_Deform_ZoomMouth", BeautyConfig.deformZoomMouth);
        setIntensity("reshape_lite", "Internal_Deform_MouthCorner", BeautyConfig.mouthCorner);
        setIntensity("beauty_4Items", "BEF_BEAUTY_WHITEN_TEETH", BeautyConfig.whitenTeeth);
        setIntensity("beauty_4Items", "BEF_BEAUTY_SMILES_FOLDS", BeautyConfig.smileFolds);
        setIntensity("reshape_lite", "Internal_Deform_MovMouth", BeautyConfig.movMouth);
        if (BeautyConfig.filterName != null && !BeautyConfig.filterName.isEmpty()) {
            filterPath = BeautyConfig.filterName;
        } else {
            filterPath = null;
        }
        filterIntensity = (float) BeautyConfig.filterValue;
    }

    private void setIntensity(String node, String key, double value) {
        Map<String, Float> values = intensities.get(node);
        if (values == null) {
            values = new LinkedHashMap<>();
            intensities.put(node, values);
        }
        values.put(key, (float) value);
    }

    private RenderManager engine() {
        return BeautyManager.getInstance().getEngine();
    }

    private String resourcePath(String name) {
        return new File(BeautyManager.getInstance().getModelPath(), name).getAbsolutePath();
    }

    /** On the GL thread once the surface exists: starts the engine and hands it every setting. */
    public void init() {
        paused = false;
        // The licence is the certificate HomeActivity downloads into the files directory.
        File license = new File(context.getFilesDir(), AppConfig.getStringConfig("dy.sdk.cert.file.name"));
        int result = engine().init(context, BeautyManager.getInstance().getModelPath(), license.getAbsolutePath());
        ready = result == 0;
        if (!ready) {
            Logger2.error("BeautyPipeline", "effect engine not started: " + result);
            return;
        }
        applyNodes();
        if (filterPath != null) {
            engine().setFilter(resourcePath(filterPath));
        }
        applyIntensities();
        if (stickerPath != null) {
            engine().setSticker(stickerPath);
        }
    }

    private void applyIntensities() {
        for (Map.Entry<String, Map<String, Float>> node : intensities.entrySet()) {
            for (Map.Entry<String, Float> value : node.getValue().entrySet()) {
                engine().updateComposerNodes(resourcePath(node.getKey()), value.getKey(), value.getValue());
            }
        }
        engine().updateFilterIntensity(filterIntensity);
    }

    private void applyNodes() {
        String[] paths = new String[nodes.size()];
        int i = 0;
        for (String node : nodes) {
            paths[i++] = resourcePath(node);
        }
        engine().setComposerNodes(paths);
    }

    public void resize(int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    /** Frames pass without effects until init runs again (the surface comes back). */
    public void pause() {
        paused = true;
    }

    public EffectRenderer getEffectRenderer() {
        return effectRenderer;
    }

    /** One skin or reshape value from the beauty panel (a param.BeautyParam). */
    public void setBeautyConfig(BeautyConfig config) {
        if (config.getBehavior().isEmpty()) {
            return;
        }
        setIntensity(config.getBehavior(), config.getSubstance(), config.getValue());
        if (ready) {
            engine().updateComposerNodes(resourcePath(config.getBehavior()), config.getSubstance(),
                    (float) config.getValue());
        }
    }

    /** The filter by name (the beauty panel's filter list); an empty name removes it. */
    public void setStickerPath(String name) {
        filterPath = name == null || name.isEmpty() ? null : name;
        if (ready) {
            engine().setFilter(filterPath == null ? null : resourcePath(filterPath));
        }
    }

    /** The filter's intensity. */
    public void setSmoothLevel(float level) {
        filterIntensity = level;
        if (ready) {
            engine().updateFilterIntensity(level);
        }
    }

    /** An intensity of a style makeup node, e.g. its "Filter_ALL" or "Makeup_ALL" part. */
    public void setStyleLevel(String node, String key, float level) {
        setIntensity(node, key, level);
        if (ready) {
            engine().updateComposerNodes(resourcePath(node), key, level);
        }
    }

    /** Adds style makeup nodes; false when the engine did not take them. */
    public boolean loadBeautyModels(String[] models) {
        for (String model : models) {
            nodes.add(model);
        }
        if (!ready) {
            return false;
        }
        applyNodes();
        return true;
    }

    /** Removes style makeup nodes and their intensities; false when the engine did not take it. */
    public boolean loadModels(String[] models) {
        for (String model : models) {
            nodes.remove(model);
            intensities.remove(model);
        }
        if (!ready) {
            return false;
        }
        applyNodes();
        return true;
    }

    /** A beauty style or face prop package by its file; null removes it. */
    public void setMakeupPath(String path) {
        stickerPath = path;
        if (ready) {
            engine().setSticker(path);
        }
    }

    /** A face prop: its bundle while it is on and not the "no prop" id 0, otherwise none. */
    public void setPipelineOptions(PipelineOptions options) {
        setMakeupPath(options != null && options.enabled && options.getId() != 0 ? options.getBundle() : null);
    }

    /** Takes off the face prop of that name (its package file's name without ".zip") if it is on. */
    public void eraseProp(String name) {
        if (stickerPath != null && new File(stickerPath).getName().replace(".zip", "").equals(name)) {
            setMakeupPath(null);
        }
    }

    /**
     * Turns the camera's texture into an upright, mirrored 2D frame and draws the effects on it.
     */
    public class EffectRenderer {
        private final FramePass convert = new FramePass(FramePass.FRAGMENT_OES, true);
        private final float[] matrix = new float[16];
        private int effectTexture = -1;
        private int effectWidth;
        private int effectHeight;

        /**
         * orientation is the camera's (0, 90, 180 or 270): at 90 and 270 the output swaps width
         * and height. Returns the 2D texture that goes on down the preview.
         */
        public int processTexture(int texture, BytedEffectConstants.TextureFormat format, int width, int height,
                                  int orientation, boolean mirror, BytedEffectConstants.Rotation rotation,
                                  long timestamp) {
            boolean swap = orientation % 180 != 0;
            int outWidth = swap ? height : width;
            int outHeight = swap ? width : height;
            Matrix.setIdentityM(matrix, 0);
            Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0f);
            Matrix.rotateM(matrix, 0, orientation, 0f, 0f, 1f);
            Matrix.scaleM(matrix, 0, mirror ? -1f : 1f, 1f, 1f);
            Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0f);
            convert.setSize(outWidth, outHeight);
            int frame = convert.render(texture, matrix);
            if (!ready || paused) {
                return frame;
            }
            if (effectTexture == -1 || effectWidth != outWidth || effectHeight != outHeight) {
                if (effectTexture != -1) {
                    GLES20.glDeleteTextures(1, new int[]{effectTexture}, 0);
                }
                effectTexture = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, outWidth, outHeight, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                effectWidth = outWidth;
                effectHeight = outHeight;
            }
            return engine().processTexture(frame, effectTexture, outWidth, outHeight, rotation, timestamp)
                    ? effectTexture : frame;
        }
    }
}
