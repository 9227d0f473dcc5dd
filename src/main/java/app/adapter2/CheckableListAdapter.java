/*
 * Shows RewardTask items as rows with a label and a check box, and toggles a task's completed flag
 * when its row is tapped. getView binds the description and the flag through a cached ViewHolder.
 * Each bind attaches a fresh CheckClickListener holding that row's position, which writes the
 * change back into the shared items list and updates the row's check box.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.RewardTask;

import java.util.ArrayList;

public class CheckableListAdapter extends BaseAdapter {

	public ArrayList items;
	public LayoutInflater inflater;

	public CheckableListAdapter(ArrayList items, Context ctx) {
		inflater = LayoutInflater.from(ctx);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the task; code that needs the task reads items
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RewardTask task = (RewardTask) items.get(position);
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_check_list, null, false);
			holder.label = (TextView) view.findViewById(R.id.tv_item_name);
			holder.checkBox = (CheckBox) view.findViewById(R.id.cb_item_check);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.label.setText(task.description);
		holder.checkBox.setChecked(task.completed);
		// A new listener on each bind keeps a recycled row pointing at the position it now shows.
		view.setOnClickListener(new CheckClickListener(position));
		return view;
	}
	
	public class ViewHolder {
		public TextView label;
		public CheckBox checkBox;
	}
	
	public class CheckClickListener implements View.OnClickListener {

		public int position;
		
		public CheckClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			RewardTask task = (RewardTask) items.get(position);
			// Flips the flag on the task in items so the state survives rebinding, then mirrors it
			// on the check box inside the tapped row.
			task.completed = !task.completed;
			CheckBox cb = (CheckBox) v.findViewById(R.id.cb_item_check);
			cb.setChecked(task.completed);
		}
	}
}
