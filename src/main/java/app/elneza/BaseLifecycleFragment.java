/*
 * Fragment base that republishes its lifecycle callbacks as FragmentEvent values on a
 * BehaviorSubject, so RxLifecycle transformers can end streams at a chosen event. It also gives
 * AndroidAutoSize a design size based on width. Events on the way up, from attach to resume, are
 * emitted after super returns. Events on the way down are emitted before super, so bound streams
 * stop before the fragment tears down.
 */
package app.elneza;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import me.jessyan.autosize.internal.CustomAdapt;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.RxLifecycle;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

public class BaseLifecycleFragment extends Fragment implements LifecycleProvider, CustomAdapt {
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a stream that binds
     * late still sees the current lifecycle stage.
     */
    public final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    @CheckResult
    public final Observable<FragmentEvent> lifecycle() {
        // hide() exposes the events without letting callers push values into the subject.
        return lifecycleSubject.hide();
    }

    @Override
    @CheckResult
    public final LifecycleTransformer bindUntilEvent(@NonNull Object event) {
        // The cast requires a FragmentEvent; passing any other type throws ClassCastException.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, (FragmentEvent) event);
    }

    @Override
    @CheckResult
    public final LifecycleTransformer bindToLifecycle() {
        // Ends the stream at the event paired with the current one; for example, a stream
        // subscribed after START ends at STOP.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        int screenLayout = getResources().getConfiguration().screenLayout;
        // Screen size categories at LARGE or above count as a large screen.
        boolean isLargeScreen = (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        // A missing setting reads as 0, which selects the default design width.
        int posture = Settings.Global.getInt(requireContext().getContentResolver(), "device_posture", 0);
        if (posture == 0) {
            return 443;
        }
        // 有折叠状态且为大屏时放大设计宽度
        if (isLargeScreen) {
            // For example, a nonzero posture on a large screen doubles the design width from 443
            // to 886dp, so AutoSize renders layouts at half the scale relative to the screen
            // width.
            return 886;
        }

        return 443;
    }
}
