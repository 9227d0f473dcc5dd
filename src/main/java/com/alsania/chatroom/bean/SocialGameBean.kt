/*
 * Adapts a social game entry to SelectableBean: init marks it as using network icons, taken from
 * the unselected and selected URLs with null read as empty, the callback value is gameId or 0L,
 * and both local icons share one drawable.
 */
package com.alsania.chatroom.bean

import com.talrivan.live.R

data class SocialGameBean(
    var gameId: Long? = 0,
    var name: String? = "",
    var status: Int = 0,
    var showType: Int = 0,
    var icon: String? = "",
    var selectedIcon: String? = "",
    var unselectedIcon: String? = ""
) : SelectableBean() {

    init {
        isNetIcon = true
    }


    override fun getCallbackValue(): Any {
        return gameId ?: 0L
    }

    override fun getNetIconNormal(): String {
        return unselectedIcon ?: ""
    }

    override fun getNetIconChecked(): String {
        return selectedIcon ?: ""
    }

    override fun getIconNormal(): Int {
        return R.drawable.social_game_icon
    }

    override fun getIconChecked(): Int {
        return R.drawable.social_game_icon
    }
}
