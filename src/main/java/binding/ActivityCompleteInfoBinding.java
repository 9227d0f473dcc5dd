package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * The views of the complete-profile screen after registration (activity_complete_info).
 */
public final class ActivityCompleteInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivAvatarEdit;

    @NonNull
    public final EditText etName;

    @NonNull
    public final TextView tvNameCount;

    @NonNull
    public final ImageView btnRandomNickname;

    @NonNull
    public final LinearLayout maleLayout;

    @NonNull
    public final ImageView ivMale;

    @NonNull
    public final TextView tvMale;

    @NonNull
    public final LinearLayout femaleLayout;

    @NonNull
    public final ImageView ivFemale;

    @NonNull
    public final TextView tvFemale;

    @NonNull
    public final EditText etInvitationCode;

    @NonNull
    public final Button btnAvatar;

    private ActivityCompleteInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar, @NonNull ImageView ivAvatarEdit, @NonNull EditText etName, @NonNull TextView tvNameCount, @NonNull ImageView btnRandomNickname, @NonNull LinearLayout maleLayout, @NonNull ImageView ivMale, @NonNull TextView tvMale, @NonNull LinearLayout femaleLayout, @NonNull ImageView ivFemale, @NonNull TextView tvFemale, @NonNull EditText etInvitationCode, @NonNull Button btnAvatar) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivAvatarEdit = ivAvatarEdit;
        this.etName = etName;
        this.tvNameCount = tvNameCount;
        this.btnRandomNickname = btnRandomNickname;
        this.maleLayout = maleLayout;
        this.ivMale = ivMale;
        this.tvMale = tvMale;
        this.femaleLayout = femaleLayout;
        this.ivFemale = ivFemale;
        this.tvFemale = tvFemale;
        this.etInvitationCode = etInvitationCode;
        this.btnAvatar = btnAvatar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCompleteInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCompleteInfoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_complete_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds each view by its id; a missing one ends with an exception naming the id. */
    @NonNull
    public static ActivityCompleteInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.Q8;
            ImageView ivAvatarEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatarEdit == null) {
                break missingId;
            }

            id = R.id.et_name;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.tv_name_count;
            TextView tvNameCount = ViewBindings.findChildViewById(rootView, id);
            if (tvNameCount == null) {
                break missingId;
            }

            id = R.id.db;
            ImageView btnRandomNickname = ViewBindings.findChildViewById(rootView, id);
            if (btnRandomNickname == null) {
                break missingId;
            }

            id = R.id.male_layout;
            LinearLayout maleLayout = ViewBindings.findChildViewById(rootView, id);
            if (maleLayout == null) {
                break missingId;
            }

            id = R.id.ta;
            ImageView ivMale = ViewBindings.findChildViewById(rootView, id);
            if (ivMale == null) {
                break missingId;
            }

            id = R.id.tv_male;
            TextView tvMale = ViewBindings.findChildViewById(rootView, id);
            if (tvMale == null) {
                break missingId;
            }

            id = R.id.female_layout;
            LinearLayout femaleLayout = ViewBindings.findChildViewById(rootView, id);
            if (femaleLayout == null) {
                break missingId;
            }

            id = R.id.x9;
            ImageView ivFemale = ViewBindings.findChildViewById(rootView, id);
            if (ivFemale == null) {
                break missingId;
            }

            id = R.id.tv_female;
            TextView tvFemale = ViewBindings.findChildViewById(rootView, id);
            if (tvFemale == null) {
                break missingId;
            }

            id = R.id.et_invitation_code;
            EditText etInvitationCode = ViewBindings.findChildViewById(rootView, id);
            if (etInvitationCode == null) {
                break missingId;
            }

            id = R.id.PD;
            Button btnAvatar = ViewBindings.findChildViewById(rootView, id);
            if (btnAvatar == null) {
                break missingId;
            }

            return new ActivityCompleteInfoBinding((LinearLayout) rootView, ivAvatar, ivAvatarEdit, etName, tvNameCount, btnRandomNickname, maleLayout, ivMale, tvMale, femaleLayout, ivFemale, tvFemale, etInvitationCode, btnAvatar);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
