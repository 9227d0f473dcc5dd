/*
 * Renders one gift danmaku row and its number and multiplier effects. bindGift resets the numbers
 * and stores the gift. It loads the two images and two texts, sets the type badge, draws giftCount
 * as top digits and multiplier as bottom digits, and can then call playEffects. playEffects reads
 * currentGift, so the reward part does nothing until bindGift has run; the combo pulse starts
 * regardless. The companion object holds digit-indexed drawable tables and decoded bitmaps shared
 * by every instance; they load on attach and are recycled on detach. Each non-zero width change
 * goes to the function given to setCallback.
 */
package com.alsania.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.GiftDanmakuItemBinding
import app.util.AppPrefs
import com.talrivan.live.R
import com.alsania.domain.CatchGiftData
import com.alsania.show.bean.LuckyGiftTimes
import app.ImageUtils
import kotlin.math.min

/**
 * All child views are reached through binding, which inflates the row layout into this
 * ConstraintLayout.
 */
class GiftDanmakuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val interpolator = LinearInterpolator()
    /**
     * Read only inside playEffects, and only when the reward list is non-empty, because the &&
     * check short-circuits. So the current user is loaded at most once per view and never for rows
     * without rewards.
     */
    private val myUidLazy = lazy {
        val user = AppPrefs.loadCurrentUser(context)
        user.getPropUrl()
    }
    private val myUid: Int by myUidLazy

    /**
     * The animator is built on first use and then reused. Calling start on it again restarts the
     * pulse from the beginning.
     */
    private val comboEnlargeAnimLazy = lazy { createComboEnlargeAnimator() }
    private val comboEnlargeAnim: ValueAnimator by comboEnlargeAnimLazy

    /**
     * The animator is built on first start and reused for every later "100" reward on this view.
     */
    private val timesEnlargeAnimLazy = lazy { createTimesEnlargeAnimator() }
    private val timesEnlargeAnim: ValueAnimator by timesEnlargeAnimLazy

    private val binding: GiftDanmakuItemBinding = GiftDanmakuItemBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Set by bindGift and read by playEffects. It stays null until the first bind.
     */
    private var currentGift: CatchGiftData? = null

    /**
     * Receives the new width from onSizeChanged, but never a zero width.
     */
    private var callback: ((Int) -> Unit)? = null

    /**
     * hideAllNumbers runs first so that digits from the previous gift never stay visible when the
     * new values hide their row. The images and texts are set outside the try. Any exception from
     * the badge, the numbers or the effects is printed instead of thrown, so the bind still
     * finishes.
     */
    fun bindGift(gift: CatchGiftData, autoPlay: Boolean = false) {
        hideAllNumbers()
        currentGift = gift
        ImageUtils.loadCircleImageFromView(gift.avatar, binding.avatarCircle)
        ImageUtils.loadImageFromView(gift.giftIcon, binding.fromAvatarView)
        binding.giftIconText.text = gift.nickname
        binding.avatarText.text = gift.toName
        try {
            updateGiftTypeBadge(gift.rewardRate)
            renderTopNum(gift.giftCount)
            renderBottomNum(gift.multiplier)
            if (autoPlay) {
                playEffects()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 辅助方法：将数字拆分为 [千位, 百位, 十位, 个位]
     */
    fun splitDigits(number: Int): Array<Int> {
        // Example: 1234 gives [1, 2, 3, 4] and 56 gives [0, 0, 5, 6]. Values of 10000 or more put
        // the excess in the first slot (12345 gives [12, 3, 4, 5]), so callers clamp to 9999 or 99
        // before indexing the ten-entry icon tables. Kotlin's % keeps the sign, so -5 gives [0, 0,
        // 0, -5].
        val thousands = number / 1000
        val hundreds = (number % 1000) / 100
        val tens = (number % 100) / 10
        val ones = number % 10
        return arrayOf(thousands, hundreds, tens, ones)
    }

    /**
     * The value runs 1 → 1.4 → 1 over 400 ms, so the container and each bottom digit swell to 140%
     * and return to normal size.
     */
    private fun applyComboScale(view: GiftDanmakuItemView, animator: ValueAnimator) {
        val v = animator.animatedValue as Float
        view.binding.bottomNumContainer.scaleX = v
        view.binding.bottomNumContainer.scaleY = v

        view.binding.bottomThousands.scaleX = v
        view.binding.bottomThousands.scaleY = v
        view.binding.bottomHundreds.scaleX = v
        view.binding.bottomHundreds.scaleY = v
        view.binding.bottomTens.scaleX = v
        view.binding.bottomTens.scaleY = v
        view.binding.bottomOnes.scaleX = v
        view.binding.bottomOnes.scaleY = v
    }

    /**
     * The value runs from 0 to 1 over 200 ms, so the 100x icon and both multiplier digits grow
     * from nothing to full size.
     */
    private fun applyTimesScale(view: GiftDanmakuItemView, animator: ValueAnimator) {
        val v = animator.animatedValue as Float
        view.binding.times100Icon.scaleX = v
        view.binding.times100Icon.scaleY = v
        view.binding.multiplierTens.scaleX = v
        view.binding.multiplierTens.scaleY = v
        view.binding.multiplierOnes.scaleX = v
        view.binding.multiplierOnes.scaleY = v
    }


    /**
     * State here is shared by every instance of the view, not owned by any single one.
     */
    companion object {
        var largeIcon500: Bitmap? = null
        var largeIcon5000: Bitmap? = null

        /**
         * Each table maps a digit to its drawable: entry i shows digit i. Every index must be in
         * 0..9.
         */
        val topDigitIcons = arrayOf(
            /* 0 */ R.drawable.top_num_0,
            /* 1 */ R.drawable.top_num_1,
            /* 2 */ R.drawable.top_num_2,
            /* 3 */ R.drawable.top_num_3,
            /* 4 */ R.drawable.top_num_4,
            /* 5 */ R.drawable.top_num_5,
            /* 6 */ R.drawable.top_num_6,
            /* 7 */ R.drawable.top_num_7,
            /* 8 */ R.drawable.top_num_8,
            /* 9 */ R.drawable.top_num_9
        )

        val bottomDigitIcons = arrayOf(
            /* 0 */ R.drawable.bottom_num_0,
            /* 1 */ R.drawable.bottom_num_1,
            /* 2 */ R.drawable.bottom_num_2,
            /* 3 */ R.drawable.bottom_num_3,
            /* 4 */ R.drawable.bottom_num_4,
            /* 5 */ R.drawable.bottom_num_5,
            /* 6 */ R.drawable.bottom_num_6,
            /* 7 */ R.drawable.bottom_num_7,
            /* 8 */ R.drawable.bottom_num_8,
            /* 9 */ R.drawable.bottom_num_9
        )
        val multiplierDigitIcons = arrayOf(
            /* 0 */ R.drawable.multiplier_num_0,
            /* 1 */ R.drawable.multiplier_num_1,
            /* 2 */ R.drawable.multiplier_num_2,
            /* 3 */ R.drawable.multiplier_num_3,
            /* 4 */ R.drawable.multiplier_num_4,
            /* 5 */ R.drawable.multiplier_num_5,
            /* 6 */ R.drawable.multiplier_num_6,
            /* 7 */ R.drawable.multiplier_num_7,
            /* 8 */ R.drawable.multiplier_num_8,
            /* 9 */ R.drawable.multiplier_num_9
        ).toList()
        /**
         * An empty list means its frames are not decoded. loadIconBitmaps fills a list only while
         * it is empty, and onDetachedFromWindow empties it again.
         */
        val icons500 = mutableListOf<Bitmap>()
        val icons5000 = mutableListOf<Bitmap>()


        /**
         * Each set of ten frames plus its large icon is decoded together, and only when its list
         * is empty. So many rows attaching at once decode each set once, not once per row.
         */
        fun loadIconBitmaps(view: GiftDanmakuItemView) {
            if (icons500.isEmpty()) {
                icons500.add(
                    BitmapFactory.decodeResource(
                        view.resources, R.drawable.icon_500_0
                    )
                )
                icons500.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_500_1))
                icons500.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_500_2))
                icons500.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_500_3))
                icons500.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_500_4))
                icons500.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_500_5))
                icons500.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_500_6))
                icons500.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_500_7))
                icons500.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_500_8))
                icons500.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_500_9))
                largeIcon500 =
                    BitmapFactory.decodeResource(view.resources, R.drawable.icon_500_large)
            }
            if (icons5000.isEmpty()) {
                icons5000.add(
                    BitmapFactory.decodeResource(
                        view.resources, R.drawable.icon_5000_0
                    )
                )
                icons5000.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_5000_1))
                icons5000.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_5000_2))
                icons5000.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_5000_3))
                icons5000.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_5000_4))
                icons5000.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_5000_5))
                icons5000.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_5000_6))
                icons5000.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_5000_7))
                icons5000.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_5000_8))
                icons5000.add(BitmapFactory.decodeResource(view.resources, R.drawable.icon_5000_9))
                largeIcon5000 =
                    BitmapFactory.decodeResource(view.resources, R.drawable.icon_5000_large)
            }

        }
    }


    /**
     * post delays the decoding until after the current main-thread message, so attaching returns
     * first; the decoding still happens on the main thread.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 提前加载动画中可能用到的所有位图
        post {
            loadIconBitmaps(this)
        }
    }

    /**
     * The lists are cleared after recycling, so the next attach of any row finds them empty and
     * decodes fresh bitmaps. largeIcon500 and largeIcon5000 keep their references but are
     * recycled, and they are replaced on that next load.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        for (bitmap in icons500) {
            bitmap.recycle() // 解码出来的 Bitmap 必须回收
        }

        icons500.clear()
        for (bitmap in icons5000) {
            bitmap.recycle() // 解码出来的 Bitmap 必须回收
        }
        icons5000.clear()
        // 回收动画中使用到的大图标
        largeIcon500?.recycle()
        largeIcon5000?.recycle()
    }

    /**
     * A zero width is skipped, so the callback only ever sees a real laid-out width.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w == 0) return
        callback?.invoke(w)
    }

    /**
     * Only the top container is hidden, not the top digits one by one; those keep their last state
     * inside the hidden container.
     */
    fun hideAllNumbers() {
        binding.bottomNumContainer.visibility = GONE
        binding.bottomThousands.visibility = GONE
        binding.bottomHundreds.visibility = GONE
        binding.bottomTens.visibility = GONE
        binding.bottomOnes.visibility = GONE
        binding.topContainer.visibility = GONE
    }

    private fun createComboEnlargeAnimator() =
        ValueAnimator.ofFloat(1f, 1.4f, 1f).apply {
            interpolator = this@GiftDanmakuItemView.interpolator
            duration = 400
            addUpdateListener { applyComboScale(this@GiftDanmakuItemView, it) }
        }

    fun setCallback(callback: (Int) -> Unit) {
        this.callback = callback
    }

    private fun createTimesEnlargeAnimator() =
        ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = this@GiftDanmakuItemView.interpolator
            duration = 200  // 0.2 秒
            addUpdateListener { applyTimesScale(this@GiftDanmakuItemView, it) }
        }

    /**
     * The combo pulse starts first and always, even with no gift bound. The method then returns if
     * there is no gift or the reward list is null. has5000Plus needs a 500 entry as well. For
     * [500, 5000], the 500 animation is skipped. For [5000] alone, has5000Plus is false, but the
     * 5000 animation still plays through its own branch.
     */
    fun playEffects() {
        comboEnlargeAnim.start()
        val catchGiftData = currentGift ?: return
        val luckyGiftRewards = catchGiftData.luckyGiftReward as List<LuckyGiftTimes>? ?: return
        val has500 =
            luckyGiftRewards.any { it.multiple == "500" }
        val has5000Plus = has500 && luckyGiftRewards.any {
            it.multiple == "5000" || it.multiple == "10000"
        }
        // The sound plays once per call, and only for the current user's own gift with at least
        // one reward. Each player releases itself when it finishes.
        if (luckyGiftRewards.size != 0 && catchGiftData.fromUid == myUid
        ) MediaPlayer.create(
            context,
            R.raw.rawResourceIdSeven
        ).apply { setOnCompletionListener { it.release() } }.start()
        // Each reward entry is handled on its own. If the list has two "100" entries, the later
        // one replaces the digits and the listener set by the earlier one.
        for (data in luckyGiftRewards) {
            // Times are capped at 99, so only the tens and ones slots matter. Example: 123 → 99 →
            // tens 9, ones 9; 7 → tens 0, ones 7.
            val digits2 = splitDigits(min(data.times, 99))
            val tens = digits2[2]
            val ones = digits2[3]
            when (data.multiple) {
                "100" -> {
                    // A one-digit count is drawn in the tens slot and the ones slot is hidden. So
                    // 7 shows a single "7", not "07".
                    if (tens == 0) {
                        binding.multiplierTens.visibility = View.VISIBLE
                        binding.multiplierOnes.visibility = View.GONE
                        binding.multiplierTens.setImageResource(multiplierDigitIcons[ones])
                    } else {
                        binding.multiplierTens.visibility = View.VISIBLE
                        binding.multiplierOnes.visibility = View.VISIBLE
                        binding.multiplierTens.setImageResource(multiplierDigitIcons[tens])
                        binding.multiplierOnes.setImageResource(multiplierDigitIcons[ones])
                    }
                    timesEnlargeAnim.start()
                    binding.times100Icon.visibility = View.VISIBLE
                    binding.timesAnimView.visibility = View.VISIBLE
                    binding.timesAnimView.playAnimation()
                    // Any listener from an earlier call is removed first, so only one end handler
                    // is attached. When the animation ends, it hides the animation, the 100x icon
                    // and both digits.
                    binding.timesAnimView.removeAllAnimatorListeners()
                    binding.timesAnimView.addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding.timesAnimView.visibility = GONE
                            binding.times100Icon.visibility = GONE
                            binding.multiplierTens.visibility = GONE
                            binding.multiplierOnes.visibility = GONE
                        }
                    })
                }
                "500" -> {
                    if (!has5000Plus) { // 有 5000 或 10000 倍效果时不播放 500 倍动画
                        val danmkuNumStr = data.times
                        binding.anim500View.visibility = VISIBLE
                        binding.anim500View.playAnimation()
                    }
                }

                "5000" -> {
                    val danmkuNumStr = data.times
                    binding.anim5000View.visibility = VISIBLE
                    binding.anim5000View.playAnimation()
                }

                "10000" -> {
                    val danmkuNumStr = data.times
                    binding.anim10000View.visibility = VISIBLE
                    binding.anim10000View.playAnimation()
                }
            }
        }
    }

    /**
     * The value comes from gift.rewardRate. 0 and 1 show the normal static badge, and 2 shows the
     * special static badge; both stop and hide the badge animation. 3 and every other value show
     * the animation instead. Those cases use INVISIBLE rather than GONE, so the hidden static
     * badge keeps its space in the layout. The animation is cancelled before playAnimation, so it
     * always restarts from its beginning.
     */
    fun updateGiftTypeBadge(giftType: Int) {
        when (giftType) {
            0, 1 -> {
                binding.giftTypeBadge.visibility = VISIBLE
                // 1. 静态背景图
                binding.giftTypeBadge.setBackgroundResource(R.drawable.gift_type_badge_normal)
                // 2. 停止并隐藏动画
                binding.giftTypeAnim.cancelAnimation()
                binding.giftTypeAnim.visibility = GONE

            }

            2 -> {
                binding.giftTypeBadge.visibility = VISIBLE
                // 1. 静态背景图
                binding.giftTypeBadge.setBackgroundResource(R.drawable.gift_type_badge_special)
                // 2. 停止并隐藏动画
                binding.giftTypeAnim.cancelAnimation()
                binding.giftTypeAnim.visibility = GONE
            }

            3 -> {
                // 隐藏静态背景图，重新播放动画
                binding.giftTypeBadge.visibility = INVISIBLE
                binding.giftTypeBadge.setBackgroundResource(R.drawable.gift_type_badge_special)
                binding.giftTypeAnim.cancelAnimation()
                binding.giftTypeAnim.visibility = VISIBLE
                binding.giftTypeAnim.playAnimation()
            }

            else -> {
                // 隐藏静态背景图，重新播放动画
                binding.giftTypeBadge.visibility = INVISIBLE
                binding.giftTypeBadge.setBackgroundResource(R.drawable.gift_type_badge_special)
                binding.giftTypeAnim.cancelAnimation()
                binding.giftTypeAnim.visibility = VISIBLE
                binding.giftTypeAnim.playAnimation()
            }
        }
    }

    /**
     * Leading zeros are hidden but inner zeros are kept. Example: 305 → [0, 3, 0, 5]. Thousands is
     * hidden; hundreds shows 3; tens shows 0 because a higher digit is non-zero; ones shows 5,
     * giving "305". Values above 9999 show as 9999.
     */
    fun renderBottomNum(bottomNum: Int) {
        Log.e("GiftDanmakuView", "renderBottomNum: bottomNum = $bottomNum")
        // 如果是 0 或 1，则隐藏容器
        if (bottomNum == 0 || bottomNum == 1) {
            binding.bottomNumContainer.visibility = GONE
            binding.bottomThousands.visibility = GONE
            binding.bottomHundreds.visibility = GONE
            binding.bottomTens.visibility = GONE
            binding.bottomOnes.visibility = GONE
            return
        }

        // 否则显示对应位数的图标
        binding.bottomNumContainer.visibility = VISIBLE
        val clamped = min(bottomNum, 9999)
        val (thousands, hundreds, tens, ones) = splitDigits(clamped)

        // 千位
        if (thousands == 0) {
            binding.bottomThousands.visibility = GONE
        } else {
            binding.bottomThousands.visibility = VISIBLE
            binding.bottomThousands.setImageResource(bottomDigitIcons[thousands])
        }

        // 百位
        if (hundreds == 0 && thousands == 0) {
            binding.bottomHundreds.visibility = GONE
        } else {
            binding.bottomHundreds.visibility = VISIBLE
            binding.bottomHundreds.setImageResource(bottomDigitIcons[hundreds])
        }

        // 十位
        if (tens == 0 && hundreds == 0 && thousands == 0) {
            binding.bottomTens.visibility = GONE
        } else {
            binding.bottomTens.visibility = VISIBLE
            binding.bottomTens.setImageResource(bottomDigitIcons[tens])
        }

        // 个位始终显示
        binding.bottomOnes.visibility = VISIBLE
        binding.bottomOnes.setImageResource(bottomDigitIcons[ones])
    }

    /**
     * This uses the same leading-zero rule as renderBottomNum. Example: 40 → [0, 0, 4, 0] shows
     * "40", and 2 shows only the ones digit.
     */
    fun renderTopNum(topNum: Int) {
        Log.e("GiftDanmakuView", "renderTopNum: topNum = $topNum")
        // 如果是 0 或 1，则隐藏容器，不再显示任何数字
        if (topNum == 0 || topNum == 1) {
            // Only the container is hidden here; the four top digit views keep whatever state the
            // last render gave them.
            binding.topContainer.visibility = GONE
            return
        }

        // 否则显示容器并根据数字生成对应位数
        binding.topContainer.visibility = VISIBLE

        // 将 topNum 限制在 9999 以内
        val clamped = min(topNum, 9999)
        val (thousands, hundreds, tens, ones) = splitDigits(clamped)

        // 千位：如果为 0，则不显示；否则显示对应数字并显示 View
        if (thousands == 0) {
            binding.topThousands.visibility = GONE
        } else {
            binding.topThousands.visibility = VISIBLE
            binding.topThousands.setImageResource(topDigitIcons[thousands])
        }

        // 百位：如果千位为 0 且百位也为 0，则不显示
        if (hundreds == 0 && thousands == 0) {
            binding.topHundreds.visibility = GONE
        } else {
            binding.topHundreds.visibility = VISIBLE
            binding.topHundreds.setImageResource(topDigitIcons[hundreds])
        }

        // 十位：如果千位、百位均为 0 且十位也为 0，则不显示
        if (tens == 0 && hundreds == 0 && thousands == 0) {
            binding.topTens.visibility = GONE
        } else {
            binding.topTens.visibility = VISIBLE
            binding.topTens.setImageResource(topDigitIcons[tens])
        }

        // 个位始终显示
        binding.topOnes.visibility = VISIBLE
        binding.topOnes.setImageResource(topDigitIcons[ones])
    }


}
