/*
 * Shows MessageBean entries as grid cells laid out in rows of three, going by position % 3. Each
 * cell has a colored background, an icon, a label, a hint marker and three divider views. setItems
 * stores the list and copies its size into count, which getCount reports. Until setItems is called
 * the adapter is empty, and later changes to the list only appear after another setItems call.
 */
package app.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppPaths;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.MessageBean;

import java.util.ArrayList;

public class ProfileItemAdapter extends BaseAdapter {

    public Context context;
    public ArrayList items;
    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    /**
     * Copy of items.size() taken at the last setItems call; getCount returns this value, not the
     * list's live size.
     */
    public int count = 0;

    public ProfileItemAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance(context);
    }

    public void setItems(ArrayList items) {
        this.items = items;
        this.count = items.size();
    }

    @Override
    public int getCount() {
        return count;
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
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_profile_grid, parent,
                    false);
            holder.root = (RelativeLayout) view.findViewById(R.id.rl_item_root);
            holder.icon = (ImageView) view.findViewById(R.id.iv_item_icon);
            holder.label = (TextView) view.findViewById(R.id.tv_item_label);
            holder.cellOne = view.findViewById(R.id.view_cell_one);
            holder.cellTwo = view.findViewById(R.id.view_cell_two);
            holder.cellThree = view.findViewById(R.id.view_cell_three);
            holder.hintView = view.findViewById(R.id.view_hint);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        MessageBean item = (MessageBean) items.get(position);
        // The hint view shows when the bean's tag is empty or null, and that tag is also the text
        // the label gets further down.
        if (TextUtils.isEmpty(item.getTag())) {
            holder.hintView.setVisibility(View.VISIBLE);

        } else {
            holder.hintView.setVisibility(View.GONE);
        }

        // All three divider views are hidden first and then the ones for this column are shown, so
        // a recycled cell drops the previous cell's dividers. Position 4 gives 4 % 3 = 1 and shows
        // cellTwo and cellThree, while position 5 gives 2 and shows only cellThree.
        holder.cellOne.setVisibility(View.GONE);
        holder.cellTwo.setVisibility(View.GONE);
        holder.cellThree.setVisibility(View.GONE);
        switch (position % 3) {
            case 0:
            case 1:
                holder.cellTwo.setVisibility(View.VISIBLE);
                holder.cellThree.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.cellThree.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }

        // A total of 1 marks a highlighted cell, with the theme-color background, the icon URL
        // taken from the bean's title and a white label. Any other total uses the light
        // background, the content field as the icon URL and the darker label color.
        if (item.getTotal() == 1) {
            holder.root.setBackgroundColor(AppPaths.themeColor);
            imageLoader.displayImage(item.getTitle(), holder.icon);
            holder.label.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.root.setBackgroundColor(Color.parseColor("#f2f2f2"));
            imageLoader.displayImage(item.getContent(), holder.icon);
            holder.label.setTextColor(Color.parseColor("#616161"));
        }
        holder.label.setText(item.getTag());
        return view;
    }

    public class ViewHolder {
        public View hintView;
        public ImageView icon;
        public TextView label;
        public RelativeLayout root;
        public View cellOne;
        public View cellTwo;
        public View cellThree;
    }

}
