/*
 * Handles the server's reply to a wear or take-off request sent by
 * AvatarFrameFragment.sendStatusUpdate. On code 0 it writes the new status into the frame that was
 * selected when the request began and rebinds whatever frame is selected now. It then tells the
 * adapter which frame changed and shows a success toast. On any other code it only shows the
 * server message.
 */
package app.social;

import android.view.View;

import app.binding.AvatarFrameBinding;
import app.home.adapter.AvatarDressAdapter;

import com.alsania.ui.bean.AvatarDressBean;
import com.alsania.utils.Utils;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

/**
 * 头像框状态更新回调观察者
 * <p>
 * 处理佩戴/取消头像框请求的响应结果，更新本地列表状态并给出提示
 */
public final class AvatarStatusObserver extends ResponseObserver {

    // 本次操作的目标状态（1=佩戴，0=取消）
    public final int status;

    // 头像框 Fragment，用于回调更新 UI
    public final AvatarFrameFragment fragment;

    // 操作的头像框管理 ID
    public final int adminPropId;

    // 发起请求时选中的头像框
    private final Object target;

    public AvatarStatusObserver(int state, AvatarFrameFragment frameFragment, int id) {
        super();
        status = state;
        fragment = frameFragment;
        adminPropId = id;
        // sendStatusUpdate builds this observer when it sends the request, so a frame selected
        // while the request is waiting does not receive the new status.
        target = frameFragment.selected;
    }

    @Override
    public void onResponseFinish(int code, String message, BaseResp result) {
        if (code == 0) {
            // 根据目标状态判断当前是佩戴还是取消操作
            boolean isWearing = (status == 1);

            if (isWearing) {
                // 佩戴成功：隐藏 Lottie 动画，更新选中项状态
                fragment.binding.lottieView.setVisibility(View.INVISIBLE);
                // Updates the frame that was selected when the request was made, and rebinds the
                // current selection so the status icon matches.
                if (target != null) {
                    ((AvatarDressBean.Inner) target).setStatus(1);
                }
                // bindFrame reloads and plays the animation but does not change visibility, so the
                // view hidden above stays hidden.
                fragment.bindFrame(fragment.selected);
            } else {
                // 取消成功：更新选中项状态为“已拥有”
                if (target != null) {
                    ((AvatarDressBean.Inner) target).setStatus(2);
                }
                fragment.bindFrame(fragment.selected);
            }

            // 同步更新适配器中该项的状态
            AvatarDressAdapter adapter = fragment.getAdapter();
            if (adapter != null) {
                // isWearing tells the adapter which way the frame with this adminPropId moved. For
                // example, wearing id 7 passes (7, true), and taking it off passes (7, false).
                adapter.updateStatus(adminPropId, isWearing);
            }

            Utils.showToastDefault("操作成功");
        } else {
            // On failure neither the frame nor the adapter is touched.
            Utils.showToastDefault(message);
        }
    }
}
