/*
 * Mutable data holder of type, nullable text and reject, each with a default.
 */
package com.alsania.im.bean

data class ImageCCDBean(
    var type: Int = 0,
    var text: String? = "",
    var reject: Int = 0,
)
