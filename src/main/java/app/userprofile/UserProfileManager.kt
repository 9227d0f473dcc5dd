package app.userprofile

import app.util.AppPrefs
import app.util.JsonUtils
import com.alsania.show.bean.MineProfileBean
import com.talrivan.live.global.bean.RAMUserInfoBean
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import event.MineProfileChangeEvent
import org.greenrobot.eventbus.EventBus

/**
 * The signed-in user's own profile (v2/users/profile/{uid}) and the flags kept in memory for this
 * session; screens ask for a reload and hear MineProfileChangeEvent.
 */
object UserProfileManager {
    @JvmField
    val instance: UserProfileManager = this

    private var profile: MineProfileBean? = null
    private var userInfo: RAMUserInfoBean? = null

    fun getProfile(): MineProfileBean? = profile

    fun getUserInfo(): RAMUserInfoBean? = userInfo

    fun requestProfile() {
        val uid = AppPrefs.getCurrentUser()?.uid ?: return
        RequestManager.sendJavaGetRequest(String.format("v2/users/profile/%s", uid), emptyMap())
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, message: String, resp: BaseResp) {
                    if (code != 0) return
                    val bean = JsonUtils.parseJsonOrNull(resp.data, MineProfileBean::class.java) ?: return
                    profile = bean
                    val info = userInfo ?: RAMUserInfoBean()
                    info.personalCertPass = bean.personalCertPass
                    userInfo = info
                    EventBus.getDefault().post(MineProfileChangeEvent(bean))
                }
            })
    }

    /** Forgets the profile, as when the account changes. */
    fun clear() {
        profile = null
        userInfo = null
    }
}
