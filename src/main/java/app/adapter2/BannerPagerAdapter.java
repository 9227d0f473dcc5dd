/*
 * Supplies ready-made views to a MyViewPager and reports an effectively unbounded page count when
 * there are two or more views, so page positions wrap around the list by modulo. instantiateItem
 * detaches a view from any old parent before adding it to the container, and destroyItem removes
 * it again. Because of this, one view object serves every position that maps to it. No paging
 * state is saved.
 */
package app.adapter2;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alsania.view.MyViewPager;

import java.util.List;

/**
 * 头部横幅adapter
 */
public class BannerPagerAdapter extends PagerAdapter {

    private List items = null;

    public BannerPagerAdapter(Context context, List items) {
        super();
        this.items = items;
    }


    @Override
    public int getCount() {
        if (items == null || items.size() == 0)
            return 0;
        if (items.size() == 1)
            return 1;
        // With two or more items the pager sees Integer.MAX_VALUE pages. A single item gives
        // exactly one page and no wrapping.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        View view = (View) object;
        MyViewPager viewPager = ((MyViewPager) container);
        viewPager.removeView(view);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // When the list has more than one item, positions 0 and 1 return null and add no view.
        // With exactly one item, position 0 maps to that item.
        if (position == 0 || position == 1) {
            if (items.size() != 1) {
                return null;
            }
        }
        // Example: with 3 views, position 7 maps to 7 % 3 = 1.
        final int newPosition = position % (items.size());
        if (newPosition >= items.size())
            return null;
        View view = (View) items.get(newPosition);
        // Another position mapping to the same index may still have this view attached, so it is
        // detached first. Adding a view that still has a parent throws.
        if (view.getParent() != null) {
            ViewGroup group = (ViewGroup) view.getParent();
            group.removeView(view);
        }
        ((MyViewPager) container).addView(view);
        return view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
