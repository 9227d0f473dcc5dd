/*
 * Mutable holder of a finished task's reward details; none of its fields has a default.
 */
package com.alsania.im.bean

data class TaskFinishBean(
    var rewardDesc: String,
    var rewardNum: Int,        //任务完成奖励
    var multiple: Int,
    var taskName: String,      //任务名称
    var withdrawalMsg: String  //提现提示语
)
