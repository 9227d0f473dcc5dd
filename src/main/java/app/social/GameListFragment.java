/*
 * Shows a list of games in a RecyclerView and forwards item taps, by position, to a callback given
 * at creation. Factory.create builds the fragment and stores the list and callback through the
 * static setters; onViewCreated later attaches the lazily built GameCategoryAdapter and fills it
 * with that list. A tap reaches the adapter's IndexCallback, which reads the callback back through
 * getCallback.
 */
package app.social;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.ListBinding;
import app.home.adapter.GameCategoryAdapter;

import java.util.Collections;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import ui.BaseBindingFragment;

public final class GameListFragment extends BaseBindingFragment<ListBinding> {
   /**
    * Shared entry point for new instances; going through factory.create rather than a constructor
    * is what sets games and callback.
    */
   public static final app.social.GameListFragment.Factory factory = new app.social.GameListFragment.Factory((DefaultConstructorMarker)null);
   private List games;
   private Function1 callback;
   /**
    * Holds the adapter, created on the first getAdapter call and reused afterwards, so
    * onViewCreated attaches and fills the same instance.
    */
   private final Lazy adapterLazy;

   public GameListFragment(DefaultConstructorMarker marker) {
      this();
   }

   /**
    * These static accessors give IndexCallback and Factory access to the private fields.
    */
   public static final Function1 getCallback(GameListFragment fragment) {
      return fragment.callback;
   }

   public static final void setCallback(GameListFragment fragment, Function1 callback) {
      fragment.callback = callback;
   }

   public static final void setGames(GameListFragment fragment, List games) {
      fragment.games = games;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      this.binding.recyclerView.setAdapter(this.getAdapter());
      GameCategoryAdapter adapter = this.getAdapter();
      // games is set only by Factory.create. If it is still null here (the fragment was recreated
      // by the system), an empty list is shown.
      List games = this.games;
      if (games == null) {
         games = Collections.emptyList();
      }

      adapter.setItems(games);
   }

   public final GameCategoryAdapter getAdapter() {
      return (GameCategoryAdapter)this.adapterLazy.getValue();
   }

   @Override
   public ListBinding createBinding(LayoutInflater inflater, ViewGroup container) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // attachToRoot is false because the fragment framework adds the returned view to the
      // container itself.
      ListBinding listBinding = ListBinding.inflate(inflater, container, false);
      Intrinsics.checkNotNullExpressionValue(listBinding, "inflate(inflater, container, false)");
      return listBinding;
   }

   public GameListFragment() {
      super();
      this.adapterLazy = LazyKt.lazy(new Function0() {
         @Override
         public final GameCategoryAdapter invoke() {
            // The adapter gets an IndexCallback bound to this fragment, so a tap reaches whichever
            // callback is stored when the tap happens, not when the adapter is built.
            return new GameCategoryAdapter(new IndexCallback(GameListFragment.this));
         }
      });
   }

   public static final class Factory {
      public Factory() {
      }

      public final GameListFragment create(List games, Function1 callback) {
         Intrinsics.checkNotNullParameter(games, "games");
         Intrinsics.checkNotNullParameter(callback, "callback");
         GameListFragment fragment = new GameListFragment(null);
         GameListFragment.setGames(fragment, games);
         GameListFragment.setCallback(fragment, callback);
         return fragment;
      }

      public Factory(DefaultConstructorMarker marker) {
         this();
      }
   }
}
