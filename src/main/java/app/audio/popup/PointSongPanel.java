/*
 * Runs a song-request panel for a live room, shown as a dialog at the bottom of the screen with
 * two tabs: a paged song list whose rows can be requested by id, and a paged list of requests
 * already made, plus a text field to request a song by name. Every network call goes through
 * activity.addTask with the shared handler, and each reply returns to handleResult, which
 * dispatches on tag 30000 (song page), 30001 (request-list page or pre-open check) or 30002
 * (submission). The entry point clickSongIfLive sends the pre-open check; only a good reply to it
 * calls createView, which inflates the layout, wires listeners and shows the dialog. Each list
 * keeps its own start index, loading flag and has-more flag, which pull-to-refresh resets.
 */
package app.audio.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.RoomInfo;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.alsania.view.DialogBuilder;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.AppConfig;
import app.adapter2.ApplyAdapter;
import app.adapter2.RankListAdapter;
import app.response.ApiConstants;
import app.util.AppPrefs;
import live.room.events.BagMoneyEvent;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 点歌面板控制器，负责歌曲列表、点播列表、分页加载和点歌请求。
 */
public class PointSongPanel implements PullToRefreshView.OnHeaderRefreshListener,
		AbsListView.OnScrollListener {
	public TelraFenActivity activity;
	public RankListAdapter songAdapter;
	public ApplyAdapter pointAdapter;
	public UserInfo2 user;
	public Context context;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that creates this panel; handleMessage passes what as the request tag, obj as the response
	 * map, and arg1, which handleResult never reads.
	 */
	public Handler handler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			if (getHandler() == null) {
				return;
			}
			handleResult(msg.what,msg.obj,msg.arg1);
		};
	};
	public DialogBuilder popupHelper;
	/**
	 * Rows gathered so far for each list; the whole list is handed to its adapter after every
	 * page.
	 */
	public ArrayList songs = new ArrayList();
	public ArrayList pointSongs = new ArrayList();
	public ListView songListView;
	public ListView pointListView;
	public VisibilityListener callback;
	public View rootView;
	public TabClickListener tabClickListener;
	public PullToRefreshView pointRefreshView,songRefreshView;
	public SongClickListener songClickListener;
	/**
	 * pageSize is sent as recordnum; each start index counts the rows received so far and becomes
	 * the startindex of the next request for that list.
	 */
	public int pageSize=20,songStartIndex,pointStartIndex;
	/**
	 * A loading flag blocks a second request for the same list while one is in flight; a has-more
	 * flag stops scroll paging once a short page arrives; pendingClickSong marks a 30001 reply as
	 * the pre-open check rather than a page.
	 */
	public boolean songLoading=false,pointLoading=false,songHasMore=true,pointHasMore=true,pendingClickSong;
	public LoadingViewHelper songFooter,pointFooter;
	/**
	 * currentTab is 1 for the song tab and 2 for the request tab; pointCoin is the price from the
	 * last good song page and stays 0 until one arrives.
	 */
	public int currentTab,pointCoin;
	public RelativeLayout songPanel,pointPanel;
	public TextView songTab,pointTab;
	public EditText pointNameInput;
	public Button submitButton;
	public String pointName;
	public int scrollState;

	/**
	 * Toasts, adapters and system services use the application context, while dialogs and the
	 * inflated layout use the activity; the user is read from preferences once here and reused by
	 * every submission.
	 */
	public PointSongPanel(TelraFenActivity activity, VisibilityListener callback) {
		this.activity = activity;
		context = activity.getApplicationContext();
		this.user = AppPrefs.loadCurrentUser(activity);
		this.callback = callback;
	}

	private Handler getHandler() {
		return handler;
	}

	public final void handleResult(final Object... args) {
			// Both loading dialogs are hidden for every reply, whatever its tag or outcome.
			Utils.hideLoadingDialog(activity);
			LoadingDialogHelper.hide(activity);
				int tag = ((Integer) args[0]).intValue();
				HashMap responseHashMap = (HashMap) args[1];
				// A null map means no usable reply; only the song list clears its loading flag and
				// header here, so another song load can start.
				if (responseHashMap == null) {
					if (tag == 30000) {
						songLoading=false;
						songRefreshView.resetHeader();
					}
					return;
				}
				// An error code of 0 is success for all three tags; any other code shows the
				// server's message as a toast.
				int errorCode = ((Integer) responseHashMap.get(ApiConstants.statusCodeKey)).intValue();
				String description = (String) responseHashMap.get(ApiConstants.messageKey);
				if (tag == 30000) {
					//返回歌曲列表信息
					songLoading=false;
					songRefreshView.resetHeader();
					if (errorCode == 0) {
						ArrayList pageSongs = (ArrayList) responseHashMap.get("songlist");
						pointCoin = ((Integer) responseHashMap.get("pointCoin")).intValue();


						// A start index of 0 means a refresh, so old rows are dropped before this
						// page is added.
						if (songStartIndex ==0) {
							songs.clear();
						}

						if (pageSongs == null || pageSongs.isEmpty()) {
							songHasMore=false;
						}else{
							songs.addAll(pageSongs);
							// For example, with pageSize 20 a first page of 20 rows gives
							// songStartIndex 20 and more to load; a next page of 7 gives 27 and
							// stops paging.
							if (pageSongs.size() < pageSize){
								songHasMore=false;
							}else{
								songHasMore=true;
							}
							songStartIndex += pageSongs.size();
						}


						// Footer state 0 is used while more pages remain and 2 once the list is
						// exhausted.
						if(songHasMore){
							songFooter.setState(0);
						}else{
							songFooter.setState(2);
						}

						songAdapter.setItems(songs);
						songAdapter.notifyDataSetChanged();

					} else {
						Utils.showToast(context, description);
					}
				}else if (tag == 30001) {
					//返回点播列表信息
					if (errorCode == 0) {
						int isClickSong=-1;

						// On the pre-open check, isclicksong equal to 1 only shows a toast; a
						// missing key or any other value opens the panel.
						if(pendingClickSong){
							if(responseHashMap.containsKey("isclicksong")){
								isClickSong=((Integer) responseHashMap.get("isclicksong")).intValue();
							}

							if(isClickSong==1){
								Utils.showToastResId(context, R.string.live_point_song_repeat);
							}else{
								// This is the only shown call of createView, so the list views and
								// refresh views do not exist before it; the check path therefore
								// leaves them untouched.
								createView();
							}
						}else{
							pointLoading=false;
							pointRefreshView.resetHeader();
							ArrayList pageSongs = (ArrayList) responseHashMap.get("pointSongList");


							if (pointStartIndex ==0) {
								pointSongs.clear();
							}

							if (pageSongs == null || pageSongs.isEmpty()) {
								pointHasMore=false;
							}else{
								pointSongs.addAll(pageSongs);
								if (pageSongs.size() < pageSize){
									pointHasMore=false;
								}else{
									pointHasMore=true;
								}
								pointStartIndex += pageSongs.size();
							}


							if(pointHasMore){
								pointFooter.setState(0);
							}else{
								pointFooter.setState(2);
							}

							pointAdapter.setItems(pointSongs);
							pointAdapter.notifyDataSetChanged();
						}
						// Cleared only after a good 30001 reply, so the next one is treated as a
						// page.
						pendingClickSong=false;
					} else {
						// Loading state is reset only for a paging request, since the pre-open
						// check never set it.
						if(!pendingClickSong){
							pointLoading=false;
							pointRefreshView.resetHeader();
						}
						Utils.showToast(context, description);
					}
				}else if (tag == 30002) {
					//点播
					if (errorCode == 0) {
						Utils.showToastResId(context, R.string.point_success);
						pointNameInput.setText("");
						// The new balance is stored on the activity's roomBaseInfo, which both
						// click listeners compare with pointCoin before offering a request.
						int newMoney = ((Integer) responseHashMap.get("newMoney")).intValue();
						activity.roomBaseInfo.setMoney(newMoney);
					} else {
						Utils.showToast(context, description);
					}
				}
	}






	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// If a load is already running the header is reset at once and nothing is sent; otherwise
		// the start index returns to 0 so handleResult replaces the rows instead of appending
		// them.
		if(currentTab==1){
			if(songLoading){
				songRefreshView.resetHeader();
				return;
			}
			songStartIndex=0;
			loadSongs();
		}else if(currentTab==2){
			if(pointLoading){
				pointRefreshView.resetHeader();
				return;
			}
			pointStartIndex=0;
			loadPointSongs();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		//没有滚动
		if(scrollState==SCROLL_STATE_IDLE){
			return;
		}

		// True when the last row is visible; the count includes the footer view, so 15 first
		// visible plus 6 visible against 21 total gives 20 == 20 and loads the next page.
		if(firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1){
			if(currentTab==1){
				if(songHasMore && !songLoading){
					loadSongs();
				}
			}else if(currentTab==2){
				if(pointHasMore && !pointLoading){
					loadPointSongs();
				}
			}
		}
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stored so onScroll ignores layout-time calls made while the list is idle.
		this.scrollState=scrollState;
	}


	/**
	 * Tab点击事件
	 */
	public class TabClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// One listener serves both tabs and the submit button, telling them apart by view id.
			if(v.getId()==R.id.song_tab){
				currentTab=1;
				getSongPanel().setVisibility(View.VISIBLE);
				getPointPanel().setVisibility(View.GONE);
				getSongTab().setBackgroundResource(R.drawable.tab_selected_bg);
				getSongTab().setTextColor(Color.parseColor("#000000"));
				getPointTab().setBackgroundDrawable(null);
				getPointTab().setTextColor(Color.parseColor("#ae9381"));
			}else if(v.getId()==R.id.point_tab){
				currentTab=2;
				getPointPanel().setVisibility(View.VISIBLE);
				getSongPanel().setVisibility(View.GONE);
				getPointTab().setBackgroundResource(R.drawable.tab_selected_bg);
				getPointTab().setTextColor(Color.parseColor("#000000"));
				getSongTab().setBackgroundDrawable(null);
				getSongTab().setTextColor(Color.parseColor("#ae9381"));
				// The request list is refreshed on every switch to its tab, not only the first.
				getPointRefreshView().triggerRefresh();
			}else if(v.getId()==R.id.submit_button){
				pointName=getPointInput().getText().toString();
				// An empty name only shows a toast; no request is sent.
				if(pointName==null || "".equals(pointName)){
					Utils.showToastResId(getContext(), R.string.please_input_or_select_specific_song_point);
				}else{
					// The balance check runs before the confirm dialog; a request sent later by
					// that dialog uses whatever balance and price hold at that time.
					if(getActivity().roomBaseInfo.getMoney()>=getPointCoin()){
						//点播歌曲
						new AlertDialog.Builder(getActivity()).setMessage(
								String.format(getActivity().getString(R.string.live_use_coin_point_song), getPointCoin()))
								.setNegativeButton(R.string.cancle, null)
								.setPositiveButton(R.string.sure,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												doSubmitPointByName();
											}
										})
								.show();
					}else{
						new AlertDialog.Builder(getActivity()).setMessage(R.string.please_recharge)
								.setNegativeButton(R.string.cancle, null).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Recharge goes either through an event on the EventBus
										// default instance or by starting ProductsActivity with
										// the room id, chosen by AppConfig.
										if(AppConfig.isUserRechargeUseH5()){
											org.greenrobot.eventbus.EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_SELF_RECHARGE));
										}else {
											Intent intent = new Intent(getActivity(), ProductsActivity.class);
											intent.putExtra("roomid", getActivity().getRoomId());
											getActivity().startActivity(intent);
										}
									}
								}).show();
					}
				}
			}
		}
	}

	/**
	 * 歌曲列表点击事件
	 */
	public class SongClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The song id comes from the view's tag when set, else from the view's own id.
			int pointSongId=-1;
			Object tag = v.getTag();
			if(tag==null){
				pointSongId= v.getId();
			}else{
				pointSongId=(Integer)tag;
			}
			if(getActivity().roomBaseInfo.getMoney() >= getPointCoin()){
				//点播歌曲
				final int clickSongId=pointSongId;
				new AlertDialog.Builder(getActivity()).setMessage(
						String.format(getActivity().getString(R.string.live_use_coin_point_song), getPointCoin()))
						.setNegativeButton(R.string.cancle, null)
						.setPositiveButton(R.string.sure,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										doSubmitPointBySong(clickSongId);
									}
								})
						.show();
			}else{
				new AlertDialog.Builder(getActivity()).setMessage(R.string.please_recharge)
						.setNegativeButton(R.string.cancle, null).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(AppConfig.isUserRechargeUseH5()){
									org.greenrobot.eventbus.EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_SELF_RECHARGE));
								}else {
									Intent intent = new Intent(getActivity(), ProductsActivity.class);
									intent.putExtra("roomid", getActivity().getRoomId());
									getActivity().startActivity(intent);
								}
							}
						}).show();
			}
		}
	}

	/**
	 *根据歌曲id点歌
	 * @param songId
	 */
	public final void doSubmitPointBySong(int songId){
		// Sends tag 30002 with a songId; doSubmitPointByName sends the same tag with a pointName
		// instead.
		HashMap params = new HashMap();
		params.put("roomid",getActivity().getRoomId());
		params.put("uid",user.getUserId());
		params.put("nickname", user.getNickname());
		params.put("songId", songId);
		RequestTask task = new RequestTask(30002, params);
		activity.addTask(task, context, handler);
	}

	public final void loadPointSongs(){
		if(!pointLoading){
			pointLoading=true;
			// The first page sets the footer to state 0, and later pages set it to 1.
			if(pointStartIndex==0){
				pointFooter.setState(0);
			}else{
				pointFooter.setState(1);
			}

			HashMap params = new HashMap();
			params.put("roomid",getActivity().getRoomId());
			params.put("startindex",pointStartIndex);
			params.put("recordnum",pageSize);
			RequestTask task = new RequestTask(30001, params);
			activity.addTask(task, context, handler);
		}
	}

	/**
	 * 歌曲预加载
	 */
	public final void loadSongs(){
		if(!songLoading){
			songLoading=true;
			if(songStartIndex==0){
				songFooter.setState(0);
			}else{
				songFooter.setState(1);
			}
			HashMap params = new HashMap();
			params.put("roomid",getActivity().getRoomId());
			params.put("startindex",songStartIndex);
			params.put("recordnum",pageSize);
			RequestTask task = new RequestTask(30000, params);
			activity.addTask(task, context, handler);
		}
	}

	/**
	 * 根据名称点歌
	 */
	public final void doSubmitPointByName(){
		// Toggles the soft keyboard with HIDE_NOT_ALWAYS before sending the name request.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
		HashMap params = new HashMap();
		params.put("roomid",getActivity().getRoomId());
		params.put("uid",user.getUserId());
		params.put("nickname", user.getNickname());
		params.put("pointName", pointName);
		RequestTask task = new RequestTask(30002, params);
		activity.addTask(task, context, handler);
	}

	/**
	 * 查询是否已点过歌，未点过则打开点歌面板
	 */
	public void loadPointSongsForClick(){
		// Unlike loadPointSongs this skips the pointLoading guard and leaves the footer alone,
		// sending the current pointStartIndex.
		pendingClickSong=true;
		HashMap params = new HashMap();
		params.put("roomid",getActivity().getRoomId());
		params.put("startindex",pointStartIndex);
		params.put("recordnum",pageSize);
		RequestTask task = new RequestTask(30001, params);
		activity.addTask(task, context, handler);
	}


	public final View createView() {
		rootView = View.inflate(activity, R.layout.layout_point_song, null);
		initViews(rootView);
		return rootView;
	}

	public final void initViews(View rootView) {
		// The callback gets false before the dialog is shown.
		callback.onVisibilityChanged(false);
		currentTab=1;
		tabClickListener=new TabClickListener();
		songClickListener = new SongClickListener();
		songRefreshView=(PullToRefreshView)rootView.findViewById(R.id.song_refresh_view);
		pointRefreshView=(PullToRefreshView)rootView.findViewById(R.id.point_refresh_view);
		songPanel=(RelativeLayout)rootView.findViewById(R.id.song_panel);
		pointPanel=(RelativeLayout)rootView.findViewById(R.id.point_panel);
		songTab=(TextView)rootView.findViewById(R.id.song_tab);
		pointTab=(TextView)rootView.findViewById(R.id.point_tab);
		pointNameInput=(EditText)rootView.findViewById(R.id.point_name_input);
		submitButton=(Button)rootView.findViewById(R.id.submit_button);
		songListView=(ListView)rootView.findViewById(R.id.song_list);
		pointListView=(ListView)rootView.findViewById(R.id.point_list);

		//点播开始
		submitButton.setOnClickListener(tabClickListener);
		pointAdapter = new ApplyAdapter(context);
		pointFooter=new LoadingViewHelper(activity);
		// The footer is added before setAdapter, which older Android versions require.
		pointListView.addFooterView(pointFooter.createView());
		pointListView.setAdapter(pointAdapter);
		pointListView.setOnScrollListener(this);
		//点播结束

		//歌曲预加载开始
		songAdapter = new RankListAdapter(activity.getRoomId(),user, songClickListener, context);
		songFooter=new LoadingViewHelper(activity);
		songListView.addFooterView(songFooter.createView());
		songListView.setAdapter(songAdapter);
		songListView.setOnScrollListener(this);

		songRefreshView.setOnHeaderRefreshListener(this);
		// currentTab is already 1 and the listener is set just above, so the song list is the one
		// refreshed when the panel opens.
		songRefreshView.triggerRefresh();
		pointRefreshView.setOnHeaderRefreshListener(this);
		//歌曲预加载结束

		//控制按钮点击
		songTab.setOnClickListener(tabClickListener);
		pointTab.setOnClickListener(tabClickListener);

		popupHelper = new DialogBuilder();
		// Shows the root view at the bottom, full width, with content height.
		popupHelper.showPositionedDialog(activity, this.rootView, 1.0f, Gravity.BOTTOM, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
	}

	private PullToRefreshView getPointRefreshView() {
		return pointRefreshView;
	}

	private Context getContext() {
		return context;
	}

	private EditText getPointInput() {
		return pointNameInput;
	}

	private TelraFenActivity getActivity() {
		return activity;
	}

	private int getPointCoin() {
		return pointCoin;
	}

	private RelativeLayout getSongPanel() {
		return songPanel;
	}

	private RelativeLayout getPointPanel() {
		return pointPanel;
	}

	private TextView getSongTab() {
		return songTab;
	}

	private TextView getPointTab() {
		return pointTab;
	}


	/**
	 * 点歌入口方法
	 */
	public void clickSongIfLive(){
		RoomInfo roomInfo=activity.roomInfo;
		// Only a live status of 1 lets the check go ahead; a missing roomInfo or any other status
		// shows a toast.
		if(roomInfo!=null && roomInfo.getLive_status()==1){
			loadPointSongsForClick();
		}else{
			Utils.showToastResId(context, R.string.point_song_not_open);
		}
	}

}
