package com.alsania.im.bean

//CP升级弹窗内容
data class CPLevelUpBean(
    var avatar: String? = "",
    var toAvatar: String? = "",
    var title1: String? = "",
    var title2: String? = "",
    var content: String? = "",
    var dynamicUrl: String? = "",// CP升级动效
)
