/*
 * Shows ProductItem rows with an image, a name and an action view whose text is the item
 * description. Every action view shares one listener from the caller, and its tag holds the item
 * type so that listener can tell what kind of product was pressed. The divider view is hidden
 * under the last row only.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.ProductItem;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    public Context context;
    public List items;
    public View.OnClickListener clickListener;
    public ImageLoader imageLoader;

    public GoodsAdapter(Context context, List items, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        imageLoader = ImageLoader.getInstance(context);
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads the data from items by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = View.inflate(context, R.layout.R3, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.Gf);
            holder.titleText = (TextView) convertView.findViewById(R.id.iO);
            holder.actionButton = (TextView) convertView.findViewById(R.id.xI);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        // Each element must be a ProductItem, or this cast throws.
        ProductItem item = (ProductItem) items.get(position);
        imageLoader.displayImage(item.getImage(), holder.imageView);
        holder.titleText.setText(item.getName());
        holder.actionButton.measure(0, 0);
        holder.actionButton.setText(item.getDescr());
        if (item.getType() == 100) {
            holder.actionButton.setBackgroundResource(R.drawable.ub);
        } else {
            holder.actionButton.setBackgroundResource(R.drawable.ub);
        }
        // The tag is the boxed item type, reset on each bind because rows are recycled.
        holder.actionButton.setTag(item.getType());
        holder.actionButton.setOnClickListener(clickListener);
        // The divider is hidden only on the last row, e.g. row 4 of 5; it is set both ways because
        // a recycled view may come from another position.
        if (position == items.size() - 1) {
            convertView.findViewById(R.id.Ye).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.Ye).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class GoodsViewHolder {
        public ImageView imageView;
        public TextView titleText;
        public TextView actionButton;
    }

}
