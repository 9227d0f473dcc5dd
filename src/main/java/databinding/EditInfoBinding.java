package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * The views of the profile editing screen (edit_info): the avatar, the value of each field and the rows that open their editors.
 */
public final class EditInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView b;

    @NonNull
    public final View c;

    @NonNull
    public final View d;

    @NonNull
    public final TextView g;

    @NonNull
    public final TextView i;

    @NonNull
    public final TextView k;

    @NonNull
    public final TextView m;

    @NonNull
    public final TextView o;

    @NonNull
    public final TextView q;

    @NonNull
    public final LinearLayout s;

    @NonNull
    public final LinearLayout u;

    @NonNull
    public final LinearLayout v;

    @NonNull
    public final LinearLayout w;

    @NonNull
    public final LinearLayout x;

    private EditInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView b, @NonNull View c, @NonNull View d, @NonNull TextView g, @NonNull TextView i, @NonNull TextView k, @NonNull TextView m, @NonNull TextView o, @NonNull TextView q, @NonNull LinearLayout s, @NonNull LinearLayout u, @NonNull LinearLayout v, @NonNull LinearLayout w, @NonNull LinearLayout x) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.g = g;
        this.i = i;
        this.k = k;
        this.m = m;
        this.o = o;
        this.q = q;
        this.s = s;
        this.u = u;
        this.v = v;
        this.w = w;
        this.x = x;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditInfoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.edit_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds each view by its id; a missing one ends with an exception naming the id. */
    @NonNull
    public static EditInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.E8;
            ImageView b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }

            id = R.id.edit_info_c;
            View c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }

            id = R.id.edit_info_d;
            View d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }

            id = R.id.edit_info_g;
            TextView g = ViewBindings.findChildViewById(rootView, id);
            if (g == null) {
                break missingId;
            }

            id = R.id.nC;
            TextView i = ViewBindings.findChildViewById(rootView, id);
            if (i == null) {
                break missingId;
            }

            id = R.id.edit_info_k;
            TextView k = ViewBindings.findChildViewById(rootView, id);
            if (k == null) {
                break missingId;
            }

            id = R.id.edit_info_m;
            TextView m = ViewBindings.findChildViewById(rootView, id);
            if (m == null) {
                break missingId;
            }

            id = R.id.edit_info_o;
            TextView o = ViewBindings.findChildViewById(rootView, id);
            if (o == null) {
                break missingId;
            }

            id = R.id.edit_info_q;
            TextView q = ViewBindings.findChildViewById(rootView, id);
            if (q == null) {
                break missingId;
            }

            id = R.id.NV;
            LinearLayout s = ViewBindings.findChildViewById(rootView, id);
            if (s == null) {
                break missingId;
            }

            id = R.id.lW;
            LinearLayout u = ViewBindings.findChildViewById(rootView, id);
            if (u == null) {
                break missingId;
            }

            id = R.id.wV;
            LinearLayout v = ViewBindings.findChildViewById(rootView, id);
            if (v == null) {
                break missingId;
            }

            id = R.id.XU;
            LinearLayout w = ViewBindings.findChildViewById(rootView, id);
            if (w == null) {
                break missingId;
            }

            id = R.id.AV;
            LinearLayout x = ViewBindings.findChildViewById(rootView, id);
            if (x == null) {
                break missingId;
            }

            return new EditInfoBinding((LinearLayout) rootView, b, c, d, g, i, k, m, o, q, s, u, v, w, x);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
