/*
 * Bottom sheet that shows a home team and a visiting team of one to four members each, as avatar
 * and nickname slots, with a status line and a finish button. Callers build it through Factory or
 * newInstance, which set the info bean, the index and a scaled dialog height before it is shown.
 * onViewCreated reads both team lists for that index, fills slot 1, shows and fills slots 2 to 4
 * by list size, and sets the status text. Tapping finish posts a FINISH operation. On success the
 * dialog dismisses itself; on failure it shows the server message as a toast and stays open.
 */
package app.audio.popup;

import app.ImageUtils;
import app.elneza.BaseBottomSheetFragment;
import app.binding.TeamPkBinding;
import app.util.GiftUtils;
import app.util.TextFormatter2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrivan.live.R;
import com.alsania.show.bean.ZuDuiPkInfoBean;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.List;
import java.util.Objects;

import io.reactivex.disposables.Disposable;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
public final class TeamPkDialog extends BaseBottomSheetFragment<TeamPkBinding> implements View.OnClickListener {

    /**
     * Passed to getHomeTeamList and getVisitTeamList to pick which lists are shown; it stays 0
     * when the factory is bypassed.
     */
    private int index;
    /**
     * Set through the factory. When it is null at onViewCreated, the dialog closes itself.
     */
    private ZuDuiPkInfoBean info;

    /**
     * A no-argument constructor lets the framework re-create the fragment, but such an instance
     * has no info and closes in onViewCreated.
     */
    public TeamPkDialog() {
    }

    private void setInfo(ZuDuiPkInfoBean info) {
        this.info = info;
    }

    private void setIndex(int index) {
        this.index = index;
    }

    @Override
    public TeamPkBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return TeamPkBinding.inflate(inflater, container, false);
    }

    /**
     * Hands each request's Disposable to the base class through addDisposable.
     */
    private void setSubscription(Disposable subscription) {
        this.addDisposable(subscription);
    }

    /**
     * Posts the operate value as the only form field; the reply decides between a toast and
     * dismissal.
     */
    public final void sendOperation(final String operate) {
        RequestManager.sendJavaPostRequest(
                "v2/ygames/pkgame/team/pk/operate",
                MapsKt.mapOf(
                        TuplesKt.to("operate", operate)
                )
        ).subscribe(new ResponseObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                setSubscription(d);
            }

            @Override
            public void onResponseFinish(int statusCode, String message, BaseResp baseResp) {
                // A non-zero status shows the server message and leaves the dialog open.
                if (statusCode != 0) {
                    Utils.showToastDefault(message);
                    return;
                }

                // Only a successful FINISH closes the dialog; other operations do nothing on
                // success.
                if (Objects.equals(operate, "FINISH")) {
                    dismiss();
                    return;
                }
            }
        });
    }

    @Override
    public void onClick(@NonNull View v) {
        // Repeated taps inside the rapid-click window are dropped, so a burst of taps sends one
        // request.
        if (Utils.isRapidClick()) return;

        final int id = v.getId();


        // btn_finish is the only view handled here; clicks from any other id fall through.
        if (id == R.id.btn_finish) {
            sendOperation("FINISH");
            return;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Reused for every slot; each holds the member at that index or null.
        ZuDuiPkInfoBean.Inner o;
        // The lists are read from info, so the dialog closes before any binding when it is
        // missing.
        if (info == null) {
            dismiss();
            return;
        }
        List<ZuDuiPkInfoBean.Inner> homeTeamList = info.getHomeTeamList(index);

        // Slot 1 is filled before the size switch; a null member gives a null avatar and nickname.
        o = GiftUtils.getOrNull(homeTeamList, 0);
        ImageUtils.loadCircleImageFromView(o == null ? null : o.getAvatar(), getViewRoot().ivHomeAvatar1);
        getViewRoot().tvHomeName1.setText(o == null ? null : o.getNickName());

        // The list size picks how many extra slots to show: with 3 members, slots 2 and 3 are
        // shown and filled from indexes 1 and 2, and slot 4 is hidden.
        switch (GiftUtils.sizeOf(homeTeamList)) {

            case 1:
                getViewRoot().ivHomeAvatar2.setVisibility(View.GONE);
                getViewRoot().tvHomeName2.setVisibility(View.GONE);
                getViewRoot().ivHomeAvatar3.setVisibility(View.GONE);
                getViewRoot().tvHomeName3.setVisibility(View.GONE);
                getViewRoot().ivHomeAvatar4.setVisibility(View.GONE);
                getViewRoot().tvHomeName4.setVisibility(View.GONE);
                break;

            case 2:
                getViewRoot().ivHomeAvatar2.setVisibility(View.VISIBLE);
                getViewRoot().tvHomeName2.setVisibility(View.VISIBLE);
                o = GiftUtils.getOrNull(homeTeamList, 1);
                ImageUtils.loadCircleImageFromView(o == null ? null : o.getAvatar(), getViewRoot().ivHomeAvatar2);
                getViewRoot().tvHomeName2.setText(o == null ? null : o.getNickName());
                getViewRoot().ivHomeAvatar3.setVisibility(View.GONE);
                getViewRoot().tvHomeName3.setVisibility(View.GONE);
                getViewRoot().ivHomeAvatar4.setVisibility(View.GONE);
                getViewRoot().tvHomeName4.setVisibility(View.GONE);
                break;

            case 3:
                getViewRoot().ivHomeAvatar2.setVisibility(View.VISIBLE);
                getViewRoot().tvHomeName2.setVisibility(View.VISIBLE);
                o = GiftUtils.getOrNull(homeTeamList, 1);
                ImageUtils.loadCircleImageFromView(o == null ? null : o.getAvatar(), getViewRoot().ivHomeAvatar2);
                getViewRoot().tvHomeName2.setText(o == null ? null : o.getNickName());
                getViewRoot().ivHomeAvatar3.setVisibility(View.VISIBLE);
                getViewRoot().tvHomeName3.setVisibility(View.VISIBLE);
                o = GiftUtils.getOrNull(homeTeamList, 2);
                ImageUtils.loadCircleImageFromView(o == null ? null : o.getAvatar(), getViewRoot().ivHomeAvatar3);
                getViewRoot().tvHomeName3.setText(o == null ? null : o.getNickName());
                getViewRoot().ivHomeAvatar4.setVisibility(View.GONE);
                getViewRoot().tvHomeName4.setVisibility(View.GONE);
                break;

            case 4:
                getViewRoot().ivHomeAvatar2.setVisibility(View.VISIBLE);
                getViewRoot().tvHomeName2.setVisibility(View.VISIBLE);
                o = GiftUtils.getOrNull(homeTeamList, 1);
                ImageUtils.loadCircleImageFromView(o == null ? null : o.getAvatar(), getViewRoot().ivHomeAvatar2);
                getViewRoot().tvHomeName2.setText(o == null ? null : o.getNickName());
                getViewRoot().ivHomeAvatar3.setVisibility(View.VISIBLE);
                getViewRoot().tvHomeName3.setVisibility(View.VISIBLE);
                o = GiftUtils.getOrNull(homeTeamList, 2);
                ImageUtils.loadCircleImageFromView(o == null ? null : o.getAvatar(), getViewRoot().ivHomeAvatar3);
                getViewRoot().tvHomeName3.setText(o == null ? null : o.getNickName());
                getViewRoot().ivHomeAvatar4.setVisibility(View.VISIBLE);
                getViewRoot().tvHomeName4.setVisibility(View.VISIBLE);
                o = GiftUtils.getOrNull(homeTeamList, 3);
                ImageUtils.loadCircleImageFromView(o == null ? null : o.getAvatar(), getViewRoot().ivHomeAvatar4);
                getViewRoot().tvHomeName4.setText(o == null ? null : o.getNickName());
                break;

            // A size of 0 or more than 4 calls dismiss, but binding goes on to the visiting team
            // and the status.
            default:
                dismiss();
        }

        // The visiting side follows the same slot rules as the home side, using the same index.
        List<ZuDuiPkInfoBean.Inner> visitTeamList = info.getVisitTeamList(index);

        o = GiftUtils.getOrNull(visitTeamList, 0);
        ImageUtils.loadCircleImageFromView(o == null ? null : o.getAvatar(), getViewRoot().ivVisitAvatar1);
        getViewRoot().tvVisitName1.setText(o == null ? null : o.getNickName());

        // Same mapping as the home side: 1 hides slots 2 to 4, 4 shows all slots, and any other
        // size calls dismiss.
        switch (GiftUtils.sizeOf(visitTeamList)) {

            case 1:
                getViewRoot().ivVisitAvatar2.setVisibility(View.GONE);
                getViewRoot().tvVisitName2.setVisibility(View.GONE);
                getViewRoot().ivVisitAvatar3.setVisibility(View.GONE);
                getViewRoot().tvVisitName3.setVisibility(View.GONE);
                getViewRoot().ivVisitAvatar4.setVisibility(View.GONE);
                getViewRoot().tvVisitName4.setVisibility(View.GONE);
                break;

            case 2:
                getViewRoot().ivVisitAvatar2.setVisibility(View.VISIBLE);
                getViewRoot().tvVisitName2.setVisibility(View.VISIBLE);
                o = GiftUtils.getOrNull(visitTeamList, 1);
                ImageUtils.loadCircleImageFromView(o == null ? null : o.getAvatar(), getViewRoot().ivVisitAvatar2);
                getViewRoot().tvVisitName2.setText(o == null ? null : o.getNickName());
                getViewRoot().ivVisitAvatar3.setVisibility(View.GONE);
                getViewRoot().tvVisitName3.setVisibility(View.GONE);
                getViewRoot().ivVisitAvatar4.setVisibility(View.GONE);
                getViewRoot().tvVisitName4.setVisibility(View.GONE);
                break;

            case 3:
                getViewRoot().ivVisitAvatar2.setVisibility(View.VISIBLE);
                getViewRoot().tvVisitName2.setVisibility(View.VISIBLE);
                o = GiftUtils.getOrNull(visitTeamList, 1);
                ImageUtils.loadCircleImageFromView(o == null ? null : o.getAvatar(), getViewRoot().ivVisitAvatar2);
                getViewRoot().tvVisitName2.setText(o == null ? null : o.getNickName());
                getViewRoot().ivVisitAvatar3.setVisibility(View.VISIBLE);
                getViewRoot().tvVisitName3.setVisibility(View.VISIBLE);
                o = GiftUtils.getOrNull(visitTeamList, 2);
                ImageUtils.loadCircleImageFromView(o == null ? null : o.getAvatar(), getViewRoot().ivVisitAvatar3);
                getViewRoot().tvVisitName3.setText(o == null ? null : o.getNickName());
                getViewRoot().ivVisitAvatar4.setVisibility(View.GONE);
                getViewRoot().tvVisitName4.setVisibility(View.GONE);
                break;

            case 4:
                getViewRoot().ivVisitAvatar2.setVisibility(View.VISIBLE);
                getViewRoot().tvVisitName2.setVisibility(View.VISIBLE);
                o = GiftUtils.getOrNull(visitTeamList, 1);
                ImageUtils.loadCircleImageFromView(o == null ? null : o.getAvatar(), getViewRoot().ivVisitAvatar2);
                getViewRoot().tvVisitName2.setText(o == null ? null : o.getNickName());
                getViewRoot().ivVisitAvatar3.setVisibility(View.VISIBLE);
                getViewRoot().tvVisitName3.setVisibility(View.VISIBLE);
                o = GiftUtils.getOrNull(visitTeamList, 2);
                ImageUtils.loadCircleImageFromView(o == null ? null : o.getAvatar(), getViewRoot().ivVisitAvatar3);
                getViewRoot().tvVisitName3.setText(o == null ? null : o.getNickName());
                getViewRoot().ivVisitAvatar4.setVisibility(View.VISIBLE);
                getViewRoot().tvVisitName4.setVisibility(View.VISIBLE);
                o = GiftUtils.getOrNull(visitTeamList, 3);
                ImageUtils.loadCircleImageFromView(o == null ? null : o.getAvatar(), getViewRoot().ivVisitAvatar4);
                getViewRoot().tvVisitName4.setText(o == null ? null : o.getNickName());
                break;

            default:
                dismiss();
        }

        // Status 1 hides the finish button and status 2 shows it; any other value leaves the text
        // and button as the layout set them.
        if (info.getStatus() == 1) {
            getViewRoot().tvStatus.setText("组队PK进行中");
            getViewRoot().btnFinish.setVisibility(View.GONE);
        } else if (info.getStatus() == 2) {
            getViewRoot().btnFinish.setVisibility(View.VISIBLE);
            getViewRoot().tvStatus.setText("表演中");
        }

        // Bound whatever the button's visibility, so it only fires once status 2 has shown it.
        getViewRoot().btnFinish.setOnClickListener(this);
    }

    public static final class Factory {
        /**
         * Sets the fields before the fragment is shown, since onViewCreated reads them directly.
         */
        public TeamPkDialog create(ZuDuiPkInfoBean info, int index) {
            final TeamPkDialog dialog = new TeamPkDialog();

            dialog.setInfo(info);
            dialog.setIndex(index);

            // 设置弹框高度为480（使用缩放值）
            dialog.setDialogHeight(TextFormatter2.INSTANCE.toScaledValue(480));

            return dialog;
        }
    }

    /**
     * One shared factory instance, used by newInstance.
     */
    public static final Factory factory = new Factory();

    /**
     * Same result as calling factory.create with these arguments.
     */
    static public TeamPkDialog newInstance(ZuDuiPkInfoBean info, int index) {
        return factory.create(info, index);
    }
}
