/*
 * Groups two uid lists with Inner entries, each pairing an icon with user strings; every list
 * defaults empty.
 */
package com.alsania.im.bean

data class RelationBean(
    var privilegesCpUids: List<Int> = emptyList(),
    var cpUids: List<Int> = emptyList(),
    var relationList: List<Inner> = emptyList()
) {

    data class Inner(
        var icon: String = "",
        var userList: List<String> = emptyList()
    )
}
