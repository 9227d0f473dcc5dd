/*
 * Shows a user's photo album in a two-column grid and lets the viewer like a photo or open it full
 * screen. Arguments from newInstance carry the user id, relation and page info; initViews builds
 * the grid and requests the first page. Requests go through the host activity with this fragment's
 * Handler, whose messages reach onTaskResult. Album results append to the shared photos list,
 * advance offset and set hasMore, while like results update one item's count. onDestroy clears and
 * nulls the Handler so late results are dropped.
 */
package app.live2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ListHolder;

import com.talrivan.live.R;
import com.alsania.domain.UserPageInfo;
import com.alsania.domain.PhotoItem;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import app.elneza.BaseBindingFragment;

import app.gridlist.SquareGridAdapter;

import app.response.ApiConstants;

import task.RequestTask;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册Fragment
 */
public class PhotoAlbumFragment extends BaseBindingFragment {

    public RecyclerView recyclerView;
    public LinearLayout emptyView;

    public BaseActivity activity;
    public Context context;
    public boolean hasMore = false;//是否继续请求下一页
    public boolean isLoading = false;//是否正在请求数据
    public int userId;
    public int offset = 0;
    /**
     * Backs the adapter and is registered with ListHolder; this class only appends to it, so click
     * positions index into it directly.
     */
    public List<PhotoItem> photos = new ArrayList<>();
    public SquareGridAdapter adapter;
    public int relation;
    public UserPageInfo pageInfo;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // onDestroy nulls handler, so a message that still reaches this method afterwards
            // returns here instead of touching views.
            if (handler == null)
                return;
            // onTaskResult reads objects[0] as the request code and objects[1] as the parsed
            // result map.
            onTaskResult(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * @param id       uid
     * @param pageInfo 个人页面信息
     * @param relation 关系
     */
    public static PhotoAlbumFragment newInstance(int id, UserPageInfo pageInfo, int relation) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("relation", relation);
        args.putSerializable("pageInfo", pageInfo);
        PhotoAlbumFragment fragment = new PhotoAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity; its application context is used for inflation and
        // request tasks.
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        userId = getArguments().getInt("id");
        relation = getArguments().getInt("relation");
        Serializable pageArg = getArguments().getSerializable("pageInfo");
        // Leaves pageInfo null when the argument is missing or of another type; opening a photo
        // then returns early.
        if (pageArg instanceof UserPageInfo) {
            pageInfo = (UserPageInfo) pageArg;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Pending messages are removed before the reference is nulled, so queued results never
            // reach onTaskResult.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public View createView() {
        return View.inflate(context, R.layout.Z2, null);
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById2(R.id.Ry);
        emptyView = (LinearLayout) findViewById2(R.id.kq);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Two-column grid; nested scrolling is disabled, leaving scrolling to an enclosing
        // container.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));

        adapter = new SquareGridAdapter(R.layout.g0, photos);
        recyclerView.setAdapter(adapter);
        // The same list is registered again in onTaskResult after each append.
        ListHolder.setItems(photos);
        initListener();
        loadPhotos();
    }


    /**
     * 加载更多
     */
    public void loadMoreIfNeeded() {
        // hasMore starts false and becomes true only after a full page of 20, so nothing is
        // fetched here before such a page arrives.
        if (hasMore) {
            loadPhotos();
        }
    }

    /**
     * 获取相册
     */
    public final void loadPhotos() {
        // isLoading blocks a second page request until an album result arrives. offset only advances on
        // results, so overlapping requests would fetch the same page.
        if (!isLoading) {
            isLoading = true;
            HashMap<String, Object> params = new HashMap<>();
            params.put("fuid", userId);
            // Paging is by start index and count: with offset 40 this asks for records from 40
            // onward, 20 at most.
            params.put("startindex", offset);
            params.put("recordnum", 20);
            params.put("type", 0);
            params.put("gender", 0);
            // Request code 1011 comes back as the message's what and selects the album branch in
            // onTaskResult.
            RequestTask task = new RequestTask(1011, params);
            activity.addTask(task, context, handler);
        }
    }

    /**
     * 点赞
     *
     * @param position
     */
    public final void praisePhoto(int position) {
        // The adapter position indexes photos directly.
        PhotoItem photoItem = photos.get(position);
        HashMap<String, Object> params = new HashMap<>();
        params.put("pid", photoItem.getPid());//照片id
        // Sent with the request; the success branch reads "position" back from the result map to
        // find the item.
        params.put("position", position);//所在位置
        params.put("type", "praisephoto");
        RequestTask task = new RequestTask(10021, params);
        activity.addTask(task, context, handler);
        // The loading dialog is shown after the task is queued.
        Utils.showLoadingDialog(context);
    }

    public void onTaskResult(Object... objects) {
        int what = (int) objects[0];
        // Only an album result clears the loading flag, including a failure.
        if (what == 1011) {
            isLoading = false;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> parseMap = (Map<String, Object>) objects[1];
        // A null result map is treated as a failure for any request code.
        if (parseMap != null) {
            int statusCode = (int) parseMap.get(ApiConstants.statusCodeKey);
            String message = (String) parseMap.get(ApiConstants.messageKey);
            switch (what) {
                case 1011:
                    if (statusCode == ApiConstants.resultSuccess) {
                        List<PhotoItem> list = (List<PhotoItem>) parseMap.get("album");
                        if (list != null && list.size() != 0) {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            photos.addAll(list);
                            ListHolder.setItems(photos);
                            adapter.notifyDataSetChanged();
                            // A short page ends paging: 20 items keep hasMore true, 12 set it
                            // false; offset then grows by the page size, e.g. from 20 to 32.
                            if (list.size() < 20) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            offset += list.size();
                        } else {
                            // An empty page after earlier pages leaves the grid visible.
                            if (photos.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (photos.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 10021:
                    // The server message is shown for every like result, success or not.
                    Utils.showToastDefault(message);
                    if (statusCode == ApiConstants.resultSuccess) {
                        if (parseMap.containsKey("position")) {
                            int position = (int) parseMap.get("position");
                            // Marks the photo as praised and raises its count by one, reading
                            // getPraiseCount and writing setPraiseNum.
                            photos.get(position).setPraised(1);
                            photos.get(position).setPraiseNum(photos.get(position).getPraiseCount() + 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (photos.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Changes the relation passed in the next photo-open intent.
     */
    public void setRelation(int relation) {
        this.relation = relation;
    }

    @Override
    public void updateTitle() {

    }

    /**
     * 监听事件
     */
    public final void initListener() {
        // A child view with id R.id.i likes the photo at that position; one with id R.id.o opens
        // PhotoScrollActivity at it.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.i:
                        praisePhoto(position);
                        break;
                    case R.id.o:
                        // Without page info no intent is built.
                        if (pageInfo == null)
                            return;
                        Intent intent = new Intent();
                        intent.setClass(activity, PhotoScrollActivity.class);
                        intent.putExtra("index", position);
                        intent.putExtra("phototype", 2);
                        intent.putExtra("currentType", 2);
                        intent.putExtra("relation", relation);
                        // fnickname, fuid, favatar and gender are filled from pageInfo's getTitle,
                        // getUid, getDesc and getPageNo.
                        intent.putExtra("fnickname", pageInfo.getTitle());
                        intent.putExtra("fuid", pageInfo.getUid());
                        intent.putExtra("favatar", pageInfo.getDesc());
                        intent.putExtra("gender", pageInfo.getPageNo());
                        // Started for a result with request code 11.
                        activity.startActivityForResult(intent, 11);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
