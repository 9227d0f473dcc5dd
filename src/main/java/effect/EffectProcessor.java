/*
 * Runs each frame through the base algorithm task and draws the detection results onto an output
 * texture through the renderer. processFrame picks which result to draw: the current frame's, or
 * the previous frame's when keepPrevious is set. It makes sure there is a texture to draw on,
 * forwards the detections to notifyItems, and stores the current result for the next call.
 * initialize sets up the renderer and registers it in the config. release frees the renderer and
 * drops the stored result.
 */
package effect;

import android.content.Context;

import java.util.Objects;

import com.bytedance.labcv.effectsdk.RenderManager;

import algorithm.AlgorithmTask;
import algorithm.ModelPathSource;
import algorithm.ProcessInput;
import algorithm.ProcessResult;
import config.ConfigKeys;
import logging.TaskLogger;
import logging.TaskLoggers;
import app.util.Logger2;

import java.util.Iterator;
import java.util.List;

public class EffectProcessor extends AlgorithmTask {

    private final static TaskLogger logger = TaskLoggers.create("algorithmManager", true);

    /**
     * Does all the drawing and texture work for this task. It is set once in the constructor.
     */
    protected EffectRenderer renderer;
    protected int frameHeight;
    protected int frameWidth;
    /**
     * Counts frames while the task is enabled and wraps to 0. Its current value is passed with
     * every detection forwarded to notifyItem.
     */
    protected int frameCounter;
    protected List pendingItems;
    /**
     * Result of the last processFrame call, including calls made while disabled. With keepPrevious
     * set, its detections are drawn on the next frame.
     */
    protected ProcessResult lastResult;
    /**
     * When the base result has no texture, true draws straight onto the input frame's texture and
     * false draws onto a fresh copy of it.
     */
    protected boolean reuseInput = true;
    protected boolean keepPrevious = false;
    /**
     * Gates only the drawing calls; detections are still forwarded to notifyItems when this is
     * false.
     */
    protected boolean applyDetections = true;

    public EffectProcessor(Context appContext, ModelPathSource modelPathProvider, EffectRenderer aRenderer) {
        super(appContext, modelPathProvider);
        renderer = aRenderer;
    }

    public void notifyItem(Class itemClass, Object item, int itemCounter) {
        if (pendingItems == null)
            return;

        Iterator iterator = pendingItems.iterator();
        if (iterator.hasNext()) {
            // 存在待处理项时抛出异常
            Objects.requireNonNull(iterator.next());
            throw null;
        }
    }

    /**
     * Calls getClass on each element, so the list and its elements must be non-null.
     */
    public final void notifyItems(List detections) {
        for (Object detection : detections) {
            notifyItem(detection.getClass(), detection, frameCounter);
        }
    }

    public void reset() {
        setNeedsReset(true);
    }

    /**
     * Returns true unconditionally.
     */
    public boolean setKeepPrevious(boolean keepPrevious) {
        this.keepPrevious = keepPrevious;
        return true;
    }

    @Override
    public int release() {
        // The renderer is released before the base task, and lastResult is cleared. A keepPrevious
        // frame after release therefore has nothing to draw.
        renderer.release();
        lastResult = null;
        return super.release();
    }

    @Override
    public TaskLogger getLogger() {
        return logger;
    }

    @Override
    public int initialize() {
        // Passes height before width, in that order.
        renderer.init(frameHeight, frameWidth);
        Logger2.info("Effect SDK version = " + new RenderManager().getSDKVersion());
        // Stores the renderer in the config under the RENDERER key, where other code can look it
        // up.
        putConfig(ConfigKeys.RENDERER, renderer);
        return 0;
    }


    @Override
    public ProcessResult processFrame(ProcessInput frame) {
        ProcessResult result = null;
        ProcessResult currentResult = null;
        // When disabled, the counter, drawing and notifications are all skipped, but lastResult is
        // still updated.
        if (!isEnabled()) {
            return lastResult = super.processFrame(frame);
        }

        frameCounter++;
        // The counter wraps so it never overflows: after 999999 the next increment reaches 1000000
        // and is reset, so that frame gets 0 and the one after it gets 1.
        if (frameCounter == 1000000) {
            frameCounter = 0;
        }
        currentResult = super.processFrame(frame);
        // With keepPrevious, this is null on the first frame and after release, so nothing is
        // drawn or notified on that frame.
        result = keepPrevious ? lastResult : currentResult;


        // -1 marks a base result that carries no output texture, so one is supplied here.
        if (currentResult.texture == -1) {

            if (reuseInput) {
                currentResult.texture = frame.texture;
            } else {
                // Allocates a texture the size of the frame and copies the input into it, so the
                // drawing leaves the input texture untouched.
                currentResult.texture = renderer.createTexture(frame.size.getWidth(), frame.size.getHeight());
                renderer.copyTexture(frame.texture, currentResult.texture, frame.size.getWidth(), frame.size.getHeight());
            }

        }

        // The detections come from result, which may be the previous frame's, but they are always
        // drawn onto the current frame's texture.
        if (result != null) {
            if (applyDetections) {
                if (result.faceInfo != null) {
                    // A face is drawn in two passes: the base face and then its details.
                    renderer.drawFace(result.faceInfo, currentResult.texture);
                    renderer.drawFaceDetails(result.faceInfo, currentResult.texture);
                }
                if (result.headSegInfo != null) {
                    renderer.drawHeadSeg(result.headSegInfo, currentResult.texture);
                }
                if (result.handInfo != null) {
                    renderer.drawHands(result.handInfo, currentResult.texture);
                }
                if (result.distanceInfo != null) {
                    renderer.drawDistance(result.distanceInfo, currentResult.texture);
                }
                if (result.skeletonInfo != null) {
                    renderer.drawSkeleton(result.skeletonInfo, currentResult.texture);
                }
                if (result.mattingMask != null) {
                    renderer.drawMatting(result.mattingMask, currentResult.texture);
                }
                if (result.hairMask != null) {
                    renderer.drawHair(result.hairMask, currentResult.texture);
                }
                if (result.petFaceInfo != null) {
                    renderer.drawPetFace(result.petFaceInfo, currentResult.texture);
                }
                if (result.gazeInfo != null) {
                    renderer.drawGaze(result.gazeInfo, currentResult.texture);
                }
                if (result.carInfo != null) {
                    renderer.drawCars(result.carInfo, currentResult.texture);
                }
                if (result.skyInfo != null) {
                    renderer.drawSky(result.skyInfo, currentResult.texture);
                }
            }
            // Detections are forwarded whether or not drawing is enabled.
            notifyItems(result.getDetections());
        }

        lastResult = currentResult;
        return currentResult;
    }


}
