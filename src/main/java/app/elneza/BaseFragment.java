package app.elneza;

import android.view.View;

/**
 * A {@link BaseBindingFragment} whose views are looked up by findViewById on the root view that
 * createView made.
 */
public abstract class BaseFragment extends BaseBindingFragment {

    public View findViewById(int id) {
        return findViewById2(id);
    }
}
