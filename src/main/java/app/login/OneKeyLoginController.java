/*
 * Declares the contract for a one-key login implementation: a support check for a context,
 * starting the auth page, configuration setters, login, type selection, and forwarding activity
 * results.
 */
package app.login;

import android.content.Context;
import android.content.Intent;

import auth.LoginType;

public interface OneKeyLoginController {
    public boolean isSupported(Context activity);
    
    public void startAuthPage(LoginType loginType,int type);

    public void setLoginOption(ShareListener callback);

    public void onActivityResult(int requestCode, int resultCode, Intent data);
    
    public void setPageConfig(AuthPageConfig config);

    void login();

    void setType(int type);
}
