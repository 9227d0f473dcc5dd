/*
 * Shows a settings screen from R.layout.z and asks the server for the guard priority setting each
 * time it resumes. A failed request shows the server message.
 */
package com.alsania.ui.activity;

import android.os.Bundle;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import binding.BubblesSettingBinding;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class EnterBubblesSettingActivity extends BaseActivity {

    // The settings binding is never assigned, so this always returns null.
    public static final BubblesSettingBinding getBinding(EnterBubblesSettingActivity activity) {
        activity.getClass();
        return null;
    }

    public final void loadPriority() {
        RequestManager.sendJavaGetRequest("v2/users/bubble/enter/room/guard/priority", MapsKt.emptyMap(), this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp resp) {
                if (code != 0) {
                    Utils.showToastDefault(message);
                    return;
                }
                String data = null;
                // The flag is found by a plain, case-sensitive substring search of the raw
                // response text. It matches only "str":"1" or "str":"0" written exactly so, and if
                // both occur, the "1" branch is taken.
                boolean priorityOn = resp != null && (data = resp.data) != null && StringsKt.contains(data, "\"str\":\"1\"", false);
                boolean priorityOff = resp != null && (data = resp.data) != null && StringsKt.contains(data, "\"str\":\"0\"", false);
                if (priorityOn) {
                    EnterBubblesSettingActivity.getBinding(EnterBubblesSettingActivity.this);
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else if (priorityOff) {
                    EnterBubblesSettingActivity.getBinding(EnterBubblesSettingActivity.this);
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else {
                    EnterBubblesSettingActivity.getBinding(EnterBubblesSettingActivity.this);
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.z);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume, so the setting is read again whenever the screen returns to the
        // front.
        loadPriority();
    }
}
