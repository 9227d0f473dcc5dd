/*
 * Bundles two poster lists, an index and two room lists; every list is nullable but starts as an
 * empty ArrayList.
 */
package com.alsania.ui.bean

import com.alsania.show.bean.PosterBean
import com.alsania.show.bean.ShowRoomBean

data class HomeVideoRoomBean(
    var posters: List<PosterBean>? = ArrayList(),
    var middlePosters:List<PosterBean>? = ArrayList(),
    var middlePosterIndex:Int = 0,
    var hallRooms: List<ShowRoomBean>? = ArrayList(),
    var entities: List<ShowRoomBean>? = ArrayList()
)
