/*
 * Returns the current user's uid from AppPrefs on each call; ApplyMicDialog wraps the shared
 * instance in a lazy, so the read happens once per dialog.
 */
package app.dialog2;

import app.util.AppPrefs;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MyUidProvider extends Lambda<Integer> implements Function0<Integer> {
    public static final MyUidProvider instance = new MyUidProvider();

    public MyUidProvider() {
        super(0);
    }

    @Override
    public final Integer invoke() {
        return AppPrefs.getCurrentUser().getUid();
    }
}
