/*
 * Splits a gift list into pages of eight and shows each page as a GridView backed by
 * GiftGridAdapter, with all pages sharing one click listener. Pages are computed once in the
 * constructor, so pageCount and the page map follow the list's size at construction only.
 */
package app.live.widget;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import app.audio.popup.GiftPanel;

import com.talrivan.live.R;
import com.alsania.show.bean.GiftBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridPagerAdapter extends PagerAdapter {

    private static final int COUNT_PER_PAGER = 8;
    public int pageCount;
    public LayoutInflater inflater;
    public GiftPanel.GiftItemClickListener listener;
    public ArrayList<GiftBean> items;
    public Context context;
    public HashMap<Integer, List<GiftBean>> pages = new HashMap<>();

    public GridPagerAdapter(Context context,ArrayList<GiftBean> list, GiftPanel.GiftItemClickListener listener) {
        this.items = list;
        this.context = context;
        this.listener = listener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Ceiling division: 17 items gives 17 / 8 = 2 plus 1 for the remainder, so 3 pages; 16
        // items gives exactly 2; an empty list gives 0 pages.
        if (items.size() % COUNT_PER_PAGER == 0)
            this.pageCount = items.size() / COUNT_PER_PAGER;
        else
            this.pageCount = (items.size() / COUNT_PER_PAGER) + 1;
        for (int i = 0; i < pageCount; i++) {
            int end = (i + 1) * COUNT_PER_PAGER;
            // The last page ends at the list size instead of a full eight, so with 17 items page 2
            // covers only index 16.
            if (i == pageCount - 1) {//最后一页
                end = this.items.size();
            }
            // subList returns a view backed by items, not a copy.
            List<GiftBean> giftBeans = this.items.subList(i * COUNT_PER_PAGER, end);
            pages.put(i, giftBeans);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh grid and adapter are built each time a page is instantiated, and destroyItem
        // removes the grid from the container again.
        GridView gridView = (GridView) inflater.inflate(R.layout.layout_gift_gridview, null);
        gridView.setAdapter(new GiftGridAdapter(pages.get(position),context,listener));
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
