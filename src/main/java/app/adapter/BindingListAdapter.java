package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.util.List;

public abstract class BindingListAdapter<T, VB extends ViewBinding> extends BaseListAdapter {

    /** The items, typed. */
    public final List<T> list = items;

    /**
     * Inflate and return the ViewBinding for this view type.
     * Called once per ViewHolder instance (not per item).
     */
    public abstract VB inflateBinding(LayoutInflater inflater, ViewGroup parent);

    /**
     * Bind [binding] to the data in [item] at [position].
     */
    public abstract void bindItem(VB binding, T item, int position);

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
        ViewBinding binding = inflateBinding(LayoutInflater.from(parent.getContext()), parent);
        return new BindingViewHolder(binding, this);
    }

    public class BindingViewHolder extends BaseViewHolder {

        public BindingViewHolder(ViewBinding binding, BaseListAdapter adapter) {
            super(binding, adapter);
        }

        @Override
        public void bind(Object item, int position) {
            super.bind(item, position);
            bindItem((VB) binding, (T) getItem(position), position);
        }
    }
}
