package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class EditProfileBindingBase extends ViewDataBinding {
    public final EditText etPhone;

    public final EditText etVerifyCode;

    public final LinearLayout layoutLoginContent;

    public final ConstraintLayout layoutThirdLogin;

    public final TextView tvAreaCode;

    public final TextView tvGetCode;

    public final TextView tvLogin;

    public final TextView tvPrivacyPolicy;

    public final TextView tvRegister;

    public final TextView tvUserAgreement;

    public final View agreementCheck;

    public final View ivAreaCodeArrow;

    public final View ivLoginClose;

    public final View ivOneKeyLogin;

    public final View ivQqLogin;

    public final View ivWechatLogin;

    public final View ivWeiboLogin;

    public final View phoneDivider;

    public final View codeDivider;

    public final View thirdLoginDivider;

    public EditProfileBindingBase(Object bindingComponent, View root, int localFieldCount, EditText etPhone, EditText etVerifyCode, LinearLayout layoutLoginContent, ConstraintLayout layoutThirdLogin, TextView tvAreaCode, TextView tvGetCode, TextView tvLogin, TextView tvPrivacyPolicy, TextView tvRegister, TextView tvUserAgreement, View agreementCheck, View ivAreaCodeArrow, View ivLoginClose, View ivOneKeyLogin, View ivQqLogin, View ivWechatLogin, View ivWeiboLogin, View phoneDivider, View codeDivider, View thirdLoginDivider) {
        super(bindingComponent, root, localFieldCount);
        this.etPhone = etPhone;
        this.etVerifyCode = etVerifyCode;
        this.layoutLoginContent = layoutLoginContent;
        this.layoutThirdLogin = layoutThirdLogin;
        this.tvAreaCode = tvAreaCode;
        this.tvGetCode = tvGetCode;
        this.tvLogin = tvLogin;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvRegister = tvRegister;
        this.tvUserAgreement = tvUserAgreement;
        this.agreementCheck = agreementCheck;
        this.ivAreaCodeArrow = ivAreaCodeArrow;
        this.ivLoginClose = ivLoginClose;
        this.ivOneKeyLogin = ivOneKeyLogin;
        this.ivQqLogin = ivQqLogin;
        this.ivWechatLogin = ivWechatLogin;
        this.ivWeiboLogin = ivWeiboLogin;
        this.phoneDivider = phoneDivider;
        this.codeDivider = codeDivider;
        this.thirdLoginDivider = thirdLoginDivider;
    }
}
