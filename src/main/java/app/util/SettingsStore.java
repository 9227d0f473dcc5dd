/*
 * Holds the app's persistent user settings and last-shown timestamps in an MMKV store with id
 * "settings", exposed through one eagerly created singleton. Each getter reads a key with a fixed
 * default and each setter writes it straight back, so no value is cached in fields besides the
 * store handle. Boolean keys hold on/off flags; long keys hold millisecond timestamps that read as
 * 0 until first set.
 */
package app.util;

import com.tencent.mmkv.MMKV;

public final class SettingsStore {

    /**
     * {@link Boolean}
     */
    private static final String KEY_VIDEO_MATCH_INTRO_SHOWN = "shown_video_match_intro";

    /**
     * {@link Boolean}
     */
    private static final String KEY_NEW_MSG_VIBRATION = "new_msg_vibration";

    /**
     * {@link Boolean}
     */
    private static final String KEY_NEW_MSG_RING = "new_msg_ring";

    /**
     * {@link Long}
     */
    private static final String KEY_LAST_NOTIFICATION_MILL = "last_show_notification_mill";

    /**
     * {@link Long}
     */
    private static final String KEY_LAST_FIRST_RECHARGE_DIALOG_MILL = "last_show_first_recharge_dialog_mill";

    /**
     * {@link Long}
     */
    private static final String KEY_LAST_AVATAR_CERT_MILL = "last_show_avatar_cert_mill";

    /**
     * {@link Boolean}
     */
    private static final String KEY_SHOW_NOTIFICATION_TIP_DIALOG = "show_notification_tip_dialog";

    public static final Companion Companion = new Companion();

    /**
     * Built during class initialization, so MMKV must already be initialized before any code first
     * touches this class.
     */
    public static final SettingsStore instance = new SettingsStore();

    public MMKV prefs;

    public static SettingsStore getInstance() {
        return instance;
    }

    @SuppressWarnings("ConstantConditions")
    public SettingsStore() {
        prefs = MMKV.mmkvWithID("settings");

        // Seeds the two new-message flags to true on first run; the getters below also default to
        // true, so a missing key and a fresh install read the same.
        if (!prefs.containsKey(KEY_NEW_MSG_VIBRATION)) {
            prefs.putBoolean(KEY_NEW_MSG_VIBRATION, true);
        }
        if (!prefs.containsKey(KEY_NEW_MSG_RING)) {
            prefs.putBoolean(KEY_NEW_MSG_RING, true);
        }
    }

    public long getLastNotificationMill() {
        return prefs.getLong(KEY_LAST_NOTIFICATION_MILL, 0);
    }

    public long getLastAvatarCertMill() {
        return prefs.getLong(KEY_LAST_AVATAR_CERT_MILL, 0);
    }

    public void setLastAvatarCertMill(long lastAvatarCertMill) {
        prefs.putLong(KEY_LAST_AVATAR_CERT_MILL, lastAvatarCertMill);
    }

    public long getLastFirstRechargeDialogMill() {
        return prefs.getLong(KEY_LAST_FIRST_RECHARGE_DIALOG_MILL, 0);
    }

    public void setLastFirstRechargeDialogMill(long lastFirstRechargeDialogMill) {
        prefs.putLong(KEY_LAST_FIRST_RECHARGE_DIALOG_MILL, lastFirstRechargeDialogMill);
    }

    public boolean isNewMsgVibration() {
        return prefs.getBoolean(KEY_NEW_MSG_VIBRATION, true);
    }

    public void setNewMsgVibration(boolean vibration) {
        prefs.putBoolean(KEY_NEW_MSG_VIBRATION, vibration);
    }

    public boolean isNewMsgRing() {
        return prefs.getBoolean(KEY_NEW_MSG_RING, true);
    }

    public void setNewMsgRing(boolean ring) {
        prefs.putBoolean(KEY_NEW_MSG_RING, ring);
    }

    public boolean isVideoMatchIntroShown() {
        return prefs.getBoolean(KEY_VIDEO_MATCH_INTRO_SHOWN, false);
    }

    public void setVideoMatchIntroShown(boolean videoMatchIntroShown) {
        prefs.putBoolean(KEY_VIDEO_MATCH_INTRO_SHOWN, videoMatchIntroShown);
    }

    /**
     * Backed by a key named "show" whose value means the dialog has already been shown; it reads
     * false until markNotificationTipDialogShown, the only writer here, stores true.
     */
    public boolean isNotificationTipDialogShown() {
        return prefs.getBoolean(KEY_SHOW_NOTIFICATION_TIP_DIALOG, false);
    }

    public void markNotificationTipDialogShown() {
        prefs.putBoolean(KEY_SHOW_NOTIFICATION_TIP_DIALOG, true);
    }

    public void setLastNotificationMill(long lastShowNotificationMill) {
        prefs.putLong(KEY_LAST_NOTIFICATION_MILL, lastShowNotificationMill);
    }

    /**
     * Accessor that returns the same singleton, for callers that reach the store through the
     * Companion field.
     */
    public static final class Companion {

        public Companion() {
        }

        public final SettingsStore getInstance() {
            return SettingsStore.getInstance();
        }
    }
}
