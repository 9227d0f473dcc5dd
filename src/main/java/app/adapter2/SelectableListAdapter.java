/*
 * Lists BannerItem entries, each with a text, an image from the image loader and a highlight when
 * the entry is selected. getView compares each item's lid with selectedIndex, so the selection
 * follows an item's id value rather than its row position.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.BannerItem;

import java.util.List;

public class SelectableListAdapter extends BaseAdapter {

	public Context context;
	public List<BannerItem> items;
	public ImageLoader imageLoader;
	
	/**
	 * Holds a lid, not a position. It starts at 0, so an item whose lid is 0 is highlighted until
	 * another value is set.
	 */
	public int selectedIndex;

	public SelectableListAdapter(Context context, List<BannerItem> items) {
		super();
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance(context);
	}
	
	/**
	 * Neither this method nor setSelectedIndex calls notifyDataSetChanged, so the caller must
	 * trigger a redraw for the change to show.
	 */
	public void setItems(List<BannerItem> items) {
		this.items = items;
	}
	
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	@Override
	public int getCount() {
		if (items == null || items.size() <= 0) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_selectable, parent, false);
			holder.container = (LinearLayout) view.findViewById(R.id.ll_item_container);
			holder.icon = (ImageView) view.findViewById(R.id.iv_item_image);
			holder.label = (TextView) view.findViewById(R.id.tv_item_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		final BannerItem item = items.get(position);
		holder.label.setText(item.getDsc());
		imageLoader.displayImage(item.getImage(), holder.icon);
		if (item.getLid() == selectedIndex) {
			holder.container.setBackgroundResource(R.drawable.bg_item_selected);
		} else {
			// Resource 0 clears the background, which is needed because a recycled row may still
			// carry another item's highlight.
			holder.container.setBackgroundResource(0);
		}
		return view;
	}

	public class ViewHolder {
		public ImageView icon;
		public TextView label;
		public LinearLayout container;
	}
}
