/*
 * Wraps a required Int type with a payload of any type T; SendMsgOfflineBean holds nullable
 * conversation and sender ids.
 */
package com.alsania.im.bean

class SendMsgBean<T>(
    var type: Int,
    var data: T
) {
    companion object {
    }

    data class SendMsgOfflineBean(
        var conversationId: String? = "",
        var senderId: String? = ""
    )
}
