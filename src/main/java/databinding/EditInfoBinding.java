package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * The views of the profile editing screen (edit_info): the avatar, the value of each field and the rows that open their editors.
 */
public final class EditInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final View locationEditMarker;

    @NonNull
    public final View genderEditMarker;

    @NonNull
    public final TextView ageText;

    @NonNull
    public final TextView locationText;

    @NonNull
    public final TextView genderText;

    @NonNull
    public final TextView heightText;

    @NonNull
    public final TextView nicknameText;

    @NonNull
    public final TextView signatureText;

    @NonNull
    public final LinearLayout nicknameRow;

    @NonNull
    public final LinearLayout signatureRow;

    @NonNull
    public final LinearLayout genderRow;

    @NonNull
    public final LinearLayout birthdayRow;

    @NonNull
    public final LinearLayout heightRow;

    private EditInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImage, @NonNull View locationEditMarker, @NonNull View genderEditMarker, @NonNull TextView ageText, @NonNull TextView locationText, @NonNull TextView genderText, @NonNull TextView heightText, @NonNull TextView nicknameText, @NonNull TextView signatureText, @NonNull LinearLayout nicknameRow, @NonNull LinearLayout signatureRow, @NonNull LinearLayout genderRow, @NonNull LinearLayout birthdayRow, @NonNull LinearLayout heightRow) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.locationEditMarker = locationEditMarker;
        this.genderEditMarker = genderEditMarker;
        this.ageText = ageText;
        this.locationText = locationText;
        this.genderText = genderText;
        this.heightText = heightText;
        this.nicknameText = nicknameText;
        this.signatureText = signatureText;
        this.nicknameRow = nicknameRow;
        this.signatureRow = signatureRow;
        this.genderRow = genderRow;
        this.birthdayRow = birthdayRow;
        this.heightRow = heightRow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditInfoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.edit_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds each view by its id; a missing one ends with an exception naming the id. */
    @NonNull
    public static EditInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.E8;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.edit_info_c;
            View locationEditMarker = ViewBindings.findChildViewById(rootView, id);
            if (locationEditMarker == null) {
                break missingId;
            }

            id = R.id.edit_info_d;
            View genderEditMarker = ViewBindings.findChildViewById(rootView, id);
            if (genderEditMarker == null) {
                break missingId;
            }

            id = R.id.edit_info_g;
            TextView ageText = ViewBindings.findChildViewById(rootView, id);
            if (ageText == null) {
                break missingId;
            }

            id = R.id.nC;
            TextView locationText = ViewBindings.findChildViewById(rootView, id);
            if (locationText == null) {
                break missingId;
            }

            id = R.id.edit_info_k;
            TextView genderText = ViewBindings.findChildViewById(rootView, id);
            if (genderText == null) {
                break missingId;
            }

            id = R.id.edit_info_m;
            TextView heightText = ViewBindings.findChildViewById(rootView, id);
            if (heightText == null) {
                break missingId;
            }

            id = R.id.edit_info_o;
            TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
            if (nicknameText == null) {
                break missingId;
            }

            id = R.id.edit_info_q;
            TextView signatureText = ViewBindings.findChildViewById(rootView, id);
            if (signatureText == null) {
                break missingId;
            }

            id = R.id.NV;
            LinearLayout nicknameRow = ViewBindings.findChildViewById(rootView, id);
            if (nicknameRow == null) {
                break missingId;
            }

            id = R.id.lW;
            LinearLayout signatureRow = ViewBindings.findChildViewById(rootView, id);
            if (signatureRow == null) {
                break missingId;
            }

            id = R.id.wV;
            LinearLayout genderRow = ViewBindings.findChildViewById(rootView, id);
            if (genderRow == null) {
                break missingId;
            }

            id = R.id.XU;
            LinearLayout birthdayRow = ViewBindings.findChildViewById(rootView, id);
            if (birthdayRow == null) {
                break missingId;
            }

            id = R.id.AV;
            LinearLayout heightRow = ViewBindings.findChildViewById(rootView, id);
            if (heightRow == null) {
                break missingId;
            }

            return new EditInfoBinding((LinearLayout) rootView, avatarImage, locationEditMarker, genderEditMarker, ageText, locationText, genderText, heightText, nicknameText, signatureText, nicknameRow, signatureRow, genderRow, birthdayRow, heightRow);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
