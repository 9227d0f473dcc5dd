/*
 * Runs the home screen: a two-page tab pager, a headline list and poster banner filled from the
 * top-component request, a recommended-room list, and a looping fade-and-drift animation over four
 * background icons. Pull-to-refresh clears three flags (tabRefreshed, topLoaded, recommendLoaded)
 * and starts three loads. Each load's success callback sets its flag and calls checkRefreshDone,
 * which ends the refresh only once all three are set. Otherwise timeoutTask, posted 10 seconds
 * later on the main-thread handler, ends it with a failure toast. onResume reloads the top
 * component and starts a polling timer that onStop disposes. initTabs, called from onViewCreated,
 * must run before refreshCurrentTab touches the lateinit child fragments.
 */
package app.elneza

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.AppConfig
import app.adapter2.HomeGiftRankAdapter
import app.adapter2.RecommendItemBinder
import app.binding.RoomMainBinding
import app.social.banner.BannerAdapter2
import app.social.banner.BaseBannerAdapter
import app.stats.RoomPageEvents
import app.track.RoomSearchTracker
import app.util.DensityUtils
import app.util.JsonUtils
import app.util.GiftUtils
import app.util.SchemeRouter
import app.util.StatusBarUtils
import com.talrivan.live.R
import com.alsania.ui.RankListActivity
import com.alsania.ui.SearchRoomActivity
import com.alsania.ui.bean.HomeRecommendBean
import com.alsania.ui.bean.HomeTopBean
import com.alsania.ui.bean.SocialTagDetailBean
import com.alsania.ui.login.LoginListDialogActivity
import com.alsania.ui.show.RoomEnterHelper
import com.alsania.utils.Utils
import com.alsania.view.RoundedLineIndicator
import com.alsania.view.ScaleTabTextView
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import gift.msg.MsgSlot
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import roomdialog.FirstRechargeDialog
import ui.BaseBindingFragment
import ui.TabPagerAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.scwang.smartrefresh.layout.api.RefreshLayout
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers

class HomeFragment : BaseBindingFragment<RoomMainBinding>(), View.OnClickListener {
    private lateinit var voiceFragment: SocialHomeFragment // 0
    private lateinit var videoFragment: HomeRoomsFragment // 1
    /**
     * Created lazily by setHeadlineData on the first successful top-component response, then
     * reused by every poll.
     */
    private lateinit var headlineAdapter: HomeGiftRankAdapter // 榜一大哥 首页顶部滚动列表
    private lateinit var recommendAdapter: RecommendItemBinder // 推荐房间列表

    /**
     * Completion flags for one pull-to-refresh cycle; checkRefreshDone needs all three to be true.
     */
    private var tabRefreshed = false
    private var topLoaded = false
    private var recommendLoaded = false
    /**
     * Bound to the main looper so timeoutTask runs on the UI thread; onDestroy clears everything
     * posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val timeoutTask = Runnable {
        onRefreshTimeout()
    }

    /**
     * Expands the app bar so the refresh header can show, then starts a refresh programmatically,
     * which reaches onRefresh through the listener set in onViewCreated.
     */
    fun resetRefreshLayout() {
        binding.appBar.setExpanded(true, true)
        binding.refreshLayout.autoRefresh()
    }

    private var refreshDisposable: Disposable? = null //  轮播图的自动刷新
    // 背景动画
    private val offsetPx by lazy { DensityUtils.dpToPx(-30f) }
    /**
     * One 8-second linear cycle from 0 to 1, repeated forever. Each icon uses the same phase p in
     * [0,1), shifted by a quarter cycle (2 s) per icon. Alpha rises over p<0.2, holds at 1, and
     * falls over p>0.8. translationZ is 100*p and translationX is offsetPx*p. Example: value 0.4
     * gives iconThree p = 1.15 - 1 = 0.15, so alpha 0.75, Z 15 and X 0.15*offsetPx.
     */
    private val animator by lazy {
        ValueAnimator.ofFloat(0F, 1F).apply {
            interpolator = LinearInterpolator()
            duration = 8000
            repeatCount = ValueAnimator.INFINITE

            addUpdateListener { animation ->
                val value = animation.animatedValue as Float

                // Wrapping back into [0,1) keeps the four icons staggered instead of letting this
                // one run past the end of the cycle.
                var three = value + 0.75f
                if (three > 1.0f) {
                    three -= 1.0f
                }

                // Both ramps use a factor of 5, so alpha reaches 1 exactly at p=0.2 and returns to
                // 0 at p=1, where the wrap restarts the icon invisibly.
                if (three < 0.2f) {
                    binding.iconThree.alpha = three * 5f
                } else if (three > 0.8f) {
                    binding.iconThree.alpha = (1 - three) * 5f
                } else {
                    binding.iconThree.alpha = 1f
                }
                binding.iconThree.translationZ = 100f * three
                binding.iconThree.translationX = offsetPx * three


                // Half a cycle ahead of value.
                var four = value + 0.5f
                if (four > 1.0f) {
                    four -= 1.0f
                }

                if (four < 0.2f) {
                    binding.iconFour.alpha = four * 5f
                } else if (four > 0.8f) {
                    binding.iconFour.alpha = (1 - four) * 5f
                } else {
                    binding.iconFour.alpha = 1f
                }
                binding.iconFour.translationZ = 100f * four
                binding.iconFour.translationX = offsetPx * four


                // A quarter cycle ahead of value.
                var five = value + 0.25f
                if (five > 1.0f) {
                    five -= 1.0f
                }

                if (five < 0.2f) {
                    binding.iconFive.alpha = five * 5f
                } else if (five > 0.8f) {
                    binding.iconFive.alpha = (1 - five) * 5f
                } else {
                    binding.iconFive.alpha = 1f
                }
                binding.iconFive.translationZ = 100f * five
                binding.iconFive.translationX = offsetPx * five


                var six = value
                if (six > 1.0f) {
                    six -= 1.0f
                }

                if (six < 0.2f) {
                    binding.iconSix.alpha = six * 5f
                } else if (six > 0.8f) {
                    binding.iconSix.alpha = (1 - six) * 5f
                } else {
                    binding.iconSix.alpha = 1f
                }
                binding.iconSix.translationZ = 100f * six
                binding.iconSix.translationX = offsetPx * six
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RoomMainBinding {
        return RoomMainBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sizes the overlay to the status bar height.
        binding.overlayView.layoutParams.height = StatusBarUtils.getStatusBarHeight()

        recommendAdapter = RecommendItemBinder().apply {
            // The cast assumes every item bound here is a HomeRecommendBean.Inner; any other type
            // throws ClassCastException.
            setOnItemClickListener { pos, item ->
                onRecommendClick(pos, item as HomeRecommendBean.Inner)
            }
        }
        binding.listView.adapter = recommendAdapter


        // The tabs must exist before any refresh, because refreshCurrentTab dereferences the
        // lateinit child fragments.
        initTabs()
        loadRecommend()

        binding.refreshLayout.setOnRefreshListener {
            onRefresh(it)
        }

        // Accessing the lazy animator here builds it after the binding exists, which its update
        // listener needs.
        animator.start()

        // 点击监听
        binding.iconOne.setOnClickListener(this)
        binding.iconTwo.setOnClickListener(this)
        binding.iconEight.setOnClickListener(this)
    }

    /**
     * Starts all three loads with refresh=true so that each one reports back through
     * checkRefreshDone.
     */
    private fun onRefresh(refresh: RefreshLayout) {
        refreshCurrentTab()
        loadTopComponent(true)
        loadRecommend(true)
        // 10 秒后仍有未完成的，强制结束刷新并提示
        handler.postDelayed(timeoutTask, 10000)
    }

    private fun onRefreshTimeout() {
        binding.refreshLayout.finishRefresh()
        Utils.showToastDefault("刷新失败")
    }
    private fun checkRefreshDone() {
        if (topLoaded && tabRefreshed && recommendLoaded) {
            // Finishes after 500 ms and cancels the pending timeout, so the failure toast doesn't
            // follow the success toast.
            binding.refreshLayout.finishRefresh(500)
            handler.removeCallbacks(timeoutTask)
            Utils.showToastDefault("刷新成功")
        }
    }

    /**
     * Refreshes only the visible page: index 0 is voiceFragment, and any other index is
     * videoFragment, matching the order in which initTabs adds them.
     */
    private fun refreshCurrentTab() {
        // 根据当前页刷新对应 tab
        tabRefreshed = false
        val index = getCurrentTabIndex()  // 获取当前 tab 索引
        if (index == 0) {

            voiceFragment.loadPage(true) {
                tabRefreshed = true
                checkRefreshDone()
            }
        } else {
            videoFragment.loadRooms(true) {
                tabRefreshed = true
                checkRefreshDone()
            }
        }
    }

    fun getCurrentTabIndex(): Int {
        return binding.pager.currentItem
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so the subscription spans the fragment's whole
        // lifetime rather than its view's.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Also drops a pending timeoutTask so it can't touch the binding after destruction.
        handler.removeCallbacksAndMessages(null)
        animator.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        loadTopComponent()
        startPolling()
    }

    // 自动刷新轮播图
    private fun startPolling() {
        // The first tick fires after one full interval, not immediately, because onResume has
        // already loaded once. Example: 30 seconds gives reloads at 30 s, 60 s, and so on.
        val interval = AppConfig.getHeadlineRefreshSeconds().toLong()
        // onResume can run repeatedly, so the previous timer is disposed first to keep only one
        // poll alive.
        refreshDisposable?.dispose()
        refreshDisposable = Observable.interval(interval, interval, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe {
                // Polls use refresh=false, so they never touch topLoaded or finish a
                // pull-to-refresh.
                loadTopComponent()
            }
    }

    override fun onStop() {
        // Stops polling while the fragment isn't visible; the next onResume restarts it.
        refreshDisposable?.dispose()
        super.onStop()
    }


    @Subscribe
    fun onEvent(e: MsgSlot) {
    }

    // 以下逻辑都是与tabs 相关的

    private val tabTitles: MutableList<String> = mutableListOf("语音厅", "直播大厅")
    /**
     * Kept in the same order as tabTitles, so pager index 0 is the voice page and index 1 is the
     * room list.
     */
    private val fragments = ArrayList<Fragment>()

    private var tabAdapter: CommonNavigatorAdapter? = null
    /**
     * Set by setPageIndex when the pager has no pages yet, then applied at the end of initTabs.
     */
    private var initialPage = 0

    private fun initTabs() {
        val indicator = CommonNavigator(requireContext())
        indicator.isReselectWhenLayout = false

        tabAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator =  RoundedLineIndicator(context)
                // 指示线使用固定宽度模式
                linePagerIndicator.mode = 2
                linePagerIndicator.roundRadius = context.resources
                    .getDimension(R.dimen.dimenRes13)
                linePagerIndicator.yOffset = UIUtil.dip2px(
                    context,
                    2.0
                ).toFloat()
                // Fixed 25dp line sitting 2dp off the bottom edge.
                linePagerIndicator.lineWidth = UIUtil.dip2px(
                    context,
                    25.0
                ).toFloat()
                linePagerIndicator.setColors(
                    context.resources.getColor(
                        R.color.colorRes35
                    )
                )
                return linePagerIndicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ScaleTabTextView(context)

                titleView.text = tabTitles[index]

                // Normal and selected colors are identical, so selection is never signalled by
                // color.
                titleView.normalColor = Color.parseColor("#181818")
                titleView.selectedColor = Color.parseColor("#181818")

                titleView.textSize = 20f
                titleView.minScale = 0.9f
                // Tapping a title moves the pager; the page listener below then moves the
                // indicator.
                titleView.setOnClickListener { binding.pager.currentItem = index }
                return titleView
            }
        }

        indicator.adapter = tabAdapter

        indicator.leftPadding = 2
        indicator.rightPadding = 2

        indicator.isIndicatorOnTop = false

        binding.tabIndicator.setNavigator(indicator)

        // Clearing first keeps a repeated initTabs call from doubling the pages.
        fragments.clear()

        voiceFragment = SocialHomeFragment()
        videoFragment = HomeRoomsFragment()

        fragments.add(voiceFragment)
        fragments.add(videoFragment)
        binding.pager.adapter = TabPagerAdapter(childFragmentManager, fragments, tabTitles)

        // Forwards every ViewPager callback to the indicator so it follows swipes as well as taps.
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                binding.tabIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                binding.tabIndicator.onPageScrolled(
                    position, positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                binding.tabIndicator.onPageSelected(position)
            }
        })

        binding.pager.currentItem = initialPage
    }

    /**
     * Takes a 1-based index. Example: setPageIndex(2) with two pages selects pager item 1, the
     * room list. Before initTabs has filled fragments, it only records index-1 in initialPage. Any
     * other out-of-range value is ignored.
     */
    fun setPageIndex(index: Int) {
        if (index in 1..fragments.size) {
            binding.pager.currentItem = index - 1
        } else if (fragments.size == 0) {
            initialPage = index - 1
        }
    }

    // 点击事件逻辑
    override fun onClick(v: View) {
        // Drops taps that come too quickly after the previous one.
        if (Utils.isRapidClick()) return
        when (v.id) {
            R.id.ub -> { // 搜索icon
                // Each branch proceeds only when startIfAgreed returns false; a true result ends
                // the click here.
                if (LoginListDialogActivity.startIfAgreed(activity)) return
                RoomSearchTracker.trackSearchButtonClick()
                val intent = Intent(activity, SearchRoomActivity::class.java)
                requireActivity().startActivity(intent)
            }
            R.id.kb -> { // 充值icon
                if (LoginListDialogActivity.startIfAgreed(activity)) return

               // Opens the dialog with an empty argument in the child fragment manager.
               FirstRechargeDialog.FACTORY.create("")
                   .showDialog(childFragmentManager)
            }
            R.id.eb -> { // 排行榜icon
                if (LoginListDialogActivity.startIfAgreed(activity)) return

                startActivity(Intent(activity, RankListActivity::class.java))
            }
        }
    }


    // 轮播图点击的逻辑
    private fun onBannerAction(action: String?) {
        // A null action, or one SchemeRouter can't turn into an Intent, is silently ignored.
        action?.let {
            val intent = SchemeRouter.parseIntent(it, requireContext())
            intent?.let { target ->
                try {
                    // Dispatch failures are caught and printed, so a bad banner action doesn't
                    // crash the screen.
                    SchemeRouter.dispatchIntent(activity, target)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }



    /**
     * Always reports the headline click, and also a type-specific event for showType 1 or 2. Other
     * values report nothing extra. position is not used.
     */
    private fun onRecommendClick(position: Int, inner: HomeRecommendBean.Inner) {
        RoomPageEvents.reportHeadlinesRoomClick()
        if (inner.showType == 1) {
            RoomPageEvents.reportRecommendLantaRenClick()
        } else if (inner.showType == 2) {
            RoomPageEvents.reportRecommendRoomClick()
        }
        RoomEnterHelper.enterRoomWithUserFrom(requireActivity(), inner.roomid, 9, inner.uid)
    }

    // 榜一大哥信息内容 加载 初始化
    private fun setHeadlineData(list: List<Any>?) {
        if (!this::headlineAdapter.isInitialized) {

            headlineAdapter = HomeGiftRankAdapter { roomId: Int ->
                RoomPageEvents.reportHeadlinesRoomClick()
                RoomEnterHelper.enterRoomWithUserFrom(requireContext(), roomId, 7, 0)
            }

            binding.banner.adapter = headlineAdapter
        }

        // Replaces the list on each response, including polls.
        headlineAdapter.setData(list)
        // Jumps to position 10000 after every update, so each poll also resets the scroll
        // position.
        binding.banner.scrollToPosition(10000)
    }

    // 榜一大哥加载  第一次加载 和 自动刷新的逻辑
    fun loadTopComponent(refresh: Boolean = false) {
        // Only a pull-to-refresh resets topLoaded; polling leaves the flag alone.
        if (refresh) topLoaded = false
        RequestManager.sendJavaGetRequest(
            "v2/homepage/top/component",
            emptyMap(),
            this
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, msg: String?, resp: BaseResp?) {
                if (code == 0) {
                    // Missing data or a failed parse returns without setting topLoaded, so the
                    // refresh then ends by timeout.
                    val data = resp?.data ?: return
                    val bean = JsonUtils.parseJson(data, HomeTopBean::class.java) ?: return

                    setHeadlineData(bean.headlineRecordInfos)

                    // Re-bound on every response so the tap opens the most recently returned
                    // ladyRoomId.
                    binding.iconSeven.setOnClickListener {
                        RoomPageEvents.reportGirlsLantaRenClick()
                        RoomEnterHelper.enterRoomWithUserFrom(requireContext(), bean.ladyRoomId, 8, 0)
                    }

                    bindBanner(bean.posterList)

                    if (refresh) {
                        topLoaded = true
                        checkRefreshDone()
                    }
                } else {
                    Utils.showToastDefault(msg)
                }
            }

        })
    }

    /**
     * A null or empty list leaves the previous banner in place. Otherwise a new adapter is built
     * on every call and the indicator is re-attached to it.
     */
    private fun bindBanner(list: List<SocialTagDetailBean.BannerBean>?) {
        if (!GiftUtils.isNullOrEmpty(list)) {
            val adapter: BaseBannerAdapter = BannerAdapter2 { item: SocialTagDetailBean.BannerBean? ->
                onBannerAction(item?.action)
            }

            adapter.setData(list)
            binding.secondBanner.adapter = adapter

            binding.bannerIndicator.setupWithRVBanner(binding.secondBanner)

            // Starts at a whole multiple of the item count, for example 3 posters → position 3000.
            binding.secondBanner.scrollToPosition(GiftUtils.sizeOf(list) * 1000)
        }
    }

    // 推荐信息
    fun loadRecommend(refresh: Boolean = false) {
        // Cleared even on non-refresh loads, but only a refresh=true success sets it back to true.
        recommendLoaded = false
        RequestManager.sendJavaGetRequest(
            "v2/homepage/popular/recommend",
            emptyMap(),
            this
        ).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, msg: String?, resp: BaseResp?) {
                if (code == 0) {
                    val data = resp?.data ?: return
                    val bean = JsonUtils.parseJson(data, HomeRecommendBean::class.java) ?: return

                    // Replaces the whole recommended list with roomDataList.
                    recommendAdapter.setItems(bean.roomDataList)

                    if (refresh) {
                        recommendLoaded = true
                        checkRefreshDone()
                    }
                } else {
                    // Errors only toast the server message and leave recommendLoaded false, so a
                    // pending refresh ends by timeout.
                    Utils.showToastDefault(msg)
                }
            }

        })
    }
}
