package com.alsania.view.combo.flower

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import java.util.Random

/**
 * A burst of [maxParticles] at most copies of one image, drawn over [parent] for [timeToLive] ms:
 * each particle leaves the centre of the emitter at a random speed, angle, scale and spin, is pulled
 * by the acceleration, and fades out over its last ms. Speeds are in dp per ms, the acceleration in
 * dp per ms². The image of each [drawableIndex] is turned into a bitmap once.
 */
class ParticleSystem(
    private val parent: ViewGroup,
    private val maxParticles: Int,
    drawable: Drawable,
    private val timeToLive: Long,
    drawableIndex: Int
) {
    private val random = Random()
    private val density = parent.resources.displayMetrics.density
    private val bitmap: Bitmap = bitmapOf(drawable, drawableIndex)

    private var scaleMin = 1f
    private var scaleMax = 1f
    private var speedMin = 0f
    private var speedMax = 0f
    private var angleMin = 0
    private var angleMax = 360
    private var acceleration = 0f
    private var accelerationAngle = 0
    private var rotationSpeedMin = 0f
    private var rotationSpeedMax = 0f
    private var fadeOutDuration = 0L
    private var fadeOutInterpolator: Interpolator = LinearInterpolator()

    fun setScaleRange(min: Float, max: Float) {
        scaleMin = min
        scaleMax = max
    }

    fun setSpeedRange(min: Float, max: Float, minAngle: Int, maxAngle: Int) {
        speedMin = min * density
        speedMax = max * density
        angleMin = minAngle
        angleMax = maxAngle
    }

    fun setAcceleration(value: Float, angle: Int) {
        acceleration = value * density
        accelerationAngle = angle
    }

    fun setRotationSpeedRange(min: Float, max: Float) {
        rotationSpeedMin = min
        rotationSpeedMax = max
    }

    fun setFadeOut(duration: Long, interpolator: Interpolator) {
        fadeOutDuration = duration
        fadeOutInterpolator = interpolator
    }

    /** Emits [numParticles] (at most maxParticles) particles at once from the centre of [emitter]. */
    fun oneShot(emitter: View, numParticles: Int) {
        val parentLocation = IntArray(2)
        val emitterLocation = IntArray(2)
        parent.getLocationInWindow(parentLocation)
        emitter.getLocationInWindow(emitterLocation)
        val originX = emitterLocation[0] - parentLocation[0] + emitter.width / 2f
        val originY = emitterLocation[1] - parentLocation[1] + emitter.height / 2f
        val accelerationX = acceleration * Math.cos(Math.toRadians(accelerationAngle.toDouble())).toFloat()
        val accelerationY = acceleration * Math.sin(Math.toRadians(accelerationAngle.toDouble())).toFloat()
        val particles = List(minOf(numParticles, maxParticles)) {
            val speed = between(speedMin, speedMax)
            val angle = Math.toRadians(between(angleMin.toFloat(), angleMax.toFloat()).toDouble())
            Particle(
                originX, originY,
                speed * Math.cos(angle).toFloat(), speed * Math.sin(angle).toFloat(),
                accelerationX, accelerationY,
                between(scaleMin, scaleMax),
                random.nextFloat() * 360f,
                between(rotationSpeedMin, rotationSpeedMax)
            )
        }
        val field = ParticleField(parent.context, bitmap, particles)
        parent.addView(field, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        ValueAnimator.ofFloat(0f, timeToLive.toFloat()).apply {
            duration = timeToLive
            interpolator = LinearInterpolator()
            addUpdateListener {
                val elapsed = it.animatedValue as Float
                val fadeStart = timeToLive - fadeOutDuration
                field.alpha = if (fadeOutDuration > 0 && elapsed > fadeStart) {
                    1f - fadeOutInterpolator.getInterpolation((elapsed - fadeStart) / fadeOutDuration)
                } else 1f
                field.elapsed = elapsed
                field.invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    parent.removeView(field)
                }
            })
            start()
        }
    }

    private fun between(min: Float, max: Float) = min + random.nextFloat() * (max - min)

    private class Particle(
        val x: Float, val y: Float,
        val speedX: Float, val speedY: Float,
        val accelerationX: Float, val accelerationY: Float,
        val scale: Float, val rotation: Float, val rotationSpeed: Float
    )

    /** Draws every particle where it is after [elapsed] ms. */
    private class ParticleField(context: Context, private val bitmap: Bitmap, private val particles: List<Particle>) :
        View(context) {
        var elapsed = 0f
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        override fun onDraw(canvas: Canvas) {
            val t = elapsed
            for (p in particles) {
                val x = p.x + p.speedX * t + p.accelerationX * t * t
                val y = p.y + p.speedY * t + p.accelerationY * t * t
                canvas.save()
                canvas.translate(x, y)
                canvas.rotate(p.rotation + p.rotationSpeed * t / 1000f)
                canvas.scale(p.scale, p.scale)
                canvas.drawBitmap(bitmap, -bitmap.width / 2f, -bitmap.height / 2f, paint)
                canvas.restore()
            }
        }
    }

    companion object {
        private val bitmaps = SparseArray<Bitmap>()

        private fun bitmapOf(drawable: Drawable, index: Int): Bitmap {
            bitmaps.get(index)?.let { return it }
            val bitmap = if (drawable is BitmapDrawable && drawable.bitmap != null) {
                drawable.bitmap
            } else {
                val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: 1
                val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: 1
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                    val canvas = Canvas(it)
                    drawable.setBounds(0, 0, width, height)
                    drawable.draw(canvas)
                }
            }
            bitmaps.put(index, bitmap)
            return bitmap
        }
    }
}
