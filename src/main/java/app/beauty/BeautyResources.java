package app.beauty;

import app.resource.ResourceUpdater;

/**
 * The effect resources of the beauty preview, shipped in the app's "resource" assets: release()
 * copies them out to storage (beauty.BeautyManager.getModelPath) unless the installed version's
 * copy is there already.
 */
public final class BeautyResources {
    private BeautyResources() {
    }

    public static void release() {
        ResourceUpdater updater = new ResourceUpdater();
        if (!updater.isResourceReady()) {
            updater.startCopy();
        }
    }
}
