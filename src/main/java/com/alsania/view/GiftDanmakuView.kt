/*
 * Shows gift banners in four rows: three shared rows for other users' gifts, and one row for gifts
 * whose fromUid matches the current user. addGift either merges a gift into an equal one already
 * shown or queued, adding its multiplier, or appends it to one of two waiting lists. showNextGift
 * and showNextMineGift take gifts from those lists into free rows. Each row slides in over 500 ms,
 * holds, and slides out when its posted hide runnable fires; the hide animator's end listener
 * frees the row and pulls the next gift. onFinishInflate must run before any gift is added, since
 * it creates every animator.
 */
package com.alsania.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.alsania.domain.CatchGiftData
import com.alsania.show.bean.LuckyGiftTimes
import app.binding.ViewGiftDanmakuBinding
import app.util.AppPrefs
import app.util.GiftUtils

/**
 * Lifecycle: onFinishInflate builds the animators, a post after layout records row widths, and
 * onDetachedFromWindow calls reset, which drops all queued and shown gifts.
 */
class GiftDanmakuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Read from AppPrefs on first use, which is the first non-null addGift, and then kept for the
     * life of the view.
     */
    private val uid: Int by lazy { AppPrefs.getCurrentUser().uid }
    /**
     * Inflates the row layout directly into this ConstraintLayout, so danmaku1, danmaku2, danmaku3
     * and danmakuMine are children of this view.
     */
    private val binding = ViewGiftDanmakuBinding.inflate(LayoutInflater.from(context), this)

    /**
     * One linear interpolator is shared by all eight animators, so each slide moves at constant
     * speed.
     */
    private val interpolator = LinearInterpolator()

    // 自己送的礼物
    private var mineGift: CatchGiftData? = null
    // 其他人送礼三条轨（三条当前显示的礼物）
    private var gift1: CatchGiftData? = null
    private var gift2: CatchGiftData? = null
    /**
     * A non-null slot holds the exact gift object bound to its row, and null means the row is
     * free; showNextGift fills gift3 first, then gift2, then gift1.
     */
    private var gift3: CatchGiftData? = null

    /**
     * All eight are assigned only in onFinishInflate; cancelAnimators checks isInitialized before
     * touching them.
     */
    private lateinit var animatorMineShow: AnimatorSet
    private lateinit var animator1Show: AnimatorSet
    private lateinit var animator2Show: AnimatorSet
    private lateinit var animator3Show: AnimatorSet
    private lateinit var animatorMineHide: AnimatorSet
    private lateinit var animator1Hide: AnimatorSet
    private lateinit var animator2Hide: AnimatorSet
    private lateinit var animator3Hide: AnimatorSet

    /**
     * These stay 0 until initDanmakuSizes runs after layout, and the update listeners skip a row
     * whose width is still 0.
     */
    private var width1: Int = 0
    private var width2: Int = 0
    private var width3: Int = 0
    private var widthMine: Int = 0

    // 送礼等待队列
    private val waitingGifts: MutableList<CatchGiftData> = mutableListOf()
    // 自己送礼等待队列
    private val waitingMineGifts: MutableList<CatchGiftData> = mutableListOf()
    /**
     * Carries only the hide runnables, and reset clears it; the show animations are posted on the
     * row views instead.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Scratch flag for one addGift call: it is set when a queued entry absorbs the gift, read to
     * decide whether to append, then set back to false.
     */
    var haveCombo = false

    // True while a replace cancels a hide animator, so its end listener keeps the slot.
    private var replacingGift = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Posting to danmaku1 defers the size read until after layout, when measuredWidth is set.
        binding.danmaku1.post { initDanmakuSizes() }
        // Each show animator starts the row's effects when it ends; because onAnimationEnd also
        // fires on cancel, cancelAnimators during reset triggers playEffects too.
        animator1Show = createShowAnimator(listener1).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // 展示后播放效果动画
                    binding.danmaku1.playEffects()
                }
            })
        }
        animator2Show = createShowAnimator(listener2).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.danmaku2.playEffects()
                }
            })
        }
        animator3Show = createShowAnimator(listener3).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.danmaku3.playEffects()
                }
            })
        }
        animatorMineShow = createShowAnimator(listenerMine).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.danmakuMine.playEffects()
                }
            })
        }
        // onAnimationEnd also runs when the animator is cancelled, so clearing the slot and
        // pulling the next gift happen on cancel too, unless a replace is cancelling the hide.
        animator1Hide = createHideAnimator(listener1).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (replacingGift) return
                    gift1 = null
                    // Only the other-user queue is pulled here; the freed row is refilled only if
                    // a waiting gift is not equal to one still shown.
                    showNextGift()
                }
            })
        }
        animator2Hide = createHideAnimator(listener2).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (replacingGift) return
                    gift2 = null
                    showNextGift()
                }
            })
        }
        animator3Hide = createHideAnimator(listener3).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (replacingGift) return
                    gift3 = null
                    showNextGift()
                }
            })
        }
        animatorMineHide = createHideAnimator(listenerMine).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (replacingGift) return
                    mineGift = null
                    // If waitingMineGifts is empty, showNextMineGift leaves mineGift null, so the
                    // next own gift is shown at once.
                    showNextMineGift()
                }
            })
        }
    }

    private fun startAnimator1Show() {
        animator1Show.start()
    }

    private fun startAnimator2Show() {
        animator2Show.start()
    }

    private fun startAnimator3Show() {
        animator3Show.start()
    }

    private fun startAnimatorMineShow() {
        animatorMineShow.start()
    }

    /**
     * Runs from hideRunnable1 once the hold delay posted by showDanmaku1 or replaceGift1 has
     * passed.
     */
    private fun startAnimator1Hide() {
        animator1Hide.start()
    }

    private fun startAnimator2Hide() {
        animator2Hide.start()
    }

    private fun startAnimator3Hide() {
        animator3Hide.start()
    }

    private fun startAnimatorMineHide() {
        animatorMineHide.start()
    }

    /**
     * Sets translationX to the row's full width, which is the value the show animator ends on, so
     * the row jumps to its fully shown offset.
     */
    private fun moveDanmaku1Offscreen() {
        binding.danmaku1.translationX = binding.danmaku1.width.toFloat()
    }

    private fun moveDanmaku2Offscreen() {
        binding.danmaku2.translationX = binding.danmaku2.width.toFloat()
    }

    private fun moveDanmaku3Offscreen() {
        binding.danmaku3.translationX = binding.danmaku3.width.toFloat()
    }

    private fun moveMineOffscreen() {
        binding.danmakuMine.translationX = binding.danmakuMine.width.toFloat()
    }

    /**
     * Detaching clears the queues and pending hides, so a reattached view starts with empty rows.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    /**
     * 初始化弹幕条宽度
     */
    private fun initDanmakuSizes() {
        // These reads happen once; later width changes reach the fields only through the callbacks
        // set below.
        width1 = binding.danmaku1.measuredWidth
        width2 = binding.danmaku2.measuredWidth
        width3 = binding.danmaku3.measuredWidth
        widthMine = binding.danmakuMine.measuredWidth
        // Each callback writes the width it is called with into the matching field, so the slide
        // distance follows the row's reported width.
        binding.danmaku1.setCallback(Width1Callback(this))
        binding.danmaku2.setCallback(Width2Callback(this))
        binding.danmaku3.setCallback(Width3Callback(this))
        binding.danmakuMine.setCallback(WidthMineCallback(this))
    }

    //region 坐标移动动画

    private val listener1: ValueAnimator.AnimatorUpdateListener by lazy {
        // Maps animation progress to a pixel offset: with width1 = 300 and progress 0.4,
        // translationX becomes 120.
        ValueAnimator.AnimatorUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            // Before a width is known, the row stays put instead of being pinned at offset 0.
            if (width1 != 0) {
                binding.danmaku1.translationX = progress * width1
            }
        }
    }
    private val listener2: ValueAnimator.AnimatorUpdateListener by lazy {
        ValueAnimator.AnimatorUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            if (width2 != 0) {
                binding.danmaku2.translationX = progress * width2
            }
        }
    }
    private val listener3: ValueAnimator.AnimatorUpdateListener by lazy {
        ValueAnimator.AnimatorUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            if (width3 != 0) {
                binding.danmaku3.translationX = progress * width3
            }
        }
    }
    private val listenerMine: ValueAnimator.AnimatorUpdateListener by lazy {
        ValueAnimator.AnimatorUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            if (widthMine != 0) {
                binding.danmakuMine.translationX = progress * widthMine
            }
        }
    }

    /**
     * Runs progress from 0 to 1 over 500 ms, so the listener moves translationX from 0 up to the
     * row width.
     */
    private fun createShowAnimator(listener: ValueAnimator.AnimatorUpdateListener): AnimatorSet {
        return AnimatorSet().apply {
            playSequentially(ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 500
                interpolator = this@GiftDanmakuView.interpolator
                addUpdateListener(listener)
            })
        }
    }

    /**
     * Runs progress from 1 to 0 over 500 ms, moving translationX from the row width back to 0.
     */
    fun createHideAnimator(listener: ValueAnimator.AnimatorUpdateListener): AnimatorSet {
        return AnimatorSet().apply {
            playSequentially(ValueAnimator.ofFloat(1f, 0f).apply {
                duration = 500
                interpolator = this@GiftDanmakuView.interpolator
                addUpdateListener(listener)
            })
        }
    }
    //endregion

    /**
     * 添加一个礼物
     */
    fun addGift(gift: CatchGiftData?) {
        // A null gift is ignored without touching any queue or row.
        if (gift == null) {
            return
        }
        //我送的礼物 加到 waitingMineGifts
        if (gift.fromUid == uid) {
            // No own gift is shown, so the gift is queued and popped straight away by
            // showNextMineGift.
            if (mineGift == null) {
                waitingMineGifts.add(gift)
                showNextMineGift()
            } else {
                // Equality here is CatchGiftData's equals. The incoming object takes over the row:
                // with a shown multiplier of 2 and an incoming 3, the row is rebound showing 5.
                // Lucky reward counts are not merged on this path.
                if (mineGift == gift) {
                    gift.apply {
                        multiplier += mineGift!!.multiplier
                    }
                    replaceMineGift(gift)
                } else {
                    // A match in the own queue absorbs the gift's multiplier and lucky reward
                    // counts; the incoming object itself is then dropped.
                    for (g in waitingMineGifts) {
                        if (g == gift) {
                            haveCombo = true
                            g.apply {
                                multiplier += gift.multiplier
                            }
                            mergeLuckyGiftTimes(g, gift)
                        }
                    }
                    // Appended only when no queued entry matched; the next own gift is pulled only
                    // when the current one finishes hiding.
                    if (!haveCombo) {
                        waitingMineGifts.add(gift)
                    } else {
                        haveCombo = false
                    }
                }
            }
            return
        }

        // 与当前显示中的条目合并
        if (gift3 != null && gift3 == gift) {
            // The incoming gift absorbs the shown gift's multiplier and replaces it in its row;
            // for example, a shown 4 plus an incoming 1 becomes a shown 5.
            gift.apply {
                multiplier += gift3!!.multiplier
            }
            replaceGift3(gift)
            return
        }

        // Rows are checked in the order 3, 2, 1, and the first equal row wins; the waiting list is
        // not checked once a row matches.
        if (gift2 != null && gift2 == gift) {
            gift.apply {
                multiplier += gift2!!.multiplier
            }
            replaceGift2(gift)
            return
        }

        if (gift1 != null && gift1 == gift) {
            gift.apply {
                multiplier += gift1!!.multiplier
            }
            replaceGift1(gift)
            return
        }

        // 等待中的条目合并数量
        for (g in waitingGifts) {
            // Every equal waiting entry absorbs the gift's multiplier and lucky counts, so a
            // waiting 2 plus an incoming 3 waits as 5.
            if (g == gift) {
                g.apply {
                    multiplier += gift.multiplier
                }
                mergeLuckyGiftTimes(g, gift)
                haveCombo = true
            }
        }

        // 没有可合并的，追加到末尾
        if (!haveCombo) {
            // An unmatched gift joins the end of the queue, keeping first-in-first-out order for
            // distinct gifts.
            waitingGifts.add(gift)
        } else {
            haveCombo = false
        }
        // Runs even after a merge, so a free row is filled at once if a showable gift is waiting.
        showNextGift()
    }

    /**
     * Pops the oldest own gift, binds it, slides the row in, and schedules its hide; when the
     * queue is empty, the row is marked free.
     */
    private fun showNextMineGift() {
        if (waitingMineGifts.isEmpty()) {
            mineGift = null
            return
        }
        val giftData = waitingMineGifts.removeAt(0)
        mineGift = giftData
        binding.danmakuMine.bindGift(giftData)
        // The show animation starts after the row has processed the new binding on its next
        // message loop pass.
        binding.danmakuMine.post {
            startAnimatorMineShow()
        }
        // 3500 ms covers the 500 ms slide-in plus about 3000 ms at full offset before the hide
        // runnable starts the slide-out.
        handler.postDelayed(hideRunnableMine, 3500)
    }

    /**
     * 从等待列表里取出下一条：去重掉已经显示中的条目
     */
    private fun pollNextGift(): CatchGiftData? {
        if (waitingGifts.isEmpty()) {
            return null
        }
        // Removing during iteration is harmless here because the method returns immediately after
        // the removal.
        for (giftData in waitingGifts) {
            if (giftData != gift1
                && giftData != gift2
                && giftData != gift3
            ) {
                waitingGifts.remove(giftData)
                return giftData
            }
        }
        return null
    }

    /**
     * 显示下一条
     * 优先显示到第 3 条；有空位才会填上去。
     */
    private fun showNextGift() {
        // With all three rows busy, nothing is taken, so the queue waits for a hide listener to
        // call back in.
        if (gift1 != null && gift2 != null && gift3 != null) return
        val giftData = pollNextGift() ?: return
        // At most one gift is placed per call, into the first free row in the order 3, 2, 1.
        if (gift3 == null) {
            gift3 = giftData
            showDanmaku3()
            return
        }
        if (gift2 == null) {
            gift2 = giftData
            showDanmaku2()
            return
        }
        if (gift1 == null) {
            gift1 = giftData
            showDanmaku1()
        }
    }

    /**
     * 替换礼物 只替换数量
     *
     */
    fun replaceGift3(gift: CatchGiftData) {
        // When the row is sliding out, the hide is cancelled and the row slides back in with a
        // fresh 3500 ms timer. Otherwise the row is showing, so its pending hide is replaced by
        // one 3000 ms away, restarting the hold.
        val isRunning = animator3Hide.isRunning
        gift3 = gift
        binding.danmaku3.bindGift(gift, !isRunning)
        binding.danmaku3.post {
            moveDanmaku3Offscreen()
        }
        if (isRunning) {
            // The flag makes the hide end listener, which cancel runs synchronously, return early,
            // so gift3 is not cleared and no other gift takes the row.
            replacingGift = true
            animator3Hide.cancel()
            replacingGift = false
            animator3Show.start()
        } else {
            handler.removeCallbacks(hideRunnable3)
        }
        // 3500 allows for the 500 ms re-entry; 3000 is the hold alone because the row is already
        // in place.
        handler.postDelayed(hideRunnable3, if (isRunning) 3500 else 3000)
    }

    /**
     * 替换礼物 只替换数量
     */
    fun replaceGift2(gift: CatchGiftData) {
        // Same flow as replaceGift3, applied to row 2 and its animators and runnable.
        val isRunning = animator2Hide.isRunning
        gift2 = gift
        binding.danmaku2.bindGift(gift, !isRunning)
        binding.danmaku2.post {
            moveDanmaku2Offscreen()
        }
        if (isRunning) {
            replacingGift = true
            animator2Hide.cancel()
            replacingGift = false
            animator2Show.start()
        } else {
            handler.removeCallbacks(hideRunnable2)
        }
        handler.postDelayed(hideRunnable2, if (isRunning) 3500 else 3000)
    }

    /**
     * 替换礼物 只替换数量
     */
    fun replaceGift1(gift: CatchGiftData) {
        // Same flow as replaceGift3, applied to row 1 and its animators and runnable.
        val isRunning = animator1Hide.isRunning
        gift1 = gift
        binding.danmaku1.bindGift(gift, !isRunning)
        binding.danmaku1.post {
            moveDanmaku1Offscreen()
        }
        if (isRunning) {
            replacingGift = true
            animator1Hide.cancel()
            replacingGift = false
            animator1Show.start()
        } else {
            handler.removeCallbacks(hideRunnable1)
        }
        handler.postDelayed(hideRunnable1, if (isRunning) 3500 else 3000)
    }

    /**
     * 替换礼物 只替换数量
     */
    fun replaceMineGift(gift: CatchGiftData) {
        // Same flow as replaceGift3 for the own row; replacingGift keeps mineGift set and stops
        // showNextMineGift from running on the cancel.
        val isRunning = animatorMineHide.isRunning
        mineGift = gift
        binding.danmakuMine.bindGift(gift, !isRunning)
        binding.danmakuMine.post {
            moveMineOffscreen()
        }
        if (isRunning) {
            replacingGift = true
            animatorMineHide.cancel()
            replacingGift = false
            animatorMineShow.start()
        } else {
            handler.removeCallbacks(hideRunnableMine)
        }
        handler.postDelayed(hideRunnableMine, if (isRunning) 3500 else 3000)
    }

    /**
     * 显示 1
     */
    private fun showDanmaku1() {
        // Returns without effect if the slot was cleared before this call.
        val giftData = gift1 ?: return
        binding.danmaku1.bindGift(giftData)

        binding.danmaku1.post {
            startAnimator1Show()
        }
        // The hide is timed from when the show is scheduled, not from when the slide finishes.
        handler.postDelayed(hideRunnable1, 3500)
    }

    /**
     * 显示 2
     */
    private fun showDanmaku2() {
        val giftData = gift2 ?: return
        binding.danmaku2.bindGift(giftData)
        binding.danmaku2.post {
            startAnimator2Show()
        }
        handler.postDelayed(hideRunnable2, 3500)
    }

    /**
     * 显示 3
     */
    private fun showDanmaku3() {
        val giftData = gift3 ?: return
        binding.danmaku3.bindGift(giftData)
        binding.danmaku3.post {
            startAnimator3Show()
        }
        handler.postDelayed(hideRunnable3, 3500)
    }

    /**
     * Kept as fields so that removeCallbacks in the replace methods can find and drop the pending
     * instance.
     */
    private val hideRunnable1: Runnable = Runnable {
        startAnimator1Hide()
    }
    private val hideRunnable2: Runnable = Runnable {
        startAnimator2Hide()
    }
    private val hideRunnable3: Runnable = Runnable {
        startAnimator3Hide()
    }
    private val hideRunnableMine: Runnable = Runnable {
        startAnimatorMineHide()
    }

    /**
     * 清除所有数据
     */
    fun reset() {
        // The queues are emptied before cancelling, because cancelling a hide animator runs its
        // end listener, which would otherwise pull the next gift into a row.
        waitingGifts.clear()
        waitingMineGifts.clear()
        cancelAnimators()
        // Rows go back to offset 0, the value the hide animator ends on.
        binding.danmaku1.translationX = 0f
        binding.danmaku2.translationX = 0f
        binding.danmaku3.translationX = 0f
        binding.danmakuMine.translationX = 0f
        gift1 = null
        gift2 = null
        gift3 = null
        mineGift = null
        // A null token removes every pending hide runnable on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 合并Lucky礼物倍数抽奖次数
     */
    private fun mergeLuckyGiftTimes(target: CatchGiftData, from: CatchGiftData) {
        // Returns early when GiftUtils.isNullOrEmpty holds for the source list, leaving the target
        // untouched.
        if (GiftUtils.isNullOrEmpty(from.luckyGiftReward)) return
        // Target [x2 times 1] merged with source [x2 times 3, x5 times 1] becomes [x2 times 4, x5
        // times 1].
        for (lucky in from.luckyGiftReward as List<LuckyGiftTimes>) {
            if (target.luckyGiftReward == null) {
                target.luckyGiftReward = arrayListOf<LuckyGiftTimes>()
            }
            // Only the first target entry with the same multiple gets the times added.
            if ((target.luckyGiftReward as List<LuckyGiftTimes>).any { it.multiple == lucky.multiple }) {
                (target.luckyGiftReward as List<LuckyGiftTimes>).find { it.multiple == lucky.multiple }?.apply {
                    times += lucky.times
                }
            } else {
                // The source entry object itself is added, so both gifts then share that
                // LuckyGiftTimes instance.
                target.luckyGiftReward.add(lucky)
            }
        }
    }

    /**
     * 取消所有动画
     */
    fun cancelAnimators() {
        // The isInitialized checks let reset run on a view whose onFinishInflate has not been
        // called.
        if (::animatorMineShow.isInitialized) animatorMineShow.cancel()
        if (::animator1Show.isInitialized) animator1Show.cancel()
        if (::animator2Show.isInitialized) animator2Show.cancel()
        if (::animator3Show.isInitialized) animator3Show.cancel()
        if (::animatorMineHide.isInitialized) animatorMineHide.cancel()
        if (::animator1Hide.isInitialized) animator1Hide.cancel()
        if (::animator2Hide.isInitialized) animator2Hide.cancel()
        if (::animator3Hide.isInitialized) animator3Hide.cancel()
    }

    /**
     * Handed to the row view through setCallback; each call overwrites the stored width used by
     * the update listeners for later slides.
     */
    private class Width1Callback(private val view: GiftDanmakuView) : (Int) -> Unit {
        override fun invoke(width: Int) {
            view.width1 = width
        }
    }
    private class Width2Callback(private val view: GiftDanmakuView) : (Int) -> Unit {
        override fun invoke(width: Int) {
            view.width2 = width
        }
    }
    private class Width3Callback(private val view: GiftDanmakuView) : (Int) -> Unit {
        override fun invoke(width: Int) {
            view.width3 = width
        }
    }
    private class WidthMineCallback(private val view: GiftDanmakuView) : (Int) -> Unit {
        override fun invoke(width: Int) {
            view.widthMine = width
        }
    }
}
