/*
 * Adapts the adapter's Function1 tap event to the owning GameListFragment's callback, unboxing the
 * Number argument to an int position and returning Unit.
 */
package app.social;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IndexCallback extends Lambda implements Function1 {
   public final GameListFragment fragment;

   public IndexCallback(GameListFragment fragment) {
      super(1);
      this.fragment = fragment;
   }

   public final void invoke(int position) {
      Function1 callback = GameListFragment.getCallback(this.fragment);
      if (callback == null) {
         // A fragment built without Factory.create has no callback; this throws instead of
         // invoking null.
         Intrinsics.throwUninitializedPropertyAccessException("callback");
         callback = null;
      }

      callback.invoke(position);
   }

   @Override
   public Object invoke(Object position) {
      invoke(((Number) position).intValue());
      return Unit.INSTANCE;
   }
}
