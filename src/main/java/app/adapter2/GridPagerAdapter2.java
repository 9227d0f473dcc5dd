/*
 * Splits a list of items into pages of twelve and shows each page as a grid inside a view pager.
 * The constructor works out the page count by ceiling division and stores each page as a sublist,
 * keyed by page index. When the pager asks for a page, a new GridView is inflated and backed by a
 * PropListAdapter2 built over that page's sublist, with the RoomPropPanel passed as its listener.
 * destroyItem removes the grid again.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.talrivan.live.R;
import com.alsania.view.RoomPropPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GridPagerAdapter2 extends PagerAdapter {
	public Context context;
	public LayoutInflater inflater;
	public ArrayList items;
	/**
	 * Maps page index to the sublist of items shown on that page.
	 */
	public HashMap pages = new HashMap();
	public int pageCount;
	public RoomPropPanel listener;

	public GridPagerAdapter2(Context context, ArrayList items, RoomPropPanel listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// twelve items per page
		if (items.size() % 12 == 0) {
			this.pageCount = items.size() / 12;
		} else {
			this.pageCount = items.size() / 12 + 1;
		}
		for (int i = 0; i < this.pageCount; i++) {
			int end = (i + 1) * 12;
			// The last page ends at the list size, e.g. with 25 items page 2 covers index 24 only.
			if (i == this.pageCount - 1) {
				end = this.items.size();
			}
			// subList returns a view into items, not a copy, so the pages depend on items staying
			// unchanged in structure.
			List item_page = this.items.subList(i * 12, end);
			pages.put(i, item_page);
		}
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the GridView itself, so the page key object is the view.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView gridview = (GridView) inflater.inflate(R.layout.m5, null);
        // A transparent selector hides the default highlight when a grid cell is pressed.
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		PropListAdapter2 adapter = new PropListAdapter2(listener, context, (List) pages.get(position));
		gridview.setAdapter(adapter);
		container.addView(gridview);
		return gridview;
	}
}
