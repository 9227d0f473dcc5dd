package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alsania.view.TitleBarNew;
import com.talrivan.live.R;

/**
 * The views of the single-line input screen (activity_fetch_input).
 */
public final class ActivityFetchInputBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBarNew titleBar;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView maxCountText;

    private ActivityFetchInputBinding(@NonNull LinearLayout rootView, @NonNull TitleBarNew titleBar, @NonNull EditText editText, @NonNull TextView countText, @NonNull TextView maxCountText) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.editText = editText;
        this.countText = countText;
        this.maxCountText = maxCountText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFetchInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFetchInputBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_fetch_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds each view by its id; a missing one ends with an exception naming the id. */
    @NonNull
    public static ActivityFetchInputBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.title_bar;
            TitleBarNew titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.edit_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.count_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.max_count_text;
            TextView maxCountText = ViewBindings.findChildViewById(rootView, id);
            if (maxCountText == null) {
                break missingId;
            }

            return new ActivityFetchInputBinding((LinearLayout) rootView, titleBar, editText, countText, maxCountText);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
