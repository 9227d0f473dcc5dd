/*
 * Shows each SectionInfo as a card with a header image, a description and an enter button filled
 * from the section's first ActivityInfo3. Clicking a description toggles it between 3 and 20
 * lines, and the shared expandText field lets that click collapse the description toggled before
 * it. An enter click sends request 10073 and, when the section has actions, hands them to the
 * hosting ShowselfService.
 */
package app.adapter2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.ActivityInfo3;
import com.alsania.domain.SectionInfo;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.ShowselfService;
import com.alsania.view.FloatWindowManager;

import app.localdb.ConfigManager;
import app.util.AppPrefs;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.HashMap;
import java.util.List;

public class ServiceCardAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	private List items;
	private Context context;
	private FloatWindowManager listener;
	/**
	 * Last description clicked on any card, shared by all CardClickListeners.
	 */
	private TextView expandText;
	private Dialog dialog;
	
	public ServiceCardAdapter(Context context, List items, FloatWindowManager listener, Dialog dialog) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		this.dialog = dialog;
		imageLoader = ImageLoader.getInstance(context);
	}
	
	public TextView getExpandText() {
		return expandText;
	}

	public void setExpandText(TextView expandText) {
		this.expandText = expandText;
	}
	
	public Context getContext() {
		return context;
	}

	public FloatWindowManager getListener() {
		return listener;
	}

	public Dialog getDialog() {
		return dialog;
	}
	
	@Override
	public int getCount() {
		if (items != null && items.size() > 0) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new card is inflated on every call; convertView is not reused.
		View view = View.inflate(context, R.layout.W2, null);
		ImageView headImage = (ImageView) view.findViewById(R.id.vg);
		TextView description = (TextView) view.findViewById(R.id.ON);
		Button enterBtn = (Button) view.findViewById(R.id.l1);
		
		SectionInfo section = (SectionInfo) items.get(position);
		imageLoader.displayImage(section.getSubtitle(), headImage);
		List item = section.getItems();
		ActivityInfo3 action = null;
		// Only the first action fills the card; with no actions, the description and button keep
		// their layout text.
		if (item != null && item.size() > 0) {
			action = (ActivityInfo3) item.get(0);
		}
		if (action != null) {
			description.setText(action.getContent());
			enterBtn.setText(action.getFirstButton());
		}
		// The description listener needs no section, since only the enter branch reads it.
		description.setOnClickListener(new CardClickListener(null));
		enterBtn.setOnClickListener(new CardClickListener(section));
		return view;
	}
	
	class CardClickListener implements View.OnClickListener {
		private SectionInfo item;
		
		public CardClickListener(SectionInfo item) {
			this.item = item;
		}
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.ON) {
				// Collapse the previously expanded description before toggling this one
			    if (getExpandText() != null && !getExpandText().equals(v)) {
			    	getExpandText().setMaxLines(3);
			    	getExpandText().setTag("3");
			    }
				TextView text = (TextView) v;
				// The tag must already hold a number string, from the layout or an earlier click,
				// or parseInt throws. Example: a tag of "3" expands the text to 20 lines and sets
				// "20", and the next click restores 3.
				Integer textLine = Integer.parseInt((String) text.getTag());
				if (textLine != null && textLine != 3) {
					text.setMaxLines(3);
					text.setTag("3");
				} else {
					text.setMaxLines(20);
					text.setTag("20");
				}
				setExpandText(text);
			} else if (id == R.id.l1) {
					List subItem = item.getItems();
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("type", 2);
					params.put("pushid", 0);
					// The section title must be an integer string, since it is parsed into the
					// foxid parameter; the request is sent whether or not the section has actions.
					params.put("foxid", Integer.parseInt(item.getTitle()));
					RequestTask task = new RequestTask(10073, params);
					LoadingDialogHelper.execute(task, getContext());
					if (subItem != null && subItem.size() > 0) {
						// The context must be a ShowselfService, or this cast throws. The action
						// list, tag, window manager and index 0 set the service up before the
						// first action runs.
						ShowselfService ser = (ShowselfService) getContext();
						 ser.setActionList(subItem);
						 ser.setPendingTag(item.getTitle());
						 ser.setPopupManager(getListener());
						 ser.setActionIndex(0);
						 ActivityInfo3 firstAction = (ActivityInfo3) subItem.get(0);
						 int actionType = Integer.parseInt(firstAction.getActionType());
						 if (actionType != 3) {
							 ((ShowselfService)getContext()).executeAction2(firstAction);
						 }
						 if ( actionType == 2 || actionType == 3 ) {
							 ConfigManager db = ConfigManager.getInstance();
							 UserInfo2 user = AppPrefs.loadCurrentUser(getContext());
							 db.addRecord(item.getTitle(), user.getUserId());
							 // A positive record count for the user dismisses the dialog;
							 // otherwise dismissOrRemove is called on the FloatWindowManager.
							 if ( db.getRecordCount(user.getUserId()) > 0 ) {
								 getDialog().dismiss();
							 } else {
								 getListener().dismissOrRemove();
							 }
						 }
					}
			}
		}
		
	}
}
