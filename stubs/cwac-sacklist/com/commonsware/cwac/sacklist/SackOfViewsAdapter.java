// Stand-in for CommonsWare's cwac-sacklist (not served): a list adapter over a fixed list of views,
// only the members the app calls.
package com.commonsware.cwac.sacklist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** Each row is one of the given views, shown as it is; rows are not selectable. */
public class SackOfViewsAdapter extends BaseAdapter {
    private final List<View> views;

    public SackOfViewsAdapter(List<View> views) {
        this.views = new ArrayList<>(views);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, views.size());
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return views.get(position);
    }
}
