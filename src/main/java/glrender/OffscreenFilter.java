/*
 * Copies a camera preview texture into its own offscreen texture through a framebuffer, either
 * mirrored left to right or cropped to the lower-left three quarters and stretched, and only while
 * CameraManager reports PREVIEW mode. Setup runs through ensureInitialized, which builds the
 * program, sizes the target from the current frame and then builds the vertex buffer, texture and
 * framebuffer. renderTexture draws each frame, and release deletes the GL objects. Every GL id
 * starts at -1 and returns to -1 on release, which is how ensureInitialized tells what to rebuild.
 */
package glrender;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import camera.CameraManager;
import camera.FrameInfo;

public class OffscreenFilter {
   /**
    * Size of the offscreen texture, -1 until updateViewportSize runs; createFbo allocates storage
    * at this size.
    */
   public int fboWidth = -1;
   public int fboHeight = -1;
   public int fboTexture = -1;
   public int vertexBufferId = -1;
   public int fboId = -1;
   public int programId = -1;
   public int positionAttrib = -1;
   public int texCoordAttrib = -1;
   public int textureUniform = -1;
   /**
    * Set at construction; it selects which texture coordinates are uploaded and which frames
    * renderTexture acts on.
    */
   public boolean mirrored = true;
   public int orientation = 1;
   public FloatBuffer vertexBuffer;
   public float[] vertexCoords = new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
   /**
    * Both axes stop at 0.75, so only the lower-left 3/4 by 3/4 of the source is sampled and then
    * stretched over the whole target.
    */
   public final float[] partialTexCoords = new float[]{0.0F, 0.0F, 0.75F, 0.0F, 0.0F, 0.75F, 0.75F, 0.75F};
   /**
    * U runs from 1 to 0 across the quad while V runs from 0 to 1, mirroring the image left to
    * right without flipping it vertically.
    */
   public final float[] flippedTexCoords = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F};
   public FloatBuffer texCoordBuffer;
   public float[] texCoords;

   public OffscreenFilter(boolean mirrored) {
      // texCoords receives a copy of one of the final arrays. The buffer built from it below is
      // what createFbo uploads, so later edits to texCoords do not change drawing.
      this.texCoords = new float[this.partialTexCoords.length];
      this.mirrored = mirrored;
      this.vertexBuffer = ByteBuffer.allocateDirect(this.vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(this.vertexCoords);
      this.vertexBuffer.position(0);
      if (mirrored) {
         System.arraycopy(this.flippedTexCoords, 0, this.texCoords, 0, this.texCoords.length);
      } else {
         System.arraycopy(this.partialTexCoords, 0, this.texCoords, 0, this.texCoords.length);
      }

      this.texCoordBuffer = ByteBuffer.allocateDirect(this.texCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(this.texCoords);
      this.texCoordBuffer.position(0);
   }

   public final void createFbo() {
      // Outside PREVIEW mode nothing is created and every id stays -1.
      if (CameraManager.getInstance().getMode() == CameraManager.EffectMode.PREVIEW) {
         int[] buffers = new int[1];
         GLES20.glGenBuffers(1, buffers, 0);
         this.vertexBufferId = buffers[0];
         GLES20.glBindBuffer(34962, this.vertexBufferId);
         // One buffer holds the 8 position floats in bytes 0-31, followed by the 8
         // texture-coordinate floats in bytes 32-63. renderTexture points its two attributes at
         // these offsets.
         GLES20.glBufferData(34962, this.vertexCoords.length * 4 + this.texCoords.length * 4, (Buffer)null, 35044);
         GLES20.glBufferSubData(34962, 0, this.vertexCoords.length * 4, this.vertexBuffer);
         GLES20.glBufferSubData(34962, this.vertexCoords.length * 4, this.texCoords.length * 4, this.texCoordBuffer);
         int[] fbos = new int[1];
         GLES20.glGenFramebuffers(1, fbos, 0);
         this.fboId = fbos[0];
         GLES20.glBindFramebuffer(36160, this.fboId);
         int[] textures = new int[1];
         GLES20.glGenTextures(1, textures, 0);
         this.fboTexture = textures[0];
         GLES20.glBindTexture(3553, this.fboTexture);
         GLES20.glTexParameteri(3553, 10241, 9729);
         GLES20.glTexParameteri(3553, 10240, 9729);
         GLES20.glTexParameteri(3553, 10242, 33071);
         GLES20.glTexParameteri(3553, 10243, 33071);
         // Storage is allocated at fboWidth x fboHeight with no pixel data, so updateViewportSize
         // must have run first.
         GLES20.glTexImage2D(3553, 0, 6408, this.fboWidth, this.fboHeight, 0, 6408, 5121, (Buffer)null);
         GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.fboTexture, 0);
         // An incomplete framebuffer is only logged, and setup carries on.
         if (GLES20.glCheckFramebufferStatus(36160) != 36053) {
            Log.d("DXD_DEBUG", "FBO render Error!!!!");
         }

         // Bindings are reset to 0 so later drawing in the frame does not write into this
         // framebuffer or use this buffer.
         GLES20.glBindTexture(3553, 0);
         GLES20.glBindFramebuffer(36160, 0);
         GLES20.glBindBuffer(34962, 0);
         GlUtil.checkGlError("FBO render created error");
      }
   }

   /**
    * Returns the offscreen texture when a draw happens. Otherwise it returns sourceTexture
    * unchanged, including outside PREVIEW mode or when there is no frame info. The source is bound
    * as a 2D texture, which matches the sampler2D in the fragment shader.
    */
   public int renderTexture(int sourceTexture) {
      if (CameraManager.getInstance().getMode() != CameraManager.EffectMode.PREVIEW) {
         return sourceTexture;
      } else {
         FrameInfo info = CameraManager.getInstance().getFrameInfo();
         if (info == null) {
            return sourceTexture;
         }

         int texId = sourceTexture;
         boolean needApplyFilter = false;
         // The mirrored filter acts only on the front camera (facing 1). The unmirrored one acts only when
         // isMatchingAspect holds.
         if (this.mirrored && info.facing == 1) {
            needApplyFilter = true;
         } else if (!this.mirrored && this.isMatchingAspect(info)) {
            needApplyFilter = true;
         }

         if (needApplyFilter) {
            // The viewport stays at the FBO size after this draw, so the caller must set its own
            // before drawing to the screen.
            GLES20.glViewport(0, 0, this.fboWidth, this.fboHeight);
            GLES20.glBindFramebuffer(36160, this.fboId);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            GLES20.glClear(16640);
            GLES20.glUseProgram(this.programId);
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, texId);
            GLES20.glUniform1i(this.textureUniform, 0);
            GLES20.glBindBuffer(34962, this.vertexBufferId);
            GLES20.glEnableVertexAttribArray(this.positionAttrib);
            // A stride of 8 bytes is two floats per vertex; the texture coordinates start right
            // after the position block, at byte 32.
            GLES20.glVertexAttribPointer(this.positionAttrib, 2, 5126, false, 8, 0);
            GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
            GLES20.glVertexAttribPointer(this.texCoordAttrib, 2, 5126, false, 8, this.vertexCoords.length * 4);
            GLES20.glDrawArrays(5, 0, 4);
            GLES20.glBindBuffer(34962, 0);
            GLES20.glBindTexture(3553, 0);
            GLES20.glBindFramebuffer(36160, 0);
            // Every call returns the same texture id, so each frame's draw overwrites the previous
            // result.
            return this.fboTexture;
         } else {
            return texId;
         }
      }
   }

   public final void updateViewportSize() {
      if (CameraManager.getInstance().getMode() == CameraManager.EffectMode.PREVIEW) {
         FrameInfo info = CameraManager.getInstance().getFrameInfo();
         if (info == null) {
            return;
         }

         int frameW = info.width;
         int frameH = info.height;
         // In landscape the longer side becomes the width, otherwise it becomes the height: a
         // 1280x720 frame gives 1280x720 in landscape and 720x1280 in portrait.
         if (CameraManager.getInstance().isLandscape()) {
            this.fboWidth = Math.max(frameW, frameH);
            this.fboHeight = Math.min(frameW, frameH);
         } else {
            this.fboWidth = Math.min(frameW, frameH);
            this.fboHeight = Math.max(frameW, frameH);
         }

      }
   }

   /**
    * True only when both frame sides are exactly 0.75 of the FBO sides and facing is 2, for
    * example a 720x960 portrait frame against a 960x1280 FBO. The test uses exact float equality,
    * and while the FBO sizes are still -1 the ratios are negative, so the result is false.
    */
   public final boolean isMatchingAspect(FrameInfo info) {
      int frameW;
      int frameH;
      if (CameraManager.getInstance().isLandscape()) {
         frameW = Math.max(info.width, info.height);
         frameH = Math.min(info.width, info.height);
      } else {
         frameW = Math.min(info.width, info.height);
         frameH = Math.max(info.width, info.height);
      }

      float widthRatio = (float)frameW / (float)this.fboWidth;
      float heightRatio = (float)frameH / (float)this.fboHeight;
      return widthRatio == 0.75F && heightRatio == 0.75F && info.facing == 2;
   }

   public final void createShaderProgram() {
      // Pass-through shaders: positions go straight to clip space and the texture is sampled at
      // the interpolated coordinate, so the coordinate arrays alone decide mirroring or cropping.
      String vs = "attribute vec4 v_Position;\nattribute vec2 f_Position;\nvarying vec2 ft_Position;\nvoid main() {\n  ft_Position = f_Position;\n  gl_Position = v_Position;\n}\n";
      String fs = "precision mediump float;\nvarying vec2 ft_Position;\nuniform sampler2D sTexture;\nvoid main() {\n  gl_FragColor=texture2D(sTexture, ft_Position);\n}\n";
      // A failed link leaves programId at 0, not -1, so ensureInitialized does not retry building
      // it.
      this.programId = GlUtil.createProgram(vs, fs);
      this.positionAttrib = GLES20.glGetAttribLocation(this.programId, "v_Position");
      this.texCoordAttrib = GLES20.glGetAttribLocation(this.programId, "f_Position");
      this.textureUniform = GLES20.glGetUniformLocation(this.programId, "sTexture");
      GlUtil.checkGlError("loadShaders");
   }

   /**
    * Builds what is missing when the program or texture is missing, in this order: the program (only
    * when it is missing), then sizes, then the FBO that uses those sizes.
    */
   public void ensureInitialized() {
      // Outside PREVIEW mode the two later steps do nothing and fboTexture stays -1. This block
      // therefore runs again on every call, though the program is built only once.
      if (-1 == this.programId || this.fboTexture == -1) {
         if (-1 == this.programId) {
            this.createShaderProgram();
         }
         this.updateViewportSize();
         this.createFbo();
      }

   }

   /**
    * GL deletes need this filter's context current on the calling thread. Each id is reset to -1
    * so that a later ensureInitialized builds everything again.
    */
   public void release() {
      if (-1 != this.programId) {
         GLES20.glDeleteProgram(this.programId);
         this.programId = -1;
      }

      if (this.fboTexture != -1) {
         GLES20.glDeleteTextures(1, new int[]{this.fboTexture}, 0);
         this.fboTexture = -1;
      }

      if (this.fboId != -1) {
         GLES20.glDeleteFramebuffers(1, new int[]{this.fboId}, 0);
         this.fboId = -1;
      }

      if (this.vertexBufferId != -1) {
         GLES20.glDeleteBuffers(1, new int[]{this.vertexBufferId}, 0);
         this.vertexBufferId = -1;
      }

   }
}
