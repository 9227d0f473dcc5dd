/*
 * Holds a nullable list of room entries, defaulting to empty; every Inner field has a default, so
 * no-argument construction works.
 */
package com.alsania.ui.bean

data class HomeRecommendBean(
    var roomDataList: List<Inner>? = emptyList()
) {
    data class Inner(
        var uid: Int = 0,
        var roomid: Int = 0,
        var avatar: String = "",
        var liveStatus: Int = 0,
        var nickname: String = "",
        var memberNum: Int = 0,
        var showType: Int = 0,
    )
}
