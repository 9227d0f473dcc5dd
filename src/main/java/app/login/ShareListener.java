package app.login;

/**
 * Hears how a share went; the argument is the request code given to ShareUtils.shareContent.
 */
public interface ShareListener {
    void onSuccess(int reqCode);

    void onCancel(int reqCode);

    void onError(int reqCode);
}
