/*
 * Callback contract reporting action results and download events by numeric id.
 */
package dubbing.engine;

/**
 * 执行结果监听
 */
public interface ActionListener {
    void onActionResult(ActionType actionType, ResultCode resultCode, String msg);

    void onDownload(int id, int total, int resultCode);

}
