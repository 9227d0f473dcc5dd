/*
 * Removes a finished water view from ComboHitLayout's waterLayout, freeing one of the two slots
 * that addWaterAnimation checks before adding another view.
 */
package com.alsania.view.combo

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

class WaterAnimationListener (private val view: LottieAnimationView, private val layout: ComboHitLayout) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        view.removeAllAnimatorListeners()
        layout.waterLayout.removeView(view)
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
