/*
 * Makes a ConstraintLayout that the user drags with a finger by changing its translation, which on
 * attach installs a TouchHandler when the layout params are ConstraintLayout.LayoutParams. A
 * release that moved less than 3 px is treated as a tap. A tap goes either to the view itself or
 * to a child listener registered with addClickListener. A longer drag animates horizontally to the
 * left or right margin through autoSlide. Every position change, whether from dragging or from an
 * animation frame, is reported through transCallback.
 */
package com.alsania.voicechat

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.util.DensityUtils
import app.util.WindowUtils
import kotlin.math.abs

/**
 * 可拖拽视图
 * */
class MovableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val marginHorizontal by lazy { DensityUtils.dp2px(12f) }
    private val minX by lazy { marginHorizontal }
    /**
     * This is lazy, so it is cached from the screen width and view width at first use; e.g. screen
     * 1080, margin 36, width 300 gives 744.
     */
    private val maxX by lazy { DensityUtils.getScreenWidth(context) - marginHorizontal - width }
    /**
     * autoSlide compares the view's translationX directly with this half-screen value.
     */
    private val middleX by lazy { DensityUtils.getScreenWidth(context) / 2 }
    private val logTag = "VideoChatMovableTexture"
    var enableMove: Boolean = true

    //需要监听点击事件的view id
    var map: HashMap<Int, OnClickListener> = HashMap()

    //触碰到了子view，是否需要先给子view事件
    var clickChildFirst: Boolean = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.e(logTag, "onAttachedToWindow: ")
        val params = layoutParams as? ConstraintLayout.LayoutParams
        if (params != null) {
            Log.e(logTag, "onAttachedToWindow: setOnTouchListener ${params.hashCode()}")
            // A new handler replaces any earlier one on each attach. Without ConstraintLayout
            // params, the view cannot be dragged.
            setOnTouchListener(TouchHandler(params))
        }
    }

    fun addClickListener(id: Int, listener: OnClickListener) {
        map[id] = listener
    }

    inner class TouchHandler(private val layoutParams: ViewGroup.LayoutParams) : OnTouchListener {
        /**
         * lastX and lastY hold the previous event's point for per-move deltas, while downX and
         * downY keep the press point for tap detection.
         */
        private var lastX = 0
        private var lastY = 0
        private var downX = 0
        private var downY = 0

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            Log.e(logTag, "onTouch: enableMove = $enableMove")
            // Returning false here skips dragging, taps and snapping entirely.
            if (!enableMove) {
                return false
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Raw screen coordinates are used so that the deltas are not skewed by the
                    // view moving under the finger.
                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()
                    downX = event.rawX.toInt()
                    downY = event.rawY.toInt()
                    Log.e(logTag, "onTouch: ACTION_DOWN")
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    // For example, lastX 500 and rawX 512 add 12 to translationX. Vertical
                    // movement is not clamped.
                    val offsetX = event.rawX.toInt() - lastX
                    val offsetY = event.rawY.toInt() - lastY

                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()
                    this@MovableView.translationX += offsetX
                    this@MovableView.translationY += offsetY

                    transCallback?.invoke(translationX, translationY)
                    Log.e(logTag, "onTouch: ACTION_MOVE")
                    return true
                }

                MotionEvent.ACTION_UP -> {
                    // For example, down at (100,200) and up at (102,201) counts as a tap.
                    if (abs(event.rawX.toInt() - downX) < 3 && abs(event.rawY.toInt() - downY) < 3) {
                        //是点击事件
                        if (clickChildFirst) {
                            // The first child whose bounds contain the touch and whose id is
                            // registered gets the click. Children without a listener are skipped.
                            for (view in this@MovableView.children) {
                                if (WindowUtils.INSTANCE.isTouchInsideViewBounds(view, event)) {
                                    if (map.containsKey(view.id)) {
                                        map[view.id]?.onClick(view)
                                        break
                                    }
                                }
                            }
                        } else {
                            // In this mode, children get no click dispatch from here.
                            view.performClick()
                        }
                    } else {
                        //自动贴边
                        autoSlide(translationX.toInt())
                    }
                    Log.e(logTag, "onTouch: ACTION_UP")
                    return true
                }
                // A cancelled gesture also snaps to a side and consumes the event.
                MotionEvent.ACTION_CANCEL -> {
                    Log.e(logTag, "onTouch: ACTION_CANCEL")
                    if (translationX.toInt() != minX || translationX.toInt() != maxX) {
                        autoSlide(translationX.toInt())
                        return true
                    }
                }
                else -> {}
            }
            Log.e(logTag, "onTouch: return false")
            return false
        }
    }

    private var animator: ValueAnimator? = null

    /**
     * @param nowX view被拖动时的位置
     * 自动贴边策略
     * 自由视图在屏幕中央偏左贴边会滑到屏幕左边
     * 自由视图在屏幕中央偏右贴边会滑到屏幕右边
     * */
    private fun autoSlide(nowX: Int) {
        // For example, nowX 400 with middleX 540 animates to minX over 100 ms.
        val toLeft = nowX < middleX
        Log.e(logTag, "considerAutoSlide: nowX = $nowX, middleX = $middleX, minX = $minX, maxX = $maxX")
        // A release that arrives mid-animation does not restart it.
        if (animator?.isRunning == true) {
            return
        }
        // The animator is built once, with its update listener, and is then reused with fresh
        // start and end values.
        if (animator == null) {
            animator = ValueAnimator.ofInt(nowX, if (toLeft) minX else maxX).apply {
                duration = 100
                addUpdateListener {
                    translationX = (it.animatedValue as Int).toFloat()
                    transCallback?.invoke(translationX, translationY)
                }
            }
        } else {
            animator?.setIntValues(nowX, if (toLeft) minX else maxX)
        }

        animator?.start()
    }

    /**
     * 位置变化的回调
     * */
    private var transCallback: ((x: Float, y: Float) -> Unit)? = null

    fun alignToEnd() {
        // Deferred with post, so maxX is read at that later time. transCallback is not notified of
        // this jump.
        post {
            translationX = maxX.toFloat()
        }
    }

    /**
     * This replaces any previously set callback.
     */
    fun setTransCallback(callback: (x: Float, y: Float) -> Unit) {
        this.transCallback = callback
    }
}
