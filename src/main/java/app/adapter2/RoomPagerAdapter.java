/*
 * Pages through items with one layout and reuses views removed by destroyItem, oldest first. Each
 * page gets its position as view id and its item as tag. The listener is called only once, when
 * page 0 is first instantiated, and receives that page's view.
 */
package app.adapter2;


import com.talrivan.live.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;


import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RoomPagerAdapter extends PagerAdapter {

  public Context context;
  public ArrayList recycledViews = new ArrayList();
  public boolean firstPage = true;
  public List items;
  public PageInitListener listener;

  public interface PageInitListener {
    public void onFirstPageReady(ViewGroup viewGroup);
  }

  public RoomPagerAdapter(Context context, List items, PageInitListener listener) {
    this.context = context;
    this.items = items;
    this.listener = listener;
    // A null listener throws NullPointerException here, after the fields have been assigned.
    Objects.requireNonNull(listener);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the view itself as the page key, so identity is the match.
    return (view == object);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // 缓存View
    View itemView = (View) object;
    container.removeView(itemView);
    recycledViews.add(itemView);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View itemView = null;
    //从缓存中取出view
    if (recycledViews.size() > 0) {
      // The oldest recycled view is reused; only its id and tag are reset below.
      itemView = (View) recycledViews.remove(0);
    } else {
      itemView = LayoutInflater.from(context).inflate(R.layout.fa, container, false);
    }
    container.addView(itemView);
    // firstPage is cleared on the first call for position 0, so recreating page 0 later does not
    // call the listener again.
    if (firstPage && position == 0) {
      firstPage = false;
      listener.onFirstPageReady((ViewGroup) itemView);
    }
    itemView.setId(position);
    itemView.setTag(items.get(position));
    return itemView;
  }
}
