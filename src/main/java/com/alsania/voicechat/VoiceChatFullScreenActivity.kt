/*
 * Shows a voice or video call full screen, taking the peer info, the caller flag and the audio
 * flag from intent extras and handing them to the call view. Minimizing always goes through
 * requestOverlayAndStart. With overlay permission it passes the same data to VoiceChatService and
 * finishes. Without it, a dialog's callback polls until the microphone and camera look free, then
 * retries. EventBus subscribers, registered in onCreate and unregistered in onDestroy, play gift
 * animations, close the screen, start the call timer, show notices and hang up on an incoming
 * phone call.
 */
package com.alsania.voicechat

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import com.talrivan.live.R
import com.alsania.im.bean.GiftMsgBean
import com.alsania.im.bean.VoiceChatInfoBean
import com.alsania.ui.BaseActivity
import com.alsania.utils.Utils
import app.AppConfig
import databinding.RoomSession
import app.voicechat2.VoiceChatCommand
import app.voicechat2.VoiceChatEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.im.IMManager
import im.VapAnimHelper
import gift.msg.GiftMessage
import gift.msg.MsgSlot
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import app.util.AnimResLoader
import app.util.TextFormatter2
import app.util.WindowUtils

/**
 * 全屏语聊界面
 */
class VoiceChatFullScreenActivity : BaseActivity() {

    private lateinit var binding: RoomSession
    /**
     * Null when the extra is missing or not this type; forwarded as is to the view and to the
     * service.
     */
    private var userInfo: VoiceChatInfoBean.Inner? = null
    /**
     * True on the calling side; decides whether the call starts in onCreate and whether Back shows
     * the dialog.
     */
    private var isSelf: Boolean = false
    /**
     * Defaults to true when the extra is absent.
     */
    private var isAudio: Boolean = true
    /**
     * Each launch uses a fresh MainScope, so this handle is the only way to stop the poll; it is
     * cancelled before relaunching and in onDestroy.
     */
    private var checkJob: Job? = null
    private var durationJob: Job? = null

    /**
     * Created on the first gift animation and reused for later ones.
     */
    private var vapAnimator: VapAnimHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        binding = RoomSession.inflate(layoutInflater)
        setContentView(binding.root)

        WindowUtils.INSTANCE.setTransparentStatusBar(window, true)
        WindowUtils.INSTANCE.setTransparentNavigationBar(window)

        // The as? cast yields null instead of throwing when the extra has another type.
        userInfo = intent?.getSerializableExtra("VoiceChatUserInfoBean") as? VoiceChatInfoBean.Inner
        isSelf = intent?.getBooleanExtra("isSelf", false) ?: false
        isAudio = intent?.getBooleanExtra("isAudio", true) ?: true
        val autoReceive = intent?.getBooleanExtra("AutoReceive", false) ?: false

        // 设置回调
        binding.voiceChatView.setMinimizeClick {
            // Minimizing needs overlay permission, so it takes the same path as the dialog's
            // second button.
            requestOverlayAndStart()
        }
        binding.voiceChatView.setHideAllCallback {
            finish()
        }
        binding.voiceChatView.setToastCallback { Utils.showToastDefault(it) }

        // 设置通话
        binding.voiceChatView.setCallData(userInfo, isSelf, isAudio)

        // 自动接听或主叫时开始
        if (autoReceive || isSelf) {
            // Otherwise the call is not started here.
            binding.voiceChatView.checkPermissionsAndStart()
        }

        // Only checks the permission; if it is not granted, nothing is requested and no phone
        // listener is set up.
        requestPhoneStatePermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        // These jobs run in their own MainScope, not the activity's, so without cancelling here
        // the timer loop would keep writing to the destroyed view.
        durationJob?.cancel()
        checkJob?.cancel()
        binding.vap.hideAndStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event!!.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog appears while the view reports pushing, or on the receiving side; a
            // caller who is not pushing gets the default Back handling.
            if (binding.voiceChatView.isPushing() || !isSelf) {
                Utils.createNoticeDialog(
                    this@VoiceChatFullScreenActivity,
                    "",
                    "当前正在通话中，您可以选择最小化或者取消呼叫或者挂断电话。",
                    "最小化",
                    ContextCompat.getColor(this, R.color.colorRes51),
                    "停止通话",
                    ContextCompat.getColor(this, R.color.colorRes51),
                    { isLeftClick: Boolean ->
                        when (isLeftClick) {
                            // The left button goes to the call button handler, the same one a
                            // detected phone call uses; any other choice minimizes.
                            true -> binding.voiceChatView.onCallButtonClick()
                            else -> requestOverlayAndStart()
                        }
                    },
                    true
                )
            } else {
                return super.onKeyDown(keyCode, event)
            }
            // Consumes Back so the activity stays open behind the dialog.
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 判断麦克是否被占用
     */
    private fun isAudioBusy(): Boolean {
        val am = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val mode = am.mode
        // Only these two modes count as busy; normal or ringtone mode reports the microphone as
        // free.
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION
    }

    private fun startCheckAudioAndCamera() {
        Log.e(VoiceChatService.TAG, "startCheckAudioAndCamera: ")
        checkJob?.cancel()

        checkJob = MainScope().launch {

            val start = 500
            var checkTime = start
            // 每500ms检查麦克风和摄像头是否已释放，最多检查到4000ms
            while ((isAudioBusy() || !Utils.isCameraAvailable()) && checkTime < 4000) {
                delay(start.toLong())
                checkTime += start
                Log.e(
                    VoiceChatService.TAG,
                    "startCheckAudioAndCamera: isMicrophoneInUse() = ${isAudioBusy()}, !Utils.cameraIsCanUse() = ${!Utils.isCameraAvailable()}"
                )
            }

            Log.e(
                VoiceChatService.TAG,
                "startCheckAudioAndCamera: isMicrophoneInUse() = ${isAudioBusy()}, !Utils.cameraIsCanUse() = ${!Utils.isCameraAvailable()}"
            )
            // Waits one more second whether or not the devices were freed, so a retry comes at
            // most 4500 ms after the poll begins.
            delay(1000)
            requestOverlayAndStart()
        }
    }

    private fun requestOverlayAndStart() {
        val state = IMManager.getUnreadLimit()
        var serviceType = 3
        // serviceType is 1 only when the second read returns 1004, otherwise 3; the value is read
        // twice.
        if (state != 1000 && IMManager.getUnreadLimit() == 1004) {
            serviceType = 1
        }
        if (!Settings.canDrawOverlays(this)) {
            // 没有悬浮窗权限，弹窗提示
            FloatWindowPermissionDialog.Companion().newInstance("悬浮窗权限未获取，通话最小化不能正常使用。"
            ) {
                // Takes the call view off the screen while waiting; the activity stays open until
                // startVoiceChatService finishes it, or shows this dialog again if permission is
                // still missing.
                binding.root.removeView(binding.voiceChatView)
                startCheckAudioAndCamera()
            }.showFragment(supportFragmentManager)
        } else {
            // 启动语音通话服务
            startVoiceChatService(serviceType)
        }
    }

    private fun startDurationUpdates(duration: Int) {
        // Cancelling first keeps a single timer writing to the view.
        durationJob?.cancel()
        durationJob = MainScope().launch {
            var durationInSeconds = duration
            // Counts up from the given seconds until cancelled: a start of 65 shows 65, then 66 a
            // second later.
            while (isActive) {
                val formattedTime = TextFormatter2.formatSeconds(durationInSeconds)

                binding.voiceChatView.setTimeCount(formattedTime, VoiceChatService.VCVState.StateFull)
                delay(1000)
                durationInSeconds += 1
            }
        }
    }

    private fun loadVapAnimation(url: String) {
        if (TextUtils.isEmpty(url)) return
        // The prefix check also admits https URLs; anything else is skipped.
        if (!url.startsWith("http")) return

        AnimResLoader(url) { json ->
            try {
                val vapUrl = json.getString("vap")
                if (!vapUrl.isNullOrEmpty()) {
                    if (vapAnimator == null) {
                        vapAnimator = VapAnimHelper(binding.vap)
                    }
                    vapAnimator?.play(json.getString("vap"))
                }
            } catch (e: Exception) {
                // Any exception while reading or playing the result is printed and dropped, so a
                // bad response leaves the screen unchanged.
                e.printStackTrace()
            }
        }.load()
    }

    private fun startVoiceChatService(type: Int) {
        // Both branches send the same extras; from API 26 a service started this way must be
        // launched with startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent(this, VoiceChatService::class.java).apply {
                putExtra("commandType", type)
                putExtra("VoiceChatUserInfoBean", userInfo)
                // connectRtc is true only when the limit value reads 1004.
                putExtra("connectRtc", IMManager.getUnreadLimit() == 1004)
                putExtra("isSelf", isSelf)
                putExtra("isAudio", isAudio)
            }
            startForegroundService(intent)
        } else {
            val intent = Intent(this, VoiceChatService::class.java).apply {
                putExtra("commandType", type)
                putExtra("VoiceChatUserInfoBean", userInfo)
                putExtra("connectRtc", IMManager.getUnreadLimit() == 1004)
                putExtra("isSelf", isSelf)
                putExtra("isAudio", isAudio)
            }
            startService(intent)
        }
        // The service now owns the call, so the full-screen activity closes.
        finish()
    }

    private fun requestPhoneStatePermission() {
        val permission = android.Manifest.permission.READ_PHONE_STATE
        if (PermissionChecker.checkSelfPermission(this, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            // 已经授权
            IMManager.initPhoneListener(this)
        }
    }

    /**
     * Priority 10 lets this handler see slot messages before subscribers with lower priority.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    fun onIMEvent(msgSlot: MsgSlot) {
        if (msgSlot.slotId == 1) {
            if (IMManager.getBaseUrl().length > 0) {
                if (msgSlot.msgParser?.msgType == 3) {
                    val imBean =
                        msgSlot.msgParser?.obj as? GiftMsgBean
                    imBean?.let {
                        // The gift's id fills a JSON query with template 1001, asking for the
                        // property animUrl.
                        val animUrl = AppConfig.fetchResource("{\"res\":\"giftTemplateAnimations\", \"cons\":{\"giftId\":\"${it.giftId}\",\"templateId\":\"1001\"},\"property\":\"animUrl\"}") as String
                        loadVapAnimation(animUrl)
                    }
                }
                // Marks any slot 1 message handled while the base URL is non-empty, gift or not.
                msgSlot.handled = true
            }
        }
    }

    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    fun onSendGift(giftMsg: GiftMessage) {
        if (IMManager.getBaseUrl().length > 0) {
            val giftId = giftMsg.giftBean.giftId
            if (giftId != null) {
                // Same query as for incoming gifts, so sent and received gifts play the same
                // animation.
                val animUrl = AppConfig.fetchResource("{\"res\":\"giftTemplateAnimations\", \"cons\":{\"giftId\":\"${giftId}\",\"templateId\":\"1001\"},\"property\":\"animUrl\"}") as String
                loadVapAnimation(animUrl)
            }
            // Set whenever the base URL is non-empty, even when the gift had no id and nothing
            // played.
            giftMsg.selected = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoiceChatEvent(event: VoiceChatEvent) {
        when (event.command) {
            1 -> {
                // Commands 1, 2, 3 and 5 all close this screen.
                finish()
            }
            2 -> {
                finish()
            }
            3 -> {
                finish()
            }
            4 -> {
                // Seeds the timer with time elapsed since the last sync: 90,500 ms ago gives 90
                // seconds, since integer division drops the remainder; with no sync time, no timer
                // starts.
                if (IMManager.getLastSyncTime() != 0L) {
                    val currentTime = System.currentTimeMillis()
                    val seconds = ((currentTime - IMManager.getLastSyncTime()) / 1000).toInt()
                    startDurationUpdates(seconds)
                }
                // Shown whether or not the timer started.
                binding.voiceChatView.showCallingStatus()
            }
            5 -> {
                finish()
            }
            98 -> if (IMManager.getUserId().length > 0) {
                binding.voiceChatView.showNotice(event.msg, event.time)
            }
            // Notice 99 also requires being outside a room. Notice 98 checks only the user
            // id.
            99 -> if (!BaseActivity.isInRoom() && IMManager.getUserId().length > 0) {
                binding.voiceChatView.showNotice(event.msg, event.time, true)
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhoneCall(e: VoiceChatCommand) {
        if (e.code == 1) {
            Utils.showToastDefault("监听到电话，已自动挂断语音通话")
            // Hangs up through the same handler as the dialog's left button.
            binding.voiceChatView.onCallButtonClick()
        }
    }

}
