/*
 * Binds a list of ProductItem objects to rows drawn as one grouped card. getView inflates
 * item_grouped_list only when no recycled view is given, and keeps its four child views in a
 * GroupViewHolder stored as the view's tag. It then picks a single, top, middle or bottom
 * background and the divider visibility from the row's position and the list size, and fills in
 * the name and vote count. The list is held by reference and is read again on every call.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.ProductItem;

import java.util.List;

public class GroupedListAdapter extends BaseAdapter {
	
	/**
	 * Raw list: getView casts each element to ProductItem, so an element of any other type throws
	 * ClassCastException when its row is bound.
	 */
	private List items;
	private Context context;
	private LayoutInflater inflater;
	
	public GroupedListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		// The inflater is looked up once here and reused for every row that needs a new view.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view draws nothing until a list is
		// supplied.
		return (items != null ? items.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the row's root layout parameters
			// resolve against the list without adding the row to it; the list view attaches it.
			convertView = inflater.inflate(R.layout.item_grouped_list, parent, false);
			holder = new GroupViewHolder();
			GroupViewHolder.setContainer(holder, (RelativeLayout) convertView.findViewById(R.id.rl_grouped_item));
			GroupViewHolder.setTitleView(holder, (TextView) convertView.findViewById(R.id.tv_grouped_title));
			GroupViewHolder.setCountView(holder, (TextView) convertView.findViewById(R.id.tv_grouped_count));
			GroupViewHolder.setDividerView(holder, convertView.findViewById(R.id.v_grouped_divider));
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups in
			// the else branch.
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		// Background and divider depend on whether the row is the only, first, middle or last one.
		if (items != null && items.size() > 0 && position < items.size()) {
			// Every branch sets both background and divider, because a recycled view still carries
			// the previous row's styling. Example with three items: position 0 gets top with
			// divider, 1 gets middle with divider, 2 gets bottom with no divider. With two items
			// there is no middle case.
			if (items.size() == 1) {
				GroupViewHolder.getContainer(holder).setBackgroundResource(R.drawable.grouped_item_single_bg);
				GroupViewHolder.getDividerView(holder).setVisibility(View.GONE);
			} else if (items.size() == 2) {
				if (position == 0) {
					GroupViewHolder.getDividerView(holder).setVisibility(View.VISIBLE);
					GroupViewHolder.getContainer(holder).setBackgroundResource(R.drawable.grouped_item_top_bg);
				}
				if (position == 1) {
					GroupViewHolder.getContainer(holder).setBackgroundResource(R.drawable.grouped_item_bottom_bg);
					GroupViewHolder.getDividerView(holder).setVisibility(View.GONE);
				}
			} else if (items.size() > 2) {
				if (position == 0) {
					GroupViewHolder.getDividerView(holder).setVisibility(View.VISIBLE);
					GroupViewHolder.getContainer(holder).setBackgroundResource(R.drawable.grouped_item_top_bg);
				} else if (position == (items.size() - 1)) {
					GroupViewHolder.getDividerView(holder).setVisibility(View.GONE);
					GroupViewHolder.getContainer(holder).setBackgroundResource(R.drawable.grouped_item_bottom_bg);
				} else {
					GroupViewHolder.getDividerView(holder).setVisibility(View.VISIBLE);
					GroupViewHolder.getContainer(holder).setBackgroundResource(R.drawable.grouped_item_middle_bg);
				}
			}
			ProductItem product = (ProductItem)items.get(position);
			// The name fills %s and is followed by a comma and the grouped_title_suffix string.
			// For example, the name "Tea" becomes "Tea," followed by the suffix.
			GroupViewHolder.getTitleView(holder).setText(String.format("%s," + context.getString(R.string.grouped_title_suffix)
				, product.getName()));
			// Concatenating with an empty string turns the vote number into a String before it is
			// set.
			GroupViewHolder.getCountView(holder).setText(product.getVoteNum() + "");
		}
		return convertView;
	}
	
	/**
	 * Holder for one row's views. The static accessors take the holder as an argument, and each
	 * setter returns the value it stored.
	 */
	static class GroupViewHolder {
        private RelativeLayout containerView;
        private TextView titleView;
        private TextView countView;
        private View dividerView;

        public static RelativeLayout getContainer(
                GroupViewHolder holder) {
            return holder.containerView;
        }

        public static RelativeLayout setContainer(
                GroupViewHolder holder, RelativeLayout containerView) {
            holder.containerView = containerView;
            return containerView;
        }

        public static TextView getTitleView(
                GroupViewHolder holder) {
            return holder.titleView;
        }

        public static TextView setTitleView(
                GroupViewHolder holder, TextView titleView) {
            holder.titleView = titleView;
            return titleView;
        }

        public static TextView getCountView(
                GroupViewHolder holder) {
            return holder.countView;
        }

        public static TextView setCountView(
                GroupViewHolder holder, TextView countView) {
            holder.countView = countView;
            return countView;
        }

        public static View getDividerView(
                GroupViewHolder holder) {
            return holder.dividerView;
        }

        public static View setDividerView(
                GroupViewHolder holder, View dividerView) {
            holder.dividerView = dividerView;
            return dividerView;
        }
    }
	
}
