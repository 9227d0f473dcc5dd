/*
 * Shows each Role item as a row with its icon resource and its name, inflating one
 * ItemLinearBinding per row.
 */
package app.chatroom.adapter;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.adapter.BindingListAdapter;

import app.binding.ItemLinearBinding;

import app.dialog2.AudioManageDialog.Role;

import androidx.viewbinding.ViewBinding;
public final class GiftDetailAdapter extends BindingListAdapter {
   @Override
   public void bindItem(ViewBinding binding, Object item, int position) {
      // The casts assume the list holds only Role items; any other type throws ClassCastException.
      bind((ItemLinearBinding)binding, (Role)item, position);
   }

   @Override
   public ItemLinearBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      ItemLinearBinding binding = ItemLinearBinding.inflate(inflater, parent, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, parent, false)");
      return binding;
   }

   public void bind(ItemLinearBinding binding, Role item, int position) {
      Intrinsics.checkNotNullParameter(binding, "binding");
      // A null item binds resource 0 and null text, so a reused row shows no leftover icon or
      // label.
      binding.iconImage.setImageResource(item != null ? item.getIcon() : 0);
      binding.labelText.setText(item != null ? item.getName() : null);
   }
}
