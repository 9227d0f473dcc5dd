/*
 * Lays out prop cards two to a list row, so row p shows item 2p on the left and item 2p+1 on the
 * right. The constructor derives both card sizes from the screen width and the type. The type also
 * decides whether each card's two buttons appear. getView fills each half from a PropShallBean:
 * status 1 shows the in-use tag and a cancel-use label, any other status a use label, and luck
 * number, name and remaining days appear only when present. Both buttons share the one listener
 * passed in and carry their bean as the view tag, so the listener can tell which card was pressed.
 */
package app.adapter2;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.LoginPrefs;
import com.talrivan.live.R;
import com.alsania.show.bean.PropShallBean;

import java.util.List;

public class PropAdapter extends BaseAdapter {
	/**
	 * Flat list of PropShallBean entries; rows are derived from it, so the row count is half its
	 * size rounded up.
	 */
	public List items;
	public Activity activity;
	public LoginPrefs configManager;
	/**
	 * One listener for every action and second button; it gets the bean through the clicked view's
	 * tag.
	 */
	public View.OnClickListener clickListener;
	/**
	 * Type 1 gives taller cards with visible buttons; any other value gives shorter cards with the
	 * buttons and the in-use tag hidden.
	 */
	public int type;
	public int screenWidth;
	public LinearLayout.LayoutParams rowParams;
	public LinearLayout.LayoutParams itemParams;

	public PropAdapter(Activity activity, int type, View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		this.activity = activity;
		this.type = type;
		configManager = LoginPrefs.getInstance();
		
		screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
		rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// With a 1080-pixel-wide screen, type 1 gives 525 by 540 cards and any other type 525 by
		// 500. Only itemParams carries the 10-pixel left margin, and it goes to the right card,
		// which makes the gap between the two columns.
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

	/**
	 * Replacing the list redraws the rows; a null list yields zero rows.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		// Two items per row
		if (items != null) {
			int data = items.size();
			// Rounds up so an odd last item still gets a row: 4 items give 2 rows, 5 items give 2
			// + 1 = 3.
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
		// Returns the row position itself rather than a bean; beans are reached through the button
		// tags.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PropHolder holder = null;
		// The rank-number font is loaded from assets on each getView call and is applied only to
		// luck numbers.
		Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/NewRankBoardRankNumberFont.ttf"); 
		if (convertView == null) {
			holder = new PropHolder();
			convertView = View.inflate(activity.getApplicationContext(), R.layout.prop_shall_row_item, null);
			holder.leftRow = (RelativeLayout) convertView.findViewById(R.id.left_layout);
			holder.leftUsingTag = (TextView) convertView.findViewById(R.id.left_tag);
			holder.leftName = (TextView) convertView.findViewById(R.id.left_name);
			holder.leftLuckNumber = (TextView) convertView.findViewById(R.id.left_luck_number);
			holder.leftRemain = (TextView) convertView.findViewById(R.id.left_remain);
			holder.leftActionButton = (TextView) convertView.findViewById(R.id.left_action_button);
			holder.leftDeleteButton = (TextView) convertView.findViewById(R.id.left_second_button);
			holder.rightRow = (RelativeLayout) convertView.findViewById(R.id.right_layout);
			holder.rightUsingTag = (TextView) convertView.findViewById(R.id.right_tag);
			holder.rightName = (TextView) convertView.findViewById(R.id.right_name);
			holder.rightLuckNumber = (TextView) convertView.findViewById(R.id.right_luck_number);
			holder.rightRemain = (TextView) convertView.findViewById(R.id.right_remain);
			holder.rightActionButton = (TextView) convertView.findViewById(R.id.right_action_button);
			holder.rightDeleteButton = (TextView) convertView.findViewById(R.id.right_second_button);
			// The left cell takes rowParams and the right cell itemParams; the two differ only in
			// the right one's left margin.
			holder.leftRow.setLayoutParams(rowParams);
			holder.rightRow.setLayoutParams(itemParams);
			convertView.setTag(holder);
		} else {
			holder = (PropHolder) convertView.getTag();
		}
			
		// With 5 items, row 2 gives index 4, so item 4 fills the left cell and the right cell is
		// hidden because 5 is not below the size.
		int index = position * 2;
		// items is read here without its own null test, relying on rows being requested only below
		// getCount, which is zero for a null list.
		if (index < items.size()) {
			holder.leftRow.setVisibility(View.VISIBLE);
			PropShallBean item = (PropShallBean) items.get(index);
			holder.leftUsingTag.setVisibility(View.GONE);
			// Status 1 marks the prop as in use: the button offers to cancel use and the in-use
			// tag shows; any other status offers use.
			if(item.getStatus() == 1){
				holder.leftActionButton.setText("取消使用");
				holder.leftActionButton.setBackgroundResource(R.drawable.btn_cancel_use);
				holder.leftUsingTag.setVisibility(View.VISIBLE);
			} else {
				holder.leftUsingTag.setVisibility(View.GONE);
				holder.leftActionButton.setText("使用");
				holder.leftActionButton.setBackgroundResource(R.drawable.btn_use);
			}
			if (!TextUtils.isEmpty(item.getLuck_number())) {
				holder.leftLuckNumber.setText(item.getLuck_number());
				holder.leftLuckNumber.getPaint().setFakeBoldText(true); 
		        holder.leftLuckNumber.setVisibility(View.VISIBLE);
		        holder.leftLuckNumber.setTypeface(face);
			} else {
				holder.leftLuckNumber.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(item.getName())) {
				holder.leftName.setVisibility(View.VISIBLE);
				holder.leftName.setText(item.getName());
			} else {
				holder.leftName.setVisibility(View.GONE);
			}
			// Zero days is still shown; only a negative remain hides the validity line, whose
			// number is bolded and coloured through HTML.
			if (item.getRemain() >= 0) {
				holder.leftRemain.setVisibility(View.VISIBLE);
				holder.leftRemain.setText(Html.fromHtml("有效期："+"<b>"+"<font color=\"#ff4b45\">"+item.getRemain()+"</b>"+"天"));
			} else {
				holder.leftRemain.setVisibility(View.GONE);
			}
			
			holder.leftActionButton.setOnClickListener(clickListener);
			// Both buttons carry the same bean, so the shared listener can learn which prop was
			// pressed but must use the clicked view to tell the two buttons apart.
			holder.leftActionButton.setTag(item);
			holder.leftDeleteButton.setOnClickListener(clickListener);
			holder.leftDeleteButton.setTag(item);
			// Outside type 1 the in-use tag is hidden again here, overriding the status branch, so
			// that mode never shows it.
			if (type == 1) {
				holder.leftActionButton.setVisibility(View.VISIBLE);
				holder.leftDeleteButton.setVisibility(View.VISIBLE);
			} else {
				holder.leftUsingTag.setVisibility(View.GONE);
				holder.leftActionButton.setVisibility(View.GONE);
				holder.leftDeleteButton.setVisibility(View.GONE);
			}
		} else {
			// The cell is hidden rather than removed so the row keeps its layout; a later bind
			// with data makes it visible again.
			holder.leftRow.setVisibility(View.GONE);
		}
		
		// The right cell repeats the left-cell steps for the odd-indexed item.
		index = index + 1;
		if (index < items.size()) {
			holder.rightRow.setVisibility(View.VISIBLE);
			PropShallBean item = (PropShallBean) items.get(index);
			holder.rightUsingTag.setVisibility(View.GONE);
			if(item.getStatus() == 1){
				holder.rightActionButton.setText("取消使用");
				holder.rightActionButton.setBackgroundResource(R.drawable.btn_cancel_use);
				holder.rightUsingTag.setVisibility(View.VISIBLE);
			} else {
				holder.rightUsingTag.setVisibility(View.GONE);
				holder.rightActionButton.setText("使用");
				holder.rightActionButton.setBackgroundResource(R.drawable.btn_use);
			}
			if (!TextUtils.isEmpty(item.getLuck_number())) {
				holder.rightLuckNumber.setText(item.getLuck_number());
				holder.rightLuckNumber.getPaint().setFakeBoldText(true); 
				holder.rightLuckNumber.setVisibility(View.VISIBLE);
				holder.rightLuckNumber.setTypeface(face);
			} else {
				holder.rightLuckNumber.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(item.getName())) {
				holder.rightName.setVisibility(View.VISIBLE);
				holder.rightName.setText(item.getName());
			} else {
				holder.rightName.setVisibility(View.GONE);
			}
			if (item.getRemain() >= 0) {
				holder.rightRemain.setVisibility(View.VISIBLE);
				holder.rightRemain.setText(Html.fromHtml("有效期："+"<b>"+"<font color=\"#ff4b45\">"+item.getRemain()+"</b>"+"天"));
			} else {
				holder.rightRemain.setVisibility(View.GONE);
			}
			
			holder.rightActionButton.setOnClickListener(clickListener);
			holder.rightActionButton.setTag(item);
			holder.rightDeleteButton.setOnClickListener(clickListener);
			holder.rightDeleteButton.setTag(item);
			if (type == 1) {
				holder.rightActionButton.setVisibility(View.VISIBLE);
				holder.rightDeleteButton.setVisibility(View.VISIBLE);
			} else {
				holder.rightUsingTag.setVisibility(View.GONE);
				holder.rightActionButton.setVisibility(View.GONE);
				holder.rightDeleteButton.setVisibility(View.GONE);
			}
		} else {
			// The right cell is hidden only on the last row of an odd-sized list.
			holder.rightRow.setVisibility(View.GONE);
		}
			
		return convertView;
	}
	
	/**
	 * Caches both halves' views in the row's tag so recycled rows skip the lookups.
	 */
	public class PropHolder {
		public RelativeLayout leftRow;
		public TextView leftUsingTag;
		public TextView leftName;
		public TextView leftLuckNumber;
		public TextView leftRemain;
		public TextView leftActionButton;
		public TextView leftDeleteButton;
		
		public RelativeLayout rightRow;
		public TextView rightUsingTag;
		public TextView rightName;
		public TextView rightLuckNumber;
		public TextView rightRemain;
		public TextView rightActionButton;
		public TextView rightDeleteButton;
 
	}

}
