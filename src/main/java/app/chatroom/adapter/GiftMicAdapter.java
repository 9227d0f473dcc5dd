/*
 * Lists users on the mic as rows of avatar and tag, and lets the user pick gift recipients.
 * Tapping a row toggles its GiftMicBean selection, except on the current user's row; that uid is
 * read once through a lazy holder. After any toggle or list replacement, updateSelectAllState
 * tells the optional callback whether every other user is selected. selectAllOthers and
 * clearSelection set the flags in bulk, and getSelectedUids collects the result.
 */
package app.chatroom.adapter;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ImageUtils;

import app.adapter.BindingListAdapter;

import app.binding.TwoImageTextBinding;

import com.alsania.chatroom.bean.GiftMicBean;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import androidx.viewbinding.ViewBinding;
import kotlin.jvm.functions.Function1;
public final class GiftMicAdapter extends BindingListAdapter {
   /**
    * May be null; select-all changes are then not reported.
    */
   public final Function1 selectionCallback;
   /**
    * Resolved on the first getSelfUid call through SelfUidSupplier, so the stored user is read
    * only once per adapter.
    */
   public final Lazy selfUidHolder;

   public GiftMicAdapter(Function1 selectionCallback) {
      this.selectionCallback = selectionCallback;
      this.selfUidHolder = LazyKt.lazy(SelfUidSupplier.INSTANCE);
   }

   public final long getSelfUid() {
      return ((Number)this.selfUidHolder.getValue()).longValue();
   }

   /**
    * A tap on the current user's own row only shows a toast and leaves the selection unchanged.
    * Otherwise the flag flips (x ^ true equals !x), only that row is redrawn, and the select-all
    * state is recomputed.
    */
   public static final void onItemClicked(GiftMicBean bean, GiftMicAdapter adapter, int position, View view) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      if(bean.getUid() == adapter.getSelfUid()) {
         Utils.showToastDefault("不能给自己送礼哦");
      } else {
         bean.setSelected(bean.isSelected() ^ true);
         adapter.notifyItemChanged(position);
         adapter.updateSelectAllState();
      }
   }

   // Reports whether every other user on the mic is selected.
   public final void updateSelectAllState() {
      Iterable list = (Iterable)this.items;
      Intrinsics.checkNotNullExpressionValue(list, "list");
      Iterator iterator = list.iterator();

      boolean allSelected = true;
      while(iterator.hasNext()) {
         GiftMicBean bean = (GiftMicBean)iterator.next();
         // The current user's row is ignored, so an empty list, or a list holding only that user,
         // reports true.
         if(!bean.isSelected() && bean.getUid() != this.getSelfUid()) {
            allSelected = false;
         }
      }

      Function1 callback = this.selectionCallback;
      if(callback != null) {
         callback.invoke(allSelected);
      }

   }

   /**
    * Unselects every row, including the current user's, then redraws the list.
    */
   public final void clearSelection() {
      Iterable list = (Iterable)this.items;
      Intrinsics.checkNotNullExpressionValue(list, "list");
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         ((GiftMicBean)iterator.next()).setSelected(false);
      }

      this.notifyDataSetChanged();
   }

   @Override
   public TwoImageTextBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      TwoImageTextBinding binding = TwoImageTextBinding.inflate(inflater, parent, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, parent, false)");
      return binding;
   }

   /**
    * Returns the uids of selected rows in list order, with duplicates removed and first
    * occurrences kept. For example, selected uids 5, 7, 5 give [5, 7].
    */
   public final List getSelectedUids() {
      Iterable list = (Iterable)this.items;
      Intrinsics.checkNotNullExpressionValue(list, "list");
      Collection selected = (Collection)(new ArrayList());
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         if(((GiftMicBean)item).isSelected()) {
            selected.add(item);
         }
      }

      // Presized to the number of selected rows, since each one maps to exactly one uid.
      Collection uids = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault((List)selected, 10)));
      iterator = selected.iterator();

      while(iterator.hasNext()) {
         uids.add(((GiftMicBean)iterator.next()).getUid());
      }

      return CollectionsKt.distinct(uids);
   }

   public final void selectAllOthers() {
      Iterable list = (Iterable)this.items;
      Intrinsics.checkNotNullExpressionValue(list, "list");
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
         GiftMicBean bean = (GiftMicBean)iterator.next();
         // Assigns the result of the comparison rather than setting true, so the current user's
         // row is explicitly unselected.
         bean.setSelected(bean.getUid() != this.getSelfUid());
      }

      this.notifyDataSetChanged();
   }

   @Override
   public void setItems(List items) {
      // Recomputing right after the list is replaced keeps the callback in step with the new rows.
      super.setItems(items);
      this.updateSelectAllState();
   }

   @Override
   public void bindItem(ViewBinding binding, Object item, int position) {
      bind((TwoImageTextBinding)binding, (GiftMicBean)item, position);
   }

   public void bind(TwoImageTextBinding binding, GiftMicBean bean, int position) {
      Intrinsics.checkNotNullParameter(binding, "binding");
      // Null items are skipped.
      if(bean == null) {
         return;
      }

      // Both views mirror the row's flag through View.setSelected.
      binding.rightImage.setSelected(bean.isSelected());
      binding.titleText.setSelected(bean.isSelected());
      ImageUtils.loadCircleImageFromView(bean.getAvatar(), binding.leftImage);
      binding.titleText.setText(bean.getTag());
      // The lambda captures the bound position, which notifyItemChanged uses to redraw just this
      // row.
      binding.getRoot().setOnClickListener(view -> onItemClicked(bean, this, position, view));
   }
}
