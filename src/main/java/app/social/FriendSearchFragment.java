/*
 * Searches for people by keyword and shows the results a page at a time, with a loading footer
 * under the list. A search starts from the keyboard's search action or from the search button,
 * both through restartSearch. restartSearch resets paging and then either sends a request at once
 * or, if one is already running, marks a restart as pending. Each request is queued on the
 * activity and its reply comes back through handler to handleSearchResult, which appends the page,
 * advances startIndex and updates the footer. Scrolling to the last row while the list is moving
 * asks for the next page with the stored keyword.
 */
package app.social;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;

import app.adapter2.PersonListAdapter;
import app.response.ApiConstants;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 寻找好友-搜索
 */
public class FriendSearchFragment extends Fragment {

	public BaseActivity activity;
	public Context context;
	public EditText keywordEdit;//搜索关键词编辑框
	public Button searchButton;//搜索按钮
	
	public ListView listView;
	public PersonListAdapter adapter;
	public List friends;
	public LoadingViewHelper footerController;
	public View footerView;
	
	/**
	 * Sent as "startindex" with each request. restartSearch sets it back to 0, and each page
	 * received adds its size: pages of 20 and then 7 leave it at 27.
	 */
	public int startIndex = 0;
	public int pageSize = 20;
	public boolean hasMore = true;//标识是否有后续数据
	public boolean searching = false;//标识是否正在请求服务器搜索
	private String searchKeyword;//当前搜索的关键词
	/**
	 * Works with searching so that only one request runs at a time. A restart made during a
	 * request is replayed when that request's reply arrives.
	 */
	private boolean restartPending = false;//标识请求期间是否有新的搜索
	public Button refreshButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
		context = activity.getApplicationContext();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layoutId2131559267, null, false);

		keywordEdit = (EditText) view
				.findViewById(R.id.et_search);
		// Returns true only after starting a search. Other editor actions, and IME_NULL without a
		// key event, fall through to the default handling.
		keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			/**
			 * 软键盘搜索动作
			 */
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_NULL
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
						restartSearch();//重新搜索
						InputMethodManager imm = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						return true;
					}
				}
				return false;
			}
		});
		searchButton = (Button) view.findViewById(R.id.btn_search);
		listView = (ListView) view.findViewById(R.id.lv_search_result);

		searchButton.setOnClickListener(clickListener);

		friends = new ArrayList();//搜索结果的列表
		adapter = new PersonListAdapter(activity, friends);

		//添加列表加载更多
		footerController = new LoadingViewHelper(activity);
		footerView = footerController.createView();
		// The footer is added before setAdapter, because older Android releases accept footer
		// views only before an adapter is set.
		listView.addFooterView(footerView);
		listView.setOnScrollListener(new ScrollListener());//设置列表滚动监听
		listView.setAdapter(adapter);

		// This button belongs to the host activity's layout, not this fragment's view, and is
		// hidden again in onResume.
		refreshButton = (Button) activity.findViewById(R.id.btn_right);
		refreshButton.setVisibility(View.GONE);

		return view;
	}
	
	@Override
	public void onDestroy() {
		// Clearing the field makes handleMessage drop replies that arrive after the fragment is
		// destroyed.
		handler = null;
		if(friends!=null){
			friends.clear();
			friends = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshButton.setVisibility(View.GONE);
	}
	
	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_search://搜索
					restartSearch();//重新搜索
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//隐藏输入法
					break;
			}
		}
	};

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (handler == null)
				return;
			// msg.what becomes the request type that handleSearchResult checks against 1007, and
			// msg.obj becomes the response map.
			handleSearchResult(msg.what, msg.obj, msg.arg1);
		}
	};

	@SuppressWarnings("unchecked")
	public void handleSearchResult(Object... args) {
		// Cleared before the isAdded check, so a reply that arrives while the fragment is detached
		// still releases the one-request guard.
		this.searching = false;
		if(!isAdded()){
			return;
		}
		// This reply belongs to the old search and is discarded. The new first page is requested
		// instead, which succeeds because searching was just cleared and restartSearch set hasMore
		// back to true.
		if (restartPending) {
			restartPending = false;
			requestSearch(searchKeyword);
			return;
		}
		int type = (Integer) args[0];
		HashMap<String, Object> map = (HashMap<String, Object>) args[1];
		if (map != null) {
			int code = (Integer) map.get(ApiConstants.statusCodeKey);
			String message = (String) map.get(ApiConstants.messageKey);
			if (type == 1007) {//搜索好友
				if (ApiConstants.resultSuccess == code) {
					// Offset 0 marks the first page of a new search, so earlier results are
					// replaced rather than appended.
					if (startIndex == 0) {
						friends.clear();
					}
					
					List listtemp = (List) map.get("friends");
					if (listtemp != null) {
						friends.addAll(listtemp);//添加到好友列表中
						// A short page marks the end: 13 rows against a pageSize of 20 sets
						// hasMore to false, which stops requestSearch from sending more.
						if(listtemp.size() < pageSize){
							hasMore = false;
						}else{
							hasMore = true;
						}
						startIndex += listtemp.size();
					} else {
						hasMore = false;
					}
					adapter.notifyDataSetChanged();
				} else {
					Utils.showToast(context, message);
				}
			}
		}
		// Runs for error replies and null maps too, so the footer always leaves the loading state
		// that requestSearch set.
		updateFooterState();
	}
	
	/**
	 * 添加完后item，需要更新footer的状态
	 */
	public final void updateFooterState() {
		adapter.notifyDataSetChanged();
		// requestSearch puts the footer in state 1 while a request runs. Here 0 or 2 is chosen
		// only from hasMore.
		if(hasMore){
			footerController.setState(0);
		}else{
			footerController.setState(2);
		}
	}
	
	public int scrollState;
	/**
	 * 滚到到底部增加更多数据
	 */
	public class ScrollListener implements AbsListView.OnScrollListener{
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// onScroll is acted on only while the user drags or flings. This keeps calls caused by
			// layout while the list is idle from loading pages.
			if(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				// True when the last row, the footer, is visible. For example, 15 + 6 - 1 == 21 -
				// 1 with 15 as the first visible row, 6 visible and 21 in total.
				if(firstVisibleItem + visibleItemCount -1 == totalItemCount - 1 ){
					searchWithInput();
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			FriendSearchFragment.this.scrollState = scrollState;
		}
	}
	
	/**
	 * 获取搜索关键词进行搜索
	 */
	public final void searchWithInput() {
		// Uses the keyword of the submitted search, not the edit box, so paging continues that
		// search even if the box has been edited since.
		String keyword = searchKeyword; // 获取搜索关键词
		if(keyword == null || "".equals(keyword)){
			return;
		}
		requestSearch(keyword);
	}
	
	/**
	 * 请求搜索结果
	 * 
	 * @param keyword  搜索关键词
	 */
	public final void requestSearch(String keyword){		
		// A restart made while a request is still in flight is deferred by restartSearch instead.
		if(!hasMore || searching){
			return;
		}
		searching = true;
		footerController.setState(1);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("keyword", keyword); // 搜索关键词
		params.put("startindex", startIndex); // 数据起始位置
		params.put("recordnum", pageSize); // 每次加载的数量
		// 1007 is the request type that handleSearchResult expects back in msg.what.
		RequestTask task = new RequestTask(1007, params);
		activity.addTask(task, context, handler);
	}
	
	/**
	 * 重新搜索
	 */
	public final void restartSearch(){
		String newKeyword = keywordEdit.getText().toString().trim();
		// Blank or whitespace-only input shows a toast and leaves the current results and paging
		// state untouched.
		if (newKeyword == null || "".equals(newKeyword)) { // 空字符串，未输入字符
			Utils.showToastResId(context, R.string.search_keyword_empty);
			return;
		}
		startIndex = 0;
		hasMore = true;
		searchKeyword = newKeyword;
		// Paging is already reset for the new keyword. The request itself is sent from
		// handleSearchResult once the running one answers.
		if (searching) {
			restartPending = true;
			return;
		}
		requestSearch(newKeyword);
	}
}
