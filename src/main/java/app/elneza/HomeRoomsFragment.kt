/*
 * Loads the paged home room list, with posters on the first page, and sets up the list, load-more
 * and poster clicks. Each loadRooms call sends one GET request built from offset and pageSize.
 * RoomsResponseObserver then moves offset forward, sets hasMore and the footer state, and either
 * replaces or appends the adapter items. The observer reads and writes the fragment's fields
 * directly, so offset is the only record of how far paging has gone. onViewCreated must run first,
 * because it creates the adapter that the observer uses.
 */
package app.elneza

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.HomeRoomListBinding
import app.home.adapter.HomeRoomAdapter
import app.stats.HomeEvents
import app.util.GiftUtils
import app.util.JsonUtils
import app.util.SchemeRouter
import com.alsania.show.bean.PosterBean
import com.alsania.ui.bean.HomeVideoRoomBean
import com.alsania.ui.login.LoginListDialogActivity
import com.alsania.utils.Utils
import com.alsania.view.hall.HomeRoomListRecyclerView
import com.taltatec.request.RequestManager
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import live.room.events.BottomIconEvent
import org.greenrobot.eventbus.EventBus
import ui.LazyLoadFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout

class HomeRoomsFragment : LazyLoadFragment<HomeRoomListBinding>() {

    /**
     * Count of rooms received so far. It grows only in RoomsResponseObserver and goes back to 0
     * only through loadRooms(refresh = true). While it is 0, a response is treated as the first
     * page.
     */
    private var offset = 0                      // 偏移量
    private var hasMore = false                 // 是否有下一页
    /**
     * Sent as recordNum. The observer's has-more test compares against the literal 10, which
     * equals this starting value.
     */
    private var pageSize = 10                   // 页面大小
    private lateinit var adapter: HomeRoomAdapter

    // 创建视图绑定对象
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HomeRoomListBinding {
        return HomeRoomListBinding.inflate(inflater, container, false)
    }

    override fun loadData() {
        loadRooms()
    }

    /**
     * Resetting offset before the path is built makes startIndex 0. The callback runs only when
     * the response code is 0.
     */
    fun loadRooms(refresh: Boolean = false, callback: (() -> Unit)? = null) {
        // 刷新的话, 偏移量重置
        if (refresh) offset = 0
        // 请求列表数据
        val path = String.format("v2/homepage/rooms/1?startIndex=%d&recordNum=%d&ver=%s", offset, pageSize, Utils.getPackageInfo2().versionName)
        // doFinally stops the load-more footer after both success and error, so it never stays
        // spinning.
        RequestManager.sendJavaGetRequest(path, emptyMap(), this)
            .doFinally {
                onRefreshFinished()
            }
            .subscribe(RoomsResponseObserver(callback, this, refresh))
    }

    private fun onRefreshFinished() {
        binding.refreshLayout.finishLoadMore()
    }

    /**
     * refresh is false here, so the request continues from the current offset.
     */
    private fun onLoadMore(controller: RefreshLayout) {
        loadRooms()
    }

    // 海报点击事件
    private val posterClickListener = View.OnClickListener { onPosterClick(it) }

    private fun onPosterClick(view: View) {
        // A rapid repeat click is dropped, and so is any click for which startWithEventBus returns
        // true.
        if (Utils.isRapidClick()) return
        if (LoginListDialogActivity.startWithEventBus(activity, true)) return
        
        // The clicked view's tag must hold a PosterBean; any other tag makes this cast throw.
        val poster = view.tag as PosterBean
        // If reporting or parsing throws, the intent is null and nothing is dispatched.
        var intent = try {
            HomeEvents.reportPosterClick(poster.action)
            SchemeRouter.parseLaunchIntent(poster.action, this.activity, 1)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (intent != null) SchemeRouter.dispatchIntent(requireActivity(), intent)
        
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        adapter = HomeRoomAdapter(requireContext(), 1)
        binding.roomList.adapter = adapter
        binding.refreshLayout.setOnLoadMoreListener { onLoadMore(it) }
        // The bottom icon event is posted only while the parent is a HomeFragment showing tab
        // index 1.
        binding.roomList.setCallback(object : HomeRoomListRecyclerView.TopStateCallback {
            override fun onTopStateChanged(top: Boolean) {
                val parentFragment = parentFragment
                if (parentFragment is HomeFragment && parentFragment.getCurrentTabIndex() == 1) {
                    // 在onTop设置
                    EventBus.getDefault().post(
                        BottomIconEvent(
                            BottomIconEvent.BottomIconEventType.UPDATE_BOTTOM_ICON,
                            top
                        )
                    )
                }
            }
        })
    }

    /**
     * A nested class that is handed the fragment explicitly. reset decides whether items are
     * replaced or appended, and offset decides whether this is treated as the first page.
     */
    class RoomsResponseObserver(private val callback : (() -> Unit)?, private val fragment: HomeRoomsFragment, private val reset: Boolean) : ResponseObserver() {
        override fun onResponseFinish(code: Int, msg: String?, respData: BaseResp?){
            if (code == 0){
                // 从json读取对象
                val model = respData?.data?.let { JsonUtils.parseJson(it, HomeVideoRoomBean::class.java) }
                model?.let {
                    // Posters are set only on the first page. The poster click listener is
                    // attached only when middle posters exist.
                    if (fragment.offset == 0) {

                        // 显示海报
                        if (GiftUtils.sizeOf(it.posters) > 0) {
                            fragment.adapter.setPosters(it.posters!!)
                        }

                        // 显示中间海报
                        if (GiftUtils.sizeOf(it.middlePosters) > 0) {
                            fragment.adapter.setItems(it.middlePosters, it.middlePosterIndex)
                            fragment.adapter.onItemClickListener = fragment.posterClickListener
                        }
                    }

                    // 获取房间列表
                    val rooms = if (fragment.offset == 0) it.hallRooms else it.entities
                    // 显示到列表
                    val count = GiftUtils.sizeOf(rooms)
                    // For example, offset 0 with 10 hallRooms gives offset 10 and hasMore true.
                    // The next call then sends startIndex=10, and 4 entities give offset 14,
                    // hasMore false and no more data.
                    if (count > 0) {
                        fragment.offset += count
                        fragment.hasMore = count >= 10
                    } else {
                        fragment.hasMore = false
                    }
                    // 设置Footer状态
                    fragment.binding.refreshLayout.setNoMoreData(!fragment.hasMore)
                    // 显示房间列表
                    if (reset) {
                        // 列表初始化
                        fragment.adapter.setItems(rooms)
                        // A reset replaces the items and jumps back to the top.
                        fragment.binding.roomList.scrollToPosition(0)

                    } else {
                        fragment.adapter.appendItems(rooms)
                    }
                }
                // The callback runs even when data is null or fails to parse.
                callback?.invoke()
            }else{
                // On a non-zero code only a toast is shown, and the callback is skipped.
                Utils.showToastDefault(msg)
            }
        }

    }

    companion object
}
