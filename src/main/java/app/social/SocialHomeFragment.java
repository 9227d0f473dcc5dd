/*
 * Social home page: loadData fetches the first page of social data, then fills a top image, a
 * rotating banner and a set of tabs, each backed by a SocialRoomListFragment. Pull-to-refresh runs
 * loadData again. Separately, onResume schedules a guide-popup request 3000 ms later on the main
 * looper and onPause cancels it; GuidePopObserver handles the reply. Taps on the image and the
 * banners route their action strings through openUrl and SchemeRouter.
 */
package app.social;

import app.binding.HomeBannerBinding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ImageUtils;
import app.util.GiftUtils;
import app.util.SchemeRouter;

import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.bean.SocialTagDetailBean;
import com.alsania.utils.Utils;
import com.alsania.view.banner.ImageAdapter;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.MapsKt;

import tracking.events.VoiceTrack;

import ui.LazyLoadFragment;
import ui.TabPagerAdapter;

import kotlin.jvm.functions.Function1;

public final class SocialHomeFragment extends LazyLoadFragment<HomeBannerBinding> {

    private Handler handler;
    private Runnable refreshTask;

    public SocialHomeFragment() {
        // The task is built once per instance so that onPause can remove the same Runnable object
        // that onResume posted, since removeCallbacks matches by identity.
        refreshTask = () -> requestGuidePop(SocialHomeFragment.this);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted only when both static ShowSelfApp flags allow it. Pausing within the 3000 ms
        // delay cancels the request, and each resume starts the wait over.
        if (!ShowSelfApp.guidePopSuppressed && ShowSelfApp.needQueryGuideRoomPop) handler.postDelayed(refreshTask, 3000L);
    }

    public static void requestGuidePop(SocialHomeFragment owner) {
        // The owner is passed to the request and also kept by the observer, which shows its dialog
        // in the owner's child fragment manager.
        RequestManager.sendJavaGetRequest("v2/homepage/social/pop/guide/room", MapsKt.emptyMap(), owner)
                .subscribe(new GuidePopObserver(owner));
    }

    @NonNull
    @Override
    public HomeBannerBinding createBinding(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return HomeBannerBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.rootRefreshLayout.setOnRefreshListener(it -> {
            VoiceTrack.trackVoiceFlipDown();
            loadData();
        });
    }

    @Override
    public void loadData() {
        // The view event is tracked only while the tab indicator has no children, for example
        // before showTabs has first set titles on it.
        if (binding.tabIndicator.getChildCount() == 0) VoiceTrack.trackVoiceView();
        // Always the first page of ten records, with path id 258 and gender 0; no paging state is
        // kept here.
        String url = String.format("v2/homepage/social/page/%d?startIndex=%d&recordNum=%d&gender=%d", 258, 0, 10, 0);
        RequestManager.sendJavaGetRequest(url, MapsKt.emptyMap(), this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultCode, String message, BaseResp baseResp) {
                // The refresh animation ends on every reply, success or failure, before the result
                // code is checked.
                binding.rootRefreshLayout.finishRefresh();
                if (resultCode == 0) {
                    // A null baseResp passes null to from; a null bean leaves the current banners
                    // and tabs unchanged.
                    SocialTagDetailBean bean = SocialTagDetailBean.Companion.from(baseResp != null ? baseResp.data : null);
                    if (bean != null) {
                        showBanners(bean.getRankBanner(), bean.getBannerList());
                        showTabs(bean.getSubTagList(), bean.getRecommendAudioRoomList());
                    }
                } else {
                    Utils.showToastDefault(message);
                }
            }
        });
    }

    /**
     * Does nothing when tags is null or empty. Otherwise titles and fragments are built in the
     * same tag order, so page i of the adapter matches title i.
     */
    public void showTabs(List<SocialTagDetailBean.SubTagBean> tags, List audioRooms) {
        if (!GiftUtils.isNullOrEmpty(tags)) {

            List<CharSequence> titles = null;
            if (tags != null) {
                titles = new ArrayList<>(tags.size());
                for (SocialTagDetailBean.SubTagBean tag : tags) {
                    titles.add(tag.getTagName());
                }
            }
            binding.tabIndicator.setTitles(titles);
            binding.tabIndicator.setUpWithViewPager(binding.viewPager);

            List fragments = new ArrayList<>();
            if (tags != null) {
                int index = 0;
                for (Object element : tags) {
                    SocialTagDetailBean.SubTagBean tag = (SocialTagDetailBean.SubTagBean) element;
                    // 只有第一个标签带上已加载的推荐房间
                    if (index == 0) {
                        fragments.add(SocialRoomListFragment.Companion.newInstance(tag.getId(), audioRooms));
                    } else {
                        fragments.add(SocialRoomListFragment.Companion.newInstance(tag.getId(), null));
                    }
                    index++;
                }
            }

            // A new adapter replaces any earlier one on each successful load.
            binding.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, (List) titles));
        }
    }

    public void showBanners(SocialTagDetailBean.BannerBean partyBeanB, List<SocialTagDetailBean.BannerBean> banners) {

        // Without a rank banner the image view keeps whatever it showed before and gets no new
        // click handler.
        if (partyBeanB != null) {
            ImageUtils.loadImageFromView(partyBeanB.getImage(), binding.imageView);
            binding.imageView.setOnClickListener(v -> {
                VoiceTrack.trackVoiceBannerClick();
                openUrl(partyBeanB.getAction());
            });
        }

        if (!GiftUtils.isNullOrEmpty(banners)) {
            // ImageAdapter calls invoke with a banner item. The item is cast to BannerBean, its
            // action is opened, and Unit is returned as the Kotlin function type requires.
            ImageAdapter adapter = new ImageAdapter(banners, new Function1() {
                public void handleBanner(SocialTagDetailBean.BannerBean bannerBean) {
                    openUrl(bannerBean != null ? bannerBean.getAction() : null);
                }

                @Override
                public Object invoke(Object banner) {
                    handleBanner((SocialTagDetailBean.BannerBean) banner);
                    return Unit.INSTANCE;
                }
            });
            binding.banner.setAdapter(adapter);
            binding.bannerIndicator.setUpWidthBanner(binding.banner);
            binding.banner.start();
        }
    }

    /**
     * Null actions and actions for which SchemeRouter returns no Intent are ignored. A failing
     * startActivity, for example when no activity handles the intent, is printed and swallowed
     * rather than thrown.
     */
    public void openUrl(String action) {
        if (action != null) {
            Intent intent = SchemeRouter.parseIntent(action, requireContext());
            if (intent != null) {
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
