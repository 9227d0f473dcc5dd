/*
 * Shows an incoming voice or video call invitation as a card that slides down from above the
 * screen, lets the user accept, decline or drag it away, and reports each outcome through host
 * callbacks. show() stores the caller info and call type, binds the avatar, blurred background and
 * text, then runs the slide-in animator; hideWithCallback() runs the reverse slide. All motion
 * goes through translationY, driven either by one of three integer animators or directly by the
 * finger. Touches are intercepted from ACTION_DOWN, so taps on the accept and reject buttons are
 * resolved by hit-testing on release, while drags end in a short snap either up (dismiss) or back
 * to the resting margin.
 */
package com.alsania.voicechat

import com.alsania.ui.BaseActivity
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.ImageUtils
import databinding.ViewVoiceChatTopBinding
import app.im.IMManager
import app.util.AppPrefs
import app.util.DensityUtils
import app.util.StatusBarUtils
import app.util.WindowUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alsania.im.bean.VoiceChatInfoBean
import com.alsania.utils.Utils
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.CropTransformation
import params.EmptyParams
import event.VoiceChatEvent
import com.bumptech.glide.load.MultiTransformation
class VoiceChatTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context,attrs,defStyleAttr){

    private var receiveCallback : (()-> Unit)? = null
    private var rejectCallback : (()-> Unit)? = null
    /**
     * Set to true when the slide-in animator is first built (the lazy block runs on first access),
     * not when it plays; onDetachedFromWindow relies on that meaning.
     */
    private var showRunning = false
    /**
     * Same rule for the slide-out animator: true once it has been built.
     */
    private var hideRunning = false
    private var showEndCallback : (()-> Unit)? = null
    var hideEndCallback : (()-> Unit)? = null
    /**
     * Raw screen Y of the previous touch event; each move adds the difference to translationY.
     */
    private var lastY = 0
    /**
     * Raw screen Y at ACTION_DOWN, compared on release to tell a tap (under 3 px) from a drag.
     */
    private var firstY = 0
    /**
     * Created on the first snap and reused; later snaps only reset its start and end values.
     */
    private var snapAnimator : ValueAnimator?= null
    // 回弹动画结束时读取的本次状态
    private var snapUp = false
    /**
     * Read by the snap end listener, which is built once and so cannot see each call's locals;
     * true when an upward release was turned into a bounce back down to show the slide-up guide.
     */
    private var snapGuide = false
    /**
     * Receives false after the card is dragged away and hidden, true after a guide bounce.
     */
    private var dismissCallback : ((Boolean)-> Unit)? = null
    /**
     * When false, the first upward release ever recorded in AppPrefs bounces back instead of
     * dismissing.
     */
    private var allowSnap = true
    private val topHeight by lazy { DensityUtils.dp2px(197f) }
    /**
     * Card height plus status bar, so at -topAnimHeight the card sits wholly above the screen.
     */
    private val topAnimHeight by lazy { topHeight + StatusBarUtils.getStatusBarHeight() }
    private val topAnimTopMargin by lazy { DensityUtils.dp2px(20f) }

    private val binding = ViewVoiceChatTopBinding.inflate(LayoutInflater.from(context),this,true)
    /**
     * Holds refuse-request subscriptions so they are dropped in onDetachedFromWindow.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    var isVoiceCall = true
    var info: VoiceChatInfoBean.Inner? = null


    /**
     * Slides from fully hidden to topAnimTopMargin below the top in 500 ms, overshooting past the
     * margin before settling.
     */
    private val animTopShow : ValueAnimator by lazy {
        showRunning = true
        ValueAnimator.ofInt(-topAnimHeight,topAnimTopMargin).apply {
            duration = 500
            addUpdateListener {
                updateTranslationY(this@VoiceChatTopView,this)
            }
            addListener(object : Animator.AnimatorListener{
                // The callback runs as the slide-in starts: the service's callback makes the card
                // VISIBLE, so the slide itself shows.
                override fun onAnimationStart(animation: Animator) {
                    showEndCallback?.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            interpolator = OvershootInterpolator(1.5f)
        }
    }

    /**
     * The reverse slide; only its end listener does work, handing control to the callback stored
     * by hideWithCallback.
     */
    private val animTopHide : ValueAnimator by lazy {
        hideRunning = true
        ValueAnimator.ofInt(topAnimTopMargin,-topAnimHeight).apply {
            duration = 500
            addUpdateListener {
                updateTranslationY(this@VoiceChatTopView,this)
            }
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationEnd(animation: Animator) {
                    hideEndCallback?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
            interpolator = OvershootInterpolator()
        }
    }

    /**
     * Threshold between snapping up and down: a tenth of the travel span, by integer division.
     * With topAnimHeight 663 px and margin 60 px it is (60 - 663) / 10 = -60, so a release with
     * translationY below -60 dismisses.
     */
    private val middleX by lazy { (topAnimTopMargin-topAnimHeight) / 10 }

    private val tag = "VoiceChatTopView"

    init {
        // Hidden by card height only until show() starts the slide-in, whose first value is
        // -topAnimHeight.
        translationY = -topHeight.toFloat()
        binding.topIvReceive.setOnClickListener(::onReceiveClick)
        binding.topIvReject.setOnClickListener(::onRejectClick)
    }

    /**
     * The crop size is the background view's measured size at the moment of the call, followed by
     * a blur of radius 25; bindInfo posts this call rather than running it directly.
     */
    private fun loadAvatarBlur(view: VoiceChatTopView,bean: VoiceChatInfoBean.Inner) {
        val transform = MultiTransformation(CropTransformation(
            binding.topIvBg.measuredWidth,
            binding.topIvBg.measuredHeight,
            CropTransformation.CropType.CENTER ),
            BlurTransformation(25))
        Glide.with(view)
            .load(bean.avatar)
            .apply(RequestOptions.bitmapTransform(transform))
            .into(binding.topIvBg)
    }

    /**
     * The cast to Int holds because every animator here is built with ofInt.
     */
    private fun updateTranslationY(view: VoiceChatTopView, va:ValueAnimator) {
        val y = va.animatedValue as Int
        view.setTranslationY(y.toFloat())
    }


    /**
     * Reports one of two events depending on whether the user is in a room, then calls the host's
     * receive callback.
     */
    private fun onReceiveClick(v:View) {
        if (BaseActivity.isInRoom()) {
            VoiceChatEvent.onReceiveInRoom()
        } else {
            VoiceChatEvent.onReceive()
        }
        receiveCallback?.invoke()
    }

    private fun onRejectClick(v:View) {
        // Order is refuse request, then the room or non-room reject event, then the host callback.
        sendRefuse()
        if (BaseActivity.isInRoom()) {
            VoiceChatEvent.onRejectInRoom()
        } else {
            VoiceChatEvent.onReject()
        }
        rejectCallback?.invoke()
    }

    fun hideWithCallback(callback: (() -> Unit)? = null) {
        // Ignored when the card is not visible or is already sliding out; the passed callback is
        // then neither stored nor called.
        if (visibility == View.VISIBLE
            && !animTopHide.isRunning) {
            hideEndCallback = callback
            animTopHide.start()
        }
    }

    fun bindInfo() {
        // Nothing is bound while info is null; the tip text reads isVoiceCall, so that flag must
        // be set first, as show() does.
        info?.let { bean ->
            // 用高斯模糊加载图像
            this@VoiceChatTopView.binding.topIvBg.postDelayed({
                bean?.let { loadAvatarBlur(this,bean)  }
            },10)
            ImageUtils.loadImage(context, bean.avatar, binding.topIvAvatar)
            binding.topTvName.text = bean.nickname
            binding.topTvTip.text = if (isVoiceCall) "邀请你语音通话..." else "邀请你视频通话..."
        }
    }

    fun sendRefuse() {
        // The base URL from IMManager fills the %s slot in the audio or video refuse path.
        val url = if (isVoiceCall) {
            "v2/social/audio/%s/refuse".format(IMManager.getBaseUrl())
        } else {
            "v2/social/video/%s/refuse".format(IMManager.getBaseUrl())
        }

        val bodyParams = EmptyParams.create()
        RequestManager.sendJavaPostRequest(url, bodyParams)
            .subscribe(object : ResponseObserver() {
                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                    disposables.add(d)
                    super.onSubscribe(d)
                }
                override fun onResponseFinish(i: Int, s: String, baseResp: BaseResp) {
                    // Code 0 does nothing; the two listed codes show the message, stop the ring
                    // and slide the card away; any other code only shows the message.
                    when (i) {
                        0 -> {

                        }

                        -1680005,-1680004 -> {
                            Utils.showToastDefault(s)
                            VoiceChatFloatWindow.Companion().stopRing()
                            hideWithCallback()
                        }

                        else -> {
                            Utils.showToastDefault(s)
                        }
                    }
                }
            })
    }

    /**
     * allow = false turns on the one-time guide bounce in snapToEdge.
     */
    fun setDismissCallback(callback: (Boolean) -> Unit, allow:Boolean = true) {
        dismissCallback = callback
        allowSnap = allow
    }

    fun show(mBean: VoiceChatInfoBean.Inner,voiceCall: Boolean,callback: (() -> Unit)? = null) {
        info = mBean
        isVoiceCall = voiceCall
        bindInfo()
        // Stored before start because the start listener calls it at once.
        showEndCallback = callback
        animTopShow.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.dispose()
        // Checking the flags reaches cancel without touching a lazy animator that was never built,
        // which would create it just to cancel it.
        if (showRunning) {
            animTopShow.cancel()
        }
        if (hideRunning) {
            animTopHide.cancel()
        }
        snapAnimator?.let { if (it.isRunning) snapAnimator?.cancel()}
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        // Claims every gesture from its first event, so the child buttons never receive touches;
        // the ACTION_UP branch below resolves their clicks.
        return if (e?.action == MotionEvent.ACTION_DOWN) {
            true
        } else {
            super.onInterceptTouchEvent(e)
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = ev.rawY.toInt()
                firstY = ev.rawY.toInt()
                Log.e(tag, "onTouch: ACTION_DOWN firstY = ${firstY}")
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val currentY = ev.rawY.toInt()
                val dy = currentY - lastY
                lastY = currentY

                // No bounds apply while dragging; the card follows the finger anywhere until
                // release.
                translationY += dy
                return true
            }

            MotionEvent.ACTION_UP -> {
                // A release within 3 px of the press counts as a tap: press at 500 and lift at 502
                // differ by 2, so the hit test picks receive, reject or the card itself.
                if (Math.abs(ev.rawY.toInt() - firstY) < 3) {
                    val windowUtils = WindowUtils.INSTANCE
                    if (windowUtils.isTouchInsideView(binding.topIvReceive, ev)) {
                        binding.topIvReceive.performClick()
                    } else if (windowUtils.isTouchInsideView(binding.topIvReject, ev)) {
                        binding.topIvReject.performClick()
                    } else {
                        performClick()
                    }
                } else {
                    snapToEdge(translationY.toInt())
                }
                return true
            }
            // Snaps from wherever the gesture left the card, unless it already sits at either
            // resting position.
            MotionEvent.ACTION_CANCEL -> {
                //滑动取消直接播放回弹动画
                if (translationY.toInt() != -topAnimHeight && translationY.toInt() != topAnimTopMargin) {
                    snapToEdge(translationY.toInt())
                }
                return true
            }
        }
        return super.onTouchEvent(ev)
    }

    fun setReceiveCallback(callback: ()-> Unit) {
        receiveCallback = callback
    }

    fun setRejectCallback(callback: ()-> Unit) {
        rejectCallback = callback
    }

    private fun snapToEdge(y: Int) {
        // Smaller values mean higher on screen, so anything above the threshold dismisses.
        var up = y < middleX
        var guide = false
        // While a snap is playing, a new release is ignored.
        if (snapAnimator?.isRunning == true) { return }
        // Guide case only when snapping is disallowed, the guide was never shown and the move is
        // upward; the pref is marked so this happens once, and the card bounces back down.
        if (!allowSnap && !AppPrefs.isSlideUpGuideShown() && up) {
            AppPrefs.markSlideUpGuideShown()
            guide = true
            up = false
        }
        snapUp = up
        snapGuide = guide
        if (snapAnimator == null) {
            // Target is fully hidden for up, the resting margin otherwise, over 100 ms.
            snapAnimator = ValueAnimator.ofInt(y, if (up) -topAnimHeight else topAnimTopMargin).apply {
                duration = 100
                addUpdateListener {
                    updateTranslationY(this@VoiceChatTopView,this)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Because the guide case forces up to false, at most one branch runs: a
                        // dismissal passes false, a guide bounce passes true.
                        if (snapUp) {
                            this@VoiceChatTopView.visibility = View.GONE
                            dismissCallback?.invoke(snapGuide)
                        } // up 隐藏
                        if (snapGuide) {
                            dismissCallback?.invoke(snapGuide)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })
            }
        } else {
            snapAnimator?.setIntValues(y, if (up) -topAnimHeight else topAnimTopMargin)
        }
        snapAnimator?.start()
    }
}
