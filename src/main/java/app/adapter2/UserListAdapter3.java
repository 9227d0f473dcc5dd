/*
 * Shows a list of BannerInfo entries, one row each, with the entry's image loaded into an
 * ImageView and its title in a TextView. Rows are recycled through ListViewHolder, and setItems
 * lets the caller swap in a new list.
 */
package app.adapter2;


import com.talrivan.live.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.BannerInfo;

import java.util.List;

/**
 * The list holds BannerInfo objects, because getView casts each item to that type.
 */
public class UserListAdapter3 extends BaseAdapter {

    public Context context;
    public List items;
    public ImageLoader imageLoader;

    public UserListAdapter3(Context context, List items) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance(context);
    }
    /**
     * Only replaces the list reference. The list view redraws only after the caller calls
     * notifyDataSetChanged.
     */
    public void setItems(List items){
        this.items=items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder = null;
        if (convertView == null) {
            holder = new ListViewHolder();
            convertView = View.inflate(context, R.layout.F0, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.Yi);
            holder.label = (TextView) convertView.findViewById(R.id.YR);
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        // The image and title are set again on every bind so a recycled row never keeps the
        // previous entry's content.
        imageLoader.displayImage(((BannerInfo)items.get(position)).getImage(), holder.avatar);
        holder.label.setText(((BannerInfo)items.get(position)).getTitle());
        return convertView;
    }

    public class ListViewHolder {
        public ImageView avatar;
        public TextView label;
    }
}
