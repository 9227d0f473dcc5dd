/*
 * Fragment base that builds its ViewBinding once through the subclass's createBinding and keeps it
 * in binding, returning that binding's root as the fragment view.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.elneza.BaseLifecycleFragment;
import androidx.viewbinding.ViewBinding;

public abstract class BaseBindingFragment<VB extends ViewBinding> extends BaseLifecycleFragment {
    public VB binding;

    public abstract VB createBinding(LayoutInflater inflater, ViewGroup container);

    /**
     * Hook that runs once, right after the binding is first created.
     */
    public void onViewBound(){}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only while null, so a later onCreateView returns the same root and does not call
        // onViewBound again.
        if(binding == null) {
            binding = createBinding(inflater, container);
            onViewBound();
        }
        return binding.getRoot();
    }
}
