/*
 * Shows category details as fixed-width text cells in a strip that scrolls without end. The
 * constructor works out one cell width from the display width and the list size. getCount reports
 * Integer.MAX_VALUE, so the list view keeps asking for positions, and getItem and getView fold
 * each position back into the list with a modulo. setItems replaces the list and redraws, but
 * itemWidth keeps the value from the constructor.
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
import com.alsania.domain.CategoryDetail;

import java.util.ArrayList;

public class BannerAdapter2 extends BaseAdapter {

	public ArrayList items;
	public LayoutInflater inflater;
	public int itemWidth;

	public BannerAdapter2(ArrayList items, Context context) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// up to three items share the screen width, otherwise four fit per screen
		if (items.size() <= 3) {
			// With three items or fewer each takes a third, e.g. a 1080-pixel display gives 360
			// per cell.
			itemWidth = wm.getDefaultDisplay().getWidth() / 3;
		} else {
			// Four or more items share quarters, e.g. 1080 / 4 = 270, so the strip must scroll to
			// show the rest.
			itemWidth = wm.getDefaultDisplay().getWidth() / 4;
		}
	}

	public CategoryDetail getItem(int index) {
		// Wraps the endless position into the list, e.g. index 7 with 3 items gives 1; the list
		// must not be empty or the modulo throws.
		int newIndex = index % items.size();
		return (CategoryDetail) items.get(newIndex);
	}

	public void setItems(ArrayList list) {
		items = list;
		notifyDataSetChanged();

	}

	// endless scrolling: positions wrap around the item list
	@Override
	public int getCount() {
		// getView takes position modulo the list size, so the list passed in must hold at least
		// one item.
		return Integer.MAX_VALUE;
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
			// The width is applied only when a row is first inflated; recycled rows keep the width
			// they were given then.
			holder.container.getLayoutParams().width = itemWidth;
			holder.textView = (TextView) convertView.findViewById(R.id.jT);
			// The holder is stored in the tag so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CategoryDetail categoryInfo = (CategoryDetail) items.get(position % items.size());
		holder.textView.setText(categoryInfo.getCategoryName());
		return convertView;
	}

	public class ViewHolder {
		public RelativeLayout container;
		public TextView textView;
	}
}
