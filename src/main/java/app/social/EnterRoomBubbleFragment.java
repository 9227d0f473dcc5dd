/*
 * Lists the user's room-entry bubbles and lets each one be switched on or off. The list request
 * starts from loadData, and its reply fills a BubbleAdapter. onViewCreated builds that adapter
 * with a StatusChangeRef, so taps in the adapter come back into changeStatus. changeStatus posts
 * the uid, prop id and new status, and StatusChangeObserver applies the server's answer to the
 * same adapter. The submitting flag, shared by changeStatus and onChangeFinished, allows only one
 * change request at a time.
 */
package app.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.RecyclerBinding;
import app.home.adapter.BubbleAdapter;
import app.util.AppPrefs;
import app.util.GiftUtils;

import com.alsania.show.bean.EnterRoomBubbleBean;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import ui.LazyLoadFragment;

public final class EnterRoomBubbleFragment extends LazyLoadFragment<RecyclerBinding> implements View.OnClickListener {
    /**
     * Null until onViewCreated runs; every reader checks for null, so replies that arrive earlier
     * change nothing.
     */
    public BubbleAdapter adapter;
    /**
     * True from the moment a change request is sent until that request terminates.
     */
    public boolean submitting;

    public static final void changeStatus(final EnterRoomBubbleFragment fragment, final int propId, final int status) {
        fragment.changeStatus(propId, status);
    }

    public static final BubbleAdapter adapterOf(final EnterRoomBubbleFragment enterRoomBubbleFragment) {
        return enterRoomBubbleFragment.adapter;
    }

    public final void changeStatus(int propId, int status) {
        // A call made while a request is pending is dropped, not queued, so a second tap during a
        // slow request has no effect.
        if (submitting) {
            return;
        }
        submitting = true;
        final Map<String, Object> params = MapsKt.mapOf(TuplesKt.to("uid", AppPrefs.getCurrentUser().getUid()), TuplesKt.to("adminPropId", propId), TuplesKt.to("status", status));
        // doFinally runs after both success and error, so the flag is cleared either way; without
        // it a single failed request would block every later change.
        RequestManager.sendJavaPostRequest("v2/users/bubble/enter/room/change", params, this).doFinally(() -> onChangeFinished(this))
                .subscribe(new StatusChangeObserver(status, this, propId));
    }

    // Lets the next status change through once the current request has finished.
    public static final void onChangeFinished(final EnterRoomBubbleFragment enterRoomBubbleFragment) {
        Intrinsics.checkNotNullParameter(enterRoomBubbleFragment, "this$0");
        enterRoomBubbleFragment.submitting = false;
    }

    public final void loadBubbles() {
        RequestManager.sendJavaGetRequest("v2/users/bubble/enter/room/list", MapsKt.emptyMap(), this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(final int code, final String message, final BaseResp baseResp) {
                // On a non-zero code the server message is shown and the current list stays as it
                // is.
                if (code != 0) {
                    Utils.showToastDefault(message);
                    return;
                }
                final EnterRoomBubbleBean.Companion companion = EnterRoomBubbleBean.Companion;
                String data;
                if (baseResp != null) {
                    data = baseResp.data;
                } else {
                    data = null;
                }
                final EnterRoomBubbleBean from = companion.from(data);
                // A missing, unparsable or empty list leaves the adapter's previous items in place
                // rather than clearing them.
                if (from != null && GiftUtils.sizeOf(from.getEntities()) > 0) {
                    final BubbleAdapter bubbleAdapter = adapterOf(EnterRoomBubbleFragment.this);
                    if (bubbleAdapter != null) {
                        bubbleAdapter.setItems(from.getEntities());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public RecyclerBinding createBinding(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        final RecyclerBinding inflate = RecyclerBinding.inflate(layoutInflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, container, false)");
        return inflate;
    }

    @Override
    public void loadData() {
        this.loadBubbles();
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        final BubbleAdapter adapter = new BubbleAdapter(new StatusChangeRef(this));
        this.adapter = adapter;
        this.binding.recyclerView.setAdapter(adapter);
    }
}
