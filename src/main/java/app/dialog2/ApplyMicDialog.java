/*
 * Bottom sheet that lists microphone applications for a room and lets the current user apply or
 * withdraw. loadApplyList fetches the list, fills a fresh adapter and records the user's own
 * applyId and seatNum. It also sets the button's visibility and label from the returned status. A
 * button click reads that label to choose an action, which is posted on EventBus rather than sent
 * directly. The dialog registers on EventBus in onCreate and unregisters in onDismiss, and each
 * MicStateEvent received in between triggers a reload.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chatroom.adapter.MicApplyAdapter;
import app.elneza.BaseBottomSheetFragment;
import binding.RankingTypeTwoFragment;
import app.chatroom2.ChatRoomAction;
import app.chatroom2.MicStateEvent;
import app.util.DensityUtils;
import app.util.PermissionHelper;

import com.talrivan.live.R;
import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.chatroom.bean.Up2MicApplyBean;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ApplyMicDialog extends BaseBottomSheetFragment<RankingTypeTwoFragment>
    implements View.OnClickListener {
    /**
     * applyId and seatNum keep their last values (initially empty and -1) when a reload finds no
     * entry for the current user, and both feed the withdraw action.
     */
    public String applyId = "";
    public int seatNum = -1;
    public int roomId;
    public boolean isOwner;

    /**
     * Resolved through MyUidProvider on the first getMyUid call and reused after that.
     */
    public final Lazy myUid;

    public MicApplyAdapter adapter;

    public ChatRoomActivity activity;

    public ApplyMicDialog() {
        myUid = LazyKt.lazy(MyUidProvider.instance);
    }

    public final void loadApplyList() {
        // roomId is the only request parameter, so the factory must set it before the view is
        // created.
        RequestManager.sendJavaGetRequest(
                "v2/yrooms/audio/apply/list",
                MapsKt.mapOf(
                    TuplesKt.to("roomId", Integer.valueOf(roomId))))
            .subscribe(new ResponseObserver() {
                @Override public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    Intrinsics.checkNotNullParameter(d, "d");
                    ApplyMicDialog.this.addDisposable(d);
                }

                @Override
                public void onResponseFinish(int resultCode, String msg, BaseResp resp) {
                    if (resultCode == 0) {
                        // When the bean is null, the list and the button are left as they were.
                        Up2MicApplyBean bean = Up2MicApplyBean.Companion.from(resp != null ? resp.data : null);
                        if (bean != null) {
                            // A new adapter is built on each successful load, using the isOwner
                            // and roomId held at that moment.
                            adapter = new MicApplyAdapter(isOwner, roomId);
                            getViewRoot().recyclerView.setAdapter(adapter);
                            adapter.setItems(bean.getApplyList());
                            Up2MicApplyBean.Inner inner = null;
                            // Entries are compared by uid against getMyUid, and the first match
                            // wins.
                            for (Object innerO : bean.getApplyList()) {
                                if (((Up2MicApplyBean.Inner) innerO).getUid() == getMyUid()) {
                                    inner = (Up2MicApplyBean.Inner) innerO;
                                    break;
                                }
                            }
                            if (inner != null) {
                                applyId = inner.getApplyId();
                                seatNum = inner.getSeatNum();
                            }
                            // Status 0 hides the button, 1 shows it as apply and 2 as withdraw;
                            // any other value leaves it unchanged. onClick compares against these
                            // exact label strings, so the two places must match.
                            switch (bean.getApplyBtnStatus()) {
                                case 0:
                                    getViewRoot().applyButton.setText("");
                                    getViewRoot().applyButton.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    getViewRoot().applyButton.setVisibility(View.VISIBLE);
                                    getViewRoot().applyButton.setText("+申请连麦");
                                    break;
                                case 2:
                                    getViewRoot().applyButton.setVisibility(View.VISIBLE);
                                    getViewRoot().applyButton.setText("撤销申请");
                                    break;
                            }
                        }
                    } else {
                        // A non-zero result code only shows the server message, and the current
                        // list stays on screen.
                        Utils.showToastDefault(msg);
                    }
                }
            });
    }

    public final int getMyUid() {
        return ((Number) this.myUid.getValue()).intValue();
    }

    public static final class Factory {
        /**
         * Fills activity, roomId and the owner flag through the static setters, and sets the
         * height to 443 dp converted to pixels.
         */
        public final ApplyMicDialog newInstance(ChatRoomActivity activity, boolean isOwner) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            ApplyMicDialog dialog = new ApplyMicDialog();
            ApplyMicDialog.setActivity(dialog, activity);
            ApplyMicDialog.setRoomId(dialog, activity.roomId2);
            ApplyMicDialog.setOwner(dialog, isOwner);
            dialog.setDialogHeight(DensityUtils.dpToPx(443.0F));
            return dialog;
        }

        public Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final Factory factory = new Factory(null);

    @Override
    public RankingTypeTwoFragment createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        RankingTypeTwoFragment rankingTypeTwoFragment = RankingTypeTwoFragment.inflate(getLayoutInflater(), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(rankingTypeTwoFragment, "inflate(layoutInflater, container, false)");
        return rankingTypeTwoFragment;
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Rapid repeated taps are dropped before anything else runs.
        if (Utils.isRapidClick()) return;
        int viewId = v.getId();
        if (viewId == R.id.yF) {
            TextView res = (TextView) v;
            // When checkBindAndPay returns true the click ends here, before either label is
            // checked.
            if (this.activity.checkBindAndPay()) return;
            // Applying goes through the record-audio permission request with ApplyAction as its
            // task. Withdrawing posts action 4 at once with the stored seatNum and applyId, so it
            // depends on an earlier load having found the user's entry.
            if (Intrinsics.areEqual(res.getText(), "+申请连麦")) {
                Function0<Unit> task = new ApplyAction();
                PermissionHelper.INSTANCE.requestRecordAudioFromFragment(this, task);
            } else if (Intrinsics.areEqual(res.getText(), "撤销申请")) {
                Object event = ChatRoomAction.FACTORY.createActionType4(roomId, seatNum, applyId);
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is undone only in onDismiss, so each onCreate needs a matching
        // dismiss.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Any MicStateEvent, whatever its content, reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRefreshApplyList(MicStateEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        loadApplyList();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The click listener is attached right after the request starts, not after the response
        // arrives.
        loadApplyList();
        getViewRoot().applyButton.setOnClickListener(this);
    }

    public final class ApplyAction extends Lambda<Unit> implements Function0<Unit> {
        public ApplyAction() {
            super(0);
        }

        @Override public Unit invoke() {
            // Posts action 18 for this room with seat -1; UserActionDialog makes the same factory
            // call with a real seat index.
            EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType18(getRoomId(ApplyMicDialog.this), -1));
            return Unit.INSTANCE;
        }
    }

    private static int getRoomId(ApplyMicDialog applyMicDialog) {
        return applyMicDialog.roomId;
    }

    private static void setOwner(ApplyMicDialog applyMicDialog, boolean isOwner) {
        applyMicDialog.isOwner = isOwner;
    }

    private static void setActivity(ApplyMicDialog applyMicDialog, ChatRoomActivity activity) {
        applyMicDialog.activity = activity;
    }

    private static void setRoomId(ApplyMicDialog applyMicDialog, int roomId) {
        applyMicDialog.roomId = roomId;
    }
}
