/*
 * Lays out PhotoItem entries two to a row. getCount halves the item count, rounding up, and
 * getView maps row n to items 2n and 2n+1, filling the left and right halves or hiding a half that
 * has no item. Both halves use one square LayoutParams, half the screen width on each side, built
 * in the constructor and shared by every row. Each shown half gets its title, two counts, name and
 * an image from the ImageLoader, plus a new click listener bound to that item. setItems swaps the
 * list and type and asks the view to rebind.
 */
package app.adapter2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.PhotoItem;

import java.util.List;

public class PairedItemAdapter extends BaseAdapter{

	private Activity activity;
	private List items;
	private int layoutType;
	private int screenWidth;
	private LinearLayout.LayoutParams itemParams;
	private ImageLoader imageLoader;

	public PairedItemAdapter(Activity activity, List result, int type) {
		this.activity = activity;
		this.layoutType = type;
		this.items = result;
		// Screen width in pixels, read once; rows created later keep this size.
		screenWidth = activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		imageLoader = ImageLoader.getInstance(activity);

		itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Width and height are both half the screen, so each half is square. On a 1080-pixel-wide
		// screen each half is 540 by 540.
		itemParams.width = screenWidth / 2;
		itemParams.height = screenWidth / 2;
	}

	/**
	 * Replaces the list by reference and calls notifyDataSetChanged so the list view asks getCount
	 * and getView again.
	 */
	public void setItems(List result, int type) {
		this.items = result;
		this.layoutType = type;
		notifyDataSetChanged();
	}

	// Each row shows two items side by side.
	@Override
	public int getCount() {
		int count = 0;
		if (items != null) {
			int size = items.size();
			// Rounds up so an odd item is not dropped. Five items give 5 / 2 + 1 = 3 rows, and the
			// last row holds only a left item.
			count = size % 2 == 0 ? size / 2 : size / 2 + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index itself, boxed as an Integer, not a PhotoItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PairViewHolder holder = null;
		if (convertView == null) {
			holder = new PairViewHolder();
			// Inflated with a null parent, so the halves' sizes come only from itemParams, applied
			// below.
			convertView = View
					.inflate(activity, R.layout.item_paired_photo, null);
			holder.leftContainer = (RelativeLayout) convertView
					.findViewById(R.id.rl_left_item);
			holder.leftInfoLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_left_info);
			holder.leftAvatar = (ImageView) convertView
					.findViewById(R.id.iv_left_avatar);
			holder.leftBackground = (ImageView) convertView
					.findViewById(R.id.iv_left_background);
			holder.leftBadge = (ImageView) convertView
					.findViewById(R.id.iv_left_badge);
			holder.leftName = (TextView) convertView
					.findViewById(R.id.tv_left_name);
			holder.leftTitle = (TextView) convertView
					.findViewById(R.id.tv_left_title);
			holder.leftValue = (TextView) convertView
					.findViewById(R.id.tv_left_value);
			holder.leftSubValue = (TextView) convertView
					.findViewById(R.id.tv_left_sub_value);
			holder.rightContainer = (RelativeLayout) convertView
					.findViewById(R.id.rl_right_item);
			holder.rightInfoLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_right_info);
			holder.rightAvatar = (ImageView) convertView
					.findViewById(R.id.iv_right_avatar);
			holder.rightName = (TextView) convertView
					.findViewById(R.id.tv_right_name);
			holder.rightBackground = (ImageView) convertView
					.findViewById(R.id.iv_right_background);
			holder.rightBadge = (ImageView) convertView
					.findViewById(R.id.iv_right_badge);
			holder.rightTitle = (TextView) convertView
					.findViewById(R.id.tv_right_title);
			holder.rightValue = (TextView) convertView
					.findViewById(R.id.tv_right_value);
			holder.rightSubValue = (TextView) convertView
					.findViewById(R.id.tv_right_sub_value);
			// The shared params are set only when the view is first inflated; recycled views keep
			// them.
			holder.leftContainer.setLayoutParams(itemParams);
			holder.rightContainer.setLayoutParams(itemParams);
			convertView.setTag(holder);
		} else {
			holder = (PairViewHolder) convertView.getTag();
		}

		// Index of the left item; row 2, for example, shows items 4 and 5.
		int pos = position * 2;

		// For any row below getCount this index is in range. Only the right-hand check below can
		// fail, and only on the last row of an odd-length list.
		if (pos < items.size()) {
			// Set to VISIBLE on every bind, since a recycled row may have had this half hidden.
			holder.leftContainer.setVisibility(View.VISIBLE);
			PhotoItem leftItem = (PhotoItem) items.get(pos);
			holder.leftBackground
					.setBackgroundResource(R.drawable.photo_item_background);
			// TextUtils.isEmpty is true for both null and "", so the title view is hidden in both
			// cases rather than left with an old title.
			if (!TextUtils.isEmpty(leftItem.getTitle())) {
				holder.leftTitle.setVisibility(View.VISIBLE);
				holder.leftTitle.setText(leftItem.getTitle());
			} else {
				holder.leftTitle.setVisibility(View.GONE);
			}
			holder.leftInfoLayout.setVisibility(View.VISIBLE);
			holder.leftValue.setText("" + leftItem.getPrimaryCount());
			holder.leftSubValue.setText("" + leftItem.getSecondaryCount());
			imageLoader.displayImage(leftItem.getImageUrl(),
					holder.leftAvatar);
			holder.leftName.setText(leftItem.getName());
			// A new listener replaces the old one on each bind, so a recycled half reports its
			// current item.
			holder.leftContainer
					.setOnClickListener(new ItemClickListener(leftItem));
		} else {
			holder.leftContainer.setVisibility(View.GONE);
		}

		// Index of the right item, directly after the left one.
		pos = pos + 1;
		if (pos < items.size()) {
			holder.rightContainer.setVisibility(View.VISIBLE);
			PhotoItem rightItem = (PhotoItem) items.get(pos);
			holder.rightBackground
					.setBackgroundResource(R.drawable.photo_item_background);
			if (!TextUtils.isEmpty(rightItem.getTitle())) {
				holder.rightTitle.setVisibility(View.VISIBLE);
				holder.rightTitle.setText(rightItem.getTitle());
			} else {
				holder.rightTitle.setVisibility(View.GONE);
			}
			holder.rightInfoLayout.setVisibility(View.VISIBLE);
			holder.rightValue.setText("" + rightItem.getPrimaryCount());
			holder.rightSubValue.setText("" + rightItem.getSecondaryCount());
			imageLoader.displayImage(rightItem.getImageUrl(),
					holder.rightAvatar);
			holder.rightName.setText(rightItem.getName());
			holder.rightContainer
					.setOnClickListener(new ItemClickListener(rightItem));
		} else {
			// With five items, row 2 gives index 5, which is not below 5, so the right half is
			// hidden.
			holder.rightContainer.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class PairViewHolder {
		private RelativeLayout leftContainer;
	    private RelativeLayout rightContainer;
		private LinearLayout   leftInfoLayout;
		private LinearLayout   rightInfoLayout;
		private ImageView      leftAvatar;
		private ImageView      rightAvatar;
		private TextView       leftName;
		private TextView       rightName;
		private TextView       leftTitle;
		private TextView       rightTitle;
		private TextView       leftValue;
		private TextView       rightValue;
		private TextView       leftSubValue;
		private TextView       rightSubValue;
		private ImageView      leftBadge;
		private ImageView      rightBadge;
		private ImageView      leftBackground;
		private ImageView      rightBackground;
		
	}
	
	/**
	 * Keeps the PhotoItem it was built with, so each click refers to the item bound at that time.
	 */
	private class ItemClickListener implements View.OnClickListener {
		
		private PhotoItem item;
		
		public ItemClickListener(PhotoItem item) {
			this.item = item;
		}

		// Clicks on an item are not handled.
		@Override
		public void onClick(View v) {
		}

	}

}
