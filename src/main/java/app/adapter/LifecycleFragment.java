package app.adapter;

import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import me.jessyan.autosize.internal.CustomAdapt;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.RxLifecycle;

// ---------------------------------------------------------------------------
// LifecycleFragment — a FragmentActivity that also acts as a lifecycle provider.
//
// It embeds a subject and drives it from the activity lifecycle callbacks,
// so callers of bindToLifecycle() / bindUntilEvent() are tied to this
// activity's lifecycle.
// ---------------------------------------------------------------------------

public abstract class LifecycleFragment extends FragmentActivity implements LifecycleProvider<rh.a_2>, CustomAdapt {
    @Override
    public float getSizeInDp() {
        int screenLayout = getResources().getConfiguration().screenLayout;
        int size = screenLayout & 15;
        boolean isHorizontalNewScreen = size >= 3;
        int foldScreen = Settings.Global.getInt(
                getContentResolver(), "device_posture", 0);
        return (foldScreen == 0 ? 1 : (isHorizontalNewScreen ? 2 : 1)) == 2
                ? 886.0F : 443.0F;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    private final gm.a_2<rh.a_2> lifecycleSubject = gm.a_2.g();

    @Override
    public final <T> qh.c_2<T> bindToLifecycle() {
        return rh.c_2.a(lifecycleSubject);
    }

    @Override
    public final hl.l_2<rh.a_2> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    public final <T> qh.c_2<T> bindUntilEvent(rh.a_2 event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(rh.a_2.CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(rh.a_2.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(rh.a_2.RESUME);
    }

    @Override
    public void onPause() {
        // PAUSE is emitted before the superclass handles the pause.
        lifecycleSubject.onNext(rh.a_2.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(rh.a_2.STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(rh.a_2.DESTROY);
        super.onDestroy();
    }
}
