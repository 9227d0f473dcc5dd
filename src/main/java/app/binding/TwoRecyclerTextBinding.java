/*
 * Maps a layout with two RecyclerViews and a status TextView under a ConstraintLayout root.
 * inflate builds the tree from R.layout.w3 and hands it to bind. bind looks up the three ids in a
 * fixed order and throws a NullPointerException with the name of the first one it cannot find. The
 * binding stores references only; adapters and text are set by the caller.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.live.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * TwoRecyclerTextBinding：布局的视图绑定。
 */
public final class TwoRecyclerTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView firstRecycler;

    @NonNull
    public final RecyclerView secondRecycler;

    @NonNull
    public final TextView statusText;

    /**
     * firstRecycler and secondRecycler share a type, so their order must match bind, which passes
     * the R.id.Ay view first and the R.id.Qy view second.
     */
    public TwoRecyclerTextBinding(@NonNull ConstraintLayout root,
            @NonNull RecyclerView firstRecycler, @NonNull RecyclerView secondRecycler,
            @NonNull TextView statusText) {
        this.root = root;
        this.firstRecycler = firstRecycler;
        this.secondRecycler = secondRecycler;
        this.statusText = statusText;
    }

    /**
     * 填充布局，绑定控件并创建当前对象。
     */
    @NonNull
    public static TwoRecyclerTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned View is the layout root that bind casts.
        // Attaching happens through addView, so parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.w3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 按 id 绑定控件，缺少任一控件时抛出 NullPointerException。
     */
    @NonNull
    public static TwoRecyclerTextBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so a break leaves it on the failing id. For example, if
        // R.id.Ay resolves but R.id.Qy does not, that id's name is reported and R.id.YF is never
        // looked up.
        int id;
        missingId:
        {
            id = R.id.Ay;
            RecyclerView firstRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (firstRecycler == null) {
                break missingId;
            }

            id = R.id.Qy;
            RecyclerView secondRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (secondRecycler == null) {
                break missingId;
            }

            id = R.id.YF;
            TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            return new TwoRecyclerTextBinding((ConstraintLayout) rootView, firstRecycler,
                    secondRecycler, statusText);
        }
        // Reached only through a break; the resource name of the failing id goes into the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * 返回根视图。
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
