/*
 * Lets a TelraFenActivity queue, clear, advance and count down red packets through the single
 * RedPacketManager that the controller creates.
 */
package app.audio.popup;

import android.widget.RelativeLayout;

import com.alsania.domain.ShowInfo;
import com.alsania.ui.show.TelraFenActivity;

/**
 * 音频房间红包功能的门面（Facade）。
 * <p>
 * 封装 {@link RedPacketManager} 的所有操作，
 * 对外暴露统一的红包管理接口。
 * <p>
 * 所有方法直接代理到 {@link RedPacketManager}，本类不持有任何业务逻辑。
 *
 * @see RedPacketManager
 */
public class RedPacketController {

    public RedPacketManager redPacketManager;

    public RedPacketController(TelraFenActivity activity) {
        // Every controller builds its manager with mode 0.
        redPacketManager = new RedPacketManager(activity, 0);
    }

    public void addPacket(ShowInfo packet) {
        redPacketManager.addPacket(packet);
    }

    public void clear() {
        redPacketManager.clear();
    }

    public void advance() {
        redPacketManager.advance();
    }

    public void setContainer(RelativeLayout container) {
        redPacketManager.setContainer(container);
    }

    public void showCountdown(ShowInfo packet) {
        redPacketManager.showCountdown(packet);
    }
}
