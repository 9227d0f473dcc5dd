// Stand-in for Tencent TIMPush (not served), a push service: a plain stand-in with only the members the app calls. No push channel exists here.
package com.tencent.qcloud.tim.push.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.qcloud.tim.push.model.TIMPushProvider;

public class TIMPushActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    public TIMPushActivityLifecycle(Context context, TIMPushProvider provider) {
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
