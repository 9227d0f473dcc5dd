/*
 * Holds a list of anchor users for the play list; each user carries raw profile fields plus
 * computed getters that turn age, height and location into display strings.
 */
package com.alsania.ui.bean

import android.text.TextUtils

data class HomePlayAnchorBean(
    var users: List<Inner> = emptyList()
) {
    data class Inner(
        var userId: Int = 0,
        var avatar: String? = "",
        var avatarStatus: Int = 0,
        var nickname: String? = "",
        var gender: Int = 0,
        var location: String? = "",
        var age: Int = 0,
        var height: Int = 0,
        var intro: String? = "",
        var relationRoomId: Int = 0,
        //是否直播
        var liveStatus: Int = 0,
        //是否在语音房
        var audioSeatStatus: Int = 0,
        var playWithTotalNum: Int = 0,
        var playWithTotalUserNum: Int = 0,
        //是否实名认证
        var realNameStatus: Int = 0,
        //真人形象认证
        var realPersonStatus: Int = 0,
        var seatModel: Int = 0,
        var showType: Int = 0,
        var skillIconList: List<String>? = emptyList()
    ) {
        /**
         * Ages under 18 are shown as 18, so 16 gives "18岁" while 25 gives "25岁".
         */
        val ageShow: String get() = if (this.age < 18) "18岁" else String.format("%d岁", age)
        /**
         * A height of 0 counts as unset and shows "未设置"; 170 gives "170cm".
         */
        val heightShow: String get() = if (height != 0) String.format("%scm", height) else "未设置"
        val cityShow: String
            get() = if (this.location != null && this.location!!.contains("-")) {
                // A "Province-City" string yields the part after the first dash, so
                // "Guangdong-Shenzhen" gives "Shenzhen" and "A-" gives an empty string; null or
                // empty falls to "神秘位置", anything else is shown whole.
                location?.split("-")?.get(1) ?: ""
            } else if (TextUtils.isEmpty(location)) {
                "神秘位置"
            } else location!!
    }
}
