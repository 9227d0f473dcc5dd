package com.alsania.accountswitch;

import android.app.Activity;

/**
 * What the account-switch screen asks of the app (AccountSwitchModel carries it out): log the
 * current account out, log a saved account in (with a password, or with a third-party token),
 * add an account, and clean up when the screen closes.
 */
public interface IAccountCallBack {
    void logoutAccount();

    void loginWithEngine(String account, String accesstoken, String expiretime, int type);

    void loginCommon(String account, String password, int type);

    void onDestroy(boolean isAccountChange);

    void addAccount(Activity activity);
}
