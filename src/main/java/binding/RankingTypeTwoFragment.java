package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

public final class RankingTypeTwoFragment implements ViewBinding {
    public final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final TextView applyButton;

    public RankingTypeTwoFragment(LinearLayout rootView, RecyclerView recyclerView, TextView applyButton) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.applyButton = applyButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static RankingTypeTwoFragment inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RankingTypeTwoFragment inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_apply_mic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RankingTypeTwoFragment bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.apply_mic_list;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.apply_mic_button;
            TextView applyButton = ViewBindings.findChildViewById(rootView, id);
            if (applyButton == null) {
                break missingId;
            }

            return new RankingTypeTwoFragment((LinearLayout) rootView, recyclerView, applyButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
