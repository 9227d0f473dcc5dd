/*
 * Renders one recommended-host card per item, with avatar, text rows, skill icons, status badges,
 * a live-type animation and click routing. The base list adapter calls inflateBinding to build
 * each card's binding, then bindItem to fill it. inflateBinding keeps the first LayoutInflater it
 * receives, and fillSkillIcons reuses it to inflate icon views. The card click goes to the profile
 * page or a room depending on avatarStatus, while the avatar click always opens the profile. Every
 * listener is set again on each bind, so a recycled card always acts on its current item.
 */
package app.home.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ImageUtils
import app.adapter.BindingListAdapter
import app.binding.HomeAnchorBinding
import app.binding.ItemSocialTagBinding
import app.util.TextFormatter2
import app.util.TextViewDrawableUtil
import com.talrivan.live.R
import com.alsania.im.ui.ChatNewActivity
import com.alsania.ui.activity.PersonInfoActivity
import com.alsania.ui.bean.HomePlayAnchorBean.Inner
import com.alsania.ui.show.RoomEnterHelper
import tracking.events.SocialTrack
import tracking2.TrackingEvents

/**
 * 首页推荐主播列表 Adapter。
 */
class HomePlayAnchorAdapter : BindingListAdapter<Inner, HomeAnchorBinding>() {

    /**
     * Stays null until the first inflateBinding call. fillSkillIcons throws if it runs before
     * then.
     */
    private var inflater: LayoutInflater? = null


    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): HomeAnchorBinding {

        // Only the first inflater is kept. Later calls reuse the same stored one for skill icons.
        if (this.inflater == null) this.inflater = inflater
        val binding = HomeAnchorBinding.inflate(inflater, parent, false)
        // Gives the status badge a left dot drawable sized by TextFormatter2's scaled value for 7
        // in both width and height. This is set once per created binding, not on each bind.
        TextViewDrawableUtil.setLeftDrawableRes(
            binding.statusBadge,
            R.drawable.ic_status_badge_dot,
            TextFormatter2.INSTANCE.toScaledValue(7),
            TextFormatter2.INSTANCE.toScaledValue(7)
        )

        return binding
    }

    /**
     * 填充主播的技能标签列表
     *
     * 功能：
     * - 遍历技能图标数据
     * - 动态添加到标签容器布局（最多 5 个）
     * - 每个标签右侧间距 4
     *
     * @param skillIcons - 技能图标 URL 列表
     * @param skillLayout - 技能标签容器布局
     */
    private fun fillSkillIcons(skillLayout: LinearLayout, skillIcons: List<String?>?) {
        // Clearing first matters because bound views are reused. Without it, icons from the
        // previous item would stay and new ones would be added after them.
        skillLayout.removeAllViews()
        if (skillIcons == null) return
        val maxSkillIcon: Int = 5

        // The loop still walks the whole list, but icons past index 4 are skipped. A list of 8
        // URLs shows indices 0–4 only.
        for ((i, icon) in skillIcons.withIndex()) {
            if (i < maxSkillIcon) {
                // This needs inflateBinding to have run at least once. Otherwise it throws
                // UninitializedPropertyAccessException.
                val inflater = inflater ?: throw UninitializedPropertyAccessException("inflater")
                val binding: ItemSocialTagBinding = ItemSocialTagBinding.inflate(inflater, skillLayout, false)
                val view: ImageView = binding.root
                // The cast to LinearLayout.LayoutParams holds because the tag was inflated with
                // skillLayout as its parent.
                val params = view.layoutParams as LinearLayout.LayoutParams
                params.marginEnd = TextFormatter2.INSTANCE.toScaledValue(4)
                view.layoutParams = params

                ImageUtils.loadImageFromView(icon, view)
                skillLayout.addView(view)
            }
        }
    }

    /**
     * 首页推荐主播卡片数据绑定。
     *
     * 功能特别多：
     * - 显示头像和名字；
     * - 点击头像进入主页，点击整个卡片按状态进入主页或房间；
     * - 房间状态为语聊/视频时点击卡片进入对应房间；
     * - 显示性别、在线状态、真人/实名标签；
     * - 根据 showType 播放语音波形或视频动画；
     * - “聊一聊”按钮打开 IM 聊天页。
     */
    override fun bindItem(binding: HomeAnchorBinding, item: Inner?, position: Int) {
        // A null item leaves the card's views and listeners as they were from its last bind.
        item ?: return

        ImageUtils.loadRoundedImageFromView(item.avatar, TextFormatter2.INSTANCE.toScaledValue(9), binding.avatar)

        // avatarStatus values outside 0–3 match no branch, so the click does nothing.
        binding.root.setOnClickListener {
            // 状态为 2/3 表示语聊或视频直播中，卡片本身就是进入房间入口。
            when (item.avatarStatus) {
                0, 1 //空闲中和勿扰中 点击进入个人主页
                    -> {
                    TrackingEvents.trackHomePageClick()
                    binding.root.context.startActivity(Intent(binding.root.context, PersonInfoActivity::class.java).apply {
                        putExtra("uid", item.userId)
                    })
                }

                2, 3 // 语聊 视频 点击进入直播间
                    -> {
                    // A room status with relationRoomId 0 has no room to enter. The click is
                    // swallowed, with no tracking and no navigation.
                    if (item.relationRoomId == 0) return@setOnClickListener
                    if (item.avatarStatus == 2) SocialTrack.trackSocialLantaRenClick()
                    else SocialTrack.trackSocialRoomClick()

                    RoomEnterHelper.enterRoomWithUserFrom(binding.root.context, item.relationRoomId, 0, 0)
                }
            }
        }

        // The avatar ignores avatarStatus and always opens the profile, even while the host is in
        // a room.
        binding.avatar.setOnClickListener {
            TrackingEvents.trackHomePageClick()
            binding.root.context.startActivity(Intent(binding.root.context, PersonInfoActivity::class.java).apply {
                putExtra("uid", item.userId)
            })
        }

        binding.nicknameText.text = item.nickname
        binding.introText.text = item.intro

        // Three display strings are joined with " | ", for example "cityShow | ageShow |
        // heightShow".
        binding.locationText.text = String.format("%s | %s | %s", item.cityShow, item.ageShow, item.heightShow)

        fillSkillIcons(binding.llGameIcons, item.skillIconList)


        // Any status from 1 upward shows the badge, so do-not-disturb counts as online here. Only
        // 0 hides it.
        if (item.avatarStatus >=1){//是否在线
            binding.statusBadge.visibility=View.VISIBLE
        } else{
            binding.statusBadge.visibility=View.GONE
        }

        // Unknown gender values fall to the else branch and hide the icon.
        if (item.gender == 2) { // 0:隐藏/保密, 1:女生, 2:男生
            binding.genderIcon.visibility = View.VISIBLE
            binding.genderIcon.setImageResource(R.drawable.ic_gender_male)
        } else if (item.gender == 1) {
            binding.genderIcon.visibility=View.VISIBLE
            binding.genderIcon.setImageResource(R.drawable.ic_gender_female)
        }else{
            binding.genderIcon.visibility=View.GONE
        }


        // For example, 12 renders as "累计陪玩12人". A count of 0 hides the row.
        if (item.playWithTotalUserNum != 0) {
            binding.playCountText.visibility = View.VISIBLE
            binding.playCountText.text = String.format("累计陪玩%s人", item.playWithTotalUserNum)
        } else {
            binding.playCountText.visibility = View.GONE
        }

        if (item.realPersonStatus == 1) {
            binding.realPersonIcon.visibility=View.VISIBLE
        }else{
            binding.realPersonIcon.visibility=View.GONE
        }

        if (item.realNameStatus == 1) {
            binding.realNameIcon.visibility=View.VISIBLE
        }else{
            binding.realNameIcon.visibility=View.GONE
        }

        // 直播类型动画只在直播/排麦中出现，其余时候压缩宽度避免占位。
        if (item.liveStatus == 1 || item.audioSeatStatus == 1) {
            // This is reached only when liveStatus or audioSeatStatus is 1. When shown, the
            // animation's width is set to the scaled value for 81.
            when (item.showType) { // 1:语聊/排麦 2:视频 0:未开播
                1 -> {
                    binding.lottiePlayType.visibility = View.VISIBLE
                    val params = binding.lottiePlayType.layoutParams as ConstraintLayout.LayoutParams
                    params.width = TextFormatter2.INSTANCE.toScaledValue(81)
                    binding.lottiePlayType.layoutParams = params

                    // For any seatModel other than 1, 2 or 3, setAnimation is not called, and
                    // playAnimation runs whatever animation the view already holds.
                    if (item.seatModel == 1) { // 嘉宾房
                        binding.lottiePlayType.setAnimation(R.raw.lottie_play_voice_room)
                    } else if (item.seatModel == 2) { // 个人房
                        binding.lottiePlayType.setAnimation(R.raw.lottie_play_personal_room)
                    } else if (item.seatModel == 3) { // 私密房
                        binding.lottiePlayType.setAnimation(R.raw.lottie_play_voice_room)
                    }
                    binding.lottiePlayType.playAnimation()
                }

                2 -> {
                    binding.lottiePlayType.visibility = View.VISIBLE
                    val params = binding.lottiePlayType.layoutParams as ConstraintLayout.LayoutParams
                    params.width = TextFormatter2.INSTANCE.toScaledValue(81)
                    binding.lottiePlayType.layoutParams = params
                    binding.lottiePlayType.setAnimation(R.raw.lottie_play_video)
                    binding.lottiePlayType.playAnimation()
                }

                else -> { // 0
                    // The width is set to 1 and the view made INVISIBLE, so it keeps only a
                    // one-unit slot instead of its full width.
                    val params = binding.lottiePlayType.layoutParams as ConstraintLayout.LayoutParams
                    params.width = 1
                    binding.lottiePlayType.layoutParams = params
                    binding.lottiePlayType.visibility = View.INVISIBLE
                }
            }
        } else {
            // This mirrors the showType 0 branch. Every bind resets the width, because a recycled
            // card may have been widened by an earlier live item.
            val params = binding.lottiePlayType.layoutParams as ConstraintLayout.LayoutParams
            params.width = 1
            binding.lottiePlayType.layoutParams = params
            binding.lottiePlayType.visibility = View.INVISIBLE
        }

        // The user id is passed as a string, with an empty second argument.
        binding.chatButton.setOnClickListener { //跳转聊天
            TrackingEvents.trackPlayWithHimClick()
            ChatNewActivity.open(binding.root.context, item.userId.toString(), "")
        }
    }
}
