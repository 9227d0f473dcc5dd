package app.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's androidx fragments.
 */
public abstract class BaseSupportFragment extends Fragment {
}
