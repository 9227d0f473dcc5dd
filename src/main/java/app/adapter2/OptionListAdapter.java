/*
 * Lists ItemStatus options as text rows and marks a row's container as selected when the option is
 * enabled. The holder keeps both the label and its parent. The container's tag is set to the
 * current ItemStatus so code handling that view can read the option back.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.ItemStatus;

import java.util.ArrayList;

public class OptionListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * getCount calls size() on this list directly, so it must be non-null.
     */
    private ArrayList items;

    public OptionListAdapter(Context context, ArrayList items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public ItemStatus getItem(int position) {
        return (ItemStatus) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemStatus item = getItem(position);
        OptionViewHolder holder;
        if (convertView == null) {
            holder = new OptionViewHolder();
            convertView = inflater.inflate(R.layout.option_list_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.tv_option_name);
            // The container is the label's direct parent in the inflated layout. It is looked up
            // once, when the row is created.
            holder.container = (View) holder.label.getParent();
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }

        // Selection and tag are rebound on every call, so a recycled row reflects its new option's
        // enabled flag.
        holder.container.setSelected(item.enabled);
        holder.label.setText(item.name);
        holder.container.setTag(item);
        return convertView;
    }

    private class OptionViewHolder {
        private TextView label;
        private View container;
    }
}
