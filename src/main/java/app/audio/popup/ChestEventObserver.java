/*
 * Chest update and destroy callbacks; registerSelf adds the implementer to LifecycleObservable.
 */
package app.audio.popup;

public interface ChestEventObserver {
    default void registerSelf(){
        LifecycleObservable.getInstance().registerObserver(this);
    }
    void onDestroy();
    void onChestUpdate();
}
