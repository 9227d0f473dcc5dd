package u6;

import android.content.Context;
import android.media.AudioManager;

public class DeviceUtils {
    /** 扬声器外放（未接耳机）时需要回声消除 */
    public static boolean needsAec(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am == null || !(am.isWiredHeadsetOn() || am.isBluetoothA2dpOn());
    }
}
