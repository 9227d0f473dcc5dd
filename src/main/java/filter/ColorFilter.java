package filter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import glrender.FramePass;

/**
 * Turns the back camera's frame by a fixed rotation (app.camera2.FilterChain sets 270); other
 * frames pass unchanged. It works at the size of the viewport it first runs in; reset() takes the
 * size again.
 */
public class ColorFilter {
    private final FramePass pass = new FramePass(FramePass.FRAGMENT_COPY, false);
    private final float[] matrix = new float[16];
    private int rotation;
    private boolean sized;

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int apply(int texture, boolean backCamera) {
        if (!backCamera) {
            return texture;
        }
        if (!sized) {
            int[] viewport = new int[4];
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
            if (viewport[2] <= 0 || viewport[3] <= 0) {
                return texture;
            }
            pass.setSize(viewport[2], viewport[3]);
            sized = true;
        }
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0f);
        Matrix.rotateM(matrix, 0, rotation, 0f, 0f, 1f);
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0f);
        return pass.render(texture, matrix);
    }

    public void reset() {
        sized = false;
    }

    public void release() {
        pass.release();
        sized = false;
    }
}
