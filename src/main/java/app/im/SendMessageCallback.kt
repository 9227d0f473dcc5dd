package app.im

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback

/**
 * 发送消息的回调：成功时交回发送后的消息，失败时交回原消息、错误码和描述
 */
class SendMessageCallback(
    private val message: V2TIMMessage?,
    private val onSuccess: (V2TIMMessage?) -> Unit,
    private val onError: (V2TIMMessage?, Int, String) -> Unit
) : V2TIMSendCallback<V2TIMMessage> {

    override fun onSuccess(t: V2TIMMessage?) {
        onSuccess.invoke(t)
    }

    override fun onError(code: Int, desc: String?) {
        onError.invoke(message, code, desc.orEmpty())
    }

    override fun onProgress(progress: Int) {}
}
