/*
 * RecyclerView adapter base that inflates the same data-binding layout for every row. Binding a
 * row passes its binding, its element from items and its position to the subclass's bindItem. A
 * null items list counts as empty.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseBindingRecyclerAdapter extends RecyclerView.Adapter {

    public Context context;
    public int layoutId;
    public List items;

    public BaseBindingRecyclerAdapter(Context context, int layoutId, List items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The binding is not stored in the holder; it is recovered from the item view, which
        // onCreateViewHolder inflated through DataBindingUtil.
        ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
        bindItem(binding, items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflated against the parent without attaching, so the RecyclerView attaches it itself
        // and the root's layout params are resolved against the parent.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, parent, false);
        return new ViewHolder(binding.getRoot());
    }

    public abstract void bindItem(ViewDataBinding binding, Object model, int position);

    /**
     * Holder with no fields of its own; being an inner class, each instance keeps a reference to
     * its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
