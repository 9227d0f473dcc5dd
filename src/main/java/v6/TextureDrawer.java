package v6;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import glrender.GlUtil;

/**
 * Draws an OES (camera) texture into the current framebuffer, transformed by its texture matrix.
 * Must be created, used and released on the thread that holds the GL context.
 */
public class TextureDrawer {
    private static final String VERTEX_SHADER =
            "uniform mat4 texMatrix;\n"
                    + "attribute vec4 in_pos;\n"
                    + "attribute vec4 in_tc;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "    gl_Position = in_pos;\n"
                    + "    tc = (texMatrix * in_tc).xy;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 tc;\n"
                    + "uniform samplerExternalOES tex;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(tex, tc);\n"
                    + "}\n";

    private final FloatBuffer vertices = GlUtil.createFullVertexBuffer();
    private final FloatBuffer texCoords = GlUtil.toFloatBufferCopy(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
    private int program;

    public void draw(int textureId, float[] texMatrix, int frameWidth, int frameHeight,
                     int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
        if (program == 0) {
            program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        }
        GLES20.glUseProgram(program);
        int posLocation = GLES20.glGetAttribLocation(program, "in_pos");
        int tcLocation = GLES20.glGetAttribLocation(program, "in_tc");
        GLES20.glEnableVertexAttribArray(posLocation);
        GLES20.glVertexAttribPointer(posLocation, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(tcLocation);
        GLES20.glVertexAttribPointer(tcLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "texMatrix"), 1, false, texMatrix, 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "tex"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(posLocation);
        GLES20.glDisableVertexAttribArray(tcLocation);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
