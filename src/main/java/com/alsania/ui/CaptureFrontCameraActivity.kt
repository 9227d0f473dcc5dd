/*
 * Runs a front-camera selfie check. It binds a CameraX preview and capture use case, counts down
 * from five, then snapshots the preview, falling back to a full capture if no snapshot is
 * available, and shows and uploads the image. The upload returns a stored path, which is posted
 * with the avatar URL to the certification endpoint; the returned status decides which toast or
 * screen follows before the activity closes. The countdown animator drives the sequence by calling
 * savePhoto when it runs out. The captured flag, set once a picture is shown, lets finish close
 * without a confirmation dialog.
 */
package com.alsania.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Size
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import binding.CaptureFrontCameraBinding
import app.response.ApiConstants
import app.util.AppPrefs
import app.util.JsonUtils
import com.talrivan.live.R
import com.alsania.basehttp.HttpRequestTask
import com.alsania.basehttp.RequestParams2
import com.alsania.basehttp.ResponseParser
import com.alsania.ui.activity.MineAvatarCertFailActivity
import com.alsania.ui.bean.AvatarCertResultBean
import com.alsania.utils.Utils
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.json.JSONObject

class CaptureFrontCameraActivity : BaseActivity() {

    private lateinit var binding: CaptureFrontCameraBinding

    /**
     * Null until the camera provider future completes in initCamera; before then takePicture does
     * nothing.
     */
    private var imageCapture: ImageCapture? = null

    /**
     * Set once a picture is shown and cleared on a capture error; finish reads it to decide
     * whether to ask before leaving.
     */
    private var captured = false
    /**
     * Resolved on first use to the cache file at imagePath; both capture paths write this file and
     * the upload reads it.
     */
    private val photoFile: File by lazy { ImageFileProvider() }

    companion object {
        /**
         * Shared location in the app cache dir; ImageFileProvider builds its File from this path.
         */
        var imagePath = ShowSelfApp.getAppContext().cacheDir.absolutePath + File.separator + "RealNameCheck.jpg"
    }

    /**
     * Taken from the launching intent's avatarUrl extra and may be null; it is passed to the
     * certification request and the failure screen.
     */
    private var avatarUrl: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CaptureFrontCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        avatarUrl = intent.getStringExtra("avatarUrl")
        // Removes any photo left from an earlier run, so uploadPhoto's existence check only passes
        // for a new capture.
        deleteFile(photoFile)
        initCamera()
        // The countdown starts at once, alongside the asynchronous camera binding.
        startCountdown()
    }

    private fun initCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor once the provider is ready, so view access and
        // lifecycle binding happen on the UI thread.
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()

            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(binding.previewView.surfaceProvider)


            // Capture resolution targets the preview view's pixel size as read at the moment the
            // provider becomes ready.
            val targetResolution = Size(binding.previewView.width, binding.previewView.height)
            imageCapture = ImageCapture.Builder()
                .setTargetResolution(targetResolution)
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .build()

            val cameraSelector =
                CameraSelector.DEFAULT_FRONT_CAMERA

            // Binding both use cases to this activity's lifecycle makes CameraX open and close the
            // front camera along with it.
            cameraProvider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                imageCapture
            )
        }, ContextCompat.getMainExecutor(this))
    }


    /**
     * Each run is one tick of the countdown: the digit shrinks from double size to normal over one
     * second, then the end listener restarts the animator.
     */
    private val countdownAnimator = ValueAnimator.ofFloat(2f, 1f).apply {
        repeatCount = 0
        duration = 1000


        addUpdateListener { animation ->
            val scaleValue = animation.animatedValue as Float
            binding.countdownText.scaleX = scaleValue
            binding.countdownText.scaleY = scaleValue
        }
        addListener(object : AnimatorListenerAdapter() {
            // Kept in the listener so it survives restarts. The starts show 5, 4, 3, 2, 1 and 0;
            // when the sixth run ends, the value drops to -1 and savePhoto runs, about six seconds
            // after onCreate.
            private var countdown = 5

            override fun onAnimationStart(animation: Animator) {
                binding.countdownText.text = countdown.toString()
            }

            override fun onAnimationEnd(animation: Animator) {
                countdown--
                if (countdown >= 0) {
                    binding.countdownText.scaleX = 1f
                    binding.countdownText.scaleY = 1f
                    startCountdown()
                } else {
                    savePhoto()
                }
            }
        })
    }


    private fun startCountdown() {
        countdownAnimator.start()
    }

    /**
     * Ignores the result of delete and only logs exceptions, so callers carry on even if the old
     * file remains.
     */
    private fun deleteFile(path: File) {
        if (path.exists()) {
            try {
                path.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun savePhoto() {
        deleteFile(photoFile)

        // A PreviewView snapshot is tried first; only when it gives no bitmap does the
        // ImageCapture path write the file.
        if (binding.previewView.bitmap == null) {
            takePicture(photoFile)
        } else {
            saveBitmapToFile(binding.previewView.bitmap, photoFile)
        }
    }


    private fun takePicture(file: File) {

        val options = ImageCapture.OutputFileOptions
            .Builder(file)
            .build()
        // The capture is written straight to the file; both callbacks switch to the UI thread
        // before touching views.
        imageCapture?.takePicture(
            options,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    runOnUiThread {
                        val uri = outputFileResults.savedUri
                        // The saved URI points at photoFile; if the read fails, the null bitmap
                        // still goes on to showCapturedBitmap.
                        val bitmap = loadBitmap(uri)
                        showCapturedBitmap(bitmap)
                    }
                }

                override fun onError(exception: ImageCaptureException) {
                    runOnUiThread {
                        onCaptureError()
                    }
                }
            }
        )

    }

    private fun onCaptureError() {
        // Shows a failure message asking the user to contact support, then returns to the live
        // preview.
        Utils.showToastDefault("真人认证图像采集失败！请联系客服或技术人员")
        resetCaptureView()
    }

    /**
     * Clearing captured makes finish ask for confirmation again.
     */
    private fun resetCaptureView() {
        captured = false
        binding.previewView.visibility = View.VISIBLE
        binding.capturedImage.visibility = View.INVISIBLE
    }

    private fun loadBitmap(uri: Uri?): Bitmap? {
        return try {
            // An IOException yields null; other exceptions from the resolver are not caught here.
            MediaStore.Images.Media.getBitmap(contentResolver, uri)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A null bitmap does nothing at all: no file is written and no upload starts.
     */
    private fun saveBitmapToFile(bitmap: Bitmap?, file: File) {
        try {
            if (bitmap != null) {
                FileOutputStream(file).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.flush()
                }

                // 4194304 bytes is 4 MiB. For example, a 5,000,000-byte PNG is deleted and
                // replaced by a camera capture into the same file, which is then uploaded without
                // this size check.
                if (file.length() > 4194304) {
                    deleteFile(file)
                    takePicture(file)
                } else
                    showCapturedBitmap(bitmap)
            }
        } catch (e: IOException) {
            onCaptureError()
            e.printStackTrace()
        }
    }

    /**
     * Marks the capture as done and starts the upload before swapping the preview for the still
     * image.
     */
    private fun showCapturedBitmap(bitmap: Bitmap?) {
        captured = true
        Utils.showToastDefault("真人认证图像采集成功，正在上传真人认证图片。")
        uploadPhoto()
        binding.capturedImage.visibility = View.VISIBLE
        binding.capturedImage.setImageBitmap(bitmap)
        binding.previewView.visibility = View.GONE
    }


    private fun uploadPhoto() {
        // Stops with a message if no photo was written; no loading dialog is shown in that case.
        if (!photoFile.exists()) {
            Utils.showToastDefault("文件不存在")
            return
        }
        Utils.showLoadingDialog(this)
        uploadImageFile(true, photoFile)
    }

    private fun uploadImageFile(isAvatar: Boolean, file: File) {
        // The upload path is filled in with the current user id and followed by fixed query flags;
        // the avatar case appends one more image type flag.
        var urlStr = String.format(ApiConstants.uploadAvatarPath, AppPrefs.getUserId()) +
                "?fromApp=false&platform=10&isCheckDisable=false"
        if (isAvatar) {
            urlStr += "&imageType=13"
        }
        val resp = ResponseParser(1)
        val params = RequestParams2()
        // Sent as a multipart part named image, using the file's own name.
        params.addFile("image", "application/octet-stream", file.absolutePath, file.name)
        HttpRequestTask(
            HttpRequestTask.lookupValue(urlStr, 1),
            params,
            resp,
            this
        )
            .postMultipart { task, result ->
                if (result != null && result is JSONObject) {
                    // The stored image path is read from data.str; if it is missing or empty, the
                    // flow ends here once the dialog closes.
                    val dataJson = result.optJSONObject("data")
                    val path = dataJson?.optString("str")
                    if (!path.isNullOrEmpty()) {
                        submitCertification(path, avatarUrl)
                    }

                } else
                    Utils.showToastDefault(result.toString())
                // Runs after either branch, so the loading dialog closes once the upload callback
                // fires.
                Utils.hideLoadingDialog(this)
            }

    }

    override fun finish() {
        // Leaving before a picture is shown, or while the countdown runs, needs confirmation. The
        // finish calls in submitCertification pass straight through, because captured is true by
        // then and the countdown has ended.
        if (!captured || countdownAnimator.isRunning) {
            Utils.createNoticeDialog(
                this,
                "",
                "当前未采集真人认证照片，确定要返回上个页面吗？",
                "继续采集图片",
                ContextCompat.getColor(this, R.color.colorRes52),
                "返回上个页面",
                ContextCompat.getColor(this, R.color.colorRes51),
                { onExitConfirmed(it) },
                true
            )
        } else
            super.finish()
    }

    /**
     * Receives the user's choice from the dialog; only true calls the base finish and closes the
     * activity.
     */
    private fun onExitConfirmed(isFinished: Boolean) {
        if (isFinished) super.finish()
    }

    private fun submitCertification(photoUrl: String, avatarUrl: String?) {
        RequestManager.sendJavaPostRequest(
            "v2/users/real/person/cert",
            hashMapOf<String, Any?>(
                "photoUrl" to photoUrl,
                "avatarUrl" to avatarUrl
            ),
            this
        )
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, message: String?, resp: BaseResp?) {
                    // Code 0 means the request succeeded; the data is parsed into the result bean,
                    // and any status other than 0, 1 or 2 does nothing.
                    if (code == 0) {
                        if (resp != null) {
                            val result = resp.data?.let { JsonUtils.parseJson(it, AvatarCertResultBean::class.java) }
                            if (result != null) {
                                when (result.status) {
                                    0 -> { //认证失败
                                        // Opens the failure screen with the avatar URL and the
                                        // rejection reason, then closes this screen.
                                        MineAvatarCertFailActivity.companion.start(
                                            this@CaptureFrontCameraActivity,
                                            avatarUrl,
                                            result.noPassReason
                                        )
                                        finish()
                                    }

                                    1 -> { //审核中
                                        Utils.showToastDefault("认证结果审核中，请耐心等待")
                                        finish()
                                    }

                                    2 -> { //认证成功
                                        Utils.showToastDefault("真人认证成功")
                                        finish()
                                    }
                                }
                            }
                        }
                    } else {
                        Utils.showToastDefault(message)
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed first because cancel also fires onAnimationEnd, which would
        // otherwise restart the countdown or take a photo after the activity is gone.
        countdownAnimator.removeAllListeners()
        countdownAnimator.cancel()
    }
}
