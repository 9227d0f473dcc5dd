/*
 * Presents a list of views as a pager that can keep scrolling. With two or more views it reports
 * Integer.MAX_VALUE pages and maps each position onto the list by modulo. It records the view the
 * pager marks as primary, so callers can read the one currently shown.
 */
package app.live.widget;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alsania.show.view.ShowPosterScrollableViewPager;

import java.util.List;

public class LoopPagerAdapter extends PagerAdapter {

    public List views;
    public View currentView;

    public LoopPagerAdapter(List views) {
        this.views = views;

    }

    public View getCurrentView() {
        return currentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        if (views == null || views.size() == 0) {
            return 0;
        }
        if (views.size() == 1) {
            return 1;
        }
        // The very large count lets positions run far past the list, which the modulo folds back:
        // position 10 with 3 views shows views.get(1).
        return Integer.MAX_VALUE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // With exactly two views the destroyed page's view is still shown by a neighbour page.
        if (views.size() != 2) {
            ((ShowPosterScrollableViewPager) container).removeView((View) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentView = (View) object;
    }

    /**
     * 获取当前要显示的view
     */
    @Override
    public Object instantiateItem(View view, int position) {
        if ((position == 0 || position == 1) && views.size() != 1) {
            return null;
        }
        position = position % views.size();
        if (position >= views.size()) {
            return null;
        }
        View v = (View) views.get(position);
        // A view can have only one parent, and several positions map to the same view, so it is
        // detached from any earlier page before being added again.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        ((ShowPosterScrollableViewPager) view).addView(v);
        return v;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
