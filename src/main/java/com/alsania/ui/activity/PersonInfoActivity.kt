/*
 * Shows a user's profile page, either the signed-in user's own page or another user's page chosen
 * by the "uid" extra. From it the viewer can follow, chat, enter the user's room, copy the ID,
 * edit the profile or bind a phone. Each onResume calls refreshData, which fetches the profile and
 * the guard and medal data into fields that renderProfile and fillWardAvatars read. Another user's
 * profile is fetched directly; the own profile arrives through UserProfileManager and an EventBus
 * event. Follow changes go through the task queue with id 10052 and come back through WeakHandler
 * to refresh, which reloads the data.
 */
package com.alsania.ui.activity

import stats.ClickStatsHelper
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.AppConfig
import app.ImageUtils
import app.binding.PersonInfoBinding
import com.android.volley.toolbox.ImageLoader
import com.blankj.utilcode.util.ToastUtils
import com.talrivan.live.R
import com.alsania.basehttp.HttpRequestTask
import com.alsania.basehttp.RequestParams2
import com.alsania.domain.PropShallRequest
import com.alsania.domain.UserInfo2
import com.alsania.domain.ItemListBean
import com.alsania.im.ui.ChatNewActivity
import com.alsania.show.bean.MineProfileBean
import com.alsania.show.bean.PropShallBean
import com.alsania.ui.BaseActivity
import com.alsania.ui.BindPhoneActivity
import com.alsania.ui.HtmlDisplayActivity
import com.alsania.ui.WardMoreActivity
import com.alsania.ui.show.RoomEnterHelper
import com.alsania.utils.Utils
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import live.room.events.BagMoneyEvent
import app.im.IMManager
import app.login.LoginStateListener
import app.login.OneKeyLoginHelper
import event.MineProfileChangeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import stats.ProfileStats
import app.response.ApiConstants
import stats.PageStatsHelper
import task.RequestTask
import tracking.PageName
import app.userprofile.UserProfileManager
import app.util.AppPrefs
import app.util.DensityUtils
import app.util.ImageSizeListener
import app.util.ScaledImageListener
import app.util.StatusBarUtils
import app.util.StringUtils2
import java.lang.ref.WeakReference

class PersonInfoActivity : BaseActivity(), View.OnClickListener {
    /**
     * Filled by handlePropShallData from a successful prop-shall reply.
     */
    private var anchorLevelUrl: String? = ""
    private var userMedalNum = 0
    private var userMedalTotalStatus = 0
    private var userLevelUrl: String? = ""
    private var anchorMedalNum = 0
    private var userMedals: ArrayList<*>? = null
    private var anchorMedals: ArrayList<*>? = null
    /**
     * Target user's id from the "uid" extra, or 0 when the extra is absent; set in init and sent
     * with the profile, prop-shall, follow and guard requests.
     */
    private var uid = 0

    /**
     * True when uid equals the cached user's uid; it decides which buttons appear, how the profile
     * is loaded and whether the follow text is set.
     */
    private var isSelf = false
    /**
     * Current user, loaded from AppPrefs on first use; internal so that BindPhoneObserver can
     * update its mobile fields and save it back.
     */
    internal val resultInfo: UserInfo2 by lazy { AppPrefs.loadCurrentUser(this) }
    private var imageLoader: ImageLoader? = null
    /**
     * Starts as an empty list and is replaced by the "wardPropsBean" value on a successful
     * prop-shall reply, so it can become null if that key is missing.
     */
    private var wardProps: List<*>? = ArrayList<Any>()
    /**
     * Filled in init in the same order as guardTypeImageViews, so index i in both lists belongs to
     * the same ward entry in fillWardAvatars.
     */
    private val guardImageViews: ArrayList<ImageView> = ArrayList()
    private val guardTypeImageViews: ArrayList<ImageView> = ArrayList()
    /**
     * Only its indices are read: renderProfile loops over them to cap how many medal URLs are
     * shown at five.
     */
    private val medalViewIds = intArrayOf(
        R.id.bk,
        R.id.ck,
        R.id.dk,
        R.id.ek,
        R.id.fk
    )
    /**
     * Fallback drawables shown when the profile has no medals. Index i goes to medalViews[i], so
     * this array must be at least as long as medalViews.
     */
    private val medalIconIds = intArrayOf(
        R.drawable.p9,
        R.drawable.q9,
        R.drawable.r9,
        R.drawable.s9,
        R.drawable.t9
    )
    /**
     * Cleared and refilled on every renderProfile call, so repeated renders keep it at five views.
     */
    private val medalViews: ArrayList<ImageView> = ArrayList()
    private lateinit var binding: PersonInfoBinding

    /**
     * Latest profile. It is null until the first load succeeds, and until then the click handlers
     * that need it do nothing.
     */
    private var profile: MineProfileBean? = null
    /**
     * Set while loadProfile's request is in flight and cleared in doFinally, so overlapping
     * onResume calls send only one profile request.
     */
    private var profileLoading = false

    private var propShallLoaded = false

    /**
     * Blocks a second follow request until refresh handles the reply for 10052; relationType keeps
     * the requested type for the event posted on success.
     */
    private var relationRequesting = false
    private var relationType = 0
    /**
     * Created lazily on the main looper. It holds the activity only through a WeakReference, so a
     * late reply does not keep a finished activity reachable.
     */
    private val relationHandler: WeakHandler by lazy {
        WeakHandler(
            WeakReference(this)
        )
    }

    /**
     * Registers with EventBus before init so MineProfileChangeEvent can be delivered. The binding
     * is inflated before init touches its views, and the data is loaded later from onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        binding = PersonInfoBinding.inflate(layoutInflater)
        imageLoader = ImageLoader.getInstance(this)
        setContentView(binding.root)
        StatusBarUtils.enterFullscreen(this)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMineProfileChange(event: MineProfileChangeEvent) {
        // Only profiles for AppPrefs.userId are taken, and only on the own page. For the own page
        // this is the only path that fills profile, because refreshData does not call loadProfile there.
        if (isSelf && event.profile != null && event.profile!!.uid == AppPrefs.getUserId()) {
            profile = event.profile
            renderProfile()
        }
    }


    /**
     * Reloads the profile and guard data each time the page returns to the foreground, so changes
     * made in activities started from here show up on return.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    fun init() {
        // A missing extra gives uid 0, which counts as self only if the cached user's uid is also
        // 0.
        uid = intent?.getIntExtra("uid", 0) ?: 0
        isSelf = uid == resultInfo.uid
        if (isSelf) {
            binding.btnEdit.visibility = View.VISIBLE
            binding.btnEdit.setOnClickListener(this)
        } else {
            binding.btnFollow.visibility = View.VISIBLE
            binding.btnChat.visibility = View.VISIBLE
            binding.btnFollow.setOnClickListener(this)
            binding.btnChat.setOnClickListener(this)
            // Profile views are tracked only on other users' pages.
            PageStatsHelper.trackProfileView()
        }
        binding.layoutWard.setOnClickListener(this)
        binding.btnRoom.setOnClickListener(this)
        binding.btnCopyId.setOnClickListener(this)
        binding.btnClose.setOnClickListener(this)
        // This order defines the slot order used by fillWardAvatars: the first three ward entries
        // fill slots 1 to 3.
        guardImageViews.add(binding.ivAchievementGuard1)
        guardImageViews.add(binding.ivAchievementGuard2)
        guardImageViews.add(binding.ivAchievementGuard3)

        // Type icons start empty and get an image only once a ward entry with items is loaded for
        // that slot.
        binding.ivAchievementGuard1Type.setImageResource(0)
        binding.ivAchievementGuard2Type.setImageResource(0)
        binding.ivAchievementGuard3Type.setImageResource(0)
        guardTypeImageViews.add(binding.ivAchievementGuard1Type)
        guardTypeImageViews.add(binding.ivAchievementGuard2Type)
        guardTypeImageViews.add(binding.ivAchievementGuard3Type)
    }

    override fun onClick(v: View) {
        // Rapid repeated taps are dropped before any branch runs.
        if (Utils.isRapidClick())
            return
        when (v.id) {
            R.id.zV -> {
                // Any non-null list, even an empty one, is passed to WardMoreActivity together
                // with uid; only a null list falls back to the guard web page, and only when its
                // URL is non-empty.
                if (wardProps != null) {
                    val intent =
                        Intent(this, WardMoreActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("list", wardProps as ArrayList<*>?)
                    bundle.putInt("id", uid)
                    intent.putExtras(bundle)
                    startActivity(intent)
                } else {
                    val url = AppConfig.getGuardMyConfigUrl()
                    if (!TextUtils.isEmpty(url)) {
                        val guardIntent = Intent(this, HtmlDisplayActivity::class.java)
                        guardIntent.putExtra("title", "守护")
                        // The separator depends on the base URL. For example, the base "page?a=1"
                        // for user 42 becomes "page?a=1&uid=42"; the own page sends uid=0 instead
                        // of the real id.
                        val stringBuilder = StringBuilder(url)
                        stringBuilder.append(if (url.contains("?")) '&' else '?')
                        if (isSelf) {
                            stringBuilder.append("uid=0")
                        } else {
                            stringBuilder.append("uid=")
                            stringBuilder.append(uid)
                        }
                        guardIntent.putExtra("url", Utils.appendTerminalParams(stringBuilder.toString()))
                        guardIntent.putExtra("displayTitle", false)
                        guardIntent.putExtra("type", 2)
                        startActivity(guardIntent)
                    }
                }
            }
            R.id.LJ -> {
            }
            R.id.GV -> {
            }
            // Opens profile editing or phone binding, depending on the cached user's
            // bindMobileStatus.
            R.id.TC -> {
                editOrBindPhone()
            }
            R.id.mG -> {
                PageStatsHelper.trackChatClick()
                val currentProfile = profile
                if (currentProfile != null) {
                    ChatNewActivity.startWithIntUid(this@PersonInfoActivity, currentProfile.uid)
                }
            }
            R.id.TB -> {
                PageStatsHelper.trackFollowClick()
                val currentProfile = profile
                if (currentProfile != null) {
                    // Relation 0 or 1 sends a follow request (type 1) at once. Relation 2 or 3
                    // first shows a confirmation that sends type 2. Any other value does nothing.
                    if (currentProfile.relation == 0 || currentProfile.relation == 1) {
                        requestRelationChange(1)
                    } else if (currentProfile.relation == 2 || currentProfile.relation == 3) {
                        val message = getString(R.string.Qa)
                        showUnfollowAlert(message)
                    }
                }
            }
            R.id.pa -> {
                val currentProfile = profile
                if (currentProfile != null) {
                    ClickStatsHelper.recordClick(currentProfile.roomId, PageName.UserHome)
                    // The room entered depends on liveStatus: 1 enters roomId, and any other value
                    // enters audioRoomId. The click and visit stats always record roomId.
                    RoomEnterHelper.enterRoomFrom(
                        this,
                        if (currentProfile.liveStatus == 1) currentProfile.roomId else currentProfile.audioRoomId,
                        RoomEnterHelper.EnterSource.CARD_PAGE_ENTER_ROOM.code,
                        4,
                        uid
                    )
                    ProfileStats.recordRoomVisit(currentProfile.roomId)
                }
            }
            R.id.vC -> {
                // Copies the profile's showIdOrLuckyId as plain text; before a profile is loaded,
                // nothing is copied.
                if (profile == null) {
                    return
                }
                val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("text", profile!!.showIdOrLuckyId))
                Utils.showToastById(R.string.U1)
            }
        }
    }

    // 1 男，2 女，其他隐藏
    fun setGenderIcon(iv: ImageView, gender: Int) {
        when (gender) {
            1 -> {
                iv.visibility = View.VISIBLE
                iv.setImageResource(R.drawable.D4)
            }
            2 -> {
                iv.visibility = View.VISIBLE
                iv.setImageResource(R.drawable.m4)
            }
            else -> {
                iv.visibility = View.GONE
            }
        }
    }

    /**
     * With bindMobileStatus 1, opens EditInfoActivity with the loaded profile, or does nothing if
     * no profile is loaded yet. Otherwise it starts one-key login, whose callbacks either fall
     * back to BindPhoneActivity or send the bind request handled by BindPhoneObserver.
     */
    private fun editOrBindPhone() {
        if (resultInfo.bindMobileStatus == 1) {//已绑定手机号  编辑资料页面
            val currentProfile = profile ?: return
            val intent = Intent(this, EditInfoActivity::class.java)
            intent.putExtra("profileInfo", currentProfile)
            startActivity(intent)
        } else {//绑定手机号
            val oneKeyLoginHelper = OneKeyLoginHelper(false,true)
            oneKeyLoginHelper.callback = object : LoginStateListener {
                // onStart and onError both open BindPhoneActivity with bindPhoneStatus 0; onError
                // also hides the loading dialog that onDismiss shows.
                override fun onStart() {
                    val bindIntent = Intent(this@PersonInfoActivity, BindPhoneActivity::class.java)
                    bindIntent.putExtra("bindPhoneStatus", 0)
                    startActivity(bindIntent)
                }

                override fun onDismiss() {
                    Utils.showLoadingDialog(this@PersonInfoActivity)
                }

                override fun onCancel() {
                    Utils.hideLoadingDialog(this@PersonInfoActivity)
                }

                override fun onProgress(msg: String) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showShort(msg)
                    }
                }

                // The token goes into the query and the cached user's uid into the path. For
                // example, uid 42 and token t give v2/users/mobile/42/ali/bind?aliToken=t. The
                // body map is empty.
                override fun onSuccess(token: String) {
                    RequestManager.sendJavaPostRequest(
                        String.format("v2/users/mobile/%s/ali/bind?aliToken=%s", resultInfo.uid, token),
                        hashMapOf()
                    )
                        .subscribe(BindPhoneObserver(this@PersonInfoActivity))
                }

                override fun onError(msg: String) {
                    Utils.hideLoadingDialog(this@PersonInfoActivity)
                    val bindIntent = Intent(this@PersonInfoActivity, BindPhoneActivity::class.java)
                    bindIntent.putExtra("bindPhoneStatus", 0)
                    startActivity(bindIntent)

                }

            }
            oneKeyLoginHelper.startOneKeyLogin()
        }
    }

    /**
     * Only the positive button sends the unfollow request (type 2); the negative button just
     * closes the dialog.
     */
    private fun showUnfollowAlert(message: String) {
        AlertDialog.Builder(this)
            .setTitle(R.string.T7)
            .setMessage(message)
            .setPositiveButton(R.string.I7) { _, _ -> requestRelationChange(2) }
            .setNegativeButton(R.string.T5, null)
            .create()
            .show()
    }

    /**
     * Returns at once while an earlier request is pending. fuid falls back to 0 when no profile is
     * loaded. The flag is set after the task is queued and cleared in refresh when the reply for
     * 10052 arrives.
     */
    private fun requestRelationChange(type: Int) {
        if (relationRequesting)
            return
        relationType = type
        val manager = HashMap<String, Any>()
        manager["fuid"] = profile?.uid ?: 0
        manager["type"] = type
        // 10052: 关注 / 取消关注请求
        addTask(RequestTask(10052, manager), this, relationHandler)
        relationRequesting = true
    }

    /**
     * The own page asks UserProfileManager, whose result comes back through onMineProfileChange;
     * other pages fetch directly. Guard data is reloaded in both cases.
     */
    private fun refreshData() {
        if (isSelf) {
            UserProfileManager.instance.requestProfile()
        } else {
            loadProfile()
        }
        loadPropShall()
    }

    /**
     * On code 0, builds the profile from resp.data and renders it. On any other code it only shows
     * the message, and the previous profile stays.
     */
    private fun loadProfile() {
        if (profileLoading)
            return
        profileLoading = true
        RequestManager.sendJavaGetRequest(String.format("v2/users/profile/%s", uid), emptyMap(), this)
            .doFinally { profileLoading = false }
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, msg: String?, resp: BaseResp?) {
                    if (code == 0) {
                        profile = MineProfileBean.from(resp?.data)
                        renderProfile()
                    } else {
                        Utils.showToastDefault(msg)
                    }
                }
            })
    }

    /**
     * Requests records 0 to 19 of type 2 for this uid. A result that is not a HashMap reaches
     * handlePropShallData as null and is ignored.
     */
    private fun loadPropShall() {
        val params = RequestParams2().apply {
            putInt("anchor_uid", uid)
            putInt("type", 2)
            putInt("startindex", 0)
            putInt("recordnum", 20)
        }
        val url = HttpRequestTask.lookupValue("serv_getprop_shall.php", 0)
        HttpRequestTask(url, params, PropShallRequest(), this)
            .sendForm { _, result ->
                handlePropShallData(result as? HashMap<*, *>)
            }
    }

    /**
     * Reads the status and message from the reply. On success it stores the medal lists, ward
     * list, level URLs and counts, then redraws the guard slots; otherwise it shows the message. A
     * null map is ignored.
     */
    private fun handlePropShallData(map: HashMap<*, *>?) {
        if (map == null) {
            return
        }
        val status = map[ApiConstants.statusCodeKey] as Int
        val message = map[ApiConstants.messageKey] as String?
        if (status == ApiConstants.resultSuccess) {
            propShallLoaded = true
            anchorMedals = map["anchor_medal"] as ArrayList<*>?
            userMedals = map["user_medal"] as ArrayList<*>?
            wardProps = map["wardPropsBean"] as ArrayList<*>?
            val shallPrivilege = map["shall_privilege_switch"] as ArrayList<*>?
            anchorLevelUrl = map["anchor_level_url"] as String?
            userMedalTotalStatus = map["usermedal_totalstatus"] as Int
            userLevelUrl = map["user_level_url"] as String?
            anchorMedalNum = map["anchor_medal_num"] as Int
            userMedalNum = map["user_medal_num"] as Int
            fillWardAvatars()
        } else {
            Utils.showToastDefault(message)
        }
    }

    /**
     * Fills at most three guard slots. For example, two ward entries fill slots 0 and 1 and leave
     * slot 2 unchanged. Each entry shows only its first item: the round anchor_avatar with a
     * placeholder, and pic_url in the type view scaled by ScaledImageListener. An entry with no
     * items leaves its slot unchanged.
     */
    private fun fillWardAvatars() {
        wardProps?.let { wardProps ->
            val len = if (wardProps.size < 3) wardProps.size else 3
            for (i in 0 until len) {
                val listBean = wardProps[i] as ItemListBean?
                val shallBeens = listBean?.items
                if (shallBeens != null && shallBeens.size > 0) {
                    val bean = shallBeens[0] as PropShallBean?
                    ImageUtils.loadCircleImageWithPlaceholder(
                        this@PersonInfoActivity,
                        bean?.anchor_avatar,
                        R.drawable.a,
                        R.drawable.a,
                        guardImageViews[i]
                    ) // 头像
                    ImageLoader.getInstance(this).displayShowImage(
                        bean?.pic_url,
                        guardTypeImageViews[i],
                        ScaledImageListener(guardTypeImageViews[i], this)
                    )
                }
            }
        }
    }

    /**
     * Pushes the profile fields into the views, or only shows a toast if there is no profile. It
     * can run many times, so the live entry and the medal slots set both their shown and hidden
     * states.
     */
    private fun renderProfile() {
        val currentProfile = profile
        if (null == currentProfile) {
            Utils.showToastDefault("获取个人资料异常")
            return
        }
        ImageUtils.loadImageFromView(currentProfile.bigAvatar, binding.ivAvatar)
        binding.tvNickname.text = currentProfile.nickname
        binding.tvGender.text = currentProfile.getGenderShow()
        binding.tvShowId.text = currentProfile.getShowIdShow()
        // 直播中或有语音房时显示直播入口
        if (currentProfile.liveStatus == 1 || currentProfile.audioRoomId != 0) {
            binding.liveView.visibility = View.VISIBLE
            binding.liveView.startAnimation()
            binding.liveView.setOnClickListener(this)
        } else {
            binding.liveView.visibility = View.GONE
            binding.liveView.stopAnimation()
        }
        // Both level badges are sized from 16dp, converted to pixels for the screen density.
        val size = DensityUtils.dpToPx(this, 16f)
        imageLoader?.displayShowImage(
            currentProfile.userLevelUrl,
            binding.ivUserLevel, ImageSizeListener(binding.ivUserLevel, 1, this, size)
        )
        imageLoader?.displayShowImage(
            currentProfile.anchorLevelUrl,
            binding.ivAnchorLevel,
            ImageSizeListener(binding.ivAnchorLevel, 1, this, size)
        )
        // The vehicle icon is looked up by vehicle id in the "vehicles" resource. An id of 0 or an
        // empty icon leaves the view as it was.
        if (currentProfile.vehicle != 0) {
            val icon = Utils.queryResourceProperty(
                "vehicles", "vehicleId",
                currentProfile.vehicle, "icon")
            if (!TextUtils.isEmpty(icon)) {
                ImageLoader.getInstance(this).displayImage(icon, binding.ivVehicle)
            }
        }
        medalViews.clear()
        medalViews.add(binding.ivMedal1)
        medalViews.add(binding.ivMedal2)
        medalViews.add(binding.ivMedal3)
        medalViews.add(binding.ivMedal4)
        medalViews.add(binding.ivMedal5)
        // With no medals, all five slots show the fallback drawables. With medals, every slot is
        // hidden and then the first min(5, count) slots show their URLs; for example, two medals
        // show only slots 1 and 2.
        if (currentProfile.medals.isEmpty()) {
            val total = medalViews.size
            for (i in 0 until total) {
                medalViews[i].visibility = View.VISIBLE
                medalViews[i].setImageResource(medalIconIds[i])
            }
        } else {
            val total = medalViews.size
            for (i in 0 until total) {
                medalViews[i].visibility = View.GONE
            }
            for (i in medalViewIds.indices) {
                if (i < currentProfile.medals.size) {
                    medalViews[i].visibility = View.VISIBLE
                    imageLoader!!.displayImage(currentProfile.medals[i], medalViews[i])
                }
            }
        }
        setGenderIcon(binding.ivGender, currentProfile.gender)
        binding.tvCity.text = currentProfile.cityShow
        binding.tvIntro.text = currentProfile.intro
        binding.tvFollowCount.text = currentProfile.getFollowShow()
        binding.tvFansCount.text = currentProfile.fansShow
        // The follow text is set only on other users' pages. Relations 0, 1 and unknown values
        // keep 关注, 2 gives 已关注 and 3 gives 相互关注, matching the relation checks in onClick.
        if (!isSelf) {
            val relation = currentProfile.relation
            var followText = "关注"

            when (relation) {
                0,
                1 -> followText = "关注"
                2 -> followText = "已关注"
                3 -> followText = "相互关注"
            }
            binding.btnFollow.text = followText
        }
    }

    /**
     * Delivers task replies on the main thread by passing what, obj and arg1 to refresh; a message
     * that arrives after the activity has been collected is dropped.
     */
    private class WeakHandler internal constructor(private val ref: WeakReference<PersonInfoActivity>) :
        Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            if (ref.get() == null)
                return
            val fragment = ref.get()
            fragment?.refresh(msg.what, msg.obj, msg.arg1)
        }
    }

    /**
     * params holds the request id, the reply map and an int. For id 10052, a success status or
     * -770 posts a relation-change event with the requested type and target uid, and then reloads
     * the data. Any status shows the message and clears relationRequesting.
     */
    override fun refresh(vararg params: Any?) {
        // The loading dialog is hidden for every reply before anything else runs.
        Utils.hideLoadingDialog(null)
        val id = params[0] as Int
        // A reply without a data map is ignored, apart from ending a pending follow request.
        val hashDataList = params[1] as HashMap<*, *>? ?: run {
            if (id == 10052) relationRequesting = false
            return
        }
        val status = hashDataList[ApiConstants.statusCodeKey] as Int
        val message = hashDataList[ApiConstants.messageKey] as String?

        when (id) {
            10052 -> {
                if (status == ApiConstants.resultSuccess || status == -770) {
                    EventBus.getDefault().post(BagMoneyEvent(BagMoneyEvent.EventType.RELATION_CHANGE_STATE, BagMoneyEvent.EventPayload(relationType, profile?.uid?:0)))
                    refreshData()
                }
                Utils.showToastDefault(message)
                relationRequesting = false
            }
        }
    }

    companion object {
        /**
         * System uids are refused, so no profile page opens for them.
         */
        fun start(context: Context, uid: Int) {
            if (IMManager.isSysUid(uid)) {
                return
            }
            val intent = Intent(context, PersonInfoActivity::class.java)
            intent.putExtra("uid", uid)
            context.startActivity(intent)
        }


        /**
         * A uid string that StringUtils2 turns into 0 opens nothing; any other value goes through
         * start and its system-uid check.
         */
        fun startByUidString(context: Context, uidString: String?) {
            val uidInt = StringUtils2.parseIntOrDefault(uidString, 0)
            if (uidInt == 0) {
                return
            }
            start(context, uidInt)
        }
    }
}
