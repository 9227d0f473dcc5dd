/*
 * Room list for one tab. Companion.newInstance stores a category id and optional preloaded rooms,
 * and loadData then either shows those rooms or requests the first page. Load-more fetches further
 * pages from the same category and appends each one to a RecommendRoomAdapter created on first
 * use. startIndex advances by one per successful page.
 */
package app.social;

import app.binding.SocialRoomListBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.home.adapter.RecommendRoomAdapter;
import app.util.GiftUtils;

import com.alsania.ui.bean.SocialTagDetailBean;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.List;

import kotlin.collections.MapsKt;

import ui.LazyLoadFragment;

public final class SocialRoomListFragment extends LazyLoadFragment<SocialRoomListBinding> {

    public static final Companion Companion = new Companion();

    private int categoryId;
    /**
     * Rooms handed over by the home page; only the first tab receives a list, and the others get
     * null.
     */
    private List rooms;

    // 每页数量
    int pageSize = 10;
    /**
     * Incremented by one per successful page rather than by pageSize, so it counts pages, not
     * items.
     */
    private int startIndex;

    private RecommendRoomAdapter adapter;

    public SocialRoomListFragment() {
    }

    @NonNull
    @Override
    public SocialRoomListBinding createBinding(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return SocialRoomListBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.refreshLayout.setOnLoadMoreListener(it -> {
            loadRooms();
        });
    }

    @Override
    public void loadData() {
        if (!GiftUtils.isNullOrEmpty(rooms)) {
            // The preloaded rooms are treated as page 0, so the next load-more asks for index 1.
            startIndex = 1;
            showData(rooms);
        } else {
            loadRooms();
        }
    }

    public void loadRooms() {
        String url = String.format("v2/homepage/social/rooms/%d?startIndex=%d&recordNum=%d", categoryId, startIndex, pageSize);
        RequestManager.sendJavaGetRequest(url, MapsKt.emptyMap(), this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultCode, String message, BaseResp baseResp) {
                binding.refreshLayout.finishLoadMore();
                if (resultCode == 0) {
                    // Advancing before parsing means a successful reply with null data still moves
                    // on to the next page.
                    startIndex++;
                    SocialTagDetailBean.RRBWrapper wrapper = SocialTagDetailBean.RRBWrapper.Companion.from(baseResp != null ? baseResp.data : null);
                    if (wrapper != null) {
                        showData(wrapper.getEntities());
                        // A page shorter than pageSize, e.g. 7 of 10 rooms, is taken as the last
                        // one, and load-more is turned off.
                        if (GiftUtils.sizeOf(wrapper.getEntities()) < pageSize) {
                            binding.refreshLayout.setNoMoreData(true);
                        }
                    }
                } else {
                    Utils.showToastDefault(message);
                }
            }
        });
    }

    /**
     * Always appends; nothing here clears earlier items.
     */
    public void showData(List datas) {
        if (adapter == null) {
            adapter = new RecommendRoomAdapter();
            binding.recyclerView.setAdapter(adapter);
        }
        if (adapter != null) adapter.appendItems(datas);
    }

    public static final class Companion {
        public SocialRoomListFragment newInstance(final int categoryId, List rooms) {
            SocialRoomListFragment fragment = new SocialRoomListFragment();
            fragment.categoryId = categoryId;
            fragment.rooms = rooms;
            return fragment;
        }
    }
}
