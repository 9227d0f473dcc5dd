/*
 * Binds a list of ApplyBean records to rows that show a title, content, a colored status label and
 * an HH:mm time. Rows are recycled through a tagged ViewHolder, so getView rewrites each field it
 * shows. setItems must run before the list is shown, because the row count comes from the size it
 * stores.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.ApplyBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ApplyAdapter extends BaseAdapter{

	public ArrayList items;
	public Context context;
	/**
	 * Size captured in setItems and reported by getCount, so it is 0 until setItems runs and stays
	 * at the old size if the list changes without another setItems call.
	 */
	public int count = 0;
	
	public class ViewHolder {

		public TextView statusView;
		public TextView timeView;
		public TextView titleView;
		public TextView contentView;
	}
	
	public ApplyAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Treats time as whole seconds since the epoch and converts it to milliseconds, so "90"
	 * becomes 90000 ms and is shown as the hour and minute of that instant in the device's default
	 * time zone. A non-numeric string throws NumberFormatException.
	 */
	public String formatTime(String time) {
		
		long t = Long.parseLong(time)*1000;
		Date date = new Date(t);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(date);
	}
	
	public void setItems(ArrayList items) {
		this.items = items;
		this.count = items.size();
	}
	
	@Override
	public int getCount() {
		
		return this.count;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.new_fragment_apply_item, parent, false);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.apply_status);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.apply_title);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.apply_content);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.apply_time);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ApplyBean apply = (ApplyBean) items.get(position);
		
		viewHolder.titleView.setText(apply.getTitle());
		viewHolder.contentView.setText(apply.getContent());
		
		// Only statuses 1, 2 and 3 set a label and a text color.
		if (apply.getStatus() == 2) {
			viewHolder.statusView.setTextColor(Color.parseColor("#498f23"));
			viewHolder.statusView.setText("同意");
		}
		else if (apply.getStatus() == 3) {
			viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.apply_status_refused));
			viewHolder.statusView.setText("拒绝");
		}
		else if (apply.getStatus() == 1) {
			viewHolder.statusView.setTextColor(Color.parseColor("#1e84ec"));
			viewHolder.statusView.setText("排队中");
		}
		
		viewHolder.timeView.setText(formatTime(apply.getTime()));
		
		return convertView;
	}



}
