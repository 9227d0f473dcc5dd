/*
 * Draws a 2D GL texture across the whole viewport with a pass-through shader. The constructor
 * compiles the program, so a GL context must be current. setViewSize stores the size and flip
 * mode, recomputes the texture coordinates and uploads positions and coordinates into one VBO,
 * positions first. draw then binds that VBO and the texture and draws a four-vertex strip. When
 * not flipped, the camera frame size from CameraManager is center-cropped to fill the view; when
 * flipped, a fixed coordinate set is used. release deletes the program and the VBO.
 */
package glrender;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import camera.CameraManager;
import camera.FrameInfo;

public class TextureRenderer
{
    private static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying   vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "  gl_Position = position;\n" +
            "  textureCoordinate   = inputTextureCoordinate.xy;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "uniform sampler2D uSampler;\n" +
            "varying vec2  textureCoordinate;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(uSampler, textureCoordinate);\n" +
            "}\n";

    /**
     * size of a float in bytes
     */
    private static final int COORDINATE_SIZE = Float.SIZE / 8;

    /**
     * stride of one vertex in bytes
     */
    private static final int TEX_COORD_STRIDE = 8;

    /**
     * Shared quad positions; its capacity fixes dataSize and therefore the VBO layout.
     */
    public final FloatBuffer quadVertices = GlUtil.createFullVertexBuffer();

    /** shader program id */
    public int program = -1;

    /** Handles to the GL attrib_vertex. */
    public int positionHandle = -1;

    /**
     * Handles to the GL attrib_texture_coord.
     */
    public int texCoordHandle = -1;

    /**
     * Handle to the sampler uniform.
     */
    public int samplerHandle = -1;

    /**
     * surface width.
     */
    public int viewWidth = -1;

    /**
     * surface height.
     */
    public int viewHeight = -1;

    /** vbo id. */
    public int vertexBufferId = -1;

    /** vbo vertex data start offset. */
    public final int positionOffset;

    /** vbo texture coordinate data start offset. */
    public final int texCoordOffset;

    /** vbo data size in bytes. */
    public final int dataSize;

    /** vertexBuffer. */
    public FloatBuffer vertexBuffer;

    /** textureCoordinate buffer. */
    public FloatBuffer textureCoordBuffer;

    /** textureId. */
    public int textureId;

    /** whether the output is flipped or not. */
    public boolean flipped = false;

    /**
     * create renderer and init.
     */
    public TextureRenderer()
    {
        // Runs GL calls, so the constructor must be called on a thread with a current GL context.
        initProgram();

        // Byte size of one half of the VBO; for a buffer of 8 floats, dataSize is 32 and texture
        // coordinates start at byte 32.
        dataSize = COORDINATE_SIZE * quadVertices.capacity();
        positionOffset = 0;
        texCoordOffset = dataSize;
    }

    /**
     * set viewport size.
     * 
     * @param width width
     * @param height height
     */
    public void setViewSize(int width, int height, boolean flipped)
    {
        viewWidth = width;
        viewHeight = height;
        this.flipped = flipped;
        // The old VBO is deleted and its id reset, so draw skips frames until a new upload
        // succeeds.
        if (vertexBufferId != -1)
        {
            GLES20.glDeleteBuffers(1, new int[] {vertexBufferId}, 0);
        }
        vertexBufferId = -1;
        updateTexCoords();
        // Both buffers are null only when updateTexCoords returned early for missing frame info,
        // and then nothing is uploaded.
        if (vertexBuffer != null && textureCoordBuffer != null)
        {
            uploadVertexData();
        }
    }

    /**
     * set current input texture.
     *
     * @param textureId currentTextureId
     */
    public void setTextureId(int textureId)
    {
        this.textureId = textureId;
    }

    /**
     * update texture mapping matrix.
     */
    public final void updateTexCoords()
    {
        int cameraWidth;
        int cameraHeight;
        // In flipped mode the view size stands in for the camera size, and the flipped branch
        // below does not use it.
        if (flipped)
        {
            cameraWidth = viewWidth;
            cameraHeight = viewHeight;
        } else
        {
            FrameInfo frameInfo = CameraManager.getInstance().getFrameInfo();
            // With no frame info yet, the buffers are not updated, so the first setViewSize call
            // leaves nothing to upload.
            if (frameInfo == null)
                return;
            cameraWidth = frameInfo.width;
            cameraHeight = frameInfo.height;
            if (CameraManager.getInstance().isLandscape())
            {
                int temp = cameraWidth;
                // The frame is oriented to the screen; a 1280x720 frame becomes 1280x720 in
                // landscape and 720x1280 in portrait.
                cameraWidth = Math.max(cameraWidth, cameraHeight);
                cameraHeight = Math.min(temp, cameraHeight);
            }else
            {
                int temp = cameraWidth;
                cameraWidth = Math.min(cameraWidth, cameraHeight);
                cameraHeight = Math.max(temp, cameraHeight);
            }

        }
        /** coordinate list for flip horizontal. */
        final float[] flipHorizontalList = new float[] {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

        float[] vertexs;
        if (flipped)
        {
            vertexs = flipHorizontalList;
            textureCoordBuffer = GlUtil.toFloatBuffer(vertexs);
        } else
        {
            // crop the camera frame so that it fills the view
            float widthScale = (float) viewWidth / cameraWidth;
            float heightScale = (float) viewHeight / cameraHeight;
            // If width needs the larger scale, the scaled frame is taller than the view, so V is
            // cropped around 0.5. For a 720x1280 view and a 720x1600 frame, widthScale is 1,
            // heightScale is 0.8 and coef = 1280 / 1600 / 2 = 0.4, giving V from 0.1 to 0.9.
            if (widthScale >= heightScale)
            {
                float coef = (float) viewHeight / (cameraHeight * widthScale) / 2;
                vertexs = new float[] {0f, 0.5f + coef, 1f, 0.5f + coef, 0f, 0.5f - coef, 1f, 0.5f - coef};
                textureCoordBuffer = GlUtil.toFloatBuffer(vertexs);
            } else
            {
                // Otherwise U is cropped: coef is the visible width fraction. For a 720x1280 view
                // and a 1080x1280 frame, coef = 720 / 1080 ≈ 0.667 and originalLoc ≈ 0.167, so U
                // runs from 0.167 to 0.833.
                float coef = (float) viewWidth / (cameraWidth * heightScale);
                float originalLoc = (1 - coef) / 2;
                vertexs = new float[] {originalLoc, 1f, 1 - originalLoc, 1f, originalLoc, 0f, 1 - originalLoc, 0f};
                textureCoordBuffer = GlUtil.toFloatBuffer(vertexs);
            }
        }
        // Positions always come from the shared full quad; only the texture coordinates change.
        vertexBuffer = quadVertices;
    }

    /**
     * draw the current texture.
     */
    public void draw()
    {
        // Draws nothing until setViewSize has given a positive size and a VBO has been uploaded.
        if (viewWidth <= 0 || viewHeight <= 0 || vertexBufferId == -1)
        {
            return;
        }
        GlUtil.checkGlError("draw_S");
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);// always black background

        GLES20.glUseProgram(program);

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Each vertex holds two floats with an 8-byte stride; with a buffer bound, the last
        // argument is a byte offset into the VBO rather than a client pointer.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, TEX_COORD_STRIDE,
                positionOffset);

        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, TEX_COORD_STRIDE,
                texCoordOffset);

        // Unit 0 matches the value given to the sampler uniform below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(samplerHandle, 0); // texture unit 0

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Unbinds the VBO so later client-side attribute calls elsewhere are not read as offsets
        // into it.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GlUtil.checkGlError("draw_E");
    }

    public final void initProgram()
    {
        GlUtil.checkGlError("initGL_S");
        // The attribute and uniform names looked up below must match the shader source strings.
        program = GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionHandle = GLES20.glGetAttribLocation(program, "position");
        texCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        samplerHandle = GLES20.glGetUniformLocation(program, "uSampler");
        GlUtil.checkGlError("initGL_E");
    }

    /** update vertices data to vbo. */
    public final void uploadVertexData()
    {
        // Each call generates a new buffer id and overwrites vertexBufferId; setViewSize deletes
        // the previous id before calling it.
        int[] bufferIds = new int[1];
        // gen vertex buffer
        GLES20.glGenBuffers(1, bufferIds, 0);
        vertexBufferId = bufferIds[0];
        // use vertex buffer
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
        // allocate memory
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, dataSize * 2, null, GLES20.GL_STATIC_DRAW);
        // transfer vertex data
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, positionOffset, dataSize, vertexBuffer);
        // transfer texture coord data
        GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, texCoordOffset, dataSize, textureCoordBuffer);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /** release resources. */
    public void release()
    {
        // Ids are reset to -1, so a second release does nothing and draw returns early; textureId
        // comes from setTextureId and is not deleted here.
        if (-1 != program)
        {
            GLES20.glDeleteProgram(this.program);
            program = -1;
        }

        if (vertexBufferId != -1)
        {
            int[] buffers = new int[1];
            buffers[0] = vertexBufferId;
            GLES20.glDeleteBuffers(1, buffers, 0);
            vertexBufferId = -1;
        }
    }
};
