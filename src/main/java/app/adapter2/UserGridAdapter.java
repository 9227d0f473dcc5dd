/*
 * Lists NoteItem entries in chat_stranger_item rows. Each row shows the item's image, its title,
 * the time since its date, and its note after Utils.toHalfWidth and then Utils.normalizeText. Rows
 * are recycled through a view holder kept in the view's tag.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.NoteItem;
import com.alsania.utils.Utils;

import java.util.List;

public class UserGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list kept as passed; its elements must be NoteItem, since getView casts them.
     */
    private List items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public UserGridAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.imageLoader = ImageLoader.getInstance(context);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the NoteItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        // Inflates once and caches the four child views so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_stranger_item, null);
            holder = new UserViewHolder();
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.chat_stranger_avatar);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.chat_stranger_nickname);
            holder.infoView = (TextView) convertView
                    .findViewById(R.id.chat_stranger_info);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.chat_stranger_time);

            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        // An empty list or an out-of-range position leaves the recycled row's previous content in
        // place instead of throwing.
        if (items != null && items.size() > 0 && position < items.size()) {

            NoteItem item = (NoteItem) items.get(position);

            imageLoader.displayImage(item.getImage(),
                    holder.avatar);

            holder.nameView.setText(item.getTitle());
            holder.timeView.setText(Utils.getTimeAgoText(item.getDate()));
            // Converts to half-width before normalizing, so normalizeText receives the
            // already-converted text.
            holder.infoView.setText(Utils.normalizeText(Utils
                    .toHalfWidth(item.getNote())));
        }

        return convertView;
    }

    private class UserViewHolder {
        private ImageView avatar;
        private TextView nameView;
        private TextView infoView;
        private TextView timeView;
    }

}
