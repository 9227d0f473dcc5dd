package app.gift;

import java.util.List;

/**
 * 面板的UI回调
 */
public interface ShowPanelCallback {

    /**
     * @return 待加载的数据
     */
    List getItems();

    /**
     * @return 是否是显示状态
     */
    boolean isShowing();


    void onRefresh();


    /**
     * 选中某一个item，或者还原
     * @param selected
     * @param autoMailId
     * @param position
     *  选中项的列表位置
     */
    void onSelected(boolean selected, String autoMailId, int position);


    /**
     * 切换TAB
     * @param position
     */
    void onSwitch(int position);

    void onDismiss2();
}
