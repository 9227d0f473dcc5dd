// Stand-in for the Aliyun phone-number (one-key) sign-in SDK, which is not served. There is no carrier
// gateway here: the environment check fails, so the app falls back to its other sign-in ways. The carrier (CMCC) SDK's sign-in page it brings; never started here.
package com.cmic.sso.sdk.view;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
