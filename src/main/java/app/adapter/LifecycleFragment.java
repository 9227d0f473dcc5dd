/*
 * Gives AutoSize a design width and republishes each activity lifecycle callback as an
 * ActivityEvent on a BehaviorSubject. Rx streams composed with bindToLifecycle or bindUntilEvent
 * read that subject and complete when the matching event arrives, so subclasses must keep calling
 * these super callbacks for the events to flow.
 */
package app.adapter;

import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import me.jessyan.autosize.internal.CustomAdapt;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

// ---------------------------------------------------------------------------
// LifecycleFragment — a FragmentActivity that also acts as a lifecycle provider.
//
// It embeds a subject and drives it from the activity lifecycle callbacks,
// so callers of bindToLifecycle() / bindUntilEvent() are tied to this
// activity's lifecycle.
// ---------------------------------------------------------------------------

public abstract class LifecycleFragment extends FragmentActivity implements LifecycleProvider<ActivityEvent>, CustomAdapt {
    @Override
    public float getSizeInDp() {
        int screenLayout = getResources().getConfiguration().screenLayout;
        int size = screenLayout & 15;
        boolean isHorizontalNewScreen = size >= 3;
        // The 886 dp width is chosen only when device_posture reads nonzero and the masked screen
        // size is at least 3; for example posture 0 gives 443 whatever the size, while posture 1
        // with size 3 gives 886. A missing setting counts as 0.
        int foldScreen = Settings.Global.getInt(
                getContentResolver(), "device_posture", 0);
        return (foldScreen == 0 ? 1 : (isHorizontalNewScreen ? 2 : 1)) == 2
                ? 886.0F : 443.0F;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    /**
     * A BehaviorSubject replays the latest event to new subscribers, so a stream bound after
     * onResume still learns the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // hide() lets callers observe events without being able to push their own.
        return lifecycleSubject.hide();
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    public void onPause() {
        // PAUSE is emitted before the superclass handles the pause.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        // STOP and DESTROY are emitted before super, so bound streams finish while the activity is
        // still in its current state.
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
