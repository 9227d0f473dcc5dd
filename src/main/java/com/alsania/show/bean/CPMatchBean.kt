/*
 * Holds an Int uid defaulting to zero, plus nullable avatar and nickname strings defaulting to
 * empty.
 */
package com.alsania.show.bean

data class CPMatchBean(
    var uid: Int = 0,
    var avatar: String? = "",
    var nickname: String? = ""
)
