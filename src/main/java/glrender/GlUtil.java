/*
 * Static helpers for OpenGL ES 2.0 setup: direct float buffers for quad positions and texture
 * coordinates, shader compile and link, texture and framebuffer creation, and a GL error check.
 * Shader source flows from createProgramFromAssets through createProgram to compileShader, and
 * failures there come back as 0 rather than as exceptions. createTexture and createFramebuffer
 * instead end in checkGlError, which throws. The quad helpers share one corner order, so
 * createFullVertexBuffer pairs with createTexCoordsBuffer or with a crop buffer.
 */
package glrender;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import util.AssetReader;
import app.util.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class GlUtil {
   private static final String TAG = "GlUtil";

   /**
    * Reads only one queued error code per call; any further queued errors remain for the next
    * call. The operation name and code go to the log, and the thrown RuntimeException carries only
    * a generic message.
    */
   public static void checkGlError(String op) {
      int error = GLES20.glGetError();
      if (error != GLES20.GL_NO_ERROR) {
         String msg = op + ": glGetError: 0x" + Integer.toHexString(error);
         Logger2.error(TAG, msg);
         throw new RuntimeException("glGetError encountered (see log)");
      }
   }

   /**
    * Four (u,v) pairs covering the whole texture, in the same corner order as
    * createFullVertexBuffer: (-1,-1) maps to (0,0), (1,-1) to (1,0), (-1,1) to (0,1) and (1,1) to
    * (1,1).
    */
   public static FloatBuffer createTexCoordsBuffer() {
      float[] defaultTexCoords = {
              0.0f, 0.0f,
              1.0f, 0.0f,
              0.0f, 1.0f,
              1.0f, 1.0f
      };

      // Four bytes per float, in a direct buffer with native byte order, which is what GL calls
      // read from. put advances the position, so it is rewound to 0 and reads start at the first
      // float.
      FloatBuffer texCoordsBuffer = ByteBuffer.allocateDirect(defaultTexCoords.length * 4)
              .order(ByteOrder.nativeOrder())
              .asFloatBuffer();
      texCoordsBuffer.put(defaultTexCoords);
      texCoordsBuffer.position(0);

      return texCoordsBuffer;
   }

   /**
    * Fixes the crop aspect at 9:16, width over height.
    */
   public static FloatBuffer createCenterCropBuffer(float videoW, float videoH, float frameW, float frameH, float targetW, float targetH) {
      return createCropTexCoordsBuffer(videoW, videoH, frameW, frameH, targetW, targetH, 9.0f, 16.0f);
   }

   /**
    * The first ratio is the width over the height of the frame-minus-video extents, each scaled by
    * the target size, and it is compared with cropW/cropH. Example: video 0x0, frame 1000x2000,
    * target 1x1, crop 9:16 gives a ratio of 0.5, below 0.5625, so offsetU = (9 - 8)/16 = 0.0625
    * and U spans 0.0625 to 0.9375. A 1920x1080 frame gives about 1.778, so offsetV = (5.0625 -
    * 16)/32, about -0.342, and V spans about -0.342 to 1.342.
    */
   public static FloatBuffer createCropTexCoordsBuffer(float videoW, float videoH, float frameW, float frameH, float targetW, float targetH, float cropW, float cropH) {
      float videoAspect = targetW * (frameW - videoW) / (targetH * (frameH - videoH));
      float targetAspect = cropW / cropH;

      float offsetU = 0, offsetV = 0;
      // Equal ratios take this branch with offsetU = 0, which keeps the full 0..1 range. For
      // example, a 1080x1920 frame against 9:16 gives (9 - 9)/18 = 0.
      if (targetAspect >= videoAspect) {
         offsetU = (cropW - videoAspect * cropH) / (2 * videoAspect * cropH);
      } else {
         offsetV = (cropW / videoAspect - cropH) / (2 * cropH);
      }

      // Same corner order as createTexCoordsBuffer, with each edge pulled inward by the offsets; a
      // negative offset widens the range past 0..1 instead.
      float[] texCoords = {
              offsetU, offsetV,
              1f - offsetU, offsetV,
              offsetU, 1f - offsetV,
              1f - offsetU, 1f - offsetV
      };

      FloatBuffer buffer = ByteBuffer.allocateDirect(texCoords.length * 4)
              .order(ByteOrder.nativeOrder())
              .asFloatBuffer();
      buffer.put(texCoords);
      buffer.position(0);

      return buffer;
   }

   /**
    * Wraps any float array, such as a 16-element matrix, in a direct native-order buffer rewound
    * to 0. toFloatBufferCopy runs exactly the same steps.
    */
   public static FloatBuffer toFloatBuffer(float[] matrix) {
      FloatBuffer floatBuffer = ByteBuffer.allocateDirect(matrix.length * 4)
              .order(ByteOrder.nativeOrder())
              .asFloatBuffer();
      floatBuffer.put(matrix);
      floatBuffer.position(0);
      return floatBuffer;
   }

   public static float[] createIdentityMatrix() {
      float[] matrix = new float[16];
      Matrix.setIdentityM(matrix, 0);
      return matrix;
   }

   /**
    * Both files are read from the shader/ asset folder. A compile or link failure reaches the
    * caller only as a return value of 0.
    */
   public static int createProgramFromAssets(Context context, String vertexFile, String fragmentFile) {
      String vertexSource = AssetReader.read(context, "shader/" + vertexFile);
      String fragmentSource = AssetReader.read(context, "shader/" + fragmentFile);
      return createProgram(vertexSource, fragmentSource);
   }

   /**
    * A shader that failed to compile is 0 here, and the link step then fails, so the method
    * returns 0 rather than a partly built program.
    */
   public static int createProgram(String vertexSource, String fragmentSource) {
      int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
      int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);

      int program = GLES20.glCreateProgram();

      GLES20.glAttachShader(program, vertexShader);
      GLES20.glAttachShader(program, fragmentShader);

      GLES20.glLinkProgram(program);
      int[] linkStatus = new int[1];
      GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
      if (linkStatus[0] != GLES20.GL_TRUE) {
         Logger2.error(TAG, "Could not link program:");
         Logger2.error(TAG, GLES20.glGetProgramInfoLog(program));
         GLES20.glDeleteProgram(program);
         // 0 is GL's name for no program, so callers test for 0 to detect failure.
         program = 0;
      }
      return program;
   }

   /**
    * Clip-space corners of a quad that fills the viewport, ordered bottom-left, bottom-right,
    * top-left, top-right.
    */
   public static FloatBuffer createFullVertexBuffer() {
      float[] vertexCoords = {
              -1.0f, -1.0f,
              1.0f, -1.0f,
              -1.0f, 1.0f,
              1.0f, 1.0f
      };

      FloatBuffer buffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
              .order(ByteOrder.nativeOrder())
              .asFloatBuffer();
      buffer.put(vertexCoords);
      buffer.position(0);
      return buffer;
   }

   public static FloatBuffer toFloatBufferCopy(float[] data) {
      FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4)
              .order(ByteOrder.nativeOrder())
              .asFloatBuffer();
      buffer.put(data);
      buffer.position(0);
      return buffer;
   }

   /**
    * On a failed compile, the info log is written out, the shader is deleted and 0 is returned.
    * The type appears in the log as its raw enum number.
    */
   public static int compileShader(int type, String source) {
      int shader = GLES20.glCreateShader(type);
      GLES20.glShaderSource(shader, source);
      GLES20.glCompileShader(shader);
      int[] compileStatus = new int[1];
      GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
      if (compileStatus[0] == GLES20.GL_FALSE) {
         Logger2.error(TAG, "Could not compile shader(TYPE=" + type + "):");
         Logger2.error(TAG, GLES20.glGetShaderInfoLog(shader));
         GLES20.glDeleteShader(shader);
         shader = 0;
      }
      return shader;
   }

   /**
    * A new texture bound to target, linear filtering and clamped to the edges.
    */
   public static int createTexture(int target) {
      // No image storage is allocated here, so the caller must upload or size the image. The new
      // texture stays bound to target on the active unit.
      int[] textures = new int[1];
      GLES20.glGenTextures(1, textures, 0);
      GLES20.glBindTexture(target, textures[0]);
      GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
      checkGlError("createTexture");
      return textures[0];
   }

   /**
    * A framebuffer with the 2D texture as its colour attachment, left bound.
    */
   public static int createFramebuffer(int textureId) {
      // Framebuffer completeness is not checked; checkGlError only reports GL error codes, so an
      // unusable attachment is not reported here.
      int[] framebuffers = new int[1];
      GLES20.glGenFramebuffers(1, framebuffers, 0);
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
      GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
      checkGlError("createFramebuffer");
      return framebuffers[0];
   }
}
