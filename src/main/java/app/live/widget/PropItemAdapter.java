package app.live.widget;

import android.content.Context;

import app.audio.popup.GiftSelectionCallback;

/**
 * Grid cell of the "道具" (props) tab: the user's coupons in the prop cell (GiftItemAdapter2), picked by their
 * "couponId_expireTime" id.
 */
public class PropItemAdapter extends GiftItemAdapter2 {

    public PropItemAdapter(Context context, String tabName, GiftSelectionCallback callback) {
        super(context, tabName, callback);
    }
}
