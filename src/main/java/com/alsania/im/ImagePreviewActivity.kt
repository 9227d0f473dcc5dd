/*
 * Shows one image from a URL full screen in a zoomable view. start passes the URL as the intent
 * extra "url"; onCreate reads it, fetches the bitmap through Glide on the IO dispatcher, then on
 * the main thread scales it to fit the screen and sets it on the view. Any exception from that
 * load reaches LoadErrorHandler, which shows a fallback drawable instead.
 */
package com.alsania.im

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.binding.ZoomImageBinding
import app.util.DensityUtils
import com.bumptech.glide.Glide
import com.talrivan.live.R
import com.alsania.ui.BaseActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ImagePreviewActivity : BaseActivity() {
    private lateinit var binding: ZoomImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ZoomImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val url = intent?.getStringExtra("url")

        if (TextUtils.isEmpty(url)) {
            finish()
        }
        binding.zoomImage.setActivity(this)


        lifecycleScope.launch(LoadErrorHandler(this)) {
            withContext(Dispatchers.IO) {
                // submit().get() blocks until the bitmap is ready, which is why this runs on the
                // IO dispatcher.
                val bitmap = Glide.with(this@ImagePreviewActivity).asBitmap().load(url).submit().get()
                // Views may only be touched on the main thread, so scaling and display switch back
                // here.
                withContext(Dispatchers.Main) {
                    val scaledBitmap = scaleToScreen(bitmap)
                    binding.zoomImage.setImageBitmap(scaledBitmap)
                }
            }
        }
    }

    fun close() {
        finish()
    }

    companion object {
        /**
         * Null or empty URLs start nothing.
         */
        fun start(ac: Activity, url: String?) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(ac, ImagePreviewActivity::class.java)
            intent.putExtra("url", url)
            ac.startActivity(intent)
        }
    }

    fun scaleToScreen(bmp: Bitmap?): Bitmap? {
        if (bmp == null) {
            return bmp
        }
        val width: Int = bmp.width
        val height: Int = bmp.height
        val mtx = Matrix()
        val scaleWidth = DensityUtils.getScreenWidth(this@ImagePreviewActivity) * 1f / width
        val scaleHeight = DensityUtils.getScreenHeight(this@ImagePreviewActivity) * 1f / height
        // The smaller factor is used for both axes so the whole image fits while keeping its
        // aspect ratio; for example, a 1080x1920 screen and a 2160x1920 bitmap give 0.5 and 1.0,
        // so 0.5 yields 1080x960.
        if (scaleWidth < scaleHeight) {
            mtx.postScale(scaleWidth, scaleWidth)
        } else {
            mtx.postScale(scaleHeight, scaleHeight)
        }
        // Filtering is on so the scaled pixels are smoothed.
        return Bitmap.createBitmap(bmp, 0, 0, width, height, mtx, true)
    }

    // Shows the fallback image when loading fails
    private class LoadErrorHandler(private val activity: ImagePreviewActivity) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            activity.binding.zoomImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.u3))
        }
    }
}
