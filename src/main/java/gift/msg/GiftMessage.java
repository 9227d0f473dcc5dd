/*
 * Pairs a gift message bean with the raw IM message it came from and a selection flag. Bean and
 * message are checked for null at construction and only selected has a setter.
 */
package gift.msg;

import kotlin.jvm.internal.Intrinsics;
import com.alsania.im.bean.GiftMsgBean;
import com.tencent.imsdk.v2.V2TIMMessage;

public final class GiftMessage {
    public GiftMsgBean giftBean;
    public boolean selected;
    public V2TIMMessage rawMsg;

    public GiftMessage(GiftMsgBean giftMsgBean, boolean selected, V2TIMMessage msg) {
        // Throws at once if either argument is null.
        Intrinsics.checkNotNullParameter(giftMsgBean, "giftMsgBean");
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.giftBean = giftMsgBean;
        this.selected = selected;
        this.rawMsg = msg;
    }

    public final GiftMsgBean getGiftBean() {
        return this.giftBean;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final V2TIMMessage getRawMsg() {
        return this.rawMsg;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
