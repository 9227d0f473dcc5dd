package kd;

/** 贡献榜数据回调 */
public interface RankCallback {
    /** 列表内容变了 */
    void onDataUpdated();

    /** 一次刷新结束 */
    void onEmpty();

    /** 加载状态变了（LoadingViewHelper 的状态） */
    void onItemClick(int state);
}
