/*
 * Shows the user's entry bubbles in a RecyclerView, filled once from the list endpoint in
 * onCreate. The adapter calls changeStatus through ChangeStatusFunction. That posts the change,
 * and StatusChangeObserver updates the adapter item when it succeeds. The requesting flag allows
 * only one change in flight, and the title bar's right icon opens EnterBubblesSettingActivity.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.show.bean.EnterRoomBubbleBean;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import app.binding.ActivityListBinding;
import app.home.adapter.BubbleAdapter;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.TuplesKt;
import app.adapter.BaseListAdapter;
import app.util.AppPrefs;
import app.util.GiftUtils;

public final class EnterBubblesActivity extends BaseActivity {
    public ActivityListBinding binding;
    public BubbleAdapter bubbleAdapter;
    /**
     * True from sending a change request until it ends in doFinally.
     */
    public boolean requesting;

    public final void changeStatus(int adminPropId, int status) {
        // Taps made while a change is pending are dropped, not queued.
        if (this.requesting) {
            return;
        }
        this.requesting = true;
        // Sends uid, adminPropId and status. doFinally clears requesting on success or error, and
        // the observer keeps status and adminPropId to update the right item.
        RequestManager.sendJavaPostRequest("v2/users/bubble/enter/room/change", MapsKt.mapOf(TuplesKt.to("uid", Integer.valueOf(AppPrefs.getCurrentUser().getUserId())), TuplesKt.to("adminPropId", Integer.valueOf(adminPropId)), TuplesKt.to("status", Integer.valueOf(status))), this).doFinally(() -> onChangeStatusFinished(this)).subscribe(new StatusChangeObserver(status, this, adminPropId));
    }

    public static final void onChangeStatusFinished(EnterBubblesActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.requesting = false;
    }

    /**
     * Code 0 with at least one entity replaces the adapter items. An empty or unreadable result
     * leaves the current items as they are, and a non-zero code shows the server message.
     */
    public final void loadBubbleList() {
        RequestManager.sendJavaGetRequest("v2/users/bubble/enter/room/list", MapsKt.emptyMap(), this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp resp) {
                if (code == 0) {
                    // A null response or null data is passed on as null to EnterRoomBubbleBean's
                    // parser.
                    EnterRoomBubbleBean bean = EnterRoomBubbleBean.Companion.from(resp != null ? resp.data : null);
                    if (bean != null && GiftUtils.sizeOf(bean.getEntities()) > 0) {
                        BaseListAdapter listAdapter = EnterBubblesActivity.this.bubbleAdapter;
                        if (listAdapter != null) {
                            listAdapter.setItems(bean.getEntities());
                        }
                    }
                } else {
                    Utils.showToastDefault(message);
                }
            }
        });
    }

    public static final void openSetting(EnterBubblesActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.startActivity(new Intent(activity, EnterBubblesSettingActivity.class));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityListBinding inflated = ActivityListBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        this.binding = inflated;
        ActivityListBinding activityListBinding = null;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflated = null;
        }
        setContentView(inflated.getRoot());
        ActivityListBinding titleBinding = this.binding;
        if (titleBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            titleBinding = null;
        }
        titleBinding.titleBar.setIVRightClickListener(view -> openSetting(this, view));
        // The adapter exists before loadBubbleList runs, so the list response has a target to
        // fill.
        this.bubbleAdapter = new BubbleAdapter(new ChangeStatusFunction(this));
        ActivityListBinding listBinding = this.binding;
        if (listBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            activityListBinding = listBinding;
        }
        activityListBinding.recyclerView.setAdapter(this.bubbleAdapter);
        loadBubbleList();
    }
}
