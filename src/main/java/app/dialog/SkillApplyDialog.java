/*
 * Confirmation dialog for applying to a skill: it shows a question naming the skill and, on
 * confirm, posts the skill id to the server. Companion.newInstance fills skillId, skillName and
 * the dismiss callback before the dialog is shown, and onViewCreated reads skillName when it
 * builds the question text. A successful reply shows the server's message and closes the dialog; a
 * failure shows the error message and leaves it open. Every dismissal, whether by cancel, success
 * or the system, runs the caller's callback from onDismiss.
 */
package app.dialog;

import app.binding.ThreeLabelBinding;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.elneza.BaseViewBindingDialog;
import app.util.TextFormatter2;

import kotlin.collections.MapsKt;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import io.reactivex.disposables.Disposable;
import kotlin.jvm.functions.Function0;
import kotlin.TuplesKt;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.StringsKt;
/**
 * 入驻申请确认弹窗。
 * 布局使用 ThreeLabelBinding：labelB=取消，labelC=确定，labelD=正文富文本。
 */
public class SkillApplyDialog extends BaseViewBindingDialog<ThreeLabelBinding> {

    /**
     * Sent as the "skillId" field of the apply request.
     */
    private int skillId;
    /**
     * Starts empty so the question can still be formatted if no name was set.
     */
    private String skillName = "";
    /**
     * Invoked from onDismiss; may stay null if the dialog was built without newInstance.
     */
    private Function0 dismissCallback;
    /**
     * True while an apply request is in flight; blocks a second request from repeated confirm
     * taps.
     */
    private boolean applying;

    public SkillApplyDialog() {}

    public static final class Companion {
        private Companion() {}

        public final SkillApplyDialog newInstance(int skillId,
                                                  @NonNull String skillName,
                                                  @NonNull Function0 dismissCallback) {
            SkillApplyDialog dialog = new SkillApplyDialog();
            // Width and height are scaled values, so the dialog keeps the same proportions across
            // screen densities.
            dialog.setHeight(TextFormatter2.INSTANCE.toScaledValue(356));
            dialog.setWidth(TextFormatter2.INSTANCE.toScaledValue(348));
            dialog.setSkillId(skillId);
            dialog.setSkillName(skillName);
            dialog.setDismissCallback(dismissCallback);
            return dialog;
        }
    }

    public static final SkillApplyDialog.Companion Companion = new SkillApplyDialog.Companion();

    private void setSkillId(int skillId){ this.skillId = skillId; }
    private void setSkillName(@NonNull String name){ this.skillName = name; }
    private void setDismissCallback(@NonNull Function0 callback){ this.dismissCallback = callback; }

    @Override
    public ThreeLabelBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return ThreeLabelBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        binding.labelB.setOnClickListener(v -> onCancelClick());
        binding.labelC.setOnClickListener(v -> onConfirmClick());

        String question = String.format("入驻成功后，可享受“%s”相关曝光权益，是否确定入驻？", skillName);
        SpannableString spannable = new SpannableString(question);
        // The highlight runs from offset 6 to the first "益". The fixed prefix before the name has
        // 10 characters, so with a 2-character name "益" is at 18, endIndex is 19, and the span
        // covers offsets 6 to 18. If the name itself contains "益", the span ends earlier, at that
        // first occurrence.
        int start = StringsKt.indexOf(question, "益", 0, false);
        int endIndex;
        if(start != -1){
            endIndex = start + 1;
        }else{
            // Used as the span end only when "益" is not found.
            endIndex = 20;
        }
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#9877ff")), 6, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.labelD.setText(spannable);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal path, including cancel, a successful apply and system dismissal.
        if (dismissCallback != null) dismissCallback.invoke();
    }

    private void onCancelClick() {
        dismiss();
    }

    private void onConfirmClick() {
        // 直接调用申请入驻接口
        applySkill();
    }

    private void applySkill() {
        if (applying) return;
        // The flag is set before subscribing and cleared in doFinally, so it resets whether the
        // request succeeds, fails or is disposed.
        applying = true;
        RequestManager.sendJavaPostRequest("v2/play/with/apply/skill", MapsKt.mapOf(TuplesKt.to("skillId", skillId)))
                .doFinally(() -> app.dialog.SkillApplyDialog.this.applying = false)
                .subscribe(new ResponseObserver() {
                    @Override public void onResponseFinish(int statusCode, String message, @Nullable BaseResp resp) {
                        if (statusCode == 0) {
                            // On success the reply data is read as a JSON object, and its
                            // "message" field is shown as the toast; a missing field gives an
                            // empty string from optString.
                            String data = resp != null ? resp.data : null;
                            try {
                                JSONObject object = new JSONObject(data == null ? "" : data);
                                String toastMessage = object.optString("message");
                                Utils.showToastDefault(toastMessage);
                            } catch (JSONException exception) {
                                throw new RuntimeException(exception);
                            }
                            // The dialog closes only on success; on failure it stays open so the
                            // user can retry.
                            SkillApplyDialog.this.dismiss();
                        } else {
                            Utils.showToastDefault(message);
                        }
                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the base dialog, which keeps it alongside
                        // the dialog's other disposables.
                        addDisposable(d);
                    }
                });
    }
}
