/*
 * Callback that receives a RefreshLayout and two DimensionValue arguments, the second named as a
 * benchmark resolution.
 */
package callback;

import app.priority.DimensionValue;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface PreviewListener {

    void onPreviewReady(RefreshLayout refreshController, DimensionValue dimensionValue, DimensionValue benchmarkResolutionValue);
}
