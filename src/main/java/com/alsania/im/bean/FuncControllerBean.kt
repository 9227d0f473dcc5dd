/*
 * Groups feature-control values into four optional nested blocks plus a task count; every property
 * is a var with a default, so the whole tree can be built empty and filled in field by field.
 */
package com.alsania.im.bean

data class FuncControllerBean(
    var popGuideInfo:PopGuideInfo? = null,
    var tagInfo:TagInfo? = null,
    var cpInfo:CpInfo? = null,
    var socialFriendInfo:SocialFriendInfo? = null,
    var userTaskNum:Int = 0
){
    /**
     * Strings here are nullable but default to empty, so readers must handle both null and blank
     * values.
     */
    data class PopGuideInfo(
        var inviteBtnPermission:Int = 0,
        var audioPermission:Int = 0,
        var videoPermission:Int = 0,
        var imageMsgPermission:Int = 0,
        var toastContext:String? = "",
        var audioPopContext:String? = "",
        var videoPopContext:String? = "",
    )
    data class TagInfo(
        var audioTagDesc:String? = "",
        var videoTagDesc:String? = "",
        var imgTagDesc:String? = "",
    )

    data class CpInfo(
        var levelStyle:Int = 0,
        var levelDesc:String? = "",
        var countDownTime:Long = 0,
        var chatBgImg:String? = "",
    )

    data class SocialFriendInfo(
        var level:Int = 0,
        var score:Int = 0,
        var scorePercentage:Int = 0,
        var relationUrl:String = "",
        )
}
