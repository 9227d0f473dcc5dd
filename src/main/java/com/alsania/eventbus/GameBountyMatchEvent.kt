/*
 * Holds the details of one game match as a serializable data class with defaults for every field
 * and a custom text form.
 */
package com.alsania.eventbus

import java.io.Serializable

/**
 * Type starts at 1, unlike the numeric fields, which start at 0.
 */
data class GameBountyMatchEvent(
    var gameId: Long = 0,
    var roomId: String = "",
    var opponentUid: Int = 0,
    var nickname: String = "",
    var avatar: String = "",
    var isAi: Int = 0,
    var aiLevel: Int = 0,
    var type: Int = 1,
    var expireDateline: Long = 0,
): Serializable {

    // type is left out of the text form
    override fun toString(): String {
        return "GameBountyMatchEvent(gameId=$gameId, roomId='$roomId', opponentUid=$opponentUid, nickname='$nickname', avatar='$avatar', isAi=$isAi, aiLevel=$aiLevel, expireDateline=$expireDateline)"
    }
}
