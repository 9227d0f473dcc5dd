/*
 * Gson-mapped model for a social tag detail screen. It holds a rank banner, a banner list,
 * sub-tags, recommended audio rooms and recommended users, and the companion from() parses it from
 * a JSON string. Banner clicks are reported and then routed through SchemeRouter. User beans turn
 * raw location, age and height into display text. Null input or a parse failure gives null instead
 * of throwing.
 */
package com.alsania.ui.bean

import android.content.Context
import android.text.TextUtils
import app.stats.HomeEvents
import app.util.SchemeRouter
import com.alsania.ui.ShowSelfApp

data class SocialTagDetailBean(var rankBanner: BannerBean? = null,
                               var bannerList: List<BannerBean>? = emptyList(),
                               var subTagList: List<SubTagBean>? = emptyList(),
                               var recommendAudioRoomList: List<RecommendRoomBean>? = emptyList(),
                               var recommendUserList: List<RecommendUserBean>? = emptyList()) {

    data class BannerBean(
            var action: String? = "",
            var image: String? = ""
    ) {
        /**
         * Reports the poster click, then parses action into a launch intent. Both calls sit in one
         * try, so an exception from either (reporting throwing also skips parsing) leaves intent
         * null, and nothing is dispatched.
         */
        fun beanClick(context: Context) {
            val intent = try {
                HomeEvents.reportPosterClick(action)
                SchemeRouter.parseLaunchIntent(action, context, 1)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (intent != null) {
                SchemeRouter.dispatchIntent(context, intent)
            }
        }

    }

    data class SubTagBean(
            var id: Int = 0,
            var tagName: String? = ""
    )

    data class RecommendRoomBean(
            var roomId: Int = 0,
            var avatar: String? = "",
            var nickname: String? = "",
            var gameTag: String? = "",
            var roomTagList: List<String>? = emptyList(),
            var memberNum: Int = 0,
            var totalNum: Int = 0

    )

    data class RecommendUserBean(var userId: Int = 0,
                                 var avatar: String? = "",
                                 var avatarStatus: Int = 0,
                                 var nickname: String? = "",
                                 var gender: Int = 0,
                                 var tagIconList: List<String>? = emptyList(),
                                 var location: String? = "",
                                 var age: Int = 0,
                                 var height: Int = 0,
                                 var intro: String? = "",
                                 var relationRoomId: Int = 0,
                                 var chatStatus: Int = 1) {
        // Shows the part after the first "-" when the location contains one
        fun getCityShow(): String {
            return if (location?.contains("-") == true) {
                // Splitting takes only the second segment. For example, "Guangdong-Shenzhen" gives
                // "Shenzhen", "A-B-C" gives "B", and "A-" gives an empty string.
                location?.split("-")?.get(1) ?: ""
            } else {
                // A null or empty location shows the fixed placeholder text.
                if (TextUtils.isEmpty(location)) {
                    "神秘位置"
                } else {
                    // isEmpty returned false, so location is non-null at this point.
                    location!!
                }
            }
        }

        fun getAgeShow(): String {
            // Any age under 18, including the default 0, is shown as 18.
            return if (age < 18) {
                "18岁"
            } else {
                String.format("%d岁", age)
            }
        }

        fun getHeightShow(): String {
            return if (height == 0) {
                "未设置"
            } else {
                // %s formats the Int in decimal, so 170 becomes "170cm".
                String.format("%scm", height)
            }
        }
    }

    data class RRBWrapper(
            var entities: List<RecommendRoomBean>? = emptyList()
    ) {
        companion object {
            /**
             * Parses a JSON object whose entities field is a list of rooms. Null input returns
             * null without calling Gson.
             */
            fun from(string: String?): RRBWrapper? {
                if (string == null) return null
                return try {
                    ShowSelfApp.gson.fromJson(string, RRBWrapper::class.java)
                } catch (e: Exception) {
                    null
                }
            }
        }

    }

    companion object {
        fun from(string: String?): SocialTagDetailBean? {
            if (string == null) return null
            return try {
                // Gson exceptions from malformed text become null, so callers get null for both
                // missing and bad input.
                ShowSelfApp.gson.fromJson(string, SocialTagDetailBean::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
