/*
 * Shows a banner row and a paged list of recommended rooms in a RecyclerView backed by
 * RecommendRoomAdapter2, inside a refresh layout. loadData runs loadPage through
 * loadPageWithDefaults without a reload, fetching the homepage page that carries both the banners
 * and the first room list. The layout's load-more listener calls loadRooms, which fetches further
 * room entries from a separate endpoint and appends them. Both requests share pageIndex and
 * pageSize: pageIndex is sent as startIndex and advanced by one after each response with code 0. A
 * room list shorter than pageSize turns on the layout's no-more-data state.
 */
package app.elneza;

import app.binding.RefreshListBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.BaseListAdapter2;
import ui.LazyLoadFragment;
import app.home.adapter.RecommendRoomAdapter2;
import params.EmptyParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.util.GiftUtils;

import com.alsania.ui.bean.SocialTagDetailBean;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SocialHomeFragment extends LazyLoadFragment<RefreshListBinding> {
    public RecommendRoomAdapter2 adapter;
    /**
     * Counts successful responses rather than items and is sent directly as startIndex. Example:
     * after the first loadPage pageIndex is 1, so the next loadRooms asks for
     * startIndex=1&recordNum=10.
     */
    public int pageIndex;
    public int pageSize = 10;

    /**
     * Static bridge called by the load-more lambda in onViewCreated; the refresh layout argument
     * is not used.
     */
    public static final void onRefreshRequested(SocialHomeFragment socialHomeFragment, RefreshLayout refreshController) {
        socialHomeFragment.loadRooms();
    }

    @Override
    public RefreshListBinding createBinding(LayoutInflater inflater, ViewGroup viewGroup) {
        RefreshListBinding inflate = RefreshListBinding.inflate(inflater, viewGroup, false);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.adapter = new RecommendRoomAdapter2();
        this.binding.listView.setAdapter(this.adapter);
        this.binding.refreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            SocialHomeFragment.onRefreshRequested(SocialHomeFragment.this, refreshLayout);
        });
    }

    @Override
    public void loadData() {
        // Mask 3 sets both bits, so this is loadPage(false, null): pageIndex is not reset, and the
        // rooms are appended rather than replaced.
        loadPageWithDefaults(this, false, null, 3, null);
    }

    public final void loadPage(final boolean reload, final Function0<Unit> callback) {
        if (reload) {
            this.pageIndex = 0;
        }
        // No-more-data is cleared before every page request, so a later short page has to set it
        // again.
        this.binding.refreshLayout.setNoMoreData(false);
        // Fills 258, pageIndex, pageSize and a gender of 0 into the path; Arrays.copyOf only
        // copies the four-element argument array.
        String format = String.format("v2/homepage/social/page/%d?startIndex=%d&recordNum=%d&gender=%d", Arrays.copyOf(new Object[]{Integer.valueOf(258), Integer.valueOf(this.pageIndex), Integer.valueOf(this.pageSize), 0}, 4));
        RequestManager.sendJavaGetRequest(format, EmptyParams.create(), this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp baseResp) {
                // Runs for any result code, so the refresh indicator stops even on failure.
                SocialHomeFragment.this.binding.refreshLayout.finishRefresh();
                if (code == 0) {
                    SocialTagDetailBean.Companion companion = SocialTagDetailBean.Companion;
                    SocialTagDetailBean from = companion.from(baseResp != null ? baseResp.data : null);
                    if (from != null) {
                        SocialHomeFragment socialHomeFragment = SocialHomeFragment.this;
                        RecommendRoomAdapter2 adapter = socialHomeFragment.adapter;
                        // Banners are replaced on every successful page, whether or not it is a
                        // reload.
                        adapter.setRooms(from.getBannerList());
                        // A reload scrolls to the top and swaps in the new room list; otherwise
                        // the rooms are appended after those already shown.
                        if (reload) {
                            socialHomeFragment.binding.listView.scrollToPosition(0);
                            BaseListAdapter2 adapter2 = socialHomeFragment.adapter;
                            adapter2.replaceList(from.getRecommendAudioRoomList());
                        } else {
                            BaseListAdapter2 adapter3 = socialHomeFragment.adapter;
                            adapter3.addAll2(from.getRecommendAudioRoomList());
                        }
                        if (GiftUtils.sizeOf(from.getRecommendAudioRoomList()) < socialHomeFragment.pageSize) {
                            socialHomeFragment.binding.refreshLayout.setNoMoreData(true);
                        }
                    }
                    // The callback and the pageIndex step run for code 0 even when the payload
                    // fails to parse, so an unparsable payload still advances the page.
                    if (callback != null) {
                        callback.invoke();
                    }
                    SocialHomeFragment socialHomeFragment2 = SocialHomeFragment.this;
                    socialHomeFragment2.pageIndex = socialHomeFragment2.pageIndex + 1;
                    return;
                }
                // Only a non-zero code reaches the toast, and pageIndex stays where it was.
                Utils.showToastDefault(message);
            }
        });
    }

    /**
     * Bit 1 forces reload to false and bit 2 forces callback to null; unused is ignored.
     */
    public static void loadPageWithDefaults(SocialHomeFragment socialHomeFragment, boolean reload, Function0<Unit> callback, int defaultsMask, Object unused) {
        if ((defaultsMask & 1) != 0) {
            reload = false;
        }
        if ((defaultsMask & 2) != 0) {
            callback = null;
        }
        socialHomeFragment.loadPage(reload, callback);
    }

    public final void loadRooms() {
        String format = String.format("v2/homepage/social/rooms/%d?startIndex=%d&recordNum=%d", Arrays.copyOf(new Object[]{Integer.valueOf(263), Integer.valueOf(this.pageIndex), Integer.valueOf(this.pageSize)}, 3));
        RequestManager.sendJavaGetRequest(format, EmptyParams.create(), this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp baseResp) {
                // finishLoadMore runs for any code; on code 0 pageIndex then advances before
                // parsing, so it moves even when the payload is null.
                SocialHomeFragment.this.binding.refreshLayout.finishLoadMore();
                if (code == 0) {
                    SocialHomeFragment socialHomeFragment = SocialHomeFragment.this;
                    socialHomeFragment.pageIndex = socialHomeFragment.pageIndex + 1;
                    SocialTagDetailBean.RRBWrapper.Companion companion = SocialTagDetailBean.RRBWrapper.Companion;
                    SocialTagDetailBean.RRBWrapper from = companion.from(baseResp != null ? baseResp.data : null);
                    if (from != null) {
                        SocialHomeFragment socialHomeFragment2 = SocialHomeFragment.this;
                        BaseListAdapter2 adapter = socialHomeFragment2.adapter;
                        adapter.addAll2(from.getEntities());
                        // A page with fewer than pageSize entries, such as 7 of 10, turns on
                        // no-more-data.
                        if (GiftUtils.sizeOf(from.getEntities()) < socialHomeFragment2.pageSize) {
                            socialHomeFragment2.binding.refreshLayout.setNoMoreData(true);
                            return;
                        }
                        return;
                    }
                    return;
                }
                Utils.showToastDefault(message);
            }
        });
    }
}
