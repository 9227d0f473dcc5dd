/*
 * Holds a team PK and splits its teamPkRoomList into the caller's side and the opposing side.
 * getHomeTeamList and getVisitTeamList each filter that list by comparing every entry's teamType
 * with getMyTeamType. getMyTeamType looks up the caller's room in the same list.
 */
package com.alsania.show.bean

import com.alsania.ui.bean.PkRegalBean

data class ZuDuiPkInfoBean(
    var pkId: Int = 0,
    var pkType: Int = 0,
    var status: Int = 0,
    var pkSeconds: Int = 0,
    var teamPkRoomList: List<Inner> = emptyList(),
    var homeTeamRooms: List<Inner> = emptyList(),
    var visitingTeamRooms: List<Inner> = emptyList(),
    var teamType: Int = 0,
    var homeTeamNum: Int = 0,
    var visitingTeamNum: Int = 0,
    var homeTeamRank: List<PkRegalBean> = emptyList(),
    var visitingTeamRank: List<PkRegalBean> = emptyList()
) {

    fun getHomeTeamList(myRoom: Int) : List<Inner> {
        val list = ArrayList<Inner>()
        teamPkRoomList.forEach {
            // getMyTeamType is called again for every element, so each entry triggers a fresh scan
            // of the list.
            if(it.teamType == getMyTeamType(myRoom)) {
                list.add(it)
            }
        }
        return list
    }

    // Team type of the room with the given id, or 1 when that room is not in the list
    fun getMyTeamType(myRoom: Int): Int {
        var teamType = 1
        teamPkRoomList.forEach { it ->
            if(it.roomId == myRoom) {
                // forEach is inline, so this return leaves getMyTeamType at the first matching
                // room; with duplicate room ids, the first one wins.
                return it.teamType
            }
        }
        return teamType
    }

    fun getVisitTeamList(myRoom: Int) : List<Inner> {
        val list = ArrayList<Inner>()
        teamPkRoomList.forEach {
            // Every entry goes to exactly one side. Rooms A(team 1), B(team 2), C(team 1) with
            // myRoom B give home [B] and visit [A, C]. An unknown room gives home as the team-1
            // rooms.
            if(it.teamType != getMyTeamType(myRoom)) {
                list.add(it)
            }
        }
        return list
    }

    data class Inner(
        var roomId: Int = 0,
        var pkId: Int = 0,
        var nickName: String = "",
        var avatar: String = "",
        var anchorLevelUrl: String = "",
        var money: Int = 0,
        var addMoney: Int = 0,
        var win: Int = 0,
        var contributeRank: List<PkRegalBean> = emptyList(),
        var teamType: Int = 0,
    ) {

    }
}
