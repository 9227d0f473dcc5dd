/*
 * Holds a list of mic-seat applications parsed from JSON with the app's shared Gson instance, and
 * each entry can format its requested seat number for display.
 */
package com.alsania.chatroom.bean

import com.alsania.ui.ShowSelfApp

data class  Up2MicApplyBean(
    var applyBtnStatus: Int = 0,
    var applyList: MutableList<Inner> = mutableListOf()
) {

    data class Inner(
        var applyId: String = "",
        var roomId: Int = 0,
        var uid: Int = 0,
        var userName: String? = "",
        var userAvatar: String? = "",
        var credit: String? = "",
        var seatNum: Int = 0
    ) {
        val micSeqShow: String
            get() {
                // The seat number replaces the %d placeholder, so a seatNum of 3 puts "3" into the
                // text.
                return String.format("申请%d号麦位", seatNum)
            }
    }

    companion object {
        /**
         * Returns null for null input or for any exception during parsing, printing the stack
         * trace instead of throwing.
         */
        fun from(json: String?): Up2MicApplyBean? {
            if (json == null) return null
            var bean: Up2MicApplyBean? = null
            try {
                bean = ShowSelfApp.gson.fromJson(json, Up2MicApplyBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bean
        }
    }
}
