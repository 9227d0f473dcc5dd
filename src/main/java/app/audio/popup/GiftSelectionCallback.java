/*
 * Declares one callback that reports a picked gift with its view, gift fields, input text, two
 * flags, a height, a tag and the GiftBean.
 */
package app.audio.popup;

import android.view.View;

import com.alsania.show.bean.GiftBean;

public interface GiftSelectionCallback {
    void onGiftSelected(View view, String giftName, String giftPic, int giftId, 
                      String color, int color2, int color3, String numberInput, 
                      String message, boolean isReveal, boolean isChecked, 
                      int viewHeight, String tag, GiftBean gift);
}
