/*
 * Holds two uids with avatars, plus a record id, name and status; the nested class holds only a
 * status.
 */
package com.alsania.im.bean

data class ChatRelationMsgBean(
    var fromUid: Int = 0,
    var fromAvatar: String = "",
    var toUid: Int = 0,
    var toAvatar: String = "",
    var recordId: Int = 0,
    var relationName: String = "",
    var status: Int = 0
){
    data class CCDBean(
        var status: Int = 0
    )
}
