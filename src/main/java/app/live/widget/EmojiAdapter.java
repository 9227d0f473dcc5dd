/*
 * Builds the grid cells for one slice of the shared emoji map and reports taps back as emoji
 * codes. The constructor copies the entries whose iteration index falls in [from, to) into items.
 * getView binds each cell's ImageView to that entry's static URL, using a bitmap from
 * EmojiManager's cache when one exists and otherwise loading it through ImageLoader with an
 * EmojiImageCallback. boundUrls records the URL each reused ImageView should show, so a callback
 * paints only while its URL still matches, and every loaded bitmap goes into the cache for later
 * cells.
 */
package app.live.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.EmojiBean;
import com.alsania.ui.view.EmojiView;

import emojidata.EmojiEntry;
import app.emoji2.EmojiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EmojiAdapter extends BaseAdapter implements View.OnClickListener
{
    public ArrayList<EmojiBean> items = new ArrayList<EmojiBean>();
    public ImageLoader imageLoader;
    public LayoutInflater inflater;
    public EmojiView.OnEmojiInputListener listener;
    /**
     * Keyed by view, so a recycled ImageView overwrites its own entry instead of adding a new one.
     */
    private final Map<ImageView, String> boundUrls = new HashMap<ImageView, String>();
    
    public EmojiAdapter(Context context, int from, int to, EmojiView.OnEmojiInputListener listener)
    {
        imageLoader = ImageLoader.getInstance(context);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        
        // Slicing relies on the map iterating in the same order for every adapter built over it;
        // from=24, to=48 keeps the 25th through 48th entries.
        Set<Map.Entry<String, EmojiEntry>> set = EmojiManager.emojiMap.entrySet();
        int i = 0;
        for (Map.Entry<String, EmojiEntry> entry: set)
        {
            // Every entry advances i, even outside the range; from >= to leaves items empty.
            if (i >= from && i < to)
            {
                EmojiBean icon = new EmojiBean();
                icon.setCode(entry.getKey());
                icon.setStatic_url(entry.getValue().getStaticUrl());
                
                items.add(icon);
            }
            
            ++i;
        }
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        View cv = convertView;
        
        // Inflate only when no recycled row is offered; the holder rides on the row's tag so reuse
        // skips findViewById.
        if (convertView == null)
        {
            holder = new ViewHolder();
            cv = inflater.inflate(R.layout.I2, null);
            holder.emojiView = (ImageView)cv.findViewById(R.id.Ce);
            cv.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        
        String url = items.get(position).getStatic_url();
        // Recorded before any load starts, so a pending callback for this view's earlier position
        // sees a different URL and leaves the image alone.
        boundUrls.put(holder.emojiView, url);
        Bitmap btm = EmojiManager.getCachedBitmap(url);
        if (btm != null)
        {
            holder.emojiView.setImageBitmap(btm);
        }
        else
        {
            imageLoader.displayImage(url, holder.emojiView, new EmojiImageCallback(holder.emojiView, url));
        }
        
        // onClick reads the code from this tag, so it is reset on every bind to match the position
        // now shown.
        holder.emojiView.setTag(items.get(position).getCode());
        holder.emojiView.setOnClickListener(this);
        
        return cv;
    }

    
    public class ViewHolder
    {
        public ImageView emojiView;        
    }
    
    public class EmojiImageCallback implements ImageLoader.ImageListener
    {
        public ImageView target;
        public String url;
        
        public EmojiImageCallback(ImageView target, String url)
        {
            this.target = target;
            this.url = url;
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
        {
            // Paints only if the view is still bound to this URL.
            if (url.equals(boundUrls.get(target)))
            {
                target.setImageBitmap(response.getBitmap());
            }
            // The bitmap is cached whether or not it was painted, so a later bind of the same URL
            // takes the cache path.
            EmojiManager.cacheBitmap(url, response.getBitmap());
        }
        
    }
    
    @Override
    public void onClick(View v)
    {
        if (listener != null)
        {
            // The tag set in getView is the emoji code; with no listener the tap is ignored.
            listener.onEmojiInput((String)v.getTag());
        }
    }
}
