/*
 * Shows PropShallBean items two per row, as a left and a right half, each with an icon, a name,
 * remaining-days text, an in-use marker and action views. setProps stores the list and refreshes,
 * getCount turns the item count into a row count, and getView maps row p to items 2p and 2p+1,
 * hiding a half that has no item. Each clickable view gets the shared listener and its prop as
 * tag, so the listener passed in decides what a tap does by reading the tag. mode decides whether
 * the action views appear.
 */
package app.adapter2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.Utils;

import java.util.List;

public class PropAdapter2 extends BaseAdapter {

	public Activity activity;
	public List props;
	public int mode;
	public ImageLoader imageLoader;
	/**
	 * Shared by the icon, main button and delete view of both halves; each view's tag holds the
	 * PropShallBean it was last bound to.
	 */
	public View.OnClickListener clickListener;
	
	public PropAdapter2(Activity activity, int mode, View.OnClickListener clickListener) {
		
		this.clickListener = clickListener;
		this.activity = activity;
		this.mode = mode;
		imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
	}
	
	/**
	 * Calls notifyDataSetChanged so the list asks getCount again and rebinds its rows.
	 */
	public void setProps(List props) {
		this.props = props;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		if (props != null) {
			
			// Rounds up: 4 props give 2 rows, and 5 props give 5 / 2 + 1 = 3 rows, the last
			// carrying only a left item. A null list gives 0 rows.
			if (props.size() % 2 == 0) {
				return props.size() / 2;
			}
			
			return props.size() / 2 + 1;
		}
		
		
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null) {
			
			viewHolder = new ViewHolder();
			convertView = View.inflate(activity.getApplicationContext(), R.layout.prop_item_layout, null);
			viewHolder.leftItem = (RelativeLayout) convertView.findViewById(R.id.prop_left_item);
			viewHolder.leftIcon = (ImageView) convertView.findViewById(R.id.prop_left_icon);
			viewHolder.leftName = (TextView) convertView.findViewById(R.id.prop_left_name);
			viewHolder.leftExpire = (TextView) convertView.findViewById(R.id.prop_left_expire);
			viewHolder.leftUsing = (TextView) convertView.findViewById(R.id.prop_left_using);
			viewHolder.leftButton = (TextView) convertView.findViewById(R.id.prop_left_button);
			viewHolder.leftDelete = (TextView) convertView.findViewById(R.id.prop_left_delete);
			
			viewHolder.rightItem = (RelativeLayout) convertView.findViewById(R.id.prop_right_item);
			viewHolder.rightIcon = (ImageView) convertView.findViewById(R.id.prop_right_icon);
			viewHolder.rightName = (TextView) convertView.findViewById(R.id.prop_right_name);
			viewHolder.rightExpire = (TextView) convertView.findViewById(R.id.prop_right_expire);
			viewHolder.rightUsing = (TextView) convertView.findViewById(R.id.prop_right_using);
			viewHolder.rightButton = (TextView) convertView.findViewById(R.id.prop_right_button);
			viewHolder.rightDelete = (TextView) convertView.findViewById(R.id.prop_right_delete);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Row 2 covers items 4 (left) and 5 (right); in a list of 5, only the left half is filled.
		int index = position * 2;
		
		// Visibility is set in both branches because a recycled row may come from a row that
		// showed or hid this half.
		if (index < props.size()) {
			viewHolder.leftItem.setVisibility(View.VISIBLE);
			PropShallBean prop = (PropShallBean) props.get(index);
			
			// Status 1 switches the button to the cancel label and background and shows the in-use
			// marker; any other status shows the use label and hides the marker.
			if (prop.getStatus() == 1) {
				viewHolder.leftButton.setText("取消使用");
				viewHolder.leftButton.setBackgroundResource(R.drawable.prop_cancel_bg);
				viewHolder.leftUsing.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.leftButton.setText("使用");
				viewHolder.leftButton.setBackgroundResource(R.drawable.prop_use_bg);
				viewHolder.leftUsing.setVisibility(View.GONE);
			}
			
			imageLoader.displayImage(prop.getPic_url(), viewHolder.leftIcon);
			// Visibility depends on the prop name being non-empty, and the text shown is
			// the prop name.
			if (!TextUtils.isEmpty(prop.getName())) {
				viewHolder.leftName.setVisibility(View.VISIBLE);
				viewHolder.leftName.setText(prop.getName());
			}
			else {
				viewHolder.leftName.setVisibility(View.GONE);
			}
			
			if (prop.getRemain() > 0) {
				viewHolder.leftExpire.setVisibility(View.VISIBLE);
				// The label before the number is four characters long, so the colored span starts
				// at 4 and covers the digits: remain 15 gives a span from 4 to 6.
				String text = "有效期：" + prop.getRemain() + "天";
				Utils.setColoredSpan(viewHolder.leftExpire, "#ff4b45", text, 4, String.valueOf(prop.getRemain()).length() + 4);
			}
			else {
				viewHolder.leftExpire.setVisibility(View.GONE);
			}
			// 加点击事件
			viewHolder.leftIcon.setOnClickListener(clickListener);
			// The tag tells the shared listener which prop was tapped, so it is set on each bind
			// to replace the prop left by the recycled row.
			viewHolder.leftIcon.setTag(prop);
			viewHolder.leftButton.setOnClickListener(clickListener);
			viewHolder.leftButton.setTag(prop);
			viewHolder.leftDelete.setOnClickListener(clickListener);
			viewHolder.leftDelete.setTag(prop);
			
			// Only mode 1 shows the use button and the delete view; any other mode hides both.
			if (mode == 1) {
				viewHolder.leftButton.setVisibility(View.VISIBLE);
				viewHolder.leftDelete.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.leftDelete.setVisibility(View.GONE);
				viewHolder.leftButton.setVisibility(View.GONE);
			}
			
		} else {
			viewHolder.leftItem.setVisibility(View.GONE);
		}
		
		// Moves to the right-hand item, index 2p + 1.
		index += 1;
		
		// Same binding as the left half, applied to the right-hand views.
		if (index < props.size()) {
			viewHolder.rightItem.setVisibility(View.VISIBLE);
			PropShallBean prop = (PropShallBean) props.get(index);
			
			if (prop.getStatus() == 1) {
				viewHolder.rightButton.setText("取消使用");
				viewHolder.rightButton.setBackgroundResource(R.drawable.prop_cancel_bg);
				viewHolder.rightUsing.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.rightButton.setText("使用");
				viewHolder.rightButton.setBackgroundResource(R.drawable.prop_use_bg);
				viewHolder.rightUsing.setVisibility(View.GONE);
			}
			
			imageLoader.displayImage(prop.getPic_url(), viewHolder.rightIcon);
			if (!TextUtils.isEmpty(prop.getName())) {
				viewHolder.rightName.setVisibility(View.VISIBLE);
				viewHolder.rightName.setText(prop.getName());
			}
			else {
				viewHolder.rightName.setVisibility(View.GONE);
			}
			if (prop.getRemain() > 0) {
				viewHolder.rightExpire.setVisibility(View.VISIBLE);
				String text = "有效期：" + prop.getRemain() + "天";
				Utils.setColoredSpan(viewHolder.rightExpire, "#ff4b45", text, 4, String.valueOf(prop.getRemain()).length() + 4);
			}
			else {
				viewHolder.rightExpire.setVisibility(View.GONE);
			}
			// 加点击事件
			viewHolder.rightIcon.setOnClickListener(clickListener);
			viewHolder.rightIcon.setTag(prop);
			viewHolder.rightButton.setOnClickListener(clickListener);
			viewHolder.rightButton.setTag(prop);
			viewHolder.rightDelete.setOnClickListener(clickListener);
			viewHolder.rightDelete.setTag(prop);
			
			if (mode == 1) {
				viewHolder.rightButton.setVisibility(View.VISIBLE);
				viewHolder.rightDelete.setVisibility(View.VISIBLE);
				
			}
			else {
				viewHolder.rightDelete.setVisibility(View.GONE);
				viewHolder.rightButton.setVisibility(View.GONE);
			}
			
		} else {
			viewHolder.rightItem.setVisibility(View.GONE);
		}
		
		
		
		return convertView;
	}
	
	/**
	 * Holds both halves of one row: the left fields bind item 2p and the right fields bind item 2p
	 * + 1.
	 */
	public class ViewHolder {
		
		public RelativeLayout leftItem;
		public ImageView leftIcon;
		public TextView leftName;
		public TextView leftExpire;
		public TextView leftUsing;
		public TextView leftButton;
		public TextView leftDelete;
		
		public RelativeLayout rightItem;
		public ImageView rightIcon;
		public TextView rightName;
		public TextView rightExpire;
		public TextView rightUsing;
		public TextView rightButton;
		public TextView rightDelete;
	}

}
