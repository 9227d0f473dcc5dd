package filter;

import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import glrender.FramePass;
import glrender.GlUtil;
import t6.AudioConfig;
import watermark.WaterMark;
import watermark.WaterMarkView;

/**
 * Lays the live view's watermarks over the frame: the logo ("waterMarkImg") at the layout's
 * (left, top), the time stamp ("waterTime") at its (right, bottom), any other picture (the
 * subtitle) centred near the bottom at its own size. The portrait layout of t6.AudioConfig is
 * used for the camera frame (portrait true), the landscape one otherwise.
 */
public class BeautyFilter {
    private final FramePass pass = new FramePass(FramePass.FRAGMENT_COPY, false);
    private final float[] identity = GlUtil.createIdentityMatrix();
    private final float[] flip = FramePass.flipVertical();
    private final Map<WaterMark, Integer> textures = new HashMap<>();
    private List<WaterMarkView> filters = new ArrayList<>();

    public void setFilters(List<WaterMarkView> filters) {
        this.filters = new ArrayList<>(filters);
    }

    /** The input unchanged while there is no watermark. */
    public int apply(int width, int height, int texture, boolean portrait) {
        if (filters.isEmpty() || width <= 0 || height <= 0) {
            return texture;
        }
        pass.setSize(width, height);
        pass.begin();
        pass.draw(texture, identity, 0, 0, width, height);
        for (WaterMarkView view : filters) {
            WaterMark mark = view.waterMark;
            if (mark == null || mark.bitmap == null) {
                continue;
            }
            int markWidth = mark.bitmap.getWidth();
            int markHeight = mark.bitmap.getHeight();
            int x;
            int y;
            if ("waterMarkImg".equals(view.name) || "waterTime".equals(view.name)) {
                boolean logo = "waterMarkImg".equals(view.name);
                markWidth = mark.width;
                markHeight = mark.height;
                x = logo ? (portrait ? AudioConfig.portraitLeft : AudioConfig.landscapeLeft)
                        : (portrait ? AudioConfig.portraitRight : AudioConfig.landscapeRight);
                y = logo ? (portrait ? AudioConfig.portraitTop : AudioConfig.landscapeTop)
                        : (portrait ? AudioConfig.portraitBottom : AudioConfig.landscapeBottom);
            } else {
                x = (width - markWidth) / 2;
                y = height - markHeight - height / 10;
            }
            pass.drawBlended(textureOf(mark), flip, x, height - y - markHeight, markWidth, markHeight);
        }
        return pass.end();
    }

    private int textureOf(WaterMark mark) {
        Integer texture = textures.get(mark);
        if (texture == null) {
            texture = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mark.bitmap, 0);
            textures.put(mark, texture);
        }
        return texture;
    }

    /** Drops the watermarks' textures; they are made again at the next frame. */
    public void reset() {
        for (int texture : textures.values()) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
        textures.clear();
    }

    public void release() {
        reset();
        pass.release();
    }
}
