/*
 * Bottom sheet that lets the user accept, reject or cancel a team PK invite and sends that choice
 * to the server. Factory.create builds the dialog with its invite and height. onViewCreated fills
 * the panel and picks one of three button layouts from invite.status. startCountdown counts down
 * on the first button and closes the dialog at zero. sendOperate posts the action and, on success,
 * switches the layout or closes the dialog. countdownSubscription is shared by the countdown, the
 * accept path and onDestroyView.
 */
package app.audio.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ImageUtils;
import app.elneza.BaseBottomSheetFragment;
import app.binding.InfoPanelBinding;
import app.util.TextFormatter2;

import com.talrivan.live.R;
import com.alsania.show.bean.RoomPkInviteBean;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import live.room.events.BagMoneyEvent;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;
import org.greenrobot.eventbus.EventBus;
import java.util.concurrent.TimeUnit;

/**
 * Bottom sheet for a team PK invite. The invite is set through createInstance and kept in the
 * arguments, so a dialog that the system rebuilds reads it back; when it is null at onViewCreated,
 * the dialog closes itself.
 */
public final class PkInviteDialog extends BaseBottomSheetFragment<InfoPanelBinding> implements View.OnClickListener {

    /**
     * Built with a null marker, which the marker constructor ignores by delegating to the
     * no-argument one.
     */
    public static final Factory Companion2 = new Factory(null);
    public Disposable countdownSubscription;
    public RoomPkInviteBean invite;

    public static final PkInviteDialog createInstance(RoomPkInviteBean bean) {
        return Companion2.create(bean);
    }

    @Override
    public InfoPanelBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        InfoPanelBinding infoPanelBinding = InfoPanelBinding.inflate(inflater, container, false);
        return infoPanelBinding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments were set, so instances must come from
        // createInstance or Factory.create.
        invite = (RoomPkInviteBean) requireArguments().getSerializable("invite");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (invite == null) {
            dismiss();
            return;
        }
        // All three views route to onClick, which dispatches on the view id.
        getViewRoot().nameText.setOnClickListener(this);
        getViewRoot().countText.setOnClickListener(this);
        getViewRoot().levelText.setOnClickListener(this);
        getViewRoot().statusText.setText("组队PK(" + invite.time + "分钟)");
        ImageUtils.loadCircleImageFromView(invite.avatar, getViewRoot().avatarImage);
        getViewRoot().scoreText.setText(invite.nickName);
        getViewRoot().rankText.setText("房间号:" + invite.roomId);

        // Status 1 or 101 shows the nameText and countText pair and starts the countdown; status 2
        // shows the levelText and dateText pair; any other status hides all four.
        if (invite.status == 1 || invite.status == 101) {
            startCountdown();
            getViewRoot().nameText.setVisibility(View.VISIBLE);
            getViewRoot().countText.setVisibility(View.VISIBLE);
            getViewRoot().levelText.setVisibility(View.GONE);
            getViewRoot().dateText.setVisibility(View.GONE);
        } else if (invite.status == 2) {
            getViewRoot().nameText.setVisibility(View.GONE);
            getViewRoot().countText.setVisibility(View.GONE);
            getViewRoot().levelText.setVisibility(View.VISIBLE);
            getViewRoot().dateText.setVisibility(View.VISIBLE);
        } else {
            getViewRoot().nameText.setVisibility(View.GONE);
            getViewRoot().countText.setVisibility(View.GONE);
            getViewRoot().levelText.setVisibility(View.GONE);
            getViewRoot().dateText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Disposed before the view is torn down, so later ticks cannot write to it or dismiss from
        // it.
        if (countdownSubscription != null) {
            countdownSubscription.dispose();
            countdownSubscription = null;
        }
        super.onDestroyView();
    }

    public final void startCountdown() {
        // The Ref holder lets the lambda capture the adjusted count; a validSeconds of 0 falls
        // back to 30.
        Ref.LongRef lRef = new Ref.LongRef();
        lRef.element = invite.validSeconds;
        if (lRef.element == 0L) {
            lRef.element = 30L;
        }
        // Emits 0 to count-1, the first immediately and then one per second, delivered on the main
        // thread; RxJava rejects a negative count with an IllegalArgumentException.
        Observable observable = Observable.intervalRange( 0L, lRef.element, 0L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread());
        // 每秒刷新拒绝按钮上的剩余秒数，倒计时结束时关闭弹窗
        Function1<Long, Unit> countdown = l -> {
            // With a count of 30, tick 0 shows 29 and tick 29 shows 0, which closes the dialog and
            // posts the PK icon event with false.
            long remaining = lRef.element - l - 1;
            getBinding(PkInviteDialog.this).nameText.setText(String.format("拒绝(%ss)", remaining));
            if (remaining == 0) {
                dismiss();
                EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_ICON, false));
            }
            return Unit.INSTANCE;
        };
        this.countdownSubscription = observable.subscribe(tick -> invokeSubscriber(countdown, tick));
    }

    /**
     * Posts the action as the "operate" field. The request's disposable goes to the base class
     * through addDisposable, not into countdownSubscription.
     */
    public final void sendOperate(String action) {
        RequestManager.sendJavaPostRequest("v2/ygames/pkgame/team/pk/operate", MapsKt.mapOf(
                TuplesKt.to("operate", action)
        )).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp baseResp) {
                if (code == 0) {
                    // A successful accept switches to the status 2 layout and stops the countdown
                    // so it can no longer close the dialog; disposing it again in onDestroyView is
                    // harmless.
                    if ("ACCEPT".equals(action)) {
                        getBinding(PkInviteDialog.this).nameText.setVisibility(View.GONE);
                        getBinding(PkInviteDialog.this).countText.setVisibility(View.GONE);
                        getBinding(PkInviteDialog.this).levelText.setVisibility(View.VISIBLE);
                        getBinding(PkInviteDialog.this).dateText.setVisibility(View.VISIBLE);
                        Disposable disposable = getDisposable(PkInviteDialog.this);
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    // A successful reject closes the dialog; a failure only shows the server
                    // message and leaves the dialog as it is.
                    if ("REJECT".equals(action)) {
                        PkInviteDialog.this.dismiss();
                    }
                } else {
                    Utils.showToastDefault(message);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                setDisposable(PkInviteDialog.this, d);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped, so one tap sends at most one request.
        if (Utils.isRapidClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_reject) {
            sendOperate("REJECT");
        } else if (id == R.id.tv_accept) {
            sendOperate("ACCEPT");
        } else if (id == R.id.tv_cancel_pk) {
            PkInviteDialog dial = this;
            // The confirmation dialog is shown on the top activity, and only a positive answer
            // sends REJECT.
            Utils.createNoticeDialog(BaseActivity.getTopActivity(), "取消发起PK", "当前正在发起PK，是否取消PK？", "取消", androidx.core.content.ContextCompat.getColor(requireContext(),R.color.dialog_cancel_text), "确定", androidx.core.content.ContextCompat.getColor(requireContext(),R.color.dialog_confirm_text), bool -> {
                if (bool) {
                    dial.sendOperate("REJECT");
                }
            }, false);
        }
    }

    /**
     * Adapts the Kotlin function so it can be used as the RxJava subscriber lambda.
     */
    public static final void invokeSubscriber(Function1 countdown, Object tick) {
        countdown.invoke(tick);
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Stores the invite and sets a dialog height of 366 scaled through TextFormatter2.
         */
        public final PkInviteDialog create(RoomPkInviteBean bean) {
            PkInviteDialog dialog = new PkInviteDialog();
            dialog.setInvite(bean);
            dialog.setDialogHeight(TextFormatter2.INSTANCE.toScaledValue(366));
            return dialog;
        }

        public Factory() {
        }

    }

    /**
     * The field is set for immediate use, and onCreate later overwrites it with the Bundle copy.
     */
    private final void setInvite(RoomPkInviteBean roomPkInviteBean) {
        this.invite = roomPkInviteBean;
        Bundle args = new Bundle();
        args.putSerializable("invite", roomPkInviteBean);
        setArguments(args);
    }

    /**
     * Static accessors for the anonymous observer and the lambdas; getBinding returns the base
     * class view root.
     */
    public static final InfoPanelBinding getBinding(PkInviteDialog $this) {
        return $this.getViewRoot();
    }

    public static final void setDisposable(PkInviteDialog $this, Disposable d) {
        $this.addDisposable(d);
    }

    public static final Disposable getDisposable(PkInviteDialog $this) {
        return $this.countdownSubscription;
    }
}
