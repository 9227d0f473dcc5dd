/*
 * A RecyclerView adapter for a list of named beauty items, such as filters or makeup, with one
 * item highlighted by index. The selection changes in three ways: a row tap, selectItem, or
 * selectByType, which matches the name stored by BeautyNative. Each way sets `selectedIndex`,
 * calls the optional listener with the index, and rebinds all rows. getSelectedItem reads the same
 * index back as an item.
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

import beauty.item.BeautyItem;

import util.BeautyNative;

public class TextItemAdapter extends RecyclerView.Adapter {

    public List items;

    public LayoutInflater inflater;
    /**
     * -1 means nothing is selected, and getSelectedItem then returns null. Any other value is used
     * directly as a list index.
     */
    public int selectedIndex = 0;
    public BeautyPanel.ItemSelectedListener listener;

    public TextItemAdapter(Context mContext, List items) {
        this.inflater = LayoutInflater.from(mContext);
        this.items = items;
    }

    /**
     * For any index other than -1, the list must be non-null and the index in range, or items.get
     * throws.
     */
    public BeautyItem getSelectedItem() {
        if(selectedIndex == -1) {
            return null;
        }
        return (BeautyItem)items.get(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Type 1 looks up the stored filter name, and every other type the stored makeup name. Each
     * matching item is selected in turn, so with duplicate names the last match wins and the
     * listener fires once per match. No match leaves the selection unchanged.
     */
    public void selectByType(int itemType) {
        String strName;
        if(itemType == 1) {
            strName = BeautyNative.getFilterName();
        }else {
            strName = BeautyNative.getMakeupName();
        }
        // If the stored name is null, equals returns false for every item, so nothing is selected.
        if(items != null && items.size() > 0) {
            for(int index = 0; index < items.size(); index++) {
                if(((BeautyItem)items.get(index)).getName().equals(strName)) {
                    selectedIndex = index;
                    if (listener != null) {
                        listener.onItemSelected(index);
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void setListener(BeautyPanel.ItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The index is not range-checked. Passing -1 clears the highlight, makes getSelectedItem
     * return null, and still reaches the listener.
     */
    public void selectItem(int index) {
        selectedIndex = index;
        if (listener != null) {
            listener.onItemSelected(index);
        }
        notifyDataSetChanged();
    }

    public List<BeautyItem> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        // Unlike getItemCount in ImageItemAdapter, this has no null check, so `items` must be set
        // before the RecyclerView asks for a count.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        if (null == context) {
            return;
        }
        Resources res = context.getResources();
        BeautyItemView beautyItemView = holder.itemView.findViewById(R.id.g);
        beautyItemView.setItemSelected(position == selectedIndex);
        beautyItemView.setImageResource(((BeautyItem)items.get(position)).getIconRes());
        if(position == selectedIndex) {
            ((TextView)holder.itemView.findViewById(R.id.u)).setTextColor(
                    Color.parseColor(BeautyConfig.highlightColor));
        }else {
            ((TextView)holder.itemView.findViewById(R.id.u)).setTextColor(res.getColor(R.color.d));
        }
        ((TextView)holder.itemView.findViewById(R.id.u)).setText(((BeautyItem)items.get(position)).getLabel());
        // The listener holds the position at bind time. A tap follows the same path as selectItem.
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
     * No notify happens here, so rows keep their old contents until the caller refreshes.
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
            notifyDataSetChanged();
        }

    }

}
