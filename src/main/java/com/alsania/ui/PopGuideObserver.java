/*
 * Handles the reply to HomeActivity's guide-room request. On success it parses a HomePopGuideBean.
 * When the bean's show flag is set, it opens a web dialog on the activity's fragment manager,
 * pointing at the configured jump-to-room page with the room's id, image and name as query
 * parameters.
 */
package com.alsania.ui;

import android.net.Uri;

import app.adapter.WebDialogFragment;

import com.alsania.show.bean.HomePopGuideBean;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import app.AppConfig;

import app.util.JsonUtils;

import app.tracker.JumpRoomTracker;

public class PopGuideObserver extends ResponseObserver {

    private final HomeActivity activity;

    public PopGuideObserver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponseFinish(int errCode, String msg, BaseResp baseResp) {
        // A non-zero error code, an unparseable payload or a cleared show flag shows nothing; the
        // tracker event fires only when the dialog is about to open.
        if (errCode == 0) {
            HomePopGuideBean popGuideBean = JsonUtils.parseJsonOrNull(baseResp.data, HomePopGuideBean.class);
            if (popGuideBean != null && popGuideBean.getShowFlag()) {
                String requestUrl = AppConfig.getJumpToRoomPopUrl();
                // Image and name values are URL-encoded. Room 5 gives
                // "?roomId=5&roomImage=...&roomName=...".
                String url = requestUrl + "?roomId=" + popGuideBean.getRoomId() + "&roomImage=" + Uri.encode(popGuideBean.getRoomImg()) + "&roomName=" + Uri.encode(popGuideBean.getRoomName());
                JumpRoomTracker.trackGuidePopShow();
                WebDialogFragment webDialogFragment = WebDialogFragment.newInstance(url, true);
                webDialogFragment.showDialog(activity.getSupportFragmentManager());
            }
        }
    }
}
