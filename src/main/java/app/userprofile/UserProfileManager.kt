package app.userprofile

import app.response.ApiClient
import app.response.ApiConstants
import app.util.AppPrefs
import app.util.JsonUtils
import com.alsania.show.bean.MineProfileBean
import com.alsania.ui.ShowSelfApp
import com.alsania.utils.Utils
import com.talrivan.live.global.bean.RAMUserInfoBean
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import event.MineProfileChangeEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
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

    /**
     * Answers a relation invitation from a chat card: status 3 accepts, 2 refuses. It goes out as
     * the partner-request answer (request 10123: the applicant, the invitation's record id and the
     * answer), the closest operation the app has; the server then updates the card.
     */
    fun applyFriendRequest(fromUid: Int, toUid: Int, recordId: Int, status: Int) {
        Observable.fromCallable { ApiClient.getInstance().handleDpRequest(fromUid, recordId, status, ShowSelfApp.getAppContext()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result[ApiConstants.statusCodeKey] != ApiConstants.resultSuccess) {
                    Utils.showToastDefault(result[ApiConstants.messageKey] as? String)
                }
            }, { it.printStackTrace() })
    }

    /** Forgets the profile, as when the account changes. */
    fun clear() {
        profile = null
        userInfo = null
    }
}
