package com.alsania.view.banner;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a {@link Banner}. With more than one item the pages repeat without end: adapter
 * position p shows item p % size, so the banner can always move on to the next page.
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final List<T> datas = new ArrayList<>();

    public BannerAdapter(List<T> datas) {
        setDatas(datas);
    }

    public void setDatas(List<T> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public int getRealCount() {
        return datas.size();
    }

    /** The item index that adapter position {@code position} shows. */
    public int getRealPosition(int position) {
        int size = getRealCount();
        return size == 0 ? 0 : position % size;
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, T data, int position, int size);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int real = getRealPosition(position);
        onBindView(holder, datas.get(real), real, getRealCount());
    }

    @Override
    public int getItemCount() {
        int size = getRealCount();
        return size > 1 ? Integer.MAX_VALUE : size;
    }
}
