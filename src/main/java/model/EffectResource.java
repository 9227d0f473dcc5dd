package model;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import glrender.GlUtil;

/**
 * A picture the preview draws over the frame (loader.ResourceLoader makes it from a file). Its
 * texture is made on the GL thread the first time it is drawn.
 */
public class EffectResource {
    public final String path;
    public final Bitmap bitmap;
    private int texture = -1;

    public EffectResource(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
    }

    public int getTexture() {
        if (texture == -1) {
            texture = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        return texture;
    }

    public void release() {
        if (texture != -1) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            texture = -1;
        }
    }
}
