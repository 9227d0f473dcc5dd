package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alsania.view.VapAnimView;
import com.alsania.voicechat.VoiceChatView;
import com.talrivan.live.R;

public final class RoomSession implements ViewBinding {
    public final FrameLayout rootView;
    public final VoiceChatView voiceChatView;
    public final VapAnimView vap;

    public RoomSession(FrameLayout rootView, VoiceChatView voiceChatView, VapAnimView vap) {
        this.rootView = rootView;
        this.voiceChatView = voiceChatView;
        this.vap = vap;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static RoomSession inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RoomSession inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_voice_chat_full, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RoomSession bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.voice_chat_view;
            VoiceChatView voiceChatView = ViewBindings.findChildViewById(rootView, id);
            if (voiceChatView == null) {
                break missingId;
            }

            id = R.id.voice_chat_vap;
            VapAnimView vap = ViewBindings.findChildViewById(rootView, id);
            if (vap == null) {
                break missingId;
            }

            return new RoomSession((FrameLayout) rootView, voiceChatView, vap);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
