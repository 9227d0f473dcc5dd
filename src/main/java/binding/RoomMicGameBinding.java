package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alsania.chatroom.view.RoomMicGameItemView;
import com.talrivan.live.R;

public final class RoomMicGameBinding implements ViewBinding {
    public final View rootView;
    public final RoomMicGameItemView anchorMicItem;
    public final LinearLayout micLayout;
    public final LinearLayout placeholderLayout;
    public final RoomMicGameItemView micItem1;
    public final RoomMicGameItemView micItem2;
    public final RoomMicGameItemView micItem3;
    public final RoomMicGameItemView micItem4;
    public final RoomMicGameItemView micItem5;
    public final RoomMicGameItemView micItem6;
    public final RoomMicGameItemView micItem7;
    public final RoomMicGameItemView micItem8;

    public RoomMicGameBinding(View rootView, RoomMicGameItemView anchorMicItem, LinearLayout micLayout, LinearLayout placeholderLayout, RoomMicGameItemView micItem1, RoomMicGameItemView micItem2, RoomMicGameItemView micItem3, RoomMicGameItemView micItem4, RoomMicGameItemView micItem5, RoomMicGameItemView micItem6, RoomMicGameItemView micItem7, RoomMicGameItemView micItem8) {
        this.rootView = rootView;
        this.anchorMicItem = anchorMicItem;
        this.micLayout = micLayout;
        this.placeholderLayout = placeholderLayout;
        this.micItem1 = micItem1;
        this.micItem2 = micItem2;
        this.micItem3 = micItem3;
        this.micItem4 = micItem4;
        this.micItem5 = micItem5;
        this.micItem6 = micItem6;
        this.micItem7 = micItem7;
        this.micItem8 = micItem8;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static RoomMicGameBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_room_mic_game, parent);
        return bind(parent);
    }

    public static RoomMicGameBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.room_mic_game_anchor;
            RoomMicGameItemView anchorMicItem = ViewBindings.findChildViewById(rootView, id);
            if (anchorMicItem == null) {
                break missingId;
            }

            id = R.id.room_mic_game_seats;
            LinearLayout micLayout = ViewBindings.findChildViewById(rootView, id);
            if (micLayout == null) {
                break missingId;
            }

            id = R.id.room_mic_game_placeholder;
            LinearLayout placeholderLayout = ViewBindings.findChildViewById(rootView, id);
            if (placeholderLayout == null) {
                break missingId;
            }

            id = R.id.room_mic_game_item1;
            RoomMicGameItemView micItem1 = ViewBindings.findChildViewById(rootView, id);
            if (micItem1 == null) {
                break missingId;
            }

            id = R.id.room_mic_game_item2;
            RoomMicGameItemView micItem2 = ViewBindings.findChildViewById(rootView, id);
            if (micItem2 == null) {
                break missingId;
            }

            id = R.id.room_mic_game_item3;
            RoomMicGameItemView micItem3 = ViewBindings.findChildViewById(rootView, id);
            if (micItem3 == null) {
                break missingId;
            }

            id = R.id.room_mic_game_item4;
            RoomMicGameItemView micItem4 = ViewBindings.findChildViewById(rootView, id);
            if (micItem4 == null) {
                break missingId;
            }

            id = R.id.room_mic_game_item5;
            RoomMicGameItemView micItem5 = ViewBindings.findChildViewById(rootView, id);
            if (micItem5 == null) {
                break missingId;
            }

            id = R.id.room_mic_game_item6;
            RoomMicGameItemView micItem6 = ViewBindings.findChildViewById(rootView, id);
            if (micItem6 == null) {
                break missingId;
            }

            id = R.id.room_mic_game_item7;
            RoomMicGameItemView micItem7 = ViewBindings.findChildViewById(rootView, id);
            if (micItem7 == null) {
                break missingId;
            }

            id = R.id.room_mic_game_item8;
            RoomMicGameItemView micItem8 = ViewBindings.findChildViewById(rootView, id);
            if (micItem8 == null) {
                break missingId;
            }

            return new RoomMicGameBinding(rootView, anchorMicItem, micLayout, placeholderLayout, micItem1, micItem2, micItem3, micItem4, micItem5, micItem6, micItem7, micItem8);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
