/*
 * Lays out a gift list as rows of four cells in a list view hosted by a GiftActivity. The
 * constructor fixes each cell's width at a quarter of the screen width and caches the image loader
 * and the ConfigManager instance used for badge URLs. getCount turns the flat gift list into a row
 * count, and getView maps row n to gifts 4n through 4n+3, filling each cell that has a gift and
 * hiding the rest. A tap on a cell goes through GiftClickListener to the activity's
 * onPropItemClick, with the gift's index in the flat list. setGifts swaps in a new list and
 * triggers a redraw.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import app.localdb.ConfigManager;
import com.talrivan.live.R;
import com.alsania.domain.PropInfo;
import com.alsania.ui.GiftActivity;

import java.util.List;

public class GiftAdapter extends BaseAdapter {

	/**
	 * Flat list of PropInfo objects, kept as the caller's own reference, so changes the caller
	 * makes appear at the next redraw. getCount returns 0 when it is null or empty.
	 */
	public List gifts;
	public Context context;
	public ImageLoader imageLoader;
	/**
	 * Pixel width of each of the four cells, a quarter of the screen width by integer division: a
	 * 1080-pixel screen gives 270, a 1000-pixel screen gives 250.
	 */
	public int itemWidth;
	/**
	 * Receives every cell tap through onPropItemClick.
	 */
	public GiftActivity activity;
	public ConfigManager urlBuilder;
	public GiftAdapter(Context context, List gifts) {
		this.gifts = gifts;
		this.context = context;
		imageLoader = ImageLoader.getInstance(context);
		// The context must be a GiftActivity; for any other context this cast throws
		// ClassCastException.
		activity = (GiftActivity) context;
		itemWidth = activity.getWindowManager().getDefaultDisplay().getWidth() / 4;
		urlBuilder = ConfigManager.getInstance();
	}
	
	/**
	 * Replaces the list reference and tells the list view to rebuild its rows; passing null makes
	 * getCount return 0.
	 */
	public void setGifts(List gifts){
		this.gifts = gifts;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		if (null != gifts && gifts.size() > 0) {
			// A multiple of four fills every row: 8 gifts give 2 rows. Otherwise one row is
			// added to size / 4, so 5 gifts give 2 rows. Row 1 then shows only gift 4.
			if (0 == gifts.size() % 4) {
				return gifts.size() / 4;
			}
			return gifts.size() / 4 + 1;
		}
		return 0;
	}

	public Object getItem(int position) {
		// Returns the row position itself rather than a PropInfo.
		return position;
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder holder;
		// A row is inflated only when the list view has no recycled one. The holder keeps the
		// looked-up views on the row's tag, so later bindings skip findViewById.
		if (convertView == null) {
			holder = new GiftViewHolder();
			convertView = View.inflate(context, R.layout.layout_gift_grid_item, null);
			holder.rowContainer = (LinearLayout) convertView.findViewById(R.id.gift_row_container);
			
			holder.cell1Container = (RelativeLayout) convertView.findViewById(R.id.gift_cell1_container);
			holder.cell1Image = (ImageView) convertView.findViewById(R.id.gift_cell1_image);
			holder.cell1Badge = (ImageView) convertView.findViewById(R.id.gift_cell1_badge);
			holder.cell1Name = (TextView) convertView.findViewById(R.id.gift_cell1_name);
			holder.cell1Price = (TextView) convertView.findViewById(R.id.gift_cell1_price);
			holder.cell1Count = (TextView) convertView.findViewById(R.id.gift_cell1_count);
			
			holder.cell2Container = (RelativeLayout) convertView.findViewById(R.id.gift_cell2_container);
			holder.cell2Image = (ImageView) convertView.findViewById(R.id.gift_cell2_image);
			holder.cell2Badge = (ImageView) convertView.findViewById(R.id.gift_cell2_badge);
			holder.cell2Name = (TextView) convertView.findViewById(R.id.gift_cell2_name);
			holder.cell2Price = (TextView) convertView.findViewById(R.id.gift_cell2_price);
			holder.cell2Count = (TextView) convertView.findViewById(R.id.gift_cell2_count);
			
			holder.cell3Container = (RelativeLayout) convertView.findViewById(R.id.gift_cell3_container);
			holder.cell3Image = (ImageView) convertView.findViewById(R.id.gift_cell3_image);
			holder.cell3Badge = (ImageView) convertView.findViewById(R.id.gift_cell3_badge);
			holder.cell3Name = (TextView) convertView.findViewById(R.id.gift_cell3_name);
			holder.cell3Price = (TextView) convertView.findViewById(R.id.gift_cell3_price);
			holder.cell3Count = (TextView) convertView.findViewById(R.id.gift_cell3_count);
			
			holder.cell4Container = (RelativeLayout) convertView.findViewById(R.id.gift_cell4_container);
			holder.cell4Image = (ImageView) convertView.findViewById(R.id.gift_cell4_image);
			holder.cell4Badge = (ImageView) convertView.findViewById(R.id.gift_cell4_badge);
			holder.cell4Name = (TextView) convertView.findViewById(R.id.gift_cell4_name);
			holder.cell4Price = (TextView) convertView.findViewById(R.id.gift_cell4_price);
			holder.cell4Count = (TextView) convertView.findViewById(R.id.gift_cell4_count);

			// Widths are written into the existing layout params before the row is attached, and
			// only at inflation; recycled rows keep the width they got here.
			holder.cell1Container.getLayoutParams().width = itemWidth;
			holder.cell2Container.getLayoutParams().width = itemWidth;
			holder.cell3Container.getLayoutParams().width = itemWidth;
			holder.cell4Container.getLayoutParams().width = itemWidth;

			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}
		// Index in the flat list of this row's first cell, so row 2 starts at gift 8. It is
		// increased once before each later cell.
		int curPosition = position * 4;
		// Row 0 gets the top background and the last row the bottom one; with 5 gifts that is
		// row 1. All other rows use the middle background.
		if(position == 0){
			// This check comes first, so a single-row list of 1 to 4 gifts gets the top background
			// even though its only row is also the last.
			holder.rowContainer.setBackgroundResource(R.drawable.gift_row_top_bg);
		}else if(position == getCount() - 1){
			holder.rowContainer.setBackgroundResource(R.drawable.gift_row_bottom_bg);
		}else{
			holder.rowContainer.setBackgroundResource(R.drawable.gift_row_middle_bg);
		}
		// Each cell is either filled and shown or hidden. Both branches are needed because a
		// recycled row may still show gifts from another position. With 6 gifts, row 1 fills cells
		// 1 and 2 with gifts 4 and 5 and hides cells 3 and 4.
		if (curPosition < gifts.size()) {
			PropInfo gift = (PropInfo) gifts.get(curPosition);
			// A VIP level of 0 means no badge and GONE frees its space. Any other level loads the
			// badge image from the URL that ConfigManager builds for that level.
			if(0 != gift.getVipLevel()){
				imageLoader.displayImage(urlBuilder.getVipLevelImageUrl(gift.getVipLevel(),0), holder.cell1Badge);
				holder.cell1Badge.setVisibility(View.VISIBLE);
			}else{
				holder.cell1Badge.setVisibility(View.GONE);
			}
			imageLoader.displayImage(gift.getImageUrl(), holder.cell1Image);
			// The name line joins the gift name and its money value with a space. The price line
			// is the localized prefix followed by the valid value and its unit.
			holder.cell1Name.setText(gift.getName()+" "+gift.getMoney());
			holder.cell1Price.setText(context.getString(R.string.gift_valid_prefix)+gift.getValid()+gift.getUnit());
			// The count field is hidden in every cell.
			holder.cell1Count.setVisibility(View.GONE);

			holder.cell1Container.setVisibility(View.VISIBLE);
			// A new listener is made at each binding and carries the gift's flat-list index, not
			// the row position, so a tap on cell 2 of row 1 reports index 5.
			holder.cell1Container.setOnClickListener(new GiftClickListener(curPosition, gift));
		} else {
			holder.cell1Container.setVisibility(View.GONE);
		}
		// Moves on to the second cell's gift. The cell 2, cell 3 and cell 4 blocks repeat the cell
		// 1 logic with their own views.
		curPosition++;
		if (curPosition < gifts.size()) {
			PropInfo gift = (PropInfo) gifts.get(curPosition);
			if(0 != gift.getVipLevel()){
				imageLoader.displayImage(urlBuilder.getVipLevelImageUrl(gift.getVipLevel(),0), holder.cell2Badge);
				holder.cell2Badge.setVisibility(View.VISIBLE);
			}else{
				holder.cell2Badge.setVisibility(View.GONE);
			}
			imageLoader.displayImage(gift.getImageUrl(), holder.cell2Image);
			holder.cell2Name.setText(gift.getName()+" "+gift.getMoney());
			holder.cell2Price.setText(context.getString(R.string.gift_valid_prefix)+gift.getValid()+gift.getUnit());
			holder.cell2Count.setVisibility(View.GONE);

			holder.cell2Container.setVisibility(View.VISIBLE);
			holder.cell2Container.setOnClickListener(new GiftClickListener(curPosition, gift));
		} else {
			holder.cell2Container.setVisibility(View.GONE);
		}
		curPosition++;
		if (curPosition < gifts.size()) {
			PropInfo gift = (PropInfo) gifts.get(curPosition);
			if(0 != gift.getVipLevel()){
				imageLoader.displayImage(urlBuilder.getVipLevelImageUrl(gift.getVipLevel(),0), holder.cell3Badge);
				holder.cell3Badge.setVisibility(View.VISIBLE);
			}else{
				holder.cell3Badge.setVisibility(View.GONE);
			}
			imageLoader.displayImage(gift.getImageUrl(), holder.cell3Image);
			holder.cell3Name.setText(gift.getName()+" "+gift.getMoney());
			holder.cell3Price.setText(context.getString(R.string.gift_valid_prefix)+gift.getValid()+gift.getUnit());
			holder.cell3Count.setVisibility(View.GONE);

			holder.cell3Container.setVisibility(View.VISIBLE);
			holder.cell3Container.setOnClickListener(new GiftClickListener(curPosition, gift));
		} else {
			holder.cell3Container.setVisibility(View.GONE);
		}
		curPosition++;
		if (curPosition < gifts.size()) {
			PropInfo gift = (PropInfo) gifts.get(curPosition);
			if(0 != gift.getVipLevel()){
				imageLoader.displayImage(urlBuilder.getVipLevelImageUrl(gift.getVipLevel(),0), holder.cell4Badge);
				holder.cell4Badge.setVisibility(View.VISIBLE);
			}else{
				holder.cell4Badge.setVisibility(View.GONE);
			}

			imageLoader.displayImage(gift.getImageUrl(), holder.cell4Image);
			holder.cell4Name.setText(gift.getName()+" "+gift.getMoney());
			holder.cell4Price.setText(context.getString(R.string.gift_valid_prefix)+gift.getValid()+gift.getUnit());
			holder.cell4Count.setVisibility(View.GONE);

			holder.cell4Container.setVisibility(View.VISIBLE);
			holder.cell4Container.setOnClickListener(new GiftClickListener(curPosition, gift));
		} else {
			holder.cell4Container.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the row background view and, for each of the four cells, its container, image, VIP
	 * badge, name, price and count views, all looked up once when the row is inflated.
	 */
	public class GiftViewHolder {
		public LinearLayout rowContainer;
		
		public RelativeLayout cell1Container;
		public RelativeLayout cell2Container;
		public RelativeLayout cell3Container;
		public RelativeLayout cell4Container;
		public ImageView cell1Image;
		public ImageView cell2Image;
		public ImageView cell3Image;
		public ImageView cell4Image;
		public ImageView cell1Badge;
		public ImageView cell2Badge;
		public ImageView cell3Badge;
		public ImageView cell4Badge;
		public TextView cell1Name;
		public TextView cell2Name;
		public TextView cell3Name;
		public TextView cell4Name;
		public TextView cell1Price;
		public TextView cell2Price;
		public TextView cell3Price;
		public TextView cell4Price;
		public TextView cell1Count;
		public TextView cell2Count;
		public TextView cell3Count;
		public TextView cell4Count;
	}

	/**
	 * Captures one gift and its flat-list index at bind time, so a tap reports the gift the row
	 * showed when it was last bound.
	 */
	public class GiftClickListener implements View.OnClickListener {

		public int index;
		public PropInfo gift;

		public GiftClickListener(int index, PropInfo gift) {
			this.index = index;
			this.gift = gift;
		}

		public void onClick(View view) {
			// Forwards to the adapter's activity field, which this inner class reads from the
			// enclosing adapter.
			activity.onPropItemClick(index, gift);
		}
	}
}
