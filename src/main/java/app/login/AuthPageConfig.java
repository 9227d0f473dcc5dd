package app.login;

import app.auth.AuthResult;

/**
 * Hears how a third-party sign-in goes (ShareHelper.authorize).
 */
public interface AuthPageConfig {
    void onStart();

    void onCancel();

    void onFailure(String msg, String code);

    void onSuccess(AuthResult res);

    /** A token arrived before the sign-in is complete (the one-key page). */
    void onTokenReceived(String token);
}
