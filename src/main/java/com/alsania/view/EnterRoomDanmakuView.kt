/*
 * Plays entrance messages one at a time. enqueue adds a message to a FIFO queue and starts
 * playback when nothing is showing. showNext binds the head of the queue into the single item
 * view, and playAnimation slides that item left along a custom timing curve. The end of each
 * animation, or a failed bind, calls showNext again, so the queue drains until it is empty and
 * currentMessage goes back to null. A non-null currentMessage marks the view as busy.
 */
package com.alsania.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.EnterRoomDanmakuBinding
import app.util.DensityUtils
import org.json.JSONObject

class EnterRoomDanmakuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val interpolator = BubbleInterpolator()
    val queue = mutableListOf<DanmakuMessage>()
    lateinit var binding: EnterRoomDanmakuBinding
    var currentMessage: DanmakuMessage? = null
    private var animator: ValueAnimator? = null

    /**
     * This is the pixel distance for the full slide. It is converted on first use from the
     * interpolator's total width of 768 dp (325 + 443).
     */
    private val moveTotalDistance: Int by lazy {
        DensityUtils.dpToPx(
            interpolator.totalWidth
        ).let {
            it
        }
    }

    init {
        binding = EnterRoomDanmakuBinding.inflate(LayoutInflater.from(context), this)
    }

    class DanmakuMessage {
        var bubbleId: Int = 0
        var nickname: String = ""
        var creditUrl: String = ""

        companion object {
            @JvmStatic
            fun fromJson(jo: JSONObject): DanmakuMessage {
                val message = DanmakuMessage()
                message.bubbleId = jo.optInt("bubbleId")
                message.nickname = jo.optString("nickname")
                message.creditUrl = jo.optString("creditUrl")
                return message
            }
        }
    }

    fun enqueue(danmakuMessage: DanmakuMessage) {
        // Ids of zero or less are dropped before queuing, so they never reach the bubble lookup.
        if (danmakuMessage.bubbleId <= 0) {
            return
        }
        queue.add(danmakuMessage)
        if (currentMessage == null) {
            showNext()
        }
    }

    fun showNext() {
        if (queue.isEmpty()) {
            currentMessage = null
        } else {
            val next = queue.removeAt(0)
            currentMessage = next
            binding.danmakuItemView.bindBubble(next) {
                if (it) {
                    playAnimation()
                } else {
                    // A message whose bubble cannot be shown is skipped and the next one is tried
                    // at once, until one binds or the queue is empty.
                    currentMessage = null
                    showNext()
                }
            }
        }
    }

    private fun playAnimation() {
        // One animator is built the first time and restarted for each message. Translation is set
        // from the animated value, which is 0 at input 0, so each run starts again from x = 0.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f)
            animator?.run {
                duration = this@EnterRoomDanmakuView.interpolator.totalDuration.toLong()
                setInterpolator(this@EnterRoomDanmakuView.interpolator)
                addUpdateListener {
                    val v = it.animatedValue as Float
                    binding.danmakuItemView.translationX = -moveTotalDistance * v
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        currentMessage = null
                        showNext()
                    }
                })
            }
        }
        animator?.start()
    }


    /**
     * Maps elapsed time to distance in three parts of a 2560 ms run. The first 280 ms (input up to
     * 0.109) covers 325 of 768 units, about 0.423. The next 2000 ms moves only 34 more units, to
     * 359/768 (about 0.467). The last 280 ms covers the remaining 409 units to exactly 1.
     */
    class BubbleInterpolator : TimeInterpolator {

        private val startWidth = 325f
        private val endWidth = 443f
        val totalWidth = startWidth * 1f + endWidth * 1f
        private val accelDuration = 280f
        private val constDuration = 2000f
        val totalDuration = accelDuration * 2 + constDuration
        private val overlap = 34f
        private val shrinkRange = endWidth - overlap
        override fun getInterpolation(input: Float): Float {
            var v = 0f
            if (input > 0 && input <= accelDuration / totalDuration) {
                //快速阶段
                v = input * (startWidth / totalWidth) / (accelDuration / totalDuration)
            } else if (input > accelDuration / totalDuration && input <= 1 - accelDuration / totalDuration) {
                //匀速阶段
                v =
                    startWidth / totalWidth + (input - accelDuration / totalDuration) * (overlap / totalWidth / (constDuration / totalDuration))

            } else if (input > 1 - accelDuration / totalDuration) {
                //快速阶段
                v =
                    (startWidth + overlap) / totalWidth + (input - (1 - accelDuration / totalDuration)) * (shrinkRange / totalWidth / (accelDuration / totalDuration))
            }
            return v
        }

    }
}
