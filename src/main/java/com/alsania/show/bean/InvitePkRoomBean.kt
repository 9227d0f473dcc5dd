/*
 * Groups a room's id, team type, nick name, money figures, rank and win values with a list of
 * PkRegalBean entries.
 */
package com.alsania.show.bean

import com.alsania.ui.bean.PkRegalBean

data class InvitePkRoomBean(
    var roomId: Int,
    var teamType: Int,
    var nickName: String,
    var money: Long,
    var rank: Int,
    var win: Int,
    var addMoney: Long,
    var contributeRank: ArrayList<PkRegalBean>
) {
    /**
     * Prints every field and quotes nickName.
     */
    override fun toString(): String {
        return "InvitePkRoomBean(roomId=$roomId, teamType=$teamType, nickName='$nickName', money=$money, " +
                "rank=$rank, win=$win, addMoney=$addMoney, contributeRank=$contributeRank)"
    }
}
