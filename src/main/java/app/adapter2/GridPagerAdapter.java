/*
 * Splits a flat item list into pages of six and serves each page to a ViewPager as a grid. The
 * constructor fixes the page count and maps each page index to a subList of the items.
 * instantiateItem inflates a GridView for one page and gives it a PropListAdapter over that page's
 * sublist and the shared panel listener. The grid serves as both the page view and its key object.
 */
package app.adapter2;

import android.content.Context;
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

public class GridPagerAdapter extends PagerAdapter {
	private ArrayList items;
	private HashMap pages = new HashMap();
	private LayoutInflater inflater;
	private Context context;
	private RoomPropPanel listener;
	private int pageCount;

	public GridPagerAdapter(Context context, ArrayList items,
			RoomPropPanel listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Six items per page; the last page takes the remainder
		if (items.size() % 6 == 0) {
			pageCount = items.size() / 6;
		} else {
			pageCount = items.size() / 6 + 1;
		}

		// With 13 items there are 3 pages covering indices 0-5, 6-11 and 12 alone, and an empty
		// list yields no pages.
		for (int i = 0; i < pageCount; i++) {
			int end;
			if (i == pageCount - 1) {
				end = items.size();
			} else {
				end = (i + 1) * 6;
			}
			// subList returns views backed by items, so items must not be structurally changed
			// after construction.
			List subItems = this.items.subList(i * 6, end);
			pages.put(i, subItems);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView grid = (GridView) inflater.inflate(R.layout.u4,
				null);
		grid.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		grid.setAdapter(new PropListAdapter(listener, context, (List) pages
				.get(position)));
		container.addView(grid);
		return grid;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
