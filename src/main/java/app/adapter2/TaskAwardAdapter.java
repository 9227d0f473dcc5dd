/*
 * Lists TaskAwardBean entries as either award rows or title rows, depending on whether the bean's
 * title text is empty. setTasks stores the list and caches its size in count, which getCount
 * returns. For entries with no title, getView inflates a TaskAwardItem bound with the shared click
 * listener. Otherwise it inflates a TaskAwardTitle filled from the bean.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrivan.live.R;
import com.alsania.show.bean.TaskAwardBean;
import com.alsania.view.TaskAwardItem;
import com.alsania.view.TaskAwardTitle;

import java.util.ArrayList;

public class TaskAwardAdapter extends BaseAdapter {

	public ArrayList tasks;
	/**
	 * Reflects the list only as of the last setTasks call; items added or removed afterwards are
	 * not counted until setTasks runs again.
	 */
	public int count = 0;
	public View.OnClickListener clickListener;
	public Activity activity;

	public TaskAwardAdapter(Activity activity, View.OnClickListener listener) {
		super();
		clickListener = listener;
		this.activity = activity;
	}

	public void setTasks(ArrayList tasks) {
		this.tasks = tasks;
		// A null or empty list gives zero rows, so rows are only requested while a non-empty list
		// is set.
		if (tasks != null && tasks.size() > 0) {
			count = tasks.size();
		} else {
			count = 0;
		}
	}

	@Override
	public int getCount() {
		return count;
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
		View view;
		LayoutInflater inflater;
		getItemViewType(position);

		TaskAwardBean bean = (TaskAwardBean) tasks.get(position);
		// A null or "" title marks an award row, and any non-empty title turns the entry into a
		// section title.
		if (bean.getTaskaward_tile() == null || "".equals(bean.getTaskaward_tile())) {
			TaskAwardItem item;
			// A fresh view is inflated on every call, so convertView is not reused here.
			inflater = LayoutInflater.from(activity.getBaseContext());
			item = (TaskAwardItem) inflater.inflate(
					R.layout.task_award_item, parent, false);

			item.bind(bean, clickListener);
			view = item;
			
		} else{
			TaskAwardTitle title;
			inflater = LayoutInflater.from(activity.getBaseContext());
			title = (TaskAwardTitle) inflater.inflate(
					R.layout.task_award_title, parent, false);

			title.setInfoValue(bean);
			view = title;
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
        // The two row types match the two layouts, award rows and title rows.
        return 2;
    }

	// The whole list decides the type: 0 as soon as any entry has no title.
	@Override
	public int getItemViewType(int position) {
		for (TaskAwardBean bean : (ArrayList<TaskAwardBean>) tasks) {
			if (bean.getTaskaward_tile() == null || "".equals(bean.getTaskaward_tile())) {
				return 0;
			}
		}
		return 1;
    }
}
