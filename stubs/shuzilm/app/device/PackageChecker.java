// Stand-in for the Shuzilm (数盟) device-ID SDK's package check (obfuscated into app.device with the
// SDK's other internals), which is not served: the app's registration with the SDK can't be
// checked here, so the check never passes.
package app.device;

import android.content.Context;

public final class PackageChecker {
    private PackageChecker() {
    }

    public static boolean isValid(Context context) {
        return false;
    }
}
