/*
 * Shows the lobby as a list of themes, each holding its own rooms, with pull-down refresh and
 * paging of the last theme's rooms. A header pull calls loadThemes (command 20009, tag 1), and a
 * scroll to the bottom calls loadMoreThemeRooms (command 20018). Both queue a request on the base
 * activity and get the reply back through handler, which passes it to handleResult. themeList is
 * the shared state: a theme reply replaces it, while a room reply appends to the last theme's
 * roomList. After each non-empty reply, startIndex is set to the size of that roomList. The
 * loading flag stops a second request until the reply has been handled.
 */
package app.roomlist;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshAnchorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import adapter.ThemeAdapter;
import app.elneza.BaseBindingFragment;
import app.response.ApiConstants;
import task.RequestTask;
import app.util.StatusBarUtils;

/**
 * 大厅页主题界面
 */
public class ThemeRoomFragment extends BaseBindingFragment implements PullToRefreshAnchorView.OnHeaderRefreshListener,AbsListView.OnScrollListener {
    public PullToRefreshAnchorView refreshView;
    public ListView listView;
    public ThemeAdapter adapter;
    public LoadingViewHelper footer;
    public View footerView;
    /**
     * Offset into the last theme's room list. It is not a count of themes.
     */
    public int startIndex = 0;
    /**
     * Starts false, so scroll paging stays off until a non-empty theme reply sets it.
     */
    public boolean hasMore;
    public boolean loading;
    public int scrollState;
    public View headerView;
    /**
     * Themes from the latest non-empty theme reply. Its last element also receives every room page
     * loaded later.
     */
    public LinkedList themeList = new LinkedList();

    public ThemeRoomFragment() {
    }

    public static ThemeRoomFragment newInstance() {
        return new ThemeRoomFragment();
    }

    /**
     * Unpacks the command id and response map for handleResult. The null check drops replies that
     * arrive once the field has been cleared, and exceptions are only printed.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (handler == null)
                return;
            try {
                handleResult(new Object[]{msg.what, msg.obj, msg.arg1});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Requests the theme list with the current startIndex and a record count of 20. It returns
     * without a request while another one is in flight.
     */
    public final void loadThemes() {
        if(loading){
            return;
        }
        loading=true;
        footer.setState(0);
        Map<String, Object> args = new HashMap<>();
        PackageInfo info = Utils.getPackageInfoOf(ShowSelfApp.getInstance2().getApplicationContext());
        args.put("ver", info.versionName);
        args.put("startIndex", startIndex);
        args.put("recordNum", 20);
        args.put("tag_id", 1);
        RequestTask getRecommentInfoTask = new RequestTask(20009, (HashMap<String, Object>) args);
        getBaseActivity().addTask(getRecommentInfoTask, getBaseActivity(), handler);
    }

    /**
     * Clears loading and closes the header refresh before checking the map, so a null reply still
     * allows the next request. It then branches on the command id that handler put first in
     * msgResult.
     */
    public final void handleResult(Object... msgResult) {
        refreshView.refreshComplete();
        loading=false;
        int cmd = ((Integer) msgResult[0]).intValue();
        Map<String, Object> data = (Map<String, Object>) msgResult[1];
        if (data != null) {
            int statusCode = (Integer) data.get(ApiConstants.statusCodeKey);
            String message = (String) data.get(ApiConstants.messageKey);
            switch (cmd) {
                case 20009: {
                    if (statusCode == 0) {
                        LinkedList tmOddsList = (LinkedList) data.get("themeRooms");
                        // An empty or missing theme reply leaves the previous themes and
                        // startIndex as they were.
                        if (tmOddsList != null && !tmOddsList.isEmpty()) {
                            themeList.clear();
                            themeList.addAll(tmOddsList);
                            // Paging continues from the end of the last theme's rooms. For
                            // example, a last theme that came with 20 rooms gives a startIndex of
                            // 20.
                            startIndex = ((ShowRoomThemeInfo) (themeList.get(themeList.size() - 1))).roomList.size();
                            hasMore = true;
                            footer.setState(0);
                        }
                        adapter.setThemes(themeList);
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(getActivity(), message);
                    }
                    break;
                }
                case 20018: {
                    if (statusCode == 0) {
                        ArrayList rooms = (ArrayList) data.get("entities");
                        // A page shorter than the 20 requested ends the paging. For example, 20
                        // existing rooms plus 12 new ones set startIndex to 32 and hasMore to
                        // false.
                        if (rooms != null && !rooms.isEmpty()) {
                            if (rooms.size() < 20) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            // Room pages always extend the last theme, whose theme_id
                            // loadMoreThemeRooms sent.
                            ShowRoomThemeInfo mThemeRoomInfo = (ShowRoomThemeInfo) themeList.get(themeList.size() - 1);
                            mThemeRoomInfo.roomList.addAll(rooms);
                            startIndex = mThemeRoomInfo.roomList.size();
                        } else {
                            hasMore = false;
                        }
                        if (hasMore)
                            footer.setState(0);
                        else {
                            // The footer gets state 3 once the last theme has no more rooms.
                            footer.setState(3);
                        }
                        adapter.setThemes(themeList);
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(getActivity(), message);
                    }
                    break;
                }
            }
        }
        Utils.checkAppUpdate(getActivity());
    }

    public void updateBackground() {
        if (headerView != null) {
            StatusBarUtils.enterImmersiveWithColor(getActivity(), headerView, R.color.d,true);
        }
    }
    /**
     * Restarts at offset 0. If a request is already in flight, loadThemes returns without sending
     * a new one.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshAnchorView view) {
        startIndex = 0;
        loadThemes();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState == SCROLL_STATE_IDLE) {
            return;
        }
        // True when the last visible position is the last item, footer included. For example, 10
        // plus 5 minus 1 gives 14, which equals a total of 15 minus 1.
        if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
            if (hasMore) {
                if(!loading){
                    loadMoreThemeRooms();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    /**
     * Sizes the top view to the status bar height and sets the title. The list, footer, adapter
     * and listeners are all in place before startHeaderRefresh is called.
     */
    @Override
    public void initViews() {
        headerView = findViewById2(R.id.oX);
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(-1,StatusBarUtils.getStatusBarHeight()));
        StatusBarUtils.enterImmersiveWithColor(getActivity(), headerView, R.color.d,true);
        ((TextView) findViewById2(R.id.mO)).setText("大厅");
        refreshView = (PullToRefreshAnchorView) findViewById2(R.id.ps);
        refreshView.setHeaderBgColor(getResources().getColor(R.color.z));
        listView = (ListView) findViewById2(R.id.Bp);
        listView.setOnScrollListener(this);
        footer = new LoadingViewHelper(getActivity());
        footerView = footer.createView();
        listView.addFooterView(footerView);
        adapter = new ThemeAdapter(getActivity());
        listView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.startHeaderRefresh();
    }

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.i4, null);
    }

    @Override
    public void updateTitle() {

    }

    /**
     * Reads the last theme, so themeList must not be empty. onScroll calls this only while hasMore
     * is set, and hasMore becomes true only after a non-empty theme list has been stored.
     */
    public final void loadMoreThemeRooms(){
        if(loading){
            return;
        }
        loading=true;
        // The footer shows state 1 while room pages are being appended.
        footer.setState(1);
        Map<String,Object> args=new HashMap<>();
        PackageInfo info= Utils.getPackageInfoOf(ShowSelfApp.getInstance2().getApplicationContext());
        args.put("ver",info.versionName);
        args.put("theme_id",((ShowRoomThemeInfo) themeList.get(themeList.size() - 1)).theme_id);
        args.put("startIndex",startIndex);
        args.put("recordNum",20);
        RequestTask getRecommentInfoTask = new RequestTask (20018, (HashMap<String, Object>) args);
        getBaseActivity().addTask(getRecommentInfoTask, getBaseActivity(), handler);
    }
}
