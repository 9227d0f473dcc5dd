/*
 * Handles the reply to the guide-popup request that SocialHomeFragment sends. On result code 0 it
 * parses the data into HomePopGuideBean and, when the bean's show flag is set, builds a popup URL
 * from the configured base plus room id, image and name. It then records a show event and opens a
 * WebDialogFragment in the owning fragment's child fragment manager.
 */
package app.social;

import app.AppConfig;
import app.adapter.WebDialogFragment;
import app.util.JsonUtils;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.alsania.show.bean.HomePopGuideBean;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import app.tracker.JumpRoomTracker;

public final class GuidePopObserver extends ResponseObserver {

    private final SocialHomeFragment fragment;

    GuidePopObserver(SocialHomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResponseFinish(int code, @NonNull String message, @NonNull BaseResp baseResp) {
        if (code == 0) {
            // A nonzero code, a null bean or a false show flag all end with nothing shown and no
            // tracking call.
            HomePopGuideBean bean = JsonUtils.parseJsonOrNull(baseResp.data, HomePopGuideBean.class);
            if (bean != null && bean.getShowFlag()) {
                StringBuilder buffer = new StringBuilder(AppConfig.getJumpToRoomPopUrl());
                // With roomId 12 this gives <popup
                // url>?roomId=12&roomImage=<image>&roomName=<name>. Image and name values are
                // URL-encoded.
                String url = buffer.append("?roomId=")
                        .append(bean.getRoomId())
                        .append("&roomImage=")
                        .append(Uri.encode(bean.getRoomImg()))
                        .append("&roomName=")
                        .append(Uri.encode(bean.getRoomName()))
                        .toString();
                JumpRoomTracker.trackGuidePopShow();
                WebDialogFragment.newInstance(url, true).showDialog(fragment.getChildFragmentManager());
            }
        }
    }
}
