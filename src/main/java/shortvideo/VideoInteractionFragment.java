/*
 * Shows a paged list of video interactions of type 2 with pull-to-refresh, load-more and
 * swipe-to-delete. initViews wires the views and calls autoRefresh, whose onRefresh resets offset
 * and calls reloadInteractions; each response fills the interactions list that the adapter also
 * holds and sets offset and loading, which the next load-more reads. A delete goes to the server
 * first and the row is removed only on success, with a reload when the list empties. Tapping a
 * user opens PersonInfoActivity, and tapping a comment fetches its video and opens
 * MyVideoPlayActivity unless status is 1. initViews must run before any other method here touches
 * views.
 */
package shortvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.elneza.BaseBindingFragment;
import app.response.ApiClient;
import app.response.ApiConstants;
import app.util.DensityUtils;
import app.video.comment.LikeCommentAdapter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.talrivan.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.shortvideo.activity.InteractiveMessageActivity;
import com.alsania.shortvideo.activity.MyVideoPlayActivity;
import com.alsania.shortvideo.bean.MyVideoLikeCommentBean;
import com.alsania.shortvideo.bean.TiktokBean;
import com.alsania.shortvideo.view.DefaultPullToRefreshHeader;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class VideoInteractionFragment extends BaseBindingFragment implements View.OnClickListener {
    /**
     * Set in initViews from getActivity(); intents, the swipe menu and updateTitle use it, so it
     * is null until then.
     */
    public Activity activity;
    public SmartRefreshLayout refreshLayout;
    public SwipeRecyclerView recyclerView;
    public LikeCommentAdapter adapter;
    /**
     * Sent as "count", the number of rows asked for per page.
     */
    public int pageSize = 10;
    /**
     * Sent as "start"; a value of 0 also tells the next response to replace the list instead of
     * appending to it.
     */
    public int offset = 0;
    /**
     * True only while the last response reported a nonzero hasNext; onLoadMore fetches another
     * page only then.
     */
    public boolean loading = false;
    public View emptyView;
    //0 非直播1直播中
    public int status;
    /**
     * Raw list of MyVideoLikeCommentBean items; the adapter receives this same instance, so it is
     * changed in place and never replaced, each change followed by notifyDataSetChanged.
     */
    public ArrayList interactions = new ArrayList();

    public VideoInteractionFragment() {
        super();
    }

    /**
     * Also keeps status in the arguments bundle, because onCreate reads it back from there; a
     * fragment the system recreates through the no-argument constructor gets its arguments
     * restored and keeps its status.
     */
    public VideoInteractionFragment(int status) {
        super();
        this.status = status;
        Bundle args = new Bundle();
        args.putInt("status", status);
        setArguments(args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The inflated layout must contain empty_view, refresh_layout and recycler_view, which
     * initViews looks up by id.
     */
    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.fragment_video_interaction, null);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, so the
        // fragment must come from the status constructor or get a bundle holding "status"; a
        // bundle without that key reads as 0.
        status = requireArguments().getInt("status");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any open swipe menu when the fragment stops; recyclerView is assigned in
        // initViews, so this relies on that having run.
        recyclerView.smoothCloseMenu();
    }

    @Override
    public void initViews() {
        activity = getActivity();
        emptyView=findViewById2(R.id.empty_view);
        refreshLayout = (SmartRefreshLayout) findViewById2(R.id.refresh_layout);
        DefaultPullToRefreshHeader header = new DefaultPullToRefreshHeader(activity);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setTextSizeTitle(20));
        refreshLayout.setPrimaryColorsId(R.color.refresh_primary);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresher) {
                // Here loading means more pages exist: the footer is finished at once and the next
                // page is fetched at the current offset; otherwise the footer switches to its
                // no-more-data state.
                if (loading) {
                    refreshLayout.finishLoadMore();
                    reloadInteractions();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refresher) {
                // Resetting offset first makes the response clear the list, so a pull-down
                // replaces the rows rather than adding to them.
                offset = 0;
                reloadInteractions();
            }
        });
        recyclerView = (SwipeRecyclerView) findViewById2(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new BottomSpaceDecoration(DensityUtils.dpToPx(20.0F)));
        // The adapter shares interactions, so that list is exactly what the rows show.
        adapter = new LikeCommentAdapter(activity, R.layout.item_video_interaction, interactions);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 63, 0x25)));
                deleteItem.setWidth(DensityUtils.dpToPx(70.0F));
                deleteItem.setHeight(Color.WHITE);
                deleteItem.setTextSize(18);
                deleteItem.setTextColor(Color.WHITE);
                // The single right-side menu item is labelled "Delete".
                deleteItem.setText("删除");
                rightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧侧菜单
            }
        });
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu(); // 关闭被点击的菜单
                // Removal runs 100 ms after the menu closes, posted to the view; the row is read
                // at adapterPosition at that moment and only its id is used to find it again
                // later.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position = adapterPosition;
                        MyVideoLikeCommentBean interaction = (MyVideoLikeCommentBean) interactions.get(position);
                        deleteInteraction(position, interaction.id);
                    }
                }, 100);
            }
        });
        recyclerView.setAdapter(adapter);
        // Starts a refresh after 100 ms with animationOnly false, so onRefresh fires and loads the
        // first page.
        refreshLayout.autoRefresh(100, 200, 1.2f, false);
        adapter.setListener(new LikeCommentAdapter.OnLikeCommentListener() {
            @Override
            public void onUserClick(int uid) {
                Intent intent = new Intent(requireActivity(), PersonInfoActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }

            @Override
            public void onCommentClick(long videoId, int commentId) {
                // While status is 1 (live), playback is blocked with a toast saying videos cannot
                // be watched during a broadcast.
                if(status==1){
                    Utils.showCenterToast("开播中不可观看视频");
                }else {
                    playVideo(videoId, commentId);
                }
            }
        });
    }

    /**
     * Asks the server for the video by id; on code 0 the "videos" array becomes the parcelable
     * list for MyVideoPlayActivity together with status 2 and the tapped commentId, otherwise the
     * server message is shown. The intent is built before the request, so the callback only fills
     * it in.
     */
    public final void playVideo(long id,int commentId){
        Intent intent = new Intent(this.activity, MyVideoPlayActivity.class);
        HashMap<String, Object> params = new HashMap<>();
        com.taltatec.request.RequestManager.sendJavaGetRequest("v2/users/video/" + id, params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResp data) {
                        if (code == 0) {
                            ArrayList<TiktokBean> list = data.keyToArrayList(TiktokBean.class, "videos");
                            intent.putParcelableArrayListExtra("videoLists", list);
                            intent.putExtra("status", 2);
                            intent.putExtra("commentId", commentId);
                            startActivity(intent);
                        } else {
                            Utils.showCenterToast(msg);
                        }

                    }
                });
    }

    /**
     * Requests one page of type 2 interactions from offset. offset is read twice: here for
     * "start", and again when the response arrives to decide whether to clear the list.
     */
    public final void reloadInteractions() {
        Map<String, Object> params = new HashMap<>();
        params.put("count", pageSize);
        params.put("start", offset);
        params.put("type",2);
        com.taltatec.request.RequestManager.sendJavaGetRequest("v2/users/video/interactions", params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResp data) {
                        if (code == 0) {
                            ArrayList<MyVideoLikeCommentBean> interactionInfos = data.keyToArrayList(MyVideoLikeCommentBean.class, "interactionInfos");
                            int hasNext = data.getJsonInt("hasNext");
                            if (offset == 0) {
                                interactions.clear();
                            }
                            interactions.addAll(interactionInfos);
                            adapter.notifyDataSetChanged();
                            // Example: offset 0, 10 rows and hasNext 10 set offset to 10 and
                            // loading to true; the next load-more sends start 10, gets 4 rows and
                            // hasNext 0, so the list holds 14, offset becomes 14 and loading
                            // false, and further pulls show no more data. A nonzero hasNext is
                            // used directly as the next start value.
                            if (hasNext != 0) {
                                offset = hasNext;
                                refreshLayout.setEnableLoadMore(true);
                                loading = true;
                            } else {
                                offset += interactionInfos.size();
                                loading = false;
                            }
                            // The empty view follows the list size after every successful
                            // response.
                            if(interactions.size()==0){
                                emptyView.setVisibility(View.VISIBLE);
                            }else{
                                emptyView.setVisibility(View.GONE);
                            }
                        } else {
                            Utils.showCenterToast(msg);
                        }
                        // Both indicators are stopped whether or not the request succeeded, so a
                        // failed page never leaves the header or footer spinning.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Removes the row at position; when the last row goes, offset resets and the first page is
     * fetched again so rows the server still holds can fill the screen.
     */
    public final void removeItem(int position) {
        interactions.remove(position);
        adapter.notifyDataSetChanged();
        if (interactions.size() == 0) {
            offset = 0;
            reloadInteractions();
        }
    }

    /**
     * Sends the delete for this id on a signed, token-bearing URL; on success the row is found by
     * id, not by position, since the list may have changed while the request was in flight. A
     * failed response shows nothing.
     */
    public void deleteInteraction(final int position, long id) {
        RequestParams2 requestParams = new RequestParams2();
        String url = ApiClient.getInstance().buildSignedUrlWithToken(String.format("v2/users/video/interactions/%s",""+id));
        HttpRequestTask requestTask = new HttpRequestTask(url, requestParams, new ResponseParser(1),ShowSelfApp.getAppContext());
        requestTask.isReady(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask requestTask, Object responseObject) {
                JSONObject response = (JSONObject) responseObject;
                // This local status is the response code and hides the live-status field inside
                // the callback.
                int status = response.optInt(ApiConstants.statusCodeKey);
                if (status == ApiConstants.resultSuccess) {
                    int index = -1;
                    for (int i = 0; i < interactions.size(); i++) {
                        if (((MyVideoLikeCommentBean) interactions.get(i)).id == id) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        removeItem(index);
                    }
                    // The success toast ("deleted") shows even when no row with that id is left in
                    // the list.
                    Utils.showCenterToast("删除成功");
                }
            }
        });
    }

    /**
     * Puts the new item at the top and hides the empty view; offset is left unchanged.
     */
    public void addInteraction(MyVideoLikeCommentBean interaction) {
        interactions.add(0, interaction);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Same reload as a pull-down refresh, but without the header animation.
     */
    public void refresh() {
        offset = 0;
        reloadInteractions();
    }

    /**
     * Only an InteractiveMessageActivity host is asked to refresh its counts; any other host is
     * left alone.
     */
    @Override
    public void updateTitle() {
        if(activity instanceof InteractiveMessageActivity){
            ((InteractiveMessageActivity)activity).refreshCounts();
        }
    }
}
