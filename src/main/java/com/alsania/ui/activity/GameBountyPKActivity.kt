/*
 * Runs a match-to-game screen. A match request resets the UI, starts a 60-second countdown and a
 * looping avatar animation. A GameBountyMatchEvent, sent over EventBus or in the intent, plays an
 * entrance animation and creates a SudGameManager inside frameLayout. The game starts only once a
 * type-1 match event is cached and a SudCommonEvent with eventType 1 has set isSudReady; whichever
 * of the two comes second calls startGameForMatch. AI opponents start at once, while human
 * opponents are polled each second and reported as disconnected if they never appear.
 */
package com.alsania.ui.activity

import org.greenrobot.eventbus.EventBus

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import app.binding.TitleBarFrameBinding
import app.chatroom.SudGameManager
import com.talrivan.live.R
import com.alsania.eventbus.GameBountyBtnEvent
import com.alsania.eventbus.GameBountyMatchEvent
import com.alsania.eventbus.SudCommonEvent
import com.alsania.ui.BaseActivity
import com.alsania.utils.Utils
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import app.ImageUtils
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.AppPrefs
import app.util.DensityUtils
import java.util.concurrent.TimeUnit

class GameBountyPKActivity : BaseActivity() {

    private lateinit var binding: TitleBarFrameBinding
    /**
     * Stays null until a type-1 match event arrives. Being non-null is also what stops onMatched
     * from building a second controller; resetMatchUi and onDestroy release it and set it back to
     * null.
     */
    private var gameController: SudGameManager? = null

    // --- 游戏与本地状态 ---
    private var pendingMatchEvent: GameBountyMatchEvent? = null // 缓存匹配结果
    private var isSudReady = false       // SUD 初始化完成
    /**
     * Kept so that a repeated call or onDestroy can dispose the opponent poll.
     */
    private var targetCheckDisposable: Disposable? = null
    private var countdownDisposable: Disposable? = null
    /**
     * Set false only in startGameForMatch and back to true in resetMatchUi; onKeyDown and
     * showExitDialog read it to decide whether leaving needs confirmation.
     */
    private var isMatching = true               // 初始状态：正在匹配

    // --- 动画相关 ---
    // 屏幕密度适配：提前算好动画距离
    private val avatarSlideDistance = DensityUtils.dp2px(30f)
    private val containerSlideDistance = DensityUtils.dp2px(220f)

    private val TAG = "GameBountyPKActivity"

    // 1. 匹配中：头像上下滑动循环
    private val animatorLoop: ValueAnimator =
        ValueAnimator.ofFloat(0f, 1f).apply {
            // With REVERSE repeat each pass lasts 2000 ms, so a full cycle of 0 to 1 and back to 0
            // takes 4 seconds, moving imageOne between 0 and 30dp down.
            duration = 2000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            // The listener reads binding only while frames run, which is after onCreate assigns
            // it, so building the animator during field initialization does not yet touch the
            // lateinit binding.
            addUpdateListener {
                val float = it.animatedValue as Float
                binding.imageOne.translationY = float * avatarSlideDistance
            }
        }

    // 2. 匹配成功：第一排折叠渐变消失，第二排左右展开
    private val animatorSingle: ValueAnimator =
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 2000
            interpolator = AccelerateInterpolator()
            addUpdateListener {
                val float = it.animatedValue as Float

                // “匹配中”UI元素快速消失
                if (float < 0.2f) {
                    // Below 0.2, multiplying by 5 maps 0.2 to 1.0 and 0.1 to 0.5, reaching 0 at
                    // the end. So imageOne fades only during the last stretch of the accelerating
                    // run, and the label and imageThree are set again on each of those frames.
                    binding.imageOne.alpha = float * 5
                    binding.imageThree.visibility = View.VISIBLE
                    binding.textOne.text = "匹配到对手..."
                }

                // 左右入场动画
                binding.imageTwo.translationX = -float * containerSlideDistance
                binding.imageFour.translationX = float * containerSlideDistance
            }
        }

    // --- 核心网络与游戏流程 ---

    // 退出匹配请求
    private fun cancelMatchApply() {
        RequestManager.sendJavaPostRequest(
            "v2/social/biz/competition/cancel/apply/match",
            emptyMap(),
            this
        )
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, msg: String?, resp: BaseResp?) {
                    // Only code 0 closes the screen; any other code shows the server message and
                    // leaves the user here.
                    if (code == 0) {
                        finish()
                    } else {
                        Utils.showToastDefault(msg)
                    }
                }
            })
    }

    // 检测对手是否准备 (真人对战)
    private fun startTargetCheck(targetUid: Int, roomId: String) {
        // Disposing the previous poll first keeps at most one poll running.
        targetCheckDisposable?.dispose()
        // Emits ticks 0 to 9, the first at once and then one per second, giving the opponent about
        // ten seconds. The completion handler runs only if the poll was never disposed.
        targetCheckDisposable = Observable.intervalRange(0L, 10L, 0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Log.e(TAG, "checkTargetInRoom: targetUid = $targetUid")
                    // 判断对手是否在房间内
                    val isOpponentReady =
                        gameController?.getGameManager()?.isIngame(targetUid.toString()) ?: false

                    if (isOpponentReady) {
                        Log.e(TAG, "checkTargetInRoom: playerIsReady")
                        // Disposing here stops later ticks and prevents completion, so an opponent
                        // who is found never triggers reportDisconnected.
                        targetCheckDisposable?.dispose()
                        binding.root.postDelayed({
                            gameController?.startGame()
                        }, 200)
                    }
                },
                { it.printStackTrace() },
                { reportDisconnected(roomId) }
            )
    }

    // 启动游戏逻辑
    private fun startGameForMatch(event: GameBountyMatchEvent) {
        // 进入匹配游戏流程
        isMatching = false
        // Runs for both branches. An isAi of 1 takes the AI path and starts at once; any other
        // value waits on the human poll.
        gameController?.autoJoinAndReady()
        if (event.isAi == 1) {
            gameController?.addAIPlayer(
                event.opponentUid.toString(),
                event.avatar,
                event.nickname,
                event.aiLevel
            )
            gameController?.startGame()
        } else {
            // 真人对战：等待对手检测
            startTargetCheck(event.opponentUid, event.roomId)
        }
    }

    // --- UI 交互辅助函数 ---

    private fun resetMatchUi() {
        // Tearing down the controller lets the next match event pass the null check in onMatched
        // and build a fresh one.
        gameController?.onDestroy()
        gameController = null
        isSudReady = false
        isMatching = true
        startCountdown()
        binding.imageOne.alpha = 1f
        binding.textOne.text = "匹配中..."
        binding.imageThree.visibility = View.INVISIBLE
        binding.imageTwo.visibility = View.GONE
        binding.imageFour.visibility = View.GONE
        binding.frameLayout.visibility = View.GONE

        // Cancelling before starting restarts the loop from 0 even if it is still running.
        animatorLoop.cancel()
        animatorLoop.start()
        pendingMatchEvent = null
    }

    private fun showExitDialog() {
        // When the screen is neither matching nor in game, the else branch finishes the activity
        // and returns without a dialog.
        val message = when {
            isMatching -> "正在匹配中，是否退出？"
            gameController?.getGameManager()?.isInGame() == true -> "正在游戏中，退出比赛将直接判定为负，是否确认退出"
            else -> {
                finish(); return
            }
        }
        Utils.createNoticeDialog(
            getTopActivity(),
            "提示",
            message,
            "取消",
            androidx.core.content.ContextCompat.getColor(this, R.color.colorRes49),
            "继续退出",
            androidx.core.content.ContextCompat.getColor(this, R.color.colorRes51),
            this::onExitConfirmed,
            false
        )
    }

    /**
     * A true argument sends the cancel request; the activity then closes only if the server
     * answers with code 0.
     */
    private fun onExitConfirmed(isRightClick: Boolean) {
        if (isRightClick) cancelMatchApply()
    }

    // 断开连接上报
    private fun reportDisconnected(roomId: String) {
        val bodyMap = mapOf("roomId" to roomId)
        RequestManager.sendJavaPostRequest(
            "v2/social/biz/competition/user/disconnected",
            bodyMap,
            this
        )
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, msg: String?, resp: BaseResp?) {
                    // On code 0 the user is told by toast and the screen closes; other codes only
                    // show the server message.
                    if (code == 0) {
                        Utils.showToastDefault("对方无法连接游戏对战，系统将退出并退还门票")
                        finish()
                    } else {
                        Utils.showToastDefault(msg)
                    }
                }
            })
    }

    private fun startMatchRequest() {
        // The UI is reset before the request is sent, so the countdown and loop restart even if
        // the request later fails.
        resetMatchUi()
        RequestManager.sendJavaPostRequest(
            "v2/social/biz/competition/apply/match",
            emptyMap(),
            this
        )
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, msg: String?, resp: BaseResp?) {
                    // Code -1690003 shows the message and also closes the screen; other non-zero
                    // codes leave it open.
                    when (code) {
                        0 -> Utils.showToastDefault("开始匹配...")
                        -1690003 -> { Utils.showToastDefault(msg); finish() }
                        else -> Utils.showToastDefault(msg)
                    }
                }
            })
    }

    // --- 生命周期管理 ---

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化 ViewBinding
        binding = TitleBarFrameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registering before the intent is read means events posted from here on reach this
        // instance; onDestroy unregisters.
        EventBus.getDefault().register(this)
        animatorLoop.start()
        ImageUtils.loadImageFromView(AppPrefs.getCurrentUser().avatar, binding.imageTwo)

        // The countdown starts before the intent check, so an intent carrying a match event
        // disposes it again at once through onMatched.
        startCountdown()
        // 获取意图数据
        if (intent?.hasExtra("gamePkBean") == true) {
            (intent?.getSerializableExtra("gamePkBean") as? GameBountyMatchEvent)
                ?.let(::onMatched)
        }

        binding.titleBar.setIvBackClickListener { showExitDialog() }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        animatorLoop.cancel()
        // Releasing the controller, both animators and both subscriptions keeps no callback
        // running against the views after destruction.
        gameController?.onDestroy()
        gameController = null
        animatorSingle.cancel()
        targetCheckDisposable?.dispose()
        countdownDisposable?.dispose()
    }

    // --- 事件监听 ---

    @Subscribe
    fun onGameBtnClick(event: GameBountyBtnEvent) {
        // Action 1 closes the screen and action 2 starts a new match round; any other value is
        // ignored.
        when (event.action) {
            1 -> finish()
            2 -> startMatchRequest()
            else -> {}
        }
    }

    /**
     * [核心容错] 监听 SUD 初始化完成
     * 如果此时已经拿到了缓存的 Event，则立即启动流程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGameStarted(event: SudCommonEvent) {
        Log.e(TAG, "onGameStarted: ")
        // Only eventType 1 counts as ready. The cached event starts the game only when its type is
        // 1, matching the check in onMatched.
        if (event.eventType == 1) {
            isSudReady = true
            pendingMatchEvent?.let {
                if (it.type == 1) startGameForMatch(it)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 返回键：处理游戏中或匹配中的退出提示
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            // Outside matching and play, the key falls through to the default back handling.
            if (isMatching || gameController?.getGameManager()?.isInGame() == true) {
                showExitDialog(); return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe
    fun onMatched(event: GameBountyMatchEvent) {
        Log.e(TAG, "onMatched: $event")
        // The event is cached before any check so that a later ready signal can start it; the
        // countdown stops for any event type.
        pendingMatchEvent = event
        countdownDisposable?.dispose()
        // The null check stops a repeated event, for example one from the intent and one from
        // EventBus, from building a second controller.
        if (event.type == 1 && gameController == null) {
            // 匹配到对手，更新UI
            binding.imageTwo.visibility = View.VISIBLE
            binding.imageFour.visibility = View.VISIBLE
            ImageUtils.loadImageFromView(event.avatar, binding.imageFour)
            animatorSingle.start()

            // 初始化游戏控制器
            val roomId = event.roomId
            gameController = SudGameManager.companion.create(this, roomId, binding.frameLayout)
            binding.frameLayout.visibility = View.VISIBLE
            // 如果已经收到游戏通知，则开始游戏
            if (isSudReady && event.type == 1) {
                startGameForMatch(event)
            }
        }
        // 2秒后切换游戏
        binding.root.postDelayed({
            // This is posted for every event regardless of type; with a null controller the call
            // is skipped.
            gameController?.switchGame(event.gameId)
        }, 2000)
    }

    /**
     * A match event sent to an already running instance goes through onMatched, just like one read
     * in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        (intent?.getSerializableExtra("gamePkBean") as? GameBountyMatchEvent)?.let(::onMatched)
    }

    override fun onPause() {
        super.onPause();
        gameController?.onPause()
    }

    override fun onResume() {
        super.onResume();
        gameController?.onResume()
    }

    private fun startCountdown() {
        countdownDisposable?.dispose()
        // Emits 0 to 59 once a second, the first at once; after the last tick it simply ends,
        // since there is no completion handler.
        countdownDisposable = Observable
            .intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()) // 在主线程更新文本
            .subscribe { second ->
                updateCountdown(second)
            }
    }

    private fun updateCountdown(second: Long) {
        // Tick 0 shows 60s and tick 59 shows 1s, so the text never reaches 0.
        val displayTime = 60 - second
        binding.textTwo.text = "倒计时：${displayTime}s"
    }
}
