/*
 * Process-wide singleton registry that broadcasts chest updates and teardown to registered
 * ChestEventObserver instances, dropping every registration after teardown.
 */
package app.audio.popup;

import android.database.Observable;

public class LifecycleObservable extends Observable {

    public static final LifecycleObservable INSTANCE = new LifecycleObservable();

    public static LifecycleObservable getInstance() {
        return INSTANCE;
    }

    public void notifyObservers() {
        // Walks from the last observer down, so one that unregisters itself inside its callback
        // does not shift those still to be called.
        for (int i = mObservers.size() - 1; i >= 0; --i) {
            ChestEventObserver observer = (ChestEventObserver) mObservers.get(i);
            observer.onChestUpdate();
        }
    }

    public void destroyObservers() {
        for (int i = mObservers.size() - 1; i >= 0; --i) {
            ChestEventObserver observer = (ChestEventObserver) mObservers.get(i);
            observer.onDestroy();
        }
        unregisterAll();
    }
}
