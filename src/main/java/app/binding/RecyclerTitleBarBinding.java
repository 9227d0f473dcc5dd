/*
 * Maps a layout that has two RecyclerViews and a TitleBarNew under a ConstraintLayout root.
 * Callers can inflate detached or into a parent, and both routes end in bind. bind checks the
 * three ids in order and throws a NullPointerException naming the first one it cannot find. The
 * binding keeps final references only; setting adapters or the title is left to the caller.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.live.R;
import com.alsania.view.TitleBarNew;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 类说明：RecyclerTitleBarBinding：布局的视图绑定。
 */
public final class RecyclerTitleBarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerOne;

    @NonNull
    public final RecyclerView recyclerTwo;

    @NonNull
    public final TitleBarNew titleBar;

    public RecyclerTitleBarBinding(@NonNull ConstraintLayout root,
            @NonNull RecyclerView recyclerOne, @NonNull RecyclerView recyclerTwo,
            @NonNull TitleBarNew titleBar) {
        this.root = root;
        this.recyclerOne = recyclerOne;
        this.recyclerTwo = recyclerTwo;
        this.titleBar = titleBar;
    }

    /**
     * 方法说明：填充布局（不附加到父容器），绑定控件并创建当前对象。
     */
    @NonNull
    public static RecyclerTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached view. It passes a null parent and false, so no parent supplies
        // layout params and addView is never reached.
        return inflate(inflater, null, false);
    }

    /**
     * 方法说明：填充布局，绑定控件并创建当前对象。
     */
    @NonNull
    public static RecyclerTitleBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // R.layout.C is inflated with attachToRoot false, so bind receives the layout root and not
        // parent. If attachToParent is true, parent must be non-null for the addView call.
        View root = inflater.inflate(R.layout.C, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 方法说明：按 id 绑定控件，缺少任一控件时抛出 NullPointerException。
     */
    @NonNull
    public static RecyclerTitleBarBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so after a break it names the view that was missing.
        // For example, if only the title bar under R.id.wA is absent, both RecyclerViews are found
        // first and the name of R.id.wA is reported.
        int id;
        missingId:
        {
            id = R.id.vy;
            RecyclerView recyclerOne = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerOne == null) {
                break missingId;
            }

            id = R.id.Oy;
            RecyclerView recyclerTwo = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerTwo == null) {
                break missingId;
            }

            id = R.id.wA;
            TitleBarNew titleBar = (TitleBarNew) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // Only reached when all three children were found; the cast requires the root itself
            // to be a ConstraintLayout.
            return new RecyclerTitleBarBinding((ConstraintLayout) rootView, recyclerOne,
                    recyclerTwo, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * 方法说明：返回根视图。
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
