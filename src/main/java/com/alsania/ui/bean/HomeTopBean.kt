/*
 * Groups a room id with banner posters and gift-rank records; both lists start empty and mutable.
 */
package com.alsania.ui.bean

data class HomeTopBean(
    var ladyRoomId: Int = 0,
    var posterList: MutableList<SocialTagDetailBean.BannerBean> = mutableListOf(),
    var headlineRecordInfos: MutableList<HomeGiftRankBean> = mutableListOf()
)
