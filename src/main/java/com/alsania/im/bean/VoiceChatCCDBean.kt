/*
 * Holds a voice chat record: an integer type and optional nested text fields with a start
 * timestamp.
 */
package com.alsania.im.bean

/**
 * Every field has a default, so a no-argument instance has type 0 and null data.
 */
data class VoiceChatCCDBean(
    var type: Int = 0,
    var data: Inner? = null
) {
    /**
     * Text fields are nullable but default to empty strings, and startTimeStamp defaults to 0.
     */
    data class Inner(
        var fromSysContent: String? = "",
        var toSysContent: String? = "",
        var fromContent: String? = "",
        var toContent: String? = "",
        var startTimeStamp: Long = 0
    )
}
