/*
 * Pages a category-filtered list of items from request 10114 into a ListView, with
 * pull-to-refresh, a horizontal category gallery and a gender filter dialog. The filter buttons,
 * gallery selections, the broadcast receiver and the delayed start in initViews all call
 * refreshView.triggerRefresh. onHeaderRefresh resets the offset and calls requestPage, which is
 * also called when scrolling reaches the last row. requestPage sends the current categoryId,
 * gender, offset and pageSize, and its per-request Handler forwards only the newest reply to
 * handler. onDataResult then merges the albums into dataList and updates the paging and category
 * state, and refreshList binds the grid or paired adapter according to displayType.
 */
package app.elneza;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ListHolder;
import app.adapter2.PairedItemAdapter;
import app.adapter2.PhotoGridAdapter4;
import app.adapter2.RotatingBannerAdapter;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.ListCleaner;

import com.talrivan.live.R;
import com.alsania.domain.CategoryInfo;
import com.alsania.domain.UnreadCountManager;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.HotShowGallery;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import task.RequestTask;

public class RoomCategoryFragment extends BaseBindingFragment implements PullToRefreshView.OnHeaderRefreshListener{

	public BaseActivity activity;
	public Context context;
	public Button backButton;
	public Button filterButton;
	/**
	 * Which adapter listView currently holds: 1 for PhotoGridAdapter4, 2 for PairedItemAdapter, 0
	 * before refreshList first runs.
	 */
	public int listType;
	public TextView titleText;
	/**
	 * Category entries from successful responses; cleared together with dataList when an offset-0
	 * response arrives, and shared with galleryAdapter once that adapter is created.
	 */
	public ArrayList categories = new ArrayList();
	/**
	 * Number of items already received; sent as startindex and advanced by each page's album
	 * count. Example: two full pages of 24 leave it at 48.
	 */
	public int offset = 0;
	public int pageSize = 24;
	/**
	 * Sent as gender; starts at 2 and is set to 2, 1 or 3 by the three filter buttons in the
	 * category dialog.
	 */
	public int gender = 2;
	/**
	 * Sent as type; stays 999 until the first successful response supplies a default_category or
	 * the gallery selects a category.
	 */
	public int categoryId = 999;
	public boolean hasMore = true;
	/**
	 * True while a page request is outstanding; requestPage returns early while it is set, and
	 * onDataResult and onHeaderRefresh clear it.
	 */
	public boolean loading = false;
	/**
	 * Incremented for each request; a reply is handled only if the sequence it captured still
	 * equals this value.
	 */
	private int requestSeq = 0;
	public PairedItemAdapter roomAdapter;
	public PhotoGridAdapter4 albumAdapter;
	public TextView tipText;
	public View footerView;
	public LoadingViewHelper footerHelper;
	public float touchY = 0 ;
	public int scrollState;
	public RefreshReceiver refreshReceiver;
	public List dataList;
	public PullToRefreshView refreshView;
	public HotShowGallery categoryGallery ;
	/**
	 * Gallery position chosen by the user, or -1 until updateCategoryGallery first positions the
	 * gallery.
	 */
	public int selectedIndex = -1;
	/**
	 * Cleared the first time a successful response carries a default_category other than -1, after
	 * which default_category no longer overrides categoryId.
	 */
	public boolean firstLoad = true;
	public RotatingBannerAdapter galleryAdapter;
	public Dialog categoryDialog;
	/**
	 * True when the current category's display number is 1; passed to PhotoGridAdapter4.
	 */
	public boolean specialFlag = true;
	/**
	 * Taken from the current category's type; 1 selects the photo grid adapter and any other value
	 * selects the paired-item adapter.
	 */
	public int displayType = 1;
	public ListView listView;

	public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

    		// onDestroy sets handler to null, so messages delivered after destruction do nothing.
    		if(handler == null){
    			return;
    		}
    		// Passes the request id, the payload map and arg1 as onDataResult's params array; only
    		// the first two are read.
    		onDataResult(msg.what, msg.obj, msg.arg1);
        }

    };
	
	public View.OnClickListener clickListener = new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
	    	
	    	int viewId = v.getId();
	    	
	    	if ( viewId == R.id.n1) {
	    		
	    		activity.finish();
	    		
	    	} else if (viewId == R.id.q1) {
	    		
	    		showCategoryDialog();
	    		
	    	} else if (viewId == R.id.u1) {
	    		
	    		// Each filter button stores its gender code, relabels the filter button, closes
	    		// the dialog and scrolls to the top before triggering a refresh.
	    		gender = 2;
    	    	filterButton.setText(R.string.o9);
    	    	categoryDialog.dismiss();
    	    	listView.scrollTo(0, 0);
    	    	refreshView.triggerRefresh();
				
    		} else if (viewId == R.id.S1) {
    			
    			gender = 1;
    	    	filterButton.setText(R.string.n9);
    	    	categoryDialog.dismiss();
    	    	listView.scrollTo(0, 0);
    	    	refreshView.triggerRefresh();
    			
    		} else if (viewId == R.id.Q1) {
    			
    			gender = 3;
    	    	filterButton.setText(R.string.m9);
    	    	categoryDialog.dismiss();
    	    	listView.scrollTo(0, 0);
    	    	refreshView.triggerRefresh();
    	    	
    		} else if (viewId == R.id.K0) {
				
    			categoryDialog.dismiss();
				
			}

	    }
	};

	public class CategorySelectListener implements AdapterView.OnItemSelectedListener {

	    @Override
	    public void onItemSelected(AdapterView parent, View view, int position, long id) {
	    	// Stores the selected entry's position, category id, display type and special flag
	    	// before refreshing, so the next request and refreshList use the new category.
	    	CategoryInfo info = galleryAdapter.getItem(position);
			selectedIndex = position;
			categoryId = info.getCategoryId();
			displayType = info.getType();
			
			if (info.getDisplayNum() == 1) {
				specialFlag = true;
			} else {
				specialFlag = false;
			}
			
			refreshView.triggerRefresh();
	    }

	    @Override
	    public void onNothingSelected(AdapterView parent) {
	   
	    }
	    
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
	           view.setSelected(true);
	    }
	};
	
	public final void showCategoryDialog(){
		
		// A new dialog is built on every call and stored in categoryDialog, which the
		// filter-button branches dismiss; those buttons only exist in this dialog's layout, so
		// they are reached only after this method has run.
		categoryDialog = new Dialog(activity,R.style.f);
		View layout = LayoutInflater.from(context).inflate(R.layout.y7, null);
		Button man = (Button) layout.findViewById(R.id.u1);
		Button woman = (Button) layout.findViewById(R.id.S1);
		Button couple = (Button) layout.findViewById(R.id.Q1);		
		Button cancelButton = (Button) layout.findViewById(R.id.K0);
		
		categoryDialog.setContentView(layout);
		categoryDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		categoryDialog.getWindow().setGravity(Gravity.BOTTOM);  
		categoryDialog.getWindow().setWindowAnimations(R.style.d); 
		categoryDialog.setCanceledOnTouchOutside(true);
		categoryDialog.show();
		
		man.setOnClickListener(clickListener);
		woman.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		couple.setOnClickListener(clickListener);
	}
	
	public class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			refreshView.triggerRefresh();
			
		}
	}

    public class ListScrollListener implements AbsListView.OnScrollListener {
    	
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        	
            RoomCategoryFragment.this.scrollState = scrollState;
            
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        	// Only non-idle scroll states can load the next page, so onScroll calls made while the
        	// list is idle never send a request.
        	if (RoomCategoryFragment.this.scrollState != SCROLL_STATE_IDLE) {
        		
	            // the last item is visible: load the next page
	            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
	            	// Example: firstVisibleItem 20 with 5 rows visible and 25 in total gives 24 ==
	            	// 24; the footer view counts toward totalItemCount, so reaching it starts the
	            	// load.
	            	if(hasMore && !loading){
	            	    requestPage();
	            	}
	            }
	            
        	}
            
        }
    }
    
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        
        // Clearing loading lets a pull-to-refresh go out even while a page request is pending; that
        // pending response is then dropped. Old rows are cleared only when the offset-0 response
        // arrives.
        offset = 0;
        loading = false;
        
        requestPage();
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
    	
    	// createView and initViews read context and activity, so both must be assigned before
    	// either of them runs.
    	activity = (BaseActivity) getActivity();
    	context = activity.getApplicationContext();
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
		// Drops the pending delayed refresh and any queued results, then nulls handler so
		// per-request handlers that are still pending stop forwarding.
		handler.removeCallbacksAndMessages(null);
		handler = null;
        if (refreshReceiver != null) {
            activity.unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
		ListCleaner.clear(dataList);
		super.onDestroy();
	}
    
    @Override
    public void onResume(){
    	
    	super.onResume();
		// Rebinds the data already held on every resume; no request is sent here.
		refreshList();
    	
    }
    
    public void onDataResult(Object... params) {
        // Cleared first so that any reply, successful or not, lets the next requestPage go out.
        loading = false;
        Integer requestId = (Integer) params[0];
        HashMap map = (HashMap) params[1];
        
        if (map != null) {
            int statusCode;
            String message;
            switch (requestId) {
                case 10114:
    				statusCode = (Integer) map.get(ApiConstants.statusCodeKey);
    				message = (String) map.get(ApiConstants.messageKey);
    				
    				if ( ApiConstants.resultSuccess == statusCode ) {
    					
    					// Example: on the first response with default_category 5, categoryId
    					// changes from 999 to 5. A response whose default_category differs from
    					// the current categoryId is dropped below without refreshList, which also
    					// happens when the first value is -1 and categoryId is still 999.
    					int typeId = (Integer)map.get("default_category"); 
						if(firstLoad == true && typeId != -1){
							categoryId = typeId;
							firstLoad = false;
						}
						if (typeId != categoryId){
							return;
						}
						
    					// Old rows are removed only now, once the first page of a refresh has
    					// arrived, so the previous list stays visible while that request is
    					// pending.
    					if ( offset == 0 ) {
    						
    						dataList.clear();
    						categories.clear();
    						
    					}
    					List categoryList = (List) map.get("category_lists");
    					if(categoryList != null){
    					categories.addAll(categoryList);
    					
    					// Takes displayType and specialFlag from the entry whose id matches
    					// categoryId, so a category chosen by the server gets its matching layout.
    					for ( int i = 0; i < categoryList.size(); i++){
    					
    						if(categoryId == ((CategoryInfo)categories.get(i)).getCategoryId()){
    							displayType = ((CategoryInfo)categories.get(i)).getType();
    							if(((CategoryInfo)categories.get(i)).getDisplayNum() == 1){
    								specialFlag = true;
    							}else{
    								specialFlag = false;
    							}
    						}
    					}
    					}
    					List albums = (List) map.get("album");
    					
    					if ( albums != null ) {
    						
    						dataList.addAll(albums);
    						ListHolder.setItems(dataList);
    						
    						// A short page ends paging: with pageSize 24, a page of 10 sets
    						// hasMore false and moves offset by 10, while a full page of 24 keeps
    						// hasMore true.
    						if (albums.size() < pageSize) {
    							
    							hasMore = false;
    							
    						} else {
    							
    							hasMore = true;
    							
    						}
    						
    						offset += albums.size();
    						
    					} else {
    						
    						// A response without an album list also ends paging but leaves offset
    						// unchanged.
    						hasMore = false;
    						
    					}
                        updateCategoryGallery();
    					
    				} else {
    					
    					Utils.showToast(context, message);
    					
    				}
    				
                    break;

            }
        }
        // Also reached after error codes and a null payload, so the header and footer are reset
        // either way; only the dropped-category return above skips it.
        refreshList();
    }

	public void refreshList(){
		
		ListHolder.setItems(dataList);
		refreshView.resetHeader();
		
		// footer states: 0 idle, 1 loading, 2 no more data
		if (hasMore) {
			footerHelper.setState(0);
		} else {
			footerHelper.setState(2);
		}
		
		// Each adapter is created once and reused. listType records which one listView holds, so
		// setAdapter runs again only when displayType switches between the two; otherwise the
		// existing adapter just receives dataList and categoryId.
		if (displayType == 1) {
			
			if(albumAdapter != null && listType == 1){
				albumAdapter.update(specialFlag, dataList,categoryId);
			}else if(albumAdapter == null){
				albumAdapter = new PhotoGridAdapter4(activity, dataList, categoryId, specialFlag);
				listView.setAdapter(albumAdapter);
			}else{
				listView.setAdapter(albumAdapter);
				albumAdapter.update(specialFlag, dataList,categoryId);
			}
			
			listType = 1;
			
		} else {
			
			if(roomAdapter != null && listType == 2){
				roomAdapter.setItems(dataList,categoryId);
			}else if(roomAdapter == null){
				roomAdapter = new PairedItemAdapter(activity, dataList, categoryId);
				listView.setAdapter(roomAdapter);
			}else{
				listView.setAdapter(roomAdapter);
				roomAdapter.setItems(dataList,categoryId);
			}
			
			listType = 2;
			
		}
		
	}

	@Override
	public void initViews() {
		
		// The footer is created here and added to listView below; requestPage and refreshList
		// later switch its state.
		footerHelper = new LoadingViewHelper(activity);
		footerView = footerHelper.createView();
		
		backButton = (Button)findViewById2(R.id.n1);
		titleText = (TextView)findViewById2(R.id.mO);
		filterButton = (Button)findViewById2(R.id.q1);
		tipText = (TextView)findViewById2(R.id.AO);

		titleText.setText(R.string.T3);
		filterButton.setText(R.string.o9);
		filterButton.setVisibility(View.VISIBLE);
		
		backButton.setOnClickListener(clickListener);
		filterButton.setOnClickListener(clickListener);
		
		// Registered on the activity here and unregistered in onDestroy; each matching broadcast
		// triggers a refresh.
		refreshReceiver = new RefreshReceiver();

		IntentFilter filter = new IntentFilter();
		
		filter.addAction("com.haixiu.updata_show");
		
		activity.registerReceiver(refreshReceiver, filter);
		
		categoryGallery = (HotShowGallery)findViewById2(R.id.E6);

		categoryGallery.setOnItemSelectedListener(new CategorySelectListener());
		categoryGallery.setOnItemClickListener(itemClickListener);
		
        listView = (ListView)findViewById2(R.id.lp);
        listView.addFooterView(footerView);
        
		dataList = new ArrayList();
        
        listView.setOnScrollListener(new ListScrollListener());
        
        refreshView = (PullToRefreshView)findViewById2(R.id.Cs);
        refreshView.setOnHeaderRefreshListener(this);
        
        // With fling callbacks off, CategorySelectListener fires only once a fling settles, not
        // for every entry passed during it.
        categoryGallery.setCallbackDuringFling(false);
        
        // The first load is posted 200 ms later on handler, which onDestroy clears, so a fragment
        // destroyed within that delay never sends it.
        handler.postDelayed(new Runnable() {
            
        	@Override
        	public void run() {
        		
        		refreshView.triggerRefresh();
	
        	}
        	
        }, 200);
		
	}

	@Override
	public View createView() {
		
		return LayoutInflater.from(context).inflate(R.layout.l4, null);
		
	}

	@Override
	public void updateTitle() {
		
		String totalText = UnreadCountManager.getInstance().getTotalText();
		
		// A null total hides tipText; any other value is shown as it is.
		if ( totalText == null ) {
			
			tipText.setVisibility(View.GONE);
			
		} else {
			
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(totalText);
			
		}
		
	}

    public final void requestPage() {
    	
    	if (loading) {
    		
    		return;
    		
    	}
    	
    	loading = true;

    	// The first page leaves the footer in idle state 0; later pages show loading state 1.
    	if (offset == 0) {
    		
    		footerHelper.setState(0);
    		
    	} else {
    		
    		footerHelper.setState(1);
    		
    	}
		
    	HashMap m = new HashMap();
    	// Every parameter is read when the request is sent, so changes to category, gender or
    	// offset made afterwards apply only to the next request.
    	m.put("fuid",AppPrefs.loadCurrentUser(context).getUid());
		m.put("type", categoryId);
		m.put("gender", gender);
		m.put("startindex", offset);	
		m.put("recordnum", pageSize);

    	RequestTask t = new RequestTask(10114, m);

    	// Example: a refresh sends seq 3 while seq 2 is pending; when reply 2 arrives requestSeq
    	// is 3, so it is ignored and loading stays true until reply 3 arrives.
    	final int seq = ++requestSeq;
    	activity.addTask(t, context, new Handler() {
    		@Override
    		public void handleMessage(Message msg) {
    			// only the result of the latest request is handled
    			if (seq == requestSeq && handler != null) {
    				handler.handleMessage(msg);
    			}
    		}
    	});

    }

    public final void updateCategoryGallery() {
        if (categories == null || categories.isEmpty()) {
            return;
        }

        // Keeps the last entry whose id matches categoryId, or -1 if none does.
        int selectedPosition = -1;
        for (int i = 0; i < categories.size(); i++) {
            if (categoryId == ((CategoryInfo)categories.get(i)).getCategoryId()) {
                selectedPosition = i;
            }
        }

        // The adapter is created once around the categories list, so later responses reach the
        // gallery by changing that same list.
        if (galleryAdapter == null) {
            galleryAdapter = new RotatingBannerAdapter(categories, context);
            categoryGallery.setAdapter(galleryAdapter);
        }

        // The first positioning multiplies the index by 100, and index 0 uses the category count
        // instead: with 5 categories, position 0 selects 500 and position 3 selects 300. After a
        // user selection, the stored selectedIndex is reapplied unchanged.
        if (selectedIndex == -1) {
            selectedIndex = selectedPosition;
            if (selectedPosition == 0) {
                categoryGallery.setSelection(categories.size() * 100);
            } else {
                categoryGallery.setSelection(selectedPosition * 100);
            }
        } else {
            categoryGallery.setSelection(selectedIndex);
        }
    }
    
}
