/*
 * Bottom sheet that shows the current room's ranking, a refresh countdown and two paged
 * HeadlineFragment lists. It registers with EventBus when its binding is inflated and unregisters
 * in onDestroy. Between those points, each RoomRecommendEvent fills in the rank card and restarts
 * the countdown, and the countdown's last tick clicks the refresh button. Refresh reloads only the
 * visible page. A rules button slides the content sideways with one shared animator, and the back
 * button reverses that animator.
 */
package app.audio.popup

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import app.AppConfig
import app.ImageUtils
import app.elneza.BaseBottomSheetFragment
import app.binding.MediaItem
import app.util.DensityUtils
import app.util.TextFormatter2
import com.alsania.show.bean.RoomRecommendBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import live.room.events.BagMoneyEvent
import org.greenrobot.eventbus.ThreadMode
import ui.TabPagerAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

class RoomRankFragment : BaseBottomSheetFragment<MediaItem>() {

    private var rulesAnimator: ValueAnimator? = null
    /**
     * Negative, so the container moves left; converted to pixels once, when the fragment is
     * constructed.
     */
    private val rulesSlideOffset: Int = -DensityUtils.dpToPx(443f)
    /**
     * Stays -1 unless setSelectedIndex or a saved argument supplies a value; both pages receive
     * it.
     */
    private var selectedIndex = -1
    private var countdownDisposable: Disposable? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MediaItem {
        EventBus.getDefault().register(this)
        return MediaItem.inflate(inflater, container, false)
    }

    private fun requireBinding(): MediaItem = viewRoot as MediaItem

    companion object {
        private const val ARG_SELECTED_INDEX = "selected_index"

        fun newInstance(index: Int): RoomRankFragment = RoomRankFragment().apply {
            // Arguments must exist before setSelectedIndex runs, or its null-safe put skips
            // storing the index.
            arguments = Bundle()
            setSelectedIndex(index)
        }
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        arguments?.putInt(ARG_SELECTED_INDEX, index)
    }

    fun startCountdown(duration: Long) {
        // Disposing the previous subscription makes a new event restart the countdown instead of
        // running two at once.
        countdownDisposable?.dispose()
        // Emits 0 to duration-1, one per second, starting at once. For duration 60, the first tick
        // shows 59 and tick 59 shows 0 and triggers refresh. A duration of 0 emits nothing.
        countdownDisposable = Observable.intervalRange(0, duration, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Refresh the list once the countdown reaches its last tick
                if (it == duration - 1) {
                    requireBinding().btnRefresh.performClick()
                }
                // Remaining seconds after this tick; tick 0 of 60 gives 59.
                val formattedTime = TextFormatter2.formatSecondsLong(duration - it - 1)
                requireBinding().tvCountdown.text = String.format("倒计时%s", formattedTime)
            }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        countdownDisposable?.dispose()
        super.onDestroy()
    }

    data class RoomRecommendEvent(val roomRecommendBean: RoomRecommendBean.Inner, val countdown: Int)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFetchData(roomRecommendBeanEvent: RoomRecommendEvent) {
        with(requireBinding()) {
            val roomRecommendBean = roomRecommendBeanEvent.roomRecommendBean
            // Rank 1 shows the first-place badge and the lead over second place; other ranks show
            // the gap to the leader.
            if (roomRecommendBean.rank == 1) {
                ivFirstPlace.visibility = View.VISIBLE
                tvRank.visibility = View.INVISIBLE
                tvGap.text = String.format("超第二名%d热力值", roomRecommendBean.gap)
            } else {
                ivFirstPlace.visibility = View.INVISIBLE
                tvRank.visibility = View.VISIBLE
                tvGap.text = String.format(
                    "距本轮榜首差%d热力值",
                    roomRecommendBean.gap
                )
                // Rank 0 or any rank above 20 shows "20+"; for example, 25 gives "20+" and 7 gives
                // "7".
                tvRank.text = if (roomRecommendBean.rank > 20 || roomRecommendBean.rank == 0) "20+" else
                    roomRecommendBean.rank.toString()
            }
            ImageUtils.loadCircleImage(ivAnchorAvatar.context, roomRecommendBean.anchorAvatar, ivAnchorAvatar)
            tvAnchorName.text = roomRecommendBean.anchorName
            ImageUtils.loadImage(ivAnchorLevel.context, roomRecommendBean.anchorLevel, ivAnchorLevel)

            // Posts a gift-dialog request with an empty payload, then closes this sheet.
            btnSendGift.setOnClickListener {
                EventBus.getDefault().post(
                    BagMoneyEvent(
                        BagMoneyEvent.EventType.SHOW_GIFT_DIALOG,
                        BagMoneyEvent.EventPayload("")
                    )
                )
                dismiss()
            }

            // Each event restarts the countdown from the event's value.
            startCountdown(roomRecommendBeanEvent.countdown.toLong())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A stored argument takes precedence; without one, the field keeps its current value.
        selectedIndex = arguments?.getInt(ARG_SELECTED_INDEX, selectedIndex) ?: selectedIndex

        // Page 0 receives "false" and page 1 receives "true".
        val fragmentList = mutableListOf<Fragment>(
            HeadlineFragment.Companion().newInstance(selectedIndex, "false")
        )

        fragmentList.add(HeadlineFragment.Companion().newInstance(selectedIndex, "true"))

        requireBinding().vpRecommend.adapter = TabPagerAdapter(
            childFragmentManager,
            fragmentList,
            listOf("", "")
        )

        bindViewPager(requireBinding().vpRecommend)
        requireBinding().tabLayout.setUpWithViewPager(requireBinding().vpRecommend)

        requireBinding().btnRefresh.setOnClickListener {
            // The adapter is built from this same list, so the pager position indexes it directly.
            val selectedTabFragment = fragmentList[requireBinding().vpRecommend.currentItem]
            if (selectedTabFragment is HeadlineFragment) {
                selectedTabFragment.loadData()
            }
        }

        requireBinding().btnRules.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The animator is created lazily on the first click and reused afterwards, so its
                // reverse returns to the same start point.
                if (rulesAnimator == null) {
                    rulesAnimator = ValueAnimator.ofFloat(0f, 1f)
                    rulesAnimator!!.apply {
                        duration = 200
                        interpolator = LinearInterpolator()
                        // Slides the content sideways to reveal the rules panel
                        addUpdateListener {
                            val value = it.animatedValue as Float
                            // Animated value 0 leaves the container in place; value 1 shifts it by
                            // the full negative offset.
                            requireBinding().slideContainer.translationX = value * rulesSlideOffset
                        }
                    }
                }
                // Rules text is read from config again on every click.
                requireBinding().tvRules.text =
                    AppConfig.queryString("constants", "key", "top.rank.rules", "value")
                rulesAnimator?.start()
            }

        })
        requireBinding().ivRulesBack.setOnClickListener {
            // Before the first rules click the animator is null, so this does nothing.
            rulesAnimator?.reverse()
        }
    }
}
