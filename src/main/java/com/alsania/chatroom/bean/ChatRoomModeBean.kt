/*
 * Describes one chat room mode in a selectable list, giving SelectableBean its mode number as the
 * callback value and its checked and normal icons.
 */
package com.alsania.chatroom.bean

import com.talrivan.live.R

data class ChatRoomModeBean(
    var mode: Int = 1,
    var iconSelected: Int = R.drawable.J3,
    var iconUnselected: Int = R.drawable.J3
) : SelectableBean() {
    override fun getCallbackValue(): Any? {
        return mode
    }

    override fun getIconChecked(): Int {
        return iconSelected
    }

    override fun getIconNormal(): Int {
        return iconUnselected
    }

    companion object {
        /**
         * Builds the mode picker list: modes 1 and 2 are marked selected when they equal
         * selectedMode, so any other value leaves neither selected, and the third entry keeps the
         * defaults and is flagged as not selectable.
         */
        fun getRoomModes(selectedMode: Int): List<ChatRoomModeBean> =
            listOf(
                ChatRoomModeBean(
                    1,
                    R.drawable.I3,
                    R.drawable.H3
                ).apply {
                    isSelected = selectedMode == mode
                },
                ChatRoomModeBean(
                    2,
                    R.drawable.G3,
                    R.drawable.F3
                ).apply {
                    isSelected = selectedMode == mode
                },
                ChatRoomModeBean().apply {
                    isSelectableBean = false
                }
            )
    }
}
