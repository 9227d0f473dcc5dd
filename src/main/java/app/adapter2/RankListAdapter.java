/*
 * Lists Song entries as two-line rows with a button, showing the song name and the original
 * singer. setItems stores the list and caches its size for getCount, so the adapter shows no rows
 * until setItems is called. Later size changes are not seen unless setItems is called again. Every
 * row's button carries its song id as a view tag and shares one click listener from the caller,
 * which can read the id from the clicked view.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.Song;
import com.alsania.domain.UserInfo2;

import java.util.ArrayList;

public class RankListAdapter extends BaseAdapter
{
	public ArrayList items;
	public Context context;
	public int type;

	/**
	 * Row count cached by setItems. It stays 0 until then, so getView is never reached while items
	 * is null.
	 */
	public int count = 0;
	
	public UserInfo2 info;
	public View.OnClickListener clickListener;
	
    public RankListAdapter(final int flag, final UserInfo2 info, final View.OnClickListener listener, final Context context)
    {
    	this.clickListener = listener;
        this.context = context;
        this.type = flag;
        this.info = info;
    }

    /**
     * items must not be null, because size() is read at once. No redraw is triggered here, so the
     * caller notifies the adapter when needed.
     */
    public void setItems(final ArrayList items)
    {
        this.items = items;
        this.count = items.size();
    }

    public int getCount()
    {
        return this.count;
    }

    /**
     * Returns the position itself, not the Song.
     */
    public Object getItem(final int position)
    {
        return position;
    }

    public long getItemId(final int position)
    {
        return position;
    }
    
    public class ViewHolder
    {
    	public TextView subtitleView;
    	public TextView titleView;
    	public Button actionButton;
    }

    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        ViewHolder holder;
        View row = null;
        if (convertView == null) {
        	holder = new ViewHolder();
            // Inflated against the parent with attachToRoot false, so the parent's layout params
            // apply without adding the row twice.
            row = LayoutInflater.from(context).inflate(R.layout.list_item_2_line_button, parent, false);
            holder.subtitleView = (TextView)row.findViewById(R.id.row_live_level);
            holder.titleView = (TextView)row.findViewById(R.id.row_live_text);
            holder.actionButton = (Button)row.findViewById(R.id.row_live_img);
            row.setTag(holder);
        }else {
        	row = convertView;
            holder = (ViewHolder)convertView.getTag();
        }
        final Song song = (Song) this.items.get(position);
        holder.titleView.setText(song.getSongName());
        holder.subtitleView.setText(song.getOriginalSinger());
        // The shared listener tells rows apart only by this tag, which holds the song id.
        holder.actionButton.setTag(song.getSongId());
        holder.actionButton.setOnClickListener(clickListener);
        return row;
    }
}
