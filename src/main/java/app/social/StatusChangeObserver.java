/*
 * Applies the reply to a bubble status change to the fragment's adapter. On a non-zero code it
 * only shows the message; on success it uses the status and prop id captured when the request was
 * sent.
 */
package app.social;

import com.alsania.utils.Utils;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import app.home.adapter.BubbleAdapter;

public final class StatusChangeObserver extends ResponseObserver {
    public final int status;
    public final EnterRoomBubbleFragment fragment;
    public final int propId;

    public StatusChangeObserver(final int status, final EnterRoomBubbleFragment fragment, final int propId) {
        this.status = status;
        this.fragment = fragment;
        this.propId = propId;
    }

    @Override
    public void onResponseFinish(int code, String message, BaseResp baseResp) {
        if (code != 0) {
            Utils.showToastDefault(message);
            return;
        }
        // A sent status of 1 calls deactivateBubble for the prop, and any other value calls
        // activateBubble; either call is skipped while the adapter is still null.
        if (status == 1) {
            final BubbleAdapter bubbleAdapter = EnterRoomBubbleFragment.adapterOf(this.fragment);
            if (bubbleAdapter != null) {
                bubbleAdapter.deactivateBubble(this.propId);
            }
        }
        else {
            final BubbleAdapter bubbleAdapter = EnterRoomBubbleFragment.adapterOf(this.fragment);
            if (bubbleAdapter != null) {
                bubbleAdapter.activateBubble(this.propId);
            }
        }
    }
}
