/*
 * Holds a user's profile, parsed from JSON, and turns its raw fields into display text, a drawable
 * id, or ImageView state for a user-info dialog. The companion parser builds an instance with the
 * app's shared Gson. The instance methods only read fields, and the one side effect is on the
 * ImageView passed in.
 */
package com.alsania.show.bean

import android.view.View
import android.widget.ImageView
import app.util.TextFormatter2
import com.talrivan.live.R
import com.alsania.ui.ShowSelfApp

data class UserInfoDialogBean(
    var uid: Int = 0,
    var nickname: String? = "",
    var showid: Int = 0,
    var gender: Int = 0,
    var avatar: String? = "",
    var userLevel: Int = 0,
    var userLevelUrl: String? = "",
    var anchorLevel: Int = 0,
    var anchorLevelUrl: String? = "",
    var relation: Int = 0,
    var personalCertPass: Boolean = false,
    var idCheckPass: Boolean = false,
    var followers: Int = 0,
    var fans: Int = 0,

    var role: Int = 0,

    var seatNum: Int = 0,
    var album: List<String> = emptyList(),
    var seatStatus: Int = 0,
    var audioRoomId: Int = 0,

    var userLevelUpNeedScore: Long = 0,
    var anchorLevelUpNeedScore: Long = 0,

    var locationFullStr: String? = "",

    var avatarFrameUrl: String? = "",
    var luckNumberUrl: String? = "",
    var luckNumber: Int = 0,
    var vehicle: Int = 0,
    var medals: List<String> = emptyList()
) {
    companion object {
        /**
         * Returns null for a null string or any exception during parsing, so callers get either a
         * bean or null and never a thrown error.
         */
        fun from(s: String?): UserInfoDialogBean? {
            if (s == null) return null
            return try {
                ShowSelfApp.gson.fromJson(s, UserInfoDialogBean::class.java)
            } catch (e: Exception) {
                null
            }
        }

    }

    fun getShowIdShow(): String {
        // A luckNumber of 0 means none, so showid is shown instead; luckNumber 8888 gives "ID :
        // 8888".
        return String.format(
            "ID : %d",
            if (luckNumber == 0) showid else luckNumber
        )
    }

    fun getFollowShow(): String {
        return String.format("关注 %d", followers)
    }

    fun getFansShow(): String {
        return String.format("粉丝 %d", fans)
    }

    fun getCityShow(): String {
        // This default stays when locationFullStr is null or blank, or when a dashed string has no
        // second segment.
        var city = "IP:神秘位置"
        locationFullStr?.let { cityString ->
            city = if (cityString.contains("-")) {
                // Takes the second dash-separated segment: "A-B-C" gives "IP:B", while "A-" gives
                // just "IP:" because the empty segment exists.
                val arr = cityString.split("-")
                "IP:${arr.getOrNull(1) ?: "神秘位置"}"
            } else if (cityString.isNotBlank()) {
                "IP:${cityString}"
            } else {
                "IP:神秘位置"
            }
        }
        return city
    }

    fun getRelationShow(): Int {
        // Relation values 2 and 3 share one drawable, and every other value gets the other.
        return if (relation == 2 || relation == 3) R.drawable.Q5 else R.drawable.z4
    }

    fun getUserLevelUpNeedScoreShow(): String {
        // Counts above 10000 go through formatLongCount, while 10000 and below print raw, so 9500
        // gives "差9500".
        return  if (userLevelUpNeedScore > 10000) {
            String.format("差%s", TextFormatter2.formatLongCount(userLevelUpNeedScore))
        } else {
            "差${userLevelUpNeedScore}"
        }
    }

    fun getAnchorLevelUpNeedScoreShow(): String {
        return if (anchorLevelUpNeedScore > 10000) {
            String.format("差%s", TextFormatter2.formatLongCount(anchorLevelUpNeedScore))
        } else {
            "差${anchorLevelUpNeedScore}"
        }
    }

    fun renderGender(iv: ImageView) {
        // Gender values other than 1, 2 and 3 leave the view's visibility and image as they were.
        when (gender) {
            1 -> {
                iv.visibility = View.VISIBLE
                iv.setImageResource(R.drawable.D4)
            }
            2 -> {
                iv.visibility = View.VISIBLE
                iv.setImageResource(R.drawable.m4)
            }
            3 -> {
                iv.visibility = View.GONE
            }
        }
    }
}
