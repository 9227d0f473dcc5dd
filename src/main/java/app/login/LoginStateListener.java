package app.login;

/**
 * Hears the one-key (phone number) sign-in of OneKeyLoginHelper.
 */
public interface LoginStateListener {
    /** The page is about to be rebuilt. */
    void onDismiss();

    /** The user chose another way to sign in. */
    void onStart();

    void onCancel();

    void onError(String msg);

    /** Getting the token failed after the page was up. */
    void onProgress(String msg);

    void onSuccess(String token);
}
