/*
 * A RecyclerView adapter that shows a row of icon-and-label items and keeps one of them
 * highlighted by index. A tap records the row's position as the new selection, tells the optional
 * listener, and rebinds every row so the highlight moves. The list can be swapped at runtime:
 * replaceData refreshes the view, setData does not. Binding reads `selectedIndex` both for the
 * item view's selected state and for the label colour.
 */
package app.beauty.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sjbeautylib.view.BeautyItemView;
import com.sssp.sjbeautylib.R;

import java.util.List;

import beauty.BeautyConfig;
import beauty.BeautyPanel;

import beauty.image.ImageTextItem;

public class ImageItemAdapter extends RecyclerView.Adapter {

    public List items;

    public LayoutInflater inflater;
    /**
     * Starts at 0, so the first row is highlighted before any tap. Neither replaceData nor setData
     * resets it.
     */
    public int selectedIndex = 0;
    public BeautyPanel.ItemSelectedListener listener;

    public ImageItemAdapter(Context mContext, List items) {
        this.items = items;
        inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void replaceData(List items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(BeautyPanel.ItemSelectedListener listener) {
        this.listener = listener;
    }

    public List<ImageTextItem> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never indexes into it.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        if (null == context) {
            return;
        }
        Resources res = context.getResources();
        BeautyItemView beautyItemView = holder.itemView.findViewById(R.id.g);
        // The same comparison picks the label colour below, so the icon state and the text colour
        // always agree for a row.
        beautyItemView.setItemSelected(position == selectedIndex);
        beautyItemView.setImageResource(((ImageTextItem) items.get(position)).getIconRes());
        if(position == selectedIndex) {
            ((TextView)holder.itemView.findViewById(R.id.u)).
                    setTextColor(Color.parseColor(BeautyConfig.highlightColor));
        }else {
            ((TextView)holder.itemView.findViewById(R.id.u)).
                    setTextColor(res.getColor(R.color.d));
        }
        ((TextView)holder.itemView.findViewById(R.id.u)).setText(((ImageTextItem) items.get(position)).getLabel());
        // A new listener is made on each bind and holds the position it was bound at. A recycled
        // row therefore always reports its current position.
        holder.itemView.setOnClickListener(new ItemClickListener(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.beauty_item, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(convertView) {
        };
        return holder;
    }

    /**
     * Unlike replaceData, this does not notify the RecyclerView, so the caller must trigger a
     * refresh.
     */
    public void setData(List items) {
        this.items = items;
    }

    public class ItemClickListener implements View.OnClickListener {

        public int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            selectedIndex = position;
            if (listener != null) {
                listener.onItemSelected(position);
            }
            // A full refresh rebinds both the previously selected row and the newly selected one.
            // A single-item notify would also need the old index.
            notifyDataSetChanged();
        }

    }

}
