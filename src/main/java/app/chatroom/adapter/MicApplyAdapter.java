/*
 * Lists pending requests to take a mic seat, showing each applicant's avatar, name, credit image
 * and queue label. When the adapter is built with canManage set, each row gets an invite button.
 * That button posts a ChatRoomAction carrying this room's id, the requested seat and the apply id
 * on the default EventBus; otherwise the button is hidden. The room id and the permission flag are
 * fixed at construction.
 */
package app.chatroom.adapter;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ImageUtils;

import app.adapter.BindingListAdapter;

import app.binding.ItemInfoBinding;

import app.chatroom2.ChatRoomAction;

import com.alsania.chatroom.bean.Up2MicApplyBean;

import androidx.viewbinding.ViewBinding;
import org.greenrobot.eventbus.EventBus;
public final class MicApplyAdapter extends BindingListAdapter {
   public final boolean canManage;
   public final int roomId;

   public MicApplyAdapter(boolean canManage, int roomId) {
      this.canManage = canManage;
      this.roomId = roomId;
   }

   @Override
   public ItemInfoBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      ItemInfoBinding binding = ItemInfoBinding.inflate(inflater, parent, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, parent, false)");
      return binding;
   }

   /**
    * Only builds and posts the event; whatever subscribes to ChatRoomAction on the default bus
    * handles it.
    */
   public static final void onInviteClicked(MicApplyAdapter adapter, Up2MicApplyBean.Inner apply, View view) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(apply, "$it");
      EventBus.getDefault().post(ChatRoomAction.FACTORY.createActionType3(adapter.roomId, apply.getSeatNum(), apply.getApplyId()));
   }

   @Override
   public void bindItem(ViewBinding binding, Object item, int position) {
      bind((ItemInfoBinding)binding, (Up2MicApplyBean.Inner)item, position);
   }

   public void bind(ItemInfoBinding binding, Up2MicApplyBean.Inner apply, int position) {
      Intrinsics.checkNotNullParameter(binding, "binding");
      // Null items are skipped.
      if(apply != null) {
         ImageUtils.loadCircleImageFromView(apply.getUserAvatar(), binding.avatarImage);
         binding.nameText.setText(apply.getUserName());
         ImageUtils.loadImageFromView(apply.getCredit(), binding.creditImage);
         binding.micSeqText.setText(apply.getMicSeqShow());
         // Both branches set the visibility and the listener, so a recycled row never keeps a
         // button state from an earlier binding.
         if(this.canManage) {
            binding.inviteButton.setVisibility(View.VISIBLE);
            binding.inviteButton.setOnClickListener(view -> onInviteClicked(this, apply, view));
         } else {
            binding.inviteButton.setOnClickListener(null);
            binding.inviteButton.setVisibility(View.GONE);
         }
      }
   }
}
