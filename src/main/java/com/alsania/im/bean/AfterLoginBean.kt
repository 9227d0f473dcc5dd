/*
 * Holds extra data returned after login, with a default for every field, parsed from JSON through
 * the app's shared Gson instance.
 */
package com.alsania.im.bean

import com.alsania.ui.ShowSelfApp

//登录成功后服务端下发的extra信息
data class AfterLoginBean(
    var nickname: String = "",
    var showCompleteRegisterFlag: Int = 0,
    var defaultMaleAvatarList: List<String> = emptyList(),//默认男头像列表
    var defaultFemaleAvatarList: List<String> = emptyList(), //默认女头像列表
    var imUserSig: String = "",
    var needQueryGuideRoomPop: Boolean = true,//是否需要查询引导房间弹窗
    var guideRoomId: Int = 0, //引导房间ID
) {
    companion object {
        @JvmStatic
        fun from(json: String?): AfterLoginBean? {
            return try {
                ShowSelfApp.gson.fromJson(json, AfterLoginBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
