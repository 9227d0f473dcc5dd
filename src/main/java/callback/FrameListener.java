package callback;

import refresh.RefreshController;

/**
 * Callback that receives the RefreshController when a frame arrives.
 */
public interface FrameListener
{
    void onFrame(RefreshController refreshController);
}
