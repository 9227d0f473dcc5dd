package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

public final class MessageBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final ImageView closeButton;
    public final TextView emptyView;
    public final TextView messageText;

    public MessageBinding(RelativeLayout rootView, ImageView closeButton, TextView emptyView, TextView messageText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.emptyView = emptyView;
        this.messageText = messageText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static MessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_room_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessageBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.room_notice_close;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.room_notice_empty;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.room_notice_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            return new MessageBinding((RelativeLayout) rootView, closeButton, emptyView, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
