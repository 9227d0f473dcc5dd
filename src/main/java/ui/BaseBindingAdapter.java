/*
 * Base BaseAdapter for list-style views that inflates one data-binding layout per row. Recycled
 * rows are reused through the binding already attached to them, and each row's binding, its
 * element from items and its position go to the subclass's bindView. A null items list shows as
 * empty.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.List;

public abstract class BaseBindingAdapter extends BaseAdapter {
    public Context context;
    public List items;
    public int layoutId;

    public BaseBindingAdapter(Context context, int layoutId, List items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items == null ? 0: items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position, not the element of items; subclasses get the element through
        // bindView's model argument.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View currentView;
        ViewDataBinding binding;
        if(convertView == null) {
            // Inflated with a null parent, so layout params declared on the layout's root are not
            // resolved against the list.
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, null, false);
            currentView = binding.getRoot();
        }else {
            currentView = convertView;
            // A recycled view is expected to come from this adapter's layout, so getBinding finds
            // the binding made when it was inflated.
            binding = DataBindingUtil.getBinding(currentView);
        }
        // items is read directly; when it is null getCount returns 0, so rows are not requested.
        bindView(binding, items.get(position), currentView, position);
        return currentView;
    }

    public abstract void bindView(ViewDataBinding binding, Object model, View view, int position);
}
