/*
 * Shows room cards two to a list row, using the same sizing, row arithmetic and view recycling as
 * the prop card list but a different row layout. Each half is filled from a PropShallBean's avatar
 * and nickname, with a fixed enter-room label and a badge that is shown on every filled card. Both
 * buttons share the listener given to the constructor and carry their bean as the tag. Type 1
 * shows the buttons and any other type hides them.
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

import app.util.LoginPrefs;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.PropShallBean;

import java.util.List;

public class RoomAdapter extends BaseAdapter {
	public List items;
	public Activity activity;
	/**
	 * Shared image loader, obtained with the application context, that loads avatars into both
	 * halves.
	 */
	public ImageLoader imageLoader;
	public LoginPrefs configManager;
	public View.OnClickListener clickListener;
	public int type;
	public int screenWidth;
	public LinearLayout.LayoutParams rowParams;
	public LinearLayout.LayoutParams itemParams;

	public RoomAdapter(Activity activity, int type, View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		this.activity = activity;
		this.type = type;
		configManager = LoginPrefs.getInstance();
		
		screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
		imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
		
		rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// On a 1080-pixel-wide screen, type 1 gives 525 by 540 cards and other types 525 by 500.
		// The 10-pixel left margin sits only on itemParams, which the right card uses.
		if(type == 1) {
			rowParams.width = screenWidth / 2 - 15; // card width
			rowParams.height = screenWidth / 2; // card height
			itemParams.width = screenWidth / 2 - 15; // card width
			itemParams.height = screenWidth / 2; // card height
			itemParams.leftMargin = 10; //  margin
		} else {
			rowParams.width = screenWidth / 2 - 15; // card width
			rowParams.height = screenWidth / 2 - 40; // card height
			itemParams.width = screenWidth / 2 - 15; // card width
			itemParams.height = screenWidth / 2 - 40; // card height
			itemParams.leftMargin = 10; //  margin
		}
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		// Two items per row
		if (items != null) {
			int data = items.size();
			// Rounds up so an odd trailing item still gets its own row: 7 items give 3 + 1 = 4
			// rows.
			if (data % 2 == 0) {
				return data / 2;
			} else {
				return data / 2 + 1;
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// The row index is returned instead of a bean; beans are reached through the button tags.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomHolder holder = null;
		if (convertView == null) {
			holder = new RoomHolder();
			// This row layout uses the same left and right id names as the prop layout, with
			// avatar and badge image views in place of some text fields.
			convertView = View.inflate(activity.getApplicationContext(), R.layout.prop_shall_row_item2, null);
			holder.leftRow = (RelativeLayout) convertView.findViewById(R.id.left_layout);
			holder.leftAvatar = (ImageView) convertView.findViewById(R.id.left_avatar);
			// The badge is looked up under the tag id and made visible on every filled card.
			holder.leftBadge = (ImageView) convertView.findViewById(R.id.left_tag);
			holder.leftName = (TextView) convertView.findViewById(R.id.left_name);
			holder.leftEnterButton = (TextView) convertView.findViewById(R.id.left_action_button);
			holder.leftActionIcon = (TextView) convertView.findViewById(R.id.left_second_button);
			holder.rightRow = (RelativeLayout) convertView.findViewById(R.id.right_layout);
			holder.rightAvatar = (ImageView) convertView.findViewById(R.id.right_avatar);
			holder.rightBadge = (ImageView) convertView.findViewById(R.id.right_tag);
			holder.rightName = (TextView) convertView.findViewById(R.id.right_name);
			holder.rightEnterButton = (TextView) convertView.findViewById(R.id.right_action_button);
			holder.rightActionIcon = (TextView) convertView.findViewById(R.id.right_second_button);
			holder.leftRow.setLayoutParams(rowParams);
			holder.rightRow.setLayoutParams(itemParams);
			convertView.setTag(holder);
		} else {
			holder = (RoomHolder) convertView.getTag();
		}
			
		// Row p shows items 2p and 2p+1; with 3 items, row 1 puts item 2 on the left and hides the
		// right cell.
		int index = position * 2;
		if (index < items.size()) {
			holder.leftRow.setVisibility(View.VISIBLE);
			PropShallBean item = (PropShallBean) items.get(index);
			holder.leftEnterButton.setText("进入房间");
			holder.leftBadge.setVisibility(View.VISIBLE);
			// The avatar is requested on each bind so a recycled cell swaps in the current room's
			// image.
			imageLoader.displayImage(item.getAvatar(), holder.leftAvatar);
			if (!TextUtils.isEmpty(item.getNickname())) {
				holder.leftName.setVisibility(View.VISIBLE);
				holder.leftName.setText(item.getNickname());
			} else {
				holder.leftName.setVisibility(View.GONE);
			}
			
			holder.leftEnterButton.setOnClickListener(clickListener);
			// Both buttons carry the same bean, so the listener can tell enter from the second
			// button only by the clicked view itself.
			holder.leftEnterButton.setTag(item);
			holder.leftActionIcon.setOnClickListener(clickListener);
			holder.leftActionIcon.setBackgroundResource(R.drawable.btn_cancel_use);
			holder.leftActionIcon.setTag(item);
			// Outside type 1 only the two buttons hide; unlike the prop list, the badge stays
			// visible.
			if (type == 1) {
				holder.leftEnterButton.setVisibility(View.VISIBLE);
				holder.leftActionIcon.setVisibility(View.VISIBLE);
			} else {
				holder.leftEnterButton.setVisibility(View.GONE);
				holder.leftActionIcon.setVisibility(View.GONE);
			}
		} else {
			holder.leftRow.setVisibility(View.GONE);
		}
		
		index = index + 1;
		// The right cell is filled only when an odd-indexed item exists, so it is hidden on the
		// last row of an odd-sized list.
		if (index < items.size()) {
			holder.rightRow.setVisibility(View.VISIBLE);
			PropShallBean item = (PropShallBean) items.get(index);
			holder.rightEnterButton.setText("进入房间");
			holder.rightBadge.setVisibility(View.VISIBLE);
			imageLoader.displayImage(item.getAvatar(), holder.rightAvatar);
			if (!TextUtils.isEmpty(item.getNickname())) {
				holder.rightName.setVisibility(View.VISIBLE);
				holder.rightName.setText(item.getNickname());
			} else {
				holder.rightName.setVisibility(View.GONE);
			}
			
			holder.rightEnterButton.setOnClickListener(clickListener);
			holder.rightEnterButton.setTag(item);
			holder.rightActionIcon.setOnClickListener(clickListener);
			holder.rightActionIcon.setBackgroundResource(R.drawable.btn_cancel_use);
			holder.rightActionIcon.setTag(item);
			if (type == 1) {
				holder.rightEnterButton.setVisibility(View.VISIBLE);
				holder.rightActionIcon.setVisibility(View.VISIBLE);
			} else {
				holder.rightEnterButton.setVisibility(View.GONE);
				holder.rightActionIcon.setVisibility(View.GONE);
			}
		} else {
			holder.rightRow.setVisibility(View.GONE);
		}
			
		return convertView;
	}
	
	/**
	 * Holds both halves' views in the row tag so recycled rows skip the lookups.
	 */
	public class RoomHolder {
		public RelativeLayout leftRow;
		public ImageView leftAvatar;
		public ImageView leftBadge;
		public TextView leftName;
		public TextView leftEnterButton;
		public TextView leftActionIcon;
		public RelativeLayout rightRow;
		public ImageView rightAvatar;
		public ImageView rightBadge;
		public TextView rightName;
		public TextView rightEnterButton;
		public TextView rightActionIcon;
	}

}
