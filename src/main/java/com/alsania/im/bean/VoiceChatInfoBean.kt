package com.alsania.im.bean

import com.alsania.ui.ShowSelfApp
import java.io.Serializable

/**
 * 语音聊天信息
 */
data class VoiceChatInfoBean(
    var bizId: Int = 0,
    var fromUserInfo: Inner? = null,
    var toUserInfo: Inner? = null,
) : Serializable {
    /**
     * Inner must stay Serializable, or serializing the outer bean fails at runtime on the nested
     * user info.
     */
    data class Inner(
        var uid: Int = 0,
        var avatar: String? = "",
        var nickname: String? = ""
    ): Serializable

    companion object {
        // Empty input or an empty JSON object yields null; parse failures are printed and yield null.
        fun toBeanOrNull(content: String?): VoiceChatInfoBean? {
            return try {
                // Checked before parsing, so a bare "{}" never becomes an all-default bean.
                if (content.isNullOrEmpty() || content == "{}") {
                    return null
                }
                ShowSelfApp.gson.fromJson(content, VoiceChatInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
