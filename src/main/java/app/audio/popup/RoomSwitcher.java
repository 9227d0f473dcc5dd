/*
 * Runs the vertical swipe between live rooms inside PullStreamActivity. The room the activity
 * opened is the first entry, and more rooms are appended from a recommendation request. One
 * content container and two alternating player views are moved between pages. While the user
 * drags, applyPendingRoom attaches the spare player to the neighbouring page and starts its stream
 * muted, so the target is already playing when the swipe settles. Scroll callbacks record the
 * target, the page transformer records pages and flags a settled page, and the idle state change
 * either commits through switchPage or cleans up. switchPage sets a direction flag that
 * onRoomSwitched reads and clears, so it can tell a swipe-driven entry from one started elsewhere.
 */
package app.audio.popup;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.ShowRoomInfo2;
import com.alsania.show.fragment.RoomPlayerView;
import com.alsania.show.view.VerticalViewPager;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.CustomViewPager;

import app.adapter2.RoomPagerAdapter;
import app.response.ApiClient;
import app.util.AppPrefs;
import app.util.Logger2;
import app.util.StatusBarUtils;

import stats.ClickStatsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 管理 PullStreamActivity 中的房间切换：
 * - 垂直 ViewPager 上下滑动切换房间
 * - 维护播放容器与播放器的挂载与显示
 * - 加载上滑推荐房间
 */
public class RoomSwitcher {
    /**
     * 房间切换相关的回调，结果反馈给 Activity 处理。
     */
    public interface SwitchListener {
        /**
         * Called with true when loadRecommendRooms starts, and with false from addRoomAndRefresh
         * even when the response produced no room.
         */
        void onLoadingChanged(RoomSwitcher switcher, boolean loading);
        /**
         * Called by switchPage before a forward commit, that is, whenever currentIndex is not
         * below committedIndex.
         */
        void onForwardSwitch();
    }

    public PullStreamActivity activity;
    public SwitchListener listener;

    /**
     * Holds ShowRoomInfo2 entries in pager order. The code compares page ids with indices into
     * this list, so it relies on each page's id equalling its position.
     */
    public List rooms = new ArrayList(); // 当前批次房间信息集合
    public VerticalViewPager verticalPager; // 垂直切换 Pager
    public RoomPagerAdapter adapter; // 房间页面适配器

    public int currentIndex; // 当前显示的房间索引
    /**
     * Changed only in switchPage. It differs from currentIndex while a swipe has not been
     * committed yet.
     */
    public int committedIndex; // 已经确认切换到的房间索引
    /**
     * Raw positionOffsetPixels from onPageScrolled. A value above 0 means the viewport sits
     * between currentIndex and currentIndex + 1.
     */
    public int scrollDirection; // 当前滑动偏移像素(0表示静止)

    /**
     * Set by requestReset and cleared at the end of insertRoom. With a single room,
     * onPageTransformed also uses it to commit immediately.
     */
    public boolean pendingReset = false; // 为 true 时下次插入房间前清空列表
    /**
     * Set by onRoomSwitched just before it calls switchPage, so a room the activity has already
     * entered is not entered again.
     */
    public boolean suppressRefresh = false; // 为 true 时 switchPage 不再进入房间
    public String streamSuffix = ""; // 同一房间重新拉流时交替使用的 streamId 后缀
    public boolean loadingRoom = false;
    /**
     * Set by applyPendingRoom when a preload starts. It makes bindPlayer toggle the suffix, and
     * the idle handler checks it before committing.
     */
    public boolean streamRefreshing = false; // 是否在刷新播放器
    public boolean switchingForward; // 是否切换到下一个房间
    public boolean switchingBackward; // 是否切换到上一个房间

    public RelativeLayout containerLayout; // 房间内容容器
    public View playerView; // 播放器容器（层级同 containerLayout）
    public View cachedPlayerView; // 备用播放器视图，与 playerView 交替用于预加载
    public ViewGroup currentPage; // 预加载播放器所在的页面
    public ViewGroup pendingPage; // 即将切换的页面
    public CustomViewPager roomPager; // 视频播放容器滑动
    /**
     * True when the last preload used cachedPlayerView and false when it used playerView. It
     * decides which view applyPendingRoom detaches next time.
     */
    public boolean playerDetached; // 当前预加载是否使用 cachedPlayerView
    public boolean swipeUnderway; // 页面已停在尚未确认的房间上
    /**
     * Reset to -1 on idle. The scroll callback only starts a preload while it is -1, so each
     * gesture preloads once.
     */
    public int pendingPosition = -1; // 预加载方向：1 下一个，0 上一个，-1 无
    /**
     * Page that was preloaded. The idle handler scrolls to this page when the pager stops
     * elsewhere.
     */
    public int pendingRoomIndex = -1; // 预加载的房间索引

    /**
     * Maps Integer page id to the page ViewGroup, filled by onPageTransformed. release sets it to
     * null, and every reader checks for null first.
     */
    public LinkedHashMap pageViews = new LinkedHashMap(); // viewpager中的page，以页面 id 为键

    public RoomSwitcher(PullStreamActivity activity, SwitchListener listener) {
        this.activity = Objects.requireNonNull(activity);
        this.listener = Objects.requireNonNull(listener);
        // initViews runs setupPager, which finishes the activity when it has no roomInfo.
        initViews();
    }

    /**
     * The pager calls this for every visible page on every scroll frame. An offset v of 0 means
     * the page sits exactly in the viewport.
     */
    private void onPageTransformed(View view, float v) {
        Logger2.debug("mVerticalViewPager", "mVerticalViewPager1:" + rooms.size());
        if (rooms.size() == 0) return;
        ViewGroup page = (ViewGroup) view;
        // Keeps the latest view object reported for each id, replacing the entry when a different
        // instance arrives under the same id.
        if (pageViews == null || pageViews.containsKey(page.getId())) {
            if (pageViews != null && pageViews.containsKey(page.getId())) {
                if (pageViews.get(page.getId()) != page) {
                    pageViews.put(page.getId(), page);
                }
            }
        } else {
            pageViews.put(page.getId(), page);
        }
        Logger2.debug("mVerticalViewPager", "mVerticalViewPager2:"+(page.getId() == currentIndex));
        Logger2.debug("mVerticalViewPager", "mVerticalViewPager3:"+(v == 0));
        Logger2.debug("mVerticalViewPager", "mVerticalViewPager4:"+(committedIndex != currentIndex));

		// 判断进行播放视频是否改变
        if (page.getId() == currentIndex && v == 0 && committedIndex != currentIndex) {
            swipeUnderway = true;
            pendingPage = page;
        }else if (page.getId() == currentIndex && committedIndex != currentIndex && pendingReset && rooms.size() == 1) {
            detachView(containerLayout);
            switchPage(page);
        }

    }

    /**
     * Only statuscode 0 with a data object builds a room. Any other response passes null, and
     * addRoomAndRefresh then just ends the loading state.
     */
    private void onRoomInfoResponse(HttpRequestTask task,Object response) {
        ShowRoomInfo2 room = null;
        if (response instanceof JSONObject) {
            JSONObject json = (JSONObject) response;
            if (json.optInt("statuscode") == 0) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    boolean isFull = false;
                    // dataJson is read as comma-separated key:value pairs, and pairs without a
                    // colon are dropped. Example: "liveMode:16/9" gives isFull true.
                    String dataJson = data.optString("dataJson");
                    if (!TextUtils.isEmpty(dataJson)) {
                        String[] split = dataJson.split(",");
                        if (split.length > 0) {
                            Map<String, String> parseMap = new HashMap<>();
                            for (int i = 0; i < split.length; i++) {
                                String[] keyValue = split[i].split(":");
                                if (keyValue.length > 1) {
                                    parseMap.put(keyValue[0], keyValue[1]);
                                }
                            }
                            if (parseMap.containsKey("liveMode")) {
                                String value = parseMap.get("liveMode");
                                isFull = !TextUtils.isEmpty(value) && value.contains("16/9");
                            }
                        }
                    }
                    room = new ShowRoomInfo2(
                            data.optInt("roomId"),
                            data.optString("bigAvatar"),
                            data.optString("media_url_app"),
                            isFull
                    );
                }
            }
        }
        addRoomAndRefresh(room);
    }

    /**
     * The adapter hands the page to this callback. playerView is added before containerLayout so
     * the player lies beneath the room content.
     */
    private void setupPlayerPage(ViewGroup page) {
        page.addView(playerView);
        page.addView(containerLayout);
        RoomPlayerView playerLayout = playerView.findViewById(R.id.room_player_view);
        playerLayout.isFullScreen = activity.roomInfo.isVerticalPlayer();
        bindPlayer(playerLayout, activity.roomInfo.getMedia_url_app(), activity.getRoomId(), activity.roomInfo.getLive_status(), false);
        streamRefreshing = false;
        // Cleared after binding, so the next refresh of this room starts from the plain room id.
        streamSuffix = "";
    }

    /**
     * Passes the flag as verticalPlayer with fullScreen true and reset false. The full-height
     * layout is chosen only when the argument is true.
     */
    public void showPlayerView(RoomPlayerView playerLayout, boolean fullScreen) {
        if (playerLayout != null) {
            applyPlayerLayout(playerLayout, true, false, fullScreen);
        } else {
            playerLayout = findCurrentPlayerView();
            if (playerLayout != null) {
                applyPlayerLayout(playerLayout, true, false, fullScreen);
            }
        }
    }

    /**
     * 查找并返回当前播放容器中的RoomPlayerView实例
     * <p>
     * 查找逻辑：
     * 1. containerLayout未初始化或没有父容器时返回null
     * 2. 在父容器parent中查找RoomPlayerView，找到则直接返回
     * 3. 否则（必要时先创建cachedPlayerView）：
     *    - cachedPlayerView已挂载时使用playerView，并先将playerView从原父容器移除
     *    - cachedPlayerView未挂载时使用cachedPlayerView
     *    - 将选中的视图添加到parent子视图列表的最前面，并从中查找RoomPlayerView
     * @return 返回找到的RoomPlayerView实例，如果未找到则返回null
     */
    public final RoomPlayerView findCurrentPlayerView() {
        if (containerLayout == null) return null;
        ViewGroup parent = (ViewGroup) containerLayout.getParent();
        if (parent == null) return null;
        RoomPlayerView player = parent.findViewById(R.id.room_player_view);
        if (player != null) return player;
        if (cachedPlayerView == null)
            cachedPlayerView = LayoutInflater.from(activity).inflate(R.layout.room_player, null);
        View playerView = this.playerView;
        // This lookup can attach a player to the page. Callers that only read, such as
        // getCurrentStreamId, may therefore change the view tree.
        if (cachedPlayerView.getParent() == null) {
            playerView = cachedPlayerView;
        }
        if (cachedPlayerView.getParent() != null && this.playerView.getParent() != null) {
            ((ViewGroup) this.playerView.getParent()).removeView(this.playerView);
        }
        parent.addView(playerView, 0);

        RoomPlayerView newPlayerView = playerView.findViewById(R.id.room_player_view);
        return newPlayerView;
    }

    /**
     * Returns "0" when no player can be found.
     */
    public String getCurrentStreamId() {
        RoomPlayerView playerView = findCurrentPlayerView();
        if (playerView != null) {
            return playerView.playerTag;
        } else {
            return "0";
        }
    }

    /**
     * 从 containerLayout 中查找 CustomViewPager 实例，并将其存储到 roomPager 成员变量中。
     * 同时将其topMargin设置为状态栏高度。
     * @return 返回找到的 CustomViewPager 实例，如果未找到则返回 null
     */
    public CustomViewPager findInnerPager() {
        roomPager = containerLayout.findViewById(R.id.room_view_pager);
        // Assumes the inner pager sits in a RelativeLayout and edits its existing params in place.
        if (roomPager != null)
            ((RelativeLayout.LayoutParams) roomPager.getLayoutParams()).topMargin = StatusBarUtils.getStatusBarHeight();
        return roomPager;
    }

    /**
     * 加载上滑推荐房间。
     * 通知监听器进入加载状态，以当前用户ID请求推荐房间接口，
     * 返回的数据交给 onRoomInfoResponse 处理。
     */
    public void loadRecommendRooms() {
        // Loading starts before the request. onRoomInfoResponse ends it through addRoomAndRefresh.
        listener.onLoadingChanged(this, true);
        RequestParams2 request = new RequestParams2();
        ResponseParser parser = new ResponseParser(1);
        HashMap map = new HashMap<>();
        map.put("uid", AppPrefs.loadCurrentUser(activity).getUid());
        String url = ApiClient.getInstance().buildUrlWithParams("v2/homepage/scrollUpRecommendRoom", map);
        HttpRequestTask httpRequestTask = new HttpRequestTask(url, request, parser, activity);
        httpRequestTask.sendGet((task, response) -> {
            onRoomInfoResponse(task,response);
        });
    }

    /**
     * 设置页面视图，绑定数据适配器和页面变化监听器。
     * <p>
     * 首先，检查当前活动是否具有有效的房间数据，如果没有，则关闭当前活动。
     * 然后，将当前活动的房间ID、头像和播放URL添加到房间列表中。
     * 接着，创建一个RoomPagerAdapter实例，并将其设置为verticalPager的适配器。
     * <p>
     * 为verticalPager设置页面变化监听器，包括页面滑动、页面滚动状态和页面选中事件的处理。
     * 最后，为verticalPager设置页面转换回调，以响应页面的转换。
     */
    public final void setupPager() {
        // Without roomInfo the pager gets no adapter or listeners.
        if (this.activity.roomInfo == null) {
            this.activity.finish();
        } else {
            // The opened room becomes index 0, matching the initial currentIndex and
            // committedIndex of 0.
            rooms.add(new ShowRoomInfo2(this.activity.getRoomId(), this.activity.getBigAvatar(), this.activity.roomInfo.getMedia_url_app(), this.activity.roomInfo.isVerticalPlayer()));
            adapter = new RoomPagerAdapter(this.activity, rooms, v -> setupPlayerPage(v));
            verticalPager.setAdapter(adapter);
            verticalPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    currentIndex = position;
                    scrollDirection = positionOffsetPixels;
                    // Dragging forward from the committed page preloads the next one. Example:
                    // committed 2, position 2, offset 120 px gives pendingRoomIndex 3.
                    if (currentIndex == committedIndex && scrollDirection > 0 && pendingPosition == -1) {
                        pendingPosition = 1;
                        pendingRoomIndex = currentIndex + 1;
                        postApplyPending();
                    } else {
                        // A position below the committed page with a positive offset means a drag
                        // back toward the previous page. Example: committed 3, position 2 preloads
                        // room 2.
                        if (committedIndex > currentIndex && scrollDirection > 0 && pendingPosition == -1) {
                            pendingPosition = 0;
                            pendingRoomIndex = currentIndex;
                            postApplyPending();
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // State 0 is the idle state, reached after each gesture or animation ends.
                    if (state == 0) {
                        if (scrollDirection != 0) {
                            // Stopped between pages, so the pager animates to the preloaded page.
                            // That animation ends in another idle callback.
                            verticalPager.setCurrentItem(pendingRoomIndex, true);
                        } else {
                            if (swipeUnderway && committedIndex != currentIndex) {
                                // Landed on a page other than the preloaded one. The pager scrolls
                                // there and returns without clearing state, so the next idle pass
                                // handles it.
                                if (currentIndex != pendingRoomIndex) {
                                    verticalPager.setCurrentItem(pendingRoomIndex, true);
                                    return;
                                } else {
                                    // currentIndex == pendingRoomIndex
                                    if (pageViews != null && pageViews.size() > 0 && streamRefreshing) {
                                        ViewGroup viewGroup = (ViewGroup) pageViews.get(committedIndex);
                                        RoomPlayerView player = viewGroup.findViewById(R.id.room_player_view);
                                        View placeHolder = viewGroup.findViewById(R.id.player_placeholder);
                                        if (placeHolder != null) {
                                            viewGroup.removeView(placeHolder);
                                            player.reset();
                                        }
                                        streamRefreshing = false;
                                        detachView(containerLayout);
                                        switchPage(currentPage);
                                    }
                                }
                            } else {
                                // The swipe fell back to the committed page, so the preloaded page
                                // loses its placeholder and its player is reset.
                                if (pageViews != null && pageViews.size() > 0 && pendingPosition != -1) {
                                    ViewGroup viewGroup = (ViewGroup) pageViews.get(pendingRoomIndex);
                                    RoomPlayerView player = viewGroup.findViewById(R.id.room_player_view);
                                    View placeHolder = viewGroup.findViewById(R.id.player_placeholder);
                                    if (placeHolder != null) {
                                        viewGroup.removeView(placeHolder);
                                        player.reset();
                                    }
                                }
                            }
                            // Clears the per-gesture state so the next drag can preload again.
                            swipeUnderway = false;
                            pendingPosition = -1;
                            streamRefreshing = false;
                        }
                    }
                }
            });
            // The transformer is used only for its callback and applies no animation.
            this.verticalPager.setPageTransformer(false, (view, f) -> onPageTransformed(view, f));
        }
    }

    /**
     * 初始化视图和组件。
     * <p>
     * 查找垂直ViewPager，加载房间内容容器和播放器视图，
     * 然后设置ViewPager的适配器、页面变化监听器和页面变换回调。
     */
    public final void initViews() {
        verticalPager = activity.findViewById(R.id.vertical_view_pager);
        // The container and player are inflated once here and later moved between pages.
        containerLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.room_container, null);
        //沉浸式content  播放器
        playerView = LayoutInflater.from(activity).inflate(R.layout.room_player, null);
        // MATCH_PARENT lets the container fill whichever page it is attached to.
        containerLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setupPager();
        suppressRefresh = false;
    }

    /**
     * 切换页面视图
     * <p>
     * 将内容容器挂到目标页面，移除当前索引之后的房间，并进入该页面对应的房间。
     *
     * @param pageView 当前页面视图
     */
    public final void switchPage(ViewGroup pageView) {
        // The container is added hidden until showContainer runs. Paging stays disabled until
        // setPagerNoScroll is called with false.
        pageView.addView(containerLayout);
        containerLayout.setVisibility(View.INVISIBLE);
        verticalPager.setNoScroll(true);
        ShowRoomInfo2 roomInfo;
        int entryRoomId;
        String tempBigAvatar;
        int type;
        // Backward: the list is cut after the target so stale forward rooms disappear. Example:
        // rooms [A,B,C], committed 2, current 1 leaves [A,B].
        if (currentIndex < committedIndex) { // 滑到上一个房间
            roomInfo = (ShowRoomInfo2) rooms.get(currentIndex);
            for (int i = rooms.size() - 1; i > currentIndex; i--) {
                rooms.remove(i); // 移除 currentIndex 之后的所有项
            }
            adapter.notifyDataSetChanged();
            switchingBackward = true;
            entryRoomId = roomInfo.getRoomId();
            tempBigAvatar = roomInfo.getBigAvatar();
            type = RoomEnterHelper.EnterSource.ROOM_SCROLL_BACKWARD.getCode();
            ClickStatsHelper.reportScrollBackward(this.activity.getRoomId(), entryRoomId);
        } else {
            // Forward: entries after the target are trimmed only when some exist.
            switchingForward = true;
            this.listener.onForwardSwitch();
            roomInfo = (ShowRoomInfo2) rooms.get(currentIndex);
            entryRoomId = roomInfo.getRoomId();
            tempBigAvatar = roomInfo.getBigAvatar();
            type = RoomEnterHelper.EnterSource.ROOM_SCROLL_FORWARD.getCode();
            if (rooms.size() > currentIndex + 1) {
                for (int i = rooms.size() - 1; i > currentIndex; i--) {
                    rooms.remove(i); // 移除 currentIndex 之后的所有项
                }
                adapter.notifyDataSetChanged();
            }
            ClickStatsHelper.reportScrollForward(this.activity.getRoomId(), entryRoomId);
        }
        committedIndex = currentIndex;
        // Skipped when onRoomSwitched already entered the room. The flag is cleared in either
        // case.
        if (!suppressRefresh) {
            RoomEnterHelper.enterRoomWithOptions(activity, entryRoomId, tempBigAvatar, null, type, true, true);
        }
        suppressRefresh = false;
    }

    /**
     * 释放资源，包括停止播放器、清除页面视图等
     */
    public void release() {
        // Releases the player found by findCurrentPlayerView, which may attach one first.
        RoomPlayerView currentPlayer = findCurrentPlayerView();
        if (currentPlayer != null) {
            currentPlayer.release();
        }
        if (pageViews != null && pageViews.size() > 0) {
            pageViews.clear();
            // After this, applyPendingRoom returns early and the transformer records nothing.
            pageViews = null;
        }
    }

    /**
     * 添加新房间到列表，并刷新页面视图
     * <p>
     * 新房间不为空时加入列表并刷新适配器，随后通知监听器加载结束。
     *
     * @param newRoom 新房间信息
     */
    public final void addRoomAndRefresh(ShowRoomInfo2 newRoom) {
        // A null room adds nothing, but loading still ends.
        if (newRoom != null) {
            this.rooms.add(newRoom);
            this.adapter.notifyDataSetChanged();
        }
        listener.onLoadingChanged(this, false);
    }

    /**
     * Called when the activity has entered a room. If no swipe flag is set, the room is inserted
     * as a new last page, committed onto pendingPage, and the player is rebound to the activity's
     * stream.
     */
    public void onRoomSwitched(int roomId, String bigAvatar) {
        RoomPlayerView player = null;
        if (!switchingBackward && !switchingForward) {
            // Stops the switchPage call below from entering the same room again.
            suppressRefresh = true;
            insertRoom(roomId, bigAvatar);

            // Without recorded pages or a pending page, only the list and pager position are
            // updated.
            if (pageViews == null || pendingPage == null || pageViews.size() == 0) {
            } else {
                ViewGroup viewGroup = (ViewGroup) pageViews.get(committedIndex);
                player = viewGroup.findViewById(R.id.room_player_view);
                View placeHolder = viewGroup.findViewById(R.id.player_placeholder);
                if (placeHolder != null) {
                    viewGroup.removeView(placeHolder);
                    player.reset();
                }
                detachView(containerLayout);
                switchPage(pendingPage);
            }
            player = findCurrentPlayerView();
            if (player != null) {
                bindPlayer(player, activity.roomInfo.getMedia_url_app(), activity.getRoomId(), activity.roomInfo.getLive_status(), false);
                streamRefreshing = false;
            }
        } else { // 由本类的滑动切换发起
            // A swipe started this entry, so the player already bound on the committed page is
            // only resumed.
            suppressRefresh = false;
            player = findCurrentPlayerView();
        }
        // Both flags are cleared on both paths, ready for the next switch.
        switchingBackward = false;
        switchingForward = false;
        if (player != null) {
            player.resumeFromBackground();
        }
    }

    /**
     * 恢复当前的RoomPlayerView。
     * <p>
     * 找到当前的RoomPlayerView实例，如果实例存在，则调用该实例的onResume方法。
     *
     */
    public void resumePlayer() {
        RoomPlayerView player = findCurrentPlayerView();
        if (player != null) {
            player.onResume();
        }
    }

    public void pausePlayer() {
        RoomPlayerView player = findCurrentPlayerView();
        if (player != null) {
            player.stopPlaying();
        }
    }

    /**
     * 在指定的时间延迟后执行applyPendingRoom方法
     * <p>
     * 通过verticalPager的postDelayed方法，设置一个延迟时间为5毫秒的Runnable任务，
     * 在延迟结束后执行applyPendingRoom方法。
     */
    public final void postApplyPending() {
        // Posting moves the view rearrangement out of the onPageScrolled callback that triggered
        // it.
        verticalPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyPendingRoom();
            }
        }, 5);
    }

    public final void applyPendingRoom() {
        // Set before the early returns, so the idle handler sees a refresh even when no preload
        // happened.
        streamRefreshing = true;
        swipeUnderway = false;
        if (pendingPosition == -1) {
            return;
        }
        // Uses the count of recorded pages as a bound on the index, which relies on page ids
        // running from 0 without gaps.
        if (pageViews == null || pageViews.size() <= pendingRoomIndex) return;
        if (rooms.size() <= pendingRoomIndex) return;
        if (cachedPlayerView == null)
            cachedPlayerView = LayoutInflater.from(activity).inflate(R.layout.room_player, null);

        if (cachedPlayerView.getParent() != null && this.playerView.getParent() != null) {
            if (playerDetached) {
                ((ViewGroup) this.playerView.getParent()).removeView(this.playerView);
            } else {
                ((ViewGroup) cachedPlayerView.getParent()).removeView(this.playerView);
            }
        }
        ViewGroup viewGroup = (ViewGroup) pageViews.get(pendingRoomIndex);
        View playerPage = this.playerView;
        // If cachedPlayerView is still attached, playerView is reused; otherwise cachedPlayerView
        // is used. This way the two views alternate between the page being left and the target
        // page.
        if (cachedPlayerView.getParent() != null) {
            playerDetached = false;
        } else {
            playerPage = cachedPlayerView;
            playerDetached = true;
        }
        //加播放器
        currentPage = viewGroup;
        if (viewGroup != null) {
            if (playerPage.getParent() != null) {
                ((ViewGroup) playerPage.getParent()).removeView(playerPage);
            }
            viewGroup.addView(playerPage);
        }
        RoomPlayerView player = playerPage.findViewById(R.id.room_player_view);
        player.isFullScreen = ((ShowRoomInfo2) rooms.get(pendingRoomIndex)).isVerticalPlayer();
        // The preloaded player starts in the background, muted, with a fixed status of 1.
        // onRoomSwitched later calls resumeFromBackground.
        player.enterBackground();
        bindPlayer(player, ((ShowRoomInfo2) rooms.get(pendingRoomIndex)).getMediaUrl(), ((ShowRoomInfo2) rooms.get(pendingRoomIndex)).getRoomId(), 1, true);
    }

    public void stopPlayer() {
        RoomPlayerView player = findCurrentPlayerView();
        if (player != null) {
            player.restartPlayback();
        }
    }

    /**
     * Does nothing when the view is null or has no parent.
     */
    public final void detachView(View pendingView) {
        if (pendingView != null && pendingView.getParent() != null && pendingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) pendingView.getParent()).removeView(pendingView);
        }
    }

    /**
     * Keeps rooms up to the current page and appends the new room after it. Example: [A,B,C,D],
     * current 2, new A: A is removed, giving [B,C,D] at index 1; D is dropped; result [B,C,A].
     */
    public final void insertRoom(int newRoomId, String bigAvatar) {
        int insertIndex = ((Integer) this.currentIndex).intValue();
        if (this.rooms.size() > 1) {
            // Searches only before the current page and removes only the first match.
            for (int i = 0; i < insertIndex; i++) { // 在当前页之前查找同一房间并移除
                if (((ShowRoomInfo2) this.rooms.get(i)).getRoomId() == newRoomId) {
                    this.rooms.remove(i);
                    insertIndex--;
                    break;
                }
            }
        }

        if (this.rooms.size() - 1 > insertIndex) {
            this.rooms.remove(insertIndex + 1);
            if (this.rooms.size() - 1 > insertIndex) {
                for (int i = this.rooms.size() - 1; i > insertIndex; i--) {
                    this.rooms.remove(i); // 移除 insertIndex 之后的所有项
                }
            }

        }
        // A requested reset discards the whole list, so the new room becomes the only entry, at 0.
        if (pendingReset) {
            currentIndex = 0;
            rooms.clear();
        }
        // The entry takes its stream URL and orientation from the activity's current roomInfo.
        this.rooms.add(new ShowRoomInfo2(newRoomId, bigAvatar, this.activity.roomInfo.getMedia_url_app(), this.activity.roomInfo.isVerticalPlayer()));
        adapter.notifyDataSetChanged();
        // Jumps to the new last page without animation.
        verticalPager.setCurrentItem(this.rooms.size() - 1, false);
        pendingReset = false;
    }

    public void setPlayerLiveStatus(int newState) {
        RoomPlayerView player = findCurrentPlayerView();
        if (player != null) {
            player.setLiveStatus(newState);
        }
    }

    public void setPlayerLiveStatusAndMedia(int newState){
        RoomPlayerView player = findCurrentPlayerView();
        if (player != null) {
            player.setLiveStatusAndGetMediaUrl(newState);
        }
    }

    public void setPagerNoScroll(boolean scrollable) {
        // The value is passed straight to setNoScroll, so true disables paging.
        verticalPager.setNoScroll(scrollable);
    }

    /**
     * 绑定RoomPlayerView到具体的流和房间信息
     * 该方法用于将一个播放器视图绑定到一个特定的流和房间上，
     * 并设置播放音量。
     *
     * @param player         播放器视图，用于展示视频或音频内容
     * @param streamUrl      流的URL，用于指向实际的媒体资源
     * @param chatroomId     房间ID，用于标识播放器所在的房间
     * @param status         流的状态，用于控制播放器的播放状态
     * @param muted          是否静音，用于控制播放器的音量状态
     */
    public final void bindPlayer(RoomPlayerView player, String streamUrl, int chatroomId, int status, boolean muted) {
        // When refreshing the activity's own room, the suffix toggles against the current tag so
        // the stream id changes. Example: room 123, tag "123" gives id "123_", and a later refresh
        // goes back to "123".
        if (streamRefreshing && activity.getRoomId() == chatroomId) {
            String playerTag = getCurrentStreamId();
            if (playerTag.contains("_")) {
                streamSuffix = "";
            } else {
                streamSuffix = "_";
            }
        }

        player.startLive(streamUrl, chatroomId + streamSuffix, chatroomId, status);
        // Preloads pass true, so neighbouring pages play silently.
        if (muted) {
            player.setPlayVolume(0);
        } else {
            player.setPlayVolume(100);
        }
    }

    public void showContainer() {
        if (containerLayout != null) containerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The layout uses full screen height with no top margin only when fullScreen is true, reset is
     * false and verticalPlayer is true; otherwise it sits below the status bar. The casts assume a
     * FrameLayout container and a RelativeLayout parent for the player.
     */
    public void applyPlayerLayout(RoomPlayerView player, boolean fullScreen, boolean reset, boolean verticalPlayer) {
        ViewParent parent = player.getParent();
        if (parent == null || !(parent instanceof ViewGroup)) return;
        RelativeLayout container = ((ViewGroup) parent).findViewById(R.id.player_container);
        if (container == null) return;
        ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) layoutParams;
        if (fullScreen && !reset && verticalPlayer) {
            ((FrameLayout.LayoutParams) container.getLayoutParams()).topMargin = 0;
            playerParams.height = Utils.getRealScreenHeight();
        } else {
            ((FrameLayout.LayoutParams) container.getLayoutParams()).topMargin = StatusBarUtils.getStatusBarHeight();
            playerParams.height = Utils.getRealScreenHeight() - Utils.getStatusBarHeight();
        }
        player.setLayoutParams(playerParams);
    }

    public void refreshPlayerLayout(boolean changeOrientation, RoomPlayerView player, boolean verticalPlayer) {
        if (player != null) {
            // changeOrientation is passed as reset, so an orientation change always gives the
            // below-status-bar layout.
            applyPlayerLayout(player, player.isFullScreen, changeOrientation, verticalPlayer);
        } else {
            player = findCurrentPlayerView();
            if (player != null) {
                applyPlayerLayout(player, player.isFullScreen, changeOrientation, verticalPlayer);
            }
        }
    }

    public boolean hasNextRoom() {
        // True only while paging is enabled and at least one room follows the current one.
        return !verticalPager.isNoScroll() && rooms.size() - 1 > currentIndex;
    }

    public void requestReset() {
        // The next insertRoom clears the list. Until then, onPageTransformed may commit a single
        // remaining room at once.
        pendingReset = true;
    }
}
