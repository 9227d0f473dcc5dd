/*
 * Bottom sheet of actions for one user or seat in a chat room. The factory stores the user, room,
 * seat index and the visitor and admin flags. onViewCreated uses them to reveal and wire a subset
 * of option views. onClick turns a tap into a ChatRoomAction posted on EventBus, or opens the
 * user's profile, and then dismisses the sheet.
 */
package app.dialog2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.elneza.BaseBottomSheetFragment;
import app.binding.ItemGridBinding;
import app.chatroom2.ChatRoomAction;

import com.talrivan.live.R;
import com.alsania.show.bean.UserBean;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class UserActionDialog extends BaseBottomSheetFragment<ItemGridBinding>
    implements View.OnClickListener {
    /**
     * Like isAdmin, read only when the user's uid is -1, to pick which options appear.
     */
    public boolean isVisitor;

    /**
     * Passed unchanged into every action that onClick posts.
     */
    public int seatIndex;
    public UserBean user;
    public boolean isAdmin;

    public int roomId;

    public static final class Factory {
        public final UserActionDialog newInstance(UserBean userBean, int roomId, int seatIndex, boolean isVisitor, boolean isAdmin) {
            Intrinsics.checkNotNullParameter(userBean, "userBean");
            UserActionDialog dialog = new UserActionDialog();
            UserActionDialog.setUser(dialog, userBean);
            UserActionDialog.setRoomId(dialog, roomId);
            UserActionDialog.setSeatIndex(dialog, seatIndex);
            UserActionDialog.setVisitor(dialog, isVisitor);
            UserActionDialog.setAdmin(dialog, isAdmin);
            dialog.setDialogHeight(-2);
            return dialog;
        }

        public static UserActionDialog newInstance$default(Factory factory,
            UserBean userBean,
            int roomId,
            int seatIndex,
            boolean isVisitor,
            boolean isAdmin,
            int mask,
            Object o) {
            // Bit 16 of mask stands for the omitted fifth argument, so isAdmin falls back to
            // false; o is ignored and the other arguments pass through as given.
            if ((mask & 16) != 0) isAdmin = false;
            return factory.newInstance(userBean, roomId, seatIndex, isVisitor, isAdmin);
        }

        public Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final Factory factory = new Factory(null);

    @Override
    public ItemGridBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        ItemGridBinding itemGridBinding = ItemGridBinding.inflate(getLayoutInflater(), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(itemGridBinding, "inflate(layoutInflater, container, false)");
        return itemGridBinding;
    }

    @Override
    public void onClick(View v) {
        // A tap with no user returns before dismiss, just like a rapid tap, so the sheet stays
        // open.
        Intrinsics.checkNotNullParameter(v, "v");
        // 检测是否是快速点击
        if (Utils.isRapidClick() || this.user == null) return;
        UserBean info = this.user;
        int viewId = v.getId();
        // Actions 12, 17 and 18 carry room and seat, and action 13 also carries the user's uid.
        // The profile screen opens with that uid as its "uid" extra.
        if (viewId == R.id.IE) {
            EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType12(roomId, seatIndex));
        } else if (viewId == R.id.HH) {
            EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType13(roomId, seatIndex, info.getUid()));
        } else if (viewId == R.id.QC) {
            EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType17(roomId, seatIndex));
        } else if (viewId == R.id.JH) {
            EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType18(roomId, seatIndex));
        } else if (viewId == R.id.vH) {
            Intent intent = new Intent(requireActivity(), PersonInfoActivity.class);
            intent.putExtra("uid", info.getUid());
            requireContext().startActivity(intent);
        }
        // Reached for every tap past the guard, including ids that match none of the branches.
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        UserBean info = this.user;
        // A uid of -1 selects the seat-style options: a visitor gets one option, and anyone else
        // gets the seat option and divider plus, for admins, the admin option and its divider.
        // Only views made visible here get this click listener, so hidden options never reach
        // onClick.
        if (info != null && info.getUid() == -1) {
            if (isVisitor) {
                getViewRoot().visitorOption.setVisibility(View.VISIBLE);
                getViewRoot().visitorOption.setOnClickListener(this);
            } else {
                getViewRoot().seatOption.setVisibility(View.VISIBLE);
                getViewRoot().seatOption.setOnClickListener(this);
                getViewRoot().seatDivider.setVisibility(View.VISIBLE);
                if (isAdmin) {
                    getViewRoot().adminOption.setVisibility(View.VISIBLE);
                    getViewRoot().adminOption.setOnClickListener(this);
                    getViewRoot().adminDivider.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A null user also lands here, and onClick then returns early for every tap.
            getViewRoot().userTopOption.setVisibility(View.VISIBLE);
            getViewRoot().userTopOption.setOnClickListener(this);
            getViewRoot().userTopDivider.setVisibility(View.VISIBLE);
            getViewRoot().userBottomOption.setVisibility(View.VISIBLE);
            getViewRoot().userBottomOption.setOnClickListener(this);
            getViewRoot().userBottomDivider.setVisibility(View.VISIBLE);
        }
    }

    private static void setAdmin(UserActionDialog dialog, boolean isAdmin) {
        dialog.isAdmin = isAdmin;
    }

    private static void setVisitor(UserActionDialog dialog, boolean isVisitor) {
        dialog.isVisitor = isVisitor;
    }

    private static void setRoomId(UserActionDialog dialog, int roomId) {
        dialog.roomId = roomId;
    }

    private static void setSeatIndex(UserActionDialog dialog, int seatIndex) {
        dialog.seatIndex = seatIndex;
    }

    private static void setUser(UserActionDialog dialog, UserBean user) {
        dialog.user = user;
    }
}
