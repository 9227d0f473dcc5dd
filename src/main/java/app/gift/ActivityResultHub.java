package app.gift;

/**
 * Told when GiftListController's newbie chest list request ends: false when the list loaded, true
 * when the server returned an error.
 */
public interface ActivityResultHub {
    void onListLoaded(boolean failed);
}
