package callback;

import refresh.RefreshController;

/**
 * Callback that receives the RefreshController when a frame fails.
 */
public interface FrameErrorListener {
    void onFrameError(RefreshController refreshController);
}
