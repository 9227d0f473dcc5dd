/*
 * Pairs a message with a jumpUrl; toTarget turns the url into an intent through SchemeRouter and
 * starts it.
 */
package com.alsania.im.bean

import android.content.Context
import app.util.SchemeRouter

data class TaskBean(
    var message: String,
    var jumpUrl: String
) {
    // 跳转到 jumpUrl 解析出的页面
    fun toTarget(c: Context){
        val intent = SchemeRouter.parseIntent(jumpUrl, c)
        // When SchemeRouter returns null, toTarget does nothing and reports nothing.
        if (intent != null) {
            c.startActivity(intent)
        }
    }
}
