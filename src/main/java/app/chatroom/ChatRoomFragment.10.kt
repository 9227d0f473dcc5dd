package app.chatroom

import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import app.audio.popup.TelraFenDialogs
import app.audio.popup.UserInfoController
import app.binding.RoomLayoutBinding
import app.room.RoomListener
import com.alsania.domain.UserInfo
import com.alsania.show.utils.GiftPanel
import com.alsania.utils.Utils
import java.util.ArrayList
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import org.jivesoftware.smack.PacketListener
import org.jivesoftware.smack.packet.Packet
import org.json.JSONObject
import ui.BaseBindingFragment

class ChatRoomFragment : BaseBindingFragment<RoomLayoutBinding>(), View.OnClickListener {


    private var packetListener: PacketHandler? = null
    private var handlerThread: HandlerThread? = null
    private var active: Boolean = false
    private var roomInfo: UserInfo? = null
    private var dataList: ArrayList<Any>? = null
    private var count: Int = 0

    private var layoutParams: RelativeLayout.LayoutParams? = null

    private var chatHelper: TelraFenDialogs? = null
    private var comboHitHelper: GiftPanel? = null

    private var adapter: UserInfoController? = null

    private var effectManager: RoomListener? = null

    private var handler: Handler? = null

    private var executor: ExecutorService? = null


    private val picArrayKey = ""


    //接收openfile推送信息
    inner class PacketHandler : PacketListener {
        override fun processPacket(packet: Packet) {
            // Handing the packet to the UI thread keeps its processing on the main thread.
            mActivity.runOnUiThread(PacketRunnable(packet))
        }
    }

    inner class HeartbeatTask : TimerTask() {
        private val intervalTicks = 15
        /**
         * Starts at -1 so the first run increments it to 0, and 0 % intervalTicks sends a
         * heartbeat right away.
         */
        private var tickCount = -1
        private var heartbeatJson = ""

        override fun run() {
            tickCount++
            try {
                if (mActivity.isFinishing) {
                    if (timer != null) {
                        timer!!.cancel()
                        timer = null
                    }
                    return
                }

                // Built once and reused, so later changes to uid or roomId are not picked up.
                if (TextUtils.isEmpty(heartbeatJson)) {
                    heartbeatJson = JSONObject().put("type", 109).put("uid", roomInfo?.getUid())
                        .put("roomid", mActivity.roomId).toString()
                }

                //尝试取队列中的动画来播放（固定时间间隔）
                if (mActivity.pendingMessages != null && mActivity.pendingMessages.isNotEmpty()) {
                    if (mActivity.hideAnimations) {
                        mActivity.pendingMessages.clear()
                    } else {
                        if (mActivity.mGLSurfaceView != null && mActivity.gameReady) {
                            // At most one queued animation plays per tick. Until the GL view
                            // exists and gameReady is set, items stay queued.
                            val item = mActivity.pendingMessages.removeAt(0) as JSONObject
                            mActivity.playAnimationOnGl(item)
                        }
                    }
                }
                //根据轮询间隔发心跳
                if (tickCount % intervalTicks == 0) {
                    if (Utils.isNetworkConnectedOrConnecting(mActivity)) {
                        // The counter resets only after a send. While offline it keeps climbing,
                        // and the next try comes at the next multiple of 15.
                        tickCount = 0
                        setPollTimer(heartbeatJson)
                    }
                }
            } catch (e: Exception) {
                // Catching here keeps the Timer alive, since an exception escaping run() kills the
                // Timer thread and ends every later tick.
                e.printStackTrace()
            }

        }
    }


}
