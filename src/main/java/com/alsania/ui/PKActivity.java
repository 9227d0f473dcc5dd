/*
 * Shows a paged list of persons for one category, gender and area, loaded with request action 1012
 * and reloaded by pulling down, by scrolling to the end, by picking a board in the gallery, or by
 * the area filter screen. Every request goes through requestData, where the loading flag keeps it
 * to one at a time. The reply arrives in refresh, which replaces or extends the list, rebuilds the
 * gallery from the current gender's boards and then calls finishLoading to reset the header and
 * footer. pageIndex, hasMore, loading and reloadPending are shared by all these paths. A refresh
 * asked for while a request is running is sent again once that request's reply comes back.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.GlobalStateHolder;
import app.adapter2.BannerAdapter2;
import app.adapter2.PhotoGridAdapter3;
import app.response.ApiConstants;
import app.util.ListCleaner;

import com.talrivan.live.R;
import com.alsania.domain.CategoryDetail;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PKActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

    private PhotoGridAdapter3 adapter;
    /**
     * pageIndex is an item offset sent as startindex, not a page number, because it grows by the
     * number of persons each reply returns. After a full page of 24 and then a page of 10 it is
     * 34. pageSize is sent as recordnum, and a reply shorter than it ends paging.
     */
    private int pageIndex = 0, pageSize = 24;
    private ListView listView;
    private List persons;
    /**
     * False once a reply brings fewer than pageSize persons or none. loadMore and requestData do
     * nothing while it is false, and refreshData sets it back to true.
     */
    private boolean hasMore = true;
    private PullToRefreshView refreshView;
    /**
     * Set when a request is sent and cleared at the start of refresh, so at most one 1012 request
     * from this screen is outstanding.
     */
    private boolean loading = false;
    /**
     * Set by refreshData when a request is already running. refresh then drops that reply and
     * sends a fresh first-page request instead.
     */
    private boolean reloadPending = false;
    /**
     * Copy of the list's scroll state, written by ScrollListener.onScrollStateChanged and read in
     * onScroll.
     */
    private int scrollState;
    private View footerView;
    private LoadingViewHelper footer;
    private Handler handler = new Handler();
    private List areas;
    private String homeArea;
    private int defaultArea;
    private int defaultCategory;
    private Gallery gallery;
    private BannerAdapter2 galleryAdapter;
    /**
     * Gallery adapter position the user last selected, or -1 when there is none. updateGallery
     * restores it, and a gender switch sets it back to -1.
     */
    private int selectedIndex = -1;
    /**
     * True until the next successful reply, which then takes the server's default_category as the
     * current category. A gender switch sets it again so the same thing happens.
     */
    private boolean firstLoad = true;
    private Button backButton;
    private ArrayList<CategoryDetail> boards,menBoards,womenBoards;
    private TextView areaNameView;
    /**
     * gender 1 picks the men's boards and any other value the women's. category is the board being
     * listed, and type is sent unchanged as the request's type field.
     */
    private int gender = 2, category = 0, type = 1;
    /**
     * Sent as area_id. It stays 0 until the filter screen returns an area.
     */
    int areaId;

    /**
     * Called from the scroll listener. It shows footer state 1 and asks for the rows after offset
     * pageIndex.
     */
    private void loadMore() {
        if (!hasMore || loading) {
            return;
        }
        footer.setState(1);
        requestData(category);
    }

    /**
     * Starts over from offset 0. If a request is running, requestData below returns at once
     * because loading is true, and reloadPending makes refresh send this request when the running
     * one answers.
     */
    private void refreshData() {
        pageIndex = 0;
        hasMore = true;
        footer.setState(0);
        if (loading) {
            reloadPending = true;
        }
        requestData(category);
    }

    /**
     * Ends a load by hiding the pull header. It shows footer state 0 when more rows may follow or
     * state 2 when paging has ended, then redraws the list.
     */
    private void finishLoading() {
        refreshView.resetHeader();
        if (hasMore) {
            footer.setState(0);
        } else {
            footer.setState(2);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the 1012 request for the given category starting at offset pageIndex, and addTask
     * delivers the reply to refresh. refreshData and the replay in refresh depend on this guard
     * rather than checking loading themselves.
     */
    private void requestData(int category) {
        if (!hasMore || loading) {
            return;
        }
        loading = true;

        HashMap map = new HashMap();
        map.put("type", type);
        map.put("category", category);
        map.put("gender", gender);
        map.put("startindex", pageIndex);
        map.put("recordnum", pageSize);
        map.put("area_id", areaId);
        map.put("city", cityId);
        RequestTask requestTask = new RequestTask(1012, map);
        addTask(requestTask, this);
    }

    /**
     * Fills the gallery with boards and chooses the position to show. The loop keeps the index of
     * the last board whose rank equals gender and whose category equals defaultCategory. The
     * adapter is created once and refilled after that. An earlier user choice in selectedIndex
     * takes priority over that match.
     */
    private void updateGallery(){
        int _category = -1;
        for(CategoryDetail detail : boards){
            if(gender == detail.getRank() && detail.getCategory()==defaultCategory){
                _category = boards.indexOf(detail);
            }
        }
        if(galleryAdapter!=null) {
            galleryAdapter.setItems(boards);
        }else {
            galleryAdapter = new BannerAdapter2(boards, this);
            gallery.setAdapter(galleryAdapter);
        }
        if(selectedIndex!=-1){
            gallery.setSelection(selectedIndex);
        }else {
            // Index 0 is handled the same as no match. For example, with 5 boards and no match the
            // selection is position 5000. A match at index 3 gives position 5003.
            if (_category != -1 && _category!=0) {
                gallery.setSelection(boards.size() * 1000 + _category);
            } else {
                gallery.setSelection(boards.size()*1000);
            }
        }
    }
    //处理滚动加载
    private class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The sum minus one is the position of the last visible row, so this fires when the
            // final row, the footer, comes into view. The non-idle check keeps layout passes from
            // starting a load, and posting runs loadMore after the scroll callback returns.
            if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMore();
                    }
                });
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            PKActivity.this.scrollState = scrollState;
        }
    }

    //刷新消息触发事件
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pulling the header reloads from the first page.
        refreshData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must follow setContentView, because it looks up its views in this layout.
        setContentView(R.layout.Q7);
        init();
    }

    private int cityId;
    private LinearLayout areaLayout;
    /**
     * Shared by the back button and the area row. Any other view id throws, so a new view given
     * this listener needs its own case.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.H0:
                    finish();
                    break;
                case R.id.Gz:
                    intent = new Intent();
                    intent.setClass(getApplicationContext(), SiftActivity.class);
                    intent.putExtra("gender", gender);
                    intent.putExtra("area_id", areaId);
                    intent.putExtra("area_name", areaNameView.getText());
                    // SiftActivity receives the current gender, area id and area name.
                    // onActivityResult acts on request code 5656 only when the result code is 333.
                    startActivityForResult(intent, 5656);
                    break;

                default:
                    throw new IllegalStateException("Unexpected value: " + v.getId());
            }
        }
    };

    protected void init() {
        gallery = (Gallery) findViewById(R.id.E6);
        gallery.setOnItemSelectedListener(this);
        gallery.setOnItemClickListener(this);
        // With callbacks off during a fling, only the item the gallery settles on is reported, so
        // a fling causes one reload instead of one for each item passed.
        gallery.setCallbackDuringFling(false);
        footer = new LoadingViewHelper(this);
        footerView = footer.createView();
        backButton = findViewById(R.id.H0);
        backButton.setOnClickListener(clickListener);
        areaLayout = findViewById(R.id.Gz);
        areaNameView = findViewById(R.id.vK);
        areaLayout.setOnClickListener(clickListener);
        listView = (ListView) findViewById(R.id.Fp);
        listView.setBackgroundColor(Color.parseColor("#00000000"));
        listView.setCacheColorHint(Color.parseColor("#00000000"));
        // The footer is added before setAdapter, the order that older ListView versions require
        // for footers.
        listView.addFooterView(footerView);
        persons = new ArrayList();
        adapter = new PhotoGridAdapter3(this, persons);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollListener());
        refreshView = (PullToRefreshView) findViewById(R.id.ws);
        refreshView.setOnHeaderRefreshListener(this);
        // Starts the first load. Nothing is requested before this call.
        refreshView.triggerRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returned gender other than 1 or 2 only updates the area id and name, without
        // reloading.
        if(requestCode == 5656 && resultCode == 333){
            areaId = data.getIntExtra("area_id", 0);
            int gender_1 = data.getIntExtra("gender", 2);
            String areaName_1 = data.getStringExtra("area_name");
            areaNameView.setText(areaName_1);
            // Keeping the same gender only reloads for the new area. Switching gender forgets the
            // gallery position and starts from the first board of that gender, if an earlier
            // response has filled menBoards or womenBoards. Because firstLoad is set
            // again, the next response replaces this category with default_category.
            if(gender_1 == 1) {
                if (gender == 1) {
                    refreshView.triggerRefresh();
                } else if (gender == 2) {
                    gender = gender_1;
                    selectedIndex = -1;
                    firstLoad = true;
                    if (menBoards != null && !menBoards.isEmpty()) {
                        category = menBoards.get(0).getCategory();
                    }
                    refreshView.triggerRefresh();
                }
            }else if(gender_1 == 2){
                if(gender == 1) {
                    gender = gender_1;
                    selectedIndex = -1;
                    firstLoad = true;
                    if (womenBoards != null && !womenBoards.isEmpty()) {
                        category = womenBoards.get(0).getCategory();
                    }
                    refreshView.triggerRefresh();
                }else if(gender == 2){
                    refreshView.triggerRefresh();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still showing and empties the persons list that the adapter
        // also holds.
        LoadingDialogHelper.dismiss(this);
        ListCleaner.clear(persons);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh(Object... params) {
        // loading is cleared first so that the replay below and later loads are not blocked.
        loading = false;
        LoadingDialogHelper.dismiss(this);
        // A refresh was asked for while this reply was on its way, and the reply belongs to the
        // old offset or filter. It is dropped and the first page is requested now, leaving
        // finishLoading to the replayed reply.
        if (reloadPending) {
            reloadPending = false;
            requestData(category);
            return;
        }
        // params[0] is the action code and params[1] the parsed reply map. Only action 1012 is
        // handled.
        int action = (Integer) params[0];
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];

        if (map != null && action == 1012) {
            int statuscode = (Integer) map.get(ApiConstants.statusCodeKey);
            String message = (String) map.get(ApiConstants.messageKey);
            if (ApiConstants.resultSuccess == statuscode) {
                areas = (List) map.get("areas");
                homeArea = (String) map.get("home_area");
                defaultArea = (Integer) map.get("default_area");

                GlobalStateHolder.setPropList(areas);
                GlobalStateHolder.setCount(defaultArea);
                GlobalStateHolder.setTitle(homeArea);
                // A missing default_category counts as 0.
                defaultCategory = map.get("default_category") == null ? 0:(Integer)map.get("default_category");
                if(firstLoad) {
                    category = defaultCategory;
                    firstLoad = false;
                }

                // Because this returns before finishLoading, the list, header and footer keep
                // their current state.
                if (defaultCategory != category)//不是默认的数据，返回
                {
                    return;
                }

                // Offset 0 means a refresh, so the old rows are replaced instead of added to.
                if (pageIndex == 0) {
                    persons.clear();
                }
                List persons_ = (List) map.get("persons");
                menBoards = (ArrayList)map.get("boards_men");
                womenBoards = (ArrayList)map.get("boards_women");
                // Both board lists are kept so that a gender switch in onActivityResult can pick
                // its first board before the next reply arrives. The gallery shows only the list
                // for the current gender.
                boards = gender==1 ? menBoards : womenBoards;
                if(boards!=null && !boards.isEmpty())
                    updateGallery();
                if (persons_ != null) {
                    persons.addAll(persons_);
                    // A short page ends paging. With pageSize 24, a reply of 10 persons sets
                    // hasMore to false and moves pageIndex forward by 10.
                    if (persons_.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    pageIndex += persons_.size();
                } else {
                    hasMore = false;
                }
            } else {
                // A failed status shows the server's message, and finishLoading still runs below.
                Utils.showToast(getApplicationContext(), message);
            }
        }
        finishLoading();
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int index, long id) {
        // Choosing a board empties the list at once and reloads from offset 0 for that board's
        // category.
        selectedIndex = index;
        category = galleryAdapter.getItem(index).getCategory();
        persons.clear();
        adapter.notifyDataSetChanged();
        refreshView.triggerRefresh();
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int index, long id) {
        // A tap only marks the view as selected. Loading follows the selection callback instead.
        view.setSelected(true);
    }


}
