package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

public final class VoiceChatFloatBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final View bgView;
    public final TextView statusText;

    public VoiceChatFloatBinding(FrameLayout rootView, View bgView, TextView statusText) {
        this.rootView = rootView;
        this.bgView = bgView;
        this.statusText = statusText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static VoiceChatFloatBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static VoiceChatFloatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_voice_chat_float, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static VoiceChatFloatBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.voice_float_bg;
            View bgView = ViewBindings.findChildViewById(rootView, id);
            if (bgView == null) {
                break missingId;
            }

            id = R.id.voice_float_status;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            return new VoiceChatFloatBinding((FrameLayout) rootView, bgView, statusText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
