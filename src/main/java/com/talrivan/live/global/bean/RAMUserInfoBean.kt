/*
 * Three user flags: whether personal certification passed, and whether the task was already shown
 * in the chat view and on the mine page.
 */
package com.talrivan.live.global.bean

data class RAMUserInfoBean(
    var personalCertPass: Boolean = false,
    var hadShowTaskInChatView: Boolean = false,
    var hadShowTaskInMinePage: Boolean = false,
)
