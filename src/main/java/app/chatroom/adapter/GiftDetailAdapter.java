package app.chatroom.adapter;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.adapter.BindingListAdapter;

import app.binding.ItemLinearBinding;

import app.dialog2.AudioManageDialog.MenuItem2;

import androidx.viewbinding.ViewBinding;
public final class GiftDetailAdapter extends BindingListAdapter {
   @Override
   public void onBindItem(ViewBinding binding, Object item, int position) {
      bind((ItemLinearBinding)binding, (MenuItem2)item, position);
   }

   @Override
   public ItemLinearBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      ItemLinearBinding binding = ItemLinearBinding.inflate(inflater, parent, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, parent, false)");
      return binding;
   }

   public void bind(ItemLinearBinding binding, MenuItem2 item, int position) {
      Intrinsics.checkNotNullParameter(binding, "binding");
      // A null item shows resource 0 and a null title, which blanks a recycled row instead of
      // leaving stale content.
      binding.ivIcon.setImageResource(item != null ? item.getIconRes() : 0);
      binding.tvTitle.setText(item != null ? item.getTitle() : null);
   }
}
