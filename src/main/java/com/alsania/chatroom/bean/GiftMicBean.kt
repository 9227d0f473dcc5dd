/*
 * Turns the seat list of a MicInfoBean into gift recipients, with one entry for each seat whose
 * user id is at least 1.
 */
package com.alsania.chatroom.bean

data class GiftMicBean(
    var avatar: String? = "",
    var tag: String? = "",
    var isSelected: Boolean = false,
    var uid: Long = 0
) {
    companion object {
        fun from(inner: MicInfoBean.Inner?, seatNum: Int): GiftMicBean? {
            // A null entry or a user id below 1 gives no recipient.
            if ((inner?.userId ?: 0) < 1) return null
            return GiftMicBean().apply {
                avatar = inner?.userAvatar
                tag = seatNum.toString()
                uid = (inner?.userId ?: 0).toLong()
            }
        }

        fun fromAnchor(inner: MicInfoBean.Inner?): GiftMicBean? {
            if ((inner?.userId ?: 0) < 1) return null
            return GiftMicBean().apply {
                avatar = inner?.userAvatar
                // The host entry gets a fixed text tag instead of a seat number.
                tag = "主持"
                uid = (inner?.userId ?: 0).toLong()
            }
        }

        fun fromMicInfoBean(micInfoBean: MicInfoBean): MutableList<GiftMicBean> {
            // Index 0 is treated as the host and the others are tagged with their own seatNum, and
            // then null entries are dropped; for user ids [5, 0, 9] the result has two entries.
            return micInfoBean.seatList.mapIndexed { index, inner ->
                if (index == 0) fromAnchor(inner)
                else from(inner, inner.seatNum)
            }.filterNotNull().toMutableList()
        }
    }
}
