/*
 * Fragment base that calls loadData from onResume: on every resume when shouldLoadOnEveryResume
 * returns true, otherwise only on the first resume, which is tracked in loaded.
 */
package ui;

import androidx.viewbinding.ViewBinding;

public abstract class LazyLoadFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> {
    public boolean loaded = false;
    public abstract void loadData();

    @Override
    public void onResume() {
        super.onResume();
        if (shouldLoadOnEveryResume()) {
            loadData();
        } else if (!loaded) {
            loadData();
            // Set only after loadData returns, so if loadData throws, the next resume tries again.
            loaded = true;
        }
    }

    public boolean shouldLoadOnEveryResume() {
        return false;
    }
}
