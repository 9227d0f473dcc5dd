/*
 * Gives fragments a shared shell. The first onCreateView inflates fragment_base_layout, inflates
 * the subclass's getLayoutId layout into rl_base_container, then calls initView. Later calls
 * return the cached rootView. initData runs from onViewCreated on every view creation, so it must
 * tolerate repeat calls.
 */
package app.emoji;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrivan.live.R;

import app.base.BaseSupportFragment;

public abstract class BaseFragment extends BaseSupportFragment {
    public Activity activity;
    public RelativeLayout rootLayout;
    public View rootView;

    public abstract int getLayoutId();
    public abstract void initView(View rootView);
    public abstract void initData();

    // Inflates the subclass layout into the shared container
    public void attachLayout(ViewGroup v) {
        // Uses the activity saved in onCreate, so it depends on onCreate having run first;
        // attachToRoot true adds the inflated layout straight into v.
        LayoutInflater.from(activity).inflate(getLayoutId(), v, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs only on this first pass, so views it wires stay bound to the cached
        // rootView on later calls.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_base_layout, container, false);
            rootLayout = rootView.findViewById(R.id.rl_base_container);
            attachLayout(rootLayout);
            initView(rootView);
        } else {
            // Reuse the cached view: detach it from its previous parent first
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent, and adding a view that is still attached elsewhere
            // makes the framework throw.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }
}
