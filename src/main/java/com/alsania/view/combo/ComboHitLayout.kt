/*
 * Drives a combo button: each tap or held-press tick counts a hit, fires the hit callback, a short
 * vibration, a particle burst and Lottie scale and water effects. After presses stop, a countdown
 * plays, and when it ends the layout reports the count and hides. onTouch turns a quick release
 * into a click and posts delayed messages to a main-looper Handler. handleMessage sends those
 * messages either to the repeating long-press loop or to the countdown. reset clears the shared
 * counters and animation flags, and setComboHitViewStatus, dismiss and hide call it first.
 * initClickListener and setComboHitListener must run before the first hit, because performHit
 * calls the lateinit listener.
 */
package com.alsania.view.combo

import android.animation.Animator
import android.content.Context
import android.media.AudioAttributes
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import app.animation.FrameResources
import app.binding.ViewComboHitBinding
import app.util.Logger2
import com.airbnb.lottie.LottieAnimationView
import com.talrivan.live.R
import com.alsania.view.combo.flower.FlowerDrawables
import com.alsania.view.combo.flower.ParticleSystem

class ComboHitLayout : RelativeLayout, View.OnTouchListener, Handler.Callback {
    /**
     * Milliseconds: a release sooner than this after ACTION_DOWN is a click, and the first
     * long-press tick fires this long after ACTION_DOWN.
     */
    private val clickThreshold = 200L
    /**
     * Quiet time after the last click, or after a hold ends, before the countdown is played again.
     */
    private val idleDelay = 300L
    /**
     * Codes handled in handleMessage; the long-press message carries the touched view in obj.
     */
    private val MSG_LONG_PRESS = 2
    private val MSG_SHOW_COUNT_DOWN = 3

    private lateinit var dataBinding: ViewComboHitBinding
    internal lateinit var waterLayout: RelativeLayout
    private lateinit var comboCountDownView: LottieAnimationView
    private lateinit var comboScaleView: LottieAnimationView
    private lateinit var comboView: View

    private var lastPressTime: Long = 0
    private var lastReleaseTime: Long = 0
    /**
     * Hits in the current combo; from 10 on, the red scale, water and countdown assets replace the
     * yellow ones.
     */
    private var pressCount = 0
    /**
     * Records which scale asset is loaded into comboScaleView, so setAnimation runs only when the
     * colour changes; setting one flag clears the other.
     */
    private var redScaleLoaded = false
    private var yellowScaleLoaded = false
    /**
     * True once the countdown asset has been chosen; cleared when the countdown ends or a hit
     * hides it, so the colour is picked again from pressCount.
     */
    private var countDownAnimSet = false
    /**
     * Ticks in the current hold; selects the delay before the next tick.
     */
    private var longPressCount = 0
    private var longPressing = false
    private var vibrator: Vibrator? = null
    /**
     * Copy of pressCount that reset does not clear, so the hide branch of setComboHitViewStatus
     * can still report it.
     */
    private var hitCount = 0
    private var hitCountListener: ((Int) -> Unit?)? = null
    /**
     * Called with the new pressCount on every click and every long-press tick.
     */
    private var countListener: ((Int) -> Unit?)? = null
    /**
     * Passed to performHit on each long-press tick, then recomputed; reset sets 200 and
     * cancelPress sets clickThreshold.
     */
    private var pressDelay: Long = 200
    private lateinit var handler: Handler

    private lateinit var comboHitListener: () -> Unit
    private lateinit var effectHelper: FrameResources
    

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The main looper with this as callback makes every delayed message run handleMessage on
        // the UI thread.
        handler = Handler(Looper.getMainLooper(), this)
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        handler = Handler(Looper.getMainLooper(), this)
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflated with attachToRoot true, so the combo views become children of this layout.
        dataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.combo_hit_view,
            this,
            true
        )
        waterLayout = dataBinding.comboAnimWaterLayout
        comboCountDownView = dataBinding.comboAnimCountDown
        comboScaleView = dataBinding.comboAnimScale
        comboView = dataBinding.comboView
    }

    fun initClickListener() {
        effectHelper = FrameResources(context)
        // onTouch returns true for every event, so the click listener below runs only through the
        // performClick call in ACTION_UP.
        comboView.setOnTouchListener(this)
        comboView.setOnClickListener {
            onComboClick(it)
        }
    }

    private fun onComboClick(view: View) {
        longPressing = false
        // Drops any pending tick and restarts the idle timer, so the countdown plays idleDelay ms
        // after the last click.
        handler.removeMessages(MSG_LONG_PRESS)
        handler.removeMessages(MSG_SHOW_COUNT_DOWN)
        handler.sendEmptyMessageDelayed(MSG_SHOW_COUNT_DOWN, idleDelay)
        ++pressCount
        countListener?.invoke(pressCount)
        hitCount = pressCount
        Logger2.log("Count--initListener---", "$hitCount")
        performHit(view, clickThreshold)
    }

    fun setCountListener(listener: (Int) -> Unit?) {
        this.countListener = listener
    }
    
    fun setHitCountListener(function: (Int) -> Unit?) {
        this.hitCountListener = function
    }
    
    fun setComboHitListener(listener: () -> Unit) {
        this.comboHitListener = listener
    }

    /**
     * Showing starts a new combo already counted as one hit and plays the countdown at once.
     * Hiding first reports hitCount, which reset leaves untouched.
     */
    fun setComboHitViewStatus(isShow: Boolean) {
        reset()
        if (isShow) {
            visibility = View.VISIBLE
            hitCount = 1
            pressCount = 1
            applyDelay(clickThreshold)
            showCountDown()
        } else {
            hitCountListener?.invoke(hitCount)
            visibility = View.GONE
        }
    }

    private fun reset() {
        pressDelay = 200
        pressCount = 0
        lastPressTime = 0
        lastReleaseTime = 0
        redScaleLoaded = false
        yellowScaleLoaded = false
        countDownAnimSet = false
        longPressCount = 0
        // Null token removes every pending tick and countdown message, so none fires after the
        // reset.
        handler.removeCallbacksAndMessages(null)
        // Drops water views whose animations are still playing.
        waterLayout.removeAllViews()
        if (comboScaleView.isAnimating) {
            comboScaleView.cancelAnimation()
        }
        comboScaleView.visibility = View.GONE
        if (comboCountDownView.isAnimating) {
            comboCountDownView.cancelAnimation()
        }
        comboCountDownView.visibility = View.GONE
        vibrator?.cancel()
    }

    private fun showCountDown() {
        if (comboCountDownView.visibility != View.VISIBLE) {
            comboCountDownView.visibility = View.VISIBLE
        }
        // Listeners are replaced on each call so repeated countdowns never stack end handlers.
        comboCountDownView.removeAllAnimatorListeners()
        comboCountDownView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                //显示倒计时时，将计分动画隐藏
                if (comboScaleView.visibility == View.VISIBLE) {
                    comboScaleView.frame = 0
                    comboScaleView.visibility = View.GONE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                //倒计时结束后,关闭该view
                countDownAnimSet = false
                comboCountDownView.removeAllAnimatorListeners()
                comboCountDownView.cancelAnimation()
                comboCountDownView.visibility = View.GONE
                // A countdown that finishes with no hit during it ends the combo: the count is
                // reported and the layout hides.
                setComboHitViewStatus(false)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        // Colour is fixed once per countdown: pressCount 9 gives yellow, 10 gives red.
        if (!countDownAnimSet) {
            if (pressCount < 10) {
                comboCountDownView.setAnimation("lottie/combo/combo_count_down_yellow.json")
            } else {
                comboCountDownView.setAnimation("lottie/combo/combo_count_down_red.json")
            }
            countDownAnimSet = true
        }
        comboCountDownView.playAnimation()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastPressTime = System.currentTimeMillis()
                v.isPressed = true
                val msg: Message = Message.obtain()
                msg.obj = v
                msg.what = MSG_LONG_PRESS
                // Fires after clickThreshold; handleMessage acts on it only if the view is still
                // pressed.
                handler.sendMessageDelayed(msg, clickThreshold)
            }

            MotionEvent.ACTION_MOVE -> {
                val x = event.x
                val y = event.y
                // Leaving the bounds unpresses the view, so a pending long-press message is
                // ignored when it arrives.
                if (!isInsideView(x, y, v)) {
                    v.isPressed = false
                    if (longPressing) {
                        cancelPress()
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                handler.removeMessages(MSG_LONG_PRESS)
                val x = event.x
                val y = event.y
                if (isInsideView(x, y, v)) {
                    // For example, a release 150 ms after down is a click; a release at 250 ms
                    // comes after the first tick at 200 ms, so only the hold is ended.
                    if (System.currentTimeMillis() - lastPressTime < clickThreshold) {
                        v.performClick()
                        v.isPressed = false
                        Logger2.log("Count---TouchUp","1111111")
                    } else {
                        v.isPressed = false
                        lastReleaseTime = System.currentTimeMillis()
                        Logger2.log("Count---TouchUp","222222")
                        if (longPressing) {
                            cancelPress()
                        }
                    }
                } else {
                    Logger2.log("Count---TouchUp","333333")
                    v.isPressed = false
                    if (longPressing) {
                        cancelPress()
                    }
                }
            }

            else -> {
                v.isPressed = false
                if (longPressing) {
                    cancelPress()
                }
            }
        }
        return true
    }

    /**
     * Ends a hold and schedules the countdown idleDelay ms later.
     */
    private fun cancelPress() {
        longPressing = false
        longPressCount = 0
        pressDelay = clickThreshold
        handler.removeMessages(MSG_LONG_PRESS)
        handler.removeMessages(MSG_SHOW_COUNT_DOWN)
        handler.sendEmptyMessageDelayed(MSG_SHOW_COUNT_DOWN, idleDelay)
    }

    private fun isInsideView(x: Float, y: Float, v: View): Boolean {
        // Touch coordinates are local to the view; the right and bottom edges count as outside.
        return x >= 0 && x < v.width && y >= 0 && y < v.height
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == MSG_LONG_PRESS) {
            val v: View = msg.obj as View
            // A view no longer pressed means the finger lifted or left, so stale ticks are
            // dropped.
            if (v.isPressed) {
                handleLongPress(msg, v)
            }
        } else if (msg.what == MSG_SHOW_COUNT_DOWN) {
            showCountDown()
        }
        return true
    }

    /**
     * Each tick counts a hit and reposts itself with a shrinking delay: after ticks 1–2 it waits
     * 400 ms, after 3 it waits 300, after 4–5 it waits 250, after 6 it waits 200, then 150. A hold
     * starting at 0 ms ticks at 200, 600, 1000, 1300, 1550 and so on.
     */
    private fun handleLongPress(message: Message, v: View) {
        // Makes move, up and cancel events call cancelPress, which stops the loop and restarts the
        // idle timer.
        longPressing = true
        ++pressCount
        countListener?.invoke(pressCount)
        hitCount = pressCount
        Logger2.log("Count---startLongPress", "$hitCount")
        performHit(v, pressDelay)
        longPressCount++
        when (longPressCount) {
            1, 2 -> pressDelay = 400
            3 -> pressDelay = 300
            4, 5 -> pressDelay = 250
            6 -> pressDelay = 200
            else -> pressDelay = 150
        }
        // A new Message is built because the Looper recycles the dispatched one after
        // handleMessage returns.
        val msg = Message.obtain()
        msg.what = message.what
        msg.obj = message.obj
        handler.sendMessageDelayed(msg, pressDelay)
    }

    private fun performHit(view: View, delayMs: Long) {
        comboHitListener.invoke()
        vibrate(context, longArrayOf(0, 30))
        showCombo(view, delayMs)
    }

    private val MSG_NUM = 4
    private fun showCombo(view: View, delayMs: Long) {
        applyDelay(delayMs)
        emitParticles(waterLayout)
        // A hit hides a running countdown and clears its chosen colour, so the next countdown
        // matches the count at that time.
        if (comboCountDownView.isAnimating) {
            comboCountDownView.cancelAnimation()
        }
        if (comboCountDownView.visibility == View.VISIBLE) {
            countDownAnimSet = false
            comboCountDownView.removeAllAnimatorListeners()
            comboCountDownView.visibility = View.GONE
        }
        if (comboScaleView.visibility != View.VISIBLE) {
            comboScaleView.visibility = View.VISIBLE
        }
        // The scale asset changes only when the count crosses 10; the flags skip reloading on
        // every hit.
        if (pressCount < 10) {
            if (!yellowScaleLoaded) {
                comboScaleView.setAnimation("lottie/combo/combo_yellow_scale.json")
                yellowScaleLoaded = true
                redScaleLoaded = false
            }
            addWaterAnimation("lottie/combo/combo_yellow_water.json")
        } else {
            if (!redScaleLoaded) {
                comboScaleView.setAnimation("lottie/combo/combo_red_scale.json")
                redScaleLoaded = true
                yellowScaleLoaded = false
            }
            addWaterAnimation("lottie/combo/combo_red_water.json")
        }
        // Restarts the scale effect from the beginning on every hit, even if it is mid-play.
        comboScaleView.cancelAnimation()
        comboScaleView.removeAllAnimatorListeners()
        comboScaleView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Rewinds so the view rests on its first frame between hits.
                comboScaleView.frame = 0
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        comboScaleView.playAnimation()
    }

    private fun addWaterAnimation(string: String) {
        // At most two water views play at once; a hit that arrives while two are playing adds
        // none. Each view removes itself through WaterAnimationListener when it ends.
        if (waterLayout.childCount < 2) {
            val comboWaterView = LottieAnimationView(context)
            waterLayout.addView(comboWaterView)
            comboWaterView.addAnimatorListener(WaterAnimationListener(comboWaterView, this))
            comboWaterView.setAnimation(string)
            comboWaterView.playAnimation()
        }
    }

    private fun applyDelay(delay: Long) {

    }

    private fun emitParticles(waterLayoutX: RelativeLayout) {
        // Eight particle systems per hit, each with a random drawable; the index is the floor of
        // size × random, so it falls in 0 to size − 1.
        for (i in 0..7) {
            val drawableIndex = (FlowerDrawables.drawableIds.size * Math.random()).toInt()
            val drawable = context.resources.getDrawable(FlowerDrawables.drawableIds[drawableIndex])
            val parent = dataBinding.comboParticleLayout
            val particleSystem = ParticleSystem(parent,12, drawable, 800, drawableIndex)
            particleSystem.setScaleRange((0.8f), (1.5f))
            particleSystem.setSpeedRange((0.35f), (0.4f), 150, 300)
            particleSystem.setAcceleration((0.0001f), 90)
            particleSystem.setRotationSpeedRange(90f, 360f)
            particleSystem.setFadeOut(150, LinearInterpolator())
            particleSystem.oneShot(waterLayoutX, 1)
        }
    }

    /**
     * The vibrator is fetched once and cached; later calls cancel any vibration still running
     * before starting a new one.
     */
    private fun vibrate(context: Context, pattern: LongArray) {
        try {
            if (vibrator == null) {
                val vibrate = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator = vibrate
            } else {
                vibrator!!.cancel()
            }

            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build()
            // Pattern 0, 30 starts at once and vibrates 30 ms; repeat index −1 plays it a single
            // time.
            vibrator!!.vibrate(pattern, -1, audioAttributes)
        } catch (e: Exception) {

        }
    }

    /**
     * Unlike setComboHitViewStatus(false), this hides without calling hitCountListener.
     */
    fun dismiss() {
        reset()
        visibility = View.GONE
    }

    fun hide() {
        reset()
        visibility = View.GONE
    }
}
