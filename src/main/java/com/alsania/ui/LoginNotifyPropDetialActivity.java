/*
 * Shows one prop's details together with a list of entries offered against it, loaded with request
 * id 10086 and bought with request id 10084. onCreate reads admin_pid and the current user, builds
 * the views in init and then triggers pull-to-refresh, whose header callback resets startIndex and
 * calls requestList. Both requests go through addTask and come back to refresh, which clears the
 * shared loading flag. A successful list reply replaces prop and persons and binds them, and a
 * successful buy triggers another refresh. Because of the loading flag, a list request and a buy
 * request can never be in flight together.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.PropInfo;
import com.alsania.domain.ItemInfo2;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.LoadingViewHelper;

import app.response.ApiConstants;
import app.util.AppPrefs;
import app.localdb.ConfigManager;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.HashMap;
import java.util.List;

public class LoginNotifyPropDetialActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {
	
	public UserInfo2 user;
	
	public PullToRefreshView refreshView;
	
	/**
	 * Raw list of ItemInfo2 rows, replaced as a whole by each successful list reply; while null
	 * the adapter reports zero rows.
	 */
	public List persons;
	public RelativeLayout contentLayout;
	public ImageView propIcon;
	public ImageView levelIcon;
	public TextView propName;
	public TextView priceText;
	public TextView countText;
	public ListView listView;
	public LoadingViewHelper loadMoreHelper;
	public View footerView;
	
	public PropInfo prop;
	
	/**
	 * Read from the "admin_pid" intent extra (default 0) and sent with both the list and the buy
	 * request.
	 */
	public int adminPid;
	/**
	 * Only ever set to 0 here, so every list request asks for records from the first one.
	 */
	public int startIndex;
	/**
	 * Page size sent as record_num; refresh compares the reply's size against it to set hasMore.
	 */
	public int recordNum = 20;
	public boolean hasMore = true;
	/**
	 * Set when a request is queued and cleared at the top of refresh, so requestList and
	 * sendBuyRequest drop calls made while any request is pending.
	 */
	public boolean loading;
	
    public ImageLoader imageLoader;
    
    public BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			// Row count follows persons directly; getItem returns null, so getView reads persons
			// itself.
			return persons==null ? 0:persons.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Standard holder reuse: a new row is inflated and its views cached in the tag, and a
			// recycled row gets its holder back from the tag.
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.l8, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.Rh);
				holder.nameText = (TextView) convertView.findViewById(R.id.cQ);
				holder.priceText = (TextView) convertView.findViewById(R.id.eQ);
				holder.buyButton = (Button) convertView.findViewById(R.id.J0);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ItemInfo2 item = (ItemInfo2) persons.get(position);
			imageLoader.displayImage(item.getIconUrl(), holder.icon);
			holder.icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), PersonInfoActivity.class);
					// The "uid" extra and the buy listener below are both filled from the item's
					// getLevel value.
					intent.putExtra("uid", item.getLevel());
					startActivity(intent);
				}
			});
			holder.nameText.setText(item.getLabel());
			// Concatenates the R.string.Q7 text, the item's amount and its detail text with no
			// separators.
			holder.priceText.setText(getString(R.string.Q7) + item.getAmount() + item.getDetail());
			// A new listener is created on every bind, so a recycled row always carries the value
			// of the item it now shows.
			holder.buyButton.setOnClickListener(new BuyClickListener(item.getLevel()));
			return convertView;
		}
		
		public class ViewHolder{
			public ImageView icon;
			public TextView nameText;
			public TextView priceText;
			public Button buyButton;
		}
		
	};
	
	public class BuyClickListener implements View.OnClickListener{
		
		public int propId;
		
		public BuyClickListener(int id) {
			this.propId = id;
		}

		@Override
		public void onClick(View v) {
			// Checks the owned count of the page's prop, not the clicked row; a count of 0 or less
			// opens the confirm dialog, which leads to the store page, instead of buying.
			if (prop.getOwnNum() <= 0) {
				showConfirmDialog();
			}else {
				sendBuyRequest(propId);
			}
		}
		
	}

	/**
	 * 发送请求获取列表
	 */
	public final void requestList() {
		if (loading) {
			return;
		}
		loading = true;
		HashMap params = new HashMap();
		params.put("admin_pid", adminPid);
		params.put("start_index", startIndex);
		params.put("record_num", recordNum);
		// 10086 is the id that refresh switches on to handle the list reply.
		RequestTask task = new RequestTask(10086, params);
		addTask(task, this);
	}

	public final void showConfirmDialog() {
		// Only a positive button is set; it opens StorePropDetialActivity with the current prop as
		// the "prop" extra.
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.P7)
				.setPositiveButton(R.string.I7, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(getApplicationContext(), StorePropDetialActivity.class);
						intent.putExtra("prop", prop);
						startActivity(intent);
					}
				}).create();
		dialog.show();
		
	}
	
	public final void bindProp() {
		imageLoader.displayImage(prop.getImageUrl(), propIcon);
		propName.setText(prop.getName());
		// The price view shows the Q7 text, the prop's owned count and the Va text.
		priceText.setText(getString(R.string.Q7) + prop.getOwnNum() + getString(R.string.Va));
		contentLayout.setVisibility(View.VISIBLE);
		countText.setVisibility(View.VISIBLE);
		// The level icon is loaded only for a nonzero VIP level; at level 0 the view is left as it
		// was.
		if (prop.getVipLevel()!=0) {
			imageLoader.displayImage(ConfigManager.getInstance().getLevelIconUrl(prop.getVipLevel(), 0), levelIcon);
		}
		// Rows are redrawn only through this call, so a reply with a null prop updates persons
		// without redrawing the list.
		adapter.notifyDataSetChanged();
		// The footer helper gets state 2 while more records may exist and state 0 otherwise.
		if (hasMore) {
			loadMoreHelper.setState(2);
		}else {
			loadMoreHelper.setState(0);
		}
	}
	
	public final void sendBuyRequest(int propId) {
		if (loading) {
			return;
		}
		loading = true;
		HashMap params = new HashMap();
		params.put("admin_pid", adminPid);
		// The seller is the current user's uid, and fuid is the value the row's listener was built
		// with.
		params.put("uid", user.getUid());
		params.put("fuid", propId);
		RequestTask task = new RequestTask(10084, params);
		addTask(task, this);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull restarts from the first record before reloading.
		startIndex = 0;
		requestList();
	}
	
	public void init() {
		refreshView = (PullToRefreshView) findViewById(R.id.ps);
		refreshView.setOnHeaderRefreshListener(this);
		
		TextView titleText = (TextView) findViewById(R.id.mO);
		titleText.setText(R.string.O7);
		
		Button backButton = (Button) findViewById(R.id.n1);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		contentLayout = (RelativeLayout) findViewById(R.id.uw);
		propIcon = (ImageView) findViewById(R.id.Rh);
		levelIcon = (ImageView) findViewById(R.id.Sh);
		propName = (TextView) findViewById(R.id.cQ);
		priceText = (TextView) findViewById(R.id.eQ);
		countText = (TextView) findViewById(R.id.gJ);
		listView = (ListView)findViewById(R.id.sp);
		loadMoreHelper = new LoadingViewHelper(this);
		footerView = loadMoreHelper.createView();
		// The footer is added before setAdapter so the list wraps the adapter with its footer in
		// place.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
	}
	
	
	 @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h8);
        adminPid = getIntent().getIntExtra("admin_pid", 0);
        user = AppPrefs.loadCurrentUser(getApplicationContext());
        init();
        // Must be set before any reply arrives, since getView and bindProp both use it; the
        // refresh triggered next returns asynchronously through addTask.
        imageLoader = ImageLoader.getInstance(getApplicationContext());
        refreshView.triggerRefresh();
    }
	 
	 @Override
		public void onRestart() {
			super.onRestart();
			// Reloads whenever the activity comes back into view, for example after returning from
			// the store page.
			refreshView.triggerRefresh();
		}
	    
	    @Override
	    public void onResume() {
	    	super.onResume();
	    }
	    
	    @Override
	    public void onStop() {
	    	super.onStop();
	    }
	    
	    @Override
	    public void refresh(Object... params) {
	    	// Clears the guard, the loading dialog and the pull header first, whatever the reply's
	    	// id or code.
	    	loading = false;
	    	LoadingDialogHelper.dismiss(this);
			refreshView.resetHeader();
	    	int id = (Integer) params[0];
	    	HashMap data = (HashMap) params[1];
	    	int code = (Integer) data.get(ApiConstants.statusCodeKey);
	    	String message = (String) data.get(ApiConstants.messageKey);
	    	switch (id) {
			case 10086:
				if (code == 0) {
					prop = (PropInfo) data.get("prop");
					persons = (List) data.get("persons");
					// A full page means more may exist: with recordNum 20, a reply of 20 entries
					// sets hasMore to true and a reply of 19 sets it to false.
					if (persons!=null && persons.size()>=recordNum) {
						hasMore = true;
					}else {
						hasMore = false;
					}
					if (prop != null) {
						bindProp();
					}
				}else {
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				}
				break;
			case 10084:
				if (code == 0) {
					// A successful buy reloads the page; the server message is shown as a toast on
					// both success and failure.
					refreshView.triggerRefresh();
				}
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
	    }

}
