package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.util.GiftUtils;

import com.alsania.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

// ---------------------------------------------------------------------------
// Base adapter over a plain item list.
//
// • Subclasses implement createItemViewHolder() to inflate their own
//   ViewBinding-backed holder.
// • The adapter owns onBindViewHolder so every subclass gets the same
//   item-click wiring.
// • Base ViewHolder wraps ViewBinding and exposes bind(item, pos).
// ---------------------------------------------------------------------------

public abstract class BaseListAdapter extends RecyclerView.Adapter {

    public final List items = new ArrayList<>();

    /** Called when the user taps an item. Receives (position, item). */
    public interface OnItemClickListener {
        void onItemClick(int pos, Object item);
    }

    public OnItemClickListener itemClickListener;
    // While true, clicks reported by Utils.isRapidClick() are ignored.
    public boolean clickEnabled = true;

    public static boolean isClickEnabled(BaseListAdapter adapter) {
        return adapter.clickEnabled;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Create and return a ViewBinding-backed ViewHolder for this item type. */
    public abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int itemType);

    /** Binds the holder to the item at its adapter position. */
    public void bindItem(BaseViewHolder holder, int position) {
        Object item = getItem(holder.getAdapterPosition());
        holder.bind(item, holder.getAdapterPosition());
    }

    public Object getItem(int pos) {
        if (pos >= 0 && GiftUtils.sizeOf(items) > pos) return items.get(pos);
        return null;
    }

    public void setItems(List newItems) {
        // Replace the dataset in place and refresh the adapter.
        items.clear();
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void appendItems(List more) {
        int start = getItemCount();
        if (more != null) items.addAll(more);
        int count = getItemCount() - start;
        if (count > 0) notifyItemRangeInserted(start, count);
    }

    @Override
    public int getItemCount() {
        return GiftUtils.sizeOf(items);
    }

    public List getList() {
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        if (parent.getContext() instanceof Activity) {
            boolean large =
                (parent.getContext().getResources().getConfiguration().screenLayout
                    & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
            float dp = large ? 886.0f : 443.0f;
            AutoSize.autoConvertDensityBaseOnWidth((Activity) parent.getContext(), dp);
        }
        return createItemViewHolder(parent, itemType);
    }

    // ------------------------------------------------------------------
    // Inner ViewHolder — wraps the ViewBinding and handles item click.
    // ------------------------------------------------------------------

    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public ViewBinding binding;
        public WeakReference hostAdapter;

        public BaseViewHolder(ViewBinding itemBinding, BaseListAdapter adapter) {
            super(itemBinding.getRoot());
            this.hostAdapter = new WeakReference(adapter);
            this.binding = itemBinding;
        }

        /**
         * Bind [item] at [position] to the root view.
         * Clicking the root view dispatches to [adapter]'s item-click listener.
         * Subclasses may call super.bind() then add extra click handlers.
         */
        public void bind(Object item, int position) {
            binding.getRoot().setOnClickListener(v -> onItemClick(position, item, v));
        }

        private void onItemClick(int pos, Object item, View view) {
            if (Utils.isRapidClick() && view.getId() != -1) {
                if (isClickEnabled((BaseListAdapter) hostAdapter.get())) return;
            }
            if (((BaseListAdapter) hostAdapter.get()).itemClickListener != null) ((BaseListAdapter) hostAdapter.get())
                    .itemClickListener.onItemClick(pos, item);
            ((BaseListAdapter) hostAdapter.get()).getClass();
            ((BaseListAdapter) hostAdapter.get()).getClass();
        }
    }
}
