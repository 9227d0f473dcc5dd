/*
 * Home screen with a two-page tab pager (a play page and a tag feed), a set of server-driven
 * banner images, a rotating flipper and four looping floating views. onViewCreated builds the
 * pager, starts the floating animation and sends the banner request. The first successful response
 * binds the banners and starts a timer that advances the flipper every three seconds.
 * Pull-to-refresh repeats the banner request, and also reloads the feed when the feed page is
 * showing. The timer and the animator both write to binding, so onDestroy stops both.
 */
package app.social2

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.talrivan.live.R
import com.alsania.show.bean.SocialHomeBean
import com.alsania.ui.HtmlDisplaySingleTopActivity
import com.alsania.ui.RankListActivity
import com.alsania.ui.SearchRoomActivity
import com.alsania.ui.login.LoginListDialogActivity
import com.alsania.utils.Utils
import com.alsania.view.RoundedLineIndicator
import com.alsania.view.ScaleTabTextView
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import app.AppConfig
import app.ImageUtils
import app.binding.FragmentSocialBinding
import app.social.HomePlayFragment
import app.social.SocialTagFragment
import app.stats.SocialEvents
import app.track.RoomSearchTracker
import app.util.AppPrefs
import app.util.DensityUtils
import app.util.JsonUtils
import app.util.SchemeRouter
import app.util.StatusBarUtils
import app.util.TextFormatter2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import roomdialog.FirstRechargeDialog
import ui.BaseBindingFragment
import ui.TabPagerAdapter
import java.util.concurrent.TimeUnit

class SocialHomeFragment : BaseBindingFragment<FragmentSocialBinding>(), View.OnClickListener {
    private val titles = listOf("陪玩", "扩列交友")
    private lateinit var playFragment: HomePlayFragment
    private lateinit var feedFragment: SocialTagFragment
    private lateinit var navAdapter: CommonNavigatorAdapter
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Zero-based page index to show once setupPager attaches the adapter; selectPage writes it
     * only while fragments is still empty.
     */
    private var pendingPage = 0

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSocialBinding =
        FragmentSocialBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sizes the spacer view to the status bar height so the content below starts under the
        // bar.
        binding.statusBarView.layoutParams.height = StatusBarUtils.getStatusBarHeight()
        setupPager()
        // This first access creates the lazy animator, which then runs until onDestroy cancels it.
        animator.start()
        binding.firstEntryView.setOnClickListener(this)
        binding.secondEntryView.setOnClickListener(this)
        binding.thirdEntryView.setOnClickListener(this)
        binding.fourthEntryView.setOnClickListener(this)
        binding.viewFlipper.setOnClickListener(this)
        requestBanners()
        // A refresh always reloads the banners, but reloads the feed only when page index 1
        // (feedFragment) is the current page; the play page is left as it is.
        binding.refreshLayout.setOnRefreshListener {
            requestBanners()
            if (binding.viewPager.currentItem == 1){
                feedFragment.loadData()
            }
        }
    }

    /**
     * The navigator's title views push clicks into the ViewPager, and the page listener pushes
     * scroll and selection events back into tabIndicator. This keeps tabs and pages in step
     * whichever one the user moves.
     */
    private fun setupPager() {
        val navigator = CommonNavigator(requireContext())
        navigator.isReselectWhenLayout = false
        navAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size
            override fun getIndicator(context: Context): IPagerIndicator? {
                return RoundedLineIndicator(context).apply {
                    mode = 2
                    roundRadius = context.resources.getDimension(R.dimen.j)
                    yOffset = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 6.0).toFloat()
                    lineWidth = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 17.0).toFloat()
                    lineHeight = TextFormatter2.INSTANCE.toScaledValue(3).toFloat()
                    setColors(context.resources.getColor(R.color.e))
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return ScaleTabTextView(context).apply {
                    text = titles[index]
                    setNormalColor(Color.parseColor("#666666"))
                    setSelectedColor(Color.parseColor("#181818"))
                    textSize = 19f
                    minScale = 0.9f
                    // index is the tab position, which matches the fragment's position in
                    // fragments because both follow the order of titles.
                    setOnClickListener { binding.viewPager.currentItem = index }
                }
            }
        }
        navigator.adapter = navAdapter
        navigator.leftPadding = 2
        navigator.rightPadding = 2
        navigator.isIndicatorOnTop = false

        binding.tabIndicator.navigator = navigator
        // Clearing first keeps fragments at exactly two entries even if setupPager runs again.
        fragments.clear()
        playFragment = HomePlayFragment()
        fragments.add(playFragment)
        feedFragment = (SocialTagFragment.Companion as SocialTagFragment.Companion).newInstance(257)
        fragments.add(feedFragment)
        binding.viewPager.adapter = TabPagerAdapter(childFragmentManager, fragments, titles)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                binding.tabIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                binding.tabIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                binding.tabIndicator.onPageSelected(position)
            }
        })
        // Applies any page saved by selectPage before the pages existed; with no earlier call this
        // is page 0.
        binding.viewPager.currentItem = pendingPage
    }

    private fun requestBanners() {
        // doFinally stops the refresh spinner whether the request succeeds, fails or returns a
        // non-zero code.
        RequestManager.sendJavaGetRequest("v2/homepage/social/banner", emptyMap(), this)
            .doFinally { finishRefreshing() }
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, message: String?, resp: BaseResp?) {
                    // Code 0 is the only success case. On success, a null body or data that does
                    // not parse binds nothing and shows no message. Any other code shows the
                    // server message as a toast.
                    if (code == 0) {
                        resp?.data?.let {
                            val bean = JsonUtils.parseJson(it, SocialHomeBean::class.java)
                            bean?.let {
                                bindBannerViews(it.bannerList,it.recommendNotes)
                                // The null check starts the flipper timer only once; later
                                // refreshes rebind the banners without restarting it.
                                if (timerDisposable == null){
                                    startBannerTimer()
                                }
                            }
                        }
                    } else {
                        Utils.showToastDefault(message)
                    }
                }
            })
    }

    private fun finishRefreshing() {
        binding.refreshLayout.finishRefresh()
    }

    /**
     * Fills four fixed image slots by displayOrder 1 to 4, taking the first banner with each
     * order. Type 1 opens the url as a web page, type 2 goes through openBannerLink, and any other
     * type does nothing on click. A slot with no matching banner keeps its earlier image and
     * listener, so a refresh that drops a banner leaves the old one in place.
     */
    private fun bindBannerViews(list: List<SocialHomeBean.SocialBanner>?,notes:ArrayList<String>?) {
        list?.find { it.displayOrder == 1}?.let {
            ImageUtils.loadImageFromView(it.image,binding.bannerImage1)
            binding.bannerImage1.setOnClickListener { _ ->
                if (it.type == 1){
                    HtmlDisplaySingleTopActivity.start2(requireContext(), it.url)
                }else if (it.type == 2){
                   openBannerLink(it.url, notes)
                }
            }
        }

        list?.find { it.displayOrder == 2}?.let {
            ImageUtils.loadImageFromView(it.image,binding.bannerImage2)
            binding.bannerImage2.setOnClickListener { _ ->
                if (it.type == 1){
                    HtmlDisplaySingleTopActivity.start2(requireContext(), it.url)
                }else if (it.type == 2){
                    openBannerLink(it.url, notes)
                }
            }
        }

        list?.find { it.displayOrder == 3}?.let {
            ImageUtils.loadImageFromView(it.image,binding.bannerImage3)
            binding.bannerImage3.setOnClickListener { _ ->
                if (it.type == 1){
                    HtmlDisplaySingleTopActivity.start2(requireContext(), it.url)
                }else if (it.type == 2){
                    openBannerLink(it.url, notes)
                }
            }
        }

        list?.find { it.displayOrder == 4}?.let {
            ImageUtils.loadImageFromView(it.image,binding.bannerImage4)
            binding.bannerImage4.setOnClickListener { _ ->
                if (it.type == 1){
                    HtmlDisplaySingleTopActivity.start2(requireContext(), it.url)
                }else if (it.type == 2){
                    openBannerLink(it.url, notes)
                }
            }
        }
    }

    /**
     * Routes a banner link through SchemeRouter. A url containing "videomatching" is blocked with
     * a toast unless the current user's gender is 1; when allowed, the recommendation notes travel
     * in the intent under "recommendNotes". A null or empty url, or one that SchemeRouter cannot
     * turn into an intent, does nothing.
     */
    private fun openBannerLink(url:String?,notes:ArrayList<String>?){
        val isVideoMatching = url?.contains("videomatching") == true
        if (isVideoMatching && AppPrefs.currentUser.gender != 1){
            Utils.showToastDefault("暂时仅对男用户开放~")
            return
        }
        if (!TextUtils.isEmpty(url)){
            val jumpIntent = SchemeRouter.parseIntent(url!!, requireContext())
            if (jumpIntent != null) {
                if (isVideoMatching){
                    jumpIntent.putStringArrayListExtra("recommendNotes",notes)
                }
                startActivity(jumpIntent)
            }
        }
    }

    /**
     * Handle for the flipper timer. It becomes non-null after the first successful banner response
     * and is disposed in onDestroy.
     */
    private var timerDisposable:Disposable? = null
    private fun startBannerTimer(){
        timerDisposable?.dispose()
        // Waits 3000 ms before the first tick and then ticks every 3000 ms, with each tick calling
        // showNext on the main thread.
        timerDisposable = io.reactivex.Observable.interval(3000, 3000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe {
                binding.viewFlipper.showNext()
            }
    }

    override fun onClick(v: View) {
        // Rapid repeated clicks are dropped before any branch runs.
        if (Utils.isRapidClick()) {
            return
        }
        when (v.id) {
            R.id.kb -> {
                // In this branch and the next two, a true result from startIfAgreed ends the click
                // without opening the target.
                if (LoginListDialogActivity.startIfAgreed(activity)) {
                    return
                }
                FirstRechargeDialog.FACTORY.create("").showDialog(childFragmentManager)
            }
            R.id.eb -> {
                if (LoginListDialogActivity.startIfAgreed(activity)) {
                    return
                }
                val intent = Intent(activity, RankListActivity::class.java)
                startActivity(intent)
            }
            R.id.ub -> {
                if (LoginListDialogActivity.startIfAgreed(activity)) {
                    return
                }
                RoomSearchTracker.trackSearchButtonClick()
                val intent = Intent(activity, SearchRoomActivity::class.java)
                requireActivity().startActivity(intent)
            }

            R.id.qD -> {
                SocialEvents.reportScreenClick()
                SocialFilterDialog.newInstance(feedFragment.isMale(), {
                    SocialEvents.reportCheckScreenClick()
                    // The dialog result maps to 1 when isAllowed() is true and to 2 otherwise.
                    // Both pages receive the same value, so they filter alike.
                    feedFragment.changeGender(if (it.isAllowed()) 1 else 2)
                    playFragment.setGender(if (it.isAllowed()) 1 else 2)
                }).showFragment(childFragmentManager)
            }

            R.id.b6 -> {
                SocialEvents.reportConfessionWallClick()
                HtmlDisplaySingleTopActivity.start2(requireContext(), AppConfig.getLoveWallUrl())
            }
        }
    }

    // position is 1-based; kept for later when the pages are not created yet
    fun selectPage(position: Int) {
        val page = position
        // Example: with both pages built, selectPage(2) shows index 1 and selectPage(3) is
        // ignored. Before setupPager runs, selectPage(2) stores pendingPage = 1.
        if (page in 1..fragments.size) {
            binding.viewPager.setCurrentItem(page - 1)
        } else if (fragments.size == 0) {
            pendingPage = page - 1
        }
    }

    override fun onDestroy() {
        // Both the timer and the animator write to binding views, so they are stopped here before
        // the fragment goes away.
        timerDisposable?.dispose()
        animator.cancel()
        super.onDestroy()
    }

    /**
     * The value is negative, so each floating view drifts left as its phase grows, reaching about
     * 54 dp left at the end of its cycle.
     */
    private val offsetPx by lazy {
        DensityUtils.dp(-54f)
    }

    //浮动动画
    private val animator by lazy {
        // A single linear cycle of 8000 ms, running from 0 to 1 and repeating forever, drives all
        // four floating views.
        ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = LinearInterpolator()
            duration = 8000
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                // Each view uses the shared progress shifted by 0.75, 0.5, 0.25 or 0 and wrapped
                // back into 0..1. This places the four views a quarter cycle (2000 ms) apart.
                // Example: at progress 0.1, view 1 has p = 0.85.
                var progress = it.animatedValue as Float
                var p = progress + 0.75f
                if (p > 1){
                    p -= 1
                }
                // The view fades in over the first 20% of its phase, fades out over the last 20%,
                // and stays fully opaque in between. Example: p = 0.85 gives alpha (1 - 0.85) * 5
                // = 0.75, and p = 0.1 gives 0.5.
                if (p < 0.2f) {
                    binding.floatingView1.alpha = p * 5
                }else if (p > 0.8f){
                    binding.floatingView1.alpha = (1 - p) * 5
                }else {
                    binding.floatingView1.alpha = 1f
                }
                // Z translation rises from 0 to 100 over the phase, together with the leftward
                // shift, and drops back to 0 when the phase wraps.
                binding.floatingView1.translationZ = 100f * p
                binding.floatingView1.translationX = offsetPx * p

                p = progress + 0.5f
                if (p > 1){
                    p -= 1
                }
                if (p < 0.2f) {
                    binding.floatingView2.alpha = p * 5
                }else if (p > 0.8f){
                    binding.floatingView2.alpha = (1 - p) * 5
                }else {
                    binding.floatingView2.alpha = 1f
                }
                binding.floatingView2.translationZ = 100f * p
                binding.floatingView2.translationX = offsetPx * p

                p = progress + 0.25f
                if (p > 1){
                    p -= 1
                }
                if (p < 0.2f) {
                    binding.floatingView3.alpha = p * 5
                }else if (p > 0.8f){
                    binding.floatingView3.alpha = (1 - p) * 5
                }else {
                    binding.floatingView3.alpha = 1f
                }
                binding.floatingView3.translationZ = 100f * p
                binding.floatingView3.translationX = offsetPx * p

                // This value has no shift, so p already stays within 0..1 and the wrap check never
                // changes it.
                p = progress
                if (p > 1){
                    p -= 1
                }
                if (p < 0.2f) {
                    binding.floatingView4.alpha = p * 5
                }else if (p > 0.8f){
                    binding.floatingView4.alpha = (1 - p) * 5
                }else {
                    binding.floatingView4.alpha = 1f
                }
                binding.floatingView4.translationZ = 100f * p
                binding.floatingView4.translationX = offsetPx * p
            }
        }
    }
}
