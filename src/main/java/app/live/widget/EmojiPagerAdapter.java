/*
 * Pages the emoji map into grids of 8 columns, 24 emoji per page, each page backed by its own
 * EmojiAdapter over a range of map indices. The last page always runs to the end of the map, so
 * its size depends on the pageCount the caller passes.
 */
package app.live.widget;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import app.emoji2.EmojiManager;

import com.alsania.ui.view.EmojiView;

public class EmojiPagerAdapter extends PagerAdapter
{
    public Context context;
    public EmojiView.OnEmojiInputListener listener;
    public int pageCount;
    
    public EmojiPagerAdapter(Context context, int pageCount, EmojiView.OnEmojiInputListener listener)
    {
        this.context = context;
        this.listener = listener;
        this.pageCount = pageCount;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removes the GridView that instantiateItem returned for this page.
        container.removeView((View)object);
    }

    @Override
    public int getCount()
    {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        GridView gridView = new GridView(context);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView.setNumColumns(8);
        // With pageCount 3, position 1 gets [24, 48) and position 2, the last, gets [48, map
        // size).
        int to = position == pageCount - 1 ? EmojiManager.emojiMap.size(): (position + 1)*24;
        gridView.setAdapter(new EmojiAdapter(context, position*24, to, listener));
        
        container.addView(gridView);
        
        return gridView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
    
    @Override
    public Parcelable saveState()
    {
        // Returning null keeps no page state across a restore; pages are rebuilt from the map.
        return null;
    }
}
