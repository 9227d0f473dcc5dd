/*
 * Shows category infos as fixed-width text cells in a strip that scrolls without end, folding each
 * position back into the list with a modulo. The cell width comes from the display width and the
 * list size when the adapter is built. The list is held by reference, not copied. Unlike the other
 * banner adapter it handles an empty list: the count drops to 0 and getView returns before taking
 * the modulo.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.CategoryInfo;

import java.util.ArrayList;

public class RotatingBannerAdapter extends BaseAdapter {

	public ArrayList items;
	public LayoutInflater inflater;
	public int itemWidth;

	public RotatingBannerAdapter(ArrayList items, Context context) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// up to three items share the screen width, otherwise four fit per screen
		if (items.size() <= 3) {
			// With three items or fewer each cell is a third of the display, e.g. 1080 pixels
			// gives 360.
			itemWidth = wm.getDefaultDisplay().getWidth() / 3;
		} else {
			// With four or more items each cell is a quarter, e.g. 1080 / 4 = 270.
			itemWidth = wm.getDefaultDisplay().getWidth() / 4;
		}
	}

	public CategoryInfo getItem(int index) {
		// E.g. index 10 with 4 items gives 2; callers must not use this on an empty list.
		int newIndex = index % items.size();
		return (CategoryInfo) items.get(newIndex);
	}

	// endless scrolling: positions wrap around the item list
	@Override
	public int getCount() {
		// An empty list reports no rows; otherwise Integer.MAX_VALUE lets the strip scroll on and
		// on.
		return items.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.qb, null);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.yx);
			// The width is set only on first inflation; recycled rows keep it.
			holder.container.getLayoutParams().width = itemWidth;
			holder.textView = (TextView) convertView.findViewById(R.id.jT);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This guard comes before the modulo, which would divide by zero on an empty list.
		if (items.size() == 0) {
			return null;
		}

		CategoryInfo categoryInfo = (CategoryInfo) items.get(position % items.size());
		holder.textView.setText(categoryInfo.getCategoryName());
		return convertView;
	}

	public class ViewHolder {
		public RelativeLayout container;
		public TextView textView;
	}
}
