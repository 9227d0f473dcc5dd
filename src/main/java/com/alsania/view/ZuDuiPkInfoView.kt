/*
 * A small row showing a PK room's nickname and money value, where tapping the name enters that
 * room. bind picks the value background from isJoin and adds a right arrow to the name. It then
 * shows the room details or, for a null bean, hides them. setValueOnly shows only the money.
 */
package com.alsania.view

import app.binding.ZuDuiPkInfoBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talrivan.live.R
import com.alsania.show.bean.InvitePkRoomBean
import com.alsania.ui.show.RoomEnterHelper
import app.util.TextFormatter2
import app.util.TextViewDrawableUtil

/**
 * 组队PK room链接
 *
 */
class ZuDuiPkInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    lateinit var binding: ZuDuiPkInfoBinding

    init {
        binding = ZuDuiPkInfoBinding.inflate(LayoutInflater.from(context),this)
    }

    fun setNameWidthFlexible(flexible: Boolean) {
        // Width 0 lets ConstraintLayout stretch the name to its constraints, while WRAP_CONTENT
        // sizes it to the text.
        val layoutParams = binding.tvName.layoutParams as LayoutParams
        layoutParams.width = if(flexible){
            0
        }else{
            LayoutParams.WRAP_CONTENT
        }
        binding.tvName.layoutParams = layoutParams
    }
    /**
     * Always uses the join-style value background.
     */
    fun bindInfo(bean: InvitePkRoomBean?, disableClick: Boolean) {
        bind(bean, disableClick)
    }
    fun bind(bean: InvitePkRoomBean?, disableClick: Boolean, isJoin: Boolean =  true) {
        if (isJoin) binding.tvValue.setBackgroundResource(R.drawable.bg_pk_value_join)
        else binding.tvValue.setBackgroundResource(R.drawable.bg_pk_value)
        // Both drawable dimensions are the scaled value of 17.
        TextViewDrawableUtil.setRightDrawableRes(
            binding.tvName,
            R.drawable.ic_arrow_right,
            TextFormatter2.INSTANCE.toScaledValue(17),
            TextFormatter2.INSTANCE.toScaledValue(17)
        )
        if (bean != null) {
            binding.tvValue.visibility = View.VISIBLE
            binding.tvName.visibility = View.VISIBLE
            // Clearing the listener also drops one left by an earlier bind.
            if (disableClick) {
                binding.tvName.setOnClickListener(null)
            } else {
                binding.tvName.setOnClickListener { openRoom(bean, it) }
            }
            binding.tvValue.text = bean.money.toString()
            binding.tvName.text = bean.nickName
        } else {
            // INVISIBLE keeps the name's space while the value is removed from the layout.
            binding.tvValue.visibility = View.GONE
            binding.tvName.visibility = View.INVISIBLE
            binding.tvName.setOnClickListener(null)
        }
    }

    fun setValueOnly(bean: InvitePkRoomBean?) {
        binding.tvName.visibility = View.INVISIBLE
        // A null bean or money leaves the value text empty, and tvValue's visibility is left as it
        // was.
        binding.tvValue.text = bean?.money?.toString()
    }
    companion object {
        /**
         * Enters the room using the tapped view's context, with the unknown enter source.
         */
        private fun openRoom(bean: InvitePkRoomBean, view: View) {
            RoomEnterHelper.enterRoomWithRoute(
                view.context,
                bean.roomId,
                RoomEnterHelper.EnterSource.UNKNOWN.code
            )
        }
    }
}
