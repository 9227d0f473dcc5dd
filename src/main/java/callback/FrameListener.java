/*
 * Single-method callback that receives a RefreshLayout through onFrame.
 */
package callback;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface FrameListener
{
    void onFrame(RefreshLayout refreshController);
}
