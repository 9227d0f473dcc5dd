/*
 * Holds a two-level list of game categories, each with its own entries, and lets an entry set an
 * ImageView badge from its numeric status. Every field is mutable and has a default, so any of the
 * three classes can be created with no arguments and filled in later.
 */
package com.alsania.ui.bean

import android.view.View
import android.widget.ImageView
import com.talrivan.live.R

data class GameCategoryListBean(
    var categoryList: List<GameCategoryBean> = emptyList()
) {
    data class GameCategoryBean(
        var category: Int = 0,
        var name: String? = "",
        var skillList: List<GameInfoBean> = emptyList()
    ) {
        data class GameInfoBean(
            var skillId: Int = 0,
            var socialGameId: Int = 0,
            var needAuditApply: Int = 0,
            var name: String? = "",
            var icon: String? = "",
            var inviteSelectedIcon: String? = "",
            var inviteUnselectedIcon: String? = "",
            var displayOrder: Int = 0,
            var status: Int = 0,
            var statusName: String? = "",
            var isSelected: Boolean = false
        ) {
            // Shows the badge for statuses 1, 2 and 3; hides it for any other status
            fun renderState(iv: ImageView) {
                // A new entry has status 0, so it falls to the else branch and its badge starts
                // hidden.
                when (status) {
                    1 -> {
                        iv.visibility = View.VISIBLE
                        iv.setImageResource(R.drawable.d5)
                    }

                    2 -> {
                        iv.visibility = View.VISIBLE
                        iv.setImageResource(R.drawable.e5)
                    }

                    3 -> {
                        iv.visibility = View.VISIBLE
                        iv.setImageResource(R.drawable.f5)
                    }

                    else -> {
                        // GONE also frees the view's layout space; no image is set here, so any
                        // earlier image stays on the view but is not shown.
                        iv.visibility = View.GONE
                    }
                }
            }

            /**
             * Replaces the generated toString with the same fields and adds a trailing space and
             * newline, so a printed list shows one entry per line.
             */
            override fun toString(): String {
                return "GameInfoBean(skillId=$skillId, socialGameId=$socialGameId, needAuditApply=$needAuditApply, name=$name, icon=$icon, inviteSelectedIcon=$inviteSelectedIcon, inviteUnselectedIcon=$inviteUnselectedIcon, displayOrder=$displayOrder, status=$status, statusName=$statusName, isSelected=$isSelected) \n"
            }
        }
    }
}
