/*
 * Carries a PK invitation's ids, status, names, and the rooms and rank lists of two teams. Each
 * getter takes the caller's room id, finds which team holds it, and returns that team's rooms,
 * rank list or money total, or the opposing side's.
 */
package com.alsania.show.bean

import com.alsania.ui.bean.PkRegalBean

data class RoomInvitePkBean(
    var roomId: Int,
    var status: Int,
    var pkId: Int,
    var restartPkId: Int,
    var pkType: Int,
    var pkSeconds: Int,
    var operateUserName: String,
    var topUserName: String,
    var topUserAvatar: String,
    var pkRooms: ArrayList<InvitePkRoomBean> = ArrayList(),
    var homeTeamRooms: ArrayList<InvitePkRoomBean> = ArrayList(),
    var visitingTeamRooms: ArrayList<InvitePkRoomBean> = ArrayList(),
    var onlineRoomIds: List<Int>,
    var homeTeamRank: ArrayList<PkRegalBean> = ArrayList(),
    var visitingTeamRank: ArrayList<PkRegalBean> = ArrayList()
) {

    /**
     * 获取我方队伍信息
     */
    fun getHomeTeam(myRoomId: Int): ArrayList<InvitePkRoomBean> {
        return if (homeTeamRooms.any { it.roomId == myRoomId }) {
            val index = homeTeamRooms.indexOfFirst { it.roomId == myRoomId }
            if (index > -1) {
                // Moves my room to the front of the stored list in place, so later reads of that
                // team see it first.
                homeTeamRooms.add(0, homeTeamRooms.removeAt(index))
            }
            homeTeamRooms
        } else if (visitingTeamRooms.any { it.roomId == myRoomId }) {
            val index = visitingTeamRooms.indexOfFirst { it.roomId == myRoomId }
            if (index > -1) {
                visitingTeamRooms.add(0, visitingTeamRooms.removeAt(index))
            }
            visitingTeamRooms
        } else {
            // A room in neither team gets a new empty list, so its money sum is 0.
            ArrayList()
        }
    }

    /**
     * 获取对方队伍信息
     */
    fun getVisitTeam(myRoomId: Int): ArrayList<InvitePkRoomBean> {
        // Returns the first team that lacks my room, so a room in neither team gets homeTeamRooms.
        return if (homeTeamRooms.none { it.roomId == myRoomId }) {
            homeTeamRooms
        } else if (visitingTeamRooms.none { it.roomId == myRoomId }) {
            visitingTeamRooms
        } else {
            ArrayList()
        }
    }

    /**
     * 获取我方队伍的数据类型
     */
    fun getRankMine(myRoomId: Int): ArrayList<PkRegalBean> {
        return when (homeTeamRooms.indexOfFirst { it.roomId == myRoomId }) {
            -1 -> {
                // A room in neither team falls back to homeTeamRank.
                when (visitingTeamRooms.indexOfFirst { it.roomId == myRoomId } > -1) {
                    true -> visitingTeamRank
                    else -> homeTeamRank
                }
            }
            else -> homeTeamRank
        }
    }

    /**
     * 获取我方队伍值
     */
    fun getRankMineMoney(myRoomId: Int): Long {
        var sum = 0L
        // For example, rooms with money 100 and 250 give 350; this call also reorders the stored
        // list.
        getHomeTeam(myRoomId).forEach {
            sum += it.money
        }
        return sum
    }

    /**
     * 对方队伍的数据类型
     */
    fun getRankOther(myRoomId: Int): ArrayList<PkRegalBean> {
        // Home rank is chosen only when my room is in the visiting team; otherwise the visiting
        // rank is returned.
        return when (visitingTeamRooms.indexOfFirst { it.roomId == myRoomId }) {
            -1 -> {
                visitingTeamRank
            }
            else -> {
                homeTeamRank
            }
        }
    }

    /**
     * 获取对方队伍值
     */
    fun getRankOtherMoney(myRoomId: Int): Long {
        var sum = 0L
        getVisitTeam(myRoomId).forEach {
            sum += it.money
        }
        return sum
    }

}
