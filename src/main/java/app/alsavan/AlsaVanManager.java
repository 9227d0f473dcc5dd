/*
 * Creates the flying-text layer and a second overlay screen on the same parent layout and forwards
 * calls to them, checking each target for null first. clear and destroy act on both.
 * addScreenMessage and setVerticalOffset reach only the flying-text layer, and addOverlayMessage
 * only the overlay.
 */
package app.alsavan;

import android.widget.RelativeLayout;

import com.alsania.ui.show.TelraFenActivity;

import java.util.List;

public class AlsaVanManager {

    public AlsaVanLayer alsaVan;
    public AlsaVanManager2 overlayScreen;

    public AlsaVanManager(TelraFenActivity activity,
                            RelativeLayout layer) {
        alsaVan = new AlsaVanLayer(activity, layer);
        overlayScreen = new AlsaVanManager2(activity, layer);
    }

    /**
     * Passes the message, optional image url, send time and priority level on to
     * AlsaVanLayer.addMessageWithImage.
     */
    public void addScreenMessage(List msg, String url,
                                 long time, int level) {
        if (alsaVan != null) {
            alsaVan.addMessageWithImage(msg, url, time, level);
        }
    }

    public void addOverlayMessage(List msg, String url,
                                  String resourceUrl, String money, Object gift) {
        if (overlayScreen != null) {
            overlayScreen.loadAndShow(msg, url, resourceUrl, money, gift);
        }
    }

    public void clear() {
        if (alsaVan != null) {
            alsaVan.clear();
        }

        if (overlayScreen != null) {
            overlayScreen.clearView();
        }
    }

    public void destroy() {
        if (alsaVan != null) {
            alsaVan.destroy();
        }

        if (overlayScreen != null) {
            overlayScreen.release();
        }
    }

    public void setVerticalOffset(int offset) {
        if (alsaVan != null) {
            alsaVan.setVerticalOffset(offset);
        }
    }
}
