/*
 * Wraps a layout whose root is a SmartRefreshLayout holding one HomeRoomListRecyclerView. inflate
 * creates the tree, and bind checks the one required child and builds the holder. A missing child
 * is reported by resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.alsania.view.hall.HomeRoomListRecyclerView;

public final class HomeRoomListBinding implements ViewBinding {
    public final SmartRefreshLayout rootView;

    public final HomeRoomListRecyclerView roomList;

    /**
     * Same object as rootView: bind casts the root once for each field, so both names refer to one
     * view.
     */
    public final SmartRefreshLayout refreshLayout;

    public HomeRoomListBinding(SmartRefreshLayout rootView, HomeRoomListRecyclerView roomList,
            SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.roomList = roomList;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    public static HomeRoomListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind needs; the
        // parent still supplies layout params, and addView below attaches the view when asked.
        View root = inflater.inflate(R.layout.A3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeRoomListBinding bind(View rootView) {
        int id;
        missingId:
        {

            id = R.id.vy;
            HomeRoomListRecyclerView roomList = ViewBindings.findChildViewById(rootView, id);
            if (roomList == null) {
                break missingId;
            }

            // Casting rather than looking up means no id check; a root of another type throws
            // ClassCastException here.
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

            return new HomeRoomListBinding((SmartRefreshLayout) rootView, roomList, refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
