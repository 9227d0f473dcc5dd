// Stand-in for the Aliyun phone-number (one-key) sign-in SDK, which is not served. There is no carrier
// gateway here: the environment check fails, so the app falls back to its other sign-in ways.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/** Called with the custom layout of the sign-in page when the page is built. */
public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
