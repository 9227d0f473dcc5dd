/*
 * Holds a uid and five integer status fields, all zero until set.
 */
package com.alsania.ui.bean

data class MineCertBean(
    var uid: Int = 0,
    var anchorStatus: Int = 0,
    var realNameStatus: Int = 0,
    var realPersonStatus: Int = 0,
    var signedStatus: Int = 0,
    var mobileStatus: Int = 0
)
