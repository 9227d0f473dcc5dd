/*
 * Renders the camera preview on a GLSurfaceView. Frames arrive in a SurfaceTexture tied to a
 * texture made in onSurfaceCreated; onFrameAvailable flags a frame and requests a render, and
 * onDrawFrame latches it, then sends it through the pipeline's effect renderer and the filter
 * chain. applyEffects picks the color, sticker, basic or alternate effect from the process and
 * render modes, adds the overlay, reports textures to the FrameOutputListener and draws with
 * TextureRenderer. onSurfaceChanged must run before anything reaches the screen, because it
 * creates that renderer and sizes the effects.
 */
package glrender;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import app.camera2.CameraPreview;
import app.camera2.FilterChain;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;

import util.RenderUtil;

import effect.AltEffect;
import effect.BasicEffect;
import effect.ColorEffect;
import effect.StickerEffect;

import beauty.BeautyPipeline;

import beauty.BeautyConfig;

import watermark.WaterMarkView;

import model.DisplayConfig;
import model.EffectResource;
import model.ModelEntry;

import loader.ResourceLoader;

import media.capture.EncoderConfig;

import o6.CaptureSettings;

import prop.PipelineOptions;

import camera.CameraCallback;
import camera.CameraManager;

import camera.CameraSource;

import layout.seat.SeatLayout;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class PreviewRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
   /**
    * Receives camera frames; it is replaced on each onSurfaceCreated after the old one is
    * released.
    */
   public SurfaceTexture surfaceTexture;
   /**
    * Starts as identity and is overwritten by getTransformMatrix whenever a new frame is latched.
    */
   public final float[] transformMatrix = GlUtil.createIdentityMatrix();
   /**
    * The value 10400 turns on the sticker path in applyEffects and onSurfaceChanged through
    * isReady. setTrackMode sets it and resetState sets it to 0.
    */
   public int renderMode;
   /**
    * Detection results from setTrackMode; element 0 is cast to SeatLayout so resource paths can be
    * matched against its room id.
    */
   public ArrayList detectResults;
   public final GLSurfaceView glView;
   public final DisplayConfig displayState;
   public final BasicEffect basicEffect;
   public final AltEffect altEffect;
   public final StickerEffect stickerEffect;
   public final BeautyPipeline pipeline;
   public final CameraPreview controller;
   public final FilterChain filterChain;
   public TextureRenderer postRenderer;
   public final ColorEffect colorEffect;
   public int viewWidth;
   public int viewHeight;
   /**
    * Selects the track-width ratio in onSurfaceChanged: 0, 2 or any other value.
    */
   public int aspectMode = 2;
   /**
    * Texture the SurfaceTexture writes into; it is passed to the effect renderer as an OES-format
    * texture.
    */
   public int oesTextureId = -1;
   /**
    * Set from the frame callback and cleared on the GL thread once the frame is latched, in both
    * places under this object's lock.
    */
   public boolean frameAvailable = false;
   /**
    * Only the first two entries are used, as effect and sticker resource paths, with their roles
    * decided in applyEffects.
    */
   public ArrayList resourcePaths;
   public EffectResource currentResource;
   /**
    * Draws are skipped while this is false; resizeDisplay sets it back to true.
    */
   public boolean shouldDraw = true;
   /**
    * When true, onDrawFrame passes false as the second applyFilters argument and applies effects
    * only if frame info exists.
    */
   public boolean bypassEffect = false;
   // 1: source frames only, 2: effects applied
   public int processMode = 0;
   public ResourceLoader resourceLoader;
   public EGLContext eglContext;
   public int imageIndex;
   public boolean imageMode = false;
   public boolean beautyEnabled = false;
   public final int expectedMode = 10400;
   public FrameOutputListener outputListener;
   public boolean useAltFilter = false;



   /**
    * Only plain objects are built here. GL setup waits for onSurfaceCreated, which queues
    * pipeline.init.
    */
   public PreviewRenderer(GLSurfaceView glView) {
      this.glView = glView;
      Context context = glView.getContext();
      this.displayState = new DisplayConfig();
      this.basicEffect = new BasicEffect();
      this.altEffect = new AltEffect();
      this.stickerEffect = new StickerEffect();
      this.pipeline = new BeautyPipeline(context);
      this.controller = new CameraPreview();
      this.filterChain = new FilterChain();
      this.colorEffect = new ColorEffect();
   }

   public void setProcessMode(int mode) {
      this.processMode = mode;
   }

   public void setBeautyEnabled(boolean enabled) {
      this.beautyEnabled = enabled;
   }

   public void setUseAltFilter(boolean useAlt) {
      this.useAltFilter = useAlt;
   }

   /**
    * Deletes GL objects, so it must run on the GL thread; releaseOnGlThread queues it there.
    */
   private void releaseResources() {
      TextureRenderer renderer = this.postRenderer;
      if (renderer != null) {
         renderer.release();
      }

      this.filterChain.release();
      BasicEffect basicEffectEffect = this.basicEffect;
      if (basicEffectEffect != null) {
         basicEffectEffect.release();
      }

      AltEffect altEffectEffect = this.altEffect;
      if (altEffectEffect != null) {
         altEffectEffect.release();
      }

      StickerEffect stickerEffectEffect = this.stickerEffect;
      if (stickerEffectEffect != null) {
         stickerEffectEffect.release();
      }

      ColorEffect colorEffectEffect = this.colorEffect;
      if (colorEffectEffect != null) {
         colorEffectEffect.release();
      }

      RenderUtil.releaseTextures();
   }

   /**
    * Queued from onSurfaceChanged, so the pipeline is resized on the GL thread after that callback
    * returns. It also turns drawing back on.
    */
   private void resizeDisplay(int width, int height) {
      this.pipeline.resize(width, height);
      this.shouldDraw = true;
   }

   /**
    * Listener calls depend on processMode. In mode 2, onFrameProcessed gets the texture before the
    * sticker or basic effect, and onFrameBypassed gets the final texture after the overlay. In
    * mode 1, onFrameBypassed gets the texture after only the color step, and no effect or overlay
    * runs. In mode 0, only the post-overlay onFrameBypassed fires. When beautyEnabled is set, the
    * color effect always runs first, on the input texture.
    */
   public final void applyEffects(int textureId) {
      int resultTextureId = textureId;

      if (this.beautyEnabled) {
         resultTextureId = this.colorEffect.apply(textureId);
      }

      if (this.outputListener != null) {
         if (this.processMode == 2) {
            this.outputListener.onFrameProcessed(resultTextureId);
         } else if (this.processMode == 1) {
            this.outputListener.onFrameBypassed(resultTextureId);
         }
      }

      // The sticker path needs render mode 10400 and process mode 2. Both ModelEntry objects stay
      // empty when there are no paths or no detection results.
      if (this.isReady() && this.stickerEffect != null && this.processMode == 2) {
         ModelEntry effect = new ModelEntry();
         ModelEntry sticker = new ModelEntry();
         if (this.resourcePaths != null && this.resourcePaths.size() > 0 && this.detectResults != null && this.detectResults.size() > 0) {
            String resourcePathEffect = (String)this.resourcePaths.get(0);
            // If the first path equals the first detection result's room id, it becomes the effect
            // and the second path the sticker; otherwise the roles swap. For example, paths [r1,
            // s] with room id r1 give effect r1 and sticker s, while room id r2 gives sticker r1
            // and effect s.
            if (resourcePathEffect.equals(((SeatLayout)this.detectResults.get(0)).getRoomId())) {
               effect.name = resourcePathEffect;
               EffectResource resource = this.resourceLoader == null ? null : this.resourceLoader.load((String)this.resourcePaths.get(0));
               effect.resource = resource;
               if (this.resourcePaths.size() > 1) {
                  sticker.name = (String)this.resourcePaths.get(1);
                  EffectResource stickerResource = this.resourceLoader != null ? this.resourceLoader.load((String)this.resourcePaths.get(1)) : null;
                  sticker.resource = stickerResource;
               }
            } else {
               sticker.name = resourcePathEffect;
               EffectResource stickerResource2 = this.resourceLoader == null ? null : this.resourceLoader.load((String)this.resourcePaths.get(0));
               sticker.resource = stickerResource2;
               if (this.resourcePaths.size() > 1) {
                  effect.name = (String)this.resourcePaths.get(1);
                  EffectResource resource2 = this.resourceLoader != null ? this.resourceLoader.load((String)this.resourcePaths.get(1)) : null;
                  effect.resource = resource2;
               }
            }
         }

         resultTextureId = this.stickerEffect.apply(resultTextureId, effect, sticker, this.displayState.getState());
      } else if (this.basicEffect != null && this.processMode == 2) {
         if (this.resourcePaths != null && this.resourcePaths.size() > 0) {
            this.currentResource = this.resourceLoader != null
                    ? this.resourceLoader.load((String)this.resourcePaths.get(0))
                    : null;
         } else {
            this.currentResource = null;
         }

         if (useAltFilter) {
            resultTextureId = this.altEffect.apply(resultTextureId, currentResource, this.displayState.getState());
         } else {
            resultTextureId = this.basicEffect.apply(resultTextureId, currentResource, this.displayState.getState());
         }
      }

      // Every mode except 1 adds the overlay at the view size and reports the result through
      // onFrameBypassed.
      if (this.processMode != 1) {
         resultTextureId = this.filterChain.applyOverlay(resultTextureId, this.viewWidth, this.viewHeight);
         if (outputListener != null) {
            outputListener.onFrameBypassed(resultTextureId);
         }
      }

      // postRenderer is null until onSurfaceChanged creates it, and it stays null in offscreen
      // mode, so nothing is drawn to the screen in that case.
      if (this.postRenderer != null) {
         this.postRenderer.setTextureId(resultTextureId);
         this.postRenderer.draw();
      }

   }

   public boolean isReady() {
      return this.renderMode == 10400;
   }

   public void setMakeupPath(String filePath) {
      this.pipeline.setMakeupPath(filePath);
   }

   public void setBypassEffect(boolean bypass) {
      this.bypassEffect = bypass;
   }

   public void resume() {
      this.glView.onResume();
   }

   public void pause() {
      this.pipeline.pause();
   }

   public void setTrackMode(int mode, ArrayList results) {
      this.renderMode = mode;
      this.detectResults = results;
   }

   public void setAspectMode(int mode) {
      this.aspectMode = mode;
   }

   public void setDetectionData(EncoderConfig callback) {
      this.controller.setConfig(callback);
   }

   public void initEffectEngine() {
      this.controller.stopPreview();
      this.controller.startPreview(this.glView.getContext(), this.surfaceTexture);
   }

   public void handleTouch(float x, float y, int pointerId) {
      this.controller.focusAt(x, y, this.viewWidth, this.viewHeight, pointerId);
   }

   /**
    * releaseResources deletes GL objects, so it is queued onto the GL thread instead of running on
    * the caller's thread.
    */
   public void releaseOnGlThread() {
      this.glView.queueEvent(() -> this.releaseResources());
   }

   public int getAspectMode() {
      return this.aspectMode;
   }

   public void resetDisplayState() {
      this.displayState.reset();
   }

   /**
    * Also sets renderMode to 0, which turns off sticker mode.
    */
   public void resetState() {
      this.displayState.clear();
      this.renderMode = 0;
   }

   public void updateSurface() {
      this.controller.restartPreview(this.surfaceTexture);
   }

   @Override
   public void onDrawFrame(GL10 gl) {
      try {
         if (!this.shouldDraw) {
            return;
         }

         // Latches at most one new image per draw. The lock pairs with onFrameAvailable, so a
         // frame signalled during the update sets the flag again after it is cleared and is not
         // lost.
         synchronized(this) {
            if (this.frameAvailable) {
               this.surfaceTexture.updateTexImage();
               this.surfaceTexture.getTransformMatrix(this.transformMatrix);
               this.frameAvailable = false;
            }
         }

         if (this.imageMode) {
            // A new texture is built from the stored frames on every draw; the previous frame's
            // one is freed first.
            RenderUtil.releaseTextures();
            int textureId = RenderUtil.createTexture(CameraSource.getInstance().getFrames(), this.imageIndex);
            this.applyEffects(textureId);
         } else {
            // Camera path: the OES texture goes to the pipeline's effect renderer with the current
            // frame's size and orientation and a nanoTime timestamp, then through the back filter
            // and the filter chain. Frame info is dereferenced here, so a null value throws and
            // the catch below ends the frame.
            int textureId = this.pipeline.getEffectRenderer().processTexture(this.oesTextureId,
                    BytedEffectConstants.TextureFormat.Texture_Oes,
                    CameraManager.getInstance().getFrameInfo().width,
                    CameraManager.getInstance().getFrameInfo().height,
                    CameraManager.getInstance().getFrameInfo().orientation,
                    true,
                    BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0,
                    System.nanoTime());
            textureId = this.filterChain.applyBackFilter(textureId);
            if (this.bypassEffect) {
               if (CameraManager.getInstance().getFrameInfo() != null) {
                  textureId = this.filterChain.applyFilters(textureId,
                          false,
                          this.viewWidth,
                          this.viewHeight,
                          this.processMode);
                  this.applyEffects(textureId);
               }
            } else {
               textureId = this.filterChain.applyFilters(textureId,
                       true,
                       this.viewWidth,
                       this.viewHeight,
                       this.processMode);
               this.applyEffects(textureId);
            }
         }

      } catch (Exception e) {
         // An exception ends only this frame: it is printed, and the next draw starts again from
         // the top.
         e.printStackTrace();
      }
   }

   public boolean loadBeautyModels(String[] models) {
      return this.pipeline.loadBeautyModels(models);
   }

   public boolean loadModels(String[] models) {
      return this.pipeline.loadModels(models);
   }

   /**
    * Removes the filter named by filename from the chain; nothing is added.
    */
   public void setLutFile(String filename) {
      this.filterChain.removeFilter(filename);
   }

   public void setLutData(WaterMarkView data) {
      this.filterChain.addFilter(data, true);
   }

   public void setEffectData(CameraCallback callback) {
      this.controller.setListener(callback);
   }

   /**
    * After BeautyConfig.resetBeauty: the pipeline takes the reset values.
    */
   public void resetBeauty() {
      this.pipeline.reloadConfig();
   }

   public void setSmoothLevel(float level) {
      this.pipeline.setSmoothLevel(level);
   }

   public void setStyleLevel(String key, String type, float level) {
      this.pipeline.setStyleLevel(key, type, level);
   }

   public void setStickerPath(String path) {
      this.pipeline.setStickerPath(path);
   }

   /**
    * applyEffects reads both on every frame; a null loader leaves every resource null.
    */
   public void setResources(ResourceLoader loader, ArrayList data) {
      this.resourceLoader = loader;
      this.resourcePaths = data;
   }

   public void setBeautyConfig(BeautyConfig config) {
      this.pipeline.setBeautyConfig(config);
   }

   public void setOutputListener(FrameOutputListener listener) {
      this.outputListener = listener;
   }

   public void setPipelineOptions(PipelineOptions options) {
      this.pipeline.setPipelineOptions(options);
   }

   @Override
   public void onFrameAvailable(SurfaceTexture surfaceTexture) {
      synchronized(this) {
         this.frameAvailable = true;
      }

      this.glView.requestRender();
   }

   @Override
   public void onSurfaceChanged(GL10 gl, int width, int height) {
      // Starts the camera preview on the SurfaceTexture made in onSurfaceCreated before the
      // size-dependent setup below.
      this.controller.startPreview(this.glView.getContext(), this.surfaceTexture);
      if (this.pipeline != null) {
         this.glView.queueEvent(() -> this.resizeDisplay(width, height));
      }

      this.viewWidth = width;
      this.viewHeight = height;
      // Size-dependent setup runs only while previewing or in offscreen mode. Whether postRenderer
      // is still null tells the filter chain if this is the first setup.
      if (this.controller.isPreviewing() || CaptureSettings.offscreenMode) {
         this.filterChain.reload(this.postRenderer == null);
         if (!CaptureSettings.offscreenMode && this.postRenderer == null) {
            this.postRenderer = new TextureRenderer();
         }

         int trackWidth;
         // Track width comes from the view width with integer division. For width 1080, mode 0
         // gives 1920, mode 2 gives 960 and any other mode gives 810; width 1000 in mode 2
         // truncates to 888.
         if (this.aspectMode != 0) {
            if (this.aspectMode != 2) {
               trackWidth = width * 3 / 4;
            } else {
               trackWidth = width * 8 / 9;
            }
         } else {
            trackWidth = width * 16 / 9;
         }

         // The sticker effect is resized when isReady holds, otherwise the basic effect in process
         // mode 2. AltEffect gets the plain view size either way.
         if (this.isReady()) {
            this.stickerEffect.resize(width, trackWidth, this.detectResults);
         } else if (this.processMode == 2) {
            this.basicEffect.resize(width, trackWidth, this.aspectMode);
         }

         this.altEffect.resize(width, height);

         if (this.postRenderer != null) {
            this.postRenderer.setViewSize(width, height, this.processMode == 2);
         }

         this.colorEffect.reset();
      }
   }

   @Override
   public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      // onSurfaceCreated runs whenever the GL context is created, so the old SurfaceTexture is
      // released and a new one is built on a freshly generated texture.
      if (this.surfaceTexture != null) {
         this.releaseSurfaceTexture();
      }

      int[] textures = new int[1];
      GLES20.glGenTextures(1, textures, 0);
      this.oesTextureId = textures[0];
      this.surfaceTexture = new SurfaceTexture(this.oesTextureId);
      this.surfaceTexture.setOnFrameAvailableListener(this);
      GLES20.glDisable(2929);
      GLES20.glDisable(2884);
      GLES20.glDisable(3042);
      GLES20.glActiveTexture(33984);
      // Filter and wrap parameters are set on the texture the SurfaceTexture writes into while it
      // is bound.
      GLES20.glBindTexture(36197, this.oesTextureId);
      GLES20.glTexParameterf(36197, 10241, 9729.0F);
      GLES20.glTexParameterf(36197, 10240, 9729.0F);
      GLES20.glTexParameteri(36197, 10242, 33071);
      GLES20.glTexParameteri(36197, 10243, 33071);
      // Pipeline setup is queued and runs on the GL thread after this callback returns.
      this.glView.queueEvent(this.pipeline::init);
   }

   public void releaseSurfaceTexture() {
      if (this.surfaceTexture != null) {
         this.surfaceTexture.release();
         this.surfaceTexture = null;
      }

   }

   /**
    * Called from applyEffects on the GL thread. onFrameProcessed fires only in process mode 2;
    * onFrameBypassed fires in modes 0, 1 and 2, at different points.
    */
   public interface FrameOutputListener {
      void onFrameProcessed(int textureId);

      void onFrameBypassed(int textureId);
   }
}
