package util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.ArrayList;
import java.util.List;

import glrender.GlUtil;

/**
 * Textures made from pictures for the preview, kept until releaseTextures(). GL thread only.
 */
public final class RenderUtil {
    private static final List<Integer> textures = new ArrayList<>();

    private RenderUtil() {
    }

    /** A texture of the picture at index of frames. */
    public static int createTexture(List<Bitmap> frames, int index) {
        int texture = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, frames.get(index), 0);
        textures.add(texture);
        return texture;
    }

    public static void releaseTextures() {
        for (int texture : textures) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
        textures.clear();
    }
}
