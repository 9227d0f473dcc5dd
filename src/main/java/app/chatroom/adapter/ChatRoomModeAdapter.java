/*
 * Displays mode items as images, with an overlay marking the selected ones, and lets the user pick
 * one. bind installs a click handler only on selectable items. onModeClicked then marks as
 * selected every selectable item whose callback value matches the clicked one and clears all
 * others. It then passes the value to the constructor's callback and redraws the whole list. The
 * selection state lives in the SelectableBean objects held in the adapter's items list.
 */
package app.chatroom.adapter;

import kotlin.jvm.internal.Intrinsics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.adapter.BindingListAdapter;

import app.binding.ItemSelectableBinding;

import com.alsania.chatroom.bean.SelectableBean;

import java.util.Iterator;

import androidx.viewbinding.ViewBinding;
import kotlin.jvm.functions.Function1;
public final class ChatRoomModeAdapter extends BindingListAdapter {
   /**
    * Receives the clicked item's callback value after the selection flags have been updated.
    */
   public final Function1 onModeSelected;
   public final String logTag = "ChatRoomModeGameAdapter";

   public ChatRoomModeAdapter(Function1 callback) {
      Intrinsics.checkNotNullParameter(callback, "callback");
      this.onModeSelected = callback;
   }

   @Override
   public ItemSelectableBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      ItemSelectableBinding binding = ItemSelectableBinding.inflate(inflater, parent, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, parent, false)");
      return binding;
   }

   /**
    * Click handler for one row; bean and clicked are the same item when called from bind. Example:
    * three selectable items with values 1, 2 and 3; clicking 2 leaves only that item selected. A
    * non-selectable item with a matching value still ends up unselected.
    */
   public static final void onModeClicked(ChatRoomModeAdapter adapter, SelectableBean bean, SelectableBean clicked, View view) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      Intrinsics.checkNotNullParameter(clicked, "$it");
      Iterable list = (Iterable)adapter.items;
      Intrinsics.checkNotNullExpressionValue(list, "list");

      SelectableBean item;
      // setSelected runs in the loop's update clause, so it applies to each item after that item
      // has been logged.
      for(Iterator iterator = list.iterator(); iterator.hasNext(); item.setSelected(Intrinsics.areEqual(item.getCallbackValue(), clicked.getCallbackValue()) && item.isSelectableBean())) {
         item = (SelectableBean)iterator.next();
         Log.e(adapter.logTag, "onBindViewHolder: " + item.getCallbackValue() + " " + clicked.getCallbackValue() + " " + item.isSelectableBean());
      }

      adapter.onModeSelected.invoke(bean.getCallbackValue());
      // A full refresh is needed because the previously selected row, anywhere in the list, must
      // lose its overlay.
      adapter.notifyDataSetChanged();
   }

   @Override
   public void bindItem(ViewBinding binding, Object item, int position) {
      bind((ItemSelectableBinding)binding, (SelectableBean)item, position);
   }

   public void bind(ItemSelectableBinding binding, SelectableBean bean, int position) {
      Intrinsics.checkNotNullParameter(binding, "binding");
      // Null items are skipped.
      if(bean != null) {
         if(bean.isSelectableBean()) {
            // Binding again replaces the listener, so a recycled view never keeps a handler for an
            // older item.
            binding.getRoot().setOnClickListener(view -> onModeClicked(this, bean, bean, view));
         } else {
            // Clearing the listener matters for recycled views that earlier showed a selectable
            // item.
            binding.getRoot().setOnClickListener(null);
         }

         ImageView ivMain = binding.ivMain;
         Intrinsics.checkNotNullExpressionValue(ivMain, "ivMain");
         bean.renderIV(ivMain);
         // Visibility is set in both branches so a recycled view does not keep a stale check mark.
         if(bean.isSelected()) {
            binding.ivSelected.setVisibility(View.VISIBLE);
         } else {
            binding.ivSelected.setVisibility(View.GONE);
         }
      }
   }
}
