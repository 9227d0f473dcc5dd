/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant.RefreshState): the states of the layout. */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(0, false, false),
    PullDownToRefresh(1, true, false), ReleaseToRefresh(1, true, false), RefreshReleased(1, true, false),
    Refreshing(1, true, true), RefreshFinish(1, true, false),
    PullUpToLoad(2, true, false), ReleaseToLoad(2, true, false), LoadReleased(2, true, false),
    Loading(2, true, true), LoadFinish(2, true, false);

    public final boolean isHeader;
    public final boolean isFooter;
    public final boolean isDragging;
    public final boolean isOpening;

    RefreshState(int role, boolean dragging, boolean opening) {
        this.isHeader = role == 1;
        this.isFooter = role == 2;
        this.isDragging = dragging && !opening;
        this.isOpening = opening;
    }

    /** The same step of the header's state list. */
    public RefreshState toHeader() {
        return isFooter ? values()[ordinal() - 5] : this;
    }

    /** The same step of the footer's state list. */
    public RefreshState toFooter() {
        return isHeader ? values()[ordinal() + 5] : this;
    }
}
