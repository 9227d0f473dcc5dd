/*
 * Lays out a RecyclerView home feed: row 0 is a grid of the first six rooms plus a poster
 * carousel, each later row shows two rooms, and an optional banner row sits at headerPosition.
 * getItemCount and the row holders share one index scheme. The grid takes items 0–5 and normal row
 * p takes the next pair, shifted back one row once the banner has been passed. Every room slot
 * goes through bindRoomItem, which fills text and images, sets the click listener, then draws the
 * live badge, labels and animated frames. After each row is bound, bindVideoFrame puts on the
 * row's root tag a ShowRoomVideoFrame for at most one live room that has a video frame. setItems
 * or setJsonItems supply the banner data and its row, and setPosters or setPosterJson supply the
 * grid's posters.
 */
package app.home.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ImageUtils
import app.adapter.BaseListAdapter
import app.binding.BannerFrameBinding
import app.binding.HomeItemGridBinding
import app.binding.HomeItemRowBinding
import app.social.banner.BannerAdapter2
import app.stats.RoomListEvents
import app.util.GiftUtils
import com.talrivan.live.R
import com.opensource.svgaplayer.SVGAImageView
import com.alsania.show.bean.PosterBean
import com.alsania.show.bean.ShowRoomBean
import com.alsania.show.bean.ShowRoomVideoFrame
import com.alsania.ui.bean.SocialTagDetailBean.BannerBean
import com.alsania.ui.show.RoomEnterHelper
import com.alsania.utils.Utils
import org.json.JSONArray
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.ceil

/**
 * spanCount goes into each ShowRoomVideoFrame and chooses the click report, the room-entry source
 * code and whether the live badge is drawn; the value 1 skips the badge.
 */
class HomeRoomAdapter(val context: Context, val spanCount: Int) : BaseListAdapter() {

    companion object {
        const val TYPE_HEAD = 1
        const val TYPE_BANNER = 2
        const val TYPE_NORMAL = 3
    }

    /**
     * Inflated against the RecyclerView on attach but not attached to it here;
     * createItemViewHolder inflates its own grid binding for row 0.
     */
    var headerBinding: HomeItemGridBinding? = null
    /**
     * Set to true by setItems and setJsonItems; nothing here sets it back to false.
     */
    var hasItems = false

    /**
     * Scans the beans in slot order, stopping at the frame's child count, and hides each visited
     * child's Z5 view. The first live room (liveStatus 1) with a type-4 frame wins. That frame's
     * url becomes the video border and the last type-20 frame url becomes the cover start. A
     * ShowRoomVideoFrame for that child is stored on frame.tag and scanning stops. The tag is
     * cleared first, so a recycled row does not keep another room's candidate; with no match it
     * stays null.
     */
    private fun bindVideoFrame(frame: ViewGroup, beans: List<ShowRoomBean?>?) {
        frame.tag = null
        if (beans.isNullOrEmpty()) return
        val size = beans.size
        var videoIndex = -1
        var bean: ShowRoomBean? = null
        for (j in 0 until size) {
            if (j >= frame.childCount) break
            val cover = frame.getChildAt(j).findViewById<ViewGroup>(R.id.Z5)
            if (cover != null) {
                cover.visibility = View.GONE
            }
            if (beans[j] != null) {
                val roomBean = beans[j]
                if (roomBean?.liveStatus == 1) {
                    val frameUrl = roomBean?.framePicList
                    val frameSize = frameUrl?.size ?: 0
                    for (i in 0 until frameSize) {
                        if (frameUrl!![i].type == 4) {
                            bean = beans[j]
                            videoIndex = i
                            val videoBorder = frameUrl[i].url
                            var coverStart: String? = null
                            // Keeps the last type-20 match rather than the first; it stays null if
                            // the room has none.
                            for (frameIndex in frameUrl.indices) {
                                if (frameUrl[frameIndex].type == 20) {
                                    coverStart = frameUrl[frameIndex].url
                                }
                            }
                            frame.tag =
                                ShowRoomVideoFrame(spanCount, bean!!.roomid, videoBorder, coverStart, bean, frame.getChildAt(j) as ViewGroup)
                            break
                        }
                    }
                    // Stops at the first room that produced a video, so later slots are not
                    // checked and their Z5 views are left as they were.
                    if (videoIndex >= 0) {
                        break
                    }
                }
            }
        }
    }

    /**
     * Raw array kept by setJsonItems; the banner row reads the parsed extraItems instead.
     */
    private var jsonItems: JSONArray? = null
    /**
     * Banner data for the BannerHolder row; while null, the banner gets an adapter but no data.
     */
    private var extraItems: List<PosterBean>? = null
    /**
     * Last array passed to setPosterJson, stored even when it parses to nothing.
     */
    private var posterJson: JSONArray? = null
    var onItemClickListener: View.OnClickListener? = null

    /**
     * Any unknown view type falls back to the two-room row layout.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_HEAD -> {
                val headBinding = HomeItemGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                GridRowHolder(headBinding, this@HomeRoomAdapter)
            }
            TYPE_BANNER -> {
                val bannerBinding = BannerFrameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                BannerHolder(bannerBinding, this@HomeRoomAdapter)
            }
            TYPE_NORMAL -> {
                val normalBinding = HomeItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NormalRowHolder(normalBinding, this@HomeRoomAdapter)
            }
            else -> {
                val normalBinding = HomeItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NormalRowHolder(normalBinding, this@HomeRoomAdapter)
            }
        }
    }

    /**
     * Row 0 covers the first six rooms, each further row covers two, and one row is added for the
     * banner when headerPosition is positive. Example: 11 rooms gives ceil((11-6)/2 + 1) =
     * ceil(3.5) = 4 rows, or 5 with a banner. Fewer than seven rooms, including none, still yields
     * the grid row alone.
     */
    override fun getItemCount(): Int {
        val size = GiftUtils.sizeOf(items)
        return if (size < 7) 1 + (if (headerPosition > 0) 1 else 0)
        else ceil((size - 6f) / 2.0f + 1).toInt() + (if (headerPosition > 0) 1 else 0)
    }

    /**
     * Zero or below means no banner row; it is derived from the more count in setItems and
     * setJsonItems.
     */
    private var headerPosition = -1 //banner插入位置

    /**
     * The banner is checked first, and because headerPosition must be positive it can never take
     * the grid's place at 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (headerPosition > 0 && position == headerPosition) {
            return TYPE_BANNER
        }
        return if (position == 0) {
            TYPE_HEAD
        } else {
            TYPE_NORMAL
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        headerBinding = HomeItemGridBinding.inflate(LayoutInflater.from(recyclerView.context), recyclerView, false)
    }

    /**
     * The bound item is only handed to the base class; the two rooms are read from items by row
     * position.
     */
    inner class NormalRowHolder(binding: HomeItemRowBinding, adapter: HomeRoomAdapter) : BaseViewHolder(binding, adapter) {
        override fun bind(item: Any, position: Int) {
            bindRow(item as ShowRoomBean, position)
        }

        fun bindRow(item: ShowRoomBean, position: Int) {
            super.bind(item, position)
            // When the banner sits above this row, one row is subtracted so the banner does not
            // use up room indices. Example with headerPosition 2: row 1 shows items 6 and 7, row 2
            // is the banner, and row 3 shows 4 + (3-1)*2 = 8 and 9.
            if (headerPosition in 1..position - 1) {
                val normal1 = GiftUtils.getOrNull(items, 4 + (position - 1) * 2) as ShowRoomBean?
                val normal2 = GiftUtils.getOrNull(items, 5 + (position - 1) * 2) as ShowRoomBean?
                if (normal1 != null)
                    bindRoomItem((binding as HomeItemRowBinding).homeItemNormal1.root, normal1)
                (binding as HomeItemRowBinding).homeItemNormal2.root.visibility = if (normal2 != null) View.VISIBLE else View.INVISIBLE
                if (normal2 != null)
                    bindRoomItem((binding as HomeItemRowBinding).homeItemNormal2.root, normal2)
                bindVideoFrame((binding as HomeItemRowBinding).root, listOf(normal1, normal2))
            } else {
                val normal1 = GiftUtils.getOrNull(items, 4 + (position) * 2) as ShowRoomBean?
                val normal2 = GiftUtils.getOrNull(items, 5 + (position) * 2) as ShowRoomBean?
                if (normal1 != null)
                    bindRoomItem((binding as HomeItemRowBinding).homeItemNormal1.root, normal1)
                (binding as HomeItemRowBinding).homeItemNormal2.root.visibility = if (normal2 != null) View.VISIBLE else View.INVISIBLE
                if (normal2 != null)
                    bindRoomItem((binding as HomeItemRowBinding).homeItemNormal2.root, normal2)
                bindVideoFrame((binding as HomeItemRowBinding).root, listOf(normal1, normal2))
            }
        }
    }

    /**
     * Fills up to six grid slots from items 0–5; a slot whose room is missing is skipped rather
     * than cleared, so it keeps whatever it showed before.
     */
    inner class GridRowHolder(binding: HomeItemGridBinding, adapter: HomeRoomAdapter) : BaseViewHolder(binding, adapter) {
        override fun bind(item: Any?, position: Int) {
            bindGrid(item as ShowRoomBean?, position)
        }

        fun bindGrid(item: ShowRoomBean?, position: Int) {
            super.bind(item, position)
            val item0 = GiftUtils.getOrNull(items, 0) as ShowRoomBean?
            val item1 = GiftUtils.getOrNull(items, 1) as ShowRoomBean?
            val item2 = GiftUtils.getOrNull(items, 2) as ShowRoomBean?
            val item3 = GiftUtils.getOrNull(items, 3) as ShowRoomBean?
            val item4 = GiftUtils.getOrNull(items, 4) as ShowRoomBean?
            val item5 = GiftUtils.getOrNull(items, 5) as ShowRoomBean?
            item0?.let {
                bindRoomItem((binding as HomeItemGridBinding).homeItem1.root, it)
            }
            item1?.let {
                bindRoomItem((binding as HomeItemGridBinding).homeItem2.root, it)
            }
            item2?.let {
                bindRoomItem((binding as HomeItemGridBinding).homeItem3.root, it)
            }
            item3?.let {
                bindRoomItem((binding as HomeItemGridBinding).homeItem4.root, it)
            }
            item4?.let {
                bindRoomItem((binding as HomeItemGridBinding).homeItem5.root, it)
            }
            item5?.let {
                bindRoomItem((binding as HomeItemGridBinding).homeItem6.root, it)
            }
            // After the rooms and the video candidate, the grid's own carousel receives posters;
            // the cast changes only the static type, because generic element types are erased at
            // runtime.
            bindVideoFrame((binding as HomeItemGridBinding).root, listOf(item0, item1, item2, item3, item4, item5))
            (binding as HomeItemGridBinding).homeBanner.setUpDates(posters as CopyOnWriteArrayList<PosterBean>)
        }
    }

    /**
     * Replaced on every banner bind, so it refers to the adapter of the most recently bound banner
     * row.
     */
    private var bannerAdapter: BannerAdapter2? = null

    inner class BannerHolder(binding: BannerFrameBinding, adapter: HomeRoomAdapter) : BaseViewHolder(binding, adapter) {
        override fun bind(item: Any, position: Int) {
            bindBanner(item as ShowRoomBean, position)
        }

        /**
         * Builds a new BannerAdapter2 on every bind; its clicks call beanClick with the row's
         * context.
         */
        fun bindBanner(item: ShowRoomBean, position: Int) {
            super.bind(item, position)
            // 设置adapter
            bannerAdapter = BannerAdapter2 { bannerBean: BannerBean? ->
                bannerBean?.beanClick((binding as BannerFrameBinding).root.context)
            }
            (binding as BannerFrameBinding).banner.adapter = bannerAdapter
            // Each poster becomes a BannerBean using image, or newImage when image is null. The
            // indicator is then linked and the banner scrolled to the poster count times 1000, so
            // 3 posters start at position 3000. Without extraItems neither step runs.
            extraItems?.let { data ->
                // 刷新数据
                bannerAdapter?.apply {
                    val bannerList: MutableList<BannerBean> = mutableListOf()
                    data.forEach {
                        bannerList.add(BannerBean(it.action, it.image ?: it.newImage))
                    }
                    setData(bannerList)
                }
                // 指示器
                (binding as BannerFrameBinding).indicator.setupWithRVBanner((binding as BannerFrameBinding).banner)
                (binding as BannerFrameBinding).banner.scrollToPosition(GiftUtils.sizeOf(data) * 1000)
            }
        }
    }

    /**
     * Null rooms are skipped. Avatar (with placeholder), level image, nickname and member count
     * are always set, and the font is loaded from assets on every call.
     */
    fun bindRoomItem(layout: RelativeLayout, item: ShowRoomBean?) {
        if (item == null) return
        val avatarImageView = layout.findViewById<View>(R.id.oi) as ImageView
        val levelImageView = layout.findViewById<View>(R.id.pi) as ImageView
        val memberNumTextView = layout.findViewById<View>(R.id.qi) as TextView
        memberNumTextView.typeface = Typeface.createFromAsset(context.assets, "fonts/OSWALDREGULAR.TTF")
        val nicknameTextView = layout.findViewById<View>(R.id.ri) as TextView
        val spaceFrameJl = layout.findViewById<View>(R.id.Si) as? ImageView
        val spaceTag = layout.findViewById<View>(R.id.Vi) as ImageView
        ImageUtils.loadImageWithPlaceholder(context, item.avatar, R.drawable.h1, R.drawable.h1, avatarImageView)
        ImageUtils.loadImage(context, Utils.getShallUserGradeExtImage(item.level), levelImageView)
        nicknameTextView.text = item.nickname
        memberNumTextView.text = item.memberNum.toString()
        val cornerMark = layout.findViewById<View>(R.id.si) as ImageView
        // Layouts without an Si view stop here, so they get no frame, tag or corner images, no
        // click listener or view tag, and no live status, labels or animated frames.
        if (spaceFrameJl == null) return
        if (!TextUtils.isEmpty(item.spaceFrame)) {
            spaceFrameJl.visibility = View.VISIBLE
            ImageUtils.loadImage(context, item.spaceFrame, spaceFrameJl)
        } else spaceFrameJl.visibility = View.GONE
        if (!TextUtils.isEmpty(item.spaceTag)) {
            spaceTag.visibility = View.VISIBLE
            ImageUtils.loadImage(context, item.spaceTag, spaceTag)
        } else spaceTag.visibility = View.GONE
        if (!TextUtils.isEmpty(Utils.getCornerMarkUrl(item.cornerMark))) {
            // The corner mark is 180/750 of the screen width: a 1080 px screen gives 180*1080/750
            // = 259 px after integer division.
            val markSize = 180 * Utils.getAppResources().displayMetrics.widthPixels / 750
            cornerMark.layoutParams.width = markSize
            cornerMark.layoutParams.height = markSize
            cornerMark.visibility = View.VISIBLE
            ImageUtils.loadImageFromView(Utils.getCornerMarkUrl(item.cornerMark), cornerMark)
        } else cornerMark.visibility = View.GONE
        // Each bind installs a new listener that holds this room, replacing the one from the
        // view's previous room.
        layout.setOnClickListener(RoomClickListener(item))
        layout.tag = item

        val liveStatusLayout = layout.findViewById<RelativeLayout>(R.id.Au)!!
        val liveStatusTV = layout.findViewById<TextView>(R.id.UI)!!
        bindLiveStatus(item, liveStatusTV, liveStatusLayout)

        bindRoomTags(layout, item)

        bindFrames(layout, item)
    }

    /**
     * Recommend labels are appended in a fixed order with trailing spaces, and the text is empty
     * when neither flag is 1. The family line joins three fields with spaces, and the string
     * template prints a null field as null.
     */
    fun bindRoomTags(layout: RelativeLayout, item: ShowRoomBean) {
        var recommendStr = layout.findViewById<TextView>(R.id.wQ)!!
        val tagTv = layout.findViewById<TextView>(R.id.vS)!!
        var familyNameTv = layout.findViewById<TextView>(R.id.WQ)!!
        var recommendText = StringBuilder()
        if (item.recommend == 1) recommendText.append("推荐 ")
        if (item.highRecommend == 1) recommendText.append("优推 ")
        recommendStr.text = recommendText.toString()
        tagTv.text = item.tag
        familyNameTv.text = "${item.interRoomid} ${item.familyName} ${item.familyAgentName}"
    }

    /**
     * Banner row = ceil((more - 4) / 2): more 9 gives ceil(2.5) = 3, while more 4 or less gives 0
     * or below and so no banner. Nothing is notified here, so the list must be refreshed elsewhere
     * for the change to show.
     */
    fun setItems(list: List<PosterBean>?, more: Int) {
        extraItems = list
        headerPosition = ceil((more - 4f) / 2.0f).toInt()
        hasItems = true
    }

    /**
     * Works like setItems but parses the posters first and keeps the raw array in jsonItems.
     */
    fun setJsonItems(posters: JSONArray, more: Int) {
        jsonItems = posters
        extraItems = PosterBean.jsonToBean(posters)
        headerPosition = ceil((more - 4f) / 2.0f).toInt()
        hasItems = true
    }

    /**
     * Reports the click with a variant chosen by spanCount (0: more-rooms, 1: tab with video
     * state, otherwise plain tab), then enters the room with the HOME_TAB_BASE source code plus
     * spanCount.
     */
    inner class RoomClickListener(val mRoom: ShowRoomBean) : View.OnClickListener {
        override fun onClick(v: View) {
            when {
                spanCount == 0 -> {
                    RoomListEvents.reportMoreRoomClick(mRoom.themeId, spanCount, mRoom.position, mRoom.roomid)
                }
                spanCount == 1 -> {
                    RoomListEvents.reportTabRoomWithVideoClick(mRoom.themeId, spanCount, mRoom.position, mRoom.isVideoPlaying, mRoom.roomid)
                }
                else -> {
                    RoomListEvents.reportTabRoomClick(spanCount, mRoom.position, mRoom.roomid)
                }
            }
            RoomEnterHelper.enterRoomWithContextFrom(context, mRoom.roomid, mRoom.contextMap,
                RoomEnterHelper.EnterSource.HOME_TAB_BASE.code + spanCount, 2, 0)
        }
    }

    /**
     * For spanCount 1 nothing is touched, so the status layout keeps its earlier visibility; for
     * any other span it shows only when liveStatus is 1.
     */
    fun bindLiveStatus(item: ShowRoomBean, liveStatusTV: TextView, liveStatusLayout: RelativeLayout) {
        if (spanCount != 1) {
            if (item.liveStatus == 1) {
                liveStatusLayout.visibility = View.VISIBLE
                liveStatusTV.text = "在线"
            } else liveStatusLayout.visibility = View.GONE
        }
    }

    // frame type -> id of the SVGA view that shows it
    private val viewIdByType = HashMap<Int, Int>().apply {
        put(2, R.id.pj)
        put(3, R.id.qj)
        put(5, R.id.sj)
        put(6, R.id.rj)
        put(21, R.id.md)
    }

    /**
     * For each type in viewIdByType, the first frame of that type in framePicList is shown and its
     * SVGA loaded. Types with no frame, and every type when the list is null or empty, get their
     * view hidden and any running animation stopped. return@forEach only moves on to the next
     * type.
     */
    fun bindFrames(layout: RelativeLayout, item: ShowRoomBean) {
        viewIdByType.forEach {
            val imagColorEffect = layout.findViewById<SVGAImageView>(it.value)!!
            if (item.framePicList == null || item.framePicList.size <= 0) {
            } else {
                var ok = false
                val frameCount = item.framePicList.size
                for (j in 0 until frameCount) {
                    if (item.framePicList!![j].type == it.key) {
                        imagColorEffect.visibility = View.VISIBLE
                        ImageUtils.loadSvgaAnimation(context, item.framePicList!![j].url, imagColorEffect)
                        ok = true
                        break
                    }
                }
                if (ok) return@forEach
            }
            imagColorEffect.visibility = View.GONE
            ImageUtils.stopSvgaIfRunning(imagColorEffect)
        }
    }

    /**
     * Copy-on-write, so any iteration sees a snapshot while setPosters clears and refills the
     * list.
     */
    private val posters = CopyOnWriteArrayList<Any>()
    /**
     * Replaces the contents and redraws only row 0, where the grid's carousel lives.
     */
    fun setPosters(posters: List<Any>) {
        this.posters.clear()
        this.posters.addAll(posters)
        notifyItemChanged(0)
    }

    /**
     * The parsed result is used only when it is non-null and non-empty; otherwise the previous
     * posters stay, but row 0 is still redrawn.
     */
    fun setPosterJson(posters: JSONArray) {
        posterJson = posters
        if (PosterBean.jsonToBean(posters) != null && PosterBean.jsonToBean(posters).size > 0) {
            this.posters.clear()
            this.posters.addAll(PosterBean.jsonToBean(posters))
        }
        notifyItemChanged(0)
    }
}
