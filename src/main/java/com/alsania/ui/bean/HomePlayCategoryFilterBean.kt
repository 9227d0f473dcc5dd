/*
 * Wraps the first-level game tabs as SelectableBean items that report the skill id on selection
 * and supply network icon URLs for both tab states.
 */
package com.alsania.ui.bean

import com.alsania.chatroom.bean.SelectableBean

/**
 * 陪玩列表游戏一级tab
 */
data class HomePlayCategoryFilterBean(
    var skillTabs: List<Inner> = emptyList()
) {
    data class Inner(
        var skillId: Int = 0,
        var name: String = "",
        var tabSelectedIcon: String = "",
        var tabUnselectedIcon: String = ""
    ) : SelectableBean() {
        init {
            // Runs at construction, so every tab is flagged for network icons.
            setNetIcon(true)
        }

        /**
         * Selection hands back the skill id, not the name.
         */
        override fun getCallbackValue(): Any {
            return skillId
        }

        override fun getNetIconChecked(): String {
            return tabSelectedIcon
        }

        override fun getNetIconNormal(): String {
            return tabUnselectedIcon
        }
    }
}
