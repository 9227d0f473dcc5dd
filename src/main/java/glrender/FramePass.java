package glrender;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * One offscreen drawing pass: a shader program drawing textured quads into a texture of its own.
 * begin() binds and clears the output, draw() adds a quad, end() unbinds and returns the output
 * texture. Made, used and released on the GL thread.
 */
public class FramePass {
    public static final String FRAGMENT_COPY = "precision mediump float;\n"
            + "varying vec2 tc;\n"
            + "uniform sampler2D tex;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(tex, tc);\n"
            + "}\n";
    public static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 tc;\n"
            + "uniform samplerExternalOES tex;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(tex, tc);\n"
            + "}\n";
    private static final String VERTEX = "uniform mat4 texMatrix;\n"
            + "attribute vec4 pos;\n"
            + "attribute vec4 inTc;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  gl_Position = pos;\n"
            + "  tc = (texMatrix * inTc).xy;\n"
            + "}\n";

    private final String fragmentShader;
    private final int textureTarget;
    private final FloatBuffer vertices = GlUtil.createFullVertexBuffer();
    private final FloatBuffer texCoords = GlUtil.createTexCoordsBuffer();
    private int program;
    private int framebuffer = -1;
    private int texture = -1;
    private int width;
    private int height;

    /** Turns a picture's texture (rows stored top first) the right way up. */
    public static float[] flipVertical() {
        float[] matrix = GlUtil.createIdentityMatrix();
        android.opengl.Matrix.translateM(matrix, 0, 0f, 1f, 0f);
        android.opengl.Matrix.scaleM(matrix, 0, 1f, -1f, 1f);
        return matrix;
    }

    /** oesInput: the quads sample the camera's external texture instead of a 2D one. */
    public FramePass(String fragmentShader, boolean oesInput) {
        this.fragmentShader = fragmentShader;
        this.textureTarget = oesInput ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The output size; a change rebuilds the output texture at the next begin(). */
    public void setSize(int width, int height) {
        if (width != this.width || height != this.height) {
            releaseOutput();
            this.width = width;
            this.height = height;
        }
    }

    public int getProgram() {
        if (program == 0) {
            program = GlUtil.createProgram(VERTEX, fragmentShader);
        }
        return program;
    }

    public void begin() {
        if (texture == -1) {
            texture = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            framebuffer = GlUtil.createFramebuffer(texture);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(getProgram());
    }

    /** Draws inputTexture into the rectangle (x, y, w, h) of the output, its coordinates moved by texMatrix. */
    public void draw(int inputTexture, float[] texMatrix, int x, int y, int w, int h) {
        int program = getProgram();
        int pos = GLES20.glGetAttribLocation(program, "pos");
        int tc = GLES20.glGetAttribLocation(program, "inTc");
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(tc);
        GLES20.glVertexAttribPointer(tc, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "texMatrix"), 1, false, texMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, inputTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "tex"), 0);
        GLES20.glViewport(x, y, w, h);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(tc);
        GLES20.glBindTexture(textureTarget, 0);
    }

    /** Like draw, blending the input's transparent parts with what is already there. */
    public void drawBlended(int inputTexture, float[] texMatrix, int x, int y, int w, int h) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        draw(inputTexture, texMatrix, x, y, w, h);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public int end() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return texture;
    }

    /** The whole input drawn over the whole output. */
    public int render(int inputTexture, float[] texMatrix) {
        begin();
        draw(inputTexture, texMatrix, 0, 0, width, height);
        return end();
    }

    private void releaseOutput() {
        if (texture != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            texture = -1;
            framebuffer = -1;
        }
    }

    public void release() {
        releaseOutput();
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
