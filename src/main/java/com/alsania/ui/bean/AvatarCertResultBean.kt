/*
 * Holds uid, avatarUrl, photoUrl, status and noPassReason, defaulting to zero or empty strings.
 */
package com.alsania.ui.bean

data class AvatarCertResultBean(
    var uid: Int = 0,
    var avatarUrl: String? = "",
    var photoUrl: String? = "",
    var status: Int = 0,
    var noPassReason: String? = "",
)
