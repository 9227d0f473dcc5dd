/*
 * Models a room's seat list and its confession entries, built either from JSON through the app's
 * shared Gson instance or as a nine-seat default. Each Inner seat picks which avatar frame to
 * show, which empty-seat drawable fits its status and a speaking mode, and whether a sound
 * indicator view is visible. Seat equality ignores the two frame fields, so seats that differ only
 * in frames compare equal and hash alike.
 */
package com.alsania.chatroom.bean

import android.view.View
import android.widget.ImageView
import com.talrivan.live.R
import com.alsania.ui.ShowSelfApp

data class MicInfoBean(
    var roomId: Int = 0,
    var seatList: List<Inner> = ArrayList(),
    var confessionList: List<MicCPInfoBean> = ArrayList()
) {

    /**
     * status defaults to 1 and userId to -1; getMicEmptyDrawable only distinguishes status 0 and
     * 1, while renderMicSoundStatus reacts only to status 3.
     */
    data class Inner(
        var seatNum: Int = 0,
        var status: Int = 1,
        var value: Int = 0,
        var userId: Int = -1,
        var userAvatar: String? = "",
        var userName: String? = "",
        var hatIcon: String? = "",
        var avatarFrameUrl: String? = "",
        var levelAvatarFrame: String? = ""
    ) {
        // The avatar frame fields are left out of equality and hashing.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Requires the exact Inner class, so an instance of any subclass never compares equal
            // to an Inner.
            if (Inner::class.java != other?.javaClass) return false
            other as Inner
            if (seatNum != other.seatNum) return false
            if (status != other.status) return false
            if (value != other.value) return false
            if (userId != other.userId) return false
            if (userAvatar != other.userAvatar) return false
            if (userName != other.userName) return false
            if (hatIcon != other.hatIcon) return false
            return true
        }

        /**
         * Mixes the same seven fields that equals checks, so equal seats always share a hash; a
         * null string field contributes 0.
         */
        override fun hashCode(): Int {
            var result = seatNum
            result = 31 * result + status
            result = 31 * result + value
            result = 31 * result + userId
            result = 31 * result + (userAvatar?.hashCode() ?: 0)
            result = 31 * result + (userName?.hashCode() ?: 0)
            result = 31 * result + (hatIcon?.hashCode() ?: 0)
            return result
        }

        /**
         * levelAvatarFrame wins over avatarFrameUrl; a null, empty or blank value is skipped, and
         * the empty string is returned when both are skipped.
         */
        fun getAvatarFrameShow(): String {
            val levelAvatarFrame = this.levelAvatarFrame
            if (levelAvatarFrame != null && levelAvatarFrame.length > 0) {
                if (!levelAvatarFrame.isBlank()) {
                    return levelAvatarFrame
                }
            }
            val avatarFrameUrl = this.avatarFrameUrl
            if (avatarFrameUrl != null && avatarFrameUrl.length > 0) {
                if (!avatarFrameUrl.isBlank()) {
                    return avatarFrameUrl
                }
            }
            return ""
        }

        /**
         * Six pairs (status 0 or 1, speaking 1 to 3) each map to their own drawable; any other
         * pair, for example status 3 with speaking 1, falls back to the status0_type1 drawable.
         */
        fun getMicEmptyDrawable(speaking: Int): Int {
            return when {
                status ==0 && speaking==1 -> {
                    R.drawable.mic_empty_status0_type1
                }
                status ==1 && speaking==1 -> {
                    R.drawable.mic_empty_status1_type1
                }
                status ==0 && speaking==2 -> {
                    R.drawable.mic_empty_status0_type2
                }
                status ==1 && speaking==2 -> {
                    R.drawable.mic_empty_status1_type2
                }
                status ==0 && speaking==3 -> {
                    R.drawable.mic_empty_status0_type3
                }
                status ==1 && speaking==3 -> {
                    R.drawable.mic_empty_status1_type3
                }
                else -> {
                    R.drawable.mic_empty_status0_type1
                }
            }

        }
        /**
         * Shows the sound drawable only for status 3; every other status sets GONE, so the view
         * takes no layout space.
         */
        fun renderMicSoundStatus( iv:ImageView){
            when (status) {
                3 -> {
                    iv.visibility = View.VISIBLE
                    iv.setImageResource(R.drawable.mic_sound_status)
                }
                else ->{
                    iv.visibility = View.GONE
                }
            }
        }

        companion object {
            /**
             * Only seatNum is set, so the seat keeps status 1, userId -1 and empty strings.
             */
            fun getSeatDefault(index: Int): Inner {
                return Inner(seatNum = index)
            }
        }
    }

    companion object {
        fun getDefault(): MicInfoBean {
            // Seat 0 alone gets status 0; seats 1 to 8 keep the default status 1.
            val seat0 = Inner(
                seatNum = 0,
                status = 0
            )
            val seat1 = Inner.getSeatDefault(1)
            val seat2 = Inner.getSeatDefault(2)
            val seat3 = Inner.getSeatDefault(3)
            val seat4 = Inner.getSeatDefault(4)
            val seat5 = Inner.getSeatDefault(5)
            val seat6 = Inner.getSeatDefault(6)
            val seat7 = Inner.getSeatDefault(7)
            val seat8 = Inner.getSeatDefault(8)
            val list = listOf(seat0, seat1, seat2, seat3, seat4, seat5, seat6, seat7, seat8)
            // confessionList is not passed and keeps its empty default.
            return MicInfoBean(0, list)
        }

        /**
         * Any exception thrown while parsing is printed and turned into a null result instead of
         * reaching the caller.
         */
        fun from(s: String?): MicInfoBean? {
            return try {
                ShowSelfApp.gson.fromJson(s, MicInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
