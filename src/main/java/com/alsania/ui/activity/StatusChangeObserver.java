/*
 * Handles the reply to an entry-bubble change request. It keeps the requested status and
 * adminPropId, because the reply alone does not identify the item. A non-zero code shows the
 * server message. On success, status 1 calls deactivateBubble and any other status calls
 * activateBubble on the activity's adapter, which is skipped if null.
 */
package com.alsania.ui.activity;

import com.alsania.utils.Utils;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import app.home.adapter.BubbleAdapter;

public final class StatusChangeObserver extends ResponseObserver {
    public final int status;
    public final EnterBubblesActivity activity;
    public final int adminPropId;

    public StatusChangeObserver(int status, EnterBubblesActivity activity, int adminPropId) {
        this.status = status;
        this.activity = activity;
        this.adminPropId = adminPropId;
    }

    @Override
    public void onResponseFinish(int code, String message, BaseResp resp) {
        BubbleAdapter bubbleAdapter;
        BubbleAdapter bubbleAdapter2;
        if (code != 0) {
            Utils.showToastDefault(message);
        } else if (this.status == 1) {
            bubbleAdapter2 = this.activity.bubbleAdapter;
            if (bubbleAdapter2 != null) {
                bubbleAdapter2.deactivateBubble(this.adminPropId);
            }
        } else {
            bubbleAdapter = this.activity.bubbleAdapter;
            if (bubbleAdapter != null) {
                bubbleAdapter.activateBubble(this.adminPropId);
            }
        }
    }
}
