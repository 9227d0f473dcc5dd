/*
 * Wraps a SmartRefreshLayout root around one RecyclerView. inflate creates the tree and calls
 * bind, which checks the list id and exposes the root twice, as rootView and as refreshLayout. A
 * missing list is reported by resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class RefreshListBinding implements ViewBinding {
    public final SmartRefreshLayout rootView;

    /**
     * Found under R.id.vy; the lookup type is RecyclerView, so any subclass of it under that id is
     * accepted.
     */
    public final RecyclerView listView;

    public final SmartRefreshLayout refreshLayout;

    public RefreshListBinding(SmartRefreshLayout rootView, RecyclerView listView,
            SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    public static RefreshListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.B3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RefreshListBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.vy;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // Cast rather than looked up: the root must itself be the refresh layout, or a
            // ClassCastException is thrown.
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

            return new RefreshListBinding((SmartRefreshLayout) rootView, listView, refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
