/*
 * Handles the reply to the phone-binding request sent from PersonInfoActivity. Code 0 writes the
 * returned number and mobileStatus 1 into the activity's cached user info and saves it; any other
 * code shows the message. The auth page is closed in both cases.
 */
package com.alsania.ui.activity

import com.blankj.utilcode.util.ToastUtils
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.alsania.ui.ShowSelfApp
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import app.util.AppPrefs

class BindPhoneObserver(val activity: PersonInfoActivity) : ResponseObserver() {
    override fun onResponseFinish(code: Int, msg: String, resp: BaseResp) {
        if (code == 0) {
            val mobile = resp.getJsonString("str")
            activity.resultInfo.mobile = mobile
            activity.resultInfo.mobileStatus = 1
            AppPrefs.saveLoginInfo(ShowSelfApp.appContext, activity.resultInfo)
            ToastUtils.showShort("绑定成功")
        } else {
            ToastUtils.showShort(msg)
        }
        PhoneNumberAuthHelper.getInstance(ShowSelfApp.appContext, null).quitLoginPage()
    }

}
