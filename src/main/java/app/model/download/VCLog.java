/*
 * Writes log lines under the tag VCEngine, gated by two static flags that setFlags changes for
 * every caller. Both flags start false, so nothing is written until setFlags enables them.
 * INSTANCE and instance refer to the same object.
 */
package app.model.download;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

public final class VCLog {
   public static boolean debugEnabled;
   public static boolean errorEnabled;
   public static final VCLog INSTANCE;
   public static final VCLog instance;
   public static final String TAG;

   static {
      INSTANCE = new VCLog();
      instance = INSTANCE;
      TAG = "VCEngine";
   }

   public final boolean isDebugEnabled() {
      return debugEnabled;
   }

   public final void logDebug(String msg) {
      Intrinsics.checkNotNullParameter(msg, "msg");
      if (debugEnabled) {
         Log.d(TAG, msg);
      }

   }

   public final void logError(String msg) {
      Intrinsics.checkNotNullParameter(msg, "msg");
      if (errorEnabled) {
         Log.e(TAG, msg);
      }

   }

   /**
    * Gated by errorEnabled, and written at debug level.
    */
   public final void logInfo(String msg) {
      Intrinsics.checkNotNullParameter(msg, "msg");
      if (errorEnabled) {
         Log.d(TAG, msg);
      }

   }

   public final void setFlags(boolean errorEnabled, boolean debugEnabled) {
      VCLog.errorEnabled = errorEnabled;
      VCLog.debugEnabled = debugEnabled;
   }
}
