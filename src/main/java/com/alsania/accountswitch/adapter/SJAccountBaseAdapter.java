package com.alsania.accountswitch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of one row layout: the subclass gives the layout, the holder and the binding; a row
 * click reports the item and its position.
 */
public abstract class SJAccountBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(Object data, int position);
    }

    protected final Context mContext;
    protected final List<T> mData;
    private OnItemClickListener itemClickListener;

    public SJAccountBaseAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data != null ? data : new ArrayList<>();
    }

    public abstract int onBindLayout();

    public abstract VH onCreateHolder(View view);

    public abstract void onBindData(VH holder, T data, int position);

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Shows these items instead of the current ones. */
    public void refresh(List<T> data) {
        if (data != mData) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHolder(LayoutInflater.from(mContext).inflate(onBindLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        T item = mData.get(position);
        onBindData(holder, item, position);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
