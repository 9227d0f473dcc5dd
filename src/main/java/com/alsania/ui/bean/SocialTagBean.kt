/*
 * Parses a tag list from JSON and turns it into two lists that match index for index: one fragment
 * and one title per entry. `from` uses the shared Gson instance and returns null for null input or
 * when parsing throws. Both lists are rebuilt on each read, in entity order.
 */
package com.alsania.ui.bean

import androidx.fragment.app.Fragment
import app.social.SocialHomeFragment
import app.social.SocialTagFragment
import com.alsania.ui.ShowSelfApp

data class SocialTagBean(
    var entities: List<Inner> = emptyList()
) {
    data class Inner(
        var id: Int = 0,
        var tagName: String = "",
    )

    val fragments: List<Fragment>
        get() {
            val res = mutableListOf<Fragment>()
            entities.forEach {
                // 257 and 258 get fixed fragments; any other id, say 300, gets newInstance(300).
                when (it.id) {
                    TAG_TUIJIAN -> res.add(SocialTagFragment())
                    TAG_YYPB -> res.add(SocialHomeFragment())
                    else -> res.add(SocialTagFragment.Companion().newInstance(it.id))
                }
            }
            return res
        }

    val titles: List<String>
        get() = entities.map { it.tagName }

    companion object {
        const val TAG_TUIJIAN = 257
        const val TAG_YYPB = 258

        fun from(json: String?): SocialTagBean? {
            return try {
                json?.let { ShowSelfApp.gson.fromJson(it, SocialTagBean::class.java) }
            } catch (e: Exception) {
                null
            }
        }
    }
}
