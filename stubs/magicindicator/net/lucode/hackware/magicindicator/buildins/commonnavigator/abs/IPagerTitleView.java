// Stand-in for MagicIndicator's tab title contract (not served): a title hears when its page is
// selected or left, and follows the page while it is scrolled in or out.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    default void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    default void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }
}
