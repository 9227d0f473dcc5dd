/*
 * Holds a fixed set of GL texture filters plus a named watermark list, and runs a texture id
 * through them. Each stage takes a texture id and returns the one to pass on. applyFilters is the
 * multi-stage path, while applyOverlay and applyBackFilter each run a single stage. The watermark
 * list is pushed into beautyFilter when it changes or on reload. reload(true) resets and
 * initializes the filters, and release frees all four.
 */
package app.camera2;

import filter.BeautyFilter;
import filter.ColorFilter;
import com.blankj.utilcode.util.StringUtils;

import watermark.WaterMarkView;

import glrender.OffscreenFilter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * FilterChain 类管理特效链。
 */
public class FilterChain {

    public final BeautyFilter beautyFilter;
    public final ColorFilter colorFilter;
    public final OffscreenFilter frontFilter;
    public final OffscreenFilter backFilter;
    /**
     * Copy-on-write list: each add or remove builds a new backing array, so an iteration already
     * running sees a fixed snapshot.
     */
    public final CopyOnWriteArrayList<WaterMarkView> filters = new CopyOnWriteArrayList<>();

    public FilterChain() {
        beautyFilter = new BeautyFilter();
        colorFilter = new ColorFilter();
        // The rotation is set once here, and nothing else in the class changes it.
        colorFilter.setRotation(270);
        frontFilter = new OffscreenFilter(true);
        backFilter = new OffscreenFilter(false);
    }

    /**
     * Stage order: a front-camera frame first goes through frontFilter. Every frame then goes
     * through colorFilter, with a flag that is true only for the back camera. beautyFilter runs
     * last, only when screenOrientation is 1. E.g. a back-camera frame with orientation 0 passes
     * through colorFilter alone.
     */
    public int applyFilters(int textureId, boolean isFrontCamera, int width, int height, int screenOrientation) {
        if (frontFilter != null && isFrontCamera)
            textureId = frontFilter.renderTexture(textureId);
        if (colorFilter != null) textureId = colorFilter.apply(textureId, !isFrontCamera);
        if (beautyFilter != null && screenOrientation == 1)
            textureId = beautyFilter.apply(width, height, textureId, true);
        return textureId;
    }

    /**
     * Runs beautyFilter alone, passing false as the last argument where applyFilters passes true.
     */
    public int applyOverlay(int textureId, int width, int height) {
        if (beautyFilter != null) textureId = beautyFilter.apply(width, height, textureId, false);
        return textureId;
    }

    public int applyBackFilter(int textureId) {
        if (backFilter != null)
            textureId = backFilter.renderTexture(textureId);
        return textureId;
    }

    public void addFilter(WaterMarkView filter, boolean apply) {
        // If several entries share the name, the loop keeps the last match, and that entry is
        // replaced in place. A filter with an empty name never matches and is always appended.
        int index = -1;
        if (!StringUtils.isEmpty(filter.name)) {
            for (int i = 0; i < filters.size(); i++) {
                if (!StringUtils.isEmpty(filters.get(i).name) && filters.get(i).name.equals(filter.name)) {
                    index = i;
                }
            }
        }
        if (index == -1) {
            filters.add(filter);
        } else {
            filters.remove(index);
            filters.add(index, filter);
        }
        // With apply false the list changes, but beautyFilter keeps its old list until a later add
        // with apply, a remove or a reload.
        if (apply) beautyFilter.setFilters(filters);
    }

    public void removeFilter(String name) {
        int index = -1;
        if (!StringUtils.isEmpty(name)) {
            for (int i = 0; i < filters.size(); i++) {
                if (!StringUtils.isEmpty(filters.get(i).name) && filters.get(i).name.equals(name)) {
                    index = i;
                }
            }
        }
        if (index != -1) filters.remove(index);
        // beautyFilter is updated even when nothing matched, including for an empty name.
        beautyFilter.setFilters(filters);
    }

    public void reload(boolean isFirst) {
        // Only the first load resets the beauty and color filters and initializes the offscreen
        // ones; every load re-sends the watermark list.
        if (isFirst) {
            beautyFilter.reset();
            colorFilter.reset();
            frontFilter.ensureInitialized();
            backFilter.ensureInitialized();
        }
        beautyFilter.setFilters(filters);
    }

    public void release() {
        if (beautyFilter != null) beautyFilter.release();
        if (colorFilter != null) colorFilter.release();
        if (frontFilter != null) frontFilter.release();
        if (backFilter != null) backFilter.release();
    }
}
