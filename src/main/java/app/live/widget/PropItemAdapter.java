package app.live.widget;

import android.content.Context;

import app.audio.popup.GiftSelectionCallback;

/**
 * Grid cell of the "道具" (props) tab: props are shown and picked like gifts.
 */
public class PropItemAdapter extends GiftItemAdapter {

    public PropItemAdapter(Context context, String tabName, GiftSelectionCallback callback) {
        super(context, null, tabName, callback);
    }
}
