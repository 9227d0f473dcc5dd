/*
 * Pairs a nullable Status with a nullable payload of any type T, both starting null.
 */
package com.alsania.show.bean

import com.taltatec.resp.Status

data class BaseResponseK<T>(
    var status: Status? = null, var data: T? = null
)
