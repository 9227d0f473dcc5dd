/*
 * Serializable data holder for long score values, an integer grade and two image strings.
 */
package com.alsania.show.bean

import java.io.Serializable

data class WealthInfo(
    var score: Long = 0L,
    var scoreUp: Long = 0L,
    var shortScore: Long = 0L,
    var grade: Int = 0,
    var image: String = "",
    var nextImage: String = ""
) : Serializable
