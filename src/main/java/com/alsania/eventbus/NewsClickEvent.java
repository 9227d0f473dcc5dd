/*
 * Event naming a requested action by Type plus optional arguments. The varargs constructor stores
 * args, but a call with only a Type resolves to the one-argument constructor and leaves args null,
 * so handlers must null-check it.
 */
package com.alsania.eventbus;

public class NewsClickEvent {

    public Type type;

    public Object[] args;

    public NewsClickEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public NewsClickEvent(Type type) {
        this.type = type;
    }

    public enum Type {
        PULL_UP_POSTER, // 弹出海报
        PULL_UP_GIFT, // 弹出礼物
        PULL_UP_GIFT_KNAPSACK, //定向弹出礼物背包
        PULL_UP_GIFT_BY_TAB_ID,//根据参数定向选择弹出礼物面板
        PULL_UP_GAME, // 弹出游戏
        REFRESH_ROOM, // 刷新房间
        EXIT_ROOM, // 退出房间
        PULL_UP_CUSTOMER_SERVICE,//弹出客服界面

    }
}
