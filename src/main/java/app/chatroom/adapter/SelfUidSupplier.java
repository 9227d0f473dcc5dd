/*
 * Reads the stored current user from AppPrefs and returns its getPropUrl value widened to a Long,
 * for GiftMicAdapter's lazy self uid.
 */
package app.chatroom.adapter;

import kotlin.jvm.internal.Lambda;
import app.util.AppPrefs;

import kotlin.jvm.functions.Function0;
// Lazily supplies the current user's uid.
public final class SelfUidSupplier extends Lambda implements Function0 {
   /**
    * A single shared instance, passed to LazyKt.lazy.
    */
   public static final SelfUidSupplier INSTANCE = new SelfUidSupplier();

   public SelfUidSupplier() {
      // Arity 0 matches Function0.
      super(0);
   }

   @Override
   public final Long invoke() {
      return (long)AppPrefs.getCurrentUser().getPropUrl();
   }
}
