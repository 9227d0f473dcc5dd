// Stand-in for Tencent TIMPush (not served), a push service: a plain stand-in with only the members the app calls. No push channel exists here.
package com.tencent.qcloud.tim.push.impl;

import android.content.Context;

import com.tencent.imsdk.offlinepush.OfflinePushEventItem;
import com.tencent.qcloud.tim.push.model.TIMPushProvider;

import java.util.ArrayList;
import java.util.List;

/** Keeps the offline push events that would be reported; there is nothing to report them to. */
public class TIMPushReportData {
    private final List<OfflinePushEventItem> events = new ArrayList<>();

    public TIMPushReportData(Context context, TIMPushProvider provider) {
    }

    public void reportOfflinePushEvents(List<OfflinePushEventItem> items) {
        events.clear();
    }

    public void setOfflinePushEvents(List<OfflinePushEventItem> items) {
        events.clear();
        events.addAll(items);
    }

    public void reset() {
        events.clear();
    }
}
