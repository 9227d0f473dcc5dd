/*
 * Lets the user search rooms by keyword. On load it shows recommended rooms in a grid adapter, and
 * after a search it swaps the same ListView to a list adapter of results, paged 20 at a time.
 * Requests go through the base activity's task queue, with id 200069 for recommendations and 20010
 * for search, and return on handler to onRequestResult. The searching flag records which of the
 * two modes was last requested and decides how pull-down refresh, scroll paging, click tracking
 * and incoming search results are handled, while loading keeps requests from overlapping.
 * Submitted keywords are added to the history view unless AppPrefs already holds them, and tapping
 * a history entry runs that search.
 */
package app.audience;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.talrivan.live.R;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.show.view.MSearchHistoryView;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.RoomGridAdapter;
import app.adapter2.RoomListAdapter;
import app.elneza.BaseBindingFragment;
import app.response.ApiConstants;
import app.track.RoomSearchTracker;
import app.util.AppPrefs;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class RoomSearchFragment extends BaseBindingFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {
    public TextView searchTitle;
    public EditText searchEdit;
    public PullToRefreshView refreshView;
    public ListView resultListView;

    public View footerView;
    public LoadingViewHelper loadMoreHelper;
    /**
     * Offset of the next search page; 0 means a fresh search that replaces searchRooms.
     */
    public int searchStartIndex = 0;
    public boolean hasMore = true;
    public boolean loading = false;
    /**
     * True after requestSearch dispatches and false after loadRecommend; a search response that
     * arrives while it is false is reported but not shown.
     */
    public boolean searching = false;
    /**
     * Backs the recommendation grid; it is only replaced when a recommendation response has at
     * least one room.
     */
    public final ArrayList recommendRooms = new ArrayList();
    /**
     * Accumulates search result pages in order and is handed to searchAdapter after each page.
     */
    public final ArrayList searchRooms = new ArrayList();
    public RoomListAdapter searchAdapter;
    public RoomGridAdapter recommendAdapter;
    /**
     * Sent as the type parameter of every search; nothing here changes it from 0.
     */
    public int searchType = 0;
    public MSearchHistoryView historyView;
    public RelativeLayout historyLayout;
    /**
     * msg.what is the request id and msg.obj the response map; once onDestroy clears handler, late
     * results are dropped.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null == handler) {
                return;
            }
            RoomSearchFragment.this.onRequestResult(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.fragment_room_search, null);
    }

    @Override
    public void initViews() {
        searchTitle = (TextView) findViewById2(R.id.tv_search_title);
        searchEdit = (EditText) findViewById2(R.id.et_search);
        // Pressing the keyboard's search action submits the same way as the search button.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        findViewById2(R.id.iv_back).setOnClickListener(this);
        findViewById2(R.id.tv_search).setOnClickListener(this);
        refreshView = (PullToRefreshView) findViewById2(R.id.refresh_view);
        resultListView = (ListView) findViewById2(R.id.lv_search_room);
        LoadingViewHelper loadMoreHelper = new LoadingViewHelper(getActivity());
        this.loadMoreHelper = loadMoreHelper;
        footerView = loadMoreHelper.createView();
        resultListView.addFooterView(footerView);
        this.searchAdapter = new RoomListAdapter(getBaseActivity(), this.recommendRooms, true);
        recommendAdapter = new RoomGridAdapter(getBaseActivity(), this.recommendRooms);
        // Each adapter gets its own listener, whose source code tells RoomEnterHelper whether the
        // room was entered from results or from recommendations.
        searchAdapter.setItemClickListener(new RoomClickListener(true));
        recommendAdapter.setItemClickListener(new RoomClickListener(false));
        // Scroll paging applies only to search results: it needs a non-idle scroll, the last row
        // visible, more pages to load, no pending request and searching set.
        resultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at 0, which is SCROLL_STATE_IDLE, so nothing loads until the user scrolls.
            public int scrollState;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (this.scrollState == SCROLL_STATE_IDLE) {
                    return;
                }
                // With 10 first, 8 visible and 18 in total, position is 17, the last row including
                // the footer, so the next page is requested.
                int position = firstVisibleItem + visibleItemCount - 1;
                if (position == (totalItemCount - 1)
                        && hasMore
                        && !loading
                        && searching
                ) {
                    requestSearch();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }
        });
        refreshView.setOnHeaderRefreshListener(this);
        // searching is still false at this point, so a refresh handled by onHeaderRefresh loads
        // recommendations rather than a search.
        refreshView.triggerRefresh();
        historyView = (MSearchHistoryView) findViewById2(R.id.search_history_view);
        historyView.setMyOnclickListener(view -> onHistoryItemClick(view));
        TextView keyboardView = (TextView) findViewById2(R.id.tv_keyboard);
        keyboardView.setOnClickListener(this);
        historyLayout = (RelativeLayout) findViewById2(R.id.rl_search_history);
        // The history panel is shown only when stored history has entries.
        List search_history = AppPrefs.getSearchHistory();
        if (search_history.size() > 0) {
            historyView.setData(search_history);
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        // The keyboard is toggled 300 ms after setup, through the EditText's message queue, rather
        // than at once.
        searchEdit.postDelayed(() -> showKeyboard(), 300);
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearch(v);
            return true;
        }
        return false;
    }

    /**
     * The tapped history entry becomes the keyword, with the cursor at its end, and starts a
     * search from the first page; it is not added to history again.
     */
    private void onHistoryItemClick(View view) {
        String text = ((TextView) view).getText().toString();
        searchEdit.setText(text);
        searchEdit.setSelection(text.length());
        searchStartIndex = 0;
        requestSearch();
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void updateTitle() {

    }

    public class RoomClickListener implements View.OnClickListener {
        public int sourceType;

        /**
         * isSearch picks the enter source once, at construction; true is used for the results
         * adapter and false for the recommendation grid.
         */
        public RoomClickListener(boolean isSearch) {
            sourceType = isSearch
                    ? RoomEnterHelper.EnterSource.SEARCH_RESULT.getCode()
                    : RoomEnterHelper.EnterSource.SEARCH_RECOMMENDATION.getCode();

        }

        @Override
        public void onClick(View v) {
            // Rows carry their ShowRoomInfo as the view tag; clicks on views without one are
            // ignored.
            Object tag = v.getTag();
            if (tag == null || !(tag instanceof ShowRoomInfo)) {
                return;
            }
            KeyboardUtils.hideSoftInput(searchEdit);
            ShowRoomInfo roomInfo = (ShowRoomInfo) tag;
            // Tracking runs before entering the room.
            updateFollowState(roomInfo.roomid);
            RoomEnterHelper.enterRoomWithContext(getBaseActivity(), roomInfo.roomid,
                    roomInfo.contextMap, sourceType);
        }
    }

    /**
     * Records a room click with the tracker, as a search-result click when searching is set and as
     * a default-room click otherwise.
     */
    public final void updateFollowState(int roomId) {
        if (searching) {
            RoomSearchTracker.trackSearchResultRoomClick(roomId);
        } else {
            RoomSearchTracker.trackDefaultRoomClick(roomId);
        }

    }

    /**
     * Sends the room ids of dcRooms, in order, as one JSON array. enter_refresh goes to the
     * default-room view event; search_refresh goes to the result flip event for later pages
     * (searchLoading true) or to the result view event for the first page. Null or empty lists
     * send an empty array, and other types send nothing.
     */
    public final void reportRoomList(List<ShowRoomInfo> dcRooms, String type, boolean searchLoading) {
        JSONArray jsonArray = new JSONArray();
        if (dcRooms != null && dcRooms.size() > 0) {
            for (int i = 0; i < dcRooms.size(); i++) {
                jsonArray.put(dcRooms.get(i).roomid);
            }
        }
        String jsonArrayString = jsonArray.toString();
        if ("enter_refresh".equals(type)) {
            RoomSearchTracker.trackDefaultRoomView(jsonArrayString);
        } else if ("search_refresh".equals(type)) {
            if (searchLoading) {
                RoomSearchTracker.trackSearchResultFlip(jsonArrayString);
            } else {
                RoomSearchTracker.trackSearchResultView(jsonArrayString);
            }
        }
    }

    /**
     * Hides the keyboard from the clicked view's window and starts a search from index 0. It then
     * records a non-empty keyword in the history view unless an equal entry is already stored in
     * AppPrefs.
     */
    public final void submitSearch(View view) {
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        searchStartIndex = 0;
        requestSearch();
        String keyword = searchEdit.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            if (historyLayout.getVisibility() != View.VISIBLE) {
                historyLayout.setVisibility(View.VISIBLE);
            }
            boolean add = true;
            List searchHistory = AppPrefs.getSearchHistory();
            // The loop checks every stored entry and only ever turns add off, so one match
            // anywhere is enough to skip adding.
            if (searchHistory.size() > 0) {
                for (int i = 0; i < searchHistory.size(); i++) {
                    if (keyword.equals(searchHistory.get(i))) {
                        add = false;
                    }
                }
            }
            if (add) {
                historyView.addHistory(searchEdit.getText().toString());
            }
        }
    }

    /**
     * Requests the recommendation list, which carries only the app version, and returns at once if
     * any request is pending. searching is cleared after dispatch, so later refreshes and results
     * follow recommendation mode.
     */
    public final void loadRecommend() {
        if (loading) return;
        loading = true;
        // Footer state 0 is used for a first load and 1 for a later page, the same choice
        // requestSearch makes.
        if (searchStartIndex == 0) {
            loadMoreHelper.setState(0);
        } else {
            loadMoreHelper.setState(1);
        }
        HashMap param = new HashMap();
        String version = Utils.getPackageInfoOf(
                ShowSelfApp.getInstance2().getApplicationContext()).versionName;
        param.put("ver", version);
        RequestTask task = new RequestTask(200069, param);
        getBaseActivity().addTask(task, getBaseActivity(), handler);
        searching = false;
    }

    /**
     * The header reset and the loading reset run before the null check, so a failed response still
     * ends the pull-down and unblocks the next request.
     */
    public final void onRequestResult(Object... args) {
        refreshView.resetHeader();
        loading = false;
        int what = (int) args[0];
        HashMap map = (HashMap) args[1];
        if (map == null) {
            return;
        }
        int statusCode = (int) map.get(ApiConstants.statusCodeKey);
        String message = (String) map.get(ApiConstants.messageKey);
        switch (what) {
            case 200069:
                if (statusCode == 0) {
                    ArrayList<ShowRoomInfo> rooms = (ArrayList<ShowRoomInfo>) map.get("rooms");
                    reportRoomList(rooms, "enter_refresh", false);
                    // An empty or null recommendation list keeps the previous rooms and adapter on
                    // screen.
                    if (rooms != null && rooms.size() > 0) {
                        this.recommendRooms.clear();
                        this.recommendRooms.addAll(rooms);
                        resultListView.setAdapter(recommendAdapter);
                    }
                    loadMoreHelper.setState(2);
                } else {
                    Utils.showToastDefault(message);
                }
                break;
            case 20010:
                if (statusCode == 0) {
                    ArrayList<ShowRoomInfo> rooms = (ArrayList<ShowRoomInfo>) map.get("rooms");
                    // A non-zero offset marks this page as a flip, which reportRoomList tracks
                    // separately from the first view.
                    reportRoomList(rooms, "search_refresh", searchStartIndex != 0);
                    // If a recommendation load was started after this search, searching is false
                    // and the result is discarded after reporting.
                    if (!this.searching) {
                        break;
                    }
                    if (searchStartIndex == 0) {
                        searchRooms.clear();
                    }
                    searchTitle.setText("搜索结果");
                    if (rooms != null && !rooms.isEmpty()) {
                        searchRooms.addAll(rooms);
                        // A full page of 20 keeps paging open; a page of 7 after one of 20 leaves
                        // searchStartIndex at 27 and hasMore false.
                        if (rooms.size() < 20) {
                            this.hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        searchStartIndex += rooms.size();
                    } else {
                        hasMore = false;
                    }
                    if (hasMore) {
                        loadMoreHelper.setState(0);
                    } else {
                        loadMoreHelper.setState(2);
                    }
                    // Setting the adapter on each page swaps the list from the grid to results the
                    // first time; later pages rebind the same adapter.
                    resultListView.setAdapter(searchAdapter);

                    searchAdapter.setRooms(searchRooms);
                } else {
                    Utils.showToast(getActivity(), message);
                }
                break;
        }
    }

    /**
     * Sends a search for the current keyword from searchStartIndex, with a page size of 20. The
     * footer shows state 0 for a first page and 1 for later ones. An empty keyword shows a toast,
     * resets the header and footer and sends nothing, leaving searching unchanged.
     */
    public final void requestSearch() {
        if (loading) return;
        if (searchStartIndex == 0) {
            loadMoreHelper.setState(0);
        } else {
            loadMoreHelper.setState(1);
        }
        String keyWord = searchEdit.getText().toString();
        if (TextUtils.isEmpty(keyWord)) {
            Utils.showToastResId(getActivity(), R.string.search_keyword_empty);
            refreshView.resetHeader();
            loadMoreHelper.setState(2);
            return;
        } else {
            RoomSearchTracker.trackKeywordSearch(keyWord);
        }
        // loading and searching are set only after the keyword check, so a rejected empty keyword
        // blocks nothing.
        loading = true;
        HashMap param = new HashMap();
        RequestTask task = new RequestTask(20010, param);
        param.put("recordnum", 20);
        param.put("startindex", searchStartIndex);
        param.put("type", searchType);
        param.put("keyword", keyWord);
        param.put("search", true);
        getBaseActivity().addTask(task, getActivity(), handler);
        searching = true;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // With a request pending, the pull animation is ended now, since no new result will reset
        // it.
        if (loading) {
            refreshView.resetHeader();
            return;
        }
        // A pull-down reloads whichever mode is active, from the first page.
        searchStartIndex = 0;
        if (searching) {
            requestSearch();
        } else {
            loadRecommend();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that Utils.isRapidClick flags are dropped.
        if (Utils.isRapidClick()) return;
        final int id = view.getId();
        if (id == R.id.tv_search) {
            submitSearch(view);
        } else if (id == R.id.iv_back) {
            requireActivity().finish();
        } else if (id == R.id.tv_keyboard) {
            KeyboardUtils.hideSoftInput(searchEdit);
        }
    }

    @Override
    public void onDestroy() {
        // Nulling handler makes handleMessage ignore results that arrive after destroy.
        handler = null;
        super.onDestroy();
    }
}
