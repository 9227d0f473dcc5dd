package app.im

import com.tencent.imsdk.v2.V2TIMOfflinePushInfo

/**
 * 离线推送内容：对方不在线时通知栏显示的文字
 */
object OfflinePushHelper {

    @JvmStatic
    fun createOfflinePushInfo(): V2TIMOfflinePushInfo = info("[礼物]")

    @JvmStatic
    fun imageInfo(): V2TIMOfflinePushInfo = info("[图片]")

    @JvmStatic
    fun textInfo(text: String): V2TIMOfflinePushInfo = info(text)

    private fun info(desc: String) = V2TIMOfflinePushInfo().apply { this.desc = desc }
}
