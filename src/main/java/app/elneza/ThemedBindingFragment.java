package app.elneza;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

/**
 * A bottom sheet that shows a view binding inflated by its caller (a static page such as the
 * contribution stats or the avatar rules), in the app's bottom sheet style.
 */
public class ThemedBindingFragment extends BaseBottomSheetFragment<ViewBinding> {
    private ViewBinding content;

    public static ThemedBindingFragment withBinding(ViewBinding binding) {
        ThemedBindingFragment fragment = new ThemedBindingFragment();
        fragment.content = binding;
        return fragment;
    }

    @Override
    protected ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return content;
    }
}
