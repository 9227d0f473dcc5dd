/*
 * Lets the user edit their own profile. The profile comes from the launching intent or, later,
 * from a MineProfileChangeEvent, and each field opens a picker, an input screen or an image crop
 * flow. Plain fields go out through putProfile as one PUT to the user's detailinfo endpoint; it
 * blocks overlapping submits and applies local changes only after a zero response code. The avatar
 * instead goes through addTask with request id 20112, and its result returns on the main thread
 * through ProfileHandler into refresh. bindProfile must run before any row responds to taps, since
 * it attaches the click listeners.
 */
package com.alsania.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.core.content.ContextCompat
import com.talrivan.live.R
import com.alsania.show.bean.MineProfileBean
import com.alsania.ui.BaseActivity
import com.alsania.utils.Utils
import com.alsania.view.BirthdayPickerDialog
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import databinding.EditInfoBinding
import app.dialog.ConfirmDialog
import event.MineProfileChangeEvent
import app.ImageUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import picker.LocationPicker
import app.lantavan.PickerDialog
import app.response.ApiConstants
import task.RequestTask
import app.userprofile.UserProfileManager
import app.util.PhotoFiles
import app.util.PermissionHelper
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

@Suppress("DEPRECATION")
class EditInfoActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: EditInfoBinding

    /**
     * Shown profile. It stays null until the intent extra or a MineProfileChangeEvent supplies
     * one, and each event replaces it wholesale.
     */
    private var profile: MineProfileBean? = null
    /**
     * Set while a putProfile request is in flight; a second call during that time is dropped, not
     * queued.
     */
    private var submitting = false

    /**
     * Formats only the year of a picked birthday, which showBirthdayPicker parses back to an Int.
     */
    private val yearFormat by lazy { SimpleDateFormat("yyyy", Locale.getDefault()) }

    private var headBitmapFile: File? = null
    /**
     * Copy of headBitmapFile taken at upload time, so refresh shows the file that was actually
     * sent even if headBitmapFile changes meanwhile.
     */
    private var pendingHeadFile: File? = null

    private val handler by lazy { ProfileHandler(WeakReference(this)) }

    /**
     * Holds the activity through a WeakReference so queued messages don't keep a finished activity
     * alive. It runs on the main looper, so refresh can touch views directly.
     */
    private class ProfileHandler(val activityRef: WeakReference<EditInfoActivity>) :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (activityRef.get() == null) return
            // Forwards what, obj and arg1 as refresh's varargs; refresh reads the first as the
            // request id and the second as the result map.
            activityRef.get()?.refresh(msg.what, msg.obj, msg.arg1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before init, so an event that follows handleMissingProfile's request can
        // still be received; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        binding = EditInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so binding views here is allowed; each event replaces the
     * profile and rebinds every field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMineProfileChange(e: MineProfileChangeEvent) {
        profile = e.profile
        bindProfile()
    }

    fun init() {
        profile = intent?.getSerializableExtra("profileInfo") as MineProfileBean?
        if (profile == null) handleMissingProfile() else bindProfile()
    }

    /**
     * Nothing is bound here; the screen has no click listeners until a MineProfileChangeEvent
     * leads to bindProfile.
     */
    private fun handleMissingProfile() {
        UserProfileManager.instance.requestProfile()
    }

    /**
     * Can run several times; setting a listener again just replaces the previous one.
     */
    private fun bindProfile() {
        with(binding) {
            avatarImage.setOnClickListener(this@EditInfoActivity)
            birthdayRow.setOnClickListener(this@EditInfoActivity)
            nicknameRow.setOnClickListener(this@EditInfoActivity)
            genderRow.setOnClickListener(this@EditInfoActivity)
            heightRow.setOnClickListener(this@EditInfoActivity)

            profile?.let { p ->
                ImageUtils.loadCircleImageFromView(p.avatar, avatarImage)
                nicknameText.text = p.nickname
                genderText.text = p.genderShow
                locationText.text = p.cityShow
                signatureRow.setOnClickListener(this@EditInfoActivity)

                // The marker shows only while genderStatus is 1, the same value showGenderPicker
                // requires before opening; applyGenderChange sets it to 0 after a successful
                // change.
                if (p.genderStatus == 1) {
                    genderEditMarker.visibility = View.VISIBLE
                } else {
                    genderEditMarker.visibility = View.GONE
                }

                // The location text only becomes tappable when anchor is false; for any other
                // value the location can't be edited from here.
                if (profile?.anchor == false) {
                    locationEditMarker.visibility = View.VISIBLE
                    locationText.setOnClickListener(this@EditInfoActivity)
                }

                ageText.text = p.ageShow
                heightText.text = p.heightShow
                signatureText.text = p.intro
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 666: nickname, 667: signature, 333: album image, 444: camera image
        if (data != null) {
            if (requestCode == 666 && resultCode == RESULT_OK) {
                binding.nicknameText.text = data.getStringExtra("RESULT")
            } else if (requestCode == 667 && resultCode == RESULT_OK) {
                val signature = data.getStringExtra("RESULT")
                binding.signatureText.text = signature
                // The signature is saved at once, and the label is updated before the response
                // arrives.
                putProfile("intro" to signature)
            } else if (resultCode == RESULT_OK && requestCode == 333) {
                // A missing URI shows a toast and returns without starting the crop.
                val imageUri = data.data ?: run {
                    Utils.showToastById(R.string.X5)
                    return
                }
                Utils.loadAndCropImage(this, PhotoFiles.resolvePath(this, imageUri)) { file ->
                    onAlbumFilePicked(file)
                }
            }
        }
        // Checked outside the data test because the camera photo is read from
        // PhotoFiles.cameraPhotoPath, not from the returned intent, which may be null.
        if (resultCode == RESULT_OK && requestCode == 444) {
            Utils.loadAndCropImage(this, PhotoFiles.cameraPhotoPath) { file ->
                onCameraFilePicked(file)
            }
        }
    }

    override fun onClick(v: View) {
        // Taps that come too quickly are ignored, so one double tap can't open two screens or
        // dialogs.
        if (Utils.isRapidClick()) return
        when (v.id) {
            // Prefills FetchInputActivity with the current nickname label; its RESULT extra comes
            // back with request code 666.
            R.id.NV -> startActivityForResult(
                FetchInputActivity.Companion.createIntent(
                    this,
                    10,
                    binding.nicknameText.text.toString(),
                    false,
                    "编辑昵称",
                    "",
                    profile?.uid
                ),
                666
            )

            // Same input screen, prefilled with the signature label; the result returns with
            // request code 667 and is saved through putProfile.
            R.id.lW -> startActivityForResult(
                FetchInputActivity.Companion.createIntent(
                    this,
                    30,
                    binding.signatureText.text.toString(),
                    true,
                    "签名",
                    "",
                    0
                ),
                667
            )

            // Order matters. Either pending-audit state on the owner's profile blocks any change.
            // A profile with personalCertPass must first confirm the comparison dialog, and
            // everyone else goes straight to the picker.
            R.id.E8 -> {
                val ownerProfile = UserProfileManager.instance.getProfile()
                if (ownerProfile != null && ownerProfile.personCertAuditStatus && !ownerProfile.personalCertPass) {
                    Utils.showToastDefault("真人认证结果审核中，审核完成后可更换头像哦")
                } else if (ownerProfile != null && ownerProfile.personCertAuditStatus && ownerProfile.personalCertPass) {
                    Utils.showToastDefault("头像审核中，审核完成后可更换头像哦")
                } else if (profile?.personalCertPass == true) {
                    showHeadChangeDialog(1)
                } else {
                    showImagePicker()
                }
            }

            R.id.wV -> showGenderPicker()
            R.id.XU -> showBirthdayPicker()
            R.id.nC -> showLocationPicker()
            R.id.AV -> showHeightPicker()
        }
    }

    // type 1 picks from the album, type 2 takes a photo
    private fun showHeadChangeDialog(type: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.T7)
        builder.setMessage("更改头像后，系统将对新头像与上次认证图片进行对比，若不通过，则会退回为原头像。")
        // Only the positive button acts; a type other than 1 or 2 does nothing.
        builder.setPositiveButton(R.string.R1) { _, _ ->
            when (type) {
                1 -> showImagePicker()
                2 -> openCamera()
                else -> Unit
            }
        }
        builder.setNegativeButton(R.string.J2, null)
        builder.create().show()
    }

    /**
     * Album and camera crops both end in uploadHeadImage through these two setters.
     */
    private fun onAlbumFilePicked(file: File?) {
        headBitmapFile = file
        uploadHeadImage()
    }

    private fun onCameraFilePicked(file: File?) {
        headBitmapFile = file
        uploadHeadImage()
    }

    private fun openCamera() {
        // The capture starts only once both permissions are granted; the photo returns through
        // onActivityResult with request code 444.
        PermissionHelper.requestCameraAndStorage(this, {
            Utils.captureImage(
                this,
                444
            )
        }, "拍照更改头像需要摄像头，以及存储权限生成照片上传。")
    }

    private fun showImagePicker() {
        // Storage permission comes first, then a ConfirmDialog whose action opens the gallery with
        // request code 333.
        PermissionHelper.requestStorage(this, {
            val pickPhotoDialog = ConfirmDialog.Companion3.newInstance {
                Utils.pickImageFromGallery(this, 333)
            }
            pickPhotoDialog.showFragment(supportFragmentManager)
        }, "更改头像需要读取照片文件上传。")
    }

    private fun showBirthdayPicker() {
        BirthdayPickerDialog.Companion().create("选择生日", "") { picked ->
            val date = picked as Date
            // Age is the difference of calendar years alone; a birth year 25 years before the
            // current year gives 25 whatever the month and day.
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            val birthYear = yearFormat.format(date).toInt()
            val age = currentYear - birthYear
            binding.ageText.text = String.format("%d岁", age)
            // Age and birthday go in one request. The birthday is sent in whole seconds, since
            // Date.time is in milliseconds.
            putProfile("age" to age, "birthday" to date.time / 1000)
        }.show(supportFragmentManager, null)
    }

    private fun showLocationPicker() {
        // When the profile has no locationFullStr, the picker starts from a fixed default.
        LocationPicker.newInstance(
            "选择地址",
            profile?.locationFullStr ?: "北京市-北京市",
            { location, address ->
                putProfile("location" to location) {
                    // The profile and label change only after the server accepts the location;
                    // locationFullStr keeps the picked address text.
                    profile?.location = location
                    profile?.locationFullStr = address
                    binding.locationText.text = profile?.cityShow
                }
            }
        ).show(supportFragmentManager)
    }

    private fun showGenderPicker() {
        // Without a profile there is no genderStatus to check, so the picker isn't opened.
        if (profile == null) return
        if (profile?.genderStatus != 1) {
            Utils.showToastDefault("性别不可修改，若有疑问可联系官方客服")
            return
        }
        val genderList = listOf(1, 2)
        val curGender = binding.genderText.text.toString()
        // Options are the codes 1 and 2, each turned into a label by the formatter lambda; the
        // chosen code and its label come back to the callback.
        PickerDialog.factory.create(genderList, "性别", { gender -> if (gender == 1) "男" else "女" }, { gender, label ->
            if (profile?.genderStatus == 1) {
                // While genderStatus is still 1 the user must confirm in a notice dialog, and only
                // a positive answer applies the change.
                Utils.createNoticeDialog(
                    this@EditInfoActivity,
                    "",
                    "性别设定后不可修改，确认修改吗？",
                    "取消",
                    ContextCompat.getColor(this@EditInfoActivity, R.color.s),
                    "确认",
                    ContextCompat.getColor(this@EditInfoActivity, R.color.r),
                    { isSuccess ->
                        if (isSuccess) {
                            applyGenderChange(gender as Int, label as String?)
                        }
                    },
                    true
                )
            } else {
                applyGenderChange(gender as Int, label as String?)
            }
        }, curGender).showFragment(supportFragmentManager)
    }

    private fun showHeightPicker() {
        // The current label, such as "170cm", has the same form the formatter produces from the
        // heights list.
        val currentHeight = binding.heightText.text.toString()
        PickerDialog.factory.create(
            heights(),
            "身高",
            { height -> "${height}cm" },
            { height, label ->
                putProfile("height" to height)
                // The label is updated right away, before the request finishes, whereas gender and
                // location wait for onSuccess.
                binding.heightText.text = label as String?
            },
            currentHeight
        ).showFragment(supportFragmentManager)
    }

    private fun applyGenderChange(gender: Int, label: String?) {
        // genderStatus becomes 0 only after success, which hides the marker; later taps then show
        // the not-editable toast.
        putProfile("gender" to gender) {
            profile?.genderStatus = 0
            binding.genderEditMarker.visibility = View.GONE
            binding.genderText.text = label
        }
    }

    /**
     * Sends every pair in one map; if a key appears twice, mapOf keeps the last value.
     */
    private fun putProfile(
        vararg params: Pair<String, Any?>,
        onSuccess: (() -> Unit)? = null
    ) {
        if (submitting) return
        submitting = true
        // The uid fills the path; uid 42 gives v2/users/42/detailinfo.
        val url = String.format("v2/users/%s/detailinfo", profile?.uid)
        Utils.showLoadingDialog(this)
        RequestManager.sendJavaPutRequest(url, mapOf(*params), this)
            .doFinally {
                // Runs after success, error or disposal, so the guard and the loading dialog are
                // always cleared.
                submitting = false
                Utils.hideLoadingDialog(null)
            }
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, message: String?, result: BaseResp?) {
                    // Only code 0 counts as success, and onSuccess, when given, runs after the
                    // toast; any other code shows the server message.
                    if (code == 0) {
                        Utils.showToastDefault("修改成功")
                        onSuccess?.invoke()
                    } else {
                        Utils.showToastDefault(message)
                    }
                }
            })
    }

    private fun uploadHeadImage() {
        pendingHeadFile = headBitmapFile
        val params = HashMap<String, Any>()
        // headBitmapFile must be non-null here; the !! throws otherwise.
        params["imagePath"] = headBitmapFile!!.path
        params["uid"] = profile?.uid ?: 0
        // The task carries the file path and uid. The handler is passed with it, and
        // ProfileHandler's messages are what reach refresh.
        addTask(
            RequestTask(
                20112,
                params
            ),
            this,
            handler
        )
        Utils.showLoadingDialog(this)
    }

    override fun refresh(vararg objects: Any?) {
        // Hides the loading dialog before any check, so it closes even for a null result or
        // another request id.
        Utils.hideLoadingDialog(null)
        val method = objects[0] as Int
        // A null result returns early with no toast.
        val result = objects[1] as HashMap<*, *>? ?: return
        val statusCode = result[ApiConstants.statusCodeKey] as Int
        val message = result[ApiConstants.messageKey] as String?
        if (method == 20112) {
            val file = pendingHeadFile
            if (statusCode == ApiConstants.resultSuccess && file != null) {
                val ownerProfile = UserProfileManager.instance.getProfile()
                // A certified owner keeps the old avatar on screen and only sees a notice; anyone
                // else sees the uploaded file as a circle image at once.
                if (ownerProfile != null && ownerProfile.personalCertPass) {
                    Utils.showToastDefault("您是真人认证用户，审核通过后才能生效，请耐心等待！")
                } else {
                    ImageUtils.loadCircleImage(this, file.absolutePath, binding.avatarImage)
                }
            } else {
                Utils.showToastDefault(message)
            }
        }
    }

    /**
     * heights() feeds showHeightPicker, where index i maps to i + 150 cm.
     */
    companion object {
        // Height options from 150 to 249 cm
        fun heights(): List<Int> = List(100) { it + 150 }
    }
}
