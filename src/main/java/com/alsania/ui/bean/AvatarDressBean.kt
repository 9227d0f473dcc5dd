/*
 * Holds a list of avatar frame items. The from method parses JSON through the app's shared Gson
 * instance and returns null when the input is null or parsing throws.
 */
package com.alsania.ui.bean

import com.alsania.ui.ShowSelfApp

data class AvatarDressBean(
    var avatarFrames: List<Inner> = emptyList()
) {
    data class Inner(
        var adminPropId: Int = 0,//管理员道具id
        var name: String = "",//名字
        var descr: String = "",//描述
        var icon: String = "",//图标
        var price: Int = 0,//价格
        var duration: Int = 0,//有效期，时间
        var screenUrl: String = "",//截图url
        var deadline: Int = 0,//到期时间
        var status: Int = 0,
        var dateline: Int = 0,
        var isSelected: Boolean = false,//是否选中
    ) {
        fun getTimeShow(): String {
            // When status is 0 the label shows duration; otherwise it shows deadline. For example,
            // status 1 with deadline 30 gives 有效期：30天.
            return if (status == 0) {
                String.format("有效期：%d天", duration)
            } else {
                String.format("有效期：%d天", deadline)
            }
        }
    }

    companion object {
        fun from(jsonString: String?): AvatarDressBean? {
            jsonString?.let {
                // Any exception, including malformed JSON, is swallowed, so control falls through
                // to return null.
                try {
                    val bean = ShowSelfApp.gson.fromJson(jsonString, AvatarDressBean::class.java)
                    return bean
                } catch (e: Exception) {
                }
            }
            return null
        }
    }
}
