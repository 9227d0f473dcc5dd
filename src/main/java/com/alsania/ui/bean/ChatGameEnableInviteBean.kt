/*
 * Holds a skill list whose items carry an id, a name, an invite icon and that icon's background
 * colour.
 */
package com.alsania.ui.bean

data class ChatGameEnableInviteBean(
    var skillList: List<Inner> = emptyList()
) {
    data class Inner(
        var skillId: Int = 0,//技能id
        var name: String? = "",
        var inviteIcon: String? = "",//邀请图标
        var inviteIconBgColor: String? = ""//背景
    )
}
