/*
 * Single-method callback that receives a RefreshLayout through onFrameError.
 */
package callback;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface FrameErrorListener {
    void onFrameError(RefreshLayout refreshController);
}
