/*
 * Mutable holder of two user ids and a call result flag.
 */
package com.alsania.show.bean

data class RandomCallBean(
    var uid: Int = 0,
    var femaleUid: Int = 0,
    var callVideoResult: Boolean = false,
)
