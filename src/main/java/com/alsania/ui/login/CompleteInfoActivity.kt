/*
 * Collects a new user's nickname, gender, optional custom avatar and invitation code, then saves
 * them with one PUT request and finishes with RESULT_OK on success. Until a custom avatar is
 * uploaded, gender taps switch between the two system avatar URLs passed in the intent; after
 * that, submit sends an empty systemAvatar. A custom avatar goes from camera or gallery to a crop,
 * then to an upload task whose result comes back through RefreshHandler into refresh(). Each
 * network call opens a loading dialog that doFinally or refresh() closes again.
 */
package com.alsania.ui.login

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import app.ImageUtils
import binding.ActivityCompleteInfoBinding
import app.response.ApiConstants
import app.util.AppPrefs
import app.util.PermissionHelper
import app.util.PhotoFiles
import com.talrivan.live.R
import com.alsania.ui.BaseActivity
import com.alsania.utils.Utils
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import java.io.File
import java.lang.ref.WeakReference
import org.json.JSONObject
import task.RequestTask

class CompleteInfoActivity : BaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityCompleteInfoBinding
    /**
     * Cropped image from the camera or gallery; set just before uploadAvatar() and read again in
     * refresh() to show the uploaded picture.
     */
    private var headBitmapFile: File? = null
    /**
     * Decides which system avatar URL is shown and sent, and becomes gender 1 when true or 2 when
     * false on submit.
     */
    private var isMale: Boolean = true
    private var maleAvatarUrl = ""
    private var femaleAvatarUrl = ""
    /**
     * Set only after a successful avatar upload; from then on gender switches leave the avatar
     * alone and submit sends systemAvatar as an empty string.
     */
    private var customAvatarSelected = false
    private var initialNickname: String = ""

    private var avatarDialog: Dialog? = null
    /**
     * Created on first use; the handler itself holds the activity only weakly.
     */
    private val handler: RefreshHandler by lazy { RefreshHandler(WeakReference(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompleteInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        maleAvatarUrl = intent.getStringExtra(ARG_AVATAR_MALE) ?: ""
        femaleAvatarUrl = intent.getStringExtra(ARG_AVATAR_FEMALE) ?: ""
        initialNickname = intent.getStringExtra(ARG_NICKNAME) ?: ""
        // Caps the intent nickname at 10 characters to match the counter, e.g. a 12-character name
        // keeps its first 10.
        if (initialNickname.length > 10) {
            initialNickname = initialNickname.substring(0, 10)
        }
        binding.ivMale.setOnClickListener(this)
        binding.ivFemale.setOnClickListener(this)
        binding.btnRandomNickname.setOnClickListener(this)
        binding.btnAvatar.setOnClickListener(this)
        binding.ivAvatarEdit.setOnClickListener(this)
        binding.ivMale.setImageResource(R.drawable.l5)
        ImageUtils.loadCircleImageFromView(maleAvatarUrl, binding.ivAvatar)
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Shows current length over the cap, e.g. "5/10"; the setText below also
                    // triggers it for the initial nickname.
                    binding.tvNameCount.text = s.length.toString() + "/10"
                }
            }
        })
        binding.etName.setText(initialNickname)
    }

    override fun onClick(v: View) {
        // Returns early on a rapid click, which guards every branch below, including submit and
        // the random-name request.
        if (Utils.isRapidClick()) {
            return
        }
        when (v.id) {
            // Male branch: highlights the male icon, label and layout and, unless a custom avatar
            // is set, shows the male system avatar.
            R.id.ta -> {
                isMale = true
                binding.ivMale.setImageResource(R.drawable.l5)
                binding.ivFemale.setImageResource(R.drawable.i5)
                binding.maleLayout.visibility = View.VISIBLE
                binding.femaleLayout.visibility = View.GONE
                binding.tvMale.setTextColor(ContextCompat.getColor(this, R.color.g0))
                binding.tvFemale.setTextColor(ContextCompat.getColor(this, R.color.o))
                if (!customAvatarSelected) {
                    ImageUtils.loadCircleImageFromView(maleAvatarUrl, binding.ivAvatar)
                }
            }

            // Female branch mirrors the one above with the colours, icons and layouts swapped.
            R.id.x9 -> {
                isMale = false
                binding.ivFemale.setImageResource(R.drawable.j5)
                binding.ivMale.setImageResource(R.drawable.k5)
                binding.maleLayout.visibility = View.GONE
                binding.femaleLayout.visibility = View.VISIBLE
                binding.tvMale.setTextColor(ContextCompat.getColor(this, R.color.o))
                binding.tvFemale.setTextColor(ContextCompat.getColor(this, R.color.g0))
                if (!customAvatarSelected) {
                    ImageUtils.loadCircleImageFromView(femaleAvatarUrl, binding.ivAvatar)
                }
            }

            R.id.Q8 -> {
                showAvatarDialog()
            }

            // Camera button of the avatar dialog: needs camera and storage permission, and its
            // request code 0x1BC is matched again in onActivityResult.
            R.id.u1 -> {
                avatarDialog?.dismiss()
                PermissionHelper.requestCameraAndStorage(this, { Utils.captureImage(this, 0x1BC) }, "拍照更改头像需要摄像头，以及存储权限生成照片上传。")
            }

            // Gallery button: needs storage permission only; request code 0x14D routes the pick to
            // the gallery branch of onActivityResult.
            R.id.S1 -> {
                avatarDialog?.dismiss()
                PermissionHelper.requestStorage(this, { Utils.pickImageFromGallery(this, 0x14D) }, "更改头像需要读取照片文件上传。")
            }

            R.id.K0 -> {
                avatarDialog?.dismiss()
            }

            R.id.db -> {
                Utils.showLoadingDialog(this)
                requestRandomNickname()
            }

            R.id.PD -> {
                // An empty nickname stops here, before the loading dialog opens, so no dialog is
                // left showing.
                if (binding.etName.text.isEmpty()) {
                    Utils.showToastDefault("请输入昵称")
                    return
                }
                Utils.showLoadingDialog(this)
                // An uploaded custom avatar was already sent on its own, so the system avatar goes
                // empty; otherwise the URL for the current gender is sent.
                val avatar = if (customAvatarSelected) "" else if (isMale) maleAvatarUrl else femaleAvatarUrl
                submitUserInfo(
                    "nickname" to binding.etName.text,
                    "gender" to (if (isMale) 1 else 2),
                    "systemAvatar" to avatar,
                    "invitationCode" to binding.etInvitationCode.text.toString(),
                    "completeRegisterFlag" to 1
                )
            }
        }
    }

    private fun requestRandomNickname() {
        // doFinally closes the loading dialog whether the request succeeds or fails; status 0
        // means success.
        RequestManager.sendJavaGetRequest(
            "v2/users/random/nickname",
            emptyMap(),
            this
        )
            .doFinally { onRandomNicknameFinished() }
            .subscribe(object : ResponseObserver() {
                public override fun onResponseFinish(status: Int, msg: String?, resp: BaseResp?) {
                    if (status != 0) {
                        Utils.showToastDefault(msg)
                        return
                    }
                    if (resp != null) {
                        // Reads the "str" field of the response data; optString yields an empty
                        // string when it is absent, which clears the name field.
                        val nickname =
                            JSONObject(resp.data)
                                .optString("str")
                        binding.etName.setText(nickname)
                    }
                }
            })
    }

    private fun submitUserInfo(vararg pairList: Pair<String, Any>) {
        // Fills the path with 0, giving "v2/users/0/detailinfo".
        val url = String.format(
            "v2/users/%s/detailinfo",
            0
        )
        // The pairs become the request map; on status 0 the caller gets RESULT_OK and the screen
        // closes, otherwise the server message is shown and the user can submit again.
        RequestManager.sendJavaPutRequest(url, mapOf(*pairList), this)
            .doFinally { onSaveInfoFinished() }
            .subscribe(object : ResponseObserver() {
                public override fun onResponseFinish(status: Int, msg: String?, resp: BaseResp?) {
                    if (status != 0) {
                        Utils.showToastDefault(msg)
                    } else {
                        Utils.showToastDefault("注册成功")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            })
    }

    // Swallow the back key
    override fun onKeyDown(keyCode: Int, e: KeyEvent?): Boolean {
        // With back blocked, the screen's own close call is the finish() after a successful
        // submit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, e)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera photo is read from PhotoFiles.cameraPhotoPath rather than from the intent
        // data, then cropped and uploaded.
        if (resultCode == RESULT_OK && requestCode == 0x1BC) {
            Utils.loadAndCropImage(
                this,
                PhotoFiles.cameraPhotoPath
            ) { file -> onCameraPhotoReady(file) }
        }
        // The gallery result needs the picked URI; a missing one shows a toast and stops before
        // any crop.
        if (resultCode == RESULT_OK && requestCode == 0x14D && data != null) {
            val imageUri = data.data
            if (imageUri == null) {
                Utils.showToastById(R.string.X5)
                return
            }
            Utils.loadAndCropImage(
                this,
                PhotoFiles.resolvePath(this, imageUri)
            ) { file -> onGalleryPhotoReady(file) }
        }
    }

    private fun onCameraPhotoReady(file: File?) {
        headBitmapFile = file
        uploadAvatar()
    }

    private fun onGalleryPhotoReady(file: File?) {
        headBitmapFile = file
        uploadAvatar()
    }

    private fun uploadAvatar() {
        // The path and current user id form the task arguments; the loading dialog opened after
        // queueing is closed at the top of refresh().
        val path = headBitmapFile!!.path
        val args = HashMap<String, Any?>()
        args["imagePath"] = path
        args["uid"] = AppPrefs.getCurrentUser().uid
        // 20112: avatar upload task id, answered in refresh()
        addTask(RequestTask(20112, args), this, handler)
        Utils.showLoadingDialog(this)
    }

    private fun showAvatarDialog() {
        // Builds the bottom dialog once and reuses it; its three buttons route back to onClick,
        // where each branch dismisses it first.
        if (null == avatarDialog) {
            avatarDialog = Dialog(this, R.style.f)
            val inflate =
                LayoutInflater.from(this).inflate(R.layout.P0, null)
            val tvCamera: Button = inflate.findViewById(R.id.u1)!!
            val tvGallery: Button = inflate.findViewById(R.id.S1)!!
            val tvCencl: Button = inflate.findViewById(R.id.K0)!!

            avatarDialog?.setContentView(inflate)
            avatarDialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            avatarDialog?.window?.setGravity(Gravity.BOTTOM)
            avatarDialog?.window?.setWindowAnimations(R.style.d)
            avatarDialog?.setCanceledOnTouchOutside(true)

            avatarDialog?.show()

            tvCamera.setOnClickListener(this)
            tvGallery.setOnClickListener(this)
            tvCencl.setOnClickListener(this)
        } else {
            avatarDialog?.show()
        }
    }

    override fun refresh(vararg params: Any?) {
        Utils.hideLoadingDialog(null)
        // Params arrive from RefreshHandler as (msg.what, msg.obj, msg.arg1): the task id, then
        // the result map, which may be null.
        val taskId = params[0] as Int
        val map: HashMap<String?, Any?>? =
            params[1] as HashMap<String?, Any?>?
        if (map != null) {
            val code = map[ApiConstants.statusCodeKey] as Int
            val message = map[ApiConstants.messageKey] as String?
            when (taskId) {
                20112 -> {
                    // A failed upload, or a missing file, only shows the server message; success
                    // marks the avatar as custom and displays the local cropped file.
                    if (code != ApiConstants.resultSuccess || null == headBitmapFile) {
                        Utils.showToastDefault(message)
                        return
                    }
                    customAvatarSelected = true
                    ImageUtils.loadCircleImage(
                        this,
                        headBitmapFile!!.absolutePath,
                        binding.ivAvatar
                    )
                }
            }
        }
    }

    private fun onRandomNicknameFinished() {
        Utils.hideLoadingDialog(null)
    }

    private fun onSaveInfoFinished() {
        Utils.hideLoadingDialog(null)
    }

    class RefreshHandler(val ref: WeakReference<CompleteInfoActivity?>) :
        Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            // Skips the message once the activity has been collected; the main looper keeps
            // refresh() on the UI thread.
            if (ref.get() == null) {
                return
            }
            val activity = ref.get()
            activity?.refresh(msg.what, msg.obj, msg.arg1)
        }
    }

    companion object {
        /**
         * Intent extra keys read in onCreate; missing values fall back to empty strings.
         */
        const val ARG_AVATAR_MALE = "avatarMale"
        const val ARG_AVATAR_FEMALE = "avatarFemale"
        const val ARG_NICKNAME = "nickname"
    }
}
