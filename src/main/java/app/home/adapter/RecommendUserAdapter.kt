/*
 * Shows a recommended-user list with one banner card placed among the user cards. The adapter maps
 * list positions to data indices around that banner. getItemCount reserves one extra slot,
 * getItemViewType decides which slot is the banner, and getItem and updateChatStatus apply the
 * same shift by one from position 7. Clicking the chat button stores selectedUserId. A later
 * updateChatStatus call marks that user as chatted and refreshes only their row. The
 * LayoutInflater is created in createItemViewHolder and reused by fillTagIcons.
 */
package app.home.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ImageUtils
import app.adapter.BaseListAdapter2
import app.binding.BannerBinding
import app.binding.ItemSocialTagBinding
import app.binding.RecommendUserBinding
import app.social.banner.BaseBannerAdapter
import app.social.banner.BannerAdapter2
import app.util.SchemeRouter
import app.util.TextFormatter2
import app.util.GiftUtils.getOrNull
import app.util.GiftUtils.sizeOf
import com.talrivan.live.R
import com.alsania.im.ui.ChatNewActivity
import com.alsania.ui.activity.PersonInfoActivity
import com.alsania.ui.bean.SocialTagDetailBean
import com.alsania.ui.show.RoomEnterHelper
import tracking.events.SocialTrack

/**
 * 推荐用户头像列表 Adapter。
 *
 * 列表中拼了两类卡片：
 * 1. 普通推荐用户卡；
 * 2. 嵌在列表中间的 Banner 卡。
 *
 * 两种卡片拆成两个 ViewHolder：
 * - [RecommendUserViewHolder] 负责头像、昵称、简介、标签、聊天按钮和房间跳转；
 * - [BannerViewHolder] 负责 BannerAdapter2 初始化和点击路由。
 */
class RecommendUserAdapter : BaseListAdapter2() {
    /**
     * Created from the parent's context on the first createItemViewHolder call and kept for later
     * icon inflation.
     */
    private var inflater: LayoutInflater? = null
    /**
     * Read only when a banner holder binds and its banner has no adapter yet. Changes made after
     * that are not pushed to the banner.
     */
    var bannerList: List<SocialTagDetailBean.BannerBean?>? = null

    // 点击聊天按钮时记录的用户 id，供 [updateChatStatus] 把对应头像标记为“已聊过”。
    var selectedUserId = 0

    /**
     * The +1 is the banner slot. An empty list still yields 1 item, and that item is the banner at
     * position 0.
     */
    override fun getItemCount(): Int = sizeOf(list) + 1
    /**
     * The banner takes position 7 once there are enough users. With fewer than 7 users it takes
     * the last slot instead, so 3 users put it at position 3.
     */
    override fun getItemViewType(position: Int): Int {
        // For example, 10 users give 11 positions with the banner at 7. 0 users give 1 position
        // with the banner at 0.
        val count: Int = sizeOf(list)
        //避免数据较少时也显示轮播图导致数据页面扭曲，如果数据大于0直接显示，数据小于7显示
        return if (position == 7) TYPE_BANNER else if (count < 7 && count == position) TYPE_BANNER else TYPE_ITEN
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // The first parent's context supplies the inflater for every later holder and tag icon.
        if (inflater == null) inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_BANNER -> {
                // A scaled top margin of 10 is applied to the banner root through
                // RecyclerView.LayoutParams.
                BannerViewHolder(BannerBinding.inflate(inflater!!, parent, false).apply {
                    val params = root.layoutParams as RecyclerView.LayoutParams
                    params.topMargin = TextFormatter2.INSTANCE.toScaledValue(10)
                    root.layoutParams = params
                })
            }

            TYPE_ITEN -> RecommendUserViewHolder(RecommendUserBinding.inflate(inflater!!, parent, false))
            else -> RecommendUserViewHolder(RecommendUserBinding.inflate(inflater!!, parent, false))
        }
    }

    /**
     * For example, position 9 returns list[8]. Position 7 always returns null, and so does the
     * trailing banner slot when there are fewer than 7 users, because getOrNull runs past the list
     * there.
     */
    override fun getItem(position: Int): SocialTagDetailBean.RecommendUserBean? {
        // 列表中间插入了一张 Banner Item，所以从第 7 个位置开始，真实用户数据下标要 position - 1。
        return (if (position < 7) getOrNull(list, position) else if (position > 7) getOrNull(list, position - 1) else null) as SocialTagDetailBean.RecommendUserBean?
    }

    /**
     * 只刷新当前被点击用户的 chatStatus。
     * chatStatus=1 会让聊天按钮切换到“已聊过”的背景样式。
     */
    fun updateChatStatus() {
        // This finds only the first user whose id equals selectedUserId. If no user matches,
        // including when selectedUserId is still 0 and no user has that id, nothing changes.
        val index = list.indexOfFirst { (it as SocialTagDetailBean.RecommendUserBean?)?.userId == selectedUserId }
        // The data index is mapped back to a position. For example, index 9 refreshes position 10,
        // while index 3 stays at 3.
        if (index > -1) {
            (getOrNull(list, index) as SocialTagDetailBean.RecommendUserBean?)?.chatStatus = 1 //已经聊过的标记
            // 第 7 个位置是 Banner，之后的用户在列表中的位置要 +1
            notifyItemChanged(if (index >= 7) index + 1 else index)
        }
    }

    /**
     * 填充用户头像下方的标签图标
     *
     * 功能：
     * - 遍历标签列表
     * - 动态添加标签图标到布局
     * - 自动加载标签图标
     *
     * @param iconTags - 标签列表
     * @param iconLayout - 标签容器布局
     */
    private fun fillTagIcons(iconLayout: LinearLayout, iconTags: List<String>?) {
        // Cleared on every bind so a recycled card doesn't collect tags from earlier items.
        iconLayout.removeAllViews()
        if (iconTags == null) return

        // Unlike the skill icons in the other adapter, this loop has no cap. Every tag URL becomes
        // an icon.
        for (icon in iconTags) {
            val inflater = inflater ?: throw UninitializedPropertyAccessException("inflater")
            val binding: ItemSocialTagBinding = ItemSocialTagBinding.inflate(inflater, iconLayout, false)
            val view: ImageView = binding.root
            ImageUtils.loadImageFromView(icon, view)
            iconLayout.addView(view)
        }
    }

    /**
     * 普通用户推荐卡 ViewHolder。
     */
    inner class RecommendUserViewHolder(
        binding: RecommendUserBinding
    ) : BaseViewHolder<RecommendUserBinding>(binding) {
        override fun bind(data: Any?, position: Int) {
            // super.bind gets the item before the null check, so the base holder still sees null
            // items.
            val item = data as SocialTagDetailBean.RecommendUserBean?
            super.bind(item, position)
            val binding = binding as RecommendUserBinding
            item ?: return

            ImageUtils.loadCircleImageFromView(item.avatar, binding.avatar)

            // The avatar route depends on avatarStatus. Values 0 and 1 open the profile, while 2
            // and 3 enter the linked room.
            binding.avatar.setOnClickListener {
                when (item.avatarStatus) {
                    0, 1 -> {
                        // 空闲和勿扰都只是打开主页，不直接进直播间。
                        SocialTrack.trackSocialUserPageClick()
                        binding.root.context.startActivity(Intent(binding.root.context, PersonInfoActivity::class.java).apply {
                            putExtra("uid", item.userId)
                        })
                    }

                    2, 3 -> {
                        // 语音房或视频房才有真实房间 id，缺失房间 id 不允许继续跳转。
                        if (item.relationRoomId == 0) return@setOnClickListener
                        if (item.avatarStatus == 2) SocialTrack.trackSocialLantaRenClick()
                        else SocialTrack.trackSocialRoomClick()

                        RoomEnterHelper.enterRoomWithUserFrom(binding.root.context, item.relationRoomId, 0, 0)
                    }
                }
            }

            // The whole card always opens the profile, whatever avatarStatus is.
            binding.root.setOnClickListener {
                // 整卡点击进入个人主页。
                SocialTrack.trackSocialUserPageClick()
                binding.root.context.startActivity(Intent(binding.root.context, PersonInfoActivity::class.java).apply {
                    putExtra("uid", item.userId)
                })
            }

            binding.nicknameText.text = item.nickname
            binding.introText.text = item.intro

            // The same " | " format is used as in the host card, built from the item's getter
            // methods.
            binding.infoText.text =  String.format("%s | %s | %s", item.getCityShow(), item.getAgeShow(), item.getHeightShow())

            fillTagIcons(binding.llTags, item.tagIconList)

            // Status 0 hides both views, 1 shows the static icon, and 2 or 3 play the matching
            // room animation. Other values leave both views as the previous bind set them.
            when (item.avatarStatus) {
                0 -> {//空闲中
                    binding.statusIcon.visibility = View.GONE
                    binding.lottieView.visibility = View.GONE
                }

                1 -> {//勿扰中
                    binding.statusIcon.visibility = View.VISIBLE
                    binding.lottieView.visibility = View.GONE
                }

                2 -> {//语音房
                    binding.statusIcon.visibility=View.GONE
                    binding.lottieView.visibility = View.VISIBLE
                    binding.lottieView.setAnimation(R.raw.lottie_avatar_voice_room)
                    binding.lottieView.playAnimation()
                }

                3 -> {//视频房
                    binding.statusIcon.visibility=View.GONE
                    binding.lottieView.visibility = View.VISIBLE
                    binding.lottieView.setAnimation(R.raw.lottie_avatar_video_room)
                    binding.lottieView.playAnimation()
                }
            }

            // Any chatStatus other than 0 uses the chatted background. updateChatStatus sets it to
            // 1.
            if (item.chatStatus == 0) {
                binding.chatButton.setBackgroundResource(R.drawable.bg_chat_button_normal)
            } else {
                binding.chatButton.setBackgroundResource(R.drawable.bg_chat_button_chatted)
            }
            // The id is stored before opening chat, so a later updateChatStatus call can find this
            // user. The last argument is true only when chatStatus is 0.
            binding.chatButton.setOnClickListener {
                selectedUserId = item.userId
                SocialTrack.trackSocialChatClick()
                ChatNewActivity.open(binding.root.context, item.userId.toString(), "", item.chatStatus == 0)
            }
        }
    }

    /**
     * 推荐流中的 Banner ViewHolder。
     */
    inner class BannerViewHolder(
        binding: BannerBinding
    ) : BaseViewHolder<BannerBinding>(binding) {
        override fun bind(data: Any?, position: Int) {
            val item = data as SocialTagDetailBean.RecommendUserBean?
            super.bind(item, position)
            val binding = binding as BannerBinding

            // The banner adapter is attached once. If bannerList is empty on the first bind, setup
            // is tried again on later binds until data exists.
            if (sizeOf(bannerList) > 0 && binding.banner.adapter == null) {
                val adapter: BaseBannerAdapter = BannerAdapter2 { item: SocialTagDetailBean.BannerBean? ->
                    // Banner 点击后走 scheme 路由跳转。
                    val last: Intent? = item?.action?.let { SchemeRouter.parseIntent(it, binding.root.context) }
                    // Banners with no action, or an action SchemeRouter cannot turn into an
                    // Intent, do nothing on click.
                    if (null != last) {
                        // A failing startActivity is caught and printed, so a bad route does not
                        // crash the list.
                        try {
                            binding.root.context.startActivity(last)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // The adapter is attached before data is set. The indicator is linked last so it
                // reads the filled banner.
                binding.banner.setAdapter(adapter)
                bannerList?.let { adapter.setData(it) }
                binding.indicator.setupWithRVBanner(binding.banner)
            }
        }
    }

    companion object {
        /**
         * Returned by getItemViewType for user cards. createItemViewHolder also sends any unknown
         * view type to the user-card holder.
         */
        const val TYPE_ITEN: Int = 1//聊天人头像
        const val TYPE_BANNER: Int = 2//Banner

    }
}
