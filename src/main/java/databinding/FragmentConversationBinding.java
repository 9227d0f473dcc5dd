package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

public final class FragmentConversationBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView clearUnreadButton;
    public final RecyclerView conversationList;

    public FragmentConversationBinding(LinearLayout rootView, TextView clearUnreadButton, RecyclerView conversationList) {
        this.rootView = rootView;
        this.clearUnreadButton = clearUnreadButton;
        this.conversationList = conversationList;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentConversationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentConversationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_room_conversation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentConversationBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.conversation_clear_unread;
            TextView clearUnreadButton = ViewBindings.findChildViewById(rootView, id);
            if (clearUnreadButton == null) {
                break missingId;
            }

            id = R.id.conversation_list;
            RecyclerView conversationList = ViewBindings.findChildViewById(rootView, id);
            if (conversationList == null) {
                break missingId;
            }

            return new FragmentConversationBinding((LinearLayout) rootView, clearUnreadButton, conversationList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
