package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * The views of the certification screen (activity_mine_cert): the progress bar and the phone, real-name and real-person rows.
 */
public final class ActivityMineCertBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMobileDesc;

    @NonNull
    public final TextView tvMobileStatus;

    @NonNull
    public final TextView tvProgress;

    @NonNull
    public final TextView tvRealNameDesc;

    @NonNull
    public final TextView tvRealNameStatus;

    @NonNull
    public final TextView tvRealPersonDesc;

    @NonNull
    public final TextView tvRealPersonStatus;

    @NonNull
    public final View viewProgressBg;

    @NonNull
    public final View viewProgress;

    private ActivityMineCertBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMobileDesc, @NonNull TextView tvMobileStatus, @NonNull TextView tvProgress, @NonNull TextView tvRealNameDesc, @NonNull TextView tvRealNameStatus, @NonNull TextView tvRealPersonDesc, @NonNull TextView tvRealPersonStatus, @NonNull View viewProgressBg, @NonNull View viewProgress) {
        this.rootView = rootView;
        this.tvMobileDesc = tvMobileDesc;
        this.tvMobileStatus = tvMobileStatus;
        this.tvProgress = tvProgress;
        this.tvRealNameDesc = tvRealNameDesc;
        this.tvRealNameStatus = tvRealNameStatus;
        this.tvRealPersonDesc = tvRealPersonDesc;
        this.tvRealPersonStatus = tvRealPersonStatus;
        this.viewProgressBg = viewProgressBg;
        this.viewProgress = viewProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMineCertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMineCertBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_mine_cert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds each view by its id; a missing one ends with an exception naming the id. */
    @NonNull
    public static ActivityMineCertBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_mobile_desc;
            TextView tvMobileDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvMobileDesc == null) {
                break missingId;
            }

            id = R.id.tv_mobile_status;
            TextView tvMobileStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvMobileStatus == null) {
                break missingId;
            }

            id = R.id.tv_progress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            id = R.id.tv_real_name_desc;
            TextView tvRealNameDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvRealNameDesc == null) {
                break missingId;
            }

            id = R.id.tv_real_name_status;
            TextView tvRealNameStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvRealNameStatus == null) {
                break missingId;
            }

            id = R.id.tv_real_person_desc;
            TextView tvRealPersonDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvRealPersonDesc == null) {
                break missingId;
            }

            id = R.id.tv_real_person_status;
            TextView tvRealPersonStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvRealPersonStatus == null) {
                break missingId;
            }

            id = R.id.view_progress_bg;
            View viewProgressBg = ViewBindings.findChildViewById(rootView, id);
            if (viewProgressBg == null) {
                break missingId;
            }

            id = R.id.view_progress;
            View viewProgress = ViewBindings.findChildViewById(rootView, id);
            if (viewProgress == null) {
                break missingId;
            }

            return new ActivityMineCertBinding((LinearLayout) rootView, tvMobileDesc, tvMobileStatus, tvProgress, tvRealNameDesc, tvRealNameStatus, tvRealPersonDesc, tvRealPersonStatus, viewProgressBg, viewProgress);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
