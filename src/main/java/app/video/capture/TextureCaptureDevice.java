/*
 * Acts as an external video capture device that copies each incoming GL texture into a texture and
 * framebuffer of its own, sized by the push ratio, and hands that copy to the capture client with
 * a timestamp. allocateAndStart starts a handler thread and blocks until it has created the
 * drawer; startCapture and stopCapture flip the capturing flag on that thread; stopAndDeAllocate
 * releases GL objects there, quits the thread and destroys the client. drawFrame runs on the
 * caller's thread, which must have a current GL context, and allocates the output texture lazily.
 * Output objects replaced by setRatio or released at stop are parked as stale ids and deleted at
 * the start of the next drawFrame.
 */
package app.video.capture;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.View;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

import java.util.concurrent.CountDownLatch;

import o6.CaptureSettings;
import o6.PushRatio;

import t6.AudioConfig;

import app.util.Logger2;

import camera.CameraManager;

import glrender.GlUtil;
import v6.TextureDrawer;

public class TextureCaptureDevice extends ZegoVideoCaptureDevice {
    public Client client;
    public HandlerThread renderThread;
    public Handler renderHandler;
    public boolean allocated, capturing;

    public TextureDrawer renderer;
    /**
     * Zero means no output texture exists yet; drawFrame then creates one at the current output
     * size.
     */
    public int textureId, framebufferId;
    /**
     * Ids handed over by setRatio or stopRenderThread, kept until deleteStaleGlObjects runs in
     * drawFrame.
     */
    private int staleTextureId, staleFramebufferId;
    /**
     * Output size used until a ratio is applied; with ratio null, drawFrame keeps whatever size
     * was last chosen.
     */
    public int outWidth = 720, outHeight = 1280;
    public PushRatio ratio;
    /**
     * Identity transform, used when the stream is not flipped.
     */
    public float[] texMatrix = new float[]{1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};
    /** Draws the source texture mirrored left to right (CameraManager.isStreamFlipped). */
    public final float[] flippedMatrix = new float[]{-1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            1, 0, 0, 1};


    /**
     * Must run before startCapture or stopCapture, since it creates the handler they post to;
     * returns only after the drawer exists.
     */
    @Override
    public synchronized void allocateAndStart(Client client) {
        this.client = client;
        startRenderThread();
    }

    /**
     * Tears down the render thread before destroying the client, and requires a prior
     * allocateAndStart.
     */
    @Override
    public synchronized void stopAndDeAllocate() {
        stopRenderThread();
        client.destroy();
        client = null;
    }

    @Override
    public int supportBufferType() {
        return 8;
    }

    /**
     * The flag is set asynchronously on the render thread, so frames may still be skipped briefly
     * after this returns.
     */
    @Override
    public int startCapture() {
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                capturing = true;
            }
        });
        return 0;
    }

    @Override
    public int stopCapture() {
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                capturing = false;
            }
        });
        return 0;
    }

    @Override
    public int startPreview() {
        return 0;
    }

    @Override
    public int stopPreview() {
        return 0;
    }

    @Override
    public int setFrameRate(int i) {
        return 0;
    }

    @Override
    public int enableTorch(boolean b) {
        return 0;
    }

    @Override
    public int takeSnapshot() {
        return 0;
    }

    @Override
    public int setView(View view) {
        return 0;
    }

    @Override
    public int setViewMode(int i) {
        return 0;
    }

    @Override
    public int setViewRotation(int i) {
        return 0;
    }

    @Override
    public int setCaptureRotation(int i) {
        return 0;
    }

    @Override
    public int setFrontCam(int i) {
        return 0;
    }

    /**
     * Records and logs the requested size; drawFrame sizes its output from outWidth and outHeight
     * instead.
     */
    @Override
    public int setResolution(int width, int height) {
        this.width = width;
        this.height = height;
        Logger2.log("---采集分辨率--mImageWidth=" + this.width + ",mImageHeight=" + this.height);
        return 0;
    }

    @Override
    public int setPowerlineFreq(int i) {
        return 0;
    }

    public int width;
    public int height;

    /**
     * Blocks the caller until the posted task has run, so allocated is true and the drawer exists
     * on return; if interrupted, the trace is printed and the method returns anyway.
     */
    public final int startRenderThread() {
        renderThread = new HandlerThread("VideoCaptureForImgTexFrame" + hashCode());
        renderThread.start();
        renderHandler = new Handler(renderThread.getLooper());
        final CountDownLatch latch = new CountDownLatch(1);
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                allocated = true;
                renderer = new TextureDrawer();
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Waits for the posted teardown to finish before quitting the thread, so GL objects are
     * released while the looper still runs.
     */
    public final int stopRenderThread() {
        final CountDownLatch latch = new CountDownLatch(1);
        renderHandler.post(new Runnable() {
            @Override
            public void run() {
                allocated = false;
                // The current ids are copied to the stale slots before releaseResources zeroes
                // them, so the next drawFrame deletes them again from its own thread.
                if (textureId != 0) {
                    staleTextureId = textureId;
                    staleFramebufferId = framebufferId;
                }
                releaseResources();
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        renderHandler = null;
        renderThread.quitSafely();
        renderThread = null;
        return 0;
    }

    /**
     * Synchronized with setRatio so a ratio change cannot reset textureId midway through a draw.
     * Stale objects are deleted first, even when the frame is then skipped.
     */
    public synchronized void drawFrame(final int textureId) {
        deleteStaleGlObjects();
        // With ignoreCaptureState set, frames are drawn once allocated, without waiting for
        // startCapture.
        if (CaptureSettings.ignoreCaptureState) {
            if (!allocated) {
                return;
            }
        } else {
            if (!allocated || !capturing) {
                return;
            }
        }
        GlUtil.checkGlError("onFrameAvailable_draw_S");
        if (this.textureId == 0) {
            // Example: PUSH_4_3 gives a 960x720 output; any ratio not listed takes the push size
            // from AudioConfig.
            if (ratio != null) {
                switch (ratio) {
                    case PUSH_2_3:
                        outWidth = 480;
                        outHeight = 720;
                        break;
                    case PUSH_9_8:
                        outWidth = 810;
                        outHeight = 720;
                        break;
                    case PUSH_4_3:
                        outWidth = 960;
                        outHeight = 720;
                        break;
                    case PUSH_4_5_8:
                        outWidth = 405;
                        outHeight = 720;
                        break;
                    default:
                        outWidth = AudioConfig.pushWidth;
                        outHeight = AudioConfig.pushHeight;
                        break;
                }
            }
            // Allocates an empty RGBA texture of the output size and a framebuffer on it;
            // glTexImage2D with null data only reserves storage.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            this.textureId = GlUtil.createTexture(GLES20.GL_TEXTURE_2D);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, outWidth, outHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            framebufferId = GlUtil.createFramebuffer(this.textureId);
        } else {
            // Later frames reuse the existing framebuffer as the render target.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        }
        GlUtil.checkGlError("mClientTextureId_draw_S");
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Draws the caller's texture into the output, using the mirrored matrix when the camera
        // manager reports a flipped stream.
        renderer.draw(textureId,
                CameraManager.getInstance().isStreamFlipped() ? flippedMatrix : texMatrix,
                outWidth,
                outHeight,
                0,
                0,
                outWidth,
                outHeight);
        // Restores the default framebuffer before handing off, so later drawing on this thread is
        // not redirected into the output texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GlUtil.checkGlError("drawRgb_draw_S");
        // Milliseconds since boot, from the monotonic elapsed-realtime clock.
        long timestamp = SystemClock.elapsedRealtime();
        client.onTextureCaptured(this.textureId, outWidth,
                outHeight, timestamp);
        GlUtil.checkGlError("onTextureCaptured_draw_S");
    }

    /**
     * Zeroing each id after deleting keeps a repeated call from deleting twice; runs on the render
     * thread during teardown.
     */
    public final void releaseResources() {
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        if (framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = 0;
        }
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
    }

    private void deleteStaleGlObjects() {
        if (staleTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{staleTextureId}, 0);
            staleTextureId = 0;
        }
        if (staleFramebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{staleFramebufferId}, 0);
            staleFramebufferId = 0;
        }
    }

    /**
     * Clearing textureId makes the next drawFrame allocate new objects at the size for this ratio;
     * the old ids go to the stale slots for deletion there.
     */
    public synchronized void setRatio(PushRatio ratio) {
        this.ratio = ratio;
        if (this.textureId != 0) {
            staleTextureId = this.textureId;
            staleFramebufferId = framebufferId;
        }
        this.textureId = 0;
    }
}
