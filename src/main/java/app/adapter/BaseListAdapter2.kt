/*
 * Holds a mutable list of untyped items for a RecyclerView and leaves building each view holder to
 * a subclass through createItemViewHolder. Before that call, onCreateViewHolder sets the AutoSize
 * density from the activity's screen size. Binding goes through bindItem, which looks up the item
 * at the holder's current adapter position and passes it to the holder's bind, where the root
 * click listener is set. addAll2 and replaceList change the list and then redraw every row.
 */
package app.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alsania.utils.Utils
import me.jessyan.autosize.AutoSize
import app.util.GiftUtils

abstract class BaseListAdapter2 :
    RecyclerView.Adapter<BaseListAdapter2.BaseViewHolder<*>>() {
    /**
     * Read by getItemCount and getItem; code that changes it directly must also call a notify
     * method itself.
     */
    val list = mutableListOf<Any?>()
    fun getOnItemClickListener(): OnItemClickListener? = null
    fun getOnItemLongClickListener(): OnItemLongClickListener? = null
    fun getOnItemChildClickListener(): OnItemChildClickListener? = null

    /**
     * Checked in onItemClicked along with the rapid-click test and the view id.
     */
    var clickEnabled = true

    override fun getItemCount(): Int {
        return GiftUtils.sizeOf(list)
    }

    open fun getItem(position: Int): Any? {
        // Returns null instead of throwing, so a position of -1 or one past the end gives null,
        // and holders must accept null data.
        if (position < 0 || GiftUtils.sizeOf(list) <= position) return null
        return list[position]
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addAll2(list: List<Any?>?) {
        val oldCount = itemCount
        if (list != null) this.list.addAll(list)
        val newCount = itemCount
        // A full refresh, so appended rows get no item animations.
        notifyDataSetChanged()
    }

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*>

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // Density is adjusted only when the context is an Activity, because the AutoSize call
        // takes one; with any other context the holder is built unchanged.
        if (parent.context is Activity) {
            // Large and xlarge screens use a wider design width
            val largeScreen =
                parent.context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
            // The design width is 886 on large and xlarge screens and 443 on others.
            AutoSize.autoConvertDensityBaseOnWidth(
                parent.context as Activity,
                if (largeScreen) 886f else 443f
            )
        }
        return createItemViewHolder(parent, viewType)
    }

    open fun bindItem(holder: BaseViewHolder<*>, position: Int) {
        // Uses bindingAdapterPosition rather than the position argument; for a holder with no
        // adapter position this is -1, so getItem gives null and bind receives null with -1.
        holder.bind(getItem(holder.bindingAdapterPosition), holder.bindingAdapterPosition)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceList(list: List<Any>?) {
        // Clearing first means that passing null leaves the adapter empty.
        this.list.clear()
        if (list != null) this.list.addAll(list)
        notifyDataSetChanged()
    }

    abstract inner class BaseViewHolder<VB : ViewBinding>(val binding: VB) :
        RecyclerView.ViewHolder(binding.root) {
        fun onItemClicked(
            adapter: BaseListAdapter2,
            position: Int,
            data: Any?,
            view: View
        ) {
            // 防止快速同时点击多次点击多次响应
            if (!Utils.isRapidClick() || view.id == View.NO_ID || !adapter.clickEnabled) {
                adapter.getOnItemChildClickListener()
                adapter.getOnItemClickListener()
                adapter.getOnItemLongClickListener()
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        open fun bind(data: Any?, position: Int) {
            // Each bind replaces the root's listener, so the captured position and data always
            // match the latest bind.
            binding.root.setOnClickListener { onItemClicked(this@BaseListAdapter2, position, data, it) }
        }
    }

    interface OnItemClickListener {
    }

    interface OnItemLongClickListener {
    }

    interface OnItemChildClickListener {
    }
}
