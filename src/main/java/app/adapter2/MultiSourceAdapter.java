/*
 * Shows one of four lists in the same row layout, chosen by sourceType: 1 for plain text entries,
 * 2 for GradeInfo, 3 for CityInfo and 4 for DistrictInfo, each showing its name. getCount, getItem
 * and getView all switch on this same field, so a change of source takes effect at the next
 * redraw. Rows get grouped backgrounds by position, and setImageVisibility shows or hides the icon
 * in every row.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.CityInfo;
import com.alsania.domain.DistrictInfo;
import com.alsania.domain.GradeInfo;

import java.util.List;

public class MultiSourceAdapter extends BaseAdapter {

	public LayoutInflater inflater;
	public Context context;
	public List firstList;
	public List secondList;
	public List thirdList;
	public List fourthList;
	
	/**
	 * Any value other than 1 to 4 yields zero rows, and getItem then returns a fresh empty Object.
	 */
	public int sourceType;
	/**
	 * A value of 0 shows the icon and 1 hides it; other values leave the icon as the recycled row
	 * had it.
	 */
	public int imageVisibility;

	/**
	 * The list picked by sourceType must be non-null when used, since getCount calls size on it
	 * without a check.
	 */
	public MultiSourceAdapter(Context context, List firstList,
			List secondList, List thirdList, List fourthList) {
		super();
		this.context = context;
		this.firstList = firstList;
		this.secondList = secondList;
		this.thirdList = thirdList;
		this.fourthList = fourthList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
	
	public void setImageVisibility(int vi) {
		this.imageVisibility = vi;
	}

	@Override
	public int getCount() {
		int count = 0;
		switch (sourceType) {
		case 1:
			count = firstList.size();
			break;
		case 2:
			count = secondList.size();
			break;
		case 3:
			count = thirdList.size();
			break;
		case 4:
			count = fourthList.size();
			break;
		default:
			break;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object item = new Object();
		switch (sourceType) {
		case 1:
			item = firstList.get(position);
			break;
		case 2:
			item = secondList.get(position);
			break;
		case 3:
			item = thirdList.get(position);
			break;
		case 4:
			item = fourthList.get(position);
			break;
		default:
			break;
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_multi_source,parent,false);
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
			holder.container = (RelativeLayout) view.findViewById(R.id.rl_container);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		
		switch (imageVisibility) {
		case 0:
			holder.icon.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.icon.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		// Background depends on the row's place: single, first, last or middle.
		if (position == 0) {
			// With one row, only the single background applies; with three rows, position 0 takes
			// top, 2 takes bottom and 1 takes middle.
			if (getCount() == 1) {
				holder.container.setBackgroundResource(R.drawable.bg_list_item_single);
			} else {
				holder.container.setBackgroundResource(R.drawable.bg_list_item_top);
			}
		} else if (position == getCount() - 1) {
			holder.container.setBackgroundResource(R.drawable.bg_list_item_bottom);
		} else {
			holder.container.setBackgroundResource(R.drawable.bg_list_item_middle);
		}
		
		switch (sourceType) {
		case 1:
			// Entries in list 1 are cast to CharSequence, so they must be strings or other text.
			holder.title.setText((CharSequence) firstList.get(position));
			break;
		case 2:
			holder.title.setText(((GradeInfo) secondList.get(position))
					.getName());
			break;
		case 3:
			holder.title.setText(((CityInfo) thirdList.get(position))
					.getName());
			break;
		case 4:
			holder.title.setText(((DistrictInfo) fourthList
					.get(position)).getName());
			break;
		default:
			break;
		}
		return view;
	}
	
	public class ViewHolder {
		public TextView title;
		public ImageView icon;
		public RelativeLayout container;
	}

}
