/*
 * Shows a vertically paged feed of short videos and plays the page in view. initViews sets up the
 * refresh layout, the pager and one shared VideoView, then asks the server for a page of videos.
 * When a page is selected, playVideoAt finds that page's view among the pager children and moves
 * the shared player into it. It points the player at a cache-proxy URL and records currentHolder,
 * currentVideo and currentPosition. Taps on follow, praise, comment, share and live or profile
 * views all go through one click listener, which reads currentVideo, calls the server, updates the
 * bean and holder, and sends tracking events. EventBus messages keep follow and praise fields in
 * adapter items in step with other subscribers, and one message type makes onResume jump to the
 * first page and reload.
 */
package shortvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import shortvideo.adapter.TikTokPagerAdapter;
import app.elneza.BaseBindingFragment;
import app.event.EventBuilder;
import app.event.Tracker;
import app.holder.IntBundle;
import app.login.ShareListener;
import app.login.ShareHelper;
import app.response.ApiConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;
import app.util.AppPrefs;
import util.ShareUtils;
import app.util.StringUtils2;
import videocache.VideoProxyCache;

import com.talrivan.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.alsania.domain.ShareBundle;
import com.alsania.show.view.VerticalViewPager;
import com.alsania.shortvideo.bean.TiktokBean;
import com.alsania.shortvideo.video.TikTokController;
import com.alsania.shortvideo.view.DefaultPullToRefreshHeader;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

@SuppressLint("SetTextI18n")
public class ShortVideoFragment extends BaseBindingFragment {


    private SmartRefreshLayout refreshLayout;
    private VerticalViewPager viewPager;
    private VideoView videoView;
    private TikTokController controller;

    /**
     * Holder of the page that currently hosts the player. Only playVideoAt sets it. Click handlers
     * capture it at tap time, so a late response still updates the page that was tapped.
     */
    private TikTokPagerAdapter.ViewHolder currentHolder;
    /**
     * Bean shown in currentHolder. Every click branch, sendBehaviorLog and the tracking helpers
     * read it, so playVideoAt must have run before any of them.
     */
    private TiktokBean currentVideo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HomeActivity homeActivity;
    /**
     * True from the moment a feed request is sent until its response callback runs. onPageSelected
     * checks it so that it does not stack load-more requests.
     */
    private boolean isLoading = false;
    /**
     * Pager index of the video attached to the player. onPageSelected compares against it to avoid
     * restarting the same page, and scroll state changes pass it to the proxy.
     */
    private int currentPosition;
    /**
     * Sent as the count parameter on every feed request, for refresh and append alike.
     */
    private int pageSize = 10;
    /**
     * Set by an EventBus message whose first field is 1, and used once by the next onResume.
     */
    private boolean refreshOnResume = false;
    private Context context;


    /**
     * Created in initViews and shut down in onDestroy. It turns remote video URLs into
     * cache-backed URLs and is told about pager drag and idle states.
     */
    private VideoProxyCache proxy;
    TikTokPagerAdapter adapter;
    /**
     * Behavior codes sent by sendBehaviorLog: 1 when entering a room, 2 after a successful follow,
     * 3 when a share starts.
     */
    private int enterRoomType = 1;
    private int followType = 2;
    private int shareType = 3;
    private ActionClickListener clickListener;

    /**
     * Created at the end of initViews. shareListener posts SHARE_* codes to it so the result
     * toasts run through a Handler.
     */
    private ShareHandler shareHandler;
    /**
     * Static, so the latest newInstance call supplies the callback for every instance. It receives
     * header offsets and the publishEnable value.
     */
    private static ShortVideoListener listener;
    /**
     * Each outcome hides the loading dialog and posts the matching SHARE_* code, and ShareHandler
     * turns that code into a toast.
     */
    ShareListener shareListener = new ShareListener() {
        @Override
        public void onCancel(int shareStat){
            Utils.hideLoadingDialog(context);
            shareHandler.sendEmptyMessage(SHARE_CANCEL);
        }

        @Override
        public void onSuccess(int shareStat) {
            Utils.hideLoadingDialog(context);
            shareHandler.sendEmptyMessage(SHARE_SUCCESS);

        }

        @Override
        public void onError(int shareStat) {
            Utils.hideLoadingDialog(context);
            shareHandler.sendEmptyMessage(SHARE_FAILED);

        }
    };
    /**
     * Assigned only in shareToPlatform for platform codes 2 and 22, then passed to
     * ShareUtils.shareContent.
     */
    private ShareHelper sharePlatform;

    /**
     * Stores the listener in the static field before building the fragment. No arguments bundle is
     * set.
     */
    public static Fragment newInstance(ShortVideoListener shortVideoListener) {
        listener = shortVideoListener;
        ShortVideoFragment shortVideoFragment = new ShortVideoFragment();
        return shortVideoFragment;
    }

    @Override
    public void updateTitle() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts from onCreate to onDestroy, so follow, praise and refresh
        // messages are handled even while the fragment is stopped and take effect at the next
        // onResume.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the cache proxy that initViews created.
        proxy.shutdown();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.I3, null);
    }

    // 1：返回时刷新；2：关注状态变化；3：点赞状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(IntBundle intBundle) {
        // Each branch only changes fields on adapter items and does not rebind views. The visible
        // page shows the change when refreshHolderContent runs in onResume or when playVideoAt
        // runs.
        if (intBundle.first == 1) {
            refreshOnResume = true;
        } else if (intBundle.first == 2) {
            int anchorUid = intBundle.second;
            int followStatus = intBundle.third;
            if (adapter == null)
                return;
            // There is no break, so every video by this anchor is updated. For example, a message
            // (2, 42, 1) sets followStatus 1 on all items whose uid is 42.
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (adapter.getItems().get(i).uid == anchorUid) {
                    adapter.getItems().get(i).followStatus = followStatus;
                }
            }
        } else if(intBundle.first == 3){
            int videoId = intBundle.fourth;
            int praiseCount = intBundle.fifth;
            int hasPraised = intBundle.sixth;
            if(adapter == null){
                return;
            }
            // Matches on video id. This fragment's own praise branch posts this message too, so it
            // also writes the same values back into its items.
            for (int i = 0; i < adapter.getItems().size(); i++){
                if(adapter.getItems().get(i).id == videoId){
                    adapter.getItems().get(i).praiseCount = praiseCount;
                    adapter.getItems().get(i).hasPraised = hasPraised;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first so the reload happens only once. The pager returns to page 0
        // so the reload's playVideoAt(0) matches the visible page.
        if (refreshOnResume) {
            refreshOnResume = false;
            viewPager.setCurrentItem(0);
            requestVideos(true);
        } else {
            // Otherwise the paused player resumes and the current page is rebound, which shows
            // follow or praise changes that arrived while the fragment was away.
            videoView.start();
            refreshHolderContent();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with start in onResume. The player stays attached to the current page while
        // stopped.
        videoView.pause();
    }

    @Override
    public void initViews() {
        // Cached here for shareListener and shareVideo, which need a Context outside lifecycle
        // callbacks.
        context = getActivity();
        clickListener = new ActionClickListener();
        refreshLayout = (SmartRefreshLayout) findViewById2(R.id.ds);
        DefaultPullToRefreshHeader header = new DefaultPullToRefreshHeader(getActivity());
        refreshLayout.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(context);
        refreshLayout.setRefreshFooter(footer.setTextSizeTitle(20));
        header.setOffsetCallBack(new DefaultPullToRefreshHeader.OffsetCallBack() {
            @Override
            public void onOffsetChanged(int offset) {
                // Forwards every header movement to the static listener.
                listener.onHeaderOffset(offset);
            }
        });

        refreshLayout.setPrimaryColorsId(R.color.g);
        // The hosting activity must be a HomeActivity, otherwise this cast throws.
        homeActivity = (HomeActivity) context;
        initViewPager();
        initVideoView();
        // Load-more starts off; applyRefreshState turns it on only on the last page.
        refreshLayout.setEnableLoadMore(false);
        //刷新回调
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                // A pull-down reloads from scratch, replacing the items and replaying index 0.
                requestVideos(true);
            }
        });

        // Created before any page scroll can reach the pager listener, which calls into the proxy.
        proxy = VideoProxyCache.create(getContext());
        requestVideos(true);
        // The first request is still in flight here, so the adapter may be empty. Playback starts
        // from the response.
        viewPager.setCurrentItem(0);
        shareHandler = new ShareHandler(this);
    }


    /**
     * Pull-down refresh works only on page 0, and the load-more footer appears only on the last
     * page when it is not also page 0. With 10 items, position 9 gives refresh off and load-more
     * on, and the footer is shown at once as having no more data. With a single item, position 0
     * allows refresh only. New pages are actually fetched by the prefetch in onPageSelected.
     */
    private void applyRefreshState(int position) {
        boolean enableRefresh = (position == 0);
        refreshLayout.setEnableRefresh(enableRefresh);
        boolean enableRefreshAll = (!enableRefresh && position + 1 == adapter.getCount());
        refreshLayout.setEnableLoadMore(enableRefreshAll);
        if (enableRefreshAll) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            // Replaces the load-more part of the combined listener from initViews, so any pull at
            // the footer just reports no more data again.
            refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout layout) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            });
        }
    }

    /**
     * A true refresh replaces the items and plays index 0; false appends. An empty list changes
     * nothing in either mode. publishEnable is passed on after every successful response. A
     * failure shows the server message. Both indicators are finished and isLoading is cleared
     * whatever the result. No offset or cursor is sent, so the server decides which videos come
     * back.
     */
    private void requestVideos(boolean refresh) {
        isLoading = true;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("count", pageSize);
        RequestManager.sendJavaGetRequest(String.format("v2/users/video/scroll/videos"), params, this)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResp resp) {
                        if (code == 0) {
                            ArrayList<TiktokBean> list = resp.keyToArrayList(TiktokBean.class, "videos");
                            int publishEnable = resp.getJsonInt("publishEnable");
                            listener.onPublishEnabled(publishEnable);
                            if (refresh) {
                                if (list.size() > 0) {
                                    adapter.setItems(list);
                                    playVideoAt(0);
                                }
                            } else {
                                if (list.size() > 0) {
                                    adapter.appendItems(list);
                                }
                            }
                            // Recomputed because the count may have changed. For example, on page
                            // 9 of 10, appending 10 more makes page 9 no longer the last, so
                            // load-more turns off.
                            applyRefreshState(viewPager.getCurrentItem());
                        } else {
                            Utils.showCenterToast(msg);
                        }
                        // Both finish calls run whichever mode started the request, including on
                        // failure, so neither indicator is left spinning.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        isLoading = false;
                    }
                });
    }

    /**
     * Builds the single looping player that playVideoAt moves from page to page. Without a context
     * it returns early and videoView stays unset.
     */
    private void initVideoView() {
        if (getContext() == null) return;


        videoView = new VideoView(getContext());
        videoView.setLooping(true);
        videoView.setScreenScaleType(6);
        controller = new TikTokController(getContext());
        // The controller is also given each page's own view in playVideoAt as a control component.
        videoView.setVideoController(controller);


        videoView.setOnStateChangeListener(new BaseVideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int state) {

            }

            @Override
            public void onPlayerStateChanged(int state) {

            }
        });

    }

    /**
     * Sets up the pager and its listener, which tracks scroll direction for the proxy and
     * tracking, prefetches near the end, and switches playback on selection.
     */
    private void initViewPager() {
        adapter = new TikTokPagerAdapter();
        viewPager = (VerticalViewPager) findViewById2(R.id.EY);
        // Keeps up to four built pages on each side of the current one, so playVideoAt can usually
        // find the selected page among the pager's children.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Page index when the current drag began.
            private int prePos;
            // True when the latest scroll moved toward a lower index.
            private boolean isMoveBackSelected;

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_DRAGGING)
                    prePos = viewPager.getCurrentItem();
                // Every state other than idle, including settling, is reported to the proxy as
                // dragging.
                if (state == ViewPager.SCROLL_STATE_IDLE)
                    proxy.onPageIdle(currentPosition, isMoveBackSelected);
                else
                    proxy.onPageDragging(currentPosition, isMoveBackSelected);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // While the reported position equals the start page, the direction keeps its last
                // value. Any other position sets it by comparing with prePos.
                if (position == prePos) return;
                isMoveBackSelected = position < prePos;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Prefetches when one of the last three pages is selected, or on any selection
                // when fewer than three items exist. With 10 items, selecting 7, 8 or 9 requests
                // more unless a load is already running.
                if ((position >= adapter.getCount() - 3 || adapter.getCount() < 3) && !isLoading) {
                    requestVideos(false);
                }
                // Runs before the early return so the footer state also updates when the same page
                // is selected again.
                applyRefreshState(position);
                // Prevents restarting the video that is already playing.
                if (position == currentPosition)
                    return;
                playVideoAt(position);
                // currentVideo is now the selected page's bean, set by playVideoAt just above. A
                // larger index than the drag start counts as flipping up.
                if (position > prePos) {
                    Tracker.track(EventBuilder.create()
                            .withCategory(Section.ShortVideo)
                            .withPage(PageName.ShortVideoPage)
                            .withAction(ClickElement.ShortVideoView)
                            .withType(EventAction.FlipUp)
                            .putParam("roomId", currentVideo.roomid)
                            .putParam("videoId", currentVideo.id)
                            .build()
                    );
                } else {
                    Tracker.track(EventBuilder.create()
                            .withCategory(Section.ShortVideo)
                            .withPage(PageName.ShortVideoPage)
                            .withAction(ClickElement.ShortVideoView)
                            .withType(EventAction.FlipDown)
                            .putParam("roomId", currentVideo.roomid)
                            .putParam("videoId", currentVideo.id)
                            .build()
                    );
                }
            }
        });
    }

    /**
     * One shared instance is attached by playVideoAt to the current page's views and dispatches by
     * view id. Repeated rapid taps are dropped before any branch runs.
     */
    class ActionClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(android.view.View view) {
            if (Utils.isRapidClick()) {
                return;
            }

            int vId = view.getId();
            if (vId == R.id.LW) {
                //关注
                if (LoginListDialogActivity.startWithEventBus(getActivity(), true))
                    return;
                Map<String, Object> requestData = new HashMap<>();
                requestData.put("fuid", currentVideo.uid);
                // The response may arrive after the user has flipped pages, so the tapped bean and
                // holder are captured here and the callback updates them, not whatever is current
                // later.
                final TiktokBean followedVideo = currentVideo;
                final TikTokPagerAdapter.ViewHolder followedHolder = currentHolder;
                requestData.put("type", 1);
                RequestManager.sendPHPPostRequest(ApiConstants.updateFriendshipPath, requestData)
                        .subscribe(new ResponseObserver() {
                            @Override
                            public void onResponseFinish(int code, String msg, BaseResp resp) {
                                if (code == 0) {
                                    sendBehaviorLog(followType);
                                    followedVideo.followStatus = 1;
                                    followedHolder.followView.setVisibility(View.GONE);
                                    followedHolder.followButton.setVisibility(View.VISIBLE);
                                    Utils.showCenterToast("关注成功");
                                    // Tells other subscribers, including this fragment, so every
                                    // adapter item by this uid is marked followed.
                                    EventBus.getDefault().post(new IntBundle(2, followedVideo.uid, 1));
                                    logFollowClick();
                                } else {
                                    Utils.showCenterToast(msg);
                                }
                            }
                        });

            } else if (vId == R.id.xX) {
                //点赞
                if (LoginListDialogActivity.startWithEventBus(getActivity(), true))
                    return;
                // Add or remove is decided from the state at tap time. With hasPraised 1 and count
                // 10, operateCode 4 is sent, and on success the bean becomes 0 and 9, the icon is
                // reset and a type 2 event is logged.
                boolean cancel = currentVideo.hasPraised == 1; // 取消赞
                int videoId = currentVideo.id;
                final TiktokBean praisedVideo = currentVideo;
                final TikTokPagerAdapter.ViewHolder praisedHolder = currentHolder;
                Map<String, Object> requestData = new HashMap<>();
                requestData.put("operateCode", cancel ? 4 : 1);
                requestData.put("typeCode", 1);
                requestData.put("videoId", videoId);
                RequestManager.sendJavaPostRequest(String.format("v2/users/video/praise/operate"), requestData)
                        .subscribe(new ResponseObserver() {
                            @Override
                            public void onResponseFinish(int code, String msg, BaseResp resp) {
                                if(code == 0){
                                    if (cancel) {
                                        praisedVideo.hasPraised = 0;
                                        praisedVideo.praiseCount -= 1;
                                        praisedHolder.praiseButton.setBackgroundResource(R.drawable.Z5);
                                        logPraiseClick(2);
                                    } else {
                                        praisedVideo.hasPraised = 1;
                                        praisedVideo.praiseCount += 1;
                                        logPraiseClick(1);
                                        praisedHolder.praiseButton.setBackgroundResource(R.drawable.a6);
                                    }
                                    // The count text is rebuilt from the updated bean in both
                                    // cases.
                                    praisedHolder.praiseCountText.setText(StringUtils2.formatWanCount(praisedVideo.praiseCount, "赞"));
                                    // Broadcasts the new count and state so other screens and this
                                    // fragment's own items stay in step.
                                    EventBus.getDefault().post(new IntBundle(3, praisedVideo.id, praisedVideo.praiseCount, praisedVideo.hasPraised));
                                }else{
                                    Utils.showCenterToast(msg);
                                }
                            }
                        });
            } else if (vId == R.id.IW || vId == R.id.CK) {
                //评论
                if (LoginListDialogActivity.startWithEventBus(getActivity(), true))
                    return;

                // Apart from the login check, a comment tap only records a tracking event.
                logCommentClick();

            }
            else if(vId == R.id.mX){
                //分享
                if (LoginListDialogActivity.startWithEventBus(getActivity(), true))
                    return;
                shareVideo(2);
                // The behavior record and tracking event are sent when sharing starts, before its
                // outcome is known.
                sendBehaviorLog(shareType);
                logShareClick();
            }
            else if (vId == R.id.Nt || vId == R.id.dd || vId == R.id.ud) {
                //进房
                if (currentVideo.liveStatus == 1 && currentVideo.uid != AppPrefs.getCurrentUser().getUid()) {
                    sendBehaviorLog(enterRoomType);
                    RoomEnterHelper.enterRoomWithRoute(requireActivity(), currentVideo.roomid, RoomEnterHelper.EnterSource.SHORT_VIDEO_PAGE.getCode());
                    // The first listed view logs type 2; the other two log type 1.
                    if (view.getId() == R.id.Nt) {
                        logEnterRoomClick(2);
                    } else {
                        logEnterRoomClick(1);
                    }
                } else {
                    if (LoginListDialogActivity.startWithEventBus(getActivity(), true))
                        return;
                    Intent intent = new Intent(requireActivity(), PersonInfoActivity.class);
                    intent.putExtra("uid", currentVideo.uid);
                    startActivity(intent);
                    logProfileClick();
                }

            }
        }
    }

    /**
     * Records a behavior code against the current video and room. Only a failure shows anything,
     * as a toast with the server message.
     */
    private void sendBehaviorLog(int type) {
        HashMap<String, Object> requestData = new HashMap<>();
        requestData.put("behaviorCode", type);
        requestData.put("videoId", currentVideo.id);
        requestData.put("roomId", currentVideo.roomid);
        RequestManager.sendJavaPostRequest("v2/users/video/record/behavior", requestData)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResp resp) {
                        if (code != 0) {
                            Utils.showCenterToast(msg);
                        }
                    }
                });
    }

    /**
     * Message codes that shareListener posts and ShareHandler maps to toasts.
     */
    private final static int SHARE_SUCCESS = 1005; // 分享成功
    private final static int SHARE_FAILED = 1004;  // 分享失败
    private final static int SHARE_CANCEL = 1006;  // 分享取消

    /**
     * The argument is passed on as the platform code for shareToPlatform.
     */
    private void shareVideo(int position) {
        Context context = this.context;
        TiktokBean shareBean = currentVideo;
        ShareBundle shareBundle = app.ShareHelper.createVideoShareInfo(context, shareBean.nickName, shareBean.id, shareBean.thumbUrl);
        shareToPlatform(shareBundle, position);
    }

    /**
     * A null bundle does nothing. Codes 2 and 22 build a new helper and stop quietly if it reports
     * the platform unavailable. Other codes reuse whatever helper sharePlatform already holds.
     */
    public void shareToPlatform(ShareBundle shareBundle, final int platform) {
        if (shareBundle == null)
            return;
        if (platform == 2 || platform == 22) {
            ShareHelper shareHelperWx = new ShareHelper(2, getActivity());
            sharePlatform = shareHelperWx;
            if (!shareHelperWx.isAvailable(getContext())) {
                return;
            }
        }
        int fromScene = 100003;
        ShareUtils.shareContent(shareBundle, sharePlatform, platform,  fromScene, shareListener);
    }

    /**
     * Static, holding the fragment only through a weak reference, so queued messages do not keep
     * the fragment alive.
     */
    private static class ShareHandler extends Handler {
        private WeakReference fragmentRef;

        public ShareHandler(ShortVideoFragment fragment) {
            //调用父类的方法完成基本的初始化
            super();
            fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes other than the three SHARE_* values are ignored.
            switch (msg.what) {
                case SHARE_CANCEL:
                    Utils.showCenterToast("分享取消");
                    break;
                case SHARE_SUCCESS:
                    Utils.showCenterToast("分享成功");
                    break;
                case SHARE_FAILED:
                    Utils.showCenterToast("分享失败");
                    break;
            }

        }

    }

    /**
     * Works only if the target page's view is already a pager child; if no holder matches, nothing
     * changes and the previous video keeps playing. On a match it rebinds listeners, moves the
     * player, starts it and records the new position. For example, swiping from 3 to 4 takes the
     * player out of page 3 and puts it into page 4.
     */
    private void playVideoAt(int position) {
        for (int i = 0 ; i < viewPager.getChildCount(); ++i) {
            View view = viewPager.getChildAt(i);
            TikTokPagerAdapter.ViewHolder holder = (TikTokPagerAdapter.ViewHolder) view.getTag();
            if (holder.position != position)
                continue;
            currentHolder = holder;
            currentVideo = adapter.getItem(position);
            // Listeners are set again on every play so they act on the page that now hosts the
            // player. The live views respond only when the video is live.
            holder.avatar.setOnClickListener(clickListener);
            holder.followView.setOnClickListener(clickListener);
            holder.praiseButton.setOnClickListener(clickListener);
            holder.favoriteButton.setOnClickListener(clickListener);
            holder.commentCountText.setOnClickListener(clickListener);
            holder.shareButton.setOnClickListener(clickListener);
            if (currentVideo.liveStatus == 1) {
                currentHolder.livingLayout.setOnClickListener(clickListener);
                currentHolder.liveBadge.setOnClickListener(clickListener);
            }
            refreshHolderContent();
            // The old stream is released before the player leaves its old container, so nothing
            // keeps playing from a detached view.
            videoView.release();
            Utils.removeFromParent(videoView);
            // The player gets the proxy URL, while the page's own view gets the raw URL.
            videoView.setUrl(proxy.getProxyUrl(adapter.getItems().get(position).videoUrl));
            holder.videoView.setVideoUrl(adapter.getItems().get(position).videoUrl);
            controller.addControlComponent(holder.videoView, true);
            // Index 0 puts the player beneath the page's other children, so the overlay controls
            // stay on top.
            holder.videoContainer.addView(videoView, 0);
            videoView.start();
            // Set only after playback starts. onPageSelected uses it to skip reselecting the same
            // page.
            currentPosition = position;
            Tracker.track(EventBuilder.create()
                    .withCategory(Section.ShortVideo)
                    .withPage(PageName.ShortVideoPage)
                    .withAction(ClickElement.ShortVideoView)
                    .withType(EventAction.Play)
                    .putParam("roomId", currentVideo.roomid)
                    .putParam("videoId", currentVideo.id)
                    .build());
            // Only one holder can match, so the scan stops here.
            break;
        }
    }

    // 评论点击埋点
    private void logCommentClick() {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.ShortVideo)
                .withPage(PageName.ShortVideoPage)
                .withAction(ClickElement.Comment)
                .withType(EventAction.Click)
                .build());
    }

    // 进入直播点击埋点
    private void logEnterRoomClick(int type) {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.ShortVideo)
                .withPage(PageName.ShortVideoPage)
                .withAction(ClickElement.EnterRoom)
                .withType(EventAction.Click)
                .putParam("roomId", currentVideo.roomid)
                .putParam("videoId", currentVideo.id)
                .putParam("type", type)
                .build());
    }

    // 关注点击埋点
    private void logFollowClick() {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.ShortVideo)
                .withPage(PageName.ShortVideoPage)
                .withAction(ClickElement.Follow)
                .withType(EventAction.Click)
                .putParam("roomId", currentVideo.roomid)
                .putParam("videoId", currentVideo.id)
                .build());
    }

    // 个人头像点击埋点
    private void logProfileClick() {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.ShortVideo)
                .withPage(PageName.ShortVideoPage)
                .withAction(ClickElement.UserProfile)
                .withType(EventAction.Click)
                .putParam("uid", currentVideo.uid)
                .putParam("videoId", currentVideo.id)
                .build());
    }

    // 点赞点击埋点
    private void logPraiseClick(int type) {
        // Type 1 is logged after adding a praise and type 2 after removing one, as the praise
        // branch passes them.
        Tracker.track(EventBuilder.create()
                .withCategory(Section.ShortVideo)
                .withPage(PageName.ShortVideoPage)
                .withAction(ClickElement.Praise)
                .withType(EventAction.Click)
                .putParam("roomId", currentVideo.roomid)
                .putParam("videoId", currentVideo.id)
                .putParam("type", type)
                .build());
    }

    // 分享点击埋点
    private void logShareClick() {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.ShortVideo)
                .withPage(PageName.ShortVideoPage)
                .withAction(ClickElement.Share)
                .withType(EventAction.Click)
                .putParam("roomId", currentVideo.roomid)
                .putParam("videoId", currentVideo.id)
                .build());
    }

    /**
     * Rebinds the current page from its bean. It does nothing until playVideoAt has set both the
     * holder and the video.
     */
    private void refreshHolderContent() {
        if (adapter == null || currentHolder == null || currentVideo == null)
            return;
        adapter.bindItem(currentHolder, currentVideo);
    }

    /**
     * Callbacks to the host, supplied through newInstance.
     */
    public interface ShortVideoListener {


        /**
         * Called on every header offset change while the user pulls to refresh.
         */
        void onHeaderOffset(int offset);

        /**
         * Receives the publishEnable value from every successful feed response.
         */
        void onPublishEnabled(int enable);
    }

}
