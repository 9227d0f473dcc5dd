/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshKernel): what a header or footer may ask of the layout. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    RefreshKernel setState(RefreshState state);

    RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor);

    RefreshKernel moveSpinner(int spinner, boolean isDragging);
}
