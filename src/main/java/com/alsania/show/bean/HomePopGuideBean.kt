/*
 * Plain holder for a room's show flag, id, image and name.
 */
package com.alsania.show.bean

data class HomePopGuideBean(
    var showFlag:Boolean = false,
    var roomId:Int = 0,
    var roomImg:String? = "",
    var roomName:String? = ""
)
