/*
 * Shows a paged fan ranking list for one user and rank type, with pull-to-refresh and load-more.
 * initViews wires the refresh layout and the adapter, then requests the first page. loadData sends
 * a GET built from start, a fixed count of 20 and type. handleResult merges each page into fans,
 * advances start, reports the uids and passes the list to the adapter. start, hasMore and loading
 * are shared by the refresh, load-more and result paths, and a refresh resets start to 0 so the
 * next result replaces the list instead of appending to it.
 */
package app.audio.popup;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import statistics.BoxStatistics;
import app.elneza.BaseBindingFragment;
import app.response.ApiClient;
import app.response.ApiConstants;

import com.talrivan.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.FansRankItem;
import com.alsania.domain.FansRankResponse;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class FansRankFragment extends BaseBindingFragment {
    /**
     * Paging cursor sent as start; 0 means the next result is a first page, so it clears fans
     * before adding.
     */
    public int start = 0;
    public int userId;
    public int roomId;
    public String type;
    public boolean hasMore = false;
    /**
     * Set only by onRefresh and cleared by every result, so it blocks overlapping refreshes but
     * not load-more requests.
     */
    public boolean loading;
    /**
     * Holds every page loaded since the last refresh; the adapter and the uid report always
     * receive the whole list.
     */
    public final ArrayList<FansRankItem> fans = new ArrayList<>();
    public SmartRefreshLayout refreshLayout;
    public RankListAdapter adapter;

    @Override
    public View createView() {
        return getLayoutInflater().inflate(R.layout.fragment_fans_rank, null);
    }

    /**
     * Fields are assigned directly on the new instance: type goes into the query and the reports,
     * userId into the URL path, and roomId only into the click report.
     */
    public static FansRankFragment newInstance(String type, int uid, int roomId) {
        FansRankFragment fragment = new FansRankFragment();
        fragment.type = type;
        fragment.roomId = roomId;
        fragment.userId = uid;
        return fragment;
    }

    @Override
    public void updateTitle() {

    }

    public FansRankFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById2(R.id.rv_fans_rank);

        refreshLayout = (SmartRefreshLayout) findViewById2(R.id.refresh_layout);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        adapter = new RankListAdapter(requireContext(), this::onItemClick);
        recyclerView.setAdapter(adapter);

        // First page, with start still at 0.
        loadData();
    }

    public final void loadData() {
        RequestParams2 params = new RequestParams2();
        HashMap<String, Object> query = new HashMap<>();
        query.put("start",start);
        query.put("count",20);
        query.put("type",type);

        // userId is formatted into the path and the query map is appended as URL parameters.
        String url = ApiClient.getInstance().buildUrlWithParams(String.format(ApiConstants.fansRankPath,userId), query);
        HttpRequestTask task = new HttpRequestTask(url, params, new FansRankResponse(), requireContext());
        task.sendGet(this::onDataLoaded);
    }

    private void onDataLoaded(HttpRequestTask task, Object response) {
        handleResult((HashMap) response);
    }

    /**
     * Both spinners are stopped first, so a null or failed response never leaves refresh or
     * load-more running; a null response keeps the old list and hasMore.
     */
    public final void handleResult(HashMap response){
        loading = false;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if(response == null){
            refreshLayout.setNoMoreData(!hasMore);
            return;
        }
        // The status code and hasNext are unboxed directly, so each must be present as an Integer
        // in the response map.
        int rCode = (int) response.get(ApiConstants.statusCodeKey);
        String msg = (String) response.get(ApiConstants.messageKey);
        if(rCode == 0){
            ArrayList<FansRankItem> pageFans = (ArrayList<FansRankItem>) response.get("fansRanks");
            int next = (int) response.get("hasNext");
            if(start == 0){
                fans.clear();
            }
            // An empty page ends paging and leaves start where it was.
            if( (pageFans == null) || (pageFans.isEmpty()) ){
                hasMore = false;
            }else{
                fans.addAll(pageFans);
                if(next < 1){
                    hasMore = false;
                }else {
                    hasMore = true;
                }
                // hasNext doubles as the next cursor: start 0, 20 items and hasNext 40 give start
                // 40 with hasMore true; hasNext 0 gives start 20 with hasMore false.
                if(next != 0){
                    start = next;
                }else{
                    start += pageFans.size();
                }
            }
            refreshLayout.setNoMoreData(!hasMore);
            cacheFans(fans);
            adapter.setItems(fans);
        }else{
            Utils.showToast(requireContext(), msg);
        }
    }

    /**
     * Reports the uids of the whole accumulated list as a JSON array string, which is "[]" when
     * the list is empty or null.
     */
    public final void cacheFans(ArrayList<FansRankItem> fans){
        JSONArray fansItems = new JSONArray();
        if( (fans != null) && (fans.size() > 0) ){
            for (int i = 0; i < fans.size(); i++) {
                FansRankItem item = fans.get(i);
                fansItems.put(item.getUid());
            }
        }
        BoxStatistics.reportFansList(type, userId, fansItems.toString());
    }

    private void onRefresh(RefreshLayout refreshLayout){
        if(loading){
            return;
        }
        loading = true;
        start = 0;
        loadData();
    }

    /**
     * No loading check here, so this just requests the page at the current start.
     */
    private void onLoadMore(RefreshLayout refreshLayout){
        loadData();
    }

    /**
     * Reports the click with the room id, then opens the profile, passing the item uid as the
     * "uid" extra.
     */
    private void onItemClick(FansRankItem item){
        BoxStatistics.reportFanClick(type, userId, item.getUid(), roomId);
        Intent intent = new Intent(requireContext(), PersonInfoActivity.class);
        intent.putExtra("uid", item.getUid());
        requireContext().startActivity(intent);
    }
}
