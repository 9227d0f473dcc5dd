package callback;

import app.priority.DimensionValue;

import refresh.RefreshController;

/**
 * Reports preview readiness with the current and benchmark dimension values.
 */
public interface PreviewListener {

    void onPreviewReady(RefreshController refreshController, DimensionValue dimensionValue, DimensionValue benchmarkResolutionValue);
}
