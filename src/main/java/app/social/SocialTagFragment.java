/*
 * Paged list of recommended users for one tag id, 257 unless newInstance sets another. loadData
 * requests a page filtered by gender, appends the users and banners to a RecommendUserAdapter, and
 * advances startIndex. Pull-to-refresh and changeGender first reset startIndex to 0 and re-enable
 * load-more. The fragment stays registered with the default EventBus from onCreate to onDestroy,
 * and it refreshes chat status in the adapter when a MsgSlot with slot id 4 arrives.
 */
package app.social;

import app.binding.SocialTagBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.home.adapter.RecommendUserAdapter;
import app.util.AppPrefs;
import app.util.GiftUtils;

import com.alsania.ui.bean.SocialTagDetailBean;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.List;

import gift.msg.MsgSlot;

import kotlin.collections.MapsKt;

import tracking.events.SocialTrack;

import ui.LazyLoadFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 社交聊天
 */
public final class SocialTagFragment extends LazyLoadFragment<SocialTagBinding> {

    public static final Companion Companion = new Companion();

    /**
     * 0 means not chosen yet; in that case loadData derives it from the current user.
     */
    private int gender;
    // 开始请求下标
    private int startIndex;

    private int tagId = 257;
    // 每页数量
    int pageSize = 10;

    private RecommendUserAdapter adapter;

    @NonNull
    @Override
    public SocialTagBinding createBinding(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return SocialTagBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        SocialTrack.trackSocialView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.refreshLayout.setOnLoadMoreListener(it -> {
            loadData();
        });
        binding.refreshLayout.setOnRefreshListener(it -> {
            SocialTrack.trackSocialFlipDown();
            startIndex = 0;
            binding.refreshLayout.setNoMoreData(false);
            loadData();
        });
    }

    @Override
    public void loadData() {
        // Only a zero gender is derived: a user gender of 1 gives 2, 2 gives 1, and anything else
        // stays 0, so such a user is looked up again on every load.
        if (gender == 0) {
            int gender = AppPrefs.getCurrentUser().getGender();
            int i = switch (gender) {
                case 1 -> 2;
                case 2 -> 1;
                default -> 0;
            };
            this.gender = i;
        }
        String url = String.format("v2/homepage/social/page/%d?startIndex=%d&recordNum=%d&gender=%d", tagId, startIndex, pageSize, gender);
        // Snapshot of the paging key for this request, compared with the fields when the reply
        // arrives.
        final int requestIndex = startIndex;
        final int requestGender = gender;
        RequestManager.sendJavaGetRequest(url, MapsKt.emptyMap(), this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultCode, String message, BaseResp baseResp) {
                binding.refreshLayout.finishLoadMore();
                binding.refreshLayout.finishRefresh();
                // If a refresh or gender change altered startIndex or gender while this request
                // was in flight, the reply is dropped. For example, a page-2 reply arriving after
                // a refresh set startIndex to 0 would otherwise append old rows to the fresh list.
                // Both spinners are stopped before this check, so they stop even for a dropped
                // reply.
                if (requestIndex != startIndex || requestGender != gender) return;
                if (resultCode == 0) {
                    SocialTagDetailBean bean = SocialTagDetailBean.Companion.from(baseResp != null ? baseResp.data : null);
                    if (bean != null) {
                        // On page 0 the old rows are cleared before new ones are added, so a
                        // refresh replaces the list instead of extending it.
                        if (startIndex == 0 && adapter != null && adapter.getList() != null) adapter.getList().clear();
                        showRecommend(bean.getRecommendUserList(), bean.getBannerList());
                        if (GiftUtils.sizeOf(bean.getRecommendUserList()) < pageSize) {
                            binding.refreshLayout.setNoMoreData(true);
                        }
                    }
                    // Advanced whenever the code is 0, even if the bean is null.
                    startIndex++;
                } else {
                    Utils.showToastDefault(message);
                }
            }
        });
    }

    /**
     * 显示推荐用户
     */
    public void showRecommend(List recommendUsers, List bannerList) {
        if (adapter == null) {
            adapter = new RecommendUserAdapter();
            binding.recyclerView.setAdapter(adapter);
        }

        // A null or empty banner list leaves the adapter's previous banners in place.
        if (GiftUtils.sizeOf(bannerList) > 0) {
            if (adapter != null) adapter.setBannerList(bannerList);
        }
        if (adapter != null) adapter.addAll2(recommendUsers);
    }

    public boolean isMale() {
        return gender == 1;
    }

    /**
     * A nonzero type is used as is. Passing 0 makes loadData derive the gender from the user
     * again.
     */
    public void changeGender(int type) {
        this.gender = type;
        startIndex = 0;
        binding.refreshLayout.setNoMoreData(false);
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEstablished(final MsgSlot slot) {
        if (slot.getSlotId() == 4) {
            if (adapter != null) adapter.updateChatStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when the base class's loaded flag is set and the adapter exists with an empty
        // list; a null adapter does not trigger it.
        if (loaded) {
            if (adapter != null && adapter.getList() != null && adapter.getList().size() == 0)
                loadData();
        }
    }

    public static final class Companion {
        public SocialTagFragment newInstance(final int tagId) {
            SocialTagFragment fragment = new SocialTagFragment();
            fragment.tagId = tagId;
            return fragment;
        }
    }
}
