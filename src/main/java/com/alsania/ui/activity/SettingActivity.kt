/*
 * Runs the account settings screen: it shows account, phone, password and version state, and sends
 * each row tap to another screen or action. onCreate registers with EventBus, inflates the binding
 * and, for users allowed to see them, wires the video-call and system-match switches. It then
 * calls init, which attaches the shared click listener and sends the version request; the reply
 * comes back through WeakRefHandler into refresh, which fills the version fields. Switch changes
 * go through updateSwitchStatus, which uses the switching flag to allow only one request at a
 * time. onResume redraws the labels from the cached resultInfo and loginInfo objects.
 */
package com.alsania.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.Window

import app.AppConfig
import app.audio.popup.SobotChatManager
import app.beauty.BeautyResources
import app.binding.PanelSettingsBinding
import app.cache.MediaCacheCleaner
import androidx.core.content.ContextCompat
import app.download.PreloadManager
import app.im.IMManager
import app.localdb.ConfigManager
import app.login.LoginStateListener
import app.login.OneKeyLoginHelper
import app.response.ApiConstants
import stats.StatisticsUtil
import app.userprofile.UserProfileManager
import app.util.AppPrefs
import app.util.DensityUtils
import app.util.LoginPrefs
import app.util.PermissionHelper
import app.util.PhotoFiles
import app.util.RtcEngineHolder

import com.android.volley.toolbox.ImageLoader
import com.blankj.utilcode.util.ToastUtils
import com.talrivan.live.R
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.alsania.accountswitch.SJAccountSwitchManager
import com.alsania.service.UpdateService
import com.alsania.ui.AboutActivity
import com.alsania.ui.AdviceActivity
import com.alsania.ui.BaseActivity
import com.alsania.ui.BindPhoneActivity
import com.alsania.ui.ChangePasswordActivity
import com.alsania.ui.HtmlDisplayActivity
import com.alsania.ui.NetWorkDiagnosisActivity
import com.alsania.ui.RemoveAccountActivity
import com.alsania.ui.ShowSelfApp
import com.alsania.ui.juvenile.activity.JuvenileStateActivity
import com.alsania.ui.login.FindPassGetIdentifyActivity
import com.alsania.utils.Utils
import com.alsania.view.LoginDialog
import com.alsania.voicechat.BeautySettingActivity
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import com.sobot.chat.ZCSobotApi

import live.room.events.AccountEvent
import live.room.events.NavigationEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import task.RequestTask

import java.lang.ref.WeakReference

/**
 * Implements View.OnClickListener so that the single onClick below handles every row that init
 * registers.
 */
class SettingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Loaded once, on first access in onCreate, and reused after that; bindPhone changes this same
     * object and saves it, so onResume shows the new phone number without a reload.
     */
    private val resultInfoLazy = lazy { AppPrefs.loadCurrentUser(this) }
    private val resultInfo by resultInfoLazy
    /**
     * Shared login state; onResume and changePassword both read loginType and fastLogin from it.
     */
    private val loginInfoLazy = lazy { LoginPrefs.getInstance() }
    private val loginInfo by loginInfoLazy

    /**
     * These three strings stay empty until refresh handles a successful version reply; onClick
     * builds the update dialog from the versions, and onUpdateConfirm sends downloadUrl to the
     * service.
     */
    private var currentVersion = ""
    private var latestVersion = ""
    private var downloadUrl = ""

    /**
     * Set only by refresh; decides whether tapping the version row opens the update dialog or just
     * shows the "already latest" toast.
     */
    private var hasUpdate = false
    /**
     * True while a switch PUT request is in flight; updateSwitchStatus sets it and the request's
     * doFinally clears it through resetSwitching.
     */
    private var switching = false

    /**
     * Created on first use in requestVersionInfo and bound to the main looper; the weak reference
     * lets a late reply arrive after the activity is gone without keeping it alive.
     */
    private val handlerLazy = lazy { WeakRefHandler(WeakReference(this)) }
    private val handler by handlerLazy

    private lateinit var binding: PanelSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any other setup so a NavigationEvent can close the screen; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this)
        binding = PanelSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The two switches get their state and listeners only when this flag is set; otherwise
        // groupA keeps the visibility set in the layout and the switches do nothing.
        if (resultInfo.isCallSettingsVisible) {
            binding.groupA.visibility = View.VISIBLE
            // Checked only when the stored status equals 1; any other value shows the switch as
            // off.
            binding.footerSwitch.isChecked = resultInfo.videoCallStatus == 1
            // The switch has already flipped by the time this listener runs, so isChecked false
            // means the user just turned it off.
            binding.footerSwitch.setOnClickListener { view ->
                if (!binding.footerSwitch.isChecked) {
                    // Turning off needs confirmation; onVideoCloseConfirm either sends value 0 or
                    // flips the switch back on if the user cancels.
                    Utils.createNoticeDialog(this, null, "关闭后，将不会收到视频通话邀请",
                            getString(R.string.cancel), resources.getColor(R.color.dialog_cancel_text), "关闭",
                            resources.getColor(R.color.highlight_text), {onVideoCloseConfirm(it)}, false)
                } else {
                    // Turning on is sent at once: value 1 for switch type 1 (video call).
                    updateSwitchStatus(1, 1)
                }
            }
            // Same pattern as the video switch, using switch type 2 and recommendPoolStatus.
            binding.primarySwitch.isChecked = resultInfo.recommendPoolStatus == 1
            binding.primarySwitch.setOnClickListener { view ->
                if (!binding.primarySwitch.isChecked) {
                    // The confirmation result goes to onSystemMatchCloseConfirm.
                    Utils.createNoticeDialog(this, null, "关闭后，将不会收到系统匹配",
                            getString(R.string.cancel), resources.getColor(R.color.dialog_cancel_text), "关闭",
                            resources.getColor(R.color.highlight_text), {onSystemMatchCloseConfirm(it)}, false)
                } else {
                    updateSwitchStatus(1, 2)
                }
            }
        }
        // Runs after the switch setup, so the version request goes out once for each time the
        // activity is created.
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; it finishes this screen only when the event's target class
     * name equals "SettingActivity".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClose(event: NavigationEvent) {
        if (event.target.className == SettingActivity::class.java.simpleName) finish()
    }

    /**
     * Every row below shares this activity as its listener, so each tap is routed by view id in
     * onClick.
     */
    fun init() {
        binding.dividerM.setOnClickListener(this)
        binding.dividerH.setOnClickListener(this)
        binding.dividerS.setOnClickListener(this)
        binding.dividerL.setOnClickListener(this)
        binding.dividerK.setOnClickListener(this)
        binding.dividerG.setOnClickListener(this)
        binding.dividerV.setOnClickListener(this)
        binding.dividerF.setOnClickListener(this)
        binding.dividerN.setOnClickListener(this)
        binding.dividerI.setOnClickListener(this)
        binding.dividerT.setOnClickListener(this)
        binding.dividerU.setOnClickListener(this)
        binding.dividerE.setOnClickListener(this)
        binding.valueY.setOnClickListener(this)
        binding.valueQ.setOnClickListener(this)
        requestVersionInfo()
    }

    /**
     * Runs on every return to the foreground, so labels reflect any changes made to the cached
     * objects by screens opened from here.
     */
    override fun onResume() {
        super.onResume()

        val type = loginInfo.getLoginType()
        val status = resultInfo.accountStatus
        // Only status 1 shows the "on" text in the normal colour; any other value shows "off"
        // highlighted.
        if (status == 1) {
            binding.valueO.setText(R.string.account_status_on)
            binding.valueO.setTextColor(ContextCompat.getColor(this, R.color.normal_text))
        } else {
            binding.valueO.setText(R.string.account_status_off)
            binding.valueO.setTextColor(ContextCompat.getColor(this, R.color.highlight_text))
        }
        // Login types 0 and 7 show the password group, and the divider grows from 130dp to 189dp
        // to make room for it.
        when (type) {
            0, 7 -> {
                binding.groupB.visibility = View.VISIBLE
                binding.dividerO.layoutParams.height = DensityUtils.dp2px(this, 189F)
                val isFastLogin = loginInfo.fastLogin
                // A fast-login user shows "set password" and any other user "change password",
                // matching the routing in changePassword.
                if (isFastLogin) {
                    binding.labelT.setText("设置密码")
                } else {
                    binding.labelT.setText("修改密码")
                }
            }
            else -> {
                binding.dividerO.layoutParams.height = DensityUtils.dp2px(this, 130F)
                binding.groupB.visibility = View.GONE
            }
        }
        // The stored phone number is shown only when the bind state is 1; otherwise an "unbound"
        // label appears in the highlight colour.
        if (resultInfo.phoneBindState == 1) {
            binding.valueJ.setText(resultInfo.phone)
            binding.valueJ.setTextColor(ContextCompat.getColor(this, R.color.normal_text))
        } else {
            binding.valueJ.setText(R.string.phone_unbound)
            binding.valueJ.setTextColor(ContextCompat.getColor(this, R.color.highlight_text))
        }
    }

    /**
     * Called by WeakRefHandler with (what, obj, arg1), so params[0] is the request key and
     * params[1] the reply map. The loading dialog is hidden before anything else, and an obj that
     * is not a HashMap is ignored.
     */
    override fun refresh(vararg params: Any) {
        Utils.hideLoadingDialog(null)
        val key = params[0] as Int
        val value = params[1] as? HashMap<*, *>

        if (value != null) {
            val statusCode = value[ApiConstants.statusCodeKey] as Int
            when (key) {
                // 10032 is the key that requestVersionInfo sends. Example: status 0 with
                // needUpdate true makes the label read "可更新" in the highlight colour, and the next
                // tap on the version row opens the update dialog.
                10032 -> {
                    if (statusCode == 0) {
                        val data = value["data"] as JSONObject?
                        if (data != null) {
                            currentVersion = data.optString("currentVersion")
                            latestVersion = data.optString("latestVersion")
                            downloadUrl = data.optString("downloadUrl")
                            hasUpdate = data.optBoolean("needUpdate")
                            if (hasUpdate) {
                                binding.valueA.setTextColor(ContextCompat.getColor(this, R.color.highlight_text))
                                binding.valueA.setText("可更新")
                            } else {
                                binding.valueA.setTextColor(ContextCompat.getColor(this, R.color.normal_text))
                                binding.valueA.setText("已更新至最新版")
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        // Fast repeat taps are dropped before any branch runs, so a double tap cannot open two
        // screens or start two actions.
        if (Utils.isRapidClick()) {
            return
        }
        when (v.id) {
            R.id.setting_privacy -> {
                startActivity(Intent(this, SettingPrivacyActivity::class.java))
            }
            // 修改密码
            R.id.setting_change_password -> {
                changePassword()
            }
            //绑定手机号
            R.id.setting_bind_phone -> bindPhone()
            //消息设置
            R.id.setting_message -> {
                val messageSettingsIntent = Intent(this, SettingMessageActivity::class.java)
                startActivity(messageSettingsIntent)
            }
            //版本更新
            R.id.setting_version -> {
                // The dialog's text is built from the versions stored by refresh; confirming goes
                // to onUpdateConfirm.
                if (hasUpdate) {
                    Utils.createNoticeDialog(this, null,
                            "您的版本号为" + currentVersion + ", 当前最新版本" + latestVersion,
                            Utils.getStringById(R.string.cancel), Color.parseColor("#a3a3a3"), "更新", Color.parseColor("#007aff"),
                            {onUpdateConfirm(it)}, true)
                } else {
                    Utils.showToastById(R.string.already_latest_version)
                }
            }
            //青少年模式
            R.id.setting_juvenile -> {
                startActivity(Intent(this, JuvenileStateActivity::class.java))
            }
            //美颜
            R.id.setting_beauty -> {
                // Beauty settings open only after camera and microphone permission are granted;
                // BeautyResources is released first, before the beauty screen starts.
                PermissionHelper.requestCameraAndMic(this, "设置美颜需要摄像头，以及录音权限。",
                    {
                        BeautyResources.release()
                        startActivity(Intent(this, BeautySettingActivity::class.java))
                    }, null)
            }
            R.id.setting_switch_account -> {
                // A non-empty IM user id is treated as a call in progress, and account switching
                // is refused with a toast.
                if (!TextUtils.isEmpty(IMManager.getUserId()) ) {
                    Utils.showToastDefault("正在通话中，不可操作")
                    return
                }
                SJAccountSwitchManager.toAccountSwitchActivity(this, true, 0)
            }
            //退出登录
            R.id.setting_logout -> {
                // The same in-call check guards logout.
                if (!TextUtils.isEmpty(IMManager.getUserId()) ) {
                    Utils.showToastDefault("正在通话中，不可操作")
                    return
                }
                logout()
            }
            //删除账号
            R.id.setting_remove_account -> {
                startActivity(Intent(this, RemoveAccountActivity::class.java))
            }
            //网络诊断
            R.id.setting_network_diagnosis -> {
                // Network diagnosis opens only after the phone-state permission request succeeds.
                PermissionHelper.INSTANCE.requestPhoneState(this) {
                    val intent = Intent()
                    intent.setClass(this, NetWorkDiagnosisActivity::class.java)
                    intent.putExtra("title", "网络诊断")
                    startActivity(intent)
                }
            }
            //清除缓存
            R.id.setting_clear_cache -> clearCache()
            //关于
            R.id.setting_about -> startActivity(Intent(this, AboutActivity::class.java))
            //用户条款
            R.id.setting_terms -> {
                var intent = Intent()
                intent.setClass(this, HtmlDisplayActivity::class.java)
                intent.putExtra("title", "条款")
                intent.putExtra("currentType", 2)
                intent.putExtra("url", AppConfig.getUserClauseUrl())
                startActivity(intent)
            }
            //意见反馈
            R.id.setting_feedback -> {
                // The web feedback page is used only when the config flag equals exactly 1 and the
                // URL is non-empty; any other case falls back to the native AdviceActivity with
                // type 1.
                val useH5 = AppConfig.queryInt("constants", "key", "h5.user.feedback.enabled", "value") == 1
                val feedbackUrl = AppConfig.queryString("constants", "key", "h5.user.feedback", "value")
                val intent = Intent()
                if (useH5&& !TextUtils.isEmpty(feedbackUrl)) {
                    intent.setClass(this, HtmlDisplayActivity::class.java)
                    intent.putExtra("type", 2)
                    intent.putExtra("url", feedbackUrl)
                    intent.putExtra("displayTitle", false)
                    startActivity(intent)
                } else {
                    intent.putExtra("type", 1)
                    intent.setClass(this, AdviceActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * On cancel the switch is set back to checked, because the click had already turned it off.
     */
    private fun onVideoCloseConfirm(isOk: Boolean) {
        if (isOk) {
            updateSwitchStatus(0, 1)
        } else {
            binding.footerSwitch.isChecked = true
        }
    }

    /**
     * Mirrors onVideoCloseConfirm for the system-match switch.
     */
    private fun onSystemMatchCloseConfirm(isOk: Boolean) {
        if (isOk) {
            updateSwitchStatus(0, 2)
        } else {
            binding.primarySwitch.isChecked = true
        }
    }

    /**
     * 视频通话开关 type=1，系统匹配开关 type=2
     */
    private fun updateSwitchStatus(value: Int, type: Int) {
        // While a request is in flight, this tap is undone: the switch goes back to the state it
        // had before. Example: a tap asking for value 1 sets it unchecked again.
        if (switching) {
            setSwitchChecked(type, value != 1)
            return
        }
        switching = true
        Utils.showLoadingDialog(this)

        // Sends a PUT to the user's detailinfo resource with a one-field body. Example: type 2
        // with value 0 sends {"recommendPoolStatus": 0}. doFinally clears the flag and hides the
        // loading dialog whether the request succeeds or fails.
        RequestManager.sendJavaPutRequest(String.format("v2/users/%s/detailinfo",
                AppPrefs.getUserId()), mapOf(getStatusKey(type) to value), this)
                .doFinally { resetSwitching() }
                .subscribe(object : ResponseObserver() {

                    override fun onResponseFinish(code: Int, msg: String?, resp: BaseResp?) {
                        // Code 0 shows a toast and sets the switch to the requested value; any
                        // other code shows the server message and reverts the switch.
                        if (code == 0) {
                            if (value == 1) {
                                Utils.showToastDefault("开启成功")
                            } else {
                                Utils.showToastDefault("关闭成功")
                            }
                            if (type == 1) {
                                binding.footerSwitch.isChecked = value == 1
                            } else if (type == 2) {
                                binding.primarySwitch.isChecked = value == 1
                            }
                        } else {
                            Utils.showToastDefault(msg)
                            setSwitchChecked(type, value != 1)
                        }
                    }
                })
    }

    /**
     * Types other than 1 and 2 change nothing.
     */
    private fun setSwitchChecked(type: Int, checked: Boolean) {
        if (type == 1) binding.footerSwitch.isChecked = checked
        else if (type == 2) binding.primarySwitch.isChecked = checked
    }

    private fun resetSwitching() {
        switching = false
        Utils.hideLoadingDialog(null)
    }

    /**
     * Maps switch type to the server field name; any other type gives an empty key.
     */
    private fun getStatusKey(type: Int) = if (type == 1) "videoCallStatus"
        else if (type == 2) "recommendPoolStatus" else ""

    /**
     * An already-bound phone opens BindPhoneActivity in mode 1. Otherwise the one-key login flow
     * gets a carrier token, and the callbacks below either bind with that token or fall back to
     * the manual bind screen in mode 0.
     */
    private fun bindPhone() {
        val status = resultInfo.phoneBindState
        if (status == 1) {
            val bindPhoneIntent = Intent(this, BindPhoneActivity::class.java)
            bindPhoneIntent.putExtra("bindPhoneStatus", 1)
            startActivity(bindPhoneIntent)
        } else {
            val oneKeyLoginHelper = OneKeyLoginHelper(false, true)
            oneKeyLoginHelper.setCallback(object : LoginStateListener {
                override fun onSuccess(loginToken: String) {
                    // Binds the token to this uid. On success the number returned under "str" is
                    // written into resultInfo and saved, so onResume shows it. The login page is
                    // closed on both success and failure.
                    val url = String.format("v2/users/mobile/%s/ali/bind?aliToken=%s", resultInfo.uid, loginToken)
                    RequestManager.sendJavaPostRequest(url, HashMap<String, Any>())
                            .subscribe(object : ResponseObserver() {
                                override fun onResponseFinish(code: Int, msg: String, resp: BaseResp) {
                                    Utils.hideLoadingDialog(this@SettingActivity)
                                    if (code == 0) {
                                        val phoneNumber = resp.getJsonString("str")
                                        resultInfo.phone = phoneNumber
                                        resultInfo.phoneBindState = 1
                                        AppPrefs.saveLoginInfo(ShowSelfApp.getAppContext(), resultInfo)
                                        ToastUtils.showShort("绑定成功")
                                    } else {
                                        ToastUtils.showShort(msg)
                                    }
                                    PhoneNumberAuthHelper.getInstance(ShowSelfApp.getAppContext(), null).quitLoginPage()
                                }
                            })
                }

                // This callback opens the manual bind screen in mode 0.
                override fun onStart() {
                    val bindPhoneIntent = Intent(this@SettingActivity, BindPhoneActivity::class.java)
                    bindPhoneIntent.putExtra("bindPhoneStatus", 0)
                    startActivity(bindPhoneIntent)
                }

                // On an error the loading dialog is hidden and the same manual bind screen in mode
                // 0 is opened.
                override fun onError(errorMsg: String) {
                    Utils.hideLoadingDialog(this@SettingActivity)
                    val bindPhoneIntent = Intent(this@SettingActivity, BindPhoneActivity::class.java)
                    bindPhoneIntent.putExtra("bindPhoneStatus", 0)
                    startActivity(bindPhoneIntent)
                }

                // Empty progress messages are not shown.
                override fun onProgress(msg: String) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showShort(msg)
                    }
                }

                override fun onDismiss() {
                    // Shows a loading dialog once the login page closes; onCancel, onError and the
                    // bind response hide it.
                    Utils.showLoadingDialog(this@SettingActivity)
                }

                // Cancelling only hides the loading dialog that onDismiss showed.
                override fun onCancel() {
                    Utils.hideLoadingDialog(this@SettingActivity)
                }

            })
            oneKeyLoginHelper.startOneKeyLogin()
        }
    }

    /**
     * 修改密码
     */
    private fun changePassword() {
        // The user is re-read from AppPrefs here instead of using resultInfo. A visitor gets a
        // login dialog in mode 0 instead of a password screen.
        if (AppPrefs.loadCurrentUser(applicationContext).isVisitor) {
            val loginDialog = LoginDialog(this, 0)
            loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            loginDialog.show()
        } else {
            val intent = Intent()
            val isFastLogin = loginInfo.fastLogin
            // A fast-login user is sent to the verification-code flow with fastLogin set; any
            // other user goes to ChangePasswordActivity.
            if (isFastLogin) {
                intent.setClass(this, FindPassGetIdentifyActivity::class.java)
                intent.putExtra("fastLogin", true)
            } else {
                intent.setClass(this, ChangePasswordActivity::class.java)
            }
            startActivity(intent)
        }
    }

    /**
     * 清除缓存
     */
    private fun clearCache() {
        // The progress dialog cannot be cancelled, so the user waits until the clearing thread
        // finishes.
        val pd = ProgressDialog(this)
        pd.setMessage("正在清除缓存...")
        pd.setCancelable(false)
        pd.setCanceledOnTouchOutside(false)
        pd.show()
        // Disk clearing runs on a plain background thread; only the final toast is posted back to
        // the UI thread.
        object : Thread() {
            override fun run() {
                ImageLoader.getInstance(this@SettingActivity).clearDiscCache(this@SettingActivity)
                PhotoFiles.clearPhotoCache()
                PhotoFiles.clearMyPhotos()
                Utils.clearMediaCache()
                PreloadManager.clearDownloadFiles()
                AppPrefs.clearCocos2dxPrefs()
                // Records on the application object that a cache clear took place.
                ShowSelfApp.getInstance2().cacheCleared = true
                MediaCacheCleaner.clean(this@SettingActivity)
                pd.dismiss()
                runOnUiThread { Utils.showToast(this@SettingActivity, "清除缓存成功") }
            }
        }.start()
    }

    /**
     * 退出登录
     */
    private fun logout() {
        // A visitor gets a login dialog in mode 1 instead of being logged out.
        if (AppPrefs.loadCurrentUser(applicationContext).isVisitor) {
            val loginDialog = LoginDialog(this, 1)
            loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            loginDialog.show()
        } else {
            // Calls, customer-service chat and listeners are torn down and the LOGOUT event is
            // posted before local state is reset. Request 10128 is queued with no handler, so its
            // reply never reaches refresh.
            RtcEngineHolder.resetEngine()
            ZCSobotApi.outCurrentUserZCLibInfo(this)
            SobotChatManager.getInstance().unregister()
            EventBus.getDefault().post(AccountEvent(AccountEvent.AccountEventType.LOGOUT))
            addTask(RequestTask(10128, HashMap<String, Any>()), this, null)
            ConfigManager.getInstance().reset()
            // Removes this account from the saved switch list, so it no longer appears as a switch
            // target.
            SJAccountSwitchManager.deleteLoginAccount(resultInfo.accountId.toString())
            IMManager.logout2()
            UserProfileManager.instance.clear()
            // Runs last, after every service above has been detached.
            Utils.logoutAndClear()
        }

    }

    /**
     * 版本信息
     */
    private fun requestVersionInfo() {
        // nt is fixed at 2. Passing the handler sends the reply back through WeakRefHandler into
        // refresh under key 10032.
        val map = HashMap<String, Any?>()
        map["nt"] = 2
        map["uid"] = resultInfo.uid
        val packageInfo = Utils.getPackageInfoOf(this)
        map["version_str"] = packageInfo.versionName
        addTask(RequestTask(10032, map), this, handler)
    }

    /**
     * Acts only on confirm: it reports the event and starts UpdateService with the app name and
     * the downloadUrl stored by refresh.
     */
    private fun onUpdateConfirm(isOk: Boolean) {
        if (isOk) {
            StatisticsUtil.reportUpdate()
            val updateIntent = Intent(this, UpdateService::class.java)
            updateIntent.putExtra("Key_App_Name", resources.getString(R.string.app_name))
            updateIntent.putExtra("Key_Down_Url", downloadUrl)
            startService(updateIntent)
            Utils.showToastById(R.string.update_downloading)
        }
    }

    /**
     * Runs on the main looper and forwards each message to refresh as (what, obj, arg1); the
     * message is dropped if the activity has already been collected.
     */
    class WeakRefHandler(private val activity: WeakReference<SettingActivity>) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val thisActivity = activity.get()
            if (thisActivity == null) {
                return
            } else {
                thisActivity.refresh(msg.what, msg.obj, msg.arg1)
            }
        }
    }
}
